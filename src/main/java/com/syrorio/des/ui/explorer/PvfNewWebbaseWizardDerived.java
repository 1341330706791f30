/*
 * Runs the modal wizard that registers a new webbase on a host, or re-registers one, and is used
 * through showWizard. init reads the host's silvermaster database driver set so the platform and
 * driver-set dropdowns can default to it, then fills the labels and platforms. wizardNext and
 * wizardBack pick among panes 0 to 4: content database, content JDBC parameters, system database,
 * system JDBC parameters and table subset. They skip panes that the "other" connection type and
 * the split and subset checkboxes do not need, and setupNextFinishButtons marks the last pane to
 * match. wizardFinish validates the names, then builds two six-slot info arrays and calls
 * Host.newWebbase.
 */
package com.syrorio.des.ui.explorer;

import com.syrorio.des.impl.misc.DatabasePlatformHelper;
import com.syrorio.des.impl.misc.DesDriverSetDescriptor;
import com.syrorio.rt.application.AgaApplication;
import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rt.application.AgfAlert;
import com.syrorio.rt.atlas.AtHelper;
import com.syrorio.rt.form.AgoTreeControlNode;
import com.syrorio.rt.gui.PvIC;
import com.syrorio.rt.jform.AgcJComboBox;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.Misc;
import com.syrorio.rt.util.StringMisc;
import com.syrorio.rt.util.VectorMisc;
import com.syrorio.rts.adminapi.AgiAdmDatabase;
import com.syrorio.rts.adminapi.AgiAdmDeployedObject;
import com.syrorio.rts.adminapi.AgiAdmDirectory;
import com.syrorio.rts.adminapi.AgiAdmElementBase;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.rts.adminclient.AgAdmin;
import com.syrorio.rts.rtsutil.Host;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class contains user-defined extensions.
 */

public class PvfNewWebbaseWizardDerived extends PvfNewWebbaseWizard {

    /**
     * Returns true only when the modal dialog's result is Boolean.TRUE; a null result, as from a
     * cancelled dialog, or FALSE gives false.
     */
    public static boolean showWizard(Frame owner, Host host, boolean reregister, String caption) throws Exception {
        PvfNewWebbaseWizardDerived f = new PvfNewWebbaseWizardDerived();
        // init must run before the form is shown, because it sets m_host, m_ic and the dropdown
        // contents that the pane logic reads.
        f.init(host, reregister);

        Boolean b = (Boolean) AgaDialog.showFormModally(AgaApplication.getMasterFrame(), f, caption);
        if (b != null && b.booleanValue())
            return true;
        
        return false;
    }


    public PvfNewWebbaseWizardDerived() {
        super();
    }


