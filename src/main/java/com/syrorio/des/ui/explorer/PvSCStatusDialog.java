/*
 * A modal progress dialog for one source-control operation. Each static do* entry point builds a
 * new instance in m_dialog, and the instance hands a command code and its inputs to an
 * SCStatusDialogHelper. init starts that helper before the dialog is shown. The helper is given
 * this dialog and reads its inputs through the package getters. Its results come back only through
 * sendMessageToUser, refreshView, sendExceptionToUser and sendDoneToUser, which queue data in
 * vectors. A 250 ms timer tick, timeExpired, drains the queues into the text area, reformats the
 * queued view rows and relabels the cancel button as Close once the work is done. doCancel stops
 * the timer and helper, then flushes once by hand.
 */
package com.syrorio.des.ui.explorer;

import com.syrorio.des.impl.sourcecontrol.SCHelper;
import com.syrorio.des.ui.guiwebbase.AgcMDTView;
import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rt.application.AgfAlert;
import com.syrorio.rt.form.AgoRowEnumerator;
import com.syrorio.rt.tview.TViewSelectionEnumeration;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.AgoRowCursor;
import com.syrorio.rt.util.AgoURLHelper;
import com.syrorio.rt.util.AtTimer;
import com.syrorio.rt.util.AtiTimerListener;
import com.syrorio.rt.util.DataCursor;

import java.awt.Frame;
import java.net.URL;
import java.util.Date;
import java.util.Vector;

class PvSCStatusDialog extends PvfGetDialog implements AtiTimerListener
{
    /**
     * Most recently created dialog, replaced by every do* call; null until the first one.
     */
    private static PvSCStatusDialog  m_dialog = null;

    /**
     * This URL-based form has no view, so refreshView discards cursors and getView returns null.
     * More than one URL counts as multiple items.
     */
    private PvSCStatusDialog(SCHelper helper, int command, URL[] items, boolean[] directoryFlags, String label, Date date)
    {
        m_items = items;
        m_directoryFlags = directoryFlags;
        m_label = label;
        m_date = date;
        m_schelper = helper;
        m_frame = null;
        m_comment = null;
        m_tview = null;

        if(items.length > 1)
            m_isMultipleItems = true;
        else
            m_isMultipleItems = false;

    	m_helper = new SCStatusDialogHelper (this, m_schelper, command);
        // Each tick calls timeExpired, which is the only place queued messages reach the screen.
        m_timer = new AtTimer (this, 250, null);
    }

    private PvSCStatusDialog(SCHelper helper, int command, AgcMDTView tview)
    {
        // we need to determine whether more than one cursor element
        // has been selected...
        TViewSelectionEnumeration enumeration = tview.selectionElements();
        // nextElement consumes the first selected element. Only if that element is non-null and a
        // second one remains is the selection multiple; for example, a single selected row gives
        // false.
        if(enumeration.nextElement() != null && enumeration.hasMoreElements())
            m_isMultipleItems = true;
        else
            m_isMultipleItems = false;

        m_items = null;
        m_directoryFlags = null;
        m_label = null;
        m_date = null;
        m_schelper = helper;
        m_comment = null;
        m_tview = tview;
        m_frame = null;

    	m_helper = new SCStatusDialogHelper (this, m_schelper, command);
        m_timer = new AtTimer (this, 250, null);
    }

    /**
     * Same as the view constructor, but it keeps frame for getExplorerFrame; doUnCheckout uses it.
     */
    private PvSCStatusDialog(SCHelper helper, int command, AgcMDTView tview, Frame frame)
    {
        // we need to determine whether more than one cursor element
        // has been selected...
        TViewSelectionEnumeration enumeration = tview.selectionElements();
        if(enumeration.nextElement() != null && enumeration.hasMoreElements())
            m_isMultipleItems = true;
        else
            m_isMultipleItems = false;

        m_items = null;
        m_directoryFlags = null;
        m_label = null;
        m_date = null;
        m_schelper = helper;
        m_comment = null;
        m_tview = tview;
        m_frame = frame;

    	m_helper = new SCStatusDialogHelper (this, m_schelper, command);
        m_timer = new AtTimer (this, 250, null);
    }

    /**
     * Same as the view constructor, but it carries the comment that doCheckin passes in.
     */
    private PvSCStatusDialog(SCHelper helper, int command, AgcMDTView tview, String comment)
    {
        // we need to determine whether more than one cursor element
        // has been selected...
        TViewSelectionEnumeration enumeration = tview.selectionElements();
        if(enumeration.nextElement() != null && enumeration.hasMoreElements())
            m_isMultipleItems = true;
        else
            m_isMultipleItems = false;

        m_items = null;
        m_directoryFlags = null;
        m_label = null;
        m_date = null;
        m_schelper = helper;
        m_comment = comment;
        m_tview = tview;
        m_frame = null;

    	m_helper = new SCStatusDialogHelper (this, m_schelper, command);
        m_timer = new AtTimer (this, 250, null);
    }

