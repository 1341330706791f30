/*
 * Drives a small AgsProgrammableDesigner subclass whose whole source is the Code value of a
 * WHOLECODE child of its metadata. The test parses that source, renames a control, and sets and
 * clears a breakpoint inside a nested class. It then generates a handler from event code stored on
 * a control and checks that the buffer and the metadata agree. The preferences folder property
 * points at a temporary folder during the test and is restored in finally.
 */
package com.syrorio.des.ui.designerbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syrorio.des.impl.codegen.AgoCodeGenerator;
import com.syrorio.des.impl.debugger.BreakpointNode;
import com.syrorio.des.ui.scripteditor.PvControlHelper;
import com.syrorio.rt.inspector.AgiEditablePropertyBagOwner;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.Preferences;

import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The script designers' base: the whole source kept in the metadata, parsed; a control renamed
 * in its code; breakpoints set and cleared by line; handler methods generated for event code.
 */
public class AgsProgrammableDesignerTest
{
    /**
     * Supplies only what the base needs: fixed metadata, the class name Page and a webbase URL,
     * with no property bag owner and never a new object.
     */
    static class PageDesigner extends AgsProgrammableDesigner
    {
        final AgMetaData m_meta = new AgMetaData();

        public AgiEditablePropertyBagOwner getPropertyBagOwner() { return null; }
        public boolean isNewObject() { return false; }
        protected void setIsNewObject(boolean newObject) { }
        public AgMetaData getMetaData() { return m_meta; }
        public String getEditedClassName() { return "Page"; }
        public URL getWebbaseURL()
        {
            // The URL is a fixed literal, so the catch only turns the checked exception into an
            // error.
            try { return new URL("http://127.0.0.1:1/sales/"); } catch (Exception e) { throw new AssertionError(e); }
        }
    }

    @Test
    public void sourceIsParsedControlsRenamedBreakpointsKeptByLineAndHandlersGenerated() throws Exception
    {
        String prefs = System.getProperty(Preferences.DIR_PROPERTY);
        System.setProperty(Preferences.DIR_PROPERTY, Files.createTempDirectory("prefs").toString());
        try {
            PageDesigner d = new PageDesigner();
            AgMetaData code = d.m_meta.addChild();
            code.setType("WHOLECODE");
            code.setValue("Code", "package com.acme;\n\npublic class Page {\n  void handle_btnOK_click() {\n"
                + "    btnOK.setText(\"btnOK\"); // btnOK\n    x.btnOK = 1;\n  }\n  class Helper {\n    int n;\n  }\n}\n");
            assertTrue(d.setupParseTree() != null);
            assertEquals("com.acme.Page", d.getParseTreeHelper().getClassName());
            // Renaming must change the handler name and the code reference, but leave the string
            // literal, the comment and the field reached through x.
            d.controlNameChanged("btnOK", "btnSave");
            String text = d.getWholeFileBuffer().toString();
            assertTrue(text, text.contains("void handle_btnSave_click()") && text.contains("btnSave.setText(\"btnOK\"); // btnOK")
                             && text.contains("x.btnOK = 1"));
            // The prefix ends in the indentation of the int n; line, so it splits into nine pieces
            // and inner comes to 10, which still lies within Helper.
            int inner = text.substring(0, text.indexOf("int n;")).split("\n").length + 1;
            d.setBreakpoint(inner);
            BreakpointNode[] bps = d.getBreakpoints();
            // The breakpoint is given the nested class's dollar-sign name and keeps the requested
            // line.
            assertEquals("com.acme.Page$Helper", bps[0].getClassName());
            assertEquals(inner, bps[0].getLineNumber());
            d.clearBreakpoint(inner);
            // Clearing the only breakpoint makes getBreakpoints return null rather than an empty
            // array.
            assertNull(d.getBreakpoints());
            // A control child named btnSave gets dblclick event code through
            // PvControlHelper.store, for addGeneratedCode to turn into a handler.
            AgMetaData ok = d.m_meta.addChild();
            ok.setValue("Name", "btnSave");
            AgMetaData handler = new AgMetaData();
            handler.addChild().setValue("Code", "close();");
            PvControlHelper.store(ok, "dblclick", handler);
            d.addGeneratedCode(new AgoCodeGenerator());
            text = d.getWholeFileBuffer().toString();
            assertTrue(text, text.contains("public void handle_btnSave_dblclick()\n    {\n        close();"));
            // The regenerated source must also be stored back as the Code value of the WHOLECODE
            // child.
            assertEquals(text, d.getMetaData().findChild("WHOLECODE", null, null).getStringValue("Code"));
        }
        finally {
            // Restores the property as it was found, clearing it when it had been unset, since
            // System.setProperty does not accept null.
            if (prefs == null)
                System.clearProperty(Preferences.DIR_PROPERTY);
            else
                System.setProperty(Preferences.DIR_PROPERTY, prefs);
        }
    }
}
