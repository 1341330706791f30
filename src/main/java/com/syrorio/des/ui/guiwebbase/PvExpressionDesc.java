package com.syrorio.des.ui.guiwebbase;

/**
 * The values are positions in the expression meta data, so its order must match them.
 */
public class PvExpressionDesc 
{
	//indices of the operators & functions in the expression meta data
	public static final int ExpressionOperators = 0;
	public static final int ExpressionFunctions = 1;	
}
