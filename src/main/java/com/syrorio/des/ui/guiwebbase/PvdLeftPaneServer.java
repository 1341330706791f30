/*
 * Fills an explorer tree with one node per child of the server metadata given to initFiller,
 * labelled with that child's Name. Each node's other properties are worked out on demand from that
 * label. initFiller stores the metadata and child parameter and then calls reload, which rebuilds
 * the nodes from the stored metadata. deleteSelected removes a child from the same metadata and
 * reloads. getProperty resolves URL through the host named by the label and names
 * PvdLeftPaneWebBase as the class for children, while createChildDataStore hands child creation to
 * PvdLeftPaneMetaData.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.gui.PvIC;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgiMessageDisplay;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.DataStore;
import com.syrorio.rt.util.TreeDataStore;
import com.syrorio.rt.util.TreeNode;
import com.syrorio.rts.rtsutil.Host;
import com.syrorio.rts.rtsutil.WebBase;

// ----------------------------------------------------------------------------
// Explorer stuff
// ----------------------------------------------------------------------------
/**
 * A top-level explorer which lists the configured servers
 */
public class PvdLeftPaneServer extends TreeDataStore implements PiFiller
{
	// ------------------------------------------------------------------------
	// Constants
	// ------------------------------------------------------------------------

	public static final String SMALL_IMAGES = "SmallImages";

	// ------------------------------------------------------------------------
	// Constructors
	// ------------------------------------------------------------------------

	public PvdLeftPaneServer()
	{
		super(null);
	}

	// ------------------------------------------------------------------------
	// Public methods
	// ------------------------------------------------------------------------

	public void initFiller(Host host, WebBase webbase, Object param, Object childParam, AgiMessageDisplay messageDisplay) throws AgoException
	{
		// For servers storage, param == m_serversOrig
		m_serversOrig = (AgMetaData)param;
		m_childParam = childParam;

		m_messageDisplay = messageDisplay;
       
		// reload reads m_serversOrig, so it must be assigned above before this call.
		reload();
	}

	public void reload() throws AgoException
	{
		// Nodes are listed from m_servers, a clone of the stored metadata; deleteSelected edits
		// m_serversOrig and then reloads, so the clone is taken again after each edit.
		m_servers = (AgMetaData)m_serversOrig.clone();
 
		// Clean the tree
        try
        {
			TreeNode root = getRoot();
            TreeNode node;

            // Every existing child of the root is removed first, so repeated reloads do not pile
            // up duplicate server nodes.
            while ((node = root.getHead()) != null)
                node.remove();

			DataCursor cursor = getCursor();

            AgMetaData child;            
            for (child = m_servers.getFirstChild(); child != null; child = child.getNextMetaData())
            {
                // Each pass inserts one node and stores only its label; with three servers, three
                // nodes are inserted in metadata order.
                cursor.insertAfter();
                cursor.setProperty("_AgExplorerLabel", child.getProperty("Name"));
            }
        }
        catch (Throwable e) {
        	// Any failure, checked or not, is rethrown as an AgoException built with this
        	// package's resource set.
        	AgoException.rethrow (e, GuiWebBaseResources.getIC (), 69);
        }		
	}

	/**
	 * The nested lookups call this method again, so URL resolves through _AgHost, which reads the
	 * stored _AgExplorerLabel.
	 */
	public Object getProperty(DataCursor cursor, String name)
	{
		if (name.equals("Image"))
		{
			if ( hasChildParam (SMALL_IMAGES) )
				return m_IC.getImage(16);
			else
				return m_IC.getImage(2);
		}	

		if (name.equals("URL"))
		{
			Host host = (Host) getProperty(cursor, "_AgHost");
			// A label naming no known host gives null here rather than an exception, because the
			// _AgHost branch swallows AgoException.
			if ( host == null )
				return null;			

			return host.getURL();
		}

		if (name.equals("_AgHost"))
		{
			try {
				String hname = (String) getProperty(cursor, "_AgExplorerLabel");
				if ( hname == null )
					return null;

				return Host.fromName( hname );
			}
			catch ( AgoException e ) {
				return null;
			}
		}

		if (name.equals("_AgExplorerChild"))
		{
			return "com.syrorio.des.ui.guiwebbase.PvdLeftPaneWebBase";			
		}
		
		if ( name.equals ("_AgExplorerChildData") )
			return null;
			
		// Name is served from the stored label, the only per-node value reload sets.
		if (name.equals("Name"))
			return super.getProperty( cursor, "_AgExplorerLabel" );

		return super.getProperty(cursor, name);
	}

	public boolean allowsChildren(DataCursor cursor)
	{
		return true;
	}

	public DataStore createChildDataStore (DataCursor cursor) throws AgoException
	{
		// A cursor on no node yields no child store.
		if ( cursor.getObject() == null )
			return null;
			
		// When creating a data store for this explorer
		if (m_createChildDataStoreFlag)
		{
			// Tell PvdLeftPaneMetaData to display its errors while
			// the child data store is created.
			PvdLeftPaneMetaData.setDisplayErrorsFlag (true);
		}

		DataStore childDS = PvdLeftPaneMetaData.createChildDataStore (this, cursor, m_childParam, m_messageDisplay);

		// Reset after creation, so errors from later creations are not displayed because of this
		// call.
		PvdLeftPaneMetaData.setDisplayErrorsFlag (false);

		return childDS;
	}

	public void setCreateChildDataStoreFlag (boolean flag)
	{
		m_createChildDataStoreFlag = flag;
	}

	public void deleteSelected (String name) throws AgoException {
		// Looks the server up by Name in the stored metadata; an unknown name leaves the tree
		// untouched.
		AgMetaData server = m_serversOrig.findChild (null, "Name", name);

		if (null == server) { return; }

		server.remove ();

		// Rebuilds from m_serversOrig. m_childParam is kept, so options such as SmallImages
		// still apply after a delete.
		reload ();
	}

	// ------------------------------------------------------------------------
	// Private methods
	// ------------------------------------------------------------------------
    
	private boolean hasChildParam (String s)
	{
		// True only when the child parameter is a String containing s anywhere, e.g. "NoTables
		// SmallImages" matches SmallImages; null or non-String parameters match nothing.
		return( (m_childParam instanceof String) && (((String)m_childParam).indexOf(s) >= 0) );
	}

	// ------------------------------------------------------------------------
	// Members
	// ------------------------------------------------------------------------

	private AgMetaData m_servers;
	private AgMetaData m_serversOrig;
	private Object m_childParam;
	private AgiMessageDisplay m_messageDisplay;	
	/**
	 * When true, createChildDataStore turns on PvdLeftPaneMetaData's error display for the
	 * creation.
	 */
	private boolean m_createChildDataStoreFlag = false;

	private static PvIC m_IC = GuiWebBaseResources.getIC();
}
