package com.syrorio.rt.atlas;

import java.awt.Window;

import javax.swing.JWindow;

/**
 * A window without a frame, such as a splash window.
 */
public class AtWindow extends JWindow
{
    /**
     * @param owner the window it belongs to, or null
     */
    public AtWindow(Window owner)
    {
        super(owner);
    }
}
