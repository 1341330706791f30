/*
 * Wraps a host's webbases metadata as a data store in which every row can have children, and each
 * child store is loaded from a URL built from the host URL, the row's Name and the folder path. A
 * sort requested here is applied to the root at once and remembered, so child stores created later
 * get the same order.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.DataStore;
import com.syrorio.rt.util.MetaDataStore;
import com.syrorio.rts.rtsutil.Host;

import java.net.URL;

public class ServerContentsDataStore extends MetaDataStore
{
	public ServerContentsDataStore(Host host, String folder) throws AgoException
	{
		super(host.getCopyOfWebbasesMetaData(), null);
		m_host = host;
		m_path = folder;
	}

// ---------------------------------------------------------------------------
// ------------------------- VIRTUAL ADJUSTS ---------------------------------
// ---------------------------------------------------------------------------

	public boolean allowsChildren(DataCursor parent)
	{
		return true;
	}

// ---------------------------------------------------------------------------
// ------------------------- VIRTUAL ADJUSTS ---------------------------------
// ---------------------------------------------------------------------------

	public DataStore createChildDataStore(DataCursor parent) throws AgoException
	{
		try
		{
			String webBaseName = (String)parent.getProperty("Name");
			// With Name "docs" and folder "/images" this resolves to "/docs/images"; the leading
			// slash replaces any path already on the host URL.
			URL url = new URL(m_host.getURL(), "/"+webBaseName+m_path);
			MetaDataStore ds;
			ds = new MetaDataStore(url, parent);

			if(m_mustSort)
				ds.sort(m_sortPropName);

			setChildDataStore(parent, ds);
			return ds;
		}
		catch(Exception ex)
		{
			throw new AgoException(ex,"Could not create the child data store.");
		}
	}

	public void sort(String propertyName)
	{
		// Remembered so child stores created after this call are sorted too.
		m_mustSort = true;
		m_sortPropName = propertyName;

		AgMetaData root = getRoot();
		AgMetaData.sortChildren(root, propertyName, true);
	}

	private Host m_host;
	private String m_path;
	private boolean m_mustSort;
	private String m_sortPropName;
}
