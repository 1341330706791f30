/*
 * Builds and drives a Swing settings sheet for one administered server or cluster server. It
 * covers the HTTP runtime and admin listeners, the log output type and log names, the name service
 * and IIOP SSL port range, and the process user name. load stores the target and the parent Main
 * form, then refresh copies the remote properties into the controls while the m_programmerChange
 * guard is raised and the document listener is detached. After that, actionPerformed and focusLost
 * route each user edit to a process method, which writes only the changed key into m_serverProps
 * and raises m_changed or m_restartNeeded. update validates, pushes the collected keys with
 * setProperties and saveChanges, and then empties the table again.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.util.AgoSecurityException;
import com.syrorio.rt.util.AgoUnrecoverableSystemException;
import com.syrorio.rt.util.StringMisc;
import com.syrorio.rts.adminapi.AgiAdmClusterServer;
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
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Registers itself as the action and focus listener of its own controls, so every user event from
 * the sheet arrives in actionPerformed or focusLost below and is dispatched by comparing the event
 * source by identity.
 */
public class General
	extends AgfForm
	implements ActionListener, FocusListener, ItemListener, FormManager
{

	public ButtonGroup jbuttonGroup = new ButtonGroup();
	public JButton btnUpdate;
	public JLabel lblPort;
	public JLabel lblORB;
	public JLabel lblHTTPAdminPort;
	public JLabel lblLogOutput;
	public JLabel lblServerLogging;
	public JLabel lblUnix;
	public JLabel lblSilverMaster;
	public JLabel lblAgLogTable;
	public JLabel lblAgErrorLogTable;
	public JLabel lblAgTraceLogTable;
	public JLabel lblUserDefLog;
	public JLabel lblTraceLog;
	public JLabel lblErrorLog;
	public JLabel lblHTTPLog;
	public JLabel lblHTTPRuntimePort;
	public JLabel lblIIOPSSLMinPort;
	public JLabel lblIIOPSSLMaxPort;
	public JLabel lblBuild;
	public JCheckBox chkSecureRMI;
	public JCheckBox chkHTTPAdminPort;
	public JCheckBox chkEnableRMI;
	public JCheckBox chkTraceLogging;
	public JCheckBox chkErrorLogging;
	public JCheckBox chkHTTPLogging;
	public JCheckBox chkHTTPRuntimePort;
	public JRadioButton rbUserDefinedLogging;
	public JRadioButton rbFileLogging;
	public JRadioButton rbDatabaseLogging;
	public NumberField fldHTTPAdminPort;
	public NumberField fldNameServicesPort;
	public NumberField fldIIOPSSLMinPort;
	public NumberField fldIIOPSSLMaxPort;
	public NumberField fldHTTPRuntimePort;
	public JTextField fldJavaClass;
	public JTextField fldTraceLog;
	public JTextField fldErrorLog;
	public JTextField fldHTTPLog;
	public JTextField fldUserNameUnix;
	public JTextField fldSilverMasterName;
	public JLabel lblHTTP;
	public JLabel lblMisc;
	public JPanel rectServerLoggin;
	public JPanel rectHTTP;
	public JPanel rectORB;
	public JPanel rectMisc;

	/**
	 * Starts true so that no process method stores anything before the first refresh finishes.
	 * Each process method stops before touching m_serverProps or the change flags while it is
	 * true. refresh, close and the checkbox rollbacks raise it around changes the code makes
	 * itself.
	 */
	private boolean m_programmerChange = true;
	/**
	 * Set from args[1] in load and used here only for its status line, so getServerProperties and
	 * update need load to have run first.
	 */
	private Main m_parentForm;
	/**
	 * load sets one of these two from args[0]. getServerProperties and the certificate checks read
	 * from m_server whenever it is non-null, while update writes to m_clusterServer whenever that
	 * is non-null.
	 */
	private AgiAdmServer m_server;
	private AgiAdmClusterServer m_clusterServer;
	/**
	 * Holds the complete remote property table only while getServerProperties fills the controls.
	 * It is then swapped for an empty table, so from then on it contains just the keys the user
	 * changed. update sends these as one batch and then empties it again.
	 */
	private Hashtable m_serverProps = new Hashtable();
	/**
	 * Raised by the process methods when they store a key. Together with smcDocListener it decides
	 * whether update does anything, while hasDataChanged reports this flag alone.
	 */
	private boolean m_changed = false;
	/**
	 * Both vectors are recreated on every successful load and filled with strings in the order the
	 * target's ORB enumerations return them.
	 */
	private Vector m_orbKeyList = null;
	private Vector m_displayNames = null;
	/**
	 * Raised by edits to the listeners, ports, RMI options, logger type and process user. After a
	 * successful save, update shows the restart note once and clears it. A failed update leaves it
	 * set.
	 */
	private boolean m_restartNeeded = false;

	/**
	 * These names are written in place of an emptied log name field by processHTTPLog,
	 * processErrorLog and processTraceLog.
	 */
	private final static String STANDARD_LOG_DEFAULT = "log";
	private final static String ERROR_LOG_DEFAULT = "errlog";
	private final static String TRACE_LOG_DEFAULT = "traces";
	public ButtonGroup btnGroupLoggingType = new ButtonGroup();
	/**
	 * Used both as the component name and as the prefix of dp output.
	 */
	final static String THIS = "General";
	private final static boolean DEBUG_ON = false;
	private final static boolean TRACE_ON = false;
	/**
	 * checkCertificates declares locals with these same names, so that method never reads or
	 * writes these two fields.
	 */
	private Boolean gotHttpsDSACert;
	private Boolean gotHttpsRSACert;
	/**
	 * Holds the answer to the most recent yes/no prompt, shown when an HTTP listener is switched
	 * off while no HTTPS listener of that kind is on.
	 */
	private boolean m_httpDisable = false;
	/**
	 * These two flags are written only by checkCertificates2.
	 */
	private boolean m_dsaCertInstalled;
	private boolean m_rsaCertInstalled;
	private boolean m_httpsPortEnabled = false;
	private Boolean httpsListen;

	/**
	 * One listener is shared by all eleven text and number fields. update asks it whether any
	 * document changed, so an edit that was typed but never committed by Enter or by focus loss
	 * still lets update proceed.
	 */
	private SMCDocumentListener smcDocListener =
		new SMCDocumentListener();

	/**
	 * Creates every control with fixed bounds on a 550 by 420 form and styles it from
	 * SMCConstants, with text from SmcResourceHandler. The controls start unselected and empty, so
	 * nothing reflects a server until load calls refresh. No listener is attached here;
	 * addAllFormControls does that.
	 */
	public void init() throws Exception {
		setTransparent(false);
		setBackground(SMCConstants.FORM_COLOR);
		setBackgroundImageMode(3);

		setName(THIS);
		setBounds(10, 10, 550, 420);

		lblBuild = new JLabel();
		lblBuild.setName("lblBuild");
		lblBuild.setBounds(10, 5, 525, 20);
		// Placeholder text only; getServerProperties replaces it with the target's build
		// description.
		lblBuild.setText(SmcResourceHandler.getString("general-lbl-lblBuild"));
		lblBuild.setOpaque(false);
		lblBuild.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblBuild.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblBuild.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);

		lblHTTP = new JLabel();
		lblHTTP.setName("lblHTTP");
		lblHTTP.setBounds(10, 30, 131, 20);
		lblHTTP.setText(SmcResourceHandler.getString("general-lbl-lblHTTP"));
		lblHTTP.setOpaque(false);
		lblHTTP.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblHTTP.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblHTTP.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);

		rectHTTP = new JPanel();
		rectHTTP.setName("rectHTTP");
		// Each two-pixel-high bordered panel serves as the separator line beside a section
		// heading.
		rectHTTP.setBounds(100, 40, 431, 2);
		rectHTTP.setFont(SMCConstants.RECTANGLE_FONT);
		rectHTTP.setForeground(SMCConstants.RECTANGLE_COLOR);
		rectHTTP.setBackground(SMCConstants.RECTANGLE_BACKGROUND_COLOR);
		rectHTTP.setBorder(BorderFactory.createEtchedBorder());

		chkHTTPRuntimePort = new JCheckBox();
		chkHTTPRuntimePort.setName("chkHTTPRuntimePort");
		chkHTTPRuntimePort.setBounds(32, 55, 195, 21);
		chkHTTPRuntimePort.setContentAreaFilled(false);
		chkHTTPRuntimePort.setBorderPainted(false);
		chkHTTPRuntimePort.setText(
			SmcResourceHandler.getString(
				"general-lbl-chkHTTPRuntimePort"));
		chkHTTPRuntimePort.setFont(SMCConstants.LABEL_HEADER_FONT);
		chkHTTPRuntimePort.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		chkHTTPRuntimePort.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);

		lblHTTPRuntimePort = new JLabel();
		lblHTTPRuntimePort.setName("lblHTTPRuntimePort");
		lblHTTPRuntimePort.setBounds(255, 56, 167, 20);
		lblHTTPRuntimePort.setText(SmcResourceHandler.getString("general-lbl-lblHTTPRuntimePort"));
		lblHTTPRuntimePort.setOpaque(false);
		lblHTTPRuntimePort.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblHTTPRuntimePort.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblHTTPRuntimePort.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);

		// Port inputs are NumberField instances, so getValue yields an int for validateProperties
		// and processNameServicesPort to compare.
		fldHTTPRuntimePort = new NumberField(0, 1);
		fldHTTPRuntimePort.setName("fldHTTPRuntimePort");
		fldHTTPRuntimePort.setBounds(345, 56, 69, 21		);
		fldHTTPRuntimePort.setToolTipText(SmcResourceHandler.getString("general-tip-fldHTTPRuntimePort"));
		fldHTTPRuntimePort.setHorizontalAlignment(2);
		fldHTTPRuntimePort.setMargin(new Insets(
			1, 1, 1, 1));
		fldHTTPRuntimePort.setEditable(true);
		fldHTTPRuntimePort.setFont(SMCConstants.TEXTFIELD_FONT);
		fldHTTPRuntimePort.setForeground(
			SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldHTTPRuntimePort.setBackground(
			SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldHTTPRuntimePort.setBorder(SMCConstants.TEXTFIELD_BORDER);

		chkHTTPAdminPort = new JCheckBox();
		chkHTTPAdminPort.setName("chkHTTPAdminPort");
		chkHTTPAdminPort.setBounds(32, 80, 195, 21);
		chkHTTPAdminPort.setContentAreaFilled(false);
		chkHTTPAdminPort.setBorderPainted(false);
		chkHTTPAdminPort.setText(SmcResourceHandler.getString("general-lbl-chkHTTPAdminPort"));
		chkHTTPAdminPort.setFont(SMCConstants.LABEL_HEADER_FONT);
		chkHTTPAdminPort.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		chkHTTPAdminPort.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);

		fldHTTPAdminPort = new NumberField(0, 1);
		fldHTTPAdminPort.setName("fldHTTPAdminPort");
		fldHTTPAdminPort.setBounds(345, 81, 69, 21			);
		fldHTTPAdminPort.setToolTipText(SmcResourceHandler.getString("general-tip-fldHTTPAdminPort"));
		fldHTTPAdminPort.setHorizontalAlignment(2);
		fldHTTPAdminPort.setMargin(new Insets(
			1, 1, 1, 1));
		fldHTTPAdminPort.setEditable(true);
		fldHTTPAdminPort.setFont(SMCConstants.TEXTFIELD_FONT);
		fldHTTPAdminPort.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldHTTPAdminPort.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldHTTPAdminPort.setBorder(SMCConstants.TEXTFIELD_BORDER);

		lblHTTPAdminPort = new JLabel();
		lblHTTPAdminPort.setName("lblHTTPAdminPort");
		lblHTTPAdminPort.setBounds(255, 81, 167,20);
		lblHTTPAdminPort.setText(SmcResourceHandler.getString("general-lbl-lblHTTPAdminPort"));
		lblHTTPAdminPort.setOpaque(false);
		lblHTTPAdminPort.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblHTTPAdminPort.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblHTTPAdminPort.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);

		lblServerLogging = new JLabel();
		lblServerLogging.setName("lblServerLogging");
		lblServerLogging.setBounds(10, 126, 131, 20);
		lblServerLogging.setText(SmcResourceHandler.getString("general-lbl-lblServerLogging"));
		lblServerLogging.setOpaque(false);
		lblServerLogging.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblServerLogging.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblServerLogging.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);

		rectServerLoggin = new JPanel();
		rectServerLoggin.setName("rectServerLoggin");
		rectServerLoggin.setBounds(100, 136, 431, 2);
		rectServerLoggin.setFont(SMCConstants.RECTANGLE_FONT);
		rectServerLoggin.setForeground(SMCConstants.RECTANGLE_COLOR);
		rectServerLoggin.setBackground(SMCConstants.RECTANGLE_BACKGROUND_COLOR);
		rectServerLoggin.setBorder(BorderFactory.createEtchedBorder());

		lblLogOutput = new JLabel();
		lblLogOutput.setName("lblLogOutput");
		lblLogOutput.setBounds(32, 149, 99, 20);
		lblLogOutput.setText(SmcResourceHandler.getString("general-lbl-lblLogOutput"));
		lblLogOutput.setOpaque(false);
		lblLogOutput.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblLogOutput.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblLogOutput.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);

		rbDatabaseLogging = new JRadioButton();
		rbDatabaseLogging.setName("rbDatabaseLogging");
		rbDatabaseLogging.setBounds(130, 149, 134, 18);
		rbDatabaseLogging.setToolTipText(SmcResourceHandler.getString("general-tip-rbDatabaseLogging"));
		rbDatabaseLogging.setContentAreaFilled(false);
		rbDatabaseLogging.setBorderPainted(false);
		rbDatabaseLogging.setMargin(new Insets(
			0, 0, 0, 0));
		rbDatabaseLogging.setText(SmcResourceHandler.getString(
			"general-lbl-rbDatabaseLogging"));
		rbDatabaseLogging.setFont(SMCConstants.LABEL_HEADER_FONT);
		rbDatabaseLogging.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		rbDatabaseLogging.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		// The three logging radio buttons share btnGroupLoggingType, so selecting one deselects
		// the others. Only the clicked button fires an action event, which is why each radio
		// handler sets the visibility of every row itself.
		btnGroupLoggingType.add(rbDatabaseLogging);

		rbFileLogging = new JRadioButton();
		rbFileLogging.setName("rbFileLogging");
		rbFileLogging.setBounds(270, 149, 120, 18);
		rbFileLogging.setToolTipText(SmcResourceHandler.getString("general-tip-rbFileLogging"));
		rbFileLogging.setContentAreaFilled(false);
		rbFileLogging.setBorderPainted(false);
		rbFileLogging.setMargin(new Insets(
			0, 0,0, 0));
		rbFileLogging.setText(SmcResourceHandler.getString("general-lbl-rbFileLogging"));
		rbFileLogging.setFont(SMCConstants.LABEL_HEADER_FONT);
		rbFileLogging.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		rbFileLogging.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		btnGroupLoggingType.add(rbFileLogging);

		rbUserDefinedLogging = new JRadioButton();
		rbUserDefinedLogging.setName("rbUserDefinedLogging");
		rbUserDefinedLogging.setBounds(414, 149, 116, 18);
		rbUserDefinedLogging.setToolTipText(SmcResourceHandler.getString("general-tip-rbUserDefinedLogging"));
		rbUserDefinedLogging.setContentAreaFilled(false);
		rbUserDefinedLogging.setBorderPainted(false);
		rbUserDefinedLogging.setMargin(new Insets(
			0, 0,0, 0));
		rbUserDefinedLogging.setText(SmcResourceHandler.getString("general-lbl-rbUserDefinedLogging"));
		rbUserDefinedLogging.setFont(SMCConstants.LABEL_HEADER_FONT);
		rbUserDefinedLogging.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		rbUserDefinedLogging.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		btnGroupLoggingType.add(rbUserDefinedLogging);

		chkHTTPLogging = new JCheckBox();
		chkHTTPLogging.setName("chkHTTPLogging");
		chkHTTPLogging.setBounds(32, 169, 161, 23);
		chkHTTPLogging.setContentAreaFilled(false);
		chkHTTPLogging.setBorderPainted(false);
		chkHTTPLogging.setText(SmcResourceHandler.getString("general-lbl-chkHTTPLogging"));
		chkHTTPLogging.setFont(SMCConstants.LABEL_HEADER_FONT);
		chkHTTPLogging.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		chkHTTPLogging.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);

		lblHTTPLog = new JLabel();
		lblHTTPLog.setName("lblHTTPLog");
		lblHTTPLog.setBounds(192, 170, 137, 20);
		// Disabled until getServerProperties or processHTTPLogging enables it according to the
		// logging checkbox.
		lblHTTPLog.setEnabled(false);
		lblHTTPLog.setText(SmcResourceHandler.getString("general-lbl-lblHTTPLog"));
		lblHTTPLog.setOpaque(false);
		lblHTTPLog.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblHTTPLog.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblHTTPLog.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);

		fldHTTPLog = new JTextField();
		fldHTTPLog.setName("fldHTTPLog");
		// fldHTTPLog and lblAgLogTable occupy the same bounds. The log type decides which of the
		// two is visible: a file name field for file logging, or a table label otherwise. The
		// error and trace rows repeat this pairing.
		fldHTTPLog.setBounds(307, 170, 266, 21);
		fldHTTPLog.setToolTipText(SmcResourceHandler.getString("general-tip-fldHTTPLog"));
		// Starts hidden and disabled; the loaded logger type and logging flag decide its state.
		fldHTTPLog.setVisible(false);
		fldHTTPLog.setEnabled(false);
		fldHTTPLog.setHorizontalAlignment(2);
		fldHTTPLog.setMargin(new Insets(
			0, 0, 0, 0));
		fldHTTPLog.setEditable(true);
		fldHTTPLog.setFont(SMCConstants.TEXTFIELD_FONT);
		fldHTTPLog.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldHTTPLog.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldHTTPLog.setBorder(SMCConstants.TEXTFIELD_BORDER);

		lblAgLogTable = new JLabel();
		lblAgLogTable.setName("lblAgLogTable");
		lblAgLogTable.setBounds(307, 170, 266, 21);
		lblAgLogTable.setEnabled(false);
		lblAgLogTable.setText(SmcResourceHandler.getString("general-lbl-lblAgLogTable"));
		lblAgLogTable.setOpaque(false);
		lblAgLogTable.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblAgLogTable.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblAgLogTable.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);

		chkErrorLogging = new JCheckBox();
		chkErrorLogging.setName("chkErrorLogging");
		chkErrorLogging.setBounds(32, 194, 162, 18);
		chkErrorLogging.setContentAreaFilled(false);
		chkErrorLogging.setBorderPainted(false);
		chkErrorLogging.setText(SmcResourceHandler.getString("general-lbl-chkErrorLogging"));
		chkErrorLogging.setFont(SMCConstants.LABEL_HEADER_FONT);
		chkErrorLogging.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		chkErrorLogging.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);

		lblErrorLog = new JLabel();
		lblErrorLog.setName("lblErrorLog");
		lblErrorLog.setBounds(192, 195, 137, 20);
		lblErrorLog.setEnabled(false);
		lblErrorLog.setText(SmcResourceHandler.getString("general-lbl-lblErrorLog"));
		lblErrorLog.setOpaque(false);
		lblErrorLog.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblErrorLog.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblErrorLog.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);

		lblAgErrorLogTable = new JLabel();
		lblAgErrorLogTable.setName("lblAgErrorLogTable");
		lblAgErrorLogTable.setBounds(307, 195, 266, 21);
		lblAgErrorLogTable.setEnabled(false);
		lblAgErrorLogTable.setText(SmcResourceHandler.getString("general-lbl-lblAgErrorLogTable"));
		lblAgErrorLogTable.setOpaque(false);
		lblAgErrorLogTable.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblAgErrorLogTable.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblAgErrorLogTable.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);

		fldErrorLog = new JTextField();
		fldErrorLog.setName("fldErrorLog");
		fldErrorLog.setBounds(307, 195, 266, 21);
		fldErrorLog.setToolTipText(SmcResourceHandler.getString("general-tip-fldErrorLog"));
		fldErrorLog.setVisible(false);
		fldErrorLog.setEnabled(false);
		fldErrorLog.setHorizontalAlignment(2);
		fldErrorLog.setMargin(new Insets(
			0, 0, 0, 0));
		fldErrorLog.setEditable(true);
		fldErrorLog.setFont(SMCConstants.TEXTFIELD_FONT);
		fldErrorLog.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldErrorLog.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldErrorLog.setBorder(SMCConstants.TEXTFIELD_BORDER);

		chkTraceLogging = new JCheckBox();
		chkTraceLogging.setName("chkTraceLogging");
		chkTraceLogging.setBounds(32, 219, 167, 18);
		chkTraceLogging.setContentAreaFilled(false);
		chkTraceLogging.setBorderPainted(false);
		chkTraceLogging.setText(SmcResourceHandler.getString("general-lbl-chkTraceLogging"));
		chkTraceLogging.setFont(SMCConstants.LABEL_HEADER_FONT);
		chkTraceLogging.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		chkTraceLogging.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);

		lblTraceLog = new JLabel();
		lblTraceLog.setName("lblTraceLog");
		lblTraceLog.setBounds(192, 220, 137, 20);
		lblTraceLog.setEnabled(false);
		lblTraceLog.setText(SmcResourceHandler.getString("general-lbl-lblTraceLog"));
		lblTraceLog.setOpaque(false);
		lblTraceLog.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblTraceLog.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblTraceLog.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);

		lblAgTraceLogTable = new JLabel();
		lblAgTraceLogTable.setName("lblAgTraceLogTable");
		lblAgTraceLogTable.setBounds(307, 220, 266, 21);
		lblAgTraceLogTable.setEnabled(false);
		lblAgTraceLogTable.setText(SmcResourceHandler.getString("general-lbl-lblAgTraceLogTable"));
		lblAgTraceLogTable.setOpaque(false);
		lblAgTraceLogTable.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblAgTraceLogTable.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblAgTraceLogTable.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);

		fldTraceLog = new JTextField();
		fldTraceLog.setName("fldTraceLog");
		fldTraceLog.setBounds(307, 220, 266, 21);
		fldTraceLog.setToolTipText(SmcResourceHandler.getString("general-tip-fldTraceLog"));
		fldTraceLog.setVisible(false);
		fldTraceLog.setEnabled(false);
		fldTraceLog.setHorizontalAlignment(2);
		fldTraceLog.setMargin(new Insets(
			0, 0, 0, 0));
		fldTraceLog.setEditable(true);
		fldTraceLog.setFont(SMCConstants.TEXTFIELD_FONT);
		fldTraceLog.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldTraceLog.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldTraceLog.setBorder(SMCConstants.TEXTFIELD_BORDER);

		lblUserDefLog = new JLabel();
		lblUserDefLog.setName("lblUserDefLog");
		lblUserDefLog.setBounds(192, 245, 137, 20);
		// The class name row is shown only while user-defined logging is selected.
		lblUserDefLog.setVisible(false);
		lblUserDefLog.setText(SmcResourceHandler.getString("general-lbl-lblUserDefLog"));
		lblUserDefLog.setOpaque(false);
		lblUserDefLog.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblUserDefLog.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblUserDefLog.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);

		fldJavaClass = new JTextField();
		fldJavaClass.setName("fldJavaClass");
		fldJavaClass.setBounds(307, 245, 266, 21);
		fldJavaClass.setToolTipText(SmcResourceHandler.getString("general-tip-fldJavaClass"));
		fldJavaClass.setVisible(false);
		fldJavaClass.setHorizontalAlignment(2);
		fldJavaClass.setMargin(new Insets(
			0, 0, 0, 0));
		fldJavaClass.setEditable(true);
		fldJavaClass.setFont(SMCConstants.TEXTFIELD_FONT);
		fldJavaClass.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldJavaClass.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldJavaClass.setBorder(SMCConstants.TEXTFIELD_BORDER);

		lblORB = new JLabel();
		lblORB.setName("lblORB");
		lblORB.setBounds(10, 265, 131, 20);
		lblORB.setText(SmcResourceHandler.getString("smc-lbl-orb-settings"));
		lblORB.setOpaque(false);
		lblORB.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblORB.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblORB.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);

		rectORB = new JPanel();
		rectORB.setName("rectORB");
		rectORB.setBounds(100, 275, 431, 2);
		rectORB.setFont(SMCConstants.RECTANGLE_FONT);
		rectORB.setForeground(SMCConstants.RECTANGLE_COLOR);
		rectORB.setBackground(SMCConstants.RECTANGLE_BACKGROUND_COLOR);
		rectORB.setBorder(SMCConstants.RECTANGLE_BORDER);

		lblPort = new JLabel();
		lblPort.setName("lblPort");
		lblPort.setBounds(25, 290, 140, 20);
		lblPort.setText(SmcResourceHandler.getString("general-lbl-lblPort"));
		lblPort.setOpaque(false);
		lblPort.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblPort.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblPort.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);

		fldNameServicesPort = new NumberField(0, 1);
		fldNameServicesPort.setName("fldNameServicesPort");
		fldNameServicesPort.setBounds(165, 290, 69, 21);
		fldNameServicesPort.setHorizontalAlignment(2);
		fldNameServicesPort.setMargin(new Insets(
			1, 1, 1, 1));
		fldNameServicesPort.setEditable(true);
		fldNameServicesPort.setFont(SMCConstants.TEXTFIELD_FONT);
		fldNameServicesPort.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldNameServicesPort.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldNameServicesPort.setBorder(SMCConstants.TEXTFIELD_BORDER);

		chkSecureRMI = new JCheckBox();
		chkSecureRMI.setName("chkSecureRMI");
		chkSecureRMI.setBounds(345, 290, 255, 21);
		// Explicitly visible here; getServerProperties hides this checkbox and chkEnableRMI when
		// the target is a cluster.
		chkSecureRMI.setToolTipText(SmcResourceHandler.getString("smc-tip-secure-rmi"));
		chkSecureRMI.setVisible(true);
		chkSecureRMI.setEnabled(true);
		chkSecureRMI.setContentAreaFilled(false);
		chkSecureRMI.setBorderPainted(false);
		chkSecureRMI.setText(SmcResourceHandler.getString("smc-lbl-secure-rmi"));
		chkSecureRMI.setFont(SMCConstants.LABEL_HEADER_FONT);
		chkSecureRMI.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		chkSecureRMI.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);

		chkEnableRMI = new JCheckBox();
		chkEnableRMI.setName("chkEnableRMI");
		chkEnableRMI.setBounds(345, 315, 255, 21);
		chkEnableRMI.setToolTipText(SmcResourceHandler.getString("smc-tip-enable-rmi"));
		chkEnableRMI.setContentAreaFilled(false);
		chkEnableRMI.setBorderPainted(false);
		chkEnableRMI.setText(SmcResourceHandler.getString("smc-lbl-enable-rmi"));
		chkEnableRMI.setFont(SMCConstants.LABEL_HEADER_FONT);
		chkEnableRMI.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		chkEnableRMI.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);

		lblIIOPSSLMinPort = new JLabel();
		lblIIOPSSLMinPort.setName("lblIIOPSSLMinPort");
		lblIIOPSSLMinPort.setBounds(25, 315, 140, 20);
		lblIIOPSSLMinPort.setText(SmcResourceHandler.getString("general-lbl-lblIIOPSSLMinPort"));
		lblIIOPSSLMinPort.setOpaque(false);
		lblIIOPSSLMinPort.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblIIOPSSLMinPort.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblIIOPSSLMinPort.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);

		fldIIOPSSLMinPort = new NumberField(0, 1);
		fldIIOPSSLMinPort.setName("fldIIOPSSLMinPort");
		fldIIOPSSLMinPort.setBounds(165, 315, 69, 21);
		fldIIOPSSLMinPort.setHorizontalAlignment(2);
		fldIIOPSSLMinPort.setMargin(new Insets(
			1, 1, 1, 1));
		fldIIOPSSLMinPort.setEditable(true);
		fldIIOPSSLMinPort.setToolTipText(SmcResourceHandler.getString("general-tip-fldIIOPSSLMinPort"));
		fldIIOPSSLMinPort.setFont(SMCConstants.TEXTFIELD_FONT);
		fldIIOPSSLMinPort.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldIIOPSSLMinPort.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldIIOPSSLMinPort.setBorder(SMCConstants.TEXTFIELD_BORDER);

		lblIIOPSSLMaxPort = new JLabel();
		lblIIOPSSLMaxPort.setName("lblIIOPSSLMaxPort");
		lblIIOPSSLMaxPort.setBounds(25, 340, 140, 20);
		lblIIOPSSLMaxPort.setText(SmcResourceHandler.getString("general-lbl-lblIIOPSSLMaxPort"));
		lblIIOPSSLMaxPort.setOpaque(false);
		lblIIOPSSLMaxPort.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblIIOPSSLMaxPort.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblIIOPSSLMaxPort.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);

		fldIIOPSSLMaxPort = new NumberField(0, 1);
		fldIIOPSSLMaxPort.setName("fldIIOPSSLMaxPort");
		fldIIOPSSLMaxPort.setBounds(165, 340, 69, 21);
		fldIIOPSSLMaxPort.setHorizontalAlignment(2);
		fldIIOPSSLMaxPort.setMargin(new Insets(
			1, 1, 1, 1));
		fldIIOPSSLMaxPort.setEditable(true);
		fldIIOPSSLMaxPort.setToolTipText(SmcResourceHandler.getString("general-tip-fldIIOPSSLMaxPort"));
		fldIIOPSSLMaxPort.setFont(SMCConstants.TEXTFIELD_FONT);
		fldIIOPSSLMaxPort.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldIIOPSSLMaxPort.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldIIOPSSLMaxPort.setBorder(SMCConstants.TEXTFIELD_BORDER);

		lblMisc = new JLabel();
		lblMisc.setName("lblMisc");
		lblMisc.setBounds(10, 365, 131, 20);
		lblMisc.setText(SmcResourceHandler.getString("general-lbl-lblMisc"));
		lblMisc.setOpaque(false);
		lblMisc.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblMisc.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblMisc.setFont(SMCConstants.LABEL_HEADER_FONT);

		rectMisc = new JPanel();
		rectMisc.setName("rectMisc");
		rectMisc.setBounds(100, 375, 431, 2);
		rectMisc.setFont(SMCConstants.RECTANGLE_FONT);
		rectMisc.setForeground(SMCConstants.RECTANGLE_COLOR);
		rectMisc.setBackground(SMCConstants.RECTANGLE_BACKGROUND_COLOR);
		rectMisc.setBorder(SMCConstants.RECTANGLE_BORDER);

		lblUnix = new JLabel();
		lblUnix.setName("lblUnix");
		lblUnix.setBounds(25, 385, 224, 20);
		lblUnix.setText(SmcResourceHandler.getString("general-lbl-lblUnix"));
		lblUnix.setOpaque(false);
		lblUnix.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblUnix.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblUnix.setFont(SMCConstants.LABEL_HEADER_FONT);

		lblSilverMaster = new JLabel();
		lblSilverMaster.setName("lblSilverMaster");
		lblSilverMaster.setBounds(25, 410, 224, 20);
		lblSilverMaster.setText(SmcResourceHandler.getString("general-lbl-lblSilverMaster"));
		lblSilverMaster.setOpaque(false);
		lblSilverMaster.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblSilverMaster.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblSilverMaster.setFont(SMCConstants.LABEL_HEADER_FONT);

		fldUserNameUnix = new JTextField();
		fldUserNameUnix.setName("fldUserNameUnix");
		fldUserNameUnix.setBounds(255, 385, 199, 21);
		fldUserNameUnix.setToolTipText(SmcResourceHandler.getString("general-tip-fldUserNameUnix"));
		fldUserNameUnix.setHorizontalAlignment(2);
		fldUserNameUnix.setMargin(new Insets(0, 0, 0, 0));
		fldUserNameUnix.setEditable(true);
		fldUserNameUnix.setFont(SMCConstants.TEXTFIELD_FONT);
		fldUserNameUnix.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldUserNameUnix.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldUserNameUnix.setBorder(SMCConstants.TEXTFIELD_BORDER);

		fldSilverMasterName = new JTextField();
		fldSilverMasterName.setName("fldSilverMasterName");
		fldSilverMasterName.setBounds(255, 410, 199, 21);
		fldSilverMasterName.setToolTipText(SmcResourceHandler.getString("general-tip-fldSilverMasterName"));
		fldSilverMasterName.setHorizontalAlignment(2);
		fldSilverMasterName.setMargin(new Insets(0, 0, 0, 0));
		// Read-only. It shows the loaded webmaster property, and no process method stores it back.
		fldSilverMasterName.setEditable(false);
		fldSilverMasterName.setFont(SMCConstants.TEXTFIELD_FONT);
		fldSilverMasterName.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldSilverMasterName.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldSilverMasterName.setBorder(SMCConstants.TEXTFIELD_BORDER);

		btnUpdate = new JButton();
		btnUpdate.setName("btnUpdate");
		// This position is only a starting point, because doLayout moves the button on every
		// layout pass.
		btnUpdate.setBounds(470,425,120,20);
		btnUpdate.setContentAreaFilled(false);
		btnUpdate.setBorderPainted(false);
		btnUpdate.setMargin(new Insets(
			1, 1, 1, 1));
		btnUpdate.setText(SmcResourceHandler.getString("smc-update"));
		btnUpdate.setFont(SMCConstants.UPDATE_BUTTON_FONT);
		btnUpdate.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
		btnUpdate.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);

		addControls();

		// Keyboard traversal order: HTTP section, logging section, ORB ports, the RMI checkboxes,
		// then the misc fields and the update button. Labels and table labels are left out because
		// they never take input.
		Component[] tabOrder =
			{
				chkHTTPRuntimePort,
				fldHTTPRuntimePort,
				chkHTTPAdminPort,
				fldHTTPAdminPort,
				rbDatabaseLogging,
				rbFileLogging,
				rbUserDefinedLogging,
				chkHTTPLogging,
				fldHTTPLog,
				chkErrorLogging,
				fldErrorLog,
				chkTraceLogging,
				fldTraceLog,
				fldJavaClass,
				fldNameServicesPort,
				fldIIOPSSLMinPort,
				fldIIOPSSLMaxPort,
				chkEnableRMI,
				chkSecureRMI,
				fldUserNameUnix,
				fldSilverMasterName,
				btnUpdate };

		setUserDefinedTabOrder(tabOrder);
	}

	/**
	 * Adds each control to the form and registers this sheet as a listener. Buttons, checkboxes,
	 * radio buttons and text fields get an action listener, and only the text and number fields
	 * also get a focus listener. Labels and separator panels get no listener.
	 */
	protected void addAllFormControls() {
		add(lblHTTP);
		add(rectHTTP);
		add(rbUserDefinedLogging);
		rbUserDefinedLogging.addActionListener(this);
		add(rbFileLogging);
		rbFileLogging.addActionListener(this);
		add(rbDatabaseLogging);
		rbDatabaseLogging.addActionListener(this);
		add(btnUpdate);
		btnUpdate.addActionListener(this);
		add(lblPort);
		add(lblORB);
		add(chkHTTPAdminPort);
		chkHTTPAdminPort.addActionListener(this);
		add(fldHTTPAdminPort);
		fldHTTPAdminPort.addFocusListener(this);
		fldHTTPAdminPort.addActionListener(this);
		add(lblHTTPAdminPort);
		add(chkSecureRMI);
		chkSecureRMI.addActionListener(this);
		add(lblLogOutput);
		add(lblServerLogging);
		add(lblUnix);
		add(lblSilverMaster);
		add(lblUserDefLog);
		add(lblTraceLog);
		add(lblErrorLog);
		add(lblHTTPLog);
		add(fldNameServicesPort);
		fldNameServicesPort.addFocusListener(this);
		fldNameServicesPort.addActionListener(this);
		add(lblIIOPSSLMinPort);
		add(lblIIOPSSLMaxPort);
		add(fldIIOPSSLMinPort);
		fldIIOPSSLMinPort.addFocusListener(this);
		fldIIOPSSLMinPort.addActionListener(this);
		add(fldIIOPSSLMaxPort);
		fldIIOPSSLMaxPort.addFocusListener(this);
		fldIIOPSSLMaxPort.addActionListener(this);
		add(lblHTTPRuntimePort);
		add(fldHTTPRuntimePort);
		fldHTTPRuntimePort.addFocusListener(this);
		fldHTTPRuntimePort.addActionListener(this);
		add(lblBuild);
		add(chkEnableRMI);
		chkEnableRMI.addActionListener(this);
		add(chkTraceLogging);
		chkTraceLogging.addActionListener(this);
		add(chkErrorLogging);
		chkErrorLogging.addActionListener(this);
		add(chkHTTPLogging);
		chkHTTPLogging.addActionListener(this);
		add(chkHTTPRuntimePort);
		chkHTTPRuntimePort.addActionListener(this);
		add(fldUserNameUnix);
		fldUserNameUnix.addFocusListener(this);
		fldUserNameUnix.addActionListener(this);
		add(fldSilverMasterName);
		fldSilverMasterName.addFocusListener(this);
		fldSilverMasterName.addActionListener(this);
		add(rectORB);
		add(rectServerLoggin);
		add(lblAgLogTable);
		add(lblAgErrorLogTable);
		add(lblAgTraceLogTable);
		add(fldHTTPLog);
		fldHTTPLog.addFocusListener(this);
		fldHTTPLog.addActionListener(this);
		add(fldErrorLog);
		fldErrorLog.addFocusListener(this);
		fldErrorLog.addActionListener(this);
		add(fldTraceLog);
		fldTraceLog.addFocusListener(this);
		fldTraceLog.addActionListener(this);
		add(fldJavaClass);
		fldJavaClass.addFocusListener(this);
		fldJavaClass.addActionListener(this);
		add(lblMisc);
		add(rectMisc);
	}

	/**
	 * Attaches smcDocListener to the documents of the eleven text and number fields. refresh calls
	 * this only after loading, so the setText and setValue calls made while loading do not reach
	 * the listener.
	 */
	public void addDocumentListener() {
		fldErrorLog.getDocument().addDocumentListener(smcDocListener);
		fldHTTPAdminPort.getDocument().addDocumentListener(smcDocListener);
		fldHTTPLog.getDocument().addDocumentListener(smcDocListener);
		fldHTTPRuntimePort.getDocument().addDocumentListener(smcDocListener);
		fldJavaClass.getDocument().addDocumentListener(smcDocListener);
		fldNameServicesPort.getDocument().addDocumentListener(smcDocListener);
		fldSilverMasterName.getDocument().addDocumentListener(smcDocListener);
		fldTraceLog.getDocument().addDocumentListener(smcDocListener);
		fldUserNameUnix.getDocument().addDocumentListener(smcDocListener);
		fldIIOPSSLMinPort.getDocument().addDocumentListener(smcDocListener);
		fldIIOPSSLMaxPort.getDocument().addDocumentListener(smcDocListener);
	}

	/**
	 * Detaches the same listener from the same eleven documents. Keep this list identical to
	 * addDocumentListener, or a field left attached would still notify smcDocListener while
	 * refresh sets its text.
	 */
	public void removeDocumentListener() {
		fldErrorLog.getDocument().removeDocumentListener(smcDocListener);
		fldHTTPAdminPort.getDocument().removeDocumentListener(smcDocListener);
		fldHTTPLog.getDocument().removeDocumentListener(smcDocListener);
		fldHTTPRuntimePort.getDocument().removeDocumentListener(smcDocListener);
		fldJavaClass.getDocument().removeDocumentListener(smcDocListener);
		fldNameServicesPort.getDocument().removeDocumentListener(smcDocListener);
		fldSilverMasterName.getDocument().removeDocumentListener(smcDocListener);
		fldTraceLog.getDocument().removeDocumentListener(smcDocListener);
		fldUserNameUnix.getDocument().removeDocumentListener(smcDocListener);
		fldIIOPSSLMinPort.getDocument().removeDocumentListener(smcDocListener);
		fldIIOPSSLMaxPort.getDocument().removeDocumentListener(smcDocListener);
	}

	/**
	 * Discards the boolean result; success or failure is reported through the status line and the
	 * dialogs inside update.
	 */
	private void handle_btnUpdate_actionPerformed(ActionEvent evt) {
		update();
	}

	protected void formLoaded() {
	}

	public void doLayout() {
		//Keeps the update button in the lower right corner
		Dimension form = getSize();
		// Worked example: on a 550 by 420 form with a 120-pixel-wide button, the button lands at x
		// 550 - 120 - 5 = 425 and y 420 - 20 = 400.
		btnUpdate.setLocation(
			form.width - btnUpdate.getSize().width - 5,
			form.height - 20);
	}

	/**
	* Debug output
	*/
	private void dp(String message) {
		// Output looks like "General --- message", so lines from this sheet can be told apart in
		// the shared debug stream.
		Debug.println(THIS + " --- " + message);
	}

	/**
	 * Switches every input control and the update button together, while labels keep their state.
	 * getServerProperties calls this with false after any load failure, and nothing in this class
	 * calls it with true, so after a failed load the sheet stays disabled until a caller enables
	 * it.
	 */
	public void enableForm(boolean bState) {
		chkHTTPRuntimePort.setEnabled(bState);
		chkHTTPAdminPort.setEnabled(bState);

		chkErrorLogging.setEnabled(bState);
		chkHTTPLogging.setEnabled(bState);
		chkTraceLogging.setEnabled(bState);

		fldErrorLog.setEnabled(bState);
		fldSilverMasterName.setEnabled(bState);
		fldHTTPLog.setEnabled(bState);
		fldTraceLog.setEnabled(bState);
		fldUserNameUnix.setEnabled(bState);
		btnUpdate.setEnabled(bState);

		rbDatabaseLogging.setEnabled(bState);
		rbFileLogging.setEnabled(bState);
		rbUserDefinedLogging.setEnabled(bState);
		fldJavaClass.setEnabled(bState);
		fldHTTPAdminPort.setEnabled(bState);
		chkEnableRMI.setEnabled(bState);
		chkSecureRMI.setEnabled(bState);

		fldNameServicesPort.setEnabled(bState);
		fldHTTPRuntimePort.setEnabled(bState);
		fldIIOPSSLMinPort.setEnabled(bState);
		fldIIOPSSLMaxPort.setEnabled(bState);
	}

	/**
	 * Commits the error log name when the field fires Enter or loses focus. When
	 * StringMisc.isEmpty reports the text empty, ERROR_LOG_DEFAULT is stored instead, but the
	 * field itself keeps showing empty text.
	 */
	private void processErrorLog() {
		if (m_programmerChange)
			return;

		String errorLog = fldErrorLog.getText();
		if (StringMisc.isEmpty(errorLog))
			errorLog = ERROR_LOG_DEFAULT;

		// Both branches write the same key, so a server and a cluster target are handled alike;
		// the same holds for the other process methods below.
		if (m_clusterServer != null)
			m_serverProps.put(
				"com.syrorio.srv.logger.errlogname",
				errorLog);
		else
			m_serverProps.put(
				"com.syrorio.srv.logger.errlogname",
				errorLog);

		m_changed = true;
	}

	/**
	 * Same pattern as processErrorLog for the standard log name, with STANDARD_LOG_DEFAULT as the
	 * substitute for empty text.
	 */
	private void processHTTPLog() {
		if (m_programmerChange)
			return;

		String standardLog = fldHTTPLog.getText();
		if (StringMisc.isEmpty(standardLog))
			standardLog = STANDARD_LOG_DEFAULT;

		if (m_clusterServer != null)
			m_serverProps.put(
				"com.syrorio.srv.logger.logname",
				standardLog);
		else
			m_serverProps.put(
				"com.syrorio.srv.logger.logname",
				standardLog);
		m_changed = true;
	}

	/**
	 * Same pattern as processErrorLog for the trace log name, with TRACE_LOG_DEFAULT as the
	 * substitute for empty text.
	 */
	private void processTraceLog() {
		if (m_programmerChange)
			return;

		String traceLog = fldTraceLog.getText();
		if (StringMisc.isEmpty(traceLog))
			traceLog = TRACE_LOG_DEFAULT;
		if (m_clusterServer != null)
			m_serverProps.put(
				"com.syrorio.srv.logger.tracelogname",
				traceLog);
		else
			m_serverProps.put(
				"com.syrorio.srv.logger.tracelogname",
				traceLog);

		m_changed = true;
	}

	/**
	 * Replaces only m_server; it neither reloads the controls nor clears m_clusterServer, so call
	 * refresh afterwards for the controls to match the new target.
	 */
	public void setServer(AgiAdmServer server) {
		m_server = server;
	}

	/**getServerProperties
	* Populate the sheet controls from the server, or from the cluster
	* server when no server is set.
	* @return <b>false</b> if the properties could not be read,
	* otherwise <b>true</b>.
	*/

	public boolean getServerProperties() {
		try {
			// The status text is set before any remote call, so the user sees progress while the
			// properties are fetched.
			m_parentForm.setStatus("Getting server properties...");
			// Cleared first because a reload discards every pending edit.
			m_changed = false;
			Integer intProperty;

			if (m_server != null) {
				// Temporarily replaces m_serverProps with the complete remote table. On success it
				// is reset to an empty table before returning true.
				m_serverProps = m_server.getProperties();
				Enumeration e = m_serverProps.keys();
				lblBuild.setText(m_server.getBuildDescription());

			}
			else {
				m_serverProps = m_clusterServer.getProperties();
				lblBuild.setText(m_clusterServer.getBuildDescription());
			}
			// These keys are cast and unboxed without null checks. A missing or differently typed
			// value throws, and the Throwable handler then shows the error and disables the form.
			intProperty =
				(Integer) m_serverProps.get("com.syrorio.srv.port_rt");

			fldHTTPRuntimePort.setValue(intProperty.intValue());
			intProperty = (Integer) m_serverProps.get("com.syrorio.srv.port_admin");

			fldHTTPAdminPort.setValue(intProperty.intValue());

			boolean checked =
				((Boolean) m_serverProps.get("com.syrorio.srv.http.listen_rt")).booleanValue();
			chkHTTPRuntimePort.setSelected(checked);

			// The runtime port field and its label follow the loaded runtime listener flag.
			fldHTTPRuntimePort.setEnabled(checked);
			lblHTTPRuntimePort.setEnabled(checked);

			checked = ((Boolean) m_serverProps.get("com.syrorio.srv.http.listen_admin")).booleanValue();
			chkHTTPAdminPort.setSelected(checked);

			// On a cluster the admin port field and label stay disabled whatever the flag says. On
			// a server the field follows the flag and the label is always enabled.
			if (m_server != null) {
				fldHTTPAdminPort.setEnabled(checked);
				lblHTTPAdminPort.setEnabled(true);
			}
			else {
				fldHTTPAdminPort.setEnabled(false);
				lblHTTPAdminPort.setEnabled(false);
			}

			// RMI settings are loaded only for a single server; on a cluster both RMI checkboxes
			// are hidden instead. A missing iiop_ssl entry shows as unchecked.
			if (m_server != null) {
				checked = ((Boolean) m_serverProps.get("com.syrorio.srv.rmi_iiop.listen")).booleanValue();
				chkEnableRMI.setSelected(checked);
				Boolean prop = (Boolean) m_serverProps.get("com.syrorio.srv.https.iiop_ssl");
				if (prop != null)
					checked = prop.booleanValue();
				else
					checked = false;
				chkSecureRMI.setSelected(checked);
			}
			else {
				chkEnableRMI.setVisible(false);
				chkSecureRMI.setVisible(false);
			}

			fldSilverMasterName.setText(
				(String) m_serverProps.get("com.syrorio.srv.http.webmaster"));
			fldUserNameUnix.setText(
				(String) m_serverProps.get(
					"com.syrorio.srv.process_username"));

			// The configured logger class name selects the radio button and decides whether the
			// three log labels use table wording or file wording.
			String type = (String) m_serverProps.get("com.syrorio.srv.logger");
			// The match must be at an index above 0, not merely present. For example,
			// "com.syrorio.srv.http.AgLogger" has "AgLogger" at index 18 and selects database
			// logging. A bare "AgLogger" at index 0 falls through to the user-defined branch. Any
			// other class name also lands there, and its name is copied into fldJavaClass.
			if (type.indexOf("AgLogger") > 0) {
				rbDatabaseLogging.setSelected(true);
				lblHTTPLog.setText(SmcResourceHandler.getString("general-lbl-lblHTTPLog-tbl"));
				lblErrorLog.setText(SmcResourceHandler.getString("general-lbl-lblErrorLog-tbl"));
				lblTraceLog.setText(SmcResourceHandler.getString("general-lbl-lblTraceLog-tbl"));
			}
			else
				if (type.indexOf("CommonLogger") > 0) {
					rbFileLogging.setSelected(true);
					lblHTTPLog.setText(SmcResourceHandler.getString("general-lbl-lblHTTPLog"));
					lblErrorLog.setText(SmcResourceHandler.getString("general-lbl-lblErrorLog"));
					lblTraceLog.setText(SmcResourceHandler.getString("general-lbl-lblTraceLog"));
				}
				else {
					// Only this branch shows the class name row, and it copies the full configured
					// class name into fldJavaClass. The other two branches do not change that
					// row's visibility.
					rbUserDefinedLogging.setSelected(true);
					lblHTTPLog.setText(SmcResourceHandler.getString("general-lbl-lblHTTPLog"));
					lblErrorLog.setText(SmcResourceHandler.getString("general-lbl-lblErrorLog"));
					lblTraceLog.setText(SmcResourceHandler.getString("general-lbl-lblTraceLog"));
					fldJavaClass.setText(type);
					lblUserDefLog.setVisible(true);
					fldJavaClass.setVisible(true);
				}

			Boolean boolProperty =
				(Boolean) m_serverProps.get("com.syrorio.srv.logger.logging");

			chkHTTPLogging.setSelected(boolProperty.booleanValue());

			String logFile = (String) m_serverProps.get("com.syrorio.srv.logger.logname");
			fldHTTPLog.setText(logFile);

			// Each log row has four outcomes from two inputs. Logging on with file logging shows
			// an enabled name field. Logging on otherwise shows an enabled table label. Logging
			// off with file logging shows a disabled name field. Logging off otherwise hides the
			// field and shows the table label. For example, database logging with logging off
			// shows lblAgLogTable and hides fldHTTPLog.
			if (chkHTTPLogging.isSelected()) {
				lblHTTPLog.setEnabled(true);
				if (rbFileLogging.isSelected()) {
					fldHTTPLog.setVisible(true);
					lblAgLogTable.setVisible(false);
					fldHTTPLog.setEnabled(true);
				}
				else {
					lblHTTPLog.setEnabled(true);
					lblAgLogTable.setVisible(true);
					lblAgLogTable.setEnabled(true);
				}
			}
			else
				if (rbFileLogging.isSelected()) {
					fldHTTPLog.setVisible(true);
					lblAgLogTable.setVisible(false);
					fldHTTPLog.setEnabled(false);
				}
				else {
					fldHTTPLog.setVisible(false);
					lblAgLogTable.setVisible(true);
					fldHTTPLog.setEnabled(false);
				}

			boolProperty =
				(Boolean) m_serverProps.get("com.syrorio.srv.logger.errlogging");
			chkErrorLogging.setSelected(boolProperty.booleanValue());

			logFile =
				(String) m_serverProps.get(
					"com.syrorio.srv.logger.errlogname");
			fldErrorLog.setText(logFile);

			// Same four-way choice as the standard log row, here for the error log field and
			// lblAgErrorLogTable.
			if (chkErrorLogging.isSelected()) {

				lblErrorLog.setEnabled(true);

				if (rbFileLogging.isSelected()) {
					fldErrorLog.setVisible(true);
					lblAgErrorLogTable.setVisible(false);
					fldErrorLog.setEnabled(true);
				}
				else {
					lblErrorLog.setEnabled(true);
					fldErrorLog.setVisible(false);
					lblAgErrorLogTable.setVisible(true);
					lblAgErrorLogTable.setEnabled(true);
				}
			}
			else
				if (rbFileLogging.isSelected()) {
					fldErrorLog.setVisible(true);
					lblAgErrorLogTable.setVisible(false);
					fldErrorLog.setEnabled(false);
				}
				else {
					fldErrorLog.setVisible(false);
					lblAgErrorLogTable.setVisible(true);
					fldErrorLog.setEnabled(false);
				}

			boolProperty =
				(Boolean) m_serverProps.get("com.syrorio.srv.logger.tracelogging");

			chkTraceLogging.setSelected(boolProperty.booleanValue());
			logFile =
				(String) m_serverProps.get("com.syrorio.srv.logger.tracelogname");
			fldTraceLog.setText(logFile);
			// Same four-way choice again, for the trace log field and lblAgTraceLogTable.
			if (chkTraceLogging.isSelected()) {
				lblTraceLog.setEnabled(true);
				if (rbFileLogging.isSelected()) {
					fldTraceLog.setVisible(true);
					lblAgTraceLogTable.setVisible(false);
					fldTraceLog.setEnabled(true);
				}
				else {
					fldTraceLog.setVisible(false);
					lblAgTraceLogTable.setVisible(true);
					lblAgTraceLogTable.setEnabled(true);
				}
			}
			else
				if (rbFileLogging.isSelected()) {
					fldTraceLog.setVisible(true);
					lblAgTraceLogTable.setVisible(false);
					fldTraceLog.setEnabled(false);
				}
				else {
					fldTraceLog.setVisible(false);
					lblAgTraceLogTable.setVisible(true);
					fldTraceLog.setEnabled(false);
				}

			// Recreated on every load so that lists from an earlier target or an earlier load do
			// not accumulate.
			m_orbKeyList = new Vector();
			m_displayNames = new Vector();
			intProperty =
				(Integer) m_serverProps.get("com.syrorio.srv.nameServicePort");
			// A missing name service port shows as 0 and a missing SSL bound shows as -1.
			// validateProperties accepts -1 for both SSL bounds.
			if (intProperty == null)
				intProperty = new Integer(0);

			fldNameServicesPort.setValue(intProperty.intValue());
			intProperty =
				(Integer) m_serverProps.get("com.syrorio.srv.port_iiop_ssl_min");
			if (intProperty == null)
				intProperty = new Integer(-1);

			fldIIOPSSLMinPort.setValue(intProperty.intValue());
			intProperty =
				(Integer) m_serverProps.get("com.syrorio.srv.port_iiop_ssl_max");
			if (intProperty == null)
				intProperty = new Integer(-1);

			fldIIOPSSLMaxPort.setValue(intProperty.intValue());
			String key =
				(String) m_serverProps.get("com.syrorio.orb.orbkey");

			Enumeration displayNames;
			Enumeration keys;

			// The ORB lists are taken from the same target the properties were read from, with
			// m_server preferred.
			if (m_server != null) {
				displayNames = m_server.getOrbDisplayNameList();
				keys = m_server.getOrbKeyList();
			}
			else {
				displayNames = m_clusterServer.getOrbDisplayNameList();
				keys = m_clusterServer.getOrbKeyList();
			}
			while (displayNames.hasMoreElements())
				m_displayNames.addElement(
					(String) displayNames.nextElement());
			while (keys.hasMoreElements())
				m_orbKeyList.addElement(
					(String) keys.nextElement());
			// Drops the full table, so that update later sends only the keys the user changed
			// rather than every loaded value.
			m_serverProps = new Hashtable();
			m_parentForm.setStatus("");
			return true;
		}
		catch (AgoSecurityException ase) {
			// Permission failures show a message naming the target and then disable the form,
			// leaving the status line as it was set above. The two targets use different dialog
			// captions.
			if (m_server != null)
				agDialog.showMessage(
					SmcResourceHandler.getString("smc-server-properties"),
					SmcResourceHandler.getString(
						"smc-msg-security-exception",
						m_server.getName()));
			else
				agDialog.showMessage(
					SmcResourceHandler.getString("general-msg-dialog_caption2"),
					SmcResourceHandler.getString(
						"smc-msg-security-exception",
						m_clusterServer.getName()));
			enableForm(false);
			return false;
		}
		catch (AgoUnrecoverableSystemException usee) {
			// Shows the error, replaces the status text with the failure message and disables the
			// form.
			agDialog.displayError(usee);
			m_parentForm.setStatus(
				SmcResourceHandler.getString("smc-msg-properties-failed"));
			enableForm(false);
			return false;
		}
		catch (Throwable e) {
			// Catches everything else, including the failed casts and unboxing above. Only this
			// handler replaces m_serverProps with an empty table.
			agDialog.displayError(e);
			m_parentForm.setStatus(
				SmcResourceHandler.getString("smc-msg-properties-failed"));
			m_serverProps = new Hashtable();
			enableForm(false);
			return false;
		}
	}

	/**
	 * Returns false at once when neither smcDocListener nor m_changed records an edit. Otherwise
	 * it validates, which also copies the port fields into m_serverProps, and then writes the
	 * batch and saves it on the target. It returns true only after saveChanges completes.
	 */
	public boolean update() {
		boolean status = false;
		if (!smcDocListener.hasDataChanged() && !m_changed)
			return status;
		try {
			agGeneral.beginWaitCursor();
			m_parentForm.setStatus(SmcResourceHandler.getString("smc-updating-server"));
			// validateProperties shows its own dialog and moves focus to the bad field. In that
			// case the status line keeps the updating text and status stays false.
			if (!validateProperties())
				status = false;
			else {

				Enumeration e = m_serverProps.keys();
				// Writes go to the cluster whenever m_clusterServer is set. This is the reverse of
				// getServerProperties, which reads from m_server first.
				if (m_clusterServer != null) {
					m_clusterServer.setProperties(m_serverProps);
					m_clusterServer.saveChanges();
				}
				else {
					m_server.setProperties(m_serverProps);
					m_server.saveChanges();
				}
				// Pending state is cleared only after a successful save.
				m_changed = false;
				m_serverProps = new Hashtable();
				m_parentForm.setStatus(SmcResourceHandler.getString("smc-update-successful"));
				status = true;
				// The restart note appears only when some edit since the last successful save
				// raised m_restartNeeded, and it is shown once per save.
				if (m_restartNeeded) {
					agDialog.showMessage(
						SmcResourceHandler.getString("smc-note"),
						SmcResourceHandler.getString("smc-server-restart"));
					m_restartNeeded = false;
				}
			}

		}
		catch (AgoSecurityException ase) {
			agDialog.showMessage(
				SmcResourceHandler.getString("smc-server-properties"),
				SmcResourceHandler.getString(
					"smc-msg-security-exception-modify",
					m_server != null ? m_server.getName() : m_clusterServer.getName()));
			// refresh reloads from the target and discards every pending edit. The failure status
			// set next then replaces whatever refresh left on the status line.
			refresh();
			m_parentForm.setStatus(SmcResourceHandler.getString("smc-update-failed"));
		}
		catch (AgoUnrecoverableSystemException f) {
			agDialog.displayError(f);
			refresh();
			m_parentForm.setStatus(SmcResourceHandler.getString("smc-update-failed"));
		}
		catch (Exception e) {
			// Unlike the two handlers above, this one does not refresh, so m_serverProps and
			// m_changed keep the edits and a later update can try them again.
			agDialog.displayError(e);
			m_parentForm.setStatus(SmcResourceHandler.getString("smc-update-failed"));
			status = false;
		}
		finally {
			// The wait cursor is always restored, and the return here makes status the result on
			// every path.
			agGeneral.endWaitCursor();
			return status;
		}
	}

	/**
	 * Indicates if the sheet has changed since the last refresh/update.
	 * @return <b>true</b> if data has changed.
	 */
	public boolean hasDataChanged() {
		// Reports only m_changed. Edits seen solely by smcDocListener are not included here,
		// although update counts them.
		if (m_changed) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Refreshes the data on the sheet, changes discarded.
	 */
	public void refresh() {
		// The guard is raised and the listener detached before loading, so the set calls in
		// getServerProperties neither store keys nor count as edits. Both are restored afterwards
		// even when loading fails, because getServerProperties catches its own exceptions.
		m_programmerChange = true;
		removeDocumentListener();
		getServerProperties();
		m_programmerChange = false;
		addDocumentListener();
	}

	/**
	 * A final routine to do cleanup before the sheet closes
	 */
	public void close() {

		// Raises the guard so that events arriving while the sheet closes change nothing pending.
		// Only refresh lowers it again.
		m_programmerChange = true;

	}

	/**
	 * Loads the sheet with the server.
	 *
	 */
	public void load(Object[] args) {
		// Expects args[1] to be the parent Main and args[0] to be the target. Anything that is not
		// a cluster server is cast to AgiAdmServer, and an object of another type makes that cast
		// throw.
		m_parentForm = (Main) args[1];

		Object oServer = args[0];
		// Only the branch taken is assigned; the other target field keeps any earlier value.
		if (oServer instanceof AgiAdmClusterServer) {
			m_clusterServer = (AgiAdmClusterServer) oServer;
		}
		else {
			m_server = (AgiAdmServer) oServer;
		}
		refresh();
	}

	/**
	* Validates the name services port and stores it
	*/

	private void processNameServicesPort() {
		if (m_programmerChange)
			return;
		Integer port = null;
		//Cluster Server doesn't check whether RMI is enabled
		if (m_clusterServer != null) {
			// Values of 0 or below are rejected. The dialog appears, focus returns to the field
			// with its text selected, and neither the key nor the flags are written. For example,
			// 0 is refused and 2000 is stored.
			int namePort = fldNameServicesPort.getValue();
			if (namePort <= 0) {
				agDialog.showMessage(
					SmcResourceHandler.getString("smc-invalid-setting"),
					SmcResourceHandler.getString("general-msg-invalid-name-services-port"));

				fldNameServicesPort.requestFocus();
				fldNameServicesPort.selectAll();
				return;
			}
			port = new Integer(namePort);

			m_serverProps.put(
				"com.syrorio.srv.nameServicePort",
				port);
		}
		else {
			// On a server the port is checked and stored only while RMI is enabled. With RMI off
			// nothing is stored, but the change and restart flags below are still raised.
			boolean portEnabled = chkEnableRMI.isSelected();
			if (portEnabled) {
				int namePort = fldNameServicesPort.getValue();
				if (namePort <= 0) {
					agDialog.showMessage(
						SmcResourceHandler.getString("smc-invalid-setting"),
						SmcResourceHandler.getString("general-msg-invalid-name-services-port"));

					fldNameServicesPort.requestFocus();
					fldNameServicesPort.selectAll();
					return;
				}
				port = new Integer(namePort);

				if (m_clusterServer != null)
					m_serverProps.put(
						"com.syrorio.srv.nameServicePort",
						port);
				else
					m_serverProps.put(
						"com.syrorio.srv.nameServicePort",
						port);
			}

		}
		m_changed = true;
		m_restartNeeded = true;
	}

	/**
	 * Only marks a restart as needed; validateProperties reads and stores the min and max values
	 * during update. m_changed stays as it was, so update relies on smcDocListener to notice an
	 * edited SSL bound.
	 */
	private void processIIOPSSLMinPort() {
		if (m_programmerChange)
			return;
		m_restartNeeded = true;
	}

	/**
	 * Same as processIIOPSSLMinPort, for the upper bound of the SSL port range.
	 */
	private void processIIOPSSLMaxPort() {
		if (m_programmerChange)
			return;
		m_restartNeeded = true;
	}

	/**
	 * Stores the text exactly as typed, including an empty string; this key has no default and no
	 * validation.
	 */
	private void processUserNameUnix() {
		if (m_programmerChange)
			return;
		if (m_clusterServer != null)
			m_serverProps.put("com.syrorio.srv.process_username", fldUserNameUnix.getText());
		else
			m_serverProps.put("com.syrorio.srv.process_username", fldUserNameUnix.getText());

		m_changed = true;
		m_restartNeeded = true;
	}

	/**
	 * Runs for the checkbox and also for Enter or focus loss on the port field. It is driven by
	 * the checkbox state, not by the port number, which validateProperties stores at update time.
	 * Switching on always stores true. Switching off first asks the target whether an RSA or DSA
	 * HTTPS runtime listener is on.
	 */
	private void processHTTPRuntimePort() {
		if (m_programmerChange)
			return;
		boolean state = chkHTTPRuntimePort.isSelected();
		boolean bDSARuntimeListen = false;
		boolean bRSARuntimeListen = false;

		if (state == true) {
			fldHTTPRuntimePort.setEnabled(state);
			lblHTTPRuntimePort.setEnabled(state);
			if (m_clusterServer != null)
				m_serverProps.put(
					"com.syrorio.srv.http.listen_rt",
					new Boolean(state));
			else
				m_serverProps.put("com.syrorio.srv.http.listen_rt", new Boolean(state));

			m_restartNeeded = true;
			m_changed = true;
		}
		if (state == false) {
			try {

				Boolean valRSARuntimeListen;
				Boolean valDSARuntimeListen;

				// Both listener flags are fetched from the target with getProperty, not taken from
				// m_serverProps.
				if (m_server != null) {
					valRSARuntimeListen =
						(Boolean) m_server.getProperty("com.syrorio.srv.https.listen_rsa_rt");
					valDSARuntimeListen =
						(Boolean) m_server.getProperty("com.syrorio.srv.https.listen_dsa_rt");
				}
				else {
					valRSARuntimeListen =
						(Boolean) m_clusterServer.getProperty(
							"com.syrorio.srv.https.listen_rsa_rt");
					valDSARuntimeListen =
						(Boolean) m_clusterServer.getProperty(
							"com.syrorio.srv.https.listen_dsa_rt");
				}

				// A missing listener property makes booleanValue throw. The catch below shows the
				// error, the box stays unchecked and nothing is stored.
				bDSARuntimeListen = valDSARuntimeListen.booleanValue();
				bRSARuntimeListen = valRSARuntimeListen.booleanValue();

				//If SSL ports are not enabled then diasble selection
				if ((!bDSARuntimeListen) && (!bRSARuntimeListen)) {
					// With no HTTPS runtime listener on, the user must confirm. Yes stores false
					// for listen_rt and shows a note; no rechecks the box and re-enables the port
					// field.
					m_httpDisable =
						agDialog.showMessageYesNo(
							SmcResourceHandler.getString("smc-warning"),
							SmcResourceHandler.getString("smc-msg-runtime-port-disabled"));

					if (m_httpDisable) {
						agDialog.showMessage(
							SmcResourceHandler.getString("smc-note"),
							SmcResourceHandler.getString("smc-msg-refer-doc")
								+ " "
								+ "exteNd"
								+ " "
								+ SmcResourceHandler.getString("smc-msg-runtime-comment"));

						fldHTTPRuntimePort.setEnabled(state);
						lblHTTPRuntimePort.setEnabled(state);
						if (m_clusterServer != null)
							m_serverProps.put(
								"com.syrorio.srv.http.listen_rt",
								new Boolean(state));
						else
							m_serverProps.put(
								"com.syrorio.srv.http.listen_rt",
								new Boolean(state));
						m_changed = true;
						m_restartNeeded = true;
					}
					else {
						// Raising the guard while rechecking makes any handler reached during
						// setSelected return before storing a change.
						m_programmerChange = true;
						chkHTTPRuntimePort.setSelected(true);
						fldHTTPRuntimePort.setEnabled(true);
						lblHTTPRuntimePort.setEnabled(true);
						m_programmerChange = false;
					}
				}
				else {
					// While an HTTPS runtime listener is still on, the HTTP runtime listener is
					// switched off without a prompt.
					fldHTTPRuntimePort.setEnabled(false);
					lblHTTPRuntimePort.setEnabled(false);
					if (m_clusterServer != null)
						m_serverProps.put(
							"com.syrorio.srv.http.listen_rt",
							new Boolean(state));
					else
						m_serverProps.put(
							"com.syrorio.srv.http.listen_rt",
							new Boolean(state));
					m_restartNeeded = true;
					m_changed = true;
				}
			}
			catch (Exception ex) {
				agDialog.displayError(ex);
			}
		}
	}

	/**
	 * Mirrors processHTTPRuntimePort for the admin listener, using the admin HTTPS properties and
	 * messages. The difference is that the admin port field and label are enabled only for a
	 * single server; for a cluster they stay disabled whether the box is checked, restored or
	 * cleared.
	 */
	private void processHTTPAdminPort() {
		if (m_programmerChange)
			return;
		boolean state = chkHTTPAdminPort.isSelected();
		boolean bDSAAdminListen = false;
		boolean bRSAAdminListen = false;

		if (state == true) {
			if (m_server != null) {
				fldHTTPAdminPort.setEnabled(true);
				lblHTTPAdminPort.setEnabled(true);
			}
			else {
				fldHTTPAdminPort.setEnabled(false);
				lblHTTPAdminPort.setEnabled(false);
			}
			// Stores a literal true, which equals the checkbox state in this branch.
			if (m_clusterServer != null)
				m_serverProps.put(
					"com.syrorio.srv.http.listen_admin",
					new Boolean(true));
			else
				m_serverProps.put(
					"com.syrorio.srv.http.listen_admin",
					new Boolean(true));
			m_restartNeeded = true;
			m_changed = true;
		}
		if (state == false) {
			try {

				Boolean valRSAAdminListen;
				Boolean valDSAAdminListen;

				if (m_server != null) {
					valRSAAdminListen =
						(Boolean) m_server.getProperty("com.syrorio.srv.https.listen_rsa_admin");
					valDSAAdminListen =
						(Boolean) m_server.getProperty("com.syrorio.srv.https.listen_dsa_admin");
				}
				else {
					valRSAAdminListen =
						(Boolean) m_clusterServer.getProperty(
							"com.syrorio.srv.https.listen_rsa_admin");
					valDSAAdminListen =
						(Boolean) m_clusterServer.getProperty(
							"com.syrorio.srv.https.listen_dsa_admin");

				}
				// As in the runtime case, a missing admin listener property throws and leads to
				// the error dialog, with nothing stored.
				bDSAAdminListen = valDSAAdminListen.booleanValue();
				bRSAAdminListen = valRSAAdminListen.booleanValue();

				//If SSL ports are not enabled then diasble selection
				if ((!bDSAAdminListen) && (!bRSAAdminListen)) {
					m_httpDisable =
						agDialog.showMessageYesNo(
							SmcResourceHandler.getString("smc-warning"),
							SmcResourceHandler.getString("smc-msg-admin-port-disabled"));
					if (m_httpDisable) {
						agDialog.showMessage(
							SmcResourceHandler.getString("smc-note"),
							SmcResourceHandler.getString("smc-msg-refer-doc")
								+ " "
								+ "exteNd"
								+ " "
								+ SmcResourceHandler.getString("smc-msg-admin-comment"));
						fldHTTPAdminPort.setEnabled(false);
						lblHTTPAdminPort.setEnabled(false);
						if (m_clusterServer != null)
							m_serverProps.put(
								"com.syrorio.srv.http.listen_admin",
								new Boolean(state));
						else
							m_serverProps.put(
								"com.syrorio.srv.http.listen_admin",
								new Boolean(state));
						m_changed = true;
						m_restartNeeded = true;
					}
					else {
						// The guard keeps the recheck from being stored as a user edit; the field
						// and label then follow the same server-versus-cluster rule as above.
						m_programmerChange = true;
						chkHTTPAdminPort.setSelected(true);
						if (m_server != null) {
							fldHTTPAdminPort.setEnabled(true);
							lblHTTPAdminPort.setEnabled(true);
						}
						else {
							fldHTTPAdminPort.setEnabled(false);
							lblHTTPAdminPort.setEnabled(false);
						}
						m_programmerChange = false;
					}
				}
				else {
					fldHTTPAdminPort.setEnabled(false);
					lblHTTPAdminPort.setEnabled(false);
					if (m_clusterServer != null)
						m_serverProps.put(
							"com.syrorio.srv.http.listen_admin",
							new Boolean(state));
					else
						m_serverProps.put(
							"com.syrorio.srv.http.listen_admin",
							new Boolean(state));
					m_restartNeeded = true;
					m_changed = true;
				}
			}
			catch (Exception ex) {
				agDialog.displayError(ex);
			}
		}
	}

	/**
	 * The row's enabled state is updated before the guard check, so the row follows the checkbox
	 * even when the event arrives while m_programmerChange is raised. Under user-defined logging
	 * the row is left as processUserDefinedLogging set it.
	 */
	private void processHTTPLogging() {
		boolean state = chkHTTPLogging.isSelected();
		if (!rbUserDefinedLogging.isSelected()) {
			fldHTTPLog.setEnabled(state);
			lblHTTPLog.setEnabled(state);
			lblAgLogTable.setEnabled(state);
		}
		if (m_programmerChange)
			return;
		// Stores the logging flag as a Boolean object, which is the type getServerProperties casts
		// it to when reloading.
		if (m_clusterServer != null)
			m_serverProps.put(
				"com.syrorio.srv.logger.logging",
				new Boolean(state));
		else
			m_serverProps.put("com.syrorio.srv.logger.logging", new Boolean(state));
		m_changed = true;

	}

	/**
	 * Same pattern as processHTTPLogging, for the error log row and the errlogging key.
	 */
	private void processErrorLogging() {
		boolean state = chkErrorLogging.isSelected();
		if (!rbUserDefinedLogging.isSelected()) {
			fldErrorLog.setEnabled(state);
			lblErrorLog.setEnabled(state);
			lblAgErrorLogTable.setEnabled(state);
		}
		if (m_programmerChange)
			return;
		if (m_clusterServer != null)
			m_serverProps.put(
				"com.syrorio.srv.logger.errlogging",
				new Boolean(state));
		else
			m_serverProps.put(
				"com.syrorio.srv.logger.errlogging",
				new Boolean(state));
		m_changed = true;
	}

	/**
	 * Same pattern as processHTTPLogging, for the trace log row and the tracelogging key.
	 */
	private void processTraceLogging() {

		boolean state = chkTraceLogging.isSelected();
		if (!rbUserDefinedLogging.isSelected()) {
			fldTraceLog.setEnabled(state);
			lblTraceLog.setEnabled(state);
			lblAgTraceLogTable.setEnabled(state);
		}
		if (m_programmerChange)
			return;
		if (m_clusterServer != null)
			m_serverProps.put(
				"com.syrorio.srv.logger.tracelogging",
				new Boolean(state));
		else
			m_serverProps.put(
				"com.syrorio.srv.logger.tracelogging",
				new Boolean(state));
		m_changed = true;
	}

	/**
	 * Stores the checkbox state. Turning RMI on does not validate the name service port; that
	 * check runs only when the port field itself fires.
	 */
	private void processEnableRMI() {
		if (m_programmerChange)
			return;

		if (m_clusterServer != null)
			m_serverProps.put(
				"com.syrorio.srv.rmi_iiop.listen",
				new Boolean(chkEnableRMI.isSelected()));
		else
			m_serverProps.put(
				"com.syrorio.srv.rmi_iiop.listen",
				new Boolean(chkEnableRMI.isSelected()));
		m_changed = true;
		m_restartNeeded = true;
	}

	/**
	 * Stores the checkbox under iiop_ssl, the key that getServerProperties shows as unchecked when
	 * it is absent.
	 */
	private void processSecureRMI() {
		if (m_programmerChange)
			return;

		if (m_clusterServer != null)
			m_serverProps.put(
				"com.syrorio.srv.https.iiop_ssl",
				new Boolean(chkSecureRMI.isSelected()));
		else
			m_serverProps.put(
				"com.syrorio.srv.https.iiop_ssl",
				new Boolean(chkSecureRMI.isSelected()));
		m_changed = true;
		m_restartNeeded = true;

	}

	/**
	 * Shows or hides the class name row first, even under the guard. When the user selects it, it
	 * switches the log labels to file wording and disables all three log rows. It stores no logger
	 * key and leaves m_changed alone; the class name is stored only when fldJavaClass fires Enter
	 * or loses focus, through processJavaClass.
	 */
	private void processUserDefinedLogging() {
		boolean state = rbUserDefinedLogging.isSelected();
		lblUserDefLog.setVisible(state);
		fldJavaClass.setVisible(state);

		if (m_programmerChange)
			return;
		if (state) {
			fldJavaClass.setEnabled(true);
			lblHTTPLog.setText(SmcResourceHandler.getString("general-lbl-lblHTTPLog"));
			lblErrorLog.setText(SmcResourceHandler.getString("general-lbl-lblErrorLog"));
			lblTraceLog.setText(SmcResourceHandler.getString("general-lbl-lblTraceLog"));

			lblErrorLog.setEnabled(false);
			lblTraceLog.setEnabled(false);
			lblHTTPLog.setEnabled(false);

			fldHTTPLog.setEnabled(false);
			fldErrorLog.setEnabled(false);
			fldTraceLog.setEnabled(false);

			lblAgLogTable.setEnabled(false);
			lblAgErrorLogTable.setEnabled(false);
			lblAgTraceLogTable.setEnabled(false);

			m_restartNeeded = true;
		}

	}

	/**
	 * Ignores the field unless user-defined logging is selected, so text left in it after
	 * switching to file or database logging is never stored. An empty name is stored here as
	 * typed, and validateProperties refuses it at update time.
	 */
	private void processJavaClass() {
		if (m_programmerChange)
			return;

		if (rbUserDefinedLogging.isSelected()) {
			if (m_clusterServer != null) {
				m_serverProps.put(
					"com.syrorio.srv.logger",
					fldJavaClass.getText());
			}
			else {
				m_serverProps.put(
					"com.syrorio.srv.logger",
					fldJavaClass.getText());
			}
			m_changed = true;
		}

	}

	private void processFileLogging() {
		boolean state = rbFileLogging.isSelected();
		// Each row swaps to its name field, and each field and label is then enabled by its
		// logging checkbox.
		fldHTTPLog.setVisible(state);
		fldErrorLog.setVisible(state);
		fldTraceLog.setVisible(state);

		lblAgLogTable.setVisible(!state);
		lblAgErrorLogTable.setVisible(!state);
		lblAgTraceLogTable.setVisible(!state);

		// The previously selected radio button fires no event, so this handler also hides the
		// user-defined class name row.
		lblUserDefLog.setVisible(!state);
		fldJavaClass.setVisible(!state);

		fldHTTPLog.setEnabled(chkHTTPLogging.isSelected());
		fldErrorLog.setEnabled(chkErrorLogging.isSelected());
		fldTraceLog.setEnabled(chkTraceLogging.isSelected());
		fldJavaClass.setEnabled(state);

		lblErrorLog.setEnabled(chkErrorLogging.isSelected());
		lblTraceLog.setEnabled(chkTraceLogging.isSelected());
		lblHTTPLog.setEnabled(chkHTTPLogging.isSelected());

		if (m_programmerChange)
			return;
		// Only a user selection stores the CommonLogger class, relabels the rows with file wording
		// and raises both flags.
		if (state) {
			lblHTTPLog.setText(SmcResourceHandler.getString("general-lbl-lblHTTPLog"));
			lblErrorLog.setText(SmcResourceHandler.getString("general-lbl-lblErrorLog"));
			lblTraceLog.setText(SmcResourceHandler.getString("general-lbl-lblTraceLog"));
			if (m_clusterServer != null)
				m_serverProps.put(
					"com.syrorio.srv.logger",
					"com.syrorio.srv.http.CommonLogger");
			else
				m_serverProps.put(
					"com.syrorio.srv.logger",
					"com.syrorio.srv.http.CommonLogger");
			m_changed = true;
			m_restartNeeded = true;
		}

	}

	/**
	 * Mirror of processFileLogging. Table labels are shown, name fields are hidden, and labels and
	 * table labels are enabled by their logging checkboxes. A user selection stores the AgLogger
	 * class and switches the labels to table wording. Using the negated state hides the class name
	 * row as well.
	 */
	private void processDatabaseLogging() {
		boolean state = rbDatabaseLogging.isSelected();
		lblAgLogTable.setVisible(state);
		lblAgErrorLogTable.setVisible(state);
		lblAgTraceLogTable.setVisible(state);

		fldHTTPLog.setVisible(!state);
		fldErrorLog.setVisible(!state);
		fldTraceLog.setVisible(!state);

		lblUserDefLog.setVisible(!state);
		fldJavaClass.setVisible(!state);

		lblErrorLog.setEnabled(chkErrorLogging.isSelected());
		lblTraceLog.setEnabled(chkTraceLogging.isSelected());
		lblHTTPLog.setEnabled(chkHTTPLogging.isSelected());

		lblAgLogTable.setEnabled(chkHTTPLogging.isSelected());
		lblAgErrorLogTable.setEnabled(chkErrorLogging.isSelected());
		lblAgTraceLogTable.setEnabled(chkTraceLogging.isSelected());

		if (m_programmerChange)
			return;
		if (state) {
			lblHTTPLog.setText(SmcResourceHandler.getString("general-lbl-lblHTTPLog-tbl"));
			lblErrorLog.setText(SmcResourceHandler.getString("general-lbl-lblErrorLog-tbl"));
			lblTraceLog.setText(SmcResourceHandler.getString("general-lbl-lblTraceLog-tbl"));

			if (m_clusterServer != null)
				m_serverProps.put("com.syrorio.srv.logger", "com.syrorio.srv.http.AgLogger");
			else
				m_serverProps.put("com.syrorio.srv.logger", "com.syrorio.srv.http.AgLogger");

			m_changed = true;
			m_restartNeeded = true;
		}

	}

	/**
	 * Routes an action performed handler call to handler specific to the source.
	 */
	public void actionPerformed(ActionEvent evt) {
		// Compares the event source by identity with each wired control and calls exactly one
		// handler per event. The runtime checkbox and its port field share processHTTPRuntimePort,
		// and the admin pair share processHTTPAdminPort. Sources with no branch, including
		// fldSilverMasterName, go to the superclass.
		Object src = evt.getSource();
		if (src == btnUpdate) {
			handle_btnUpdate_actionPerformed(evt);
			return;
		}

		if (src == rbDatabaseLogging) {
			processDatabaseLogging();
			return;
		}

		if (src == chkSecureRMI) {
			processSecureRMI();
			return;
		}

		if (src == fldJavaClass) {
			processJavaClass();
			return;
		}

		if (src == chkHTTPLogging) {
			processHTTPLogging();
			return;
		}

		if (src == chkEnableRMI) {
			processEnableRMI();
			return;
		}

		if (src == fldNameServicesPort) {
			processNameServicesPort();
			return;
		}

		if (src == fldIIOPSSLMinPort) {
			processIIOPSSLMinPort();
			return;
		}

		if (src == fldIIOPSSLMaxPort) {
			processIIOPSSLMaxPort();
			return;
		}

		if (src == chkTraceLogging) {
			processTraceLogging();
			return;
		}

		if (src == chkHTTPRuntimePort) {
			processHTTPRuntimePort();
			return;
		}

		if (src == fldHTTPRuntimePort) {
			processHTTPRuntimePort();
			return;
		}

		if (src == fldHTTPAdminPort) {
			processHTTPAdminPort();
			return;
		}

		if (src == rbFileLogging) {
			processFileLogging();
			return;
		}

		if (src == chkErrorLogging) {
			processErrorLogging();
			return;
		}

		if (src == fldUserNameUnix) {
			processUserNameUnix();
			return;
		}

		if (src == rbUserDefinedLogging) {
			processUserDefinedLogging();
			return;
		}

		if (src == chkHTTPAdminPort) {
			processHTTPAdminPort();
			return;
		}

		if (src == fldHTTPLog) {
			processHTTPLog();
			return;
		}

		if (src == fldErrorLog) {
			processErrorLog();
			return;
		}

		if (src == fldTraceLog) {
			processTraceLog();
			return;
		}

		// Reached only by sources not matched above, so the superclass sees none of this sheet's
		// own controls except the read-only webmaster field.
		super.actionPerformed(evt);
	}

	/**
	 * Nothing happens on focus gain; edits are committed only on focus loss or on Enter.
	 */
	public void focusGained(FocusEvent evt) {
	}

	/**
	 * Commits text fields the same way Enter does through actionPerformed, so a field edited and
	 * then left with Enter pressed runs its process method twice, and the second run writes the
	 * same key again. fldSilverMasterName has no branch here.
	 */
	public void focusLost(FocusEvent evt) {
		Object src = evt.getSource();
		if (src == fldJavaClass) {
			processJavaClass();
			return;
		}

		if (src == fldNameServicesPort) {
			processNameServicesPort();
			return;
		}

		if (src == fldIIOPSSLMinPort) {
			processIIOPSSLMinPort();
			return;
		}

		if (src == fldIIOPSSLMaxPort) {
			processIIOPSSLMaxPort();
			return;
		}

		if (src == fldHTTPRuntimePort) {
			processHTTPRuntimePort();
			return;
		}

		if (src == fldHTTPAdminPort) {
			processHTTPAdminPort();
			return;
		}

		if (src == fldUserNameUnix) {
			processUserNameUnix();
			return;
		}

		if (src == fldHTTPLog) {
			processHTTPLog();
			return;
		}

		if (src == fldErrorLog) {
			processErrorLog();
			return;
		}

		if (src == fldTraceLog) {
			processTraceLog();
			return;
		}
	}

	/**
	 * Validates the entered data
	 * @return <b>true</b> if the data is valid, otherwise <b>false</b>.
	 */
	public boolean validateProperties() {
		// Besides checking, it copies port values into m_serverProps, so keys stored before a
		// failing check stay in the table. The checks run in order: runtime port, admin port, SSL
		// min, SSL max, class name. The first failure shows a dialog, focuses and selects the
		// field, and returns false.
		boolean portEnabled = chkHTTPRuntimePort.isSelected();
		Integer port = null;
		if (portEnabled) {
			int httpPort = fldHTTPRuntimePort.getValue();
			// Only a checked listener needs a positive port; an unchecked one is neither checked
			// nor stored.
			if (httpPort <= 0) {
				agDialog.showMessage(
					SmcResourceHandler.getString("smc-invalid-setting"),
					SmcResourceHandler.getString("general-msg-invalid-runtime-port"));
				fldHTTPRuntimePort.requestFocus();
				fldHTTPRuntimePort.selectAll();
				return false;
			}
			port = new Integer(httpPort);
			m_serverProps.put("com.syrorio.srv.port_rt", port);
		}

		portEnabled = chkHTTPAdminPort.isSelected();

		port = null;
		if (portEnabled) {
			int httpPort = fldHTTPAdminPort.getValue();
			if (httpPort <= 0) {
				agDialog.showMessage(
					SmcResourceHandler.getString("smc-invalid-setting"),
					SmcResourceHandler.getString("general-msg-invalid-admin-port"));
				fldHTTPAdminPort.requestFocus();
				fldHTTPAdminPort.selectAll();
				return false;
			}
			port = new Integer(httpPort);
			m_serverProps.put("com.syrorio.srv.port_admin", port);
		}

		// -1 is the lowest accepted bound, matching the value shown when the key is absent.
		if (fldIIOPSSLMinPort.getValue() < -1) {
			agDialog.showMessage(
				SmcResourceHandler.getString("smc-invalid-setting"),
				SmcResourceHandler.getString("general-msg-invalid-ssl-min-port"));
			fldIIOPSSLMinPort.requestFocus();
			fldIIOPSSLMinPort.selectAll();
			return false;
		}
		m_serverProps.put(
			"com.syrorio.srv.port_iiop_ssl_min",
			new Integer(fldIIOPSSLMinPort.getValue()));

		// Max must be at least -1 and not below min. Min 5000 with max 4000 fails, min -1 with max
		// -1 passes, and min 5000 with max 5000 passes.
		if ((fldIIOPSSLMaxPort.getValue() < -1)
			|| (fldIIOPSSLMaxPort.getValue() < fldIIOPSSLMinPort.getValue())) {
			agDialog.showMessage(
				SmcResourceHandler.getString("smc-invalid-setting"),
				SmcResourceHandler.getString("general-msg-invalid-ssl-max-port"));
			fldIIOPSSLMaxPort.requestFocus();
			fldIIOPSSLMaxPort.selectAll();
			return false;
		}
		// This check sits between the max check and storing max, so a failure here leaves max
		// unstored while min is already in the table.
		if ((rbUserDefinedLogging.isSelected())
			&& (fldJavaClass.getText().equals(""))) {
			agDialog.showMessage(
				SmcResourceHandler.getString("smc-invalid-setting"),
				SmcResourceHandler.getString("general-msg-invalid-java-class"));
			fldJavaClass.requestFocus();
			fldJavaClass.selectAll();
			return false;
		}
		m_serverProps.put(
			"com.syrorio.srv.port_iiop_ssl_max",
			new Integer(fldIIOPSSLMaxPort.getValue()));

		return true;
	}

	/**
	 * When this form is displayed change the help info.
	 */
	protected void formActivate() {
		// Points the help system at the page SMCConstants supplies each time this sheet becomes
		// active.
		setHelpInfo(SMCConstants.getHelpPage());
	}

	/**
	 * For each HTTPS runtime listener that is on, asks the target for certificates of the matching
	 * kind and warns when none come back. It returns a new table with Boolean values under RSACert
	 * and DSACert. A listener that is off leaves its entry false without a warning.
	 */
	public Hashtable checkCertificates() {
		boolean gotHttpsDSACert = false;
		boolean gotHttpsRSACert = false;
		boolean gotHttpsDSAPort = false;
		boolean gotHttpsRSAPort = false;

		try {

			Enumeration certificates = null;
			// The RSA flag is read without a null check, unlike the DSA flag below. A missing RSA
			// value throws before the DSA part runs, so both entries come back false.
			if (m_server != null) // server
				gotHttpsRSAPort =
					((Boolean) m_server.getProperty("com.syrorio.srv.https.listen_rsa_rt")).booleanValue();
			else // cluster
				gotHttpsRSAPort =
					((Boolean) m_clusterServer.getProperty("com.syrorio.srv.https.listen_rsa_rt")).booleanValue();

			if (gotHttpsRSAPort) { // on
				if (m_server != null) // server
					certificates =
						m_server.getCertificates(4);
				else // cluster
					certificates =
						m_clusterServer.getCertificates(4);

				// Only an enumeration with at least one element counts as an installed
				// certificate; null and empty both produce the warning.
				if ((certificates != null) && (certificates.hasMoreElements())) { // alias
					gotHttpsRSACert = true;
				}
				else { // no alias
					gotHttpsRSACert = false;
					agDialog.showMessage(
						SmcResourceHandler.getString("smc-warning"),
						SmcResourceHandler.getString("general-msg-no-admin-ports-enabled-rsa"));
				}
			}

			Boolean dsaListen;
			if (m_server != null) // server
				dsaListen = (Boolean) m_server.getProperty("com.syrorio.srv.https.listen_dsa_rt");
			else // cluster
				dsaListen = (Boolean) m_clusterServer.getProperty("com.syrorio.srv.https.listen_dsa_rt");
			// A missing DSA listener property counts as off.
			if (dsaListen != null)
				gotHttpsDSAPort = dsaListen.booleanValue();

			if (gotHttpsDSAPort) { // on
				if (m_server != null) // server
					certificates = m_server.getCertificates(2);
				else // cluster
					certificates = m_clusterServer.getCertificates(2);

				if ((certificates != null) && (certificates.hasMoreElements())) { // alias
					gotHttpsDSACert = true;
				}
				else { // no alias
					gotHttpsDSACert = false;
					agDialog.showMessage(
						SmcResourceHandler.getString("smc-warning"),
						SmcResourceHandler.getString("general-msg-no-admin-ports-enabled-dsa"));
				}
			}
		}
		catch (Exception ex) {
			// certificates that could not be checked count as missing
		}

		Hashtable hsh = new Hashtable();
		hsh.put("RSACert", new Boolean(gotHttpsRSACert));
		hsh.put("DSACert", new Boolean(gotHttpsDSACert));
		return hsh;
	}

	/**
	 * Starts both flags true and clears each one when the target returns no certificates of that
	 * kind, whether or not the matching listener is on. If a call throws, the error is shown and
	 * the flags keep what was decided before the failure. For example, an exception during the DSA
	 * lookup leaves m_dsaCertInstalled true.
	 */
	public void checkCertificates2() {
		m_rsaCertInstalled = true;
		m_dsaCertInstalled = true;

		try {

			Enumeration certificates;
			if (m_server != null) // server
				certificates = m_server.getCertificates(4);
			else // cluster
				certificates = m_clusterServer.getCertificates(4);

			if ((certificates == null) || (!certificates.hasMoreElements())) {
				// no alias
				m_rsaCertInstalled = false;
			}
			if (m_server != null) // server
				certificates = m_server.getCertificates(2);
			else // cluster
				certificates = m_clusterServer.getCertificates(2);

			if ((certificates == null) || (!certificates.hasMoreElements())) {
				// no alias
				m_dsaCertInstalled = false;
			}
		}
		catch (Exception e) {
			agDialog.displayError(e);
		}
	}

} // End of General class
