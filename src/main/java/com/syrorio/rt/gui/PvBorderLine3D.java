package com.syrorio.rt.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A one-pixel 3D frame: a light top and left edge and a dark bottom and right edge when raised,
 * the other way round when sunken.
 */
public class PvBorderLine3D extends AbstractBorder
{
    private final Color m_light;
    private final Color m_dark;
    private final boolean m_raised;

    /**
     * Creates the frame in white and gray.
     *
     * @param raised true for raised, false for sunken
     */
    public PvBorderLine3D(boolean raised)
    {
        this(Color.white, Color.gray, raised);
    }

    /**
     * @param light the light color
     * @param dark the dark color
     * @param raised true for raised, false for sunken
     */
    public PvBorderLine3D(Color light, Color dark, boolean raised)
    {
        m_light = light;
        m_dark = dark;
        m_raised = raised;
    }

    /** {@inheritDoc} */
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
    {
        g.setColor(m_raised ? m_light : m_dark);
        g.drawLine(x, y, x + w - 1, y);
        g.drawLine(x, y, x, y + h - 1);
        g.setColor(m_raised ? m_dark : m_light);
        g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
        g.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
    }

    /** {@inheritDoc} */
    public Insets getBorderInsets(Component c)
    {
        return new Insets(1, 1, 1, 1);
    }
}