    URL[] getItems()
    {
        return m_items;
    }

    boolean[] getDirectoryFlags()
    {
        return m_directoryFlags;
    }

    boolean multipleItemsSelected()
    {
        return m_isMultipleItems;
    }

    String getlabel()
    {
        return m_label;
    }

    Date getDate()
    {
        return m_date;
    }

    AgcMDTView getView()
    {
        return m_tview;
    }

    String getComment()
    {
        return m_comment;
    }

    Frame getExplorerFrame()
    {
        return m_frame;
    }

    /**
     * Cursors wait until a tick drains the message queue, because timeExpired returns early when
     * no message is pending and the switch to Close is not pending either.
     */
    void refreshView(DataCursor cursor)
    {
        // only when a view is attached
        if(m_tview != null)
            m_cursors.addElement(cursor);
    }

    void sendMessageToUser (String message)
    {
        // The newline makes each queued message its own line when appended to the text area.
        m_messages.addElement(message + "\n");
    }

    /**
     * The snapshot and clear happen under locks, and appending and reformatting happen after those
     * are released, so callers can keep queueing meanwhile.
     */
    public synchronized void timeExpired (AtTimer timer)
    {
        int count;
        Vector messages;
        Vector cursors = null;
        synchronized (this)
        {
            count = m_messages.size();
            // Nothing is done on a tick with no messages unless the switch to Close is pending.
            // Queued cursors then wait for a tick that has a message.
            if ( count == 0 && !m_needsToChangeToClose ) return;
            synchronized (m_messages)
            {
                messages = (Vector) m_messages.clone();
                // Clearing right after the clone means each message is shown exactly once.
                m_messages.setSize (0);
            }
            count = messages.size();
            int ccount = m_cursors.size ();
            if(ccount > 0)
            {
                synchronized (m_cursors)
                {
                    cursors = (Vector)m_cursors.clone();
                    m_cursors.setSize (0);
                }
            }
        }

        for(int i = 0; i < count; i++)
            Text1.append((String)messages.elementAt(i));

        if(cursors != null)
        {
           for(int i = 0; i < cursors.size(); i++)
           {
                try
                {
                    // A NullPointerException while reformatting one row is swallowed, and the
                    // remaining rows are still processed.
                    m_tview.getTView().reformat((DataCursor)cursors.elementAt(i));
                }
                catch(NullPointerException e)
                {
                    // ignored
                }
           }
        }

        if(m_needsToChangeToClose)
        {
           cancel.setText("Close");
           m_needsToChangeToClose = false;
        }
    }

    /**
     * Queues the final summary: the error count placed between resource strings 34 and 3, or
     * resource string 30 with no errors. Setting m_stopped makes the next cancel press close the
     * dialog instead of cancelling.
     */
    void sendDoneToUser()
    {
        if(m_errorHasHappened)
            m_messages.addElement(PvrResources.getString(34) + "\n" + m_errors + PvrResources.getString(3));
        else
            m_messages.addElement(PvrResources.getString(30)); 

        m_needsToChangeToClose = true;
        m_stopped = true;
    }

    /**
     * A null message falls back to the standard summary; either way the dialog is marked finished.
     */
    void sendDoneToUser(String message)
    {
        if(message != null)
        {
            m_messages.addElement(message);
        }
        else
            sendDoneToUser();

        m_needsToChangeToClose = true;
        m_stopped = true;
    }

    void sendExceptionToUser(Exception e)
    {
        // The message is shown to the user, the stack trace is printed, and m_errors feeds the
        // summary in sendDoneToUser.
        m_messages.addElement(AgoException.getExceptionMessage(e) + "\n");

        AGC.printStackTrace(e);

        m_errorHasHappened = true;
        m_errors++;
    }

    /**
     * If the dialog is still running, the first press relabels the button Close, queues resource
     * string 35 and stops the work, and a later press closes the dialog. If it has already
     * stopped, the press closes it.
     */
    protected void doCancel()
    {
        if (!m_stopped)
        {
            // change from CANCEL to CLOSE
            cancel.setText("Close");
            // add the cancelled operation msg to the text area
            m_messages.addElement(PvrResources.getString(35));
        }
        else
            closeDialog(null);

        // stop the engine
        m_timer.stop();
        m_helper.doStop();
        // show whatever is still queued, including the cancellation note
        timeExpired(m_timer);
        // mark status stopped
        m_stopped = true;
    }

