package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.util.StringMisc;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.srvtools.smc.util.NumberField;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Dialog used for creating a certificate request for the RSA algorithm. The
 * certificate request is saved to a file.
 */
public class RSACertRequestDlg extends SMCWizard implements ActionListener, FocusListener, ItemListener {
	private AgiAdmServer m_server; // Proxy for server
	private Hashtable m_info = new Hashtable(); // Information pass into and out
												// of the dialog
	private int m_keySize; // The key size used for the certificate
	private String m_outputDir;
	private String m_csr; // The CSR string
	/**
	 * Stays "" until a request is attempted. It is passed to closeDialog on Finish, so the caller
	 * gets "true" only after the server returned a request.
	 */
	private String m_success = ""; // Result of Creating Certificate
	// These constants indicate the pane indexes.
	private static final int INFO_PANE = 0;
	private static final int KEY_SIZE_PANE = 1;
	private static final int FILE_PATHS_PANE = 2;
	private static final int FINISH_PANE = 3;
	/**
	 * Must hold the same characters as BAD_ORG_CHARS_WITH_SPACES, which is only the readable list
	 * shown in the error messages. The trailing "\\" is a single backslash.
	 */
	private static final String BAD_ORG_CHARS = "!@#$%^&*()~?></\\";
	private static final String BAD_ORG_CHARS_WITH_SPACES = "! @ # $ % ^ & * ( ) ~ ? > < / \\";
	public NumberField fldKeySizeOtherSize;
	public ButtonGroup Page2JButtonGroup = new javax.swing.ButtonGroup();
	public JRadioButton rbKeySize2048;
	public JRadioButton rbKeySize1024;
	public JRadioButton rbKeySize512;
	public JTextArea lblKeySizeNote;
	public JRadioButton rbKeySizeOther;
	public JTextField fldCountry;
	public JTextField fldState;
	public JTextField fldCity;
	public JTextField fldOrgUnit;
	public JTextField fldOrg;
	public JTextField fldName;
	public JTextField fldCSRFile;
	public JTextArea lblAddDataNote;
	public JLabel lblServerDNS;
	public JLabel lblCity;
	public JLabel lblState;
	public JLabel lblCountry;
	public JLabel lblOrg;
	public JLabel lblOrgUnit;
	public JLabel lblCSRFile;
	public JTextArea lblCSRFileNote;
	public JButton btnBrowse;
	public JButton btnCopyCSR;
	public JTextArea lblFinishNote;

