package com.syrorio.rt.tview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * The column that shows the tree: each row indented by its depth, with an expand/collapse mark
 * (in the indent slot of its own level), an image and the row property as text.
 */
public class AgoColumnHierarchy extends AgoColumnBase
{
    private String m_imageName;
    private TViewValueDesc m_imageDesc;
    private int m_leftMargin;
    private int m_indentPixels = 16;
    private int m_imageWidth;
    private int m_imageHeight;
    private boolean m_collapseExpandOnDoubleClick = true;

    /**
     * A visible column 100 pixels wide, indenting 16 pixels a level, with no image.
     */
    public AgoColumnHierarchy()
    {
    }

    /**
     * @param name the row property holding the row's image (an Image or an array of them)
     */
    public void setImageName(String name)
    {
        m_imageName = name;
    }

    /**
     * @param desc where the row's image comes from; it takes precedence over the image name
     */
    public void setImageDesc(TViewValueDesc desc)
    {
        m_imageDesc = desc;
    }

    /**
     * @param margin pixels left free before the first level
     */
    public void setLeftMargin(int margin)
    {
        m_leftMargin = margin;
    }

    /**
     * @param pixels the indent of each level, also the width of the expand/collapse mark's slot
     */
    public void setIndentPixels(int pixels)
    {
        m_indentPixels = pixels;
    }

    /**
     * @param width the room for the image; 0 shows none
     */
    public void setImageWidth(int width)
    {
        m_imageWidth = width;
    }

    /**
     * @param height the largest height the image is shown at; 0 for the row's height
     */
    public void setImageHeight(int height)
    {
        m_imageHeight = height;
    }

    /**
     * @param b true when a double-click on a row expands or collapses it
     */
    public void setCollapseExpandOnDoubleClick(boolean b)
    {
        m_collapseExpandOnDoubleClick = b;
    }

    boolean getCollapseExpandOnDoubleClick()
    {
        return m_collapseExpandOnDoubleClick;
    }

    private Image rowImage(TViewRow row)
    {
        if (m_imageWidth <= 0 || row.m_cursor == null)
            return null;
        if (m_imageDesc != null)
            return image(m_imageDesc.getValue(row.m_cursor));
        if (m_imageName != null)
            return image(row.m_cursor.getProperty(m_imageName));
        return null;
    }

    /**
     * @return the left edge of the row's expand/collapse slot in the cell
     */
    private int markX(TViewRow row, Rectangle r)
    {
        return r.x + m_leftMargin + row.m_depth * m_indentPixels;
    }

    int getContentWidth(TViewRow row, Font font)
    {
        return m_leftMargin + (row.m_depth + 1) * m_indentPixels + m_imageWidth
            + textWidth(text(getValue(row.m_cursor)), font) + 2 * PAD;
    }

    int getContentHeight(TViewRow row, Font font)
    {
        int h = super.getContentHeight(row, font);
        Image img = rowImage(row);
        if (img != null) {
            int ih = img.getHeight(null);
            if (m_imageHeight > 0)
                ih = Math.min(ih, m_imageHeight);
            h = Math.max(h, ih + 2);
        }
        return h;
    }

    void paintContent(Graphics g, Component c, TViewRow row, Rectangle r, Font font)
    {
        int x = markX(row, r);
        if (row.m_expandable && m_indentPixels > 0) {
            int s = Math.min(9, Math.min(m_indentPixels, r.height));
            int mx = x + (m_indentPixels - s) / 2;
            int my = r.y + (r.height - s) / 2;
            g.setColor(Color.gray);
            if (row.m_expanded)
                g.fillPolygon(new int[] {mx, mx + s, mx + s / 2}, new int[] {my + s / 4, my + s / 4, my + s / 4 + s / 2 + 1}, 3);
            else
                g.fillPolygon(new int[] {mx + s / 4, mx + s / 4, mx + s / 4 + s / 2 + 1}, new int[] {my, my + s, my + s / 2}, 3);
        }
        x += m_indentPixels;
        Image img = rowImage(row);
        if (img != null) {
            int h = m_imageHeight > 0 ? Math.min(m_imageHeight, r.height) : r.height;
            drawImage(g, c, img, new Rectangle(x, r.y + (r.height - h) / 2, m_imageWidth, h));
        }
        x += m_imageWidth;
        drawText(g, text(getValue(row.m_cursor)), new Rectangle(x, r.y, Math.max(0, r.x + r.width - x), r.height), font);
    }

    boolean cellPressed(TView view, TViewRow row, Rectangle r, int x, int y)
    {
        int mx = markX(row, r);
        if (row.m_expandable && x >= mx && x < mx + m_indentPixels) {
            view.toggleExpanded(row);
            return true;
        }
        return false;
    }
}
