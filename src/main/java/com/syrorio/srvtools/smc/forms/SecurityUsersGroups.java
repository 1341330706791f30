/*
 * A Swing form that shows users and groups from an administration server in a tree and lets the
 * user create users and groups, add users to a group, open properties, and delete entries with the
 * Delete key. formLoaded creates the UsersGroups helper; load then gives it the tree and the
 * server and fills the tree, so load depends on formLoaded having run first. This one object
 * listens to the buttons and the tree, and each listener method passes the event to a handle_
 * method chosen by its source. Every tree node may carry a Hashtable whose "Type" entry decides
 * which buttons are enabled and what is fetched on expand. A "Retrieve" Boolean in the same table
 * marks whether the node's children still need to be fetched.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.event.AgiViewListener;
import com.syrorio.rt.event.AgoEvent;
import com.syrorio.rt.form.AgcTreeControl;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.form.AgoNodeEnumerator;
import com.syrorio.rt.form.AgoTreeControlNode;
import com.syrorio.rt.util.AgoPrincipalName;
import com.syrorio.rt.util.AgoSecurityException;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.srvtools.smc.util.FormManager;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;
import com.syrorio.srvtools.smc.util.UsersGroups;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Implements all four listener interfaces so that one instance can be registered on every control,
 * with each callback comparing the event source against the control fields.
 */
public class SecurityUsersGroups extends AgfForm implements ActionListener, FormManager, KeyListener, AgiViewListener {

	public JPanel rectDivider;
	public JButton ibGroups;
	public JButton ibProperties;
	public JButton ibUsers;
	public JButton ibUsersGroup;
	public AgcTreeControl tcSecurity;
	static final String THIS = "SecurityUsersGroups";
	static final boolean TRACE_ON = false;
	static final boolean DEBUG_ON = false;
	private AgiAdmServer m_server;
	/**
	 * Set when a SilverGroups node is expanded and cleared when it is collapsed; nothing in this
	 * class reads it.
	 */
	private boolean m_bExpandAgGroup = false;
	/**
	 * Same life cycle as m_bExpandAgGroup, but for SilverUsers nodes.
	 */
	private boolean m_bExpandAgUser = false;
	/**
	 * Null until formLoaded runs; every handler that loads or deletes entries goes through it.
	 */
	private UsersGroups m_usersgroups;
	/**
	 * Taken from params[1] in load and used only to set and clear the status text, so handlers
	 * that call setStatus need load to have run.
	 */
	private Main m_parent;

