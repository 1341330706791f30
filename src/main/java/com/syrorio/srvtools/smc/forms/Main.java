package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.application.AgfLogin;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgoSecurityException;
import com.syrorio.rts.acl.AgoPermission;
import com.syrorio.rts.adminapi.AgiAdmCluster;
import com.syrorio.rts.adminapi.AgiAdmDatabase;
import com.syrorio.rts.adminapi.AgiAdmDesignElement;
import com.syrorio.rts.adminapi.AgiAdmElement;
import com.syrorio.rts.adminapi.AgiAdmElementBase;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.rts.adminclient.AgAdmin;
import com.syrorio.srvtools.smc.util.Debug;
import com.syrorio.srvtools.smc.util.FormManager;
import com.syrorio.srvtools.smc.util.NodeData;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SMCMenuBar;
import com.syrorio.srvtools.smc.util.SMCTreeCellRenderer;
import com.syrorio.srvtools.smc.util.SMCUserProfile;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;
import com.syrorio.srvtools.smc.util.TreeState;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.WindowConstants;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jdom.Document;

/**
 * The console's main form: the menu bar, the area buttons, the tree of servers and clusters and
 * the right pane that shows the chosen option's form for the selected node.
 * <p>
 * The tree's top entries are those kept in smc.props ("server.names") and the server named on the
 * command line. An entry is "[protocol://]host[:port]" for a server, or {@link #CLUSTER_ENTRY}
 * followed by the address of a server of the cluster for the cluster that server runs in. An entry
 * whose server cannot be reached stays in the tree as its text and is tried again when selected.
 */
public class Main extends AgfForm implements TreeSelectionListener, TreeWillExpandListener
{
    /** Marks a tree entry that shows the active cluster of the server that follows it. */
    public static final String CLUSTER_ENTRY = "cluster://";

    public JButton ibConfig;
    public JButton ibSecurity;
    public JButton ibDeployment;
    public JButton ibMonitor;
    public JTree treeServers;
    public JScrollPane treeScrollPane;
    public RightPane rightPane;
    public JLabel lblStatus;
    public SMCMenuBar menuBar;
    public JMenuItem miAddServer;
    public JMenuItem miAddCluster;
    public JMenuItem miRemove;
    public JMenuItem miExit;
    public JMenuItem miCreateCluster;
    public JMenuItem miStopServer;
    public JMenuItem miRestartServer;
    public JMenuItem miClassic;
    public JMenuItem miLicenses;
    public JMenuItem miAbout;

    static final String THIS = "Main";

    private SMCUserProfile m_profile;
    /** The entries kept in smc.props; only the keys are stored. */
    private Hashtable m_names = new Hashtable();
    private DefaultMutableTreeNode m_root;
    private DefaultTreeModel m_model;
    private String m_area = MainOptions.CONFIGURATION;
    private String m_lastType;
    private TreePath[] m_lastPaths;
    private boolean m_ignoreSelection;
    private boolean m_permissionsMode;
    private boolean m_windowListening;
    private String m_user;

    // What Chart keeps here while the right pane shows other forms
    private Document m_chartPlotInfo;
    private Object m_lastStatContainer = "";
    private DefaultMutableTreeNode m_statInfoTree;

    /**
     * A top entry of the tree: the text it is kept under in smc.props.
     */
    static class EntryNode extends DefaultMutableTreeNode
    {
        final String m_entry;

        EntryNode(String entry)
        {
            super(entry);
            m_entry = entry;
        }
    }

