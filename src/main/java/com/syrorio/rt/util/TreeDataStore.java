package com.syrorio.rt.util;

import java.util.Enumeration;
import java.util.IdentityHashMap;

/**
 * A {@link DataStore} that keeps its rows as a tree of {@link AgMetaData} nodes under an invisible
 * root; a row's properties are the node's. Fill it through a cursor: {@code getCursor()} is on the
 * root, {@code insertAfter()} there adds the first top row, each further {@code insertAfter()}
 * the next one, {@code appendChild()} a child.
 *
 * <p>A row that {@link #allowsChildren allows children} but has none gets them on the first
 * {@code gotoChild} from {@link #createChildDataStore}, which subclasses override to make a child
 * store (and attach it with {@link #setChildDataStore}).
 */
public class TreeDataStore extends DataStore
{
    private TreeNode m_root = new AgMetaData();
    private IdentityHashMap m_childStores = new IdentityHashMap();

    /**
     * @param parent the row whose children this store holds, or null for a top store
     */
    public TreeDataStore(DataCursor parent)
    {
        super(parent);
    }

    /**
     * @return the invisible node above the top rows
     */
    public TreeNode getRoot()
    {
        return m_root;
    }

    /** Replaces all rows by the children of root, telling the listeners when tell is set. */
    void setRoot(TreeNode root, boolean tell)
    {
        m_root = root;
        m_childStores.clear();
        if (tell)
            fireDataChanged(CHILDREN_CHANGED, getCursor(), null);
    }

    public DataCursor getCursor()
    {
        return new DataCursor(this, m_root, null);
    }

    /**
     * @param node a node of this store's tree
     * @return a cursor on its row (on the root for the root)
     */
    public DataCursor cursorFromNode(TreeNode node)
    {
        return node == m_root ? getCursor() : new DataCursor(this, node.m_parent, node);
    }

    /**
     * Sorts the rows at every level by a property (text without regard to case).
     *
     * @param propertyName the property
     */
    public void sort(String propertyName)
    {
        AgMetaData.sortChildren(m_root, new String[] { propertyName }, true);
        fireDataChanged(CHILDREN_CHANGED, getCursor(), null);
    }

    /** The node whose properties the cursor shows: its row, or before the first child the parent. */
    static TreeNode node(DataCursor c)
    {
        return (TreeNode) (c.m_node != null ? c.m_node : c.m_parent);
    }

    public Object getProperty(DataCursor cursor, String name)
    {
        TreeNode n = node(cursor);
        return n instanceof AgMetaData ? ((AgMetaData) n).getProperty(name) : null;
    }

    public boolean setProperty(DataCursor cursor, String name, Object value)
    {
        TreeNode n = node(cursor);
        if (!(n instanceof AgMetaData))
            return false;
        ((AgMetaData) n).setProperty(name, value);
        fireDataChanged(PROPERTY_CHANGED, cursor, name);
        return true;
    }

    /**
     * A row allows children when it has some or has a child store.
     */
    public boolean allowsChildren(DataCursor cursor)
    {
        TreeNode n = node(cursor);
        return n.getHead() != null || m_childStores.containsKey(n);
    }

    public boolean gotoChild(DataCursor cursor)
        throws AgoSecurityException, AgoTransientSystemException, AgoUnrecoverableSystemException
    {
        TreeNode n = node(cursor);
        if (n.getHead() != null)
        {
            cursor.m_parent = n;
            cursor.m_node = n.getHead();
            return true;
        }
        DataStore child = (DataStore) m_childStores.get(n);
        if (child == null && n != m_root && allowsChildren(cursor))
        {
            child = createChildDataStore(cursor);
            if (child != null && !m_childStores.containsKey(n))
                setChildDataStore(cursor, child);
        }
        return child != null && child.gotoTop(cursor);
    }

    public boolean gotoNext(DataCursor cursor)
    {
        TreeNode next = cursor.m_node == null ? ((TreeNode) cursor.m_parent).getHead() : ((TreeNode) cursor.m_node).getNext();
        if (next == null)
            return false;
        cursor.m_node = next;
        return true;
    }

