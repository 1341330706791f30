package com.syrorio.rt.application;

import com.syrorio.rt.atlas.AtCommandStateMgr;
import com.syrorio.rt.atlas.AtHelper;
import com.syrorio.rt.form.PvBaseContainer;
import com.syrorio.rt.util.AgiMessageDisplay;
import com.syrorio.rt.util.AgoCmdLine;
import com.syrorio.rt.util.AgoException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * A program that runs in its own frame under {@link AgaApplication}. The subprogram is the
 * panel that fills its frame; its primary component fills the subprogram.
 * <p>
 * AgaApplication starts it in this order: the no-argument constructor, {@link #processArguments},
 * {@link #startSubprogram} (the frame exists by then: {@link #getFrame()}), {@link #getMenuBar},
 * {@link #getTitle}, then {@link #showSubprogramFrame}. It gets its frame's window events and,
 * first of all, its key events ({@link #preprocessKeyEvent}). {@link #quit()} calls
 * {@link #doFinalCleanup()}, closes the frame and, when no other subprogram runs, calls
 * {@link #doMasterCleanup()} and ends the application.
 * <p>
 * It reports messages, errors and status to the user (AgiMessageDisplay, AgiStatusDisplay).
 * Commands ({@link #doAtCommand}) that no subclass handles: {@link #CMD_EXIT} quits,
 * {@link #CMD_ABOUT} shows the about box; both are always enabled.
 */
public abstract class AgsSubprogram extends PvBaseContainer implements WindowListener, AgiMessageDisplay
{
    /** The command that quits the subprogram. */
    public static final int CMD_EXIT = 126;
    /** The command that shows the about box. */
    public static final int CMD_ABOUT = 161;

    private AgaFrame m_frame;
    private Image m_iconImage;
    private int m_environment;
    private boolean m_quitting;
    boolean m_started;

    /**
     * Creates the subprogram; its frame is made when first asked for.
     */
    public AgsSubprogram()
    {
        setLayout(new BorderLayout());
        setTransparent(false);
    }

    /**
     * @param env the kind of program: 2 a standalone tool, 3 a designer
     */
    public void setEnvironment(int env)
    {
        m_environment = env;
    }

    /**
     * @return the kind of program set with setEnvironment
     */
    public int getEnvironment()
    {
        return m_environment;
    }

    /**
     * Reads the command line; called first.
     *
     * @param args the command line
     * @throws AgoException when the command line is wrong
     */
    public void processArguments(String[] args) throws AgoException
    {
    }

    /**
     * Builds the subprogram's contents; called after processArguments.
     *
     * @throws Exception when the subprogram cannot start
     */
    public void startSubprogram() throws Exception
    {
    }

    /**
     * @return true once the application has started the subprogram (its startSubprogram has
     *     returned); only a started subprogram is asked for its command states
     */
    public boolean isStarted()
    {
        return m_started;
    }

    /**
     * Parses a command line.
     *
     * @param args the command line
     * @param switches the letters of the program's switches, or null
     * @param extraSwitches the letters of the switches handed on whole, or null
     * @return the parsed command line
     */
    public AgoCmdLine getCmdLine(String[] args, String switches, String extraSwitches)
    {
        return AgoCmdLine.getCmdLine(args, switches, extraSwitches);
    }

    /**
     * @return the subprogram's frame, an {@link AgaFrame}
     */
    public Frame getFrame()
    {
        if (m_frame == null) {
            m_frame = new AgaFrame(this);
            if (m_iconImage != null)
                m_frame.setIconImage(m_iconImage);
        }
        return m_frame;
    }

    /**
     * Makes a component the one that fills the subprogram.
     *
     * @param comp the component
     */
    public void addPrimaryComponent(Component comp)
    {
        removeAll();
        add(comp, BorderLayout.CENTER);
        revalidate();
    }

    /**
     * @param image the frame's icon
     */
    public void setIconImage(Image image)
    {
        m_iconImage = image;
        if (m_frame != null)
            m_frame.setIconImage(image);
    }

    /**
     * @return the frame's title
     */
    public String getTitle()
    {
        return "";
    }

    /**
     * Gives the frame the title from {@link #getTitle()}.
     */
    public void updateTitle()
    {
        getFrame().setTitle(getTitle());
    }

    /**
     * @param windowMenu the menu of the application's windows, to place in the menu bar
     * @return the frame's menu bar, or null for none
     */
    public MenuBar getMenuBar(Menu windowMenu)
    {
        return null;
    }

    /**
     * @return true for a status bar at the bottom of the frame
     */
    protected boolean wantStatusBar()
    {
        return true;
    }

    /**
     * Sizes and shows the frame; called once the subprogram is started.
     *
     * @param frame the frame
     */
    protected void showSubprogramFrame(Frame frame)
    {
        AtHelper.sizeAndShowWindow(frame, null, null, false);
    }

    /**
     * Called when the subprogram starts or resumes.
     */
    public void start()
    {
    }

    /**
     * Called when the subprogram stops.
     */
    public void stop()
    {
    }

    /**
     * Sees a key event of the frame before its components do.
     *
     * @param e the event
     * @return true when the event is used up
     */
    public boolean preprocessKeyEvent(KeyEvent e)
    {
        return false;
    }

    /**
     * Carries out a command; subclasses handle theirs and pass the rest on.
     *
     * @param cmdid the command
     * @param arg its argument, or null
     */
    public void doAtCommand(int cmdid, Object arg)
    {
        if (cmdid == CMD_EXIT)
            quit();
        else if (cmdid == CMD_ABOUT)
            showAbout(getFrame());
    }

    /**
     * Sets which commands are enabled; subclasses add theirs and call this.
     *
     * @param statemgr the command states
     */
    public void enableAtCommands(AtCommandStateMgr statemgr)
    {
        statemgr.enableAtCommand(CMD_EXIT);
        statemgr.enableAtCommand(CMD_ABOUT);
    }

    /**
     * Shows the about box; subprograms that have one override it.
     *
     * @param parent the frame it is shown over
     */
    public void showAbout(Frame parent)
    {
    }

    /**
     * @return true when there are changes that are not saved
     */
    public boolean modifiedSinceSaved()
    {
        return false;
    }

    /**
     * @return the build of the program, from its jar's manifest; empty when it has none
     */
    public String getBuildNumberString()
    {
        Package p = getClass().getPackage();
        String v = p == null ? null : p.getImplementationVersion();
        return v == null ? "" : v;
    }

    /**
     * Ends the subprogram: {@link #doFinalCleanup()}, then the frame is closed; the application
     * ends with its last subprogram.
     */
    public void quit()
    {
        if (m_quitting)
            return;
        m_quitting = true;
        doFinalCleanup();
        if (m_frame != null)
            m_frame.dispose();
        AgaApplication.app().subprogramQuit(this);
    }

    /**
     * Releases what the subprogram holds; called by quit.
     */
    protected void doFinalCleanup()
    {
    }

    /**
     * Releases what the application holds; called when the last subprogram quits.
     */
    protected void doMasterCleanup()
    {
    }

    //
    // Messages
    //

    public void displayError(Throwable th)
    {
        AgfAlert.showException(m_frame, getTitle(), null, th);
    }

    public void displayError(Throwable th, String msg)
    {
        AgfAlert.showException(m_frame, getTitle(), msg, th);
    }

    /**
     * @param msg a message to show
     */
    public void displayMessage(String msg)
    {
        AgfAlert.showAlert(m_frame, getTitle(), msg);
    }

    public void displayStatus(String status)
    {
        if (m_frame != null)
            m_frame.setStatusText(status);
    }

    /**
     * Clears the status bar.
     */
    public void clearStatus()
    {
        displayStatus("");
    }

    //
    // Window events of the frame
    //

    public void windowOpened(WindowEvent e)
    {
    }

    /**
     * Closing the frame quits the subprogram.
     */
    public void windowClosing(WindowEvent e)
    {
        quit();
    }

    public void windowClosed(WindowEvent e)
    {
    }

    public void windowIconified(WindowEvent e)
    {
    }

    public void windowDeiconified(WindowEvent e)
    {
    }

    /**
     * Makes this the subprogram that commands go to and updates the command states.
     */
    public void windowActivated(WindowEvent e)
    {
        AgaApplication.app().subprogramActivated(this);
        AtCommandStateMgr.update(this);
    }

    public void windowDeactivated(WindowEvent e)
    {
    }
}
