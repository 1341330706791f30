package com.syrorio.rts.rtsutil;

import com.syrorio.rt.util.AgoHTTPStatusException;
import com.syrorio.rt.util.AgoURLHelper;
import com.syrorio.rt.util.AgoUnrecoverableSystemException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks a server what the user may do.
 */
public class SecurityHelper
{
    /**
     * Asks the server whether the user (the login of the server, or anonymous) may do something
     * with a database or an object: "url?data=authorized&amp;level=n" answers 200 (yes) or 403 (no).
     *
     * @param url the database's URL or the object's
     * @param name the database's name when url is a database's, else null (not sent: the URL tells)
     * @param level 1 read, 2 delete (for a database's URL: delete the database), 3 create in it
     *     (a folder), 4 run
     * @return whether the user may
     * @throws AgoHTTPStatusException when the server answers anything else (404: nothing there)
     */
    public static boolean isAuthorized(URL url, String name, int level)
    {
        try
        {
            URL ask = new URL(url.toString() + "?data=authorized&level=" + level);
            HttpURLConnection conn = (HttpURLConnection) AgoURLHelper.openConnection(ask, "GET", null, null);
            try
            {
                int status = conn.getResponseCode();
                if (status == HttpURLConnection.HTTP_FORBIDDEN)
                    return false;
                if (status != HttpURLConnection.HTTP_OK)
                    throw new AgoHTTPStatusException(ask + ": HTTP " + status, status);
                return true;
            }
            finally
            {
                conn.disconnect();
            }
        }
        catch (IOException e)
        {
            throw new AgoUnrecoverableSystemException(e, "Could not reach " + url);
        }
    }
}
