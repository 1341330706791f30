package com.syrorio.shr.codec;

/**
 * The text given to a {@link Base64Decoder} is not Base64.
 */
public class Base64FormatException extends Exception
{
    /**
     * @param message what is wrong with the text
     */
    public Base64FormatException(String message)
    {
        super(message);
    }
}
