/*
 * Builds the explorer's preferences dialog and moves settings between its controls and the
 * EXPLORER, LOGFILE, COMPILER, EDITOR and PRINTING preference sections. The constructor calls
 * jbInit to create and lay out every component, adds the controls and bindings, sets the tab order
 * and default buttons, then calls formLoaded to read stored values into the controls. Button
 * clicks reach actionPerformed and bound value changes reach valueChanged; both dispatch to
 * private handlers by comparing the event source. OK runs savePrefs, which checks paths and may
 * create directories or the log file before writing every section back. The dialog closes only
 * when savePrefs returns true.
 */
package com.syrorio.des.ui.explorer;

import com.syrorio.rt.application.AgaApplication;
import com.syrorio.rt.application.AgfAlert;
import com.syrorio.rt.event.AgiPropertyValidationListener;
import com.syrorio.rt.event.AgoPropertyChangeEvent;
import com.syrorio.rt.form.AgcButtonImage;
import com.syrorio.rt.form.AgcComboBox;
import com.syrorio.rt.form.AgcRectangle;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.form.PvBaseContainer;
import com.syrorio.rt.gui.AgoColorManager;
import com.syrorio.rt.jform.AgcJButton;
import com.syrorio.rt.jform.AgcJCheckBox;
import com.syrorio.rt.jform.AgcJComboBox;
import com.syrorio.rt.jform.AgcJIntegerSpinnerField;
import com.syrorio.rt.jform.AgcJLabel;
import com.syrorio.rt.jform.AgcJRadioButton;
import com.syrorio.rt.jform.AgcJTabbedPane;
import com.syrorio.rt.jform.AgcJTextField;
import com.syrorio.rt.jform.AgoDisplayValue;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgoValidationException;
import com.syrorio.rt.util.MetaDataParser;
import com.syrorio.rt.util.Preferences;
import com.syrorio.rt.util.StringMisc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;

/**
 * <p>Preferences dialog of the explorer, with General, Compiler, Editor and Printing tabs.
 */
class PvfPreferences extends AgfForm implements ActionListener, AgiPropertyValidationListener {

  /**
   * <p>Default constructor.</p>
   *
   */
  public PvfPreferences() {
    // jbInit creates every component that the later steps use, so it must run first; any exception
    // it throws is only printed, and construction goes on with whatever was built.
    try {
       jbInit();
    }
    catch (Exception ex) {
      AGC.printStackTrace(ex);
    }
    // Controls are added and bindings registered before formLoaded fills the controls; addBindings
    // hooks the Compiler and Logfile changes that valueChanged later dispatches.
    addControls();
    addBindings();
    {
        // Focus moves from the tab strip through the General, Compiler, Editor and Printing inputs
        // in tab order, then to OK and Cancel; labels and rectangles are left out because they
        // take no input.
        Component[] u_tabOrder={
            Tab1,
            Browser,
            BrowserBrowse,
            EnableLogfile,
            Logfile,
            LogfileBrowse,
            Compiler,
            CompilerDir,
            CompilerFlags,
            Debug,
            TempDir,
            m_cbxFontName,
            m_spnFontSize,
            m_cbxFontStyle,
            m_radSimple,
            m_radJava,
            EditorCmdLine,
            EditorBrowse,
            m_radMonochrome,
            m_radChromacoded,
            m_spnPrintingFontSize,
            m_printLineNumbers,
            OK,Cancel};
        setUserDefinedTabOrder(u_tabOrder);
    }
    // OK becomes the default button and Cancel the cancel button, so either way of closing goes
    // through the handlers below.
    setDefaultButton(OK);
    setCancelButton(Cancel);

    // formLoaded runs last because it reads stored preferences into controls that must already
    // exist; the RuntimeException it throws when the compiler options cannot be read is not caught
    // here and escapes the constructor.
    formLoaded();
  }

/**
 * Tabbed pane holding four panels, added in jbInit in the order General, Compiler, Editor,
 * Printing.
 */
public AgcJTabbedPane Tab1;
/**
 * General tab panel: browser path, log file checkbox, log file path and their Browse buttons.
 */
public JPanel Tab1Pane0;
/**
 * Compiler tab panel: compiler choice, compiler directory, flags, debug checkbox and compile-cache
 * directory.
 */
public JPanel Tab1Pane1;
/**
 * Editor tab panel: editor font name, size and style, the Form Designer output choice and the
 * external editor command line.
 */
public JPanel Tab1Pane2;
/**
 * Printing tab panel: printing mode, printing font size and the line number checkbox.
 */
public JPanel Tab1Pane3;
public AgcJButton EditorBrowse;
/**
 * Editor font size, allowed from 0 up to Integer.MAX_VALUE; stored under EditorFontSize with a
 * default of 12.
 */
public AgcJIntegerSpinnerField m_spnFontSize;
/**
 * Paired with m_radSimple in Tab1Pane2ButtonGroup; only m_radSimple's state is saved, and this
 * button is loaded as its complement.
 */
public AgcJRadioButton m_radJava;
public AgcJRadioButton m_radSimple;
/**
 * Selected means PrintingMode true; m_radMonochrome is its complement in Tab1Pane3JButtonGroup.
 */
public AgcJRadioButton m_radChromacoded;
public AgcJRadioButton m_radMonochrome;
/**
 * Printing font size, limited to 6 through 24 in steps of 1.
 */
public AgcJIntegerSpinnerField m_spnPrintingFontSize;
public AgcJComboBox m_cbxFontName;
/**
 * Its selected index is saved and loaded directly as the java.awt.Font style int.
 */
public AgcJComboBox m_cbxFontStyle;
/**
 * Toggling it sets m_logChanged through handle_EnableLogfile_actionPerformed.
 */
public AgcJCheckBox EnableLogfile;
/**
 * Filled by formLoaded from the compiler options data; each entry shows PrettyName and carries the
 * compiler Name as user data.
 */
public AgcJComboBox Compiler;
public AgcJTextField EditorCmdLine;
public AgcComboBox Editor;
public AgcJCheckBox Debug;
public AgcJCheckBox m_printLineNumbers;
/**
 * Compile-cache directory; when non-empty, savePrefs requires a directory and offers to create it
 * if missing.
 */
public AgcJTextField TempDir;
public AgcJTextField CompilerFlags;
/**
 * Disabled while SunJavacInProc is the selected compiler, and only checked by savePrefs for other
 * compilers.
 */
public AgcJTextField CompilerDir;
/**
 * Log file path; its Text property is bound in addBindings, so edits reach
 * handle_Logfile_valueChanged and set m_logChanged.
 */
public AgcJTextField Logfile;
public AgcJButton LogfileBrowse;
/**
 * Browser path; savePrefs accepts it only if it is empty or names an existing regular file.
 */
public AgcJTextField Browser;
public AgcJButton BrowserBrowse;
public AgcJLabel Label1;
public AgcJLabel Label2;
public AgcJLabel Label3;
public AgcJLabel Label4;
public AgcJLabel Label5;
public AgcJLabel Label6;
public AgcJLabel Label7;
public AgcJLabel Label8;
public AgcJLabel Label9;
public AgcJLabel Label10;
/**
 * Colored strip behind OK and Cancel along the bottom edge of the form.
 */
public AgcRectangle ButtonRect;
public AgcButtonImage OK;
public AgcButtonImage Cancel;
public AgcJLabel Label11;
public AgcJLabel Label12;
public AgcJLabel Label13;
public AgcRectangle Rectangle2;
public AgcRectangle Rectangle3;
public AgcJLabel Label74;
public ButtonGroup Tab1Pane0JButtonGroup=new ButtonGroup();
public ButtonGroup Tab1Pane1JButtonGroup=new ButtonGroup();
public ButtonGroup Tab1Pane2JButtonGroup=new ButtonGroup();
/**
 * The group jbInit uses for the two Form Designer output radio buttons on the Editor tab.
 */
public ButtonGroup Tab1Pane2ButtonGroup=new ButtonGroup();
/**
 * The group jbInit uses for the Monochrome and Chromacoded radio buttons on the Printing tab.
 */
public ButtonGroup Tab1Pane3JButtonGroup=new ButtonGroup();
    
//{ Private variables


