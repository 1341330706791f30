/*
 * Lists the webbases of one host as explorer nodes, labelled and sorted by Name, with
 * PvdLeftPaneSimple named as the class for each node's children. initFiller stores the child
 * parameter and message display and passes the host to the inherited setInfo. It then calls
 * reload, which takes the host's webbases metadata copy and loads it with initStore. getProperty
 * derives URL from the WebBase found by label through m_host. The OnlyWebbases keyword in the
 * child parameter turns every node into a leaf.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.gui.PvIC;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgiMessageDisplay;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.AgoSecurityException;
import com.syrorio.rt.util.AgoTransientSystemException;
import com.syrorio.rt.util.AgoUnrecoverableSystemException;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.DataStore;
import com.syrorio.rts.rtsutil.Host;
import com.syrorio.rts.rtsutil.WebBase;

/**
 * The Webbase Icon in the explorer
 */
public class PvdLeftPaneWebBase extends PvdLeftPaneMetaData implements PiFiller
{
	// -------------------------------------------------------------------------
	// Constants
	// -------------------------------------------------------------------------

	public static final String ONLY_WEBBASES = "OnlyWebbases";
	public static final String SMALL_IMAGES = "SmallImages";

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	public PvdLeftPaneWebBase()
	{
		super(null);
	}

	// -------------------------------------------------------------------------
	// PiFiller methods
	// -------------------------------------------------------------------------

	public void initFiller(Host host, WebBase webbase, Object param, Object childParam, AgiMessageDisplay messageDisplay) throws AgoException
	{
		// Host must be specified
		// Webbase need not be specified

		m_messageDisplay = messageDisplay;
		m_childParam = childParam;

		// Sets the inherited host that reload and the _AgWebBase lookup use; the webbase argument
		// is not passed on.
		super.setInfo(host, null);

		// Load up the leaf nodes.
		reload();
	}

	void reload() throws AgoException 
	{
		try {
			AgMetaData meta = m_host.getCopyOfWebbasesMetaData();
			// Sorting before initStore fixes the node order by Name.
			meta.sortChildren("Name");
			initStore(meta);
		}
		catch (Throwable e) {
			// Any failure is rethrown as an AgoException whose message carries the host name.
			AgoException.rethrow (e, GuiWebBaseResources.getIC (), 68, m_host.getName ());
		}
	}

	public Object getProperty(DataCursor cursor, String name)
	{
		if ( name.equals("_AgExplorerLabel") )
		{
			return super.getProperty(cursor, "Name");
		}	

		if (name.equals("URL"))
		{
			// URL chains through _AgWebBase, which reads the label; if that lookup fails or finds
			// nothing, URL is null.
			WebBase wb = (WebBase) getProperty(cursor, "_AgWebBase");
			if ( wb == null )
				return null;

			return wb.getURL();
		}

		if (name.equals("Image"))
		{
			if ( hasChildParam (SMALL_IMAGES) )
				return m_IC.getImage(17);
			else
				return m_IC.getImage(3);
		}			

		if (name.equals("_AgExplorerChild"))
		{
			return "com.syrorio.des.ui.guiwebbase.PvdLeftPaneSimple";
		}
		
		if ( name.equals ("_AgExplorerChildData") )
			return null;
		
		if (name.equals("_AgWebBase"))
		{
			String wbname = (String) getProperty(cursor, "_AgExplorerLabel");
			try {
				if ( wbname == null )
					return null;

				return m_host.getWebbase(wbname);
			}
			catch (AgoException e) {
				return null;
			}
		}
		
		// Webbase nodes name no explorer control class.
		if (name.equals("_AgExplorerControl"))
			return null;

		return super.getProperty(cursor, name);
	}

	/**
	 * Only descends when children are allowed.
	 */
	public boolean gotoChild(DataCursor cursor) throws AgoSecurityException,AgoTransientSystemException,AgoUnrecoverableSystemException
	{
		// Checking allowsChildren first keeps nodes from being descended into when OnlyWebbases is
		// set.
		if ( allowsChildren(cursor) )
			return super.gotoChild(cursor);
		else
			return false;
	}
	
	public boolean allowsChildren(DataCursor cursor)
	{
		if ( hasChildParam( ONLY_WEBBASES ) )
			return false;

		return super.allowsChildren(cursor);
	}
	
	public DataStore createChildDataStore(DataCursor cursor) throws AgoException
	{
		// Uses the inherited createChildDataStore with this store as parent, passing the child
		// parameter and message display on.
		return createChildDataStore( this, cursor, m_childParam, m_messageDisplay );
	}

	private boolean hasChildParam (String s)
	{
		// Substring test, e.g. "OnlyWebbases SmallImages" matches both keywords; a null or
		// non-String parameter matches nothing.
		return( (m_childParam instanceof String) && (((String)m_childParam).indexOf(s) >= 0) );
	}

	// -------------------------------------------------------------------------
	// Members
	// -------------------------------------------------------------------------

	// Icons
    private PvIC m_IC = GuiWebBaseResources.getIC();

	// List of (top-level) arguments specific to this class
	private Object m_childParam;
    
	// Parameter to be passed down
	protected AgiMessageDisplay m_messageDisplay;

	private boolean m_securityAppended;

	private static final String SECURITY_OBJECT = "Security";
}
