/*
 * A modal form that collects a source-control database, project name, username and password, and
 * stores them in the metadata and password held by an SCPrefs. showDialog builds the form and
 * calls init, which loads stored values and, when no database location is stored, falls back to
 * the registry: first the current database, then the first listed one. Select... rereads the
 * registry list and lets the user pick through PvfSilverListDialog. m_databaseName and
 * m_databaseLocation are the shared state that init, the Select handler, updateDatabaseDisplay and
 * doOK read and replace. OK validates that a database is chosen, writes everything back and
 * returns the typed password; Cancel returns null.
 */
package com.syrorio.des.impl.sourcecontrol;

import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rt.form.AgcButtonCheck;
import com.syrorio.rt.form.AgcButtonImage;
import com.syrorio.rt.form.AgcButtonText;
import com.syrorio.rt.form.AgcLabel;
import com.syrorio.rt.form.AgcPasswordField;
import com.syrorio.rt.form.AgcRectangle;
import com.syrorio.rt.form.AgcTextField;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.gui.AgoColorManager;
import com.syrorio.rt.toolkit.AgToolkit;
import com.syrorio.rt.toolkit.AgiRegKey;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.StringMisc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

//==================================================================================================================
// FORM OBJECT Class: PvfSourceSafeOLEInfo
//==================================================================================================================
public class PvfSourceSafeOLEInfo extends AgfForm implements ActionListener {
	//----- Component declarations -----
	public AgcButtonText SelectDatabase;
	public AgcLabel Database;
	public AgcLabel Label1;
	public AgcButtonCheck SavePassword;
	public AgcLabel Label4;
	public AgcPasswordField Password;
	public AgcTextField Username;
	public AgcLabel Label3;
	public AgcTextField ProjectName;
	public AgcLabel Label2;
	public AgcButtonImage OK;
	public AgcButtonImage Cancel;
	public AgcRectangle ButtonRect;

	/**
	 * Keys for the AgMetaData returned by SCPrefs.getMeta; init reads each one and doOK writes
	 * each one back, so renaming a key loses values stored under the old name. The password is not
	 * among them: it goes through m_prefs.setPassword instead.
	 */
	static final String META_PROJECT_NAME="ProjName";
	static final String META_USERNAME="User";
	static final String META_SAVE_PASSWORD="SavePasswd";
	static final String META_DATABASE_NAME="DBName";
	static final String META_DATABASE_LOCATION="DBLocation";

	/**
	 * Set once in init; supplies both the metadata and the stored password that doOK later
	 * updates.
	 */
	private SCPrefs m_prefs;
	private AgMetaData m_meta;
	/**
	 * The chosen database as a name and location pair; every assignment replaces both together,
	 * and doOK refuses to close while either is null.
	 */
	private String m_databaseName;
	private String m_databaseLocation;
	
	/**
	 * Returns {name, location} for the database whose location equals the "Current Database"
	 * registry value, or null when that value is absent or matches no listed database. Any
	 * failure, including one from getDatabaseList, is rethrown as an AgoException carrying a
	 * user-facing message.
	 */
	private final String [] getDefaultDatabase() throws Exception {
		// query the registry for sourcesafe and return the name and location
		// of the default sourcesafe database
		try {
			AgToolkit tk=AgToolkit.getToolkit();
			AgiRegKey rk=tk.openRegKey(tk.getRootKey(2),"Software\\Microsoft\\SourceSafe",1);
			String location=rk.getStringValue("Current Database");
			if (location == null) {
				return null;
			}
			String [][] databases=getDatabaseList();
			for (int i=0;i<databases.length;++i) {
				// Matching uses case-sensitive String.equals on the location column. Example: if
				// "Current Database" equals databases[1][1], the whole row databases[1] is
				// returned and its name comes from the list.
				if (location.equals(databases[i][1])) {
					return databases[i];
				}
			}
			return null;
		} catch (Exception ex) {
			throw new AgoException(ex,"Could not read SourceSafe information from the registry. Visual SourceSafe may not be installed on this machine, or it may be corrupted.");
		}
	}

