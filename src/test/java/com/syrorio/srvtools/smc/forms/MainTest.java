/*
 * Drives the console's main form end to end in a real Swing frame against a stub server that each
 * test starts on a free port with its own state folder. The tests run on the JUnit thread and
 * touch Swing only through onEdt, so assertions made inside a callable still fail the test. Clicks
 * that open modal dialogs go through clickLater, and the test thread then waits for the dialog and
 * answers it. The kept server list lives in a props file under the application root; keep and load
 * write and read it, so tests can seed it before opening and check it afterwards.
 */
package com.syrorio.srvtools.smc.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.gui.PvIC;
import com.syrorio.rt.util.AgoUnrecoverableSystemException;
import com.syrorio.rts.adminapi.AgiAdmElement;
import com.syrorio.rts.adminapi.AgiAdmMailAccount;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.rts.adminclient.AgAdmin;
import com.syrorio.srvtools.smc.smclaunch.PvStandaloneHelperBrowser;
import com.syrorio.srvtools.smc.smclaunch.PvStandaloneHelperDialog;
import com.syrorio.srvtools.smc.smclaunch.PvStandaloneHelperGeneral;
import com.syrorio.srvtools.smc.util.NodeData;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SMCUserProfile;
import com.syrorio.stub.server.StubServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The console's main form against the stand-in server, one test per job, built as StandaloneRunner
 * builds it. Needs a display (xvfb-run).
 */
public class MainTest
{
    /**
     * Gives each test a fresh folder for both the application root and the server's state, so no
     * saved state carries over between tests.
     */
    @Rule
    public TemporaryFolder m_tmp = new TemporaryFolder();

    private StubServer m_server;
    private String m_address;
    private File m_props;
    private Main m_main;
    private JFrame m_frame;

    /**
     * Starts from a clean console: the props file is deleted, the server is seeded from the stubs
     * folder, stored admin credentials let the form connect without a prompt, and no server is
     * passed on the command line.
     */
    @Before
    public void setUp() throws Exception
    {
        // Set before the props path is resolved so that the path points into this test's folder.
        System.setProperty("ag.root", m_tmp.newFolder("root").getPath());
        m_props = new File(SMCConstants.getApplicationRoot(), "Resources" + File.separator + "smc.props");
        m_props.getParentFile().mkdirs();
        m_props.delete();
        // Port 0 makes the system pick a free port; the socket is closed at once so the stub
        // server can bind the same number.
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        m_server = new StubServer(port, m_tmp.newFolder("state"), new File("stubs/server-data"));
        m_server.start();
        m_address = "127.0.0.1:" + port;
        // Tests that need a login prompt or another user replace these credentials; tearDown
        // clears them again.
        AgAdmin.setLogin("admin", "admin");
        SMCUserProfile.setLoginNeeded(false);
        SMCUserProfile.setServerParm(null);
    }

    /**
     * Every window, including dialogs a failed test left open, is disposed on the event thread
     * before the server stops, so no form keeps polling a closed port.
     */
    @After
    public void tearDown() throws Exception
    {
        onEdt(new Callable<Object>() {
            public Object call()
            {
                for (Window w : Window.getWindows())
                    w.dispose();
                return null;
            }
        });
        m_server.stop();
        AgAdmin.setLogin(null, null);
    }

    /**
     * The kept cluster entry shows up under its cluster name, Cluster1, and the command-line
     * server under its address; topNodes sorts them, and the command-line server becomes the
     * selection with the General form showing.
     */
    @Test
    public void opensWithTheKeptServersAndTheOneOnTheCommandLine() throws Exception
    {
        keep(Main.CLUSTER_ENTRY + m_address);
        SMCUserProfile.setServerParm(m_address);
        open();
        assertEquals(Arrays.asList(m_address, "Cluster1"), topNodes());
        assertEquals(m_address, m_main.getCurrentServerNodeData().toString());
        assertEquals("com.syrorio.srvtools.smc.forms.General", m_main.rightPane.getCurrentFormName());
    }