    /**
     * Sets up one wizard instance for the given host; reregister chooses between two sets of title
     * strings and two error messages in handleException.
     */
    public void init(Host host, boolean reregister) throws Exception {
        m_host = host;
        m_reregister = reregister;
        m_ic = AddDBResources.getIC();
        
        // get the information about the silvermaster database
        try {
            // Looks up the silvermaster database through the admin API to get its LDS key and from
            // that its driver-set descriptor; m_smDsd then supplies the default platform and
            // driver set.
            AgiAdmServer admServer = AgAdmin.getServer(m_host.getURL().toString());
            String smName = m_host.getSilvermaster().getName();
            AgiAdmDatabase admDb = (AgiAdmDatabase)admServer.getChild(smName, "Database", null);
            String smLdsKey = (String)admDb.getProperty("LDSKey");
            // If any step above throws, m_smDsd stays null and both dropdowns fall back to their
            // first entries.
            m_smDsd = DatabasePlatformHelper.getDriverSetDescriptor(m_host, smLdsKey);
       } catch (Exception ex) {
       }
        
        if (reregister) {
            // set the titles
            NameLabel.setText(m_ic.getString(3));
            NameLabel2.setText(m_ic.getString(4));
        } else {
            // set the titles
            NameLabel.setText(m_ic.getString(2));
            NameLabel2.setText(m_ic.getString(6));
        }
        
        // set the static labels
        Label2.setText(m_ic.getString(8));
        Label5.setText(m_ic.getString(8));
        Label3.setText(m_ic.getString(9));
        Label9.setText(m_ic.getString(9));
        lblDatabasePlatform.setText(m_ic.getString(10));
        lblDatabasePlatform2.setText(m_ic.getString(10));
        lblDriverSet.setText(m_ic.getString(11));
        lblDriverSet2.setText(m_ic.getString(11));
        SplitDatabase.setText(m_ic.getString(12));
        TablesSubset.setText(m_ic.getString(13));
        Label6.setText(m_ic.getString(14));
        Label12.setText(m_ic.getString(14));
        Message2.setText(m_ic.getString(15));
        Message4.setText(m_ic.getString(15));
        Label7.setText(m_ic.getString(16));
        Label13.setText(m_ic.getString(16));
        Label8.setText(m_ic.getString(17));
        Label14.setText(m_ic.getString(17));
        Message3.setText(m_ic.getString(18));
        TableNamesNoteLabel.setText(m_ic.getString(19));
        Label19.setText(m_ic.getString(20));
        TableNamesLabel.setText(m_ic.getString(21));
        TableNamePatternsLabel.setText(m_ic.getString(22));

        // populate the database platforms
        Enumeration databasePlatformNames = DatabasePlatformHelper.getDatabasePlatformNames(host, true);
        // The platform names are kept in m_platforms so the same list can fill both the content
        // and the system platform dropdowns.
        m_platforms = new Vector();
        Misc.enumToVector(databasePlatformNames, m_platforms);
        populateDatabasePlatformDropDown(DatabasePlatform);
        populateDatabasePlatformDropDown(DatabasePlatform2);

        // set the focus
        JDBCName.requestFocus();
        // Runs after the panes are set up so the Next/Finish state on pane 0 already reflects the
        // default driver set and checkbox states.
        setupNextFinishButtons();
        setupLabels();
    }


    /**
     * Each pane change refreshes which pane counts as last, since that depends on the current
     * pane.
     */
    public void setCurrentPane(int pane) {
        super.setCurrentPane(pane);
        setupNextFinishButtons();
    }


    public void wizardNext() {
        // An empty database name on pane 0 or 2 stops the step here, and the pane does not change.
        if (!validatePane(getCurrentPane())) {
            return;
        }

        int currentPane = getCurrentPane();
        boolean bDone = false;
        String currentValue = null;
        AgoTreeControlNode selectedDriverSet = null;
        DesDriverSetDescriptor desc = null;
        String connType = null;

        // From pane 0 the order is: JDBC parameters (1) if the driver set is "other", else system
        // database (2) if split, else subset (4) if chosen; otherwise the base class takes its
        // default step.
        if (currentPane == 0) {
            // if the driver selected is of connection type "other"
            // then the next pane is the Jdbc Connection Parameters form
            desc = (DesDriverSetDescriptor) DriverSet.getValue();
            if (DatabasePlatformHelper.isOtherConnectionType(desc)) {
                setCurrentPane(1);

                // Prefills the driver class from the descriptor every time, but fills the URL with
                // the hint only if the field is empty, so a URL the user typed survives going back
                // and forward.
                JDBCDriver.setText(desc.getDefaultJdbcDriver());
                currentValue = JDBCURL.getText();
                if (StringMisc.isEmpty(currentValue)) {
                    JDBCURL.setText(desc.getJdbcUrlHint());
                }
                JDBCURL.requestFocus();
                bDone = true;
            } else if (SplitDatabase.getState()) {
                // if the user wants to split the content and system databases
                // then the next pane is the System Database form
                setCurrentPane(2);
                JDBCName2.requestFocus();
                bDone = true;
            } else if (TablesSubset.getState()) {
                // if the user wants to specify table names or patterns
                // then the next pane is the Database Subset form
                setCurrentPane(4);
                TableList.requestFocus();
                bDone = true;
            }
        } else if (currentPane == 1) {
            // if the user wants to split the content and system databases
            // then the next pane is the System Database form
            if (!SplitDatabase.getState() && TablesSubset.getState()) {
                // if the user wants to specify table names or patterns
                // then the next pane is the Database Subset form
                setCurrentPane(4);
                TableList.requestFocus();
                bDone = true;
            }
        } else if (currentPane == 2) {
            // if the driver selected is of connection type "other"
            // then the next pane is the Jdbc Connection Parameters form
            desc = (DesDriverSetDescriptor) DriverSet2.getValue();
            if (DatabasePlatformHelper.isOtherConnectionType(desc)) {
                setCurrentPane(3);
                JDBCDriver2.setText(desc.getDefaultJdbcDriver());
                currentValue = JDBCURL2.getText();
                if (StringMisc.isEmpty(currentValue)) {
                    JDBCURL2.setText(desc.getJdbcUrlHint());
                }
                JDBCURL2.requestFocus();
            } else if (TablesSubset.getState()) {
                // if the user wants to specify table names or patterns
                // then the next pane is the Database Subset form
                setCurrentPane(4);
                TableList.requestFocus();
            }
            bDone = true;
        }

        if (!bDone) {
            if (currentPane == 1) {
                JDBCName2.requestFocus();
            }
            super.wizardNext();
        }
    }


