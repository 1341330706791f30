package com.syrorio.rt.util;

/**
 * A system failure that may pass: the same request may succeed later.
 */
public class AgoTransientSystemException extends AgoSystemException
{
    /**
     * Creates the exception around its cause.
     *
     * @param cause the exception that led to this one, or null
     * @param message what went wrong
     */
    public AgoTransientSystemException(Throwable cause, String message)
    {
        super(cause, message);
    }
}
