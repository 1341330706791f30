package com.syrorio.rt.event;

import java.util.EventListener;

/**
 * Hears what the user does in a view (a list, tree or table of rows).
 */
public interface AgiViewListener extends EventListener
{
    /**
     * The selected rows changed.
     *
     * @param evt the event
     */
    void viewSelectionChange(AgoEvent evt);

    /**
     * A row was double-clicked.
     *
     * @param evt the event
     */
    void viewDoubleClick(AgoEvent evt);

    /**
     * A row was expanded.
     *
     * @param evt the event
     */
    void viewRowExpand(AgoEvent evt);

    /**
     * A row was collapsed.
     *
     * @param evt the event
     */
    void viewRowCollapse(AgoEvent evt);

    /**
     * A column was resized.
     *
     * @param evt the event
     */
    void viewColumnResize(AgoEvent evt);

    /**
     * A header row was clicked.
     *
     * @param evt the event
     */
    void viewHeaderRowClick(AgoEvent evt);
}
