package com.syrorio.des.impl.sourcecontrol;

import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.AgoUnrecoverableSystemException;
import com.syrorio.rt.util.Assert;
import com.syrorio.rt.util.MetaDataParser;
import com.syrorio.rt.util.MetaDataStreamer;
import com.syrorio.rts.rtsutil.WebBase;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

/**
 * A class for manipulating SilverStream source control data for a database.
 * The information is stored on the database's server.
 */
public class SCInfo
{
	/**
	 * Loads source control information for the database provided.
	 *
	 * @param w the web.
	 */
	public SCInfo(WebBase w) throws Exception
	{
		m_webbase = w;
		m_meta = getInfo(w);
		// A database counts as under source control only if the server block has a child whose
		// Name equals the web name exactly. The first match wins.
		if (m_meta == null)
			throw new AgoException("Database is not under source control: " + w.getName());

		m_attached = true;
	}

	/**
	 * Creates source control information for the database provided.
	 *
	 * @param w the web.
	 * @param newInfoMeta a meta-data block that has "hard-coded" values
	 *			to store with this database.
	 */
	public SCInfo(WebBase w, AgMetaData newInfoMeta) throws Exception
	{
		m_webbase = w;
		m_meta = newInfoMeta;
		// The block records where it is stored. It stays detached from the server block until
		// save.
		URL url = SCPrefs.getStorageURL(w);
		m_meta.setValue("URL", url.toString());
		m_attached = false;
	}

	/**
	 * Gets the SC info meta-data block.
	 */
	public AgMetaData getMeta()
	{
		return m_meta;
	}

	/**
	 * Saves any changes made to the source control information.
	 */
	public void save() throws Exception
	{
		if (m_webbase == null)
			return;

		URL serverURL = m_webbase.getHost().getURL();
		// The first save attaches this block to the cached server block. The whole server block is
		// then written, including the entries of other databases.
		if (!m_attached)
		{
			AgMetaData serverInfo = getServerInfo(serverURL);
			serverInfo.addChild(m_meta);
		}

		save(serverURL);
		m_attached = true;
	}

	/**
	 * Removes source control information from the database.
	 */
	public void removeFromSourceControl() throws Exception
	{
		Assert.isTrue(m_attached, "Database is not under source control.");

		// The entry is removed from the cached server block, which is then written back. After
		// this, getMeta returns null.
		m_meta.remove();
		URL serverURL = m_webbase.getHost().getURL();
		save(serverURL);
		m_meta = null;
		m_attached = false;
	}

	//
	// static helper methods
	//

	/**
	 * This is a static method that will give you the source control information
	 * for the database provided.  If the database is not under
	 * source control, then this method returns <code>null</code>.
	 */
	public static AgMetaData getInfo(WebBase w) throws Exception
	{
		URL serverURL = w.getHost().getURL();
		AgMetaData serverInfo = getServerInfo(serverURL);
		String name = w.getName();

		AgMetaData child = serverInfo.getFirstChild();
		for ( ; child != null; child = child.getNextMetaData())
		{
			if (name.equals(child.getStringValue("Name")))
				return child;
		}

		return null;
	}

	private static AgMetaData getServerInfo(URL serverURL) throws Exception
	{
		// Server blocks are cached by URL for the life of the class and never reloaded, so changes
		// made elsewhere are not seen.
		AgMetaData serverInfo = (AgMetaData)m_info.get(serverURL);
		if (serverInfo == null)
		{
			serverInfo = load(serverURL);
		}
		return serverInfo;
	}

	private static AgMetaData load(URL serverURL) throws Exception
	{
		// SC_PATH is absolute, so any path in serverURL is replaced by it.
		URL url = new URL(serverURL, SC_PATH);
		AgMetaData meta = loadMetaData(url);
		// A missing file (HTTP 404) yields an empty block that is cached, so the first save
		// creates the file.
		if (meta == null)
			meta = new AgMetaData();
		m_info.put(serverURL, meta);
		return meta;
	}

	private static AgMetaData loadMetaData(URL url) throws Exception
	{
		// we don't want a meta-data not-found exception
		try
		{
			return MetaDataParser.fromURL(url);
		}
		catch (AgoUnrecoverableSystemException ex)
		{
			if (ex.getStatus() == HttpURLConnection.HTTP_NOT_FOUND)
				return null;
			else
				throw ex;
		}
	}

	private static void save(URL serverURL) throws Exception
	{
		// This writes the cached block. It relies on getServerInfo having loaded this server
		// first, which both constructors' paths ensure.
		AgMetaData meta = (AgMetaData)m_info.get(serverURL);
		URL url = new URL(serverURL, SC_PATH);
		MetaDataStreamer.toURL(meta, url, null, 0);
	}

	//
	// private data members
	//

	private AgMetaData m_meta;
	private WebBase m_webbase;
	private boolean m_attached;

	private static Hashtable m_info = new Hashtable();
	private static final String SC_PATH = "/SilverStream/SC.meta";
}
