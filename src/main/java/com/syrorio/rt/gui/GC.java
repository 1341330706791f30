package com.syrorio.rt.gui;

import java.awt.Color;
import java.awt.Image;

/**
 * The runtime's shared look: its colors, its own images by id (blank placeholders, see
 * {@link PvIC}) and its font manager.
 */
public class GC
{
    /** The background of windows and tool bars. */
    public static final Color BackgroundColor = new Color(204, 204, 204);

    /** The background of views drawn over the clouds image. */
    public static final Color CloudsColor = new Color(238, 242, 250);

    private static final PvIC m_IC = new PvIC("com/syrorio/rt/gui/", "GC%1.123");

    private static final FontManager m_fontManager = new FontManager();

    /**
     * @param id the image's id (2 is the clouds background, 18 the tab edge)
     * @return the image
     */
    public static Image getImage(int id)
    {
        return m_IC.getImage(id);
    }

    /**
     * @return the font manager
     */
    public static FontManager getFontManager()
    {
        return m_fontManager;
    }

    /**
     * Makes font instances from font identifiers.
     */
    public static class FontManager
    {
        /**
         * @param id the font identifier
         * @return the font instance
         */
        public PvFontInstance create(AgoFontIdentifier id)
        {
            return PvFontInstance.getFontInstance(id.getFont());
        }
    }
}
