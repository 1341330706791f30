/*
 * Shows the program's usage text, built from resource strings, either in a modal Swing dialog or
 * on standard output. main joins the messages with ids from first_line up to, but not including,
 * last_line, each followed by a newline, then lets the arguments pick the output. The dialog path
 * ends the JVM with status 1 once the user closes it. All strings come through one resource
 * manager that getIC creates on first use.
 */
package com.syrorio.srvtools.smc.smclaunch;

import com.syrorio.rt.gui.MessagePanel;
import com.syrorio.rt.util.AgoRsrcMgr;

import java.awt.Font;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class SmcUsage {

    private static String ProgramName = "SMC";
    private static String MsgString = "";
    private static char NL = '\n';

    private static int first_line = 0;
    private static int last_line = 1;

    //  static array indexes
        public final static int UsageText1 = 0; // the name's value is same as the index

        private static AgoRsrcMgr m_IC;

        public static void main (String[] args) {
            // With the range 0 to 1, only message id 0 is read; MsgString is static, so a second
            // call to main would append the text again.
            for (int msgid = first_line; msgid < last_line; msgid++) {
                MsgString = MsgString + getString(msgid) + NL; // Output String
            }

            // BEGIN - Setup Dialog
            boolean dialog = true;
            for ( int i = 0; i < args.length; i++ )
                {
                // Either flag, matched exactly and case-sensitively, sends the text to the console
                // instead of a dialog.
                if ( "-as_noconsole".equals(args[i])  || "-ss_noconsole".equals(args[i])) {
                    dialog = false;
                    break;
                }
            }
            if (dialog) {
               displayUsageDialog();
            } else {
               System.out.println(MsgString);
            }
            // END - Setup Dialog
        }

        public static String getString(int id) {
                return getIC().getString(id);
        }

   // BEGIN - Usage Dialog
    public static void displayUsageDialog() {

        // If the system look and feel cannot be set, the error is dropped and the dialog uses the
        // default look.
        try {
            String laf = UIManager.getSystemLookAndFeelClassName();
            UIManager.setLookAndFeel(laf);
        } catch (Exception ex) {}

        Font f = new Font("Courier", Font.PLAIN, 12);
        MessagePanel msg = new MessagePanel(MsgString, f);

        JOptionPane pane = new JOptionPane(msg);

        JDialog dialog = pane.createDialog(null, ProgramName);

        // createDialog returns a modal dialog, so show blocks until the user closes it, and only
        // then does exit run.
        dialog.show();
        System.exit(1);
    }
    // END - Usage Dialog

        // Get function for Resources
    public static AgoRsrcMgr getIC() {
        if (null == m_IC) {
            m_IC = new AgoRsrcMgr("com/syrorio/srvtools/smc/smclaunch/", "SmcUsageRsrc%1.123"); // Resource file
         }
         return m_IC;
    }
}
