/*
 * Runs a seven-pane Swing wizard that either creates a floating JDBC connection pool on an admin
 * server or edits the pool-manager settings of an existing one. formLoaded reads the Server, Type,
 * Mode and PoolName parameters. Mode "E" loads the pool through editConnectionPool and removes
 * four panes; otherwise the wizard starts on the choice between a platform key and a
 * user-specified driver. wizardNext and wizardBack jump over panes that the chosen source and JDBC
 * version don't use, and each handlePaneN method must pass before the base class moves on. In add
 * mode wizardFinish builds a full property table from the controls for addConnectionPool; in edit
 * mode the change handlers collect only changed values in m_props, and updateJDBCConnPool sends
 * those.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.event.AgiPropertyValidationListener;
import com.syrorio.rt.event.AgoPropertyChangeEvent;
import com.syrorio.rt.jform.AgcJComboBox;
import com.syrorio.rt.jform.AgcJIntegerSpinnerField;
import com.syrorio.rt.jform.AgcJList;
import com.syrorio.rt.util.AgoValidationException;
import com.syrorio.rts.adminapi.AgiAdmConnectionPool;
import com.syrorio.rts.adminapi.AgiAdmDatabasePlatform;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.srvtools.smc.util.Debug;
import com.syrorio.srvtools.smc.util.NumberField;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Used to create and edit JDBC connection pools.
 */
