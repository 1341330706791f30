package com.syrorio.rt.util;

/**
 * String helpers.
 */
public class StringMisc
{
    /**
     * @param s a string or null
     * @return true when s is null or has no characters
     */
    public static boolean isEmpty(String s)
    {
        return s == null || s.length() == 0;
    }

    /**
     * The first position in s of any of the given characters.
     *
     * @param s the string searched
     * @param chars the characters looked for
     * @return the position, or -1 when none occurs
     */
    public static int containsAnyChar(String s, String chars)
    {
        for (int i = 0; i < s.length(); i++) {
            if (chars.indexOf(s.charAt(i)) >= 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @param list strings, or null
     * @param s the string looked for
     * @return true when list holds s, ignoring case
     */
    public static boolean containsIgnoreCase(String[] list, String s)
    {
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                if (list[i] != null && list[i].equalsIgnoreCase(s)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @param s a string
     * @param prefix the start looked for
     * @return true when s starts with prefix, ignoring case
     */
    public static boolean startsWithIgnoreCase(String s, String prefix)
    {
        return s.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    /**
     * @param s a string
     * @param suffix the end looked for
     * @return true when s ends with suffix, ignoring case
     */
    public static boolean endsWithIgnoreCase(String s, String suffix)
    {
        return s.regionMatches(true, s.length() - suffix.length(), suffix, 0, suffix.length());
    }

    /**
     * The part after the last separator, for example "c" for "a.b.c" and '.'.
     *
     * @param s a string
     * @param separator the separator
     * @return the last part, or s when it has no separator
     */
    public static String lastPart(String s, char separator)
    {
        return s.substring(s.lastIndexOf(separator) + 1);
    }

    /**
     * Keeps only ASCII letters and digits and the allowed characters.
     *
     * @param s a string
     * @param allowed the other characters to keep
     * @return s without the other characters
     */
    public static String removeBadCharacters(String s, String allowed)
    {
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c < 128 && Character.isLetterOrDigit(c)) || allowed.indexOf(c) >= 0) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Drops a file name's extension, for example "a/b.c" gives "a/b".
     *
     * @param name a file name or path
     * @return the name without the last '.' of its last part and what follows
     */
    public static String removeExtension(String name)
    {
        int dot = name.lastIndexOf('.');
        int sep = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return dot > sep ? name.substring(0, dot) : name;
    }

    /**
     * @param s a string
     * @return s without one trailing '/'
     */
    public static String removeTrailingSlash(String s)
    {
        return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    }

    /**
     * Replaces every occurrence of a string.
     *
     * @param s the string
     * @param from what is replaced
     * @param to what replaces it
     * @return the new string
     */
    public static String replaceString(String s, String from, String to)
    {
        return s.replace(from, to);
    }
}
