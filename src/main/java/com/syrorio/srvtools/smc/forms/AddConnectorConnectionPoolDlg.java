/*
 * Drives a three-pane wizard that either creates a connector connection pool on a server or
 * changes an existing one, chosen by the Mode parameter ("A" or "E") read in formLoaded.
 * formLoaded fills the resource-adapter combo from the server and, in edit mode, copies the pool's
 * stored properties into the controls while m_programmerChange is set, so the change handlers
 * ignore those writes. After loading, the field, spinner and checkbox handlers copy each user edit
 * into m_props and set m_changed. wizardNext checks the pane being left before advancing.
 * wizardFinish checks the timeout fields and then either builds a full property table and calls
 * addConnectionPool, or sends only the collected edits to the existing pool with setProperties and
 * saveChanges.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.event.AgiPropertyValidationListener;
import com.syrorio.rt.event.AgoPropertyChangeEvent;
import com.syrorio.rt.jform.AgcJIntegerSpinnerField;
import com.syrorio.rt.jform.AgcJList;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgoValidationException;
import com.syrorio.rts.adminapi.AgiAdmConnectionPool;
import com.syrorio.rts.adminapi.AgiAdmResourceAdapter;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.srvtools.smc.util.Debug;
import com.syrorio.srvtools.smc.util.NumberField;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;
import static com.syrorio.srvtools.smc.util.SMCConstants.*;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * Listens to its own controls in three ways. Buttons, checkboxes, the combo and the number fields
 * report to actionPerformed. Text fields that commit when they lose focus report to focusLost. The
 * spinners and the property list report to valueChanged through the bindings made in addBindings.
 */
public class AddConnectorConnectionPoolDlg extends SMCWizard implements ActionListener, FocusListener, AgiPropertyValidationListener {

   //-group variables
   private boolean        m_programmerChange   = false;    // turns off data validation
   /**
    * Parameter table from getParameters; formLoaded reads Server, Type and Mode from it, and
    * PoolName as well in edit mode.
    */
   private Hashtable      m_info               = new Hashtable();
   /**
    * Server used to list resource adapters, create the new pool and look up the pool being edited;
    * it comes from the Server parameter, so that parameter must be present.
    */
   private AgiAdmServer   m_server;
   /**
    * Set by editConnectionPool in edit mode, which is the mode that reaches updateConnectorPool;
    * in add mode it receives the result of addConnectionPool.
    */
   private AgiAdmConnectionPool m_pool;
   private String         m_poolName;
   /**
    * Either add or edit; it decides whether btnDelete follows the list contents and is passed to
    * the property sub-dialog as WizardType.
    */
   private String         m_wizard_type;
   /**
    * A for add, E for edit; every branch compares it with equals, so a missing Mode parameter
    * makes formLoaded throw.
    */
   private String         m_mode;
   private boolean        m_sourceUser         = true;
   private Main           m_parentForm;
   /**
    * Starts as the Type parameter and is replaced by ConnectorConnectionPool when Finish saves; it
    * is the pool type passed to addConnectionPool and the value handed to closeDialog.
    */
   private String         m_type;
   /**
    * Pending changes keyed by the server's property names; the field and checkbox handlers put
    * user edits here, addConnectorConnPool writes every key, and updateConnectorPool sends only
    * what the handlers put.
    */
   private Hashtable      m_props = new Hashtable();
   /**
    * Name/value pairs taken from the properties list by setConnectionPoolProperties and stored in
    * m_props as one nested entry.
    */
   private Properties     m_config = new Properties();  
   /**
    * Set by each handler that records a user edit, including the list buttons and the reset
    * buttons; handleWizardFinishUpdate skips the save while it is still false.
    */
   private boolean        m_changed = false;
   
   //-group constants
   private static final boolean DEBUG_ON = false;
   private static final boolean TRACE_ON = false;
   private static final String THIS = "AddConnectorConnectionPoolDlg";

