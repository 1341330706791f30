/*
 * Edits a server's or cluster's mail-polling and full-text-index settings on two tabs, Mail and
 * Full Text. load stores the target, then refresh fetches a property snapshot and fills only the
 * selected tab; a tab switch fetches again and first offers to save. User edits reach action,
 * focus and value-change handlers, which write into an in-memory account list or a pending
 * full-text property table and raise dirty flags, and update sends those to the server or cluster.
 * While code itself fills widgets, m_programmerChange is raised so the handlers ignore those
 * changes.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.event.AgiPropertyValidationListener;
import com.syrorio.rt.event.AgoPropertyChangeEvent;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.jform.AgcJComboBox;
import com.syrorio.rt.jform.AgcJIntegerSpinnerField;
import com.syrorio.rt.jform.AgcJList;
import com.syrorio.rt.util.AgoSecurityException;
import com.syrorio.rt.util.AgoUnrecoverableSystemException;
import com.syrorio.rt.util.AgoValidationException;
import com.syrorio.rts.adminapi.AgiAdmCluster;
import com.syrorio.rts.adminapi.AgiAdmMailAccount;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.srvtools.smc.util.Debug;
import com.syrorio.srvtools.smc.util.FormManager;
import com.syrorio.srvtools.smc.util.NumberField;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SMCDocumentListener;
import com.syrorio.srvtools.smc.util.WholeNumberField;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The form is its own listener for tab changes, button and field actions, focus loss and framework
 * value changes; each dispatch method finds the handler by comparing the event source against the
 * public component fields by identity.
 */
