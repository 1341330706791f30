package com.syrorio.rt.tview;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The selected rows of a {@link TView}, as {@link TViewSelectionIdentifier}s in the order they
 * are shown.
 */
public class TViewSelectionEnumeration implements Enumeration
{
    private final Vector m_elements;
    private int m_next;

    TViewSelectionEnumeration(Vector elements)
    {
        m_elements = elements;
    }

    /**
     * @return true while there is another selected row
     */
    public boolean hasMoreElements()
    {
        return m_next < m_elements.size();
    }

    /**
     * @return the next selected row, or null when there is none
     */
    public Object nextElement()
    {
        return hasMoreElements() ? m_elements.elementAt(m_next++) : null;
    }
}
