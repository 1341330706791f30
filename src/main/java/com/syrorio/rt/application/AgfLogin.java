package com.syrorio.rt.application;

import com.syrorio.rt.form.FormRsrc;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Asks the user for a user name and a password.
 */
public class AgfLogin
{
    /**
     * @param unused not used
     * @param owner a component of the window the dialog is shown over, or null
     * @param title the dialog's title
     * @param user the user name shown at first, or null
     * @return {user, password}, or null when the user cancels
     */
    public static String[] showDialog(Object unused, Component owner, String title, String user)
    {
        JTextField name = new JTextField(user == null ? "" : user, 20);
        JPasswordField password = new JPasswordField(20);
        JPanel p = new JPanel(new GridLayout(2, 2, 4, 4));
        p.add(new JLabel(FormRsrc.getIC().getString(6)));
        p.add(name);
        p.add(new JLabel(FormRsrc.getIC().getString(7)));
        p.add(password);
        int r = JOptionPane.showConfirmDialog(owner, p, title, JOptionPane.OK_CANCEL_OPTION,
                                              JOptionPane.PLAIN_MESSAGE);
        if (r != JOptionPane.OK_OPTION)
            return null;
        return new String[] { name.getText(), new String(password.getPassword()) };
    }
}
