package com.syrorio.rt.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;

/**
 * The user's preferences: named sets of meta data ("EXPLORER", "COMPILER" ...), kept together
 * in the file Preferences.meta of a folder, the one the system property {@value #DIR_PROPERTY}
 * names, else ".agprefs" in the user's home folder. A set that the file does not hold yet starts
 * as a copy of the class-path resource com/syrorio/rt/util/prefs/NAME.meta when there is one,
 * else empty.
 */
public class Preferences
{
    /** The system property that names the preferences folder. */
    public static final String DIR_PROPERTY = "ag.prefs";

    private static final String DEFAULTS = "com/syrorio/rt/util/prefs/";

    private static File m_file;
    private static AgMetaData m_root;
    private static boolean m_existed;

    private static File file()
    {
        String dir = System.getProperty(DIR_PROPERTY);
        return new File(dir != null ? new File(dir) : new File(System.getProperty("user.home"), ".agprefs"),
                        "Preferences.meta");
    }

    /** All sets, read from the file on first use (and again when the folder setting changed). */
    private static AgMetaData root()
    {
        File f = file();
        if (m_root == null || !f.equals(m_file))
        {
            m_existed = f.isFile();
            m_root = m_existed ? MetaDataParser.fromFile(f.getPath()) : new AgMetaData();
            m_file = f;
        }
        return m_root;
    }

    /**
     * @return true when preferences were saved before this run: the file was there when the
     *     folder was first read (a save in this run does not count)
     */
    public static synchronized boolean exists()
    {
        root();
        return m_existed;
    }

    /**
     * @param name a set's name
     * @return true when there is no such set yet (getPreferences will make it)
     */
    public static synchronized boolean needsInitialization(String name)
    {
        return root().findChild(name, null, null) == null;
    }

    /**
     * @param name a set's name
     * @return the set, which is saved with the others by {@link #savePreferences}
     */
    public static synchronized AgMetaData getPreferences(String name)
    {
        AgMetaData set = root().findChild(name, null, null);
        if (set == null)
        {
            URL dflt = Preferences.class.getClassLoader().getResource(DEFAULTS + name + ".meta");
            set = dflt == null ? new AgMetaData() : MetaDataParser.fromURL(dflt);
            set.setType(name);
            m_root.addChild(set);
        }
        return set;
    }

    /** Writes all sets to the file. */
    public static synchronized void savePreferences()
    {
        AgMetaData root = root();
        Writer w = null;
        try
        {
            m_file.getParentFile().mkdirs();
            w = new OutputStreamWriter(new FileOutputStream(m_file), "UTF-8");
            MetaDataStreamer.write(root, w, null, 0);
        }
        catch (IOException e)
        {
            throw new AgoUnrecoverableSystemException(e, "Could not save the preferences in " + m_file);
        }
        finally
        {
            MetaDataParser.close(w);
        }
    }
}
