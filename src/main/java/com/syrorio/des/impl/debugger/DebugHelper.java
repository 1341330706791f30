package com.syrorio.des.impl.debugger;

import java.net.URL;
import java.util.Hashtable;

/**
 * The program's link to server debugging: a program registers as the one that manages debugging
 * ({@link #registerDebugManager}), and each server whose code has breakpoints is registered as a
 * debug session with the place its database's sources are kept.
 */
public class DebugHelper
{
    private static DebugHelper s_helper;

    private boolean m_manager;
    private final Hashtable m_sessions = new Hashtable();

    /**
     * @return the program's debug helper
     */
    public static synchronized DebugHelper getDebugHelper()
    {
        if (s_helper == null)
            s_helper = new DebugHelper();
        return s_helper;
    }

    /**
     * Makes this program the one that manages debugging.
     */
    public synchronized void registerDebugManager()
    {
        m_manager = true;
    }

    /**
     * Ends debugging in this program: its sessions are dropped.
     */
    public synchronized void unregisterDebugManager()
    {
        m_manager = false;
        m_sessions.clear();
    }

    /**
     * Registers a debug session with a server.
     *
     * @param sessionId the session's id (the server's host name)
     * @param webbaseURL the database debugged
     * @param sourceDir the folder of its source files, or null
     * @param waitComplete true to stop in the session when it completes
     */
    public synchronized void registerServerSession(String sessionId, URL webbaseURL, String sourceDir, boolean waitComplete)
    {
        m_sessions.put(sessionId, new Object[] { webbaseURL, sourceDir, Boolean.valueOf(waitComplete) });
    }

    private final java.util.Vector m_listeners = new java.util.Vector();

    /**
     * @param l told when the breakpoints of a class change
     */
    public void addBreakpointListener(AgiRemoteBreakpointListener l)
    {
        if (!m_listeners.contains(l))
            m_listeners.addElement(l);
    }

    /**
     * @param l a listener added before
     */
    public void removeBreakpointListener(AgiRemoteBreakpointListener l)
    {
        m_listeners.removeElement(l);
    }

    /** Tells the breakpoint listeners that the breakpoints of a class changed. */
    void fireBreakpointMetaChange(String sessionId, String className)
    {
        Object[] l = m_listeners.toArray();
        for (int i = 0; i < l.length; i++)
            ((AgiRemoteBreakpointListener) l[i]).breakpointMetaChange(sessionId, className);
    }
}