    /**
     * Reverses the forward skips: pane 2 returns to 0 when pane 1 was not used, and pane 4 returns
     * to whichever pane led to it. Example: split off, content driver "other", subset on gives 4
     * back to 1.
     */
    public void wizardBack() {
        int currentPane = getCurrentPane();
        if (currentPane == 2 && !isOtherConnectionTypeSelected(DriverSet)) {
            setCurrentPane(0);
        } else if (currentPane == 4) {
            if (SplitDatabase.getState()) {
                if (isOtherConnectionTypeSelected(DriverSet2)) {
                    setCurrentPane(3);
                    JDBCURL2.requestFocus();
                } else {
                    setCurrentPane(2);
                    JDBCName2.requestFocus();
                }
            } else if (isOtherConnectionTypeSelected(DriverSet)) {
                setCurrentPane(1);
                JDBCURL.requestFocus();
            } else if (TablesSubset.getState()) {
                setCurrentPane(0);
                JDBCName.requestFocus();
            }
        } else {
            super.wizardBack();
        }
    }


    /**
     * Validates the current pane, the name characters, name uniqueness among the server's
     * databases and deployed jar objects, and the table subset, then creates the webbase under a
     * wait cursor; any exception goes to handleException.
     */
    public void wizardFinish() {
        if (!validatePane(getCurrentPane())) {
            return;
        }

        try {
            String dbName = JDBCName.getText();
            // Names containing a slash or backslash are refused; empty names are left to
            // validatePane.
            if (!StringMisc.isEmpty(dbName) && !checkDatabaseName(dbName)) {
                agDialog.showMessage(m_ic.getString(27));
                return;
            }

            String dbName2 = JDBCName2.getText();
            if (!StringMisc.isEmpty(dbName2) && !checkDatabaseName(dbName2)) {
                agDialog.showMessage(m_ic.getString(27));
                return;
            }

            // make sure the database name is unique
                // get the administrator interface for the server
                String url = m_host.getURL().toString();
                AgiAdmServer server = AgAdmin.getServer(url);
                // Compares case-insensitively against every database on the server, so "Sales"
                // clashes with an existing "sales".
                Enumeration serverChildEnum = server.getChildren(0);
                while (serverChildEnum.hasMoreElements()) {
                    AgiAdmDatabase admDatabase = (AgiAdmDatabase)serverChildEnum.nextElement();
                    if (dbName.equalsIgnoreCase(admDatabase.getName())) {
                        agDialog.showMessage(AddDBResources.getIC().buildMessage(25, "database", dbName));
                        return;
                    }
                }

                // make sure the database name isn't being used by an app
                String sm = m_host.getSilvermaster().getName();
                Hashtable info = new Hashtable();
                info.put("Database", sm);
                // Lists the Jars directory of the silvermaster database; only deployed objects
                // take part in the name check, and the message gives that object's type.
                AgiAdmDirectory jarsDir = (AgiAdmDirectory)server.getElement("Jars", "Jars", info);

                Enumeration jars = jarsDir.getChildren(1);
                while (jars.hasMoreElements()) {
                    AgiAdmElementBase jar = (AgiAdmElementBase)jars.nextElement();
                    if (jar instanceof AgiAdmDeployedObject) {
                        if (jar.getName().equalsIgnoreCase(dbName)) {
                            agDialog.showMessage(AddDBResources.getIC().buildMessage(25, jar.getType(), jar.getName()));
                            return;
                        }
                    }
                }

            String tableList = null;
            String tableListPatterns = null;
            String[] arrTableList = null;
            String[] arrTableListPatterns = null;
            if (TablesSubset.getState()) {
                tableList = TableList.getText();
                tableListPatterns = TableListPatterns.getText();

                // The first check catches two empty fields; the second, after parsing, catches
                // fields that hold only blank lines, which give empty arrays.
                boolean bNoTableList = StringMisc.isEmpty(tableList);
                boolean bNoPatterns = StringMisc.isEmpty(tableListPatterns);
                if (bNoTableList && bNoPatterns) {
                    agDialog.showMessage(m_ic.getString(24));
                    return;
                }

                if (!bNoTableList) {
                    arrTableList = itemListToStringArray(tableList);
                }

                if (!bNoPatterns) {
                    arrTableListPatterns = itemListToStringArray(tableListPatterns);
                }

                bNoTableList = arrTableList == null || arrTableList.length == 0;
                bNoPatterns = arrTableListPatterns == null || arrTableListPatterns.length == 0;
                if (bNoTableList && bNoPatterns) {
                    agDialog.showMessage(m_ic.getString(24));
                    return;
                }
            }

            // Slot order is name, user name, password, URL, URL attributes; the last slot is
            // filled with the driver set's LDS key by adjustDatabaseInfo.
            String[] contentDatabaseInfo = {
                    JDBCName.getText(), 
                    JDBCUsername.getText(), 
                    JDBCPassword.getText(), 
                    JDBCURL.getText(), 
                    JDBCURLAttributes.getText(), 
                    ""
                };

            String[] systemDatabaseInfo = {
                    JDBCName2.getText(), 
                    JDBCUsername2.getText(), 
                    JDBCPassword2.getText(), 
                    JDBCURL2.getText(), 
                    JDBCURLAttributes2.getText(), 
                    ""
                };

            adjustDatabaseInfo(contentDatabaseInfo, DriverSet);
            // The system database array is completed and passed to newWebbase only when split is
            // checked; otherwise null is passed for it.
            if (SplitDatabase.getState()) {
                adjustDatabaseInfo(systemDatabaseInfo, DriverSet2);
            }
        
            try {
                AtHelper.beginWaitCursor(getComponent());
                if (SplitDatabase.getState()) {
                    m_host.newWebbase(contentDatabaseInfo, systemDatabaseInfo, arrTableList, arrTableListPatterns);
                } else {
                    m_host.newWebbase(contentDatabaseInfo, null, arrTableList, arrTableListPatterns);
                }
            } finally {
                AtHelper.endWaitCursor(getComponent());
            }
            
            // The base finish runs only after newWebbase returns without throwing, so a failure
            // leaves the wizard open with an alert.
            super.wizardFinish();
        } catch (Exception ex) {
            handleException(ex);
        }
    }


