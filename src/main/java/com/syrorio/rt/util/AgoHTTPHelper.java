package com.syrorio.rt.util;

import java.nio.charset.StandardCharsets;

/**
 * Helpers for HTTP request text.
 */
public class AgoHTTPHelper
{
    /** The characters that stand for themselves in a path segment (RFC 3986 unreserved). */
    private static final String PLAIN = "-._~";

    /**
     * Escapes a name for use as one segment of a URL path: every byte (UTF-8) that is not a
     * letter, a digit or one of "-._~" becomes %XX.
     *
     * @param name the name
     * @return the escaped name
     */
    public static String escape(String name)
    {
        StringBuffer b = new StringBuffer();
        byte[] bytes = name.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++)
        {
            int c = bytes[i] & 0xFF;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || PLAIN.indexOf(c) >= 0)
                b.append((char) c);
            else
                b.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                    .append(Character.toUpperCase(Character.forDigit(c & 0xF, 16)));
        }
        return b.toString();
    }
}
