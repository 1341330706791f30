package com.syrorio.des.ui.explorer;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * With -ss_noconsole the designer's usage text (id 0 of its table, a placeholder) goes to standard
 * output instead of a dialog.
 */
public class SilverDesignerUsageTest
{
    @Test
    public void ssNoconsolePrintsTheUsageText() throws Exception
    {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            SilverDesignerUsage.main(new String[] { "-ss_noconsole" });
        } finally {
            System.setOut(out);
        }
        assertEquals("SilverDesignerUsage#0\n" + System.lineSeparator(), buf.toString("UTF-8"));
    }
}
