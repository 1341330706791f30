package com.syrorio.des.ui.explorer;

import com.syrorio.des.impl.debugger.BreakpointManager;
import com.syrorio.des.impl.debugger.DebugHelper;
import com.syrorio.des.impl.desutil.ProcessReader;
import com.syrorio.des.impl.misc.JarHelper;
import com.syrorio.des.impl.sourcecontrol.SCCheckoutListener;
import com.syrorio.des.impl.sourcecontrol.SCHelper;
import com.syrorio.des.impl.sourcecontrol.SCHelperCallback;
import com.syrorio.des.impl.sourcecontrol.SCManager;
import com.syrorio.des.ui.designerbase.AgsDesigner;
import com.syrorio.des.ui.guiwebbase.AgcMDTView;
import com.syrorio.des.ui.guiwebbase.AgfKeepGoing;
import com.syrorio.des.ui.guiwebbase.AgfSilverTextDialog;
import com.syrorio.des.ui.guiwebbase.AgiExplorerListener;
import com.syrorio.des.ui.guiwebbase.GuiWebBaseResources;
import com.syrorio.des.ui.guiwebbase.PvGetValue;
import com.syrorio.des.ui.guiwebbase.PvdLeftPaneServer;
import com.syrorio.des.ui.guiwebbase.PvdLeftPaneSimple;
import com.syrorio.des.ui.guiwebbase.PvdLeftPaneWebBase;
import com.syrorio.rt.application.AgaApplication;
import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rt.application.AgaFrame;
import com.syrorio.rt.application.AgfAlert;
import com.syrorio.rt.application.AgfConsole;
import com.syrorio.rt.atlas.AtCommandStateMgr;
import com.syrorio.rt.atlas.AtHelper;
import com.syrorio.rt.atlas.AtWindow;
import com.syrorio.rt.event.AgiPrivateListener;
import com.syrorio.rt.event.AgiViewListener;
import com.syrorio.rt.event.AgoEvent;
import com.syrorio.rt.event.AgoPrivateSupport;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.form.AgiHelpProcessor;
import com.syrorio.rt.form.AgoRowEnumerator;
import com.syrorio.rt.gui.AgoColorManager;
import com.syrorio.rt.gui.AgoFontIdentifier;
import com.syrorio.rt.gui.PvIC;
import com.syrorio.rt.inspector.AgiEditablePropertyBag;
import com.syrorio.rt.inspector.AgiEditablePropertyBagOwner;
import com.syrorio.rt.inspector.PropertyEditorHelper;
import com.syrorio.rt.toolkit.AgToolkit;
import com.syrorio.rt.tview.AgoBandFormat;
import com.syrorio.rt.tview.AgoColumnHierarchy;
import com.syrorio.rt.tview.AgoColumnImage;
import com.syrorio.rt.tview.AgoColumnText;
import com.syrorio.rt.tview.AgoViewFormat;
import com.syrorio.rt.tview.TView;
import com.syrorio.rt.tview.TViewStateHelper;
import com.syrorio.rt.tview.TViewValueDesc;
import com.syrorio.rt.tview.TViewValueDescConstant;
import com.syrorio.rt.tview.TViewValueDescGetValue;
import com.syrorio.rt.tview.TViewValueDescProperty;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgiCommandFilter;
import com.syrorio.rt.util.AgiLoginNotify;
import com.syrorio.rt.util.AgiMessageDisplay;
import com.syrorio.rt.util.AgiObjectCreator;
import com.syrorio.rt.util.AgiUndoChain;
import com.syrorio.rt.util.AgoCmdLine;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.AgoSystemException;
import com.syrorio.rt.util.AgoURLHelper;
import com.syrorio.rt.util.Assert;
import com.syrorio.rt.util.AtTimer;
import com.syrorio.rt.util.AtiTimerListener;
import com.syrorio.rt.util.ContentType;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.DataStore;
import com.syrorio.rt.util.Misc;
import com.syrorio.rt.util.Preferences;
import com.syrorio.rt.util.StringMisc;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.rts.adminclient.AgAdmin;
import com.syrorio.rts.rtsutil.Host;
import com.syrorio.rts.rtsutil.SecurityHelper;
import com.syrorio.rts.rtsutil.WebBase;
import com.syrorio.shr.aghttp.AgoHttpURLConnection;
import com.syrorio.shr.util.AgoServerOutputHandler;
import com.syrorio.shr.util.CompileCache;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * The main class for the Explorer.
 */