	/**
	 * Builds one {name, location} row per value under the Databases key: the value's name goes in
	 * row[0] and its string data in row[1]. Rows follow Hashtable key order, which is unsorted. An
	 * empty key gives a zero-length array, and a single non-String value aborts the whole read.
	 */
	private final String [] [] getDatabaseList() throws Exception {
		try {
			AgToolkit tk=AgToolkit.getToolkit();
			AgiRegKey rk=tk.openRegKey(tk.getRootKey(2),"Software\\Microsoft\\SourceSafe\\Databases",1);
			Hashtable values=rk.getAllValues();
			Enumeration enumeration=values.keys();
			// The count and the enumeration come from the same Hashtable with no change in
			// between, so nextElement is called exactly count times.
			int count=values.size();
			String [][] databases = new String [count] [2];
			for (int i=0;i<count;++i) {
				String key=(String)enumeration.nextElement();
				Object value=values.get(key);
				if (value instanceof String ) {
					databases[i][0]=key;
					databases[i][1]=(String)value;
				} else {
					throw new Exception("Value for key "+key+" is not a String.");
				}
			}
			return databases;
		} catch (Exception ex) {
			throw new AgoException(ex,"Could not read SourceSafe information from the registry. Visual SourceSafe may not be installed on this machine, or it may be corrupted.");
		}
	}
	
	private final void doOK() {
 		// Both halves of the pair must be set, otherwise the form stays open with a message. This
 		// happens, for example, when init found no database and the user never used Select.
 		if ((m_databaseName==null) || (m_databaseLocation==null)) {
			agDialog.showMessage("Please select a database from source safe before proceeding.");
			return;
		}
		String projectName=ProjectName.getText();
		String username=Username.getText();
		String password=Password.getText(); 
		boolean savePassword=SavePassword.getState();
		m_meta.setValue(META_PROJECT_NAME, projectName);
		m_meta.setValue(META_USERNAME, username);
		m_meta.setValue(META_SAVE_PASSWORD, savePassword);
		m_meta.setValue(META_DATABASE_NAME,m_databaseName);
		m_meta.setValue(META_DATABASE_LOCATION,m_databaseLocation);
		// Only a checked box keeps the typed password in prefs; an unchecked box stores an empty
		// string, which clears any password saved earlier.
		if (savePassword) {
			m_prefs.setPassword(password);
		} else {
			m_prefs.setPassword("");
		}
		// The password is returned even when it is not saved, so the caller still gets it for this
		// use; Cancel returns null instead.
		closeDialog(password);
	}

	public static final String showDialog(Frame frame, String title, SCPrefs prefs, String password) throws Exception {
		PvfSourceSafeOLEInfo f=new PvfSourceSafeOLEInfo();
		// Registry lookups in init can throw before the form is shown; such an exception
		// propagates out of showDialog.
		f.init(prefs,password);
		// The result is the String given to closeDialog: the entered password from doOK, or null
		// from Cancel.
		return (String)AgaDialog.showFormModally(frame, f, title);
	}

	private final void init(SCPrefs prefs, String password) throws Exception {
		m_prefs=prefs;
		m_meta=m_prefs.getMeta();
		m_databaseName=m_meta.getStringValue(META_DATABASE_NAME);
		m_databaseLocation=m_meta.getStringValue(META_DATABASE_LOCATION);
		String projectName=m_meta.getStringValue(META_PROJECT_NAME);
		String username=m_meta.getStringValue(META_USERNAME);
		// Only a null argument falls back to the password stored in prefs; an empty string passed
		// in is kept as given.
		if (password==null) {
			password=m_prefs.getPassword();
		}
		// When no flag is stored, Save password starts checked.
		boolean savePassword=m_meta.getBooleanValue(META_SAVE_PASSWORD, true);
		// The registry is consulted only when no location is stored. getDefaultDatabase is tried
		// first, and the best guess is used when it returns null or yields an empty location.
		if (StringMisc.isEmpty(m_databaseLocation)) {
			String [] s=getDefaultDatabase();
			if (s!=null) {
				m_databaseName=s[0];
				m_databaseLocation=s[1];
			}
			if (StringMisc.isEmpty(m_databaseLocation)) {
				s=getDefaultDatabaseBestGuess();
				if (s!=null) {
					m_databaseName=s[0];
					m_databaseLocation=s[1];
				} else {
					// Reached when getDefaultDatabaseBestGuess returns null, which it does only
					// when the Databases key has no values.
					agDialog.showMessage("There are no defined Microsoft Visual SourceSafe databases.  Please exit the SilverStream Designer and use the Microsoft Visual SourceSafe Explorer to add a Microsoft Visual SourceSafe Database before you continue.");
					closeDialog(null);
				}
			}
		}
		ProjectName.setText(projectName);
		Username.setText(username);
		Password.setText(password);
		SavePassword.setState(savePassword);
		// Runs after the fallbacks so the label shows whichever pair they settled on.
		updateDatabaseDisplay();
	}
	