   //-group components
   public JButton btnMaxReset;
   public JButton btnMinReset;
   public JTextArea lblComment;
   public JCheckBox chkXA;
   public JCheckBox chkXAPooling;
   public NumberField fldIdleTimeout;
   public NumberField fldConnTimeout;
   public JLabel lblMaxConnections;
   public JLabel lblMinConnections;
   public JLabel lblIdleTimeout;
   public JLabel lblConnTimeout;
   public JButton btnDelete;
   public JButton btnAdd;
   public JButton btnEdit;
   public JTextArea lblPropertiesComment;
   public JLabel lblProperties;
   public AgcJList lbProperties;
   public JScrollPane lbPropertiesScrollPane;
   public JTextField fldPropValue;
   public JLabel lblPropValue;
   public JTextArea lblConnectorComment;
   public JLabel lblPoolName;
   public JTextField fldPoolName;
   public JComboBox cbRAName;
   public JLabel lblRAName;
   public JTextField fldUserName;
   public JLabel lblUserName;
   public JLabel lblPassword;
   public JPasswordField fldPassword;
   public JLabel lblLoggingLevel;
   public AgcJIntegerSpinnerField sfLoggingLevel;
   public AgcJIntegerSpinnerField sfMax;
   public AgcJIntegerSpinnerField sfMin;
   /**
    * Model behind cbRAName, filled once by getAdapters; edit mode selects the pool's stored
    * adapter in it.
    */
   private DefaultComboBoxModel cbRANameModel = new DefaultComboBoxModel();
   
   
   /**
    * Builds every control with absolute pixel bounds and the shared look constants, then registers
    * them through addControls and binds the spinners and list through addBindings.
    */
   public void init() throws Exception {

      // Three wizard panes; in add mode wizardNext runs handlePane0, handlePane1 and handlePane2
      // for pane indexes 0, 1 and 2.
      setPaneCount(3);
      
      //-ui configuration
      setTransparent(false);
      setBackground(FORM_COLOR);
      setBackgroundImageMode(2);
      //-form attributes
      setName(THIS);
      setBounds(10,10,505,275);
      //-tooltip initialization
      UIManager.put("ToolTip.font", TOOLTIP_FONT);
      //-control construction
      btnMaxReset = new JButton();
      btnMaxReset.setName("btnMaxReset");
      btnMaxReset.setBounds(175,75,55,25);
      btnMaxReset.setToolTipText(SmcResourceHandler.getString("smc-tip-conn-reset-max"));
      btnMaxReset.setContentAreaFilled(true);
      btnMaxReset.setBorderPainted(true);
      btnMaxReset.setMargin(new Insets(1,1,1,1));
      btnMaxReset.setText(SmcResourceHandler.getString("smc-reset"));
      btnMaxReset.setFont(BUTTON_FONT);
      btnMaxReset.setForeground(BUTTON_TEXT_COLOR);
      btnMaxReset.setBackground(BUTTON_BACKGROUND_COLOR);
      btnMinReset = new JButton();
      btnMinReset.setName("btnMinReset");
      btnMinReset.setBounds(175,25,55,25);
      btnMinReset.setToolTipText(SmcResourceHandler.getString("smc-tip-conn-reset-min"));
      btnMinReset.setContentAreaFilled(true);
      btnMinReset.setBorderPainted(true);
      btnMinReset.setMargin(new Insets(1,1,1,1));
      btnMinReset.setText(SmcResourceHandler.getString("smc-reset"));
      btnMinReset.setFont(BUTTON_FONT);
      btnMinReset.setForeground(BUTTON_TEXT_COLOR);
      btnMinReset.setBackground(BUTTON_BACKGROUND_COLOR);
      lblComment = new JTextArea();
      lblComment.setName("lblComment");
      lblComment.setBounds(300,10,144,228);
      lblComment.setText(SmcResourceHandler.getString("smc-enter-conn-pool-mgr"));
      lblComment.setOpaque(false);
      lblComment.setFont(LABEL_INSTRUCTIONS_FONT);
      lblComment.setForeground(LABEL_HEADER_COLOR);
      lblComment.setBackground(LABEL_BACKGROUND_COLOR);
      lblComment.setLineWrap(true);
      lblComment.setEditable(false);
      lblComment.setWrapStyleWord(true);
      lblLoggingLevel = new JLabel();
      lblLoggingLevel.setName("lblLoggingLevel");
      lblLoggingLevel.setBounds(10,210,145,17);
      lblLoggingLevel.setText(SmcResourceHandler.getString("smc-conn-pool-log-level"));
      lblLoggingLevel.setOpaque(false);
      lblLoggingLevel.setFont(LABEL_HEADER_FONT);
      lblLoggingLevel.setForeground(LABEL_HEADER_COLOR);
      lblLoggingLevel.setBackground(LABEL_BACKGROUND_COLOR);
      sfLoggingLevel = new AgcJIntegerSpinnerField();
      sfLoggingLevel.setName("sfLoggingLevel");
      sfLoggingLevel.setBounds(10,230,140,22);
      sfLoggingLevel.setToolTipText(SmcResourceHandler.getString("smc-tip-conn-pool-log-level"));
      sfLoggingLevel.setEditable(true);
      sfLoggingLevel.setDisplayPattern("#");
      // The 0 to 3 range matches the check in handle_sfLoggingLevel_valueChanged, which refuses
      // any value outside it.
      sfLoggingLevel.setMaxValue(3);
      sfLoggingLevel.setMinValue(0);
      sfLoggingLevel.setIncrement(1);
      sfLoggingLevel.setValue(0);
      sfLoggingLevel.setFont(SPINNER_FONT);
      sfLoggingLevel.setForeground(SPINNER_TEXT_COLOR);
      sfLoggingLevel.setBackground(SPINNER_BACKGROUND_COLOR);
      chkXA = new JCheckBox();
      chkXA.setName("chkXA");
      chkXA.setBounds(10,230,160,22);
      chkXA.setToolTipText(SmcResourceHandler.getString("smc-tip-conn-global-xa"));
      chkXA.setContentAreaFilled(false);
      chkXA.setBorderPainted(false);
      chkXA.setText(SmcResourceHandler.getString("smc-conn-global-xa"));
      chkXA.setFont(CHECKBOX_FONT);
      chkXA.setForeground(CHECKBOX_TEXT_COLOR);
      chkXA.setBackground(CHECKBOX_BACKGROUND_COLOR);
      chkXAPooling = new JCheckBox();
      chkXAPooling.setName("chkXAPooling");
      chkXAPooling.setBounds(170,230,190,22);
      chkXAPooling.setToolTipText(SmcResourceHandler.getString("smc-tip-conn-xa-pooling"));
      chkXAPooling.setContentAreaFilled(false);
      chkXAPooling.setBorderPainted(false);
      chkXAPooling.setText(SmcResourceHandler.getString("smc-conn-xa-pooling"));
      chkXAPooling.setFont(CHECKBOX_FONT);
      chkXAPooling.setForeground(CHECKBOX_TEXT_COLOR);
      chkXAPooling.setBackground(CHECKBOX_BACKGROUND_COLOR);
      fldIdleTimeout = new NumberField(60,1);
      fldIdleTimeout.setName("fldIdleTimeout");
      fldIdleTimeout.setBounds(10,130,140,22);
      fldIdleTimeout.setToolTipText(SmcResourceHandler.getString("smc-tip-idle-timeout"));
      fldIdleTimeout.setHorizontalAlignment(JTextField.LEFT);
      fldIdleTimeout.setMargin(new Insets(1,1,1,1));
      fldIdleTimeout.setEditable(true);
      // Default of 60 is what the add path sends if the user leaves the field alone; values below
      // -1 are refused by processIdleTimeout and addConnectorConnPool.
      fldIdleTimeout.setValue(60);
      fldIdleTimeout.setFont(TEXTFIELD_FONT);
      fldIdleTimeout.setForeground(TEXTFIELD_TEXT_COLOR);
      fldIdleTimeout.setBackground(TEXTFIELD_BACKGROUND_COLOR);
      fldIdleTimeout.setBorder(TEXTFIELD_BORDER);
      fldConnTimeout = new NumberField(30,1);
      fldConnTimeout.setName("fldConnTimeout");
      fldConnTimeout.setBounds(10,180,140,22);
      fldConnTimeout.setToolTipText(SmcResourceHandler.getString("smc-tip-wait-timeout"));
      fldConnTimeout.setHorizontalAlignment(JTextField.LEFT);
      fldConnTimeout.setMargin(new Insets(1,1,1,1));
      fldConnTimeout.setEditable(true);
      // Default of 30, with the same lower bound of -1 enforced by processConnTimeout and
      // addConnectorConnPool.
      fldConnTimeout.setValue(30);
      fldConnTimeout.setFont(TEXTFIELD_FONT);
      fldConnTimeout.setForeground(TEXTFIELD_TEXT_COLOR);
      fldConnTimeout.setBackground(TEXTFIELD_BACKGROUND_COLOR);
      fldConnTimeout.setBorder(TEXTFIELD_BORDER);
      sfMax = new AgcJIntegerSpinnerField();
      sfMax.setName("sfMax");
      sfMax.setBounds(10,80,140,22);
      sfMax.setToolTipText(SmcResourceHandler.getString("smc-tip-conn-max"));
      sfMax.setEditable(true);
      sfMax.setMaxValue(Integer.MAX_VALUE);
      sfMax.setMinValue(0);
      sfMax.setIncrement(1);
      // Default 10 is also the value btnMaxReset restores, so change both together.
      sfMax.setValue(10);
      sfMax.setFont(SPINNER_FONT);
      sfMax.setForeground(SPINNER_TEXT_COLOR);
      sfMax.setBackground(SPINNER_BACKGROUND_COLOR);
      lblMaxConnections = new JLabel();
      lblMaxConnections.setName("lblMaxConnections");
      lblMaxConnections.setBounds(10,60,145,17);
      lblMaxConnections.setText(SmcResourceHandler.getString("smc-connections-max"));
      lblMaxConnections.setOpaque(false);
      lblMaxConnections.setFont(LABEL_HEADER_FONT);
      lblMaxConnections.setForeground(LABEL_HEADER_COLOR);
      lblMaxConnections.setBackground(LABEL_BACKGROUND_COLOR);
      lblMinConnections = new JLabel();
      lblMinConnections.setName("lblMinConnections");
      lblMinConnections.setBounds(10,10,145,17);
      lblMinConnections.setText(SmcResourceHandler.getString("smc-connections-min"));
      lblMinConnections.setOpaque(false);
      lblMinConnections.setFont(LABEL_HEADER_FONT);
      lblMinConnections.setForeground(LABEL_HEADER_COLOR);
      lblMinConnections.setBackground(LABEL_BACKGROUND_COLOR);
      sfMin = new AgcJIntegerSpinnerField();
      sfMin.setName("sfMin");
      sfMin.setBounds(10,30,140,22);
      sfMin.setToolTipText(SmcResourceHandler.getString("smc-tip-conn-min"));
      sfMin.setEditable(true);
      sfMin.setMaxValue(Integer.MAX_VALUE);
      sfMin.setMinValue(0);
      sfMin.setIncrement(1);
      // Default 2 matches the value btnMinReset restores.
      sfMin.setValue(2);
      sfMin.setFont(SPINNER_FONT);
      sfMin.setForeground(SPINNER_TEXT_COLOR);
      sfMin.setBackground(SPINNER_BACKGROUND_COLOR);
      lblIdleTimeout = new JLabel();
      lblIdleTimeout.setName("lblIdleTimeout");
      lblIdleTimeout.setBounds(10,110,215,17);
      lblIdleTimeout.setText(SmcResourceHandler.getString("smc-idle-timeout"));
      lblIdleTimeout.setOpaque(false);
      lblIdleTimeout.setFont(LABEL_HEADER_FONT);
      lblIdleTimeout.setForeground(LABEL_HEADER_COLOR);
      lblIdleTimeout.setBackground(LABEL_BACKGROUND_COLOR);
      lblConnTimeout = new JLabel();
      lblConnTimeout.setName("lblConnTimeout");
      lblConnTimeout.setBounds(10,160,215,17);
      lblConnTimeout.setText(SmcResourceHandler.getString("smc-wait-timeout"));
      lblConnTimeout.setOpaque(false);
      lblConnTimeout.setFont(LABEL_HEADER_FONT);
      lblConnTimeout.setForeground(LABEL_HEADER_COLOR);
      lblConnTimeout.setBackground(LABEL_BACKGROUND_COLOR);
      btnEdit = new JButton();
      btnEdit.setName("btnEdit");
      btnEdit.setBounds(270,60,55,25);
      btnEdit.setToolTipText(SmcResourceHandler.getString("addConnectorConnectionPoolDlg-tip-btnEdit"));
      btnEdit.setContentAreaFilled(true);
      btnEdit.setBorderPainted(true);
      btnEdit.setMargin(new Insets(1,1,1,1));
      btnEdit.setText(SmcResourceHandler.getString("smc-edit"));
      btnEdit.setFont(BUTTON_FONT);
      btnEdit.setForeground(BUTTON_TEXT_COLOR);
      btnEdit.setBackground(BUTTON_BACKGROUND_COLOR);
      btnAdd = new JButton();
      btnAdd.setName("btnAdd");
      btnAdd.setBounds(270,25,55,25);
      btnAdd.setContentAreaFilled(true);
      btnAdd.setBorderPainted(true);
      btnAdd.setMargin(new Insets(1,1,1,1));
      btnAdd.setText(SmcResourceHandler.getString("smc-add"));
      btnAdd.setFont(BUTTON_FONT);
      btnAdd.setForeground(BUTTON_TEXT_COLOR);
      btnAdd.setBackground(BUTTON_BACKGROUND_COLOR);
      btnDelete = new JButton();
      btnDelete.setName("btnDelete");
      btnDelete.setBounds(270,95,55,25);
      btnDelete.setContentAreaFilled(true);
      btnDelete.setBorderPainted(true);
      btnDelete.setMargin(new Insets(1,1,1,1));
      btnDelete.setText(SmcResourceHandler.getString("smc-delete"));
      btnDelete.setFont(BUTTON_FONT);
      btnDelete.setForeground(BUTTON_TEXT_COLOR);
      btnDelete.setBackground(BUTTON_BACKGROUND_COLOR);
      lblPropertiesComment = new JTextArea();
      lblPropertiesComment.setName("lblPropertiesComment");
      lblPropertiesComment.setBounds(350,10,134,235);
      lblPropertiesComment.setText(SmcResourceHandler.getString("addConnectorConnectionPoolDlg-lbl-lblPropertiesComment"));
      lblPropertiesComment.setOpaque(false);
      lblPropertiesComment.setLineWrap(true);
      lblPropertiesComment.setEditable(false);
      lblPropertiesComment.setWrapStyleWord(true);
      lblPropertiesComment.setFont(LABEL_INSTRUCTIONS_FONT);
      lblPropertiesComment.setForeground(LABEL_HEADER_COLOR);
      lblPropertiesComment.setBackground(LABEL_BACKGROUND_COLOR);
      lblProperties = new JLabel();
      lblProperties.setName("lblProperties");
      lblProperties.setBounds(10,10,119,17);
      lblProperties.setText(SmcResourceHandler.getString("smc-properties"));
      lblProperties.setOpaque(false);
      lblProperties.setFont(LABEL_HEADER_FONT);
      lblProperties.setForeground(LABEL_HEADER_COLOR);
      lblProperties.setBackground(LABEL_BACKGROUND_COLOR);
      lbProperties = new AgcJList();
      DefaultListModel lbPropertiesModel = new DefaultListModel();
      lbProperties.setModel(lbPropertiesModel);
      lbProperties.setName("lbProperties");
      // The scroll pane, not the list itself, is what addAllFormControls places on the form.
      lbPropertiesScrollPane = new JScrollPane(lbProperties);
      lbPropertiesScrollPane.setBounds(10,30,240,160);
      lbProperties.setToolTipText(SmcResourceHandler.getString("addConnectorConnectionPoolDlg-tip-lbProperties"));
      lbProperties.setFont(LIST_FONT);
      lbProperties.setForeground(LIST_TEXT_COLOR);
      lbProperties.setBackground(LIST_BACKGROUND_COLOR);
      fldPropValue = new JTextField();
      fldPropValue.setName("fldPropValue");
      fldPropValue.setBounds(10,230,285,22);
      fldPropValue.setToolTipText(SmcResourceHandler.getString("smc-tip-value-property"));
      fldPropValue.setHorizontalAlignment(JTextField.LEFT);
      fldPropValue.setMargin(new Insets(1,1,1,1));
      // Read-only; it only shows the value of the selected list row, written by
      // handle_lbProperties_valueChanged.
      fldPropValue.setEditable(false);
      fldPropValue.setFont(TEXTFIELD_FONT);
      fldPropValue.setForeground(TEXTFIELD_TEXT_COLOR);
      fldPropValue.setBackground(TEXTFIELD_BACKGROUND_COLOR);
      fldPropValue.setBorder(TEXTFIELD_BORDER);
      lblPropValue = new JLabel();
      lblPropValue.setName("lblPropValue");
      lblPropValue.setBounds(10,210,119,17);
      lblPropValue.setText(SmcResourceHandler.getString("smc-property-value"));
      lblPropValue.setOpaque(false);
      lblPropValue.setFont(LABEL_HEADER_FONT);
      lblPropValue.setForeground(LABEL_HEADER_COLOR);
      lblPropValue.setBackground(LABEL_BACKGROUND_COLOR);
      lblConnectorComment = new JTextArea();
      lblConnectorComment.setName("lblConnectorComment");
      lblConnectorComment.setBounds(315,10,176,219);
      lblConnectorComment.setText(SmcResourceHandler.getString("addConnectorConnectionPoolDlg-lbl-lblConnectorComment"));
      lblConnectorComment.setOpaque(false);
      lblConnectorComment.setLineWrap(true);
      lblConnectorComment.setEditable(false);
      lblConnectorComment.setWrapStyleWord(true);
      lblConnectorComment.setFont(LABEL_INSTRUCTIONS_FONT);
      lblConnectorComment.setForeground(LABEL_HEADER_COLOR);
      lblConnectorComment.setBackground(LABEL_BACKGROUND_COLOR);
      lblPoolName = new JLabel();
      lblPoolName.setName("lblPoolName");
      lblPoolName.setBounds(10,10,119,17);
      lblPoolName.setText(SmcResourceHandler.getString("smc-pool-name"));
      lblPoolName.setOpaque(false);
      lblPoolName.setFont(LABEL_HEADER_FONT);
      lblPoolName.setForeground(LABEL_HEADER_COLOR);
      lblPoolName.setBackground(LABEL_BACKGROUND_COLOR);
      fldPoolName = new JTextField();
      fldPoolName.setName("fldPoolName");
      fldPoolName.setBounds(10,30,285,22);
      fldPoolName.setToolTipText(SmcResourceHandler.getString("smc-tip-conn-pool-name"));
      fldPoolName.setHorizontalAlignment(JTextField.LEFT);
      fldPoolName.setMargin(new Insets(1,1,1,1));
      fldPoolName.setEditable(true);
      fldPoolName.setFont(TEXTFIELD_FONT);
      fldPoolName.setForeground(TEXTFIELD_TEXT_COLOR);
      fldPoolName.setBackground(TEXTFIELD_BACKGROUND_COLOR);
      fldPoolName.setBorder(TEXTFIELD_BORDER);
      cbRAName = new JComboBox();
      cbRAName.setName("cbRAName");
      cbRAName.setBounds(10,80,285,22);
      cbRAName.setFont(COMBOBOX_FONT);
      cbRAName.setForeground(COMBOBOX_TEXT_COLOR);
      cbRAName.setBackground(COMBOBOX_BACKGROUND_COLOR);
      cbRAName.setToolTipText(SmcResourceHandler.getString("addConnectorConnectionPoolDlg-tip-cbRAName"));
      cbRAName.setModel(cbRANameModel);
      cbRAName.setBorder(TEXTFIELD_BORDER);
      lblRAName = new JLabel();
      lblRAName.setName("lblRAName");
      lblRAName.setBounds(10,60,185,17);
      lblRAName.setText(SmcResourceHandler.getString("addConnectorConnectionPoolDlg-lbl-lblRAName"));
      lblRAName.setOpaque(false);
      lblRAName.setFont(LABEL_HEADER_FONT);
      lblRAName.setForeground(LABEL_HEADER_COLOR);
      lblRAName.setBackground(LABEL_BACKGROUND_COLOR);
      fldUserName = new JTextField();
      fldUserName.setName("fldUserName");
      fldUserName.setBounds(10,130,140,22);
      fldUserName.setToolTipText(SmcResourceHandler.getString("addConnectorConnectionPoolDlg-tip-fldUserName"));
      fldUserName.setHorizontalAlignment(JTextField.LEFT);
      fldUserName.setMargin(new Insets(1,1,1,1));
      fldUserName.setEditable(true);
      fldUserName.setFont(TEXTFIELD_FONT);
      fldUserName.setForeground(TEXTFIELD_TEXT_COLOR);
      fldUserName.setBackground(TEXTFIELD_BACKGROUND_COLOR);
      fldUserName.setBorder(TEXTFIELD_BORDER);
      lblUserName = new JLabel();
      lblUserName.setName("lblUserName");
      lblUserName.setBounds(10,110,70,17);
      lblUserName.setText(SmcResourceHandler.getString("smc-user-name"));
      lblUserName.setOpaque(false);
      lblUserName.setFont(LABEL_HEADER_FONT);
      lblUserName.setForeground(LABEL_HEADER_COLOR);
      lblUserName.setBackground(LABEL_BACKGROUND_COLOR);
      lblPassword = new JLabel();
      lblPassword.setName("lblPassword");
      lblPassword.setBounds(155,110,70,17);
      lblPassword.setText(SmcResourceHandler.getString("smc-password"));
      lblPassword.setOpaque(false);
      lblPassword.setFont(LABEL_HEADER_FONT);
      lblPassword.setForeground(LABEL_HEADER_COLOR);
      lblPassword.setBackground(LABEL_BACKGROUND_COLOR);
      fldPassword = new JPasswordField();
      fldPassword.setName("fldPassword");
      fldPassword.setBounds(155,130,140,22);
      fldPassword.setToolTipText(SmcResourceHandler.getString("addConnectorConnectionPoolDlg-tip-fldPassword"));
      fldPassword.setHorizontalAlignment(JTextField.LEFT);
      fldPassword.setMargin(new Insets(1,1,1,1));
      fldPassword.setEditable(true);
      fldPassword.setFont(TEXTFIELD_FONT);
      fldPassword.setForeground(TEXTFIELD_TEXT_COLOR);
      fldPassword.setBackground(TEXTFIELD_BACKGROUND_COLOR);
      fldPassword.setBorder(TEXTFIELD_BORDER);
      addControls();
      addBindings();
      
      // Keyboard focus order through the inputs of all three panes, from the general settings
      // through the property list to the sizing and timeout controls.
      Component[] tabOrder = {fldPoolName, cbRAName, fldUserName, fldPassword, 
                              chkXA,
                              chkXAPooling,
                              lbProperties, fldPropValue, btnAdd, btnEdit, btnDelete, 
                              sfMin, btnMinReset, sfMax, btnMaxReset, fldIdleTimeout, fldConnTimeout, sfLoggingLevel};
      setUserDefinedTabOrder(tabOrder);       
   }

