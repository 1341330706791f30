package com.syrorio.rt.tview;

import com.syrorio.rt.gui.AgoFontIdentifier;
import com.syrorio.rt.util.DataCursor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * The format of one column of a band: its width, alignment, colours and font, and where its
 * value comes from. A column paints its cell of each row.
 * <p>Alignment is a set of bits: the two low bits place the content horizontally (0 left,
 * 1 centre, 2 right), bit 4 centres it vertically (otherwise it sits at the top).</p>
 */
public class AgoColumnBase
{
    /** The room a cell leaves between its content and its edges. */
    static final int PAD = 2;

    private int m_width = 100;
    private boolean m_visible = true;
    private boolean m_resizable;
    private Color m_background;
    private int m_borderType;
    private int m_alignment = 4;
    private boolean m_selectable = true;
    private boolean m_tabstop = true;
    private Color m_color = Color.black;
    private AgoFontIdentifier m_font;
    private boolean m_adjustWidthForContent;
    private String m_propertyName;

    /**
     * A visible column 100 pixels wide, left aligned and vertically centred.
     */
    public AgoColumnBase()
    {
    }

    /**
     * @param width the width in pixels
     * @param visible false for a column that is laid out but not painted
     * @param resizable true when the user may change the width
     * @param background the colour the cell is filled with, or null for none
     * @param borderType 0 for no cell lines, other values draw lines at the cell's right and
     * bottom edges
     */
    public AgoColumnBase(int width, boolean visible, boolean resizable, Color background, int borderType)
    {
        m_width = width;
        m_visible = visible;
        m_resizable = resizable;
        m_background = background;
        m_borderType = borderType;
    }

    /**
     * @param name the row property the column shows
     */
    public void setPropertyName(String name)
    {
        m_propertyName = name;
    }

    /**
     * @return the row property the column shows, or null
     */
    String getPropertyName()
    {
        return m_propertyName;
    }

    /**
     * @param width the width in pixels
     */
    public void setWidth(int width)
    {
        m_width = width;
    }

    /**
     * @param alignment where the content sits in the cell (see the class comment)
     */
    public void setAlignment(int alignment)
    {
        m_alignment = alignment;
    }

    /**
     * @param resizable true when the user may change the width
     */
    public void setResizable(boolean resizable)
    {
        m_resizable = resizable;
    }

    /**
     * @param selectable true when the selection is shown on this column's cells; a band with no
     * selectable column shows the selection over the whole row
     */
    public void setSelectable(boolean selectable)
    {
        m_selectable = selectable;
    }

    /**
     * @param tabstop true when the column takes part in keyboard moves between columns
     */
    public void setTabstop(boolean tabstop)
    {
        m_tabstop = tabstop;
    }

    /**
     * @param color the colour of the text
     */
    public void setColor(Color color)
    {
        m_color = color;
    }

    /**
     * @param font the font of the text
     */
    public void setFontIdentifier(AgoFontIdentifier font)
    {
        m_font = font;
    }

    /**
     * @param adjust true to widen the cell to its content when the content is wider than the
     * column
     */
    public void setAdjustWidthForContent(boolean adjust)
    {
        m_adjustWidthForContent = adjust;
    }

    /**
     * @param borderType 0 for no cell lines, other values draw lines at the cell's right and
     * bottom edges
     */
    public void setBorderType(int borderType)
    {
        m_borderType = borderType;
    }

    boolean isVisible()
    {
        return m_visible;
    }

    boolean isSelectable()
    {
        return m_selectable;
    }

    Color getColor()
    {
        return m_color;
    }

    /**
     * @param delta points added to the font's size (the band's font scale)
     * @return the font of the column's text
     */
    Font getFont(int delta)
    {
        Font f = m_font != null ? m_font.getFont() : new Font("SansSerif", Font.PLAIN, 12);
        if (delta != 0)
            f = f.deriveFont((float)Math.max(6, f.getSize() + delta));
        return f;
    }

    /**
     * @param cursor the row, or null for the header
     * @return the value of the cell: the column's property of the row
     */
    Object getValue(DataCursor cursor)
    {
        if (cursor == null || m_propertyName == null)
            return null;
        return cursor.getProperty(m_propertyName);
    }

    /**
     * @return the width of the cell for that row
     */
    int getCellWidth(TViewRow row, Font font)
    {
        if (m_adjustWidthForContent)
            return Math.max(m_width, getContentWidth(row, font));
        return m_width;
    }

