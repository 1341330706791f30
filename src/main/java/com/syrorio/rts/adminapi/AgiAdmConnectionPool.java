package com.syrorio.rts.adminapi;

/**
 * A JDBC or connector connection pool of a server.
 */
public interface AgiAdmConnectionPool extends AgiAdmElement
{
}
