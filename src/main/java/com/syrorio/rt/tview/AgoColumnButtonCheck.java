package com.syrorio.rt.tview;

import com.syrorio.rt.gui.AgoFontIdentifier;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A column showing a Boolean row property as a check box; a click in the cell flips it.
 */
public class AgoColumnButtonCheck extends AgoColumnBase
{
    private static final int BOX = 11;

    /**
     * @param width the width in pixels
     * @param visible false for a column that is laid out but not painted
     * @param resizable true when the user may change the width
     * @param background the colour the cell is filled with, or null for none
     * @param borderType 0 for no cell lines, other values draw lines at the cell's edges
     */
    public AgoColumnButtonCheck(int width, boolean visible, boolean resizable, Color background, int borderType)
    {
        super(width, visible, resizable, background, borderType);
    }

    /**
     * Makes the column show and edit a Boolean row property.
     *
     * @param propertyName the property
     * @param font the font (for the row height)
     * @param color the colour of the box
     * @param alignment where the box sits (see {@link AgoColumnBase})
     */
    public void initColumnCheckProperty(String propertyName, AgoFontIdentifier font, Color color, int alignment)
    {
        setPropertyName(propertyName);
        setFontIdentifier(font);
        setColor(color);
        setAlignment(alignment);
    }

    int getContentWidth(TViewRow row, Font font)
    {
        return BOX + 2 * PAD;
    }

    void paintContent(Graphics g, Component c, TViewRow row, Rectangle r, Font font)
    {
        int x = alignX(r, BOX);
        int y = r.y + (r.height - BOX) / 2;
        g.setColor(Color.white);
        g.fillRect(x, y, BOX, BOX);
        g.setColor(getColor());
        g.drawRect(x, y, BOX - 1, BOX - 1);
        if (Boolean.TRUE.equals(getValue(row.m_cursor))) {
            g.drawLine(x + 2, y + 5, x + 4, y + 7);
            g.drawLine(x + 4, y + 7, x + 8, y + 3);
            g.drawLine(x + 2, y + 6, x + 4, y + 8);
            g.drawLine(x + 4, y + 8, x + 8, y + 4);
        }
    }

    boolean cellPressed(TView view, TViewRow row, Rectangle r, int x, int y)
    {
        if (row.m_cursor == null || getPropertyName() == null)
            return false;
        boolean on = Boolean.TRUE.equals(getValue(row.m_cursor));
        row.m_cursor.setProperty(getPropertyName(), Boolean.valueOf(!on));
        view.repaintRows();
        return false;
    }
}
