package com.syrorio.rt.util;

/**
 * A system failure that retrying will not mend.
 */
public class AgoUnrecoverableSystemException extends AgoSystemException
{
    /**
     * Creates the exception around its cause.
     *
     * @param cause the exception that led to this one, or null
     * @param message what went wrong
     */
    public AgoUnrecoverableSystemException(Throwable cause, String message)
    {
        super(cause, message);
    }

    /**
     * Creates the exception with a status.
     *
     * @param cause the exception that led to this one, or null
     * @param message what went wrong
     * @param status the status, for example an HTTP status
     */
    public AgoUnrecoverableSystemException(Throwable cause, String message, int status)
    {
        super(cause, message, status);
    }
}