    // Preferences
    private com.syrorio.rt.util.AgMetaData m_generalPrefs,
                                       	m_compilerPrefs,
                                       	m_logfilePrefs,
                                       	m_editorPrefs,
                                       	m_printingPrefs,
                                       	m_compilerOptions;

    // Set when the log file settings change, so that saving shows the
    // "log file will be used next session" alert
    private boolean m_logChanged = false;

//}

//{ Visual management methods
    /**
    * <p>Add form components (on the root panel) to the {@link com.syrorio.rt.form.AgfForm AgfForm}
    * container.
    */
    protected void addAllFormControls(){
        // Tab1 goes on the form root and each control onto its tab's panel; the six action sources
        // get this form as listener so actionPerformed can dispatch them.
        add(Tab1);
        Tab1Pane3.add(Label11);
        Tab1Pane3.add(Label13);
        Tab1Pane3.add(m_printLineNumbers);
        Tab1Pane3.add(m_spnPrintingFontSize);
        Tab1Pane3.add(Rectangle3);
        Tab1Pane3.add(Rectangle2);
        Tab1Pane3.add(m_radChromacoded);
        Tab1Pane3.add(m_radMonochrome);
        Tab1Pane3.add(Label12);
        Tab1Pane2.add(EditorBrowse);
            // EditorBrowse opens a file dialog for the external editor command line.
            EditorBrowse.addActionListener(this);
        Tab1Pane1.add(Compiler);
        Tab1Pane2.add(EditorCmdLine);
        Tab1Pane2.add(m_radJava);
        Tab1Pane2.add(m_radSimple);
        Tab1Pane2.add(m_cbxFontStyle);
        Tab1Pane2.add(m_spnFontSize);
        Tab1Pane2.add(m_cbxFontName);
        Tab1Pane1.add(TempDir);
        Tab1Pane1.add(Debug);
        Tab1Pane1.add(CompilerFlags);
        Tab1Pane1.add(CompilerDir);
        Tab1Pane0.add(BrowserBrowse);
            BrowserBrowse.addActionListener(this);
        Tab1Pane0.add(LogfileBrowse);
            LogfileBrowse.addActionListener(this);
        Tab1Pane0.add(Logfile);
        Tab1Pane0.add(Browser);
        Tab1Pane0.add(EnableLogfile);
            // EnableLogfile reports its toggles here so the log-changed flag can be set.
            EnableLogfile.addActionListener(this);
        Tab1Pane2.add(Label10);
        Tab1Pane2.add(Label9);
        Tab1Pane2.add(Label8);
        Tab1Pane2.add(Label7);
        Tab1Pane2.add(Label6);
        Tab1Pane0.add(Label5);
        Tab1Pane2.add(Label74);
        Tab1Pane1.add(Label3);
        Tab1Pane1.add(Label1);
        Tab1Pane1.add(Label4);
        Tab1Pane1.add(Label2);
        add(Cancel);
            // OK and Cancel are handled through actionPerformed as well as being the default and
            // cancel buttons.
            Cancel.addActionListener(this);
        add(OK);
            OK.addActionListener(this);
        // Added last, so Swing's stacking places it under OK and Cancel, which sit on the same
        // area (y 329 to 350).
        add(ButtonRect);
    }


    /**
    * <p>Add binding instances to the {@link com.syrorio.rt.form.AgfForm AgfForm}
    * container.
    */
    protected void addBindings() {
        // Compiler's Value and Logfile's Text are the two sources that valueChanged dispatches;
        // validationTest accepts every value, so these bindings only deliver change notifications.
        agDataMgr.addValidationEvent(Compiler,"Value");
        agDataMgr.addValidationEvent(Logfile,"Text");
        addExpDependencies();    
    }
//}
//{ OnEvent Code
    // Event handler for OK event.
    private void handle_OK_actionPerformed(ActionEvent e) {
        // savePrefs shows its own message and returns false when a check fails or the user
        // declines; the dialog then stays open so the user can correct the field.
        if (savePrefs()) {
            closeDialog(null);
        }
    }
    // Event handler for Cancel event.
    private void handle_Cancel_actionPerformed(ActionEvent e) {
        // Closes the dialog without calling savePrefs.
        closeDialog(null);
    }
    private void handle_LogfileBrowse_actionPerformed(ActionEvent e) {

        // The dialog starts at the current Logfile text; a null result leaves both the field and
        // m_logChanged as they were.
        File logfile = AgaApplication.showFileDialog(getFrame(), "Select Log File", Logfile.getText(), false);
        if (logfile != null) {
            Logfile.setText(logfile.getAbsolutePath());
            // Picking a file counts as a log settings change, so a successful save shows the log
            // alert.
            m_logChanged = true;
        }
    }
    private void handle_BrowserBrowse_actionPerformed(ActionEvent e) {
        // Same pattern as the log file browse, but a browser change does not set m_logChanged.
        File browser = AgaApplication.showFileDialog(getFrame(), "Select Browser", Browser.getText(), true);
        if (browser != null) {
            Browser.setText(browser.getAbsolutePath());
        }
    }
//}
//{ Validation code