   /**
    * Registers each control with addControl and attaches listeners. Buttons, checkboxes, the combo
    * and both number fields report to actionPerformed, while the text fields report to focusLost.
    * The spinners and the list get no listener here; their changes arrive in valueChanged through
    * the bindings in addBindings.
    */
   protected void addAllFormControls() {

      //-group controls
      addControl(2, btnMaxReset);
      btnMaxReset.addActionListener(this);    
      addControl(2, btnMinReset);
      btnMinReset.addActionListener(this);    
      addControl(2, lblComment);
      addControl(2, lblLoggingLevel);
      addControl(2, sfLoggingLevel);
      addControl(0, chkXA);
      chkXA.addActionListener(this);    
      addControl(0, chkXAPooling);
      chkXAPooling.addActionListener(this);    
      addControl(2, fldIdleTimeout);
      // Action events from the number fields and fldPropValue have no branch in actionPerformed
      // and go on to super.actionPerformed; the timeout values are taken on focus loss instead.
      fldIdleTimeout.addActionListener(this);    
      fldIdleTimeout.addFocusListener(this);    
      addControl(2, fldConnTimeout);
      fldConnTimeout.addActionListener(this);    
      fldConnTimeout.addFocusListener(this);    
      addControl(2, sfMax);
      addControl(2, lblMaxConnections);
      addControl(2, lblMinConnections);
      addControl(2, sfMin);
      addControl(2, lblIdleTimeout);
      addControl(2, lblConnTimeout);
      addControl(1, btnDelete);
      btnDelete.addActionListener(this);    
      addControl(1, btnAdd);
      btnAdd.addActionListener(this);    
      addControl(1, btnEdit);
      btnEdit.addActionListener(this);    
      addControl(1, lblPropertiesComment);
      addControl(1, lblProperties);
      addControl(1, lbPropertiesScrollPane);
      addControl(1, lblPropValue);
      addControl(1, fldPropValue);
      fldPropValue.addActionListener(this);    
      addControl(0, lblConnectorComment);
      addControl(0, lblPoolName);
      addControl(0, fldPoolName);
      fldPoolName.addFocusListener(this);    
      addControl(0, cbRAName);
      cbRAName.addActionListener(this);    
      addControl(0, lblRAName);
      addControl(0, fldUserName);
      fldUserName.addFocusListener(this);    
      addControl(0, lblUserName);
      addControl(0, lblPassword);
      addControl(0, fldPassword);
      fldPassword.addFocusListener(this); 
   }

