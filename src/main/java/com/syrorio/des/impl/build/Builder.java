package com.syrorio.des.impl.build;

import com.syrorio.rt.util.AgoURLHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Builds the objects of a database on its server: for each object or folder, a POST of its URL
 * with "?data=build" has the server compile it (a folder: what lies below it); the server answers
 * its messages as lines of text, with an error status when the build failed. The messages go to
 * the listener.
 */
public class Builder
{
    private final URL m_webbaseURL;
    private final BuilderListener m_listener;
    private volatile boolean m_cancelled;

    /**
     * @param webbaseURL the database
     * @param host the server's name
     * @param listener hears the build's messages
     * @param unused not used
     * @param verbose true to report each object as it is built
     */
    public Builder(URL webbaseURL, String host, BuilderListener listener, Object unused, boolean verbose)
    {
        m_webbaseURL = webbaseURL;
        m_listener = listener;
    }

    /**
     * Stops the build before its next object.
     */
    public void cancel()
    {
        m_cancelled = true;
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
            int status = c.getResponseCode();
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            if (in != null) {
                BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                for (String line; (line = r.readLine()) != null;)
                    if (status < 400)
                        m_listener.displayMessage(line);
                    else
                        m_listener.displayError(line + "\n");
                r.close();
            }
            if (status >= 400)
                m_listener.displayError(url + ": HTTP " + status + " " + c.getResponseMessage() + "\n");
            return status < 400;
        } catch (Exception e) {
            m_listener.displayError(e, url.toString());
            return false;
        }
    }
}
