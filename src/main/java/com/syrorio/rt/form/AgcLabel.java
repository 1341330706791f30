package com.syrorio.rt.form;

import com.syrorio.rt.gui.AgoFontIdentifier;
import com.syrorio.rt.jform.AgcJLabel;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

/**
 * A text on a form, with a border style and a justification.
 */
public class AgcLabel extends AgcJLabel
{
    /**
     * Creates a label without text.
     */
    public AgcLabel()
    {
    }

    /**
     * @param style 0 no border, 1 a line, 2 raised, 3 sunken, 4 an etched line
     */
    public void setBorderStyle(int style)
    {
        switch (style) {
        case 1:
            setBorder(BorderFactory.createLineBorder(Color.black));
            break;
        case 2:
            setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
            break;
        case 3:
            setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
            break;
        case 4:
            setBorder(BorderFactory.createEtchedBorder());
            break;
        default:
            setBorder(null);
        }
    }

    /**
     * @param justification 0 left, 1 centered, 2 right
     */
    public void setJustification(int justification)
    {
        setHorizontalAlignment(justification == 1 ? SwingConstants.CENTER
                               : justification == 2 ? SwingConstants.RIGHT : SwingConstants.LEFT);
    }

    /**
     * @param transparent true to draw no background
     */
    public void setTransparent(boolean transparent)
    {
        setOpaque(!transparent);
    }

    /**
     * @param c the text's color
     */
    public void setTextColor(Color c)
    {
        setForeground(c);
    }

    /**
     * @return the text's font
     */
    public AgoFontIdentifier getFontIdentifier()
    {
        Font f = getFont();
        return new AgoFontIdentifier(f.getName(), f.getStyle(), f.getSize());
    }
}
