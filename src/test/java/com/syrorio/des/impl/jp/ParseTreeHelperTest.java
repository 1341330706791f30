/*
 * Checks ParseTreeHelper over an AgoEditBuffer. It covers the class named for each line, with a
 * nested class given a dollar-sign name, and the handler methods a wildcard pattern selects. It
 * also covers the line shift reported after text is inserted and the buffer reparsed, and failure
 * on unbalanced source. Braces inside a comment, a character literal and a string in the source
 * must not end a body early.
 */
package com.syrorio.des.impl.jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syrorio.rt.util.AgoEditBuffer;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class ParseTreeHelperTest
{
    @Test
    public void classesMethodsAndLineMovesOfTheSource()
    {
        AgoEditBuffer buf = new AgoEditBuffer("package com.acme;\n\npublic class Page {\n"
            + "  void handle_OK_click() { /* { */ }\n"
            + "  class Inner {\n    void ag_init() { int a = '}'; }\n  }\n"
            + "  String user() { return \"}\"; }\n}\n");
        ParseTreeHelper h = ParseTreeHelper.createParseTreeHelper(buf, true);
        assertFalse(h.didInitialParseFail());
        assertEquals("com.acme.Page", h.getClassName());
        assertEquals("com.acme.Page$Inner", h.getClassForLine(6));
        assertEquals("com.acme.Page", h.getClassForLine(8));
        assertNull(h.getClassForLine(1));
        assertEquals(new HashSet(Arrays.asList("handle_OK_click", "ag_init")),
                     h.createGeneratedMethodsList("ag_*|handle_*").keySet());
        buf.insert(buf.toString().indexOf("  String"), "  // one\n  // two\n");
        h.reParse();
        assertEquals(Arrays.asList(8, 2), h.getLinesUpdateInfo());
        assertEquals("com.acme.Page", h.getClassForLine(10));
        // A lone open brace leaves the source unbalanced, so the reparse must fail.
        buf.reset("class Broken {\n");
        h.reParse();
        assertTrue(h.didParseFail());
    }

    /** A handler written under an annotation with arguments is listed by its own name. */
    @Test
    public void aMethodUnderAnAnnotationWithArgumentsKeepsItsName()
    {
        AgoEditBuffer buf = new AgoEditBuffer("class Page {\n"
            + "  @SuppressWarnings(\"unchecked\")\n  void handle_OK_click() { }\n}\n");
        // Only the method's own name may be listed, with no text taken from the annotation or its
        // argument.
        ParseTreeHelper h = ParseTreeHelper.createParseTreeHelper(buf, true);
        assertEquals(new HashSet(Arrays.asList("handle_OK_click")),
                     h.createGeneratedMethodsList("ag_*|handle_*").keySet());
    }
}
