/*
 * Edits an order-by expression that may end in a sort direction. init splits a trailing direction
 * word off the incoming value, sets the matching radio button, and passes the rest to the parent's
 * init together with the expression builder and button subforms. getDialogResult rebuilds the
 * string from the builder's text plus " Asc" or " Desc". Both radio buttons share one button
 * group, so only one direction is selected at a time.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.form.AgcButtonRadio;
import com.syrorio.rt.form.AgcLabel;
import com.syrorio.rt.gui.AgoColorManager;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.Misc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

public class AgfOrderByExpressionBuilder extends PvfExpressionDialog {

	public AgcLabel Label1;
	public AgfExpressionBuilder Exp;
	public PvfExpressionButtons Buttons;
	public AgcButtonRadio Descending;
	public AgcButtonRadio Ascending;

	/**
	 * Constructor
	 */
	public AgfOrderByExpressionBuilder() {

		try {
			this.setTransparent(false);
			this.setBackground(AgoColorManager.getColor(224, 224, 224));
			this.setBackgroundImageMode(2);
			agData.setDataMode(3);
			agDataMgr.setAutomaticValidationUI(true);
			this.setName("AgfOrderByExpressionBuilder");
			this.setBounds(10, 10, 545, 350);
			Label1 = new AgcLabel();
			Label1.setName("Label1");
			Label1.setBounds(650, 105, 165, 30);
			Label1.setText("For PPR 9080");
			Label1.setBorderStyle(0);
			Label1.setTransparent(true);
			Label1.setTextStyle(0);
			Label1.setForeground(Color.black);
			Label1.setTextShadowColor(Color.darkGray);
			Label1.setTextHighlightColor(Color.gray);
			Label1.setBackground(Color.lightGray);
			Label1.setJustification(0);
			Label1.setWordWrap(false);
			Label1.setFont(new Font("SansSerif", Font.BOLD, 16));
			Exp = new AgfExpressionBuilder();
			Exp.initAsSubform(this, null);
			Exp.setName("Exp");
			Exp.setBounds(0, 0, 544, 300);
			Buttons = new PvfExpressionButtons();
			Buttons.initAsSubform(this, null);
			Buttons.setName("Buttons");
			Buttons.setBounds(0, 329, 545, 21);
			Descending = new AgcButtonRadio();
			Descending.setName("Descending");
			Descending.setBounds(295, 300, 144, 22);
			Descending.setText("Descending");
			Descending.setFont(new Font("SansSerif", Font.PLAIN, 11));
			Descending.setRadio();
			// Ascending joins this same group name, which keeps the two directions mutually
			// exclusive.
			Descending.setButtonGroup("DefaultButtonGroup");
			Ascending = new AgcButtonRadio();
			Ascending.setName("Ascending");
			Ascending.setBounds(151, 300, 138, 22);
			Ascending.setText("Ascending");
			Ascending.setFont(new Font("SansSerif", Font.PLAIN, 11));
			Ascending.setRadio();
			Ascending.setButtonGroup("DefaultButtonGroup");
		}
		catch (Exception e) {
			AGC.printStackTrace(e);
		}

		addControls();
		this.addBindings();
		Component[] tabOrder = { Exp, Descending, Ascending, Buttons };
		this.setUserDefinedTabOrder(tabOrder);
		this.formLoaded();
	}

	/**
	 * Add control definitions to the form's parent container.
	 */
	protected void addAllFormControls() {
		this.add(Label1);
		this.add(Exp);
		this.add(Buttons);
		this.add(Descending);
		this.add(Ascending);
	}

	/**
	 * Adds value bindings and expressions for form controls.
	 */
	protected void addBindings() {

		this.addExpDependencies();
	}


	/**
	 * init
	 * 
	 * @param propName
	 * @param initValue
	 * @param arg
	 * @return boolean
	 */
	public boolean init(String propName, Object initValue, Object arg) {
		
		// initValue is a String, or null for a property with no value yet.
		String val = initValue == null ? "" : (String)initValue;
		// Trimming first stops a trailing blank from being taken as the separator, so "Name desc "
		// still yields the direction word "desc".
		val = val.trim();
		String exprString = val;
		// Only the last space matters: "Price * Qty DESC" splits into the expression "Price * Qty"
		// and the word "DESC", which matches case-insensitively.
		int index = val.lastIndexOf(' ');
		if (index != -1) {
			String lastword = val.substring(index+1).trim();
			exprString = val.substring(0, index);
			if (lastword.equalsIgnoreCase("ascending") ||
				lastword.equalsIgnoreCase("asc")) {
				Ascending.setState(true);
			}
			else if (lastword.equalsIgnoreCase("descending") ||
				lastword.equalsIgnoreCase("desc")) {
				Descending.setState(true);
			}
			else {
				// The last word was part of the expression, so it is put back: "A + B" becomes "A
				// +" and then "A + B" again, and neither radio is set here.
				exprString += " " + lastword;
			}
		}
		else {
			// A single word such as "Name", or an empty value, has no direction and defaults to
			// ascending.
			Ascending.setState(true);
		}

		// The builder receives only the expression, so the direction keyword never appears in its
		// text.
		return super.init(Exp, Buttons, exprString, arg);
	}

	/**
	 * getDialogResult
	 * 
	 */

	public String getDialogResult() {
		
		String text = Exp.getText();
		// An empty expression returns "" with no direction word, so clearing the builder clears
		// the whole ordering.
		if (Misc.emptyString(text)) {
			return "";
		}
		else {
			String dir = "Asc";
			// Unless Descending is selected, including when neither radio is set, the result ends
			// in "Asc".
			if (Descending.getState()) {
				dir = "Desc";
			}
			return text + " " + dir;
		}
	}
	
}
