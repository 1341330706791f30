package com.syrorio.srvtools.smc.smclaunch;

import com.syrorio.rt.application.AgaApplication;
import com.syrorio.rt.application.AgfAlert;
import com.syrorio.rt.application.AgiShowDocument;
import com.syrorio.rt.application.AgsSubprogram;
import com.syrorio.rt.atlas.AtHelper;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.gui.PvIC;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgiMessageDisplay;
import com.syrorio.rt.util.AgoCmdLine;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.AgoURLHelper;
import com.syrorio.srvtools.smc.forms.Main;
import com.syrorio.srvtools.smc.util.SMCUserProfile;

import java.applet.AppletContext;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.JFrame;

/**
 * The main AppFrame
 * 
 */

public class StandaloneRunner  extends AgsSubprogram 
                           implements AgiShowDocument
{
    static final String THIS = "StandaloneRunner";

    private URL m_codebaseURL;
    private AppletContext m_context;
    private AgoCmdLine m_cmdline;
    private String m_classname;
    private AgfForm m_form;
    private static JFrame m_frame;
    private Component m_comp;
    private Dimension m_sz;
    private String m_title = "";
    private static Main m_main;

    private static final boolean DEBUG_ON = false;
    
    /**
     * main method to start the SMC
     *
     * @param args String[]
     */
    public static void main(String[] args)
    {
    	boolean hasroot =  false;
    	for (int i = 0; i < args.length; i++)
    	{
    		// Matching ignores case and checks only the prefix, so "-AS_ROOT=x" counts as a root
    		// flag.
    		if ((args[i].toLowerCase().startsWith("-as_root")) ||
    		    (args[i].toLowerCase().startsWith("-ss_root")))
    		{
    			hasroot = true;
    		}else if((args[i].toLowerCase().startsWith("-as_username")) ||
    				(args[i].toLowerCase().startsWith("-ss_username")))
    		{
    			// This checks args[0], not the current argument: login is marked as needed only
    			// when the first argument does not start with "-ss", ignoring case.
    			if(( args[0].equals(null) != true) && (args[0].toLowerCase().startsWith("-ss") != true))
    			{
    				SMCUserProfile.setLoginNeeded(true);
    			}
    		}
    	}
    	if (hasroot == false)
    	{    				
    		// Without a root flag, "-as_root=" plus the application root is appended as the last
    		// argument, e.g. 3 arguments become 4.
    		String[] _args = new String[args.length + 1];
    		System.arraycopy(args, 0, _args, 0, args.length);
    		_args[args.length] = "-as_root=" + AGC.getApplicationRoot();
    		args = _args;
    	}
    	AgaApplication.main("com.syrorio.srvtools.smc.smclaunch.StandaloneRunner", args, 2, true);
    }

    /**
     * Only the first instance registers; an existing showDocument handler is kept.
     */
    public StandaloneRunner()
    {
        //
        // Register with AgfAlert, so dialogs can call our
        //   showDocument interface.
        //
        if(AgfAlert.getShowDocumentInterface() == null)
            AgfAlert.setShowDocumentInterface(this);
    }

    /**
     * ProcessArguments
     *
     * @param args String[]
     */
    public void processArguments(String[] args) throws AgoException
    {
        m_cmdline = getCmdLine(args, null, "dpf");
        m_classname = "com.syrorio.srvtools.smc.forms.Main";
        m_cmdline.getArgString(0);
        // Argument 0 of the parsed command line becomes the server parameter in SMCUserProfile.
        SMCUserProfile.setServerParm(m_cmdline.getArgString(0));
    }

    /**
     * Pick up title from the form
     *
     * @return String
     */
    public String getTitle()
    {
        return m_title;
    }

    /**
     * Get the application starting, Setup and parse the Form and do the
     *   initAsMainForm() to get it up and running
     *
     *
     */
    public void startSubprogram() throws Exception
    {
        // Code base and document base are both this fixed URL; getContext builds its PvIC from it,
        // so it must be set before initAsMainForm.
        m_codebaseURL = new URL("http://localhost");

        Class formClass = Class.forName(m_classname);
        m_form = (AgfForm)formClass.newInstance();

         // The helpers are installed before initAsMainForm so they are already in place during
         // initialization.
         m_form.agDialog = new PvStandaloneHelperDialog(m_form);
         m_form.agBrowser = new PvStandaloneHelperBrowser(m_form);
         m_form.agGeneral = new PvStandaloneHelperGeneral(m_form);


        m_form.initAsMainForm(
                   getContext(),
                   this,
                   null,
                   m_codebaseURL.toString());

        // The title is read only after initialization, so getTitle returns "" until then.
        m_title = m_form.getName();
        updateTitle();
        // Set buildnumber into SMC User Profile for later use.
		SMCUserProfile.setBuildNumber(getBuildNumberString());

        m_form.setLocation(0, 0);

        addPrimaryComponent(m_form.getComponent()); 

        // getPreferredSize returns this value and is null until startSubprogram reaches here.
        m_sz = m_form.getSize();

        AtHelper.sizeWindowWithoutShowing(getFrame(), null);

        m_form.start();
        //
        // Capture all the important objects after we start the
        //  form
        //
        m_frame = (JFrame)m_form.getFrame();
        m_main = (Main) m_form;
        
    }
    
    /**
     * 
     * @return Main Form object
     */
    public static Main getMainForm()
    {
    	return m_main;
    }
    
    /**
     * 
     * @return JFrame object
     */
    public static JFrame getMainFrame()
    {
    	return m_frame;
    }

    /**
     * start method
     *
     */
    public void start()
    {
        super.start();
        // The form is started here as well as in startSubprogram.
        m_form.start();
    }

    public void stop()
    {
        super.stop();
    }

    protected boolean wantStatusBar()
    {
        return false;
    }

    protected void doFinalCleanup()
    {
        //
        // Need to send off a stop signal to the form
        //
        m_form.stop();
        // The form is stopped before the superclass cleanup runs.
        super.doFinalCleanup();
    }

    /**
     * getPreferredSize
     *
     * @return Dimension
     */

    public Dimension getPreferredSize()
    {
        return m_sz;
    }

    /**
     * windowOpened method
     *
     * @param e WindowEvent
     */
    public void windowOpened(WindowEvent e)
    {
        super.windowOpened(e);
        //
        // Update the forms so that their message dialogs are parented properly.
        //
        if (m_form != null)
        {
            m_form.setTopLevelWindow(getFrame());
        }

    }

    /**
     * While a form exists, the close request is not passed on; windowClosed then calls quit.
     */
    public void windowClosing(WindowEvent e)
    {
        //
        //  Only pass the window closing on when there is no form
        //
        if (m_form == null)
            super.windowClosing(e);
    }

    /**
     * windowClosed method
     *
     * @param e WindowEvent
     */
    public void windowClosed(WindowEvent e)
    {
        if (m_form != null)
    	quit();
    }

    public void showDocument(URL url, AgiMessageDisplay m)
    {
        try
        {
            // A launch failure is reported through the given display with the message "Error" and
            // is not rethrown.
            AgoURLHelper.launch(url.toString());
        }
        catch (IOException e)
        {
            String msg = "Error";
            m.displayError(e, msg);
        }
    }

    public void showDocument(URL url, String frame, AgiMessageDisplay m)
    {
        // The target frame name is ignored; every document goes to the same launcher.
        showDocument(url, m);
    }

    /**
     * Set  the context
     *
     * @return PvIC
     */
    protected PvIC getContext() throws AgoException
    {
        return new PvIC(m_codebaseURL);
    }

    /**
     * getCodeBase
     *
     * @return URL
     */
    public URL getCodeBase()
    {
        return m_codebaseURL;
    }

    /**
     * getDocumentBase
     *
     * @return URL
     */
    public URL getDocumentBase()
    {
        return m_codebaseURL;
    }

    /* ------------------------------------------------------------------
     *   getParameter - no parameters are available.
     * ------------------------------------------------------------------ */
    public String getParameter(String x)
    {
        // Always null, for every name.
        return null;
    }

    public AppletContext getAppletContext ()
    {
        // Created on first request and reused after that.
        if (m_context == null)
            m_context = new PvStandaloneAppletContext(this);
        return m_context;
    }

    String[] getJRunnerArgs()
    {
        // Valid only after processArguments has set m_cmdline.
        return m_cmdline.getExtraArgs();
    }
}
