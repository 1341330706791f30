package com.syrorio.rt.util;

/**
 * A row of a view: a {@link DataCursor} as forms see it.
 */
public class AgoRowCursor implements AgiRowCursor
{
    private DataCursor m_cursor;

    /**
     * @param cursor the row
     */
    public void setCursor(DataCursor cursor)
    {
        m_cursor = cursor;
    }

    /**
     * @return the row
     */
    public DataCursor getCursor()
    {
        return m_cursor;
    }

    public Object getProperty(String name)
    {
        return m_cursor.getProperty(name);
    }

    public boolean setProperty(String name, Object value)
    {
        return m_cursor.setProperty(name, value);
    }

    public boolean gotoChild()
    {
        return m_cursor.gotoChild();
    }

    public boolean gotoNext()
    {
        return m_cursor.gotoNext();
    }

    public void insertAfter()
    {
        m_cursor.insertAfter();
    }
}
