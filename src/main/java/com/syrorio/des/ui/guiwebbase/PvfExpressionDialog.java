/*
 * Base for property editors that edit an expression in an AgfExpressionBuilder with a
 * PvfExpressionButtons bar. init loads the text, sets up the builder's variable lookup, and links
 * the bar back to this dialog, which the bar then calls for checking and for the result.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.des.impl.designer.GetNamedVarUI;
import com.syrorio.des.impl.designer.GetNamedVarUIArg;
import com.syrorio.rt.inspector.PropertyValueEditor;
import com.syrorio.rt.util.Assert;
import com.syrorio.rt.util.Misc;
import com.syrorio.rts.expreval.TreeExpression;

abstract class PvfExpressionDialog extends PropertyValueEditor
{
	/**
	 *	@param exp			AgfExpressionBuilder
	 *	@param buttons		button bar of the dialog
	 *	@param initExpValue	initial expression text
	 *	@param arg			GetNamedVarUIArg, or Object[] of GetNamedVarUI and GetNamedVarUIArg
	 */
	public boolean init( AgfExpressionBuilder exp, PvfExpressionButtons buttons, String initExpValue, Object arg)
	{
		m_exp = exp;
		exp.setText(initExpValue);
		if (arg instanceof GetNamedVarUIArg) {
			GetNamedVarUIArg g = (GetNamedVarUIArg) arg;
			m_exp.init(g.getRootGetNamedVarUI(), g);
		} else if (arg instanceof Object[]) {
			Object[] o = (Object[]) arg;
			// o[0] must be a GetNamedVarUI and o[1] a GetNamedVarUIArg, otherwise the casts or the
			// indexing throw.
			m_exp.init((GetNamedVarUI) o[0], (GetNamedVarUIArg) o[1]);
		} else {
			Assert.condition("bad arg (" + arg + ")");
		}
		
		buttons.init(exp, this);
		setDefaultButton( buttons.OK );
		setCancelButton( buttons.Cancel);
		
		return true;
	}
	/**
	 * Accepts every expression. A non-null return is shown as an error message and keeps the
	 * dialog open.
	 */
	protected String checkExpression(TreeExpression expression)
	{
		return null;
	}
	protected String getDialogResult()
	{
		String text = m_exp.getText();
		if (Misc.emptyString(text)) {
			return "";
		}
		return text;
	}
	private AgfExpressionBuilder m_exp;
}
