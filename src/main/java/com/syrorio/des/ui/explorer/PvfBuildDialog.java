package com.syrorio.des.ui.explorer;

import com.syrorio.des.impl.build.Builder;
import com.syrorio.des.impl.build.BuilderListener;
import com.syrorio.des.impl.build.BuilderThread;
import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.form.AgoRowEnumerator;
import com.syrorio.rt.jform.AgcJTextArea;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.AgoRowCursor;
import com.syrorio.rt.util.AtTimer;
import com.syrorio.rt.util.AtiTimerListener;
import com.syrorio.rt.util.ContentType;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rts.rtsutil.WebBase;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Vector;

import javax.swing.JScrollPane;

/**
 *  Dialog that runs a build in a background thread and shows
 *  its progress messages.
 */
public class PvfBuildDialog extends AgfForm implements
  BuilderListener, AtiTimerListener, ActionListener {
  /**
   * Creates the form and its controls.
   */
  public PvfBuildDialog() {
    super();
    try {
      setTransparent(false);
      setBackground(com.syrorio.rt.gui.AgoColorManager.getColor(224, 224, 224));
      setBackgroundImageMode(2);
      agData.setDataMode(3);
      agDataMgr.setAutomaticValidationUI(true);
      setName("PvfBuildDialog");
      setBounds(10, 10, 470, 235);
      Text = new AgcJTextArea();
      Text.setName("Text");
      TextScrollPane = new JScrollPane(Text);
      TextScrollPane.setBounds(15, 15, 435, 180);
      Text.setFont(new Font("SansSerif", Font.PLAIN, 11));
      Text.setLineWrap(false);
      Text.setWrapStyleWord(true);
      Text.setMargin(new java.awt.Insets(1, 1, 1, 1));
      // Read-only; text reaches this area only through timeExpired appending queued messages.
      Text.setEditable(false);
      Text.setForeground(java.awt.Color.black);
      Text.setBackground(java.awt.Color.white);
      Cancel = new com.syrorio.rt.form.AgcButtonImage();
      Cancel.setName("Cancel");
      Cancel.setBounds(400, 215, 70, 21);
      Cancel.setText("Cancel");
      Cancel.setFont(new Font("SansSerif", Font.BOLD, 16));
      Cancel.setHoverMode(true);
      Cancel.setBezeled(false);
      Cancel.setTransparent(true);
      ButtonRect = new com.syrorio.rt.form.AgcRectangle();
      ButtonRect.setName("ButtonRect");
      // ButtonRect fills the bottom strip: 214 + 21 = 235 is the form height and 470 its full
      // width, so Cancel at 400 to 470 sits inside it.
      ButtonRect.setBounds(0, 214, 470, 21);
      ButtonRect.setColor(com.syrorio.rt.gui.AgoColorManager.getColor(165, 182, 198));
      ButtonRect.setBorderStyle(0);
      ButtonRect.setText("");
      ButtonRect.setFont(new Font("SansSerif", Font.PLAIN, 11));
      ButtonRect.setForeground(java.awt.Color.black);
      ButtonRect.setTransparent(false);
    } catch (Exception e) {
      AGC.printStackTrace(e);
    }
    addControls();
    addBindings();
    Component[] tabOrder = {Text, Cancel};
    setUserDefinedTabOrder(tabOrder);
    setCancelButton(Cancel);
    formLoaded();
  }
  /**
   * Add all form controls.
   *
   */
  protected void addAllFormControls() {
    add(TextScrollPane);
    add(Cancel);
    // Cancel is added before ButtonRect, whose bounds cover it; in AWT z-order the child added
    // first is drawn on top, so keep this order.
    Cancel.addActionListener(this);
    add(ButtonRect);
  }
  /**
   * Add all logical field bindings.
   *
   */
  protected void addBindings() {

    // Register event handlers where specified
    addExpDependencies();
  }
  /**
   * Deal with the specified action.
   */
  public void actionPerformed(java.awt.event.ActionEvent event) {
    Object source = event.getSource();

    // Handle the Cancel button
    if (source == Cancel) {
      handle_Cancel_actionPerformed(event); return;
    }

    // Pass on to the base class
    super.actionPerformed(event);
  }
  /**
   * Called when the build has finished.
   */
  public synchronized void buildDone() {
    // Once set, the next Cancel click closes the dialog instead of cancelling, and timeExpired
    // stops the timer after showing its next batch.
    m_stopped = true;

    // Now change the Cancel button to close
    Cancel.setText("Close");
  }
  /**
   * Cancels the build, or closes the dialog if it has already stopped.
   */
  private synchronized void doCancel()
  {
    // if either completed or cancelled...
    if (m_stopped)
    {
      // Just close the dialog
      closeDialog(null);
    } else {
        // Cancel the builder first, then mark the dialog stopped; the button turns into Close and
        // a second click reaches the closeDialog(null) branch.
        m_builder.cancel();
        buildDone();
    }
  }
  /**
   * Event handler for the Cancel button.
   * @param event java.awt.event.ActionEvent
   */
  private void handle_Cancel_actionPerformed(java.awt.event.ActionEvent event) {
    doCancel();
  }
  /**
   * Queues an error message.
   * @param msg String
   */
  public void displayError(java.lang.String msg) {

    // Unlike displayMessage, no newline is added, so the next queued message continues on the same
    // line of Text.
    m_messages.addElement("Error: " + msg);
  }
  /**
   * Queues an error message for the exception.
   * @param ex java.lang.Throwable
   */
  public void displayError(java.lang.Throwable ex) {

    String msg = AgoException.getExceptionMessage(ex);
    // Exception messages are boxed between dashed lines with a trailing newline, so they stand
    // apart in the text area.
    m_messages.addElement("-------------------------------------\n" +
                               "Error: " + msg +
                             "\n-------------------------------------\n");
  }
  /**
   * Queues an error message for the exception.
   * @param ex java.lang.Throwable
   * @param msg java.lang.String
   */
  public void displayError(java.lang.Throwable ex, java.lang.String msg) {

    // Yields "Error: <exception message>: <msg>" with no dashed box, since it goes through the
    // String overload.
    displayError(AgoException.getExceptionMessage(ex) + ": " + msg);
  }
  /**
   * Queues a message.
   * @param msg String
   */
  public void displayMessage(java.lang.String msg) {

    m_messages.addElement(msg + "\n");
  }
  /**
   * Queues a status message.
   * @param status String
   */
  public void displayStatus(java.lang.String status) {

    // Status text is queued like any other message, with a trailing newline.
    displayMessage(status);
  }
  /**
   * Queues a warning message.
   * @param msg String
   */
  public void displayWarning(java.lang.String msg) {

    m_messages.addElement("Warning: " + msg);
  }
  /**
   * Queues a warning message for the exception.
   * @param ex java.lang.Throwable
   */
  public void displayWarning(java.lang.Throwable ex) {

    String msg = AgoException.getExceptionMessage(ex);
    m_messages.addElement("-------------------------------------\n" +
                               "Warning: " + msg +
                             "\n-------------------------------------\n");
  }
  /**
   * Queues a warning message for the exception.
   * @param ex java.lang.Throwable
   * @param msg java.lang.String
   */
  public void displayWarning(java.lang.Throwable ex, java.lang.String msg) {

    displayWarning(AgoException.getExceptionMessage(ex) + ": " + msg);
  }
  /**
   * Collects the selected rows and starts the build thread and the message timer.
   * @exception java.lang.Exception The exception description.
   */
  public void init(WebBase w, String host, AgoRowEnumerator enumerator, int type) throws Exception {

    // Make the dialog buttons use the system dialog colors.
    agDialog.setDialogSystemColors(ButtonRect, Cancel, null);

    // URLs to build?
    URL[] dirs  = null;
    // Both stay null when no enumerator is given, and the build thread then receives null arrays;
    // an enumerator with no rows gives zero-length arrays instead.
    URL[] items = null;

    // if rows are specified...
    if (enumerator != null) {
      // Just iterate over all row instances collecting the URLs

      // We'll create vectors and copy from them
      Vector dirsVector = new Vector();
      Vector itemsVector = new Vector();

      while (enumerator.hasMoreRows()) {
        // Each row's cursor must carry a URL property; packages go to dirs and everything else to
        // items.
        AgoRowCursor cur = (AgoRowCursor)enumerator.getNextRow();

        // Get the cursor
        DataCursor cursor = cur.getCursor();

        // Get the URL
        URL url = (URL)cursor.getProperty("URL");

        // If its a directory...otherwise, its a file..
        if (ContentType.isPackage(cursor)) {
          dirsVector.addElement(url);
        } else {
          itemsVector.addElement(url);
        }
      }

      // Now copy to arrays
      dirs = new URL[dirsVector.size()];
      dirsVector.copyInto(dirs);

      items = new URL[itemsVector.size()];
      itemsVector.copyInto(items);
    }

    // now create the builder
    m_builder = new Builder(w.getURL(), host, this, null, true);

    m_buildThread = new BuilderThread(m_builder, dirs, items, type);
    m_buildThread.start();

    // create the timer...
    m_timer = new AtTimer(this, 250, null);
  }
  /**
   * Moves the queued messages into the text area.
   * @param timer The timer instance
   */
  public synchronized void timeExpired(AtTimer timer) {

    // how many messages are there?
    int count = 0;
    // Nothing queued: return without touching Text, stopping the timer if we're done.
    if ((count = m_messages.size()) == 0) {
      if (m_stopped) {
        m_timer.stop();
      }
      return;
    }

    // take a copy of the queued messages
    Vector cloneVector;
    synchronized (m_messages) {
      cloneVector = (Vector)m_messages.clone();
      // now we can clear the orig...
      m_messages.setSize(0);
    }
    count = cloneVector.size();

    for (int i = 0; i < count; i++) {
      String msg = (String)cloneVector.elementAt(i);

      Text.append(msg);
    }

    // if we're done...
    if (m_stopped) {
      m_timer.stop();
    }
  }
  /**
   * init runs before the form is shown, so the build thread and timer are already started when the
   * modal form appears, and init's exceptions propagate before anything is displayed.
   */
  public static void showDialog(java.awt.Frame owner, String caption, WebBase w,
                                String host, AgoRowEnumerator enumerator, int type) throws Exception {
  // create dialog object
    PvfBuildDialog dlg = new PvfBuildDialog();

    // initialize it
    dlg.init(w, host, enumerator, type);

    // Show the dialog
    AgaDialog.showFormModally(owner, dlg, caption);
  }
  // Instance variables
  private AtTimer             m_timer;    // polls for queued messages
  private Builder             m_builder;  // builder instance

  private BuilderThread       m_buildThread;
  /**
   * Set only by buildDone; read under the object lock by doCancel and timeExpired.
   */
  private boolean             m_stopped;

  /**
    * Vector variables:
    * m_messages - status, et al, waiting to be shown in
    *              the ui.  This allows the builder
    *              to run in a separate thread.
    */
  private Vector               m_messages = new Vector();

  public JScrollPane TextScrollPane;
  public com.syrorio.rt.jform.AgcJTextArea Text;
  public com.syrorio.rt.form.AgcButtonImage Cancel;
  public com.syrorio.rt.form.AgcRectangle ButtonRect;

}
