package com.syrorio.rts.adminapi;

/**
 * The membership of one user in a group.
 */
public interface AgiAdmUserReference extends AgiAdmElement
{
}
