package com.syrorio.des.impl.debugger;

/**
 * Told when the breakpoints kept for a class change.
 */
public interface AgiRemoteBreakpointListener
{
    /**
     * @param sessionId the debug session's id (the server's host name)
     * @param className the class whose breakpoints changed
     */
    void breakpointMetaChange(String sessionId, String className);
}
