package com.syrorio.rt.tview;

import com.syrorio.rt.gui.AgoFontIdentifier;
import com.syrorio.rt.util.DataCursor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.border.Border;

/**
 * A column showing a value as text: a row property, or what a {@link TViewValueDesc} gives.
 */
public class AgoColumnText extends AgoColumnBase
{
    private TViewValueDesc m_valueDesc;
    private Border m_border;

    /**
     * A visible column 100 pixels wide.
     */
    public AgoColumnText()
    {
    }

    /**
     * @param width the width in pixels
     * @param visible false for a column that is laid out but not painted
     * @param resizable true when the user may change the width
     * @param background the colour the cell is filled with, or null for none
     * @param borderType 0 for no cell lines, other values draw lines at the cell's edges
     */
    public AgoColumnText(int width, boolean visible, boolean resizable, Color background, int borderType)
    {
        super(width, visible, resizable, background, borderType);
    }

    /**
     * Makes the column a header showing a constant title.
     *
     * @param title the title
     * @param font its font
     * @param color its colour
     * @param alignment where it sits (see {@link AgoColumnBase})
     */
    public void initColumnTextHeader(String title, AgoFontIdentifier font, Color color, int alignment)
    {
        setValueDesc(new TViewValueDescConstant(title));
        setFontIdentifier(font);
        setColor(color);
        setAlignment(alignment);
    }

    /**
     * Makes the column show a row property.
     *
     * @param propertyName the property
     * @param font the font of the text
     * @param color its colour
     * @param alignment where it sits (see {@link AgoColumnBase})
     */
    public void initColumnTextProperty(String propertyName, AgoFontIdentifier font, Color color, int alignment)
    {
        setPropertyName(propertyName);
        setFontIdentifier(font);
        setColor(color);
        setAlignment(alignment);
    }

    /**
     * @param desc where the shown value comes from; it takes precedence over the property name
     */
    public void setValueDesc(TViewValueDesc desc)
    {
        m_valueDesc = desc;
    }

    /**
     * @param border a border painted around each cell, or null
     */
    public void setBorder(Border border)
    {
        m_border = border;
    }

    Object getValue(DataCursor cursor)
    {
        if (m_valueDesc != null)
            return m_valueDesc.getValue(cursor);
        return super.getValue(cursor);
    }

    void paintCell(Graphics g, Component c, TViewRow row, Rectangle r, Font font, Color highlight)
    {
        super.paintCell(g, c, row, r, font, highlight);
        if (m_border != null)
            m_border.paintBorder(c, g, r.x, r.y, r.width, r.height);
    }
}
