package com.syrorio.rts.rtsutil;

import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.AgoURLHelper;
import com.syrorio.rt.util.MetaDataParser;

import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A database on a server, as the designers see it: its URL and its tables. There is one WebBase
 * per database URL; {@link #fromURL} gives it.
 */
public class WebBase
{
    private static final Hashtable s_webbases = new Hashtable();

    private final URL m_url;
    private final String m_name;
    private AgMetaData m_tablesMeta;

    private WebBase(URL url, String name)
    {
        m_url = url;
        m_name = name;
    }

    /**
     * @param url the database's URL, or the URL of something in it
     * @return the database
     * @throws AgoException when the URL names no database
     */
    public static WebBase fromURL(URL url)
    {
        URL wb = AgoURLHelper.getWebbaseURL(url);
        synchronized (s_webbases)
        {
            WebBase w = (WebBase) s_webbases.get(wb.toString());
            if (w == null)
            {
                w = new WebBase(wb, AgoURLHelper.getUrlName(wb));
                s_webbases.put(wb.toString(), w);
            }
            return w;
        }
    }

    /** @return "proto://host[:port]/name/" */
    public URL getURL()
    {
        return m_url;
    }

    /** @return the database's name */
    public String getName()
    {
        return m_name;
    }

    /** @return the database's server */
    public Host getHost()
    {
        return Host.fromURL(m_url);
    }

    /** Forgets what was read from the server, so that it is read again. */
    public synchronized void refreshFromServer()
    {
        m_tablesMeta = null;
    }

    /**
     * @return a copy of the tables' metadata: children of type "TABLE" or "VIEW" with "Name", each
     *     with its columns as children of type "COLUMN"
     */
    public AgMetaData getCopyOfTablesMeta()
    {
        return (AgMetaData) tablesMeta().clone();
    }

    /**
     * @param name a table's name
     * @return the table
     * @throws AgoException when the database has no such table
     */
    public Table getTable(String name)
    {
        for (AgMetaData t = tablesMeta().getFirstChild(); t != null; t = t.getNextMetaData())
        {
            if (name.equals(t.getStringValue("Name")) && Table.isTable(t))
                return new Table(this, t);
        }
        throw new AgoException("The database " + m_name + " has no table " + name);
    }

    /** @return the tables, as Table */
    public Enumeration getTables()
    {
        Vector v = new Vector();
        for (AgMetaData t = tablesMeta().getFirstChild(); t != null; t = t.getNextMetaData())
        {
            if (Table.isTable(t))
                v.addElement(new Table(this, t));
        }
        return v.elements();
    }

    private synchronized AgMetaData tablesMeta()
    {
        if (m_tablesMeta == null)
            m_tablesMeta = MetaDataParser.fromURL(AgoURLHelper.buildUrlWithRelative(m_url, URLLocs.TABLES_REL_PATH));
        return m_tablesMeta;
    }
}
