package com.syrorio.rts.adminapi;

/**
 * A member of a cluster-environment group: a cluster server, a cache, load or dispatch manager.
 */
public interface AgiAdmLBElement extends AgiAdmElement
{
}
