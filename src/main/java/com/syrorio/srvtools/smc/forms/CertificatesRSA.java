/*
 * Shows the details of the server's first RSA certificate, edits the RSA runtime and admin port
 * numbers, their listen flags and the RSA cipher suites, and opens dialogs that request, install,
 * import and export RSA certificates and private keys. load picks the server and parent window,
 * and refresh reads the certificate, server properties and installed-certificate flags into the
 * controls while change tracking is off. Edits set m_changed or are caught by a shared document
 * listener; Update validates the ports into m_updateProps, then writes and saves them with any
 * edited suites. Successful installs and imports go through enablePorts, which turns both RSA
 * listeners on and refreshes.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.event.AgiPropertyValidationListener;
import com.syrorio.rt.event.AgoPropertyChangeEvent;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.jform.AgcJIntegerField;
import com.syrorio.rt.util.AgoSecurityException;
import com.syrorio.rt.util.AgoUnrecoverableSystemException;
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

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The form is its own ActionListener and property validation listener, so every registered control
 * reports to actionPerformed or valueChanged here, and both route by event source.
 */
public class CertificatesRSA extends AgfForm implements AgiPropertyValidationListener, ActionListener, FormManager {

    /* Label: "Certificate Maintenance"   */
    public JLabel lblCertMaintenance;
    
    /* Label: "Certificate Information"   */
    public JLabel lblCertInfo;
    
    /* Button: Export Private Key  */
    public JButton btnExportPKey;
    
    /* Button: Install Certificate with Private Key  */
    public JButton btnInstallRSAWithPKey;
    
    /* Button: Export RSA Certificate  */
    public JButton btnExportRSA;
    
    /* Button: Import RSA Certificate  */
    public JButton btnImportRSA;
    
    /* Button: Install RSA Certificate from CA  */
    public JButton btnInstallRSACert;
    
    /* Button: Generate RSA Certificate Request  */
    public JButton btnGenRSARequest;
    
    /* Label: "Message"   */
    public JTextArea lblMessage;
    
    /* Scroll Panel  */
    public JScrollPane lbCertificateScrollPane;
    
    public JLabel lblFingerprint_label;
    
    public JLabel lblExpirationDate_label;
    
    public JLabel lblHolder_label;
    
    public JLabel lblIssuer_label;
    
    public JTextArea lblIssuer;
    
    public JTextArea lblHolder;
    
    public JLabel lblExpirationDate;
    
    public JLabel lblFingerprint;
    
    public JLabel lblStartDate;
    
    public JLabel lblStartDate_label;
    
    

    /* Label: "Port Settings"   */
    public JLabel lblRSA;
    
    /* Label: "Runtime Port"   */
    public JLabel lblRSARuntimePort;
    
    /* Label: "Admin Port"   */
    public JLabel lblRSAAdminPort;
    
    /* CheckBox: "Enable the Runtime port"   */
    public JCheckBox chkRSARuntimePort;
    
    /* CheckBox: Enable the Admin port * */
    public JCheckBox chkRSAAdminPort;
    
    /* Button: Cipher Suites * */
    public JButton btnRSACipherSuites;
    
 
    /* Button: Update * */
    public JButton btnUpdate;
    
    /* Button: "Base64 data..."   */
    public JButton btnBase64Cert;
    
    /* Rectangle   */
    public JPanel rectRSA;
    
    /* Rectangle   */
    public JPanel rectCertInfo;
    
    /* Rectangle   */
    public JPanel rectMaint;
    
   
    /* Rectangle   */
    public JPanel rectangle2;
    
    /* TextField for the RSA runtime port number */
    public AgcJIntegerField fldRSARuntimePort;
    
    /* TextField for the RSA admin port number */
    public AgcJIntegerField fldRSAAdminPort;
    private AgiAdmClusterServer m_clusterServer;

    /* Hashtable contains all the server properties
       read during the call to display these properties   */
    private Hashtable m_props;
    
    /**
     * Main window that owns the status line; load takes it from args[1], and the handlers report
     * progress through its setStatus.
     */
    private Main m_parent;

    /**
     * Set when the user changes a checkbox, a port value or the cipher suites; the Update button
     * calls update() only when this flag or the document listener reports a change, and refresh,
     * reset and a successful update clear it.
     */
    boolean m_changed;

    /**
     * Raised while the code itself sets controls, so the checkbox and port-value handlers return
     * early instead of treating the change as a user edit. It starts true, so nothing counts as an
     * edit until refresh has loaded the server values and lowered it.
     */
    boolean m_programmerChange = true;

    boolean m_newValueBad = false;

    /**
     * Server being administered, chosen in load; every property read and write, certificate lookup
     * and certificate dialog goes through it.
     */
    private AgiAdmServer m_server;
    
    /* Hashbtable of properties to be updated */
    private Hashtable m_updateProps = new Hashtable();

    /* Contains value of the runtime port read from server. */
    private Integer m_origRSARuntimePort;
    
    /* Contains value of the admin port read from the server. */
    private Integer m_origRSAAdminPort;
    
    /* User's answer to the warning about disabling the port */
    private boolean m_httpDisable = false;

    /* Flag to check if the corresponding HTTP port is enabled */
    private boolean m_httpPortEnabled = false;

    /* Object to be used when checking the HTTP port enabled status */
    private Boolean httpListen;

    /**
     * Runtime listen flag as last read or saved; update() compares it with the checkbox to decide
     * whether to show the restart notice.
     */
    private boolean m_origRSARuntimeListen;

    /**
     * Admin listen flag as last read or saved, compared the same way in update().
     */
    private boolean m_origRSAAdminListen;
    
  
    /** Vector of RSA cipher suites */
    private Vector m_updatedRSAsuites = null;

    /** Flag to check whether a DSA cert is installed or not */
    private boolean m_dsaCertInstalled;
    
     /** Flag to check whether a RSA cert is installed or not */
    private boolean m_rsaCertInstalled;
    
     /** Stores the Base64 encoded cert */
    private String m_certText;
    
    
    
    static final String THIS = "CertificatesRSA";
    static final boolean TRACE_ON = false;
    
    static final boolean DEBUG_ON = false;

