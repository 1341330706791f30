package com.syrorio.rt.form;

import com.syrorio.rt.event.AgiViewListener;
import com.syrorio.rt.event.AgoEvent;
import com.syrorio.rt.tview.AgoViewFormat;
import com.syrorio.rt.tview.TView;
import com.syrorio.rt.tview.TViewDragSourceListener;
import com.syrorio.rt.tview.TViewDropTargetListener;
import com.syrorio.rt.tview.TViewRow;
import com.syrorio.rt.tview.TViewSelectionEnumeration;
import com.syrorio.rt.tview.TViewSelectionIdentifier;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgiCommandFilter;
import com.syrorio.rt.util.AgiRowCursor;
import com.syrorio.rt.util.AgoRowCursor;
import com.syrorio.rt.util.DataCursor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * The form control around a {@link TView}: a tree-table of data rows. It tells its view
 * listeners of selection changes (event 1), double clicks (2), expanded (3) and collapsed (4)
 * rows and header clicks (6); the argument is the row's selection identifier. Popup triggers
 * (11), failures (15) and released mouse buttons (16) go to {@link #firePrivateEvent}, which
 * subclasses override. The keys typed in the view reach the control's key listeners. A subclass
 * that is a {@link TViewDropTargetListener} takes drops onto its rows.
 */
public class AgcView extends PvBaseContainer
{
    private final TView m_tview;
    private final Vector m_viewListeners = new Vector();

    /**
     * An empty view; give it rows with {@link #initTView} or {@link #setRootDataCursor}.
     */
    public AgcView()
    {
        setBackground(Color.white);
        setBackgroundImageMode(IMAGE_TILED);
        m_tview = new TView(null, null, 0, 0, 1, 1);
        add(m_tview);
        m_tview.addListener(new TView.Listener()
        {
            public void tviewEvent(TView view, int id, int modifiers, Object arg)
            {
                dispatch(id, modifiers, arg);
            }
        });
        m_tview.getScrollable().addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                relayKey(e);
            }

            public void keyReleased(KeyEvent e)
            {
                relayKey(e);
            }

            public void keyTyped(KeyEvent e)
            {
                relayKey(e);
            }
        });
        if (this instanceof TViewDropTargetListener)
            m_tview.setDropTargetListener((TViewDropTargetListener)this);
    }

    /**
     * A view placed and given rows.
     *
     * @param name the component name, or null
     * @param x left edge in the parent
     * @param y top edge in the parent
     * @param width width
     * @param height height
     * @param root the cursor whose child rows are shown, or null for none yet
     * @param format the layout
     */
    public AgcView(String name, int x, int y, int width, int height, DataCursor root, AgoViewFormat format)
    {
        this();
        init(name, x, y, width, height, root, format);
    }

    /**
     * Places the view and gives it rows.
     *
     * @param name the component name, or null
     * @param x left edge in the parent
     * @param y top edge in the parent
     * @param width width
     * @param height height
     * @param root the cursor whose child rows are shown, or null for none yet
     * @param format the layout
     */
    public void init(String name, int x, int y, int width, int height, DataCursor root, AgoViewFormat format)
    {
        if (name != null)
            setName(name);
        setBounds(x, y, width, height);
        initTView(root, format);
    }

    /**
     * Gives the view a layout and rows.
     *
     * @param root the cursor whose child rows are shown, or null for none yet
     * @param format the layout
     */
    public void initTView(DataCursor root, AgoViewFormat format)
    {
        m_tview.setViewFormat(format);
        m_tview.setRootDataCursor(root);
    }

    /**
     * Same as {@link #initTView}.
     *
     * @param root the cursor whose child rows are shown
     * @param format the layout
     */
    public void initView(DataCursor root, AgoViewFormat format)
    {
        initTView(root, format);
    }

    /**
     * Shows all rows of the store a row cursor belongs to.
     *
     * @param row any row of the store (an AgoRowCursor)
     * @param format the layout
     */
    public void initView(AgiRowCursor row, AgoViewFormat format)
    {
        DataCursor c = cursorOf(row);
        initTView(c == null ? null : c.getStore().getCursor(), format);
    }

    private static DataCursor cursorOf(AgiRowCursor row)
    {
        return row instanceof AgoRowCursor ? ((AgoRowCursor)row).getCursor() : null;
    }

    /**
     * @return the view inside
     */
    public TView getTView()
    {
        return m_tview;
    }

    /**
     * @return the scrolled part of the view (a TViewDisplay)
     */
    public Component getScrollable()
    {
        return m_tview.getScrollable();
    }

    /**
     * @return this control, as the component to show dialogs over
     */
    public Component getComponent()
    {
        return this;
    }

    /**
     * @param format the layout
     */
    public void setAgoViewFormat(AgoViewFormat format)
    {
        m_tview.setViewFormat(format);
    }

    /**
     * @param root the cursor whose child rows are shown
     */
    public void setRootDataCursor(DataCursor root)
    {
        m_tview.setRootDataCursor(root);
    }

    /**
     * @return a copy of the root cursor, or null
     */
    public DataCursor getRootDataCursor()
    {
        return m_tview.getRootDataCursor();
    }

    /**
     * @return a row cursor on the root (gotoNext reaches the first row), or null
     */
    public AgiRowCursor getRootRowCursor()
    {
        return rowCursor(m_tview.getRootDataCursor());
    }

    private static AgoRowCursor rowCursor(DataCursor c)
    {
        if (c == null)
            return null;
        AgoRowCursor row = new AgoRowCursor();
        row.setCursor(c);
        return row;
    }

    /**
     * @return the selected row (the caret's, when it is selected), or null
     */
    public TViewSelectionIdentifier selection()
    {
        return m_tview.selection();
    }

    /**
     * @return a copy of the selected row's cursor, or null
     */
    public DataCursor dataCursor()
    {
        TViewSelectionIdentifier s = m_tview.selection();
        return s == null ? null : s.getDataCursor().copyCursor();
    }

    /**
     * @return the selected row as a row cursor, or null
     */
    public AgiRowCursor getSelectedRowCursor()
    {
        return rowCursor(dataCursor());
    }

    /**
     * @return the selected rows, in the order shown
     */
    public AgoRowEnumerator getRowSelection()
    {
        Vector rows = new Vector();
        TViewSelectionEnumeration e = m_tview.selectionElements();
        while (e.hasMoreElements())
            rows.addElement(rowCursor(((TViewSelectionIdentifier)e.nextElement()).getDataCursor()));
        return new AgoRowEnumerator(rows);
    }

    /**
     * @return the selected rows' identifiers, in the order shown
     */
    public TViewSelectionEnumeration selectionElements()
    {
        return m_tview.selectionElements();
    }

    /**
     * Selects one row only.
     *
     * @param row the row (an AgoRowCursor)
     */
    public void setSelection(AgiRowCursor row)
    {
        DataCursor c = cursorOf(row);
        if (c != null)
            m_tview.setSelection(c);
    }

    /**
     * Selects no row.
     */
    public void clearSelection()
    {
        m_tview.clearSelection();
    }

    /**
     * @param id a row to take out of the selection
     */
    public void removeSelection(TViewSelectionIdentifier id)
    {
        m_tview.removeSelection(id);
    }

    /**
     * @param cursor the row to put the caret on
     */
    public void setCaret(DataCursor cursor)
    {
        m_tview.setCaret(cursor);
    }

    /**
     * @param mode 0 one selected row, 1 a contiguous range of rows, any other value (5) any rows
     */
    public void setMultiSelect(int mode)
    {
        m_tview.setMultiSelect(mode);
    }

    /**
     * Shows a row's children, reading them first.
     *
     * @param cursor the row
     */
    public void expand(DataCursor cursor)
    {
        m_tview.expand(cursor);
    }

    /**
     * Same as {@link #expand}.
     *
     * @param cursor the row
     */
    public void expandNode(DataCursor cursor)
    {
        m_tview.expand(cursor);
    }

    /**
     * Shows a row's children, reading them first.
     *
     * @param row the row (an AgoRowCursor)
     */
    public void expandNode(AgiRowCursor row)
    {
        DataCursor c = cursorOf(row);
        if (c != null)
            m_tview.expand(c);
    }

    /**
     * @param cursor the row whose children to hide
     */
    public void collapse(DataCursor cursor)
    {
        m_tview.collapse(cursor);
    }

    /**
     * Reads the rows again from the data.
     */
    public void reload()
    {
        m_tview.reload();
    }

    /**
     * Lays all rows out again after their values changed.
     */
    public void reformat()
    {
        m_tview.reformat(null);
    }

    /**
     * @param x x in this control
     * @param y y in this control
     * @return the row there (the header row over the header), or null
     */
    public TViewRow locateTViewRow(int x, int y)
    {
        return m_tview.locateRow(x - m_tview.getX(), y - m_tview.getY());
    }

    /**
     * @param l what rows dragged out of the view carry
     */
    public void setDragSourceListener(TViewDragSourceListener l)
    {
        m_tview.setDragSourceListener(l);
    }

    /**
     * @param l a listener for what the user does in the view
     */
    public void addAgiViewListener(AgiViewListener l)
    {
        if (!m_viewListeners.contains(l))
            m_viewListeners.addElement(l);
    }

    /**
     * Carries out a command sent to the view: a view that is an {@link AgiCommandFilter} handles
     * it in its filterAtCommand.
     *
     * @param id the command
     * @param arg its argument, or null
     */
    public void doAtCommand(int id, Object arg)
    {
        if (this instanceof AgiCommandFilter)
            ((AgiCommandFilter)this).filterAtCommand(id, arg);
    }

    /**
     * Tells the view listeners of an event of the view.
     *
     * @param id 1 selection, 2 double click, 3 expand, 4 collapse, 5 column resize, 6 header click
     * @param modifiers the modifiers of the input event
     * @param arg the row's selection identifier (for 6 the column's position)
     */
    protected void fireAgiViewEvent(int id, int modifiers, Object arg)
    {
        AgoEvent evt = new AgoEvent(this, id, arg);
        Object[] ls = m_viewListeners.toArray();
        for (int i = 0; i < ls.length; i++) {
            AgiViewListener l = (AgiViewListener)ls[i];
            switch (id) {
            case 1:
                l.viewSelectionChange(evt);
                break;
            case 2:
                l.viewDoubleClick(evt);
                break;
            case 3:
                l.viewRowExpand(evt);
                break;
            case 4:
                l.viewRowCollapse(evt);
                break;
            case 5:
                l.viewColumnResize(evt);
                break;
            case 6:
                l.viewHeaderRowClick(evt);
                break;
            default:
                break;
            }
        }
    }

    /**
     * An event of the view for the control itself: 11 a popup menu is due, 15 a failure,
     * 16 a mouse button was released (the mouse events are in this control's coordinates).
     * Nothing handles them here; subclasses override.
     *
     * @param id the event
     * @param arg the MouseEvent, or for 15 the Exception
     * @return true when the event was handled
     */
    public boolean firePrivateEvent(int id, Object arg)
    {
        return false;
    }

    private void dispatch(int id, int modifiers, Object arg)
    {
        if (id < 10) {
            fireAgiViewEvent(id, modifiers, arg);
        }
        else if (id == TView.POPUP || id == TView.MOUSE_RELEASED) {
            MouseEvent e = (MouseEvent)arg;
            firePrivateEvent(id, SwingUtilities.convertMouseEvent(e.getComponent(), e, this));
        }
        else if (id == TView.EXCEPTION) {
            if (!firePrivateEvent(id, arg))
                AGC.printStackTrace((Throwable)arg);
        }
    }

    private void relayKey(KeyEvent e)
    {
        KeyListener[] ls = getKeyListeners();
        for (int i = 0; i < ls.length && !e.isConsumed(); i++) {
            if (e.getID() == KeyEvent.KEY_PRESSED)
                ls[i].keyPressed(e);
            else if (e.getID() == KeyEvent.KEY_RELEASED)
                ls[i].keyReleased(e);
            else
                ls[i].keyTyped(e);
        }
    }

    /**
     * Places the control and lays the view out inside it.
     */
    public void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x, y, width, height);
        revalidate();
    }

    /**
     * The view fills the control inside its border.
     */
    public void doLayout()
    {
        Insets in = getInsets();
        m_tview.setBounds(in.left, in.top, Math.max(0, getWidth() - in.left - in.right),
                          Math.max(0, getHeight() - in.top - in.bottom));
    }
}
