package com.syrorio.rt.tview;

import java.awt.Color;

/**
 * The format of a kind of row (a band): its name, background, row height and font scale.
 * The name is what a row's "[Bandname]" property chooses the band by.
 */
public abstract class AgoBandFormatBase
{
    private final String m_name;
    private Color m_background = Color.white;
    private boolean m_transparent;
    private boolean m_useFixedRowHeight;
    private int m_fixedRowHeight;
    private int m_fontScalePointDelta;
    private Object m_gridIdentifier;

    /**
     * @param name the band's name, or null
     */
    protected AgoBandFormatBase(String name)
    {
        m_name = name;
    }

    /**
     * @return the band's name, or null
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * @param color the colour the rows are filled with unless the band is transparent
     */
    public void setBackgroundColor(Color color)
    {
        m_background = color;
    }

    /**
     * @param transparent true to leave the rows unfilled, so the view's background shows
     */
    public void setTransparent(boolean transparent)
    {
        m_transparent = transparent;
    }

    /**
     * @param use true to give every row the fixed height instead of the height of its content
     */
    public void setUseFixedRowHeight(boolean use)
    {
        m_useFixedRowHeight = use;
    }

    /**
     * @param height the fixed row height in pixels
     */
    public void setFixedRowHeight(int height)
    {
        m_fixedRowHeight = height;
    }

    /**
     * @param delta points added to the size of every column's font
     */
    public void setFontScalePointDelta(int delta)
    {
        m_fontScalePointDelta = delta;
    }

    /**
     * @param id an identifier shared by bands whose columns line up with each other
     */
    public void setGridIdentifier(Object id)
    {
        m_gridIdentifier = id;
    }

    Color getBackgroundColor()
    {
        return m_transparent ? null : m_background;
    }

    int getFixedRowHeight()
    {
        return m_useFixedRowHeight ? m_fixedRowHeight : 0;
    }

    int getFontScalePointDelta()
    {
        return m_fontScalePointDelta;
    }

    /**
     * @return the number of columns
     */
    abstract int getColumnCount();

    /**
     * @param i the column's position, from 0
     * @return that column's format
     */
    public abstract AgoColumnBase getColumnFormat(int i);
}
