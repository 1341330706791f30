package com.syrorio.rt.util;

import java.util.Hashtable;

/**
 * A description file: a meta data file (read with {@link MetaDataParser#fromFile}, so a file or a
 * class-path resource) whose root's children are sections, each with an Integer "ID". Files are
 * read once and kept until {@link #clearCache}; callers get copies of the sections.
 */
public abstract class AgoDescFile
{
    private static Hashtable m_cache = new Hashtable();

    /**
     * @return the folder of the file, ending in '/' (class-path style), or null for none
     */
    protected abstract String getDescFileDirectory();

    /**
     * @return the file name
     */
    protected abstract String getDescFileName();

    /**
     * @param id a section's "ID"
     * @return a copy of the section, or null when the file has none with that ID
     */
    public AgMetaData findMetaData(int id)
    {
        String dir = getDescFileDirectory();
        String path = (dir == null ? "" : dir) + getDescFileName();
        AgMetaData root = (AgMetaData) m_cache.get(path);
        if (root == null)
        {
            root = MetaDataParser.fromFile(path);
            m_cache.put(path, root);
        }
        for (AgMetaData s = root.getFirstChild(); s != null; s = s.getNextMetaData())
        {
            if (s.getIntValue("ID", -1) == id)
                return (AgMetaData) s.clone();
        }
        return null;
    }

    /**
     * @param id a section's "ID"
     * @param type the type of the section's child wanted
     * @return a copy of that child, or null
     */
    public AgMetaData findMetaData(int id, String type)
    {
        AgMetaData section = findMetaData(id);
        return section == null ? null : section.findChild(type, null, null);
    }

    /** Forgets the files read, so that they are read again. */
    public static void clearCache()
    {
        m_cache.clear();
    }

    /**
     * Sets the "Argument" of the property description whose "Storage" is the given name.
     *
     * @param props property descriptions (searched through all levels)
     * @param storage the property's "Storage" name
     * @param arg the argument
     */
    public static void setPropertyArg(AgMetaData props, String storage, String arg)
    {
        AgMetaData p = props.findChild(null, "Storage", storage, true);
        if (p != null)
            p.setValue("Argument", arg);
    }
}
