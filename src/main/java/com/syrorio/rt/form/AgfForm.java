package com.syrorio.rt.form;

import com.syrorio.rt.application.AgaApplication;
import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rt.application.AgsSubprogram;
import com.syrorio.rt.atlas.AtHelper;
import com.syrorio.rt.event.AgiPrivateListener;
import com.syrorio.rt.event.AgiPropertyValidationListener;
import com.syrorio.rt.event.AgoEvent;
import com.syrorio.rt.event.AgoPropertyChangeEvent;
import com.syrorio.rt.gui.PvIC;
import com.syrorio.rt.util.AgoApplicationException;
import com.syrorio.rt.util.AgoValidationException;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * A form: a panel of controls with a life cycle.
 * <p>
 * A form is created with its no-argument constructor and then initialized as a main form
 * ({@link #initAsMainForm}), a popup form ({@link #initAsPopupForm}) or a subform
 * ({@link #initAsSubform}). Initializing calls {@link #init()}, which builds the controls and
 * calls {@link #addControls()} (which calls {@link #addAllFormControls()}), and then
 * {@link #formLoaded()}. A form that builds its controls in its constructor (it calls
 * addControls() and formLoaded() itself) is not initialized again. {@link #formActivate()} is
 * called each time the window that holds the form is activated, and once when the form is added
 * to a window that is already active.
 * <p>
 * A popup form is shown in a dialog by its helpers ({@link #agDialog}); {@link #closeDialog}
 * closes that dialog and hands its argument to whoever showed it. Closing the dialog's window
 * calls {@link #windowClosing}, which closes it with null.
 */
public class AgfForm extends PvBaseContainer
    implements ActionListener, ItemListener, WindowListener, AgiPrivateListener
{
    /** Dialogs, messages and other forms. */
    public PvHelperDialog agDialog;
    /** Showing pages in a browser. */
    public PvHelperBrowser agBrowser;
    /** The window, its title and the wait cursor. */
    public PvHelperGeneral agGeneral;
    /** The form's data source. */
    public PvFormData agData;
    /** Validation of the values of the form's controls. */
    public PvFormDataMgr agDataMgr;

    private AgfForm m_parentForm;
    private AgsSubprogram m_subprogram;
    private Hashtable m_params;
    private Window m_topLevelWindow;
    private boolean m_controlsAdded;
    private Component[] m_tabOrder;
    private Component m_defaultButton;
    private Component m_cancelButton;
    private String m_helpInfo;
    private Vector m_privateListeners = new Vector();
    private Window m_activationWindow;

    private final WindowListener m_activator = new WindowAdapter() {
        public void windowActivated(WindowEvent e)
        {
            activate(AgfForm.this);
        }
    };

    /**
     * Creates a form with the default helpers.
     */
    public AgfForm()
    {
        agDialog = new PvHelperDialog(this);
        agBrowser = new PvHelperBrowser(this);
        agGeneral = new PvHelperGeneral(this);
        agData = new PvFormData();
        agDataMgr = new PvFormDataMgr(this);
        getActionMap().put("agDefaultButton", new PressAction(true));
        getActionMap().put("agCancelButton", new PressAction(false));
    }

    //
    // Life cycle
    //

    /**
     * Builds the form's controls; forms that are not built in their constructor override it.
     *
     * @throws Exception when the form cannot be built
     */
    public void init() throws Exception
    {
    }

    /**
     * Adds the form's controls, through {@link #addAllFormControls()}.
     */
    protected void addControls()
    {
        m_controlsAdded = true;
        addAllFormControls();
    }

    /**
     * Adds the form's controls and their listeners.
     */
    protected void addAllFormControls()
    {
    }

    /**
     * Joins the controls to the form's data; called by the forms themselves after addControls.
     */
    protected void addBindings()
    {
    }

    /**
     * Registers the controls whose values are computed from other controls; no control of these
     * forms is.
     */
    protected void addExpDependencies()
    {
    }

    /**
     * Called once the form is built and its parameters are set.
     */
    protected void formLoaded()
    {
    }

    /**
     * Called when the window that holds the form is activated.
     */
    protected void formActivate()
    {
    }

    /**
     * Initializes the form as the main form of a subprogram.
     *
     * @param ic the subprogram's resources
     * @param subprogram the subprogram whose frame holds the form
     * @param unused not used
     * @param codebase the subprogram's code base
     * @throws Exception when the form cannot be built
     */
    public void initAsMainForm(PvIC ic, AgsSubprogram subprogram, Object unused, String codebase) throws Exception
    {
        m_subprogram = subprogram;
        load();
    }

    /**
     * Initializes the form as a popup form, to be shown in a dialog.
     *
     * @param unused1 not used
     * @param parent the form that opens it
     * @param unused2 not used
     * @param params the parameters, read with {@link #getParameter}; may be null
     * @param unused3 not used
     * @param unused4 not used
     * @throws Exception when the form cannot be built
     */
    public void initAsPopupForm(Object unused1, AgfForm parent, Object unused2, Hashtable params,
                                Object unused3, Object unused4) throws Exception
    {
        m_parentForm = parent;
        m_params = params;
        load();
    }

    /**
     * Initializes the form as a subform, placed on another form.
     *
     * @param parent the form it is placed on
     * @param unused not used
     * @throws Exception when the form cannot be built
     */
    public void initAsSubform(AgfForm parent, Object unused) throws Exception
    {
        m_parentForm = parent;
        load();
    }

    private void load() throws Exception
    {
        // A form built in its constructor has already added its controls and run formLoaded.
        if (m_controlsAdded)
            return;
        init();
        formLoaded();
    }

    /**
     * Called when the form's program starts or resumes; forms that run something override it.
     */
    public void start()
    {
    }

    /**
     * Called when the form's program stops; forms that run something override it.
     */
    public void stop()
    {
    }

    /**
     * Closes the dialog that shows the form, if it is shown in one, with a null result.
     */
    public void close()
    {
        closeDialog(null);
    }

    /**
     * Closes the dialog that shows the form; whoever showed it gets the result. Does nothing when
     * the form is not shown in a dialog of its own.
     *
     * @param result the dialog's result; null stands for cancel
     */
    public void closeDialog(Object result)
    {
        AgaDialog.closeComponentDialog(this, result);
    }

    //
    // Where the form is
    //

    /**
     * @return the form that opened this one or that it is placed on, or null
     */
    public AgfForm getParentForm()
    {
        return m_parentForm;
    }

    /**
     * @return the form as a component
     */
    public Component getComponent()
    {
        return this;
    }

    /**
     * @param window the window that dialogs of this form are placed over
     */
    public void setTopLevelWindow(Window window)
    {
        m_topLevelWindow = window;
    }

    /**
     * @return the window that holds the form, else the one set by setTopLevelWindow, else the
     * form's frame
     */
    public Window getTopLevelWindow()
    {
        Window w = SwingUtilities.getWindowAncestor(this);
        if (w != null)
            return w;
        if (m_topLevelWindow != null)
            return m_topLevelWindow;
        return getFrame();
    }

    /**
     * @return the frame that holds the form (for a dialog, the frame that owns it), else the
     * frame of its subprogram or of its parent form, else the application's first frame
     */
    public Frame getFrame()
    {
        Window w = SwingUtilities.getWindowAncestor(this);
        if (w == null)
            w = m_topLevelWindow;
        while (w != null && !(w instanceof Frame))
            w = w.getOwner();
        if (w != null)
            return (Frame)w;
        if (m_subprogram != null)
            return m_subprogram.getFrame();
        if (m_parentForm != null)
            return m_parentForm.getFrame();
        return AgaApplication.getMasterFrame();
    }

    /**
     * Gives the form a new size and lets the dialog that shows it fit it.
     *
     * @param width the width
     * @param height the height
     */
    public void setLayoutSize(int width, int height)
    {
        setPreferredSize(new Dimension(width, height));
        setSize(width, height);
        Window w = SwingUtilities.getWindowAncestor(this);
        if (w instanceof AgaDialog && ((AgaDialog)w).getShownComponent() == this)
            w.pack();
    }

    //
    // Parameters
    //

    /**
     * @return the parameters the form was opened with, or null
     */
    public Hashtable getParameters()
    {
        return m_params;
    }

    /**
     * @param name a parameter's name
     * @return its value, or null
     */
    public Object getParameter(String name)
    {
        return m_params == null ? null : m_params.get(name);
    }

    /**
     * @param name a parameter's name
     * @return its value as a string, or null
     */
    public String getStringParameter(String name)
    {
        Object value = getParameter(name);
        return value == null ? null : value.toString();
    }

    //
    // Keyboard
    //

    /**
     * @param order the controls in the order the keyboard focus moves through them
     */
    public void setTabOrder(Component[] order)
    {
        m_tabOrder = order;
    }

    /**
     * Sets the tab order the form's author chose; see {@link #setTabOrder}.
     *
     * @param order the controls in tab order
     */
    public void setUserDefinedTabOrder(Component[] order)
    {
        setTabOrder(order);
    }

    public Component[] getTabOrder()
    {
        return m_tabOrder;
    }

    /**
     * @param button the control that the Enter key presses, or null for none
     */
    public void setDefaultButton(Component button)
    {
        m_defaultButton = button;
        bindKey(KeyEvent.VK_ENTER, button == null ? null : "agDefaultButton");
    }

    /**
     * @param button the control that the Escape key presses, or null for none
     */
    public void setCancelButton(Component button)
    {
        m_cancelButton = button;
        bindKey(KeyEvent.VK_ESCAPE, button == null ? null : "agCancelButton");
    }

    private void bindKey(int key, String action)
    {
        KeyStroke ks = KeyStroke.getKeyStroke(key, 0);
        if (action == null)
            getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).remove(ks);
        else
            getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ks, action);
    }

    /**
     * Presses the default or the cancel button: a Swing button is clicked, another control's
     * action listeners are called.
     */
    private class PressAction extends AbstractAction
    {
        private final boolean m_default;

        PressAction(boolean isDefault)
        {
            m_default = isDefault;
        }

        public void actionPerformed(ActionEvent e)
        {
            Component c = m_default ? m_defaultButton : m_cancelButton;
            if (c == null || !c.isEnabled() || !c.isShowing())
                return;
            if (c instanceof AbstractButton) {
                ((AbstractButton)c).doClick();
            } else if (c instanceof JComponent) {
                ActionListener[] ls = ((JComponent)c).getListeners(ActionListener.class);
                ActionEvent ev = new ActionEvent(c, ActionEvent.ACTION_PERFORMED, null);
                for (int i = 0; i < ls.length; i++)
                    ls[i].actionPerformed(ev);
            }
        }
    }

    //
    // Help
    //

    /**
     * @param info the form's help: the page shown when help is asked for on the form
     */
    public void setHelpInfo(String info)
    {
        m_helpInfo = info;
    }

    /**
     * @return the form's help, or null
     */
    public String getHelpInfo()
    {
        return m_helpInfo;
    }

    //
    // Events
    //

    /**
     * Hands a command to the form that holds this one, or to the subprogram when there is none.
     * Controls that carry a command code call this on their form.
     *
     * @param cmdid the command
     * @param arg its argument, or null
     */
    public void doAtCommand(int cmdid, Object arg)
    {
        AgfForm outer = (AgfForm)SwingUtilities.getAncestorOfClass(AgfForm.class, this);
        if (outer != null)
            outer.doAtCommand(cmdid, arg);
        else
            AtHelper.fireAtCommand(cmdid, arg);
    }

    /**
     * @param l a listener for the form's events
     */
    public void addAgiPrivateListener(AgiPrivateListener l)
    {
        if (!m_privateListeners.contains(l))
            m_privateListeners.addElement(l);
    }

    /**
     * Sends an event of this form to its listeners.
     *
     * @param id the event's id
     * @param arg its argument, or null
     */
    public void fireEvent(int id, Object arg)
    {
        firePrivateEvent(id, arg);
    }

    /**
     * Sends an event of this form to its listeners.
     *
     * @param id the event's id
     * @param arg its argument, or null
     * @return true when a listener received it
     */
    public boolean firePrivateEvent(int id, Object arg)
    {
        Object[] ls = m_privateListeners.toArray();
        AgoEvent evt = new AgoEvent(this, id, arg);
        for (int i = 0; i < ls.length; i++)
            ((AgiPrivateListener)ls[i]).privateEvent(evt);
        return ls.length > 0;
    }

    /**
     * Receives an event of a control or of another form; forms override it for the events they
     * handle.
     *
     * @param evt the event
     * @throws AgoApplicationException when the form cannot handle it
     */
    public void privateEvent(AgoEvent evt) throws AgoApplicationException
    {
    }

    public void actionPerformed(ActionEvent evt)
    {
    }

    public void itemStateChanged(ItemEvent evt)
    {
    }

    /**
     * Closing the window that shows the form closes its dialog with a null result.
     */
    public void windowClosing(WindowEvent evt)
    {
        closeDialog(null);
    }

    public void windowOpened(WindowEvent evt)
    {
    }

    public void windowClosed(WindowEvent evt)
    {
    }

    public void windowIconified(WindowEvent evt)
    {
    }

    public void windowDeiconified(WindowEvent evt)
    {
    }

    public void windowActivated(WindowEvent evt)
    {
    }

    public void windowDeactivated(WindowEvent evt)
    {
    }

    public void addNotify()
    {
        super.addNotify();
        Window w = SwingUtilities.getWindowAncestor(this);
        if (SwingUtilities.getAncestorOfClass(AgfForm.class, this) == null && w != null) {
            // The outermost form activates the forms of its window.
            m_activationWindow = w;
            w.addWindowListener(m_activator);
        }
        if (w != null && w.isActive())
            formActivate();
    }

    public void removeNotify()
    {
        if (m_activationWindow != null) {
            m_activationWindow.removeWindowListener(m_activator);
            m_activationWindow = null;
        }
        super.removeNotify();
    }

    private static void activate(Component c)
    {
        if (c instanceof AgfForm)
            ((AgfForm)c).formActivate();
        if (c instanceof Container) {
            Component[] comps = ((Container)c).getComponents();
            for (int i = 0; i < comps.length; i++)
                activate(comps[i]);
        }
    }

    /**
     * The data source of a form: an invisible control that holds the data mode.
     */
    public static class PvFormData extends JComponent
    {
        private int m_dataMode;

        /**
         * @param mode the data mode
         */
        public void setDataMode(int mode)
        {
            m_dataMode = mode;
        }
    }

    /**
     * Validation of control values. A control named with {@link #addValidationEvent} reports a
     * change of the named property as a bean property change (a text component's "Text" is
     * followed through its document: the user's edit counts when committed by Enter or focus
     * lost, a change made by code at once). The form, when it is an AgiPropertyValidationListener, gets
     * validationTest; when that throws, validationFailed (and the message, when the automatic
     * validation UI is on); else valueChanged. A change made while the user works a control
     * (during a mouse or key event) has change source 1, another 0, unless the control sends an
     * AgoPropertyChangeEvent of its own.
     */
    public static class PvFormDataMgr
    {
        private final AgfForm m_form;
        private boolean m_automaticUI;

        PvFormDataMgr(AgfForm form)
        {
            m_form = form;
        }

        /**
         * @param on true to tell the user when a value fails validation
         */
        public void setAutomaticValidationUI(boolean on)
        {
            m_automaticUI = on;
        }

        /**
         * Follows changes of a control's property.
         *
         * @param control the control
         * @param property the property, "Value" or "Text"
         */
        public void addValidationEvent(final Component control, final String property)
        {
            if ("Text".equals(property) && control instanceof JTextComponent) {
                // The user's edit (typed into the focused field) is told once committed (Enter in
                // a field, or focus lost); a change made by code, or by the handler told of the
                // commit, at once.
                final JTextComponent text = (JTextComponent)control;
                class Follower extends KeyAdapter implements DocumentListener, FocusListener
                {
                    boolean m_edited, m_committing;

                    public void insertUpdate(DocumentEvent e)
                    {
                        m_edited = !m_committing && text.isFocusOwner()
                            && EventQueue.getCurrentEvent() instanceof InputEvent;
                        if (!m_edited)
                            changed(new AgoPropertyChangeEvent(text, property, null, text.getText(), 0));
                    }

                    public void removeUpdate(DocumentEvent e)
                    {
                        insertUpdate(e);
                    }

                    public void changedUpdate(DocumentEvent e)
                    {
                    }

                    public void keyPressed(KeyEvent e)
                    {
                        if (e.getKeyCode() == KeyEvent.VK_ENTER && text instanceof javax.swing.JTextField)
                            commit();
                    }

                    public void focusGained(FocusEvent e)
                    {
                    }

                    public void focusLost(FocusEvent e)
                    {
                        if (!e.isTemporary())
                            commit();
                    }

                    void commit()
                    {
                        if (m_edited) {
                            m_edited = false;
                            m_committing = true;
                            try {
                                changed(new AgoPropertyChangeEvent(text, property, null, text.getText(), 1));
                            } finally {
                                m_committing = false;
                            }
                        }
                    }
                }
                Follower f = new Follower();
                text.getDocument().addDocumentListener(f);
                text.addKeyListener(f);
                text.addFocusListener(f);
            } else {
                control.addPropertyChangeListener(property, new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent e)
                    {
                        changed(e);
                    }
                });
            }
        }

        void changed(PropertyChangeEvent e)
        {
            if (!(m_form instanceof AgiPropertyValidationListener))
                return;
            AgiPropertyValidationListener l = (AgiPropertyValidationListener)m_form;
            AgoPropertyChangeEvent evt;
            if (e instanceof AgoPropertyChangeEvent) {
                evt = (AgoPropertyChangeEvent)e;
            } else {
                AWTEvent cur = EventQueue.getCurrentEvent();
                evt = new AgoPropertyChangeEvent(e.getSource(), e.getPropertyName(), e.getOldValue(),
                                                 e.getNewValue(), cur instanceof InputEvent ? 1 : 0);
            }
            try {
                l.validationTest(evt);
            } catch (AgoValidationException ve) {
                try {
                    l.validationFailed(evt);
                } catch (AgoValidationException ve2) {
                    ve = ve2;
                }
                if (m_automaticUI)
                    m_form.agDialog.displayError(ve);
                return;
            }
            l.valueChanged(evt);
        }
    }
}
