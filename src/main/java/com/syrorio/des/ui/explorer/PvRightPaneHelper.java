/*
 * Backs a right-pane tree view in an explorer: it owns the pane's toolbar, turns toolbar events
 * and command IDs into source-control operations (get, check in, check out, undo check out,
 * history), deletes selected objects after confirmation, decides when the context popup appears,
 * and launches subprograms with a built argument list. The constructor captures the explorer's
 * frame and source-control objects once, while init supplies the web base that most operations
 * need. Methods that touch source control return early while the web base is null, but doLaunch
 * and killCacheFiles dereference it, so init must run first. The m_shouldPop flag carries state
 * from a mouse-released event to the following popup-menus-showing event.
 */
package com.syrorio.des.ui.explorer;

import com.syrorio.des.impl.sourcecontrol.SCHelper;
import com.syrorio.des.impl.sourcecontrol.SCManager;
import com.syrorio.des.ui.guiwebbase.AgcMDTView;
import com.syrorio.des.ui.guiwebbase.AgfSilverTextAreaDialog;
import com.syrorio.rt.application.AgaApplication;
import com.syrorio.rt.application.AgfAlert;
import com.syrorio.rt.atlas.AtCommandStateMgr;
import com.syrorio.rt.atlas.AtHelper;
import com.syrorio.rt.form.AgoRowEnumerator;
import com.syrorio.rt.tview.TViewSelectionIdentifier;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgiMessageDisplay;
import com.syrorio.rt.util.AgoRowCursor;
import com.syrorio.rt.util.Assert;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.Misc;
import com.syrorio.rt.util.StringMisc;
import com.syrorio.rts.rtsutil.WebBase;
import com.syrorio.shr.aghttp.AgoHttpURLConnection;
import com.syrorio.shr.util.CompileCache;

import java.awt.Frame;
import java.awt.PopupMenu;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.util.Date;
import java.util.Vector;

//==============================================================================
// CLASS: PvRightPaneHelper
//==============================================================================

class PvRightPaneHelper
{
    /**
     * Switch string callers can pass as newSwitch to doLaunch, where a single String switch is
     * appended after the base URL.
     */
    static final String NEW_SWITCH = "-n";

    //-----------------------------------------
    // CmdIDs of Toolbar buttons
    //-----------------------------------------

    static final int NEW_BUTTON = 1;
    static final int DESIGN_BUTTON = 2;
    static final int INSPECT_BUTTON = 3;
    /**
     * Each button ID arrives as the Integer argument of toolbar event 20 and picks a case in
     * processPrivateEvent; GET_BUTTON instead arrives as element 0 of event 21's int pair, because
     * it opens a menu.
     */
    static final int GET_BUTTON = 4;
    static final int CHECKOUT_BUTTON = 5;
    static final int CHECKIN_BUTTON = 6;
    static final int UNDOCHECKOUT_BUTTON = 7;
    static final int HISTORY_BUTTON = 8;
    static final int LAST_BUTTON = 9;


    //-------------------------------------------------
    // EventIDs and CmdIDs for Get menu on Get button
    //-------------------------------------------------

    static final int GET_SELECTED    = 5003;
    /**
     * These command IDs come back as element 1 of event 21's argument and are passed to doGet; the
     * same values are matched against element 0 of the Advanced Get dialog result.
     */
    static final int GET_DIRECTORY   = 5004;
    static final int GET_DATABASE    = 5005;
    static final int GET_ADVANCED    = 5006;

    /**
     * Parallel arrays: index i of each describes one Get menu item (its command, a resource string
     * ID and an image index), so all three must keep the same length and order.
     */
    private static final int [] GET_MENU_CMDS = { GET_SELECTED,      GET_DIRECTORY,     GET_DATABASE,      GET_ADVANCED     };
    private static final int [] GET_MENU_STRINGS = { 232,             233,               234,               235              };
    private static final int [] GET_MENU_IMAGES  = { 19,              20,                21,                22               };


    // Constructor
    PvRightPaneHelper(PiRightPaneTView tview)
    {
        // The same view object is stored twice under two types; the cast means the view passed in
        // must also be an AgcMDTView or construction throws ClassCastException.
        m_rightPane = tview;
        m_tview = (AgcMDTView) tview;
        m_toolbar = new PvRightPaneToolbar();
        m_exp = AgsExplorer.explorer();
        // Frame and source-control objects are taken from the explorer singleton once, at
        // construction, and reused by every later call.
        m_frame = m_exp.getFrame();
        m_sc = m_exp.getSCManager();
        m_schelper = m_exp.getSCHelper();
    }


