package com.syrorio.des.ui.explorer;

import com.syrorio.des.ui.guiwebbase.AgcMDTViewSimple;
import com.syrorio.des.ui.guiwebbase.AgoTransferable;
import com.syrorio.des.ui.guiwebbase.GuiWebBaseResources;
import com.syrorio.des.ui.guiwebbase.UrlNode;
import com.syrorio.des.ui.guiwebbase.UrlNodeTransferable;
import com.syrorio.rt.event.AgiPrivateListener;
import com.syrorio.rt.event.AgoEvent;
import com.syrorio.rt.form.AgoRowEnumerator;
import com.syrorio.rt.inspector.AgiEditablePropertyBag;
import com.syrorio.rt.tview.AgoViewFormat;
import com.syrorio.rt.tview.TViewDropTargetListener;
import com.syrorio.rt.tview.TViewSelectionIdentifier;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgiMessageDisplay;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.AgoRowCursor;
import com.syrorio.rt.util.AgoURLHelper;
import com.syrorio.rt.util.Assert;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.MalformedMetaDataException;
import com.syrorio.rt.util.MetaDataParser;
import com.syrorio.rts.rtsutil.SecurityHelper;
import com.syrorio.rts.rtsutil.WebBase;

import java.awt.PopupMenu;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

//****************************************************************************
// PvcMDTViewSimple.java -- a simple multiple document tview.
//****************************************************************************