   /**
    * Registers the Value property of the two size spinners, the logging spinner and the list for
    * validation events; these four are exactly the sources valueChanged dispatches on.
    */
   protected void addBindings() {
      
      agDataMgr.addValidationEvent(lbProperties,"Value");
      agDataMgr.addValidationEvent(sfMin,"Value");
      agDataMgr.addValidationEvent(sfMax,"Value");
      agDataMgr.addValidationEvent(sfLoggingLevel,"Value");
      addExpDependencies();
   }

   /**
    * Debug output prefixed with the class name.
    */
   private void dp(String message) {
      Debug.println(THIS + " --- " + message);
   } //dp
   
   /**
    * Closes with a null result, while the save paths pass m_type.
    */
   protected void wizardCancel() {

      closeDialog(null);

   }

   /**
    * Re-checks that the timeout fields are not empty before saving, from whichever pane Finish is
    * pressed; a false result leaves the dialog open with its entries.
    */
   protected void wizardFinish() {
       
      try {
    	  boolean cont = handlePane2();
          if (!cont)
              return; 
    	  
    	  // Any mode other than A is handled as an update.
    	  if (m_mode.equals("A"))
    		  handleWizardFinishAdd();
    	  else
    		  handleWizardFinishUpdate();
      } catch (Exception ex) {
         // Exceptions from the checks or the save are shown, and the dialog stays open.
         agDialog.displayError(ex);
      }
   } 
   
