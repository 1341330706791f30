package com.syrorio.rt.util;

import com.syrorio.rt.gui.PvIC;

/**
 * The root of the runtime's exceptions. It is unchecked, so that callers may wrap a call in a
 * <code>try</code> or not, as they choose.
 */
public class AgoException extends RuntimeException
{
    /**
     * Creates an exception with a message.
     *
     * @param message what went wrong
     */
    public AgoException(String message)
    {
        super(message);
    }

    /**
     * Creates an exception that wraps its cause.
     *
     * @param cause the exception that led to this one, or null
     * @param message what went wrong
     */
    public AgoException(Throwable cause, String message)
    {
        super(message, cause);
    }

    /**
     * Creates an exception whose message is a string of a resource table.
     *
     * @param ic the resource table
     * @param id the message's id in it
     */
    public AgoException(PvIC ic, int id)
    {
        super(ic.getString(id));
    }

    /**
     * Creates an exception whose message is built from a string of a resource table and up to two
     * arguments.
     *
     * @param cause the exception that led to this one, or null
     * @param ic the resource table
     * @param id the message's id in it
     * @param arg1 the first argument, or null
     * @param arg2 the second argument, or null
     */
    public AgoException(Throwable cause, PvIC ic, int id, String arg1, String arg2)
    {
        super(ic.buildMessage(id, arg1, arg2), cause);
    }

    /**
     * Throws an AgoException that wraps an exception under a message of a resource table.
     *
     * @param th the exception caught
     * @param ic the resource table
     * @param id the message's id in it
     */
    public static void rethrow(Throwable th, PvIC ic, int id)
    {
        rethrow(th, ic, id, null, null);
    }

    /**
     * Throws an AgoException that wraps an exception under a message of a resource table.
     *
     * @param th the exception caught
     * @param ic the resource table
     * @param id the message's id in it
     * @param arg1 the message's argument, or null
     */
    public static void rethrow(Throwable th, PvIC ic, int id, String arg1)
    {
        rethrow(th, ic, id, arg1, null);
    }

    /**
     * Throws an AgoException that wraps an exception under a message of a resource table. The
     * wrapped exception stays reachable as the cause (for example for
     * {@link AgoSystemException#getStatus(Throwable)}).
     *
     * @param th the exception caught
     * @param ic the resource table
     * @param id the message's id in it
     * @param arg1 the message's first argument, or null
     * @param arg2 the message's second argument, or null
     */
    public static void rethrow(Throwable th, PvIC ic, int id, String arg1, String arg2)
    {
        throw new AgoException(th, ic, id, arg1, arg2);
    }

    /**
     * The message of an exception followed by those of its causes, each after ": ". An exception
     * without a message shows only its cause's, or else its class name.
     *
     * @param th an exception
     * @return the text to show for it
     */
    public static String getExceptionMessage(Throwable th)
    {
        String msg = th.getMessage();
        Throwable cause = th.getCause();
        if (cause == null || cause == th) {
            return msg == null || msg.length() == 0 ? th.getClass().getName() : msg;
        }
        String causeMsg = getExceptionMessage(cause);
        return msg == null || msg.length() == 0 ? causeMsg : msg + ": " + causeMsg;
    }
}
