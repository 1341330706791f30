/*
 * Shows two cluster ORB check boxes, enable RMI and secure RMI, and saves changes to the cluster.
 * load stores the cluster, parent Main form and server, and then refresh reads the current
 * properties into the boxes. Each user click puts only the changed key into m_clusterProps and
 * sets m_changed. Update sends that map to the cluster, saves or cancels, and then always
 * re-reads. m_programmerChange blocks recording while values are filled in or after close.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.util.AgoSecurityException;
import com.syrorio.rt.util.AgoUnrecoverableSystemException;
import com.syrorio.rts.adminapi.AgiAdmCluster;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.srvtools.smc.util.Debug;
import com.syrorio.srvtools.smc.util.FormManager;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.UIManager;

public class ClusterGeneral extends AgfForm implements FormManager,
		ActionListener {

	public javax.swing.JPanel rectORB;
	public javax.swing.JLabel lblKey;
	public javax.swing.JLabel lblORB;
	public javax.swing.JTextField fldKeys;
	public javax.swing.JButton btnUpdate;
	public javax.swing.JCheckBox chkSecureRMI;
	public javax.swing.JCheckBox chkEnableRMI;

	/**
	 * The Update button's bounds here lie outside the form; doLayout moves it to the bottom-right
	 * corner.
	 */
	public void init() throws Exception {
		setTransparent(false);
		setBackground(SMCConstants.FORM_COLOR);
		setBackgroundImageMode(3);
		setName("ClusterGeneral");

		setBounds(10, 10, 550, 420);
		UIManager.put("ToolTip.font", SMCConstants.TOOLTIP_FONT);

		btnUpdate = new javax.swing.JButton();
		btnUpdate.setName("btnUpdate");
		btnUpdate.setBounds(470, 425, 120, 20);
		btnUpdate.setContentAreaFilled(false);
		btnUpdate.setBorderPainted(false);
		btnUpdate.setMargin(new java.awt.Insets(1, 1, 1, 1));
		btnUpdate.setText(SmcResourceHandler.getString("smc-update"));
		btnUpdate.setFont(SMCConstants.UPDATE_BUTTON_FONT);
		btnUpdate.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
		btnUpdate.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);

		chkSecureRMI = new javax.swing.JCheckBox();
		chkSecureRMI.setName("chkSecureRMI");
		chkSecureRMI.setBounds(25, 70, 255, 18);
		chkSecureRMI.setToolTipText(SmcResourceHandler
				.getString("smc-tip-secure-rmi"));
		chkSecureRMI.setVisible(true);
		chkSecureRMI.setEnabled(true);

		chkSecureRMI.setContentAreaFilled(false);
		chkSecureRMI.setBorderPainted(false);

		chkSecureRMI.setText(SmcResourceHandler.getString("smc-lbl-secure-rmi"));
		chkSecureRMI.setFont(SMCConstants.CHECKBOX_FONT);
		chkSecureRMI.setForeground(SMCConstants.CHECKBOX_TEXT_COLOR);
		chkSecureRMI.setBackground(SMCConstants.CHECKBOX_BACKGROUND_COLOR);

		chkEnableRMI = new javax.swing.JCheckBox();
		chkEnableRMI.setName("chkEnableRMI");
		chkEnableRMI.setBounds(25, 40, 120, 18);

		chkEnableRMI.setContentAreaFilled(false);
		chkEnableRMI.setBorderPainted(false);

		chkEnableRMI.setToolTipText(SmcResourceHandler
				.getString("smc-tip-enable-rmi"));
		chkEnableRMI.setText(SmcResourceHandler.getString("smc-lbl-enable-rmi"));
		chkEnableRMI.setFont(SMCConstants.CHECKBOX_FONT);
		chkEnableRMI.setForeground(SMCConstants.CHECKBOX_TEXT_COLOR);
		chkEnableRMI.setBackground(SMCConstants.CHECKBOX_BACKGROUND_COLOR);

		rectORB = new javax.swing.JPanel();
		rectORB.setName("rectORB");
		rectORB.setBounds(103, 26, 295, 2);
		rectORB.setFont(SMCConstants.RECTANGLE_FONT);
		rectORB.setForeground(SMCConstants.RECTANGLE_COLOR);
		rectORB.setBackground(SMCConstants.RECTANGLE_BACKGROUND_COLOR);
		rectORB.setBorder(SMCConstants.RECTANGLE_BORDER);

		lblORB = new javax.swing.JLabel();
		lblORB.setName("lblORB");
		lblORB.setBounds(18, 17, 88, 18);
		lblORB.setText(SmcResourceHandler.getString("smc-lbl-orb-settings"));
		lblORB.setOpaque(false);
		lblORB.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblORB.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblORB.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);

		// Controls must exist before addControls, because addAllFormControls adds them and
		// registers this form as their action listener.
		addControls();
		java.awt.Component tabOrder[] = { chkEnableRMI,
				chkSecureRMI,
				btnUpdate };
		setUserDefinedTabOrder(tabOrder);
	}

	protected void addAllFormControls() {
		add(btnUpdate);
		btnUpdate.addActionListener(this);
		add(chkSecureRMI);
		chkSecureRMI.addActionListener(this);
		add(chkEnableRMI);
		chkEnableRMI.addActionListener(this);
		add(lblORB);
		add(rectORB);
	}

	/**
	 * Does nothing unless a check box click was recorded since the last read or save.
	 */
	private void handle_btnUpdate_actionPerformed(java.awt.event.ActionEvent evt) {
		if (m_changed) {
			update();
		}
	}

	/**
	 * Update and both check boxes are routed here; other sources go to the base form.
	 */
	public void actionPerformed(java.awt.event.ActionEvent evt) {
		Object src = evt.getSource();
		if (src == btnUpdate) {
			handle_btnUpdate_actionPerformed(evt);
			return;
		}

		else if (src == chkEnableRMI) {
			processEnableRMI();
			return;
		} else if (src == chkSecureRMI) {
			processSecureRMI();
			return;
		}

		super.actionPerformed(evt);
	}

	protected void formLoaded() {
	}

	/**
	 * Places Update 5 units in from the right edge and 20 up from the bottom. Example: on a 550 by
	 * 420 form with a 120-wide button it lands at x 425, y 400.
	 */
	public void doLayout() {
		Dimension form = getSize();
		btnUpdate.setLocation(form.width - btnUpdate.getSize().width - 5,
				form.height - 20);
	}

	// get the current cluster properties
	public boolean getClusterProperties() {
		try {
			m_parentForm.setStatus(SmcResourceHandler
					.getString("smc-msg-get-cluster-props"));

			// make sure the flags are reset
			m_changed = false;
			// Set before the boxes are filled, so the process methods ignore any events during the
			// fill and the values read are not counted as edits.
			m_programmerChange = true;

			m_clusterProps = m_cluster.getProperties();

			// The listen property is cast straight to Boolean; if it is absent, the null unboxing
			// throws and the general catch below reports it.
			boolean checked = ((Boolean) m_clusterProps
					.get("com.syrorio.srv.rmi_iiop.listen")).booleanValue();
			chkEnableRMI.setSelected(checked);

			// A missing secure-RMI property is shown as unchecked.
			Boolean prop = (Boolean) m_clusterProps
					.get("com.syrorio.srv.https.iiop_ssl");
			if (prop != null) {
				checked = prop.booleanValue();
			} else {
				checked = false;
			}
			chkSecureRMI.setSelected(checked);
			
			// After reading, the map is emptied so it then holds only pending user edits, and
			// update sends only keys that were clicked.
			m_clusterProps = new Hashtable();

			// Clicks count only from here on; if reading threw, the flag stays true and clicks are
			// ignored until a read succeeds.
			m_programmerChange = false;
			m_parentForm.setStatus("");

			return true;
		} catch (AgoSecurityException e) {
			agDialog.displayError(e);
			return false;
		} catch (Exception f) {
			agDialog.displayError(f);
			m_parentForm.setStatus(SmcResourceHandler
					.getString("smc-msg-get-cluster-props-failed"));
			return false;
		}
	}

	/**
	 * Sends pending edits, saves them, shows a restart note if needed, and returns true. On a
	 * security, unrecoverable or other failure it reports, cancels the cluster changes and returns
	 * false. Either way, finally re-reads the cluster.
	 */
	public boolean update() {
		try {
			agGeneral.beginWaitCursor();
			m_parentForm.setStatus(SmcResourceHandler
					.getString("smc-updating-cluster"));
			m_cluster.setProperties(m_clusterProps);
			m_cluster.saveChanges();

			// make sure the flags are reset
			m_changed = false;
			// Cleared only on success; after a failure, the refresh in finally resets both the
			// flag and the map.
			m_clusterProps = new Hashtable();
			m_parentForm.setStatus(SmcResourceHandler
					.getString("smc-update-cluster-complete"));

			// Set by either check box, so one note covers all edits in this save and is then
			// cleared.
			if (m_restartNeeded) {
				agDialog.showMessage(SmcResourceHandler.getString("smc-note"),
						SmcResourceHandler.getString("smc-msg-cluster-restart"));
				m_restartNeeded = false;
			}

		} catch (AgoSecurityException e) {
			agDialog.showMessage(SmcResourceHandler
					.getString("smc-cluster-properties"), SmcResourceHandler
					.getString("smc-msg-cluster-security-exception-modify"));
			m_parentForm.setStatus(SmcResourceHandler
					.getString("smc-update-failed"));
			try {
				m_cluster.cancelChanges();
			} catch (Exception g) {
				agDialog.displayError(g);
			}
			return false;
		} catch (AgoUnrecoverableSystemException f) {
			agDialog.showMessage(SmcResourceHandler
					.getString("smc-cluster-properties"), SmcResourceHandler
					.getString("smc-msg-cluster-security-exception-modify"));
			m_parentForm.setStatus(SmcResourceHandler
					.getString("smc-update-failed"));
			try {
				m_cluster.cancelChanges();
			} catch (Exception g) {
				agDialog.displayError(g);
			}
			return false;
		} catch (Exception g) {
			agDialog.displayError(g);
			m_parentForm.setStatus(SmcResourceHandler
					.getString("smc-update-failed"));
			try {
				m_cluster.cancelChanges();
			} catch (Exception h) {
				agDialog.displayError(h);
			}
			return false;
		} finally {
			// Re-reading after success and after failure makes the boxes show the cluster's stored
			// values and not the rejected edits.
			refresh();		
			agGeneral.endWaitCursor();
		}

		return true;
	}

	public boolean hasDataChanged() {
		return m_changed;
	}

	/**
	 * Expects a three-element array of cluster, Main form and server in that order; a wrong type
	 * or short array is caught and shown.
	 */
	public void load(Object[] obj) {
		try {
			m_cluster = (AgiAdmCluster) obj[0];
			m_parentForm = (Main) obj[1];
			m_server = (AgiAdmServer) obj[2];

			// With no cluster, the boxes keep their defaults and m_programmerChange stays true, so
			// clicks are not recorded.
			if (m_cluster != null) {
				refresh();
			}
		} catch (Exception e) {
			agDialog.displayError(e);
		}
	}

	public void refresh() {
		getClusterProperties();
	}

	/**
	 * Blocks further check box events from being recorded after the form closes.
	 */
	public void close() {
		m_programmerChange = true;
	}

	private void processEnableRMI() {
		// avoid programmer changes
		if (m_programmerChange) {
			return;
		}

		// Example: the user unticks Enable RMI, so the map gets listen=false, and Update sends
		// just that key.
		m_clusterProps.put("com.syrorio.srv.rmi_iiop.listen", new Boolean(
				chkEnableRMI.isSelected()));
		m_changed = true;
		m_restartNeeded = true;
	}

	protected void formActivate() {
		setHelpInfo(SMCConstants.getHelpPage());
	}

	private void processSecureRMI() {
		// avoid programmer changes
		if (m_programmerChange) {
			return;
		}

		m_clusterProps.put("com.syrorio.srv.https.iiop_ssl", new Boolean(
				chkSecureRMI.isSelected()));
		m_changed = true;
		m_restartNeeded = true;
	}

	private AgiAdmCluster m_cluster;
	private AgiAdmServer m_server;
	/**
	 * Pending edits keyed by cluster property name; reset to empty after each read and after each
	 * successful save.
	 */
	private Hashtable m_clusterProps = new Hashtable();
	private Main m_parentForm;
	private Vector m_orbKeys;
	private Vector m_displayNames;
	private javax.swing.JButton m_currentButton;
	private java.awt.Color m_hoverColor = null;
	private java.awt.Color m_labelColor = null;
	/**
	 * Starts true so nothing is recorded before the first successful read.
	 */
	private boolean m_programmerChange = true;
	private boolean m_changed = false;
	private boolean m_restartNeededWarned = false;
	private boolean m_restartNeeded = false;

	private static final boolean DEBUG_ON = false;
	private static final boolean TRACE_ON = false;
	private static final String THIS = "ClusterGeneral";

	private void dp(String txt) {
		Debug.println(THIS + " --- " + txt);
	}

}
