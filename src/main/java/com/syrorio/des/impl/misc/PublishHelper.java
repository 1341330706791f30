package com.syrorio.des.impl.misc;

import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.AgoURLHelper;
import com.syrorio.rt.util.ContentType;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.shr.util.PackageHelper;

import java.net.URL;
import java.util.Vector;

/**
 * Copies objects from one database to another (publishing), each to the same place in the other
 * database; a folder is copied with the objects below it.
 */
public class PublishHelper
{
    private final URL m_from;
    private final URL m_to;
    private final Vector m_published;
    private final boolean m_replace;

    /**
     * @param fromURL the database copied from
     * @param toURL the database copied to
     * @param published gets the URL of each object copied
     * @param runtimeOnly true to copy only what the objects need to run (the objects are all
     *     there is to copy)
     * @param replace true to replace objects the other database holds
     */
    public PublishHelper(URL fromURL, URL toURL, Vector published, boolean runtimeOnly, boolean replace)
    {
        m_from = fromURL;
        m_to = toURL;
        m_published = published;
        m_replace = replace;
    }

    /**
     * @param row a row of a database's contents
     * @return its "Type" (the kind of object: 1 forms, 2 views, 3 business objects, 4 pages,
     *     5 media, 11 tables), or -1
     */
    public static int getIntType(DataCursor row)
    {
        Object t = row.getProperty("Type");
        return t instanceof Integer ? ((Integer)t).intValue() : -1;
    }

    /**
     * Copies an object, or a folder with what lies below it.
     *
     * @param row the object's row, whose children are the folder's objects
     * @param url the object's URL in the database copied from
     * @param type its kind
     * @param depth how many levels below a folder to copy (0 none, 1 and more all)
     */
    public void publish(DataCursor row, URL url, int type, int depth)
    {
        String from = m_from.toString();
        if (url == null || !url.toString().startsWith(from))
            throw new AgoException("Not in " + from + ": " + url);
        URL to = AGC.buildRelativeUrl(m_to, url.toString().substring(from.length()));
        if (ContentType.isDirectory(row) || ContentType.isPackage(row)) {
            PackageHelper.createPackage(to);
            DataCursor c = row.copyCursor();
            if (depth > 0 && c.gotoChildNT()) {
                do {
                    publish(c, (URL)c.getProperty("URL"), type, depth);
                } while (c.gotoNextNT());
            }
        } else {
            if (!m_replace && AgoURLHelper.exists(to))
                return;
            AgoURLHelper.copyToURL(url, to, null);
        }
        m_published.addElement(to);
    }
}
