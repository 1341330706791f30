package com.syrorio.rt.form;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;

/**
 * An image on a form.
 */
public class AgcImage extends JComponent
{
    private Image m_image;
    private int m_imageMode;

    /**
     * Creates an empty, opaque image control.
     */
    public AgcImage()
    {
        setOpaque(true);
    }

    /**
     * @param image the image shown
     */
    public void setImage(Image image)
    {
        m_image = image;
        repaint();
    }

    /**
     * @param mode 0 the image in its own size at the top left, 1 scaled to the control, 2 tiled
     */
    public void setImageMode(int mode)
    {
        m_imageMode = mode;
        repaint();
    }

    /**
     * @param transparent true to draw no background
     */
    public void setTransparent(boolean transparent)
    {
        setOpaque(!transparent);
    }

    /**
     * Draws the background and the image.
     *
     * @param g the graphics
     */
    protected void paintComponent(Graphics g)
    {
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        if (m_image == null)
            return;
        int w = m_image.getWidth(this);
        int h = m_image.getHeight(this);
        if (m_imageMode == 1) {
            g.drawImage(m_image, 0, 0, getWidth(), getHeight(), this);
        } else if (m_imageMode == 2 && w > 0 && h > 0) {
            for (int y = 0; y < getHeight(); y += h)
                for (int x = 0; x < getWidth(); x += w)
                    g.drawImage(m_image, x, y, this);
        } else {
            g.drawImage(m_image, 0, 0, this);
        }
    }
}
