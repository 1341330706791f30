/*
 * Edits one permission of an administered element, in one of three ways: as unrestricted, as a
 * simple list of users and groups picked from a directory tree, or as a free-text security
 * expression built with help from variable, operator and function trees. Callers seed the form
 * through setSimpleInfo, setAdvancedInfo or setUnrestricted, which fill the element, server and
 * permission type through setInstanceVariables. getTables then loads the table's columns.
 * Switching modes converts between the selected list and the expression text through the
 * expression manager from AgAdmin. getPermissions reads the result back only when m_changed or the
 * expression document listener reports an edit.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.event.AgiPropertyValidationListener;
import com.syrorio.rt.event.AgiViewListener;
import com.syrorio.rt.event.AgoEvent;
import com.syrorio.rt.event.AgoPropertyChangeEvent;
import com.syrorio.rt.form.AgcTreeControl;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.form.AgoNodeEnumerator;
import com.syrorio.rt.form.AgoTreeControlNode;
import com.syrorio.rt.util.AgoSecurityException;
import com.syrorio.rt.util.AgoUnrecoverableSystemException;
import com.syrorio.rt.util.AgoValidationException;
import com.syrorio.rts.acl.AgoPermission;
import com.syrorio.rts.adminapi.AgiAdmElement;
import com.syrorio.rts.adminapi.AgiAdmExpressionMgr;
import com.syrorio.rts.adminapi.AgiAdmGroup;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.rts.adminapi.AgiAdmUser;
import com.syrorio.rts.adminclient.AgAdmin;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SMCDocumentListener;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;
import com.syrorio.srvtools.smc.util.UsersGroups;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

/**
 * The form is its own listener for button, tree-view and validation events. Each dispatcher picks
 * a handler by comparing the event source to a control field by identity, so a control replaced
 * after init would no longer be routed.
 */
