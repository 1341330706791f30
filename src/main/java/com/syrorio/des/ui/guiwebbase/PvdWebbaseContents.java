package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.AgoSecurityException;
import com.syrorio.rt.util.AgoTransientSystemException;
import com.syrorio.rt.util.AgoUnrecoverableSystemException;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.DataStore;
import com.syrorio.rts.rtsutil.RecursiveMDStore;

import java.net.URL;

/**
 * Webbase folder explorer whose folders load their contents from the server through
 * RecursiveMDStore.
 */
public class PvdWebbaseContents extends PvdLeftPaneSimple
{
	// ------------------------------------------------------------------------
	// Public constants
	// ------------------------------------------------------------------------

	public static final int RECURSE_LEVELS_DFLT = -1;
	public static final int SORT_META = 1;
	public static final int MUNGE_PACKAGES = 2;

	// ------------------------------------------------------------------------
	// Constructors
	// ------------------------------------------------------------------------

	public PvdWebbaseContents(boolean dataCanHaveChildren)
	{
		this(null, dataCanHaveChildren);
	}

	public PvdWebbaseContents(boolean dataCanHaveChildren, int recurseLevels, int options)
	{
		// The true passed here is overwritten just below.
		this(null, true);

		// Zero or negative values keep RECURSE_LEVELS_DFLT.
		if (recurseLevels > 0)
			m_recurseLevels = recurseLevels;

		mr_dataCanHaveChildren = dataCanHaveChildren;
		m_options = options;
	}

	/** Required constructor
	*	 @param parentCursor - the cursor
	*	 @param dataCanHaveChildren - if false, the tables folder does not
	* 	have any children
	*/
	public PvdWebbaseContents(DataCursor parentCursor, boolean dataCanHaveChildren)
	{
		super(parentCursor);

		mr_dataCanHaveChildren = dataCanHaveChildren;
	}

	public boolean allowsChildren(DataCursor cursor)
	{
		// if we don't allow children and it's the tables folder
		if ( !mr_dataCanHaveChildren && (PvdLeftPaneSimple.getType(cursor) == 11) )
			return false;

		return true;
	}

	public boolean gotoChild(DataCursor cursor) throws AgoSecurityException, 
													   AgoTransientSystemException, 
													   AgoUnrecoverableSystemException
	{
		if ( !allowsChildren(cursor) )
			return false;

		return super.gotoChild(cursor);
	}

	// ------------------------------------------------------------------------
	// Public methods
	// ------------------------------------------------------------------------

	/** Override to get child data store. Besides, we now also have to specify
	  * the number of levels that the children can recurse to
	  */
	public DataStore createChildDataStore(DataCursor cursor) throws AgoException
	{
		try {
			// Default gives 1 level and 2 for the objects folder; an explicit 3 gives 3 for every
			// folder.
			int recurseLevels = ( m_recurseLevels == RECURSE_LEVELS_DFLT ? 1 : m_recurseLevels );

			// The objects folder recurses two levels by default
			int type = PvdLeftPaneSimple.getType(cursor);

			if ( (type == 5) && (m_recurseLevels == RECURSE_LEVELS_DFLT) )
				recurseLevels = 2;

			URL url = (URL) super.getProperty( cursor, "URL" );

			int options = 0;
			// Translates this class's option bits into the helper's own constants.
			if ( (m_options & SORT_META) > 0 )
				options |= PvdWebbaseContentsHelper.SORT_META;
			if ( (m_options & MUNGE_PACKAGES) > 0 )
				options |= PvdWebbaseContentsHelper.MUNGE_PACKAGES;

			PvdWebbaseContentsHelper helper = new PvdWebbaseContentsHelper( options, cursor );
			DataStore ds = new RecursiveMDStore( url, cursor, helper, recurseLevels );
			// The store is attached to the cursor before it is returned.
			cursor.setChildDataStore( ds );
			return ds;
		}
		catch ( Exception ex ) {
			// m_messageDisplay is set only by initFiller, so that must run before any child store
			// is created.
			m_messageDisplay.displayError( ex, "An error occurred while trying to read the database contents from the server." );
			return null;
		}
	}
	
	/** Maps "Name" to the explorer label */
	public Object getProperty(DataCursor cursor, String name)
	{
		// Lets "Name" and "_AgExplorerLabel" always give the same value.
		if ( name.equals("Name") )
			name = "_AgExplorerLabel";

		return super.getProperty( cursor, name );
	}

	// ------------------------------------------------------------------------
	// Members		 
	// ------------------------------------------------------------------------
	
	// Set to false if the database info we read should not have children
	private boolean mr_dataCanHaveChildren;

	// Number of levels to go for the contents - default means 1
	private int m_recurseLevels = RECURSE_LEVELS_DFLT;

	// What to munge
	private int m_options;
}
