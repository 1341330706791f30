/*
 * Shows the archives deployed on one admin server as a two-level tree, with databases at the top
 * and their deployed objects beneath, and lets the user enable, disable, shut down or undeploy the
 * selected object. load stores the parent window and server and then builds the tree through
 * refresh and loadTree. Tree selection changes decide which of the four buttons are enabled, based
 * on the selected node's user data. actionPerformed sends button clicks to handlers that act on
 * the selected node and report results in the parent's status bar. load must run before any
 * handler, since every action reads m_server or m_parent.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.des.cmd.AgoCommandLineProcessor;
import com.syrorio.rt.event.AgiViewListener;
import com.syrorio.rt.event.AgoEvent;
import com.syrorio.rt.form.AgcTreeControl;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.form.AgoTreeControlNode;
import com.syrorio.rt.util.AgoSecurityException;
import com.syrorio.rt.util.AgoUnrecoverableSystemException;
import com.syrorio.rts.adminapi.AgiAdmDatabase;
import com.syrorio.rts.adminapi.AgiAdmDeployedObject;
import com.syrorio.rts.adminapi.AgiAdmDirectory;
import com.syrorio.rts.adminapi.AgiAdmElement;
import com.syrorio.rts.adminapi.AgiAdmElementBase;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.srvtools.smc.util.Debug;
import com.syrorio.srvtools.smc.util.FormManager;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * Acts as its own listener: button clicks arrive through ActionListener and tree selection events
 * through AgiViewListener, and each callback dispatches by comparing the event source with the
 * control fields.
 */
public class DeployedObjects extends AgfForm implements ActionListener, AgiViewListener, FormManager
{
	//{{DECLARE_CONTROLS
	public AgcTreeControl treeDeployedObjects;
	public JLabel lblDeployedObjects;
	public JButton btnEnable;
	public JButton btnShutdown;
	public JButton btnDisable;
	public JButton btnUndeploy;
	//}}

	private AgiAdmServer m_server = null;

	/**
	 * Set by load from params[1]; the action handlers use it to show success or failure text in
	 * the status bar.
	 */
	private Main m_parent = null;
	private boolean m_programmerChange = true;

	/**
	 * Prefix that dp adds to each debug message.
	 */
	static final String THIS = "DeployedObjects";
	static final boolean TRACE_ON = false;
	static final boolean DEBUG_ON = false;


	public DeployedObjects() {}