    /**
     * Checks that an added server is written to server.names, survives reopening the form, and
     * that removing it after a Yes leaves server.names empty rather than dropping the key.
     */
    @Test
    public void addsAndRemovesServersKeptAcrossRestarts() throws Exception
    {
        open();
        clickLater(m_main.miAddServer);
        final AddServerDlg add = waitFor(AddServerDlg.class);
        onEdt(new Callable<Object>() {
            public Object call()
            {
                add.fldServer.setText(m_address);
                add.ibOK.doClick();
                return null;
            }
        });
        waitUntil(new Callable<Boolean>() {
            public Boolean call()
            {
                return topNodes().size() == 1;
            }
        });
        assertEquals(Collections.singletonList(m_address), topNodes());
        assertEquals(m_address, load().getProperty("server.names"));

        reopen();
        assertEquals(Collections.singletonList(m_address), topNodes());
        clickLater(m_main.miRemove);
        answer(JOptionPane.YES_OPTION);
        waitUntil(new Callable<Boolean>() {
            public Boolean call()
            {
                return topNodes().isEmpty();
            }
        });
        assertEquals("", load().getProperty("server.names"));
    }

    /**
     * With no stored credentials, opening prompts for a login; the wrong password is refused and
     * prompts again, and only the second answer lets build return, which sets m_main.
     */
    @Test
    public void logsInWhenTheServerRefuses() throws Exception
    {
        keep(m_address);
        AgAdmin.setLogin(null, null);
        openLater();
        login("admin", "wrong");
        login("admin", "admin");
        waitUntil(new Callable<Boolean>() {
            public Boolean call()
            {
                return m_main != null;
            }
        });
        assertNotNull(m_main.getCurrentServerNodeData());
        assertEquals(m_address, m_main.getCurrentServerNodeData().toString());
    }

    /**
     * Expanding row 0, the only kept server, loads its children from the server; the stub data
     * gives master before sales.
     */
    @Test
    public void expandingAServerShowsItsChildren() throws Exception
    {
        keep(m_address);
        open();
        assertEquals(Arrays.asList("master", "sales"), onEdt(new Callable<Object>() {
            public Object call()
            {
                m_main.treeServers.expandRow(0);
                DefaultMutableTreeNode server = (DefaultMutableTreeNode) m_main.treeServers.getPathForRow(0)
                    .getLastPathComponent();
                return Arrays.asList(server.getChildAt(0).toString(), server.getChildAt(1).toString());
            }
        }));
    }

    /**
     * Editing a General field marks the form as changed, so leaving it asks to save. Cancel keeps
     * General showing, while No drops the edit and moves on to SecurityGeneral.
     */
    @Test
    public void areaButtonsOpenOptionsAndAskToSaveChanges() throws Exception
    {
        keep(m_address);
        open();
        final General general = waitFor(General.class);
        onEdt(new Callable<Object>() {
            public Object call()
            {
                general.fldUserNameUnix.setText("nobody");
                general.fldUserNameUnix.postActionEvent();
                return null;
            }
        });
        clickLater(m_main.ibSecurity);
        answer(JOptionPane.CANCEL_OPTION);
        assertEquals("com.syrorio.srvtools.smc.forms.General", formName());
        clickLater(m_main.ibSecurity);
        answer(JOptionPane.NO_OPTION);
        assertEquals("com.syrorio.srvtools.smc.forms.SecurityGeneral", formName());
    }

    /**
     * The server stays readable for Developers, but the sales database is readable only by
     * Administrators. After expanding, row 0 is the server, row 1 master and row 2 sales. Logged
     * in as dev, the selection moves to sales, yet the third area button is disabled and no form
     * opens, which is reported as the string "null".
     */
    @Test
    public void refusesNodesTheUserMayNotRead() throws Exception
    {
        AgiAdmServer server = AgAdmin.getServer("http://admin:admin@" + m_address + "/");
        permit(server, "group(\"Administrators\") || group(\"Developers\")");
        permit((AgiAdmElement) server.getElement("sales", "Database", null), "group(\"Administrators\")");
        keep(m_address);
        AgAdmin.setLogin("dev", "dev");
        open();
        onEdt(new Callable<Object>() {
            public Object call()
            {
                m_main.treeServers.expandRow(0);
                m_main.treeServers.setSelectionRow(2);
                return null;
            }
        });
        assertEquals("sales", m_main.getCurrentServerNodeData().toString());
        assertFalse(m_main.rightPane.mainOptions.btnOption3.isEnabled());
        assertEquals("null", formName());
    }

