package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rts.expreval.TreeExpression;

/********************************************************************
* Editor that allows construction of a text based expression
********************************************************************/
public class AgfTextExpressionBuilder extends AgfAnyTypeExpressionBuilder
{
   /*********************************************************
   * Constructor
   *********************************************************/
   public AgfTextExpressionBuilder()
   {
   }

   /*********************************************************
   * Do type check, return nonnull to prevent ok on these cases
   *********************************************************/
   protected String checkExpression( TreeExpression expression)
   {
      // Only string-typed expressions are accepted. Returning the message keeps OK disabled for
      // any other type.
      if( expression == null || expression.getExpressionType() != 'S')
         return GuiWebBaseResources.getString( 4);
      return null;
   }
}
