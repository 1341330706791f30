package com.syrorio.rt.util;

import java.util.Vector;

/**
 * Vector helpers.
 */
public class VectorMisc
{
    /**
     * @param v a vector of strings
     * @return its elements as an array
     */
    public static String[] toStringArray(Vector v)
    {
        String[] a = new String[v.size()];
        v.copyInto(a);
        return a;
    }

    /**
     * Appends all elements of one vector to another.
     *
     * @param src the elements, or null for none
     * @param dest the vector they are added to
     */
    public static void appendElements(Vector src, Vector dest)
    {
        if (src != null) {
            dest.addAll(src);
        }
    }
}