    protected void DatabasePlatformChanged() {
        dbPlatformChanged(DatabasePlatform, DriverSet);
    }


    protected void DatabasePlatform2Changed() {
        dbPlatformChanged(DatabasePlatform2, DriverSet2);
    }


    /**
     * A new driver set may need a different URL form, so the URL and its attributes are cleared
     * and the last-pane state is recomputed.
     */
    protected void DriverSetChanged() {
        JDBCURL.setText("");
        JDBCURLAttributes.setText("");
        setupNextFinishButtons();
    }


    protected void DriverSet2Changed() {
        JDBCURL2.setText("");
        JDBCURLAttributes2.setText("");
        setupNextFinishButtons();
    }


    /**
     * Marks the current pane as last when no later pane is needed. Example: on pane 0 with a
     * non-"other" driver set and both checkboxes off, Finish applies at once; pane 4 has no case
     * and keeps its prior setting.
     */
    protected void setupNextFinishButtons() {
        boolean tables;

        switch (getCurrentPane()) {
        case 0:
            setLastPane
                (!isOtherConnectionTypeSelected(DriverSet) && !SplitDatabase.getState() && !TablesSubset.getState());
            break;
        case 1:
            setLastPane(!SplitDatabase.getState() && !TablesSubset.getState());
            break;
        case 2:
             tables = !TablesSubset.getState();
            setLastPane(!isOtherConnectionTypeSelected(DriverSet2) && !TablesSubset.getState());
            break;
        case 3:
            setLastPane(!TablesSubset.getState());
            break;
        }
    }