	public void init() throws Exception {
		setPaneCount(4);
		setTransparent(false);
		setBackground(SMCConstants.FORM_COLOR);
		setBackgroundImageMode(2);
		setName("RSACertRequestDlg");
		setBounds(10, 10, 520, 300);
		fldCountry = new JTextField();
		fldCountry.setName("fldCountry");
		fldCountry.setBounds(150, 225, 85, 22);
		fldCountry.setFont(SMCConstants.TEXTFIELD_FONT);
		fldCountry.setHorizontalAlignment(JTextField.LEFT);
		fldCountry.setMargin(new Insets(0, 0, 0, 0));
		fldCountry.setEditable(true);
		fldCountry.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldCountry.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldCountry.setBorder(SMCConstants.TEXTFIELD_BORDER);
		fldState = new JTextField();
		fldState.setName("fldState");
		fldState.setBounds(15, 225, 130, 22);
		fldState.setFont(SMCConstants.TEXTFIELD_FONT);
		fldState.setHorizontalAlignment(JTextField.LEFT);
		fldState.setMargin(new Insets(0, 0, 0, 0));
		fldState.setEditable(true);
		fldState.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldState.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldState.setBorder(SMCConstants.TEXTFIELD_BORDER);
		fldCity = new JTextField();
		fldCity.setName("fldCity");
		fldCity.setBounds(15, 175, 220, 22);
		fldCity.setFont(SMCConstants.TEXTFIELD_FONT);
		fldCity.setHorizontalAlignment(JTextField.LEFT);
		fldCity.setMargin(new Insets(0, 0, 0, 0));
		fldCity.setEditable(true);
		fldCity.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldCity.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldCity.setBorder(SMCConstants.TEXTFIELD_BORDER);
		fldOrgUnit = new JTextField();
		fldOrgUnit.setName("fldOrgUnit");
		fldOrgUnit.setBounds(15, 125, 170, 22);
		fldOrgUnit.setFont(SMCConstants.TEXTFIELD_FONT);
		fldOrgUnit.setHorizontalAlignment(JTextField.LEFT);
		fldOrgUnit.setMargin(new Insets(0, 0, 0, 0));
		fldOrgUnit.setEditable(true);
		fldOrgUnit.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldOrgUnit.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldOrgUnit.setBorder(SMCConstants.TEXTFIELD_BORDER);
		fldOrg = new JTextField();
		fldOrg.setName("fldOrg");
		fldOrg.setBounds(15, 75, 170, 22);
		fldOrg.setFont(SMCConstants.TEXTFIELD_FONT);
		fldOrg.setHorizontalAlignment(JTextField.LEFT);
		fldOrg.setMargin(new Insets(0, 0, 0, 0));
		fldOrg.setEditable(true);
		fldOrg.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldOrg.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldOrg.setBorder(SMCConstants.TEXTFIELD_BORDER);
		fldName = new JTextField();
		fldName.setName("fldName");
		fldName.setBounds(15, 25, 220, 22);
		fldName.setFont(SMCConstants.TEXTFIELD_FONT);
		fldName.setHorizontalAlignment(JTextField.LEFT);
		fldName.setMargin(new Insets(0, 0, 0, 0));
		fldName.setEditable(true);
		fldName.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldName.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldName.setBorder(SMCConstants.TEXTFIELD_BORDER);
		lblAddDataNote = new JTextArea();
		lblAddDataNote.setName("lblAddDataNote");
		lblAddDataNote.setBounds(260, 20, 240, 255);
		lblAddDataNote.setText(SmcResourceHandler.getString("rsacertrequestdlg-lbl-note"));
		lblAddDataNote.setOpaque(false);
		lblAddDataNote.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblAddDataNote.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblAddDataNote.setFont(SMCConstants.LABEL_INSTRUCTIONS_FONT);
		lblAddDataNote.setLineWrap(true);
		lblAddDataNote.setEditable(false);
		lblAddDataNote.setWrapStyleWord(true);
		lblServerDNS = new JLabel();
		lblServerDNS.setName("lblServerDNS");
		lblServerDNS.setBounds(15, 5, 115, 20);
		lblServerDNS.setText(SmcResourceHandler.getString("smc-lbl-lblServerDNS"));
		lblServerDNS.setOpaque(false);
		lblServerDNS.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblServerDNS.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblServerDNS.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblCity = new JLabel();
		lblCity.setName("lblCity");
		lblCity.setBounds(15, 155, 100, 20);
		lblCity.setText(SmcResourceHandler.getString("smc-lbl-lblCity"));
		lblCity.setOpaque(false);
		lblCity.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblCity.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblCity.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblState = new JLabel();
		lblState.setName("lblState");
		lblState.setBounds(15, 205, 100, 20);
		lblState.setText(SmcResourceHandler.getString("smc-lbl-lblState"));
		lblState.setOpaque(false);
		lblState.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		lblState.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblState.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblCountry = new JLabel();
		lblCountry.setName("lblCountry");
		lblCountry.setBounds(150, 205, 85, 20);
		lblCountry.setText(SmcResourceHandler.getString("smc-lbl-lblCountry"));
		lblCountry.setOpaque(false);
		lblCountry.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblCountry.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblCountry.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblOrg = new JLabel();
		lblOrg.setName("lblOrg");
		lblOrg.setBounds(15, 55, 100, 20);
		lblOrg.setText(SmcResourceHandler.getString("smc-lbl-lblOrg"));
		lblOrg.setOpaque(false);
		lblOrg.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblOrg.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblOrg.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblOrgUnit = new JLabel();
		lblOrgUnit.setName("lblOrgUnit");
		lblOrgUnit.setBounds(15, 105, 135, 20);
		lblOrgUnit.setText(SmcResourceHandler.getString("smc-lbl-lblOrgUnit"));
		lblOrgUnit.setOpaque(false);
		lblOrgUnit.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblOrgUnit.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblOrgUnit.setFont(SMCConstants.LABEL_HEADER_FONT);
		// Disabled at start because 2048 is the preselected size. Only choosing Other enables it.
		fldKeySizeOtherSize = new NumberField(null, 1);
		fldKeySizeOtherSize.setName("fldKeySizeOtherSize");
		fldKeySizeOtherSize.setBounds(100, 93, 70, 25);
		fldKeySizeOtherSize.setFont(SMCConstants.TEXTFIELD_FONT);
		fldKeySizeOtherSize.setHorizontalAlignment(JTextField.LEFT);
		fldKeySizeOtherSize.setMargin(new Insets(1, 1, 1, 1));
		fldKeySizeOtherSize.setEditable(true);
		fldKeySizeOtherSize.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldKeySizeOtherSize.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldKeySizeOtherSize.setEnabled(false);
		fldKeySizeOtherSize.setBorder(SMCConstants.TEXTFIELD_BORDER);
		rbKeySize2048 = new JRadioButton();
		rbKeySize2048.setName("rbKeySize2048");
		rbKeySize2048.setBounds(25, 70, 135, 20);
		rbKeySize2048.setContentAreaFilled(false);
		rbKeySize2048.setBorderPainted(false);
		rbKeySize2048.setMargin(new Insets(0, 0, 0, 0));
		rbKeySize2048.setText(SmcResourceHandler.getString("smc-lbl-rbKeySize2048"));
		rbKeySize2048.setFont(SMCConstants.LABEL_HEADER_FONT);
		rbKeySize2048.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		rbKeySize2048.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		rbKeySize2048.setSelected(true);
		Page2JButtonGroup.add(rbKeySize2048);
		rbKeySize1024 = new JRadioButton();
		rbKeySize1024.setName("rbKeySize1024");
		rbKeySize1024.setBounds(25, 45, 135, 20);
		rbKeySize1024.setContentAreaFilled(false);
		rbKeySize1024.setBorderPainted(false);
		rbKeySize1024.setMargin(new Insets(0, 0, 0, 0));
		rbKeySize1024.setText(SmcResourceHandler.getString("smc-lbl-rbKeySize1024"));
		rbKeySize1024.setFont(SMCConstants.LABEL_HEADER_FONT);
		rbKeySize1024.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		rbKeySize1024.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		Page2JButtonGroup.add(rbKeySize1024);
		rbKeySize512 = new JRadioButton();
		rbKeySize512.setName("rbKeySize512");
		rbKeySize512.setBounds(25, 20, 135, 20);
		rbKeySize512.setContentAreaFilled(false);
		rbKeySize512.setBorderPainted(false);
		rbKeySize512.setMargin(new Insets(0, 0, 0, 0));
		rbKeySize512.setText(SmcResourceHandler.getString("smc-lbl-rbKeySize512"));
		rbKeySize512.setFont(SMCConstants.LABEL_HEADER_FONT);
		rbKeySize512.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		rbKeySize512.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		Page2JButtonGroup.add(rbKeySize512);
		lblKeySizeNote = new JTextArea();
		lblKeySizeNote.setName("lblKeySizeNote");
		lblKeySizeNote.setBounds(260, 20, 204, 255);
		lblKeySizeNote.setText(SmcResourceHandler.getString("rsacertrequestdlg-lbl-lblKeySizeNote"));
		lblKeySizeNote.setOpaque(false);
		lblKeySizeNote.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblKeySizeNote.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblKeySizeNote.setFont(SMCConstants.LABEL_INSTRUCTIONS_FONT);
		lblKeySizeNote.setLineWrap(true);
		lblKeySizeNote.setEditable(false);
		lblKeySizeNote.setWrapStyleWord(true);
		rbKeySizeOther = new JRadioButton();
		rbKeySizeOther.setName("rbKeySizeOther");
		rbKeySizeOther.setBounds(25, 95, 135, 20);
		rbKeySizeOther.setContentAreaFilled(false);
		rbKeySizeOther.setBorderPainted(false);
		rbKeySizeOther.setMargin(new Insets(0, 0, 0, 0));
		rbKeySizeOther.setText(SmcResourceHandler.getString("smc-lbl-rbKeySizeOther"));
		rbKeySizeOther.setFont(SMCConstants.LABEL_HEADER_FONT);
		rbKeySizeOther.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		rbKeySizeOther.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		Page2JButtonGroup.add(rbKeySizeOther);
		lblCSRFileNote = new JTextArea();
		lblCSRFileNote.setName("lblCSRFileNote");
		lblCSRFileNote.setBounds(15, 10, 460, 200);
		lblCSRFileNote.setText(SmcResourceHandler.getString("rsacertrequestdlg-lbl-file-note"));
		lblCSRFileNote.setOpaque(false);
		lblCSRFileNote.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblCSRFileNote.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblCSRFileNote.setFont(SMCConstants.LABEL_INSTRUCTIONS_FONT);
		lblCSRFileNote.setLineWrap(true);
		lblCSRFileNote.setEditable(false);
		lblCSRFileNote.setWrapStyleWord(true);
		lblCSRFile = new JLabel();
		lblCSRFile.setName("lblCSRFile");
		lblCSRFile.setBounds(15, 180, 100, 20);
		lblCSRFile.setText(SmcResourceHandler.getString("rsacertrequestdlg-lbl-csr"));
		lblCSRFile.setOpaque(false);
		lblCSRFile.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblCSRFile.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblCSRFile.setFont(SMCConstants.LABEL_HEADER_FONT);
		fldCSRFile = new JTextField();
		fldCSRFile.setName("fldCSRFile");
		fldCSRFile.setBounds(15, 200, 300, 22);
		fldCSRFile.setFont(SMCConstants.TEXTFIELD_FONT);
		fldCSRFile.setHorizontalAlignment(JTextField.LEFT);
		fldCSRFile.setMargin(new Insets(1, 1, 1, 1));
		fldCSRFile.setEditable(true);
		fldCSRFile.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldCSRFile.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldCSRFile.setEnabled(true);
		fldCSRFile.setBorder(SMCConstants.TEXTFIELD_BORDER);
		btnBrowse = new JButton();
		btnBrowse.setName("btnBrowse");
		btnBrowse.setBounds(320, 200, 72, 21);
		btnBrowse.setContentAreaFilled(true);
		btnBrowse.setBorderPainted(true);
		btnBrowse.setMargin(new Insets(1, 1, 1, 1));
		btnBrowse.setText(SmcResourceHandler.getString("smc-browse"));
		btnBrowse.setFont(SMCConstants.BUTTON_FONT);
		btnBrowse.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
		btnBrowse.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
		btnBrowse.setEnabled(true);
		btnCopyCSR = new JButton();
		btnCopyCSR.setName("btnCopyCSR");
		btnCopyCSR.setBounds(15, 250, 150, 25);
		btnCopyCSR.setContentAreaFilled(true);
		btnCopyCSR.setBorderPainted(true);
		btnCopyCSR.setMargin(new Insets(0, 0, 0, 0));
		btnCopyCSR.setText(SmcResourceHandler.getString("rsacertrequestdlg-lbl-copy-csr"));
		btnCopyCSR.setFont(SMCConstants.BUTTON_FONT);
		btnCopyCSR.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
		btnCopyCSR.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
		lblFinishNote = new JTextArea();
		lblFinishNote.setName("lblFinishNote");
		lblFinishNote.setBounds(25, 20, 490, 230);
		lblFinishNote.setText(SmcResourceHandler.getString("rsacertrequestdlg-lbl-finish-note"));
		lblFinishNote.setOpaque(false);
		lblFinishNote.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblFinishNote.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblFinishNote.setFont(SMCConstants.LABEL_INSTRUCTIONS_FONT);
		lblFinishNote.setLineWrap(true);
		lblFinishNote.setEditable(false);
		lblFinishNote.setWrapStyleWord(true);
		addControls();
		
		// The tab order spans every pane, in the order the user works through them.
		Component[] tabOrder = { fldName, fldOrg, fldOrgUnit, fldCity, fldState, fldCountry, rbKeySize512, rbKeySize1024, rbKeySize2048, rbKeySizeOther, fldKeySizeOtherSize, fldCSRFile, btnBrowse, btnCopyCSR };
        setUserDefinedTabOrder(tabOrder);
	}

