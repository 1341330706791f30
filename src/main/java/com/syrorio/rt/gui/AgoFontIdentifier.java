package com.syrorio.rt.gui;

import java.awt.Font;

/**
 * Names a font by family, style and size.
 */
public class AgoFontIdentifier
{
    private final String m_name;
    private final int m_style;
    private final int m_size;

    /**
     * @param name the font family, for example "SansSerif"
     * @param style a java.awt.Font style (PLAIN, BOLD, ITALIC)
     * @param size the point size
     */
    public AgoFontIdentifier(String name, int style, int size)
    {
        m_name = name;
        m_style = style;
        m_size = size;
    }

    /**
     * @return the font it names
     */
    public Font getFont()
    {
        return new Font(m_name, m_style, m_size);
    }
}
