/*
 * Drives a running explorer through its AT commands to put databases under PVCS source control,
 * check forms in and out, read their history, undo and get them. Results are checked both in the
 * explorer's tree rows and by reading and writing the form files over HTTP on a StubServer. start
 * launches the server and one explorer for the whole class. Each step selects rows on the event
 * thread, fires a command, then waits for the dialogs it opens and answers them. Server state
 * carries over between tests, so underSourceControl skips its setup when the database is already
 * under source control.
 */
package com.syrorio.des.ui.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syrorio.des.impl.sourcecontrol.PvfHistoryDialog;
import com.syrorio.des.impl.sourcecontrol.PvfPVCSInfo;
import com.syrorio.des.impl.sourcecontrol.PvfSilverListDialog;
import com.syrorio.des.ui.guiwebbase.AgfSilverTextAreaDialog;
import com.syrorio.des.ui.guiwebbase.GuiWebBaseResources;
import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rt.atlas.AtCommandStateMgr;
import com.syrorio.rt.atlas.AtHelper;
import com.syrorio.rt.tview.TView;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rts.rtsutil.Host;
import com.syrorio.stub.server.StubServer;

import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Source control from the explorer's commands, with PVCS over its stand-in, against the stand-in
 * server (needs a display: xvfb-run). One explorer runs for all the tests.
 */
public class ExplorerSourceControlTest
{
    /**
     * Shared by every test: the server, its "localhost:port" name, and a temporary directory
     * holding prefs, server state, vcs.cfg and the archives.
     */
    private static StubServer s_server;
    private static String s_host;
    private static File s_dir;

    @BeforeClass
    public static void start() throws Exception
    {
        s_dir = Files.createTempDirectory("explorer").toFile();
        // Set before the explorer starts, so its preferences go to the temporary directory and not
        // to the user's own.
        System.setProperty("ag.prefs", new File(s_dir, "prefs").getPath());
        // Port 0 lets the server take a free port, so s_host can only be built after start, from
        // getPort.
        s_server = new StubServer(0, new File(s_dir, "state"), new File("stubs/server-data"));
        s_server.start();
        s_host = "localhost:" + s_server.getPort();
        // Registers basic credentials for the host before the explorer connects, so its requests
        // authenticate without a login prompt.
        Host.fromName(s_host).setLoginInfo(Base64.getEncoder().encodeToString("admin:admin".getBytes()));
        // The PVCS config file whose path is later typed into the PVCS info dialog; its VCSID is
        // the value the check-out test expects as CheckoutString.
        Files.write(new File(s_dir, "vcs.cfg").toPath(), "VCSID = alice\n".getBytes());
        new File(s_dir, "archives").mkdirs();
        // main runs on its own thread so the test thread stays free to find and answer the dialogs
        // it opens.
        new Thread(() -> AgsExplorer.main(new String[] { "-p", "-t", s_host })).start();
        // Waits for the preferences dialog the explorer shows and closes it; until it is gone the
        // explorer frame would not be waited for below.
        AgaDialog prefs = dialog(PvfPreferences.class);
        ExplorerHand.edt(() -> { prefs.close(null); return null; });
        // No test may start before the explorer frame is showing.
        ExplorerHand.waitFor(() -> AgsExplorer.explorer() != null && AgsExplorer.explorer().getFrame().isShowing());
    }

    @AfterClass
    public static void stop()
    {
        // Only the server is stopped; the explorer thread is left running.
        s_server.stop();
    }

    @Test
    public void putADatabaseUnderSourceControlAndTakeItOut() throws Exception
    {
        underSourceControl("master");
        // Command 347 asks two questions, each answered with OK in turn.
        command(347);
        answer(JOptionPane.OK_OPTION);
        answer(JOptionPane.OK_OPTION);
        // The command turns disabled once the database is no longer under source control, which is
        // the same test underSourceControl uses.
        ExplorerHand.waitFor(() -> !enabled(347));
        // Reads SC.meta from the first path segment of the forms path and checks it no longer
        // names the database.
        assertFalse(read(new URL("http://" + s_host + "/" + AGC.getFormsPath().split("/")[0] + "/SC.meta")).contains("master"));
    }

