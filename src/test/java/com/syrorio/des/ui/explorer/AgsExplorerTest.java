/*
 * Drives one running explorer through its GUI against a StubServer, checking menus, the server
 * list, login, the right pane, the inspector, the toolbar, the console and command states. start
 * points ag.prefs at a fresh temp directory and launches AgcIDE.main with -p and the server's
 * address on a thread of its own. It then closes the preferences dialog that appears and waits for
 * the explorer frame; stop shuts the server down and puts the old ag.prefs back. All tests share
 * that explorer and server, so most select the tree row they act on first. The helpers wrap their
 * Swing reads and writes in ExplorerHand.edt and find windows with ExplorerHand.window.
 */
package com.syrorio.des.ui.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rt.application.AgfConsole;
import com.syrorio.rt.atlas.AtCommandStateMgr;
import com.syrorio.rt.atlas.AtHelper;
import com.syrorio.rt.form.AgcButtonImage;
import com.syrorio.rt.form.AgcView;
import com.syrorio.rt.inspector.PropertyEditor;
import com.syrorio.rt.tview.TView;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.Preferences;
import com.syrorio.des.ui.guiwebbase.AgfSilverTextDialog;
import com.syrorio.des.ui.guiwebbase.GuiWebBaseResources;
import com.syrorio.stub.server.StubServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The explorer against the stand-in server, as a user drives it (needs a display: xvfb-run). One
 * explorer runs for all the tests, as in a program.
 */
public class AgsExplorerTest
{
    /**
     * Server the explorer talks to; it is built with port 0 and asked for its port after start.
     */
    private static StubServer s_server;
    /**
     * Value ag.prefs had before the tests, or null if it had none; stop uses it to restore or
     * clear the property.
     */
    private static String s_prefs;
    /**
     * Host and port of the running server, which is also the label its row carries in the
     * explorer's tree.
     */
    private static String s_host;
    /**
     * Set once start has seen the preferences dialog, so the first test can check that startup
     * showed it.
     */
    private static boolean s_prefsDialogShown;

    @BeforeClass
    public static void start() throws Exception
    {
        // One fresh temp directory holds both the preference file and the server's state, so runs
        // do not share either.
        File dir = Files.createTempDirectory("explorer").toFile();
        // Read before it is overwritten, so stop can restore it.
        s_prefs = System.getProperty("ag.prefs");
        System.setProperty("ag.prefs", new File(dir, "prefs").getPath());
        // The server keeps its state under the temp directory and reads data from
        // stubs/server-data.
        s_server = new StubServer(0, new File(dir, "state"), new File("stubs/server-data"));
        s_server.start();
        s_host = "localhost:" + s_server.getPort();
        // AgcIDE.main runs on a thread of its own, so start can go on to wait for the windows it
        // opens.
        new Thread(() -> AgcIDE.main(new String[] { "-p", s_host })).start();
        // -p opens the preferences before the window shows
        Window prefs = ExplorerHand.window(w -> w instanceof AgaDialog && ((AgaDialog)w).getShownComponent() instanceof PvfPreferences);
        s_prefsDialogShown = true;
        // Closing the dialog lets startup go on to show the explorer frame, which the next step
        // waits for.
        ExplorerHand.edt(() -> { ((AgaDialog)prefs).close(null); return null; });
        // Every test relies on AgsExplorer.explorer() being set and its frame showing before it
        // starts.
        ExplorerHand.waitFor(() -> AgsExplorer.explorer() != null && AgsExplorer.explorer().getFrame().isShowing());
    }

    @AfterClass
    public static void stop()
    {
        s_server.stop();
        // ag.prefs is cleared if it had no value before start, otherwise set back to that value.
        if (s_prefs == null)
            System.clearProperty("ag.prefs");
        else
            System.setProperty("ag.prefs", s_prefs);
    }