   /**
    * Checks the pane being left and moves forward only when that check passes. Edit mode numbers
    * its panes one lower than add mode, so edit pane 0 runs the properties check and edit pane 1
    * the timeout check. Any other pane and mode pair leaves cont false, and Next does nothing.
    */
   protected void wizardNext() {
      try {

         boolean cont = false;
         
         int pane = this.getCurrentPane();
         if ((m_mode.equals("A")) && (pane == 0)){
            cont = handlePane0();
            // Focus is requested whether or not the check passed.
            fldPoolName.requestFocus();
         }
         else if (((m_mode.equals("A")) && (pane == 1))
               || ((m_mode.equals("E")) && (pane == 0))){
            cont = handlePane1();
            lbProperties.requestFocus();
         }
         else if (((m_mode.equals("A")) && (pane == 2))
               || ((m_mode.equals("E")) && (pane == 1))){
            cont = handlePane2();
            sfMin.requestFocus();
         }

         if (cont)
            super.wizardNext(); 
      } catch (Exception ex) {
         agDialog.displayError(ex);
      }       

   } 
   
   /**
    * Reads the wizard parameters and fills the controls; m_programmerChange stays true throughout,
    * so the handlers treat those writes as code changes and leave m_props and m_changed alone.
    */
   protected void formLoaded() {
   
      m_info = this.getParameters();
      m_server = (AgiAdmServer) m_info.get("Server");
      m_type = (String) m_info.get("Type");
      m_mode = (String)m_info.get("Mode");
      m_programmerChange = true;
      // Runs after the flag is set. Adding the first item to the empty DefaultComboBoxModel
      // selects it, which makes JComboBox fire an action event that
      // handle_cbRAName_actionPerformed would otherwise record as a user edit.
      getAdapters();
      
      if ( m_mode.equals("E") ) {
         m_poolName = (String) m_info.get("PoolName");
         m_wizard_type = "edit";
         lblPropertiesComment.setText(SmcResourceHandler.getString("addConnectorConnectionPoolDlg-lbl-lblPropertiesComment-edit"));
         lblConnectorComment.setText(SmcResourceHandler.getString("addConnectorConnectionPoolDlg-lbl-lblConnectorComment-edit"));
         lblComment.setText(SmcResourceHandler.getString("smc-lbl-edit-pool-mgr"));                      
         // Edit mode hides and disables the list buttons, so the properties pane only displays the
         // stored values; pool name and XA cannot change either.
         btnAdd.setEnabled(false);
         btnEdit.setEnabled(false);
         btnDelete.setEnabled(false);
         btnAdd.setVisible(false);
         btnEdit.setVisible(false);
         btnDelete.setVisible(false);
         chkXA.setEnabled(false);
         fldPoolName.setEnabled(false);
         editConnectionPool();
      } else {
         m_wizard_type = "add";
         // setSelected fires no action event, so handle_chkXA_actionPerformed does not run here
         // and chkXAPooling keeps its enabled state; IsXA is read straight from the checkbox at
         // save time.
         chkXA.setSelected(true);
      }
      // Cleared last; if editConnectionPool failed partway, its error was already shown and the
      // flag is still reset here.
      m_programmerChange = false;
   }
   
   /**
    * Lists the server's resource adapters in the combo by name. The TreeMap sorts the names and
    * drops duplicates, so two adapters with the same name appear once. On any error the message is
    * shown, and the combo keeps whatever was added before the failure.
    */
   public void getAdapters(){
      String RAName = "";
      try {
         Enumeration serverAdapters = null;
         serverAdapters = m_server.getResourceAdapters();

         SortedMap map = new TreeMap();
         AgiAdmResourceAdapter adapter;
         while (serverAdapters.hasMoreElements()) {
            adapter = (AgiAdmResourceAdapter) serverAdapters.nextElement();
            map.put(adapter.getName(),adapter.getName());
         }
         Iterator it = map.keySet().iterator();
         while (it.hasNext()){
            RAName = (String)it.next();
            cbRANameModel.addElement(RAName);
         }
      } catch (Exception e) {
          agDialog.displayError(e);
          // The status text is only set when a parent form is present.
          if (m_parentForm != null)
             m_parentForm.setStatus(SmcResourceHandler.getString("addConnectorConnectionPoolDlg-msg-error1"));
      }
   }


   /**
    * Closes the dialog with m_type when the pool was added. When addConnectorConnPool returns
    * false, because a timeout was below -1 or the server call threw, the dialog stays open with
    * its entries. Anything else thrown inside is caught without a message. The wait cursor is
    * ended on each path, and the result is true on every path.
    */
   public boolean handleWizardFinishAdd() throws Exception {
      try {
         agGeneral.beginWaitCursor();
         m_type = "ConnectorConnectionPool";

         if (addConnectorConnPool()){
            closeDialog(m_type); 
         } else {
            agGeneral.endWaitCursor();
            return true;
         }            
      } catch (Throwable ex) {
         agGeneral.endWaitCursor();
         return true;
      } 
      agGeneral.endWaitCursor();
      return true;
   }

   /**
    * Only saves when the user changed something. When the save fails, its error has already been
    * shown; the dialog stays open with the edits, returning false.
    */
   public boolean handleWizardFinishUpdate() throws Exception {
      if ( m_changed ){
         try {
            agGeneral.beginWaitCursor();
            m_type = "ConnectorConnectionPool";
            
            if (updateConnectorPool()){
               closeDialog(m_type);
               return true; 
            }
         } finally {
            agGeneral.endWaitCursor(); 
         }
         return false;
      }
      // Nothing changed: closes without saving, passing m_type as it came from the parameters.
      closeDialog(m_type);
      return false;      
   }

