/*
 * Drives the expression builder dialogs the way the inspector opens them. open inits a builder
 * with a property value and a fixed variable source, then shows it modally on a thread of its own
 * through Dialogs. The test thread waits for the builder with Dialogs.find, presses OK on the
 * Swing thread, and collects the answer with Dialogs.result. Each refused expression shows a
 * message box that has to be closed with Dialogs.closeMessage before the test can go on.
 */
package com.syrorio.des.ui.guiwebbase;

import static org.junit.Assert.assertEquals;

import com.syrorio.des.impl.designer.GetNamedVarUI;
import com.syrorio.des.impl.designer.GetNamedVarUIArg;
import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rts.exprbuild.NamedVariable;

import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * The expression builders as the inspector opens them: init with the property's value and the
 * variables, shown modally, closed with OK.
 */
public class ExpressionBuildersTest
{
    /**
     * Variable source handed to every builder: three variables under "Orders", each built with a
     * one-character code; getNamedVar answers null for any argument.
     */
    static final GetNamedVarUI VARS = new GetNamedVarUI() {
        public String getName() { return "Orders"; }
        public Object[] getChildren(GetNamedVarUIArg arg) {
            return new Object[] { new NamedVariable("Orders.total", 'd'), new NamedVariable("Orders.placed", 'T'),
                                  new NamedVariable("Orders.shipped", 'b') };
        }
        public NamedVariable getNamedVar(GetNamedVarUIArg arg) { return null; }
    };

    /**
     * init has to come before the dialog is shown, since the callable only shows the form. The
     * Dialogs constructor starts its thread at once, so the dialog may not be showing yet when
     * open returns.
     */
    private static Dialogs open(final PvfExpressionDialog builder, String value)
    {
        builder.init("Rule", value, new GetNamedVarUIArg(VARS, false, false));
        return new Dialogs(new Callable<Object>() {
            public Object call() { return AgaDialog.showFormModally(null, builder, "Expression"); }
        });
    }

    /**
     * The click is queued with invokeLater rather than waited for, because a refused expression
     * opens a modal message box that would block the caller until it closes.
     */
    private static void clickOK(final PvfExpressionButtons b)
    {
        Dialogs.later(new Runnable() { public void run() { b.OK.simulateClick(); } });
    }

    @Test
    public void booleanBuilderSelectsTheFaultAndAcceptsACorrectedExpression() throws Throwable
    {
        final AgfBooleanExpressionBuilder b = new AgfBooleanExpressionBuilder();
        // The "and or" in this value makes it faulty, so the first OK is expected to show a
        // message and leave the offending word selected.
        Dialogs d = open(b, "Orders.total > 10 and or Orders.shipped");
        Dialogs.find(AgfBooleanExpressionBuilder.class);
        clickOK(b.Buttons);
        Dialogs.closeMessage();
        assertEquals("or", b.Exp.Text1.getSelectedText());
        // "Orders.total > 10 " takes 18 characters and "and " takes 4 more, so "or" starts at
        // index 22.
        assertEquals(22, b.Exp.Text1.getSelectionStart());
        b.Exp.setText("Orders.total + 1");               // not true or false: refused too
        clickOK(b.Buttons);
        Dialogs.closeMessage();
        // The lowercase "orders" is still accepted, and the answer is the text exactly as typed.
        b.Exp.setText("orders.total > 10 and not Orders.shipped");
        clickOK(b.Buttons);
        assertEquals("orders.total > 10 and not Orders.shipped", d.result());
    }

    @Test
    public void validationAndOrderByBuildersGiveBackTheirParts() throws Throwable
    {
        AgfValidationExpressionBuilder v = new AgfValidationExpressionBuilder();
        Dialogs d = open(v, "Orders.total >= 0\nNo negative totals");
        Dialogs.find(AgfValidationExpressionBuilder.class);
        clickOK(v.Buttons);
        // Both lines of the validation value come back unchanged.
        assertEquals("Orders.total >= 0\nNo negative totals", d.result());

        AgfOrderByExpressionBuilder o = new AgfOrderByExpressionBuilder();
        // Each builder gets its own Dialogs. The first result has to be collected before the
        // second dialog opens, so only one builder is showing when find looks for it.
        d = open(o, "year(Orders.placed) descending");
        Dialogs.find(AgfOrderByExpressionBuilder.class);
        clickOK(o.Buttons);
        // "descending" comes back as "Desc", so the order-by builder rewrites the direction word
        // instead of echoing its input.
        assertEquals("year(Orders.placed) Desc", d.result());
    }
}
