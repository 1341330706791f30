package com.syrorio.des.impl.desutil;

import com.syrorio.rt.util.AgoURLHelper;

import java.io.File;
import java.net.URL;

/**
 * Moves a database's object between the server and a working file (for source control): the
 * file holds the object as the server gives it.
 */
public class DesObjectMetaPacker
{
    /**
     * Writes an object into a file.
     *
     * @param objectURL the object
     * @param file the file, created or overwritten
     * @param flags what to pack besides the object (not used: the object is all there is)
     */
    public static void pack(URL objectURL, File file, int flags)
    {
        File dir = file.getParentFile();
        if (dir != null)
            dir.mkdirs();
        AgoURLHelper.copyToFile(objectURL, file);
    }

    /**
     * Stores a file's object on the server.
     *
     * @param file the file
     * @param objectURL where the object goes
     */
    public static void unpack(File file, URL objectURL)
    {
        AgoURLHelper.copyToURL(file, objectURL, null);
    }
}
