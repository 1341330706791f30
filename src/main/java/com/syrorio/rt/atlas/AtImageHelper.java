package com.syrorio.rt.atlas;

import java.awt.Component;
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
}
