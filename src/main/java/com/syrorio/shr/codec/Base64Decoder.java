package com.syrorio.shr.codec;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Decodes a Base64 string back to the text (UTF-8) it was made from.
 */
public class Base64Decoder
{
    private final String m_input;

    /**
     * @param input the Base64 text (line breaks are allowed)
     */
    public Base64Decoder(String input)
    {
        m_input = input;
    }

    /**
     * @return the decoded text
     * @throws Base64FormatException when the input is not Base64
     */
    public String processString() throws Base64FormatException
    {
        try
        {
            return new String(Base64.getMimeDecoder().decode(m_input.trim()), StandardCharsets.UTF_8);
        }
        catch (IllegalArgumentException e)
        {
            throw new Base64FormatException(e.getMessage());
        }
    }
}
