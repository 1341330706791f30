package com.syrorio.srvtools.smc.smclaunch;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * With -ss_noconsole the copy of the console's usage text (id 0 of its table, a placeholder) goes
 * to standard output instead of a dialog.
 */
public class SmcUsageRsrcTest
{
    @Test
    public void ssNoconsolePrintsTheUsageText() throws Exception
    {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            SmcUsageRsrc.main(new String[] { "-ss_noconsole" });
        } finally {
            System.setOut(out);
        }
        assertEquals("SmcUsageRsrc#0\n" + System.lineSeparator(), buf.toString("UTF-8"));
    }
}
