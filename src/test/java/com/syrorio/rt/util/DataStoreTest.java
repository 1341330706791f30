/*
 * Works DataStore cursors the way the panes use them. Servers is a TreeDataStore whose rows all
 * allow children and, on first entry, get a MetaDataStore listing a, b.jar and c; made counts how
 * often that happens. The first test fills rows from the root, enters one row's children, deletes
 * while walking, climbs back and checks the change events. The second wraps a MetaDataStore in a
 * filter and maps cursors between the two. names moves the cursor it is given, so callers pass a
 * fresh or copied one.
 */
package com.syrorio.rt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/**
 * Cursor moves and inserts as the explorer's panes use them: rows filled from the root, a child
 * store made on the first gotoChild, deleting while walking, filtered views, change reports.
 */
public class DataStoreTest
{
    /** Like the explorer's server pane: every row gets a child store listing "a", "b.jar", "c". */
    static class Servers extends TreeDataStore
    {
        /**
         * Child stores built so far; the test expects one even after the row's children are
         * entered again.
         */
        int made;

        Servers()
        {
            super(null);
        }

        public boolean allowsChildren(DataCursor cursor)
        {
            return true;
        }

        public DataStore createChildDataStore(DataCursor cursor)
        {
            made++;
            AgMetaData list = new AgMetaData();
            String[] names = { "a", "b.jar", "c" };
            for (int i = 0; i < names.length; i++)
                list.addChild().setValue("Name", names[i]);
            // The cursor of the expanded row becomes the parent of the listing.
            return new MetaDataStore(list, cursor);
        }
    }

    private static String names(DataCursor c)
    {
        StringBuffer b = new StringBuffer();
        // Moves to the first child and walks its siblings; with no children the result is empty.
        if (c.gotoChildNT())
            do
                b.append(c.getProperty("Name")).append(' ');
            while (c.gotoNextNT());
        return b.toString().trim();
    }

    @Test
    public void fillFromRootThenExpandDeleteAndClimb()
    {
        Servers ds = new Servers();
        final Vector events = new Vector();
        ds.addDataStoreListener(new DataStore.Listener()
        {
            public void dataChanged(DataStore store, int kind, DataCursor cursor, String property)
            {
                events.addElement(kind + ":" + property);
            }
        });
        DataCursor c = ds.getCursor();
        c.insertAfter();
        c.setProperty("Name", "one");
        c.insertAfter();
        c.setProperty("Name", "two");
        assertEquals("one two", names(ds.getCursor()));

        DataCursor row = ds.getCursor();
        assertTrue(row.gotoNext());
        DataCursor child = row.copyCursor();
        // Entering the row's children builds its child store, here the MetaDataStore.
        assertTrue(child.gotoChild());
        assertEquals(1, ds.made);
        assertTrue(child.getStore() instanceof MetaDataStore);
        assertTrue(row.isParentOf(child));
        do
        {
            // Deleting a and c as the walk passes them leaves b.jar; gotoNextNT still moves on to
            // the next row after a delete.
            if (!((String) child.getProperty("Name")).endsWith(".jar"))
                child.delete();
        }
        while (child.gotoNextNT());
        assertEquals("b.jar", names(row.copyCursor()));
        // Still one: the listing after the deletes uses the store already built.
        assertEquals(1, ds.made);

        assertTrue(child.gotoParent());
        assertEquals(row, child);
        assertTrue(child.gotoParent());
        assertTrue(child.isRoot(ds));
        assertTrue(child.isParentOf(row));
        // The root has no parent.
        assertFalse(child.gotoParent());

        events.clear();
        child = row.copyCursor();
        child.appendChild();
        child.setProperty("Name", "z");
        assertEquals("b.jar z", names(row.copyCursor()));
        // Exactly two events: one for appendChild, with no property, and one for setting Name.
        assertEquals("[1:null, 3:Name]", events.toString());
    }

    @Test
    public void filterHidesRowsAndWrapsTheCursorsBelow()
    {
        AgMetaData meta = new AgMetaData();
        String[] types = { "TABLE", "COLUMN", "VIEW" };
        for (int i = 0; i < types.length; i++)
        {
            AgMetaData m = meta.addChild();
            m.setType(types[i]);
            m.setValue("Name", "n" + i);
            m.setValue("Content-Type", i == 2 ? "text/x-silver-dir;subtype=EAR" : "text/plain");
        }
        MetaDataStore store = new MetaDataStore(meta, null);
        MetaDataStoreFilter filter = new MetaDataStoreFilter(store, new AgiMetaStreamFilter()
        {
            public boolean acceptNode(AgMetaData node)
            {
                // Rows of type COLUMN are hidden, so n1 drops out.
                return !"COLUMN".equals(node.getType());
            }
        });
        assertEquals("n0 n2", names(filter.getCursor()));

        DataCursor last = filter.getCursor();
        last.gotoChild();
        last.gotoLast();
        assertTrue(last.allowsChildren());
        // The content type of n2 marks it as a directory, and its row allows children.
        assertTrue(ContentType.isDirectory(last));
        // A filtered row's object is a cursor on the wrapped store, holding the third node under
        // "_AgMetaData", and cursorFromCursor maps it back.
        DataCursor below = (DataCursor) last.getObject();
        assertSame(store, below.getStore());
        assertSame(meta.getFirstChild().getNextMetaData().getNextMetaData(), below.getProperty("_AgMetaData"));
        assertEquals(last, filter.cursorFromCursor(below));
        assertTrue(filter.getCursor().isParentOf(last));
    }
}
