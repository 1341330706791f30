package com.syrorio.des.impl.designer;

/**
 * What an expression is for: the values it may name and where it runs.
 */
public class GetNamedVarUIArg
{
    private final GetNamedVarUI m_root;
    private final boolean m_server;
    private final boolean m_multiAggr;

    /**
     * @param root the values the expression may name
     * @param serverExpression true when the expression runs on the server (server-only functions allowed)
     * @param allowMultiAggrSources true when aggregates may sum over more than one source
     */
    public GetNamedVarUIArg(GetNamedVarUI root, boolean serverExpression, boolean allowMultiAggrSources)
    {
        m_root = root;
        m_server = serverExpression;
        m_multiAggr = allowMultiAggrSources;
    }

    /**
     * @return the values the expression may name
     */
    public GetNamedVarUI getRootGetNamedVarUI()
    {
        return m_root;
    }

    /**
     * @return true when the expression runs on the server
     */
    public boolean getServerExpression()
    {
        return m_server;
    }

    /**
     * @return true when aggregates may name more than one source
     */
    public boolean getAllowMultiAggrSources()
    {
        return m_multiAggr;
    }
}
