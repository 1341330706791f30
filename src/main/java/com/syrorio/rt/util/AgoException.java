package com.syrorio.rt.util;

/**
 * The root of the runtime's exceptions. It is unchecked, so that callers may wrap a call in a
 * <code>try</code> or not, as they choose.
 */
public class AgoException extends RuntimeException
{
    /**
     * Creates an exception with a message.
     *
     * @param message what went wrong
     */
    public AgoException(String message)
    {
        super(message);
    }

    /**
     * Creates an exception that wraps its cause.
     *
     * @param cause the exception that led to this one, or null
     * @param message what went wrong
     */
    public AgoException(Throwable cause, String message)
    {
        super(message, cause);
    }
}