    /**
    * <p>Called at the end of the constructor, after <code>addControls()</code>
    * and <code>addBindings()</code>; loads the stored preferences into the controls.
    */ 
    protected void formLoaded() {
        agDialog.setDialogSystemColors(ButtonRect, OK, Cancel);
        // Prevent the combos from popping up in lightweight mode
        m_cbxFontStyle.setLightWeightPopupEnabled(false);
        // Both editor combos get heavyweight popups, the standard Swing way to keep a popup
        // visible above heavyweight components.
        m_cbxFontName.setLightWeightPopupEnabled(false);

        // Get the general preferences
        m_generalPrefs = Preferences.getPreferences("EXPLORER");
        // These section objects are kept in fields and reused by savePrefs, so savePrefs depends
        // on formLoaded having run first.
        m_logfilePrefs = Preferences.getPreferences("LOGFILE");

        // Show the browser in the "General" tab
        Browser.setText(m_generalPrefs.getStringValue("/_Browser", ""));

        // Show the logfile options in the "General" tab
        EnableLogfile.setState(m_logfilePrefs.getBooleanValue("ENABLELOG", false));

        // Empty text means no log file path is stored; savePrefs skips the log file checks for an
        // empty field.
        Logfile.setText(m_logfilePrefs.getStringValue("LOGFILENAME", ""));
        // Reset after both log controls are filled, so loading them cannot leave the flag set even
        // when the Logfile text change is reported through its binding; only later user changes
        // set it.
        m_logChanged = false;

        // Get the compiler preferences
        m_compilerPrefs = Preferences.getPreferences("COMPILER");

        // Load the compiler options from the compiler data file
        try {
            // The COMPILER section's CompilerOptions value names the data file; its first child
            // starts a chain of compiler entries that the loop below walks with getNextMetaData.
            m_compilerOptions = MetaDataParser.fromFile(
                                                          m_compilerPrefs.getStringValue("CompilerOptions")).getFirstChild();
            
            AgMetaData specificCompiler = null;
        } catch (Exception e) {
            // Any failure while reading or parsing is printed and rethrown as a RuntimeException
            // with the same message, which ends formLoaded and the constructor.
            System.err.println(e.getMessage());
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
        }
        
        // Add the compilers to the compiler combo
        do {
            ((DefaultComboBoxModel)Compiler.getModel()).addElement(new AgoDisplayValue(m_compilerOptions.getStringValue("PrettyName"),
                                                                               		 m_compilerOptions.getStringValue("Name")));
            
            // The do-while reads an entry before testing, so the data must hold at least one
            // compiler. For entries A then B the model becomes [A, B], and DefaultComboBoxModel
            // selects A, the first element added. The field is null after the loop.
            m_compilerOptions = m_compilerOptions.getNextMetaData();
            
        } while (m_compilerOptions != null);
        
        // Show the compiler preferences
		String compilerDir = m_compilerPrefs.getStringValue("CompilerDir", "\\SilverStream\\bin\\");
		// An empty string is used when no CompilerDir is stored.
		CompilerDir.setText(compilerDir);

		String compilerFlags = m_compilerPrefs.getStringValue("CompilerFlags", "");
		CompilerFlags.setText(compilerFlags);

		boolean debug = m_compilerPrefs.getBooleanValue("DebugFlags", false);
		Debug.setState(debug);

		String tempdir = m_compilerPrefs.getStringValue("TempDir", "");
		TempDir.setText(tempdir);

		// COMPILER holds the Name of the selected compiler, the same user data each combo entry
		// carries; SunJavacInProc is the default.
		String comp = m_compilerPrefs.getStringValue("COMPILER", "SunJavacInProc");

		// Linear search by user data: the first entry whose Name equals the stored value is
		// selected. If none matches, the first entry stays selected from when the loop added it.
		DefaultComboBoxModel compModel = (DefaultComboBoxModel)Compiler.getModel();
		for (int i = 0; i < compModel.getSize(); i++) 
        {
			// Both the user data and the stored value are Strings, so equals compares compiler
			// Names exactly, including case.
			if (((String)((AgoDisplayValue)compModel.getElementAt(i)).getUserData()).equals(comp))
			{
				compModel.setSelectedItem(compModel.getElementAt(i));
				break;
			}
		}

        // Get the editor preferences
        m_editorPrefs = Preferences.getPreferences("EDITOR");
        
        String fontName = m_editorPrefs.getStringValue("EditorFontName", "Monospaced");
        // The default Monospaced is one of the five logical font names that jbInit puts in this
        // combo.
        m_cbxFontName.setValue(fontName);

        int fontStyle = m_editorPrefs.getIntValue("EditorFontStyle", java.awt.Font.PLAIN);
        // Font style ints map directly onto the combo's order: PLAIN 0 Normal, BOLD 1 Bold, ITALIC
        // 2 Italic, BOLD|ITALIC 3 Bold Italic. A stored 3 selects index 3, Bold Italic. The stored
        // value must stay within 0 to 3 to name an entry.
        m_cbxFontStyle.setSelectedIndex(fontStyle);
        
        int fontSize = m_editorPrefs.getIntValue("EditorFontSize", 12);
        // The default 12 replaces the 0 that jbInit put in the spinner.
        m_spnFontSize.setValue(fontSize);
        
        boolean genSimpleActions = m_editorPrefs.getBooleanValue("GenerateSimplActions", false);
        // Both radios are set explicitly so exactly one is on; with the default false, Java code
        // is selected. The key must stay the same as the one savePrefs writes.
        m_radSimple.setState(genSimpleActions);
        m_radJava.setState(!genSimpleActions);

        // Show the external editor command line
        String editorCmdLine = m_editorPrefs.getStringValue("EditorFullName", "");
        // Empty text means no external editor is configured; savePrefs stores this field without
        // checking it.
        EditorCmdLine.setText(editorCmdLine);
        
        // Get the printing preferences
        m_printingPrefs = Preferences.getPreferences("PRINTING");

        // The default true selects Chromacoded; Monochrome always gets the opposite state.
        boolean printChromacoded = m_printingPrefs.getBooleanValue("PrintingMode", true);
        m_radChromacoded.setState(printChromacoded);
        m_radMonochrome.setState(!printChromacoded);
        
        int printingFontSize = m_printingPrefs.getIntValue("PrintingFontSize", 10);
        // The default 10 lies inside the spinner's 6 to 24 range set in jbInit.
        m_spnPrintingFontSize.setValue(printingFontSize);
        
        boolean printLineNumbers = m_printingPrefs.getBooleanValue("PrintingPrintLineNumbers", false);
        // Defaults to not printing line numbers.
        m_printLineNumbers.setState(printLineNumbers);
    
    }

