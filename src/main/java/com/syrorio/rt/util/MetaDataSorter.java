package com.syrorio.rt.util;

/**
 * Puts meta data nodes in order by "Name" (without regard to case) when sorted with their
 * natural order, as {@link Qsort} does.
 */
public class MetaDataSorter implements Comparable
{
    private final AgMetaData m_meta;

    /**
     * @param meta the node
     */
    public MetaDataSorter(AgMetaData meta)
    {
        m_meta = meta;
    }

    /**
     * @return the node
     */
    public AgMetaData getMetaData()
    {
        return m_meta;
    }

    public int compareTo(Object o)
    {
        return AgMetaData.compareValues(m_meta.getProperty("Name"), ((MetaDataSorter) o).m_meta.getProperty("Name"));
    }
}
