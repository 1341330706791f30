package com.syrorio.rt.util;

/**
 * A request that the application refuses by its own rules.
 */
public class AgoApplicationException extends AgoException
{
    /**
     * Creates the exception with a message.
     *
     * @param message what was refused
     */
    public AgoApplicationException(String message)
    {
        super(message);
    }
}
