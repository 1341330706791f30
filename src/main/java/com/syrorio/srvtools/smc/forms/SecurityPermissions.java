package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.AgoSecurityException;
import com.syrorio.rt.util.AgoSystemException;
import com.syrorio.rts.acl.AgoPermission;
import com.syrorio.rts.adminapi.AgiAdmCluster;
import com.syrorio.rts.adminapi.AgiAdmClusterServer;
import com.syrorio.rts.adminapi.AgiAdmElement;
import com.syrorio.rts.adminapi.AgiAdmElementBase;
import com.syrorio.rts.adminapi.AgiAdmExpressionMgr;
import com.syrorio.rts.adminapi.AgiAdmLBClusterEnv;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.rts.adminclient.AgAdmin;
import com.syrorio.srvtools.smc.util.Debug;
import com.syrorio.srvtools.smc.util.FormManager;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 
 * The Permissions dialog is used to set user and group access rights (permissions) for a
 * server element (directory, database element, application server component, the server
 * itself). This dialog has a tab associated with each element permission. Its contents
 * depends on the type of element selected.
 * 
 */
public class SecurityPermissions extends AgfForm implements ActionListener, ChangeListener, FormManager {

    public JButton btnUpdate;
    public JTextArea lblMessage;
    public JTabbedPane tabPermissions;
    public JPanel tabPermissionsPane0;
    public JCheckBox chkLogin;
    public JRadioButton rbDirectoryOnly;
    public JRadioButton rbDescendantsAlso;
    public ButtonGroup DefaultJButtonGroup = new ButtonGroup();

    // Constants
    static final String THIS = "SecurityPermissions";
    static final boolean TRACE_ON = false;
    static final boolean DEBUG_ON = false;

    private boolean m_programmerChange = false;
    private boolean m_changed = false;
    private Main m_parentForm = null;
    private boolean m_loginChanged = false;
    private boolean m_applyToDescSupported = false;
    private boolean m_requireLoginSupported = false;

    // Images
    private Image m_imgRead;
    private Image m_imgWrite;
    private Image m_imgSetPermissions;
    private Image m_imgSelect;
    private Image m_imgExecute;
    private Image m_imgDirListing;

    // Instance variables
    private SecurityPermissionsSubForm[] m_securityForm;
    private AgoPermission[] m_permissions;
    private AgiAdmServer m_server;
    private AgiAdmElementBase m_element;

    // Constants
    private final String ELEMENT = "Element";
    private int m_oldPane = -1;

    @Override
    public void init() throws Exception {
        // Perform initializations inserted from the Form Wizard.
        // Set characteristics of panel.
        setTransparent(false);
        setBackground(SMCConstants.FORM_COLOR);
        setBackgroundImageMode(0);
        setName("SecurityPermissions");
        setBounds(10, 10, 565, 500);

        UIManager.put("ToolTip.font", SMCConstants.TOOLTIP_FONT);

        btnUpdate = new JButton(SmcResourceHandler.getString("smc-update"));
        btnUpdate.setName("btnUpdate");
        btnUpdate.setBounds(470, 425, 120, 20);
        btnUpdate.setFont(SMCConstants.UPDATE_BUTTON_FONT);
        btnUpdate.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
        btnUpdate.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
        btnUpdate.setToolTipText(SmcResourceHandler.getString("smc-tip-update")); //$NON-NLS-1$
        btnUpdate.setOpaque(false);
        btnUpdate.setBorderPainted(false);
        btnUpdate.setContentAreaFilled(false);

        // Create a checkbox
        chkLogin = new JCheckBox();
        chkLogin.setName("chkLogin");
        chkLogin.setBounds(340, 445, 215, 20);
        chkLogin.setToolTipText(SmcResourceHandler.getString("securitypermissions-tip-require-login"));
        chkLogin.setContentAreaFilled(false);
        chkLogin.setBorderPainted(false);
        chkLogin.setText(SmcResourceHandler.getString("securitypermissions-lbl-require-login"));
        chkLogin.setFont(SMCConstants.CHECKBOX_FONT);
        chkLogin.setForeground(SMCConstants.CHECKBOX_TEXT_COLOR);
        chkLogin.setBackground(SMCConstants.CHECKBOX_BACKGROUND_COLOR);

        // Create a radio button
        rbDirectoryOnly = new JRadioButton();
        rbDirectoryOnly.setName("rbDirectoryOnly");
        rbDirectoryOnly.setBounds(15, 428, 295, 20);
        rbDirectoryOnly.setToolTipText(SmcResourceHandler.getString("securitypermissions-tip-apply-permissions")); //$NON-NLS-1$
        rbDirectoryOnly.setText(SmcResourceHandler.getString("securitypermissions-lbl-apply-permissions"));
        rbDirectoryOnly.setFont(SMCConstants.RADIOBUTTON_FONT);
        rbDirectoryOnly.setForeground(SMCConstants.RADIOBUTTON_TEXT_COLOR);
        rbDirectoryOnly.setBackground(SMCConstants.RADIOBUTTON_BACKGROUND_COLOR);
        rbDirectoryOnly.setContentAreaFilled(false);
        rbDirectoryOnly.setBorderPainted(false);
        DefaultJButtonGroup.add(rbDirectoryOnly);

        // Create a radio button
        rbDescendantsAlso = new JRadioButton();
        rbDescendantsAlso.setName("rbDescendantsAlso");
        rbDescendantsAlso.setBounds(15, 445, 295, 20);
        rbDescendantsAlso.setToolTipText(SmcResourceHandler.getString("securitypermissions-tip-apply-permissions-desc")); //$NON-NLS-1$
        rbDescendantsAlso.setText(SmcResourceHandler.getString("securitypermissions-lbl-apply-permissions-desc")); //$NON-NLS-1$
        rbDescendantsAlso.setFont(SMCConstants.RADIOBUTTON_FONT);
        rbDescendantsAlso.setForeground(SMCConstants.RADIOBUTTON_TEXT_COLOR);
        rbDescendantsAlso.setBackground(SMCConstants.RADIOBUTTON_BACKGROUND_COLOR);
        rbDescendantsAlso.setContentAreaFilled(false);
        rbDescendantsAlso.setBorderPainted(false);
        DefaultJButtonGroup.add(rbDescendantsAlso);

        lblMessage = new javax.swing.JTextArea();
        lblMessage.setName("lblMessage");
        lblMessage.setBounds(10, 29, 544, 34);
        lblMessage.setText("lblMessage");
        lblMessage.setOpaque(false);
        lblMessage.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblMessage.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        lblMessage.setFont(SMCConstants.LABEL_HEADER_FONT);
        lblMessage.setLineWrap(true);
        lblMessage.setEditable(false);
        lblMessage.setWrapStyleWord(true);
        tabPermissions = new JTabbedPane();
        tabPermissions.setName("tabPermissions");
        tabPermissions.setFont(SMCConstants.TAB_TEXT_FONT);
        tabPermissions.setBounds(4, 2, 554, 416);
        tabPermissions.setForeground(SMCConstants.TAB_TEXT_COLOR);
        tabPermissions.setBackground(SMCConstants.TAB_COLOR_VISIBLE);
        tabPermissionsPane0 = new JPanel();
        tabPermissionsPane0.setLayout(null);
        tabPermissionsPane0.setForeground(SMCConstants.TAB_TEXT_COLOR);
        tabPermissionsPane0.setBackground(SMCConstants.TAB_COLOR_VISIBLE);
        tabPermissions.addTab("Pane 0", tabPermissionsPane0); //$NON-NLS-1$

        addControls();
        // Keyboard focus order runs from the bottom controls up to the tab pane.
        Component[] tabOrder = { btnUpdate, rbDescendantsAlso, rbDirectoryOnly, chkLogin, tabPermissions };
        setUserDefinedTabOrder(tabOrder);

    }

