package com.syrorio.rt.util;

import java.util.Vector;

/**
 * Rows in a tree, read and changed through {@link DataCursor}s. A row may hand its children to
 * another store (a child store, made on demand by {@link #createChildDataStore}); cursors move into
 * and out of child stores as if the rows were one tree. The navigation and change methods that take
 * a cursor are the hooks subclasses override; callers use the cursor's own methods.
 *
 * <p>Views register a {@link Listener}. Every change through a cursor is reported to the
 * listeners of the store that holds the row and then to those of the stores above it, so the
 * listeners of the top store hear of every change in the tree.
 */
public abstract class DataStore
{
    /** A row was inserted; the cursor is on it. */
    public static final int ROW_INSERTED = 1;
    /** A row was deleted; the cursor is on its former parent. */
    public static final int ROW_DELETED = 2;
    /** A property of a row changed; the cursor is on it. */
    public static final int PROPERTY_CHANGED = 3;
    /** The children of a row were replaced (sorted, reloaded, given a child store); the cursor is on it. */
    public static final int CHILDREN_CHANGED = 4;

    /**
     * Hears of the changes in a store.
     */
    public interface Listener
    {
        /**
         * @param store the store that reports it
         * @param kind ROW_INSERTED, ROW_DELETED, PROPERTY_CHANGED or CHILDREN_CHANGED
         * @param cursor a cursor of its own on the row concerned
         * @param property the property that changed, or null
         */
        void dataChanged(DataStore store, int kind, DataCursor cursor, String property);
    }

    private DataCursor m_parentCursor;
    private Vector m_listeners = new Vector();

    /**
     * @param parent the row whose children this store holds, or null for a top store
     */
    protected DataStore(DataCursor parent)
    {
        m_parentCursor = parent == null ? null : parent.copyCursor();
    }

    /**
     * @return a cursor on the root, above the top rows
     */
    public abstract DataCursor getCursor();

    /**
     * @param cursor a row
     * @param name a property name
     * @return its value, or null
     */
    public abstract Object getProperty(DataCursor cursor, String name);

    /**
     * @param cursor a row
     * @param name a property name
     * @param value the value, or null to remove it
     * @return true when the value was taken
     */
    public abstract boolean setProperty(DataCursor cursor, String name, Object value);

    /**
     * @param cursor a row
     * @return true when the row has or may get children
     */
    public abstract boolean allowsChildren(DataCursor cursor);

    /**
     * Moves the cursor to the first child, making the child store first when the row allows
     * children and has none yet.
     *
     * @param cursor a row
     * @return false, and the cursor stays, when there is no child
     */
    public abstract boolean gotoChild(DataCursor cursor)
        throws AgoSecurityException, AgoTransientSystemException, AgoUnrecoverableSystemException;

    /**
     * @param cursor a row
     * @return false, and the cursor stays, when there is no next sibling
     */
    public abstract boolean gotoNext(DataCursor cursor);

    /**
     * @param cursor a row
     * @return false, and the cursor stays, when there is no previous sibling
     */
    public abstract boolean gotoPrev(DataCursor cursor);

    /**
     * @param cursor a row
     * @return false when the row has no siblings to go to
     */
    public abstract boolean gotoFirst(DataCursor cursor);

    /**
     * @param cursor a row
     * @return false when the row has no siblings to go to
     */
    public abstract boolean gotoLast(DataCursor cursor);

    /**
     * Moves to the parent row; from a top row of a child store, to the row in the store above.
     *
     * @param cursor a row
     * @return false on the root of a top store
     */
    public abstract boolean gotoParent(DataCursor cursor);

    /**
     * Inserts a new row after the cursor's (on the root: as the first top row) and moves to it.
     *
     * @param cursor a row
     */
    public abstract void insertAfter(DataCursor cursor);

    /**
     * Inserts a new row before the cursor's (on the root: as the first top row) and moves to it.
     *
     * @param cursor a row
     */
    public abstract void insertBefore(DataCursor cursor);

    /**
     * Adds a new last child to the cursor's row and moves to it.
     *
     * @param cursor a row
     */
    public abstract void appendChild(DataCursor cursor);

    /**
     * Removes the cursor's row with its children; the cursor goes to the previous sibling, or
     * before the first child of the parent, so that gotoNext reaches the row that followed.
     *
     * @param cursor a row
     */
    public abstract void delete(DataCursor cursor);

    /**
     * @param cursor a row
     * @return what the store keeps for the row, or null above the top rows
     */
    public abstract Object getObject(DataCursor cursor);

    /**
     * Gives a row's children to another store.
     *
     * @param cursor the row
     * @param store the child store
     */
    public abstract void setChildDataStore(DataCursor cursor, DataStore store) throws AgoException;

    /**
     * Makes the child store of a row that allows children but has none. The default makes none.
     *
     * @param cursor the row
     * @return the child store, or null
     */
    public DataStore createChildDataStore(DataCursor cursor) throws AgoException
    {
        return null;
    }

    /**
     * @param cursor a cursor of this store
     * @return true when it is on the root
     */
    protected abstract boolean isAtRoot(DataCursor cursor);

    /**
     * @param parent a cursor of this store
     * @param child a cursor of this store
     * @return true when child's row is a child of parent's
     */
    protected abstract boolean isParentPosition(DataCursor parent, DataCursor child);

    /**
     * Moves a cursor, which may belong to another store, onto the first top row of this one.
     *
     * @param cursor the cursor
     * @return false, and the cursor stays, when this store has no rows
     */
    protected abstract boolean gotoTop(DataCursor cursor);

    /**
     * @param l a listener to tell of every change
     */
    public void addDataStoreListener(Listener l)
    {
        m_listeners.addElement(l);
    }

    /**
     * @param l a listener added before
     */
    public void removeDataStoreListener(Listener l)
    {
        m_listeners.removeElement(l);
    }

    /**
     * Tells this store's listeners, then those of the stores above it, of a change.
     *
     * @param kind ROW_INSERTED, ROW_DELETED, PROPERTY_CHANGED or CHILDREN_CHANGED
     * @param cursor the row concerned
     * @param property the property that changed, or null
     */
    protected void fireDataChanged(int kind, DataCursor cursor, String property)
    {
        Object[] ls = m_listeners.toArray();
        for (int i = 0; i < ls.length; i++)
            ((Listener) ls[i]).dataChanged(this, kind, cursor.copyCursor(), property);
        if (m_parentCursor != null)
            m_parentCursor.m_store.fireDataChanged(kind, cursor, property);
    }

    /** The row above this store's top rows, or null. */
    DataCursor getParentCursor()
    {
        return m_parentCursor;
    }

    void setParentCursor(DataCursor parent)
    {
        m_parentCursor = parent;
    }
}
