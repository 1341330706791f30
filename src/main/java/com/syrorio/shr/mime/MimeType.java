package com.syrorio.shr.mime;

import java.util.Locale;

/**
 * Helpers for MIME type strings ("type/subtype;name=value...").
 */
public class MimeType
{
    /** The characters that may not appear in an unquoted parameter value (RFC 2045). */
    private static final String TSPECIALS = "()<>@,;:\\\"/[]?=";

    /**
     * @param contentType a content type, or null
     * @return its type and subtype without parameters, trimmed and in lower case; null for null
     */
    public static String getExactType(String contentType)
    {
        if (contentType == null)
            return null;
        int semi = contentType.indexOf(';');
        return (semi < 0 ? contentType : contentType.substring(0, semi)).trim().toLowerCase(Locale.ENGLISH);
    }

    /**
     * @param value a parameter value
     * @return the value as it may stand after "name=": unchanged when it is a token, else quoted
     *     with backslashes before '"' and '\'
     */
    public static String escapeParameterValue(String value)
    {
        boolean token = value.length() > 0;
        for (int i = 0; i < value.length() && token; i++)
        {
            char c = value.charAt(i);
            token = c > ' ' && c < 127 && TSPECIALS.indexOf(c) < 0;
        }
        if (token)
            return value;
        StringBuffer b = new StringBuffer("\"");
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (c == '"' || c == '\\')
                b.append('\\');
            b.append(c);
        }
        return b.append('"').toString();
    }
}
