/*
 * Builds one explorer node for each row of a fixed table of folders under one WebBase, whose paths
 * come from URLLocs (tables, forms, views, objects, agents, pages). A row is skipped when its
 * exclusion keyword appears in the child parameter string. initFiller records the host, webbase,
 * child parameter and message display and finds the webbase's entry in the host metadata. It then
 * calls init to populate the nodes. Each node stores the properties that child stores read, such
 * as _AgHost, _AgWebBase, URL and Type. Child stores are created through PvdLeftPaneMetaData with
 * the same child parameter.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.gui.PvIC;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgiMessageDisplay;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.DataStore;
import com.syrorio.rt.util.Misc;
import com.syrorio.rt.util.TreeDataStore;
import com.syrorio.rts.rtsutil.Host;
import com.syrorio.rts.rtsutil.URLLocs;
import com.syrorio.rts.rtsutil.WebBase;

import java.util.Hashtable;

/**
 * Explorer node listing the top-level folders of a WebBase
 */
public class PvdLeftPaneSimple extends TreeDataStore implements PiFiller 
{
	// -------------------------------------------------------------------------
	// Constants
	// -------------------------------------------------------------------------

	public static final String SMALL_IMAGES = "SmallImages";
	/**
	 * Exclusion keywords, found as substrings of the child parameter by hasChildParam.
	 */
	public static final String EXCLUDE_TABLES = "NoTables";
	public static final String EXCLUDE_FORMS = "NoForms";
	public static final String EXCLUDE_VIEWS = "NoViews";
	public static final String EXCLUDE_MEDIA = "NoMedia";
	public static final String EXCLUDE_OBJECTS = "NoObjects";
	public static final String EXCLUDE_PAGES = "NoPages";

	public static final String EXCLUDE_IMAGES = "NoImages";
	public static final String EXCLUDE_SOUNDS = "NoSounds";
	public static final String EXCLUDE_JARS = "NoJars";
	public static final String EXCLUDE_JAVA_BEANS = "NoJavaBeans";
	public static final String EXCLUDE_GENERAL = "NoGeneral";

	// -------------------------------------------------------------------------
	// Members
	// -------------------------------------------------------------------------

	private static String[] EXCLUSIONS = 
	{
		EXCLUDE_TABLES,
		EXCLUDE_FORMS,
		EXCLUDE_VIEWS,
		EXCLUDE_MEDIA,
		EXCLUDE_OBJECTS,
		EXCLUDE_PAGES
	};

	/**
	 * Pairs a child folder Name under the Type 5 node with the keyword that removes it; init loads
	 * these pairs into a Hashtable keyed by folder name.
	 */
	private static String[][] MEDIA_EXCL_MAP =
	{
		{ 	  	
			"Images", 
			EXCLUDE_IMAGES 
		},
		{ 		
			"Sounds", 
			EXCLUDE_SOUNDS 
		},
		{ 		
			"Jars", 
			EXCLUDE_JARS 
		},
		{ 		
			"JavaBeans", 
			EXCLUDE_JAVA_BEANS 
		},
		{ 		
			"General", 
			EXCLUDE_GENERAL 
		}
	};

	private Host m_host;
    private WebBase m_webbase;

    private boolean m_smallImages;

    // List of (top-level) arguments specific to this class
    private Object m_childParam;

    // Meta data associated with this webbase
    protected AgMetaData m_webbaseMeta;

	protected AgiMessageDisplay m_messageDisplay;

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	public PvdLeftPaneSimple()
	{
		this(null);
	}

	/** Required constructor */
	public PvdLeftPaneSimple(DataCursor parentCursor)
	{
		super(parentCursor);
	}

	// -------------------------------------------------------------------------
	// PiFiller methods
	// -------------------------------------------------------------------------

	public void initFiller(Host host, WebBase webbase, Object param, Object childParam, AgiMessageDisplay messageDisplay) throws Exception
	{
		m_messageDisplay = messageDisplay;
		m_childParam = childParam;
		m_host = host;
		m_webbase = webbase;
		
		AgMetaData hostMeta = m_host.getMetaData ();
		// The webbase's metadata is the host child whose Name equals the webbase name;
		// m_webbaseMeta is null if none matches.
		m_webbaseMeta = hostMeta.findChild (null, "Name", webbase.getName ());
		
		// init relies on m_host, m_webbase and m_childParam being set above.
		init();
	}