public class Classic
       extends AgfForm
   implements ChangeListener, FormManager, FocusListener,ActionListener, AgiPropertyValidationListener {

    /**
     * Tab index 0 is Mail and index 1 is Full Text; refresh and the tab-change handler switch on
     * these indices to decide which loader runs.
     */
    public JTabbedPane tabClassic;
    public JPanel tabClassicPane0;
    public JPanel tabClassicPane1;
    public JTextArea    lblFTMaxRows;
    public JLabel       lblFTIndexer;
    public JCheckBox    chkDisableIndexing,chkEnablePartialIndexing;
    /**
     * Both full-text numbers are read with getValue and stored as Integer values under the
     * fulltextsearch property keys.
     */
    public WholeNumberField  fldFTMaxRows,fldFTIndexInterval;
    public AgcJList     lbMail;
    public JScrollPane  lbMailScrollPane;
    public JLabel       lbOption,lbProtocol;
    public JLabel       lblMinutes;
    public JLabel       lblCheck;
    public JLabel       lblMailAccounts;
    public JLabel       lblPort;
    public JLabel       lblServer;
    public JLabel       lblPassword;
    public JLabel       lblUserName;
    public JButton      btnUpdate;
    public JPanel       rectMailAccounts;
    public JPanel       rectStatus;
    public JButton      btnNew;
    public JButton      btnDelete;
    /**
     * Besides user typing, the protocol and option handlers fill this field with a default port
     * whenever its value is 0.
     */
    public NumberField  fldPort;
    public JTextField   fldUserName,fldServer;
    /**
     * Never shows a stored password: getMailDetails fills it with filler text, or leaves it empty
     * while m_newAccount is set.
     */
    public JPasswordField  fldPassword;    
    public AgcJComboBox cmbOption,cmbProtocol;
    public AgcJIntegerSpinnerField sfMailFrequency;

    /**
     * One flag per tab, allocated in formLoaded, so formLoaded must run before either property
     * fetch; every fetch sets all flags true and getFTInfo clears the Full Text flag.
     */
    private boolean[] 				m_retrieveTab;
    /**
     * When non-null, poll interval and full-text settings are read from and written to the cluster
     * instead of the server; mail accounts still go through m_server.
     */
    private AgiAdmCluster       	m_cluster;
    /**
     * Kept parallel to lbMail's items: element i is the account whose user name is item i. The
     * add, delete and rename paths change both at the same index so handlers can use lbMail's
     * selected index to reach the account.
     */
    private Vector               	m_mailAccount = new Vector();
    /**
     * Snapshots replaced on each fetch; getFTInfo reads from whichever one matches the current
     * target.
     */
    private Hashtable           	m_serverProps = new Hashtable();
    private Hashtable 				m_clusterProps= new Hashtable();
    /**
     * Full-text edits waiting to be saved, keyed by property name; a later edit of the same field
     * overwrites its entry. Replaced with an empty table on each fetch and after a successful
     * save.
     */
    private Hashtable 				m_updateFTProps=new Hashtable();
	private String					m_protocol="Pop3", m_mailoption="JavaMail";
	/**
	 * m_mailChanged marks edits to the account list, m_ftChanged pending full-text edits,
	 * m_mailFrequency a touched poll interval. m_newAccount is set by New and cleared only after
	 * accounts are saved. m_programmerChange starts true, so events fired while the form is being
	 * built are ignored until load finishes.
	 */
	private boolean					m_mailChanged		= false,
									m_ftChanged   		= false,
    								m_mailFrequency		= false,
									m_newAccount  		= false,
 								  	m_nameChanged		= false,
									m_programmerChange	= true;
	/**
	 * These strings are the combo items, and the handlers compare the selected item against them
	 * with equals.
	 */
	public static final String 		PROTOCOL_POP3		= "Pop3",
									PROTOCOL_IMAP4		= "IMAP",
									MAILOPTION_JAVAMAIL	= "JavaMail",
						   			MAILOPTION_AGOMAIL	= "AgoMail";
	/**
	 * Default ports written into fldPort when it holds 0: 110 for POP3 and 143 for IMAP.
	 */
	public static final int			PORT_POP3			= 110,
									PORT_IMAP			= 143;

	static final    String          THIS 				= "Classic";
    static final    boolean         TRACE_ON 			= false;
    static final    boolean         DEBUG_ON 			= false;
    private         AgiAdmServer    m_server;
    private         Main            m_parentForm;
	/**
	 * Shared by the six text fields to note typed edits; hasDataChanged and update count it as
	 * unsaved data, and it is detached while refresh fills the fields.
	 */
	SMCDocumentListener smcDocListener = new SMCDocumentListener();

    /**
     * Initialization
     */
     public void init() throws Exception 
     {
         // Every component is given absolute bounds; doLayout later repositions the status bar,
         // the Update button and the tab pane to match the form's real size.
         setTransparent(false);
         setBackground(new Color(224,224,228));
         setBackgroundImageMode(2);
         setName("Classic");
         setBounds(10,10,550,420);
		
		tabClassic = new JTabbedPane();
		tabClassic.setName("tabClassic");
		tabClassic.setFont(SMCConstants.TAB_TEXT_FONT);
		tabClassic.setBounds(13,14,412,300);
		tabClassic.setForeground(SMCConstants.TAB_TEXT_COLOR);
		tabClassic.setBackground(SMCConstants.TAB_COLOR_VISIBLE);

		tabClassicPane0 = new JPanel();
		// A null layout lets the setBounds calls below place each child directly on the tab page.
		tabClassicPane0.setLayout(null);
		tabClassicPane0.setForeground(SMCConstants.TAB_TEXT_COLOR);
		tabClassicPane0.setBackground(SMCConstants.TAB_COLOR_VISIBLE);
		tabClassic.addTab("Mail",tabClassicPane0);

		tabClassicPane1 = new JPanel();
		tabClassicPane1.setLayout(null);
		tabClassicPane1.setForeground(SMCConstants.TAB_TEXT_COLOR);
		tabClassicPane1.setBackground(SMCConstants.TAB_COLOR_VISIBLE);
		tabClassic.addTab("Full Text", tabClassicPane1);
		
		chkDisableIndexing = new JCheckBox();
		chkDisableIndexing.setName("chkDisableIndexing");
		chkDisableIndexing.setBounds(6,103,397,15);
		chkDisableIndexing.setContentAreaFilled(false);
		chkDisableIndexing.setBorderPainted(false);
		chkDisableIndexing.setText("Disable indexing before full-text search");
		chkDisableIndexing.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
		chkDisableIndexing.setForeground(java.awt.Color.black);
		chkDisableIndexing.setBackground(new java.awt.Color(157,185,200));

		chkEnablePartialIndexing = new JCheckBox();
		chkEnablePartialIndexing.setName("chkEnablePartialIndexing");
		chkEnablePartialIndexing.setBounds(6,71,397,15);
		chkEnablePartialIndexing.setContentAreaFilled(false);
		chkEnablePartialIndexing.setBorderPainted(false);
		chkEnablePartialIndexing.setText("Enable partial indexing at startup (Disabled = full re-index)");
		chkEnablePartialIndexing.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
		chkEnablePartialIndexing.setForeground(java.awt.Color.black);
		chkEnablePartialIndexing.setBackground(Color.lightGray);


		// Full-text result limit; its value goes into the pending table under the MaxSearchRows
		// key.
		fldFTMaxRows = new WholeNumberField(0,1);
		fldFTMaxRows.setName("fldFTMaxRows");
		fldFTMaxRows.setBounds(257,43,94,21);
		fldFTMaxRows.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
		fldFTMaxRows.setHorizontalAlignment(SwingConstants.LEFT);
		fldFTMaxRows.setMargin(new Insets(0,0,0,0));
		fldFTMaxRows.setEditable(true);
		fldFTMaxRows.setForeground(java.awt.Color.black);
		fldFTMaxRows.setBackground(java.awt.Color.white);
		
		fldFTIndexInterval = new WholeNumberField(0,1);
		fldFTIndexInterval.setName("fldFTIndexInterval");
		fldFTIndexInterval.setBounds(257,14,94,21);
		fldFTIndexInterval.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
		fldFTIndexInterval.setHorizontalAlignment(SwingConstants.LEFT);
		fldFTIndexInterval.setMargin(new Insets(0,0,0,0));
		fldFTIndexInterval.setEditable(true);
		fldFTIndexInterval.setForeground(java.awt.Color.black);
		fldFTIndexInterval.setBackground(java.awt.Color.white); 

  		
		// A non-editable, transparent text area used as a label so the caption wraps on word
		// boundaries if it outgrows its width.
		lblFTMaxRows = new JTextArea();
		lblFTMaxRows.setName("lblFTMaxRows");
		lblFTMaxRows.setBounds(8,43,224,23);
		lblFTMaxRows.setText("Maximum result row count:");
		lblFTMaxRows.setOpaque(false);
		lblFTMaxRows.setForeground(java.awt.Color.black);
		lblFTMaxRows.setBackground(java.awt.Color.lightGray);
		lblFTMaxRows.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));	
		lblFTMaxRows.setLineWrap(true);
		lblFTMaxRows.setEditable(false);
		lblFTMaxRows.setWrapStyleWord(true);
		
		lblFTIndexer = new JLabel();
		lblFTIndexer.setName("lblFTIndexer");
		lblFTIndexer.setBounds(9,13,224,21);
		lblFTIndexer.setText("Indexer interval (minutes):");
		lblFTIndexer.setOpaque(false);
		lblFTIndexer.setForeground(java.awt.Color.black);
		lblFTIndexer.setBackground(java.awt.Color.lightGray);
		lblFTIndexer.setHorizontalAlignment(SwingConstants.LEFT);
		lblFTIndexer.setVerticalAlignment(SwingConstants.CENTER);
		lblFTIndexer.setHorizontalTextPosition(SwingConstants.LEFT);
		lblFTIndexer.setVerticalTextPosition(SwingConstants.CENTER);
		lblFTIndexer.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));


        // Option
        lbOption = new JLabel();
        lbOption.setName("lbOption");
        lbOption.setBounds(285,230,114,22);
        lbOption.setText("Option:");
        lbOption.setOpaque(false);
        lbOption.setForeground(java.awt.Color.black);
        lbOption.setBackground(java.awt.Color.lightGray);
        lbOption.setHorizontalAlignment(SwingConstants.LEFT);
        lbOption.setVerticalAlignment(SwingConstants.CENTER);
        lbOption.setHorizontalTextPosition(SwingConstants.LEFT);
        lbOption.setVerticalTextPosition(SwingConstants.CENTER);
        lbOption.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
        
        // Protocol 
        lbProtocol = new JLabel();
        lbProtocol.setName("lbProtocol");
        lbProtocol.setBounds(285,200,114,22);
        lbProtocol.setText("Protocol:");
        lbProtocol.setOpaque(false);
        lbProtocol.setForeground(java.awt.Color.black);
        lbProtocol.setBackground(java.awt.Color.lightGray);
        lbProtocol.setHorizontalAlignment(SwingConstants.LEFT);
        lbProtocol.setVerticalAlignment(SwingConstants.CENTER);
        lbProtocol.setHorizontalTextPosition(SwingConstants.LEFT);
        lbProtocol.setVerticalTextPosition(SwingConstants.CENTER);
        lbProtocol.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));

        // cmbOption
        cmbOption = new AgcJComboBox();
        cmbOption.setName("cmbOption");
        cmbOption.setBounds(355,235,125,20);
        cmbOption.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
        // DefaultComboBoxModel selects the first element added to an empty model, so JavaMail is
        // the initial option and Pop3, below, the initial protocol.
        DefaultComboBoxModel cmbOptionModel = new DefaultComboBoxModel();
        cmbOptionModel.addElement(Classic.MAILOPTION_JAVAMAIL);
        cmbOptionModel.addElement(Classic.MAILOPTION_AGOMAIL);
        cmbOption.setModel( cmbOptionModel );
        
        // cmbProtocol
        cmbProtocol = new AgcJComboBox();
        cmbProtocol.setName("cmbProtocol");
        cmbProtocol.setBounds(355,200,125,20);
        cmbProtocol.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
        DefaultComboBoxModel cmbProtocolModel = new DefaultComboBoxModel();
        cmbProtocolModel.addElement(Classic.PROTOCOL_POP3);
        cmbProtocolModel.addElement(Classic.PROTOCOL_IMAP4);
        cmbProtocol.setModel( cmbProtocolModel );


        // Minutes label
        lblMinutes = new JLabel();
        lblMinutes.setName("lblMinutes");
        lblMinutes.setBounds(245,10,96,22);
        lblMinutes.setText("minutes");
        lblMinutes.setOpaque(false);
        lblMinutes.setForeground(java.awt.Color.black);
        lblMinutes.setBackground(java.awt.Color.lightGray);
        lblMinutes.setHorizontalAlignment(SwingConstants.LEFT);
        lblMinutes.setVerticalAlignment(SwingConstants.CENTER);
        lblMinutes.setHorizontalTextPosition(SwingConstants.LEFT);
        lblMinutes.setVerticalTextPosition(SwingConstants.CENTER);
        lblMinutes.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));

        // Mail frequency
        sfMailFrequency = new AgcJIntegerSpinnerField();
        sfMailFrequency.setName("sfMailFrequency");
        sfMailFrequency.setBounds(165,10,71,21);
        sfMailFrequency.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
        sfMailFrequency.setEditable(true);
        sfMailFrequency.setForeground(java.awt.Color.black);
        sfMailFrequency.setBackground(java.awt.Color.white);
        // The pattern groups thousands, e.g. 1500 shows as "1,500"; the range is 0 to
        // Integer.MAX_VALUE in steps of 1, starting at 0.
        sfMailFrequency.setDisplayPattern("###,###");
        sfMailFrequency.setMaxValue(Integer.MAX_VALUE);
        sfMailFrequency.setMinValue(0);
        sfMailFrequency.setIncrement(1);
        sfMailFrequency.setValue(0);

        // Check for mail label
        lblCheck = new JLabel();
        lblCheck.setName("lblCheck");
        lblCheck.setBounds(15,11,147,22);
        lblCheck.setText("Check for mail every:");
        lblCheck.setOpaque(false);
        lblCheck.setForeground(java.awt.Color.black);
        lblCheck.setBackground(java.awt.Color.lightGray);
        lblCheck.setHorizontalAlignment(SwingConstants.LEFT);
        lblCheck.setVerticalAlignment(SwingConstants.CENTER);
        lblCheck.setHorizontalTextPosition(SwingConstants.LEFT);
        lblCheck.setVerticalTextPosition(SwingConstants.CENTER);
        lblCheck.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));

        // Mail accounts label
        lblMailAccounts = new JLabel();
        lblMailAccounts.setName("lblMailAccounts");
        lblMailAccounts.setBounds(15,40,100,21);
        lblMailAccounts.setText("Mail accounts:");
        lblMailAccounts.setOpaque(false);
        lblMailAccounts.setForeground(java.awt.Color.black);
        lblMailAccounts.setBackground(java.awt.Color.lightGray);
        lblMailAccounts.setHorizontalAlignment(SwingConstants.LEFT);
        lblMailAccounts.setVerticalAlignment(SwingConstants.CENTER);
        lblMailAccounts.setHorizontalTextPosition(SwingConstants.LEFT);
        lblMailAccounts.setVerticalTextPosition(SwingConstants.CENTER);
        lblMailAccounts.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));



        // lbMail
        lbMail = new AgcJList();
        // List items are user-name strings only; the account objects themselves live in
        // m_mailAccount at the same indices.
        DefaultListModel lbMailModel = new DefaultListModel();
        lbMail.setModel( lbMailModel );
        lbMail.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
        lbMail.setName("lbMail");

        lbMailScrollPane = new JScrollPane(lbMail);
        lbMailScrollPane.setBounds(15,68,200,177);
        
        // btnNew button
        btnNew = new JButton();
        btnNew.setName("btnNew");
        btnNew.setBounds(20,260,77,17);
        btnNew.setContentAreaFilled(true);
        btnNew.setBorderPainted(true);
        btnNew.setMargin(new Insets(0,0,0,0));
        btnNew.setHorizontalAlignment(SwingConstants.CENTER);
        btnNew.setVerticalAlignment(SwingConstants.CENTER);
        btnNew.setHorizontalTextPosition(SwingConstants.LEFT);
        btnNew.setVerticalTextPosition(SwingConstants.CENTER);
        btnNew.setText("New");
        btnNew.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
        btnNew.setForeground(java.awt.Color.black);
        btnNew.setBackground(java.awt.Color.lightGray);

        // btnDelete button
        btnDelete = new JButton();
        btnDelete.setName("btnDelete");
        btnDelete.setBounds(135,260,77,17);
        btnDelete.setContentAreaFilled(true);
        btnDelete.setBorderPainted(true);
        btnDelete.setMargin(new Insets(0,0,0,0));
        btnDelete.setHorizontalAlignment(SwingConstants.CENTER);
        btnDelete.setVerticalAlignment(SwingConstants.CENTER);
        btnDelete.setHorizontalTextPosition(SwingConstants.LEFT);
        btnDelete.setVerticalTextPosition(SwingConstants.CENTER);
        btnDelete.setText("Delete");
        btnDelete.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
        btnDelete.setForeground(java.awt.Color.black);
        btnDelete.setBackground(java.awt.Color.lightGray);

        // Port edit box
        fldPort = new NumberField(0,1);
        fldPort.setName("fldPort");
        fldPort.setBounds(354,162,128,22);
        fldPort.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
        fldPort.setHorizontalAlignment(SwingConstants.LEFT);
        fldPort.setMargin(new Insets(0,0,0,0));
        fldPort.setEditable(true);
        fldPort.setForeground(java.awt.Color.black);
        fldPort.setBackground(java.awt.Color.white);

        

        // Server edit box
        fldServer = new JTextField();
        fldServer.setName("fldServer");
        fldServer.setBounds(354,130,128,22);
        fldServer.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
        fldServer.setHorizontalAlignment(SwingConstants.LEFT);
        fldServer.setMargin(new Insets(0,0,0,0));
        fldServer.setEditable(true);
        fldServer.setForeground(java.awt.Color.black);
        fldServer.setBackground(java.awt.Color.white);

        // Password edit box
        fldPassword = new JPasswordField();
        fldPassword.setName("fldPassword");
        fldPassword.setBounds(354,99,128,22);
        fldPassword.setEnabled(true);
        fldPassword.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
        fldPassword.setHorizontalAlignment(SwingConstants.LEFT);
        fldPassword.setMargin(new Insets(0,0,0,0));
        fldPassword.setEditable(true);
        fldPassword.setForeground(java.awt.Color.black);
        fldPassword.setBackground(java.awt.Color.white);

        // User Name edit box
        fldUserName = new JTextField();
        fldUserName.setName("fldUserName");
        fldUserName.setBounds(354,68,128,22);
        fldUserName.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
        fldUserName.setHorizontalAlignment(SwingConstants.LEFT);
        fldUserName.setMargin(new Insets(0,0,0,0));
        fldUserName.setEditable(true);
        fldUserName.setForeground(java.awt.Color.black);
        fldUserName.setBackground(java.awt.Color.white);

        // Port label
        lblPort = new JLabel();
        lblPort.setName("lblPort");
        lblPort.setBounds(285,164,114,22);
        lblPort.setText("Port:");
        lblPort.setOpaque(false);
        lblPort.setForeground(java.awt.Color.black);
        lblPort.setBackground(java.awt.Color.lightGray);
        lblPort.setHorizontalAlignment(SwingConstants.LEFT);
        lblPort.setVerticalAlignment(SwingConstants.CENTER);
        lblPort.setHorizontalTextPosition(SwingConstants.LEFT);
        lblPort.setVerticalTextPosition(SwingConstants.CENTER);
        lblPort.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));


        // Server label
        lblServer = new JLabel();
        lblServer.setName("lblServer");
        lblServer.setBounds(285,132,114,22);
        lblServer.setText("Server:");
        lblServer.setOpaque(false);
        lblServer.setForeground(java.awt.Color.black);
        lblServer.setBackground(java.awt.Color.lightGray);
        lblServer.setHorizontalAlignment(SwingConstants.LEFT);
        lblServer.setVerticalAlignment(SwingConstants.CENTER);
        lblServer.setHorizontalTextPosition(SwingConstants.LEFT);
        lblServer.setVerticalTextPosition(SwingConstants.CENTER);
        lblServer.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));

        // Password label
        lblPassword = new JLabel();
        lblPassword.setName("lblPassword");
        lblPassword.setBounds(285,101,114,21);
        lblPassword.setText("Password:");
        lblPassword.setOpaque(false);
        lblPassword.setForeground(java.awt.Color.black);
        lblPassword.setBackground(java.awt.Color.lightGray);
        lblPassword.setHorizontalAlignment(SwingConstants.LEFT);
        lblPassword.setVerticalAlignment(SwingConstants.CENTER);
        lblPassword.setHorizontalTextPosition(SwingConstants.LEFT);
        lblPassword.setVerticalTextPosition(SwingConstants.CENTER);
        lblPassword.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));


        // User Name label
        lblUserName = new JLabel();
        lblUserName.setName("lblUserName");
        lblUserName.setBounds(285,70,114,22);
        lblUserName.setText("Username:");
        lblUserName.setOpaque(false);
        lblUserName.setForeground(java.awt.Color.black);
        lblUserName.setBackground(java.awt.Color.lightGray);
        lblUserName.setHorizontalAlignment(SwingConstants.LEFT);
        lblUserName.setVerticalAlignment(SwingConstants.CENTER);
        lblUserName.setHorizontalTextPosition(SwingConstants.LEFT);
        lblUserName.setVerticalTextPosition(SwingConstants.CENTER);
        lblUserName.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));


        // btnUpdate button
        btnUpdate = new JButton();
        btnUpdate.setName("btnUpdate");
        // These bounds are only a starting point: addAllFormControls moves the button onto the
        // form and doLayout places it in the status bar.
        btnUpdate.setBounds(470,425,120,20);
        btnUpdate.setContentAreaFilled(false);
        btnUpdate.setBorderPainted(false);
        btnUpdate.setMargin(new Insets(1,1,1,1));
        btnUpdate.setHorizontalAlignment(SwingConstants.CENTER);
        btnUpdate.setVerticalAlignment(SwingConstants.CENTER);
        btnUpdate.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnUpdate.setVerticalTextPosition(SwingConstants.CENTER);
        btnUpdate.setText("Update");
        btnUpdate.setFont(new java.awt.Font("SansSerif", Font.BOLD, 16));
        btnUpdate.setForeground(java.awt.Color.black);
        btnUpdate.setBackground(java.awt.Color.lightGray);


        // rectMailAccounts jpanel
        rectMailAccounts = new JPanel();
        rectMailAccounts.setName("rectMailAccounts");
        // A two-pixel-high panel with an etched border, drawn as a separator line across the mail
        // tab.
        rectMailAccounts.setBounds(100,50,440,2);
        rectMailAccounts.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
        rectMailAccounts.setForeground(java.awt.Color.black);
        rectMailAccounts.setBorder(BorderFactory.createEtchedBorder());

        // rectStatus jpanel
        rectStatus = new JPanel();
        rectStatus.setName("rectStatus");
        // Status strip; doLayout stretches it to the form width and pins it to the bottom edge.
        rectStatus.setBounds(2,422,559,23);
        rectStatus.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
        rectStatus.setForeground(java.awt.Color.black);


        // All components are created above, before controls are added and bindings made, since
        // both steps work on these fields.
        addControls();
        addBindings();
        // Keyboard focus order: mail-tab controls in reading order, then the full-text fields and
        // checkboxes.
        Component tabOrder[]={sfMailFrequency,lbMail,btnNew,btnDelete,fldUserName,fldPassword,fldServer,fldPort,cmbProtocol,
                              cmbOption,fldFTIndexInterval,fldFTMaxRows,chkEnablePartialIndexing,chkDisableIndexing};
        setUserDefinedTabOrder(tabOrder);
    }

   /**
     *   Add all widgets and any other components to the form
     */
    protected void addAllFormControls() 
    {
        // Tab changes reach stateChanged, which loads the newly selected tab.
        add(tabClassic);
		tabClassic.addChangeListener(this);
		
        tabClassicPane0.add(lbOption);
		tabClassicPane0.add(lbProtocol);
		tabClassicPane0.add(cmbOption);
		tabClassicPane0.add(cmbProtocol);
		tabClassicPane0.add(lblMinutes);
		tabClassicPane0.add(sfMailFrequency);
		tabClassicPane0.add(lblCheck);
		tabClassicPane0.add(lblMailAccounts);
		tabClassicPane0.add(lbMailScrollPane);
		// Text fields get both an action and a focus listener, so pressing Enter and leaving the
		// field both commit the typed value to the selected account.
		tabClassicPane0.add(btnNew); btnNew.addActionListener(this);
		tabClassicPane0.add(btnDelete); btnDelete.addActionListener(this);
		tabClassicPane0.add(fldPort); fldPort.addActionListener(this);fldPort.addFocusListener(this);
		tabClassicPane0.add(fldServer); fldServer.addActionListener(this);fldServer.addFocusListener(this);
		tabClassicPane0.add(fldPassword); fldPassword.addActionListener(this);fldPassword.addFocusListener(this);
		tabClassicPane0.add(fldUserName); fldUserName.addActionListener(this);fldUserName.addFocusListener(this);
		tabClassicPane0.add(lblPort);
		tabClassicPane0.add(lblServer);
		tabClassicPane0.add(lblPassword);
		tabClassicPane0.add(lblUserName);
		tabClassicPane0.add(btnUpdate); btnUpdate.addActionListener(this);
		tabClassicPane0.add(rectMailAccounts);

		// The checkboxes commit on click; they have no focus listener because the click itself
		// carries the new state.
		tabClassicPane1.add(chkDisableIndexing); chkDisableIndexing.addActionListener(this);
		tabClassicPane1.add(fldFTMaxRows); fldFTMaxRows.addActionListener(this);fldFTMaxRows.addFocusListener(this);
		tabClassicPane1.add(fldFTIndexInterval);fldFTIndexInterval.addActionListener(this);fldFTIndexInterval.addFocusListener(this);
		tabClassicPane1.add(lblFTMaxRows);
		tabClassicPane1.add(lblFTIndexer);
		tabClassicPane1.add(chkEnablePartialIndexing);chkEnablePartialIndexing.addActionListener(this);

        // A Swing component has only one parent, so this add takes btnUpdate out of
        // tabClassicPane0 and puts it on the form itself, where doLayout positions it over the
        // status bar. Its action listener is registered once, on the earlier add.
        add(btnUpdate);
		add(rectStatus);
    }

   /**
     *  Simple widget to data binding is done here
     */
    protected void addBindings()
    {

        // Validations
        agDataMgr.addValidationEvent( cmbOption, "Value" );
        // Protocol, option, spinner and account list are the four sources that valueChanged
        // dispatches on.
        agDataMgr.addValidationEvent( cmbProtocol, "Value" );
        agDataMgr.addValidationEvent( sfMailFrequency, "Value" );
        agDataMgr.addValidationEvent( lbMail, "Value" );
        

        addExpDependencies();
    }   

	/**
	 * Attaches the shared document listener to the six text fields; refresh calls this only after
	 * filling them, so code-driven setText calls are not counted as user edits.
	 */
	public void addDocumentToFields(){
		
		fldPort.getDocument().addDocumentListener(smcDocListener);			
		fldServer.getDocument().addDocumentListener(smcDocListener);
		fldPassword.getDocument().addDocumentListener(smcDocListener);
		fldUserName.getDocument().addDocumentListener(smcDocListener);
		fldFTMaxRows.getDocument().addDocumentListener(smcDocListener);
		fldFTIndexInterval.getDocument().addDocumentListener(smcDocListener);		
	}
	
	/**
	 * Counterpart of addDocumentToFields, called by refresh before it fills the fields.
	 */
	public void removeDocumentListener(){
		fldPort.getDocument().removeDocumentListener(smcDocListener);			
		fldServer.getDocument().removeDocumentListener(smcDocListener);
		fldPassword.getDocument().removeDocumentListener(smcDocListener);
		fldUserName.getDocument().removeDocumentListener(smcDocListener);
		fldFTMaxRows.getDocument().removeDocumentListener(smcDocListener);
		fldFTIndexInterval.getDocument().removeDocumentListener(smcDocListener);
	}

    ///////////////////////////////////////////////////////////////////
    //                            Helper Methods                     //
    ///////////////////////////////////////////////////////////////////

	private void dp(String message) {
		// Prefixes each debug line with the class name so output from several forms can be told
		// apart.
		Debug.println("Classic --- "+ message);
	}

	protected void formActivate() 
	{
		// Sets the help page again each time the form becomes active.
		setHelpInfo(SMCConstants.getHelpPage());
		
	}


    /**
     * Handle all action performed events
     * @param evt java.awt.event.ActionEvent
     */
    public void actionPerformed(ActionEvent evt)
    { 
        // The first matching source runs its handler and returns; events from any other source go
        // to the superclass.
        Object src=evt.getSource();
        if ( src == btnNew ) {handle_btnNew_actionPerformed(evt);return;}	
        if ( src == btnDelete ) {handle_btnDelete_actionPerformed(evt);return;}	
        if ( src == btnUpdate ) {handle_btnUpdate_actionPerformed(evt);return;}	
        if ( src == chkEnablePartialIndexing ) {handle_chkEnablePartialIndexing_actionPerformed(evt);return;}	
        if ( src == chkDisableIndexing ) {handle_chkDisableIndexing_actionPerformed(evt);return;}
        if ( src == fldPort ) {handle_fldPort_actionPerformed(evt);return;}	
        if ( src == fldPassword ) {handle_fldPassword_actionPerformed(evt);return;}	
        if ( src == fldServer ) {handle_fldServer_actionPerformed(evt);return;}	
        if ( src == fldUserName ) {handle_fldUserName_actionPerformed(evt);return;}
        if ( src == fldFTMaxRows ) {handle_fldFTMaxRows_actionPerformed(evt);return;}
        if ( src == fldFTIndexInterval ) {handle_fldFTIndexInterval_actionPerformed(evt);return;}
        
        super.actionPerformed(evt);
    }
	/**
	  * Handle focus gain
	  * @param evt java.awt.event.FocusEvent
	  */
	public void focusGained(FocusEvent evt) {
	}

	/**
	  * Handle focus lost; commits the edited field as if it had been confirmed.
	  * @param evt java.awt.event.FocusEvent
	  */
	public void focusLost(FocusEvent evt) {
		// Passes a null event; the field handlers never read their event argument, so this commits
		// the value just as Enter does.
		Object src=evt.getSource();
		if ( src == fldPort ) {handle_fldPort_actionPerformed(null);return;}
		if ( src == fldPassword ) {handle_fldPassword_actionPerformed(null);return;}
		if ( src == fldServer ) {handle_fldServer_actionPerformed(null);return;}
		if ( src == fldUserName ) {handle_fldUserName_actionPerformed(null);return;}
        if ( src == fldFTMaxRows ) {handle_fldFTMaxRows_actionPerformed(null);return;}
        if ( src == fldFTIndexInterval ) {handle_fldFTIndexInterval_actionPerformed(null);return;}
	}

    

    ///////////////////////////////////////////////////////////////////
    //                            Bean Event Handlers                //
    ///////////////////////////////////////////////////////////////////


	protected void formLoaded(){
        // Colors the status strip and the Update button text with the system caption colors.
        rectStatus.setBackground(SystemColor.activeCaption);
		btnUpdate.setForeground(SystemColor.activeCaptionText);
		// With two tabs this gives a two-element array.
		m_retrieveTab = new boolean[tabClassic.getTabCount()];
	}

	/**
	 * args holds an optional cluster at [0], the parent Main form at [1] and the server at [2].
	 */
	public void load(Object[] args)
	{
        // When args[0] is not a cluster, m_cluster keeps whatever value it already had.
        if (args[0] instanceof AgiAdmCluster)
        {
            m_cluster = (AgiAdmCluster)args[0];
        }
	    m_server = (AgiAdmServer)args[2];
	    // Raised so the tab enable and select calls below do not run the tab-change handler.
	    m_programmerChange=true;
		tabClassic.setEnabledAt(0, true);
		tabClassic.setEnabledAt(1, true);
    	tabClassic.setSelectedIndex(0);

	    // With no server the method returns here and m_programmerChange stays true, so handlers
	    // keep ignoring input until a later load.
	    if ( m_server == null ) return;

	    // Set before refresh because the loaders report progress through the parent's status line.
	    m_parentForm = (Main)args[1];
        
		if (m_server != null ) {
            refresh();
		}
	    m_programmerChange=false;
	}

 	public void doLayout(){
	    // Example with a 550x420 form and a 23-pixel status strip: the strip goes to y=396, the
	    // 120-wide button to x=550-120-5=425, y=397, and the tab pane becomes 525x365.
	    Dimension form = getSize();
		int rectHeight = rectStatus.getSize().height;
	    rectStatus.setLocation(0, form.height-rectHeight-1);
		rectStatus.setSize(form.width, rectHeight);

	    btnUpdate.setLocation(form.width - btnUpdate.getSize().width-5,form.height-rectHeight);

		tabClassic.setSize(form.width-25,form.height-55);
	}

    /**
     * Marks every tab for retrieval, snapshots the server's properties and drops pending full-text
     * edits. A security error only shows a dialog, while an unrecoverable error also sets the
     * status line; both return false, and other exceptions propagate.
     */
    public boolean getServerProperties(){
		try{
			for(int i=0; i < m_retrieveTab.length; i++)
					m_retrieveTab[i] = true;
			m_serverProps= m_server.getProperties();
			
			// Any unsaved full-text edits are lost here, which is why the tab-change handler
			// offers to save before fetching.
			m_updateFTProps= new Hashtable();
			return true;
		}catch(AgoSecurityException e){
			agDialog.displayError(e);
			return false;
		}catch(AgoUnrecoverableSystemException f) {
			agDialog.displayError(f);
			m_parentForm.setStatus("Error getting server properties.");
			return false;
		}
    }
    
    /**
     * Same steps as getServerProperties but against the cluster; m_serverProps is left as it was.
     */
    public boolean getClusterProperties(){
		try{
			for(int i=0; i < m_retrieveTab.length; i++)
					m_retrieveTab[i] = true;
			m_clusterProps= m_cluster.getProperties();            			
			m_updateFTProps= new Hashtable();
			return true;
		}catch(AgoSecurityException e){
			agDialog.displayError(e);
			return false;
		}catch(AgoUnrecoverableSystemException f) {
			agDialog.displayError(f);
			m_parentForm.setStatus("Error getting cluster properties.");
			return false;
		}
    }
     /**
      * btnUpdate button
      * @param evt - java.awt.event.ActionEvent
      */
    private void handle_btnUpdate_actionPerformed(ActionEvent evt)
    {
        // The boolean result is ignored; update reports success or failure on the status line
        // itself.
        update();
    }

 	/**
 	 * Loads only the selected tab. If fetching properties fails, the method returns without filling
 	 * the tab, after attaching the document listener again.
 	 */
 	public void refresh() {
        // The flag and the detached document listener together keep the loaders' widget updates
        // from counting as user edits.
        m_programmerChange=true;
		removeDocumentListener();

		if (m_cluster != null)
        {
            if (!getClusterProperties())
            {
    			m_programmerChange=false;
    			addDocumentToFields();
    			return;
            }
        }
		else if(!getServerProperties())
		{
			m_programmerChange=false;
			addDocumentToFields();
			return;
		}

		// Only the visible tab is loaded; the other tab is filled when the user switches to it.
		int pane = tabClassic.getSelectedIndex();
		switch ( pane )
		{
			 case 0:         // Mail accounts
			 	 getMailAccounts();
				 break;
			case 1:				// Full Text
				getFTInfo();
				break;
		}
        m_programmerChange=false;
        
		addDocumentToFields();
    }


    /**
     * Returns false without contacting the server when nothing has changed. Mail settings and
     * full-text settings are sent separately, and each clears its own flags only after it
     * succeeds. Typed edits tracked by smcDocListener are reset only when the whole block
     * completes without an exception and the mail settings were saved.
     */
    public boolean update()
	{
		// mailSaved starts true, so a save with only full-text changes returns true when no
		// exception occurs.
		boolean status = false;
		boolean mailSaved = true;
		// Same test as hasDataChanged.
		if(!m_mailFrequency && !m_mailChanged && !m_ftChanged && !smcDocListener.hasDataChanged())
			return status;
		
        try
        {
			// Always undone in the finally block, even when a save throws.
			agGeneral.beginWaitCursor();
			
			if(m_mailChanged || m_mailFrequency)
			{
				m_parentForm.setStatus("Updating server...");
				// On false, the mail flags stay set so the next update tries again.
				if(updateMail()){
					m_parentForm.setStatus("Update successful.");
					m_mailChanged = false;
					m_mailFrequency = false;
				}
				else
					mailSaved = false;
			}
			
			// Full-text settings are saved even if the mail save just failed.
			if(m_ftChanged)
			{
				m_parentForm.setStatus("Updating server...");
				if (m_cluster != null)
				{
					m_cluster.setProperties(m_updateFTProps);
					m_cluster.saveChanges();
				}
				else{
					m_server.setProperties(m_updateFTProps);
					m_server.saveChanges();
				}
				m_parentForm.setStatus("Update successful.");
				// After a successful save the pending table starts empty and the flag is cleared,
				// so the same values are not resent.
				m_updateFTProps = new Hashtable();
				m_ftChanged = false;
			}
			// The result follows the mail part only: if account checks fail but full-text settings
			// save, update returns false and m_ftChanged is already cleared.
			status=mailSaved;
			if(mailSaved)
				smcDocListener.resetHasDataChanged();
        }    
        catch( Exception e )
        {
			// Reached when setting or saving full-text properties throws; m_ftChanged stays set
			// for a retry.
			m_parentForm.setStatus("Update failed!");
			agDialog.displayError( e );
			status = false;
			
		}
		finally{
			agGeneral.endWaitCursor();
		}
		return status;
    }


    /**
     * Saves the poll interval first, then the account list. If the account check fails after the
     * interval was saved, the method returns false with m_mailFrequency still set, so the next
     * update sends the interval again. Any exception shows a dialog and returns false.
     */
    private boolean updateMail() {

		try
		{
			// store mail frequency value and poll interval
			if(m_mailFrequency){
				int mailFrequency = sfMailFrequency.getValue();
				// A negative interval is rejected before anything is sent, and the spinner's text
				// is selected for correction.
				if(mailFrequency < 0 )
				{
					agDialog.showMessage("Invalid Setting", "The mail frequency is not valid.");
					sfMailFrequency.requestFocus();
					sfMailFrequency.selectAll();
					return false;
				}
				if (m_cluster != null)
				{
					// The interval is stored under POP.Poll.Interval and saved at once, apart from
					// the account save.
					m_cluster.setProperty( "POP.Poll.Interval", new Integer(sfMailFrequency.getValue()) );
					m_cluster.saveChanges();
				}
				else{
					m_server.setProperty( "POP.Poll.Interval", new Integer(sfMailFrequency.getValue()) );
					m_server.saveChanges();
				}

			}

			// store the mail account
			if(m_mailChanged)
			{
				// check the settings first
				if ( !checkRequiredFields() )
				{
					m_parentForm.setStatus("Mail accounts update failed.");
					return false;
				}
				// Accounts always go to the server, even when a cluster is the target for other
				// settings; the full vector replaces the stored list.
				m_server.setMailAccounts( m_mailAccount.elements() );
				m_mailChanged = false;
				m_server.saveChanges();
				m_newAccount = false;
			}
			// Clears both flags on success, covering the case where only one of the two parts ran.
			m_mailFrequency=false;
			m_mailChanged=false;
			return true;

		}
		catch ( Exception e )
		{
			// Ends the wait cursor here too, because update's finally only runs after this method
			// returns.
			agGeneral.endWaitCursor();
			m_parentForm.setStatus("Mail update failed!");
			agDialog.displayError( e );
			return false;
		}
	}

    /**
     * Walks the accounts in list order, with item tracking the index. The first account with a
     * missing field is shown in the detail fields and selected, the field gets focus and a message
     * explains it, then false is returned. Checks run in this order: user name, server, port,
     * protocol, option. Example: if the second account has port 0, item is 1, account 1's details
     * are shown and the port field gets focus.
     */
    public boolean checkRequiredFields()
	{

    	int item=0;
        String value = null;
        int port = 0;
        Enumeration mailAccounts = m_mailAccount.elements();

        if ( mailAccounts == null )
            return true;

        while ( mailAccounts.hasMoreElements() )
        {
            AgiAdmMailAccount mailAccount = (AgiAdmMailAccount)mailAccounts.nextElement();

			value = mailAccount.getUserName();
			// Only an empty string fails here; a null user name or server passes these two checks.
			if ( "".equals(value) )
			{
				getMailDetails(item);
				lbMail.setSelectedIndex( item );
				fldUserName.requestFocus();
				agDialog.showMessage("Required value", "Username is a required field.");
				return false;
			}

			value = mailAccount.getServerName();
			if ( "".equals(value) )
			{
				getMailDetails(item);
				lbMail.setSelectedIndex( item );
				fldServer.requestFocus();
				agDialog.showMessage("Required value", "Server is a required field.");
				return false;
			}

			port = mailAccount.getPort();
			// Zero and negative ports fail.
			if ( port <= 0 )
			{
				getMailDetails(item);
				lbMail.setSelectedIndex( item );
				fldPort.requestFocus();
				agDialog.showMessage("Required value", "Port must be greater than 0.");
				return false;
			}

			value = mailAccount.getProtocol();
			// Protocol and option fail when null as well as when empty.
			if ( value == null || "".equals(value) )
			{
				getMailDetails(item);
				lbMail.setSelectedIndex( item );
				cmbProtocol.requestFocus();
				agDialog.showMessage("Required value", "Protocol must be selected.");
				return false;
			}

			value = mailAccount.getMailopt();
			if ( value == null || "".equals(value) )
			{
				getMailDetails(item);
				lbMail.setSelectedIndex( item );
				cmbOption.requestFocus();
				agDialog.showMessage("Required value", "Mail option must be selected.");
				return false;
			}

            item++;


        }


        return true;

	}

	/**
	 * cmbOption combo box
	 * @param evt - com.syrorio.rt.event.AgoPropertyChangeEvent
	 */
	private void handle_cmbOption_valueChanged(AgoPropertyChangeEvent evt) {
		m_mailoption = (String) cmbOption.getSelectedItem();
		if (m_mailoption.equals(MAILOPTION_AGOMAIL))
		{
			cmbProtocol.setSelectedItem( PROTOCOL_POP3 );
			if ( fldPort.getValue() == 0 ) fldPort.setValue( PORT_POP3 );
		}
			
		if ( m_programmerChange ) return;

		// With nothing selected (-1), only the combo changes and no account is updated.
		int iSelected = lbMail.getSelectedIndex();
		if (iSelected != -1)
		{
			AgiAdmMailAccount mailAccount = (AgiAdmMailAccount)m_mailAccount.elementAt(iSelected);
			mailAccount.setMailopt(m_mailoption);
			// Stores the account back at the same index so the vector and the list stay aligned.
			m_mailAccount.setElementAt( mailAccount, iSelected );
			m_mailChanged = true;
		}
	}

	/**
	 * cmbProtocol combo box
	 * @param evt - com.syrorio.rt.event.AgoPropertyChangeEvent
	 */
	private void handle_cmbProtocol_valueChanged(AgoPropertyChangeEvent evt) {
		// A 0 port becomes 110 first. Choosing IMAP then forces JavaMail and replaces a port of 0
		// or 110 with 143, so a POP3 account on 110 moves to 143 while a custom port such as 995
		// is kept.
		m_protocol = (String) cmbProtocol.getSelectedItem();
		if ( fldPort.getValue() == 0 ) fldPort.setValue( PORT_POP3 );
		if (m_protocol.equals(PROTOCOL_IMAP4))
		{
			cmbOption.setSelectedItem( MAILOPTION_JAVAMAIL );
			if ( fldPort.getValue() == 0 || fldPort.getValue() == PORT_POP3 )
				fldPort.setValue( PORT_IMAP );
		}
		
		if ( m_programmerChange ) return;

		int iSelected = lbMail.getSelectedIndex();
		if (iSelected != -1)
		{
			AgiAdmMailAccount mailAccount = (AgiAdmMailAccount)m_mailAccount.elementAt(iSelected);
			mailAccount.setProtocol(m_protocol);
			// The port is written too, because this handler may have just changed it.
			mailAccount.setPort(fldPort.getValue());
			m_mailAccount.setElementAt( mailAccount, iSelected );
			m_mailChanged = true;
		}
	}

	/**
	 * fldPort edit box
	 * @param evt - java.awt.event.ActionEvent
	 */
	private void handle_fldPort_actionPerformed(ActionEvent evt) {

		// A port at or below 0 is refused with a message and focus stays on the field; the account
		// keeps its previous port.
		if ( m_programmerChange ) return;
		if ( fldPort.getValue() <= 0 )
		{
			agDialog.showMessage("Port must be greater than 0.");
			fldPort.requestFocus();
			return;
		}

		// -1 means no account is selected, so the typed value stays only in the field.
		int iSelected = lbMail.getSelectedIndex();
		if (iSelected != -1)
		{
			AgiAdmMailAccount mailAccount = (AgiAdmMailAccount)m_mailAccount.elementAt(iSelected);
			mailAccount.setPort(fldPort.getValue());
			m_mailAccount.setElementAt( mailAccount, iSelected );
			m_mailChanged = true;
		}
	}


	/**
	 * sfMailFrequency control
	 * @param evt - com.syrorio.rt.event.AgoPropertyChangeEvent
	 */
	private void handle_sfMailFrequency_valueChanged(AgoPropertyChangeEvent evt) {
		if ( m_programmerChange ) return;
		// Only marks the interval as touched; its value is read from the spinner when updateMail
		// runs.
		m_mailFrequency = true;
	}
	
	private void handle_chkEnablePartialIndexing_actionPerformed(java.awt.event.ActionEvent evt) {
		if ( m_programmerChange ) return;
		// A checked box stores true under the nofullindex key.
		Boolean value = new Boolean(chkEnablePartialIndexing.isSelected());
		m_updateFTProps.put("com.syrorio.srv.fulltextsearch.nofullindex",value);
		m_ftChanged=true;
	}
	
	private void handle_chkDisableIndexing_actionPerformed(java.awt.event.ActionEvent evt) {
		if ( m_programmerChange ) return;
		// A checked box stores true under the noindexonsearch key.
		Boolean value = new Boolean(chkDisableIndexing.isSelected());
		m_updateFTProps.put("com.syrorio.srv.fulltextsearch.noindexonsearch",value);
		m_ftChanged=true;
	}
	
	private void handle_fldFTIndexInterval_actionPerformed(java.awt.event.ActionEvent evt) {
		if ( m_programmerChange ) return;		
		// Stores the interval as an Integer under IndexerTime.
		m_updateFTProps.put("com.syrorio.srv.fulltextsearch.IndexerTime",new Integer(fldFTIndexInterval.getValue()));
		m_ftChanged=true;
	}
	
	private void handle_fldFTMaxRows_actionPerformed(ActionEvent evt) {
		if ( m_programmerChange ) return;
		// Stores the row limit as an Integer under MaxSearchRows.
		m_updateFTProps.put("com.syrorio.srv.fulltextsearch.MaxSearchRows",new Integer(fldFTMaxRows.getValue()));
		m_ftChanged=true;
	}
	
	/**
	 * Fills the four full-text controls from the cluster snapshot when a cluster is set, otherwise
	 * from the server snapshot. A missing key leaves that control showing its earlier value, and
	 * the casts expect Integer and Boolean values.
	 */
	public void getFTInfo(){
		m_programmerChange = true;
		Integer intProperty;
		Boolean checked;
		
		m_parentForm.setStatus( "Getting full text properties..." );
		
		if (m_cluster != null)
        {
    		intProperty = (Integer)m_clusterProps.get( "com.syrorio.srv.fulltextsearch.IndexerTime" );
    		if(intProperty !=null)
    			fldFTIndexInterval.setValue( intProperty );
    			
    		intProperty = (Integer)m_clusterProps.get( "com.syrorio.srv.fulltextsearch.MaxSearchRows" );
    		if(intProperty !=null)
    			fldFTMaxRows.setValue( intProperty );
    		
    		checked = (Boolean) m_clusterProps.get("com.syrorio.srv.fulltextsearch.nofullindex");
    		if(checked !=null)
    			chkEnablePartialIndexing.setSelected(checked.booleanValue());
			
    		checked = (Boolean) m_clusterProps.get("com.syrorio.srv.fulltextsearch.noindexonsearch");
    		if(checked !=null)
    			chkDisableIndexing.setSelected(checked.booleanValue());
        }
		else if(m_server instanceof AgiAdmServer)
        {

    		intProperty = (Integer)m_serverProps.get( "com.syrorio.srv.fulltextsearch.IndexerTime" );
    		if(intProperty !=null)
    			fldFTIndexInterval.setValue( intProperty );
    			
    		intProperty = (Integer)m_serverProps.get( "com.syrorio.srv.fulltextsearch.MaxSearchRows" );
    		if(intProperty !=null)
    			fldFTMaxRows.setValue( intProperty );

    		checked = (Boolean) m_serverProps.get("com.syrorio.srv.fulltextsearch.nofullindex");
    		if(checked !=null)
    			chkEnablePartialIndexing.setSelected(checked.booleanValue());
			
    		checked = (Boolean) m_serverProps.get("com.syrorio.srv.fulltextsearch.noindexonsearch");
    		if(checked !=null)
    			chkDisableIndexing.setSelected(checked.booleanValue());
        }
		
		// Marks the visible tab as retrieved in m_retrieveTab.
		m_retrieveTab[tabClassic.getSelectedIndex()] = false;
		m_parentForm.setStatus("");

		m_programmerChange=false;
		
	}


	/**
	 * Port 0 marks the port as unset, so a later protocol or option change fills in a default
	 * port.
	 */
	public void clearFields()
	{
		// clear the details
		fldUserName.setText(null);
		fldPassword.setText(null);
		fldServer.setText(null);
		fldPort.setValue(0);
		cmbProtocol.setSelectedItem(PROTOCOL_POP3);
		cmbOption.setSelectedItem(MAILOPTION_JAVAMAIL);
	}


	/**
	 * Deletes the selected mail account after confirmation.
	 */
	public void deleteMailAccount()
	{
		// Raised so the list removal and reselection below do not reload details or write into the
		// accounts.
		m_programmerChange = true;

		int iSelected = lbMail.getSelectedIndex();
		if (iSelected >= 0 )
		{
			if ( agDialog.showMessageYesNo("Confirm delete", "Are you sure you want to delete '" + lbMail.getSelectedValue() +"'?" ) )
			{
				m_mailAccount.removeElementAt(iSelected);
				lbMail.removeItemAt(iSelected);

				if ( lbMail.getItemCount() < 1 )
				{
					clearFields();
				}
				else{
					getMailDetails(0);
					lbMail.setSelectedIndex(0);
				}
				m_mailChanged=true;
			}
		}
		m_programmerChange=false;
	}

	/**
	 * index must be a valid position in m_mailAccount; Vector.elementAt throws for any other
	 * value.
	 */
	public void getMailDetails(int index)
	{
		AgiAdmMailAccount mailAccount = (AgiAdmMailAccount)m_mailAccount.elementAt(index);

		fldUserName.setText(mailAccount.getUserName());
		// m_newAccount stays set from New until accounts are saved, so until then every account's
		// password field shows empty.
		if (m_newAccount)
		{
			fldPassword.setText(null);
		}
		else{
			fldPassword.setText("000000000000000000000000000000");
		}
		fldServer.setText(mailAccount.getServerName());
		fldPort.setValue(mailAccount.getPort());
		cmbProtocol.setSelectedItem(mailAccount.getProtocol());
		cmbOption.setSelectedItem(mailAccount.getMailopt());

	}


	/**
	 * getMailAccounts
	 * This method fills the listbox and controls with values
	 * from the server.
	 */
	public boolean getMailAccounts()
	{
		// Reloads the poll interval and the account list, shows the first account and resets
		// m_mailChanged. A security error shows a dialog; an unrecoverable error also sets the
		// status line; both return false. The finally block lowers m_programmerChange on every
		// exit, including the null-list return.
		try
		{
			m_parentForm.setStatus( "Getting mail accounts..." );
			m_programmerChange = true;
			m_mailChanged = false;
			Integer intProperty = new Integer(0);
			if (m_cluster != null)
            {
				Object x = null;
				x = m_cluster.getProperty("POP.Poll.Interval");
				// A cluster may return the interval as a String; it is parsed with new Integer, so
				// non-numeric text throws NumberFormatException, which neither catch handles.
				if(x instanceof String)
					intProperty = new Integer(x.toString());
				else
					intProperty =(Integer)x;
            }
			else{
				intProperty = (Integer)m_server.getProperty( "POP.Poll.Interval" );
            }
			sfMailFrequency.setValue( intProperty );

			// Accounts always come from the server, even in cluster mode.
			Enumeration mailAccounts = m_server.getMailAccounts();
			// The vector is replaced and the list and fields are cleared before filling, so old
			// accounts never mix with the new ones.
			m_mailAccount = new Vector();
			if ( lbMail.getItemCount() > 0 )
					lbMail.removeAllItems();

			clearFields();

			// A null enumeration leaves an empty list and reports failure.
			if ( mailAccounts == null )
			{
				return false;
			}

			// Loop through all returned accounts
			while ( mailAccounts.hasMoreElements() )
			{
				AgiAdmMailAccount mailAccount = (AgiAdmMailAccount)mailAccounts.nextElement();

				// List item and vector element are added together, keeping their indices equal.
				lbMail.addItem(  mailAccount.getUserName() );
				m_mailAccount.addElement(mailAccount);

			}

			// Reset selection to the first element
			if ( m_mailAccount.size() > 0 )
			{
				getMailDetails(0);
				lbMail.setSelectedIndex( 0 );
			}
			m_parentForm.setStatus("");
			m_programmerChange=false;
			return true;
		}
		catch( AgoSecurityException e ){
			agDialog.displayError( e );
			return false;
		}
		catch( AgoUnrecoverableSystemException f ) {
			agDialog.displayError( f );
			m_parentForm.setStatus("Get of mail accounts failed.");
			return false;
		}
		finally{
			m_programmerChange=false;
		}

	}

	/**
	 * addMailAccount
	 * When New is selected the account is added and
	 * defaults are shown in the control.  All you
	 * have to do is to enter a username.
	 */
	public void addMailAccount()
	{
		// Builds a new account from the server's factory using the defaults below, appends it to
		// both the list and the vector, and selects it. The account stays local until update; its
		// server is empty, so checkRequiredFields stops the save until one is entered.
		m_programmerChange=true;
		AgiAdmMailAccount mailAccount = m_server.getMailAccountObject();

		// username
		String value = "New";
		fldUserName.setText(value);
		fldUserName.requestFocus();
		fldUserName.selectAll();
		lbMail.addItem(value);

		// password
		value = null;
		fldPassword.setText(value);

		// server
		value = null;
		fldServer.setText(value);

		// port
		value = "110";
		// The port is set as text and read back with getValue in the init call below.
		fldPort.setText(value);

		// protocol and mail option
		m_protocol = (String) cmbProtocol.getSelectedItem();
		// The new account takes whatever protocol and option the combos currently show.
		m_mailoption = (String) cmbOption.getSelectedItem();

		mailAccount.init( fldUserName.getText(), fldPassword.getText(), fldServer.getText(), fldPort.getValue(), m_protocol, m_mailoption);

		m_mailAccount.addElement(mailAccount);
		lbMail.setSelectedIndex(lbMail.getItemCount()-1);
		m_programmerChange=false;
		// Set even if the user then types nothing, so the placeholder account counts as unsaved.
		m_mailChanged = true;
	}


	/**
	 * tabClassic tab control
	 * @param changeEvent - javax.swing.event.ChangeEvent
	 */
	private void handle_tabClassic_stateChanged(ChangeEvent changeEvent) {
		// Ignores code-driven tab changes such as the selection made in load.
		if(m_programmerChange) return;	

		if (hasDataChanged()){
			// Only a true answer saves; any other answer goes on to load the new tab, and the
			// fetch below drops pending full-text edits.
			Boolean ret= agDialog.showMessageYesNoCancel("Save", "Would you like to save your changes?");
			if (ret.booleanValue())
			{
				update();
			}																
		}

		// A failed fetch returns without loading the new tab.
		if ( m_cluster != null )
        {
            if (! getClusterProperties() )
            {
    		return;
            }
        }
		else if (!getServerProperties())
		{
		return;
		}

		int newPane = tabClassic.getSelectedIndex();
		switch ( newPane )
		{
			case 0:			// Mail Accounts
				getMailAccounts();
				break;
			case 1:			// Full Text
				getFTInfo();
				break;
		}          
		
		// Unlike refresh, this path leaves the document listener attached while filling, so the
		// text written by the loaders is counted; this reset clears that count.
		smcDocListener.resetHasDataChanged();		

}

	public void stateChanged(ChangeEvent changeEvent) {

		// Only tab-pane changes are handled; other sources are ignored.
		Object src=changeEvent.getSource();
		if ( src == tabClassic ) {handle_tabClassic_stateChanged(changeEvent);return;}

	}



