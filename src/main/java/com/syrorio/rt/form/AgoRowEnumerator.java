package com.syrorio.rt.form;

import java.util.Vector;

/**
 * The selected rows of a view, one {@link com.syrorio.rt.util.AgoRowCursor} each, in the order
 * the view shows them.
 */
public class AgoRowEnumerator
{
    private final Vector m_rows;
    private int m_next;

    AgoRowEnumerator(Vector rows)
    {
        m_rows = rows;
    }

    /**
     * @return true while there is another row
     */
    public boolean hasMoreRows()
    {
        return m_next < m_rows.size();
    }

    /**
     * @return the next row (an AgoRowCursor), or null when there is none
     */
    public Object getNextRow()
    {
        return hasMoreRows() ? m_rows.elementAt(m_next++) : null;
    }
}
