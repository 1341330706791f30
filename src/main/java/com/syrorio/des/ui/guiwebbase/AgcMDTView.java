/*
 * Builds a searchable tree view over a RecursiveMDStore. The store is wrapped in a
 * MetaDataStoreFilter, and every cursor the tree shows comes from that filtered store. Setup runs
 * through initControl: initDeferred stores the base URL and passed data, then init lets the
 * subclass use the data, resolves the entry URL, and builds the store from either preset metadata
 * or that URL. It then hands the filtered root cursor and the view format to the superclass.
 * Expansion and selection can be recorded with TViewStateHelper and reapplied after
 * reloadDataStore rebuilds the store. Deleting removes each deletable selected item's URL and its
 * associated URLs, then clears caches, the node and breakpoints.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.des.impl.debugger.BreakpointManager;
import com.syrorio.rt.form.AgcView;
import com.syrorio.rt.form.AgoRowEnumerator;
import com.syrorio.rt.gui.GC;
import com.syrorio.rt.gui.PvIC;
import com.syrorio.rt.tview.AgoBandFormatBase;
import com.syrorio.rt.tview.AgoViewFormat;
import com.syrorio.rt.tview.TView;
import com.syrorio.rt.tview.TViewRow;
import com.syrorio.rt.tview.TViewStateHelper;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgiMetaStreamFilter;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.AgoHTTPHelper;
import com.syrorio.rt.util.AgoHTTPStatusException;
import com.syrorio.rt.util.AgoRowCursor;
import com.syrorio.rt.util.AgoURLHelper;
import com.syrorio.rt.util.Assert;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.MetaDataStoreFilter;
import com.syrorio.rt.util.TreeNode;
import com.syrorio.rts.rtsutil.DesObjectInfoHelper;
import com.syrorio.rts.rtsutil.RecursiveMDStore;
import com.syrorio.rts.rtsutil.RecursiveMDStoreInterface;
import com.syrorio.shr.util.CompileCache;

import java.awt.Color;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.MalformedURLException;
import java.net.URL;

/** <p>Control class for handling directory trees.  Builds a TView
    directory tree out of a RecursiveMDStore data store.
    Provides methods for recording the expansion state of the
    tree so that it may be restored.
    Also includes the capability to filter out files/directories
    from the display. </p>*/

