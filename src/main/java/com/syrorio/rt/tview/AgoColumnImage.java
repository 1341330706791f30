package com.syrorio.rt.tview;

import com.syrorio.rt.util.DataCursor;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * A column showing an image: a row property holding an Image (or an array of them, the first
 * is shown), or what a {@link TViewValueDesc} gives.
 */
public class AgoColumnImage extends AgoColumnBase
{
    private TViewValueDesc m_imageDesc;

    /**
     * A visible column 100 pixels wide.
     */
    public AgoColumnImage()
    {
    }

    /**
     * @param desc where the image comes from; it takes precedence over the property name
     */
    public void setImageDesc(TViewValueDesc desc)
    {
        m_imageDesc = desc;
    }

    Object getValue(DataCursor cursor)
    {
        if (m_imageDesc != null && cursor != null)
            return m_imageDesc.getValue(cursor);
        return super.getValue(cursor);
    }

    int getContentWidth(TViewRow row, Font font)
    {
        Image img = image(getValue(row.m_cursor));
        return img == null ? 0 : Math.max(0, img.getWidth(null));
    }

    int getContentHeight(TViewRow row, Font font)
    {
        Image img = image(getValue(row.m_cursor));
        return img == null ? 0 : Math.max(0, img.getHeight(null)) + 2;
    }

    void paintContent(Graphics g, Component c, TViewRow row, Rectangle r, Font font)
    {
        Image img = image(getValue(row.m_cursor));
        if (img != null)
            drawImage(g, c, img, r);
    }
}
