package com.syrorio.rt.gui;

import com.syrorio.rt.atlas.AtBorder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A two-pixel 3D bevel in shades of the component's background, so that it sits well on a
 * background image.
 */
public class PvBorderImage3DBackground extends AbstractBorder implements AtBorder
{
    private final boolean m_raised;

    /**
     * @param raised true for raised, false for sunken
     */
    public PvBorderImage3DBackground(boolean raised)
    {
        m_raised = raised;
    }

    /**
     * Draws the bevel.
     *
     * @param c the component whose background gives the shades
     * @param g where to draw
     * @param x left
     * @param y top
     * @param w width
     * @param h height
     */
    public void drawBorder(Component c, Graphics g, int x, int y, int w, int h)
    {
        Color bg = c.getBackground() != null ? c.getBackground() : GC.BackgroundColor;
        Color light = m_raised ? bg.brighter() : bg.darker().darker();
        Color dark = m_raised ? bg.darker().darker() : bg.brighter();
        for (int i = 0; i < 2; i++) {
            g.setColor(light);
            g.drawLine(x + i, y + i, x + w - 1 - i, y + i);
            g.drawLine(x + i, y + i, x + i, y + h - 1 - i);
            g.setColor(dark);
            g.drawLine(x + i, y + h - 1 - i, x + w - 1 - i, y + h - 1 - i);
            g.drawLine(x + w - 1 - i, y + i, x + w - 1 - i, y + h - 1 - i);
        }
    }

    /** {@inheritDoc} */
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
    {
        drawBorder(c, g, x, y, w, h);
    }

    /** {@inheritDoc} */
    public Insets getBorderInsets(Component c)
    {
        return new Insets(2, 2, 2, 2);
    }
}