	private final void updateDatabaseDisplay() {
		String database="";
		// With no location the label is set to blank, which replaces the placeholder text set in
		// the constructor.
		if (!StringMisc.isEmpty(m_databaseLocation)) {
			database=getDatabaseDisplayName(m_databaseName,m_databaseLocation);
		}
		Database.setText(database);
	}
	
	private final String getDatabaseDisplayName(String databaseName,String databaseLocation) {
		// Example: name "Main" and location "d:\db" give "Main (d:\db)". The same format labels
		// the entries offered by the Select handler.
		return databaseName+" ("+databaseLocation+")";
	}

	//==============================================================================================================
	// Constructor
	//==============================================================================================================
	public PvfSourceSafeOLEInfo() {
		// Initialize form and control properties.
		try {
			this.setTransparent(false);
			this.setBackground(AgoColorManager.getColor(224,224,224));
			this.setBackgroundImageMode(2);
			agData.setDataMode(3);
			agDataMgr.setAutomaticValidationUI(true);
			this.setName("PvfSourceSafeOLEInfo");
			this.setBounds(10,10,335,205);
			SelectDatabase = new AgcButtonText();
			SelectDatabase.setName("SelectDatabase");
			SelectDatabase.setBounds(255,25,70,22);
			SelectDatabase.setText("Select...");
			SelectDatabase.setFont(new Font("SansSerif",0,11));
			Database = new AgcLabel();
			Database.setName("Database");
			Database.setBounds(10,25,245,20);
			// Placeholder only; init always overwrites it through updateDatabaseDisplay.
			Database.setText("SampleDB (c:\\vss)");
			Database.setBorderStyle(0);
			Database.setTransparent(true);
			Database.setTextStyle(0);
			Database.setForeground(Color.black);
			Database.setTextShadowColor(Color.darkGray);
			Database.setTextHighlightColor(Color.gray);
			Database.setBackground(Color.lightGray);
			Database.setJustification(0);
			Database.setWordWrap(false);
			Database.setFont(new Font("SansSerif",0,11));
			Label1 = new AgcLabel();
			Label1.setName("Label1");
			Label1.setBounds(10,5,305,20);
			Label1.setText("SourceSafe database:");
			Label1.setBorderStyle(0);
			Label1.setTransparent(true);
			Label1.setTextStyle(0);
			Label1.setForeground(Color.black);
			Label1.setTextShadowColor(Color.darkGray);
			Label1.setTextHighlightColor(Color.gray);
			Label1.setBackground(Color.lightGray);
			Label1.setJustification(0);
			Label1.setWordWrap(false);
			Label1.setFont(new Font("SansSerif",0,11));
			SavePassword = new AgcButtonCheck();
			SavePassword.setName("SavePassword");
			SavePassword.setBounds(170,151,129,20);
			SavePassword.setText("Save password");
			SavePassword.setFont(new Font("SansSerif",0,11));
			SavePassword.setToggle();
			SavePassword.setButtonGroup("DefaultButtonGroup");
			Label4 = new AgcLabel();
			Label4.setName("Label4");
			Label4.setBounds(170,106,145,20);
			Label4.setText("Password:");
			Label4.setBorderStyle(0);
			Label4.setTransparent(true);
			Label4.setTextStyle(0);
			Label4.setForeground(Color.black);
			Label4.setTextShadowColor(Color.darkGray);
			Label4.setTextHighlightColor(Color.gray);
			Label4.setBackground(Color.lightGray);
			Label4.setJustification(0);
			Label4.setWordWrap(false);
			Label4.setFont(new Font("SansSerif",0,11));
			Password = new AgcPasswordField();
			Password.setName("Password");
			Password.setBounds(170,126,120,22);
			Password.setFont(new Font("SansSerif",0,11));
			Password.setEditable(true);
			Password.setForeground(Color.black);
			Password.setBackground(Color.white);
			Password.setMaxLength(Integer.MAX_VALUE);
			Password.setMinLength(Integer.MAX_VALUE);
			Username = new AgcTextField();
			Username.setName("Username");
			Username.setBounds(10,126,120,22);
			Username.setFont(new Font("SansSerif",0,11));
			Username.setEditable(true);
			Username.setForeground(Color.black);
			Username.setBackground(Color.white);
			Username.setMaxLength(Integer.MAX_VALUE);
			Username.setMinLength(Integer.MAX_VALUE);
			Label3 = new AgcLabel();
			Label3.setName("Label3");
			Label3.setBounds(10,106,145,20);
			Label3.setText("Username:");
			Label3.setBorderStyle(0);
			Label3.setTransparent(true);
			Label3.setTextStyle(0);
			Label3.setForeground(Color.black);
			Label3.setTextShadowColor(Color.darkGray);
			Label3.setTextHighlightColor(Color.gray);
			Label3.setBackground(Color.lightGray);
			Label3.setJustification(0);
			Label3.setWordWrap(false);
			Label3.setFont(new Font("SansSerif",0,11));
			ProjectName = new AgcTextField();
			ProjectName.setName("ProjectName");
			ProjectName.setBounds(10,76,315,22);
			ProjectName.setFont(new Font("SansSerif",0,11));
			ProjectName.setEditable(true);
			ProjectName.setForeground(Color.black);
			ProjectName.setBackground(Color.white);
			ProjectName.setMaxLength(Integer.MAX_VALUE);
			ProjectName.setMinLength(Integer.MAX_VALUE);
			Label2 = new AgcLabel();
			Label2.setName("Label2");
			Label2.setBounds(10,56,305,20);
			Label2.setText("Project name   (Example:  $/samples/proj1)");
			Label2.setBorderStyle(0);
			Label2.setTransparent(true);
			Label2.setTextStyle(0);
			Label2.setForeground(Color.black);
			Label2.setTextShadowColor(Color.darkGray);
			Label2.setTextHighlightColor(Color.gray);
			Label2.setBackground(Color.lightGray);
			Label2.setJustification(0);
			Label2.setWordWrap(false);
			Label2.setFont(new Font("SansSerif",0,11));
			OK = new AgcButtonImage();
			OK.setName("OK");
			OK.setBounds(215,185,50,21);
			OK.setText("OK");
			OK.setFont(new Font("SansSerif",1,16));
			OK.setHoverMode(true);
			OK.setBezeled(false);
			OK.setButtonGroup("DefaultButtonGroup");
			OK.setTransparent(true);
			Cancel = new AgcButtonImage();
			Cancel.setName("Cancel");
			Cancel.setBounds(265,185,70,21);
			Cancel.setText("Cancel");
			Cancel.setFont(new Font("SansSerif",1,16));
			Cancel.setHoverMode(true);
			Cancel.setBezeled(false);
			Cancel.setButtonGroup("DefaultButtonGroup");
			Cancel.setTransparent(true);
			ButtonRect = new AgcRectangle();
			ButtonRect.setName("ButtonRect");
			ButtonRect.setBounds(0,184,335,21);
			ButtonRect.setColor(AgoColorManager.getColor(136,135,171));
			ButtonRect.setBorderStyle(0);
			ButtonRect.setText("");
			ButtonRect.setFont(new Font("SansSerif",0,12));
			ButtonRect.setForeground(Color.black);
			ButtonRect.setTransparent(false);
		}
		catch (Exception e) {
			// A failure here is only printed; the remaining constructor steps still run.
			AGC.printStackTrace(e);
		}

		// Add form controls and bindings; execute any required commands.
		addControls();
		addBindings();
		// The Database label and the caption labels are left out, so focus moves from Select...
		// through the three inputs and the checkbox to the buttons.
		Component[] tabOrder = new Component[] { SelectDatabase, ProjectName, Username, Password, SavePassword, OK, Cancel };
		setUserDefinedTabOrder(tabOrder);
		setDefaultButton(OK);
		setCancelButton(Cancel);
		formLoaded();
	}