	private void init() throws Exception
	{
		boolean smallImages = hasChildParam ( SMALL_IMAGES );

		PvIC IC = GuiWebBaseResources.getIC();

		// Icon indices into the resource image set; three of them depend on smallImages.
		int data = 44;
		int form = 31;
		int view = 32;
		int appobj = (smallImages ? 39 : 47);
		int os = (smallImages ? 46 : 46);
		int pages = (smallImages ? 35 : 45);

		// Each row holds label, path relative to the webbase URL, icon, explorer control class,
		// control data and Type code; these six values are copied onto the node below.
		Object[][] entries =
		{
			{
				GuiWebBaseResources.getString( 15 ), 
				URLLocs.TABLES_REL_PATH,
				IC.getImage(data), 
				"com.syrorio.des.ui.explorer.PvcMDTViewTables",
				null,
				Misc.getInteger( 11 ),
				Misc.MINUS_ONE
			},
			
			{
				GuiWebBaseResources.getString( 16 ), 
				URLLocs.FORMS_REL_PATH,
				IC.getImage(form), 
				"com.syrorio.des.ui.explorer.PvcMDTViewSimple",
				Misc.getInteger ( 1 ),
				Misc.getInteger( 1 ),
				Misc.MINUS_ONE
			},
			
			{
				GuiWebBaseResources.getString( 17 ), 
				URLLocs.VIEWS_REL_PATH,
				IC.getImage(view),
				"com.syrorio.des.ui.explorer.PvcMDTViewSimple",
				Misc.getInteger ( 2 ),
				Misc.getInteger( 2 ),
				Misc.MINUS_ONE
			},
			
			{
				GuiWebBaseResources.getString( 18 ),
				URLLocs.OBJECTS_REL_PATH,
				IC.getImage(os),
				"com.syrorio.des.ui.explorer.PvcMDTViewObject",
				null,
				Misc.getInteger( 5 ),
				Misc.MINUS_ONE
			},
			
			{
				GuiWebBaseResources.getString( 20 ),
				URLLocs.AGENTS_REL_PATH,
				IC.getImage(appobj),
				"com.syrorio.des.ui.explorer.PvcMDTViewAgents",
				null,
				Misc.getInteger( 3 ),
				Misc.MINUS_ONE
			},
			
			{
				GuiWebBaseResources.getString( 21 ),
				URLLocs.PAGES_REL_PATH,
				IC.getImage(pages),
				"com.syrorio.des.ui.explorer.PvcMDTViewSimple",
				Misc.getInteger ( 4 ),
				Misc.getInteger( 4 ),
				Misc.MINUS_ONE 
			}
		};

        // Each insertAfter places the new node after the current one, so nodes keep table order.
        DataCursor cursor = getCursor();

		int numExcluded = 0;

		// Row i is skipped when the child parameter contains EXCLUSIONS[i], so the two arrays are
		// paired only by position and must keep the same length and order; e.g. "NoForms,NoPages"
		// drops rows 1 and 5.
		for (int index = 0; index < entries.length; ++index)
		{
			// Don't put in this item if it's excluded
			if ( !hasChildParam (EXCLUSIONS[index]) )
			{
				cursor.insertAfter();

				// Child "containers" will need these properties
				cursorSetProperty(cursor, "_AgHost", m_host);
				cursorSetProperty(cursor, "_AgWebBase", m_webbase);
				cursorSetProperty(cursor, "Name", entries[index][0]);
				cursorSetProperty(cursor, "_AgExplorerLabel", entries[index][0]);
				// URL is the webbase URL joined with the row's relative path by
				// AGC.buildRelativeUrl.
				cursorSetProperty (cursor, "URL", AGC.buildRelativeUrl (m_webbase.getURL (), (String)entries[index][1]));
				cursorSetProperty(cursor, "Image", entries[index][2]);
				cursorSetProperty(cursor, "_AgExplorerControl", entries[index][3]);
				// Rows with null control data, such as the tables row, leave this property unset
				// because cursorSetProperty ignores nulls.
				cursorSetProperty(cursor, "_AgExplorerControlData", entries[index][4]);
				cursorSetProperty(cursor, "Type", entries[index][5]);
				cursorSetProperty(cursor, "Content-Type", "text/x-silver-dir");

				// Type 5 marks the row whose child folders are filtered against MEDIA_EXCL_MAP.
				if (((Integer)entries[index][5]).intValue() == 5)
				{
					// Drop excluded media folders and mark the rest as directories
					Hashtable hashExcls = new Hashtable();
					int i;

					for (i=0; i < MEDIA_EXCL_MAP.length; ++i)
						hashExcls.put(MEDIA_EXCL_MAP[i][0], MEDIA_EXCL_MAP[i][1]);

					boolean more = true;
					String  name;
					String  excl;

					DataCursor curr = cursor.copyCursor();
					DataCursor curr2 = cursor.copyCursor();

					if (curr.gotoChild())
					{
						do
						{
							// Found a folder containing the media types
							name = (String)curr.getProperty("Name");
							
							excl = (String) hashExcls.get(name); 
							// A folder is removed only if its Name is in the map and that map
							// keyword is in the child parameter; unmapped names are always kept.
							if ( (excl != null) && hasChildParam (excl) )
							{
								// Delete it if it's excluded.
								curr2 = curr.copyCursor();
								// curr advances before the copy is deleted, so the walk continues
								// from the next sibling rather than from a removed node; more
								// turns false after the last child.
								more =  curr.gotoNext();
								curr2.delete();
							}
							else {
								// Kept folders get the same directory content type as the
								// top-level nodes.
								cursorSetProperty(curr, 
								"Content-Type", 
								"text/x-silver-dir");
								more = curr.gotoNext();
							}
						} while (more);
					}
				}
			} // if not excluded
			else
				++numExcluded;
		}
	}

	private void cursorSetProperty(DataCursor cursor, String property, Object value)
	{
		// A null value leaves the property unset instead of storing null.
		if (value != null)
			cursor.setProperty(property, value);
	}
	
	public DataStore createChildDataStore(DataCursor cursor) throws AgoException
	{
		// Every folder's child store comes from PvdLeftPaneMetaData, given this store, the cursor,
		// and the same child parameter and message display.
		return PvdLeftPaneMetaData.createChildDataStore( this, cursor, m_childParam, m_messageDisplay );
	}

	private boolean hasChildParam (String s)
	{
		return( (m_childParam instanceof String) && (((String)m_childParam).indexOf(s) >= 0) );
	}

	/** Returns the node's "Type" property, or -1 if it is not set */
	public static int getType(DataCursor cursor)
	{
		Object obj = cursor.getProperty( "Type" );

		if ( !(obj instanceof Integer) )
			return -1;

		return ((Integer)obj).intValue();
	}

}
