package com.syrorio.rt.util;

/**
 * A programming interface was called in a way it does not support.
 */
public class AgoApiException extends AgoException
{
    /**
     * Creates the exception with a message.
     *
     * @param message what was wrong with the call
     */
    public AgoApiException(String message)
    {
        super(message);
    }
}