   /**
    * Builds the full property table for a new pool from the current control values, then asks the
    * server to create it. Both timeouts are re-checked here because their focus handlers only run
    * when a field loses focus. A value of -1 passes; -2 shows the message, moves focus to the
    * field and returns false.
    */
   public boolean addConnectorConnPool(){
      try {
         if (fldIdleTimeout.getValue() < -1){
            agDialog.showMessage(SmcResourceHandler.getString("smc-msg-invalid-idle-timeout")); 
            fldIdleTimeout.requestFocus();
            return false;
         }
         if (fldConnTimeout.getValue() < -1){
            agDialog.showMessage(SmcResourceHandler.getString("smc-msg-invalid-wait-timeout")); 
            fldConnTimeout.requestFocus();
            return false;
         }
         // Every key is written from the controls here, overwriting whatever the change handlers
         // put in m_props earlier, so the request matches what the form shows.
         m_props.put("User",fldUserName.getText());
         m_props.put("Passwd",fldPassword.getText());
         // ResourceAdapterName is left out when nothing is selected, as when the server listed no
         // adapters.
         if (cbRAName.getSelectedItem() != null){
            m_props.put("ResourceAdapterName",cbRAName.getSelectedItem());
         }
         setConnectionPoolProperties();
         // Nested Properties object holding the list's name/value pairs, rebuilt just above.
         m_props.put("ManagedConnectionFactoryConfigurationProperties",m_config); 
         m_props.put("MinConns",new Integer(sfMin.getValue()));
         m_props.put("MaxConns",new Integer(sfMax.getValue())); 
         m_props.put("IsXA",new Boolean(chkXA.isSelected()));  
         // XAPooling is sent only for XA pools; with XA cleared the key is omitted entirely.
         if (chkXA.isSelected()){
            m_props.put("XAPooling", new Boolean(chkXAPooling.isSelected()));
         }         
         m_props.put("IdleConnTimeout",new Integer(fldIdleTimeout.getValue())); 
         m_props.put("ConnWaitTimeout",new Integer(fldConnTimeout.getValue()));
         m_props.put("LoggingLevel",new Integer(sfLoggingLevel.getValue()));

         m_pool = m_server.addConnectionPool(fldPoolName.getText(), m_type, (Hashtable)m_props);  
         // A null pool shows a failure message, but the method still returns true, so
         // handleWizardFinishAdd closes the dialog.
         if (null == m_pool) {
            agDialog.showMessage (
                 SmcResourceHandler.getString("smc-msg-create-pool-failed"));          
         }     

         return true;
      }
      catch (Exception e) {
         agDialog.displayError(e);
         return false;
      }
   }   

   /**
    * Sends m_props to the looked-up pool and commits it. In edit mode m_props holds only the keys
    * the handlers recorded, so settings the user did not touch are not sent. Errors are shown and
    * false is returned.
    */
   public boolean updateConnectorPool() {
      try {
         m_pool.setProperties(m_props);
         m_pool.saveChanges();
         return true;
      } catch (Exception e) {
         agDialog.displayError(e);
         return false;
      }
   } 
  
   /**
    * Rebuilds m_config from the list rows, using each row's display text as the key and its
    * value's text as the value.
    */
   private void setConnectionPoolProperties () {
      m_config.clear();
      int iPropCount = lbProperties.getItemCount();  
      for (int i = 0; i < iPropCount; i++) {
         // Item names become keys, so when the list holds the same name twice, the later item's
         // value wins. m_config is cleared first, so only the listed items are kept.
         m_config.setProperty(lbProperties.getItemAt(i).toString(), lbProperties.getItemValue(i).toString());                                 
      } //for
   } //setConnectionPoolProperties   
   
   /**
    * Same copy as setConnectionPoolProperties but without clearing, so keys already in m_config
    * that are no longer in the list remain.
    */
   private void getConnectionPoolProperties () {
      int iPropCount = lbProperties.getItemCount();  
      for (int i = 0; i < iPropCount; i++) {
         m_config.setProperty(lbProperties.getItemAt(i).toString(), lbProperties.getItemValue(i).toString());                                 
      } //for
   } //getConnectionPoolProperties

   /**
    * Loads the named pool from the server and copies its stored properties into the controls,
    * disabling the fields that cannot change after creation. The casts assume User and
    * ResourceAdapterName are Strings, the counts and timeouts Integers, and the XA flags Booleans.
    */
   private void editConnectionPool(){
      try {
         String sPropName = "";
         Object oValue = null;
         Integer maxConn;
         Integer minConn; 
         Integer loggingLevel;
         Integer idleTimeout;
         Integer connWaitTimeout;
         String raName; 
         Boolean bXA;
         Boolean bXAPooling;
         
         // Looked up under the ConnectorConnectionPool type with the name taken from the PoolName
         // parameter.
         m_pool = (AgiAdmConnectionPool)m_server.getChild(m_poolName, "ConnectorConnectionPool", 
                                                         null);
         Hashtable props = (Hashtable)m_pool.getProperties();
         
         String user = (String)props.get("User");
         maxConn = (Integer)props.get("MaxConns");
         minConn = (Integer)props.get("MinConns");
         loggingLevel = (Integer)props.get("LoggingLevel");
         bXA = (Boolean)props.get("IsXA");
         bXAPooling = (Boolean)props.get("XAPooling");
         idleTimeout = (Integer)props.get("IdleConnTimeout");
         connWaitTimeout = (Integer)props.get("ConnWaitTimeout");
         raName = (String)props.get("ResourceAdapterName");
         
         // Set again because this method writes many controls whose change handlers would
         // otherwise record the loaded values as user edits.
         m_programmerChange = true;
         fldPoolName.setText(m_poolName);
         fldPoolName.setEnabled(false);
         cbRAName.setSelectedItem(raName);
         cbRAName.setEnabled(false);
         fldUserName.setText(user);
         fldUserName.setEnabled(false);
         // The stored password is not read; the field gets fixed filler text and is disabled, so
         // the user cannot change it here.
         fldPassword.setText("000000000");
         fldPassword.setEnabled(false);
         fldPassword.setEditable(false);
         // IsXA must be present: unboxing a missing value throws, the catch shows the error, and
         // the remaining controls keep their defaults.
         chkXA.setSelected(bXA.booleanValue());
         chkXA.setEnabled(false);
         if (chkXA.isSelected()){
            // XAPooling may be absent, because the add path omits it for non-XA pools; the
            // checkbox is then left unchanged.
            if (bXAPooling != null){
               chkXAPooling.setSelected(bXAPooling.booleanValue()); 
            }            
         }
         chkXAPooling.setEnabled(false);
         // Every stored property, including those also shown in their own fields, is listed in key
         // order; the TreeMap sorts the Hashtable's unordered keys.
         SortedMap map = new TreeMap();  
         if (props != null) { 
            for (Enumeration enumeration = props.keys(); enumeration.hasMoreElements();) {
               sPropName = (String) enumeration.nextElement();
               oValue = props.get(sPropName);          
               map.put(sPropName, oValue);
            }    
            Iterator it = map.keySet().iterator();
            while (it.hasNext()){
               sPropName = (String)it.next();
               oValue = map.get(sPropName);
               // Values equal to the empty string are skipped. Boolean values stay Booleans in the
               // list, and everything else is listed as its text.
               if (!oValue.equals("")){
                  if (oValue instanceof Boolean) {
                     lbProperties.addItem(sPropName,new Boolean(oValue.toString()));
                  } else {
                     lbProperties.addItem(sPropName,oValue.toString());
                  }                  
               }
            }           
         } 
         
         // MaxConns, MinConns, IdleConnTimeout and ConnWaitTimeout must be present too; a missing
         // one throws on unboxing and stops the load here.
         sfMax.setValue(maxConn.intValue());
         sfMin.setValue(minConn.intValue());

         fldIdleTimeout.setValue(idleTimeout.intValue());
         fldConnTimeout.setValue(connWaitTimeout.intValue());
           
         // LoggingLevel is optional and falls back to 0.
         if (loggingLevel != null){
            sfLoggingLevel.setValue(loggingLevel.intValue());
         } else {
            m_programmerChange = true;
            sfLoggingLevel.setValue(0);
         }
         m_programmerChange = false;

      } catch (Exception e) {
         agDialog.displayError(e);
      }     
   }   
  
