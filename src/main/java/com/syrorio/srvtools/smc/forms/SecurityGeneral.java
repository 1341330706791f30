/*
 * Lets a user view and edit the security settings of a single server or a whole cluster through a
 * Swing form. load picks the target and calls refresh. refresh reads the target's property table,
 * copies the values into the controls through displayServerProperties and clears the change flags.
 * Control handlers then record each user edit as a key and value in m_updateProps and raise
 * m_changed or m_restartNeeded, while document listeners track typing in the two text fields.
 * Pressing Update runs update, which validates, sends m_updateProps with setProperties, commits
 * with saveChanges and resets the flags. m_programmerChange must be true whenever code rather than
 * the user changes a control, so that handlers skip those changes.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.util.AgoSecurityException;
import com.syrorio.rt.util.AgoUnrecoverableSystemException;
import com.syrorio.rts.adminapi.AgiAdmCluster;
import com.syrorio.rts.adminapi.AgiAdmDirectory;
import com.syrorio.rts.adminapi.AgiAdmElement;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.srvtools.smc.util.Debug;
import com.syrorio.srvtools.smc.util.FormManager;
import com.syrorio.srvtools.smc.util.NumberField;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SMCDocumentListener;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Serves as its own ActionListener for every check box, combo box and the Update button, and as
 * the DocumentListener for the auth realm field.
 */
