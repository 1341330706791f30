/*
 * Shows a dialog where the user decides whether a chart is loaded on start and which XML file to
 * load, then hands that choice back to the caller through closeDialog. formLoaded sets the
 * checkbox, the file field and the chooser button from the "LoadOnStart" and "FileName"
 * parameters, and the checkbox keeps the field and button enabled only while it is ticked. The
 * chooser button fills the field with the picked path. OK checks the input and closes with a
 * three-element result; Cancel and the window close both close with a one-element false result.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.atlas.AtHelper;
import com.syrorio.rt.event.AgiPropertyValidationListener;
import com.syrorio.rt.event.AgoPropertyChangeEvent;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.util.AgoValidationException;
import com.syrorio.srvtools.smc.util.ChartFileFilter;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.Component;
import java.awt.Cursor;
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
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * The listener interfaces let the form route its own button and checkbox actions and the OK/Cancel
 * hover effects to itself. The property validation callbacks are empty.
 */
public class ChartReloadDlg extends AgfForm
    implements MouseListener, AgiPropertyValidationListener, ActionListener
{
    //{ Declare controls

    public JTextArea txtInstructions = null;
    /**
     * These public controls stay null until init() builds them, so no other method here may run
     * before init().
     */
    public JCheckBox chkChartLoad = null;
    public JLabel lblLoadFileName = null;
    public JTextField fldLoadFileName = null;
    public JButton btnChooseFile = null;
    public JButton btnOk = null;
    public JButton btnCancel = null;
    //} End Controls

    //{ Constants
    static final String THIS = "ChartReloadDlg";
    static final boolean TRACE_ON = false;
    static final boolean DEBUG_ON = false;
    /**
     * The width and height constants place controls only in init(); doLayout later works from the
     * form's real size instead.
     */
    static final int FORM_SIDE_MARGIN = 10;
    static final int FORM_TOP_MARGIN = 10;
    static final int FORM_WIDTH = 500;
    static final int FORM_HEIGHT = 260;

    /**
     * While this stays null, setLabelHoverOff resets the text color of any button passed to it.
     */
    private JButton m_currentButton = null;
    /**
     * Raised only while formLoaded sets the controls from parameters, so that processChkChartLoad
     * returns at once during that time.
     */
    private boolean m_programmerChange = false;

    public ChartReloadDlg()
    {
        super();
    }

    /**
     * Builds every control with absolute bounds, stacking each row 5 pixels below the one above.
     * With the default 500x260 form: instructions at y=10, 120 high; checkbox at y=135; label and
     * field row at y=160; field x = 10+120+5 = 135.
     */
    public void init() throws Exception
    {
        setTransparent(false);
        setBackground(SMCConstants.FORM_COLOR);
        setBackgroundImageMode(2);
        agData.setDataMode(3);
        agDataMgr.setAutomaticValidationUI(true);

        setName("ChartReloadDlg");
        setBounds(10, 10, 500, 260);

        // UIManager defaults are global, so this tooltip font applies to tooltips across the
        // application, not only this form.
        UIManager.put("ToolTip.font", SMCConstants.TOOLTIP_FONT);

        txtInstructions = new JTextArea(SmcResourceHandler.getString("chart-load-instructions"));
        txtInstructions.setName("txtInstructions");
        txtInstructions.setSize(480, 120);
        txtInstructions.setLocation(FORM_SIDE_MARGIN, FORM_TOP_MARGIN);
        txtInstructions.setFont(SMCConstants.LABEL_HEADER_FONT);
        txtInstructions.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        // A null background makes the text area use its parent's background, so the read-only
        // instructions blend into the form.
        txtInstructions.setBackground(null);
        txtInstructions.setLineWrap(true);
        txtInstructions.setWrapStyleWord(true);
        txtInstructions.setEditable(false);

        chkChartLoad = new JCheckBox();
        chkChartLoad.setName("chkChartLoad");
        chkChartLoad.setSize(480, 20);
        chkChartLoad.setLocation(FORM_SIDE_MARGIN, txtInstructions.getY() + txtInstructions.getHeight() + 5);
        chkChartLoad.setContentAreaFilled(false);
    	chkChartLoad.setBorderPainted(false);
        chkChartLoad.setText(SmcResourceHandler.getString("chartreloaddlg-lbl-reload-start"));
        chkChartLoad.setFont(SMCConstants.CHECKBOX_FONT);
        chkChartLoad.setForeground(SMCConstants.CHECKBOX_TEXT_COLOR);
        chkChartLoad.setBackground(SMCConstants.CHECKBOX_BACKGROUND_COLOR);

        lblLoadFileName = new JLabel(SmcResourceHandler.getString("smc-lbl-file-name"));
        lblLoadFileName.setName("lblLoadFileName");
        lblLoadFileName.setSize(120, 20);
        lblLoadFileName.setLocation(FORM_SIDE_MARGIN, chkChartLoad.getY() + chkChartLoad.getHeight() + 5);
        lblLoadFileName.setFont(SMCConstants.LABEL_HEADER_FONT);
        lblLoadFileName.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblLoadFileName.setBackground(null);

        fldLoadFileName = new JTextField();
        fldLoadFileName.setName("fldLoadFileName");
        fldLoadFileName.setSize(335, 20);
        fldLoadFileName.setLocation(lblLoadFileName.getX() + lblLoadFileName.getWidth() + 5, lblLoadFileName.getY());
        fldLoadFileName.setToolTipText(SmcResourceHandler.getString("smc-tip-file-name"));
        fldLoadFileName.setFont(SMCConstants.TEXTFIELD_FONT);
        fldLoadFileName.setHorizontalAlignment(SwingConstants.LEFT);
        fldLoadFileName.setMargin(new Insets(1, 1, 1, 1));
        fldLoadFileName.setEditable(true);
        fldLoadFileName.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
        fldLoadFileName.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldLoadFileName.setBorder(SMCConstants.TEXTFIELD_BORDER);

        btnChooseFile = new JButton(SmcResourceHandler.getString("smc-lbl-choose-file..."));
        btnChooseFile.setName("btnChooseFile");
        btnChooseFile.setSize(20, 20);
        // Pins the chooser button to the right edge: 500-20-10 = 470. The 335-wide field starting
        // at 135 ends at exactly 470.
        btnChooseFile.setLocation(FORM_WIDTH - btnChooseFile.getWidth() - FORM_SIDE_MARGIN, lblLoadFileName.getY());
        btnChooseFile.setFont(SMCConstants.BUTTON_FONT);
        btnChooseFile.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
        btnChooseFile.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
        btnChooseFile.setToolTipText(SmcResourceHandler.getString("smc-choose-file"));

        btnCancel = new JButton(SmcResourceHandler.getString("smc-cancel"));
        btnCancel.setName("btnCancel");
        btnCancel.setSize(95, 26);
        // Bottom-right corner: x = 500-95-10 = 395, y = 260-26-10 = 224.
        btnCancel.setLocation(FORM_WIDTH - btnCancel.getWidth() - FORM_SIDE_MARGIN, FORM_HEIGHT
                - btnCancel.getHeight() - 10);
        btnCancel.setFont(SMCConstants.CANCEL_BUTTON_FONT);
        btnCancel.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
        btnCancel.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);

        btnOk = new JButton(SmcResourceHandler.getString("smc-ok"));
        btnOk.setName("btnOk");
        btnOk.setSize(90, 26);
        // OK sits left of Cancel with a 10-pixel gap: 395-90-10 = 295.
        btnOk.setLocation(btnCancel.getLocation().x - btnOk.getWidth() - FORM_SIDE_MARGIN, btnCancel.getY());
        btnOk.setFont(SMCConstants.OK_BUTTON_FONT);
        btnOk.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
        btnOk.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);

        // Controls should be added at the end of init() using the addControls() method
        addControls();

        // Setup the tab order for the form
        Component[] tabOrder =
            { chkChartLoad, fldLoadFileName, btnChooseFile, btnOk, btnCancel };
        // The read-only instructions and the label are left out, so focus moves only through the
        // five input controls.
        setUserDefinedTabOrder(tabOrder);

        // Set the initial default button
        setDefaultButton(btnOk);
        setCancelButton(btnCancel);
    }

    /**
     * Routes events by comparing the source object with each control; any other source goes on to
     * the superclass handler.
     */
    public void actionPerformed(ActionEvent evt)
    {
        Object source = evt.getSource();

        if (source == chkChartLoad)
        {
            processChkChartLoad();
            return;
        }

        if (source == btnChooseFile)
        {
            processBtnChooseFile();
            return;
        }

        if (source == btnOk)
        {
            processBtnOk();
            return;
        }

        if (source == btnCancel)
        {
            processBtnCancel();
            return;
        }
        super.actionPerformed(evt);
    }

    /**
     * Only the checkbox and the three buttons get action listeners, and only OK and Cancel get
     * mouse listeners, so only those two show the hover effect.
     */
    protected void addAllFormControls()
    {
        add(txtInstructions);
        add(chkChartLoad);
        chkChartLoad.addActionListener(this);
        add(lblLoadFileName);
        add(fldLoadFileName);
        add(btnChooseFile);
        btnChooseFile.addActionListener(this);
        add(btnOk);
        btnOk.addActionListener(this);
        btnOk.addMouseListener(this);
        add(btnCancel);
        btnCancel.addActionListener(this);
        btnCancel.addMouseListener(this);
    }

    /**
     * Recomputes positions from the current form size. The instructions area stretches to
     * width-20, the chooser button stays on the right edge, and OK/Cancel stay at the bottom
     * right; the other controls keep fixed sizes. With a 600-wide form, the instructions become
     * 580 wide and the chooser button moves to x=570.
     */
    public void doLayout()
    {
        Dimension form = getSize();

        txtInstructions.setSize(form.width - 20, 120);
        txtInstructions.setLocation(FORM_SIDE_MARGIN, FORM_TOP_MARGIN);
        chkChartLoad.setLocation(FORM_SIDE_MARGIN, txtInstructions.getY() + txtInstructions.getHeight() + 5);
        lblLoadFileName.setLocation(FORM_SIDE_MARGIN, chkChartLoad.getY() + chkChartLoad.getHeight() + 5);
        fldLoadFileName.setLocation(lblLoadFileName.getX() + lblLoadFileName.getWidth() + 5,
                lblLoadFileName.getY());
        btnChooseFile.setLocation(form.width - btnChooseFile.getWidth() - FORM_SIDE_MARGIN, lblLoadFileName
                .getY());

        btnCancel.setLocation(form.width - btnCancel.getWidth() - FORM_SIDE_MARGIN, form.height
                - btnCancel.getHeight() - 10);
        btnOk.setLocation(btnCancel.getLocation().x - btnOk.getWidth() - FORM_SIDE_MARGIN, btnCancel.getY());

        // Each layout pass clears any hover color and cursor left on the two buttons.
        setLabelHoverOff(btnOk);
        setLabelHoverOff(btnCancel);
    }

    /**
     * A missing "LoadOnStart" parameter is treated the same as false.
     */
    protected void formLoaded()
    {
        // based on the parameter passed in for property setup the control
        Boolean bReloadChart = (Boolean)getParameter("LoadOnStart");
        String fileName = (String)getParameter("FileName");

        if (bReloadChart != null && bReloadChart)
        {
            m_programmerChange = true;
            chkChartLoad.setSelected(true);
            fldLoadFileName.setEnabled(true);
            btnChooseFile.setEnabled(true);
            m_programmerChange = false;
        }
        else
        {
            m_programmerChange = true;
            chkChartLoad.setSelected(false);
            fldLoadFileName.setEnabled(false);
            btnChooseFile.setEnabled(false);
            m_programmerChange = false;
        }

        // Runs in both branches, so a passed file name is shown even while the field is disabled.
        // A null name leaves the field empty.
        fldLoadFileName.setText(fileName);
    }

    public void mouseClicked(MouseEvent mouseEvent)
    {
    }

    private void mouseClicked_tcAttribute(MouseEvent mouseEvent)
    {
    }

    /**
     * Mouse events from sources other than OK and Cancel are ignored.
     */
    public void mouseEntered(MouseEvent mouseEvent)
    {
        Object source = mouseEvent.getSource();
        if (source == btnOk)
        {
            mouseEntered_btnOk(mouseEvent);
            return;
        }
        if (source == btnCancel)
        {
            mouseEntered_btnCancel(mouseEvent);
            return;
        }
    }

    private void mouseEntered_btnOk(MouseEvent mouseEvent)
    {
        setLabelHoverOn(btnOk);
    }

    private void mouseEntered_btnCancel(MouseEvent mouseEvent)
    {
        setLabelHoverOn(btnCancel);
    }

    public void mouseExited(MouseEvent mouseEvent)
    {
        Object source = mouseEvent.getSource();
        if (source == btnOk)
        {
            mouseExited_btnOk(mouseEvent);
            return;
        }
        if (source == btnCancel)
        {
            mouseExited_btnCancel(mouseEvent);
            return;
        }
    }

    private void mouseExited_btnOk(MouseEvent mouseEvent)
    {
        setLabelHoverOff(btnOk);
    }

    private void mouseExited_btnCancel(MouseEvent mouseEvent)
    {
        setLabelHoverOff(btnCancel);
    }

    public void mouseReleased(MouseEvent mouseEvent)
    {
    }

    public void mousePressed(MouseEvent mouseEvent)
    {
    }

    /**
     * Element 0 set to false tells the caller the dialog was dismissed without a choice.
     */
    public void processBtnCancel()
    {
        Object[] objInfo = new Object[1];
        objInfo[0] = new Boolean(false);
        closeDialog(objInfo);
    }

    /**
     * Opens a single-file chooser in the JVM working directory, filtered to .xml files. If the
     * user cancels the chooser, the field keeps its old text.
     */
    private void processBtnChooseFile()
    {
        String fileName = null;
        File file = null;

        String sCurrentDirectory = System.getProperty("user.dir");
        JFileChooser chooser = new JFileChooser(sCurrentDirectory);
        chooser.setMultiSelectionEnabled(false);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        ChartFileFilter filter = new ChartFileFilter();
        filter.addExtension("xml");
        filter.setDescription("XML files");
        chooser.setFileFilter(filter);
        chooser.setDialogTitle(SmcResourceHandler.getString("smc-choose-file"));

        int ret = chooser.showDialog(this, SmcResourceHandler.getString("smc-ok"));
        if (ret == JFileChooser.APPROVE_OPTION)
        {
            file = chooser.getSelectedFile();
            fileName = file.getAbsolutePath();

            // need to add the .xml to the file
            if (file.getName().lastIndexOf(".") == -1)
            {
                fileName = fileName + ".xml";
                file = new File(file.getAbsolutePath() + ".xml");
                chooser.setSelectedFile(file);
            }

            fldLoadFileName.setText(fileName);
        }
    }

    /**
     * Requires a file name only when loading on start is ticked. With the box unticked, an empty
     * name is accepted and passed back.
     */
    public void processBtnOk()
    {
        boolean bChartLoad = chkChartLoad.isSelected();
        String fileName = fldLoadFileName.getText();

        // Only the length is tested, so the text is not trimmed before this check.
        if (bChartLoad && (fileName == null || fileName.length() == 0))
        {
            agDialog.showMessage(SmcResourceHandler.getString("chart-load-no-file-name"));
            return;
        }

        // The result holds element 0 = true (confirmed), element 1 = the checkbox state, and
        // element 2 = the field text.
        Object[] objInfo = new Object[3];
        objInfo[0] = new Boolean(true);
        objInfo[1] = new Boolean(chkChartLoad.isSelected());
        objInfo[2] = fileName;

        // setup the parameters to send to the calling dialog
        closeDialog(objInfo);
    }

    /**
     * Keeps the field and chooser button enabled only while the box is ticked, so a file can be
     * picked only when loading on start.
     */
    public void processChkChartLoad()
    {
        if (m_programmerChange)
            return;

        if (chkChartLoad.isSelected())
        {
            fldLoadFileName.setEnabled(true);
            btnChooseFile.setEnabled(true);
        }
        else
        {
            fldLoadFileName.setEnabled(false);
            btnChooseFile.setEnabled(false);
        }
    }

    /**
     * Sets a hand cursor on the whole form and switches the button text to the hover color.
     */
    private void setLabelHoverOn(JButton button)
    {
        AtHelper.setCursor(this, Cursor.HAND_CURSOR);
        button.setForeground(SMCConstants.BUTTON_TEXT_HOVER_COLOR);
    }

    /**
     * Resets the button's text color unless it is m_currentButton; the form cursor goes back to
     * default either way.
     */
    private void setLabelHoverOff(JButton button)
    {
        if (m_currentButton != button)
        {
            button.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
        }
        AtHelper.setCursor(this, Cursor.DEFAULT_CURSOR);
    }

    public void valueChanged(AgoPropertyChangeEvent evt)
    {
    }

    public void validationTest(AgoPropertyChangeEvent evt) throws AgoValidationException
    {
    }

    public void validationFailed(AgoPropertyChangeEvent evt) throws AgoValidationException
    {
    }

    /**
     * Closing the window gives the caller the same false result as pressing Cancel.
     */
    public void windowClosing(WindowEvent e)
    {
        processBtnCancel();
    }
}
