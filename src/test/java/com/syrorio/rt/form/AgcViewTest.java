/*
 * Builds a view over a two-row tree data store with one text column of fixed-height rows. It
 * dispatches mouse presses straight to the view's scrollable component and checks the events
 * listeners receive and the view's resulting cursor and row selection. A subclass that also
 * filters commands shows that doAtCommand on the view passes the command id to the filter.
 */
package com.syrorio.rt.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.syrorio.rt.event.AgiViewListener;
import com.syrorio.rt.event.AgoEvent;
import com.syrorio.rt.tview.AgoBandFormat;
import com.syrorio.rt.tview.AgoColumnText;
import com.syrorio.rt.tview.AgoViewFormat;
import com.syrorio.rt.tview.TViewSelectionIdentifier;
import com.syrorio.rt.util.AgiCommandFilter;
import com.syrorio.rt.util.AgoRowCursor;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.TreeDataStore;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import org.junit.Test;

/**
 * A click on a row reaches the view listeners as a selection change (a double click as a double
 * click) naming that row, and the view's selection is that row; a command sent to a view that
 * filters commands reaches its filter.
 */
public class AgcViewTest
{
    private static AgcView view()
    {
        // Two rows, a then b, are inserted through one cursor, and the view reads them through a
        // fresh cursor from the store.
        TreeDataStore ds = new TreeDataStore(null);
        DataCursor c = ds.getCursor();
        c.insertAfter();
        c.setProperty("Name", "a");
        c.insertAfter();
        c.setProperty("Name", "b");
        AgoViewFormat f = new AgoViewFormat();
        AgoBandFormat band = new AgoBandFormat("Default");
        AgoColumnText col = new AgoColumnText();
        col.setPropertyName("Name");
        band.appendColumnFormat(col);
        // Rows 20 pixels high make the press position deterministic; the test relies on y = 25
        // landing on the second row, b.
        band.setUseFixedRowHeight(true);
        band.setFixedRowHeight(20);
        f.appendBandFormat(band);
        return new AgcView(null, 0, 0, 200, 200, ds.getCursor(), f);
    }

    private static void press(Component c, int x, int y, int clicks)
    {
        // Only press events are sent, and the click count is what tells a single press from a
        // double one.
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, clicks,
                                       false, MouseEvent.BUTTON1));
    }

    @Test
    public void clickedRowReachesTheViewListeners()
    {
        AgcView vw = view();
        final Vector events = new Vector();
        vw.addAgiViewListener(new AgiViewListener()
        {
            public void viewSelectionChange(AgoEvent e) { events.addElement(e); }
            public void viewDoubleClick(AgoEvent e) { events.addElement(e); }
            public void viewRowExpand(AgoEvent e) { }
            public void viewRowCollapse(AgoEvent e) { }
            public void viewColumnResize(AgoEvent e) { }
            public void viewHeaderRowClick(AgoEvent e) { }
        });

        // Both presses hit the same spot. Exactly two events are expected, so the second press
        // adds only the double click and no further selection change.
        press(vw.getScrollable(), 30, 25, 1);
        press(vw.getScrollable(), 30, 25, 2);

        assertEquals(2, events.size());
        AgoEvent sel = (AgoEvent)events.elementAt(0);
        assertSame(vw, sel.getSource());
        // The event id tells the two kinds apart: 1 for the selection change, 2 for the double
        // click.
        assertEquals(1, sel.getID());
        assertEquals("b", ((TViewSelectionIdentifier)sel.getArgument()).getDataCursor().getProperty("Name"));
        AgoEvent dbl = (AgoEvent)events.elementAt(1);
        assertEquals(2, dbl.getID());
        assertEquals("b", ((TViewSelectionIdentifier)dbl.getArgument()).getDataCursor().getProperty("Name"));
        assertEquals("b", vw.dataCursor().getProperty("Name"));
        AgoRowEnumerator rows = vw.getRowSelection();
        assertEquals("b", ((AgoRowCursor)rows.getNextRow()).getProperty("Name"));
        assertEquals(false, rows.hasMoreRows());
    }

    /** A view that filters commands, as the explorer's right panes do. */
    static class FilteringView extends AgcView implements AgiCommandFilter
    {
        /**
         * Keeps the last id handed to the filter, so the test can see the command arrived.
         */
        int filtered;

        public boolean filterAtCommand(int id, Object arg)
        {
            filtered = id;
            return true;
        }
    }

    @Test
    public void commandSentToTheViewReachesItsFilter()
    {
        FilteringView vw = new FilteringView();
        // Sent to the view itself, command 348 is expected to reach filterAtCommand.
        vw.doAtCommand(348, null);
        assertEquals(348, vw.filtered);
    }
}
