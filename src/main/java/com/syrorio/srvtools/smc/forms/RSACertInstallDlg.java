/*
 * A one-pane wizard dialog where the user pastes certificate text and, on Finish, sends it to the
 * admin server's second RSA install step. init builds the controls and places them on pane 0.
 * formLoaded takes the server object from the parameters handed to the form, so it must have run
 * before Finish. On Finish, handleWizardFinish calls installCertificateRequest and closes the
 * dialog only when that returns true. Cancel and window close both close it with "false".
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class RSACertInstallDlg extends SMCWizard {

    public JScrollPane CertificateScrollPane;
    public JTextArea  Certificate;
    public JTextArea  lblFinishNote;
    public JTextArea  lblPasteNote;
    public JLabel lblDigitalID;

    /**
     * Holds the raw pasted text, read from the certificate area each time Finish is pressed.
     */
    private       String m_certificate64;
    private       Hashtable           m_info    = new Hashtable();
    private       AgiAdmServer   m_server;
    /**
     * Starts as "" and becomes "true" after the server call returns or "false" after any failure;
     * handleWizardFinish passes it to closeDialog.
     */
    private       String              m_success = "";

    public void init() throws Exception {
		setPaneCount(1);
        setTransparent(false);
        setBackground(SMCConstants.FORM_COLOR);
        setBackgroundImageMode(2);

        setName("RSACertInstallDlg");
        setBounds(10,10,520,300);
        lblPasteNote = new javax.swing.JTextArea();
        lblPasteNote.setName("lblPasteNote");
        lblPasteNote.setBounds(15,15,485,40);
        lblPasteNote.setText(SmcResourceHandler.getString("rsacertinstalldlg-lbl-paste-note"));
        lblPasteNote.setOpaque(false);
        lblPasteNote.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblPasteNote.setBackground(null);
        lblPasteNote.setFont(SMCConstants.LABEL_INSTRUCTIONS_FONT);
        lblPasteNote.setLineWrap(true);
        lblPasteNote.setWrapStyleWord(true);
        lblPasteNote.setEditable(false);

        lblDigitalID = new JLabel();
        lblDigitalID.setName("lblDigitalID");
        lblDigitalID.setBounds(15,55,100,20);
        lblDigitalID.setText(SmcResourceHandler.getString("smc-lbl-certificate"));
        lblDigitalID.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblDigitalID.setBackground(null);
        lblDigitalID.setHorizontalAlignment(SwingConstants.LEFT);
        lblDigitalID.setVerticalAlignment(SwingConstants.CENTER);
        lblDigitalID.setHorizontalTextPosition(SwingConstants.RIGHT);
        lblDigitalID.setVerticalTextPosition(SwingConstants.CENTER);
        lblDigitalID.setFont(SMCConstants.LABEL_HEADER_FONT);

        Certificate = new JTextArea();
        Certificate.setName("Certificate");
        // The text area sits inside a scroll pane. The scroll pane, not the area, gets the bounds
        // and is added to pane 0 in addAllFormControls.
        CertificateScrollPane = new JScrollPane(Certificate);
        CertificateScrollPane.setBounds(15,75,485,130);
        Certificate.setFont(SMCConstants.TEXTFIELD_FONT);
		Certificate.setLineWrap(true);
		Certificate.setWrapStyleWord(true);
        Certificate.setMargin(new Insets(1, 1, 1, 1));
		Certificate.setEditable(true);
		Certificate.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
        Certificate.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);

        lblFinishNote = new JTextArea();
        lblFinishNote.setName("lblFinishNote");
        lblFinishNote.setBounds(15,205,485,150);
        lblFinishNote.setText(SmcResourceHandler.getString("rsacertinstalldlg-lbl-finish-note"));
        lblFinishNote.setOpaque(false);
        lblFinishNote.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblFinishNote.setBackground(null);
        lblFinishNote.setFont(SMCConstants.LABEL_INSTRUCTIONS_FONT);
        lblFinishNote.setLineWrap(true);
        lblFinishNote.setWrapStyleWord(true);
        lblFinishNote.setEditable(false);

        // All controls above must already exist before they are added and bound here.
        addControls();
        addBindings();

       	// Tab order includes the read-only note areas as well as the editable certificate area.
       	Component [] tabOrder ={lblPasteNote,
       						lblDigitalID,
	                        Certificate,
	                        lblFinishNote};
  		setUserDefinedTabOrder(tabOrder);
    }


    protected void addAllFormControls() {
        addControl(0,lblPasteNote);
        addControl(0,lblDigitalID);
        addControl(0,CertificateScrollPane);
        addControl(0,lblFinishNote);

    }


    protected void addBindings() {
		addExpDependencies();
    }


    protected void formLoaded() {
		m_info    = getParameters();
		// The cast throws if the "Server" entry holds another type. If there is no entry, m_server
		// stays null and the install call fails inside installCertificateRequest's catch.
		m_server     = (AgiAdmServer)m_info.get("Server");
    }


	protected void wizardFinish() {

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


	/**
	 * Left empty because the wizard has a single pane.
	 */
	protected void wizardNext() {

	}

	protected void wizardBack() {
		int currentPane = getCurrentPane();

		int prevPane = currentPane - 1;

		// On pane 0, prevPane is -1, so Back does nothing.
		if (prevPane >= 0) {
			setCurrentPane(prevPane);
		}
	}


    public boolean handleWizardCancel() throws Exception {
        closeDialog("false");
        return false;
    }



	public boolean installCertificateRequest(){
		try{
			agGeneral.beginWaitCursor();

           	m_certificate64 = Certificate.getText();

			// Empty text stops here without contacting the server. Text made only of whitespace
			// has a non-zero length and is sent as is.
			if(m_certificate64.length() == 0){
				agGeneral.endWaitCursor();
				agDialog.showMessage(SmcResourceHandler.getString("smc-msg-paste-cert"));
				Certificate.requestFocus();
				return false;
			}

			m_server.installServerCertificateRSAStep2(m_certificate64);
			m_success = "true";

		}catch(Throwable e){
			System.out.println(e.toString());
			agDialog.displayError(e);
			m_success = "false";
			agGeneral.endWaitCursor();
			return false;
		}
		agGeneral.endWaitCursor();   //set our cursor back, from ready to normal
		return true;
	}

    public boolean handleWizardFinish() throws Exception {
        boolean bReturn = installCertificateRequest();
        // On false the dialog is left open so the user can fix the text and press Finish again.
        if(bReturn) {
            closeDialog(m_success);
            return true;
        }
        return false;
    }

    public void setCurrentPane(int pane) {
        super.setCurrentPane(pane);
        return;
    }

    protected void formActivate() {
        setHelpInfo(SMCConstants.getHelpPage());
    }

    public void windowClosing(WindowEvent event) {
        closeDialog("false");
    }
    /**
     * Empty body: no layout pass runs here, so the bounds set in init stay as they are.
     */
    public void doLayout() {

    }
}
