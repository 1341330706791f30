package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rt.form.AgcButtonImage;
import com.syrorio.rt.form.AgcLabel;
import com.syrorio.rt.form.AgcRectangle;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.Misc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Four-way Yes / Yes All / No / No All prompt. showDialog returns one of the constants, or -1 if
 * the dialog closed without a choice.
 */
public class AgfKeepGoing extends AgfForm implements ActionListener {

	/**
	 * component selection values
	 */
	public static final int YES = 1;
	/**
	 * init switches on the literals 1 to 4, so these values and that switch must change together.
	 */
	public static final int YES_ALL = 2;
	public static final int NO = 3;
	public static final int NO_ALL = 4;
	
	public AgcButtonImage NoAll;
	public AgcButtonImage No;
	public AgcButtonImage YesAll;
	public AgcButtonImage Yes;
	public AgcLabel Message;
	public AgcRectangle ButtonRect;

	/**
	 * showDialog - main entry point
	 * 
	 * @param owner
	 * @param caption
	 * @param message
	 * @param defaultButton
	 * @return int one of the selection values, or -1 if the dialog was closed without a choice
	 */
	public static int showDialog(Container owner, String caption, String message, int defaultButton) {
		AgfKeepGoing f = new AgfKeepGoing();
		f.init(message, defaultButton);

		// closeDialog is always given an Integer from Misc.getInteger, so the cast holds. A close
		// with no button gives null.
		Integer result = (Integer)AgaDialog.showFormModally(owner, f, caption);
		
		if (result == null) {
			return -1;
		}
		else {
			return result.intValue();
		}						
	}
	
	/**
	 * init 
	 * 
	 * @param message
	 * @param defaultButton
	 */
	private void init(String message, int defaultButton) {
		// init runs after the constructor, so it overrides the Yes default set there.
		Message.setText(message);
		
		// A defaultButton outside 1 to 4 leaves Yes as the default.
		switch (defaultButton) {
		case 1:
			this.setDefaultButton(Yes);
			break;
		case 2:
			this.setDefaultButton(YesAll);
			break;
		case 3:
			this.setDefaultButton(No);
			break;
		case 4:
			this.setDefaultButton(NoAll);
			break;			
		}
	}
	
	/**
	 * Constructor
	 */
	public AgfKeepGoing() {

		try {
			this.setTransparent(false);
			this.setBackground(Color.lightGray);
			this.setBackgroundImageMode(2);
			agData.setDataMode(3);
			agDataMgr.setAutomaticValidationUI(true);
			this.setName("AgfKeepGoing");
			this.setBounds(10, 10, 450, 80);
			NoAll = new AgcButtonImage();
			NoAll.setName("NoAll");
			NoAll.setBounds(310, 60, 70, 21);
			NoAll.setText("No All");
			NoAll.setFont(new Font("SansSerif", Font.BOLD, 16));
			NoAll.setHoverMode(true);
			NoAll.setBezeled(false);
			NoAll.setTransparent(true);
			No = new AgcButtonImage();
			No.setName("No");
			No.setBounds(250, 60, 70, 21);
			No.setText("No");
			No.setFont(new Font("SansSerif", Font.BOLD, 16));
			No.setHoverMode(true);
			No.setBezeled(false);
			No.setTransparent(true);
			YesAll = new AgcButtonImage();
			YesAll.setName("YesAll");
			YesAll.setBounds(165, 60, 70, 21);
			YesAll.setText("Yes All");
			YesAll.setFont(new Font("SansSerif", Font.BOLD, 16));
			YesAll.setHoverMode(true);
			YesAll.setBezeled(false);
			YesAll.setTransparent(true);
			Yes = new AgcButtonImage();
			Yes.setName("Yes");
			Yes.setBounds(95, 60, 70, 21);
			Yes.setText("Yes");
			Yes.setFont(new Font("SansSerif", Font.BOLD, 16));
			Yes.setHoverMode(true);
			Yes.setBezeled(false);
			Yes.setTransparent(true);
			Message = new AgcLabel();
			Message.setName("Message");
			Message.setBounds(10, 10, 435, 30);
			Message.setText("Message");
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
			ButtonRect = new AgcRectangle();
			ButtonRect.setName("ButtonRect");
			ButtonRect.setBounds(0, 59, 450, 21);
			ButtonRect.setBorderStyle(0);
			ButtonRect.setText("");
			ButtonRect.setFont(new Font("SansSerif", Font.PLAIN, 12));
			ButtonRect.setForeground(Color.black);
			ButtonRect.setTransparent(false);
		}
		catch (Exception e) {
			AGC.printStackTrace(e);
		}

		addControls();
		this.addBindings();
		// The tab order follows the on-screen left-to-right placement: Yes at x 95, Yes All at
		// 165, No at 250, No All at 310.
		Component[] tabOrder = { Yes, YesAll, No, NoAll };
		this.setUserDefinedTabOrder(tabOrder);
		this.setDefaultButton(Yes);
		// No All is the cancel button for this dialog.
		this.setCancelButton(NoAll);
		this.formLoaded();
	}

	/**
	 * Add control definitions to the form's parent container.
	 */
	protected void addAllFormControls() {
		this.add(NoAll);
		NoAll.addActionListener(this);
		this.add(No);
		No.addActionListener(this);
		this.add(YesAll);
		YesAll.addActionListener(this);
		this.add(Yes);
		Yes.addActionListener(this);
		this.add(Message);
		this.add(ButtonRect);
	}

	/**
	 * Adds value bindings and expressions for form controls.
	 */
	protected void addBindings() {

		this.addExpDependencies();
	}

	/**
	 * Response to an action event. The event is passed to the
	 * appropriate control's method. If the event does not have
	 * an associated method it is passed to the parent form.
	 */
	public void actionPerformed(ActionEvent evt) {
		Object src = evt.getSource();

		if (src == No) {
			this.handle_No_actionPerformed(evt);
			return;
		}
		else if (src == NoAll) {
			this.handle_NoAll_actionPerformed(evt);
			return;
		}
		else if (src == Yes) {
			this.handle_Yes_actionPerformed(evt);
			return;
		}
		else if (src == YesAll) {
			this.handle_YesAll_actionPerformed(evt);
			return;
		}
		super.actionPerformed(evt);
	}

	/**
	 * Called when mouse button is clicked.
	 * 
	 */
	private void handle_Yes_actionPerformed(ActionEvent evt) {
		this.closeDialog(Misc.getInteger(YES));
	}

	/**
	 * Called when mouse button is clicked.
	 * 
	 */
	private void handle_NoAll_actionPerformed(ActionEvent evt) {
		this.closeDialog(Misc.getInteger(NO_ALL));
	}

	/**
	 * Called when mouse button is clicked.
	 * 
	 */
	private void handle_YesAll_actionPerformed(ActionEvent evt) {
		this.closeDialog(Misc.getInteger(YES_ALL));
	}

	/**
	 * Applies the system dialog colors to the button bar and buttons.
	 */
	protected void formLoaded() {
		// setDialogSystemColors takes a bar and two buttons. The second call passes a null bar to
		// color the remaining pair. This runs from the constructor, before init.
		agDialog.setDialogSystemColors(ButtonRect, 
									   Yes, 
									   No);
		agDialog.setDialogSystemColors(null, 
									   YesAll, 
									   NoAll);
	}

	/**
	 * Called when mouse button is clicked.
	 * 
	 */
	private void handle_No_actionPerformed(ActionEvent evt) {
		this.closeDialog(Misc.getInteger(NO));
	}
}
