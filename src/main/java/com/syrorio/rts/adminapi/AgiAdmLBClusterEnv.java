package com.syrorio.rts.adminapi;

/**
 * The cluster environment of a server: its clusters and manager groups.
 */
public interface AgiAdmLBClusterEnv extends AgiAdmElement
{
    /** @return whether the environment holds no cluster or group */
    boolean isEmpty();
}