    private final SCStatusDialogHelper m_helper;
    private final SCHelper m_schelper;
    private final URL[] m_items;
    private final boolean[] m_directoryFlags;
    private final String m_label;
    private final Date m_date;
    private final String m_comment;
    private final AgcMDTView m_tview;
    private final Frame m_frame;
    private final boolean m_isMultipleItems;

    public static PvSCStatusDialog getDialogPane()
    {
        return m_dialog;
    }

    /**
     * Each entry point passes its own command code to the helper: 2 here, 1 and 3 for the
     * single-URL populate calls, 5 for checkout, 6 for uncheckout and 4 for checkin.
     */
    public static void doGetItems(Frame owner, String caption, SCHelper helper, URL[] items, boolean[] directoryFlags, String label, Date date) throws Exception
    {
        m_dialog = new PvSCStatusDialog(helper, 2, items, directoryFlags, label, date);
        // init starts the helper before the modal show call.
        m_dialog.init();
        AgaDialog.showFormModally(owner, (PvfGetDialog)m_dialog, caption);
    }

    public static void doPopulateDirectory(Frame owner, String caption, SCHelper helper, URL item, String label, Date date) throws Exception
    {
        URL[] temp = new URL[1];
        temp[0] = item;

        m_dialog = new PvSCStatusDialog(helper, 1, temp, null, label, date);
        m_dialog.init();
        AgaDialog.showFormModally(owner, (PvfGetDialog)m_dialog, caption);
    }

    public static void doPopulateDatabase(Frame owner, String caption, SCHelper helper, URL item, String label, Date date) throws Exception
    {
        URL[] temp = new URL[1];
        temp[0] = item;

        m_dialog = new PvSCStatusDialog(helper, 3, temp, null, label, date);
        m_dialog.init();
        AgaDialog.showFormModally(owner, (PvfGetDialog)m_dialog, caption);
    }

    public static void doCheckout(Frame owner, String caption, SCHelper helper, AgcMDTView tview) throws Exception
    {
        m_dialog = new PvSCStatusDialog(helper, 5, tview);
        m_dialog.init();
        AgaDialog.showFormModally(owner, (PvfGetDialog)m_dialog, caption);
    }

    public static void doUnCheckout(Frame owner, String caption, SCHelper helper, AgcMDTView tview, Frame frame)  throws Exception
    {
        boolean multiple = false;
        TViewSelectionEnumeration enumeration = tview.selectionElements();
        if(enumeration.nextElement() != null && enumeration.hasMoreElements())
            multiple = true;
        else
            multiple = false;

        // A single selection is confirmed with a yes/no alert that names the item. Answering no
        // returns before any dialog is created, and multiple selections skip the question.
        if(!multiple)
        {
           AgoRowEnumerator rows = tview.getRowSelection();
           AgoRowCursor c = (AgoRowCursor)rows.getNextRow();
           DataCursor cursor = c.getCursor();
           URL u = tview.buildCursorURL(cursor);
           String name = AgoURLHelper.getUrlName(u);
           if(!AgfAlert.showYesNoAlert(frame, "SilverStream", PvrResources.getIC().buildMessage(85, name, null))) return;
        }

        m_dialog = new PvSCStatusDialog(helper, 6, tview, frame);
        m_dialog.init();
        AgaDialog.showFormModally(owner, (PvfGetDialog)m_dialog, caption);
    }

    public static void doCheckin(Frame owner, String caption, SCHelper helper, AgcMDTView tview, String comment) throws Exception
    {
        m_dialog = new PvSCStatusDialog(helper, 4, tview, comment);
        m_dialog.init();
        AgaDialog.showFormModally(owner, (PvfGetDialog)m_dialog, caption);
    }

    public void init() throws Exception
    {
        super.init();
        agDialog.setDialogSystemColors (buttonRect, cancel, null);
        m_helper.start();
    }

    private boolean m_errorHasHappened = false;
    private boolean m_stopped = false;
    /**
     * Lines waiting for the next tick; the helper callbacks add to it and timeExpired drains it.
     */
    private Vector m_messages = new Vector();
    private Vector m_exceptions = new Vector();
    /**
     * View rows waiting to be reformatted on a tick; they are only queued when a view is attached.
     */
    private Vector m_cursors = new Vector ();
    /**
     * Set when the operation finishes so that the next tick relabels the cancel button as Close.
     */
    private boolean m_needsToChangeToClose = false;
    private final AtTimer m_timer;
    /**
     * Number of exceptions reported, shown in the final summary.
     */
    private int m_errors = 0;
};
