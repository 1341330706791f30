/*
 * Checks that a ChartFileFilter set to one extension accepts folders of any name, accepts files
 * whose last extension matches in any case, and refuses other files.
 */
package com.syrorio.srvtools.smc.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The chart's file choosers list only plot files (or log files) and the folders to reach them.
 */
public class ChartFileFilterTest
{
    @Rule
    public TemporaryFolder m_tmp = new TemporaryFolder();

    @Test
    public void acceptsFoldersAndTheAddedExtensionOnly() throws Exception
    {
        ChartFileFilter filter = new ChartFileFilter();
        filter.addExtension("xml");
        filter.setDescription("XML files");

        assertTrue(filter.accept(m_tmp.newFile("plots.xml")));
        assertTrue(filter.accept(m_tmp.newFile("PLOTS.XML")));
        assertTrue(filter.accept(m_tmp.newFolder("sub.log")));
        assertFalse(filter.accept(m_tmp.newFile("plots.log")));
        // A file named just xml has no dot, so it has no extension.
        assertFalse(filter.accept(m_tmp.newFile("xml")));
        // Only the last extension counts. This path is never created, so it is not a folder
        // either.
        assertFalse(filter.accept(new File(m_tmp.getRoot(), "plots.xml.bak")));
    }
}
