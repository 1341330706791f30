package com.syrorio.rt.tview;

import com.syrorio.rt.util.DataCursor;

/**
 * Says where a column of a view takes the value it shows for a row.
 */
public abstract class TViewValueDesc
{
    /**
     * @param cursor the row
     * @return the value the column shows for that row, or null for none
     */
    public abstract Object getValue(DataCursor cursor);
}
