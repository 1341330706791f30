/*
 * A modal picker that shows a message above a list of strings and reports which position the user
 * chose. showDialog builds the form, calls init to fill the label and list and to preselect an
 * entry, then blocks in AgaDialog.showFormModally. OK, or an action event from the list itself,
 * goes to doOK, which closes the form with the selected index boxed as an Integer. Cancel closes
 * it with null, which showDialog turns into -1. The returned index matches a position in the
 * caller's Vector because init adds the entries in order.
 */
package com.syrorio.des.impl.sourcecontrol;

import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rt.form.AgcButtonImage;
import com.syrorio.rt.form.AgcLabel;
import com.syrorio.rt.form.AgcList;
import com.syrorio.rt.form.AgcRectangle;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.gui.AgoColorManager;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.Misc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

//==================================================================================================================
// FORM OBJECT Class: PvfSilverListDialog
//==================================================================================================================
public class PvfSilverListDialog extends AgfForm implements ActionListener {
	//----- Component declarations -----
	public AgcLabel Message;
	public AgcButtonImage OK;
	public AgcButtonImage Cancel;
	public AgcRectangle ButtonRect;
	/**
	 * Holds the strings passed to init in their original order, so a list position is also an
	 * index into the caller's Vector and is the value the dialog returns.
	 */
	public AgcList ListBox;

	//==============================================================================================================
	// Constructor
	//==============================================================================================================
	public PvfSilverListDialog() {
		// Initialize form and control properties.
		try {
			this.setTransparent(false);
			this.setBackground(AgoColorManager.getColor(224,224,224));
			this.setBackgroundImageMode(2);
			agData.setDataMode(3);
			agDataMgr.setAutomaticValidationUI(true);
			this.setName("PvfSilverListDialog");
			this.setBounds(10,10,310,165);
			Message = new AgcLabel();
			Message.setName("Message");
			Message.setBounds(10,10,295,25);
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
			Message.setFont(new Font("SansSerif",0,11));
			OK = new AgcButtonImage();
			OK.setName("OK");
			OK.setBounds(190,145,50,21);
			OK.setText("OK");
			OK.setFont(new Font("SansSerif",1,16));
			OK.setHoverMode(true);
			OK.setBezeled(false);
			OK.setButtonGroup("DefaultButtonGroup");
			OK.setTransparent(true);
			Cancel = new AgcButtonImage();
			Cancel.setName("Cancel");
			Cancel.setBounds(240,145,70,21);
			Cancel.setText("Cancel");
			Cancel.setFont(new Font("SansSerif",1,16));
			Cancel.setHoverMode(true);
			Cancel.setBezeled(false);
			Cancel.setButtonGroup("DefaultButtonGroup");
			Cancel.setTransparent(true);
			ButtonRect = new AgcRectangle();
			ButtonRect.setName("ButtonRect");
			ButtonRect.setBounds(0,144,310,21);
			ButtonRect.setColor(AgoColorManager.getColor(136,135,171));
			ButtonRect.setBorderStyle(0);
			ButtonRect.setText("");
			ButtonRect.setFont(new Font("SansSerif",0,12));
			ButtonRect.setForeground(Color.black);
			ButtonRect.setTransparent(false);
			ListBox = new AgcList();
			ListBox.setFont(new Font("SansSerif",0,12));
			ListBox.setName("ListBox");
			ListBox.setBounds(10,35,290,95);
		}
		catch (Exception e) {
			// An exception while setting control properties is only printed; the constructor still
			// goes on to add controls, set the tab order and run formLoaded.
			AGC.printStackTrace(e);
		}

		// Add form controls and bindings; execute any required commands.
		addControls();
		addBindings();
		// Keyboard focus moves from the list to OK to Cancel; the Message label takes no input and
		// is left out.
		Component[] tabOrder = new Component[] { ListBox, OK, Cancel };
		setUserDefinedTabOrder(tabOrder);
		setDefaultButton(OK);
		setCancelButton(Cancel);
		// formLoaded runs last, after the controls exist and are added, because it styles
		// ButtonRect, OK and Cancel.
		formLoaded();
	}

