/*
 * Builds AWT menus with PvIC from rows of ints and checks the menus, labels, commands and
 * shortcuts that come out. A second test checks that a chosen popup item's command first goes to
 * the owner's filterAtCommand and reaches doAtCommand only when the filter answers false. Labels
 * come back as the resource table's name plus an id placeholder.
 */
package com.syrorio.rt.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.syrorio.rt.form.AgcView;
import com.syrorio.rt.util.AgiCommandFilter;

import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Menus built from rows of ints (needs a display: xvfb-run).
 */
public class PvICMenuTest
{
    private final PvIC m_ic = new PvIC("com/syrorio/des/ui/explorer/", "PvrResources%1.123");

    @Test
    public void menuBarFollowsTheRowEncoding()
    {
        // From the asserts, this row yields three top menus. The first holds item 1, a separator
        // and a submenu whose item carries 117 << 4 and gets the F6 shortcut (VK_F6 is 117), while
        // an item with 0 gets none. The windows menu passed in takes the second place, and item 3
        // goes in the third.
        int[] row = { -1, 1, 0, -3, -1, 2, 117 << 4, -2, -2, -4, -1, 3, 0, -2, -5, -1, 9, 0, -2 };
        Menu windows = new Menu();
        MenuBar bar = m_ic.loadMenuBar(row, 7, null, windows);
        assertEquals(3, bar.getMenuCount());
        Menu file = bar.getMenu(0);
        assertEquals("PvrResources#menu7.1", file.getLabel());
        assertEquals("PvrResources#1", file.getItem(0).getLabel());
        assertEquals("1", file.getItem(0).getActionCommand());
        assertEquals("-", file.getItem(1).getLabel());
        MenuItem two = ((Menu)file.getItem(2)).getItem(0);
        assertEquals(KeyEvent.VK_F6, two.getShortcut().getKey());
        assertNull(file.getItem(0).getShortcut());
        assertSame(windows, bar.getMenu(1));
        assertEquals("3", bar.getMenu(2).getItem(0).getActionCommand());
    }

    @Test
    public void aPopupItemGoesToItsOwnersFilterThenToTheView()
    {
        final List<String> seen = new ArrayList<String>();
        class View extends AgcView implements AgiCommandFilter
        {
            public boolean filterAtCommand(int id, Object arg)
            {
                seen.add("filter " + id);
                // True for id 1 only: item 1 stops at the filter, while item 2 goes on to
                // doAtCommand.
                return id == 1;
            }

            public void doAtCommand(int id, Object arg)
            {
                seen.add("do " + id);
            }
        }
        PopupMenu popup = m_ic.loadPopupMenu(new int[] { 1, 0, -3, 2, 0, -2 }, 1, new View());
        // Three items: 1, a separator, then 2, so the second item chosen sits at index 2.
        assertEquals(3, popup.getItemCount());
        choose(popup.getItem(0));
        choose(popup.getItem(2));
        assertEquals("[filter 1, filter 2, do 2]", seen.toString());
    }

    private static void choose(MenuItem item)
    {
        // Sends the action event a user's choice would, carrying the item's command.
        item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand()));
    }
}