    /**
     * Builds the menu bar, the area buttons, the tree and the right pane.
     */
    public void init() throws Exception
    {
        setTransparent(false);
        setBackground(SMCConstants.MAIN_BACKGROUND_COLOR);
        setName(SmcResourceHandler.getString("main-title"));
        setBounds(0, 0, 820, 560);

        m_profile = new SMCUserProfile();

        menuBar = new SMCMenuBar();
        menuBar.setName("menuBar");
        JMenu menu = addMenu("main-menu-file");
        miAddServer = addMenuItem(menu, "main-menu-add-server");
        miAddCluster = addMenuItem(menu, "main-menu-add-cluster");
        miRemove = addMenuItem(menu, "main-menu-remove");
        menu.addSeparator();
        miExit = addMenuItem(menu, "main-menu-exit");
        menu = addMenu("main-menu-server");
        miCreateCluster = addMenuItem(menu, "main-menu-create-cluster");
        miStopServer = addMenuItem(menu, "main-menu-stop-server");
        miRestartServer = addMenuItem(menu, "main-menu-restart-server");
        menu.addSeparator();
        miClassic = addMenuItem(menu, "main-menu-classic");
        miLicenses = addMenuItem(menu, "main-menu-licenses");
        menu = addMenu("main-menu-help");
        miAbout = addMenuItem(menu, "main-menu-about");

        ibConfig = newAreaButton("ibConfig", "main-btn-configuration");
        ibSecurity = newAreaButton("ibSecurity", "main-btn-security");
        ibDeployment = newAreaButton("ibDeployment", "main-btn-deployment");
        ibMonitor = newAreaButton("ibMonitor", "main-btn-monitor");

        m_root = new DefaultMutableTreeNode(SmcResourceHandler.getString("main-tree-root"));
        m_model = new DefaultTreeModel(m_root);
        treeServers = new JTree(m_model);
        treeServers.setName("treeServers");
        treeServers.setRootVisible(false);
        treeServers.setShowsRootHandles(true);
        treeServers.setBackground(SMCConstants.TREE_BACKGROUND_COLOR);
        treeServers.setCellRenderer(new SMCTreeCellRenderer(this));
        treeServers.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        treeScrollPane = new JScrollPane(treeServers);

        rightPane = new RightPane();
        rightPane.initAsSubform(this, null);
        rightPane.setParentForm(this);

        lblStatus = new JLabel("");
        lblStatus.setName("lblStatus");
        lblStatus.setFont(SMCConstants.LABEL_STATUS_FONT);

        addControls();
        Component[] tabOrder = { treeServers, ibConfig, ibSecurity, ibDeployment, ibMonitor, rightPane };
        setUserDefinedTabOrder(tabOrder);
        doLayout();
    }

    protected void addAllFormControls()
    {
        add(menuBar);
        add(ibConfig); ibConfig.addActionListener(this);
        add(ibSecurity); ibSecurity.addActionListener(this);
        add(ibDeployment); ibDeployment.addActionListener(this);
        add(ibMonitor); ibMonitor.addActionListener(this);
        add(treeScrollPane);
        treeServers.addTreeSelectionListener(this);
        treeServers.addTreeWillExpandListener(this);
        add(rightPane);
        add(lblStatus);
    }

    /**
     * Fills the tree and selects the server named on the command line, else the first entry.
     */
    protected void formLoaded()
    {
        if (SMCUserProfile.getLoginNeeded())
            login(SMCUserProfile.getServerParm());
        Vector names = m_profile.getNames();
        for (int i = 0; i < names.size(); i++)
        {
            String entry = (String) names.elementAt(i);
            m_names.put(entry, entry);
            m_root.add(newEntryNode(entry));
        }
        m_model.nodeStructureChanged(m_root);
        String parm = SMCUserProfile.getServerParm();
        if (parm != null && parm.length() > 0)
            chooseServer(parm);
        else if (m_root.getChildCount() > 0)
            treeServers.setSelectionRow(0);
    }

    /**
     * Sets the console's help page.
     */
    protected void formActivate()
    {
        setHelpInfo(SMCConstants.getHelpPage());
    }

    /**
     * Listens to the frame so that closing it first asks about unsaved changes.
     */
    public void start()
    {
        Frame frame = getFrame();
        if (frame != null && !m_windowListening)
        {
            if (frame instanceof JFrame)
                ((JFrame) frame).setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            frame.addWindowListener(this);
            m_windowListening = true;
        }
    }

    /**
     * Closing the frame is the menu's Exit.
     */
    public void windowClosing(WindowEvent evt)
    {
        exit();
    }

    /**
     * The menu bar and the area buttons at the top, the tree at the left, the right pane filling
     * the rest and the status line at the bottom.
     */
    public void doLayout()
    {
        int w = getSize().width;
        int h = getSize().height;
        menuBar.setBounds(0, 0, w, 22);
        int x = 5;
        JButton[] buttons = { ibConfig, ibSecurity, ibDeployment, ibMonitor };
        for (int i = 0; i < buttons.length; i++)
        {
            buttons[i].setBounds(x, 26, 150, 22);
            x += 155;
        }
        treeScrollPane.setBounds(5, 52, 220, h - 76);
        rightPane.setBounds(230, 52, w - 235, h - 76);
        lblStatus.setBounds(5, h - 22, w - 10, 20);
        rightPane.doLayout();
    }

    //
    // What the option forms call
    //

    /**
     * @param text the status line's text; "" clears it
     */
    public void setStatus(String text)
    {
        lblStatus.setText(text == null ? "" : text);
        if (lblStatus.isShowing())
            lblStatus.paintImmediately(0, 0, lblStatus.getWidth(), lblStatus.getHeight());
    }

    /**
     * @return the data of the selected node, or null when none is selected or its server is not
     * reached yet
     */
    public NodeData getCurrentServerNodeData()
    {
        TreePath path = treeServers.getSelectionPath();
        if (path == null)
            return null;
        Object o = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
        return o instanceof NodeData ? (NodeData) o : null;
    }

