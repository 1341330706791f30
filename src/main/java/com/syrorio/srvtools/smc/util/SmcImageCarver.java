package com.syrorio.srvtools.smc.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.net.URL;
import java.util.Hashtable;

/**
 * SmcImageCarver is an ImageConsumer that "knows how to wait for
 * loading on a master image and then selectively returns regions of
 * it back on demand."
 */
public class SmcImageCarver implements ImageConsumer 
{
    /**
     * Guards m_state changes. Threads in getMasterPixels wait on it, and broadcastImageComplete
     * wakes them with notifyAll.
     */
    private transient Object LOCK;

    private transient ImageProducer m_imagesource;
    /**
     * Moves only forward: IDLE to PRODUCING once, then to READY or ERROR. Nothing here returns it
     * to IDLE, so the master is loaded at most once per carver.
     */
    private transient int m_state;
    private final static int ST_IDLE        = 0; // not producing yet
    private final static int ST_PRODUCING   = 1; // currently producing
    private final static int ST_READY       = 2; // finished and Ok
    private final static int ST_ERROR       = 3; // something went wrong

    transient String m_name;
    private transient URL m_imageurl;
    private transient int m_imagewidth;
    private transient int m_imageheight;
    private transient Object m_pixels;
    private transient ColorModel m_colormodel;
    /**
     * Set only when the producer promises COMPLETESCANLINES. imageComplete uses it to decide
     * whether to keep the data or ask for a top-down resend.
     */
    private transient boolean m_processing;
    private transient Hashtable m_imageprops;
    
    /**
     * How long this object should be cached
     **/
    public static final int CACHE_TIME = 20000;
  
    public SmcImageCarver(
        ImageProducer mastersource, 
        String name)
    {
        init(mastersource, name);
    }
    
    private void init(ImageProducer mastersource, String name)
    {
        LOCK = new Object();

        m_imagesource = mastersource;
        m_name = name;
    }

    /**
     * Return an Image for the requested area. The image will be
     * returned - possibly before loading is complete.
     *  
     * @param xoffset The x location of the region to carve
     * @param yoffset The y location of the region to carve
     * @param width The width of the region to carve
     * @param height The height of the region to carve
     */
    public Image getCarvedImage(int xoffset, int yoffset, int width, int height)
    {
        SmcCarvedImageSource src = new SmcCarvedImageSource(this, xoffset, yoffset, width, height);
        return Toolkit.getDefaultToolkit().createImage(src);
    }

    /**
     * Pass the master image data on to the given carved image source.
     *
     * @param consumer The ImageConsumer that the carved image is to be
     *                 streamed to.
     * @param width The width of the region to carve
     * @param height The height of the region to carve
     */
    void setCarvingParameters(SmcCarvedImageSource src, ImageConsumer consumer, int width, int height)
    {
        // Blocks until the master load has ended. On error, the pixels and dimensions passed on
        // are those of the striped placeholder, not of the master.
        Object pixels = getMasterPixels(width, height);
        int imagewidth;
        int imageheight;
        ColorModel colormodel;
        synchronized (LOCK) {
            if (m_state == ST_ERROR) {
                updateErrorPixels(width, height);
                pixels = m_pixels;
            }
            imagewidth = m_imagewidth;
            imageheight = m_imageheight;
            colormodel = m_colormodel;
        }
        src.setParameters(consumer, pixels, (m_state == ST_ERROR), imagewidth, imageheight, colormodel, m_imageprops);
    }

    /** 
     * Contact the Image producer and request that it pull the requested Image.
     * This call is idempotent and will only try to (re)load any data that has not
     * yet been loaded.
     * 
     * @param width The minimum width of the image to return, if the 
     *              load result is smaller, the result will be 
     *              scanned out to the full width needed.
     * @param height The minimum height of the image to return.
     */
    private Object getMasterPixels(int width, int height)
    {
        Object pixels = null;

        // We need to initiate the loading part outside of the
        // synchronized block as one of our threads will be updating
        // our status as data is loaded. If we do it inside the
        // synch statement, it'll self-deadlock.
        boolean start_em_up = false;
        // Only the first caller moves IDLE to PRODUCING and starts the producer. Later callers go
        // straight to waiting.
        synchronized (LOCK) {
          if (m_state == ST_IDLE) {
            m_state = ST_PRODUCING;
            start_em_up = true;
          }
        }

        if (start_em_up)
            m_imagesource.startProduction(this);

        // Now wait for the result, we should have already initiated the
        // producer startup, as well as having signalled all other
        // threads waiting for these bytes.
        synchronized (LOCK) {
            // If there was a problem in the creation, then
            // there must have been a bug in our startProduction()
            // call above, so we'll totally bail out
            if (m_state == ST_IDLE)
                throw new RuntimeException("Assertion condition 'Carver IDLE after starting Production'");

            // if we need to wait, let's do it.
            while (m_state == ST_PRODUCING) {
                try {
                    // Waits until woken by notifyAll in broadcastImageComplete when the
                    // state becomes READY or ERROR.
                    LOCK.wait();
                }
                catch (InterruptedException iex) {
                    throw new RuntimeException("Assertion condition 'Wait for Image was Interrupted'");
                }
            }
            
            // An error leaves no usable master, so a striped placeholder at least as large as the
            // request is handed out instead.
            if (m_state == ST_ERROR) 
                updateErrorPixels(width, height);
            
            pixels = m_pixels;
        }
        
        return pixels;
    }

