/*
 * Edits the settings for running source control through a command line: executable path, project
 * name, username, password and whether to save the password. showDialog creates the form and calls
 * init, which keeps the SCPrefs and its metadata in fields and fills the controls from them. OK
 * runs doOK, which writes the fields back into that same metadata object, updates the stored
 * password in prefs and closes with the typed password. Cancel closes with null and writes
 * nothing. init must run before OK is pressed, because doOK relies on the two fields it sets.
 */
package com.syrorio.des.impl.sourcecontrol;

import com.syrorio.rt.util.AgMetaData;

public class PvfCommandLineInfo
    extends com.syrorio.rt.form.AgfForm
    implements java.awt.event.ActionListener {
//{{AFD_VARS (do not modify or add to this section)
    public com.syrorio.rt.form.AgcButtonCheck SavePassword;
    public com.syrorio.rt.form.AgcLabel Label4;
    /**
     * The text of this field is what showDialog returns when OK is pressed.
     */
    public com.syrorio.rt.form.AgcPasswordField Password;
    public com.syrorio.rt.form.AgcTextField Username;
    public com.syrorio.rt.form.AgcLabel Label3;
    public com.syrorio.rt.form.AgcTextField ProjectName;
    public com.syrorio.rt.form.AgcLabel Label2;
    public com.syrorio.rt.form.AgcButtonText ExeBrowse;
    public com.syrorio.rt.form.AgcTextField Exe;
    public com.syrorio.rt.form.AgcLabel Label1;
    public com.syrorio.rt.form.AgcButtonImage OK;
    public com.syrorio.rt.form.AgcButtonImage Cancel;
    public com.syrorio.rt.form.AgcRectangle ButtonRect;
//}}AFD_VARS
public PvfCommandLineInfo() {
    try {
        //{{AFD_FORM_INIT (do not modify this text)
        setTransparent(false);
        setBackground(com.syrorio.rt.gui.AgoColorManager.getColor(224,224,224));
        setBackgroundImageMode(2);
        
        agData.setDataMode(3);
        agDataMgr.setAutomaticValidationUI(true);
        
                        setName("PvfCommandLineInfo");
        // The layout below follows from the bounds. The executable label and field sit at y 5 and
        // 25, the project name at 55 and 75, and username and password side by side at 105 and
        // 125. The checkbox sits at y 150.
        setBounds(10,10,325,205);
        SavePassword = new com.syrorio.rt.form.AgcButtonCheck();
        SavePassword.setName("SavePassword");
        SavePassword.setBounds(165,150,129,20);
        SavePassword.setText("Save password");
        SavePassword.setFont(new java.awt.Font("SansSerif", 0, 11));
        SavePassword.setToggle();
        SavePassword.setButtonGroup("DefaultButtonGroup");
        Label4 = new com.syrorio.rt.form.AgcLabel();
        Label4.setName("Label4");
        Label4.setBounds(165,105,145,20);
        Label4.setText("Password:");
        Label4.setBorderStyle(0);
        Label4.setTransparent(true);
        Label4.setTextStyle(0);
        Label4.setForeground(java.awt.Color.black);
        Label4.setTextShadowColor(java.awt.Color.darkGray);
        Label4.setTextHighlightColor(java.awt.Color.gray);
        Label4.setBackground(java.awt.Color.lightGray);
        Label4.setJustification(0);
        Label4.setWordWrap(false);
        Label4.setFont(new java.awt.Font("SansSerif", 0, 11));
        Password = new com.syrorio.rt.form.AgcPasswordField();
        Password.setName("Password");
        Password.setBounds(165,125,120,19);
        Password.setFont(new java.awt.Font("SansSerif", 0, 11));
        Password.setEditable(true);
        Password.setForeground(java.awt.Color.black);
        Password.setBackground(java.awt.Color.white);
        Password.setMaxLength(java.lang.Integer.MAX_VALUE);
        Password.setMinLength(java.lang.Integer.MAX_VALUE);
        Username = new com.syrorio.rt.form.AgcTextField();
        Username.setName("Username");
        Username.setBounds(5,125,120,22);
        Username.setFont(new java.awt.Font("SansSerif", 0, 11));
        Username.setEditable(true);
        Username.setForeground(java.awt.Color.black);
        Username.setBackground(java.awt.Color.white);
        Username.setMaxLength(java.lang.Integer.MAX_VALUE);
        Username.setMinLength(java.lang.Integer.MAX_VALUE);
        Label3 = new com.syrorio.rt.form.AgcLabel();
        Label3.setName("Label3");
        Label3.setBounds(5,105,145,20);
        Label3.setText("Username:");
        Label3.setBorderStyle(0);
        Label3.setTransparent(true);
        Label3.setTextStyle(0);
        Label3.setForeground(java.awt.Color.black);
        Label3.setTextShadowColor(java.awt.Color.darkGray);
        Label3.setTextHighlightColor(java.awt.Color.gray);
        Label3.setBackground(java.awt.Color.lightGray);
        Label3.setJustification(0);
        Label3.setWordWrap(false);
        Label3.setFont(new java.awt.Font("SansSerif", 0, 11));
        ProjectName = new com.syrorio.rt.form.AgcTextField();
        ProjectName.setName("ProjectName");
        ProjectName.setBounds(5,75,315,22);
        ProjectName.setFont(new java.awt.Font("SansSerif", 0, 11));
        ProjectName.setEditable(true);
        ProjectName.setForeground(java.awt.Color.black);
        ProjectName.setBackground(java.awt.Color.white);
        ProjectName.setMaxLength(java.lang.Integer.MAX_VALUE);
        ProjectName.setMinLength(java.lang.Integer.MAX_VALUE);
        Label2 = new com.syrorio.rt.form.AgcLabel();
        Label2.setName("Label2");
        Label2.setBounds(5,55,305,14);
        Label2.setText("Project name:");
        Label2.setBorderStyle(0);
        Label2.setTransparent(true);
        Label2.setTextStyle(0);
        Label2.setForeground(java.awt.Color.black);
        Label2.setTextShadowColor(java.awt.Color.darkGray);
        Label2.setTextHighlightColor(java.awt.Color.gray);
        Label2.setBackground(java.awt.Color.lightGray);
        Label2.setJustification(0);
        Label2.setWordWrap(false);
        Label2.setFont(new java.awt.Font("SansSerif", 0, 11));
        ExeBrowse = new com.syrorio.rt.form.AgcButtonText();
        ExeBrowse.setName("ExeBrowse");
        ExeBrowse.setBounds(250,25,70,22);
        ExeBrowse.setText("Browse...");
        ExeBrowse.setFont(new java.awt.Font("SansSerif", 0, 11));
        Exe = new com.syrorio.rt.form.AgcTextField();
        Exe.setName("Exe");
        Exe.setBounds(5,25,235,22);
        Exe.setFont(new java.awt.Font("SansSerif", 0, 11));
        Exe.setEditable(true);
        Exe.setForeground(java.awt.Color.black);
        Exe.setBackground(java.awt.Color.white);
        Exe.setMaxLength(java.lang.Integer.MAX_VALUE);
        Exe.setMinLength(java.lang.Integer.MAX_VALUE);
        Label1 = new com.syrorio.rt.form.AgcLabel();
        Label1.setName("Label1");
        Label1.setBounds(5,5,305,14);
        Label1.setText("Source control executable:");
        Label1.setBorderStyle(0);
        Label1.setTransparent(true);
        Label1.setTextStyle(0);
        Label1.setForeground(java.awt.Color.black);
        Label1.setTextShadowColor(java.awt.Color.darkGray);
        Label1.setTextHighlightColor(java.awt.Color.gray);
        Label1.setBackground(java.awt.Color.lightGray);
        Label1.setJustification(0);
        Label1.setWordWrap(false);
        Label1.setFont(new java.awt.Font("SansSerif", 0, 11));
        OK = new com.syrorio.rt.form.AgcButtonImage();
        OK.setName("OK");
        OK.setBounds(205,185,50,21);
        OK.setText("OK");
        OK.setFont(new java.awt.Font("SansSerif", 1, 16));
        OK.setHoverMode(true);
        OK.setBezeled(false);
        OK.setButtonGroup("DefaultButtonGroup");
        OK.setTransparent(true);
        Cancel = new com.syrorio.rt.form.AgcButtonImage();
        Cancel.setName("Cancel");
        Cancel.setBounds(255,185,70,21);
        Cancel.setText("Cancel");
        Cancel.setFont(new java.awt.Font("SansSerif", 1, 16));
        Cancel.setHoverMode(true);
        Cancel.setBezeled(false);
        Cancel.setButtonGroup("DefaultButtonGroup");
        Cancel.setTransparent(true);
        ButtonRect = new com.syrorio.rt.form.AgcRectangle();
        ButtonRect.setName("ButtonRect");
        // The bar is 21 high from y 184 and reaches 205, the bottom of the form. It sits behind OK
        // (x 205 to 255) and Cancel (x 255 to 325).
        ButtonRect.setBounds(0,184,325,21);
        ButtonRect.setColor(com.syrorio.rt.gui.AgoColorManager.getColor(136,135,171));
        ButtonRect.setBorderStyle(0);
        ButtonRect.setText("");
        ButtonRect.setFont(new java.awt.Font("SansSerif", 0, 12));
        ButtonRect.setForeground(java.awt.Color.black);
        ButtonRect.setTransparent(false);
        //}}
    } catch (Exception e) {
        com.syrorio.rt.util.AGC.printStackTrace(e);
    }
    addControls();
    addBindings();
    //{{AFD_TAB_ORDER(PvfCommandLineInfo)
    
    
    java.awt.Component tabOrder[] = {
    	Exe,
    	ExeBrowse,
    	ProjectName,
    	Username,
    	Password,
    	SavePassword,
    	OK,
    	Cancel
    
    ,
     };
    // The tab order follows the inputs top to bottom and left to right, then OK and Cancel.
    setUserDefinedTabOrder(tabOrder);
    //}}AFD_TAB_ORDER
    setDefaultButton(OK);
    setCancelButton(Cancel);      
	formLoaded();
}
protected void addAllFormControls() {
        //{{AFD_INIT
        add(SavePassword);
        
        add(Label4);
        
        add(Password);
        
        add(Username);
        
        add(Label3);
        
        add(ProjectName);
        
        add(Label2);
        
        add(ExeBrowse);
        
        add(Exe);
        
        add(Label1);
        
        add(OK);
        // Only OK and Cancel are given this form as their action listener, so they are the only
        // sources actionPerformed dispatches itself.
        OK.addActionListener(this);
        
        add(Cancel);
        Cancel.addActionListener(this);
        
        add(ButtonRect);
        
        //}}AFD_INIT
}
protected void addBindings() {
		addExpDependencies();      
}
public void  actionPerformed(java.awt.event.ActionEvent evt) {
        java.lang.Object src = evt.getSource();
        
        //{{AFD_SRC_CHECKS
        if(src == Cancel) {
        	handle_Cancel_actionPerformed(evt);
        	return;
        }
        if(src == OK) {
        	handle_OK_actionPerformed(evt);
        	return;
        }
        
        //}}AFD_SRC_CHECKS
        super.actionPerformed(evt); //Allow superclass processing.
        
}               


/**
 * The dialog system colors go to the bottom bar and its two buttons after the form is built.
 */
protected void formLoaded() {
	agDialog.setDialogSystemColors(ButtonRect,
							OK,
							Cancel
					);     
}
//{{AFD_MEMBERS
private void handle_Cancel_actionPerformed(java.awt.event.ActionEvent evt) {
    // Closing with null leaves the metadata and the stored password as init found them, and
    // showDialog returns null.
    closeDialog(null);
}
private void handle_OK_actionPerformed(java.awt.event.ActionEvent evt) {
    doOK();
}
//}}AFD_MEMBERS
   //-----------------------------------------------------------------------
   // CONSTANTS
   //-----------------------------------------------------------------------
   static final String      META_EXECUTABLE    = "Exe";
   static final String      META_PROJECT_NAME  = "ProjName";
   static final String      META_USERNAME      = "User";
   static final String      META_SAVE_PASSWORD = "SavePasswd";
   
   //-----------------------------------------------------------------------
   // INSTANCE VARS
   //-----------------------------------------------------------------------
   private SCPrefs          m_prefs;
   /**
    * The metadata object taken from m_prefs in init. doOK writes the four settings into this same
    * object.
    */
   private AgMetaData       m_meta;
   // Returns the entered password, or null when the dialog was cancelled.
   static final String      showDialog(
      java.awt.Frame frame,
      String         title,
      SCPrefs        prefs,
      String         password) {
      // A new form is built on each call, so field state does not carry over between dialogs.
      final PvfCommandLineInfo f = new PvfCommandLineInfo();
      f.init(prefs, password);
      // The cast yields the string that doOK passed to closeDialog. That is the typed password,
      // even when it is not saved, or null after Cancel.
      return (String)com.syrorio.rt.application.AgaDialog.showFormModally(frame, f, title);
   }
   private final void       init(SCPrefs prefs, String password) {
      m_prefs      = prefs;
      m_meta       = m_prefs.getMeta();
      final String exe      = m_meta.getStringValue(META_EXECUTABLE);
      final String projectName = m_meta.getStringValue(META_PROJECT_NAME);
      final String username = m_meta.getStringValue(META_USERNAME);
      // A password passed in by the caller takes precedence. Only null falls back to the password
      // stored in prefs; for example, showDialog(frame, title, prefs, null) shows the saved
      // password.
      if(password == null) {
         password = m_prefs.getPassword();
      }
      // With true passed as the fallback, the checkbox starts checked when no save flag has been
      // stored yet.
      final boolean isPw    = m_meta.getBooleanValue(META_SAVE_PASSWORD, true);
      
      Exe.setText(exe);
      ProjectName.setText(projectName);
      Username.setText(username);
      // The chosen password is prefilled, so pressing OK without editing returns it unchanged.
      Password.setText(password);
      SavePassword.setState(isPw);
      
   }
   /**
    * All values are read from the controls before any is written. Then the metadata is updated,
    * then the stored password, and the dialog closes last.
    */
   private final void       doOK() {
      final String  exe             = Exe.getText();
      final String  projectName     = ProjectName.getText();
      final String  username        = Username.getText();
      final String  password        = Password.getText();
      final boolean savePassword    = SavePassword.getState();
      
      m_meta.setValue(META_EXECUTABLE, exe);
      m_meta.setValue(META_PROJECT_NAME, projectName);
      m_meta.setValue(META_USERNAME, username);
      // The flag is stored as a boolean so that init can read it back with getBooleanValue the
      // next time the dialog opens.
      m_meta.setValue(META_SAVE_PASSWORD, savePassword);
      
      // When checked, the typed password is stored in prefs. When unchecked, the stored password
      // is replaced by an empty string, but the typed one is still returned, so a caller can use,
      // say, "abc" for this session without it being kept in prefs.
      if(savePassword) {
         m_prefs.setPassword(password);
      } else {
         m_prefs.setPassword("");
      }
      // Returning the password rather than a flag is how the caller tells OK, which yields a
      // string, from Cancel, which yields null.
      closeDialog(password);
      
   } // void doOK()
}
