package com.syrorio.rts.rtsutil;

/**
 * Describes the columns of a server's log tables, as AgiAdmServer.getLog answers their rows.
 */
public class AgLogHelper
{
    /** The table of the HTTP requests the server served. */
    public static final String LOG_TABLE_HTTP = "HttpLog";

    /** The table of the errors the server met. */
    public static final String LOG_TABLE_ERROR = "ErrorLog";

    /** The table of the server's trace: starts, logins, changes. */
    public static final String LOG_TABLE_TRACE = "TraceLog";

    private static final AgLogHelper HTTP = new AgLogHelper(new String[] {"Message ID", "Date", "Host", "User",
        "Request", "Status", "Bytes", "Message"});
    private static final AgLogHelper OTHER = new AgLogHelper(new String[] {"Message ID", "Date", "Host", "User",
        "Message"});

    private final String[] m_names;

    private AgLogHelper(String[] names)
    {
        m_names = names;
    }

    /**
     * @param table one of the LOG_TABLE_ names
     * @return the helper for that table, or null for an unknown table
     */
    public static AgLogHelper getLogHelper(String table)
    {
        if (LOG_TABLE_HTTP.equals(table)) {
            return HTTP;
        }
        return LOG_TABLE_ERROR.equals(table) || LOG_TABLE_TRACE.equals(table) ? OTHER : null;
    }

    /** @return the number of columns */
    public int getSize()
    {
        return m_names.length;
    }

    /**
     * @param i a column index
     * @return the column's name; "Message ID" holds an Integer, "Message" a String
     */
    public String getName(int i)
    {
        return m_names[i];
    }
}
