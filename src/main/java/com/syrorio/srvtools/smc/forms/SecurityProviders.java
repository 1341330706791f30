/*
 * Shows and edits which security providers are enabled for one server or for a cluster, and lists
 * the LDAP and NIS+ servers configured for each. load stores the target and the parent form, and
 * refresh reads the whole property table. displayServerProperties then sets each checkbox from an
 * inverted "Ignore...Security" flag and builds the tree from '|' separated server lists. Checkbox
 * clicks collect pending entries in m_updateProps, which update writes back through
 * setServerProperties. Adding, editing and deleting provider servers instead goes through a dialog
 * or rewrites the list property and saves it at once, then reloads the affected tree branch from
 * the server.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.event.AgiViewListener;
import com.syrorio.rt.event.AgoEvent;
import com.syrorio.rt.event.AgoPropertyChangeEvent;
import com.syrorio.rt.form.AgcIntegerSpinnerField;
import com.syrorio.rt.form.AgcTreeControl;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.form.AgoTreeControlNode;
import com.syrorio.rt.util.AgoSecurityException;
import com.syrorio.rt.util.AgoUnrecoverableSystemException;
import com.syrorio.rt.util.AgoValidationException;
import com.syrorio.rts.adminapi.AgiAdmCluster;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.srvtools.smc.util.Debug;
import com.syrorio.srvtools.smc.util.FormManager;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * SecurityProviders
 *
 * It implements the SMC Configure Server Security
 **/