	//{{FORM_METHODS
	public void init() throws Exception {
		setTransparent(false);
		setBackground(SMCConstants.FORM_COLOR);
		setBackgroundImageMode(2);
		setName("DeployedObjects");
		setBounds(10, 10, 580, 302);


		// Changes the Swing tooltip font for the whole application, because UIManager defaults are
		// global rather than set per form.
		UIManager.put("ToolTip.font", SMCConstants.TOOLTIP_FONT);

		treeDeployedObjects = new AgcTreeControl();
		treeDeployedObjects.setName("treeDeployedObjects");
		treeDeployedObjects.setBounds(8, 27, 550, 350);
		treeDeployedObjects.setFont(SMCConstants.TREE_CONTROL_FONT);

		lblDeployedObjects = new JLabel();
		lblDeployedObjects.setName("lblDeployedObjects");
		lblDeployedObjects.setBounds(9, 9, 175, 16);
		lblDeployedObjects.setText(SmcResourceHandler.getString("deployedobjects-lbl-objects"));
		lblDeployedObjects.setOpaque(false);
		lblDeployedObjects.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblDeployedObjects.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblDeployedObjects.setFont(SMCConstants.LABEL_HEADER_FONT);

		btnEnable = new JButton();
		btnEnable.setName("btnEnable");
		btnEnable.setBounds(70, 265, 85, 21);
		// All four buttons start disabled; only a tree selection or an action handler turns them
		// on.
		btnEnable.setEnabled(false);
		btnEnable.setContentAreaFilled(true);
		btnEnable.setBorderPainted(true);
		btnEnable.setMargin(new Insets(0,0,0,0));
		btnEnable.setText(SmcResourceHandler.getString("deployedobjects-lbl-enable"));
		btnEnable.setFont(SMCConstants.BUTTON_FONT);
		btnEnable.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
		btnEnable.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
		btnEnable.setToolTipText(SmcResourceHandler.getString("deployedobjects-tip-enable"));

		btnShutdown = new JButton();
		btnShutdown.setName("btnShutdown");
		btnShutdown.setBounds(353, 265, 85, 21);
		btnShutdown.setEnabled(false);
		btnShutdown.setContentAreaFilled(true);
		btnShutdown.setBorderPainted(true);
		btnShutdown.setMargin(new Insets(0,0,0,0));
		btnShutdown.setText(SmcResourceHandler.getString("deployedobjects-lbl-shutdown"));
		btnShutdown.setFont(SMCConstants.BUTTON_FONT);
		btnShutdown.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
		btnShutdown.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
		btnShutdown.setToolTipText(SmcResourceHandler.getString("deployedobjects-tip-shutdown"));

		btnDisable = new JButton();
		btnDisable.setName("btnDisable");
		btnDisable.setBounds(211, 265, 85, 21);
		btnDisable.setEnabled(false);
		btnDisable.setContentAreaFilled(true);
		btnDisable.setBorderPainted(true);
		btnDisable.setMargin(new Insets(0,0,0,0));
		btnDisable.setText(SmcResourceHandler.getString("deployedobjects-lbl-disable"));
		btnDisable.setFont(SMCConstants.BUTTON_FONT);
		btnDisable.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
		btnDisable.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
		btnDisable.setToolTipText(SmcResourceHandler.getString("deployedobjects-tip-disable"));

		btnUndeploy = new JButton();
		btnUndeploy.setName("btnUndeploy");
		// This x position is only the starting value; doLayout moves all four buttons onto one row
		// whenever the form is laid out.
		btnUndeploy.setBounds(628, 265, 85, 21);
		btnUndeploy.setEnabled(false);
		btnUndeploy.setContentAreaFilled(true);
		btnUndeploy.setBorderPainted(true);
		btnUndeploy.setMargin(new Insets(0,0,0,0));
		btnUndeploy.setText(SmcResourceHandler.getString("deployedobjects-lbl-undeploy"));
		btnUndeploy.setFont(SMCConstants.BUTTON_FONT);
		btnUndeploy.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
		btnUndeploy.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
		btnUndeploy.setToolTipText(SmcResourceHandler.getString("deployedobjects-tip-undeploy"));

		//{{ADD_CONTROLS
		addControls();
		//}}
		Component[] tabOrder = {treeDeployedObjects,
						btnEnable,
						btnDisable,
						btnShutdown,
						btnUndeploy};

		// Tab order follows the on-screen button row (Enable, Disable, Shutdown, Undeploy), not
		// the order in which the buttons were created.
		setUserDefinedTabOrder(tabOrder);
	}

	/**
	 * Registers this form as the listener for the tree and every button, so the dispatchers in
	 * viewSelectionChange and actionPerformed receive their events.
	 */
	protected void addAllFormControls() {
		add(treeDeployedObjects);
		treeDeployedObjects.addAgiViewListener(this);
		add(lblDeployedObjects);
		add(btnEnable);
		btnEnable.addActionListener(this);
		add(btnShutdown);
		btnShutdown.addActionListener(this);
		add(btnDisable);
		btnDisable.addActionListener(this);
		add(btnUndeploy);
		btnUndeploy.addActionListener(this);
	}

	/**
	 * Only resets the flag; the tree and buttons are left as they are.
	 */
	public void close() {
		m_programmerChange = true;
	}

	/**
	 * Always false, so the form never reports unsaved edits; every action is sent to the server as
	 * soon as it runs.
	 */
	public boolean hasDataChanged() {
		return false;
	}

	private void dp(String message) {
		Debug.println(THIS + " --- " + message);
	}
	//}}