    //
    // Access Methods
    //


    void init(WebBase w, AgiMessageDisplay messageDisplay)
    {
        m_webbase = w;
        // The compile cache is built from the web base's URL and host name, so getCompileCache
        // returns null until init has run.
        m_compileCache = new CompileCache(m_webbase.getURL(), m_webbase.getHost().getName());
        m_messageDisplay = messageDisplay;
    }

    AgiMessageDisplay getMessageDisplay()
    {
        return m_messageDisplay;
    }

    PvRightPaneToolbar getToolbar()
    {
        return m_toolbar;
    }

    WebBase getWebBase()
    {
        return m_webbase;
    }

    CompileCache getCompileCache()
    {
        return m_compileCache;
    }


    //-------------------------------------------------------------------------
    // Filter Command Methods
    //-------------------------------------------------------------------------


    boolean filterAtCommand(int commandid, Object arg)
    {
        // Returns true when the command was handled here so the caller stops routing it; any other
        // command ID returns false and is passed on.
        switch (commandid)
        {
            case 115:   // clear
                doClear();
                return true;

            // source control commands
            case 348:
            case 349:
            case 351:
            case 352:
            case 353:
            case 354:
            case 355:
                // The argument is forwarded so that get selected and get directory can read a
                // label and date from it.
                doSourceControl(commandid, arg);
                return true;
        }

        return false;
    }


    //-------------------------------------------------------------------------
    // Private Event Handling Methods
    //-------------------------------------------------------------------------

    // This boolean is set by handleFirePrivateEvent on mouse release and checked
    // when the popup menus are showing to pop up the menu on behalf of right pane
    private boolean m_shouldPop = false;

    /**
     * Only events whose source is this helper's own toolbar are handled; everything else returns
     * false.
     */
    public boolean processPrivateEvent(Object source, int eventID, Object arg)
    {
        if (source == m_toolbar)
        {
            if (eventID == 20)  // toolbar button pressed
            {
                // For event 20 the argument is the Integer ID the button was added with.
                int id = ((Integer)arg).intValue();
                switch (id)
                {
                    case NEW_BUTTON:
                        m_rightPane.doNew();
                        return true;
                    case DESIGN_BUTTON:
                        m_rightPane.doDesign();
                        return true;
                    case INSPECT_BUTTON:
                        // Inspect is not handled locally; it is fired as command 322 through
                        // AtHelper.
                        AtHelper.fireAtCommand(322, null);
                        return true;
                    case CHECKOUT_BUTTON:
                        // Each source-control button shows a status text, runs the command
                        // synchronously and then clears the status; doSourceControl catches its
                        // own exceptions, so the clear also runs when the command fails.
                        m_exp.displayStatus(PvrResources.getString(19));
                        doSourceControl(353);
                        m_exp.displayStatus("");
                        return true;
                    case CHECKIN_BUTTON:
                        m_exp.displayStatus(PvrResources.getString(20));
                        doSourceControl(352);
                        m_exp.displayStatus("");
                        return true;
                    case UNDOCHECKOUT_BUTTON:
                        m_exp.displayStatus(PvrResources.getString(23));
                        doSourceControl(354);
                        m_exp.displayStatus("");
                        return true;
                    case HISTORY_BUTTON:
                        m_exp.displayStatus(PvrResources.getString(22));
                        doSourceControl(355);
                        m_exp.displayStatus("");
                        return true;
                }
            }

            else if (eventID == 21)  // popup button menu item selected
            {
                // For event 21 the argument is an int pair {button, menu command}, e.g. {4, 5005}
                // runs the Get Database command.
                int button = ((int[])arg)[0];
                int command = ((int[])arg)[1];
                if (button == GET_BUTTON)
                {
                    m_exp.displayStatus(PvrResources.getString(21));
                    doGet(command);
                    m_exp.displayStatus("");
                    return true;
                }
            }
        }
        return false;
    }




    //-------------------------------------------------------------------------
    // Protected Event Handling Methods
    //-------------------------------------------------------------------------


    // Handles private events on behalf of content pane
    // to be sure and eat PopupMenusShowing events