    /**
     * @return the elements (AgiAdmElementBase) of the selected nodes, the first selected first
     */
    public Vector getSelectedElements()
    {
        Vector v = new Vector();
        TreePath[] paths = treeServers.getSelectionPaths();
        TreePath lead = treeServers.getLeadSelectionPath();
        for (int i = 0; paths != null && i < paths.length; i++)
        {
            Object o = ((DefaultMutableTreeNode) paths[i].getLastPathComponent()).getUserObject();
            if (o instanceof NodeData)
            {
                if (paths[i].equals(lead))
                    v.insertElementAt(((NodeData) o).getElement(), 0);
                else
                    v.addElement(((NodeData) o).getElement());
            }
        }
        return v;
    }

    /**
     * @return the database that the selected node belongs to, or null
     */
    public AgiAdmDatabase getSelectedDatabase()
    {
        TreePath path = treeServers.getSelectionPath();
        for (; path != null; path = path.getParentPath())
        {
            Object o = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
            if (o instanceof NodeData && ((NodeData) o).getElement() instanceof AgiAdmDatabase)
                return (AgiAdmDatabase) ((NodeData) o).getElement();
        }
        return null;
    }

    /**
     * @return whether the user may read the node's element
     */
    public boolean checkAuthorization(NodeData nodeData)
    {
        return nodeData != null && isUserAuthorized(nodeData.getElement(), AgoPermission.READ);
    }

    /**
     * @return whether the user has the permission on the element; false when the server refuses
     * to tell
     */
    public boolean isUserAuthorized(AgiAdmElementBase element, AgoPermission permission)
    {
        try
        {
            return element instanceof AgiAdmElement
                && ((AgiAdmElement) element).isAuthorized(new AgoPermission[] { permission }, null);
        }
        catch (Exception e)
        {
            Debug.printStackTrace(e);
            return false;
        }
    }

    /**
     * @return whether the user has the permission on the server's users and groups
     */
    public boolean isUserAuthorizedUsersGroups(AgiAdmServer server, AgoPermission permission)
    {
        try
        {
            return isUserAuthorized((AgiAdmElementBase) server.getElement("Security", "Security", null), permission);
        }
        catch (Exception e)
        {
            Debug.printStackTrace(e);
            return false;
        }
    }

    /**
     * Enables the area buttons that have options for the node's type.
     */
    public void refreshButtons(NodeData nodeData)
    {
        String type = nodeData == null ? null : nodeData.getElementType();
        ibConfig.setEnabled(areaEnabled(MainOptions.CONFIGURATION, type));
        ibSecurity.setEnabled(areaEnabled(MainOptions.SECURITY, type));
        ibDeployment.setEnabled(areaEnabled(MainOptions.DEPLOYMENT, type));
        ibMonitor.setEnabled(areaEnabled(MainOptions.MONITOR, type));
    }

    /**
     * Shows the servers' databases (show true), with their own elements below them while the
     * permissions form is open (forPermissions true), when several nodes may be selected too.
     */
    public void displayServerChildren(boolean show, boolean forPermissions)
    {
        if (!show)
        {
            for (int i = 0; i < m_root.getChildCount(); i++)
                treeServers.collapsePath(new TreePath(((DefaultMutableTreeNode) m_root.getChildAt(i)).getPath()));
            return;
        }
        if (m_permissionsMode == forPermissions)
            return;
        m_permissionsMode = forPermissions;
        TreeState state = new TreeState(treeServers);
        TreePath lead = treeServers.getSelectionPath();
        m_ignoreSelection = true;
        try
        {
            treeServers.getSelectionModel().setSelectionMode(forPermissions
                ? TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION : TreeSelectionModel.SINGLE_TREE_SELECTION);
            resetDatabases(m_root);
            state.restoreState(treeServers);
            if (treeServers.getSelectionPath() == null)
                selectNearest(lead);
            m_lastPaths = treeServers.getSelectionPaths();
        }
        finally
        {
            m_ignoreSelection = false;
        }
    }

    /**
     * Takes away the elements below the selected node's server, which the user may no longer
     * see; they are read again when the server is expanded.
     */
    public void hideServerChildren()
    {
        TreePath path = treeServers.getSelectionPath();
        DefaultMutableTreeNode server = null;
        for (; path != null; path = path.getParentPath())
        {
            Object o = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
            if (o instanceof NodeData && ((NodeData) o).getElement() instanceof AgiAdmServer)
                server = (DefaultMutableTreeNode) path.getLastPathComponent();
        }
        if (server == null)
            return;
        m_ignoreSelection = true;
        try
        {
            unpopulate(server);
            treeServers.setSelectionPath(new TreePath(server.getPath()));
            m_lastPaths = treeServers.getSelectionPaths();
        }
        finally
        {
            m_ignoreSelection = false;
        }
    }

