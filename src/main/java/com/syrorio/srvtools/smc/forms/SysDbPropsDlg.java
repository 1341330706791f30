/*
 * Shows and edits the connection settings of a system database in a form: the user name, password,
 * JDBC URL and its attributes, and the minimum and maximum connection counts, plus read-only
 * labels for the platform, driver set and JDBC driver. formLoaded reads the Server and Database
 * parameters and indexes the server's platforms by LDS key. It then fills the controls from the
 * database's property table and swaps that table for an empty one, so the edits gathered later by
 * the field handlers and validateProperties form a table of changed entries only. OK validates
 * that table and hands it to the database to save before closing, while the reset buttons ask the
 * server to reset one connection limit and then read it back. m_programmerChange is raised while
 * code fills the controls, so the handlers ignore those changes.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.event.AgiPropertyValidationListener;
import com.syrorio.rt.event.AgoPropertyChangeEvent;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.jform.AgcJIntegerSpinnerField;
import com.syrorio.rt.util.AgoValidationException;
import com.syrorio.rts.adminapi.AgiAdmDatabase;
import com.syrorio.rts.adminapi.AgiAdmDatabasePlatform;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.srvtools.smc.util.Debug;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SMCDocumentListener;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Acts as its own mouse, focus, action and property-validation listener. Action and focus events
 * are routed by comparing the event source with each control, and the mouse and validation
 * callbacks at the end do nothing.
 */