    /**
     * A click on the about image closes the dialog, so find, which only looks at showing windows,
     * no longer returns it.
     */
    @Test
    public void showsAbout() throws Exception
    {
        open();
        clickLater(m_main.miAbout);
        final AboutDlg about = waitFor(AboutDlg.class);
        onEdt(new Callable<Object>() {
            public Object call()
            {
                about.mouseClicked(new MouseEvent(about.imgAbout, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
                return null;
            }
        });
        assertNull(find(AboutDlg.class));
    }

    /**
     * The restart counts as done once the server answers again with a later start time than
     * before.
     */
    @Test
    public void restartsTheSelectedServer() throws Exception
    {
        keep(m_address);
        open();
        final long started = AgAdmin.getServer("http://admin:admin@" + m_address + "/").getStatistics().getStartTime();
        clickLater(m_main.miRestartServer);
        final ServerStopRestartDlg dlg = waitFor(ServerStopRestartDlg.class);
        onEdt(new Callable<Object>() {
            public Object call()
            {
                dlg.btnOK.doClick();
                return null;
            }
        });
        waitUntil(new Callable<Boolean>() {
            public Boolean call()
            {
                // While the server is down, the admin call throws; that counts as not yet
                // restarted, and polling goes on.
                try {
                    // answering again, started anew
                    return AgAdmin.getServer("http://admin:admin@" + m_address + "/").getStatistics()
                        .getStartTime() > started;
                } catch (AgoUnrecoverableSystemException e) {
                    // restarting
                }
                return false;
            }
        });
    }

    /**
     * The new account goes in behind the seeded one. Both keep the default port 110, while the
     * mail option picked in the combo is saved for the new account only.
     */
    @Test
    public void classicMailAccountIsAddedAndSavedWithTheSeededOne() throws Exception
    {
        keep(m_address);
        open();
        clickLater(m_main.miClassic);
        final Classic classic = waitFor(Classic.class);
        onEdt(new Callable<Object>() {
            public Object call()
            {
                classic.btnNew.doClick();
                classic.fldUserName.setText("alice");
                classic.fldUserName.postActionEvent();
                classic.fldServer.setText("mail.example.org");
                classic.fldServer.postActionEvent();
                classic.cmbOption.setSelectedItem(Classic.MAILOPTION_AGOMAIL);
                return null;
            }
        });
        clickLater(classic.btnUpdate);
        final AgiAdmServer server = AgAdmin.getServer("http://admin:admin@" + m_address + "/");
        waitUntil(new Callable<Boolean>() {
            public Boolean call()
            {
                java.util.List<String> saved = new java.util.ArrayList<String>();
                for (Enumeration e = server.getMailAccounts(); e.hasMoreElements();) {
                    AgiAdmMailAccount a = (AgiAdmMailAccount) e.nextElement();
                    saved.add(a.getUserName() + "@" + a.getServerName() + ":" + a.getPort() + " " + a.getMailopt());
                }
                // Compares the accounts in the order the server enumerates them, as
                // user@server:port followed by the mail option.
                return saved.toString().equals("[server@localhost:110 JavaMail, alice@mail.example.org:110 AgoMail]");
            }
        });
    }

    /** The user switches the seeded mail account to IMAP and presses Update; the IMAP port is saved. */
    @Test
    public void classicMailAccountSwitchedToImapIsSavedWithTheImapPort() throws Exception
    {
        keep(m_address);
        open();
        clickLater(m_main.miClassic);
        final Classic classic = waitFor(Classic.class);
        onEdt(new Callable<Object>() {
            public Object call()
            {
                classic.cmbProtocol.setSelectedItem(Classic.PROTOCOL_IMAP4);
                return null;
            }
        });
        clickLater(classic.btnUpdate);
        final AgiAdmServer server = AgAdmin.getServer("http://admin:admin@" + m_address + "/");
        waitUntil(new Callable<Boolean>() {
            public Boolean call()
            {
                // The first account enumerated is the seeded one, the only one the form edits
                // here.
                return Classic.PROTOCOL_IMAP4.equals(
                    ((AgiAdmMailAccount) server.getMailAccounts().nextElement()).getProtocol());
            }
        });
        assertEquals(Classic.PORT_IMAP, ((AgiAdmMailAccount) server.getMailAccounts().nextElement()).getPort());
    }

    /** The user tabs through the seeded account's password and changes its server; the password stays. */
    @Test
    public void classicMailPasswordIsKeptWhenItsFieldIsTabbedThrough() throws Exception
    {
        keep(m_address);
        open();
        clickLater(m_main.miClassic);
        final Classic classic = waitFor(Classic.class);
        onEdt(new Callable<Object>() {
            public Object call()
            {
                classic.focusLost(new FocusEvent(classic.fldPassword, FocusEvent.FOCUS_LOST));
                classic.fldServer.setText("mail2.example.org");
                classic.fldServer.postActionEvent();
                return null;
            }
        });
        clickLater(classic.btnUpdate);
        final AgiAdmServer server = AgAdmin.getServer("http://admin:admin@" + m_address + "/");
        waitUntil(new Callable<Boolean>() {
            public Boolean call()
            {
                return "mail2.example.org".equals(
                    ((AgiAdmMailAccount) server.getMailAccounts().nextElement()).getServerName());
            }
        });
        // The password is checked in the server's state file under the state folder, where the
        // seeded entry must still hold its original value after the update.
        String state = new String(Files.readAllBytes(
            new File(new File(m_tmp.getRoot(), "state"), StubServer.STATE_FILE).toPath()), "UTF-8");
        assertTrue(state, state.contains("MailPassword = s:secret"));
    }

    /**
     * The indexing box on tab 1 starts cleared. Closing the window with a pending change asks to
     * save, and Yes writes the matching server property as true.
     */
    @Test
    public void classicSettingsAreReadAndSavedOnClosing() throws Exception
    {
        keep(m_address);
        open();
        clickLater(m_main.miClassic);
        final Classic classic = waitFor(Classic.class);
        onEdt(new Callable<Object>() {
            public Object call()
            {
                classic.tabClassic.setSelectedIndex(1);
                assertFalse(classic.chkDisableIndexing.isSelected());
                classic.chkDisableIndexing.doClick();
                Window w = SwingUtilities.getWindowAncestor(classic);
                w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
                return null;
            }
        });
        answer(JOptionPane.YES_OPTION);
        waitUntil(new Callable<Boolean>() {
            public Boolean call()
            {
                return Boolean.TRUE.equals(AgAdmin.getServer("http://admin:admin@" + m_address + "/")
                    .getProperty("com.syrorio.srv.fulltextsearch.noindexonsearch"));
            }
        });
    }

    /**
     * Clicking the licences menu item directly on the event thread shows the form without
     * blocking, so the same callable can find it. The stub data has two licences; removing the
     * first one after OK leaves one on the server.
     */
    @Test
    public void licencesAreShownAndRemoved() throws Exception
    {
        keep(m_address);
        open();
        final Licenses licenses = onEdt(new Callable<Licenses>() {
            public Licenses call()
            {
                m_main.miLicenses.doClick();
                Licenses l = find(Licenses.class);
                assertEquals(2, l.lbLicense.getModel().getSize());
                l.lbLicense.setSelectedIndex(0);
                return l;
            }
        });
        assertTrue(licenses.lblSerialNumber.getText().length() > 0);
        clickLater(licenses.btnRemove);
        answer(JOptionPane.OK_OPTION);
        waitUntil(new Callable<Boolean>() {
            public Boolean call()
            {
                return Collections.list(AgAdmin.getServer("http://admin:admin@" + m_address + "/").getLicenses())
                    .size() == 1;
            }
        });
    }

    @Test
    public void createsAClusterAndShowsIt() throws Exception
    {
        ((AgiAdmElement) AgAdmin.getServer("http://admin:admin@" + m_address + "/").getElement(null, "ClusterEnv", null))
            .delete();
        keep(m_address);
        open();
        clickLater(m_main.miCreateCluster);
        final ClusterWizardDlg wizard = waitFor(ClusterWizardDlg.class);
        onEdt(new Callable<Object>() {
            public Object call()
            {
                wizard.fldClusterName.setText("Cluster2");
                return null;
            }
        });
        clickLater(wizard.btnAdd);
        final AddServerDlg add = waitFor(AddServerDlg.class);
        onEdt(new Callable<Object>() {
            public Object call()
            {
                // Names the stub server by another spelling of the loopback address, with its
                // port.
                add.fldServer.setText("127.1:" + m_server.getPort());
                add.ibOK.doClick();
                wizard.fldCMHost.setText("cache1");
                wizard.fldCMPort.setValue(Integer.valueOf(54891));
                return null;
            }
        });
        // The dialog must be gone before finishing, or the wizard would finish without the added
        // server.
        waitUntilGone(add);
        // Finishing shows a message that needs OK, so it runs later on the event thread while the
        // test thread answers it.
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                try {
                    wizard.handleWizardFinish();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        answer(JOptionPane.OK_OPTION);
        waitUntil(new Callable<Boolean>() {
            public Boolean call()
            {
                return topNodes().contains("Cluster2");
            }
        });
        // The new cluster is kept as a cluster entry built from the added server's name.
        assertTrue(load().getProperty("server.names").contains(Main.CLUSTER_ENTRY + "127.1:" + m_server.getPort()));
    }

    /**
     * A second start hands its server to the running form through chooseServer, which selects that
     * server even when none was kept.
     */
    @Test
    public void aSecondStartChoosesItsServer() throws Exception
    {
        open();
        onEdt(new Callable<Object>() {
            public Object call()
            {
                m_main.chooseServer(m_address);
                return null;
            }
        });
        assertEquals(m_address, m_main.getCurrentServerNodeData().toString());
    }

    //
    // Helpers
    //

    private void keep(String names) throws Exception
    {
        // Replaces the whole props file, so only these names are kept; several names go in one
        // comma-free string exactly as given.
        Properties p = new Properties();
        p.setProperty("server.names", names);
        FileOutputStream out = new FileOutputStream(m_props);
        p.store(out, null);
        out.close();
    }

    private Properties load() throws Exception
    {
        Properties p = new Properties();
        java.io.FileInputStream in = new java.io.FileInputStream(m_props);
        p.load(in);
        in.close();
        return p;
    }

    /**
     * Reads the element's permission table, replaces only the read expression and saves, leaving
     * the other rights as they were.
     */
    private static void permit(AgiAdmElement element, String expression)
    {
        Hashtable perms = element.getPermissions(1);
        perms.put(com.syrorio.rts.acl.AgoPermission.READ, expression);
        element.setPermissions(perms);
        element.saveChanges();
    }

    /** Builds the main form as StandaloneRunner does and shows it in a frame. */
    private Main build() throws Exception
    {
        Main main = (Main) Class.forName("com.syrorio.srvtools.smc.forms.Main").newInstance();
        main.agDialog = new PvStandaloneHelperDialog(main);
        main.agBrowser = new PvStandaloneHelperBrowser(main);
        main.agGeneral = new PvStandaloneHelperGeneral(main);
        URL url = new URL("http://localhost");
        main.initAsMainForm(new PvIC(url), null, null, url.toString());
        JFrame frame = new JFrame();
        frame.getContentPane().add(main);
        frame.setSize(main.getSize());
        frame.setVisible(true);
        main.start();
        m_frame = frame;
        return main;
    }

    /**
     * Blocks until build returns, so it cannot be used when build waits for a login answer;
     * openLater covers that case.
     */
    private void open() throws Exception
    {
        m_main = onEdt(new Callable<Main>() {
            public Main call() throws Exception
            {
                return build();
            }
        });
    }

    /**
     * Queued rather than waited on, so the test thread stays free to answer the login prompts
     * shown during build; m_main stays null until build returns, and an exception is rethrown on
     * the event thread.
     */
    private void openLater()
    {
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                try {
                    m_main = build();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * Disposing the frame and building a new form shows that the server list is read back from the
     * props file and not held in memory.
     */
    private void reopen() throws Exception
    {
        onEdt(new Callable<Object>() {
            public Object call()
            {
                m_frame.dispose();
                return null;
            }
        });
        open();
    }

    /**
     * Returns the names of the tree root's children in sorted order, so assertions do not depend
     * on how the tree orders them.
     */
    private java.util.List<String> topNodes()
    {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) m_main.treeServers.getModel().getRoot();
        java.util.List<String> names = new java.util.ArrayList<String>();
        for (int i = 0; i < root.getChildCount(); i++)
            names.add(root.getChildAt(i).toString());
        Collections.sort(names);
        return names;
    }

    private String formName() throws Exception
    {
        return onEdt(new Callable<String>() {
            public String call()
            {
                return m_main.rightPane.getCurrentFormName();
            }
        });
    }

    /**
     * Fills the first text field in depth-first order with the user name, since JPasswordField
     * extends JTextField. The exact search finds the password field. Setting the pane's value
     * closes its dialog, and the method returns only once the pane no longer shows.
     */
    private void login(final String user, final String password) throws Exception
    {
        final JOptionPane pane = waitFor(JOptionPane.class);
        onEdt(new Callable<Object>() {
            public Object call()
            {
                ((JTextField) find(pane, JTextField.class, false)).setText(user);
                ((JPasswordField) find(pane, JPasswordField.class, true)).setText(password);
                pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
                return null;
            }
        });
        waitUntilGone(pane);
    }

    /**
     * Picks the option the way a button press would, by setting the value of the first showing
     * option pane, then waits for it to close.
     */
    private void answer(final int option) throws Exception
    {
        final JOptionPane pane = waitFor(JOptionPane.class);
        onEdt(new Callable<Object>() {
            public Object call()
            {
                pane.setValue(Integer.valueOf(option));
                return null;
            }
        });
        waitUntilGone(pane);
    }

    /**
     * The click may open a modal dialog, which would keep invokeAndWait from returning. Queuing
     * the click leaves the test thread free to find and answer the dialog.
     */
    private static void clickLater(final AbstractButton button)
    {
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                button.doClick();
            }
        });
    }

    /**
     * Slot 0 carries the result and slot 1 anything thrown, since the runnable cannot return
     * either. Errors, and with them failed assertions inside the callable, are rethrown as they
     * are, anything else as an Exception. A modal dialog runs its own event loop, so calls made
     * while one is open still get served.
     */
    private static <T> T onEdt(final Callable<T> c) throws Exception
    {
        final Object[] result = new Object[2];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                try {
                    result[0] = c.call();
                } catch (Throwable t) {
                    result[1] = t;
                }
            }
        });
        if (result[1] instanceof Error)
            throw (Error) result[1];
        if (result[1] != null)
            throw (Exception) result[1];
        return (T) result[0];
    }

    /**
     * Polls the condition on the event thread up to 200 times with 50 ms pauses, so it gives up
     * after about 10 seconds plus evaluation time.
     */
    private static void waitUntil(Callable<Boolean> c) throws Exception
    {
        for (int i = 0; i < 200; i++) {
            if (onEdt(c).booleanValue())
                return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    private static void waitUntilGone(final Component c) throws Exception
    {
        waitUntil(new Callable<Boolean>() {
            public Boolean call()
            {
                return !c.isShowing();
            }
        });
    }

    /**
     * The array carries the component found out of the anonymous callable, so the last successful
     * find is the one returned.
     */
    private static <T extends Component> T waitFor(final Class<T> type) throws Exception
    {
        final Object[] found = new Object[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call()
            {
                found[0] = find(type);
                return found[0] != null;
            }
        });
        return (T) found[0];
    }

    /** @return the showing component of the type in any window, or null */
    private static <T extends Component> T find(Class<T> type)
    {
        for (Window w : Window.getWindows()) {
            if (w.isShowing()) {
                Component c = find(w, type, false);
                if (c != null)
                    return (T) c;
            }
        }
        return null;
    }

    /**
     * Searches depth first, checking each child before its descendants. The exact match compares
     * the class alone and ignores whether the component is showing; otherwise any instance of the
     * type counts, but only if it is showing.
     */
    private static Component find(Container in, Class type, boolean exact)
    {
        for (Component c : in.getComponents()) {
            if (exact ? c.getClass() == type : type.isInstance(c) && c.isShowing())
                return c;
            if (c instanceof Container) {
                Component f = find((Container) c, type, exact);
                if (f != null)
                    return f;
            }
        }
        return null;
    }
}
