/*
 * Wraps a table model in a TableSorter and drives it with synthetic header clicks, checking both
 * the shown order and that edits land on the right model row.
 */
package com.syrorio.srvtools.smc.util;

import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.Test;

/**
 * LogsMain and Statistics wrap their table's model in a TableSorter and sort by header clicks.
 */
public class TableSorterTest
{
    private static void clickHeader(JTable table, int column)
    {
        JTableHeader header = table.getTableHeader();
        // Aims five pixels inside the column's header rectangle, so the click lands on that
        // column.
        int x = header.getHeaderRect(column).x + 5;
        // Sends a single click (count 1) straight to the header component, as a user's click would
        // arrive.
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, x, 5, 1, false));
    }

    @Test
    public void headerClicksSortUpThenDownAndEditsReachTheShownModelRow()
    {
        DefaultTableModel model = new DefaultTableModel(new Object[][] {
            {"b", Integer.valueOf(10)}, {"c", Integer.valueOf(2)}, {"a", Integer.valueOf(7)}},
            new Object[] {"name", "size"});
        JTable table = new JTable(model);
        TableSorter sorter = new TableSorter(table.getModel());
        table.setModel(sorter);
        // The sorter becomes the table's model before the listener is added, so header clicks
        // re-sort what the table shows.
        sorter.addMouseListenerToHeaderInTable(table);

        clickHeader(table, 1);
        assertEquals("c", table.getValueAt(0, 0));   // 2 before 7 before 10: numbers, not text
        assertEquals("a", table.getValueAt(1, 0));
        assertEquals("b", table.getValueAt(2, 0));

        // A second click on the same column reverses the order to 10, 7, 2.
        clickHeader(table, 1);
        assertEquals("b", table.getValueAt(0, 0));
        assertEquals("c", table.getValueAt(2, 0));

        // The edit goes through the sorted view, and the sorter must map view row 2 back to the
        // model row it shows.
        table.setValueAt("z", 2, 0);
        assertEquals("z", model.getValueAt(1, 0));    // "c" was model row 1
        assertEquals("b", model.getValueAt(0, 0));

        // A click on another column sorts that column ascending, so "a" comes first and the edited
        // "z" last.
        clickHeader(table, 0);
        assertEquals("a", table.getValueAt(0, 0));
        assertEquals("z", table.getValueAt(2, 0));
    }
}
