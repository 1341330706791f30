package com.syrorio.srvtools.smc.forms;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.rts.adminclient.AgAdmin;
import com.syrorio.srvtools.smc.util.FormManager;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;
import com.syrorio.stub.server.StubServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The console as Launch joins it (Main with its right pane) against a stand-in server started in
 * the test, logged in as admin; and a hand that answers the dialogs the forms open, one step per
 * expected dialog. Needs a display (xvfb-run).
 */
class Console
{
    /** What to do with one dialog, on the event thread. */
    interface Step
    {
        void on(Window dialog) throws Exception;
    }

    final File m_dir;
    final StubServer m_stub;
    final Main m_main;
    private JFrame m_frame;
    private final LinkedList<Step> m_steps = new LinkedList<Step>();
    private final List<String> m_unexpected = new ArrayList<String>();
    private final Set<Window> m_seen = new java.util.HashSet<Window>();
    private final java.util.Map<Window, Long> m_shown = new java.util.HashMap<Window, Long>();
    private volatile boolean m_running = true;
    private int m_pending;

    Console() throws Exception
    {
        m_dir = Files.createTempDirectory("smc").toFile();
        System.setProperty("ag.root", m_dir.getPath());
        // The console keeps its root for the whole run: each console starts from a fresh smc.props.
        File props = new File(SMCConstants.getApplicationRoot(), "Resources" + File.separator + "smc.props");
        props.getParentFile().mkdirs();
        props.delete();
        m_stub = new StubServer(0, new File(m_dir, "state"), new File("stubs/server-data"));
        m_stub.start();
        AgAdmin.setLogin("admin", "admin");
        Thread hand = new Thread() {
            public void run()
            {
                while (m_running) {
                    try {
                        Thread.sleep(40);
                        SwingUtilities.invokeAndWait(new Runnable() {
                            public void run()
                            {
                                look();
                            }
                        });
                    } catch (Exception e) {
                        // the next look
                    }
                }
            }
        };
        hand.setDaemon(true);
        hand.start();
        final Main[] main = new Main[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                try {
                    main[0] = new Main();
                    main[0].initAsMainForm(null, null, null, null);
                    m_frame = new JFrame();
                    m_frame.getContentPane().add(main[0]);
                    m_frame.setSize(main[0].getSize());
                    m_frame.setVisible(true);
                    m_frame.toFront();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        m_main = main[0];
        for (int i = 0; i < 100 && !m_frame.isActive(); i++)
            Thread.sleep(50);
        choose("127.0.0.1:" + m_stub.getPort());
    }

    /** @return a connection of its own to the stand-in, to read back what the forms did. */
    AgiAdmServer server()
    {
        return AgAdmin.getServer("http://admin:admin@127.0.0.1:" + m_stub.getPort() + "/");
    }

    /** Expects one more dialog, handled by the step. */
    synchronized void expect(Step step)
    {
        m_steps.add(step);
        m_pending++;
    }

    /** Waits until every expected dialog came and its step ran (for dialogs that do not block). */
    void await() throws Exception
    {
        for (int i = 0; i < 600; i++) {
            synchronized (this) {
                if (m_pending == 0)
                    return;
            }
            Thread.sleep(50);
        }
        fail(m_pending + " expected dialog(s) did not come or did not finish");
    }

    /** Expects a message or question and answers it with the option (JOptionPane.OK_OPTION ...). */
    void answer(final int option, final String messageKey)
    {
        expect(new Step() {
            public void on(Window dialog)
            {
                String text = ((JDialog) dialog).getTitle() + ": " + pane(dialog).getMessage();
                if (messageKey != null && !text.contains(SmcResourceHandler.getString(messageKey)))
                    m_unexpected.add("expected " + messageKey + ", got " + text);
                pane(dialog).setValue(Integer.valueOf(option));
            }
        });
    }

    private synchronized void look()
    {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && !m_seen.contains(w) && activated(w)) {
                m_seen.add(w);
                final Window dialog = w;
                final Step step = m_steps.poll();
                if (step == null) {
                    JOptionPane p = pane(w);
                    m_unexpected.add(p != null ? String.valueOf(p.getMessage()) : w.toString());
                    dismiss(w);
                    continue;
                }
                SwingUtilities.invokeLater(new Runnable() {
                    public void run()
                    {
                        try {
                            step.on(dialog);
                        } catch (Throwable t) {
                            m_unexpected.add("step failed: " + t);
                            t.printStackTrace();
                            if (dialog.isShowing())
                                dismiss(dialog);
                        } finally {
                            synchronized (Console.this) {
                                m_pending--;
                            }
                        }
                    }
                });
            }
        }
    }

    /** Closes a dialog as its window's close box does. */
    static void dismiss(Window dialog)
    {
        JOptionPane p = pane(dialog);
        if (p != null)
            p.setValue(Integer.valueOf(JOptionPane.CLOSED_OPTION));
        else if (dialog instanceof AgaDialog)
            ((AgaDialog) dialog).close(null);
        else
            dialog.dispose();
    }

    /** @return whether the user could use the dialog: it is active (or has shown for a while). */
    private boolean activated(Window w)
    {
        if (w.isActive())
            return true;
        Long since = m_shown.get(w);
        if (since == null)
            m_shown.put(w, since = Long.valueOf(System.currentTimeMillis()));
        return System.currentTimeMillis() - since.longValue() > 3000;
    }

