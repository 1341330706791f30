/*
 * Builds a 4x4 master image, carves a 2x2 region out of it and compares the grabbed pixels with
 * the master's own.
 */
package com.syrorio.srvtools.smc.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Image;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

import org.junit.Test;

/**
 * The carving spec "file x y w h" of SmcResourceHandler hands out a region of a master image.
 */
public class SmcImageCarverTest
{
    @Test
    public void carvedImageHoldsTheRequestedRegionOfTheMaster() throws Exception
    {
        int[] master = new int[4 * 4];
        for (int i = 0; i < master.length; i++) {
            // Opaque alpha plus the index gives each pixel a distinct value, so a wrong offset
            // shows up.
            master[i] = 0xff000000 | i;
        }
        SmcImageCarver carver = new SmcImageCarver(new MemoryImageSource(4, 4, master, 0, 4), "master");
        Image part = carver.getCarvedImage(1, 2, 2, 2);

        int[] got = new int[4];
        PixelGrabber grabber = new PixelGrabber(part, 0, 0, 2, 2, got, 0, 2);
        assertTrue(grabber.grabPixels(5000));
        // The region at x=1, y=2 in a row width of 4 starts at index 2*4+1 = 9, and its second row
        // starts at 13.
        assertArrayEquals(new int[] {master[9], master[10], master[13], master[14]}, got);
    }
}