    @Test
    public void checkInAndOutShowInTheRightPaneAndHistoryGetsAVersion() throws Exception
    {
        // The server copy is kept so the later Get of the first version can be compared with it.
        URL form = form("frmOrders");
        String original = read(form);
        underSourceControl("sales");
        checkin("frmOrders", "first", "Checked In");
        sc("frmOrders", 353, "Checked Out");
        // The check-out records the VCSID from vcs.cfg on the row.
        assertEquals("alice", ExplorerHand.edt(() -> row("frmOrders").getProperty("CheckoutString")));
        // Changes the server copy so the second check-in makes a new version that differs from the
        // first.
        put(form, "{Form\n}\n");
        checkin("frmOrders", "second", "Checked In");

        selectRow("frmOrders");
        command(355);
        PvfHistoryDialog h = (PvfHistoryDialog)dialog(PvfHistoryDialog.class).getShownComponent();
        ExplorerHand.edt(() -> {
            DataCursor c = h.HistoryView.getRootDataCursor();
            // Moves to the first history row, then to the second, which must be the first
            // check-in, version 1.0.
            assertTrue(c.gotoChildNT() && c.gotoNextNT());
            assertEquals("1.0", c.getProperty("Version"));
            h.HistoryView.getTView().setSelection(c);
            // Get on that row writes the version 1.0 contents back to the server; the wait below
            // ends once the file matches the original again.
            h.Get.doClick();
            return null;
        });
        ExplorerHand.waitFor(() -> read(form).equals(original));
    }

    @Test
    public void undoAndGetRestoreTheServersCopy() throws Exception
    {
        URL form = form("frmCustomers");
        String latest = read(form);
        underSourceControl("sales");
        checkin("frmCustomers", "first", "Checked In");
        sc("frmCustomers", 353, "Checked Out");
        // Overwrites the form while checked out, so the undo below has something to restore.
        put(form, "{Form\n}\n");
        selectRow("frmCustomers");
        command(354);
        // Undo asks for confirmation; YES lets it discard the change and restore the server's
        // latest version.
        answer(JOptionPane.YES_OPTION);
        closeStatus("frmCustomers", "Checked In");
        assertEquals(latest, read(form));

        // a dated get of the selected items, as the advanced get offers it
        put(form, "{Form\n}\n");
        selectRow("frmCustomers");
        command(351);
        // The advanced get is accepted with the values it opens with.
        PvfGetAdvanced get = (PvfGetAdvanced)dialog(PvfGetAdvanced.class).getShownComponent();
        ExplorerHand.edt(() -> { get.OK.doClick(); return null; });
        closeStatus("frmCustomers", "Checked In");
        assertEquals(latest, read(form));

        put(form, "{Form\n}\n");
        // Fires command 350 without selecting the row again, relying on the selection left by the
        // advanced get.
        command(350);
        closeStatus("frmCustomers", "Checked In");
        assertEquals(latest, read(form));
    }

    /** Puts the database under source control with PVCS, unless it is, and shows its forms. */
    private static void underSourceControl(String db) throws Exception
    {
        // Selects the host node, then the database node below it.
        select(s_host, db);
        // Setup runs only when command 347 is disabled; several tests share "sales", so a second
        // call finds it already done.
        if (!enabled(347)) {
            command(346);
            PvfSilverListDialog list = (PvfSilverListDialog)dialog(PvfSilverListDialog.class).getShownComponent();
            // Takes the entry at index 1 of the provider list.
            ExplorerHand.edt(() -> { list.ListBox.select(1); list.OK.doClick(); return null; });
            PvfPVCSInfo info = (PvfPVCSInfo)dialog(PvfPVCSInfo.class).getShownComponent();
            ExplorerHand.edt(() -> {
                info.ConfigFile.setText(new File(s_dir, "vcs.cfg").getPath());
                info.ArchiveDir.setText(new File(s_dir, "archives").getPath());
                info.OK.doClick();
                return null;
            });
            // Waits for the setup to finish, seen as command 347 becoming enabled.
            ExplorerHand.waitFor(() -> enabled(347));
        }
        // Selects the node labelled by resource 16 below the database, so the right pane lists the
        // rows that row() searches.
        select(s_host, db, GuiWebBaseResources.getString(16));
    }

    private static URL form(String name) throws Exception
    {
        // Always builds a URL in the "sales" database, whichever database the test selected.
        return new URL("http://" + s_host + "/sales/" + AGC.getFormsPath() + name);
    }

    private static void checkin(String name, String comment, String status) throws Exception
    {
        selectRow(name);
        command(352);
        AgfSilverTextAreaDialog d = (AgfSilverTextAreaDialog)dialog(AgfSilverTextAreaDialog.class).getShownComponent();
        // The comment typed here becomes the check-in comment; closeStatus then waits for the row
        // to show the expected status.
        ExplorerHand.edt(() -> { d.UserInputField.setText(comment); d.OK.doClick(); return null; });
        closeStatus(name, status);
    }

    private static void sc(String name, int command, String status) throws Exception
    {
        selectRow(name);
        command(command);
        closeStatus(name, status);
    }

