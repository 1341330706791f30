/*
 * Shows the server certificate returned by the certificate query and lets the user turn on and
 * number two HTTPS ports (runtime and admin), pick cipher suites for the runtime port, add a
 * certificate and commit the changes. The call load chooses the server from its argument array and
 * calls refresh. refresh reads the certificate, reads the server properties into m_props, sets the
 * installed-certificate flags, and copies the properties into the controls. Checkbox clicks go
 * through processDSARuntimePort and processDSAAdminPort, which allow enabling only when
 * m_dsaCertInstalled is set and ask for confirmation before disabling when no RSA certificate is
 * installed and plain HTTP is not listening. Update validates both ports into m_updateProps, sends
 * them with any edited suites, saves, and shows a restart note when values differ from those last
 * displayed. The m_programmerChange flag makes the handlers ignore events raised while the code
 * itself sets controls.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.event.AgiPropertyValidationListener;
import com.syrorio.rt.event.AgoPropertyChangeEvent;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.util.AgoValidationException;
import com.syrorio.rts.adminapi.AgiAdmCertificate;
import com.syrorio.rts.adminapi.AgiAdmCluster;
import com.syrorio.rts.adminapi.AgiAdmClusterServer;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.srvtools.smc.util.Debug;
import com.syrorio.srvtools.smc.util.FormManager;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SMCDocumentListener;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The form is its own action listener for all four buttons and both checkboxes, and its own
 * validation listener for the two port fields. actionPerformed and valueChanged tell the controls
 * apart by comparing event sources.
 */
public class CertificatesDSA extends AgfForm implements AgiPropertyValidationListener, ActionListener, FormManager {

	public javax.swing.JLabel lblCertMaintenance;
	public javax.swing.JButton btnAddDSACert;
	public javax.swing.JLabel lblCertInfo;
	public javax.swing.JTextArea lblMessage;
	public javax.swing.JScrollPane lbCertificateScrollPane;
	public javax.swing.JLabel lblFingerprint_label;
	public javax.swing.JLabel lblExpirationDate_label;
	public javax.swing.JLabel lblHolder_label;
	public javax.swing.JLabel lblIssuer_label;
	public javax.swing.JTextArea lblIssuer;
	public javax.swing.JTextArea lblHolder;
	public javax.swing.JLabel lblExpirationDate;
	public javax.swing.JTextArea lblFingerprint;
	public javax.swing.JLabel lblStartDate;
	public javax.swing.JLabel lblStartDate_label;
	public javax.swing.JLabel lblDSA;
	public javax.swing.JLabel lblDSARuntimePort;
	public javax.swing.JLabel lblDSADesignPort;
	public javax.swing.JLabel lblDSAAdminPort;
	public javax.swing.JCheckBox chkDSARuntimePort;
	public javax.swing.JCheckBox chkDSADesignPort;
	public javax.swing.JCheckBox chkDSAAdminPort;
	public javax.swing.JButton btnDSACipherSuites;
	public javax.swing.JButton btnBase64Cert;
	public javax.swing.JButton btnUpdate;
	public javax.swing.JPanel rectDSA;
	public javax.swing.JPanel rectCertInfo;
	public javax.swing.JPanel rectMaint;
	public com.syrorio.rt.jform.AgcJIntegerField fldDSARuntimePort;
	public com.syrorio.rt.jform.AgcJIntegerField fldDSAAdminPort;

	private AgiAdmClusterServer m_clusterServer;
	/**
	 * Snapshot of the server properties from the last successful getServerProperties call. It is
	 * null until then, and displayServerProperties does nothing while it is null.
	 */
	private Hashtable m_props;
	private Main m_parent;
	/**
	 * Set by checkbox handlers, the cipher suite dialog and field value events. Cleared by reset,
	 * refresh and a successful update. Typed edits are tracked separately by smcDocListener.
	 */
	boolean m_changed;
	/**
	 * Starts true, so the handlers ignore events raised while the form is built and loaded.
	 * refresh first sets it false, and code sets it true again around each programmatic change.
	 */
	boolean m_programmerChange = true;
	boolean m_newValueBad = false;

	private AgiAdmServer m_server;
	/**
	 * Pending property changes sent by setServerProperties. validateProperties writes the two port
	 * and two listen entries. getServerProperties replaces the table with an empty one, and the
	 * add-certificate handler writes the listen entries directly.
	 */
	private Hashtable m_updateProps = new Hashtable();
	/**
	 * Port values as last displayed or saved. update compares them with the fields to decide
	 * whether to show the server restart note.
	 */
	private Integer m_origDSARuntimePort;
	private Integer m_origDSAAdminPort;
	private boolean m_httpDisable = false;
	/**
	 * Holds the plain HTTP listen property that a checkbox handler read most recently. If reading
	 * it throws, the previous value stays.
	 */
	private boolean m_httpPortEnabled = false;
	private Boolean httpListen;
	private boolean m_origDSARuntimeListen;
	private boolean m_origDSAAdminListen;
	/**
	 * Null until the cipher suite dialog returns a result. After that it is passed back to the
	 * dialog so earlier choices carry over, and it is written to the server only while the runtime
	 * port is selected.
	 */
	private Vector m_updatedDSAsuites = null;
	/**
	 * Both flags are set by checkCertificates on each refresh. The DSA flag gates enabling either
	 * port, and the RSA flag takes part in the confirmation before disabling one.
	 */
	private boolean m_dsaCertInstalled;
	private boolean m_rsaCertInstalled;
	/**
	 * Base64 text of the first certificate from the last getCertificate call. It is handed to the
	 * detail dialog when the Base64 button is clicked.
	 */
	private String m_certText;

	// For debugging purposes
	final static String THIS = "CertificatesDSA";
	final static boolean TRACE_ON = false;
	final static boolean DEBUG_ON = false;
	
