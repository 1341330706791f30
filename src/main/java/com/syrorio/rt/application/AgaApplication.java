package com.syrorio.rt.application;

import com.syrorio.rt.util.AGC;
import com.syrorio.rts.adminclient.AgAdmin;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * The application: the subprograms running in this Java VM, each in its own frame. The first
 * one started is the master; its frame is the master frame. The application ends when its last
 * subprogram quits, or when a subprogram started as the only one quits.
 */
public class AgaApplication
{
    private static final AgaApplication s_app = new AgaApplication();
    private static AgfConsole s_console;

    private final Vector m_subprograms = new Vector();
    private final Hashtable m_windowMenus = new Hashtable();
    private AgsSubprogram m_current;
    private AgsSubprogram m_only;
    private boolean m_devFlag;
    private int m_environment;

    /**
     * Starts a subprogram; the application ends when its last subprogram quits.
     *
     * @param className the subprogram's class, an {@link AgsSubprogram} with a no-argument
     * constructor
     * @param args the command line; "+dev" sets {@link #useDevFlag()}
     * @param env the kind of program: 2 a standalone tool, 3 a designer
     */
    public static void main(String className, String[] args, int env)
    {
        main(className, args, env, false);
    }

    /**
     * Starts a subprogram.
     *
     * @param className the subprogram's class, an {@link AgsSubprogram} with a no-argument
     * constructor
     * @param args the command line; "+dev" sets {@link #useDevFlag()}; "-as_base64=" followed by a
     * login info (Base64 of "user:password") is the login the admin API calls send
     * @param env the kind of program: 2 a standalone tool, 3 a designer
     * @param only true when the subprogram is the whole application: when it quits, the
     * application ends
     */
    public static void main(final String className, final String[] args, final int env, final boolean only)
    {
        for (int i = 0; i < args.length; i++)
            if (args[i].equals("+dev"))
                s_app.m_devFlag = true;
            else if (args[i].toLowerCase().startsWith("-as_base64="))
                AgAdmin.setLoginInfo(args[i].substring("-as_base64=".length()));
        s_app.m_environment = env;
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run()
                {
                    try {
                        s_app.start(className, args, env, only);
                    } catch (Exception e) {
                        throw new StartFailure(e);
                    }
                }
            });
        } catch (Exception e) {
            Throwable t = e;
            if (t instanceof InvocationTargetException)
                t = t.getCause();
            if (t instanceof StartFailure)
                t = t.getCause();
            AGC.printStackTrace(t instanceof Exception ? (Exception)t : e);
            if (!GraphicsEnvironment.isHeadless())
                AgfAlert.showException(null, className, null, t);
            System.exit(1);
        }
    }

    private static class StartFailure extends RuntimeException
    {
        StartFailure(Exception cause)
        {
            super(cause);
        }
    }

    /**
     * @return the application
     */
    public static AgaApplication app()
    {
        return s_app;
    }

    private AgsSubprogram start(String className, String[] args, int env, boolean only) throws Exception
    {
        AgsSubprogram sub = (AgsSubprogram)Class.forName(className).newInstance();
        sub.setEnvironment(env);
        m_subprograms.addElement(sub);
        if (only)
            m_only = sub;
        sub.processArguments(args);
        Frame frame = sub.getFrame();
        sub.startSubprogram();
        sub.m_started = true;
        Menu windows = new Menu();
        MenuBar mb = sub.getMenuBar(windows);
        if (mb != null)
            frame.setMenuBar(mb);
        m_windowMenus.put(sub, windows);
        sub.updateTitle();
        updateWindowMenus();
        sub.showSubprogramFrame(frame);
        return sub;
    }

    /**
     * Fills every subprogram's window menu with the titles of the subprograms' frames.
     */
    private void updateWindowMenus()
    {
        for (Enumeration e = m_windowMenus.elements(); e.hasMoreElements();) {
            Menu menu = (Menu)e.nextElement();
            menu.removeAll();
            for (int i = 0; i < m_subprograms.size(); i++) {
                final AgsSubprogram sub = (AgsSubprogram)m_subprograms.elementAt(i);
                MenuItem item = new MenuItem(sub.getFrame().getTitle());
                item.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e)
                    {
                        showSubprog(sub);
                    }
                });
                menu.add(item);
            }
        }
    }

    /**
     * Starts another subprogram in this application.
     *
     * @param className the subprogram's class
     * @param args its command line
     * @throws Exception when it cannot start
     */
    public void launch(String className, String[] args) throws Exception
    {
        start(className, args, m_environment, false);
    }

    /**
     * Brings a subprogram's frame to the front.
     *
     * @param sub the subprogram, or null for the master
     */
    public void showSubprog(AgsSubprogram sub)
    {
        if (sub == null && !m_subprograms.isEmpty())
            sub = (AgsSubprogram)m_subprograms.firstElement();
        if (sub == null)
            return;
        Frame f = sub.getFrame();
        f.setVisible(true);
        f.setState(Frame.NORMAL);
        f.toFront();
    }

    /**
     * @return the master frame: the frame of the first subprogram; null before one runs
     */
    public static Frame getMasterFrame()
    {
        if (s_app.m_subprograms.isEmpty())
            return null;
        return ((AgsSubprogram)s_app.m_subprograms.firstElement()).getFrame();
    }

    /**
     * @return the subprogram whose frame was activated last, else the master; null before one runs
     */
    public static AgsSubprogram getCurrentSubprogram()
    {
        if (s_app.m_current != null)
            return s_app.m_current;
        return s_app.m_subprograms.isEmpty() ? null : (AgsSubprogram)s_app.m_subprograms.firstElement();
    }

    void subprogramActivated(AgsSubprogram sub)
    {
        m_current = sub;
    }

    void subprogramQuit(AgsSubprogram sub)
    {
        m_subprograms.removeElement(sub);
        m_windowMenus.remove(sub);
        updateWindowMenus();
        if (m_current == sub)
            m_current = null;
        if (sub == m_only || m_subprograms.isEmpty()) {
            sub.doMasterCleanup();
            System.exit(0);
        }
    }

    /**
     * Forgets the user and password that the admin API calls send, so that the next login asks
     * again.
     */
    public static void clearLoginInformation()
    {
        AgAdmin.setLogin(null, null);
    }

    /**
     * Shows or hides the application's console, which shows what the application writes to
     * System.out and System.err from the time it is first shown.
     *
     * @param show true to show it
     */
    public static synchronized void showConsole(boolean show)
    {
        if (s_console == null) {
            if (!show)
                return;
            s_console = new AgfConsole();
            PrintStream ps = s_console.init(null, null, null);
            System.setOut(new TeeStream(System.out, ps));
            System.setErr(new TeeStream(System.err, ps));
        }
        if (show)
            s_console.show();
        else
            s_console.setVisible(false);
    }

    private static class TeeStream extends PrintStream
    {
        private final PrintStream m_second;

        TeeStream(PrintStream first, PrintStream second)
        {
            super(first, true);
            m_second = second;
        }

        public void write(int b)
        {
            super.write(b);
            m_second.write(b);
        }

        public void write(byte[] buf, int off, int len)
        {
            super.write(buf, off, len);
            m_second.write(buf, off, len);
        }
    }

    /**
     * @return true when the application was started with "+dev" (programs it starts get it too)
     */
    public static boolean useDevFlag()
    {
        return s_app.m_devFlag;
    }

    /**
     * @param owner a component of the window the message is shown over, or null
     * @param msg the error message
     */
    public static void displayError(Component owner, String msg)
    {
        displayError(owner, (String)null, msg);
    }

    /**
     * @param owner a component of the window the message is shown over, or null
     * @param title the title, or null
     * @param msg the error message
     */
    public static void displayError(Component owner, String title, String msg)
    {
        AgfAlert.showError(owner, title, msg);
    }

    /**
     * @param owner a component of the window the message is shown over, or null
     * @param th the error
     * @param msg what was being done
     */
    public static void displayError(Component owner, Throwable th, String msg)
    {
        AgfAlert.showException(owner, null, msg, th);
    }

    /**
     * Lets the user choose a file.
     *
     * @param owner a component of the window the chooser is shown over, or null
     * @param title the chooser's title
     * @param initial the file chosen at first, or null
     * @param mustExist true to open an existing file, false to name a file to write
     * @return the file, or null when the user cancels
     */
    public static File showFileDialog(Component owner, String title, String initial, boolean mustExist)
    {
        JFileChooser fc = new JFileChooser();
        fc.setDialogTitle(title);
        if (initial != null && initial.length() > 0)
            fc.setSelectedFile(new File(initial));
        int r = mustExist ? fc.showOpenDialog(owner) : fc.showSaveDialog(owner);
        return r == JFileChooser.APPROVE_OPTION ? fc.getSelectedFile() : null;
    }
}
