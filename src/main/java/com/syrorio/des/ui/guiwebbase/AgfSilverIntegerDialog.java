/*
 * Asks the user for one integer in a modal dialog with a message label, an integer field and OK
 * and Cancel buttons. showDialog builds the form and calls init to set the message and an optional
 * starting value. It then shows the form modally under the given caption and returns the dialog's
 * result. OK closes with the field's value wrapped in an Integer and Cancel closes with null, so
 * callers treat null as cancelled.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rt.form.AgcButtonImage;
import com.syrorio.rt.form.AgcIntegerField;
import com.syrorio.rt.form.AgcLabel;
import com.syrorio.rt.form.AgcRectangle;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.gui.AgoColorManager;
import com.syrorio.rt.util.AGC;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
*  AgfSilverIntegerDialog
*  Modal dialog that asks the user for an integer value.
*/
public class AgfSilverIntegerDialog extends AgfForm implements ActionListener {
// begin declarations
	public AgcLabel Message;
	public AgcIntegerField UserInputField;
	public AgcButtonImage Cancel;
	public AgcButtonImage OK;
	public AgcRectangle ButtonRect;
// end declarations

	public static Integer showDialog(Frame owner, String message, String caption, Integer initialValue)	{
		AgfSilverIntegerDialog f = new AgfSilverIntegerDialog();
		f.init(message, initialValue);
		return (Integer) AgaDialog.showFormModally(owner, f, caption);
	}
	/**
	 * Same as the four-argument form with no starting value.
	 */
	public static Integer showDialog(Frame owner, String message, String caption)	{
		return showDialog(owner, message, caption, null);
	}

	
	/**
	 * Must run after construction, since it writes to controls the constructor creates; it also
	 * gives the button strip and both buttons the dialog system colors.
	 */
	public void init(String message, Integer initialValue)	{
		agDialog.setDialogSystemColors(ButtonRect, OK, Cancel);
		Message.setText(message);
		if (initialValue != null)
			UserInputField.setValue(initialValue);
	}

	/** creates new form AgfSilverIntegerDialog */
	public AgfSilverIntegerDialog() {
// begin creation
		try { 
			setTransparent(false);
			setBackground(AgoColorManager.getColor(224,224,224));
			setBackgroundImageMode(2);
			agData.setDataMode(3);
			agDataMgr.setAutomaticValidationUI(true);
			setName("AgfSilverIntegerDialog");
			setBounds(10,10,330,115);
			Message = new AgcLabel();
			Message.setName("Message");
			Message.setBounds(15,26,300,19);
			Message.setText("Label1");
			Message.setBorderStyle(0);
			Message.setTransparent(true);
			Message.setTextStyle(0);
			Message.setForeground(Color.black);
			Message.setTextShadowColor(Color.darkGray);
			Message.setTextHighlightColor(Color.gray);
			Message.setBackground(Color.lightGray);
			Message.setJustification(0);
			Message.setWordWrap(true);
			Message.setFont(new Font("SansSerif", Font.PLAIN, 11));
			UserInputField = new AgcIntegerField();
			UserInputField.setName("UserInputField");
			UserInputField.setBounds(15,45,300,25);
			UserInputField.setFont(new Font("SansSerif", Font.PLAIN, 11));
			UserInputField.setEditable(true);
			UserInputField.setForeground(Color.black);
			UserInputField.setBackground(Color.white);
			UserInputField.setMaxLength(Integer.MAX_VALUE);
			UserInputField.setMinLength(Integer.MAX_VALUE);
			Cancel = new AgcButtonImage();
			Cancel.setName("Cancel");
			Cancel.setBounds(260,95,70,21);
			Cancel.setText("Cancel");
			Cancel.setFont(new Font("SansSerif", Font.BOLD, 16));
			Cancel.setHoverMode(true);
			Cancel.setBezeled(false);
			Cancel.setTransparent(true);
			OK = new AgcButtonImage();
			OK.setName("OK");
			OK.setBounds(210,95,50,21);
			OK.setText("OK");
			OK.setFont(new Font("SansSerif", Font.BOLD, 16));
			OK.setHoverMode(true);
			OK.setBezeled(false);
			OK.setTransparent(true);
			ButtonRect = new AgcRectangle();
			ButtonRect.setName("ButtonRect");
			ButtonRect.setBounds(0,94,330,21);
			ButtonRect.setColor(AgoColorManager.getColor(165,182,198));
			ButtonRect.setBorderStyle(0);
			ButtonRect.setText("");
			ButtonRect.setFont(new Font("SansSerif", Font.PLAIN, 11));
			ButtonRect.setForeground(Color.black);
			ButtonRect.setTransparent(false);
		} 
		catch(Exception e) {
			// A failure while building a control is only printed and construction goes on, so any
			// control after the failing step stays null.
			AGC.printStackTrace(e);
		}
// end creation
		addControls();
		addBindings();
		// The message label is left out of the focus order, and the input field comes first.
		Component[] tabOrder = {UserInputField, OK, Cancel};
		setUserDefinedTabOrder(tabOrder);
		setDefaultButton(OK);
		setCancelButton(Cancel);
		formLoaded();
	}
	/**
	 * Only the two buttons get listeners; the label and the input field are added without any.
	 */
	protected void addAllFormControls() {
	add(Message);
	add(UserInputField);
	add(Cancel);
		Cancel.addActionListener(this);
	add(OK);
		OK.addActionListener(this);
	add(ButtonRect);
	}
	protected void addBindings() {
		addExpDependencies();
	}
	public void actionPerformed(ActionEvent evt) {
		Object src = evt.getSource();
		if (src == Cancel) {
			handle_Cancel_actionPerformed(evt);
			return;
		}
		if (src == OK) {
			handle_OK_actionPerformed(evt);
			return;
		}
		super.actionPerformed(evt);
	}

	private void handle_Cancel_actionPerformed(ActionEvent evt) {
		closeDialog(null);
	}

	private void handle_OK_actionPerformed(ActionEvent evt) {
		// OK wraps the field's value in a new Integer, so it always returns a non-null result that
		// callers can tell apart from Cancel's null.
		closeDialog(new Integer(UserInputField.getValue()));
	}
}
