/*
 * Runs a three-pane wizard that collects a cluster name and server list, then a cache manager host
 * and port, then an optional load manager and dispatcher. It writes them as a cluster environment
 * on the server named by the first list entry. Buttons, the list and the checkbox reach private
 * handlers through actionPerformed and itemStateChanged. Those handlers open sub-dialogs and keep
 * the list, the dispatcher port vector m_dispatcher and m_server in step. wizardNext validates a
 * pane before moving on. Finishing revalidates, runs buildCluster and closes the dialog with
 * m_server as its result.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.application.AgaApplication;
import com.syrorio.rt.event.AgoPropertyChangeEvent;
import com.syrorio.rt.form.AgcList;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgoSecurityException;
import com.syrorio.rt.util.AgoValidationException;
import com.syrorio.rts.acl.AgoPermission;
import com.syrorio.rts.adminapi.AgiAdmElement;
import com.syrorio.rts.adminapi.AgiAdmElementBase;
import com.syrorio.rts.adminapi.AgiAdmLBClusterEnv;
import com.syrorio.rts.adminapi.AgiAdmLBContainer;
import com.syrorio.rts.adminapi.AgiAdmLBElement;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.rts.adminclient.AgAdmin;
import com.syrorio.srvtools.smc.util.Debug;
import com.syrorio.srvtools.smc.util.NumberField;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SMCDocumentListener;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Takes pane navigation from SMCWizard and handles its own action and item events. Any event whose
 * source it does not claim goes to the superclass handler.
 */
