package com.syrorio.rt.util;

/**
 * Sees commands (menu, toolbar, posted) before they are handled elsewhere.
 */
public interface AgiCommandFilter
{
    /**
     * @param commandId the command
     * @param arg its argument, or null
     * @return true when it was handled here and goes no further
     */
    boolean filterAtCommand(int commandId, Object arg);
}