	protected void addAllFormControls() {
		addControl(INFO_PANE, fldCountry);
		addControl(INFO_PANE, fldState);
		addControl(INFO_PANE, fldCity);
		addControl(INFO_PANE, fldOrgUnit);
		addControl(INFO_PANE, fldOrg);
		addControl(INFO_PANE, fldName);
		addControl(INFO_PANE, lblAddDataNote);
		addControl(INFO_PANE, lblServerDNS);
		addControl(INFO_PANE, lblCity);
		addControl(INFO_PANE, lblState);
		addControl(INFO_PANE, lblCountry);
		addControl(INFO_PANE, lblOrg);
		addControl(INFO_PANE, lblOrgUnit);
		addControl(KEY_SIZE_PANE, fldKeySizeOtherSize);
		fldKeySizeOtherSize.addActionListener(this);
		addControl(KEY_SIZE_PANE, rbKeySize2048);
		rbKeySize2048.addActionListener(this);
		addControl(KEY_SIZE_PANE, rbKeySize1024);
		rbKeySize1024.addActionListener(this);
		addControl(KEY_SIZE_PANE, rbKeySize512);
		rbKeySize512.addActionListener(this);
		addControl(KEY_SIZE_PANE, lblKeySizeNote);
		addControl(KEY_SIZE_PANE, rbKeySizeOther);
		rbKeySizeOther.addActionListener(this);
		rbKeySizeOther.addFocusListener(this);
		addControl(FILE_PATHS_PANE, lblCSRFileNote);
		addControl(FILE_PATHS_PANE, lblCSRFile);
		addControl(FILE_PATHS_PANE, fldCSRFile);
		addControl(FILE_PATHS_PANE, btnBrowse);
		btnBrowse.addActionListener(this);
		addControl(FINISH_PANE, btnCopyCSR);
		btnCopyCSR.addActionListener(this);
		addControl(FINISH_PANE, lblFinishNote);
	}