//	fldServer change event
	private void handle_fldServer_actionPerformed(ActionEvent evt) 
  {
		if ( m_programmerChange ) return;

		// Only an empty string is refused; text made only of spaces is accepted as a server name.
		if ( "".equals(fldServer.getText()) )
		{
			agDialog.showMessage("Server is a required field.");
			fldServer.requestFocus();
			return;
		}

			int iSelected = lbMail.getSelectedIndex();
			if (iSelected != -1)
			{
				AgiAdmMailAccount mailAccount = (AgiAdmMailAccount)m_mailAccount.elementAt(iSelected);

				mailAccount.setServerName(fldServer.getText());

				m_mailAccount.setElementAt(mailAccount,iSelected);
				m_mailChanged=true;
			}

	}

//	fldPassword change event
	private void handle_fldPassword_actionPerformed(ActionEvent evt) 
  {
		if ( m_programmerChange ) return;
		// With no selection (-1) the typed password is not stored anywhere.
		int iSelected = lbMail.getSelectedIndex();
		if (iSelected != -1)
		{

			AgiAdmMailAccount mailAccount = (AgiAdmMailAccount)m_mailAccount.elementAt(iSelected);

			// The field shows filler (after New, nothing) in place of a stored password, so
			// leaving it as shown keeps the account's password. An edit emptied to "" is
			// stored as null.
			String value = fldPassword.getText();
			if ( value.equals(m_newAccount ? "" : "000000000000000000000000000000") )
				return;
			if ( "".equals(value) )
				value = null;
			// The password is changed only in the local account object until update sends the
			// list.
			mailAccount.setPassword(value);
            
			m_mailAccount.setElementAt(mailAccount,iSelected);
			m_mailChanged=true;
		}

	}
