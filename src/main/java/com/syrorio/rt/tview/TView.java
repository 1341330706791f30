package com.syrorio.rt.tview;

import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.DataStore;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * A tree-table view: shows the rows under a root {@link DataCursor}, laid out by an
 * {@link AgoViewFormat} (a header band above, each row drawn with a band of columns), with
 * expanding and collapsing, single or multiple selection, a caret, keyboard and mouse, type-ahead
 * search, scrolling, and dragging rows out and dropping onto rows. It follows the changes of its
 * data store. What the user does is told to its {@link Listener}s.
 */
public class TView extends JScrollPane
{
    /** Event: the selection changed; argument the selected row (or null). */
    public static final int SELECTION_CHANGED = 1;
    /** Event: a row was double-clicked; argument the row. */
    public static final int DOUBLE_CLICK = 2;
    /** Event: the user expanded a row; argument the row. */
    public static final int ROW_EXPANDED = 3;
    /** Event: the user collapsed a row; argument the row. */
    public static final int ROW_COLLAPSED = 4;
    /** Event: the header row was clicked; argument the column's position (Integer). */
    public static final int HEADER_CLICK = 6;
    /** Event: a popup menu is due (the mouse event is a popup trigger); argument the MouseEvent. */
    public static final int POPUP = 11;
    /** Event: expanding a row failed; argument the Exception. */
    public static final int EXCEPTION = 15;
    /** Event: a mouse button was released; argument the MouseEvent. */
    public static final int MOUSE_RELEASED = 16;
    /** Event: a row was clicked with the left button (not on its expand mark); argument the row. */
    public static final int ROW_CLICKED = 17;

    /**
     * Hears what happens in a view.
     */
    public interface Listener
    {
        /**
         * @param view the view
         * @param id what happened (the event constants of TView)
         * @param modifiers the modifiers of the input event, 0 for none
         * @param arg the event's argument
         */
        void tviewEvent(TView view, int id, int modifiers, Object arg);
    }

    private static final Color SELECTION_COLOR = new Color(184, 207, 229);
    private static final Graphics MEASURE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();
    private static final HashMap METRICS = new HashMap();

    private final TViewDisplay m_display;
    private final Header m_header = new Header();
    private AgoViewFormat m_format = new AgoViewFormat();
    private DataCursor m_root;
    private DataStore m_listenedStore;
    private final DataStore.Listener m_dataListener = new DataStore.Listener()
    {
        public void dataChanged(DataStore store, int kind, DataCursor cursor, String property)
        {
            if (!m_ignoreDataEvents && !m_building)
                reload();
        }
    };
    private boolean m_ignoreDataEvents;
    private boolean m_building;
    private boolean m_dirty = true;
    private Vector m_rows = new Vector();
    private final HashMap m_expandState = new HashMap();
    private HashSet m_selection = new HashSet();
    private DataCursor m_caret;
    private DataCursor m_anchor;
    private int m_multiSelect;
    private boolean m_searchable;
    private final StringBuffer m_search = new StringBuffer();
    private long m_searchTime;
    private final Vector m_listeners = new Vector();
    private TViewDragSourceListener m_dragListener;
    private boolean m_dragging;
    private DataCursor m_clickRow;

    /**
     * @param root the cursor whose child rows are shown, or null for none yet
     * @param format the layout, or null for an empty one
     * @param x left edge in the parent
     * @param y top edge in the parent
     * @param width width
     * @param height height
     */
    public TView(DataCursor root, AgoViewFormat format, int x, int y, int width, int height)
    {
        m_display = new TViewDisplay(this);
        setViewportView(m_display);
        setColumnHeaderView(m_header);
        getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
        getColumnHeader().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
        setBorder(null);
        setOpaque(false);
        getViewport().setOpaque(false);
        getColumnHeader().setOpaque(false);
        // the arrow and page keys move the caret, not the scroll bars
        SwingUtilities.replaceUIInputMap(this, WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, null);
        MouseAdapter mouse = new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                displayPressed(e);
            }

            public void mouseReleased(MouseEvent e)
            {
                displayReleased(e);
            }

