/*
 * Opens the designers' small dialogs the way their callers do, fills each one in and checks the
 * value its opening call returns. Each test passes the opening call to Dialogs and waits with
 * Dialogs.find for the form of the expected class. It then sets fields directly, clicks OK through
 * Dialogs.later, and reads the call's return through result. When a step opens a second dialog,
 * the test waits for that one to close before going on.
 */
package com.syrorio.des.ui.guiwebbase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.syrorio.des.impl.desutil.MultipleURLSupport;
import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rt.form.AgcButtonImage;
import com.syrorio.rt.util.AgMetaData;

import java.awt.Component;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * The designers' small dialogs, each opened through its showDialog (or as the inspector opens a
 * value editor), filled in and closed with OK.
 */
public class DesignerDialogsTest
{
    /**
     * The click goes through Dialogs.later because OK closes the modal dialog and the test must
     * not block on it.
     */
    private static void click(final AgcButtonImage b)
    {
        Dialogs.later(new Runnable() { public void run() { b.simulateClick(); } });
    }

    @Test
    public void integerDialogAnswersTheNumberTyped() throws Throwable
    {
        Dialogs d = new Dialogs(new Callable<Object>() {
            public Object call() { return AgfSilverIntegerDialog.showDialog(null, "How many?", "Count", Integer.valueOf(3)); }
        });
        AgfSilverIntegerDialog f = Dialogs.find(AgfSilverIntegerDialog.class);
        // Replaces the starting value 3; the dialog answers the typed text as an Integer.
        f.UserInputField.setText("42");
        click(f.OK);
        assertEquals(Integer.valueOf(42), d.result());
    }

    @Test
    public void listDialogAnswersTheValuesOfTheChosenItems() throws Throwable
    {
        Dialogs d = new Dialogs(new Callable<Object>() {
            public Object call() {
                // Labels and values are parallel vectors: choosing indices 0 and 2 ("One",
                // "Three") makes the dialog answer their values "1" and "3".
                return AgfSilverListDialog.showDialog(null, "Pick", new Vector(Arrays.asList("One", "Two", "Three")),
                                                      new Vector(Arrays.asList("1", "2", "3")), null, false);
            }
        });
        AgfSilverListDialog f = Dialogs.find(AgfSilverListDialog.class);
        f.List1.setSelectedIndices(new int[] { 0, 2 });
        click(f.OK);
        assertArrayEquals(new Object[] { "1", "3" }, (Object[]) d.result());
    }

    @Test
    public void editListAddsANameAndKeepsNoDuplicate() throws Throwable
    {
        Dialogs d = new Dialogs(new Callable<Object>() {
            public Object call() {
                return AgfEditList.showDialog(null, "Names:", "Names", new String[] { "alpha" }, "New", "Name:", "Edit", "Name:");
            }
        });
        final AgfEditList f = Dialogs.find(AgfEditList.class);
        for (String name : new String[] { "beta", "alpha" }) {
            // Add opens a modal text dialog, so it is clicked through later and the dialog is then
            // found.
            Dialogs.later(new Runnable() { public void run() { f.btnAdd.doClick(); } });
            AgfSilverTextDialog t = Dialogs.find(AgfSilverTextDialog.class);
            t.UserInputField.setText(name);
            click(t.OK);
            // The next Add must wait until this text dialog has closed.
            while (t.isShowing())
                Thread.sleep(20);
        }
        click(f.m_ok);
        // The list starts with "alpha"; "beta" is added, the second "alpha" is dropped as a
        // duplicate, and the list comes back in that order.
        assertArrayEquals(new String[] { "alpha", "beta" }, (String[]) d.result());
    }

    @Test
    public void choiceDialogAnswersTheOptionChosen() throws Throwable
    {
        final HashMap names = new HashMap();
        names.put("File", "Old.java");
        names.put("Class", "New");
        Dialogs d = new Dialogs(new Callable<Object>() {
            public Object call() { return PvfChoiceDlg.showDialog(null, "Rename?", "Rename", names); }
        });
        PvfChoiceDlg f = Dialogs.find(PvfChoiceDlg.class);
        // The label shows the value under the "Class" key, and choosing rename-class answers that
        // key.
        assertEquals("New", f.m_lblFileName.getText());
        f.m_radRenameClass.doClick();
        click(f.OK);
        assertEquals("Class", d.result());
    }

    @Test
    public void newURLDialogRefusesATakenURLAndGivesTheOthersToTheObject() throws Throwable
    {
        final Vector<String> changed = new Vector<String>();
        // A page with two URLs. Its check receives them with the webbase path "/sales/" in front
        // and reports "taken.html" as held by another page; changeURLs records what it is finally
        // given.
        final MultipleURLSupport page = new MultipleURLSupport() {
            public String[] getURLs() { return new String[] { "old.html", "taken.html" }; }
            public URL getWebbaseURL() {
                try { return new URL("http://127.0.0.1:1/sales/"); } catch (Exception e) { throw new AssertionError(e); }
            }
            public Vector okToChangeURLs(String[] urls) {
                Vector errs = new Vector();
                for (String u : urls)
                    if (u.equals("/sales/taken.html"))
                        errs.add(new String[] { u, "Pages/other" });
                return errs;
            }
            public void changeURLs(String[] urls) { changed.addAll(Arrays.asList(urls)); }
        };
        final PvfNewURLDlg f = new PvfNewURLDlg();
        // The dialog is initialised with the page before it is shown.
        f.init("URLs", null, page);
        Dialogs d = new Dialogs(new Callable<Object>() {
            public Object call() { return AgaDialog.showFormModally(null, f, "URLs"); }
        });
        Dialogs.find(PvfNewURLDlg.class);
        // The first OK finds the conflict and shows it in a text display dialog instead of
        // closing, and that dialog must be closed before the list can be edited.
        click(f.m_ok);
        AgfSilverTextDisplayDialog conflicts = Dialogs.find(AgfSilverTextDisplayDialog.class);
        click(conflicts.Close);
        while (conflicts.isShowing())
            Thread.sleep(20);
        // Removes "taken.html", at index 1, then adds "new.html" through the same text dialog used
        // by Add.
        f.URLDlg.m_URLList.select(1);
        f.URLDlg.btnRemove.doClick();
        Dialogs.later(new Runnable() { public void run() { f.URLDlg.btnAdd.doClick(); } });
        AgfSilverTextDialog t = Dialogs.find(AgfSilverTextDialog.class);
        t.UserInputField.setText("new.html");
        click(t.OK);
        while (t.isShowing())
            Thread.sleep(20);
        click(f.m_ok);
        // With no conflict left, OK closes the dialog: the result and the URLs passed to
        // changeURLs are both the bare names, in list order.
        assertArrayEquals(new String[] { "old.html", "new.html" }, (String[]) d.result());
        assertEquals(Arrays.asList("old.html", "new.html"), changed);
    }
}