	/**
	 * @param params java.lang.Object[]
	 */
	public void load(Object[] params) {
		// The array must hold the Main parent at index 1 and the AgiAdmServer at index 2,
		// otherwise these casts throw ClassCastException.
		m_parent = (Main) params[1];
		m_server = (AgiAdmServer) params[2];

		// The wait cursor covers the server round trips that loadTree makes.
		agGeneral.beginWaitCursor();
		refresh();
		agGeneral.endWaitCursor();
	}

	public void refresh() {
		loadTree();
	}

	/**
	 * @return boolean
	 */
	public boolean update() {
		return false;
	}

	/**
	 * Rebuilds the whole tree from the server. Each database child becomes a root node, and each
	 * deployed object in that database's Jars directory becomes a child node whose icon depends on
	 * its subtype. The user data of each node is the admin element itself, which later handlers
	 * read back.
	 */
	private void loadTree() {

		// Clears the old nodes first, so a rebuild after undeploy does not duplicate entries.
		treeDeployedObjects.removeAll();

		Enumeration databases = null;

		Image dbImage = SmcResourceHandler.getImage("smc-deployedobjects-db");
		Image earImage = SmcResourceHandler.getImage("smc-deployedobjects-ear");
		Image ejbImage = SmcResourceHandler.getImage("smc-deployedobjects-ejb");
		Image jarImage = SmcResourceHandler.getImage("smc-deployedobjects-jar");
		Image carImage = SmcResourceHandler.getImage("smc-deployedobjects-car");
		Image warImage = SmcResourceHandler.getImage("smc-deployedobjects-war");
		Image rarImage = SmcResourceHandler.getImage("smc-deployedobjects-rar");

		try {

			// A null enumeration means there is nothing to show, and the method returns with the
			// tree left empty.
			databases = m_server.getChildren(1);

			if (databases == null) {
				return;
			}

			while (databases.hasMoreElements()) {

				AgiAdmElement database = (AgiAdmElement) databases.nextElement();

				// Children that are not databases are skipped, so every root node holds an
				// AgiAdmDatabase as its user data.
				if (!(database instanceof AgiAdmDatabase)) {
					continue;
				}

				AgoTreeControlNode dbNode = treeDeployedObjects.add(null, 1, database.getName(), database,
						dbImage);

				Hashtable info = new Hashtable();
				info.put("Database", database.getName());
				// Looks up the per-database Jars directory by passing the database name in the
				// info table.
				AgiAdmDirectory jarsDir = (AgiAdmDirectory) m_server.getElement("Jars", "Jars", info);

				Enumeration jars = jarsDir.getChildren(1);
				// Counts every deployed object, including those whose subtype is null or matches
				// none of the six names. Such objects get no node, but they still stop the "no
				// objects" placeholder from appearing.
				int deployedJARcount = 0;
				while (jars.hasMoreElements()) {

					AgiAdmElementBase jar = (AgiAdmElementBase) jars.nextElement();

					AgiAdmElement element = (AgiAdmElement) jar;
					if (jar instanceof AgiAdmDeployedObject) {
						AgiAdmDeployedObject deployedObjJar = (AgiAdmDeployedObject) jar;
						deployedJARcount++;
						String subtype = element.getSubtype();
						// An object without a subtype is skipped before any equals call is made on
						// its subtype.
						if (subtype == null) {
							continue;
						}
						// EJB and EJBJar share the EJB icon. The jar image is loaded but no
						// subtype is mapped to it.
						if (element.getSubtype().equals("EJB")) {
							treeDeployedObjects.add(dbNode, 1, jar.getName(), deployedObjJar, ejbImage);
						}
						if (element.getSubtype().equals("EJBJar")) {
							treeDeployedObjects.add(dbNode, 1, jar.getName(), deployedObjJar, ejbImage);
						}
						if (element.getSubtype().equals("CAR")) {
							treeDeployedObjects.add(dbNode, 1, jar.getName(), deployedObjJar, carImage);
						}
						if (element.getSubtype().equals("EAR")) {
							treeDeployedObjects.add(dbNode, 1, jar.getName(), deployedObjJar, earImage);
						}
						if (element.getSubtype().equals("WAR")) {
							treeDeployedObjects.add(dbNode, 1, jar.getName(), deployedObjJar, warImage);
						}
						if (element.getSubtype().equals("RAR")) {
							treeDeployedObjects.add(dbNode, 1, jar.getName(), deployedObjJar, rarImage);
						}
					}
				}
				// The placeholder node has no user data, so selecting it disables all buttons in
				// the selection handler.
				if (deployedJARcount == 0) {
					treeDeployedObjects.add(dbNode, 1, SmcResourceHandler.getString("deployedobjects-msg-no-objects"));
					btnUndeploy.setEnabled(false);
				}
			}
		} catch (AgoSecurityException e) {
			// Security failures show a message naming the server, while other failures show the
			// exception. In every case the tree keeps whatever nodes were added before the
			// failure.
			agDialog.showMessage(SmcResourceHandler.getString("smc-error"),
				SmcResourceHandler.getString("smc-msg-security-exception-elements", m_server.getName()));
				return;
		} catch (AgoUnrecoverableSystemException e) {
			agDialog.displayError(e);
			return;
		} catch (Exception e) {
			agDialog.displayError(e);
			return;
		}
	}

