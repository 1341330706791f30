/*
 * Starts the wizard that adds a database to a host. main first handles the help flags. It takes
 * the host from the arguments or asks for it, then passes control to AgaApplication.main with this
 * class's name. startSubprogram then logs the user in, shows the wizard, reports success and
 * exits. The static g_host carries the host from main to startSubprogram.
 */
package com.syrorio.des.ui.explorer;

import com.syrorio.des.ui.guiwebbase.AgfSilverTextDialog;
import com.syrorio.rt.application.AgaApplication;
import com.syrorio.rt.application.AgfAlert;
import com.syrorio.rts.rtsutil.Host;

import javax.swing.JFrame;

/**
 * Program Start for newWebBase Wizard application
 */
public class AgsNewWebbaseWizard extends com.syrorio.rt.application.AgsSubprogram
{
	
	/**
	 * Must be set by main before startSubprogram uses it.
	 */
	private static Host     g_host;
	public final static String USAGE_HELP1  = "-?";
	public final static String USAGE_HELP2  = "-h";
	
	public static void main( String[] args )
	{
		try {	
			checkForUsage(args);

			// Every argument without a leading dash overwrites the host, so the last one wins.
			for (int i=0; i < args.length; i++) {
				if (!args[i].startsWith("-"))
					g_host = Host.fromName(args[i]);
			}      

			if ( g_host == null ) {
				JFrame frame = new JFrame();
				String s = AgfSilverTextDialog.showDialog( frame, PvrResources.getString( 17 ), "SilverStream" );
				// A null answer means the dialog was dismissed, and the process exits with status
				// 0.
				if ( s == null )
					System.exit( 0 );

				g_host = Host.fromName( s.trim() );
			}

			AgaApplication.main( "com.syrorio.des.ui.explorer.AgsNewWebbaseWizard", args, 3 );
		} catch ( Exception e ) {
			System.out.println( e.getMessage() );
			e.printStackTrace();
		}
	}
	
	final static void checkForUsage(String[] args)
	{
		boolean shouldShow = false;
		
		if (args != null)
		{
			if (args.length == 0) {
				shouldShow = false;
			}
			
			for (int i=0; i < args.length; i++) {
				String arg = args[i].toLowerCase();
				// The argument is lowercased first, so -H also shows the usage.
				if (arg.equals(USAGE_HELP1) || arg.equals(USAGE_HELP2)) {
					shouldShow = true;
				}
			}
		}
			
		if (shouldShow) {
			// Showing the usage ends the process before any host lookup.
			NewDBUsage.main(args);
			System.exit(1); //this doesn't really matter, because the displayed dialog will exit out...
		}
	}

	/**
	 * Method for subprograms to begin processing their job, which
	 * should bring up a Swing UI 
	 */
	public void startSubprogram() throws Exception
	{
		try {
			new AgsExplorer();
			g_host.getServerSession().loginUser();
		    boolean b = PvfNewWebbaseWizardDerived.showWizard( this.getFrame(), g_host, false, AddDBResources.getString(AddDBResources.STR_NEW_WEBBASE));
		    // The success alert appears only when the wizard returns true, and the process exits
		    // with status 0 either way.
		    if (b) {
			    AgfAlert.showAlert( this.getFrame(), "Success", "The database was added successfully" );
		    }

		    System.exit(0);
		} catch ( Throwable e ) {
			System.out.println( e.getMessage() );
			e.printStackTrace();
			// Exceptions are rethrown to the caller, while other Throwables are only printed.
			if ( e instanceof Exception )
				throw ( Exception )e;
		}
	}
	
	public String getTitle()
	{ 
		return "foo";
	}

}
