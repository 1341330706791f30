package com.syrorio.des.ui.explorer;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * With -ss_noconsole the new-database wizard's usage text (id 0 of its table, a placeholder) goes
 * to standard output instead of a dialog.
 */
public class NewDBUsageTest
{
    @Test
    public void ssNoconsolePrintsTheUsageText() throws Exception
    {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            NewDBUsage.main(new String[] { "-ss_noconsole" });
        } finally {
            System.setOut(out);
        }
        assertEquals("NewDBUsage#0\n" + System.lineSeparator(), buf.toString("UTF-8"));
    }
}
