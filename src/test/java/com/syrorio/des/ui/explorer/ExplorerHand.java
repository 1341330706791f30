package com.syrorio.des.ui.explorer;

import static org.junit.Assert.assertTrue;

import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rt.atlas.AtCommandStateMgr;
import com.syrorio.rt.atlas.AtHelper;
import com.syrorio.rt.form.AgcButtonImage;
import com.syrorio.rt.form.AgcButtonImagePopup;
import com.syrorio.rt.form.AgcView;
import com.syrorio.rt.form.AgfWizard;
import com.syrorio.rt.form.FormRsrc;
import com.syrorio.rt.tview.TView;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.rts.adminclient.AgAdmin;
import com.syrorio.stub.server.StubServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The explorer started in the test's JVM against a stand-in server, as AgcIDE starts it, and a
 * hand that selects, fires commands, answers dialogs and reads the server back. Needs a display.
 */
final class ExplorerHand
{
    static StubServer s_server;
    static String s_host;
    static File s_dir;

    private ExplorerHand()
    {
    }

    /** Starts the stand-in server and the explorer on it (a first run: the preferences dialog first, closed). */
    static void start() throws Exception
    {
        s_dir = Files.createTempDirectory("explorer").toFile();
        System.setProperty("ag.prefs", new File(s_dir, "prefs").getPath());
        System.setProperty("ag.root", s_dir.getPath());
        // a fixed port, so that a restarted server answers where it did
        int port;
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            port = free.getLocalPort();
        }
        s_server = new StubServer(port, new File(s_dir, "state"), new File("stubs/server-data"));
        s_server.start();
        s_host = "localhost:" + s_server.getPort();
        new Thread(() -> AgcIDE.main(new String[] { "-SS_NOSPLASH", s_host })).start();
        Window prefs = window(w -> w instanceof AgaDialog && ((AgaDialog)w).getShownComponent() instanceof PvfPreferences);
        edt(() -> { ((AgaDialog)prefs).close(null); return null; });
        waitFor(() -> AgsExplorer.explorer() != null && AgsExplorer.explorer().getFrame().isShowing());
    }

    /** Logs in to the server through the File menu's Login. */
    static void login(String user, String password) throws Exception
    {
        select(s_host);
        command(344);
        Window w = window(x -> pane(x) != null && String.valueOf(((JDialog)x).getTitle()).startsWith("Login"));
        edt(() -> {
            Container fields = (Container)pane(w).getMessage();
            ((JTextField)fields.getComponent(1)).setText(user);
            ((JPasswordField)fields.getComponent(3)).setText(password);
            pane(w).setValue(JOptionPane.OK_OPTION);
            return null;
        });
        waitFor(() -> enabled(345));
    }

    static PvfInside inside()
    {
        return (PvfInside)AgsExplorer.explorer().getComponent(0);
    }

    /** Fires a command as the menu does, and waits until it has run (modal dialogs aside). */
    static void command(int id) throws Exception
    {
        SwingUtilities.invokeLater(() -> AtHelper.fireAtCommand(id, null));
        edt(() -> null);
    }

    static boolean enabled(int id) throws Exception
    {
        return edt(() -> {
            AtCommandStateMgr mgr = new AtCommandStateMgr();
            AgsExplorer.explorer().enableAtCommands(mgr);
            return mgr.isAtCommandEnabled(id);
        });
    }

    /** Selects a row of the left tree by its labels from the top. */
    static void select(String... labels) throws Exception
    {
        edt(() -> {
            TView tv = inside().getLeft().getTView();
            DataCursor c = tv.getRootDataCursor();
            for (int i = 0; i < labels.length; i++) {
                assertTrue(c.gotoChildNT());
                while (!labels[i].equals(c.getProperty("_AgExplorerLabel")))
                    assertTrue(labels[i], c.gotoNextNT());
            }
            tv.setSelection(c);
            return null;
        });
    }

    static AgcView rightView() throws Exception
    {
        return edt(() -> inside().getRight().getTView());
    }

    /** The names of the right pane's rows, the rows below expanded ones too. */
    static List<String> rightNames() throws Exception
    {
        return edt(() -> {
            List<String> names = new ArrayList<String>();
            rows(rightView().getTView().getRootDataCursor(), c -> names.add((String)c.getProperty("Name")));
            return names;
        });
    }

    /** Selects the right pane's rows of these names (top rows, or below expanded rows). */
    static void selectRows(String... names) throws Exception
    {
        edt(() -> {
            TView tv = rightView().getTView();
            Vector<DataCursor> sel = new Vector<DataCursor>();
            rows(tv.getRootDataCursor(), c -> {
                if (Arrays.asList(names).contains(c.getProperty("Name")))
                    sel.add(c.copyCursor());
            });
            assertTrue(Arrays.toString(names), sel.size() == names.length);
            tv.setSelection(sel);
            return null;
        });
    }

    /** Selects no row of the right pane. */
    static void selectNoRow() throws Exception
    {
        edt(() -> {
            rightView().getTView().clearSelection();
            return null;
        });
    }

    /** Expands a row of the right pane (a folder), among the top rows or below expanded ones. */
    static void expandRow(String name) throws Exception
    {
        edt(() -> {
            TView tv = rightView().getTView();
            Vector<DataCursor> found = new Vector<DataCursor>();
            rows(tv.getRootDataCursor(), c -> {
                if (name.equals(c.getProperty("Name")))
                    found.add(c.copyCursor());
            });
            tv.expand(found.firstElement());
            return null;
        });
    }

    private interface Row
    {
        void on(DataCursor c);
    }

    private static void rows(DataCursor parent, Row r)
    {
        DataCursor c = parent.copyCursor();
        for (boolean ok = c.gotoChildNT(); ok; ok = c.gotoNextNT()) {
            r.on(c);
            TView tv = inside().getRight().getTView().getTView();
            if (tv.isExpanded(c))
                rows(c, r);
        }
    }

    /** Chooses an entry of a popup button of the right pane's toolbar, by the entry's command. */
    static void toolbarPick(int button, int cmd) throws Exception
    {
        edt(() -> {
            for (AgcButtonImagePopup b : all(inside().getRight(), AgcButtonImagePopup.class))
                if (b.getIdentifier() == button)
                    b.doClick();
            return null;
        });
        TView tv = edt(() -> {
            for (Window w : Window.getWindows())
                for (JPopupMenu p : all(w, JPopupMenu.class))
                    if (p.isShowing())
                        return find(p, TView.class);
            return null;
        });
        edt(() -> {
            DataCursor c = tv.getRootDataCursor();
            for (boolean ok = c.gotoChildNT(); ok; ok = c.gotoNextNT())
                if (Integer.valueOf(cmd).equals(c.getProperty("Id")))
                    tv.setSelection(c);
            return null;
        });
        later(() -> tv.getScrollable().dispatchEvent(new KeyEvent(tv.getScrollable(), KeyEvent.KEY_PRESSED,
            System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')));
    }

    /** Pushes a button of the right pane's toolbar, by its identifier. */
    static void toolbarPush(int button) throws Exception
    {
        click(edt(() -> {
            for (AgcButtonImage b : all(inside().getRight(), AgcButtonImage.class))
                if (b.getIdentifier() == button && !(b instanceof AgcButtonImagePopup))
                    return b;
            return null;
        }));
    }

    /** Chooses a command of the right pane's popup menu (1 forms, views, pages and tables, 2 media, 3 agents). */
    static void popupCommand(int menu, int cmd) throws Exception
    {
        MenuItem item = edt(() -> {
            PopupMenu popup = PvrResources.getPopupMenu(rightView(), menu);
            for (int i = 0; i < popup.getItemCount(); i++)
                if (String.valueOf(cmd).equals(popup.getItem(i).getActionCommand()))
                    return popup.getItem(i);
            return null;
        });
        later(() -> item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, String.valueOf(cmd))));
        edt(() -> null);
    }

    /** Chooses files in the next file chooser. */
    static void chooseFiles(File... files) throws Exception
    {
        Window w = window(x -> x instanceof JDialog && find((JDialog)x, JFileChooser.class) != null);
        edt(() -> {
            JFileChooser fc = find((JDialog)w, JFileChooser.class);
            if (fc.isMultiSelectionEnabled())
                fc.setSelectedFiles(files);
            else
                fc.setSelectedFile(files[0]);
            fc.approveSelection();
            return null;
        });
    }

    /** Clicks a button later, as a user does (the click may open a modal dialog). */
    static void click(AbstractButton b) throws Exception
    {
        assertTrue(String.valueOf(b), edt(() -> b.isShowing() && b.isEnabled()));
        later(() -> b.doClick());
        edt(() -> null);
    }

    /** A wizard's button: 0 Cancel, 1 Back, 2 Next, 3 Finish. */
    static AbstractButton wizardButton(AgfWizard wizard, int id) throws Exception
    {
        return edt(() -> {
            for (JButton b : all(wizard, JButton.class))
                if (FormRsrc.getIC().getString(id).equals(b.getText()))
                    return b;
            return null;
        });
    }

    /** Answers the next message box and gives its message. */
    static String answer(Object value) throws Exception
    {
        Window w = window(x -> pane(x) != null);
        return edt(() -> {
            String msg = String.valueOf(pane(w).getMessage());
            pane(w).setValue(value);
            return msg;
        });
    }

    /** Answers the next message box with the option of that label. */
    static String choose(String label) throws Exception
    {
        Window w = window(x -> pane(x) != null);
        return edt(() -> {
            JOptionPane p = pane(w);
            for (Object o : p.getOptions())
                if (label.equals(o))
                    p.setValue(o);
            return String.valueOf(p.getMessage());
        });
    }

    static JOptionPane pane(Window w)
    {
        if (!(w instanceof JDialog))
            return null;
        Container c = ((JDialog)w).getContentPane();
        return c.getComponentCount() > 0 && c.getComponent(0) instanceof JOptionPane ? (JOptionPane)c.getComponent(0) : null;
    }

    /** The form shown by the next AgaDialog of that class. */
    static <T> T form(Class<T> cls) throws Exception
    {
        AgaDialog d = (AgaDialog)window(w -> w instanceof AgaDialog && cls.isInstance(((AgaDialog)w).getShownComponent()));
        return cls.cast(d.getShownComponent());
    }

    static <T> T find(Container c, Class<T> cls)
    {
        for (Component k : c.getComponents()) {
            if (cls.isInstance(k))
                return cls.cast(k);
            if (k instanceof Container && find((Container)k, cls) != null)
                return find((Container)k, cls);
        }
        return null;
    }

    static <T> List<T> all(Container c, Class<T> cls)
    {
        List<T> found = new ArrayList<T>();
        for (Component k : c.getComponents()) {
            if (cls.isInstance(k))
                found.add(cls.cast(k));
            if (k instanceof Container)
                found.addAll(all((Container)k, cls));
        }
        return found;
    }

    static AgiAdmServer admin()
    {
        return AgAdmin.getServer("http://admin:admin@" + s_host + "/");
    }

    /** Reads a path of the server as admin; null when absent. */
    static String get(String path) throws Exception
    {
        HttpURLConnection c = http("GET", path);
        if (c.getResponseCode() == 404)
            return null;
        assertTrue(path + ": " + c.getResponseCode(), c.getResponseCode() < 300);
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0;)
                b.write(buf, 0, n);
            return b.toString("UTF-8");
        }
    }

    /** Stores an object on the server as admin. */
    static void put(String path, byte[] body) throws Exception
    {
        HttpURLConnection c = http("PUT", path);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        assertTrue(path + ": " + c.getResponseCode(), c.getResponseCode() < 300);
    }

    private static HttpURLConnection http(String method, String path) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection)new URL("http://" + s_host + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("admin:admin".getBytes()));
        return c;
    }

    static <T> T edt(Callable<T> c) throws Exception
    {
        if (SwingUtilities.isEventDispatchThread())
            return c.call();
        Object[] r = new Object[2];
        SwingUtilities.invokeAndWait(() -> {
            try {
                r[0] = c.call();
            } catch (Throwable t) {
                r[1] = t;
            }
        });
        if (r[1] instanceof Error)
            throw (Error)r[1];
        if (r[1] != null)
            throw (Exception)r[1];
        @SuppressWarnings("unchecked")
        T t = (T)r[0];
        return t;
    }

    /** Runs on the event thread later, for actions that open modal dialogs. */
    static void later(Runnable r)
    {
        SwingUtilities.invokeLater(r);
    }

    interface Check
    {
        boolean ok() throws Exception;
    }

    interface WindowCheck
    {
        boolean ok(Window w);
    }

    static void waitFor(Check c) throws Exception
    {
        long end = System.currentTimeMillis() + 20000;
        while (!c.ok()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** Waits for a showing window that passes the check, newest first. */
    static Window window(WindowCheck c) throws Exception
    {
        Window[] found = new Window[1];
        waitFor(() -> edt(() -> {
            Window[] all = Window.getWindows();
            for (int i = all.length - 1; i >= 0 && found[0] == null; i--)
                if (all[i].isShowing() && c.ok(all[i]))
                    found[0] = all[i];
            return found[0] != null;
        }));
        return found[0];
    }
}
