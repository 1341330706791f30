/*
 * Collects an output path and password, asks the admin server for either the RSA certificate text
 * or the private key bytes, and writes the result to that file. formLoaded reads the "Server" and
 * "ExportType" wizard parameters and pre-fills a default path. Finish first checks both fields,
 * then handleWizardFinish runs validateFile, createExport and writeExportFile in that order.
 * m_type selects both the server call and how the data is written: text through a PrintWriter, or
 * raw bytes. m_success carries the outcome between these steps and is finally passed to
 * closeDialog.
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * A dialog that exports the server's RSA certificate or private key to a file.
 */
public class RSAExportDlg extends SMCWizard {
	/**
	 * Admin server handle taken from the "Server" parameter in formLoaded; createExport calls it.
	 */
	private AgiAdmServer m_server;
	/**
	 * Wizard parameters, replaced in formLoaded by getParameters().
	 */
	private Hashtable m_info = new Hashtable();
	private String m_outputDir;
	/**
	 * Certificate text returned by the server, written as characters when m_type is "Certificate".
	 */
	private String m_exportOutput;
	/**
	 * Private key bytes returned by the server, written unchanged for any other m_type.
	 */
	private byte[] m_privateKey;
	/**
	 * Outcome passed to closeDialog: "" until an export runs, then "true" or "false"; createExport
	 * sets it and writeExportFile can change it.
	 */
	private String m_success = "";
	/**
	 * Value of the "ExportType" parameter; exactly "Certificate" selects the certificate path, and
	 * any other string selects the private key path in formLoaded, createExport and
	 * writeExportFile.
	 */
	private String m_type = "";
	public JTextField fldOutputFile;
	public JLabel lblOutputFile;
	public JTextArea lblOutputFileNote;
	public JButton btnBrowse;
	public JPasswordField fldPassword;
	public JLabel lblPassword;
    
  /**
  * Builds the form controls.
  */
  public void init() throws Exception {
    setPaneCount(1);
    setTransparent(false);
    setBackground(SMCConstants.FORM_COLOR);
    setBackgroundImageMode(2);
    setName("RSACertExportDlg");
    // Every control below is placed at fixed coordinates inside this 520 by 300 area, and doLayout
    // is left empty so nothing moves them.
    setBounds(10,10,520,300);
    
    //add text area containing instructions
    lblOutputFileNote = new JTextArea();
    lblOutputFileNote.setName("lblOutputFileNote");
    lblOutputFileNote.setLocation( 15, 10 );
    lblOutputFileNote.setSize(480,130);
    lblOutputFileNote.setFont(SMCConstants.LABEL_INSTRUCTIONS_FONT);
    lblOutputFileNote.setLineWrap(true);
    lblOutputFileNote.setEditable(false);
    lblOutputFileNote.setWrapStyleWord(true);
    lblOutputFileNote.setForeground(SMCConstants.LABEL_HEADER_COLOR);
    lblOutputFileNote.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);

    // Create a file name label.
    lblOutputFile = new JLabel(SmcResourceHandler.getString("smc-lbl-file-name"));
    lblOutputFile.setName("lblOutputFile");
    lblOutputFile.setLocation( 15, 140 );
    lblOutputFile.setSize(100,20);
    lblOutputFile.setForeground(SMCConstants.LABEL_HEADER_COLOR);
    lblOutputFile.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
    lblOutputFile.setFont(SMCConstants.LABEL_HEADER_FONT);

    //Add text field for the location of output file
    fldOutputFile = new JTextField();
    fldOutputFile.setName("fldOutputFile");
    fldOutputFile.setLocation(15,160);
    fldOutputFile.setSize(320,22);
    fldOutputFile.setFont(SMCConstants.TEXTFIELD_FONT);
    fldOutputFile.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
    fldOutputFile.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
    fldOutputFile.setBorder(SMCConstants.TEXTFIELD_BORDER);
  