	public void init () throws Exception {

		setTransparent (false);
		setBackground (SMCConstants.FORM_COLOR);
		setBackgroundImageMode (2);
		setName ("SecurityUsersGroups");
		// Design-time size; doLayout moves the divider and buttons and resizes the tree whenever
		// the form is laid out.
		setBounds (10, 10, 393, 355);

		rectDivider = new JPanel();
		rectDivider.setName ("rectDivider");
		rectDivider.setBounds (59, 282, 270, 2);
		rectDivider.setForeground (SMCConstants.RECTANGLE_COLOR);
		rectDivider.setBorder (SMCConstants.RECTANGLE_BORDER);
		rectDivider.setFont (SMCConstants.RECTANGLE_FONT);

		ibGroups = new JButton();
		ibGroups.setName ("ibGroups");
		ibGroups.setBorder (null);
		ibGroups.setBounds (145, 297, 30, 29);
		ibGroups.setMargin (new Insets (0, 0, 0, 0));
		ibGroups.setToolTipText (SmcResourceHandler.getString ("securityusersgroups-tip-groups"));
		ibGroups.setIcon (new ImageIcon (SmcResourceHandler.getImage ("smc-securityusersgroups-groups")));
		ibGroups.setOpaque (false);
		ibGroups.setEnabled (true);
		ibGroups.setFocusPainted (false);
		ibGroups.setBorderPainted (false);
		ibGroups.setContentAreaFilled (false);

		ibProperties = new JButton();
		ibProperties.setName ("ibProperties");
		ibProperties.setBorder (null);
		ibProperties.setBounds (254, 300, 30, 29);
		ibProperties.setMargin (new Insets (0, 0, 0, 0));
		ibProperties.setToolTipText (SmcResourceHandler.getString ("securityusersgroups-tip-properties"));
		ibProperties.setIcon (new ImageIcon (SmcResourceHandler.getImage ("smc-securityusersgroups-properties")));
		ibProperties.setOpaque (false);
		ibProperties.setEnabled (true);
		ibProperties.setFocusPainted (false);
		ibProperties.setBorderPainted (false);
		ibProperties.setContentAreaFilled (false);

		ibUsers = new JButton();
		ibUsers.setName ("ibUsers");
		ibUsers.setBorder (null);
		ibUsers.setBounds (96, 297, 25, 29);
		ibUsers.setMargin (new Insets (0, 0, 0, 0));
		ibUsers.setToolTipText (SmcResourceHandler.getString ("securityusersgroups-tip-users"));
		ibUsers.setIcon (new ImageIcon (SmcResourceHandler.getImage ("smc-securityusersgroups-users")));
		ibUsers.setOpaque (false);
		ibUsers.setEnabled (true);
		ibUsers.setFocusPainted (false);
		ibUsers.setBorderPainted (false);
		ibUsers.setContentAreaFilled (false);

		tcSecurity = new AgcTreeControl();
		tcSecurity.setName ("tcSecurity");
		tcSecurity.setBounds (11, 5, 368, 266);
		tcSecurity.setFont (SMCConstants.TREE_CONTROL_FONT);
		tcSecurity.setMultiSelectType (1);

		ibUsersGroup = new JButton();
		ibUsersGroup.setName ("ibUsersGroup");
		ibUsersGroup.setBorder (null);
		ibUsersGroup.setBounds (191, 297, 44, 29);
		ibUsersGroup.setToolTipText (SmcResourceHandler.getString ("securityusersgroups-tip-users-groups"));
		ibUsersGroup.setMargin (new Insets (0, 0, 0, 0));
		ibUsersGroup.setIcon (new ImageIcon (SmcResourceHandler.getImage ("smc-securityusersgroups-usersgroups")));
		ibUsersGroup.setOpaque (false);
		ibUsersGroup.setEnabled (true);
		ibUsersGroup.setFocusPainted (false);
		ibUsersGroup.setBorderPainted (false);
		ibUsersGroup.setContentAreaFilled (false);

		addControls ();

		// Tab order is tree, users, properties, groups, users-to-group. This differs from the
		// left-to-right order on screen, where the properties button is rightmost.
		Component[] tabOrder = { 
			tcSecurity,
			ibUsers, 
			ibProperties, 
			ibGroups, 
			ibUsersGroup
		};

		setUserDefinedTabOrder (tabOrder);

	}

	protected void addAllFormControls () {

		add (rectDivider);

		add (ibGroups);
		ibGroups.addActionListener (this);

		add (ibProperties);
		ibProperties.addActionListener (this);

		add (ibUsers);
		ibUsers.addActionListener (this);

		add (tcSecurity);
		// Tree expand, collapse and selection events reach the view listener methods below; key
		// presses reach keyPressed, which handles Delete.
		tcSecurity.addAgiViewListener (this);
		tcSecurity.addKeyListener (this);

		add (ibUsersGroup);
		ibUsersGroup.addActionListener (this);

	}

	/**
	 * Only tree key presses are routed; presses from other sources are ignored.
	 */
	public void keyPressed (KeyEvent keyEvent) {

		Object source = keyEvent.getSource();

		if(source == tcSecurity)
		{
			handle_tcSecurity_keyPressed (keyEvent);
			return;
		}

	}

	public void viewSelectionChange (AgoEvent evt) {

		Object source = evt.getSource();

		if(source == tcSecurity)
		{
			handle_tcSecurity_viewSelectionChange (evt);
			return;
		}

	}

	public void viewRowExpand (AgoEvent evt) {

		Object source = evt.getSource();

		if(source == tcSecurity)
		{
			handle_tcSecurity_viewRowExpand (evt);
			return;
		}

	}

	public void viewRowCollapse (AgoEvent evt) {

		Object source = evt.getSource();

		if(source == tcSecurity)
		{
			handle_tcSecurity_viewRowCollapse (evt);
			return;
		}

	}

