package com.syrorio.des.impl.desutil;

import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.AgoHTTPHelper;
import com.syrorio.rt.util.AgoURLHelper;
import com.syrorio.rts.rtsutil.URLLocs;
import com.syrorio.rts.rtsutil.WebBase;

import java.net.URL;
import java.util.Vector;

/**
 * The folders of a database by kind of object.
 */
public class DesURLHelper
{
    /**
     * @param type 1 forms, 2 views, 3 business objects, 4 pages, 5 media, 6 images, 7 sounds,
     *     8 general media, 9 JavaBeans, 10 jars, 11 tables
     * @param webbaseURL the database's URL
     * @return the folder of that kind of object in the database
     * @throws AgoException for another type
     */
    public static URL getDirectoryURL(int type, URL webbaseURL)
    {
        String path;
        switch (type) {
            case 1: path = AGC.getFormsPath(); break;
            case 2: path = AGC.getViewsPath(); break;
            case 3: path = AGC.getInvokedAgentsPath(); break;
            case 4: path = AGC.getPagesPath(); break;
            case 5: path = AGC.getMediaPath(); break;
            case 6: path = AGC.getImagesPath(); break;
            case 7: path = AGC.getSoundsPath(); break;
            case 8: path = AGC.getGeneralPath(); break;
            case 9: path = AGC.getBeansDescPath(); break;
            case 10: path = AGC.getJarObjectsPath(); break;
            case 11: path = URLLocs.TABLES_REL_PATH; break;
            default: throw new AgoException("No folder for objects of type " + type);
        }
        return AGC.buildRelativeUrl(webbaseURL, path);
    }

    /** Folder kinds, the most specific first (media's own folders before media). */
    private static final int[] TYPES = { 6, 7, 8, 9, 10, 5, 1, 2, 3, 4, 11 };

    /**
     * @param url an object's URL, or null
     * @return the kind of the folder it is in (see getDirectoryURL), or -1 for none (and for null)
     */
    public static int getType(URL url)
    {
        if (url == null)
            return -1;
        String path = url.getPath();
        for (int i = 0; i < TYPES.length; i++) {
            String dir = getDirectoryURL(TYPES[i], AgoURLHelper.getWebbaseURL(url)).getPath();
            if (path.startsWith(dir) && path.length() > dir.length())
                return TYPES[i];
        }
        return -1;
    }

    /**
     * A name for a new object that no object of the folder has yet: the name, else the name
     * followed by 1, 2, ...
     *
     * @param webbase the database
     * @param relPath the folder, relative to the database
     * @param name the name wanted
     * @param ext the extension the object's file gets ("" for none)
     * @param usedNames names not to give (the taken names tried are added)
     * @return the name, without the extension
     */
    public static String getUniqueURLName(WebBase webbase, String relPath, String name, String ext, Vector usedNames)
    {
        URL dir = AGC.buildRelativeUrl(webbase.getURL(), relPath);
        for (int i = 0;; i++) {
            String candidate = i == 0 ? name : name + i;
            if (usedNames.contains(candidate))
                continue;
            if (!AgoURLHelper.exists(AGC.buildRelativeUrl(dir, AgoHTTPHelper.escape(candidate + ext))))
                return candidate;
            usedNames.addElement(candidate);
        }
    }
}