    //Add button to browse for the output file 
    btnBrowse = new JButton();
    btnBrowse.setName("btnBrowse");
    btnBrowse.setBounds(340, 160, 72, 21);
    btnBrowse.setContentAreaFilled(true);
    btnBrowse.setBorderPainted(true);
    btnBrowse.setMargin(new Insets(2,2,2,2));
    btnBrowse.setText(SmcResourceHandler.getString("smc-browse"));
    btnBrowse.setFont(SMCConstants.BUTTON_FONT);
    btnBrowse.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
    btnBrowse.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
    
    //Add password label as prompt to text field
    lblPassword = new JLabel(SmcResourceHandler.getString("smc-password"));
    lblPassword.setName("lblPassword");
    lblPassword.setLocation(15,190);
    lblPassword.setSize(120,20);
    lblPassword.setForeground(SMCConstants.LABEL_HEADER_COLOR);
    lblPassword.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
    lblPassword.setFont(SMCConstants.LABEL_HEADER_FONT);
    
    //Add password text field 
    fldPassword = new JPasswordField();
    fldPassword.setName("Password");
    fldPassword.setLocation(15,210);
    fldPassword.setSize(240,22);
    fldPassword.setFont(SMCConstants.TEXTFIELD_FONT);
    fldPassword.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
    fldPassword.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
    fldPassword.setBorder(SMCConstants.TEXTFIELD_BORDER);

    addControls();
    final Component tabOrder[] = {
      fldOutputFile, btnBrowse, fldPassword
    };
    // Tab moves from the file field to Browse to the password; the labels and the read-only note
    // are skipped.
    setUserDefinedTabOrder(tabOrder); // Customize the Tab Order to our liking.
  }

  /**
  * Adds controls.
  */
  protected void addAllFormControls() {
    addControl(0, lblOutputFileNote);
    addControl(0, lblOutputFile);
    addControl(0, fldOutputFile);
    addControl(0, fldPassword);
    addControl(0, lblPassword);
    addControl(0, btnBrowse);
    // Registering this dialog as listener sends Browse clicks through actionPerformed to the file
    // dialog.
    btnBrowse.addActionListener(this);
  }

  /**
  * Event handler for formLoaded
  */
  protected void formLoaded() {
	m_info = getParameters();
	m_server =(AgiAdmServer)m_info.get("Server");
	m_type = (String)m_info.get("ExportType");
	String fileName="";
	// "Certificate" gives the file name rsaCert_export.txt and the certificate note; any other
	// value gives rsaPKey_export.txt and the private key note.
	if(m_type.equals("Certificate")){
		fileName = "rsaCert_export.txt";
		lblOutputFileNote.setText(SmcResourceHandler.getString("rsaexportdlg-lbl-output-note-cert", m_type));
	}
	else{
	    fileName = "rsaPKey_export.txt";
	    lblOutputFileNote.setText(SmcResourceHandler.getString("rsaexportdlg-lbl-output-note-pkey", m_type));
	}
	// The default folder is Certificate under the application root, so with root R and separator
	// '/' the field shows R/Certificate/rsaCert_export.txt.
	m_outputDir = SMCConstants.getApplicationRoot() + File.separatorChar + "Certificate";
	fldOutputFile.setText(m_outputDir + File.separatorChar + fileName);
	// Putting the caret at 0 keeps the start of a long path visible in the field.
	fldOutputFile.setCaretPosition(0);
  } 

  /**
  * Overridden Finish method
  */
  protected void wizardFinish() {
    // Both fields must be non-empty before anything is sent to the server; on failure the dialog
    // stays open with focus on the field to fix.
    if(fldOutputFile.getText().equals("")){
      agDialog.showMessage(SmcResourceHandler.getString("smc-msg-export-file"));
      fldOutputFile.requestFocus();
      return;
    }
    if (fldPassword.getText().equals("")){
        agDialog.showMessage(SmcResourceHandler.getString("smc-msg-password-required"));
        fldPassword.requestFocus();
        return;
    }
    try	{
      // Exceptions that escape handleWizardFinish are shown here instead of propagating to the
      // caller.
      handleWizardFinish();
    }
    catch(Exception ex) {
      agDialog.displayError(ex);
    }
  }
    
  /**
  * Overridden Cancel method
  */
  protected void wizardCancel() {
    try{
      handleWizardCancel();
    }
    catch(Exception ex) {
      agDialog.displayError(ex);
    }
  }
  /**
  * Overridden Next method
  */
  protected void wizardNext() {
    //next is disabled.
  }
	
  /**
  * Overridden Back method
  */
  protected void wizardBack() {
    // With one pane the current index is 0, so prevPane is -1 and Back does nothing.
    int currentPane = getCurrentPane();
    int prevPane = currentPane - 1;
    if (prevPane >= 0)
    	setCurrentPane(prevPane);
  }

  /**
  * Validate the output file name and if file exists then user will be prompted to overwrite
  */
  private boolean validateFile(){
  	 // Repeats the empty-path check, so this method rejects an empty path even when it is reached
  	 // without wizardFinish.
  	 if (fldOutputFile.getText().equals("")) {
      agDialog.showMessage(SmcResourceHandler.getString("smc-msg-export-file"));
      return false;
     }
	 
     File f1 = new File(fldOutputFile.getText());
     String msg = null;
     // An existing path triggers an overwrite question; answering No returns false, so
     // handleWizardFinish stops without closing the dialog and the user can pick another name.
     if (f1.exists())
       msg = SmcResourceHandler.getString("smc-msg-file-exists", f1.getName());
	
     if (msg != null) {
       boolean result = agDialog.showMessageYesNo(SmcResourceHandler.getString("smc-note"), msg);
       if (!result) {
         return false;
       }
     }
	 return true;
  }

