package com.syrorio.rt.tview;

import com.syrorio.rt.util.DataCursor;

/**
 * One row a {@link TView} shows: a data row (or the header) laid out by a band format.
 */
public class TViewRow
{
    final DataCursor m_cursor;
    final AgoBandFormatBase m_band;
    final int m_depth;
    final boolean m_expandable;
    final boolean m_expanded;
    int m_y;
    int m_height;

    TViewRow(DataCursor cursor, AgoBandFormatBase band, int depth, boolean expandable, boolean expanded)
    {
        m_cursor = cursor;
        m_band = band;
        m_depth = depth;
        m_expandable = expandable;
        m_expanded = expanded;
    }

    /**
     * @return the band format the row is laid out by
     */
    public AgoBandFormatBase getBandFormat()
    {
        return m_band;
    }

    /**
     * @return the row's data, or null for the header row
     */
    public DataCursor getDataCursor()
    {
        return m_cursor;
    }
}
