package com.syrorio.rt.tview;

import com.syrorio.rt.util.DataCursor;

import java.util.HashSet;
import java.util.Vector;

/**
 * Remembers which rows of a {@link TView} are expanded and selected, and gives them back after
 * the data was read again. Rows are known by their path: the values of one property from the top
 * row down to them, joined with a separator (for example "server/database"), so they are found
 * again among new rows.
 */
public class TViewStateHelper
{
    private final String m_property;
    private final String m_separator;
    private final HashSet m_expanded = new HashSet();
    private final Vector m_selected = new Vector();

    /**
     * @param property the row property that names a row among its siblings
     * @param separator what joins the names of a path
     */
    public TViewStateHelper(String property, String separator)
    {
        m_property = property;
        m_separator = separator;
    }

    private String path(String parentPath, DataCursor c)
    {
        Object v = c.getProperty(m_property);
        String name = v == null ? "" : v.toString();
        return parentPath == null ? name : parentPath + m_separator + name;
    }

    /**
     * Records which rows under the root are expanded in the view.
     *
     * @param view the view
     * @param root the cursor whose children are the top rows
     */
    public void recordExpandedState(TView view, DataCursor root)
    {
        m_expanded.clear();
        if (root != null)
            recordExpanded(view, root, null);
    }

    private void recordExpanded(TView view, DataCursor parent, String parentPath)
    {
        DataCursor c = parent.copyCursor();
        if (!c.gotoChildNT())
            return;
        do {
            if (c.allowsChildren() && view.isExpanded(c)) {
                String p = path(parentPath, c);
                m_expanded.add(p);
                recordExpanded(view, c, p);
            }
        }
        while (c.gotoNextNT());
    }

    /**
     * Expands, under the root, the rows recorded as expanded (reading their children).
     *
     * @param view the view
     * @param root the cursor whose children are the top rows
     */
    public void setExpandedState(TView view, DataCursor root)
    {
        if (root != null)
            applyExpanded(view, root, null, true);
    }

    /**
     * Collapses, under the root, the rows recorded as expanded (after restoring them failed).
     *
     * @param view the view
     * @param root the cursor whose children are the top rows
     */
    public void removeExpandedState(TView view, DataCursor root)
    {
        if (root != null)
            applyExpanded(view, root, null, false);
    }

    private void applyExpanded(TView view, DataCursor parent, String parentPath, boolean expand)
    {
        DataCursor c = parent.copyCursor();
        if (!c.gotoChildNT())
            return;
        do {
            String p = path(parentPath, c);
            if (m_expanded.contains(p)) {
                if (expand)
                    view.expand(c);
                else
                    view.collapse(c);
                applyExpanded(view, c, p, expand);
            }
        }
        while (c.gotoNextNT());
    }

    /**
     * Records the selected rows of the view.
     *
     * @param view the view
     */
    public void recordSelection(TView view)
    {
        m_selected.removeAllElements();
        DataCursor root = view.getRootDataCursor();
        TViewSelectionEnumeration e = view.selectionElements();
        while (e.hasMoreElements()) {
            DataCursor c = ((TViewSelectionIdentifier)e.nextElement()).getDataCursor().copyCursor();
            Vector names = new Vector();
            do
                names.insertElementAt(c.copyCursor(), 0);
            while (!root.isParentOf(c) && c.gotoParent());
            String p = null;
            for (int i = 0; i < names.size(); i++)
                p = path(p, (DataCursor)names.elementAt(i));
            m_selected.addElement(p);
        }
    }

    /**
     * Selects the rows recorded as selected that the view shows now.
     *
     * @param view the view
     */
    public void setSelection(TView view)
    {
        Vector found = new Vector();
        DataCursor root = view.getRootDataCursor();
        for (int i = 0; root != null && i < m_selected.size(); i++) {
            DataCursor c = find(root, null, (String)m_selected.elementAt(i));
            if (c != null)
                found.addElement(c);
        }
        if (found.size() > 0)
            view.setSelection(found);
    }

    /**
     * @return the row under parent whose path is wanted, looking only into rows on its way
     */
    private DataCursor find(DataCursor parent, String parentPath, String wanted)
    {
        DataCursor c = parent.copyCursor();
        if (!c.gotoChildNT())
            return null;
        do {
            String p = path(parentPath, c);
            if (p.equals(wanted))
                return c.copyCursor();
            if (wanted.startsWith(p + m_separator)) {
                DataCursor r = find(c, p, wanted);
                if (r != null)
                    return r;
            }
        }
        while (c.gotoNextNT());
        return null;
    }
}