public class SecurityGeneral extends AgfForm
	implements ActionListener, DocumentListener, FormManager {

	/**
	 * Shows the security resource timeout in minutes. The property holds seconds, so
	 * displayServerProperties divides by 60 and validateProperties multiplies by 60.
	 */
	public NumberField fldResTimeOut;	
	public JCheckBox chkUserModification;
	public JCheckBox chkDirListing;
	public JCheckBox chkReqAuth;
	public JCheckBox chkAllowSSL;
	public JCheckBox chkAllowTLS;
	public JButton btnUpdate;
	public JLabel lblRealm;
	public JLabel lblAuthority;
	public JLabel lblResTimeOut;
	public JLabel lblAuthRealm;
	public JTextField fldAuthRealm;
	public JComboBox cbRealm;
	public JComboBox cbAuthority;
	/**
	 * handle_cbRealm_actionPerformed refills this model whenever the realm changes: NT directory
	 * folders, or the LDAP or NIS+ server lists.
	 */
	public DefaultComboBoxModel cbAuthorityModel = new DefaultComboBoxModel();
	/**
	 * Holds display names. handle_cbRealm_actionPerformed and displayServerProperties translate
	 * three of them to and from the codes the server stores.
	 */
	public DefaultComboBoxModel cbRealmModel = new DefaultComboBoxModel();

	/**
	 * Non-null only when load received a cluster; reads and writes of the property table then go
	 * to the cluster instead of m_server.
	 */
	private AgiAdmCluster				m_cluster; 
	/**
	 * Always taken from load's third argument. It is used for the NTSecurity directory and the
	 * LDAP and NIS+ server lists even in cluster mode, and for the name shown in the security
	 * error message.
	 */
	private AgiAdmServer				m_server;
	/**
	 * Property table read by getServerProperties. It is null after a failed read, which makes
	 * refresh stop before displaying anything.
	 */
	private Hashtable						m_serverProps;
	/**
	 * Pending changes keyed by property name. getServerProperties recreates it empty, and update
	 * does not clear it, so entries made since the last refresh are sent again on later updates.
	 */
	private Hashtable						m_updateProps;
	private Main							m_parentForm;
	/**
	 * Raised by the check box and combo box handlers when they record a change.
	 */
	boolean									m_changed;
	/**
	 * True while code sets control values; every handler returns early while it is set. It starts
	 * true, so nothing is recorded until refresh or displayServerProperties clears it.
	 */
	boolean									m_programmerChange = true;
	/**
	 * True only during displayServerProperties. It lets the realm handler refill the authority
	 * list for the loaded realm even though m_programmerChange is set.
	 */
	boolean									m_serverSetting = false;		
	
	private Integer	m_origClientCertLevel = new Integer(0);
 	private int	m_originalHeight;
	private	String	m_objectType = "";
	static final String 	THIS = "SecurityGeneral";
	final static boolean	TRACE_ON	= false;
	final static boolean	DEBUG_ON	= false; 

	/**
	 * Set by SSL or TLS edits and by a non-empty auth realm change. update shows one restart note
	 * and then clears it.
	 */
	private boolean m_restartNeeded=false;
	/**
	 * Set through updateDocument when the auth realm text is edited. It is kept separate from
	 * smcDocListener, which watches only the timeout field.
	 */
	private boolean m_authRealmChanged=false;
	
	/**
	 * Watches only fldResTimeOut. refresh detaches it while loaded values are written, so that
	 * text does not count as an edit.
	 */
	private SMCDocumentListener smcDocListener = new SMCDocumentListener(); 
	/**
	 * Tagged with a title property that updateDocument uses to tell which field fired.
	 */
	Document docAuthRealm;


	/**
	 * Builds every control with fixed bounds. The authority label and combo box start disabled
	 * until a realm that has authorities is chosen.
	 */
	public void init() throws Exception {
		setTransparent(false);
		setBackground(SMCConstants.FORM_COLOR);
		setBackgroundImageMode(3);
		setName(THIS);
		setBounds(10, 10, 550, 420);

		// set tool tip font
		UIManager.put("ToolTip.font", SMCConstants.TOOLTIP_FONT);

		chkUserModification = new JCheckBox();
		chkUserModification.setName("chkUserModification");
		chkUserModification.setBounds(10, 65, 245, 18);
		chkUserModification.setContentAreaFilled(false);
		chkUserModification.setBorderPainted(false);

		chkUserModification.setText(
			SmcResourceHandler.getString("securitygeneral-lbl-modify-account"));
		chkUserModification.setFont(SMCConstants.CHECKBOX_FONT);
		chkUserModification.setForeground(SMCConstants.CHECKBOX_TEXT_COLOR);
		chkUserModification.setBackground(
			SMCConstants.CHECKBOX_BACKGROUND_COLOR);

		chkDirListing = new JCheckBox();
		chkDirListing.setName("chkDirListing");
		chkDirListing.setBounds(10, 40, 315, 18);
		chkDirListing.setContentAreaFilled(false);
		chkDirListing.setBorderPainted(false);

		chkDirListing.setText(
			SmcResourceHandler.getString("securitygeneral-lbl-disable-listing"));
		chkDirListing.setFont(SMCConstants.CHECKBOX_FONT);
		chkDirListing.setForeground(SMCConstants.CHECKBOX_TEXT_COLOR);
		chkDirListing.setBackground(SMCConstants.CHECKBOX_BACKGROUND_COLOR);

		chkReqAuth = new JCheckBox();
		chkReqAuth.setName("chkReqAuth");
		chkReqAuth.setBounds(10, 15, 315, 18);
		chkReqAuth.setContentAreaFilled(false);
		chkReqAuth.setBorderPainted(false);

		chkReqAuth.setText(
			SmcResourceHandler.getString("securitygeneral-lbl-require-auth"));
		chkReqAuth.setFont(SMCConstants.CHECKBOX_FONT);
		chkReqAuth.setForeground(SMCConstants.CHECKBOX_TEXT_COLOR);
		chkReqAuth.setBackground(SMCConstants.CHECKBOX_BACKGROUND_COLOR);
		
		chkAllowSSL = new JCheckBox();
		chkAllowSSL.setName("chkAllowSSL");
		chkAllowSSL.setBounds(10, 90, 100, 18);
		chkAllowSSL.setContentAreaFilled(false);
		chkAllowSSL.setBorderPainted(false);

		chkAllowSSL.setText(
			SmcResourceHandler.getString("securitygeneral-lbl-allow-ssl"));
		chkAllowSSL.setFont(SMCConstants.CHECKBOX_FONT);
		chkAllowSSL.setForeground(SMCConstants.CHECKBOX_TEXT_COLOR);
		chkAllowSSL.setBackground(SMCConstants.CHECKBOX_BACKGROUND_COLOR);
		chkAllowSSL.setToolTipText(
			SmcResourceHandler.getString("securitygeneral-tip-allow-ssl"));
		
		chkAllowTLS = new JCheckBox();
		chkAllowTLS.setName("chkAllowTLS");
		chkAllowTLS.setBounds(10, 115, 100, 18);
		chkAllowTLS.setContentAreaFilled(false);
		chkAllowTLS.setBorderPainted(false);

		chkAllowTLS.setText(
			SmcResourceHandler.getString("securitygeneral-lbl-allow-tls"));
		chkAllowTLS.setFont(SMCConstants.CHECKBOX_FONT);
		chkAllowTLS.setForeground(SMCConstants.CHECKBOX_TEXT_COLOR);
		chkAllowTLS.setBackground(SMCConstants.CHECKBOX_BACKGROUND_COLOR);
		chkAllowTLS.setToolTipText(
			SmcResourceHandler.getString("securitygeneral-tip-allow-tls"));

		btnUpdate = new JButton(SmcResourceHandler.getString("smc-update"));
		btnUpdate.setName("btnUpdate");
		btnUpdate.setBounds(440, 425, 120, 20);
		btnUpdate.setContentAreaFilled(false);
		btnUpdate.setBorderPainted(false);
		btnUpdate.setMargin(new Insets(1, 1, 1, 1));
		btnUpdate.setFont(SMCConstants.UPDATE_BUTTON_FONT);
		btnUpdate.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
		btnUpdate.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
		btnUpdate.setToolTipText(SmcResourceHandler.getString("smc-tip-update"));
		
		lblResTimeOut = new JLabel();
		lblResTimeOut.setName("lblResTimeOut");
		lblResTimeOut.setBounds(10, 140, 222, 21);
		lblResTimeOut.setText(SmcResourceHandler.getString("securitygeneral-lbl-security-timeout"));
		lblResTimeOut.setOpaque(false);
		lblResTimeOut.setHorizontalAlignment(SwingConstants.LEFT);
		lblResTimeOut.setVerticalAlignment(SwingConstants.CENTER);
		lblResTimeOut.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblResTimeOut.setVerticalTextPosition(SwingConstants.CENTER);
		lblResTimeOut.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblResTimeOut.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblResTimeOut.setFont(SMCConstants.LABEL_HEADER_FONT);

		fldResTimeOut = new NumberField(0,1);
		fldResTimeOut.setName("fldResTimeOut");
		fldResTimeOut.setBounds(230, 140, 59, 20);
		fldResTimeOut.setHorizontalAlignment(SwingConstants.LEFT);
		fldResTimeOut.setMargin(new Insets(1, 1, 1, 1));
		fldResTimeOut.setEditable(true);
		fldResTimeOut.setToolTipText(SmcResourceHandler.getString("securitygeneral-tip-reload-interval"));
		fldResTimeOut.setFont(SMCConstants.TEXTFIELD_FONT);
		fldResTimeOut.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldResTimeOut.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldResTimeOut.setBorder(SMCConstants.TEXTFIELD_BORDER);

		fldAuthRealm = new JTextField();
		fldAuthRealm.setName("fldAuthRealm");
		fldAuthRealm.setBounds(230, 260, 235, 21);
		fldAuthRealm.setHorizontalAlignment(SwingConstants.LEFT);
		fldAuthRealm.setMargin(new Insets(1, 1, 1, 1));
		fldAuthRealm.setEditable(true);
		fldAuthRealm.setToolTipText(SmcResourceHandler.getString("securitygeneral-tip-auth-realm"));
		fldAuthRealm.setFont(SMCConstants.TEXTFIELD_FONT);
		fldAuthRealm.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldAuthRealm.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldAuthRealm.setBorder(SMCConstants.TEXTFIELD_BORDER);
		// The form listens to this document directly. The title property is what updateDocument
		// compares against.
		docAuthRealm = fldAuthRealm.getDocument();
		docAuthRealm.putProperty("title","fldAuthRealm");
		fldAuthRealm.getDocument().addDocumentListener(this);

		cbAuthority = new JComboBox();
		cbAuthority.setName("cbAuthority");
		cbAuthority.setBounds(230, 220, 235, 21);
		cbAuthority.setEnabled(false);
		cbAuthority.setFont(SMCConstants.COMBOBOX_FONT);
		cbAuthority.setForeground(SMCConstants.COMBOBOX_TEXT_COLOR);
		cbAuthority.setBackground(SMCConstants.COMBOBOX_BACKGROUND_COLOR);
		cbAuthority.setToolTipText(SmcResourceHandler.getString("securitygeneral-tip-authority"));
		cbAuthority.setModel(cbAuthorityModel);

		cbRealm = new JComboBox();
		cbRealm.setName("cbRealm");
		cbRealm.setBounds(230, 180, 235, 21);
		cbRealm.setFont(SMCConstants.COMBOBOX_FONT);
		cbRealm.setForeground(SMCConstants.COMBOBOX_TEXT_COLOR);
		cbRealm.setBackground(SMCConstants.COMBOBOX_BACKGROUND_COLOR);
		cbRealm.setToolTipText(SmcResourceHandler.getString("securitygeneral-tip-realm"));
		cbRealm.setEditable(false);
		// These five names must match the strings handle_cbRealm_actionPerformed compares and the
		// names displayServerProperties maps codes to. Silver Security, NIS+ and No Default
		// Specified are translated; NT and LDAP are stored as shown.
		cbRealmModel.addElement("Silver Security");
		cbRealmModel.addElement("NT");
		cbRealmModel.addElement("LDAP");
		cbRealmModel.addElement("NIS+");
		cbRealmModel.addElement("No Default Specified");
		cbRealm.setModel(cbRealmModel);

		lblAuthority = new JLabel();
		lblAuthority.setName("lblAuthority");
		lblAuthority.setBounds(10, 220, 232, 17);
		lblAuthority.setEnabled(false);
		lblAuthority.setText(SmcResourceHandler.getString("securitygeneral-lbl-authority"));
		lblAuthority.setOpaque(false);
		lblAuthority.setHorizontalAlignment(SwingConstants.LEFT);
		lblAuthority.setVerticalAlignment(SwingConstants.CENTER);
		lblAuthority.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblAuthority.setVerticalTextPosition(SwingConstants.CENTER);
		lblAuthority.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblAuthority.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblAuthority.setFont(SMCConstants.LABEL_HEADER_FONT);

		lblRealm = new JLabel();
		lblRealm.setName("lblRealm");
		lblRealm.setBounds(10, 180, 230, 17);
		lblRealm.setText(SmcResourceHandler.getString("securitygeneral-lbl-realm"));
		lblRealm.setOpaque(false);
		lblRealm.setHorizontalAlignment(SwingConstants.LEFT);
		lblRealm.setVerticalAlignment(SwingConstants.CENTER);
		lblRealm.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblRealm.setVerticalTextPosition(SwingConstants.CENTER);
		lblRealm.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblRealm.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblRealm.setFont(SMCConstants.LABEL_HEADER_FONT);
		
		lblAuthRealm = new JLabel();
		lblAuthRealm.setName("lblAuthRealm");
		lblAuthRealm.setBounds(10, 260, 230, 17);
		lblAuthRealm.setText(SmcResourceHandler.getString("securitygeneral-lbl-auth-realm"));
		lblAuthRealm.setOpaque(false);
		lblAuthRealm.setHorizontalAlignment(SwingConstants.LEFT);
		lblAuthRealm.setVerticalAlignment(SwingConstants.CENTER);
		lblAuthRealm.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblAuthRealm.setVerticalTextPosition(SwingConstants.CENTER);
		lblAuthRealm.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblAuthRealm.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblAuthRealm.setFont(SMCConstants.LABEL_HEADER_FONT);

		addControls();

		// Focus moves through the controls top to bottom and ends on the Update button.
		Component[] tabOrder = {
			chkReqAuth,
			chkDirListing,
			chkUserModification,
			chkAllowSSL,
			chkAllowTLS,
			fldResTimeOut, 
			cbRealm,
			cbAuthority,
			fldAuthRealm,
			btnUpdate};

		setUserDefinedTabOrder(tabOrder);

	} //init

	/**
	 * The two text fields get no action listener; their edits are tracked through document
	 * listeners instead.
	 */
	protected void addAllFormControls() {
		add(chkUserModification);
		chkUserModification.addActionListener(this);
		add(chkDirListing);
		chkDirListing.addActionListener(this);
		add(chkReqAuth);
		chkReqAuth.addActionListener(this);
		add(chkAllowSSL);
		chkAllowSSL.addActionListener(this);	
		add(chkAllowTLS);
		chkAllowTLS.addActionListener(this);		
		add(btnUpdate);
		btnUpdate.addActionListener(this);
		add(fldResTimeOut);		
		add(cbAuthority);
		cbAuthority.addActionListener(this);		
		add(cbRealm);
		cbRealm.addActionListener(this);		
		add(fldAuthRealm);
		add(lblAuthority);
		add(lblRealm);
		add(lblAuthRealm);
		add(lblResTimeOut);		
	} // addAllFormControls()
	
	/**
	 * refresh attaches this only after the loaded values are shown and the flags reset, so only
	 * later typing marks the timeout as changed.
	 */
	public void addDocumentListener() {
		fldResTimeOut.getDocument().addDocumentListener(smcDocListener);
	}

	public void removeDocumentListener() {
		fldResTimeOut.getDocument().removeDocumentListener(smcDocListener);
	}

	/**
	 * Returns while m_programmerChange is set, so setText during display leaves m_authRealmChanged
	 * false. Any later insert or remove marks the field changed, even if the text ends up equal to
	 * the loaded value.
	 */
	private void updateDocument(String str) {
			String eventFld;
			if (str == null) return;
			if (m_programmerChange) return;

			eventFld = str;
			if (eventFld.equals ("fldAuthRealm")) {
				m_authRealmChanged=true;
			}
	}	// updateDocument()

	/**
	 * All three document callbacks pass the document's title to updateDocument.
	 */
	public void changedUpdate(DocumentEvent de) {
		updateDocument((String) de.getDocument().getProperty("title"));
	}
	
	public void removeUpdate(DocumentEvent de) {
		updateDocument((String) de.getDocument().getProperty("title"));
	}

	public void insertUpdate(DocumentEvent de) {
		updateDocument((String) de.getDocument().getProperty("title"));
	}	
	
	/**
	 * Prefixes each debug line with the class name.
	 */
	private void dp(String msg) {
		Debug.println("SecurityGeneral --- "+msg);
	} //dp

	/**
	 * Shows progress in the parent form's status line and writes through setServerProperties. On
	 * failure it returns false with every flag untouched, so the edits stay pending. On success it
	 * shows at most one restart note, worded for a cluster or a server, then clears all three
	 * change sources that hasDataChanged checks.
	 */
	public boolean update() {
		m_parentForm.setStatus(SmcResourceHandler.getString("smc-updating-server"));
		if( ! setServerProperties()){
			m_parentForm.setStatus(SmcResourceHandler.getString("smc-update-failed"));
					return false;
		}
		m_parentForm.setStatus(
		SmcResourceHandler.getString("smc-update-successful"));
		
		if(m_restartNeeded){
			if( m_cluster != null ){
				agDialog.showMessage(
				SmcResourceHandler.getString("smc-note"),
				SmcResourceHandler.getString("smc-msg-cluster-restart"));
			}else {
				agDialog.showMessage(
				SmcResourceHandler.getString("smc-note"),
				SmcResourceHandler.getString("smc-server-restart"));
			}
			m_restartNeeded = false;
		}
		m_changed = false;

		if (smcDocListener.hasDataChanged()) {
			smcDocListener.resetHasDataChanged();
		}
		
		m_authRealmChanged=false;
		return true;
	}//update()

	/**
	 * Raising the flag makes every handler ignore events until the next refresh.
	 */
	public void close() {
		m_programmerChange = true;
	}// close()

	/**
	 * Reports unsaved edits from any of three sources: typing in the timeout field, the check box
	 * and combo box handlers, and typing in the auth realm field.
	 */
	public boolean hasDataChanged() {

		if ((smcDocListener.hasDataChanged())
				|| (m_changed)
				|| (m_authRealmChanged)) {
			return true;
		}
		return false;
	}// hasDataChanged()

	/**
	 * Expects oarg[0] to be the target, oarg[1] the parent Main form and oarg[2] the server. A
	 * cast failure or a too-short array throws and is shown in an error dialog, and finally always
	 * ends the wait cursor.
	 */
	public void load(Object[] oarg){
		try{
			Object	oServer = oarg[0];
			agGeneral.beginWaitCursor();

			m_parentForm = (Main)oarg[1];
			if(oServer instanceof AgiAdmCluster ){
				m_cluster = (AgiAdmCluster)oarg[0];
			}
			m_server = (AgiAdmServer)oarg[2];
			refresh();
		}catch(Exception ex){
			agDialog.displayError(ex);
		}finally{
			agGeneral.endWaitCursor();
		}
	}//load()

	/**
	 * Order matters: the timeout listener is detached before loaded values are written and
	 * reattached only after the flags are reset. If reading fails, the method returns early,
	 * leaving the listener detached and m_programmerChange as it was.
	 */
	public void refresh() {
		removeDocumentListener();
		getServerProperties();
		if (m_serverProps == null) return;
		displayServerProperties();
		m_programmerChange = false;
		m_changed = false;
		m_authRealmChanged = false;
		smcDocListener.resetHasDataChanged();
		addDocumentListener();
	}//refresh()

	/**
	 * Pins the Update button to the bottom-right corner at any size. For a 550-wide form and the
	 * 120-wide button, x = 550 - 120 - 5 = 425. y = height - 20 puts the 20-pixel-high button on
	 * the bottom edge.
	 */
	public void doLayout() {
		Dimension size = getSize();
		btnUpdate.setLocation(size.width - btnUpdate.getSize().width - 5, size.height - 20);
	}//doLayout()


	/**
	 * Suppresses handlers until refresh has displayed the target's values.
	 */
	protected void formLoaded() {
		m_programmerChange = true;
	}

	/**
	 * Reads the whole property table from the cluster if one was loaded, else from the server, and
	 * starts an empty change table. m_objectType is set before the read, so on failure it picks
	 * the cluster or server message; the form is then disabled and m_serverProps set to null.
	 */
	public void getServerProperties(){
		try{
			if( m_cluster != null ){
				m_objectType = "Cluster";
				m_serverProps = m_cluster.getProperties();
			}else{
				m_objectType = "Server";
				m_serverProps = m_server.getProperties();
			}
			m_updateProps = new Hashtable();
		}catch(Exception ex){
			if(m_objectType.equals("Cluster")){
				agDialog.showMessage(
				SmcResourceHandler.getString("smc-cluster-properties"),
				SmcResourceHandler.getString("smc-msg-cluster-security-exception"));
			}else {
				agDialog.showMessage(
				SmcResourceHandler.getString("smc-server-properties"),
				SmcResourceHandler.getString("smc-msg-security-exception", m_server.getName()));
			}
			m_serverProps = null;
			enableForm(false);
		}
	}//getServerProperties()

	/**
	 * Adds the timeout and, if edited, the auth realm to m_updateProps. It returns false, with
	 * focus and selection on the timeout field, when the timeout is zero or negative. The timeout
	 * is added on every call, edited or not, converted from minutes to seconds: an entry of 5
	 * becomes 300.
	 */
	public boolean validateProperties(){
		String val = "";
		int resourceTimeOut = fldResTimeOut.getValue();
		if (resourceTimeOut <= 0){
			agDialog.showMessage(
				SmcResourceHandler.getString("smc-invalid-setting"),
				SmcResourceHandler.getString("securitygeneral-msg-security-timeout"));
			fldResTimeOut.requestFocus();
			fldResTimeOut.selectAll();
			return false;
		}
		if( m_cluster != null ){
			m_updateProps.put("com.syrorio.srv.SecurityResourceTimeout",
				new Integer(resourceTimeOut * 60));
		}else{
			m_updateProps.put("com.syrorio.srv.SecurityResourceTimeout",
				new Integer(resourceTimeOut * 60));
		}
		// An empty auth realm is not written and requests no restart, so clearing the field leaves
		// the stored value as it was.
		if (m_authRealmChanged){
			val = fldAuthRealm.getText();
			if ( !fldAuthRealm.getText().equals("")){
				if( m_cluster != null ){
					m_updateProps.put("com.syrorio.srv.http.authHeaderRealm",
					fldAuthRealm.getText());
				}else{
					m_updateProps.put("com.syrorio.srv.http.authHeaderRealm",
					fldAuthRealm.getText());
				}
				m_restartNeeded = true;
			}
		}
		return true;
	}

	/**
	 * Sends the whole change table and commits it with saveChanges, on the cluster if one was
	 * loaded, else on the server. Any exception is shown in an error dialog and reported as false.
	 * A validation failure also returns false; validateProperties has already shown its own
	 * message.
	 */
	public boolean setServerProperties(){
		try{
			if (! validateProperties()) {
		return false;
			}else{
				if( m_cluster != null ){
					m_cluster.setProperties(m_updateProps);
					m_cluster.saveChanges();
				}else{
					m_server.setProperties(m_updateProps);
					m_server.saveChanges();
				}
		
			}
			return true;
		}catch(AgoSecurityException asx){
			agDialog.displayError(asx);
		return false;
		}catch(AgoUnrecoverableSystemException usx){
			agDialog.displayError(usx);
			return false;
		}catch(Exception ex){
			agDialog.displayError(ex);
			return false;
		}
	}//setServerProperties()	

	/**
	 * Copies each key that is present into its control. Absent keys leave the control as it was,
	 * except SSL and TLS, which are checked first so they default to allowed. Values are cast to
	 * Boolean or Integer, so a value of another type throws.
	 */
	public void displayServerProperties(){
	m_programmerChange = true;
	boolean booleanVal = false;
	m_serverSetting= true;
	chkAllowTLS.setSelected(true);
	chkAllowSSL.setSelected(true);
		if( m_cluster != null ){
			if( m_serverProps.containsKey("com.syrorio.srv.client.reqauth")){
				chkReqAuth.setSelected(((Boolean)m_serverProps.get("com.syrorio.srv.client.reqauth")).booleanValue());
			}
			if (m_serverProps.containsKey("com.syrorio.srv.AllowUserSelfModification")){
				chkUserModification.setSelected(((Boolean)m_serverProps.get("com.syrorio.srv.AllowUserSelfModification")).booleanValue());
			}
			 if (m_serverProps.containsKey("com.syrorio.srv.disableDirListing")){
			chkDirListing.setSelected(((Boolean)m_serverProps.get("com.syrorio.srv.disableDirListing")).booleanValue());
			 }
			if (m_serverProps.containsKey("com.syrorio.srv.https.allow_ssl3")){
				chkAllowSSL.setSelected(((Boolean)m_serverProps.get("com.syrorio.srv.https.allow_ssl3")).booleanValue());
			}
			if (m_serverProps.containsKey("com.syrorio.srv.https.allow_tls1")){
				chkAllowTLS.setSelected(((Boolean)m_serverProps.get("com.syrorio.srv.https.allow_tls1")).booleanValue());
			}			
			if(m_serverProps.containsKey("com.syrorio.srv.SecurityResourceTimeout")){
			// Stored seconds are shown as whole minutes by integer division: 3600 gives 60, and 90
			// gives 1.
			fldResTimeOut.setText(((Integer)m_serverProps.get("com.syrorio.srv.SecurityResourceTimeout")).intValue()/60 +"");
			}
			if(m_serverProps.containsKey("com.syrorio.srv.defaultSecurityRealm")){
			String value = m_serverProps.get("com.syrorio.srv.defaultSecurityRealm").toString();
			if (value.equalsIgnoreCase("SS")){
				value = "Silver Security" ;
			}else if (value.equalsIgnoreCase("<none>")){
				value = "No Default Specified";
			} else if (value.equalsIgnoreCase("NISPLUS")){
				value = "NIS+";
			}
			// Selecting a listed realm fires the realm handler, which refills the authority list
			// because m_serverSetting is true. Because the list is refilled first, the next line
			// chooses from the right list, and the handler records nothing while
			// m_programmerChange is set. A value not in the list leaves the selection unchanged,
			// since this combo box is not editable.
			cbRealm.setSelectedItem(value);
			}
			// cbAuthority is editable only for LDAP. For the other realms, a stored authority
			// missing from the list leaves the current selection in place.
			cbAuthority.setSelectedItem(m_serverProps.get("com.syrorio.srv.defaultSecurityAuthority"));
			if (m_serverProps.containsKey("com.syrorio.srv.http.authHeaderRealm")){
				fldAuthRealm.setText(m_serverProps.get("com.syrorio.srv.http.authHeaderRealm").toString()); 
			}
		}else{
			if( m_serverProps.containsKey("com.syrorio.srv.client.reqauth")){
				chkReqAuth.setSelected(((Boolean)m_serverProps.get("com.syrorio.srv.client.reqauth")).booleanValue());
			}
			if (m_serverProps.containsKey("com.syrorio.srv.AllowUserSelfModification")){
				chkUserModification.setSelected(((Boolean)m_serverProps.get("com.syrorio.srv.AllowUserSelfModification")).booleanValue());
			}
			if (m_serverProps.containsKey("com.syrorio.srv.disableDirListing")){
			chkDirListing.setSelected(((Boolean)m_serverProps.get("com.syrorio.srv.disableDirListing")).booleanValue());
			}
			if (m_serverProps.containsKey("com.syrorio.srv.https.allow_ssl3")){
				chkAllowSSL.setSelected(((Boolean)m_serverProps.get("com.syrorio.srv.https.allow_ssl3")).booleanValue());
			}
			if (m_serverProps.containsKey("com.syrorio.srv.https.allow_tls1")){
				chkAllowTLS.setSelected(((Boolean)m_serverProps.get("com.syrorio.srv.https.allow_tls1")).booleanValue());
			}			
			if(m_serverProps.containsKey("com.syrorio.srv.SecurityResourceTimeout")){
			fldResTimeOut.setText(((Integer)m_serverProps.get("com.syrorio.srv.SecurityResourceTimeout")).intValue()/60+"");
			}
			if(m_serverProps.containsKey("com.syrorio.srv.defaultSecurityRealm")){
				String value = m_serverProps.get("com.syrorio.srv.defaultSecurityRealm").toString();	
				if (value.equalsIgnoreCase("SS")){
					value = "Silver Security" ;
				} else if (value.equalsIgnoreCase("<none>")){
					value = "No Default Specified";
				} else if (value.equalsIgnoreCase("NISPLUS")){
					value = "NIS+";
				} 
			cbRealm.setSelectedItem(value);
			}
			cbAuthority.setSelectedItem(m_serverProps.get("com.syrorio.srv.defaultSecurityAuthority"));
			if (m_serverProps.containsKey("com.syrorio.srv.http.authHeaderRealm")){
				fldAuthRealm.setText(m_serverProps.get("com.syrorio.srv.http.authHeaderRealm").toString()); 
			}
		}
		m_serverSetting = false;
		m_programmerChange = false;
	}//displayServerProperties

	/**
	 * Saves only if something changed since the last refresh or update; otherwise the click does
	 * nothing.
	 */
	private void handle_btnUpdate_actionPerformed(ActionEvent evt) {
		if ((smcDocListener.hasDataChanged()) || 
			(m_changed) || (m_authRealmChanged)){
			update();
		}
	}// handle_btnUpdate_actionPerformed()


	/**
	 * Leaves cbAuthority and lblAuthority alone; their state follows the selected realm.
	 */
	public void enableForm(boolean state){
		chkDirListing.setEnabled(state);
		chkReqAuth.setEnabled(state);
		btnUpdate.setEnabled(state);
		fldResTimeOut.setEnabled(state);
		chkUserModification.setEnabled(state);
		chkAllowSSL.setEnabled(state);
		chkAllowTLS.setEnabled(state);
		cbRealm.setEnabled(state);
		fldAuthRealm.setEnabled(state);
	} // enableForm()

	/**
	 * Refills the authority list for the chosen realm and records the realm's stored code. It runs
	 * for user edits and during displayServerProperties, but returns early on other programmatic
	 * changes.
	 */
	private void handle_cbRealm_actionPerformed(ActionEvent evt) {
		if (!m_serverSetting){
			if (m_programmerChange) return;
		}
		String	value = (String)cbRealm.getSelectedItem();		
		if (value == null) return;
		// Clearing and refilling the list can change the authority selection. When the user
		// changes the realm, the authority handler may then run too and record the first item
		// added.
		if (cbAuthority.getItemCount() > 0) {
			cbAuthority.removeAllItems();
		}
		cbAuthority.setEditable(false);
		try {
			if (value.equalsIgnoreCase("Silver Security")){
				value = "SS";
				cbAuthority.setEnabled(false);
				lblAuthority.setEnabled(false);
			} else if (value.equalsIgnoreCase("No Default Specified")){
				value = "<none>";
				cbAuthority.setEnabled(false);
				lblAuthority.setEnabled(false);
		} else if (value.equalsIgnoreCase("NT")){
				// For NT, each folder child of the NTSecurity directory element becomes an
				// authority. A null enumeration returns at once, leaving the list empty, the combo
				// box's enabled state unchanged and the realm unrecorded.
				AgiAdmDirectory dir = (AgiAdmDirectory)m_server.getElement("NTSecurity","NTSecurity",null);
				final int FOLDERS_ONLY = 1;
				String authority = "";
				Enumeration children = dir.getChildren(FOLDERS_ONLY);
				if (children == null) return;
				while (children.hasMoreElements()) {
					authority = ((AgiAdmElement)children.nextElement()).getElementName();
					cbAuthority.addItem(authority);
				}
			cbAuthority.setEnabled(true);
			lblAuthority.setEnabled(true);
			} else if (value.equalsIgnoreCase("LDAP")){
				// For LDAP, the server's pipe-separated list fills the combo box: "a|b" gives the
				// items a and b. The combo box stays editable, so a name not in the list can be
				// typed.
				String LDAPservers = "";
				if (m_cluster != null) {
					LDAPservers = (String)m_server.getProperty("com.syrorio.srv.LDAPServers");
				} else {
					LDAPservers = (String)m_server.getProperty("com.syrorio.srv.LDAPServers");
				}
				if (LDAPservers != null) {
					StringTokenizer	LDAPtokenizer = new StringTokenizer(LDAPservers, "|");
					if (LDAPtokenizer == null) return;
					while (LDAPtokenizer.hasMoreTokens()) {
						cbAuthority.addItem(LDAPtokenizer.nextToken());
					}
				} else {
					// With no server list, the authority list stays empty but is still enabled
					// below.
					cbAuthorityModel.removeAllElements();
				}
					cbAuthority.setEnabled(true);
					cbAuthority.setEditable(true);
					lblAuthority.setEnabled(true);
			} else if (value.equalsIgnoreCase("NIS+")){
				// NIS+ is stored as NISPLUS, and its authority list is not editable.
				value = "NISPLUS";
				String	NISPLUSservers = "";
				if (m_cluster != null) {
					NISPLUSservers = (String)m_server.getProperty("com.syrorio.srv.NisPlusServers");
				} else {
					NISPLUSservers = (String)m_server.getProperty("com.syrorio.srv.NisPlusServers");
				}
				if (NISPLUSservers != null) {	
						StringTokenizer	NISPLUStokenizer = new StringTokenizer(NISPLUSservers, "|");
						if (NISPLUStokenizer == null) return;
						while (NISPLUStokenizer.hasMoreTokens()) {
							cbAuthority.addItem(NISPLUStokenizer.nextToken());
						}
				} else {
					cbAuthorityModel.removeAllElements();
				}
					cbAuthority.setEnabled(true);
					cbAuthority.setEditable(false);
					lblAuthority.setEnabled(true);
			}
		}catch(Exception ex){
			// A lookup failure is reported, but for user edits the realm is still recorded below.
			agDialog.displayError(ex);
		}
		// During displayServerProperties the method stops here, so loading never marks the form
		// changed.
		if (m_programmerChange) return;

		if( m_cluster != null ){
			m_updateProps.put("com.syrorio.srv.defaultSecurityRealm", value);
		}else{
			m_updateProps.put("com.syrorio.srv.defaultSecurityRealm", value);
		}
		m_changed = true;
	} // end handle_cbRealm_actionPerformed()
	
	/**
	 * Records the chosen or typed authority. A null selection, as after the list is cleared, is
	 * ignored.
	 */
	private void handle_cbAuthority_actionPerformed(ActionEvent evt) {
		if (m_programmerChange) return;

		String	value = (String)cbAuthority.getSelectedItem();
		if (value == null) return;

		if( m_cluster != null ){
			m_updateProps.put("com.syrorio.srv.defaultSecurityAuthority",value);
		}else{
			m_updateProps.put("com.syrorio.srv.defaultSecurityAuthority",value);
		}
		m_changed = true;
	} // end handle_cbAuthority_actionPerformed()

	/**
	 * Sets the help page and remembers the form's current height.
	 */
	protected void formActivate() {
		setHelpInfo(SMCConstants.getHelpPage());
		m_originalHeight = getSize().height;
	} //end formActivate

	/**
	 * Stores the new state as a Boolean under the client auth key; no restart note follows.
	 */
	private void handle_chkReqAuth_actionPerformed(ActionEvent evt) {
		if (m_programmerChange) return;

		if( m_cluster != null ){
			m_updateProps.put("com.syrorio.srv.client.reqauth",
			new Boolean(chkReqAuth.isSelected()));
		}else{
			m_updateProps.put("com.syrorio.srv.client.reqauth", 
			new Boolean(chkReqAuth.isSelected()));
		}
		m_changed = true;
	} //end handle_chkReqAuth_actionPerformed()

	/**
	 * Stores the directory listing state as a Boolean; no restart note follows.
	 */
	private void handle_chkDirListing_actionPerformed(ActionEvent evt) {

		if (m_programmerChange) return;
		if( m_cluster != null ){
			m_updateProps.put("com.syrorio.srv.disableDirListing",
			new Boolean(chkDirListing.isSelected()));
		}else{
			m_updateProps.put("com.syrorio.srv.disableDirListing",
			new Boolean(chkDirListing.isSelected()));
		}
		m_changed = true;
	} //end handle_chkDirListing_actionPerformed()
	
	/**
	 * Stores the self-modification state as a Boolean; no restart note follows.
	 */
	private void handle_chkUserModification_actionPerformed(ActionEvent evt) {

		if (m_programmerChange) return;
		if( m_cluster != null ){
			m_updateProps.put("com.syrorio.srv.AllowUserSelfModification",
			new Boolean(chkUserModification.isSelected()));
		}else {
			m_updateProps.put("com.syrorio.srv.AllowUserSelfModification",
			new Boolean(chkUserModification.isSelected()));
		}
		m_changed = true;
	} //end handle_chkUserModification_actionPerformed()


	/**
	 * Refuses to leave both SSL and TLS unchecked: after a warning it re-checks SSL and records
	 * nothing. Otherwise it records the new state and asks update to show a restart note.
	 */
	private void handle_chkAllowSSL_actionPerformed(ActionEvent evt) {

		if (m_programmerChange) return;

		if(!chkAllowSSL.isSelected() && !chkAllowTLS.isSelected()){
			agDialog.showMessage(
				SmcResourceHandler.getString("smc-note"),
				SmcResourceHandler.getString("securitygeneral-msg-disable-warning"));
			// The flag is raised around setSelected so the re-check is treated as programmatic.
			m_programmerChange = true;
			chkAllowSSL.setSelected(true);
			m_programmerChange = false;
			return;
		}
		if( m_cluster != null ){
			m_updateProps.put("com.syrorio.srv.https.allow_ssl3",
			new Boolean(chkAllowSSL.isSelected()));
		}else{
			m_updateProps.put("com.syrorio.srv.https.allow_ssl3",
			new Boolean(chkAllowSSL.isSelected()));
		}
		m_changed = true;
		m_restartNeeded = true;
	} //end handle_chkAllowSSL_actionPerformed()

	private void handle_chkAllowTLS_actionPerformed(ActionEvent evt) {

		if (m_programmerChange) return;
		// Mirrors the SSL handler: if both protocols would be off, TLS is re-checked and nothing
		// is recorded.
		if(!chkAllowTLS.isSelected() && !chkAllowSSL.isSelected()){
			agDialog.showMessage(
				SmcResourceHandler.getString("smc-note"),
				SmcResourceHandler.getString("securitygeneral-msg-disable-warning"));
			m_programmerChange = true;
			chkAllowTLS.setSelected(true);
			m_programmerChange = false;
			return;
		}
		if( m_cluster != null ){
			m_updateProps.put("com.syrorio.srv.https.allow_tls1",
			new Boolean(chkAllowTLS.isSelected()));
		}else{
			m_updateProps.put("com.syrorio.srv.https.allow_tls1",
			new Boolean(chkAllowTLS.isSelected()));
		}
		m_changed = true;
		m_restartNeeded = true;
	} //end handle_chkAllowTLS_actionPerformed()
	
/**
 * Routes each event to one handler by comparing its source with each control. Events from any
 * other source go to the base form.
 */
public void actionPerformed(ActionEvent evt) {
		Object src = evt.getSource();
		
		if (src == btnUpdate) {
			handle_btnUpdate_actionPerformed(evt);
			return;
		}
		if (src == chkDirListing) {
			handle_chkDirListing_actionPerformed(evt);
			return;
		}
		if (src == chkReqAuth) {
			handle_chkReqAuth_actionPerformed(evt);
			return;
		}
		if (src == chkUserModification) {
			handle_chkUserModification_actionPerformed(evt);
			return;
		}
		if (src == chkAllowSSL) {
			handle_chkAllowSSL_actionPerformed(evt);
			return;
		}	
		if (src == chkAllowTLS) {
			handle_chkAllowTLS_actionPerformed(evt);
			return;
		}
		if (src == cbAuthority) {
			handle_cbAuthority_actionPerformed(evt);
			return;
		}
		if (src == cbRealm) {
			handle_cbRealm_actionPerformed(evt);
			return;
		}
		super.actionPerformed(evt);
	} //actionPerformed

} //end SecurityGeneral