    /**
     * Reads the members of the selected node's cluster again (of every cluster when the selection
     * is in none).
     */
    public void refreshCluster()
    {
        TreeState state = new TreeState(treeServers);
        m_ignoreSelection = true;
        try
        {
            TreePath path = treeServers.getSelectionPath();
            DefaultMutableTreeNode top = path == null ? null : (DefaultMutableTreeNode) path.getPathComponent(1);
            for (int i = 0; i < m_root.getChildCount(); i++)
            {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) m_root.getChildAt(i);
                Object o = node.getUserObject();
                if ((top == null || top == node) && o instanceof NodeData
                    && ((NodeData) o).getElement() instanceof AgiAdmCluster)
                {
                    unpopulate(node);
                    populate(node);
                }
            }
            state.restoreState(treeServers);
            m_lastPaths = treeServers.getSelectionPaths();
        }
        finally
        {
            m_ignoreSelection = false;
        }
    }

    /**
     * Selects the server a second start of the console named, adding it to the tree when it is not
     * there.
     *
     * @param serverName "[protocol://]host[:port]"
     */
    public void chooseServer(String serverName)
    {
        DefaultMutableTreeNode node = findEntry(serverName);
        if (node == null)
        {
            node = newEntryNode(serverName);
            m_model.insertNodeInto(node, m_root, m_root.getChildCount());
        }
        treeServers.setSelectionPath(new TreePath(node.getPath()));
        treeServers.scrollPathToVisible(new TreePath(node.getPath()));
    }

    //
    // Preferences and what Chart keeps here
    //

    /**
     * @param key a key of smc.props
     * @return its value: Boolean, Long, Integer or String by key, or null for an unknown key
     */
    public Object getPreferenceValue(String key)
    {
        if (key.equals("chart.load.on.start"))
            return SMCUserProfile.getChartLoadOnStart();
        if (key.equals("chart.load.file.name"))
            return SMCUserProfile.getChartLoadFileName();
        if (key.equals("chart.log.statistics"))
            return SMCUserProfile.getChartLogStatistics();
        if (key.equals("chart.log.file.name"))
            return SMCUserProfile.getChartLogFileName();
        if (key.equals("chart.log.file.size"))
            return SMCUserProfile.getChartLogFileSize();
        if (key.equals("chart.log.file.counter"))
            return SMCUserProfile.getChartLogFileCounter();
        if (key.equals("classic.display"))
            return SMCUserProfile.getClassicDisplay();
        return null;
    }

    /**
     * Changes a preference; {@link #savePreferences()} keeps it.
     *
     * @param key a key of smc.props
     * @param value its value, of the type getPreferenceValue answers for the key
     */
    public void setPreferenceValue(String key, Object value)
    {
        if (key.equals("chart.load.on.start"))
            SMCUserProfile.setChartLoadOnStart((Boolean) value);
        else if (key.equals("chart.load.file.name"))
            SMCUserProfile.setChartLoadFileName((String) value);
        else if (key.equals("chart.log.statistics"))
            SMCUserProfile.setChartLogStatistics((Boolean) value);
        else if (key.equals("chart.log.file.name"))
            SMCUserProfile.setChartLogFileName((String) value);
        else if (key.equals("chart.log.file.size"))
            SMCUserProfile.setChartLogFileSize((Long) value);
        else if (key.equals("chart.log.file.counter"))
            SMCUserProfile.setChartLogFileCounter((Integer) value);
        else if (key.equals("classic.display"))
            SMCUserProfile.setClassicDisplay((Boolean) value);
    }

    /**
     * Writes smc.props: the tree's entries and the preferences.
     */
    public void savePreferences()
    {
        m_profile.setNames(m_names);
    }

    /**
     * @return the plot list Chart kept, or null
     */
    public Document getChartPlotInfo()
    {
        return m_chartPlotInfo;
    }

    /**
     * @param document the plot list to keep, or null
     */
    public void saveChartPlotInfo(Document document)
    {
        m_chartPlotInfo = document;
    }

    /**
     * @return the container Chart showed last; "" before it showed one
     */
    public Object getLastStatContainer()
    {
        return m_lastStatContainer;
    }

    /**
     * @param container the container Chart shows
     */
    public void saveLastStatContainer(Object container)
    {
        m_lastStatContainer = container == null ? "" : container;
    }

    /**
     * @return the statistics tree Chart kept, or null
     */
    public DefaultMutableTreeNode getStatInfoTree()
    {
        return m_statInfoTree;
    }

    /**
     * @param tree the statistics tree to keep
     */
    public void saveStatInfoTree(DefaultMutableTreeNode tree)
    {
        m_statInfoTree = tree;
    }

    //
    // Events
    //

    /**
     * The area buttons and the menu's items.
     */
    public void actionPerformed(ActionEvent evt)
    {
        Object src = evt.getSource();
        try
        {
            if (src == ibConfig)
                areaSelected(MainOptions.CONFIGURATION);
            else if (src == ibSecurity)
                areaSelected(MainOptions.SECURITY);
            else if (src == ibDeployment)
                areaSelected(MainOptions.DEPLOYMENT);
            else if (src == ibMonitor)
                areaSelected(MainOptions.MONITOR);
            else if (src == miAddServer)
                addEntry(false);
            else if (src == miAddCluster)
                addEntry(true);
            else if (src == miRemove)
                removeEntry();
            else if (src == miExit)
                exit();
            else if (src == miCreateCluster)
                createCluster();
            else if (src == miStopServer)
                stopServer(false);
            else if (src == miRestartServer)
                stopServer(true);
            else if (src == miClassic)
                showClassic();
            else if (src == miLicenses)
                showLicenses();
            else if (src == miAbout)
                agDialog.showFormDialog(SmcResourceHandler.getString("main-dlg-about"), "AboutDlg", null);
            else
                super.actionPerformed(evt);
        }
        catch (Exception e)
        {
            agDialog.displayError(e);
            setStatus("");
        }
    }

    /**
     * A new selection first asks about unsaved changes of the open form (and goes back when the
     * user cancels), then shows the chosen option's form for the node.
     */
    public void valueChanged(TreeSelectionEvent evt)
    {
        if (m_ignoreSelection)
            return;
        TreePath path = treeServers.getSelectionPath();
        if (path == null)
            return;
        if (!rightPane.okToContinue())
        {
            m_ignoreSelection = true;
            try
            {
                treeServers.setSelectionPaths(m_lastPaths);
            }
            finally
            {
                m_ignoreSelection = false;
            }
            return;
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        if (!(node.getUserObject() instanceof NodeData))
            connectEntry(node);
        m_lastPaths = treeServers.getSelectionPaths();
        NodeData nodeData = getCurrentServerNodeData();
        refreshButtons(nodeData);
        if (nodeData == null)
        {
            rightPane.setEnabled(false);
            m_lastType = null;
            return;
        }
        String type = nodeData.getElementType();
        boolean permissions = rightPane.isPermissionsCurrent();
        if (!type.equals(m_lastType) || !areaEnabled(m_area, type))
        {
            if (!areaEnabled(m_area, type))
                m_area = areaEnabled(MainOptions.CONFIGURATION, type) ? MainOptions.CONFIGURATION : MainOptions.SECURITY;
            displayOptions(nodeData);
        }
        else
        {
            rightPane.setEnabled(true);
        }
        m_lastType = type;
        if (permissions) // Permissions stays open for the server's elements (its option made current)
            rightPane.mainOptions.btnOption3.doClick(0);
        else
            rightPane.treeSelectionChanged(nodeData);
    }

    /**
     * Reads a node's children the first time it opens.
     */
    public void treeWillExpand(TreeExpansionEvent evt)
    {
        populate((DefaultMutableTreeNode) evt.getPath().getLastPathComponent());
    }

    public void treeWillCollapse(TreeExpansionEvent evt)
    {
    }

    //
    // Areas and options
    //

    private void areaSelected(String area)
    {
        NodeData nodeData = getCurrentServerNodeData();
        if (nodeData == null || !rightPane.okToContinue())
            return;
        m_area = area;
        rightPane.optionSelected(displayOptions(nodeData));
    }

    /**
     * Lays out the current area's options for the node's type.
     *
     * @return the label of the option made current
     */
    private String displayOptions(NodeData nodeData)
    {
        String type = nodeData.getElementType();
        rightPane.setEnabled(true);
        if (m_area.equals(MainOptions.SECURITY))
            return rightPane.displaySecurityOptions(type);
        if (m_area.equals(MainOptions.DEPLOYMENT))
            return rightPane.displayDeploymentOptions(type);
        if (m_area.equals(MainOptions.MONITOR))
            return rightPane.displayMonitorOptions(type);
        return rightPane.displayConfigOptions(type);
    }

    /**
     * Security options exist for every node; the other areas for servers, cluster servers and
     * (but deployment) clusters.
     */
    private static boolean areaEnabled(String area, String type)
    {
        if (type == null)
            return false;
        boolean server = type.equals("Server") || type.equals("ClusterServer");
        if (area.equals(MainOptions.SECURITY))
            return true;
        if (area.equals(MainOptions.DEPLOYMENT))
            return server;
        return server || type.equals("Cluster");
    }

    //
    // The tree
    //

    private JMenu addMenu(String key)
    {
        JMenu menu = new JMenu(SmcResourceHandler.getString(key));
        menu.setFont(AGC.isOS_AnyUNIX ? SMCConstants.MENU_FONT_UNIX : SMCConstants.MENU_FONT);
        menuBar.add(menu);
        return menu;
    }

    private JMenuItem addMenuItem(JMenu menu, String key)
    {
        JMenuItem item = new JMenuItem(SmcResourceHandler.getString(key));
        item.setFont(AGC.isOS_AnyUNIX ? SMCConstants.MENU_FONT_UNIX : SMCConstants.MENU_FONT);
        item.addActionListener(this);
        menu.add(item);
        return item;
    }

    private JButton newAreaButton(String name, String key)
    {
        JButton b = new JButton(SmcResourceHandler.getString(key));
        b.setName(name);
        b.setContentAreaFilled(false);
        b.setBorderPainted(false);
        b.setFocusPainted(false);
        b.setMargin(new Insets(1, 1, 1, 1));
        b.setFont(SMCConstants.BUTTON_FONT_BOLD);
        b.setForeground(SMCConstants.PANEL_HEADER_COLOR);
        b.setEnabled(false);
        return b;
    }

    private DefaultMutableTreeNode newEntryNode(String entry)
    {
        EntryNode node = new EntryNode(entry);
        connectEntry(node);
        return node;
    }

    /**
     * Reaches the entry's server (asking for a login when the server refuses) and makes the node
     * show it, or its cluster; else the node keeps its text.
     */
    private void connectEntry(DefaultMutableTreeNode node)
    {
        if (!(node instanceof EntryNode))
            return;
        String entry = ((EntryNode) node).m_entry;
        boolean cluster = entry.startsWith(CLUSTER_ENTRY);
        String address = cluster ? entry.substring(CLUSTER_ENTRY.length()) : entry;
        try
        {
            while (true)
            {
                try
                {
                    AgiAdmServer server = connect(address);
                    AgiAdmElementBase element = server;
                    if (cluster)
                        element = getCluster(server);
                    if (element == null)
                    {
                        setStatus(SmcResourceHandler.getString("main-msg-no-cluster", address));
                        return;
                    }
                    node.setUserObject(new NodeData(server, element, false, true));
                    node.removeAllChildren();
                    node.add(new DefaultMutableTreeNode(""));
                    if (node.getParent() != null)
                        m_model.nodeStructureChanged(node);
                    return;
                }
                catch (AgoSecurityException e)
                {
                    if (!login(address))
                        return;
                }
            }
        }
        catch (Exception e)
        {
            Debug.printStackTrace(e);
            setStatus(SmcResourceHandler.getString("main-msg-connect-failed", address));
        }
    }

    private static AgiAdmServer connect(String address)
    {
        String protocol = null;
        int i = address.indexOf("://");
        if (i >= 0)
        {
            protocol = address.substring(0, i);
            address = address.substring(i + 3);
        }
        int port = -1;
        i = address.lastIndexOf(':');
        if (i >= 0)
        {
            port = Integer.parseInt(address.substring(i + 1));
            address = address.substring(0, i);
        }
        return protocol == null ? AgAdmin.getServer(address, port) : AgAdmin.getServer(protocol, address, port);
    }

    /**
     * @return the cluster the server runs in, or null when it runs in none
     */
    private static AgiAdmElementBase getCluster(AgiAdmServer server)
    {
        AgiAdmElement env = (AgiAdmElement) server.getElement(null, "ClusterEnv", null);
        if (env == null)
            return null;
        Object name = env.getProperty("ActiveCluster");
        if (name == null || name.toString().length() == 0)
            return null;
        return (AgiAdmElementBase) env.getChild(name.toString(), "Cluster", null);
    }

    /**
     * Asks the user for a login, which every later call to a server sends.
     *
     * @return false when the user cancelled
     */
    private boolean login(String address)
    {
        String[] login = AgfLogin.showDialog(null, this,
            SmcResourceHandler.getString("main-dlg-login", address == null ? "" : address), m_user);
        if (login == null)
            return false;
        m_user = login[0];
        AgAdmin.setLogin(login[0], login[1]);
        return true;
    }

    /**
     * Reads the node's children from its server the first time it is expanded.
     */
    private void populate(DefaultMutableTreeNode node)
    {
        Object o = node.getUserObject();
        if (!(o instanceof NodeData) || ((NodeData) o).getPopulated())
            return;
        NodeData nodeData = (NodeData) o;
        node.removeAllChildren();
        try
        {
            setStatus(SmcResourceHandler.getString("main-msg-reading", nodeData.toString()));
            AgiAdmElementBase element = nodeData.getElement();
            Enumeration e = ((AgiAdmElement) element).getChildren(element instanceof AgiAdmCluster ? 0 : 1);
            while (e.hasMoreElements())
            {
                Object child = e.nextElement();
                if (element instanceof AgiAdmCluster && !(child instanceof AgiAdmServer))
                    continue;
                AgiAdmServer server = child instanceof AgiAdmServer ? (AgiAdmServer) child : nodeData.getServer();
                NodeData childData = new NodeData(server, (AgiAdmElementBase) child, false, true);
                DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(childData);
                if (expandable(childData))
                    childNode.add(new DefaultMutableTreeNode(""));
                node.add(childNode);
            }
            nodeData.setPopulated(true);
            setStatus("");
        }
        catch (Exception ex)
        {
            agDialog.displayError(ex);
            setStatus("");
        }
        m_model.nodeStructureChanged(node);
    }

    /**
     * Servers and clusters have children; databases and the folders below them only while the
     * permissions form is open; tables, archives and design elements never.
     */
    private boolean expandable(NodeData nodeData)
    {
        AgiAdmElementBase element = nodeData.getElement();
        if (element instanceof AgiAdmServer || element instanceof AgiAdmCluster)
            return true;
        String type = element.getType();
        return m_permissionsMode && !(element instanceof AgiAdmDesignElement)
            && !type.equals("Table") && !type.equals("Deployed Object");
    }

    private void unpopulate(DefaultMutableTreeNode node)
    {
        Object o = node.getUserObject();
        node.removeAllChildren();
        if (o instanceof NodeData)
        {
            ((NodeData) o).setPopulated(false);
            if (expandable((NodeData) o))
                node.add(new DefaultMutableTreeNode(""));
        }
        m_model.nodeStructureChanged(node);
    }

    /**
     * Rebuilds the database nodes below the node so that they follow the permissions mode.
     */
    private void resetDatabases(DefaultMutableTreeNode node)
    {
        for (int i = 0; i < node.getChildCount(); i++)
        {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
            Object o = child.getUserObject();
            if (o instanceof NodeData && ((NodeData) o).getElement() instanceof AgiAdmDatabase)
                unpopulate(child);
            else
                resetDatabases(child);
        }
    }

    /**
     * Selects the deepest node of the path that is still in the tree.
     */
    private void selectNearest(TreePath path)
    {
        for (; path != null; path = path.getParentPath())
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
            if (node.getRoot() == m_root && node != m_root)
            {
                treeServers.setSelectionPath(new TreePath(node.getPath()));
                return;
            }
        }
    }

    private DefaultMutableTreeNode findEntry(String name)
    {
        for (int i = 0; i < m_root.getChildCount(); i++)
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) m_root.getChildAt(i);
            if (((EntryNode) node).m_entry.equalsIgnoreCase(name) || node.toString().equalsIgnoreCase(name))
                return node;
        }
        return null;
    }

    /**
     * @return the top entry the selected node is in, or null
     */
    private EntryNode getSelectedEntry()
    {
        TreePath path = treeServers.getSelectionPath();
        return path == null ? null : (EntryNode) path.getPathComponent(1);
    }

    //
    // The menu's jobs
    //

    /**
     * Adds a server, or the cluster a server runs in, to the tree and keeps it in smc.props.
     */
    private void addEntry(boolean cluster)
    {
        Hashtable params = new Hashtable();
        params.put(SMCConstants.KEY_TYPE, SMCConstants.VALUE_TYPE_S);
        params.put(SMCConstants.KEY_SERVERS, new String[0]);
        if (cluster)
            params.put("Wizard", "Cluster");
        Hashtable server = (Hashtable) agDialog.showFormDialog(
            SmcResourceHandler.getString("smc-dlg-add-server"), "AddServerDlg", params);
        if (server == null)
            return;
        addEntry((cluster ? CLUSTER_ENTRY : "") + server.get(SMCConstants.KEY_VALUE).toString().trim());
    }

    private void addEntry(String entry)
    {
        DefaultMutableTreeNode node = findEntry(entry);
        if (node == null)
        {
            node = newEntryNode(entry);
            m_model.insertNodeInto(node, m_root, m_root.getChildCount());
        }
        m_names.put(((EntryNode) node).m_entry, ((EntryNode) node).m_entry);
        savePreferences();
        treeServers.setSelectionPath(new TreePath(node.getPath()));
    }

    /**
     * Removes the selected node's top entry from the tree and from smc.props, after the user
     * confirms.
     */
    private void removeEntry()
    {
        EntryNode node = getSelectedEntry();
        if (node == null || !rightPane.okToContinue())
            return;
        if (!agDialog.showMessageYesNo(SmcResourceHandler.getString("main-dlg-remove"),
                SmcResourceHandler.getString("main-msg-remove", node.toString())))
            return;
        rightPane.removeForm(true);
        m_ignoreSelection = true;
        try
        {
            m_model.removeNodeFromParent(node);
            treeServers.clearSelection();
        }
        finally
        {
            m_ignoreSelection = false;
        }
        m_names.remove(node.m_entry);
        savePreferences();
        if (m_root.getChildCount() > 0)
            treeServers.setSelectionRow(0);
        else
            refreshButtons(null);
    }

    /**
     * Runs the cluster wizard; the cluster it builds is added to the tree through its first server.
     */
    private void createCluster()
    {
        if (!rightPane.okToContinue())
            return;
        AgiAdmServer server = (AgiAdmServer) agDialog.showFormDialog(
            SmcResourceHandler.getString("main-dlg-create-cluster"), "ClusterWizardDlg", null);
        if (server == null)
            return;
        URL url = server.getURL();
        String protocol = "http".equals(url.getProtocol()) ? "" : url.getProtocol() + "://";
        addEntry(CLUSTER_ENTRY + protocol + url.getHost() + (url.getPort() == -1 ? "" : ":" + url.getPort()));
    }

    /**
     * Stops or restarts the selected node's server after the user confirms.
     */
    private void stopServer(boolean restart)
    {
        NodeData nodeData = getCurrentServerNodeData();
        if (nodeData == null || !(nodeData.getElement() instanceof AgiAdmServer))
        {
            agDialog.showMessage(SmcResourceHandler.getString("smc-error"),
                SmcResourceHandler.getString("main-msg-select-server"));
            return;
        }
        if (!rightPane.okToContinue())
            return;
        AgiAdmServer server = (AgiAdmServer) nodeData.getElement();
        Hashtable params = new Hashtable();
        params.put(ServerStopRestartDlg.QUESTION, SmcResourceHandler.getString(
            restart ? "main-msg-restart-question" : "main-msg-stop-question"));
        params.put(SMCConstants.KEY_SERVER, nodeData.toString());
        Boolean deactivate = (Boolean) agDialog.showFormDialog(SmcResourceHandler.getString(
            restart ? "main-dlg-restart-server" : "main-dlg-stop-server"), "ServerStopRestartDlg", params);
        if (deactivate == null)
            return;
        rightPane.removeForm(true);
        server.shutdown(deactivate.booleanValue(), restart, null);
        setStatus(SmcResourceHandler.getString(restart ? "main-msg-restarting" : "main-msg-stopped",
            nodeData.toString()));
        if (!restart)
        {
            EntryNode node = getSelectedEntry();
            m_ignoreSelection = true;
            try
            {
                node.setUserObject(node.m_entry);
                node.removeAllChildren();
                m_model.nodeStructureChanged(node);
                treeServers.setSelectionPath(new TreePath(node.getPath()));
                m_lastPaths = treeServers.getSelectionPaths();
            }
            finally
            {
                m_ignoreSelection = false;
            }
            refreshButtons(null);
            m_lastType = null;
        }
    }

    /**
     * Shows the mail and full-text settings of the selected node's server or cluster in a dialog;
     * closing it with unsaved changes asks whether to save them.
     */
    private void showClassic() throws Exception
    {
        NodeData nodeData = getCurrentServerNodeData();
        if (nodeData == null)
            return;
        AgfForm form = agDialog.getForm("Classic");
        FormManager classic = (FormManager) form;
        classic.load(new Object[] { nodeData.getElement(), this, nodeData.getServer(), null });
        try
        {
            agDialog.showForm(SmcResourceHandler.getString("main-dlg-classic"), form, 2, true, 0, 0);
            if (classic.hasDataChanged())
            {
                Boolean save = agDialog.showMessageYesNoCancel(SmcResourceHandler.getString("smc-save"),
                    SmcResourceHandler.getString("smc-msg-save-question"));
                if (save != null && save.booleanValue())
                    classic.update();
            }
        }
        finally
        {
            classic.close();
        }
    }

    /**
     * Shows the licences of the selected node's server in the right pane.
     */
    private void showLicenses()
    {
        if (getCurrentServerNodeData() != null)
            rightPane.optionSelected(SmcResourceHandler.getString("mainoptions-lbl-licenses"));
    }

    /**
     * Closes the console once unsaved changes are saved or dropped.
     */
    private void exit()
    {
        if (!rightPane.okToContinue())
            return;
        rightPane.removeForm(false);
        Frame frame = getFrame();
        if (frame != null)
            frame.dispose();
    }

    private void dp(String s)
    {
        Debug.println(THIS + " --- " + s);
    }
}
