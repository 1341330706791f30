/*
 * Runs a wizard that adds a new LDAP or NIS+ provider entry, or edits an existing one, in the
 * properties of an AgiAdmServer or, when none is given, an AgiAdmCluster. init builds the
 * controls, and formLoaded reads the Server, Type, Mode and ServerName parameters, shows or hides
 * the LDAP-only controls and loads an existing LDAP entry through getLDAPInfo. While the user
 * edits, focusLost, actionPerformed and itemStateChanged stage values in m_ldap unless
 * m_programmerChange is set, and wizardNext checks each pane before moving on. On finish,
 * handleWizardFinish saves through addLDAPServer, which writes the | separated list and per-host
 * properties, or through addNISServer, which writes only the list.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.util.AGC;
import com.syrorio.rts.adminapi.AgiAdmCluster;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.srvtools.smc.util.Debug;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SMCDocumentListener;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/******************************************************************************

This class is responsible for providing the wizard to add a new LDAP or NISplus
server.

This class has the following members

MEMBER VARIABLES
	smcDocListener - Listens for events on the document

	METHODS
		addAllFormControls	Adds all of the controls on the form
		actionPerformed		Handles action event
		addDocumentToFields	Adds document listener to fields
		focusGained			Handles focus gain
		focusLost			Handles focus loss
		formActivate		Handles Form activation
		formLoaded			Initializes the form; called when wizard is loaded
		getLDAPInfo			Initializes form values based on configuration data
		init				Initializes form
		itemStateChanged	Handles item changed
		handlePane0			Handles pane 0
		handlePane1			Handles pane 1
		handlePane2			Handles pane 2
		handleWizardFinish	Called to handle wizard finish
		checkFieldValue		Checks for valid contents in the text field
		existingServer		Checks if server name already exists
		parseServer			Splits string of the format hostname:port into
							separate strings and/or integers
		setCurrentPane		Sets pane comment label, checkboxes for v2, SSL, cert
 *****************************************************************************/

/**
 * Class which does the actual work on the dialog
 */
public class AddProviderDlg extends SMCWizard implements ActionListener, FocusListener
{

	/*
	* Variables declaration
	*/
	// Labels
	public JTextArea lblInfo;
	public JLabel lblLDAPUserName;
	public JLabel lblLDAPPassword;
	public JLabel lblGroupUserMembership;
	public JTextArea lblLDAPComment2;
	public JTextArea lblLDAPComment;
	public JTextArea lblPane1;
	public JLabel lblUserLocation;
	public JLabel lblUserFilter;
	public JLabel lblUserDescriptionAttr;
	public JLabel lblUserAdditionalAttributes;
	public JLabel lblFullName;
	public JLabel lblGroupUserAttribute;
	public JLabel lblAdditional;
	public JLabel lblDescription;
	public JLabel lblFilter;
	public JLabel lblLocation;
	public JLabel lblServer;
	public JTextArea lblNote;
	public JLabel lblLDAPlogin;

	// Fields
	public JPasswordField fldConnectionPassword;
	public JTextField fldConnectionUser;
	public JTextField fldFullName;
	public JTextField fldUserDescription;
	public JTextField fldUserFilter;
	public JTextField fldUserLocation;
	public JTextField fldServer;
	public JTextField fldGroupUser;
	public JTextField fldGroupDescription;
	public JTextField fldGroupFilter;
	public JTextField fldGroupLocation;
	public JTextField fldLDAPlogin;

	// CheckBoxes
	public JCheckBox chkLDAPForceV2;
	/**
	 * The three LDAP checkboxes mirror bits of the Integer staged under
	 * com.syrorio.srv.LDAPFlags.: chkLDAPUseSSL is bit 1, chkLDAPSendCert bit 2 and chkLDAPForceV2
	 * bit 4, as getLDAPInfo reads them and setFlagBit writes them. getLDAPInfo and
	 * processLDAPUseSSL set chkLDAPSendCert's enabled state to match chkLDAPUseSSL.
	 */
	public JCheckBox chkLDAPSendCert;
	public JCheckBox chkLDAPUseSSL;

	// Radio Buttons
	public JRadioButton rbUserAttr;
	/**
	 * rbGroupAttr and rbUserAttr decide where the text of fldGroupUser goes: with rbGroupAttr it
	 * is staged as LDAPGroupUsersAttr and LDAPUserGroupsAttr is set to an empty string; with
	 * rbUserAttr it is the other way round.
	 */
	public JRadioButton rbGroupAttr;
	public JRadioButton rbUserAll;
	public JRadioButton rbUserNone;
	public JRadioButton rbGroupNone;
	public JRadioButton rbGroupAll;
	/**
	 * rbLDAP.isSelected() is the test checkFieldValue, setCurrentPane and handleWizardFinish use
	 * to tell LDAP from NIS+; the rbNIS handler stores nothing.
	 */
	public JRadioButton rbNIS;
	public JRadioButton rbLDAP;

	/*
	 * Button Groups
	 */
	public ButtonGroup group = new ButtonGroup();
	/**
	 * Each ButtonGroup makes its buttons mutually exclusive: group holds rbGroupNone and
	 * rbGroupAll, user holds rbUserNone and rbUserAll, server holds rbNIS and rbLDAP, and
	 * membershipGroup holds rbUserAttr and rbGroupAttr.
	 */
	public ButtonGroup user = new ButtonGroup();
	public ButtonGroup server = new ButtonGroup();
	public ButtonGroup membershipGroup = new ButtonGroup();

	/*
	 * Change tracking and parsed server address
	 */
	private boolean m_changed = false;
	/**
	 * m_host and m_port receive the two halves of a host:port string from parseServer when the
	 * port part parses as an integer.
	 */
	private String m_host;
	private int m_port;

	/**
	 * Staging table for LDAP values before they are saved. Most keys are property prefixes ending
	 * in a dot, such as com.syrorio.srv.LDAPUserDN., which addLDAPServer completes with the host
	 * name. Every value is a String except the LDAPFlags. entry, an Integer that setFlagBit casts,
	 * so getLDAPInfo has to seed that entry before any checkbox handler runs.
	 */
	private Hashtable m_ldap = new Hashtable();
	/**
	 * Wizard parameters, replaced in formLoaded by getParameters(); the code reads the keys
	 * Server, Type, Mode and ServerName from it.
	 */
	private Hashtable m_info = new Hashtable();
	/**
	 * After formLoaded, a non-null m_server means reads and writes go to server-level properties;
	 * otherwise they go to m_cluster. Many handlers branch on this test even where both branches
	 * stage the same m_ldap key; the choice takes effect when getLDAPInfo, addLDAPServer and
	 * addNISServer touch the properties.
	 */
	private AgiAdmServer m_server;
	private AgiAdmCluster m_cluster;
	/**
	 * Property type from the parameters; formLoaded takes the LDAP path only for
	 * com.syrorio.srv.LDAPServers and handles any other value as NIS+.
	 */
	private String m_type;
	/**
	 * Wizard mode: A adds a provider. wizardNext and setCurrentPane also match E, whose first pane
	 * formLoaded removes, so its pane numbers are one lower; getLDAPInfo and the two add methods
	 * treat any value other than A as editing the entry named by ServerName.
	 */
	private String m_mode;
	/**
	 * Set while the code itself changes control state, as in formLoaded and the password fill in
	 * getLDAPInfo. setSelected fires item events at once, so without this guard the default radio
	 * selections would stage values and set m_changed as if the user had made them.
	 */
	private boolean m_programmerChange = false;
	private final static boolean DEBUG_ON = false;
	private final static boolean TRACE_ON = false;
	/**
	 * Prefix dp puts in front of each debug message.
	 */
	private final static String THIS = "AddProviderDlg";

	/*
	 * SMCDocumentListener is used to check if any data in the document has changed
	 */
	SMCDocumentListener smcDocListener = new SMCDocumentListener();

	/**
	 * Initializes the form and defines all of its controls.
	 */
	public void init() throws Exception
	{
		// Four panes: the controls are later registered with numbers 0 to 3, where 0 holds the
		// provider choice, 1 the server and connection settings, 2 the group settings and 3 the
		// user settings. wizardNext checks panes 1 and 2 before moving on.
		setPaneCount( 4 );
		setTransparent(false);
		setBackground(SMCConstants.FORM_COLOR);
		setBackgroundImageMode(2);
		/*
		 * The following code sets the frame's initial state
		 */
		// Form properties
		setName("AddProviderDlg");
		// Every control gets fixed setBounds coordinates inside this form; entry fields start at x
		// 10 and are about 290 pixels wide, and the wrapped help texts start at x 318 to their
		// right.
		setBounds(10,10,505,263);
		// CheckBoxes
		chkLDAPForceV2 = new JCheckBox();
		chkLDAPForceV2.setName("chkLDAPForceV2");
		chkLDAPForceV2.setBounds(10,70,175,15);
		chkLDAPForceV2.setContentAreaFilled(false);
		chkLDAPForceV2.setBorderPainted(false);
		chkLDAPForceV2.setText(SmcResourceHandler.getString("addProviderDlg-lbl-chkLDAPForceV2"));
		chkLDAPForceV2.setFont(SMCConstants.CHECKBOX_FONT);
		chkLDAPForceV2.setForeground(SMCConstants.CHECKBOX_TEXT_COLOR);
		chkLDAPForceV2.setBackground(SMCConstants.CHECKBOX_BACKGROUND_COLOR);

		chkLDAPSendCert = new JCheckBox();
		chkLDAPSendCert.setName("chkLDAPSendCert");
		chkLDAPSendCert.setBounds(105,49,200,15);
		// Starts disabled because sending a certificate goes with SSL; getLDAPInfo and
		// processLDAPUseSSL enable it when chkLDAPUseSSL is checked.
		chkLDAPSendCert.setEnabled(false);
		chkLDAPSendCert.setContentAreaFilled(false);
		chkLDAPSendCert.setBorderPainted(false);
		chkLDAPSendCert.setText(SmcResourceHandler.getString("addProviderDlg-lbl-chkLDAPSendCert"));
		chkLDAPSendCert.setFont(SMCConstants.CHECKBOX_FONT);
		chkLDAPSendCert.setForeground(SMCConstants.CHECKBOX_TEXT_COLOR);
		chkLDAPSendCert.setBackground(SMCConstants.CHECKBOX_BACKGROUND_COLOR);

		chkLDAPUseSSL = new JCheckBox();
		chkLDAPUseSSL.setName("chkLDAPUseSSL");
		chkLDAPUseSSL.setBounds(10,49,75,15);
		chkLDAPUseSSL.setContentAreaFilled(false);
		chkLDAPUseSSL.setBorderPainted(false);
		chkLDAPUseSSL.setText(SmcResourceHandler.getString("addProviderDlg-lbl-chkLDAPUseSSL"));
		chkLDAPUseSSL.setFont(SMCConstants.CHECKBOX_FONT);
		chkLDAPUseSSL.setForeground(SMCConstants.CHECKBOX_TEXT_COLOR);
		chkLDAPUseSSL.setBackground(SMCConstants.CHECKBOX_BACKGROUND_COLOR);

		// Radio Buttons
		rbUserAttr = new JRadioButton();
		rbUserAttr.setName("rbUserAttr");
		rbUserAttr.setBounds(145,105,145,15);
		rbUserAttr.setText(SmcResourceHandler.getString("addProviderDlg-lbl-rbUserAttr"));
		rbUserAttr.setFont(SMCConstants.RADIOBUTTON_FONT);
		rbUserAttr.setOpaque(false);
		 // Joining membershipGroup makes rbUserAttr and rbGroupAttr mutually exclusive; formLoaded
		 // selects rbGroupAttr by default.
		 membershipGroup.add(rbUserAttr);

		rbGroupAttr = new JRadioButton();
		rbGroupAttr.setName("rbGroupAttr");
		rbGroupAttr.setBounds(10,105,135,15);
		rbGroupAttr.setText(SmcResourceHandler.getString("addProviderDlg-lbl-rbGroupAttr"));
		rbGroupAttr.setFont(SMCConstants.RADIOBUTTON_FONT);
		rbGroupAttr.setOpaque(false);
		 membershipGroup.add(rbGroupAttr);

		// Labels
		lblGroupUserMembership = new JLabel();
		lblGroupUserMembership.setName("lblGroupUserMembership");
		lblGroupUserMembership.setBounds(10,85,210,17);
		lblGroupUserMembership.setText(SmcResourceHandler.getString("addProviderDlg-lbl-lblGroupUserMembership"));
		lblGroupUserMembership.setOpaque(false);
		lblGroupUserMembership.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblGroupUserMembership.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblGroupUserMembership.setFont(SMCConstants.LABEL_HEADER_FONT);

		// lblInfo is part of the LDAP-only set that formLoaded and setCurrentPane show or hide
		// together with the connection user and password controls.
		lblInfo = new JTextArea();
		lblInfo.setName("lblInfo");
		lblInfo.setBounds(318,140,195,110);
		lblInfo.setText(SmcResourceHandler.getString("addProviderDlg-lbl-lblInfo"));
		lblInfo.setOpaque(false);
		lblInfo.setForeground(new Color(124,163,181));
		lblInfo.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblInfo.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblInfo.setFont(SMCConstants.LABEL_DIALOG_FONT);
		// The text areas in this form act as multi-line labels: they are not editable, are
		// transparent and wrap at word boundaries, so long resource strings fit columns 176 to 195
		// pixels wide.
		lblInfo.setLineWrap(true);
		lblInfo.setEditable(false);
		lblInfo.setWrapStyleWord(true);

		//  Fields

		fldConnectionPassword = new JPasswordField();
		// An LDAP-only control; its text reaches m_ldap through processConnectionPassword, which
		// ignores the ten-zero placeholder that getLDAPInfo shows for an existing connection user.
		fldConnectionPassword.setName("fldConnectionPassword");
		fldConnectionPassword.setBounds(10,210,290,22);
		fldConnectionPassword.setFont(SMCConstants.TEXTFIELD_FONT);
		// Alignment 2 is SwingConstants.LEFT, so text starts at the left edge; every entry field
		// here uses the same setting.
		fldConnectionPassword.setHorizontalAlignment(2);
		fldConnectionPassword.setMargin(new Insets(1,1,1,1));
		fldConnectionPassword.setEditable(true);
		fldConnectionPassword.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldConnectionPassword.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);