    /**
     * Chooses the message text by whether the content and system databases are split.
     */
    protected void setupLabels() {
        if (SplitDatabase.getState()) {
            Message1.setText(m_ic.getString(5));
        } else {
            Message1.setText(m_ic.getString(7));
        }
    }


    /**
     * Adds every platform name, then selects the silvermaster's platform if listed, else the first
     * name. Example: [A, B, C] with silvermaster B selects B; with silvermaster D it selects A.
     */
    private void populateDatabasePlatformDropDown(AgcJComboBox dropdown) {
        String smPlatform = (m_smDsd == null) ? null : m_smDsd.getDatabasePlatformName();
        String first = null;
        String first2 = null;
        if (m_platforms != null) {
            for (int i = 0; i < m_platforms.size(); i++) {
                String name = (String)m_platforms.elementAt(i);
                dropdown.addItem(name, name);
                if (name.equals(smPlatform))
                    first = name;
                else if (first2 == null)
                    first2 = name;
            }
            if (first != null)
                dropdown.setValue(first);
            else
                dropdown.setValue(first2);
        }
    }


    /**
     * Returns false when nothing is selected, so callers can test an empty combo without a null
     * check.
     */
    private boolean isOtherConnectionTypeSelected(AgcJComboBox combo) {
        DesDriverSetDescriptor desc = (combo.getValue() != null) ? (DesDriverSetDescriptor)combo.getValue() : null;
        return desc != null ? DatabasePlatformHelper.isOtherConnectionType(desc) : false;
    }


    /**
     * Refills the driver-set combo for the chosen platform, storing each descriptor as the item
     * value. The first driver set is the default unless a later one equals the silvermaster's; for
     * example [X, Y] with silvermaster Y selects Y.
     */
    private void dbPlatformChanged(AgcJComboBox dbPlatformCombo, AgcJComboBox driverSetCombo) {
        try {
            String platform = dbPlatformCombo.getValue().toString();
            driverSetCombo.removeAllItems();
            Enumeration driverSets = DatabasePlatformHelper.getDriverSets(m_host, platform, true);
            boolean isFirst = true;
            String defaultDriverSet = null;
            String smDriverSet = (m_smDsd == null) ? null : m_smDsd.getDriverSet();
            while (driverSets.hasMoreElements()) {
                String driverSet = (String)driverSets.nextElement();
                if (isFirst) {
                    defaultDriverSet = driverSet;
                    isFirst = false;
                }
                else if (driverSet.equals(smDriverSet))
                    defaultDriverSet = driverSet;
                DesDriverSetDescriptor desc = DatabasePlatformHelper.getDriverSetDescriptor(m_host, platform, driverSet);
                driverSetCombo.addItem(driverSet, desc);
            }
            driverSetCombo.setValue(defaultDriverSet);
        } catch (AgoException ex) {
            handleException(ex);
        }
    }


