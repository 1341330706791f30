/*
 * Collects one connection pool property as a name and value pair and hands it back to whoever
 * opened the dialog. init builds and styles the controls, then addControls runs
 * addAllFormControls, which adds them to the form and wires the two buttons to actionPerformed.
 * Before the dialog is shown, formLoaded reads the caller's parameters and may prefill or lock the
 * fields. Pressing OK checks that both fields are filled, then closes with a one-entry Hashtable.
 * Cancel closes with null, so the caller must treat null as "nothing added".
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.form.AgfForm;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * The result passed to closeDialog is either a Hashtable holding exactly one name-to-value entry
 * or null.
 */
public class AddConnectionPoolPropertiesDlg extends AgfForm implements ActionListener {

    /**
     * Initialize all of the controls and the user-defined tab order for the
     * form.
     */
    @Override
    public void init() throws Exception {
        // Initialize AddConnectionPoolPropertiesDlg attributes
        setTransparent(false);
        setBackground(SMCConstants.FORM_COLOR);
        setBackgroundImageMode(2);
        setName("AddConnectionPoolPropertiesDlg");
        setBounds(10, 10, 305, 210);
        // Initialize fldPropValue attributes
        fldPropValue = new JTextField();
        fldPropValue.setName("fldPropValue");
        fldPropValue.setBounds(15, 150, 205, 22);
        fldPropValue.setHorizontalAlignment(JTextField.LEFT);
        fldPropValue.setMargin(new Insets(1, 1, 1, 1));
        fldPropValue.setEditable(true);
        fldPropValue.setFont(SMCConstants.TEXTFIELD_FONT);
        fldPropValue.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
        fldPropValue.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldPropValue.setBorder(SMCConstants.TEXTFIELD_BORDER);
        // Initialize lblPropValue attributes
        lblPropValue = new JLabel();
        lblPropValue.setName("lblPropValue");
        lblPropValue.setBounds(15, 130, 104, 18);
        lblPropValue.setText(SmcResourceHandler.getString("smc-property-value"));
        lblPropValue.setOpaque(false);
        lblPropValue.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblPropValue.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblPropValue.setFont(SMCConstants.LABEL_HEADER_FONT);
        // Initialize lblPropName attributes
        lblPropName = new JLabel();
        lblPropName.setName("lblPropName");
        lblPropName.setBounds(15, 75, 104, 18);
        lblPropName.setText(SmcResourceHandler.getString("smc-property-name"));
        lblPropName.setOpaque(false);
        lblPropName.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblPropName.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblPropName.setFont(SMCConstants.LABEL_HEADER_FONT);
        // Initialize lblProperties attributes
        lblProperties = new JTextArea();
        lblProperties.setName("lblProperties");
        lblProperties.setBounds(15, 5, 279, 70);
        lblProperties.setText(SmcResourceHandler.getString("addConnectionPoolPropertiesDlg-lbl-lblProperties"));
        lblProperties.setOpaque(false);
        lblProperties.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblProperties.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblProperties.setFont(SMCConstants.LABEL_HEADER_FONT);
        lblProperties.setLineWrap(true);
        lblProperties.setEditable(false);
        lblProperties.setWrapStyleWord(true);
        // Initialize fldPropName attributes
        fldPropName = new JTextField();
        fldPropName.setName("fldPropName");
        fldPropName.setBounds(15, 95, 205, 22);
        fldPropName.setHorizontalAlignment(JTextField.LEFT);
        fldPropName.setMargin(new Insets(1, 1, 1, 1));
        fldPropName.setEditable(true);
        fldPropName.setFont(SMCConstants.TEXTFIELD_FONT);
        fldPropName.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
        fldPropName.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldPropName.setBorder(SMCConstants.TEXTFIELD_BORDER);
        // Initialize btnCancel attributes
        btnCancel = new JButton();
        btnCancel.setName("btnCancel");
        btnCancel.setBounds(225, 190, 75, 18);
        btnCancel.setText(SmcResourceHandler.getString("smc-cancel"));
        btnCancel.setFont(SMCConstants.CANCEL_BUTTON_FONT);
        btnCancel.setOpaque(false);
        btnCancel.setBorder(null);
        // Initialize btnOK attributes
        btnOK = new JButton();
        btnOK.setName("btnOK");
        btnOK.setBounds(185, 190, 30, 18);
        btnOK.setText(SmcResourceHandler.getString("smc-ok"));
        btnOK.setFont(SMCConstants.OK_BUTTON_FONT);
        btnOK.setBorder(null);
        btnOK.setOpaque(false);
        addControls();
        // Initialize tab order
        Component[] tabOrder = { fldPropName, fldPropValue, btnOK, btnCancel };
        setUserDefinedTabOrder(tabOrder);
        // Enter runs the same OK validation as a click, and the cancel button's path closes with
        // null.
        setDefaultButton(btnOK);
        setCancelButton(btnCancel);
    }