		lblLDAPUserName = new JLabel();
		lblLDAPUserName.setName("lblLDAPUserName");
		lblLDAPUserName.setBounds(10,147,310,18);
		lblLDAPUserName.setText(SmcResourceHandler.getString("addProviderDlg-lbl-lblLDAPUserName"));
		lblLDAPUserName.setOpaque(false);
		lblLDAPUserName.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblLDAPUserName.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblLDAPUserName.setFont(SMCConstants.LABEL_HEADER_FONT);

		fldConnectionUser = new JTextField();
		fldConnectionUser.setName("fldConnectionUser");
		fldConnectionUser.setBounds(10,165,290,22);
		fldConnectionUser.setFont(SMCConstants.TEXTFIELD_FONT);
		fldConnectionUser.setHorizontalAlignment(2);
		fldConnectionUser.setMargin(new Insets(1,1,1,1));
		fldConnectionUser.setEditable(true);
		fldConnectionUser.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldConnectionUser.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);

		lblLDAPPassword = new JLabel();
		lblLDAPPassword.setName("lblLDAPPassword");
		lblLDAPPassword.setBounds(10,192,246,18);
		lblLDAPPassword.setText(SmcResourceHandler.getString("smc-lbl-password"));
		lblLDAPPassword.setOpaque(false);
		lblLDAPPassword.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblLDAPPassword.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblLDAPPassword.setFont(SMCConstants.LABEL_HEADER_FONT);

		// Fields
		fldFullName = new JTextField();
		fldFullName.setName("fldFullName");
		fldFullName.setBounds(10,170,285,22);
		fldFullName.setFont(SMCConstants.TEXTFIELD_FONT);
		fldFullName.setHorizontalAlignment(2);
		fldFullName.setMargin(new Insets(1,1,1,1));
		fldFullName.setEditable(true);
		fldFullName.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldFullName.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);

		fldUserDescription = new JTextField();
		fldUserDescription.setName("fldUserDescription");
		fldUserDescription.setBounds(10,120,285,22);
		fldUserDescription.setFont(SMCConstants.TEXTFIELD_FONT);
		fldUserDescription.setHorizontalAlignment(2);
		fldUserDescription.setMargin(new Insets(1,1,1,1));
		fldUserDescription.setEditable(true);
		fldUserDescription.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldUserDescription.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);

		fldUserFilter = new JTextField();
		fldUserFilter.setName("fldUserFilter");
		fldUserFilter.setBounds(10,70,285,22);
		fldUserFilter.setFont(SMCConstants.TEXTFIELD_FONT);
		fldUserFilter.setHorizontalAlignment(2);
		fldUserFilter.setMargin(new Insets(1,1,1,1));
		fldUserFilter.setEditable(true);
		fldUserFilter.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldUserFilter.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);

		fldUserLocation = new JTextField();
		fldUserLocation.setName("fldUserLocation");
		fldUserLocation.setBounds(10,25,285,22);
		fldUserLocation.setFont(SMCConstants.TEXTFIELD_FONT);
		fldUserLocation.setHorizontalAlignment(2);
		fldUserLocation.setMargin(new Insets(1,1,1,1));
		fldUserLocation.setEditable(true);
		fldUserLocation.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldUserLocation.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);

		fldLDAPlogin = new JTextField();
		fldLDAPlogin.setName("fldLDAPlogin");
		fldLDAPlogin.setBounds(10,110,290,22);
		fldLDAPlogin.setFont(SMCConstants.TEXTFIELD_FONT);
		fldLDAPlogin.setHorizontalAlignment(2);
		fldLDAPlogin.setMargin(new Insets(1,1,1,1));
		fldLDAPlogin.setEditable(true);
		fldLDAPlogin.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldLDAPlogin.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);

		// Holds the entry as typed, such as host or host:port. For LDAP, processServer stages it
		// under LDAPServer; addNISServer and existingServer read the text directly.
		fldServer = new JTextField();
		fldServer.setName("fldServer");
		fldServer.setBounds(10,15,290,22);
		fldServer.setFont(SMCConstants.TEXTFIELD_FONT);
		fldServer.setHorizontalAlignment(2);
		fldServer.setMargin(new Insets(1,1,1,1));
		fldServer.setEditable(true);
		fldServer.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldServer.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);

		// One field serves two properties; processGroupUser and the membership radio handlers
		// route its text according to which of rbGroupAttr and rbUserAttr is selected.
		fldGroupUser = new JTextField();
		fldGroupUser.setName("fldGroupUser");
		fldGroupUser.setBounds(10,140,285,22);
		fldGroupUser.setFont(SMCConstants.TEXTFIELD_FONT);
		fldGroupUser.setHorizontalAlignment(2);
		fldGroupUser.setMargin(new Insets(1,1,1,1));
		fldGroupUser.setEditable(true);
		fldGroupUser.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldGroupUser.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);

		fldGroupDescription = new JTextField();
		fldGroupDescription.setName("fldGroupDescription");
		fldGroupDescription.setBounds(10,180,285,22);
		fldGroupDescription.setFont(SMCConstants.TEXTFIELD_FONT);
		fldGroupDescription.setHorizontalAlignment(2);
		fldGroupDescription.setMargin(new Insets(1,1,1,1));
		fldGroupDescription.setEditable(true);
		fldGroupDescription.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldGroupDescription.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);

		fldGroupFilter = new JTextField();
		fldGroupFilter.setName("fldGroupFilter");
		fldGroupFilter.setBounds(10,60,285,22);
		fldGroupFilter.setFont(SMCConstants.TEXTFIELD_FONT);
		fldGroupFilter.setHorizontalAlignment(2);
		fldGroupFilter.setMargin(new Insets(1,1,1,1));
		fldGroupFilter.setEditable(true);
		fldGroupFilter.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldGroupFilter.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);

		fldGroupLocation = new JTextField();
		fldGroupLocation.setName("fldGroupLocation");
		fldGroupLocation.setBounds(10,20,285,22);
		fldGroupLocation.setFont(SMCConstants.TEXTFIELD_FONT);
		fldGroupLocation.setHorizontalAlignment(2);
		fldGroupLocation.setMargin(new Insets(1,1,1,1));
		fldGroupLocation.setEditable(true);
		fldGroupLocation.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldGroupLocation.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);

		// Labels

		lblLDAPlogin = new JLabel();
		lblLDAPlogin.setName("lblLDAPlogin");
		lblLDAPlogin.setBounds(10,90,246,18);
		lblLDAPlogin.setText(SmcResourceHandler.getString("addProviderDlg-lbl-lblLDAPlogin"));
		lblLDAPlogin.setOpaque(false);
		lblLDAPlogin.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblLDAPlogin.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblLDAPlogin.setFont(SMCConstants.LABEL_HEADER_FONT);

		lblLDAPComment2 = new JTextArea();
		lblLDAPComment2.setName("lblLDAPComment2");
		lblLDAPComment2.setBounds(318,6,176,228);
		lblLDAPComment2.setText(SmcResourceHandler.getString("addProviderDlg-lbl-lblLDAPComment2"));
		lblLDAPComment2.setOpaque(false);
		lblLDAPComment2.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblLDAPComment2.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblLDAPComment2.setFont(SMCConstants.LABEL_DIALOG_FONT);
		lblLDAPComment2.setLineWrap(true);
		lblLDAPComment2.setEditable(false);
		lblLDAPComment2.setWrapStyleWord(true);

		lblLDAPComment = new JTextArea();
		lblLDAPComment.setName("lblLDAPComment");
		lblLDAPComment.setBounds(318,6,176,219);
		lblLDAPComment.setText(SmcResourceHandler.getString("addProviderDlg-lbl-lblLDAPComment"));
		lblLDAPComment.setOpaque(false);
		lblLDAPComment.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblLDAPComment.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblLDAPComment.setFont(SMCConstants.LABEL_DIALOG_FONT);
		lblLDAPComment.setLineWrap(true);
		lblLDAPComment.setEditable(false);
		lblLDAPComment.setWrapStyleWord(true);

		lblPane1 = new JTextArea();
		lblPane1.setName("lblPane1");
		lblPane1.setBounds(318,6,176,228);
		// Left empty here; setCurrentPane fills it with the provider-specific text once LDAP or
		// NIS+ is known.
		lblPane1.setText("");
		lblPane1.setOpaque(false);
		lblPane1.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblPane1.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblPane1.setFont(SMCConstants.LABEL_DIALOG_FONT);
		lblPane1.setLineWrap(true);
		lblPane1.setEditable(false);
		lblPane1.setWrapStyleWord(true);

		lblUserLocation = new JLabel();
		lblUserLocation.setName("lblUserLocation");
		lblUserLocation.setBounds(10,5,123,17);
		lblUserLocation.setText(SmcResourceHandler.getString("addProviderDlg-lbl-lblUserLocation"));
		lblUserLocation.setOpaque(false);
		lblUserLocation.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblUserLocation.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblUserLocation.setFont(SMCConstants.LABEL_HEADER_FONT);

		lblUserFilter = new JLabel();
		lblUserFilter.setName("lblUserFilter");
		lblUserFilter.setBounds(10,50,118,17);
		lblUserFilter.setText(SmcResourceHandler.getString("addProviderDlg-lbl-lblUserFilter"));
		lblUserFilter.setOpaque(false);
		lblUserFilter.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblUserFilter.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblUserFilter.setFont(SMCConstants.LABEL_HEADER_FONT);

		lblUserDescriptionAttr = new JLabel();
		lblUserDescriptionAttr.setName("lblUserDescriptionAttr");
		lblUserDescriptionAttr.setBounds(10,100,235,17);
		lblUserDescriptionAttr.setText(SmcResourceHandler.getString("addProviderDlg-lbl-lblUserDescriptionAttr"));
		lblUserDescriptionAttr.setOpaque(false);
		lblUserDescriptionAttr.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblUserDescriptionAttr.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblUserDescriptionAttr.setFont(SMCConstants.LABEL_HEADER_FONT);

		lblUserAdditionalAttributes = new JLabel();
		lblUserAdditionalAttributes.setName("lblUserAdditionalAttributes");
		lblUserAdditionalAttributes.setBounds(10,200,190,17);
		lblUserAdditionalAttributes.setText(SmcResourceHandler.getString("addProviderDlg-lbl-lblUserAdditionalAttributes"));
		lblUserAdditionalAttributes.setOpaque(false);
		lblUserAdditionalAttributes.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblUserAdditionalAttributes.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblUserAdditionalAttributes.setFont(SMCConstants.LABEL_HEADER_FONT);

		// Radio Buttons

		rbUserNone = new JRadioButton();
		rbUserNone.setName("rbUserNone");
		rbUserNone.setBounds(95,220,138,15);
		rbUserNone.setText(SmcResourceHandler.getString("smc-lbl-none"));
		rbUserNone.setFont(SMCConstants.RADIOBUTTON_FONT);
		rbUserNone.setForeground(SMCConstants.RADIOBUTTON_TEXT_COLOR);
		rbUserNone.setBackground(SMCConstants.RADIOBUTTON_BACKGROUND_COLOR);
		rbUserNone.setOpaque(false);
		 user.add(rbUserNone);

		rbUserAll = new JRadioButton();
		rbUserAll.setName("rbUserAll");
		rbUserAll.setBounds(10,220,138,15);
		rbUserAll.setText(SmcResourceHandler.getString("smc-lbl-all"));
		rbUserAll.setFont(SMCConstants.RADIOBUTTON_FONT);
		rbUserAll.setForeground(SMCConstants.RADIOBUTTON_TEXT_COLOR);
		rbUserAll.setBackground(SMCConstants.RADIOBUTTON_BACKGROUND_COLOR);
		rbUserAll.setOpaque(false);
		 user.add(rbUserAll);

		// Labels

		lblFullName = new JLabel();
		lblFullName.setName("lblFullName");
		lblFullName.setBounds(10,150,210,17);
		lblFullName.setText(SmcResourceHandler.getString("addProviderDlg-lbl-lblFullName"));
		lblFullName.setOpaque(false);
		lblFullName.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblFullName.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblFullName.setFont(SMCConstants.LABEL_HEADER_FONT);

		lblGroupUserAttribute = new JLabel();
		lblGroupUserAttribute.setName("lblGroupUserAttribute");
		lblGroupUserAttribute.setBounds(10,120,210,17);
		lblGroupUserAttribute.setText(SmcResourceHandler.getString("addProviderDlg-lbl-lblGroupUserAttribute"));
		lblGroupUserAttribute.setOpaque(false);
		lblGroupUserAttribute.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblGroupUserAttribute.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblGroupUserAttribute.setFont(SMCConstants.LABEL_HEADER_FONT);

		// Radio Buttons

		rbGroupNone = new JRadioButton();
		rbGroupNone.setName("rbGroupNone");
		rbGroupNone.setBounds(80,225,138,15);
		rbGroupNone.setText(SmcResourceHandler.getString("smc-lbl-none"));
		rbGroupNone.setFont(SMCConstants.RADIOBUTTON_FONT);
		rbGroupNone.setOpaque(false);
		rbGroupNone.setForeground(SMCConstants.RADIOBUTTON_TEXT_COLOR);
		rbGroupNone.setBackground(SMCConstants.RADIOBUTTON_BACKGROUND_COLOR);
		 group.add(rbGroupNone);

		rbGroupAll = new JRadioButton();
		rbGroupAll.setName("rbGroupAll");
		rbGroupAll.setBounds(10,225,50,15);
		rbGroupAll.setText(SmcResourceHandler.getString("smc-lbl-all"));
		rbGroupAll.setFont(SMCConstants.RADIOBUTTON_FONT);
		rbGroupAll.setOpaque(false);
		rbGroupAll.setForeground(SMCConstants.RADIOBUTTON_TEXT_COLOR);
		rbGroupAll.setBackground(SMCConstants.RADIOBUTTON_BACKGROUND_COLOR);
		 group.add(rbGroupAll);

		// Labels

		lblAdditional = new JLabel();
		lblAdditional.setName("lblAdditional");
		lblAdditional.setBounds(10,205,210,17);
		lblAdditional.setText(SmcResourceHandler.getString("addProviderDlg-lbl-lblAdditional"));
		lblAdditional.setOpaque(false);
		lblAdditional.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblAdditional.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblAdditional.setFont(SMCConstants.LABEL_HEADER_FONT);

		lblDescription = new JLabel();
		lblDescription.setName("lblDescription");
		lblDescription.setBounds(10,160,235,17);
		lblDescription.setText(SmcResourceHandler.getString("addProviderDlg-lbl-lblDescription"));
		lblDescription.setOpaque(false);
		lblDescription.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblDescription.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblDescription.setFont(SMCConstants.LABEL_HEADER_FONT);

		lblFilter = new JLabel();
		lblFilter.setName("lblFilter");
		lblFilter.setBounds(10,40,100,17);
		lblFilter.setText(SmcResourceHandler.getString("addProviderDlg-lbl-lblFilter"));
		lblFilter.setOpaque(false);
		lblFilter.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblFilter.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblFilter.setFont(SMCConstants.LABEL_HEADER_FONT);

		lblLocation = new JLabel();
		lblLocation.setName("lblLocation");
		lblLocation.setBounds(10,0,119,17);
		lblLocation.setText(SmcResourceHandler.getString("addProviderDlg-lbl-lblLocation"));
		lblLocation.setOpaque(false);
		lblLocation.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblLocation.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblLocation.setFont(SMCConstants.LABEL_HEADER_FONT);

		lblServer = new JLabel();
		lblServer.setName("lblServer");
		lblServer.setBounds(10,0,100,17);
		lblServer.setText(SmcResourceHandler.getString("smc-lbl-server"));
		lblServer.setOpaque(false);
		lblServer.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblServer.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblServer.setFont(SMCConstants.LABEL_HEADER_FONT);

		lblNote = new JTextArea();
		lblNote.setName("lblNote");
		lblNote.setBounds(318,6,176,228);
		lblNote.setText(SmcResourceHandler.getString("addProviderDlg-lbl-lblNote"));
		lblNote.setOpaque(false);
		lblNote.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblNote.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblNote.setFont(SMCConstants.LABEL_DIALOG_FONT);
		lblNote.setLineWrap(true);
		lblNote.setEditable(false);
		lblNote.setWrapStyleWord(true);

		// Radio Buttons

		rbNIS = new JRadioButton();
		rbNIS.setName("rbNIS");
		rbNIS.setBounds(83,10,60,15);
		rbNIS.setText(SmcResourceHandler.getString("addProviderDlg-lbl-rbNIS"));
		rbNIS.setFont(SMCConstants.RADIOBUTTON_FONT);
		rbNIS.setForeground(SMCConstants.RADIOBUTTON_TEXT_COLOR);
		rbNIS.setBackground(SMCConstants.RADIOBUTTON_BACKGROUND_COLOR);
		rbNIS.setOpaque(false);
		 // server makes rbNIS and rbLDAP exclusive; formLoaded selects one of them from m_type.
		 server.add(rbNIS);

		rbLDAP = new JRadioButton();
		rbLDAP.setName("rbLDAP");
		rbLDAP.setBounds(7,10,66,15);
		rbLDAP.setText(SmcResourceHandler.getString("addProviderDlg-lbl-rbLDAP"));
		rbLDAP.setFont(SMCConstants.RADIOBUTTON_FONT);
		rbLDAP.setForeground(SMCConstants.RADIOBUTTON_TEXT_COLOR);
		rbLDAP.setBackground(SMCConstants.RADIOBUTTON_BACKGROUND_COLOR);
		rbLDAP.setOpaque(false);
		server.add(rbLDAP);

		// The pane number for each control and its listeners are set in addAllFormControls below.
		addControls();

		// Tab order follows the panes from 0 to 3. Within each pane it runs from top to bottom,
		// and from left to right where two controls share a row.
		Component[] tabOrder = {
			rbLDAP, rbNIS,
			fldServer,
			chkLDAPUseSSL, chkLDAPSendCert, chkLDAPForceV2,
			fldLDAPlogin,
			fldConnectionUser,
			fldConnectionPassword,
			fldGroupLocation,
			fldGroupFilter,
			rbGroupAttr, rbUserAttr,
			fldGroupUser,
			fldGroupDescription,
			rbGroupAll, rbGroupNone,
			fldUserLocation,
			fldUserFilter,
			fldUserDescription,
			fldFullName,
			rbUserAll, rbUserNone
		};

		setUserDefinedTabOrder(tabOrder);

	}

	/**
	 * Registers each control under its pane number and wires this object as a listener. Every text
	 * field gets an action listener for Enter and a focus listener for leaving the field, the
	 * checkboxes get action listeners, the radio buttons get item listeners, and labels and text
	 * areas get none.
	 */
	protected void addAllFormControls()
	{
		addControl ( 1, chkLDAPForceV2);
		chkLDAPForceV2.addActionListener(this);
		addControl ( 1, chkLDAPSendCert);
		chkLDAPSendCert.addActionListener(this);
		addControl ( 1, chkLDAPUseSSL);
		chkLDAPUseSSL.addActionListener(this);
		addControl ( 2, rbUserAttr );
		rbUserAttr.addItemListener(this);
		addControl ( 2, rbGroupAttr );
		rbGroupAttr.addItemListener(this);
		addControl ( 2, lblGroupUserMembership );
		addControl ( 1, lblInfo );
		addControl ( 1, fldConnectionPassword );
		fldConnectionPassword.addActionListener(this);
		fldConnectionPassword.addFocusListener(this);
		addControl ( 1, lblLDAPUserName );
		addControl ( 1, fldConnectionUser );
		fldConnectionUser.addActionListener(this);
		fldConnectionUser.addFocusListener(this);
		addControl ( 1, lblLDAPPassword );
		addControl ( 3, fldFullName );
		fldFullName.addActionListener(this);
		fldFullName.addFocusListener(this);
		addControl ( 3, fldUserDescription );
		fldUserDescription.addActionListener(this);
		fldUserDescription.addFocusListener(this);
		addControl ( 3, fldUserFilter );
		fldUserFilter.addActionListener(this);
		fldUserFilter.addFocusListener(this);
		addControl ( 3, fldUserLocation );
		fldUserLocation.addActionListener(this);
		fldUserLocation.addFocusListener(this);
		// fldLDAPlogin gets the same listeners, but focusLost has no branch for it and
		// actionPerformed passes it to the superclass, so handleWizardFinish reads its text
		// directly.
		addControl ( 1, fldLDAPlogin );
		fldLDAPlogin.addActionListener(this);
		fldLDAPlogin.addFocusListener(this);
		addControl ( 1, fldServer );
		fldServer.addActionListener(this);
		fldServer.addFocusListener(this);
		addControl ( 2, fldGroupUser );
		fldGroupUser.addActionListener(this);
		fldGroupUser.addFocusListener(this);
		addControl ( 2, fldGroupDescription );
		fldGroupDescription.addActionListener(this);
		fldGroupDescription.addFocusListener(this);
		addControl ( 2, fldGroupFilter );
		fldGroupFilter.addActionListener(this);
		fldGroupFilter.addFocusListener(this);
		addControl ( 2, fldGroupLocation );
		fldGroupLocation.addActionListener(this);
		fldGroupLocation.addFocusListener(this);
		addControl ( 1, lblLDAPlogin );
		addControl ( 3, lblLDAPComment2 );
		addControl ( 2, lblLDAPComment );
		addControl ( 1, lblPane1 );
		addControl ( 3, lblUserLocation );
		addControl ( 3, lblUserFilter );
		addControl ( 3, lblUserDescriptionAttr );
		addControl ( 3, lblUserAdditionalAttributes );
		addControl ( 3, rbUserNone );
		rbUserNone.addItemListener(this);
		addControl ( 3, rbUserAll );
		rbUserAll.addItemListener(this);
		addControl ( 3, lblFullName );
		addControl ( 2, lblGroupUserAttribute );
		addControl ( 2, rbGroupNone );
		rbGroupNone.addItemListener(this);
		addControl ( 2, rbGroupAll );
		rbGroupAll.addItemListener(this);
		addControl ( 2, lblAdditional );
		addControl ( 2, lblDescription );
		addControl ( 2, lblFilter );
		addControl ( 2, lblLocation );
		addControl ( 1, lblServer );
		// Pane 0 holds only the note and the two provider radios; formLoaded removes this pane in
		// edit mode, and the radio it selected from m_type is left as it is.
		addControl ( 0, lblNote );
		addControl ( 0, rbNIS );
		rbNIS.addItemListener(this);
		addControl ( 0, rbLDAP );
		rbLDAP.addItemListener(this);
	}

	/**
	 * Writes a message through Debug.println after the THIS prefix and " --- ", for example
	 * "AddProviderDlg --- loaded".
	 */
	private void dp(String message)
	{
		Debug.println(THIS + " --- " + message);
	}

	/**
	 * Attaches one shared smcDocListener to the documents of all twelve text fields, so
	 * hasDataChanged reports an edit in any of them. addLDAPServer and addNISServer test it
	 * together with m_changed to decide whether anything needs saving; radio and checkbox changes
	 * don't touch a document and are tracked by m_changed instead.
	 */
	public void addDocumentToFields()
	{
		/*
		 * Every text field needs to have a smcDocListener to determine
		 * whether any data changed
		 */
		fldConnectionPassword.getDocument().addDocumentListener(smcDocListener);
		fldConnectionUser.getDocument().addDocumentListener(smcDocListener);
		fldFullName.getDocument().addDocumentListener(smcDocListener);
		fldGroupDescription.getDocument().addDocumentListener(smcDocListener);
		fldGroupFilter.getDocument().addDocumentListener(smcDocListener);
		fldGroupLocation.getDocument().addDocumentListener(smcDocListener);
		fldGroupUser.getDocument().addDocumentListener(smcDocListener);
		fldLDAPlogin.getDocument().addDocumentListener(smcDocListener);
		fldServer.getDocument().addDocumentListener(smcDocListener);
		fldUserDescription.getDocument().addDocumentListener(smcDocListener);
		fldUserFilter.getDocument().addDocumentListener(smcDocListener);
		fldUserLocation.getDocument().addDocumentListener(smcDocListener);
	}

	/**
	 * The server name is kept under the plain key "LDAPServer", not a "com.syrorio.srv." key.
	 * addLDAPServer reads it as the entry for the server list.
	 */
	private void processServer()
	{
		// Returns at once during programmatic changes. Both branches stage the same key. m_changed
		// is not set here, because a typed edit is already seen by smcDocListener.
		if (m_programmerChange)
		{
			return;
		}

		if (m_server == null)
		{
			// we are managing cluster level data...
			m_ldap.put("LDAPServer", fldServer.getText());
		}
		else
		{
			// we are managing server specific data...
			m_ldap.put( "LDAPServer", fldServer.getText() );
		}
	} //processServer

	private void handle_rbUserNone_itemStateChanged (ItemEvent evt)
	{
		if (m_programmerChange) return;

		if (m_server == null)
		{
			// we are managing cluster level data...
			m_ldap.put("com.syrorio.srv.LDAPUserAttrs.", "<none>");
		}
		else
		{
			// we are managing server specific data...
			m_ldap.put("com.syrorio.srv.LDAPUserAttrs.", "<none>");
		}
		
		// Radio changes leave every text document untouched, so this flag is what makes
		// addLDAPServer treat them as a change.
		m_changed=true;
	}

	private void handle_rbUserAll_itemStateChanged (ItemEvent evt)
	{
		if (m_programmerChange) return;

		if (m_server == null)
		{
			// we are managing cluster level data...
			m_ldap.put("com.syrorio.srv.LDAPUserAttrs.", "<all>");
		}
		else
		{
			// we are managing server specific data...
			m_ldap.put("com.syrorio.srv.LDAPUserAttrs.", "<all>");
		}
		
		m_changed=true;
	}

	/**
	 * Same pattern as the user radios, for LDAPGroupAttrs.: this handler and rbGroupAll's run on
	 * both selection and deselection, and the newly selected button's handler writes last.
	 */
	private void handle_rbGroupNone_itemStateChanged (ItemEvent evt)
	{
		if (m_programmerChange) return;

		if (m_server == null)
		{
			// we are managing cluster level data...
			m_ldap.put("com.syrorio.srv.LDAPGroupAttrs.", "<none>");
		}
		else
		{
			// we are managing server specific data...
			m_ldap.put("com.syrorio.srv.LDAPGroupAttrs.", "<none>");
		}
		
		m_changed=true;
	} //handle_rbGroupNone_itemStateChanged

	/**
	 * Stages fldGroupLocation under LDAPGroupDN., which addLDAPServer saves as that prefix plus
	 * the host. handlePane2 separately requires this field to be non-empty before the group pane
	 * can be left.
	 */
	private void processGroupLocation()
	{
		if (m_programmerChange)
		{
			return;
		}

		if (m_server == null)
		{
			// we are managing cluster level data...
			m_ldap.put("com.syrorio.srv.LDAPGroupDN.", fldGroupLocation.getText());
		}
		else
		{
			// we are managing server specific data...
			m_ldap.put( "com.syrorio.srv.LDAPGroupDN.", fldGroupLocation.getText() );
		}
	} //processGroupLocation

	/**
	 * Stages the group description attribute. handlePane2 doesn't require it, so an empty string
	 * can be staged and saved.
	 */
	private void processGroupDescription()
	{
		if (m_programmerChange)
		{
			return;
		}

		if (m_server == null)
		{
			// we are managing cluster level data...
			m_ldap.put("com.syrorio.srv.LDAPGroupDescriptionAttr.", fldGroupDescription.getText());
		}
		else
		{
			// we are managing server specific data...
			m_ldap.put( "com.syrorio.srv.LDAPGroupDescriptionAttr.", fldGroupDescription.getText() );
		}
	} //processGroupDescription

	/**
	 * Stages the full name attribute from pane 3. handleWizardFinish requires only the user
	 * location and filter, so this value may be empty.
	 */
	private void processFullName()
	{
		if (m_programmerChange)
		{
			return;
		}

		if (m_server == null)
		{
			// we are managing cluster level data...
			m_ldap.put("com.syrorio.srv.LDAPUserFullNameAttr.", fldFullName.getText());
		}
		else
		{
			// we are managing server specific data...
			m_ldap.put( "com.syrorio.srv.LDAPUserFullNameAttr.", fldFullName.getText() );
		}
	} //processFullName

	/**
	 * Stages the user description attribute under LDAPUserDescriptionAttr.; as with the full name,
	 * no check requires a value.
	 */
	private void processUserDescription()
	{
		if (m_programmerChange)
		{
			return;
		}

		if (m_server == null)
		{
			// we are managing cluster level data...
			m_ldap.put("com.syrorio.srv.LDAPUserDescriptionAttr.", fldUserDescription.getText());
		}
		else
		{
			// we are managing server specific data...
			m_ldap.put( "com.syrorio.srv.LDAPUserDescriptionAttr.", fldUserDescription.getText() );
		}
	} //processUserDescription

	/**
	 * Stages the user location under LDAPUserDN.; handleWizardFinish refuses to save an LDAP entry
	 * while this field is empty.
	 */
	private void processUserLocation()
	{
		if (m_programmerChange)
		{
			return;
		}

		if (m_server == null)
		{
			// we are managing cluster level data...
			m_ldap.put("com.syrorio.srv.LDAPUserDN.", fldUserLocation.getText());
		}
		else
		{
			// we are managing server specific data...
			m_ldap.put( "com.syrorio.srv.LDAPUserDN.", fldUserLocation.getText() );
		}
	} //processUserLocation

	/**
	 * Stages the group filter under LDAPGroupFilter.; handlePane2 requires it to be non-empty.
	 */
	private void processGroupFilter()
	{
		if (m_programmerChange)
		{
			return;
		}

		if (m_server == null)
		{
			// we are managing cluster level data...
			m_ldap.put("com.syrorio.srv.LDAPGroupFilter.", fldGroupFilter.getText());
		}
		else
		{
			// we are managing server specific data...
			m_ldap.put( "com.syrorio.srv.LDAPGroupFilter.", fldGroupFilter.getText() );
		}
	} //processGroupFilter

	/**
	 * Do the finish
	 */
	protected void wizardFinish()
	{
		// Exceptions thrown out of handleWizardFinish are shown with agDialog.displayError. Saving
		// and closing happen inside handleWizardFinish, so nothing is left to do once it returns.
		try
		{
			if ( !handleWizardFinish() ) return;
		}
		catch ( Exception ex )
		{
			agDialog.displayError( ex );
			return;
		}

	}

	/**
	 * Do the next
	 */
	protected void wizardNext()
	{
		try
		{
			// cont stays false when no branch matches, as on the user pane (3 when adding, 2 when
			// editing), so super.wizardNext is not called from there.
			boolean cont = false;
			// Pane numbers depend on the mode, because edit mode has no pane 0: adding uses 0
			// provider, 1 server, 2 groups; editing uses 0 server, 1 groups. For example, Next on
			// pane 1 while adding and on pane 0 while editing both run handlePane1. Each branch
			// then requests focus for the first field of the following pane.
			int pane = getCurrentPane();

			// if none of the tests match, cont is false and
			// the pane is not switched.
			if ( m_mode.equals( "A" ) && pane == 0 )
			{
				cont = handlePane0();
				fldServer.requestFocus();
			}
			else if ( m_mode.equals( "A" ) && pane == 1 ||
			   m_mode.equals( "E" ) && pane == 0)
			{
				cont = handlePane1();
				fldGroupLocation.requestFocus();
			}
			else if ( m_mode.equals( "A" ) && pane == 2 ||
			   m_mode.equals( "E" ) && pane == 1 )
			{
				cont = handlePane2();
				fldUserLocation.requestFocus();
			}

			if ( cont )
			{
				// Moves on only when the pane's checks passed; when a check fails, checkFieldValue
				// has already shown its message.
				super.wizardNext();
			}
		}
		catch ( Exception ex )
		{
			agDialog.displayError( ex );
			return;
		}
	}

	protected void formLoaded()
	{
		// Has to run before any user event, since it sets m_server or m_cluster, m_type and
		// m_mode, which the handlers and save paths read.
		m_info = getParameters();

		// get the cluster/server object to m_cluster/m_server
		Object oServer = m_info.get( "Server" );
		// Any value that isn't an AgiAdmServer is cast to AgiAdmCluster, so the Server parameter
		// has to be one of the two.
		if (oServer instanceof AgiAdmServer)
		{
			m_server = (AgiAdmServer)oServer;
			m_cluster = null;
		}
		else
		{
			m_server = null;
			m_cluster = (AgiAdmCluster)oServer;
		}

		// set the type and Mode
		m_type = (String)m_info.get( "Type" );
		m_mode = (String)m_info.get( "Mode" );

		// The guard is on while defaults are set: selecting rbGroupAttr, rbGroupNone and
		// rbUserNone fires item events whose handlers return early, and rbLDAP's handler skips
		// getLDAPInfo because it is called explicitly below.
		m_programmerChange=true;
		rbGroupAttr.setSelected(true);
		rbGroupNone.setSelected(true);
		rbUserNone.setSelected(true);

		// Any type other than "com.syrorio.srv.LDAPServers" is handled as NIS+, and the LDAP-only
		// controls are hidden.
		if (!m_type.equals("com.syrorio.srv.LDAPServers") && !m_type.equals("com.syrorio.srv.LDAPServers"))
		{
			// NIS+ needs only a server name, so the LDAP-only connection controls are hidden and
			// no m_ldap defaults are created.
			rbNIS.setSelected(true);
			// kill off the LDAP Only objects
			rbNIS.requestFocus();
			chkLDAPForceV2.setVisible( false );
			chkLDAPSendCert.setVisible( false );
			chkLDAPUseSSL.setVisible( false );
			lblLDAPlogin.setVisible( false );
			fldLDAPlogin.setVisible( false );
			fldConnectionPassword.setVisible(false);
			fldConnectionUser.setVisible(false);
			lblLDAPUserName.setVisible(false);
			lblLDAPPassword.setVisible(false);
			lblInfo.setVisible(false);
		}
		else
		{
			// type must be LDAP Servers, Make sure we are on the LDAP radio
			rbLDAP.setSelected ( true );
			// getLDAPInfo runs only for LDAP, here or when the LDAP radio is chosen later, so the
			// m_ldap defaults, including the flags Integer, exist only once LDAP is chosen.
			getLDAPInfo();
			// show LDAP related info
			chkLDAPForceV2.setVisible( true );
			chkLDAPSendCert.setVisible( true );
			chkLDAPUseSSL.setVisible( true );
			lblLDAPlogin.setVisible( true );
			fldLDAPlogin.setVisible( true );
			fldConnectionPassword.setVisible(true);
			fldConnectionUser.setVisible(true);
			lblLDAPUserName.setVisible(true);
			lblLDAPPassword.setVisible(true);
			lblInfo.setVisible(true);
		}
		if ( m_mode.equals ( "E" ) )
		{
			// edit mode - Skip the first pane
			removePane( 0 );
			// After pane 0 is removed, this class's setCurrentPane(0) lands on the server pane,
			// which is index 0 in edit mode, so lblPane1 and the LDAP-only controls are set up for
			// the chosen provider.
			setCurrentPane( 0 );
			// For LDAP, getLDAPInfo has already stored ServerName under LDAPServer; addNISServer
			// reads this field's text directly when it compares the entry with ServerName.
			fldServer.setText( (String)m_info.get( "ServerName" ) );
			fldServer.enable( false );
		}
		// Clearing the guard last lets every later user change stage values and set m_changed.
		m_programmerChange=false;
	}

	private void handle_rbLDAP_itemStateChanged (ItemEvent evt)
	{
		// Loads the defaults only the first time the user chooses LDAP: once LDAPFlags. exists,
		// switching to NIS+ and back keeps the values already staged. During formLoaded the guard
		// skips this, since formLoaded calls getLDAPInfo itself.
		if (!m_programmerChange && rbLDAP.isSelected() && !m_ldap.containsKey("com.syrorio.srv.LDAPFlags."))
			getLDAPInfo();
	}

	/**
	 * Nothing to stage for NIS+; addNISServer reads the server name directly from fldServer.
	 */
	private void handle_rbNIS_itemStateChanged (ItemEvent evt)
	{

	}

	private void handle_rbGroupAll_itemStateChanged (ItemEvent evt)
	{
		if (m_programmerChange) return;

		if (m_server == null)
		{
			// we are managing cluster level data...
			m_ldap.put("com.syrorio.srv.LDAPGroupAttrs.", "<all>");
		}
		else
		{
			// we are managing server specific data...
			m_ldap.put("com.syrorio.srv.LDAPGroupAttrs.", "<all>");
		}
		
		m_changed=true;
	}

	/**
	 * Routes fldGroupUser's text by the membership radio and clears the other key. For example,
	 * with rbUserAttr selected and the text memberOf, LDAPGroupUsersAttr becomes empty and
	 * LDAPUserGroupsAttr becomes memberOf. m_changed is set only on the path where rbGroupAttr is
	 * not selected.
	 */
	private void processGroupUser()
	{
		if (m_programmerChange)
		{
			return;
		}
		if ( rbGroupAttr.isSelected() )
		{
			if (m_server == null)
			{
				// we are managing cluster level data...
				m_ldap.put("com.syrorio.srv.LDAPGroupUsersAttr.", fldGroupUser.getText());
				m_ldap.put("com.syrorio.srv.LDAPUserGroupsAttr.", "");
			}
			else
			{
				// we are managing server specific data...
				m_ldap.put("com.syrorio.srv.LDAPGroupUsersAttr.", fldGroupUser.getText());
				m_ldap.put("com.syrorio.srv.LDAPUserGroupsAttr.", "");
			}
		}
		else
		{
			if (rbUserAttr.isSelected() )
			{
				if (m_server == null)
				{
					// we are managing cluster level data...
					m_ldap.put("com.syrorio.srv.LDAPGroupUsersAttr.", "");
					m_ldap.put("com.syrorio.srv.LDAPUserGroupsAttr.", fldGroupUser.getText());
				}
				else
				{
					// we are managing server specific data...
					m_ldap.put("com.syrorio.srv.LDAPGroupUsersAttr.", "");
					m_ldap.put("com.syrorio.srv.LDAPUserGroupsAttr.", fldGroupUser.getText());
				}
			}
			m_changed=true;
		}
	} //processGroupUser

	/**
	 * When rbGroupAttr becomes selected, the current fldGroupUser text moves to
	 * LDAPGroupUsersAttr, so a value typed before the switch follows it. m_changed is set on
	 * deselection too, because any switch between the two radios changes which property is filled.
	 */
	private void handle_rbGroupAttr_itemStateChanged (ItemEvent evt)
	{
		if (m_programmerChange) return;

		if (rbGroupAttr.isSelected())
		{
			if (m_server == null)
			{
				// we are managing cluster level data...
				m_ldap.put("com.syrorio.srv.LDAPGroupUsersAttr.", fldGroupUser.getText());
				m_ldap.put("com.syrorio.srv.LDAPUserGroupsAttr.", "");
			}
			else
			{
				// we are managing server specific data...
				m_ldap.put("com.syrorio.srv.LDAPGroupUsersAttr.", fldGroupUser.getText());
				m_ldap.put("com.syrorio.srv.LDAPUserGroupsAttr.", "");
			}
		}
		
		m_changed=true;
	}

	/**
	 * Mirror of the rbGroupAttr handler: when selected, the current fldGroupUser text goes to
	 * LDAPUserGroupsAttr and LDAPGroupUsersAttr is emptied.
	 */
	private void handle_rbUserAttr_itemStateChanged (ItemEvent evt)
	{
		if (m_programmerChange) return;

		if (rbUserAttr.isSelected())
		{
			if (m_server == null)
			{
				// we are managing cluster level data...
				m_ldap.put("com.syrorio.srv.LDAPGroupUsersAttr.", "");
				m_ldap.put("com.syrorio.srv.LDAPUserGroupsAttr.", fldGroupUser.getText());
			}
			else
			{
				// we are managing server specific data...
				m_ldap.put("com.syrorio.srv.LDAPGroupUsersAttr.", "");
				m_ldap.put("com.syrorio.srv.LDAPUserGroupsAttr.", fldGroupUser.getText());
			}
		}
		
		m_changed=true;
	}

	/**
	 * Stages the user filter under LDAPUserFilter.; handleWizardFinish requires this field to be
	 * non-empty before it saves.
	 */
	private void processUserFilter()
	{
		if (m_programmerChange)
		{
			return;
		}

		if (m_server == null)
		{
			// we are managing cluster level data...
			m_ldap.put("com.syrorio.srv.LDAPUserFilter.", fldUserFilter.getText());
		}
		else
		{
			// we are managing server specific data...
			m_ldap.put( "com.syrorio.srv.LDAPUserFilter.", fldUserFilter.getText() );
		}
	} //processUserFilter

	// returns true if the server was saved or nothing changed
	public boolean addLDAPServer()
	{
		// Returns true without saving when no text field changed and m_changed is false, so
		// handleWizardFinish closes the dialog just as it does after a save.
		if (!smcDocListener.hasDataChanged() && m_changed == false)
			return true;

		try
		{
			// servers holds one entry, not a list: the LDAPServer value, such as ldap1:389, staged
			// by processServer or, when editing, by getLDAPInfo.
			String servers = (String)m_ldap.get("LDAPServer");
			String currentServers;
			if (m_server == null)
				currentServers = (String)m_cluster.getProperty("com.syrorio.srv.LDAPServers");
			else
				currentServers = (String)m_server.getProperty("com.syrorio.srv.LDAPServers");

			// A missing list property is treated as empty, so the first entry is stored without a
			// leading |.
			if (currentServers == null)
				currentServers = "";

			// Adding rejects text that already matches a list entry exactly, then appends the new
			// entry after a |. For example, list ldap1:389 and new ldap2:636 give
			// ldap1:389|ldap2:636; an empty list gives just ldap2:636.
			if (m_mode.equals("A"))
			{
				// make sure we don't have dups
				if (existingServer(currentServers))
				{
					agDialog.showMessage (SmcResourceHandler.getString("smc-dlg-error"), SmcResourceHandler.getString("addProviderDlg-msg-server-exists") );
					return false;
				}

				// valid and non-duplicate server list
				if (currentServers != null && !currentServers.equals(""))
					currentServers = currentServers + "|" + servers;
				else
					currentServers = servers;
			}
			else
			{
				// get the old server name
				String oldServer = (String) m_info.get("ServerName");
				// When editing, the list changes only if the entry differs from ServerName, and
				// the old text is replaced in place. For example, list a:389|b:636, old b:636 and
				// new c:636 give start 6, first a:389| and an empty sec, so the result is
				// a:389|c:636.
				if(!oldServer.equals(servers)) // server name on panel is different
										   // from the server selected in edit mode
				{
					// make sure we don't have dups
					if (existingServer(currentServers))
					{
						agDialog.showMessage (SmcResourceHandler.getString("smc-dlg-error"), SmcResourceHandler.getString("addProviderDlg-msg-server-exists") );
						return false;
					}

					//replace the string
					int start = currentServers.indexOf(oldServer);
					//get the first half of the <servers> string
					String first = currentServers.substring(0,start);
					//get the second half of the <servers> string
					String sec = currentServers.substring(start+oldServer.length(), currentServers.length());
					// construct servers
					currentServers = first + servers + sec;
				}
			}

			// The list property is set before the per-host properties, and saveChanges follows
			// both.
			if (m_server == null)
				m_cluster.setProperty("com.syrorio.srv.LDAPServers", currentServers);
			else
				m_server.setProperty("com.syrorio.srv.LDAPServers", currentServers);

			// per-server property names use the host without the port
			int iDelim = servers.indexOf(':');

			// The list keeps "host:port", but each per-server property is keyed by the host alone.
			// For example, "ldap1:389" writes "com.syrorio.srv.LDAPUserDN.ldap1".
			if (iDelim != -1) // if the port exists,
				servers = servers.substring(0, iDelim); // write the value to the
														// server only without the port

			if (m_server == null)
			{
				// we are managing cluster level data...
				m_cluster.setProperty( "com.syrorio.srv.LDAPFlags." + servers, m_ldap.get("com.syrorio.srv.LDAPFlags." ));
				// The cluster branch writes fourteen properties, each staged value under its
				// prefix plus the bare host; a key that was never staged comes back from m_ldap as
				// null and is passed on as null.
				m_cluster.setProperty( "com.syrorio.srv.LDAPGroupDN." + servers, (String)m_ldap.get("com.syrorio.srv.LDAPGroupDN." ));
				m_cluster.setProperty( "com.syrorio.srv.LDAPUserDN." + servers,  (String)m_ldap.get("com.syrorio.srv.LDAPUserDN."  ));
				m_cluster.setProperty( "com.syrorio.srv.LDAPGroupFilter." + servers, (String)m_ldap.get("com.syrorio.srv.LDAPGroupFilter." ));
				m_cluster.setProperty( "com.syrorio.srv.LDAPUserFilter." + servers,  (String)m_ldap.get("com.syrorio.srv.LDAPUserFilter."  ));
				m_cluster.setProperty( "com.syrorio.srv.LDAPGroupDescriptionAttr." + servers,  (String)m_ldap.get("com.syrorio.srv.LDAPGroupDescriptionAttr."  ));
				m_cluster.setProperty( "com.syrorio.srv.LDAPUserDescriptionAttr." + servers,  (String)m_ldap.get("com.syrorio.srv.LDAPUserDescriptionAttr."  ));
				m_cluster.setProperty( "com.syrorio.srv.LDAPGroupAttrs." + servers,  (String)m_ldap.get("com.syrorio.srv.LDAPGroupAttrs."  ));
				m_cluster.setProperty( "com.syrorio.srv.LDAPUserAttrs." + servers,  (String)m_ldap.get("com.syrorio.srv.LDAPUserAttrs."  ));
				m_cluster.setProperty( "com.syrorio.srv.LDAPGroupUsersAttr." + servers, (String)m_ldap.get("com.syrorio.srv.LDAPGroupUsersAttr." ));
				m_cluster.setProperty( "com.syrorio.srv.LDAPUserGroupsAttr." + servers,  (String)m_ldap.get("com.syrorio.srv.LDAPUserGroupsAttr."  ));
				m_cluster.setProperty( "com.syrorio.srv.LDAPUserFullNameAttr." + servers,  (String)m_ldap.get("com.syrorio.srv.LDAPUserFullNameAttr."  ));
				m_cluster.setProperty( "com.syrorio.srv.LDAPUserLogonAttribute." + servers, (String)m_ldap.get("com.syrorio.srv.LDAPUserLogonAttribute." ));
				m_cluster.setProperty( "com.syrorio.srv.LDAPConnectionUser." + servers, (String)m_ldap.get("com.syrorio.srv.LDAPConnectionUser." ));
				// The password is written only when one was staged, so a stored password for this
				// host is left alone when the user keeps the placeholder or never types one.
				String sTemp = (String) m_ldap.get("com.syrorio.srv.LDAPConnectionPassword.");
				if(sTemp != null)
					m_cluster.setProperty("com.syrorio.srv.LDAPConnectionPassword." + servers,sTemp);
				// saveChanges follows the setProperty calls for the cluster; the server branch
				// ends the same way.
				m_cluster.saveChanges();
			}
			else
			{
				// we are managing server specific data...
				m_server.setProperty("com.syrorio.srv.LDAPFlags." + servers, m_ldap.get( "com.syrorio.srv.LDAPFlags.") );
				m_server.setProperty("com.syrorio.srv.LDAPGroupDN." + servers, (String)m_ldap.get("com.syrorio.srv.LDAPGroupDN."  ));
				m_server.setProperty("com.syrorio.srv.LDAPUserDN." + servers, (String)m_ldap.get("com.syrorio.srv.LDAPUserDN."  ));
				m_server.setProperty("com.syrorio.srv.LDAPGroupFilter." + servers, (String)m_ldap.get("com.syrorio.srv.LDAPGroupFilter."  ));
				m_server.setProperty("com.syrorio.srv.LDAPUserFilter." + servers, (String)m_ldap.get("com.syrorio.srv.LDAPUserFilter."  ));
				m_server.setProperty("com.syrorio.srv.LDAPGroupDescriptionAttr." + servers, (String)m_ldap.get("com.syrorio.srv.LDAPGroupDescriptionAttr."  ));
				m_server.setProperty("com.syrorio.srv.LDAPUserDescriptionAttr." + servers, (String)m_ldap.get("com.syrorio.srv.LDAPUserDescriptionAttr."  ));
				m_server.setProperty("com.syrorio.srv.LDAPGroupAttrs." + servers, (String)m_ldap.get("com.syrorio.srv.LDAPGroupAttrs."  ));
				m_server.setProperty("com.syrorio.srv.LDAPUserAttrs." + servers, (String)m_ldap.get("com.syrorio.srv.LDAPUserAttrs."  ));
				m_server.setProperty("com.syrorio.srv.LDAPGroupUsersAttr." + servers, (String)m_ldap.get("com.syrorio.srv.LDAPGroupUsersAttr."  ));
				m_server.setProperty("com.syrorio.srv.LDAPUserGroupsAttr." + servers, (String)m_ldap.get("com.syrorio.srv.LDAPUserGroupsAttr."  ));
				m_server.setProperty("com.syrorio.srv.LDAPUserFullNameAttr." + servers, (String)m_ldap.get("com.syrorio.srv.LDAPUserFullNameAttr."  ));
				m_server.setProperty("com.syrorio.srv.LDAPUserLogonAttribute." + servers, (String)m_ldap.get("com.syrorio.srv.LDAPUserLogonAttribute."  ));
				m_server.setProperty("com.syrorio.srv.LDAPConnectionUser." + servers, (String)m_ldap.get("com.syrorio.srv.LDAPConnectionUser."  ));
				String sTemp = (String)m_ldap.get("com.syrorio.srv.LDAPConnectionPassword.");
				if(sTemp != null)
					m_server.setProperty("com.syrorio.srv.LDAPConnectionPassword." + servers,sTemp);

				m_server.saveChanges();
			}

			// Cleared after a successful save, which is why handleWizardFinish no longer sees
			// m_changed as true afterwards.
			m_changed = false; // reset this back to false
			return true;

		}
		catch (Exception e)
		{
			// Any failure from the property calls is shown and false is returned, so
			// handleWizardFinish doesn't close the dialog.
			agDialog.displayError(e);
			return false;
		}
	}

	// returns true if the server was saved or nothing changed
	public boolean addNISServer()
	{
		// NIS+ keeps only a | separated list of host names under NisPlusServers, with no per-host
		// properties. Returns true without saving when nothing changed.
		if (!smcDocListener.hasDataChanged() && m_changed == false )
			return true;


		String servers;
		try
		{
			// The entry comes directly from fldServer rather than from m_ldap, since no NIS+ value
			// is ever staged.
			String host = fldServer.getText();

			if (m_server == null)
				servers = (String)m_cluster.getProperty("com.syrorio.srv.NisPlusServers");
			else
				servers = (String)m_server.getProperty("com.syrorio.srv.NisPlusServers");

			if (servers == null)
				servers = "";

			servers.indexOf(host);

			// For example, list nis1 with the new entry nis2 gives nis1|nis2; an empty list gives
			// nis2 with no separator.
			if (m_mode.equals("A"))
			{
				if (existingServer(servers))
				{
					agDialog.showMessage (SmcResourceHandler.getString("smc-dlg-error"), SmcResourceHandler.getString("addProviderDlg-msg-server-exists") );
					return false;
				}
				if (servers.length() > 0)
					servers+="|";
				servers += host;
			}
			else
			{
				// get the old server name
				String server = (String) m_info.get("ServerName");
				// Editing with the name unchanged returns true before any property is written.
				if (host.equals(server))
					// server name on panel is the same as the one selected in edit mode
						return true;
				// A renamed entry must not match another one; otherwise the old text is replaced
				// in place, so list nis1|nis2, old nis2 and new nis3 give nis1|nis3.
				if ( existingServer(servers) )
				{
					agDialog.showMessage (SmcResourceHandler.getString("smc-dlg-error"), SmcResourceHandler.getString("addProviderDlg-msg-server-exists") );
					return false;
				}
				else
				{
					//replace the string
					int start = servers.indexOf(server);
					//get the first half of the <servers> string
					String first = servers.substring(0,start);
					//get the second half of the <servers> string
					String sec = servers.substring(start+server.length(), servers.length());
					// construct servers
					servers = first + host + sec;
				}
			}

			if (m_server == null)
			{
				// we are managing cluster level data...
				m_cluster.setProperty("com.syrorio.srv.NisPlusServers", servers);
				m_cluster.saveChanges();
			}
			else
			{
				// we are managing server specific data...
				m_server.setProperty("com.syrorio.srv.NisPlusServers", servers);
				m_server.saveChanges();
			}

			m_changed = false; // reset this back to false
			return true;

		}
		catch (Exception e)
		{
			agDialog.displayError(e);
			return false;
		}
	}

	/**
	 * Treats only null or empty text as missing, so a field holding only spaces passes. On failure
	 * it shows a message naming the provider (LDAP or NIS+ with a trailing space, chosen by
	 * rbLDAP) and the field, moves focus to that field and returns false so the caller stops.
	 */
	public boolean checkFieldValue( JTextField field, String fieldName )
	{
		String value = field.getText();
		if ( value == null || value.equals("") )
		{
			String providerType = "";
			if ( rbLDAP.isSelected() )
				providerType = "LDAP ";
			else
				providerType = "NIS+ ";

			agDialog.showMessage(SmcResourceHandler.getString("smc-dlg-required-value"), SmcResourceHandler.getString("smc-msg-required-field-missing2",providerType, fieldName ) );
			field.requestFocus();
			return false;
		}
		return true;
	}

	/*
	Checks to see whether the new server entered already exists
	params: servers
		servers		- | delimited list of servers
	returns:
		true	- server exists
		false	- server does not exist
	 */
	public boolean existingServer(String servers)
	{
		// Compares the fldServer text with each | separated entry using exact String.equals, so
		// case and port matter: in the list a:389|b:636, b:636 matches after one split, while b
		// and B:636 do not.
		String new_server=fldServer.getText();
		while (servers != null)
		{
			int index = servers.indexOf("|");
			String compare_server;
			if (index != -1)
			{
				compare_server = servers.substring(0,index);
				if(compare_server.equals(new_server))
					return true;
				// Drops the entry just checked together with its separator; the loop ends once the
				// last entry, which has no |, has been compared.
				servers = servers.substring(index+1,servers.length());
			}
			else //if there is no |
			{
				if(servers.equals(new_server)) //compare it to the new server
					return true;
				else
					servers = null;
			}
		}
		return false;
	}

	/*
	Populates the form with LDAP configuration information from the
	server or cluster properties
	 */
	public void getLDAPInfo()
	{
		// Resets every staged LDAP key to a default before anything is read, including LDAPFlags.
		// as Integer 0, the value setFlagBit needs. The server branch also seeds
		// LDAPUserGroupsAttr with an empty string.
		if (m_server == null)
		{
			m_ldap.put("com.syrorio.srv.LDAPServers", new String(""));
			m_ldap.put("com.syrorio.srv.LDAPFlags.", new Integer(0));
			m_ldap.put("com.syrorio.srv.LDAPGroupDN.", new String(""));
			m_ldap.put("com.syrorio.srv.LDAPUserDN.", new String(""));
			m_ldap.put("com.syrorio.srv.LDAPGroupFilter.", new String(""));
			m_ldap.put("com.syrorio.srv.LDAPUserFilter.", new String(""));
			m_ldap.put("com.syrorio.srv.LDAPGroupDescriptionAttr.", new String(""));
			m_ldap.put("com.syrorio.srv.LDAPUserDescriptionAttr.", new String(""));
			m_ldap.put("com.syrorio.srv.LDAPGroupAttrs.", "<none>");
			m_ldap.put("com.syrorio.srv.LDAPUserAttrs.", "<none>");
			m_ldap.put("com.syrorio.srv.LDAPGroupUsersAttr.", new String(""));
			m_ldap.put("com.syrorio.srv.LDAPUserFullNameAttr.", new String(""));
			m_ldap.put("com.syrorio.srv.LDAPConnectionUser.", new String(""));
		}
		else
		{
			m_ldap.put("com.syrorio.srv.LDAPServers", new String(""));
			m_ldap.put("com.syrorio.srv.LDAPFlags.", new Integer(0));
			m_ldap.put("com.syrorio.srv.LDAPGroupDN.", new String(""));
			m_ldap.put("com.syrorio.srv.LDAPUserDN.", new String(""));
			m_ldap.put("com.syrorio.srv.LDAPGroupFilter.", new String(""));
			m_ldap.put("com.syrorio.srv.LDAPUserFilter.", new String(""));
			m_ldap.put("com.syrorio.srv.LDAPGroupDescriptionAttr.", new String(""));
			m_ldap.put("com.syrorio.srv.LDAPUserDescriptionAttr.", new String(""));
			m_ldap.put("com.syrorio.srv.LDAPGroupAttrs.", "<none>");
			m_ldap.put("com.syrorio.srv.LDAPUserAttrs.", "<none>");
			m_ldap.put("com.syrorio.srv.LDAPGroupUsersAttr.", new String(""));
			m_ldap.put("com.syrorio.srv.LDAPUserGroupsAttr.","");
			m_ldap.put("com.syrorio.srv.LDAPUserFullNameAttr.", new String(""));
			m_ldap.put("com.syrorio.srv.LDAPConnectionUser.", new String(""));
		}
		// sTemp is reused for each property; after the reads it holds the connection user, which
		// decides whether the password placeholder is shown below.
		String sTemp = null;

		// we are in edit mode
		if (!m_mode.equals("A")) // if we are in edit mode read the data from the properties
		{
			// Properties are read only for an existing entry; when adding, the defaults above stay
			// and the fields keep their current text.
			Integer iTemp;
			String server = (String) m_info.get("ServerName");
			try
			{
				// LDAPServer keeps the full name with its port for the list update in
				// addLDAPServer.
				m_ldap.put("LDAPServer",server); // store the server name as given

				//strip the server without the port and assign it to sServer
				String sServer = server;
				//find the index of the colon(:) if it exists(for port)
				int iDelim = sServer.indexOf(':');

				// "LDAPServer" keeps the port, but lookups use the host only, so "ldap1:389" reads
				// "com.syrorio.srv.LDAPFlags.ldap1".
				if (iDelim != -1) // if the port exists,
					sServer = sServer.substring(0,iDelim); // write the value to the server only
												   // without the port

				if (m_server == null)
				{
					// we are managing cluster level data...
					iTemp = (Integer) m_cluster.getProperty( "com.syrorio.srv.LDAPFlags." + sServer );
					m_ldap.put("com.syrorio.srv.LDAPFlags.", iTemp);
					// The property has to hold an Integer: if it is missing, intValue throws, the
					// catch below reports it and the later fields stay unread.
					int flags = iTemp.intValue();
					// Bits 1, 2 and 4 map to SSL, send certificate and force v2. For example,
					// flags 3 checks SSL and send certificate, while flags 6 leaves both
					// unchecked, since bit 2 counts only together with bit 1, and checks force v2.
					if ( (flags & 1) != 0)
					{
						chkLDAPUseSSL.setSelected(true);
						chkLDAPSendCert.setSelected((flags & 2) != 0);
					}
					else
					{
						chkLDAPUseSSL.setSelected(false);
						chkLDAPSendCert.setSelected(false);
					}
					chkLDAPSendCert.setEnabled(chkLDAPUseSSL.isSelected());
					chkLDAPForceV2.setSelected((flags & 4) != 0);

					sTemp = (String)m_cluster.getProperty( "com.syrorio.srv.LDAPUserLogonAttribute." + sServer );
					m_ldap.put( "com.syrorio.srv.LDAPUserLogonAttribute.", sTemp);
					fldLDAPlogin.setText( sTemp );

					sTemp = (String)m_cluster.getProperty( "com.syrorio.srv.LDAPGroupDN." + sServer );
					m_ldap.put( "com.syrorio.srv.LDAPGroupDN.", sTemp);
					fldGroupLocation.setText( sTemp );

					sTemp = (String)m_cluster.getProperty( "com.syrorio.srv.LDAPUserDN." + sServer );
					m_ldap.put( "com.syrorio.srv.LDAPUserDN.", sTemp);
					fldUserLocation.setText( sTemp );

					sTemp = (String)m_cluster.getProperty( "com.syrorio.srv.LDAPGroupFilter." + sServer );
					m_ldap.put( "com.syrorio.srv.LDAPGroupFilter.", sTemp);
					fldGroupFilter.setText( sTemp );

					sTemp = (String)m_cluster.getProperty( "com.syrorio.srv.LDAPUserFilter." + sServer );
					m_ldap.put( "com.syrorio.srv.LDAPUserFilter.", sTemp);
					fldUserFilter.setText( sTemp );

					sTemp = (String)m_cluster.getProperty( "com.syrorio.srv.LDAPGroupDescriptionAttr." + sServer );
					m_ldap.put( "com.syrorio.srv.LDAPGroupDescriptionAttr.", sTemp);
					fldGroupDescription.setText( sTemp );

					sTemp = (String)m_cluster.getProperty("com.syrorio.srv.LDAPUserDescriptionAttr." + sServer);
					m_ldap.put( "com.syrorio.srv.LDAPUserDescriptionAttr.", sTemp);
					fldUserDescription.setText( sTemp );

					sTemp = (String)m_cluster.getProperty( "com.syrorio.srv.LDAPGroupAttrs." + sServer );
					m_ldap.put( "com.syrorio.srv.LDAPGroupAttrs.", sTemp);
					if ( sTemp.equals( "<none>" ) )
						rbGroupNone.setSelected(true);
					else
						rbGroupAll.setSelected(true);

					sTemp = (String)m_cluster.getProperty("com.syrorio.srv.LDAPUserAttrs." + sServer );
					m_ldap.put( "com.syrorio.srv.LDAPUserAttrs.", sTemp);
					if ( sTemp.equals( "<none>" ) )
						rbUserNone.setSelected(true);
					else
						rbUserAll.setSelected(true);

					// The two membership properties are read in turn. If both are non-empty, the
					// user-groups read wins: it selects rbUserAttr, overwrites fldGroupUser and
					// clears the staged LDAPGroupUsersAttr.
					sTemp = (String)m_cluster.getProperty("com.syrorio.srv.LDAPGroupUsersAttr." + sServer );
					if (sTemp != null && !sTemp.equals(""))
					{
						rbGroupAttr.setSelected(true);
						m_ldap.put( "com.syrorio.srv.LDAPGroupUsersAttr.", sTemp);
						m_ldap.put( "com.syrorio.srv.LDAPUserGroupsAttr.", "");
						fldGroupUser.setText( sTemp );
					}
					else
					{
						// Inside a ButtonGroup, setSelected(false) on the selected button leaves
						// it selected, so rbGroupAttr keeps the default from formLoaded when
						// neither property has a value.
						rbGroupAttr.setSelected(false);
						m_ldap.put( "com.syrorio.srv.LDAPGroupUsersAttr.", "");
					}

					sTemp = (String)m_cluster.getProperty( "com.syrorio.srv.LDAPUserGroupsAttr." + sServer );
					if (sTemp != null && !sTemp.equals(""))
					{
						rbUserAttr.setSelected(true);
						m_ldap.put( "com.syrorio.srv.LDAPUserGroupsAttr.", sTemp);
						m_ldap.put( "com.syrorio.srv.LDAPGroupUsersAttr.", "");
						fldGroupUser.setText( sTemp );
					}
					else
					{
						rbUserAttr.setSelected(false);
						m_ldap.put( "com.syrorio.srv.LDAPUserGroupsAttr.", "");
					}

					sTemp = (String)m_cluster.getProperty( "com.syrorio.srv.LDAPUserFullNameAttr." + sServer );
					m_ldap.put( "com.syrorio.srv.LDAPUserFullNameAttr.", sTemp);
					fldFullName.setText( sTemp );

					sTemp = (String)m_cluster.getProperty( "com.syrorio.srv.LDAPConnectionUser." + sServer );
					m_ldap.put( "com.syrorio.srv.LDAPConnectionUser.", sTemp);
					fldConnectionUser.setText(sTemp);
				}
				else
				{
					// Same reads as the cluster branch, taken from the server's properties.
					iTemp = (Integer) m_server.getProperty( "com.syrorio.srv.LDAPFlags." + sServer );
					m_ldap.put("com.syrorio.srv.LDAPFlags.", iTemp);
					int flags = iTemp.intValue();
					if ( (flags & 1) != 0)
					{
						chkLDAPUseSSL.setSelected(true);
						chkLDAPSendCert.setSelected((flags & 2) != 0);
					}
					else
					{
						chkLDAPUseSSL.setSelected(false);
						chkLDAPSendCert.setSelected(false);
					}
					chkLDAPSendCert.setEnabled(chkLDAPUseSSL.isSelected());
					chkLDAPForceV2.setSelected((flags & 4) != 0);

					sTemp = (String)m_server.getProperty( "com.syrorio.srv.LDAPUserLogonAttribute." + sServer );
					m_ldap.put( "com.syrorio.srv.LDAPUserLogonAttribute.", sTemp);
					fldLDAPlogin.setText( sTemp );

					sTemp = (String)m_server.getProperty( "com.syrorio.srv.LDAPGroupDN." + sServer );
					m_ldap.put( "com.syrorio.srv.LDAPGroupDN.", sTemp);
					fldGroupLocation.setText( sTemp );

					sTemp = (String)m_server.getProperty( "com.syrorio.srv.LDAPUserDN." + sServer );
					m_ldap.put( "com.syrorio.srv.LDAPUserDN.", sTemp);
					fldUserLocation.setText( sTemp );

					sTemp = (String)m_server.getProperty( "com.syrorio.srv.LDAPGroupFilter." + sServer );
					m_ldap.put( "com.syrorio.srv.LDAPGroupFilter.", sTemp);
					fldGroupFilter.setText( sTemp );

					sTemp = (String)m_server.getProperty( "com.syrorio.srv.LDAPUserFilter." + sServer );
					m_ldap.put( "com.syrorio.srv.LDAPUserFilter.", sTemp);
					fldUserFilter.setText( sTemp );

					sTemp = (String)m_server.getProperty( "com.syrorio.srv.LDAPGroupDescriptionAttr." + sServer );
					m_ldap.put( "com.syrorio.srv.LDAPGroupDescriptionAttr.", sTemp);
					fldGroupDescription.setText( sTemp );

					sTemp = (String)m_server.getProperty("com.syrorio.srv.LDAPUserDescriptionAttr." + sServer);
					m_ldap.put( "com.syrorio.srv.LDAPUserDescriptionAttr.", sTemp);
					fldUserDescription.setText( sTemp );

					sTemp = (String)m_server.getProperty( "com.syrorio.srv.LDAPGroupAttrs." + sServer );
					m_ldap.put( "com.syrorio.srv.LDAPGroupAttrs.", sTemp);
					if ( sTemp.equals( "<none>" ) )
						rbGroupNone.setSelected(true);
					else
						rbGroupAll.setSelected(true);

					sTemp = (String)m_server.getProperty("com.syrorio.srv.LDAPUserAttrs." + sServer );
					m_ldap.put( "com.syrorio.srv.LDAPUserAttrs.", sTemp);
					if ( sTemp.equals( "<none>" ) )
						rbUserNone.setSelected(true);
					else
						rbUserAll.setSelected(true);

					sTemp = (String)m_server.getProperty("com.syrorio.srv.LDAPGroupUsersAttr." + sServer );
					if (sTemp != null && !sTemp.equals(""))
					{
						rbGroupAttr.setSelected(true);

						m_ldap.put( "com.syrorio.srv.LDAPGroupUsersAttr.", sTemp);
						m_ldap.put( "com.syrorio.srv.LDAPUserGroupsAttr.", "");
						fldGroupUser.setText( sTemp );
					}
					else
					{
						rbGroupAttr.setSelected(false);
						m_ldap.put( "com.syrorio.srv.LDAPGroupUsersAttr.", "");
					}


					sTemp = (String)m_server.getProperty("com.syrorio.srv.LDAPUserGroupsAttr." + sServer );
					if (sTemp != null && !sTemp.equals(""))
					{
						rbUserAttr.setSelected(true);

						m_ldap.put( "com.syrorio.srv.LDAPUserGroupsAttr.", sTemp);
						m_ldap.put( "com.syrorio.srv.LDAPGroupUsersAttr.", "");
						fldGroupUser.setText( sTemp );
					}
					else
					{
						rbUserAttr.setSelected(false);
						m_ldap.put( "com.syrorio.srv.LDAPUserGroupsAttr.", "");
					}


					sTemp = (String)m_server.getProperty( "com.syrorio.srv.LDAPUserFullNameAttr." + sServer );
					m_ldap.put( "com.syrorio.srv.LDAPUserFullNameAttr.", sTemp);
					fldFullName.setText( sTemp );

					sTemp = (String)m_server.getProperty( "com.syrorio.srv.LDAPConnectionUser." + sServer );
					m_ldap.put( "com.syrorio.srv.LDAPConnectionUser.", sTemp);
					fldConnectionUser.setText(sTemp);
				}

				// a connection user exists, so show a masked password
				if(sTemp != null && !sTemp.equals(""))
				{
					// Ten zeros fill the password field when a connection user exists.
					// processConnectionPassword skips exactly that text, so unless the user types
					// a new password nothing is staged and addLDAPServer leaves the stored
					// password alone.
					m_programmerChange = true;
					fldConnectionPassword.setText("0000000000");
					m_programmerChange = false;
				}
			}
			catch(Exception e)
			{
				// A failed read is reported and loading stops there; values read before it stay
				// staged and shown, and the rest keep their defaults.
				agDialog.displayError(e);
			}
		}
	}

	/*
	Splits string of the format:
		hostname:port
	into the separate strings and/or integers for this object.
	 */
	public boolean parseServer(String server, int colonIdx)
	{
		// colonIdx has to be a valid index into server. For ldap1:389 with colonIdx 5, sHost is
		// ldap1 and sPort is 389; for ldap1:abc the Integer parse fails, a message is shown and
		// false is returned with m_host and m_port unchanged.
		String sHost = server.substring(0, colonIdx);
		String sPort = server.substring(colonIdx + 1, server.length());
		Integer intPort;

		try
		{
			intPort = new Integer(sPort);
		}
		catch (NumberFormatException ex)
		{
			agDialog.showMessage(SmcResourceHandler.getString("smc-error"), SmcResourceHandler.getString("smc-msg-invalid-port"));
			return false;
		}

		m_host = sHost;
		m_port = intPort.intValue();
		return true;
	}

	public boolean handlePane0() throws Exception
	{
			// The provider pane has nothing to check, so Next from pane 0 is never blocked here.
			return true;
	}

	public boolean handlePane1() throws Exception
	{
		// The server pane needs only a non-empty server name; the LDAP connection fields on it may
		// stay empty.
		if ( !checkFieldValue ( fldServer,  SmcResourceHandler.getString("addProviderDlg-msg-server-name") ) ) return false;

		return true;
	}

	public boolean handlePane2() throws Exception
	{
		// Checks run in order and stop at the first empty field, which checkFieldValue focuses;
		// the group description may stay empty.
		if ( !checkFieldValue ( fldGroupLocation, SmcResourceHandler.getString("addProviderDlg-msg-group-location") ) ) return false;
		if ( !checkFieldValue ( fldGroupFilter, SmcResourceHandler.getString("addProviderDlg-msg-group-filter") ) ) return false;
		if ( !checkFieldValue ( fldGroupUser, SmcResourceHandler.getString("addProviderDlg-msg-group-user-attr") ) ) return false;

		return true;
	}

	public boolean handleWizardFinish() throws Exception
	{
		try
		{
			// The wait cursor started here is ended in finally on every path, including the early
			// returns.
			agGeneral.beginWaitCursor();

			if (rbLDAP.isSelected() )
			{
				// A missing user location or filter returns before anything is saved and before
				// closeDialog, so the dialog stays open with checkFieldValue's message shown.
				if ( !checkFieldValue ( fldUserLocation, SmcResourceHandler.getString("addProviderDlg-msg-user-location") ) ) return true;
				if ( !checkFieldValue ( fldUserFilter, SmcResourceHandler.getString("addProviderDlg-msg-user-filter") ) ) return true;

				if (m_server == null)
				{
					// we are managing cluster level data...
					m_ldap.put("com.syrorio.srv.LDAPUserLogonAttribute.", fldLDAPlogin.getText());
					if ( addLDAPServer() == true )
					{
						// addLDAPServer clears m_changed before it returns true, so only
						// smcDocListener's state decides whether the cluster restart note appears.
						if (smcDocListener.hasDataChanged() || m_changed == true)
							agDialog.showMessage(SmcResourceHandler.getString("smc-note"), SmcResourceHandler.getString("smc-msg-cluster-restart"));
						// closeDialog receives the name of the list property that the save
						// changed.
						closeDialog( "com.syrorio.srv.LDAPServers" );
					}
				}
				else
				{
					// we are managing server specific data...
					m_ldap.put("com.syrorio.srv.LDAPUserLogonAttribute.", fldLDAPlogin.getText());
					if ( addLDAPServer() == true )
					{
						closeDialog( "com.syrorio.srv.LDAPServers" );
					}
				}

			}
			else
			{
				// addNISServer returns false after a duplicate entry or a failed save, which
				// leaves the dialog open.
				if (addNISServer() == true)
				{
					if (m_server == null)
					{
						// we are managing cluster level data...
						closeDialog( "com.syrorio.srv.NisPlusServers" );
					}
					else
					{
						// we are managing server specific data...
						closeDialog( "com.syrorio.srv.NisPlusServers" );
					}
				}
			}
		}
		catch (Throwable e)
		{
			// failures end the wizard step without further reporting
		}
		finally
		{	agGeneral.endWaitCursor();
		}

		// Every completed path returns true, failed checks included; whether the wizard ends is
		// decided by the closeDialog calls above.
		return true;
	}

	public void setCurrentPane( int n )
	{
		// The base class switches panes first. Then, on the server pane (1 when adding, 0 when
		// editing), the LDAP-only controls are shown or hidden and lblPane1 gets the
		// addProviderDlg-lbl-lblPane1 resource filled with LDAP or NIS+.
		super.setCurrentPane( n );
			if ( ( m_mode.equals( "A" ) && n == 1) ||
		   ( m_mode.equals( "E" ) && n == 0 ) )
		{
			String providerType = "";
			if ( rbLDAP.isSelected() )
			{
				providerType = "LDAP";

				chkLDAPForceV2.setVisible( true );
				chkLDAPSendCert.setVisible( true );
				chkLDAPUseSSL.setVisible( true );
				lblLDAPlogin.setVisible( true );
				fldLDAPlogin.setVisible( true );
				fldConnectionPassword.setVisible(true);
				fldConnectionUser.setVisible(true);
				lblLDAPUserName.setVisible(true);
				lblLDAPPassword.setVisible(true);
				lblInfo.setVisible(true);
			}
			else
			{
				providerType = "NIS+";
				// For NIS+ the server pane is marked as the last one, since the group and user
				// panes hold LDAP settings and addNISServer needs only the name.
				setLastPane( true );
				chkLDAPForceV2.setVisible( false );
				chkLDAPSendCert.setVisible( false );
				chkLDAPUseSSL.setVisible( false );
				lblLDAPlogin.setVisible( false );
				fldLDAPlogin.setVisible( false );
				fldConnectionPassword.setVisible(false);
				fldConnectionUser.setVisible(false);
				lblLDAPUserName.setVisible(false);
				lblLDAPPassword.setVisible(false);
				lblInfo.setVisible(false);

			}
			String comment = SmcResourceHandler.getString("addProviderDlg-lbl-lblPane1", providerType );
			lblPane1.setText( comment );
		}

	}

	protected void formActivate()
	{
		// set the help page, adjust fonts and attach document listeners
		setHelpInfo ( SMCConstants.getHelpPage() );

		// On any UNIX platform the wrapped text areas switch to the UNIX dialog font.
		if (AGC.isOS_AnyUNIX)
		{
			// make an adjustment for all Labels with different font
			lblPane1.setFont(SMCConstants.LABEL_DIALOG_FONT_UNIX);
			lblLDAPComment.setFont(SMCConstants.LABEL_DIALOG_FONT_UNIX);
			lblLDAPComment2.setFont(SMCConstants.LABEL_DIALOG_FONT_UNIX);
			lblInfo.setFont(SMCConstants.LABEL_DIALOG_FONT_UNIX);
			lblNote.setFont(SMCConstants.LABEL_DIALOG_FONT_UNIX);
		}

		// The document listeners are attached here, on activation, when the fields already exist.
		addDocumentToFields();
	}

	private void processConnectionPassword()
	{
		// Skips the ten-zero placeholder so it never replaces the stored password; any other text,
		// an empty field included, is staged as the new password.
		if (m_programmerChange || fldConnectionPassword.getText().equals("0000000000"))
		{
			return;
		}

		if (m_server == null)
		{
			// we are managing cluster level data...
			m_ldap.put("com.syrorio.srv.LDAPConnectionPassword.", fldConnectionPassword.getText());
		}
		else
		{
			// we are managing server specific data...
			m_ldap.put( "com.syrorio.srv.LDAPConnectionPassword.", fldConnectionPassword.getText() );
		}
	} //processConnectionPassword

	/**
	 * Stages the bind user typed on pane 1; when editing, a non-empty stored user is what makes
	 * getLDAPInfo show the password placeholder.
	 */
	private void processConnectionUser()
	{
		if (m_programmerChange)
		{
			return;
		}

		if (m_server == null)
		{
			// we are managing cluster level data...
			m_ldap.put("com.syrorio.srv.LDAPConnectionUser.", fldConnectionUser.getText());
		}
		else
		{
			// we are managing server specific data...
			m_ldap.put( "com.syrorio.srv.LDAPConnectionUser.", fldConnectionUser.getText() );
		}
	} //processConnectionUser

	private void processLDAPUseSSL()
	{
		if (m_programmerChange)
		{
			return;
		}

		// Unchecking SSL clears bit 1 and then bit 2, and unchecks and disables chkLDAPSendCert.
		// setSelected doesn't fire an ActionEvent, so processLDAPSendCert won't run and bit 2 has
		// to be cleared here. For example, flags 7 becomes 6 and then 4, keeping force v2.
		boolean newValue = chkLDAPUseSSL.isSelected();
		chkLDAPSendCert.setEnabled(newValue);
		if (m_server == null)
		{
			// we are managing cluster level data...
			setFlagBit(newValue, 1);
		}
		else
		{
			// we are managing server specific data...
			setFlagBit(newValue, 1);
		}

		if (newValue == false)
		{
			if (m_server == null)
				setFlagBit( false, 2);
			else
				setFlagBit( false, 2);

			chkLDAPSendCert.setSelected(false);
		}
		
		m_changed=true;
	} //processLDAPUseSSL

	private void processLDAPSendCert()
	{
		if (m_programmerChange) return;

		// Sets or clears bit 2 from the box's state; for example, flags 1 becomes 3 when the box
		// is checked.
		if ( m_server == null)
		{
			// we are managing cluster level data...
			setFlagBit(chkLDAPSendCert.isSelected(), 2);
		}
		else
		{
			// we are managing server specific data...
			setFlagBit(chkLDAPSendCert.isSelected(), 2);
		}
		
		m_changed=true;
	} //processLDAPSendCert

	private void processLDAPForceV2()
	{
		if (m_programmerChange) return;


		// Bit 4 doesn't depend on SSL; for example, flags 3 becomes 7 when the box is checked and
		// 3 again when it is unchecked.
		if (m_server == null)
		{
			// we are managing cluster level data...
			setFlagBit(chkLDAPForceV2.isSelected(), 4);
		}
		else
		{
			// we are managing server specific data...
			setFlagBit(chkLDAPForceV2.isSelected(), 4);
		}
		
		m_changed=true;
	} //processLDAPForceV2

	/**
	 * Sets or clears one bit of the flags Integer held in m_ldap under "com.syrorio.srv.LDAPFlags.".
	 * That entry must already be an Integer, which getLDAPInfo stores. Bit 1 is use SSL, bit 2 is
	 * send certificate and bit 4 is force v2, the same mapping getLDAPInfo uses for the
	 * checkboxes. For example, flags 5 with value false and bit 1 give 4, and flags 4 with value
	 * true and bit 2 give 6.
	 */
	private void setFlagBit(boolean value, int bit)
	{
		Integer iFlags;
		int nFlags;
		if (m_server == null)
		{
			// The cast needs the Integer that getLDAPInfo seeds; until those defaults exist, get
			// returns null and intValue throws.
			iFlags = (Integer)m_ldap.get( "com.syrorio.srv.LDAPFlags.");
			nFlags = iFlags.intValue();
		}
		else
		{
			iFlags = (Integer)m_ldap.get( "com.syrorio.srv.LDAPFlags.");
			nFlags = iFlags.intValue();
		}

		// |= turns the bit on and &= ~bit turns it off, leaving the other bits alone: 6 with false
		// and bit 4 gives 2.
		if (value)
			nFlags |= bit;
		else
			nFlags &= ~bit;

		if (m_server == null)
		{
			// A new Integer replaces the entry, because an Integer's value can't be changed in
			// place.
			m_ldap.put("com.syrorio.srv.LDAPFlags.", new Integer(nFlags));
		}
		else
		{
			m_ldap.put("com.syrorio.srv.LDAPFlags.", new Integer(nFlags));
		}
	}

	// FOCUS LISTENER

	public void focusGained(FocusEvent evt)
	{

	}

	/**
	 * Leaving a text field stages its current text, so the value is in m_ldap even if Enter was
	 * never pressed; focus events from other sources are ignored.
	 */
	public void focusLost(FocusEvent evt)
	{
		// store the value of the field that lost focus
		Object src = evt.getSource();
		if (src == fldConnectionPassword)
		{
			processConnectionPassword();
		}
		else if (src == fldUserLocation)
		{
			processUserLocation();
		}
		else if (src == fldGroupUser)
		{
			processGroupUser();
		}
		else if (src == fldGroupLocation)
		{
			processGroupLocation();
		}
		else if (src == fldFullName)
		{
			processFullName();
		}
		else if (src == fldUserFilter)
		{
			processUserFilter();
		}
		else if (src == fldServer)
		{
			processServer();
		}
		else if (src == fldGroupFilter)
		{
			processGroupFilter();
		}
		else if (src == fldUserDescription)
		{
			processUserDescription();
		}
		else if (src == fldConnectionUser)
		{
			processConnectionUser();
		}
		else if (src == fldGroupDescription)
		{
			processGroupDescription();
		}
	}

	// ACTION LISTENER


	public void actionPerformed(ActionEvent evt)
	{
		// Enter in a text field and clicks on the three checkboxes go to their process methods;
		// any other source, such as fldLDAPlogin, is passed to the superclass's actionPerformed.
		Object src = evt.getSource();
		if (src == fldConnectionPassword)
		{
			processConnectionPassword();
		}
		else if (src == fldUserLocation)
		{
			processUserLocation();
		}
		else if (src == fldGroupUser)
		{
			processGroupUser();
		}
		else if (src == fldGroupLocation)
		{
			processGroupLocation();
		}
		else if (src == fldFullName)
		{
			processFullName();
		}
		else if (src == chkLDAPSendCert)
		{
			processLDAPSendCert();
		}
		else if (src == fldUserFilter)
		{
			processUserFilter();
		}
		else if (src == fldServer)
		{
			processServer();
		}
		else if (src == fldGroupFilter)
		{
			processGroupFilter();
		}
		else if (src == chkLDAPForceV2)
		{
			processLDAPForceV2();
		}
		else if (src == fldUserDescription)
		{
			processUserDescription();
		}
		else if (src == fldConnectionUser)
		{
			processConnectionUser();
		}
		else if (src == chkLDAPUseSSL)
		{
			processLDAPUseSSL();
		}
		else if (src == fldGroupDescription)
		{
			processGroupDescription();
		}
		else
			super.actionPerformed(evt);
	}

	// ITEM LISTENER


	public void itemStateChanged(ItemEvent evt)
	{
		// rbLDAP's handler only sets up the LDAP defaults and rbNIS's stores nothing; the
		// provider is read from rbLDAP.isSelected() when needed.
		Object src = evt.getSource();
		// Dispatches by source. ItemEvents arrive for deselection as well, so each handler decides
		// for itself whether the selected state matters.
		if (src == rbLDAP)
		{
			handle_rbLDAP_itemStateChanged(evt);
		}
		else if (src == rbNIS)
		{
			handle_rbNIS_itemStateChanged(evt);
		}
		else if (src == rbGroupNone)
		{
			handle_rbGroupNone_itemStateChanged(evt);
		}
		else if (src == rbGroupAll)
		{
			handle_rbGroupAll_itemStateChanged(evt);
		}
		else if (src == rbUserNone)
		{
			handle_rbUserNone_itemStateChanged(evt);
		}
		else if (src == rbUserAttr)
		{
			handle_rbUserAttr_itemStateChanged(evt);
		}
		else if (src == rbUserAll)
		{
			handle_rbUserAll_itemStateChanged(evt);
		}
		else if (src == rbGroupAttr)
		{
			handle_rbGroupAttr_itemStateChanged(evt);
		}
	}

} // AddProviderDlg
