package com.syrorio.srvtools.smc.util;

import com.syrorio.rt.util.AgByteBuffer;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.awt.image.MemoryImageSource;
import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * Determines the language specific strings for each language represented by a
 * subclass of ResourceBundle.
 */
public class SmcResourceHandler {
	/**
	 * Path to the common properties.
	 */
	private static final String PATH_NAME = "com/syrorio/srvtools/smc/resourcefiles/";

	/**
	 * Bundle name for the string properties.
	 */
	private static final String BUNDLE_NAME = "SmcStrings";
	private static final String ERROR_BUNDLE_NAME = "SmcErrorStrings";
	private static final ClassLoader CLASSLOADER = SmcResourceHandler.class.getClassLoader();
	private static final String BUNDLE = PATH_NAME + BUNDLE_NAME;
	private static final String ERROR_BUNDLE = PATH_NAME + ERROR_BUNDLE_NAME;

	/**
	 * Values are SoftReferences so the collector may reclaim cached images and carvers.
	 * getFromCache drops entries whose referent was cleared.
	 */
	private static HashMap m_images = new HashMap();
	/**
	 * Keyed by file name alone, so all regions of one file share one carver and one master load.
	 */
	private static HashMap m_carvers = new HashMap();
	
	static final String THIS = "SmcResourceHandler";
	static final boolean TRACE_ON = false;	
	static final boolean DEBUG_ON = false;

	/**
	 * @param name_key
	 *            The key of the string in the property file.
	 * @return The String from the property file for the key having the string
	 *         attributes specified in the param string.
	 */
	public static String getString(String name_key) {
		try {
			String message = internalGetString(BUNDLE, CLASSLOADER, name_key);
			return message;
		} catch (Exception exp) {
			// Any failure, including a missing key, yields the key itself rather than an
			// exception.
			return name_key;
		}
	}

	/**
	 * @param name_key
	 *            The key of the string in the property file.
	 * @return The String from the property file for the key having the string
	 *         attributes specified in the param string.
	 */
	public static String getString(String name_key, String param1) {
		try {
			String pattern = internalGetString(BUNDLE, CLASSLOADER, name_key);
			String arguments[] = new String[1];
			arguments[0] = param1;
			String message = MessageFormat.format(pattern, arguments);
			return message;
		} catch (Exception exp) {
			// On failure, the key and arguments are joined by spaces. Example: key "a" with
			// argument "b" gives "a b".
			return name_key + " " + param1;
		}
	}

	/**
	 * @param name_key
	 *            The key of the string in the property file.
	 * @return The String from the property file for the key having the string
	 *         attributes specified in the param string.
	 */
	public static String getString(String name_key, String param1, String param2) {
		try {
			String pattern = internalGetString(BUNDLE, CLASSLOADER, name_key);
			String arguments[] = new String[2];
			arguments[0] = param1;
			arguments[1] = param2;
			String message = MessageFormat.format(pattern, arguments);
			return message;
		} catch (Exception exp) {
			return name_key + " " + param1 + " " + param2;
		}
	}

	/**
	 * @param name_key
	 *            The key of the string in the property file.
	 * @return The String from the property file for the key having the string
	 *         attributes specified in the param string.
	 */
	public static String getString(String name_key, String param1, String param2, String param3) {
		try {
			String pattern = internalGetString(BUNDLE, CLASSLOADER, name_key);
			String arguments[] = new String[3];
			arguments[0] = param1;
			arguments[1] = param2;
			arguments[2] = param3;
			String message = MessageFormat.format(pattern, arguments);
			return message;
		} catch (Exception exp) {
			return name_key + " " + param1 + " " + param2 + " " + param3;
		}
	}

	/**
	 * @param name_key
	 *            The key of the string in the property file.
	 * @return The String from the property file for the key having the string
	 *         attributes specified in the param string.
	 */
	public static String getString(String name_key, String param1, String param2, String param3, String param4) {
		try {
			String pattern = internalGetString(BUNDLE, CLASSLOADER, name_key);
			String arguments[] = new String[4];
			arguments[0] = param1;
			arguments[1] = param2;
			arguments[2] = param3;
			arguments[3] = param4;
			String message = MessageFormat.format(pattern, arguments);
			return message;
		} catch (Exception exp) {
			return name_key + " " + param1 + " " + param2 + " " + param3 + " " + param4;
		}
	}

	/**
	 * Get the image described by the given name.
	 * 
	 * @param resourceName
	 *            The resource name of the image (ex. "Folder.gif").
	 * @return The image associated with the given name or an error image
	 *         if the image could not be loaded.
	 */
	public static Image getImage(String resourceName) 
	{
		// This lookup is outside any try, so a missing key throws MissingResourceException instead
		// of yielding the error image. The looked-up value may carry a carving spec after the file
		// name.
		String imageName = PATH_NAME + internalGetString(BUNDLE, CLASSLOADER, resourceName);
		return createImageFromResource(imageName, CLASSLOADER);
	}