	/**
	 * Opens the properties dialog for the selected node and does nothing when no node is selected
	 * or the node has no user data. The dialog gets the server, the node text as "Value", the
	 * node's "Data" entry, and a ChangePassword flag that is true only for the SilverUser type.
	 */
	private void handle_ibProperties_actionPerformed (ActionEvent evt) {
		AgoTreeControlNode selectedNode = tcSecurity.getSelectedNode();
		if (selectedNode == null || selectedNode.getUserData() == null)
			return;

		Hashtable hshItem = new Hashtable();
		String value = selectedNode.getText();
		hshItem.put("Server", m_server);
		hshItem.put("Value", value);
		hshItem.put("ChangePassword", new Boolean(false));

		Hashtable treeData = (Hashtable)selectedNode.getUserData();
		String type = (String)treeData.get("Type");
		hshItem.put("Data", treeData.get("Data"));

		if(type.equals("SilverUser"))
			hshItem.put("ChangePassword", new Boolean(true));

		try{
			// The dialog result is not used and the tree is not reloaded afterwards.
			agDialog.showFormDialog(SmcResourceHandler.getString ("securityusersgroups-properties"), "UGPropertiesDlg", hshItem);
		}
		catch(Exception e)
		{
			agDialog.displayError(e);
			return;
		}		

	}

	/**
	 * Opens the new-group dialog with the server; a null result is treated as cancel and leaves
	 * the tree unchanged.
	 */
	private void handle_ibGroups_actionPerformed (ActionEvent evt) {
		Hashtable info = new Hashtable();
		info.put ("Server", m_server);

		try {
			info =
					(Hashtable) agDialog.showFormDialog (
							SmcResourceHandler.getString (
									"securityusersgroups-new-group"), "NewGroupDlg", info);

			if (info == null)
				return;

			AgoTreeControlNode selectedNode = (AgoTreeControlNode)tcSecurity.getSelectedNode ();
			// The group container node is selected while the groups are reloaded, and the earlier
			// selection is restored afterwards.
			tcSecurity.setSelectedNode (m_usersgroups.m_agGroups);
			m_usersgroups.getGroups ("SilverGroups", null, true);
			tcSecurity.setSelectedNode (selectedNode);

		}
		catch(Exception e) {
			agDialog.displayError(e);
			return;
		}

	}

	protected void formLoaded () {
		// Binds the helper to this form; load and every button handler rely on this object
		// existing.
		m_usersgroups = new UsersGroups (this);
	}

	/**
	 * Centres the 270-pixel divider 55 pixels above the bottom and places everything else relative
	 * to it. At the design size 393x355 the divider lands at (61,300), the tree becomes 373x290,
	 * and the buttons are placed at x 101, 151, 193 and 256.
	 */
	public void doLayout () {

		Dimension form = getSize();

		rectDivider.setLocation (form.width / 2 - 135, form.height - 55);

		Point ptDivider = rectDivider.getLocation();

		tcSecurity.setSize (form.width - 20, ptDivider.y - 10);

		ibUsers.setLocation (ptDivider.x + 40, ptDivider.y + 10);
		ibGroups.setLocation (ptDivider.x + 90, ptDivider.y + 10);
		ibUsersGroup.setLocation (ptDivider.x + 132, ptDivider.y + 10);
		ibProperties.setLocation (ptDivider.x + 195, ptDivider.y + 12);

	}