	/**
	 * Watches the documents of the two port fields so that typing counts as a change. refresh
	 * detaches it while it fills the fields, so text set by the code does not count.
	 */
	private SMCDocumentListener smcDocListener = new SMCDocumentListener();
/**
 * Builds each control with absolute bounds, since doLayout below is empty, then registers the
 * controls and bindings and sets the tab order. The port fields, their labels and the cipher
 * button start disabled until displayServerProperties enables them from the listen properties.
 */
public void init() throws Exception {
	setTransparent(false);
	setBackground(SMCConstants.FORM_COLOR);
	setBackgroundImageMode(3);

				setName("CertificatesDSA");
			setBounds(10, 10, 600, 512);
				lblMessage = new javax.swing.JTextArea();
			lblMessage.setName("lblMessage");
		lblMessage.setBounds( 32, 7,500, 20);
		// Placeholder only. getCertificate always replaces this text before the form is shown with
		// data.
		lblMessage.setText("<< Message >>");
		lblMessage.setOpaque(false);
		lblMessage.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblMessage.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblMessage.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblMessage.setLineWrap(true);
		lblMessage.setEditable(false);
		lblMessage.setWrapStyleWord(true);

	
				lblCertInfo = new javax.swing.JLabel();
			lblCertInfo.setName("lblCertInfo");
		lblCertInfo.setBounds(15,30,120,20);
		lblCertInfo.setText(SmcResourceHandler.getString("smc-lbl-certificate"));
		lblCertInfo.setOpaque(false);
		lblCertInfo.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblCertInfo.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblCertInfo.setFont(SMCConstants.LABEL_HEADER_FONT);
	
				rectCertInfo = new javax.swing.JPanel();
			rectCertInfo.setName("rectCertInfo");
		// A height of 2 makes this panel draw as a horizontal rule under the section heading.
		// rectDSA and rectMaint use the same layout.
		rectCertInfo.setBounds(100,40,410,2);
		rectCertInfo.setFont(SMCConstants.RECTANGLE_FONT);
		rectCertInfo.setForeground(SMCConstants.RECTANGLE_COLOR);
		rectCertInfo.setBackground(SMCConstants.RECTANGLE_BACKGROUND_COLOR);
		rectCertInfo.setBorder(SMCConstants.RECTANGLE_BORDER);

	
				lblStartDate = new javax.swing.JLabel();
			lblStartDate.setName("lblStartDate");
		lblStartDate.setBounds(142,50,221,20);
		lblStartDate.setText("");
		lblStartDate.setOpaque(false);
		lblStartDate.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblStartDate.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblStartDate.setFont(SMCConstants.LABEL_HEADER_FONT);
	
				lblStartDate_label = new javax.swing.JLabel();
			lblStartDate_label.setName("lblStartDate_label");
		lblStartDate_label.setBounds(32,50,110,20);
		lblStartDate_label.setText(SmcResourceHandler.getString("smc-lbl-start-date"));
		lblStartDate_label.setOpaque(false);
		lblStartDate_label.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblStartDate_label.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblStartDate_label.setFont(SMCConstants.LABEL_HEADER_FONT);
	
				lblExpirationDate_label = new javax.swing.JLabel();
			lblExpirationDate_label.setName("lblExpirationDate_label");
		lblExpirationDate_label.setBounds(32,70,110,20);
		lblExpirationDate_label.setText(SmcResourceHandler.getString("smc-lbl-exp-date"));
		lblExpirationDate_label.setOpaque(false);
		lblExpirationDate_label.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblExpirationDate_label.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblExpirationDate_label.setFont(SMCConstants.LABEL_HEADER_FONT);
	
				lblExpirationDate = new javax.swing.JLabel();
			lblExpirationDate.setName("lblExpirationDate");
		
		lblExpirationDate.setBounds(142,70,221,20);
		lblExpirationDate.setText("");
		lblExpirationDate.setOpaque(false);
		lblExpirationDate.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblExpirationDate.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblExpirationDate.setFont(SMCConstants.LABEL_HEADER_FONT);
	
				lblHolder_label = new javax.swing.JLabel();
			lblHolder_label.setName("lblHolder_label");
		
		lblHolder_label.setBounds(32,90,110,20);
		lblHolder_label.setText(SmcResourceHandler.getString("smc-lbl-holder"));
		lblHolder_label.setOpaque(false);
		lblHolder_label.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblHolder_label.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblHolder_label.setFont(SMCConstants.LABEL_HEADER_FONT);
	
				lblHolder = new javax.swing.JTextArea();
			lblHolder.setName("lblHolder");
		
		lblHolder.setBounds(142,90,421,50);
		lblHolder.setText("");
		lblHolder.setOpaque(false);
		lblHolder.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblHolder.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblHolder.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblHolder.setLineWrap(true);
		lblHolder.setEditable(false);
		lblHolder.setWrapStyleWord(true);
	
				lblIssuer_label = new javax.swing.JLabel();
			lblIssuer_label.setName("lblIssuer_label");
		
		lblIssuer_label.setBounds(32,150,110,20);
		lblIssuer_label.setText(SmcResourceHandler.getString("smc-lbl-issuer"));
		lblIssuer_label.setOpaque(false);
		lblIssuer_label.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblIssuer_label.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblIssuer_label.setFont(SMCConstants.LABEL_HEADER_FONT);
	
				lblIssuer = new javax.swing.JTextArea();
			lblIssuer.setName("lblIssuer");
		
		lblIssuer.setBounds(142,150,421,50);
		lblIssuer.setText("");
		lblIssuer.setOpaque(false);
		lblIssuer.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblIssuer.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblIssuer.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblIssuer.setLineWrap(true);
		lblIssuer.setEditable(false);
		lblIssuer.setWrapStyleWord(true);
	
				lblFingerprint_label = new javax.swing.JLabel();
			lblFingerprint_label.setName("lblFingerprint_label");
		
		lblFingerprint_label.setBounds(32,210,110,20);
		lblFingerprint_label.setText(SmcResourceHandler.getString("smc-lbl-fingerprint"));
		lblFingerprint_label.setOpaque(false);
		lblFingerprint_label.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblFingerprint_label.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblFingerprint_label.setFont(SMCConstants.LABEL_HEADER_FONT);
	
				lblFingerprint = new javax.swing.JTextArea();
			lblFingerprint.setName("lblFingerprint");
		
		lblFingerprint.setBounds(142,210,321,20);
		lblFingerprint.setText("");
		lblFingerprint.setOpaque(false);
		lblFingerprint.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblFingerprint.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblFingerprint.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblFingerprint.setLineWrap(true);
		lblFingerprint.setEditable(false);
		lblFingerprint.setWrapStyleWord(true);

				rectDSA = new javax.swing.JPanel();
			rectDSA.setName("rectDSA");
		rectDSA.setBounds(100,250,420,2);
		rectDSA.setFont(SMCConstants.RECTANGLE_FONT);
		rectDSA.setForeground(SMCConstants.RECTANGLE_COLOR);
		rectDSA.setBackground(SMCConstants.RECTANGLE_BACKGROUND_COLOR);
		rectDSA.setBorder(SMCConstants.RECTANGLE_BORDER);
	
				lblDSA = new javax.swing.JLabel();
			lblDSA.setName("lblDSA");
		
		lblDSA.setBounds(15,240,88,18);
		lblDSA.setText(SmcResourceHandler.getString("smc-lbl-port-settings"));
		lblDSA.setOpaque(false);
		lblDSA.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblDSA.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblDSA.setFont(SMCConstants.LABEL_HEADER_FONT);
	
			chkDSARuntimePort = new javax.swing.JCheckBox();
				chkDSARuntimePort.setName("chkDSARuntimePort");
		chkDSARuntimePort.setBounds(32,260,195,20);
		chkDSARuntimePort.setContentAreaFilled(false);
		chkDSARuntimePort.setBorderPainted(false);
		chkDSARuntimePort.setText(SmcResourceHandler.getString("smc-lbl-enable-rt-port"));
		chkDSARuntimePort.setFont(SMCConstants.CHECKBOX_FONT);
		chkDSARuntimePort.setForeground(SMCConstants.CHECKBOX_TEXT_COLOR);
		chkDSARuntimePort.setBackground(SMCConstants.CHECKBOX_BACKGROUND_COLOR);
	
			lblDSARuntimePort = new javax.swing.JLabel();
			lblDSARuntimePort.setName("lblDSARuntimePort");
		
		lblDSARuntimePort.setBounds(230,260,51,20);
		// Starts disabled. It is enabled together with the runtime port field and the cipher
		// button whenever the runtime listen flag is on.
		lblDSARuntimePort.setEnabled(false);
		lblDSARuntimePort.setText(SmcResourceHandler.getString("smc-lbl-port-number"));
		lblDSARuntimePort.setOpaque(false);
		lblDSARuntimePort.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblDSARuntimePort.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblDSARuntimePort.setFont(SMCConstants.LABEL_HEADER_FONT);
	
				fldDSARuntimePort = new com.syrorio.rt.jform.AgcJIntegerField();
			fldDSARuntimePort.setName("fldDSARuntimePort");
		
		fldDSARuntimePort.setBounds(285,260,59,20);
		fldDSARuntimePort.setEnabled(false);
		fldDSARuntimePort.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		fldDSARuntimePort.setMargin(new java.awt.Insets(1, 1, 1, 1));
		fldDSARuntimePort.setEditable(true);
		// The display pattern has six digit places, wide enough for the largest port, 65535.
		fldDSARuntimePort.setDisplayPattern("######");
		fldDSARuntimePort.setMaxLength(java.lang.Integer.MAX_VALUE);
		fldDSARuntimePort.setMinLength(java.lang.Integer.MAX_VALUE);
		fldDSARuntimePort.setFont(SMCConstants.TEXTFIELD_FONT);
		fldDSARuntimePort.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldDSARuntimePort.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldDSARuntimePort.setBorder(SMCConstants.TEXTFIELD_BORDER);
	
			chkDSAAdminPort = new javax.swing.JCheckBox();
				chkDSAAdminPort.setName("chkDSAAdminPort");
		chkDSAAdminPort.setBounds(32,280,195,20);
		chkDSAAdminPort.setContentAreaFilled(false);
		chkDSAAdminPort.setBorderPainted(false);
		chkDSAAdminPort.setText(SmcResourceHandler.getString("smc-lbl-enable-admin-port"));
		chkDSAAdminPort.setFont(SMCConstants.CHECKBOX_FONT);
		chkDSAAdminPort.setForeground(SMCConstants.CHECKBOX_TEXT_COLOR);
		chkDSAAdminPort.setBackground(SMCConstants.CHECKBOX_BACKGROUND_COLOR);
	
			lblDSAAdminPort = new javax.swing.JLabel();
			lblDSAAdminPort.setName("lblDSAAdminPort");
		
		lblDSAAdminPort.setBounds(230,280,51,20);
		lblDSAAdminPort.setEnabled(false);
		lblDSAAdminPort.setText(SmcResourceHandler.getString("smc-lbl-port-number"));
		lblDSAAdminPort.setOpaque(false);
		lblDSAAdminPort.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblDSAAdminPort.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblDSAAdminPort.setFont(SMCConstants.LABEL_HEADER_FONT);
	
				fldDSAAdminPort = new com.syrorio.rt.jform.AgcJIntegerField();
			fldDSAAdminPort.setName("fldDSAAdminPort");
		
		fldDSAAdminPort.setBounds(285,280,59,20);
		fldDSAAdminPort.setEnabled(false);
		fldDSAAdminPort.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		fldDSAAdminPort.setMargin(new java.awt.Insets(1, 1, 1, 1));
		fldDSAAdminPort.setEditable(true);
		fldDSAAdminPort.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldDSAAdminPort.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldDSAAdminPort.setBorder(SMCConstants.TEXTFIELD_BORDER);
		fldDSAAdminPort.setDisplayPattern("######");
		fldDSAAdminPort.setMaxLength(java.lang.Integer.MAX_VALUE);
		fldDSAAdminPort.setMinLength(java.lang.Integer.MAX_VALUE);
		fldDSAAdminPort.setFont(SMCConstants.TEXTFIELD_FONT);
	
			btnDSACipherSuites = new javax.swing.JButton();
				btnDSACipherSuites.setName("btnDSACipherSuites");
		btnDSACipherSuites.setBounds(382,280,112,21);
		// Cipher suites apply only to the runtime port, so this button follows the runtime
		// checkbox state rather than enableForm.
		btnDSACipherSuites.setEnabled(false);
		btnDSACipherSuites.setContentAreaFilled(true);
		btnDSACipherSuites.setBorderPainted(true);
		btnDSACipherSuites.setMargin(new java.awt.Insets(1, 1, 1, 1));
		btnDSACipherSuites.setText(SmcResourceHandler.getString("smc-lbl-cipher-suites"));
		btnDSACipherSuites.setFont(SMCConstants.BUTTON_FONT);
		btnDSACipherSuites.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
		btnDSACipherSuites.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
	
			btnBase64Cert = new javax.swing.JButton();
				btnBase64Cert.setName("btnBase64Cert");
		btnBase64Cert.setBounds(382,210,112,21);
		btnBase64Cert.setToolTipText(SmcResourceHandler.getString("smc-tip-base64-data"));
		btnBase64Cert.setContentAreaFilled(true);
		btnBase64Cert.setBorderPainted(true);
		btnBase64Cert.setMargin(new java.awt.Insets(1, 1, 1, 1));
		btnBase64Cert.setText(SmcResourceHandler.getString("smc-lbl-base64-data"));
		btnBase64Cert.setFont(SMCConstants.BUTTON_FONT);
		btnBase64Cert.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
		btnBase64Cert.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
	
				lblCertMaintenance = new javax.swing.JLabel();
			lblCertMaintenance.setName("lblCertMaintenance");
		lblCertMaintenance.setBounds(15,330,140,15);
		lblCertMaintenance.setText(SmcResourceHandler.getString("smc-lbl-cert-maint"));
		lblCertMaintenance.setOpaque(false);
		lblCertMaintenance.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblCertMaintenance.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblCertMaintenance.setFont(SMCConstants.LABEL_HEADER_FONT);
	
				rectMaint = new javax.swing.JPanel();
			rectMaint.setName("rectMaint");
		rectMaint.setBounds(100,340,420,2);
		rectMaint.setFont(SMCConstants.RECTANGLE_FONT);
		rectMaint.setForeground(SMCConstants.RECTANGLE_COLOR);
		rectMaint.setBackground(SMCConstants.RECTANGLE_BACKGROUND_COLOR);
		rectMaint.setBorder(SMCConstants.RECTANGLE_BORDER);
	
			btnAddDSACert = new javax.swing.JButton();
				btnAddDSACert.setName("btnAddDSACert");
		btnAddDSACert.setBounds(32,360,140,21);
		btnAddDSACert.setContentAreaFilled(true);
		btnAddDSACert.setBorderPainted(true);
		btnAddDSACert.setMargin(new java.awt.Insets(1, 1, 1, 1));
		btnAddDSACert.setText(SmcResourceHandler.getString("certificatesdsa-lbl-add"));
		btnAddDSACert.setFont(SMCConstants.BUTTON_FONT);
		btnAddDSACert.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
		btnAddDSACert.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
	
			btnUpdate = new javax.swing.JButton();
				btnUpdate.setName("btnUpdate");
		btnUpdate.setBounds(470,430,120,20);
		btnUpdate.setToolTipText(SmcResourceHandler.getString("smc-tip-update"));
		btnUpdate.setContentAreaFilled(false);
		btnUpdate.setBorderPainted(false);
		btnUpdate.setMargin(new java.awt.Insets(1, 1, 1, 1));
		btnUpdate.setText(SmcResourceHandler.getString("smc-update"));
		btnUpdate.setFont(SMCConstants.UPDATE_BUTTON_FONT);
		btnUpdate.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
		btnUpdate.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);

// The controls must exist before addBindings runs, because addBindings registers validation events
// on the port fields created above.
addControls();
addBindings();

