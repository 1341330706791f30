/*
 * Edits two settings held in the metadata of an SCPrefs object: the path of a configuration file
 * and an archive directory. showDialog builds the form, init copies both current values into the
 * text fields, and the dialog then runs modally. OK checks the directory, offering to create it if
 * it is missing, then writes both values back into the same metadata object and closes with true;
 * Cancel closes with null, which showDialog turns into false. Browse replaces the configuration
 * path with the file picked in a file dialog.
 */
package com.syrorio.des.impl.sourcecontrol;

import com.syrorio.rt.application.AgaApplication;
import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rt.form.AgcButtonImage;
import com.syrorio.rt.form.AgcButtonText;
import com.syrorio.rt.form.AgcLabel;
import com.syrorio.rt.form.AgcRectangle;
import com.syrorio.rt.form.AgcTextField;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.gui.AgoColorManager;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgMetaData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

//==========================================================
// PvfPVCSInfo
//
/**
 * This dialog lets the user set up the location of the PVCS 
 * configuration file, and the archive directory.
 */
public class PvfPVCSInfo extends AgfForm
	implements ActionListener
{
	/**
	 * Keys under which both values are read from and written to the preferences metadata.
	 */
	static final String META_CONFIG_FILE = "ConfigFile";
	static final String META_ARCHIVE_DIR = "ArchiveDir";
	
	//--- DATA
	private SCPrefs m_prefs;
	/**
	 * The metadata object taken from the preferences in init; doOK writes straight into it, so the
	 * stored values change only when OK gets past its checks.
	 */
	private AgMetaData m_meta;
	
	private final void doOK()
	{
		String configFile = ConfigFile.getText();
		String archiveDir = ArchiveDir.getText();
		
		File dir = new File(archiveDir);
		// A path naming an existing file is refused, and the dialog stays open for correction.
		if(dir.isFile())
		{
  			agDialog.showMessage("SilverStream", "'" + archiveDir + "' is a file, not a directory.");
  			return;
		}
		// A missing directory is created, with any parents, only if the user agrees; declining
		// returns without saving and leaves the dialog open.
		if(!dir.exists())
		{
  			if(!agDialog.showMessageOKCancel("SilverStream", "Directory '" + archiveDir + "' not found; create it?")) return;
  			dir.mkdirs();
		}
		
		// Values are stored only after the directory checks pass; the configuration path is stored
		// as typed, with no check.
		m_meta.setValue(META_CONFIG_FILE, configFile);
		m_meta.setValue(META_ARCHIVE_DIR, archiveDir);
		
		// Boolean.TRUE is the only non-null result, which showDialog reads as success.
		closeDialog(Boolean.TRUE);
	}
	
	/**
	 * Show a Pvf Dialog and return the result.
	 */
	public static final boolean showDialog(Frame frame, String title, SCPrefs prefs)
		throws Exception
	{
		PvfPVCSInfo f = new PvfPVCSInfo();
		f.init(prefs);
		
		// Cancel closes with null, so the null check maps that case to false as well.
		Boolean b = (Boolean)AgaDialog.showFormModally(frame, f, title);
		return (b != null && b.booleanValue());
	}
	
	/**
	 * Must run after the constructor, since it fills ConfigFile and ArchiveDir, which the
	 * constructor creates.
	 */
	private final void init(SCPrefs prefs) throws Exception
	{
		m_prefs = prefs;
		m_meta = m_prefs.getMeta();
		
		String configFile = m_meta.getStringValue(META_CONFIG_FILE);
		String archiveDir = m_meta.getStringValue(META_ARCHIVE_DIR);
		ConfigFile.setText(configFile);
		ArchiveDir.setText(archiveDir);
	}

	public AgcLabel Label1;
	public AgcTextField ConfigFile;
	public AgcButtonText ConfigBrowse;
	public AgcTextField ArchiveDir;
	public AgcLabel Label2;
	public AgcButtonImage OK;
	public AgcButtonImage Cancel;
	public AgcRectangle ButtonRect;

	public PvfPVCSInfo()
	{
		try 
		{
			setTransparent(false);
			
					setBackground(AgoColorManager.getColor(224, 224, 224));
					setBackgroundImageMode(2);
					agData.setDataMode(3);
					agDataMgr.setAutomaticValidationUI(true);
		
			setName("PvfPVCSInfo");
			setBounds(10, 10, 335, 141);
			
							Label1 = new AgcLabel();
									Label1.setName("Label1");
									Label1.setBounds(10, 10, 305, 20);
									Label1.setText("Configuration file:");
									Label1.setBorderStyle(0);
									Label1.setTransparent(true);
									Label1.setTextStyle(0);
									Label1.setForeground(Color.black);
									Label1.setTextShadowColor(Color.darkGray);
									Label1.setTextHighlightColor(Color.gray);
									Label1.setBackground(Color.lightGray);
									Label1.setJustification(0);
									Label1.setWordWrap(false);
									Label1.setFont(new Font("SansSerif", Font.PLAIN, 11));
							ConfigFile = new AgcTextField();
									ConfigFile.setName("ConfigFile");
									ConfigFile.setBounds(10, 30, 210, 22);
									ConfigFile.setFont(new Font("SansSerif", Font.PLAIN, 11));
									ConfigFile.setEditable(true);
									ConfigFile.setForeground(Color.black);
									ConfigFile.setBackground(Color.white);
									ConfigFile.setMaxLength(2147483647);
									ConfigFile.setMinLength(2147483647);
							ConfigBrowse = new AgcButtonText();
									ConfigBrowse.setName("ConfigBrowse");
									ConfigBrowse.setBounds(225, 30, 65, 22);
									ConfigBrowse.setText("Browse...");
									ConfigBrowse.setFont(new Font("SansSerif", Font.PLAIN, 11));
							ArchiveDir = new AgcTextField();
									ArchiveDir.setName("ArchiveDir");
									ArchiveDir.setBounds(10, 80, 280, 22);
									ArchiveDir.setFont(new Font("SansSerif", Font.PLAIN, 11));
									ArchiveDir.setEditable(true);
									ArchiveDir.setForeground(Color.black);
									ArchiveDir.setBackground(Color.white);
									ArchiveDir.setMaxLength(2147483647);
									ArchiveDir.setMinLength(2147483647);
							Label2 = new AgcLabel();
									Label2.setName("Label2");
									Label2.setBounds(10, 60, 305, 20);
									Label2.setText("Archive directory:");
									Label2.setBorderStyle(0);
									Label2.setTransparent(true);
									Label2.setTextStyle(0);
									Label2.setForeground(Color.black);
									Label2.setTextShadowColor(Color.darkGray);
									Label2.setTextHighlightColor(Color.gray);
									Label2.setBackground(Color.lightGray);
									Label2.setJustification(0);
									Label2.setWordWrap(false);
									Label2.setFont(new Font("SansSerif", Font.PLAIN, 11));
							OK = new AgcButtonImage();
									OK.setName("OK");
									OK.setBounds(215, 121, 50, 21);
									OK.setText("OK");
									OK.setFont(new Font("SansSerif", Font.BOLD, 16));
									OK.setHoverMode(true);
									OK.setBezeled(false);
									OK.setButtonGroup("DefaultButtonGroup");
									OK.setTransparent(true);
							Cancel = new AgcButtonImage();
									Cancel.setName("Cancel");
									Cancel.setBounds(265, 121, 70, 21);
									Cancel.setText("Cancel");
									Cancel.setFont(new Font("SansSerif", Font.BOLD, 16));
									Cancel.setHoverMode(true);
									Cancel.setBezeled(false);
									Cancel.setButtonGroup("DefaultButtonGroup");
									Cancel.setTransparent(true);
							ButtonRect = new AgcRectangle();
									ButtonRect.setName("ButtonRect");
									ButtonRect.setBounds(0, 120, 335, 21);
									ButtonRect.setColor(AgoColorManager.getColor(136, 135, 171));
									ButtonRect.setBorderStyle(0);
									ButtonRect.setText("");
									ButtonRect.setFont(new Font("SansSerif", Font.PLAIN, 12));
									ButtonRect.setForeground(Color.black);
									ButtonRect.setTransparent(false);
			
		}  catch (Exception e) {	
			AGC.printStackTrace(e);
		}
						
		addControls();		
		addBindings();

		// Tab moves through both path fields and the browse button before the two buttons; OK is
		// the default button and Cancel is the cancel button.
		Component[] tabOrder = {ConfigFile, ConfigBrowse, ArchiveDir, OK, Cancel};
		setUserDefinedTabOrder(tabOrder);
		setDefaultButton(OK);
		setCancelButton(Cancel);

		formLoaded();
	}

	/**
	 * Adding the controls also registers this form as the action listener for Browse, OK and
	 * Cancel; the text fields and labels get no listener.
	 */
	protected void addAllFormControls()
	{
		// 	Add all form controls to the form.
						add(Label1);
						add(ConfigFile);
						add(ConfigBrowse);
							ConfigBrowse.addActionListener(this);
						add(ArchiveDir);
						add(Label2);
						add(OK);
							OK.addActionListener(this);
						add(Cancel);
							Cancel.addActionListener(this);
						add(ButtonRect);

	}

	protected void addBindings()
	{
		addExpDependencies();
	}

	public void actionPerformed(ActionEvent evt)
	{
		Object src = evt.getSource();
		if(src == Cancel) {
			handle_Cancel_actionPerformed(evt);	
			return;
		}
		if(src == OK) {
			handle_OK_actionPerformed(evt);	
			return;
		}
		if(src == ConfigBrowse) {
			handle_ConfigBrowse_actionPerformed(evt);	
			return;
		}
		// Events from any other source fall through to the base form.
		super.actionPerformed(evt);
	}
		
		/** Applies the dialog system colors to the button bar once the controls exist.
		 */
		protected void formLoaded() {
			agDialog.setDialogSystemColors(ButtonRect, OK, Cancel);
		}
		
	private void handle_Cancel_actionPerformed(ActionEvent evt)
	{
		// A null result makes showDialog return false and leaves the metadata unchanged.
		closeDialog(null);
	}

	private void handle_OK_actionPerformed(ActionEvent evt)
	{
		doOK();
	}

	private void handle_ConfigBrowse_actionPerformed(ActionEvent evt)
	{
		// The file dialog starts from the field's current text; a null result leaves the field as
		// it was, and otherwise the chosen file's absolute path replaces it.
		File configFile = AgaApplication.showFileDialog(
			getFrame(), "Select Configuration File", ConfigFile.getText(), true);
		if(configFile != null)
		{
			ConfigFile.setText(configFile.getAbsolutePath());
		}
	}
}
