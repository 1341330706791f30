package com.syrorio.rts.adminapi;

/**
 * A group of the cluster environment: a cluster or a manager group.
 */
public interface AgiAdmLBContainer extends AgiAdmElement
{
}
