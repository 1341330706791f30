/*
 * Shows a filtered table of stored objects in an explorer's right pane and runs the actions
 * offered on them. The constructor installs a filter that hides matching objects. A shared
 * PvRightPaneHelper gets first look at every event and command. Toolbar choices reach
 * privateEvent, which uploads files or opens the jar designer. Enter, double-click and design go
 * to doLaunch, which opens a designer or copies the object to a temp directory and opens it there.
 * Deletion takes two calls in order: canDeleteSelectedObjects tags each selected row with an
 * IsDeletable property, and deleteSelectedObjects then acts only on rows tagged true.
 */
package com.syrorio.des.ui.explorer;

import com.syrorio.des.cmd.AgiProcessor;
import com.syrorio.des.impl.bean.AgoBeanIntrospectionException;
import com.syrorio.des.impl.desutil.DesTypes;
import com.syrorio.des.impl.misc.DesHelper;
import com.syrorio.des.impl.misc.JarHelper;
import com.syrorio.des.impl.misc.PviDesObjectUploadSupport;
import com.syrorio.des.ui.guiwebbase.AgcMDTViewObjectStore;
import com.syrorio.des.ui.guiwebbase.AgfSilverTextDisplayDialog;
import com.syrorio.des.ui.guiwebbase.GuiWebBaseResources;
import com.syrorio.des.ui.guiwebbase.GuiWebBaseUtil;
import com.syrorio.des.ui.guiwebbase.PvfValidationDialog;
import com.syrorio.rt.application.AgfAlert;
import com.syrorio.rt.atlas.AtHelper;
import com.syrorio.rt.event.AgiPrivateListener;
import com.syrorio.rt.event.AgoEvent;
import com.syrorio.rt.form.AgoRowEnumerator;
import com.syrorio.rt.gui.PvIC;
import com.syrorio.rt.gui.SysImages;
import com.syrorio.rt.inspector.AgiEditablePropertyBag;
import com.syrorio.rt.toolkit.AgToolkit;
import com.syrorio.rt.tview.AgoViewFormat;
import com.syrorio.rt.tview.TViewSelectionIdentifier;
import com.syrorio.rt.tview.TViewSelectionIdentifierColumnar;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgiMessageDisplay;
import com.syrorio.rt.util.AgiMetaStreamFilter;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.AgoRowCursor;
import com.syrorio.rt.util.AgoURLHelper;
import com.syrorio.rt.util.AgoUnrecoverableSystemException;
import com.syrorio.rt.util.Assert;
import com.syrorio.rt.util.ContentType;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.Misc;
import com.syrorio.rts.rtsutil.AgoIdentifierManager;
import com.syrorio.rts.rtsutil.DesObjectInfo;
import com.syrorio.rts.rtsutil.SecurityHelper;
import com.syrorio.rts.rtsutil.URLLocs;
import com.syrorio.rts.rtsutil.WebBase;
import com.syrorio.shr.mime.MimeType;
import com.syrorio.shr.resourceloader.MalformedManifestHeaderWarnings;
import com.syrorio.shr.util.AgMetaExcludeNodeByPropertyFilter;
import com.syrorio.shr.util.CompileCache;

import java.awt.Frame;
import java.awt.PopupMenu;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

/**
  * TView Object representing grid.
  *
  * @see com.syrorio.rt.tview
  */
