package com.syrorio.rt.util;

/**
 * A position in a {@link DataStore}: on a row, or on the root above the top rows (where
 * gotoChild and gotoNext both reach the first top row and insertAfter adds the first one). A
 * cursor moves through child stores as if the rows were one tree; {@link #getStore} tells the
 * store of the current row. The "NT" moves do the same as the plain ones but answer false
 * instead of throwing.
 */
public class DataCursor
{
    DataStore m_store;
    /** The store's own mark of the row: its parent. */
    Object m_parent;
    /** The store's own mark of the row: the row itself, or null before the first child of m_parent. */
    Object m_node;

    DataCursor(DataStore store, Object parent, Object node)
    {
        m_store = store;
        m_parent = parent;
        m_node = node;
    }

    /**
     * @return a new cursor at the same position
     */
    public DataCursor copyCursor()
    {
        return new DataCursor(m_store, m_parent, m_node instanceof DataCursor ? ((DataCursor) m_node).copyCursor() : m_node);
    }

    /** Moves to the position of another cursor. */
    void assign(DataCursor c)
    {
        DataCursor copy = c.copyCursor();
        m_store = copy.m_store;
        m_parent = copy.m_parent;
        m_node = copy.m_node;
    }

    /**
     * @return the store that holds the current row
     */
    public DataStore getStore()
    {
        return m_store;
    }

    /**
     * @param name a property name
     * @return the row's value, or null
     */
    public Object getProperty(String name)
    {
        return m_store.getProperty(this, name);
    }

    /**
     * @param name a property name
     * @param value the value, or null to remove it
     * @return true when the value was taken
     */
    public boolean setProperty(String name, Object value)
    {
        return m_store.setProperty(this, name, value);
    }

    /**
     * @return what the store keeps for the row (a meta data node, or for a filtered store the
     *         cursor of the store below), null on the root
     */
    public Object getObject()
    {
        return m_store.getObject(this);
    }

    /**
     * Moves to the first child, making the row's child store first if needed.
     *
     * @return false, and the cursor stays, when there is no child
     */
    public boolean gotoChild() throws AgoSecurityException, AgoTransientSystemException, AgoUnrecoverableSystemException
    {
        return m_store.gotoChild(this);
    }

    /**
     * Like {@link #gotoChild}, but a failure answers false.
     *
     * @return true when the cursor moved
     */
    public boolean gotoChildNT()
    {
        try
        {
            return gotoChild();
        }
        catch (RuntimeException e)
        {
            return false;
        }
    }

    /**
     * @return false, and the cursor stays, when there is no next sibling
     */
    public boolean gotoNext()
    {
        return m_store.gotoNext(this);
    }

    /**
     * Like {@link #gotoNext}, but a failure answers false.
     *
     * @return true when the cursor moved
     */
    public boolean gotoNextNT()
    {
        try
        {
            return gotoNext();
        }
        catch (RuntimeException e)
        {
            return false;
        }
    }

    /**
     * @return false, and the cursor stays, when there is no previous sibling or it fails
     */
    public boolean gotoPrevNT()
    {
        try
        {
            return m_store.gotoPrev(this);
        }
        catch (RuntimeException e)
        {
            return false;
        }
    }

    /**
     * Moves to the first sibling.
     *
     * @return false when there is none or it fails
     */
    public boolean gotoFirstNT()
    {
        try
        {
            return m_store.gotoFirst(this);
        }
        catch (RuntimeException e)
        {
            return false;
        }
    }

    /**
     * Moves to the last sibling.
     *
     * @return false when there is none
     */
    public boolean gotoLast()
    {
        return m_store.gotoLast(this);
    }

    /**
     * Moves to the parent row (from a top row, to the root, or to the row a child store hangs from).
     *
     * @return false on the root of a top store
     */
    public boolean gotoParent()
    {
        return m_store.gotoParent(this);
    }

    /**
     * @return true when the row has children (this may make its child store)
     */
    public boolean hasChildren()
    {
        return copyCursor().gotoChildNT();
    }

    /**
     * @return true when the row has or may get children
     */
    public boolean allowsChildren()
    {
        return m_store.allowsChildren(this);
    }

    /**
     * @param c another cursor
     * @return true when c's row is a child of this cursor's row (the top rows are children of the root)
     */
    public boolean isParentOf(DataCursor c)
    {
        if (c.m_store == m_store && m_store.isParentPosition(this, c))
            return true;
        DataCursor p = c.copyCursor();
        return p.gotoParent() && p.equals(this);
    }

    /**
     * @param store a store
     * @return true when this cursor is on that store's root
     */
    public boolean isRoot(DataStore store)
    {
        return store == m_store && m_store.isAtRoot(this);
    }

    /** Inserts a new row after this one (on the root: the first top row) and moves to it. */
    public void insertAfter()
    {
        m_store.insertAfter(this);
    }

    /** Inserts a new row before this one (on the root: the first top row) and moves to it. */
    public void insertBefore()
    {
        m_store.insertBefore(this);
    }

    /** Adds a new last child to this row and moves to it. */
    public void appendChild()
    {
        m_store.appendChild(this);
    }

    /**
     * Removes the row with its children; the cursor goes to the previous sibling, or before the
     * first child of the parent, so that gotoNext reaches the row that followed.
     */
    public void delete()
    {
        m_store.delete(this);
    }

    /**
     * Gives this row's children to another store.
     *
     * @param store the child store
     */
    public void setChildDataStore(DataStore store) throws AgoException
    {
        m_store.setChildDataStore(this, store);
    }

    /**
     * @param o another object
     * @return true for a cursor at the same position of the same store
     */
    public boolean equals(Object o)
    {
        if (!(o instanceof DataCursor))
            return false;
        DataCursor c = (DataCursor) o;
        return c.m_store == m_store && c.m_parent == m_parent
            && (m_node instanceof DataCursor ? m_node.equals(c.m_node) : c.m_node == m_node);
    }

    /**
     * @return a hash that agrees with equals
     */
    public int hashCode()
    {
        return System.identityHashCode(m_store) ^ (m_node instanceof DataCursor ? m_node.hashCode()
            : System.identityHashCode(m_node != null ? m_node : m_parent));
    }
}