    private void updateErrorPixels(int width, int height)
    {
        // Rebuilt only when absent or too small, so one placeholder serves every smaller region.
        // Its size then becomes exactly the requested width and height.
        if (m_pixels == null || 
            width > m_imagewidth || 
            height > m_imageheight) 
            {
            m_colormodel = ColorModel.getRGBdefault();
            m_imageheight = height;
            m_imagewidth = width;
            int pixels[] = new int[m_imagewidth * m_imageheight];
            int rowOffset = 0;
            for (int y = 0; y < height; ++y) {
                // Each row starts one pixel further right, giving diagonal stripes with period 4.
                // Row 0 sets x = 0, 4, 8..., row 1 sets x = 1, 5, 9..., and row 4 repeats row 0.
                // -1 is opaque white in the default RGB model; unset pixels stay 0, fully
                // transparent.
                for (int x = y % 4; x < width; x += 4) {
                    pixels[rowOffset + x] = -1;
                }
                rowOffset += m_imagewidth;
            }
            m_pixels = pixels;
        }
    }
    
    /**
     *  Process the status of image loading, called after resources 
     *  are fetched.
     * 
     * @param status One of the ImageConsumer statuses that 
     *               dictates how to handle the image data.
     * @see ImageConsumer
     */
    public void imageComplete(int status) 
    {
        // More frames or a final status follow SINGLEFRAMEDONE, so nothing changes yet.
        if (status == ImageConsumer.SINGLEFRAMEDONE) 
        {
            // Do nobody anything..
            return;
        }

        // Every final status detaches this consumer before it is handled, except a
        // STATICIMAGEDONE that needs a resend.
        if (status != ImageConsumer.STATICIMAGEDONE || m_processing)
            m_imagesource.removeConsumer(this);

        switch (status) {
           // Any other final status, such as IMAGEERROR or IMAGEABORTED, ends in ST_ERROR and
           // wakes the waiters.
           default:
                System.out.println("  Broadcast Error: " + status + " for " + m_name);
                broadcastImageComplete(status);
                break;

            // Without the COMPLETESCANLINES hint, the state stays PRODUCING while a top-down,
            // left-to-right resend is requested, so waiters keep waiting.
            case ImageConsumer.STATICIMAGEDONE:
                // If the data came in complete scan lines, then 
                // pass-it-on.
                if (m_processing) 
                  broadcastImageComplete(status);
                // otherwise, restart the load.
                else
                  m_imagesource.requestTopDownLeftRightResend(this);   
                break;

        }
    }
    
    private void broadcastImageComplete(int status)
    {
        synchronized (LOCK) {
            // Only STATICIMAGEDONE counts as success; every other status is an error.
            switch (status) {
                default:
                  m_state = ST_ERROR;
                  m_pixels = null;
                  break;

                case ImageConsumer.STATICIMAGEDONE:
                  m_state = ST_READY;
                  break;
            }
            
            // Now let everyone else in line know that there's new stuff..
            LOCK.notifyAll();
        }
    }
    
    /**
     * Set the width and height of the image
     * 
     * @param width The total width of the image, in pixels
     * @param height The total height of the image, in pixels
     */
    public void setDimensions(int width, int height) 
    {
        m_imagewidth = width;
        m_imageheight = height;
    }
            
    /**
     * Set the ColorModel used for a particular PixelBlock
     * 
     * @param model The ColorModel
     */
    public void setColorModel(ColorModel model) 
    {
        m_colormodel = model;
    }

    /**
     * Set any applications specific image properties
     * 
     * @param props The Hashtable of properties
     */
    public void setProperties(Hashtable props) 
    {
        m_imageprops = (Hashtable) props.clone();
    }
    
    /**
     * Set the hints on how the image data will be delivered, denotes
     * random, topdown, whole images at a time...
     * 
     * @param hints The ImageConsumer hints value
     */
    public void setHints(int hints) 
    {
        // Only the COMPLETESCANLINES bit matters; other hint bits are ignored.
        if ( (hints & ImageConsumer.COMPLETESCANLINES)
            == ImageConsumer.COMPLETESCANLINES ) 
            {
                m_processing = true;
        }
    }
    
    private final static String g_hints[] =
          {"RANDOM", "TDLR", "LINES", "1PASS", "1FRAME"};
          
