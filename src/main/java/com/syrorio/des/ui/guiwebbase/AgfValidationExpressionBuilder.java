/*
 * Property dialog for a validation rule, with an expression builder subform above a message field
 * and a button subform. init splits the incoming property string at its first newline: the part
 * before goes to the superclass init together with Exp and Buttons, and the rest goes into Text1.
 * checkExpression rejects any parsed expression whose type code is not 'b'. getDialogResult
 * rebuilds the single stored string, with the expression on one line and the message after the
 * newline.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.gui.AgoColorManager;
import com.syrorio.rt.jform.AgcJLabel;
import com.syrorio.rt.jform.AgcJTextField;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.Misc;
import com.syrorio.rts.expreval.TreeExpression;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.SwingConstants;

/**
 * AgfValidationExpressionBuilder gui form.
 */

public class AgfValidationExpressionBuilder extends PvfExpressionDialog {

	public AgcJLabel Label2;
	/**
	 * Embedded expression builder subform; its text becomes the first line of the stored value.
	 */
	public AgfExpressionBuilder Exp;
	public PvfExpressionButtons Buttons;
	public AgcJLabel Label1;
	/**
	 * Holds the failure message, which is everything after the first newline of the stored value.
	 */
	public AgcJTextField Text1;

	/**
	 * Construct a AgfValidationExpressionBuilder
	 */
	public AgfValidationExpressionBuilder() {

		try {
			setTransparent(false);
			setBackground(AgoColorManager.getColor(224, 224, 224));
			setBackgroundImageMode(2);
			agData.setDataMode(3);
			agDataMgr.setAutomaticValidationUI(true);
			setName("AgfValidationExpressionBuilder");
			setBounds(10, 10, 545, 360);
			Label2 = new AgcJLabel();
			Label2.setName("Label2");
			Label2.setBounds(415, 440, 185, 25);
			Label2.setText("For PPR 9080");
			Label2.setOpaque(false);
			Label2.setTextStyle(0);
			Label2.setForeground(Color.black);
			Label2.setTextShadowColor(Color.darkGray);
			Label2.setTextHighlightColor(Color.gray);
			Label2.setBackground(Color.lightGray);
			Label2.setHorizontalAlignment(SwingConstants.LEFT);
			Label2.setVerticalAlignment(SwingConstants.TOP);
			Label2.setHorizontalTextPosition(SwingConstants.LEFT);
			Label2.setVerticalTextPosition(SwingConstants.CENTER);
			Label2.setWordWrap(false);
			Label2.setFont(new Font("SansSerif", java.awt.Font.BOLD, 16));
			Exp = new AgfExpressionBuilder();
			Exp.initAsSubform(this, null);
			Exp.setName("Exp");
			Exp.setBounds(0, 0, 544, 300);
			Buttons = new PvfExpressionButtons();
			Buttons.initAsSubform(this, null);
			Buttons.setName("Buttons");
			Buttons.setBounds(0, 339, 545, 21);
			Label1 = new AgcJLabel();
			Label1.setName("Label1");
			Label1.setBounds(11, 300, 177, 22);
			Label1.setText("Validation Failed Message:");
			Label1.setOpaque(false);
			Label1.setTextStyle(0);
			Label1.setForeground(Color.black);
			Label1.setTextShadowColor(Color.darkGray);
			Label1.setTextHighlightColor(Color.gray);
			Label1.setBackground(Color.white);
			Label1.setHorizontalAlignment(SwingConstants.LEFT);
			Label1.setVerticalAlignment(SwingConstants.TOP);
			Label1.setHorizontalTextPosition(SwingConstants.LEFT);
			Label1.setVerticalTextPosition(SwingConstants.CENTER);
			Label1.setWordWrap(false);
			Label1.setFont(new Font("SansSerif", java.awt.Font.PLAIN, 11));
			Text1 = new AgcJTextField();
			Text1.setName("Text1");
			Text1.setBounds(200, 300, 333, 22);
			Text1.setFont(new Font("SansSerif", java.awt.Font.PLAIN, 11));
			Text1.setHorizontalAlignment(SwingConstants.LEFT);
			Text1.setMargin(new Insets(0, 0, 0, 0));
			Text1.setEditable(true);
			Text1.setMaxLength(2147483647);
			Text1.setMinLength(2147483647);
		} catch (Exception _xxx) {
			AGC.printStackTrace(_xxx);
		}

		// Controls are built in the try block above and only then added and bound; if construction
		// throws, the error is printed and these calls still run.
		addControls();

		addBindings();

		// Tab order runs expression, message, then buttons; the two labels are left out.
		Component[] tabOrder = { Exp, Text1, Buttons };
		setUserDefinedTabOrder(tabOrder);

		formLoaded();
	}

	/**
	 * Add all Form controls to this Form.
	 */
	protected void addAllFormControls() {
		add(Label2);
		add(Exp);
		add(Buttons);
		add(Label1);
		add(Text1);
	}

	/**
	 * Add Control bindings to this Form.
	 */
	protected void addBindings() {

		addExpDependencies();
	}

	/**
	 * Splits the initial value into the expression (first line) and the
	 * validation failed message (the rest).
	 */
	public boolean init(String propName, Object initValue, Object propertyInfo) {
		// A non-String value makes this cast throw ClassCastException. A null value skips the
		// split and passes null on as the expression.
		String val = (String) initValue;
		String expr = val;
		if (val != null) {
			// Only the first newline splits. For "a>1\nToo small\nretry" the expression is "a>1"
			// and Text1 gets "Too small\nretry". With no newline the whole value is the expression
			// and Text1 keeps its current text.
			int index = val.indexOf("\n");
			if (index != -1) {
				expr = val.substring(0, index);
				Text1.setText(val.substring(index + 1));
			}
		}
		return super.init(Exp, Buttons, expr, propertyInfo);
	}

	/**
	 * @return an error message if the expression's return type is not boolean, otherwise null
	 */
	protected String checkExpression(TreeExpression expre) {
		// A null expression fails the same way as one whose type code is not 'b', returning
		// resource string 5. Returning null accepts the expression.
		if (expre == null || expre.getExpressionType() != 'b')
			return GuiWebBaseResources.getString(5);
		else
			return null;
	}

	/**
	 * An empty expression yields "" and drops any message. Otherwise newlines in the expression
	 * become spaces, so init's first-newline split gets both parts back. For example, expression
	 * "x\n>0" with message "bad" gives "x >0\nbad".
	 */
	public String getDialogResult() {
		String text = Exp.getText();
		if (Misc.emptyString(text))
			return "";
		else
			return text.replace('\n', ' ') + "\n" + Text1.getText();
	}
}
