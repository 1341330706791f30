package com.syrorio.des.impl.debugger;

/**
 * A breakpoint in server-side code: a line of a class, or the start of one of its methods.
 */
public class BreakpointNode
{
    private final String m_className;
    private int m_line = -1;
    private String m_method;
    private boolean m_enabled = true;

    /**
     * @param className the class, with its package (inner classes as Outer$Inner)
     */
    public BreakpointNode(String className)
    {
        m_className = className;
    }

    /** @return the class */
    public String getClassName()
    {
        return m_className;
    }

    /** @param line the line (1 = first) */
    public void setLineNumber(int line)
    {
        m_line = line;
    }

    /** @return the line, or -1 for a method breakpoint */
    public int getLineNumber()
    {
        return m_line;
    }

    /** @param method the method the breakpoint stops at the start of */
    public void setMethod(String method)
    {
        m_method = method;
    }

    /** @return the method, or null for a line breakpoint */
    public String getMethod()
    {
        return m_method;
    }

    /** @return true when it stops at a method rather than a line */
    public boolean isMethodBreakpoint()
    {
        return m_method != null;
    }

    /** @param enabled false to keep it without stopping */
    public void setEnabled(boolean enabled)
    {
        m_enabled = enabled;
    }

    /** @return true when it stops */
    public boolean isEnabled()
    {
        return m_enabled;
    }
}
