package com.syrorio.rt.atlas;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.ImageObserver;

/**
 * Waiting for images that load in the background.
 */
public class AtImageHelper
{
    private static final Component TRACKER_OWNER = new Component() {
    };

    /**
     * Waits until an image's width and height are known.
     *
     * @param image the image, or null
     * @param observer told of the image's progress, or null
     * @return true when the size is known, false when the image is null or failed to load
     */
    public static boolean waitForSize(Image image, ImageObserver observer)
    {
        if (image == null)
            return false;
        if (image.getWidth(observer) >= 0 && image.getHeight(observer) >= 0)
            return true;
        MediaTracker t = new MediaTracker(TRACKER_OWNER);
        t.addImage(image, 0);
        try {
            t.waitForID(0);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return !t.isErrorID(0) && image.getWidth(observer) >= 0 && image.getHeight(observer) >= 0;
    }

    /**
     * Waits until an image is wholly loaded.
     *
     * @param image the image, or null
     * @param observer told of the image's progress, or null
     * @return true when it loaded, false when it is null or failed
     */
    public static boolean waitForComplete(Image image, ImageObserver observer)
    {
        if (image == null)
            return false;
        MediaTracker t = new MediaTracker(TRACKER_OWNER);
        t.addImage(image, 0);
        try {
            t.waitForID(0);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return !t.isErrorID(0);
    }

    /**
     * Fills a rectangle with copies of an image side by side, starting at its top left corner.
     *
     * @param g where to draw
     * @param image the image (nothing is drawn while its size is unknown)
     * @param x left
     * @param y top
     * @param w width
     * @param h height
     * @param observer told of the image's progress, or null
     * @param unused not used
     */
    public static void drawTiledImage(Graphics g, Image image, int x, int y, int w, int h,
                                      ImageObserver observer, Object unused)
    {
        int iw = image == null ? -1 : image.getWidth(observer);
        int ih = image == null ? -1 : image.getHeight(observer);
        if (iw <= 0 || ih <= 0)
            return;
        Graphics c = g.create();
        c.clipRect(x, y, w, h);
        for (int ty = y; ty < y + h; ty += ih)
            for (int tx = x; tx < x + w; tx += iw)
                c.drawImage(image, tx, ty, observer);
        c.dispose();
    }
}