	protected void formLoaded() {
		// Get the parameters form the info Hashtable
		m_info = getParameters();
		// The "Server" entry must hold an AgiAdmServer or this cast throws. If the entry is
		// missing, the failure surfaces only when the request is created.
		m_server = (AgiAdmServer) m_info.get("Server");
		// The default CSR file name is fixed for RSA
		String csrName = "rsa_csr.txt";
		// Default target is <application root>/Certificate/rsa_csr.txt. The folder need not exist
		// yet, because the file pane creates it.
		m_outputDir = SMCConstants.getApplicationRoot() + File.separatorChar
				+ "Certificate";
		fldCSRFile.setText(m_outputDir + File.separatorChar + csrName);
		// Puts the caret at the start so the front of a long path stays in view.
		fldCSRFile.setCaretPosition(0);
	}

	protected void wizardFinish() {
		try {
			handleWizardFinish();
		} catch (Exception ex) {
			agDialog.displayError(ex);
		}
	}

	protected void wizardCancel() {
		try {
			handleWizardCancel();
		} catch (Exception ex) {
			agDialog.displayError(ex);
		}
	}

	/**
	 * The Wizard Dialog base class will call the wizardNext() method when the
	 * user presses the Next button. The code looks at the current pane to see
	 * if anything needs to be validated and then calls super.wizardNext() if
	 * the pane is valid. If there is an exception then the user will be notified
	 * with an error dialog box.
	 */
	protected void wizardNext() {
		try {
			// Get the current pane so we know which one to handle
			boolean proceed = true;
			int currentPane = getCurrentPane();
			// Decide what to do based on the current pane
			switch (currentPane) {
			case INFO_PANE:
				proceed = handleInfoPane();
				break;
			case KEY_SIZE_PANE:
				proceed = handleKeySizePane();
				break;
			case FILE_PATHS_PANE:
				// This runs every time Next is pressed on the file pane. Going Back and then Next
				// again asks the server for a new request and, because the file now exists, asks
				// again before overwriting it.
				proceed = handleFilePathsPane();
				break;
			default:
				break;
			}
			// Call the base class to go to the next pane
			if (proceed) // previous logic determined ok to continue
			{
				super.wizardNext();
			}
		} catch (Exception e) {
			agDialog.displayError(e);
		}
	}

