/*
 * Exercises TView over a small TreeDataStore. store builds the tree, format gives one indented
 * Name column, names lists the visible rows and press sends a left click. The tests click an
 * expand mark to show and hide children, and record expansion and selection with TViewStateHelper
 * and put them back on freshly built rows. They also click a check column to flip a Boolean
 * property.
 */
package com.syrorio.rt.tview;

import static org.junit.Assert.assertEquals;

import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.TreeDataStore;

import java.awt.Color;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import org.junit.Test;

/**
 * A view over a small tree: clicking a row's expand mark shows its children (read from the
 * store); after the data is read again, TViewStateHelper gives back the expanded rows and the
 * selection; a click in a check column flips the row's property.
 */
public class TViewTest
{
    /** Top rows a (children a1, a2) and b. */
    static TreeDataStore store()
    {
        TreeDataStore ds = new TreeDataStore(null);
        DataCursor c = ds.getCursor();
        // From a fresh root cursor, insertAfter makes the first top row; the copy then adds a1
        // below it and a2 after a1, while c goes on to add b at the top level.
        c.insertAfter();
        c.setProperty("Name", "a");
        DataCursor a = c.copyCursor();
        a.appendChild();
        a.setProperty("Name", "a1");
        a.insertAfter();
        a.setProperty("Name", "a2");
        c.insertAfter();
        c.setProperty("Name", "b");
        return ds;
    }

    static AgoViewFormat format()
    {
        AgoViewFormat f = new AgoViewFormat();
        AgoBandFormat band = new AgoBandFormat("Default");
        AgoColumnHierarchy col = new AgoColumnHierarchy();
        col.setPropertyName("Name");
        col.setIndentPixels(20);
        col.setWidth(150);
        band.appendColumnFormat(col);
        f.appendBandFormat(band);
        return f;
    }

    static String names(TView v)
    {
        StringBuffer s = new StringBuffer();
        Vector rows = v.rows();
        for (int i = 0; i < rows.size(); i++)
            s.append(i == 0 ? "" : ",").append(((TViewRow)rows.elementAt(i)).getDataCursor().getProperty("Name"));
        return s.toString();
    }

    static void press(Component c, int x, int y, int clicks)
    {
        // A full click: a press with button 1 down, then a release at the same point.
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, clicks,
                                       false, MouseEvent.BUTTON1));
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, clicks, false, MouseEvent.BUTTON1));
    }

    @Test
    public void clickOnExpandMarkShowsChildren()
    {
        TView v = new TView(store().getCursor(), format(), 0, 0, 200, 200);
        final Vector events = new Vector();
        v.addListener(new TView.Listener()
        {
            public void tviewEvent(TView view, int id, int modifiers, Object arg)
            {
                events.addElement(Integer.valueOf(id));
            }
        });
        assertEquals("a,b", names(v));

        // x 5, y 3 falls in row a's 20-pixel indent, where the test expects its expand mark; the
        // listener sees ids 3 and 16 in that order.
        press(v.getScrollable(), 5, 3, 1);
        assertEquals("a,a1,a2,b", names(v));
        assertEquals("[3, 16]", events.toString());

        // The same point again collapses a.
        press(v.getScrollable(), 5, 3, 1);
        assertEquals("a,b", names(v));
    }

    @Test
    public void stateHelperRestoresExpansionAndSelectionAfterReload()
    {
        TView v = new TView(store().getCursor(), format(), 0, 0, 200, 200);
        DataCursor a = v.getRootDataCursor();
        a.gotoChild();
        v.expand(a);
        DataCursor b = a.copyCursor();
        b.gotoNext();
        v.setSelection(b);

        // Rows are matched by their Name values, with "/" as the given separator.
        TViewStateHelper state = new TViewStateHelper("Name", "/");
        state.recordExpandedState(v, v.getRootDataCursor());
        state.recordSelection(v);

        // the data read again: new rows, nothing expanded or selected
        DataCursor root = store().getCursor();
        // The recorded expansion goes onto the new root before the view takes it, and the
        // selection is set only once the new rows are in place.
        state.setExpandedState(v, root);
        v.setRootDataCursor(root);
        // Cleared, so the selection checked below can only come from the helper.
        v.clearSelection();
        assertEquals(null, v.selection());
        state.setSelection(v);

        assertEquals("a,a1,a2,b", names(v));
        assertEquals("b", v.selection().getDataCursor().getProperty("Name"));
    }

    @Test
    public void clickInCheckColumnFlipsTheProperty()
    {
        TreeDataStore ds = new TreeDataStore(null);
        DataCursor c = ds.getCursor();
        c.insertAfter();
        c.setProperty("Enabled", Boolean.TRUE);
        AgoViewFormat f = new AgoViewFormat();
        AgoBandFormat band = new AgoBandFormat();
        AgoColumnButtonCheck check = new AgoColumnButtonCheck(47, true, false, Color.white, 0);
        check.initColumnCheckProperty("Enabled", null, Color.black, 1);
        band.appendColumnFormat(check);
        band.setUseFixedRowHeight(true);
        band.setFixedRowHeight(15);
        f.appendBandFormat(band);
        TView v = new TView(ds.getCursor(), f, 0, 0, 200, 100);

        // y 7 lies in the first row, whose height is fixed at 15, and x 23 lies inside the check
        // column; each click flips Enabled.
        press(v.getScrollable(), 23, 7, 1);
        assertEquals(Boolean.FALSE, c.getProperty("Enabled"));
        press(v.getScrollable(), 23, 7, 1);
        assertEquals(Boolean.TRUE, c.getProperty("Enabled"));
    }
}