    /**
     * @return the width the content of the cell needs
     */
    int getContentWidth(TViewRow row, Font font)
    {
        return 2 * PAD + textWidth(text(getValue(row.m_cursor)), font);
    }

    /**
     * @return the height the content of the cell needs
     */
    int getContentHeight(TViewRow row, Font font)
    {
        return metrics(font).getHeight() + 2 * PAD;
    }

    /**
     * Paints the cell: background, content, lines.
     *
     * @param g where to paint
     * @param c the component painted on
     * @param row the row
     * @param r the cell
     * @param font the font of the text
     * @param highlight the colour of a selected cell's background, or null when not selected
     */
    void paintCell(Graphics g, Component c, TViewRow row, Rectangle r, Font font, Color highlight)
    {
        Color bg = highlight != null ? highlight : m_background;
        if (bg != null) {
            g.setColor(bg);
            g.fillRect(r.x, r.y, r.width, r.height);
        }
        paintContent(g, c, row, r, font);
        if (m_borderType != 0) {
            g.setColor(Color.lightGray);
            g.drawLine(r.x + r.width - 1, r.y, r.x + r.width - 1, r.y + r.height - 1);
            g.drawLine(r.x, r.y + r.height - 1, r.x + r.width - 1, r.y + r.height - 1);
        }
    }

    /**
     * Paints the content of the cell; the value as text by default.
     */
    void paintContent(Graphics g, Component c, TViewRow row, Rectangle r, Font font)
    {
        drawText(g, text(getValue(row.m_cursor)), r, font);
    }

    /**
     * A mouse press in the cell.
     *
     * @return true when the column handled it (the view then does not change the selection)
     */
    boolean cellPressed(TView view, TViewRow row, Rectangle r, int x, int y)
    {
        return false;
    }

    /**
     * @return a value as the text a cell shows
     */
    static String text(Object value)
    {
        return value == null ? "" : value.toString();
    }

    /**
     * @return an image value (an Image, or the first image of an array), or null
     */
    static Image image(Object value)
    {
        if (value instanceof Image)
            return (Image)value;
        if (value instanceof Object[]) {
            Object[] a = (Object[])value;
            for (int i = 0; i < a.length; i++)
                if (a[i] instanceof Image)
                    return (Image)a[i];
        }
        return null;
    }

    static FontMetrics metrics(Font font)
    {
        return TView.metrics(font);
    }

    static int textWidth(String s, Font font)
    {
        return metrics(font).stringWidth(s);
    }

    /**
     * @return the x where content of that width starts in the area, by the column's alignment
     */
    int alignX(Rectangle r, int width)
    {
        switch (m_alignment & 3) {
        case 1:
            return r.x + (r.width - width) / 2;
        case 2:
            return r.x + r.width - width - PAD;
        default:
            return r.x + PAD;
        }
    }

    /**
     * @return the y where content of that height starts in the area, by the column's alignment
     */
    int alignY(Rectangle r, int height)
    {
        if ((m_alignment & 4) != 0)
            return r.y + (r.height - height) / 2;
        return r.y + PAD;
    }

    /**
     * Draws one line of text in the area, aligned and clipped to it.
     */
    void drawText(Graphics g, String s, Rectangle r, Font font)
    {
        if (s.length() == 0)
            return;
        FontMetrics fm = metrics(font);
        Graphics g2 = g.create(r.x, r.y, r.width, r.height);
        g2.translate(-r.x, -r.y);
        g2.setFont(font);
        g2.setColor(m_color);
        g2.drawString(s, alignX(r, fm.stringWidth(s)), alignY(r, fm.getHeight()) + fm.getAscent());
        g2.dispose();
    }

    /**
     * Draws an image in the area, aligned, scaled down to fit it when it is larger.
     */
    void drawImage(Graphics g, Component c, Image img, Rectangle r)
    {
        int w = img.getWidth(c);
        int h = img.getHeight(c);
        if (w <= 0 || h <= 0 || r.width <= 0 || r.height <= 0)
            return;
        if (w > r.width || h > r.height) {
            double s = Math.min((double)r.width / w, (double)r.height / h);
            w = Math.max(1, (int)(w * s));
            h = Math.max(1, (int)(h * s));
        }
        int x = (m_alignment & 3) == 0 ? r.x : (m_alignment & 3) == 1 ? r.x + (r.width - w) / 2 : r.x + r.width - w;
        int y = (m_alignment & 4) != 0 ? r.y + (r.height - h) / 2 : r.y;
        g.drawImage(img, x, y, w, h, c);
    }
}