	//==============================================================================================================
	// Add all form controls to this form container.
	//==============================================================================================================
	protected void addAllFormControls() {
		add(SelectDatabase);
		// Only SelectDatabase, OK and Cancel get this form as listener; the text fields and
		// checkbox are read directly in doOK.
		SelectDatabase.addActionListener(this);
		add(Database);
		add(Label1);
		add(SavePassword);
		add(Label4);
		add(Password);
		add(Username);
		add(Label3);
		add(ProjectName);
		add(Label2);
		add(OK);
		OK.addActionListener(this);
		add(Cancel);
		Cancel.addActionListener(this);
		add(ButtonRect);
	}

	//==============================================================================================================
	// Add bindings and hierarchical dependencies.
	//==============================================================================================================
	protected void addBindings() {
	// Add dependencies.
		addExpDependencies();
	}

	//==============================================================================================================
	// Action event handler.
	//==============================================================================================================
	public void actionPerformed(ActionEvent evt) {
		Object o = evt.getSource();
		// Dispatch compares the source by identity; sources other than the three buttons go to the
		// base form's handler.
		if (o == SelectDatabase)
			handle_SelectDatabase_actionPerformed(evt);
		else if (o == Cancel)
			handle_Cancel_actionPerformed(evt);
		else if (o == OK)
			handle_OK_actionPerformed(evt);
		else
			super.actionPerformed(evt);
	}