    /**
     * One listener is shared by the documents of both port fields; hasDataChanged and the Update
     * handler consult its flag alongside m_changed.
     */
    private SMCDocumentListener smcDocListener = new SMCDocumentListener();


    
    /** Initilize fields for the CertificatesRSA form */
    public void init() throws Exception {
	// Every control below gets absolute bounds, matching the empty doLayout, and the certificate
	// value labels start blank until getCertificate fills them.
	setTransparent(false);
	setBackground(SMCConstants.FORM_COLOR); 
	setBackgroundImageMode(3);
	setName("CertificatesRSA");
	setBounds(10,10,600, 512);
	javax.swing.UIManager.put("ToolTip.font", SMCConstants.TOOLTIP_FONT);

	
	// Being a non-editable text area with word wrap, longer messages set by getCertificate wrap
	// inside its 500-pixel width.
	lblMessage = new JTextArea();
	lblMessage.setName("lblMessage");
	lblMessage.setBounds(32,7,500,20);
	lblMessage.setText("<< Message >>");
	lblMessage.setOpaque(false);
	lblMessage.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	lblMessage.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
	lblMessage.setFont(SMCConstants.LABEL_HEADER_FONT);
	lblMessage.setLineWrap(true);
	lblMessage.setEditable(false);
	lblMessage.setWrapStyleWord(true);
	
	
	lblCertInfo = new JLabel();
	lblCertInfo.setName("lblCertInfo");
	lblCertInfo.setBounds(15,30,120,20);
	lblCertInfo.setText(SmcResourceHandler.getString("smc-lbl-certificate"));  
	lblCertInfo.setOpaque(false);
	lblCertInfo.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	lblCertInfo.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
	lblCertInfo.setFont(SMCConstants.LABEL_HEADER_FONT);
	
	rectCertInfo = new JPanel();
	rectCertInfo.setName("rectCertInfo");
	rectCertInfo.setBounds(100,40,440,2);
	rectCertInfo.setFont(SMCConstants.RECTANGLE_FONT);
	rectCertInfo.setForeground(SMCConstants.RECTANGLE_COLOR);
	rectCertInfo.setBackground(SMCConstants.RECTANGLE_BACKGROUND_COLOR);
	rectCertInfo.setBorder(SMCConstants.RECTANGLE_BORDER);
	
	lblStartDate = new JLabel();
	lblStartDate.setName("lblStartDate");
	lblStartDate.setBounds(142,50,221,20);
	lblStartDate.setText("");
	lblStartDate.setOpaque(false);
	lblStartDate.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	lblStartDate.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
	lblStartDate.setFont(SMCConstants.LABEL_HEADER_FONT);
	
	lblStartDate_label = new JLabel();
	lblStartDate_label.setName("lblStartDate_label");
	lblStartDate_label.setBounds(32,50,110,20);
	lblStartDate_label.setText(SmcResourceHandler.getString("smc-lbl-start-date")); 
	lblStartDate_label.setOpaque(false);
	lblStartDate_label.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	lblStartDate_label.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
	lblStartDate_label.setFont(SMCConstants.LABEL_HEADER_FONT);
	
	lblExpirationDate_label = new JLabel();
	lblExpirationDate_label.setName("lblExpirationDate_label");
	lblExpirationDate_label.setBounds(32,70,110,20);
	lblExpirationDate_label.setText(SmcResourceHandler.getString("smc-lbl-exp-date"));  
	lblExpirationDate_label.setOpaque(false);
	lblExpirationDate_label.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	lblExpirationDate_label.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
	lblExpirationDate_label.setFont(SMCConstants.LABEL_HEADER_FONT);
	
	lblExpirationDate = new JLabel();
	lblExpirationDate.setName("lblExpirationDate");
	lblExpirationDate.setBounds(142,70,221,20);
	lblExpirationDate.setText("");
	lblExpirationDate.setOpaque(false);
	lblExpirationDate.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	lblExpirationDate.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
	lblExpirationDate.setFont(SMCConstants.LABEL_HEADER_FONT);
	
	lblHolder_label = new JLabel();
	lblHolder_label.setName("lblHolder_label");
	lblHolder_label.setBounds(32,90,110,20);
	lblHolder_label.setText(SmcResourceHandler.getString("smc-lbl-holder"));  
	lblHolder_label.setOpaque(false);
	lblHolder_label.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	lblHolder_label.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
	lblHolder_label.setFont(SMCConstants.LABEL_HEADER_FONT);
	
	// getCertificate writes organization and unit on two lines here, which the 50-pixel height and
	// wrapping make room for; the issuer area below works the same way.
	lblHolder = new JTextArea();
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
	
	lblIssuer_label = new JLabel();
	lblIssuer_label.setName("lblIssuer_label");
	lblIssuer_label.setBounds(32,150,110,20);
	lblIssuer_label.setText(SmcResourceHandler.getString("smc-lbl-issuer"));  
	lblIssuer_label.setOpaque(false);
	lblIssuer_label.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	lblIssuer_label.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
	lblIssuer_label.setFont(SMCConstants.LABEL_HEADER_FONT);
	
	lblIssuer = new JTextArea();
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
	
	lblFingerprint_label = new JLabel();
	lblFingerprint_label.setName("lblFingerprint_label");
	lblFingerprint_label.setBounds(32,210,110,20);
	lblFingerprint_label.setText(SmcResourceHandler.getString("smc-lbl-fingerprint"));  
	lblFingerprint_label.setOpaque(false);
	lblFingerprint_label.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	lblFingerprint_label.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
	lblFingerprint_label.setFont(SMCConstants.LABEL_HEADER_FONT);
	
	lblFingerprint = new JLabel();
	lblFingerprint.setName("lblFingerprint");
	lblFingerprint.setBounds(142,210,321,20);
	lblFingerprint.setText("");
	lblFingerprint.setOpaque(false);
	lblFingerprint.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	lblFingerprint.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
	lblFingerprint.setFont(SMCConstants.LABEL_HEADER_FONT);
	
	btnBase64Cert = new JButton();
	btnBase64Cert.setName("btnBase64Cert"); 
	btnBase64Cert.setBounds(382,210,112,21);
	btnBase64Cert.setToolTipText(SmcResourceHandler.getString("smc-tip-base64-data"));
	btnBase64Cert.setContentAreaFilled(true);
	btnBase64Cert.setBorderPainted(true);
	btnBase64Cert.setMargin(new java.awt.Insets(1,1,1,1));
	btnBase64Cert.setText(SmcResourceHandler.getString("smc-lbl-base64-data")); 
	btnBase64Cert.setFont(SMCConstants.BUTTON_FONT);
	btnBase64Cert.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
	btnBase64Cert.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
	
	
	rectRSA = new JPanel();
	rectRSA.setName("rectRSA");
	rectRSA.setBounds(100,250,440,2);
	rectRSA.setFont(SMCConstants.RECTANGLE_FONT);
	rectRSA.setForeground(SMCConstants.RECTANGLE_COLOR);
	rectRSA.setBackground(SMCConstants.RECTANGLE_BACKGROUND_COLOR);
	rectRSA.setBorder(SMCConstants.RECTANGLE_BORDER);
	
	
	
	lblRSA = new JLabel();
	lblRSA.setName("lblRSA");
	lblRSA.setBounds(15,240,88,18);
	lblRSA.setText(SmcResourceHandler.getString("smc-lbl-port-settings"));
	lblRSA.setOpaque(false);
	lblRSA.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	lblRSA.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
	lblRSA.setFont(SMCConstants.LABEL_HEADER_FONT);
	
	chkRSARuntimePort = new JCheckBox();
	chkRSARuntimePort.setName("chkRSARuntimePort");
	chkRSARuntimePort.setBounds(32,260,195,20);
	chkRSARuntimePort.setContentAreaFilled(false);
	chkRSARuntimePort.setBorderPainted(false);
	chkRSARuntimePort.setText(SmcResourceHandler.getString("smc-lbl-enable-rt-port"));
	chkRSARuntimePort.setFont(SMCConstants.CHECKBOX_FONT);
	chkRSARuntimePort.setForeground(SMCConstants.CHECKBOX_TEXT_COLOR);
	chkRSARuntimePort.setBackground(SMCConstants.CHECKBOX_BACKGROUND_COLOR);
	
	lblRSARuntimePort = new JLabel();
	lblRSARuntimePort.setName("lblRSARuntimePort");
	lblRSARuntimePort.setBounds(230,260,51,20);
	// The port labels, port fields and cipher suites button start disabled;
	// displayServerProperties and the checkbox handlers enable them from each port's listen flag.
	lblRSARuntimePort.setEnabled(false);
	lblRSARuntimePort.setText(SmcResourceHandler.getString("smc-lbl-port-number"));
	lblRSARuntimePort.setOpaque(false);
	lblRSARuntimePort.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	lblRSARuntimePort.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
	lblRSARuntimePort.setFont(SMCConstants.LABEL_HEADER_FONT);
	
	fldRSARuntimePort = new AgcJIntegerField();
	fldRSARuntimePort.setName("fldRSARuntimePort");
	fldRSARuntimePort.setBounds(285,260,59,20);
	fldRSARuntimePort.setEnabled(false);
	fldRSARuntimePort.setHorizontalAlignment(2);
	fldRSARuntimePort.setMargin(new java.awt.Insets(1,1,1,1));
	fldRSARuntimePort.setEditable(true);
	// The runtime port field shows its integer with a six-digit display pattern;
	// validateProperties later rejects values of zero or less.
	fldRSARuntimePort.setDisplayPattern("######");
	fldRSARuntimePort.setMaxLength(java.lang.Integer.MAX_VALUE);
	fldRSARuntimePort.setMinLength(java.lang.Integer.MAX_VALUE);
	fldRSARuntimePort.setFont(SMCConstants.TEXTFIELD_FONT);
	fldRSARuntimePort.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
	fldRSARuntimePort.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
	fldRSARuntimePort.setBorder(SMCConstants.TEXTFIELD_BORDER);
	
	
	chkRSAAdminPort = new JCheckBox();
	chkRSAAdminPort.setName("chkRSAAdminPort");
	chkRSAAdminPort.setBounds(32,280,195,20);
	chkRSAAdminPort.setContentAreaFilled(false);
	chkRSAAdminPort.setBorderPainted(false);
	chkRSAAdminPort.setText(SmcResourceHandler.getString("smc-lbl-enable-admin-port")); 
	chkRSAAdminPort.setFont(SMCConstants.CHECKBOX_FONT);
	chkRSAAdminPort.setForeground(SMCConstants.CHECKBOX_TEXT_COLOR);
	chkRSAAdminPort.setBackground(SMCConstants.CHECKBOX_BACKGROUND_COLOR);
	
	lblRSAAdminPort = new JLabel();
	lblRSAAdminPort.setName("lblRSAAdminPort");
	lblRSAAdminPort.setBounds(230,280,51,20);
	lblRSAAdminPort.setEnabled(false);
	lblRSAAdminPort.setText(SmcResourceHandler.getString("smc-lbl-port-number"));
	lblRSAAdminPort.setOpaque(false);
	lblRSAAdminPort.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	lblRSAAdminPort.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
	lblRSAAdminPort.setFont(SMCConstants.LABEL_HEADER_FONT);
	
	fldRSAAdminPort = new AgcJIntegerField();
	fldRSAAdminPort.setName("fldRSAAdminPort");
	fldRSAAdminPort.setBounds(285,280,59,20);
	fldRSAAdminPort.setEnabled(false);
	fldRSAAdminPort.setHorizontalAlignment(2);
	fldRSAAdminPort.setMargin(new java.awt.Insets(1,1,1,1));
	fldRSAAdminPort.setEditable(true);
	fldRSAAdminPort.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
	fldRSAAdminPort.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
	fldRSAAdminPort.setBorder(SMCConstants.TEXTFIELD_BORDER);
	fldRSAAdminPort.setDisplayPattern("######");
	fldRSAAdminPort.setMaxLength(java.lang.Integer.MAX_VALUE);
	fldRSAAdminPort.setMinLength(java.lang.Integer.MAX_VALUE);
	fldRSAAdminPort.setFont(SMCConstants.TEXTFIELD_FONT);
	
	btnRSACipherSuites = new JButton();
	btnRSACipherSuites.setName("btnRSACipherSuites"); 
	btnRSACipherSuites.setBounds(382,280,112,21);
	btnRSACipherSuites.setEnabled(false);
	btnRSACipherSuites.setContentAreaFilled(true);
	btnRSACipherSuites.setBorderPainted(true);
	btnRSACipherSuites.setMargin(new java.awt.Insets(1,1,1,1));
	btnRSACipherSuites.setText(SmcResourceHandler.getString("smc-lbl-cipher-suites"));  
	btnRSACipherSuites.setFont(SMCConstants.BUTTON_FONT);
	btnRSACipherSuites.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
	btnRSACipherSuites.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
	
	
	lblCertMaintenance = new JLabel();
	lblCertMaintenance.setName("lblCertMaintenance");
	lblCertMaintenance.setBounds(15,300,140,15);
	lblCertMaintenance.setText(SmcResourceHandler.getString("smc-lbl-cert-maint"));
	lblCertMaintenance.setOpaque(false);
	lblCertMaintenance.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	lblCertMaintenance.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
	lblCertMaintenance.setFont(SMCConstants.LABEL_HEADER_FONT);
	
	rectMaint = new JPanel();
	rectMaint.setName("rectMaint");
	rectMaint.setBounds(100,310,440,2);
	rectMaint.setFont(SMCConstants.RECTANGLE_FONT);
	rectMaint.setForeground(SMCConstants.RECTANGLE_COLOR);
	rectMaint.setBackground(SMCConstants.RECTANGLE_BACKGROUND_COLOR);
	rectMaint.setBorder(SMCConstants.RECTANGLE_BORDER);
	
	btnUpdate = new JButton();
	btnUpdate.setName("btnUpdate");
	btnUpdate.setBounds(470,430,120,20);
	btnUpdate.setToolTipText(SmcResourceHandler.getString("smc-tip-update"));
	btnUpdate.setContentAreaFilled(false);
	btnUpdate.setBorderPainted(false);
	btnUpdate.setMargin(new java.awt.Insets(1,1,1,1));
	btnUpdate.setText(SmcResourceHandler.getString("smc-update")); 
	btnUpdate.setFont(SMCConstants.UPDATE_BUTTON_FONT);
	btnUpdate.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
	btnUpdate.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
	
	btnExportPKey = new JButton();
	btnExportPKey.setName("btnExportPKey"); 
	btnExportPKey.setBounds(387,350,180,23);
	btnExportPKey.setToolTipText(SmcResourceHandler.getString("certificatesrsa-tip-export-pkey"));
	btnExportPKey.setContentAreaFilled(true);
	btnExportPKey.setBorderPainted(true);
	btnExportPKey.setMargin(new java.awt.Insets(1,1,1,1));
	btnExportPKey.setText(SmcResourceHandler.getString("certificatesrsa-lbl-export-pkey"));  
	btnExportPKey.setFont(SMCConstants.BUTTON_FONT);
	btnExportPKey.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
	btnExportPKey.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
	
	btnInstallRSAWithPKey = new JButton();
	btnInstallRSAWithPKey.setName("btnInstallRSAWithPKey"); 
	btnInstallRSAWithPKey.setBounds(7,350,195,23);
	btnInstallRSAWithPKey.setToolTipText(SmcResourceHandler.getString("certificatesrsa-tip-install-pkey"));
	btnInstallRSAWithPKey.setContentAreaFilled(true);
	btnInstallRSAWithPKey.setBorderPainted(true);
	btnInstallRSAWithPKey.setMargin(new java.awt.Insets(1,1,1,1));
	btnInstallRSAWithPKey.setText(SmcResourceHandler.getString("certificatesrsa-lbl-install-pkey"));  
	btnInstallRSAWithPKey.setFont(SMCConstants.BUTTON_FONT);
	btnInstallRSAWithPKey.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
	btnInstallRSAWithPKey.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
	
	btnExportRSA = new JButton();
	btnExportRSA.setName("btnExportRSA"); 
	btnExportRSA.setBounds(207,350,175,23);
	btnExportRSA.setToolTipText(SmcResourceHandler.getString("certificatesrsa-tip-export-cert-pkey"));
	btnExportRSA.setContentAreaFilled(true);
	btnExportRSA.setBorderPainted(true);
	btnExportRSA.setMargin(new java.awt.Insets(1,1,1,1));
	btnExportRSA.setText(SmcResourceHandler.getString("certificatesrsa-lbl-export-cert-pkey")); 
	btnExportRSA.setFont(SMCConstants.BUTTON_FONT);
	btnExportRSA.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
	btnExportRSA.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
	
	btnImportRSA = new JButton();
	btnImportRSA.setName("btnImportRSA"); 
	btnImportRSA.setBounds(387,320,180,23);
	btnImportRSA.setToolTipText(SmcResourceHandler.getString("certificatesrsa-tip-import-cert-pkey"));
	btnImportRSA.setContentAreaFilled(true);
	btnImportRSA.setBorderPainted(true);
	btnImportRSA.setMargin(new java.awt.Insets(1,1,1,1));
	btnImportRSA.setText(SmcResourceHandler.getString("certificatesrsa-lbl-import-cert-pkey"));  
	btnImportRSA.setFont(SMCConstants.BUTTON_FONT);
	btnImportRSA.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
	btnImportRSA.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
	
	
	btnInstallRSACert = new JButton();
	btnInstallRSACert.setName("btnInstallRSACert"); 
	btnInstallRSACert.setBounds(207,320,175,23);
	btnInstallRSACert.setToolTipText(SmcResourceHandler.getString("certificatesrsa-tip-install-from-CA"));
	btnInstallRSACert.setContentAreaFilled(true);
	btnInstallRSACert.setBorderPainted(true);
	btnInstallRSACert.setMargin(new java.awt.Insets(1,1,1,1));
	btnInstallRSACert.setText(SmcResourceHandler.getString("certificatesrsa-lbl-install-from-CA"));  
	btnInstallRSACert.setFont(SMCConstants.BUTTON_FONT);
	btnInstallRSACert.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
	btnInstallRSACert.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
	
	btnGenRSARequest = new JButton();
	btnGenRSARequest.setName("btnGenRSARequest"); 
	btnGenRSARequest.setBounds(7,320,195,23);
	btnGenRSARequest.setToolTipText(SmcResourceHandler.getString("certificatesrsa-tip-generate-request"));
	btnGenRSARequest.setContentAreaFilled(true);
	btnGenRSARequest.setBorderPainted(true);
	btnGenRSARequest.setMargin(new java.awt.Insets(1,1,1,1));
	btnGenRSARequest.setText(SmcResourceHandler.getString("certificatesrsa-lbl-generate-request"));  
	btnGenRSARequest.setFont(SMCConstants.BUTTON_FONT);
	btnGenRSARequest.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
	btnGenRSARequest.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);

	
	// Bindings are added after the port fields exist, because addBindings passes those fields to
	// agDataMgr.
	addControls();
	addBindings();
	
