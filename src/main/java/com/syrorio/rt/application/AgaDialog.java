package com.syrorio.rt.application;

import com.syrorio.rt.form.AgfForm;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.WindowListener;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * A dialog that shows one component, usually a form, and keeps the result it is closed with.
 * The dialog is sized to the component. A component that is a WindowListener gets the dialog's
 * window events and decides itself what closing the window does; another is closed with a null
 * result.
 */
public class AgaDialog extends JDialog
{
    private final Component m_component;
    private Object m_result;

    /**
     * Creates a dialog around a component.
     *
     * @param owner the window the dialog belongs to, or null
     * @param comp the component it shows
     * @param title the title
     * @param modal whether it blocks input to other windows while shown
     * @param resizable whether the user may resize it
     */
    public AgaDialog(Window owner, Component comp, String title, boolean modal, boolean resizable)
    {
        super(owner, title, modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
        m_component = comp;
        setResizable(resizable);
        Dimension size = comp.getSize();
        if (size.width <= 0 || size.height <= 0)
            size = comp.getPreferredSize();
        getContentPane().setLayout(new BorderLayout());
        getContentPane().setPreferredSize(size);
        getContentPane().add(comp, BorderLayout.CENTER);
        if (comp instanceof WindowListener) {
            setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            addWindowListener((WindowListener)comp);
        } else {
            setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        }
        pack();
    }

    /**
     * @return the component the dialog shows
     */
    public Component getShownComponent()
    {
        return m_component;
    }

    /**
     * @return the result the dialog was closed with; null while open or when cancelled
     */
    public Object getResult()
    {
        return m_result;
    }

    /**
     * Closes the dialog.
     *
     * @param result the result its opener gets
     */
    public void close(Object result)
    {
        // A closed (disposed) dialog keeps its result: forms close it once more on their way out
        // (closeDialog(x), then closeDialog(null)), which must not wipe what they answered.
        if (!isDisplayable())
            return;
        m_result = result;
        setVisible(false);
        dispose();
    }

    /**
     * Shows a form in a modal dialog and waits until it is closed.
     *
     * @param owner a component of the window the dialog belongs to, or null
     * @param form the form, built
     * @param title the title
     * @return what the form passed to closeDialog; null when it was cancelled or closed
     */
    public static Object showFormModally(Component owner, AgfForm form, String title)
    {
        return showComponentModally(owner, form, title);
    }

    /**
     * Shows a component in a modal dialog and waits until it is closed.
     *
     * @param owner a component of the window the dialog belongs to, or null
     * @param comp the component
     * @param title the title
     * @return the result the dialog was closed with (see {@link #closeComponentDialog})
     */
    public static Object showComponentModally(Component owner, Component comp, String title)
    {
        return showComponent(owner, comp, null, title, true, false, -1, -1).getResult();
    }

    /**
     * Shows a component in a dialog.
     *
     * @param owner a component of the window the dialog belongs to, or null
     * @param comp the component
     * @param unused not used
     * @param title the title
     * @param modal true waits until the dialog is closed
     * @param resizable whether the user may resize it
     * @param x left edge of the dialog on the screen, or -1 to centre it over its owner
     * @param y top edge, or -1
     * @return the dialog
     */
    public static AgaDialog showComponent(Component owner, Component comp, Object unused, String title,
                                          boolean modal, boolean resizable, int x, int y)
    {
        Window w = owner == null ? null
            : owner instanceof Window ? (Window)owner : SwingUtilities.getWindowAncestor(owner);
        AgaDialog d = new AgaDialog(w, comp, title, modal, resizable);
        if (x < 0 || y < 0)
            d.setLocationRelativeTo(w);
        else
            d.setLocation(x, y);
        d.setVisible(true);
        return d;
    }

    /**
     * Shows a component in a dialog.
     *
     * @see #showComponent(Component, Component, Object, String, boolean, boolean, int, int)
     * @param unused2 not used
     */
    public static AgaDialog showComponent(Component owner, Component comp, Object unused, String title,
                                          boolean modal, boolean resizable, int x, int y, Object unused2)
    {
        return showComponent(owner, comp, unused, title, modal, resizable, x, y);
    }

    /**
     * Closes the dialog that shows a component; does nothing when the component is not the one a
     * dialog of this kind shows.
     *
     * @param comp the component
     * @param result the result the dialog's opener gets
     */
    public static void closeComponentDialog(Component comp, Object result)
    {
        Window w = SwingUtilities.getWindowAncestor(comp);
        if (w instanceof AgaDialog && ((AgaDialog)w).m_component == comp)
            ((AgaDialog)w).close(result);
    }
}
