package com.syrorio.rt.tview;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;

/**
 * Takes drops onto a {@link TView}; each call names the row under the pointer.
 */
public interface TViewDropTargetListener
{
    /**
     * A drag came in.
     *
     * @param dtde the event, to accept or reject the drag
     * @param selection the row under the pointer, or null
     * @param oversource true when the drag started in this same view
     */
    void dropEnter(DropTargetDragEvent dtde, TViewSelectionIdentifier selection, boolean oversource);

    /**
     * A drag moved.
     *
     * @param dtde the event, to accept or reject the drag
     * @param selection the row under the pointer, or null
     * @param oversource true when the drag started in this same view
     */
    void dropOver(DropTargetDragEvent dtde, TViewSelectionIdentifier selection, boolean oversource);

    /**
     * A drag left.
     *
     * @param dte the event
     */
    void dropExit(DropTargetEvent dte);

    /**
     * Something was dropped.
     *
     * @param dtde the event, to accept or reject the drop
     * @param selection the row under the pointer, or null
     * @param oversource true when the drag started in this same view
     */
    void drop(DropTargetDropEvent dtde, TViewSelectionIdentifier selection, boolean oversource);
}
