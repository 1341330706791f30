package com.syrorio.rt.util;

/**
 * A string table addressed by numeric ids. The tables are named like "PvrResources%1.123"; no
 * such table ships, so no file is read: every lookup answers a placeholder made of the table's
 * name and the id, for example "PvrResources#17".
 */
public class AgoRsrcMgr
{
    /** The folder (class-path style, ending in '/') the table belongs to. */
    protected String m_path;

    /** The table's name without its "%..." suffix, for example "PvrResources". */
    protected String m_name;

    /**
     * Creates the manager of one table.
     *
     * @param path the folder of the table, for example "com/syrorio/des/ui/explorer/"
     * @param resName the table's file name, for example "PvrResources%1.123"
     */
    public AgoRsrcMgr(String path, String resName)
    {
        m_path = path;
        int pct = resName.indexOf('%');
        m_name = pct < 0 ? resName : resName.substring(0, pct);
    }

    /**
     * The string with an id.
     *
     * @param id the string's id
     * @return the placeholder "name#id"
     */
    public String getString(int id)
    {
        return m_name + "#" + id;
    }
}
