package com.syrorio.rts.adminapi;

/**
 * A design element of a database (form, view, page ...).
 */
public interface AgiAdmDesignElement extends AgiAdmElement
{
}