	/**
	 * Keeps the buttons in one row 10 pixels above the bottom edge, spaced 120 pixels apart
	 * starting from Enable's x position. For example, with a 580x302 form and 21-pixel buttons, y
	 * is 302-21-10 = 271, and the x positions are 70, 190, 310 and 430.
	 */
	public void doLayout() {
		Dimension formDim = getSize();
		int buttonHeight = btnEnable.getSize().height;

		btnEnable.setLocation(btnEnable.getLocation().x, formDim.height - buttonHeight - 10);
		btnDisable.setLocation(btnEnable.getLocation().x + 120, formDim.height - buttonHeight - 10);
		btnShutdown.setLocation(btnDisable.getLocation().x + 120, formDim.height - buttonHeight - 10);
		btnUndeploy.setLocation(btnShutdown.getLocation().x + 120, formDim.height - buttonHeight - 10);
		// The tree fills the width minus 25 and the height minus 95, so 555x207 for a 580x302
		// form.
		treeDeployedObjects.setSize(formDim.width - 25, formDim.height - 95);
	}

	/**
	 * Sets the button states for the newly selected node.
	 */
	private void handle_treeDeployedObjects_viewSelectionChange(AgoEvent evt) {
		try {
			agGeneral.beginWaitCursor();
			AgoTreeControlNode selectedNode = treeDeployedObjects.getSelectedNode();

			if (selectedNode == null) {
				return;
			}

			Object obj = selectedNode.getUserData();

			// Database nodes and the placeholder node carry no deployed object, so every action
			// button is turned off.
			if (!(obj instanceof AgiAdmDeployedObject)) {
				btnEnable.setEnabled(false);
				btnDisable.setEnabled(false);
				btnShutdown.setEnabled(false);
				btnUndeploy.setEnabled(false);
				return;
			}

			// Undeploy is allowed for every deployed object, whatever its subtype.
			btnUndeploy.setEnabled(true);

			AgiAdmElement element = (AgiAdmElement) obj;
			// Only EJB and EJBJar objects can be enabled, disabled or shut down. Enable and
			// Disable mirror the IsEnabled property but are both off when the object is inactive.
			// For example, an active object with IsEnabled true gets Enable off, Disable on and
			// Shutdown on.
			if (element.getSubtype().equals("EJB") || element.getSubtype().equals("EJBJar")) {
				AgiAdmDeployedObject deployedObjectJar = (AgiAdmDeployedObject) obj;
				Boolean enabled = (Boolean) deployedObjectJar.getProperty("IsEnabled");
				boolean bEnabled = enabled.booleanValue();
				boolean isActive = deployedObjectJar.isActive();
				if (!isActive) {
					btnEnable.setEnabled(isActive);
					btnDisable.setEnabled(isActive);
				}
				else {
					btnEnable.setEnabled(! bEnabled);
					btnDisable.setEnabled(bEnabled);
				}
				// Shutdown depends only on whether the object is active, not on whether it is
				// enabled.
				btnShutdown.setEnabled(isActive);
				btnUndeploy.setEnabled(true);
			}
			else {
				btnEnable.setEnabled(false);
				btnDisable.setEnabled(false);
				btnShutdown.setEnabled(false);
				btnUndeploy.setEnabled(true);
			}
		} catch (Exception e) {
			agDialog.displayError(e);
			return;
		} finally {
			agGeneral.endWaitCursor();
		}
	}

