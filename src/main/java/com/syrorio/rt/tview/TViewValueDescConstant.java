package com.syrorio.rt.tview;

import com.syrorio.rt.util.DataCursor;

/**
 * The same value for every row (a column title, for example).
 */
public class TViewValueDescConstant extends TViewValueDesc
{
    private final Object m_value;

    /**
     * @param value the value every row shows
     */
    public TViewValueDescConstant(String value)
    {
        m_value = value;
    }

    /**
     * @return the constant, whatever the row
     */
    public Object getValue(DataCursor cursor)
    {
        return m_value;
    }
}