		// Seven entries cover the interactive controls from top to bottom. The Update button is
		// not in the custom tab order.
		java.awt.Component [] tabOrderComps = new java.awt.Component [7];
		tabOrderComps[0] = btnBase64Cert;
		tabOrderComps[1] = chkDSARuntimePort;
		tabOrderComps[2] = fldDSARuntimePort;
		tabOrderComps[3] = chkDSAAdminPort;
		tabOrderComps[4] = fldDSAAdminPort;
		tabOrderComps[5] = btnDSACipherSuites;
		tabOrderComps[6] = btnAddDSACert;
		setUserDefinedTabOrder(tabOrderComps);
	
	
}

/**
 * Adds every control to the form and registers this form as the action listener on the Base64,
 * add-certificate, cipher suite and Update buttons and on both checkboxes. Labels and rules get no
 * listeners.
 */
protected void addAllFormControls() {
	add(btnBase64Cert);
	btnBase64Cert.addActionListener(this);

	add(lblCertInfo);
	add(rectCertInfo);
	
	add(lblMessage);
	add(lblFingerprint_label);
	add(lblExpirationDate_label);
	add(lblHolder_label);
	add(lblIssuer_label);
	add(lblIssuer);
	add(lblHolder);
	add(lblExpirationDate);
	add(lblFingerprint);
	add(lblStartDate);
	add(lblStartDate_label);
	
	add(rectMaint);
	add(lblCertMaintenance);
	add(btnAddDSACert);
	btnAddDSACert.addActionListener(this);

	add(lblDSARuntimePort);
	add(fldDSARuntimePort);
	add(lblDSAAdminPort);
	add(fldDSAAdminPort);
	add(chkDSARuntimePort);
	chkDSARuntimePort.addActionListener(this);
	add(chkDSAAdminPort);
	chkDSAAdminPort.addActionListener(this);
	add(btnDSACipherSuites);
	btnDSACipherSuites.addActionListener(this);
	add(lblDSA);
	add(rectDSA);

	add(btnUpdate);
	btnUpdate.addActionListener(this);

}
	