            public void mouseMoved(MouseEvent e)
            {
                if (m_format.getHoverCaretChange()) {
                    TViewRow row = rowAt(e.getY());
                    if (row != null && !row.m_cursor.equals(m_caret)) {
                        m_caret = row.m_cursor.copyCursor();
                        m_display.repaint();
                    }
                }
            }
        };
        m_display.addMouseListener(mouse);
        m_display.addMouseMotionListener(mouse);
        setBounds(x, y, width, height);
        setViewFormat(format);
        setRootDataCursor(root);
    }

    // ------------------------------------------------------------------ setup

    /**
     * @param l a listener to tell of what happens in the view
     */
    public void addListener(Listener l)
    {
        m_listeners.addElement(l);
    }

    /**
     * @param format the layout, or null for an empty one
     */
    public void setViewFormat(AgoViewFormat format)
    {
        m_format = format != null ? format : new AgoViewFormat();
        Color bg = m_format.getBackgroundColor();
        m_display.setOpaque(bg != null);
        m_display.setBackground(bg);
        reload();
    }

    /**
     * @return the layout
     */
    AgoViewFormat getViewFormat()
    {
        return m_format;
    }

    /**
     * Shows the rows under another root. The selection is cleared; unless the format says
     * otherwise the first row is then selected.
     *
     * @param root the cursor whose child rows are shown, or null for none
     */
    public void setRootDataCursor(DataCursor root)
    {
        if (m_listenedStore != null)
            m_listenedStore.removeDataStoreListener(m_dataListener);
        m_root = root == null ? null : root.copyCursor();
        m_listenedStore = m_root == null ? null : m_root.getStore();
        if (m_listenedStore != null)
            m_listenedStore.addDataStoreListener(m_dataListener);
        HashSet old = m_selection;
        m_selection = new HashSet();
        m_caret = null;
        m_anchor = null;
        reload();
        Vector rows = rows();
        if (m_format.getShowInitialSelection() && rows.size() > 0) {
            DataCursor first = ((TViewRow)rows.elementAt(0)).m_cursor;
            m_selection.add(first.copyCursor());
            m_caret = first.copyCursor();
            m_anchor = first.copyCursor();
        }
        if (!old.isEmpty() || !m_selection.isEmpty())
            fire(SELECTION_CHANGED, 0, selection());
    }

    /**
     * @return a copy of the root cursor, or null
     */
    public DataCursor getRootDataCursor()
    {
        return m_root == null ? null : m_root.copyCursor();
    }

    /**
     * @return the scrolled component that shows the rows (a {@link TViewDisplay})
     */
    public Component getScrollable()
    {
        return m_display;
    }

    /**
     * @param searchable true to let typed letters move the selection to the next row starting
     * with them
     */
    public void setSearchable(boolean searchable)
    {
        m_searchable = searchable;
    }

    /**
     * @param mode 0 one selected row, 1 a contiguous range of rows (Shift extends it), any other
     * value (5) any rows (Ctrl adds and removes rows too)
     */
    public void setMultiSelect(int mode)
    {
        m_multiSelect = mode;
    }

    /**
     * @param l what rows dragged out of the view carry, or null for no dragging
     */
    public void setDragSourceListener(TViewDragSourceListener l)
    {
        if (m_dragListener == null && l != null && !GraphicsEnvironment.isHeadless())
            DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(m_display,
                DnDConstants.ACTION_COPY_OR_MOVE, new DragGestureListener()
                {
                    public void dragGestureRecognized(DragGestureEvent dge)
                    {
                        startDrag(dge);
                    }
                });
        m_dragListener = l;
    }

    /**
     * @param l what takes drops onto the view's rows
     */
    public void setDropTargetListener(final TViewDropTargetListener l)
    {
        if (GraphicsEnvironment.isHeadless())
            return;
        new DropTarget(m_display, DnDConstants.ACTION_COPY_OR_MOVE, new DropTargetListener()
        {
            public void dragEnter(DropTargetDragEvent dtde)
            {
                l.dropEnter(dtde, identifierAt(dtde.getLocation()), m_dragging);
            }

            public void dragOver(DropTargetDragEvent dtde)
            {
                l.dropOver(dtde, identifierAt(dtde.getLocation()), m_dragging);
            }

            public void dropActionChanged(DropTargetDragEvent dtde)
            {
                l.dropOver(dtde, identifierAt(dtde.getLocation()), m_dragging);
            }

            public void dragExit(DropTargetEvent dte)
            {
                l.dropExit(dte);
            }

            public void drop(DropTargetDropEvent dtde)
            {
                l.drop(dtde, identifierAt(dtde.getLocation()), m_dragging);
            }
        }, true);
    }

    // ------------------------------------------------------------------ rows

    /**
     * Reads the rows again from the data (the view does so by itself when the data changes).
     */
    public void reload()
    {
        m_dirty = true;
        m_display.revalidate();
        m_header.revalidate();
        repaint();
    }

    /**
     * Lays a row out again after its values changed.
     *
     * @param cursor the row, or null for all rows
     */
    public void reformat(DataCursor cursor)
    {
        reload();
    }

    void repaintRows()
    {
        m_display.repaint();
    }

    void ignoreDataEvents(boolean ignore)
    {
        m_ignoreDataEvents = ignore;
        if (!ignore)
            reload();
    }

    /**
     * @return the rows shown, in order (built again when the data or the expansion changed)
     */
    Vector rows()
    {
        if (m_dirty && !m_building) {
            m_building = true;
            try {
                m_dirty = false;
                Vector rows = new Vector();
                if (m_root != null)
                    addRows(rows, m_root, 0);
                int y = 0;
                for (int i = 0; i < rows.size(); i++) {
                    TViewRow row = (TViewRow)rows.elementAt(i);
                    row.m_y = y;
                    row.m_height = rowHeight(row);
                    y += row.m_height;
                }
                m_rows = rows;
                HashSet shown = new HashSet();
                for (int i = 0; i < rows.size(); i++)
                    shown.add(((TViewRow)rows.elementAt(i)).m_cursor);
                m_selection.retainAll(shown);
                if (m_caret != null && !shown.contains(m_caret))
                    m_caret = null;
                if (m_anchor != null && !shown.contains(m_anchor))
                    m_anchor = null;
            }
            finally {
                m_building = false;
            }
        }
        return m_rows;
    }

    private void addRows(Vector rows, DataCursor parent, int depth)
    {
        DataCursor c = parent.copyCursor();
        if (!c.gotoChildNT())
            return;
        do {
            DataCursor row = c.copyCursor();
            AgoBandFormatBase band = m_format.bandFor(row);
            if (band == null)
                continue;
            boolean expandable = row.allowsChildren();
            boolean expanded = expandable && isExpanded(row);
            rows.addElement(new TViewRow(row, band, depth, expandable, expanded));
            if (expanded)
                addRows(rows, row, depth + 1);
        }
        while (c.gotoNextNT());
    }

    private int rowHeight(TViewRow row)
    {
        AgoBandFormatBase band = row.m_band;
        if (band.getFixedRowHeight() > 0)
            return band.getFixedRowHeight();
        int h = 1;
        for (int i = 0; i < band.getColumnCount(); i++) {
            AgoColumnBase col = band.getColumnFormat(i);
            h = Math.max(h, col.getContentHeight(row, col.getFont(band.getFontScalePointDelta())));
        }
        return h;
    }

    private int rowWidth(TViewRow row)
    {
        int w = 0;
        AgoBandFormatBase band = row.m_band;
        for (int i = 0; i < band.getColumnCount(); i++) {
            AgoColumnBase col = band.getColumnFormat(i);
            w += col.getCellWidth(row, col.getFont(band.getFontScalePointDelta()));
        }
        return w;
    }

    private TViewRow headerRow()
    {
        AgoBandFormatBase band = m_format.getHeaderBandFormat();
        if (band == null)
            return null;
        TViewRow row = new TViewRow(null, band, 0, false, false);
        row.m_height = rowHeight(row);
        return row;
    }

    /**
     * @return the size that shows every row
     */
    Dimension rowsSize()
    {
        Vector rows = rows();
        int w = 0;
        for (int i = 0; i < rows.size(); i++)
            w = Math.max(w, rowWidth((TViewRow)rows.elementAt(i)));
        TViewRow header = headerRow();
        if (header != null)
            w = Math.max(w, rowWidth(header));
        int h = 0;
        if (rows.size() > 0) {
            TViewRow last = (TViewRow)rows.lastElement();
            h = last.m_y + last.m_height;
        }
        return new Dimension(w, h);
    }

    /**
     * @param max the largest height wanted
     * @return the height that shows every row and the header (with the border), at most max
     */
    public int optimalHeight(int max)
    {
        int h = rowsSize().height;
        TViewRow header = headerRow();
        if (header != null)
            h += header.m_height;
        Insets in = getInsets();
        return Math.min(max, h + in.top + in.bottom);
    }

    /**
     * @param y a y in the display
     * @return the row there, or null
     */
    TViewRow rowAt(int y)
    {
        Vector rows = rows();
        for (int i = 0; i < rows.size(); i++) {
            TViewRow row = (TViewRow)rows.elementAt(i);
            if (y >= row.m_y && y < row.m_y + row.m_height)
                return row;
        }
        return null;
    }

    private int indexOf(DataCursor c)
    {
        Vector rows = rows();
        for (int i = 0; c != null && i < rows.size(); i++)
            if (((TViewRow)rows.elementAt(i)).m_cursor.equals(c))
                return i;
        return -1;
    }

    /**
     * @return the position of the column at x in the row, or -1
     */
    private int columnAt(TViewRow row, int x)
    {
        AgoBandFormatBase band = row.m_band;
        int cx = 0;
        for (int i = 0; i < band.getColumnCount(); i++) {
            AgoColumnBase col = band.getColumnFormat(i);
            int w = col.getCellWidth(row, col.getFont(band.getFontScalePointDelta()));
            if (x >= cx && x < cx + w)
                return i;
            cx += w;
        }
        return -1;
    }

    private Rectangle cellRect(TViewRow row, int column)
    {
        AgoBandFormatBase band = row.m_band;
        int cx = 0;
        for (int i = 0; i < band.getColumnCount(); i++) {
            AgoColumnBase col = band.getColumnFormat(i);
            int w = col.getCellWidth(row, col.getFont(band.getFontScalePointDelta()));
            if (i == column)
                return new Rectangle(cx, row.m_y, w, row.m_height);
            cx += w;
        }
        return null;
    }

    /**
     * @param x x in this view
     * @param y y in this view
     * @return the row there (the header row over the header), or null
     */
    public TViewRow locateRow(int x, int y)
    {
        if (getColumnHeader() != null && getColumnHeader().isVisible()) {
            Point p = SwingUtilities.convertPoint(this, x, y, m_header);
            if (p.y >= 0 && p.y < m_header.getHeight())
                return headerRow();
        }
        Point p = SwingUtilities.convertPoint(this, x, y, m_display);
        if (!getViewport().getBounds().contains(x, y))
            return null;
        return rowAt(p.y);
    }

    private TViewSelectionIdentifier identifierAt(Point p)
    {
        TViewRow row = rowAt(p.y);
        return row == null ? null : new TViewSelectionIdentifierColumnar(row.m_cursor.copyCursor());
    }

    // ------------------------------------------------------------------ expansion

    /**
     * @param cursor a row
     * @return true when it shows its children
     */
    public boolean isExpanded(DataCursor cursor)
    {
        String prop = m_format.getExpandedPropertyName();
        Object v = prop != null ? cursor.getProperty(prop) : null;
        if (!(v instanceof Boolean))
            v = m_expandState.get(cursor);
        return v instanceof Boolean ? ((Boolean)v).booleanValue() : m_format.getInitiallyExpanded();
    }

    private void setExpanded(DataCursor cursor, boolean expanded)
    {
        Boolean b = Boolean.valueOf(expanded);
        String prop = m_format.getExpandedPropertyName();
        if (prop == null || !cursor.setProperty(prop, b))
            m_expandState.put(cursor.copyCursor(), b);
        reload();
    }

    /**
     * Shows a row's children, reading them from the data store first.
     *
     * @param cursor the row
     */
    public void expand(DataCursor cursor)
    {
        cursor.copyCursor().gotoChild();
        setExpanded(cursor, true);
    }

    /**
     * Hides a row's children.
     *
     * @param cursor the row
     */
    public void collapse(DataCursor cursor)
    {
        setExpanded(cursor, false);
    }

    /**
     * Expands or collapses a row as the user asked, telling the listeners.
     */
    void toggleExpanded(TViewRow row)
    {
        DataCursor c = row.m_cursor.copyCursor();
        if (row.m_expanded) {
            int selected = m_selection.size();
            collapse(c);
            rows();
            if (m_caret == null)
                m_caret = c.copyCursor();
            boolean changed = m_selection.size() != selected;
            if (changed && m_selection.isEmpty())
                m_selection.add(c.copyCursor());
            fire(ROW_COLLAPSED, 0, new TViewSelectionIdentifierColumnar(c));
            if (changed)
                fire(SELECTION_CHANGED, 0, selection());
        }
        else {
            try {
                expand(c);
            }
            catch (RuntimeException e) {
                fire(EXCEPTION, 0, e);
                return;
            }
            fire(ROW_EXPANDED, 0, new TViewSelectionIdentifierColumnar(c));
        }
    }

    // ------------------------------------------------------------------ selection

    /**
     * @return the caret's row when it is selected, else the first selected row, or null
     */
    public TViewSelectionIdentifier selection()
    {
        rows();
        if (m_caret != null && m_selection.contains(m_caret))
            return new TViewSelectionIdentifierColumnar(m_caret.copyCursor());
        TViewSelectionEnumeration e = selectionElements();
        return (TViewSelectionIdentifier)e.nextElement();
    }

    /**
     * @return the selected rows, in the order shown
     */
    public TViewSelectionEnumeration selectionElements()
    {
        Vector rows = rows();
        Vector v = new Vector();
        for (int i = 0; i < rows.size(); i++) {
            DataCursor c = ((TViewRow)rows.elementAt(i)).m_cursor;
            if (m_selection.contains(c))
                v.addElement(new TViewSelectionIdentifierColumnar(c.copyCursor()));
        }
        return new TViewSelectionEnumeration(v);
    }

    /**
     * Selects one row only and puts the caret on it.
     *
     * @param cursor the row
     */
    public void setSelection(DataCursor cursor)
    {
        Vector v = new Vector();
        v.addElement(cursor);
        setSelection(v);
    }

    /**
     * Selects these rows only, expanding the rows above them, and puts the caret on the first.
     *
     * @param cursors the rows (DataCursors)
     */
    public void setSelection(Vector cursors)
    {
        HashSet sel = new HashSet();
        for (int i = 0; i < cursors.size(); i++) {
            DataCursor c = (DataCursor)cursors.elementAt(i);
            showRow(c);
            sel.add(c.copyCursor());
        }
        if (cursors.size() > 0)
            setCaret((DataCursor)cursors.elementAt(0));
        changeSelection(sel, 0);
    }

    /**
     * Selects no row.
     */
    public void clearSelection()
    {
        changeSelection(new HashSet(), 0);
    }

    /**
     * @param id a row to take out of the selection
     */
    public void removeSelection(TViewSelectionIdentifier id)
    {
        HashSet sel = new HashSet(m_selection);
        sel.remove(id.getDataCursor());
        changeSelection(sel, 0);
    }

    /**
     * Puts the caret on a row, expanding the rows above it, and scrolls it into sight.
     *
     * @param cursor the row
     */
    public void setCaret(DataCursor cursor)
    {
        showRow(cursor);
        m_caret = cursor.copyCursor();
        m_anchor = m_caret.copyCursor();
        scrollToCaret();
        m_display.repaint();
    }

    /**
     * Expands the rows above a row, so that it is shown.
     */
    private void showRow(DataCursor cursor)
    {
        DataCursor p = cursor.copyCursor();
        while (m_root != null && !m_root.isParentOf(p) && p.gotoParent())
            if (!isExpanded(p))
                setExpanded(p, true);
    }

    private void changeSelection(HashSet sel, int modifiers)
    {
        boolean changed = !sel.equals(m_selection);
        m_selection = sel;
        m_display.repaint();
        if (changed)
            fire(SELECTION_CHANGED, modifiers, selection());
    }

    private boolean anyRows()
    {
        return m_multiSelect != 0 && m_multiSelect != 1;
    }

    /**
     * Selects as a click or key on a row with these modifiers asks.
     */
    private void selectRow(int index, boolean ctrl, boolean shift, int modifiers)
    {
        Vector rows = rows();
        DataCursor c = ((TViewRow)rows.elementAt(index)).m_cursor;
        HashSet sel = new HashSet();
        if (m_multiSelect != 0 && shift && indexOf(m_anchor) >= 0) {
            int a = indexOf(m_anchor);
            for (int i = Math.min(a, index); i <= Math.max(a, index); i++)
                sel.add(((TViewRow)rows.elementAt(i)).m_cursor.copyCursor());
            m_caret = c.copyCursor();
        }
        else if (anyRows() && ctrl) {
            sel.addAll(m_selection);
            if (!sel.remove(c))
                sel.add(c.copyCursor());
            m_caret = c.copyCursor();
            m_anchor = c.copyCursor();
        }
        else {
            sel.add(c.copyCursor());
            m_caret = c.copyCursor();
            m_anchor = c.copyCursor();
        }
        scrollToCaret();
        changeSelection(sel, modifiers);
    }

    private void scrollToCaret()
    {
        int i = indexOf(m_caret);
        if (i >= 0) {
            TViewRow row = (TViewRow)rows().elementAt(i);
            m_display.scrollRectToVisible(new Rectangle(0, row.m_y, 1, row.m_height));
        }
    }

    private void fire(int id, int modifiers, Object arg)
    {
        Object[] ls = m_listeners.toArray();
        for (int i = 0; i < ls.length; i++)
            ((Listener)ls[i]).tviewEvent(this, id, modifiers, arg);
    }

    // ------------------------------------------------------------------ input

    private void displayPressed(MouseEvent e)
    {
        m_display.requestFocusInWindow();
        TViewRow row = rowAt(e.getY());
        if (row != null) {
            boolean left = SwingUtilities.isLeftMouseButton(e);
            int col = columnAt(row, e.getX());
            AgoColumnBase column = col >= 0 ? row.m_band.getColumnFormat(col) : null;
            if (left && column != null && column.cellPressed(this, row, cellRect(row, col), e.getX(), e.getY()))
                return;
            if (left || !m_selection.contains(row.m_cursor))
                selectRow(indexOf(row.m_cursor), e.isControlDown(), e.isShiftDown(), e.getModifiers());
            if (left && e.getClickCount() == 2) {
                AgoColumnHierarchy h = hierarchyColumn(row.m_band);
                if (row.m_expandable && h != null && h.getCollapseExpandOnDoubleClick())
                    toggleExpanded(row);
                fire(DOUBLE_CLICK, e.getModifiers(), new TViewSelectionIdentifierColumnar(row.m_cursor.copyCursor()));
            }
            else if (left && e.getClickCount() == 1) {
                m_clickRow = row.m_cursor;
            }
        }
        if (e.isPopupTrigger())
            fire(POPUP, e.getModifiers(), e);
    }

    private void displayReleased(MouseEvent e)
    {
        DataCursor click = m_clickRow;
        m_clickRow = null;
        fire(MOUSE_RELEASED, e.getModifiers(), e);
        if (e.isPopupTrigger())
            fire(POPUP, e.getModifiers(), e);
        TViewRow row = rowAt(e.getY());
        if (click != null && row != null && click.equals(row.m_cursor))
            fire(ROW_CLICKED, e.getModifiers(), new TViewSelectionIdentifierColumnar(click.copyCursor()));
    }

    private static AgoColumnHierarchy hierarchyColumn(AgoBandFormatBase band)
    {
        for (int i = 0; i < band.getColumnCount(); i++)
            if (band.getColumnFormat(i) instanceof AgoColumnHierarchy)
                return (AgoColumnHierarchy)band.getColumnFormat(i);
        return null;
    }

    /**
     * A key the display's own key listeners left unconsumed.
     */
    void keyEvent(KeyEvent e)
    {
        Vector rows = rows();
        if (rows.isEmpty())
            return;
        if (e.getID() == KeyEvent.KEY_TYPED) {
            if (m_searchable && !e.isControlDown() && !e.isAltDown() && Character.isLetterOrDigit(e.getKeyChar()))
                search(e.getKeyChar(), e.getWhen());
            return;
        }
        if (e.getID() != KeyEvent.KEY_PRESSED)
            return;
        int i = indexOf(m_caret);
        TViewRow row = i >= 0 ? (TViewRow)rows.elementAt(i) : null;
        int page = Math.max(1, getViewport().getHeight() / Math.max(1, ((TViewRow)rows.elementAt(0)).m_height) - 1);
        int to;
        switch (e.getKeyCode()) {
        case KeyEvent.VK_UP:
            to = Math.max(0, i - 1);
            break;
        case KeyEvent.VK_DOWN:
            to = Math.min(rows.size() - 1, i + 1);
            break;
        case KeyEvent.VK_PAGE_UP:
            to = Math.max(0, i - page);
            break;
        case KeyEvent.VK_PAGE_DOWN:
            to = Math.min(rows.size() - 1, Math.max(0, i) + page);
            break;
        case KeyEvent.VK_HOME:
            to = 0;
            break;
        case KeyEvent.VK_END:
            to = rows.size() - 1;
            break;
        case KeyEvent.VK_LEFT:
            if (row == null)
                return;
            if (row.m_expanded) {
                toggleExpanded(row);
                e.consume();
                return;
            }
            for (to = i - 1; to >= 0 && ((TViewRow)rows.elementAt(to)).m_depth >= row.m_depth; to--)
                ;
            if (to < 0)
                return;
            break;
        case KeyEvent.VK_RIGHT:
            if (row == null || !row.m_expandable)
                return;
            if (!row.m_expanded) {
                toggleExpanded(row);
                e.consume();
                return;
            }
            to = Math.min(rows.size() - 1, i + 1);
            break;
        case KeyEvent.VK_SPACE:
            if (row == null || !anyRows() || !e.isControlDown())
                return;
            to = i;
            break;
        default:
            return;
        }
        e.consume();
        m_search.setLength(0);
        boolean ctrl = e.isControlDown() && e.getKeyCode() != KeyEvent.VK_SPACE;
        if (ctrl && anyRows()) {
            m_caret = ((TViewRow)rows.elementAt(to)).m_cursor.copyCursor();
            scrollToCaret();
            m_display.repaint();
        }
        else
            selectRow(to, e.getKeyCode() == KeyEvent.VK_SPACE, e.isShiftDown(), e.getModifiers());
    }

    /**
     * Type-ahead: moves to the next row whose text starts with what was typed in the last second.
     */
    private void search(char ch, long when)
    {
        if (when - m_searchTime > 1000)
            m_search.setLength(0);
        m_searchTime = when;
        m_search.append(Character.toLowerCase(ch));
        String prefix = m_search.toString();
        Vector rows = rows();
        int start = Math.max(0, indexOf(m_caret));
        if (prefix.length() == 1)
            start++;
        for (int k = 0; k < rows.size(); k++) {
            int i = (start + k) % rows.size();
            TViewRow row = (TViewRow)rows.elementAt(i);
            if (rowText(row).toLowerCase().startsWith(prefix)) {
                selectRow(i, false, false, 0);
                return;
            }
        }
    }

    private static String rowText(TViewRow row)
    {
        AgoBandFormatBase band = row.m_band;
        for (int i = 0; i < band.getColumnCount(); i++) {
            AgoColumnBase col = band.getColumnFormat(i);
            if (col instanceof AgoColumnText || col instanceof AgoColumnHierarchy)
                return AgoColumnBase.text(col.getValue(row.m_cursor));
        }
        return "";
    }

    private void startDrag(DragGestureEvent dge)
    {
        final TViewDragSourceListener l = m_dragListener;
        Point p = dge.getDragOrigin();
        TViewRow row = rowAt(p.y);
        if (l == null || row == null)
            return;
        int col = columnAt(row, p.x);
        Transferable t = l.getDraggable(new TViewSelectionIdentifierColumnar(row.m_cursor.copyCursor()),
                                        col >= 0 ? Integer.valueOf(col) : null);
        if (t == null)
            return;
        m_dragging = true;
        try {
            dge.startDrag(null, t, new DragSourceListener()
            {
                public void dragEnter(DragSourceDragEvent dsde)
                {
                    l.dragEnter(dsde);
                }

                public void dragOver(DragSourceDragEvent dsde)
                {
                    l.dragOver(dsde);
                }

                public void dropActionChanged(DragSourceDragEvent dsde)
                {
                    l.dropActionChanged(dsde);
                }

                public void dragExit(DragSourceEvent dse)
                {
                    l.dragExit(dse);
                }

                public void dragDropEnd(DragSourceDropEvent dsde)
                {
                    m_dragging = false;
                    l.dragDropEnd(dsde);
                }
            });
        }
        catch (InvalidDnDOperationException e) {
            m_dragging = false;
        }
    }

    // ------------------------------------------------------------------ painting

    static FontMetrics metrics(Font font)
    {
        synchronized (METRICS) {
            FontMetrics fm = (FontMetrics)METRICS.get(font);
            if (fm == null) {
                fm = MEASURE.getFontMetrics(font);
                METRICS.put(font, fm);
            }
            return fm;
        }
    }

    /**
     * Paints the rows that meet the clip.
     */
    void paintRows(Graphics g, JComponent c)
    {
        Rectangle clip = g.getClipBounds();
        if (clip == null)
            clip = new Rectangle(0, 0, c.getWidth(), c.getHeight());
        Vector rows = rows();
        for (int i = 0; i < rows.size(); i++) {
            TViewRow row = (TViewRow)rows.elementAt(i);
            if (row.m_y + row.m_height <= clip.y)
                continue;
            if (row.m_y >= clip.y + clip.height)
                break;
            paintRow(g, c, row, m_selection.contains(row.m_cursor));
            if (row.m_cursor.equals(m_caret) && (c.hasFocus() || m_format.getHoverCaretChange())) {
                g.setColor(m_format.getCaretColor());
                g.drawRect(0, row.m_y, c.getWidth() - 1, row.m_height - 1);
            }
        }
    }

    private void paintRow(Graphics g, JComponent c, TViewRow row, boolean selected)
    {
        AgoBandFormatBase band = row.m_band;
        int width = Math.max(c.getWidth(), rowWidth(row));
        Color bg = band.getBackgroundColor();
        if (bg != null) {
            g.setColor(bg);
            g.fillRect(0, row.m_y, width, row.m_height);
        }
        int delta = band.getFontScalePointDelta();
        boolean cells = false;
        for (int i = 0; i < band.getColumnCount(); i++)
            cells |= band.getColumnFormat(i).isSelectable() && band.getColumnFormat(i).isVisible();
        if (selected && !cells) {
            g.setColor(SELECTION_COLOR);
            g.fillRect(0, row.m_y, width, row.m_height);
        }
        int x = 0;
        for (int i = 0; i < band.getColumnCount(); i++) {
            AgoColumnBase col = band.getColumnFormat(i);
            Font font = col.getFont(delta);
            int w = col.getCellWidth(row, font);
            Color highlight = selected && (!cells || col.isSelectable()) ? SELECTION_COLOR : null;
            if (col.isVisible())
                col.paintCell(g, c, row, new Rectangle(x, row.m_y, w, row.m_height), font, highlight);
            x += w;
        }
    }

    /**
     * The header row, shown above the rows and scrolled sideways with them.
     */
    private class Header extends JComponent
    {
        Header()
        {
            addMouseListener(new MouseAdapter()
            {
                public void mousePressed(MouseEvent e)
                {
                    TViewRow row = headerRow();
                    if (row != null)
                        fire(HEADER_CLICK, e.getModifiers(), Integer.valueOf(columnAt(row, e.getX())));
                }
            });
        }

        public Dimension getPreferredSize()
        {
            TViewRow row = headerRow();
            return new Dimension(m_display.getPreferredSize().width, row == null ? 0 : row.m_height);
        }

        protected void paintComponent(Graphics g)
        {
            TViewRow row = headerRow();
            if (row != null)
                paintRow(g, this, row, false);
        }
    }
}
