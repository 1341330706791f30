package com.syrorio.des.impl.debugger;

import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.Preferences;

/**
 * The breakpoints set in server-side code, kept in the preferences (set "BREAKPOINTS"): one child
 * per breakpoint with its "Host" (the debug session's id), "SourceClass" (the class of the source
 * file), "Class", "Line" or "Method", and "Enabled".
 */
public class BreakpointManager
{
    private static final String PREFS = "BREAKPOINTS";

    /**
     * @param host a debug session's id (the server's host name)
     * @return true when breakpoints are set for it
     */
    public static synchronized boolean hasBreakpoints(String host)
    {
        return Preferences.getPreferences(PREFS).findChild(null, "Host", host) != null;
    }

    /**
     * Removes the breakpoints of a source class.
     *
     * @param host the debug session's id
     * @param sourceClass the class of the source file, with its package
     * @throws IllegalArgumentException when a name is missing
     */
    public static synchronized void clearBreakpoints(String host, String sourceClass)
    {
        if (host == null || sourceClass == null)
            throw new IllegalArgumentException("host and class needed");
        AgMetaData n = Preferences.getPreferences(PREFS).getFirstChild();
        while (n != null) {
            AgMetaData next = n.getNextMetaData();
            if (host.equals(n.getStringValue("Host")) && sourceClass.equals(n.getStringValue("SourceClass")))
                n.remove();
            n = next;
        }
    }

    /**
     * Writes the breakpoints to the preferences file.
     */
    public static synchronized void saveBreakpoints()
    {
        Preferences.savePreferences();
    }
}
