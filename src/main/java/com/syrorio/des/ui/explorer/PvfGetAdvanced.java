/*
 * Builds a small modal form that asks where to get items from and whether to get them by date or
 * by label, then returns the choice to the caller. showDialog constructs the form, calls init to
 * set the defaults, and casts the result of AgaDialog.showFormModally to Object[]. OK reaches doOK
 * through actionPerformed. doOK checks the chosen criterion and closes with a three-element array.
 * Cancel closes with null. The constructor must build every control before init can write to them.
 */
package com.syrorio.des.ui.explorer;

import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rt.form.AgcButtonImage;
import com.syrorio.rt.form.AgcRectangle;
import com.syrorio.rt.form.AgcTextField;
import com.syrorio.rt.form.AgcTimestampField;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.form.PvJComboBox;
import com.syrorio.rt.jform.AgcJLabel;
import com.syrorio.rt.jform.AgcJRadioButton;
import com.syrorio.rt.util.AgConvert;
import com.syrorio.rt.util.Misc;
import com.syrorio.rt.util.StringMisc;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;

public class PvfGetAdvanced extends AgfForm
							implements ActionListener
{
	/**
	 * bDBOnly picks the "Database" source as the default instead of "Selected items". A cancelled
	 * dialog closes with null, so callers must check for null before indexing the array.
	 */
	static final Object[] showDialog(Frame farent, String sCaption, boolean bDBOnly)
	{
		final PvfGetAdvanced f = new PvfGetAdvanced();
		// Runs only after the constructor, because it writes to controls the constructor creates.
		f.init(bDBOnly);

		return (Object[])
			AgaDialog.showFormModally(farent, f, sCaption);
	}

    public void init(boolean bDBOnly)
    {
        // doOK reads this value back through AgConvert.toInteger and switches on 1, 2 or 3,
        // matching the value strings given to the combo entries.
        GetFrom.setValue(bDBOnly ? Misc.THREE : Misc.ONE);
        // Date is the default criterion, and the date field starts at the current time, so
        // pressing OK straight away passes validation.
        GetByDate.setState(true);
        TheDate.setValue(new Timestamp(System.currentTimeMillis()));
    }
    
    private void doOK()
    {
		// If the source value is not 1, 2 or 3, get stays null and still goes into the result
		// array.
		Integer get = null;
		Integer intGetFrom = AgConvert.toInteger(GetFrom.getValue());
		// With no convertible source value the method returns silently and the dialog stays open.
		if (intGetFrom == null) return;
		
		// Maps the combo value to the code the caller receives: for example "Current directory"
		// has value "2", which becomes 5004.
		switch (intGetFrom.intValue())
		{
			case (1):
				get = new Integer(5003);
				break;
			case (2):
				get = new Integer(5004);
				break;
			case (3):
				get = new Integer(5005);
				break;
		}
		
		String strLabel = null;
		// The label is read and checked only when the label radio is chosen; otherwise strLabel
		// stays null in the result.
		if (GetByLabel.getState())
		{
			strLabel = TheLabel.getText();
			if (StringMisc.isEmpty(strLabel))
			{
				agDialog.showMessage("Please enter a label.");
				return;
			}
		}
		
		Date dtDate = null;
		if (GetByDate.getState())
		{
			dtDate = TheDate.getValue();
			// A null value covers two cases. Empty text means nothing was typed, and non-empty
			// text means text that did not parse as a date, so the message can tell them apart.
			if (dtDate == null)
			{
				if (StringMisc.isEmpty(TheDate.getText()))
				{
					agDialog.showMessage("Please enter a date.");
				}
				else
				{
					agDialog.showMessage("Please enter a valid date.");
				}
				// After either message the dialog stays open for correction.
				return;
			}
		}
		
		// Result layout: index 0 holds the source code, 1 the label or null, 2 the date or null.
		// Both radios share rad1, so at most one of label and date is filled.
		Object[] ret = new Object[]{get, strLabel, dtDate};
		closeDialog(ret);
    }

    // Controls
	public ButtonGroup rad1 = new ButtonGroup();
	/**
	 * Its entries carry the value strings "1" to "3" that doOK turns into the result codes.
	 */
	public PvJComboBox GetFrom;
	public AgcJLabel Label1;
	public AgcTextField TheLabel;
	public AgcButtonImage OK;
	public AgcButtonImage Cancel;
	public AgcRectangle ButtonRect;
	public AgcJRadioButton GetByLabel;
	public AgcJRadioButton GetByDate;
	public AgcTimestampField TheDate;

	/**
	 * Designer setup runs inside a try. An exception is printed and construction carries on to
	 * addControls, the tab order, the default and cancel buttons, and formLoaded.
	 */
	public PvfGetAdvanced()
	{
		try
		{
			// GUI designer setup
			
			{
				setTransparent(false);
				setBackground(com.syrorio.rt.gui.AgoColorManager.getColor(224,224,224));
				setBackgroundImageMode(2);
			}

			// Binding : data level
			agData.setDataMode(3);
			agDataMgr.setAutomaticValidationUI(true);

			// GUI designer setup
			
			{
				setName("PvfGetAdvanced");
				setBounds(10,10,315,125);
			}

			{
				{
					GetByLabel = new AgcJRadioButton();
					GetByLabel.setName("GetByLabel");
					GetByLabel.setBounds(15,70,75,20);
					GetByLabel.setContentAreaFilled(false);
					GetByLabel.setBorderPainted(false);
					GetByLabel.setMargin(new java.awt.Insets(0,0,0,0));
					GetByLabel.setHorizontalAlignment(SwingConstants.LEFT);
					GetByLabel.setVerticalAlignment(SwingConstants.CENTER);
					GetByLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
					GetByLabel.setVerticalTextPosition(SwingConstants.CENTER);
					GetByLabel.setText("By label:");
					GetByLabel.setCheckedValue("2");
					GetByLabel.setFont(new Font("SansSerif",0,11));
					GetByLabel.setForeground(Color.black);
					GetByLabel.setBackground(Color.lightGray);
					rad1.add(GetByLabel);
				}

				{
					GetByDate = new AgcJRadioButton();
					GetByDate.setName("GetByDate");
					GetByDate.setBounds(15,45,75,20);
					GetByDate.setContentAreaFilled(false);
					GetByDate.setBorderPainted(false);
					GetByDate.setMargin(new java.awt.Insets(1,1,1,1));
					GetByDate.setHorizontalAlignment(SwingConstants.LEFT);
					GetByDate.setVerticalAlignment(SwingConstants.CENTER);
					GetByDate.setHorizontalTextPosition(SwingConstants.RIGHT);
					GetByDate.setVerticalTextPosition(SwingConstants.CENTER);
					GetByDate.setText("By date:");
					GetByDate.setCheckedValue("1");
					GetByDate.setFont(new Font("SansSerif",0,11));
					GetByDate.setForeground(Color.black);
					GetByDate.setBackground(Color.white);
					rad1.add(GetByDate);
				}
			}

			{
				GetFrom = new PvJComboBox();
				GetFrom.setName("GetFrom");
				GetFrom.setBounds(60,15,190,22);
				GetFrom.setEditable(false);
				GetFrom.setFont(new Font("SansSerif",0,11));
				// The fourth argument is the value string that GetFrom.getValue() yields for doOK;
				// the third is the text shown.
				GetFrom.add(null,4,"Selected items","1", null);
				GetFrom.add(null,4,"Current directory","2", null);
				GetFrom.add(null,4,"Database","3", null);
			}

			{
				Label1 = new AgcJLabel();
				Label1.setName("Label1");
				Label1.setBounds(15,17,35,15);
				Label1.setText("Get:");
				Label1.setOpaque(false);
				Label1.setTextStyle(0);
				Label1.setForeground(Color.black);
				Label1.setTextShadowColor(Color.darkGray);
				Label1.setTextHighlightColor(Color.gray);
				Label1.setBackground(Color.lightGray);
				Label1.setHorizontalAlignment(SwingConstants.LEFT);
				Label1.setVerticalAlignment(SwingConstants.TOP);
				Label1.setHorizontalTextPosition(SwingConstants.LEFT);
				Label1.setVerticalTextPosition(SwingConstants.CENTER);
				Label1.setWordWrap(false);
				Label1.setFont(new Font("SansSerif",0,11));
			}

			{
				TheLabel = new AgcTextField();
				TheLabel.setName("TheLabel");
				TheLabel.setBounds(90,70,160,22);
				TheLabel.setFont(new Font("SansSerif",0,11));
				TheLabel.setEditable(true);
				TheLabel.setForeground(Color.black);
				TheLabel.setBackground(Color.white);
				TheLabel.setMaxLength(Integer.MAX_VALUE);
				TheLabel.setMinLength(Integer.MAX_VALUE);
			}

			{
				OK = new AgcButtonImage();
				OK.setName("OK");
				OK.setBounds(195,105,50,21);
				OK.setText("OK");
				OK.setFont(new Font("SansSerif",1,16));
				OK.setHoverMode(true);
				OK.setBezeled(false);
				OK.setButtonGroup("DefaultButtonGroup");
				OK.setTransparent(true);
			}

			{
				Cancel = new AgcButtonImage();
				Cancel.setName("Cancel");
				Cancel.setBounds(245,105,70,21);
				Cancel.setText("Cancel");
				Cancel.setFont(new Font("SansSerif",1,16));
				Cancel.setHoverMode(true);
				Cancel.setBezeled(false);
				Cancel.setButtonGroup("DefaultButtonGroup");
				Cancel.setTransparent(true);
			}

			{
				ButtonRect = new AgcRectangle();
				ButtonRect.setName("ButtonRect");
				ButtonRect.setBounds(0,104,315,21);
				ButtonRect.setColor(com.syrorio.rt.gui.AgoColorManager.getColor(136,135,171));
				ButtonRect.setBorderStyle(0);
				ButtonRect.setText("");
				ButtonRect.setFont(new Font("SansSerif",0,12));
				ButtonRect.setForeground(Color.black);
				ButtonRect.setTransparent(false);
			}

			{
				TheDate = new AgcTimestampField();
				TheDate.setName("TheDate");
				TheDate.setBounds(90,45,160,22);
				TheDate.setFont(new Font("SansSerif",0,11));
				TheDate.setEditable(true);
				TheDate.setForeground(Color.black);
				TheDate.setBackground(Color.white);
				TheDate.setDisplayStyle(3);
				TheDate.setMaxLength(Integer.MAX_VALUE);
				TheDate.setMinLength(Integer.MAX_VALUE);
			}
		}
		catch (Exception __exxx)
		{
			com.syrorio.rt.util.AGC.printStackTrace(__exxx);
		}

		addControls();
		addBindings();
		
		// the user-defined tab order for the form.
		java.awt.Component[] order = {GetFrom,GetByDate,GetByLabel,TheDate,TheLabel,OK,Cancel};
		// Tab order runs from the source combo through the radios and fields to the buttons,
		// instead of following the order the controls were added.
		setUserDefinedTabOrder(order);
		setDefaultButton(OK);
		setCancelButton(Cancel);
		formLoaded();
	}

	protected void addAllFormControls()
	{
		add(GetByLabel);
		add(GetByDate);
		add(GetFrom);
		add(Label1);
		add(TheLabel);
		add(OK);
		// Without this registration OK clicks would never reach actionPerformed, and doOK would
		// not run.
		OK.addActionListener(this);
		add(Cancel);
		Cancel.addActionListener(this);
		add(ButtonRect);
		add(TheDate);
	}

	protected void addBindings()
	{
		addExpDependencies();
	}

	/**
	 * Routes clicks from OK and Cancel to their handlers; any other source goes to AgfForm's own
	 * handling.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		Object o = evt.getSource();
		if (o == Cancel)
		{
			handle_Cancel_actionPerformed(evt);
		}
		else if (o == OK)
		{
			handle_OK_actionPerformed(evt);
		}
		else
		{
			super.actionPerformed(evt);
		}
	}

	private void handle_OK_actionPerformed(java.awt.event.ActionEvent evt)
	{
		doOK();
	}

	private void handle_Cancel_actionPerformed(java.awt.event.ActionEvent evt)
	{
        // The null result tells the showDialog caller that the user cancelled.
        closeDialog(null);
	}

	protected void formLoaded()
	{
		// Runs as the last step of the constructor, once ButtonRect, OK and Cancel exist, and
		// applies the dialog's system colours to the button strip.
		agDialog.setDialogSystemColors(ButtonRect, OK, Cancel);
	}
}