//	lbMail listbox change event
	private void handle_lbMail_valueChanged(AgoPropertyChangeEvent evt)
	{ if ( m_programmerChange ) return;
	    // Shows the details of the newly selected account; ignored while code is filling the list.
	    getMailDetails(lbMail.getSelectedIndex());
	}

//	btnNew button
	private void handle_btnNew_actionPerformed(ActionEvent evt)
  {
		// Set before addMailAccount so the password field shows empty instead of filler text.
		m_newAccount = true;
	addMailAccount();

	}



//	fldUserName change event

	private void handle_fldUserName_actionPerformed(ActionEvent evt)
    {
		// Renames the selected account: the list item is removed and a new one inserted at the
		// same index, keeping list and vector aligned. m_programmerChange is raised meanwhile so
		// those list changes do not reload details. Any exception is shown in a dialog.
		if ( m_programmerChange ) return;

		if ( "".equals(fldUserName.getText()) )
		{
			agDialog.showMessage("Username is a required field.");
			fldUserName.requestFocus();
			return;
		}

		try{

			int selected= lbMail.getSelectedIndex();
			if(selected!=(-1)){

				m_nameChanged=true;

				AgiAdmMailAccount mailAccount = (AgiAdmMailAccount)m_mailAccount.elementAt(selected);

				String userName = fldUserName.getText();
				m_programmerChange=true;

					mailAccount.setUserName(userName);

					m_mailAccount.setElementAt(mailAccount,selected);

					lbMail.removeItemAt(selected);
					lbMail.insertItemAt(userName,selected);
					lbMail.setSelectedIndex(selected);

				// The current combo selections are also copied into m_protocol and m_mailoption.
				m_protocol = (String) cmbProtocol.getSelectedItem();
        		m_mailoption = (String) cmbOption.getSelectedItem();

				m_programmerChange=false;
				m_nameChanged=false;
				m_mailChanged=true;
			}
		} catch(Exception e)
		{
			agDialog.displayError(e);
		}
	}

	//	btnDelete button
	private void handle_btnDelete_actionPerformed(ActionEvent evt)
  {	
		// Delegates to deleteMailAccount, which asks for confirmation first.
		deleteMailAccount();

	}


	/**
	 * Handle value change
	 * @param evt com.syrorio.rt.event.AgoPropertyChangeEvent
	 */
	public void valueChanged ( AgoPropertyChangeEvent evt ) {
	Object src=evt.getSource();
	// Routes framework value changes from the account list, the frequency spinner and the two
	// combos; other sources are ignored.
	if ( src == lbMail ) {handle_lbMail_valueChanged(evt);return;}
	if ( src == sfMailFrequency ) {handle_sfMailFrequency_valueChanged(evt);return;}
	if ( src == cmbProtocol ) {handle_cmbProtocol_valueChanged(evt);return;}
	if ( src == cmbOption ) {handle_cmbOption_valueChanged(evt);return;}
	
	}

    public boolean hasDataChanged() {
    	// True when any mail, interval or full-text flag is set, or the document listener has seen
    	// typing.
    	if(!m_mailFrequency && !m_mailChanged && !m_ftChanged && !smcDocListener.hasDataChanged())
    		return false;
    	return true;	
    }

	/**
	 * Empty, so a failed validation has no effect here.
	 */
	public void validationFailed( AgoPropertyChangeEvent evt ) throws AgoValidationException {

    }

    /**
     * Empty, so every value passes validation.
     */
    public void validationTest( AgoPropertyChangeEvent evt ) throws AgoValidationException {


    }

    /**
     * Does nothing; pending changes are not saved when the form closes.
     */
    public void close() {
    }
}