	/**
	 * The Wizard Dialog base class will call the wizardBack() method when the
	 * user presses the Back button. The code here finds the current pane and
	 * then tries to transition to the previous pane by calling
	 * setCurrentPane(). There is no validation done for the transition.
	 */
	protected void wizardBack() {
		// Get the current pane. If the current page is not 0 then calculate
		// the previous pane.
		int currentPane = getCurrentPane();
		// Back from the first pane does nothing. Going back runs no validation, but Next on the
		// earlier pane validates again.
		int prevPane = currentPane - 1;
		if (prevPane >= 0)
			setCurrentPane(prevPane);
	}

	//Method used to handle the first pane of the dialog where the user 
	//provides DNS information for the certificate request.
	private boolean handleInfoPane() {
		String sRequired = SmcResourceHandler
				.getString("smc-dlg-required-value");
		// Field text is not trimmed. A leading space fails the DNS check, and for the state and
		// country fields spaces count toward the length limits.
		String name = fldName.getText();
		// Make sure required values are set
		if (name.equals(""))
		{
			agDialog.showMessage(
					sRequired,
					SmcResourceHandler.getString("smc-msg-server-required"));
			fldName.requestFocus();
			return false;
		}
		// Name already starts with http or https . DNS Name should
		// not include the protocol portion
		else if (name.startsWith("http://") || name.startsWith("https://"))
		{
			// The protocol test comes before the general character check so the user gets a
			// specific message, even though ':' and '/' would fail isValidDNS anyway.
			agDialog.showMessage(SmcResourceHandler
					.getString("smc-msg-http-found"));
			fldName.selectAll();
			fldName.requestFocus();
			return false;
		}
		else if (!isValidDNS(name)) { //Valid DNS name only contains alpha, numeric, dash, or period
				agDialog.showMessage(sRequired, SmcResourceHandler
						.getString("smc-msg-dns-name"));
				fldName.selectAll();
				fldName.requestFocus();
				return false;
		}
		//Now check Org field
		String org = fldOrg.getText();
		if (org.equals("")) {
			agDialog.showMessage(sRequired, SmcResourceHandler
					.getString("smc-msg-org-required"));
			fldOrg.requestFocus();
			return false;
		}
		// Organization is limited to 72 characters. The check is on length only, before the
		// character checks.
		if (org.length() > 72) {
			agDialog.showMessage(SmcResourceHandler
					.getString("smc-msg-org-limit"));
			fldOrg.selectAll();
			fldOrg.requestFocus();
			return false;
		}
		// Org is already known to be non-empty here, but the same test is repeated for org unit,
		// where the length guard is what prevents charAt(0) on an empty string.
		if ((org.length() > 0 && org.charAt(0) == ' ')
				|| StringMisc.containsAnyChar(org, BAD_ORG_CHARS) >= 0) { //first character cannot be a space and none of the bad chars may appear.
			agDialog.showMessage(SmcResourceHandler
					.getString("smc-msg-org-chars")
					+ BAD_ORG_CHARS_WITH_SPACES);
			fldOrg.selectAll();
			fldOrg.requestFocus();
			return false;
		}
		// Now check OrgUnit Field
		String orgUnit = fldOrgUnit.getText();
		// Org unit is optional: an empty value passes. A non-empty value must follow the same
		// rules as the organization.
		if (((orgUnit.length() > 0 && orgUnit.charAt(0) == ' ') || StringMisc
				.containsAnyChar(orgUnit, BAD_ORG_CHARS) >= 0)) { //first character cannot be a space and none of the bad chars may appear.
			agDialog.showMessage(SmcResourceHandler
					.getString("smc-msg-orgunit-chars")
					+ BAD_ORG_CHARS_WITH_SPACES);
			fldOrgUnit.selectAll();
			fldOrgUnit.requestFocus();
			return false;
		}
		//Check Country field
		String country = fldCountry.getText().toUpperCase();
		// Upper-casing lets "us" or "ca" trigger the stricter rule below. Any two characters pass
		// the length test, not only letters.
		if (country.equals("")) {
			agDialog.showMessage(sRequired, SmcResourceHandler
					.getString("smc-msg-country-required"));
			fldCountry.requestFocus();
			return false;
		}
		if (country.length() != 2) {
			agDialog.showMessage(sRequired, SmcResourceHandler
					.getString("smc-msg-iso"));
			fldCountry.selectAll();
			fldCountry.requestFocus();
			return false;
		}
		//If country is US or CA, then State (at least 4 characters) and City are required.
		//Otherwise at least one of City or State is required.
		if ((country.equals("US") || country.equals("CA"))) {
			// For US and CA the state must be at least 4 characters, so a two-letter code such as
			// "NY" is rejected while "Ohio" passes. The city is also required.
			if (fldState.getText().equals("")) {
				agDialog.showMessage(sRequired, SmcResourceHandler
						.getString("smc-msg-state-required"));
				fldState.requestFocus();
				return false;
			} else if (fldState.getText().length() < 4) {
				agDialog.showMessage(SmcResourceHandler
						.getString("smc-msg-state-short"));
				fldState.selectAll();
				fldState.requestFocus();
				return false;
			}
			if (fldCity.getText().equals("")) {
				agDialog.showMessage(sRequired, SmcResourceHandler
						.getString("smc-msg-city-required"));
				fldCity.selectAll();
				fldCity.requestFocus();
				return false;
			}
		} else if (fldCity.getText().equals("") && fldState.getText().equals("")) {
			// Outside US and CA, either city or state is enough. Only both empty is rejected.
			agDialog.showMessage(sRequired, SmcResourceHandler
					.getString("smc-msg-city-state-required"));
			fldCity.selectAll();
			fldCity.requestFocus();
			return false;
		}
		return true;
	}