protected void addBindings() {

	// Registering the Value property of each port field routes its changes to valueChanged, which
	// marks the form changed unless m_programmerChange is set.
	agDataMgr.addValidationEvent(fldDSARuntimePort, "Value");
	agDataMgr.addValidationEvent(fldDSAAdminPort, "Value");
	
		addExpDependencies();

}
// re-sets the changed flag and the document listener
public void reset() {
	m_changed = false;
   smcDocListener.resetHasDataChanged();
}
/**
 * Attaches the shared change listener to both port documents. refresh pairs it with
 * removeDocumentListener around its programmatic setText calls.
 */
public void addDocumentListener()
{
  fldDSAAdminPort.getDocument().addDocumentListener(smcDocListener);
  fldDSARuntimePort.getDocument().addDocumentListener(smcDocListener);
}
public void removeDocumentListener()
{
  fldDSAAdminPort.getDocument().removeDocumentListener(smcDocListener);
  fldDSARuntimePort.getDocument().removeDocumentListener(smcDocListener);
}
   
/**
 * Blanks the five certificate detail fields, so a missing or non-matching certificate does not
 * leave a previous certificate's details on screen.
 */
public void clearFields() {

   lblStartDate.setText(null);
   lblExpirationDate.setText(null);
   lblHolder.setText(null);
   lblIssuer.setText(null);
   lblFingerprint.setText(null);
}
/**
 * This method gets the applicable certificate information and displays it.
 *
 * @return true if a matching DSA certificate is installed on the server
 */
