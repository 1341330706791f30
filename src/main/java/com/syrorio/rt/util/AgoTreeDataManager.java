package com.syrorio.rt.util;

/**
 * Rows built by a form in code, for a view: a {@link TreeDataStore} reached through an
 * {@link AgiRowCursor}.
 */
public class AgoTreeDataManager
{
    private TreeDataStore m_store;

    /**
     * @param parent the row whose children these rows are, or null
     * @param propertyNames the properties the view shows (rows may hold others too)
     */
    public AgoTreeDataManager(DataCursor parent, String[] propertyNames)
    {
        m_store = new TreeDataStore(parent);
    }

    /**
     * @return a new row cursor on the root: insertAfter adds the first row, gotoNext reaches it
     */
    public AgiRowCursor getRootRowCursor()
    {
        AgoRowCursor row = new AgoRowCursor();
        row.setCursor(m_store.getCursor());
        return row;
    }
}