    @Test
    public void startShowsTheServersMenusAndPreferences() throws Exception
    {
        assertTrue(s_prefsDialogShown);
        // the splash closed when the first window opened
        for (Window w : Window.getWindows())
            assertFalse(w instanceof AgcIDE && w.isShowing());
        Frame f = AgsExplorer.explorer().getFrame();
        assertEquals("PvrResources#0", f.getTitle());
        assertEquals("333", f.getMenuBar().getMenu(0).getItem(0).getActionCommand());
        // The server given with -p appears exactly once among the top-level tree rows, and a plain
        // localhost row appears once as well.
        assertEquals(1, count(s_host));
        assertEquals(1, count("localhost"));
    }

    @Test
    public void addAndRemoveAServer() throws Exception
    {
        // Command 335 opens a text dialog; the host typed into it and confirmed with OK is added
        // as a server.
        command(335);
        AgaDialog d = (AgaDialog)ExplorerHand.window(w -> w instanceof AgaDialog && ((AgaDialog)w).getShownComponent() instanceof AgfSilverTextDialog);
        ExplorerHand.edt(() -> {
            AgfSilverTextDialog t = (AgfSilverTextDialog)d.getShownComponent();
            t.UserInputField.setText("otherhost:1");
            t.OK.doClick();
            return null;
        });
        // The row appears after OK is handled, so the test waits for the count instead of checking
        // it at once.
        ExplorerHand.waitFor(() -> count("otherhost:1") == 1);
        select("otherhost:1");
        // Command 115 on the selected server brings up a message box, answered with OK, after
        // which the row is gone.
        command(115);
        answer(JOptionPane.OK_OPTION);
        ExplorerHand.waitFor(() -> count("otherhost:1") == 0);
        // The removal must reach the EXPLORER preferences too: no SERVERS child may keep the Name
        // otherhost:1.
        AgMetaData servers = Preferences.getPreferences("EXPLORER").findChild("SERVERS", null, null);
        assertEquals(null, servers.findChild(null, "Name", "otherhost:1"));
    }

    @Test
    public void loginRefusesAWrongPasswordThenLogsInAndOut() throws Exception
    {
        select(s_host);
        command(344);
        // A wrong password yields a message box whose text starts with PvrResources#73, and
        // command 344 stays enabled afterwards.
        login("admin", "wrong");
        String msg = answer(JOptionPane.OK_OPTION);
        assertTrue(msg, msg.startsWith("PvrResources#73"));
        assertTrue(enabled(344));

        command(344);
        login("admin", "admin");
        // After a good login 345 becomes enabled and 344 disabled; command 345 swaps them back.
        ExplorerHand.waitFor(() -> enabled(345) && !enabled(344));
        command(345);
        ExplorerHand.waitFor(() -> enabled(344) && !enabled(345));
    }

    @Test
    public void rightPaneListsTheServersItemsAndRefreshReadsThemAgain() throws Exception
    {
        select(s_host, "sales");
        // With sales selected, the left cursor has six children, counted by walking from its first
        // child through its siblings.
        assertEquals(6, ExplorerHand.edt(() -> {
            DataCursor c = inside().getLeftCursor();
            int n = 0;
            for (boolean ok = c.gotoChildNT(); ok; ok = c.gotoNextNT())
                n++;
            return n;
        }).intValue());
        select(s_host, "sales", formsLabel());
        List<String> names = rightPaneNames();
        assertEquals("[frmCustomers, frmOrders]", names.toString());
        // rightPaneRow reads the view without its own edt wrapper, so it is called inside one
        // here.
        DataCursor row = ExplorerHand.edt(() -> rightPaneRow("frmOrders"));
        assertEquals("text/x-silver-metadata", row.getProperty("Content-Type"));
        // Last-Modified must be held as a Long on the row.
        assertTrue(row.getProperty("Last-Modified") instanceof Long);

        // The form is written to the server over HTTP, not through the explorer, so the right pane
        // only lists it after command 328.
        put("/sales/" + AGC.getFormsPath() + "frmNew", "{Form\n}\n");
        assertFalse(rightPaneNames().contains("frmNew"));
        command(328);
        ExplorerHand.waitFor(() -> rightPaneNames().contains("frmNew"));
    }

