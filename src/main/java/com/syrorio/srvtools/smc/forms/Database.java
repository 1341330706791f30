/*
 * Shows and edits database connection settings for one administered server: server-wide minimum
 * and maximum connection counts and, for the database chosen in a combo box, its user, password,
 * per-database counts and read-only platform, driver and JDBC details. load stores the server and
 * parent form and calls refresh, which fills a platform table, the server spinners, the database
 * list and the chosen database's fields in that order while m_programmerChange mutes value
 * handlers. Edits land in m_databaseProps or raise change flags; Update runs validateProperties,
 * which queues flagged spinner values, then update saves both pending tables and refreshes. Other
 * buttons call server operations directly.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.event.AgiPropertyValidationListener;
import com.syrorio.rt.event.AgoPropertyChangeEvent;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.jform.AgcJComboBox;
import com.syrorio.rt.jform.AgcJIntegerSpinnerField;
import com.syrorio.rt.jform.AgcJPasswordField;
import com.syrorio.rt.jform.AgcJTextField;
import com.syrorio.rt.util.AgoSecurityException;
import com.syrorio.rt.util.AgoUnrecoverableSystemException;
import com.syrorio.rt.util.AgoValidationException;
import com.syrorio.rts.adminapi.AgiAdmClusterServer;
import com.syrorio.rts.adminapi.AgiAdmDatabase;
import com.syrorio.rts.adminapi.AgiAdmDatabasePlatform;
import com.syrorio.rts.adminapi.AgiAdmElement;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.rts.rtsutil.Host;
import com.syrorio.srvtools.smc.util.Debug;
import com.syrorio.srvtools.smc.util.FormManager;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class Database extends AgfForm 
	implements FormManager, ItemListener, ActionListener, AgiPropertyValidationListener
{
    /**
     * Public component fields are created in init, placed by addAllFormControls and matched by
     * reference in the event dispatchers; read-only values use non-editable JTextArea controls so
     * that long platform, driver and URL text can wrap.
     */
    public JLabel lblDatabase;
    public JPanel rectDatabase;
    public JTextArea lblJdbcAttribValues;
    public JTextArea lblJdbcUrlValue;
    public JTextArea lblDriverSetValue;
    public JTextArea lblDbPlatformValue;
    public JLabel lblMinConnections;
    public JLabel lblMaxConnections;
    public JLabel lblDbDriverSet;
    public JLabel lblServerMinDB;
    public JLabel lblServerMaxDB;
    public JLabel lblSelectedDatabase;
    public JTextArea lblJdbcDriverValue;
    public JLabel lblJdbcDriver;
    public JLabel lblDbPlatform;
    public JLabel lblJDBCAttrib;
    public JLabel lblJdbcUrl;
    public JLabel lblPassword;
    public JLabel lblUserName;
    public JButton btnDBMinReset;
    public JButton btnSysMaxReset;
    public JButton btnSysMinReset;
    public JButton btnDBMaxReset;
    public JButton btnSysDbProps;
    public JButton btnDeleteIdleConnections;
    public JButton btnSynchronize;
    public JButton btnRemoveDatabase;
    public JButton btnAddDatabase;
    public JButton btnUpdate;
    /**
     * Lists the element names of the server's database children; its current value decides which
     * database getDatabaseProperties loads and which one the remove, reset and synchronize actions
     * work on.
     */
    public AgcJComboBox cbDatabases;
    public AgcJTextField fldUserName;
    public AgcJPasswordField fldPassword;
    /**
     * sfServerMinDB and sfServerMaxDB hold the server-wide counts read from server properties,
     * while sfMin and sfMax hold the selected database's MinConns and MaxConns; init lets each
     * accept 0 up to Integer.MAX_VALUE, but validateProperties demands a value above zero for any
     * spinner the user changed.
     */
    public AgcJIntegerSpinnerField sfServerMaxDB;
    public AgcJIntegerSpinnerField sfServerMinDB;
    public AgcJIntegerSpinnerField sfMax;
    public AgcJIntegerSpinnerField sfMin;

 //////////////////////////////////////////////////////////////////////////
	// form class variables 
	//////////////////////////////////////////////////////////////////////////
	/**
	 * The logical name of this file.
	 */
	static final String THIS = "Database";

	/**
	 * Denotes whether or not trace statements should be enabled for
	 * the code in this class.
	 */
	static final boolean TRACE_ON = false;

	/**
	 * Denotes whether or not debug statements should be enabled for
	 * the code in this class.
	 */
	static final boolean DEBUG_ON = false;

	//////////////////////////////////////////////////////////////////////////
	// form instance variables 
	//////////////////////////////////////////////////////////////////////////
	private Main				m_parentForm;						// reference to the parent of this form
	/**
	 * Set by load or setServer and used by every server call; load returns early when it is null,
	 * and the handlers dereference it without checking.
	 */
	private AgiAdmServer	 	m_server;
	/**
	 * The element of the database last loaded by getDatabaseProperties; it stays null until a
	 * database is loaded, which is why the per-database reset handlers test it, and it keeps its
	 * old value when the looked-up element is not a database.
	 */
	private AgiAdmDatabase		m_database;

 	// the properties that have changed for the database
	private Hashtable	m_databaseProps = new Hashtable(); 

	// the properties that have changed for the server
	private Hashtable	m_serverProps = new Hashtable(); 
	/**
	 * Maps each platform's LDS key string to its AgiAdmDatabasePlatform, filled by
	 * getDatabasePlatforms; getDatabaseProperties looks up a database's LDSKey here to show the
	 * platform name and driver set. Entries are added or replaced but never removed.
	 */
	private Hashtable	m_dbLDSKeys = new Hashtable(); 

	// various flags to denote changes have occurred
	private boolean		m_changeServerMinDB = false;
	/**
	 * Each of the four change flags is raised by its spinner's handler on a user edit and tells
	 * validateProperties to check that spinner and copy its value into a pending table; update
	 * clears all four only after a successful save.
	 */
	private boolean		m_changeServerMaxDB = false;
	private boolean		m_changeMinDB = false;
	private boolean		m_changeMaxDB = false;

	/**
	 * True while code, not the user, is setting field values; the guarded value handlers return at
	 * once while it is set. It starts true so events before the first refresh are ignored, and
	 * close sets it again.
	 */
	private boolean		m_programmerChange = true;
	/**
	 * Records that some edit is pending; hasDataChanged reports it and the Update button does
	 * nothing while it is false. getDatabaseProperties and getServerProperties clear it when they
	 * reload values.
	 */
	private boolean 	m_changed = false;
	
	/**
	 * Writes a debug line prefixed with THIS and a separator, so dp("x") prints "Database --- x".
	 */
	private void dp(String message){
		Debug.println(THIS + " --- " +message);
	}

	//////////////////////////////////////////////////////////////////////////
	// AgfForm methods 
	//////////////////////////////////////////////////////////////////////////
	
	/**
	 * @see com.syrorio.rt.form.AgfForm#init()
	 */
	public void init()
		throws Exception
	{
		// Builds every control with fixed pixel bounds on the form, then adds them, registers
		// bindings and sets the tab order; the controls must all exist before addBindings and the
		// tab order array reference them, or null would be passed in their place.
		setTransparent( false );
		setBackground( SMCConstants.FORM_COLOR );
		setBackgroundImageMode( 3 );
		setName( THIS ); 
		// The 550 by 420 size is what doLayout later measures to place the Update button, which
		// init first puts at y 425, below this height, until doLayout moves it into view.
		setBounds( 10, 10, 550, 420 );

		// Set default tooltip font to something better.
        UIManager.put("ToolTip.font", SMCConstants.TOOLTIP_FONT);

		//------------------------------------------------------------------
		// lblServerMinDB
		//------------------------------------------------------------------
		lblServerMinDB = new JLabel();
		lblServerMinDB.setName( "lblServerMinDB" );
		lblServerMinDB.setBounds( 10, 11, 368, 18 );
		// Display text comes from SmcResourceHandler keys, so wording is changed in the resource
		// bundle and not in this method.
		lblServerMinDB.setText( SmcResourceHandler.getString( "database-lbl-min-conn" ) );
		lblServerMinDB.setOpaque( false );
		lblServerMinDB.setForeground( SMCConstants.LABEL_HEADER_COLOR );
		lblServerMinDB.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
		lblServerMinDB.setFont( SMCConstants.LABEL_HEADER_FONT );
		//------------------------------------------------------------------
		// sfServerMinDB
		//------------------------------------------------------------------
		sfServerMinDB = new AgcJIntegerSpinnerField(); 
		sfServerMinDB.setName( "sfServerMinDB" );
		sfServerMinDB.setBounds( 365, 10, 79, 21 );
		sfServerMinDB.setFont( SMCConstants.SPINNER_FONT );
		sfServerMinDB.setEditable( true );
		sfServerMinDB.setForeground( SMCConstants.SPINNER_TEXT_COLOR );
		sfServerMinDB.setBackground( SMCConstants.SPINNER_BACKGROUND_COLOR );
		sfServerMinDB.setDisplayPattern( "###,###" );
		// The spinner itself accepts 0, but validateProperties rejects 0 for any changed spinner,
		// so a value the spinner allows can still be refused when Update is pressed.
		sfServerMinDB.setMaxValue( 2147483647 );
		sfServerMinDB.setMinValue( 0 );
		sfServerMinDB.setIncrement( 1 );
		sfServerMinDB.setValue( 0 );
		//------------------------------------------------------------------
		// btnSysMinReset
		//------------------------------------------------------------------
		btnSysMinReset = new JButton();
		btnSysMinReset.setName( "btnSysMinReset" );
		btnSysMinReset.setBounds( 461, 10, 81, 21 );
		btnSysMinReset.setToolTipText( SmcResourceHandler.getString( "database-tip-reset-all-min" ) );
		btnSysMinReset.setContentAreaFilled( true );
		btnSysMinReset.setBorderPainted( true );
		btnSysMinReset.setMargin( new Insets(1,1,1,1) );
		btnSysMinReset.setText( SmcResourceHandler.getString( "smc-reset" ) );
		btnSysMinReset.setFont( SMCConstants.BUTTON_FONT );
		btnSysMinReset.setForeground( SMCConstants.BUTTON_TEXT_COLOR );
		btnSysMinReset.setBackground( SMCConstants.BUTTON_BACKGROUND_COLOR );
		//------------------------------------------------------------------
		// lblServerMaxDB
		//------------------------------------------------------------------
		lblServerMaxDB = new JLabel();
		lblServerMaxDB.setName( "lblServerMaxDB" );
		lblServerMaxDB.setBounds( 10, 35, 368, 18 );
		lblServerMaxDB.setText( SmcResourceHandler.getString( "database-lbl-max-conn" ) );
		lblServerMaxDB.setOpaque( false );
		lblServerMaxDB.setForeground( SMCConstants.LABEL_HEADER_COLOR );
		lblServerMaxDB.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
		lblServerMaxDB.setFont( SMCConstants.LABEL_HEADER_FONT );
		//------------------------------------------------------------------
		// sfServerMaxDB
		//------------------------------------------------------------------
		sfServerMaxDB = new AgcJIntegerSpinnerField(); 
		sfServerMaxDB.setName( "sfServerMaxDB" );
		sfServerMaxDB.setBounds( 365, 36, 79, 21 );
		sfServerMaxDB.setFont( SMCConstants.SPINNER_FONT );
		sfServerMaxDB.setEditable( true );
		sfServerMaxDB.setForeground( SMCConstants.SPINNER_TEXT_COLOR );
		sfServerMaxDB.setBackground( SMCConstants.SPINNER_BACKGROUND_COLOR );
		sfServerMaxDB.setDisplayPattern( "###,###" );
		sfServerMaxDB.setMaxValue( 2147483647 );
		sfServerMaxDB.setMinValue( 0 );
		sfServerMaxDB.setIncrement( 1 );
		sfServerMaxDB.setValue( 0 );
		//------------------------------------------------------------------
		// btnSysMaxReset
		//------------------------------------------------------------------
		btnSysMaxReset = new JButton();
		btnSysMaxReset.setName( "btnSysMaxReset" );
		btnSysMaxReset.setBounds( 461, 36, 81, 21 );
		btnSysMaxReset.setToolTipText( SmcResourceHandler.getString( "database-tip-reset-all-max" ) );
		btnSysMaxReset.setText( SmcResourceHandler.getString( "smc-reset" ) );
		btnSysMaxReset.setContentAreaFilled( true );
		btnSysMaxReset.setBorderPainted( true );
		btnSysMaxReset.setMargin( new Insets(1,1,1,1) );
		btnSysMaxReset.setFont( SMCConstants.BUTTON_FONT );
		btnSysMaxReset.setForeground( SMCConstants.BUTTON_TEXT_COLOR );
		btnSysMaxReset.setBackground( SMCConstants.BUTTON_BACKGROUND_COLOR );
		//------------------------------------------------------------------
		// lblSelectedDatabase
		//------------------------------------------------------------------
		lblSelectedDatabase = new JLabel();
		lblSelectedDatabase.setName( "lblSelectedDatabase" );
		lblSelectedDatabase.setBounds( 15, 110, 146, 17 );
		lblSelectedDatabase.setText( SmcResourceHandler.getString( "database-lbl-db" ) );
		lblSelectedDatabase.setOpaque( false );
		lblSelectedDatabase.setForeground( SMCConstants.LABEL_HEADER_COLOR );
		lblSelectedDatabase.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
		lblSelectedDatabase.setFont( SMCConstants.LABEL_HEADER_FONT );
		//------------------------------------------------------------------
		// cbDatabases
		//------------------------------------------------------------------
		cbDatabases = new AgcJComboBox();
		cbDatabases.setName( "cbDatabases" );
		cbDatabases.setBounds( 108, 108, 250, 22 );
		cbDatabases.setFont( SMCConstants.COMBOBOX_FONT );
		cbDatabases.setForeground( SMCConstants.COMBOBOX_TEXT_COLOR );
		cbDatabases.setBackground( SMCConstants.COMBOBOX_BACKGROUND_COLOR );
		// The combo starts with an empty DefaultComboBoxModel; getDatabases fills it with names
		// read from the server.
		DefaultComboBoxModel cbDatabasesModel = new DefaultComboBoxModel();
		cbDatabases.setModel( cbDatabasesModel );
		//------------------------------------------------------------------
		// btnAddDatabase
		//------------------------------------------------------------------
		btnAddDatabase = new JButton();
		btnAddDatabase.setName( "btnAddDatabase" );
		btnAddDatabase.setBounds( 197, 65, 157, 21 );
		btnAddDatabase.setToolTipText( SmcResourceHandler.getString( "database-tip-add" ) );
		btnAddDatabase.setContentAreaFilled( true );
		btnAddDatabase.setBorderPainted( true );
		btnAddDatabase.setMargin( new Insets(0,0,0,0) );
		btnAddDatabase.setText( SmcResourceHandler.getString( "database-lbl-add" ) );
		btnAddDatabase.setFont( SMCConstants.BUTTON_FONT );
		btnAddDatabase.setForeground( SMCConstants.BUTTON_TEXT_COLOR );
		btnAddDatabase.setBackground( SMCConstants.BUTTON_BACKGROUND_COLOR );
		//------------------------------------------------------------------
		// btnRemoveDatabase
		//------------------------------------------------------------------
		btnRemoveDatabase = new JButton();
		btnRemoveDatabase.setName( "btnRemoveDatabase" );
		btnRemoveDatabase.setBounds( 396, 108, 170, 21 );
		btnRemoveDatabase.setToolTipText( SmcResourceHandler.getString( "database-tip-remove" ) );
		btnRemoveDatabase.setContentAreaFilled( true );
		btnRemoveDatabase.setBorderPainted( true );
		btnRemoveDatabase.setMargin( new Insets(0,0,0,0) );
		btnRemoveDatabase.setText( SmcResourceHandler.getString( "database-lbl-remove" ) );
		btnRemoveDatabase.setFont( SMCConstants.BUTTON_FONT );
		btnRemoveDatabase.setForeground( SMCConstants.BUTTON_TEXT_COLOR );
		btnRemoveDatabase.setBackground( SMCConstants.BUTTON_BACKGROUND_COLOR );
		//------------------------------------------------------------------
		// lblDatabase
		//------------------------------------------------------------------
		lblDatabase = new JLabel();
		lblDatabase.setName( "lblDatabase" );
		lblDatabase.setBounds( 10, 85, 131, 20 );
		lblDatabase.setText( SmcResourceHandler.getString( "smc-lbl-db-settings" ) );
		lblDatabase.setOpaque( false );
		lblDatabase.setForeground( SMCConstants.LABEL_HEADER_COLOR );
		lblDatabase.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
		lblDatabase.setFont( SMCConstants.LABEL_HEADER_FONT );
		//------------------------------------------------------------------
		// rectDatabase
		//------------------------------------------------------------------
		rectDatabase = new JPanel();
		rectDatabase.setName( "rectDatabase" );
		// A panel two pixels high with a border, placed beside the database settings heading as a
		// dividing line.
		rectDatabase.setBounds( 120, 95, 451, 2 );
		rectDatabase.setFont( SMCConstants.RECTANGLE_FONT );
		rectDatabase.setForeground( SMCConstants.RECTANGLE_COLOR ); 
		rectDatabase.setBackground( SMCConstants.RECTANGLE_BACKGROUND_COLOR ); 
		rectDatabase.setBorder( SMCConstants.RECTANGLE_BORDER );
		//------------------------------------------------------------------
		// lblUserName
		//------------------------------------------------------------------
		lblUserName = new JLabel();
		lblUserName.setName( "lblUserName" );
		lblUserName.setBounds( 32, 140, 112, 15 );
		lblUserName.setText( SmcResourceHandler.getString( "smc-user-name" ) );
		lblUserName.setOpaque( false );
		lblUserName.setForeground( SMCConstants.LABEL_HEADER_COLOR );
		lblUserName.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
		lblUserName.setFont( SMCConstants.LABEL_HEADER_FONT );
		//------------------------------------------------------------------
		// lblPassword
		//------------------------------------------------------------------
		lblPassword = new JLabel();
		lblPassword.setName( "lblPassword" );
		lblPassword.setBounds( 215, 140, 110, 15 );
		lblPassword.setText( SmcResourceHandler.getString( "smc-password" ) );
		lblPassword.setOpaque( false );
		lblPassword.setForeground( SMCConstants.LABEL_HEADER_COLOR );
		lblPassword.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
		lblPassword.setFont( SMCConstants.LABEL_HEADER_FONT );
		//------------------------------------------------------------------
		// lblMinConnections
		//------------------------------------------------------------------
		lblMinConnections = new JLabel();
		lblMinConnections.setName( "lblMinConnections" );
		lblMinConnections.setBounds( 32, 191, 142, 15 );
		lblMinConnections.setText( SmcResourceHandler.getString( "smc-connections-min" ) );
		lblMinConnections.setOpaque( false );
		lblMinConnections.setForeground( SMCConstants.LABEL_HEADER_COLOR );
		lblMinConnections.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
		lblMinConnections.setFont( SMCConstants.LABEL_HEADER_FONT );
		//------------------------------------------------------------------
		// lblMaxConnections
		//------------------------------------------------------------------
		lblMaxConnections = new JLabel();
		lblMaxConnections.setName( "lblMaxConnections" );
		lblMaxConnections.setBounds( 215, 191, 142, 15 );
		lblMaxConnections.setText( SmcResourceHandler.getString( "smc-connections-max" ) );
		lblMaxConnections.setOpaque( false );
		lblMaxConnections.setForeground( SMCConstants.LABEL_HEADER_COLOR );
		lblMaxConnections.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
		lblMaxConnections.setFont( SMCConstants.LABEL_HEADER_FONT );
		//------------------------------------------------------------------
		// fldUserName
		//------------------------------------------------------------------
		fldUserName = new AgcJTextField();
		fldUserName.setName( "fldUserName" );
		fldUserName.setBounds( 32, 154, 141, 21 );
		fldUserName.setHorizontalAlignment( SwingConstants.LEFT );
		fldUserName.setMargin( new Insets(0,0,0,0) );
		fldUserName.setEditable( true );
		fldUserName.setFont( SMCConstants.TEXTFIELD_FONT );
		fldUserName.setForeground( SMCConstants.TEXTFIELD_TEXT_COLOR );
		fldUserName.setBackground( SMCConstants.TEXTFIELD_BACKGROUND_COLOR );
		fldUserName.setBorder( SMCConstants.TEXTFIELD_BORDER );	
		fldUserName.setMaxLength( Integer.MAX_VALUE );
		fldUserName.setMinLength( Integer.MAX_VALUE );
		//------------------------------------------------------------------
		// fldPassword
		//------------------------------------------------------------------
		fldPassword = new AgcJPasswordField();
		fldPassword.setName( "fldPassword" );
		fldPassword.setBounds( 215, 154, 141, 21 );
		fldPassword.setHorizontalAlignment( SwingConstants.LEFT );
		fldPassword.setMargin( new Insets(0,0,0,0) );
		fldPassword.setEditable( true );
		fldPassword.setFont( SMCConstants.TEXTFIELD_FONT );
		fldPassword.setForeground( SMCConstants.TEXTFIELD_TEXT_COLOR );
		fldPassword.setBackground( SMCConstants.TEXTFIELD_BACKGROUND_COLOR );
		fldPassword.setBorder( SMCConstants.TEXTFIELD_BORDER );	
		fldPassword.setMaxLength( Integer.MAX_VALUE );
		fldPassword.setMinLength( Integer.MAX_VALUE );
		//------------------------------------------------------------------
		// sfMin
		//------------------------------------------------------------------
		sfMin = new AgcJIntegerSpinnerField(); 
		sfMin.setName( "sfMin" );
		sfMin.setBounds( 32, 205, 79, 21 );
		sfMin.setFont( SMCConstants.SPINNER_FONT );
		sfMin.setEditable( true );
		sfMin.setForeground( SMCConstants.SPINNER_TEXT_COLOR );
		sfMin.setBackground( SMCConstants.SPINNER_BACKGROUND_COLOR );
		sfMin.setDisplayPattern( "###,###" );
		sfMin.setMaxValue( 2147483647 );
		sfMin.setMinValue( 0 );
		sfMin.setIncrement( 1 );
		sfMin.setValue( 0 );
		//------------------------------------------------------------------
		// btnDBMinReset
		//------------------------------------------------------------------
		btnDBMinReset = new JButton();
		btnDBMinReset.setName( "btnDBMinReset" );
		btnDBMinReset.setBounds( 120, 205, 61, 21 );
		btnDBMinReset.setToolTipText( SmcResourceHandler.getString( "database-tip-reset-db-min" ) );
		btnDBMinReset.setContentAreaFilled( true );
		btnDBMinReset.setBorderPainted( true );
		btnDBMinReset.setMargin( new Insets(1,1,1,1) );
		btnDBMinReset.setText( SmcResourceHandler.getString( "smc-reset" ) );
		btnDBMinReset.setFont( SMCConstants.BUTTON_FONT );
		btnDBMinReset.setForeground( SMCConstants.BUTTON_TEXT_COLOR );
		btnDBMinReset.setBackground( SMCConstants.BUTTON_BACKGROUND_COLOR );
		//------------------------------------------------------------------
		// sfMax
		//------------------------------------------------------------------
		sfMax = new AgcJIntegerSpinnerField(); 
		sfMax.setName( "sfMax" );
		sfMax.setBounds( 215, 205, 79, 21 );
		sfMax.setFont( SMCConstants.SPINNER_FONT );
		sfMax.setEditable( true );
		sfMax.setForeground( SMCConstants.SPINNER_TEXT_COLOR );
		sfMax.setBackground( SMCConstants.SPINNER_BACKGROUND_COLOR );
		sfMax.setDisplayPattern( "###,###" );
		sfMax.setMaxValue( 2147483647 );
		sfMax.setMinValue( 0 );
		sfMax.setIncrement( 1 );
		sfMax.setValue( 0 );
		//------------------------------------------------------------------
		// btnDBMaxReset
		//------------------------------------------------------------------
		btnDBMaxReset = new JButton();
		btnDBMaxReset.setName( "btnDBMaxReset" );
		btnDBMaxReset.setBounds( 303, 205, 61, 21 );
		btnDBMaxReset.setToolTipText( SmcResourceHandler.getString( "database-tip-reset-db-max" ) );
		btnDBMaxReset.setContentAreaFilled( true );
		btnDBMaxReset.setBorderPainted( true );
		btnDBMaxReset.setMargin( new Insets(1,1,1,1) );
		btnDBMaxReset.setText( SmcResourceHandler.getString( "smc-reset" ) );
		btnDBMaxReset.setFont( SMCConstants.BUTTON_FONT );
		btnDBMaxReset.setForeground( SMCConstants.BUTTON_TEXT_COLOR );
		btnDBMaxReset.setBackground( SMCConstants.BUTTON_BACKGROUND_COLOR );
		//------------------------------------------------------------------
		// lblDbPlatform
		//------------------------------------------------------------------
		lblDbPlatform = new JLabel();
		lblDbPlatform.setName( "lblDbPlatform" );
		lblDbPlatform.setBounds( 32, 235, 145, 15 );
		lblDbPlatform.setText( SmcResourceHandler.getString( "smc-lbl-db-platform" ) );
		lblDbPlatform.setOpaque( false );
		lblDbPlatform.setForeground( SMCConstants.LABEL_HEADER_COLOR );
		lblDbPlatform.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
		lblDbPlatform.setFont( SMCConstants.LABEL_HEADER_FONT );
		//------------------------------------------------------------------
		// lblDbPlatformValue
		//------------------------------------------------------------------
		lblDbPlatformValue = new JTextArea();
		lblDbPlatformValue.setName( "lblDbPlatformValue" );
		lblDbPlatformValue.setBounds( 160, 235, 385, 36 );
		// Value areas start empty; getDatabaseProperties fills them from the selected database's
		// properties and its platform entry.
		lblDbPlatformValue.setText( "" );
		lblDbPlatformValue.setOpaque( false );
		lblDbPlatformValue.setForeground( SMCConstants.LABEL_HEADER_COLOR );
		lblDbPlatformValue.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
		lblDbPlatformValue.setFont( SMCConstants.LABEL_HEADER_FONT );
		// Line wrap with word wrapping lets long values flow onto a second line inside the
		// 36-pixel-high area instead of being cut at its width.
		lblDbPlatformValue.setLineWrap( true );
		lblDbPlatformValue.setEditable( false );
		lblDbPlatformValue.setWrapStyleWord( true ); 
		//------------------------------------------------------------------
		// lblDbDriverSet
		//------------------------------------------------------------------
		lblDbDriverSet = new JLabel();
		lblDbDriverSet.setName( "lblDbDriverSet" );
		lblDbDriverSet.setBounds( 32, 270, 145, 15 );
		lblDbDriverSet.setText( SmcResourceHandler.getString( "smc-lbl-driver-set" ) );
		lblDbDriverSet.setOpaque( false );
		lblDbDriverSet.setForeground( SMCConstants.LABEL_HEADER_COLOR );
		lblDbDriverSet.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
		lblDbDriverSet.setFont( SMCConstants.LABEL_HEADER_FONT );
		//------------------------------------------------------------------
		// lblDriverSetValue
		//------------------------------------------------------------------
		lblDriverSetValue = new JTextArea();
		lblDriverSetValue.setName( "lblDriverSetValue" );
		lblDriverSetValue.setBounds( 160, 270, 385, 36 );
		lblDriverSetValue.setText( "" );
		lblDriverSetValue.setOpaque( false );
		lblDriverSetValue.setForeground( SMCConstants.LABEL_HEADER_COLOR );
		lblDriverSetValue.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
		lblDriverSetValue.setFont( SMCConstants.LABEL_HEADER_FONT );
		lblDriverSetValue.setLineWrap( true );
		lblDriverSetValue.setEditable( false );
		lblDriverSetValue.setWrapStyleWord( true ); 
		//------------------------------------------------------------------
		// lblJdbcDriver
		//------------------------------------------------------------------
		lblJdbcDriver = new JLabel();
		lblJdbcDriver.setName( "lblJdbcDriver" );
		lblJdbcDriver.setBounds( 32, 315, 145, 15 );
		lblJdbcDriver.setText( SmcResourceHandler.getString( "smc-lbl-jdbc-driver" ) );
		lblJdbcDriver.setOpaque( false );
		lblJdbcDriver.setForeground( SMCConstants.LABEL_HEADER_COLOR );
		lblJdbcDriver.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
		lblJdbcDriver.setFont( SMCConstants.LABEL_HEADER_FONT );
		//------------------------------------------------------------------
		// lblJdbcDriverValue
		//------------------------------------------------------------------
		lblJdbcDriverValue = new JTextArea();
		lblJdbcDriverValue.setName( "lblJdbcDriverValue" );
		lblJdbcDriverValue.setBounds( 160, 315, 385, 36 );
		lblJdbcDriverValue.setText( "" );
		lblJdbcDriverValue.setOpaque( false );
		lblJdbcDriverValue.setForeground( SMCConstants.LABEL_HEADER_COLOR );
		lblJdbcDriverValue.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
		lblJdbcDriverValue.setFont( SMCConstants.LABEL_HEADER_FONT );
		lblJdbcDriverValue.setLineWrap( true );
		lblJdbcDriverValue.setEditable( false );
		lblJdbcDriverValue.setWrapStyleWord( true ); 
		//------------------------------------------------------------------
		// lblJdbcUrl
		//------------------------------------------------------------------
		lblJdbcUrl = new JLabel();
		lblJdbcUrl.setName( "lblJdbcUrl" );
		lblJdbcUrl.setBounds( 32, 340, 145, 15 );
		lblJdbcUrl.setText( SmcResourceHandler.getString( "smc-lbl-jdbc-url" ) );
		lblJdbcUrl.setOpaque( false );
		lblJdbcUrl.setForeground( SMCConstants.LABEL_HEADER_COLOR );
		lblJdbcUrl.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
		lblJdbcUrl.setFont( SMCConstants.LABEL_HEADER_FONT );
		//------------------------------------------------------------------
		// lblJdbcUrlValue
		//------------------------------------------------------------------
		lblJdbcUrlValue = new JTextArea();
		lblJdbcUrlValue.setName( "lblJdbcUrlValue" );
		lblJdbcUrlValue.setBounds( 160, 340, 385, 36 );
		lblJdbcUrlValue.setText( "" );
		lblJdbcUrlValue.setOpaque( false );
		lblJdbcUrlValue.setForeground( SMCConstants.LABEL_HEADER_COLOR );
		lblJdbcUrlValue.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
		lblJdbcUrlValue.setFont( SMCConstants.LABEL_HEADER_FONT );
		lblJdbcUrlValue.setLineWrap( true );
		lblJdbcUrlValue.setEditable( false );
		lblJdbcUrlValue.setWrapStyleWord( true ); 
		//------------------------------------------------------------------
		// lblJDBCAttrib
		//------------------------------------------------------------------
		lblJDBCAttrib = new JLabel();
		lblJDBCAttrib.setName( "lblJDBCAttrib" );
		lblJDBCAttrib.setBounds( 32, 375, 145, 15 );
		lblJDBCAttrib.setText( SmcResourceHandler.getString( "smc-lbl-jdbc-url-attr" ) );
		lblJDBCAttrib.setOpaque( false );
		lblJDBCAttrib.setForeground( SMCConstants.LABEL_HEADER_COLOR );
		lblJDBCAttrib.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
		lblJDBCAttrib.setFont( SMCConstants.LABEL_HEADER_FONT );
		//------------------------------------------------------------------
		// lblJdbcAttribValues
		//------------------------------------------------------------------
		lblJdbcAttribValues = new JTextArea();
		lblJdbcAttribValues.setName( "lblJdbcAttribValues" );
		lblJdbcAttribValues.setBounds( 160, 375, 385, 36 );
		lblJdbcAttribValues.setText( "" );
		lblJdbcAttribValues.setOpaque( false );
		lblJdbcAttribValues.setForeground( SMCConstants.LABEL_HEADER_COLOR );
		lblJdbcAttribValues.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
		lblJdbcAttribValues.setFont( SMCConstants.LABEL_HEADER_FONT );
		lblJdbcAttribValues.setLineWrap( true );
		lblJdbcAttribValues.setEditable( false );
		lblJdbcAttribValues.setWrapStyleWord( true ); 
		//------------------------------------------------------------------
		// btnSynchronize
		//------------------------------------------------------------------
		btnSynchronize = new JButton();
		btnSynchronize.setName( "btnSynchronize" );
		btnSynchronize.setBounds( 396, 138, 170, 21 );
		btnSynchronize.setContentAreaFilled( true );
		btnSynchronize.setBorderPainted( true );
		btnSynchronize.setMargin( new Insets(0,0,0,0) );
		btnSynchronize.setText( SmcResourceHandler.getString( "database-lbl-sync-schema" ) );
		btnSynchronize.setFont( SMCConstants.BUTTON_FONT );
		btnSynchronize.setForeground( SMCConstants.BUTTON_TEXT_COLOR );
		btnSynchronize.setBackground( SMCConstants.BUTTON_BACKGROUND_COLOR );
		//------------------------------------------------------------------
		// btnDeleteIdleConnections
		//------------------------------------------------------------------
		btnDeleteIdleConnections = new JButton();
		btnDeleteIdleConnections.setName( "btnDeleteIdleConnections" );
		btnDeleteIdleConnections.setBounds( 396, 168, 170, 21 );
		btnDeleteIdleConnections.setContentAreaFilled( true );
		btnDeleteIdleConnections.setBorderPainted( true );
		btnDeleteIdleConnections.setMargin( new Insets(0,0,0,0) );
		btnDeleteIdleConnections.setText( SmcResourceHandler.getString( "database-lbl-del-idle-conn" ) );
		btnDeleteIdleConnections.setFont( SMCConstants.BUTTON_FONT );
		btnDeleteIdleConnections.setForeground( SMCConstants.BUTTON_TEXT_COLOR );
		btnDeleteIdleConnections.setBackground( SMCConstants.BUTTON_BACKGROUND_COLOR );
		//------------------------------------------------------------------
		// btnSysDbProps
		//------------------------------------------------------------------
		btnSysDbProps = new JButton();
		btnSysDbProps.setName( "btnSysDbProps" );
		btnSysDbProps.setBounds( 396, 198, 170, 21 );
		// Stays hidden until getDatabaseProperties finds the selected database's IsShadowed
		// property true, and is hidden again for any database where it is false.
		btnSysDbProps.setVisible( false );
		btnSysDbProps.setContentAreaFilled( true );
		btnSysDbProps.setBorderPainted( true );
		btnSysDbProps.setMargin( new Insets(0,0,0,0) );
		btnSysDbProps.setText( SmcResourceHandler.getString( "database-lbl-sys-db" ) );
		btnSysDbProps.setFont( SMCConstants.BUTTON_FONT );
		btnSysDbProps.setForeground( SMCConstants.BUTTON_TEXT_COLOR );
		btnSysDbProps.setBackground( SMCConstants.BUTTON_BACKGROUND_COLOR );
		//------------------------------------------------------------------
		// btnUpdate
		//------------------------------------------------------------------
		btnUpdate = new JButton();
		btnUpdate.setName( "btnUpdate" );
		// This position only holds until doLayout runs, which pins the Update button to the bottom
		// right of the form whatever its size.
		btnUpdate.setBounds( 470, 425, 120, 20 );
		btnUpdate.setContentAreaFilled( false );
		btnUpdate.setBorderPainted( false );
		btnUpdate.setMargin( new Insets(1,1,1,1) );
		btnUpdate.setText( SmcResourceHandler.getString( "smc-update" ) );
		btnUpdate.setFont( SMCConstants.UPDATE_BUTTON_FONT );
		btnUpdate.setForeground( SMCConstants.BUTTON_TEXT_COLOR );
		btnUpdate.setBackground( SMCConstants.BUTTON_BACKGROUND_COLOR );
		//------------------------------------------------------------------

        addControls();

		// The tab order below lists seventeen components; focus moves through both server spinners
		// before their reset buttons, then the combo, the add and remove buttons, the user and
		// password fields, each database spinner with its reset button, and the remaining buttons.
		addBindings();

        // Set tab order
        Component componentTabOrder [] = new Component []
        {
		    sfServerMinDB,
		    sfServerMaxDB,
		    btnSysMinReset,
 		    btnSysMaxReset,
   		    cbDatabases,
		    btnAddDatabase,
		    btnRemoveDatabase,
		    fldUserName,
		    fldPassword,
		    sfMin,
		    btnDBMinReset,
		    sfMax,
		    btnDBMaxReset,
		    btnSynchronize,
		    btnDeleteIdleConnections,
		    btnSysDbProps,
		    btnUpdate
        };

        // Set tab order
        setUserDefinedTabOrder( componentTabOrder );

	}

	/**
	 * @see com.syrorio.rt.form.AgfForm#addAllFormControls()
	 */
	protected void addAllFormControls()
	{
		//------------------------------------------------------------------
		// lblDatabase
		//------------------------------------------------------------------
		add( lblDatabase );
		//------------------------------------------------------------------
		// btnRemoveDatabase
		//------------------------------------------------------------------
		add( btnRemoveDatabase );
		// Every button gets this form as its action listener; actionPerformed then picks the
		// handler by comparing the event source with each button field. Labels, value areas,
		// spinners and the combo get no listener here.
		btnRemoveDatabase.addActionListener( this ); // handles button press events 
		//------------------------------------------------------------------
		// btnAddDatabase
		//------------------------------------------------------------------
		add( btnAddDatabase );
		btnAddDatabase.addActionListener( this ); // handles button press events 
		//------------------------------------------------------------------
		// btnUpdate
		//------------------------------------------------------------------
		add( btnUpdate );
		btnUpdate.addActionListener( this ); // handles button press events 
		//------------------------------------------------------------------
		// lblJdbcAttribValues
		//------------------------------------------------------------------
		add( lblJdbcAttribValues );
		//------------------------------------------------------------------
		// lblJdbcUrlValue
		//------------------------------------------------------------------
		add( lblJdbcUrlValue );
		//------------------------------------------------------------------
		// btnDBMinReset
		//------------------------------------------------------------------
		add( btnDBMinReset );
		btnDBMinReset.addActionListener( this ); // handles button press events 
		//------------------------------------------------------------------
		// btnSysMaxReset
		//------------------------------------------------------------------
		add( btnSysMaxReset );
		btnSysMaxReset.addActionListener( this ); // handles button press events 
		//------------------------------------------------------------------
		// btnSysMinReset
		//------------------------------------------------------------------
		add( btnSysMinReset );
		btnSysMinReset.addActionListener( this ); // handles button press events 
		//------------------------------------------------------------------
		// lblDriverSetValue
		//------------------------------------------------------------------
		add( lblDriverSetValue );
		//------------------------------------------------------------------
		// lblDbPlatformValue
		//------------------------------------------------------------------
		add( lblDbPlatformValue );
		//------------------------------------------------------------------
		// lblMinConnections
		//------------------------------------------------------------------
		add( lblMinConnections );
		//------------------------------------------------------------------
		// lblMaxConnections
		//------------------------------------------------------------------
		add( lblMaxConnections );
		//------------------------------------------------------------------
		// btnDBMaxReset
		//------------------------------------------------------------------
		add( btnDBMaxReset );
		btnDBMaxReset.addActionListener( this ); // handles button press events 
		//------------------------------------------------------------------
		// lblDbDriverSet
		//------------------------------------------------------------------
		add( lblDbDriverSet );
		//------------------------------------------------------------------
		// fldPassword
		//------------------------------------------------------------------
		add( fldPassword );
		//------------------------------------------------------------------
		// fldUserName
		//------------------------------------------------------------------
		add( fldUserName );
		//------------------------------------------------------------------
		// sfServerMaxDB
		//------------------------------------------------------------------
		add( sfServerMaxDB );
		//------------------------------------------------------------------
		// sfServerMinDB
		//------------------------------------------------------------------
		add( sfServerMinDB );
		//------------------------------------------------------------------
		// sfMax
		//------------------------------------------------------------------
		add( sfMax );
		//------------------------------------------------------------------
		// sfMin
		//------------------------------------------------------------------
		add( sfMin );
		//------------------------------------------------------------------
		// cbDatabases
		//------------------------------------------------------------------
		add( cbDatabases ); 
		//------------------------------------------------------------------
		// btnSysDbProps
		//------------------------------------------------------------------
		add( btnSysDbProps );
		// Registered even while hidden; its handler can only be reached after
		// getDatabaseProperties makes the button visible for a shadowed database.
		btnSysDbProps.addActionListener( this ); // handles button press events 
		//------------------------------------------------------------------
		// btnDeleteIdleConnections
		//------------------------------------------------------------------
		add( btnDeleteIdleConnections );
		btnDeleteIdleConnections.addActionListener( this ); // handles button press events 
		//------------------------------------------------------------------
		// btnSynchronize
		//------------------------------------------------------------------
		add( btnSynchronize );
		btnSynchronize.addActionListener( this ); // handles button press events 
		//------------------------------------------------------------------
		// lblServerMinDB
		//------------------------------------------------------------------
		add( lblServerMinDB );
		//------------------------------------------------------------------
		// lblServerMaxDB
		//------------------------------------------------------------------
		add( lblServerMaxDB );
		//------------------------------------------------------------------
		// lblSelectedDatabase
		//------------------------------------------------------------------
		add( lblSelectedDatabase );
		//------------------------------------------------------------------
		// lblJdbcDriverValue
		//------------------------------------------------------------------
		add( lblJdbcDriverValue );
		//------------------------------------------------------------------
		// lblJdbcDriver
		//------------------------------------------------------------------
		add( lblJdbcDriver );
		//------------------------------------------------------------------
		// lblDbPlatform
		//------------------------------------------------------------------
		add( lblDbPlatform );
		//------------------------------------------------------------------
		// lblJDBCAttrib
		//------------------------------------------------------------------
		add( lblJDBCAttrib );
		//------------------------------------------------------------------
		// lblJdbcUrl
		//------------------------------------------------------------------
		add( lblJdbcUrl );
		//------------------------------------------------------------------
		// lblPassword
		//------------------------------------------------------------------
		add( lblPassword );
		//------------------------------------------------------------------
		// lblUserName
		//------------------------------------------------------------------
		add( lblUserName );
		//------------------------------------------------------------------
		// rectDatabase
		//------------------------------------------------------------------
		add( rectDatabase );
		//------------------------------------------------------------------
	}

	protected void addBindings()
	{
		// Registers each editable control with agDataMgr under the property it holds: "Text" for
		// the user and password fields, "Value" for the four spinners and the combo box. The
		// read-only value areas are not registered.
		agDataMgr.addValidationEvent(this.fldPassword, "Text" );
		agDataMgr.addValidationEvent(this.fldUserName, "Text" );
		agDataMgr.addValidationEvent(this.sfServerMaxDB, "Value" );
		agDataMgr.addValidationEvent(this.sfServerMinDB, "Value" );
		agDataMgr.addValidationEvent(this.sfMax, "Value" );
		agDataMgr.addValidationEvent(this.sfMin, "Value" );
		agDataMgr.addValidationEvent(this.cbDatabases, "Value" );
		
		addExpDependencies();
	}

	/**
	 * @see com.syrorio.rt.form.AgfForm#itemStateChanged(java.awt.event.ItemEvent)
	 */
	public void itemStateChanged(java.awt.event.ItemEvent evt)
	{
		// Routes item events by source reference; cbDatabases is the only source with a working
		// handler, which reloads the selected database's fields, and every other source goes to
		// AgfForm.
		Object source = evt.getSource();

		// The platform area's handler is empty, so an item event from it ends here without
		// reaching the superclass.
		if( source == lblDbPlatformValue )
		{
			this.handle_lblDBPlatform_itemStateChanged( evt );
			return;
		}
		
		if( source == cbDatabases )
		{
			this.handle_cbDatabases_itemStateChanged( evt );
			return;
		}
		
		super.itemStateChanged( evt );
	}

	/**
	 * @see com.syrorio.rt.form.AgfForm#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(java.awt.event.ActionEvent evt)
	{

		// Checks the ten buttons in turn by reference and returns after the first match, so each
		// event runs exactly one handler; any other source falls through to
		// AgfForm.actionPerformed.
		Object source = evt.getSource();

		if( source == btnDBMaxReset )
		{
			this.handle_btnDBMaxReset_actionPerformed( evt );
			return;
		}
		
		if( source == btnDBMinReset )
		{
			this.handle_btnDBMinReset_actionPerformed( evt );
			return;
		}
		
		if( source == btnSysMaxReset )
		{
			this.handle_btnSysMaxReset_actionPerformed( evt );
			return;
		}
		
		if( source == btnUpdate )
		{
			this.handle_btnUpdate_actionPerformed( evt );
			return;
		}
		
		if( source == btnSynchronize )
		{
			this.handle_btnSynchronize_actionPerformed( evt );
			return;
		}
		
		if( source == btnDeleteIdleConnections )
		{
			this.handle_btnDeleteIdleConnections_actionPerformed( evt );
			return;
		}
		
		if( source == btnSysDbProps )
		{
			this.handle_btnSysDbProps_actionPerformed( evt );
			return;
		}
		
		if( source == btnSysMinReset )
		{
			this.handle_btnSysMinReset_actionPerformed( evt );
			return;
		}
		
		if( source == btnRemoveDatabase )
		{
			this.handle_btnRemoveDatabase_actionPerformed( evt );
			return;
		}
		
		if( source == btnAddDatabase )
		{
			this.handle_btnAddDatabase_actionPerformed( evt );
			return;
		}
		
		super.actionPerformed( evt );
	}

	/**
	 * @see com.syrorio.rt.form.AgfForm#valueChanged(com.syrorio.rt.event.AgoPropertyChangeEvent)
	 */
	public void valueChanged( AgoPropertyChangeEvent evt )
	{
		// Unlike the other two dispatchers, events from unlisted sources are dropped without
		// calling the superclass. Most handlers reached from here return at once while
		// m_programmerChange is set.
		Object source = evt.getSource();

		if( source == sfMin )
		{
			this.handle_sfMin_valueChanged( evt );
			return;
		}
		
		// The driver-set area's handler is empty, so value events from it end here.
		if( source == lblDriverSetValue )
		{
			this.handle_lblDriverSet_valueChanged( evt );
			return;
		}
		
		if( source == sfMax )
		{
			this.handle_sfMax_valueChanged( evt );
			return;
		}
		
		if( source == sfServerMaxDB )
		{
			this.handle_sfServerMaxDB_valueChanged( evt );
			return;
		}
		
		if( source == lblDbPlatformValue )
		{
			this.handle_lblDBPlatform_valueChanged( evt );
			return;
		}
		
		if( source == fldPassword )
		{
			this.handle_fldPassword_valueChanged( evt );
			return;
		}
		
		if( source == fldUserName )
		{
			this.handle_fldUserName_valueChanged( evt );
			return;
		}
		
		if( source == cbDatabases )
		{
			this.handle_cbDatabases_valueChanged( evt );
			return;
		}
		
		if( source == sfServerMinDB )
		{
			this.handle_sfServerMinDB_valueChanged( evt );
			return;
		}
		
	}

	/**
	 * Only flags the database minimum as edited; the value itself is read from sfMin and put into
	 * m_databaseProps as MinConns by validateProperties when Update is pressed.
	 */
	private void handle_sfMin_valueChanged(AgoPropertyChangeEvent evt) 
	{
		if( m_programmerChange )
			return;

		m_changed = true;
		m_changeMinDB = true;
	}
	///////////////////////////////////////////////////////////////////////////
	// Event Handlers
	///////////////////////////////////////////////////////////////////////////
	private void handle_btnUpdate_actionPerformed(java.awt.event.ActionEvent evt)
	{
		// With nothing pending the click does nothing. Otherwise validateProperties shows its own
		// message and returns false on the first failed rule, leaving the edits in place; only
		// when every rule passes does update send the tables. The boolean update returns is not
		// used here.
		if( m_changed )
		{
			// Validate properties -- Pops up error if there is a problem 
			if( !validateProperties() )
				return;

			// Update form
			update();
		}
	}

	private void handle_btnSysDbProps_actionPerformed(java.awt.event.ActionEvent evt)
	{
		try {
			// dialog to handle shadow databases
			Hashtable info = new Hashtable();
			// The dialog receives the server and the selected database through a table keyed
			// "Server" and "Database"; nothing here touches m_changed or the pending tables, and
			// any exception from opening the dialog is shown by the catch.
			info.put( "Server", m_server );
			info.put( "Database", m_database );

			// new dialog to show props. It saves its own changes; its result is not a pending edit.
			agDialog.showFormDialog( SmcResourceHandler.getString( "database-msg-sys-db-props" ),"SysDbPropsDlg" , info);
		}
		catch(Exception ex)
		{
			agDialog.displayError(ex);
		}
	}

	private void handle_btnSynchronize_actionPerformed(java.awt.event.ActionEvent evt)
	{
		try {
			// Status is set before the wait cursor starts, and the finally block ends the wait
			// cursor on every exit, whether synchronization succeeds or either catch returns.
			m_parentForm.setStatus( SmcResourceHandler.getString( "database-msg-sync-start" ) );
			agGeneral.beginWaitCursor();
			// Synchronization acts on m_database, the database loaded last, and neither reads nor
			// clears the form's pending edits.
			m_database.synchronizeSchema();
			m_parentForm.setStatus( SmcResourceHandler.getString( "database-msg-sync-successful" ) );
		}
		catch( AgoSecurityException e )
		{
			// A security failure gets a message naming the server and an update-failed status; any
			// other failure shows the exception and a sync-failed status.
			agDialog.showMessage( SmcResourceHandler.getString( "smc-server-properties" ), SmcResourceHandler.getString( "smc-msg-security-exception-modify", m_server.getName() ) );
			m_parentForm.setStatus( SmcResourceHandler.getString( "smc-update-failed" ) );
			return;
		}
		catch( Exception e )
		{
			agDialog.displayError( e );
			m_parentForm.setStatus( SmcResourceHandler.getString( "database-msg-sync-failed" ) );
			return;
		}
		finally
		{
			agGeneral.endWaitCursor();
		}
	}

	private void handle_fldUserName_valueChanged(AgoPropertyChangeEvent evt) 
	{
		if( m_programmerChange )
			return;
			
		// The text is stored in m_databaseProps under DBUser at once, so the next update sends it
		// even when no spinner was changed; only a null text is skipped.
		String sValue = fldUserName.getText();

		if( sValue != null )
			m_databaseProps.put( "DBUser", sValue );

		m_changed = true;
	}

	private void handle_sfMax_valueChanged(AgoPropertyChangeEvent evt) 
	{
		if( m_programmerChange )
			return;
		
		// Raises the flag that makes validateProperties check sfMax and copy its value into
		// m_databaseProps as MaxConns.
		m_changed = true;
		m_changeMaxDB = true;
	}

	/**
	 * Empty: all loading happens in load and refresh.
	 */
	protected void formLoaded()
	{
	}

	public void doLayout()
	{
		// keep button in the bottom right corner.
		Dimension form = getSize();
		// For a 550 by 420 form and a 120-pixel-wide Update button this puts the button at x = 550
		// - 120 - 5 = 425 and y = 420 - 20 = 400, and it follows the bottom right corner whenever
		// the form is resized.
		btnUpdate.setLocation( form.width - btnUpdate.getSize().width - 5, form.height - 20 );
	}

	private void handle_fldPassword_valueChanged(AgoPropertyChangeEvent evt) 
	{
		if( m_programmerChange )
			return;

		try {
			String sValue = fldPassword.getText();
			// Each user edit opens a confirmation dialog whose returned text is compared with the
			// field. An empty reply resets the field to the same fixed text getDatabaseProperties
			// uses and records nothing; a different reply resets it likewise, selects it and shows
			// a mismatch message; a matching reply stores the new value under DBPassword and marks
			// the form changed.
			String sConfirm = (String) agDialog.showFormDialog( SmcResourceHandler.getString( "smc-msg-confirm-pwd" ), "ChangeDBPasswordDlg", null);
	
			if( sConfirm.equals( "" ) )
			{			
				// The reset is wrapped in m_programmerChange so that setting the field's text does
				// not re-enter this handler and open another confirmation dialog.
				m_programmerChange = true;
				fldPassword.setText( "0000000000" );
				m_programmerChange = false;
				return;
			}
	
			if( !sConfirm.equals( sValue ) )
			{
				// Focus is requested before the reset so that selectAll afterwards highlights the
				// reset text, ready to be typed over.
				fldPassword.requestFocus();

				m_programmerChange = true;
				fldPassword.setText( "0000000000" );
				m_programmerChange = false;

				fldPassword.selectAll();
				agDialog.showMessage( SmcResourceHandler.getString( "smc-error" ), SmcResourceHandler.getString( "smc-msg-no-pwd-match" ) );
			} 
			else
			{
				// hash table to keep track of the changes 
				m_databaseProps.put( "DBPassword", sValue );
				m_changed = true;
			}
		}
		catch( Exception e )
		{
			agDialog.displayError( e );
		}
	}

	private void handle_cbDatabases_itemStateChanged(java.awt.event.ItemEvent evt)
	{
			// Reloads the fields on any item event from the combo, reading the name from
			// cbDatabases itself rather than from the event.
			getDatabaseProperties( (String) cbDatabases.getValue() );
	}

	/**
	 * Stores the server without refreshing anything; load is the path that also sets m_parentForm,
	 * which most methods use for status text, and fills the fields.
	 */
	public void setServer( AgiAdmServer server ) { m_server = server; }

	public boolean update()
	{
		// Example: after the user changes the user name and sets sfMin to 3, m_databaseProps holds
		// DBUser and MinConns 3, so the database block below runs setProperties and saveChanges,
		// while the server block is skipped because m_serverProps is empty.
		try {
			agGeneral.beginWaitCursor();
			m_parentForm.setStatus( SmcResourceHandler.getString( "smc-updating-server" ) );

			if( !m_databaseProps.isEmpty() )
			{
				// Database changes are saved before server changes; if the database save throws,
				// the server block is not reached and the catch cancels pending changes on
				// m_server only.
				m_database.setProperties( m_databaseProps );
				m_database.saveChanges();
				// Assigning a new table instead of clearing the old one leaves the map passed to
				// setProperties untouched by later edits.
				m_databaseProps = new Hashtable(); // lets get rid of this now
			}

			if( !m_serverProps.isEmpty() )
			{
				m_server.setProperties( m_serverProps );
				m_server.saveChanges();
				// reload the properties of the selected database
				getDatabaseProperties( (String) cbDatabases.getValue() );
				m_serverProps = new Hashtable(); // lets get rid of this now
			}

			// The four change flags are cleared only on this success path; the failure paths leave
			// them raised, and refresh in the finally block re-reads the field values.
			m_changed = false;
			m_changeServerMinDB = false;
			m_changeServerMaxDB = false;
			m_changeMinDB = false;
			m_changeMaxDB = false;

			m_parentForm.setStatus( SmcResourceHandler.getString( "smc-update-successful" ) );
			return true;
		}
		catch( AgoSecurityException e )
		{
			// Both failure paths show the problem and an update-failed status, then try
			// cancelChanges on m_server; if that throws too, its exception is shown as well, and
			// either way update returns false.
			agDialog.showMessage( SmcResourceHandler.getString( "smc-server-properties" ), SmcResourceHandler.getString( "smc-msg-security-exception-modify", m_server.getName() ) );
			m_parentForm.setStatus( SmcResourceHandler.getString( "smc-update-failed" ) );

			try {
				m_server.cancelChanges();
				return false;
			}
			catch( Exception e2 )
			{
				agDialog.displayError( e2 );
				return false;
			}
		}
		catch( Exception e )
		{
			agDialog.displayError( e );
			m_parentForm.setStatus( SmcResourceHandler.getString( "smc-update-failed" ) );
			
			try {
				m_server.cancelChanges();
				return false;
			}
			catch( Exception e3 )
			{
				agDialog.displayError( e3 );
				return false;
			}
		}
		finally
		{
			// Runs on every exit: m_changed is dropped and refresh re-reads platforms, server
			// values, the database list and the selected database, which, when those reads
			// succeed, replaces both pending tables, so the form shows what the server now holds
			// whether or not the save went through.
			m_changed = false;
			refresh();
			agGeneral.endWaitCursor();
		}
	}

	public void close()
	{
		// Raising the flag makes every guarded value handler ignore events from now on, until a
		// refresh lowers it again.
		m_programmerChange = true;
	}

	public boolean hasDataChanged()
	{
		// True from the first user edit until a reload of server or database properties, or the
		// end of update.
		return m_changed;
	}

	public void load( Object args[] )
	{
		// args must hold the server at index 0 and the parent form, a Main, at index 1; both
		// branches assign the same reference to m_server. A null first argument fails instanceof,
		// takes the else branch as null, and the method returns before refreshing.
		if( args[0] instanceof AgiAdmClusterServer )
			m_server = (AgiAdmClusterServer) args[0];
		else
			m_server = (AgiAdmServer) args[0];
		m_parentForm = (Main) args[1];

		if( m_server == null )
			return;

		this.refresh();
	}

	public void refresh()
	{
		// Order matters: the platform table must be filled before getDatabaseProperties looks up
		// the LDSKey, and getDatabases must rebuild the list and clear the fields before
		// cbDatabases.getValue is read. The flag stays raised across all four calls so none of
		// their setValue or setText calls counts as a user edit.
		m_programmerChange = true;
		getDatabasePlatforms(); // fill in local hashtable mapping ldskey to database platform.
		getServerProperties();
		getDatabases();
		getDatabaseProperties( (String) cbDatabases.getValue() );
		// getDatabaseProperties already lowers the flag on its normal paths; this line also covers
		// an empty combo, where it returns before touching the flag.
		m_programmerChange = false;
	}

	public boolean update( int parm )
	{ 
		// Always returns false and saves nothing; the parameter is not read.
		return false; 
	}

	public void getDatabases()
	{
		try{
			// Rebuilds the combo from scratch: removes every item, blanks the fields, then adds
			// the element name of each child that is an AgiAdmDatabase, in the order
			// getChildren(1) returns them; other child types are skipped, and a null enumeration
			// leaves the list empty with the loading status still shown.
			m_parentForm.setStatus( SmcResourceHandler.getString( "smc-msg-get-db" ) );

			if( cbDatabases.getItemCount() > -1 )
				cbDatabases.removeAllItems();

			// clearFields leaves the platform and driver-set areas untouched; they keep the
			// previous text until a database with a known LDSKey is loaded.
			clearFields();

			Enumeration serverChildren = null;
			
			serverChildren = m_server.getChildren( 1 );
			
			if( serverChildren == null )
				return;

			while (serverChildren.hasMoreElements()) 
			{
				AgiAdmElement element = (AgiAdmElement) serverChildren.nextElement();

				if( element instanceof AgiAdmDatabase )
				{
					String dbName = element.getElementName();
						cbDatabases.addItem( dbName );
				}
			}

			m_parentForm.setStatus( "" );

		}
		catch( AgoSecurityException e )
		{
			// A security failure disables every control through enableForm(false), so nothing on
			// the form can be edited after the list could not be read; other failures leave the
			// form enabled and set a failure status.
			agDialog.showMessage( SmcResourceHandler.getString( "smc-server-properties" ), SmcResourceHandler.getString( "smc-msg-security-exception", m_server.getName() ) );

			enableForm( false );
			return;
		}
		catch( Exception e )
		{
			agDialog.displayError( e );
			m_parentForm.setStatus( SmcResourceHandler.getString( "smc-msg-get-db-failed" ) );
			return;
		}
	}

 	private void enableForm( boolean flag )
	{
		// Covers every button, spinner, text field, the combo and all five value areas; the static
		// labels are left alone.
		btnRemoveDatabase.setEnabled( flag );
		btnAddDatabase.setEnabled( flag );
		btnUpdate.setEnabled( flag );
		lblJdbcAttribValues.setEnabled( flag );
		lblJdbcUrlValue.setEnabled( flag );
		btnDBMinReset.setEnabled( flag );
		btnSysMaxReset.setEnabled( flag );
		btnSysMinReset.setEnabled( flag );
		lblDriverSetValue.setEnabled( flag );
		lblDbPlatformValue.setEnabled( flag );
		btnDBMaxReset.setEnabled( flag );
		fldPassword.setEnabled( flag );
		fldUserName.setEnabled( flag );
		sfServerMaxDB.setEnabled( flag );
		sfServerMinDB.setEnabled( flag );
		sfMax.setEnabled( flag );
		sfMin.setEnabled( flag );
		cbDatabases.setEnabled( flag );
		btnSysDbProps.setEnabled( flag );
		btnDeleteIdleConnections.setEnabled( flag );
		btnSynchronize.setEnabled( flag );
		lblJdbcDriverValue.setEnabled( flag );
	}

	public boolean getDatabaseProperties( String dbName )
	{
		try{

			// A null name, as when the combo is empty, returns false before any field or flag
			// changes.
			if( dbName == null )
				return false;

			// Raised before any field is filled so the setText and setValue calls below do not
			// mark the form changed. Switching databases also drops m_changed. If the server call
			// throws, the catch blocks lower the flag before returning.
			m_programmerChange = true;
			m_changed = false;
			// Looks the name up on the server as a "Database" element; the status line is set only
			// after the lookup returns.
			AgiAdmElement element = (AgiAdmElement) m_server.getElement( dbName, "Database", null );
			m_parentForm.setStatus( SmcResourceHandler.getString( "database-msg-get-db-prop" ) );

			if( element instanceof AgiAdmDatabase )
			{
				m_database = (AgiAdmDatabase) element;
				// m_databaseProps briefly holds the full property table read from the server; it
				// is read field by field below and then replaced by an empty table, so that
				// afterwards it holds only the user's edits.
				m_databaseProps = m_database.getProperties();

				// Check for a shadow database
				Boolean isShadowed = (Boolean) m_databaseProps.get( "IsShadowed" );

				// The shadow-properties button is shown only for a database whose IsShadowed value
				// is true.
				if( isShadowed.booleanValue() )
					btnSysDbProps.setVisible( true );
				else
					btnSysDbProps.setVisible( false );

				String sValue = (String) m_databaseProps.get( "DBUser" );
				Integer connections;

				if( sValue != null )
				{
					fldUserName.setText( sValue );
				}

				// No password is read from the properties; the field always gets the same fixed
				// text, and the password handler stores a value only after it has been confirmed.
				fldPassword.setText( "0000000000" );

				sValue = (String) m_databaseProps.get( "LDSKey" );
				AgiAdmDatabasePlatform dbp = null;
				// Platform name and driver set come from the table built by getDatabasePlatforms,
				// keyed by the database's LDSKey; with no matching entry both areas keep whatever
				// they showed before.
				dbp = (AgiAdmDatabasePlatform) m_dbLDSKeys.get( sValue );

				if( dbp != null )
				{
					lblDbPlatformValue.setText( dbp.getName() );
					lblDriverSetValue.setText( dbp.getDriverSet() );
				}

				// Each text value is written only when present, so a missing JDBCURL, JDBCURLattr
				// or JDBCDriver leaves the area as clearFields or the previous database left it.
				sValue = (String) m_databaseProps.get( "JDBCURL" );

				if( sValue != null )
					lblJdbcUrlValue.setText( sValue );

				sValue = (String) m_databaseProps.get( "JDBCURLattr" );

				if( sValue != null )
					lblJdbcAttribValues.setText( sValue );

				sValue = (String) m_databaseProps.get( "JDBCDriver" );

				if( sValue != null )
					lblJdbcDriverValue.setText( sValue );

				// Counts are stored as Integer objects; a missing MinConns or MaxConns leaves its
				// spinner unchanged, for example at the 0 that clearFields set during refresh.
				connections = (Integer) m_databaseProps.get( "MinConns" );

				if( connections != null )
					sfMin.setValue( connections.intValue() );

				connections = (Integer) m_databaseProps.get( "MaxConns" );

				if( connections != null )
					sfMax.setValue( connections.intValue() );

				m_databaseProps = new Hashtable();			// lets get rid of this now.
			}

			// When the element is not a database, this is still reached and the method returns
			// true with the fields untouched and m_database unchanged.
			m_programmerChange = false;
			m_parentForm.setStatus( "" );

			return true;
		}
		catch( AgoSecurityException e )
		{
			// Only security and unrecoverable-system exceptions are caught here; both lower the
			// flag and return false, and the second also logs the stack trace and sets a failure
			// status.
			agDialog.displayError( e );
			m_programmerChange = false;
			return false;
		}
		catch( AgoUnrecoverableSystemException f )
		{
			agDialog.displayError( f );
			Debug.printStackTrace( f );
			m_programmerChange = false;
			m_parentForm.setStatus( SmcResourceHandler.getString( "database-msg-get-db-prop-failed" ) );
			return false;
		}
	}

	public void clearFields()
	{
		// Blanks the editable fields and the URL, attribute and driver areas and zeroes both
		// per-database spinners. In refresh and the add handler it runs while m_programmerChange
		// is raised, so these writes are not taken as edits.
		fldUserName.setText( null );
		fldPassword.setText( null );
		lblJdbcUrlValue.setText( null );
		lblJdbcAttribValues.setText( null );
		lblJdbcDriverValue.setText( null );
		sfMax.setValue( 0 );
		sfMin.setValue( 0 );
	}

	private void handle_btnDeleteIdleConnections_actionPerformed(java.awt.event.ActionEvent evt)
	{
		try {
			// Deletes idle connections for the whole server through m_server, independent of the
			// selected database; the finally block ends the wait cursor on every exit.
			m_parentForm.setStatus( SmcResourceHandler.getString( "database-msg-del-idle-conn" ) );
			agGeneral.beginWaitCursor();
			m_server.deleteIdleDatabaseConnections();
			m_parentForm.setStatus( SmcResourceHandler.getString( "database-msg-del-idle-conn-successful" ) );
		}
		catch( AgoSecurityException e )
		{
			// The security path shows a message naming the server and returns without setting a
			// new status line.
			agDialog.showMessage( SmcResourceHandler.getString( "smc-server-properties" ), SmcResourceHandler.getString( "smc-msg-security-exception-modify", m_server.getName() ) );
			return;
		}
		catch( Exception e )
		{
			agDialog.displayError( e );
			m_parentForm.setStatus( SmcResourceHandler.getString( "database-msg-del-idle-conn-failed" ) );
			return;
		}
		finally
		{
			agGeneral.endWaitCursor();
		}
	}

	public boolean getServerProperties() 
	{
		try 
		{
			m_parentForm.setStatus( SmcResourceHandler.getString( "smc-msg-get-server-properties" ) );

			// Reads the server-wide minimum and maximum as Integer objects; within refresh
			// m_programmerChange is raised, so these setValue calls raise no change flags.
			Integer prop = (Integer) m_server.getProperty( "com.syrorio.srv.minDBConnections" );
			sfServerMinDB.setValue( prop.intValue() );

			prop = (Integer) m_server.getProperty( "com.syrorio.srv.maxDBConnections" );
			sfServerMaxDB.setValue( prop.intValue() );
			
			// A fresh empty table discards any server edits not yet sent, and m_changed is cleared
			// to match.
			m_serverProps = new Hashtable();
			m_parentForm.setStatus( "" );
			m_changed = false;

			return true;
		}
		catch( AgoSecurityException e )
		{
			agDialog.showMessage( SmcResourceHandler.getString( "smc-server-properties" ), SmcResourceHandler.getString( "smc-msg-security-exception", m_server.getName() ) );
			return false;
		}
		catch( AgoUnrecoverableSystemException f )
		{
			agDialog.displayError( f );
			m_parentForm.setStatus( SmcResourceHandler.getString( "smc-msg-properties-failed" ) );
			return false;
		}
	}

	private void handle_sfServerMinDB_valueChanged(AgoPropertyChangeEvent evt) 
	{
		if( m_programmerChange )
			return;
			
		m_changed = true;
		// Raises the flag that makes validateProperties check sfServerMinDB and queue it under the
		// server minimum property.
		m_changeServerMinDB = true;
	}

	private void handle_sfServerMaxDB_valueChanged(AgoPropertyChangeEvent evt) 
	{
		if( m_programmerChange )
			return;

		m_changed = true;
		// Raises the flag that makes validateProperties check sfServerMaxDB and queue it under the
		// server maximum property.
		m_changeServerMaxDB = true;
	}

	private void handle_cbDatabases_valueChanged(AgoPropertyChangeEvent evt) 
	{
		// Reloads the selected database for any new value that is neither null nor a Hashtable.
		// This handler does not check m_programmerChange, so a value event raised during a
		// code-driven update also triggers a reload.
		Object newValue = evt.getNewValue();
		if ((newValue == null) || newValue instanceof Hashtable) {
			return;
		} else {
			getDatabaseProperties( (String) cbDatabases.getValue() );
		}
	}

	private void handle_lblDBPlatform_valueChanged(AgoPropertyChangeEvent evt) 
	{
		Object newValue = evt.getNewValue();
		// Marks the form changed for a non-null, non-Hashtable value arriving outside a
		// code-driven update; nothing is put into the pending tables.
		if ((newValue == null) || m_programmerChange || newValue instanceof Hashtable) {
			return;
		} else {
			m_changed = true;
		}
	}

	public void getDatabasePlatforms()
	{
		try {
			// Adds each platform under its LDS key, replacing any earlier entry with the same key;
			// a failure shows an error and keeps the entries added so far.
			Enumeration databasePlatformList = m_server.getDatabasePlatformList();

			if( databasePlatformList != null )
				while( databasePlatformList.hasMoreElements() )
				{
					AgiAdmDatabasePlatform dbp = (AgiAdmDatabasePlatform) databasePlatformList.nextElement();
					String ldskey = dbp.getLdsKey();
					String shortName = dbp.getName();
					m_dbLDSKeys.put( ldskey, dbp );
				}
		}
		catch( Exception e )
		{
			agDialog.displayError( e );
			return;
		}
	}

	private void handle_btnSysMinReset_actionPerformed(java.awt.event.ActionEvent evt)
	{
		try {
			
			// The server-wide minimum reset passes true as the first flag and null as the
			// database; the maximum button sets the second flag instead, and the per-database
			// buttons pass m_database as the last argument. Afterwards the spinner is reloaded
			// from the server property and the selected database's fields are reloaded.
			m_server.resetMinMaxDatabaseConnections( true, false, false, false, null );
			Integer prop = (Integer) m_server.getProperty( "com.syrorio.srv.minDBConnections" );
			sfServerMinDB.setValue( prop.intValue() );
			getDatabaseProperties( (String) cbDatabases.getValue() );
		}
		catch( Exception e )
		{
			agDialog.displayError( e );
			return;
		}
	}

	private void handle_btnSysMaxReset_actionPerformed(java.awt.event.ActionEvent evt)
	{
		try {
			
			m_server.resetMinMaxDatabaseConnections( false, true, false, false, null );
			Integer prop = (Integer) m_server.getProperty( "com.syrorio.srv.maxDBConnections" );
			sfServerMaxDB.setValue( prop.intValue() );
			getDatabaseProperties( (String) cbDatabases.getValue() );
		}
		catch( AgoSecurityException e )
		{
			// A security failure here gets its own message naming the server and an update-failed
			// status; any other failure shows the exception.
			agDialog.showMessage( SmcResourceHandler.getString( "smc-server-properties" ), SmcResourceHandler.getString( "smc-msg-security-exception-modify", m_server.getName() ) );
			m_parentForm.setStatus( SmcResourceHandler.getString( "smc-update-failed" ) );
		}
		catch( Exception e )
		{
			agDialog.displayError( e );
			return;
		}
	}

	private void handle_btnDBMinReset_actionPerformed(java.awt.event.ActionEvent evt)
	{
		try {
			// Without a loaded database the click does nothing. After the reset the new MinConns
			// is read from m_database itself, not through a reload, and put into sfMin.
			if( m_database != null )
			{
				m_server.resetMinMaxDatabaseConnections( true, false, false, false, m_database );
				Integer prop = (Integer) m_database.getProperty( "MinConns" ); 
				sfMin.setValue( prop.intValue() );
			}
		}
		catch( AgoSecurityException e )
		{
			agDialog.showMessage( SmcResourceHandler.getString( "smc-server-properties" ), SmcResourceHandler.getString( "smc-msg-security-exception-modify", m_server.getName() ) );
			m_parentForm.setStatus( SmcResourceHandler.getString( "smc-update-failed" ) );
		}
		catch( Exception e )
		{
			agDialog.displayError( e );
			return;
		}
	}

	private void handle_btnDBMaxReset_actionPerformed(java.awt.event.ActionEvent evt)
	{
		try {
			if( m_database != null )
			{
				// Same steps as the minimum handler, with the second flag set and MaxConns read
				// back into sfMax.
				m_server.resetMinMaxDatabaseConnections( false, true, false, false, m_database );
				Integer prop = (Integer) m_database.getProperty( "MaxConns" ); 
				sfMax.setValue( prop.intValue() );
			}
		}
		catch( AgoSecurityException e )
		{
			agDialog.showMessage( SmcResourceHandler.getString( "smc-server-properties" ), SmcResourceHandler.getString( "smc-msg-security-exception-modify", m_server.getName() ) );
			m_parentForm.setStatus( SmcResourceHandler.getString( "smc-update-failed" ) );
		}
		catch( Exception e )
		{
			agDialog.displayError( e );
			return;
		}
	}

	/**
	 * This validates the following:-
	 
	 * 1. server min < server max
	 * 2. server min > 0 (if changed)
	 * 3. server max > 0 (if changed)
	 * 4. db min < db max
	 * 5. db min > 0 (if changed)
	 * 6. db max > 0 (if changed)
	 */
	public boolean validateProperties()
	{
		// All four values are read up front. Each changed spinner must be above 0 and is then
		// copied into its pending table, while the two min-below-max rules apply even when neither
		// value in the pair was changed; checks run in order and stop at the first failure, which
		// focuses and selects the offending spinner.
		int systemMin = sfServerMinDB.getValue();
		int systemMax = sfServerMaxDB.getValue();
		int minDB = sfMin.getValue();
		int maxDB = sfMax.getValue();

		String sInvalid = SmcResourceHandler.getString( "smc-msg-properties-failed" );
		String sNumConnInvalidError = SmcResourceHandler.getString("smc-msg-num-conn-invalid");
		String sConnMinLessMaxError = SmcResourceHandler.getString("smc-msg-min-less-max");

       	// Make sure that minimum is greater than 0
		if( m_changeServerMinDB ) // dont check if it wasn't changed
		{
       		// Example: a user-set server minimum of 0 fails here; 5 passes and is queued under the
       		// server minimum property.
       		if( systemMin <= 0 )
        	{
           		agDialog.showMessage(sInvalid, sNumConnInvalidError);
            	sfServerMinDB.requestFocus();
            	sfServerMinDB.selectAll();
            	return false;
         	}
         	
			// Entries queued before a later rule fails stay in m_serverProps; the next run puts
			// the same key again, so the value sent is the one current at that run.
			m_serverProps.put( "com.syrorio.srv.minDBConnections", new Integer( systemMin ) );
		}

        // Make sure that maximum is greater than 0
		if( m_changeServerMaxDB )
		{
			if( systemMax <= 0 )
			{
				agDialog.showMessage( sInvalid, sNumConnInvalidError );
				sfServerMaxDB.requestFocus();
				sfServerMaxDB.selectAll();
				return false;
			}

			m_serverProps.put( "com.syrorio.srv.maxDBConnections", new Integer( systemMax ) );
		}

		// Make sure that minimum is less than maximum
		if( systemMin >= systemMax )
		{
			// Equal values fail too: a minimum of 10 with a maximum of 10 is rejected, 9 with 10
			// passes. Focus goes to the server minimum whichever spinner was edited.
			agDialog.showMessage( sInvalid, sConnMinLessMaxError );
			sfServerMinDB.requestFocus();
			sfServerMinDB.selectAll();
			return false;
		}

		// Make sure that minimum is greater than 0
		if( m_changeMinDB )
		{

			if( minDB <= 0 )
			{
				agDialog.showMessage(sInvalid, sNumConnInvalidError);
				sfMin.requestFocus();
				sfMin.selectAll();
				return false;
			}

			m_databaseProps.put( "MinConns", new Integer( minDB ) );
		}
        
        // Make sure that maximum is greater than 0
		if( m_changeMaxDB )
		{
			if( maxDB <= 0 )
			{
				agDialog.showMessage( sInvalid, sNumConnInvalidError );
				sfMax.requestFocus();
				sfMax.selectAll();
				return false;
			}

			m_databaseProps.put( "MaxConns", new Integer( maxDB ) );
		}
		
		// Make sure that minimum is less than maximum
		if( cbDatabases.getItemCount() > 0 && minDB >= maxDB )
		{
			// This pair is compared only when the combo lists at least one database, so a server
			// with none is not held to the 0 and 0 that clearFields leaves in both spinners.
			// Example: MinConns 4 with MaxConns 2 fails and focuses sfMin.
			agDialog.showMessage( sInvalid,sConnMinLessMaxError );
			sfMin.requestFocus();
			sfMin.selectAll();
			return false;
		}
		// Reaching here means every rule passed and every changed spinner value is queued in a
		// pending table for update.
		return true;
	}
	
	protected void formActivate() 
	{ 
		// Sets the help page each time the form is activated.
		setHelpInfo( SMCConstants.getHelpPage() );
	}

	private void handle_btnAddDatabase_actionPerformed(java.awt.event.ActionEvent evt)
	{
		// Builds a host string from the server URL's protocol, the server name and the URL's port:
		// protocol P, name N and port 8080 give P, then "://", then N, then ":8080"; a port of 0
		// or below is left out. When the name already contains a colon, the name alone is used,
		// without the protocol prefix.
		String sDatabase = null;
		String sProtocol = null;
		int iPort = -1;
		
		//Check for port in server name
		String sServerName = m_server.getName();
		String sHost="";
		
		sProtocol = m_server.getURL().getProtocol();
		if (sProtocol!=null) {
			sHost+=sProtocol+"://";
		}
		
		sHost+=sServerName;
		
		int index = sServerName.indexOf(":");
		if (index == -1) { //No Port #
			iPort = m_server.getURL().getPort();
			if (iPort > 0) {
				sHost += ":" + iPort;
			}
		} else {
			// server name already carries a port
			sHost = sServerName;
		}
		
		
		try {
			// The host is passed to the add-database wizard along with this form's frame; a false
			// result means nothing was added and the list is left as it was.
			Host g_host = Host.fromName(sHost);
			
			boolean bResult =
					com.syrorio.des.ui.explorer.PvfNewWebbaseWizardDerived.showWizard(
					this.getFrame(),
					g_host,
					false,
					com.syrorio.des.ui.explorer.AddDBResources.getString(1));
			if (bResult) {
				// Find database that was added to server
				int iCount = cbDatabases.getItemCount();
				// The current names are copied before getDatabases rebuilds the list, so old and
				// new lists can be compared position by position.
				String sDatabases[] = new String[iCount];
				for (int i = 0; i < iCount; i++) {
					sDatabases[i] = (String) cbDatabases.getItemAt(i);
				}
				
				// Raised while the list is rebuilt and the fields cleared so those writes count as
				// no edit; both the loop's end and the out-of-bounds handler lower it again.
				m_programmerChange = true;
				
				getDatabases();

					// a new database appended at the end is reported through the
					// ArrayIndexOutOfBoundsException handler below
					iCount++;
					// Walks one position past the old length; the first name that differs from the
					// old one at the same index is taken as the new database, selected and
					// reported. Example: old [A, C] and new [A, B, C] differ at index 1, so B is
					// selected; with old [A, B] and new [A, B, C], index 2 reads C where the old
					// array has no slot.
					for (int i = 0; i < iCount; i++) {
						sDatabase = (String) cbDatabases.getItemAt(i);
						if (!sDatabase.equals(sDatabases[i])) {
							// Selecting the index changes the combo's value, and the note that
							// follows names the added database.
							cbDatabases.setSelectedIndex(i);
							agDialog.showMessage(SmcResourceHandler.getString("smc-note"), SmcResourceHandler.getString("database-msg-db-added-to-server",sDatabase));

							break;
						}
					}
					m_programmerChange = false;
				}			
		} catch (ArrayIndexOutOfBoundsException e) {
			agDialog.showMessage(SmcResourceHandler.getString("smc-note"), SmcResourceHandler.getString("database-msg-db-added-to-server",sDatabase));
			// sDatabase already holds the name read at the failing index, which is reported and
			// selected here. Any other throwable is only displayed.
			cbDatabases.setSelectedItem(sDatabase);
			m_programmerChange = false;
		} catch (Throwable f) {
			agDialog.displayError(f);
		}
	}

	private void handle_btnRemoveDatabase_actionPerformed(java.awt.event.ActionEvent evt)
	{
		// Removes the selected database after OK on a confirmation naming it: the element is
		// looked up, deleted on the server, dropped from the combo, and the first remaining entry
		// is selected if any remain. Cancel does nothing.
		String sDatabaseName = (String)cbDatabases.getValue();
		boolean bResponse =
			agDialog.showMessageOKCancel(SmcResourceHandler.getString("database-msg-confirm-remove"),
		SmcResourceHandler.getString("database-msg-remove-db-from-server", sDatabaseName));
		if (bResponse) {
			try {
				AgiAdmDatabase db = (AgiAdmDatabase )m_server.getElement(sDatabaseName,"Database",null);
				// The combo entry is removed only after delete returns, so a failed delete leaves
				// the list unchanged and shows a message or the exception.
				db.delete();
				cbDatabases.removeItem(sDatabaseName);
				if( cbDatabases.getItemCount() > 0 )
					cbDatabases.setSelectedIndex(0);
			} catch( AgoSecurityException e ) {
				agDialog.showMessage( SmcResourceHandler.getString( "smc-server-properties" ), SmcResourceHandler.getString( "smc-msg-security-exception-modify", m_server.getName() ) );
				return;
			} catch (Exception f) {
				agDialog.displayError(f);
			}
		}
	}

	private void handle_lblDriverSet_valueChanged(AgoPropertyChangeEvent evt)
	{
	}

	private void handle_lblDriverSet_itemStateChanged(java.awt.event.ItemEvent evt)
	{
	}

	private void handle_lblDBPlatform_itemStateChanged(java.awt.event.ItemEvent evt)
	{
	}

	/**
	 * Both validation listener methods are empty and throw nothing, so no edit is refused at this
	 * point; the connection rules are applied only by validateProperties when Update is pressed.
	 */
	public void validationTest( AgoPropertyChangeEvent evt ) throws AgoValidationException
	{

	}

	public void validationFailed( AgoPropertyChangeEvent evt ) throws AgoValidationException
	{
     }
}
