package com.syrorio.shr.codec;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Encodes a text (as UTF-8) in Base64.
 */
public class Base64Encoder
{
    private final String m_input;
    private final boolean m_lineBreaks;

    /**
     * @param input the text
     * @param lineBreaks true to break the output into lines of 76 characters
     */
    public Base64Encoder(String input, boolean lineBreaks)
    {
        m_input = input;
        m_lineBreaks = lineBreaks;
    }

    /**
     * @return the Base64 text
     */
    public String processString()
    {
        byte[] bytes = m_input.getBytes(StandardCharsets.UTF_8);
        return m_lineBreaks ? Base64.getMimeEncoder().encodeToString(bytes) : Base64.getEncoder().encodeToString(bytes);
    }
}