    boolean handleFirePrivateEvent(int eventid, Object arg, PopupMenu controlPopup)
    {
        // this won't pop up for event 11 (PopupMenusShowing) for left mouse button
        // only for right mouse button and shouldPop = true

        if (eventid == 16)  // mouse released
        {
            // The popup is armed only for a popup trigger, off the header row, with the right
            // button mask set, so left clicks and header clicks never arm it.
            MouseEvent e = (MouseEvent)arg;
            if (e.isPopupTrigger()
            && !m_tview.isCursorOnHeaderRow(e.getX(), e.getY())
            && (0 != (e.getModifiers() & InputEvent.BUTTON3_MASK)))  // a right button event for sure
            {
                m_shouldPop = true;
            }
        }

        else if (eventid == 11)  // popup menus showing
        {
            MouseEvent e = (MouseEvent)arg;
            if (m_shouldPop)
            {
                // The menu is shown at the event's coordinates relative to the tree view, then the
                // flag is reset so the next popup-showing event needs a fresh mouse release to arm
                // it.
                controlPopup.show(m_tview, e.getX(), e.getY());
                m_shouldPop = false;
            }
            else
            {
                // if we've been called here and shouldPop hasn't been set
                // we may not get a mouse released event,
                // so check if event is a right button popup trigger and pop up the menu

                if ((0 != (e.getModifiers() & InputEvent.BUTTON3_MASK))   // right button
                && e.isPopupTrigger()
                && !m_tview.isCursorOnHeaderRow(e.getX(), e.getY()))
                {
                    // Same three checks as on mouse release, applied directly to the popup-showing
                    // event when no release armed the flag.
                    controlPopup.show(m_tview, e.getX(), e.getY());
                }
            }

            // if a popup menu was displayed for the tree view, don't extend the event
            // to the right pane (breaks selection)
            return true;
        }

        if (eventid == 15)  // exception raised
        {
            // For event 15 the argument is the raised Exception; it is shown with resource message
            // 96 and the event is consumed.
            AgsExplorer.explorer().displayError((java.lang.Exception)arg, PvrResources.getString(96));
            return true;
        }

        // Mouse released and all other events return false so they still reach the right pane.
        return false;
    }


    /**
     * Selection change refreshes toolbar enabling, then properties, then command state; double
     * click is delegated to the pane; row expansion loads checkout information for the expanded
     * row.
     */
    protected void processViewEvent(int eventID, int modifiers, Object arg)
    {
        switch (eventID)
        {
            case 1:     // selection changed
                m_rightPane.enableToolbarButtons();
                AgsExplorer.updateProps(false);
                AtCommandStateMgr.update();
                break;

            case 2:     // double click
                m_rightPane.doDoubleClick();
                break;

            case 3:     // row expanded
                // A null identifier means there is no row to query, so nothing is loaded.
                TViewSelectionIdentifier selid = (TViewSelectionIdentifier)arg;
                if (selid != null)
                {
                   DataCursor cursor = selid.getDataCursor();
                   rowExpanded(cursor);
                }
                break;

            default:
                break;
        }
    }


    // Launch with a single switch
    void doLaunch(String subprog, DataCursor cursor, URL baseURL, String newSwitch)
    {
        // The cast selects the Object overload, so this is not a call to itself.
        doLaunch(subprog, cursor, baseURL, (Object)newSwitch);
    }

    // Launch with a switch or a list of switches
    void doLaunch(String subprog, DataCursor cursor, URL baseURL, Object newSwitch)
    {
        // Passing null for otherSwitches means no extra argument is appended.
        doLaunch(subprog, cursor, baseURL, newSwitch, null);
    }

