package com.syrorio.rt.util;

/**
 * Shows another store without the rows whose meta data node a filter rejects (with everything
 * below them). Each of its cursors wraps a cursor of the store below, which
 * {@link DataCursor#getObject} returns; reads and changes go through to that store, and its
 * changes are reported to this store's listeners.
 */
public class MetaDataStoreFilter extends DataStore
{
    private DataStore m_store;
    private AgiMetaStreamFilter m_filter;

    /**
     * @param store the store shown
     * @param filter chooses the rows shown, or null to show all
     */
    public MetaDataStoreFilter(DataStore store, AgiMetaStreamFilter filter)
    {
        super(null);
        m_store = store;
        m_filter = filter;
        store.addDataStoreListener(new Listener()
        {
            public void dataChanged(DataStore s, int kind, DataCursor cursor, String property)
            {
                fireDataChanged(kind, cursorFromCursor(cursor), property);
            }
        });
    }

    public DataCursor getCursor()
    {
        return new DataCursor(this, null, m_store.getCursor());
    }

    /**
     * @param cursor a cursor of the store below
     * @return a cursor of this store at the same row
     */
    public DataCursor cursorFromCursor(DataCursor cursor)
    {
        return cursor == null ? null : new DataCursor(this, null, cursor.copyCursor());
    }

    private static DataCursor below(DataCursor c)
    {
        return (DataCursor) c.m_node;
    }

    /** From a moved cursor of the store below, goes on until a row is shown; moves c there. */
    private boolean seek(DataCursor c, DataCursor v, boolean moved, boolean forward)
    {
        for (; moved; moved = forward ? v.gotoNext() : v.gotoPrevNT())
        {
            Object node = v.getObject();
            if (m_filter == null || !(node instanceof AgMetaData) || m_filter.acceptNode((AgMetaData) node))
            {
                c.m_node = v;
                return true;
            }
        }
        return false;
    }

    public Object getProperty(DataCursor cursor, String name)
    {
        return below(cursor).getProperty(name);
    }

    public boolean setProperty(DataCursor cursor, String name, Object value)
    {
        return below(cursor).setProperty(name, value);
    }

    public boolean allowsChildren(DataCursor cursor)
    {
        return below(cursor).allowsChildren();
    }

    public boolean gotoChild(DataCursor cursor)
        throws AgoSecurityException, AgoTransientSystemException, AgoUnrecoverableSystemException
    {
        DataCursor v = below(cursor).copyCursor();
        return seek(cursor, v, v.gotoChild(), true);
    }

    public boolean gotoNext(DataCursor cursor)
    {
        DataCursor v = below(cursor).copyCursor();
        return seek(cursor, v, v.gotoNext(), true);
    }

    public boolean gotoPrev(DataCursor cursor)
    {
        DataCursor v = below(cursor).copyCursor();
        return seek(cursor, v, v.gotoPrevNT(), false);
    }

    public boolean gotoFirst(DataCursor cursor)
    {
        DataCursor v = below(cursor).copyCursor();
        return seek(cursor, v, v.gotoFirstNT(), true);
    }

    public boolean gotoLast(DataCursor cursor)
    {
        DataCursor v = below(cursor).copyCursor();
        return seek(cursor, v, v.gotoLast(), false);
    }

    public boolean gotoParent(DataCursor cursor)
    {
        return below(cursor).gotoParent();
    }

    public void insertAfter(DataCursor cursor)
    {
        below(cursor).insertAfter();
    }

    public void insertBefore(DataCursor cursor)
    {
        below(cursor).insertBefore();
    }

    public void appendChild(DataCursor cursor)
    {
        below(cursor).appendChild();
    }

    public void delete(DataCursor cursor)
    {
        below(cursor).delete();
    }

    /**
     * @return a cursor of the store below at the same row
     */
    public Object getObject(DataCursor cursor)
    {
        return below(cursor).copyCursor();
    }

    public void setChildDataStore(DataCursor cursor, DataStore store) throws AgoException
    {
        below(cursor).setChildDataStore(store);
    }

    protected boolean isAtRoot(DataCursor cursor)
    {
        return below(cursor).isRoot(m_store);
    }

    protected boolean isParentPosition(DataCursor parent, DataCursor child)
    {
        return below(parent).isParentOf(below(child));
    }

    protected boolean gotoTop(DataCursor cursor)
    {
        DataCursor v = m_store.getCursor();
        if (!seek(cursor, v, v.gotoChild(), true))
            return false;
        cursor.m_store = this;
        cursor.m_parent = null;
        return true;
    }
}