public class SysDbPropsDlg extends AgfForm
implements java.awt.event.MouseListener, java.awt.event.FocusListener, java.awt.event.ActionListener, AgiPropertyValidationListener
{
	/**
	 * Prefix that dp puts before each debug message.
	 */
	static final String THIS = "SysDbPropsDlg";

	static final boolean TRACE_ON = false;
	static final boolean DEBUG_ON = false;

	/**
	 * The controls are public and are created in init, so they are null until init has run.
	 */
	public JLabel lblMaxSys;
	public JLabel lblJDBCDriverSys;
	public JLabel lblJDBCAttribSys;
	public JTextField fldJDBCAttribSys;
	public JLabel lblDBDriver_label;
	public JLabel lblMinSys;
	public JLabel lblPasswordSys;
	public JLabel lblSetting;
	public JLabel lblJDBCURLSys;
	public JTextField fldJDBCURLSys;
	public JLabel lblDriverSet;
	public JLabel lblDBPlatform;
	public JLabel lblDatabasePlatform_label;
	public JLabel lblJDBCDriver;
	public JButton btnDBMaxReset;
	public JButton btnDBMinReset;
	public JPanel rectDivider;
	public JLabel lblUsernameSys;
	public JPasswordField fldPasswordSys;
	public JTextField fldUsernameSys;
	public JButton btnCancel;
	public JButton btnOK;
	public AgcJIntegerSpinnerField sfMaxSys;
	public AgcJIntegerSpinnerField sfMinSys;
	/**
	 * Set by the spinner handlers when the user changes a limit, so that validateProperties copies
	 * that spinner's value into m_databaseProps. update clears both flags after a successful save.
	 */
	private boolean m_changeMinDB = false;
	private boolean m_changeMaxDB = false;
	/**
	 * Raised while code rather than the user fills a control, so that every process_ and handle_
	 * value handler returns at once instead of recording an edit.
	 */
	private boolean m_programmerChange = false;
	private AgiAdmServer m_server;
	private AgiAdmDatabase m_database;
	private String m_sysDatabaseName;
	/**
	 * Holds the database's full property table only until getSysDatabaseProperties ends. After
	 * that it is a fresh table that collects just the entries the user edits, and that table is
	 * what update sends and closeDialog returns.
	 */
	private Hashtable m_databaseProps;
	/**
	 * Any recorded edit sets this. Together with the password mask check, it decides whether OK
	 * validates and saves or simply closes.
	 */
	private boolean m_changed = false;
	private Vector m_dbDrivers;
	/**
	 * Maps each platform's LDS key to its platform object. getDatabasePlatforms fills it, and
	 * getSysDatabaseProperties looks up the database's sLdsKey in it.
	 */
	private Hashtable m_dbLDSKeys = new Hashtable();
	private String m_password;

	/**
	 * A single listener instance shared by the documents of the four text fields, so it can be
	 * removed and re-added as one unit.
	 */
	SMCDocumentListener smcDocListener = new SMCDocumentListener();


	public void init() throws Exception
	{
		setTransparent(false);
		setBackground(SMCConstants.FORM_COLOR);
		setBackgroundImageMode(2);

		setName("SysDbPropsDlg");
		// Fixed layout of 535 by 340 pixels, and every control below is placed with absolute
		// bounds inside it.
		setBounds(10,10,535,340);

		lblMaxSys = new JLabel();
		lblMaxSys.setName("lblMaxSys");
		lblMaxSys.setBounds(410,60,112,15);
		lblMaxSys.setText(SmcResourceHandler.getString("smc-connections-max"));
		lblMaxSys.setOpaque(false);
		lblMaxSys.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblMaxSys.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblMaxSys.setFont(SMCConstants.LABEL_HEADER_FONT);

		sfMaxSys = new AgcJIntegerSpinnerField();
		sfMaxSys.setName("sfMaxSys");
		sfMaxSys.setBounds(408,79,79,21);
		sfMaxSys.setFont(SMCConstants.SPINNER_FONT);
		sfMaxSys.setEditable(true);
		sfMaxSys.setForeground(SMCConstants.SPINNER_TEXT_COLOR);
		sfMaxSys.setBackground(SMCConstants.SPINNER_BACKGROUND_COLOR);
		sfMaxSys.setDisplayPattern("###,###");
		sfMaxSys.setMaxValue(Integer.MAX_VALUE);
		// The spinners accept 0 up to Integer.MAX_VALUE, but validateProperties rejects 0 for a
		// changed limit, so a zero can be entered here yet cannot be saved.
		sfMaxSys.setMinValue(0);
		sfMaxSys.setIncrement(1);
		sfMaxSys.setValue(0);

		sfMinSys = new AgcJIntegerSpinnerField();
		sfMinSys.setName("sfMinSys");
		sfMinSys.setBounds(267,79,79,21);
		sfMinSys.setFont(SMCConstants.SPINNER_FONT);
		sfMinSys.setEditable(true);
		sfMinSys.setForeground(SMCConstants.SPINNER_TEXT_COLOR);
		sfMinSys.setBackground(SMCConstants.SPINNER_BACKGROUND_COLOR);
		sfMinSys.setDisplayPattern("###,###");
		sfMinSys.setMaxValue(Integer.MAX_VALUE);
		sfMinSys.setMinValue(0);
		sfMinSys.setIncrement(1);
		sfMinSys.setValue(0);

		fldPasswordSys = new JPasswordField();
		fldPasswordSys.setName("fldPasswordSys");
		fldPasswordSys.setBounds(131,79,110,21);
		fldPasswordSys.setHorizontalAlignment(SwingConstants.LEFT);
		fldPasswordSys.setMargin(new Insets(1,1,1,1));
		fldPasswordSys.setFont(SMCConstants.TEXTFIELD_FONT);
		fldPasswordSys.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldPasswordSys.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldPasswordSys.setBorder(SMCConstants.TEXTFIELD_BORDER);

		fldUsernameSys = new JTextField();
		fldUsernameSys.setName("fldUsernameSys");
		fldUsernameSys.setBounds(19,79,101,21);
		fldUsernameSys.setHorizontalAlignment(SwingConstants.LEFT);
		fldUsernameSys.setMargin(new Insets(1,1,1,1));
		fldUsernameSys.setEditable(true);
		fldUsernameSys.setFont(SMCConstants.TEXTFIELD_FONT);
		fldUsernameSys.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldUsernameSys.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldUsernameSys.setBorder(SMCConstants.TEXTFIELD_BORDER);

		lblJDBCDriverSys = new JLabel();
		lblJDBCDriverSys.setName("lblJDBCDriverSys");
		lblJDBCDriverSys.setBounds(21,157,120,15);
		lblJDBCDriverSys.setText(SmcResourceHandler.getString("smc-lbl-jdbc-driver"));
		lblJDBCDriverSys.setOpaque(false);
		lblJDBCDriverSys.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblJDBCDriverSys.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblJDBCDriverSys.setFont(SMCConstants.LABEL_HEADER_FONT);

		lblJDBCAttribSys = new JLabel();
		lblJDBCAttribSys.setName("lblJDBCAttribSys");
		lblJDBCAttribSys.setBounds(21,248,120,15);
		lblJDBCAttribSys.setText(SmcResourceHandler.getString("smc-lbl-jdbc-url-attr"));
		lblJDBCAttribSys.setOpaque(false);
		lblJDBCAttribSys.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblJDBCAttribSys.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblJDBCAttribSys.setFont(SMCConstants.LABEL_HEADER_FONT);

		fldJDBCAttribSys = new JTextField();
		fldJDBCAttribSys.setName("fldJDBCAttribSys");
		fldJDBCAttribSys.setBounds(21,267,222,21);
		fldJDBCAttribSys.setHorizontalAlignment(SwingConstants.LEFT);
		fldJDBCAttribSys.setMargin(new Insets(1,1,1,1));
		fldJDBCAttribSys.setEditable(true);
		fldJDBCAttribSys.setFont(SMCConstants.TEXTFIELD_FONT);
		fldJDBCAttribSys.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldJDBCAttribSys.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldJDBCAttribSys.setBorder(SMCConstants.TEXTFIELD_BORDER);

		lblDBDriver_label = new JLabel();
		lblDBDriver_label.setName("lblDBDriver_label");
		lblDBDriver_label.setBounds(266,111,120,15);
		lblDBDriver_label.setText(SmcResourceHandler.getString("smc-lbl-driver-set"));
		lblDBDriver_label.setOpaque(false);
		lblDBDriver_label.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblDBDriver_label.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblDBDriver_label.setFont(SMCConstants.LABEL_HEADER_FONT);

		lblMinSys = new JLabel();
		lblMinSys.setName("lblMinSys");
		lblMinSys.setBounds(268,60,108,15);
		lblMinSys.setText(SmcResourceHandler.getString("smc-connections-min"));
		lblMinSys.setOpaque(false);
		lblMinSys.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblMinSys.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblMinSys.setFont(SMCConstants.LABEL_HEADER_FONT);

		lblPasswordSys = new JLabel();
		lblPasswordSys.setName("lblPasswordSys");
		lblPasswordSys.setBounds(131,60,110,15);
		lblPasswordSys.setText(SmcResourceHandler.getString("smc-password"));
		lblPasswordSys.setOpaque(false);
		lblPasswordSys.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblPasswordSys.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblPasswordSys.setFont(SMCConstants.LABEL_HEADER_FONT);

		lblSetting = new JLabel();
		lblSetting.setName("lblSetting");
		lblSetting.setBounds(18,5,111,15);
		lblSetting.setText(SmcResourceHandler.getString("smc-lbl-db-settings"));
		lblSetting.setOpaque(false);
		lblSetting.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblSetting.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblSetting.setFont(SMCConstants.LABEL_HEADER_FONT);

		lblJDBCURLSys = new JLabel();
		lblJDBCURLSys.setName("lblJDBCURLSys");
		lblJDBCURLSys.setBounds(21,201,120,15);
		lblJDBCURLSys.setText(SmcResourceHandler.getString("smc-lbl-jdbc-url"));
		lblJDBCURLSys.setOpaque(false);
		lblJDBCURLSys.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblJDBCURLSys.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblJDBCURLSys.setFont(SMCConstants.LABEL_HEADER_FONT);

		fldJDBCURLSys = new JTextField();
		fldJDBCURLSys.setName("fldJDBCURLSys");
		fldJDBCURLSys.setBounds(21,220,222,21);
		fldJDBCURLSys.setHorizontalAlignment(SwingConstants.LEFT);
		fldJDBCURLSys.setMargin(new Insets(1,1,1,1));
		fldJDBCURLSys.setEditable(true);
		fldJDBCURLSys.setFont(SMCConstants.TEXTFIELD_FONT);
		fldJDBCURLSys.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldJDBCURLSys.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldJDBCURLSys.setBorder(SMCConstants.TEXTFIELD_BORDER);


		lblDriverSet = new JLabel();
		lblDriverSet.setName("lblDriverSet");
		lblDriverSet.setBounds(266,127,222,21);
		// The placeholder stays visible if no platform matches the database's sLdsKey, because
		// getSysDatabaseProperties only overwrites this label and lblDBPlatform when the lookup
		// succeeds.
		lblDriverSet.setText("<TEXT>");
		lblDriverSet.setOpaque(false);
		lblDriverSet.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblDriverSet.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblDriverSet.setFont(SMCConstants.LABEL_HEADER_FONT);
	
		lblDBPlatform = new JLabel();
		lblDBPlatform.setName("lblDBPlatform");
		lblDBPlatform.setBounds(21,127,222,21);
		lblDBPlatform.setText("<TEXT>");
		lblDBPlatform.setOpaque(false);
		lblDBPlatform.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblDBPlatform.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblDBPlatform.setFont(SMCConstants.LABEL_HEADER_FONT);

			lblDatabasePlatform_label = new JLabel();
		lblDatabasePlatform_label.setName("lblDatabasePlatform_label");
		lblDatabasePlatform_label.setBounds(21,111,120,15);
		lblDatabasePlatform_label.setText(SmcResourceHandler.getString("smc-lbl-db-platform"));
		lblDatabasePlatform_label.setOpaque(false);
		lblDatabasePlatform_label.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblDatabasePlatform_label.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblDatabasePlatform_label.setFont(SMCConstants.LABEL_HEADER_FONT);

		lblJDBCDriver = new JLabel();
		lblJDBCDriver.setName("lblJDBCDriver");
		lblJDBCDriver.setBounds(21,176,222,21);
		// getSysDatabaseProperties overwrites this placeholder with whatever is stored under
		// sJDBCDriver, without a null check.
		lblJDBCDriver.setText("<TEXT>");
		lblJDBCDriver.setOpaque(false);
		lblJDBCDriver.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblJDBCDriver.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblJDBCDriver.setFont(SMCConstants.LABEL_HEADER_FONT);

		btnDBMaxReset = new JButton();
		btnDBMaxReset.setName("btnDBMaxReset");
		btnDBMaxReset.setBounds(492,79,36,21);
		btnDBMaxReset.setContentAreaFilled(true);
		btnDBMaxReset.setBorderPainted(true);
		btnDBMaxReset.setMargin(new Insets(1,1,1,1));
		btnDBMaxReset.setText(SmcResourceHandler.getString("smc-reset"));
		btnDBMaxReset.setFont(SMCConstants.BUTTON_FONT);
		btnDBMaxReset.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
		btnDBMaxReset.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);

		btnDBMinReset = new JButton();
		btnDBMinReset.setName("btnDBMinReset");
		btnDBMinReset.setBounds(351,79,36,21);
		btnDBMinReset.setContentAreaFilled(true);
		btnDBMinReset.setBorderPainted(true);
		btnDBMinReset.setMargin(new Insets(1,1,1,1));
		btnDBMinReset.setText(SmcResourceHandler.getString("smc-reset"));
		btnDBMinReset.setFont(SMCConstants.BUTTON_FONT);
		btnDBMinReset.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
		btnDBMinReset.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);

		rectDivider = new JPanel();
		rectDivider.setName("rectDivider");
		rectDivider.setBounds(20,38,458,2);
		rectDivider.setFont(SMCConstants.RECTANGLE_FONT);
		rectDivider.setForeground(SMCConstants.RECTANGLE_COLOR);
		rectDivider.setBackground(SMCConstants.RECTANGLE_BACKGROUND_COLOR);
		rectDivider.setBorder(SMCConstants.RECTANGLE_BORDER);

		lblUsernameSys = new JLabel();
		lblUsernameSys.setName("lblUsernameSys");
		lblUsernameSys.setBounds(19,60,97,15);
		lblUsernameSys.setText(SmcResourceHandler.getString("smc-user-name"));
		lblUsernameSys.setOpaque(false);
		lblUsernameSys.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblUsernameSys.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblUsernameSys.setFont(SMCConstants.LABEL_HEADER_FONT);

		btnCancel = new JButton();
		btnCancel.setName("btnCancel");
		btnCancel.setBounds(454,320,95,15);
		btnCancel.setText(SmcResourceHandler.getString("smc-cancel"));
		btnCancel.setFont(SMCConstants.CANCEL_BUTTON_FONT);
		btnCancel.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
		btnCancel.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
		btnCancel.setOpaque(false);
		btnCancel.setBorderPainted(false);

		btnOK = new JButton();
		btnOK.setName("btnOK");
		btnOK.setBounds(403,320,75,16);
		btnOK.setOpaque(false);
		btnOK.setBorderPainted(false);
		btnOK.setText(SmcResourceHandler.getString("smc-ok"));
		btnOK.setFont(SMCConstants.OK_BUTTON_FONT);
		btnOK.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
		btnOK.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);

		addControls();
		addBindings();

		//Set the tab order for the form's controls.
		Component [] tabOrder = {fldUsernameSys,fldPasswordSys, sfMinSys, btnDBMinReset, sfMaxSys, btnDBMaxReset,fldJDBCURLSys,fldJDBCAttribSys, btnOK, btnCancel };
		// Only the editable fields and the buttons take part in tab traversal, so the labels are
		// skipped.
		setUserDefinedTabOrder(tabOrder);
		setDefaultButton(btnOK);
		setCancelButton(btnCancel);
	}

	protected void addAllFormControls()
	{
		add(lblMaxSys);
		add(sfMaxSys);
		add(sfMinSys);

		add(fldPasswordSys);		
		// The password field gets an action listener but no focus listener, so process_PasswordSys
		// runs on Enter and from validateProperties, never on focus loss.
		fldPasswordSys.addActionListener(this);

		add(fldUsernameSys);		
		fldUsernameSys.addActionListener(this);
		// The username, attribute and URL fields commit their text both on Enter and on focus
		// loss, through actionPerformed and focusLost.
		fldUsernameSys.addFocusListener(this);

		add(lblJDBCDriverSys);
		add(lblJDBCAttribSys);
		add(fldJDBCAttribSys);		
		fldJDBCAttribSys.addActionListener(this);
		fldJDBCAttribSys.addFocusListener(this);

		add(lblDBDriver_label);
		add(lblMinSys);
		add(lblPasswordSys);
		add(lblSetting);
		add(lblJDBCURLSys);
		add(fldJDBCURLSys);		
		fldJDBCURLSys.addActionListener(this);
		fldJDBCURLSys.addFocusListener(this);

		add(lblDriverSet);
		add(lblDBPlatform);

		add(lblDatabasePlatform_label);
		add(lblJDBCDriver);

		add(btnDBMaxReset);		
		btnDBMaxReset.addActionListener(this);

		add(btnDBMinReset);		
		btnDBMinReset.addActionListener(this);

		add(rectDivider);
		add(lblUsernameSys);
		add(btnCancel);
		btnCancel.addActionListener(this);

		add(btnOK);
		btnOK.addActionListener(this);
	}	// addAllformcontrols.

	protected void addBindings()
	{
		// Registers the Value property of both spinners with the data manager. Changes to the
		// spinners reach this form through valueChanged, which sets the min or max change flag.
		agDataMgr.addValidationEvent(sfMaxSys,"Value");
		agDataMgr.addValidationEvent(sfMinSys,"Value");
		
		addExpDependencies();
	}
	
