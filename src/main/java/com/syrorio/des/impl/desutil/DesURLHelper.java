package com.syrorio.des.impl.desutil;

import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rts.rtsutil.URLLocs;

import java.net.URL;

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
}
