package com.syrorio.des.impl.build;

import com.syrorio.rt.util.AgoURLHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Builds the objects of a database on its server: for each object or folder, a POST of its URL
 * with "?data=build" has the server build it (a folder: what lies below it; the database's own URL:
 * the whole database). The server answers its messages as lines of text while it builds: lines
 * starting "error: " are errors, "warning: " warnings, the others messages; an error status
 * means nothing was built. The messages go to the listener.
 */
public class Builder
{
    private final URL m_webbaseURL;
    private final BuilderListener m_listener;
    private volatile boolean m_cancelled;
    private volatile HttpURLConnection m_connection;

    /**
     * @param webbaseURL the database
     * @param host the server's name
     * @param listener hears the build's messages
     * @param unused not used
     * @param verbose not used: the server reports each object it builds
     */
    public Builder(URL webbaseURL, String host, BuilderListener listener, Object unused, boolean verbose)
    {
        m_webbaseURL = webbaseURL;
        m_listener = listener;
    }

    /**
     * Stops the build: the object being built is left (its answer no longer read), no other begins.
     */
    public void cancel()
    {
        m_cancelled = true;
        HttpURLConnection c = m_connection;
        if (c != null)
            c.disconnect();
    }

    /**
     * @return true once the build was cancelled
     */
    boolean isCancelled()
    {
        return m_cancelled;
    }

    /**
     * @return the database
     */
    URL getWebbaseURL()
    {
        return m_webbaseURL;
    }

    /**
     * @return the listener
     */
    BuilderListener getListener()
    {
        return m_listener;
    }

    /**
     * Has the server build an object or a folder.
     *
     * @param url the object's or folder's URL
     * @return true when the server built it
     */
    boolean build(URL url)
    {
        m_listener.displayStatus(url.toString());
        try {
            HttpURLConnection c = (HttpURLConnection)AgoURLHelper.openConnection(new URL(url + "?data=build"), "POST", null,
                new byte[0]);
            m_connection = c;
            if (m_cancelled) {
                c.disconnect();
                return false;
            }
            int status = c.getResponseCode();
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            if (in != null) {
                BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                try {
                    for (String line; (line = r.readLine()) != null;)
                        if (status >= 400 || line.startsWith("error: "))
                            m_listener.displayError(line.substring(line.startsWith("error: ") ? 7 : 0) + "\n");
                        else if (line.startsWith("warning: "))
                            m_listener.displayWarning(line.substring(9) + "\n");
                        else
                            m_listener.displayMessage(line);
                } finally {
                    r.close();
                }
            }
            if (status >= 400)
                m_listener.displayError(url + ": HTTP " + status + " " + c.getResponseMessage() + "\n");
            return status < 400;
        } catch (Exception e) {
            // a cancelled build's connection is closed under it
            if (!m_cancelled)
                m_listener.displayError(e, url.toString());
            return false;
        } finally {
            m_connection = null;
        }
    }
}