	/**
	 * Works on the tree's selected node rather than on the event. When the node has no user data,
	 * type stays empty: no branch matches and both create buttons are disabled. Each branch
	 * returns early when Retrieve is false, meaning the children were already fetched. Otherwise
	 * it asks the helper for servers, groups, users or group members.
	 */
	private void handle_tcSecurity_viewRowExpand (AgoEvent evt) {
		String type = "";
		Boolean boolRetrieve = null;

		AgoTreeControlNode selectedNode = tcSecurity.getSelectedNode ();
		if (selectedNode == null)
			return;  

		String nodeText = selectedNode.getText();
		Hashtable hshTreeData = (Hashtable)selectedNode.getUserData();
		try {
			agGeneral.beginWaitCursor ();
			if (hshTreeData != null) {
				type = (String)hshTreeData.get ("Type");
				boolRetrieve = (Boolean)hshTreeData.get ("Retrieve");
			}
	
			// ibUsers is enabled on the Silver containers and on CertificateSecurity; ibGroups on
			// the Silver containers only.
			ibUsers.setEnabled (type.equals("SilverSecurity") || type.equals ("SilverGroups") ||
					type.equals ("SilverUsers") || type.equals ("CertificateSecurity"));
	
			ibGroups.setEnabled (type.equals("SilverSecurity") || type.equals ("SilverGroups") ||
					type.equals ("SilverUsers"));
			// Expanding the SilverSecurity node only updates the buttons; its children are not
			// fetched here.
			if (type.equals ("SilverSecurity"))
				return;
			else if (type.equals("NTSecurity") || type.equals("LDAPSecurity") ||
					type.equals ("NISPLUSSecurity")) {
				// Security roots fetch their server list through the helper, passing the node
				// type.
				if (!boolRetrieve)		// already been retrieved
					return;
				try {
					m_usersgroups.getServers (type);
					return;
				}
				catch (Exception e) {
					agDialog.displayError (e);
					return;
				}
			}
			else if (type.equals ("SilverGroups") || type.equals ("NTGroups") ||
					type.equals ("LDAPGroups") || type.equals("NISPLUSGroups")) {
				// The expand flag is set before the Retrieve check, so it is raised even when
				// nothing is fetched.
				if (type.equals ("SilverGroups"))
					m_bExpandAgGroup = true;
				if (!boolRetrieve)		// already been retrieved
					return;
				// Group and user containers sit under a server node, whose text is passed as the
				// server name.
				AgoTreeControlNode parentNode = (AgoTreeControlNode)selectedNode.getParentNode();
				try {
					m_usersgroups.getGroups (type, parentNode.getText(), true);
					return;
				}
				catch (Exception e) {
					agDialog.displayError (e);
					return;
				}
			}
			else if (type.equals("SilverUsers") || type.equals("NTUsers") || type.equals("LDAPUsers") ||
					type.equals("NISPLUSUsers") || type.equals("CertificateSecurity")) {
				if (type.equals("SilverUsers"))
					m_bExpandAgUser = true;
				if (!boolRetrieve)		// already been retrieved
					return;
				AgoTreeControlNode parentNode = (AgoTreeControlNode)selectedNode.getParentNode();
				try {
					// The status message is shown during the user fetch; the finally block clears
					// it again if the fetch throws.
					m_parent.setStatus (SmcResourceHandler.getString ("securityusersgroups-getting-users"));
					m_usersgroups.getUsers (type, parentNode.getText());
					m_parent.setStatus ("");
					return;
				}
				catch (Exception e) {
					agDialog.displayError (e);
					return;
				}
			}
			else if (type.equals ("SilverGroup") || type.equals ("NTGroup") || type.equals ("LDAPGroup") ||
					type.equals ("NISPLUSGroup")) {
				if (!boolRetrieve)		// already been retrieved
					return;
				// A single group sits two levels below its server. For a tree Server1 > NTGroups >
				// Admins, expanding Admins fetches members with server "Server1" and group
				// "Admins".
				AgoTreeControlNode group = (AgoTreeControlNode)selectedNode.getParentNode ();
				AgoTreeControlNode server = (AgoTreeControlNode)group.getParentNode();
				String serverName = server.getText ();
				try {
					m_usersgroups.getGroupUsers (type, serverName, nodeText);
				}
				catch (Exception e) {
					agDialog.displayError (e);
					return;
				}
			}
		}
		finally {
			m_parent.setStatus ("");
			agGeneral.endWaitCursor ();
		}
	}

	/**
	 * Clears the expand flag of a collapsed Silver container; collapsing SilverSecurity disables
	 * both create buttons.
	 */
	private void handle_tcSecurity_viewRowCollapse (AgoEvent evt) {

		AgoTreeControlNode selectedNode = (AgoTreeControlNode)tcSecurity.getSelectedNode();
		Hashtable userData = (Hashtable)selectedNode.getUserData();
		if (userData == null)
			return;  
		String type = (String)userData.get("Type");

		if (type.equals("SilverGroups"))
			m_bExpandAgGroup = false;
		if (type.equals("SilverUsers"))
			m_bExpandAgUser = false;

		if (type.equals("SilverSecurity")) {
			ibUsers.setEnabled (false);
			ibGroups.setEnabled (false);
		}

	}

