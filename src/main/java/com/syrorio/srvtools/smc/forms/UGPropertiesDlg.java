/*
 * Shows and edits the properties of a directory element reached through an admin server. A user or
 * group gets name, type, description, password and locksmith controls, each either editable or
 * read-only. Any other element gets only a display name and type. formLoaded reads the "Server",
 * "Value" and "Data" parameters and calls mapUGTypeToDispType, which sets the type flags that
 * every later show, hide, move and tab-removal step branches on. Button and password-field events
 * pass through actionPerformed to one handler each. OK collects changed values into a Hashtable
 * and saves them on the element. Update loads a certificate file's bytes into the element's
 * "Value" property. The password document listener is detached while fields are filled during
 * loading and attached again at the end.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.util.StringMisc;
import com.syrorio.rts.adminapi.AgiAdmCluster;
import com.syrorio.rts.adminapi.AgiAdmClusterServer;
import com.syrorio.rts.adminapi.AgiAdmElement;
import com.syrorio.rts.adminapi.AgiAdmGroup;
import com.syrorio.rts.adminapi.AgiAdmLBClusterEnv;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.rts.adminapi.AgiAdmUser;
import com.syrorio.srvtools.smc.util.Debug;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SMCDocumentListener;
import com.syrorio.srvtools.smc.util.SMCTableModel;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;
import com.syrorio.srvtools.smc.util.UsersGroups;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.table.JTableHeader;

/**
 * Form laid out with absolute bounds in init; it registers itself as the action listener of its
 * buttons and of the password field.
 */
