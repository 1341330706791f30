package com.syrorio.rt.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * A font with its metrics, to measure and draw text.
 */
public class PvFontInstance
{
    /** drawString flag: break the text into lines that fit the rectangle's width. */
    public static final int WORD_WRAP = 32;

    private static final Graphics MEASURE =
        new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();

    private final Font m_font;
    private final FontMetrics m_metrics;

    /**
     * @param font the font
     */
    public PvFontInstance(Font font)
    {
        m_font = font;
        m_metrics = MEASURE.getFontMetrics(font);
    }

    /**
     * @param font a font
     * @return its instance
     */
    public static PvFontInstance getFontInstance(Font font)
    {
        return new PvFontInstance(font);
    }

    /**
     * @param s a text
     * @return its width in pixels on one line
     */
    public int stringWidth(String s)
    {
        return m_metrics.stringWidth(s);
    }

    /**
     * Draws a text in a rectangle, line by line ('\n' starts a line; with {@link #WORD_WRAP} lines
     * also break between words to fit the width), and sets the rectangle's height to the height
     * of the lines. With no Graphics it only measures.
     *
     * @param g where to draw, or null to measure only
     * @param fg the text color
     * @param bg the color the rectangle is filled with first, or null for none
     * @param shadow the color of a shadow drawn one pixel down and right, or null for none
     * @param text the text
     * @param r the rectangle: x, y and width are read, height is set
     * @param flags {@link #WORD_WRAP}, other bits are ignored
     */
    public void drawString(Graphics g, Color fg, Color bg, Color shadow, String text, Rectangle r,
                           int flags)
    {
        Vector lines = new Vector();
        String[] paras = text.split("\n", -1);
        for (int p = 0; p < paras.length; p++) {
            String line = "";
            String[] words = paras[p].split(" ", -1);
            for (int w = 0; w < words.length; w++) {
                String next = w == 0 ? words[w] : line + " " + words[w];
                if (w > 0 && (flags & WORD_WRAP) != 0 && stringWidth(next) > r.width) {
                    lines.addElement(line);
                    next = words[w];
                }
                line = next;
            }
            lines.addElement(line);
        }
        int lineHeight = m_metrics.getHeight();
        r.height = lines.size() * lineHeight;
        if (g == null) {
            return;
        }
        if (bg != null) {
            g.setColor(bg);
            g.fillRect(r.x, r.y, r.width, r.height);
        }
        g.setFont(m_font);
        for (int i = 0; i < lines.size(); i++) {
            int y = r.y + i * lineHeight + m_metrics.getAscent();
            if (shadow != null) {
                g.setColor(shadow);
                g.drawString((String) lines.elementAt(i), r.x + 1, y + 1);
            }
            g.setColor(fg);
            g.drawString((String) lines.elementAt(i), r.x, y);
        }
    }
}
