package com.syrorio.des.impl.debugger;

import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.MetaDataParser;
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

    /**
     * Sets a breakpoint at a line, in place of one there.
     *
     * @param host the debug session's id
     * @param sourceClass the class of the source file
     * @param cls the class the line is in
     * @param line the line
     * @param enabled false to keep it without stopping
     */
    public static synchronized void setBreakpoint(String host, String sourceClass, String cls, int line, boolean enabled)
    {
        clearBreakpoint(host, sourceClass, cls, line);
        node(host, sourceClass, cls, enabled).setValue("Line", line);
    }

    /**
     * Sets a breakpoint at the start of a method, in place of one there.
     *
     * @param host the debug session's id
     * @param sourceClass the class of the source file
     * @param cls the class of the method
     * @param method the method
     * @param enabled false to keep it without stopping
     */
    public static synchronized void setBreakpoint(String host, String sourceClass, String cls, String method, boolean enabled)
    {
        AgMetaData old = find(host, sourceClass, cls, "Method", method);
        if (old != null)
            old.remove();
        node(host, sourceClass, cls, enabled).setValue("Method", method);
    }

    /**
     * Removes the breakpoint at a line.
     *
     * @param host the debug session's id
     * @param sourceClass the class of the source file
     * @param cls the class the line is in
     * @param line the line
     */
    public static synchronized void clearBreakpoint(String host, String sourceClass, String cls, int line)
    {
        AgMetaData old = find(host, sourceClass, cls, "Line", Integer.valueOf(line));
        if (old != null)
            old.remove();
    }

    /**
     * @param host the debug session's id
     * @param sourceClass the class of the source file
     * @param includeDisabled false to leave out the breakpoints that do not stop
     * @return its breakpoints, or null when it has none
     */
    public static synchronized BreakpointNode[] getBreakpoints(String host, String sourceClass, boolean includeDisabled)
    {
        java.util.Vector v = new java.util.Vector();
        for (AgMetaData n = Preferences.getPreferences(PREFS).getFirstChild(); n != null; n = n.getNextMetaData()) {
            if (!host.equals(n.getStringValue("Host")) || !sourceClass.equals(n.getStringValue("SourceClass")))
                continue;
            BreakpointNode b = new BreakpointNode(n.getStringValue("Class"));
            b.setEnabled(n.getBooleanValue("Enabled", true));
            if (n.getProperty("Method") != null)
                b.setMethod(n.getStringValue("Method"));
            else
                b.setLineNumber(n.getIntValue("Line", -1));
            if (includeDisabled || b.isEnabled())
                v.addElement(b);
        }
        if (v.isEmpty())
            return null;
        BreakpointNode[] a = new BreakpointNode[v.size()];
        v.copyInto(a);
        return a;
    }

    /**
     * Reads the breakpoints again from the preferences file (the debugger may have changed their
     * states) and tells the breakpoint listeners of each class that had or has breakpoints.
     */
    public static void reloadMetaData()
    {
        java.util.LinkedHashSet classes = new java.util.LinkedHashSet();
        synchronized (BreakpointManager.class) {
            AgMetaData set = Preferences.getPreferences(PREFS);
            java.io.File file = new java.io.File(System.getProperty(Preferences.DIR_PROPERTY,
                new java.io.File(System.getProperty("user.home"), ".agprefs").getPath()), "Preferences.meta");
            AgMetaData read = file.isFile() ? MetaDataParser.fromFile(file.getPath()).findChild(PREFS, null, null) : null;
            for (AgMetaData n = set.getFirstChild(); n != null; n = set.getFirstChild()) {
                classes.add(n.getStringValue("Host") + "\n" + n.getStringValue("Class"));
                n.remove();
            }
            for (AgMetaData n = read == null ? null : read.getFirstChild(); n != null; n = read.getFirstChild()) {
                classes.add(n.getStringValue("Host") + "\n" + n.getStringValue("Class"));
                set.addChild(n);
            }
        }
        for (java.util.Iterator i = classes.iterator(); i.hasNext();) {
            String[] c = ((String) i.next()).split("\n");
            DebugHelper.getDebugHelper().fireBreakpointMetaChange(c[0], c[1]);
        }
    }

    private static AgMetaData node(String host, String sourceClass, String cls, boolean enabled)
    {
        AgMetaData n = Preferences.getPreferences(PREFS).addChild();
        n.setType("Breakpoint");
        n.setValue("Host", host);
        n.setValue("SourceClass", sourceClass);
        n.setValue("Class", cls);
        n.setValue("Enabled", enabled);
        return n;
    }

    private static AgMetaData find(String host, String sourceClass, String cls, String key, Object value)
    {
        for (AgMetaData n = Preferences.getPreferences(PREFS).getFirstChild(); n != null; n = n.getNextMetaData())
            if (host.equals(n.getStringValue("Host")) && sourceClass.equals(n.getStringValue("SourceClass"))
                && cls.equals(n.getStringValue("Class")) && value.equals(n.getProperty(key)))
                return n;
        return null;
    }
}
