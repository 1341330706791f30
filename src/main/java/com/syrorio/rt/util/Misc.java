package com.syrorio.rt.util;

import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Small helpers: boxed constants, array and enumeration helpers, constant lookup.
 */
public class Misc
{
    /** The Integer -1. */
    public static final Integer MINUS_ONE = Integer.valueOf(-1);

    /** The Integer 1. */
    public static final Integer ONE = Integer.valueOf(1);

    /** The Integer 3. */
    public static final Integer THREE = Integer.valueOf(3);

    /**
     * @param i a number
     * @return it as an Integer
     */
    public static Integer getInteger(int i)
    {
        return Integer.valueOf(i);
    }

    /**
     * @param b a truth value
     * @return it as a Boolean
     */
    public static Boolean getBoolean(boolean b)
    {
        return Boolean.valueOf(b);
    }

    /**
     * @param s a string or null
     * @return true when s is null or holds only white space
     */
    public static boolean emptyString(String s)
    {
        return s == null || s.trim().length() == 0;
    }

    /**
     * @param array an array or null
     * @return true when it is null or has no elements
     */
    public static boolean isEmpty(Object[] array)
    {
        return array == null || array.length == 0;
    }

    /**
     * @param array an array or null
     * @param o the element looked for
     * @return true when the array holds an element equal to o
     */
    public static boolean contains(Object[] array, Object o)
    {
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (equals(array[i], o)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @param array an array or null
     * @param value the value looked for
     * @return true when the array holds it
     */
    public static boolean contains(int[] array, int value)
    {
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (array[i] == value) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @param a an object or null
     * @param b an object or null
     * @return true when both are null or a equals b
     */
    public static boolean equals(Object a, Object b)
    {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Appends the enumeration's elements to a vector.
     *
     * @param en the elements
     * @param v the vector they are added to
     */
    public static void enumToVector(Enumeration en, Vector v)
    {
        while (en.hasMoreElements()) {
            v.addElement(en.nextElement());
        }
    }

    /**
     * Copies the enumeration's elements into an array, from index 0.
     *
     * @param en the elements
     * @param array the array, long enough for them
     */
    public static void enumToArray(Enumeration en, Object[] array)
    {
        for (int i = 0; en.hasMoreElements(); i++) {
            array[i] = en.nextElement();
        }
    }

    /**
     * @param s a decimal number or null
     * @param defValue the answer when s is not a number
     * @return the number
     */
    public static int stringToInt(String s, int defValue)
    {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    /**
     * @param o a Number, a decimal string or null
     * @param defValue the answer when o is neither
     * @return the value as an int
     */
    public static int getIntValue(Object o, int defValue)
    {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        return o instanceof String ? stringToInt((String) o, defValue) : defValue;
    }

    /**
     * The value of a static int constant named by its class and field, for example
     * "com.syrorio.des.ui.designerbase.AgsDesignerBase.CMD_EXPLORER".
     *
     * @param name the class name, a '.', and the field name
     * @return the constant's value
     * @throws AgoException when there is no such constant
     */
    public static int lookupIntConstant(String name)
    {
        try {
            int dot = name.lastIndexOf('.');
            Field f = Class.forName(name.substring(0, dot)).getField(name.substring(dot + 1));
            return f.getInt(null);
        } catch (Exception e) {
            throw new AgoException(e, "No int constant " + name);
        }
    }
}