    private String hintText(int hints) 
    {
        String txt = null;
        // i walks the single bits 1, 2, 4, 8, 16 while j indexes g_hints. Example: hints 6 gives
        // "TDLR | LINES". If no listed bit is set, the result is null.
        for (int j = 0, i = 1; i <= 16; ++j, i += i)
            if ( 0 != (hints & i) )
              if ( null == txt)
                txt = g_hints[j];
              else
                txt += ( " | " + g_hints[j] );
    
        return txt; 
    }
   
    /**
     * Indicate the order, color model, and data buffer containing
     * an array of pixel data, this will be done once for each
     * block of pixels for the image.
     * 
     * @param x The location in the total image where the block of pixels
     *          belongs.
     * @param y The location in the total image where the block of pixels
     *          belongs.
     * @param w The width (in pixels) of the block of pixels
     * @param h The height (in pixels) of the block of pixels
     * @param model The ColorModel being used for this block of pixels
     * @param pixels An array containing this block of pixel data
     * @param off The offset within this array where the pixel data starts
     * @param scansize The pixel width of the blocks virtual scanline
     */
    public void setPixels(int x, int y, 
        int w, int h, 
        ColorModel model, 
        byte pixels[], 
        int off, 
        int scansize)
    {
        // The model argument is dropped; the ColorModel from setColorModel is used for the whole
        // image.
        setPixels(x, y, w, h, pixels, m_pixels, off, scansize);
    }

    /**
     * Indicate the order, color model, and data buffer containing
     * an array of pixel data, this will be done once for each
     * block of pixels for the image.
     * 
     * @param x The location in the total image where the block of pixels
     *          belongs.
     * @param y The location in the total image where the block of pixels
     *          belongs.
     * @param w The width (in pixels) of the block of pixels
     * @param h The height (in pixels) of the block of pixels
     * @param model The ColorModel being used for this block of pixels
     * @param pixels An array containing this block of pixel data
     * @param off The offset within this array where the pixel data starts
     * @param scansize The pixel width of the blocks virtual scanline
     */
    public void setPixels(int x, int y, 
        int w, int h, 
        ColorModel model, 
        int pixels[], 
        int off, 
        int scansize)
    {
        setPixels(x, y, w, h, pixels, m_pixels, off, scansize);
    }

    /**
     * Indicate the order, color model, and data buffer containing
     * an array of pixel data, this will be done once for each
     * block of pixels for the image.
     * 
     * @param x The location in the total image where the block of pixels
     *          belongs.
     * @param y The location in the total image where the block of pixels
     *          belongs.
     * @param w The width (in pixels) of the block of pixels
     * @param h The height (in pixels) of the block of pixels
     * @param srcpixels An array containing this block of pixel data
     * @param dstpixels The destination array, or null if not yet allocated
     * @param off The offset within this array where the pixel data starts
     * @param scansize The pixel width of the blocks virtual scanline
     */
    public void setPixels(int x, int y, 
        int w, int h, 
        Object srcpixels, 
        Object dstpixels, 
        int off, 
        int scansize)
    {
        // Blocks that arrive before a load starts or after it has ended are dropped.
        if (m_state != ST_PRODUCING) {
            System.out.println("Pixels, not processing: " + m_name);
            return;
        }

        // If this is the first time through returning some data, 
        // we need to allocate space for it.
        if (null == dstpixels) {
            if ((m_imagewidth == 0) || (m_imageheight == 0))
                throw new RuntimeException("Assertion condition 'Invalid Image Dimensions ["+ m_imagewidth + ", " + m_imageheight +"]" + "'");

            // The first block must start at x 0 and span the full image width, as the
            // COMPLETESCANLINES promise implies.
            if ((w != m_imagewidth) || (x != 0))
                throw new RuntimeException("Assertion condition 'Expected Complete Scan Lines, x =" + x + ", w=" + w + ", imagewidth=" + m_imagewidth + "'");
            
            int pixcount = m_imageheight * m_imagewidth;
            // The buffer type follows the first block. Later blocks must use the same array type,
            // or arraycopy throws ArrayStoreException.
            if (srcpixels instanceof int[])
              this.m_pixels = new int[pixcount];
            else 
              this.m_pixels = new byte[pixcount];
        }
      
        // A straight copy works if the virtual scanlines equal
        // the original scanlines
        int yy;
        // Rows are contiguous in both source and destination, so one copy suffices. Example: width
        // 100, y 3, h 2 copies 200 values starting at index 300.
        if (scansize == m_imagewidth)
          System.arraycopy(srcpixels, off,
            m_pixels, 
            (scansize * y), 
            (scansize * h));
        // otherwise we must copy one at a time 
        else {
          // Source rows are scansize apart and destination rows are image width apart. Example:
          // with scansize 128 and width 100, row i is read from off + 128 * i and written at (y +
          // i) * 100.
          yy = y * m_imagewidth;
          for (int i = 0; i < h; ++i) {
            System.arraycopy(srcpixels, off,
              m_pixels, yy,
              m_imagewidth);
              
            yy += m_imagewidth;
            off += scansize;
          }
        }      
    }
}