	/**
	 * Get the string value described by the given name.
	 * 
	 * @param name
	 *            The name of a string (ex. "Folder").
	 * @return The value of the given string.
	 */
	private static String internalGetString(String bundle_local, ClassLoader classLoader, String name) throws MissingResourceException {
		try {
			ResourceBundle rb = ResourceBundle.getBundle(bundle_local, Locale.getDefault());
			String value = rb.getString(name);
			return value;
		} catch (MissingResourceException mre) {
			throw mre;
		}
	}

	/**
	 * Creates an image from the resource.
	 * 
	 * @param name
	 *            Name of the resource.
	 * @return The loaded image or a default image.
	 */
	public static Image createImageFromResource(String name, ClassLoader classLoader) 
	{
		try {
  		// A space after the first character marks a carving spec "file x y width height". Example:
  		// "icons.gif 16 0 16 16" is the 16 by 16 region at (16, 0). Missing or non-numeric parts
  		// throw and end in the error image.
  		Rectangle r = null;
  		// Check to see if a carving is to be processed
  		if (name.indexOf(' ') > 0) {
  			r = new Rectangle();
  			StringTokenizer tok = new StringTokenizer(name);
  			name = tok.nextToken();
  			r.x = Integer.parseInt(tok.nextToken());
  			r.y = Integer.parseInt(tok.nextToken());
  			r.width = Integer.parseInt(tok.nextToken());
  			r.height = Integer.parseInt(tok.nextToken());
  		}
  
  		// If there is no carving to be done, treat this as a typical image
  		if (r == null) {
  			Image img = (Image) getFromCache(m_images, name);
  			if (img == null) {
  				// Failed loads are not cached, so a missing resource is looked up again on every
  				// call.
  				img = loadImageFromResource(name, classLoader);
  				if (img == null) {
  					return getErrorImage();
  				}
  
  				m_images.put(name, new SoftReference(img));
  			}
  
  			return img;
  		}
  
  		// Carving activated, check cache for carvable image
  		SmcImageCarver carver = (SmcImageCarver) getFromCache(m_carvers, name);
  		if (carver == null) {
  			Image img = loadImageFromResource(name, classLoader);
  			if (img == null) {
  				return getErrorImage();
  			}
  
  			// Only the master's producer is kept; regions are carved from it on demand.
  			carver = new SmcImageCarver(img.getSource(), name);
  			m_carvers.put(name, new SoftReference(carver));
  		}
  
  		// image has been carved at this point
  		Image img = carver.getCarvedImage(r.x, r.y, r.width, r.height);
  		return img;
    }

    catch(Exception ex) {
    	Debug.printStackTrace(ex);
    	return getErrorImage();
    }
	}

	/**
	 * Load the image from the resource.
	 * 
	 * @param name
	 *            Name of the resource.
	 */
	private static Image loadImageFromResource(String name, ClassLoader classLoader) throws Exception
	{
		InputStream in;
		if (classLoader != null) {
			in = classLoader.getResourceAsStream(name);
		} else {
			in = ClassLoader.getSystemResourceAsStream(name);
		}

		if (in != null) {
			try {
				in = new BufferedInputStream(in);
				// The whole resource is read into memory and then decoded by the toolkit.
				AgByteBuffer buf = new AgByteBuffer(in);
				byte b[] = buf.toByteArray();
				return Toolkit.getDefaultToolkit().createImage(b);
			} finally {
				// Closing the buffered wrapper also closes the underlying stream.
				in.close();
			}
		}
		
		// could not find resource
		return null;
	}

	/**
	 * Return the object belonging to the key from the cache or null if not
	 * found.
	 */
	private static Object getFromCache(HashMap cache, Object key) {
		// A cleared referent counts as a miss, and its entry is removed.
		SoftReference ref = (SoftReference) cache.get(key);
		if (ref != null) {
			Object value = ref.get();
			if (value != null) {
				return value; // we've found a cache hit
			}

			// free the entry for disposal
			cache.remove(key);
		}

		return null;
	}

	/**
	 * Builds a new 20 by 20 striped image on each call, using the same pattern as SmcImageCarver
	 * uses for failed loads.
	 */
	public static Image getErrorImage() 
	{
		int[] pixels;
		int width = 20;
		int height = 20;
		pixels = new int[width * height];

		int rowOffset = 0;
		for (int y = 0; y < height; ++y) {
			for (int x = y % 4; x < width; x += 4) {
				pixels[rowOffset + x] = -1;
			}
			// Must equal width so that each row offset lines up with the row start.
			rowOffset += 20;
		}
		
		MemoryImageSource source = new MemoryImageSource(width, height, ColorModel.getRGBdefault(), pixels, 0, width);
		return Toolkit.getDefaultToolkit().createImage(source);
	}
	
}
