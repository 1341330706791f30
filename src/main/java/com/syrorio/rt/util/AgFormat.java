package com.syrorio.rt.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats dates and times for display.
 */
public class AgFormat
{
    /**
     * Formats a date with a pattern.
     *
     * @param date the date (a Timestamp is a Date)
     * @param pattern a java.text.SimpleDateFormat pattern, for example "yyyy.MM.dd HH:mm:ss"
     * @return the formatted date
     */
    public static String format(Date date, String pattern)
    {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Formats a date with a pattern, or with the locale's date and time styles when the pattern
     * is null.
     *
     * @param date the date
     * @param pattern a java.text.SimpleDateFormat pattern, or null
     * @param dateStyle a java.text.DateFormat style (FULL, LONG, MEDIUM, SHORT); any other value
     * means DEFAULT
     * @param timeStyle the same for the time
     * @return the formatted date
     */
    public static String format(Date date, String pattern, int dateStyle, int timeStyle)
    {
        if (pattern != null) {
            return format(date, pattern);
        }
        return DateFormat.getDateTimeInstance(style(dateStyle), style(timeStyle)).format(date);
    }

    private static int style(int style)
    {
        return style >= DateFormat.FULL && style <= DateFormat.SHORT ? style : DateFormat.DEFAULT;
    }
}