public class ClusterWizardDlg extends SMCWizard implements ActionListener,
        ItemListener {

    /**
     * These control fields have no initializer, so each stays null until init builds it; every
     * handler and validator below dereferences them and so depends on init having run first.
     */
    public JTextArea lblPane1;
    public JLabel lblCMPort;
    public JLabel lblCMHost;
    public JLabel lblDispatcherPort;
    public JLabel lblDispatcherHost;
    public JLabel lblCacheManager;
    public JTextArea lblNote;
    public JLabel lblLoadMgr;
    public JLabel lblLMHost;
    public JLabel lblLMPort;
    public JTextArea lblPane0;
    public JLabel lblServers;
    public JLabel lblClusterName;
    public JTextArea lblPane2;
    public JLabel lblDispatcher;
    public JTextField fldLMHost;
    public JTextField fldCMHost;
    public JTextField fldDispatcherHost;
    public JTextField fldClusterName;
    public NumberField fldLMPort;
    public NumberField fldCMPort;
    public NumberField fldDispatcherPort;
    public JCheckBox chkLoadManager;
    public JButton btnEditDispatcher;
    public JButton btnDelete;
    public JButton btnEdit;
    public JButton btnAdd;
    public JPanel rectangle1;
    public JPanel rectDispatcher;
    public JPanel rectCacheManager;
    public AgcList lbServers;

    // private variables
    private static final boolean DEBUG_ON = false;
    private static final boolean TRACE_ON = false;
    /**
     * The shown code never reads or writes this field; buildCluster works on its own local env
     * variable instead.
     */
    private AgiAdmLBClusterEnv m_env;
    /**
     * Set from the first server list entry by the add, edit and delete handlers; buildCluster
     * checks authorization and creates every element through it, and handleWizardFinish hands it
     * back as the dialog result.
     */
    private AgiAdmServer m_server = null;
    /**
     * Rebuilt by addServers on each build: slot 0 holds the cluster name and each later slot a
     * server entry exactly as added to the cluster, e.g. ["prod", "srv1:-1", "srv2:8080"] for list
     * rows "srv1" and "srv2:8080".
     */
    private Vector m_vClusterInfo = new Vector();
    /**
     * Fixed eleven-slot layout: 0 host, 1 port, 2 to 4 HTTP runtime, design and admin ports, 5 to
     * 7 the RSA ports, 8 to 10 the DSA ports, in that same order. It stays empty until a
     * dispatcher dialog returns, and checkDispatcherFields and displayDispatcherDetail treat empty
     * as "ports not entered yet".
     */
    private Vector m_dispatcher = new Vector();
    /**
     * Set to true by each user edit the handlers complete: adding, editing or deleting a server,
     * changing the dispatcher, or activating the cluster name field.
     */
    private boolean m_changed = false;
    /**
     * While true, the load manager checkbox handler and the cluster name handler return at once
     * and change nothing; no shown code sets it.
     */
    private boolean m_programmerChange = false;
    private String THIS = "ClusterWizardDlg";
    /**
     * Assigned in buildCluster when the load manager is chosen, and read by getDispatcher, which
     * returns early while it is still null.
     */
    AgiAdmLBContainer m_dispMgrGroup;
    /**
     * A single listener instance shared by all seven text fields, so addDocumentToFields and
     * removeDocumentListener can attach and detach the same object.
     */
    SMCDocumentListener smcDocListener = new SMCDocumentListener();
    /**
     * Looked up once and used as the title of every validation message box this wizard shows.
     */
    private String m_required = SmcResourceHandler.getString("smc-dlg-required-value");
    /**
     * Updated by each isUserAuthorized call to the result of the latest check.
     */
    private boolean m_authorized = true;
    /**
     * Latched to true the first time isUserAuthorized sees an AgoSecurityException; nothing shown
     * resets it.
     */
    private boolean m_securityExceptionThrown;
    /**
     * Result flag for addDispatchers: cleared on entry and set only after the dispatcher child is
     * added. buildCluster reads it because addDispatchers reports failure only through this field.
     */
    private boolean m_dispatcherAdded = false;

    public ClusterWizardDlg()
    {
    }

    /**
     * Builds and styles every control with fixed pixel bounds and resource-bundle text, then
     * places them and fixes the tab order. It must run before any handler, because all control
     * fields start out null.
     */
    public void init() throws Exception
    {
        // Three panes numbered 0 to 2; wizardNext, setCurrentPane and addAllFormControls all use
        // these indexes.
        setPaneCount(3);
        setTransparent(false);
        setBackground(SMCConstants.FORM_COLOR);
        setBackgroundImageMode(2);
        agDataMgr.setAutomaticValidationUI(true);
        setName("ClusterWizardDlg");
        setBounds(10, 10, 532, 293);

        lblNote = new JTextArea();
        lblNote.setName("lblNote");
        lblNote.setBounds(305, 85, 219, 80);
        lblNote.setText(SmcResourceHandler.getString("clusterwizarddlg-lbl-note"));
        lblNote.setOpaque(false);
        lblNote.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblNote.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblNote.setFont(SMCConstants.LABEL_INSTRUCTIONS_FONT);
        lblNote.setLineWrap(true);
        lblNote.setEditable(false);
        lblNote.setWrapStyleWord(true);

        lblLoadMgr = new JLabel();
        lblLoadMgr.setName("lblLoadMgr");
        lblLoadMgr.setBounds(6, 19, 100, 22);
        lblLoadMgr.setText(SmcResourceHandler.getString("smc-lbl-load-manager"));
        lblLoadMgr.setOpaque(false);
        lblLoadMgr.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblLoadMgr.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblLoadMgr.setFont(SMCConstants.LABEL_HEADER_FONT);

        rectangle1 = new JPanel();
        rectangle1.setName("rectangle1");
        rectangle1.setBounds(90, 31, 226, 2);
        rectangle1.setForeground(SMCConstants.RECTANGLE_COLOR);
        rectangle1.setBackground(SMCConstants.RECTANGLE_BACKGROUND_COLOR);
        rectangle1.setFont(SMCConstants.RECTANGLE_FONT);
        rectangle1.setBorder(SMCConstants.RECTANGLE_BORDER);

        lblLMHost = new JLabel();
        lblLMHost.setName("lblLMHost");
        lblLMHost.setBounds(15, 41, 33, 16);
        lblLMHost.setText(SmcResourceHandler.getString("smc-lbl-host"));
        lblLMHost.setOpaque(false);
        lblLMHost.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblLMHost.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblLMHost.setFont(SMCConstants.LABEL_HEADER_FONT);

        lblLMPort = new JLabel();
        lblLMPort.setName("lblLMPort");
        lblLMPort.setBounds(246, 41, 80, 17);
        lblLMPort.setText(SmcResourceHandler.getString("smc-lbl-rmi-port"));
        lblLMPort.setOpaque(false);
        lblLMPort.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblLMPort.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblLMPort.setFont(SMCConstants.LABEL_HEADER_FONT);

        fldLMHost = new JTextField();
        fldLMHost.setName("fldLMHost");
        fldLMHost.setBounds(13, 58, 212, 22);
        // The load manager host starts disabled; only the load manager checkbox handler enables
        // it, and only when the box is ticked.
        fldLMHost.setEnabled(false);
        fldLMHost.setHorizontalAlignment(2);
        fldLMHost.setMargin(new Insets(0, 0, 0, 0));
        fldLMHost.setEditable(true);
        fldLMHost.setFont(SMCConstants.TEXTFIELD_FONT);
        fldLMHost.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
        fldLMHost.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldLMHost.setBorder(SMCConstants.TEXTFIELD_BORDER);

        fldLMPort = new NumberField(null, 1);
        fldLMPort.setName("fldLMPort");
        fldLMPort.setBounds(246, 58, 73, 22);
        fldLMPort.setHorizontalAlignment(2);
        fldLMPort.setMargin(new Insets(0, 0, 0, 0));
        fldLMPort.setEditable(true);
        fldLMPort.setFont(SMCConstants.TEXTFIELD_FONT);
        fldLMPort.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
        fldLMPort.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldLMPort.setBorder(SMCConstants.TEXTFIELD_BORDER);

        lbServers = new AgcList();
        lbServers.setName("lbServers");
        lbServers.setBounds(6, 83, 204, 148);
        lbServers.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lbServers.setBackground(SMCConstants.LIST_BACKGROUND_COLOR);
        lbServers.setFont(SMCConstants.LABEL_HEADER_FONT);

        btnEditDispatcher = new JButton();
        btnEditDispatcher.setName("btnEditDispatcher");
        btnEditDispatcher.setBounds(24, 190, 160, 25);
        btnEditDispatcher.setEnabled(true);
        btnEditDispatcher.setContentAreaFilled(true);
        btnEditDispatcher.setBorderPainted(true);
        btnEditDispatcher.setMargin(new Insets(0, 0, 0, 0));
        btnEditDispatcher.setText(SmcResourceHandler.getString("clusterwizarddlg-lbl-edit-ports"));
        btnEditDispatcher.setFont(SMCConstants.BUTTON_FONT);
        btnEditDispatcher.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
        btnEditDispatcher.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);

        lblPane2 = new JTextArea();
        lblPane2.setName("lblPane2");
        lblPane2.setBounds(344, 28, 185, 195);
        lblPane2.setText(SmcResourceHandler.getString("clusterwizarddlg-lbl-running"));
        lblPane2.setOpaque(false);
        lblPane2.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblPane2.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblPane2.setFont(SMCConstants.LABEL_INSTRUCTIONS_FONT);
        lblPane2.setLineWrap(true);
        lblPane2.setEditable(false);
        lblPane2.setWrapStyleWord(true);

        lblDispatcher = new JLabel();
        lblDispatcher.setName("lblDispatcher");
        lblDispatcher.setBounds(5, 108, 100, 22);
        lblDispatcher.setText(SmcResourceHandler.getString("smc-lbl-dispatcher"));
        lblDispatcher.setOpaque(false);
        lblDispatcher.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblDispatcher.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblDispatcher.setFont(SMCConstants.LABEL_HEADER_FONT);

        btnDelete = new JButton();
        btnDelete.setName("btnDelete");
        btnDelete.setBounds(218, 143, 66, 25);
        // Edit and Delete start disabled; the list item handler enables them once the list holds
        // an entry.
        btnDelete.setEnabled(false);
        btnDelete.setContentAreaFilled(true);
        btnDelete.setBorderPainted(true);
        btnDelete.setMargin(new Insets(0, 0, 0, 0));
        btnDelete.setText(SmcResourceHandler.getString("smc-delete..."));
        btnDelete.setFont(SMCConstants.BUTTON_FONT);
        btnDelete.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
        btnDelete.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);

        btnEdit = new JButton();
        btnEdit.setName("btnEdit");
        btnEdit.setBounds(218, 114, 66, 25);
        btnEdit.setEnabled(false);
        btnEdit.setContentAreaFilled(true);
        btnEdit.setBorderPainted(true);
        btnEdit.setMargin(new Insets(0, 0, 0, 0));
        btnEdit.setText(SmcResourceHandler.getString("smc-edit..."));
        btnEdit.setFont(SMCConstants.BUTTON_FONT);
        btnEdit.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
        btnEdit.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);

        btnAdd = new JButton();
        btnAdd.setName("btnAdd");
        btnAdd.setBounds(218, 86, 66, 25);
        btnAdd.setContentAreaFilled(true);
        btnAdd.setBorderPainted(true);
        btnAdd.setMargin(new Insets(0, 0, 0, 0));
        btnAdd.setText(SmcResourceHandler.getString("smc-add..."));
        btnAdd.setFont(SMCConstants.BUTTON_FONT);
        btnAdd.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
        btnAdd.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);

        lblPane0 = new JTextArea();
        lblPane0.setName("lblPane0");
        lblPane0.setBounds(305, 15, 214, 59);
        lblPane0.setText(SmcResourceHandler.getString("clusterwizarddlg-lbl-add-server"));
        lblPane0.setOpaque(false);
        lblPane0.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblPane0.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblPane0.setFont(SMCConstants.LABEL_INSTRUCTIONS_FONT);
        lblPane0.setLineWrap(true);
        lblPane0.setEditable(false);
        lblPane0.setWrapStyleWord(true);

        lblServers = new JLabel();
        lblServers.setName("lblServers");
        lblServers.setBounds(6, 64, 204, 18);
        lblServers.setText(SmcResourceHandler.getString("smc-lbl-servers"));
        lblServers.setOpaque(false);
        lblServers.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblServers.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblServers.setFont(SMCConstants.LABEL_HEADER_FONT);

        lblClusterName = new JLabel();
        lblClusterName.setName("lblClusterName");
        lblClusterName.setBounds(6, 10, 203, 20);
        lblClusterName.setText(SmcResourceHandler.getString("clusterwizarddlg-lbl-cluster-name"));
        lblClusterName.setOpaque(false);
        lblClusterName.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblClusterName.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblClusterName.setFont(SMCConstants.LABEL_HEADER_FONT);

        fldClusterName = new JTextField();
        fldClusterName.setName("fldClusterName");
        fldClusterName.setBounds(6, 28, 203, 22);
        fldClusterName.setHorizontalAlignment(2);
        fldClusterName.setMargin(new Insets(0, 0, 0, 0));
        fldClusterName.setEditable(true);
        fldClusterName.setFont(SMCConstants.TEXTFIELD_FONT);
        fldClusterName.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
        fldClusterName.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldClusterName.setBorder(SMCConstants.TEXTFIELD_BORDER);

        rectDispatcher = new JPanel();
        rectDispatcher.setName("rectangle1");
        rectDispatcher.setBounds(90, 119, 226, 2);
        rectDispatcher.setForeground(SMCConstants.RECTANGLE_COLOR);
        rectDispatcher.setBackground(SMCConstants.RECTANGLE_BACKGROUND_COLOR);
        rectDispatcher.setFont(SMCConstants.RECTANGLE_FONT);
        rectDispatcher.setBorder(SMCConstants.RECTANGLE_BORDER);
        chkLoadManager = new JCheckBox();
        chkLoadManager.setName("chkLoadManager");
        chkLoadManager.setBounds(15, 90, 505, 25);
        chkLoadManager.setContentAreaFilled(false);
        chkLoadManager.setBorderPainted(false);
        // The resource string takes two fixed arguments that are filled into the label text; the
        // reminder and completion messages later use the same pair.
        chkLoadManager.setText(SmcResourceHandler.getString("smc-lbl-use-load-mgr", "Novell", "exteNd"));
        chkLoadManager.setFont(SMCConstants.CHECKBOX_FONT);
        chkLoadManager.setForeground(SMCConstants.CHECKBOX_TEXT_COLOR);
        chkLoadManager.setBackground(SMCConstants.CHECKBOX_BACKGROUND_COLOR);

        fldCMPort = new NumberField(null, 1);
        fldCMPort.setName("fldCMPort");
        fldCMPort.setBounds(245, 66, 73, 22);
        fldCMPort.setHorizontalAlignment(2);
        fldCMPort.setMargin(new Insets(0, 0, 0, 0));
        fldCMPort.setEditable(true);
        fldCMPort.setFont(SMCConstants.TEXTFIELD_FONT);
        fldCMPort.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
        fldCMPort.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldCMPort.setBorder(SMCConstants.TEXTFIELD_BORDER);

        fldCMHost = new JTextField();
        fldCMHost.setName("fldCMHost");
        fldCMHost.setBounds(13, 66, 212, 22);
        fldCMHost.setHorizontalAlignment(2);
        fldCMHost.setMargin(new Insets(0, 0, 0, 0));
        fldCMHost.setEditable(true);
        fldCMHost.setFont(SMCConstants.TEXTFIELD_FONT);
        fldCMHost.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
        fldCMHost.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldCMHost.setBorder(SMCConstants.TEXTFIELD_BORDER);

        lblPane1 = new JTextArea();
        lblPane1.setName("lblPane1");
        lblPane1.setBounds(335, 25, 190, 200);
        lblPane1.setText(SmcResourceHandler.getString("clusterwizarddlg-lbl-note2", "Novell", "exteNd"));
        lblPane1.setOpaque(false);
        lblPane1.setLineWrap(true);
        lblPane1.setEditable(false);
        lblPane1.setWrapStyleWord(true);
        lblPane1.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblPane1.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblPane1.setFont(SMCConstants.LABEL_INSTRUCTIONS_FONT);

        lblCMPort = new JLabel();
        lblCMPort.setName("lblCMPort");
        lblCMPort.setBounds(245, 49, 80, 16);
        lblCMPort.setText(SmcResourceHandler.getString("smc-lbl-rmi-port"));
        lblCMPort.setOpaque(false);
        lblCMPort.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblCMPort.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblCMPort.setFont(SMCConstants.LABEL_HEADER_FONT);

        lblCMHost = new JLabel();
        lblCMHost.setName("lblCMHost");
        lblCMHost.setBounds(15, 50, 212, 16);
        lblCMHost.setText(SmcResourceHandler.getString("smc-lbl-host"));
        lblCMHost.setOpaque(false);
        lblCMHost.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblCMHost.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblCMHost.setFont(SMCConstants.LABEL_HEADER_FONT);

        lblCacheManager = new JLabel();
        lblCacheManager.setName("lblCacheManager");
        lblCacheManager.setBounds(6, 20, 159, 22);
        lblCacheManager.setText(SmcResourceHandler.getString("smc-lbl-cache-manager"));
        lblCacheManager.setOpaque(false);
        lblCacheManager.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblCacheManager.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblCacheManager.setFont(SMCConstants.LABEL_HEADER_FONT);

        rectCacheManager = new JPanel();
        rectCacheManager.setName("rectCacheManager");
        rectCacheManager.setBounds(114, 30, 209, 2);
        rectCacheManager.setForeground(SMCConstants.RECTANGLE_COLOR);
        rectCacheManager.setBackground(SMCConstants.RECTANGLE_BACKGROUND_COLOR);
        rectCacheManager.setFont(SMCConstants.RECTANGLE_FONT);
        rectCacheManager.setBorder(SMCConstants.RECTANGLE_BORDER);

        lblDispatcherPort = new JLabel();
        lblDispatcherPort.setName("lblDispatcherPort");
        lblDispatcherPort.setBounds(245, 129, 80, 16);
        lblDispatcherPort.setText(SmcResourceHandler.getString("smc-lbl-rmi-port"));
        lblDispatcherPort.setOpaque(false);
        lblDispatcherPort.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblDispatcherPort.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblDispatcherPort.setFont(SMCConstants.LABEL_HEADER_FONT);

        lblDispatcherHost = new JLabel();
        lblDispatcherHost.setName("lblDispatcherHost");
        lblDispatcherHost.setBounds(15, 129, 212, 16);
        lblDispatcherHost.setText(SmcResourceHandler.getString("smc-lbl-host"));
        lblDispatcherHost.setOpaque(false);
        lblDispatcherHost.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblDispatcherHost.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblDispatcherHost.setFont(SMCConstants.LABEL_HEADER_FONT);

        fldDispatcherPort = new NumberField(null, 1);

        fldDispatcherPort.setName("fldDispatcherPort");
        fldDispatcherPort.setBounds(245, 145, 73, 22);
        fldDispatcherPort.setHorizontalAlignment(2);
        fldDispatcherPort.setMargin(new Insets(0, 0, 0, 0));
        fldDispatcherPort.setEditable(true);
        fldDispatcherPort.setFont(SMCConstants.TEXTFIELD_FONT);
        fldDispatcherPort.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
        fldDispatcherPort.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldDispatcherPort.setBorder(SMCConstants.TEXTFIELD_BORDER);
        fldDispatcherPort.setEditable(true);

        // Default dispatcher port, so pane 2 opens with a port already filled; the cache manager
        // and load manager ports get the same default later, in wizardNext and in the checkbox
        // handler.
        fldDispatcherPort.setValue(54891);

        fldDispatcherHost = new JTextField();
        fldDispatcherHost.setName("fldDispatcherHost");
        fldDispatcherHost.setBounds(13, 145, 212, 22);
        fldDispatcherHost.setHorizontalAlignment(2);
        fldDispatcherHost.setMargin(new Insets(0, 0, 0, 0));
        fldDispatcherHost.setEditable(true);
        fldDispatcherHost.setFont(SMCConstants.TEXTFIELD_FONT);
        fldDispatcherHost.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
        fldDispatcherHost.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldDispatcherHost.setBorder(SMCConstants.TEXTFIELD_BORDER);
        fldDispatcherHost.setEditable(true);

        // Places the controls on their panes (addAllFormControls lists them). The tab order set
        // afterwards refers to those same component objects.
        addControls();
        // Focus moves through pane 0, then the cache manager fields, then the checkbox, the load
        // manager fields and the dispatcher fields, ending on the port-editing button.
        Component[] tabOrder = {fldClusterName, btnAdd, btnEdit, btnDelete,
                lbServers, fldCMHost, fldCMPort, chkLoadManager, fldLMHost,
                fldLMPort, fldLMHost, fldLMPort, fldDispatcherHost,
                fldDispatcherPort, btnEditDispatcher};
        setUserDefinedTabOrder(tabOrder);
    }

    /**
     * Assigns each control to a pane by index (0 servers, 1 cache manager, 2 load manager and
     * dispatcher) and registers this dialog as listener where a handler exists. A control added
     * here without a listener raises no handler in this class.
     */
    protected void addAllFormControls()
    {
        addControl(0, fldClusterName);
        addControl(0, lblNote);
        addControl(0, lbServers);
        // Item events from the list drive handle_lbServers_itemStateChanged, which turns Edit and
        // Delete on or off.
        lbServers.addItemListener(this);
        addControl(0, btnDelete);
        btnDelete.addActionListener(this);
        addControl(0, btnEdit);
        btnEdit.addActionListener(this);
        addControl(0, btnAdd);
        btnAdd.addActionListener(this);
        addControl(0, lblPane0);
        addControl(0, lblServers);
        addControl(0, lblClusterName);
        addControl(0, agData);
        // The checkbox sits on pane 1, so the choice about pane 2 is made before pane 2 is ever
        // reached.
        addControl(1, chkLoadManager);
        chkLoadManager.addActionListener(this);
        addControl(1, fldCMPort);
        addControl(1, fldCMHost);
        addControl(1, lblPane1);
        addControl(1, lblCMPort);
        addControl(1, lblCMHost);
        addControl(1, lblCacheManager);
        addControl(1, rectCacheManager);
        // Everything on pane 2 matters only when the load manager checkbox is ticked;
        // handleWizardFinish checks these fields only in that case.
        addControl(2, rectDispatcher);
        addControl(2, btnEditDispatcher);
        btnEditDispatcher.addActionListener(this);
        addControl(2, lblPane2);
        addControl(2, lblDispatcher);
        addControl(2, lblLoadMgr);
        addControl(2, rectangle1);
        addControl(2, lblLMHost);
        addControl(2, lblLMPort);
        addControl(2, fldLMHost);
        addControl(2, fldLMPort);
        addControl(2, lblDispatcherHost);
        addControl(2, lblDispatcherPort);
        addControl(2, fldDispatcherHost);
        addControl(2, fldDispatcherPort);
    }

    /**
     * Claims list events for itself and passes all other item events to the superclass.
     */
    public void itemStateChanged(ItemEvent evt) {
        Object src = evt.getSource();
        if (src == lbServers) {
            handle_lbServers_itemStateChanged(evt);
            return;
        }
        super.itemStateChanged(evt);
    }

    /**
     * Opens the shared server dialog in add mode ("A"), appends its result to the list and selects
     * the new row. When the list was empty before the add, it also resolves m_server from the
     * result. Cancelling the dialog returns null and leaves everything unchanged.
     */
    private void handle_btnAdd_actionPerformed(ActionEvent evt) {
        try {
            Hashtable info = new Hashtable();
            info.put("Type", "A");
            // The current entries are passed to the dialog, presumably so it can compare the new
            // entry against them; an empty list passes a zero-length array.
            info.put("Servers", getServers());
            info.put("Wizard", "Cluster");
            Hashtable server = (Hashtable) agDialog.showFormDialog(
                    SmcResourceHandler.getString("smc-dlg-add-server"),
                    "AddServerDlg", info);
            if (server != null) {
                // A port of -1 means none was given: host "srv1" with port -1 is listed as "srv1",
                // while port 8080 gives "srv1:8080". addServers and the delete handler rely on
                // this colon form.
                int port = ((Integer) server.get("Port")).intValue();
                String host = (String) server.get("Host");
                if (port == -1)
                    lbServers.add(host);
                else
                    lbServers.add(host + ":" + port);
                // Selecting the new last row fires the list's item event, which enables Edit and
                // Delete.
                lbServers.select(lbServers.getItemCount() - 1);
                // Indicate that the user performed a change
                m_changed = true;
                // m_server is set only when this add makes the list one entry long. The first
                // server listed is therefore the one buildCluster works in and the one returned on
                // finish. Later adds leave it unchanged; editing or deleting the first entry moves it.
                if (lbServers.getItemCount() == 1) {
                    // The dialog reports whether a protocol was chosen. If so, the three-argument
                    // getServer includes it; otherwise only host and port are used.
                    Boolean protocolDefined = (Boolean) server.get("ProtocolDefined");
                    if (protocolDefined.booleanValue()) {
                        String protocol = (String) server.get("Protocol");
                        m_server = AgAdmin.getServer(protocol, host, port);
                    } else
                        m_server = AgAdmin.getServer(host, port);
                }
            }
        } catch (Exception ex) {
            // Failures from the dialog or from resolving the server are shown to the user and not
            // rethrown, so the button press always ends here.
            agDialog.displayError(ex);
        }
    }

    /**
     * Opens the dispatcher dialog only when both host and port text are non-empty. Otherwise it
     * reports the first missing value and puts focus on that field, checking the host before the
     * port.
     */
    private void handle_btnEditDispatcher_actionPerformed(ActionEvent evt) {
        // allow the user to edit the dispatcher
        String sDispatcherHost = fldDispatcherHost.getText();
        String sDispatcherPort = fldDispatcherPort.getText();
        if (sDispatcherHost != null && !sDispatcherHost.equals("")) {
            if (sDispatcherPort != null && !sDispatcherPort.equals(""))
                displayDispatcherDetail();
            else {
                agDialog.showMessage(m_required,
                        SmcResourceHandler.getString("smc-msg-no-dispatcher-port"));
                fldDispatcherPort.requestFocus();
            }
        } else {
            agDialog.showMessage(m_required,
                    SmcResourceHandler.getString("smc-msg-no-dispatcher-host"));
            fldDispatcherHost.requestFocus();
        }
    }

    /**
     * Edit and Delete are enabled exactly while the list has at least one entry, whatever the
     * selection state.
     */
    private void handle_lbServers_itemStateChanged(ItemEvent evt) {
        // allow the user to edit servers
        boolean enabled;
        if (lbServers.getItemCount() > 0)
            enabled = true;
        else
            enabled = false;
        btnEdit.setEnabled(enabled);
        btnDelete.setEnabled(enabled);
    }

    /**
     * Opens the dispatcher dialog in add mode ("A"), seeded with the current host and port text.
     * On OK it copies host and port back into the fields and rebuilds m_dispatcher in its
     * eleven-slot layout. It is reached only through displayDispatcherDetail when m_dispatcher is
     * empty.
     */
    private void handle_btnAddDispatcher_actionPerformed(ActionEvent evt) {
        Hashtable dispatcher = new Hashtable();
        try {
            dispatcher.put("Type", "A");
            dispatcher.put("Host", fldDispatcherHost.getText());
            // The port goes in as field text, but the dialog returns it as an Integer, which the
            // cast after the dialog expects.
            dispatcher.put("Port", fldDispatcherPort.getText());
            dispatcher = (Hashtable) agDialog.showFormDialog(
                    SmcResourceHandler.getString("smc-dlg-add-dispatcher"),
                    "AddDispatcherDlg", dispatcher);
            if (dispatcher == null)
                return;
            String host = (String) dispatcher.get("Host");
            Integer port = (Integer) dispatcher.get("Port");
            fldDispatcherHost.setText(host);
            fldDispatcherPort.setValue(port);
            Integer http_rt_port = (Integer) dispatcher.get("HTTP_RT");
            Integer http_des_port = (Integer) dispatcher.get("HTTP_DES");
            Integer http_admin_port = (Integer) dispatcher.get("HTTP_ADMIN");
            Integer rsa_rt_port = (Integer) dispatcher.get("RSA_RT");
            Integer rsa_des_port = (Integer) dispatcher.get("RSA_DES");
            Integer rsa_admin_port = (Integer) dispatcher.get("RSA_ADMIN");
            Integer dsa_rt_port = (Integer) dispatcher.get("DSA_RT");
            Integer dsa_des_port = (Integer) dispatcher.get("DSA_DES");
            Integer dsa_admin_port = (Integer) dispatcher.get("DSA_ADMIN");
            // The edit button stays enabled after a successful add, so later presses reopen the
            // dialog in edit mode.
            btnEditDispatcher.setEnabled(true);
            // A new vector replaces the old one, and insertElementAt at indexes 0 to 10 on an
            // empty vector fills the slots in order. Any null port the dialog returns keeps its
            // slot, so later index reads stay aligned.
            m_dispatcher = new Vector();
            m_dispatcher.insertElementAt(host, 0);
            m_dispatcher.insertElementAt(port, 1);
            m_dispatcher.insertElementAt(http_rt_port, 2);
            m_dispatcher.insertElementAt(http_des_port, 3);
            m_dispatcher.insertElementAt(http_admin_port, 4);
            m_dispatcher.insertElementAt(rsa_rt_port, 5);
            m_dispatcher.insertElementAt(rsa_des_port, 6);
            m_dispatcher.insertElementAt(rsa_admin_port, 7);
            m_dispatcher.insertElementAt(dsa_rt_port, 8);
            m_dispatcher.insertElementAt(dsa_des_port, 9);
            m_dispatcher.insertElementAt(dsa_admin_port, 10);
            // Indicate that the user performed a change
            m_changed = true;
        } catch (Exception e) {
            agDialog.displayError(e);
        }
    }

    /**
     * Attaches the shared document listener to all seven text fields; formLoaded calls it once the
     * form has loaded.
     */
    public void addDocumentToFields() {
        fldClusterName.getDocument().addDocumentListener(smcDocListener);
        fldCMHost.getDocument().addDocumentListener(smcDocListener);
        fldCMPort.getDocument().addDocumentListener(smcDocListener);
        fldDispatcherHost.getDocument().addDocumentListener(smcDocListener);
        fldDispatcherPort.getDocument().addDocumentListener(smcDocListener);
        fldLMHost.getDocument().addDocumentListener(smcDocListener);
        fldLMPort.getDocument().addDocumentListener(smcDocListener);
    }

    /**
     * Detaches the shared listener from the same seven fields that addDocumentToFields covers.
     */
    public void removeDocumentListener() {
        fldClusterName.getDocument().removeDocumentListener(smcDocListener);
        fldCMHost.getDocument().removeDocumentListener(smcDocListener);
        fldCMPort.getDocument().removeDocumentListener(smcDocListener);
        fldDispatcherHost.getDocument().removeDocumentListener(smcDocListener);
        fldDispatcherPort.getDocument().removeDocumentListener(smcDocListener);
        fldLMHost.getDocument().removeDocumentListener(smcDocListener);
        fldLMPort.getDocument().removeDocumentListener(smcDocListener);
    }

    /**
     * Reopens the server dialog in edit mode ("E") for the selected entry and replaces that row
     * with the result. If the first entry was edited it also rebuilds m_server. It returns at once
     * when nothing is selected.
     */
    private void handle_btnEdit_actionPerformed(ActionEvent evt) {
        // allow the user to edit servers
        Hashtable info = new Hashtable();
        try {
            int selected = lbServers.getSelectedIndex();
            if (selected < 0)
                return;
            int arrayCount = 0;
            // Indicate that the user wants to edit a server
            info.put("Type", "E");
            // Set the info to pass to the AddServerDlg
            info.put("Server", (String) lbServers.getItem(selected));
            int count = lbServers.getItemCount();
            // The other entries go to the dialog without the edited one, e.g. a list [a, b, c]
            // with row 1 selected passes [a, c], so count - 1 slots are always filled exactly.
            String[] servers = new String[count - 1];
            // Loop through all of the servers and put them all in the array
            // except the one that is being edited
            for (int i = 0; i < count; i++)
                if (i != selected) {
                    servers[arrayCount] = (String) lbServers.getItem(i);
                    arrayCount++;
                }
            info.put("Servers", servers);
            // Get the entered data
            info = (Hashtable) agDialog.showFormDialog(
                    SmcResourceHandler.getString("clusterwizarddlg-msg-edit-server"),
                    "AddServerDlg", info);
            // Make sure that they did not hit cancel
            if (info != null) {
                // The same -1 rule as adding decides whether the replacement row carries ":port".
                int port = ((Integer) info.get("Port")).intValue();
                String host = (String) info.get("Host");
                if (port == -1)
                    lbServers.replaceItem(host, selected);
                else
                    lbServers.replaceItem(host + ":" + port, selected);
                // This keeps the edited entry selected.
                lbServers.select(selected);
                // An edit of the first entry replaces m_server. Other edits leave it on the first
                // server listed.
                if (selected == 0) {
                    Boolean protocolDefined = (Boolean) info.get("ProtocolDefined");
                    if (protocolDefined.booleanValue()) {
                        String protocol = (String) info.get("Protocol");
                        m_server = AgAdmin.getServer(protocol, host, port);
                    } else
                        m_server = AgAdmin.getServer(host, port);
                }
                // Re-enabled because the list still holds at least the edited row.
                btnEdit.setEnabled(true);
                btnDelete.setEnabled(true);
                // Indicate that the user performed a change
                m_changed = true;
            }
        } catch (Exception ex) {
            agDialog.displayError(ex);
        }
    }

    /**
     * Removes the selected row after an OK/Cancel confirmation; pressing Cancel changes nothing.
     * Only removing row 0 while rows remain moves m_server.
     */
    private void handle_btnDelete_actionPerformed(ActionEvent evt) {
        // delete the selected server after confirmation
        int iSelected = lbServers.getSelectedIndex();
        if (iSelected >= 0) {
            if (agDialog.showMessageOKCancel(
                    SmcResourceHandler.getString("smc-dlg-confirm-delete"),
                    SmcResourceHandler.getString("smc-msg-confirm-delete"))) {
                lbServers.removeRow(iSelected);
                // Deleting the first entry moves m_server to the next one, without a protocol,
                // which the list does not keep.
                if (iSelected == 0 && lbServers.countRows() > 0) {
                    // The new first row is split at its first colon: "srv2:8080" gives index 4,
                    // and parseServer returns {"srv2", 8080}, while "srv2" gives index -1 and the
                    // pair {"srv2", -1}.
                    String sServer = lbServers.getRowText(0);
                    int iIndex = sServer.indexOf(":");
                    Object[] objParms = iIndex == -1 ? new Object[] {sServer, new Integer(-1)}
                            : (Object[]) parseServer(sServer, iIndex);
                    try {
                        // A failure to resolve the new first server is shown here; the row stays
                        // deleted and m_changed is still set below.
                        m_server = AgAdmin.getServer((String) objParms[0], ((Integer) objParms[1]).intValue());
                    } catch (Exception ex) {
                        agDialog.displayError(ex);
                    }
                }
                // Indicate that the user performed a change
                m_changed = true;
            }
        }
    }

    /**
     * Steps back one pane without validation; on pane 0 prevPane is -1, so nothing happens.
     */
    protected void wizardBack()
    {
        int currentPane = getCurrentPane();
        int prevPane = currentPane - 1;
        if (prevPane >= 0) {
            setCurrentPane(prevPane);
        }
    }

    /**
     * The superclass finish runs only when handleWizardFinish returns true. By then
     * handleWizardFinish has already built the cluster and closed the dialog with m_server.
     */
    protected void wizardFinish()
    {
        try {
            if (handleWizardFinish())
                super.wizardFinish();
        } catch (Exception ex) {
            agDialog.displayError(ex);
        }
    }

    /**
     * handleWizardCancel always closes with a null result, so a cancelled wizard never returns a
     * server.
     */
    protected void wizardCancel()
    {
        try {
            handleWizardCancel();
        } catch (Exception ex) {
            agDialog.displayError(ex);
        }
    }

    /**
     * Validates the current pane and advances through super.wizardNext only when that pane passes.
     * cont starts false, so from pane 2, or any unexpected index, Next does nothing.
     */
    protected void wizardNext()
    {
        try {
            boolean cont = false;
            switch (getCurrentPane()) {
                case 0:
                    cont = handlePane0();
                    if (cont) {

                        // Once pane 0 passes, an empty or zero cache manager port gets the default
                        // value, while a port the user already typed is kept.
                        if (fldCMPort.getValue() == 0)
                            fldCMPort.setValue(54891);
                    }
                    // Focus is requested even when validation failed; the validators request focus
                    // on the offending field before returning.
                    fldCMHost.requestFocus();
                    break;
                case 1:
                    cont = handlePane1();
                    fldLMHost.requestFocus();
                    break;
                case 2:
                default:
                    break;
            }
            if (cont) {
                super.wizardNext();
            }
        } catch (Exception ex) {
            agDialog.displayError(ex);
        }
    }

    /**
     * Attaches the document listeners at load time, when the text fields built in init exist.
     */
    protected void formLoaded() {
        addDocumentToFields();
    }

    /**
     * Marks the dialog changed unless the guard flag is set; it runs only when actionPerformed
     * sees an event from the cluster name field.
     */
    private void handle_fldClusterName_actionPerformed(ActionEvent evt) {
        if (m_programmerChange)
            return;
        m_changed = true;
    }

    /**
     * Pane 0 passes exactly when checkProfileFields does.
     */
    public boolean handlePane0() throws Exception {
        if (!checkProfileFields())
            return false;
        return true;
    }

    /**
     * Requires a non-empty cache manager host other than "localhost", compared case-insensitively
     * so "LOCALHOST" is also refused, and a port of at least 1. Each failure shows a message,
     * moves focus to the field and returns false. handleWizardFinish calls it again, so these
     * checks also run on finish.
     */
    public boolean handlePane1() throws Exception {
        //checking that a cache manager has been specified
        String sHost = fldCMHost.getText();
        if (sHost != null && !sHost.equals("")) {
            if (sHost.equalsIgnoreCase("localhost")) {
                agDialog.showMessage(m_required,
                        SmcResourceHandler.getString("smc-msg-localhost"));
                fldCMHost.selectAll();
                fldCMHost.requestFocus();
                return false;
            } else {
                int iPort = fldCMPort.getValue();
                if (iPort < 1) {
                    agDialog.showMessage(m_required,
                            SmcResourceHandler.getString("smc-msg-no-cache-mgr-port"));
                    fldCMPort.requestFocus();
                    return false;
                }
                // goto pane 2
                return true;
            }
        } else {
            agDialog.showMessage(m_required,
                    SmcResourceHandler.getString("smc-msg-no-cache-mgr-host"));
            fldCMHost.requestFocus();
            return false;
        }
    }

    /**
     * Revalidates the cache manager fields and, when the load manager is ticked, the load manager
     * host and port and the dispatcher. It then builds the cluster, reports success and closes the
     * dialog with m_server. Any false return leaves the dialog open on the same pane.
     */
    public boolean handleWizardFinish() throws Exception {
        try {
            // The finally block ends the wait cursor on every path, including the early validation
            // returns and errors.
            agGeneral.beginWaitCursor();
            //checking the cache manager fields
            if (!handlePane1())
                return false;
            // The load manager host gets the same empty and "localhost" checks as the cache
            // manager host, and its port must be at least 1.
            if (chkLoadManager.isSelected()) {
                String sHost = fldLMHost.getText();
                if (sHost == null || sHost.equals("")) {
                    agDialog.showMessage(m_required,
                            SmcResourceHandler.getString("smc-msg-no-load-mgr-host"));
                    fldLMHost.requestFocus();
                    return false;
                }

                if (sHost.equalsIgnoreCase("localhost")) {
                    agDialog.showMessage(m_required,
                            SmcResourceHandler.getString("smc-msg-localhost"));
                    fldLMHost.requestFocus();
                    return false;
                }

                int iPort = fldLMPort.getValue();
                if (iPort < 1) {
                    agDialog.showMessage(m_required,
                            SmcResourceHandler.getString("smc-msg-no-load-mgr-port"));
                    fldLMPort.requestFocus();
                    return false;
                }

                //checking the dispatcher fields
                if (!checkDispatcherFields())
                    return false;
            }
            // buildCluster shows its own error messages, so a false result here just keeps the
            // dialog open.
            if (!buildCluster())
                return false;
            agDialog.showMessage(
                    SmcResourceHandler.getString("clusterwizarddlg-dlg-build-complete"),
                    SmcResourceHandler.getString("clusterwizarddlg-msg-build-complete", "Novell", "exteNd"));
            //Closing the dialog with the server as return value
            closeDialog(m_server);
            return true;
        } catch (Exception e) {
            agDialog.displayError(e);
            return false;
        } finally {
            agGeneral.endWaitCursor();
        }
    }

    /**
     * Always returns false, so nothing that checks its result treats a cancel as success.
     */
    public boolean handleWizardCancel() throws Exception {
        // Closing the dialog
        closeDialog(null);
        return false;
    }

    /**
     * Adds one dispatcher child named "host:port" to the given group. Its port properties come
     * from m_dispatcher slots 2 to 10, and it sets m_dispatcherAdded when the add succeeds. The
     * parameter hides the field of the same name, so only the passed group is used here.
     */
    public void addDispatchers(AgiAdmLBContainer m_dispMgrGroup) {
        m_dispatcherAdded = false;
        try {
            Integer port = null, http_rt_port = null, http_des_port = null, http_admin_port = null;
            Integer rsa_rt_port = null, rsa_des_port = null, rsa_admin_port = null;
            Integer dsa_rt_port = null, dsa_des_port = null, dsa_admin_port = null;

            // Host and port come from the visible fields rather than slots 0 and 1, so typed edits
            // made after the dialog closed still take effect.
            String host = fldDispatcherHost.getText();
            // getValue returns an int, and fldDispatcherPort.getValue() is boxed so the child name
            // can be built with toString.
            port = new Integer(fldDispatcherPort.getValue());
            // The casts and index reads assume m_dispatcher has all eleven slots; an empty vector
            // makes elementAt throw, and the catch below reports that.
            http_rt_port = (Integer) m_dispatcher.elementAt(2);
            http_des_port = (Integer) m_dispatcher.elementAt(3);
            http_admin_port = (Integer) m_dispatcher.elementAt(4);
            rsa_rt_port = (Integer) m_dispatcher.elementAt(5);
            rsa_des_port = (Integer) m_dispatcher.elementAt(6);
            rsa_admin_port = (Integer) m_dispatcher.elementAt(7);
            dsa_rt_port = (Integer) m_dispatcher.elementAt(8);
            dsa_des_port = (Integer) m_dispatcher.elementAt(9);
            dsa_admin_port = (Integer) m_dispatcher.elementAt(10);
            Hashtable info = new Hashtable();
            // Only ports greater than zero are passed on. A null, zero or negative value leaves
            // its property out, e.g. HTTP runtime 8080 and everything else 0 gives a map with just
            // HTTPPortRuntime.
            if (http_rt_port != null && http_rt_port.intValue() > 0) {
                info.put("HTTPPortRuntime", http_rt_port);
            }
            if (http_des_port != null && http_des_port.intValue() > 0) {
                info.put("HTTPPortDesign", http_des_port);
            }
            if (http_admin_port != null && http_admin_port.intValue() > 0) {
                info.put("HTTPPortAdministration", http_admin_port);
            }
            if (rsa_rt_port != null && rsa_rt_port.intValue() > 0) {
                info.put("HTTPSPortRuntime", rsa_rt_port);
            }
            if (rsa_des_port != null && rsa_des_port.intValue() > 0) {
                info.put("HTTPSPortDesign", rsa_des_port);
            }
            if (rsa_admin_port != null && rsa_admin_port.intValue() > 0) {
                info.put("HTTPSPortAdministration", rsa_admin_port);
            }
            if (dsa_rt_port != null && dsa_rt_port.intValue() > 0) {
                info.put("HTTPSDPortRuntime", dsa_rt_port);
            }
            if (dsa_des_port != null && dsa_des_port.intValue() > 0) {
                info.put("HTTPSDPortDesign", dsa_des_port);
            }
            if (dsa_admin_port != null && dsa_admin_port.intValue() > 0) {
                info.put("HTTPSDPortAdministration", dsa_admin_port);
            }
            // When no port passed the filter, null is sent instead of an empty map.
            if (info.isEmpty())
                info = null;
            // The child is named "host:port", e.g. "disp1:54891". Errors are shown in the catch
            // below and not rethrown; buildCluster then stops without saving the dispatcher group.
            m_dispMgrGroup.addChild(host + ":" + port.toString(), "DispatcherMgr", info);
            m_dispatcherAdded = true;
        } catch (Exception e) {
            agDialog.displayError(e);
        }
    }

    /**
     * Adds each list row to the cluster as a ClusterServer child and records the cluster name and
     * entries in m_vClusterInfo. It does not save; buildCluster saves only when this returns true.
     * Any error is shown and turns into false.
     */
    public boolean addServers(AgiAdmLBContainer cluster) {
        try {
            m_vClusterInfo.removeAllElements();
            m_vClusterInfo.addElement(fldClusterName.getText());

            int iRowCount = lbServers.countRows();
            for (int i = 0; i < iRowCount; i++) {
                Object[] objParms = new Object[2];
                String sServer = lbServers.getRowText(i);
                Integer iPort = new Integer(-1);
                int iIndex = sServer.indexOf(":");
                // Rows without a port get ":-1" appended, so "srv1" is added as "srv1:-1", and
                // every child name has the form host:port.
                if (iIndex == -1) {
                    sServer = sServer + ":" + "-1";
                }
                cluster.addChild(sServer, "ClusterServer", null);
                m_vClusterInfo.addElement(sServer);
            }
        } catch (Exception e) {
            agDialog.displayError(e);
            return false;
        }
        return true;
    }

    /**
     * Checks one permission on the element and returns the answer, recording it in m_authorized.
     * Servers use the AgiAdmServer check and every other element is cast to AgiAdmElement, so an
     * element of neither type fails with ClassCastException.
     */
    public boolean isUserAuthorized(AgiAdmElementBase element, AgoPermission permission) throws Exception {
        // checks the permission on the element; a security exception is
        // remembered and passed on to the caller
        boolean status = false;
        try {
            AgoPermission[] checkPermission = {permission};
            // The permission is wrapped in a one-element array because the isAuthorized calls take
            // an array.
            if (element instanceof AgiAdmServer)
                status = ((AgiAdmServer) element).isAuthorized(checkPermission,
                        null);
            else
                status =
                        ((AgiAdmElement) element).isAuthorized(checkPermission,
                                null);
        } catch (AgoSecurityException e) {
            // The flag is set before rethrowing, so it records the security failure even though
            // the caller handles the exception.
            m_securityExceptionThrown = true;
            throw e;
        } catch (Exception e) {
            throw e;
        }

        // m_authorized and the returned value always agree after a normal return; after an
        // exception m_authorized keeps its earlier value.
        if (status)
            m_authorized = true;
        else
            m_authorized = false;

        return status;
    }

    /**
     * Writes the wizard's data under the server's ClusterEnv element in a fixed order. First come
     * the cluster with its servers, then the cache manager group, then, if ticked, the dispatcher
     * and load manager groups, and finally the environment's pointer properties. It returns true
     * only when every step succeeds. Steps saved before a later failure stay saved.
     */
    public boolean buildCluster() {
        try {
            // A user without READ permission is asked to log in before anything is read. A
            // security failure during the check itself goes to the AgoSecurityException handler
            // below.
            if (!isUserAuthorized(m_server, AgoPermission.READ)) {
                m_server.loginUser();
            }
            // Every element created below hangs off this one ClusterEnv element of m_server.
            AgiAdmLBClusterEnv env = (AgiAdmLBClusterEnv) m_server.getElement(
                    null, "ClusterEnv", null);

            String clusterName = fldClusterName.getText();
            // The child is created by name and then fetched back under the same name and type,
            // giving a container handle for adding servers.
            env.addChild(clusterName, "Cluster", null);
            AgiAdmLBContainer cluster = (AgiAdmLBContainer) env.getChild(
                    clusterName, "Cluster", null);
            // The cluster is saved only after all servers were added. If addServers fails, nothing
            // further is created and false is returned.
            if (addServers(cluster)) {
                cluster.saveChanges();

                // One CacheMgr child named "host:port" from the pane 1 fields, e.g.
                // "cache1:54891", is added and saved in its own group.
                env.addChild("CacheMgrGroup", "CacheMgrGroup", null);
                AgiAdmLBContainer cacheMgrGroup = (AgiAdmLBContainer) env.getChild(
                        "CacheMgrGroup", "CacheMgrGroup", null);
                cacheMgrGroup.addChild(fldCMHost.getText() + ":" +
                        fldCMPort.getText(), "CacheMgr", null);
                cacheMgrGroup.saveChanges();
                if (chkLoadManager.isSelected()) {
                    env.addChild("DispatcherGroup", "DispatcherGroup", null);
                    m_dispMgrGroup = (AgiAdmLBContainer) env.getChild(
                            "DispatcherGroup", "DispatcherGroup",
                            null);
                    // addDispatchers shows its own errors; the flag tells whether to continue, and
                    // on false the dispatcher group is left unsaved while the cluster and cache
                    // group stay saved.
                    addDispatchers(m_dispMgrGroup);
                    if (!m_dispatcherAdded)
                        return false;
                    m_dispMgrGroup.saveChanges();

                    // the load manager group refers to the dispatcher group by its id
                    Integer dispGroupID = (Integer) m_dispMgrGroup.getProperty("Id");
                    Hashtable props = new Hashtable();
                    props.put("DispatcherGroupID", dispGroupID);
                    env.addChild("LoadMgrGroup", "LoadMgrGroup", props);

                    AgiAdmLBContainer loadMgrGroup = (AgiAdmLBContainer)
                            env.getChild("LoadMgrGroup", "LoadMgrGroup",
                                    null);
                    loadMgrGroup.addChild(fldLMHost.getText() + ":" +
                            fldLMPort.getText(), "LoadMgr", null);
                    loadMgrGroup.saveChanges();

                    // The environment records the dispatcher and load manager groups by name and
                    // Id, read from each group after that group's saveChanges.
                    env.setProperty("DispatcherGroup", m_dispMgrGroup.getElementName());
                    env.setProperty("DispatcherGroupID", m_dispMgrGroup.getProperty("Id"));
                    env.setProperty("LoadMgrGroup", loadMgrGroup.getElementName());
                    env.setProperty("LoadMgrGroupID", loadMgrGroup.getProperty("Id"));

                }
                // Always set, with or without a load manager, so the environment names the new
                // cluster and cache manager group as active.
                env.setProperty("ActiveCluster", cluster.getElementName());
                env.setProperty("ClusterID", cluster.getProperty("Id"));
                env.setProperty("CacheMgrGroup", cacheMgrGroup.getElementName());
                env.setProperty("CacheMgrGroupID", cacheMgrGroup.getProperty("Id"));

                // The environment is saved last, after every group it refers to has been saved.
                env.saveChanges();
                return true;
            } else
                return false;
        }// try
        catch (AgoSecurityException e) {
            // On a permission failure the user sees a message naming the server, and is then
            // logged out with the stored login information cleared. The next attempt therefore has
            // to authenticate again.
            agDialog.showMessage(SmcResourceHandler.getString("smc-server-properties"),
                    SmcResourceHandler.getString("smc-msg-security-exception-modify",
                            m_server.getName()));
            try {
                // log out user
                m_server.logoutUser();
                AgaApplication.clearLoginInformation();
            } catch (Exception e2) {
                agDialog.displayError(e2);
            }
            return false;
        } catch (Exception e) {
            // Any other failure is reported with the build-failed text plus the exception, and the
            // dialog stays open.
            agDialog.displayError(
                    SmcResourceHandler.getString("clusterwizarddlg-msg-build-failed"), e);
            return false;
        }
    }

    /**
     * Checks dispatcher host text, then port text, then that the ports were entered through the
     * dialog. Only the first failing check is reported.
     */
    public boolean checkDispatcherFields() {
        if (fldDispatcherHost.getText().equals("")) {
            agDialog.showMessage(m_required,
                    SmcResourceHandler.getString("smc-msg-no-dispatcher-host"));
            fldDispatcherHost.requestFocus();
            return false;
        } else if (fldDispatcherPort.getText().equals("")) {
            agDialog.showMessage(m_required,
                    SmcResourceHandler.getString("smc-msg-no-dispatcher-port"));
            fldDispatcherPort.requestFocus();
            return false;
        } else if (m_dispatcher.isEmpty()) {
            agDialog.showMessage(
                    SmcResourceHandler.getString("smc-msg-validate-ports"));
            // When ports are missing it shows a notice and then opens the dispatcher dialog, and
            // still returns false, so the user has to press Finish again after entering them.
            handle_btnEditDispatcher_actionPerformed(null);
            return false;
        }
        return true;
    }

    /**
     * Opens the dispatcher dialog in edit mode ("E"), prefilled from the fields and m_dispatcher
     * slots 2 to 10. On OK it rebuilds the vector and fields from the result. With an empty vector
     * it falls back to the add dialog instead.
     */
    public void displayDispatcherDetail() {
        Hashtable dispatcher = new Hashtable();
        // An empty vector means the ports were never entered, so the add path runs and this method
        // returns without editing.
        if (m_dispatcher.isEmpty()) {
            handle_btnAddDispatcher_actionPerformed(null);
            return;
        }
        try {
            dispatcher.put("Type", "E");
            dispatcher.put("Host", this.fldDispatcherHost.getText());
            // As in add mode, the port is sent as text and read back as an Integer.
            dispatcher.put("Port", this.fldDispatcherPort.getText());
            dispatcher.put("HTTP_RT", m_dispatcher.elementAt(2));
            dispatcher.put("HTTP_DES", m_dispatcher.elementAt(3));
            dispatcher.put("HTTP_ADMIN", m_dispatcher.elementAt(4));
            dispatcher.put("RSA_RT", m_dispatcher.elementAt(5));
            dispatcher.put("RSA_DES", m_dispatcher.elementAt(6));
            dispatcher.put("RSA_ADMIN", m_dispatcher.elementAt(7));
            dispatcher.put("DSA_RT", m_dispatcher.elementAt(8));
            dispatcher.put("DSA_DES", m_dispatcher.elementAt(9));
            dispatcher.put("DSA_ADMIN", m_dispatcher.elementAt(10));
            dispatcher = (Hashtable) agDialog.showFormDialog(
                    SmcResourceHandler.getString("smc-dlg-edit-dispatcher"),
                    "AddDispatcherDlg", dispatcher);
            if (dispatcher == null)
                return;
            String host = (String) dispatcher.get("Host");
            Integer port = (Integer) dispatcher.get("Port");
            Integer http_rt_port = (Integer) dispatcher.get("HTTP_RT");
            Integer http_des_port = (Integer) dispatcher.get("HTTP_DES");
            Integer http_admin_port = (Integer) dispatcher.get("HTTP_ADMIN");
            Integer rsa_rt_port = (Integer) dispatcher.get("RSA_RT");
            Integer rsa_des_port = (Integer) dispatcher.get("RSA_DES");
            Integer rsa_admin_port = (Integer) dispatcher.get("RSA_ADMIN");
            Integer dsa_rt_port = (Integer) dispatcher.get("DSA_RT");
            Integer dsa_des_port = (Integer) dispatcher.get("DSA_DES");
            Integer dsa_admin_port = (Integer) dispatcher.get("DSA_ADMIN");

            m_dispatcher = new Vector();
            m_dispatcher.insertElementAt(host, 0);
            m_dispatcher.insertElementAt(port, 1);
            m_dispatcher.insertElementAt(http_rt_port, 2);
            m_dispatcher.insertElementAt(http_des_port, 3);
            m_dispatcher.insertElementAt(http_admin_port, 4);
            m_dispatcher.insertElementAt(rsa_rt_port, 5);
            m_dispatcher.insertElementAt(rsa_des_port, 6);
            m_dispatcher.insertElementAt(rsa_admin_port, 7);
            m_dispatcher.insertElementAt(dsa_rt_port, 8);
            m_dispatcher.insertElementAt(dsa_des_port, 9);
            m_dispatcher.insertElementAt(dsa_admin_port, 10);
            fldDispatcherHost.setText(host);
            fldDispatcherPort.setValue(port);
            m_changed = true;
        } catch (Exception e) {
            agDialog.displayError(e);
        }
    }

    /**
     * Reloads m_dispatcher from the saved dispatcher group's children. Each child replaces the
     * vector with a new one, so after the loop it holds the last child's values, with the host,
     * port and nine port properties in the same order as the eleven-slot layout.
     */
    public void getDispatcher() {
        try {
            if (m_dispMgrGroup == null)
                return;
            Enumeration children = m_dispMgrGroup.getChildren(0);
            if (children == null)
                return;
            btnEditDispatcher.setEnabled(true);
            while (children.hasMoreElements()) {
                // A fresh vector per child keeps earlier children's values out of the result.
                m_dispatcher = new Vector();
                AgiAdmLBElement child = (AgiAdmLBElement) children.nextElement();
                String server = (String) child.getProperty("Host");
                Integer port = (Integer) child.getProperty("Port");
                Integer port2 = (Integer) child.getProperty("HTTPPortRuntime");
                Integer port3 = (Integer) child.getProperty("HTTPPortDesign");
                Integer port4 = (Integer) child.getProperty("HTTPPortAdministration");
                Integer port5 = (Integer) child.getProperty("HTTPSPortRuntime");
                Integer port6 = (Integer) child.getProperty("HTTPSPortDesign");
                Integer port7 = (Integer) child.getProperty("HTTPSPortAdministration");
                Integer port8 = (Integer) child.getProperty("HTTPSDPortRuntime");
                Integer port9 = (Integer) child.getProperty("HTTPSDPortDesign");
                Integer port10 = (Integer) child.getProperty("HTTPSDPortAdministration");
                m_dispatcher.add(server);
                m_dispatcher.add(port);
                m_dispatcher.add(port2);
                m_dispatcher.add(port3);
                m_dispatcher.add(port4);
                m_dispatcher.add(port5);
                m_dispatcher.add(port6);
                m_dispatcher.add(port7);
                m_dispatcher.add(port8);
                m_dispatcher.add(port9);
                m_dispatcher.add(port10);
                m_dispatcher.add(server);
                m_dispatcher.add(port);
            }
        } catch (Exception e) {
            agDialog.displayError(e);
        }
    }

    /**
     * Copies every list entry in display order, e.g. ["srv1", "srv2:8080"]; an empty list gives a
     * zero-length array.
     */
    public String[] getServers() {
        int count = lbServers.getItemCount();
        String[] servers = new String[count];
        for (int i = 0; i < count; i++)
            servers[i] = (String) lbServers.getItem(i);
        return servers;
    }

    /**
     * Splits an entry at the given colon index into {host, Integer port}, e.g. "srv2:8080" with
     * index 4 gives {"srv2", 8080}. Text after the colon that is not an integer makes new Integer
     * throw NumberFormatException, which is not caught here. The result is an Object[] returned as
     * Object, so callers cast it.
     */
    public Object parseServer(String server, int index) {
        Object[] objParms = new Object[2];
        String sHost = server.substring(0, index);
        String sPort = server.substring(index + 1, server.length());
        objParms[0] = sHost;
        objParms[1] = new Integer(sPort);
        return objParms;
    }

    /**
     * Deletes every child of the cluster and then saves once. A null child enumeration skips the
     * save and still returns true; any error is shown and returns false.
     */
    public boolean removeServers(AgiAdmLBContainer cluster) {
        try {
            Enumeration children = cluster.getChildren(0);
            if (children != null) {
                while (children.hasMoreElements()) {
                    AgiAdmLBElement child = (AgiAdmLBElement) children.nextElement();
                    child.delete();
                }
                cluster.saveChanges();
            }
        } catch (Exception e) {
            agDialog.displayError(e);
            return false;
        }
        return true;
    }

    /**
     * After the superclass switches panes, arriving on pane 1 with the checkbox unticked calls
     * setLastPane(true). This path never sets it back to false; the checkbox handler does that
     * when the box is ticked.
     */
    public void setCurrentPane(int pane) {
        super.setCurrentPane(pane);

        if (pane == 1) {
            if (!chkLoadManager.isSelected()) {

                // skip pane 2 if the user does not want a
                // dispatcher and load manager
                setLastPane(true);
            }
        }
    }

    /**
     * Requires a non-empty cluster name with no space characters (so "my cluster" is refused) and
     * at least one server row. Each failure shows a message and returns false; a null name text
     * counts as missing.
     */
    public boolean checkProfileFields() {
        String sClusterName = fldClusterName.getText();
        if (sClusterName != null && !sClusterName.equals("")) {
            if (sClusterName.indexOf(" ") >= 0) {

                agDialog.showMessage(m_required,
                        SmcResourceHandler.getString("clusterwizarddlg-msg-no-spaces"));
                fldClusterName.requestFocus();
                return false;
            }
            if (lbServers.countRows() < 1) {

                agDialog.showMessage(m_required,
                        SmcResourceHandler.getString("clusterwizarddlg-msg-no-server"));
                return false;
            }
            Object[] objParms = new Object[2];
            String sServer = lbServers.getRowText(0);
            Integer iPort = new Integer(-1);
            int iIndex = sServer.indexOf(":");
        } else {
            agDialog.showMessage(m_required,
                    SmcResourceHandler.getString("clusterwizarddlg-msg-no-cluster-name"));
            fldClusterName.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Dispatches on the source object's identity, so only these exact component instances reach
     * the private handlers, and any other source goes to the superclass.
     */
    public void actionPerformed(ActionEvent evt) {
        Object src = evt.getSource();
        if (src == btnEdit) {
            handle_btnEdit_actionPerformed(evt);
            return;
        }

        if (src == btnEditDispatcher) {
            handle_btnEditDispatcher_actionPerformed(evt);
            return;
        }

        if (src == btnAdd) {
            handle_btnAdd_actionPerformed(evt);
            return;
        }

        if (src == btnDelete) {
            handle_btnDelete_actionPerformed(evt);
            return;
        }

        if (src == chkLoadManager) {
            handle_chkLoadManager_actionPerformed(evt);
            return;
        }

        if (src == fldClusterName) {
            handle_fldClusterName_actionPerformed(evt);
            return;
        }

        super.actionPerformed(evt);
    }

    /**
     * Keeps pane 2 in step with the checkbox. Unticking clears the dispatcher and load manager
     * fields, ticking shows a reminder and sets a default load manager port, and the load manager
     * fields are enabled exactly while the box is ticked.
     */
    private void handle_chkLoadManager_actionPerformed(ActionEvent evt) {
        if (m_programmerChange)

            return;

        boolean bChecked = chkLoadManager.isSelected();
        if (!bChecked) {
            // Clearing here means a later re-tick starts with empty dispatcher fields.
            // m_dispatcher keeps its earlier ports, though, and checkDispatcherFields looks only
            // at whether it is empty.
            fldDispatcherHost.setText(null);
            fldDispatcherPort.setValue(null);
            fldLMHost.setText(null);
            fldLMPort.setValue(null);
        }
        // Ticked makes pane 1 not the last pane so pane 2 becomes reachable, and unticked makes it
        // the last; this also undoes an earlier setLastPane(true) from setCurrentPane.
        setLastPane(!bChecked);

        if (bChecked) {
            agDialog.showMessage(SmcResourceHandler.getString("smc-reminder"),
                    SmcResourceHandler.getString("smc-msg-cluster-reminder", "Novell", "exteNd"));
            // The default port is written only on ticking, after the reminder, so unticking and
            // re-ticking resets any port the user typed.
            fldLMPort.setValue(54891);
        }

        fldLMHost.setEnabled(bChecked);
        fldLMPort.setEnabled(bChecked);
    }

    /**
     * Runs on each activation. It sets the help page and, on any UNIX system, swaps the four
     * instruction text areas to the UNIX variant of their font.
     */
    protected void formActivate()
    {
        setHelpInfo(SMCConstants.getHelpPage());
        if (AGC.isOS_AnyUNIX) {
            lblNote.setFont(SMCConstants.LABEL_INSTRUCTIONS_FONT_UNIX);
            lblPane0.setFont(SMCConstants.LABEL_INSTRUCTIONS_FONT_UNIX);
            lblPane1.setFont(SMCConstants.LABEL_INSTRUCTIONS_FONT_UNIX);
            lblPane2.setFont(SMCConstants.LABEL_INSTRUCTIONS_FONT_UNIX);
        }
    }

    //-----------------------------------------------------------------------
    // AUXILIARY METHODS
    //-----------------------------------------------------------------------

    private void dp( String message ) {
        // Prefixes each debug line with the class tag in THIS, e.g. "ClusterWizardDlg ---
        // message".
        Debug.println( THIS + " --- " + message );
    }

    /**
     * Empty, so it never throws; a validation event reaching this dialog is accepted without
     * checks.
     */
    public void validationTest(AgoPropertyChangeEvent evt) throws AgoValidationException {
    }

    public void validationFailed(AgoPropertyChangeEvent evt) throws AgoValidationException {
    }
}