    @Test
    public void inspectorToolbarAndConsoles() throws Exception
    {
        select(s_host, "sales");
        // With a database selected, command 322 opens a PropertyEditor whose first content
        // component is a tab pane with two tabs.
        command(322);
        PropertyEditor ed = (PropertyEditor)ExplorerHand.window(w -> w instanceof PropertyEditor);
        assertEquals(2, ExplorerHand.edt(() -> ((JTabbedPane)ed.getContentPane().getComponent(0)).getTabCount()).intValue());

        PvfInside inside = inside();
        // Command 325 toggles the toolbar: the first call hides it and changes the menu label, the
        // second shows it again.
        command(325);
        assertTrue(inside.m_toolbarHider.isHidden());
        assertEquals("GuiWebBaseResources#62", menuItem(325).getLabel());
        command(325);
        assertFalse(inside.m_toolbarHider.isHidden());

        // Command 365 opens a console, and 365 stays disabled while that console is open.
        command(365);
        AgfConsole console = (AgfConsole)ExplorerHand.window(w -> w instanceof AgfConsole && w.isShowing());
        assertFalse(enabled(365));
        // Waits until the console's text area has received any text.
        ExplorerHand.waitFor(() -> text(console).length() > 0);
        // A WINDOW_CLOSING event closes the console as its close box would, after which 365 is
        // enabled again.
        ExplorerHand.edt(() -> { console.dispatchEvent(new java.awt.event.WindowEvent(console, java.awt.event.WindowEvent.WINDOW_CLOSING)); return null; });
        ExplorerHand.waitFor(() -> enabled(365));
    }

    @Test
    public void commandStatesFollowTheSelection() throws Exception
    {
        select(s_host);
        assertTrue(enabled(336) && enabled(115) && enabled(344));
        assertFalse(enabled(360) || enabled(346));
        // a database has no right pane: no build of selected items or of a folder
        select(s_host, "sales");
        assertTrue(enabled(362) && enabled(346));
        assertFalse(enabled(360) || enabled(361) || enabled(347));
        // The tables folder allows 362 but neither 360 nor 361; of the rows tried here, only the
        // forms folder enables 360 and 361.
        select(s_host, "sales", tablesLabel());
        assertFalse(enabled(360) || enabled(361));
        assertTrue(enabled(362));
        select(s_host, "sales", formsLabel());
        assertTrue(enabled(360) && enabled(361));
        // the menu bar shows the same states
        assertEquals(enabled(360), menuItem(360).isEnabled());
    }

