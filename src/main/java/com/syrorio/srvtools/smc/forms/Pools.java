package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.event.AgiViewListener;
import com.syrorio.rt.event.AgoEvent;
import com.syrorio.rt.form.AgcTreeControl;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.form.AgoTreeControlNode;
import com.syrorio.rt.util.AgoSecurityException;
import com.syrorio.rts.adminapi.AgiAdmConnectionPool;
import com.syrorio.rts.adminapi.AgiAdmElement;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.srvtools.smc.util.FormManager;
import com.syrorio.srvtools.smc.util.PoolInfo;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * This form lists the server's connection pools, JDBC and connector, each under its kind. From
 * this list the user adds a pool of either kind, edits the selected pool or removes it.
 */
public class Pools extends AgfForm implements ActionListener, AgiViewListener, FormManager
{
	public AgcTreeControl treePools;
	public JLabel lblPools;
	public JButton btnAddJDBC;
	public JButton btnAddConnector;
	public JButton btnEdit;
	public JButton btnRemove;

	/** The pool types, as the server and the pool dialogs name them. */
	static final String JDBC_POOL = "FloatingConnectionPool";
	static final String CONNECTOR_POOL = "ConnectorConnectionPool";

	private AgiAdmServer m_server = null;
	private Main m_parent = null;

	/**
	 * Builds the tree of pools and the row of buttons below it.
	 */
	public void init() throws Exception {
		setTransparent(false);
		setBackground(SMCConstants.FORM_COLOR);
		setBackgroundImageMode(2);
		setName("Pools");
		setBounds(10, 10, 580, 302);

		UIManager.put("ToolTip.font", SMCConstants.TOOLTIP_FONT);

		treePools = new AgcTreeControl();
		treePools.setName("treePools");
		treePools.setBounds(8, 27, 550, 230);
		treePools.setFont(SMCConstants.TREE_CONTROL_FONT);

		lblPools = new JLabel();
		lblPools.setName("lblPools");
		lblPools.setBounds(9, 9, 175, 16);
		lblPools.setText(SmcResourceHandler.getString("pools-lbl-pools"));
		lblPools.setOpaque(false);
		lblPools.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblPools.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblPools.setFont(SMCConstants.LABEL_HEADER_FONT);

		btnAddJDBC = newButton("btnAddJDBC", "pools-lbl-add-jdbc", true);
		btnAddConnector = newButton("btnAddConnector", "pools-lbl-add-connector", true);
		// Edit and remove wait until a pool is selected.
		btnEdit = newButton("btnEdit", "pools-lbl-edit", false);
		btnRemove = newButton("btnRemove", "pools-lbl-remove", false);

		addControls();
		Component[] tabOrder = {treePools, btnAddJDBC, btnAddConnector, btnEdit, btnRemove};
		setUserDefinedTabOrder(tabOrder);
	}

	private JButton newButton(String name, String label, boolean enabled) {
		JButton b = new JButton();
		b.setName(name);
		b.setSize(110, 21);
		b.setEnabled(enabled);
		b.setMargin(new Insets(0, 0, 0, 0));
		b.setText(SmcResourceHandler.getString(label));
		b.setFont(SMCConstants.BUTTON_FONT);
		b.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
		b.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
		return b;
	}

	protected void addAllFormControls() {
		add(treePools);
		treePools.addAgiViewListener(this);
		add(lblPools);
		JButton[] buttons = {btnAddJDBC, btnAddConnector, btnEdit, btnRemove};
		for (int i = 0; i < buttons.length; i++) {
			add(buttons[i]);
			buttons[i].addActionListener(this);
		}
	}

	protected void formActivate() {
		setHelpInfo(SMCConstants.getHelpPage());
	}

