/*
 * Shows a tabbed form of advanced settings for a plain server, a cluster server or a cluster,
 * reading the target's property table into the controls and writing the user's edits back. load
 * decides which tabs remain for the kind of target and fills the first visible one. Switching tabs
 * or calling refresh then fills the selected tab, found by its title. Control events record
 * pending values in m_updateProps, for server properties, or m_jtsProps, for the transaction
 * manager, and raise change flags. m_programmerChange stops that recording while the form fills
 * its own controls. update validates the flagged fields, saves to the target the values were read
 * from, applies transaction-manager changes, clears the flags and rereads the current tab.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.event.AgoEvent;
import com.syrorio.rt.event.AgoPropertyChangeEvent;
import com.syrorio.rt.form.AgoTreeControlNode;
import com.syrorio.rt.util.AgoApplicationException;
import com.syrorio.rt.util.AgoValidationException;
import com.syrorio.rts.adminapi.AgiAdmCluster;
import com.syrorio.rts.adminapi.AgiAdmClusterServer;
import com.syrorio.rts.adminapi.AgiAdmJTS;
import com.syrorio.rts.adminapi.AgiAdmServer;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;

/**
 * The form is its own listener for every kind of control event it uses. Each listener method
 * dispatches on the event source to one private handler, so a new control needs a listener added
 * in addAllFormControls and a branch in actionPerformed, focusLost or valueChanged.
 */
public class Advanced extends com.syrorio.rt.form.AgfForm implements javax.swing.event.ChangeListener, com.syrorio.rt.event.AgiPropertyValidationListener, java.awt.event.FocusListener, com.syrorio.srvtools.smc.util.FormManager, java.awt.event.ActionListener
{

/**
 * Built with six tabs in the order debug, performance, cache, transactions, cache manager, load
 * manager. load removes some of them, so code that must find a tab compares its title, not a fixed
 * index.
 */
public javax.swing.JTabbedPane tabAdvanced;
/**
 * The six panes match the six tabs in that order. Each uses a null layout, so every child control
 * is placed only by the setBounds call in init.
 */
public javax.swing.JPanel tabAdvancedPane0;
public javax.swing.JPanel tabAdvancedPane1;
public javax.swing.JPanel tabAdvancedPane2;
public javax.swing.JPanel tabAdvancedPane3;
public javax.swing.JPanel tabAdvancedPane4;
public javax.swing.JPanel tabAdvancedPane5;
public javax.swing.JLabel lblCacheDirectory;
/**
 * A JTextArea rather than a JLabel, so that its long resource text can wrap. init makes it
 * non-editable and transparent so that it looks like the other labels.
 */
public javax.swing.JTextArea lblMaxFileInMemory;
public javax.swing.JLabel lblMaxInCache;
public javax.swing.JTextArea lblMaxFileCache;
public javax.swing.JLabel lblMaxDiskCache;
public javax.swing.JLabel lblBufferSize;
public javax.swing.JLabel lblSessionTimeout;
public javax.swing.JLabel lblTimeout;
public javax.swing.JLabel lblSQLDebug;
public javax.swing.JLabel lblWebbAppDebug;
public javax.swing.JLabel lblClientDebug;
public javax.swing.JLabel lblLoaderDebug;
public javax.swing.JTextField fldCacheDirectory;
/**
 * Each WholeNumberField yields an int from getValue. The process methods and validateProperties
 * read that int and box it into an Integer before storing it in a pending table.
 */
public com.syrorio.srvtools.smc.util.WholeNumberField fldMaxDiskCache;
public com.syrorio.srvtools.smc.util.WholeNumberField fldMaxFileCache;
public com.syrorio.srvtools.smc.util.WholeNumberField fldMaxInMemoryCache;
public com.syrorio.srvtools.smc.util.WholeNumberField fldMaxFileInMemory;
public com.syrorio.srvtools.smc.util.WholeNumberField fldBufferSize;
public com.syrorio.srvtools.smc.util.WholeNumberField fldSessionTimeout;
public com.syrorio.srvtools.smc.util.WholeNumberField fldTimeout;
public javax.swing.JCheckBox chkCache;
public javax.swing.JLabel lblServerLogging;
public javax.swing.JLabel lblRecoveryWorkerThreads;
public com.syrorio.srvtools.smc.util.WholeNumberField fldRecoveryWorkerThreads;
public javax.swing.JLabel lblResourceRecovery;
public com.syrorio.srvtools.smc.util.WholeNumberField fldResRecovRetryTimeLimit;
public com.syrorio.srvtools.smc.util.WholeNumberField fldTransTimeOut;
public javax.swing.JLabel lblTransactionTimeout;
public com.syrorio.srvtools.smc.util.WholeNumberField fldServletPoolSize;
public javax.swing.JLabel lblServletPoolSize;
public javax.swing.JCheckBox chkPreAllocFile;
public com.syrorio.srvtools.smc.util.WholeNumberField fldLogMaxSize;
public javax.swing.JLabel lblLogFileSize;
public javax.swing.JTextField fldJTSLog;
public javax.swing.JLabel lblJTSLogDirectory;
public javax.swing.JLabel lblLogOutput;
 /**
  * Holds the three log-type radio buttons, so choosing one clears the other two.
  */
 public javax.swing.ButtonGroup DefaultButtonGroup = new ButtonGroup();
public javax.swing.JRadioButton rbDatabaseLogging;
public javax.swing.JRadioButton rbFileLogging;
public javax.swing.JRadioButton rbNativeFileLogging;
public javax.swing.JButton ibUpdate;
public javax.swing.JCheckBox chkKeepAlive;
public javax.swing.JLabel lblLBSleepCount;
public javax.swing.JLabel lblLBTryCount;
public javax.swing.JLabel lblLBSleepInterval;
public javax.swing.JLabel lblLBTryInterval;
public javax.swing.JLabel lblCMReconnectCount;
public javax.swing.JLabel lblCMStartCount;
public javax.swing.JLabel lblCMReconnectSleep;
public javax.swing.JLabel lblCMStartSleep;
public com.syrorio.srvtools.smc.util.WholeNumberField fldLBSleepCount;
public com.syrorio.srvtools.smc.util.WholeNumberField fldLBTryCount;
public com.syrorio.srvtools.smc.util.WholeNumberField fldLBSleepInterval;
public com.syrorio.srvtools.smc.util.WholeNumberField fldLBTryInterval;
public com.syrorio.srvtools.smc.util.WholeNumberField fldCMReconnectCount;
public com.syrorio.srvtools.smc.util.WholeNumberField fldCMStartCount;
public com.syrorio.srvtools.smc.util.WholeNumberField fldCMReconnectSleep;
public com.syrorio.srvtools.smc.util.WholeNumberField fldCMStartSleep;
public javax.swing.JPanel rectServerLoggin;
/**
 * Debug-level spinners, limited in init to 0 to 5 in steps of 1. Their edits reach valueChanged
 * rather than actionPerformed, because no action or focus listener is added to them.
 */
public com.syrorio.rt.jform.AgcJIntegerSpinnerField sfSQLDebug;
public com.syrorio.rt.jform.AgcJIntegerSpinnerField sfWebbAppDebug;
public com.syrorio.rt.jform.AgcJIntegerSpinnerField sfClientDebug;
public com.syrorio.rt.jform.AgcJIntegerSpinnerField sfLoaderDebug;
	
