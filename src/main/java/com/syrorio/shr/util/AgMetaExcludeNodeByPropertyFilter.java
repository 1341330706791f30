package com.syrorio.shr.util;

import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgiMetaStreamFilter;

/**
 * Leaves out the nodes whose property has one of the given values.
 */
public class AgMetaExcludeNodeByPropertyFilter implements AgiMetaStreamFilter
{
    private final String[] m_props;
    private final Object[] m_excludeLists;

    /**
     * @param prop the property looked at
     * @param exclude the value that leaves a node out, or an Object[] of such values
     */
    public AgMetaExcludeNodeByPropertyFilter(String prop, Object exclude)
    {
        this(new String[] { prop }, new Object[] { exclude });
    }

    /**
     * @param props the properties looked at
     * @param excludeLists for each property (same index), the value that leaves a node out or an
     *     Object[] of such values
     */
    public AgMetaExcludeNodeByPropertyFilter(String[] props, Object[] excludeLists)
    {
        m_props = props;
        m_excludeLists = excludeLists;
    }

    public boolean acceptNode(AgMetaData node)
    {
        for (int i = 0; i < m_props.length; i++)
        {
            Object value = node.getProperty(m_props[i]);
            if (value == null)
                continue;
            Object[] excluded = m_excludeLists[i] instanceof Object[] ? (Object[]) m_excludeLists[i]
                : new Object[] { m_excludeLists[i] };
            for (int j = 0; j < excluded.length; j++)
            {
                if (value.equals(excluded[j]))
                    return false;
            }
        }
        return true;
    }
}
