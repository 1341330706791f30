/*
 * Narrows the expression builder dialog so that only boolean-typed expressions pass its check.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rts.expreval.TreeExpression;

public class AgfBooleanExpressionBuilder extends AgfAnyTypeExpressionBuilder
{
    /**
     * A null result accepts the expression; a null expression or any other type returns resource
     * message 5.
     */
    protected String checkExpression( TreeExpression expr )
    {
        // 'b' is the boolean expression type
        if (expr == null || expr.getExpressionType() != 'b')
            return GuiWebBaseResources.getString( 5 );
        return null;
    }
}