public boolean getCertificate() {

    // The finally block clears the status line on every exit path, including the early returns and
    // the two caught exception types.
    try {
	
			m_parent.setStatus(SmcResourceHandler.getString("certificatesdsa-msg-get-cert"));
			clearFields();
			
		    // The normal message is set first. The not-found branches below overwrite it and
		    // switch to the bold font to stand out.
		    lblMessage.setText(SmcResourceHandler.getString("certificatesdsa-lbl-cert-required"));
		    lblMessage.setFont(SMCConstants.LABEL_HEADER_FONT);
			
			// The same query argument, 2, is used by checkCertificates to set m_dsaCertInstalled,
			// so both methods look at the same certificate list.
			Enumeration certificates = m_server.getCertificates(2);
			// With no certificate there is nothing to show as Base64, so that button is disabled
			// here. Only the add-certificate handler enables it again.
			if(!certificates.hasMoreElements()) {
								lblMessage.setText(SmcResourceHandler.getString("certificatesdsa-lbl-cert-not-found"));
			    lblMessage.setFont(SMCConstants.LABEL_HEADER_FONT_BOLD);
				btnBase64Cert.setEnabled(false);
				return false;
			}
			
			// Only the first cert is shown
			AgiAdmCertificate certificate = ((AgiAdmCertificate) certificates.nextElement());
			
			// Stored before the match check, so the Base64 button still shows this certificate's
			// text when getIfMatch is false and the details stay blank.
			m_certText = certificate.getBase64Cert();
			
			// If it matches, spill the beans. Otherwise, can't do anything.
			if(certificate.getIfMatch()) {
			    // The holder and issuer fields each show organisation and unit on two lines, using
			    // CRLF inside the wrapping text areas.
			    lblStartDate.setText(certificate.getStartDate());
			    lblExpirationDate.setText(certificate.getExpirationDate());
			    lblHolder.setText(certificate.getHolderOrg() + "\r\n" + certificate.getHolderOrgUnit());
			    lblIssuer.setText(certificate.getIssuerOrg() + "\r\n" + certificate.getIssuerOrgUnit());
			    lblFingerprint.setText(certificate.getFingerprint());
						
			    m_parent.setStatus("");
			    return true;
			}
		    
			// Reached when a certificate exists but getIfMatch is false. The detail fields stay
			// cleared and the method reports false.
			lblMessage.setText(SmcResourceHandler.getString("certificatesdsa-lbl-cert-not-found-server"));
		    lblMessage.setFont(SMCConstants.LABEL_HEADER_FONT_BOLD);
			return false;

			} catch(com.syrorio.rt.util.AgoSecurityException e) {
				agDialog.displayError(e);
				return false;
			} catch(com.syrorio.rt.util.AgoUnrecoverableSystemException f) {
				agDialog.displayError(f);
				return false;
			} finally {
				m_parent.setStatus("");
			}
  }
/**
 * Prefixes debug output with the class name so it can be told apart in the shared debug stream.
 */
private void dp(String msg) { Debug.println("CertificatesDSA---" + msg); } 
/**
 * This method commits the DSA port settings to the server
 *
 * @return true if the update succeeded
 */
public boolean update(){
	
	// The status line shows progress first, then success or failure depending on
	// setServerProperties.
	m_parent.setStatus(SmcResourceHandler.getString("smc-updating-server"));
	// On failure the change flags stay set, so hasDataChanged still reports pending changes and
	// the user can correct and retry.
	if(!setServerProperties()) {
		m_parent.setStatus(SmcResourceHandler.getString("smc-update-failed"));
		return false;
	}
	
	m_parent.setStatus(SmcResourceHandler.getString("smc-update-successful"));
    m_changed = false;
    smcDocListener.resetHasDataChanged();
	
	// Any difference in either listen flag or either port from the last displayed values triggers
	// the restart note. For example, if the runtime port was shown as 9443 and the user saved
	// 9444, the note appears. Saving only new cipher suites does not trigger it.
	if(m_origDSARuntimeListen != chkDSARuntimePort.isSelected() || m_origDSAAdminListen != chkDSAAdminPort.isSelected() || m_origDSARuntimePort.intValue() != fldDSARuntimePort.getValue() || m_origDSAAdminPort.intValue() != fldDSAAdminPort.getValue() ) {
		agDialog.showMessage(SmcResourceHandler.getString("smc-note"),
								SmcResourceHandler.getString("smc-server-restart"));
	 }
	// Update original values, to know whether to pop up the restart note next time
	m_origDSARuntimeListen = chkDSARuntimePort.isSelected();
	m_origDSAAdminListen = chkDSAAdminPort.isSelected();

	// Capturing the saved values means a second update with no further edits does not show the
	// restart note again.
	m_origDSARuntimePort = new Integer(fldDSARuntimePort.getValue());
	m_origDSAAdminPort = new Integer(fldDSAAdminPort.getValue());
	
	return true;

}
/**
 * Combines flag-based changes (checkboxes, cipher dialog, value events) with typed edits seen by
 * the document listener.
 */
public boolean hasDataChanged() {
   if (m_changed ||  smcDocListener.hasDataChanged()) {
      return true;
   } else {
	  return false;
   }
}
/**
 * Argument layout: when args[0] is a cluster the server is at index 2, otherwise at index 0; the
 * parent Main is always at index 1. A null server leaves the form unfilled and skips refresh.
 */