// Method that adds a document listener to the text fields.
	public void addDocumentToFields()
	{
		// formLoaded calls this only after the fields have been filled, so the initial setText
		// calls do not notify smcDocListener.
		fldPasswordSys.getDocument().addDocumentListener(smcDocListener);
		fldUsernameSys.getDocument().addDocumentListener(smcDocListener);
		fldJDBCAttribSys.getDocument().addDocumentListener(smcDocListener);
		fldJDBCURLSys.getDocument().addDocumentListener(smcDocListener);	
	}
// Method that removes document listeners from the text fields.
	public void removeDocumentListener()
	{
		// Must run before code fills the fields, and formLoaded calls it first for that reason.
		fldPasswordSys.getDocument().removeDocumentListener(smcDocListener);
		fldUsernameSys.getDocument().removeDocumentListener(smcDocListener);
		fldJDBCAttribSys.getDocument().removeDocumentListener(smcDocListener);
		fldJDBCURLSys.getDocument().removeDocumentListener(smcDocListener);	
	}

	/**
	 * Each control is matched by identity against the event source. An action from any other
	 * source falls through to AgfForm's own handling.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		Object src = evt.getSource();
		if (src == btnDBMinReset)
				handle_btnDBMinReset_actionPerformed(evt);
		else if (src == btnOK)
				handle_btnOK_actionPerformed(evt);
		else if (src == btnCancel)
				handle_btnCancel_actionPerformed(evt);
		else if (src == btnDBMaxReset)
				handle_btnDBMaxReset_actionPerformed(evt);
		else if (src == fldJDBCAttribSys)
				process_JDBCAttribSys();
		else if (src == fldPasswordSys)
				process_PasswordSys();
		else if (src == fldUsernameSys)
				process_UsernameSys();
		else if (src == fldJDBCURLSys)
				process_JDBCURLSys();
		else 
		super.actionPerformed(evt);
	}

	public void focusGained(java.awt.event.FocusEvent evt)
	{

	}
	/**
	 * Losing focus commits the text of the attribute, username or URL field into m_databaseProps.
	 * The password branch is never reached here, because the password field has no focus listener.
	 */
	public void focusLost(java.awt.event.FocusEvent evt)
	{
		Object src = evt.getSource();
		if (src == fldJDBCAttribSys)
				process_JDBCAttribSys();
		else 
		if (src == fldPasswordSys)
				process_PasswordSys();
		else 
		if (src == fldUsernameSys)
				process_UsernameSys();
		else 
		if (src == fldJDBCURLSys)
				process_JDBCURLSys();
	}


	/**
	 * Routes spinner value events to the min or max handler by source. Events from any other
	 * source are ignored.
	 */
	public void valueChanged(AgoPropertyChangeEvent evt)
	{
		Object src = evt.getSource();
		if (src == sfMinSys)
				handle_sfMinSys_valueChanged(evt);
		else 
		if (src == sfMaxSys)
				handle_sfMaxSys_valueChanged(evt);
	}

    /**
     * Writes a message through Debug with the THIS prefix.
     */
    private void dp(String message) {
        Debug.println(THIS + " --- " + message);
    }

