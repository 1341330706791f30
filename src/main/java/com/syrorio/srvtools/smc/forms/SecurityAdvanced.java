/*
 * Swing form for the secure-server settings: the HTTPS client certificate level, chosen from a
 * seven-entry combo box, and an editable list of trusted clients. load stores the server objects
 * and the parent form, then refresh reads the server's property table and fills the controls.
 * While it does so, m_programmerChange is set, so the combo events that filling causes are
 * ignored. User edits collect in m_updateProps and in two changed flags. update sends them through
 * setServerProperties, which first folds the list into one comma-separated property and then calls
 * setProperties and saveChanges. When the first load parameter is a cluster server, properties are
 * read from it, but the two controls are left unfilled.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.jform.AgoDisplayValue;
import com.syrorio.rt.util.AgoSecurityException;
import com.syrorio.rt.util.AgoUnrecoverableSystemException;
import com.syrorio.rts.adminapi.AgiAdmClusterServer;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.srvtools.smc.util.Debug;
import com.syrorio.srvtools.smc.util.FormManager;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This form displays advanced server properties that apply to secure servers.
 * 
 */

public class SecurityAdvanced
    extends AgfForm
    implements ActionListener, ListSelectionListener, FormManager
{
    public JLabel lblTrustedClientsSettings;

    public JLabel lblClientCertLevel;

    public JComboBox cbClientCertLevel;

    public JList lbTrustedClients;

    public JScrollPane lbTrustedClientsScrollPane;

    public JLabel lblTrustedClients;

    public JButton btnUpdate;

    public JButton btnAdd;

    public JButton btnEdit;

    public JButton btnDelete;

    public JPanel rectTrustedClients;

    /**
     * Target of setProperties and saveChanges, even when a cluster server was loaded; its name
     * also appears in the read-failure message.
     */
    private AgiAdmServer m_server;

    /**
     * Non-null only when load received a cluster server as its first parameter; load never clears
     * it, so it stays set for the life of the form.
     */
    private AgiAdmClusterServer m_clusterServer;

    /**
     * Property table last read by getServerProperties; it holds the trusted clients and the client
     * cert level under their full property names.
     */
    private Hashtable m_serverProps;

    /**
     * Pending changes keyed by property name. A fresh empty table replaces it on each successful
     * read, so unsent edits are dropped by refresh.
     */
    private Hashtable m_updateProps;

    private Main m_parentForm;

    /**
     * Tracks only the cert level combo; list edits are tracked separately so setServerProperties
     * knows when to rebuild the trusted clients property.
     */
    boolean m_changed;

    private boolean m_trustedClientsChanged; 

    // This is set true when we set data into the controls to avoid changing
    // flags
    boolean m_programmerChange = true;

    // Client cert level as last loaded or updated
    private Integer m_origClientCertLevel = new Integer(0);

    /**
     * Set by any user change of the cert level. update shows the restart note once and then clears
     * it.
     */
    private boolean m_restartNeeded = false;

    private DefaultListModel lbTrustedClientsModel = new DefaultListModel();

    static final String THIS = "SecurityAdvanced"; // Shortcut for debug

    static final boolean TRACE_ON = false;

    static final boolean DEBUG_ON = false;

    /**
     * Form initialization
     */

    public void init()
        throws Exception
    {
        // Set the tooltip font
        UIManager.put("ToolTip.font", SMCConstants.TOOLTIP_FONT);

        // Generated form controls
        setTransparent(false);
        // Form bounds are 550 by 420, but doLayout moves the update button relative to the actual
        // size, so its bounds here are only a starting point.
        setBackground(SMCConstants.FORM_COLOR);
        setBackgroundImageMode(3);
        setName("SecurityAdvanced");
        setBounds(10, 10, 550, 420);

        this.btnUpdate = new JButton(SmcResourceHandler
            .getString("smc-update"));
        this.btnUpdate.setName("btnUpdate");
        this.btnUpdate.setBounds(440, 425, 120, 20);
        this.btnUpdate.setContentAreaFilled(false);
        this.btnUpdate.setBorderPainted(false);
        this.btnUpdate.setMargin(new java.awt.Insets(1, 1, 1, 1));
        this.btnUpdate.setFont(SMCConstants.UPDATE_BUTTON_FONT);
        this.btnUpdate.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
        this.btnUpdate.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
        this.btnUpdate.setToolTipText(SmcResourceHandler
            .getString("smc-tip-update"));

        this.lblClientCertLevel = new JLabel(SmcResourceHandler
            .getString("smc-lbl-https-client-certificate"));
        this.lblClientCertLevel.setName("lblClientCertLevel");
        this.lblClientCertLevel.setBounds(10, 10, 225, 18);
        this.lblClientCertLevel.setOpaque(false);
        this.lblClientCertLevel.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        this.lblClientCertLevel.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        this.lblClientCertLevel.setHorizontalAlignment(SwingConstants.LEFT);
        this.lblClientCertLevel.setVerticalAlignment(SwingConstants.CENTER);
        this.lblClientCertLevel.setHorizontalTextPosition(SwingConstants.RIGHT);
        this.lblClientCertLevel.setVerticalTextPosition(SwingConstants.CENTER);
        this.lblClientCertLevel.setFont(SMCConstants.LABEL_HEADER_FONT);

        // The seven entries are added in order with user data "0" to "6", so each entry's index
        // equals its level. displayServerProperties relies on this when it selects by index.
        this.cbClientCertLevel = new JComboBox();
        this.cbClientCertLevel.setName("cbClientCertLevel");
        this.cbClientCertLevel.setBounds(32, 35, 485, 21);
        this.cbClientCertLevel.setFont(SMCConstants.COMBOBOX_FONT);
        DefaultComboBoxModel cbClientCertLevelModel = new DefaultComboBoxModel();
        cbClientCertLevelModel.addElement(new AgoDisplayValue(SmcResourceHandler
            .getString("smc-cb-display-0"), "0"));
        cbClientCertLevelModel.addElement(new AgoDisplayValue(SmcResourceHandler
            .getString("smc-cb-display-1"), "1"));
        cbClientCertLevelModel.addElement(new AgoDisplayValue(SmcResourceHandler
            .getString("smc-cb-display-2"), "2"));
        cbClientCertLevelModel.addElement(new AgoDisplayValue(SmcResourceHandler
            .getString("smc-cb-display-3"), "3"));
        cbClientCertLevelModel.addElement(new AgoDisplayValue(SmcResourceHandler
            .getString("smc-cb-display-4"), "4"));
        cbClientCertLevelModel.addElement(new AgoDisplayValue(SmcResourceHandler
            .getString("smc-cb-display-5"), "5"));
        cbClientCertLevelModel.addElement(new AgoDisplayValue(SmcResourceHandler
            .getString("smc-cb-display-6"), "6"));
        this.cbClientCertLevel.setModel(cbClientCertLevelModel);

        this.lblTrustedClientsSettings = new JLabel(SmcResourceHandler
            .getString("smc-lbl-trusted-clients-settings"));
        this.lblTrustedClientsSettings.setName("lblTrustedClientsSettings");
        this.lblTrustedClientsSettings.setBounds(10, 75, 130, 18);
        this.lblTrustedClientsSettings.setOpaque(false);
        this.lblTrustedClientsSettings.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        this.lblTrustedClientsSettings.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        this.lblTrustedClientsSettings.setFont(SMCConstants.LABEL_HEADER_FONT);

        this.rectTrustedClients = new JPanel();
        this.rectTrustedClients.setName("rectTrustedClients");
        this.rectTrustedClients.setBounds(140, 85, 375, 2);
        this.rectTrustedClients.setFont(SMCConstants.RECTANGLE_FONT);
        this.rectTrustedClients.setForeground(SMCConstants.RECTANGLE_COLOR);
        this.rectTrustedClients.setBorder(SMCConstants.RECTANGLE_BORDER);
        this.rectTrustedClients.setBackground(SMCConstants.RECTANGLE_BACKGROUND_COLOR);

        this.btnEdit = new JButton(SmcResourceHandler.getString("smc-edit..."));
        this.btnEdit.setName("btnEdit");
        this.btnEdit.setBounds(282, 155, 65, 25);
        this.btnEdit.setContentAreaFilled(true); 
        this.btnEdit.setBorderPainted(true);
        this.btnEdit.setMargin(new java.awt.Insets(1, 1, 1, 1));
        this.btnEdit.setFont(SMCConstants.BUTTON_FONT);
        this.btnEdit.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
        this.btnEdit.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
        this.btnEdit.setToolTipText(SmcResourceHandler
            .getString("smc-tip-edit-client"));

        this.btnAdd = new JButton(SmcResourceHandler.getString("smc-add..."));
        this.btnAdd.setName("btnAdd");
        this.btnAdd.setBounds(282, 115, 65, 25);
        this.btnAdd.setContentAreaFilled(true);
        this.btnAdd.setBorderPainted(true);
        this.btnAdd.setMargin(new java.awt.Insets(1, 1, 1, 1));
        this.btnAdd.setFont(SMCConstants.BUTTON_FONT);
        this.btnAdd.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
        this.btnAdd.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
        this.btnAdd.setToolTipText(SmcResourceHandler
            .getString("smc-tip-add-client"));

        this.btnDelete = new JButton(SmcResourceHandler
            .getString("smc-delete..."));
        this.btnDelete.setName("btnDelete");
        this.btnDelete.setBounds(282, 195, 65, 25);
        this.btnDelete.setContentAreaFilled(true);
        this.btnDelete.setBorderPainted(true);
        this.btnDelete.setMargin(new java.awt.Insets(1, 1, 1, 1));
        this.btnDelete.setFont(SMCConstants.BUTTON_FONT);
        this.btnDelete.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
        this.btnDelete.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
        this.btnDelete.setToolTipText(SmcResourceHandler
            .getString("smc-tip-delete-client"));

        this.lblTrustedClients = new JLabel(SmcResourceHandler
            .getString("smc-lbl-trusted-client-list"));
        this.lblTrustedClients.setName("lblTrustedClients");
        this.lblTrustedClients.setBounds(32, 95, 259, 18);
        this.lblTrustedClients.setOpaque(false);
        this.lblTrustedClients.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        this.lblTrustedClients.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        this.lblTrustedClients.setHorizontalAlignment(SwingConstants.LEFT);
        this.lblTrustedClients.setVerticalAlignment(SwingConstants.CENTER);
        this.lblTrustedClients
            .setHorizontalTextPosition(SwingConstants.RIGHT);
        this.lblTrustedClients.setVerticalTextPosition(SwingConstants.CENTER);
        this.lblTrustedClients.setFont(SMCConstants.LABEL_HEADER_FONT);
    
        // The list shares lbTrustedClientsModel, so the add, edit and delete handlers change what
        // is shown by editing the model directly.
        this.lbTrustedClients = new JList();
        this.lbTrustedClients.setModel(lbTrustedClientsModel);
        this.lbTrustedClients.setFont(SMCConstants.LABEL_HEADER_FONT);
        this.lbTrustedClients.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        this.lbTrustedClients.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
        this.lbTrustedClients.setName("lbTrustedClients");
        
        this.lbTrustedClientsScrollPane = new JScrollPane(this.lbTrustedClients);
        this.lbTrustedClientsScrollPane.setBounds(32, 115, 200, 180);
        this.lbTrustedClients.setToolTipText(SmcResourceHandler
            .getString("smc-tip-trusted-clients"));

        // Tab order runs combo, list, then Add, Edit, Delete and finally Update, matching the
        // top-to-bottom layout.
        addControls();

        // Set the tab order for the keyboard
        Component[] tabOrder = new Component[] { this.cbClientCertLevel,
            this.lbTrustedClients, this.btnAdd, this.btnEdit, this.btnDelete,
            this.btnUpdate };

        // Finish setup
        setUserDefinedTabOrder(tabOrder);
    }

    /**
     * Add all generated controls to the form
     */

    protected void addAllFormControls()
    {
        // Registers this form as listener for every button and the combo, and as selection
        // listener for the list; actionPerformed and valueChanged tell the sources apart by
        // identity.
        add(this.btnUpdate);
        this.btnUpdate.addActionListener(this);
        add(this.rectTrustedClients);
        add(this.lblClientCertLevel);
        add(this.cbClientCertLevel);
        this.cbClientCertLevel.addActionListener(this);
        add(this.lbTrustedClientsScrollPane);
        this.lbTrustedClients.addListSelectionListener(this);
        add(this.lblTrustedClientsSettings);
        add(this.lblTrustedClients);
        add(this.btnAdd);
        this.btnAdd.addActionListener(this);
        add(this.btnEdit);
        this.btnEdit.addActionListener(this);
        add(this.btnDelete);
        this.btnDelete.addActionListener(this);
    }

    /**
     * This method prints the debug messages from this form.
     * 
     * @param msg The debug message to print.
     */

    private void dp(String msg)
    {
        // Prefixes each message with the form name so its debug lines can be told apart.
        Debug.println("SecurityAdvanced" + " --- " + msg);
    }

    public boolean update()
    {
        // Status is set before sending and replaced by a success or failure message after.
        this.m_parentForm.setStatus(SmcResourceHandler
            .getString("smc-updating-server"));

        // Return if an error occurred during the update
        if (!setServerProperties())
        {
            this.m_parentForm.setStatus(SmcResourceHandler
                .getString("smc-update-failed"));
            return false;
        }

        this.m_parentForm.setStatus(SmcResourceHandler
            .getString("smc-update-successful"));

        // Indicate nothing has been changed
        this.m_changed = false;

        // Indicate that values have been updated
        // Can't do this on a ClusterServer
        if (this.m_clusterServer == null)
        {
            // Properties have already been sent at this point, so a missing selection only skips
            // recording the level and still reports success.
            if (this.cbClientCertLevel.getSelectedItem() == null)
            {
                agDialog
                    .showMessage(SmcResourceHandler
                        .getString("securityadvanced-msg-null-client-certlevel"));

                return true;
            }

            // Records the level just saved, read back from the selected entry's user data, e.g.
            // "4" becomes 4.
            AgoDisplayValue value = (AgoDisplayValue) this.cbClientCertLevel
                .getSelectedItem();
            String sCertLevel = (String) value.getUserData();
            Integer certLevel = new Integer(sCertLevel);
            this.m_origClientCertLevel = certLevel;
        }

        // The restart note appears once per update that included a cert level change.
        if (this.m_restartNeeded)
        {
            agDialog.showMessage(SmcResourceHandler.getString("smc-note"),
                SmcResourceHandler.getString("smc-server-restart"));
            this.m_restartNeeded = false;
        }

        return true;
    }

    /**
     * Leaves m_programmerChange set, so later combo events make no change entries.
     */
    public void close()
    {
        // Forces subsequent events to be ignored
        m_programmerChange = true;
    }

    /**
     * True if either the cert level or the trusted client list was edited since the last refresh
     * or successful update.
     */
    public boolean hasDataChanged()
    {
        // Return true if anything has changed
        if (this.m_changed || this.m_trustedClientsChanged)
        {
            return true;
        }
        return false;
    }

    /**
     * Expects params[0] to be the server or a cluster server, params[1] the parent Main form used
     * for status text, and params[2] the AgiAdmServer used for updates and errors.
     */
    public void load(Object[] params)
    {
        Object oServer = params[0];
        if (oServer instanceof AgiAdmClusterServer)
        {
            this.m_clusterServer = (AgiAdmClusterServer) oServer;
        }

        this.m_server = (AgiAdmServer) params[2];
        this.m_parentForm = (Main) params[1];

        refresh();
    }

    /**
     * If no property table could be read, returns before filling the controls or clearing the
     * flags. A read failure also leaves the update button disabled.
     */
    public void refresh()
    {
        getServerProperties();
        if (this.m_serverProps == null)
        {
            return;
        }
        // Set data into the form fields
        displayServerProperties();
        // Cleared after displayServerProperties so that later combo changes by the user are
        // recorded.
        this.m_programmerChange = false;
        this.m_changed = false;
        this.m_trustedClientsChanged = false;
        // Initialize buttons
        btnEdit.setEnabled(false);
        btnDelete.setEnabled(false);
    }

    /**
     * Pins the update button to the bottom-right corner: 5 pixels from the right edge and 20 above
     * the bottom. For a 550 by 420 form and a 120-wide button it lands at x 425, y 400.
     */
    public void doLayout()
    {
        // Place the update button based on current size of form
        Dimension form = getSize();
        this.btnUpdate.setLocation(form.width - this.btnUpdate.getSize().width - 5, form.height - 20);
    }

    /**
     * Sets the flag so that combo events are ignored until refresh or displayServerProperties
     * clears it.
     */
    protected void formLoaded()
    {
        this.m_programmerChange = true;
    }

    /**
     * Get the listed server properties.
     */

    public void getServerProperties()
    {
        try
        {
            // A cluster server, when loaded, takes precedence as the property source over
            // m_server.
            if (this.m_clusterServer != null)
            {
                this.m_serverProps = this.m_clusterServer.getProperties();
            }
            else
            {
                this.m_serverProps = this.m_server.getProperties();
            }

            // A new empty table discards any pending change entries from before this read.
            this.m_updateProps = new Hashtable();
        }
        catch (Exception e)
        {
            // On failure m_serverProps keeps its earlier value, which is null on a first load, and
            // only the update button is disabled.
            agDialog.showMessage(SmcResourceHandler
                .getString("smc-server-properties"), SmcResourceHandler
                .getString("smc-msg-security-exception", this.m_server
                    .getName()));

            enableForm(false);
        }
    }

    /**
     * Validates the properties before they are sent; currently accepts
     * everything.
     */

    public boolean validateProperties()
    {
        // Hook called by setServerProperties before sending. A false result stops the send after
        // the trusted clients entry has already been put in m_updateProps.
        return true;
    }

    public boolean setServerProperties()
    {
        // Send current properties to the server to update them
        try
        {
            // The list is turned into a property entry first, so one setProperties call carries
            // both the list and any cert level change.
            if (this.m_trustedClientsChanged)
            {
                setTrustedClientsProperty();
            }

            if (!validateProperties())
            {
                return false;
            }
            // setProperties is called before saveChanges. When the list is unchanged,
            // m_updateProps keeps its entries after success, and a later update sends them again.
            this.m_server.setProperties(this.m_updateProps);
            this.m_server.saveChanges();
            if (this.m_trustedClientsChanged)
            {
                this.m_trustedClientsChanged = false; // so we don't recurse
                // Reloads from the server so the list shows the saved form of the entries, e.g.
                // with blanks trimmed. This also clears m_changed and resets m_updateProps.
                refresh();
            }
            return true;
        }
        catch (AgoSecurityException e)
        {
            // Each failure is reported in a dialog and returned as false, so update shows the
            // failed status and keeps the changed flags.
            agDialog.displayError(e);
            return false;
        }
        catch (AgoUnrecoverableSystemException unrecoverable)
        {
            agDialog.displayError(unrecoverable);
            return false;
        }
        catch (Exception ex)
        {
            agDialog.displayError(ex);
            return false;
        }
    }

    private void setTrustedClientsProperty()
    {
        String sTrustedClientsTemp = "";
        String sTrustedClients = "";
        String sComma = ",";
        boolean firstValue = true;
        Enumeration enumeration = lbTrustedClientsModel.elements();
        
        if (lbTrustedClientsModel.isEmpty())
            sTrustedClients = "";
        else    
        {
            while (enumeration.hasMoreElements()) 
            {
                sTrustedClientsTemp = (String) enumeration.nextElement();
                if (!sTrustedClientsTemp.equalsIgnoreCase("<none>"))
                {
                    if (!firstValue)
                    {
                        sTrustedClients = sTrustedClients + sComma + sTrustedClientsTemp;
                    }
                    else
                    {
                        firstValue = false;
                        sTrustedClients = sTrustedClientsTemp;
                    }
                }
            }        
        }
        m_updateProps.put("com.syrorio.srv.trusted.clients", sTrustedClients);
    }

    /**
     * The flag stays set across setSelectedIndex so that the combo event it fires is ignored by
     * processClientCertLevel. For a cluster server both controls are left untouched.
     */
    public void displayServerProperties()
    {
        m_programmerChange = true;
        if (m_clusterServer == null)
        {
            getTrustedClients();
            
            // Assumes the property is stored as an Integer between 0 and 6. A level of 3 selects
            // index 3, the entry with user data "3"; JComboBox rejects indexes outside the model's
            // range with IllegalArgumentException.
            this.m_origClientCertLevel = (Integer)this.m_serverProps
                .get("com.syrorio.srv.https.clientCertLevel");
            this.cbClientCertLevel.setSelectedIndex(this.m_origClientCertLevel
                .intValue());
        }
        m_programmerChange = false;
    }

    /**
     * Event handling methods
     */

    private void handle_btnUpdate_actionPerformed(ActionEvent evt)
    {
        // Does nothing unless a cert level or list edit is pending.
        if (this.m_changed || this.m_trustedClientsChanged)
        {
            update();
        }
    }

    private void processClientCertLevel()
    {
        // Check for programmer movement
        if (m_programmerChange)
        {
            return;
        }

        // Converts the selected entry's user data string to an Integer and queues it under the
        // property name. The same key is overwritten, so only the last choice is sent.
        AgoDisplayValue value = (AgoDisplayValue) this.cbClientCertLevel
            .getSelectedItem();
        String sCertLevel = (String) value.getUserData();
        Integer newClientCertLevel = new Integer(sCertLevel);
        this.m_updateProps.put("com.syrorio.srv.https.clientCertLevel",
            newClientCertLevel);

        this.m_changed = true;
        this.m_restartNeeded = true;
    }

    /**
     * Other methods
     */

    public void enableForm(boolean flag)
    {
        this.btnUpdate.setEnabled(flag);
    }

    /**
     * Dispatches by comparing the event source with each control. Unmatched events go to the base
     * form.
     */
    public void actionPerformed(ActionEvent evt)
    {
        Object src = evt.getSource();

        if (src == this.btnUpdate)
        {
            handle_btnUpdate_actionPerformed(evt);
        }
        else if (src == this.btnAdd)
        {
            handle_btnAdd_actionPerformed(evt);
        }
        else if (src == this.btnEdit)
        {
            handle_btnEdit_actionPerformed(evt);
        }
        else if (src == this.btnDelete)
        {
            handle_btnDelete_actionPerformed(evt);
        }
        else if (src == this.cbClientCertLevel)
        {
            processClientCertLevel();
        }
        else
        {
            // Pass any other events on to the base form
            super.actionPerformed(evt);
        }
    }
    
    /**
     * Edit and Delete are enabled exactly when the list has a selection (index not -1).
     */
    public void valueChanged(ListSelectionEvent e)
    {
        Object src = e.getSource();
        if (src == this.lbTrustedClients)
        {
            if (this.lbTrustedClients.getSelectedIndex() == -1)
            {
                this.btnEdit.setEnabled(false);
                this.btnDelete.setEnabled(false);
            }
            else
            {
                this.btnEdit.setEnabled(true);
                this.btnDelete.setEnabled(true);
            }
        }
    }
    
    /**
     * Refreshes the help page each time the form becomes active.
     */
    protected void formActivate()
    {
        setHelpInfo(SMCConstants.getHelpPage());
    }

    private void getTrustedClients()
    {
        // create string array of trusted clients
        
        String trustedClients = null;
        String text;
        String[] arr;
        int i,size;
        
        lbTrustedClientsModel.clear();
        lbTrustedClients.removeAll(); // might need to do repaint
        
        // Get the trusted clients property
        text = null;
        trustedClients = (String) this.m_serverProps
            .get("com.syrorio.srv.trusted.clients");
        if (trustedClients != null && !trustedClients.equals(""))
        {
            text = trustedClients;
        }
        if ((text!=null))
        // populate list with text.  <none> if blank or null.    
        { 
            arr = bldStringArray(text, ",");
            size = arr.length;
            for (i=0;i<size;i++){
                lbTrustedClientsModel.addElement(arr[i]);
            }
        }
        else
            lbTrustedClientsModel.addElement("<none>");
    }
    
    /**
     * Splits text on any character in sep, trims each token and drops tokens that become empty.
     * For "a, ,b" there are three tokens: "a" fills slot 0, " " trims to empty and its slot is
     * reused, and "b" fills slot 1, so ["a","b"] is returned.
     */
    private static String[] bldStringArray(String text, String sep)
    {
        int i = 0;
        StringTokenizer tk;

        tk = new StringTokenizer(text, sep);

        String[] arr = new String[tk.countTokens()];
        while (tk.hasMoreTokens())
        {
            arr[i] = tk.nextToken().trim();
            // i advances only for non-empty tokens, so the next token overwrites an empty one and
            // the first i slots hold the result.
            if (arr[i].length() > 0)
            {
                i++;
            }
        }
        String[] ret = new String[i];
        System.arraycopy(arr, 0, ret, 0, i);
        return ret;
    }
    
    private void handle_btnAdd_actionPerformed(ActionEvent evt)
    {
        try
        {
            Hashtable info = new Hashtable();
            String sPropName = "";
            String sValue = "";
            
            // Type "A" opens the shared client dialog in add mode; edit passes "E" with the
            // current value.
            info.put("Type", "A");
            
            Hashtable props = (Hashtable) agDialog.showFormDialog(
                SmcResourceHandler.getString("smc-add-trusted-clients"),
                "AddTrustedClientsDlg", info);
            if (props != null)
            {
                sValue = (String) props.get("Value");
                
                lbTrustedClientsModel.addElement(sValue);
                // Clearing the selection makes valueChanged disable both buttons; Delete is then
                // re-enabled, but its handler does nothing without a selection.
                lbTrustedClients.setSelectedIndex(-1); 
                this.btnDelete.setEnabled(true);
                this.m_trustedClientsChanged = true;
            }
        }
        catch (Exception e)
        {
            agDialog.displayError(e);
        }
    }
    
    private void handle_btnEdit_actionPerformed(ActionEvent evt)
    {
        Hashtable info = new Hashtable();
        String sPropName = "";
        String sValue = "";
        try
        {
            int index = this.lbTrustedClients.getSelectedIndex();
            if (index >= 0)
            {
                info.put("Type", "E");
                info.put("Value", this.lbTrustedClients.getSelectedValue());
    
                Hashtable props = (Hashtable) agDialog.showFormDialog(SmcResourceHandler
                    .getString("smc-edit-trusted-clients"), "AddTrustedClientsDlg",
                    info);
    
                if (props != null)
                {
                    sValue = (String) props.get("Value");
                    // The new value is added at the end before the old one is removed, so index
                    // still points to the old entry. Editing b in [a,b,c] to x gives [a,b,c,x] and
                    // then [a,c,x], moving the edited entry to the end.
                    lbTrustedClientsModel.addElement(sValue);
                    lbTrustedClientsModel.removeElementAt(index);
                    this.lbTrustedClients.setSelectedIndex(-1);
                    this.btnDelete.setEnabled(true);
                    this.m_trustedClientsChanged = true;
                }
            }
        }
        catch (Exception e)
        {
            agDialog.displayError(e);
        }
    }
    
    private void handle_btnDelete_actionPerformed(ActionEvent evt)
    {
        int index = this.lbTrustedClients.getSelectedIndex();
        if (index >= 0)
        {
            // Removes the entry only after OK is confirmed. Deleting the last entry leaves an
            // empty list, which is saved as an empty string, and the placeholder returns only
            // after a refresh.
            if (agDialog.showMessageOKCancel(SmcResourceHandler
                .getString("smc-confirm-delete"), SmcResourceHandler
                .getString("smc-msg-confirm-delete")))
            {
                lbTrustedClientsModel.removeElementAt(index);
                this.m_trustedClientsChanged = true;
            }
        }
    }

}
