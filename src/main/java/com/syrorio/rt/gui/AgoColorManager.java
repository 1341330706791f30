package com.syrorio.rt.gui;

import java.awt.Color;
import java.util.HashMap;

/**
 * Hands out shared Color objects, one per RGB value.
 */
public class AgoColorManager
{
    private static final HashMap m_colors = new HashMap();

    /**
     * @param r red, 0 to 255
     * @param g green, 0 to 255
     * @param b blue, 0 to 255
     * @return the color
     */
    public static synchronized Color getColor(int r, int g, int b)
    {
        Integer key = Integer.valueOf((r << 16) | (g << 8) | b);
        Color c = (Color) m_colors.get(key);
        if (c == null) {
            c = new Color(r, g, b);
            m_colors.put(key, c);
        }
        return c;
    }
}