    @Override
    protected void addAllFormControls() {
        // Only the two buttons get listeners; the text fields report nothing until OK reads them.
        add(fldPropValue);
        add(lblPropValue);
        add(lblPropName);
        add(lblProperties);
        add(fldPropName);
        add(btnCancel);
        btnCancel.addActionListener(this);
        add(btnOK);
        btnOK.addActionListener(this);
    }

    /**
     * This method is called when an action from the user may have occurred for
     * the form.
     *
     *
     * @param evt
     * the ActionEvent containing information about the event.
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        // Call appropriate handle_ method
        Object src = evt.getSource();
        // Events are matched by source identity, so each button routes to its own handler and
        // returns early.
        if (src == btnOK) {
            handle_btnOK_actionPerformed(evt);
            return;
        }
        if (src == btnCancel) {
            handle_btnCancel_actionPerformed(evt);
            return;
        }
        // Any other source falls through to the base form's own handling.
        super.actionPerformed(evt);
    }

    @Override
    protected void formLoaded() {
        // The caller supplies "Type" and "WizardType"; the type string is compared with equals
        // below, so it has to be present.
        m_info = getParameters();
        m_type = (String) m_info.get("Type");
        m_wizard_type = (String) m_info.get("WizardType");

        // Type "E" means an existing property is being shown, so "Name" and "Value" are copied
        // into the fields; any other type leaves both empty for a new entry.
        if (m_type.equals("E")) {
            fldPropName.setText(m_info.get("Name").toString());
            fldPropValue.setText(m_info.get("Value").toString());
            //disable name and value if we are in edit mode
            if (m_wizard_type.equals("edit")) {
                fldPropName.setEditable(false);
                fldPropValue.setEditable(false);
                lblProperties.setText(SmcResourceHandler.getString("addConnectionPoolPropertiesDlg-lbl-lblProperties-edit"));
            }
        }
    }

    /**
     * This handle method is called when an action from the user has occurred for
     * the button.
     *
     *
     * @param evt
     * The ActionEvent that occured.
     */
    private void handle_btnOK_actionPerformed(ActionEvent evt) {
        // A fresh table is built on each press, so an earlier failed attempt leaves nothing
        // behind.
        Hashtable props = new Hashtable();
        String name = fldPropName.getText();

        // An empty name stops the close: a message is shown, focus moves to the name field, and
        // the dialog stays open.
        if (name == null || name.equals("")) {
            agDialog.showMessage(SmcResourceHandler.getString("smc-dlg-app-properties"), SmcResourceHandler.getString("addConnectionPoolPropertiesDlg-msg-valid-name"));
            fldPropName.requestFocus();
            return;
        }

        String value = fldPropValue.getText();
        // An empty value is refused the same way, with focus moved to the value field, so both
        // parts must be non-empty before anything is returned.
        if (value == null || value.equals("")) {
            agDialog.showMessage(SmcResourceHandler.getString("smc-dlg-app-properties"), SmcResourceHandler.getString("addConnectionPoolPropertiesDlg-msg-valid-name"));
            fldPropValue.requestFocus();
            return;
        }

        // For example, name "maxConn" and value "10" give the table {maxConn=10}.
        props.put(name, value);
        closeDialog(props);
    }

    private void handle_btnCancel_actionPerformed(ActionEvent evt) {

        // Null tells the caller the user backed out without choosing a property.
        closeDialog(null);
    }

    @Override
    protected void formActivate() {
        setHelpInfo(SMCConstants.getHelpPage());
        // Each time the dialog becomes active, the help page is set and the cursor goes to the
        // name field so typing can start at once.
        fldPropName.requestFocus();
    }
    public JTextField fldPropValue;
    public JLabel lblPropValue;
    public JLabel lblPropName;
    public JTextArea lblProperties;
    public JTextField fldPropName;
    public JButton btnCancel;
    public JButton btnOK;
    private String m_type;
    private String m_name;
    private String m_value;
    private String[] m_servers;
    private String m_wizard_type;
    /**
     * Starts empty but is replaced by the caller's parameters in formLoaded, which is the only
     * place it is read.
     */
    private Hashtable m_info = new Hashtable();
}
