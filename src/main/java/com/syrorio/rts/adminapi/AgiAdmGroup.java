package com.syrorio.rts.adminapi;

/**
 * A group of users; its children are the references to its members.
 */
public interface AgiAdmGroup extends AgiAdmElement
{
}