	/**
	 * Taken from args[2] in load for every kind of target. It is the save and read target only
	 * when no cluster or cluster server is set. getTransactionInfo always obtains the
	 * transaction-manager admin from it, even for a cluster server.
	 */
	private AgiAdmServer m_server;
	/**
	 * Set when load's first argument is a cluster server. Reads and saves check m_cluster first,
	 * then this, then m_server.
	 */
	private AgiAdmClusterServer m_clusterServer;
    private AgiAdmCluster m_cluster;
    /**
     * Assigned only in getTransactionInfo, and written to only in updateJTS. The transactions tab
     * must therefore have been filled before its pending edits can be applied.
     */
    private AgiAdmJTS m_jtsServer;
    /**
     * Snapshot of the target's properties from the last getServerProperties call. Every tab reader
     * except getTransactionInfo takes its values from here and casts each to the type its control
     * needs.
     */
    private Hashtable m_serverProps = new Hashtable ();
    /**
     * Pending server-property edits, keyed by the full property name. It is replaced with an empty
     * table after each read and after each successful save, so a save sends only edits made since
     * then.
     */
    private Hashtable m_updateProps = new Hashtable ();
    /**
     * Pending transaction-manager edits under the short keys MaxSize, PreAllocFile, TransTimeout,
     * RetryMinutes, WorkerThreads, Directory and LogType, which updateJTS reads back. It is
     * cleared only after updateJTS succeeds, and a reread of the server properties leaves it
     * intact.
     */
    private Hashtable m_jtsProps = new Hashtable ();
    /**
     * Prefix that dp puts before each debug message.
     */
    final static String THIS =  "Advanced";
    private static final boolean DEBUG_ON = false;
    private static final boolean TRACE_ON = false;
    /**
     * Cleared by getServerProperties and by a successful update. hasDataChanged and the update
     * button test it together with m_changeJTS.
     */
    private boolean m_changed = false;  // tracks if user made any changes via SMC after load or update
    /**
     * One flag per tab, sized in formLoaded. getServerProperties sets every flag to true, and a
     * tab reader sets the selected tab's flag to false once it has filled that tab.
     */
    private boolean[] m_retrieveTab;
    /**
     * True while a tab reader is writing into controls. Every edit handler returns early while it
     * is set, so values the form writes itself are not recorded as user edits. Each reader sets it
     * back to false before it returns.
     */
    private boolean m_programmerChange = false;
    private boolean m_changeKeepAlive = false;
    /**
     * For the request timeout, session timeout, servlet pool size and buffer size, the handlers
     * record only these flags. validateProperties reads the field at save time, checks it and
     * stores it. The keep-alive flag is set and cleared, but its value travels through
     * m_updateProps.
     */
    private boolean m_changeRequestTimeout = false;
    private boolean m_changeSessionTimeout = false;
    private boolean m_changeServletPoolSize = false;
    /**
     * Raised by every transaction-manager edit. Unlike m_changed, getServerProperties does not
     * clear it, so pending transaction edits survive a reread until update applies them.
     */
    private boolean m_changeJTS = false;
    private boolean m_changeBufferSize = false;
    /**
     * Raised by keep-alive edits and by every transaction-manager edit. After a save, update shows
     * the restart notice, and restartNeeded clears the flag.
     */
    private boolean m_restartNeeded = false;
    private AgoTreeControlNode m_JDBCNode;
    private AgoTreeControlNode m_ConnectorNode;
    /**
     * Taken from args[1] in load. Reads and saves report progress through its setStatus, so load
     * assigns it before anything else.
     */
    private Main m_parentForm;
    /**
     * Index of the tab last painted in the visible colour, so it can be repainted hidden on the
     * next switch. -1 means none yet. load sets it to the tab it paints first.
     */
    private int m_oldPane = -1;
    
/**
 * Builds every control with fixed bounds, fonts and colours, attaches them through addControls,
 * registers the spinner bindings and sets the keyboard order. No server values are loaded here;
 * load does that later.
 */
public void init() throws Exception {

    // Initialize the form
    setTransparent(false);
    setBackground(com.syrorio.srvtools.smc.util.SMCConstants.FORM_COLOR);
    setBackgroundImageMode(3);

    setName("Advanced");
    // Starting size only: doLayout later stretches the tab pane and moves the update button to fit
    // the form's real size.
    setBounds(10, 10, 550, 420);

    // Override tooltip font
    javax.swing.UIManager.put("ToolTip.font", com.syrorio.srvtools.smc.util.SMCConstants.TOOLTIP_FONT);
    
    // create each control
    tabAdvanced = new javax.swing.JTabbedPane();
    // The tooltip font set just above is a UIManager default, so it applies to tooltips created
    // anywhere in the application afterwards, not only on this form.
    tabAdvanced.setName("tabAdvanced");
    tabAdvanced.setFont(com.syrorio.srvtools.smc.util.SMCConstants.TAB_TEXT_FONT);
    // Provisional bounds: doLayout resizes the pane to the form width minus 25 and the form height
    // minus 55.
    tabAdvanced.setBounds(13, 14, 412, 300);
		tabAdvanced.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.TAB_TEXT_COLOR);
		// The tab strip starts in the hidden colour. Single tabs are then repainted with
		// setBackgroundAt when selected or deselected, while each pane keeps the visible colour.
		tabAdvanced.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.TAB_COLOR_HIDDEN);
    tabAdvancedPane0 = new javax.swing.JPanel();
    tabAdvancedPane0.setLayout(null);
		tabAdvancedPane0.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.TAB_TEXT_COLOR);
		tabAdvancedPane0.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.TAB_COLOR_VISIBLE);
    // The resource keys used for these six titles are looked up again in
    // handle_tabAdvanced_stateChanged and in refresh. Renaming a key in one place and not the
    // others would leave that tab never filled.
    tabAdvanced.addTab(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-debug-tab"), tabAdvancedPane0);
    tabAdvancedPane1 = new javax.swing.JPanel();
    tabAdvancedPane1.setLayout(null);
		tabAdvancedPane1.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.TAB_TEXT_COLOR);
		tabAdvancedPane1.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.TAB_COLOR_VISIBLE);
    tabAdvanced.addTab(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-performance-tab"), tabAdvancedPane1);
    tabAdvancedPane2 = new javax.swing.JPanel();
    tabAdvancedPane2.setLayout(null);
		tabAdvancedPane2.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.TAB_TEXT_COLOR);
		tabAdvancedPane2.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.TAB_COLOR_VISIBLE);
    tabAdvanced.addTab(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-cache-tab"), tabAdvancedPane2);
    tabAdvancedPane3 = new javax.swing.JPanel();
    tabAdvancedPane3.setLayout(null);
		tabAdvancedPane3.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.TAB_TEXT_COLOR);
		tabAdvancedPane3.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.TAB_COLOR_VISIBLE);
    tabAdvanced.addTab(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-transactions-tab"), tabAdvancedPane3);
    tabAdvancedPane4 = new javax.swing.JPanel();
    tabAdvancedPane4.setLayout(null);
		tabAdvancedPane4.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.TAB_TEXT_COLOR);
		tabAdvancedPane4.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.TAB_COLOR_VISIBLE);
    tabAdvanced.addTab(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-cache-manager-tab"), tabAdvancedPane4);
    tabAdvancedPane5 = new javax.swing.JPanel();
    tabAdvancedPane5.setLayout(null);
		tabAdvancedPane5.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.TAB_TEXT_COLOR);
		tabAdvancedPane5.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.TAB_COLOR_VISIBLE);
    tabAdvanced.addTab(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-load-manager-tab"), tabAdvancedPane5);
    // All four cache-size fields sit in one column at x 297, with rows at y 36, 69, 102 and 135
    // beside their labels at x 12.
    fldMaxDiskCache = new com.syrorio.srvtools.smc.util.WholeNumberField(0, 1);
    fldMaxDiskCache.setName("fldMaxDiskCache");
    fldMaxDiskCache.setBounds(297, 36, 94, 21);
    fldMaxDiskCache.setFont(com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_FONT);
        fldMaxDiskCache.setHorizontalAlignment(javax.swing.JTextField.LEFT);
    fldMaxDiskCache.setMargin(new java.awt.Insets(0, 0, 0, 0));
    fldMaxDiskCache.setEditable(true);
		fldMaxDiskCache.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldMaxDiskCache.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldMaxDiskCache.setBorder (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BORDER);
    fldMaxFileCache = new com.syrorio.srvtools.smc.util.WholeNumberField(0, 1);
    fldMaxFileCache.setName("fldMaxFileCache");
    fldMaxFileCache.setBounds(297, 69, 94, 21);
    fldMaxFileCache.setFont(com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_FONT);
        fldMaxFileCache.setHorizontalAlignment(javax.swing.JTextField.LEFT);
    fldMaxFileCache.setMargin(new java.awt.Insets(0, 0, 0, 0));
    fldMaxFileCache.setEditable(true);
		fldMaxFileCache.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldMaxFileCache.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldMaxFileCache.setBorder (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BORDER);
    fldMaxInMemoryCache = new com.syrorio.srvtools.smc.util.WholeNumberField(0, 1);
    fldMaxInMemoryCache.setName("fldMaxInMemoryCache");
    fldMaxInMemoryCache.setBounds(297, 102, 94, 21);
    fldMaxInMemoryCache.setFont(com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_FONT);
        fldMaxInMemoryCache.setHorizontalAlignment(javax.swing.JTextField.LEFT);
    fldMaxInMemoryCache.setMargin(new java.awt.Insets(0, 0, 0, 0));
    fldMaxInMemoryCache.setEditable(true);
		fldMaxInMemoryCache.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldMaxInMemoryCache.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldMaxInMemoryCache.setBorder (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BORDER);
    fldMaxFileInMemory = new com.syrorio.srvtools.smc.util.WholeNumberField(0, 1);
    fldMaxFileInMemory.setName("fldMaxFileInMemory");
    fldMaxFileInMemory.setBounds(297, 135, 94, 21);
    fldMaxFileInMemory.setFont(com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_FONT);
        fldMaxFileInMemory.setHorizontalAlignment(javax.swing.JTextField.LEFT);
    fldMaxFileInMemory.setMargin(new java.awt.Insets(0, 0, 0, 0));
    fldMaxFileInMemory.setEditable(true);
		fldMaxFileInMemory.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldMaxFileInMemory.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldMaxFileInMemory.setBorder (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BORDER);
    fldCacheDirectory = new javax.swing.JTextField();
    fldCacheDirectory.setName("fldCacheDirectory");
    fldCacheDirectory.setBounds(16, 203, 385, 21);
    fldCacheDirectory.setFont(com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_FONT);
        fldCacheDirectory.setHorizontalAlignment(javax.swing.JTextField.LEFT);
    fldCacheDirectory.setMargin(new java.awt.Insets(0, 0, 0, 0));
    fldCacheDirectory.setEditable(true);
		fldCacheDirectory.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldCacheDirectory.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldCacheDirectory.setBorder (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BORDER);
    lblCacheDirectory = new JLabel();
    lblCacheDirectory.setName("lblCacheDirectory");
    lblCacheDirectory.setBounds(16, 178, 220, 21);
    lblCacheDirectory.setText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-dir-disk-cache"));
    lblCacheDirectory.setOpaque(false);
		lblCacheDirectory.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_COLOR);
		lblCacheDirectory.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_BACKGROUND_COLOR);
    lblCacheDirectory.setFont(com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_FONT);
    // Height 34 leaves room for two wrapped lines. Wrapping is by word, and editing is disabled so
    // that the text area behaves as a static label.
    lblMaxFileInMemory = new javax.swing.JTextArea();
    lblMaxFileInMemory.setName("lblMaxFileInMemory");
    lblMaxFileInMemory.setBounds(12, 135, 279, 34);
        lblMaxFileInMemory.setText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-max-size-cache"));
        lblMaxFileInMemory.setOpaque(false);
		lblMaxFileInMemory.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_COLOR);
		lblMaxFileInMemory.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_BACKGROUND_COLOR);
    lblMaxFileInMemory.setFont(com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_FONT);
    lblMaxFileInMemory.setLineWrap(true);
        lblMaxFileInMemory.setEditable(false);
        lblMaxFileInMemory.setWrapStyleWord(true);
    lblMaxInCache = new JLabel();
    lblMaxInCache.setName("lblMaxInCache");
    lblMaxInCache.setBounds(12, 102, 279, 21);
    lblMaxInCache.setText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-max-size-memory-cache"));
    lblMaxInCache.setOpaque(false);
		lblMaxInCache.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_COLOR);
		lblMaxInCache.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_BACKGROUND_COLOR);
    lblMaxInCache.setFont(com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_FONT);
    lblMaxFileCache = new javax.swing.JTextArea();
    lblMaxFileCache.setName("lblMaxFileCache");
    lblMaxFileCache.setBounds(12, 69, 279, 32);
        lblMaxFileCache.setText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-max-size-file-cache"));
        lblMaxFileCache.setOpaque(false);
		lblMaxFileCache.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_COLOR);
		lblMaxFileCache.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_BACKGROUND_COLOR);
    lblMaxFileCache.setFont(com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_FONT);
    lblMaxFileCache.setLineWrap(true);
        lblMaxFileCache.setEditable(false);
        lblMaxFileCache.setWrapStyleWord(true);
    lblMaxDiskCache = new javax.swing.JLabel();
    lblMaxDiskCache.setName("lblMaxDiskCache");
    lblMaxDiskCache.setBounds(12, 36, 279, 21);
    lblMaxDiskCache.setText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-max-size-disk-cache"));
    lblMaxDiskCache.setOpaque(false);
		lblMaxDiskCache.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_COLOR);
		lblMaxDiskCache.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_BACKGROUND_COLOR);
    lblMaxDiskCache.setFont(com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_FONT);
    fldBufferSize = new com.syrorio.srvtools.smc.util.WholeNumberField(0, 1);
    fldBufferSize.setName("fldBufferSize");
    fldBufferSize.setBounds(241, 13, 94, 21);
    fldBufferSize.setFont(com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_FONT);
        fldBufferSize.setHorizontalAlignment(javax.swing.JTextField.LEFT);
    fldBufferSize.setMargin(new java.awt.Insets(0, 0, 0, 0));
    fldBufferSize.setEditable(true);
		fldBufferSize.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldBufferSize.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldBufferSize.setBorder (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BORDER);
    // Sits below the four performance rows. load moves it up to y 71 for a cluster server and
    // hides it for a cluster.
    chkKeepAlive = new javax.swing.JCheckBox();
    chkKeepAlive.setName("chkKeepAlive");
    chkKeepAlive.setBounds(12, 129, 490, 21);
    chkKeepAlive.setToolTipText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-tip-keep-alive"));
    chkKeepAlive.setContentAreaFilled(false);
        chkKeepAlive.setBorderPainted(false);
    chkKeepAlive.setText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-keep-alive"));
    chkKeepAlive.setFont(com.syrorio.srvtools.smc.util.SMCConstants.CHECKBOX_FONT);
		chkKeepAlive.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.CHECKBOX_TEXT_COLOR);
		chkKeepAlive.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.CHECKBOX_BACKGROUND_COLOR);
    // The performance tab rows are buffer size at y 13, session timeout at y 42, request timeout
    // at y 71 and servlet pool size at y 100. load rearranges them for clusters and cluster
    // servers.
    fldSessionTimeout = new com.syrorio.srvtools.smc.util.WholeNumberField(0, 1);
    fldSessionTimeout.setName("fldSessionTimeout");
    fldSessionTimeout.setBounds(241, 42, 94, 21);
	  fldSessionTimeout.setFont(com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_FONT);
        fldSessionTimeout.setHorizontalAlignment(javax.swing.JTextField.LEFT);
    fldSessionTimeout.setMargin(new java.awt.Insets(0, 0, 0, 0));
    fldSessionTimeout.setEditable(true);
		fldSessionTimeout.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldSessionTimeout.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldSessionTimeout.setBorder (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BORDER);
    fldTimeout = new com.syrorio.srvtools.smc.util.WholeNumberField(0, 1);
    fldTimeout.setName("fldTimeout");
    fldTimeout.setBounds(241, 71, 94, 21);
    fldTimeout.setFont(com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_FONT);
        fldTimeout.setHorizontalAlignment(javax.swing.JTextField.LEFT);
    fldTimeout.setMargin(new java.awt.Insets(0, 0, 0, 0));
    fldTimeout.setEditable(true);
		fldTimeout.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldTimeout.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldTimeout.setBorder (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BORDER);
    fldServletPoolSize = new com.syrorio.srvtools.smc.util.WholeNumberField(0, 1);
    fldServletPoolSize.setName("fldServletPoolSize");
    fldServletPoolSize.setBounds(241, 100, 94, 21);
    fldServletPoolSize.setFont(com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_FONT);
        fldServletPoolSize.setHorizontalAlignment(javax.swing.JTextField.LEFT);
    fldServletPoolSize.setMargin(new java.awt.Insets(0, 0, 0, 0));
    fldServletPoolSize.setEditable(true);
		fldServletPoolSize.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldServletPoolSize.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldServletPoolSize.setBorder (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BORDER);
    lblBufferSize = new javax.swing.JLabel();
    lblBufferSize.setName("lblBufferSize");
    lblBufferSize.setBounds(12, 13, 224, 21);
    lblBufferSize.setText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-buffer-reply-size"));
    lblBufferSize.setOpaque(false);
		lblBufferSize.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_COLOR);
		lblBufferSize.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_BACKGROUND_COLOR);
    lblBufferSize.setFont(com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_FONT);
    lblSessionTimeout = new javax.swing.JLabel();
    lblSessionTimeout.setName("lblSessionTimeout");
    lblSessionTimeout.setBounds(12, 42, 224, 21);
    lblSessionTimeout.setText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-session-timeout"));
    lblSessionTimeout.setOpaque(false);
		lblSessionTimeout.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_COLOR);
		lblSessionTimeout.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_BACKGROUND_COLOR);
    lblSessionTimeout.setFont(com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_FONT);
    lblTimeout = new javax.swing.JLabel();
    lblTimeout.setName("lblTimeout");
    lblTimeout.setBounds(12, 71, 224, 21);
    lblTimeout.setText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-timeout-server-req"));
    lblTimeout.setOpaque(false);
		lblTimeout.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_COLOR);
		lblTimeout.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_BACKGROUND_COLOR);
    lblTimeout.setFont(com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_FONT);
    lblServletPoolSize = new javax.swing.JLabel();
    lblServletPoolSize.setName("lblServletPoolSize");
    lblServletPoolSize.setBounds(12, 100, 224, 21);
    lblServletPoolSize.setText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-servlet-pool-size"));
    lblServletPoolSize.setOpaque(false);
		lblServletPoolSize.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_COLOR);
		lblServletPoolSize.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_BACKGROUND_COLOR);
    lblServletPoolSize.setFont(com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_FONT);
    // The value 0 here is only a placeholder: getDebugInfo overwrites it with the server's value
    // while m_programmerChange is set, so the overwrite is not taken as an edit.
    sfSQLDebug = new com.syrorio.rt.jform.AgcJIntegerSpinnerField();
    sfSQLDebug.setName("sfSQLDebug");
    sfSQLDebug.setBounds(141, 64, 53, 21);
    sfSQLDebug.setEditable(true);
    sfSQLDebug.setFont(com.syrorio.srvtools.smc.util.SMCConstants.SPINNER_FONT);
		sfSQLDebug.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.SPINNER_TEXT_COLOR);
		sfSQLDebug.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.SPINNER_BACKGROUND_COLOR);
    // The pattern "#" shows a bare integer with no grouping or decimals, which suits the range 0
    // to 5.
    sfSQLDebug.setDisplayPattern("#");
    sfSQLDebug.setMaxValue(5);
    sfSQLDebug.setMinValue(0);
    sfSQLDebug.setIncrement(1);
    sfSQLDebug.setValue(0);
    sfLoaderDebug = new com.syrorio.rt.jform.AgcJIntegerSpinnerField();
    sfLoaderDebug.setName("sfLoaderDebug");
    sfLoaderDebug.setBounds(141, 90, 53, 21);
    sfLoaderDebug.setEditable(true);
    sfLoaderDebug.setFont(com.syrorio.srvtools.smc.util.SMCConstants.SPINNER_FONT);
		sfLoaderDebug.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.SPINNER_TEXT_COLOR);
		sfLoaderDebug.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.SPINNER_BACKGROUND_COLOR);
    sfLoaderDebug.setDisplayPattern("#");
    sfLoaderDebug.setMaxValue(5);
    sfLoaderDebug.setMinValue(0);
    sfLoaderDebug.setIncrement(1);
    sfLoaderDebug.setValue(0);
    sfWebbAppDebug = new com.syrorio.rt.jform.AgcJIntegerSpinnerField();
    sfWebbAppDebug.setName("sfWebbAppDebug");
    sfWebbAppDebug.setBounds(141, 38, 53, 21);
    sfWebbAppDebug.setEditable(true);
    sfWebbAppDebug.setFont(com.syrorio.srvtools.smc.util.SMCConstants.SPINNER_FONT);
		sfWebbAppDebug.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.SPINNER_TEXT_COLOR);
		sfWebbAppDebug.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.SPINNER_BACKGROUND_COLOR);
    sfWebbAppDebug.setDisplayPattern("#");
    sfWebbAppDebug.setMaxValue(5);
    sfWebbAppDebug.setMinValue(0);
    sfWebbAppDebug.setIncrement(1);
    sfWebbAppDebug.setValue(0);
    sfClientDebug = new com.syrorio.rt.jform.AgcJIntegerSpinnerField();
    sfClientDebug.setName("sfClientDebug");
    sfClientDebug.setBounds(141, 13, 53, 21);
    sfClientDebug.setEditable(true);
    sfClientDebug.setFont(com.syrorio.srvtools.smc.util.SMCConstants.SPINNER_FONT);
		sfClientDebug.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.SPINNER_TEXT_COLOR);
		sfClientDebug.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.SPINNER_BACKGROUND_COLOR);
    sfClientDebug.setDisplayPattern("#");
    sfClientDebug.setMaxValue(5);
    sfClientDebug.setMinValue(0);
    sfClientDebug.setIncrement(1);
    sfClientDebug.setValue(0);
    lblSQLDebug = new javax.swing.JLabel();
    lblSQLDebug.setName("lblSQLDebug");
    lblSQLDebug.setBounds(12, 64, 124, 21);
    lblSQLDebug.setText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-sql"));
    lblSQLDebug.setOpaque(false);
		lblSQLDebug.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_COLOR);
		lblSQLDebug.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_BACKGROUND_COLOR);
    lblSQLDebug.setFont(com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_FONT);
    lblLoaderDebug = new javax.swing.JLabel();
    lblLoaderDebug.setName("lblLoaderDebug");
    lblLoaderDebug.setBounds(12, 90, 124, 21);
    lblLoaderDebug.setText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-class-loader"));
    lblLoaderDebug.setOpaque(false);
		lblLoaderDebug.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_COLOR);
		lblLoaderDebug.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_BACKGROUND_COLOR);
    lblLoaderDebug.setFont(com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_FONT);
    lblWebbAppDebug = new javax.swing.JLabel();
    lblWebbAppDebug.setName("lblWebbAppDebug");
    lblWebbAppDebug.setBounds(12, 38, 124, 21);
    lblWebbAppDebug.setText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-web-app"));
    lblWebbAppDebug.setOpaque(false);
		lblWebbAppDebug.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_COLOR);
		lblWebbAppDebug.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_BACKGROUND_COLOR);
    lblWebbAppDebug.setFont(com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_FONT);
    lblClientDebug = new javax.swing.JLabel();
    lblClientDebug.setName("lblClientDebug");
    lblClientDebug.setBounds(12, 13, 124, 21);
    lblClientDebug.setText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-client"));
    lblClientDebug.setOpaque(false);
		lblClientDebug.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_COLOR);
		lblClientDebug.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_BACKGROUND_COLOR);
    lblClientDebug.setFont(com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_FONT);
    chkCache = new javax.swing.JCheckBox();
    chkCache.setName("chkCache");
    chkCache.setBounds(12, 16, 180, 15);
    chkCache.setContentAreaFilled(false);
        chkCache.setBorderPainted(false);
    chkCache.setText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-content-cache-enabled"));
    chkCache.setFont(com.syrorio.srvtools.smc.util.SMCConstants.CHECKBOX_FONT);
		chkCache.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.CHECKBOX_TEXT_COLOR);
		chkCache.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.CHECKBOX_BACKGROUND_COLOR);
    // Placed on the form itself rather than on a tab, so it stays visible on every tab. doLayout
    // replaces these bounds with a spot anchored to the bottom right corner.
    ibUpdate = new javax.swing.JButton();
    ibUpdate.setName("ibUpdate");
    ibUpdate.setBounds(470, 425, 120, 20);
    ibUpdate.setText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("smc-update"));
    ibUpdate.setFont(com.syrorio.srvtools.smc.util.SMCConstants.UPDATE_BUTTON_FONT);
        ibUpdate.setOpaque(false);
        ibUpdate.setBorderPainted(false);
        ibUpdate.setContentAreaFilled(false);
    chkPreAllocFile = new javax.swing.JCheckBox();
    chkPreAllocFile.setName("chkPreAllocFile");
    chkPreAllocFile.setBounds(12, 16, 282, 21);
    chkPreAllocFile.setToolTipText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-tip-preallocate-log-file"));
    chkPreAllocFile.setContentAreaFilled(false);
        chkPreAllocFile.setBorderPainted(false);
    chkPreAllocFile.setText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-preallocate-log-file"));
    chkPreAllocFile.setFont(com.syrorio.srvtools.smc.util.SMCConstants.CHECKBOX_FONT);
		chkPreAllocFile.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.CHECKBOX_TEXT_COLOR);
		chkPreAllocFile.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.CHECKBOX_BACKGROUND_COLOR);
    // processLogMaxSize rejects values below 512 for this field, and only while file logging is
    // selected.
    fldLogMaxSize = new com.syrorio.srvtools.smc.util.WholeNumberField(0, 1);
    fldLogMaxSize.setName("fldLogMaxSize");
    fldLogMaxSize.setBounds(279, 44, 94, 20);
    fldLogMaxSize.setToolTipText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-tip-max-size-log-file"));
    fldLogMaxSize.setVisible(true);
    fldLogMaxSize.setFont(com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_FONT);
        fldLogMaxSize.setHorizontalAlignment(javax.swing.JTextField.LEFT);
    fldLogMaxSize.setMargin(new java.awt.Insets(0, 0, 0, 0));
    fldLogMaxSize.setEditable(true);
		fldLogMaxSize.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldLogMaxSize.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldLogMaxSize.setBorder (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BORDER);
    lblLogFileSize = new JLabel();
    lblLogFileSize.setName("lblLogFileSize");
    lblLogFileSize.setBounds(12, 44, 222, 21);
    lblLogFileSize.setVisible(true);
    lblLogFileSize.setText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-max-size-log-file"));
    lblLogFileSize.setOpaque(false);
		lblLogFileSize.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_COLOR);
		lblLogFileSize.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_BACKGROUND_COLOR);
    lblLogFileSize.setFont(com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_FONT);
    fldTransTimeOut = new com.syrorio.srvtools.smc.util.WholeNumberField(0, 1);
    fldTransTimeOut.setName("fldTransTimeOut");
    fldTransTimeOut.setBounds(279, 73, 94, 20);
	  fldTransTimeOut.setFont(com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_FONT);
        fldTransTimeOut.setHorizontalAlignment(javax.swing.JTextField.LEFT);
    fldTransTimeOut.setToolTipText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-tip-transaction-timeout"));
    fldTransTimeOut.setMargin(new java.awt.Insets(1, 1, 1, 1));
    fldTransTimeOut.setEditable(true);
		fldTransTimeOut.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldTransTimeOut.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldTransTimeOut.setBorder (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BORDER);
    lblTransactionTimeout = new JLabel();
    lblTransactionTimeout.setName("lblTransactionTimeout");
    lblTransactionTimeout.setBounds(12, 73, 222, 21);
    lblTransactionTimeout.setText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-transaction-timeout"));
    lblTransactionTimeout.setOpaque(false);
		lblTransactionTimeout.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_COLOR);
		lblTransactionTimeout.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_BACKGROUND_COLOR);
    lblTransactionTimeout.setFont(com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_FONT);
    lblResourceRecovery = new JLabel();
    lblResourceRecovery.setName("lblResourceRecovery");
    lblResourceRecovery.setBounds(12, 102, 272, 21);
    lblResourceRecovery.setText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-resource-time-limit"));
    lblResourceRecovery.setOpaque(false);
		lblResourceRecovery.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_COLOR);
		lblResourceRecovery.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_BACKGROUND_COLOR);
    lblResourceRecovery.setFont(com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_FONT);
    fldResRecovRetryTimeLimit = new com.syrorio.srvtools.smc.util.WholeNumberField(0, 1);
    fldResRecovRetryTimeLimit.setName("fldResRecovRetryTimeLimit");
    fldResRecovRetryTimeLimit.setBounds(279, 102, 94, 20);
   	fldResRecovRetryTimeLimit.setFont(com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_FONT);
    fldResRecovRetryTimeLimit.setToolTipText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-tip-resource-time-limit"));
        fldResRecovRetryTimeLimit.setHorizontalAlignment(javax.swing.JTextField.LEFT);
    fldResRecovRetryTimeLimit.setMargin(new java.awt.Insets(1, 1, 1, 1));
    fldResRecovRetryTimeLimit.setEditable(true);
		fldResRecovRetryTimeLimit.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldResRecovRetryTimeLimit.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
    fldResRecovRetryTimeLimit.setBorder (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BORDER);
    lblRecoveryWorkerThreads = new JLabel();
    lblRecoveryWorkerThreads.setName("lblRecoveryWorkerThreads");
    lblRecoveryWorkerThreads.setBounds(12, 131, 222, 21);
    lblRecoveryWorkerThreads.setText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-recovery-worker-threads"));
    lblRecoveryWorkerThreads.setOpaque(false);
		lblRecoveryWorkerThreads.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_COLOR);
		lblRecoveryWorkerThreads.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_BACKGROUND_COLOR);
    lblRecoveryWorkerThreads.setFont(com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_FONT);
    fldRecoveryWorkerThreads = new com.syrorio.srvtools.smc.util.WholeNumberField(0, 1);
    fldRecoveryWorkerThreads.setName("fldRecoveryWorkerThreads");
    fldRecoveryWorkerThreads.setBounds(279, 131, 94, 20);
    fldRecoveryWorkerThreads.setFont(com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_FONT);
        fldRecoveryWorkerThreads.setHorizontalAlignment(javax.swing.JTextField.LEFT);
    fldRecoveryWorkerThreads.setMargin(new java.awt.Insets(1, 1, 1, 1));
    fldRecoveryWorkerThreads.setToolTipText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-tip-recovery-worker-threads"));
    fldRecoveryWorkerThreads.setEditable(true);
		fldRecoveryWorkerThreads.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldRecoveryWorkerThreads.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldRecoveryWorkerThreads.setBorder (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BORDER);
    lblServerLogging = new JLabel();
    lblServerLogging.setName("lblServerLogging");
    lblServerLogging.setBounds(12, 160, 131, 20);
    lblServerLogging.setText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-server-logging"));
    lblServerLogging.setOpaque(false);
		lblServerLogging.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_COLOR);
		lblServerLogging.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_BACKGROUND_COLOR);
    lblServerLogging.setFont(com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_FONT);
    // A panel 2 pixels high used as a horizontal rule to the right of the server-logging label.
    rectServerLoggin = new javax.swing.JPanel();
    rectServerLoggin.setName("rectServerLoggin");
    rectServerLoggin.setBounds(120, 170, 381, 2);
    rectServerLoggin.setFont(com.syrorio.srvtools.smc.util.SMCConstants.RECTANGLE_FONT);
		rectServerLoggin.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.RECTANGLE_COLOR);
		rectServerLoggin.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.RECTANGLE_BACKGROUND_COLOR);
        rectServerLoggin.setBorder (com.syrorio.srvtools.smc.util.SMCConstants.RECTANGLE_BORDER);
    lblLogOutput = new JLabel();
    lblLogOutput.setName("lblLogOutput");
    lblLogOutput.setBounds(25, 183, 99, 20);
    lblLogOutput.setText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-log-output"));
    lblLogOutput.setOpaque(false);
    lblLogOutput.setEnabled(true);
		lblLogOutput.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_COLOR);
		lblLogOutput.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_BACKGROUND_COLOR);
    lblLogOutput.setFont(com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_FONT);
    rbDatabaseLogging = new javax.swing.JRadioButton();
    rbDatabaseLogging.setName("rbDatabaseLogging");
    rbDatabaseLogging.setBounds(130, 183, 134, 18);
    rbDatabaseLogging.setToolTipText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-tip-db-logging"));
    rbDatabaseLogging.setContentAreaFilled(false);
        rbDatabaseLogging.setBorderPainted(false);
        rbDatabaseLogging.setMargin(new java.awt.Insets(0, 0, 0, 0));
    rbDatabaseLogging.setText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-db-logging"));
    rbDatabaseLogging.setFont(com.syrorio.srvtools.smc.util.SMCConstants.RADIOBUTTON_FONT);
		rbDatabaseLogging.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.RADIOBUTTON_TEXT_COLOR);
		rbDatabaseLogging.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.RADIOBUTTON_BACKGROUND_COLOR);
	DefaultButtonGroup.add(rbDatabaseLogging);
    rbFileLogging = new javax.swing.JRadioButton();
    rbFileLogging.setName("rbFileLogging");
    rbFileLogging.setBounds(270, 183, 120, 18);
    rbFileLogging.setToolTipText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-tip-file-logging"));
    rbFileLogging.setContentAreaFilled(false);
        rbFileLogging.setBorderPainted(false);
        rbFileLogging.setMargin(new java.awt.Insets(0, 0, 0, 0));
    rbFileLogging.setText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-file-logging"));
    rbFileLogging.setFont(com.syrorio.srvtools.smc.util.SMCConstants.RADIOBUTTON_FONT);
		rbFileLogging.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.RADIOBUTTON_TEXT_COLOR);
		rbFileLogging.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.RADIOBUTTON_BACKGROUND_COLOR);
	DefaultButtonGroup.add(rbFileLogging);
    rbNativeFileLogging = new javax.swing.JRadioButton();
    rbNativeFileLogging.setName("rbNativeFileLogging");
    rbNativeFileLogging.setBounds(390, 183, 116, 18);
    rbNativeFileLogging.setToolTipText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-tip-native-logging"));
    rbNativeFileLogging.setContentAreaFilled(false);
        rbNativeFileLogging.setBorderPainted(false);
        rbNativeFileLogging.setMargin(new java.awt.Insets(0, 0, 0, 0));
    rbNativeFileLogging.setText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-native-logging"));
    rbNativeFileLogging.setFont(com.syrorio.srvtools.smc.util.SMCConstants.RADIOBUTTON_FONT);
		rbNativeFileLogging.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.RADIOBUTTON_TEXT_COLOR);
		rbNativeFileLogging.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.RADIOBUTTON_BACKGROUND_COLOR);
	// The three log-type buttons start disabled and hidden, and no method in this class shows them
	// again. They still join the group, and getTransactionInfo selects one to match the server's
	// log type, so the label and field handlers can react to it.
	rbFileLogging.setEnabled(false);
	rbFileLogging.setVisible(false);
	rbDatabaseLogging.setEnabled(false);
	rbDatabaseLogging.setVisible(false);
	rbNativeFileLogging.setEnabled(false);
	rbNativeFileLogging.setVisible(false);
	DefaultButtonGroup.add(rbNativeFileLogging);
    // Holds the log directory. When database logging is selected, handle_rbDatabaseLogging
    // relabels it as the JDBC URL instead.
    fldJTSLog = new javax.swing.JTextField();
    fldJTSLog.setName("fldJTSLog");
    fldJTSLog.setBounds(174, 210, 246, 21);
    fldJTSLog.setToolTipText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-tip-jts-log-dir"));
    fldJTSLog.setVisible(true);
    fldJTSLog.setFont(com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_FONT);
        fldJTSLog.setHorizontalAlignment(javax.swing.JTextField.LEFT);
    fldJTSLog.setMargin(new java.awt.Insets(0, 0, 0, 0));
    fldJTSLog.setEditable(true);
		fldJTSLog.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldJTSLog.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldJTSLog.setBorder (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BORDER);
    lblJTSLogDirectory = new JLabel();
    lblJTSLogDirectory.setName("lblJTSLogDirectory");
    lblJTSLogDirectory.setBounds(29, 210, 207, 20);
    lblJTSLogDirectory.setEnabled(true);
    lblJTSLogDirectory.setText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-jts-log-dir"));
    lblJTSLogDirectory.setOpaque(false);
		lblJTSLogDirectory.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_COLOR);
		lblJTSLogDirectory.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_BACKGROUND_COLOR);
    lblJTSLogDirectory.setFont(com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_FONT);
    // The load-manager fields use rows at y 8, 40, 71 and 102, the same rows as the cache-manager
    // fields on their own tab.
    fldLBSleepCount = new com.syrorio.srvtools.smc.util.WholeNumberField(0, 1);
    fldLBSleepCount.setName("fldLBSleepCount");
    fldLBSleepCount.setBounds(257, 102, 94, 21);
	fldLBSleepCount.setFont(com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_FONT);
        fldLBSleepCount.setHorizontalAlignment(javax.swing.JTextField.LEFT);
    fldLBSleepCount.setMargin(new java.awt.Insets(0, 0, 0, 0));
    fldLBSleepCount.setEditable(true);
		fldLBSleepCount.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldLBSleepCount.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldLBSleepCount.setBorder (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BORDER);
    fldLBTryCount = new com.syrorio.srvtools.smc.util.WholeNumberField(0, 1);
    fldLBTryCount.setName("fldLBTryCount");
    fldLBTryCount.setBounds(257, 71, 94, 21);
	fldLBTryCount.setFont(com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_FONT);
        fldLBTryCount.setHorizontalAlignment(javax.swing.JTextField.LEFT);
    fldLBTryCount.setMargin(new java.awt.Insets(0, 0, 0, 0));
    fldLBTryCount.setEditable(true);
		fldLBTryCount.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldLBTryCount.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldLBTryCount.setBorder (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BORDER);
    fldLBSleepInterval = new com.syrorio.srvtools.smc.util.WholeNumberField(0, 1);
    fldLBSleepInterval.setName("fldLBSleepInterval");
    fldLBSleepInterval.setBounds(257, 40, 94, 21);
	fldLBSleepInterval.setFont(com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_FONT);
        fldLBSleepInterval.setHorizontalAlignment(javax.swing.JTextField.LEFT);
    fldLBSleepInterval.setMargin(new java.awt.Insets(0, 0, 0, 0));
    fldLBSleepInterval.setEditable(true);
		fldLBSleepInterval.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldLBSleepInterval.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldLBSleepInterval.setBorder (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BORDER);
    fldLBTryInterval = new com.syrorio.srvtools.smc.util.WholeNumberField(0, 1);
    fldLBTryInterval.setName("fldLBTryInterval");
    fldLBTryInterval.setBounds(257, 8, 94, 21);
	fldLBTryInterval.setFont(com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_FONT);
        fldLBTryInterval.setHorizontalAlignment(javax.swing.JTextField.LEFT);
    fldLBTryInterval.setMargin(new java.awt.Insets(0, 0, 0, 0));
    fldLBTryInterval.setEditable(true);
		fldLBTryInterval.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldLBTryInterval.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldLBTryInterval.setBorder (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BORDER);
    lblLBSleepCount = new javax.swing.JLabel();
    lblLBSleepCount.setName("lblLBSleepCount");
    lblLBSleepCount.setBounds(12, 102, 224, 21);
    lblLBSleepCount.setText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-conn-sleep-count"));
    lblLBSleepCount.setOpaque(false);
		lblLBSleepCount.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_COLOR);
		lblLBSleepCount.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_BACKGROUND_COLOR);
    lblLBSleepCount.setFont(com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_FONT);
    lblLBTryCount = new javax.swing.JLabel();
    lblLBTryCount.setName("lblLBTryCount");
    lblLBTryCount.setBounds(12, 71, 224, 21);
    lblLBTryCount.setText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-conn-try-count"));
    lblLBTryCount.setOpaque(false);
		lblLBTryCount.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_COLOR);
		lblLBTryCount.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_BACKGROUND_COLOR);
    lblLBTryCount.setFont(com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_FONT);
    lblLBSleepInterval = new javax.swing.JLabel();
    lblLBSleepInterval.setName("lblLBSleepInterval");
    lblLBSleepInterval.setBounds(12, 40, 224, 21);
    lblLBSleepInterval.setText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-conn-sleep-interval"));
    lblLBSleepInterval.setOpaque(false);
		lblLBSleepInterval.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_COLOR);
		lblLBSleepInterval.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_BACKGROUND_COLOR);
    lblLBSleepInterval.setFont(com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_FONT);
    lblLBTryInterval = new javax.swing.JLabel();
    lblLBTryInterval.setName("lblLBTryInterval");
    lblLBTryInterval.setBounds(12, 8, 224, 21);
    lblLBTryInterval.setText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-conn-try-interval"));
    lblLBTryInterval.setOpaque(false);
		lblLBTryInterval.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_COLOR);
		lblLBTryInterval.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_BACKGROUND_COLOR);
    lblLBTryInterval.setFont(com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_FONT);
    // The cache-manager fields share coordinates with the load-manager fields. This works only
    // because the two sets sit on different panes.
    fldCMReconnectCount = new com.syrorio.srvtools.smc.util.WholeNumberField(0, 1);
    fldCMReconnectCount.setName("fldCMReconnectCount");
    fldCMReconnectCount.setBounds(257, 102, 94, 21);
        fldCMReconnectCount.setFont(com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_FONT);
        fldCMReconnectCount.setHorizontalAlignment(javax.swing.JTextField.LEFT);
    fldCMReconnectCount.setMargin(new java.awt.Insets(0, 0, 0, 0));
    fldCMReconnectCount.setEditable(true);
		fldCMReconnectCount.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldCMReconnectCount.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldCMReconnectCount.setBorder (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BORDER);
    fldCMStartCount = new com.syrorio.srvtools.smc.util.WholeNumberField(0, 1);
    fldCMStartCount.setName("fldCMStartCount");
    fldCMStartCount.setBounds(257, 71, 94, 21);
	fldCMStartCount.setFont(com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_FONT);
        fldCMStartCount.setHorizontalAlignment(javax.swing.JTextField.LEFT);
    fldCMStartCount.setMargin(new java.awt.Insets(0, 0, 0, 0));
    fldCMStartCount.setEditable(true);
		fldCMStartCount.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldCMStartCount.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldCMStartCount.setBorder (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BORDER);
    fldCMReconnectSleep = new com.syrorio.srvtools.smc.util.WholeNumberField(0, 1);
    fldCMReconnectSleep.setName("fldCMReconnectSleep");
    fldCMReconnectSleep.setBounds(257, 40, 94, 21);
    fldCMReconnectSleep.setFont(com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_FONT);
        fldCMReconnectSleep.setHorizontalAlignment(javax.swing.JTextField.LEFT);
    fldCMReconnectSleep.setMargin(new java.awt.Insets(0, 0, 0, 0));
    fldCMReconnectSleep.setEditable(true);
		fldCMReconnectSleep.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldCMReconnectSleep.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldCMReconnectSleep.setBorder (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BORDER);
    fldCMStartSleep = new com.syrorio.srvtools.smc.util.WholeNumberField(0, 1);
    fldCMStartSleep.setName("fldCMStartSleep");
    fldCMStartSleep.setBounds(257, 8, 94, 21);
    fldCMStartSleep.setFont(com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_FONT);
        fldCMStartSleep.setHorizontalAlignment(javax.swing.JTextField.LEFT);
    fldCMStartSleep.setMargin(new java.awt.Insets(0, 0, 0, 0));
    fldCMStartSleep.setEditable(true);
		fldCMStartSleep.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldCMStartSleep.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldCMStartSleep.setBorder (com.syrorio.srvtools.smc.util.SMCConstants.TEXTFIELD_BORDER);
    lblCMReconnectCount = new javax.swing.JLabel();
    lblCMReconnectCount.setName("lblCMReconnectCount");
    lblCMReconnectCount.setBounds(12, 102, 224, 21);
    lblCMReconnectCount.setText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-reconnect-try-count"));
    lblCMReconnectCount.setOpaque(false);
		lblCMReconnectCount.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_COLOR);
		lblCMReconnectCount.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_BACKGROUND_COLOR);
    lblCMReconnectCount.setFont(com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_FONT);
    lblCMStartCount = new javax.swing.JLabel();
    lblCMStartCount.setName("lblCMStartCount");
    lblCMStartCount.setBounds(12, 71, 224, 21);
    lblCMStartCount.setText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-start-try-count"));
    lblCMStartCount.setOpaque(false);
		lblCMStartCount.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_COLOR);
		lblCMStartCount.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_BACKGROUND_COLOR);
    lblCMStartCount.setFont(com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_FONT);
    lblCMReconnectSleep = new javax.swing.JLabel();
    lblCMReconnectSleep.setName("lblCMReconnectSleep");
    lblCMReconnectSleep.setBounds(12, 40, 224, 21);
    lblCMReconnectSleep.setText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-reconnect-sleep-interval"));
    lblCMReconnectSleep.setOpaque(false);
		lblCMReconnectSleep.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_COLOR);
		lblCMReconnectSleep.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_BACKGROUND_COLOR);
    lblCMReconnectSleep.setFont(com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_FONT);
    lblCMStartSleep = new javax.swing.JLabel();
    lblCMStartSleep.setName("lblCMStartSleep");
    lblCMStartSleep.setBounds(12, 9, 224, 21);
    lblCMStartSleep.setText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-start-sleep-interval"));
    lblCMStartSleep.setOpaque(false);
		lblCMStartSleep.setForeground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_COLOR);
		lblCMStartSleep.setBackground (com.syrorio.srvtools.smc.util.SMCConstants.LABEL_BACKGROUND_COLOR);
    lblCMStartSleep.setFont(com.syrorio.srvtools.smc.util.SMCConstants.LABEL_HEADER_FONT);
    addControls();
    addBindings();
    // Keyboard focus order across all tabs. Controls on tabs that load later removes stay in the
    // list.
    java.awt.Component[] tabOrder = {tabAdvanced, sfClientDebug, sfWebbAppDebug, sfSQLDebug, sfLoaderDebug, fldTimeout, fldSessionTimeout, fldBufferSize, fldServletPoolSize, chkKeepAlive, chkCache, fldMaxDiskCache, fldMaxFileCache, fldMaxInMemoryCache, fldMaxFileInMemory, fldCacheDirectory, chkPreAllocFile, fldLogMaxSize, fldTransTimeOut, fldResRecovRetryTimeLimit, fldRecoveryWorkerThreads, rbDatabaseLogging, rbFileLogging, rbNativeFileLogging, fldJTSLog, fldCMStartSleep, fldCMReconnectSleep, fldCMStartCount, fldCMReconnectCount, fldLBTryInterval, fldLBSleepInterval, fldLBTryCount, fldLBSleepCount, ibUpdate};
    setUserDefinedTabOrder(tabOrder);
}

