package com.syrorio.rt.form;

import java.awt.Image;

import javax.swing.JComboBox;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A drop-down list of nodes (as those of a tree control) in one level, each showing a text and
 * holding user data.
 */
public class AgcComboBox extends JComboBox
{
    private final DefaultMutableTreeNode m_root = new DefaultMutableTreeNode();

    /**
     * Creates an empty list.
     */
    public AgcComboBox()
    {
    }

    /**
     * Adds a node at the end of the list.
     *
     * @param parent not used: the list has one level
     * @param position not used: nodes are added at the end
     * @param text the text shown
     * @param userData the node's data
     * @param image the node's image, or null
     * @return the new node
     */
    public AgoTreeControlNode add(AgoTreeControlNode parent, int position, String text, Object userData,
                                  Image image)
    {
        AgoTreeControlNode node = new AgoTreeControlNode(text, userData, image);
        m_root.add(node.m_node);
        addItem(node);
        return node;
    }

    /**
     * @return the first node, or null when the list is empty
     */
    public AgoTreeControlNode getRootNode()
    {
        return getItemCount() == 0 ? null : (AgoTreeControlNode)getItemAt(0);
    }

    /**
     * @param node the node to select
     */
    public void setSelectedNode(AgoTreeControlNode node)
    {
        setSelectedItem(node);
    }
}
