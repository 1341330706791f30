package com.syrorio.rt.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * A node of an ordered tree: it knows its parent, its siblings and its first and last child.
 */
public class TreeNode
{
    TreeNode m_parent;
    TreeNode m_head;
    TreeNode m_tail;
    TreeNode m_next;
    TreeNode m_prev;

    /**
     * @return the first child, or null
     */
    public TreeNode getHead()
    {
        return m_head;
    }

    /**
     * @return the next sibling, or null
     */
    public TreeNode getNext()
    {
        return m_next;
    }

    /**
     * Makes a node the first child of this one, taking it out of its former place first.
     *
     * @param node the new first child
     */
    public void appendHead(TreeNode node)
    {
        node.remove();
        insert(node, this, null, m_head);
    }

    /**
     * Makes a node the last child of this one, taking it out of its former place first.
     *
     * @param node the new last child
     */
    public void appendTail(TreeNode node)
    {
        node.remove();
        insert(node, this, m_tail, null);
    }

    /**
     * Takes this node, with its subtree, out of its parent. Does nothing for a node without one.
     */
    public void remove()
    {
        if (m_parent == null)
            return;
        if (m_prev == null)
            m_parent.m_head = m_next;
        else
            m_prev.m_next = m_next;
        if (m_next == null)
            m_parent.m_tail = m_prev;
        else
            m_next.m_prev = m_prev;
        m_parent = m_next = m_prev = null;
    }

    /**
     * Takes a child, with its subtree, out of this node. Does nothing if it is not a child.
     *
     * @param node the child
     */
    public void removeChild(TreeNode node)
    {
        if (node != null && node.m_parent == this)
            node.remove();
    }

    /**
     * Walks this node and all its descendants, each parent before its children.
     *
     * @return the nodes in depth-first order, starting with this one
     */
    public Enumeration depthFirstElements()
    {
        return new Enumeration()
        {
            private TreeNode m_nextNode = TreeNode.this;

            public boolean hasMoreElements()
            {
                return m_nextNode != null;
            }

            public Object nextElement()
            {
                TreeNode n = m_nextNode;
                if (n == null)
                    throw new NoSuchElementException();
                m_nextNode = following(n, TreeNode.this);
                return n;
            }
        };
    }

    /** The node after n in depth-first order within the subtree of top, or null. */
    static TreeNode following(TreeNode n, TreeNode top)
    {
        if (n.m_head != null)
            return n.m_head;
        for (; n != top; n = n.m_parent)
        {
            if (n.m_next != null)
                return n.m_next;
        }
        return null;
    }

    /**
     * Puts a node that has no parent under parent between prev and next (neighbours there, either
     * may be null).
     */
    static void insert(TreeNode node, TreeNode parent, TreeNode prev, TreeNode next)
    {
        node.m_parent = parent;
        node.m_prev = prev;
        node.m_next = next;
        if (prev == null)
            parent.m_head = node;
        else
            prev.m_next = node;
        if (next == null)
            parent.m_tail = node;
        else
            next.m_prev = node;
    }
}
