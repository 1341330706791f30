package com.syrorio.rt.atlas;

import com.syrorio.rt.application.AgaApplication;
import com.syrorio.rt.application.AgsSubprogram;
import com.syrorio.rt.util.AgiCommandFilter;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.Hashtable;

import javax.swing.SwingUtilities;

/**
 * Window helpers: finding a component's window, sizing and showing windows, cursors, and
 * sending commands to the current subprogram.
 */
public class AtHelper
{
    /** Nested wait cursors, by window. */
    private static final Hashtable s_waits = new Hashtable();

    /**
     * Shows the wait cursor over a window until the matching {@link #endWaitCursor}; calls nest.
     *
     * @param o a subprogram or a component of the window
     */
    public static void beginWaitCursor(Object o)
    {
        Window w = windowOf(o);
        if (w == null)
            return;
        Integer n = (Integer)s_waits.get(w);
        s_waits.put(w, Integer.valueOf(n == null ? 1 : n.intValue() + 1));
        if (n == null)
            w.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    /**
     * Ends a {@link #beginWaitCursor}; the cursor comes back with the last one.
     *
     * @param o a subprogram or a component of the window
     */
    public static void endWaitCursor(Object o)
    {
        Window w = windowOf(o);
        Integer n = w == null ? null : (Integer)s_waits.get(w);
        if (n == null)
            return;
        if (n.intValue() > 1) {
            s_waits.put(w, Integer.valueOf(n.intValue() - 1));
        } else {
            s_waits.remove(w);
            w.setCursor(null);
        }
    }

    private static Window windowOf(Object o)
    {
        if (o instanceof AgsSubprogram)
            return ((AgsSubprogram)o).getFrame();
        if (o instanceof Component)
            return getWindow((Component)o);
        return null;
    }

    /**
     * Sends a command: first to the focused component and its containers that filter commands
     * (AgiCommandFilter), until one takes it; else to the current subprogram (the one whose frame
     * was activated last), which filters it too when it is a filter, then carries it out.
     *
     * @param cmdid the command
     * @param arg its argument, or null
     */
    public static void fireAtCommand(int cmdid, Object arg)
    {
        Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        for (; c != null; c = c.getParent())
            if (c instanceof AgiCommandFilter && ((AgiCommandFilter)c).filterAtCommand(cmdid, arg))
                return;
        AgsSubprogram sub = AgaApplication.getCurrentSubprogram();
        if (sub == null)
            return;
        if (sub instanceof AgiCommandFilter && ((AgiCommandFilter)sub).filterAtCommand(cmdid, arg))
            return;
        sub.doAtCommand(cmdid, arg);
    }

    /**
     * @param c a component, or null
     * @return the component if it is a window, else the window that holds it, or null
     */
    public static Window getWindow(Component c)
    {
        if (c == null || c instanceof Window)
            return (Window)c;
        return SwingUtilities.getWindowAncestor(c);
    }

    /**
     * @param c a component, or null
     * @return the frame or dialog that holds the component, or null
     */
    public static Window getFrameOrDialog(Component c)
    {
        Window w = getWindow(c);
        while (w != null && !(w instanceof Frame) && !(w instanceof Dialog))
            w = w.getOwner();
        return w;
    }

    /**
     * @param c a component, or null
     * @return the frame that holds the component (for a dialog, the frame that owns it), else the
     * application's master frame
     */
    public static Frame getFrame(Component c)
    {
        Window w = getWindow(c);
        while (w != null && !(w instanceof Frame))
            w = w.getOwner();
        return w != null ? (Frame)w : AgaApplication.getMasterFrame();
    }

    /**
     * @param c a component
     * @param type a predefined cursor type (java.awt.Cursor)
     */
    public static void setCursor(Component c, int type)
    {
        c.setCursor(Cursor.getPredefinedCursor(type));
    }

    /**
     * Gives a window the size its contents want and centres it, without showing it.
     *
     * @param w the window
     * @param relativeTo the window to centre it over, or null for the screen
     */
    public static void sizeWindowWithoutShowing(Window w, Window relativeTo)
    {
        w.pack();
        w.setLocationRelativeTo(relativeTo);
    }

    /**
     * Places and shows a window.
     *
     * @param w the window
     * @param relativeTo the window to centre it over when it has no bounds yet, or null
     * @param bounds its bounds, or null (or a rectangle without a size) to keep its own or size it
     * to its contents
     * @param maximized true to maximize a frame
     */
    public static void sizeAndShowWindow(Window w, Window relativeTo, Rectangle bounds, boolean maximized)
    {
        if (bounds != null && bounds.width > 0 && bounds.height > 0)
            w.setBounds(bounds);
        else if (w.getWidth() == 0 || w.getHeight() == 0)
            sizeWindowWithoutShowing(w, relativeTo);
        if (maximized && w instanceof Frame)
            ((Frame)w).setExtendedState(Frame.MAXIMIZED_BOTH);
        w.setVisible(true);
    }
}
