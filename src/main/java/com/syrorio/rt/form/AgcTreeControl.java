package com.syrorio.rt.form;

import com.syrorio.rt.event.AgiViewListener;
import com.syrorio.rt.event.AgoEvent;

import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A scrolling tree of nodes, each a text with an optional image and user data. The top-level
 * nodes are siblings under a hidden root. The control tells its view listeners of selection
 * changes, double clicks, and rows the user expands or collapses (the row is selected first, so
 * the listener finds it as the selected node); a selection change is also reported as the bean
 * property "Value". Its key and mouse listeners hear the keys and the mouse on the tree, as
 * events of this control.
 */
public class AgcTreeControl extends JScrollPane
{
    private final DefaultMutableTreeNode m_root = new DefaultMutableTreeNode();
    private final DefaultTreeModel m_model = new DefaultTreeModel(m_root);
    private final JTree m_tree;
    private final Vector m_viewListeners = new Vector();
    private boolean m_ignoreDataEvents;
    private boolean m_apiCall;

    /**
     * Creates an empty tree allowing one selected node.
     */
    public AgcTreeControl()
    {
        m_tree = new JTree(m_model);
        m_tree.setRootVisible(false);
        m_tree.setShowsRootHandles(true);
        m_tree.setExpandsSelectedPaths(false);
        m_tree.setFont(getFont());
        m_tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        m_tree.setCellRenderer(new DefaultTreeCellRenderer() {
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                                                          boolean leaf, int row, boolean focus)
            {
                super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, focus);
                AgoTreeControlNode node = AgoTreeControlNode.of((DefaultMutableTreeNode)value);
                setIcon(node == null ? null : node.m_icon);
                return this;
            }
        });
        setViewportView(m_tree);
        Listener l = new Listener();
        m_tree.addTreeSelectionListener(l);
        m_tree.addTreeWillExpandListener(l);
        m_tree.addMouseListener(l);
        m_tree.addKeyListener(l);
    }

    /**
     * Adds a node without user data or image.
     *
     * @param node the parent (or, for position 3 and 4, the sibling), or null for the top level
     * @param position as for {@link #add(AgoTreeControlNode, int, String, Object, Image)}
     * @param text the node's text
     * @return the new node
     */
    public AgoTreeControlNode add(AgoTreeControlNode node, int position, String text)
    {
        return add(node, position, text, null, null);
    }

    /**
     * Adds a node.
     *
     * @param node the parent (or, for position 3 and 4, the sibling), or null for the top level
     * @param position 3 before the given sibling, 4 after it; any other value (0, 1, 2) as the
     *                 last child of the given parent. Without a node, the new node is the last
     *                 top-level node.
     * @param text the node's text
     * @param userData the node's user data, or null
     * @param image the node's image, or null
     * @return the new node
     */
    public AgoTreeControlNode add(AgoTreeControlNode node, int position, String text, Object userData, Image image)
    {
        AgoTreeControlNode n = new AgoTreeControlNode(text, userData, image);
        DefaultMutableTreeNode parent;
        int index;
        if (node != null && (position == 3 || position == 4)) {
            parent = (DefaultMutableTreeNode)node.m_node.getParent();
            index = parent.getIndex(node.m_node) + (position == 4 ? 1 : 0);
        } else {
            parent = node == null ? m_root : node.m_node;
            index = parent.getChildCount();
        }
        m_model.insertNodeInto(n.m_node, parent, index);
        if (parent == m_root && !m_tree.isExpanded(new TreePath(m_root)))
            m_tree.expandPath(new TreePath(m_root));
        return n;
    }

    /**
     * @param node the node to remove, with its children
     */
    public void remove(AgoTreeControlNode node)
    {
        m_model.removeNodeFromParent(node.m_node);
    }

    /**
     * Removes every node.
     */
    public void removeAll()
    {
        if (m_tree == null) {
            super.removeAll();
            return;
        }
        m_tree.clearSelection();
        m_root.removeAllChildren();
        m_model.reload();
    }

    /**
     * @return the first top-level node, or null when the tree is empty
     */
    public AgoTreeControlNode getRootNode()
    {
        return m_root.getChildCount() == 0 ? null : AgoTreeControlNode.of(m_root.getFirstChild());
    }

    /**
     * @return the selected node (the first one of a multiple selection), or null
     */
    public AgoTreeControlNode getSelectedNode()
    {
        TreePath p = m_tree.getSelectionPath();
        return p == null ? null : AgoTreeControlNode.of((DefaultMutableTreeNode)p.getLastPathComponent());
    }

    /**
     * @param node the only node to select, or null to select none
     */
    public void setSelectedNode(AgoTreeControlNode node)
    {
        if (node == null) {
            m_tree.clearSelection();
            return;
        }
        TreePath path = new TreePath(node.m_node.getPath());
        m_tree.setSelectionPath(path);
        int row = m_tree.getRowForPath(path);
        if (row >= 0)
            m_tree.scrollRowToVisible(row);
    }

    /**
     * @return the selected nodes, in the order they were selected
     */
    public AgoNodeEnumerator getNodeSelection()
    {
        TreePath[] paths = m_tree.getSelectionPaths();
        AgoTreeControlNode[] nodes = new AgoTreeControlNode[paths == null ? 0 : paths.length];
        for (int i = 0; i < nodes.length; i++)
            nodes[i] = AgoTreeControlNode.of((DefaultMutableTreeNode)paths[i].getLastPathComponent());
        return new AgoNodeEnumerator(nodes);
    }

    /**
     * Finds the first node, in display order, with a text and user data.
     *
     * @param text the text, or null for any
     * @param userData the user data, or null for any
     * @param deep true to search the whole tree, false the top-level nodes only
     * @return the node, or null
     */
    public AgoTreeControlNode findNode(String text, Object userData, boolean deep)
    {
        Enumeration e = deep ? m_root.preorderEnumeration() : m_root.children();
        while (e.hasMoreElements()) {
            AgoTreeControlNode n = AgoTreeControlNode.of((DefaultMutableTreeNode)e.nextElement());
            if (n != null && (text == null || text.equals(n.getText()))
                && (userData == null || userData.equals(n.getUserData())))
                return n;
        }
        return null;
    }

    /**
     * Shows a node's children; the view listeners hear of it.
     *
     * @param node the node
     */
    public void expandNode(AgoTreeControlNode node)
    {
        m_apiCall = true;
        try {
            m_tree.expandPath(new TreePath(node.m_node.getPath()));
        } finally {
            m_apiCall = false;
        }
    }

    /**
     * Hides a node's children; the view listeners hear of it.
     *
     * @param node the node
     */
    public void collapseNode(AgoTreeControlNode node)
    {
        m_apiCall = true;
        try {
            m_tree.collapsePath(new TreePath(node.m_node.getPath()));
        } finally {
            m_apiCall = false;
        }
    }

    /**
     * @param ignore true to tell the listeners nothing (view events and value changes) until it
     *               is set back to false, while the tree is being filled
     */
    public void ignoreDataEvents(boolean ignore)
    {
        m_ignoreDataEvents = ignore;
    }

    /**
     * @param mode 0 one selected node, 1 a contiguous range of nodes, any other value (5) any
     *             nodes
     */
    public void setMultiSelect(int mode)
    {
        m_tree.getSelectionModel().setSelectionMode(mode == 0 ? TreeSelectionModel.SINGLE_TREE_SELECTION
                                                    : mode == 1 ? TreeSelectionModel.CONTIGUOUS_TREE_SELECTION
                                                    : TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    }

    /**
     * @param type 0 one selected node, any other value any nodes
     */
    public void setMultiSelectType(int type)
    {
        setMultiSelect(type == 0 ? 0 : 5);
    }

    /**
     * @param toggle true to expand or collapse a node on a double click
     */
    public void setCollapseExpandOnDoubleClick(boolean toggle)
    {
        m_tree.setToggleClickCount(toggle ? 2 : 0);
    }

    /**
     * @param l a listener for the tree's view events
     */
    public void addAgiViewListener(AgiViewListener l)
    {
        if (!m_viewListeners.contains(l))
            m_viewListeners.addElement(l);
    }

    /**
     * @param font the nodes' font
     */
    public void setFont(Font font)
    {
        super.setFont(font);
        if (m_tree != null)
            m_tree.setFont(font);
    }

    private void fireViewEvent(int id, AgoTreeControlNode node)
    {
        if (m_ignoreDataEvents)
            return;
        AgoEvent e = new AgoEvent(this, id, node);
        Object[] ls = m_viewListeners.toArray();
        for (int i = 0; i < ls.length; i++) {
            AgiViewListener l = (AgiViewListener)ls[i];
            switch (id) {
            case 1:
                l.viewSelectionChange(e);
                break;
            case 2:
                l.viewDoubleClick(e);
                break;
            case 3:
                l.viewRowExpand(e);
                break;
            default:
                l.viewRowCollapse(e);
            }
        }
    }

    private class Listener implements TreeSelectionListener, TreeWillExpandListener, MouseListener, KeyListener
    {
        public void valueChanged(TreeSelectionEvent e)
        {
            if (m_ignoreDataEvents)
                return;
            AgoTreeControlNode node = getSelectedNode();
            fireViewEvent(1, node);
            firePropertyChange("Value", null, node);
        }

        public void treeWillExpand(TreeExpansionEvent e)
        {
            rowEvent(e.getPath(), 3);
        }

        public void treeWillCollapse(TreeExpansionEvent e)
        {
            rowEvent(e.getPath(), 4);
        }

        private void rowEvent(TreePath path, int id)
        {
            if (path.getLastPathComponent() == m_root)
                return;
            if (!m_apiCall)
                m_tree.setSelectionPath(path);
            fireViewEvent(id, AgoTreeControlNode.of((DefaultMutableTreeNode)path.getLastPathComponent()));
        }

        public void mouseClicked(MouseEvent e)
        {
            if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)
                && m_tree.getRowForLocation(e.getX(), e.getY()) >= 0)
                fireViewEvent(2, getSelectedNode());
            forward(e);
        }

        public void mousePressed(MouseEvent e)
        {
            forward(e);
        }

        public void mouseReleased(MouseEvent e)
        {
            forward(e);
        }

        public void mouseEntered(MouseEvent e)
        {
            forward(e);
        }

        public void mouseExited(MouseEvent e)
        {
            forward(e);
        }

        private void forward(MouseEvent e)
        {
            MouseEvent me = SwingUtilities.convertMouseEvent(m_tree, e, AgcTreeControl.this);
            MouseListener[] ls = getMouseListeners();
            for (int i = 0; i < ls.length; i++) {
                switch (me.getID()) {
                case MouseEvent.MOUSE_CLICKED:
                    ls[i].mouseClicked(me);
                    break;
                case MouseEvent.MOUSE_PRESSED:
                    ls[i].mousePressed(me);
                    break;
                case MouseEvent.MOUSE_RELEASED:
                    ls[i].mouseReleased(me);
                    break;
                case MouseEvent.MOUSE_ENTERED:
                    ls[i].mouseEntered(me);
                    break;
                default:
                    ls[i].mouseExited(me);
                }
            }
        }

        public void keyPressed(KeyEvent e)
        {
            forward(e);
        }

        public void keyReleased(KeyEvent e)
        {
            forward(e);
        }

        public void keyTyped(KeyEvent e)
        {
            forward(e);
        }

        private void forward(KeyEvent e)
        {
            KeyEvent ke = new KeyEvent(AgcTreeControl.this, e.getID(), e.getWhen(), e.getModifiers(), e.getKeyCode(),
                                       e.getKeyChar(), e.getKeyLocation());
            KeyListener[] ls = getKeyListeners();
            for (int i = 0; i < ls.length; i++) {
                if (ke.getID() == KeyEvent.KEY_PRESSED)
                    ls[i].keyPressed(ke);
                else if (ke.getID() == KeyEvent.KEY_RELEASED)
                    ls[i].keyReleased(ke);
                else
                    ls[i].keyTyped(ke);
            }
        }
    }
}
