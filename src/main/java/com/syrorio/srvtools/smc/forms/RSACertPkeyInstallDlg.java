/*
 * A two-pane wizard that installs an RSA server certificate together with a private key file. On
 * pane 0 the user pastes the certificate text. wizardNext stores that text in m_certificate64 and
 * only moves on when it is non-empty. On pane 1 the user types or browses to a file and enters a
 * password. Finish checks both fields, then handleWizardFinish calls installCertificateRequest,
 * which runs validateFile and readImportFile and sends the stored text, the file's raw bytes and
 * the password to the server in one call. The certificate sent is the text present at the last
 * Next, not any later edit on pane 0.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.util.StringMisc;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RSACertPkeyInstallDlg extends SMCWizard {

	public JScrollPane fldCertificateScrollPane;
	public JTextArea   fldCertificate;
	public JTextArea lblFinishNote;
	public JLabel lblCertificateID;	
	
    public JTextField fldInputFile;
    public JLabel lblInputFile;
	public JTextArea lblPasteCertNote;

	public JTextArea lblInputFileNote;

    public JButton btnBrowse;
	public JPasswordField    fldPassword;
    public JLabel    lblPassword;
	

    /**
     * Set only in wizardNext, so it is null if Finish is somehow reached without Next having run.
     */
    private       String  m_certificate64;
    /**
     * Replaced in formLoaded by the form's parameters; only its "Server" entry is read.
     */
    private       Hashtable           m_info    = new Hashtable();
    private       AgiAdmServer   m_server;
    /**
     * "" at start, "true" after a file read or install succeeds, "false" after either fails;
     * passed to closeDialog on Finish.
     */
    private       String              m_success = "";
    private       String         m_InputDir;
    /**
     * Holds the bytes of the last file read; readImportFile both stores and returns it.
     */
    private       byte[]         m_bytes;
    private       String         m_type="";

    private static final int FINISH_PANE = 1;

    public void init() throws Exception {

		// Pane 0 takes the pasted certificate; pane 1 takes the file name, password and finish
		// note, as split in addAllFormControls.
		setPaneCount(2);
        setTransparent(false);
        setBackground(SMCConstants.FORM_COLOR);
        setBackgroundImageMode(2);

		setName("RSACertPkeyInstallDlg");
		setBounds(10,10,520,300);
    	
    	fldCertificate = new JTextArea();
    	fldCertificate.setName("fldCertificate");
    	fldCertificateScrollPane = new JScrollPane(fldCertificate);
    	fldCertificateScrollPane.setLocation(15,122);
    	fldCertificateScrollPane.setSize(435,130);
    	fldCertificate.setEditable(true);
    	fldCertificate.setFont(SMCConstants.TEXTFIELD_FONT);
    	fldCertificate.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
        fldCertificate.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);

    	
    	lblPasteCertNote = new JTextArea();
		lblPasteCertNote.setName("lblPasteCertNote");
		lblPasteCertNote.setLocation(15,10);
		lblPasteCertNote.setSize(480,130);
		lblPasteCertNote.setLineWrap(true);
		lblPasteCertNote.setEditable(false);
		lblPasteCertNote.setWrapStyleWord(true);
		lblPasteCertNote.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblPasteCertNote.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
	    lblPasteCertNote.setFont(SMCConstants.LABEL_INSTRUCTIONS_FONT);

		lblCertificateID = new JLabel(SmcResourceHandler.getString("smc-lbl-certificate"));
		lblCertificateID.setName("lblCertificateID");
		lblCertificateID.setLocation(15,105);
		lblCertificateID.setSize(100,20);
		lblCertificateID.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblCertificateID.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblCertificateID.setFont(SMCConstants.LABEL_HEADER_FONT);
        
		lblInputFileNote = new JTextArea();
		lblInputFileNote.setName("lblInputFileNote");
		lblInputFileNote.setLocation(15,10);
		lblInputFileNote.setSize(480,115);
		lblInputFileNote.setLineWrap(true);
		lblInputFileNote.setEditable(false);
		lblInputFileNote.setWrapStyleWord(true);
		lblInputFileNote.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblInputFileNote.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
	    lblInputFileNote.setFont(SMCConstants.LABEL_INSTRUCTIONS_FONT);

        lblInputFile = new JLabel(SmcResourceHandler.getString("smc-lbl-file-name"));
        lblInputFile.setName("lblInputFile");
        lblInputFile.setLocation(15,140); 
		lblInputFile.setSize(100,20);
		lblInputFile.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblInputFile.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblInputFile.setFont(SMCConstants.LABEL_HEADER_FONT);
		
        fldInputFile = new JTextField();
        fldInputFile.setName("fldInputFile");
        fldInputFile.setLocation(15,160); 	
        fldInputFile.setSize(280,22);
        fldInputFile.setFont(SMCConstants.TEXTFIELD_FONT);
        fldInputFile.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
        fldInputFile.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldInputFile.setBorder(SMCConstants.TEXTFIELD_BORDER);

        btnBrowse = new JButton();
        btnBrowse.setName("btnBrowse");
        btnBrowse.setBounds(300,160,72,21);
        btnBrowse.setContentAreaFilled(true);
        btnBrowse.setBorderPainted(true);
        btnBrowse.setMargin(new Insets(2, 2, 2, 2));
        btnBrowse.setHorizontalAlignment(SwingConstants.CENTER);
        btnBrowse.setVerticalAlignment(SwingConstants.CENTER);
        btnBrowse.setHorizontalTextPosition(SwingConstants.LEFT);
        btnBrowse.setVerticalTextPosition(SwingConstants.CENTER);
        btnBrowse.setText(SmcResourceHandler.getString("smc-browse"));
		btnBrowse.setFont(SMCConstants.BUTTON_FONT);
		btnBrowse.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
        btnBrowse.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
        
        lblPassword = new JLabel(SmcResourceHandler.getString("smc-password"));
        lblPassword.setName("lblPassword");
        lblPassword.setLocation(15,190);
        lblPassword.setSize(120,20);
        lblPassword.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblPassword.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblPassword.setFont(SMCConstants.LABEL_HEADER_FONT);

        fldPassword = new JPasswordField();
        fldPassword.setName("fldPassword");
        fldPassword.setLocation(15,210);
        fldPassword.setSize(240,22);
        fldPassword.setFont(SMCConstants.TEXTFIELD_FONT);
        fldPassword.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
        fldPassword.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldPassword.setBorder(SMCConstants.TEXTFIELD_BORDER);

        lblFinishNote = new JTextArea();
        lblFinishNote.setLocation(15,10);
        lblFinishNote.setSize(480,130);
        lblFinishNote.setName("lblFinishNote");
        lblFinishNote.setLineWrap(true);
        lblFinishNote.setEditable(false);
		lblFinishNote.setWrapStyleWord(true);
        lblFinishNote.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblFinishNote.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblFinishNote.setFont(SMCConstants.LABEL_INSTRUCTIONS_FONT);

        addControls();
        addBindings();

       	// Tab order spans both panes' input controls; the labels and notes are left out.
       	Component [] tabOrder ={fldCertificate,
       							fldInputFile,
                        		btnBrowse,
                        		fldPassword};
  		setUserDefinedTabOrder(tabOrder);
    }


    protected void addAllFormControls() {
        addControl(0,lblCertificateID);
        addControl(0,fldCertificateScrollPane);
        addControl(0,lblPasteCertNote);

        addControl(1,lblInputFile);
        addControl(1,fldInputFile);
        addControl(1,fldPassword);
        addControl(1,lblPassword);
        addControl(1,btnBrowse);
        addControl(1,lblFinishNote);

        // The dialog itself is the Browse listener; actionPerformed routes this button's events to
        // handle_btnBrowse_actionPerformed.
        btnBrowse.addActionListener(this);
    }


    protected void addBindings() {
		addExpDependencies();
    }


    protected void formLoaded() {
		m_info    = getParameters();
		m_server     = (AgiAdmServer)m_info.get("Server");
		// Note texts are set here, at load time, rather than in init.
		lblPasteCertNote.setText(SmcResourceHandler.getString("rsacertpkeyinstalldlg-lbl-paste-note"));
		lblFinishNote.setText(SmcResourceHandler.getString("rsacertpkeyinstalldlg-lbl-finish-note"));
    }


	protected void wizardFinish() {
        // Only an exactly empty string is rejected here; whether the file exists is checked later
        // in validateFile.
        if(fldInputFile.getText().equals("")) {
			agDialog.showMessage(SmcResourceHandler.getString("smc-msg-import-file"));
			fldInputFile.requestFocus();
			return;
        }

        // Uses the text of the password field only to test for emptiness. The value actually sent
        // is read with getPassword in installCertificateRequest.
        if(fldPassword.getText().equals("")) {
			agDialog.showMessage(SmcResourceHandler.getString("smc-msg-password-required"));
			fldPassword.requestFocus();
            return;
        }

		try {
			handleWizardFinish();
		}
		catch (Exception ex) {
			agDialog.displayError(ex);
		}
	}


	protected void wizardCancel() {
		try {
			handleWizardCancel();
		}
		catch (Exception ex) {
			agDialog.displayError(ex);
		}
	}

	protected void wizardNext() {
        m_certificate64 = fldCertificate.getText();

		// With empty text the wizard stays on pane 0 and focus returns to the certificate area.
		if(m_certificate64.length() == 0){
			agDialog.showMessage(SmcResourceHandler.getString("smc-msg-paste-cert"));
            fldCertificate.requestFocus();
            setCurrentPane(0);
		}
		else {
			// After the base step runs, the pane is marked as last and focus moves to the file
			// name field.
			super.wizardNext();
	        setLastPane(true);
		    fldInputFile.requestFocus();
		}
	}

	protected void wizardBack() {
		int currentPane = getCurrentPane();

		int prevPane = currentPane - 1;

		// From pane 1, prevPane is 0, so Back returns to the certificate pane. From pane 0 it is
		// -1, so nothing happens.
		if (prevPane >= 0) {
			setCurrentPane(prevPane);
		}
	}

    public boolean handleWizardCancel() throws Exception {
        closeDialog("false");

        return false;
    }


	/**
	 * Checks only that the path exists; it returns false after showing a note and selecting the
	 * field text so the user can retype it.
	 */
	private boolean validateFile() {
		File f1 = new File( fldInputFile.getText() );
		String msg = null;
		if (!f1.exists()) {
			msg = SmcResourceHandler.getString( "smc-msg-no-such-file", fldInputFile.getText() );
		}
		if (msg != null) {
			agDialog.showMessage(SmcResourceHandler.getString("smc-note"), msg);
			fldInputFile.selectAll();
			fldInputFile.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Allocates an array the size of the file and fills it with a single read. The stream is
	 * opened before the try, so an open failure is thrown to the caller rather than turned into a
	 * null result. Read errors inside the try are shown, set m_success to "false" and return null;
	 * the stream is closed in either case.
	 */
	private byte[] readImportFile(String fileName) throws Exception {
		FileInputStream instream = new FileInputStream(fileName);

		try{
			File fileIn = new File(fileName);
			m_bytes = new byte[(int)fileIn.length()];

			instream.read(m_bytes);
			m_success = "true";

		}catch(Exception ex){
			agDialog.displayError(SmcResourceHandler.getString("smc-msg-file-error", fldInputFile.getText()), ex);
			m_success = "false";
			return null;
		} finally {
			if (instream != null) {
				instream.close();
			}
		}


		return m_bytes;
	}


	/**
	 * The finally block resets the wait cursor on every path, including the early returns from a
	 * failed validation or read.
	 */
	private boolean installCertificateRequest() throws Exception {
		try{
			agGeneral.beginWaitCursor();
			if ( !validateFile() ) {
				return false;
			}
            byte [] certReq = readImportFile(fldInputFile.getText());
            // A null here means readImportFile already showed its own error, so nothing more is
            // shown.
            if (certReq == null) {
                return false;
            }
           	// The password's char array is turned into a String for the server call.
           	m_server.installServerCertificateRSAWithPrivateKey(m_certificate64, certReq, new String(fldPassword.getPassword()));
			m_success = "true";
		}catch(Throwable e){
			agDialog.displayError(e);
			m_success = "false";
			return false;
		} finally {
			agGeneral.endWaitCursor();   //set our cursor back, from ready to normal
		}
		return true;
	}


    public boolean handleWizardFinish() throws Exception {
        boolean bReturn = false;

        try {
            bReturn = installCertificateRequest();
        } catch (Exception ex) {
            agDialog.displayError(SmcResourceHandler.getString("rsacertpkeyinstalldlg-msg-install-error"), ex);
            closeDialog(m_success);
            return false;
        }


        // On false the dialog stays open so the user can correct the file, password or
        // certificate.
        if(bReturn) {
            closeDialog(m_success);
            return true;
        }

        return false;
	}


	protected void handle_btnBrowse_actionPerformed(java.awt.event.ActionEvent evt) {
		String result = browse(SmcResourceHandler.getString("smc-msg-open-file"), fldInputFile.getText());

		// A null result means the chooser was dismissed, so the current file name is kept.
		if (result != null) {
			fldInputFile.setText(result);
		}
	}


    /**
     * Opens the chooser in the folder and on the file named by the current text. For "" the parent
     * is null, so no starting folder is set.
     */
    private String browse(String title, String filename) {
        File f = new File(filename);

		FileDialog fd = new FileDialog(getFrame(), title, FileDialog.LOAD);
		fd.setDirectory(f.getParent());
		fd.setFile(f.getName());
        // Blocks until the user picks a file or dismisses the chooser.
        fd.setVisible(true);   // modal

		String name = fd.getFile();
		String dir  = fd.getDirectory();

		// Either part being empty is treated as a dismissed chooser and returns null.
		if (StringMisc.isEmpty(name) || StringMisc.isEmpty(dir)) {
            return null;
		}

		// The two parts are joined with no separator added, e.g. directory "/tmp/" and name
		// "key.pfx" give "/tmp/key.pfx".
		return dir + name;
	}



    public void setCurrentPane(int pane) {
        super.setCurrentPane(pane);
        return;
    }


    protected void formActivate() {
        setHelpInfo(SMCConstants.getHelpPage());
    }


    public void actionPerformed(java.awt.event.ActionEvent evt) {
        Object src = evt.getSource();

        // Browse is handled here; every other source goes to the base class.
        if (src == btnBrowse) {
            handle_btnBrowse_actionPerformed(evt);
            return;
        }

        super.actionPerformed(evt);
    }


    public void windowClosing(WindowEvent event) {
        closeDialog("false");
    }


    /**
     * Empty body: no layout pass runs here, so the locations and sizes set in init stay as they
     * are.
     */
    public void doLayout() {

	}
}
