/*
 * Exercises form controls without showing them. It covers tree navigation, lookup and removal, the
 * events the tree sends, and the snapshot its selection enumerator takes. It also covers radios
 * sharing a group name, an image button sending its command to its form, and list rows. Recorder
 * turns each view event into a string, so a whole sequence can be compared with one assertion.
 */
package com.syrorio.rt.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.syrorio.rt.event.AgiViewListener;
import com.syrorio.rt.event.AgoEvent;

import java.util.Vector;

import javax.swing.JTree;

import org.junit.Test;

public class AgcControlsTest
{
    /**
     * Records selection, double-click, expand and collapse events as a word followed by the
     * event's argument; column resize and header clicks are dropped.
     */
    private static class Recorder implements AgiViewListener
    {
        final Vector m_events = new Vector();

        public void viewSelectionChange(AgoEvent e)
        {
            m_events.addElement("select " + e.getArgument());
        }

        public void viewDoubleClick(AgoEvent e)
        {
            m_events.addElement("double " + e.getArgument());
        }

        public void viewRowExpand(AgoEvent e)
        {
            m_events.addElement("expand " + e.getArgument());
        }

        public void viewRowCollapse(AgoEvent e)
        {
            m_events.addElement("collapse " + e.getArgument());
        }

        public void viewColumnResize(AgoEvent e)
        {
        }

        public void viewHeaderRowClick(AgoEvent e)
        {
        }
    }

    @Test
    public void treeNavigatesAddsAndFindsNodes()
    {
        AgcTreeControl t = new AgcTreeControl();
        // Nodes made with the five-argument add carry a key that findNode can match.
        AgoTreeControlNode ldap = t.add(null, 2, "LDAP", "ldapKey", null);
        AgoTreeControlNode nis = t.add(null, 2, "NIS+", "nisKey", null);
        AgoTreeControlNode b = t.add(ldap, 1, "b");
        AgoTreeControlNode a = t.add(b, 3, "a");
        AgoTreeControlNode c = t.add(b, 4, "c");

        // As these assertions show, adding with 3 put a before b, and adding with 4 put c after b.
        // Both are siblings under LDAP, so LDAP's children read a, b, c.
        assertSame(ldap, t.getRootNode());
        assertSame(nis, ldap.getNextNode());
        assertNull(ldap.getParentNode());
        assertSame(a, ldap.getChildNode());
        assertSame(b, a.getNextNode());
        assertSame(c, b.getNextNode());
        assertSame(ldap, c.getParentNode());

        assertSame(nis, t.findNode(null, "nisKey", false));
        // The lookup by text "c" fails with false as the last argument and succeeds with true; c
        // lies one level below the roots.
        assertNull(t.findNode("c", null, false));
        assertSame(c, t.findNode("c", null, true));

        t.remove(b);
        // Removing b joins its neighbours, so a's next sibling becomes c.
        assertSame(c, a.getNextNode());
        t.removeAll();
        assertNull(t.getRootNode());
    }

    @Test
    public void treeReportsSelectionAndExpansionUnlessIgnoring()
    {
        AgcTreeControl t = new AgcTreeControl();
        JTree tree = (JTree)t.getViewport().getView();
        Recorder r = new Recorder();
        t.addAgiViewListener(r);
        AgoTreeControlNode users = t.add(null, 2, "Users");
        // The placeholder child gives Users something to expand and a node to select later.
        AgoTreeControlNode placeholder = t.add(users, 1, "Empty");
        t.add(null, 2, "Groups");

        // Expanding the first row is expected to select Users too, which makes the first two
        // recorded events.
        tree.expandRow(0);
        assertSame(users, t.getSelectedNode());
        t.collapseNode(users);
        t.expandNode(users);
        // While data events are ignored, selecting the placeholder records nothing, so the list
        // ends at the second expand.
        t.ignoreDataEvents(true);
        t.setSelectedNode(placeholder);
        t.ignoreDataEvents(false);
        assertEquals("[select Users, expand Users, collapse Users, expand Users]", r.m_events.toString());
    }

    @Test
    public void treeSelectionIsASnapshot()
    {
        AgcTreeControl t = new AgcTreeControl();
        JTree tree = (JTree)t.getViewport().getView();
        // Multiple selection has to be on before rows 0 and 2, u1 and u3, can be selected
        // together.
        t.setMultiSelect(5);
        t.add(null, 2, "u1");
        t.add(null, 2, "u2");
        t.add(null, 2, "u3");
        tree.setSelectionRows(new int[] { 0, 2 });

        // The enumerator is expected to keep the selection as it was taken here. Removing each
        // node while iterating still visits both, leaving only u2.
        AgoNodeEnumerator sel = t.getNodeSelection();
        int n = 0;
        while (sel.hasMoreNodes()) {
            t.remove(sel.getNextNode());
            n++;
        }
        assertEquals(2, n);
        assertEquals("u2", t.getRootNode().getText());
        assertNull(t.getRootNode().getNextNode());
    }

    @Test
    public void radiosOfAGroupExcludeEachOther()
    {
        AgfForm form = new AgfForm();
        AgcButtonRadio r1 = new AgcButtonRadio();
        AgcButtonRadio r2 = new AgcButtonRadio();
        AgcButtonCheck other = new AgcButtonCheck();
        r1.setButtonGroup("g");
        r2.setButtonGroup("g");
        form.add(r1);
        form.add(r2);
        form.add(other);
        // other has no group, so clicking the radios later leaves it checked.
        other.doClick();
        r1.doClick();
        r2.doClick();
        // A second click on the selected radio keeps it on, while a second click on the check box
        // turns it off.
        r2.doClick();
        assertFalse(r1.getState());
        assertTrue(r2.getState());
        assertTrue(other.getState());
        other.doClick();
        assertFalse(other.getState());
    }

    @Test
    public void imageButtonSendsItsCommandToItsForm()
    {
        final Vector commands = new Vector();
        AgfForm form = new AgfForm() {
            public void doAtCommand(int cmdid, Object arg)
            {
                commands.addElement(cmdid + ":" + arg);
            }
        };
        AgcButtonImage b = new AgcButtonImage();
        // Code 338 and argument "x" reach the form's doAtCommand as "338:x"; the button is added
        // to the form before it is clicked.
        b.setAtCommandCode(338);
        b.setButtonEventArgument("x");
        form.add(b);
        b.simulateClick();
        assertEquals("[338:x]", commands.toString());
    }

    @Test
    public void listAddsARowForTextAndNoValue()
    {
        AgcList l = new AgcList();
        // A null value still adds a row for the text. replaceRow then overwrites row 1, so the
        // count stays 2.
        l.add("http://a", null);
        l.addRow("http://b");
        l.replaceRow("http://c", 1);
        assertEquals(2, l.countRows());
        assertEquals("http://a", l.getItem(0));
        assertEquals("http://c", l.getRowText(1));
    }
}
