package com.syrorio.des.impl.misc;

import com.syrorio.des.impl.desutil.DesTypes;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgiMessageDisplay;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.AgoURLHelper;
import com.syrorio.rts.rtsutil.WebBase;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipFile;

/**
 * Putting files into a database's media store, and checking URLs on a server.
 */
public class DesHelper
{
    /** The content type of a jar brought in from a file. */
    public static final String IMPORTED_JAR = "application/x-silver-imported-jar";

    /**
     * Stores a file in the database's media store: a jar among the jars, any other file in the
     * category its content type gives (Images, Sounds, JavaBeans, General).
     *
     * @param dir the file's folder
     * @param name the file's name, which the object gets
     * @param webbase the database
     * @param display shows the progress
     * @param support asked whether to replace an object of that name
     * @param asJar true to store the file as a jar (it must be a zip archive)
     * @param askReplace true to ask before replacing an object
     * @throws AgoException when the jar is no zip archive or the server refuses the file
     */
    public static void uploadMediaObject(String dir, String name, WebBase webbase, AgiMessageDisplay display,
                                         PviDesObjectUploadSupport support, boolean asJar, boolean askReplace)
        throws Exception
    {
        File file = new File(dir, name);
        String type;
        String folder;
        if (asJar) {
            new ZipFile(file).close();
            type = IMPORTED_JAR;
            folder = AGC.getJarObjectsPath();
        } else {
            type = URLConnection.guessContentTypeFromName(name);
            if (type == null)
                type = "application/octet-stream";
            folder = type.startsWith("image/") ? AGC.getImagesPath()
                : type.startsWith(DesTypes.CONTENT_TYPE_AUDIO) ? AGC.getSoundsPath()
                : type.equals(DesTypes.CONTENT_TYPE_BEAN) ? AGC.getBeansDescPath() : AGC.getGeneralPath();
        }
        URL target = AGC.buildRelativeUrl(webbase.getURL(), folder + name);
        if (askReplace && AgoURLHelper.exists(target) && !support.objectExists(name, type))
            return;
        display.displayStatus(target.toString());
        AgoURLHelper.copyToURL(file, target, type);
    }

    /**
     * Checks a server-relative URL.
     *
     * @param baseURL a URL on the server
     * @param url the server-relative URL ("/...")
     * @param mustExist true when something must be there
     * @throws AgoException when the URL is not server-relative, or nothing is there
     */
    public static void validateRelativeUrl(URL baseURL, String url, boolean mustExist)
    {
        if (url == null || !url.startsWith("/"))
            throw new AgoException("Not a server-relative URL: " + url);
        URL u = AGC.buildRelativeUrl(baseURL, url);
        if (mustExist && !AgoURLHelper.exists(u))
            throw new AgoException("Nothing is at " + u);
    }
}