	//Method used to validate that DNS name is valid. Valid DNS name only contains alpha, numeric, dash, or period.
	private boolean isValidDNS(String name) {
		if (name == null) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			// Only ASCII letters, digits, '.' and '-' pass, so accented letters are rejected. Only
			// the characters are checked, not where dots and dashes fall. An empty name would
			// pass, but the caller rejects it first.
			if (!(c == '.' || c == '-' || ('a' <= c && c <= 'z') || ('A' <= c && c <= 'Z') || ('0' <= c && c <= '9'))) {
				return false;
			}
		}
		return true;
	}

	public void focusGained(FocusEvent evt) {
	}

	public void focusLost(FocusEvent evt) {
		Object src = evt.getSource();
		// Keeps the enabled state of the Other size field in step with the Other button when focus
		// leaves it, in addition to its action events.
		if (src == rbKeySizeOther) {
			processKeySizeOther();
		}
	}

	//Method used to validate the key size field. 
	//Key size is not valid if it is 0, less than 512 or not divisible by 8
	private boolean handleKeySizePane() {
		String sRequired = SmcResourceHandler
				.getString("smc-dlg-required-value");
		// The three fixed sizes always pass the checks below, so only the Other value can fail
		// them. That is why every failure focuses the Other field.
		if (rbKeySize512.isSelected()) {
			m_keySize = 512;
		} else if (rbKeySize1024.isSelected()) {
			m_keySize = 1024;
		} else if (rbKeySize2048.isSelected()) {
			m_keySize = 2048;
		} else {
			m_keySize = fldKeySizeOtherSize.getValue();
		}
		// Zero gets its own "required" message before the range checks.
		if (m_keySize == 0) {
			agDialog.showMessage(sRequired, SmcResourceHandler
					.getString("smc-msg-key-size"));
			fldKeySizeOtherSize.requestFocus();
			return false;
		}
		// Values below 512, including negatives, are rejected. For example, 1000 passes (1000 % 8
		// == 0) but 1020 fails the next check (1020 % 8 == 4).
		if (m_keySize < 512) {
			agDialog.showMessage(SmcResourceHandler
					.getString("smc-msg-key-size-512"));
			fldKeySizeOtherSize.requestFocus();
			fldKeySizeOtherSize.selectAll();
			return false;
		}
		// makes sure that the key size is divisible by 8
		if (m_keySize % 8 != 0) {
			agDialog.showMessage(SmcResourceHandler
					.getString("smc-msg-key-size-multiple"));
			fldKeySizeOtherSize.requestFocus();
			fldKeySizeOtherSize.selectAll();
			return false;
		}
		return true;
	}

	//Method to handle the third pane of the dialog where the admin specifies the location
	//of the csr file and then requests creation of the certificate request. 
	//Asks before overwriting an existing file.
	//If csr folder does not exist then create it.
	private boolean handleFilePathsPane() {
		// CSR
		if (fldCSRFile.getText().equals("")) {
			agDialog.showMessage(SmcResourceHandler
					.getString("rsacertrequestdlg-msg-enter-location"));
			return false;
		}
		// See if this file is already present
		File f1 = new File(fldCSRFile.getText());
		String msg = null;
		// The user is asked before an existing file is replaced. Answering No keeps the wizard on
		// this pane.
		if (f1.exists())
			msg = SmcResourceHandler.getString("smc-msg-file-exists", f1
					.getName());
		if (msg != null) {
			boolean result = agDialog.showMessageYesNo(SmcResourceHandler
					.getString("smc-note"), msg);
			// if user selects not to overwrite, return to the wizard
			if (!result)
				return false;
		}
		PrintWriter printWriter = null;
		FileOutputStream fileout = null;
		File fCSR = null;
		// Make sure the folder for the CSR file exists
		try {
			String filename = fldCSRFile.getText();
			fCSR = new File(filename);
			// A bare file name with no folder makes getParent() return null, and building a File
			// from null throws NullPointerException, which the catch below reports as an error
			// creating the file.
			File dir = new File(fCSR.getParent());
			boolean bSuccess = false;
			if (!dir.exists()) {
				// mkdirs creates any missing parent folders too. A false result stops the wizard
				// with a message naming the folder.
				bSuccess = dir.mkdirs(); // create the directories
				if (!bSuccess) {
					agDialog
							.showMessage(SmcResourceHandler
									.getString(
											"rsacertrequestdlg-msg-error-creating-dir",
											dir.toString()));
					return false;
				}
			}
		} catch (Exception ex) {
			agDialog.displayError(SmcResourceHandler.getString(
					"rsacertrequestdlg-msg-error-creating-file", fldCSRFile
							.getText()), ex);
			return false;
		}
		//generates the certificate request from the server
		try {
			// The folder is created before the server is asked for the request, so a failed
			// request can leave a new empty folder behind. Nothing is written until the request
			// succeeds, so an existing file the user agreed to overwrite stays untouched on
			// failure.
			if (!createCertificateRequest())
				return false;
		} catch (Exception ex) {
			agDialog.displayError(SmcResourceHandler
					.getString("rsacertrequestdlg-msg-error-csr"), ex);
			return false;
		}
		//Attempt to write to the file the certificate request sent by the server
		try {
			// Opening the stream truncates any existing file, which the user has already agreed
			// to.
			fileout = new FileOutputStream(fCSR);
			printWriter = new PrintWriter(fileout);
			printWriter.write(m_csr);
		} catch (Exception ex) {
			agDialog.displayError(SmcResourceHandler.getString(
					"rsacertrequestdlg-msg-error-saving-csr", fldCSRFile
							.getText()), ex);
			return false;
		} finally {
			// Closing the writer flushes the request text to the file. The second close covers the
			// case where the stream opened but the writer was never built.
			if (printWriter != null) {
				printWriter.close();
			}
			try {
				if (fileout != null)
					fileout.close();
			} catch (Exception ignore) {
			}
		}
		// Next reaches the finish pane only after this returns true, so m_csr is set before the
		// Copy button there can be used.
		return true;
	}

	//Called when the Other key size button is chosen or loses focus
	private void processKeySizeOther() {
		otherButtonChanged();
	}

	protected void otherButtonChanged() {
		fldKeySizeOtherSize.setEnabled(rbKeySizeOther.isSelected());
	}

	//Method for copying the certificate request info to the clipboard
	private void handle_btnCopyCSR_actionPerformed(ActionEvent evt) {
		// All this to use the system clipboard.
		StringSelection s = new StringSelection(m_csr);
		Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
		// StringSelection also implements ClipboardOwner, so the second argument serves only as
		// the owner object. Its text is never placed on the clipboard.
		clip.setContents(s, new StringSelection("owner"));
	}

	//Method that opens a save file dialog to let the admin choose the CSR file location.
	private void handle_btnBrowse_actionPerformed(ActionEvent evt) {
		// The field is changed only when the dialog returns both a folder and a name. Cancelling
		// leaves the current path in place.
		String result = browse(SmcResourceHandler
				.getString("rsacertrequestdlg-msg-save-file"), fldCSRFile
				.getText());
		if (result != null) {
			fldCSRFile.setText(result);
		}
	}

	public boolean handlePane0() throws Exception {
		return true;
	}

	public boolean handlePane1() throws Exception {
		return true;
	}

	public boolean handleWizardCancel() throws Exception {
		// Cancel always reports "false" to the caller, even if a request file was already written.
		closeDialog("false"); // This is so we can pass a result string as return
								// from this dialog
		return false;
	}

	//Method which generates the certificate request
	public boolean createCertificateRequest() {
		try {
			agGeneral.beginWaitCursor();
			// The country goes to the server as typed, not in the uppercase form used by the
			// checks, so "us" passes the US rule but is sent in lowercase.
			m_csr = m_server.installServerCertificateRSAStep1(fldName.getText(),
					fldOrg.getText(), fldOrgUnit.getText(), fldCity.getText(),
					fldState.getText(), fldCountry.getText(), m_keySize);
			// m_csr and m_success change only when the server call returns. On failure m_csr keeps
			// whatever an earlier attempt left in it.
			m_success = "true";
		} catch (Throwable e) {
			// Throwable is caught so that even a null m_server (no "Server" parameter) ends the
			// wait cursor and shows an error. The method reports the error itself and returns
			// false, so the caller's catch does not show it a second time.
			agGeneral.endWaitCursor();
			// display the error message that was sent by the server
			System.out.println(e.toString());
			agDialog.displayError(e);
			m_success = "false";
			return false;
		}
		agGeneral.endWaitCursor();
		return true;
	}

	public boolean handleWizardFinish() throws Exception {
		// Passes "true" only if a request was generated, otherwise the string left by the last
		// attempt ("" or "false").
		closeDialog(m_success); // This is so we can pass a result string as
								// return from this dialog
		return true;
	}

	public void setCurrentPane(int pane) {
		super.setCurrentPane(pane);

	}

	protected void formActivate() {
		setHelpInfo(SMCConstants.getHelpPage());
	}

	private String browse(String title, String filename) {
		File f = new File(filename);
		FileDialog fd = new FileDialog(getFrame(), title,
				FileDialog.SAVE);
		// The dialog opens at the folder and name already in the field.
		fd.setDirectory(f.getParent());
		fd.setFile(f.getName());
		fd.setVisible(true);
		// getFile() is null when the user cancels the dialog.
		String name = fd.getFile();
		String dir = fd.getDirectory();
		if (StringMisc.isEmpty(name) || StringMisc.isEmpty(dir))
			return null;
		else
			return dir + name;
	}

	//listens to when any of the action events occur and then performs certain actions on each one.
	//Selecting one of the fixed key size radio buttons disables the other key size field.
	public void actionPerformed(ActionEvent evt) {
		Object src = evt.getSource();
		if (src == btnCopyCSR) {
			handle_btnCopyCSR_actionPerformed(evt);
			return;
		}
		if (src == btnBrowse) {
			handle_btnBrowse_actionPerformed(evt);
			return;
		}
		// Copy, Browse and Other return early and never reach the base class handler.
		if (src == rbKeySizeOther) {
			processKeySizeOther();
			return;
		}
		if ((src == rbKeySize512) || (src == rbKeySize1024)
				|| (src == rbKeySize2048)) {
			// Choosing a fixed size disables the Other field, but its value is kept and ignored by
			// handleKeySizePane.
			fldKeySizeOtherSize.setEnabled(false);
		}
		// Fixed-size buttons, Enter in the Other field and every other source fall through to the
		// base class handler.
		super.actionPerformed(evt);
	}

	public void windowClosing(WindowEvent event) {
		// Closing the window counts as cancel, the same as handleWizardCancel.
		closeDialog("false");
	}

	public void doLayout() {
	}
}