    /**
     * Only panes 0 and 2 hold a database name; other panes always pass.
     */
    private boolean validatePane(int pane) {
        switch (pane) {
        case 0:
            if (JDBCName.getText().equals("")) {
                agDialog.showMessage(m_ic.getString(23));
                return false;
            }
            break;
        case 2:
            if (JDBCName2.getText().equals("")) {
                agDialog.showMessage(m_ic.getString(23));
                return false;
            }
            break;
        }
        return true;
    }

    
    /**
     * Takes the selected driver set's descriptor, stores its LDS key in slot 5, and passes the
     * descriptor and array to adjustJdbcUrl.
     */
    private void adjustDatabaseInfo(String[] databaseInfo, AgcJComboBox driverSetCombo) {

        DesDriverSetDescriptor desc = (DesDriverSetDescriptor)driverSetCombo.getValue();
        databaseInfo[5] = desc.getLdsKey();
        DatabasePlatformHelper.adjustJdbcUrl(desc, databaseInfo);
    }

    
    /**
     * Splits the text on line breaks, trims each line and drops blank ones. Example: " T1 \n\n T2"
     * gives [T1, T2]; text of blank lines gives an empty array.
     */
    private String[] itemListToStringArray(String list) throws IOException {
        String line = null;
        Vector v = new Vector();
        ByteArrayInputStream bais = new ByteArrayInputStream(list.getBytes());
        BufferedReader br = new BufferedReader(new InputStreamReader(bais));
        while ((line = br.readLine()) != null) {
            line = line.trim();
            if (!StringMisc.isEmpty(line)) {
                v.addElement(line);
            }
        }

        return VectorMisc.toStringArray(v);
    }


    /**
     * Returns false if the name holds a backslash or a forward slash, for example "a/b"; any other
     * name passes.
     */
    private boolean checkDatabaseName(String dbName) {
        int index = dbName.indexOf("\\");
        if (index != -1)
            return false;

        index = dbName.indexOf("/");
        if (index != -1)
            return false;

        return true;
    }

    
    private String getDefaultJdbcDriver(AgoTreeControlNode selectedDriverSet)
    {
        DesDriverSetDescriptor desc = (DesDriverSetDescriptor)selectedDriverSet.getUserData();
        return desc.getDefaultJdbcDriver();
    }


    private String getConnectionTypeFromDriverSet(AgcJComboBox driverSetCombo)
    {
        String connType = null;
        DesDriverSetDescriptor desc = (DesDriverSetDescriptor)driverSetCombo.getValue();
        connType = DatabasePlatformHelper.getConnectionType(desc.getDefaultJdbcDriver());
        return connType;
    }


    /**
     * Shows the alert with message 28 in re-register mode and 26 otherwise, under the same title
     * string.
     */
    private void handleException(Exception ex) {
        if (m_reregister) {
            AgfAlert.showException(this, m_ic.getString(0),
                m_ic.getString(28), ex);
        } else {
            AgfAlert.showException(this, m_ic.getString(0),
                m_ic.getString(26), ex);
        }
    }


    private Host m_host;
    private boolean m_reregister;
    private PvIC m_ic;
    private Vector m_platforms;
    /**
     * Driver-set descriptor of the silvermaster database; null when init could not look it up, and
     * then no defaults come from it.
     */
    private DesDriverSetDescriptor m_smDsd = null;
}