	/**
	 * Deletion on the Delete key runs in two passes over the node selection. The first pass checks
	 * every node: a node without user data ends silently, and any type other than SilverUser,
	 * SilverGroup, SilverGroupUser or CertificateUser shows a message and deletes nothing. Only
	 * after confirmation does the second pass delete each node through the helper and remove it
	 * from the tree.
	 */
	private void handle_tcSecurity_keyPressed(KeyEvent keyEvent)
	{
		String sNewType = "";
		String sOldType = "";
		if (keyEvent.getKeyCode () == KeyEvent.VK_DELETE) {
			String value, parentName;
			AgoTreeControlNode selectedNode;
			Hashtable userData;
			AgoNodeEnumerator nodeEnumerator = tcSecurity.getNodeSelection();
			while (nodeEnumerator.hasMoreNodes())
			{
				selectedNode = (AgoTreeControlNode) nodeEnumerator.getNextNode();
				userData = (Hashtable)selectedNode.getUserData();
				if (userData == null)
					return;  
				String type = (String)userData.get("Type");
				if (!type.equals ("SilverUser") && !type.equals ("SilverGroup") &&
						!type.equals ("SilverGroupUser") && !type.equals ("CertificateUser")) {
					agDialog.showMessage 
					(SmcResourceHandler.getString ("smc-error"),
							SmcResourceHandler.getString ("securityusersgroups-msg-not-allowed"));
					return;
				}
			}
			if (agDialog.showMessageOKCancel (
					SmcResourceHandler.getString ("smc-dlg-confirm-delete"),
					SmcResourceHandler.getString ("securityusersgroups-msg-confirm-delete"))) {

				// The selection is read again because the first enumerator was used up by the
				// check pass.
				nodeEnumerator = tcSecurity.getNodeSelection();
				while (nodeEnumerator.hasMoreNodes())
				{
					selectedNode = (AgoTreeControlNode) nodeEnumerator.getNextNode();
					userData = (Hashtable)selectedNode.getUserData();
					
					if (userData == null) {
						return;
					}
					
					String type = (String)userData.get("Type");
					if (!type.equals ("SilverUser") && !type.equals ("SilverGroup") &&
							!type.equals ("SilverGroupUser") && !type.equals ("CertificateUser")) {
						// Non-deletable types are skipped here; the first pass has already stopped
						// when it found one.
						continue;
					}
					
					value = selectedNode.getText();
					AgoTreeControlNode parentNode = (AgoTreeControlNode)selectedNode.getParentNode();
					parentName = parentNode.getText();
					
					try {
						if (type.equals ("SilverUser")) {
							this.m_usersgroups.deleteAgUser (value);
							sOldType = "SilverUser";
						}
						
						else if (type.equals ("CertificateUser")) {
							// Certificate users are deleted by the qualified name built from the
							// node text with the "CERT" type string.
							AgoPrincipalName qualName = new AgoPrincipalName(value, null, "CERT");
							if (qualName != null) {
								this.m_usersgroups.deleteCertificateUser(qualName.getQualifiedNameString());
								sOldType = "CertificateUser";
							}
						}
						
						else if (type.equals ("SilverGroup")) {
							this.m_usersgroups.deleteAgGroup (value);
							sOldType = "SilverGroup";
						}
						
						else if (type.equals ("SilverGroupUser")) {
							// Removing a member from a group uses the parent node's text as the
							// group name.
							this.m_usersgroups.deleteUserFromGroup (value, parentName);
							sOldType = "SilverGroupUser";
						}
						
						// Remove selected Node from TreeControl
						if(selectedNode != null)
							tcSecurity.remove(selectedNode);				
						
						// After each removal the remaining selection is scanned to adjust buttons.
						// The scan stops at a node without data or of the deleted type; a
						// SilverUsers node disables ibUsersGroup, and an NTSecurity node disables
						// all three create buttons.
						AgoNodeEnumerator newNodeEnumerator = tcSecurity.getNodeSelection();
						while (newNodeEnumerator.hasMoreNodes())
						{
							AgoTreeControlNode newSelectedNode = (AgoTreeControlNode) newNodeEnumerator.getNextNode();
							Hashtable newUserData = (Hashtable)newSelectedNode.getUserData();
							if (newUserData == null)
								break;
							sNewType = (String)newUserData.get("Type");
							if (sOldType.equals(sNewType))
								break;
							else if (sNewType.equalsIgnoreCase("SilverUsers"))
								ibUsersGroup.setEnabled(false);
							else if (sNewType.equalsIgnoreCase("NTSecurity")) {
								ibUsersGroup.setEnabled(false);
								ibUsers.setEnabled(false);
								ibGroups.setEnabled(false);
							}
						}			
					}
					
					catch (Exception e) {
						agDialog.displayError(e);
						return;
					}
				}

			}
		}
	}