    // Methods to launch combinations
    // All launches come just through this one method
    void doLaunch(String subprog, DataCursor cursor, URL baseURL, Object newSwitch, String otherSwitches)
    {
        // Status text and wait cursor are set before the try so the finally block restores both
        // even when building the arguments or launching throws.
        m_exp.displayStatus(PvrResources.getString(18));
        AtHelper.beginWaitCursor(m_exp);
        try
        {
            Vector args = new Vector();

            /*
            For the standard launch (no switch, a cursor is required) of an object
            under source control, a "-r" (readonly) switch is added when the object
            seems to be checked out by another user, and the user is asked whether
            to go on.
            */

            boolean done = false;
            int type = m_rightPane.getObjectType();

            // Required cmdline args: host name and URL
            args.addElement("-H");
            // Argument order is "-H", host, optional pass-through switches, base URL, then
            // switches and object name. Example: host "srv", base URL u, newSwitch "-d", cursor
            // named Foo gives {"-H", "srv", u, "-d", "Foo"}.
            args.addElement(m_webbase.getHost().getName());

            // Optional pass-through args if they were provided on explorer's cmd line
            String passthrough = "z";
            // Each character of this string is a one-letter switch; when the explorer's own
            // command line has it, "-" plus that letter is passed on, e.g. "-z".
            for (int i = 0 ; i < passthrough.length() ; i++)
                if (AgsExplorer.explorer().m_cmdLine.hasSwitch(passthrough.charAt(i)))
                    args.addElement("-" + passthrough.charAt(i));

            // The base URL must be non-null; a null here throws and is reported by the catch
            // block.
            args.addElement(baseURL.toString());

            if (newSwitch != null)
            {
                // A String[] of switches is appended verbatim, and in that case neither the cursor
                // name nor otherSwitches is added.
                if (newSwitch instanceof String[])
                {
                    String[] arg = (String[])newSwitch;
                    int len = arg.length;
                    for (int i = 0 ; i < len ; i++)
                        args.addElement(arg[i]);
                }
                else
                {
                    String arg = (String)newSwitch;
                    args.addElement(arg);

                    // Only "-d" and "-j" are followed by the object's name, and only when a cursor
                    // is given.
                    if (arg.equals("-d") || arg.equals("-j"))
                    {
                        if (cursor != null)
                            args.addElement(cursor.getProperty("Name"));
                    }

                    // Optional args
                    if (otherSwitches != null)
                        args.addElement(otherSwitches);
                }
            }

            // default action
            else
            {
                // The default launch needs a cursor; without one message 92 is shown and done
                // stops the launch.
                if (cursor == null)
                {
                    m_exp.displayMessage(PvrResources.getString(92));
                    done = true;
                }
                else
                {
                    args.addElement(cursor.getProperty("Name"));

                    // Type 11 objects and web bases that are not under source control skip the
                    // read-only check.
                    if ((type != 11) && m_sc.isUnderSourceControl(m_webbase))
                    {
                        String ourUser = m_sc.getCurrentUser(); // Our own user name

                        if (isReadOnlyGuess(cursor, ourUser))
                        {
                            // "-r" is added before asking; Cancel sets done so nothing is
                            // launched, OK launches read-only.
                            args.addElement("-r");
                            if (!AgfAlert.showOKCancelAlert(AgsExplorer.explorer().getFrame(), PvrResources.getString(184), PvrResources.getString(192)))
                                done = true;
                        }
                    }

                    // Optional args
                    if (otherSwitches != null)
                        args.addElement(otherSwitches);
                }
            }

            // Reached with done still false only when every check above passed, so the list of
            // arguments is complete.
            if (!done)
            {
                String[] arglist = new String[args.size()];
                args.copyInto(arglist);
                AgaApplication.app().launch(subprog, arglist);
            }
        }
        catch (Exception e)
        {
        	// User-cancelled HTTP exceptions are dropped silently; any other exception is printed
        	// and shown to the user.
        	if (!AgoHttpURLConnection.userCancelled(e))
        	{
        		e.printStackTrace();
        		m_exp.displayError(e);
        	}
        }
        finally
        {
            AtHelper.endWaitCursor(m_exp);
            m_exp.clearStatus();
        }
    }


    // The CheckoutUser property is either a single user name or a list of user names
    private boolean isReadOnlyGuess(DataCursor cursor, String ourUser) {

        // Returns true only when the row looks checked out by someone other than ourUser.
        boolean returnValue = false;

        Object underSourceControl = cursor.getProperty("UnderSC");
        // Only an explicit false UnderSC stops the check; a missing property is treated as under
        // source control.
        if ((underSourceControl != null) && !((Boolean)underSourceControl).booleanValue())
            return returnValue;

        Object obj = cursor.getProperty("CheckoutUser");
        if (obj == null)
        {
            returnValue = false;
        }
        else if (obj instanceof String)
        {
            // Comparison ignores case, e.g. CheckoutUser "Bob" with ourUser "bob" gives false, so
            // no "-r".
            returnValue = !ourUser.equalsIgnoreCase((String)obj);
        }
        else // String[]
        {
            // Any non-String value is cast to String[]; if ourUser is in the list the object is
            // not treated as read-only.
            String[] list = (String[])obj;
            returnValue = !StringMisc.containsIgnoreCase(list, ourUser);
        }
        return returnValue;
    }


    // -----------------------------------------------------------------------------
    // Private Event Handler methods
    // -----------------------------------------------------------------------------


