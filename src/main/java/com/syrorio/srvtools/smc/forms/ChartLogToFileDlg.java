package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.atlas.AtHelper;
import com.syrorio.rt.event.AgiPropertyValidationListener;
import com.syrorio.rt.event.AgoPropertyChangeEvent;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.util.AgoValidationException;
import com.syrorio.srvtools.smc.util.ChartFileFilter;
import com.syrorio.srvtools.smc.util.NumberField;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * Dialog that lets the user switch chart logging on or off and pick the log file name and size
 * limit. It closes with an Object[] whose first element is true only when OK succeeded.
 */
public class ChartLogToFileDlg extends AgfForm implements MouseListener, AgiPropertyValidationListener, ActionListener
{
    // Controls declaration
    public JTextArea txtInstructions;
    public JCheckBox chkChartLog;
    public JLabel lblLogFileName;
    public JLabel lblLogFileSize;
    public JTextField fldLogFileName;
    public JTextField fldLogFileSize;
    public JButton btnChooseFile;
    public JButton btnOk;
    public JButton btnCancel;
    final static String THIS = "ChartLogToFileDlg";    // Form name
    final static boolean TRACE_ON = false;
    final static boolean DEBUG_ON = false;

    private JButton m_currentButton;
    private boolean m_programmerChange = false;

    final static int FORM_SIDE_MARGIN = 10;
    final static int FORM_TOP_MARGIN = 10;
    final static int FORM_WIDTH = 500;
    final static int FORM_HEIGHT = 320;

