package com.syrorio.rt.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

/**
 * Sorts by the elements' natural order (they are Comparable, like String).
 */
public class Qsort
{
    /**
     * Sorts a vector in place.
     *
     * @param v Comparable elements
     * @param descending true for the largest first
     */
    public static void sort(Vector v, boolean descending)
    {
        Collections.sort(v, descending ? Collections.reverseOrder() : null);
    }

    /**
     * Sorts an array in place.
     *
     * @param a Comparable elements
     * @param descending true for the largest first
     */
    public static void sort(Object[] a, boolean descending)
    {
        Arrays.sort(a, descending ? Collections.reverseOrder() : null);
    }
}
