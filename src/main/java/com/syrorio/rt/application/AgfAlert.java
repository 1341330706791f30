package com.syrorio.rt.application;

import com.syrorio.rt.form.FormRsrc;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Alert boxes: messages, questions and errors, shown modally over an owner window (or over none
 * when the owner is null). Also holds the application's document display.
 */
public class AgfAlert
{
    private static AgiShowDocument s_showDocument;

    /**
     * @return the application's document display, or null
     */
    public static AgiShowDocument getShowDocumentInterface()
    {
        return s_showDocument;
    }

    /**
     * @param sd the application's document display
     */
    public static void setShowDocumentInterface(AgiShowDocument sd)
    {
        s_showDocument = sd;
    }

    /**
     * @param owner the window the alert is shown over, or null
     * @param msg the message
     */
    public static void showAlert(Component owner, String msg)
    {
        showAlert(owner, null, msg);
    }

    /**
     * @param owner the window the alert is shown over, or null
     * @param title the title, or null for the default
     * @param msg the message
     */
    public static void showAlert(Component owner, String title, String msg)
    {
        JOptionPane.showMessageDialog(owner, msg, titleOf(title, "OptionPane.messageDialogTitle"),
                                      JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * @param owner the window the question is shown over, or null
     * @param title the title, or null for the default
     * @param msg the question
     * @return true for OK
     */
    public static boolean showOKCancelAlert(Component owner, String title, String msg)
    {
        return JOptionPane.showConfirmDialog(owner, msg, titleOf(title, "OptionPane.titleText"),
                                             JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
    }

    /**
     * @param owner the window the question is shown over, or null
     * @param title the title, or null for the default
     * @param msg the question
     * @return true for Yes
     */
    public static boolean showYesNoAlert(Component owner, String title, String msg)
    {
        return JOptionPane.showConfirmDialog(owner, msg, titleOf(title, "OptionPane.titleText"),
                                             JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    /**
     * @param owner the window the question is shown over, or null
     * @param title the title, or null for the default
     * @param msg the question
     * @return TRUE for Yes, FALSE for No, null for Cancel or when the box is closed
     */
    public static Boolean showYesNoCancelAlert(Component owner, String title, String msg)
    {
        int r = JOptionPane.showConfirmDialog(owner, msg, titleOf(title, "OptionPane.titleText"),
                                              JOptionPane.YES_NO_CANCEL_OPTION);
        if (r == JOptionPane.YES_OPTION)
            return Boolean.TRUE;
        if (r == JOptionPane.NO_OPTION)
            return Boolean.FALSE;
        return null;
    }

    /**
     * @param owner the window the question is shown over, or null
     * @param title the title, or null for the default
     * @param msg the question
     * @return "y" for Yes, "a" for Yes to all, "n" for No, "x" for Cancel or when the box is closed
     */
    public static String showYesAllNoCancelAlert(Component owner, String title, String msg)
    {
        Object[] options = {
            UIManager.getString("OptionPane.yesButtonText"),
            FormRsrc.getIC().getString(5),
            UIManager.getString("OptionPane.noButtonText"),
            UIManager.getString("OptionPane.cancelButtonText")
        };
        int r = JOptionPane.showOptionDialog(owner, msg, titleOf(title, "OptionPane.titleText"),
                                             JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
                                             null, options, options[0]);
        return r >= 0 && r < 3 ? "yan".substring(r, r + 1) : "x";
    }

    /**
     * Reports an error.
     *
     * @param owner the window the report is shown over, or null
     * @param title the title, or null for the default
     * @param msg what was being done, or null; the error's own message follows it
     * @param th the error
     */
    public static void showException(Component owner, String title, String msg, Throwable th)
    {
        String text = th.getMessage() != null ? th.getMessage() : th.toString();
        if (msg != null)
            text = msg + "\n" + text;
        JOptionPane.showMessageDialog(owner, text, titleOf(title, "OptionPane.messageDialogTitle"),
                                      JOptionPane.ERROR_MESSAGE);
    }

    static void showError(Component owner, String title, String msg)
    {
        JOptionPane.showMessageDialog(owner, msg, titleOf(title, "OptionPane.messageDialogTitle"),
                                      JOptionPane.ERROR_MESSAGE);
    }

    private static String titleOf(String title, String key)
    {
        return title != null ? title : UIManager.getString(key);
    }
}
