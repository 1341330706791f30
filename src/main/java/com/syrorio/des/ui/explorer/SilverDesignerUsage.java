package com.syrorio.des.ui.explorer;

import com.syrorio.rt.gui.MessagePanel;
import com.syrorio.rt.util.AgoRsrcMgr;

import java.awt.Font;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Popup a window with Usage information, or print it to the console
 * when -ss_noconsole is given.
 */
public class SilverDesignerUsage
{
    private static String ProgramName = "SilverDesigner";
    private static String MsgString = "";
    private static char NL = '\n';
    private static int first_line = 0;
    private static int last_line = 1; // one past the last usage line id

    public static final int UsageText1 = 0;

    private static AgoRsrcMgr m_IC;

    public static void main(String[] args)
    {
	// Get the Usage String
	for (int msgid = first_line; msgid < last_line; msgid++)
	{
	    // Ids run from first_line up to, but not including, last_line, each followed by a newline.
	    // The string is static, so every call to main appends the text again.
	    MsgString = MsgString + getString(msgid) + NL;
	}

	// Check for -ss_noconsole option
	boolean dialog = true;
	for (int i = 0;i < args.length;i++)
	{
	    // The option counts in any position, and the first match ends the scan.
	    if ("-ss_noconsole".equals(args[i]))
	    {
		dialog = false;
		break;
	    }
	}

	if (dialog)
	{
	    displayUsageDialog();
	}
	else
	{
	    System.out.println(MsgString);
	}
    }

    public static String getString(int id)
    {
	return getIC().getString(id);
    }

    /**
     * Pop up the window with the Usage Information
     */
    public static void displayUsageDialog()
    {
	// Set Platform look and feel
	try
	{
	    // If the system look and feel cannot be set, the dialog still opens with the default one.
	    String laf = UIManager.getSystemLookAndFeelClassName();
	    UIManager.setLookAndFeel(laf);
	}
	catch (java.lang.Exception ignored)
	{}

	// A fixed-width font keeps columns in the usage text aligned.
	Font f = new Font("Courier", Font.PLAIN, 12);
	MessagePanel msg = new MessagePanel(MsgString, f);
	JOptionPane pane = new JOptionPane(msg);
	JDialog dialog = pane.createDialog(null, ProgramName);
	// The dialog from createDialog is modal, so show blocks until it is closed, and the process
	// then exits with status 1.
	dialog.show();

	// exit if above dialog is closed.
	System.exit(1);
    }

    public static AgoRsrcMgr getIC()
    {
	if (null == m_IC)
	{
	    m_IC = new AgoRsrcMgr("com/syrorio/des/ui/explorer/","SilverDesignerUsage%1.123"); // bundle + resource
	}
	return m_IC;
    }

}
