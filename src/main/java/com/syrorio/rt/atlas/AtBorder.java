package com.syrorio.rt.atlas;

import java.awt.Component;
import java.awt.Graphics;

/**
 * A border a control draws around itself (or a part of itself).
 */
public interface AtBorder
{
    /**
     * @param c the component drawn on
     * @param g its graphics
     * @param x left
     * @param y top
     * @param w width
     * @param h height
     */
    void drawBorder(Component c, Graphics g, int x, int y, int w, int h);
}
