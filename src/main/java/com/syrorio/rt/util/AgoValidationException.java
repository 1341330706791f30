package com.syrorio.rt.util;

/**
 * A value that does not pass its validation.
 */
public class AgoValidationException extends AgoApplicationException
{
    /**
     * Creates the exception with a message.
     *
     * @param message why the value is not valid
     */
    public AgoValidationException(String message)
    {
        super(message);
    }
}
