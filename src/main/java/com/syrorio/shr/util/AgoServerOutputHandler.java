package com.syrorio.shr.util;

import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgoURLHelper;
import com.syrorio.rt.util.AgoUnrecoverableSystemException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows a server's output as it comes: reads the server's output stream (a GET that the server
 * keeps open, one line per message, an empty line now and then to show it is there) on a thread of
 * its own and prints each line.
 */
public class AgoServerOutputHandler
{
    private final HttpURLConnection m_connection;
    private volatile boolean m_closed;

    /**
     * Starts reading.
     *
     * @param serverURL the server's URL
     * @param out where the lines are printed
     * @throws AgoUnrecoverableSystemException when the server's output cannot be read
     */
    public AgoServerOutputHandler(URL serverURL, final PrintStream out)
    {
        String w = AGC.getWebbasesPath();
        URL url = AgoURLHelper.buildUrlWithRelative(serverURL, w.substring(0, w.indexOf('/', 1) + 1) + "ServerOutput");
        final BufferedReader in;
        HttpURLConnection connection = null;
        try
        {
            connection = (HttpURLConnection) AgoURLHelper.openConnection(url, "GET", null, null);
            m_connection = connection;
            int status = m_connection.getResponseCode();
            if (status >= 300)
            {
                m_connection.disconnect();
                throw new AgoUnrecoverableSystemException(null, url + ": HTTP " + status, status);
            }
            in = new BufferedReader(new InputStreamReader(m_connection.getInputStream(), "UTF-8"));
        }
        catch (IOException e)
        {
            if (connection != null)
                connection.disconnect();
            throw new AgoUnrecoverableSystemException(e, "Could not read the output of " + serverURL);
        }
        Thread t = new Thread("Server output " + serverURL)
        {
            public void run()
            {
                try
                {
                    // The server sends an empty line when it has had nothing to say for a while,
                    // so that a close is seen soon.
                    for (String line; !m_closed && (line = in.readLine()) != null;)
                    {
                        if (line.length() > 0 && !m_closed)
                            out.println(line);
                    }
                }
                catch (IOException e)
                {
                    if (!m_closed)
                        out.println(e);
                }
                finally
                {
                    m_connection.disconnect();
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    /** Stops reading (the connection is closed by the reading thread when it next wakes up). */
    public void close()
    {
        m_closed = true;
    }
}
