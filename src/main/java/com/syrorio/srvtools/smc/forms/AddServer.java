/*
 * A Swing form that edits which servers belong to a load-balancing cluster and the load weight of
 * one member. load() supplies the cluster, the parent Main form and a server, then refresh() fills
 * the list from the cluster's children, each tagged EXISTING_SERVER. Add and Delete change only
 * the list and the pending-deletion vector, and Add then saves at once through the Update handler.
 * update() commits membership first and then any weight edit. The weight edit depends on
 * getWeight, which picks the target m_clusterServer, and on the weight field's focus-loss handler,
 * which records the new value.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.event.AgiPropertyValidationListener;
import com.syrorio.rt.event.AgoPropertyChangeEvent;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.jform.AgcJList;
import com.syrorio.rt.util.AgoValidationException;
import com.syrorio.rts.adminapi.AgiAdmClusterServer;
import com.syrorio.rts.adminapi.AgiAdmLBClusterEnv;
import com.syrorio.rts.adminapi.AgiAdmLBContainer;
import com.syrorio.rts.adminapi.AgiAdmLBElement;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.rts.adminclient.AgAdmin;
import com.syrorio.srvtools.smc.util.Debug;
import com.syrorio.srvtools.smc.util.FormManager;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;
import com.syrorio.srvtools.smc.util.WholeNumberField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AddServer extends AgfForm implements ActionListener, AgiPropertyValidationListener, ListSelectionListener, FocusListener, FormManager {
  public JLabel lblWeightNote;
  public JLabel lblClusterName;
  public JLabel lblCluster;
  public JLabel lblServers;
  public AgcJList lbServers;
  public JScrollPane lbServersScrollPane;
  public JButton btnUpdate;
  public JButton btnAdd;
  public JButton btnDelete;
  public JLabel lblWeight;
  public WholeNumberField fldWeight;

  /**
   * Used both as the component name and as the prefix of diagnostic lines.
   */
  static final String THIS = "AddServer";

  private static final boolean DEBUG_ON = false;
  private static final boolean TRACE_ON = false;

  /**
   * Container whose children are the cluster's member servers; every lookup, add, delete and save
   * goes through it.
   */
  private AgiAdmLBContainer m_cluster = null;
  private AgiAdmLBClusterEnv m_clusterEnv = null;
  /**
   * Set by load() and again only when an add leaves exactly one entry in the list.
   */
  private AgiAdmServer m_server = null;
  /**
   * Target of the weight save; it is whichever member getWeight last looked up, not necessarily
   * the selected one.
   */
  private AgiAdmClusterServer m_clusterServer = null;
  private Main m_parentForm = null;
  /**
   * Pending membership edits; hasDataChanged reports these together with m_changedWeight.
   */
  private boolean m_changed = false;
  private boolean m_changedWeight = false;
  /**
   * Set by Add so that selection changes skip loading a weight; only a successful membership save
   * in update() clears it.
   */
  private boolean m_newServer = false;
  /**
   * True while the selection handler updates controls itself, so processServerWeight ignores
   * anything recorded in that window.
   */
  private boolean m_programmerChange = false;

  /**
   * Item values that tag list entries; update() adds to the cluster every entry whose value is not
   * EXISTING_SERVER.
   */
  private static String EXISTING_SERVER = "Existing";
  private static String NEW_SERVER = "New";

  /**
   * Names removed from the list but not yet removed from the cluster; emptied after a successful
   * save, or when a failed save reloads the list.
   */
  private Vector m_serversToDelete = new Vector();
  /**
   * After getWeight this is an empty table that processServerWeight fills with ServerWeight alone,
   * so the save in update() sends only that key.
   */
  private Hashtable m_clusterServerProps = new Hashtable();

  /**
   * Component initialization
   */
  public void init() throws Exception  {
    setTransparent(false);
    setBackground(SMCConstants.FORM_COLOR);
    setBackgroundImageMode(2);

    setName(THIS);
    setBounds(10,10,530,380);

    // add tooltips
    UIManager.put("ToolTip.font", SMCConstants.TOOLTIP_FONT);

    lblClusterName = new JLabel();
    lblClusterName.setName("lblClusterName");
    lblClusterName.setBounds(74,10,118,18);
    lblClusterName.setText("<< Cluster Name >>");
    lblClusterName.setOpaque(false);
    lblClusterName.setForeground(SMCConstants.LABEL_HEADER_COLOR);
    lblClusterName.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
    lblClusterName.setFont(SMCConstants.LABEL_HEADER_FONT);

    lblCluster = new JLabel();
    lblCluster.setName("lblCluster");
    lblCluster.setBounds(17,10,55,18);
    lblCluster.setText(SmcResourceHandler.getString("smc-lbl-cluster"));
    lblCluster.setOpaque(false);
    lblCluster.setForeground(SMCConstants.LABEL_HEADER_COLOR);
    lblCluster.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
    lblCluster.setFont(SMCConstants.LABEL_HEADER_FONT);

    lbServers = new AgcJList();
    DefaultListModel lbServersModel = new DefaultListModel();
    lbServers.setModel(lbServersModel);
    lbServers.setFont(SMCConstants.LIST_FONT);

    lbServersScrollPane = new JScrollPane(lbServers);
    lbServersScrollPane.setBounds(13,59,200,272);

    btnUpdate = new JButton();
    btnUpdate.setName("btnUpdate");
    btnUpdate.setBounds(300,344,100,25);
    btnUpdate.setToolTipText(SmcResourceHandler.getString("smc-tip-update"));
    btnUpdate.setText(SmcResourceHandler.getString("smc-update"));
    btnUpdate.setFont(SMCConstants.UPDATE_BUTTON_FONT);
    btnUpdate.setOpaque(false);
    btnUpdate.setRolloverEnabled(true);
    btnUpdate.setBorderPainted(false);

    lblServers = new JLabel();
    lblServers.setName("lblServers");
    lblServers.setBounds(18,40,84,18);
    lblServers.setText(SmcResourceHandler.getString("smc-lbl-servers"));
    lblServers.setOpaque(false);
    lblServers.setForeground(SMCConstants.LABEL_HEADER_COLOR);
    lblServers.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
    lblServers.setFont(SMCConstants.LABEL_HEADER_FONT);

    btnAdd = new JButton();
    btnAdd.setName("btnAdd");
    btnAdd.setBounds(223,62,66,25);
    btnAdd.setContentAreaFilled(true);
    btnAdd.setBorderPainted(true);
    btnAdd.setMargin(new Insets(0, 0, 0, 0));
    btnAdd.setText(SmcResourceHandler.getString("smc-add"));
    btnAdd.setFont(SMCConstants.BUTTON_FONT);
    btnAdd.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
    btnAdd.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
    
    btnDelete = new JButton();
    btnDelete.setName("btnDelete");
    btnDelete.setBounds(223,95,66,25);
    btnDelete.setEnabled(false);
    btnDelete.setContentAreaFilled(true);
    btnDelete.setBorderPainted(true);
    btnDelete.setMargin(new Insets(0, 0, 0, 0));
    btnDelete.setText(SmcResourceHandler.getString("smc-delete"));
    btnDelete.setFont(SMCConstants.BUTTON_FONT);
    btnDelete.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
    btnDelete.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
  
    lblWeightNote = new JLabel();
    lblWeightNote.setName("lblWeightNote");
    lblWeightNote.setBounds(13,330,355,20);
    lblWeightNote.setText(SmcResourceHandler.getString("addServer-lbl-lblWeightNote"));
    lblWeightNote.setOpaque(false);
    lblWeightNote.setForeground(SMCConstants.LABEL_HEADER_COLOR);
    lblWeightNote.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
    lblWeightNote.setFont(new Font("SansSerif", Font.PLAIN, 10));

    lblWeight = new JLabel();
    lblWeight.setName("lblWeight");
    lblWeight.setBounds(13,355,155,20);
    lblWeight.setText(SmcResourceHandler.getString("addServer-lbl-lblWeight"));
    lblWeight.setOpaque(false);
    lblWeight.setForeground(SMCConstants.LABEL_HEADER_COLOR);
    lblWeight.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
    lblWeight.setFont(SMCConstants.LABEL_HEADER_FONT);

    fldWeight = new WholeNumberField(1,1);
    fldWeight.setName("fldWeight");
    fldWeight.setBounds(13,375,195,25);
    fldWeight.setFont(SMCConstants.TEXTFIELD_FONT);
    fldWeight.setMargin(new Insets(1, 1, 1, 1));
    fldWeight.setEditable(true);
    fldWeight.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
    fldWeight.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
    fldWeight.setBorder(SMCConstants.TEXTFIELD_BORDER);

    addControls();
    addBindings();

    // Keyboard focus follows the list, the two buttons, the weight field, then Update.
    Component tabOrder[] = {lbServers, btnAdd, btnDelete, fldWeight, btnUpdate};
    setUserDefinedTabOrder(tabOrder);
  }

  /**
   * Adds the controls to the form and registers the listeners
   */
  protected void addAllFormControls()  {
    this.add(lblClusterName);
    this.add(lblCluster);
    this.add(lbServersScrollPane);
    this.add(btnUpdate);
    btnUpdate.addActionListener(this);
    this.add(lblServers);
    this.add(btnAdd);
    btnAdd.addActionListener(this);
    this.add(btnDelete);
    btnDelete.addActionListener(this);
    lbServers.addListSelectionListener(this);
    this.add(lblWeightNote);
    this.add(lblWeight);
    this.add(fldWeight);
    fldWeight.addFocusListener(this);
  }

  /**
   * Sets up validation and expression dependencies
   */
  protected void addBindings()  {
    // Add validation on Controls
    agDataMgr.addValidationEvent(lbServers, "Value");
    addExpDependencies();
  }

  /** Diagnostic */
  private void dp(String msg) {
      Debug.println(THIS + " --- " + msg);
  }

  private void handle_btnDelete_actionPerformed(ActionEvent event) {
    // At least one server must stay: with 0 or 1 entries nothing is removed, while with 2 entries
    // one may go, leaving 1.
    if (lbServers.getItemCount() <= 1) {
      agDialog.showMessage(
        SmcResourceHandler.getString("smc-dlg-delete"), 
        SmcResourceHandler.getString("addServer-msg-no-servers-in-cluster"));
      return;
    }
    int index = lbServers.getSelectedIndex();
    // With no selection the index is -1 and the click does nothing.
    if (index >= 0) {
      if (!agDialog.showMessageOKCancel(
        SmcResourceHandler.getString("smc-dlg-confirm-delete"), 
        SmcResourceHandler.getString("addServer-msg-delete-server"))) {
	 return;
      }
      String sServer = (String)lbServers.getItemAt(index);
      // The cluster is changed only when update() deletes this name; until then the removal exists
      // only in the list.
      m_serversToDelete.add(sServer);
      lbServers.removeItemAt(index);
      m_changed = true;
    }
  }


  /**
   * Button click event handler
   */
  private void handle_btnAdd_actionPerformed(ActionEvent event) {
    try {
      Hashtable info = new Hashtable();
      info.put("Type", "A");
      info.put("Servers", getServers());
      // The dialog gets type "A" and the current entry names; a null result means it was
      // cancelled. Building the names also reloads the first entry's weight unless a weight edit
      // is pending.
      Hashtable server = (Hashtable)agDialog.showFormDialog(
	SmcResourceHandler.getString("smc-dlg-add-server"), "AddServerDlg", info);
      if (server != null) {
         int port = ((Integer)server.get("Port")).intValue();
         String host = (String)server.get("Host");
  
         m_newServer = true;
         // A port of -1 means no port, so the entry is the bare host; otherwise it is "host:port",
         // e.g. port 8080 gives "host:8080".
         if (port == -1)
	   lbServers.addItem(host, NEW_SERVER);
         else
	   lbServers.addItem(host + ":" + port, NEW_SERVER);

         // Selecting the new entry fires valueChanged, but because m_newServer is now true no
         // weight is loaded for this not-yet-saved server.
         lbServers.setSelectedIndex(lbServers.getItemCount() - 1);
	 btnDelete.setEnabled(true);
	 m_changed = true;
	 
	 // If there is only one server initialize m_server
	 if (lbServers.getItemCount() == 1) {
	    Boolean protocolDefined = (Boolean)server.get("ProtocolDefined");
	    if (protocolDefined.booleanValue()) {
	       // Use the protocol
	       String protocol = (String)server.get("Protocol");
	       m_server = AgAdmin.getServer(protocol, host, port);
	    }
	    else {
	       // Don't use protocol
	       m_server = AgAdmin.getServer(host, port);
	    }
	 }
	 
	 // The add is committed right away through the Update path, without the user clicking Update.
	 handle_btnUpdate_actionPerformed(null);
      }
    } catch (Exception e) {
       // Clearing m_changed keeps a later update from retrying; the early return skips the refresh
       // below.
       agDialog.displayError(e);
       m_changed = false;
       return;
    }

    // Reloading from the cluster re-tags saved entries as EXISTING_SERVER.
    refresh();
  }

  /**
   * Returns the entry names in list order.
   */
  public String[] getServers() {
    int count = lbServers.getItemCount();
    String[] servers = new String[count];
    for (int i = 0; i < count; i++) {
       servers[i] = (String)lbServers.getItemAt(i);
    }
    // Side effect: unless a weight edit is pending, the first entry's weight is loaded into the
    // weight field and its server becomes the weight-save target.
    String element = (String)lbServers.getItemAt(0);
    if (!m_changedWeight)
      getWeight(element);
    return servers;
  }

  public void load(Object[] args) {
     // Expected argument order is cluster, parent Main form, server; any other types fail the
     // casts with ClassCastException.
     m_cluster = (AgiAdmLBContainer)args[0];
     m_parentForm = (Main)args[1];
     m_server = (AgiAdmServer)args[2];
     refresh();
  }

  public boolean hasDataChanged() {
    // True if either a weight edit or a membership edit is pending.
    if (m_changedWeight)
       return m_changedWeight;
    return m_changed;
  }

  public void refresh() {
    // Unsaved new entries vanish from the list, but names already queued in m_serversToDelete are
    // kept.
    lbServers.removeAllItems();
    try {
       lblClusterName.setText(m_cluster.getName());
       
       Enumeration servers = m_cluster.getChildren(0);
       if (servers != null) {
	  while (servers.hasMoreElements()) {
	     AgiAdmLBElement server = (AgiAdmLBElement)servers.nextElement();
	     lbServers.addItem(server.getName(), EXISTING_SERVER);
	  }
       }
     } catch (Exception e) {
       agDialog.displayError(e);
     }
  }
  
  /**
   * Saves membership changes first, then the weight. Returns false when the membership save or
   * the weight save fails.
   */
  public boolean update() {
     // Membership phase: all adds and deletions go into one cluster save.
     if (m_changed) {
	try {
	   int count = lbServers.getItemCount();
	   for (int i = 0; i < count; i++) {
	      // New entries are added by their list text, which is the host or "host:port".
	      if (!EXISTING_SERVER.equals(lbServers.getItemValue(i))) {
		 m_cluster.addChild((String)lbServers.getItemAt(i), "ClusterServer", null);
	      }
	   }
	   Enumeration servers = m_serversToDelete.elements();
	   while (servers.hasMoreElements()) {
	      String serverName = (String)servers.nextElement();
	      AgiAdmLBElement child = (AgiAdmLBElement)m_cluster.getChild(serverName, "ClusterServer", null);
	      child.delete();
	   }
	   m_cluster.saveChanges();
	   m_newServer = false;
	   m_parentForm.refreshCluster();
	   m_serversToDelete = new Vector();
	} catch (Exception e) {
	   agDialog.displayError(e);
	   m_changed = false;
	   m_serversToDelete = new Vector();
	   refresh();
	   return false;
	}
     }
     // Weight phase: this runs even when the membership phase had nothing to do.
     if (m_changedWeight) {
	try {
	   // A weight of zero or less is rejected, so m_changedWeight stays true and update() returns
	   // false.
	   if (validateProperties()) {
	      m_clusterServer.setProperties(m_clusterServerProps);
	      m_clusterServer.saveChanges();
	      m_changedWeight = false;
	      m_parentForm.setStatus(SmcResourceHandler.getString("smc-update-successful"));
	   }
	   else 
	      m_parentForm.setStatus("");
	} catch (Exception e) {
	   agDialog.displayError(e);
	   m_parentForm.setStatus(SmcResourceHandler.getString("smc-update-failed"));
	}
     }
     refresh();
     // True when no weight edit is still pending; update() does not clear m_changed itself, the
     // Update handler does.
     return !m_changedWeight;
  }
  
  public void valueChanged(AgoPropertyChangeEvent evt) {
  }

  /**
   * Button click event handler
   */
  private void handle_btnUpdate_actionPerformed(ActionEvent event) {
    agGeneral.beginWaitCursor();
    m_parentForm.setStatus(SmcResourceHandler.getString("smc-msg-saving-changes"));
    // When update() returns false because a weight edit is still pending, the status it set
    // ("update failed" or blank) is left as it is; otherwise the status is cleared.
    if (update()) {
       m_changed = false;
       m_parentForm.setStatus(SmcResourceHandler.getString("smc-update-successful"));
    }
    else if (!m_changedWeight)
       m_parentForm.setStatus("");
    agGeneral.endWaitCursor();
    // Reloads the list a second time after update()'s own refresh, leaving it in the saved state.
    refresh();
  }

  /**
   * Keeps the update button at the lower right corner of the form
   */
  public void doLayout()  {
    Dimension form = this.getSize();
    Dimension btn = this.btnUpdate.getSize();
    this.btnUpdate.setLocation(form.width - btn.width -5, form.height -20);
  }

  protected void formLoaded()  {
  }

  /**
   * Deletes every child of the cluster and saves; on any failure it shows the error and returns
   * false.
   */
  public boolean removeServers() {
     try {
	Enumeration children = m_cluster.getChildren(0);
	if (children != null) {
	   while (children.hasMoreElements()) {
	      AgiAdmLBElement child = (AgiAdmLBElement)children.nextElement(); 
	      child.delete();
	   }
	}
	m_cluster.saveChanges();
	return true;
    } catch (Exception e) {
	agDialog.displayError(e);
	return false;
    }
  }

  /**
   * Adds every list entry to the cluster and saves. A name without a colon gets ":-1" appended, so
   * "host" becomes "host:-1" while "host:80" is kept as is.
   */
  public boolean addServers() {
     try {
	int iRowCount = lbServers.getItemCount();
	for (int i=0; i < iRowCount; i++) {
	   Object[] objParms = new Object[2];
	   String sServer = (String)lbServers.getItemAt(i);
	   Integer iPort = new Integer(-1);
	   int iIndex = sServer.indexOf(":");
	   if (iIndex == -1)
	      sServer = sServer + ":" + "-1";
	   m_cluster.addChild(sServer, "ClusterServer", null);
	}
	m_cluster.saveChanges();
	return true;
     } catch (Exception e) {
	agDialog.displayError(e);
	return false;
     }
  }

  public void valueChanged(ListSelectionEvent e) {
    // process the list item selection once adjusting has finished
    if (!e.getValueIsAdjusting()) {
      if ( lbServers.getSelectedIndex() != -1 ) {
	boolean state = (lbServers.getItemCount() > 0)?true:false;
	// The flag brackets the control updates so that a weight capture triggered during them is
	// ignored.
	m_programmerChange = true;
	btnDelete.setEnabled(state);
	// While a just-added server is unsaved, the field keeps its current weight.
	if (!m_newServer) {
	   getWeight((String)lbServers.getItemAt(lbServers.getSelectedIndex()));
	}
	m_programmerChange = false;
      }
    }
  }
    /**
     * Makes the named member the weight-save target and shows its ServerWeight. Null properties
     * show 1, and any NullPointerException, such as from a missing ServerWeight entry, also falls
     * back to 1.
     */
    private void getWeight(String serverName) {
    try {
       m_clusterServer = (AgiAdmClusterServer)m_cluster.getChild(serverName, "ClusterServer", null);
       m_clusterServerProps = m_clusterServer.getProperties();
       if (m_clusterServerProps == null) {
	  fldWeight.setValue(1);
       }
       else {
	  Integer intProperty = (Integer)m_clusterServerProps.get("ServerWeight");
	  fldWeight.setValue(intProperty.intValue());
       }
       // Swapped for an empty table so that a later save writes only the edited weight and not the
       // other properties that were read.
       m_clusterServerProps = new Hashtable();
    } catch(NullPointerException npe) {
	// Assume weight = 1 default
	fldWeight.setValue(1);
    } catch(Exception e) {
	agDialog.displayError(e);
    }
  }
  
  public boolean validateProperties() {
     // A weight must be at least 1; otherwise the user is told, and the field is refocused with
     // its text selected for correction.
     if (fldWeight.getValue() <= 0) {
	agDialog.showMessage(
	  SmcResourceHandler.getString("smc-dlg-error"), 
	  SmcResourceHandler.getString("addServer-msg-server-load-weight"));
	  fldWeight.requestFocus();
	  fldWeight.selectAll();
	  return false;
     }
     return true;
  }

  /**
   * Marks the weight as changed on every focus loss, even when the value is the same, and binds it
   * to m_clusterServer as set by the last getWeight.
   */
  private void processServerWeight() {
     if (m_programmerChange)
       return;

     m_clusterServerProps.put(
	"ServerWeight", 
	new Integer(fldWeight.getValue()));
     m_changedWeight = true;
  }
    
  //-----------
  // FocusListener interface implementation
  //-----------
  public void focusGained(FocusEvent event) {
  }

  public void focusLost(FocusEvent event) {
    Object srcObj = event.getSource();
    // Only the weight field registers this listener.
    if (srcObj == fldWeight) { processServerWeight(); return; }
  }

  /**
   * Routes the three buttons to their handlers; any other source goes to the superclass.
   */
  public void actionPerformed(ActionEvent event) {
    Object srcObj = event.getSource();
    if (srcObj == btnAdd) { handle_btnAdd_actionPerformed(event); return; }
    if (srcObj == btnUpdate) { handle_btnUpdate_actionPerformed(event); return; }
    if (srcObj == btnDelete) { handle_btnDelete_actionPerformed(event); return; }

    super.actionPerformed(event);
  }

  public void validationTest(AgoPropertyChangeEvent evt) throws AgoValidationException {
  }

  public void validationFailed(AgoPropertyChangeEvent evt) throws AgoValidationException {
  }

  /**
   * This will be called when the parent form is displayed
   */
  protected void formActivate () {
      // Set the corresponding URL in the help form
      String newURL = SMCConstants.getHelpPage();
      // Points the help view at the page that SMCConstants currently supplies.
      setHelpInfo(newURL);
  }

}