	/**
	 * Starts the new-user wizard in mode "N". The returned string names the kind of user created,
	 * and only SilverUser and CertificateUser refresh the tree. A null or any other result leaves
	 * the tree unchanged.
	 */
	private void handle_ibUsers_actionPerformed (ActionEvent evt) {
		Hashtable hshUserProps = new Hashtable();
		hshUserProps.put ("Mode", "N");
		hshUserProps.put ("Server", m_server);
		try {
			String result = (String)agDialog.showFormDialog 
			(SmcResourceHandler.getString ("securityusersgroups-new-user"), "NewUserWizardDlg", hshUserProps);
			if (result == null)
				return;
			
			AgoTreeControlNode selected = tcSecurity.getSelectedNode ();
			if ("SilverUser".equals (result)) {
				// Same select, reload, restore order as in the new-group handler, aimed at the
				// matching users container.
				tcSecurity.setSelectedNode (m_usersgroups.m_agUsers);
				m_usersgroups.getUsers ("SilverUsers", null);
				tcSecurity.setSelectedNode (selected);
			}
			else if ("CertificateUser".equals (result)) {
				tcSecurity.setSelectedNode (m_usersgroups.m_certSecurity);
				m_usersgroups.getUsers ("CertificateSecurity", null);
				tcSecurity.setSelectedNode (selected);
			}
		}
		catch (Exception e) {
			agDialog.displayError (e);
		}
	}

	/**
	 * The button is enabled only while a SilverGroup node is selected, so the node text is taken
	 * as the group name. The dialog title ends with that name in quotes, for example "...
	 * 'Admins'".
	 */
	private void handle_ibUsersGroup_actionPerformed (ActionEvent evt) {
		AgoTreeControlNode nodeSelected = (AgoTreeControlNode)tcSecurity.getSelectedNode ();
		String sGroup = nodeSelected.getText();
		Hashtable hshGroup = new Hashtable();
		hshGroup.put ("Server", m_server);
		hshGroup.put ("Group", sGroup);

		try {
			agDialog.showFormDialog (new StringBuffer()
			.append (SmcResourceHandler.getString ("securityusersgroups-add-users-to-group"))
			.append (" '").append (sGroup).append ("'").toString ()
			, "AddUsersToGroupDlg", hshGroup);
			// Members are reloaded whatever the dialog returned, with a null server name.
			m_usersgroups.getGroupUsers ("SilverGroup", null, sGroup);
		}
		catch (Exception e) {
			agDialog.displayError (e);	
		}
	}

	public void setServer (AgiAdmServer server) {
		m_server = server;
	}

	/**
	 * The form never reports unsaved changes, and update likewise reports nothing saved.
	 */
	public boolean hasDataChanged () {
		return false;
	}