    /** Closes the status dialog when its command is done, then waits for the form's SC Status. */
    private static void closeStatus(String name, String status) throws Exception
    {
        PvSCStatusDialog d = (PvSCStatusDialog)dialog(PvSCStatusDialog.class).getShownComponent();
        // The cancel button reads "Close" only once the command has finished, so this wait blocks
        // until then.
        ExplorerHand.waitFor(() -> "Close".equals(ExplorerHand.edt(() -> d.cancel.getText())));
        // The dialog text is the assertion message, so a failure shows what the command reported.
        assertFalse(ExplorerHand.edt(() -> d.Text1.getText()), ExplorerHand.edt(() -> d.Text1.getText()).contains(PvrResources.getString(34)));
        ExplorerHand.edt(() -> { d.cancel.doClick(); return null; });
        // Waits for the row's SCStatus to reach the expected value, since the tree may refresh
        // after the dialog closes.
        ExplorerHand.waitFor(() -> status.equals(ExplorerHand.edt(() -> row(name).getProperty("SCStatus"))));
    }

    private static PvfInside inside()
    {
        // The explorer's first component is its inside panel, which holds the left and right
        // views.
        return (PvfInside)AgsExplorer.explorer().getComponent(0);
    }

    private static DataCursor row(String name)
    {
        // Scans only the first level of the right view; returns the cursor placed on the matching
        // row, or null if no row has that name.
        DataCursor c = inside().getRight().getTView().getTView().getRootDataCursor();
        for (boolean ok = c.gotoChildNT(); ok; ok = c.gotoNextNT())
            if (name.equals(c.getProperty("Name")))
                return c;
        return null;
    }

    private static void selectRow(String name) throws Exception
    {
        ExplorerHand.edt(() -> { inside().getRight().getTView().getTView().setSelection(row(name)); return null; });
    }

    private static void select(String... labels) throws Exception
    {
        ExplorerHand.edt(() -> {
            // Walks one tree level per label: goes down to the children, then steps through
            // siblings until one matches; the assertion fails with the label once the siblings run
            // out.
            TView tv = inside().getLeft().getTView();
            DataCursor c = tv.getRootDataCursor();
            for (String label : labels) {
                assertTrue(c.gotoChildNT());
                while (!label.equals(c.getProperty("_AgExplorerLabel")))
                    assertTrue(label, c.gotoNextNT());
            }
            tv.setSelection(c);
            return null;
        });
    }

    private static void command(int id) throws Exception
    {
        // Queued with invokeLater rather than run here, so a modal dialog the command opens does
        // not block the test thread.
        SwingUtilities.invokeLater(() -> AtHelper.fireAtCommand(id, null));
        ExplorerHand.edt(() -> null);
    }

    private static boolean enabled(int id) throws Exception
    {
        return ExplorerHand.edt(() -> {
            // A fresh state manager is filled by the explorer on each call, so the answer reflects
            // the current selection.
            AtCommandStateMgr mgr = new AtCommandStateMgr();
            AgsExplorer.explorer().enableAtCommands(mgr);
            return mgr.isAtCommandEnabled(id);
        });
    }

    private static AgaDialog dialog(Class<?> type) throws Exception
    {
        // Waits for an AgaDialog whose shown component is of the given type; callers cast its
        // component to that type.
        return (AgaDialog)ExplorerHand.window(w -> w instanceof AgaDialog && type.isInstance(((AgaDialog)w).getShownComponent()));
    }

    /** Answers the next message box. */
    private static void answer(int value) throws Exception
    {
        // Setting a JOptionPane's value closes a dialog built from it and hands that value back to
        // the code that showed it.
        Window w = ExplorerHand.window(x -> optionPane(x) != null);
        ExplorerHand.edt(() -> { optionPane(w).setValue(value); return null; });
    }

    private static JOptionPane optionPane(Window w)
    {
        if (!(w instanceof javax.swing.JDialog))
            return null;
        Container c = ((javax.swing.JDialog)w).getContentPane();
        // A window counts as a message box only when it is a JDialog whose first content component
        // is a JOptionPane.
        return c.getComponentCount() > 0 && c.getComponent(0) instanceof JOptionPane ? (JOptionPane)c.getComponent(0) : null;
    }

    private static String read(URL url) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies the response one byte at a time, then decodes all of it as UTF-8.
        try (InputStream in = connect(url, "GET").getInputStream()) {
            for (int b = in.read(); b >= 0; b = in.read())
                out.write(b);
        }
        return out.toString("UTF-8");
    }

    private static void put(URL url, String text) throws Exception
    {
        HttpURLConnection c = connect(url, "PUT");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(text.getBytes("UTF-8"));
        }
        // Reading the response code also completes the request; any code of 300 or above fails the
        // test.
        assertTrue(c.getResponseCode() < 300);
    }

    private static HttpURLConnection connect(URL url, String method) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection)url.openConnection();
        c.setRequestMethod(method);
        // Sends the same basic credentials that start registers for the explorer.
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("admin:admin".getBytes()));
        return c;
    }
}