public void load(Object[] args) {
if(args[0] instanceof AgiAdmCluster) {
	m_server = (AgiAdmServer) args[2];
} else {
	m_server = (AgiAdmServer) args[0];
}
m_parent = (Main) args[1];
if(m_server == null) {
	return;
}
refresh();
}
/*
** This method is called by both load and action performed to reset the form
*/
public void refresh() {
	// Order matters. The listener is detached before the fields are filled and re-attached after,
	// and the flags are cleared last. This makes the loaded values the unchanged baseline and
	// enables the handlers.
	removeDocumentListener();
	getCertificate();	// makes the call to the cert and calls setcontent
	getServerProperties(); // display the right props before action
	displayServerProperties();
	addDocumentListener();
	m_programmerChange = false;
	m_changed = false;

}
/**
* This method retrieves all of the server properties
**/
public void getServerProperties() {
  
	// Replacing m_updateProps drops any pending changes. If the read throws, m_props keeps its
	// previous value and the form controls are disabled. checkCertificates still runs afterwards.
	try {
		m_props = m_server.getProperties();
		m_updateProps = (new Hashtable());
	} catch(Exception f) {
		agDialog.showMessage(SmcResourceHandler.getString("smc-server-properties"),
							SmcResourceHandler.getString("smc-msg-security-exception"
							, m_server.getName()));
							enableForm(false);
							
	}
checkCertificates();
}
//////////////////////////////////////////////////////////////////////////
// This is the method that actually commits the updates to the server
//////////////////////////////////////////////////////////////////////////
public boolean setServerProperties() {

  try {
	// Check the port values, tell the user if they are invalid
	
	if(!validateProperties()) {
		return false;
	}
	// Cipher suites are only set when the runtime port is enabled
	
	if(chkDSARuntimePort.isSelected() && m_updatedDSAsuites != null) {
	
			// Suites go to the server before the properties, and saveChanges then commits both.
			m_server.setCipherSuites(m_updatedDSAsuites.elements());
	}
	// Sends every entry in m_updateProps, including listen flags the add-certificate handler put
	// there earlier.
	m_server.setProperties(m_updateProps);	
	m_server.saveChanges();
	
  } catch(com.syrorio.rt.util.AgoSecurityException e) {
	agDialog.displayError(e);
	return false;
  } catch(com.syrorio.rt.util.AgoUnrecoverableSystemException f) {
	agDialog.displayError(f);
	return false;
  } catch(Exception h) {
		agDialog.displayError(h);
		return false;
  }
	return true;
}

public void displayServerProperties() {
	
	if (m_props == null) {
		return;
	}
	// Raising the flag keeps the checkbox and value handlers from treating these programmatic
	// settings as user changes.
	m_programmerChange = true;
	boolean booleanVal = false;
	// Each listen flag drives its checkbox and enables or disables the matching port field and
	// label. For the runtime port it also drives the cipher suite button.
	Boolean bState = (Boolean) m_props.get("com.syrorio.srv.https.listen_dsa_rt");
	// DSA RT Port
	chkDSARuntimePort.setSelected(bState.booleanValue());
	// The same Integer is both shown in the field and kept as the baseline that update compares
	// against.
	m_origDSARuntimePort =  (Integer) m_props.get("com.syrorio.srv.https.port_dsa_rt");
	fldDSARuntimePort.setText(m_origDSARuntimePort.toString());
	
	fldDSARuntimePort.setEnabled(bState.booleanValue());
	lblDSARuntimePort.setEnabled(bState.booleanValue());
	btnDSACipherSuites.setEnabled(bState.booleanValue());
	m_origDSARuntimeListen = chkDSARuntimePort.isSelected();

	//DSA Admin Port
	bState = (Boolean) m_props.get("com.syrorio.srv.https.listen_dsa_admin");
	// The admin section mirrors the runtime section but has no cipher suite button.
	chkDSAAdminPort.setSelected(bState.booleanValue());
	m_origDSAAdminPort = (Integer) m_props.get("com.syrorio.srv.https.port_dsa_admin");
	fldDSAAdminPort.setText(m_origDSAAdminPort.toString());
	fldDSAAdminPort.setEnabled(bState.booleanValue());
	lblDSAAdminPort.setEnabled(bState.booleanValue());
	m_origDSAAdminListen = chkDSAAdminPort.isSelected();
  
	m_programmerChange = false;
	
}

/**
 * Passes the stored Base64 text under the key CERT_TEXT to the CertDetailDlg form. Errors from
 * opening the dialog are shown rather than thrown.
 */
private void handle_btnBase64Cert_actionPerformed(java.awt.event.ActionEvent evt) {
    Hashtable hshParms = new Hashtable(1);
    hshParms.put("CERT_TEXT", m_certText);

	try {
		agDialog.showFormDialog(SmcResourceHandler.getString("smc-base64-data"), "CertDetailDlg", hshParms);
	} catch(Exception e) {
      agDialog.displayError(e);
	}
}

/**
 * On first use the dialog receives the server so it can read the current suites. After that it
 * receives the edited vector so earlier choices are kept. The result is stored but only written by
 * setServerProperties.
 */
private void handle_btnDSACipherSuites_actionPerformed(java.awt.event.ActionEvent evt) {

	try{
		Hashtable params = new Hashtable();
		if(m_updatedDSAsuites == null) {
			params.put("SUITES", m_server);
		} else {
			params.put("SUITES", m_updatedDSAsuites);
		}
		params.put("Type", "DSA");
		// Whatever the dialog returns replaces m_updatedDSAsuites, and the form is marked changed
		// right after.
		m_updatedDSAsuites = (Vector) agDialog.showFormDialog(SmcResourceHandler.getString(
									"smc-dlg-cipher-suites"), "CipherSuitesDlg", params);
	        // Only set the changed flag; update() is called by the button action
	        m_changed = true;
	} catch(Exception e) {
      agDialog.displayError(e);
	}
}	
/**
 * Opens the add-certificate dialog. On the exact result string "true" it re-enables the Base64
 * button and shows the restart note. If getCertificate then finds a matching certificate, it
 * writes both listen flags to the server at once, without waiting for Update, and refreshes the
 * form.
 */
private void handle_btnAddDSACert_actionPerformed(java.awt.event.ActionEvent evt) {

	Hashtable info = new Hashtable();
	info.put("Server", m_server);

	
	try {

		m_parent.setStatus(SmcResourceHandler.getString("smc-msg-adding-certificate"));

		String sReturn = (String) agDialog.showFormDialog(
                SmcResourceHandler.getString("certificatesdsa-msg-add-cert"), "AddDSACertDlg", info);
		
		// Any result other than the string "true" counts as cancelled and only clears the status
		// line.
		if(sReturn.equals("true")) {
			
            btnBase64Cert.setEnabled(true);
		    agDialog.showMessage(SmcResourceHandler.getString("smc-update-successful"),
								SmcResourceHandler.getString("smc-server-restart"));
			// Check that there is indeed a matching cert on the server, and if so enable the ports.
			boolean bValidServerCert =  getCertificate();
			// This commit goes through m_updateProps, so any port entries left there by an earlier
			// validation are sent and saved along with the two listen flags.
			if(bValidServerCert) {
				m_parent.setStatus(SmcResourceHandler.getString("certificatesdsa-msg-enable-ports"));
				m_updateProps.put("com.syrorio.srv.https.listen_dsa_rt", new Boolean(true));
				m_updateProps.put("com.syrorio.srv.https.listen_dsa_admin", new Boolean(true));
				m_server.setProperties(m_updateProps);
				m_server.saveChanges();
				m_parent.setStatus(SmcResourceHandler.getString("certificatesdsa-msg-ports-enabled"));
				// reloads the certificate and the port settings
				refresh();
				
			}
		}
		else {
			m_parent.setStatus("");
		}
	} catch(Exception e) {
      agDialog.displayError(e);
	}
}
/**
 * Clicking Update with nothing changed does nothing. Otherwise update validates, commits and
 * reports the result.
 */
