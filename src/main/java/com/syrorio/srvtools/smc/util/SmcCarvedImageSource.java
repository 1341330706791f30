package com.syrorio.srvtools.smc.util;

import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The ImageProducer interface used by SmcImageCarver that does the actual work
 * of pulling out a subrectangle of the image.
 */
class SmcCarvedImageSource implements ImageProducer
{
	SmcImageCarver m_carver;

	int m_xoffset, m_yoffset;			// where top-left of subimage goes in master image
	int m_width,   m_height;			// size of subimage
	Vector m_consumers;

	public SmcCarvedImageSource(SmcImageCarver carver,
							 int xoffset,  int yoffset,
							 int width,    int height)
	{
		m_consumers = new Vector();
		m_carver = carver;
		m_xoffset = xoffset;
		m_yoffset = yoffset;
		m_width = width;
		m_height = height;
	}

	/**
	 * Add the argument ImageConsumer to the list of consumers of this image's pixels.
	 * The image data is sent to the ImageConsumer.setPixels() method.
	 */
	public void addConsumer(ImageConsumer ic)
	{
		// A consumer that is already registered is ignored, so it is never fed twice.
		synchronized (m_consumers)
		{
			if (m_consumers.contains(ic))
				return;

			m_consumers.addElement(ic);
		}
		// The carver is called outside the lock, so consumer callbacks never run while m_consumers
		// is held.
		try
		{
			m_carver.setCarvingParameters(this, ic, m_width, m_height);
		}
		catch (Exception e)
		{
			if (isConsumer(ic))
				ic.imageComplete(ImageConsumer.IMAGEERROR);
		}
	}

	/**
	 * Send a subarray of pixels to an ImageConsumer.
	 */
	void setParameters(ImageConsumer ic,
			   Object pixels,
			   boolean error,
			   int mw, int mh,
			   ColorModel colormodel,
			   Hashtable imageprops)
	{
		if (pixels == null)
		{
			ic.imageComplete(ImageConsumer.IMAGEERROR);
			return;
		}

		int xoffset;
		int yoffset;
		// On error the region is taken from the top-left corner of the supplied pixels instead of
		// the requested offset.
		if (error)
		{
			xoffset = 0;
			yoffset = 0;
		}
		else
		{
			xoffset = m_xoffset;
			yoffset = m_yoffset;
		}

		// Clipped to the master image: with m_width 16, mw 40 and xoffset 32 the width is 8.
		int croppedwidth = Math.min(m_width, mw - xoffset);
		int croppedheight = Math.min(m_height, mh - yoffset);

		try
		{
			// Membership is checked before each callback because a consumer may remove itself
			// during any call.
			if (isConsumer(ic))
				ic.setDimensions(croppedwidth, croppedheight);

			if (isConsumer(ic))
				ic.setHints(ImageConsumer.TOPDOWNLEFTRIGHT |
					  ImageConsumer.COMPLETESCANLINES |
					  ImageConsumer.SINGLEPASS |
					  ImageConsumer.SINGLEFRAME);

			if (isConsumer(ic))
				ic.setProperties(imageprops);

			if (isConsumer(ic))
				ic.setColorModel(colormodel);

			// Index of the first pixel in a row-major array with scan width mw; xoffset 16,
			// yoffset 2 and mw 64 give 16 + 128 = 144.
			int off = xoffset + mw * yoffset;

			if (isConsumer(ic))
				if (pixels instanceof byte[])
					ic.setPixels(0, 0, croppedwidth, croppedheight,
							 colormodel, (byte [])pixels, off, mw);
				else
					ic.setPixels(0, 0, croppedwidth, croppedheight,
							 colormodel, (int [])pixels, off, mw);

			if (isConsumer(ic))
			{
				ic.imageComplete(ImageConsumer.STATICIMAGEDONE);

				if (isConsumer(ic))
				{
					ic.imageComplete(ImageConsumer.IMAGEERROR);
					removeConsumer(ic);
				}
			}
		}
		catch (Exception e)
		{
			if (isConsumer(ic))
				ic.imageComplete(ImageConsumer.IMAGEERROR);
		}
	}

	/**
	 * Determine if an ImageConsumer is on the list of consumers currently
	 * interested in data for this image.
	 * @return true if the ImageConsumer is on the list.
	 * @see addConsumer
	 */
	public boolean isConsumer(ImageConsumer ic)
	{
	    synchronized(m_consumers)
	    {
    		return m_consumers.contains(ic);
    	}
	}

	/**
	 * Remove an ImageConsumer from the list of consumers interested in
	 * data for this image.
	 * @see addConsumer
	 */
	public void removeConsumer(ImageConsumer ic)
	{
		synchronized (m_consumers)
		{
			m_consumers.removeElement(ic);
		}
	}

	/**
	 * Add an ImageConsumer to the list of consumers interested in
	 * data for this image, and immediately start delivery of the
	 * image data through the ImageConsumer interface.
	 */
	public void startProduction(ImageConsumer ic)
	{
		addConsumer(ic);
	}

	/**
	 * Resend requests are ignored.
	 */
	public void requestTopDownLeftRightResend(ImageConsumer ic)
	{
	}

	/**
	 * Convert the CarvedImageSrc data to a String and return.
	 * @return	CarvedImageSrc data.
	 */
	public String toString()
	{
		// substring(17) drops the first 17 characters of Object.toString, the "com.syrorio.srvtools"
		// part of the class name.
		return super.toString().substring(17) +
	     	'[' +
	    	m_carver.m_name + '/' +
	     	m_xoffset + ", " +
	     	m_yoffset + ", " +
	     	m_width + ", " +
	     	m_height + ']';
	}
}