	//==============================================================================================================
	// When "OK" is clicked.
	//==============================================================================================================
	private void handle_OK_actionPerformed(ActionEvent evt) {
		doOK();
	}

	//==============================================================================================================
	// Cancel_actionPerformed.
	//==============================================================================================================
	private void handle_Cancel_actionPerformed(ActionEvent evt) {
		closeDialog(null);
	}

	//==============================================================================================================
	// SelectDatabase_actionPerformed.
	//==============================================================================================================
	private void handle_SelectDatabase_actionPerformed(ActionEvent evt) {
		try {
			// The list is reread from the registry on every click, so it reflects the registry's
			// contents at that moment rather than when the dialog opened.
			String [][] databases=getDatabaseList();
			int count=databases.length;
			int selected=-1;
			Vector v=new Vector(count);
			for (int i=0;i<count;++i) {
				String s=getDatabaseDisplayName(databases[i][0],databases[i][1]);
				v.addElement(s);
				// Preselects the row whose location equals the current one. If several rows match,
				// the last one wins; if none match, or the location is null, selected stays -1 and
				// nothing is preselected.
				if (databases[i][1].equals(m_databaseLocation)) {
					selected=i;
				}
			}
			// The returned index lines up with databases because the Vector was built from it in
			// the same order; -1 from Cancel leaves the current pair untouched.
			selected=PvfSilverListDialog.showDialog(getFrame(),"Choose a SourceSafe database:",
				"Database", v, selected);
			if (selected>=0) {
				m_databaseName=databases[selected][0];
				m_databaseLocation=databases[selected][1];
				updateDatabaseDisplay();
			}
		} catch (Exception ex) {
			// A registry error is shown to the user and the current pair is left as it was.
			agDialog.displayError(ex);
		}		
	}

	//==============================================================================================================
	// This method is called after the form controls have been loaded.
	//==============================================================================================================
	protected void formLoaded() {
		// Styles the button strip and both buttons; this needs the controls the constructor has
		// already created.
		agDialog.setDialogSystemColors(ButtonRect, OK, Cancel);
	}
	
	/**
	 * Returns whichever value the Hashtable's key enumeration yields first. That order is
	 * undefined, so the result need not be the first entry in the registry's own listing. An empty
	 * key returns null, and a non-String first value ends up as an AgoException.
	 */
	private final String [] getDefaultDatabaseBestGuess() throws AgoException {
		// query the registry for sourcesafe and return the name and location
		// of the first listed sourcesafe database
		try {
			AgToolkit tk=AgToolkit.getToolkit();
			AgiRegKey rk=tk.openRegKey(tk.getRootKey(2),"Software\\Microsoft\\SourceSafe\\Databases",1);
			Hashtable values=rk.getAllValues();
			Enumeration enumeration=values.keys();
			int count=values.size();
			if (count<1) {
				return null;
			}
			String [] database = new String [2];
			String key=(String)enumeration.nextElement();
			Object value=values.get(key);
			if (value instanceof String ) {
				database[0]=key;
				database[1]=(String)value;
			} else {
				throw new Exception("Value for key "+key+" is not a String.");
			}
			return database;
		} catch (Exception ex) {
			throw new AgoException(ex,"Could not read SourceSafe information from the registry. Visual SourceSafe may not be installed on this machine, or it may be corrupted.");
		}
	}
}
