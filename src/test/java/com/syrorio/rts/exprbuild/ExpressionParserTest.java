/*
 * Parses text with ExpressionParser.fromString against the fixed variables in VARS and checks the
 * tree's printed form, its result type, its name references and the offset and token of parse
 * errors. Flags are bit masks: ALL sets 1, 4 and 8. The tests show what dropping one bit changes:
 * without 1 an undeclared name is accepted, without 8 text times a number parses as type 'O'
 * instead of failing, and 1|8|0x40 accepts a function that ALL rejects.
 */
package com.syrorio.rts.exprbuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.syrorio.des.impl.designer.GetNamedVarUI;
import com.syrorio.des.impl.designer.GetNamedVarUIArg;
import com.syrorio.rts.expreval.ExprName;
import com.syrorio.rts.expreval.TreeExpression;

import org.junit.Test;

public class ExpressionParserTest
{
    /**
     * The flag set most tests use, so the single-bit cases below read as ALL with one bit cleared.
     */
    private static final int ALL = 1 | 4 | 8;

    /** Variables a, b (boolean), Name (text), Orders.Total (decimal), Orders.Qty (short). */
    static final GetNamedVarUI VARS = new GetNamedVarUI() {
        public String getName() { return "Form"; }
        // Each NamedVariable pairs a name with the one-letter type code that getExpressionType
        // reports. getNamedVar returns null, so names can be resolved only from this list.
        public Object[] getChildren(GetNamedVarUIArg arg) {
            return new Object[] { new NamedVariable("a", 'b'), new NamedVariable("b", 'b'), new NamedVariable("Name", 'S'),
                                  new NamedVariable("Orders.Total", 'D'), new NamedVariable("Orders.Qty", 's') };
        }
        public NamedVariable getNamedVar(GetNamedVarUIArg arg) { return null; }
    };

    private static TreeExpression parse(String text, int flags) throws Exception
    {
        return ExpressionParser.fromString(text, VARS, flags, null);
    }

    @Test
    public void precedenceAndGrouping() throws Exception
    {
        // The printed tree puts every node in parentheses. '*' binds tighter than '+', '+' tighter
        // than '=', 'not' tighter than 'and', and 'and' tighter than 'or'.
        assertEquals("(((1 + (2 * 3)) = 7) or ((not a) and b))", parse("1 + 2 * 3 = 7 or not a and b", ALL).toString());
        // Subtraction groups to the left, as ((10 - 4) - 3), and unary minus prints as its own
        // node.
        assertEquals("(((10 - 4) - 3) * (-2))", parse("(10 - 4 - 3) * -2", ALL).toString());
        // Blank input gives null instead of throwing.
        assertNull(parse("  ", ALL));
    }

    @Test
    public void types() throws Exception
    {
        // '%' keeps the int type 'i'; a double literal widens to 'd', a decimal variable makes the
        // result 'D', and '+' with a string gives 'S'.
        assertEquals('i', parse("1 + 2 % 2", ALL).getExpressionType());
        assertEquals('d', parse("1 + 2.5", ALL).getExpressionType());
        assertEquals('D', parse("Orders.Total * 2", ALL).getExpressionType());
        assertEquals('S', parse("\"n=\" + 3", ALL).getExpressionType());
        assertEquals('b', parse("length(upper(Name)) > 3", ALL).getExpressionType());
        // With bit 8 cleared, text times a number is not rejected and gets type 'O'; with ALL the
        // same text fails at offset 0 (see errorsTellWhere).
        assertEquals('O', parse("Name * 2", ALL & ~8).getExpressionType());
    }

    @Test
    public void nameReferences() throws Exception
    {
        // The lower-case "orders.qty" resolves to the declared Orders.Qty. References follow their
        // order in the text, and only the one inside sum is marked as being in an aggregate.
        ExprName[] refs = parse("sum(orders.qty) > Orders.Total and a", ALL).getExpressionNameRefs();
        assertEquals(3, refs.length);
        assertEquals("Orders.Qty", refs[0].getName());
        assertEquals(true, refs[0].isInAggr());
        assertEquals("Orders.Total", refs[1].getName());
        assertEquals(false, refs[1].isInAggr());
        // With bit 1 cleared, an undeclared name is kept as a reference instead of being an error.
        assertEquals("x", parse("x", ALL & ~1).getExpressionNameRefs()[0].getName());
    }

    @Test
    public void errorsTellWhere() throws Exception
    {
        // The offset is the zero-based character index of the bad token; for example '*' in "1 + *
        // 2" is at index 4.
        assertError("1 + * 2", ALL, 4, "*");
        // A missing ')' is reported at the end of the text, index 6, with an empty token.
        assertError("(1 + 2", ALL, 6, "");
        assertError("a and 3 > 'x", ALL, 10, "'x");
        assertError("1 2", ALL, 2, "2");
        assertError("a # b", ALL, 2, "#");
        assertError("Nme > 3", ALL, 0, "Nme");
        assertError("a and Name + 1", ALL, 6, "Name + 1");
        assertError("Name * 2", ALL, 0, "Name");
        assertError("Name = 2", ALL, 7, "2");
        assertError("substring(Name, 1)", ALL, 0, "substring(Name, 1)");
        assertError("sum(max(Orders.Qty))", ALL, 4, "max");
        assertError("frob(1)", ALL, 0, "frob");
        assertError("Name = userName()", ALL, 7, "userName");
        // The same text that fails at offset 7 under ALL parses as a boolean with 0x40 set.
        assertEquals('b', parse("Name = userName()", 1 | 8 | 0x40).getExpressionType());
    }

    /**
     * Uses the expression as the assertion message, so a failure names the case that broke.
     */
    private static void assertError(String text, int flags, int offset, String token) throws Exception
    {
        try {
            parse(text, flags);
            fail(text);
        }
        catch (ExprException e) {
            assertEquals(text, offset, e.getOffset());
            assertEquals(text, token, e.getToken());
        }
    }
}
