package com.syrorio.shr.util;

import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgiMetaStreamFilter;

/**
 * Passes only the nodes of the given types.
 */
public class AgMetaIncludeTypeFilter implements AgiMetaStreamFilter
{
    private final String[] m_types;

    /**
     * @param type the one type passed
     */
    public AgMetaIncludeTypeFilter(String type)
    {
        this(new String[] { type });
    }

    /**
     * @param types the types passed
     */
    public AgMetaIncludeTypeFilter(String[] types)
    {
        m_types = types;
    }

    public boolean acceptNode(AgMetaData node)
    {
        for (int i = 0; i < m_types.length; i++)
        {
            if (m_types[i].equals(node.getType()))
                return true;
        }
        return false;
    }
}