   /**
    * Returns false when the text is null or empty, after showing a required-value message naming
    * the field and focusing it; text made only of spaces passes.
    */
   public boolean checkFieldValue(JTextField field, String message) {
      String s = field.getText();
      if (s == null || s.equals("")) {
         agDialog.showMessage(SmcResourceHandler.getString("smc-dlg-required-value"),
                              SmcResourceHandler.getString("smc-msg-required-field-missing",message)); 
         field.requestFocus();
         return false;
      }
      return true;
   }
   
   /**
    * Looks for the pool name field's text in a pipe-separated list of names, matching whole
    * segments exactly. For pools a|b|c and name b, the first pass compares a and keeps b|c, and
    * the second compares b and returns true. A null list returns false.
    */
   public boolean existingConnectionPool(String pools) {
      int index;
      String compare;
      String newPool = fldPoolName.getText();
         
      while (pools != null) {
         index = pools.indexOf("|");
         if (index != -1) {
            compare = pools.substring(0,index);
            if (compare.equals(newPool))
               return true;
            else
               pools = pools.substring(index+1,pools.length());
         } else {
            // Last segment, with no pipe left: either an exact match or false.
            if (pools.equals(newPool))
               return true;
            else
               pools = null;
         }     
      }   
      return false;        
   }
   
   /**
    * Nothing to do when focus arrives; values are taken on focus loss.
    */
   public void focusGained(FocusEvent evt) { } 
   
   /**
    * First add-mode pane: pool name, user name and password must all be non-empty, checked in that
    * order so the first empty one gets the message and focus.
    */
   public boolean handlePane0() throws Exception {  
      if (!checkFieldValue(fldPoolName, SmcResourceHandler.getString("smc-msg-pool-name")))
         return false;

      if (!checkFieldValue(fldUserName, SmcResourceHandler.getString("smc-msg-user-name")))
         return false;
      
      if (!checkFieldValue(fldPassword,SmcResourceHandler.getString("smc-msg-password")))
         return false;
      
      return true;
   }     

   /**
    * No check for the properties pane; an empty list is allowed.
    */
   public boolean handlePane1() throws Exception {      
      return true;
   }

   /**
    * Only tests that both timeout fields are non-empty; the lower bound of -1 is checked in the
    * focus handlers and in addConnectorConnPool.
    */
   public boolean handlePane2() throws Exception { 

      if (!checkFieldValue(fldIdleTimeout,SmcResourceHandler.getString("smc-msg-idle-timeout")))
         return false;
      
      if (!checkFieldValue(fldConnTimeout,SmcResourceHandler.getString("smc-msg-wait-timeout")))
         return false;
      
      return true;
   }   
   
   /**
    * Delegates to the base wizard unchanged.
    */
   public void setCurrentPane(int pane) { 
      super.setCurrentPane(pane);  
   }
   
   /**
    * Sets the help page each time the form activates and, on Unix, switches the properties comment
    * to a different font with slightly shifted bounds.
    */
   protected void formActivate() {
     setHelpInfo(SMCConstants.getHelpPage());
     
     //-widen the properties comment on Unix machines
     if (AGC.isOS_AnyUNIX) {
        lblPropertiesComment.setFont(SMCConstants.LABEL_INSTRUCTIONS_FONT_UNIX);
        lblPropertiesComment.setBounds(340,10,140,235);
     }    
   }
   
   /**
    * With an empty body no layout manager runs for this container, so each child keeps the bounds
    * set in init and formActivate.
    */
   public void doLayout() {
   }

   
   /**
    * Dispatches by event source to the handler for that control; sources with no branch, including
    * the number fields and fldPropValue, go to the base wizard's actionPerformed.
    */
   public void actionPerformed(ActionEvent evt) {
      Object src = evt.getSource();

      
	  if (src == btnAdd) { handle_btnAdd_actionPerformed(evt); return; }
	  if (src == btnDelete) { handle_btnDelete_actionPerformed(evt); return; }
	  if (src == btnEdit) { handle_btnEdit_actionPerformed(evt); return; }
	  if (src == btnMaxReset) { handle_btnMaxReset_actionPerformed(evt); return; }
	  if (src == btnMinReset) { handle_btnMinReset_actionPerformed(evt); return; }
	  if (src == chkXA) { handle_chkXA_actionPerformed(evt); return; }
	  if (src == chkXAPooling) { handle_chkXAPooling_actionPerformed(evt); return; }
      if (src == cbRAName) { handle_cbRAName_actionPerformed(evt); return; }
      super.actionPerformed(evt);
   }
   
   /**
    * Commits the text fields when they lose focus; fldPoolName has no effect because
    * processPoolName is empty.
    */
   public void focusLost(FocusEvent evt) {  
      Object src = evt.getSource();

      
      if (src == fldConnTimeout) { processConnTimeout(); return; }
      if (src == fldIdleTimeout) { processIdleTimeout(); return; }
      if (src == fldPoolName) { processPoolName(); return; }
      if (src == fldUserName) { processUserName(); return; }
      if (src == fldPassword) { processPassword(); return; }
   }

   
   /**
    * Opens the property sub-dialog in add mode and appends every returned name/value pair to the
    * list in the Hashtable's enumeration order, which is not sorted. The last row is then selected
    * and Delete enabled. A cancelled sub-dialog returns null and changes nothing.
    */
   private void handle_btnAdd_actionPerformed(ActionEvent evt) { 
      try {
         Hashtable info = new Hashtable();
         String sPropName = "";
         String sValue = "";
         info.put("Type","A");      
         Hashtable props = (Hashtable)agDialog.showFormDialog(
                                                SmcResourceHandler.getString("smc-dlg-add-properties"),
                                                "AddConnectionPoolPropertiesDlg", 
                                                info); 
         if (props != null) {
            Enumeration enumeration = props.keys();
            while (enumeration.hasMoreElements()) {              
               sPropName = (String)enumeration.nextElement();
               sValue = (String)props.get(sPropName);
               lbProperties.addItem(sPropName, sValue);               
            }
            lbProperties.setSelectedIndex(lbProperties.getItemCount()-1);
            btnDelete.setEnabled(true);
            m_changed = true;
         }
      } catch (Exception e) {
         agDialog.displayError(e);
      }
   }                                            


   /**
    * Replaces the selected row with what the sub-dialog returns. The new rows are appended first
    * and the original is removed afterwards, which keeps index valid because appending only adds
    * rows after it. For rows a, b, c with b edited to b2, the list goes a, b, c, b2 and then a, c,
    * b2, with b2 selected.
    */
   private void handle_btnEdit_actionPerformed(ActionEvent evt) { 
      Hashtable info = new Hashtable();
      String sPropName = "";
      String sValue = "";
      try {   
         int index = lbProperties.getSelectedIndex();  
         if (index >= 0) {
            info.put("Type","E");
            info.put("Name",lbProperties.getItemAt(index)); 
            info.put("Value",lbProperties.getItemValue(index)); 
            info.put("WizardType", m_wizard_type);
            Hashtable props = (Hashtable)agDialog.showFormDialog(
                                                   SmcResourceHandler.getString("smc-dlg-edit-properties"),
                                                   "AddConnectionPoolPropertiesDlg", 
                                                   info);
            if (props != null) {           
               Enumeration enumeration = props.keys();
               while (enumeration.hasMoreElements()) {              
                  sPropName = (String)enumeration.nextElement();
                  sValue = (String)props.get(sPropName); 
                  lbProperties.addItem(sPropName, sValue);                
               }
               lbProperties.removeItemAt(index);
            }
            // Selection moves to the last row and m_changed is set even when the sub-dialog
            // returned null.
            lbProperties.setSelectedIndex(lbProperties.getItemCount()-1); 
            m_changed = true; 
         }
      } catch (Exception e) {
         agDialog.displayError(e);
      }                
   }                                            

