package com.syrorio.rt.event;

import com.syrorio.rt.util.AgiCommandFilter;

import java.awt.EventQueue;

/**
 * Posts commands that a window sends to itself, for example from another thread: they reach the
 * target's filterAtCommand later, on the event dispatch thread.
 */
public class AgoPrivateSupport
{
    /**
     * Posts a command.
     *
     * @param target the window or control that handles it
     * @param commandId the command
     * @param arg its argument, or null
     */
    public static void postMenuCommand(final AgiCommandFilter target, final int commandId,
                                       final Object arg)
    {
        EventQueue.invokeLater(new Runnable() {
            public void run()
            {
                target.filterAtCommand(commandId, arg);
            }
        });
    }
}