public class UGPropertiesDlg extends AgfForm 
implements ActionListener, FocusListener {
  public javax.swing.JTextField fldFullNameValue;
  /**
   * Read-only text area used as a label for the element's name; filled from the "Value" parameter,
   * or from the mapped display name when the element is neither a user nor a group.
   */
  public javax.swing.JTextArea lblValue;
  /**
   * Both password fields start hidden; showUserProperties makes them visible only for the
   * "SilverUser" type.
   */
  public javax.swing.JPasswordField fldConfirmPasswordValue;
  public javax.swing.JPasswordField fldPasswordValue;
  public javax.swing.JTextField fldDescription;
  public javax.swing.JButton btnOK;
  public javax.swing.JButton btnCancel;
  /**
   * Starts with three tabs: general at index 0, additional attributes at 1, update at 2.
   * formLoaded and the show methods remove tabs, so after loading the indices describe the
   * remaining tabs, not these original positions.
   */
  public javax.swing.JTabbedPane tabSecurity;
  public javax.swing.JPanel tabSecurityPane0;
  public javax.swing.JPanel tabSecurityPane1;
  public javax.swing.JPanel tabSecurityPane2;
  /**
   * Read-only twin of fldDescription, placed at almost the same bounds and shown instead of it
   * when the description may not be edited.
   */
  public javax.swing.JTextArea lblDescriptionValue;
  /**
   * Read-only twin of fldFullNameValue, shown instead of it for users whose full name is not
   * editable.
   */
  public javax.swing.JTextArea lblFullNameValue;
  public javax.swing.JButton btnUpdate;
  public javax.swing.JButton btnBrowse;
  public javax.swing.JTextField fldClientCertificateFile;
  public javax.swing.JLabel lblCertificateFile;
  public javax.swing.JTextArea lblNote;
  public javax.swing.JTextArea lblFullyQualifiedValue;
  public javax.swing.JLabel lblTypeValue;
  public javax.swing.JLabel lblConfirmPasswordName;
  public javax.swing.JLabel lblPasswordName;
  public javax.swing.JLabel lblDescription;
  public javax.swing.JLabel lblFullName;
  public javax.swing.JLabel lblFullyQualifiedName;
  public javax.swing.JLabel lblTypeName;
  public javax.swing.JLabel lblName;
  /**
   * Starts disabled; formLoaded enables it only when the current principal is a locksmith, either
   * directly or through one of its groups.
   */
  public javax.swing.JCheckBox chkLocksmithPriv;
  /**
   * Container on the attributes tab into which showExtraAttrs places the scrollable attribute
   * table.
   */
  public JPanel rectJTable;
  
  /**
   * Prefix written before every message that dp prints.
   */
  static final String THIS              = "UGPropertiesDlg";
  static final boolean TRACE_ON         = false;
  static final boolean DEBUG_ON		      = false;
 
  /**
   * Taken from the "Server" parameter; it supplies the current principal and the self-modification
   * setting.
   */
  private AgiAdmServer m_server;
  /**
   * Active cluster, looked up only when the server is a cluster server.
   */
  private AgiAdmCluster m_cluster;
  /**
   * Element passed as the "Data" parameter; OK and Update write their changes to it.
   */
  private AgiAdmElement  m_element;
  /**
   * These five type flags are set to true only by mapUGTypeToDispType and are never reset. An
   * unrecognised type therefore leaves all of them false.
   */
  private boolean m_isSilverUser;
  private boolean m_isLdapUser;
  private boolean m_isCertificateUser;
  private boolean m_isSilverGroup;
  private boolean m_isLdapGroup;
  /**
   * Unlike the flags above, these two come from the element's class, not its type string, so an
   * element can be a user with none of the specific user flags set.
   */
  private boolean m_isUser;
  private boolean m_isGroup;
  /**
   * Locksmith state as loaded; OK compares the checkbox against it to detect a grant or a revoke.
   */
  private boolean m_isLocksmith;
  private UsersGroups m_usersgroups;
  /**
   * True while showUserProperties writes the password fields, so the password handler does not
   * count those writes as a user change.
   */
  private boolean m_programmerChanged = false;
  private Hashtable m_clusterProps;
  /**
   * Set when the password field fires an action or loses focus; cleared after a successful save.
   */
  private boolean m_passwordChanged = false;
  
  /**
   * Backing model for m_jtable; showExtraAttrs sets its columns and adds one row per extra
   * attribute.
   */
  private SMCTableModel model = new SMCTableModel();
  /**
   * Attached to the password field's document; OK asks it whether the data changed.
   */
  private SMCDocumentListener smcDocListener = new SMCDocumentListener();
  
  private JTable m_jtable = new JTable( model );
  /**
   * Attribute and value column headers, resolved once when the form is constructed.
   */
  final String[] m_columnNames = {
	                        	  SmcResourceHandler.getString("ugpropertiesdlg-column-attribute"),
	                        	  SmcResourceHandler.getString("ugpropertiesdlg-column-value")};

  /**
   * Does nothing; all setup happens in init and formLoaded.
   */
  public UGPropertiesDlg() {}

  // ====================================================================
  // AGFORM METHODS
  // ====================================================================

  public void init() throws Exception {
	// UIManager.put changes the look-and-feel default, so this tooltip font applies beyond this
	// form.
	UIManager.put("ToolTip.font", SMCConstants.TOOLTIP_FONT);
	setTransparent(false);
	setBackground(SMCConstants.FORM_COLOR);
	setBackgroundImageMode(2);
    setName("UGPropertiesDlg");
    // The form and every control below use absolute pixel bounds; moving one control means editing
    // its setBounds numbers directly.
    setBounds(10,10,556,395);
    
    // OK sits left of Cancel on the same row; removeCancel later moves it to Cancel's position.
    btnOK = new JButton(SmcResourceHandler.getString("smc-ok"));
    btnOK.setName("btnOK");
    btnOK.setBounds(370,372,68,20);
    btnOK.setContentAreaFilled(false);
    btnOK.setBorderPainted(false);
    btnOK.setMargin(new java.awt.Insets(1, 1, 1, 1));
    btnOK.setHorizontalAlignment(SwingConstants.CENTER);
    btnOK.setVerticalAlignment(SwingConstants.CENTER);
    btnOK.setHorizontalTextPosition(SwingConstants.RIGHT);
    btnOK.setVerticalTextPosition(SwingConstants.CENTER);
    btnOK.setFont(SMCConstants.OK_BUTTON_FONT);
    btnOK.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
	btnOK.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
    
    btnCancel = new JButton(SmcResourceHandler.getString("smc-cancel"));
    btnCancel.setName("btnCancel");
    btnCancel.setBounds(452,372,103,20);
    btnCancel.setContentAreaFilled(false);
    btnCancel.setBorderPainted(false);
    btnCancel.setMargin(new java.awt.Insets(1, 1, 1, 1));
    btnCancel.setHorizontalAlignment(SwingConstants.CENTER);
    btnCancel.setVerticalAlignment(SwingConstants.CENTER);
    btnCancel.setHorizontalTextPosition(SwingConstants.RIGHT);
    btnCancel.setVerticalTextPosition(SwingConstants.CENTER);
    btnCancel.setFont(SMCConstants.CANCEL_BUTTON_FONT);
    btnCancel.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
	btnCancel.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
	
    // Tab pane holding three panels, each with a null layout, so their children appear only where
    // their bounds put them.
    tabSecurity = new JTabbedPane();
    tabSecurity.setName("tabSecurity");
    tabSecurity.setFont(SMCConstants.TAB_TEXT_FONT);
    tabSecurity.setBounds(4,5,546,355);
    tabSecurity.setForeground(SMCConstants.TAB_TEXT_COLOR);
	tabSecurity.setBackground(SMCConstants.TAB_COLOR_VISIBLE);
    tabSecurityPane0 = new JPanel();
    tabSecurityPane0.setLayout(null);
    tabSecurityPane0.setForeground(SMCConstants.TAB_TEXT_COLOR);
	tabSecurityPane0.setBackground(SMCConstants.TAB_COLOR_VISIBLE);
    tabSecurity.addTab(SmcResourceHandler.getString("ugpropertiesdlg-tab-general"), tabSecurityPane0);
    tabSecurityPane1 = new JPanel();
    tabSecurityPane1.setLayout(null);
    tabSecurityPane1.setForeground(SMCConstants.TAB_TEXT_COLOR);
	tabSecurityPane1.setBackground(SMCConstants.TAB_COLOR_VISIBLE);
    tabSecurity.addTab(SmcResourceHandler.getString("ugpropertiesdlg-tab-additional-attributes"), tabSecurityPane1);
    tabSecurityPane2 = new JPanel();
    tabSecurityPane2.setLayout(null);
    tabSecurityPane2.setForeground(SMCConstants.TAB_TEXT_COLOR);
	tabSecurityPane2.setBackground(SMCConstants.TAB_COLOR_VISIBLE);
    tabSecurity.addTab(SmcResourceHandler.getString("ugpropertiesdlg-tab-update"), tabSecurityPane2);
    
    // Update button on the third tab; it saves the chosen certificate file into the element.
    btnUpdate = new JButton(SmcResourceHandler.getString("smc-update"));
    btnUpdate.setName("btnUpdate");
    btnUpdate.setBounds(11,161,80,33);
    btnUpdate.setContentAreaFilled(true);
    btnUpdate.setBorderPainted(true);
    btnUpdate.setMargin(new java.awt.Insets(1, 1, 1, 1));
    btnUpdate.setHorizontalAlignment(SwingConstants.CENTER);
    btnUpdate.setVerticalAlignment(SwingConstants.CENTER);
    btnUpdate.setHorizontalTextPosition(SwingConstants.RIGHT);
    btnUpdate.setVerticalTextPosition(SwingConstants.CENTER);
    btnUpdate.setFont(SMCConstants.BUTTON_FONT);
    btnUpdate.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
	btnUpdate.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
   
    btnBrowse = new JButton(SmcResourceHandler.getString("smc-browse"));
    btnBrowse.setName("btnBrowse");
    btnBrowse.setBounds(329,115,70,24);
    btnBrowse.setContentAreaFilled(true);
    btnBrowse.setBorderPainted(true);
    btnBrowse.setMargin(new java.awt.Insets(1, 1, 1, 1));
    btnBrowse.setHorizontalAlignment(SwingConstants.CENTER);
    btnBrowse.setVerticalAlignment(SwingConstants.CENTER);
    btnBrowse.setHorizontalTextPosition(SwingConstants.RIGHT);
    btnBrowse.setVerticalTextPosition(SwingConstants.CENTER);
    btnBrowse.setFont(SMCConstants.BUTTON_FONT);
    btnBrowse.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
	btnBrowse.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
    
    // Path of the certificate file; the user can type it or fill it through Browse.
    fldClientCertificateFile = new JTextField();
    fldClientCertificateFile.setName("fldClientCertificateFile");
    fldClientCertificateFile.setBounds(11,115,308,24);
    fldClientCertificateFile.setFont(SMCConstants.TEXTFIELD_FONT);
    fldClientCertificateFile.setHorizontalAlignment(SwingConstants.LEFT);
    fldClientCertificateFile.setMargin(new java.awt.Insets(1, 1, 1, 1));
    fldClientCertificateFile.setEditable(true);
    fldClientCertificateFile.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
	fldClientCertificateFile.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
	fldClientCertificateFile.setBorder(SMCConstants.TEXTFIELD_BORDER);
    
    lblCertificateFile = new JLabel(SmcResourceHandler.getString("ugpropertiesdlg-lbl-certificate-file"));
    lblCertificateFile.setName("lblCertificateFile");
    lblCertificateFile.setBounds(11,96,142,18);
    lblCertificateFile.setOpaque(false);
    lblCertificateFile.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	lblCertificateFile.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
    lblCertificateFile.setHorizontalAlignment(SwingConstants.LEFT);
    lblCertificateFile.setVerticalAlignment(SwingConstants.CENTER);
    lblCertificateFile.setHorizontalTextPosition(SwingConstants.RIGHT);
    lblCertificateFile.setVerticalTextPosition(SwingConstants.CENTER);
    lblCertificateFile.setFont(SMCConstants.LABEL_HEADER_FONT);
    
    // Non-editable, transparent, word-wrapped text area used as a multi-line label.
    lblNote = new JTextArea(SmcResourceHandler.getString("ugpropertiesdlg-lbl-note"));
    lblNote.setName("lblNote");
    lblNote.setBounds(11,11,461,64);
    lblNote.setOpaque(false);
    lblNote.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	lblNote.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
    lblNote.setFont(SMCConstants.LABEL_HEADER_FONT);
    lblNote.setLineWrap(true);
    lblNote.setEditable(false);
    lblNote.setWrapStyleWord(true);
    
    // Framed area on the attributes tab that receives the table built by showExtraAttrs.
    rectJTable = new JPanel();
    rectJTable.setName("rectJTable");
    rectJTable.setBounds(9,12,523,268);
    rectJTable.setFont(SMCConstants.RECTANGLE_FONT);
    rectJTable.setOpaque(false);
    rectJTable.setBorder(SMCConstants.RECTANGLE_BORDER);
    rectJTable.setForeground(SMCConstants.RECTANGLE_COLOR);
	rectJTable.setBackground(SMCConstants.RECTANGLE_BACKGROUND_COLOR);
    
    lblValue = new JTextArea(SmcResourceHandler.getString("ugpropertiesdlg-lbl-value"));
    lblValue.setName("lblValue");
    lblValue.setBounds(165,18,363,48);
    lblValue.setOpaque(false);
    lblValue.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	lblValue.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
    lblValue.setFont(SMCConstants.LABEL_HEADER_FONT);
    lblValue.setLineWrap(true);
    lblValue.setEditable(false);
    lblValue.setWrapStyleWord(true);
    
    // Confirm-password row at y 263, directly below the password row at y 228.
    fldConfirmPasswordValue = new javax.swing.JPasswordField();
    fldConfirmPasswordValue.setName("fldConfirmPasswordValue");
    fldConfirmPasswordValue.setBounds(160,263,363,22);
    fldConfirmPasswordValue.setVisible(false);
    fldConfirmPasswordValue.setFont(SMCConstants.TEXTFIELD_FONT);
    fldConfirmPasswordValue.setHorizontalAlignment(SwingConstants.LEFT);
    fldConfirmPasswordValue.setMargin(new java.awt.Insets(1, 1, 1, 1));
    fldConfirmPasswordValue.setEditable(true);
    fldConfirmPasswordValue.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
	fldConfirmPasswordValue.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
	fldConfirmPasswordValue.setBorder(SMCConstants.TEXTFIELD_BORDER);
    
    fldPasswordValue = new javax.swing.JPasswordField();
    fldPasswordValue.setName("fldPasswordValue");
    fldPasswordValue.setBounds(160,228,363,22);
    fldPasswordValue.setVisible(false);
    fldPasswordValue.setFont(SMCConstants.TEXTFIELD_FONT);
    fldPasswordValue.setHorizontalAlignment(SwingConstants.LEFT);
    fldPasswordValue.setMargin(new java.awt.Insets(1, 1, 1, 1));
    fldPasswordValue.setEditable(true);
    fldPasswordValue.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
	fldPasswordValue.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
	fldPasswordValue.setBorder(SMCConstants.TEXTFIELD_BORDER);
    
    // Visible by default; the show methods hide it or move it up a row depending on the element
    // kind.
    fldDescription = new JTextField();
    fldDescription.setName("fldDescription");
    fldDescription.setBounds(160,193,363,22);
    fldDescription.setFont(SMCConstants.TEXTFIELD_FONT);
    fldDescription.setHorizontalAlignment(SwingConstants.LEFT);
    fldDescription.setMargin(new java.awt.Insets(1, 1, 1, 1));
    fldDescription.setEditable(true);
    fldDescription.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
	fldDescription.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
	fldDescription.setBorder(SMCConstants.TEXTFIELD_BORDER);
    
    // Starts hidden, at nearly the same position as fldDescription, so only one of the two is
    // shown at a time.
    lblDescriptionValue = new JTextArea(SmcResourceHandler.getString("ugpropertiesdlg-lbl-description"));
    lblDescriptionValue.setName("lblDescriptionValue");
    lblDescriptionValue.setBounds(165,188,363,30);
    lblDescriptionValue.setVisible(false);
    lblDescriptionValue.setOpaque(false);
    lblDescriptionValue.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	lblDescriptionValue.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
    lblDescriptionValue.setFont(SMCConstants.LABEL_HEADER_FONT);
    lblDescriptionValue.setLineWrap(true);
    lblDescriptionValue.setEditable(false);
    lblDescriptionValue.setWrapStyleWord(true);
    
    // Left empty here; formLoaded fills it with the element's FullyQualifiedName property.
    lblFullyQualifiedValue = new JTextArea();
    lblFullyQualifiedValue.setName("lblFullyQualifiedValue");
    lblFullyQualifiedValue.setBounds(165,73,363,48);
    lblFullyQualifiedValue.setOpaque(false);
    lblFullyQualifiedValue.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	lblFullyQualifiedValue.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
    lblFullyQualifiedValue.setFont(SMCConstants.LABEL_HEADER_FONT);
    lblFullyQualifiedValue.setLineWrap(true);
    lblFullyQualifiedValue.setEditable(false);
    lblFullyQualifiedValue.setWrapStyleWord(true);
    
    // Starts with the "type" header text; formLoaded replaces it with the mapped display type.
    lblTypeValue = new JLabel(SmcResourceHandler.getString("ugpropertiesdlg-lbl-type"));
    lblTypeValue.setName("lblTypeValue");
    lblTypeValue.setBounds(165,123,363,22);
    lblTypeValue.setOpaque(false);
    lblTypeValue.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	lblTypeValue.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
    lblTypeValue.setHorizontalAlignment(SwingConstants.LEFT);
    lblTypeValue.setVerticalAlignment(SwingConstants.TOP);
    lblTypeValue.setHorizontalTextPosition(SwingConstants.RIGHT);
    lblTypeValue.setVerticalTextPosition(SwingConstants.CENTER);
    lblTypeValue.setFont(SMCConstants.LABEL_HEADER_FONT);
    
    lblConfirmPasswordName = new JLabel(SmcResourceHandler.getString("smc-lbl-confirm-password"));
    lblConfirmPasswordName.setName("lblConfirmPasswordName");
    lblConfirmPasswordName.setBounds(15,263,118,22);
    lblConfirmPasswordName.setVisible(false);
    lblConfirmPasswordName.setOpaque(false);
    lblConfirmPasswordName.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	lblConfirmPasswordName.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
    lblConfirmPasswordName.setHorizontalAlignment(SwingConstants.LEFT);
    lblConfirmPasswordName.setVerticalAlignment(SwingConstants.CENTER);
    lblConfirmPasswordName.setHorizontalTextPosition(SwingConstants.RIGHT);
    lblConfirmPasswordName.setVerticalTextPosition(SwingConstants.CENTER);
    lblConfirmPasswordName.setFont(SMCConstants.LABEL_HEADER_FONT);
    
    lblPasswordName = new JLabel(SmcResourceHandler.getString("smc-lbl-password"));
    lblPasswordName.setName("lblPasswordName");
    lblPasswordName.setBounds(15,228,97,22);
    lblPasswordName.setVisible(false);
    lblPasswordName.setOpaque(false);
    lblPasswordName.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	lblPasswordName.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
    lblPasswordName.setHorizontalAlignment(SwingConstants.LEFT);
    lblPasswordName.setVerticalAlignment(SwingConstants.CENTER);
    lblPasswordName.setHorizontalTextPosition(SwingConstants.RIGHT);
    lblPasswordName.setVerticalTextPosition(SwingConstants.CENTER);
    lblPasswordName.setFont(SMCConstants.LABEL_HEADER_FONT);
    
    lblDescription = new JLabel(SmcResourceHandler.getString("smc-lbl-description"));
    lblDescription.setName("lblDescription");
    lblDescription.setBounds(15,193,97,22);
    lblDescription.setOpaque(false);
    lblDescription.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	lblDescription.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
    lblDescription.setHorizontalAlignment(SwingConstants.LEFT);
    lblDescription.setVerticalAlignment(SwingConstants.CENTER);
    lblDescription.setHorizontalTextPosition(SwingConstants.RIGHT);
    lblDescription.setVerticalTextPosition(SwingConstants.CENTER);
    lblDescription.setFont(SMCConstants.LABEL_HEADER_FONT);
    
    lblFullName = new JLabel(SmcResourceHandler.getString("smc-lbl-full-name"));
    lblFullName.setName("lblFullName");
    lblFullName.setBounds(15,158,68,22);
    lblFullName.setOpaque(false);
    lblFullName.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	lblFullName.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
    lblFullName.setHorizontalAlignment(SwingConstants.LEFT);
    lblFullName.setVerticalAlignment(SwingConstants.CENTER);
    lblFullName.setHorizontalTextPosition(SwingConstants.RIGHT);
    lblFullName.setVerticalTextPosition(SwingConstants.CENTER);
    lblFullName.setFont(SMCConstants.LABEL_HEADER_FONT);
    
    lblFullyQualifiedName = new JLabel(SmcResourceHandler.getString("ugpropertiesdlg-lbl-fully-qual-name"));
    lblFullyQualifiedName.setName("lblFullyQualifiedName");
    lblFullyQualifiedName.setBounds(15,73,130,22);
    lblFullyQualifiedName.setOpaque(false);
    lblFullyQualifiedName.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	lblFullyQualifiedName.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
    lblFullyQualifiedName.setHorizontalAlignment(SwingConstants.LEFT);
    lblFullyQualifiedName.setVerticalAlignment(SwingConstants.TOP);
    lblFullyQualifiedName.setHorizontalTextPosition(SwingConstants.RIGHT);
    lblFullyQualifiedName.setVerticalTextPosition(SwingConstants.CENTER);
    lblFullyQualifiedName.setFont(SMCConstants.LABEL_HEADER_FONT);
    
    // Its y position (123), together with lblName's, gives the row spacing that shiftControls
    // computes.
    lblTypeName = new JLabel();
    lblTypeName.setName("lblTypeName");
    lblTypeName.setBounds(15,123,61,22);
    lblTypeName.setText(SmcResourceHandler.getString("ugpropertiesdlg-lbl-type"));
    lblTypeName.setOpaque(false);
    lblTypeName.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	lblTypeName.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
    lblTypeName.setHorizontalAlignment(SwingConstants.LEFT);
    lblTypeName.setVerticalAlignment(SwingConstants.TOP);
    lblTypeName.setHorizontalTextPosition(SwingConstants.RIGHT);
    lblTypeName.setVerticalTextPosition(SwingConstants.CENTER);
    lblTypeName.setFont(SMCConstants.LABEL_HEADER_FONT);
    
    // Top row at y 18 with height 22; shiftControls takes both values from this label.
    lblName = new JLabel(SmcResourceHandler.getString("smc-lbl-name"));
    lblName.setName("lblName");
    lblName.setBounds(15,18,61,22);
    lblName.setOpaque(false);
    lblName.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	lblName.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
    lblName.setHorizontalAlignment(SwingConstants.LEFT);
    lblName.setVerticalAlignment(SwingConstants.TOP);
    lblName.setHorizontalTextPosition(SwingConstants.RIGHT);
    lblName.setVerticalTextPosition(SwingConstants.CENTER);
    lblName.setFont(SMCConstants.LABEL_HEADER_FONT);
    
    // Placed below the password rows at y 303; shiftControls moves it up when rows above are
    // hidden.
    chkLocksmithPriv = new javax.swing.JCheckBox();
    chkLocksmithPriv.setName("chkLocksmithPriv");
    chkLocksmithPriv.setBounds(15,303,137,22);
    chkLocksmithPriv.setEnabled(false);
    chkLocksmithPriv.setText(SmcResourceHandler.getString("ugpropertiesdlg-chk-locksmith-privilege"));
    chkLocksmithPriv.setFont(SMCConstants.CHECKBOX_FONT);
    chkLocksmithPriv.setContentAreaFilled(false);
	chkLocksmithPriv.setBorderPainted(false);
    
    fldFullNameValue = new JTextField();
    fldFullNameValue.setName("fldFullNameValue");
    fldFullNameValue.setBounds(160,158,363,22);
    fldFullNameValue.setFont(SMCConstants.TEXTFIELD_FONT);
    fldFullNameValue.setHorizontalAlignment(SwingConstants.LEFT);
    fldFullNameValue.setMargin(new java.awt.Insets(1, 1, 1, 1));
    fldFullNameValue.setEditable(true);
    fldFullNameValue.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
	fldFullNameValue.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
	fldFullNameValue.setBorder(SMCConstants.TEXTFIELD_BORDER);
    
    // Hidden until showUserProperties shows it for users whose full name is read-only.
    lblFullNameValue = new JTextArea();
    lblFullNameValue.setName("lblFullNameValue");
    lblFullNameValue.setBounds(165,153,363,30);
    lblFullNameValue.setVisible(false);
    lblFullNameValue.setOpaque(false);
    lblFullNameValue.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	lblFullNameValue.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
    lblFullNameValue.setFont(SMCConstants.LABEL_HEADER_FONT);
    lblFullNameValue.setLineWrap(true);
    lblFullNameValue.setEditable(false);
    lblFullNameValue.setWrapStyleWord(true);
    
    // Must run after every control above exists, because the tab order and the default buttons
    // refer to these same instances.
    addControls();
    // Editable fields come first, then the OK and Cancel buttons, then the update-tab controls,
    // with the name text area last.
    Component[] tabOrder = 
    	{ fldFullNameValue, fldDescription, fldPasswordValue,
          fldConfirmPasswordValue, chkLocksmithPriv, 
          btnOK, btnCancel, fldClientCertificateFile,
          btnBrowse, btnUpdate, lblValue };
    setUserDefinedTabOrder(tabOrder);
    // Registers btnOK and btnCancel with the form as its default and cancel buttons.
    setDefaultButton(btnOK);
    setCancelButton(btnCancel);
    
    
        
  }

  /**
   * Places each control on the form or on one of the three tab panels. Only the four buttons and
   * the password field get this form as their action listener, so these five are the only sources
   * actionPerformed handles itself.
   */
  protected void addAllFormControls() {

    add(btnOK);
    btnOK.addActionListener(this);    
    add(btnCancel);
    btnCancel.addActionListener(this);    
    add(tabSecurity);    
    // Certificate controls go on the third tab, which formLoaded removes for every element that is
    // not a certificate user.
    tabSecurityPane2.add(btnUpdate);
    btnUpdate.addActionListener(this);    
    tabSecurityPane2.add(btnBrowse);
    btnBrowse.addActionListener(this);    
    tabSecurityPane2.add(fldClientCertificateFile);    
    tabSecurityPane2.add(lblCertificateFile);    
    tabSecurityPane2.add(lblNote);        
    // The attributes tab holds only this framed area, and the table inside it.
    tabSecurityPane1.add(rectJTable);    
    tabSecurityPane0.add(lblValue);    
    tabSecurityPane0.add(fldConfirmPasswordValue);    
    tabSecurityPane0.add(fldPasswordValue);
    // An action on the password field (Enter) marks the password as changed.
    fldPasswordValue.addActionListener(this);    
    tabSecurityPane0.add(fldDescription);    
    tabSecurityPane0.add(lblDescriptionValue);    
    tabSecurityPane0.add(lblFullyQualifiedValue);    
    tabSecurityPane0.add(lblTypeValue);    
    tabSecurityPane0.add(lblConfirmPasswordName);    
    tabSecurityPane0.add(lblPasswordName);    
    tabSecurityPane0.add(lblDescription);    
    tabSecurityPane0.add(lblFullName);    
    tabSecurityPane0.add(lblFullyQualifiedName);    
    tabSecurityPane0.add(lblTypeName);    
    tabSecurityPane0.add(lblName);    
    tabSecurityPane0.add(chkLocksmithPriv);    
    tabSecurityPane0.add(fldFullNameValue);    
    tabSecurityPane0.add(lblFullNameValue);
  }
  
  //********************************************* 
  public void addDocumentListener()
  {
    fldPasswordValue.getDocument().addDocumentListener(smcDocListener);
  }
  
  //********************************************* 
  public void removeDocumentListener()
  {
    fldPasswordValue.getDocument().removeDocumentListener(smcDocListener);
  }
  
  //********************************************* 
  public void stateChanged(ChangeEvent changeEvent) {
    Object src = changeEvent.getSource();
    if (src == tabSecurity) {
	  tabSecurity_stateChanged( changeEvent);
	  return;
    }
  }

  //********************************************* 
  private void tabSecurity_stateChanged(ChangeEvent changeEvent) {
     // The wait cursor is begun and ended around the switch, and no case throws, so the two calls
     // stay paired.
     agGeneral.beginWaitCursor();
     // Cases key on the index of the currently selected tab, so they refer to positions as they
     // stand after the removals in formLoaded.
     int currentPane = tabSecurity.getSelectedIndex();
     switch (currentPane) {
       case 0:
       break;

       case 1:
       break;

       case 2:
        // Showing the tab at index 2 moves focus straight to the certificate path field.
        fldClientCertificateFile.requestFocus();
       break;
     } // switch currentPane

    agGeneral.endWaitCursor();

  } // *** tabsecurity_stateChanged ***

  //********************************************* 
  protected void formLoaded() {
	// Detached before any field is filled.
	removeDocumentListener();
	m_server = (AgiAdmServer)getParameter("Server");
	// Helper bound to this form and to the same server.
	m_usersgroups = new UsersGroups(this);
	m_usersgroups.setServer(m_server);
    // The name label stays at its resource text when no "Value" parameter is given.
    String sValue = (String)getParameter("Value");
    if (sValue != null)
      lblValue.setText(sValue);
    Object obj = getParameter("Data");
    try{
    	// setEnabled takes a primitive boolean, so a null setting causes an exception when it is
    	// unboxed. The catch below reports that exception, and the controls keep their current
    	// enabled state.
    	Boolean selfMod;
    	//get self modification for the server
    	if(m_server instanceof AgiAdmClusterServer){
    		//getting self modification for cluster
    		AgiAdmLBClusterEnv clusterEnv = (AgiAdmLBClusterEnv)m_server.getElement(null, "ClusterEnv", null);
    		String clusterName = (String)clusterEnv.getProperty("ActiveCluster");
    		m_cluster = (AgiAdmCluster)clusterEnv.getChild(clusterName, "Cluster", null);
    		//get cluster properties
    		m_clusterProps = m_cluster.getProperties();
    		selfMod = ((Boolean)m_clusterProps.get("com.syrorio.srv.AllowUserSelfModification"));
    	}else{
    		selfMod = ((Boolean)m_server.getProperty("com.syrorio.srv.AllowUserSelfModification"));
    	}
    	// A single setting enables or disables the full name, description and password fields
    	// together with the Update button.
    	fldFullNameValue.setEnabled(selfMod);
        fldDescription.setEnabled(selfMod);
        fldPasswordValue.setEnabled(selfMod);
        fldConfirmPasswordValue.setEnabled(selfMod);
        btnUpdate.setEnabled(selfMod);
    }catch(Exception e){
    	agDialog.displayError(e);
    }
    // Data that is not an AgiAdmElement leaves both kind flags false, so only the generic element
    // handling further down applies.
    if (obj instanceof AgiAdmElement) {
      m_element = (AgiAdmElement)obj;
      m_isUser = m_element instanceof AgiAdmUser;
      m_isGroup = m_element instanceof AgiAdmGroup;
      if (m_isUser || m_isGroup) {    //handle user or group
        try {
          // mapUGTypeToDispType runs before the show methods and the tab logic, because its side
          // effects set the type flags they read.
          String type = m_element.getType();
          String fullName = null;
          if (m_isUser)
            fullName = (String)m_element.getProperty("FullName");
          String descr = (String)m_element.getProperty("Description");
          String qualName = (String)m_element.getProperty("FullyQualifiedName");
          lblFullyQualifiedValue.setText(qualName);
          String dispType = mapUGTypeToDispType(type);
          lblTypeValue.setText(dispType);
          Boolean isLocksmith = (Boolean)m_element.getProperty("IsLocksmith");
          // A missing IsLocksmith property counts as not a locksmith.
          m_isLocksmith = isLocksmith == null ? false : isLocksmith.booleanValue();
          chkLocksmithPriv.setSelected(m_isLocksmith);

          //check if current active user is a locksmith
          boolean isCurrentUserLocksmith = false;
          // The current principal is cast to a user; when it is null, the locksmith check is
          // skipped and the checkbox stays disabled.
          AgiAdmUser currentUser = (AgiAdmUser)m_server.getCurrentPrincipal();

          if (currentUser != null) {
        	  //look at the user itself
        	  Boolean isCUL = (Boolean)currentUser.getProperty("IsLocksmith");
        	  // A locksmith flag on the user alone is enough; the groups are searched only when it
        	  // is absent or false.
        	  if (isCUL != null && isCUL.booleanValue()) {
        		  isCurrentUserLocksmith = true;
        	  }else { //look at the user's groups if he's not a locksmith himself
        		  Enumeration groups = currentUser.getGroups(false);
        		  // Stops at the first group whose IsLocksmith is true.
        		  while (groups.hasMoreElements()) {
        			  AgiAdmGroup group = (AgiAdmGroup)groups.nextElement();
        			  Boolean isGL = (Boolean)group.getProperty("IsLocksmith");
        			  if (isGL != null && isGL.booleanValue()) {
        				  isCurrentUserLocksmith = true;
        				  break;
        			  }
        		  }
        	  }
          }
          //set checkbox enabled according to wether or not current user is 
          //locksmith (if he is, he can grant and revoke)
          if (isCurrentUserLocksmith) {
            chkLocksmithPriv.setEnabled(true);
          }else {
	  		// Viewers who are not locksmiths keep Cancel only for editable Silver types. For
	  		// example, an LDAP user viewed by such a viewer shows a single Close button where
	  		// Cancel was.
	  		if (!m_isSilverUser && !m_isSilverGroup) // remove cancel-button 
				removeCancel();  
          }

          if (m_isUser) {
            showUserProperties(fullName, descr);
          }else { //m_isGroup
            showGroupProperties(descr);
          }
          // The last tab is removed before index 1, so index 1 still means the attributes tab when
          // it is checked next. For example, a SilverUser keeps three tabs until this step, then
          // loses the update tab and the attributes tab, leaving only the general tab.
          if (! m_isCertificateUser)
            tabSecurity.removeTabAt(tabSecurity.getTabCount() - 1);
          if (! m_isLdapUser && ! m_isLdapGroup && ! m_isCertificateUser)
            tabSecurity.removeTabAt(1);
        }catch (Exception ex) {
          agDialog.displayError(ex);
        }
      }else {
        // Any other element shows a fixed display name and type from the mapping; element [0] is
        // the name and element [1] is the type.
        Object[] mapped = (Object[])mapElNameTypeToDispNameType(m_element.getName(), m_element.getType());
        lblValue.setText((String)mapped[0]);
        lblTypeValue.setText((String)mapped[1]);
        shiftControls();
      }
    }
    // The user and group rows are hidden. The tabs are removed at index 2 before index 1 so that
    // the second index is still valid, and OK becomes a Close button in Cancel's place.
    if (! m_isUser && ! m_isGroup) {    //handle element
      lblFullyQualifiedName.setVisible(false);
      lblFullyQualifiedValue.setVisible(false);
      lblFullName.setVisible(false);
      fldFullNameValue.setVisible(false);
      lblDescription.setVisible(false);
      lblDescriptionValue.setVisible(false);
      fldDescription.setVisible(false);
      chkLocksmithPriv.setVisible(false);
      tabSecurity.removeTabAt(2);
      tabSecurity.removeTabAt(1);
      removeCancel();
      shiftControls();
    }
    
    // Attached only after all programmatic text has been set.
    addDocumentListener();

  }

  //*********************************************
  private void handle_btnOK_actionPerformed(java.awt.event.ActionEvent evt) {
      Hashtable changes = new Hashtable();
      boolean proceed = true;

      // The locksmith state is considered only when the checkbox is enabled, that is, when the
      // current user is a locksmith.
      if(chkLocksmithPriv.isEnabled()) {
    	  boolean currentState = chkLocksmithPriv.isSelected();
    	  
    	  // Only a real change asks for confirmation. Declining sets proceed to false, so nothing
    	  // is saved and the dialog stays open.
    	  if (m_isLocksmith != currentState) {
    		  // The word "user" or "group" is passed into the grant or revoke message.
    		  String entity = m_isUser ? "user" : "group";
    		  String message = currentState ? SmcResourceHandler.getString("ugpropertiesdlg-msg-grant", entity) 
    				  : SmcResourceHandler.getString("ugpropertiesdlg-msg-revoke", entity);
    		  proceed = agDialog.showMessageYesNo(SmcResourceHandler.getString("ugpropertiesdlg-confirmation"), message);
    		  
    		  if (proceed) {
    			  changes.put("IsLocksmith", new Boolean(currentState));
    		  }
    	  }
      }
 
      if (proceed) {
	      // Only Silver types write text fields. Both write the description; users also write the
	      // full name, and the password when it changed. For other types the only possible change
	      // is IsLocksmith.
	      if(m_isSilverUser || m_isSilverGroup) {
	    	if (m_isSilverUser) {
	    	  // The password counts as changed if either the document listener reports an edit or
	    	  // the field fired an action or lost focus.
	    	  if ((smcDocListener.hasDataChanged()) || (m_passwordChanged)) {
	            String sPassword = fldPasswordValue.getText();
	            String sConfirm = fldConfirmPasswordValue.getText();
	            // Mismatched passwords return before anything is saved, which drops an already
	            // confirmed locksmith change too; the dialog stays open.
	            if (! sPassword.equals(sConfirm)) {
	              agDialog.showMessage(SmcResourceHandler.getString("ugpropertiesdlg-change-password"), SmcResourceHandler.getString("ugpropertiesdlg-msg-password-error"));              
	              return;
	            }
	            changes.put("Password", sPassword);
	          }
	          String fullName  = fldFullNameValue.getText();	          
	          changes.put("FullName", fullName);
	    	}
	        String description = fldDescription.getText();
	        changes.put("Description", description);
	      }
	      // With nothing collected, no save is attempted.
	      if (! changes.isEmpty()) {
	        try {
	          // All collected properties are set on the element first and then committed with a
	          // single saveChanges call.
	          m_element.setProperties(changes);
	          m_element.saveChanges();
	          m_passwordChanged = false;
	        }catch (Exception ex) {
	          agDialog.displayError(ex);
	        }finally {
	          closeDialog(null);
	        }
	      }
	      closeDialog(null);
      }
      
  }
  
  //*********************************************
  private void handle_btnUpdate_actionPerformed(java.awt.event.ActionEvent evt) {
    String selectedFile = fldClientCertificateFile.getText();
    // An empty path gets its own error message and stops before any file access.
    if (StringMisc.isEmpty(selectedFile)) {
      agDialog.showMessage(SmcResourceHandler.getString("smc-error"), SmcResourceHandler.getString("ugpropertiesdlg-msg-no-certificate-file"));      
      return;
    }
    File certFile = new File(selectedFile);
    // The path must name an existing regular file; a directory or a missing path is rejected with
    // a message.
    if (! certFile.exists() || ! certFile.isFile()) {
      agDialog.showMessage(SmcResourceHandler.getString("smc-error"), SmcResourceHandler.getString("ugpropertiesdlg-msg-no-certificate-name-file"));      
      return;
    }
    long len = certFile.length();
    // The buffer is sized from the file length, cast to int.
    byte[] bytes = new byte[(int)len];
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(certFile);
      fis.read(bytes);
      // The raw file bytes become the element's "Value" property and are committed by the next
      // call.
      m_element.setProperty("Value", bytes);
      m_element.saveChanges();
      agDialog.showMessage(SmcResourceHandler.getString("ugpropertiesdlg-update-certificate"), SmcResourceHandler.getString("ugpropertiesdlg-msg-update-successful"));      
    }catch (Throwable ex) {
      agDialog.displayError(ex);
    } finally {
      // The stream is closed on every path; an error while closing is ignored.
      if(fis != null) {
        try {
          fis.close();
        } catch (Exception ioX) {}
      }
    }
  }

  //********************************************* 
  private void handle_btnCancel_actionPerformed(java.awt.event.ActionEvent evt) {
    closeDialog(null);
  }

  //********************************************* 
  private void handle_btnBrowse_actionPerformed(java.awt.event.ActionEvent evt) {
    FileDialog fd = new FileDialog(getFrame(), SmcResourceHandler.getString("smc-dlg-select-certificate-file"), FileDialog.LOAD);
    fd.setVisible(true);
    if (fd.getFile() == null)
      return;
    // The full path is the chosen directory followed by the file name.
    fldClientCertificateFile.setText(new StringBuffer().append(fd.getDirectory()).append(fd.getFile()).toString());
  }

  //*********************************************
  private void showGroupProperties(String description) throws Exception {
    lblFullName.setVisible(false);
    fldFullNameValue.setVisible(false);
    if (m_isSilverGroup) {
      fldDescription.setText(description);
    }else {
      fldDescription.setVisible(false);
      lblDescriptionValue.setText(description);
      lblDescriptionValue.setVisible(true);
      if(m_isLdapGroup) {
        Hashtable props = m_element.getProperties();
	    Enumeration keys = props.keys();
	    boolean hasAttrs = false;
	    // Any property other than FullyQualifiedName, Description and IsLocksmith counts as an
	    // extra attribute. The table is built once, and the loop stops there.
	    while(keys.hasMoreElements()) {
	      String propName = (String)keys.nextElement();
	      if(!"FullyQualifiedName".equals(propName) && !"Description".equals(propName) && 
	         !"IsLocksmith".equals(propName)) {
	        hasAttrs = true;
	        showExtraAttrs(props);
	        break;
	      }
	    }
	    if(!hasAttrs) {
	      tabSecurity.removeTabAt(1);
	    }        
      }
    }
    // Moves the checkbox and description rows up to fill the hidden full-name row.
    shiftControls();

  }
  
  /**
   * Ignores the changes made by showUserProperties while it sets up the fields, so only user
   * actions mark the password as changed.
   */
  private void handle_fldPasswordValue_actionPerformed() {
    if (m_programmerChanged)
      return;
    m_passwordChanged = true;
  }
  
  //*********************************************
  private void showUserProperties(String fullName,
                                  String description) throws Exception {
    if (m_isSilverUser) {
      // Raised around the programmatic writes below and lowered right after them.
      m_programmerChanged = true;
      fldFullNameValue.setText(fullName);
      fldDescription.setText(description);
      lblPasswordName.setVisible(true);
      fldPasswordValue.setVisible(true);
      // Both password fields get the same fixed text, so they match at OK time unless the user
      // edits one.
      fldPasswordValue.setText("00000000000000");
      lblConfirmPasswordName.setVisible(true);
      fldConfirmPasswordValue.setVisible(true);
      fldConfirmPasswordValue.setText("00000000000000");
      m_programmerChanged = false;
    }else {
      if (m_isCertificateUser) {
        lblFullName.setVisible(false);
        fldFullNameValue.setVisible(false);
        lblDescription.setVisible(false);
        fldDescription.setVisible(false);
      }else {
        fldFullNameValue.setVisible(false);
        fldDescription.setVisible(false);
        lblFullNameValue.setVisible(true);
        lblFullNameValue.setText(fullName);
        lblDescriptionValue.setVisible(true);
        lblDescriptionValue.setText(description);
      }
      // Rows are rearranged only for users other than SilverUser; a SilverUser keeps the layout
      // from init.
      shiftControls();
      if (m_isLdapUser || m_isCertificateUser) {
        Hashtable props = m_element.getProperties();
        Enumeration keys = props.keys();
        boolean hasAttrs = false;
        while(keys.hasMoreElements()) {
          String propName = (String)keys.nextElement();
          // Uses the same four exclusions as showExtraAttrs, so hasAttrs is true exactly when the
          // table will get at least one row.
          if(!"FullName".equals(propName) && !"FullyQualifiedName".equals(propName) &&
          		!"Description".equals(propName) && !"IsLocksmith".equals(propName)) {
            hasAttrs = true;
            showExtraAttrs(props);
            break;
          }
        }
        if(!hasAttrs) {
          tabSecurity.removeTabAt(1);
        }
      }
    }
  }
  
  // ****************************************************
  private void removeCancel()
  {
	// remove cancel-button  
	java.awt.Point p1 = btnCancel.getLocation();
	btnCancel.setVisible(false); 
	btnOK.setLocation(p1);
	btnOK.setText(SmcResourceHandler.getString("smc-close"));
  }
  
  //*********************************************
  private String mapUGTypeToDispType(String type) {
    String dispType = "Unknown";
    if("SilverUser".equals(type)) {
      dispType = "SilverUser";
      m_isSilverUser = true;
    }else if("LDAPUser".equals(type)) {
      dispType = "LDAP user";
      m_isLdapUser = true;
    }else if("NTUser".equals(type)) {
      dispType = "NT user";
    }else if("NISPLUSUser".equals(type)) {
      dispType = "NIS+ user";
    }else if("CertificateUser".equals(type)) {
      dispType = "Certificate user";
      m_isCertificateUser = true;
    }else if("SilverGroup".equals(type)) {
      dispType = "SilverGroup";
      m_isSilverGroup = true;
    }else if("LDAPGroup".equals(type)) {
      dispType = "LDAP group";
      m_isLdapGroup = true;
    }else if("NTGroup".equals(type)) {
      dispType = "NT Group";
    }else if("NISPLUSGroup".equals(type)) {
      dispType = "NIS+ group";
    }
    return dispType;
  }
  
  //*********************************************
  private void shiftControls() {
    java.awt.Point locName = lblName.getLocation();
    java.awt.Point locType = lblTypeName.getLocation();
    java.awt.Dimension dimName = lblName.getSize();
    // Gap between rows: with init's bounds, 123 - 18 - 22 = 83.
    int distance = locType.y - locName.y - dimName.height;
    int height = lblName.getSize().height;
    int shift = 0;
    java.awt.Point locPwd = lblPasswordName.getLocation();
    java.awt.Point locLocksmithPriv = chkLocksmithPriv.getLocation();
    java.awt.Point locDescrName = lblDescription.getLocation();
    fldDescription.getLocation();
    java.awt.Point locFullName = lblFullName.getLocation();
    java.awt.Point locFullNameValue = fldFullNameValue.getLocation();
    if(m_isUser) { 
      if(m_isCertificateUser) {
        // For a certificate user, the checkbox goes to the full-name row at y 158, because the
        // name and description rows are hidden; shift becomes 4 * 22 + 83 = 171.
        chkLocksmithPriv.setLocation(locLocksmithPriv.x, locFullName.y);
        shift = 4 * height + distance;
      }else {
        // For other users, the checkbox goes to the password row at y 228; shift becomes 2 * 22 +
        // 83 = 127.
        chkLocksmithPriv.setLocation(locLocksmithPriv.x, locPwd.y);
        shift = 2 * height + distance;
      }
    }else if(m_isGroup) {
      // For groups, the checkbox takes the description row at (15, 193), and both description
      // controls move up to the full-name row at y 158; shift becomes 3 * 22 + 2 * 83 = 232.
      chkLocksmithPriv.setLocation(locDescrName.x, locDescrName.y);
      lblDescription.setLocation(locFullName.x, locFullName.y);
      fldDescription.setLocation(locFullNameValue.x, locFullNameValue.y);
      lblDescriptionValue.setLocation(locFullNameValue.x, locFullNameValue.y);
      shift = 3 * height + 2 * distance;
    }else {
      // For any other element, shift becomes 6 * 22 + 5 * 83 = 547.
      shift = 6 * height + 5 * distance;
    }
  }

  //*********************************************
  private Object mapElNameTypeToDispNameType(String name, String type) {
     String dispType = "Unknown";
     String dispName = "Unknown";
     if("LDAPSecurity".equals(type)) {
        dispName = "LDAP security";
        dispType = "LDAP security realm";
     }else if("LDAPServer".equals(type)) {
        dispName = name;
        dispType = "LDAP server";
     }else if("LDAPGroups".equals(type)) {
        dispName = "LDAP groups";
        dispType = "LDAP groups directory";
     }else if("LDAPUsers".equals(type)) {
        dispName = "LDAP users";
        dispType = "LDAP users directory";
     }else if("NISPLUSSecurity".equals(type)) {
        dispName = "NIS+ security";
        dispType = "NIS+ security realm";
     }else if("NISPLUSServer".equals(type)) {
        dispName = name;
        dispType = "NIS+ server";
     }else if("NISPLUSGroups".equals(type)) {
        dispName = "NIS+ groups";
        dispType = "NIS+ groups directory";
     }else if("NISPLUSUsers".equals(type)) {
        dispName = "NIS+ users";
        dispType = "NIS+ users directory";
     }else if("NTSecurity".equals(type)) {
        dispName = "NT security";
        dispType = "NT security realm";
     }else if("Domain".equals(type)) {
        dispName = name;
        dispType = "NT domain";
     }else if("NTGroups".equals(type)) {
        dispName = "NT groups";
        dispType = "NT groups directory";
     }else if("NTUsers".equals(type)) {
        dispName = "NT users";
        dispType = "NT users directory";
     }else if("SilverSecurity".equals(type)) {
        dispName = "Silver Security";
        dispType = "Silver Security realm";
     }else if("SilverGroups".equals(type)) {
        dispName = "SilverGroups";
        dispType = "SilverGroups directory";
     }else if("SilverUsers".equals(type)) {
        dispName = "SilverUsers";
        dispType = "SilverUsers directory";
     }else if("CertificateSecurity".equals(type)) {
        dispName = "Certificate security";
        dispType = "Certificate security realm";
     }else if("UserReference".equals(type)) {
        dispName = name;
        dispType = "Group member";
     }
     // The name goes at index 0 and the type at index 1; formLoaded reads them back by those
     // indices.
     Object[] mapped = new Object[2];
     mapped[0] = dispName;
     mapped[1] = dispType;
     return mapped;
  }

  //********************************************* 
  private void showExtraAttrs(Hashtable props) {
    model.setColumnCount(2);    // ---- init table model
    
    m_jtable.setFont(SMCConstants.TABLE_COLUMN_FONT);
    JTableHeader jtableHeader = m_jtable.getTableHeader();    
    jtableHeader.setFont(SMCConstants.TABLE_COLUMN_HEADER_FONT);
    
    // The localized attribute and value headers name the two columns.
    model.setColumnIdentifiers(m_columnNames); //  -- Init table
    m_jtable.setPreferredScrollableViewportSize(new Dimension(500, 70));
    m_jtable.setRowSelectionAllowed(true);
            
    JScrollPane scrollPane = new JScrollPane(m_jtable);
    JPanel p = new JPanel(new BorderLayout());
    // The inner panel takes rectJTable's current size, so it depends on the bounds set in init.
    p.setSize(rectJTable.getSize());
    p.add(scrollPane);
    rectJTable.add(p);
        
    Enumeration keys = props.keys();
    // Rows follow the Hashtable's key enumeration, which has no defined order.
    while(keys.hasMoreElements()) {
      String propName = (String)keys.nextElement();
      if(!"FullName".equals(propName) && !"FullyQualifiedName".equals(propName) &&
      	 !"Description".equals(propName) && !"IsLocksmith".equals(propName)) 
      {
        Vector vData = new Vector();
        vData.add(propName);
        // The property value goes into the row as the object itself.
        vData.add(props.get(propName));
        model.addRow(vData);
      }
    }
  }  
  
  //********************************************* 
  protected void formActivate() {
    setHelpInfo(SMCConstants.getHelpPage());
  }

  //********************************************* 
  public void actionPerformed(java.awt.event.ActionEvent evt) {
	Object src = evt.getSource();
	if (src == btnUpdate) {
		handle_btnUpdate_actionPerformed(evt);
		return;
	}
	if (src == btnOK) {
		handle_btnOK_actionPerformed(evt);
		return;
	}
	if (src == btnBrowse) {
		handle_btnBrowse_actionPerformed(evt);
		return;
	}
	if (src == btnCancel) {
		handle_btnCancel_actionPerformed(evt);
		return;
	}

	// Enter in the password field is treated as a password change.
	if (src == fldPasswordValue) {
		handle_fldPasswordValue_actionPerformed();
		return;
	}

	super.actionPerformed(evt);
 }


	// --------------------------------------------------------

	public void focusGained(FocusEvent evt) {
	}
	
	// --------------------------------------------------------
	
	public void focusLost(FocusEvent evt) {
	    Object src = evt.getSource();
	    if (src == fldPasswordValue) {
	        handle_fldPasswordValue_actionPerformed();
	        return;
	    }
	}
  // *********************************************
  private void dp (String message)
  {
    Debug.println(new StringBuffer().append(THIS).append(" ").append("--- ").append(message).toString());
  }

}