    // Delete object(s)
    private void doClear()
    {
        // Status 3 goes to the alert branch below and nothing is deleted; status 2 asks once up
        // front; other values only ask at the end.
        int status = m_tview.canDeleteSelectedObjects();
        int msgID = 0;

        if (status != 3)
        {
            try
            {
                boolean bConfirmed = false;
                String title = PvrResources.getString(61);
                String msg;

                if (status == 2)
                {
                    // The wording depends on the left pane's selected object type, with type 5
                    // getting message 69 instead of 68.
                    msgID =  (m_exp.getSelectedLeftPaneObjectType() == 5) ? 69 : 68;
                    msg = PvrResources.getString(msgID);
                    // Answering No returns at once; Yes marks the delete as confirmed so no second
                    // prompt appears unless checked-out files are found.
                    if (!AgfAlert.showYesNoAlert(m_frame, title, msg))
                        return;
                    else
                        bConfirmed = true;
                }
                else
                {
                    msgID =  (m_exp.getSelectedLeftPaneObjectType() == 11) ? 84 : 83;
                    msg = PvrResources.getString(msgID);
                }

                // Check if any of the files are checked out
                if (selectedFilesAreCheckedOut())
                {
                    // Checked-out files replace the message and clear any earlier confirmation,
                    // forcing one more yes/no prompt before deleting.
                    msg = PvrResources.getString(86);
                    bConfirmed = false;
                }

                // If not already confirmed ask one more time
                if (bConfirmed || AgfAlert.showYesNoAlert(m_frame, title, msg))
                    m_tview.deleteSelectedObjects(status);
            }
            catch (Exception e)
            {
                // Any failure, including from the checkout query, is reported with message 87 and
                // nothing further is deleted.
                m_exp.displayError(e,PvrResources.getString(87));
            }
        }

        // Should be disabled; tell the user if we fall thru here
        else
        {
            // Status 3 only informs the user; the message varies by left pane object type as
            // above.
            String title = PvrResources.getString(64);
            msgID =  (m_exp.getSelectedLeftPaneObjectType() == 5) ? 67 : 66;
            String msg = PvrResources.getString(msgID);
            AgfAlert.showAlert(m_frame, title, msg);
        }
    }


    private boolean selectedFilesAreCheckedOut() throws Exception
    {
        // Type 11 objects are never reported as checked out.
        int type = m_rightPane.getObjectType();
        if (type == 11)
            return false;

        // Get each selected file and check if it's checked out
        AgoRowEnumerator rowSelection = m_tview.getRowSelection();
        // No selection counts as nothing checked out.
        if (rowSelection == null)
            return false;

        while (rowSelection.hasMoreRows())
        {
            AgoRowCursor cur = (AgoRowCursor)rowSelection.getNextRow();
            DataCursor dc = cur.getCursor();
            // Directories are skipped; the loop returns at the first checked-out file, so later
            // rows are not queried.
            if (!m_tview.isDirectory(dc))
            {
                URL url = m_tview.buildCursorURL(dc);
                if (m_sc.isCheckedOut(m_webbase, url))
                    return true;
            }
        }
        return false;
    }


    /* --------------------------------------------------------------------------------------
      Purpose:   Add Toolbar buttons for 'non-source-control' environment
    -------------------------------------------------------------------------------------- */
    void addNewDesignInspectButtons()
    {
        m_toolbar.addButton(NEW_BUTTON, 4, 212);
        m_toolbar.addButton(DESIGN_BUTTON, 5, 213);
        m_toolbar.addButton(INSPECT_BUTTON, 6, 215);
    }


    /* --------------------------------------------------------------------------------------
      Purpose:   Add Toolbar buttons for source control
    -------------------------------------------------------------------------------------- */
    void addSourceControlButtons() throws Exception
    {
        // Buttons are added only when a web base is set and it is under source control; otherwise
        // the toolbar is left as it is, and query failures propagate to the caller.
        if (underSourceControl())
        {
            // The Get button is the only popup button; its menu is built from the three parallel
            // arrays above.
            m_toolbar.addPopupButton(GET_BUTTON, 14, 218, 160, GET_MENU_CMDS, GET_MENU_STRINGS, GET_MENU_IMAGES, PvrResources.getIC(), PvrResources.getIC());
            m_toolbar.addButton(CHECKOUT_BUTTON, 11, 219);
            m_toolbar.addButton(CHECKIN_BUTTON, 12, 220);
            m_toolbar.addButton(UNDOCHECKOUT_BUTTON, 13, 221);
            m_toolbar.addButton(HISTORY_BUTTON, 15, 222);
        }
    }