/**
 * Attaches each control to its tab pane. Text fields get both a focus and an action listener, so
 * pressing Enter or leaving the field both record the edit. Checkboxes, radio buttons and the
 * update button get only an action listener. Spinners and labels get none here.
 */
protected void addAllFormControls() {
    add(tabAdvanced);
        // load detaches this listener while it removes the cluster tabs, so removing tabs does not
        // trigger tab reads before the properties are loaded.
        tabAdvanced.addChangeListener(this);
    tabAdvancedPane2.add(fldMaxDiskCache);
        fldMaxDiskCache.addFocusListener(this);
        fldMaxDiskCache.addActionListener(this);
    tabAdvancedPane2.add(fldMaxFileCache);
        fldMaxFileCache.addFocusListener(this);
        fldMaxFileCache.addActionListener(this);
    tabAdvancedPane2.add(fldMaxInMemoryCache);
        fldMaxInMemoryCache.addFocusListener(this);
        fldMaxInMemoryCache.addActionListener(this);
    tabAdvancedPane2.add(fldMaxFileInMemory);
        fldMaxFileInMemory.addFocusListener(this);
        fldMaxFileInMemory.addActionListener(this);
    tabAdvancedPane2.add(fldCacheDirectory);
        fldCacheDirectory.addFocusListener(this);
        fldCacheDirectory.addActionListener(this);
    tabAdvancedPane2.add(lblCacheDirectory);
    tabAdvancedPane2.add(lblMaxFileInMemory);
    tabAdvancedPane2.add(lblMaxInCache);
    tabAdvancedPane2.add(lblMaxFileCache);
    tabAdvancedPane2.add(lblMaxDiskCache);
    tabAdvancedPane1.add(fldBufferSize);
        fldBufferSize.addFocusListener(this);
        fldBufferSize.addActionListener(this);
    tabAdvancedPane1.add(fldSessionTimeout);
        fldSessionTimeout.addFocusListener(this);
        fldSessionTimeout.addActionListener(this);
    tabAdvancedPane1.add(fldTimeout);
        fldTimeout.addFocusListener(this);
        fldTimeout.addActionListener(this);
    tabAdvancedPane1.add(fldServletPoolSize);
        fldServletPoolSize.addFocusListener(this);
        fldServletPoolSize.addActionListener(this);
    tabAdvancedPane1.add(chkKeepAlive);
        chkKeepAlive.addActionListener(this);
    tabAdvancedPane1.add(lblBufferSize);
    tabAdvancedPane1.add(lblSessionTimeout);
    tabAdvancedPane1.add(lblTimeout);
    tabAdvancedPane1.add(lblServletPoolSize);
    // The spinners are added without a listener; their edits are routed by valueChanged.
    tabAdvancedPane0.add(sfSQLDebug);
    tabAdvancedPane0.add(sfWebbAppDebug);
    tabAdvancedPane0.add(sfClientDebug);
    tabAdvancedPane0.add(lblSQLDebug);
    tabAdvancedPane0.add(lblWebbAppDebug);
    tabAdvancedPane0.add(lblClientDebug);
    tabAdvancedPane0.add(sfLoaderDebug);
    tabAdvancedPane0.add(lblLoaderDebug);
    tabAdvancedPane2.add(chkCache);
        chkCache.addActionListener(this);
    tabAdvancedPane3.add(chkPreAllocFile);
        chkPreAllocFile.addActionListener(this);
    tabAdvancedPane3.add(lblRecoveryWorkerThreads);
    tabAdvancedPane3.add(fldRecoveryWorkerThreads);
        fldRecoveryWorkerThreads.addFocusListener(this);
        fldRecoveryWorkerThreads.addActionListener(this);
    tabAdvancedPane3.add(lblResourceRecovery);
    tabAdvancedPane3.add(fldResRecovRetryTimeLimit);
        fldResRecovRetryTimeLimit.addFocusListener(this);
        fldResRecovRetryTimeLimit.addActionListener(this);
    tabAdvancedPane3.add(fldTransTimeOut);
        fldTransTimeOut.addFocusListener(this);
        fldTransTimeOut.addActionListener(this);
    tabAdvancedPane3.add(lblTransactionTimeout);
    tabAdvancedPane3.add(fldLogMaxSize);
        fldLogMaxSize.addFocusListener(this);
        fldLogMaxSize.addActionListener(this);
    tabAdvancedPane3.add(lblLogFileSize);
    tabAdvancedPane3.add(lblServerLogging);
    tabAdvancedPane3.add(fldJTSLog);
        fldJTSLog.addFocusListener(this);
        fldJTSLog.addActionListener(this);
    tabAdvancedPane3.add(lblJTSLogDirectory);
    tabAdvancedPane3.add(lblLogOutput);
    tabAdvancedPane3.add(rectServerLoggin);
    tabAdvancedPane3.add(rbDatabaseLogging);
        rbDatabaseLogging.addActionListener(this);
    tabAdvancedPane3.add(rbFileLogging);
        rbFileLogging.addActionListener(this);
    tabAdvancedPane3.add(rbNativeFileLogging);
        rbNativeFileLogging.addActionListener(this);
    tabAdvancedPane4.add(fldCMReconnectCount);
        fldCMReconnectCount.addFocusListener(this);
        fldCMReconnectCount.addActionListener(this);
    tabAdvancedPane4.add(fldCMStartCount);
        fldCMStartCount.addFocusListener(this);
        fldCMStartCount.addActionListener(this);
    tabAdvancedPane4.add(fldCMReconnectSleep);
        fldCMReconnectSleep.addFocusListener(this);
        fldCMReconnectSleep.addActionListener(this);
    tabAdvancedPane4.add(fldCMStartSleep);
        fldCMStartSleep.addFocusListener(this);
        fldCMStartSleep.addActionListener(this);
    tabAdvancedPane4.add(lblCMReconnectCount);
    tabAdvancedPane4.add(lblCMStartCount);
    tabAdvancedPane4.add(lblCMReconnectSleep);
    // This label is added to the load-manager pane again below. An AWT component has only one
    // parent, so that second add moves it there.
    tabAdvancedPane4.add(lblLBTryInterval);
    tabAdvancedPane4.add(lblCMStartSleep);
    tabAdvancedPane5.add(fldLBSleepCount);
        fldLBSleepCount.addFocusListener(this);
        fldLBSleepCount.addActionListener(this);
    tabAdvancedPane5.add(fldLBTryCount);
        fldLBTryCount.addFocusListener(this);
        fldLBTryCount.addActionListener(this);
    tabAdvancedPane5.add(fldLBSleepInterval);
        fldLBSleepInterval.addFocusListener(this);
        fldLBSleepInterval.addActionListener(this);
    tabAdvancedPane5.add(fldLBTryInterval);
        fldLBTryInterval.addFocusListener(this);
        fldLBTryInterval.addActionListener(this);
    tabAdvancedPane5.add(lblLBSleepCount);
    tabAdvancedPane5.add(lblLBTryCount);
    tabAdvancedPane5.add(lblLBSleepInterval);
    // Because of the single-parent rule, this add moves lblLBTryInterval off the cache-manager
    // pane and onto this one.
    tabAdvancedPane5.add(lblLBTryInterval);
    tabAdvancedPane5.add(lblLBSleepCount);
    // Placed on the form, not on a pane, so the update button is reachable from every tab.
    add(ibUpdate);
        ibUpdate.addActionListener(this);
}

