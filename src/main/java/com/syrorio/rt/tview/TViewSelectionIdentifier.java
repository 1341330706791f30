package com.syrorio.rt.tview;

import com.syrorio.rt.util.DataCursor;

/**
 * Names a selected (or pointed at) row of a {@link TView}.
 */
public abstract class TViewSelectionIdentifier
{
    private final DataCursor m_cursor;

    /**
     * @param cursor the row
     */
    protected TViewSelectionIdentifier(DataCursor cursor)
    {
        m_cursor = cursor;
    }

    /**
     * @return the row
     */
    public DataCursor getDataCursor()
    {
        return m_cursor;
    }
}
