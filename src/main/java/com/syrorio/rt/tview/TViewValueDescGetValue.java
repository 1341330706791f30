package com.syrorio.rt.tview;

import com.syrorio.rt.util.AgiGetValue;
import com.syrorio.rt.util.DataCursor;

/**
 * A value computed for the row by an {@link AgiGetValue}.
 */
public class TViewValueDescGetValue extends TViewValueDesc
{
    private final AgiGetValue m_getValue;
    private final int m_valueID;
    private final Object m_argument;

    /**
     * @param getValue what computes the value
     * @param valueID which value it computes, passed on to it
     * @param argument passed on to it as well, or null
     */
    public TViewValueDescGetValue(AgiGetValue getValue, int valueID, Object argument)
    {
        m_getValue = getValue;
        m_valueID = valueID;
        m_argument = argument;
    }

    /**
     * @return the value the AgiGetValue computes for the row
     */
    public Object getValue(DataCursor cursor)
    {
        return m_getValue.ag_getValue(cursor, m_valueID, m_argument, null);
    }
}
