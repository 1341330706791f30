/*
 * Abstract base for a settings profile stored as properties in Resources/smc.props under the
 * application root. Subclasses supply the defaults and copy values between their own fields and
 * the shared Properties object. getSMCProfileManager layers the file over the defaults and then
 * pushes the values into the settings. saveSMCProfileManager pulls the settings back into the
 * Properties object and writes it out. Call the load first, because saving uses the Properties
 * object that loading creates.
 */
package com.syrorio.srvtools.smc.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

public abstract class SMCProfileManager
{
	// Private Variables
	private String propertiesFilename;
	private String propertiesDescription;
	
	protected Properties properties = null;

	// Debug Variables
	private static final boolean DEBUG_ON = false;
	private static final boolean TRACE_ON = false;
	
	static final String THIS = "SMCProfileManager";

	/**
	 * The description becomes the header comment that Properties.store writes when saving.
	 */
	protected SMCProfileManager(String filename, String description)
	{
		propertiesFilename = filename;
		propertiesDescription = description;
	}

	/**
	 * Sets all of the default properties
	 * 
	 * @param defaults The default properties
	 */
	protected abstract void setDefaults(Properties defaults);

	/**
	 * Called at the end of every load, even when the file is missing or unreadable, in which case
	 * only the defaults are visible.
	 */
	protected abstract void updateSettingsFromProperties();

	/**
	 * Called first in save, so the properties hold the current settings before they are written.
	 */
	protected abstract void updatePropertiesFromSettings();
	
	protected void  getSMCProfileManager()
	{
		// Values from the file override these defaults on lookup. Properties.store writes only
		// entries held in the outer object, so a default is saved only if the file or
		// updatePropertiesFromSettings set it explicitly.
		Properties defaultProperties = new Properties();
		setDefaults(defaultProperties);
		properties = new Properties(defaultProperties);

		FileInputStream in = null;
		BufferedInputStream bufferedInputStream = null;

		// Any failure, including a missing file, is swallowed, which leaves the defaults in
		// effect.
		try
		{
			// Example: a root of "/opt/x" gives "/opt/x/Resources/smc.props".
			String application_root = SMCConstants.getApplicationRoot();
			File props =
				new File(
					application_root
						+ File.separatorChar
						+ "Resources"
						+ File.separatorChar
						+ SMCConstants.PROPS_FILE);
			in = new FileInputStream(props);

			bufferedInputStream = new BufferedInputStream(in);
			properties.load(bufferedInputStream);
			for (Enumeration enumeration = properties.propertyNames();
				enumeration.hasMoreElements();
				)
			{
				String sProp = (String) enumeration.nextElement();
			}
		}
		catch (FileNotFoundException fnfe)
		{
		}
		catch (IOException ioe)
		{
		}
		catch (Exception e) 
		{
		}
		
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException ioe)
				{
				}
			}
			
			if (bufferedInputStream != null)
			{
				try
				{
					bufferedInputStream.close();
				}
				catch (IOException ioe)
				{
				}
			}
		}

		// Runs outside the try block, so settings are applied whether or not the file loaded.
		updateSettingsFromProperties();
	}
	
	protected void  saveSMCProfileManager() 
	{
		updatePropertiesFromSettings();

		FileOutputStream out = null;
		BufferedOutputStream bufferedOutputStream = null;

		try
		{
			String application_root = SMCConstants.getApplicationRoot();
			File props = 
				new File(application_root 
						+ File.separatorChar 
						+ "Resources" 
						+ File.separatorChar 
						+ SMCConstants.PROPS_FILE);

			// Opening the output stream replaces the file's existing contents.
			out = new FileOutputStream(props);
			bufferedOutputStream = new BufferedOutputStream(out);
			// Properties.store writes the description and a timestamp as comment lines, followed
			// by one key=value line per entry.
			properties.store(out, propertiesDescription);
			properties.propertyNames();
		}
		catch (Exception e)
		{
		}
		
		finally
		{
			if (out != null)
			{
				try
				{
					out.close();
				}
				catch (IOException ioe)
				{
				}
			}
			
			if (bufferedOutputStream != null)
			{
				try
				{
					bufferedOutputStream.close();
				}
				catch (IOException ioe)
				{
				}
			}
		}
	}
	
	// Private Methods

	private void dp(String s)
	{
		Debug.println("SMCProfileManager---" + s);
	}
	
}