class PvcMDTViewSimple
    extends AgcMDTViewSimple
    implements TViewDropTargetListener,
               PiRightPaneTView,
               AgiPrivateListener
{   	
    /**
     * These ids must match NEW_MENU_CMDS and the cases in privateEvent.
     */
    private static final int PAGE_NEW_PAGE      = 6000; //private command Id
    private static final int PAGE_NEW_FRAMESET  = 6001; //private command Id

    /**
     * These launch switches are passed to the designer. doNew uses "-n", and opening an existing
     * object passes null.
     */
    private static final String NEW_PAGE_SWITCH = "-np";
    private static final String NEW_FRAMESET_SWITCH = "-nf";

    public PvcMDTViewSimple()
    {
    }
    
    /**
     * Initialize the control after it has been created.
     *
     * @param ws            the webbase object for this session
     * @param messageDisplay    A message display object
     * @param objectType    the type of the objects shown in the tview
     **/

    public void init(WebBase ws, AgiMessageDisplay messageDisplay, int objectType)
    {
        // Must run before any toolbar, launch or run call, since they all go through m_helper.
        m_helper.init(ws, messageDisplay);
        m_objectType = objectType;
    }  
    
    /**
     * Get the object type of the objects displayed in the tview.
     *
     * @return the object type passed to init
     **/

    public int getObjectType()
    {
        return m_objectType;
    }

    /**
     * Determine whether the selected objects can be deleted.
     * 
     * @return            1 if all selected objects can be deleted,
     *                    2 if only some of them can be deleted,
     *                    3 otherwise
     **/
    
    public int canDeleteSelectedObjects()
    {
        int status = 3;

	// With an empty selection both flags stay true, so the result is 1.
	AgoRowEnumerator rowSelection = getRowSelection();
        if (rowSelection == null)
            return status;
		
        boolean bAllDeletable = true;
	boolean bNoneDeletable = true;
        while (rowSelection.hasMoreRows())
        {
			// A null row or any authorization exception returns 3 at once. Rows already checked
			// keep the IsDeletable value set on them.
			AgoRowCursor cur = (AgoRowCursor) rowSelection.getNextRow();
            if (cur == null)
                return status;

			DataCursor dc = cur.getCursor();
			URL objectURL = buildCursorURL(dc);
			try
			{
				// check for authorization to delete this object
				boolean isAuth = SecurityHelper.isAuthorized(objectURL, null, 2);
				if (isAuth == false)
				{
					// IsDeletable is stored on each cursor as a side effect, for use by later
					// callers.
					dc.setProperty("IsDeletable", new Boolean(false));
					bAllDeletable = false;
				}
				else
				{
					dc.setProperty("IsDeletable", new Boolean(true));
					bNoneDeletable = false;
				}
			}
			catch (Exception ex)
			{
				return status;
			}
        }
	// For example, 3 rows with 2 authorized gives status 2, and 0 authorized gives 3.
	if (bAllDeletable)
		status = 1;
	else if (!bNoneDeletable)
		status = 2;

        return status;
    }

    
    protected void tviewCreated() 
    {
    }

    /**
     * Do an AT command.
     *
     * @param id		The command identifier.
     * @param arg		Additional argument.
     **/

    public void doAtCommand(int id, Object arg)
    {
        AgiMessageDisplay disp = m_helper.getMessageDisplay();

        // Clears any old status message before the command runs.
        disp.displayStatus("");
        
        super.doAtCommand(id, arg);
    }

    /**
     * Capture keypresses.
     **/

    public void keyPressed(KeyEvent e)
    {
	// Handle key event

        if (e.getKeyCode() == KeyEvent.VK_ENTER && e.getModifiers() == 0)
        {
            // Plain Enter is consumed so the superclass does not also act on it. Enter with any
            // modifier goes to super.
            e.consume();
            doDoubleClick();
        }
        else
        {
            super.keyPressed(e);
        }
    }

    /**
     * Get the tview format.
     *
     * @return The view format.
     **/

    protected AgoViewFormat getViewFormat() throws Exception 
    {
        return AgsExplorer.getFlatViewFormat(m_objectType, true, 
                            m_helper.underSourceControl());
    }

    /**
     * Launch a designer.
     **/

    private void doLaunch(String newSwitch)
    {
        String s;
	boolean debuggable = false;

        // m_type 1 is the form, 2 the view and 4 the page. Any other type launches nothing.
        switch (m_type)
        {
        case 1:
            s = "com.syrorio.des.ui.formdesigner.AgsFormDesigner";
	    debuggable = true;
            break;

        case 2:
            s = "com.syrorio.des.ui.viewdesigner.AgsViewDesigner";
            break;

	case 4:
            s = "com.syrorio.des.ui.pagedesigner.AgsPageDesigner";
	    debuggable = true;
	    break;

        default:
            return;
        }
	// Register debug session for form and page designers.
	if (debuggable)
	{
	    String host = m_helper.getWebBase().getHost().getName();
	    String sourcedir = m_helper.getCompileCache().getSourceDir();
	    AgsExplorer.registerDebugSession(host, m_baseURL, sourcedir, true);
	}
	m_helper.doLaunch(s, dataCursor(), m_baseURL, newSwitch);
    }

    /**
     * Insert a new item before the current cursor position.
     **/

    private void insertNew()
    {
        insertNewBefore(dataCursor());
    }

    /**
     * Insert a new item before the cursor's current position.
     **/

    private void insertNewBefore(DataCursor cursor)
    {
        cursor.insertBefore();

        cursor.setProperty("Name", "Hey Now!");

        reload();
    }

    //*******************************************************************************
    // Toolbar, etc.
    //*******************************************************************************

    private static final int NEW_MENU_CMDS[] = 
    {
        PAGE_NEW_PAGE,
        PAGE_NEW_FRAMESET
    };
    
    /**
     * These are parallel to NEW_MENU_CMDS and NEW_MENU_IMAGES: the same index gives one menu
     * entry, so all three need the same length.
     */
    private static final int NEW_MENU_STRINGS[] = 
    {
        230,
        231,
    };

    private static final int NEW_MENU_IMAGES[] = 
    {
        35,
        33
    };
    
    /**
     * privateEvent compares this id against the Integer argument of event 20.
     */
    private static final int    RUN_BUTTON = 10;

    /**
     * Handles shared AT functionality and builds PI events to pass up to PVC
     * for handling.
     **/

    private PvRightPaneHelper m_helper = new PvRightPaneHelper(this);
    private PvRightPaneToolbar  m_toolbar;
    private int                 m_objectType;
    private PopupMenu           m_controlPopup;

   /**
     * Create the Explorer splitter pane toolbar.
     **/

    public PvRightPaneToolbar createToolbar()
    {
	try 
	{
            m_toolbar = m_helper.getToolbar();

            // add ourself as a private listener so we get the toolbar's
            // button and popup menu events
            m_toolbar.addAgiPrivateListener(this);
            
            if (m_type == 4)
                addPageButtons();
            else
                m_helper.addNewDesignInspectButtons();
            
            // The run button is added for every object type. privateEvent decides what running
            // means.
            m_toolbar.addButton(RUN_BUTTON,
		                        7,
                                214);
				    
            m_helper.addSourceControlButtons();

            // Sets the initial button state from the current selection.
            enableToolbarButtons();
	}
	catch (Exception e)
	{
	    // If getToolbar throws, m_toolbar may still be null when it is returned.
	    AgsExplorer.explorer().displayError(e, m_IC.getString(140));
	}
        
        return m_toolbar;
    }
    
    private void addPageButtons()
    {
        // Popup button 1 carries the New Page and New Frameset commands, handled in the event 21
        // branch of privateEvent.
        m_toolbar.addPopupButton(
            1,
            4,
            212, 145, 
            NEW_MENU_CMDS,
            NEW_MENU_STRINGS,
            NEW_MENU_IMAGES,
            PvrResources.getIC(),
            GuiWebBaseResources.getIC());
        
        m_toolbar.addButton(2,
                                5,
                                213);
                        
        m_toolbar.addButton(3,
                                6,
                                215);
    }

    /**
     * Enable/disable the toolbar buttons. Required to conform to the interface 
     * <code>PiRightPaneTView</code>.
     **/

    public void enableToolbarButtons()
    {
        if (m_toolbar != null)    // could be null if called before starting
        {
            DataCursor dc = dataCursor();
            // Button 2 is enabled only while a row is current.
            m_toolbar.enableButton(2,(dc != null));
    	}
    }

    /**
     * Get the EditablePropertyBag of the selected object.
     *
     * @param arg          additional argument
     * @return             an AgiEditablePropertyBag
     **/

    public AgiEditablePropertyBag getSelectedPropertyBag(Object arg)
    {
        DataCursor	cursor = dataCursor();

	if (cursor == null)
	    return new PvPropertyBagBlank();
        else if (m_type == 4)
            return new PvPropertyBagPage(this, cursor);
        else if (m_type == 1)
            return new PvPropertyBagGeneric(cursor, PvrResources.getString(37) , 1);
	else
	    return new PvPropertyBagGeneric(cursor, PvrResources.getString(38), 2);
    }

    /**
     * Get the URLs of any secondary pages that are effected by a change to the
     * selected page. <code>null</code> is returned for non-page tviews. 
     * 
     * @return 			An array of strings.
     **/

    public String[] getSelectedItemUrls() throws AgoException, com.syrorio.rt.util.MalformedMetaDataException, IOException
    {
        String		urls[] = null; 
        URL             pageURL = null; 
        
        // Only page views read the URL list from the page metadata. It may still be null when the
        // metadata has none. With no selection, an AgoException is thrown.
        if (m_type == 4)
        {
            // add one url to the array for the page.
            pageURL = buildCursorURL(getSelectedObjectCursor());

            AgMetaData pageMeta = MetaDataParser.fromURL(pageURL);
            urls = pageMeta.getStringArrayValue("URL"); 
        }
	   else
        {
            // form and view tviews have no cached pages
            urls = null;
        }
        
        return urls;
    }

    /**
     * Handle double-click action from user by launching the designer for the
     * selected object. Required to conform to the interface
     * <code>PiRightPaneTView</code>.
     **/

    public void doDoubleClick()
    {
        doLaunch(null);
    }
    
    /**
     * Create a new object according to the type of object (i.e. page, 
     * form or view).
     **/

    public void doNew()
    {
        doLaunch("-n");   // new page without showing new page dialog
    }

    /**
     * Design the selected pages.
     **/

    public void doDesign()
    {
        doLaunch(null);
    }
    
    private void doNewPage()
    {
        doLaunch(NEW_PAGE_SWITCH);
    }

    private void doNewFrameSet()
    {
        doLaunch(NEW_FRAMESET_SWITCH);
    }

    /**
     * Handle a PiBuilderTView private event. Required to conform to the 
     * interface <code>PiRightPaneTView</code>.
     *
     * @param eventid       identifier of the event being fired
     * @param arg           additional argument to specify the event
     * @return              <code>true</code> if the event was handled, <code>false</code> otherwise
     **/

    public boolean firePrivateEvent(int eventid, Object arg)
    {
       // The helper gets the first chance. The superclass sees the event only if the helper did
       // not handle it.
       if (m_helper.handleFirePrivateEvent(eventid, arg, m_controlPopup))
       {
           return true;
       }
       return super.firePrivateEvent(eventid, arg);
    }

    /**
     * Handle events that pass through the view.
     **/

    protected void fireAgiViewEvent(int eventID, int modifiers, Object arg)
    {
        // The helper sees every view event before the superclass does.
        m_helper.processViewEvent(eventID, modifiers, arg);
        super.fireAgiViewEvent(eventID, modifiers, arg);
    }

    /*
     * Handle PI Events.
     */

    public void privateEvent(AgoEvent event)
    {

        int eventID = event.getID();
        Object arg = event.getArgument();

	// popup menu selection on the New button
	if ( eventID == 21) {
	    // For event 21 the argument is an int[] of {button, command}. An unknown button falls
	    // through to helper processing below.
	    int button = ((int[])arg)[0];
	    int command = ((int[])arg)[1];
	    switch (button) {
	    case 1:
		switch (command) {
		case PAGE_NEW_PAGE:
		    doNewPage();
		    return;
		case PAGE_NEW_FRAMESET:
		    doNewFrameSet();
                    return;
		default:
                    Assert.condition("Invalid command " + command);
                    return;
		}
            default:
	    }
	}


        // Process private events

        if (m_helper.processPrivateEvent(event.getSource(), eventID, arg))
        {
            return;
        }

        // Run button pressed
        if (
			eventID == 20 
                    && 
	     ((Integer)arg).intValue() == RUN_BUTTON
        )
        {
            try
            {
	        // Run the selected object
                
                AgiMessageDisplay disp = m_helper.getMessageDisplay();

                DataCursor dc = getSelectedObjectCursor();
                // With no selection the name stays empty, and the run method then throws an
                // AgoException, which is shown below.
                String name = "";
                if (dc != null)
                {
                    name = (String) dc.getProperty("Name");
                }
                   
                if (m_type == 4)
                {
                    disp.displayStatus(m_IC.buildMessage(64, name, null));
                    runPage();
                }                
                else if (m_type == 1)
                {
                    disp.displayStatus(m_IC.buildMessage(65, name, null));
                    runForm();
                }    
                else if (m_type == 2)
                {
		    disp.displayStatus(m_IC.buildMessage(66, name, null));
		    runView();
	        }
            }
	    catch (Exception ex)
	    {
      	        AgsExplorer.explorer().displayError(ex);
	    }
            return;
        }
    }

    public boolean filterAtCommand(int commandid, Object arg)
    {
	return m_helper.filterAtCommand(commandid, arg);
    }



    //*****************************************************************************
    // Dropping 
    //*****************************************************************************
    
    /**
     * Handle a drag entering the tview; only a page tree dragged onto a
     * page tview is accepted.
     **/

    public void dropEnter(DropTargetDragEvent dtde, 
                          TViewSelectionIdentifier selectionid, 
                          boolean oversource )
    {
        boolean ok = false;
        
        if (dtde.isDataFlavorSupported(AgoTransferable.URLNODE_FLAVOR))
        {
            DataFlavor[] df = dtde.getCurrentDataFlavors();
            DataFlavor f = df[0];

            if (m_type == 4 
                && UrlNodeTransferable.isTree(f))
            {
                // pages are the only simple objects with child tree objects
                
                // Only accept the drag if the object is the same 
                // as the tview object type

                if (UrlNodeTransferable.getType(f) == 4)
                {
        			dtde.acceptDrag(oversource
		                              ? DnDConstants.ACTION_NONE
		                              : DnDConstants.ACTION_MOVE);
                    ok = true;
                }
            }
        }

        if (!ok)
            dtde.rejectDrag();
    }
    
    /*
     * Handle a drag moving over the tview.
     */

    public void dropOver(DropTargetDragEvent dtde, 
                         TViewSelectionIdentifier selectionid, 
                         boolean oversource)
    {
        // just accept and proceed
        dtde.acceptDrag(oversource ? DnDConstants.ACTION_NONE : 
                                     DnDConstants.ACTION_MOVE);
    }

    /*
     * Handle a drag leaving the tview.
     */

    public void dropExit(DropTargetEvent dte)
    {
        // nothing to do
    }
    
    public void drop(DropTargetDropEvent dtde, 
                     TViewSelectionIdentifier selectionid, 
                     boolean oversource )
    {
        boolean ok = false;

        if (!oversource 
            && dtde.isDataFlavorSupported(AgoTransferable.URLNODE_FLAVOR))
        {
        	try
            {
        		// The drop must be accepted before the transfer data is read.
        		dtde.acceptDrop(DnDConstants.ACTION_COPY);

        		Transferable t = dtde.getTransferable();
                
                UrlNode node = (UrlNode) 
                            t.getTransferData(AgoTransferable.URLNODE_FLAVOR);
            
                // insert it based on where the selection currently is
                DataCursor cursor = selectionid.getDataCursor();
                ok = insertSimpleObjects(node, cursor);
    		}
		    catch (Exception ex)
		    {
                // The finally block still runs, so the source is told the drop failed (ok is
                // false).
                return;
		    }
		    finally
		    {
                dtde.dropComplete(ok);
		    }
        }
        else
        {
    		dtde.rejectDrop();
        }
    }
    
    /**
     * The first node becomes a child of the cursor, and later siblings are inserted after it.
     * Returns false after showing the error if a Name cannot be set.
     */
    private boolean insertSimpleObjects(UrlNode node, DataCursor cursor)
    {
        try
        {
        	// Insert the first object as a child of the cursor and the
        	// following ones after it.
        	
        	boolean first = true;

        	while (node != null)
        	{
        		// build our initial object
        		
  	          if (first)
      		    {
                    cursor.appendChild();
      		        first = false;
      		    }
      		    else
      		    {
                    cursor.insertAfter();
      		    }

                // set the name
                
                if (!cursor.setProperty("Name", node.name))
                	throw new AgoException("Could not set the name property of the new objects.");

        		// see if there is a child that needs to be built; insert with a  
        		// copy of the cursor so that we keep the root object selected
        		
        		UrlNode child = (UrlNode) node.getHead();
                if (child != null)
                {
            		// A copy is passed so the recursion moves its own cursor, and this level's
            		// cursor stays on the current sibling.
            		if (!insertSimpleObjects(child, cursor.copyCursor()))
            		    return false;
                }

        		node = (UrlNode) node.getNext();
        	}

        	return true;
        }
        catch (AgoException ex)
        {
		    m_helper.getMessageDisplay().displayError(
		         ex, "An error occurred; the objects have not been moved."); 
        }

        return false;
    }

 
    public void addNotify()
    {
        super.addNotify();

        // create the popup menu
        m_controlPopup = PvrResources.getPopupMenu(this, 1);
        // The popup is created anew on each addNotify and removed in removeNotify, so the two
        // calls must stay paired.
        add(m_controlPopup);


    }

    public void removeNotify()
    {
        // The popup is removed while the peer still exists, before the superclass tears it down.
        remove(m_controlPopup);

        super.removeNotify();
    }


    //*****************************************************************************
    // Run helper methods
    //*****************************************************************************
    
    /**
     * Run the selected page in the browser.
     **/
    
    private void runPage() throws AgoException, MalformedMetaDataException, 
									IOException, MalformedURLException
    {
    	String host = m_helper.getWebBase().getHost().getName();
    	String sourcedir = m_helper.getCompileCache().getSourceDir();
    	AgsExplorer.registerDebugSession(host, m_baseURL, sourcedir, true);
    	URL pageURL = buildCursorURL(getSelectedObjectCursor());

        AgMetaData pageMeta = MetaDataParser.fromURL(pageURL);
        String urls[] = pageMeta.getStringArrayValue("URL");

        // If the page metadata lists URLs, the first one, resolved against m_baseURL, is run
        // instead of the page's own URL.
        if (urls != null && urls.length > 0) {
            pageURL = AgoURLHelper.buildUrlWithRelative(m_baseURL, urls[0]);
        }
        
        AgsExplorer.runBrowser(pageURL, m_helper.getMessageDisplay(), true);
    }
    
    private void runForm() throws AgoException
    {
    	String host = m_helper.getWebBase().getHost().getName();
    	String sourcedir = m_helper.getCompileCache().getSourceDir();
     	AgsExplorer.registerDebugSession(host, m_baseURL, sourcedir, true);
    	URL formURL = buildCursorURL(getSelectedObjectCursor());
    	// Forms run with no switch, and views with "-v". Only forms and pages register a debug
    	// session.
    	AgsExplorer.runSilverClient(formURL, "");
    }

    private void runView() throws AgoException
    {
        URL viewURL = buildCursorURL(getSelectedObjectCursor());
        AgsExplorer.runSilverClient(viewURL, "-v");
    }

    private DataCursor getSelectedObjectCursor() throws AgoException
    {
        DataCursor cursor = dataCursor();

        // Throws instead of returning null, so run and metadata callers never get a null cursor.
        if (cursor == null)
        {
            throw new AgoException(PvrResources.getString(92));
        }

        return cursor;
    }

    protected void killCacheFiles(URL mainURL, URL[] associatedURLs)
    {
      m_helper.killCacheFiles(mainURL, associatedURLs);
    }

}
