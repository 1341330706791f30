/*
 * Checks how AgoCmdLine sorts an argument array, given the switch letters it knows and the letters
 * it hands on.
 */
package com.syrorio.rt.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Switch letters, switches handed on, runtime switches and plain arguments, as the explorer,
 * Launch and StandaloneRunner read them.
 */
public class AgoCmdLineTest
{
    @Test
    public void switchesAndPlainArgumentsAsTheExplorerReadsThem()
    {
        // Only t, z and p are switches here: -tz sets two, -x is dropped, and words with + or =
        // count neither as switches nor as arguments, which leaves srv1 and srv2.
        AgoCmdLine cmd = AgoCmdLine.getCmdLine(
            new String[] { "+dev", "-tz", "-AS_ROOT=/app", "-x", "srv1", "-ss_username=u", "srv2" },
            "tzp", null);
        assertTrue(cmd.hasSwitch('t'));
        assertTrue(cmd.hasSwitch('z'));
        assertFalse(cmd.hasSwitch('p'));
        assertFalse(cmd.hasSwitch('x'));
        assertEquals(2, cmd.getArgCount());
        assertEquals("srv1", cmd.getArgString(0));
        assertEquals("srv2", cmd.getArgString(1));
        // An index past the end answers null.
        assertNull(cmd.getArgString(2));
        assertArrayEquals(new String[0], cmd.getExtraArgs());
    }

    @Test
    public void switchesHandedOnAsStandaloneRunnerReadsThem()
    {
        AgoCmdLine cmd = AgoCmdLine.getCmdLine(
            new String[] { "-dfile", "srv1", "-f", "-as_root=/app" }, null, "dpf");
        assertArrayEquals(new String[] { "-dfile", "-f" }, cmd.getExtraArgs());
        assertEquals("srv1", cmd.getArgString(0));
        assertEquals(1, cmd.getArgCount());
        // With no arguments, index 0 answers null.
        assertNull(AgoCmdLine.getCmdLine(new String[0], "n", "").getArgString(0));
    }
}