    /**
     * The addAllFormControls method is just a collection of GUI assignment statements that hook up all the GUI controls
     * contained in this dialog and set up their environment.
     * 
     */
    @Override
    protected void addAllFormControls() {
        add(btnUpdate);
        btnUpdate.addActionListener(this);
        add(chkLogin);
        chkLogin.addActionListener(this);
        add(rbDirectoryOnly);
        rbDirectoryOnly.addActionListener(this);
        add(rbDescendantsAlso);
        rbDescendantsAlso.addActionListener(this);
        add(lblMessage);
        add(tabPermissions);
        tabPermissions.addChangeListener(this);
    }

    private void handle_btnUpdate_actionPerformed(ActionEvent evt) {
        update();

    }

    /**
     * The following method can be used to position controls at runtime so that they automatically resize themselves
     * relative to the size of the agDialog.
     * 
     */
    @Override
    public void doLayout() {
        // Controls are placed bottom-up from the form size. For 565x500: update button at (440,
        // 480), descendants radio at y 455, directory radio at y 435, checkbox at (350, 455), and
        // the tab pane sized 557x420.
        Dimension form = getSize();
        btnUpdate.setLocation((form.width - btnUpdate.getSize().width - 5), (form.height - 20));
        rbDescendantsAlso.setLocation(10, (btnUpdate.getLocation().y - rbDescendantsAlso.getSize().height - 5));
        rbDirectoryOnly.setLocation(10, (rbDescendantsAlso.getLocation().y - rbDirectoryOnly.getSize().height));
        chkLogin.setLocation((form.width - chkLogin.getSize().width),
                (btnUpdate.getLocation().y - rbDescendantsAlso.getSize().height - 5));
        // Width leaves the pane's left offset as margin on both sides. Height stops 15 pixels
        // above the radio buttons.
        tabPermissions.setSize((form.width - tabPermissions.getLocation().x * 2), (rbDirectoryOnly.getLocation().y - 15));
    }

    /**
     * The formLoaded function is called prior to the form being displayed. It allows you to initialize your form before it
     * is displayed.
     * 
     */
    @Override
    protected void formLoaded() {
        // Get images
        m_imgRead = SmcResourceHandler.getImage("smc-securitypermissions-read");
        m_imgWrite = SmcResourceHandler.getImage("smc-securitypermissions-write");
        m_imgSetPermissions = SmcResourceHandler.getImage("smc-securitypermissions-set");
        m_imgSelect = SmcResourceHandler.getImage("smc-securitypermissions-select");
        m_imgExecute = SmcResourceHandler.getImage("smc-securitypermissions-execute");
        m_imgDirListing = SmcResourceHandler.getImage("smc-securitypermissions-dirlisting");

        initializeSubForms();

        // remove dummy tab
        tabPermissions.removeTabAt(0);

    }

    /**
     * 
     * This function enables/disables the components in the Security dialog based upon user permissions or error
     * conditions.
     * 
     * @param value
     */
    public void enablePermissions(boolean value) {
        // false hides all permission controls and shows the explanatory message in their place.
        // true hides the message.
        tabPermissions.setEnabled(value);
        rbDescendantsAlso.setVisible(value);
        rbDirectoryOnly.setVisible(value);
        chkLogin.setVisible(value);
        btnUpdate.setEnabled(value);
        lblMessage.setVisible(!value);
        tabPermissions.setVisible(value);
        if (!value) {
            lblMessage.setText(SmcResourceHandler.getString("securitypermissions-msg-permissions")); //$NON-NLS-1$
        }
    }

