/*
 * Runs one source-control operation, chosen by a command code, on its own thread. When the thread
 * runs, it reads its inputs from the status dialog: the selected URLs, directory flags, label,
 * date, tree view or comment. Progress is reported as resource-string messages, and exceptions are
 * passed back to that same dialog, and a done notice follows once the chosen operation returns.
 * Loops test the volatile alive flag before each item, so doStop ends work between items rather
 * than in the middle of one. Population walks source-control listings recursively, creating
 * missing local packages as it goes.
 */
package com.syrorio.des.ui.explorer;

import com.syrorio.des.impl.desutil.DesURLHelper;
import com.syrorio.des.impl.sourcecontrol.SCHelper;
import com.syrorio.des.ui.guiwebbase.AgcMDTView;
import com.syrorio.rt.application.AgfAlert;
import com.syrorio.rt.atlas.AtHelper;
import com.syrorio.rt.form.AgoRowEnumerator;
import com.syrorio.rt.util.AgoRowCursor;
import com.syrorio.rt.util.AgoURLHelper;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rts.rtsutil.WebBase;
import com.syrorio.shr.util.PackageHelper;

import java.awt.Frame;
import java.net.URL;
import java.util.Date;

// Runs a source control command for the status dialog on a worker thread

/////////////////////////////////////////////////////////////////////////
class SCStatusDialogHelper extends Thread
/////////////////////////////////////////////////////////////////////////
{
    /**
     * Command codes passed to the constructor and dispatched in run; an unknown value does nothing
     * but still sends the done notice.
     */
    public static final int POPULATE_DIRECTORY = 1;
    public static final int GET_ITEMS = 2;
    public static final int POPULATE_DATABASE = 3;
    public static final int CHECKIN = 4;
    public static final int CHECKOUT = 5;
    public static final int UNDOCHECKOUT = 6;
            
    SCStatusDialogHelper(PvSCStatusDialog dialog, SCHelper helper, int command)
    {
	m_getDialog = dialog;
	m_schelper = helper;
	m_command = command;
    }
    
    public void run()
    {
	// The two populate commands use only the first selected URL, and an empty selection throws
	// here, before any handler's catch.
	URL[] temp = null;
	switch(m_command)
	{
	    case POPULATE_DIRECTORY: 
		temp = m_getDialog.getItems(); 
		populateDirectory(temp[0], m_getDialog.getlabel(), m_getDialog.getDate()); 
		break;
	    case GET_ITEMS: 
		getItems(m_getDialog.getItems(), m_getDialog.getDirectoryFlags(), m_getDialog.getlabel(), m_getDialog.getDate()); 
		break;
	    case POPULATE_DATABASE: 
		temp = m_getDialog.getItems(); 
		populateDatabase(temp[0], m_getDialog.getlabel(), m_getDialog.getDate()); 
		break;
	    case CHECKIN: 
		checkin(m_getDialog.getView(), m_getDialog.getComment()); 
		break;
	    case CHECKOUT: 
		checkout(m_getDialog.getView()); 
		break;
	    case UNDOCHECKOUT: 
		undoCheckout(m_getDialog.getView(), m_getDialog.getExplorerFrame(), m_getDialog.multipleItemsSelected()); 
		break;
	}
	sendDoneToDialog();	
    }
    
    private synchronized void undoCheckout(AgcMDTView tview, Frame frame, boolean isMultipleSelection)
    {
	try
	{
	    // With a single selection, only the first row is used: there is no directory check, no
	    // prompt, and the alive flag is not tested.
	    if (!isMultipleSelection) 
	    {
		AgoRowEnumerator rowSelection = tview.getRowSelection();
		AgoRowCursor c = (AgoRowCursor) rowSelection.getNextRow();
		DataCursor cursor = c.getCursor();
		URL u = tview.buildCursorURL(cursor);
		sendMessageToDialog(33, AgoURLHelper.getUrlName(u));
		m_schelper.uncheckout(u, cursor);
		m_getDialog.refreshView(cursor);
		return;
	    }
	    
	    AgoRowEnumerator rowSelection = tview.getRowSelection();
	    // Cleared by a yes-to-all answer, so later files are undone without asking.
	    boolean keepPrompting = true;
	    while (rowSelection.hasMoreRows() && m_alive)
	    {
		AgoRowCursor c = (AgoRowCursor) rowSelection.getNextRow();
		DataCursor cursor = c.getCursor();
		URL u = tview.buildCursorURL(cursor);
		String name = AgoURLHelper.getUrlName(u);
		boolean doUndo = true;
		String s = null;
		
		if (!tview.isDirectory(cursor))
		{
		    if (keepPrompting)
		    {
			// The answer "n" skips this file, "a" undoes it and stops prompting, and "x" cancels
			// the rest with a cancelled message; "y" or any other string undoes it.
			s = AgfAlert.showYesAllNoCancelAlert(AtHelper.getFrameOrDialog(m_getDialog), "SilverStream", PvrResources.getIC().buildMessage(85, name, null));
		    
			if (!s.equals("y"))
			{
			    if (s.equals("n"))
				doUndo = false;
			    else if (s.equals("a"))
				keepPrompting = false;
			    else if (s.equals("x"))
			    {  // Cancel
				sendDoneToDialog(PvrResources.getString(35));
				return;
			    }
			}
		    }
		    
		    if (doUndo)
		    {
			sendMessageToDialog(33, AgoURLHelper.getUrlName(u));
			m_schelper.uncheckout(u, cursor);
		    }
		}
		
		// Every row is refreshed, whether it was undone, skipped or is a directory, so the view
		// shows its current state.
		m_getDialog.refreshView(cursor);
	    }
	}
	catch (java.lang.Exception e)
	{
	    sendExceptionToDialog(e);
	} 
    }
    
    
    private synchronized void checkout(AgcMDTView tview)
    {
	try
	{
	    // Directories in the selection are skipped but still refreshed; the try wraps the whole
	    // loop, so one exception abandons the remaining rows.
	    AgoRowEnumerator rowSelection = tview.getRowSelection();
	    while (rowSelection.hasMoreRows() && m_alive)
	    {
		AgoRowCursor c = (AgoRowCursor) rowSelection.getNextRow();
		DataCursor cursor = c.getCursor();
		if (!tview.isDirectory(cursor))
		{
		    URL u = tview.buildCursorURL(cursor);
		    sendMessageToDialog(31, AgoURLHelper.getUrlName(u));
		    m_schelper.checkout(u,cursor);	    
		}
		m_getDialog.refreshView(cursor);
	    }
	}
	catch (java.lang.Exception e)
	{
	    sendExceptionToDialog(e);
	} 
    }
    
    
    private synchronized void checkin(AgcMDTView tview, String comment)
    {
	try
	{
	    // The same comment is applied to every selected file; as in checkout, one exception stops
	    // the remaining rows.
	    AgoRowEnumerator rowSelection = tview.getRowSelection();
	    while (rowSelection.hasMoreRows() && m_alive)
	    {
		AgoRowCursor c = (AgoRowCursor) rowSelection.getNextRow();
		DataCursor cursor = c.getCursor();
		if (!tview.isDirectory(cursor))
		{
		    URL u = tview.buildCursorURL(cursor);
		    sendMessageToDialog(32, AgoURLHelper.getUrlName(u));
		    m_schelper.checkin(u, cursor, comment);
		}
		m_getDialog.refreshView(cursor);
	    }
	}
	catch (java.lang.Exception e)
	{
	    sendExceptionToDialog(e);
	} 
    }

    // directory types populated from source control
    private static final int[] POPULATE_LIST = 
    {   
	1, 2, 3, 4, 6, 7, 8, 10
    };
    

    /**
     * Set once in the constructor; the dialog is both the source of inputs and the target of
     * messages.
     */
    protected final PvSCStatusDialog m_getDialog;
    protected final SCHelper m_schelper;
    protected final int m_command;

    protected synchronized void populateDatabase(URL baseURL, String label, Date date)
    {
	try
	{
	    // One WebBase, resolved from the base URL, is shared by every directory walked below.
	    WebBase w = WebBase.fromURL(baseURL);
	    // POPULATE_LIST holds type codes that DesURLHelper maps to directory URLs under the base,
	    // and they are walked in array order.
	    for (int i = 0; i < POPULATE_LIST.length && m_alive; i++)
	    {
		int type = POPULATE_LIST[i];
		URL dirURL = DesURLHelper.getDirectoryURL(type, baseURL);
		internalPopulateDirectory(dirURL, w, label, date);
	    }
	}
	catch (Exception e)
	{
	    sendExceptionToDialog(e);
	}
    } 


    protected synchronized void populateDirectory(URL item, String label, Date date)
    {
	try
	{
	    WebBase w = WebBase.fromURL(item);
	    internalPopulateDirectory(item, w, label, date);
	}
	catch (Exception e)
	{
	    sendExceptionToDialog(e);
	}
    } 

    
    protected synchronized void internalPopulateDirectory(URL dirURL, WebBase w, String label, Date date) throws Exception
    {
	// The listing with true is treated as files and fetched first; the listing with false is
	// treated as subdirectories.
	String[] files = m_schelper.getSCManager().listFiles(w, dirURL, true);
	for (int i = 0; i < files.length && m_alive; i++)
	{
	    URL fileURL = new URL(dirURL, files[i]);
	    // Files that okToGet declines are skipped without any message.
	    if (m_schelper.okToGet(fileURL, w, false))
	    {
		sendMessageToDialog(24, AgoURLHelper.getUrlName(fileURL));
		m_schelper.getSCManager().get(w, fileURL, label, date, null);
	    }
	}

	String[] subdirs = m_schelper.getSCManager().listFiles(w, dirURL, false);
	for (int i = 0; i < subdirs.length && m_alive; i++)
	{
	    // The trailing slash makes children resolve inside the subdirectory: .../a/ plus "b" gives
	    // .../a/b/, and "x" then gives .../a/b/x, whereas without the slash it would give .../a/x.
	    URL subdirURL = new URL(dirURL,subdirs[i] + "/");
	    // The missing local package is created before recursing, so the files fetched into it have
	    // a target.
	    if (!AgoURLHelper.exists(subdirURL))
	    {
		sendMessageToDialog(28, AgoURLHelper.getUrlName(subdirURL));
		PackageHelper.createPackage(subdirURL);
	    }
	    internalPopulateDirectory(subdirURL, w, label, date);
	}
    }
    
    
    /**
     * isDirectory runs parallel to objectURL. Each item has its own try, so an exception is
     * reported and the loop goes on, while a false result from getItem reports message 25 and
     * stops the remaining items.
     */
    protected synchronized void getItems(URL[] objectURL, boolean[] isDirectory, String label, Date date)
    {
	boolean justOne = (objectURL.length == 0);
	
	for (int i = 0; i < objectURL.length && m_alive; i++)
	{
	    try
	    {
		WebBase.fromURL(objectURL[i]);
		if (isDirectory[i])
		{
		    sendMessageToDialog(26, AgoURLHelper.getUrlName(objectURL[i]));
		    m_schelper.populateDirectory(objectURL[i], label, date);
		}
		else
		{
		    sendMessageToDialog(24, AgoURLHelper.getUrlName(objectURL[i]));
		    if (!m_schelper.getItem(objectURL[i], label, date, null))
		    {
			sendMessageToDialog(25, AgoURLHelper.getUrlName(objectURL[i]));
			break;
		    }
		}
	    }
	    catch (Exception e)
	    {
		sendExceptionToDialog(e);
	    }
	}
	
	// The helper's no-to-all state is cleared after the batch, so the next run starts fresh.
	m_schelper.resetHasAnsweredNoToAll();
    } 
    
    protected void sendMessageToDialog(int msg, String item)
    {
	// The item name is appended directly to the resource text, with no separator added.
	m_getDialog.sendMessageToUser(PvrResources.getString(msg) + item);
    }
    
    protected void sendExceptionToDialog(Exception e)
    {
	m_getDialog.sendExceptionToUser(e);
    }
    
    protected void sendDoneToDialog()
    {
	m_getDialog.sendDoneToUser();
    }
    
    protected void sendDoneToDialog(String s)
    {
	m_getDialog.sendDoneToUser(s);
    }
    

    
    /**
     * Only clears the flag; because it is volatile, the worker sees the write at its next loop
     * test.
     */
    public void doStop()
    {
	m_alive = false;
    }
    
    private volatile boolean m_alive = true;

}
