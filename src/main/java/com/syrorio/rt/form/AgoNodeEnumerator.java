package com.syrorio.rt.form;

/**
 * The nodes of a tree control's selection, as they were when it was asked for.
 */
public class AgoNodeEnumerator
{
    private final AgoTreeControlNode[] m_nodes;
    private int m_next;

    AgoNodeEnumerator(AgoTreeControlNode[] nodes)
    {
        m_nodes = nodes;
    }

    /**
     * @return true while nodes are left
     */
    public boolean hasMoreNodes()
    {
        return m_next < m_nodes.length;
    }

    /**
     * @return the next node
     */
    public AgoTreeControlNode getNextNode()
    {
        return m_nodes[m_next++];
    }
}
