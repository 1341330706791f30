package com.syrorio.rt.form;

import java.awt.Color;

/**
 * A filled rectangle on a form, with a border style and an optional text.
 */
public class AgcRectangle extends AgcLabel
{
    /**
     * Creates a filled rectangle without border.
     */
    public AgcRectangle()
    {
        setOpaque(true);
    }

    /**
     * @param c the fill color
     */
    public void setColor(Color c)
    {
        setBackground(c);
    }
}
