package com.syrorio.des.impl.sourcecontrol;

import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.Preferences;
import com.syrorio.rt.util.StringMisc;
import com.syrorio.rts.rtsutil.WebBase;
import com.syrorio.shr.codec.Base64Decoder;
import com.syrorio.shr.codec.Base64Encoder;
import com.syrorio.shr.codec.Base64FormatException;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * SCPrefs is an interface to SilverStream's preferences system used for keeping
 * source control settings of versioned databases.
 */
public class SCPrefs 
{
	public SCPrefs(WebBase webbase)
		throws Exception
	{
		m_webbase = webbase;
		
		m_meta = getWebBasePrefs(webbase);
		if (m_meta != null)
		{
			// SourceControl preferences exist for this database - we are editing them
			m_attached = true;
		}
		else
		{
			// Preferences do not exist, we must be creating them
			m_attached = false;
				
			m_meta = new AgMetaData();
	
			URL url = SCPrefs.getStorageURL(webbase);
			m_meta.setValue("URL", url.toString());
		}
	}
	
	/**
	 * Returns the source code control preferences object.
	 */
	public AgMetaData getMeta(){
		return m_meta;
	}
	
	/**
	 * Returns the stored property with the propName specified.
	 */
	public String getProperty(String propName)
	{
		return getMeta().getStringValue(propName);
	}
	
	
	/**
	 * Sets the property in the metadata.
	 */
	public void setProperty(String propName, String value)
	{
		getMeta().setProperty(propName, value);
	}
	
	/**
	 * Returns the password.
	 */
	public String getPassword()
	{
		String base64 = m_meta.getStringValue(META_PASSWORD);
		
		if (StringMisc.isEmpty(base64))
			return "";
		
		try
		{
			Base64Decoder decoder = new Base64Decoder(base64);
			return decoder.processString();
		}
		catch (Base64FormatException ex)
		{
			return "";
		}
	}
	
	public static final String META_PASSWORD = "Password";
	
	/**
	 * Saves the password.
	 */
	public void setPassword(String password)
	{
		Base64Encoder encoder = new Base64Encoder(password, false);
		String base64 = encoder.processString();
		m_meta.setValue(META_PASSWORD, base64);
	}
	
	/**
	 * Retrieves a preferences node matching the version control preferences
	 * for a specific database.
	 */
	private AgMetaData getWebBasePrefs(WebBase webbase) 
		throws Exception
	{
		AgMetaData prefs = Preferences.getPreferences("S_CONTROL");
		String url = getStorageURL(webbase).toString();
		
		for (AgMetaData child = prefs.getFirstChild(); child != null; child = child.getNextMetaData())
		{
			if (url.equalsIgnoreCase(child.getStringValue("URL")))
				return child;
		}
		
		return null;
	}
	
	/**
	 * Saves the preferences, first attaching them to the preferences tree if
	 * they are new.
	 */
	public void save()
	{
		if (!m_attached)
		{
			AgMetaData prefs = Preferences.getPreferences("S_CONTROL");
			
			prefs.addChild(m_meta);
			m_attached = true;
		}
	
		Preferences.savePreferences();
	}
	
	/***** STATIC METHODS *****/
	
	/**
	 * Return the URL of the preferences storage for the particular webbase.
	 */
	public static URL getStorageURL(WebBase webbase)
		throws java.net.MalformedURLException
	{
		String hostname = webbase.getHost().getName();
		
		// Prepend protocol
		if (!hostname.startsWith("http://") && !hostname.startsWith("https://"))
		{
			hostname = webbase.getURL().getProtocol() + "://" + hostname;
		}
		
		return new URL(hostname + "/" + webbase.getName() + "/");
	}
	
	/***** INSTANCE METADATA DATA MEMBERS *****/
		
	private AgMetaData m_meta;
	private WebBase m_webbase;
	private boolean m_attached;
}