    /* --------------------------------------------------------------------------------------
      Purpose:   Choose a Get Command from the Get menu
    -------------------------------------------------------------------------------------- */
    private void doGet(int command)
    {
        // With no web base set, every Get command does nothing.
        if (m_webbase == null)
        {
            return;
        }

        m_keepGoing = -1;
        // Root cursor and base URL are read before the switch even though each case uses at most
        // one of them.
        DataCursor rootCursor = m_tview.getRootDataCursor();
        URL baseURL = m_tview.getBaseURL();

        try
        {
            // A command not in the menu falls through with no action.
            switch (command)
            {
                case GET_SELECTED:
                    // Get the selected items
                    getSelected(null, null);
                    break;

                case GET_DIRECTORY:
                    // Get the directory
                    populateDirectory(rootCursor, null, null);
                    break;

                case GET_DATABASE:
                    // Get the database
                    populateDatabase(baseURL, null, null);
                    break;

                case GET_ADVANCED:
                    // Show Advanced Get Dialog, and take action

                    getAdvanced(rootCursor, baseURL);
                    break;
            }
        }
        catch (Exception ex)
        {
            // Errors from any Get path are displayed here and not rethrown.
            m_exp.displayError(ex);
        }
    }




    // -----------------------------------------------------------------------------
    // Get Database
    // -----------------------------------------------------------------------------


    /** Populate database for selected host */
    private void populateDatabase(URL baseURL, String label, Date date) throws Exception
    {
        // The display is refreshed with a null argument only after populating succeeds; an
        // exception skips the refresh.
        internalPopulateDatabase(baseURL, label, date);
        AgsExplorer.refreshDisplay(null);
    }


    /** Try to populate the database. Throw exception if something fails. */
    private void internalPopulateDatabase(URL baseURL, String label, Date date) throws Exception
    {
        PvSCStatusDialog.doPopulateDatabase(m_exp.getFrame(), PvrResources.getString(24),
                                            m_schelper, baseURL, label, date);
    }




    // -----------------------------------------------------------------------------
    // Get Directory
    // -----------------------------------------------------------------------------


    /** Populate the directory of the root cursor and update the display */
    private void populateDirectory(DataCursor rootCursor, String label, Date date) throws Exception
    {
        // The directory URL comes from the root cursor; after populating, the display is refreshed
        // with the view's object type boxed as an Integer.
        URL dirURL = m_tview.buildCursorURL(rootCursor);
        internalPopulateDirectory(dirURL, label, date);

        // Select this one and update right pane
        int type = ((PiRightPaneTView)m_tview).getObjectType();
        AgsExplorer.refreshDisplay(Misc.getInteger(type));
    }



    /** Try to populate the directory. Throw exception if something fails. */
    private void internalPopulateDirectory(URL baseURL, String label, Date date) throws Exception
    {
        PvSCStatusDialog.doPopulateDirectory(m_exp.getFrame(), PvrResources.getString(24),
                                            m_schelper, baseURL, label, date);
    }



    // -----------------------------------------------------------------------------
    // Get Selected
    // -----------------------------------------------------------------------------




    /* --------------------------------------------------------------------------------------
       Purpose:   Populate the selected items
    -------------------------------------------------------------------------------------- */
    private void getSelected(String label, Date date) throws Exception
    {
        // urls and dirs are filled in step, so index i of each describes the same selected row.
        Vector urls = new Vector();
        Vector dirs = new Vector();
        boolean gotDirectory = false;

        AgoRowEnumerator rowSelection = m_tview.getRowSelection();

        while (rowSelection.hasMoreRows())
        {
            AgoRowCursor c = (AgoRowCursor)rowSelection.getNextRow();
            DataCursor cursor = c.getCursor();

            urls.addElement(m_tview.buildCursorURL(cursor));
            boolean dir = m_tview.isDirectory(cursor);
            dirs.addElement(Misc.getBoolean(dir));
            if (dir)
                gotDirectory = true;
        }

        // Example: a selection of file A then folder B gives objectURL {urlA, urlB} and
        // isDirectory {false, true}.
        URL objectURL[] = new URL[urls.size()];
        urls.copyInto(objectURL);

        boolean isDirectory[] = new boolean[dirs.size()];
        for (int i=0; i < dirs.size(); i++)
        {
            isDirectory[i] = ((Boolean)dirs.elementAt(i)).booleanValue();
        }

        internalGetItems(objectURL, isDirectory, label, date);

        // may have put some directories on server, update display
        if (gotDirectory)
        {
            // Only a selection containing a directory triggers a refresh.
            int type = ((PiRightPaneTView)m_tview).getObjectType();
            AgsExplorer.refreshDisplay(Misc.getInteger(type)); //refresh
        }
    }

    /* --------------------------------------------------------------------------------------
       Purpose:   Populate the given items
    -------------------------------------------------------------------------------------- */
    private void internalGetItems(URL[] objectURL, boolean[] isDirectory,
                                  String label, Date date) throws Exception
    {
        PvSCStatusDialog.doGetItems(m_exp.getFrame(), PvrResources.getString(24),
                                    m_schelper, objectURL, isDirectory, label, date);
    }


