package com.syrorio.rt.atlas;

import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * A panel that draws itself in {@link #clientPaint} and can take the focus.
 */
public class AtPanel extends JPanel
{
    /**
     * Creates the panel.
     */
    public AtPanel()
    {
        setFocusable(true);
    }

    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        clientPaint(g);
    }

    /**
     * Draws the panel's contents over its background.
     *
     * @param g where to draw
     */
    public void clientPaint(Graphics g)
    {
    }
}