/**
 * writes the export data to a file
 * 
 */
  private boolean writeExportFile() throws Exception
  {
   	PrintWriter printWriter = null;
   	FileOutputStream fileout = null;
   	File fOutput = null;
   	try {
   		String filename = fldOutputFile.getText();
   		fOutput = new File(filename);
   		// getParent() is null for a bare file name such as "out.txt"; new File(null) then throws
   		// NullPointerException, which the catch below reports as an error creating the file.
   		File dir = new File(fOutput.getParent());
   		boolean bSuccess  = false;
   		if(!dir.exists()) {
   			// mkdirs creates every missing parent folder; if it fails, nothing is written and the
   			// method returns false.
   			bSuccess = dir.mkdirs();
   			if(!bSuccess) {
				agDialog.showMessage(SmcResourceHandler.getString("rsaexportdlg-msg-error-creating-dir", dir.toString()));
   				return false;
   			}
   		}
   	}
	catch (Exception ex) {
		agDialog.displayError(SmcResourceHandler.getString("rsaexportdlg-msg-error-creating-file", fldOutputFile.getText()), ex);
		return false;
	}
	
   	try {
		// Opening the stream truncates an existing file, and validateFile has already confirmed
		// that overwrite.
		fileout = new FileOutputStream(fOutput);
	    if(m_type.equals("Certificate")){
			printWriter = new PrintWriter(fileout);
			// PrintWriter does not throw on write errors; checkError flushes and reports them, and
			// the thrown IOException sends that case into the failure path below.
			printWriter.write(m_exportOutput);
			if(printWriter.checkError()) {
				throw new IOException(fOutput.toString());
			}
	    }
	    else{
	        // Key bytes go straight to the stream with no character encoding.
	        fileout.write(m_privateKey);
	    }
	    m_success = "true";
	}
	catch (Exception ex) {
		// A failure to open or write reports the path, sets m_success to "false" and returns
		// false.
		agDialog.displayError(SmcResourceHandler.getString("rsaexportdlg-msg-error-saving-file", fldOutputFile.getText()), ex);
		m_success = "false";
		return false;
	}
	finally {
    	// Closing the PrintWriter also closes fileout, so the later close repeats it; errors while
    	// closing are ignored so they cannot replace the result already decided.
    	if(printWriter != null) {
	      printWriter.close();
	    }
	    try {
	      if (fileout != null) {
	        fileout.close();
	      }
	    }
		catch (Exception ex) {
		}
	}

	return true;
  }
   
  /**
  * Event handler for handlePane0
  */
  public boolean handlePane0() throws Exception {
    return true;
  }

  /**
  * Event handler for handleWizardCancel
  */
  public boolean handleWizardCancel() throws Exception {
	// Cancel closes with "false", as windowClosing does.
	closeDialog("false");
    return false;
  }

  /**
  * Retrieves the certificate or private key from the server.
  */
  private boolean createExport()
  {
    try {
	  // The wait cursor covers the server call and is restored in the finally block whatever the
	  // outcome.
	  agGeneral.beginWaitCursor();
      if(m_type.equals("Certificate")){
    	  // The password is converted from the field's char array to a String; the first argument
    	  // is passed as null.
    	  m_exportOutput = m_server.exportServerCertificateRSA(null, new String(fldPassword.getPassword()));
      }
      else{
		  m_privateKey = m_server.exportPrivateKeyRSA(null, new String(fldPassword.getPassword()));
      }
      m_success = "true";
    }
    catch(Throwable e) {
	  agDialog.displayError(e);
      m_success = "false";
      return false;
    }
    finally {
	  agGeneral.endWaitCursor();
    }
    return true;
  }
  
  /**
  * Event handler for handleWizardFinish
  */
  public boolean handleWizardFinish() throws Exception {
	try {
	  // The path is confirmed before fetching, so nothing is requested from the server when the
	  // user refuses to overwrite, and nothing is written when the fetch fails.
	  if(!validateFile()) {
	  	return false;
	  }
	 
 	  // The return value is not used; the outcome is read from m_success below.
 	  createExport();

      if(m_success.equals("true")){
	    if(!writeExportFile()) {
	      // A write failure marks the whole export as failed for closeDialog.
	      m_success = "false";
	    }
	  }
	}
	catch(Exception ex) {
      agDialog.displayError(SmcResourceHandler.getString("rsaexportdlg-msg-error-creating-file"), ex);
      // The dialog still closes after an unexpected exception, with whatever m_success holds at
      // that point.
      closeDialog (m_success);
      return false;
	}
	closeDialog (m_success);
	return true;
  }

  /**
  * Overridden setCurrentPane method
  */
  public void setCurrentPane(int pane) {
    super.setCurrentPane(pane);
  }

  /**
  * Event handler for formActivate
  */
  protected void formActivate() {
	setHelpInfo(SMCConstants.getHelpPage());
  }

  /**
  * Event handler for handle_btnBrowse_actionPerformed
  */
  protected void handle_btnBrowse_actionPerformed(ActionEvent evt) {
    // A cancelled dialog returns null and leaves the field as it was.
    String result = browse(SmcResourceHandler.getString("rsaexportdlg-msg-save-file"), fldOutputFile.getText());
    if (result != null)
      fldOutputFile.setText(result);
  }

  /**
  * Opens save selected file in file dialog
  */
  private String browse(String title, String filename) {
    File f = new File(filename);
    // FileDialog is modal, so setVisible(true) below blocks until the user picks a file or
    // cancels.
    FileDialog fd = new FileDialog(getFrame(), title, FileDialog.SAVE);
    fd.setDirectory(f.getParent());
    fd.setFile(f.getName());
    fd.setVisible(true);
    String name = fd.getFile();
    String dir = fd.getDirectory();
    // Cancelling leaves getFile null, and returning null keeps the old path; otherwise the
    // directory and name are concatenated directly.
    if (StringMisc.isEmpty(name) || StringMisc.isEmpty(dir)) {
      return null;
    }
    else {
      return dir + name;
    }
  }

  /**
  * Overide the actionPerformed method so we can handle the browse button.
  */
  public void actionPerformed(ActionEvent evt) {
    Object src = evt.getSource();
	// Only Browse is handled here; every other source goes to the superclass.
	if(src == btnBrowse) {
	  handle_btnBrowse_actionPerformed(evt);
	}
	else {
      super.actionPerformed(evt);
	}
  }

  /**
  * Overide the windowClosing method so we can handle this as a Cancel Action.
  */
  public void windowClosing(WindowEvent event) {
	// Closing the window acts like Cancel and closes with "false".
	closeDialog ("false");
  }

  /**
  * Controls are positioned absolutely, so no layout is done.
  */
  public void doLayout() {
  }
}