public class AddJDBCConnectionPoolDlg extends SMCWizard implements ActionListener, FocusListener, 
         AgiPropertyValidationListener { 

   /**
    * Set to true while the dialog changes controls itself, such as when it loads platforms or
    * fills in an edited pool. While it is set, the value, focus and action handlers return at
    * once, so these changes don't set m_changed or write entries into m_props.
    */
   private boolean m_programmerChange = false;
   /**
    * Parameter table from getParameters; formLoaded reads its Server, Type, Mode and PoolName
    * entries.
    */
   private Hashtable m_info = new Hashtable();
   private AgiAdmServer m_server;
   /**
    * The pool being edited, fetched in editConnectionPool, or the pool returned by
    * addConnectionPool; updateJDBCConnPool writes the collected changes to it.
    */
   private AgiAdmConnectionPool m_pool;
   private String m_poolName;
   /**
    * Either "add" or "edit". It is passed to the property editor dialog as WizardType and decides
    * whether the list handler touches the Delete button.
    */
   private String m_wizard_type;
   /**
    * Mode parameter. formLoaded treats every value other than "E" as add, while wizardNext,
    * wizardBack and the pane checks test for "A" or "E" explicitly.
    */
   private String m_mode;
   private String m_poolType;
   private boolean m_sourceUser = true;
   private Main m_parentForm;
   /**
    * Type parameter. handleWizardFinishAdd and handleWizardFinishUpdate overwrite it with
    * "FloatingConnectionPool" before passing it to closeDialog.
    */
   private String m_type;
   /**
    * Pool properties to send to the server. In edit mode the change handlers add one entry per
    * changed setting and updateJDBCConnPool sends only those; in add mode addJDBCConnPool discards
    * it and builds a full set from the controls.
    */
   private Hashtable m_props = new Hashtable();
   /**
    * Name/value pairs copied from lbProperties by getConnectionPoolProperties and attached to a
    * new pool as driver properties or data-source config properties.
    */
   private Properties m_config = new Properties();
   /**
    * Set by every handler that records a user change. In edit mode, finishing while it is false
    * closes the dialog without touching the pool.
    */
   private boolean m_changed;
   /**
    * Enumeration from the latest getDatabasePlatformList call on the server. Each handler fetches
    * a fresh one, because an Enumeration can be walked only once.
    */
   private Enumeration m_dbp;
   /**
    * Platform entries keyed by LDS key, filled while the platform list loads; a repeated key keeps
    * the later entry.
    */
   private Hashtable m_dbLDSKeys = new Hashtable();

   private static final boolean DEBUG_ON = false;
   private static final boolean TRACE_ON = false;
   /**
    * Prefix for the debug lines written by dp.
    */
   private static final String THIS = "AddJDBCConnectionPoolDlg";  

   // wizard panes
   static final int EXTEND_OR_USERSPECIFIED_PANE   = 0;
   /**
    * Pane indices follow the add-mode order. In edit mode formLoaded removes four panes, after
    * which wizardNext treats indices 0, 1 and 2 as the pool-name, config-property and pool-manager
    * panes.
    */
   static final int JDBC10_JDBC20_CHOICE_PANE      = 1;
   static final int XADATASOURCE_CLASS_PANE        = 2;
   static final int POOL_NAME_PANE                 = 3;
   static final int JDBC_DRIVER_SETTINGS_PANE      = 4;
   static final int DATASOURCE_CONFIG_PROPS_PANE   = 5;
   static final int CONNECTION_POOL_MGR_PROPS_PANE = 6;
   static final int PANE_COUNT                     = 7;

   /**
    * Builds every control with absolute bounds, with captions and tooltips from
    * SmcResourceHandler. It then attaches them to panes through addControls, registers value
    * events in addBindings and sets the tab order. The platform controls start hidden and
    * disabled; they are switched on later by enablePlatformInfo or by the mode setup in
    * formLoaded.
    */
   public void init() throws Exception {

      // setup wizard
      setPaneCount(PANE_COUNT);

      setTransparent( false );
      setBackground( SMCConstants.FORM_COLOR );
      setBackgroundImageMode( 2 ); 
      setName( "AddJDBCConnectionPoolDlg" );
      setBounds(10,10,505,345);
      // set global toolTip font
      UIManager.put("ToolTip.font", SMCConstants.TOOLTIP_FONT);

      // Add, Edit and Delete manage the config property list on DATASOURCE_CONFIG_PROPS_PANE;
      // formLoaded hides and disables all three when a pool is edited.
      btnDelete = new JButton();
      btnDelete.setName( "btnDelete" );
      btnDelete.setBounds(270,95,55,25);
      btnDelete.setContentAreaFilled(true);
      btnDelete.setBorderPainted(true);
      btnDelete.setToolTipText( SmcResourceHandler.getString("addJDBCConnectionPoolDlg-tip-btnDelete") );
      btnDelete.setMargin( new Insets(1,1,1,1) );
      btnDelete.setText( SmcResourceHandler.getString("smc-delete") );
      btnDelete.setFont( SMCConstants.BUTTON_FONT );
      btnDelete.setForeground( SMCConstants.BUTTON_TEXT_COLOR );
      btnDelete.setBackground( SMCConstants.BUTTON_BACKGROUND_COLOR );
      // Optional URL attributes, sent as JdbcURLAttr only when the text is not empty.
      fldJDBCAttr = new JTextField();
      fldJDBCAttr.setName( "fldJDBCAttr" );
      fldJDBCAttr.setBounds(10,130,285,22);
      fldJDBCAttr.setToolTipText( SmcResourceHandler.getString("addJDBCConnectionPoolDlg-tip-fldJDBCAttr") );
      fldJDBCAttr.setFont( SMCConstants.TEXTFIELD_FONT );
      fldJDBCAttr.setHorizontalAlignment( SwingConstants.LEFT );
      fldJDBCAttr.setMargin( new Insets(1,1,1,1) );
      fldJDBCAttr.setEditable( true );
      fldJDBCAttr.setForeground( SMCConstants.TEXTFIELD_TEXT_COLOR );
      fldJDBCAttr.setBackground( SMCConstants.TEXTFIELD_BACKGROUND_COLOR );
      fldJDBCAttr.setBorder( SMCConstants.TEXTFIELD_BORDER );
      lblJDBCAttr = new JLabel();
      lblJDBCAttr.setName( "lblJDBCAttr" );
      lblJDBCAttr.setBounds(10,110,139,17);
      lblJDBCAttr.setText( SmcResourceHandler.getString("addJDBCConnectionPoolDlg-lbl-lblJDBCAttr") );
      lblJDBCAttr.setOpaque( false );
      lblJDBCAttr.setForeground( SMCConstants.LABEL_HEADER_COLOR );
      lblJDBCAttr.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
      lblJDBCAttr.setFont( SMCConstants.LABEL_HEADER_FONT );
      // JDBC URL. handlePane4 requires it for JDBC 1.0 and platform-key pools, and choosing a
      // platform or driver set fills it with that entry's URL hint.
      fldJDBCURL = new JTextField();
      fldJDBCURL.setName( "fldJDBCURL" );
      fldJDBCURL.setBounds(10,80,285,22);
      fldJDBCURL.setToolTipText( SmcResourceHandler.getString("addJDBCConnectionPoolDlg-tip-fldJDBCURL") );
      fldJDBCURL.setFont( SMCConstants.TEXTFIELD_FONT );
      fldJDBCURL.setHorizontalAlignment( SwingConstants.LEFT );
      fldJDBCURL.setMargin( new Insets(1,1,1,1) );
      fldJDBCURL.setEditable( true );
      fldJDBCURL.setForeground( SMCConstants.TEXTFIELD_TEXT_COLOR );
      fldJDBCURL.setBackground( SMCConstants.TEXTFIELD_BACKGROUND_COLOR );
      fldJDBCURL.setBorder( SMCConstants.TEXTFIELD_BORDER );
      lblJDBCURL = new JLabel();
      lblJDBCURL.setName( "lblJDBCURL" );
      lblJDBCURL.setBounds(10,60,119,17);
      lblJDBCURL.setText( SmcResourceHandler.getString("addJDBCConnectionPoolDlg-lbl-lblJDBCURL") );
      lblJDBCURL.setOpaque( false );
      lblJDBCURL.setForeground( SMCConstants.LABEL_HEADER_COLOR );
      lblJDBCURL.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
      lblJDBCURL.setFont( SMCConstants.LABEL_HEADER_FONT );
      // Driver class name. It is filled from a platform's default driver when a platform or driver
      // set is chosen, and cleared by setJDBCFields when JDBC 1.0 is chosen for a user-specified
      // pool.
      fldJDBCDriver = new JTextField();
      fldJDBCDriver.setName( "fldJDBCDriver" );
      fldJDBCDriver.setBounds(10,30,285,22);
      fldJDBCDriver.setToolTipText( SmcResourceHandler.getString("addJDBCConnectionPoolDlg-tip-fldJDBCDriver") );
      fldJDBCDriver.setFont( SMCConstants.TEXTFIELD_FONT );
      fldJDBCDriver.setHorizontalAlignment( SwingConstants.LEFT );
      fldJDBCDriver.setMargin( new Insets(1,1,1,1) );
      fldJDBCDriver.setEditable( true );
      fldJDBCDriver.setForeground( SMCConstants.TEXTFIELD_TEXT_COLOR );
      fldJDBCDriver.setBackground( SMCConstants.TEXTFIELD_BACKGROUND_COLOR );
      fldJDBCDriver.setBorder( SMCConstants.TEXTFIELD_BORDER );
      lblJDBCDriver = new JLabel();
      lblJDBCDriver.setName( "lblJDBCDriver" );
      lblJDBCDriver.setBounds(10,10,119,17);
      lblJDBCDriver.setText( SmcResourceHandler.getString("addJDBCConnectionPoolDlg-lbl-lblJDBCDriver") );
      lblJDBCDriver.setOpaque( false );
      lblJDBCDriver.setForeground( SMCConstants.LABEL_HEADER_COLOR );
      lblJDBCDriver.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
      lblJDBCDriver.setFont( SMCConstants.LABEL_HEADER_FONT );
      lblJDBCComment2 = new JTextArea();
      lblJDBCComment2.setName( "lblJDBCComment2" );
      lblJDBCComment2.setBounds(318,10,176,228);
      // The text joins two resource strings; setJDBCFields later sets only the first of them when
      // JDBC 1.0 is chosen.
      lblJDBCComment2.setText( new StringBuffer().append(SmcResourceHandler.getString("addJDBCConnectionPoolDlg-lbl-lblJDBCComment2"))
                                                 .append(SmcResourceHandler.getString("addJDBCConnectionPoolDlg-lbl-lblJDBCComment2-rest")).toString() );
      lblJDBCComment2.setOpaque( false );
      lblJDBCComment2.setForeground( SMCConstants.LABEL_HEADER_COLOR );
      lblJDBCComment2.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
      lblJDBCComment2.setFont( SMCConstants.LABEL_INSTRUCTIONS_FONT );
      lblJDBCComment2.setLineWrap( true );
      lblJDBCComment2.setEditable( false );
      lblJDBCComment2.setWrapStyleWord( true );
      btnEdit = new JButton();
      btnEdit.setName( "btnEdit" );
      btnEdit.setBounds(270,60,55,25);
      btnEdit.setToolTipText( SmcResourceHandler.getString("addJDBCConnectionPoolDlg-tip-btnEdit") );
      btnEdit.setContentAreaFilled(true);
      btnEdit.setBorderPainted(true);
      btnEdit.setMargin( new Insets(1,1,1,1) );
      btnEdit.setText( SmcResourceHandler.getString("smc-edit") );
      btnEdit.setFont( SMCConstants.BUTTON_FONT );
      btnEdit.setForeground( SMCConstants.BUTTON_TEXT_COLOR );
      btnEdit.setBackground( SMCConstants.BUTTON_BACKGROUND_COLOR );
      btnAdd = new JButton();
      btnAdd.setName( "btnAdd" );
      btnAdd.setBounds(270,25,55,25);
      btnAdd.setContentAreaFilled(true);
      btnAdd.setBorderPainted(true);
      btnAdd.setToolTipText( SmcResourceHandler.getString("addJDBCConnectionPoolDlg-tip-btnAdd") );
      btnAdd.setMargin( new Insets(1,1,1,1) );
      btnAdd.setText( SmcResourceHandler.getString("smc-add") );
      btnAdd.setFont( SMCConstants.BUTTON_FONT );
      btnAdd.setForeground( SMCConstants.BUTTON_TEXT_COLOR );
      btnAdd.setBackground( SMCConstants.BUTTON_BACKGROUND_COLOR );
      // Instructions for the properties pane. formLoaded and wizardNext swap the text according to
      // the mode, the platform's driver version and the chosen JDBC version.
      lblPropertiesComment = new JTextArea();
      lblPropertiesComment.setName( "lblPropertiesComment" );
      lblPropertiesComment.setBounds(350,10,144,228);
      lblPropertiesComment.setText( SmcResourceHandler.getString("addJDBCConnectionPoolDlg-lbl-lblPropertiesComment") );
      lblPropertiesComment.setOpaque( false );
      lblPropertiesComment.setForeground( SMCConstants.LABEL_HEADER_COLOR );
      lblPropertiesComment.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
      lblPropertiesComment.setFont( SMCConstants.LABEL_INSTRUCTIONS_FONT );
      lblPropertiesComment.setLineWrap( true );
      lblPropertiesComment.setEditable( false );
      lblPropertiesComment.setWrapStyleWord( true );
      lblProperties = new JLabel();
      lblProperties.setName( "lblProperties" );
      lblProperties.setBounds(10,10,119,17);
      lblProperties.setText( SmcResourceHandler.getString("smc-properties") );
      lblProperties.setOpaque( false );
      lblProperties.setForeground( SMCConstants.LABEL_HEADER_COLOR );
      lblProperties.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
      lblProperties.setFont( SMCConstants.LABEL_HEADER_FONT );
      // Each list item pairs a property name with a value, read back through getItemAt and
      // getItemValue. The list sits inside lbPropertiesScrollPane, and the scroll pane is what
      // gets added to the wizard pane.
      lbProperties = new AgcJList();
      DefaultListModel lbPropertiesModel = new DefaultListModel();
      lbProperties.setModel( lbPropertiesModel );
      lbProperties.setName( "lbProperties" );
      lbPropertiesScrollPane = new JScrollPane(lbProperties);
      lbPropertiesScrollPane.setBounds(10,30,240,160);
      lbProperties.setToolTipText( SmcResourceHandler.getString("addJDBCConnectionPoolDlg-tip-lbProperties") );
      lbProperties.setFont( SMCConstants.LIST_FONT );
      lbProperties.setForeground( SMCConstants.LIST_TEXT_COLOR );
      lbProperties.setBackground( SMCConstants.LIST_BACKGROUND_COLOR );
      fldPropValue = new JTextField();
      fldPropValue.setName( "fldPropValue" );
      fldPropValue.setBounds(10,230,285,22);
      fldPropValue.setToolTipText( SmcResourceHandler.getString("smc-tip-value-property") );
      fldPropValue.setFont( SMCConstants.TEXTFIELD_FONT );
      fldPropValue.setHorizontalAlignment( SwingConstants.LEFT );
      fldPropValue.setMargin( new Insets(1,1,1,1) );
      // Read-only: it shows the value of the selected property, filled by
      // handle_lbProperties_valueChanged, and values change only through the Edit dialog.
      fldPropValue.setEditable( false );
      fldPropValue.setForeground( SMCConstants.TEXTFIELD_TEXT_COLOR );
      fldPropValue.setBackground( SMCConstants.TEXTFIELD_BACKGROUND_COLOR );
      fldPropValue.setBorder( SMCConstants.TEXTFIELD_BORDER );
      lblPropValue = new JLabel();
      lblPropValue.setName( "lblPropValue" );
      lblPropValue.setBounds(10,210,119,17);
      lblPropValue.setText( SmcResourceHandler.getString("smc-property-value") );
      lblPropValue.setOpaque( false );
      lblPropValue.setForeground( SMCConstants.LABEL_HEADER_COLOR );
      lblPropValue.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
      lblPropValue.setFont( SMCConstants.LABEL_HEADER_FONT );
      // The reset buttons restore the defaults set further down: 10 for the maximum and 2 for the
      // minimum connection count.
      btnMaxReset = new JButton();
      btnMaxReset.setName( "btnMaxReset" );
      btnMaxReset.setBounds(175,75,55,25);
      btnMaxReset.setToolTipText( SmcResourceHandler.getString("smc-tip-conn-reset-max") );
      btnMaxReset.setContentAreaFilled(true);
      btnMaxReset.setBorderPainted(true);
      btnMaxReset.setMargin( new Insets(1,1,1,1) );
      btnMaxReset.setText( SmcResourceHandler.getString("smc-reset") );
      btnMaxReset.setFont( SMCConstants.BUTTON_FONT );
      btnMaxReset.setForeground( SMCConstants.BUTTON_TEXT_COLOR );
      btnMaxReset.setBackground( SMCConstants.BUTTON_BACKGROUND_COLOR );
      btnMinReset = new JButton();
      btnMinReset.setName( "btnMinReset" );
      btnMinReset.setBounds(175,25,55,25);
      btnMinReset.setToolTipText( SmcResourceHandler.getString("smc-tip-conn-reset-min") );
      btnMinReset.setContentAreaFilled(true);
      btnMinReset.setBorderPainted(true);
      btnMinReset.setMargin( new Insets(1,1,1,1) );
      btnMinReset.setText( SmcResourceHandler.getString("smc-reset") );
      btnMinReset.setFont( SMCConstants.BUTTON_FONT );
      btnMinReset.setForeground( SMCConstants.BUTTON_TEXT_COLOR );
      btnMinReset.setBackground( SMCConstants.BUTTON_BACKGROUND_COLOR );
      // Pool-manager instructions, replaced with the edit-mode text in formLoaded.
      lblDBComment = new JTextArea();
      lblDBComment.setName( "lblDBComment" );
      lblDBComment.setBounds(300,10,144,228);
      lblDBComment.setText( SmcResourceHandler.getString("smc-enter-conn-pool-mgr") );
      lblDBComment.setOpaque( false );
      lblDBComment.setForeground( SMCConstants.LABEL_HEADER_COLOR );
      lblDBComment.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
      lblDBComment.setFont( SMCConstants.LABEL_INSTRUCTIONS_FONT );
      lblDBComment.setLineWrap( true );
      lblDBComment.setEditable( false );
      lblDBComment.setWrapStyleWord( true );
      lblLoggingLevel = new JLabel();
      lblLoggingLevel.setName( "lblLoggingLevel" );
      lblLoggingLevel.setBounds(10,210,145,17);
      lblLoggingLevel.setText( SmcResourceHandler.getString("smc-conn-pool-log-level") );
      lblLoggingLevel.setOpaque( false );
      lblLoggingLevel.setForeground( SMCConstants.LABEL_HEADER_COLOR );
      lblLoggingLevel.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
      lblLoggingLevel.setFont( SMCConstants.LABEL_HEADER_FONT );
      // Logging level runs from 0 to 3; handlePane6 and handle_sfLoggingLevel_valueChanged check
      // the same range for typed values.
      sfLoggingLevel = new AgcJIntegerSpinnerField();
      sfLoggingLevel.setName( "sfLoggingLevel" );
      sfLoggingLevel.setBounds(10,230,140,22);
      sfLoggingLevel.setToolTipText( SmcResourceHandler.getString("smc-tip-conn-pool-log-level") );
      sfLoggingLevel.setFont( SMCConstants.SPINNER_FONT );
      sfLoggingLevel.setEditable( true );
      sfLoggingLevel.setDisplayPattern( "#" );
      sfLoggingLevel.setForeground( SMCConstants.SPINNER_TEXT_COLOR );
      sfLoggingLevel.setBackground( SMCConstants.SPINNER_BACKGROUND_COLOR );
      sfLoggingLevel.setMaxValue( 3 );
      sfLoggingLevel.setMinValue( 0 );
      sfLoggingLevel.setIncrement( 1 );
      sfLoggingLevel.setValue( 0 );
      // Global XA checkbox. formLoaded checks it for new pools, choosing MySQL clears it, and
      // processXA enables XA pooling only while it is checked.
      chkXA = new JCheckBox();
      chkXA.setName( "chkXA" );
      chkXA.setBounds(15,230,160,20);
      chkXA.setToolTipText( SmcResourceHandler.getString("smc-tip-conn-global-xa") );
      chkXA.setContentAreaFilled(false);
      chkXA.setBorderPainted(false);
      chkXA.setText( SmcResourceHandler.getString("smc-conn-global-xa") );
      chkXA.setFont( SMCConstants.CHECKBOX_FONT );
      chkXA.setForeground( SMCConstants.CHECKBOX_TEXT_COLOR );
      chkXA.setBackground( SMCConstants.CHECKBOX_BACKGROUND_COLOR );
      chkXAPooling = new JCheckBox();
      chkXAPooling.setName( "chkXAPooling" );
      chkXAPooling.setBounds(170,230,190,22);
      chkXAPooling.setToolTipText( SmcResourceHandler.getString("smc-tip-conn-xa-pooling") );
      chkXAPooling.setContentAreaFilled(false);
      chkXAPooling.setBorderPainted(false);
      chkXAPooling.setText( SmcResourceHandler.getString("smc-conn-xa-pooling") );
      chkXAPooling.setFont( SMCConstants.CHECKBOX_FONT );
      chkXAPooling.setForeground( SMCConstants.CHECKBOX_TEXT_COLOR );
      chkXAPooling.setBackground( SMCConstants.CHECKBOX_BACKGROUND_COLOR );
      // Idle timeout starts at 60 and the connection wait timeout at 30; handlePane6 accepts any
      // value from -1 upward for both.
      fldIdleTimeout = new NumberField(60,1);
      fldIdleTimeout.setName( "fldIdleTimeout" );
      fldIdleTimeout.setBounds(10,130,140,22);
      fldIdleTimeout.setToolTipText( SmcResourceHandler.getString("smc-tip-idle-timeout") );
      fldIdleTimeout.setFont( SMCConstants.TEXTFIELD_FONT );
      fldIdleTimeout.setHorizontalAlignment( SwingConstants.LEFT );
      fldIdleTimeout.setMargin( new Insets(1,1,1,1) );
      fldIdleTimeout.setEditable( true );
      fldIdleTimeout.setForeground( SMCConstants.TEXTFIELD_TEXT_COLOR );
      fldIdleTimeout.setBackground( SMCConstants.TEXTFIELD_BACKGROUND_COLOR );
      fldIdleTimeout.setValue( 60 );
      fldIdleTimeout.setBorder( SMCConstants.TEXTFIELD_BORDER );
      fldConnTimeout = new NumberField(30,1);
      fldConnTimeout.setName( "fldConnTimeout" );
      fldConnTimeout.setBounds(10,180,140,22);
      fldConnTimeout.setToolTipText( SmcResourceHandler.getString("smc-tip-wait-timeout") );
      fldConnTimeout.setFont( SMCConstants.TEXTFIELD_FONT );
      fldConnTimeout.setHorizontalAlignment( SwingConstants.LEFT );
      fldConnTimeout.setMargin( new Insets(1,1,1,1) );
      fldConnTimeout.setEditable( true );
      fldConnTimeout.setForeground( SMCConstants.TEXTFIELD_TEXT_COLOR );
      fldConnTimeout.setBackground( SMCConstants.TEXTFIELD_BACKGROUND_COLOR );
      fldConnTimeout.setValue( 30 );
      fldConnTimeout.setBorder( SMCConstants.TEXTFIELD_BORDER );
      // Maximum connections, 10 by default to match btnMaxReset; the value goes to the pool as
      // MaxConns.
      sfMax = new AgcJIntegerSpinnerField();
      sfMax.setName( "sfMax" );
      sfMax.setBounds(10,80,140,22);
      sfMax.setToolTipText( SmcResourceHandler.getString("smc-tip-conn-max") );
      sfMax.setFont( SMCConstants.SPINNER_FONT );
      sfMax.setEditable( true );
      sfMax.setForeground( SMCConstants.SPINNER_TEXT_COLOR );
      sfMax.setBackground( SMCConstants.SPINNER_BACKGROUND_COLOR );
      sfMax.setMaxValue( Integer.MAX_VALUE );
      sfMax.setMinValue( Integer.MAX_VALUE );
      sfMax.setIncrement( 1 );
      sfMax.setMinValue( 0 );
      sfMax.setValue( 10 );
      lblMaxConnections = new JLabel();
      lblMaxConnections.setName( "lblMaxConnections" );
      lblMaxConnections.setBounds(10,60,145,17);
      lblMaxConnections.setText( SmcResourceHandler.getString("smc-connections-max") );
      lblMaxConnections.setOpaque( false );
      lblMaxConnections.setForeground( SMCConstants.LABEL_HEADER_COLOR );
      lblMaxConnections.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
      lblMaxConnections.setFont( SMCConstants.LABEL_HEADER_FONT );
      lblMinConnections = new JLabel();
      lblMinConnections.setName( "lblMinConnections" );
      lblMinConnections.setBounds(10,10,145,17);
      lblMinConnections.setText( SmcResourceHandler.getString("smc-connections-min") );
      lblMinConnections.setOpaque( false );
      lblMinConnections.setForeground( SMCConstants.LABEL_HEADER_COLOR );
      lblMinConnections.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
      lblMinConnections.setFont( SMCConstants.LABEL_HEADER_FONT );
      // Minimum connections, 2 by default to match btnMinReset; the value goes to the pool as
      // MinConns.
      sfMin = new AgcJIntegerSpinnerField();
      sfMin.setName( "sfMin" );
      sfMin.setBounds(10,30,140,22);
      sfMin.setToolTipText( SmcResourceHandler.getString("smc-tip-conn-min") );
      sfMin.setFont( SMCConstants.SPINNER_FONT );
      sfMin.setEditable( true );
      sfMin.setForeground( SMCConstants.SPINNER_TEXT_COLOR );
      sfMin.setBackground( SMCConstants.SPINNER_BACKGROUND_COLOR );
      sfMin.setMaxValue( Integer.MAX_VALUE );
      sfMin.setMinValue( Integer.MAX_VALUE );
      sfMin.setIncrement( 1 );
      sfMin.setValue( 2 );
      sfMin.setMinValue( 0 );
      lblIdleTimeout = new JLabel();
      lblIdleTimeout.setName( "lblIdleTimeout" );
      lblIdleTimeout.setBounds(10,110,205,17);
      lblIdleTimeout.setText( SmcResourceHandler.getString("smc-idle-timeout") );
      lblIdleTimeout.setOpaque( false );
      lblIdleTimeout.setForeground( SMCConstants.LABEL_HEADER_COLOR );
      lblIdleTimeout.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
      lblIdleTimeout.setFont( SMCConstants.LABEL_HEADER_FONT );
      lblConnTimeout = new JLabel();
      lblConnTimeout.setName( "lblConnTimeout" );
      lblConnTimeout.setBounds(10,160,215,17);
      lblConnTimeout.setText( SmcResourceHandler.getString("smc-wait-timeout") );
      lblConnTimeout.setOpaque( false );
      lblConnTimeout.setForeground( SMCConstants.LABEL_HEADER_COLOR );
      lblConnTimeout.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
      lblConnTimeout.setFont( SMCConstants.LABEL_HEADER_FONT );
      lblNote = new JTextArea();
      lblNote.setName( "lblNote" );
      lblNote.setBounds(10,10,400,20);
      lblNote.setText( SmcResourceHandler.getString("addJDBCConnectionPoolDlg-lbl-lblNote") );
      lblNote.setOpaque( false );
      lblNote.setForeground( SMCConstants.LABEL_HEADER_COLOR );
      lblNote.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
      lblNote.setFont( SMCConstants.LABEL_INSTRUCTIONS_FONT );
      lblNote.setLineWrap( true );
      lblNote.setEditable( false );
      lblNote.setWrapStyleWord( true );
      // rbLDSKey and rbUserSpecified share the jdbcType group, so selecting one clears the other.
      // Item events from both are routed through itemStateChanged.
      rbLDSKey = new JRadioButton();
      rbLDSKey.setName( "rbLDSKey" );
      rbLDSKey.setBounds(32,40,240,20);
      rbLDSKey.setToolTipText( SmcResourceHandler.getString("addJDBCConnectionPoolDlg-tip-rbLDSKey", "exteNd") );
      rbLDSKey.setContentAreaFilled(false);
      rbLDSKey.setBorderPainted(false);
      rbLDSKey.setFocusPainted (false);
      rbLDSKey.setMargin( new Insets(0,0,0,0) );
      rbLDSKey.setText( SmcResourceHandler.getString("addJDBCConnectionPoolDlg-lbl-rbLDSKey") );
      rbLDSKey.setFont( SMCConstants.RADIOBUTTON_FONT );
      rbLDSKey.setForeground( SMCConstants.RADIOBUTTON_TEXT_COLOR );
      rbLDSKey.setBackground( SMCConstants.RADIOBUTTON_BACKGROUND_COLOR );
      jdbcType.add(rbLDSKey);
      rbUserSpecified = new JRadioButton();
      rbUserSpecified.setName( "rbUserSpecified" );
      rbUserSpecified.setBounds(275,40,220,20);
      rbUserSpecified.setContentAreaFilled(false);
      rbUserSpecified.setBorderPainted(false);
      rbUserSpecified.setFocusPainted(false);
      rbUserSpecified.setMargin( new Insets(0,0,0,0) );
      rbUserSpecified.setText( SmcResourceHandler.getString("addJDBCConnectionPoolDlg-lbl-rbUserSpecified") );
      rbUserSpecified.setToolTipText( SmcResourceHandler.getString("addJDBCConnectionPoolDlg-tip-rbUserSpecified") );
      rbUserSpecified.setFont( SMCConstants.RADIOBUTTON_FONT );
      rbUserSpecified.setForeground( SMCConstants.RADIOBUTTON_TEXT_COLOR );
      rbUserSpecified.setBackground( SMCConstants.RADIOBUTTON_BACKGROUND_COLOR );
      jdbcType.add(rbUserSpecified);
      // Panel with a null layout that holds the platform, driver set, LDS key and driver version
      // controls; their bounds are relative to the panel. It stays hidden and disabled until
      // enablePlatformInfo runs.
      pnlPlatformInfo = new JPanel();
      pnlPlatformInfo.setLayout( null ) ;
      pnlPlatformInfo.setBounds(32,70,435,242);
      pnlPlatformInfo.setBackground( SMCConstants.FORM_COLOR );
      pnlPlatformInfo.setBorder( javax.swing.BorderFactory.createTitledBorder(new StringBuffer().append(" ")
                                                                                                .append(SmcResourceHandler.getString("addJDBCConnectionPoolDlg-lbl-lblDBPlatformInfo"))
                                                                                                .append(" ").toString()) );
      pnlPlatformInfo.setEnabled( false );
      pnlPlatformInfo.setVisible( false );
      lblDBPlatform = new JLabel();
      lblDBPlatform.setName( "lblDBPlatform" );
      lblDBPlatform.setBounds(22,30,160,17);
      lblDBPlatform.setText( SmcResourceHandler.getString("addJDBCConnectionPoolDlg-lbl-lblDBPlatform") );
      lblDBPlatform.setOpaque( false );
      lblDBPlatform.setForeground( SMCConstants.LABEL_HEADER_COLOR );
      lblDBPlatform.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
      lblDBPlatform.setFont( SMCConstants.LABEL_HEADER_FONT );
      lblDBPlatform.setEnabled( false );
      lblDBPlatform.setVisible( false );
      // Platform names from getDatabasePlatformList. A user's choice reloads cbDriverSet and the
      // driver fields in handle_cbDBPlatform_valueChanged.
      cbDBPlatform = new AgcJComboBox();
      cbDBPlatform.setName( "cbDBPlatform" );
      cbDBPlatform.setBounds(22,50,285,22);
      cbDBPlatform.setToolTipText( SmcResourceHandler.getString("addJDBCConnectionPoolDlg-tip-cbDBPlatform") );
      cbDBPlatform.setFont( SMCConstants.COMBOBOX_FONT );
      DefaultComboBoxModel cbDBPlatformModel = new DefaultComboBoxModel();
      cbDBPlatform.setModel( cbDBPlatformModel );
      cbDBPlatform.setBorder( SMCConstants.TEXTFIELD_BORDER );
      cbDBPlatform.setForeground( SMCConstants.COMBOBOX_TEXT_COLOR );
      cbDBPlatform.setBackground( SMCConstants.COMBOBOX_BACKGROUND_COLOR );
      cbDBPlatform.setEnabled( false );
      cbDBPlatform.setVisible( false );
      lblDriverSet = new JLabel();
      lblDriverSet.setName( "lblDriverSet" );
      lblDriverSet.setBounds(22,80,100,17);
      lblDriverSet.setText( SmcResourceHandler.getString("addJDBCConnectionPoolDlg-lbl-lblDriverSet") );
      lblDriverSet.setOpaque( false );
      lblDriverSet.setForeground( SMCConstants.LABEL_HEADER_COLOR );
      lblDriverSet.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
      lblDriverSet.setFont( SMCConstants.LABEL_HEADER_FONT );
      lblDriverSet.setEnabled( false );
      lblDriverSet.setVisible( false );
      // Driver sets for the chosen platform. A user's choice looks up the matching platform entry
      // and refills the driver fields from it.
      cbDriverSet = new AgcJComboBox();
      cbDriverSet.setName( "cbDriverSet" );
      cbDriverSet.setBounds(22,100,285,22);
      cbDriverSet.setToolTipText( SmcResourceHandler.getString("addJDBCConnectionPoolDlg-tip-cbDriverSet") );
      cbDriverSet.setFont( SMCConstants.COMBOBOX_FONT );
      DefaultComboBoxModel cbDriverSetModel = new DefaultComboBoxModel();
      cbDriverSet.setModel( cbDriverSetModel );
      cbDriverSet.setBorder( SMCConstants.TEXTFIELD_BORDER );
      cbDriverSet.setForeground( SMCConstants.COMBOBOX_TEXT_COLOR );
      cbDriverSet.setBackground( SMCConstants.COMBOBOX_BACKGROUND_COLOR );
      cbDriverSet.setEnabled( false );
      cbDriverSet.setVisible( false );
      lblLDSKey = new JLabel();
      lblLDSKey.setName( "lblLDSKey" );
      lblLDSKey.setBounds(22,130,119,17);
      lblLDSKey.setText( SmcResourceHandler.getString("addJDBCConnectionPoolDlg-lbl-lblLDSKey") );
      lblLDSKey.setOpaque( false );
      lblLDSKey.setForeground( SMCConstants.LABEL_HEADER_COLOR );
      lblLDSKey.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
      lblLDSKey.setFont( SMCConstants.LABEL_HEADER_FONT );
      lblLDSKey.setEnabled( false );
      lblLDSKey.setVisible( false );
      fldLDSKey = new JTextField();
      fldLDSKey.setName( "fldLDSKey" );
      fldLDSKey.setBounds(22,150,285,22);
      fldLDSKey.setToolTipText( SmcResourceHandler.getString("addJDBCConnectionPoolDlg-tip-fldLDSKey") );
      fldLDSKey.setFont( SMCConstants.TEXTFIELD_FONT );
      fldLDSKey.setHorizontalAlignment( SwingConstants.LEFT );
      fldLDSKey.setMargin( new Insets(1,1,1,1) );
      // Not editable: the text always comes from a platform entry, and addJDBCConnPool sends it as
      // LDSKey when the platform-key option is chosen.
      fldLDSKey.setEditable( false );
      fldLDSKey.setForeground( SMCConstants.TEXTFIELD_TEXT_COLOR );
      fldLDSKey.setBackground( SMCConstants.TEXTFIELD_BACKGROUND_COLOR );
      fldLDSKey.setBorder( SMCConstants.TEXTFIELD_BORDER );
      fldLDSKey.setEnabled( false );
      fldLDSKey.setVisible( false );
      lblDriverVersion = new JLabel();
      lblDriverVersion.setName( "lblDriverVersion" );
      lblDriverVersion.setBounds(22,180,119,17);
      lblDriverVersion.setText( SmcResourceHandler.getString("addJDBCConnectionPoolDlg-lbl-lblDriverVersion") );
      lblDriverVersion.setOpaque( false );
      lblDriverVersion.setForeground( SMCConstants.LABEL_HEADER_COLOR );
      lblDriverVersion.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
      lblDriverVersion.setFont( SMCConstants.LABEL_HEADER_FONT );
      lblDriverVersion.setEnabled( false );
      lblDriverVersion.setVisible( false );
      fldDriverVersion = new JTextField();
      fldDriverVersion.setName( "fldDriverVersion" );
      fldDriverVersion.setBounds(22,200,285,22);
      fldDriverVersion.setToolTipText( SmcResourceHandler.getString("addJDBCConnectionPoolDlg-tip-fldDriverVersion") );
      fldDriverVersion.setFont( SMCConstants.TEXTFIELD_FONT );
      fldDriverVersion.setHorizontalAlignment( SwingConstants.LEFT );
      fldDriverVersion.setMargin( new Insets(1,1,1,1) );
      // Not editable; filled with the platform's driver version. wizardNext and wizardBack test
      // the exact text "2.0" together with chkXA to take a platform-key pool past the JDBC driver
      // pane.
      fldDriverVersion.setEditable( false );
      fldDriverVersion.setEnabled( false );
      fldDriverVersion.setForeground( SMCConstants.TEXTFIELD_TEXT_COLOR );
      fldDriverVersion.setBackground( SMCConstants.TEXTFIELD_BACKGROUND_COLOR );
      fldDriverVersion.setBorder( SMCConstants.TEXTFIELD_BORDER );
      fldDriverVersion.setVisible( false );
      rbJDBC20 = new JRadioButton();
      rbJDBC20.setName( "rbJDBC20" );
      rbJDBC20.setBounds(106,10,86,15);
      rbJDBC20.setToolTipText( SmcResourceHandler.getString("addJDBCConnectionPoolDlg-tip-rbJDBC20") );
      rbJDBC20.setContentAreaFilled(false);
      rbJDBC20.setBorderPainted(false);
      rbJDBC20.setFocusPainted(false);
      rbJDBC20.setMargin( new Insets(0,0,0,0) );
      rbJDBC20.setText( SmcResourceHandler.getString("addJDBCConnectionPoolDlg-lbl-rbJDBC20") );
      rbJDBC20.setFont( SMCConstants.RADIOBUTTON_FONT );
      rbJDBC20.setForeground( SMCConstants.RADIOBUTTON_TEXT_COLOR );
      rbJDBC20.setBackground( SMCConstants.RADIOBUTTON_BACKGROUND_COLOR );
      // rbJDBC10 and rbJDBC20 share jdbcVersion; handlePane1 refuses to move on until one of them
      // is selected.
      jdbcVersion.add(rbJDBC20);
      rbJDBC10 = new JRadioButton();
      rbJDBC10.setName( "rbJDBC10" );
      rbJDBC10.setBounds(10,10,86,15);
      rbJDBC10.setToolTipText( SmcResourceHandler.getString("addJDBCConnectionPoolDlg-tip-rbJDBC10") );
      rbJDBC10.setContentAreaFilled(false);
      rbJDBC10.setBorderPainted(false);
      rbJDBC10.setFocusPainted(false);
      rbJDBC10.setMargin( new Insets(0,0,0,0) );
      rbJDBC10.setText( SmcResourceHandler.getString("addJDBCConnectionPoolDlg-lbl-rbJDBC10") );
      rbJDBC10.setFont( SMCConstants.RADIOBUTTON_FONT );
      rbJDBC10.setForeground( SMCConstants.RADIOBUTTON_TEXT_COLOR );
      rbJDBC10.setBackground( SMCConstants.RADIOBUTTON_BACKGROUND_COLOR );
      jdbcVersion.add(rbJDBC10);
      // Connection pool data source class. handlePane2 needs either this or the XA data source
      // class, and addJDBCConnPool sends each only when it is filled in.
      fldConnPoolClass = new JTextField();
      fldConnPoolClass.setName( "fldConnPoolClass" );
      fldConnPoolClass.setBounds(10,80,285,22);
      fldConnPoolClass.setToolTipText( SmcResourceHandler.getString("addJDBCConnectionPoolDlg-tip-fldConnPoolClass") );
      fldConnPoolClass.setFont( SMCConstants.TEXTFIELD_FONT );
      fldConnPoolClass.setHorizontalAlignment( SwingConstants.LEFT );
      fldConnPoolClass.setMargin( new Insets(1,1,1,1) );
      fldConnPoolClass.setEditable( true );
      fldConnPoolClass.setForeground( SMCConstants.TEXTFIELD_TEXT_COLOR );
      fldConnPoolClass.setBackground( SMCConstants.TEXTFIELD_BACKGROUND_COLOR );
      fldConnPoolClass.setBorder( SMCConstants.TEXTFIELD_BORDER );
      lblConnPoolClass = new JLabel();
      lblConnPoolClass.setName( "lblConnPoolClass" );
      lblConnPoolClass.setBounds(10,60,250,17);
      lblConnPoolClass.setText( SmcResourceHandler.getString("addJDBCConnectionPoolDlg-lbl-lblConnPoolClass") );
      lblConnPoolClass.setOpaque( false );
      lblConnPoolClass.setForeground( SMCConstants.LABEL_HEADER_COLOR );
      lblConnPoolClass.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
      lblConnPoolClass.setFont( SMCConstants.LABEL_HEADER_FONT );
      lblDataSourceComment = new JTextArea();
      lblDataSourceComment.setName( "lblDataSourceComment" );
      lblDataSourceComment.setBounds(305,10,195,219);
      lblDataSourceComment.setText( SmcResourceHandler.getString("addJDBCConnectionPoolDlg-lbl-lblDataSourceComment") );
      lblDataSourceComment.setOpaque( false );
      lblDataSourceComment.setForeground( SMCConstants.LABEL_HEADER_COLOR );
      lblDataSourceComment.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
      lblDataSourceComment.setFont( SMCConstants.LABEL_INSTRUCTIONS_FONT );
      lblDataSourceComment.setLineWrap( true );
      lblDataSourceComment.setEditable( false );
      lblDataSourceComment.setWrapStyleWord( true );
      lblXADataSource = new JLabel();
      lblXADataSource.setName( "lblXADataSource" );
      lblXADataSource.setBounds(10,10,280,17);
      lblXADataSource.setText( SmcResourceHandler.getString("addJDBCConnectionPoolDlg-lbl-lblXADataSource") );
      lblXADataSource.setOpaque( false );
      lblXADataSource.setForeground( SMCConstants.LABEL_HEADER_COLOR );
      lblXADataSource.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
      lblXADataSource.setFont( SMCConstants.LABEL_HEADER_FONT );
      fldXADataSource = new JTextField();
      fldXADataSource.setName( "fldXADataSource" );
      fldXADataSource.setBounds(10,30,285,22);
      fldXADataSource.setToolTipText( SmcResourceHandler.getString("addJDBCConnectionPoolDlg-tip-fldXADataSource") );
      fldXADataSource.setFont( SMCConstants.TEXTFIELD_FONT );
      fldXADataSource.setHorizontalAlignment( SwingConstants.LEFT );
      fldXADataSource.setMargin( new Insets(1,1,1,1) );
      fldXADataSource.setEditable( true );
      fldXADataSource.setForeground( SMCConstants.TEXTFIELD_TEXT_COLOR );
      fldXADataSource.setBackground( SMCConstants.TEXTFIELD_BACKGROUND_COLOR );
      fldXADataSource.setBorder( SMCConstants.TEXTFIELD_BORDER );
      // Pool name, checked for emptiness in handlePane3 and passed to addConnectionPool; it is
      // disabled in edit mode.
      fldPoolName = new JTextField();
      fldPoolName.setName( "fldPoolName" );
      fldPoolName.setBounds(10,25,285,22);
      fldPoolName.setToolTipText( SmcResourceHandler.getString("smc-tip-conn-pool-name") );
      fldPoolName.setFont( SMCConstants.TEXTFIELD_FONT );
      fldPoolName.setHorizontalAlignment( SwingConstants.LEFT );
      fldPoolName.setMargin( new Insets(1,1,1,1) );
      fldPoolName.setEditable( true );
      fldPoolName.setForeground( SMCConstants.TEXTFIELD_TEXT_COLOR );
      fldPoolName.setBackground( SMCConstants.TEXTFIELD_BACKGROUND_COLOR );
      fldPoolName.setBorder( SMCConstants.TEXTFIELD_BORDER );
      fldUserName = new JTextField();
      fldUserName.setName( "fldUserName" );
      fldUserName.setBounds(10,70,140,22);
      fldUserName.setToolTipText( SmcResourceHandler.getString("addJDBCConnectionPoolDlg-tip-fldUserName") );
      fldUserName.setFont( SMCConstants.TEXTFIELD_FONT );
      fldUserName.setHorizontalAlignment( SwingConstants.LEFT );
      fldUserName.setMargin( new Insets(1,1,1,1) );
      fldUserName.setEditable( true );
      fldUserName.setForeground( SMCConstants.TEXTFIELD_TEXT_COLOR );
      fldUserName.setBackground( SMCConstants.TEXTFIELD_BACKGROUND_COLOR );
      fldUserName.setBorder( SMCConstants.TEXTFIELD_BORDER );
      lblUserName = new JLabel();
      lblUserName.setName( "lblUserName" );
      lblUserName.setBounds(10,50,70,17);
      lblUserName.setText( SmcResourceHandler.getString("smc-user-name") );
      lblUserName.setOpaque( false );
      lblUserName.setForeground( SMCConstants.LABEL_HEADER_COLOR );
      lblUserName.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
      lblUserName.setFont( SMCConstants.LABEL_HEADER_FONT );
      lblPoolName = new JLabel();
      lblPoolName.setName( "lblPoolName" );
      lblPoolName.setBounds(10,5,119,17);
      lblPoolName.setText( SmcResourceHandler.getString("smc-pool-name") );
      lblPoolName.setOpaque( false );
      lblPoolName.setForeground( SMCConstants.LABEL_HEADER_COLOR );
      lblPoolName.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
      lblPoolName.setFont( SMCConstants.LABEL_HEADER_FONT );
      lblPassword = new JLabel();
      lblPassword.setName( "lblPassword" );
      lblPassword.setBounds(155,50,70,17);
      lblPassword.setText( SmcResourceHandler.getString("smc-password") );
      lblPassword.setOpaque( false );
      lblPassword.setForeground( SMCConstants.LABEL_HEADER_COLOR );
      lblPassword.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
      lblPassword.setFont( SMCConstants.LABEL_HEADER_FONT );
      // Password field. handlePane3 requires it, and addJDBCConnPool and processPassword send its
      // text as Passwd.
      fldPassword = new JPasswordField();
      fldPassword.setName( "fldPassword" );
      fldPassword.setBounds(155,70,140,22);
      fldPassword.setToolTipText( SmcResourceHandler.getString("addJDBCConnectionPoolDlg-tip-fldPassword") );
      fldPassword.setFont( SMCConstants.TEXTFIELD_FONT );
      fldPassword.setHorizontalAlignment( SwingConstants.LEFT );
      fldPassword.setMargin( new Insets(1,1,1,1) );
      fldPassword.setEditable( true );
      fldPassword.setForeground( SMCConstants.TEXTFIELD_TEXT_COLOR );
      fldPassword.setBackground( SMCConstants.TEXTFIELD_BACKGROUND_COLOR );
      fldPassword.setBorder( SMCConstants.TEXTFIELD_BORDER );
      lblJDBCComment = new JTextArea();
      lblJDBCComment.setName( "lblJDBCComment" );
      lblJDBCComment.setBounds(318,10,176,249);
      lblJDBCComment.setText( SmcResourceHandler.getString("addJDBCConnectionPoolDlg-lbl-lblJDBCComment") );
      lblJDBCComment.setOpaque( false );
      lblJDBCComment.setForeground( SMCConstants.LABEL_HEADER_COLOR );
      lblJDBCComment.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
      lblJDBCComment.setFont( SMCConstants.LABEL_INSTRUCTIONS_FONT );
      lblJDBCComment.setLineWrap( true );
      lblJDBCComment.setEditable( false );
      lblJDBCComment.setWrapStyleWord( true );
      lblInfo = new JTextArea();
      lblInfo.setName( "lblInfo" );
      lblInfo.setBounds(305,10,195,110);
      lblInfo.setText( SmcResourceHandler.getString("addJDBCConnectionPoolDlg-lbl-lblInfo") );
      lblInfo.setOpaque( false );
      lblInfo.setForeground( SMCConstants.LABEL_HEADER_COLOR );
      lblInfo.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
      lblInfo.setFont( SMCConstants.LABEL_INSTRUCTIONS_FONT );
      lblInfo.setLineWrap( true );
      lblInfo.setEditable( false );
      lblInfo.setWrapStyleWord( true );
      // The bindings are registered after every control exists, because addBindings refers to the
      // list, the spinners and the combo boxes.
      addControls();
      addBindings();

      // set tab order for controls
      Component[] tabOrder = { rbLDSKey, rbUserSpecified,
                               cbDBPlatform, cbDriverSet,
                               fldLDSKey, fldDriverVersion,
                               fldJDBCDriver,
                               rbJDBC10, rbJDBC20, fldXADataSource,fldConnPoolClass,
                               fldPoolName, fldUserName, fldPassword, chkXA, chkXAPooling,
                               fldJDBCDriver, fldJDBCURL, fldJDBCAttr,
                               lbProperties, fldPropValue, btnAdd, btnEdit, btnDelete,
                               sfMin, btnMinReset, sfMax, btnMaxReset,
                               fldIdleTimeout, fldConnTimeout, sfLoggingLevel
                             };
      // The array sets the order in which Tab moves through the controls across all panes.
      setUserDefinedTabOrder(tabOrder);

   }  // init

   /**
    * Puts each control on its pane and registers this dialog as a listener. Radio buttons get
    * action and item listeners, text fields get focus listeners handled in focusLost, and buttons
    * and checkboxes get action listeners. The platform controls go into pnlPlatformInfo, which is
    * added to the first pane as a single control.
    */
   protected void addAllFormControls() {

      // first wizard pane
      addControl(EXTEND_OR_USERSPECIFIED_PANE, lblNote);
      addControl(EXTEND_OR_USERSPECIFIED_PANE, rbLDSKey); 
         rbLDSKey.addActionListener(this);
         rbLDSKey.addItemListener(this);
      addControl(EXTEND_OR_USERSPECIFIED_PANE, rbUserSpecified); 
         rbUserSpecified.addActionListener(this);
         rbUserSpecified.addItemListener(this);
      pnlPlatformInfo.add(lblDBPlatform);
      pnlPlatformInfo.add(cbDBPlatform); 
      pnlPlatformInfo.add(lblLDSKey);
      pnlPlatformInfo.add(fldLDSKey); 
         fldLDSKey.addFocusListener(this);
      pnlPlatformInfo.add(lblDriverVersion);
      pnlPlatformInfo.add(fldDriverVersion); 
      pnlPlatformInfo.add(lblDriverSet);
      pnlPlatformInfo.add(cbDriverSet); 
      addControl(EXTEND_OR_USERSPECIFIED_PANE, pnlPlatformInfo);

      // second wizard pane
      addControl(JDBC10_JDBC20_CHOICE_PANE, lblInfo);
      addControl(JDBC10_JDBC20_CHOICE_PANE, rbJDBC10); 
         rbJDBC10.addActionListener(this);
         rbJDBC10.addItemListener(this);
      addControl(JDBC10_JDBC20_CHOICE_PANE, rbJDBC20); 
         rbJDBC20.addActionListener(this);
         rbJDBC20.addItemListener(this);

      // third wizard pane
      addControl(XADATASOURCE_CLASS_PANE, fldConnPoolClass); 
         fldConnPoolClass.addFocusListener(this);
      addControl(XADATASOURCE_CLASS_PANE, lblConnPoolClass);
      addControl(XADATASOURCE_CLASS_PANE, lblDataSourceComment);
      addControl(XADATASOURCE_CLASS_PANE, lblXADataSource);
      addControl(XADATASOURCE_CLASS_PANE, fldXADataSource); 
         fldXADataSource.addFocusListener(this);

      // fourth wizard pane
      addControl(POOL_NAME_PANE, fldPoolName); 
         fldPoolName.addFocusListener(this);
      addControl(POOL_NAME_PANE, fldUserName); 
         fldUserName.addFocusListener(this);
      addControl(POOL_NAME_PANE, lblUserName);
      addControl(POOL_NAME_PANE, lblPoolName);
      addControl(POOL_NAME_PANE, lblPassword);
      addControl(POOL_NAME_PANE, chkXA); 
         chkXA.addActionListener(this);
      addControl(POOL_NAME_PANE, chkXAPooling); 
         chkXAPooling.addActionListener(this);
      addControl(POOL_NAME_PANE, fldPassword); 
         // fldPassword also gets an action listener, so pressing Enter records the password
         // through processPassword, just as losing focus does.
         fldPassword.addActionListener(this);
         fldPassword.addFocusListener(this);
      addControl(POOL_NAME_PANE, lblJDBCComment);

      // fifth wizard pane
      addControl(JDBC_DRIVER_SETTINGS_PANE, fldJDBCDriver); 
         fldJDBCDriver.addFocusListener(this);
      addControl(JDBC_DRIVER_SETTINGS_PANE, lblJDBCDriver);
      addControl(JDBC_DRIVER_SETTINGS_PANE, fldJDBCURL); 
         fldJDBCURL.addFocusListener(this);
      addControl(JDBC_DRIVER_SETTINGS_PANE, lblJDBCURL);
      addControl(JDBC_DRIVER_SETTINGS_PANE, fldJDBCAttr); 
         fldJDBCAttr.addFocusListener(this);
      addControl(JDBC_DRIVER_SETTINGS_PANE, lblJDBCAttr);
      addControl(JDBC_DRIVER_SETTINGS_PANE, lblJDBCComment2);

      // sixth wizard pane
      addControl(DATASOURCE_CONFIG_PROPS_PANE, btnEdit); 
         btnEdit.addActionListener(this);
      addControl(DATASOURCE_CONFIG_PROPS_PANE, btnAdd); 
         btnAdd.addActionListener(this);
      addControl(DATASOURCE_CONFIG_PROPS_PANE, btnDelete); 
         btnDelete.addActionListener(this);
      addControl(DATASOURCE_CONFIG_PROPS_PANE, lblPropertiesComment);
      addControl(DATASOURCE_CONFIG_PROPS_PANE, lblProperties);
      addControl(DATASOURCE_CONFIG_PROPS_PANE, lbPropertiesScrollPane);
      addControl(DATASOURCE_CONFIG_PROPS_PANE, lblPropValue);
      addControl(DATASOURCE_CONFIG_PROPS_PANE, fldPropValue); 
         // actionPerformed has no branch for fldPropValue, so its events go on to
         // super.actionPerformed.
         fldPropValue.addActionListener(this);

      // seventh wizard pane
      addControl(CONNECTION_POOL_MGR_PROPS_PANE, btnMaxReset); 
         btnMaxReset.addActionListener(this);
      addControl(CONNECTION_POOL_MGR_PROPS_PANE, btnMinReset); 
         btnMinReset.addActionListener(this);
      addControl(CONNECTION_POOL_MGR_PROPS_PANE, lblDBComment);
      addControl(CONNECTION_POOL_MGR_PROPS_PANE, lblLoggingLevel);
      addControl(CONNECTION_POOL_MGR_PROPS_PANE, sfLoggingLevel);
      addControl(CONNECTION_POOL_MGR_PROPS_PANE, fldIdleTimeout); 
         fldIdleTimeout.addFocusListener(this);
      addControl(CONNECTION_POOL_MGR_PROPS_PANE, fldConnTimeout); 
         fldConnTimeout.addFocusListener(this);
      addControl(CONNECTION_POOL_MGR_PROPS_PANE, sfMax);
      addControl(CONNECTION_POOL_MGR_PROPS_PANE, lblMaxConnections);
      addControl(CONNECTION_POOL_MGR_PROPS_PANE, lblMinConnections);
      addControl(CONNECTION_POOL_MGR_PROPS_PANE, sfMin);
      addControl(CONNECTION_POOL_MGR_PROPS_PANE, lblIdleTimeout);
      addControl(CONNECTION_POOL_MGR_PROPS_PANE, lblConnTimeout);

   }   //addAllFormControls

   /**
    * Registers value change events for the controls handled in valueChanged.
    */
   protected void addBindings() {

      // Value events from these controls are delivered to valueChanged, which passes each one to
      // the handle_..._valueChanged method for its source.
      agDataMgr.addValidationEvent(lbProperties, "Value");
      agDataMgr.addValidationEvent(sfMin, "Value");
      agDataMgr.addValidationEvent(sfMax, "Value");
      agDataMgr.addValidationEvent(sfLoggingLevel, "Value");
      agDataMgr.addValidationEvent(cbDBPlatform, "Value");       
      agDataMgr.addValidationEvent(cbDriverSet, "Value");    

      // check gui for dependencies
      addExpDependencies();

   }  // addBindings

   /**
    * Called on form activation
    */
   protected void formActivate() {

      // set help page
      setHelpInfo(SMCConstants.getHelpPage());

   } //formActivate

   /**
    * Writes one debug line built as THIS, then " --- ", then the message.
    */
   private void dp(String message) {
      Debug.println(new StringBuffer().append(THIS).append(" --- ")
                                      .append(message).toString());
   }

   /**
    * Shows and enables the platform panel and its children, then makes the driver field editable
    * with focus and the caret at its start. Used when the platform-key option is chosen and when a
    * new pool is set up.
    */
   protected void enablePlatformInfo(){ 

      pnlPlatformInfo.setEnabled(true);
      lblDBPlatform.setEnabled(true);
      cbDBPlatform.setEnabled(true);
      lblDriverSet.setEnabled(true);
      cbDriverSet.setEnabled(true);
      lblLDSKey.setEnabled(true);
      fldLDSKey.setEnabled(true);
      lblDriverVersion.setEnabled(true);
      fldDriverVersion.setEnabled(true);
      fldJDBCDriver.setEnabled(true);

      pnlPlatformInfo.setVisible(true);
      lblDBPlatform.setVisible(true);
      cbDBPlatform.setVisible(true);
      lblDriverSet.setVisible(true);
      cbDriverSet.setVisible(true);
      lblLDSKey.setVisible(true);
      fldLDSKey.setVisible(true);
      lblDriverVersion.setVisible(true);
      fldDriverVersion.setVisible(true);
      fldJDBCDriver.setVisible(true);
      fldJDBCDriver.requestFocus();
      fldJDBCDriver.setEditable(true);
      fldJDBCDriver.setCaretPosition(0);

   }  

   /**
    * Hides and disables the platform panel and its children. Unlike enablePlatformInfo it leaves
    * fldJDBCDriver as it is, since that field also sits on the driver settings pane.
    */
   protected void disablePlatformInfo(){

      pnlPlatformInfo.setEnabled(false);
      lblDBPlatform.setEnabled(false);
      cbDBPlatform.setEnabled(false);
      lblDriverSet.setEnabled(false);
      cbDriverSet.setEnabled(false);
      lblLDSKey.setEnabled(false);
      fldLDSKey.setEnabled(false);
      lblDriverVersion.setEnabled(false);
      fldDriverVersion.setEnabled(false);

      pnlPlatformInfo.setVisible(false);
      lblDBPlatform.setVisible(false);
      cbDBPlatform.setVisible(false);
      lblDriverSet.setVisible(false);
      cbDriverSet.setVisible(false);
      lblLDSKey.setVisible(false);
      fldLDSKey.setVisible(false);
      lblDriverVersion.setVisible(false);
      fldDriverVersion.setVisible(false);

   }  

   /** Called when form is being loaded */
   protected void formLoaded() {

      // Read form parameters used to display this form

      m_info = getParameters();
      // Server is the admin server used for every lookup, Type is kept for closeDialog, and Mode
      // chooses between add and edit.
      m_server = (AgiAdmServer) m_info.get("Server");
      m_type = (String) m_info.get("Type");
      m_mode = (String) m_info.get("Mode");

      // Edit branch: only a floating pool is looked up, and only its pool-manager settings and
      // password can change.
      if (m_mode.equals("E")) { // if we are editing

         // only floating connection pools are edited
         m_poolName = (String)m_info.get("PoolName");
         // A fresh table, so updateJDBCConnPool sends only the changes made in this session.
         m_props = new Hashtable();
         m_wizard_type = "edit";

         // config props
         lblPropertiesComment.setText(SmcResourceHandler.getString("addJDBCConnectionPoolDlg-lbl-lblPropertiesComment-edit"));
         // jdbc settings
         lblJDBCComment.setText(SmcResourceHandler.getString("addJDBCConnectionPoolDlg-lbl-lblJDBCComment-edit")); 
         // conn pool settings
         lblDBComment.setText(SmcResourceHandler.getString("smc-lbl-edit-pool-mgr"));

         // The property list is read-only when editing: all three list buttons are hidden and
         // disabled, and the XA checkbox is locked.
         btnAdd.setEnabled(false);
         btnEdit.setEnabled(false);
         btnDelete.setEnabled(false);
         btnAdd.setVisible(false);
         btnEdit.setVisible(false);
         btnDelete.setVisible(false);
         chkXA.setEnabled(false);
         // The pool is loaded into the controls before the panes are removed. The four removePane
         // calls leave the pool-name, config-property and pool-manager panes, which the edit
         // branches of wizardNext handle as panes 0, 1 and 2.
         editConnectionPool();
         removePane(EXTEND_OR_USERSPECIFIED_PANE);  
         removePane(EXTEND_OR_USERSPECIFIED_PANE);  
         removePane(EXTEND_OR_USERSPECIFIED_PANE);  
         removePane(JDBC10_JDBC20_CHOICE_PANE);

      }

      else { 

         // Selecting rbLDSKey fires its item event, whose handler loads the platform list and
         // shows the platform panel. The flag is set around this so the value handlers don't treat
         // it as a user change.
         m_programmerChange=true;
         rbLDSKey.setSelected(true);
         enablePlatformInfo();
         m_programmerChange=false;
         m_wizard_type = "add";
         // New pools start as XA; choosing MySQL as the platform later clears this.
         chkXA.setSelected(true);

      }

   } // formLoaded

   protected void wizardCancel() {
     // Closing with null reports that nothing was created or changed; the finish paths pass the
     // pool type instead.
     closeDialog(null);
   } //wizardCancel


   /**
    * Sets the instructions for the properties pane, then either jumps over panes that the chosen
    * source doesn't use or validates the current pane with its handlePaneN method. A jump sets the
    * pane just before the target and lets super.wizardNext step forward by one. A failed check
    * returns without moving.
    */
   protected void wizardNext() {

      try {

         boolean cont = false;

         int pane = getCurrentPane(); 

         // For a platform-key pool the instructions follow the platform's driver version, "1.0" or
         // "2.0"; any other version text leaves them unchanged. The block below replaces them
         // again when a JDBC version button is selected.
         if (rbLDSKey.isSelected())
            if(fldDriverVersion.getText().equals("1.0")){
               lblPropertiesComment.setText(SmcResourceHandler.getString("addJDBCConnectionPoolDlg-lbl-lblPropertiesComment2"));
            }
            else if (fldDriverVersion.getText().equals("2.0")){
               lblPropertiesComment.setText(SmcResourceHandler.getString("addJDBCConnectionPoolDlg-lbl-lblPropertiesComment"));
            }

         // set the config properties comment for the chosen JDBC version
         if (rbJDBC10.isSelected() ){
            // Instructions for the chosen JDBC version, with separate texts when editing.
            if (m_mode.equals("E")) {
               lblPropertiesComment.setText(SmcResourceHandler.getString("addJDBCConnectionPoolDlg-lbl-lblPropertiesComment-jdbc10-edit"));
            } else {
               lblPropertiesComment.setText(SmcResourceHandler.getString("addJDBCConnectionPoolDlg-lbl-lblPropertiesComment"));
            }
         } else if (rbJDBC20.isSelected() ){
            if (m_mode.equals("E")) {
               lblPropertiesComment.setText(SmcResourceHandler.getString("addJDBCConnectionPoolDlg-lbl-lblPropertiesComment-jdbc20-edit"));
            } else {
               lblPropertiesComment.setText(SmcResourceHandler.getString("addJDBCConnectionPoolDlg-lbl-lblPropertiesComment-jdbc20-new"));
            }
         } 

         // Platform key on pane 0: pane 2 plus one step lands on POOL_NAME_PANE (3), which skips
         // the JDBC version and class panes. handlePane0 would only have returned true.
         if (m_mode.equals("A") && pane ==0 && rbLDSKey.isSelected()){
            setCurrentPane(2);//skip to "name of the pool" pane
            super.wizardNext();
            return;
         } else if (m_mode.equals("A") && pane == 3 && rbLDSKey.isSelected() && fldDriverVersion.getText().equals("2.0") && chkXA.isSelected()){
            // Platform key with a "2.0" driver and XA: after the pool-name pane passes, pane 4
            // plus one step reaches DATASOURCE_CONFIG_PROPS_PANE (5). This skips the driver
            // settings pane, because addJDBCConnPool sends such pools with config properties and
            // no driver or URL.
            if (!handlePane3()) // user and conn pool info
               return;
            setCurrentPane(4);//skip to Config Property pane
            super.wizardNext();
            return;
         }else if ((!rbLDSKey.isSelected()) && m_mode.equals("A") && pane == 1 && rbJDBC10.isSelected()){
            // User-specified JDBC 1.0 on the version pane: landing on pane 3 skips the XA data
            // source class pane, which addJDBCConnPool reads only for JDBC 2.0.
            setCurrentPane(2);//skip to "name of the pool" pane
            fldPoolName.requestFocus();
            fldPoolName.setCaretPosition(0);
            super.wizardNext();
            return;
         }else if (!rbLDSKey.isSelected() && m_mode.equals("A") && pane == 3 && rbJDBC10.isSelected()){//userspecified - jdbc1.0

            // User-specified JDBC 1.0 on the pool-name pane: once it passes, the next pane is the
            // driver settings pane (4), so the driver field is enabled, made editable and focused
            // first.
            cont=handlePane3(); // user and conn pool info

            if (cont) {
               fldJDBCDriver.requestFocus();
               fldJDBCDriver.setEnabled(true);
               fldJDBCDriver.setEditable(true);
               fldJDBCDriver.requestFocus();
               fldJDBCDriver.setCaretPosition(0);
               super.wizardNext();
               return;
            } else {
               return;
            }
         }
         else if (m_mode.equals("A") && pane == 3 && (!rbLDSKey.isSelected()) && rbJDBC20.isSelected()){//userspecified - jdbc2.0

            // User-specified JDBC 2.0 on the pool-name pane: once it passes, pane 4 plus one step
            // lands on the config property pane (5), because these pools take no driver or URL.
            cont=handlePane3(); // user and conn pool info
            if (cont) {
               setCurrentPane(4);//skip to Config Property pane
               lbProperties.requestFocus();
               super.wizardNext();
               return;
            } else {
               return;
            }
         }

         // The remaining cases validate the current pane. Since && binds tighter than ||, each
         // test reads as an add-mode pane or an edit-mode pane; for example, add pane 3 and edit
         // pane 0 both run handlePane3. The focus calls prepare a control on the next pane.
         if (m_mode.equals("A") && pane == EXTEND_OR_USERSPECIFIED_PANE) {
            cont=handlePane0();
            rbJDBC20.requestFocus();
         } else if (m_mode.equals("A") && pane == JDBC10_JDBC20_CHOICE_PANE) {
            cont=handlePane1();
            fldXADataSource.requestFocus();
         } else if (m_mode.equals("A") && pane == XADATASOURCE_CLASS_PANE) {
            cont=handlePane2();
            fldPoolName.requestFocus();
         } else if (m_mode.equals("A") && pane == POOL_NAME_PANE || m_mode.equals("E") && pane == EXTEND_OR_USERSPECIFIED_PANE) {
            cont=handlePane3(); // user and conn pool info
            cbDBPlatform.requestFocus();
         } else if (m_mode.equals("A") && pane == JDBC_DRIVER_SETTINGS_PANE) {
            cont=handlePane4();   // errors concerning source of database
            lbProperties.requestFocus();
         } else if (m_mode.equals("A") && pane == DATASOURCE_CONFIG_PROPS_PANE || m_mode.equals("E") && pane == JDBC10_JDBC20_CHOICE_PANE) {
            cont=handlePane5();
            sfMin.requestFocus();
         } else if (m_mode.equals("A") && pane == CONNECTION_POOL_MGR_PROPS_PANE || m_mode.equals("E") && pane == XADATASOURCE_CLASS_PANE ) {
            // wizardFinish runs handlePane6 again, so pressing Finish on this pane checks the same
            // settings.
            cont=handlePane6(); // advanced conn pool info
         }

         // A false result leaves the wizard on the same pane; the handler has already shown its
         // message and focused the field.
         if (cont)
            super.wizardNext();

      } catch (Exception ex) {
         // Any exception from a handler or from the base class is shown in an error dialog.
         agDialog.displayError(ex);
      }

   }  // wizardNext

   /**
    * Checks the pool-manager settings, then creates the pool or sends the collected changes. The
    * finish handlers close the dialog themselves on success, so their return values are not used
    * here.
    */
   protected void wizardFinish() {

      try {

         boolean cont=false;

            cont=handlePane6(); // advanced conn pool info

            if (!cont)
               return;

         // Mode "A" creates the pool; every other mode goes through the update path.
         if(m_mode.equals("A"))
         {
            cont=handleWizardFinishAdd();
         }
         else {
            cont=handleWizardFinishUpdate();
         }

      } catch (Exception ex) {
         agDialog.displayError(ex);
      }

   } // wizardFinish

   /**
    * Mirror of the jumps in wizardNext: each branch sets the pane just after the target so that
    * super.wizardBack steps onto it. For example, a platform-key pool on pane 3 is set to pane 1,
    * and the step back lands on pane 0.
    */
   protected void wizardBack(){

      int pane = getCurrentPane(); 

      if (m_mode.equals("A") && pane ==3 && rbLDSKey.isSelected()){
         setCurrentPane(1);//skip back to extend pane
      } 
      else if (m_mode.equals("A") && pane ==5 && rbLDSKey.isSelected() && fldDriverVersion.getText().equals("2.0") && chkXA.isSelected()){
         // Platform-key "2.0" XA pool on pane 5: back to pane 3, over the driver settings pane
         // that was skipped on the way forward.
         setCurrentPane(4);//skip back to "name of the pool" pane
      } 
      else if (!rbLDSKey.isSelected() && m_mode.equals("A") && pane == 3 && rbJDBC10.isSelected()){//userspecified - jdbc1.0
         // User-specified JDBC 1.0 on pane 3: back to pane 1, the JDBC version pane, over the XA
         // class pane.
         setCurrentPane(2);//skip back to JDBC version pane
         fldPoolName.requestFocus();
      } 
      else if (!rbLDSKey.isSelected() && m_mode.equals("A") && pane == 5 && rbJDBC20.isSelected()){//userspecified - jdbc2.0
         // User-specified JDBC 2.0 on pane 5: back to pane 3, over the driver settings pane.
         setCurrentPane(4);//skip back to "name of the pool" pane
         fldPoolName.requestFocus();
      } 

      super.wizardBack();

   }


   /**
    * Builds the full property table from the controls and asks the server to add a floating pool
    * under the entered name. It returns false only when an exception was shown. A null pool from
    * the server shows a message but still returns true, so the finish path closes the dialog.
    */
   public boolean addJDBCConnPool() {

      // Entries recorded earlier by the change handlers are dropped; the new pool takes every
      // value straight from the controls.
      m_props = new Hashtable();

      try {

        m_props.put("User", fldUserName.getText());
        m_props.put("Passwd", fldPassword.getText());

        // The LDS key of the chosen platform entry is sent only for the platform-key option.
        if ( rbLDSKey.isSelected())
        m_props.put("LDSKey", fldLDSKey.getText());

        // Fills m_config from the property list before the branches below decide which key to send
        // it under.
        getConnectionPoolProperties();
        if(rbUserSpecified.isSelected()){
           // User-specified JDBC 2.0 sends the two data source class names and the config
           // properties, each only when it is non-empty. JDBC 1.0 sends the driver and URL, with
           // the list as DriverProps.
           if (rbJDBC20.isSelected())
           {
              if (!fldXADataSource.getText().equals(""))
                 m_props.put("XADataSource",fldXADataSource.getText());
              if (!m_config.isEmpty())
                 m_props.put("PoolDataSourceConfigProps", m_config);
              if (!fldConnPoolClass.getText().equals(""))
                 m_props.put("ConnectionPoolDataSource", fldConnPoolClass.getText());
           }
           else { //JDBC 1.0
              m_props.put("JdbcDriver", fldJDBCDriver.getText());
              m_props.put("JdbcURL", fldJDBCURL.getText());
              if (!fldJDBCAttr.getText().equals(""))
                 m_props.put("JdbcURLAttr", fldJDBCAttr.getText());
              if (!m_config.isEmpty())
                 m_props.put("DriverProps", m_config);
           }
        }
        else if (rbLDSKey.isSelected() && fldDriverVersion.getText().equals("2.0") && chkXA.isSelected()){
           // A platform-key "2.0" XA pool sends only the config properties, even when the list is
           // empty, since its driver pane was skipped.
           m_props.put("PoolDataSourceConfigProps", m_config);
        }
        else {  // extended
           // Every other platform-key pool sends the driver and URL taken from the platform, plus
           // any list entries as DriverProps.
           m_props.put("JdbcDriver", fldJDBCDriver.getText());
           m_props.put("JdbcURL", fldJDBCURL.getText());
           if (!fldJDBCAttr.getText().equals(""))
              m_props.put("JdbcURLAttr", fldJDBCAttr.getText());
           if (!m_config.isEmpty()){
              m_props.put("DriverProps", m_config);
           }
        }

        // Pool-manager settings common to every pool; XAPooling is included only for XA pools.
        m_props.put("MinConns", new Integer(sfMin.getValue()));
        m_props.put("MaxConns", new Integer(sfMax.getValue()));
        m_props.put("IsXA", new Boolean(chkXA.isSelected()));
        if (chkXA.isSelected()){
           m_props.put("XAPooling", new Boolean(chkXAPooling.isSelected()));
        }
        m_props.put("IdleConnTimeout", new Integer(fldIdleTimeout.getValue()));
        m_props.put("ConnWaitTimeout", new Integer(fldConnTimeout.getValue()));
        m_props.put("LoggingLevel", new Integer(sfLoggingLevel.getValue()));

        // The second argument is the pool type; editConnectionPool uses the same type string to
        // find the pool again.
        m_pool = m_server.addConnectionPool(fldPoolName.getText(),"FloatingConnectionPool",m_props); // for floating
        if (null == m_pool) {
           agDialog.showMessage(SmcResourceHandler.getString("smc-msg-create-pool-failed"));
        }

        // Cleared so that later change events start from an empty table.
        m_props = new Hashtable();

      }
      catch(Exception e)
      {
         agDialog.displayError(e);
         return false;
      }

         return true;

   }  // addJDBCConnPool

   /**
    * Writes the changes collected in m_props to the edited pool and saves them. An exception is
    * shown and the method returns false, so the dialog stays open.
    */
   public boolean updateJDBCConnPool() {

      try{

         m_pool.setProperties(m_props); 
         m_pool.saveChanges();

      } catch(Exception e) {
      agDialog.displayError(e);
      return false;
      }

        return true;

   } // updateJDBCConnPool

   /**
    * Copies each list item into m_config as its name and the text of its value. A Boolean value is
    * stored as "true" or "false", and when a name appears twice the later item's value wins.
    */
   private void getConnectionPoolProperties(){

      int iPropCount;

      iPropCount = lbProperties.getItemCount();

      m_config=new Properties();

      for (int i=0; i < iPropCount; i++) {
         m_config.setProperty(lbProperties.getItemAt(i).toString(), lbProperties.getItemValue(i).toString());
      }
     
   }

   /**
    * Loads the named floating pool, fills the controls from its properties and locks the name,
    * user, password and XA pooling controls. It runs with m_programmerChange set, so filling the
    * controls doesn't count as a change. A pool without MaxConns, MinConns, IdleConnTimeout,
    * ConnWaitTimeout or IsXA makes the unboxing throw; the error is shown and the remaining
    * controls keep their defaults.
    */
   private void editConnectionPool() {

      try{

         // Looks the pool up by name under the same type string that addJDBCConnPool uses to
         // create it.
         m_pool = (AgiAdmConnectionPool) m_server.getChild(m_poolName, "FloatingConnectionPool", null);

         Hashtable props = m_pool.getProperties();

         String user = (String)props.get("User");
         Integer maxConn = (Integer)props.get("MaxConns");
         Integer minConn = (Integer)props.get("MinConns");
         Boolean bXA = (Boolean)props.get("IsXA");
         Boolean bXAPooling = (Boolean)props.get("XAPooling");
         Integer idleTimeout = (Integer)props.get("IdleConnTimeout");
         Integer connTimeout = (Integer)props.get("ConnWaitTimeout");
         Integer loggingLevel = (Integer)props.get("LoggingLevel");

         m_programmerChange=true;

         // Name, user and password can't be changed when editing.
         fldPoolName.setText(m_poolName);
         fldPoolName.setEnabled(false);

         fldUserName.setText(user);
         fldUserName.setEnabled(false);

         fldPassword.setText("000000000");
         fldPassword.setEnabled(false);
         fldPassword.setEditable(false);

         // chkXA follows the stored IsXA. XAPooling is applied only to XA pools that have it, and
         // the XA pooling box is locked.
         chkXA.setSelected(bXA);
         if (chkXA.isSelected() && bXAPooling != null   )
            chkXAPooling.setSelected(bXAPooling);
         chkXAPooling.setEnabled(false);

         // The TreeMap sorts the property names, so the list shows them alphabetically, for
         // example ConnWaitTimeout, IdleConnTimeout, IsXA, …, User.
         SortedMap map = new TreeMap();

         if (props != null) {

            String sPropName = "";
            Object oValue = null;

            Enumeration enumeration = props.keys();

               while (enumeration.hasMoreElements()) {

                  sPropName = (String)enumeration.nextElement();
                  oValue = props.get(sPropName);

                  map.put(sPropName, oValue);

               }

            Iterator it = map.keySet().iterator();

               while ( it.hasNext() ) {

                  sPropName = (String)it.next();
                  oValue = map.get(sPropName);

                  // Every non-empty property is listed, including those also shown in other
                  // controls. Boolean values stay Boolean and the rest become strings. A Hashtable
                  // holds no null values, so oValue is never null here.
                  if (!oValue.equals("")) {
                     if (oValue instanceof Boolean) {
                        lbProperties.addItem(sPropName, new Boolean(oValue.toString()));
                     }
                     else {
                        lbProperties.addItem(sPropName, oValue.toString());
                     }
                  }

               }

         }

         // The unboxed values go into the pool-manager controls while the flag still suppresses
         // their handlers.
         sfMax.setValue(maxConn.intValue());
         sfMin.setValue(minConn.intValue());
         fldIdleTimeout.setValue(idleTimeout.intValue());
         fldConnTimeout.setValue(connTimeout.intValue());
         // A pool without a LoggingLevel entry shows 0, the spinner's minimum.
         if (loggingLevel != null)
            sfLoggingLevel.setValue(loggingLevel.intValue());
         else {
            m_programmerChange=true;
            sfLoggingLevel.setValue(0);
         }

         m_programmerChange=false;

      }
      catch (Exception e)
      {
         agDialog.displayError(e);
      }

   }  // editConnectionPool

   /**
    * When the field is empty it shows a required-field message naming the field, moves focus back
    * to it and returns false. The handlePaneN methods stop at the first false.
    */
   public boolean checkFieldValue(JTextField field, String message) {

       String value = field.getText();

       // check for a NULL or empty string
       if (value == null || value.equals("")) {
           agDialog.showMessage(SmcResourceHandler.getString("smc-dlg-required-value"), SmcResourceHandler
                   .getString("smc-msg-required-field-missing", message));
           field.requestFocus();   // go back to the field
           return false;
       }
       
       return true;
   }

   /**
    * Tells whether the entered pool name occurs in pools, a list of names separated by "|".
    * Example: for pools "a|b|c" and name "b", "a" is cut off and then "b" matches, so it returns
    * true. For name "d" the last piece "c" doesn't match and pools becomes null, so it returns
    * false. A null list also gives false.
    */
   public boolean existingConnectionPool(String pools) {

      String compare;
      String newPool = fldPoolName.getText();
      int index;

      while (pools != null) {   // names are separated by "|"

         index = pools.indexOf("|");
         if (index != -1 ) {

            compare = pools.substring(0, index);
            if (compare.equals(newPool)) {
               return true;
            }

            pools = pools.substring(index+1, pools.length());

         }

         else {

            if (pools.equals(newPool)) {
               return true;
            }
            else
               pools = null;

         }

      }

      return false; // pool is not found to be a duplicate

   } //existingConnectionPool

   public boolean handlePane0() throws Exception {

     return true;

   } //handlePane0

   /**
    * The version pane needs one of the two JDBC versions before the wizard moves on.
    */
   public boolean handlePane1() throws Exception {

      if (!rbJDBC10.isSelected() && !rbJDBC20.isSelected()){
         agDialog.showMessage(SmcResourceHandler.getString("addJDBCConnectionPoolDlg-msg-select-version"));
         return false;
      }

     return true;

   }  // handlePane1

   /**
    * Add mode needs at least one class name on the XA pane. With both fields empty, the message is
    * shown and focus returns to the XA data source field.
    */
   public boolean handlePane2() throws Exception {

      if (m_mode.equals("A")) {
         boolean bFieldSupplied = true;
         String xaDS = fldXADataSource.getText();
         String poolClass = fldConnPoolClass.getText();
         if (xaDS.equals("") && poolClass.equals(""))
            bFieldSupplied = false;
         if (!bFieldSupplied) {
            agDialog.showMessage(SmcResourceHandler.getString("smc-dlg-required-value"), SmcResourceHandler.getString("addJDBCConnectionPoolDlg-msg-class-name-needed"));
            fldXADataSource.requestFocus(); // go back to the field
            return false;
         }
      }

     return true;

   }  // handlePane2 

   /**
    * Add mode requires pool name, user name and password, checked in that order. In edit mode
    * these fields are locked and the pane always passes.
    */
   public boolean handlePane3() throws Exception {

      if (m_mode.equals("A")) {

         if (!checkFieldValue(fldPoolName, SmcResourceHandler.getString("smc-msg-pool-name")))
            return false;
         if (!checkFieldValue(fldUserName, SmcResourceHandler.getString("smc-msg-user-name")))
            return false;
         if (!checkFieldValue(fldPassword, SmcResourceHandler.getString("smc-msg-password")))
            return false;

      }

      return true;

   }  // handlePane3 

   /**
    * Add mode requires a JDBC URL when JDBC 1.0 or the platform-key option is chosen. wizardNext
    * takes a user-specified JDBC 2.0 pool from pane 3 straight to pane 5, past this pane.
    */
   public boolean handlePane4() throws Exception {

      if (m_mode.equals("A")) {

         if (rbJDBC10.isSelected()

            &&  !checkFieldValue(fldJDBCURL, SmcResourceHandler.getString("addJDBCConnectionPoolDlg-msg-jdbc-url")))
            return false;
         if (rbLDSKey.isSelected()

            &&  !checkFieldValue(fldJDBCURL, SmcResourceHandler.getString("addJDBCConnectionPoolDlg-msg-jdbc-url")))
            return false;

      }

      return true;

   }  // handlePane4 

   public boolean handlePane5() throws Exception {

   return true;

   } //handlePane5

   /**
    * Both timeouts must be -1 or more and the logging level must be 0 to 3. For example, an idle
    * timeout of -2 stops here with the field selected and focused. This runs both from wizardNext
    * on the last pane and from wizardFinish.
    */
   public boolean handlePane6() throws Exception {

      if (fldIdleTimeout.getValue() < -1) {
         agDialog.showMessage(SmcResourceHandler.getString("smc-msg-invalid-idle-timeout"));
         fldIdleTimeout.selectAll();
         fldIdleTimeout.requestFocus();
         return false;
      }
      if (fldConnTimeout.getValue() < -1) {
         agDialog.showMessage(SmcResourceHandler.getString("smc-msg-invalid-wait-timeout"));
         fldConnTimeout.selectAll();
         fldConnTimeout.requestFocus();
         return false;
      }
      if (sfLoggingLevel.getValue() < 0 ||  sfLoggingLevel.getValue() > 3) {
         agDialog.showMessage(SmcResourceHandler.getString("smc-msg-invalid-log-level"));
         sfLoggingLevel.selectAll();
         sfLoggingLevel.requestFocus();
         return false;
      }

   return true;

   } //handlePane6

   /**
    * Creates the pool with the wait cursor on, and closes the dialog with the pool type when
    * addJDBCConnPool succeeds. It always returns true; a Throwable only ends the wait cursor.
    */
   public boolean handleWizardFinishAdd() throws Exception {

      try{

         agGeneral.beginWaitCursor();  // for any type

         m_type="FloatingConnectionPool";
         if(addJDBCConnPool())  // if the pool gets added
            closeDialog(m_type);
      }
      catch(Throwable e)
      {
         agGeneral.endWaitCursor();
         return true;
      }

      agGeneral.endWaitCursor();

      return true;

   }  // handleWizardFinishAdd

   /**
    * When changes were recorded, it sends them and either closes with true on success or stays
    * open with false on failure; the finally block ends the wait cursor in both cases. Without
    * changes it closes with the Type parameter and returns false.
    */
   public boolean handleWizardFinishUpdate() throws Exception {

            if (m_changed) {
               try {
                  agGeneral.beginWaitCursor();
                  m_type = "FloatingConnectionPool";
                  if (updateJDBCConnPool()) {
                      closeDialog(m_type);
                      return true;
                  }
                  return false;
               } finally {
                  agGeneral.endWaitCursor();
               }
            }
            closeDialog(m_type);
            return false;

   }  // handleWizardFinishUpdate

   /**
    * Public override that only delegates to the base class.
    */
   public void setCurrentPane(int pane) {

      super.setCurrentPane(pane);

   } //setCurrentPane

	/**
	 * Fills the platform and driver set combos from the server's platform list, and fills the
	 * driver, URL, LDS key and version fields from the first entry.
	 */
	private void getDatabasePlatformList() {

		// Set while the combos are filled, so the handlers ignore any value events the additions
		// raise.
		m_programmerChange = true;

		String tempName = "";
		boolean firstMatch = false;
		String firstName = "";

		try {
			m_dbp = m_server.getDatabasePlatformList();

			while (m_dbp.hasMoreElements()) {

				AgiAdmDatabasePlatform dbp = (AgiAdmDatabasePlatform) m_dbp.nextElement();
				String ldskey = dbp.getLdsKey();
				String name = dbp.getName();
				dbp.getDefaultJdbcDriver();
				dbp.getDefaultDatabaseDriver();
				dbp.getDriverSet();
				dbp.getJdbcUrlHint();
				// Every entry is kept under its LDS key; a repeated key keeps the later entry.
				m_dbLDSKeys.put(ldskey, dbp);

				// Entries after the first come here once tempName holds a name. A platform name is
				// added whenever it differs from the previous entry's name, and a driver set is
				// added here only for the second entry of the first platform, which sets
				// firstMatch. Example: (A,s1),(A,s2),(B,t1),(B,t2) give platforms A and B and
				// driver sets s1 and s2, the sets of the platform shown first.
				if (!tempName.equals("") || firstMatch) {
					if (tempName.equals(name) && !firstMatch) {
						if (firstName.equals(name)) {
							firstMatch = true;
							cbDriverSet.addItem(dbp.getDriverSet());
						}
					} else {
						if (!tempName.equals(name)) {
							cbDBPlatform.addItem(name);
							tempName = name;
						}
					}
					continue;
				}
				firstName = name;
				tempName = name;

				cbDBPlatform.addItem(name);

				cbDriverSet.addItem(dbp.getDriverSet());

				// Only the first entry fills the driver, URL, LDS key and version fields, so the
				// form starts on the first platform and its first driver set.
				fldJDBCURL.setText(dbp.getJdbcUrlHint());
				fldJDBCDriver.setText(dbp.getDefaultJdbcDriver());
				fldLDSKey.setText(dbp.getLdsKey());
				fldDriverVersion.setText(dbp.getDriverVersion());

			}

		} catch (Exception e) {
			agDialog.displayError(e);
		}

		m_programmerChange = false;

	}  // getDatabasePlatformList

   /**
    * Opens AddConnectionPoolPropertiesDlg with Type "A" and appends every returned name/value pair
    * to the list. A null result leaves the list unchanged.
    */
   private void handle_btnAdd_actionPerformed(java.awt.event.ActionEvent evt) {
      try {

         Hashtable info = new Hashtable();
         String sPropName = "";
         String sValue = "";

         info.put("Type", "A");

         Hashtable props = (Hashtable) agDialog.showFormDialog(SmcResourceHandler.getString("smc-dlg-add-properties"),
                                                               "AddConnectionPoolPropertiesDlg", info);

         if (props != null) {

            Enumeration enumeration = props.keys();

            while (enumeration.hasMoreElements()) {
               sPropName = (String)enumeration.nextElement();
               sValue = (String) props.get(sPropName);

               lbProperties.addItem(sPropName, sValue);

            }

            // Selects the last item, which is the newest addition, and enables Delete now that the
            // list has entries.
            lbProperties.setSelectedIndex(lbProperties.getItemCount() - 1);
            btnDelete.setEnabled(true);
            m_changed = true;

         }

      } catch (Exception ex) {
         agDialog.displayError(ex);
      }
   }  //Connect to add button


   /**
    * Removes the selected property once the user confirms and clears the value field; with no
    * selection nothing happens.
    */
   private void handle_btnDelete_actionPerformed(ActionEvent evt) {
     int index = lbProperties.getSelectedIndex();

     if (index >= 0) {
        if (agDialog.showMessageOKCancel(SmcResourceHandler.getString("smc-dlg-confirm-delete"), SmcResourceHandler.getString("smc-msg-confirm-delete"))) {

           lbProperties.removeItemAt(index);
           fldPropValue.setText("");
           m_changed = true;
        }
     }
   }  //Connect to delete button

   /**
    * Opens the property dialog with Type "E" and the selected name, value and wizard type, adds
    * the returned pairs, then removes the old entry. The new pairs are added before the removal,
    * so index still points at the old entry. Afterwards the last item is selected and a change is
    * recorded.
    */
   private void handle_btnEdit_actionPerformed(ActionEvent evt) {

      Hashtable info = new Hashtable();
      String sPropName = "";
      String sValue = "";

      try {

         // get current pointer location
         int index = lbProperties.getSelectedIndex();

         // if user has something selected
         if (index >= 0) {

            info.put("Type", "E");
            info.put("Name", lbProperties.getItemAt(index));
            info.put("Value", lbProperties.getItemValue(index));
            info.put("WizardType", m_wizard_type);

            Hashtable props = (Hashtable) agDialog.showFormDialog(SmcResourceHandler.getString("smc-dlg-edit-properties"), "AddConnectionPoolPropertiesDlg", info);

            if (props != null) {

               Enumeration enumeration = props.keys();

               while (enumeration.hasMoreElements()) {
                  sPropName = (String)enumeration.nextElement();
                  sValue = (String)props.get(sPropName);

                  lbProperties.addItem(sPropName, sValue);
              }

               // remove the old record, keep the new one AND HIGHLIGHT IT
               lbProperties.removeItemAt(index);

            }

            lbProperties.setSelectedIndex(lbProperties.getItemCount() - 1);
            m_changed = true;

         }

      } catch (Exception ex) {
            agDialog.displayError(ex);
      }

   }  //Connect to edit button

   /**
    * When the user picks a platform, sets the XA defaults for it, reloads its driver sets and
    * fills the driver fields from its first entry.
    */
   private void handle_cbDBPlatform_valueChanged(AgoPropertyChangeEvent evt) {
     if (m_programmerChange) {
      return;
     }
     cbDriverSet.removeAllItems();
     boolean firstDriver = true;
     String dbName = (String)cbDBPlatform.getSelectedItem();

     if (dbName == null) {
         return;
     }

     // For a platform named MySQL, in any letter case, XA is cleared and XA pooling disabled;
     // every other platform turns XA on and enables XA pooling.
     if (dbName.equalsIgnoreCase("MySQL")){
        chkXA.setSelected(false);
        chkXAPooling.setEnabled(false);
     }
     else{
        chkXA.setSelected(true);
        chkXAPooling.setEnabled(true);
     }

     try {
      // Unlike the first load, every entry with this name adds its driver set; for example,
      // entries (A,s1),(A,s2),(A,s3) list s1, s2 and s3 for A.
      m_dbp = m_server.getDatabasePlatformList();

      while (m_dbp.hasMoreElements()) {
         AgiAdmDatabasePlatform dbp = (AgiAdmDatabasePlatform)m_dbp.nextElement();
         if (dbp.getName().equals(dbName)) {
				// Set from the first match onward, so the combo additions and field updates below
				// don't run the driver set handler; it is cleared after the loop.
				m_programmerChange = true;

            cbDriverSet.addItem(dbp.getDriverSet());
            if (firstDriver) {
               fldJDBCURL.setText(dbp.getJdbcUrlHint());
               fldJDBCDriver.setText(dbp.getDefaultJdbcDriver());
               fldLDSKey.setText(dbp.getLdsKey());
               fldDriverVersion.setText(dbp.getDriverVersion());

               firstDriver = false;
            }
         }

      }

   } catch (Exception e) {
      agDialog.displayError(e);
   }

	m_programmerChange = false;

}  // handle_cbDBPlatform_valueChanged

   /**
    * When the user picks a driver set, looks for the entry that has both that driver set and the
    * selected platform name, and fills the driver, URL, LDS key and version fields from it. If
    * several entries match, the last one wins.
    */
   private void handle_cbDriverSet_valueChanged(AgoPropertyChangeEvent evt) {
      if (m_programmerChange) {
         return;
      }

      String driverName = (String)cbDriverSet.getSelectedItem();
      String dbName = (String)cbDBPlatform.getSelectedItem();

      if (driverName == null) {
         cbDriverSet.getItemAt(0);
      }

      try {

         m_dbp = m_server.getDatabasePlatformList();

         while (m_dbp.hasMoreElements()) {
            AgiAdmDatabasePlatform dbp = (AgiAdmDatabasePlatform)m_dbp.nextElement();

            if (dbp.getDriverSet().equals(driverName)) {
               if (dbp.getName().equals(dbName)) {
                  fldJDBCDriver.setText(dbp.getDefaultJdbcDriver());
                  fldJDBCURL.setText(dbp.getJdbcUrlHint());
                  fldLDSKey.setText(dbp.getLdsKey());
                  fldDriverVersion.setText(dbp.getDriverVersion());
               }
            }

         }

      }
      catch (Exception e) {
         agDialog.displayError(e);
      }


   } // handle_cbDriverSet_valueChanged


   /**
    * Records a logging level between 0 and 3 in m_props and marks a change; a value outside that
    * range is selected and reported instead.
    */
   private void handle_sfLoggingLevel_valueChanged(AgoPropertyChangeEvent evt) {

      if (m_programmerChange) {
         return;
      }

      if (sfLoggingLevel.getValue() < 0 ||  sfLoggingLevel.getValue() > 3 ) {
         sfLoggingLevel.requestFocus();
         sfLoggingLevel.selectAll();
         agDialog.showMessage(SmcResourceHandler.getString("smc-msg-invalid-log-level"));
      } else {
         m_props.put("LoggingLevel", new Integer(sfLoggingLevel.getValue()));
         m_changed = true;
      }

   } //  handle_sfLoggingLevel_valueChanged

   /**
    * Records the wait timeout in m_props when the field loses focus. There is no range check here;
    * handlePane6 checks the value before finishing.
    */
   private void processConnTimeout() {

      if (m_programmerChange) {
         return;
      }

      m_changed = true;

      m_props.put("ConnWaitTimeout", new Integer(fldConnTimeout.getValue()));

   } //  processConnTimeout

   /**
    * Records the idle timeout the same way, leaving the range check to handlePane6.
    */
   private void processIdleTimeout() {

      if (m_programmerChange) {
         return;
      }

      m_changed = true;

      m_props.put("IdleConnTimeout", new Integer(fldIdleTimeout.getValue()));

   } //  processIdleTimeout

   /**
    * Restores the maximum of 10, writing MaxConns into m_props directly as well as updating the
    * spinner.
    */
   private void handle_btnMaxReset_actionPerformed(ActionEvent evt) {

      m_props.put("MaxConns", new Integer(10));
      m_changed = true;

      sfMax.setValue(10);

	}  // handle_btnMaxReset_actionPerformed 

	/**
	 * Records a maximum connection count changed by the user.
	 */
	private void handle_sfMax_valueChanged(AgoPropertyChangeEvent evt) {

		if (m_programmerChange) {
			return;
		}

		m_changed = true;

		m_props.put("MaxConns", new Integer(sfMax.getValue()));

	} //  handle_sfMax_valueChanged 

   /**
    * Restores the minimum of 2, records it in m_props and marks a change.
    */
   private void handle_btnMinReset_actionPerformed(ActionEvent evt) {
   
       try {
           m_props.put("MinConns", new Integer(2));
           sfMin.setValue(2);
           m_changed = true;
       }
       catch (Exception e) {
           agDialog.displayError(e);
       }

   } //  handle_btnMinReset_actionPerformed 

   /**
    * Records a minimum connection count changed by the user.
    */
   private void handle_sfMin_valueChanged(AgoPropertyChangeEvent evt) {

      if (m_programmerChange) {
         return;
      }

      m_changed = true;

      m_props.put("MinConns", new Integer(sfMin.getValue()));

   } //  handle_sfMin_valueChanged

   /**
    * Keeps the Delete button in step with the list contents and shows the selected item's value in
    * fldPropValue.
    */
   private void handle_lbProperties_valueChanged(AgoPropertyChangeEvent evt) {

      boolean enabled = false;

      if (lbProperties.getItemCount() > 0) {
         enabled = true;
      }

      // In edit mode the button is hidden, so its state is left alone.
      if (!(m_wizard_type.equals("edit"))) { // don't set delete button status in edit mode, it's grey anyway
         btnDelete.setEnabled(enabled);
      }

      int index = lbProperties.getSelectedIndex();

      if (index >= 0) {
         fldPropValue.setText(lbProperties.getItemValue(index).toString());
         fldPropValue.setCaretPosition(0);
      }

   } // handle_lbProperties_valueChanged

   /**
    * Records the password text as Passwd; in edit mode the field is disabled.
    */
   private void processPassword() {

      if (m_programmerChange) {
         return;
      }

      m_changed = true;

      m_props.put("Passwd", fldPassword.getText());

   } // processPassword

   private void processUserName() {
      // nothing to do when the user name changes
   } // processUserName

   /**
    * Choosing the platform-key option clears the version buttons and URL attributes, reloads both
    * combos from the server and shows the platform panel. Choosing the other option hides the
    * panel.
    */
   private void handle_rbLDSKey_itemStateChanged(java.awt.event.ItemEvent evt) {
      if (rbLDSKey.isSelected()) {

         rbJDBC10.setSelected(false);
         rbJDBC20.setSelected(false);
         fldLDSKey.setEnabled(false);
         fldJDBCDriver.setEnabled(false);
         fldJDBCDriver.setEditable(false);
         fldJDBCAttr.setText("");
         // The combos are emptied first so the reload doesn't append to items from an earlier
         // selection.
         cbDBPlatform.removeAllItems();
         cbDriverSet.removeAllItems();
         getDatabasePlatformList(); 
         enablePlatformInfo();
      }
      else {
         disablePlatformInfo(); 
      }
   }  //Connect to rbLDSKey

   /**
    * Routes item events from the four radio buttons to their handlers; events from other sources
    * are ignored.
    */
   public void itemStateChanged(java.awt.event.ItemEvent evt) {

      Object src = evt.getSource();

		if (src == rbJDBC10) {
			handle_rbJDBC10_itemStateChanged(evt);
		} else if (src == rbJDBC20) {  
			handle_rbJDBC20_itemStateChanged(evt);
		} else if (src == rbLDSKey) {  
			handle_rbLDSKey_itemStateChanged(evt);
		} else if (src == rbUserSpecified) {  
			handle_rbUserSpecified_itemStateChanged(evt);
		}

   }   

   /**
    * Routes the value events registered in addBindings to the handler for their source.
    */
   public void valueChanged(AgoPropertyChangeEvent evt) {

      Object src = evt.getSource();

         if(src == sfMin)
            handle_sfMin_valueChanged(evt);
         else
         if(src == sfMax)
            handle_sfMax_valueChanged(evt);
         else
         if(src == sfLoggingLevel)
            handle_sfLoggingLevel_valueChanged(evt);
         else
         if(src == cbDBPlatform)
            handle_cbDBPlatform_valueChanged(evt);
         else
         if(src == cbDriverSet)
            handle_cbDriverSet_valueChanged(evt);
         else
         if(src == lbProperties)
            handle_lbProperties_valueChanged(evt);

   }   

   private void processXADataSource() {
      // nothing to do when the XA data source changes
   } // processXADataSource

   /**
    * XA pooling can be set only while XA is on.
    */
   private void processXA() {

      chkXAPooling.setEnabled(chkXA.isSelected());

   }  // end processXA

   /**
    * Records the XA pooling choice only while XA is on, in line with addJDBCConnPool, which sends
    * XAPooling only for XA pools.
    */
   private void handle_chkXAPooling_actionPerformed(ActionEvent evt) {

      if (m_programmerChange) {
         return;
      }

      if (chkXA.isSelected()) {
         m_props.put("XAPooling", new Boolean(chkXAPooling.isSelected()));
         m_changed = true;
      }

   }  // end handle_chkXAPooling  

   private void processPoolName() {
      // nothing to do when the pool name changes
   } // processPoolName

   /**
    * Platform-key pools take their driver values from the platform, so the fields are cleared only
    * for user-specified pools.
    */
   private void handle_rbJDBC10_itemStateChanged(java.awt.event.ItemEvent evt) {

      if(rbLDSKey.isSelected())
         return;
      setJDBCFields();

   } 

   private void handle_rbJDBC20_itemStateChanged(java.awt.event.ItemEvent evt) {

   } 

   /**
    * Clears the driver fields when JDBC 1.0 is already chosen.
    */
   private void handle_rbUserSpecified_itemStateChanged(java.awt.event.ItemEvent evt) {

	  setJDBCFields();

   } 

   /**
    * For JDBC 1.0, empties the driver, attributes and URL fields so no platform values carry over,
    * and resets the driver pane instructions to the first of their two texts.
    */
   private void setJDBCFields() {

		if (rbJDBC10.isSelected() ) {   
			fldJDBCDriver.setText("");
			fldJDBCAttr.setText("");
			fldJDBCURL.setText("");
			lblJDBCComment2.setText(SmcResourceHandler.getString("addJDBCConnectionPoolDlg-lbl-lblJDBCComment2"));
		}

   } // setJDBCFields()

   /**
    * Routes action events by source; events from any other source go to the base class.
    */
   public void actionPerformed(ActionEvent evt) {
      Object src = evt.getSource();

         if(src == btnAdd)
            handle_btnAdd_actionPerformed(evt);
         else
         if(src == btnEdit)
            handle_btnEdit_actionPerformed(evt);
         else
         if(src == btnDelete)
            handle_btnDelete_actionPerformed(evt);
         else
         if(src == btnMaxReset)
            handle_btnMaxReset_actionPerformed(evt);
         else
         if(src == btnMinReset)
            handle_btnMinReset_actionPerformed(evt);
         else if (src == chkXA)
            processXA();
         else
         if(src == chkXAPooling)
            handle_chkXAPooling_actionPerformed(evt);
         else
         if(src == fldConnTimeout)
            processConnTimeout();
         else
         if(src == fldIdleTimeout)
            processIdleTimeout();
         else
         if(src == fldPoolName)
            processPoolName();
         else
         if(src == fldXADataSource)
            processXADataSource();
         else
         if(src == fldUserName)
            processUserName();
         else
         if(src == fldPassword)
            processPassword();
         else
            super.actionPerformed(evt);

   }   

   public void focusGained(FocusEvent evt) {

   }   

   /**
    * Records the timeouts and the password when those fields lose focus; the other branches have
    * nothing to do.
    */
   public void focusLost(FocusEvent evt) {

      Object src = evt.getSource();

         if(src == fldConnTimeout)
            processConnTimeout();
         else
         if(src == fldIdleTimeout)
            processIdleTimeout();
         else
         if(src == fldPoolName)
            processPoolName();
         else
         if(src == fldXADataSource)
            processXADataSource();
         else
         if(src == fldUserName)
            processUserName();
         else
         if(src == fldPassword)
            processPassword();

   }    

   /**
    * @param mouseEvent The event
    */
   public void mousePressed(MouseEvent mouseEvent) {

   }

	public JTextField fldLDSKey;
	public JLabel lblLDSKey;
	public JPanel pnlPlatformInfo;
	public JTextField fldDriverVersion;
	public JLabel lblDriverVersion;
	public JTextField fldConnPoolClass;
	public JLabel lblConnPoolClass;
	public JTextArea lblDataSourceComment;
	public JLabel lblXADataSource;
	public JTextField fldXADataSource;
	public JTextField fldPoolName;
	public JTextField fldUserName;
	public JLabel lblUserName;
	public JLabel lblPoolName;
	public JLabel lblPassword;
	public JPasswordField fldPassword;
	public JLabel lblDBPlatform;
	public JLabel lblDriverSet;
	public JTextArea lblJDBCComment;
	public JTextArea lblJDBCComment2;
	public JLabel lblJDBCDriver;
	public JTextField fldJDBCDriver;
	public JLabel lblJDBCURL;
	public JTextField fldJDBCURL;
	public JLabel lblJDBCAttr;
	public JTextField fldJDBCAttr;
	public com.syrorio.rt.jform.AgcJList lbProperties;
	public JScrollPane lbPropertiesScrollPane;
	public JTextField fldPropValue;
	public JLabel lblPropValue;
	public JLabel lblProperties;
	public JTextArea lblPropertiesComment;
	public JButton btnAdd;
	public JButton btnEdit;
	public JButton btnDelete;
	public JLabel lblConnTimeout;
	public JLabel lblIdleTimeout;
	public JLabel lblMinConnections;
	public JLabel lblMaxConnections;
	public NumberField fldConnTimeout;
	public NumberField fldIdleTimeout;
	public JCheckBox chkXA;
	public JCheckBox chkXAPooling;
	public JTextArea lblDBComment;
	public JButton btnMinReset;
	public JButton btnMaxReset;
	public JRadioButton rbLDSKey;
	public JRadioButton rbUserSpecified;
	/**
	 * These groups make the source choice and the JDBC version each exclusive.
	 */
	public javax.swing.ButtonGroup jdbcType = new ButtonGroup();
	public javax.swing.ButtonGroup jdbcVersion = new ButtonGroup();
	public JRadioButton rbJDBC20;
	public JRadioButton rbJDBC10;
	public JTextArea lblInfo;
	public JTextArea lblNote;
	public JLabel lblLoggingLevel;
	public com.syrorio.rt.jform.AgcJIntegerSpinnerField sfLoggingLevel;
	public com.syrorio.rt.jform.AgcJIntegerSpinnerField sfMin;
	public com.syrorio.rt.jform.AgcJIntegerSpinnerField sfMax;
	public com.syrorio.rt.jform.AgcJComboBox cbDBPlatform;
	public com.syrorio.rt.jform.AgcJComboBox cbDriverSet;

   /**
    * Accepts every value; range checks are made in the value handlers and in handlePane6.
    */
   public void validationTest(AgoPropertyChangeEvent evt) throws AgoValidationException {
   }

   public void validationFailed(AgoPropertyChangeEvent evt)
                        throws com.syrorio.rt.util.AgoValidationException {
   }

   /**
    * Left empty because every control is placed with absolute bounds, so no layout manager runs.
    */
   public void doLayout() {

   } // doLayout

} //AddJDBCConnectionPoolDlg