/**
 * Registers the four spinners' Value property as validation events with agDataMgr, then lets
 * addExpDependencies set up any expression dependencies.
 */
protected void addBindings() {
    agDataMgr.addValidationEvent(sfSQLDebug, "Value");
    agDataMgr.addValidationEvent(sfWebbAppDebug, "Value");
    agDataMgr.addValidationEvent(sfClientDebug, "Value");
    agDataMgr.addValidationEvent(sfLoaderDebug, "Value");

	addExpDependencies();
}

/**
 * Every private event, including those from tabAdvanced, is passed on to super.privateEvent. An
 * AgoApplicationException from it is shown to the user in a dialog instead of propagating.
 */
public void privateEvent(AgoEvent event) {
    Object source = event.getSource();
    event.getID();
    event.getArgument();
    try {
        if (source == tabAdvanced) {
            }
        super.privateEvent(event);
    }
    catch (AgoApplicationException e) {
        agDialog.displayError(e);
    }
}

    /**
     * Pressing the button with no pending server or transaction edit does nothing. Otherwise
     * update validates and saves.
     */
    private void handle_ibUpdate_actionPerformed(java.awt.event.ActionEvent evt) 
    {
        if ((m_changed) || (m_changeJTS)){
            // validate & update
            update();
        }
    }

    /**
     * Records only that the request timeout changed. validateProperties later reads the field,
     * requires a value above 0 and converts it to milliseconds.
     */
    private void processTimeout()
    {
        if (m_programmerChange)
            return;
        m_changeRequestTimeout = true;
        m_changed = true;
    }

    /**
     * Records only the flag. validateProperties later reads the field and accepts 0 or more.
     */
    private void processServletPoolSize()
    {
        if (m_programmerChange)
            return;
        m_changeServletPoolSize = true;
        m_changed = true;
    }

    /**
     * Handles an edit of the maximum log-file size. Under database or native-file logging the edit
     * is ignored and nothing is recorded.
     */
    private void processLogMaxSize()
    {
        if (m_programmerChange)
            return;
        if (rbFileLogging.isSelected()) {
            int iValue = fldLogMaxSize.getValue();
            // The minimum is 512. For example, 100 shows the invalid-setting message, returns
            // focus to the field with its text selected and records nothing, while 2048 is stored
            // under MaxSize and flags a restart.
            if (iValue < 512) {
                agDialog.showMessage(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("smc-invalid-setting"),
                    com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-msg-invalid-log-file-max-size"));
                fldLogMaxSize.requestFocus();
                fldLogMaxSize.selectAll();
                return;
            }
            m_changeJTS = true;
            m_jtsProps.put("MaxSize", new Integer(iValue));
            m_restartNeeded = true;
        }
    }

    /**
     * Stores the checkbox state as a Boolean under PreAllocFile. Like every transaction edit, it
     * marks the data changed and flags a restart.
     */
    private void processPreAllocFile()
    {
        if (m_programmerChange)
            return;
        Boolean value = new Boolean(chkPreAllocFile.isSelected());
        m_jtsProps.put("PreAllocFile", value);
        m_changeJTS = true;
        m_restartNeeded = true;
    }

    /**
     * Negative values are rejected with a message and focus back on the field. Zero is accepted
     * and stored under TransTimeout.
     */
    private void processTransTimeOut()
    {
        if (m_programmerChange)
            return;
        int iValue = fldTransTimeOut.getValue();
        if (iValue < 0) {
            agDialog.showMessage(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("smc-invalid-setting"),
                    com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-msg-invalid-trans-timeout"));
            fldTransTimeOut.requestFocus();
            fldTransTimeOut.selectAll();
            return;
        }
        m_jtsProps.put("TransTimeout", new Integer(iValue));
        m_changeJTS = true;
        m_restartNeeded = true;
    }

    /**
     * The retry time must be at least 1. For example, 0 is rejected and 5 is stored under
     * RetryMinutes.
     */
    private void processResRecovRetryTimeLimit()
    {
        if (m_programmerChange)
            return;
        int iValue = fldResRecovRetryTimeLimit.getValue();
        if (iValue < 1) {
            agDialog.showMessage(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("smc-invalid-setting"),
                    com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-msg-invalid-recovery-minutes"));
            fldResRecovRetryTimeLimit.requestFocus();
            fldResRecovRetryTimeLimit.selectAll();
            return;
        }
        m_changeJTS = true;
        m_jtsProps.put("RetryMinutes", new Integer(iValue));
        m_restartNeeded = true;
    }

    /**
     * At least one recovery worker thread is required. For example, 0 is rejected and 4 is stored
     * under WorkerThreads.
     */
    private void processRecoveryWorkerThreads()
    {
        if (m_programmerChange)
            return;
        int iValue = fldRecoveryWorkerThreads.getValue();
        if (iValue < 1) {
            agDialog.showMessage(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("smc-invalid-setting"),
                    com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-msg-invalid-worker-threads"));
            fldRecoveryWorkerThreads.requestFocus();
            fldRecoveryWorkerThreads.selectAll();
            return;
        }
        m_changeJTS = true;
        m_jtsProps.put("WorkerThreads", new Integer(iValue));
        m_restartNeeded = true;
    }

    /**
     * Stores the field text unchecked under Directory, an empty string included.
     */
    private void processJTSLog()
    {
        if (m_programmerChange)
            return;
        m_jtsProps.put("Directory", fldJTSLog.getText());
        m_changeJTS = true;
        m_restartNeeded = true;
    }

    /**
     * The relabelling step runs before the m_programmerChange check. That lets getTransactionInfo,
     * which calls this handler directly, show the JDBC URL label and tooltip for a server that
     * logs to a database.
     */
    private void handle_rbDatabaseLogging() 
    {
        boolean state = rbDatabaseLogging.isSelected();
            if (state) {
                lblJTSLogDirectory.setText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-jdbc-url"));
                fldJTSLog.setToolTipText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-tip-jdbc-url"));
            }
        // The steps below run only for a user's own selection, and only when the button became
        // selected.
        if (m_programmerChange)
            return;
        if (state) {
            lblJTSLogDirectory.setVisible(state);
            lblJTSLogDirectory.setEnabled(state);
            fldJTSLog.setEnabled(state);
            fldJTSLog.setVisible(state);
            // Database logging turns off the log-size and preallocation controls. The two
            // file-based handlers turn them back on.
            fldLogMaxSize.setEnabled(!state);
            chkPreAllocFile.setEnabled(!state);
            m_changeJTS = true;
            m_jtsProps.put("LogType", "Database");
            m_restartNeeded = true;
        }
    }

    /**
     * Restores the log-directory label and tooltip, then, for a user's selection, shows and
     * enables the directory, size and preallocation controls and records LogType File.
     */
    private void handle_rbFileLogging() 
    {
        boolean state = rbFileLogging.isSelected();
            if (state) {
                lblJTSLogDirectory.setText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-jts-log-dir"));
                lblJTSLogDirectory.setEnabled(state);
                fldJTSLog.setToolTipText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-tip-jts-log-dir"));
            }
        if (m_programmerChange)
            return;
        if (state) {
            lblJTSLogDirectory.setVisible(state);
            fldJTSLog.setVisible(state);
            fldJTSLog.setEnabled(state);
            fldLogMaxSize.setEnabled(state);
            chkPreAllocFile.setEnabled(state);
            m_changeJTS = true;
            m_jtsProps.put("LogType", "File");
            m_restartNeeded = true;
        }
    }

    /**
     * Same as the file-logging handler, except that it records LogType NativeFile.
     */
    private void handle_rbNativeFileLogging() 
    {
        boolean state = rbNativeFileLogging.isSelected();
            if (state) {
                lblJTSLogDirectory.setText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-jts-log-dir"));
                lblJTSLogDirectory.setEnabled(state);
                fldJTSLog.setToolTipText(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-tip-jts-log-dir"));
            }
        if (m_programmerChange)
            return;
        if (state) {
            lblJTSLogDirectory.setVisible(true);
            fldJTSLog.setVisible(state);
            fldJTSLog.setEnabled(state);
            fldLogMaxSize.setEnabled(state);
            chkPreAllocFile.setEnabled(state);
            m_changeJTS = true;
            m_jtsProps.put("LogType", "NativeFile");
            m_restartNeeded = true;
        }
    }

    /**
     * Records only the flag. validateProperties reads the field later and requires a value above
     * 0.
     */
    private void processBufferSize()
    {
        if (m_programmerChange)
            return;
        m_changeBufferSize = true;
        m_changed = true;
    }

    /**
     * Unlike buffer size, the keep-alive value is stored at once under its property key. It also
     * flags a restart.
     */
    private void processKeepAlive()
    {
        if (m_programmerChange)
            return;
        Boolean value = new Boolean(chkKeepAlive.isSelected());
        m_updateProps.put("com.syrorio.srv.keepAlive", value);
        m_changeKeepAlive = true;
        m_changed = true;
        m_restartNeeded = true;
    }

    /**
     * Each debug handler stores its spinner's current value as an Integer under the matching debug
     * property key. The value is not checked here, since the spinner range already holds it
     * between 0 and 5.
     */
    private void handle_sfWebbAppDebug_valueChanged(AgoPropertyChangeEvent evt)
    {
        if (m_programmerChange)
            return;
        m_updateProps.put("com.syrorio.srv.agent.debug",  new Integer(sfWebbAppDebug.getValue()));
        m_changed = true;
    }

    private void handle_sfLoaderDebug_valueChanged(AgoPropertyChangeEvent evt)
    {
        if (m_programmerChange)
            return;
        m_updateProps.put("com.syrorio.srv.loader.debug",  new Integer(sfLoaderDebug.getValue()));
        m_changed = true;
    }

    private void handle_sfSQLDebug_valueChanged(AgoPropertyChangeEvent evt)
    {
        if (m_programmerChange)
            return;
        m_updateProps.put("com.syrorio.srv.sql.debug",  new Integer(sfSQLDebug.getValue()));
        m_changed = true;
    }

    /**
     * Sizes the per-tab flags from the tab count at the moment this runs.
     */
    protected void formLoaded() {

    	/*
    	 * One retrieval flag per tab
    	*/
        m_retrieveTab = new boolean[tabAdvanced.getTabCount()];
    }
    
    /**
     * Keeps the update button 5 pixels from the right edge and 20 from the bottom, and stretches
     * the tab pane. For example, a 550 by 420 form puts a 120-wide button at x 425, y 400, and
     * makes the pane 525 by 365.
     */
    public void doLayout() 
    {
    	Dimension form = getSize();
    	
    	// set bottom right controls
    	ibUpdate.setLocation(form.width - ibUpdate.getSize().width - 5, form.height - 20);
    	
    	// enlarge tab panel
    	tabAdvanced.setSize(form.width - 25, form.height - 55);
    }

    /**
     * Stores the client debug level as an Integer, as the other debug handlers do.
     */
    private void handle_sfClientDebug_valueChanged(AgoPropertyChangeEvent evt)
    {
        if (m_programmerChange)
            return;
        m_updateProps.put("com.syrorio.srv.client.debug",  new Integer(sfClientDebug.getValue()));
        m_changed = true;
    }


    /**
     * Records only the flag. validateProperties later requires a value above 0 and converts it to
     * milliseconds.
     */
    private void processSessionTimeout()
    {
        if (m_programmerChange)
            return;
        m_changeSessionTimeout = true;
        m_changed = true;
    }

    /**
     * The cache-manager and load-manager handlers below store their field value as an Integer
     * under the same property key whichever branch runs. They record the change without a range
     * check.
     */
    private void processCMStartSleep()
    {
        if (m_programmerChange)
            return;
        if (m_cluster != null)
            m_updateProps.put("com.syrorio.cachemgr.start.sleepInterval", new Integer(fldCMStartSleep.getValue()));
        else
            m_updateProps.put("com.syrorio.cachemgr.start.sleepInterval", new Integer(fldCMStartSleep.getValue()));
        m_changed = true;
    }

    private void processCMReconnectCount()
    {
        if (m_programmerChange)
            return;
        if (m_cluster != null)
            m_updateProps.put("com.syrorio.cachemgr.reconnect.tryCount", new Integer(fldCMReconnectCount.getValue()));
        else
            m_updateProps.put("com.syrorio.cachemgr.reconnect.tryCount", new Integer(fldCMReconnectCount.getValue()));
        m_changed = true;
    }

    private void processLBSleepInterval()
    {
        if (m_programmerChange)
            return;
        if (m_cluster != null)
            m_updateProps.put("com.syrorio.loadbalancer.connect.sleepInterval", new Integer(fldLBSleepInterval.getValue()));
        else
            m_updateProps.put("com.syrorio.loadbalancer.connect.sleepInterval", new Integer(fldLBSleepInterval.getValue()));
        m_changed = true;
    }

    private void processCMStartCount()
    {
        if (m_programmerChange)
            return;
        if (m_cluster != null)
            m_updateProps.put("com.syrorio.cachemgr.start.tryCount", new Integer(fldCMStartCount.getValue()));
        else
            m_updateProps.put("com.syrorio.cachemgr.start.tryCount", new Integer(fldCMStartCount.getValue()));
        m_changed = true;
    }

    private void processLBSleepCount()
    {
        if (m_programmerChange)
            return;
        if (m_cluster != null)
            m_updateProps.put("com.syrorio.loadbalancer.connect.sleepCount", new Integer(fldLBSleepCount.getValue()));
        else
            m_updateProps.put("com.syrorio.loadbalancer.connect.sleepCount", new Integer(fldLBSleepCount.getValue()));
        m_changed = true;
    }

    private void processCMReconnectSleep()
    {
        if (m_programmerChange)
            return;
        if (m_cluster != null)
            m_updateProps.put("com.syrorio.cachemgr.reconnect.sleepInterval", new Integer(fldCMReconnectSleep.getValue()));
        else
            m_updateProps.put("com.syrorio.cachemgr.reconnect.sleepInterval", new Integer(fldCMReconnectSleep.getValue()));
        m_changed = true;
    }

    private void processLBTryCount()
    {
        if (m_programmerChange)
            return;
        if (m_cluster != null)
            m_updateProps.put("com.syrorio.loadbalancer.connect.tryCount", new Integer(fldLBTryCount.getValue()));
        else
            m_updateProps.put("com.syrorio.loadbalancer.connect.tryCount", new Integer(fldLBTryCount.getValue()));
        m_changed = true;
    }

    private void processLBTryInterval()
    {
        if (m_programmerChange)
            return;
        if (m_cluster != null)
            m_updateProps.put("com.syrorio.loadbalancer.connect.tryInterval", new Integer(fldLBTryInterval.getValue()));
        else
            m_updateProps.put("com.syrorio.loadbalancer.connect.tryInterval", new Integer(fldLBTryInterval.getValue()));
        m_changed = true;
    }

    /**
     * Replaces the plain-server handle. load also sets it from args[2].
     */
    public void setServer(AgiAdmServer server)
    {
        m_server = server;

    }

    /**
     * Turns the five cache-size and cache-directory controls on or off together. The enable
     * checkbox itself stays active so the user can switch caching back on.
     */
    public void enableCacheFields(boolean show)
    {
        fldMaxDiskCache.setEnabled(show);
        fldMaxFileCache.setEnabled(show);
        fldMaxFileInMemory.setEnabled(show);
        fldMaxInMemoryCache.setEnabled(show);
        fldCacheDirectory.setEnabled(show);
    }

    /**
     * Rereads the target's whole property table and discards pending server edits. It returns true
     * on success; load and refresh fill controls only then.
     */
    public boolean getServerProperties()
    {
        try {

            // Only m_changed is reset here. m_changeJTS and m_jtsProps are kept, so transaction
            // edits not yet saved survive a reread.
            m_changed = false;  // reset on each retrieval
            for (int i = 0; i < m_retrieveTab.length; i++)
                m_retrieveTab[i] = true;

            // read properties from the cluster, cluster server or server
            if (m_cluster != null)
                m_serverProps = (Hashtable)m_cluster.getProperties();
            else if (m_clusterServer != null)
                m_serverProps = (Hashtable)m_clusterServer.getProperties();
            else
                m_serverProps = (Hashtable)m_server.getProperties();

            // clear pending updates
            m_updateProps = new Hashtable ();

            // The true result tells callers that m_serverProps now holds a fresh snapshot.
            return true;
        }
        catch (com.syrorio.rt.util.AgoSecurityException e) {
            agDialog.displayError(e);
            return false;
        }
        catch (com.syrorio.rt.util.AgoUnrecoverableSystemException f) {
            // An unrecoverable failure also writes a status message, while a security failure
            // shows only the dialog. Both return false, so callers skip filling controls.
            agDialog.displayError(f);
            m_parentForm.setStatus(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("smc-msg-properties-failed"));
            return false;
        }
    }

	/**
	 * Fills the cache tab from m_serverProps. m_programmerChange is set first so that the
	 * setSelected and setValue calls below are not taken as edits.
	 */
	public void getCacheInfo()
	{
		m_programmerChange = true;
		m_parentForm.setStatus(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-msg-get-cache-properties"));

    	// cache enabled
    	Boolean checked = (Boolean) m_serverProps.get("com.syrorio.srv.ContentCache.enable");
    	// setSelected fires no action event, so enableCacheFields is called directly to match the
    	// loaded enable state.
    	chkCache.setSelected(checked.booleanValue ());

        enableCacheFields(chkCache.isSelected());
		
		// maxContentSize
		Integer intProperty = (Integer) m_serverProps.get("com.syrorio.srv.ContentCache.Memory.maxContentSize");
		fldMaxFileInMemory.setValue(intProperty);
		// maxSize
        intProperty = (Integer) m_serverProps.get("com.syrorio.srv.ContentCache.Memory.maxSize");
        fldMaxInMemoryCache.setValue(intProperty);
		// maxContentSize
		intProperty = (Integer) m_serverProps.get("com.syrorio.srv.ContentCache.Disk.maxContentSize");
		fldMaxFileCache.setValue(intProperty);
		// maxSize
        intProperty = (Integer) m_serverProps.get("com.syrorio.srv.ContentCache.Disk.maxSize");
        fldMaxDiskCache.setValue(intProperty);
		// directory
		String strProperty = (String) m_serverProps.get("com.syrorio.srv.ContentCache.Disk.directory");
		fldCacheDirectory.setText(strProperty);
		
		// Marks the selected tab as filled and paints it in the visible colour, as every tab
		// reader does once its values are in place.
		m_retrieveTab[tabAdvanced.getSelectedIndex ()] = false;
		tabAdvanced.setBackgroundAt (tabAdvanced.getSelectedIndex (), com.syrorio.srvtools.smc.util.SMCConstants.TAB_COLOR_VISIBLE);
		m_parentForm.setStatus("");
		m_programmerChange = false;
	}
	
	/**
	 * Fills the four debug spinners from m_serverProps. m_programmerChange keeps their value
	 * handlers from recording the loaded values as edits.
	 */
	public void getDebugInfo()
	{
        m_programmerChange = true;
		m_parentForm.setStatus(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-msg-get-debug-properties"));
	    // debug - client
		Integer intProperty = (Integer) m_serverProps.get("com.syrorio.srv.client.debug");
		sfClientDebug.setValue(intProperty);
		// debug - webbapp
		intProperty = (Integer) m_serverProps.get("com.syrorio.srv.agent.debug");
		sfWebbAppDebug.setValue(intProperty);
		// debug - sql
		intProperty = (Integer) m_serverProps.get("com.syrorio.srv.sql.debug");
		sfSQLDebug.setValue(intProperty);
	    // debug - loader
		intProperty = (Integer) m_serverProps.get("com.syrorio.srv.loader.debug");
		sfLoaderDebug.setValue(intProperty);

		m_retrieveTab[tabAdvanced.getSelectedIndex ()] = false;
		tabAdvanced.setBackgroundAt (tabAdvanced.getSelectedIndex (), com.syrorio.srvtools.smc.util.SMCConstants.TAB_COLOR_VISIBLE);
		m_parentForm.setStatus("");
		m_programmerChange = false;
	}

	/**
	 * Fills the performance tab. A cluster has no buffer size, servlet pool size or keep-alive,
	 * and a cluster server has no timeouts, matching the controls that load hides for each.
	 */
	public void getPerformanceInfo()
	{
		m_programmerChange = true;
		m_parentForm.setStatus(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-msg-get-performance-properties"));

		try {

			// not shown for clusters
			if (m_cluster == null) {
				// buffer size
				Integer intProperty = (Integer) m_serverProps.get("com.syrorio.srv.client.bufsize");
		        fldBufferSize.setValue(intProperty);
				// servlet pool size
				intProperty = (Integer) m_serverProps.get("com.syrorio.srv.background_pool.threads_max");
				// When the server has no servlet-pool property, the field keeps whatever value it
				// showed before.
				if (intProperty != null)
		        	fldServletPoolSize.setValue(intProperty);
		    	// keepAlive
		    	Boolean checked = (Boolean) m_serverProps.get("com.syrorio.srv.keepAlive");
		    	// The keep-alive checkbox changes without an action event, so processKeepAlive is
		    	// not run for the loaded value.
		    	chkKeepAlive.setSelected(checked.booleanValue ());
		    }

			// timeouts stored in milliseconds, convert to seconds
			Integer intProperty;
			// timeout
			if (m_cluster != null)
				intProperty = (Integer) m_serverProps.get("com.syrorio.srv.request.timeout");
			else
				intProperty = (Integer) m_serverProps.get("com.syrorio.srv.request.timeout");
			
			// Timeouts are stored in milliseconds and shown in seconds using integer division. For
			// example, 60000 shows as 60 and 1500 shows as 1. validateProperties multiplies by
			// 1000 on save.
			if (m_clusterServer == null)
				fldTimeout.setValue(intProperty.intValue() / 1000);

			// session timeout
			if (m_cluster != null)
				intProperty = (Integer) m_serverProps.get("com.syrorio.srv.session.timeout");
			else
				intProperty = (Integer) m_serverProps.get("com.syrorio.srv.session.timeout");
				
			if (m_clusterServer == null)
				fldSessionTimeout.setValue(intProperty.intValue() / 1000);

                    // The tab is marked filled only on success. The catch path below leaves its
                    // flag set and its colour unchanged, and writes an error status instead.
                    m_retrieveTab[tabAdvanced.getSelectedIndex ()] = false;
            tabAdvanced.setBackgroundAt (tabAdvanced.getSelectedIndex (), com.syrorio.srvtools.smc.util.SMCConstants.TAB_COLOR_VISIBLE);
            m_parentForm.setStatus("");
            m_programmerChange = false;
        }
        catch (Exception e) {
            // m_programmerChange is reset on this path too, so a failed read does not leave the
            // form ignoring user edits.
            agDialog.displayError(e);
            m_parentForm.setStatus(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-msg-get-performance-properties-error"));
            m_programmerChange = false;
        }
	}
	
	/**
	 * Reads the transactions tab live from the transaction-manager admin rather than from
	 * m_serverProps. It fetches the admin object again on each call.
	 */
	public void getTransactionInfo()
	{
		
        m_programmerChange = true;
        m_parentForm.setStatus(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-msg-get-trans-manager-properties"));
		try {
			// A new admin object is obtained on each read. updateJTS writes to whichever object
			// the last read stored.
			m_jtsServer = (AgiAdmJTS) m_server.getJTSAdmin();
       		// The tab is marked filled and the status cleared before the values are read. If a
       		// getter below throws, the tab stays marked while its fields are only partly filled.
       		m_retrieveTab[tabAdvanced.getSelectedIndex ()] = false;
			tabAdvanced.setBackgroundAt (tabAdvanced.getSelectedIndex (), com.syrorio.srvtools.smc.util.SMCConstants.TAB_COLOR_VISIBLE);
			m_parentForm.setStatus("");
            fldRecoveryWorkerThreads.setValue(m_jtsServer.getRecoveryWorkerThreads());
            fldResRecovRetryTimeLimit.setValue(m_jtsServer.getRecoveryResourceRetryMinutes());
            fldTransTimeOut.setValue(m_jtsServer.getTransactionTimeout());
            chkPreAllocFile.setSelected(m_jtsServer.getLogFilePreAlloc());
            fldLogMaxSize.setValue(m_jtsServer.getLogFileMaxSize());
            fldJTSLog.setText(m_jtsServer.getLogDirectory());
        	// The matching radio button is selected so that the label and field state follow the
        	// log type. Any value other than Database or File selects native-file logging.
        	String sLogType = m_jtsServer.getLogType();
        	// setSelected fires no action event, so the database handler is called directly;
        	// while loading it only relabels the field.
        	if (sLogType.equals("Database")) {
               rbDatabaseLogging.setSelected(true);
               handle_rbDatabaseLogging();
            }
		    else if (sLogType.equals("File")) {
			   rbFileLogging.setSelected(true);
			   // Under file logging only the directory field is made visible. The label keeps
			   // whatever text it had.
			   fldJTSLog.setVisible(true);
		    }
		    else
			   rbNativeFileLogging.setSelected(true);
		}
		catch (Exception e) {
			agDialog.displayError(e);
		}
		// Sits after the try and catch, so it runs on both the success and the failure path.
		m_programmerChange = false;
	}

	/**
	 * Fills the four cache-manager fields from m_serverProps. The same key is read whichever
	 * branch runs.
	 */
	public void getCacheMgrInfo()
	{
		m_programmerChange = true;
		m_parentForm.setStatus(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-msg-get-cache-manager-properties"));

    	Integer intProperty;
    	// A null property makes fldCMStartSleep receive null through setValue; what it then shows
    	// depends on WholeNumberField.
    	if (m_cluster != null)
	    	intProperty = (Integer) m_serverProps.get("com.syrorio.cachemgr.start.sleepInterval");
	    else
	    	intProperty = (Integer) m_serverProps.get("com.syrorio.cachemgr.start.sleepInterval");
        fldCMStartSleep.setValue(intProperty);

    	if (m_cluster != null)
	    	intProperty = (Integer) m_serverProps.get("com.syrorio.cachemgr.reconnect.sleepInterval");
	    else
	    	intProperty = (Integer) m_serverProps.get("com.syrorio.cachemgr.reconnect.sleepInterval");
        fldCMReconnectSleep.setValue(intProperty);

    	if (m_cluster != null)
	    	intProperty = (Integer) m_serverProps.get("com.syrorio.cachemgr.start.tryCount");
	    else
	    	intProperty = (Integer) m_serverProps.get("com.syrorio.cachemgr.start.tryCount");
        fldCMStartCount.setValue(intProperty);

    	if (m_cluster != null)
	    	intProperty = (Integer) m_serverProps.get("com.syrorio.cachemgr.reconnect.tryCount");
	    else
	    	intProperty = (Integer) m_serverProps.get("com.syrorio.cachemgr.reconnect.tryCount");
        fldCMReconnectCount.setValue(intProperty);

		m_retrieveTab[tabAdvanced.getSelectedIndex ()] = false;
		tabAdvanced.setBackgroundAt (tabAdvanced.getSelectedIndex (), com.syrorio.srvtools.smc.util.SMCConstants.TAB_COLOR_VISIBLE);
		m_parentForm.setStatus("");
		m_programmerChange = false;
	}

	/**
	 * Fills the four load-manager fields from m_serverProps in the same way as getCacheMgrInfo.
	 */
	public void getLoadMgrInfo()
	{
		m_programmerChange = true;
		m_parentForm.setStatus(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-msg-get-load-manager-properties"));

    	Integer intProperty;
    	if (m_cluster != null)
	    	intProperty = (Integer) m_serverProps.get("com.syrorio.loadbalancer.connect.tryInterval");
	    else
	    	intProperty = (Integer) m_serverProps.get("com.syrorio.loadbalancer.connect.tryInterval");
        fldLBTryInterval.setValue(intProperty);

    	if (m_cluster != null)
	    	intProperty = (Integer) m_serverProps.get("com.syrorio.loadbalancer.connect.tryCount");
	    else
	    	intProperty = (Integer) m_serverProps.get("com.syrorio.loadbalancer.connect.tryCount");
        fldLBTryCount.setValue(intProperty);

    	if (m_cluster != null)
	    	intProperty = (Integer) m_serverProps.get("com.syrorio.loadbalancer.connect.sleepInterval");
	    else
	    	intProperty = (Integer) m_serverProps.get("com.syrorio.loadbalancer.connect.sleepInterval");
        fldLBSleepInterval.setValue(intProperty);

    	if (m_cluster != null)
	    	intProperty = (Integer) m_serverProps.get("com.syrorio.loadbalancer.connect.sleepCount");
	    else
	    	intProperty = (Integer) m_serverProps.get("com.syrorio.loadbalancer.connect.sleepCount");
        fldLBSleepCount.setValue(intProperty);

		m_retrieveTab[tabAdvanced.getSelectedIndex ()] = false;
		tabAdvanced.setBackgroundAt (tabAdvanced.getSelectedIndex (), com.syrorio.srvtools.smc.util.SMCConstants.TAB_COLOR_VISIBLE);
		m_parentForm.setStatus("");
		m_programmerChange = false;
	}

	/**
	 * Reports true when either a transaction edit or a server-property edit is pending. In effect
	 * it returns m_changeJTS or m_changed.
	 */
	public boolean hasDataChanged() 
	{
		if (m_changeJTS)
			return m_changeJTS;
    	else
        	return m_changed;
	}
	
	/**
	 * Expects the target in args[0] as a cluster, a cluster server or anything else, the parent
	 * Main form in args[1] and a plain server admin in args[2]. The kind of target decides which
	 * tabs and controls stay visible and which tab is filled first.
	 */
	public void load(Object[] args)
	{
		// Assigned before any read, because getServerProperties and the tab readers write to its
		// status bar.
		m_parentForm = (Main) args[1];
		m_server = (AgiAdmServer)args [2];
		Object oServer = args[0];
		// The wait cursor started here is ended on both exits: the early return for a cluster and
		// the end of the method.
		agGeneral.beginWaitCursor ();
        // A cluster keeps only the performance, cache-manager and load-manager tabs, and its
        // performance tab shows just the two timeouts.
        if (oServer instanceof AgiAdmCluster) {
            m_cluster = (AgiAdmCluster)oServer;

            // Removal order matters because each removeTabAt shifts the later indices down. The
            // tabs start as debug, performance, cache, transactions, cache manager, load manager.
            // Removing 3 drops transactions. Removing 0 then drops debug. Removing 1 then drops
            // cache, which has moved to index 1. That leaves performance, cache manager and load
            // manager. Removing the selected tab is no switch of tabs (newer Swing tells of one,
            // before the properties are read).
            tabAdvanced.removeChangeListener (this);
            tabAdvanced.removeTabAt (3);
			tabAdvanced.removeTabAt (0);
			tabAdvanced.removeTabAt (1);
			tabAdvanced.addChangeListener (this);

			// buffer size, keep alive and servlet pool not shown for cluster
			fldBufferSize.setVisible (false);
			lblBufferSize.setVisible (false);
			chkKeepAlive.setVisible (false);
			fldServletPoolSize.setVisible (false);
			lblServletPoolSize.setVisible (false);

			// adjust location for timeouts
			fldTimeout.setBounds (241, 13, 94, 21);
			// With buffer size hidden, the request timeout moves up into row 13 and the session
			// timeout stays at row 42, so no gap is left.
			lblTimeout.setBounds (12, 13, 224, 21);
			fldSessionTimeout.setBounds (241, 42, 94, 21);
			lblSessionTimeout.setBounds (12, 42 , 224, 21);

			// The performance values are read here directly, because the change listener was
			// detached while the tabs were removed and no tab switch has loaded them.
			if (getServerProperties ())
				getPerformanceInfo ();
			// Remembers the tab that was just painted, so the first switch repaints it in the
			// hidden colour.
			m_oldPane = tabAdvanced.getSelectedIndex ();
			
   		    agGeneral.endWaitCursor ();
	        return;
		} else if (oServer instanceof AgiAdmClusterServer) {
            // m_cluster stays null on this path, so the checks below choose between cluster server
            // and plain server.
            m_clusterServer = (AgiAdmClusterServer)oServer;
		}

		// A cluster server keeps all six tabs. The debug tab is filled first, and the two timeout
		// rows are hidden.
		if (m_clusterServer != null) {
		
			// need to get default debug info
			if (getServerProperties())
				getDebugInfo();

			// no timeouts for cluster servers
			fldSessionTimeout.setVisible (false);
			// The session and request timeouts are hidden because getPerformanceInfo does not read
			// them for a cluster server.
			lblSessionTimeout.setVisible (false);
			fldTimeout.setVisible (false);
			lblTimeout.setVisible (false);
			
			// shift bottom items up because timeouts are hidden
			chkKeepAlive.setBounds (12, 71, 400, 21);
			// The servlet pool moves into row 42 and keep-alive into row 71, the space the hidden
			// timeouts left. Buffer size stays at row 13.
			fldServletPoolSize.setBounds (241, 42, 94, 21);
			lblServletPoolSize.setBounds (12, 42, 224, 21);
			// Records the debug tab as the painted tab.
			m_oldPane = tabAdvanced.getSelectedIndex ();
				
		}
		else if(m_server != null)
		{
						
			// cache manager and load manager tabs not shown for servers
			tabAdvanced.removeTabAt (5);
			// With the line above, drops the load-manager and cache-manager tabs. Index 5 goes
			// first so that index 4 still names the cache-manager tab, and the four remaining tabs
			// keep their indices 0 to 3.
			tabAdvanced.removeTabAt (4);
			// Debug is the first tab for a plain server, so its values are loaded first.
			if (getServerProperties()) {
				getDebugInfo();
			}
			// The debug tab at index 0 is the one painted first.
			m_oldPane = 0;
		}
		
		// Paints the selected tab visible for the cluster-server and plain-server paths. The
		// cluster path returned earlier after getPerformanceInfo painted its tab.
		tabAdvanced.setBackgroundAt (tabAdvanced.getSelectedIndex (), com.syrorio.srvtools.smc.util.SMCConstants.TAB_COLOR_VISIBLE);
		
		agGeneral.endWaitCursor ();
	}
	
	/**
	 * Nothing is released on close; pending edits are simply dropped with the form.
	 */
	public void close()
	{
	}
	
	/**
	 * Rereads every property and fills only the selected tab, chosen by title as on a tab switch.
	 * If the read fails the controls keep their current values.
	 */
	public void refresh()
	{
        if (!getServerProperties())
            return;
        // Matching by title is needed because load removes tabs, so the same index can mean
        // different tabs. For example, index 0 is performance for a cluster but debug otherwise.
        int pane = tabAdvanced.getSelectedIndex ();
		String tabTitle = tabAdvanced.getTitleAt(pane);
		if (tabTitle.equals(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-debug-tab")))
		{
			getDebugInfo();
		}
		else if (tabTitle.equals(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-performance-tab")))
		{
			getPerformanceInfo();
		}
		else if (tabTitle.equals(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-cache-tab")))
		{
		    getCacheInfo();
		}
		else if (tabTitle.equals(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-transactions-tab")))
		{
			getTransactionInfo();
		}
		else if (tabTitle.equals(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-cache-manager-tab")))
		{
			getCacheMgrInfo();
		}
		else if (tabTitle.equals(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-load-manager-tab")))
		{
			getLoadMgrInfo();
		}
	}

    /**
     * Shows the restart notice once and clears the flag, so later saves without restart-bound
     * edits stay silent.
     */
    private void restartNeeded()
    {
        agDialog.showMessage(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("smc-note"),
                    com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("smc-server-restart"));
        m_restartNeeded = false;

    }

    /**
     * Saves pending edits and returns false on a validation failure, a failed transaction update
     * or any exception. Its order is: validate, save server properties, apply transaction changes,
     * show the restart notice, clear flags, reread.
     */
    public boolean update() 
    {
        // Validation also copies the flagged timeout, pool and buffer values into m_updateProps,
        // so it must run before the save.
        if (!validateProperties())
            return false;

        // Receives the target's properties after the save. refresh below rereads them again into
        // m_serverProps.
        Hashtable hshProps = new Hashtable ();
        try {
            agGeneral.beginWaitCursor ();

            // The status text set here is replaced by the success or failure message before the
            // method returns.
            m_parentForm.setStatus(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("smc-updating-server"));

            // Save the server properties
            if (m_cluster != null) {
                // Saves to the same target getServerProperties reads from, with the same order of
                // precedence: cluster, then cluster server, then plain server.
                m_cluster.setProperties(m_updateProps);
                m_cluster.saveChanges();
                hshProps = (Hashtable)m_cluster.getProperties();
            }
            else if (m_clusterServer != null) {
                m_clusterServer.setProperties(m_updateProps);
                m_clusterServer.saveChanges();
                hshProps = (Hashtable)m_clusterServer.getProperties();
            }
            else {
                m_server.setProperties(m_updateProps);
                m_server.saveChanges();
                hshProps = (Hashtable)m_server.getProperties();
            }

            // Cleared only once the save has succeeded. If an exception occurs, the pending edits
            // remain for another attempt.
            m_updateProps = new Hashtable (); // clear out properties if update successful

            // Transaction changes are applied after the server properties have been saved. If
            // updateJTS fails, the server properties stay saved while m_jtsProps and every change
            // flag are kept.
            if (m_changeJTS) {
                // On this early return the wait cursor is ended here and again in the finally
                // block.
                if (!updateJTS()){
                    m_parentForm.setStatus(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("smc-update-failed"));
                    agGeneral.endWaitCursor ();
                    return false;
                }
                m_jtsProps = new Hashtable ();
            }
            // The restart notice comes only after both saves have succeeded.
            if (m_restartNeeded)
                restartNeeded();
            // The flags are cleared before the reread, so handlers and hasDataChanged see no
            // pending edit once the saved values are shown.
            m_changed = false;
            m_changeRequestTimeout = false;
            m_changeSessionTimeout = false;
            m_changeBufferSize = false;
            m_changeKeepAlive = false;
            m_changeJTS = false;
            m_changeServletPoolSize = false;
            // Rereads the saved values into the selected tab. A failed reread only leaves the old
            // values in the controls.
            refresh();
            m_parentForm.setStatus(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("smc-update-successful"));

        }
        catch (Exception e) {
            // Any exception from the save or from the transaction step is reported as a failed
            // update.
            m_parentForm.setStatus(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("smc-update-failed"));
            // Discards the changes on the same target that was being saved. A failure there is
            // shown separately before the original error.
            try {
                if (m_cluster != null)
                    m_cluster.cancelChanges();
                else if (m_clusterServer != null)
                    m_clusterServer.cancelChanges();
                else
                    m_server.cancelChanges();
            }
            catch (Exception e2) {
                agDialog.displayError(e2);
            }
            agDialog.displayError(e);
            return false;
        }
        finally {
            // Runs on every exit, including the early return after a failed updateJTS.
            agGeneral.endWaitCursor ();
        }

        return true;
        
    }

    /**
     * Applies each pending transaction setting that has an entry in m_jtsProps and skips those
     * without one. The order is max size, preallocation, transaction timeout, retry minutes,
     * worker threads, directory, then log type.
     */
    private boolean updateJTS()
    {
        Integer iMaxSize = null;
        Boolean bPreAlloc = null;
        String sDirectory = null;
        String sLogType= null;
        Integer iWorkerThreads = null;
        Integer iRetryMins = null;
        Integer iTransTimeout = null;

        // If a setter throws, the settings before it have already been applied and those after it
        // are skipped. The error is shown and false is returned, so update keeps m_jtsProps for
        // another attempt.
        try {
            iMaxSize = (Integer)m_jtsProps.get("MaxSize");
            if (iMaxSize != null)
                m_jtsServer.setLogFileMaxSize(iMaxSize);
            bPreAlloc = (Boolean)m_jtsProps.get("PreAllocFile");
            if (bPreAlloc != null)
                m_jtsServer.setLogFilePreAlloc(bPreAlloc);
            iTransTimeout = (Integer)m_jtsProps.get("TransTimeout");
            if (iTransTimeout != null)
                m_jtsServer.setTransactionTimeout(iTransTimeout);
            iRetryMins = (Integer)m_jtsProps.get("RetryMinutes");
            if (iRetryMins != null)
                m_jtsServer.setRecoveryResourceRetryMinutes(iRetryMins);
            iWorkerThreads = (Integer)m_jtsProps.get("WorkerThreads");
            if (iWorkerThreads != null)
                m_jtsServer.setRecoveryWorkerThreads(iWorkerThreads);
            sDirectory = (String)m_jtsProps.get("Directory");
            if (sDirectory != null)
                m_jtsServer.setLogDirectory(sDirectory);
            sLogType = (String)m_jtsProps.get("LogType");
            if (sLogType != null)
                m_jtsServer.setLogType(sLogType);
        }
        catch (Exception e) {
            agDialog.displayError(e);
            return false;
        }

        return true;
    }

    /**
     * Records the content-cache enable state and enables or disables the cache-size and directory
     * fields to match.
     */
    private void processCache()
    {
        // The value is read before the m_programmerChange check, but it is used only after that
        // check passes.
        Boolean value = new Boolean(chkCache.isSelected()); 
        if (m_programmerChange)
            return;
        m_updateProps.put("com.syrorio.srv.ContentCache.enable", value);
        m_changed = true;
        enableCacheFields(chkCache.isSelected());
    }

    /**
     * The cache-size handlers here store their field value as an Integer under the matching
     * ContentCache property. No range is checked for them.
     */
    private void processMaxDiskCache()
    {
        if (m_programmerChange)
            return;
        m_updateProps.put("com.syrorio.srv.ContentCache.Disk.maxSize", new Integer(fldMaxDiskCache.getValue()));
        m_changed = true;
    }

    private void processMaxFileCache()
    {
        if (m_programmerChange)
            return;
        m_updateProps.put("com.syrorio.srv.ContentCache.Disk.maxContentSize", new Integer(fldMaxFileCache.getValue()));
        m_changed = true;
    }

    private void processMaxInMemoryCache()
    {
        if (m_programmerChange)
            return;
        m_updateProps.put("com.syrorio.srv.ContentCache.Memory.maxSize", new Integer(fldMaxInMemoryCache.getValue()));
        m_changed = true;
    }
		
    private void processMaxFileInMemory()
    {
        if (m_programmerChange)
            return;
        m_updateProps.put("com.syrorio.srv.ContentCache.Memory.maxContentSize", new Integer(fldMaxFileInMemory.getValue()));
        m_changed = true;
    }

    /**
     * Stores the cache-directory text unchecked, an empty string included.
     */
    private void processCacheDirectory()
    {
        if (m_programmerChange)
            return;
        m_updateProps.put("com.syrorio.srv.ContentCache.Disk.directory", fldCacheDirectory.getText());
        m_changed = true;
    }

    /**
     * Checks only the fields whose change flag is set, in this order: request timeout, servlet
     * pool, session timeout, buffer size. At the first invalid one it shows a message, puts focus
     * on that field and returns false.
     */
    public boolean validateProperties()
    {
        // Values that pass are copied into m_updateProps right away. If a later check fails, those
        // entries stay, and the next attempt overwrites them under the same keys.
        if (m_changeRequestTimeout) {
            int requestTimeout = fldTimeout.getValue();
            if (requestTimeout <= 0) {
                agDialog.showMessage(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("smc-invalid-setting"),
                    com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-msg-invalid-timeout-request"));
                fldTimeout.requestFocus();
                fldTimeout.selectAll();
                
                return false;
            }
            // Seconds become milliseconds: 45 becomes 45000. Above 2147483 seconds the int product
            // exceeds 2147483647 and wraps.
            if (m_cluster != null)
                m_updateProps.put("com.syrorio.srv.request.timeout", new Integer(requestTimeout * 1000));
            else
                m_updateProps.put("com.syrorio.srv.request.timeout", new Integer(requestTimeout * 1000));
        }

        // The servlet pool size accepts 0 and above, while the timeouts and buffer size must be
        // above 0.
        if (m_changeServletPoolSize) {
            int servletPoolSize = fldServletPoolSize.getValue();
		    // Only negative values are rejected here, so 0 is accepted.
		    if (servletPoolSize < 0) {
                agDialog.showMessage(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("smc-invalid-setting"),
                    com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("smc-msg-servlet-pool-size-invalid"));
                fldServletPoolSize.requestFocus();
                fldServletPoolSize.selectAll();
                
                return false;
            }
            m_updateProps.put("com.syrorio.srv.background_pool.threads_max", new Integer(servletPoolSize));
        }
       
        // The session timeout is converted the same way, so 30 seconds is stored as 30000. The
        // same int limit applies.
        if (m_changeSessionTimeout) {
            int sessionTimeout = fldSessionTimeout.getValue();
            if (sessionTimeout <= 0) {
                agDialog.showMessage(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("smc-invalid-setting"),
                    com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-msg-invalid-session-timeout"));
                fldSessionTimeout.requestFocus();
                fldSessionTimeout.selectAll();
                
                return false;
            }
            if (m_cluster != null)
                m_updateProps.put("com.syrorio.srv.session.timeout", new Integer(sessionTimeout * 1000));
            else
                m_updateProps.put("com.syrorio.srv.session.timeout", new Integer(sessionTimeout * 1000));
        }

        // The buffer size is stored as entered, with no unit change.
        if (m_changeBufferSize) {
            int bufferSize = fldBufferSize.getValue();
            if (bufferSize <= 0) {
                agDialog.showMessage(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("smc-invalid-setting"),
                        com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-msg-invalid-buffer-reply-size"));
                fldBufferSize.requestFocus();
                fldBufferSize.selectAll();
                return false;
            }
            m_updateProps.put("com.syrorio.srv.client.bufsize", new Integer(bufferSize));
        }


        // Reached only when every flagged field passed its check.
        return true;
    }

    /**
     * Routes spinner value changes to their handlers. Events from any other source are ignored.
     */
    public void valueChanged(AgoPropertyChangeEvent evt) {
        Object src = evt.getSource();
    if (src == sfWebbAppDebug)  {
        handle_sfWebbAppDebug_valueChanged(evt);
        return;
    }
    if (src == sfSQLDebug)  {
        handle_sfSQLDebug_valueChanged(evt);
        return;
    }
    if (src == sfClientDebug)  {
        handle_sfClientDebug_valueChanged(evt);
        return;
    }
    if (src == sfLoaderDebug)  {
        handle_sfLoaderDebug_valueChanged(evt);
        return;
    }

    }

    /**
     * Routes action events: the update button, Enter in any text field, and clicks on the
     * checkboxes and log-type radio buttons. Events from other sources fall through with no
     * effect.
     */
    public void actionPerformed(java.awt.event.ActionEvent evt)  { 
        Object src = evt.getSource();
    if (src == ibUpdate) {
        handle_ibUpdate_actionPerformed(evt); 
        return; 
    }
    else if (src == fldMaxFileCache) {
            processMaxFileCache();
            return; 
        }
    else if (src == fldMaxDiskCache) {
            processMaxDiskCache();
            return; 
        }
    else if (src == fldBufferSize) {
            processBufferSize();
            return; 
        }
    else if (src == fldServletPoolSize) {
            processServletPoolSize();
            return; 
        }
    else if (src == fldCacheDirectory) {
            processCacheDirectory();
            return; 
        }
    else if (src == chkCache) {
            processCache();
            return; 
        }
    else if (src == chkKeepAlive) {
            processKeepAlive();
            return; 
        }
    else if (src == fldTimeout) {
            processTimeout();
            return; 
        }
    else if (src == fldMaxInMemoryCache) {
            processMaxInMemoryCache();
            return; 
        }
    else if (src == fldMaxFileInMemory) {
            processMaxFileInMemory();
            return; 
        }
    else if (src == fldSessionTimeout) {
            processSessionTimeout();
            return; 
        }
    else if (src == rbNativeFileLogging) {
            handle_rbNativeFileLogging();
            return; 
        }
    else if (src == fldJTSLog) {
            processJTSLog();
            return; 
        }
    else if (src == rbFileLogging) {
            handle_rbFileLogging();
            return; 
        }
    else if (src == rbDatabaseLogging) {
            handle_rbDatabaseLogging();
            return; 
        }
    else if (src == fldTransTimeOut) {
            processTransTimeOut();
            return; 
        }
    else if (src == fldRecoveryWorkerThreads) {
            processRecoveryWorkerThreads();
            return; 
        }
    else if (src == chkPreAllocFile) {
            processPreAllocFile();
            return; 
        }
    else if (src == fldResRecovRetryTimeLimit) {
            processResRecovRetryTimeLimit();
            return; 
        }
    else if (src == fldLogMaxSize) {
            processLogMaxSize();
            return; 
        }
    else if (src == fldCMReconnectCount) {
            processCMReconnectCount();
            return; 
        }
    else if (src == fldCMReconnectSleep) {
            processCMReconnectSleep();
            return; 
        }
    else if (src == fldCMStartCount) {
            processCMStartCount();
            return; 
        }
    else if (src == fldCMStartSleep) {
            processCMStartSleep();
            return; 
        }
    else if (src == fldLBSleepCount) {
            processLBSleepCount();
            return; 
        }
    else if (src == fldLBSleepInterval) {
            processLBSleepInterval();
            return; 
        }
    else if (src == fldLBTryCount) {
            processLBTryCount();
            return; 
        }
    else if (src == fldLBTryInterval) {
            processLBTryInterval();
            return; 
        }
}

    /**
     * Gaining focus records nothing; edits are taken when focus leaves.
     */
    public void focusGained(FocusEvent evt) { }

    /**
     * Runs the same process methods as actionPerformed for the text fields, so leaving a field
     * records its edit without pressing Enter. A field edited and then both entered and left is
     * processed twice with the same value.
     */
    public void focusLost(FocusEvent evt) { 
        Object src = evt.getSource();
    if (src == fldMaxFileCache) {
            processMaxFileCache();
            return; 
        }
    else if (src == fldMaxDiskCache) {
            processMaxDiskCache();
            return; 
        }
    else if (src == fldBufferSize) {
            processBufferSize();
            return; 
        }
    else if (src == fldServletPoolSize) {
            processServletPoolSize();
            return; 
        }
    else if (src == fldCacheDirectory) {
            processCacheDirectory();
            return; 
        }
    else if (src == fldTimeout) {
            processTimeout();
            return; 
        }
    else if (src == fldMaxInMemoryCache) {
            processMaxInMemoryCache();
            return; 
        }
    else if (src == fldMaxFileInMemory) {
            processMaxFileInMemory();
            return; 
        }
    else if (src == fldSessionTimeout) {
            processSessionTimeout();
            return; 
        }
    else if (src == fldJTSLog) {
            processJTSLog();
            return; 
        }
    else if (src == fldTransTimeOut) {
            processTransTimeOut();
            return; 
        }
    else if (src == fldRecoveryWorkerThreads) {
            processRecoveryWorkerThreads();
            return; 
        }
    else if (src == fldResRecovRetryTimeLimit) {
            processResRecovRetryTimeLimit();
            return; 
        }
    else if (src == fldLogMaxSize) {
            processLogMaxSize();
            return; 
        }
    else if (src == fldCMReconnectCount) {
            processCMReconnectCount();
            return; 
        }
    else if (src == fldCMReconnectSleep) {
            processCMReconnectSleep();
            return; 
        }
    else if (src == fldCMStartCount) {
            processCMStartCount();
            return; 
        }
    else if (src == fldCMStartSleep) {
            processCMStartSleep();
            return; 
        }
    else if (src == fldLBSleepCount) {
            processLBSleepCount();
            return; 
        }
    else if (src == fldLBSleepInterval) {
            processLBSleepInterval();
            return; 
        }
    else if (src == fldLBTryCount) {
            processLBTryCount();
            return; 
        }
    else if (src == fldLBTryInterval) {
            processLBTryInterval();
            return; 
        }
}

	/**
	 * Fills the newly selected tab from m_serverProps, or from the transaction-manager admin for
	 * the transactions tab, by matching its title. It then moves the visible colour from the
	 * previous tab to this one. Values are taken from the last snapshot; only refresh or update
	 * reread the target.
	 */
	private void handle_tabAdvanced_stateChanged(ChangeEvent changeEvent)
	{
		
        // The index is read again after the tab reader has run, for the repaint and for m_oldPane.
        int pane = tabAdvanced.getSelectedIndex ();
		// load the properties of the selected tab
		String tabTitle = tabAdvanced.getTitleAt(pane);
		if (tabTitle.equals(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-debug-tab")))
		{
			getDebugInfo();
		}
		else if (tabTitle.equals(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-performance-tab")))
		{
			getPerformanceInfo();
		}
		else if (tabTitle.equals(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-cache-tab")))
		{
			getCacheInfo();
		}
		else if (tabTitle.equals(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-transactions-tab")))
		{
			getTransactionInfo();
		}
		else if (tabTitle.equals(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-cache-manager-tab")))
		{
			getCacheMgrInfo();
		}
		else if (tabTitle.equals(com.syrorio.srvtools.smc.util.SmcResourceHandler.getString("advanced-lbl-load-manager-tab")))
		{
			getLoadMgrInfo();
		}
		// Before load sets it, m_oldPane is -1, and no tab is repainted hidden.
		if (m_oldPane >= 0) {
            // reset to hidden color
			tabAdvanced.setBackgroundAt (m_oldPane, com.syrorio.srvtools.smc.util.SMCConstants.TAB_COLOR_HIDDEN);
		}
		// set color to visible color
        tabAdvanced.setBackgroundAt (pane, com.syrorio.srvtools.smc.util.SMCConstants.TAB_COLOR_VISIBLE);
        // Remembered so the next switch knows which tab to repaint hidden.
        m_oldPane = pane;
	}
    
    /**
     * Only tab-pane changes are handled; no other component registers this change listener.
     */
    public void stateChanged(ChangeEvent changeEvent) { 
    Object src = changeEvent.getSource();
    if (src == tabAdvanced) {
        handle_tabAdvanced_stateChanged(changeEvent); 
        return;
    }
    }
	
	/**
	 * Each activation points the console help at the page returned by SMCConstants.getHelpPage.
	 */
	protected void formActivate()
	{
		setHelpInfo(com.syrorio.srvtools.smc.util.SMCConstants.getHelpPage());
	}

    /**
     * Prints a message prefixed with "Advanced --- " through the Debug utility.
     */
    private void dp(String message)
    {
        com.syrorio.srvtools.smc.util.Debug.println(THIS + " --- " + message);
    }

    /**
     * Neither validation callback rejects a value. The spinners' own minimum and maximum are the
     * only limits on debug levels.
     */
    public void validationTest(AgoPropertyChangeEvent evt) throws AgoValidationException {}
    public void validationFailed(AgoPropertyChangeEvent evt) throws AgoValidationException {}


}