public abstract class AgcMDTView extends AgcView implements RecursiveMDStoreInterface
                                                          , KeyListener
{
    public static final boolean DEBUG = false;

    public static final Color textColor = new Color(44, 84, 124);

    /**
     * Status codes for canDeleteSelectedObjects; deleteSelectedObjects acts only on ALL or SOME,
     * so NONE makes it return without deleting anything.
     */
    public static final int DEL_STATUS_ALL_DELETABLE = 0x01;
    public static final int DEL_STATUS_SOME_DELETABLE = 0x02;
    public static final int DEL_STATUS_NONE_DELETABLE = 0x03;

    //////////////////////////////////////////////////////////////////
    //                      Protected Members                       //
    //////////////////////////////////////////////////////////////////

    protected PvIC m_IC;
    /**
     * Unfiltered store created in init; reloadDataStore re-initialises this same object rather
     * than replacing it.
     */
    protected RecursiveMDStore	m_dataStore;
    /**
     * Filtered view of m_dataStore built once in init with the filter current at that moment; the
     * tree root and all selection cursors come from here.
     */
    protected MetaDataStoreFilter	m_filterStore;
    protected URL		m_baseURL;
    protected        AgiMetaStreamFilter  m_filter;

    //////////////////////////////////////////////////////////////////
    //                     Private Members                          //
    //////////////////////////////////////////////////////////////////
    private URL		m_entryURL;
    /**
     * When set through setMetaData before init, the store is built from this in-memory metadata
     * instead of fetching m_entryURL, both in init and in reloadDataStore.
     */
    private AgMetaData	m_metaData;
    private boolean	m_initDone;
    private Image	m_backgroundImage;
    private Object	m_data;
    private boolean	m_flat;

    private DataCursor  m_leftPaneCursor;
    protected AgoViewFormat m_viewFormat;
  
    /**
     * Passed to RecursiveMDStore only when it is built from the entry URL; the metadata
     * constructor does not take it.
     */
    protected int m_recurseLevels;

    public AgcMDTView()
    {
	this(1, null);
    }
    public AgcMDTView(int recurseLevels)
    {
	this(recurseLevels, null);
    }
    //////////////////////////////////////////////////////////////////
    //                      Methods                                 //
    //////////////////////////////////////////////////////////////////
    
    public AgcMDTView(AgiMetaStreamFilter filter)
    {
        this(1 , filter);
    }

    /**
     * Every other constructor delegates here, defaulting to one recursion level and a null filter.
     */
    public AgcMDTView(int recurseLevels , AgiMetaStreamFilter filter)
    {
        m_recurseLevels = recurseLevels;
        m_filter = filter;
        
        getTView().setSearchable(true);
        
        addKeyListener(this);
    }

    public void keyPressed(KeyEvent e) {}
    public void keyTyped(KeyEvent e) {}
    public void keyReleased(KeyEvent e) {}
    
    /**
     * Only takes effect if called before init, because init reads m_filter once when creating
     * m_filterStore and reloadDataStore does not rebuild it.
     */
    public void setFilter(AgiMetaStreamFilter filter)
    {
	m_filter = filter;
    }
    protected void initSubclass(Object data) throws AgoException
    {
    }
	
    /**
     * Fails the assertion unless setViewFormat ran first; subclasses that override this avoid the
     * check.
     */
    protected AgoViewFormat getViewFormat() throws Exception
    {
	Assert.isNonNull(m_viewFormat, 
	    		 "Must EITHER override getViewFormat() " +
	    		 "or call setViewFormat()");
	return m_viewFormat;
    }
	
    /** Path of the starting data item, resolved relative to the base URL.
     * Returning null makes the base URL itself the starting point. */
    protected String getMetaURLString() 
    {
	return null;
    }
    
    /**
     * Called only from init, after initSubclass, so subclasses can build the relative path from
     * state set there.
     */
    protected URL createURL() throws MalformedURLException
    {
	String urlString = getMetaURLString();
		
	if( urlString != null )
	{
	    return AGC.buildRelativeUrl(m_baseURL, urlString);
	}
	else
	{
	    return m_baseURL;
	}
    }
	
    /** Default impl is a no-op.  Not in init() because
 may be called multiple times with reloadDataStore() */
    protected void dataStoreCreated() throws Exception
    {
    }
    /** Should we sort the nodes by name?  Defaults to true */
    protected boolean sortData()
    {
	return true;
    }
    protected void tviewCreated()
    {

    }
    public Object getPropertyProxy(DataCursor cursor, String name)
    {
	return null;
    }
	
    /**
     * Store callback applied to each loaded tree; children are sorted by their Name property
     * unless sortData returns false.
     */
    public void mungeMetaData(TreeNode root)
    {
	if( sortData() )
	{
	    AgMetaData.sortChildren(root, "Name");
	}
    }
	
    /**
     * initDeferred must run before init because init reads m_data, m_baseURL and the image stored
     * here.
     */
    public final void initControl(URL baseURL, Object passedData) throws Exception
    {
	initDeferred(baseURL, passedData);
	init();
    }
	
    public final void initDeferred(URL baseURL, Object passedData)
    {
	m_baseURL = baseURL;
	m_data = passedData;

	// A subclass or earlier call that already set m_IC keeps its value.
	if (m_IC == null)
            m_IC = GuiWebBaseResources.getIC();

	m_backgroundImage = GC.getImage(2);
    }
	
    public void setViewFormat(AgoViewFormat viewFormat)
    {
	m_viewFormat = viewFormat;
    } 

    /**
     * Snapshot is keyed by each node's Name joined with "/", so it can be matched against a
     * rebuilt store; pass the result to restoreState.
     */
    public Object getPreserveState()
    {
	TView tview = getTView();
	TViewStateHelper tviewState = new TViewStateHelper("Name", "/");
	tviewState.recordExpandedState(tview, m_filterStore.getCursor());
	tviewState.recordSelection(tview);
	return tviewState;
    }

    /**
     * Any other kind of state object is ignored. Expansion is applied before re-rooting so the new
     * root picks it up, and the selection is cleared before the recorded one is reapplied.
     */
    public void restoreState(Object state)
    {
	if( ! (state instanceof TViewStateHelper) )
	{
	    return;
	}
            
	TView tview = getTView();
	TViewStateHelper tviewState = (TViewStateHelper) state;
	tviewState.setExpandedState(tview, m_filterStore.getCursor());
	setRootDataCursor(m_filterStore.getCursor());
	clearSelection();
	tviewState.setSelection(tview);
    }

    /**
     * Must be called after init, since both stores are null before it. State is captured before
     * initStore because re-initialising replaces the nodes the tree currently shows; the store
     * reloads from metadata if set, otherwise from the entry URL, as init does.
     */
    public void reloadDataStore(boolean preserveState) throws Exception
    {
	TViewStateHelper tviewState = null;
	TView tview = getTView();
			
	if( preserveState )
	{
	    tviewState = new TViewStateHelper("Name", "/");
	    tviewState.recordExpandedState(tview, m_filterStore.getCursor());
	    tviewState.recordSelection(tview);
	}
	
	if( m_metaData != null )
	{
	    m_dataStore.initStore(m_metaData);
	}
	else
	{
	    m_dataStore.initStore(m_entryURL);
	}
	
	dataStoreCreated();
	
	if( preserveState )
	{
	    tviewState.setExpandedState(tview, m_filterStore.getCursor());
	}
	
	setRootDataCursor(m_filterStore.getCursor());
	
	if( preserveState )
	{
	    clearSelection();
	    tviewState.setSelection(tview);
	}
    }

    /**
     * Converts a raw metadata node into a cursor of the filtered store, because the tree only
     * knows filtered cursors.
     */
    public void selectMetaData(AgMetaData metaData)
    {
	DataCursor cursor = m_filterStore.cursorFromCursor(m_dataStore.cursorFromNode(metaData));
	AgoRowCursor rowCursor = new AgoRowCursor();
	rowCursor.setCursor(cursor);
	setSelection(rowCursor);
    }

    public final URL getURL()
    {
	return m_entryURL;
    }

    public final URL getBaseURL()
    {
	return m_baseURL;
    }

    protected final void setMetaData(AgMetaData meta)
    {
	m_metaData = meta;
    }
	
    /**
     * Kept so init can apply it to a store created later; if the store already exists it is
     * updated immediately.
     */
    protected final void setFlat(boolean flat)
    {
	m_flat = flat;
	if( m_dataStore != null )
	{
	    m_dataStore.setFlat(flat);
	}
    }

    ///////////////////////////////
    // RecursiveMDStoreInterface //
    ///////////////////////////////
    public boolean canRecurse(DataCursor child)
    {
	return true;
    }
	
    public URL getChildURL(URL parentURL, DataCursor child)
    {
	return null;
    }

    public URL buildCursorURL(DataCursor c)
    {
	// Builds a "./"-relative path from the node names up to the root,
	// resolved against the entry URL.
	DataCursor root = getRootDataCursor();
	if (c.equals(root))
	    return getURL();
	String n = (String) c.getProperty("Name");
	n = AgoHTTPHelper.escape(n);
	DataCursor cc = c.copyCursor();
	// Walks upward and prepends each ancestor's escaped Name until the root is the parent. For
	// cursor C under B, where B sits directly below the root, this gives "./B/C", plus a trailing
	// "/" if C allows children.
	while( !root.isParentOf(cc) && cc.gotoParent() )
	{
	    n = AgoHTTPHelper.escape((String) cc.getProperty("Name")) + "/" + n;
	}
	n = "./" + n;
	if( isDirectory(c) )
	{
	    n += '/';
	}
	URL u = null;
	try
	{
	    // If construction fails, u stays null unless Assert.exception throws.
	    u = new URL(getURL(), n);
	}
	catch(Exception e)
	{
	    Assert.exception(e, "Couldn't create reference URL.");
	}
	return u;
    }
	
    public boolean isDirectory(DataCursor c)
    {
	// A null cursor always counts as a directory.
	if( c == null )
	{
	    return true;
	}
	else
	{
	    return c.allowsChildren();
	}
    }
	
    public DataCursor getRootDataCursor()
    {
	return m_filterStore.getCursor();
    }

    //////////////////////////////////////////////////////////////////
    //                    Private Methods                           //
    //////////////////////////////////////////////////////////////////

    private final void init() throws Exception
    {
	// Subclass hook runs first so it can call setMetaData or set fields that createURL relies on.
	initSubclass(m_data);
	m_entryURL = createURL();
	try
	{
	    if( m_metaData == null )
	    {
		m_dataStore = new RecursiveMDStore(m_entryURL, null, this, m_recurseLevels);
	    }
	    else
	    {
		m_dataStore = new RecursiveMDStore(m_metaData, null, this);
	    }
	    // Applies any flat flag given through setFlat before the store existed.
	    m_dataStore.setFlat(m_flat);
	    m_filterStore = new MetaDataStoreFilter(m_dataStore, m_filter);
	
	    dataStoreCreated();
	}
        catch(Throwable e)
	{
            // Any failure while building the stores is rethrown as an AgoException with message
            // code 0 and the entry URL.
            AgoException.rethrow(e, GuiWebBaseResources.getIC(), 0, m_entryURL.toString());
        }

        // Root is the filtered store's cursor; getViewFormat here may fail its assertion if no
        // format was set.
        super.init(null, 0, 0, 1, 1, m_filterStore.getCursor(), getViewFormat());

        tviewCreated();
	
	setBackgroundImage(m_backgroundImage);
        
	// Set only after every step above has succeeded.
	m_initDone = true;
    }

    //********************
    // Deleting Stuff
    //********************
    public final String getSelectedName()
    {
	return (String) dataCursor().getProperty("Name");
    }

    /** Can we delete the selected objects? */
    public int canDeleteSelectedObjects()
    {
	return DEL_STATUS_ALL_DELETABLE;
    }

    /** Deletes all of the deletable selected objects. */
    public void deleteSelectedObjects(int status) throws Exception {
	// Any status other than ALL or SOME makes this return without deleting.
	if ( status != DEL_STATUS_ALL_DELETABLE
	     && 
	     status != DEL_STATUS_SOME_DELETABLE
	     ) 
	    return;
		
	AgoRowEnumerator rowSelection = getRowSelection();
	if( rowSelection == null) return;

	while(rowSelection.hasMoreRows())
	{
	    AgoRowCursor cur = (AgoRowCursor) rowSelection.getNextRow();
	    // A null row ends the whole loop, so later rows are not processed.
	    if (cur == null) return;
	    DataCursor dc = cur.getCursor();
	    // Rows whose IsDeletable property is missing or false are skipped.
	    Boolean isDeletable = (Boolean)dc.getProperty("IsDeletable");
	    if( isDeletable != null && isDeletable.booleanValue() )
	    {
		deleteItem(dc);
	    }
	}
    }

    /** Deletes a single item */
    protected void deleteItem(DataCursor dc) throws Exception
    {
	// Declared outside the loop so the catch below can report which associated URL failed.
	int i = 0;
	URL url = buildCursorURL(dc);
	URL[] associatedURLs = null;
	try
	{
	    String contentType = (String) dc.getProperty("Content-Type");
	    // Associated URLs are looked up before anything is deleted; a lookup failure is rethrown
	    // with code 7 and nothing is removed.
	    associatedURLs = DesObjectInfoHelper.getAssociatedURLs(url, contentType);
	}
	catch(Exception e)
	{
	    AgoException.rethrow(e, GuiWebBaseResources.getIC(), 7, url.toString());
	}
	
	// The main URL is deleted outside the try, so if this throws, the cleanup in the finally block
	// below does not run.
	deleteURL(url);
	// Once the main URL is gone, the finally block clears caches, removes the node and clears
	// breakpoints even if an associated deletion fails.
	try
	{
	    if( associatedURLs != null )
	    {
		for(i=0; i<associatedURLs.length; i++)
		{
		    deleteURL(associatedURLs[i]);
		}
	    }
	}
	catch(Exception e)
	{
	    AgoException.rethrow(e, GuiWebBaseResources.getIC(), 7, associatedURLs[i].toString());
	}
	finally
	{
	    killCacheFiles(url, associatedURLs);
	    cleanupAfterDelete(dc);
	    dc.delete();
			
	    try
	    {
		// Breakpoints are keyed by host and a package-qualified name; the class name is cut at its
		// first dot, so "Foo.java" becomes "Foo".
		String classPackage = CompileCache.getPackageNameFromURL(url);
		String className = AgoURLHelper.getUrlName(url);
		if (className.indexOf('.')!=-1)
		    className = className.substring(0, className.indexOf('.'));
		BreakpointManager.clearBreakpoints(m_baseURL.getHost(), classPackage + "." + className);
		BreakpointManager.saveBreakpoints();
	    }
	    catch(IllegalArgumentException ex)
	    {
		// For handling classes in the no default package
	    }
	    catch(Exception e)
	    {
		// Other breakpoint failures are only printed, so the delete still counts as done.
		AGC.printStackTrace(e);
	    }
	}
    }

    /** Callback for the deleteItem method so you can delete a cache file. */
    protected void killCacheFiles(URL url, URL[] associatedURLs) {}

    /**
     * A 404 status counts as already deleted and returns quietly; any other failure is rethrown
     * with code 7 and the URL.
     */
    private void deleteURL(URL url) throws AgoException
    {
	try
	{
	    AgoURLHelper.deleteURL(url, true);
	}
	catch(Exception e)
	{
	    if ((e instanceof AgoHTTPStatusException) && ((AgoHTTPStatusException)e).getStatus() == 404)
            {
                return;
            }
            AgoException.rethrow(e, GuiWebBaseResources.getIC(), 7, url.toString());
	}
    }

    protected void cleanupAfterDelete(DataCursor dc) throws Exception
    {
    }

    /**
     * True only when the row at (x, y) uses a band format whose name equals the header band
     * format's name. A missing row, format or header, or a failure in getViewFormat, gives false.
     */
    public boolean isCursorOnHeaderRow(int x, int y)
    {
	boolean ret = false;
        TViewRow row = locateTViewRow(x, y);
	if (row != null) 
	{
	    AgoViewFormat viewFormat = null;
	    try
	    {
		viewFormat = getViewFormat();
	    }
	    catch(Exception ex){/* ignore */}

	    if (viewFormat != null) 
	    {
		AgoBandFormatBase headerBandFormat = 
		    viewFormat.getHeaderBandFormat();
		AgoBandFormatBase bandFormat = row.getBandFormat();
		if (headerBandFormat != null && bandFormat != null) 
		{
		    String hbfName = headerBandFormat.getName();
		    String bfName = bandFormat.getName();
		    // Null-tolerant comparison; when both names are null the result stays false.
		    if (hbfName != null)
		    {
			ret = hbfName.equals(bfName);
		    }
		    else if (bfName != null)
		    {
			ret = bfName.equals(hbfName);
		    }
		}
	    }
	}
	return ret;
    }

    public void setLeftPaneCursor(DataCursor c){ m_leftPaneCursor = c; }
    public DataCursor getLeftPaneCursor(){return m_leftPaneCursor;}

}