    /* Saves all preferences after all dialog fields are validated. Returns false if there are
     * validation errors, else returns true.
     */
    private boolean savePrefs() {
        // validate the temp dir
        String tempDir = TempDir.getText();

	// An empty temp dir skips every check and is stored as empty.
	if (!StringMisc.isEmpty(tempDir)) {
	    File f = new File(tempDir);
	    
	    // For a missing directory the user is asked first: No returns false with the dialog still
	    // open; Yes runs mkdirs, which also creates missing parents, and if that fails the path is
	    // shown in an error and the field gets focus.
	    if (!f.exists()) {
		if (!agDialog.showMessageYesNo(PvrResources.getString(205),
					       PvrResources.getString(194))) {
		    return false;
		} else {
		    if (!f.mkdirs()) {
			agDialog.showMessage(PvrResources.getString(204),
					     PvrResources.getIC().buildMessage(200, tempDir, null));
			TempDir.requestFocus();
			return false;
		    }
		}
	    } else if (!f.isDirectory()) {
		// The path exists but is not a directory, for example a regular file, so it is rejected.
		agDialog.showMessage(PvrResources.getString(204),
				     PvrResources.getString(193));
		return false;
	    }
	}

	// validate the compiler dir
        String compilerDir = CompilerDir.getText();

	// The compiler directory is checked only for compilers other than SunJavacInProc and only when
	// non-empty; it must already be a directory, and it is never created here.
	if (!((String)Compiler.getValue()).equals("SunJavacInProc") && !StringMisc.isEmpty(compilerDir)) 
    {
	    File f = new File(compilerDir);
	    
	    if (!f.isDirectory()) {
		agDialog.showMessage(PvrResources.getString(204),
				     PvrResources.getString(195));
		return false;
	    }		
	}

	
        // Printing values are set on the PRINTING object here, after the directory checks and
        // before the browser and log file checks.
        m_printingPrefs = Preferences.getPreferences("PRINTING");

        int printingFontSize = m_spnPrintingFontSize.getValue();
        m_printingPrefs.setValue("PrintingFontSize", printingFontSize);
        
        boolean printChromacoded = m_radChromacoded.getState();
        m_printingPrefs.setValue("PrintingMode", printChromacoded);

        boolean printLineNumbers = m_printLineNumbers.getState();
        m_printingPrefs.setValue("PrintingPrintLineNumbers", printLineNumbers);
	
	
      	// The external editor command line is read here and stored later without any check.
      	String editorCmdLine = EditorCmdLine.getText();

	// validate that the browser exists
        String browserFile = Browser.getText();

	// A non-empty browser path must be an existing regular file; a missing path or a directory is
	// rejected.
	if (!StringMisc.isEmpty(browserFile)) {
	    File f = new File(browserFile);
	    if (!f.isFile()) {
		agDialog.showMessage(PvrResources.getString(204),
				     PvrResources.getString(197));
		return false;
	    }
	}

	// validate the log file location
        String logFile = Logfile.getText();
	
	// Log file checks run in order: the path must not be a directory, its parent must not be a
	// file, a missing parent may be created, and then the file itself must exist or be creatable.
	if (!StringMisc.isEmpty(logFile)) {
	    File f = new File(logFile);

	    if (f.isDirectory()) {
		agDialog.showMessage(PvrResources.getString(204),
				     PvrResources.getString(198));
		Logfile.requestFocus();
		
		return false;
	    }

	    // The parent comes from the absolute form, so a bare name such as out.log resolves to the
	    // current working directory.
	    String parentDirName = f.getAbsoluteFile().getParent();
	    File parentDir = new File(parentDirName);

	    String message = null;
	    // A parent that is a regular file cannot hold the log, so the path is rejected with the
	    // path in the message.
	    if (parentDir.isFile()) {
		message = PvrResources.getIC().buildMessage(203, logFile, null);
		agDialog.showMessage(PvrResources.getString(204), message);
		Logfile.requestFocus();
		
		return false;
	    } else if (!parentDir.exists()) {
		// Missing parent: the user is asked. On No the parent stays missing, createNewFile below
		// then throws IOException, and the not-created message ends the save.
		message = PvrResources.getIC().buildMessage(199, logFile, null);

		boolean createParent = 
		    AgfAlert.showYesNoAlert(AgsExplorer.explorer().getFrame(),
					    "Warning", message);

		if (createParent) {
		    // mkdirs creates every missing level of the parent path; if it fails the parent name
		    // is shown and the save stops.
		    if (!parentDir.mkdirs()) {
			message = PvrResources.getIC().buildMessage(200, parentDirName, null);
			AgfAlert.showAlert(AgsExplorer.explorer().getFrame(), message);
			Logfile.requestFocus();
			return false;
		    }
		} 
	    }

	    // An existing file counts as created and is left untouched; otherwise createNewFile makes
	    // an empty file. A false return or an IOException leaves created false, and the finally
	    // block then alerts and returns false. The file is created even when logging is disabled.
	    boolean created = false; 
	    try { 
		created = f.exists() ? true : f.createNewFile(); 
	    } catch (IOException ioex) { 
		created = false; 
	    } finally { 
		if (!created) { 
		    message = PvrResources.getIC().buildMessage(201, logFile, null);
		    AgfAlert.showAlert(AgsExplorer.explorer().getFrame(), message);
		    Logfile.requestFocus();
		    return false; 
		} 
	    }
	}

        // Save compiler preferences
        
        m_compilerPrefs.setValue("DebugFlags", Debug.getState());
        // The temp dir is stored exactly as typed, including empty.
        m_compilerPrefs.setValue("TempDir", tempDir);
        // Stores the selected entry's user data, the compiler Name that formLoaded matches against
        // on the next load; the first entry is selected at load, so a selection is present.
        m_compilerPrefs.setValue("COMPILER",
                ( String )( ( AgoDisplayValue )( ( DefaultComboBoxModel )Compiler.getModel() ).getSelectedItem() ).getUserData()
                );
        // The compiler directory is stored even when SunJavacInProc is selected and the field is
        // disabled.
        m_compilerPrefs.setValue("CompilerDir", compilerDir);
        m_compilerPrefs.setValue("CompilerFlags", CompilerFlags.getText());

        // Save the editor preferences.
        m_editorPrefs = Preferences.getPreferences("EDITOR");

        String fontName = (String)m_cbxFontName.getValue();
        m_editorPrefs.setValue("EditorFontName", fontName);

        // The selected index goes back as the Font style int, the inverse of formLoaded: Bold
        // Italic at index 3 is stored as 3.
        int fontStyle = m_cbxFontStyle.getSelectedIndex();
        m_editorPrefs.setValue("EditorFontStyle", fontStyle);

        int fontSize = m_spnFontSize.getValue();
        m_editorPrefs.setValue("EditorFontSize", fontSize);

        // Only the Simple actions state is stored; the Java code button is its complement on load.
        boolean genSimpleActions = m_radSimple.getState();
        m_editorPrefs.setValue("GenerateSimplActions", genSimpleActions);

        m_editorPrefs.setValue("EditorFullName", editorCmdLine);

        // Save the general and logfile preferences.
        m_generalPrefs.setValue("/_Browser", browserFile);

        // Both log settings are written whatever the checkbox state; the path was checked above
        // only when non-empty.
        m_logfilePrefs.setValue("ENABLELOG", EnableLogfile.getState());
        m_logfilePrefs.setValue("LOGFILENAME", logFile);
	
	// always automatically use local help files
	m_generalPrefs.setValue("HELPFILES_LOCAL", true);

        // Called once, after every section's values have been set.
        Preferences.savePreferences();

        // The alert appears only after a successful save and only if the log settings changed
        // since formLoaded; the flag is not reset because returning true closes the dialog.
        if (m_logChanged) {
            String message = PvrResources.getIC().buildMessage(202, null);
            AgfAlert.showAlert(AgsExplorer.explorer().getFrame(), message);
            Logfile.requestFocus();
        }		
	
	// A true result lets handle_OK_actionPerformed close the dialog.
	return true;
    }

    // Toggling the log file checkbox changes the log settings.
    private void handle_EnableLogfile_actionPerformed(ActionEvent e) {
        m_logChanged = true;
    }

    // Editing the log file name changes the log settings.
    private void handle_Logfile_valueChanged(AgoPropertyChangeEvent evt) {
        m_logChanged = true;
    }
    
	
	
/**
* <p>Delegated event manager for <code>AgoPropertyChangeEvent</code>;
* dispatches to the handler of the source component.
* @param evt The <code>AgoPropertyChangeEvent</code> object received.
*/
public void valueChanged(AgoPropertyChangeEvent evt){
    // Dispatch is by object identity; only Logfile and Compiler have handlers, and events from any
    // other source are ignored.
    Object src = evt.getSource();
    if (src == Logfile){
        handle_Logfile_valueChanged(evt);
        return;
    }
    if (src == Compiler){
        handle_Compiler_valueChanged(evt);
        return;
    }
}

	
/**
* <p>Validation test for <code>AgoPropertyValidationListener</code>; accepts every value.
* @param evt The <code>AgoPropertyChangeEvent</code> object received.
*/
public void validationTest(AgoPropertyChangeEvent evt) throws AgoValidationException{
}

	
/**
* <p>Validation failure handler for <code>AgoPropertyValidationListener</code>; does nothing.
* @param evt The <code>AgoPropertyChangeEvent</code> object received.
*/
public void validationFailed(AgoPropertyChangeEvent evt) throws AgoValidationException{
}


    // Disable the compiler directory field while the in-process compiler is selected.
    private void handle_Compiler_valueChanged(AgoPropertyChangeEvent e) {
        // Keeps the field state in line with savePrefs, which skips the directory check for
        // SunJavacInProc; disabling the field does not clear its text.
        if (((String)Compiler.getValue()).equals("SunJavacInProc")) {
            CompilerDir.setEnabled(false);
        } else {
            CompilerDir.setEnabled(true);
        }
    }
    private void handle_EditorBrowse_actionPerformed(ActionEvent e) {
        // The dialog starts at the current command line text; a chosen file's absolute path
        // replaces the whole text, so anything typed after the path is dropped.
        File f = AgaApplication.showFileDialog(getFrame(), "Select Editor", 
                                               EditorCmdLine.getText(), true);
        if (f != null)
            EditorCmdLine.setText(f.getAbsolutePath());
    }

