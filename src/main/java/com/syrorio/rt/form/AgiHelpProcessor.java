package com.syrorio.rt.form;

/**
 * Shows help for the application; a frame hands help requests to it (see
 * com.syrorio.rt.application.AgaFrame#setHelpProcessorProxy).
 */
public interface AgiHelpProcessor
{
    /**
     * @param requester the form or component help is asked for
     * @param helpInfo its help, or null
     * @return true when the help was handled
     */
    boolean processHelp(Object requester, String helpInfo);
}