    /* --------------------------------------------------------------------------------------
       Purpose:   Show the Advanced Get dialog and run the chosen get
    -------------------------------------------------------------------------------------- */
    private void getAdvanced(DataCursor rootCursor, URL baseURL) throws Exception
    {
        // A null result means the dialog was cancelled; otherwise it is {Integer command, String
        // label, Date date}.
        Object[] result = PvfGetAdvanced.showDialog(m_frame, "SilverStream", false);
        if (result == null)
            return;

        int command = ((Integer)result[0]).intValue();
        String label = (String)result[1];
        Date date = (Date)result[2];

        // The dialog's command is mapped onto the same three Get paths, now with the chosen label
        // and date; any other value is ignored.
        switch (command)
        {
            case GET_DIRECTORY:
                System.out.println("Advanced get says... GET_DIRECTORY");
                populateDirectory(rootCursor, label, date);
                break;

            case GET_DATABASE:
                System.out.println("Advanced get says... GET_DATABASE");
                populateDatabase(baseURL, label, date);
                break;

            case GET_SELECTED:
                System.out.println("Advanced get says... GET_SELECTED");
                getSelected(label, date);
                break;

            default:
                break;
        }
    }




    // -----------------------------------------------------------------------------
    // Other methods
    // -----------------------------------------------------------------------------


    static String getClassName(DataCursor cursor, DataCursor rootCursor, int type)
    {
        // Builds a dotted package name by walking up a copy of the cursor, so the caller's cursor
        // stays where it was. The walk stops once the root is the parent of the current cursor or
        // no parent is left, so that top folder is never added. For example, with root > a > b >
        // Foo and type 1, the name grows "Foo", "b.Foo", "a.b.Foo", and the method returns
        // "com.syrorio.gen.forms.a.b.Foo".
        String className = (String)cursor.getProperty("Name");
        cursor = cursor.copyCursor();

        // This code tries to get full package name
        // Don't if we are at root
        while (!rootCursor.isParentOf(cursor) && cursor.gotoParent())
            className = cursor.getProperty("Name") + "." + className;

        // Types 1, 2 and 4 get a package prefix while type 3 returns the bare dotted name, e.g.
        // "a.b.Foo" for the example above.
        switch (type)
        {
            case 1: return "com.syrorio.gen.forms." + className;
            case 2: return "com.syrorio.gen.views." + className;
            case 4: return "com.syrorio.gen.pages." + className;
            case 3: return className;
            default:
                // Any other type reaches Assert.condition, and the method returns null if that
                // call returns.
                Assert.condition("Bad type " + type);
                return null;
        }
    }


    //--------------------------------------------------------------------------
    // Source Control private methods
    //--------------------------------------------------------------------------


    private void checkin(String comment) throws Exception
    {
        // After checking in, the whole display is refreshed with a null argument.
        PvSCStatusDialog.doCheckin(m_exp.getFrame(), PvrResources.getString(32),
                                            m_schelper, m_tview, comment);
        AgsExplorer.refreshDisplay(null);
    }


    private void checkout() throws Exception
    {
        // After checking out, the whole display is refreshed with a null argument.
        PvSCStatusDialog.doCheckout(m_exp.getFrame(), PvrResources.getString(31),m_schelper, m_tview);
        AgsExplorer.refreshDisplay(null);
    }


    private void uncheckout() throws Exception
    {
        // Unlike check in and check out, undo check out also receives the helper's frame.
        PvSCStatusDialog.doUnCheckout(m_exp.getFrame(), PvrResources.getString(33),
                                        m_schelper, m_tview, m_frame);
        AgsExplorer.refreshDisplay(null);
    }


    private void showHistory(DataCursor cursor) throws Exception
    {
        // History is shown for the single object URL built from the cursor.
        URL objectURL = m_tview.buildCursorURL(cursor);
        m_sc.showHistory(m_webbase, objectURL);
    }




    //--------------------------------------------------------------------------
    // Source Control Event Handler methods
    //--------------------------------------------------------------------------


    private void doSourceControl(int cmdID)
    {
        // A null argument means get commands use no label or date.
        doSourceControl(cmdID, null);
    }



