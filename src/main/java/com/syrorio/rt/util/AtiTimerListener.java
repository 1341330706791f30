package com.syrorio.rt.util;

/**
 * Is told each time an {@link AtTimer} expires.
 */
public interface AtiTimerListener
{
    /**
     * Called on the Swing event thread.
     *
     * @param timer the timer
     */
    void timeExpired(AtTimer timer);
}
