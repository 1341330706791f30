/*
 * Hosts the right-hand area of the main window: a MainOptions bar across the top and, below it,
 * one subform chosen from the selected option label and the node selected in the parent Main form.
 * Option clicks reach optionSelected once formActivate has registered this pane as listener, and
 * tree changes arrive through treeSelectionChanged. Both resolve a form name and pass it to
 * addForm, which checks authorization, swaps or reuses the current subform and loads it with the
 * node's data. The m_okToContinue flag links loading to okToContinue, so unsaved changes are
 * offered for saving before the next switch. setParentForm must be called before any selection,
 * since most paths dereference m_parent.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.form.AgfForm;
import com.syrorio.rts.acl.AgoPermission;
import com.syrorio.rts.adminapi.AgiAdmDatabase;
import com.syrorio.srvtools.smc.util.Debug;
import com.syrorio.srvtools.smc.util.FormManager;
import com.syrorio.srvtools.smc.util.NodeData;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class RightPane extends AgfForm implements FormManager {

    /**
     * Created hidden and with its foreground equal to its background colour, so it does not show
     * at run time.
     */
    public JLabel label1;
    public MainOptions mainOptions;

    private static final boolean DEBUG_ON                  = false;
    private static final boolean TRACE_ON                  = false;
    /**
     * Owning Main form, set through setParentForm; supplies the category buttons, authorization
     * checks, the current node and the status line.
     */
    private Main                 m_parent;
    /**
     * Subform currently shown under the options bar, or null; it is always cast to FormManager, so
     * any form opened here must implement that interface.
     */
    private AgfForm m_currentForm;
    /**
     * True once okToContinue has cleared the unsaved-change check; loading or refreshing a subform
     * resets it to false so the next option switch asks again. It starts true, so the first
     * selection skips the check.
     */
    private boolean              m_okToContinue    = true;

    private static final String  THIS                      = "RightPane";

    public void init() throws Exception {
        setTransparent(false);
        setBackground(SMCConstants.FORM_COLOR);
        setBackgroundImageMode(2);
        setName("RightPane");
        setBounds(10, 10, 573, 343);

        label1 = new JLabel();
        label1.setName("label1");
        label1.setBounds(145, 140, 280, 40);
        label1.setVisible(false);
        label1.setText("< Subforms are opened here >");
        label1.setOpaque(false);
        label1.setHorizontalAlignment(SwingConstants.LEFT);
        label1.setVerticalAlignment(SwingConstants.CENTER);
        label1.setHorizontalTextPosition(SwingConstants.RIGHT);
        label1.setVerticalTextPosition(SwingConstants.CENTER);

        label1.setFont(SMCConstants.LABEL_DIALOG_FONT);
        label1.setBackground(SMCConstants.MAIN_BACKGROUND_COLOR);
        label1.setForeground(SMCConstants.MAIN_BACKGROUND_COLOR);

        mainOptions = new MainOptions();
        mainOptions.initAsSubform(this, null);
        mainOptions.setName("mainOptions");
        // The options bar sits at the top edge, 24 pixels high; the subform is later placed
        // directly below it.
        mainOptions.setBounds(0, -1, 530, 24);

        addControls();
        // Only the options bar is in the user-defined tab order; subforms added later are not part
        // of it.
        Component[] tabOrder = { mainOptions };
        setUserDefinedTabOrder(tabOrder);
    }

    protected void addAllFormControls() {
        add(label1);
        add(mainOptions);
    }

    protected void formActivate() {
        setHelpInfo(SMCConstants.getHelpPage());
        // Registered on every activation so option clicks from the bar reach this pane.
        mainOptions.addOptionSelectedListener(this);
    }

    public void doLayout() {
        // Keeps equal margins on both sides of the bar's x offset (at x 0 it takes the full
        // width), then fits the subform to the new size.
        mainOptions.setSize(getSize().width - mainOptions.getLocation().x * 2,
                mainOptions.getSize().height);
        resizeCurrentForm();
    }

    /**
     * Highlights one of the parent's four category buttons by painting only its border;
     * synchronized so two display calls on this pane cannot interleave their four setters.
     */
    private synchronized void handleButtons(boolean config, boolean security,
            boolean deployment, boolean monitor) {
        m_parent.ibConfig.setBorderPainted(config);
        m_parent.ibSecurity.setBorderPainted(security);
        m_parent.ibDeployment.setBorderPainted(deployment);
        m_parent.ibMonitor.setBorderPainted(monitor);
    }

    public String displayConfigOptions(String elementType) {
        // Each display method highlights its category button, then lets mainOptions fill its
        // option list for the element type and returns whatever mainOptions returns.
        handleButtons(true, false, false, false);
        return mainOptions.displayConfigOptions(elementType);
    }

    public String displaySecurityOptions(String elementType) {
        handleButtons(false, true, false, false);
        return mainOptions.displaySecurityOptions(elementType);
    }

    public String displayMonitorOptions(String elementType) {
        handleButtons(false, false, false, true);
        return mainOptions.displayMonitorOptions(elementType);
    }

    public String displayDeploymentOptions(String elementType) {
        handleButtons(false, false, true, false);
        return mainOptions.displayDeploymentOptions(elementType);
    }

    public void setEnabled(boolean b) {
        // Disabling also closes and removes the current subform, so enabling again leaves the area
        // empty until an option is selected.
        mainOptions.setEnabled(b);
        if (!b) {
            removeForm(true);
        }
    }

    public boolean hasDataChanged() {
        // The pane holds no editable data of its own; change tracking and saving belong to the
        // current subform, see okToContinue and update.
        return false;
    }

    /**
     * Nothing to load here; subforms receive their parameters in addForm.
     */
    public void load(Object[] obj) {
    }

    public void refresh() {
        // Reloads the current subform, shows any failure in a dialog, and always clears
        // m_okToContinue so the next switch rechecks for unsaved changes.
        try {
            if (m_currentForm != null)
                ((FormManager)m_currentForm).refresh();
        } catch (Exception e) {
            agDialog.displayError(e);
        } finally {
            m_okToContinue = false;
        }
    }

    public boolean update() {
        // With no subform there is nothing to save, so the result is true.
        boolean ret = true;
        if (m_currentForm != null)
            ret = ((FormManager)m_currentForm).update();
        return ret;
    }

    public void removeForm(boolean repaint) {
        // Does nothing when no subform is shown.
        if (m_currentForm == null) {
            return;
        }
        ((FormManager)m_currentForm).close();
        if (repaint)
            m_currentForm.setVisible(false);
        removeControl(m_currentForm);
        if (m_currentForm != null && repaint) {
            m_currentForm.paintImmediately(0, 0, m_currentForm.getSize().width,
                    m_currentForm.getSize().height);
        }
        m_currentForm = null;
    }

    public void setParentForm(Main parent) {
        m_parent = parent;
    }

    public boolean optionSelected(String optionLabel) {
        // Stops when the user cancels or a save fails in okToContinue; otherwise opens the form
        // for the parent's current server node.
        if (!okToContinue()) {
            return false;
        }
        return optionSelected(optionLabel, m_parent.getCurrentServerNodeData());
    }

    /*
     * Maps the selected option label to a subform and opens it for the node
     */
    private boolean optionSelected(String optionLabel, NodeData nodeData) {
        // The General and Advanced labels are shared by the Configuration and Security bars, so
        // those branches also test the options type, and a Cluster element selects the cluster
        // variants. Example: label Advanced, options type Security and element type Cluster give
        // SecurityClusterAdvanced.
        String elementType = nodeData.getElementType();

        // Stays empty when no label matches, and is still passed to addForm.
        String formToOpen = "";

        // Labels are compared against strings from the resource handler, so matching follows the
        // active resource bundle.
        if ((optionLabel.equals(SmcResourceHandler
                .getString("mainoptions-lbl-general")))
                && (mainOptions.getOptionsType().equals("Configuration"))) {
            if (elementType.equals("Cluster"))
                formToOpen = "ClusterGeneral";
            else
                formToOpen = "General";
        } else if ((optionLabel.equals(SmcResourceHandler
                .getString("mainoptions-lbl-advanced")))
                && (mainOptions.getOptionsType().equals("Configuration"))) {
            formToOpen = "Advanced";
        } else if ((optionLabel.equals(SmcResourceHandler
                .getString("mainoptions-lbl-pools")))) {
            formToOpen = "Pools";
        } else if ((optionLabel.equals(SmcResourceHandler
                .getString("mainoptions-lbl-databases")))) {
            formToOpen = "Database";
        } else if ((optionLabel.equals(SmcResourceHandler
                .getString("mainoptions-lbl-connections")))) {
            formToOpen = "Connections";
        } else if ((optionLabel.equals(SmcResourceHandler
                .getString("mainoptions-lbl-licenses")))) {
            formToOpen = "Licenses";
        } else if ((optionLabel.equals(SmcResourceHandler
                .getString("mainoptions-lbl-deployed-objects")))) {
            formToOpen = "DeployedObjects";
        } else if ((optionLabel.equals(SmcResourceHandler
                .getString("mainoptions-lbl-managers")))) {
            formToOpen = "ClusterMgrs";
        } else if ((optionLabel.equals(SmcResourceHandler
                .getString("mainoptions-lbl-servers")))) {
            formToOpen = "AddServer";
        } else if ((optionLabel.equals(SmcResourceHandler
                .getString("mainoptions-lbl-jndi-tree")))) {
            formToOpen = "JNDITree";
        } else if (optionLabel.equals(SmcResourceHandler
                .getString("mainoptions-lbl-manage-urls"))) {
            formToOpen = "ManageDefaultURLS";
        }
 
        else if ((optionLabel.equals(SmcResourceHandler
                .getString("mainoptions-lbl-resource-adapters")))) {
            formToOpen = "ResourceAdapters";
        } else if ((optionLabel.equals(SmcResourceHandler
                .getString("mainoptions-lbl-general")))
                && (mainOptions.getOptionsType().equals("Security"))) {
            formToOpen = "SecurityGeneral";
        } else if ((optionLabel.equals(SmcResourceHandler
                .getString("mainoptions-lbl-advanced")))
                && (mainOptions.getOptionsType().equals("Security"))) {
            if (elementType.equals("Cluster"))
                formToOpen = "SecurityClusterAdvanced";
            else
                formToOpen = "SecurityAdvanced";

        } else if ((optionLabel.equals(SmcResourceHandler
                .getString("mainoptions-lbl-permissions")))) {
            formToOpen = "SecurityPermissions";
        } else if ((optionLabel.equals(SmcResourceHandler
                .getString("mainoptions-lbl-users&groups")))) {
            formToOpen = "SecurityUsersGroups";
        } else if ((optionLabel.equals(SmcResourceHandler
                .getString("mainoptions-lbl-certificates"))))
            formToOpen = "CertificatesMain";
        
        else if ((optionLabel.equals(SmcResourceHandler
                .getString("mainoptions-lbl-security-providers"))))
            formToOpen = "SecurityProviders";
        
        else if ((optionLabel.equals(SmcResourceHandler
                .getString("mainoptions-lbl-charts")))) {
            formToOpen = "Chart";
            
        } else if ((optionLabel.equals(SmcResourceHandler
                .getString("mainoptions-lbl-logs")))) {
            formToOpen = "LogsMain";
        } else if ((optionLabel.equals(SmcResourceHandler
                .getString("mainoptions-lbl-statistics")))) {
            formToOpen = "Statistics";
        }


        boolean result = addForm(formToOpen, nodeData);

        return result;
    }

    public boolean treeSelectionChanged(NodeData nodeData) {
        // Reapplies the option already selected in the bar to a newly selected tree node, without
        // the okToContinue check that optionSelected(String) makes.
        String currentOption = mainOptions.getSelectedOption();
        boolean result = optionSelected(currentOption, nodeData);
        return result;
    }

    private boolean addForm(String formToOpen, NodeData nodeData) {
        // Returns false when authorization fails, a permission check fails, or any exception or
        // error is thrown, and in each of these cases the current subform is removed; the status
        // line is cleared on every exit by the finally block.
        try { 
            // Holds the fully qualified class name, so it is compared with newFormName, not
            // formToOpen. Example: an open Pools form gives com.syrorio.srvtools.smc.forms.Pools,
            // equal to the new name for Pools, so that form is reused and only reloaded.
            String oldForm = "";
            if (m_currentForm != null) {
                oldForm = m_currentForm.getClass().getName();
            }
            String newFormName = "com.syrorio.srvtools.smc.forms." + formToOpen;

            // Leaving the permissions form calls displayServerChildren with false as second
            // argument, matching the call with true made when that form is opened below.
            if ((oldForm.indexOf("SecurityPermissions") > -1)
                    && (formToOpen.indexOf("SecurityPermissions") < 0)) {
                m_parent.displayServerChildren(true, false);
            }

            // A node the user may not access disables the whole pane, which also removes the
            // subform.
            if ( !m_parent.checkAuthorization(nodeData)) {
                setEnabled(false);
                removeForm(true);
                return false;
            }

            // Both security forms need READ permission on users and groups for the node's server;
            // without it the subform is removed and a message names the refused view.
            if (formToOpen.indexOf("SecurityPermissions") > -1) {
                if (!m_parent
                        .isUserAuthorizedUsersGroups(nodeData.getServer(),
                                AgoPermission.READ)) {
                    removeForm(true);
                    agDialog.showMessage(SmcResourceHandler.getString("smc-error"), SmcResourceHandler
                            .getString("smc-msg-security-exception-view-set-permissions"));
                    return false;
                }
            }

            if (formToOpen.indexOf("SecurityUsersGroups") > -1
                    && !m_parent.isUserAuthorizedUsersGroups(nodeData
                            .getServer(), AgoPermission.READ)) {
                removeForm(true);
                agDialog.showMessage(SmcResourceHandler.getString("smc-error"), SmcResourceHandler
                        .getString("smc-msg-security-exception-users&groups"));
                return false;
            }

            // A different form class is always created fresh; the four listed forms are rebuilt
            // even when already showing, while any other same-class form is kept and just
            // reloaded.
            if (!oldForm.equals(newFormName)
                    || formToOpen.equals("SecurityGeneral")
                    || formToOpen.equals("General")
                    || formToOpen.equals("Advanced")
                    || formToOpen.equals("Chart")) {
                
                removeForm(true);
                m_currentForm = agDialog.getForm(formToOpen);
                if (m_currentForm == null) {
                    agDialog.showMessage(SmcResourceHandler.getString("smc-error"), SmcResourceHandler.getString("smc-msg-null-form"));
                } 
    
                // Placed directly under the options bar and inserted at index 1 of the pane's
                // controls.
                m_currentForm.setLocation(0, mainOptions.getLocation().y
                        + mainOptions.getSize().height);
                addControlAt((Component)m_currentForm, 1);
    
                if (formToOpen.indexOf("SecurityPermissions") > -1) {
                    m_parent.displayServerChildren(true, true);
                }
    
                resizeCurrentForm();
            }

            // Slots hold the element, the parent Main and the server; slot 3 gets the element cast
            // to AgiAdmDatabase only for Database nodes and stays null otherwise. A failing cast
            // is caught below like any other exception.
            Object[] objParameters  = new Object[4];
            objParameters[0] = nodeData.getElement();
            objParameters[1] = m_parent;
            objParameters[2] = nodeData.getServer();
            
            if ( (nodeData.getElementType()).equals("Database") ) {
                objParameters[3] = (AgiAdmDatabase)nodeData.getElement();
            }
            // Buttons are refreshed before load; after a successful load the flag is cleared so
            // the next switch checks this form for unsaved changes.
            m_parent.refreshButtons(nodeData);
            ((FormManager)m_currentForm).load(objParameters);
            m_okToContinue = false;
            return true;
        } catch (Exception e ) {
            // Exceptions and other Throwables are handled alike: reported, traced to the debug
            // output, and the partly opened subform removed.
            agDialog.displayError(e);
            Debug.printStackTrace(e);
            removeForm(true);
            return false;
        } catch (Throwable t) {
            agDialog.displayError(t);
            Debug.printStackTrace(t);
            removeForm(true);
            return false;
        }
        finally {
            m_parent.setStatus("");
        }
    }

    private void resizeCurrentForm() {
        // Fills the pane below the options bar less a 5-pixel gap; with the init bounds of 573 by
        // 343 and the 24-pixel bar, the subform gets 573 by 314.
        if (m_currentForm == null)
            return;
        m_currentForm.setSize(getSize().width, getSize().height
                - mainOptions.getSize().height - 5);
    }

    public boolean isPermissionsCurrent() {
        // Matches by substring, so any class whose name contains SecurityPermissions counts.
        return (m_currentForm != null && m_currentForm.getClass().getName()
                .indexOf("SecurityPermissions") > -1);
    }

    public String getCurrentFormName() {
        // Returns the literal string null, not a null reference, when no subform is shown.
        if (m_currentForm == null)
            return "null";
        else
            return m_currentForm.getClass().getName();
    }

    
    public boolean okToContinue() {
        // Once set, the flag makes later calls return true at once until a load or refresh clears
        // it.
        if (m_okToContinue) {
            return true;
        }
        m_okToContinue = false;

        // If the subform reports changes, a Yes/No/Cancel dialog decides: Cancel (null) returns
        // false, Yes saves and returns false if the save fails, No continues without saving.
        if ((m_currentForm != null)
                && ((FormManager)m_currentForm).hasDataChanged()) {
            Boolean ret = agDialog.showMessageYesNoCancel(
                    SmcResourceHandler.getString("smc-save"),
                    SmcResourceHandler.getString("smc-msg-save-question"));

            if (ret == null)
                return false;// cancel

            if (ret.booleanValue()) {
                boolean updateOK = ((FormManager)m_currentForm).update();
                if (!updateOK) {
                    // problem updating.
                    return false;
                }
            }
        }

        // Remembering success keeps repeated calls from prompting again.
        m_okToContinue = true;
        return true;
    }

    private void dp(String msg) {
        // Debug helper that prefixes each message with the class name.
        Debug.println("RightPane --- " + msg);
    }

};
