package com.syrorio.rt.util;

/**
 * A failure of the system (server, network, files) rather than of the caller's request.
 */
public class AgoSystemException extends AgoException
{
    /** The status that goes with the failure (an HTTP status where there is one), or 0. */
    protected int m_status;

    /**
     * Creates a system exception that wraps its cause.
     *
     * @param cause the exception that led to this one, or null
     * @param message what went wrong
     */
    public AgoSystemException(Throwable cause, String message)
    {
        super(cause, message);
    }

    /**
     * Creates a system exception with a status.
     *
     * @param cause the exception that led to this one, or null
     * @param message what went wrong
     * @param status the status, for example an HTTP status
     */
    public AgoSystemException(Throwable cause, String message, int status)
    {
        super(cause, message);
        m_status = status;
    }

    /**
     * @return the status that goes with the failure, or 0
     */
    public int getStatus()
    {
        return m_status;
    }

    /**
     * The status carried by a throwable or by the first system exception among its causes.
     *
     * @param th any throwable
     * @return its status, or 0 when none of them carries one
     */
    public static int getStatus(Throwable th)
    {
        for (Throwable t = th; t != null; t = t.getCause()) {
            if (t instanceof AgoSystemException) {
                return ((AgoSystemException) t).getStatus();
            }
        }
        return 0;
    }
}
