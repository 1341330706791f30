package com.syrorio.rts.adminapi;

/**
 * A resource adapter deployed to a server.
 */
public interface AgiAdmResourceAdapter extends AgiAdmElement
{
}
