package com.syrorio.rt.form;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * A node of a tree control: a text, an optional image and user data.
 */
public class AgoTreeControlNode
{
    final DefaultMutableTreeNode m_node = new DefaultMutableTreeNode(this);
    final Icon m_icon;
    private final String m_text;
    private Object m_userData;

    AgoTreeControlNode(String text, Object userData, Image image)
    {
        m_text = text;
        m_userData = userData;
        m_icon = image == null ? null : new ImageIcon(image);
    }

    static AgoTreeControlNode of(TreeNode n)
    {
        Object o = n instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode)n).getUserObject() : null;
        return o instanceof AgoTreeControlNode ? (AgoTreeControlNode)o : null;
    }

    /**
     * @return the node's text
     */
    public String getText()
    {
        return m_text;
    }

    /**
     * @return the node's user data
     */
    public Object getUserData()
    {
        return m_userData;
    }

    /**
     * @param data the node's user data
     */
    public void setUserData(Object data)
    {
        m_userData = data;
    }

    /**
     * @return the node's parent, or null for a top-level node
     */
    public AgoTreeControlNode getParentNode()
    {
        return of(m_node.getParent());
    }

    /**
     * @return the node's first child, or null
     */
    public AgoTreeControlNode getChildNode()
    {
        return m_node.getChildCount() == 0 ? null : of(m_node.getFirstChild());
    }

    /**
     * @return the next node with the same parent, or null
     */
    public AgoTreeControlNode getNextNode()
    {
        return of(m_node.getNextSibling());
    }

    /**
     * @return the node's text
     */
    public String toString()
    {
        return m_text;
    }
}
