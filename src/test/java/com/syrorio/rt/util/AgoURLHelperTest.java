/*
 * Checks how AgoURLHelper splits an object URL into server, database, name and directory.
 */
package com.syrorio.rt.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.net.URL;

import org.junit.Test;

/**
 * The splitting of server, database and object URLs.
 */
public class AgoURLHelperTest
{
    @Test
    public void splitsServerAndDatabaseURLs() throws Exception
    {
        URL object = new URL("http://srv:8080/sales/" + AGC.getFormsPath() + "frm%20Orders");
        // Gives the host with port and the database; a server-only URL gives the host alone.
        assertArrayEquals(new String[] {"srv:8080", "sales"}, AgoURLHelper.splitWebbaseURL(object));
        assertArrayEquals(new String[] {"srv"}, AgoURLHelper.splitWebbaseURL(new URL("http://srv/")));
        assertEquals(new URL("http://srv:8080/"), AgoURLHelper.getServerURL(object));
        assertEquals(new URL("http://srv:8080/sales/"), AgoURLHelper.getWebbaseURL(object));
        // The name is the last path part with %20 decoded; for a database or server URL it is the
        // database, or the host with port.
        assertEquals("frm Orders", AgoURLHelper.getUrlName(object));
        assertEquals("sales", AgoURLHelper.getUrlName(new URL("http://srv:8080/sales/")));
        assertEquals("srv:8080", AgoURLHelper.getUrlName(new URL("http://srv:8080/")));
        // The directory keeps the trailing forms path.
        assertEquals("http://srv:8080/sales/" + AGC.getFormsPath(), AgoURLHelper.getUrlDirectory(object));
    }
}