   /**
    * Removes the selected row after an OK/Cancel confirmation and clears the value display;
    * without a selection nothing happens.
    */
   private void handle_btnDelete_actionPerformed(ActionEvent evt) { 
      int index = lbProperties.getSelectedIndex(); 
      if (index >= 0 && agDialog.showMessageOKCancel(
                                                     SmcResourceHandler.getString("smc-dlg-confirm-delete"),
                                                     SmcResourceHandler.getString("smc-msg-confirm-delete"))) { 
         lbProperties.removeItemAt(index);
         fldPropValue.setText("");
         m_changed = true;
      }                 
   }                                            

   /**
    * Restores the default of 10 in both the spinner and the pending changes.
    */
   private void handle_btnMaxReset_actionPerformed(ActionEvent evt) {
      try {
         m_props.put("MaxConns",new Integer(10));
         sfMax.setValue(10);
         m_changed = true;
      } catch (Exception e) {
         agDialog.displayError(e);  
      }  
   }                                            

   /**
    * Restores the default of 2 in both the spinner and the pending changes.
    */
   private void handle_btnMinReset_actionPerformed(ActionEvent evt) {
      try {
         m_props.put("MinConns",new Integer(2));
         sfMin.setValue(2);
         m_changed = true;
      } catch (Exception e) {
         agDialog.displayError(e);
      }    
   }                                            


   /**
    * Routes validation events from the four bound sources to their handlers; other sources are
    * ignored.
    */
   public void valueChanged(AgoPropertyChangeEvent evt) {
      Object src = evt.getSource();
      
      if (src == sfMin) { handle_sfMin_valueChanged(evt); return; }
      if (src == sfMax) { handle_sfMax_valueChanged(evt); return; }
      if (src == sfLoggingLevel) { handle_sfLoggingLevel_valueChanged(evt); return; }
      if (src == lbProperties) { handle_lbProperties_valueChanged(evt); return; }
   }

   /**
    * Records the typed password under Passwd unless the change came from code.
    */
   private void processPassword() {
      if (m_programmerChange == true)
         return;
      m_props.put("Passwd",fldPassword.getText()); 
      m_changed = true;
   }
   
   private void processUserName() {
      if (m_programmerChange == true)
         return;
      m_props.put("User",fldUserName.getText());  
      m_changed = true;
   }
   
   /**
    * The pool name is read directly at save time, so nothing is recorded on focus loss.
    */
   private void processPoolName() {
             
   }   
   
   /**
    * Stores the selected adapter name; while m_programmerChange is true, as when getAdapters fills
    * the model, the event is ignored.
    */
   private void handle_cbRAName_actionPerformed(ActionEvent evt) { 
      if (m_programmerChange == true)
         return;
      m_props.put("ResourceAdapterName",cbRAName.getSelectedItem()); 
      m_changed = true;      
   }                                            
   
   /**
    * Spinner edits are stored as Integer objects under MinConns; MaxConns below follows the same
    * pattern.
    */
   private void handle_sfMin_valueChanged(AgoPropertyChangeEvent evt) {
      if (m_programmerChange == true)
         return;
      m_props.put("MinConns",new Integer(sfMin.getValue())); 
      m_changed = true;
   }
   
   private void handle_sfMax_valueChanged(AgoPropertyChangeEvent evt) {
      if (m_programmerChange == true)
         return;
      m_props.put("MaxConns",new Integer(sfMax.getValue()));  
      m_changed = true;
   }
   
   private void handle_sfLoggingLevel_valueChanged(AgoPropertyChangeEvent evt) {
      if (m_programmerChange == true)
         return;
      // Out-of-range values such as 4 are not stored: focus returns to the spinner with its text
      // selected and a message is shown.
      if (sfLoggingLevel.getValue() < 0 || sfLoggingLevel.getValue() > 3){
         sfLoggingLevel.requestFocus();
         sfLoggingLevel.selectAll();
         agDialog.showMessage(SmcResourceHandler.getString("smc-msg-invalid-log-level")); 
         return;
      }
      m_props.put("LoggingLevel",new Integer(sfLoggingLevel.getValue())); 
      m_changed = true;
   }
   
   /**
    * Stores the wait timeout when it is -1 or more. For -5 the message appears, the text is
    * selected and focus returns, so m_props keeps its previous value until the user corrects the
    * field.
    */
   private void processConnTimeout() {   
      if (m_programmerChange == true)
         return;
      if (fldConnTimeout.getValue() < -1){
         agDialog.showMessage(SmcResourceHandler.getString("smc-msg-invalid-wait-timeout")); 
         fldConnTimeout.selectAll();
         fldConnTimeout.requestFocus();
         return;
      }
      m_props.put("ConnWaitTimeout",new Integer(fldConnTimeout.getValue())); 
      m_changed = true;
   }
   
   /**
    * Same rule for the idle timeout: values below -1 are refused and the field regains focus.
    */
   private void processIdleTimeout() {
      if (m_programmerChange == true)
         return;
      if (fldIdleTimeout.getValue() < -1){
         agDialog.showMessage(SmcResourceHandler.getString("smc-msg-invalid-idle-timeout")); 
         fldIdleTimeout.selectAll();
         fldIdleTimeout.requestFocus();
         return;
      }        
      m_props.put("IdleConnTimeout",new Integer(fldIdleTimeout.getValue())); 
      m_changed = true;
   }

   /**
    * The XA pooling checkbox is enabled only while XA is selected, and IsXA is recorded.
    */
   private void handle_chkXA_actionPerformed(ActionEvent evt) {
      if (m_programmerChange == true)
         return;
      chkXAPooling.setEnabled(chkXA.isSelected());
      m_props.put("IsXA", new Boolean(chkXA.isSelected()));
      m_changed = true;  
   }   
   
   /**
    * The XAPooling choice is recorded only while XA is selected.
    */
   private void handle_chkXAPooling_actionPerformed(ActionEvent evt) {
      if (m_programmerChange == true)
         return;
      if (chkXA.isSelected()){
         m_props.put("XAPooling", new Boolean(chkXAPooling.isSelected()));       
         m_changed = true; 
      }
   }
   
   /**
    * Keeps Delete enabled exactly when the list has rows, except in the edit wizard where the
    * button stays off. It shows the selected row's value with the caret at the start, so a long
    * value is displayed from its beginning.
    */
   private void handle_lbProperties_valueChanged(AgoPropertyChangeEvent evt) {
      boolean enabled;
      if (lbProperties.getItemCount() > 0)
         enabled = true;
      else
         enabled = false;  
      if (!m_wizard_type.equals("edit"))
         btnDelete.setEnabled(enabled);
      int index = lbProperties.getSelectedIndex();       
      if (index >= 0) {
         fldPropValue.setText(lbProperties.getItemValue(index).toString()); 
         fldPropValue.setCaretPosition(0);
      }             
   }   

   /**
    * Both validation callbacks have empty bodies, so no change is ever rejected through them;
    * range checks happen in the value-change and focus handlers instead.
    */
   public void validationTest(AgoPropertyChangeEvent evt) throws AgoValidationException { }
   public void validationFailed(AgoPropertyChangeEvent evt) throws AgoValidationException { }

}
