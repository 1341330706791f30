package com.syrorio.shr.util;

import com.syrorio.rt.util.AgoHTTPStatusException;
import com.syrorio.rt.util.AgoURLHelper;
import com.syrorio.rt.util.AgoUnrecoverableSystemException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Creates folders (packages of application objects) on a server.
 */
public class PackageHelper
{
    /**
     * Creates a folder on the server (HTTP PUT of its URL with a trailing '/', without content);
     * below the application objects it is a package. A folder that is there already is kept.
     *
     * @param url the folder's URL
     * @throws AgoHTTPStatusException when the server refuses
     */
    public static void createPackage(URL url)
    {
        URL dir = AgoURLHelper.buildUrlWithRelative(url, ".");
        try
        {
            HttpURLConnection c = (HttpURLConnection) AgoURLHelper.openConnection(dir, "PUT", null, new byte[0]);
            int status = c.getResponseCode();
            if (status >= 300)
                throw new AgoHTTPStatusException(dir + ": HTTP " + status + " " + c.getResponseMessage(), status);
        }
        catch (IOException e)
        {
            throw new AgoUnrecoverableSystemException(e, "Could not create " + dir);
        }
    }
}