	/**
	 * @param event com.syrorio.rt.event.AgoEvent
	 */
	public void viewSelectionChange(AgoEvent event) {
		// Only selection events from the deployed-objects tree are handled; events from any other
		// source are ignored.
		Object src = event.getSource();

		if (src == treeDeployedObjects) {
			handle_treeDeployedObjects_viewSelectionChange(event);
			return;
		}
	}

	/**
	 * Sets IsEnabled to true on the selected EJB or EJBJar object and saves it to the server, then
	 * updates the buttons to match the enabled state.
	 */
	private void handle_btnEnable_actionPerformed(ActionEvent evt) {
		try {
			agGeneral.beginWaitCursor();
			AgoTreeControlNode selectedNode = treeDeployedObjects.getSelectedNode();

			if (selectedNode == null) {
				return;
			}

			Object obj = selectedNode.getUserData();

			if (!(obj instanceof AgiAdmDeployedObject)) {
				btnEnable.setEnabled(false);
				btnDisable.setEnabled(false);
				btnShutdown.setEnabled(false);
				return;
			}

			AgiAdmElement element = (AgiAdmElement) obj;
			if (element.getSubtype().equals("EJB") || element.getSubtype().equals("EJBJar")) {
				AgiAdmDeployedObject deployedObjectJar = (AgiAdmDeployedObject) obj;
				deployedObjectJar.setProperty("IsEnabled", new Boolean(true));
				// The property change takes effect on the server only through saveChanges;
				// setProperty alone does not save it.
				deployedObjectJar.saveChanges();
				m_parent.setStatus("Enabling of deployed object successful.");
				btnEnable.setEnabled(false);
				btnDisable.setEnabled(true);
				btnShutdown.setEnabled(true);
			}
			else {
				btnEnable.setEnabled(false);
				btnDisable.setEnabled(false);
				btnShutdown.setEnabled(false);
			}
		} catch (Exception e) {
			// Any failure, including a failed save, reaches this catch, so the status bar shows
			// the failure and the error dialog opens.
			m_parent.setStatus("Enabling of deployed object failed.");
			agDialog.displayError(e);
			return;
		} finally {
			agGeneral.endWaitCursor();
		}
	}

