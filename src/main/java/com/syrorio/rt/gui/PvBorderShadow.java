package com.syrorio.rt.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A one-pixel dark frame with a shadow below and to the right.
 */
public class PvBorderShadow extends AbstractBorder
{
    private final int m_size;
    private final Color m_shadow;

    /**
     * Creates the frame with a gray shadow two pixels wide.
     */
    public PvBorderShadow()
    {
        this(2, Color.gray);
    }

    /**
     * @param size the shadow's width in pixels
     * @param shadow the shadow's color
     */
    public PvBorderShadow(int size, Color shadow)
    {
        m_size = size;
        m_shadow = shadow;
    }

    /** {@inheritDoc} */
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
    {
        int fw = w - m_size;
        int fh = h - m_size;
        g.setColor(m_shadow);
        g.fillRect(x + m_size, y + fh, fw, m_size);
        g.fillRect(x + fw, y + m_size, m_size, fh);
        g.setColor(Color.darkGray);
        g.drawRect(x, y, fw - 1, fh - 1);
    }

    /** {@inheritDoc} */
    public Insets getBorderInsets(Component c)
    {
        return new Insets(1, 1, 1 + m_size, 1 + m_size);
    }
}
