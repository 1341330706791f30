/*
 * Lets the user pick a certificate file and enter a password, reads the file and passes its text
 * with the password to the admin server's RSA certificate import. formLoaded takes only the
 * "Server" parameter and sets the note, leaving the path empty for the user to type or browse.
 * Finish checks that both fields are filled; handleWizardFinish then runs validateFile, which
 * requires an existing file, and uploadImport, which reads the file and calls the server in one
 * step. m_success is set by readImportFile and uploadImport and then passed to closeDialog.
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
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * A dialog that imports an RSA server certificate from a file.
 */
public class RSAImportDlg extends SMCWizard {
  /**
   * Admin server handle taken from the "Server" parameter in formLoaded and used by uploadImport.
   */
  private AgiAdmServer m_server;
  private Hashtable m_info = new Hashtable();
  private String m_InputDir;
  /**
   * Outcome passed to closeDialog: "" until a read or import runs, then "true" or "false".
   */
  private String m_success = "";
  public JTextField fldInputFile;
  public JLabel lblInputFile;
  public JTextArea lblInputFileNote;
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
    setName("RSAImportDlg");
    // Controls below use fixed coordinates inside this 520 by 300 area; doLayout is empty so
    // nothing repositions them.
    setBounds(10, 10, 520, 300);

    //add text area containing instructions
    lblInputFileNote = new JTextArea();
    lblInputFileNote.setName("lblInputFileNote");
    lblInputFileNote.setLocation(15, 10);
    lblInputFileNote.setSize(480, 130);
    lblInputFileNote.setFont(SMCConstants.LABEL_INSTRUCTIONS_FONT);
    lblInputFileNote.setLineWrap(true);
    lblInputFileNote.setEditable(false);
    lblInputFileNote.setWrapStyleWord(true);
    lblInputFileNote.setForeground(SMCConstants.LABEL_HEADER_COLOR);
    lblInputFileNote.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);

    // Create a file name label.
    lblInputFile = new JLabel(SmcResourceHandler.getString("smc-lbl-file-name"));
    lblInputFile.setName("lblInputFile");
    lblInputFile.setLocation(15, 140);
    lblInputFile.setSize(100, 20);
    lblInputFile.setForeground(SMCConstants.LABEL_HEADER_COLOR);
    lblInputFile.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
    lblInputFile.setFont(SMCConstants.LABEL_HEADER_FONT);

    //Add text field for the location of input file
    fldInputFile = new JTextField();
    fldInputFile.setName("fldInputFile");
    fldInputFile.setLocation(15, 160);
    fldInputFile.setSize(280, 22);
    fldInputFile.setFont(SMCConstants.TEXTFIELD_FONT);
    fldInputFile.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
    fldInputFile.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
    fldInputFile.setBorder(SMCConstants.TEXTFIELD_BORDER);

    //Add button to browse for the input file
    btnBrowse = new JButton();
    btnBrowse.setName("btnBrowse");
    btnBrowse.setBounds(300, 160, 72, 21);
    btnBrowse.setContentAreaFilled(true);
    btnBrowse.setBorderPainted(true);
    btnBrowse.setMargin(new Insets(2, 2, 2, 2));
    btnBrowse.setText(SmcResourceHandler.getString("smc-browse"));
    btnBrowse.setFont(SMCConstants.BUTTON_FONT);
    btnBrowse.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
    btnBrowse.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);

    //Add password label as prompt to text field
    lblPassword = new JLabel(SmcResourceHandler.getString("smc-password"));
    lblPassword.setName("lblPassword");
    lblPassword.setLocation(15, 190);
    lblPassword.setSize(120, 20);
    lblPassword.setForeground(SMCConstants.LABEL_HEADER_COLOR);
    lblPassword.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
    lblPassword.setFont(SMCConstants.LABEL_HEADER_FONT);
    
    //Add password text field
    fldPassword = new JPasswordField();
    fldPassword.setName("fldPassword");
    fldPassword.setLocation(15, 210);
    fldPassword.setSize(240, 22);
    fldPassword.setFont(SMCConstants.TEXTFIELD_FONT);
    fldPassword.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
    fldPassword.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
    fldPassword.setBorder(SMCConstants.TEXTFIELD_BORDER);
    
    addControls();
    // Runs after addControls, so every control is already configured.
    addBindings();
    final Component tabOrder[] = {
        fldInputFile, btnBrowse, fldPassword
    };
    // Tab moves from the file field to Browse to the password; the labels and note are skipped.
    setUserDefinedTabOrder(tabOrder); // Customize the Tab Order to our liking.
  }

  /**
   * Adds controls.
   */
  protected void addAllFormControls() {
    addControl(0, lblInputFileNote);
    addControl(0, lblInputFile);
    addControl(0, fldInputFile);
    addControl(0, fldPassword);
    addControl(0, lblPassword);
    addControl(0, btnBrowse);
    // Registering this dialog as listener sends Browse clicks through actionPerformed.
    btnBrowse.addActionListener(this);
  }

  protected void addBindings() {
    addExpDependencies();

  }

  /**
   * Event handler for formLoaded
   */
  protected void formLoaded() {
    // Only "Server" is read here, and no default path is filled in.
    m_info = getParameters();
    m_server = (AgiAdmServer)m_info.get("Server");
    String fileName="";
    String root=".";
        
    lblInputFileNote.setText(SmcResourceHandler.getString("rsaimportdlg-lbl-note-cert"));
  } 

  /**
   * Overridden Finish method
   */
  protected void wizardFinish() {
    // Both fields must be non-empty before the file is read; on failure the dialog stays open with
    // focus on the field to fix.
    if(fldInputFile.getText().equals("")){
      agDialog.showMessage(SmcResourceHandler.getString("smc-msg-import-file"));
      fldInputFile.requestFocus();
      return;
    }
    if (fldPassword.getText().equals("")){
        agDialog.showMessage(SmcResourceHandler.getString("smc-msg-password-required"));
        fldPassword.requestFocus();
        return;
    }
    try {
      // Exceptions that escape handleWizardFinish are shown here instead of propagating.
      handleWizardFinish();
    } catch(Exception ex) {
      agDialog.displayError(ex);
    }
  }

  /**
   * Overridden Cancel method
   */
  protected void wizardCancel() {
    try {
      handleWizardCancel();
    } catch(Exception ex) {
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
   * Checks that the input file exists.
   */
  private boolean validateFile() {
    File f1 = new File(fldInputFile.getText());
    String msg = null;
    // A path that does not exist produces a message naming it.
    if (!f1.exists())
      msg = SmcResourceHandler.getString("smc-msg-no-such-file", fldInputFile.getText());
	
    if (msg != null) {
      agDialog.showMessage(SmcResourceHandler.getString("smc-note"), msg);
      // The path is selected and focused so it can be retyped at once; returning false stops
      // handleWizardFinish before the server call and keeps the dialog open.
      fldInputFile.selectAll();
      fldInputFile.requestFocus();
      return false;
    }
    return true;
  }
  /**
   * reads the import file
   */
  private String readImportFile(String fileName) throws Exception
  {
    BufferedReader br = null;
    String fileData="";
    try {
      // FileReader decodes the file with the platform default charset.
      br	= new BufferedReader(new FileReader(fileName));
      String line = null;
      while((line = br.readLine()) != null) {
        // readLine strips line endings and lines are joined with nothing between them, so a file
        // "AB\nCD\n" becomes "ABCD".
        fileData = fileData + line;
      }
      // uploadImport sets m_success again after the server call.
      m_success = "true";
    }
    catch (Exception ex) {
      // A read error is reported with the path, m_success becomes "false" and null is returned
      // instead of an exception.
      agDialog.displayError(SmcResourceHandler.getString("smc-msg-file-error", fldInputFile.getText()), ex);
      m_success = "false";
      return null;
    }
    finally {
      if(br != null) {
        // Closing happens in finally; an exception from close propagates to the caller.
        br.close();
      }
    }
     
    return fileData;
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
   * Imports the certificate file on the server.
   */
  private boolean uploadImport()
  {
      try
      {
          // The wait cursor covers both reading the file and the server call and is restored in
          // finally.
          agGeneral.beginWaitCursor();
       // call the admin API to import the certificate
          m_server.importServerCertificateRSA(readImportFile(fldInputFile.getText()), new String(fldPassword.getPassword()));
          m_success = "true";
        }
        catch(Throwable e)
        {
          // Catching Throwable reports any failure, Errors included, and records "false" for
          // closeDialog.
          agDialog.displayError(e);
          m_success = "false";
          return false;
        }
        finally
        {
          agGeneral.endWaitCursor();
        }
      return true;
    }

    /**
      * Event handler for handleWizardFinish
    */
    public boolean handleWizardFinish() throws Exception {
      // The return value of uploadImport is not used; its outcome reaches closeDialog through
      // m_success.
      try{
        // A missing file returns without closing, so the user can correct the path.
        if(!validateFile()){
          return false;
        }
        //import the certificate on the server
        uploadImport();
      }
      catch(Exception ex) {
        // The dialog still closes after an unexpected exception, with whatever m_success holds.
        agDialog.displayError(SmcResourceHandler.getString("rsaimportdlg-msg-error-importing-file"), ex);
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
      // A cancelled dialog returns null and leaves the field unchanged.
      String result = browse(SmcResourceHandler.getString("smc-msg-open-file"), fldInputFile.getText());
      if (result != null) {
        fldInputFile.setText(result);
        // Caret at 0 keeps the start of a long path visible.
        fldInputFile.setCaretPosition(0);
      }
    }

    /**
      * Opens a file dialog to select the file to open
    */
    private String browse(String title, String filename) {
      File f = new File(filename);
      // A modal LOAD dialog, so setVisible(true) blocks until the user picks a file or cancels; it
      // opens at the folder and name of the current path.
      FileDialog fd = new FileDialog(getFrame(), title, FileDialog.LOAD);
      fd.setDirectory(f.getParent());
      fd.setFile(f.getName());
      fd.setVisible(true);
      String name = fd.getFile();
      String dir = fd.getDirectory();
      // Cancelling leaves getFile null and returns null; otherwise the directory and name are
      // concatenated directly.
      if (StringMisc.isEmpty(name) || StringMisc.isEmpty(dir)) {
        return null;
      } else {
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
      } else {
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