    /** @return the option pane of a message dialog, or null. */
    static JOptionPane pane(Window dialog)
    {
        return find((Container) dialog, JOptionPane.class);
    }

    /** @return the form a dialog shows. */
    @SuppressWarnings("unchecked")
    static <T> T form(Window dialog)
    {
        return (T) ((AgaDialog) dialog).getShownComponent();
    }

    /** @return the first component of the class in the container, depth first. */
    @SuppressWarnings("unchecked")
    static <T> T find(Container c, Class<T> cls)
    {
        for (Component k : c.getComponents()) {
            if (cls.isInstance(k))
                return (T) k;
            if (k instanceof Container) {
                T t = find((Container) k, cls);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    /** Runs on the event thread; a modal dialog it opens is answered by the expected steps. */
    void edt(final Step action) throws Exception
    {
        final Throwable[] failure = new Throwable[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                try {
                    action.on(null);
                } catch (Throwable t) {
                    failure[0] = t;
                }
            }
        });
        if (failure[0] instanceof Exception)
            throw (Exception) failure[0];
        if (failure[0] != null)
            throw (Error) failure[0];
    }

    /** Clicks a button on the event thread. */
    void click(final AbstractButton button) throws Exception
    {
        edt(new Step() {
            public void on(Window w)
            {
                button.doClick(0);
            }
        });
    }

    /**
     * Types into a field as the user does: it takes the focus and gets key events through the event
     * queue; a '\n' presses Enter. Does not wait for the keys to arrive.
     */
    void type(final javax.swing.text.JTextComponent field, String keys) throws Exception
    {
        for (int i = 0; i < 100 && !field.isFocusOwner(); i++) {
            edt(w -> {
                m_frame.toFront(); // after a dialog, xvfb gives the frame no focus back
                field.requestFocus();
            });
            Thread.sleep(30);
        }
        java.awt.EventQueue queue = java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue();
        for (char c : keys.toCharArray())
            queue.postEvent(new java.awt.event.KeyEvent(field, c == '\n' ? java.awt.event.KeyEvent.KEY_PRESSED
                : java.awt.event.KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
                c == '\n' ? java.awt.event.KeyEvent.VK_ENTER : java.awt.event.KeyEvent.VK_UNDEFINED, c));
    }

    /** Selects another entry of Main's tree, as a second start of the console with its name does. */
    void choose(final String entry) throws Exception
    {
        edt(new Step() {
            public void on(Window w)
            {
                m_main.chooseServer(entry);
            }
        });
    }

    /**
     * Selects a node below the selected top entry of Main's tree, expanding the nodes on the way as
     * the user does.
     *
     * @param names the texts of the nodes below the top entry
     */
    void select(final String... names) throws Exception
    {
        edt(new Step() {
            public void on(Window w)
            {
                javax.swing.JTree tree = m_main.treeServers;
                javax.swing.tree.TreePath path = tree.getSelectionPath();
                path = new javax.swing.tree.TreePath(new Object[] {path.getPathComponent(0), path.getPathComponent(1)});
                for (String name : names) {
                    tree.expandPath(path);
                    javax.swing.tree.TreeNode node = (javax.swing.tree.TreeNode) path.getLastPathComponent();
                    javax.swing.tree.TreeNode next = null;
                    for (int i = 0; i < node.getChildCount() && next == null; i++)
                        if (node.getChildAt(i).toString().equals(name))
                            next = node.getChildAt(i);
                    assertTrue("no node " + name + " below " + node, next != null);
                    path = path.pathByAddingChild(next);
                }
                tree.setSelectionPath(path);
            }
        });
    }

    /**
     * Chooses an area button of Main and then an option of the right pane, as the user does.
     *
     * @return the form the right pane opened
     */
    @SuppressWarnings("unchecked")
    <T extends AgfForm> T open(final String area, final String optionKey) throws Exception
    {
        final Object[] form = new Object[1];
        edt(new Step() {
            public void on(Window w)
            {
                AbstractButton b = area.equals("Security") ? m_main.ibSecurity : area.equals("Monitor")
                    ? m_main.ibMonitor : area.equals("Deployment") ? m_main.ibDeployment : m_main.ibConfig;
                b.doClick(0);
                m_main.rightPane.optionSelected(SmcResourceHandler.getString(optionKey));
                for (Component c : m_main.rightPane.getComponents())
                    if (c instanceof FormManager && c != m_main.rightPane.mainOptions)
                        form[0] = c;
            }
        });
        assertTrue(optionKey + " opened no form", form[0] != null);
        return (T) form[0];
    }

    /** Stops the server and fails when a dialog came that no step expected, or a step was left. */
    void close() throws Exception
    {
        Thread.sleep(100);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                m_main.rightPane.removeForm(false);
                m_frame.dispose();
            }
        });
        Thread.sleep(200);
        m_running = false;
        m_stub.stop();
        synchronized (this) {
            if (!m_unexpected.isEmpty())
                fail("unexpected dialogs: " + m_unexpected);
            if (!m_steps.isEmpty())
                fail(m_steps.size() + " expected dialog(s) did not come");
        }
    }
}