    /**
     * Create a tab with an embedded form and optional icon.
     * 
     * @param title
     *            Title for the Tab.
     * @param icon
     *            Optional Icon. Pass null for no icon.
     * @param tip
     *            Tool tip for the Tab.
     */
    public void addFormToTab(String title, Image icon, String tip) {
        // Read before addTab, so tabCount equals the index of the tab being added. This keeps
        // m_securityForm aligned with the tab positions.
        int tabCount = tabPermissions.getTabCount();
        AgfForm form = null;
        try {
            form = agDialog.getForm("SecurityPermissionsSubForm");
        } catch (Exception e) {
            // On failure no tab is added, and the slot keeps the subform created in
            // initializeSubForms.
            agDialog.displayError(SmcResourceHandler.getString("smc-error"), e);
            return;
        }
        tabPermissions.addTab(title, new ImageIcon(icon), form, tip);
        // Replaces the subform created in initializeSubForms with the one now shown in the tab.
        m_securityForm[tabCount] = (SecurityPermissionsSubForm) form;
    }

    /**
     * Change the title and icon for a Tab.
     * 
     * @param pane
     *            Pane in which to change the title and icon.
     * @param title
     *            New title for the Tab.
     * @param icon
     *            Optional Icon. Pass null for no icon.
     */
    public void changePane(int pane, String title, Image icon) {
        tabPermissions.setTitleAt(pane, title);
        if (icon != null) {
            tabPermissions.setIconAt(pane, new ImageIcon(icon));
        } else {
            tabPermissions.setIconAt(pane, null);
        }
    }

    /**
     * Initialize the subforms used in the permissions dialog.
     * 
     */
    private void initializeSubForms() {
        // Seven slots is an upper bound for the tab count. The largest set built by setupTabs is
        // five tabs, for a server. addFormToTab later overwrites slots by tab index.
        m_securityForm = new SecurityPermissionsSubForm[7];
        int formCount = m_securityForm.length;
        for (int i = 0; i < formCount; i++) {
            try {
                AgfForm form = agDialog.getForm("SecurityPermissionsSubForm");
                m_securityForm[i] = (SecurityPermissionsSubForm) form;
            } catch (Exception e) {
                agDialog.displayError(SmcResourceHandler.getString("smc-error"), e);
                return;
            }
        }
    }

    /**
     * Delete all existing tabs.
     * 
     * @param startIndex
     *            Not used; all tabs are removed.
     */
    public void initializeTabs(int startIndex) {
        int tabCount = tabPermissions.getTabCount();
        tabPermissions.removeAll();
    }