	/**
	 * Asks for confirmation before doing anything; on cancel, the cursor and buttons are left
	 * unchanged.
	 */
	private void handle_btnShutdown_actionPerformed(ActionEvent evt) {
		if (! agDialog.showMessageOKCancel(SmcResourceHandler.getString("smc-confirmation"),
			SmcResourceHandler.getString("deployedobjects-msg-confirm-shutdown"))) {

			return;
		}
		// The wait cursor starts here, before the try block, so the finally block always ends it.
		agGeneral.beginWaitCursor();

		try {
			AgoTreeControlNode selectedNode = treeDeployedObjects.getSelectedNode();

			if (selectedNode == null) {
				return;
			}

			Object obj = selectedNode.getUserData();

			if (!(obj instanceof AgiAdmDeployedObject)) {
				btnEnable.setEnabled(false);
				btnDisable.setEnabled(false);
				btnShutdown.setEnabled(false);
				return;
			}

			AgiAdmElement element = (AgiAdmElement) obj;
			if (element.getSubtype().equals("EJB") || element.getSubtype().equals("EJBJar")) {
				AgiAdmDeployedObject deployedObjectJar = (AgiAdmDeployedObject) obj;

				// After shutdown, the handler reads IsEnabled and isActive again from the object,
				// so the Enable and Disable states reflect what the server reports now.
				deployedObjectJar.shutdown();
				btnShutdown.setEnabled(false);

				Boolean enabled = (Boolean) deployedObjectJar.getProperty("IsEnabled");
				boolean bEnabled = enabled.booleanValue();
				boolean isActive = deployedObjectJar.isActive();

				if (! isActive) {
					btnEnable.setEnabled(false);
					btnDisable.setEnabled(false);
				}
				else {
					btnEnable.setEnabled(! bEnabled);
					btnDisable.setEnabled(bEnabled);
				}
				btnShutdown.setEnabled(false);
				btnUndeploy.setEnabled(true);
				m_parent.setStatus(SmcResourceHandler.getString("deployedobjects-msg-shutdown-successful"));
			}
			else {
				btnEnable.setEnabled(false);
				btnDisable.setEnabled(false);
				btnShutdown.setEnabled(false);
			}
		} catch (Exception e) {
			m_parent.setStatus(SmcResourceHandler.getString("deployedobjects-msg-shutdown-failed"));
			agDialog.displayError(e);
			return;
		} finally {
			agGeneral.endWaitCursor();
		}
	}

	/**
	 * Confirms with the user and then saves IsEnabled as false. Shutdown is left in its current
	 * state because disabling does not change whether the object is active.
	 */
	private void handle_btnDisable_actionPerformed(ActionEvent evt) {
		if (! agDialog.showMessageOKCancel(SmcResourceHandler.getString("smc-confirmation"),
			SmcResourceHandler.getString("deployedobjects-msg-confirm-disable"))) {

			return;
		}

		try {
			agGeneral.beginWaitCursor();
			AgoTreeControlNode selectedNode = treeDeployedObjects.getSelectedNode();

			if (selectedNode == null) {
				return;
			}

			Object obj = selectedNode.getUserData();
			if (! (obj instanceof AgiAdmDeployedObject)) {
				btnEnable.setEnabled(false);
				btnDisable.setEnabled(false);
				btnShutdown.setEnabled(false);
				return;
			}

			AgiAdmElement element = (AgiAdmElement) obj;
			if (element.getSubtype().equals("EJB") || element.getSubtype().equals("EJBJar")) {
				AgiAdmDeployedObject deployedObjectJar = (AgiAdmDeployedObject) obj;
				deployedObjectJar.setProperty("IsEnabled", new Boolean(false));
				deployedObjectJar.saveChanges();
				m_parent.setStatus(SmcResourceHandler.getString("deployedobjects-msg-disable-successful"));
				btnEnable.setEnabled(true);
				btnDisable.setEnabled(false);
			}
			else {
				btnEnable.setEnabled(false);
				btnDisable.setEnabled(false);
				btnShutdown.setEnabled(false);
			}
		} catch (Exception e) {
			m_parent.setStatus(SmcResourceHandler.getString("deployedobjects-msg-disable-failed"));
			agDialog.displayError(e);
			return;
		} finally {
			agGeneral.endWaitCursor();
		}
	}

