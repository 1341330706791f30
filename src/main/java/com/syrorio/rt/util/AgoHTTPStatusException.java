package com.syrorio.rt.util;

/**
 * A server answered an HTTP request with a status that is not a success.
 */
public class AgoHTTPStatusException extends AgoSystemException
{
    /**
     * Creates the exception for a status.
     *
     * @param message what was asked, for example the URL
     * @param status the HTTP status the server answered
     */
    public AgoHTTPStatusException(String message, int status)
    {
        super(null, message, status);
    }
}
