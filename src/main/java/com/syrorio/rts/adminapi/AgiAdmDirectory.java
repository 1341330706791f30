package com.syrorio.rts.adminapi;

/**
 * A folder of elements: security providers, users, groups, deployed archives ...
 */
public interface AgiAdmDirectory extends AgiAdmElement
{
}