public class SecurityPermissionsSubForm extends AgfForm implements
		AgiPropertyValidationListener, ActionListener,
		AgiViewListener {
	/**
	 * Expression text shown only in advanced mode; edits to its document are tracked by
	 * smcDocListener, which getPermissions consults alongside m_changed.
	 */
	public JTextArea taExpression;

	public ButtonGroup DefaultJButtonGroup = new ButtonGroup();

	public JCheckBox chkUnrestricted;

	/**
	 * Groups the two mode radio buttons so selecting one clears the other; code elsewhere relies
	 * on exactly one of rbSimpleList and rbAdvanced being selected.
	 */
	public ButtonGroup tabPermissions = new ButtonGroup();

	public JButton tbVerify;

	public JButton tbMultiRemove;

	public JButton tbRemove;

	public JButton tbMultiAdd;

	public JButton tbAdd;

	/**
	 * A non-editable, word-wrapped text area used as a label, shown only while the permission is
	 * unrestricted, with text set by displayUnrestrictedMessage.
	 */
	public JTextArea lblMessage;

	public JLabel lblVariables;

	public JLabel lblOperators;

	public JLabel lblFunctions;

	public JRadioButton rbAdvanced;

	public JRadioButton rbSimpleList;

	/**
	 * Directory tree filled by UsersGroups; each node's user data is a Hashtable read through the
	 * TYPE, "Data", "Directory", "DirType" and RETRIEVE keys.
	 */
	public AgcTreeControl tcUsersGroups;

	public AgcTreeControl tcOperators;

	public AgcTreeControl tcVariables;

	public AgcTreeControl tcFunctions;

	/**
	 * Flat list of chosen principals: every node is added at root level, with the AgiAdmGroup or
	 * AgiAdmUser itself as user data, and readers walk it from getRootNode through getNextNode.
	 */
	public AgcTreeControl tcSelectedUsersGroups;

	final static String THIS = "SecurityPermissionsSubForm";

	final static boolean TRACE_ON = false;

	final static boolean DEBUG_ON = false;

	/**
	 * Set by each list edit, mode switch or checkbox change and cleared by resetUpdateFlag;
	 * changedData and hasDataChanged return it directly.
	 */
	private boolean m_changed = false;

	/**
	 * Becomes true only after loadUsersGroups succeeds, so the lazy loads in setSimple and the
	 * simple-list handler fill the directory tree once.
	 */
	private boolean m_ugLoaded;

	/**
	 * Set by loadList so the operator and function trees are built only on the first switch to
	 * advanced mode through the radio button.
	 */
	private boolean m_loadList = false;

	/**
	 * Cleared only around the programmatic check in setUnrestricted and set again in formActivate;
	 * the checkbox handler asks for confirmation only while it is true.
	 */
	private boolean m_bModifiedByUser = true;

	public static final String PORT = "Port";
	/**
	 * Key into a directory node's Hashtable whose value is the node's kind string, for example
	 * "NTGroup", "LDAPUsers" or "NISPLUSSecurity".
	 */
	public static final String TYPE = "Type";
	public static final String TYPE_NT = "NT";
	public static final String TYPE_AG = "Ag";
	/**
	 * Key whose Boolean value tells expandNode whether the node's children must be fetched from
	 * the server.
	 */
	public static final String RETRIEVE = "Retrieve";

	/**
	 * Server taken from the permission info; loadColumns and UsersGroups query it, so it must be
	 * set before either runs.
	 */
	private AgiAdmServer m_server;

	private String m_dbName = null;

	private String m_tableName = null;

	/**
	 * Element whose permission is edited; passed to the expression manager both to verify text and
	 * to parse it into users and groups.
	 */
	private AgiAdmElement m_element = null;

	/**
	 * Chooses the wording of the unrestricted message: WRITE and PROTECT have fixed words, and any
	 * other value uses its toString.
	 */
	private AgoPermission m_permissionType = null;

	private Image m_columnImg = null;

	/**
	 * Replaced by a new instance on each loadUsersGroups; it also supplies the user and group
	 * icons used when nodes are added to the selected list.
	 */
	private UsersGroups m_usersgroups;

	private SMCDocumentListener smcDocListener = new SMCDocumentListener();

	public SecurityPermissionsSubForm() {
		super();
	}

	/**
	 * Builds every control at a fixed position. Controls specific to one mode start hidden until
	 * setSimple or setAdvanced shows them. It then adds and binds the controls and sets focus
	 * order, so it must run before any other method touches a control field.
	 */
	public void init() throws java.lang.Exception {
		this.setTransparent(true);
		this.setBackground(SMCConstants.FORM_COLOR);
		this.setBackgroundImageMode(2);
		this.setName("SecurityPermissionsSubForm");
		this.setBounds(10, 10, 513, 311);
		// UIManager.put changes the tooltip font for the whole look and feel, not only for this
		// form.
		javax.swing.UIManager.put("ToolTip.font", SMCConstants.TOOLTIP_FONT);
		taExpression = new JTextArea("", 50, 25);
		taExpression.setName("taExpression");
		taExpression.setBounds(9, 181, 490, 89);
		taExpression.setVisible(false);
		taExpression.setFont(SMCConstants.TEXTFIELD_FONT);
		taExpression.setEditable(true);
		taExpression.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		taExpression.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		taExpression.setBorder(SMCConstants.RECTANGLE_BORDER);

		chkUnrestricted = new JCheckBox();
		chkUnrestricted.setName("chkUnrestricted");
		chkUnrestricted.setBounds(12, 36, 95, 20);
		chkUnrestricted.setToolTipText(SmcResourceHandler
				.getString("securitysubform-tip-no-restrictions"));
		chkUnrestricted.setContentAreaFilled(false);
		chkUnrestricted.setBorderPainted(false);
		chkUnrestricted.setText(SmcResourceHandler
				.getString("securitysubform-lbl-unrestricted"));
		chkUnrestricted.setFont(SMCConstants.CHECKBOX_FONT);
		chkUnrestricted.setForeground(SMCConstants.CHECKBOX_TEXT_COLOR);
		chkUnrestricted.setBackground(SMCConstants.CHECKBOX_BACKGROUND_COLOR);

		// Starts hidden and empty; it appears only when the permission is marked unrestricted.
		lblMessage = new JTextArea();
		lblMessage.setName("lblMessage");
		lblMessage.setBounds(8, 156, 478, 45);
		lblMessage.setVisible(false);
		lblMessage.setText("");
		lblMessage.setOpaque(false);
		lblMessage.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblMessage.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblMessage.setLineWrap(true);
		lblMessage.setEditable(false);
		lblMessage.setWrapStyleWord(true);
		lblMessage.setFont(SMCConstants.LABEL_DIALOG_FONT_BOLD);

		lblVariables = new JLabel();
		lblVariables.setName("lblVariables");
		lblVariables.setBounds(9, 66, 72, 15);
		lblVariables.setVisible(false);
		lblVariables.setText(SmcResourceHandler
				.getString("securitysubform-lbl-variables"));
		lblVariables.setOpaque(false);
		lblVariables.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblVariables.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblVariables.setFont(SMCConstants.LABEL_HEADER_FONT);

		lblOperators = new JLabel();
		lblOperators.setName("lblOperators");
		lblOperators.setBounds(220, 66, 72, 15);
		lblOperators.setVisible(false);
		lblOperators.setText(SmcResourceHandler
				.getString("securitysubform-lbl-operators"));
		lblOperators.setOpaque(false);
		lblOperators.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblOperators.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblOperators.setFont(SMCConstants.LABEL_HEADER_FONT);

		lblFunctions = new JLabel();
		lblFunctions.setName("lblFunctions");
		lblFunctions.setBounds(314, 66, 72, 15);
		lblFunctions.setVisible(false);
		lblFunctions.setText(SmcResourceHandler
				.getString("securitysubform-lbl-functions"));
		lblFunctions.setOpaque(false);
		lblFunctions.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblFunctions.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblFunctions.setFont(SMCConstants.LABEL_HEADER_FONT);

		rbAdvanced = new JRadioButton();
		rbAdvanced.setName("rbAdvanced");
		rbAdvanced.setBounds(253, 36, 145, 20);
		rbAdvanced.setToolTipText(SmcResourceHandler
				.getString("securitysubform-tip-display-form"));
		rbAdvanced.setContentAreaFilled(false);
		rbAdvanced.setBorderPainted(false);
		rbAdvanced.setMargin(new java.awt.Insets(0, 0, 0, 0));
		rbAdvanced.setText(SmcResourceHandler
				.getString("securitysubform-lbl-advanced"));
		rbAdvanced.setFont(SMCConstants.RADIOBUTTON_FONT);
		rbAdvanced.setForeground(SMCConstants.RADIOBUTTON_TEXT_COLOR);
		rbAdvanced.setBackground(SMCConstants.RADIOBUTTON_BACKGROUND_COLOR);
		// Joins the button group, which makes the advanced and simple choices mutually exclusive.
		tabPermissions.add(rbAdvanced);

		rbSimpleList = new JRadioButton();
		rbSimpleList.setName("rbSimpleList");
		rbSimpleList.setBounds(152, 36, 90, 20);
		rbSimpleList.setToolTipText(SmcResourceHandler
				.getString("securitysubform-tip-display-ug"));
		rbSimpleList.setContentAreaFilled(false);
		rbSimpleList.setBorderPainted(false);
		rbSimpleList.setMargin(new java.awt.Insets(0, 0, 0, 0));
		rbSimpleList.setText(SmcResourceHandler
				.getString("securitysubform-lbl-simple-list"));
		rbSimpleList.setFont(SMCConstants.RADIOBUTTON_FONT);
		rbSimpleList.setForeground(SMCConstants.RADIOBUTTON_TEXT_COLOR);
		rbSimpleList.setBackground(SMCConstants.RADIOBUTTON_BACKGROUND_COLOR);
		tabPermissions.add(rbSimpleList);

		tbVerify = new JButton();
		tbVerify.setName("tbVerify");
		tbVerify.setBounds(12, 274, 71, 23);
		tbVerify.setToolTipText(SmcResourceHandler
				.getString("securitysubform-tip-verify"));
		tbVerify.setContentAreaFilled(true);
		tbVerify.setBorderPainted(true);
		tbVerify.setMargin(new java.awt.Insets(0, 0, 0, 0));
		tbVerify.setText(SmcResourceHandler
				.getString("securitysubform-lbl-verify"));
		tbVerify.setFont(SMCConstants.BUTTON_FONT);
		tbVerify.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
		tbVerify.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
		tbVerify.setVisible(false);

		tbMultiRemove = new JButton();
		tbMultiRemove.setName("tbMultiRemove");
		tbMultiRemove.setBounds(233, 189, 46, 26);
		tbMultiRemove.setVisible(false);
		// Both remove buttons start disabled because the selected list starts empty; handlers
		// enable them once the list has a node.
		tbMultiRemove.setEnabled(false);
		tbMultiRemove.setContentAreaFilled(true);
		tbMultiRemove.setBorderPainted(true);
		tbMultiRemove.setMargin(new java.awt.Insets(0, 0, 0, 0));
		tbMultiRemove.setText("<<");
		tbMultiRemove.setFont(SMCConstants.BUTTON_FONT);
		tbMultiRemove.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
		tbMultiRemove.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);

		tbRemove = new JButton();
		tbRemove.setName("tbRemove");
		tbRemove.setBounds(233, 153, 46, 26);
		tbRemove.setVisible(false);
		// Starts disabled for the same reason as the multi-remove button: there is nothing in the
		// selected list yet.
		tbRemove.setEnabled(false);
		tbRemove.setContentAreaFilled(true);
		tbRemove.setBorderPainted(true);
		tbRemove.setMargin(new java.awt.Insets(0, 0, 0, 0));
		tbRemove.setText("<");
		tbRemove.setFont(SMCConstants.BUTTON_FONT);
		tbRemove.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
		tbRemove.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);

		tbMultiAdd = new JButton();
		tbMultiAdd.setName("tbMultiAdd");
		tbMultiAdd.setBounds(233, 117, 46, 26);
		// Add buttons start enabled, but setSimple disables them each time the simple view is
		// shown, until a tree selection re-enables them.
		tbMultiAdd.setVisible(false);
		tbMultiAdd.setContentAreaFilled(true);
		tbMultiAdd.setBorderPainted(true);
		tbMultiAdd.setMargin(new java.awt.Insets(0, 0, 0, 0));
		tbMultiAdd.setText(">>");
		tbMultiAdd.setFont(SMCConstants.BUTTON_FONT);
		tbMultiAdd.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
		tbMultiAdd.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);

		tbAdd = new JButton();
		tbAdd.setName("tbAdd");
		tbAdd.setBounds(233, 81, 46, 26);
		tbAdd.setVisible(false);
		tbAdd.setContentAreaFilled(true);
		tbAdd.setBorderPainted(true);
		tbAdd.setMargin(new java.awt.Insets(0, 0, 0, 0));
		tbAdd.setText(">");
		tbAdd.setFont(SMCConstants.BUTTON_FONT);
		tbAdd.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
		tbAdd.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);

		tcVariables = new AgcTreeControl();
		tcVariables.setName("tcVariables");
		tcVariables.setBounds(9, 85, 185, 91);
		tcVariables.setVisible(false);
		tcVariables.setFont(SMCConstants.TREE_CONTROL_FONT);

		tcFunctions = new AgcTreeControl();
		tcFunctions.setName("tcFunctions");
		tcFunctions.setBounds(312, 86, 185, 91);
		tcFunctions.setVisible(false);
		tcFunctions.setFont(SMCConstants.TREE_CONTROL_FONT);

		tcSelectedUsersGroups = new AgcTreeControl();
		tcSelectedUsersGroups.setName("tcSelectedUsersGroups");
		tcSelectedUsersGroups.setBounds(286, 66, 215, 236);
		tcSelectedUsersGroups.setVisible(false);
		tcSelectedUsersGroups.setFont(SMCConstants.TREE_CONTROL_FONT);

		tcUsersGroups = new AgcTreeControl();
		tcUsersGroups.setName("tcUsersGroups");
		tcUsersGroups.setBounds(8, 66, 218, 236);
		tcUsersGroups.setVisible(false);
		tcUsersGroups.setFont(SMCConstants.TREE_CONTROL_FONT);

		tcOperators = new AgcTreeControl();
		tcOperators.setName("tcOperators");
		tcOperators.setBounds(202, 86, 104, 91);
		tcOperators.setVisible(false);
		tcOperators.setFont(SMCConstants.TREE_CONTROL_FONT);

		// Controls are added before bindings are registered; addBindings refers to the two user
		// and group trees, so they must already exist.
		addControls();
		addBindings();
		// The array order is the keyboard focus order, running from the mode buttons through the
		// trees and expression to the action buttons and the checkbox.
		Component tabOrder[] = { rbSimpleList, rbAdvanced, tcUsersGroups,
				tcSelectedUsersGroups, tcFunctions, tcOperators, taExpression,
				tcVariables, tbAdd, tbMultiAdd, tbRemove, tbMultiRemove,
				tbVerify, chkUnrestricted };
		setUserDefinedTabOrder(tabOrder);
	}

	/**
	 * Adds the controls to the form and registers the listeners.
	 */
	protected void addAllFormControls() {
		// The document listener is attached to the text area's current document; text changes,
		// including programmatic setText calls, feed smcDocListener.
		add(taExpression);
		taExpression.getDocument().addDocumentListener(smcDocListener);

		// The checkbox, both radio buttons and all five buttons route clicks to actionPerformed on
		// this form.
		add(chkUnrestricted);
		chkUnrestricted.addActionListener(this);
		add(lblMessage);
		add(lblVariables);
		add(lblOperators);
		add(lblFunctions);
		add(rbAdvanced);
		rbAdvanced.addActionListener(this);
		add(rbSimpleList);
		rbSimpleList.addActionListener(this);
		add(tbVerify);
		tbVerify.addActionListener(this);
		add(tbMultiRemove);
		tbMultiRemove.addActionListener(this);
		add(tbRemove);
		tbRemove.addActionListener(this);
		add(tbMultiAdd);
		tbMultiAdd.addActionListener(this);
		add(tbAdd);
		tbAdd.addActionListener(this);
		// Every tree sends double-click and expand events to this form's viewDoubleClick and
		// viewRowExpand.
		add(tcVariables);
		tcVariables.addAgiViewListener(this);
		add(tcFunctions);
		tcFunctions.addAgiViewListener(this);
		add(tcSelectedUsersGroups);
		tcSelectedUsersGroups.addAgiViewListener(this);
		add(tcUsersGroups);
		tcUsersGroups.addAgiViewListener(this);
		add(tcOperators);
		tcOperators.addAgiViewListener(this);

	}

	/**
	 * Only the two user and group trees register their "Value" property with the data manager;
	 * addExpDependencies comes from the superclass.
	 */
	protected void addBindings() {
		agDataMgr.addValidationEvent(tcSelectedUsersGroups, "Value");
		agDataMgr.addValidationEvent(tcUsersGroups, "Value");
		addExpDependencies();
	}

	/**
	 * Routes a click by comparing the source to each control field; a source not matched here goes
	 * to the superclass handler.
	 */
	public void actionPerformed(java.awt.event.ActionEvent e) {
		Object nd = e.getSource();

		if (nd == tbVerify) {
			handle_tbVerify_actionPerformed(e);
		} else if (nd == tbAdd) {
			handle_tbAdd_actionPerformed(e);
		} else if (nd == rbSimpleList) {
			handle_rbSimpleList_actionPerformed(e);
		} else if (nd == tbMultiAdd) {
			handle_tbMultiAdd_actionPerformed(e);
		} else if (nd == tbMultiRemove) {
			handle_tbMultiRemove_actionPerformed(e);
		} else if (nd == rbAdvanced) {
			handle_rbAdvanced_actionPerformed(e);
		} else if (nd == tbRemove) {
			handle_tbRemove_actionPerformed(e);
		} else if (nd == chkUnrestricted) {
			handle_chkUnrestricted_actionPerformed(e);
		} else {
			super.actionPerformed(e);
		}
	}

	/**
	 * Double-clicks on a leaf in the variable, operator or function trees insert text into the
	 * expression. On the directory tree they add to the list, and on the selected list they
	 * remove.
	 */
	public void viewDoubleClick(AgoEvent agfEvent) {
		Object objSource = agfEvent.getSource();
		if (objSource == tcVariables) {
			handle_tcVariables_viewDoubleClick(agfEvent);
		} else if (objSource == tcSelectedUsersGroups) {
			handle_tcSelectedUsersGroups_viewDoubleClick(agfEvent);
		} else if (objSource == tcOperators) {
			handle_tcOperators_viewDoubleClick(agfEvent);
		} else if (objSource == tcUsersGroups) {
			handle_tcUsersGroups_viewDoubleClick(agfEvent);
		} else if (objSource == tcFunctions) {
			handle_tcFunctions_viewDoubleClick(agfEvent);
		}
	}

	/**
	 * Only expansion in the directory tree needs work, because it may fetch children from the
	 * server.
	 */
	public void viewRowExpand(AgoEvent agfEvent) {
		Object objSource = agfEvent.getSource();
		if (objSource == tcUsersGroups) {
			handle_tcUsersGroups_viewRowExpand(agfEvent);
		}
	}

	/**
	 * Copies every selected individual group or user into the selected list, keyed by fully
	 * qualified name, so duplicates are skipped. Nodes with no user data, or of other types, have
	 * no effect. A failed name lookup stops at that node: earlier nodes stay added and are
	 * recorded as a change.
	 */
	private void handle_tbAdd_actionPerformed(java.awt.event.ActionEvent agfEvent) {
		AgoNodeEnumerator agoNodeEnum = tcUsersGroups.getNodeSelection();
		while (agoNodeEnum.hasMoreNodes()) {
			AgoTreeControlNode node = agoNodeEnum.getNextNode();
			if (node != null) {
				Hashtable oData = (Hashtable) node.getUserData();
				if (oData != null) {
					String userType = (String) oData.get(TYPE);
					// CertificateUser counts as a single user here, alongside the four directory
					// user kinds; category nodes such as "NTUsers" match neither branch and are
					// ignored.
					if ((userType.equals("SilverGroup"))
							|| (userType.equals("NTGroup"))
							|| (userType.equals("LDAPGroup"))
							|| (userType.equals("NISPLUSGroup"))) {
						AgiAdmGroup group = (AgiAdmGroup) oData.get("Data");
						String text;
						try {
							text = (String) group
									.getProperty("FullyQualifiedName");
						} catch (Exception ex) {
							agDialog.displayError(ex);
							break;
						}
						// Duplicates are found by the fully qualified name used as node text, so a
						// principal already in the list is not added twice.
						AgoTreeControlNode existingNode = tcSelectedUsersGroups
								.findNode(text, null, false);
						if (existingNode == null) {
							// Added at root level with the group object as user data;
							// buildUserGroupExpression and getPermissions later read that object
							// back.
							tcSelectedUsersGroups.add(null, 1, text, group,
									m_usersgroups.getGroupImage());
						}
					} else if (userType.equals("SilverUser")
							|| (userType.equals("NTUser"))
							|| (userType.equals("LDAPUser"))
							|| (userType.equals("NISPLUSUser"))
							|| (userType.equals("CertificateUser"))) {
						AgiAdmUser agAdmUser = (AgiAdmUser) oData.get("Data");
						String text;
						try {
							text = (String) agAdmUser
									.getProperty("FullyQualifiedName");
						} catch (Exception ex) {
							agDialog.displayError(ex);
							break;
						}

						// See if the user has already been added.
						AgoTreeControlNode existingNode = tcSelectedUsersGroups
								.findNode(text, null, false);
						if (existingNode == null) {
							tcSelectedUsersGroups.add(null, 1, text, agAdmUser,
									m_usersgroups.getUserImage());
						}
					}
				}
			}
		}
		// Remove buttons follow whether the list has any node; m_changed is set even when every
		// selected node was a duplicate.
		AgoTreeControlNode rootNode = tcSelectedUsersGroups.getRootNode();
		if (rootNode == null) {
			tbMultiRemove.setEnabled(false);
			tbRemove.setEnabled(false);
		} else {
			tbMultiRemove.setEnabled(true);
			tbRemove.setEnabled(true);
		}
		m_changed = true;
	}

	/**
	 * Removes the double-clicked entry and disables both remove buttons if the list becomes empty.
	 */
	private void handle_tcSelectedUsersGroups_viewDoubleClick(
			AgoEvent agfEvent) {
		AgoTreeControlNode nodeSelected = tcSelectedUsersGroups
				.getSelectedNode();
		if (nodeSelected != null) {
			tcSelectedUsersGroups.remove(nodeSelected);
			m_changed = true;
		}
		AgoTreeControlNode rootNode = tcSelectedUsersGroups.getRootNode();
		if (rootNode == null) {
			tbMultiRemove.setEnabled(false);
			tbRemove.setEnabled(false);
		}
	}

	/**
	 * Any value change in the selected list enables both remove buttons, even though no node is
	 * checked here.
	 */
	private void handle_tcSelectedUsersGroups_valueChanged(
			AgoPropertyChangeEvent agfEvent) {
		tbRemove.setEnabled(true);
		tbMultiRemove.setEnabled(true);
	}

	/**
	 * Clears the whole list at once, so both remove buttons can be disabled without checking the
	 * root.
	 */
	private void handle_tbMultiRemove_actionPerformed(
			java.awt.event.ActionEvent agfEvent) {
		tcSelectedUsersGroups.removeAll();
		tbRemove.setEnabled(false);
		tbMultiRemove.setEnabled(false);
		m_changed = true;
	}

	/**
	 * Converts the current expression into a user and group list. The expression manager returns
	 * null when the text cannot be expressed that way. The user then picks OK to drop the
	 * expression and start with an empty list, or Cancel to stay in advanced mode. Empty text
	 * skips parsing entirely.
	 */
	private void handle_rbSimpleList_actionPerformed(
			java.awt.event.ActionEvent agfEvent) {
		if (rbSimpleList.isSelected()) {
			String sExpression = taExpression.getText();
			if (!sExpression.equals("")) {
				boolean bValidate = true;
				try {
					// Recreate the user and group lists from the expression.
					AgoTreeControlNode tcNodeRoot = tcUsersGroups.getRootNode();
					while (tcNodeRoot != null) {
						tcUsersGroups.collapseNode(tcNodeRoot);
						tcNodeRoot = tcNodeRoot.getNextNode();
					}
					AgiAdmExpressionMgr expMgr = AgAdmin
							.getExpressionMgrObject();
					Enumeration elements = expMgr
							.getUsersAndGroupsFromExpression(m_element,
									taExpression.getText());
					if (elements != null) {
						// The directory tree is loaded lazily here; if loading fails, the radio
						// reverts to advanced and m_changed is left as it was.
						if (!m_ugLoaded && !loadUsersGroups()) {
							rbAdvanced.setSelected(true);
							return;
						}
						// loadSelectedUsersGroups needs m_usersgroups for its icons, which the
						// load just above guarantees.
						loadSelectedUsersGroups(elements);
					} else {
						String sMessage = SmcResourceHandler
								.getString("securitysubform-msg-expression");
						bValidate = agDialog.showMessageOKCancel(SmcResourceHandler
								.getString("smc-warning"), sMessage);

						// If they selected Cancel, reset the selected radio
						// button back to advanced.
						if (!bValidate) {
							rbAdvanced.setSelected(true);
							return;
						}

						// If they selected OK, remove the users/groups from
						// the tree and clear the expression.
						else {
							tcSelectedUsersGroups.removeAll();
							taExpression.setText("");
							tbRemove.setEnabled(false);
							tbMultiRemove.setEnabled(false);
						}
					}
				} catch (Exception ex) {
					agDialog.displayError(ex);
					return;
				}
			}

			// setSimple runs before setAdvanced(false); hiding the advanced controls resets the
			// text to "false", but the parsed list is already in place.
			setSimple(true);
			setAdvanced(false);
			lblMessage.setVisible(false);
		}
		m_changed = true;
	}

	private void handle_tbMultiAdd_actionPerformed(
			java.awt.event.ActionEvent agfEvent) {
		// The clicked node sets the scope. For a single group or user, every node on its level is
		// added. For a category such as "LDAPGroups", all of that category's children are added.
		AgoTreeControlNode nodeSelected = tcUsersGroups.getSelectedNode();
		Hashtable oData = (Hashtable) nodeSelected.getUserData();
		String sUserType = "";
		String sAllServers = "";
		if (oData != null) {
			sUserType = (String) oData.get(TYPE);
			if ((sUserType.equals("SilverGroup"))
					|| (sUserType.equals("NTGroup"))
					|| (sUserType.equals("LDAPGroup"))
					|| (sUserType.equals("NISPLUSGroup"))) {
				// Going to the parent and then to its first child starts addGroups at the first
				// sibling, so the whole level is walked, not only the nodes after the selection.
				AgoTreeControlNode nodeRoot = nodeSelected.getParentNode();
				AgoTreeControlNode nodeChild = nodeRoot.getChildNode();
				addGroups(nodeChild, sUserType, sAllServers);
			} else if ((sUserType.equals("SilverUser"))
					|| (sUserType.equals("NTUser"))
					|| (sUserType.equals("LDAPUser"))
					|| (sUserType.equals("NISPLUSUser"))) {
				AgoTreeControlNode nodeRoot = nodeSelected.getParentNode();
				AgoTreeControlNode nodeChild = nodeRoot.getChildNode();
				addUsers(nodeChild);
			} else if ((sUserType.equals("SilverUsers"))
					|| (sUserType.equals("NTUsers"))
					|| (sUserType.equals("LDAPUsers"))
					|| (sUserType.equals("NISPLUSUsers"))) {
				// A users category node adds its own children; the kind renaming below changes
				// only this local string.
				AgoTreeControlNode nodeChild = nodeSelected.getChildNode();
				// Translate the user type from the category to a single user.
				if (sUserType.equals("SilverUsers")) {
					sUserType = "SilverUser";
				} else if (sUserType.equals("NTUsers")) {
					sUserType = "NTUser";
				} else if (sUserType.equals("LDAPUsers")) {
					sUserType = "LDAPUser";
				} else if (sUserType.equals("NISPLUSUsers")) {
					sUserType = "NISPLUSUser";
				}
				addUsers(nodeChild);
			} else if ((sUserType.equals("SilverGroups"))
					|| (sUserType.equals("NTGroups"))
					|| (sUserType.equals("LDAPGroups"))
					|| (sUserType.equals("NISPLUSGroups"))) {
				AgoTreeControlNode nodeChild = nodeSelected.getChildNode();
				// Translate the user type from CategoryUser to CategoryGroup.
				if (sUserType.equals("SilverUsers")) {
					sUserType = "SilverGroup";
				} else if (sUserType.equals("NTUsers")) {
					sUserType = "NTGroup";
				} else if (sUserType.equals("LDAPUsers")) {
					sUserType = "LDAPGroup";
				} else if (sUserType.equals("NISPLUSUsers")) {
					sUserType = "NISPLUSGroup";
				}
				addGroups(nodeChild, sUserType, sAllServers);
			}
		}
		// The remove buttons are refreshed from the list's root, and m_changed is set whether or
		// not anything was added.
		AgoTreeControlNode rootNode = tcSelectedUsersGroups.getRootNode();
		if (rootNode == null) {
			tbMultiRemove.setEnabled(false);
			tbRemove.setEnabled(false);
		} else {
			tbMultiRemove.setEnabled(true);
			tbRemove.setEnabled(true);
		}
		m_changed = true;
	}

	/**
	 * Expansion first loads the node's children through expandNode, then enables multi-add only
	 * for a users or groups category node.
	 */
	private void handle_tcUsersGroups_viewRowExpand(AgoEvent agfEvent) {
		AgoTreeControlNode nodeSelected = tcUsersGroups.getSelectedNode();
		if (nodeSelected != null) {
			expandNode(nodeSelected);
		}
		String sUserType;
		int iMulti = 0;
		// If a user or group category is expanded, enable the multi-add button.

		if (nodeSelected != null) {
			Hashtable oData = (Hashtable) nodeSelected.getUserData();
			if (oData != null) {
				sUserType = (String) oData.get(TYPE);
				// The two category tests are joined with a non-short-circuit OR and turned into 1
				// or 0. For example, expanding "NTUsers" gives 1 and enables multi-add, while
				// expanding "NTSecurity" gives 0 and disables it.
				iMulti += (((((sUserType.equals("SilverGroups")))
						|| ((sUserType.equals("NTGroups")))
						|| ((sUserType.equals("LDAPGroups")))
						|| ((sUserType.equals("NISPLUSGroups")))) | (((sUserType
						.equals("SilverUsers")))
						|| ((sUserType.equals("NTUsers")))
						|| ((sUserType.equals("LDAPUsers"))) || ((sUserType
						.equals("NISPLUSUsers")))) ? 1 : 0));
			}
			tbMultiAdd.setEnabled(iMulti >= 1 ? true : false);
		}
	}

	/**
	 * Runs only for change source 1. It counts the selected single groups and users (iNodes) and
	 * the selected single users only (iMulti). For example, one NTGroup plus one LDAPUser gives
	 * iNodes 2 and iMulti 1, so both buttons are enabled. Only groups selected gives iMulti 0, so
	 * multi-add is disabled.
	 */
	private void handle_tcUsersGroups_valueChanged(AgoPropertyChangeEvent agfEvent) {
		if (agfEvent.getChangeSource() == 1) {
			String sUserType;
			int iNodes = 0;
			int iMulti = 0;
			// If the selection has groups or users, enable the ADD button.
			AgoNodeEnumerator agoNodeEnum = tcUsersGroups.getNodeSelection();
			while (agoNodeEnum.hasMoreNodes()) {
				sUserType = "";
				AgoTreeControlNode node = agoNodeEnum.getNextNode();
				if (node != null) {
					Hashtable oData = (Hashtable) node.getUserData();
					if (oData != null) {
						sUserType = (String) oData.get(TYPE);
						iNodes += (((((sUserType.equals("SilverGroup")))
								|| ((sUserType.equals("NTGroup")))
								|| ((sUserType.equals("LDAPGroup"))) || ((sUserType
								.equals("NISPLUSGroup")))) ? 1 : 0));
						iNodes += (((((sUserType.equals("SilverUser")))
								|| ((sUserType.equals("NTUser")))
								|| ((sUserType.equals("LDAPUser")))
								|| ((sUserType.equals("NISPLUSUser"))) || ((sUserType
								.equals("CertificateUser")))) ? 1 : 0));
						iMulti += (((((sUserType.equals("SilverUser")))
								|| ((sUserType.equals("NTUser")))
								|| ((sUserType.equals("LDAPUser")))
								|| ((sUserType.equals("NISPLUSUser"))) || ((sUserType
								.equals("CertificateUser")))) ? 1 : 0));

					}
				}
			}
			tbAdd.setEnabled(iNodes >= 1 ? true : false);
			tbMultiAdd.setEnabled(iMulti >= 1 ? true : false);
		}
	}

	/**
	 * Reuses the add handler with a null event, either for a node that is not a directory or for a
	 * directory whose "DirType" is "Group". Other directories do nothing here, and the remove
	 * buttons are refreshed from the list either way.
	 */
	private void handle_tcUsersGroups_viewDoubleClick(AgoEvent agfEvent) {
		AgoTreeControlNode nodeSelected = tcUsersGroups.getSelectedNode();
		if (nodeSelected != null) {
			Hashtable oData = (Hashtable) nodeSelected.getUserData();
			if (oData != null) {
				boolean bDir = ((Boolean) oData.get("Directory"))
						.booleanValue();
				String sDirType = (String) oData.get("DirType");
				if (bDir && sDirType.equals("Group")) {
					handle_tbAdd_actionPerformed(null);
				} else if (bDir == false) {
					handle_tbAdd_actionPerformed(null);
				}
			}
		}
		AgoTreeControlNode rootNode = tcSelectedUsersGroups.getRootNode();
		if (rootNode == null) {
			tbMultiRemove.setEnabled(false);
			tbRemove.setEnabled(false);
		} else {
			tbMultiRemove.setEnabled(true);
			tbRemove.setEnabled(true);
		}
	}

	/**
	 * Category nodes have children and are ignored; a leaf carries the function template as user
	 * data, which is inserted into the expression.
	 */
	private void handle_tcFunctions_viewDoubleClick(AgoEvent agfEvent) {
		AgoTreeControlNode nodeSelected = tcFunctions.getSelectedNode();
		AgoTreeControlNode tcChild = nodeSelected.getChildNode();

		// If no children, it's at the bottom of the tree, so
		// get the user data.
		if (tcChild == null) {
			String sExpression = (String) nodeSelected.getUserData();
			addTextToExpression(sExpression);
		}
	}

	/**
	 * Removes every node in the current selection, then disables both remove buttons once the
	 * list's root is gone.
	 */
	private void handle_tbRemove_actionPerformed(java.awt.event.ActionEvent ae) {
		String sUserType;
		AgoNodeEnumerator agoNodeEnum = tcSelectedUsersGroups
				.getNodeSelection();
		while (agoNodeEnum.hasMoreNodes()) {
			sUserType = "";
			AgoTreeControlNode node = agoNodeEnum.getNextNode();
			if (node != null) {
				tcSelectedUsersGroups.remove(node);
			}
		}
		AgoTreeControlNode rootNode = tcSelectedUsersGroups.getRootNode();
		if (rootNode == null) {
			tbRemove.setEnabled(false);
			tbMultiRemove.setEnabled(false);
		}
		m_changed = true;
	}

	/**
	 * Empty hook; all setup happens in init and the set*Info methods.
	 */
	protected void formLoaded() {
	}

	/**
	 * Same leaf-only rule as for functions: the leaf's user data holds the operator text to
	 * insert, such as "<>" for Not equal.
	 */
	private void handle_tcOperators_viewDoubleClick(AgoEvent agfEvent) {
		AgoTreeControlNode nodeSelected = tcOperators.getSelectedNode();
		AgoTreeControlNode tvnChild = nodeSelected.getChildNode();

		// If no children, it's at the bottom of the tree, so
		// get the user data.
		if (tvnChild == null) {
			String sText;
			sText = (String) nodeSelected.getUserData();
			addTextToExpression(sText);
		}
	}

	/**
	 * Sends the current text and element to the expression manager. Either declared exception is
	 * shown under the verify title and ends the handler. Only a call that returns normally shows
	 * the success message, and the text itself is left unchanged.
	 */
	private void handle_tbVerify_actionPerformed(java.awt.event.ActionEvent e) {
		AgiAdmExpressionMgr expMgr;
		try {
			expMgr = AgAdmin.getExpressionMgrObject();
			expMgr.verifySecurityExpression(m_element, taExpression
					.getText());
		} catch (AgoUnrecoverableSystemException ex) {
			agDialog.displayError(SmcResourceHandler
					.getString("securitysubform-msg-verify"), ex);
			return;
		} catch (AgoSecurityException sex) {
			agDialog.displayError(SmcResourceHandler
					.getString("securitysubform-msg-verify"), sex);
			return;
		}
		// If verified OK, display a message indicating so.
		String sMsg = SmcResourceHandler.getString("securitysubform-msg-verify-ok");
		agDialog.showMessage(SmcResourceHandler.getString("securitysubform-msg-verify"), sMsg);
	}

	/**
	 * Column nodes are added without user data, so the node's visible text, the column name, is
	 * what gets inserted.
	 */
	private void handle_tcVariables_viewDoubleClick(AgoEvent agfEvent) {
		AgoTreeControlNode nodeSelected = tcVariables.getSelectedNode();
		String sColumn = nodeSelected.getText();
		addTextToExpression(sColumn);
	}

	/**
	 * setAdvanced(true) must run before setSimple(false). It builds the expression from the
	 * selected list while the list still has nodes, and setSimple(false) then clears that list. In
	 * the reverse order the selection would be lost.
	 */
	private void handle_rbAdvanced_actionPerformed(
			java.awt.event.ActionEvent agfEvent) {
		if (rbAdvanced.isSelected() == true) {
			setAdvanced(true);
			setSimple(false);
			lblMessage.setVisible(false);

			// Only load the advanced items if they have not been loaded
			// already.
			if (!m_loadList) {
				loadList();
			}
		}
		m_changed = true;
	}

	/**
	 * Loads the operators into the Operators AgcTreeControl.
	 */
	public void loadOperators() {
		// Load Operators
		tcOperators.removeAll();
		// Categories are added as kind 2 nodes and operators as kind 1 leaves. Each leaf's user
		// data is the text inserted on double-click, which may differ from its label, as with "If
		// then" inserting "if  then  else  endif".
		AgoTreeControlNode nodeParent = tcOperators.add(null, 2, "Math");
		tcOperators.add(nodeParent, 1, "+ Add", "+", null);
		tcOperators.add(nodeParent, 1, "- Subtract", " - ", null);
		tcOperators.add(nodeParent, 1, "* Multiply", "*", null);
		tcOperators.add(nodeParent, 1, "/ Divide", "/", null);
		tcOperators.add(nodeParent, 1, "^ Exponent", "^", null);
		tcOperators.add(nodeParent, 1, "% Remainder", "%", null);

		nodeParent = tcOperators.add(null, 2, "Relational");
		tcOperators.add(nodeParent, 1, "= Equal", "=", null);
		tcOperators.add(nodeParent, 1, "<> Not equal", "<>", null);
		tcOperators.add(nodeParent, 1, "< Less than", "<", null);
		tcOperators.add(nodeParent, 1, "> Greater than", ">", null);
		tcOperators.add(nodeParent, 1, "<= Less or equal", "<=", null);
		tcOperators.add(nodeParent, 1, ">= Greater or equal", ">=", null);
		tcOperators.add(nodeParent, 1, "In", "in", null);
		tcOperators.add(nodeParent, 1, "Not in", "not in", null);
		// "between  and" has no parenthesis, so addTextToExpression finds no argument to highlight
		// and places the caret after the inserted text.
		tcOperators.add(nodeParent, 1, "Between", "between  and", null);
		tcOperators.add(nodeParent, 1, "Not between", "not between and", null);

		nodeParent = tcOperators.add(null, 2, "Logical");
		tcOperators.add(nodeParent, 1, "And", "and", null);
		tcOperators.add(nodeParent, 1, "Or", "or", null);
		tcOperators.add(nodeParent, 1, "Not", "not", null);

		nodeParent = tcOperators.add(null, 2, "String");
		tcOperators.add(nodeParent, 1, "+ Concatenate", "+", null);
		tcOperators.add(nodeParent, 1, "like", "like", null);
		tcOperators.add(nodeParent, 1, "startsWith", "startsWith", null);
		tcOperators.add(nodeParent, 1, "endsWith", "endsWith", null);
		tcOperators
				.add(nodeParent, 1, "equalsIgnoreCase", "equalsIgnoreCase",
						null);
		tcOperators.add(nodeParent, 1, "not like", "not like", null);
		tcOperators.add(nodeParent, 1, "not startsWith", "not startsWith", null);
		tcOperators.add(nodeParent, 1, "not endsWith", "not endsWith", null);
		tcOperators.add(nodeParent, 1, "not equalsIgnoreCase",
				"not equalsIgnoreCase", null);

		nodeParent = tcOperators.add(null, 2, "Other");
		tcOperators.add(nodeParent, 1, "If then", "if  then  else  endif",
				null);
		tcOperators.add(nodeParent, 1, "isNull", "isNull", null);
		tcOperators.add(nodeParent, 1, "not isNull", "not isNull", null);
		tcOperators.add(nodeParent, 1, "Full text search", "fullTextSearch",
				null);
		tcOperators.add(nodeParent, 1, "User In", "userin", null);
	} // End method loadOperators

	/**
	 * Binds a new UsersGroups to the server and directory tree, then loads it. Either failure
	 * shows an error and returns false with m_ugLoaded unchanged; success sets the flag so the
	 * lazy callers skip reloading.
	 */
	private boolean loadUsersGroups() {
		m_usersgroups = new UsersGroups(this);
		m_usersgroups.setServer(m_server);
		m_usersgroups.setTreeControl(tcUsersGroups);
		tcUsersGroups.setMultiSelect(5);
		try {
			m_usersgroups.loadUsersAndGroups();
		} catch (AgoSecurityException sex) {
			agDialog.displayError(sex);
			return false;
		} catch (Exception ex) {
			agDialog.displayError(ex);
			return false;
		}
		m_ugLoaded = true;
		return true;
	}

	/**
	 * Iterates through the given elements and adds them to the selected users
	 * and groups treecontrol.
	 */
	private void loadSelectedUsersGroups(Enumeration p_elements) {
		// Clears the list before checking the enumeration, so a null enumeration leaves the list
		// empty.
		String sName = null;
		try {
			// Clear out the selected user groups treecontrol
			tcSelectedUsersGroups.removeAll();

			// If there are no elements, return.
			if (p_elements == null) {
				return;
			}

			// Iterate through the enumeration, adding each permission item
			// to the selected users and groups tree control.
			while (p_elements.hasMoreElements()) {
				// Each element is expected to be an AgiAdmElement; groups and users get the
				// matching icon from m_usersgroups, so the directory tree must be loaded first.
				AgiAdmElement elem = (AgiAdmElement) p_elements.nextElement();
				Image iType = null;

				// Show a tree item for a group or a user.
				if (elem instanceof AgiAdmGroup) {
					AgiAdmGroup grp = (AgiAdmGroup) elem;
					sName = (String) grp
							.getProperty("FullyQualifiedName");
					iType = m_usersgroups.getGroupImage();
				} else if (elem instanceof AgiAdmUser) {
					AgiAdmUser usr = (AgiAdmUser) elem;
					sName = (String) usr
							.getProperty("FullyQualifiedName");
					iType = m_usersgroups.getUserImage();
				}
				tcSelectedUsersGroups.add(null, 1, sName, elem, iType);
			}
			// After loading, the first entry is selected. An exception part-way stops the loop,
			// and the entries added before it stay in the list.
			AgoTreeControlNode rootNode = tcSelectedUsersGroups.getRootNode();
			if (rootNode != null) {
				tcSelectedUsersGroups.setSelectedNode(rootNode);
			}
		} catch (AgoSecurityException sex) {
			agDialog.displayError(sex);
			return;
		} catch (Exception ex) {
			agDialog.displayError(ex);
			return;
		}
	}

	/**
	 * Retrieves the columns of the current table and adds them to the
	 * variables treecontrol.
	 */
	public void loadColumns() {
		try {
			// Use the database and table names to retrieve the columns.
			Hashtable properties = new Hashtable();
			properties.put("Database", m_dbName);

			AgiAdmElement dbTable = (AgiAdmElement) m_server.getElement(
					m_tableName, "Table", properties);
			Enumeration columns = dbTable.getVariables(AgoPermission.SELECT);

			// Iterate through the columns and add them to the variables tc.
			while (columns.hasMoreElements()) {
				String sColumn = (String) columns.nextElement();
				tcVariables.add(null, 2, sColumn, null, m_columnImg);
			}
		} catch (AgoSecurityException sex) {
			agDialog.displayError(sex);
			return;
		} catch (AgoUnrecoverableSystemException ex) {
			agDialog.displayError(ex);
			return;
		}
	}

	/**
	 * Loads the functions into the treecontrol.
	 */
	public void loadFunctions() {
		// Clears the tree first, so calling loadList again rebuilds it without duplicates.
		tcFunctions.removeAll();

		// Load Functions
		AgoTreeControlNode tcParent = tcFunctions.add(null, 2, "Numeric");
		// Each template's first argument is highlighted on insertion. For example,
		// "abs(numericExpression)" selects "numericExpression" so typing replaces it.
		tcFunctions.add(tcParent, 1, "abs", "abs(numericExpression)", null);
		tcFunctions.add(tcParent, 1, "acos", "acos(numericExpression)", null);
		tcFunctions.add(tcParent, 1, "asin", "asin(numericExpression)", null);
		tcFunctions.add(tcParent, 1, "atan", "atan(numericExpression)", null);
		tcFunctions.add(tcParent, 1, "atan2", "atan2(y, x)", null);
		tcFunctions.add(tcParent, 1, "ceil", "ceil(numericExpression)", null);
		tcFunctions.add(tcParent, 1, "cos", "cos(numericExpression)", null);
		tcFunctions.add(tcParent, 1, "exp", "exp(numericExpression)", null);
		tcFunctions.add(tcParent, 1, "fact", "fact(numericExpression)", null);
		tcFunctions.add(tcParent, 1, "floor", "floor(numericExpression)", null);
		// "format" appears under both Numeric and Date/Time with the same template.
		tcFunctions.add(tcParent, 1, "format",
				"format(expression, formatString)", null);
		tcFunctions.add(tcParent, 1, "log", "log(numericExpression)", null);
		tcFunctions.add(tcParent, 1, "pi", "pi()", null);
		tcFunctions.add(tcParent, 1, "pow",
				"pow(numericExpression, exponentExpression)", null);
		tcFunctions.add(tcParent, 1, "rand", "rand()", null);
		tcFunctions.add(tcParent, 1, "round", "round(numericExpression)", null);
		tcFunctions.add(tcParent, 1, "sign", "sign(numericExpression)", null);
		tcFunctions.add(tcParent, 1, "sin", "sin(numericExpression)", null);
		tcFunctions.add(tcParent, 1, "sqrt", "sqrt(numericExpression)", null);
		tcFunctions.add(tcParent, 1, "tan", "tan(numericExpression)", null);
		tcFunctions.add(tcParent, 1, "uuidgen", "uuidgen()", null);

		tcParent = tcFunctions.add(null, 2, "String");
		tcFunctions.add(tcParent, 1, "concat",
				"concat(leftString, rightString)", null);
		tcFunctions.add(tcParent, 1, "indexOf",
				"indexOf(stringExpression, substring)", null);
		tcFunctions.add(tcParent, 1, "inlist", "inlist()", null);
		tcFunctions.add(tcParent, 1, "lastIndexOf",
				"lastIndexOf(stringExpression, substring)", null);
		tcFunctions.add(tcParent, 1, "left",
				"left(stringExpression, numberOfCharacters)", null);
		tcFunctions.add(tcParent, 1, "length", "length(stringExpression)", null);
		tcFunctions.add(tcParent, 1, "lower", "lower(stringExpression)", null);
		tcFunctions.add(tcParent, 1, "ltrim", "ltrim(stringExpression)", null);
		tcFunctions.add(tcParent, 1, "replace",
				"replace(stringExpression, searchString, replaceString)", null);
		tcFunctions.add(tcParent, 1, "right",
				"right(stringExpression, numberOfCharacters)", null);
		tcFunctions.add(tcParent, 1, "substring",
				"substring(stringExpression, position, endPosition)", null);

		tcFunctions.add(tcParent, 1, "trim", "trim(stringExpression)", null);
		tcFunctions.add(tcParent, 1, "upper", "upper(stringExpression)", null);
		tcFunctions.add(tcParent, 1, "user", "user()", null);

		tcParent = tcFunctions.add(null, 2, "String Parsing");
		tcFunctions.add(tcParent, 1, "parseLong",
				"parseLong(stringExpression, formatString)", null);
		tcFunctions.add(tcParent, 1, "parseDouble",
				"parseDouble(stringExpression, formatString)", null);
		tcFunctions.add(tcParent, 1, "parseDate",
				"parseDate(stringExpression, formatString)", null);
		tcFunctions.add(tcParent, 1, "parseTime",
				"parseTime(stringExpression, formatString)", null);
		tcFunctions.add(tcParent, 1, "parseTimeStamp",
				"parseTimeStamp(stringExpression, formatString)", null);

		tcParent = tcFunctions.add(null, 2, "Aggregation");
		tcFunctions.add(tcParent, 1, "sum", "sum(numericExpression)", null);
		tcFunctions.add(tcParent, 1, "avg", "avg(numericExpression)", null);
		tcFunctions.add(tcParent, 1, "count", "count(expression)", null);
		tcFunctions.add(tcParent, 1, "max", "max(numericExpression)", null);
		tcFunctions.add(tcParent, 1, "min", "min(numericExpression)", null);
		tcFunctions.add(tcParent, 1, "small",
				"small(valueExpression, numericRankingExpression, rank)", null);
		tcFunctions.add(tcParent, 1, "large",
				"large(valueExpression, numericRankingExpression, rank)", null);

		tcParent = tcFunctions.add(null, 2, "Date/Time");
		tcFunctions.add(tcParent, 1, "day", "day(dateTimeExpression)", null);
		tcFunctions.add(tcParent, 1, "dayNumber",
				"dayNumber(dateTimeExpression)", null);
		tcFunctions.add(tcParent, 1, "format",
				"format(expression, formatString)", null);
		tcFunctions.add(tcParent, 1, "hour", "hour(dateTimeExpression)", null);
		tcFunctions.add(tcParent, 1, "minute", "minute(dateTimeExpression)",
				null);
		tcFunctions.add(tcParent, 1, "month", "month(dateTimeExpression)", null);
		tcFunctions.add(tcParent, 1, "nanos", "nanos(dateTimeExpression)", null);
		tcFunctions.add(tcParent, 1, "now", "now()", null);
		tcFunctions.add(tcParent, 1, "second", "second(dateTimeExpression)",
				null);
		tcFunctions.add(tcParent, 1, "timeOfDay", "timeOfDay()", null);
		tcFunctions.add(tcParent, 1, "today", "today()", null);
		tcFunctions.add(tcParent, 1, "year", "year(dateTimeExpression)", null);

		tcParent = tcFunctions.add(null, 2, "ID");
		tcFunctions.add(tcParent, 1, "userID", "userID()", null);
		tcFunctions.add(tcParent, 1, "UUID", "UUID(string)", null);
	} // End loadFunctions method.

	/**
	 * Reports only m_changed; unlike getPermissions, it ignores edits recorded by the expression
	 * document listener.
	 */
	public boolean changedData() {
		return m_changed;
	}

	/**
	 * Reads the "Element", "PermissionType" and "Server" entries; a missing key leaves the field
	 * null.
	 */
	public void setInstanceVariables(java.util.Hashtable p_permInfo) {
		m_element = (AgiAdmElement) p_permInfo.get("Element");
		m_permissionType = (AgoPermission) p_permInfo.get("PermissionType");
		m_server = (AgiAdmServer) p_permInfo.get("Server");
	}

	/**
	 * Loads the children of the selected node in the users and groups tree
	 * (servers, groups or users). A server call is made from this method.
	 * 
	 * @param tcnID
	 *            AgoTreeControlNode being expanded.
	 */
	public void expandNode(AgoTreeControlNode tcnID) {
		Hashtable hshTreeData = new Hashtable();
		AgoTreeControlNode nodeSecurity = tcUsersGroups.getSelectedNode();
		String sUserType = "";
		Boolean bRetrieve = null;
		String sRootItem = nodeSecurity.getText();
		hshTreeData = (Hashtable) nodeSecurity.getUserData();
		try {
			// The "Silver Security" root needs no fetch and returns at once.
			if (sRootItem.equals("Silver Security")) {
				return;
			}

			// With no user data the type stays empty, no branch below matches and nothing is
			// fetched.
			if (hshTreeData != null) {
				sUserType = (String) hshTreeData.get(TYPE);
				bRetrieve = ((Boolean) hshTreeData.get(RETRIEVE));
			}

			// Get servers.
			if ((sUserType.equals("NTSecurity"))
					|| (sUserType.equals("LDAPSecurity"))
					|| (sUserType.equals("NISPLUSSecurity"))) {
				if (bRetrieve) {
					try {
						m_usersgroups.getServers(sUserType);
					} catch (Exception e) {
						agDialog.displayError(e);
						return;
					}
				}
			}
			// Get groups.
			else if ((sUserType.equals("SilverGroups"))
					|| (sUserType.equals("NTGroups"))
					|| (sUserType.equals("LDAPGroups"))
					|| (sUserType.equals("NISPLUSGroups"))) {
				if (bRetrieve) {
					AgoTreeControlNode nodeRoot = nodeSecurity.getParentNode();
					try {
						// The parent node's text is passed as the server name for the category
						// being expanded.
						m_usersgroups.getGroups(sUserType, nodeRoot.getText(),
								false);
					} catch (Exception e) {
						agDialog.displayError(e);
						return;
					}
				}
			}
			// Get users.
			else if ((sUserType.equals("SilverUsers"))
					|| (sUserType.equals("NTUsers"))
					|| (sUserType.equals("LDAPUsers"))
					|| (sUserType.equals("NISPLUSUsers"))
					||(sUserType.equals("CertificateSecurity"))) {
				if (bRetrieve) {
					AgoTreeControlNode nodeRoot = nodeSecurity.getParentNode();
					try {
						m_usersgroups.getUsers(sUserType, nodeRoot.getText());
					} catch (Exception e) {
						agDialog.displayError(e);
						return;
					}
				}
			}
			// Single group.
			else if ((sUserType.equals("SilverGroup"))
					|| (sUserType.equals("NTGroup"))
					|| (sUserType.equals("LDAPGroup"))
					|| (sUserType.equals("NISPLUSGroup"))) {
				if (bRetrieve) {
					AgoTreeControlNode nodeCategory = nodeSecurity
							.getParentNode();
					AgoTreeControlNode nodeServer = nodeCategory
							.getParentNode();
					String sServer = nodeServer.getText();
				}
			}
		} finally {
		}
	}

	/** Builds the expression from the selected users and groups.
	 * @return java.lang.String
	 */
	public java.lang.String buildUserGroupExpression() {
		try {
			Vector agoUsers = new Vector();
			Vector agoGroups = new Vector();
			// Walk the selected users and groups.
			AgoTreeControlNode rootNode = tcSelectedUsersGroups.getRootNode();
			String sExpression = null;

			while (rootNode != null) {
				AgiAdmElement target = (AgiAdmElement) rootNode.getUserData();
				if (target instanceof AgiAdmGroup) {
					AgiAdmGroup agoGroup = (AgiAdmGroup) target;
					agoGroups.addElement(agoGroup);
				} else if (target instanceof AgiAdmUser) {
					AgiAdmUser agoUser = (AgiAdmUser) target;
					agoUsers.addElement(agoUser);
				}
				rootNode = rootNode.getNextNode();
			}
			AgiAdmExpressionMgr expMgr = AgAdmin.getExpressionMgrObject();
			if (agoUsers.isEmpty()) {
				sExpression = expMgr.getExpressionFromUsersAndGroups(null,
						agoGroups.elements());
			} else if (agoGroups.isEmpty()) {
				sExpression = expMgr.getExpressionFromUsersAndGroups(agoUsers
						.elements(), null);
			} else {
				sExpression = expMgr.getExpressionFromUsersAndGroups(agoUsers
						.elements(), agoGroups.elements());
			}
			return sExpression;
		} catch (Exception ex) {
			agDialog.displayError(ex);
			return null;
		}
	}

	/**
	 * Returns null when nothing changed. Otherwise it returns "" for unrestricted, an expression
	 * generated from the list in simple mode, or the raw text in advanced mode. Here users and
	 * groups are told apart by whether getType contains "User", and both enumerations are always
	 * passed, even when empty.
	 */
	public String getPermissions() {
		String sPermission = null;

		if (smcDocListener.hasDataChanged() || m_changed) {
			if (chkUnrestricted.isSelected()) {
				sPermission = "";
			} else if (rbSimpleList.isSelected()) {
				try {
					Vector agoUsers = new Vector();
					Vector agoGroups = new Vector();

					// Split the selected elements into users and groups.
					AgoTreeControlNode rootNode = tcSelectedUsersGroups
							.getRootNode();
					while (rootNode != null) {
						AgiAdmElement target = (AgiAdmElement) rootNode
								.getUserData();
						String sType = target.getType();
						int iIndex = sType.indexOf("User");
						if (iIndex >= 0) {
							agoUsers.addElement(target);
						} else {
							agoGroups.addElement(target);
						}
						rootNode = rootNode.getNextNode();
					}
					AgiAdmExpressionMgr expMgr = AgAdmin
							.getExpressionMgrObject();
					sPermission = expMgr.getExpressionFromUsersAndGroups(
							agoUsers.elements(), agoGroups.elements());
				} catch (Exception ex) {
					agDialog.displayError(ex);
					return null;
				}
			} else if (rbAdvanced.isSelected()) {
				sPermission = taExpression.getText();
			}
		}
		// Stays null when no mode radio button is selected, as well as when no change was
		// recorded.
		return sPermission;

	}

	/**
	 * Builds both helper trees and records that they exist so the advanced radio handler skips
	 * rebuilding them.
	 */
	public void loadList() {
		loadOperators();
		loadFunctions();
		m_loadList = true;

	}

	/**
	 * Sets the visibility of the advanced components of this form.
	 * 
	 * @param bShow
	 *            boolean Whether or not these controls should be shown.
	 */
	public void setAdvanced(boolean bShow) {
		lblVariables.setVisible(bShow);
		tcVariables.setVisible(bShow);
		lblOperators.setVisible(bShow);
		tcOperators.setVisible(bShow);
		lblFunctions.setVisible(bShow);
		tcFunctions.setVisible(bShow);

		taExpression.setVisible(bShow);
		tbVerify.setVisible(bShow);

		if (bShow) {
			String sExpression = taExpression.getText();

			// If no expression exists, use false.

			if (sExpression.equals("") || sExpression == null) {
				taExpression.setText("false");
			}

			// If users/groups are selected, build the expression from them.
			if (tcSelectedUsersGroups.getRootNode() != null) {
				// This overwrites whatever was typed; a build failure returns null, which is
				// passed to setText.
				taExpression.setText(buildUserGroupExpression());
			}

		} else {
			// Reset the expression to false.
			taExpression.setText("false");
		}
	}

	/**
	 * Sets the visibility of the simple user/group choosers, depending on the
	 * boolean passed to this method.
	 * 
	 * @param bShow
	 *            boolean Indicates whether this section of the form should be
	 *            visible or not.
	 */
	private void setSimple(boolean bShow) {
		tcUsersGroups.setVisible(bShow);
		tcSelectedUsersGroups.setVisible(bShow);
		tbAdd.setVisible(bShow);
		tbMultiAdd.setVisible(bShow);
		tbRemove.setVisible(bShow);
		tbMultiRemove.setVisible(bShow);

		if (bShow) {
			if (!m_ugLoaded && !loadUsersGroups()) {
				return;
			}
			tbAdd.setEnabled(false);
			tbMultiAdd.setEnabled(false);
		} else {
			tcSelectedUsersGroups.removeAll();
		}
	}

	/**
	 * Retrieves the users from the given node and its following siblings and
	 * adds them to the selected users and groups treecontrol.
	 * 
	 * @param nodeCurrent
	 *            AgoTreeControlNode Node in the tree from which to retrieve the
	 *            users.
	 */
	public void addUsers(AgoTreeControlNode nodeCurrent) {
		String text;
		while (nodeCurrent != null) {
			Hashtable oData = (Hashtable) nodeCurrent.getUserData();
			if (oData == null) {
				return;
			}
			AgiAdmUser agAdmUser = (AgiAdmUser) oData.get("Data");
			try {
				text = (String) agAdmUser
						.getProperty("FullyQualifiedName");
			} catch (Exception ex) {
				agDialog.displayError(ex);
				return;
			}

			// See if the user has already been added.
			AgoTreeControlNode existingNode = tcSelectedUsersGroups.findNode(
					text, null, false);
			// Only add the user if it doesn't already exist.
			if (existingNode == null) {
				tcSelectedUsersGroups.add(null, 1, text, agAdmUser,
						m_usersgroups.getUserImage());
			}
			nodeCurrent = nodeCurrent.getNextNode();
		}
	}

	/**
	 * Retrieves the groups from the given node and its following siblings and
	 * adds them to the selected users and groups treecontrol.
	 * 
	 * @param nodeCurrent
	 *            AgoTreeControlNode Node in the tree from which to retrieve the
	 *            groups.
	 * @param sType
	 *            String Type of group.
	 */
	public void addGroups(AgoTreeControlNode nodeCurrent, String sType,
			String sAllServers) {
		String text;
		while (nodeCurrent != null) {
			Hashtable oData = (Hashtable) nodeCurrent.getUserData();
			if (oData == null) {
				return;
			}
			AgiAdmGroup group = (AgiAdmGroup) oData.get("Data");
			try {
				text = (String) group
						.getProperty("FullyQualifiedName");
			} catch (Exception ex) {
				agDialog.displayError(ex);
				return;
			}

			// See if the group has already been added.
			AgoTreeControlNode existingNode = tcSelectedUsersGroups.findNode(
					text, null, false);
			// Only add the group if it doesn't already exist.
			if (existingNode == null) {
				tcSelectedUsersGroups.add(null, 1, text, group, m_usersgroups
						.getGroupImage());
			}
			nodeCurrent = nodeCurrent.getNextNode();
		}
	}

	/** Replaces the currently selected text in the TextArea with the string,
	 * then highlights the first argument inside the parentheses, up to the
	 * first comma or, if there is none, up to the right parenthesis.
	 * @param insert java.lang.String
	 */
	private void addTextToExpression(String insert) {
		// Replaces the current selection with the text. When the text has an argument list, it
		// selects the first argument. Example: inserting "pow(numericExpression,
		// exponentExpression)" at offset 10 gives "(" at 3 and "," at 21, so select(14, 31) covers
		// "numericExpression". For "pi()", "(" is at 2 and ")" at 3, so the selection is empty
		// between the parentheses.
		int selStart = taExpression.getSelectionStart();
		int selEnd = taExpression.getSelectionEnd();

		taExpression.replaceRange(insert, selStart, selEnd);

		int fnStart = insert.indexOf("(");
		int fnEnd = insert.indexOf(",", fnStart);

		// If there are no arguments delimited by commas, get the last paren.
		if (fnEnd < 0) {
			fnEnd = insert.indexOf(")", fnStart);
		}

		// If there are arguments, highlight them.
		if (fnStart > 0 && fnEnd > 0) {
			fnStart = fnStart + selStart;
			fnEnd = fnEnd + selStart;
			taExpression.select(fnStart + 1, fnEnd);
		} else {
			// Puts the caret just after the inserted text when nothing is highlighted.
			taExpression.setCaretPosition(selStart + insert.length());
		}
	}

	/**
	 * Hides the message label.
	 */
	public void setMultiSelect() {
		lblMessage.setVisible(false);
	}

	/**
	 * Shows or hides the label advising the user that there is no security
	 * attached to the element.
	 * @param visible boolean that determines whether to display the message, or
	 * to remove it
	 */
	private void displayUnrestrictedMessage(boolean visible) {
		// The text is set even when hiding. The word is "Modify" for WRITE, "Set" for PROTECT,
		// toString for any other type and empty for null, and it is passed as the parameter of the
		// resource string.
		lblMessage.setVisible(visible);

		// Insert the dynamic message to the user
		String permissionType = "";
		if (m_permissionType == AgoPermission.WRITE) {
			permissionType = "Modify";
		} else if ((m_permissionType == AgoPermission.PROTECT)) {
			permissionType = "Set";
		} else if (m_permissionType != null) {
			permissionType = m_permissionType.toString();
		}
		lblMessage.setText(SmcResourceHandler.getString(
				"securitysubform-lbl-permissions", permissionType));
	}

	/**
	 * Sets the Permissions Tab to the Unrestricted checkbox.
	 * @param ht java.util.Hashtable
	 */
	public void setUnrestricted(Hashtable ht) {
		setInstanceVariables(ht);
		rbSimpleList.setSelected(true);
		rbSimpleList.setEnabled(false);
		rbAdvanced.setSelected(false);
		rbAdvanced.setEnabled(false);
		m_bModifiedByUser = false;
		chkUnrestricted.setSelected(true);
		m_bModifiedByUser = true;

		// Display the informational message
		displayUnrestrictedMessage(true);

		tcSelectedUsersGroups.removeAll();
		taExpression.setText("false");

	}

	/**
	 * ob[0] is the table name and ob[1] the database name; m_server must already be set because
	 * loadColumns is called at once.
	 */
	public void getTables(Object[] ob) {
		m_dbName = (String) ob[1];
		m_tableName = (String) ob[0];
		m_columnImg = SmcResourceHandler.getImage("smc-securitypermissions-column");
		loadColumns();
	}

	/**
	 * Sets the permissions list for this form.
	 * @param permInfo Hashtable of user permissions.
	 */
	public void setSimpleInfo(java.util.Hashtable permInfo) {
		// The directory tree is reloaded on every call, and if that fails the form falls back to
		// advanced mode with the "PERMISSION" text.
		setInstanceVariables(permInfo);
		if (!loadUsersGroups()) {
			setAdvancedInfo(permInfo);
			return;
		}
		rbSimpleList.setSelected(true);
		chkUnrestricted.setSelected(false);
		Enumeration elements = ((Enumeration) permInfo.get("ACL"));

		// With no "ACL" entry, the simple radio is selected but setSimple is not called, so the
		// mode controls keep their current visibility.
		if (elements == null) {
			return;
		}

		// setSimple will not reload the tree, since the load above already set m_ugLoaded.
		setSimple(true);
		setAdvanced(false);
		loadSelectedUsersGroups(elements);
	}

	/**
	 * Selects advanced mode. setSimple(false) clears the list first, so setAdvanced(true) only
	 * sets "false" when the text is empty. The helper trees are rebuilt, and the text is finally
	 * replaced by the "PERMISSION" entry.
	 */
	public void setAdvancedInfo(java.util.Hashtable permInfo) {

		setInstanceVariables(permInfo);

		rbAdvanced.setSelected(true);
		chkUnrestricted.setSelected(false);
		rbAdvanced.setSelected(true);
		setSimple(false);
		setAdvanced(true);

		loadList();

		// Show the permission expression.
		String sExpression = (String) permInfo.get("PERMISSION");
		taExpression.setText(sExpression);
	}

	/**
	 * Routes value changes from the two user and group trees; other sources are ignored.
	 */
	public void valueChanged(AgoPropertyChangeEvent agfEvent) {
		Object objSource = agfEvent.getSource();
		if (objSource == tcSelectedUsersGroups) {
			handle_tcSelectedUsersGroups_valueChanged(agfEvent);
		} else if (objSource == tcUsersGroups) {
			handle_tcUsersGroups_valueChanged(agfEvent);
		}
	}

	private void handle_chkUnrestricted_actionPerformed(
			java.awt.event.ActionEvent agfEvent) {
		// m_changed first becomes true on uncheck and false on check. A check made while
		// m_bModifiedByUser is true then sets it to true and asks for confirmation; on Cancel the
		// box is unchecked and m_changed stays true.
		m_changed = !(chkUnrestricted.isSelected());

		if (m_bModifiedByUser && chkUnrestricted.isSelected()) {
			m_changed = true;
			String sMessage = SmcResourceHandler.getString("securitysubform-msg-unrestricted");
			boolean bCancel = agDialog.showMessageOKCancel(SmcResourceHandler.getString("smc-warning"), sMessage);
			if (!bCancel) {
				chkUnrestricted.setSelected(false);
				return;
			}
		}

		// Checking locks the form in simple mode with every mode control hidden; setSimple(false)
		// empties the list and setAdvanced(false) sets the text to "false".
		if (chkUnrestricted.isSelected()) {
			displayUnrestrictedMessage(true);
			rbSimpleList.setSelected(true);
			rbSimpleList.setEnabled(false);
			rbAdvanced.setEnabled(false);
			tbVerify.setVisible(false);
			setSimple(false);
			setAdvanced(false);
		} else {
			displayUnrestrictedMessage(false);
			rbSimpleList.setEnabled(true);
			rbAdvanced.setEnabled(true);
			// Unchecking shows only the side matching the selected radio; the other side keeps its
			// current visibility.
			if (rbSimpleList.isSelected()) {
				setSimple(true);
			} else {
				setAdvanced(true);
			}
		}
	}

	/**
	 * Called when the form size changes. This method is used to move controls
	 * around to always make the form look good.
	 */
	public void doLayout() {
		int iFormWidth = this.getSize().width;
		int iFormHeight = this.getSize().height;

		// If the simple radio button is selected, move the middle controls
		// around.

		if (rbSimpleList.isSelected()) {
			int iButtonWidth = tbAdd.getSize().width;
			int iTree1X = tcUsersGroups.getLocation().x;

			// Make the top and bottom space consistent.

			int iTreeHeight = iFormHeight - tcUsersGroups.getLocation().y - 5;

			tcUsersGroups.setSize((iFormWidth / 2) - iButtonWidth, iTreeHeight);
			tcSelectedUsersGroups.setSize((iFormWidth / 2) - iButtonWidth,
					iTreeHeight);
			tcSelectedUsersGroups.setLocation(iFormWidth
					- tcSelectedUsersGroups.getSize().width - iTree1X,
					tcSelectedUsersGroups.getLocation().y);

			// Center the buttons , which involves the following:
			// - get where the first tree control ends ( X plus width) and
			// subtract
			// where the second tree control begins (X ). That's your space.
			// - divided by 2, place the button half the button length to the
			// left of the middle.

			int iTree1Width = tcUsersGroups.getSize().width;
			int iTree2X = tcSelectedUsersGroups.getLocation().x;
			int iLeft = iTree1X + iTree1Width;

			int iButtonX = iLeft + (iTree2X - iLeft) / 2 - iButtonWidth / 2;
			int iButtonY = tbAdd.getLocation().y;

			tbAdd.setLocation(iButtonX, iButtonY);
			tbMultiAdd.setLocation(iButtonX, tbMultiAdd.getLocation().y);
			tbRemove.setLocation(iButtonX, tbRemove.getLocation().y);
			tbMultiRemove.setLocation(iButtonX, tbMultiRemove.getLocation().y);
		} else {

			// In advanced mode the left margin m of the variables tree is used four times.
			// Variables and functions each get 35% of the remaining width and operators 30%, with
			// heights at 40% of the space below the variables tree.
			double dVarWidth = (iFormWidth - tcVariables.getLocation().x * 4)
					* 0.350;
			double dOpWidth = (iFormWidth - tcVariables.getLocation().x * 4)
					* 0.300;
			int iHeight = this.getSize().height - tcVariables.getLocation().y;
			double dVarHeight = iHeight * 0.400;
			double dExpHeight = iHeight * 0.400;

			tcVariables.setSize((int) dVarWidth, (int) dVarHeight);
			tcOperators.setSize((int) dOpWidth, (int) dVarHeight);
			tcFunctions.setSize((int) dVarWidth, (int) dVarHeight);
			taExpression.setSize(iFormWidth - tcVariables.getLocation().x * 2,
					(int) dExpHeight);

			// Example at width 513 with m = 9: usable width 477 gives widths 166 and 143, so
			// operators sit at x 184 and functions at 184 + 143 + 9 = 336.
			tcOperators.setLocation((int) dVarWidth
					+ tcVariables.getLocation().x * 2,
					tcOperators.getLocation().y);
			tcFunctions.setLocation(tcOperators.getLocation().x
					+ (int) dOpWidth + tcVariables.getLocation().x,
					tcFunctions.getLocation().y);
			// The expression sits one margin below the variables tree and the verify button one
			// margin below the expression, so all vertical gaps equal m.
			taExpression.setLocation(taExpression.getLocation().x,
					tcVariables.getLocation().y + (int) dVarHeight
							+ tcVariables.getLocation().x);
			tbVerify.setLocation(tbVerify.getLocation().x,
					taExpression.getLocation().y + (int) dExpHeight
							+ tcVariables.getLocation().x);

			lblOperators.setLocation(tcOperators.getLocation().x,
					lblOperators.getLocation().y);
			lblFunctions.setLocation(tcFunctions.getLocation().x,
					lblFunctions.getLocation().y);
		}
	}

	/**
	 * Need to implement AgiPropertyValidationListener. No work has to be done
	 * here.
	 */
	public void validationTest(AgoPropertyChangeEvent pce)
			throws AgoValidationException {
	}

	/**
	 * Need to implement AgiPropertyValidationListener. No work has to be done
	 * here.
	 */
	public void validationFailed(AgoPropertyChangeEvent pce)
			throws AgoValidationException {
	}

	/**
	 * @return boolean
	 */
	public boolean hasDataChanged() {
		return m_changed;
	}

	/**
	 * resetUpdateFlag method called after all elements that need to be updated
	 * have been done so.
	 */
	public void resetUpdateFlag() {
		m_changed = false;
	}

	/**
	 * Called when the form gets control focus.
	 */
	protected void formActivate() {
		setHelpInfo(SMCConstants.getHelpPage());
		m_bModifiedByUser = true;
	}

	/**
	 * Need to implement AgiViewListener for selection events. No work has to be
	 * done here.
	 */
	public void viewSelectionChange(AgoEvent agfEvent) {
	}

	/**
	 * Need to implement AgiViewListener for collapse events. No work has to be
	 * done here.
	 */
	public void viewRowCollapse(AgoEvent agfEvent) {
	}

	/**
	 * Need to implement AgiViewListener for header click events. No work has to
	 * be done here.
	 */
	public void viewHeaderRowClick(AgoEvent agfEvent) {
	}

	/**
	 * Need to implement AgiViewListener for column resize events. No work has
	 * to be done here.
	 */
	public void viewColumnResize(AgoEvent agfEvent) {
	}
}