public class PvcMDTViewObject extends AgcMDTViewObjectStore
    implements PiRightPaneTView, AgiPrivateListener,
               PviDesObjectUploadSupport
{
    // Commands of the toolbar's "New" popup button.
    static final int UPLOAD_MEDIA_OBJECT = 7000;
    static final int UPLOAD_JAR          = 7001;
    static final int CREATE_JAR          = 7002;
    static final int CREATE_EJB_JAR      = 7003;
    /**
     * Entry i of this array, of NEW_MENU_STRINGS and of NEW_MENU_IMAGES describe the same popup
     * entry when all three go to addPopupButton, so the three arrays must keep the same length and
     * order.
     */
    private static final int NEW_MENU_CMDS[] = { UPLOAD_MEDIA_OBJECT,
                                                 UPLOAD_JAR,
                                                 CREATE_JAR,
                                                 CREATE_EJB_JAR };

    private static final int NEW_MENU_STRINGS[] = { 236,
                                                    237,
                                                    238,
                                                    240 };
    private static final int NEW_MENU_IMAGES[]  = { 46,
                                                    57,
                                                    56,
                                                    58 };

    // Right Mouse Popup Menu commands
    private static final int RIGHT_CLICK_POPUP_PROPS            = 0;
    private static final int RIGHT_CLICK_POPUP_SECURITY         = 1;
    private static final int RIGHT_CLICK_POPUP_SAVETODISK       = 2;
    private static final int RIGHT_CLICK_POPUP_DELETE           = 3;
    private static final int RIGHT_CLICK_POPUP_GET              = 5;
    private static final int RIGHT_CLICK_POPUP_CHECKOUT         = 6;
    private static final int RIGHT_CLICK_POPUP_CHECKIN          = 7;
    private static final int RIGHT_CLICK_POPUP_CANCELCHECKOUT   = 8;
    private static final int RIGHT_CLICK_POPUP_HISTORY          = 9;
    private static final int RIGHT_CLICK_POPUP_DEPLOY           = 11;
    private static final int RIGHT_CLICK_POPUP_REBUILD          = 12;

    // this array represends (Category, mime_type) combinations to be 
    // excluded from the display
    private static final Object EXCLUDE_LIST[][] = {
        { "JavaBeans" }, // Category
        { "text/x-silver-dir;subtype=EAR" }, 
                                          // mime_type
    };

    // this array represends the names of the properties, where the 
    // filtering will be applied (the names of the properties match 
    // to elements of the EXCLUDE_LIST array, so the first prop name 
    // corresponds to the fist element of the EXCLUDE_LIST array, etc)
    private static final String PROP_NAME_LIST[] = { 
                                          "Name",
                                          "Content-Type",
    };


    /**
     * Sets up the filter that hides the excluded objects.
     */
    public PvcMDTViewObject()
    {
        super();
        
        // The filter pairs PROP_NAME_LIST[i] with row i of EXCLUDE_LIST, so a new exclusion needs
        // a row added to EXCLUDE_LIST and a property name at the same index in PROP_NAME_LIST.
        AgiMetaStreamFilter filter = 
            new AgMetaExcludeNodeByPropertyFilter(PROP_NAME_LIST, EXCLUDE_LIST);
        
        setFilter(filter);
 
    }

    /**
     * Passes the web base and message display to the shared helper and keeps the web base for
     * doUploadMediaObject, which hands it to the upload, so init must run before any toolbar
     * upload command.
     */
    public void init(WebBase w, AgiMessageDisplay messageDisplay, int objectType)
    {
        m_helper.init(w, messageDisplay);
        m_objectType = objectType;
        m_webbase = w;
    }

    /**
     * Returns the type given to init, or 0 if init has not run yet, since the field is an int with
     * no initializer.
     */
    public int getObjectType()
    {
		return m_objectType;
    }
    
    /**
     * Handle private commands. Return true to indicate we trapped the cmd
     */
    public boolean firePrivateEvent(int eventid, Object arg)
    {
        // The helper gets the event first, along with the control popup; that popup is null until
        // addNotify has created it.
        if(m_helper.handleFirePrivateEvent(eventid, arg, m_controlPopup))
            return true;
        // Be sure to call our supers impl so that other overrides get a chance
        return super.firePrivateEvent(eventid, arg);
    }    
    
    /**
     * Pass view events to the helper
     */
    protected void fireAgiViewEvent(int eventID, int modifiers, Object arg)
    {
        // The helper and the superclass both see every view event, helper first; neither can stop
        // the other.
        m_helper.processViewEvent(eventID, modifiers, arg);
        super.fireAgiViewEvent(eventID, modifiers, arg);
    }    

    /**
     * Notification that a private event has fired of interest to us
     */ 
    public void privateEvent(AgoEvent event)
    {
        Object source = event.getSource();
        int eventID = event.getID();
		Object arg = event.getArgument();

        // First, give the helper a chance
        if(m_helper.processPrivateEvent(event.getSource(), eventID, arg))
            return;

        // Only toolbar events are handled here; events from other sources that the helper did not
        // take are ignored.
        if(source == m_toolbar)
        {
            // For event 21 the argument is an int array whose element 1 holds the chosen popup
            // command; element 0 is not read here.
            if(eventID == 21)
            {
                int commandEnabled[] = (int[]) arg;
                int command = commandEnabled[1];
                switch(command)
                {
                // The two upload commands differ only in the caption resource and the flag that
                // turns on archive handling: the jar/zip file filter and the extension check in
                // doUploadMediaObject.
                case UPLOAD_MEDIA_OBJECT:
                    doUploadMediaObject(188, false);
					break;
				case UPLOAD_JAR:
                    doUploadMediaObject(189, true);
                    break;
				case CREATE_JAR:
                    doCreateJar(false);
                    break;
				case CREATE_EJB_JAR:
                    doCreateJar(true);
                    break;
                default:
                    // A command id outside NEW_MENU_CMDS is reported through Assert.condition
                    // instead of being ignored.
                    Assert.condition("Invalid command " + command);
                }
            }
        }
    }

    /*
     * Override to filter commands
     */
    public boolean filterAtCommand(int commandid, Object arg)
    {
        // The helper alone decides which commands are allowed; this class adds no rule of its own.
        return m_helper.filterAtCommand(commandid, arg);
    }

    /*
     * Override to handle at commands
     */
    public void doAtCommand(int id, Object arg)
    {
        // Ids 358 and 359 are handled here and return early, so they skip clearing the status line
        // and never reach the superclass.
        if(id == 358)
        {
            doRebuildJar();
            return;
        }
        if(id == 359)
        {
            doSaveToDisk();
            return;
        }

        // Any other command first clears the status line, so a message left by an earlier action
        // is not shown beside the new one.
        AgiMessageDisplay disp = m_helper.getMessageDisplay();
        disp.displayStatus("");
        super.doAtCommand(id, arg);
    }

    public PvRightPaneToolbar createToolbar()
    {
        try
        {
            // The helper supplies the toolbar; registering as listener is what routes the New
            // popup choices to privateEvent.
            m_toolbar = m_helper.getToolbar();
            m_toolbar.addAgiPrivateListener(this);

            // Button 1 is the New popup, built from the three parallel arrays; its images are
            // looked up through m_IC and the shared resource IC.
            m_toolbar.addPopupButton(1, 4, 212, 190, NEW_MENU_CMDS, 
                                                    NEW_MENU_STRINGS, 
                                                    NEW_MENU_IMAGES, 
                                                    m_IC, GuiWebBaseResources.getIC());
            // Button 2 is the one enableToolbarButtons turns on and off as the selection changes.
            m_toolbar.addButton(2, 5, 213);
            m_toolbar.addButton(3, 6, 215);
            
            // Add source control buttons
            m_helper.addSourceControlButtons();
                
            // Sets the initial enabled state from whatever row is current when the toolbar is
            // built.
            enableToolbarButtons();
        }
        catch (Exception e)
        {
            // Any failure is shown to the user and m_toolbar is still returned, so it is null if
            // getToolbar itself failed.
            AgsExplorer.explorer().displayError(e, m_IC.getString(140));
        }
        return m_toolbar;
    }

    /*
     * Catch ENTER
     */
    public void keyPressed(KeyEvent e)
    {
        // Only a bare Enter is taken over; it is consumed so the superclass does not also act on
        // it, then runs the double-click action. Enter with any modifier goes to the superclass.
        if(e.getKeyCode() == KeyEvent.VK_ENTER && e.getModifiers() == 0)
        {
            e.consume();            
            doDoubleClick();
        }
        else
            super.keyPressed(e);
    }

    /**
     * Update toolbar enable button state
     */
    public void enableToolbarButtons()
    {
        // The toolbar does not exist until createToolbar has run, so calls before then do nothing.
        if(m_toolbar != null)
        {
            DataCursor dc = dataCursor();
			// Button 2 is enabled only when a row is current and that row is not a directory.
			boolean enableDesignButton = dc != null && !isDirectory(dc);
        	
        	m_toolbar.enableButton(2, enableDesignButton);
        }
    }

    /**
     * Builds the property bag for the current row, choosing a type label from the row's content
     * type and subtype. Directories, the two jar types and their subtypes are checked first; the
     * remaining types fall back to the image, audio, bean and generic labels.
     */
    public AgiEditablePropertyBag getSelectedPropertyBag(Object arg)
    {
        DataCursor cursor = dataCursor();
        if (cursor == null)
        {
            // With no current row a blank bag is returned, so callers never get null.
            return new PvPropertyBagBlank();
        }

        String tag = null;
        String contentType = null;

        // Directories get their label without reading Content-Type; contentType stays null but tag
        // is set, so the null-tag block below never touches it.
        if (isDirectory(cursor))
        {
            tag = PvrResources.getString(46);
        }
        else
        {
			// The subtype is read from the raw Content-Type before contentType is replaced by its
			// exact type, which is the form used in the comparisons below.
			contentType = (String) cursor.getProperty("Content-Type");
			String subType = ContentType.getSubtype(contentType);
			contentType = MimeType.getExactType(contentType);
			if ( "application/x-silver-jar".equals(contentType))
			{
				if ( "EJBJar".equals(subType))
					tag = PvrResources.getString(50);
				else if ( "EJBDeploymentJar".equals(subType))
					tag = PvrResources.getString(51);
				else
					tag = PvrResources.getString(47);
			}
			else if ("application/x-silver-imported-jar".equals(contentType))
			{
				// For the imported-jar type, subtype JSPJar gives label 54, EJBJar 52,
				// EJBRemoteJar 53 and any other subtype 48.
				if ( "EJBJar".equals(subType))
					tag = PvrResources.getString(52);
				else if ( "EJBRemoteJar".equals(subType))
					tag = PvrResources.getString(53);
				else if ( "JSPJar".equals(subType))
					tag = PvrResources.getString(54);
				else
					tag = PvrResources.getString(48);
			}
        }
        // The tag is still null only for non-directory objects of neither jar type.
        if (tag == null)
        {
            int index = contentType.indexOf('/');
            // A content type with no '/' leaves the tag null, and that null is passed on to
            // PvPropertyBagGeneric.
            if (index != -1)
            {
                if (DesTypes.CONTENT_TYPE_GIF_IMAGE.equals(contentType) ||
                    DesTypes.CONTENT_TYPE_JPEG_IMAGE.equals(contentType) ||
                    DesTypes.CONTENT_TYPE_PNG_IMAGE.equals(contentType))
                {
                    tag = PvrResources.getString(55);
                }
                else if (contentType.startsWith(DesTypes.CONTENT_TYPE_AUDIO)) 
                {
                    tag = PvrResources.getString(56);
                }
                else if (DesTypes.CONTENT_TYPE_BEAN.equals(contentType)) 
                {
                    tag = PvrResources.getString(57);
                }
                else
                {
                    tag = PvrResources.getString(41);
                }
            }
        }

        return new PvPropertyBagGeneric(cursor, tag, m_objectType);
    }

    /**
     * Double-click, Enter and design all end in doLaunch.
     */
    public void doDoubleClick()
    {
        doLaunch();
    }

    /**
     * Has no body; objects are created through the New popup commands handled in privateEvent.
     */
    public void doNew() 
    {
    }

    public void doDesign()
    {
        doLaunch();
    }

    public void addNotify()
    {
        super.addNotify();
        // The popup is created when the component is added, and it is the one passed to the helper
        // in firePrivateEvent; removeNotify takes it off again before the superclass tears down.
        m_controlPopup = PvrResources.getPopupMenu(this, 2);
        add(m_controlPopup);
    }

    public void removeNotify()
    {
        remove(m_controlPopup);
        super.removeNotify();
    }

    /**
     *  get the category part of a URL.
     */
    private String getCategoryName(URL url)
    {
        // Takes the path segment before the last one. For a URL ending in /objects/Images/a.gif,
        // cutting at the last '/' leaves .../objects/Images, and the text after the next '/' is
        // Images. The URL must contain at least one '/'.
        String categoryURL = url.toString();
        categoryURL = categoryURL.substring(0, categoryURL.lastIndexOf('/'));
        return categoryURL.substring(categoryURL.lastIndexOf('/') + 1);
    }
    

    /**
     * Returns 1 if all selected objects are deletable, 2 if some are,
     * and 3 if none are or on error.
     */
    public int canDeleteSelectedObjects()
    {
        // Starts at 3, so every early exit reports that nothing can be deleted.
        int status = 3;
        AgoRowEnumerator rowSelection = getRowSelection();
        if (rowSelection == null)
        {
            return status;
        }

        boolean bAllDeletable = true;
        boolean bNoneDeletable = true;
        
        // loop thru each selected row to check the permissions of the item.
        while (rowSelection.hasMoreRows())
        {
            // A null row stops the check with 3, even though rows already visited keep the
            // IsDeletable tags set on them.
            AgoRowCursor cur = (AgoRowCursor) rowSelection.getNextRow();
            if (cur == null)
            {
                return status;
            }

            DataCursor dc = cur.getCursor();
            URL objectURL = buildCursorURL(dc);

            try
            {
                // Directories and 1.3 EAR objects are never deletable; isJ2EE1_3Ear also shows an
                // alert, once for each such row.
                if (isDirectory(dc))
                {
                    dc.setProperty("IsDeletable", new Boolean(false));
                    bAllDeletable = false;
                    continue;
                }
                if (isJ2EE1_3Ear(dc))
                {
                    dc.setProperty("IsDeletable", new Boolean(false));
                    bAllDeletable = false;
                    continue;
                }
                // Other objects are deletable only if SecurityHelper grants right 2 on the
                // object's URL.
                boolean isAuth = SecurityHelper.isAuthorized(objectURL, null, 2);
                if (!isAuth)
                {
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
                // Any failure reports 3, leaving earlier rows tagged as they were.
                return status;
            }
        }

        // With three rows of which only one is authorized, both flags end false and the result is
        // 2. If all are authorized it is 1. An empty selection leaves both flags true and also
        // returns 1.
        if (bAllDeletable)
            status = 1;
        else if (!bNoneDeletable)
            status = 2;
            
        return status;
    }

    public void deleteSelectedObjects(int status) throws Exception
    {
        // The wait cursor starts before the status check, and the finally block restores it on
        // every return.
        AtHelper.beginWaitCursor(AgsExplorer.explorer());
        try
        {
            // Only the two statuses that mean at least one row may be deletable lead to any work.
            if (status != 1 &&
                status != 2)
            {
                return;
            }

            boolean mustRefresh = false;
            AgoRowEnumerator rowSelection = getRowSelection();
            if (rowSelection == null)
            {
                return;
            }
    
            // if we have some of these items tagged as deletable (maybe we have
            // all of them), then delete them.
            while (rowSelection.hasMoreRows())
            {
                AgoRowCursor cur = (AgoRowCursor) rowSelection.getNextRow();
                if (cur == null)
                {
                    return;
                }
                DataCursor dc = cur.getCursor();
                // Depends on the tags set by canDeleteSelectedObjects; a row never tagged reads
                // null and is skipped.
                Boolean isDeletable = (Boolean) dc.getProperty("IsDeletable");    
                if (isDeletable != null && isDeletable.booleanValue())
                {
                    URL objectURL = buildCursorURL(dc);
                    String category = getCategoryName(objectURL);
                    // Rows in the bean category first go through handleJavaBeanDelete. It clears
                    // their tag if the user cancels, so the tag is read again before deleting.
                    if (category.equals(m_beanCategory))
                    {
                        // The call sits before the ||, so it runs for every bean row; with the
                        // operands swapped, a true mustRefresh would skip the warning and the
                        // delete check.
                        mustRefresh = handleJavaBeanDelete(dc, objectURL) || mustRefresh;
                        if (!((Boolean) dc.getProperty("IsDeletable")).booleanValue())
                            continue;
                    }
                    super.deleteItem(dc);
                }
            }
            if (mustRefresh)
            {
                // The whole display is refreshed only when a bean delete asked for it; other
                // deletes rely on deleteItem.
                AgsExplorer.refreshDisplay(null); // update tree & right pane
            }
        }
        finally
        {
            AtHelper.endWaitCursor(AgsExplorer.explorer());
        }
    }

    /**
     * Warns before a bean jar is deleted and returns whether the whole display must then be
     * refreshed. On cancel it sets the row's IsDeletable tag to false, which deleteSelectedObjects
     * reads back.
     */
    private boolean handleJavaBeanDelete(DataCursor dc, URL objectURL) throws AgoException
    {
        boolean mustRefresh = false;
        boolean proceed = true;

        String otherBeans = null;
        String beanArray[] = null;
        Vector beanList = new Vector();

        try
        {
            // warn before deleting a bean that other jar files use.
            String warning = null;
            boolean mustWarn = true;

            // A null bean list gets a fixed warning. Otherwise the jar's own name is looked for in
            // the bean array, and if it is found no warning is shown at all.
            otherBeans = GuiWebBaseUtil.getBeanList(objectURL);
            if (otherBeans == null)
            {
                warning = PvrResources.getString(133);
            }
            else
            {
                beanArray = GuiWebBaseUtil.getBeanArray(objectURL);
                if (beanArray != null)
                {
                    for (int i = 0; i < beanArray.length; i++)
                        beanList.addElement(beanArray[i]);
                }
                // Remove jarfile from otherBeans list beanArray
                if (beanList.size() > 0 && usedJar(objectURL, beanList, dc))
                {
                    // Clearing otherBeans also means no refresh is requested below.
                    otherBeans = null;
                    mustWarn = false;
                    proceed = true;
                }

                if (mustWarn)
                {
                    // The warning text names the other beans returned for this URL.
                    warning = m_IC.buildMessage(134, otherBeans, null);
                }
            }

            if (mustWarn)
            {
                // The dialog's answer decides whether the delete goes ahead; if no warning was
                // needed, proceed stays true.
                proceed = AgfAlert.showOKCancelAlert(AtHelper.getWindow(getComponent()),
                                                   SysImages.getString(2),
                                                   warning);
            }
            if (!proceed)
            {
                dc.setProperty("IsDeletable", new Boolean(false));
                return mustRefresh;
            }

            // Only need to do this if otherBeans is not null.
            if (otherBeans != null)
            {
                // A refresh is requested only when other beans were listed and the user chose to
                // continue.
                mustRefresh = true;
                beanArray = GuiWebBaseUtil.getBeanArray(objectURL);
                if (beanArray != null)
                {
                    for ( int i = 0;
                          i < beanArray.length;
                          i++)
                    beanList.addElement(beanArray[i]);
                }
            }
        }
        catch (Exception e)
        {
            // Any failure, including one from the dialog, is rethrown as an AgoException carrying
            // the object URL.
            AgoException.rethrow(e,
                                 GuiWebBaseResources.getIC(),
                                 7,
                                 objectURL.toString());
        }
        return mustRefresh;
    }

    private String getCategory(String contentType)
    {
        // Maps by major type: image/gif gives Images, audio/wav gives Sounds, and any other type,
        // or one with no '/', gives General.
        int index = contentType.indexOf('/');
        if (index != -1)
        {
            String type = contentType.substring(0, index);
            if ("image".equals(type))
                return "Images";
            if ("audio".equals(type))
                return "Sounds";
        }

        return "General";
    }
    
    private void doLaunch()
    {
        DataCursor cursor = dataCursor();
        if (cursor == null)
            return;

        // Any error below is shown to the user instead of propagating.
        try
        {
            // doLaunch may be called while a directory is selected;
            // there is nothing to launch then.
            if (isDirectory(cursor))
                return;

            boolean done = false;
            // The category decides the branch: jar-category objects may open a designer, bean
            // objects are never opened, and all others are copied out and opened as local files.
            String category = getCursorCategory(cursor);

            AgiMessageDisplay disp = m_helper.getMessageDisplay();
            disp.displayStatus("");

            // In the jar category, deployed objects and deployment jars only show an alert and
            // return. Jars open the jar designer, imported jars show an alert, and deployment-plan
            // meta objects open the plan designer. Any other jar-category type still falls through
            // to the local-file launch.
            if(category.equals(m_jarCategory))
            {
				String content    = (String)cursor.getProperty("Content-Type");
				String contentType = MimeType.getExactType(content);
				String subType = ContentType.getSubtype(content);

                // If we have a valid Jar file, launch the Jar Designer. 
                // Otherwise just launch an external editor.
                if ( "EJBDeployedObject".equals(subType) ||
					"text/x-silver-deployed-obj".equals(contentType))
				{
					AgfAlert.showAlert(AgsExplorer.explorer().getFrame(), 
								PvrResources.getString(184), 
								PvrResources.getString(276)); 
					return;
				}
				else if ( "EJBDeploymentJar".equals(subType))
				{
					AgfAlert.showAlert(AgsExplorer.explorer().getFrame(), 
								PvrResources.getString(184), 
								PvrResources.getString(277)); 
					return;
				}
				else if("application/x-silver-jar".equals(contentType))
                {
                    m_helper.doLaunch("com.syrorio.des.ui.jardesigner.AgsJarDesigner", dataCursor(), m_baseURL, null);
                    done = true;
                }
                else if ("application/x-silver-imported-jar".equals(contentType))
                {
                    AgfAlert.showAlert(AgsExplorer.explorer().getFrame(), 
                                PvrResources.getString(184), 
                                PvrResources.getString(191)); 
                    
                    done = true;
                }
                else if ("text/x-silver-meta".equals(contentType) &&
					"EJBDeploymentPlan".equals(subType))
				{
                    m_helper.doLaunch("com.syrorio.des.ui.jardesigner.AgsDPDesigner", dataCursor(), m_baseURL, null);
                    done = true;
				}
            }
            // An empty branch: jar objects already handled and all bean-category objects are not
            // launched as files.
            if (done || category.equals(m_beanCategory))
            {
                // Don't launch a local file if category = java beans.
            }
            else
            {
                String fileName = (String) cursor.getProperty("Name");
                // The object is fetched relative to the base URL; for category Images and name
                // a.gif the path is OBJECTS_REL_PATH followed by Images/a.gif.
                String source = URLLocs.OBJECTS_REL_PATH + category + "/" + fileName;
                URL sourceURL = AGC.buildRelativeUrl(m_baseURL, source);

                // Then we copy it to a "_temp" directory to launch it.
                String tempDir = CompileCache.getPrefsCacheDir() + "_temp" + File.separatorChar;
                File dir = new File(tempDir);
                dir.mkdirs();

                String absPath = dir.getAbsolutePath();
                // getAbsolutePath may lack a trailing separator, and without one the file name
                // would be glued onto the folder name.
                if (!absPath.endsWith(File.separator))
                    absPath += File.separatorChar;
                File tempFile = new File(absPath + fileName);

                // copy the file from the Ambry to the temp dir.
                String msg = m_IC.buildMessage(268, fileName, null);
                disp.displayStatus(msg);
                // Status messages before and after the copy tell the user which file is being
                // fetched.
                AgoURLHelper.copyToFile(sourceURL, tempFile);

                msg = m_IC.buildMessage(269, fileName, null);
                disp.displayStatus(msg);

                // launch the anonymous file from the temp dir.
                URL tempURL = tempFile.toURI().toURL();
                launchIt(tempURL);
            }
        }
        catch (NoClassDefFoundError e)
        {
            // NoClassDefFoundError is caught before Throwable so it gets its own message; the
            // Throwable clause would otherwise take it.
            AgsExplorer.explorer().displayError(e, m_IC.getString(147));
        }
        catch (Throwable e)
        {
            // cursor is known to be non-null here, since null returned before the try.
            AgsExplorer.explorer().displayError(e, m_IC.buildMessage(82, (String)cursor.getProperty("Name"), null));
        }
    }


    /**
     * Opens the URL through AgoURLHelper with the wait cursor shown, restoring it even if the
     * launch throws.
     */
    private void launchIt(URL fileURL) throws Exception
    {
        AtHelper.beginWaitCursor(AgsExplorer.explorer());
        
        try
        {
            AgoURLHelper.launch(fileURL.toString());
        }
        finally
        {
            AtHelper.endWaitCursor(AgsExplorer.explorer());
        }
    }

    /**
     * Returns null if the user cancels. For open dialogs the loop asks again whenever any chosen
     * file name has wide characters; a save dialog's answer is accepted on the first pass.
     */
    private File [] showFileDialog(String caption, 
                                   String filter[],
                                   boolean save,
                                   String defaultFilename,
                                   boolean allowMultiple)
    				      throws Exception
    {
    	File result[];
    	
    	// when opening, ask again while a chosen file name has wide chars
    	do
    	{
            Frame f = AtHelper.getFrame(getComponent());
        	result = AgToolkit.getToolkit().showFileDialog(caption, 
														   filter, 
														   f, 
														   save,
														   defaultFilename,
														   allowMultiple);
            if(result == null) // user cancelled.
                return null;
        	
        } while(!save && areWideCharsIncluded(result));

        return result;
    }

    /**
     * Returns true at the first file name that has wide characters; the message display is handed
     * to the check with each name.
     */
    private boolean areWideCharsIncluded(File files[])
    {
       AgiMessageDisplay md = m_helper.getMessageDisplay();
        
       for( int i = 0; i < files.length; i++ )
       {
          if (AgoIdentifierManager.areWideCharsIncluded(files[i].getName(), md))
              return true;
       }
       return false;
    }

	protected AgoViewFormat getViewFormat() throws Exception
	{
		// The format shows source-control columns only when the helper reports that the objects
		// are under source control.
		AgoViewFormat ViewFormat = AgsExplorer.getHierViewFormat(
														5, 
														true, 
														m_helper.underSourceControl());

		// Register for drag & drop if tagged as a drag source
		if(m_isDragSource)
			ViewFormat.setHoverCaretChange(true);
			
		return ViewFormat;
	}

	// Remove jarfile from otherBeans list beanArray
	private boolean usedJar(URL objectURL, Vector beanList, DataCursor dc)
	{
		// Compares by the URL's name. The first matching entry is removed from the list and its
		// row is taken out of the selection before true is returned.
		String name = AgoURLHelper.getUrlName(objectURL);
		for (int i = 0; i < beanList.size(); i++)
		{
			if (name.equals((String) beanList.elementAt(i)))
			{
				beanList.removeElementAt(i);
				TViewSelectionIdentifier selid = new TViewSelectionIdentifierColumnar(dc);
				this.removeSelection(selid);
				return true;
			}
		}
		return false;
	}

    /**
     * Each filter array holds pairs of a description followed by its pattern.
     */
    private static final String ALL_FILES_FILTER [] = 
                {   "All Files (*.*)",
                    "*.*" };

    /**
     * Several patterns for one description are joined with ';' inside a single string.
     */
    private static final String ZIP_FILES_FILTER [] =
            { "Archives (*.jar, *.zip)",
            "*.JAR;*.ZIP",
            "All Files (*.*)",
            "*.*"
            };

	/**
	 * Created with the field, so the helper exists before init runs and is the same instance for
	 * the object's whole life.
	 */
	private PvRightPaneHelper m_helper = new PvRightPaneHelper(this);

	private void doUploadMediaObject(int captionMsgID, 
									 boolean treatAsJar)
	{
        AgiMessageDisplay disp = m_helper.getMessageDisplay();

        try
        {
			// The archive filter only narrows the dialog, so the extension check below still
			// guards what is uploaded.
			String filter[] = treatAsJar ? ZIP_FILES_FILTER : ALL_FILES_FILTER;

        	File result[] = showFileDialog(m_IC.getString(captionMsgID),
														   filter, 
														   false,
														   null,
														   true);
        	if(result == null) return;

          AtHelper.beginWaitCursor(AgsExplorer.explorer());
          try
          {    
        	// Reset for each batch so an earlier answer to apply to all, or to stop, does not
        	// carry over.
        	m_shouldOverwrite = "n";
        	for(int i = 0; i < result.length; i++)
            {
                String sSourceDirectory = result[i].getParent();
				String sName = result[i].getName();
				if(treatAsJar)
				{
					// Takes the text after the last dot, or the whole name if there is none.
					// lib.ZIP gives ZIP, which passes because the comparison ignores case; a file
					// named readme is rejected.
					String type = sName.substring(sName.lastIndexOf('.') +1, sName.length());
					if(!type.equalsIgnoreCase("jar") &&
					   !type.equalsIgnoreCase("zip"))
					{
                            disp.displayMessage(m_IC.buildMessage(81,
                                                                  result[i].getPath(), null));
							continue;
					}
				}
                // This object is passed as the upload callback, so objectExists and errorsDetected
                // run during the call and can change m_shouldOverwrite.
                DesHelper.uploadMediaObject(sSourceDirectory, 
                							sName, 
                							m_webbase, 
                							disp, 
                							this, 
                							treatAsJar, 
                							true);
        		// Any answer other than y, a or n stops the batch; the remaining files are not
        		// uploaded.
        		if(m_shouldOverwrite.equals("x"))
                    break;
            }

            // A summary message is shown only for multi-file batches that were not stopped.
            if(result.length > 1 &&
                !m_shouldOverwrite.equals("x"))
            {
                disp.displayMessage(m_IC.getString(279));
            }
          }
          finally
          {
             AtHelper.endWaitCursor(AgsExplorer.explorer());
          }
        }
		catch(AgoBeanIntrospectionException e)
		{
            disp.displayError(e);
		}
        catch(MalformedManifestHeaderWarnings e)
        {
            disp.displayError(e);
        }
        catch(Exception e)
        {
            disp.displayError(e, PvrResources.getString(80));
        }
                    
        // The refresh runs after errors too, but not after a cancelled file dialog, which returned
        // earlier.
        AgsExplorer.refreshDisplay(Misc.getInteger(5));
    }
    
    /**
     * Asks whether an existing object should be overwritten.
     */
    public boolean objectExists(String objName, String objType)
    {
        // Once the user answered a, every later clash in the batch is overwritten without asking.
        if(m_shouldOverwrite.equals("a"))
			return true;
				
        String msg = m_IC.buildMessage(178, objType, objName);
        // The answer is stored so the upload loop and later calls can see it.
        m_shouldOverwrite = AgfAlert.showYesAllNoCancelAlert(AgsExplorer.explorer().getFrame(), 
                        m_IC.getString(184), 
                        msg);
        
        // Only y and a allow the overwrite; any other answer, including the one that stops the
        // batch, returns false.
        return m_shouldOverwrite.equals("y") || m_shouldOverwrite.equals("a");
    }
    
    public void errorsDetected(Vector errors, 
                                String objName, 
                                String objType)
    {
        // The object name and type are not used; only the error list is shown.
        PvfValidationDialog.showDialog(AgsExplorer.explorer().getFrame(), 
        						 m_IC.getString(173), 
        						 errors);
    }

	private void doCreateJar(boolean isEJB)
	{
        // The jar designer opens in new mode: with NEW_EJB_SWITCH for an EJB jar, with -n
        // otherwise.
        m_helper.doLaunch("com.syrorio.des.ui.jardesigner.AgsJarDesigner", 
        				  		dataCursor(), 
        				  		m_baseURL, 
        				  		isEJB ? NEW_EJB_SWITCH : "-n");
	}

	void doDeployment()
	{
        try
		{
			// The jar designer is started with DEPLOY_EJB_SWITCH for the current row.
			m_helper.doLaunch("com.syrorio.des.ui.jardesigner.AgsJarDesigner", 
						  	 	    dataCursor(), 
						  	 	    m_baseURL, 
						  	 	    DEPLOY_EJB_SWITCH);
			return;
		}
        catch (NoClassDefFoundError e)
        {
            // NoClassDefFoundError is caught first so it gets its own message before the general
            // Throwable clause.
            AgsExplorer.explorer().displayError(e, m_IC.buildMessage(147, (String)dataCursor().getProperty("Name"), null));
        }
        catch (Throwable e)
        {
            AgsExplorer.explorer().displayError(e, m_IC.buildMessage(82, (String)dataCursor().getProperty("Name"), null));
        }
	}

	void doCreateEJBDeploymentPlan()
	{
		try
		{
			// The plan designer is started with DEPLOY_EJB_SWITCH for the current row.
			m_helper.doLaunch("com.syrorio.des.ui.jardesigner.AgsDPDesigner", 
								dataCursor(), 
								m_baseURL, 
								DEPLOY_EJB_SWITCH);
			return;
		}
		catch (NoClassDefFoundError e)
		{
			AgsExplorer.explorer().displayError(e, m_IC.buildMessage(147, (String)dataCursor().getProperty("Name"), null));
		}
		catch (Throwable e)
		{
			AgsExplorer.explorer().displayError(e, m_IC.buildMessage(82, (String)dataCursor().getProperty("Name"), null));
		}
	}

	void doConvertToEJBDeploymentPlan()
	{
		try
		{
			// Same as doCreateEJBDeploymentPlan plus CONVERT_OLD_DEPL_PLAN_SWITCH.
			m_helper.doLaunch("com.syrorio.des.ui.jardesigner.AgsDPDesigner", 
								dataCursor(), 
								m_baseURL, 
								DEPLOY_EJB_SWITCH,
								CONVERT_OLD_DEPL_PLAN_SWITCH);
			return;
		}
		catch (NoClassDefFoundError e)
		{
			AgsExplorer.explorer().displayError(e, m_IC.buildMessage(147, (String)dataCursor().getProperty("Name"), null));
		}
		catch (Throwable e)
		{
			AgsExplorer.explorer().displayError(e, m_IC.buildMessage(82, (String)dataCursor().getProperty("Name"), null));
		}
	}

	private void doRebuildJar()
	{
        DataCursor cursor = dataCursor();
        if (cursor == null)
        {
            return;
        }
        try
        {
            // The wait cursor is tied to this view's component and restored in the finally block
            // even if the rebuild throws.
            AtHelper.beginWaitCursor(getComponent());
            String jarName = (String)cursor.getProperty("Name");
            AgiMessageDisplay disp = m_helper.getMessageDisplay();
 
	        // Passes the server part of the base URL, the helper's web base name and the row's
	        // Name property as the jar name.
	        rebuildJar(AgoURLHelper.getServerURL(m_baseURL).toString(), 
					   m_helper.getWebBase().getName(), 
					   jarName, 
					   disp);
       }
        finally
        {
            AtHelper.endWaitCursor(getComponent());
        }
		 
	}

	/**
	 * Static, and uses only the static m_IC, so other callers can rebuild a jar without an
	 * instance of this view.
	 */
	public static void rebuildJar(String serverURLStr, 
								  String webbase,
								  String jarName, 
								  AgiMessageDisplay display)
	{
        try
        {
			String msg = m_IC.buildMessage(172, jarName, null);
			display.displayStatus(msg);
			AgiProcessor rebuilder = JarHelper.rebuildJar(serverURLStr, webbase, jarName, display);
            // Warnings are shown only when the rebuild reports status 0; other statuses show
            // nothing further here.
            if (rebuilder.getStatus() == 0)
            {
				Vector warnings = rebuilder.getWarnings();
				if (warnings.size() > 0)
				{
					String title = PvrResources.getString(185);
					msg = m_IC.getString(176);
					String text = "";
					// Each warning goes on its own line. Two warnings give "\n1) first\n2)
					// second", while a single warning gets no number.
					for(int i = 0; i < warnings.size(); i++)
					{
						text += "\n";
						if(warnings.size() > 1)
						{
							text += new Integer(i+1).toString() + ") ";
						}
						text += (String)warnings.elementAt(i);
					}
                    AgfSilverTextDisplayDialog.showDialog(AgsExplorer.explorer().getFrame(), title, msg, text);
				}
            }
        }
		catch (AgoBeanIntrospectionException e)
		{
            AgsExplorer.explorer().displayError(e);
		}
        catch (Exception ex)
        {
            AgsExplorer.explorer().displayError(ex, m_IC.getString(175));
        }
	}
	
	private void doSaveToDisk()
	{
		DataCursor cursor = dataCursor();
		if (cursor == null)
			return;
		AgiMessageDisplay disp = m_helper.getMessageDisplay();
		try
		{
			String objectName = (String)cursor.getProperty("Name");
            URL objectURL = buildCursorURL(cursor);
            // The object's own URL is kept so the copy can fall back to it when the jars location
            // does not have the file.
            URL originalURL = objectURL;

			String contentType = (String)cursor.getProperty("Content-Type");
			String subType = ContentType.getSubtype(contentType);

			// Objects of the jar category are read from the jars location.
			String category = getCategoryName(objectURL);
			// Objects of the jar category are read from the jars location named in the ini
			// setting, joined with the object name.
			if(m_jarCategory.equals(category))
			{
				objectURL = new URL(m_baseURL, AGC.getStringFromIni("com.syrorio.srv.ambry.Location.Jars") + objectName);
			}

			// The suffix is added to the default file name only; the source URLs were built before
			// it was added.
			if("EJBDeploymentPlan".equals(subType))
				objectName += ".agedp";

			// A save dialog for a single file, with the object name as the default.
			File result[] = showFileDialog(m_IC.getString(190),
														   ALL_FILES_FILTER, 
														   true,
														   objectName,
														   false);
			// Cancelling clears the status line and saves nothing.
			if(result == null)
			{
                disp.displayStatus("");
				return;
			}

			File destFile = result[0];

 			// copy it.
			try
			{
				AgoURLHelper.copyToFile(objectURL, destFile);
			}
			catch(AgoUnrecoverableSystemException ex)
			{
				// Not found there; fall back to the object's own URL
				if(ex.getStatus() == 404)
				{
					AgoURLHelper.copyToFile(originalURL, destFile);
				}
				else
					throw ex;
			}

			// Display status.
			String msg = m_IC.buildMessage(182, objectName, null);
			// The message uses the name as offered in the dialog, including any added suffix.
			disp.displayStatus(msg);

		}
		catch (Exception ex)
		{
			AgsExplorer.explorer().displayError(ex, m_IC.getString(183));
		}
	}
	/**
	 * Returns true only for a jar-category deployed object with subtype EAR whose design metadata
	 * marks it as 1.3; in that case it also shows an alert before returning.
	 */
	private boolean isJ2EE1_3Ear(DataCursor cursor)
    {
        // check to make sure the Ear isn't a 1.3 deployed object
        String category = getCursorCategory(cursor);
        if(!category.equals(m_jarCategory))
            return false;

        String content = (String)cursor.getProperty("Content-Type");
        String contentType = MimeType.getExactType(content);
        String subType = ContentType.getSubtype(content);
        if(!"text/x-silver-deployed-obj".equals(contentType))
            return false;
        if(!"EAR".equals(subType))
            return false;

        // check for 1.3 deployed object
        URL url = buildCursorURL(cursor);
        if(!isJ2EE1_3(url, content))
            return false;

		AgfAlert.showAlert(AgsExplorer.explorer().getFrame(), 
					PvrResources.getString(184), 
					PvrResources.getString(281)); 
        return true;
    }


    /**
     * Loads the design metadata and returns true only if DeploymentVersion equals 40EAR. Missing
     * metadata returns false, and so does any exception, after its stack trace is printed.
     */
    private boolean isJ2EE1_3(URL url, String contentType)
    {
        try
        {
            DesObjectInfo info = new DesObjectInfo(url, contentType, true, true);
            AgMetaData meta = info.retrieveDesignMeta();
            if(meta == null)
                return false;
            String type = meta.getStringValue("DeploymentVersion");
            if(!"40EAR".equals(type))
                return false;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Static and shared by every instance, which lets the static rebuildJar build messages.
     */
    private static PvIC m_IC = PvrResources.getIC();
    
    private URLConnection m_destConnection;   
    
    /**
     * Null until createToolbar runs; enableToolbarButtons checks for that.
     */
    private PvRightPaneToolbar m_toolbar;

    private int m_objectType;
    
    /**
     * Created in addNotify and removed in removeNotify.
     */
    private PopupMenu  m_controlPopup;
    
    private WebBase m_webbase;

    private String m_fileSelectDir;
	
    /**
     * Holds the last overwrite answer: y, n, a or a value that stops the batch. It is null until
     * the first upload batch sets it to n.
     */
    private String m_shouldOverwrite;
	
	/**
	 * Command-line switches passed to the designers through the helper's doLaunch.
	 */
	private static final String DEPLOY_EJB_SWITCH = "-d";
	private static final String NEW_EJB_SWITCH = "-e";
	private static final String CONVERT_OLD_DEPL_PLAN_SWITCH = "-c";
}
