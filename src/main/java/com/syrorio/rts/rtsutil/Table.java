package com.syrorio.rts.rtsutil;

import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.AgoHTTPHelper;
import com.syrorio.rt.util.AgoURLHelper;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A table (or view) of a database, over its node of the database's tables metadata.
 */
public class Table
{
    /** The "State" of a table or column that is deleted. */
    static final int STATE_DELETED = 2;

    private final WebBase m_webbase;
    private final AgMetaData m_meta;
    private Object m_savedState;

    Table(WebBase webbase, AgMetaData meta)
    {
        m_webbase = webbase;
        m_meta = meta;
    }

    static boolean isTable(AgMetaData node)
    {
        return "TABLE".equals(node.getType()) || "VIEW".equals(node.getType());
    }

    /** @return the table's name */
    public String getName()
    {
        return m_meta.getStringValue("Name");
    }

    /** @return the database */
    public WebBase getWebbase()
    {
        return m_webbase;
    }

    /** @return a copy of the table's metadata (its columns are the children of type "COLUMN") */
    public AgMetaData getMetaData()
    {
        return (AgMetaData) m_meta.clone();
    }

    /** @return whether the user may not change the table's rows */
    public boolean isReadOnly()
    {
        return m_meta.getBooleanValue("ReadOnly", false);
    }

    /** @return the columns, as Field */
    public Enumeration getFields()
    {
        Vector v = new Vector();
        for (AgMetaData c = m_meta.getFirstChild(); c != null; c = c.getNextMetaData())
        {
            if ("COLUMN".equals(c.getType()))
                v.addElement(new Field(this, c));
        }
        return v.elements();
    }

    /**
     * @param name a column's name
     * @return the column
     * @throws AgoException when the table has no such column
     */
    public Field getField(String name)
    {
        for (Enumeration e = getFields(); e.hasMoreElements();)
        {
            Field f = (Field) e.nextElement();
            if (f.getName().equals(name))
                return f;
        }
        throw new AgoException("The table " + getName() + " has no column " + name);
    }

    /**
     * Deletes the table from the database on the server. The table is marked deleted first;
     * {@link #restoreState()} undoes the mark when the server refuses.
     *
     * @throws com.syrorio.rt.util.AgoHTTPStatusException when the server refuses
     */
    public void delete()
    {
        m_savedState = m_meta.getProperty("State");
        m_meta.setProperty("State", Integer.valueOf(STATE_DELETED));
        AgoURLHelper.deleteURL(AgoURLHelper.buildUrlWithRelative(m_webbase.getURL(),
            URLLocs.TABLES_REL_PATH + AgoHTTPHelper.escape(getName())), true);
        m_webbase.refreshFromServer();
    }

    /** Gives the table back the state it had before a {@link #delete()} that failed. */
    public void restoreState()
    {
        m_meta.setProperty("State", m_savedState);
    }
}