	//==============================================================================================================
	// Add all form controls to this form container.
	//==============================================================================================================
	protected void addAllFormControls() {
		add(Message);
		add(OK);
		OK.addActionListener(this);
		add(Cancel);
		Cancel.addActionListener(this);
		add(ButtonRect);
		add(ListBox);
		// The list's own action events go through actionPerformed to doOK, so activating an item
		// confirms the dialog just as OK does.
		ListBox.addActionListener(this);
	}

	//==============================================================================================================
	// Add bindings and hierarchical dependencies.
	//==============================================================================================================
	protected void addBindings() {
	// Add dependencies.
		addExpDependencies();
	}

	//==============================================================================================================
	// Action event handler.
	//==============================================================================================================
	public void actionPerformed(ActionEvent evt) {
		Object o = evt.getSource();
		// Dispatch compares the event source by identity against the three listened-to controls;
		// any other source falls through to the base form's handler.
		if (o == Cancel)
			handle_Cancel_actionPerformed(evt);
		else if (o == ListBox)
			handle_ListBox_actionPerformed(evt);
		else if (o == OK)
			handle_OK_actionPerformed(evt);
		else
			super.actionPerformed(evt);
	}

	//==============================================================================================================
	// This method is called after the form controls have been loaded.
	//==============================================================================================================
	protected void formLoaded() {
		agDialog.setDialogSystemColors(ButtonRect, OK, Cancel);
	}

	//==============================================================================================================
	// Cancel_actionPerformed.
	//==============================================================================================================
	private void handle_Cancel_actionPerformed(ActionEvent evt) {
		// A null result is what makes showDialog report -1.
		closeDialog(null);
	}

	//==============================================================================================================
	// ListBox_actionPerformed.
	//==============================================================================================================
	private void handle_ListBox_actionPerformed(ActionEvent evt) {
		doOK();
	}

	//==============================================================================================================
	// When "OK" is clicked.
	//==============================================================================================================
	private void handle_OK_actionPerformed(ActionEvent evt) {
		doOK();
	}

	//==============================================================================================================
	// Displays the dialog and returns the index of the item choosen, or -1 if cancel is hit.
	//==============================================================================================================
	public static final int showDialog(Frame owner, String message, String caption, Vector list, int initialSelection) {
		PvfSilverListDialog f = new PvfSilverListDialog();
		// init must run before the form is shown, since the list is empty until it is filled and
		// preselected there.
		f.init(message, list, initialSelection);
		// Blocks until the form closes and yields whatever closeDialog received: an Integer from
		// doOK or null from Cancel.
		Integer i = (Integer) AgaDialog.showFormModally(owner, f, caption);
		// Example: list {"A","B"} with initialSelection 1 opens with B selected; OK then closes
		// with 1 and 1 is returned, while Cancel gives null and so -1.
		if (i == null)
			return -1;
		return i.intValue();
	}

	//==============================================================================================================
	// The dialog must be inited before it is shown.
	//==============================================================================================================
	private final void init(String message, Vector list, int initialSelection) {
		Message.setText(message);
		// Every element must be a String or the cast throws ClassCastException; a null Vector
		// throws NullPointerException here at size().
		int len = list.size();
		for (int i = 0; i < len; i++) {
			String name = (String) list.elementAt(i);
			ListBox.add(name);
		}
		// A negative initialSelection, such as -1 from a caller that found no matching entry,
		// leaves the list with no preselection.
		if (initialSelection >= 0)
			ListBox.select(initialSelection);
	}

	//==============================================================================================================
	// This method closes the dialog, passing back the selected index of the selected item.
	//==============================================================================================================
	private final void doOK() {
		// The position is passed back unchanged so it indexes the caller's Vector; with nothing
		// selected the result is whatever getSelectedIndex reports.
		int i = ListBox.getSelectedIndex();
		closeDialog(Misc.getInteger(i));
	}

}