private void handle_btnUpdate_actionPerformed(java.awt.event.ActionEvent evt) {

		if(m_changed || smcDocListener.hasDataChanged()){
			
			update();
		}
}

/**
 * Covers the Update button, both checkboxes and both port fields. The certificate buttons and the
 * cipher suite button are not affected.
 */
public void enableForm(boolean flag) {
	btnUpdate.setEnabled(flag);
	chkDSARuntimePort.setEnabled(flag);
	chkDSAAdminPort.setEnabled(flag);
	fldDSARuntimePort.setEnabled(flag);
	fldDSAAdminPort.setEnabled(flag);
}

/**
 * Dispatches by source identity to the matching handler. Any other source falls through to the
 * superclass.
 */
public void actionPerformed(java.awt.event.ActionEvent evt) {
Object obj = evt.getSource();
if (obj == btnBase64Cert) {
	handle_btnBase64Cert_actionPerformed(evt);
	return;
} else
if (obj == btnDSACipherSuites) {
	handle_btnDSACipherSuites_actionPerformed(evt);
	return;
} else
if (obj == btnUpdate) {
	handle_btnUpdate_actionPerformed(evt);
	return;
} else
if (obj == btnAddDSACert) {
	handle_btnAddDSACert_actionPerformed(evt);
	return;
} else
if (obj == chkDSARuntimePort) {
	processDSARuntimePort();
	return;
} else
if (obj == chkDSAAdminPort) {
	processDSAAdminPort();
	return;
} else super.actionPerformed(evt);

}

/**
 * Left empty so no layout manager moves the controls from the absolute bounds set in init.
 */
public void doLayout() {
}

protected void formActivate() {
   setHelpInfo(SMCConstants.getHelpPage());
}

protected void formLoaded() {
}

/**
 * Only the two registered port fields are handled. Events from any other source are ignored.
 */
public void valueChanged(AgoPropertyChangeEvent evt) {
	Object obj = evt.getSource();
	if(obj == fldDSAAdminPort) {
		handle_fldDSAAdminPort_valueChanged(evt);
		return;
	} else
	if(obj == fldDSARuntimePort) {
		handle_fldDSARuntimePort_valueChanged(evt);
		return;
	}

}
// The default is if a cert is installed. The other comp is
// set to always on. The user can't disable than. But if cert
// isn't installed and the user enables a comp, then the error
// message comes after the fact. Clearly, while introducing new comps
// of this type, make sure defaults are correct!
private void processDSAAdminPort() {
	if(m_programmerChange) {
		return;
	}
	boolean state = chkDSAAdminPort.isSelected();
	if (state == true) {
		if (!m_dsaCertInstalled) {
        	 
	         agDialog.showMessage(SmcResourceHandler.getString("smc-error"),
                SmcResourceHandler.getString("certificatesdsa-msg-need-dsa-cert"));
	         m_programmerChange = true;
	         chkDSAAdminPort.setSelected(false);
	         m_programmerChange = false;
	         return;
	     } 
	     else {
	     	fldDSAAdminPort.setEnabled(state);
        	lblDSAAdminPort.setEnabled(state);
        	m_changed = true;
        }
	}
	if (!state) {
       	    //check here if you can get both cert and http protocol
       	    try {
           	    // The property is read at click time, so the confirmation reflects the server's
           	    // current HTTP setting rather than the snapshot in m_props.
           	    httpListen = (Boolean) m_server.getProperty(
                    "com.syrorio.srv.http.listen_admin");
                 m_httpPortEnabled = httpListen.booleanValue();
            }
            catch(Exception e) {
               agDialog.displayError(e);
            }
            // The confirmation applies only when neither an RSA certificate nor plain HTTP
            // listening remains. Otherwise the else branch disables the field without asking.
            if(!m_rsaCertInstalled && !m_httpPortEnabled) {
                   m_httpDisable = agDialog.showMessageYesNo(SmcResourceHandler.getString("smc-warning"), SmcResourceHandler.getString("smc-msg-admin-port-disabled"));
               	    if (m_httpDisable) {
               	        //disable the admin port here
               	        agDialog.showMessage(SmcResourceHandler.getString("smc-note"),
                        SmcResourceHandler.getString("smc-msg-refer-doc") + " " + "exteNd" + " " +
                        SmcResourceHandler.getString("smc-msg-admin-comment"));
                         fldDSAAdminPort.setEnabled(state);
                	     lblDSAAdminPort.setEnabled(state);
                	     m_changed = true;
               	    } else {
               	       // leave it selected and reset the change flag
               	       	m_changed = false;
						fldDSAAdminPort.setEnabled(true);
			        	lblDSAAdminPort.setEnabled(true);
			        	m_programmerChange = true;
			        	chkDSAAdminPort.setSelected(true);
			        	m_programmerChange = false;

                    }	
                }	//end of no RSA cert and no HTTP port
           else { //RSA cert installed or HTTP port enabled, so disable this port
           	            fldDSAAdminPort.setEnabled(state);
                    	lblDSAAdminPort.setEnabled(state);
                   	    m_changed = true;
			}
	 } //end of disable
                 

}
/**
 * Same rules as the admin handler, but it reads the plain HTTP runtime listen property and also
 * switches the cipher suite button along with the runtime field and label.
 */
