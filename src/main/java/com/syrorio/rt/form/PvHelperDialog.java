package com.syrorio.rt.form;

import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rt.application.AgfAlert;
import com.syrorio.rt.util.AgoSecurityException;
import com.syrorio.rt.util.AgoUnrecoverableSystemException;

import java.awt.Component;
import java.awt.SystemColor;
import java.io.IOException;
import java.util.Hashtable;

/**
 * A form's dialogs: messages, errors, and other forms opened from it. A form is named by its
 * class name, qualified or in the package of the form that opens it.
 */
public class PvHelperDialog
{
    private final AgfForm m_form;

    /**
     * @param form the form whose dialogs these are
     */
    public PvHelperDialog(AgfForm form)
    {
        m_form = form;
    }

    /**
     * Creates and initializes a form as a popup form of this helper's form.
     *
     * @param formspec the form's class name
     * @return the form
     * @throws AgoUnrecoverableSystemException when the form cannot be created or initialized
     * @throws AgoSecurityException not thrown here; a subclass may
     * @throws IOException not thrown here; a subclass may
     */
    public AgfForm getForm(String formspec)
        throws AgoUnrecoverableSystemException, AgoSecurityException, IOException
    {
        return getForm(formspec, null, null, null);
    }

    /**
     * Creates and initializes a form as a popup form of this helper's form.
     *
     * @param formspec the form's class name, qualified or in the package of this helper's form
     * @param query not used
     * @param orderby not used
     * @param params the form's parameters, or null
     * @return the form
     * @throws AgoUnrecoverableSystemException when the form cannot be created or initialized
     * @throws AgoSecurityException not thrown here; a subclass may
     * @throws IOException not thrown here; a subclass may
     */
    public AgfForm getForm(String formspec, String query, String orderby, Hashtable params)
        throws AgoUnrecoverableSystemException, AgoSecurityException, IOException
    {
        try {
            String name = formspec;
            if (name.indexOf('.') < 0) {
                String cls = m_form.getClass().getName();
                name = cls.substring(0, cls.lastIndexOf('.') + 1) + name;
            }
            AgfForm form = (AgfForm)Class.forName(name).newInstance();
            form.initAsPopupForm(null, m_form, null, params, null, null);
            return form;
        } catch (Exception e) {
            throw new AgoUnrecoverableSystemException(e, formspec);
        }
    }

    /**
     * Opens a form in a modal dialog over this helper's form and waits until it is closed.
     *
     * @param title the dialog's title
     * @param formspec the form's class name, as for {@link #getForm(String, String, String, Hashtable)}
     * @param params the form's parameters, or null
     * @return what the form passed to closeDialog; null when it was cancelled or closed
     * @throws AgoUnrecoverableSystemException when the form cannot be opened
     */
    public Object showFormDialog(String title, String formspec, Hashtable params)
    {
        AgfForm form;
        try {
            form = getForm(formspec, null, null, params);
        } catch (IOException e) {
            throw new AgoUnrecoverableSystemException(e, formspec);
        }
        return AgaDialog.showFormModally(m_form.getTopLevelWindow(), form, title);
    }

    /**
     * Shows a form in a dialog over this helper's form.
     *
     * @param title the dialog's title
     * @param form the form, initialized
     * @param mode 2 waits until the dialog is closed; any other value does not
     * @param resizable whether the user may resize the dialog
     * @param x left edge of the dialog, or 0 together with y to centre it
     * @param y top edge of the dialog
     */
    public void showForm(String title, AgfForm form, int mode, boolean resizable, int x, int y)
    {
        if (x == 0 && y == 0)
            x = y = -1;
        AgaDialog.showComponent(m_form.getTopLevelWindow(), form, null, title, mode == 2, resizable, x, y);
    }

    /**
     * Gives a dialog's button area and buttons the system's colours.
     *
     * @param area the area behind the buttons, or null
     * @param ok the OK button, or null
     * @param cancel the Cancel button, or null
     */
    public void setDialogSystemColors(Component area, Component ok, Component cancel)
    {
        Component[] comps = { area, ok, cancel };
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] != null) {
                comps[i].setBackground(SystemColor.control);
                comps[i].setForeground(SystemColor.controlText);
            }
        }
    }

    /**
     * @param msg a message to show
     */
    public void showMessage(String msg)
    {
        AgfAlert.showAlert(m_form.getTopLevelWindow(), msg);
    }

    /**
     * @param title the message's title
     * @param msg a message to show
     */
    public void showMessage(String title, String msg)
    {
        AgfAlert.showAlert(m_form.getTopLevelWindow(), title, msg);
    }

    /**
     * @param title the question's title
     * @param msg the question
     * @return true for OK
     */
    public boolean showMessageOKCancel(String title, String msg)
    {
        return AgfAlert.showOKCancelAlert(m_form.getTopLevelWindow(), title, msg);
    }

    /**
     * @param title the question's title
     * @param msg the question
     * @return true for Yes
     */
    public boolean showMessageYesNo(String title, String msg)
    {
        return AgfAlert.showYesNoAlert(m_form.getTopLevelWindow(), title, msg);
    }

    /**
     * @param title the question's title
     * @param msg the question
     * @return TRUE for Yes, FALSE for No, null for Cancel
     */
    public Boolean showMessageYesNoCancel(String title, String msg)
    {
        return AgfAlert.showYesNoCancelAlert(m_form.getTopLevelWindow(), title, msg);
    }

    /**
     * @param th an error to report
     */
    public void displayError(Throwable th)
    {
        AgfAlert.showException(m_form.getTopLevelWindow(), null, null, th);
    }

    /**
     * @param title the report's title
     * @param th an error to report
     */
    public void displayError(String title, Throwable th)
    {
        AgfAlert.showException(m_form.getTopLevelWindow(), title, null, th);
    }
}
