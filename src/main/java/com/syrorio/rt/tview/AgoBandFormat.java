package com.syrorio.rt.tview;

import java.util.Vector;

/**
 * A band laid out as columns from left to right.
 */
public class AgoBandFormat extends AgoBandFormatBase
{
    private final Vector m_columns = new Vector();

    /**
     * A band with no name.
     */
    public AgoBandFormat()
    {
        super(null);
    }

    /**
     * @param name the band's name
     */
    public AgoBandFormat(String name)
    {
        super(name);
    }

    /**
     * Adds a column at the right.
     *
     * @param column the column's format
     */
    public void appendColumnFormat(AgoColumnBase column)
    {
        m_columns.addElement(column);
    }

    int getColumnCount()
    {
        return m_columns.size();
    }

    /**
     * @param i the column's position, from 0
     * @return that column's format, or null when there is none
     */
    public AgoColumnBase getColumnFormat(int i)
    {
        return i >= 0 && i < m_columns.size() ? (AgoColumnBase)m_columns.elementAt(i) : null;
    }
}
