package com.syrorio.des.ui.guiwebbase;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

/**
 * Opens a dialog the way its callers do, on a thread of its own, so that a test can act in it.
 */
final class Dialogs
{
    private final Thread m_thread;
    private Object m_result;
    private Throwable m_failure;

    /** Starts opener, which shows a modal dialog and answers what it closed with. */
    Dialogs(final Callable<Object> opener)
    {
        m_thread = new Thread(new Runnable() {
            public void run()
            {
                try {
                    m_result = opener.call();
                }
                catch (Throwable t) {
                    m_failure = t;
                }
            }
        });
        m_thread.start();
    }

    /** @return the component of that class in a showing window, waiting up to 10 s for it */
    static <T> T find(Class<T> cls) throws InterruptedException
    {
        for (int i = 0; i < 500; i++) {
            for (Window w : Window.getWindows())
                if (w.isShowing()) {
                    Component c = find(w, cls);
                    if (c != null)
                        return cls.cast(c);
                }
            Thread.sleep(20);
        }
        throw new AssertionError("no window shows a " + cls.getName());
    }

    private static Component find(Container c, Class<?> cls)
    {
        if (cls.isInstance(c))
            return c;
        for (Component k : c.getComponents())
            if (k instanceof Container && find((Container) k, cls) != null)
                return find((Container) k, cls);
        return null;
    }

    /** Runs on the Swing thread without waiting (a message box it opens would block). */
    static void later(Runnable r)
    {
        SwingUtilities.invokeLater(r);
    }

    /** Closes the message box that shows over the dialogs, waiting up to 10 s for it. */
    static void closeMessage() throws InterruptedException
    {
        final javax.swing.JOptionPane p = find(javax.swing.JOptionPane.class);
        later(new Runnable() {
            public void run()
            {
                SwingUtilities.getWindowAncestor(p).dispose();
            }
        });
        while (p.isShowing())
            Thread.sleep(20);
    }

    /** @return what the opener answered, waiting up to 10 s for the dialog to close */
    Object result() throws Throwable
    {
        m_thread.join(10000);
        if (m_thread.isAlive()) {
            StringBuffer showing = new StringBuffer();
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof Dialog)
                    showing.append(" '").append(((Dialog) w).getTitle()).append('\'');
            throw new AssertionError("the dialog stays open; showing:" + showing);
        }
        if (m_failure != null)
            throw m_failure;
        return m_result;
    }
}