public class AgsExplorer extends AgsDesigner
  implements AgiObjectCreator,
             AgiEditablePropertyBagOwner,
             AgiLoginNotify,
             AgiViewListener,
             AgiPrivateListener,
             AtiTimerListener,
             SCCheckoutListener,
             SCHelperCallback,
             AgiHelpProcessor,
             AgiCommandFilter
{

  //
  // Left pane object types
  //
  public static final int UNDEFINED = 0;
  /**
   * The left-pane type codes are not contiguous. getSelectedLeftPaneObjectType returns them, and
   * the view formats and command states compare against them.
   */
  public static final int SERVERS = 12;
  public static final int WEBBASES = 13;
  public static final int TABLES = 11;
  public static final int FORMS = 1;
  public static final int VIEWS = 2;
  public static final int OBJECTSTORE = 5;
  public static final int PAGES = 4;
  public static final int APPOBJECTS = 3;

  private static final String META_PRESERVED_STATE = "PreservedState";
  /**
   * This key is the same as the "/_Browser" literal that runBrowser reads and writes.
   */
  public static final String META_BROWSER = "/_Browser";
  public static final String USAGE_HELP1 = "-?";
  public static final String USAGE_HELP2 = "-h";

  //
  // Left pane cursor properties
  //
  public static final String EXP_HOST_PROP = "_AgHost";
  public static final String EXP_LABEL_PROP = "_AgExplorerLabel";
  public static final String EXP_WEBBASE_PROP = "_AgWebBase";
  public static final String EXP_OBJTYPE_PROP = "_AgObjectType";
  public static final String EXP_CHILD_PROP = "_AgExplorerChild";
  public static final String EXP_CHILD_DATA_PROP = "_AgExplorerChildData";
  public static final String EXP_RIGHT_PANE_PROP = "_AgExplorerControl";
  public static final String EXP_RIGHT_PANE_DATA_PROP = "_AgExplorerControlData";

  public static final Color textColor = new Color(44, 84, 124);

  //
  // Extra column flags
  //
  public static final int EXP_COLUMN_NONE = 0;
  /**
   * These are bit flags that can be combined with |. For example, USER | SC_STATUS | LAST_MOD is
   * 7.
   */
  public static final int EXP_COLUMN_USER = 1;
  public static final int EXP_COLUMN_LAST_MOD = 2;
  public static final int EXP_COLUMN_SC_STATUS = 4;

  //
  // Column layout
  //
  public static final int COL_IMAGE_WIDTH_FLAT = 24;
  public static final int COL_IMAGE_WIDTH_HIER = 23;
  public static final int MARGIN_HIER = 3;
  public static final int TWISTIE_SPACE = 20;
  public static final int COL_NAME_WIDTH = 190;
  public static final int HEADER_NAME_WIDTH_FLAT = 194;
  public static final int HEADER_USER_WIDTH = 80;
  public static final int HEADER_LAST_MOD_WIDTH = 150;
  public static final int COL_USER_WIDTH = 80;
  public static final int COL_LAST_MOD_WIDTH = 150;
  public static final int HEADER_NAME_WIDTH_HIER = 190;
  /**
   * Each view format's header and row bands share one of these grid ids so that their columns line
   * up.
   */
  public static final int GRID_ID_FLAT = 700;
  public static final int GRID_ID_HIER = 800;

  //
  // Commands
  //
  public static final int CMD_NEW_WEBBASE = 333;
  public static final int CMD_RUN_WEBBASE = 334;
  public static final int CMD_CHOOSE_SERVER = 335;
  public static final int CMD_MANAGE_SERVER = 336;
  public static final int CMD_PUBLISH_WEBBASE = 337;
  public static final int CMD_GOTO_SILVERSTREAM = 338;
  public static final int CMD_CLEAR = 115;
  public static final int CMD_PREFERENCES = 340;
  public static final int CMD_RUN_SMC = 341;
  public static final int CMD_SHUTDOWN = 342;
  public static final int CMD_SHOWCONSOLE = 343;
  public static final int CMD_LOGIN = 344;
  public static final int CMD_LOGOUT = 345;
  public static final int CMD_SC_SETUP = 346;
  public static final int CMD_SC_DISCONNECT = 347;
  public static final int CMD_SC_GET_SELECTED = 348;
  public static final int CMD_SC_GET_DIRECTORY = 349;
  public static final int CMD_SC_GET_DATABASE = 350;
  public static final int CMD_SC_GET_ADVANCED = 351;
  public static final int CMD_SC_CHECKIN = 352;
  public static final int CMD_SC_CHECKOUT = 353;
  public static final int CMD_SC_UNDO_CHECKOUT = 354;
  public static final int CMD_SC_HISTORY = 355;
  public static final int CMD_SC_PROPERTIES = 356;
  public static final int CMD_JARBUILDER = 357;
  public static final int CMD_JAR_REBUILD = 358;
  public static final int CMD_SAVE_TO_DISK = 359;
  public static final int CMD_BUILD_SELECTED = 360;
  public static final int CMD_BUILD_DIRECTORY = 361;
  public static final int CMD_BUILD_DATABASE = 362;
  public static final int CMD_TECH_SUPPORT = 363;
  public static final int CMD_PRODUCT_UPDATES = 364;
  public static final int CMD_SHOWSERVERCONSOLE = 365;
  public static final int CMD_DEPLOY_EJB_JAR = 366;
  public static final int CMD_CUSTOMIZE_EJBDESC = 367;
  public static final int CMD_CREATE_EJB_JAR_DEPLOYMENT_PLAN = 368;
  public static final int CMD_CONVERT_TO_EJB_JAR_DEPLOYMENT_PLAN = 369;
  public static final int CMD_HANDLE_LOGGEDIN = 370;
  public static final int CMD_HANDLE_LOGGEDOUT = 371;
  public static final int LAST_EVENT = 372;

  //
  // Shutdown dialog results
  //
  public static final int SERVER_RESTART = 1;
  public static final int SERVER_SHUTDOWN = 2;
  public static final int SERVER_DEACTIVATE_RESTART = 3;
  public static final int SERVER_DEACTIVATE_SHUTDOWN = 4;
  private static final int SRV_CONTACT_TIMEOUT = 3000;

  /**
   * The constructor.
   *
   * @throws AgoException
   */
  public AgsExplorer() throws AgoException
  {
    // Only one explorer may exist in the process. A second construction throws, and explorer()
    // returns the first instance.
    super();
    synchronized (getClass()) {
      if (m_explorer != null)
        throw new AgoException(m_IC, 59);
      m_explorer = this;
    }
    m_IC = PvrResources.getIC();

    // Login prompts raised by HTTP connections are reported to this instance through loggedIn.
    AgoHttpURLConnection.setLoginNotify(this);
  }

  /**
   * The main entry point.
   *
   * @param args A list of command-line arguments.
   */
  public static final void main(String[] args)
  {
    checkForUsage(args);
    AgaApplication.main("com.syrorio.des.ui.explorer.AgsExplorer", args, 3);
  }

  /**
  * Check if the user has requested the usage information.
  */
  static final void checkForUsage(String[] args)
  {
    // The match ignores case, so -H works too. Usage is printed and the process exits with status
    // 1 before the application starts.
    if (args != null) {
      for (int i = 0; i < args.length; i++) {
        String arg = args[i].toLowerCase();
        if (arg.equals(USAGE_HELP1) || arg.equals(USAGE_HELP2)) {
          SilverDesignerUsage.main(args);
          System.exit(1);
        }
      }
    }
  }

  /**
   * Reads the command-line switches and the host argument.
   *
   * @param args The args passed in on the command line.
   *
   * @throws AgoException
   */
  public void processArguments(String[] args) throws AgoException
  {
    // Switch t skips the form tester and switch p forces the preferences dialog, both in
    // startSubprogram. The first plain argument is a host to add to the server list.
    m_cmdLine = getCmdLine(args, "tzp", null);
    m_hostArgument = m_cmdLine.getArgString(0);
  }

  /**
   * Called to display the about box.
   *
   * @param parent The parent frame.
   */
  public void showAbout(Frame parent) {
    AgcAbout.showAbout(parent);
  }

  /**
   * The Subprogram is set up by creating a left pane and a right pane as children of an Inside. It also
   * establishes the icon image, preferences, etc.
   *
   * @throws Exception
   */
  public void startSubprogram() throws Exception
  {
    // Preferences must be loaded first, because addServer works on the server list they provide.
    loadPreferences();

    // add the server from the command line to the server list
    if (m_hostArgument != null)
      addServer(m_hostArgument);

    m_serversDS = new PvdLeftPaneServer();
    m_serversDS.initFiller(null, null, getServerList(), null, this);

    m_inside = new PvfInside(this, m_serversDS);
    m_inside.getLeft().addAgiViewListener(this);
    addPrimaryComponent(m_inside);
    setIconImage(PvrResources.getImage(2));

    //
    // Designer configures the Help callbacks for tooltips, etc. 
    // Here we take over the handling of the Help.
    // 
    ((AgaFrame)getFrame()).setHelpProcessorProxy(this); // Configure helpProcessor to be this object

    // setup source control
    File tempDir = new File(CompileCache.getPrefsCacheDir());
    // The source-control manager keeps its working files in the preference cache directory.
    m_scmanager = new SCManager(getFrame(), tempDir, this);
    m_schelper = new SCHelper(m_scmanager, this);

    DebugHelper.getDebugHelper().registerDebugManager();


    boolean noFormTester = m_cmdLine.hasSwitch('t');
    if (!noFormTester) {
      // load the Form Tester Manager library if it is found
      String cname = "com.syrorio.des.ui.formdesigner.AgoFormTestManager";
      String iname = "com.syrorio.des.ui.guiwebbase.AgiExplorerListener";
      // The form tester listener is optional. When switch t is given, m_listener stays null and
      // every use of it is guarded.
      m_listener = (AgiExplorerListener)AGC.createObjectInstanceT(cname, iname);
    }

    super.startSubprogram();

    // The preferences dialog opens after base startup. It is shown when asked for with switch p,
    // or when no preferences have been saved yet.
    if (m_cmdLine.hasSwitch('p') || !Preferences.exists())
      doSetPreferences();
  }

  /**
   * Override from AgsDesigner base class.
   *
   * @return The designer type identifier.
   */
  public int getCurrentDesignerType() {
    return 8;
  }

  /**
   * Overridden to turn off the property editor cache.
   */
  public void windowOpened(WindowEvent e)
  {
    // The property editor helper is looked up only after the base class has handled the open, and
    // it may be null.
    super.windowOpened(e);
    PropertyEditorHelper h = getPropertyEditorHelper();
    if (h != null) {
      h.setNoCache();
    }
  }

  /**
   * Override this method to specify the preferred size of the frame window
   * for this Explorer instance.
   */
  public Dimension getPreferredSize()
  {
    return new Dimension(765, 500);
  }

  /**
   * Provide the preference storage location for this Explorer.
   *
   * @return the preference storage location
   */
  public AgMetaData getPreferences()
  {
    return Preferences.getPreferences("EXPLORER");
  }

  /**
   * Save the preferences, including whether the toolbar is hidden.
   *
   * @param prefs The AgMetaData in which to save the preferences.
   */
  protected void savePreferences(AgMetaData prefs)
  {
    super.savePreferences(prefs);
    // This relies on m_inside, so it is valid only after startSubprogram has built the panes.
    prefs.setValue("ToolBarHidden", m_inside.m_toolbarHider.isHidden());
  }

  /**
   * @return The title of the application.
   */
  public String getTitle() {
    return m_IC.getString(0);
  }

  /**
   * Generate the menu bar.
   *
   * @param windowmenu The menu of the open windows.
   *
   * @return The menubar.
   */
  public MenuBar getMenuBar(Menu windowmenu) {
    return PvrResources.getMenu(this, windowmenu);
  }

  /**
   * Returns this explorer as the property bag owner.
   */
  public AgiEditablePropertyBagOwner getPropertyBagOwner() {
    return this;
  }

  /**
   * Commands that are always enabled.
   */
  private static final int[] ALWAYS_ENABLED_COMMANDS = {
    CMD_NEW_WEBBASE,
    CMD_CHOOSE_SERVER,
    CMD_PUBLISH_WEBBASE,
    CMD_GOTO_SILVERSTREAM,
    CMD_PREFERENCES,
    CMD_RUN_WEBBASE,
    322,
    160,
    CMD_SHOWCONSOLE,
    328,
    CMD_JAR_REBUILD,
    CMD_SAVE_TO_DISK,
    CMD_TECH_SUPPORT,
    CMD_PRODUCT_UPDATES,
  };

  /**
   * Commands enabled when a server is selected.
   */
  private static final int[] ENABLED_WHEN_SERVER_SELECTED = {
    CMD_CLEAR,
    CMD_MANAGE_SERVER,
    CMD_SHUTDOWN,
  };

  /**
   * Commands enabled when a database is selected.
   */
  private static final int[] ENABLED_WHEN_DATABASE_SELECTED = {
    CMD_RUN_WEBBASE,
    CMD_BUILD_SELECTED,
    CMD_BUILD_DIRECTORY,
    CMD_BUILD_DATABASE,
    CMD_SC_SETUP,
  };

  /**
   * Commands enabled when the selected database is under source control.
   */
  private static final int[]  ENABLED_UNDER_SOURCE_CONTROL = {
    CMD_SC_DISCONNECT,
    CMD_SC_GET_SELECTED,
    CMD_SC_GET_DIRECTORY,
    CMD_SC_GET_DATABASE,
    CMD_SC_GET_ADVANCED,
    CMD_SC_CHECKOUT,
    CMD_SC_CHECKIN,
    CMD_SC_UNDO_CHECKOUT,
    CMD_SC_HISTORY,
  };

  /**
   * These are the commands that should be disabled if the media directory is selected.
   */
  private static final int[] DISABLED_FOR_MEDIA_DIRECTORY = {
    CMD_SAVE_TO_DISK,
    CMD_CLEAR,
    CMD_SC_GET_SELECTED,
    CMD_SC_CHECKOUT,
    CMD_SC_CHECKIN,
    CMD_SC_UNDO_CHECKOUT,
    CMD_SC_HISTORY,
    CMD_JAR_REBUILD,
    CMD_DEPLOY_EJB_JAR,
  };

  /**
   * These are the commands that should be disabled if the objects directory is selected.
   */
  private static final int[] DISABLED_FOR_OBJECTS_DIRECTORY = {
    CMD_CUSTOMIZE_EJBDESC,
  };
  
  /**
   * These are the commands that should be enabled if any of the media items is selected.
   */
  private static final int[] ENABLED_FOR_ALL_MEDIA_ITEMS = {
    CMD_SAVE_TO_DISK,
    CMD_CLEAR,
  };

  /**
   * Enabled only for SilverStream jar files.
   */
  private static final int[] ENABLED_FOR_SILVERSTREAM_JARS_ONLY = {
    CMD_JAR_REBUILD,
  };

  /**
   * Items in the File menu that are enabled for a jar that has been identified
   * by the AgsExplorer as being an EJB Jar.
   */
  private static final int[] ENABLED_FOR_EJB_JARS_ONLY = {
     CMD_JAR_REBUILD,
     CMD_CREATE_EJB_JAR_DEPLOYMENT_PLAN,
     CMD_DEPLOY_EJB_JAR
   };

  /**
   * Items in the File menu that are enabled for a jar that has been identified
   * by the AgsExplorer as being an old-style EJB Deployment Jar.
   */
  private static final int[] ENABLED_FOR_OLD_EJB_DEPL_JARS_ONLY = {
    CMD_CONVERT_TO_EJB_JAR_DEPLOYMENT_PLAN
  };

  /**
   * Items in the File menu that are enabled for a jar that has been identified
   * by the AgsExplorer as being an EJB Deployment Plan.
   */
  private static final int[] ENABLED_FOR_EJB_DEPL_PLANS_ONLY = {
    CMD_DEPLOY_EJB_JAR
  };

  /**
   * Items in the File menu that are enabled for an EJB Descriptor.
   */
  private static final int[] ENABLED_FOR_EJB_DESCS_ONLY = {
    CMD_CUSTOMIZE_EJBDESC
  };

  /**
   * Enable at commands.
   *
   * @param statemgr The AtCommandStateMgr class.
   */
  public void enableAtCommands(AtCommandStateMgr statemgr) {

    //
    // These are always enabled
    //
    statemgr.enableAtCommands(ALWAYS_ENABLED_COMMANDS);

    //
    // Should we display "Show Toolbar" or "Hide Toolbar"?
    //
    statemgr.enableAtCommand(325);
    {
      // The same command id acts as a toggle, so its menu label is chosen from the current toolbar
      // state.
      if (m_inside.m_toolbarHider.isHidden()) {
        statemgr.setMenuItemText(325, GuiWebBaseResources.getString(62));
      } else {
        statemgr.setMenuItemText(325, GuiWebBaseResources.getString(63));
      }
    }

    //
    // If a server (or a database) is selected:
    //
    URL server = getCurrentServer(false);
    if (server != null) {
      statemgr.enableAtCommands(ENABLED_WHEN_SERVER_SELECTED);
        
      // Enable login/logout menu items as needed
      if (!userHasLoggedIn(server)) {
        statemgr.enableAtCommand(CMD_LOGIN);
        statemgr.disableAtCommand(CMD_LOGOUT);
      } else {
        statemgr.disableAtCommand(CMD_LOGIN);
        statemgr.enableAtCommand(CMD_LOGOUT);
      }
    }

    //
    // If database is selected:
    //
    WebBase w = getCurrentWebBase(false);
    // A database is found for the database node and for any node below it.
    if (w != null) {
      statemgr.enableAtCommands(ENABLED_WHEN_DATABASE_SELECTED);

      try {
        // under source control
        if (m_scmanager.isUnderSourceControl(w)) {
          // this enables many of the "source control" commands
          statemgr.enableAtCommands(ENABLED_UNDER_SOURCE_CONTROL);
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
       

    //
    // Disable the build item that does not have a right pane.
    // Disable build selected in the tables folder
    // Disable build and others in the objects directory.
    // Disable build and others in the media directory.
    //
    int type = getSelectedLeftPaneObjectType();
    if (m_inside.getRight() == null || type == AgsExplorer.TABLES || type == AgsExplorer.OBJECTSTORE) {
      statemgr.disableAtCommand(CMD_BUILD_SELECTED);
      statemgr.disableAtCommand(CMD_BUILD_DIRECTORY);
    }
    if (type == AgsExplorer.TABLES) {
      statemgr.disableAtCommand(CMD_SC_GET_DIRECTORY);
      statemgr.disableAtCommand(CMD_SC_GET_DATABASE);
      statemgr.disableAtCommand(CMD_SC_GET_ADVANCED);
      statemgr.disableAtCommand(CMD_SC_GET_SELECTED);
      statemgr.disableAtCommand(CMD_SC_CHECKOUT);
      statemgr.disableAtCommand(CMD_SC_CHECKIN);
      statemgr.disableAtCommand(CMD_SC_UNDO_CHECKOUT);
      statemgr.disableAtCommand(CMD_SC_HISTORY);
    }

    //
    // Query the current selection of the agents view.
    //
    if (m_inside.getRight() != null && type == AgsExplorer.APPOBJECTS) {
      PvcMDTViewAgents tv = (PvcMDTViewAgents)m_inside.getRight().getTView();
      tv.dataCursor();
    }

    //
    // Disable build/get selected for media items in the objects directory.
    // Disable commands for some of the media items.
    //
    if (m_inside.getRight() != null && type == AgsExplorer.OBJECTSTORE) {
      // Inside the object store the right pane is always a PvcMDTViewObject, and getJarMetaURL
      // depends on that.
      PvcMDTViewObject tv = (PvcMDTViewObject)m_inside.getRight().getTView();
      DataCursor dc = tv.dataCursor();
      if (dc != null && tv.isDirectory(dc)) {
        // commands that don't apply to a directory
        statemgr.disableAtCommand(CMD_SAVE_TO_DISK);
        statemgr.disableAtCommand(CMD_CLEAR);
        statemgr.disableAtCommand(CMD_SC_GET_SELECTED);
        statemgr.disableAtCommand(CMD_SC_CHECKOUT);
        statemgr.disableAtCommand(CMD_SC_CHECKIN);
        statemgr.disableAtCommand(CMD_SC_UNDO_CHECKOUT);
        statemgr.disableAtCommand(CMD_SC_HISTORY);
        statemgr.disableAtCommand(CMD_JAR_REBUILD);
        statemgr.disableAtCommand(CMD_DEPLOY_EJB_JAR);
      } else if (dc != null) {
        // see if we've selected a SilverStream jar
        if (JarHelper.isAgJar(dc, null)) {

          // get the Content-Type of this item from the Object Store
          String contentType = (String)dc.getProperty("Content-Type");
          String subType = ContentType.getSubtype(contentType);
              
          if ("EJBDeploymentJar".equals(subType)) {
            // disable the "Rebuild JAR" item on the context menu for all jars
            // (deployment jars will gripe that they cannot be rebuilt)
            statemgr.enableAtCommand(CMD_CLEAR);
            statemgr.disableAtCommand(CMD_JAR_REBUILD);
            statemgr.enableAtCommand(CMD_SAVE_TO_DISK);
          } else if ("EJBDeployedObject".equals(subType)) {
            // disable the "Rebuild JAR" item on the context menu for all jars
            // (deployed objects won't play either)
            statemgr.enableAtCommand(CMD_CLEAR);
            statemgr.disableAtCommand(CMD_JAR_REBUILD);
            statemgr.disableAtCommand(CMD_SAVE_TO_DISK);
              
              
          } else {
              
            // enable silverstream jars rebuild on the context menu
            statemgr.enableAtCommands(ENABLED_FOR_SILVERSTREAM_JARS_ONLY);
            // enable save to disk and delete for it is a SilverStream jar
            statemgr.enableAtCommands(ENABLED_FOR_ALL_MEDIA_ITEMS); 
          }
              
        } else {
          // disable the "Rebuild JAR" item on the context menu for all non-jars
          statemgr.disableAtCommand(CMD_JAR_REBUILD);
          // enable save to disk and delete for it is a media item
          statemgr.enableAtCommands(ENABLED_FOR_ALL_MEDIA_ITEMS); 
          String contentType = (String)dc.getProperty("Content-Type");
          // Items whose basic content type is text/x-silver-deployed-obj cannot be saved to disk.
          if ("text/x-silver-deployed-obj".equals(ContentType.getBasicType(contentType))) {
            statemgr.disableAtCommand(CMD_SAVE_TO_DISK);
          }
        }
      }

      // This runs after the per-item settings, so the EJB lists can enable deploy again or disable
      // it. If the check throws, the earlier settings are kept.
      try {
        // enable the CREATE DEPLOYMENT PLAN menu item for EJB jar files
        if (jarSelectedAndEJB()) {
          // we want to enable the context menu item
          statemgr.enableAtCommands(ENABLED_FOR_EJB_JARS_ONLY);
        }
        // enable the CONVERT TO DEPLOYMENT PLAN menu item for EJB old-style jar files
        else if (oldDeplJarSelected()) {
          // we want to enable the context menu item
          statemgr.enableAtCommands(ENABLED_FOR_OLD_EJB_DEPL_JARS_ONLY);
        }

        // nothing to deploy otherwise
        else {
          statemgr.disableAtCommand(CMD_DEPLOY_EJB_JAR);
        }
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }

    }

    //
    // Enable Show server console unless one is already open
    //
    if (server != null && m_serverConsoles.get(server) == null) {
      statemgr.enableAtCommand(CMD_SHOWSERVERCONSOLE);
    }

    //
    // call the base-class
    //
    super.enableAtCommands(statemgr);
  }


  /**
   * Returns a boolean indicating whether a jar file has been selected within the
   * objects directory that the Explorer identifies as being an EJB Jar.
   */
  private boolean jarSelectedAndEJB() throws Exception {

    // get the basic type of a selected silverstream imported or non-imported ejb jar file
    String contentType = "application/x-silver-jar";
    contentType = ContentType.setSubtype(contentType, "EJBJar");
    URL jarMetaURL = getJarMetaURL(contentType);
    if (jarMetaURL == null) {
      // didn't find one? let's try the imported version
      contentType = "application/x-silver-imported-jar";
      contentType = ContentType.setSubtype(contentType, "EJBJar");
      jarMetaURL = getJarMetaURL(contentType);
    }

    if (jarMetaURL == null) {
      // not an ejb jar!
      return false;
    }
    return true;
  }

  /**
   * Returns a boolean indicating whether a jar file has been selected within the
   * objects directory that the Explorer identifies as being an old-style
   * EJB Deployment Jar.
   */
  private boolean oldDeplJarSelected() throws Exception {

    // get the basic type of a deployment jar file
    String contentType = "application/x-silver-jar";
    contentType = ContentType.setSubtype(contentType, "EJBDeploymentJar");
    URL jarMetaURL = getJarMetaURL(contentType);
    if (jarMetaURL == null) {
      // not an ejb jar!
      return false;
    }
    return true;
  }

  /**
   * Returns the meta location of the selected jar file if it has the
   * specified content-type, otherwise null.
   */
  private URL getJarMetaURL(String type) throws Exception {

    PvcMDTViewObject tv = (PvcMDTViewObject)m_inside.getRight().getTView();
    DataCursor dc = tv.dataCursor();
    if (dc != null && JarHelper.isJar(dc, null, type)) {
      String jarName = (String)dc.getProperty("Name");
      URL serverURL = getCurrentServer(false);
      URL jarMetaURL = JarHelper.getJarMetaLocation(serverURL, getCurrentWebBase(false).getName(), jarName);
      return jarMetaURL;
    }
    return null;
  }


  /**
   * Go ahead and perform an ejb jar deployment.
   */
  private void doEJBDeployment() {
    try {
      ((PvcMDTViewObject) m_inside.getRight().getTView()).doDeployment();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Create a new ejb jar deployment plan
   */
  private void doCreateEJBDeploymentPlan() {
    try {
      ((PvcMDTViewObject) m_inside.getRight().getTView()).doCreateEJBDeploymentPlan();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Convert a selected ejb jar file to an ejb jar deployment plan
   */
  private void doConvertToEJBDeploymentPlan() {
    try {
      ((PvcMDTViewObject) m_inside.getRight().getTView()).doConvertToEJBDeploymentPlan();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Customizing an ejb descriptor is not implemented; tell the user so.
   */
  private void doCustomizeEJBDesc() {
    try {
      AgfAlert.showAlert(getFrame(), "Not yet implemented - sorry!");
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }


  //
  // PUBLIC STATIC FUNCTIONS
  //

  /**
   * Convenience function.
   *
   * @return A hook to the Explorer.
   */
  public final static AgsExplorer explorer() {
    return m_explorer;
  }

  /**
   * Show the about box.
   *
   * @param parent The parent frame.
   */
  public final static void showAboutBox(Frame parent) {
    m_explorer.showAbout(parent);
  }

  /**
   * Run the default web browser.
   *
   * @param messageDisplay The message dialog argument.
   * @param usePrefsBrowser Whether to run the preferences browser.
   *
   * @return Whether this browser ran successfully.
   */
  public final static boolean runBrowser(AgiMessageDisplay messageDisplay, boolean usePrefsBrowser) {
    return runBrowser((String)null, messageDisplay, usePrefsBrowser);
  }

  /**
   * Convenience method that takes a URL.
   *
   * @param url The URL to be passed to the browser.
   * @param messageDisplay The message dialog argument.
   * @param usePrefsBrowser Whether to run the preferences browser.
   *
   * @return Whether this browser ran successfully.
   */
  public final static boolean runBrowser(URL url, AgiMessageDisplay messageDisplay, boolean usePrefsBrowser) {
    return runBrowser(url.toString(), messageDisplay, usePrefsBrowser);
  }

  /**
   * Runs the default web browser.
   *
   * @param urlString If non-null, this contains a URL that will be passed to
   * the browser.  This would be used to display a web page in the default
   * browser for the platform.
   * @param messageDisplay If we cannot launch the browser, display
   * a message.
   * @param usePrefsBrowser Whether to run the preferences browser.
   *
   * @return Whether this browser ran successfully.
   */
  public final static boolean runBrowser(String urlString, AgiMessageDisplay messageDisplay, boolean usePrefsBrowser)
  {
    // always run the default browser
    usePrefsBrowser = true;

    String cmd = null;
    if (usePrefsBrowser)
    {
      // This is a static method and can run before startSubprogram, so preferences are loaded here
      // if needed.
      if (m_prefsMeta == null)
        loadPreferences();

      String browser = (String)m_prefsMeta.getProperty("/_Browser");
      if (StringMisc.isEmpty(browser))
      {
        // A throwaway frame is the parent because a static call has no explorer window. The prompt
        // repeats until the entered path exists. An empty entry or a cancel returns false, and
        // nothing is saved.
        JFrame frame = new JFrame();
        for (;;)
        {
          browser = AgfSilverTextDialog.showDialog(frame,
                                                   m_IC.getString(89),
                                                   m_IC.getString(90),
                                                   browser == null ? "" : browser);
          if (StringMisc.isEmpty(browser))
            return false;
          File b = new File(browser);
          if (b.exists())
            break;
        }
        // The browser path is stored only after it has been checked to exist.
        m_prefsMeta.setProperty("/_Browser", browser);
        Preferences.savePreferences();
      }
      // The path is quoted so that spaces in it survive exec, unless it is already quoted or the
      // platform is Linux. For example, C:\Program Files\b.exe becomes "C:\Program Files\b.exe",
      // followed by a space and the URL.
      if (browser.charAt(0) == '"' || AGC.isOS_Linux)
        cmd = browser;
      else
        cmd = new StringBuffer().append('"').append(browser).append('"').toString();
      if (urlString != null)
        cmd = new StringBuffer().append(cmd).append(' ').append(urlString).toString();
    }

    //
    // Clear the CLASSPATH environment variable while the browser is launched.
    //
    boolean restoreClassPath = false;
    // CLASSPATH is cleared while the child process starts so the browser does not inherit it. Up
    // to 4096 characters are saved.
    StringBuffer savedClassPath = new StringBuffer(4096);
    if (AgToolkit.getToolkit().getEnvironmentVariable("CLASSPATH", savedClassPath, 4096)) {
      restoreClassPath = true;
      AgToolkit.getToolkit().setEnvironmentVariable("CLASSPATH", null);
    }

    try {
      if (usePrefsBrowser)
        Runtime.getRuntime().exec(cmd);
      else {
        // file URLs are wrapped in a temporary redirect page
        if (urlString.startsWith("file:")) {
          String contents = PvrResources.getIC().buildMessage(36, urlString, null);
          String tempFile = new StringBuffer().append(CompileCache.getPrefsCacheDir()).append("HelpRedirectTemp.html").toString();
          FileWriter fw = null;
          try {
            fw = new FileWriter(tempFile);
            fw.write(contents);
          } finally {
            if (fw != null)
              fw.close();
          }
          urlString = tempFile;
        }
        AgoURLHelper.launch(urlString);
      }
    } catch (IOException e) {
      String msg = m_IC.buildMessage(88, cmd, null);
      messageDisplay.displayError(e, msg);
      return false;
    }
    finally {
      //
      // restore the original CLASSPATH
      //
      if (restoreClassPath)
        AgToolkit.getToolkit().setEnvironmentVariable("CLASSPATH", savedClassPath.toString());
    }

    return true;
  }

  /**
   * Process Help AtCommand.
   */
  public final static boolean processHelpAtCommand(int cmdID,
                                                   Object arg,
                                                   String defaultHelpPage,
                                                   AgiMessageDisplay messageDisplay)
  {
    // Only command 100 is treated as help. Once it matches, true is returned even if no page could
    // be shown, so the caller stops dispatching.
    if (cmdID != 100)
      return false;

    if (arg == null)
      arg = defaultHelpPage;

    // With neither an argument nor a default page there is nothing to open. The command still
    // counts as handled.
    if (arg == null || !(arg instanceof String))
      return true;

    try {
      String page = (String)arg;

      //
      // First, construct the help database URL
      // This is dependent on whether locale/local or a remote URL is used.
      //
      URL u = null;
      
      AgMetaData prefs = Preferences.getPreferences("EXPLORER");
      boolean local = prefs.getBooleanValue("HELPFILES_LOCAL", true);
      
      if (!local) {
        String server = prefs.getStringValue("HELPFILES_SERVER");
        if (!Misc.emptyString(server)) {
          // first check to see if a protocol is already specified in the user input...
          if (!(server.startsWith("http://") || server.startsWith("https://"))) {
            server = "http://" + server;
          }
          
          try {
            String hdb = AGC.getStringFromIni("Explorer.HelpDBDir");
            u = new URL(server + "/" + hdb);
            // If the remote help location gives no last-modified date, or throws, help falls back
            // to the local documentation directory.
            String date = AgoURLHelper.getLastModifiedDate(u);
            // drop to local help if we won't be able to get to it...
            if (date == null) u = null;
          } catch (Exception ee) {
            u = null;
          }

        }
      }

      if (u == null) {
        u = AGC.getRsrcUrlFromIni("Explorer.DocDir");
      }

      // The page is resolved relative to the base URL. If the base does not end with '/',
      // java.net.URL replaces its last path segment instead of appending to it.
      u = new URL(u, page);

      // If it is a local database, verify that the help file exists.
      if (u.getProtocol().equals("file")) {
        String fs = u.getFile();
        File f = new File(fs);
        if (!f.exists())
          throw new AgoException(null, m_IC, 93, f.toString(), null);
      }

      runBrowser(u, messageDisplay, false);

    } catch (Exception exx) {
      messageDisplay.displayError(exx, m_IC.getString(94));
    }
    return true;
  }

  /**
   * Static access to updateProperties on the running explorer.
   */
  public static final void updateProps(boolean reload) {
    explorer().updateProperties(reload);
  }

  /**
   * A convenience so that refreshDisplay can be called from the instance instead
   * of the class.
   */
  public static final void refreshDisplay(Object hint) {
    refreshDisplay(hint, false);
  }

  public static final void refreshDisplay(Object hint, boolean expandSelectedNode)
  {
    AgsExplorer exp = explorer();
    if (exp != null)
      exp.internalRefreshDisplay(hint, expandSelectedNode);
  }

  public static final void refreshAll()
  {
    AgsExplorer exp = explorer();
    if (exp != null)
      exp.internalRefreshAll();
  }

  //
  // STATIC TVIEW METHODS -- FOR TVIEW PROXY TO USE
  //

  static AgoViewFormat getFlatViewFormat(int context) {
    return getFlatViewFormat(context, false, false);
  }

  /**
   * Return a flat view format, optionally with a header band and extra columns.
   *
   * @param context The current context.
   * @param showExtraCols show extra columns
   * @param showSourceCols add source cols if showing extra columns
   *
   * @return the view format
   */
  static AgoViewFormat getFlatViewFormat(int context,
                                         boolean showExtraCols,
                                         boolean showSourceCols) {
    // The header band and the row band share GRID_ID_FLAT so that their columns line up. Header
    // entries must follow the same order as the row columns: the blank image header, Name, User,
    // SC Status, then Modified.
    AgoViewFormat flatViewFormat = new AgoViewFormat();
    flatViewFormat.setResizable(false);

    AgoFontIdentifier fontid = new AgoFontIdentifier("SansSerif", 0, 12);
    Integer grid = new Integer(GRID_ID_FLAT);

    if (showExtraCols) {
      Color color = AgoColorManager.getColor(150, 177, 190);

      //
      // Headers.
      //
      AgoBandFormat headerBandFormat = new AgoBandFormat("Headers");
      headerBandFormat.setBackgroundColor(color);
      headerBandFormat.setGridIdentifier(grid);
      AgoColumnText dummy = getHeadColumnFormat("", fontid, Color.white, COL_IMAGE_WIDTH_FLAT, 4, false);
      headerBandFormat.appendColumnFormat(dummy);
      headerBandFormat.appendColumnFormat(getHeadColumnFormat("Name", fontid, Color.white, HEADER_NAME_WIDTH_FLAT, 4, true));
      if (showSourceCols) {
        headerBandFormat.appendColumnFormat(getHeadColumnFormat("User", fontid, Color.white, HEADER_USER_WIDTH, 4, true));
        headerBandFormat.appendColumnFormat(getHeadColumnFormat("SC Status", fontid, Color.white, HEADER_USER_WIDTH, 4, true));
      }
      headerBandFormat.appendColumnFormat(getHeadColumnFormat("Modified", fontid, Color.white, HEADER_LAST_MOD_WIDTH, 4, true));
      flatViewFormat.setHeaderBandFormat(headerBandFormat);
    }

    AgoBandFormat defaultBandFormat = new AgoBandFormat("Default");
    defaultBandFormat.setTransparent(true);
    defaultBandFormat.setGridIdentifier(grid);

    AgoColumnImage imageColumnFormat = getImageColumnFormat("Image", COL_IMAGE_WIDTH_FLAT, 4, false);
    PvGetValue getval = new PvGetValue();
    TViewValueDescGetValue imageDesc = new TViewValueDescGetValue(getval, 2, null);
    imageColumnFormat.setImageDesc(imageDesc);
    defaultBandFormat.appendColumnFormat(imageColumnFormat);

    defaultBandFormat.appendColumnFormat(getTextColumnFormat("Name", fontid, AgcMDTView.textColor, null, COL_NAME_WIDTH, 4, false));
    if (showExtraCols) {
      // These are flag bits. Showing source columns gives 2 | 1 | 4 = 7, and addExtraColumns
      // appends User, then SC Status, then Last-Modified.
      int extraCols = EXP_COLUMN_LAST_MOD;
      if (showSourceCols) {
        extraCols |= EXP_COLUMN_USER | EXP_COLUMN_SC_STATUS;
      }
      addExtraColumns(defaultBandFormat, fontid, extraCols, context);
    }
    flatViewFormat.appendBandFormat(defaultBandFormat);
    
    return flatViewFormat;
  }

  /**
   * Return a view format template.
   *
   * @param context The current context.
   *
   * @return A view format template.
   */
  static AgoViewFormat getHierViewFormat(int context) {
    return getHierViewFormat(context, false, false);
  }

  /**
   * Return a view format template.
   *
   * @param context The current context.
   * @param showExtraCols show extra columns
   * @param showSourceCols add source cols if showing extra columns
   *
   * @return A view format template.
   */
  static AgoViewFormat getHierViewFormat(int context, 
                                         boolean showExtraCols,
                                         boolean showSourceCols)
  {
    AgoViewFormat hierViewFormat = new AgoViewFormat();
    hierViewFormat.setResizable(false);
    hierViewFormat.setExpandedPropertyName("Expanded");
    // The application objects view opens with nothing selected.
    if (context == AgsExplorer.APPOBJECTS) {
      hierViewFormat.setShowInitialSelection(false);
    }

    AgoBandFormat bandFormat = new AgoBandFormat("Default");
    bandFormat.setTransparent(true);

    AgoFontIdentifier fontid = new AgoFontIdentifier("SansSerif", 0, 12);
    Integer grid = new Integer(GRID_ID_HIER);
    bandFormat.setGridIdentifier(grid);

    if (showExtraCols) {
      Color color = AgoColorManager.getColor(150, 177, 190);

      //
      // Headers.
      //
      AgoBandFormat headerBandFormat = new AgoBandFormat("Headers");
      headerBandFormat.setBackgroundColor(color);
      headerBandFormat.setGridIdentifier(grid);
      // The hierarchical header has no separate image column, so the Name title is padded with
      // spaces instead.
      headerBandFormat.appendColumnFormat(getHeadColumnFormat("             Name", fontid, Color.white, HEADER_NAME_WIDTH_HIER, 0, true));
      if (showSourceCols) {
        headerBandFormat.appendColumnFormat(getHeadColumnFormat("User", fontid, Color.white, HEADER_USER_WIDTH, 0, true));
        headerBandFormat.appendColumnFormat(getHeadColumnFormat("SC Status", fontid, Color.white, HEADER_USER_WIDTH, 4, true));
      }
      headerBandFormat.appendColumnFormat(getHeadColumnFormat("Modified", fontid, Color.white, HEADER_LAST_MOD_WIDTH, 0, true));
      hierViewFormat.setHeaderBandFormat(headerBandFormat);
    }

    AgoColumnHierarchy columnFormat = new AgoColumnHierarchy();
    columnFormat.setFontIdentifier(fontid);
    columnFormat.setPropertyName("Name");

    columnFormat.setImageName("Image");
    PvGetValue getval = new PvGetValue();
    TViewValueDescGetValue imageDesc = new TViewValueDescGetValue(getval, 2, null);
    columnFormat.setImageDesc(imageDesc);
    columnFormat.setLeftMargin(MARGIN_HIER);
    columnFormat.setIndentPixels(TWISTIE_SPACE);
    columnFormat.setImageWidth(COL_IMAGE_WIDTH_HIER);
    columnFormat.setColor(textColor);
    columnFormat.setSelectable(false);
    columnFormat.setTabstop(false);
    columnFormat.setAlignment(4);
    columnFormat.setWidth(COL_NAME_WIDTH);

    bandFormat.appendColumnFormat(columnFormat);
    if (showExtraCols) {
      int extraCols = EXP_COLUMN_LAST_MOD;
      if (showSourceCols) {
        extraCols |= EXP_COLUMN_USER | EXP_COLUMN_SC_STATUS;
      }
      addExtraColumns(bandFormat, fontid, extraCols, context);
    }

    hierViewFormat.appendBandFormat(bandFormat);

    return hierViewFormat;
  }

  //
  // Helper creation functions
  //

  public static AgoColumnText getTextColumnFormat(String propertyName, AgoFontIdentifier fontID, Color color,
                                                  TViewValueDesc desc, int width, int alignment, boolean resizable)
  {
    AgoColumnText format = new AgoColumnText();
    format.setPropertyName(propertyName);
    format.setFontIdentifier(fontID);
    format.setColor(color);
    // With no descriptor given, the column shows the cursor property that has the same name as the
    // column.
    if (desc != null) {
      format.setValueDesc(desc);
    } else {
      format.setValueDesc(new TViewValueDescProperty(propertyName));
    }
    format.setWidth(width);
    format.setAlignment(alignment);
    format.setResizable(resizable);
    format.setSelectable(false);
    return format;
  }

  public static AgoColumnText getHeadColumnFormat(String title, AgoFontIdentifier fontID, Color color,
                                                  int width, int alignment, boolean resizable)
  {
    AgoColumnText format = new AgoColumnText();
    format.setValueDesc(new TViewValueDescConstant(title));
    format.setFontIdentifier(fontID);
    format.setColor(color);
    format.setWidth(width);
    format.setAlignment(alignment);
    format.setResizable(resizable);
    return format;
  }

  public static AgoColumnImage getImageColumnFormat(String propertyName, int width, int alignment, boolean resizable)
  {
    AgoColumnImage format = new AgoColumnImage();
    format.setPropertyName(propertyName);
    format.setWidth(width);
    format.setAlignment(alignment);
    format.setResizable(resizable);
    format.setSelectable(false);
    return format;
  }

  /**
   * colIDs is a combination of the EXP_COLUMN_* flags. The append order is fixed, and the headers
   * built above depend on it.
   */
  private static void addExtraColumns(AgoBandFormat bfc,
                                      AgoFontIdentifier fontID,
                                      int colIDs,
                                      int context)
  {
    if ((colIDs & EXP_COLUMN_USER) != 0) {
      bfc.appendColumnFormat(getTextColumnFormat("CheckoutString", fontID, AgcMDTView.textColor, null, 80, 4, false));
    }
    if ((colIDs & EXP_COLUMN_SC_STATUS) != 0) {
      bfc.appendColumnFormat(getTextColumnFormat("SCStatus", fontID, AgcMDTView.textColor, null, 80, 4, false));
    }

    if ((colIDs & EXP_COLUMN_LAST_MOD) != 0) {
      final PvGetValue getval = new PvGetValue();
      final TViewValueDescGetValue valdesc = new TViewValueDescGetValue(getval, 1, null);
      bfc.appendColumnFormat(getTextColumnFormat("Last-Modified", fontID, AgcMDTView.textColor, valdesc, 150, 4, false));
    }
  }

  //
  // AgiEditablePropertyBagOwner implementation.
  //
  public final Vector getSelectedPropertyBags(Object arg) {
    // Bags are added in the order host, database, then right-pane selection. With no left
    // selection a single blank bag is returned. A cursor without a host gives an empty list.
    Vector v = new Vector();
    DataCursor cursor = m_inside.getLeftCursor();
    if (cursor != null) {
      Host host = (Host)cursor.getProperty("_AgHost");
      if (host != null) {
        AgiEditablePropertyBag bag = new PvPropertyBagLeftPane(host);
        v.addElement(bag);
        WebBase webBase = (WebBase)cursor.getProperty("_AgWebBase");
        if (webBase != null) {
          bag = new PvPropertyBagLeftPane(webBase);
          v.addElement(bag);
        }

        PvcRightPane right = m_inside.getRight();
        if (right != null) {
          PiRightPaneTView rp = (PiRightPaneTView)right.getTView();
          if (rp != null) {
            bag = rp.getSelectedPropertyBag(arg);
            if (bag != null) {
              v.addElement(bag);
            }
          }
        }
      }
    } else {
      v.addElement(new PvPropertyBagBlank());
    }
    return v;
  }

  public final AgiUndoChain getUndoChain() {
    return null;
  }

  /**
   * AgiEditablePropertyBagOwner: the property sheet is not kept in the
   * same tab pane.
   */
  public final boolean keepSameTabPane() {
    return false;
  }

  /**
   * Load preferences.
   */
  private static void loadPreferences()
  {
    if (m_prefsMeta != null)
      return;

    boolean init = Preferences.needsInitialization("EXPLORER");
    m_prefsMeta = Preferences.getPreferences("EXPLORER");

    if (init) {
      m_serversMeta = m_prefsMeta.addChild();
      m_serversMeta.setType("SERVERS");
      AgMetaData child = m_serversMeta.addChild();
      child.setProperty("Name", AgToolkit.getToolkit().getDefaultLocalhost());
    } else {
      m_serversMeta = m_prefsMeta.findChild("SERVERS", null, null);
      if (m_serversMeta == null) {
        m_serversMeta = m_prefsMeta.addChild();
        m_serversMeta.setType("SERVERS");
        AgMetaData child = m_serversMeta.addChild();
        child.setProperty("Name", AgToolkit.getToolkit().getDefaultLocalhost());
      }
      if (m_serversMeta.getChildEntryCount() == 0) {
        AgMetaData child = m_serversMeta.addChild();
        child.setProperty("Name", AgToolkit.getToolkit().getDefaultLocalhost());
      }
    }
    m_serversMeta.sortChildren("Name");
  }

  /**
   * Returns the server list.
   *
   * @return the server list
   */
  AgMetaData getServerList()
  {
    return m_serversMeta;
  }

  //
  // INTERNAL PRIVATE METHODS
  //

  /**
   * Add a server to the list of servers.
   *
   * @param hostName The host name to be added to the list.
   */
  private void addServer(String hostName)
  {
    // Null and empty names are ignored, and names that are already listed, compared without case,
    // are not added again.
    if (hostName == null || hostName.length() == 0)
      return;

    try {
      AgMetaData servers = getServerList();
      AgMetaData child = servers.getFirstChild();
      while (child != null)
      {
        String host = (String)child.getProperty("Name");
        if (hostName.equalsIgnoreCase(host))
          return;
        child = child.getNextMetaData();
      }
      AgMetaData newHost = servers.addChild();
      newHost.setProperty("Name", hostName);
      m_serversMeta.sortChildren("Name");
      Preferences.savePreferences();
      if (m_serversDS != null)
        refreshServerList(true);
    } catch (Exception e) {
      displayError(e, m_IC.getString(72));
    }
  }

  //
  // AgiViewListener
  //
  public void propertyChange(PropertyChangeEvent event)
  {
  }

  /**
   * Rebuilds the right pane for the node now selected in the left tree. The outgoing pane's view
   * state is saved onto its own left-pane cursor before it is replaced, so coming back to that
   * node restores it. An early return on a null cursor skips all of that but still ends the wait
   * cursor.
   */
  private void doLeftChanged()
  {
    PvcRightPane rightPane = null;

    // Set the mouse cursor to display an hourglass.
    AtHelper.beginWaitCursor(this);
    try {
      try {
        // Get the selected cursor of the left pane
        DataCursor cursor = m_inside.getLeftCursor();
        if (cursor == null)
          return;

        WebBase webBase = (WebBase)cursor.getProperty("_AgWebBase");

        //
        // Retrieve and Display the type of control that will used to
        // display in this panel, and it's associated Data
        //
        Object rightPaneControlProp = cursor.getProperty("_AgExplorerControl");
        Host rightPaneHost = (Host)cursor.getProperty("_AgHost");

        if (rightPaneControlProp == null) {
          // No control was specified, so we will just assume a
          // default no UI panel will be shown
          m_inside.setRight(null);

        } else {
          AgcMDTView newTView = null;

          // A view object stored on the cursor is reused as it is and is not initialized again. A
          // class name is instantiated and initialized, and is given any state saved earlier for
          // this node.
          if (rightPaneControlProp instanceof AgcMDTView) {
            //
            // The right pane tview is already instantiated.
            newTView = (AgcMDTView)rightPaneControlProp;
          } else if (rightPaneControlProp instanceof String) {
            //
            // Create an instance whose class name was specified.
            newTView = (AgcMDTView)AGC.createObjectInstanceT(this, (String)rightPaneControlProp,
                                                             "com.syrorio.des.ui.guiwebbase.AgcMDTView");
            PiRightPaneTView rptv = (PiRightPaneTView)newTView;
            int type = getSelectedLeftPaneObjectType();
            rptv.init(webBase, this, type);

            if (m_listener != null && webBase != null)
              m_listener.itemSelected(type, webBase.getURL());
            //
            // Try to discover the URL
            //
            URL url;
            if (webBase != null) {
              url = webBase.getURL();
            } else {
              // Nodes without a database, such as server-level nodes, are given a URL built from
              // the host URL and a fixed security path.
              url = AGC.buildRelativeUrl(rightPaneHost.getURL(), "SilverStream/Security/");
            }
            newTView.initControl(url, cursor.getProperty("_AgExplorerControlData"));
            newTView.setLeftPaneCursor(cursor);
            Object state = cursor.getProperty(META_PRESERVED_STATE);
            if (state != null)
              newTView.restoreState(state);
          }

          //
          // Allow multiple selection in every pane except in Agents.
          //
          if (newTView instanceof PvcMDTViewAgents)
            newTView.setMultiSelect(1);
          else
            newTView.setMultiSelect(5);

          // Create a new PvcRightPane
          rightPane = new PvcRightPane();
          rightPane.setTView(newTView);
          // A failure to read source-control state is reported, but the new pane is still
          // installed.
          try {
            scSetCurrentDirectory(webBase, newTView.getURL(), newTView.getRootDataCursor());
          } catch (AgoException e) {
            displayServerError(e);
          }

        }
      } catch (Throwable e) {
        rightPane = null;
        displayServerError(e);
      }

      // This step must come before setRight, because afterwards getRight returns the new pane and
      // the old pane's state would be lost.
      PvcRightPane prp = m_inside.getRight();
      if (prp != null) {
        AgcMDTView amt = prp.getTView();
        if (amt != null) {
          DataCursor lpc = amt.getLeftPaneCursor();
          Object state = amt.getPreserveState();
          lpc.setProperty(META_PRESERVED_STATE, state);
        }
      }

      m_inside.setRight(rightPane);
      updateProperties(false);

      // The command states change with the selection, so menus and toolbars are brought up to date
      // here.
      AtCommandStateMgr.update();

    } finally {
      // Mouse cursor resets to previous default.
      AtHelper.endWaitCursor(this);
    }
  }

  /**
   * Exception dialog for display errors.
   *
   * @param e A Throwable, which can be a server error.
   */
  private void displayServerError(Throwable e)
  {
    // if this is an HTTP Server Error we'll handle it a little differently
    int status = AgoSystemException.getStatus(e);
    // A status of 0 means the throwable carried no HTTP status, so the generic message is used.
    if (status == 0)
      displayError(e, m_IC.getString(78));
    else {
      displayError(e, m_IC.getString(79));
    }
  }

  /**
   * This runs under m_scLock so that checkout results still queued for the previous directory are
   * dropped before new ones arrive. Otherwise they could be written onto cursors of a view that is
   * no longer shown.
   */
  private void scSetCurrentDirectory(WebBase webBase, URL dir, DataCursor cursor) throws Exception {
    synchronized(m_scLock) {
      m_scmanager.clearCheckoutInfoList();
      m_checkoutFile.setSize(0);
      m_checkoutList.setSize(0);
      if (webBase != null &&
          m_scmanager.isUnderSourceControl(webBase)) {
        // The tables metadata directory has no checkout information. It is skipped, and the timer
        // is left as it is.
        if (dir.toString().endsWith("SilverStream/Meta/Tables/")) {
          // skip the tables directory
        } else {
          if (initSC(webBase)) {
            m_scmanager.getCheckoutInfo(webBase, dir, cursor);

            // One polling timer serves every directory. It is created the first time it is needed
            // and is stopped only when the selected database is not under source control.
            if (m_checkoutTimer == null)
              m_checkoutTimer = new AtTimer(this, 500, null);
          }
        }
      } else if (m_checkoutTimer != null) {
        m_checkoutTimer.stop();
        m_checkoutTimer = null;
      }
    }
  }

  public void timeExpired(AtTimer timer) {
    if (timer == m_checkoutTimer) {
      updateCheckoutInfo();
    }
  }

  /**
   * The manager is re-initialized only when a different database object is passed in, compared by
   * reference. Selecting the same database again keeps the current session.
   */
  private boolean initSC(WebBase webBase) throws Exception {
    if (m_scmanager.getCurrentWebbase() != webBase) {
      m_scmanager.uninitialize();
      return m_scmanager.initialize(webBase, null);
    }
    return true;
  }


  /**
   * Handle view events.
   */
  public void viewSelectionChange(AgoEvent e)
  {
    doLeftChanged();
  }

  public void viewDoubleClick(AgoEvent e)
  {
  }

  public void viewRowExpand(AgoEvent e)
  {
  }

  public void viewRowCollapse(AgoEvent e)
  {
  }

  public void viewColumnResize(AgoEvent e)
  {
  }

  public void viewHeaderRowClick(AgoEvent e)
  {
  }


  /**
   * Utility routine. Get the selected left pane object type.
   *
   * @return the selected left pane object type.
   */
  int getSelectedLeftPaneObjectType()
  {
    // With no selection, the type is reported as SERVERS.
    DataCursor cursor = m_inside.getLeftCursor();
    if (cursor == null)
      return SERVERS;
    DataStore ds = cursor.getStore();
    if (ds instanceof PvdLeftPaneServer)
      return SERVERS;
    if (ds instanceof PvdLeftPaneWebBase)
      return WEBBASES;
    return PvdLeftPaneSimple.getType(cursor);
  }

  private void internalRefreshDisplay(Object hint, boolean expandSelectedNode)
  {
    // An Integer hint refreshes only when it equals the selected left-pane type. Any other hint,
    // including null, always refreshes.
    if (hint instanceof Integer) {
      int h = ((Integer)hint).intValue();
      if (h != getSelectedLeftPaneObjectType())
        return;
    }

    try {
      if (m_inside.getRight() != null) {
        // execute the refresh
        AgcMDTView right = m_inside.getRight().getTView();
        right.reloadDataStore(true);
        if (expandSelectedNode) {
          DataCursor dc = right.dataCursor();
          if (dc != null)
            right.expand(dc);
        }

        WebBase webBase = getCurrentWebBase(false);
        // A reload gives new cursors, so checkout information is requested again for the refreshed
        // root.
        scSetCurrentDirectory(webBase, right.getURL(), right.getRootDataCursor());
      }
    } catch (Exception e) {
      displayServerError(e);
    }
  }


  /**
   * Refreshes the entire server tree.  The 'TViewStateHelper' object takes
   * care of remembering the expanded states and the selection.
   */
  private void refreshServerList(boolean bSetExpanded)
    throws AgoException
  {
    // The recorded state is keyed by the label path of each node, joined with "/". Nodes can then
    // be matched again after reload replaces every cursor.
    TViewStateHelper tviewState = new TViewStateHelper("_AgExplorerLabel", "/");
    TView tview = m_inside.getLeft().getTView();

    // Expansion and selection must be captured before m_serversDS.reload(), because the reload
    // discards the cursors they refer to.
    try {
      // Now record the list of expanded nodes
      tviewState.recordExpandedState(tview, tview.getRootDataCursor());

      tviewState.recordSelection(tview);

      // Reload the tree
      m_serversDS.reload();

      // set server nodes expanded for server and databases
      if (bSetExpanded) {
        tviewState.setExpandedState(tview, tview.getRootDataCursor());
      }

      refreshLeftTView();

      // restore the selected node
      tviewState.setSelection(tview);

    } catch (AgoException e) {
      tviewState.removeExpandedState(tview, tview.getRootDataCursor());
      throw e;
    }
  }


  private void refreshLeftTView()
  {
    m_inside.getLeft().setRootDataCursor(m_serversDS.getCursor());
  }

  //
  // NEW DATABASE WIZARD SUPPORT
  //

  void doNewWebBase(boolean reregister)
  {
    try {
      DataCursor cursor = m_inside.getLeftCursor();
      if (cursor == null)
        return;

      Host host = (Host)cursor.getProperty("_AgHost");
      // The host's cached metadata is cleared only when the wizard reports success, so that the
      // new database shows up in the tree.
      if (PvfNewWebbaseWizardDerived.showWizard(getFrame(), host, reregister,
                                                AddDBResources.getString(1)))
      {
        host.clearMetaData();
        refreshServerList(true);
      }
    } catch (Exception e) {
      displayError(e);
    }
  }

  private void doPublishWebBase()
  {
    try {
      URL serverURL = getCurrentServer(false);
      if (serverURL != null) {
        URL webbaseURL = null;
        WebBase webbase = getCurrentWebBase(false);
        if (webbase != null)
          webbaseURL = webbase.getURL();
        PvPublishDialog.showDialog(serverURL, webbaseURL, this);
      }
    } catch (Exception e) {
      displayError(e, m_IC.getString(116));
    }
  }

  /**
   * Add a new server.
   */
  private void doNewServer() {
    String name = AgfSilverTextDialog.showDialog(
                      getFrame(), 
                      m_IC.getString(17), 
                      m_IC.getString(0)
                  );
    addServer(name);
  }

  private void doManageServer()
  {
    try {
      displayStatus(m_IC.getString(206));
      URL serverURL = getCurrentServer(false);
      if (serverURL != null) {
        Host host = Host.fromURL(serverURL);

        WebBase silvermaster = host.getSilvermaster();
        URL smcURL = new URL(silvermaster.getURL(), AGC.getFormsPath() + "smc_frmMain");
        // The launch is posted as a private command and handled later by doRunSMC. The status set
        // above is cleared in that method's finally block.
        AgoPrivateSupport.postMenuCommand(this, CMD_RUN_SMC, smcURL);
      }
    } catch (Exception e) {
      displayError(e, m_IC.getString(106));
    }
  }

  private void doRunSMC(URL smcURL)
  {
    try {
      File root = AGC.getApplicationRoot();
      File smc = new File(new File(root, "bin"), "smc");
      String host = Host.fromURL(smcURL).getURL().toString();
      if (host.endsWith("/")) {
        host = host.substring(0, host.length() - 1);
      }
      String logininfo = Host.fromURL(smcURL).getLoginInfo();
      // Stored login info is passed on so the tool does not prompt again.
      if (logininfo != null) {
        AgToolkit.getToolkit().execCommand(null,
                                           smc.toString() + " " + host + " -as_base64=" + logininfo);
      } else {
        AgToolkit.getToolkit().execCommand(null,
                                           smc.toString() + " " + host);
      }
    } catch (Exception e) {
      displayError(e, m_IC.getString(106));
    } finally {
      clearStatus();
    }
  }

  // process the "Login..." menu item
  private void doLogin() {
    URL server = getCurrentServer(false);
    if (server != null && !userHasLoggedIn(server)) {
      try {
        Host host = Host.fromURL(server);
        host.getServerSession().loginUser();
      } catch (Exception ex) {
        // A login the user cancelled is not reported as an error.
        if (!AgoHttpURLConnection.userCancelled(ex)) {
          displayError(ex, m_IC.getString(73));
        }
      }
    }
  }

  // process the "Logout..." menu item
  private void doLogout() {
    URL server = getCurrentServer(false);
    if (server != null && userHasLoggedIn(server)) {
      try {
        Host host = Host.fromURL(server);
        // The order is: close the session, post the logout handling, then forget the passwords
        // that were prompted for.
        host.closeServerSession();

        // post the logout notification
        loggedOut(server);

        // clear the prompted passwords
        AgaApplication.clearLoginInformation();
      } catch (Exception ex) {
        displayError(ex, m_IC.getString(74));
      }
    }
  }

  /**
   * Handle the successful login to the server.
   * 
   * This can be called on a worker thread so shift the handling 
   * to the event thread.
   */
  public void loggedIn(URL url, String loginInfo) {
    // Login notification can arrive on a worker thread. The state change is posted so that it runs
    // on the event thread through filterAtCommand.
    Object[] args = { url, loginInfo };
    AgoPrivateSupport.postMenuCommand(this, CMD_HANDLE_LOGGEDIN, args);
  }

  /**
   * Handle the logout from the server.
   *
   * The handling is shifted to the event thread.
   */
  private void loggedOut(URL url) {
    AgoPrivateSupport.postMenuCommand(this, CMD_HANDLE_LOGGEDOUT, url);
  }

  /**
   * Process the successful login.
   */
  private void handleLoggedIn(URL url, String loginInfo) {
    try {
      Host host = Host.fromURL(url);
      // Keys are host URLs, the same URLs that getCurrentServer returns. userHasLoggedIn can
      // therefore look up its argument directly.
      m_loggedInServers.put(host.getURL(), Boolean.TRUE);
      host.setLoginInfo(loginInfo);
    } catch (AgoException ex) {
      // this should never happen since we have already logged in
      Assert.exception(ex, "loggedIn failure");
    }
    AtCommandStateMgr.update(this);
    internalRefreshAll();
  }

  /**
   * Process the logout.
   */
  private void handleLoggedOut(URL url) {
    try {
      Host host = Host.fromURL(url);
      m_loggedInServers.put(host.getURL(), Boolean.FALSE);
      host.setLoginInfo(null);
    } catch (AgoException ex) {
      // this should never happen
      Assert.exception(ex, "loggedOut failure");
    }
    AtCommandStateMgr.update(this);
    
    try {
      // Passing false means the server tree is refreshed without expanding nodes again after
      // logout.
      refreshServerList(false);
      internalRefreshAll();
    } catch (AgoException e) {
      displayError(e, m_IC.getString(74));
    }
  }

  /**
   * A server that has no entry counts as not logged in.
   */
  private boolean userHasLoggedIn(URL server) {
    Boolean isLoggedIn = (Boolean)m_loggedInServers.get(server);
    if (isLoggedIn != null && isLoggedIn.equals(Boolean.TRUE)) {
      return true;
    }

    return false;
  }

  /**
   * Process the "Clear" menu item.
   */
  private void doClear()
  {
    DataCursor cursor = m_inside.getLeftCursor();
    if (cursor == null)
      return;

    // A server node removes only the host from the saved server list, after confirmation. The tree
    // is rebuilt even if that removal fails.
    if (cursor.getStore() == m_serversDS) {
      String hostName = (String)cursor.getProperty("_AgExplorerLabel");

      // A confirmation dialog is displayed since we're deleting the 
      // host from the tree.
      String title = m_IC.getString(61);
      String msg = m_IC.buildMessage(62, hostName, null);
      if (!AgfAlert.showOKCancelAlert(getFrame(), title, msg))
        return;

      try {
        m_serversDS.deleteSelected(hostName);
        Preferences.savePreferences();
      } catch (Exception e) {
        displayError(e, m_IC.buildMessage(70, hostName, null));
      }
      //
      // Reload the tree with the new info
      //
      refreshLeftTView();
      return;
    }

    //
    // Now a few checks to make sure we clear is legal.
    //
    WebBase webbase = getCurrentWebBase(true);
    if (webbase != null) {
      try {
        // Users without this authorization level are told so, and nothing is deleted.
        boolean isAuth = SecurityHelper.isAuthorized(webbase.getURL(), webbase.getName(), 2);
        if (!isAuth) {
          String title = m_IC.getString(64);
          String msg = m_IC.buildMessage(65, webbase.getName(), null);
          AgfAlert.showAlert(getFrame(), title, msg);
          return;
        }
        // A confirmation dialog is displayed since we're deleting the 
        // webbase from the tree.
        String title = m_IC.getString(61);
        String msg = m_IC.buildMessage(63, webbase.getName(), null);
        if (AgfAlert.showOKCancelAlert(getFrame(), title, msg)) {
          Host host = webbase.getHost();
          host.deleteWebbase(webbase);
          refreshServerList(true);
        }
      } catch (Exception e) {
        displayError(e, m_IC.buildMessage(71, webbase.getName(), null));
      }
    }
  }

  /**
   * Shutdown & Deactivate Confirmation dialog box.
   */
  private void doShutdownDialog()
  {
    Object result = null;
    URL serverURL = null;

    try {
      //
      // See if we can get hold of a serverURL.
      //
      serverURL = getCurrentServer(false);
      if (serverURL == null)
        return;

      //
      // Throw up the dialog.
      //
      PvfShutdownDialog f = new PvfShutdownDialog();
      f.init(AgoURLHelper.getUrlName(serverURL));

      String title = m_IC.getString(118);

      // Display the modal dialog
      result = AgaDialog.showFormModally(getFrame(), f, title);
    } catch (Exception e) {
      displayError(e, m_IC.getString(122));
    }

    //
    // If we have a result, process it.
    //
    if (result != null) {
      try {
        int options = ((Integer)result).intValue();
        // The dialog result maps to shutdown(deactivate, restart): 1 gives (false, true), 2 gives
        // (false, false), 3 gives (true, true) and 4 gives (true, false). Any other value does
        // nothing.
        switch (options) {
          case SERVER_RESTART:
            shutdown(serverURL, false, true);
            break;
          case SERVER_SHUTDOWN:
            shutdown(serverURL, false, false);
            break;
          case SERVER_DEACTIVATE_RESTART:
            shutdown(serverURL, true, true);
            break;
          case SERVER_DEACTIVATE_SHUTDOWN:
            shutdown(serverURL, true, false);
            break;
          default:
            break;
        }
      } catch (Exception e) {
        displayError(e, m_IC.getString(121));
      }
    }
  }

  /**
   * Shut down the specified server, optionally deactivating and/or restarting it.
   *
   * @param serverURL The URL of the server to shutdown.
   * @param deactivate Whether to deactivate as well.
   * @param restart Whether to restart afterwards.
   */
  private void shutdown(URL serverURL, boolean deactivate, boolean restart)
    throws Exception
  {
    AgiAdmServer server = AgAdmin.getServer(serverURL.toString());
    server.shutdown(deactivate, restart, (String[][]) null);
    //
    // If we deactivate, close the server session as well
    //
    if (deactivate) {
      Host.fromURL(serverURL).closeServerSession();
    }
  }

  /**
   * With selectedOnly set, the database is returned only when the cursor belongs to the database
   * data store. Child nodes also carry _AgWebBase and are otherwise accepted.
   */
  WebBase getCurrentWebBase(boolean selectedOnly) {
    if (m_inside == null)
      return null;
    DataCursor cursor = m_inside.getLeftCursor();
    if (cursor == null)
      return null;
    WebBase webBase = (WebBase)cursor.getProperty("_AgWebBase");
    if (webBase != null) {
      if (selectedOnly) {
        DataStore ds = cursor.getStore();
        if (!(ds instanceof PvdLeftPaneWebBase))
          return null;
      }
    }
    return webBase;
  }

  /**
   * With selectedOnly set, a host is returned only for nodes of the server data store.
   */
  URL getCurrentServer(boolean selectedOnly) {
    if (m_inside == null)
      return null;
    DataCursor cursor = m_inside.getLeftCursor();
    if (cursor == null)
      return null;
    if (selectedOnly) {
      DataStore ds = cursor.getStore();
      if (!(ds instanceof PvdLeftPaneServer))
        return null;
    }
    Host host = (Host)cursor.getProperty("_AgHost");
    if (host == null)
      return null;
    return host.getURL();
  }

  /**
   * Set preferences.
   */
  private void doSetPreferences()
  {
    AgfForm f = new PvfPreferences();
    AgaDialog.showFormModally(getFrame(), f, PvrResources.getString(58));
  }


  //
  // Source control
  //
  
  /*
  Set when the last server list refresh failed
   */
  private boolean caughtException = false;

  static final String META_UNDER_SOURCE_CONTROL = "UnderSC";
  static final String META_SC_STATUS = "SCStatus";
  static final String CHECKED_OUT = "Checked Out";
  static final String CHECKED_IN = "Checked In";

  private void internalRefreshAll()
  {
    // refresh the current database from the server
    try {
      WebBase webbase = getCurrentWebBase(false);
      if (webbase != null)
        webbase.refreshFromServer();
    } catch (Exception ex) {
      displayServerError(ex);
    }

    // Refresh potential Hosts/WebBases
    try {
      URL serverURL = getCurrentServer(false);
      if (serverURL != null) {
        Host host = Host.fromURL(serverURL);

        // Clearing the host metadata makes the refreshed tree read the server's database list
        // again.
        host.clearMetaData();

        // After a failed refresh, the next one does not restore expansion. A refresh that succeeds
        // clears the flag again.
        try {
          if (caughtException) {
            refreshServerList(false);
            caughtException = false;
          } else {
            refreshServerList(true);
          }
        } catch (AgoException e) {
          caughtException = true;
          throw e;
        }
      }
    } catch (Exception ex) {
      displayServerError(ex);
    }
  }

  //
  // AgiHelpProcessor methods
  //
  
  public boolean processHelp(Object requester, String helpInfo) {
    return processHelpAtCommand(100,
                                helpInfo,
                                "help/framesets/ToolsMainDesign.fs.html",
                                this);
  }

  // Dispatch menu commands
  public void doAtCommand(int cmdID, Object arg) {
    // 'clear' the status display at every menu command 
    displayStatus("");
    
    // Handle help commands first
    if (processHelpAtCommand(cmdID, arg, "help/framesets/ToolsMainDesign.fs.html", this))
      return;

    // The default case sits in the middle of the switch, but it still runs only for ids that none
    // of the other cases list. Using return instead of break changes nothing here, because no code
    // follows the switch.
    switch (cmdID) {
      //
      // FILE MENU
      //
      case CMD_CLEAR:
        doClear();
        break;
      case CMD_LOGIN:
        doLogin();
        break;
      case CMD_LOGOUT:
        doLogout();
        break;
      
      //
      // BUILD
      //
      case CMD_BUILD_SELECTED:
      case CMD_BUILD_DIRECTORY:
      case CMD_BUILD_DATABASE:
        doBuild(cmdID);
        break;

      //
      // NONE of above.
      //
      default:
        super.doAtCommand(cmdID, arg);
        break;
      // The help check earlier in this method runs before this switch, so command ids used for
      // help never get here.
      case CMD_GOTO_SILVERSTREAM:
        AgsExplorer.runBrowser(m_IC.getString(129), this, false);
        break;
      case CMD_PUBLISH_WEBBASE:
        doPublishWebBase();
        break;
      case CMD_CHOOSE_SERVER:
        doNewServer();
        break;
      case CMD_MANAGE_SERVER:
        doManageServer();
        break;
      case CMD_NEW_WEBBASE:
        doNewWebBase(false);
        break;
      case CMD_TECH_SUPPORT:
        AgsExplorer.runBrowser(m_IC.getString(130), this, false);
        break;
      case CMD_PRODUCT_UPDATES:
        AgsExplorer.runBrowser(m_IC.getString(131), this, false);
        break;
      case CMD_PREFERENCES:
        doSetPreferences();
        break;
      // This id toggles the toolbar. enableAtCommands sets the menu text for the same id to show
      // or hide, so state is refreshed right after the toggle.
      case 325:
        m_inside.m_toolbarHider.toggle();
        AtCommandStateMgr.update();
        break;
      case CMD_SHUTDOWN:
        doShutdownDialog();
        break;
      case CMD_RUN_WEBBASE:
        WebBase wb = getCurrentWebBase(false);
        if (wb != null)
          runBrowser(wb.getURL(), this, false);
        break;
      case 160:
        processHelpAtCommand(100, null, "help/framesets/GSWelcome.fs.html", this);
        break; 

      case 328:
        internalRefreshAll();
        break;

      case CMD_SC_SETUP:
        doSCSetup();
        break;
      case CMD_SC_DISCONNECT:
        doSCRemoveFromSourceControl();
        break;
      case CMD_SC_GET_ADVANCED:
        // Without a right pane (a database selected) the explorer's own advanced get runs; with
        // one, the right pane shows the dialog and runs the chosen get.
        if (m_inside.getRight() == null) {
          doGetAdvanced();
          break;
        }
      case CMD_SC_GET_SELECTED:
      case CMD_SC_GET_DIRECTORY:
      case CMD_SC_CHECKIN:
      case CMD_SC_CHECKOUT:
      case CMD_SC_UNDO_CHECKOUT:
      case CMD_SC_HISTORY:
      case CMD_SC_PROPERTIES:
        // These commands act on the right pane's selection. When there is no right pane they are
        // ignored.
        if (m_inside.getRight() != null) {
          m_inside.getRight().getTView().doAtCommand(cmdID, arg);
        }
        break;
      // This command runs the explorer's own get and is then also passed to the base class.
      case CMD_SC_GET_DATABASE:
        doGetDatabase();
        // also passed on to the base class
        super.doAtCommand(cmdID, arg);
        break;
      case CMD_SHOWCONSOLE:
        AgaApplication.showConsole(true);
        break;
      case CMD_DEPLOY_EJB_JAR:
        doEJBDeployment();
        break;
      case CMD_CUSTOMIZE_EJBDESC:
        doCustomizeEJBDesc();
        return;
      case CMD_CREATE_EJB_JAR_DEPLOYMENT_PLAN:
        doCreateEJBDeploymentPlan();
        return;
      case CMD_CONVERT_TO_EJB_JAR_DEPLOYMENT_PLAN:
        doConvertToEJBDeploymentPlan();
        return;
      case CMD_SHOWSERVERCONSOLE:
        doShowServerConsole();
        return;
        
    }
  }

  // these are commands that we receive from our dispatcher
  public boolean filterAtCommand(int commandid, Object arg) {
    // These ids are posted back to this window through AgoPrivateSupport. They are never chosen
    // from a menu. Returning true stops further dispatch.
    switch (commandid) {
      case CMD_RUN_SMC:
        // private communication for the server manager
        doRunSMC((URL)arg);
        return true;
      // private communication for the login event
      case CMD_HANDLE_LOGGEDIN:
        // The argument is the two-element array built in loggedIn: a URL followed by the login
        // info string.
        Object[] args = (Object[]) arg;
        URL url = (URL)args[0];
        String loginInfo = (String)args[1];
        handleLoggedIn(url, loginInfo);
        return true;
      // private communication for the logout event
      case CMD_HANDLE_LOGGEDOUT:
        handleLoggedOut((URL)arg);
        return true;
    }

    // not handled
    return false;
  }

  public boolean preprocessKeyEvent(KeyEvent e)
  {
    // The delete key is checked before the base class sees the event.
    if (preprocessDeleteKeyEvent(e))
      return true;

    return super.preprocessKeyEvent(e);
  }

  private void doSCSetup() {
    try {
      WebBase w = getCurrentWebBase(false);
      if (w != null) {
        // A database already under source control is set up again after uninitializing. Otherwise
        // it is added, and the left selection is rebuilt so the right pane shows the new state.
        if (m_scmanager.isUnderSourceControl(w)) {
          m_scmanager.uninitialize();
          m_scmanager.setup(w);
        } else {
          m_scmanager.addToSourceControl(w);

          // refresh this node so the right pane picks up the source control state
          doLeftChanged();
        }
      }
    } catch (Exception exx) {
      displayError(exx);
    }
  }

  // Disconnect this database from source control.
  private void doSCRemoveFromSourceControl() {
    try {
      WebBase w = getCurrentWebBase(false);
      if (w != null) {
        // add a warning message
        if (!AgfAlert.showOKCancelAlert(getFrame(), "SilverStream",
                                        "Are you sure you want to disconnect this database from the source control system?")) {
          return;
        }
        m_scmanager.removeFromSourceControl(w);
        
        // refresh this node so the right pane picks up the source control state
        doLeftChanged();
      }
      // display a friendly msg
      AgfAlert.showAlert(getFrame(), "The database has been removed from source control.");
    } catch (Exception exx) {
      displayError(exx);
    }
  }

  SCManager getSCManager() {
    return m_scmanager;
  }

  SCHelper getSCHelper() {
    return m_schelper;
  }

  /**
   * This is a source-control callback that fills two parallel vectors under m_scLock. Entry i of
   * m_checkoutFile always pairs with entry i of m_checkoutList, so both must grow and shrink
   * together.
   */
  public void checkoutInfo(URL dir, DataCursor cursor, String[] checkouts) {
    synchronized(m_scLock) {
      m_checkoutFile.addElement(cursor);
      m_checkoutList.addElement(checkouts);
    }
  }

  /**
   * Update checkout info in the tview.
   */
  private void updateCheckoutInfo() {
    // collect all of the checkout data that needs to be updated
    int count;
    Vector checkoutFile;
    Vector checkoutList;
    
    // The queue is copied and emptied under the lock, and the cursors are updated outside it.
    // Callbacks can keep queueing while the view is reformatted.
    synchronized(m_scLock) {
      count = m_checkoutFile.size();
      if (count == 0)
          return;
    
      // get a copy of the vectors containing the checked out objects' info
      checkoutFile = (Vector)m_checkoutFile.clone();
      checkoutList = (Vector)m_checkoutList.clone();
      
      // reset the originals
      m_checkoutFile.setSize(0);
      m_checkoutList.setSize(0);
    }

    // grab the MDTView
    PvcRightPane right = m_inside.getRight();
    if (right == null)
      return;
    AgcMDTView tview = right.getTView();

    // now add the column data
    for (int i = 0; i < count; i++) {
      // A null user array means the item is not under source control. An empty array marks it
      // checked in, and a non-empty array marks it checked out.
      String [] users = (String []) checkoutList.elementAt(i);
      Boolean isUnderSourceControl = Misc.getBoolean(users != null);
      DataCursor cursor = (DataCursor)checkoutFile.elementAt(i);
      cursor.setProperty(META_UNDER_SOURCE_CONTROL, isUnderSourceControl);
      cursor.setProperty("CheckoutUser", users);
      // the User column shows the holders
      cursor.setProperty("CheckoutString", users == null ? null : String.join(", ", users));
      if (isUnderSourceControl) {
        if (users != null && users.length > 0)
          cursor.setProperty(META_SC_STATUS, CHECKED_OUT);
        else
          cursor.setProperty(META_SC_STATUS, CHECKED_IN);
      }
    }

    // update the tview
    tview.reformat();
  }

  public boolean isReadOnly(URL objectURL) throws Exception {
    WebBase w = WebBase.fromURL(objectURL);
    return m_scmanager.isReadOnly(w, objectURL);
  }

  private void doGetDatabase() {
    try {
      WebBase w = getCurrentWebBase(false);
      if (w == null)
        return;

      // Nothing is fetched if the source-control session cannot be initialized for this database.
      if (!initSC(w))
        return;

      // use the silver status dialog to retrieve all of the latest items
      PvSCStatusDialog.doPopulateDatabase(getFrame(), PvrResources.getString(24), m_schelper,
                                          w.getURL(), null, null);
      refreshDisplay(null);

    } catch (Exception ex) {
      displayError(ex);
    }
  }

  private void doGetAdvanced() {
    try {
      WebBase w = getCurrentWebBase(false);
      if (w == null)
        return;

      if (!initSC(w))
        return;

      boolean databaseOnly = (getSelectedLeftPaneObjectType() == WEBBASES);
      System.out.println("Invoking the get advanced dialog from the menu...");
      Object [] result = PvfGetAdvanced.showDialog(getFrame(), "SilverStream", databaseOnly);
      if (result == null)
        return;
      
      int command = ((Integer)result[0]).intValue();
      System.out.println("Get Advanced returned: " + command);
      switch (command) {
        case 5003:
        case 5004:
          // call the right pane
          if (m_inside.getRight() != null) {
            m_inside.getRight().getTView().doAtCommand(command, result);
          }
          break;
        case 5005:
          String label = (String)result[1];
          Date date = (java.util.Date)result[2];
          m_schelper.populateDatabase(w.getURL(), label, date);
          refreshDisplay(null);
          break;
      }
      
    } catch (Exception ex) {
      displayError(ex);
    }
  }

  public int checkedOut(URL objectURL, boolean justOne) {
    String name = AgoURLHelper.getUrlName(objectURL);
    return AgfKeepGoing.showDialog(AtHelper.getFrameOrDialog(PvSCStatusDialog.getDialogPane()), "SilverStream",
                                   "The item '" + name +"' is checked out. Do you want to replace it?",
                                   3);
  }

  public boolean notUnderSourceControl(URL objectURL, boolean justOne) {
    String name = AgoURLHelper.getUrlName(objectURL);
    return AgfAlert.showOKCancelAlert(getFrame(), "SilverStream",
                                      "The item '"+name+"' is not under source control. Do you want to continue getting other selected items?");
  }

  //
  // INSTANCE DATA
  //

  // Source control
  private SCManager m_scmanager;
  private SCHelper m_schelper;
  /**
   * Guards m_checkoutFile and m_checkoutList, which are paired by index.
   */
  private Object m_scLock = new Object();
  private AtTimer m_checkoutTimer;
  private Vector m_checkoutFile = new Vector();
  private Vector m_checkoutList = new Vector();

  /**
   * The parsed command line.  A host given on it is added to the list of servers.
   */
  AgoCmdLine m_cmdLine;
  private String m_hostArgument;

  /** The main m_inside (ie, grandparent to the left & right panes) */
  private PvfInside m_inside;

  /**
   * The splash window.
   */
  private AtWindow m_splash;

  protected void doFinalCleanup()
  {
    // All three shutdown steps share one try, and the base cleanup always runs afterwards.
    try {
      //
      // Tell test manager to shutdown.
      //
      if (m_listener != null)
        m_listener.shutdown();
      DebugHelper.getDebugHelper().unregisterDebugManager();
      m_scmanager.uninitialize();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    super.doFinalCleanup();
  }

  //
  // AgiObjectCreator methods
  //

  public Object createInstance(Class cl)
       throws InstantiationException, ClassNotFoundException, IllegalAccessException
  {
    return cl.newInstance();
  }

  public Class classForName(String className)
       throws ClassNotFoundException
  {
    // Class.forName resolves names through the class loader that loaded this class.
    return Class.forName(className);
  }

  private void doBuild(int cmdID)
  {
    try {
      WebBase webbase = getCurrentWebBase(false);

      int type;
      // A database build passes type -1 and needs no right pane. The other builds need a right
      // pane, and only Build Selected passes the row selection.
      if (cmdID == CMD_BUILD_DATABASE)
        type = -1;
      else
        type = getSelectedLeftPaneObjectType();

      if (m_inside.getRight() == null && cmdID != CMD_BUILD_DATABASE)
        return;

      AgoRowEnumerator enumerator = null;

      if (cmdID == CMD_BUILD_SELECTED) {
        enumerator = m_inside.getRight().getTView().getRowSelection();
      }

      String host = webbase.getHost().getName();

      PvfBuildDialog.showDialog(getFrame(), "Build", webbase, host, enumerator, type);
    } catch (Exception ex) {
      displayError(ex, "An error occurred while trying to execute the Build command.");
    }
  }


  //
  // Client runtime launching.
  //

  static void runSilverClient(URL objectURL, String args) throws AgoException {
    // The command line is assembled in this order: an optional +dev flag, the caller's args,
    // -as_noconsole, -as_base64, a quoted -as_root, -as_gestalt, then the two parts of the split
    // database URL and the object name. With args "x" and a root of /app, it reads: x
    // -as_noconsole -as_root="/app" part0 part1 name.
    StringBuffer cmdline = new StringBuffer();
    StringBuffer cmdPrefix = new StringBuffer();

    if (AgaApplication.useDevFlag())
      cmdline.append("+dev");

    // Add in the arguments
    if (args != null) {
      cmdline.append(' ');
      cmdline.append(args);
    }

    // Now add the runtime switches and the login information
    cmdline.append(" -as_noconsole");

    String logininfo = Host.fromURL(objectURL).getLoginInfo();
    if (logininfo != null) {
      cmdline.append(" -as_base64=");
      cmdline.append(logininfo);
    }

    File root = AGC.getApplicationRoot();
    if (root != null) {
      // The root path is quoted so paths containing spaces arrive as one argument.
      cmdline.append(" -as_root=\"");
      cmdline.append(root.toString() + "\"");
    }

    if (null != AGC.m_gestalt) {
      cmdline.append(" -as_gestalt");
    }

    String[] parts = AgoURLHelper.splitWebbaseURL(objectURL);
    cmdline.append(' ');
    cmdline.append(parts[0]);
    cmdline.append(' ');
    cmdline.append(parts[1]);

    cmdline.append(' ');
    cmdline.append(AgoURLHelper.getUrlName(objectURL));

    //
    // Launch the client
    //
    try {
      Process proc = AgToolkit.getToolkit().lauchSilverClient(cmdPrefix.toString(), cmdline.toString());

      //
      // Start a thread to display results from the run.
      //
      ProcessReader reader = new ProcessReader(proc, "SilverJRunner");
    } catch (Exception ex) {
      // A launch failure is rethrown as an AgoException whose message carries the full command
      // line.
      AgoException.rethrow(ex, PvrResources.getIC(), 91, cmdline.toString());
    }
  }


  /**
   * Show the server console.
   */
  private void doShowServerConsole()
  {
    URL server = getCurrentServer(false);

    // At most one console is kept per server URL. The same check gates CMD_SHOWSERVERCONSOLE in
    // enableAtCommands.
    if (server != null && m_serverConsoles.get(server) == null)
    {
      AgfConsole serverconsole = new AgfConsole();

      String title = server.toString();

      PrintStream ps = serverconsole.init("Close", null, title);
      // Registering as a private listener lets privateEvent see this console close.
      serverconsole.addAgiPrivateListener(this);
      try {
        AgoServerOutputHandler hand = new AgoServerOutputHandler(server, ps);
        serverconsole.setOwnerData(hand);
      }
      catch (Exception ex)
      {
        // If the output handler cannot be created, the console is closed and not registered.
        displayError(ex);
        if (serverconsole != null)
        {
          serverconsole.quit();
          m_serverConsoles.remove(server);
          return;
        }
      }

      AtCommandStateMgr.update();
      serverconsole.setIconImage(PvrResources.getImage(23));

      serverconsole.show();

      m_serverConsoles.put(server,serverconsole);
    }
  }

  /**
   * Start a debug session for the specified id.
   *
   * @param host the host being debugged
   * @param webbaseurl the URL of the webbase being debugged
   * @param sourcedir the directory where the source files live
   * @param waitcomplete interupt the debugging session when complete
   */
  static void registerDebugSession(String host, URL webbaseurl, String sourcedir, boolean waitcomplete)
  {
    String sessionid = host;
    // The host string is the debug session id. A session is registered only when breakpoints exist
    // for it.
    if (BreakpointManager.hasBreakpoints(sessionid))
    {
	  DebugHelper dbghelper = DebugHelper.getDebugHelper();

      dbghelper.registerServerSession(sessionid, webbaseurl, sourcedir, waitcomplete);
    }
  }

  /**
   * Handle private events (closing of a server console).
   *
   * @param e The private event.
   */
  public void privateEvent(AgoEvent e)
  {
    Object source = e.getSource();
    int eventid = e.getID();
    Object arg = e.getArgument();
    //Track down the console window, the only one we listen to
    AgfConsole serverConsole = null;
    URL serverURL = null;
    // The console that raised the event is found by identity among the open consoles. Events from
    // any other source are ignored.
    Enumeration urls = m_serverConsoles.keys();
    while (urls.hasMoreElements())
    {
      URL url = (URL)urls.nextElement();
      AgfConsole c = (AgfConsole)m_serverConsoles.get(url);
      if (source == c)
      {
        serverURL = url;
        serverConsole = c;
        break;
      }
    }

    if (serverConsole != null)
    {
      AgfConsole console = serverConsole;
      // Only event id 20 is acted on. The handler is closed, with any error ignored, and the
      // console is always quit and unregistered.
      if (eventid == 20)
      {
        try
        {
          Object od = serverConsole.getOwnerData();
          AgoServerOutputHandler hand = (AgoServerOutputHandler)od;
          hand.close();
        }
        catch (Exception ex)
        {
        }
        finally
        {
          serverConsole.quit();
          m_serverConsoles.remove(serverURL);
          AtCommandStateMgr.update();
        }
        return;
      }
    }
  }

  public boolean isNewObject() { return false; }
  protected void setIsNewObject(boolean isnew) { }


  /**
   * Whether each server is currently logged in,
   * indexed by the server URL.
  */
  private Hashtable m_loggedInServers = new Hashtable();

  
  /**
   * The open server consoles.  The serverURL is used as
   * the index.
   */
  private Hashtable m_serverConsoles = new Hashtable();

  /**
   * Registered test manager
   */
  private AgiExplorerListener m_listener;

  //
  // STATIC DATA MEMBERS
  //

  private static AgsExplorer m_explorer;

  // The preference data
  private static PvdLeftPaneServer m_serversDS;
  private static PvIC m_IC;
  private static AgMetaData m_prefsMeta;
  private static AgMetaData m_serversMeta;

  private static final String HELP_TEMP_FILE = "HelpRedirectTemp.html";

}
