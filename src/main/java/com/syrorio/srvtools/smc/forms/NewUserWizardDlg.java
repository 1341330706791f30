/*
 * Collects the details for a new user account in a three-pane wizard and submits them to the
 * administration server through a UsersGroups helper. Pane 0 asks for the account kind with two
 * radio buttons. Pane 1 holds the name, full name, description and password fields, and pane 2
 * holds a certificate file path with a browse button. wizardNext and wizardBack route between
 * panes by the selected radio button, so a certificate user goes from pane 0 to pane 2 and back to
 * pane 0 without seeing pane 1. wizardFinish calls one of the two add methods, and both use the
 * helper that formLoaded creates.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.util.StringMisc;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;
import com.syrorio.srvtools.smc.util.UsersGroups;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class NewUserWizardDlg extends SMCWizard implements ActionListener    {
	public JLabel lblName;
	public JLabel lblFullName;
	public JLabel lblDescription;
	public JLabel lblPassword;
	public JLabel lblConfirm;
	public JLabel lblNewUserInstructions;
	public JLabel lblCertificateFile;
	public JLabel lblClientCertificateInstructions;
	public JPasswordField fldConfirm;
	public JPasswordField fldPassword;
	public JTextField fldDescription;
	public JTextField fldFullName;
	public JTextField fldUser;
	public JTextField fldClientCertificateFile;
	/**
	 * Makes the two account-kind radio buttons mutually exclusive; the navigation and finish
	 * methods test rbCertificateUser or rbSilverUser directly rather than querying the group.
	 */
	public ButtonGroup buttonGroupUsers = new ButtonGroup();
	public JRadioButton rbCertificateUser;
	public JRadioButton rbSilverUser;
	public JButton btnBrowse;

    /**
     * Stays null until formLoaded creates it and binds it to the "Server" parameter, so
     * addCertificateUser and addSilverUser rely on formLoaded having run first.
     */
    private UsersGroups m_usersgroups;

    /**
     * Builds every control with absolute bounds. Controls on different panes reuse the same
     * coordinate range: rbCertificateUser sits at y 85 on pane 0 while lblDescription sits at y 70
     * on pane 1.
     */
    public void init() throws Exception {
		// Three panes, numbered 0 to 2, which must agree with the first argument to addControl in
		// addAllFormControls and with the pane numbers used in wizardNext and wizardBack.
		setPaneCount(3);
		setTransparent(false);
		setBackground(SMCConstants.FORM_COLOR);
		setBackgroundImageMode(2);
		setName("NewUserWizardDlg");
		setBounds(10,10,390,200);
		lblName = new JLabel(SmcResourceHandler.getString("smc-lbl-name"));
		lblName.setName("lblName");
		lblName.setBounds(14,11,166,20);
		lblName.setOpaque(false);
		lblName.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblName.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblName.setHorizontalAlignment(2);
		lblName.setVerticalAlignment(0);
		lblName.setHorizontalTextPosition(4);
		lblName.setVerticalTextPosition(0);
		lblName.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblFullName = new JLabel(SmcResourceHandler.getString("smc-lbl-full-name"));
		lblFullName.setName("lblFullName");
		lblFullName.setBounds(14,40,166,20);
		lblFullName.setOpaque(false);
		lblFullName.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblFullName.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblFullName.setHorizontalAlignment(2);
		lblFullName.setVerticalAlignment(0);
		lblFullName.setHorizontalTextPosition(4);
		lblFullName.setVerticalTextPosition(0);
		lblFullName.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblDescription = new JLabel(SmcResourceHandler.getString("smc-lbl-description"));
		lblDescription.setName("lblDescription");
		lblDescription.setBounds(14,70,166,20);
		lblDescription.setOpaque(false);
		lblDescription.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblDescription.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblDescription.setHorizontalAlignment(2);
		lblDescription.setVerticalAlignment(0);
		lblDescription.setHorizontalTextPosition(4);
		lblDescription.setVerticalTextPosition(0);
		lblDescription.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblPassword = new JLabel(SmcResourceHandler.getString("smc-lbl-password"));
		lblPassword.setName("lblPassword");
		lblPassword.setBounds(14,100,166,20);
		lblPassword.setOpaque(false);
		lblPassword.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblPassword.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblPassword.setHorizontalAlignment(2);
		lblPassword.setVerticalAlignment(0);
		lblPassword.setHorizontalTextPosition(4);
		lblPassword.setVerticalTextPosition(0);
		lblPassword.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblConfirm = new JLabel(SmcResourceHandler.getString("smc-lbl-confirm-password"));
		lblConfirm.setName("lblConfirm");
		lblConfirm.setBounds(14,130,166,20);
		lblConfirm.setOpaque(false);
		lblConfirm.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblConfirm.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblConfirm.setHorizontalAlignment(2);
		lblConfirm.setVerticalAlignment(0);
		lblConfirm.setHorizontalTextPosition(4);
		lblConfirm.setVerticalTextPosition(0);
		lblConfirm.setFont(SMCConstants.LABEL_HEADER_FONT);
		fldConfirm = new JPasswordField();
		fldConfirm.setName("fldConfirm");
		fldConfirm.setBounds(190,129,140,22);
		fldConfirm.setFont(SMCConstants.TEXTFIELD_FONT);
		fldConfirm.setHorizontalAlignment(2);
		fldConfirm.setMargin(new Insets(1,1,1,1));
		fldConfirm.setEditable(true);
		fldConfirm.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldConfirm.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldConfirm.setBorder(SMCConstants.TEXTFIELD_BORDER);
		fldPassword = new JPasswordField();
		fldPassword.setName("fldPassword");
		fldPassword.setBounds(190,99,140,22);
		fldPassword.setFont(SMCConstants.TEXTFIELD_FONT);
		fldPassword.setHorizontalAlignment(2);
		fldPassword.setMargin(new Insets(1,1,1,1));
		fldPassword.setEditable(true);
		fldPassword.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldPassword.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldPassword.setBorder(SMCConstants.TEXTFIELD_BORDER);
		fldDescription = new JTextField();
		fldDescription.setName("fldDescription");
		fldDescription.setBounds(190,69,140,22);
		fldDescription.setFont(SMCConstants.TEXTFIELD_FONT);
		fldDescription.setHorizontalAlignment(2);
		fldDescription.setMargin(new Insets(1,1,1,1));
		fldDescription.setEditable(true);
		fldDescription.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldDescription.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldDescription.setBorder(SMCConstants.TEXTFIELD_BORDER);
		fldFullName = new JTextField();
		fldFullName.setName("fldFullName");
		fldFullName.setBounds(190,39,140,22);
		fldFullName.setFont(SMCConstants.TEXTFIELD_FONT);
		fldFullName.setHorizontalAlignment(2);
		fldFullName.setMargin(new Insets(1,1,1,1));
		fldFullName.setEditable(true);
		fldFullName.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldFullName.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldFullName.setBorder(SMCConstants.TEXTFIELD_BORDER);
		fldUser = new JTextField();
		fldUser.setName("fldUser");
		fldUser.setBounds(190,10,140,22);
		fldUser.setFont(SMCConstants.TEXTFIELD_FONT);
		fldUser.setHorizontalAlignment(2);
		fldUser.setMargin(new Insets(1,1,1,1));
		fldUser.setEditable(true);
		fldUser.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldUser.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldUser.setBorder(SMCConstants.TEXTFIELD_BORDER);
		// The certificate option is created first but placed below the silver option (y 85 against
		// y 52); the tab order at the end of init lists rbSilverUser first to match what is on
		// screen.
		rbCertificateUser = new JRadioButton(SmcResourceHandler.getString("newuserwizarddlg-lbl-certificate-user"));
		rbCertificateUser.setName("rbCertificateUser");
		rbCertificateUser.setBounds(15,85,180,30);
		rbCertificateUser.setContentAreaFilled(false);
		rbCertificateUser.setBorderPainted(false);			
		rbCertificateUser.setMargin(new Insets(0,0,0,0));
		rbCertificateUser.setHorizontalAlignment(2);
		rbCertificateUser.setVerticalAlignment(0);
		rbCertificateUser.setHorizontalTextPosition(4);
		rbCertificateUser.setVerticalTextPosition(0);
		rbCertificateUser.setFont(SMCConstants.RADIOBUTTON_FONT);
		rbCertificateUser.setForeground(SMCConstants.RADIOBUTTON_TEXT_COLOR);
		rbCertificateUser.setBackground(SMCConstants.RADIOBUTTON_BACKGROUND_COLOR);
		buttonGroupUsers.add(rbCertificateUser);
		rbSilverUser = new JRadioButton(SmcResourceHandler.getString("newuserwizarddlg-lbl-silver-user"));
		rbSilverUser.setName("rbSilverUser");
		rbSilverUser.setBounds(15,52,180,30);
		rbSilverUser.setContentAreaFilled(false);
		rbSilverUser.setBorderPainted(false);
		rbSilverUser.setMargin(new Insets(0,0,0,0));
		rbSilverUser.setHorizontalAlignment(2);
		rbSilverUser.setVerticalAlignment(0);
		rbSilverUser.setHorizontalTextPosition(4);
		rbSilverUser.setVerticalTextPosition(0);
		rbSilverUser.setFont(SMCConstants.RADIOBUTTON_FONT);
		rbSilverUser.setForeground(SMCConstants.RADIOBUTTON_TEXT_COLOR);
		rbSilverUser.setBackground(SMCConstants.RADIOBUTTON_BACKGROUND_COLOR);
		buttonGroupUsers.add(rbSilverUser);
		lblNewUserInstructions = new JLabel(SmcResourceHandler.getString("newuserwizarddlg-lbl-newuser-instructions"));
		lblNewUserInstructions.setName("lblNewUserInstructions");
		lblNewUserInstructions.setBounds(15,9,365,30);
		lblNewUserInstructions.setOpaque(false);
		lblNewUserInstructions.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblNewUserInstructions.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblNewUserInstructions.setHorizontalAlignment(2);
		lblNewUserInstructions.setVerticalAlignment(0);
		lblNewUserInstructions.setHorizontalTextPosition(4);
		lblNewUserInstructions.setVerticalTextPosition(0);
		lblNewUserInstructions.setFont(SMCConstants.LABEL_DIALOG_FONT);
		btnBrowse = new JButton(SmcResourceHandler.getString("smc-browse"));
		btnBrowse.setName("btnBrowse");
		btnBrowse.setBounds(15,110,90,30);
		btnBrowse.setFont(SMCConstants.BUTTON_FONT);
		btnBrowse.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
		btnBrowse.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);	
		fldClientCertificateFile = new JTextField();
		fldClientCertificateFile.setName("fldClientCertificateFile");
		fldClientCertificateFile.setBounds(15,75,270,21);			
		fldClientCertificateFile.setFont(SMCConstants.TEXTFIELD_FONT);
		fldClientCertificateFile.setEditable(true);
		fldClientCertificateFile.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldClientCertificateFile.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldClientCertificateFile.setBorder(SMCConstants.TEXTFIELD_BORDER);			
		lblCertificateFile = new JLabel(SmcResourceHandler.getString("newuserwizarddlg-lbl-clientcert-file"));
		lblCertificateFile.setName("lblCertificateFile");
		lblCertificateFile.setBounds(15,50,175,20);
		lblCertificateFile.setOpaque(false);
		lblCertificateFile.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblCertificateFile.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblCertificateFile.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblClientCertificateInstructions = new JLabel(SmcResourceHandler.getString("newuserwizarddlg-lbl-clientcert-instructions"));
		lblClientCertificateInstructions.setName("lblClientCertificateInstructions");
		lblClientCertificateInstructions.setBounds(15,15,365,35);
		lblClientCertificateInstructions.setOpaque(false);
		lblClientCertificateInstructions.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblClientCertificateInstructions.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblClientCertificateInstructions.setFont(SMCConstants.LABEL_DIALOG_FONT);
		addControls();
		// One list spans all three panes: the radio buttons, then the pane 1 fields from top to
		// bottom, then the certificate path and the browse button.
		Component tabOrder[] = {rbSilverUser,rbCertificateUser,fldUser,fldFullName,fldDescription,fldPassword,fldConfirm,fldClientCertificateFile,btnBrowse};
		setUserDefinedTabOrder(tabOrder);
	}
	/**
	 * Assigns each control to a pane through the first argument: 0 for the account-kind choice, 1
	 * for the user details and 2 for the certificate file. The browse listener is attached here,
	 * and actionPerformed then routes its clicks.
	 */
	protected void addAllFormControls()	{
		addControl(1,lblName);
		addControl(1,lblFullName);
		addControl(1,lblDescription);
		addControl(1,lblPassword);
		addControl(1,lblConfirm);
		addControl(1,fldConfirm);
		addControl(1,fldPassword);
		addControl(1,fldDescription);
		addControl(1,fldFullName);
		addControl(1,fldUser);
		addControl(0,rbCertificateUser);
		addControl(0,rbSilverUser);
		addControl(0,lblNewUserInstructions);
		addControl(2,btnBrowse);
		btnBrowse.addActionListener(this);
		addControl(2,fldClientCertificateFile);
		addControl(2,lblCertificateFile);			
		addControl(2,lblClientCertificateInstructions);			
	}
	/**
	 * Only btnBrowse is handled locally; every other source goes to SMCWizard.actionPerformed, and
	 * the early return keeps browse clicks from reaching the superclass as well.
	 */
	public void actionPerformed(ActionEvent evt) {
		Object src = evt.getSource();
		if (src == btnBrowse) {
			handle_btnBrowse_actionPerformed(evt);
			return;
		}
		super.actionPerformed(evt);
}
	/**
	 * Opens a modal AWT load dialog. getFile returns null when the user cancels, and the path
	 * field is then left unchanged. Otherwise the directory and file name are joined into the path
	 * that addCertificateUser later opens.
	 */
	private void		handle_btnBrowse_actionPerformed (ActionEvent evt) {
		FileDialog		fd = new FileDialog(getFrame(), SmcResourceHandler.getString("smc-dlg-select-certificate-file"), FileDialog.LOAD);
		fd.setVisible(true);
		if(fd.getFile() == null) {
			return;
		}
		fldClientCertificateFile.setText(fd.getDirectory()+fd.getFile());
		return;
	}	
	
	/**
	 * A certificate user reached pane 2 directly from pane 0, so Back jumps straight to pane 0
	 * instead of stepping onto the skipped pane 1. A silver user gets focus on the silver option
	 * and steps back through the superclass.
	 */
	protected void wizardBack() {
		if (rbCertificateUser.isSelected())	{
			setCurrentPane(0);	
		}														 
		else {
			rbSilverUser.requestFocus();
			super.wizardBack();
			}
	}
	
	protected void wizardCancel() {
		closeDialog(null);
	}

	
	/**
	 * Chooses the add method by the selected kind and acts on its return code. A 1 calls
	 * closeDialog with "SilverUser" or "CertificateUser". A 0 means validation failed, so the
	 * method returns at once and the dialog stays open for correction. Any other code, and also 1
	 * after its own close call, continues to the final closeDialog(null). For example, an empty
	 * user name yields 0, which leaves the wizard on screen with focus in fldUser.
	 */
	protected void wizardFinish() {
		int		ret = 0;
	
		if (rbSilverUser.isSelected())	{
			ret = addSilverUser();
			if(ret == 1) {
				closeDialog("SilverUser");
			}	
			else if(ret == 0) {
				return;
			}
		}
		else {
			ret = addCertificateUser();
			if(ret == 1) {
				closeDialog("CertificateUser");
			}	
			else if(ret == 0) {
				return;
			}
		}
		closeDialog(null);
	}
	
	/**
	 * Acts only when the current pane is 0; on later panes this override does nothing. Certificate
	 * users jump to pane 2 and skip the details pane. Silver users advance through the superclass,
	 * and setLastPane(true) is then set, because this method never sends the silver path on to
	 * pane 2.
	 */
	protected void wizardNext() {
		int currentPane = getCurrentPane();
		if (currentPane == 0) {
			if (rbCertificateUser.isSelected())	{
				setCurrentPane(2);									
				fldClientCertificateFile.requestFocus();
			}
			else {
				super.wizardNext();		
				setLastPane(true);
				fldUser.requestFocus();
			}
		}
	}
	
	/**
	 * Selects the silver option by default, so Next leads to the details pane unless the user
	 * picks certificate. Then creates the helper, passing this form, and gives it the AgiAdmServer
	 * stored under the "Server" parameter; the cast throws ClassCastException if that parameter
	 * holds another type.
	 */
	protected void formLoaded() {
		rbSilverUser.setSelected(true);
		rbSilverUser.requestFocus();
        m_usersgroups = new UsersGroups(this);
        m_usersgroups.setServer((AgiAdmServer)getParameter("Server"));
	}

	/**
	 * Returns 0 when the path is empty or does not name an existing regular file, with a message
	 * shown and focus back in the path field. Returns 1 once the certificate has been submitted,
	 * and -1 when reading or submitting throws.
	 */
	private int addCertificateUser() {
		String	selectedFile = fldClientCertificateFile.getText();
		if(StringMisc.isEmpty(selectedFile)) {
			agDialog.showMessage(SmcResourceHandler.getString("smc-error"),SmcResourceHandler.getString("smc-msg-no-certificate-file"));
			fldClientCertificateFile.requestFocus();
			return 0;
		}
		File certFile = new File(selectedFile);
		if(!certFile.exists() || !certFile.isFile()) {
			agDialog.showMessage(SmcResourceHandler.getString("smc-error"),SmcResourceHandler.getString("smc-msg-no-certificate-file-name"));
			fldClientCertificateFile.requestFocus();
			return 0;
		}
		// The buffer is sized from the file length before the stream is opened. The content goes
		// to the helper as raw bytes under the "Value" key, so a 1,200-byte certificate file
		// becomes a 1,200-element array. The try-with-resources block closes the stream on both
		// success and failure.
		long len = certFile.length();
		byte[] bytes = new byte[(int) len];
		try (FileInputStream fis = new FileInputStream(certFile)) {
		 	fis.read(bytes);
		 	Hashtable userProps = new Hashtable();
		 	userProps.put("Value",bytes);
	        m_usersgroups.addCertificateUser(userProps);
	        return 1;
	    }
	    catch (Throwable ex) 
	    {
	    	// Catching Throwable sends any failure, whether from reading the file or from the
	    	// server call, to the error display. It then yields -1, which wizardFinish does not
	    	// treat as a validation failure.
	    	agDialog.displayError(ex);
	        return -1;
	    }
	}

	/**
	 * Validates in a fixed order and stops at the first failure, showing a message and focusing
	 * the offending field: the user name must be present, the password must be present, and the
	 * confirmation must equal the password. The full name and description may be empty and are
	 * stored as typed.
	 */
	private int addSilverUser() {
		String sPassword;
		Hashtable hshUser = new Hashtable();
		String sUser = fldUser.getText();
		if (sUser.equals("") || sUser==null) {
			agDialog.showMessage(SmcResourceHandler.getString("smc-new-user"),SmcResourceHandler.getString("newuserwizarddlg-msg-user-name-required"));
			fldUser.requestFocus();
			return 0;
		}
		// The keys put into hshUser are the property names that addAgUser receives. Username is
		// added before the password checks, but the map is submitted only after all three checks
		// pass.
		hshUser.put("Username",sUser);
		sPassword = fldPassword.getText();
		if (sPassword==null || sPassword.equals("")) {
			agDialog.showMessage(SmcResourceHandler.getString("smc-new-user"),SmcResourceHandler.getString("smc-msg-password-required"));
			fldPassword.requestFocus(); 
			return 0;
		}
		String sConfirm  = fldConfirm.getText();
		// The comparison is exact and case-sensitive, so "Secret" against "secret" fails and
		// returns 0.
		if (!sPassword.equals(sConfirm)) { 
			agDialog.showMessage(SmcResourceHandler.getString("smc-new-user"),SmcResourceHandler.getString("newuserwizarddlg-msg-password-no-match"));
			fldConfirm.requestFocus();
			return 0;
		}
		hshUser.put("FullName",fldFullName.getText());
		hshUser.put("Description",fldDescription.getText());
		hshUser.put("Password",sPassword);
        try 
        {
            // Any Exception from the server call is shown to the user and becomes -1.
            m_usersgroups.addAgUser(hshUser);
            return 1;
        }
        catch (Exception e) {
            agDialog.displayError(e);                
            return -1;
        }
	}

    protected void formActivate() {
        setHelpInfo(SMCConstants.getHelpPage());
    }		
}
