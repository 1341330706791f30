package com.syrorio.rt.tview;

import com.syrorio.rt.util.DataCursor;

/**
 * The value of one property of the row.
 */
public class TViewValueDescProperty extends TViewValueDesc
{
    private final String m_propertyName;

    /**
     * @param propertyName the row property to show
     */
    public TViewValueDescProperty(String propertyName)
    {
        m_propertyName = propertyName;
    }

    /**
     * @return the row's property
     */
    public Object getValue(DataCursor cursor)
    {
        return cursor.getProperty(m_propertyName);
    }
}