    public boolean gotoPrev(DataCursor cursor)
    {
        if (cursor.m_node == null || ((TreeNode) cursor.m_node).m_prev == null)
            return false;
        cursor.m_node = ((TreeNode) cursor.m_node).m_prev;
        return true;
    }

    public boolean gotoFirst(DataCursor cursor)
    {
        TreeNode first = ((TreeNode) cursor.m_parent).getHead();
        if (first == null)
            return false;
        cursor.m_node = first;
        return true;
    }

    public boolean gotoLast(DataCursor cursor)
    {
        TreeNode last = ((TreeNode) cursor.m_parent).m_tail;
        if (last == null)
            return false;
        cursor.m_node = last;
        return true;
    }

    public boolean gotoParent(DataCursor cursor)
    {
        // before the first child of a row, that row is the parent
        TreeNode p = cursor.m_node == null ? (TreeNode) cursor.m_parent : ((TreeNode) cursor.m_node).m_parent;
        if (p == null)
            return false;
        if (p != m_root)
        {
            cursor.m_node = p;
            cursor.m_parent = p.m_parent;
        }
        else if (getParentCursor() != null)
            cursor.assign(getParentCursor());
        else if (cursor.m_node != null)
            cursor.m_node = null;
        else
            return false;
        return true;
    }

    public void insertAfter(DataCursor cursor)
    {
        TreeNode parent = (TreeNode) cursor.m_parent;
        TreeNode prev = (TreeNode) cursor.m_node;
        insertRow(cursor, parent, prev, prev == null ? parent.getHead() : prev.getNext());
    }

    public void insertBefore(DataCursor cursor)
    {
        TreeNode parent = (TreeNode) cursor.m_parent;
        TreeNode next = (TreeNode) cursor.m_node;
        insertRow(cursor, parent, next == null ? null : next.m_prev, next == null ? parent.getHead() : next);
    }

    public void appendChild(DataCursor cursor)
    {
        TreeNode n = node(cursor);
        DataStore child = (DataStore) m_childStores.get(n);
        if (child != null)
        {
            DataCursor c = child.getCursor();
            c.gotoLast();
            c.insertAfter();
            cursor.assign(c);
            return;
        }
        insertRow(cursor, n, n.m_tail, null);
    }

    private void insertRow(DataCursor cursor, TreeNode parent, TreeNode prev, TreeNode next)
    {
        AgMetaData row = new AgMetaData();
        TreeNode.insert(row, parent, prev, next);
        cursor.m_parent = parent;
        cursor.m_node = row;
        fireDataChanged(ROW_INSERTED, cursor, null);
    }

    public void delete(DataCursor cursor)
    {
        TreeNode n = (TreeNode) cursor.m_node;
        if (n == null)
            return;
        TreeNode parent = n.m_parent;
        cursor.m_node = n.m_prev;
        n.remove();
        for (Enumeration e = n.depthFirstElements(); e.hasMoreElements();)
            m_childStores.remove(e.nextElement());
        fireDataChanged(ROW_DELETED, cursorFromNode(parent), null);
    }

    /**
     * @return the row's node, or null on the root
     */
    public Object getObject(DataCursor cursor)
    {
        return cursor.m_node;
    }

    public void setChildDataStore(DataCursor cursor, DataStore store) throws AgoException
    {
        TreeNode n = node(cursor);
        m_childStores.put(n, store);
        store.setParentCursor(cursorFromNode(n));
        fireDataChanged(CHILDREN_CHANGED, cursorFromNode(n), null);
    }

    protected boolean isAtRoot(DataCursor cursor)
    {
        return cursor.m_node == null && cursor.m_parent == m_root;
    }

    protected boolean isParentPosition(DataCursor parent, DataCursor child)
    {
        return child.m_node != null && child.m_parent == node(parent);
    }

    protected boolean gotoTop(DataCursor cursor)
    {
        if (m_root.getHead() == null)
            return false;
        cursor.m_store = this;
        cursor.m_parent = m_root;
        cursor.m_node = m_root.getHead();
        return true;
    }
}
