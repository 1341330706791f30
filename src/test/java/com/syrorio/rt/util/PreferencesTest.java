/*
 * Checks that Preferences saves and reads under the folder named by the DIR_PROPERTY system
 * property, and that pointing the property at another folder changes what exists and what needs
 * initialization. Also checks how ContentType splits a content type into its basic type and
 * subtype and rewrites the subtype. The test keeps the old property value and restores or clears
 * it in finally, so later tests see the original setting.
 */
package com.syrorio.rt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Preferences are saved to their folder and read back from there; a new COMPILER set leads to
 * the compiler list. Content types are split as the explorer reads them.
 * Needs src/main/resources on the class path.
 */
public class PreferencesTest
{
    @Test
    public void savedSetsReadBackFromTheirFolder() throws Exception
    {
        File a = Files.createTempDirectory("prefs").toFile();
        File b = Files.createTempDirectory("prefs").toFile();
        String old = System.getProperty(Preferences.DIR_PROPERTY);
        try
        {
            System.setProperty(Preferences.DIR_PROPERTY, a.getPath());
            assertFalse(Preferences.exists());
            // A folder with no saved file reports that the EXPLORER set needs initialization.
            assertTrue(Preferences.needsInitialization("EXPLORER"));
            AgMetaData servers = Preferences.getPreferences("EXPLORER").addChild();
            servers.setType("SERVERS");
            servers.addChild().setValue("Name", "localhost");
            // The value is set under "/_Browser" and read back at the top level as "_Browser".
            Preferences.getPreferences("EXPLORER").setValue("/_Browser", "/usr/bin/browser");
            Preferences.savePreferences();

            // Pointing at the empty second folder must show nothing saved, which proves the saved
            // data is tied to the first folder and not held in memory.
            System.setProperty(Preferences.DIR_PROPERTY, b.getPath());
            assertFalse(Preferences.exists());
            assertTrue(Preferences.needsInitialization("EXPLORER"));

            System.setProperty(Preferences.DIR_PROPERTY, a.getPath());
            assertTrue(Preferences.exists());
            assertFalse(Preferences.needsInitialization("EXPLORER"));
            AgMetaData prefs = Preferences.getPreferences("EXPLORER");
            assertEquals("/usr/bin/browser", prefs.getProperty("_Browser"));
            assertEquals("localhost", prefs.findChild("SERVERS", null, null).getFirstChild().getStringValue("Name"));

            // The COMPILER set, never saved here, names in CompilerOptions a file that parses to a
            // list; this needs src/main/resources on the class path.
            String list = Preferences.getPreferences("COMPILER").getStringValue("CompilerOptions");
            assertEquals("SunJavacInProc", MetaDataParser.fromFile(list).getFirstChild().getStringValue("Name"));
        }
        finally
        {
            if (old == null)
                System.clearProperty(Preferences.DIR_PROPERTY);
            else
                System.setProperty(Preferences.DIR_PROPERTY, old);
        }
    }

    @Test
    public void contentTypeParts()
    {
        // After setSubtype, the spaces around the first ';' are gone, the charset parameter stays,
        // and only the subtype value changes. A type without a subtype gets one appended, reads
        // back as null, and null input gives null.
        String ct = "application/x-silver-jar ; charset=x;subtype=EJBJar";
        assertEquals("application/x-silver-jar", ContentType.getBasicType(ct));
        assertEquals("EJBJar", ContentType.getSubtype(ct));
        assertEquals("application/x-silver-jar;charset=x;subtype=EJBDeploymentJar",
                     ContentType.setSubtype(ct, "EJBDeploymentJar"));
        assertEquals("text/x-silver-dir;subtype=EAR", ContentType.setSubtype("text/x-silver-dir", "EAR"));
        assertNull(ContentType.getSubtype("text/x-silver-dir"));
        assertNull(ContentType.getBasicType(null));
    }
}
