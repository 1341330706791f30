/*
 * Shows a question line and a server line, a deactivate checkbox, and OK and Cancel buttons, all
 * at fixed pixel positions. init creates the controls. addAllFormControls adds them and routes
 * only the two buttons to actionPerformed. formLoaded may then replace both texts from form
 * parameters. The dialog closes with a Boolean holding the checkbox state on OK, or with null on
 * Cancel.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.form.AgfForm;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextArea;

public class ServerStopRestartDlg extends AgfForm implements ActionListener {

   //
   // Public form controls
   public JTextArea lblServer;
   public JButton btnOK;
   public JButton btnCancel;
   public JCheckBox chkDeactivate;
   public JTextArea lblQuestion;

   // Initialize class static variables
   static final String THIS = "ServerStopRestartDlg";
   static final boolean TRACE_ON = false;
   static final boolean DEBUG_ON = false;
   
   // Form context parameters
   public static String QUESTION = "Question";
   public static String NOTE = "Note";

   //+-----------------------------------------------------------------------
   //| M A I N   F R A M E W O R K   E N T R Y   P O I N T S
   //+-----------------------------------------------------------------------
   
   //
   // Main initialization framework entry point

	public void init() throws Exception
	{
	  setTransparent(false);
      setBackground(SMCConstants.FORM_COLOR);
      setBackgroundImageMode(2);
	  setName("ServerStopRestartDlg");
	  // The layout is absolute on a 365x160 form: question at y=15, server line at y=35, checkbox
	  // at y=115 and both buttons at y=140, so moving one control means checking it against the
	  // others by hand.
	  setBounds(10, 10, 365, 160);

	  lblServer = new JTextArea();
	  lblServer.setName("lblServer");
	  lblServer.setBounds(30, 35, 240, 27);
	  lblServer.setText(SmcResourceHandler.getString("serverstoprestartdlg-lbl-localhost"));
	  lblServer.setOpaque(false);
	  lblServer.setLineWrap(true);
	  lblServer.setEditable(false);
	  // A read-only, transparent text area serves as a label, so a long server name wraps at word
	  // boundaries inside its 240-pixel width.
	  lblServer.setWrapStyleWord(true);
	  lblServer.setFont(SMCConstants.LABEL_QUESTION_FONT_BOLD);
	  lblServer.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	  lblServer.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);

	  btnOK = new JButton();
	  btnOK.setName("btnOK");
	  btnOK.setBounds(190, 140, 61, 18);
	  btnOK.setContentAreaFilled(false);
	  // With no fill and no border, only the button text is drawn over the form background.
	  btnOK.setBorderPainted(false);
	  btnOK.setMargin(new Insets(1, 1, 1, 1));
	  btnOK.setText(SmcResourceHandler.getString("smc-ok"));
	  btnOK.setFont(SMCConstants.OK_BUTTON_FONT);
	  btnOK.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
	  btnOK.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);

	  btnCancel = new JButton();
	  btnCancel.setName("btnCancel");
	  btnCancel.setBounds(260, 140, 95, 18);
	  btnCancel.setContentAreaFilled(false);
	  btnCancel.setBorderPainted(false);
	  btnCancel.setMargin(new Insets(1, 1, 1, 1));
	  btnCancel.setText(SmcResourceHandler.getString("smc-cancel"));
	  btnCancel.setFont(SMCConstants.CANCEL_BUTTON_FONT);
	  btnCancel.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
	  btnCancel.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);

	  chkDeactivate = new JCheckBox();
	  chkDeactivate.setName("chkDeactivate");
	  chkDeactivate.setBounds(30, 115, 185, 17);
	  chkDeactivate.setContentAreaFilled(false);
	  chkDeactivate.setBorderPainted(false);
	  chkDeactivate.setText(SmcResourceHandler.getString("serverstoprestartdlg-lbl-deactivate"));
	  chkDeactivate.setFont(SMCConstants.CHECKBOX_FONT);
	  chkDeactivate.setForeground(SMCConstants.CHECKBOX_TEXT_COLOR);
	  chkDeactivate.setBackground(SMCConstants.CHECKBOX_BACKGROUND_COLOR);

	  lblQuestion = new JTextArea();
	  lblQuestion.setName("lblQuestion");
	  lblQuestion.setBounds(30, 15, 300, 20);
	  lblQuestion.setText(SmcResourceHandler.getString("serverstoprestartdlg-lbl-question"));
	  lblQuestion.setOpaque(false);
	  lblQuestion.setLineWrap(true);
	  lblQuestion.setEditable(false);
	  lblQuestion.setWrapStyleWord(true);
	  lblQuestion.setFont(SMCConstants.LABEL_QUESTION_FONT);
	  lblQuestion.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	  lblQuestion.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);

	  addControls();

      //
      // Establish user-defined tabbing
      Component[] tabOrder = { btnOK, chkDeactivate, btnCancel };
      // The labels are left out, so Tab moves only between OK, the checkbox and Cancel, in that
      // order.
      setUserDefinedTabOrder(tabOrder);
      
      //
	  // Establish default and cancel buttons

      setDefaultButton(btnOK);       
      setCancelButton(btnCancel);  
	}
	
	protected void addAllFormControls() {

	  add(lblServer);
	  // Only the buttons get this form as listener; the checkbox is read once, when OK is pressed.
	  add(btnOK); btnOK.addActionListener(this);
	  add(btnCancel); btnCancel.addActionListener(this);
	  add(chkDeactivate);
	  add(lblQuestion);
	}

    //
	// On screen control actions are handled here
	// ------------------------------------------
	// This method simply finds the specific subroutine
	// which handles the action and calls it.  See the
	// end of this source file for the declarations.
	
	public void actionPerformed(ActionEvent evt) {
	  Object item;
	  
      item = evt.getSource();
	  // Sources are matched by identity, and any other event goes on to the AgfForm handler.
	  if( item == btnOK ) 
	  	handle_btnOK_actionPerformed(evt);
      else if( item == btnCancel ) 
		handle_btnCancel_actionPerformed(evt);
      else
    	super.actionPerformed(evt);
      }

    //
	// Form loading handler
	// --------------------
	
	protected void formLoaded() {

      String question, note;
      question = (String) getParameter  (QUESTION);
      note = (String) getParameter ("Server");
      // The server text changes only together with the question. For example, Question="Stop?"
      // with no "Server" value empties the server line, because JTextArea.setText(null) clears the
      // text. A missing Question leaves both defaults.
      if (question != null) {
         lblQuestion.setText(question);
         lblServer.setText(note);
      } else {
         return;
      }
	}

    //+-----------------------------------------------------------------------
    //| E V E N T   E N T R Y   P O I N T S
    //+-----------------------------------------------------------------------

	//
    // Form activation Handler

	protected void formActivate() {
	  	// Runs on every activation, so the help page is set again each time this form becomes
	  	// active.
	  	setHelpInfo(SMCConstants.getHelpPage());
	}

    //
	// Others code for on-screen events
	
	private void handle_btnCancel_actionPerformed(ActionEvent evt) 
	{
      // A null result lets the caller tell a cancel apart from an OK with the box unticked.
      closeDialog (null);
	}

	private void handle_btnOK_actionPerformed(ActionEvent evt) 
	{
      // Boolean.TRUE when deactivate is ticked, Boolean.FALSE otherwise.
      closeDialog (new Boolean (chkDeactivate.isSelected()));
	}

}
