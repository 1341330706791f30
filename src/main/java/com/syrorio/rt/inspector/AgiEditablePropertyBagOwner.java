package com.syrorio.rt.inspector;

import com.syrorio.rt.util.AgiUndoChain;

import java.util.Vector;

/**
 * What has a selection whose properties the inspector shows.
 */
public interface AgiEditablePropertyBagOwner
{
    /**
     * @param arg what the inspector was asked to show, or null for the selection
     * @return the bags ({@link AgiEditablePropertyBag}) to show, one page each
     */
    Vector getSelectedPropertyBags(Object arg);

    /**
     * @return the chain that property changes are done through, so that they can be undone; null
     * when they are done directly
     */
    AgiUndoChain getUndoChain();

    /**
     * @return true to keep the inspector on the page of the same number when the bags change
     */
    boolean keepSameTabPane();
}
