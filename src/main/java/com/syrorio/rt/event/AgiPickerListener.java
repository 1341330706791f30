package com.syrorio.rt.event;

import java.util.EventListener;

/**
 * Hears a picker (a button with a popup of choices).
 */
public interface AgiPickerListener extends EventListener
{
    /**
     * The highlighted choice changed.
     *
     * @param evt the event; its argument is the choice
     */
    void pickerSelectionChanged(AgoEvent evt);

    /**
     * A choice was accepted.
     *
     * @param evt the event; its argument is the choice
     */
    void pickerSelectionAccepted(AgoEvent evt);
}
