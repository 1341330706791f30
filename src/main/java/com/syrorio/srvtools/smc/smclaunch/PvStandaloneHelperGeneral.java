package com.syrorio.srvtools.smc.smclaunch;

import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.form.PvHelperGeneral;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

/**
 * A specialized pvhelper for the Standalone SMC.
 * Supports forms as standalone windows.
 */
public class PvStandaloneHelperGeneral extends PvHelperGeneral {
    /**
     * Create a new HelperGeneral associated with the given form.
     */
    public PvStandaloneHelperGeneral(AgfForm form) {
        super(form);
    }

    /**
     * Sets the title of the window to the given string, whether the
     * window is a Dialog or a Frame.
     */
    public void setTitle(String title) {
        // Dialog and Frame are separate Window subclasses, so at most one branch applies. Any
        // other window type, or null, leaves the title unchanged.
        Window w = getWindow();
        if (w instanceof Dialog) {
            ((Dialog)w).setTitle(title);
        }
        if (w instanceof Frame) {
            ((Frame)w).setTitle(title);
        }
    }

    /**
     * Gets the title from the window.
     * @return The window title, or null if the window is neither a Dialog nor a Frame.
     */
    public String getTitle() {
        Window w = getWindow();
        if (w instanceof Dialog) {
            return ((Dialog)w).getTitle();
        }
        if (w instanceof Frame) {
            return ((Frame)w).getTitle();
        }
        return null;
    }
}
