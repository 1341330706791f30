package com.syrorio.rts.adminapi;

/**
 * Figures a client samples together.
 */
public interface AgiAdmStatSet
{
    /** @param info a figure to sample */
    void addStat(AgoAdmStatInfo info);

    /** @return the figures, in the order added */
    AgoAdmStatInfo[] getStats();

    /** @return the current value of each figure, in the same order */
    long[] getValues();
}
