package com.syrorio.shr.util;

import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgiMetaStreamFilter;

/**
 * Passes the nodes that both of two filters pass.
 */
public class AgMetaMultiFilter implements AgiMetaStreamFilter
{
    private final AgiMetaStreamFilter m_first;
    private final AgiMetaStreamFilter m_second;

    /**
     * @param first a filter
     * @param second another filter
     */
    public AgMetaMultiFilter(AgiMetaStreamFilter first, AgiMetaStreamFilter second)
    {
        m_first = first;
        m_second = second;
    }

    public boolean acceptNode(AgMetaData node)
    {
        return m_first.acceptNode(node) && m_second.acceptNode(node);
    }
}
