package com.syrorio.rt.util;

/**
 * Reports broken assumptions. A failed check prints its message and a stack trace on the error
 * stream and lets the caller go on, so callers follow each check with their own fallback.
 */
public class Assert
{
    /**
     * Reports a state the code should never reach.
     *
     * @param msg what was wrong
     */
    public static void condition(String msg)
    {
        new Throwable("Assertion failed: " + msg).printStackTrace();
    }

    /**
     * Reports an exception the code did not expect.
     *
     * @param th the exception
     * @param msg what was being done
     */
    public static void exception(Throwable th, String msg)
    {
        System.err.println("Unexpected exception: " + msg);
        AGC.printStackTrace(th);
    }

    /**
     * Checks that a condition holds.
     *
     * @param b the condition
     * @param msg what is wrong when it does not
     */
    public static void isTrue(boolean b, String msg)
    {
        if (!b) {
            condition(msg);
        }
    }

    /**
     * Checks that a value is present.
     *
     * @param o the value
     * @param msg what is wrong when it is null
     */
    public static void isNonNull(Object o, String msg)
    {
        isTrue(o != null, msg);
    }

    /**
     * Checks that a value is absent.
     *
     * @param o the value
     * @param msg what is wrong when it is not null
     */
    public static void isNull(Object o, String msg)
    {
        isTrue(o == null, msg);
    }
}