	private void handle_btnUndeploy_actionPerformed(ActionEvent evt) {

		if (! agDialog.showMessageOKCancel(SmcResourceHandler.getString("smc-confirmation"),
			SmcResourceHandler.getString("deployedobjects-msg-confirm-undeploy"))) {

			return;
		}

		String sArchiveName = null;

		try {
			agGeneral.beginWaitCursor();
			AgoTreeControlNode selectedNode = treeDeployedObjects.getSelectedNode();
			if (selectedNode == null) {
				return;
			}
			String sProtocol = null;
			int iPort = -1;
			String sServerName = m_server.getName();
			AgoTreeControlNode parentNode = selectedNode.getParentNode();
			// A root node has no parent database, so a database node cannot be undeployed and the
			// user is told so.
			if (parentNode == null) {
				agDialog.showMessage(SmcResourceHandler.getString("deployedobjects-msg-undeploy-archive"),
					SmcResourceHandler.getString("deployedobjects-msg-undeploy-archive-failed"));
				return;
			}
			Object objParent = parentNode.getUserData();
			AgiAdmElement parentElement = (AgiAdmElement) objParent;
			// The database name comes from the parent element's DBName property, not from the node
			// text.
			String sDatabaseName = (String) parentElement.getProperty("DBName");
			String sCommand = "Undeploy ";
			Object obj = (AgiAdmElement) selectedNode.getUserData();
			AgiAdmElement element = (AgiAdmElement) obj;
			sArchiveName = element.getName();
			sProtocol = m_server.getURL().getProtocol();
			if (sProtocol != null) {
				sCommand += sProtocol + "://";
			}
			// A port is appended only when the server name has no colon and the URL reports a
			// positive port. This avoids writing the port twice and skips the -1 that means no
			// port.
			int index = sServerName.indexOf(":");
			if (index == -1) {
				iPort = m_server.getURL().getPort();
				if (iPort > 0) {
					sServerName += ":" + iPort;
				}
			}
			sCommand += sServerName;
			sCommand += " " + sDatabaseName + " " + sArchiveName;
			// A status of 0 counts as success; any other value is reported as a failure, and the
			// tree is left unchanged.
			int iStatus = AgoCommandLineProcessor.processCommandStandAloneWithStatus(sCommand);
			if (iStatus == 0) {
				// if the undeploy was successful refresh the tree so that the user can see the changes
				loadTree();
				// Searches the rebuilt tree for the node holding the old parent user data. If no
				// node is found, nothing is expanded.
				AgoTreeControlNode dbNode = treeDeployedObjects.findNode(null, objParent, false);
				if (dbNode != null) {
					treeDeployedObjects.expandNode(dbNode);
				}
				m_parent.setStatus(SmcResourceHandler.getString("deployedobjects-msg-undeploy-archive-successful",
					sArchiveName));
			}
			else {
				m_parent.setStatus(SmcResourceHandler.getString("deployedobjects-msg-undeploy-archive-failed", sArchiveName));
			}
		} catch (Exception e) {
			// sArchiveName is still null if the failure happens before the selected element's name
			// is read.
			m_parent.setStatus(SmcResourceHandler.getString("deployedobjects-msg-undeploy-archive-failed", sArchiveName));
			agDialog.displayError(e);
			return;
		} finally {
			agGeneral.endWaitCursor();
		}
	}


	/**
	 * @param event com.syrorio.rt.event.AgoEvent
	 */
	public void viewDoubleClick(AgoEvent event) {
	}

	/**
	 * @param event com.syrorio.rt.event.AgoEvent
	 */
	public void viewRowExpand(AgoEvent event) {
	}

	/**
	 * @param event com.syrorio.rt.event.AgoEvent
	 */
	public void viewRowCollapse(AgoEvent event) {
	}

	/**
	 * @param event com.syrorio.rt.event.AgoEvent
	 */
	public void viewColumnResize(AgoEvent event) {
	}

	/**
	 * @param event com.syrorio.rt.event.AgoEvent
	 */
	public void viewHeaderRowClick(AgoEvent event) {
	}


	/**
	 * Each time the form is activated, the help context is set to the page from SMCConstants.
	 */
	protected void formActivate() {
		this.setHelpInfo(SMCConstants.getHelpPage());
	}

	public void actionPerformed(ActionEvent evt) {
		Object src = evt.getSource();

		if (src == btnShutdown) {
			handle_btnShutdown_actionPerformed(evt);
			return;
		}
		if (src == btnEnable) {
			handle_btnEnable_actionPerformed(evt);
			return;
		}
		if (src == btnDisable) {
			handle_btnDisable_actionPerformed(evt);
			return;
		}
		if (src == btnUndeploy) {
			handle_btnUndeploy_actionPerformed(evt);
			return;
		}
		// Events from sources other than the four buttons are passed on to the AgfForm handler.
		super.actionPerformed(evt);
	}
}