   private void jbInit() throws Exception {
			setTransparent(false);
			setBackground(AgoColorManager.getColor(224,224,224));
			setBackgroundImageMode(2);
            agData.setDataMode(3);
            agDataMgr.setAutomaticValidationUI(true);
			setName("PvfPreferences");
			// The form is 435 by 350. The tab pane at (10,5) is 415 by 315, leaving 10 pixels each
			// side and ending at y 320, above the button strip at y 329.
			setBounds(10,10,435,350);
			Tab1		 = new AgcJTabbedPane();
			Tab1Pane0		 = new PvBaseContainer();
				Tab1Pane0.setLayout(null);
				Tab1Pane0.setBackground(AgoColorManager.getColor(224,224,224));
			Tab1.addTab("General", Tab1Pane0);
			Tab1Pane1		 = new PvBaseContainer();
				Tab1Pane1.setLayout(null);
				Tab1Pane1.setBackground(AgoColorManager.getColor(224,224,224));
			Tab1.addTab("Compiler", Tab1Pane1);
			Tab1Pane2		 = new PvBaseContainer();
				Tab1Pane2.setLayout(null);
				Tab1Pane2.setBackground(AgoColorManager.getColor(224,224,224));
			Tab1.addTab("Editor", Tab1Pane2);
			Tab1Pane3		 = new PvBaseContainer();
				Tab1Pane3.setLayout(null);
				Tab1Pane3.setBackground(AgoColorManager.getColor(224,224,224));
			// Tabs are added in order, so tab indices 0 to 3 match Tab1Pane0 to Tab1Pane3.
			Tab1.addTab("Printing", Tab1Pane3);
			Tab1.setColors(
              AgoColorManager.getColor(224,224,224),
              Color.white,
              Color.gray,
              Color.black,
              Color.lightGray);
			Tab1.setContentBorderInsets(new Insets(1,1,2,2));
			Tab1.setFont( new Font("SansSerif", Font.PLAIN,11));
			Tab1.setName("Tab1");
			Tab1.setBounds(10,5,415,315);
			Label11		 = new AgcJLabel();
			Label11.setName("Label11");
			Label11.setBounds(14,128,65,17);
			Label11.setText("Font Size:"); 
			Label11.setOpaque(false);
			Label11.setTextStyle(0);
			Label11.setForeground(Color.black);
			Label11.setTextShadowColor(Color.darkGray);
			Label11.setTextHighlightColor(Color.gray);
			Label11.setBackground(Color.lightGray);
			Label11.setHorizontalAlignment(2);
			Label11.setVerticalAlignment(0);
			Label11.setHorizontalTextPosition(4);
			Label11.setVerticalTextPosition(1);
			Label11.setWordWrap(false);
			Label11.setFont( new Font("SansSerif", Font.PLAIN,11));
			Label13		 = new AgcJLabel();
			Label13.setName("Label13");
			// Printing tab controls use absolute bounds because each tab panel has a null layout;
			// overlapping rectangles would need adjusted coordinates.
			Label13.setBounds(14,88,347,29);
			Label13.setText("Note: For best results, only use Chromacoded Mode with color printers"); 
			Label13.setOpaque(false);
			Label13.setTextStyle(0);
			Label13.setForeground(Color.black);
			Label13.setTextShadowColor(Color.darkGray);
			Label13.setTextHighlightColor(Color.gray);
			Label13.setBackground(Color.lightGray);
			Label13.setHorizontalAlignment(2);
			Label13.setVerticalAlignment(1);
			Label13.setHorizontalTextPosition(4);
			Label13.setVerticalTextPosition(0);
			Label13.setWordWrap(true);
			Label13.setFont( new Font("SansSerif", Font.PLAIN,11));
			m_printLineNumbers		 = new AgcJCheckBox();
			
			m_printLineNumbers.setName("m_printLineNumbers");
			m_printLineNumbers.setBounds(14,193,150,25);
			m_printLineNumbers.setContentAreaFilled(false);
			m_printLineNumbers.setBorderPainted(false);
			m_printLineNumbers.setText("Print line numbers"); 
			m_printLineNumbers.setFont( new Font("SansSerif", Font.PLAIN,11));
			m_printLineNumbers.setForeground(Color.black);
			m_printLineNumbers.setBackground(AgoColorManager.getColor(204,204,204));
			m_spnPrintingFontSize		 = new AgcJIntegerSpinnerField();
			m_spnPrintingFontSize.setName("m_spnPrintingFontSize");
			m_spnPrintingFontSize.setBounds(14,143,48,22);
			m_spnPrintingFontSize.setFont( new Font("SansSerif", Font.PLAIN,11));
			m_spnPrintingFontSize.setEditable(true);
			m_spnPrintingFontSize.setForeground(Color.black);
			m_spnPrintingFontSize.setBackground(Color.white);
			// The spinner allows 6 to 24 in steps of 1; its initial 6 is replaced by formLoaded
			// with the stored size or 10.
			m_spnPrintingFontSize.setMaxValue(24);
			m_spnPrintingFontSize.setMinValue(6);
			m_spnPrintingFontSize.setIncrement(1);
			m_spnPrintingFontSize.setValue(6);
			Rectangle3		 = new AgcRectangle();
			Rectangle3.setName("Rectangle3");
			Rectangle3.setBounds(14,178,380,5);
			Rectangle3.setColor(Color.lightGray);
			Rectangle3.setBorderStyle(4);
			Rectangle3.setText("");
			Rectangle3.setFont( new Font("SansSerif", Font.PLAIN,12));
			Rectangle3.setForeground(Color.black);
			Rectangle3.setTransparent(true);
			Rectangle2		 = new AgcRectangle();
			Rectangle2.setName("Rectangle2");
			Rectangle2.setBounds(14,118,380,5);
			Rectangle2.setColor(Color.lightGray);
			Rectangle2.setBorderStyle(4);
			Rectangle2.setText("");
			Rectangle2.setFont( new Font("SansSerif", Font.PLAIN,12));
			Rectangle2.setForeground(Color.black);
			Rectangle2.setTransparent(true);
			m_radChromacoded		 = new AgcJRadioButton();
			
			m_radChromacoded.setName("m_radChromacoded");
			m_radChromacoded.setBounds(44,63,120,25);
			m_radChromacoded.setContentAreaFilled(false);
			m_radChromacoded.setBorderPainted(false);
			m_radChromacoded.setMargin(new Insets(0,0,0,0));
			m_radChromacoded.setHorizontalAlignment(2);
			m_radChromacoded.setVerticalAlignment(0);
			m_radChromacoded.setHorizontalTextPosition(4);
			m_radChromacoded.setVerticalTextPosition(0);
			m_radChromacoded.setText("Chromacoded"); 
			m_radChromacoded.setFont( new Font("SansSerif", Font.PLAIN,11));
			m_radChromacoded.setForeground(Color.black);
			m_radChromacoded.setBackground(AgoColorManager.getColor(204,204,204));
			// Grouping makes the two printing mode buttons mutually exclusive, which formLoaded
			// also enforces by setting complementary states.
			Tab1Pane3JButtonGroup.add(m_radChromacoded);
			m_radMonochrome		 = new AgcJRadioButton();
			
			m_radMonochrome.setName("m_radMonochrome");
			m_radMonochrome.setBounds(44,43,100,25);
			m_radMonochrome.setContentAreaFilled(false);
			m_radMonochrome.setBorderPainted(false);
			m_radMonochrome.setMargin(new Insets(0,0,0,0));
			m_radMonochrome.setHorizontalAlignment(2);
			m_radMonochrome.setVerticalAlignment(0);
			m_radMonochrome.setHorizontalTextPosition(4);
			m_radMonochrome.setVerticalTextPosition(0);
			m_radMonochrome.setText("Monochrome"); 
			m_radMonochrome.setFont( new Font("SansSerif", Font.PLAIN,11));
			m_radMonochrome.setForeground(Color.black);
			m_radMonochrome.setBackground(AgoColorManager.getColor(204,204,204));
			Tab1Pane3JButtonGroup.add(m_radMonochrome);
			Label12		 = new AgcJLabel();
			Label12.setName("Label12");
			Label12.setBounds(14,23,125,17);
			Label12.setText("Printing Mode:"); 
			Label12.setOpaque(false);
			Label12.setTextStyle(0);
			Label12.setForeground(Color.black);
			Label12.setTextShadowColor(Color.darkGray);
			Label12.setTextHighlightColor(Color.gray);
			Label12.setBackground(Color.lightGray);
			Label12.setHorizontalAlignment(2);
			Label12.setVerticalAlignment(1);
			Label12.setHorizontalTextPosition(4);
			Label12.setVerticalTextPosition(0);
			Label12.setWordWrap(false);
			Label12.setFont( new Font("SansSerif", Font.PLAIN,11));
			EditorBrowse		 = new AgcJButton();
			EditorBrowse.setName("EditorBrowse");
			EditorBrowse.setBounds(319,212,70,22);
			EditorBrowse.setContentAreaFilled(true);
			EditorBrowse.setBorderPainted(true);
			EditorBrowse.setMargin(new Insets(1,1,1,1));
			EditorBrowse.setHorizontalAlignment(0);
			EditorBrowse.setVerticalAlignment(0);
			EditorBrowse.setHorizontalTextPosition(4);
			EditorBrowse.setVerticalTextPosition(0);
			EditorBrowse.setText("Browse..."); 
			EditorBrowse.setFont( new Font("SansSerif", Font.PLAIN,11));
			EditorBrowse.setForeground(Color.black);
			EditorBrowse.setBackground(Color.lightGray);
			Compiler		 = new AgcJComboBox();
			Compiler.setName("Compiler");
			Compiler.setBounds(24,42,244,22);
			Compiler.setEditable(false);
			Compiler.setFont( new Font("SansSerif", Font.PLAIN,11));
			// The compiler combo starts with an empty model; formLoaded adds one entry per
			// compiler in the options data.
			DefaultComboBoxModel CompilerModel = new DefaultComboBoxModel(); 
			Compiler.setModel(CompilerModel);
			EditorCmdLine		 = new AgcJTextField();
			
			EditorCmdLine.setName("EditorCmdLine");
			EditorCmdLine.setBounds(24,212,285,22);
			EditorCmdLine.setFont( new Font("SansSerif", Font.PLAIN,11));
			EditorCmdLine.setHorizontalAlignment(2);
			EditorCmdLine.setMargin(new Insets(1,1,1,1));
			EditorCmdLine.setEditable(true);
			EditorCmdLine.setForeground(Color.black);
			EditorCmdLine.setBackground(Color.white);
			EditorCmdLine.setMaxLength(java.lang.Integer.MAX_VALUE);
			EditorCmdLine.setMinLength(java.lang.Integer.MAX_VALUE);
			m_radJava		 = new AgcJRadioButton();
			
			m_radJava.setName("m_radJava");
			m_radJava.setBounds(54,146,175,20);
			m_radJava.setContentAreaFilled(false);
			m_radJava.setBorderPainted(false);
			m_radJava.setMargin(new Insets(0,0,0,0));
			m_radJava.setHorizontalAlignment(2);
			m_radJava.setVerticalAlignment(0);
			m_radJava.setHorizontalTextPosition(4);
			m_radJava.setVerticalTextPosition(0);
			m_radJava.setText("Java code"); 
			m_radJava.setFont( new Font("SansSerif", Font.PLAIN,11));
			m_radJava.setForeground(Color.black);
			m_radJava.setBackground(Color.lightGray);
			// Grouping makes the two Form Designer output buttons mutually exclusive.
			Tab1Pane2ButtonGroup.add(m_radJava);
			m_radSimple		 = new AgcJRadioButton();
			
			m_radSimple.setName("m_radSimple");
			m_radSimple.setBounds(54,126,185,20);
			m_radSimple.setContentAreaFilled(false);
			m_radSimple.setBorderPainted(false);
			m_radSimple.setMargin(new Insets(0,0,0,0));
			m_radSimple.setHorizontalAlignment(2);
			m_radSimple.setVerticalAlignment(0);
			m_radSimple.setHorizontalTextPosition(4);
			m_radSimple.setVerticalTextPosition(0);
			m_radSimple.setText("Simple actions"); 
			m_radSimple.setFont( new Font("SansSerif", Font.PLAIN,11));
			m_radSimple.setForeground(Color.black);
			m_radSimple.setBackground(Color.lightGray);
			Tab1Pane2ButtonGroup.add(m_radSimple);
			m_cbxFontStyle		 = new AgcJComboBox();
			m_cbxFontStyle.setName("m_cbxFontStyle");
			m_cbxFontStyle.setBounds(254,66,105,22);
			m_cbxFontStyle.setFont( new Font("SansSerif", Font.PLAIN,11));
			// The user data strings 0 to 3 mirror the indices; load and save use the index, not
			// this data.
			DefaultComboBoxModel m_cbxFontStyleModel = new DefaultComboBoxModel(); 
				m_cbxFontStyleModel.addElement(new AgoDisplayValue("Normal","0"));
				m_cbxFontStyleModel.addElement(new AgoDisplayValue("Bold","1"));
				m_cbxFontStyleModel.addElement(new AgoDisplayValue("Italic","2"));
				m_cbxFontStyleModel.addElement(new AgoDisplayValue("Bold Italic","3"));
			m_cbxFontStyle.setModel(m_cbxFontStyleModel);
			m_spnFontSize		 = new AgcJIntegerSpinnerField();
			m_spnFontSize.setName("m_spnFontSize");
			m_spnFontSize.setBounds(175,67,48,22);
			m_spnFontSize.setFont( new Font("SansSerif", Font.PLAIN,11));
			m_spnFontSize.setEditable(true);
			m_spnFontSize.setForeground(Color.black);
			m_spnFontSize.setBackground(Color.white);
			// The editor font size spinner allows 0 up to Integer.MAX_VALUE; its initial 0 is
			// replaced by formLoaded with the stored size or 12.
			m_spnFontSize.setMaxValue(java.lang.Integer.MAX_VALUE);
			m_spnFontSize.setMinValue(0);
			m_spnFontSize.setIncrement(1);
			m_spnFontSize.setValue(0);
			m_cbxFontName		 = new AgcJComboBox();
			m_cbxFontName.setName("m_cbxFontName");
			m_cbxFontName.setBounds(24,67,120,22);
			m_cbxFontName.setFont( new Font("SansSerif", Font.PLAIN,11));
			DefaultComboBoxModel m_cbxFontNameModel = new DefaultComboBoxModel(); 
				// The five standard Java logical font names; each entry's display text and user
				// data are identical.
				m_cbxFontNameModel.addElement(new AgoDisplayValue("Dialog","Dialog"));
				m_cbxFontNameModel.addElement(new AgoDisplayValue("SansSerif","SansSerif"));
				m_cbxFontNameModel.addElement(new AgoDisplayValue("Serif","Serif"));
				m_cbxFontNameModel.addElement(new AgoDisplayValue("Monospaced","Monospaced"));
				m_cbxFontNameModel.addElement(new AgoDisplayValue("DialogInput","DialogInput"));
			m_cbxFontName.setModel(m_cbxFontNameModel);
			TempDir		 = new AgcJTextField();
			
			TempDir.setName("TempDir");
			TempDir.setBounds(24,208,285,22);
			TempDir.setFont( new Font("SansSerif", Font.PLAIN,11));
			TempDir.setHorizontalAlignment(2);
			TempDir.setMargin(new Insets(1,1,1,1));
			TempDir.setEditable(true);
			TempDir.setForeground(Color.black);
			TempDir.setBackground(Color.white);
			TempDir.setMaxLength(java.lang.Integer.MAX_VALUE);
			TempDir.setMinLength(java.lang.Integer.MAX_VALUE);
			Debug		 = new AgcJCheckBox();
			
			Debug.setName("Debug");
			Debug.setBounds(25,158,260,25);
			Debug.setContentAreaFilled(false);
			Debug.setBorderPainted(false);
			Debug.setText("Include debugging information");
				Debug.setCheckedValue("");
				Debug.setUncheckedValue("");
			Debug.setFont( new Font("SansSerif", Font.PLAIN,11));
			Debug.setForeground(Color.black);
			Debug.setBackground(AgoColorManager.getColor(204,204,204));
			CompilerFlags		 = new AgcJTextField();
			
			CompilerFlags.setName("CompilerFlags");
			CompilerFlags.setBounds(24,128,285,22);
			CompilerFlags.setFont( new Font("SansSerif", Font.PLAIN,11));
			CompilerFlags.setHorizontalAlignment(2);
			CompilerFlags.setMargin(new Insets(1,1,1,1));
			CompilerFlags.setEditable(true);
			CompilerFlags.setForeground(Color.black);
			CompilerFlags.setBackground(Color.white);
			CompilerFlags.setMaxLength(java.lang.Integer.MAX_VALUE);
			CompilerFlags.setMinLength(java.lang.Integer.MAX_VALUE);
			CompilerDir		 = new AgcJTextField();
			
			CompilerDir.setName("CompilerDir");
			CompilerDir.setBounds(24,85,285,22);
			CompilerDir.setFont( new Font("SansSerif", Font.PLAIN,11));
			CompilerDir.setHorizontalAlignment(2);
			CompilerDir.setMargin(new Insets(1,1,1,1));
			CompilerDir.setEditable(true);
			CompilerDir.setForeground(Color.black);
			CompilerDir.setBackground(Color.white);
			CompilerDir.setMaxLength(java.lang.Integer.MAX_VALUE);
			CompilerDir.setMinLength(java.lang.Integer.MAX_VALUE);
			BrowserBrowse		 = new AgcJButton();
			BrowserBrowse.setName("BrowserBrowse");
			BrowserBrowse.setBounds(319,45,70,22);
			BrowserBrowse.setContentAreaFilled(true);
			BrowserBrowse.setBorderPainted(true);
			BrowserBrowse.setMargin(new Insets(1,1,1,1));
			BrowserBrowse.setHorizontalAlignment(0);
			BrowserBrowse.setVerticalAlignment(0);
			BrowserBrowse.setHorizontalTextPosition(4);
			BrowserBrowse.setVerticalTextPosition(0);
			BrowserBrowse.setText("Browse..."); 
			BrowserBrowse.setFont( new Font("SansSerif", Font.PLAIN,11));
			BrowserBrowse.setForeground(Color.black);
			BrowserBrowse.setBackground(AgoColorManager.getColor(204,204,204));
			LogfileBrowse		 = new AgcJButton();
			LogfileBrowse.setName("LogfileBrowse");
			LogfileBrowse.setBounds(319,110,70,22);
			LogfileBrowse.setContentAreaFilled(true);
			LogfileBrowse.setBorderPainted(true);
			LogfileBrowse.setMargin(new Insets(1,1,1,1));
			LogfileBrowse.setHorizontalAlignment(0);
			LogfileBrowse.setVerticalAlignment(0);
			LogfileBrowse.setHorizontalTextPosition(4);
			LogfileBrowse.setVerticalTextPosition(0);
			LogfileBrowse.setText("Browse..."); 
			LogfileBrowse.setFont( new Font("SansSerif", Font.PLAIN,11));
			LogfileBrowse.setForeground(Color.black);
			LogfileBrowse.setBackground(AgoColorManager.getColor(204,204,204));
			Logfile		 = new AgcJTextField();
			
			Logfile.setName("Logfile");
			Logfile.setBounds(24,110,285,22);
			Logfile.setFont( new Font("SansSerif", Font.PLAIN,11));
			Logfile.setHorizontalAlignment(2);
			Logfile.setMargin(new Insets(1,1,1,1));
			Logfile.setEditable(true);
			Logfile.setForeground(Color.black);
			Logfile.setBackground(Color.white);
			Logfile.setMaxLength(java.lang.Integer.MAX_VALUE);
			Logfile.setMinLength(java.lang.Integer.MAX_VALUE);
			Browser		 = new AgcJTextField();
			
			Browser.setName("Browser");
			Browser.setBounds(24,45,285,22);
			Browser.setFont( new Font("SansSerif", Font.PLAIN,11));
			Browser.setHorizontalAlignment(2);
			Browser.setMargin(new Insets(1,1,1,1));
			Browser.setEditable(true);
			Browser.setForeground(Color.black);
			Browser.setBackground(Color.white);
			Browser.setMaxLength(java.lang.Integer.MAX_VALUE);
			Browser.setMinLength(java.lang.Integer.MAX_VALUE);
			EnableLogfile		 = new AgcJCheckBox();
			
			EnableLogfile.setName("EnableLogfile");
			EnableLogfile.setBounds(24,90,265,20);
			EnableLogfile.setContentAreaFilled(false);
			EnableLogfile.setBorderPainted(false);
			EnableLogfile.setText("Log Designer console output to a file:"); 
			EnableLogfile.setFont( new Font("SansSerif", Font.PLAIN,11));
			EnableLogfile.setForeground(Color.black);
			EnableLogfile.setBackground(AgoColorManager.getColor(204,204,204));
			Label10		 = new AgcJLabel();
			Label10.setName("Label10");
			Label10.setBounds(24,106,165,20);
			Label10.setText("Form Designer generates:"); 
			Label10.setOpaque(false);
			Label10.setTextStyle(0);
			Label10.setForeground(Color.black);
			Label10.setTextShadowColor(Color.darkGray);
			Label10.setTextHighlightColor(Color.gray);
			Label10.setHorizontalAlignment(2);
			Label10.setVerticalAlignment(1);
			Label10.setHorizontalTextPosition(4);
			Label10.setVerticalTextPosition(0);
			Label10.setWordWrap(false);
			Label10.setFont( new Font("SansSerif", Font.PLAIN,11));
			Label9		 = new AgcJLabel();
			Label9.setName("Label9");
			Label9.setBounds(25,25,200,15);
			Label9.setText("Programming editor:"); 
			Label9.setOpaque(false);
			Label9.setTextStyle(0);
			Label9.setForeground(Color.black);
			Label9.setHorizontalAlignment(2);
			Label9.setVerticalAlignment(1);
			Label9.setHorizontalTextPosition(2);
			Label9.setVerticalTextPosition(0);
			Label9.setWordWrap(false);
			Label9.setFont( new Font("SansSerif", Font.PLAIN,11));
			Label8		 = new AgcJLabel();
			Label8.setName("Label8");
			Label8.setBounds(175,51,65,17);
			Label8.setText("Font size:"); 
			Label8.setOpaque(false);
			Label8.setTextStyle(0);
			Label8.setForeground(Color.black);
			Label8.setHorizontalAlignment(2);
			Label8.setVerticalAlignment(1);
			Label8.setHorizontalTextPosition(2);
			Label8.setVerticalTextPosition(0);
			Label8.setWordWrap(false);
			Label8.setFont( new Font("SansSerif", Font.PLAIN,11));
			Label7		 = new AgcJLabel();
			Label7.setName("Label7");
			Label7.setBounds(254,51,85,17);
			Label7.setText("Font style:"); 
			Label7.setOpaque(false);
			Label7.setTextStyle(0);
			Label7.setForeground(Color.black);
			Label7.setHorizontalAlignment(2);
			Label7.setVerticalAlignment(1);
			Label7.setHorizontalTextPosition(2);
			Label7.setVerticalTextPosition(0);
			Label7.setWordWrap(false);
			Label7.setFont( new Font("SansSerif", Font.PLAIN,11));
			Label6		 = new AgcJLabel();
			Label6.setName("Label6");
			Label6.setBounds(24,51,90,17);
			Label6.setText("Font name:"); 
			Label6.setOpaque(false);
			Label6.setTextStyle(0);
			Label6.setForeground(Color.black);
			Label6.setHorizontalAlignment(2);
			Label6.setVerticalAlignment(1);
			Label6.setHorizontalTextPosition(2);
			Label6.setVerticalTextPosition(0);
			Label6.setWordWrap(false);
			Label6.setFont( new Font("Dialog", Font.PLAIN,11));
			Label5		 = new AgcJLabel();
			Label5.setName("Label5");
			Label5.setBounds(26,27,85,17);
			Label5.setText("Browser:"); 
			Label5.setOpaque(false);
			Label5.setTextStyle(0);
			Label5.setForeground(Color.black);
			Label5.setTextShadowColor(Color.darkGray);
			Label5.setTextHighlightColor(Color.gray);
			Label5.setBackground(Color.lightGray);
			Label5.setHorizontalAlignment(2);
			Label5.setVerticalAlignment(1);
			Label5.setHorizontalTextPosition(2);
			Label5.setVerticalTextPosition(0);
			Label5.setWordWrap(false);
			Label5.setFont( new Font("SansSerif", Font.PLAIN,11));
			Label74		 = new AgcJLabel();
			Label74.setName("Label74");
			Label74.setBounds(24,194,200,17);
			Label74.setText("External editor command line:"); 
			Label74.setOpaque(false);
			Label74.setTextStyle(0);
			Label74.setForeground(Color.black);
			Label74.setTextShadowColor(Color.darkGray);
			Label74.setTextHighlightColor(Color.gray);
			Label74.setBackground(Color.lightGray);
			Label74.setHorizontalAlignment(2);
			Label74.setVerticalAlignment(1);
			Label74.setHorizontalTextPosition(2);
			Label74.setVerticalTextPosition(0);
			Label74.setWordWrap(false);
			Label74.setFont( new Font("SansSerif", Font.PLAIN,11));
			Label3		 = new AgcJLabel();
			Label3.setName("Label3");
			Label3.setBounds(25,110,110,17);
			Label3.setText("Compiler flags:"); 
			Label3.setOpaque(false);
			Label3.setTextStyle(0);
			Label3.setForeground(Color.black);
			Label3.setTextShadowColor(Color.darkGray);
			Label3.setTextHighlightColor(Color.gray);
			Label3.setBackground(Color.lightGray);
			Label3.setHorizontalAlignment(2);
			Label3.setVerticalAlignment(1);
			Label3.setHorizontalTextPosition(2);
			Label3.setVerticalTextPosition(0);
			Label3.setWordWrap(false);
			Label3.setFont( new Font("SansSerif", Font.PLAIN,11));
			Label1		 = new AgcJLabel();
			Label1.setName("Label1");
			Label1.setBounds(25,25,80,16);
			Label1.setText("Compiler:"); 
			Label1.setOpaque(false);
			Label1.setTextStyle(0);
			Label1.setForeground(Color.black);
			Label1.setTextShadowColor(Color.darkGray);
			Label1.setTextHighlightColor(Color.gray);
			Label1.setBackground(Color.lightGray);
			Label1.setHorizontalAlignment(2);
			Label1.setVerticalAlignment(1);
			Label1.setHorizontalTextPosition(2);
			Label1.setVerticalTextPosition(0);
			Label1.setWordWrap(false);
			Label1.setFont( new Font("SansSerif", Font.PLAIN,11));
			Label4		 = new AgcJLabel();
			Label4.setName("Label4");
			Label4.setBounds(25,67,149,17);
			Label4.setText("Compiler directory:"); 
			Label4.setOpaque(false);
			Label4.setTextStyle(0);
			Label4.setForeground(Color.black);
			Label4.setTextShadowColor(Color.darkGray);
			Label4.setTextHighlightColor(Color.gray);
			Label4.setBackground(Color.lightGray);
			Label4.setHorizontalAlignment(2);
			Label4.setVerticalAlignment(1);
			Label4.setHorizontalTextPosition(2);
			Label4.setVerticalTextPosition(0);
			Label4.setWordWrap(false);
			Label4.setFont( new Font("SansSerif", Font.PLAIN,11));
			Label2		 = new AgcJLabel();
			Label2.setName("Label2");
			Label2.setBounds(25,190,174,17);
			Label2.setText("Compile-cache directory:"); 
			Label2.setOpaque(false);
			Label2.setTextStyle(0);
			Label2.setForeground(Color.black);
			Label2.setTextShadowColor(Color.darkGray);
			Label2.setTextHighlightColor(Color.gray);
			Label2.setBackground(Color.lightGray);
			Label2.setHorizontalAlignment(2);
			Label2.setVerticalAlignment(1);
			Label2.setHorizontalTextPosition(2);
			Label2.setVerticalTextPosition(0);
			Label2.setWordWrap(false);
			Label2.setFont( new Font("SansSerif", Font.PLAIN,11));
			Cancel		 = new AgcButtonImage();
			Cancel.setName("Cancel");
			// Cancel spans x 365 to 435, ending at the form's right edge, and OK spans 315 to 365,
			// directly left of it; both sit on the strip at y 329 to 350.
			Cancel.setBounds(365,330,70,21);
			Cancel.setText("Cancel");
			Cancel.setFont( new Font("SansSerif", Font.BOLD,16));
			Cancel.setHoverMode(true);
			Cancel.setBezeled(false);
			Cancel.setTransparent(true);
			OK		 = new AgcButtonImage();
			OK.setName("OK");
			OK.setBounds(315,330,50,21);
			OK.setText("OK");
			OK.setFont( new Font("SansSerif", Font.BOLD,16));
			OK.setHoverMode(true);
			OK.setBezeled(false);
			OK.setTransparent(true);
			ButtonRect		 = new AgcRectangle();
			ButtonRect.setName("ButtonRect");
			// The strip spans the full 435 width from y 329 to 350, the bottom of the form.
			ButtonRect.setBounds(0,329,435,21);
			ButtonRect.setColor(AgoColorManager.getColor(165,182,198));
			ButtonRect.setBorderStyle(0);
			ButtonRect.setText("");
			ButtonRect.setFont( new Font("SansSerif", Font.PLAIN,12));
			ButtonRect.setForeground(Color.black);
			ButtonRect.setTransparent(false);
        }

	
/**
 * <p>Delegated event manager; dispatches the action to the handler
 * of the source component.
 * @param evt The <code>ActionEvent</code> object received.
 */
 public void actionPerformed(ActionEvent evt){
   // Each of the six sources registered in addAllFormControls has a branch here; anything else is
   // passed to the superclass handler.
   Object src = evt.getSource();
   if (src == EnableLogfile){
       handle_EnableLogfile_actionPerformed(evt);
       return;
   }
   if (src == Cancel){
       handle_Cancel_actionPerformed(evt);
       return;
   }
   if (src == OK){
       handle_OK_actionPerformed(evt);
       return;
   }
   if (src == BrowserBrowse){
       handle_BrowserBrowse_actionPerformed(evt);
       return;
   }
   if (src == EditorBrowse){
       handle_EditorBrowse_actionPerformed(evt);
       return;
   }
   if (src == LogfileBrowse){
       handle_LogfileBrowse_actionPerformed(evt);
       return;
   }
   super.actionPerformed(evt);
 }
}