public class SecurityProviders extends AgfForm
	implements AgiViewListener, ActionListener, FormManager
{
	// SMC Gui Components
	public JButton btnUpdate, btnAdd, btnEdit, btnDelete;
	/**
	 * Each checkbox shows the inverse of one "com.syrorio.srv.Ignore...Security" property: checked
	 * means the Ignore flag is false.
	 */
	public JCheckBox chkNT, chkLDAP, chkNIS, chkCertificate, chkSilverSecurity;

	public JLabel lblConfigureServer, lblEnableSecurityProviders;
	public JPanel rectSeparator;
	public AgcTreeControl tcSecurityProviders;

	public AgcIntegerSpinnerField sfTimeout;

	/* member variables */
	static final String THIS = "SecurityProviders";
	static final boolean TRACE_ON = false;
	static final boolean DEBUG_ON = false;

	/**
	 * Target of every read and write when m_cluster is null; its name also appears in the
	 * access-denied message when a cluster is loaded.
	 */
	private AgiAdmServer m_server;
	/**
	 * Table read by getServerProperties; it stays null if the first read fails, and refresh then
	 * skips the display.
	 */
	private Hashtable m_serverProps;
	/**
	 * Set only when load receives an AgiAdmCluster; when non-null, all reads and writes go to the
	 * cluster instead of m_server.
	 */
	private AgiAdmCluster m_cluster;
	/**
	 * Pending checkbox changes keyed by property name. It is replaced by an empty table on each
	 * successful read, so a refresh discards edits that were not saved. update does not clear it,
	 * so a later update sends the earlier entries again.
	 */
	private Hashtable m_updateProps;
	/**
	 * Receives the status texts shown during reads and updates.
	 */
	private Main m_parentForm;
	/**
	 * Header nodes created by getSecurityProviders, whose user data is the list property key.
	 * reloadNode and removeServer dereference them, so the tree must have been built first.
	 */
	private AgoTreeControlNode m_LDAPnode;
	/**
	 * NIS+ counterpart of m_LDAPnode; reloadNode and removeServer use it for every key that is not
	 * the LDAP key.
	 */
	private AgoTreeControlNode m_NISnode;

	/**
	 * Tracks whether any changes have been made that still need to be
	 * saved to the server.
	 */
	boolean m_changed;
	/**
	 * Starts true, so the process handlers ignore checkbox events until the first display has
	 * finished; displayServerProperties raises it while it writes checkbox states and lowers it
	 * afterwards.
	 */
	boolean m_programmerChange = true;

	public SecurityProviders()
	{
	}

	/**
	 * Form initialization
	 */
	public void init() throws Exception
	{
		setTransparent(false);
		setBackground(SMCConstants.FORM_COLOR);
		setBackgroundImageMode(3);

//{{INIT_CONTROLS
		setName("SecurityProviders");
		// Design-time bounds only; doLayout recomputes the Update button, tree, side buttons and
		// separator from the real size.
		setBounds(10,10,550,420);
		btnDelete = new JButton();
		btnDelete.setName("btnDelete");
		btnDelete.setBounds(355,179,68,20);
		// Edit and Delete start disabled; the tree selection handler enables them only when a
		// server node below a header is selected.
		btnDelete.setEnabled(false);
		btnDelete.setContentAreaFilled(true);
		btnDelete.setBorderPainted(true);
		btnDelete.setMargin(new Insets(0,0,0,0));
		btnDelete.setHorizontalAlignment(SwingConstants.CENTER);
		btnDelete.setVerticalAlignment(SwingConstants.CENTER);
		btnDelete.setHorizontalTextPosition(SwingConstants.LEFT);
		btnDelete.setVerticalTextPosition(SwingConstants.CENTER);
		btnDelete.setText(SmcResourceHandler.getString("smc-delete"));
		btnDelete.setFont(SMCConstants.BUTTON_FONT);
		btnDelete.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
		btnDelete.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
		btnEdit = new JButton();
		btnEdit.setName("btnEdit");
		btnEdit.setBounds(355,153,68,20);
		btnEdit.setEnabled(false);
		btnEdit.setContentAreaFilled(true);
		btnEdit.setBorderPainted(true);
		btnEdit.setMargin(new Insets(0,0,0,0));
		btnEdit.setHorizontalAlignment(SwingConstants.CENTER);
		btnEdit.setVerticalAlignment(SwingConstants.CENTER);
		btnEdit.setHorizontalTextPosition(SwingConstants.LEFT);
		btnEdit.setVerticalTextPosition(SwingConstants.CENTER);
		btnEdit.setText(SmcResourceHandler.getString("smc-edit..."));
		btnEdit.setFont(SMCConstants.BUTTON_FONT);
		btnEdit.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
		btnEdit.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
		btnAdd = new JButton();
		btnAdd.setName("btnAdd");
		btnAdd.setBounds(355,127,68,20);
		btnAdd.setContentAreaFilled(true);
		btnAdd.setBorderPainted(true);
		btnAdd.setMargin(new Insets(0,0,0,0));
		btnAdd.setHorizontalAlignment(SwingConstants.CENTER);
		btnAdd.setVerticalAlignment(SwingConstants.CENTER);
		btnAdd.setHorizontalTextPosition(SwingConstants.LEFT);
		btnAdd.setVerticalTextPosition(SwingConstants.CENTER);
		btnAdd.setText(SmcResourceHandler.getString("smc-add..."));
		btnAdd.setFont(SMCConstants.BUTTON_FONT);
		btnAdd.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
		btnAdd.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
		btnUpdate = new JButton(SmcResourceHandler.getString("smc-update"));
		btnUpdate.setName("btnUpdate");
		// This y lies below the 420 form height; doLayout moves the button to the bottom-right
		// corner.
		btnUpdate.setBounds(470,425,120,20);
		btnUpdate.setContentAreaFilled(false);
		btnUpdate.setBorderPainted(false);
		btnUpdate.setMargin(new Insets(1,1,1,1));
		btnUpdate.setHorizontalAlignment(SwingConstants.CENTER);
		btnUpdate.setVerticalAlignment(SwingConstants.CENTER);
		btnUpdate.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnUpdate.setVerticalTextPosition(SwingConstants.CENTER);
		btnUpdate.setFont(SMCConstants.UPDATE_BUTTON_FONT);
		btnUpdate.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
		btnUpdate.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
		lblConfigureServer = new JLabel();
		lblConfigureServer.setName("lblConfigureServer");
		lblConfigureServer.setBounds(10,107,500,17);
		lblConfigureServer.setText(SmcResourceHandler.getString("security-providers-lbl-configure"));
		lblConfigureServer.setOpaque(false);
		lblConfigureServer.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblConfigureServer.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblConfigureServer.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblEnableSecurityProviders = new JLabel();
		lblEnableSecurityProviders.setName("lblEnableSecurityProviders");
		lblEnableSecurityProviders.setBounds(10,7,181,17);
		lblEnableSecurityProviders.setText(SmcResourceHandler.getString("security-providers-lbl-enable"));
		lblEnableSecurityProviders.setOpaque(false);
		lblEnableSecurityProviders.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblEnableSecurityProviders.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblEnableSecurityProviders.setFont(SMCConstants.LABEL_HEADER_FONT);
		rectSeparator = new JPanel();
		rectSeparator.setName("rectSeparator");
		rectSeparator.setBounds(5,92,366,2);
		rectSeparator.setFont(SMCConstants.RECTANGLE_FONT);
		rectSeparator.setForeground(SMCConstants.RECTANGLE_COLOR);
		rectSeparator.setBackground(SMCConstants.RECTANGLE_BACKGROUND_COLOR);
		rectSeparator.setBorder(SMCConstants.RECTANGLE_BORDER);
		tcSecurityProviders = new AgcTreeControl();
		tcSecurityProviders.setName("tcSecurityProviders");
		tcSecurityProviders.setBounds(10,127,305,230);
		tcSecurityProviders.setFont(SMCConstants.TREE_CONTROL_FONT);
		chkCertificate = new JCheckBox();
		chkCertificate.setName("chkCertificate");
		chkCertificate.setBounds(10,52,95,15);
		chkCertificate.setText("Certificate");
		chkCertificate.setFont(SMCConstants.CHECKBOX_FONT);
		chkCertificate.setForeground(SMCConstants.CHECKBOX_TEXT_COLOR);
		chkCertificate.setBackground(SMCConstants.CHECKBOX_BACKGROUND_COLOR);
		chkCertificate.setBorderPainted(false);
		chkCertificate.setOpaque(false);
		chkNIS = new JCheckBox();
		chkNIS.setName("chkNIS");
		chkNIS.setBounds(138,52,72,15);
		chkNIS.setText("NIS+");
		chkNIS.setFont(SMCConstants.CHECKBOX_FONT);
		chkNIS.setForeground(SMCConstants.CHECKBOX_TEXT_COLOR);
		chkNIS.setBackground(SMCConstants.CHECKBOX_BACKGROUND_COLOR);
		chkNIS.setBorderPainted(false);
		chkNIS.setOpaque(false);
		chkLDAP = new JCheckBox();
		chkLDAP.setName("chkLDAP");
		chkLDAP.setBounds(138,30,72,15);
		chkLDAP.setText("LDAP");
		chkLDAP.setFont(SMCConstants.CHECKBOX_FONT);
		chkLDAP.setForeground(SMCConstants.CHECKBOX_TEXT_COLOR);
		chkLDAP.setBackground(SMCConstants.CHECKBOX_BACKGROUND_COLOR);
		chkLDAP.setBorderPainted(false);
		chkLDAP.setOpaque(false);
		chkNT = new JCheckBox();
		chkNT.setName("chkNT");
		chkNT.setBounds(220,30,65,15);
		chkNT.setText("NT");
		chkNT.setFont(SMCConstants.CHECKBOX_FONT);
		chkNT.setForeground(SMCConstants.CHECKBOX_TEXT_COLOR);
		chkNT.setBackground(SMCConstants.CHECKBOX_BACKGROUND_COLOR);
		chkNT.setBorderPainted(false);
		chkNT.setOpaque(false);
		chkSilverSecurity = new JCheckBox();
		chkSilverSecurity.setName("chkSilverSecurity");
		chkSilverSecurity.setBounds(10,30,110,15);
		chkSilverSecurity.setText("Silver Security");
		chkSilverSecurity.setFont(SMCConstants.CHECKBOX_FONT);
		chkSilverSecurity.setForeground(SMCConstants.CHECKBOX_TEXT_COLOR);
		chkSilverSecurity.setBackground(SMCConstants.CHECKBOX_BACKGROUND_COLOR);
		chkSilverSecurity.setBorderPainted(false);
		chkSilverSecurity.setOpaque(false);
//}}

		addControls();
		
		// Define Tab Order
		java.awt.Component tabOrder[] =
		{ chkSilverSecurity, chkNT, chkLDAP, chkNIS, 
		  chkCertificate, tcSecurityProviders, 
		  btnUpdate, btnAdd, btnEdit, btnDelete
		};
		// Focus order runs from the provider checkboxes through the tree to the buttons.
		setUserDefinedTabOrder(tabOrder);
		
	}
	
	/**
	 * Adds each control and registers this form as the action listener of every button and
	 * checkbox and as the view listener of the tree, so all events arrive in actionPerformed or
	 * viewSelectionChange.
	 */
	protected void addAllFormControls()
	{
//{{INIT_CONTROLS
		add(btnDelete);
		btnDelete.addActionListener(this);		
		add(btnEdit);
		btnEdit.addActionListener(this);
		add(btnAdd);
		btnAdd.addActionListener(this);
		add(btnUpdate);
		btnUpdate.addActionListener(this);
		add(lblConfigureServer);
		add(lblEnableSecurityProviders);
		add(rectSeparator);
		add(tcSecurityProviders);
		tcSecurityProviders.addAgiViewListener(this);
		add(chkCertificate);
		chkCertificate.addActionListener(this);
		add(chkNIS);
		chkNIS.addActionListener(this);
		add(chkLDAP);
		chkLDAP.addActionListener(this);
		add(chkNT);
		chkNT.addActionListener(this);
		add(chkSilverSecurity);
		chkSilverSecurity.addActionListener(this);
//}}
	}

	/**
	 * Prints the given string to the debug output, prefixed with the form name.
	 * @param s - String to be traced
	 */
	private void dp(String s)
	{
		// Goes to the shared debug output, so lines from several forms can be told apart by the
		// prefix.
		Debug.println(THIS + " --- " + s);
	}

	/**
	 * Called from the framework's parent to perform an update.
	 * Sets the server's properties based on changes that have been made.
	 * @return boolean - indicates whether the update was successful or not
	 */
	public boolean update()
	{
		// The status moves to "updating", then to "failed" or "successful", depending on
		// setServerProperties.
		m_parentForm.setStatus(SmcResourceHandler.getString("smc-updating-server"));

		if (!setServerProperties()){
			m_parentForm.setStatus(SmcResourceHandler.getString("smc-update-failed"));
			return false;
		}

		m_parentForm.setStatus(SmcResourceHandler.getString("smc-update-successful"));
		// Cleared only on success, so after a failed write hasDataChanged still reports the
		// pending edits.
		m_changed = false;

		return true;
	}

	public void close()
	{
	}

	/**
	 * Determine if data has been changed and therefore requires saving
	 * to the server.
	 * @return boolean - true if data requires saving
	 */
	public boolean hasDataChanged()
	{
		return m_changed;
	}


	/**
	 * Loads the form.
	 * @param args Object[] - they are set as follows:<BR>
	 *   <li>[0] = AgiAdmCluster, or another object when editing a single server<BR>
	 *   <li>[1] = Parent form<BR>
	 *   <li>[2] = AgiAdmServer<BR>
	 */
	public void load( Object[] args )
	{
		// Only the type of args[0] is checked; any other object leaves m_cluster unchanged (null
		// on first load), and the form then works on the server in args[2]. args must hold at
		// least three entries.
		Object objServer = args[ 0 ];
		if (objServer instanceof AgiAdmCluster)
			m_cluster = (AgiAdmCluster) objServer;

		// Both casts throw ClassCastException if the caller passes other types.
		m_server = (AgiAdmServer) args[ 2 ];

		m_parentForm = (Main) args[ 1 ];

		//get the initial properties from the server
		refresh();

		// Reset after refresh so that loading the values is not counted as a user edit.
		m_changed = false;
	}


	/**
	 * Refreshes the form by reading and displaying the properties again.
	 * This is called after load.
	 */
	public void refresh(){
		// If the read fails, m_serverProps keeps its earlier value, so a failed second refresh
		// still redisplays the old table.
		getServerProperties();
		if (m_serverProps != null)
			displayServerProperties();
	}

	/**
	 * Lays the form out from its current size. Worked example at 550x420 with the tree at (10,127)
	 * and 68-wide side buttons: Update moves to (550-120-5, 400) = (425,400); the tree becomes
	 * 550-(68+100) = 382 wide and 420-(127+10) = 283 high; the side buttons move to x = 60+382 =
	 * 442, which leaves 40 pixels right of them; the separator becomes 550-10 = 540 wide.
	 */
	public void doLayout()
	{
		// get the panel size
		java.awt.Dimension s = getSize();

		//move the Update button
		btnUpdate.setLocation(s.width - btnUpdate.getSize().width - 5, s.height - 20);

		// resize tree control
		tcSecurityProviders.setSize(s.width - (btnAdd.getSize().width + tcSecurityProviders.getLocation().x * 10) , s.height - (tcSecurityProviders.getLocation().y + tcSecurityProviders.getLocation().x));

		//set buttons-x appropriate to the tree control panel
		int x = tcSecurityProviders.getLocation().x * 6 + tcSecurityProviders.getSize().width;
		btnAdd.setLocation(x, btnAdd.getLocation().y);
		btnDelete.setLocation(x, btnDelete.getLocation().y);
		btnEdit.setLocation(x, btnEdit.getLocation().y);

		//resize separator
		rectSeparator.setSize(s.width - (rectSeparator.getLocation().x * 2) , rectSeparator.getSize().height );
	}



	/**
	 * Form framework hook; nothing to do here.
	 */
	protected void formLoaded()
	{
	}

	/**
	 * Reads the whole property table from the cluster when one is loaded, otherwise from the
	 * server, and starts an empty table of pending changes.
	 */
	public void getServerProperties() 
	{
		try {
			if (m_cluster != null)
				m_serverProps = m_cluster.getProperties();
			else
				m_serverProps = m_server.getProperties();
			m_updateProps = new Hashtable();
		}
		catch(AgoSecurityException e) {
			// the user may not have access rights to these
			// properties.  So disable the form.
			agDialog.showMessage(
				SmcResourceHandler.getString("smc-restriction"),
				SmcResourceHandler.getString("smc-msg-security-exception", m_server.getName())
			);
			// On a security failure the table is left as it was, and the checkboxes and buttons
			// are disabled; the tree itself stays enabled.
			enableForm(false);
		}
		catch(AgoUnrecoverableSystemException ex) {
			// treated like a missing access right
			agDialog.showMessage(
				SmcResourceHandler.getString("smc-restriction"),
				SmcResourceHandler.getString("smc-msg-security-exception", m_server.getName())
			);
			// Handled exactly like the security failure: same message, and the form is disabled.
			enableForm(false);
		}
	}

	/**
	 * Always true, so setServerProperties never stops at this check.
	 */
	public boolean validateProperties()
	{
		return true;
	}

	/**
	 * Called from the method update.
	 * Sets the cluster's or server's properties based on changes that have been made.
	 * @return boolean - indicates whether the update was successful or not
	 */
	public boolean setServerProperties()
	{
		// Writes every pending entry and then saves. A security or unrecoverable failure in either
		// step is shown and yields false; other runtime exceptions propagate to update.
		try {

			if (!validateProperties())
				return false;

			if (m_cluster != null) {
				// setProperties must come before saveChanges, otherwise the save would not include
				// the pending entries.
				m_cluster.setProperties(m_updateProps);
				m_cluster.saveChanges();
			} else {
				m_server.setProperties(m_updateProps);
				m_server.saveChanges();
			}
		}
		catch( AgoSecurityException e ) {
			agDialog.displayError(e);
			return false;
		}
		catch(AgoUnrecoverableSystemException ex) {
			agDialog.displayError(ex);
			return false;
		}
		return true;
	}

	/**
	 * Adds one child under item for each '|' separated name, passing key as the node's user data,
	 * which the handlers later read through getUserData. Null or "" adds nothing. Example: "a||b|"
	 * adds "a", an empty-named node, and "b"; the trailing separator leaves "" and ends the loop
	 * without adding a node.
	 */
	public void parseServers(String values, AgoTreeControlNode item, String key) {

		int j;

		if (values == null || values.equals(""))
			return;

		// values is a '|' separated list of server names
		while(values.length() > 0){
			j = values.indexOf("|");
			if (j != -1 ){
				tcSecurityProviders.add(item, 1, values.substring(0,j), key, null);
				// Drops the name and its separator and scans the rest.
				values = values.substring(j+1,values.length());
			}
			else{
				tcSecurityProviders.add(item, 1, values, key, null);
				values = "";
			}
		}
	}

	/**
	 * Rebuilds the tree from m_serverProps. Both headers are always created, but children are
	 * added only for providers whose checkbox is currently checked. In the shown code this runs
	 * only from displayServerProperties, so later checkbox clicks do not rebuild the tree.
	 */
	public void getSecurityProviders(){

		String res;

		m_parentForm.setStatus(SmcResourceHandler.getString("security-providers-lbl-getting"));

		// clear the tree view control
		tcSecurityProviders.removeAll();

		// add headers
		m_LDAPnode = tcSecurityProviders.add(null, 2, "LDAP", "com.syrorio.srv.LDAPServers", SmcResourceHandler.getImage("smc-securityprovider-ldap"));
		// The header's user data is the property key that reloadNode, removeServer and the dialogs
		// use to tell the two lists apart.
		m_NISnode = tcSecurityProviders.add(null, 2, "NIS+", "com.syrorio.srv.NisPlusServers", SmcResourceHandler.getImage("smc-securityprovider-nis"));

		//Read the items of the session properties
		if (chkLDAP.isSelected()){
			// The value must be a String or absent; parseServers handles null.
			res = (String) m_serverProps.get("com.syrorio.srv.LDAPServers");
			parseServers(res, m_LDAPnode, "com.syrorio.srv.LDAPServers");
		}

		if (chkNIS.isSelected()){
			res = (String) m_serverProps.get("com.syrorio.srv.NisPlusServers");
			parseServers(res, m_NISnode, "com.syrorio.srv.NisPlusServers");
		}

		// Clears the "getting providers" status set at the start.
		m_parentForm.setStatus("");
	}

	/**
	 * Refresh and display the properties.
	 */
	public void displayServerProperties()
	{
		// Raised so that the process handlers record nothing while checkboxes are set from the
		// server.
		m_programmerChange = true;
		// A true Ignore flag becomes an unchecked box. A missing key leaves the checkbox as it
		// was, and a value that is not a Boolean throws ClassCastException.
		if (m_serverProps.containsKey("com.syrorio.srv.IgnoreSilverSecurity"))
			if (m_cluster != null)
				chkSilverSecurity.setSelected(!((Boolean)m_serverProps.get("com.syrorio.srv.IgnoreSilverSecurity")).booleanValue());
			else
				chkSilverSecurity.setSelected(!((Boolean)m_serverProps.get("com.syrorio.srv.IgnoreSilverSecurity")).booleanValue());
		if (m_serverProps.containsKey("com.syrorio.srv.IgnoreNTSecurity"))
			if (m_cluster != null)
				chkNT.setSelected(!((Boolean)m_serverProps.get("com.syrorio.srv.IgnoreNTSecurity")).booleanValue());
			else
				chkNT.setSelected(!((Boolean)m_serverProps.get("com.syrorio.srv.IgnoreNTSecurity")).booleanValue());
		if (m_serverProps.containsKey("com.syrorio.srv.IgnoreCertificateSecurity"))
			if (m_cluster != null)
				chkCertificate.setSelected(!((Boolean)m_serverProps.get("com.syrorio.srv.IgnoreCertificateSecurity")).booleanValue());
			else
				chkCertificate.setSelected(!((Boolean)m_serverProps.get("com.syrorio.srv.IgnoreCertificateSecurity")).booleanValue());
		if (m_serverProps.containsKey("com.syrorio.srv.IgnoreLDAPSecurity"))
			if (m_cluster != null)
				chkLDAP.setSelected(!((Boolean)m_serverProps.get("com.syrorio.srv.IgnoreLDAPSecurity")).booleanValue());
			else
				chkLDAP.setSelected(!((Boolean)m_serverProps.get("com.syrorio.srv.IgnoreLDAPSecurity")).booleanValue());
		if (m_serverProps.containsKey("com.syrorio.srv.IgnoreNisPlusSecurity"))
			if (m_cluster != null)
				chkNIS.setSelected(!((Boolean)m_serverProps.get("com.syrorio.srv.IgnoreNisPlusSecurity")).booleanValue());
			else
				chkNIS.setSelected(!((Boolean)m_serverProps.get("com.syrorio.srv.IgnoreNisPlusSecurity")).booleanValue());

		// Runs after the checkboxes are set because getSecurityProviders reads chkLDAP and chkNIS
		// to decide which lists to show.
		getSecurityProviders();
		m_programmerChange = false;
	}


//{{OBJECT_HANDLERS
	private void handle_btnUpdate_actionPerformed(java.awt.event.ActionEvent actionEvent)
	{
		update();
	}

	public void actionPerformed(java.awt.event.ActionEvent actionEvent)
	{
		// Routes events by source identity; sources not recognized here go to AgfForm.
		Object object = actionEvent.getSource();

		if(object == btnAdd)
			handle_btnAdd_actionPerformed(actionEvent);
		else if(object == btnUpdate)
			handle_btnUpdate_actionPerformed(actionEvent);
		else if(object == btnEdit)
			handle_btnEdit_actionPerformed(actionEvent);
		else if(object == btnDelete)
			handle_btnDelete_actionPerformed(actionEvent);
		else if(object == chkNIS)
			processNIS();
		else if(object == chkNT)
			processNT();
		else if(object == chkLDAP)
			processLDAP();
		else if(object == chkSilverSecurity)
			processSilverSecurity();
		else if(object == chkCertificate)
			processCertificate();
		else
			super.actionPerformed(actionEvent);
	}

	/**
	 * Records the inverted checkbox state as the Ignore flag, for example checking the box stores
	 * IgnoreSilverSecurity=false. Toggling again overwrites the entry, but m_changed stays true
	 * even when the value matches the server again.
	 */
	private void processSilverSecurity()
	{
		if (m_programmerChange)
			return;
		else{
			m_updateProps.put("com.syrorio.srv.IgnoreSilverSecurity", new Boolean(!chkSilverSecurity.isSelected()));
			m_changed = true;
		}
	}

	/**
	 * Same pattern as processSilverSecurity for the certificate flag.
	 */
	private void processCertificate()
	{
		if (m_programmerChange)
			return;
		else{
			m_updateProps.put("com.syrorio.srv.IgnoreCertificateSecurity", new Boolean(!chkCertificate.isSelected()));
			m_changed = true;
		}
	}

	/**
	 * Records the LDAP Ignore flag only; the tree's LDAP children are not added or removed here.
	 */
	private void processLDAP()
	{
		if (m_programmerChange)
			return;
		else{
			m_updateProps.put("com.syrorio.srv.IgnoreLDAPSecurity", new Boolean(!chkLDAP.isSelected()));
			m_changed = true;
		}
	}

	/**
	 * Records the NIS+ Ignore flag; the tree is not rebuilt.
	 */
	private void processNIS()
	{
		if (m_programmerChange)
			return;
		else{
			m_updateProps.put("com.syrorio.srv.IgnoreNisPlusSecurity", new Boolean(!chkNIS.isSelected()));
			m_changed = true;
		}
	}

	/**
	 * Same pattern for the NT flag, which has no tree branch.
	 */
	private void processNT()
	{
		if (m_programmerChange)
			return;
		else{
			m_updateProps.put("com.syrorio.srv.IgnoreNTSecurity", new Boolean(!chkNT.isSelected()));
			m_changed = true;
		}
	}

	/**
	 * Covers the checkboxes and buttons but not the tree or labels.
	 */
	public void enableForm(boolean b)
	{
		chkCertificate.setEnabled(b);
		chkLDAP.setEnabled(b);
		chkNIS.setEnabled(b);
		chkNT.setEnabled(b);
		chkSilverSecurity.setEnabled(b);
		btnUpdate.setEnabled(b);
		btnAdd.setEnabled(b);
		btnDelete.setEnabled(b);
		btnEdit.setEnabled(b);
	}

	/**
	 * Reloads one branch by reading a single list property fresh from the cluster or server. Any
	 * key other than the LDAP key is treated as the NIS+ list, and m_serverProps is not updated.
	 * Errors, including a null key, are shown in a dialog.
	 */
	public void reloadNode(String s)
	{
		try {

			String res;

			// Disabled first because the selected server node may be among those removed below.
			btnDelete.setEnabled(false);
			btnEdit.setEnabled(false);

			if (s.equals("com.syrorio.srv.LDAPServers")){

				if (m_cluster != null)
					res = (String)m_cluster.getProperty(s);
				else
					res = (String)m_server.getProperty(s);

				// Collapse, clear, refill and select the header, so the selection ends on a node
				// that still exists.
				tcSecurityProviders.collapseNode(m_LDAPnode);
				removeChildren(m_LDAPnode);
				parseServers(res,m_LDAPnode, s);
				tcSecurityProviders.setSelectedNode(m_LDAPnode);
			}
			else{
				
				if (m_cluster != null)
					res = (String)m_cluster.getProperty(s);
				else
					res = (String)m_server.getProperty(s);

				tcSecurityProviders.collapseNode(m_NISnode);
				removeChildren(m_NISnode);
				parseServers(res,m_NISnode, s);
				tcSecurityProviders.setSelectedNode(m_NISnode);
			}
		}
		catch( Exception e ){
			agDialog.displayError(e);
		}
	}
	
	/**
	 * Removes all children of nd by repeatedly removing the first child and recursing until
	 * getChildNode returns null; recursion depth equals the number of children, and it ends only
	 * if remove detaches the child from nd.
	 */
	public void removeChildren (AgoTreeControlNode nd)
	{ 
		AgoTreeControlNode ndChild = null;

		ndChild = nd.getChildNode();
      
		if(ndChild != null){
			tcSecurityProviders.remove(ndChild);
			removeChildren(nd);
		}
	}

	/**
	 * Enables Edit and Delete from the selected node. A server node (its parent carries a list
	 * key) enables Delete, and also Edit only under LDAP; a header has no parent, so both stay
	 * disabled.
	 */
	private void handle_tcSecurityProviders_viewSelectionChange(AgoEvent agoEvent)
	{
		AgoTreeControlNode node;
		AgoTreeControlNode ndParent;
		boolean Result = false;
		String type = null;

		// get the current node
		node = tcSecurityProviders.getSelectedNode();

		if (node == null)
			return;

		ndParent = node.getParentNode();

		if (ndParent != null)
			type = (String)ndParent.getUserData();

		if(type != null){
			Result = true;
			if (type.equals("com.syrorio.srv.LDAPServers"))
				btnEdit.setEnabled(Result);
			else
				btnEdit.setEnabled(false);

			btnDelete.setEnabled(Result);
		}
		else{
			btnEdit.setEnabled(false);
			btnDelete.setEnabled(false);
		}
	}

	/**
	 * Only selection changes from the tree are handled; other view events land in the empty
	 * methods below.
	 */
	public void viewSelectionChange(AgoEvent agoEvent)
	{
		Object object = agoEvent.getSource();

		if(object == tcSecurityProviders)
			handle_tcSecurityProviders_viewSelectionChange(agoEvent);
	}

	/**
	 * Opens the provider dialog in add mode with the target object and a list key taken from the
	 * selected node (a header or server node, both carry the key), defaulting to LDAP when nothing
	 * is selected. A non-null result is the key of the list to reload; null means nothing to
	 * reload.
	 */
	private void handle_btnAdd_actionPerformed(ActionEvent actionEvent)
	{
		try{

			Hashtable table = new Hashtable();

			if (m_cluster !=null)
				table.put("Server", m_cluster);
			else
				table.put("Server", m_server);

			table.put("Mode", "A");

			AgoTreeControlNode ndSelected = tcSecurityProviders.getSelectedNode();

			if (ndSelected != null)
				table.put("Type", (String)ndSelected.getUserData());
			else if (m_cluster !=null)
				table.put("Type", "com.syrorio.srv.LDAPServers");
			else 
				table.put("Type", "com.syrorio.srv.LDAPServers");

			// The dialog is opened by form name and receives its inputs through this table.
			String type = (String)agDialog.showFormDialog(SmcResourceHandler.getString("security-providers-msg-add"), "AddProviderDlg", table);

			if( type == null )
				return;
			
			reloadNode(type);
		}
		catch( Exception e ){
			agDialog.displayError(e);
		}
	}

	/**
	 * Opens the same dialog in edit mode with the selected server's name and list key. It relies
	 * on a node being selected, which the selection handler ensures before enabling Edit.
	 */
	private void handle_btnEdit_actionPerformed(ActionEvent actionEvent)
	{
		try{

			Hashtable table = new Hashtable();

			if (m_cluster !=null)
				table.put("Server", m_cluster);
			else
				table.put("Server", m_server);

			table.put("Mode", "E");

			AgoTreeControlNode nd = tcSecurityProviders.getSelectedNode();
			table.put("ServerName", nd.getText());
			table.put("Type", (String)nd.getUserData());

			String type = (String)agDialog.showFormDialog(SmcResourceHandler.getString("security-providers-msg-edit") , "AddProviderDlg", table);

			if( type == null )
				return;
			
			reloadNode(type);
		}
		catch( Exception e ){
			agDialog.displayError(e);
		}
	}

	/**
	 * Asks for confirmation, then rebuilds the list without every child whose text equals the
	 * selected node's text, and saves it at once, apart from update and m_changed. Example:
	 * children a, b, c with b selected give "a|c". If the list held b twice, both are dropped from
	 * the property but only the selected node leaves the tree. Errors are shown and give false.
	 */
	public boolean removeServer(String Type)
	{
		try {

			String res;
			AgoTreeControlNode ndSelected;
			
			// get the selected node
			ndSelected = tcSecurityProviders.getSelectedNode();

			// Declining returns before anything is written.
			if (!agDialog.showMessageYesNo(SmcResourceHandler.getString("smc-confirm-delete"), SmcResourceHandler.getString("security-providers-msg-confirm-del", ndSelected.getText()))){
				return false;
			}
			
			res = "";

			AgoTreeControlNode ndChild;
			
			if (Type.equals("com.syrorio.srv.LDAPServers"))
				ndChild = m_LDAPnode.getChildNode();
			else
				ndChild = m_NISnode.getChildNode();

			// rebuild the '|' separated list without the selected server
			while(ndChild != null){
				// Matching is by display text, so equal names are dropped together.
				if (!ndSelected.getText().equals(ndChild.getText())){
					if (res.length()> 0)
						res += "|";

					res += ndChild.getText();
				}

				ndChild = ndChild.getNextNode();
			}

			// setProperty and saveChanges write the list right away; the pending checkbox entries
			// are not sent here.
			if (m_cluster !=null){
				m_cluster.setProperty(Type, res);
				m_cluster.saveChanges();	
			}
			else{
				m_server.setProperty(Type, res);
				m_server.saveChanges();
			}
			
			// Removed only after the save succeeds, so on an exception the tree still matches the
			// server.
			tcSecurityProviders.remove(ndSelected);
			
			// Selecting the header leaves no server node selected, so Edit and Delete are disabled
			// to match.
			if (Type.equals("com.syrorio.srv.LDAPServers"))
				tcSecurityProviders.setSelectedNode(m_LDAPnode);
			else
				tcSecurityProviders.setSelectedNode(m_NISnode);

			btnEdit.setEnabled(false);
			btnDelete.setEnabled(false);

			return true;
		}
		catch( Exception e ){
			agDialog.displayError(e);
			return false;
		}
	}

	/**
	 * Reads the list key from the selected node's user data; any key other than LDAP is passed on
	 * as the NIS+ key. Both the cluster and single-server branches make the same call.
	 */
	private void handle_btnDelete_actionPerformed(ActionEvent actionEvent)
	{
		AgoTreeControlNode nd = tcSecurityProviders.getSelectedNode();
		String Type = (String)nd.getUserData();
		
		if (m_cluster !=null){
			
			if (Type.equals("com.syrorio.srv.LDAPServers"))
				removeServer("com.syrorio.srv.LDAPServers");
			else
				removeServer("com.syrorio.srv.NisPlusServers");
			
		}
		else{
			if(Type.equals("com.syrorio.srv.LDAPServers"))
				removeServer("com.syrorio.srv.LDAPServers");
			else
				removeServer("com.syrorio.srv.NisPlusServers");
		}
	}

//}} End handlers

	/**
	 * Invoked when the form is activated; sets the help page.
	 */
	protected void formActivate()
	{
		// Refreshes the help page each time the form becomes active.
		setHelpInfo(SMCConstants.getHelpPage());
	}

	/**
	 * Validation hook; nothing to validate.
	 */
	public void validationTest(AgoPropertyChangeEvent event)
		throws AgoValidationException
	{
	}

	/**
	 * A validation failure has occurred.
	 */
	public void validationFailed(AgoPropertyChangeEvent agoPropertyEvent)
		throws AgoValidationException
	{
	}

	/**
	 * The remaining tree view events need no handling here; these empty methods satisfy
	 * AgiViewListener.
	 */
	public void viewDoubleClick(AgoEvent agoEvent)
	{
	}

	public void viewRowExpand(AgoEvent agoEvent)
	{
	}

	public void viewRowCollapse(AgoEvent agoEvent)
	{
	}

	public void viewColumnResize(AgoEvent agoEvent)
	{
	}

	public void viewHeaderRowClick(AgoEvent agoEvent)
	{
	}
}