//The following fires off when the JDBCAttr textbox loses focus or gets an action. It is called from focusLost() and actionPerformed().
	private void process_JDBCAttribSys()
	{
		if (m_programmerChange) return;    // Exit if this is a programmer initiated change.
		String sValue = fldJDBCAttribSys.getText();
		// The current text is stored even when it equals the loaded value, and m_changed is set
		// regardless of the text. Tabbing through the field after load is therefore enough to make
		// OK validate and save.
		if ( sValue != null)
			m_databaseProps.put("sJDBCURLattr", sValue);	// Put value into property hashtable.
		m_changed = true;
	}

	private void handle_sfMinSys_valueChanged(AgoPropertyChangeEvent evt)
	{
		// A spinner change only raises flags here; the new value is copied into m_databaseProps
		// later, in validateProperties.
		if (m_programmerChange) return;    // Exit if this is a programmer initiated change.
		m_changed = true;
		m_changeMinDB = true;
	} 

//The following fires off when the Password textbox gets an action or loses focus, and on validation.
	private boolean process_PasswordSys()
	{
		// Returns true during program fills, so a caller that treats false as a validation failure
		// is not blocked.
		if (m_programmerChange) return true;    // Exit if this is a programmer initiated change.
		try
		{
			// The typed text is compared against a second entry from the ChangeDBPasswordDlg form.
			// For example, typing abc and confirming abc stores sDBPassword as abc, while
			// confirming abd restores the mask, shows the mismatch message and returns false.
			String sValue = fldPasswordSys.getText();
			// Display modal dialog to confirm the password.
			String sConfirm = (String)agDialog.showFormDialog(SmcResourceHandler.getString("smc-msg-confirm-pwd"),"ChangeDBPasswordDlg",null);
			//Exit if empty confirmation.
			if (sConfirm.equals(""))
			{
				// An empty confirmation is treated as dropping the change. The field goes back to
				// the mask and nothing is stored, so the saved password stays as it was. The flag
				// around setText keeps this reset from counting as an edit.
				m_programmerChange = true;
				fldPasswordSys.setText("0000000000"); // used to mask the real password.
				m_programmerChange = false;
				return true;
			}
			// On a mismatch the mask is restored and selected so the user retypes it. The false
			// result makes validateProperties, and therefore OK, stop.
			if (!sConfirm.equals(sValue))
			{
				// Display dialog and exit if passwords don't match.
				fldPasswordSys.requestFocus();
				m_programmerChange = true;
				fldPasswordSys.setText("0000000000");
				m_programmerChange = false;
				fldPasswordSys.selectAll();
				agDialog.showMessage(SmcResourceHandler.getString("smc-error"),SmcResourceHandler.getString("smc-msg-no-pwd-match"));
				return false;
			}
			// Put value into property hashtable, only if passwords match.
			m_databaseProps.put("sDBPassword", sValue);
			// The password enters m_databaseProps only after a matching confirmation.
			m_changed = true;
			return true;
		}
		catch (Exception e)
		{
			// Any failure, including one raised by the confirmation dialog, is shown to the user
			// and reported as a failed check.
			agDialog.displayError(e);
			return false;
		}
	}

	/**
	 * The order matters: listeners come off, parameters are read, platforms are indexed before the
	 * properties are shown (the platform labels depend on m_dbLDSKeys), and listeners go back on
	 * only after every field is filled.
	 */
	protected void formLoaded()
	{
		try
		{
			//Prevent the change of the textbox values from triggering a change.
			m_programmerChange = true;
			// Removing the listeners first keeps the setText calls below from reaching
			// smcDocListener.
			removeDocumentListener();

			// The opener must supply the Server and Database parameters with these types, or the
			// casts throw and the catch below shows the error.
			m_server = (AgiAdmServer)getParameter("Server");
			m_database = (AgiAdmDatabase)getParameter("Database");
			m_sysDatabaseName = (String)m_database.getProperty("sDBName");
			// This full table is what getSysDatabaseProperties reads from before it replaces the
			// table with an empty one.
			m_databaseProps = m_database.getProperties();

			// Display the system database name in lblSetting.
			lblSetting.setText(SmcResourceHandler.getString("sysdbpropsdlg-lbl-settings",  m_sysDatabaseName));
			//Get the Database platforms
			getDatabasePlatforms();
			// Display the database properties
			getSysDatabaseProperties();
			// Add the document listeners to the textboxes.
			addDocumentToFields();
			//Done programmer change.
			m_programmerChange = false;
		}
		catch ( Exception ex)
		{
			// Any failure during loading is only displayed; the form stays open with whatever was
			// filled in so far.
			agDialog.displayError(ex);
		}		// form loaded

	}

	/**
	 * A password field that no longer shows the mask counts as a change even when m_changed is
	 * false, so OK still validates and asks for confirmation.
	 */
	private void handle_btnOK_actionPerformed(ActionEvent evt)
	{
		// With no recorded change and the password mask untouched, the dialog closes without
		// validating or saving.
		if ( m_changed || !fldPasswordSys.getText().equals("0000000000"))
		{
			// validateProperties must run before update. Besides checking the values, it copies
			// changed spinner values into m_databaseProps and runs the password confirmation,
			// which is what puts sDBPassword into the table.
			if (!validateProperties())
				return;
			// Update the Database and server
			if (update())
				closeDialog(m_databaseProps);
		}
		else
		{
			closeDialog(m_databaseProps);
		}


	}

	//The following fires off when the Username textbox loses focus or gets an action.
	private void process_UsernameSys()
	{
		if (m_programmerChange) return;    // Exit if this is a programmer initiated change.
		String sValue = fldUsernameSys.getText();
		if ( sValue != null)
			m_databaseProps.put("sDBUser", sValue);
		// As with the other text fields, the handler marks a change whenever it runs, whether or
		// not the text differs from what was loaded.
		m_changed = true;

	}

	private void handle_btnCancel_actionPerformed(ActionEvent evt)
	{
		// Cancel saves nothing, but it returns the same table that OK would, holding whatever
		// edits were collected since load.
		closeDialog(m_databaseProps);
	}

	private void handle_sfMaxSys_valueChanged(AgoPropertyChangeEvent evt)
	{
		if (m_programmerChange) return;    // Exit if this is a programmer initiated change.
		m_changed = true;
		m_changeMaxDB = true;
	}

	//The following fires off when the JDBC URL textbox loses focus or gets an action.
	private void process_JDBCURLSys()
	{
		if (m_programmerChange) return;    // Exit if this is a programmer initiated change.
		String sValue = fldJDBCURLSys.getText();
		if ( sValue != null)
			m_databaseProps.put("sJDBCURL",sValue);
		m_changed = true;
	}

	//Method that sets database properties.
	public boolean update()
	{
		// The wait cursor is shown for the duration of the save and is ended in finally, on
		// success and on failure alike.
		try
		{
			agGeneral.beginWaitCursor();

			// Because the table was replaced at load, only the entries the user edited are passed
			// to setProperties, followed by saveChanges to submit them.
			m_database.setProperties(m_databaseProps);
			// Submit changes.
			m_database.saveChanges();
			// Clearing the flags after a successful save means a later OK with no further edits
			// closes at once, unless the password field no longer shows the mask.
			m_changed = false;
			m_changeMinDB = false;
			m_changeMaxDB = false;
			return true;
		}
		catch ( Exception e )
		{
			agDialog.displayError(e);
			// On failure the dialog stays open with the flags unchanged, so the user can correct
			// the values and press OK again.
			return false;
		}
		finally
		{
			agGeneral.endWaitCursor();
		}

	}

	//Method that gets database properties and displays them.
	public boolean getSysDatabaseProperties()
	{

		try
		{
			//Prevent the change of the textbox values from triggering a change.
			m_programmerChange = true;
			String sValue = (String)m_databaseProps.get("sDBUser");
			if ( sValue != null)
			{
				fldUsernameSys.setText(sValue);
			}
			// The real password is never shown; the field holds the fixed mask, and other methods
			// compare against that mask to detect a new password.
			fldPasswordSys.setText("0000000000");
			sValue = (String)m_databaseProps.get("sLdsKey");
			// ldsKey is the key, in the database platform hashtable, to the database platform.
			AgiAdmDatabasePlatform dbp = null;

			// Relies on getDatabasePlatforms having filled m_dbLDSKeys first. If sLdsKey is
			// absent, the null key makes Hashtable.get throw NullPointerException, which lands in
			// the catch below.
			dbp = (AgiAdmDatabasePlatform)m_dbLDSKeys.get(sValue);
			if (dbp!=null)
			{
				lblDBPlatform.setText(dbp.getName());
				lblDriverSet.setText(dbp.getDriverSet());
			}

			sValue = (String)m_databaseProps.get("sJDBCURL");
			if (sValue != null)
				fldJDBCURLSys.setText(sValue);

			sValue = (String)m_databaseProps.get("sJDBCURLattr");
			if (sValue != null)
				fldJDBCAttribSys.setText(sValue);

			sValue = (String)m_databaseProps.get("sJDBCDriver");
			lblJDBCDriver.setText(sValue);


			// The connection limits must be stored as Integer objects, or the cast throws and the
			// catch below reports it.
			Integer connections = (Integer)m_databaseProps.get("sMinConns");
			if (connections!= null)
			{
				sfMinSys.setValue(connections);
			}

			// Get Max Connections.
			connections = (Integer)m_databaseProps.get("sMAxConns");
			// The maximum is read under the key sMAxConns, spelled the same way in
			// validateProperties and in the max reset handler.
			if (connections!= null)
				sfMaxSys.setValue(connections);

			// From here on the hashtable only collects changed properties.
			m_databaseProps = new Hashtable();
			//Done programmer change.
			m_programmerChange = false;
			return true;
		}
		catch ( Exception ex)
		{
			// On failure the error is shown and false is returned before the table is replaced, so
			// m_databaseProps still holds the loaded properties.
			agDialog.displayError(ex);
			return false;
		}

	}


	/**
	 * Asks the server to reset only the minimum (the third flag set) for this database, then reads
	 * the new value back from m_database into the spinner.
	 */
	private void handle_btnDBMinReset_actionPerformed(ActionEvent evt)
	{
		try
		{
			// Only m_database is null-checked here; m_server is used as given.
			if (m_database != null)
			{
				// The spinner update after this call is not wrapped in m_programmerChange, so if
				// it raises a value event, handle_sfMinSys_valueChanged marks the minimum as
				// changed.
				m_server.resetMinMaxDatabaseConnections(false, false, true, false, m_database);
				Integer Prop = (Integer)m_database.getProperty("sMinConns");
				sfMinSys.setValue(Prop);
			}
		}
		catch ( Exception e)
		{
			agDialog.displayError(e);
		}
	}

	private void handle_btnDBMaxReset_actionPerformed(ActionEvent evt)
	{
		try
		{
			if (m_database != null)
			{
				// Same flow as the minimum reset, with the fourth flag set to select the maximum
				// and the value read back under sMAxConns.
				m_server.resetMinMaxDatabaseConnections(false, false, false, true, m_database);
				Integer Prop = (Integer)m_database.getProperty("sMAxConns");
				sfMaxSys.setValue(Prop);
			}
		}
		catch ( Exception e)
		{
			agDialog.displayError(e);
		}
	}

	/**
	 * Fills m_dbLDSKeys from the server's platform list. When two platforms share an LDS key, the
	 * later one replaces the earlier.
	 */
	public void getDatabasePlatforms()
	{

		try
		{
			// List of all database platforms.
			Enumeration databasePlatformList = m_server.getDatabasePlatformList();
			// With a null list the map stays empty, so the platform and driver set labels keep
			// their placeholder text.
			if (databasePlatformList != null)
			{
				while (databasePlatformList.hasMoreElements())
				{
					AgiAdmDatabasePlatform dbp = (AgiAdmDatabasePlatform)databasePlatformList.nextElement();
					String ldskey = dbp.getLdsKey();
					dbp.getName();
					m_dbLDSKeys.put(ldskey,dbp);

				}

			}

		}
		catch ( Exception e )
		{
			// A failure is shown but not rethrown, so formLoaded goes on and displays the
			// properties without platform labels.
			agDialog.displayError(e);
		}
	}

	// Method that validates all properties before they're written out.
	public boolean validateProperties()
	{

		String sInvalid = SmcResourceHandler.getString("smc-msg-properties-failed");
		String sNumConnInvalidError = SmcResourceHandler.getString("smc-msg-num-conn-invalid");
		String sConnMinLessMaxError  = SmcResourceHandler.getString("smc-msg-min-less-max");

		int minSys;
		int maxSys;


		// A limit is checked and copied into m_databaseProps only if the user changed it, so a
		// loaded value that is left untouched is not resent.
		if (m_changeMinDB)
		{
			minSys = sfMinSys.getValue();
			// Zero and negative counts are rejected: a minimum of 0 shows the invalid-count
			// message and returns the focus to the spinner.
			if (minSys <= 0)
			{
				agDialog.showMessage(sInvalid, sNumConnInvalidError);
				sfMinSys.requestFocus();
				sfMinSys.selectAll();
				return false;
			}
			m_databaseProps.put("sMinConns",  new Integer(sfMinSys.getValue()));
		}
		if (m_changeMaxDB)
		{
			maxSys = sfMaxSys.getValue();
			if (maxSys <= 0)
			{
				agDialog.showMessage(sInvalid, sNumConnInvalidError);
				sfMaxSys.requestFocus();
				sfMaxSys.selectAll();
				return false;
			}
			m_databaseProps.put("sMAxConns", new Integer(sfMaxSys.getValue()));
		}
		// Make sure min is less than max.
		minSys = sfMinSys.getValue();
		maxSys = sfMaxSys.getValue();
		if (minSys >= maxSys)
		{
			agDialog.showMessage(sInvalid, sConnMinLessMaxError);
			sfMinSys.requestFocus();
			sfMinSys.selectAll();
			return false;
		}
		// The mask means no new password was typed, so the properties are valid. Any other text
		// goes through the confirmation dialog in process_PasswordSys.
		if (fldPasswordSys.getText().equals("0000000000"))
		{
			return true;
		}
		else
			if (!process_PasswordSys())
				return false;
		// Limits already put into m_databaseProps stay there even when a later check fails, and
		// they are sent again on the next successful OK.
		return true;
	} //return if valid.

	protected void formActivate()
	{
        // Points the form's help at the page that SMCConstants supplies each time the form is
        // activated.
        setHelpInfo(SMCConstants.getHelpPage());
	}

	/**
	 * Empty, so the validation events registered in addBindings run no checks here; the connection
	 * limits are checked only in validateProperties.
	 */
	public void validationTest( AgoPropertyChangeEvent evt ) throws AgoValidationException 
	{
}	public void validationFailed( AgoPropertyChangeEvent evt ) throws AgoValidationException
	{
	} public void mouseClicked(MouseEvent mouseEvent) {} 	public void mouseEntered(MouseEvent mouseEvent) {} 	public void mouseExited(MouseEvent mouseEvent) {} 	public void mousePressed(MouseEvent mouseEvent) {} 	public void mouseReleased(MouseEvent mouseEvent) {} 	private void handle_lblDBPlatform_itemStateChanged(ItemEvent evt) {}	private void handle_lblDriverSet_itemStateChanged(ItemEvent evt) {} }
