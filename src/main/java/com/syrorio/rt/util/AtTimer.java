package com.syrorio.rt.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Tells a listener, on the Swing event thread, each time an interval passes, until stopped.
 */
public class AtTimer
{
    private final Timer m_timer;

    /**
     * Starts the timer.
     *
     * @param listener told at each interval
     * @param millis the interval in milliseconds
     * @param data not used
     */
    public AtTimer(final AtiTimerListener listener, int millis, Object data)
    {
        m_timer = new Timer(millis, new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                listener.timeExpired(AtTimer.this);
            }
        });
        m_timer.start();
    }

    /** Stops the timer; the listener is told no more. */
    public void stop()
    {
        m_timer.stop();
    }
}
