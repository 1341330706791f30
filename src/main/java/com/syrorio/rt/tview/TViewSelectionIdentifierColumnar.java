package com.syrorio.rt.tview;

import com.syrorio.rt.util.DataCursor;

/**
 * Names a row of a {@link TView} laid out in columns.
 */
public class TViewSelectionIdentifierColumnar extends TViewSelectionIdentifier
{
    /**
     * @param cursor the row
     */
    public TViewSelectionIdentifierColumnar(DataCursor cursor)
    {
        super(cursor);
    }
}
