package com.syrorio.rt.util;

/**
 * The user is not known, gave a wrong password or may not do what was asked.
 */
public class AgoSecurityException extends AgoException
{
    /**
     * Creates the exception with a message.
     *
     * @param message what was refused
     */
    public AgoSecurityException(String message)
    {
        super(message);
    }
}