	/**
	 * The buttons sit in a row below the tree, 120 pixels apart.
	 */
	public void doLayout() {
		Dimension formDim = getSize();
		JButton[] buttons = {btnAddJDBC, btnAddConnector, btnEdit, btnRemove};
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setLocation(70 + 120 * i, formDim.height - buttons[i].getSize().height - 10);
		}
		treePools.setSize(formDim.width - 25, formDim.height - 95);
	}

	/**
	 * @param params [1] the Main form, [2] the server
	 */
	public void load(Object[] params) {
		m_parent = (Main) params[1];
		m_server = (AgiAdmServer) params[2];
		agGeneral.beginWaitCursor();
		refresh();
		agGeneral.endWaitCursor();
	}

	/**
	 * Reads the server's pools again.
	 */
	public void refresh() {
		loadTree();
	}

	/**
	 * Every change is made on the server by the dialogs at once; nothing waits for an update.
	 */
	public boolean hasDataChanged() {
		return false;
	}

	/**
	 * @return false: there is nothing to save
	 */
	public boolean update() {
		return false;
	}

	/**
	 * Nothing to clean up.
	 */
	public void close() {
	}

	private void loadTree() {
		treePools.removeAll();
		enableButtons(null);
		try {
			AgoTreeControlNode jdbcNode = treePools.add(null, 1, SmcResourceHandler.getString("pools-lbl-jdbc"),
				new PoolInfo(JDBC_POOL, JDBC_POOL, "parent", false, true), null);
			AgoTreeControlNode connectorNode = treePools.add(null, 1,
				SmcResourceHandler.getString("pools-lbl-connector"),
				new PoolInfo(CONNECTOR_POOL, CONNECTOR_POOL, "parent", false, true), null);
			// The server keeps its pools in its "ConnectionPools" directory.
			AgiAdmElement pools = (AgiAdmElement) m_server.getElement("ConnectionPools", "ConnectionPools", null);
			Enumeration e = pools == null ? null : pools.getChildren(0);
			while (e != null && e.hasMoreElements()) {
				Object o = e.nextElement();
				if (!(o instanceof AgiAdmConnectionPool)) {
					continue;
				}
				AgiAdmConnectionPool pool = (AgiAdmConnectionPool) o;
				String type = pool.getType();
				AgoTreeControlNode parent = JDBC_POOL.equals(type) ? jdbcNode
					: CONNECTOR_POOL.equals(type) ? connectorNode : null;
				if (parent != null) {
					treePools.add(parent, 1, pool.getName(),
						new PoolInfo(pool.getName(), type, "child", false, true), null);
				}
			}
			treePools.expandNode(jdbcNode);
			treePools.expandNode(connectorNode);
		} catch (AgoSecurityException e) {
			agDialog.showMessage(SmcResourceHandler.getString("smc-error"),
				SmcResourceHandler.getString("smc-msg-security-exception-elements", m_server.getName()));
		} catch (Exception e) {
			agDialog.displayError(e);
		}
	}

	/**
	 * @return the pool of the selected row, or null when no pool row is selected
	 */
	private PoolInfo getSelectedPool() {
		AgoTreeControlNode node = treePools.getSelectedNode();
		Object data = node == null ? null : node.getUserData();
		return data instanceof PoolInfo && !((PoolInfo) data).isParent() ? (PoolInfo) data : null;
	}

	private void enableButtons(PoolInfo pool) {
		btnEdit.setEnabled(pool != null);
		btnRemove.setEnabled(pool != null);
	}

	/**
	 * Opens the dialog of the pool's type; the tree is read again when the dialog finishes.
	 *
	 * @param type JDBC_POOL or CONNECTOR_POOL
	 * @param mode "A" adds a pool, "E" edits the named one
	 * @param poolName the pool to edit, or null
	 */
	private void openPoolDialog(String type, String mode, String poolName) {
		Hashtable info = new Hashtable();
		info.put("Server", m_server);
		info.put("Type", type);
		info.put("Mode", mode);
		if (poolName != null) {
			info.put("PoolName", poolName);
		}
		String form = JDBC_POOL.equals(type) ? "AddJDBCConnectionPoolDlg" : "AddConnectorConnectionPoolDlg";
		try {
			Object result = agDialog.showFormDialog(
				SmcResourceHandler.getString(mode.equals("A") ? "pools-dlg-add" : "pools-dlg-edit"), form, info);
			if (result != null) {
				refresh();
			}
		} catch (Exception e) {
			agDialog.displayError(e);
		}
	}

	private void removePool(PoolInfo pool) {
		if (!agDialog.showMessageOKCancel(SmcResourceHandler.getString("smc-confirmation"),
			SmcResourceHandler.getString("pools-msg-confirm-remove", pool.getName()))) {
			return;
		}
		try {
			agGeneral.beginWaitCursor();
			AgiAdmElement pools = (AgiAdmElement) m_server.getElement("ConnectionPools", "ConnectionPools", null);
			AgiAdmElement element = null;
			Enumeration children = pools == null ? null : pools.getChildren(0);
			while (element == null && children != null && children.hasMoreElements()) {
				Object o = children.nextElement();
				if (o instanceof AgiAdmConnectionPool
					&& pool.getName().equals(((AgiAdmConnectionPool) o).getName())
					&& pool.getType().equals(((AgiAdmConnectionPool) o).getType())) {
					element = (AgiAdmElement) o;
				}
			}
			if (element != null) {
				element.delete();
			}
			m_parent.setStatus(SmcResourceHandler.getString("pools-msg-removed", pool.getName()));
			refresh();
		} catch (Exception e) {
			agDialog.displayError(e);
		} finally {
			agGeneral.endWaitCursor();
		}
	}

	/**
	 * Routes the buttons; other sources go to the base form.
	 */
	public void actionPerformed(ActionEvent evt) {
		Object src = evt.getSource();
		PoolInfo pool = getSelectedPool();
		if (src == btnAddJDBC) {
			openPoolDialog(JDBC_POOL, "A", null);
		} else if (src == btnAddConnector) {
			openPoolDialog(CONNECTOR_POOL, "A", null);
		} else if (src == btnEdit && pool != null) {
			openPoolDialog(pool.getType(), "E", pool.getName());
		} else if (src == btnRemove && pool != null) {
			removePool(pool);
		} else {
			super.actionPerformed(evt);
		}
	}

	/**
	 * Edit and remove follow whether a pool row is selected.
	 */
	public void viewSelectionChange(AgoEvent evt) {
		if (evt.getSource() == treePools) {
			enableButtons(getSelectedPool());
		}
	}

	/** Not used. */
	public void viewDoubleClick(AgoEvent evt) {
	}

	/** Not used. */
	public void viewRowExpand(AgoEvent evt) {
	}

	/** Not used. */
	public void viewRowCollapse(AgoEvent evt) {
	}

	/** Not used. */
	public void viewColumnResize(AgoEvent evt) {
	}

	/** Not used. */
	public void viewHeaderRowClick(AgoEvent evt) {
	}
}