    /**
     * Get the DLS resource. If the DLS resource cannot be accessed then return null.
     * 
     */
    private AgiAdmElement getDLSResource(AgiAdmServer server) {
        AgiAdmElement DLSelement;
        try {
            // Any failure, including lack of rights, returns null, and callers must handle that.
            DLSelement = (AgiAdmElement) (server.getElement(null, "DLS", null));
            return DLSelement;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Get the Cluster's resource If the Cluster's resource cannot be accessed then return null.
     * 
     */
    private AgiAdmCluster getClusterResource(AgiAdmServer server) {
        AgiAdmCluster activeCluster;
        AgiAdmLBClusterEnv clusterEnv;
        String activeClusterName;
        try {
            clusterEnv = ((AgiAdmLBClusterEnv) server.getElement(null, "ClusterEnv", null));
            // Null is returned when there is no cluster environment, when it is empty, or when any
            // lookup throws.
            if ((clusterEnv == null) || (clusterEnv.isEmpty())) {
                return null;
            } else {
                activeClusterName = (String) clusterEnv.getProperty("ActiveCluster");
                activeCluster = (AgiAdmCluster) clusterEnv.getChild(activeClusterName, "Cluster", null);
                return activeCluster;
            }
        } catch (AgoSecurityException e) {
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Get the Users & Groups resource If the Users & Groups resource cannot be accessed then return null.
     * 
     */
    private AgiAdmElement getUGResource(AgiAdmServer server) {
        AgiAdmElement UGelement;
        try {
            UGelement = (AgiAdmElement) (server.getElement("Security", "Security", null));
            return UGelement;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Check Users and Groups Access.
     * 
     */
    private boolean hasUsersGroupsAccess() {
        try {
            // getUGResource returns null on failure. isAuthorized then throws inside this try, so
            // that case ends in the catch and returns false.
            AgiAdmElement UGelement = getUGResource(m_server);

            AgoPermission[] permission = new AgoPermission[1];
            permission[0] = AgoPermission.READ;

            return UGelement.isAuthorized(permission, null);
        } catch (Exception e) {
            agDialog.displayError(e);
            return false;
        }
    }

    /**
     * Display the permissions for the specified element. If the access rights cannot be retrieved, the permission
     * controls are disabled.
     * 
     * @param element
     *            Server element (directory, database element, application server component, a server)
     * 
     * 
     */
    @SuppressWarnings("unchecked")
    private void displayPermissions(AgiAdmElementBase element, AgoPermission[] m_permissions) {

        boolean requireLogin = false;

        // Retrieve the permissions for the selected element.
        Hashtable<String, Object> elementPermissions = (Hashtable) getPermissions(element, true);

        if (elementPermissions == null) {
            enablePermissions(false);
            return;
        } else {
            String elementType = element.getType();
            if (elementType.equals("JAR")) {
                // For JAR elements tab 2 is EXECUTE (see setupTabs). It is enabled only if the
                // element's permissions carry an EXECUTE entry.
                tabPermissions.setEnabledAt(2, elementPermissions.containsKey(AgoPermission.EXECUTE));
            }
            enablePermissions(true);
        }

        int indexTotal = m_permissions.length - 1;

        for (int i = 0; i <= indexTotal; i++) {

            // The security subform may require three things
            // 1. The name of the element
            // 2. The acl for the specific perm type
            // 3. Info on the server for account selection

            Hashtable<String, Object> permissionInfo = new Hashtable<String, Object>();
            permissionInfo.put(ELEMENT, element);
            permissionInfo.put("Server", m_server);
            permissionInfo.put("PermissionType", m_permissions[i]);

            String elementType = element.getType();
            String permission = null;

            // special case for the Server (List DLS & Users & Groups permission levels)
            if ((elementType.equals("Server")) && (i == 2)) {
                AgiAdmElement dlsElement = getDLSResource(m_server);

                Hashtable<String, Object> dlsPermissions = getPermissions(dlsElement, false);

                if (dlsPermissions == null) {
                    tabPermissions.setEnabledAt(2, false);
                } else {
                    // permission inherited from DLS object
                    permission = (String) dlsPermissions.get(AgoPermission.READ);
                    tabPermissions.setEnabledAt(2, true);
                }
            } else if ((elementType.equals("Server")) && (i == 3)) {
                AgiAdmElement UGelement = getUGResource(m_server);

                Hashtable<String, Object> UGPermissions = getPermissions(UGelement, false);

                if (UGPermissions == null) {
                    tabPermissions.setEnabledAt(3, false);
                } else {
                    // permission inherited from Users & Groups object
                    permission = (String) UGPermissions.get(AgoPermission.READ);
                    tabPermissions.setEnabledAt(3, true);
                }

            } else {
                permission = (String) elementPermissions.get(m_permissions[i]);
            }

            // Null or an empty string means unrestricted access, so the subform shows the
            // unrestricted state instead of an account list.
            if ((permission == null) || (permission.equals(""))) {
                // An empty string permission implies unrestricted access
                permission = null;
                m_securityForm[i].setUnrestricted(permissionInfo);
            } else {
                try {
                    // Check to see if this permission was set through advanced permissions (expression) in which
                    // case it cannot be set by SMC. The appropriate place to set this permission is AgAdmin.
                    AgiAdmExpressionMgr expressionMgr = AgAdmin.getExpressionMgrObject();

                    // A null enumeration means the expression cannot be split into plain users and
                    // groups. The subform then only shows the raw expression and does not edit it.
                    Enumeration<String> users = expressionMgr.getUsersAndGroupsFromExpression((AgiAdmElement) element,
                            permission);
                    if (users == null) {
                        // display message stating that this permission cannot be set
                        permissionInfo.put("PERMISSION", permission);
                        m_securityForm[i].setAdvancedInfo(permissionInfo);
                    } else {
                        // Permission set by SMC so we can manipulate it here
                        permissionInfo.put("ACL", users);
                        m_securityForm[i].setSimpleInfo(permissionInfo);
                    }
                } catch (Exception e) {
                    agDialog.displayError(e);
                    m_parentForm.setStatus(SmcResourceHandler.getString("securitypermissions-msg-error-permissions")); //$NON-NLS-1$
                    return;
                }
            }

            if (element.getType().equals("Table")
                    && m_permissions[i].equals(AgoPermission.SELECT)) {
                Object[] tableInfo = new Object[2];
                String tableName = element.getName();
                tableInfo[0] = tableName;
                tableInfo[1] = m_parentForm.getSelectedDatabase().getName();
                m_securityForm[i].getTables(tableInfo);
            }

        }

        // Get the ApplyToDesc supported and RequireLogin supported flags
        m_applyToDescSupported = (Boolean) elementPermissions.get("ApplyToDescSupp");
        m_requireLoginSupported = (Boolean) elementPermissions.get("RequireLoginSupp");
        if (m_requireLoginSupported) {
            requireLogin = (Boolean) elementPermissions.get("RequireLogin");
        }

        // Set initial propagation radio button state
        if (m_applyToDescSupported) {
            rbDirectoryOnly.setVisible(true);
            rbDescendantsAlso.setVisible(true);
            rbDirectoryOnly.setSelected(true);
        } else {
            rbDirectoryOnly.setVisible(false);
            rbDescendantsAlso.setVisible(false);
        }

        // Set initial requireLogin checkbox state
        if (m_requireLoginSupported) {
            chkLogin.setVisible(true);
            // The flag tells handle_chkLogin_actionPerformed to ignore this setSelected call, so
            // only a user click counts as a change to RequireLogin.
            m_programmerChange = true;
            chkLogin.setSelected(requireLogin);
            m_programmerChange = false;
        } else {
            chkLogin.setVisible(false);
        }

        m_parentForm.setStatus(""); //$NON-NLS-1$
    } // displayPermissions

    @SuppressWarnings("unchecked")
    private Hashtable getPermissions(AgiAdmElementBase element, boolean displayExceptions) {
        try {
            Hashtable permissions = null;
            if (element instanceof AgiAdmClusterServer) {
                permissions = ((AgiAdmClusterServer) element).getPermissions(1);
            } else if (element instanceof AgiAdmServer) {
                permissions = ((AgiAdmServer) element).getPermissions(1);
            } else if (element instanceof AgiAdmCluster) {
                permissions = ((AgiAdmElement) element).getPermissions(1);
            } else {
                permissions = ((AgiAdmElement) element).getPermissions(1);
            }
            return permissions;

        } catch (AgoSystemException agoSystemException) {
            if (displayExceptions) {
                agDialog.showMessage(SmcResourceHandler.getString("smc-error"),
                        SmcResourceHandler.getString("securitypermissions-msg-permissions"));
            }
            return null;
        } catch (AgoException e) {
            if (((Object) e) instanceof AgoSecurityException) {
                if (displayExceptions) {
                    agDialog.showMessage(SmcResourceHandler.getString("smc-error"),
                            SmcResourceHandler.getString("securitypermissions-msg-permissions"));
                }
            } else {
                if (displayExceptions) {
                    agDialog.displayError(SmcResourceHandler.getString("smc-error"), e);
                }
            }
            return null;
        } catch (Exception e) {
            if (displayExceptions) {
                agDialog.displayError(SmcResourceHandler.getString("smc-error"), e);
            }
            return null;
        }
    }

    /**
     * Setup tabs in permission dialog based on the type of the selected element.
     * 
     */
    public void setupTabs(AgiAdmElementBase element) {
        String elementType = element.getType();
        /* remove all tabs */
        tabPermissions.removeAll();

        // Tab order fixes the meaning of each index used in displayPermissions and setPermissions,
        // e.g. EXECUTE at index 2 here, and DLS at 2 and Users & Groups at 3 for a server.
        if (elementType.equals("Form") || elementType.equals("View")
                || elementType.equals("Page")
                || elementType.equals("Application Object")
                || elementType.equals("Deployed Object")
                || elementType.equals("JAR")) {

            /* All relevant permission tabs for a form, view, or page */
            m_permissions = new AgoPermission[4];
            m_permissions[0] = AgoPermission.READ;
            m_permissions[1] = AgoPermission.WRITE;
            m_permissions[2] = AgoPermission.EXECUTE;
            m_permissions[3] = AgoPermission.PROTECT;

            addFormToTab(SmcResourceHandler.getString("securitypermissions-lbl-read"), m_imgRead, //$NON-NLS-1$
                    SmcResourceHandler.getString("securitypermissions-tip-read")); //$NON-NLS-1$
            addFormToTab(SmcResourceHandler.getString("securitypermissions-lbl-mod"), m_imgWrite, //$NON-NLS-1$
                    SmcResourceHandler.getString("securitypermissions-tip-mod")); //$NON-NLS-1$
            addFormToTab(SmcResourceHandler.getString("securitypermissions-lbl-exec"), m_imgExecute,
                    SmcResourceHandler.getString("securitypermissions-tip-exec")); //$NON-NLS-1$
            addFormToTab(SmcResourceHandler.getString("securitypermissions-lbl-set"), m_imgSetPermissions, //$NON-NLS-1$
                    SmcResourceHandler.getString("securitypermissions-tip-set")); //$NON-NLS-1$
        } else if (element instanceof AgiAdmServer) {

            /* add permissions tabs appropriate for a server */
            int totalPermissions = 5;
            m_permissions = new AgoPermission[totalPermissions];
            m_permissions[0] = AgoPermission.READ; // for server
            m_permissions[1] = AgoPermission.WRITE; // for server
            m_permissions[2] = AgoPermission.READ; // for DLS
            m_permissions[3] = AgoPermission.READ; // for Users & Groups
            m_permissions[4] = AgoPermission.PROTECT; // for server

            addFormToTab(SmcResourceHandler.getString("securitypermissions-lbl-read-server"), m_imgRead, //$NON-NLS-1$
                    SmcResourceHandler.getString("securitypermissions-tip-read-server")); //$NON-NLS-1$
            addFormToTab(SmcResourceHandler.getString("securitypermissions-lbl-mod-server"), m_imgWrite, //$NON-NLS-1$
                    SmcResourceHandler.getString("securitypermissions-tip-mod-server")); //$NON-NLS-1$
            addFormToTab(SmcResourceHandler.getString("securitypermissions-lbl-read-list"), m_imgDirListing,
                    SmcResourceHandler.getString("securitypermissions-tip-read-list")); //$NON-NLS-1$
            addFormToTab(SmcResourceHandler.getString("securitypermissions-lbl-read-ug"), m_imgRead, //$NON-NLS-1$
                    SmcResourceHandler.getString("securitypermissions-tip-read-ug")); //$NON-NLS-1$
            addFormToTab(SmcResourceHandler.getString("securitypermissions-lbl-set"), m_imgSetPermissions, //$NON-NLS-1$
                    SmcResourceHandler.getString("securitypermissions-tip-set-server")); //$NON-NLS-1$

        } else if (elementType.equals("Database")
                || elementType.equals("Forms") || elementType.equals("Views")
                || elementType.equals("Pages")
                || elementType.equals("Objects")
                || elementType.equals("Package")
                || elementType.equals("Jars")) {
            // add permissions tabs appropriate for a directory
            int totalPermissions = 4;
            m_permissions = new AgoPermission[totalPermissions];
            m_permissions[0] = AgoPermission.READ;
            m_permissions[1] = AgoPermission.WRITE;
            m_permissions[2] = AgoPermission.EXECUTE;
            m_permissions[3] = AgoPermission.PROTECT;

            addFormToTab(SmcResourceHandler.getString("securitypermissions-lbl-read"), m_imgRead, //$NON-NLS-1$
                    SmcResourceHandler.getString("securitypermissions-tip-read-dir")); //$NON-NLS-1$
            addFormToTab(SmcResourceHandler.getString("securitypermissions-lbl-mod"), m_imgWrite, //$NON-NLS-1$
                    SmcResourceHandler.getString("securitypermissions-tip-mod-dir")); //$NON-NLS-1$
            addFormToTab(SmcResourceHandler.getString("securitypermissions-lbl-default-exec"), m_imgExecute,
                    SmcResourceHandler.getString("securitypermissions-tip-default-exec")); //$NON-NLS-1$
            addFormToTab(SmcResourceHandler.getString("securitypermissions-lbl-set"), m_imgSetPermissions, //$NON-NLS-1$
                    SmcResourceHandler.getString("securitypermissions-tip-set-dir")); //$NON-NLS-1$

        } else if (elementType.equals("JavaBeans")
                || elementType.equals("Java Bean") || elementType.equals("Images")
                || elementType.equals("Image")
                || elementType.equals("Sounds")
                || elementType.equals("Sound")
                || elementType.equals("EJB JARs & Media")
                || elementType.equals("General")
                || elementType.equals("General element")) {

            /* add permissions tabs appropriate for a directory (general element) */
            int totalPermissions = 3;
            m_permissions = new AgoPermission[totalPermissions];
            m_permissions[0] = AgoPermission.READ;
            m_permissions[1] = AgoPermission.WRITE;
            m_permissions[2] = AgoPermission.PROTECT;

            addFormToTab(SmcResourceHandler.getString("securitypermissions-lbl-read"), m_imgRead, //$NON-NLS-1$
                    SmcResourceHandler.getString("securitypermissions-tip-read-dir")); //$NON-NLS-1$
            addFormToTab(SmcResourceHandler.getString("securitypermissions-lbl-mod"), m_imgWrite, //$NON-NLS-1$
                    SmcResourceHandler.getString("securitypermissions-tip-mod-dir")); //$NON-NLS-1$
            addFormToTab(SmcResourceHandler.getString("securitypermissions-lbl-set"), m_imgSetPermissions, //$NON-NLS-1$
                    SmcResourceHandler.getString("securitypermissions-tip-set-dir")); //$NON-NLS-1$

        } else if (elementType.equals("Table")
                || elementType.equals("Tables")) {

            int totalPermissions = 1;
            m_permissions = new AgoPermission[totalPermissions];
            m_permissions[0] = AgoPermission.PROTECT;

            addFormToTab(SmcResourceHandler.getString("securitypermissions-lbl-set"), m_imgSetPermissions, //$NON-NLS-1$
                    SmcResourceHandler.getString("securitypermissions-tip-set-table")); //$NON-NLS-1$

        } else if (elementType.equals("Cluster")) {

            /* add permissions tabs appropriate for a cluster */
            int totalPermissions = 3;
            m_permissions = new AgoPermission[totalPermissions];
            m_permissions[0] = AgoPermission.READ;
            m_permissions[1] = AgoPermission.WRITE;
            m_permissions[2] = AgoPermission.PROTECT;

            addFormToTab(SmcResourceHandler.getString("securitypermissions-lbl-read-cluster"), m_imgRead, //$NON-NLS-1$
                    SmcResourceHandler.getString("securitypermissions-tip-read-cluster")); //$NON-NLS-1$
            addFormToTab(SmcResourceHandler.getString("securitypermissions-lbl-mod-cluster"), m_imgWrite, //$NON-NLS-1$
                    SmcResourceHandler.getString("securitypermissions-tip-mod-cluster")); //$NON-NLS-1$
            addFormToTab(SmcResourceHandler.getString("securitypermissions-lbl-set"), m_imgSetPermissions, //$NON-NLS-1$
                    SmcResourceHandler.getString("securitypermissions-tip-set-cluster")); //$NON-NLS-1$
        }
    }

    /**
     * Update the Permissions for each element/server selected. If access rights are being restricted, then make sure
     * that the user wants to do that. Likewise if the users want to restrict read/write access to the list of directory
     * services resources.
     * 
     */
    @SuppressWarnings("unchecked")
    public boolean setPermissions() {

        String permission;
        AgoPermission key;
        AgiAdmElement dlsElement = null;
        AgiAdmElement UGelement = null;

        String sWarning = SmcResourceHandler.getString("smc-warning");
        String sRestriction = SmcResourceHandler.getString("smc-restriction");
        m_parentForm.setStatus(SmcResourceHandler.getString("securitypermissions-lbl-updating-perm"));
        try {
            // Hashtable where 'key' is the name of the permission and 'value' is the permission for the 'key'
            Hashtable updatePermissions = new Hashtable();
            // Hashtable where 'key' is the name of the DLS positions and 'value' is the permission for the 'key'
            Hashtable DLSPermissions = new Hashtable();
            // Hashtable where 'key' is the name of the U&G positions and 'value' is the permission for the 'key'
            Hashtable UGPermissions = new Hashtable();

            String DLSReadPermission = null;
            String UGReadPermission = null;

            // The first selected element decides the tab layout and the rights checked after
            // saving. Every selected element receives the same permissions.
            Vector selectedObjects = m_parentForm.getSelectedElements();
            AgiAdmElementBase currentElement = (AgiAdmElementBase) selectedObjects.elementAt(0);
            String sElementType = currentElement.getType();

            int securityFormCount = tabPermissions.getTabCount();

            for (int i = 0; i < securityFormCount; i++) {

                // get the information (names and accounts) from the security subforms
                permission = m_securityForm[i].getPermissions();

                if (permission != null) {
                    // Add the new permission to the to the hashtable for this element
                    if (sElementType.equals("Cluster")) {
                        // Cluster resources (Read, Write, PROTECT)
                        switch (i) {
                        case 0:
                            updatePermissions.put(m_permissions[i], permission);
                            break;
                        case 1:
                            updatePermissions.put(m_permissions[i], permission);
                            break;
                        case 2:
                            updatePermissions.put(m_permissions[i], permission);
                            break;
                        }
                    } else if (sElementType.equals("Server")
                            || sElementType.equals("Cluster")
                            || sElementType.equals("ClusterServer")) {
                        switch (i) {
                        // Server resources (Read, Write, DLS, Users&Groups, PROTECT)
                        case 0:
                            updatePermissions.put(m_permissions[i], permission);
                            break;
                        case 1:
                            updatePermissions.put(m_permissions[i], permission);
                            if (tabPermissions.isEnabledAt(2)) {
                                DLSPermissions.put(m_permissions[i], permission);
                            }
                            if (tabPermissions.isEnabledAt(3)) {
                                UGPermissions.put(m_permissions[i], permission);
                            }
                            break;
                        case 2:
                            /* "List" (DLS) */
                            DLSPermissions.put(m_permissions[i], permission);
                            DLSReadPermission = permission;
                            break;
                        case 3:
                            /* "Read" (Users & Groups) */
                            UGPermissions.put(m_permissions[i], permission);
                            UGReadPermission = permission;
                            break;
                        case 4:
                            updatePermissions.put(m_permissions[i], permission);
                            if (tabPermissions.isEnabledAt(2)) {
                                DLSPermissions.put(m_permissions[i], permission);
                            }
                            if (tabPermissions.isEnabledAt(3)) {
                                UGPermissions.put(m_permissions[i], permission);
                            }
                            break;
                        }

                    } else {
                        // non-server resources
                        updatePermissions.put(m_permissions[i], permission);
                    }
                }
            }

            Enumeration permissionKeys = updatePermissions.keys();
            Enumeration DLSKeys = DLSPermissions.keys();
            Enumeration UGKeys = UGPermissions.keys();

            if ((permissionKeys == null) && (DLSKeys == null) && (UGKeys == null)) {
                m_parentForm.setStatus(SmcResourceHandler.getString("smc-update-successful"));
                return (true);
            }

            // Make sure they want to restrict permissions
            while (permissionKeys.hasMoreElements()) {
                key = (AgoPermission) permissionKeys.nextElement();
                permission = (String) updatePermissions.get(key);

                // A permission string of "false" restricts the right completely, so the user must
                // confirm it. Any other value is saved without asking.
                if (permission.equalsIgnoreCase("false")) {
                    if (!agDialog.showMessageYesNo(sWarning, SmcResourceHandler
                            .getString("securitypermissions-msg-warning-1", key.toString().toLowerCase()))) {
                        m_parentForm.setStatus(""); //$NON-NLS-1$
                        return (false);
                    }
                }
            }

            // Make sure they want to restrict List permissions
            if ((DLSReadPermission != null) && (DLSReadPermission.equalsIgnoreCase("false"))) {
                if (!agDialog.showMessageYesNo(sWarning,
                        SmcResourceHandler.getString("securitypermissions-msg-warning-2"))) {
                    m_parentForm.setStatus(""); //$NON-NLS-1$
                    return (false);
                }
            }
            // Make sure they want to restrict Users & Groups permissions
            if ((UGReadPermission != null) && (UGReadPermission.equalsIgnoreCase("false"))) {
                if (!agDialog.showMessageYesNo(sWarning,
                        SmcResourceHandler.getString("securitypermissions-msg-warning-3"))) {
                    m_parentForm.setStatus(""); //$NON-NLS-1$
                    return (false);
                }
            }
            // Set permissions for each element selected
            int totalElements = selectedObjects.size();
            for (int i = 0; i < totalElements; i++) {
                AgiAdmElementBase element = (AgiAdmElementBase) selectedObjects.elementAt(i);
                // Add descendents flag and require login property
                if (m_applyToDescSupported) {
                    updatePermissions.put("ApplyToDesc", new Boolean(rbDescendantsAlso.isSelected()));
                }

                if (m_requireLoginSupported && m_loginChanged) {
                    updatePermissions.put("RequireLogin", new Boolean(chkLogin.isSelected()));
                }

                // An empty table is not sent, so an element with no changes is not saved.
                if (!updatePermissions.isEmpty()) {
                    ((AgiAdmElement) element).setPermissions(updatePermissions);
                    ((AgiAdmElement) element).saveChanges();
                }

                // DLS and Users & Groups permissions are written only when a server element is
                // selected, and always to m_server's resources.
                if (element instanceof AgiAdmServer) {
                    /* in the case that a server is selected we must also set the permissions */

                    // set DLS Permissions
                    if (!DLSPermissions.isEmpty()) {
                        dlsElement = getDLSResource(m_server);
                        dlsElement.setPermissions(DLSPermissions);
                        dlsElement.saveChanges();
                    }

                    // set Users & Groups Permissions
                    if (!UGPermissions.isEmpty()) {
                        UGelement = getUGResource(m_server);
                        UGelement.setPermissions(UGPermissions);
                        UGelement.saveChanges();
                    }
                }
                // Cleared after the first element, but the RequireLogin entry stays in
                // updatePermissions for later elements.
                m_loginChanged = false;
            }

            m_parentForm.setStatus(SmcResourceHandler.getString("smc-update-successful"));
            m_changed = false;

            // Update flags are cleared only after every element saved. On an exception they stay
            // set and hasDataChanged still reports changes.
            for (int i = 0; i < securityFormCount; i++) {
                m_securityForm[i].resetUpdateFlag();
            }

            // User will now be restricted from their current view. Notify them and take
            // a proper action. For example, a user may have list permissions only to a server but
            // they just removed the permissions themselves! We would then want to remove the server
            // completely and any ServerFilters from which this server is a child.
            if (!m_parentForm.isUserAuthorized(currentElement, AgoPermission.PROTECT)) {
                agDialog.showMessage(sRestriction, SmcResourceHandler.getString("smc-msg-security-restriction-perms"));
                enablePermissions(false);
            }

            // check if server root has been accessed
            if (currentElement instanceof AgiAdmServer) {
                // Check if the user still has read access
                if (!m_parentForm.isUserAuthorized(currentElement, AgoPermission.READ)) {

                    // just notify them and remove the server for which they no
                    // longer have access. Note -- the method below may ultimately remove
                    // some ServerFilters entirely. We will disable the tabs since one or more
                    // of them is not visible any longer.
                    agDialog.showMessage(sRestriction, SmcResourceHandler.getString("smc-msg-security-restriction-read"));
                    m_parentForm.hideServerChildren();
                    enablePermissions(false);
                    return (true);
                }
                // Check if the user still has list permissions
                else if (dlsElement != null && !m_parentForm.isUserAuthorized(dlsElement, AgoPermission.READ)) {

                    // just notify them and remove the server for which they no
                    // longer have access. Note -- the method below may ultimately remove
                    // some ServerFilters entirely
                    agDialog.showMessage(sRestriction, SmcResourceHandler.getString("smc-msg-security-restriction-list"));
                    m_parentForm.hideServerChildren();
                    return (true);

                }
                // Check if the user still has Users & Groups permissions
                else if (UGelement != null && !m_parentForm.isUserAuthorized(UGelement, AgoPermission.READ)) {

                    // just notify them and remove the server for which they no
                    // longer have access. Note -- the method below may ultimately remove
                    // some ServerFilters entirely.
                    agDialog.showMessage(sRestriction, SmcResourceHandler.getString("smc-msg-security-restriction-read-ug"));
                    enablePermissions(false);
                    m_parentForm.hideServerChildren();
                    return (true);

                }
            }
        } catch (Exception agoSysExp) {
            agDialog.displayError(agoSysExp);
            m_parentForm.setStatus(SmcResourceHandler.getString("smc-update-failed"));
            return (false);
        }
        return (true);
    }

    @Override
    public boolean hasDataChanged() {
        // Stops at the first subform with changes. The login checkbox is tracked separately
        // through m_changed.
        boolean subFormChange = false;
        int securityFormCount = tabPermissions.getTabCount();
        for (int i = 0; i < securityFormCount; i++) {
            subFormChange = m_securityForm[i].hasDataChanged();
            if (subFormChange) {
                break;
            }
        }
        return (subFormChange || m_changed);
    }

    /**
     * 
     * This method is called by AgiForm to load the control.
     * 
     * @param args
     *            Array of arguments.
     */
    @Override
    public void load(Object[] args) {
        // args[1] must be the parent Main form and args[2] the server. args[0] is not read here.
        m_parentForm = (Main) args[1];
        m_server = (AgiAdmServer) args[2];
        refresh();
    }

    /**
     * This method selects an element in the server tree and retrieves its security related information.
     * 
     */
    public void refresh() {
        // Retrieve selected element
        Vector selectedObjects = m_parentForm.getSelectedElements();
        AgiAdmElementBase element = (AgiAdmElementBase) selectedObjects.elementAt(0);

        String currentElementType = "";

        if (m_element != null) {
            currentElementType = m_element.getType();
        }

        /* set up tabs based on element type */
        setupTabs(element);

        m_element = element;

        // With several elements selected, the tabs follow the first element's type. Only the first
        // subform is filled, in unrestricted multi-select mode, and no stored permissions are
        // shown.
        if (selectedObjects.size() > 1) {
            lblMessage.setText(SmcResourceHandler.getString("securitypermissions-msg-multiple-objects"));
            lblMessage.setVisible(true);
            rbDirectoryOnly.setVisible(false);
            rbDescendantsAlso.setVisible(false);
            chkLogin.setVisible(false);
            Hashtable<String, Object> permissionInfo = new Hashtable<String, Object>();
            permissionInfo.put("Server", m_server);
            m_securityForm[0].setUnrestricted(permissionInfo);
            m_securityForm[0].setMultiSelect();
        } else {
            displayPermissions(element, m_permissions);
        }
        // Reset
        m_changed = false;
        int tabCount = tabPermissions.getTabCount();
        // Every tab gets the hidden color and its update flag cleared, then tab 0 is marked
        // visible because it is selected after a rebuild.
        for (int i = 0; i < tabCount; i++) {
            m_securityForm[i].resetUpdateFlag();
            tabPermissions.setBackgroundAt(i, SMCConstants.TAB_COLOR_HIDDEN);
        }
        tabPermissions.setBackgroundAt(0, SMCConstants.TAB_COLOR_VISIBLE);
    }

    /**
     * Updates the permissions for the selected elements in the server tree.
     * 
     */
    public boolean update() {

        // The result of setPermissions is not passed on. Success or failure shows only through
        // status text and dialogs.
        setPermissions();

        return true;
    }

    // The DP method is used to print debug statements
    private void dp(String message) {
        Debug.println(THIS + " --- " + message);
    }

    private void handle_chkLogin_actionPerformed(ActionEvent evt) {
        if (m_programmerChange) {
            return;
        }

        // Records that RequireLogin must be sent on the next update, and marks the form as
        // changed.
        m_loginChanged = true;
        m_changed = true;
    }

    private void handle_tabPermissions_stateChanged(ChangeEvent evt) {
        int currentPane = tabPermissions.getSelectedIndex();

        // Make sure this pane is visible (required for subforms)
        if ((currentPane > 0) && (m_securityForm[currentPane] != null)) {
            m_securityForm[currentPane].setVisible(true);
        }
        // removeAll() selects index -1 and can leave m_oldPane past the last tab. setBackgroundAt
        // then throws IndexOutOfBoundsException, which is ignored so that tab switching keeps
        // working.
        try {
            if (m_oldPane > -1) {
                tabPermissions.setBackgroundAt(m_oldPane, SMCConstants.TAB_COLOR_HIDDEN);
                tabPermissions.setBackgroundAt(currentPane, SMCConstants.TAB_COLOR_VISIBLE);
            }
            // Updated even when the previous index was invalid, so the next change recolors from
            // the current tab.
            m_oldPane = currentPane;
        } catch (Exception e) {
        }
    }

    /**
     * Handles change events of this form's controls.
     * 
     */
    public void stateChanged(ChangeEvent evt) {
        Object src = evt.getSource();

        // tabPermissions Event Handlers..
        if (src == tabPermissions) {
            handle_tabPermissions_stateChanged(evt);
            return;
        }
    }

    public void actionPerformed(ActionEvent evt) {
        Object src = evt.getSource();

        // btnUpdate Event Handler..
        if (src == btnUpdate) {
            handle_btnUpdate_actionPerformed(evt);
            return;
        }

        // chkLogin Event Handler..
        if (src == chkLogin) {
            handle_chkLogin_actionPerformed(evt);
            return;
        }

        // Other sources, including both radio buttons, go to the AgfForm handler. Radio changes do
        // not set m_changed.
        super.actionPerformed(evt);

    }

    /**
     * This form's close method. You can perform any clean-up code here... such as freeing references to objects etc.
     * 
     */
    public void close() {

    }

    protected void formActivate() {
        setHelpInfo(SMCConstants.getHelpPage());
    }

}
