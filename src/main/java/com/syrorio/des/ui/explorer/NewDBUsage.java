/*
 * Builds the NewDB command-line usage text from a resource and shows it. main appends the resource
 * lines from first_line up to, but not including, last_line into MsgString, each followed by a
 * newline. It then either shows the text in a modal dialog, which ends the process with status 1,
 * or prints it when -ss_noconsole is passed.
 */
package com.syrorio.des.ui.explorer;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Displays the command-line usage text for NewDB
 */
public class NewDBUsage
{
    private static String ProgramName = "NewDB";
    /**
     * main appends to this static text, so the text grows with each call.
     */
    private static String MsgString = "";
    private static char NL = '\n';

	private static int first_line = 0;
	private static int last_line = 1;

    public static final int UsageText1                    = 0;

    private static com.syrorio.rt.util.AgoRsrcMgr m_IC;

    /**
     * Show useful info and dialog
     */
    public static void main(String[] args)
    {
        for (int i = first_line; i < last_line; i++) {
            MsgString = MsgString+getString(i)+NL;
        }

        boolean dialog = true;
        for (int i=0; i < args.length; i++) {
            // This is an exact, case-sensitive match.
            if ("-ss_noconsole".equals(args[i])) {
                dialog = false;
                break;
            }
        }
                
        if (dialog)
          displayUsageDialog();
        else
          System.out.println(MsgString);
    }

    public static String getString( int id )
    {
      return getIC().getString( id );
    }

    public static void displayUsageDialog()
    {
        try {
            // If the look and feel cannot be set, the dialog keeps the current one.
            String laf = javax.swing.UIManager.getSystemLookAndFeelClassName();
            javax.swing.UIManager.setLookAndFeel( laf );
        } catch ( Exception ex ) {
            // don't worry about it
        }
        // A fixed-width font keeps the columns of the usage text aligned.
        java.awt.Font f = new java.awt.Font( "Courier", java.awt.Font.PLAIN, 12 );
        com.syrorio.rt.gui.MessagePanel msg = new com.syrorio.rt.gui.MessagePanel( MsgString, f );
        JOptionPane pane = new JOptionPane( msg );
        JDialog dialog = pane.createDialog( null, ProgramName );
        // The dialog from createDialog is modal, so show blocks until it closes, and the exit
        // follows.
        dialog.show();
        System.exit(1);
    }

    public static com.syrorio.rt.util.AgoRsrcMgr getIC()
    {
        // Created on the first lookup and reused afterwards.
        if ( null == m_IC )
            m_IC = new com.syrorio.rt.util.AgoRsrcMgr( "com/syrorio/des/ui/explorer/", "NewDBUsage%1.123");
        return m_IC;
    }
}
