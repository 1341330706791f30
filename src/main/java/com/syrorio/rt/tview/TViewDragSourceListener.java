package com.syrorio.rt.tview;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragSourceListener;

/**
 * Lets rows be dragged out of a {@link TView}: the view asks for what a row carries, and tells
 * the listener how the drag goes.
 */
public interface TViewDragSourceListener extends DragSourceListener
{
    /**
     * @param selection the row the drag starts on
     * @param cell the position (Integer, from 0) of the column it starts in, or null
     * @return what the drag carries, or null for no drag
     */
    Transferable getDraggable(TViewSelectionIdentifier selection, Object cell);
}