	/**
	 * params[1] must be the Main window and params[2] the server; params[0] is not read here. The
	 * helper gets the tree and the server before loadUsersAndGroups.
	 */
	public void load (Object[] params) {
			
		ibUsersGroup.setEnabled (false);

		m_parent = (Main)params[1];
		m_server = (AgiAdmServer)params[2];
		
		try {
			
			agGeneral.beginWaitCursor();
		
			m_usersgroups.setTreeControl (tcSecurity);
			m_usersgroups.setServer (m_server);
			m_usersgroups.loadUsersAndGroups ();
		}
		catch (AgoSecurityException e) {
			agDialog.showMessage (
				SmcResourceHandler.getString ("securityusersgroups-security-restriction"),
				SmcResourceHandler.getString ("securityusersgroups-msg-no-access-to-server"));
			return;
		}
		catch (Exception e) {
			agDialog.displayError (e);
			return;
		}
		finally {
			agGeneral.endWaitCursor ();
		}
		
		// Selecting the root and calling the selection handler with null sets the initial button
		// states; the handler never reads its event.
		tcSecurity.setSelectedNode (tcSecurity.getRootNode());
		handle_tcSecurity_viewSelectionChange (null);

	}

	/**
	 * Reloads without a wait cursor and without reselecting the root, then applies the button
	 * rules to whatever node is still selected.
	 */
	public void refresh () {

		ibUsersGroup.setEnabled (false);

		try {
			m_usersgroups.loadUsersAndGroups ();
			handle_tcSecurity_viewSelectionChange (null);
		}
		catch (AgoSecurityException e) {
			agDialog.showMessage (
				SmcResourceHandler.getString ("securityusersgroups-security-restriction"),
				SmcResourceHandler.getString ("securityusersgroups-msg-no-access-to-server"));
			return;
		}
		catch (Exception e) {
			agDialog.displayError (e);
			return;
		}

	}

	public boolean update () {
		return false;
	}

	/**
	 * Sets the buttons from the selected node's type. ibUsers is enabled for user, user-container,
	 * certificate and security types; ibGroups for SilverUser, SilverGroups, SilverUsers and
	 * SilverSecurity; ibUsersGroup only for a single SilverGroup. Nothing changes when there is no
	 * selection or no user data.
	 */
	private void handle_tcSecurity_viewSelectionChange (AgoEvent evt) {

		AgoTreeControlNode selectedNode = (AgoTreeControlNode)tcSecurity.getSelectedNode();
		if(selectedNode == null)
			return;

		Hashtable userData = (Hashtable)selectedNode.getUserData();
		if (userData == null)
			return;  
		String type = (String)userData.get("Type");
		ibUsers.setEnabled (type.equals ("SilverUser") || type.equals ("SilverGroups") ||
		type.equals ("SilverUsers") || type.equals ("CertificateUser") || 
		type.equals ("CertificateSecurity") || type.equals ("SilverSecurity"));
		ibGroups.setEnabled (type.equals ("SilverUser") || type.equals ("SilverGroups") ||
		type.equals ("SilverUsers") || type.equals ("SilverSecurity"));
		ibUsersGroup.setEnabled (type.equals ("SilverGroup"));
		m_parent.setStatus ("");

	}

	public void actionPerformed (ActionEvent evt) {

		Object source = evt.getSource();

		if(source == ibProperties) 
		{ 
			handle_ibProperties_actionPerformed (evt); 
			return; 
		}

		if(source == ibGroups) 
		{ 
			handle_ibGroups_actionPerformed (evt); 
			return; 
		}

		if(source == ibUsers) 
		{ 
			handle_ibUsers_actionPerformed (evt); 
			return; 
		}

		if(source == ibUsersGroup) 
		{ 
			handle_ibUsersGroup_actionPerformed (evt); 
			return; 
		}

		// Events from any other source go to the base form.
		super.actionPerformed (evt);

	}

	/**
	 * Each time the form is activated it sets its help page from SMCConstants.
	 */
	protected void formActivate () {
		this.setHelpInfo(SMCConstants.getHelpPage ());
	}

	/**
	 * The remaining interface methods are required by the listeners but have no effect on this
	 * form.
	 */
	public void close () {}

	public void viewHeaderRowClick (AgoEvent evt) {}

	public void viewDoubleClick (AgoEvent evt) {}

	public void viewColumnResize (AgoEvent evt) {}

	public void keyReleased (KeyEvent keyEvent) {}

	public void keyTyped (KeyEvent keyEvent) {}

}