    private void doSourceControl(int cmdID, Object arg)
    {
        String label;
        Date date;

        // With no web base set, every source-control command is ignored.
        if (m_webbase == null)
        {
            return;
        }

        m_keepGoing = -1;

        try
        {
            if (cmdID == 355)   // history
            {
                // History uses the view's current data cursor; for a directory nothing is shown
                // and no message is given.
                DataCursor cursor = m_tview.dataCursor();
                if (!m_tview.isDirectory(cursor))
                    showHistory(cursor);
                return;
            }

            if ( (cmdID == 348) || (cmdID == 349))   // get selected or get directory
            {
                label = null;
                date = null;

                // When present, the argument is read like the Advanced Get dialog result: index 1
                // is the label and index 2 the date; index 0 is not read.
                if (arg != null)
                {
                    Object[] result = (Object[])arg;
                    label = (String)result[1];
                    date = (Date)result[2];
                }

                if (cmdID == 348)
                {
                    // Get the selected items
                    getSelected(label, date);
                }
                else
                {
                    // Get the directory
                    DataCursor cursor = m_tview.getRootDataCursor();
                    populateDirectory(cursor, label, date);
                }
                return;
            }

            if (cmdID == 351)   // advanced get
            {
                // Advanced get goes through doGet, which shows the dialog and runs the chosen get.
                doGet(GET_ADVANCED);
                return;
            }

            String comment = null;

            switch (cmdID)
            {
                case 352:   // check in
                    // The user is prompted for a check in comment; a null result from the dialog
                    // abandons the check in.
                    if (comment == null)
                    {
                        comment = AgfSilverTextAreaDialog.showDialog(m_frame,
                                        "Enter check in comment:", "SilverStream");
                        if (comment == null)
                            return;
                    }
                    checkin(comment);
                    break;

                case 353:   // check out
                    checkout();
                    break;

                case 354:   // undo check out
                    uncheckout();
                    break;
            }
        }
        catch (Exception ex)
        {
            // Errors from any source-control path are displayed here and not rethrown.
            m_exp.displayError(ex);
        }
    }


    boolean underSourceControl() throws Exception
    {
        if (m_webbase == null)
        {
            return false;
        }

        // Returns false without querying while no web base is set.
        return m_sc.isUnderSourceControl(m_webbase);
    }


    private int m_keepGoing;

    /**
     * Failures are only printed to standard output, so a failed lookup never interrupts row
     * expansion.
     */
    private void rowExpanded(DataCursor cursor)
    {
        try
        {
            if (underSourceControl())
            {
                URL dirURL = m_tview.buildCursorURL(cursor);
                // Checkout information is requested for the expanded row's URL, with that row's
                // cursor passed along.
                m_sc.getCheckoutInfo(m_webbase, dirURL, cursor);
            }
        }
        catch (Exception ex)
        {
            System.out.println(ex);
        }
    }

    /* ------------------------------------------------------------------------------------------------------
       Purpose:  Kill cache files for these URLs
    ------------------------------------------------------------------------------------------------------ */
    void killCacheFiles(URL mainURL, URL[] associatedURLs)
    {
        // An empty list of associated URLs leaves the cache untouched.
        if (Misc.isEmpty(associatedURLs))
            return;

        String host = m_webbase.getHost().getName();
        CompileCache cc = new CompileCache(mainURL, host);
        // The class path string locates the package part of each URL; URLs that do not contain it
        // are skipped.
        String classPath = AGC.getClassPath();
        int classPathLen = classPath.length();

        for (int ndx = 0; ndx < associatedURLs.length; ndx++)
        {
            String fileName = associatedURLs[ndx].toString();
            int packagePos = fileName.indexOf(classPath);
            if (packagePos < 0)
                continue;

            // Example: with class path "cp/" and URL ".../cp/a/b/Foo.class", the name becomes
            // "a/b/Foo" with local separators, so "a/b/Foo.java" and "a/b/Foo.class" are deleted
            // under the cache's source and classes directories.
            fileName = StringMisc.removeExtension(fileName.substring(packagePos + classPathLen).replace('/', File.separatorChar));

            File file = new File( cc.getSourceDir() + fileName + ".java" );
            // File.delete returns false rather than throwing for a missing file, so absent cache
            // files are ignored.
            file.delete();
            file = new File( cc.getClassesDir() + fileName + ".class" );
            file.delete();
        }

        return;
    }


    //----------------------
    // Private
    //----------------------

    private PiRightPaneTView m_rightPane;  // only used for a few things
    /**
     * The same object as m_rightPane, held under the view type.
     */
    private AgcMDTView m_tview;
    private PvRightPaneToolbar m_toolbar;
    private AgiMessageDisplay m_messageDisplay;
    private AgsExplorer m_exp;
    private Frame m_frame;
    private SCManager m_sc;
    private SCHelper m_schelper;
    /**
     * Null until init is called.
     */
    private WebBase m_webbase;
    /**
     * Cache for the pane's web base; killCacheFiles builds its own cache for the URL it is given
     * instead of using this one.
     */
    private CompileCache m_compileCache;
}