	 // This puts the components in the tab visual order.
	Component[] tabOrder = {
	     btnBase64Cert,
	     chkRSARuntimePort,
	     fldRSARuntimePort,
	     chkRSAAdminPort,
	     fldRSAAdminPort,
	     btnRSACipherSuites,
	     btnGenRSARequest,
	     btnInstallRSACert,
	     btnImportRSA,
	     btnInstallRSAWithPKey,
	     btnExportRSA,
	     btnExportPKey,
	     btnUpdate
	};
	// The tab order lists only buttons, checkboxes and port fields; labels, separator panels and
	// the read-only text areas are left out.
	setUserDefinedTabOrder(tabOrder);
    }

    /** Adds all the form controls to the screen. */
    protected void addAllFormControls() {

	// Each control is added, and every button, checkbox and both port fields register this form as
	// ActionListener, so a press or Enter ends in actionPerformed.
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
	add(btnBase64Cert);
	btnBase64Cert.addActionListener(this);
	add(lblStartDate);
	add(lblStartDate_label);
	add(rectMaint);
	add(lblCertMaintenance);
	add(lblRSARuntimePort);
	add(fldRSARuntimePort);
	fldRSARuntimePort.addActionListener(this);
	add(lblRSAAdminPort);
	add(fldRSAAdminPort);
	fldRSAAdminPort.addActionListener(this);
	add(chkRSARuntimePort);
	chkRSARuntimePort.addActionListener(this);
	add(chkRSAAdminPort);
	chkRSAAdminPort.addActionListener(this);
	add(btnRSACipherSuites);
	btnRSACipherSuites.addActionListener(this);
	add(lblRSA);
	add(rectRSA);
	add(btnExportPKey);
	btnExportPKey.addActionListener(this);
	add(btnInstallRSAWithPKey);
	btnInstallRSAWithPKey.addActionListener(this);
	add(btnExportRSA);
	btnExportRSA.addActionListener(this);
	add(btnImportRSA);
	btnImportRSA.addActionListener(this);
	add(btnInstallRSACert);
	btnInstallRSACert.addActionListener(this);
	add(btnGenRSARequest);
	btnGenRSARequest.addActionListener(this);
	add(btnUpdate);
	btnUpdate.addActionListener(this);
    }

    /** Adds all formdata bindings. */
    protected void addBindings() {
	// Only the "Value" property of the two port fields is registered here; the other controls
	// report through actionPerformed.
	agDataMgr.addValidationEvent(fldRSARuntimePort, "Value");
	agDataMgr.addValidationEvent(fldRSAAdminPort, "Value");

	addExpDependencies();
    }
    
    public void addDocumentListener() {
	// Both documents share one listener, so typing in either field sets the same flag. refresh
	// calls this last, after the fields already hold server values.
	fldRSAAdminPort.getDocument().addDocumentListener(smcDocListener);
	fldRSARuntimePort.getDocument().addDocumentListener(smcDocListener);

    }

    public void removeDocumentListener() {
	// Detaching first keeps the setText calls in displayServerProperties from being recorded as
	// edits; refresh pairs this with addDocumentListener.
	fldRSAAdminPort.getDocument().removeDocumentListener(smcDocListener);
	fldRSARuntimePort.getDocument().removeDocumentListener(smcDocListener);

    }
    
    
    /** Resets the changed flags. */
    public void reset() {
       // Clears both change trackers, so hasDataChanged reports false until the next edit.
       m_changed = false;
       smcDocListener.resetHasDataChanged();

    }
    
    /** Clears all the form fields. */
    public void clearFields() {
	// Resets only the five certificate detail fields; lblMessage and the port controls are
	// untouched. getCertificate calls this before each lookup, so details from an earlier read do
	// not remain.
	lblStartDate.setText(null);  
	lblExpirationDate.setText(null);
	lblHolder.setText(null);
	lblIssuer.setText(null);
	lblFingerprint.setText(null);
    }  
    
    /** Retrieves the server's RSA certificate and displays its details. */
    public boolean getCertificate() {
	try {
	    
	// The message is set to the certificate-required text before the lookup; it stays that way on
	// success and is replaced only when no usable certificate is found.
	m_parent.setStatus(SmcResourceHandler.getString("certificatesrsa-msg-get-cert"));
	clearFields();
	lblMessage.setText(SmcResourceHandler.getString("certificatesrsa-lbl-cert-required"));
	lblMessage.setFont(SMCConstants.LABEL_HEADER_FONT);
	
	// Type 4 is the RSA type, as checkCertificates records it, and only the first certificate
	// returned is examined.
	Enumeration certificates = m_server.getCertificates(4);
	
	if (!certificates.hasMoreElements()) {
	    
	    // With no RSA certificate, export and Base64 are disabled; the install and import handlers
	    // re-enable them after success.
	    lblMessage.setText(SmcResourceHandler.getString("certificatesrsa-lbl-cert-not-found"));
	    lblMessage.setFont(SMCConstants.LABEL_HEADER_FONT_BOLD);
	    btnExportRSA.setEnabled(false);
	    btnBase64Cert.setEnabled(false);
	    return false;
	}
	   
	AgiAdmCertificate certificate = (AgiAdmCertificate)certificates.nextElement();
	// The Base64 text is kept even when getIfMatch is false, so the Base64 dialog can still show
	// what was read.
	m_certText = certificate.getBase64Cert();
	// Details are shown only when getIfMatch is true; otherwise the fields stay cleared, a bold
	// message says the certificate was not found on the server, and false is returned so
	// enablePorts writes nothing.
	if (certificate.getIfMatch()) {
	    lblStartDate.setText(certificate.getStartDate());
	    lblExpirationDate.setText(certificate.getExpirationDate());
	    // Organization and unit are joined with CRLF, giving two lines in the wrapping area, for
	    // example "Org" then "Unit".
	    lblHolder.setText(certificate.getHolderOrg() + "\r\n" + certificate.getHolderOrgUnit());
	    lblIssuer.setText(certificate.getIssuerOrg() + "\r\n" + certificate.getIssuerOrgUnit()); 
	    lblFingerprint.setText(certificate.getFingerprint());
	    m_parent.setStatus("");
	    return true;
	} 
	lblMessage.setText(SmcResourceHandler.getString("certificatesrsa-lbl-cert-not-found-server"));
	lblMessage.setFont(SMCConstants.LABEL_HEADER_FONT_BOLD);	
	return false;
	}  catch (AgoSecurityException e) {
	    agDialog.displayError(e);
	    return false;
	}  catch (AgoUnrecoverableSystemException f) {
	    agDialog.displayError(f);
	    return false;
	}   finally {
	    // Runs on every path, including both returns above, so the status line is blank when this
	    // method ends. Only the two exception types above are caught; any other exception reaches
	    // the caller after this runs.
	    m_parent.setStatus("");
	}
    }

     /** Checks if any data on the form has changed. */
     public boolean hasDataChanged() {
       // A change counts if a handler set m_changed or the document listener saw typing in a port
       // field.
       if (m_changed == true || smcDocListener.hasDataChanged())        
            return true;
         return false;
     }
     
      /** Load additional information into the form. */
    public void load(Object[] args) {
	
	
	// Argument layout: args[1] is the Main parent, and the server is args[2] when args[0] is a
	// cluster, otherwise args[0] itself; another layout fails the casts with ClassCastException.
	if (args[0] instanceof AgiAdmCluster)
	    m_server = (AgiAdmServer)args[2];
	else
	    m_server = (AgiAdmServer)args[0];
	m_parent = ((Main) args[1]);
	 
	// With no server, refresh is skipped, so no server call is made and the form keeps what it
	// last showed.
	if (m_server == null)
	    return;
	refresh();
    }        
        
    public void refresh() {
	
	// Order matters: the document listener goes off, the certificate is read, properties are read
	// (which also replaces m_updateProps and the certificate flags), values are shown, and
	// tracking comes back on.
	removeDocumentListener();
	getCertificate();
	getServerProperties();
	displayServerProperties();
	// m_programmerChange is lowered only after the display, so the user's next click is processed,
	// and m_changed is cleared last to drop anything raised while loading.
	m_programmerChange = false;
	addDocumentListener();
	m_changed = false;
    }
    
    private void dp(String msg) {
	// Debug output prefixed with the class name.
	Debug.println("CertificatesRSA---" + msg);
    }   
     
    public boolean update() {


	m_parent.setStatus(SmcResourceHandler.getString("smc-updating-server"));
		// setServerProperties validates and writes; on failure the status reports it and the
		// change flags stay set, so the user can correct the fields and press Update again.
		boolean flag = setServerProperties();
		if (!flag){
		    m_parent.setStatus(SmcResourceHandler.getString("smc-update-failed"));
		    return false;
		 
	    } else {
		   m_parent.setStatus(SmcResourceHandler.getString("smc-update-successful"));
		   m_changed = false;
		   smcDocListener.resetHasDataChanged();

		   // The restart notice appears when any listen flag or port differs from the value last
		   // read or saved; for example an original runtime port of 443 with 8443 in the field
		   // triggers it, while saving unchanged values does not.
		   if (m_origRSARuntimeListen != chkRSARuntimePort.isSelected() || 
			m_origRSAAdminListen != chkRSAAdminPort.isSelected() ||
			m_origRSARuntimePort.intValue() != fldRSARuntimePort.getValue() ||
			m_origRSAAdminPort.intValue() != fldRSAAdminPort.getValue()) {
				agDialog.showMessage(SmcResourceHandler.getString("smc-note"), SmcResourceHandler.getString("smc-server-restart"));
		    }
		   // The saved values become the new originals, so the next update compares against them.
		   m_origRSARuntimeListen = chkRSARuntimePort.isSelected();
		   m_origRSAAdminListen = chkRSAAdminPort.isSelected();
		   m_origRSARuntimePort = new Integer(fldRSARuntimePort.getValue());
		   m_origRSAAdminPort = new Integer(fldRSAAdminPort.getValue());
		   return true;
	    }
	    
    }
        
   // -------------------------------------------
   // Get and Set the properties of the server
   // -------------------------------------------


   /** Gets the current values of the server properties. */
   public void getServerProperties() {
       try {
	    // m_updateProps is replaced on every read, so entries queued before a refresh are dropped.
	    m_props = m_server.getProperties();
	   
	    m_updateProps = new Hashtable(); 
       } catch (Exception f) {
	   // On any failure a message names the server and the editable controls are disabled; m_props
	   // keeps its earlier value, so displayServerProperties then shows the older values, or
	   // returns if none were ever read.
	   agDialog.showMessage(SmcResourceHandler.getString("smc-server-properties"), SmcResourceHandler.getString("smc-msg-security-exception", m_server.getName()));
	   enableForm(false);
       }
       // Runs even after a failed read, so the certificate flags are always refreshed here.
       checkCertificates();
  }

  /** Sets the values of the server properties. */
  public boolean setServerProperties() {
     try {
	 // validateProperties both checks the ports and fills m_updateProps, so it must run before
	 // setProperties.
	 if (!validateProperties()) return false;
	 // Suites are sent only when the runtime box is checked and the dialog has returned a Vector;
	 // otherwise the server's suites are left as they are.
	 if (chkRSARuntimePort.isSelected()) {
	     if (m_updatedRSAsuites != null)
		 m_server.setCipherSuites(m_updatedRSAsuites.elements());
	 }
	 m_server.setProperties(m_updateProps);
	 // saveChanges follows setProperties so the queued properties are persisted in the same
	 // update.
	 m_server.saveChanges();
	 return true;		
     } catch (AgoSecurityException e) {
	  agDialog.displayError(e);
	  return false;
     }  catch (AgoUnrecoverableSystemException f) {
	  agDialog.displayError(f);
	  return false;
     }  catch (Exception h) {
	 // Any other exception also ends in an error dialog and false, so update() reports failure
	 // instead of the exception propagating.
	 agDialog.displayError(h);
	 return false;
     } 
	
  }


  /** Displays the current values of the server properties. */
  public void displayServerProperties() {
     // With no properties read, the controls keep their current state.
     if (m_props == null)
         return;
     // Raised so the setSelected and setText calls below are not taken as user edits.
     m_programmerChange = true;
     boolean booleanVal = false;
    
     // Get the RunTime port value from the server property hash table
     Boolean bState = (Boolean) m_props.get("com.syrorio.srv.https.listen_rsa_rt");
     // The listen flag drives the checkbox and the enabled state of the runtime field, its label
     // and the cipher suites button.
     chkRSARuntimePort.setSelected(bState);
     // Kept as the original runtime port for update()'s restart comparison.
     m_origRSARuntimePort=(Integer)m_props.get("com.syrorio.srv.https.port_rsa_rt");
     fldRSARuntimePort.setText(m_origRSARuntimePort.toString());
     fldRSARuntimePort.setEnabled(bState);
     lblRSARuntimePort.setEnabled(bState);
     btnRSACipherSuites.setEnabled(bState);
     // The original listen flag is read back from the checkbox after it has been set.
     m_origRSARuntimeListen=chkRSARuntimePort.isSelected();
     

     // Get the Admin port value from the server property hash table
     bState = (Boolean) m_props.get("com.syrorio.srv.https.listen_rsa_admin");
     // The admin port has no cipher suites button, so only its field and label follow the flag.
     chkRSAAdminPort.setSelected(bState);
     m_origRSAAdminPort = (Integer) m_props.get("com.syrorio.srv.https.port_rsa_admin");
     fldRSAAdminPort.setText(m_origRSAAdminPort.toString()); 
     fldRSAAdminPort.setEnabled(bState);
     lblRSAAdminPort.setEnabled(bState);
     m_origRSAAdminListen=chkRSAAdminPort.isSelected();
     // Lowered again so later user clicks are processed.
     m_programmerChange = false;
  }
  
  private void handle_btnBase64Cert_actionPerformed(ActionEvent evt) {
      // The Base64 text from the last getCertificate goes under CERT_TEXT to the CertDetailDlg
      // form dialog.
      Hashtable hshParms = new Hashtable(1);	
      hshParms.put("CERT_TEXT", m_certText); 
      try {
	  this.agDialog.showFormDialog(SmcResourceHandler.getString("smc-base64-data"), "CertDetailDlg", hshParms);
      } catch (java.lang.Exception e) {
	  agDialog.displayError(e);
      }
  }
  
  private void handle_btnRSACipherSuites_actionPerformed(ActionEvent evt) {
        try {
             Hashtable params = new Hashtable();
             // On first use the dialog gets the server under SUITES; afterwards it gets the Vector
             // it last returned, so edits across openings build on each other for as long as this
             // form holds them.
             if (m_updatedRSAsuites == null)
                 params.put("SUITES", m_server); 
             else
                 params.put("SUITES", m_updatedRSAsuites);
             params.put("Type", "RSA");
             // The dialog's result replaces the stored suites and m_changed is set whatever came
             // back, so the next Update press runs update().
             m_updatedRSAsuites = (Vector)this.agDialog.showFormDialog(SmcResourceHandler.getString("smc-dlg-cipher-suites"), "CipherSuitesDlg", params);
             m_changed = true;
           } catch (java.lang.Exception e) {
             agDialog.displayError(e);
         }
  }
 
  private void handle_btnUpdate_actionPerformed(ActionEvent evt) {
       // Pressing Update with nothing changed does nothing, not even a status message.
       if (m_changed || smcDocListener.hasDataChanged())
          update();
  }

  /** Enables/Disables form fields. */
  public void enableForm(boolean flag) {
	// Only Update, both checkboxes and both port fields are switched; the certificate buttons and
	// the cipher suites button keep their state.
	btnUpdate.setEnabled(flag);
	chkRSARuntimePort.setEnabled(flag);
	chkRSAAdminPort.setEnabled(flag);
	fldRSARuntimePort.setEnabled(flag);
	fldRSAAdminPort.setEnabled(flag);
    
  } 
  
  /** Controls keep their absolute bounds, so no layout is done. */
  public void doLayout() {
  }
  
  protected void formActivate() {
      // Each activation points the help system at the page given by SMCConstants.
      setHelpInfo(SMCConstants.getHelpPage());

  }
  
  protected void formLoaded(){
     
  }    
  
  /** Handles AgoPropertyChangeEvents i.e. handles data changes for agCentura form controls on the form. */
     public void valueChanged(AgoPropertyChangeEvent evt) {
         // Dispatch by source; events from other sources are ignored.
         Object src = evt.getSource();
         
         if (src == fldRSAAdminPort) {
         handle_fldRSAAdminPort_valueChanged(evt);
         return ;
         }
	 
         if (src == fldRSARuntimePort) {
         handle_fldRSARuntimePort_valueChanged(evt);
         return ;
         }
         
    }


    /** Process click on the RSA Admin Port (Enable/Disable the Admin port.
	If the port is to be enabled then enable the port number field and label.
	If the port is to be disabled then check whether HTTP admin port is enabled or a DSA certificate is installed. If
	not display a warning dialog and disable the admin port.
    */
    private void processRSAAdminPort() {
      // Changes made by the code itself are ignored.
      if (m_programmerChange) 
	return;

      boolean state = chkRSAAdminPort.isSelected();

       // Enabling needs an RSA certificate as recorded by checkCertificates; without one an error
       // is shown and the box is unchecked again under the guard.
       if (state && !m_rsaCertInstalled) {
	agDialog.showMessage(SmcResourceHandler.getString("smc-error"), SmcResourceHandler.getString("certificatesrsa-msg-need-rsa-cert"));                                       
	m_programmerChange = true;
	chkRSAAdminPort.setSelected(false);
	m_programmerChange = false;
	return;
      }


      // With a certificate, enabling just unlocks the port field and label and marks the form
      // changed.
      if (state) {
	fldRSAAdminPort.setEnabled(state);
        lblRSAAdminPort.setEnabled(state);
	m_changed=true;
      }

      if (!state){
	// Check to see if HTTP listen port is enabled or certificate is installed.  It is save to disable the https
	// admin port.
	try {
	     // The HTTP admin listen property is read live from the server. If the call throws, or the
	     // value is null so booleanValue throws, the error is shown and m_httpPortEnabled keeps
	     // its value from the previous check, which may have been for the runtime port.
	     httpListen = ((Boolean) m_server.getProperty("com.syrorio.srv.http.listen_admin"));
	     m_httpPortEnabled = httpListen.booleanValue();
	} catch (Exception e) {
	     agDialog.displayError(e);
	}
	// With a DSA certificate installed or HTTP admin listening, the port is disabled without
	// asking; with neither, the user must confirm, where Yes disables and marks changed and No
	// restores the checked state.
	if (!m_dsaCertInstalled &&  !m_httpPortEnabled) {
	    m_httpDisable = agDialog.showMessageYesNo(SmcResourceHandler.getString("smc-warning"), SmcResourceHandler.getString("smc-msg-admin-port-disabled"));
		if (m_httpDisable){
		  agDialog.showMessage(SmcResourceHandler.getString("smc-note"), SmcResourceHandler.getString("smc-msg-refer-doc")+" "+"exteNd"+" "+SmcResourceHandler.getString("smc-msg-admin-comment"));
		  fldRSAAdminPort.setEnabled(state);
		  lblRSAAdminPort.setEnabled(state);
		  m_changed=true;
		} else {
	// By m_changed is false then it does not get updated and stays enabled as a result.
		  m_changed=false;
		  // Clearing m_changed here also drops any earlier unsaved checkbox or suite change from
		  // that flag; only edits seen by the document listener can still make Update run.
		  fldRSAAdminPort.setEnabled(true);
		  lblRSAAdminPort.setEnabled(true);
		  m_programmerChange=true;
		  // The box is rechecked under the guard so this handler does not act on it again.
		  chkRSAAdminPort.setSelected(true);
		  m_programmerChange=false;
		}
	} else { // HTTP admin port is enabled

		fldRSAAdminPort.setEnabled(state);
		lblRSAAdminPort.setEnabled(state);
		m_changed=true;
	}
      } //!state
    } // processRSAAdminPort()




   /** Process click on the RSA Runtime Port (Enable/Disable the runtime port.
	If the port is to be enabled then enable the port number field, label and cipher suite button.
	If the port is to be disabled then check whether HTTP runtime port is enabled or a certificate is installed. If
	not display a warning dialog and disable the runtime port.
    */
    private void processRSARuntimePort() {
      if (m_programmerChange) 
	return;

      boolean state = chkRSARuntimePort.isSelected();

      // Same rule as the admin port: without an RSA certificate the runtime port cannot be
      // enabled.
      if (state && !m_rsaCertInstalled) {
	agDialog.showMessage(SmcResourceHandler.getString("smc-error"), SmcResourceHandler.getString("certificatesrsa-msg-need-rsa-cert"));                                       
	m_programmerChange = true;
	chkRSARuntimePort.setSelected(false);
	m_programmerChange = false;
	return;
      }

      // Enabling also unlocks the cipher suites button, which belongs only to the runtime port.
      if (state) {
	fldRSARuntimePort.setEnabled(state);
	btnRSACipherSuites.setEnabled(state);
	lblRSARuntimePort.setEnabled(state);
	m_changed=true;
      }


      if (!state){
	// Check to see if HTTP listen port is enabled or Certificate is installed.  It is save to disable the https
	// runtime port.
	try {
	     // Same live read for the HTTP runtime listener, sharing httpListen and m_httpPortEnabled
	     // with the admin handler.
	     httpListen = ((Boolean) m_server.getProperty("com.syrorio.srv.http.listen_rt"));
	     m_httpPortEnabled = httpListen.booleanValue();
	} catch (Exception e) {
	     agDialog.displayError(e);
	}
	// The warning appears only when m_dsaCertInstalled is false and HTTP runtime listening is off.
	if (!m_dsaCertInstalled && !m_httpPortEnabled) {
	    m_httpDisable = agDialog.showMessageYesNo(SmcResourceHandler.getString("smc-warning"), SmcResourceHandler.getString("smc-msg-runtime-port-disabled"));

		// Yes disables the field, cipher suites button and label and marks the form changed; No
		// restores the checked state as the admin handler does.
		if (m_httpDisable){
		  agDialog.showMessage(SmcResourceHandler.getString("smc-note"), SmcResourceHandler.getString("smc-msg-refer-doc")+" "+"exteNd"+" "+SmcResourceHandler.getString("smc-msg-runtime-comment"));	
		  fldRSARuntimePort.setEnabled(state);
		  btnRSACipherSuites.setEnabled(state);
		  lblRSARuntimePort.setEnabled(state);
		  m_changed=true;
		} else {
	// By m_changed is false then it does not get updated and stays enabled as a result.
		  m_changed=false;
		  fldRSARuntimePort.setEnabled(true);
		  btnRSACipherSuites.setEnabled(true);
		  lblRSARuntimePort.setEnabled(true);
		  m_programmerChange=true;
		  chkRSARuntimePort.setSelected(true);
		  m_programmerChange=false;
		}
	} else { // HTTP runtime port is enabled
		// With a DSA certificate or HTTP runtime listening, the runtime port is disabled without
		// prompting.
		fldRSARuntimePort.setEnabled(state);
		btnRSACipherSuites.setEnabled(state);
		lblRSARuntimePort.setEnabled(state);
		m_changed=true;
	}
      } //!state
    } //processRSARuntimePort()


   /** Handles value changes for fldRSAAdminPort. */
   private void handle_fldRSAAdminPort_valueChanged(AgoPropertyChangeEvent evt) {
        // Only user changes mark the form changed; values set during display are skipped by the
        // guard.
        if (m_programmerChange)
	return;
      m_changed=true; 
   }

   /** Handles value changes for fldRSARuntimePort. */
   private void handle_fldRSARuntimePort_valueChanged(AgoPropertyChangeEvent evt) {
        if (m_programmerChange)
	return;
      m_changed=true; 
   }
 
   /** Default implementation, does nothing. */
   public void validationTest(AgoPropertyChangeEvent evt) throws AgoValidationException {
      
  }
    
   /** Handle failed validationTest. */
   public void validationFailed(AgoPropertyChangeEvent evt) throws AgoValidationException {
      
   }
   
   /** Validate the user entries for the properties. This must be done before getting the prop values */
     public boolean validateProperties() {   
	 // Both ports are validated whether or not their box is checked, and each passing port queues
	 // its number and listen flag. For example, runtime 8443 checked and admin 0 queues the
	 // runtime entries, then rejects admin with focus on its field and returns false.
	 boolean portEnabled = chkRSARuntimePort.isSelected();
	 Integer port = null;
	 int RSAport = 0;
	 RSAport = fldRSARuntimePort.getValue();
	 // Any value of 1 or more passes; otherwise a message is shown and the field's text is
	 // selected for retyping.
	 if (RSAport <= 0) {
	    agDialog.showMessage(SmcResourceHandler.getString("smc-invalid-setting"), SmcResourceHandler.getString("smc-msg-invalid-port-number"));
	    fldRSARuntimePort.requestFocus();
	    fldRSARuntimePort.selectAll();
	    return false;
	 }
	    port = new Integer(RSAport);
	    m_updateProps.put("com.syrorio.srv.https.port_rsa_rt", port);
	    // The listen flag is queued with the number, so both reach the server in one setProperties
	    // call.
	    m_updateProps.put("com.syrorio.srv.https.listen_rsa_rt", new Boolean(portEnabled));

	 port= null;
	 RSAport = fldRSAAdminPort.getValue();
	 portEnabled = chkRSAAdminPort.isSelected();
	 if (RSAport <= 0) {
	     agDialog.showMessage(SmcResourceHandler.getString("smc-invalid-setting"), SmcResourceHandler.getString("smc-msg-invalid-port-number"));
	     fldRSAAdminPort.requestFocus();
	     fldRSAAdminPort.selectAll();
	     return false;
	 }
	 port = new Integer(RSAport);
	 m_updateProps.put("com.syrorio.srv.https.port_rsa_admin", port);
	 m_updateProps.put("com.syrorio.srv.https.listen_rsa_admin", new Boolean(portEnabled));
	 return true;
     }

    /** Records whether DSA (type 2) and RSA (type 4) certificates are installed. */
    public void checkCertificates() {
	// Both flags start true and are cleared by an empty or null result. If a lookup throws, the
	// RSA flag is cleared as well.
	m_dsaCertInstalled = true;
	m_rsaCertInstalled = true;
	try {
	    // These flags feed the checkbox handlers: the RSA flag decides whether either port can be
	    // enabled and the DSA flag whether disabling needs a warning.
	    Enumeration certificates = m_server.getCertificates(2);
	    if (certificates == null || !certificates.hasMoreElements())
		m_dsaCertInstalled = false;	
	    certificates = m_server.getCertificates(4);  
	    if (certificates == null || !certificates.hasMoreElements())
		m_rsaCertInstalled = false;
	} catch (java.lang.Exception e) {
	    m_rsaCertInstalled = false;
	    agDialog.displayError(e);
	}
    }



   private void handle_btnGenRSARequest_actionPerformed(ActionEvent evt){
      // The dialog gets the server under "Server" and returns a String, where "true" means the
      // request was completed.
      Hashtable info = new Hashtable();
      info.put("Server", m_server);
         try {
	       m_parent.setStatus(SmcResourceHandler.getString("certificatesrsa-msg-gen-request"));
                 String sReturn = (String) agDialog.showFormDialog(SmcResourceHandler.getString("certificatesrsa-msg-gen-request2"), "RSACertRequestDlg", info);
                  // A null result throws here and lands in the catch, which shows the error and
                  // sets the request-failed status.
                  if(sReturn.equals("true")) {
	            m_parent.setStatus(SmcResourceHandler.getString("smc-msg-request-complete"));
                  } else {
	            m_parent.setStatus("");
	          }
	      } catch (java.lang.Exception e) {
	         agDialog.displayError(e);
	         m_parent.setStatus(SmcResourceHandler.getString("smc-msg-request-failed"));
          }  
   }    

   private void handle_btnInstallRSACert_actionPerformed(ActionEvent evt) {
	Hashtable info = new Hashtable();
	info.put("Server", m_server);
	   try {
	       m_parent.setStatus(SmcResourceHandler.getString("certificatesrsa-msg-install-cert"));
		   // Unlike the other certificate actions, this install starts without a yes/no warning.
		   String sReturn = (String) agDialog.showFormDialog(SmcResourceHandler.getString("certificatesrsa-msg-install-cert2"), "RSACertInstallDlg", info);
		    if(sReturn.equals("true")) {
			// On success enablePorts re-reads the certificate and turns both listeners on, then
			// export and Base64 are re-enabled.
			enablePorts();
			btnExportRSA.setEnabled(true);
			btnBase64Cert.setEnabled(true);
		    } else {
			 m_parent.setStatus("");
		    }
	    } catch (java.lang.Exception e) {
	       agDialog.displayError(e);
	    }	

   }

   private void handle_btnExportRSA_actionPerformed(ActionEvent evt) {
       // The export runs only after the user confirms the warning; declining does nothing.
       boolean bResult = agDialog.showMessageYesNo(SmcResourceHandler.getString("smc-warning"), SmcResourceHandler.getString("certificatesrsa-msg-https-mode"));
	    if (bResult){
		Hashtable info = new Hashtable();
		info.put("Server", m_server);
		// Both export buttons open RSAExportDlg, and ExportType is "Certificate" here and "Private
		// Key" in the private-key handler.
		info.put("ExportType", "Certificate");
		   try {
		       m_parent.setStatus(SmcResourceHandler.getString("certificatesrsa-msg-export-cert"));
		       String sReturn = (String) agDialog.showFormDialog(SmcResourceHandler.getString("certificatesrsa-msg-export-cert2"), "RSAExportDlg", info);
			if(sReturn.equals("true")) {
			    m_parent.setStatus(SmcResourceHandler.getString("certificatesrsa-msg-export-cert3"));
			} else {
			    m_parent.setStatus("");
			}
		    } catch (java.lang.Exception e) {
		        agDialog.displayError(e);
		    }
	     }
    }
   
   private void handle_btnExportPKey_actionPerformed(ActionEvent evt) {
       boolean bResult = agDialog.showMessageYesNo(SmcResourceHandler.getString("smc-warning"), SmcResourceHandler.getString("certificatesrsa-msg-https-mode"));
	    if (bResult){
		Hashtable info = new Hashtable();
		info.put("Server", m_server);
		// Same dialog as the certificate export, with ExportType set to "Private Key".
		info.put("ExportType", "Private Key");
		   try {
		       m_parent.setStatus(SmcResourceHandler.getString("certificatesrsa-msg-export-pkey"));
		       String sReturn = (String) agDialog.showFormDialog(SmcResourceHandler.getString("certificatesrsa-msg-export-pkey2"), "RSAExportDlg", info);
			if(sReturn.equals("true")) {
			    m_parent.setStatus(SmcResourceHandler.getString("certificatesrsa-msg-export-pkey3"));
			} else {
			    m_parent.setStatus("");
			}
		    } catch (java.lang.Exception e) {
		        agDialog.displayError(e);
		    }
	     }
    }
   
   private void handle_btnImportRSA_actionPerformed(ActionEvent evt) {
       // Import also waits for the user to confirm the warning first.
       boolean bResult = agDialog.showMessageYesNo(SmcResourceHandler.getString("smc-warning"), SmcResourceHandler.getString("certificatesrsa-msg-https-mode"));
	    if (bResult){
		Hashtable info = new Hashtable();
		info.put("Server", m_server);
		   try {
		       m_parent.setStatus(SmcResourceHandler.getString("certificatesrsa-msg-import-cert"));
		       String sReturn = (String) agDialog.showFormDialog(SmcResourceHandler.getString("certificatesrsa-msg-import-cert2"), "RSAImportDlg", info);
			if(sReturn.equals("true")) {
			    m_parent.setStatus(SmcResourceHandler.getString("certificatesrsa-msg-import-cert3"));
			    // A successful import re-reads the certificate and, if it matches, turns both
			    // ports on; export and Base64 are re-enabled as after an install.
			    enablePorts();
			    btnExportRSA.setEnabled(true);
			    btnBase64Cert.setEnabled(true);
			} else {
			    m_parent.setStatus("");
			}
		    } catch (java.lang.Exception e) {
		        agDialog.displayError(e);
		    }
	     }
    }
   
   private void handle_btnInstallRSAWithPKey_actionPerformed(ActionEvent evt) {
       // Same flow as import, but no completion status is set before enablePorts, which sets its
       // own status and shows the restart message.
       boolean bResult = agDialog.showMessageYesNo(SmcResourceHandler.getString("smc-warning"), SmcResourceHandler.getString("certificatesrsa-msg-https-mode"));
	    if (bResult){
		Hashtable info = new Hashtable();
		info.put("Server", m_server);
		   try {
		       m_parent.setStatus(SmcResourceHandler.getString("certificatesrsa-msg-install-cert-pkey"));
		       String sReturn = (String) agDialog.showFormDialog(SmcResourceHandler.getString("certificatesrsa-msg-install-cert-pkey2"), "RSACertPkeyInstallDlg", info);
			if(sReturn.equals("true")) {
			    enablePorts();
			    btnExportRSA.setEnabled(true);
			    btnBase64Cert.setEnabled(true);
			} else {
			    m_parent.setStatus("");
			}
		    } catch (java.lang.Exception e) {
		        agDialog.displayError(e);
		    }
	     }
    }

    private void enablePorts(){
	try {
	    // getCertificate fills the details and returns true only for a matching certificate;
	    // otherwise its message stays and no properties are written.
	    boolean bValidServerCert = getCertificate();
	    if (!bValidServerCert) {
		return;
	    } else {
		m_parent.setStatus(SmcResourceHandler.getString("certificatesrsa-msg-enable-ports"));
		// Both listen flags are forced true in m_updateProps, which is written in full, so entries
		// still queued from an earlier validateProperties are sent along with them.
		m_updateProps.put("com.syrorio.srv.https.listen_rsa_rt", new Boolean(true));
		m_updateProps.put("com.syrorio.srv.https.listen_rsa_admin", new Boolean(true));
		m_server.setProperties(m_updateProps);
		// Saved at once without pressing Update, and the restart notice follows.
		m_server.saveChanges();
		m_parent.setStatus(SmcResourceHandler.getString("certificatesrsa-msg-enable-ports"));
		agDialog.showMessage(SmcResourceHandler.getString("smc-update-successful"), SmcResourceHandler.getString("smc-server-restart"));
		// refresh re-reads the certificate and properties, replacing m_updateProps and clearing
		// m_changed, so the new state shows with no pending edits.
		refresh();
	    }
	} catch (java.lang.Exception e) {
	    // A failed lookup, write or save shows an error, and the form is not refreshed.
	    agDialog.displayError(e);
	}
    }


    /** Handle an ActionPerformed event from the form's buttons, check boxes and port fields. */
      public void actionPerformed(ActionEvent evt) {

	 // Routing by identity; the first match handles the event and returns.
	 Object src = evt.getSource();
	 
	 if (src == btnRSACipherSuites){
	    handle_btnRSACipherSuites_actionPerformed(evt);
	    return ;
	 }

	 if (src == btnBase64Cert){
	    handle_btnBase64Cert_actionPerformed(evt);
	    return ;
	 }

	 if (src == chkRSARuntimePort){
	    processRSARuntimePort();
	    return ;
	 }
	 
	 
	 if (src == chkRSAAdminPort){
	    processRSAAdminPort();
	    return ;
	 }

	 if (src == btnUpdate){
         handle_btnUpdate_actionPerformed(evt);
         return ;
         }
         
	 if (src == btnGenRSARequest){
         handle_btnGenRSARequest_actionPerformed(evt);
         return ;
	 }

	 if (src == btnInstallRSACert){
         handle_btnInstallRSACert_actionPerformed(evt);
         return ;
	 }   

	 if (src == btnExportRSA){
         handle_btnExportRSA_actionPerformed(evt);
         return ;
	 }

	 if (src == btnExportPKey){
         handle_btnExportPKey_actionPerformed(evt);
         return ;
	 }
	 
	 if (src == btnImportRSA){
         handle_btnImportRSA_actionPerformed(evt);
         return ;
	 }
	 
	 if (src == btnInstallRSAWithPKey){
         handle_btnInstallRSAWithPKey_actionPerformed(evt);
         return ;
	 }
	 
	 
         // Events with no branch above, including Enter in either port field, go to the base form.
         super.actionPerformed(evt);
   }
      
    
    public void close() {
	
    }
 
}