    /**
     * Constructor.
     */
    public ChartLogToFileDlg()
    {
        super();
    }
/**
 * The init method is called when the form is created. It is responsible for creating all the controls and setting them
 * up.
 */
public void init() throws Exception
{
	// Position and size the form.
	this.setTransparent(false);
	this.setBackground(SMCConstants.FORM_COLOR);	
	this.setBackgroundImageMode(2);

	// Set form behaivor.
    agData.setDataMode(3);
    this.agDataMgr.setAutomaticValidationUI(true);

    // Resize and modify frame behaivor.
	this.setName(THIS);
    this.setBounds(FORM_SIDE_MARGIN, FORM_TOP_MARGIN, FORM_WIDTH, FORM_HEIGHT);

    // Set ToolTip Properties
    UIManager.put("ToolTip.font", SMCConstants.TOOLTIP_FONT);    
    
    // Create controls.

    // txtInstructions
    txtInstructions = new JTextArea(SmcResourceHandler.getString("chart-log-instructions"));
    txtInstructions.setName ("txtInstructions");
    txtInstructions.setSize (480, 180);
    txtInstructions.setLocation (10, 10);
    txtInstructions.setFont (SMCConstants.LABEL_HEADER_FONT);
    txtInstructions.setForeground (SMCConstants.LABEL_HEADER_COLOR);
    // A null background makes the text area take its parent's background.
    txtInstructions.setBackground (null);
    txtInstructions.setLineWrap (true);
    txtInstructions.setWrapStyleWord (true);
    // Read-only text, so it is left out of the tab order below.
    txtInstructions.setEditable (false);

    // chkChartLog
    chkChartLog = new JCheckBox ();
    chkChartLog.setName ("chkChartLog");
    chkChartLog.setSize (480, 20);
    // Rows stack 5 px apart below the instructions: checkbox at y = 10 + 180 + 5 = 195, file name
    // row at 220, size row at 245.
    chkChartLog.setLocation (10, txtInstructions.getY() + txtInstructions.getHeight() + 5);
    chkChartLog.setContentAreaFilled (false);
    chkChartLog.setBorderPainted (false);
    chkChartLog.setText (SmcResourceHandler.getString ("chartlogtofiledlg-lbl-log-data-file"));
    chkChartLog.setFont (SMCConstants.CHECKBOX_FONT);
    chkChartLog.setForeground (SMCConstants.CHECKBOX_TEXT_COLOR);
    chkChartLog.setBackground (SMCConstants.CHECKBOX_BACKGROUND_COLOR);

    // lblLogFileName
    lblLogFileName = new JLabel (SmcResourceHandler.getString ("smc-lbl-file-name"));
    lblLogFileName.setName ("lblLogFileName");
    lblLogFileName.setSize (120, 20);
    lblLogFileName.setLocation (10, chkChartLog.getY() + chkChartLog.getHeight() + 5);
    lblLogFileName.setFont (SMCConstants.LABEL_HEADER_FONT);
    lblLogFileName.setForeground (SMCConstants.LABEL_HEADER_COLOR);
    lblLogFileName.setBackground (null);

    // fldLogFileName
    fldLogFileName = new JTextField ();
    fldLogFileName.setName ("fldLogFileName");
    fldLogFileName.setSize (335, 20);
    // The field starts 5 px past the label: 10 + 120 + 5 = 135. At width 335 it ends at 470, where
    // the 20 px choose button starts (500 - 20 - 10).
    fldLogFileName.setLocation (
        lblLogFileName.getX() + lblLogFileName.getWidth() + 5,
        lblLogFileName.getY());
    fldLogFileName.setToolTipText (SmcResourceHandler.getString ("smc-tip-file-name"));
    fldLogFileName.setHorizontalAlignment (JTextField.LEFT);
    fldLogFileName.setMargin (new Insets (1, 1, 1, 1));
    fldLogFileName.setEditable (true);
    fldLogFileName.setFont (SMCConstants.TEXTFIELD_FONT);
    fldLogFileName.setForeground (SMCConstants.TEXTFIELD_TEXT_COLOR);
    fldLogFileName.setBackground (SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
    fldLogFileName.setBorder (SMCConstants.TEXTFIELD_BORDER);

    // btnChooseFile
    btnChooseFile = new JButton (SmcResourceHandler.getString("smc-lbl-choose-file...")
        );
    btnChooseFile.setName ("btnChooseFile");
    btnChooseFile.setSize (20, 20);
    btnChooseFile.setLocation (
        FORM_WIDTH - btnChooseFile.getWidth() - 10,
        lblLogFileName.getY());
    btnChooseFile.setFont (SMCConstants.BUTTON_FONT);
    btnChooseFile.setForeground (SMCConstants.BUTTON_TEXT_COLOR);
    btnChooseFile.setBackground (SMCConstants.BUTTON_BACKGROUND_COLOR);
	btnChooseFile.setToolTipText (SmcResourceHandler.getString("smc-choose-file"));

    // lblLogFileSize
    lblLogFileSize = new JLabel (SmcResourceHandler.getString ("chartlogtofiledlg-lbl-file-size"));
    lblLogFileSize.setName ("lblLogFileSize");
    lblLogFileSize.setLocation (10, lblLogFileName.getY() + lblLogFileName.getHeight() + 5);
    lblLogFileSize.setSize (140, 20);
    lblLogFileSize.setFont (SMCConstants.LABEL_HEADER_FONT);
    lblLogFileSize.setForeground (SMCConstants.LABEL_HEADER_COLOR);
    lblLogFileSize.setBackground (null);

    // fldLogFileSize
	fldLogFileSize = new NumberField (0, 1);
	fldLogFileSize.setName ("fldLogFileSize");
	fldLogFileSize.setLocation (
        lblLogFileSize.getX() + lblLogFileSize.getWidth() + 5,
        lblLogFileSize.getY());
	fldLogFileSize.setSize (95, 20);
    fldLogFileSize.setToolTipText (SmcResourceHandler.getString("chartlogtofiledlg-tip-file-size"));
    fldLogFileSize.setHorizontalAlignment (JTextField.LEFT);
    fldLogFileSize.setMargin (new Insets (1, 1, 1, 1));
    fldLogFileSize.setEditable (true);
    fldLogFileSize.setFont (SMCConstants.TEXTFIELD_FONT);
    fldLogFileSize.setForeground (SMCConstants.TEXTFIELD_TEXT_COLOR);
    fldLogFileSize.setBackground (SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
    fldLogFileSize.setBorder (SMCConstants.TEXTFIELD_BORDER);

    // btnCancel
    btnCancel = new JButton (SmcResourceHandler.getString ("smc-cancel"));
    btnCancel.setName ("btnCancel");
    btnCancel.setSize (95, 26);
    // Bottom-right corner with a 10 px margin: x = 500 - 95 - 10 = 395, y = 320 - 26 - 10 = 284.
    // OK sits 10 px to its left, at x = 295.
    btnCancel.setLocation (
        FORM_WIDTH - btnCancel.getWidth() - 10,
        FORM_HEIGHT - btnCancel.getHeight() - 10);
    btnCancel.setFont (SMCConstants.CANCEL_BUTTON_FONT);
    btnCancel.setForeground (SMCConstants.BUTTON_TEXT_COLOR);
    btnCancel.setBackground (SMCConstants.BUTTON_BACKGROUND_COLOR);
    
    // btnOk
    btnOk = new JButton (SmcResourceHandler.getString ("smc-ok"));
    btnOk.setName ("btnOk");
    btnOk.setSize (90, 26);
    btnOk.setLocation (
        btnCancel.getLocation().x - btnOk.getWidth() - 10,
        btnCancel.getY());
    btnOk.setFont (SMCConstants.OK_BUTTON_FONT);
    btnOk.setForeground (SMCConstants.BUTTON_TEXT_COLOR);
    btnOk.setBackground (SMCConstants.BUTTON_BACKGROUND_COLOR);

    // Add controls.
    addControls();

	// Set tab order.
	Component [] tabOrder = {chkChartLog, fldLogFileName, btnChooseFile,
                             fldLogFileSize, btnOk, btnCancel};
	this.setUserDefinedTabOrder (tabOrder);
	this.setDefaultButton (btnOk);
    this.setCancelButton (btnCancel);
}
//------------------------------------------------------------------------------------------------
/**
 * Method called when an action occures like clicking a button.
 */
public void actionPerformed(ActionEvent evt)
{
	Object src = evt.getSource();
	if (src == chkChartLog) {
		processchkChartLog();
		return;
	}
	if (src == btnChooseFile) {
		processBtnChooseFile();
		return;
	}
	if (src == btnOk) {
		processBtnOk();
		return;
	}
	if (src == btnCancel) {
		processBtnCancel();
		return;
	}

	// Events from any other source go to the base form.
	super.actionPerformed(evt);
}
/**
 * Add all the controls to the form.
 */
protected void addAllFormControls()
{
    // txtInstructions
    add (txtInstructions);

    // chkChartLog
    add (chkChartLog);
    // Only the checkbox and the buttons get action listeners. Text fields are read only when OK is
    // pressed.
    chkChartLog.addActionListener(this);

    // lblLogFileName
    add (lblLogFileName);

    // fldLogFileName
    add (fldLogFileName);

    // btnChooseFile
    add (btnChooseFile);
    btnChooseFile.addActionListener(this);

    // lblLogFileSize
    add (lblLogFileSize);

    // fldLogFileSize
    add (fldLogFileSize);

    // btnOk
    add (btnOk);
    btnOk.addActionListener(this);
    // The mouse listeners drive the hover colour and cursor on OK and Cancel only.
    btnOk.addMouseListener(this);

    // btnCancel
    add (btnCancel);
    btnCancel.addActionListener(this);
    btnCancel.addMouseListener(this);
}
/**
 * Positions the controls relative to the current form size.
 */
public void doLayout()
{
	// Positions are recomputed from the current form size, not FORM_WIDTH/FORM_HEIGHT. The
	// instructions widen with the form, and the choose, OK and Cancel buttons stay pinned to the
	// right edge.
	Dimension form = getSize();

    // txtInstructions
    txtInstructions.setSize (form.width - 20, 180);
    txtInstructions.setLocation (10, 10);

    // chkChartLog
    chkChartLog.setLocation (10, txtInstructions.getY() + txtInstructions.getHeight() + 5);

    // lblLogFileName
    lblLogFileName.setLocation (10, chkChartLog.getY() + chkChartLog.getHeight() + 5);

    // fldLogFileName
    fldLogFileName.setLocation (
        lblLogFileName.getX() + lblLogFileName.getWidth() + 5,
        lblLogFileName.getY());

    // btnChooseFile
    btnChooseFile.setLocation (
        form.width - btnChooseFile.getWidth() - 10,
        lblLogFileName.getY());

    // lblLogFileSize
    lblLogFileSize.setLocation (10, lblLogFileName.getY() + lblLogFileName.getHeight() + 5);

    // fldLogFileSize
    fldLogFileSize.setLocation (
        lblLogFileSize.getX() + lblLogFileSize.getWidth() + 5,
        lblLogFileSize.getY());

    // btnCancel
    btnCancel.setLocation (
        form.width - btnCancel.getWidth() - 10,
        form.height - btnCancel.getHeight() - 10);

    // btnOk
    btnOk.setLocation (
        btnCancel.getLocation().x - btnOk.getWidth() - 10,
        btnCancel.getY());

    // Each layout pass resets the OK and Cancel colours and sets the default cursor on the form.
    setLabelHoverOff(btnOk);
    setLabelHoverOff(btnCancel);
}
/**
 * Called when the form is first loaded into container.
 */
protected void formLoaded()
{
	// The casts require the caller to pass LogChart as a Boolean, FileName as a String and
	// FileSize as a Long. Any other type throws ClassCastException.
	Boolean bLogChart = (Boolean) this.getParameter ("LogChart");
	String fileName = (String) this.getParameter ("FileName");
	Long fileSize = (Long) this.getParameter ("FileSize");

	// A missing LogChart parameter counts as unchecked. The file name, choose button and size
	// field follow the checkbox state.
	if (bLogChart != null && bLogChart.booleanValue()) {
		// The flag makes processchkChartLog return at once while the form sets the checkbox
		// itself. The enable states are therefore set here directly.
		m_programmerChange = true;
		chkChartLog.setSelected (true);
		fldLogFileName.setEnabled (true);
		btnChooseFile.setEnabled (true);
        fldLogFileSize.setEnabled (true);
		m_programmerChange = false;

	} else {
		m_programmerChange = true;
		chkChartLog.setSelected (false);
		fldLogFileName.setEnabled (false);
		btnChooseFile.setEnabled (false);
        fldLogFileSize.setEnabled (false);
		m_programmerChange = false;
	}

    // With no name given, the default is chart.log in the working directory, joined with a literal
    // backslash separator.
    if (fileName == null || fileName.length() == 0) {
        String sCurrentDirectory = System.getProperty("user.dir");
        fileName = sCurrentDirectory + "\\chart.log";
    }

	fldLogFileName.setText (fileName);
    // A missing FileSize leaves the field empty, which OK treats as 0.
    fldLogFileSize.setText (fileSize == null ? "" : "" + fileSize);
}
/**
 * The mouseClicked event handler, delegated by the listener.
 */
public void mouseClicked (MouseEvent mouseEvent)
{
}
/**
 * The mouseEntered event handler, delegated by the listener.
 */
public void mouseEntered (MouseEvent mouseEvent)
{
	final Object src = mouseEvent.getSource();
	if (src == btnOk) {
		mouseEntered_btnOk (mouseEvent);
		return;
	}
	if (src == btnCancel) {
		mouseEntered_btnCancel (mouseEvent);
		return;
	}

}
/**
 * The mouseEntered event handler, delegated by the listener.
 */
private void mouseEntered_btnOk (MouseEvent mouseEvent)
{
	setLabelHoverOn(btnOk);
}
/**
 * The mouseEntered event handler, delegated by the listener.
 */
private void mouseEntered_btnCancel (MouseEvent mouseEvent)
{
	setLabelHoverOn(btnCancel);
}
/**
 * The mouseExited event handler, delegated by the listener.
 */
public void mouseExited (MouseEvent mouseEvent)
{
	Object src = mouseEvent.getSource();
	if (src == btnOk) {
		mouseExited_btnOk (mouseEvent);
		return;
	}
	if (src == btnCancel) {
		mouseExited_btnCancel (mouseEvent);
		return;
	}

}
/**
 * The mouseExited event handler, delegated by the listener.
 */
private void mouseExited_btnOk (MouseEvent mouseEvent)
{
	setLabelHoverOff(btnOk);
}
/**
 * The mouseExited event handler, delegated by the listener.
 */
private void mouseExited_btnCancel (MouseEvent mouseEvent)
{
	setLabelHoverOff(btnCancel);
}
/**
 * The mouseRelease event handler, delegated by the listener.
 */
public void mouseReleased (MouseEvent mouseEvent)
{
}
/**
 * The mousePress event handler, delegated by the listener.
 */
public void mousePressed (MouseEvent mouseEvent)
{
}
/**
 * Cancel button
 */
public void processBtnCancel()
{
	// Cancel result is a one-element array holding false, so callers must check [0] before reading
	// further elements.
	Object[] objInfo = new Object[1];
	objInfo[0] = new Boolean (false);
	closeDialog(objInfo);
}
/**
 * Brings up the dialog to choose a .log file
 */
private void processBtnChooseFile()
{
	String fileName = null;
	File file = null;
	String sCurrentDirectory = System.getProperty("user.dir");
	JFileChooser chooser = new JFileChooser(sCurrentDirectory);
	chooser.setMultiSelectionEnabled (false);
	chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

	// Load available filter.
	ChartFileFilter filter = new ChartFileFilter();
	// The filter only narrows what the chooser lists. A typed name with another extension is still
	// accepted.
	filter.addExtension ("log");
	filter.setDescription ("LOG files");
	chooser.setFileFilter(filter);
	chooser.setDialogTitle (SmcResourceHandler.getString("smc-choose-file"));
	int ret = chooser.showDialog(this, SmcResourceHandler.getString("smc-ok"));
	if (ret == JFileChooser.APPROVE_OPTION) {
		file = chooser.getSelectedFile();
		// The absolute path is stored, so a relative name typed in the chooser is resolved against
		// the chooser's directory.
		fileName = file.getAbsolutePath();

		// Append .log extension to file name
		if (file.getName().lastIndexOf(".") == -1)  {
			fileName = fileName + ".log";
			file = new File(file.getAbsolutePath()+".log");
			chooser.setSelectedFile(file);
		}

		fldLogFileName.setText (fileName);
	}
}
/**
 * OK button
 */
public void processBtnOk()
{
	String fileName;

	boolean bChartLoad = chkChartLog.isSelected();
	fileName = fldLogFileName.getText();
    String sFileSize = fldLogFileSize.getText();

	// A file name is required only while logging is checked. An unchecked dialog may return an
	// empty name.
	if (bChartLoad &&
		(fileName == null || fileName.length() == 0)) {
		agDialog.showMessage (SmcResourceHandler.getString("chart-load-no-file-name"));
		return;
	}

    // check file size
    if (sFileSize == null || sFileSize.length() == 0) {
        sFileSize = "0";   // default
    }
    Long fileSize = null;
    // Text that Long cannot parse shows a message and leaves the dialog open. No result is
    // returned.
    try {
        fileSize = new Long (sFileSize);
    } catch (Exception e) {
        agDialog.showMessage (SmcResourceHandler.getString("chart-log-bad-file-size"));
        return;
    }

	// Response object
	Object[] objInfo = new Object[4];
	objInfo[0] = new Boolean (true);
	objInfo[1] = new Boolean (chkChartLog.isSelected());
	objInfo[2] = fileName;
    objInfo[3] = fileSize;
	closeDialog(objInfo);
}
/**
 * Enable/disable the other controls if user
 * has checked the checkbox.
 */
public void processchkChartLog()
{
	// The flag is set while formLoaded changes the checkbox, so the enable states are not toggled
	// twice.
	if (m_programmerChange) return;

	if (chkChartLog.isSelected()) {
		fldLogFileName.setEnabled (true);
		btnChooseFile.setEnabled (true);
        fldLogFileSize.setEnabled (true);
	} else {
		fldLogFileName.setEnabled (false);
		btnChooseFile.setEnabled (false);
        fldLogFileSize.setEnabled (false);
	}
}
/**
 * Sets button appearance to hover on.
 */
private void setLabelHoverOn(JButton button)
{
	AtHelper.setCursor(this, 12);    // hand cursor
    button.setForeground(SMCConstants.BUTTON_TEXT_HOVER_COLOR);
}
/**
 * Sets button appearance to hover off.
 */
private void setLabelHoverOff(JButton button)
{
	// The button held in m_currentButton keeps its current colour. The cursor is reset either way.
	if (m_currentButton != button)
        button.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
    AtHelper.setCursor(this, 0);    // default cursor
}
/**
 * This method will fire when a value has changed on the component controlled under the
 * Atlas listener.
 */
public void valueChanged (AgoPropertyChangeEvent evt)
{
}
/**
 * This method will be called to validate a component under the Atlas listener.
 * @throws AgoValidationException Throws if validation fails.
 */
public void validationTest (AgoPropertyChangeEvent evt) throws AgoValidationException
{
}
/**
 * This method will be called to notify of validation failures.
 * @throws AgoValidationException Throws if validation fails.
 */
public void validationFailed (AgoPropertyChangeEvent evt) throws AgoValidationException
{
}
/**
 * Button called when Windows Dialog CLOSE button is pressed
 */
public void windowClosing(WindowEvent e)
{
	// Closing the window is treated as Cancel and returns the same one-element result.
	processBtnCancel();
}
}
