package com.syrorio.rts.adminapi;

/**
 * A cluster of servers.
 */
public interface AgiAdmCluster extends AgiAdmElement
{
}
