package com.syrorio.rt.util;

/**
 * Conversions between value types.
 */
public class AgConvert
{
    /**
     * Converts a value to an Integer.
     *
     * @param o a Number, a decimal string, or anything else
     * @return the Integer, or null when o is null or not a number
     */
    public static Integer toInteger(Object o)
    {
        if (o instanceof Integer) {
            return (Integer) o;
        }
        if (o instanceof Number) {
            return Integer.valueOf(((Number) o).intValue());
        }
        try {
            return o == null ? null : Integer.valueOf(o.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
