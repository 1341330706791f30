package com.syrorio.rts.adminapi;

/**
 * Something a server measures.
 */
public interface AgiAdmStatElement
{
    /** @return its name */
    String getName();

    /** @return the figures it offers */
    AgoAdmStatInfo[] getStatInfos();
}