private void processDSARuntimePort() {
	if(m_programmerChange) {
		return;
	}
	boolean state = chkDSARuntimePort.isSelected();
	if (state) {
		if (!m_dsaCertInstalled) {

	        agDialog.showMessage(SmcResourceHandler.getString("smc-error"),
               SmcResourceHandler.getString("certificatesdsa-msg-need-dsa-cert"));
	         m_programmerChange = true; // to avoid the excess event to intercept
	         chkDSARuntimePort.setSelected(false);
	         m_programmerChange = false;
	         return;
	     }
	     else {
	         	fldDSARuntimePort.setEnabled(state);
	        	btnDSACipherSuites.setEnabled(state);
	        	lblDSARuntimePort.setEnabled(state);
	        	m_changed = true;
           }
	}
	if (!state) {
       	    //check here if you can get both cert and http protocol
       	    try {
           	    httpListen = (Boolean) m_server.getProperty(
                    "com.syrorio.srv.http.listen_rt");
                 m_httpPortEnabled = httpListen.booleanValue();
            }
            catch(Exception e) {
               agDialog.displayError(e);
            }
            // When an RSA certificate is installed or plain HTTP runtime listening is on, the
            // checkbox is simply left unchecked and the field, label and cipher button are
            // disabled.
            if(!m_rsaCertInstalled && !m_httpPortEnabled) {
                   m_httpDisable = agDialog.showMessageYesNo(SmcResourceHandler.getString("smc-warning"), SmcResourceHandler.getString("smc-msg-runtime-port-disabled"));
               	    if (m_httpDisable) {
               	        //disable the runtime port here
               	       agDialog.showMessage(SmcResourceHandler.getString("smc-note"),
                        SmcResourceHandler.getString("smc-msg-refer-doc") + " " + "exteNd" + " " +
                        SmcResourceHandler.getString("smc-msg-runtime-comment"));
                        fldDSARuntimePort.setEnabled(state);
               	        btnDSACipherSuites.setEnabled(state);
               	        lblDSARuntimePort.setEnabled(state);
               	        m_changed = true;
               	    } else {
               	       // leave it selected and reset the change flag
               	        m_changed = false;
							fldDSARuntimePort.setEnabled(true);
				        	btnDSACipherSuites.setEnabled(true);
				        	lblDSARuntimePort.setEnabled(true);
				        	m_programmerChange = true;
				        	chkDSARuntimePort.setSelected(true);
				        	m_programmerChange = false;
                    }	     
                }	//end of no RSA cert and no HTTP port
           else { //RSA cert installed or HTTP port enabled, so disable this port
           	            fldDSARuntimePort.setEnabled(state);
                    	btnDSACipherSuites.setEnabled(state);
                    	lblDSARuntimePort.setEnabled(state);
                   	    m_changed = true;
			}
	 } //end of disable
}
/**
 * Value events raised while the code fills the field are ignored, so only user edits mark the form
 * changed.
 */
private void handle_fldDSAAdminPort_valueChanged(AgoPropertyChangeEvent evt) {
	if(m_programmerChange) {
		return;
	}
		// a user edit marks the form as changed
		m_changed = true;
		
}
private void handle_fldDSARuntimePort_valueChanged(AgoPropertyChangeEvent evt) {
	if(m_programmerChange) {
		return;
	}
	// a user edit marks the form as changed
	m_changed = true;

}
/**
 * Checks the runtime port first, then the admin port. Each must be between 1 and 65535, whether or
 * not its checkbox is selected. At the first failure it focuses and selects that field and returns
 * false. For example, runtime 8443 with admin 0 stores the runtime entries and then fails on the
 * admin port.
 */
public boolean validateProperties() {

	Integer port = null;
	int DSAport = 0;
	DSAport = fldDSARuntimePort.getValue();
	boolean portEnabled = chkDSARuntimePort.isSelected();
	// Values of zero or below and values above 65535 are rejected here.
	if (DSAport <= 0 || DSAport > 65535) {
		agDialog.showMessage(SmcResourceHandler.getString("smc-invalid-setting"), 
                   SmcResourceHandler.getString("smc-msg-invalid-port-number"));
		fldDSARuntimePort.requestFocus();
		fldDSARuntimePort.selectAll();
		return false;
	} else {
		port = new Integer(DSAport);
		// The port and its listen flag are stored together, so a committed update always carries
		// both values for each port.
		m_updateProps.put("com.syrorio.srv.https.port_dsa_rt", port);
		m_updateProps.put("com.syrorio.srv.https.listen_dsa_rt", new Boolean(portEnabled));
	}
	port = null;
	DSAport = fldDSAAdminPort.getValue();
	portEnabled = chkDSAAdminPort.isSelected();
	if (DSAport <= 0 || DSAport > 65535) {
		agDialog.showMessage(SmcResourceHandler.getString("smc-invalid-setting"), 
                   SmcResourceHandler.getString("smc-msg-invalid-port-number"));
		fldDSAAdminPort.requestFocus();
		fldDSAAdminPort.selectAll();
		return false;
	} else {
		port = new Integer(DSAport);
		m_updateProps.put("com.syrorio.srv.https.port_dsa_admin", port);
		m_updateProps.put("com.syrorio.srv.https.listen_dsa_admin", new Boolean(portEnabled));
	}
	return true;
}

/*
** Checks which certificates are installed on the server. A DSA cert
** must be installed before the DSA ports can be enabled.
*/
public void checkCertificates() {
  // set the DSA and RSA cert flag for use in the other case.

  m_dsaCertInstalled = true;
  m_rsaCertInstalled = true;
 // Both flags start true and are cleared only when their query returns null or no elements. If a
 // query throws, only the DSA flag is cleared; the RSA flag keeps whatever value it had reached.
 try {
                  Enumeration certificates = m_server.getCertificates(4);
                  if (certificates == null || !certificates.hasMoreElements()) {
                        m_rsaCertInstalled = false;
                  }
				  certificates = m_server.getCertificates(2);
	              if (certificates == null || !certificates.hasMoreElements() ) {
                       m_dsaCertInstalled = false;
               }
	 } catch(Exception e) {
       m_dsaCertInstalled = false;
       agDialog.displayError(e);
	 } 
}
/**
 * Closing needs no cleanup here. The document listener and pending properties are left as they
 * are.
 */
public void close() {
	
}
/**
 * Performs no check, so every field value passes validation. The port range is enforced only by
 * validateProperties when Update is clicked.
 */
public void validationTest(AgoPropertyChangeEvent evt) throws AgoValidationException {

	
}
public void validationFailed(AgoPropertyChangeEvent evt) throws AgoValidationException {
}

}