    @Test
    public void commandsReachTheirHandlersFromMenuKeysAndPopups() throws Exception
    {
        select(s_host, "sales", formsLabel());
        // Each of four routes (menu item, F4 key, toolbar button, popup item) must open the
        // inspector; hiding it first means each wait only ends on an editor shown again.
        closeInspector();
        MenuItem inspect = menuItem(322);
        // The menu item gets an ActionEvent whose command string is 322, the same as its action
        // command.
        ExplorerHand.edt(() -> { inspect.dispatchEvent(new ActionEvent(inspect, ActionEvent.ACTION_PERFORMED, "322")); return null; });
        ExplorerHand.window(w -> w instanceof PropertyEditor && w.isShowing());

        closeInspector();
        // F4 is fed to preprocessKeyEvent with the PvfInside panel as source.
        ExplorerHand.edt(() -> AgsExplorer.explorer().preprocessKeyEvent(new KeyEvent(inside(), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F4, KeyEvent.CHAR_UNDEFINED)));
        ExplorerHand.window(w -> w instanceof PropertyEditor && w.isShowing());

        closeInspector();
        ExplorerHand.edt(() -> { toolbarButton(inside(), 322).doClick(); return null; });
        ExplorerHand.window(w -> w instanceof PropertyEditor && w.isShowing());

        closeInspector();
        AgcView view = ExplorerHand.edt(() -> inside().getRight().getTView());
        // The popup built for the right view with argument 1 must start with an item whose action
        // command is 322.
        PopupMenu popup = PvrResources.getPopupMenu(view, 1);
        MenuItem item = popup.getItem(0);
        assertEquals("322", item.getActionCommand());
        ExplorerHand.edt(() -> { item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, "322")); return null; });
        ExplorerHand.window(w -> w instanceof PropertyEditor && w.isShowing());
    }

    // ---- helpers ----

    private static String formsLabel()
    {
        // Text of resource 16, which select matches against tree labels.
        return GuiWebBaseResources.getString(16);
    }

    private static String tablesLabel()
    {
        // Text of resource 15, matched against tree labels the same way.
        return GuiWebBaseResources.getString(15);
    }

    private static PvfInside inside()
    {
        // Casts the explorer's first component to PvfInside, the panel whose getLeft and getRight
        // give the tree and the right pane.
        return (PvfInside)AgsExplorer.explorer().getComponent(0);
    }

    /**
     * Depth-first search of the component tree for an AgcButtonImage with the given command code;
     * null if none is found.
     */
    private static AgcButtonImage toolbarButton(Container c, int id)
    {
        for (Component k : c.getComponents()) {
            if (k instanceof AgcButtonImage && ((AgcButtonImage)k).getAtCommandCode() == id)
                return (AgcButtonImage)k;
            // When a child container holds the button, the search is run a second time to return
            // it, so that subtree is walked twice.
            if (k instanceof Container && toolbarButton((Container)k, id) != null)
                return toolbarButton((Container)k, id);
        }
        return null;
    }

    private static void command(int id) throws Exception
    {
        // The command is queued with invokeLater, and the empty edt task that follows makes the
        // caller wait until it has run.
        SwingUtilities.invokeLater(() -> AtHelper.fireAtCommand(id, null));
        ExplorerHand.edt(() -> null);
    }

    private static boolean enabled(int id) throws Exception
    {
        // A fresh AtCommandStateMgr is filled by the explorer on each call, so the answer reflects
        // the current selection.
        return ExplorerHand.edt(() -> {
            AtCommandStateMgr mgr = new AtCommandStateMgr();
            AgsExplorer.explorer().enableAtCommands(mgr);
            return mgr.isAtCommandEnabled(id);
        });
    }

    private static MenuItem menuItem(int id) throws Exception
    {
        // Searches each menu of the frame's menu bar for an item whose action command is the id as
        // a string; null if none matches.
        return ExplorerHand.edt(() -> {
            Frame f = AgsExplorer.explorer().getFrame();
            for (int i = 0; i < f.getMenuBar().getMenuCount(); i++) {
                MenuItem m = find(f.getMenuBar().getMenu(i), String.valueOf(id));
                if (m != null)
                    return m;
            }
            return null;
        });
    }

    private static MenuItem find(Menu menu, String cmd)
    {
        for (int i = 0; i < menu.getItemCount(); i++) {
            MenuItem m = menu.getItem(i);
            // Submenus are searched recursively, and a submenu's own action command is never
            // compared.
            MenuItem r = m instanceof Menu ? find((Menu)m, cmd) : cmd.equals(m.getActionCommand()) ? m : null;
            if (r != null)
                return r;
        }
        return null;
    }

    private static int count(String server) throws Exception
    {
        // Counts top-level tree rows whose _AgExplorerLabel equals the text, for example 1 after a
        // server is added and 0 after it is removed.
        return ExplorerHand.edt(() -> {
            DataCursor c = inside().getLeft().getTView().getRootDataCursor();
            int n = 0;
            for (boolean ok = c.gotoChildNT(); ok; ok = c.gotoNextNT())
                if (server.equals(c.getProperty("_AgExplorerLabel")))
                    n++;
            return n;
        });
    }

    /** Selects a row of the left tree by its labels from the top. */
    private static void select(String... labels) throws Exception
    {
        ExplorerHand.edt(() -> {
            TView tv = inside().getLeft().getTView();
            DataCursor c = tv.getRootDataCursor();
            for (int i = 0; i < labels.length; i++) {
                // Each label must be found among the children of the row matched for the label
                // before it; when the siblings run out, the assertion fails with the missing
                // label.
                assertTrue(c.gotoChildNT());
                while (!labels[i].equals(c.getProperty("_AgExplorerLabel")))
                    assertTrue(labels[i], c.gotoNextNT());
            }
            // The cursor rests on the row of the last label, which becomes the tree's selection.
            tv.setSelection(c);
            return null;
        });
    }

    private static List<String> rightPaneNames() throws Exception
    {
        // Collects the Name of each top-level row of the right pane's view, in view order.
        return ExplorerHand.edt(() -> {
            List<String> names = new ArrayList<String>();
            DataCursor c = inside().getRight().getTView().getTView().getRootDataCursor();
            for (boolean ok = c.gotoChildNT(); ok; ok = c.gotoNextNT())
                names.add((String)c.getProperty("Name"));
            return names;
        });
    }

    private static DataCursor rightPaneRow(String name)
    {
        // Returns the cursor left on the matching row, or null; unlike rightPaneNames it has no
        // edt wrapper, so callers provide one.
        DataCursor c = inside().getRight().getTView().getTView().getRootDataCursor();
        for (boolean ok = c.gotoChildNT(); ok; ok = c.gotoNextNT())
            if (name.equals(c.getProperty("Name")))
                return c;
        return null;
    }

    private static void closeInspector() throws Exception
    {
        // Hides every PropertyEditor window, so a later wait for a showing editor needs a new
        // open.
        ExplorerHand.edt(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof PropertyEditor)
                    w.setVisible(false);
            return null;
        });
    }

    private static void login(String user, String password) throws Exception
    {
        // String.valueOf turns a null dialog title into the text null, so the title check cannot
        // throw on it.
        Window w = ExplorerHand.window(x -> optionPane(x) != null && x.isShowing()
            && String.valueOf(((java.awt.Dialog)x).getTitle()).startsWith("Login"));
        ExplorerHand.edt(() -> {
            JOptionPane p = optionPane(w);
            // The user and password fields are taken to be components 1 and 3 of the pane's
            // message panel; setting the pane's value answers the dialog with OK.
            Container fields = (Container)p.getMessage();
            ((JTextField)fields.getComponent(1)).setText(user);
            ((JPasswordField)fields.getComponent(3)).setText(password);
            p.setValue(JOptionPane.OK_OPTION);
            return null;
        });
    }

    /** Answers the next message box and gives its message. */
    private static String answer(int value) throws Exception
    {
        Window w = ExplorerHand.window(x -> optionPane(x) != null && x.isShowing());
        return ExplorerHand.edt(() -> {
            JOptionPane p = optionPane(w);
            // The message is read before setValue answers the box.
            String msg = String.valueOf(p.getMessage());
            p.setValue(value);
            return msg;
        });
    }

    private static JOptionPane optionPane(Window w)
    {
        // Only a JDialog whose content pane starts with a JOptionPane counts; any other window
        // gives null, which lets the window predicates skip it.
        if (!(w instanceof javax.swing.JDialog))
            return null;
        Container c = ((javax.swing.JDialog)w).getContentPane();
        return c.getComponentCount() > 0 && c.getComponent(0) instanceof JOptionPane ? (JOptionPane)c.getComponent(0) : null;
    }

    private static String text(Container c)
    {
        // Depth-first search for the first JTextArea under the container; gives its text, or null
        // if there is none.
        for (Component k : c.getComponents()) {
            if (k instanceof JTextArea)
                return ((JTextArea)k).getText();
            if (k instanceof Container) {
                String t = text((Container)k);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    private static void put(String path, String body) throws Exception
    {
        // Writes straight to the server with an HTTP PUT and Basic authorization for admin:admin,
        // without going through the explorer.
        HttpURLConnection c = (HttpURLConnection)new URL("http://" + s_host + path).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("admin:admin".getBytes()));
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        // Any status of 300 or above fails the test.
        assertTrue(c.getResponseCode() < 300);
    }
}
