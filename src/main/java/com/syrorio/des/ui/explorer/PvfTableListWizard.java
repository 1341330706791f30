/*
 * Runs a two-pane wizard that edits which tables of one database belong to its table list. init
 * must be called first to supply the database URL, status display and resource strings;
 * formActivate then connects through the admin client and loads the current subset into two text
 * areas. The two radio buttons switch between "all tables", which finishes from pane 0, and a
 * named subset. For a subset, wizardNext sends the entered names and patterns for analysis, and
 * setupAnalysisResults keeps the six result categories in fields and shows them as a tree on pane
 * 1. wizardFinish later reads those fields, so Next has to run before Finish in subset mode.
 */
package com.syrorio.des.ui.explorer;

import com.syrorio.rt.event.AgiPropertyValidationListener;
import com.syrorio.rt.event.AgoPropertyChangeEvent;
import com.syrorio.rt.form.AgcButtonCheck;
import com.syrorio.rt.form.AgcButtonRadio;
import com.syrorio.rt.form.AgcTreeControl;
import com.syrorio.rt.form.AgfWizard;
import com.syrorio.rt.form.AgoTreeControlNode;
import com.syrorio.rt.gui.AgoColorManager;
import com.syrorio.rt.jform.AgcJLabel;
import com.syrorio.rt.jform.AgcJTextArea;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgiStatusDisplay;
import com.syrorio.rt.util.AgoRsrcMgr;
import com.syrorio.rt.util.AgoURLHelper;
import com.syrorio.rt.util.AgoValidationException;
import com.syrorio.rt.util.Misc;
import com.syrorio.rt.util.StringMisc;
import com.syrorio.rt.util.VectorMisc;
import com.syrorio.rts.adminapi.AgiAdmDatabase;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.rts.adminapi.AgoAdmTableListChanges;
import com.syrorio.rts.adminapi.AgoAdmTableSubset;
import com.syrorio.rts.adminclient.AgAdmin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * Receives the radio buttons' value events registered in addBindings through valueChanged.
 */
public class PvfTableListWizard extends AgfWizard implements AgiPropertyValidationListener {
	public AgcJTextArea taTableNamePatterns;
	public JScrollPane taTableNamePatternsScrollPane;
	public AgcJTextArea taTableNames;
	public JScrollPane taTableNamesScrollPane;
	public AgcJLabel lblAnd;
	public AgcJLabel lblCurrentStatusNote;
	/**
	 * Host, protocol, port and database name are all taken from this URL in formActivate.
	 */
	private URL m_webbaseURL;
	/**
	 * m_statusDisplay and m_ic are set only by init, and wizardNext and wizardFinish use both
	 * without null checks.
	 */
	private AgiStatusDisplay m_statusDisplay;
	private AgoRsrcMgr m_ic;
	/**
	 * Set in formActivate and used by both wizardNext and wizardFinish to analyze or commit list
	 * changes.
	 */
	private AgiAdmDatabase m_database;
	/**
	 * These six vectors hold the latest analysis, and null means that category was absent.
	 * wizardFinish reads m_invalidNames, m_unresolvedPatterns, m_additionsNames and
	 * m_additionsPatterns; the two deletion vectors feed only the tree.
	 */
	private Vector m_invalidNames;
	private Vector m_unresolvedPatterns;
	private Vector m_deletionsNames;
	private Vector m_deletionsPatterns;
	private Vector m_additionsNames;
	private Vector m_additionsPatterns;
	public AgcJLabel lblTableNamePatternsNote;
	public AgcJLabel lblTableNamesNote;
	public AgcButtonRadio rbIncludeTableSubset;
	public AgcButtonRadio rbIncludeAllTables;
	public AgcJLabel lblFinishNote;
	public AgcButtonCheck cbDropUnresolvedPatterns;
	public AgcJLabel lblChangesEffectNote;
	public AgcTreeControl tcChangesEffect;
	public PvfTableListWizard() {
		try {
			// Two panes: pane 0 holds the selection controls and pane 1 the change summary,
			// matching the indices used in addAllFormControls.
			setPaneCount(2);
			setTransparent(false);
			setBackground(AgoColorManager.getColor(224, 224, 224));
			setBackgroundImageMode(2);
			agData.setDataMode(3);
			agDataMgr.setAutomaticValidationUI(true);
			this.setName("PvfTableListWizard");
			this.setBounds(10, 10, 550, 415);
			this.taTableNamePatterns = new AgcJTextArea();
			taTableNamePatterns.setName("taTableNamePatterns");
			this.taTableNamePatternsScrollPane = new JScrollPane(taTableNamePatterns);
			// Bounds are set on the scroll pane rather than the text area, because the scroll pane
			// is what gets added to the form.
			taTableNamePatternsScrollPane.setBounds(25, 215, 275, 140);
			this.taTableNamePatterns.setFont(new Font("SansSerif", 0, 11));
			// Line wrap stays off so each entry occupies its own line, as itemListToStringArray
			// splits input by line.
			this.taTableNamePatterns.setLineWrap(false);
			this.taTableNamePatterns.setWrapStyleWord(true);
			this.taTableNamePatterns.setMargin(new Insets(1, 1, 1, 1));
			this.taTableNamePatterns.setEditable(true);
			this.taTableNamePatterns.setForeground(Color.black);
			this.taTableNamePatterns.setBackground(Color.white);
			this.taTableNames = new AgcJTextArea();
			taTableNames.setName("taTableNames");
			this.taTableNamesScrollPane = new JScrollPane(taTableNames);
			taTableNamesScrollPane.setBounds(25, 50, 275, 140);
			this.taTableNames.setFont(new Font("SansSerif", 0, 11));
			this.taTableNames.setLineWrap(false);
			this.taTableNames.setWrapStyleWord(true);
			this.taTableNames.setMargin(new Insets(1, 1, 1, 1));
			this.taTableNames.setEditable(true);
			this.taTableNames.setForeground(Color.black);
			this.taTableNames.setBackground(Color.white);
			this.lblAnd = new AgcJLabel();
			lblAnd.setName("lblAnd");
			this.lblAnd.setBounds(25, 192, 55, 14);
			this.lblAnd.setText("and");
			this.lblAnd.setOpaque(false);
			this.lblAnd.setTextStyle(0);
			this.lblAnd.setHorizontalAlignment(SwingConstants.LEFT);
			this.lblAnd.setVerticalAlignment(SwingConstants.TOP);
			this.lblAnd.setHorizontalTextPosition(SwingConstants.LEFT);
			this.lblAnd.setVerticalTextPosition(SwingConstants.CENTER);
			this.lblAnd.setWordWrap(false);
			this.lblAnd.setFont(new Font("SansSerif", 0, 11));
			this.lblCurrentStatusNote = new AgcJLabel();
			lblCurrentStatusNote.setName("lblCurrentStatusNote");
			this.lblCurrentStatusNote.setBounds(25, 359, 465, 30);
			this.lblCurrentStatusNote.setText("Current status...");
			this.lblCurrentStatusNote.setOpaque(false);
			this.lblCurrentStatusNote.setTextStyle(0);
			this.lblCurrentStatusNote.setForeground(AgoColorManager.getColor(140, 173, 198));
			this.lblCurrentStatusNote.setTextShadowColor(Color.darkGray);
			this.lblCurrentStatusNote.setTextHighlightColor(Color.gray);
			this.lblCurrentStatusNote.setBackground(Color.lightGray);
			this.lblCurrentStatusNote.setHorizontalAlignment(SwingConstants.LEFT);
			this.lblCurrentStatusNote.setVerticalAlignment(SwingConstants.TOP);
			this.lblCurrentStatusNote.setHorizontalTextPosition(SwingConstants.LEFT);
			this.lblCurrentStatusNote.setVerticalTextPosition(SwingConstants.CENTER);
			this.lblCurrentStatusNote.setWordWrap(true);
			this.lblCurrentStatusNote.setFont(new Font("SansSerif", 1, 16));
			this.lblTableNamePatternsNote = new AgcJLabel();
			lblTableNamePatternsNote.setName("lblTableNamePatternsNote");
			this.lblTableNamePatternsNote.setBounds(305, 215, 225, 141);
			// Patterns are passed through unchanged, so the server side decides how "%" and "_"
			// match.
			this.lblTableNamePatternsNote.setText("Specify table name patterns, each on a separate line  ( Use \"%\" to match any number of characters, \"_\" to match one character ).");
			this.lblTableNamePatternsNote.setOpaque(false);
			this.lblTableNamePatternsNote.setTextStyle(0);
			this.lblTableNamePatternsNote.setForeground(AgoColorManager.getColor(140, 173, 198));
			this.lblTableNamePatternsNote.setTextShadowColor(Color.darkGray);
			this.lblTableNamePatternsNote.setTextHighlightColor(Color.gray);
			this.lblTableNamePatternsNote.setBackground(Color.lightGray);
			this.lblTableNamePatternsNote.setHorizontalAlignment(SwingConstants.LEFT);
			this.lblTableNamePatternsNote.setVerticalAlignment(SwingConstants.TOP);
			this.lblTableNamePatternsNote.setHorizontalTextPosition(SwingConstants.LEFT);
			this.lblTableNamePatternsNote.setVerticalTextPosition(SwingConstants.CENTER);
			this.lblTableNamePatternsNote.setWordWrap(true);
			this.lblTableNamePatternsNote.setFont(new Font("SansSerif", 1, 16));
			this.lblTableNamesNote = new AgcJLabel();
			lblTableNamesNote.setName("lblTableNamesNote");
			this.lblTableNamesNote.setBounds(305, 50, 225, 105);
			this.lblTableNamesNote.setText("Specify individual table names, each on a separate line.");
			this.lblTableNamesNote.setOpaque(false);
			this.lblTableNamesNote.setTextStyle(0);
			this.lblTableNamesNote.setForeground(AgoColorManager.getColor(140, 173, 198));
			this.lblTableNamesNote.setTextShadowColor(Color.darkGray);
			this.lblTableNamesNote.setTextHighlightColor(Color.gray);
			this.lblTableNamesNote.setBackground(Color.lightGray);
			this.lblTableNamesNote.setHorizontalAlignment(SwingConstants.LEFT);
			this.lblTableNamesNote.setVerticalAlignment(SwingConstants.TOP);
			this.lblTableNamesNote.setHorizontalTextPosition(SwingConstants.LEFT);
			this.lblTableNamesNote.setVerticalTextPosition(SwingConstants.CENTER);
			this.lblTableNamesNote.setWordWrap(true);
			this.lblTableNamesNote.setFont(new Font("SansSerif", 1, 16));
			this.rbIncludeTableSubset = new AgcButtonRadio();
			rbIncludeTableSubset.setName("rbIncludeTableSubset");
			this.rbIncludeTableSubset.setBounds(10, 30, 231, 17);
			this.rbIncludeTableSubset.setText("Include only the tables listed below:");
			this.rbIncludeTableSubset.setFont(new Font("SansSerif", 0, 11));
			this.rbIncludeTableSubset.setRadio();
			// Both radio buttons use the same group name.
			this.rbIncludeTableSubset.setButtonGroup("PvfTableListWizardPage1");
			this.rbIncludeAllTables = new AgcButtonRadio();
			rbIncludeAllTables.setName("rbIncludeAllTables");
			this.rbIncludeAllTables.setBounds(10, 10, 211, 17);
			this.rbIncludeAllTables.setText("Include all tables");
			this.rbIncludeAllTables.setFont(new Font("SansSerif", 0, 11));
			this.rbIncludeAllTables.setRadio();
			this.rbIncludeAllTables.setButtonGroup("PvfTableListWizardPage1");
			this.lblFinishNote = new AgcJLabel();
			lblFinishNote.setName("lblFinishNote");
			this.lblFinishNote.setBounds(325, 31, 200, 100);
			this.lblFinishNote.setText("Click Finish to make changes to the table list.");
			this.lblFinishNote.setOpaque(false);
			this.lblFinishNote.setTextStyle(0);
			this.lblFinishNote.setForeground(AgoColorManager.getColor(140, 173, 198));
			this.lblFinishNote.setTextShadowColor(Color.darkGray);
			this.lblFinishNote.setTextHighlightColor(Color.gray);
			this.lblFinishNote.setBackground(Color.lightGray);
			this.lblFinishNote.setHorizontalAlignment(SwingConstants.LEFT);
			this.lblFinishNote.setVerticalAlignment(SwingConstants.TOP);
			this.lblFinishNote.setHorizontalTextPosition(SwingConstants.LEFT);
			this.lblFinishNote.setVerticalTextPosition(SwingConstants.CENTER);
			this.lblFinishNote.setWordWrap(true);
			this.lblFinishNote.setFont(new Font("SansSerif", 1, 16));
			this.cbDropUnresolvedPatterns = new AgcButtonCheck();
			cbDropUnresolvedPatterns.setName("cbDropUnresolvedPatterns");
			this.cbDropUnresolvedPatterns.setBounds(20, 336, 285, 20);
			this.cbDropUnresolvedPatterns.setText("Drop patterns that resolve to empty lists");
			this.cbDropUnresolvedPatterns.setFont(new Font("SansSerif", 0, 11));
			this.cbDropUnresolvedPatterns.setToggle();
			this.cbDropUnresolvedPatterns.setButtonGroup("testPage1");
			this.lblChangesEffectNote = new AgcJLabel();
			lblChangesEffectNote.setName("lblChangesEffectNote");
			this.lblChangesEffectNote.setBounds(20, 8, 365, 20);
			this.lblChangesEffectNote.setText("Table list change summary:");
			this.lblChangesEffectNote.setOpaque(false);
			this.lblChangesEffectNote.setTextStyle(0);
			this.lblChangesEffectNote.setForeground(Color.black);
			this.lblChangesEffectNote.setTextShadowColor(Color.darkGray);
			this.lblChangesEffectNote.setTextHighlightColor(Color.gray);
			this.lblChangesEffectNote.setBackground(Color.lightGray);
			this.lblChangesEffectNote.setHorizontalAlignment(SwingConstants.LEFT);
			this.lblChangesEffectNote.setVerticalAlignment(SwingConstants.TOP);
			this.lblChangesEffectNote.setHorizontalTextPosition(SwingConstants.LEFT);
			this.lblChangesEffectNote.setVerticalTextPosition(SwingConstants.CENTER);
			this.lblChangesEffectNote.setWordWrap(true);
			this.lblChangesEffectNote.setFont(new Font("SansSerif", 0, 11));
			tcChangesEffect = new AgcTreeControl();
			tcChangesEffect.setName("tcChangesEffect");
			tcChangesEffect.setBounds(20, 31, 295, 300);
			tcChangesEffect.setFont(new Font("SansSerif", 0, 11));
		} catch (Exception e) {
			// The exception is only printed and construction continues, so a failure here can
			// leave later fields null when controls are registered below.
			AGC.printStackTrace(e);
		}

		addControls();
		addBindings();
		// Tab order follows the user's path: mode choice, name entries, then the summary controls.
		Component[] compList = { rbIncludeAllTables, rbIncludeTableSubset, taTableNames, taTableNamePatterns, tcChangesEffect, cbDropUnresolvedPatterns };
		setUserDefinedTabOrder(compList);
		formLoaded();
	}
	/**
	 * The first argument is the pane index: selection controls and agData go on pane 0, the finish
	 * note, checkbox and tree on pane 1.
	 */
	protected void addAllFormControls() {
		addControl(0, taTableNamePatternsScrollPane);
		addControl(0, taTableNamesScrollPane);
		addControl(0, lblAnd);
		addControl(0, lblCurrentStatusNote);
		addControl(0, lblTableNamePatternsNote);
		addControl(0, lblTableNamesNote);
		addControl(0, rbIncludeTableSubset);
		addControl(0, rbIncludeAllTables);
		addControl(1, lblFinishNote);
		addControl(1, cbDropUnresolvedPatterns);
		addControl(1, lblChangesEffectNote);
		addControl(1, tcChangesEffect);
		addControl(0, agData);
	}
	protected void addBindings() {
		// Listening on the "Value" property of both radio buttons is what routes their changes to
		// valueChanged.
		this.agDataMgr.addValidationEvent(rbIncludeTableSubset, "Value");
		this.agDataMgr.addValidationEvent(rbIncludeAllTables, "Value");
		addExpDependencies();
	}
	/**
	 * Dispatches by source identity; events from any other component are ignored.
	 */
	public void valueChanged(AgoPropertyChangeEvent evt) {
		Object src = evt.getSource();
		if (src == rbIncludeTableSubset) {
			handle_rbIncludeTableSubset_valueChanged(evt);
			return;
		}
		if (src == rbIncludeAllTables) {
			handle_rbIncludeAllTables_valueChanged(evt);
			return;
		}
	}
	/**
	 * Left empty, so no radio change is ever rejected.
	 */
	public void validationTest(AgoPropertyChangeEvent evt) throws AgoValidationException {
	}
	public void validationFailed(AgoPropertyChangeEvent evt) throws AgoValidationException {
	}
	/**
	 * Acts only when this button turns on; turning it off is handled by the other button's
	 * handler. Unmarking pane 0 as last makes the user pass through the summary pane.
	 */
	private void handle_rbIncludeTableSubset_valueChanged(AgoPropertyChangeEvent evt) {
		if (rbIncludeTableSubset.getState()) {
			this.taTableNames.setEnabled(true);
			this.taTableNamePatterns.setEnabled(true);
			setLastPane(false);
		}
	}
	protected void formActivate() {
		// Subset mode is the default each time the form activates, even if all tables are
		// currently included.
		this.rbIncludeTableSubset.setState(true);
		this.taTableNames.requestFocus();
		try {
			// URL.getPort returns -1 when the URL has no explicit port, and that -1 is passed on
			// to AgAdmin.getServer unchanged.
			String serverName = m_webbaseURL.getHost();
			String protocol = m_webbaseURL.getProtocol();
			int port = m_webbaseURL.getPort();
			String databaseName = AgoURLHelper.getUrlName(m_webbaseURL);
			AgiAdmServer server = AgAdmin.getServer(protocol, serverName, port);
			// The cast assumes the element found under the database name is a database.
			m_database = (AgiAdmDatabase)server.getElement(databaseName, "Database", null);
			AgoAdmTableSubset subset = m_database.getTableSubset();
			// When the database has no subset, the text areas keep whatever they held and only the
			// status label differs.
			if (subset != null) {
				String itemList = null;
				Enumeration tableNames = subset.getTableNames();
				Enumeration patterns = subset.getTableNamePatterns();
				if (tableNames != null) {
					// enumToItemList joins entries with newlines, the inverse of the line
					// splitting in itemListToStringArray.
					itemList = enumToItemList(tableNames);
					this.taTableNames.setText(itemList);
				}
				if (patterns != null) {
					itemList = enumToItemList(patterns);
					this.taTableNamePatterns.setText(itemList);
				}
				this.lblCurrentStatusNote.setText(PvrResources.getIC().getString(16));
			} else
				this.lblCurrentStatusNote.setText(PvrResources.getIC().getString(15));
		} catch (Exception ex) {
			// On failure the error is shown and m_database keeps whatever value it had, possibly
			// null.
			this.agDialog.displayError(ex);
			return;
		}
	}
	protected void wizardCancel() {
		// Cancel closes with null, while Finish closes with Boolean true, which lets the caller
		// tell the two apart.
		closeDialog(null);
	}
	protected void wizardFinish() {
		try {
			this.agGeneral.beginWaitCursor();
			this.m_statusDisplay.displayStatus(m_ic.getString(13));
			// In "all tables" mode, empty name and pattern arrays are sent with the flag true, and
			// no analysis from pane 1 is consulted.
			if (rbIncludeAllTables.getState())
				m_database.analyzeTableListChanges(new String[0], new String[0], true);
			else {
				// Non-null only if the last analysis reported invalid names.
				boolean bHaveInvalidNames = this.m_invalidNames != null;
				boolean bDropUnresolved = cbDropUnresolvedPatterns.getState();
				// With no invalid names and no dropping requested, the change is committed without
				// resending any lists.
				if (!bHaveInvalidNames && !bDropUnresolved) {
					m_database.commitTableListChanges();
				} else {
					// Otherwise the lists are rebuilt from the last analysis: the tables sent are
					// exactly the addition names, so a name reported only as invalid is not sent.
					String[] tables = null;
					if (this.m_additionsNames != null) {
						tables = new String[m_additionsNames.size()];
						Misc.enumToArray(m_additionsNames.elements(), tables);
					}
					String[] patterns = null;
					Vector vPatterns = null;
					// Example: additions {P1} and unresolved {P2} send {P1, P2} when the checkbox
					// is clear, and {P1} alone when it is checked.
					if (!bDropUnresolved) {
						vPatterns = new Vector();
						VectorMisc.appendElements(m_additionsPatterns, vPatterns);
						VectorMisc.appendElements(m_unresolvedPatterns, vPatterns);
					} else
						if (this.m_additionsPatterns != null)
							vPatterns = m_additionsPatterns;
					// If no pattern vector exists, patterns stays null and null is passed to the
					// analysis.
					if (vPatterns != null) {
						patterns = new String[vPatterns.size()];
						Misc.enumToArray(vPatterns.elements(), patterns);
					}
					m_database.analyzeTableListChanges(tables, patterns, true);
				}
			}
			// Reached only without an exception; on error the dialog stays open with the message
			// shown.
			closeDialog(new Boolean(true));
		} catch (Exception ex) {
			this.agDialog.displayError(ex);
			return;
		} finally {
			// The finally block restores the cursor and clears the status even after a failure.
			this.agGeneral.endWaitCursor();
			this.m_statusDisplay.displayStatus("");
		}
	}
	protected void wizardNext() {
		String tableNames = this.taTableNames.getText();
		String tableNamePatterns = this.taTableNamePatterns.getText();
		// Text holding only blanks passes this raw test, so the parsed arrays are checked again
		// below. For example, "  \n  " parses to no entries and shows the same message.
		if (StringMisc.isEmpty(tableNames) && StringMisc.isEmpty(tableNamePatterns)) {
			this.agDialog.showMessage(this.m_ic.getString(204), this.m_ic.getString(105));
			return;
		}
		try {
			String[] tables = itemListToStringArray(tableNames);
			boolean bListEmpty = tables == null || tables.length == 0;
			String[] patterns = itemListToStringArray(tableNamePatterns);
			boolean bNoPatterns = patterns == null || patterns.length == 0;
			if (bListEmpty && bNoPatterns) {
				this.agDialog.showMessage(this.m_ic.getString(204), this.m_ic.getString(105));
				return;
			}
			this.agGeneral.beginWaitCursor();
			this.m_statusDisplay.displayStatus(m_ic.getString(12));
			// Passes false here, while wizardFinish passes true for the same call.
			AgoAdmTableListChanges analysis = m_database.analyzeTableListChanges(tables, patterns, false);
			// Results are stored before advancing, so if the analysis throws, the wizard stays on
			// pane 0 and the fields keep their previous values.
			setupAnalysisResults(analysis);
			super.wizardNext();
		} catch (Exception ex) {
			this.agDialog.displayError(ex);
			return;
		} finally {
			this.agGeneral.endWaitCursor();
			this.m_statusDisplay.displayStatus("");
		}
	}
	private void handle_rbIncludeAllTables_valueChanged(AgoPropertyChangeEvent evt) {
		// Disables both text areas and marks pane 0 as last, so Finish is offered without the
		// summary pane.
		if (rbIncludeAllTables.getState()) {
			this.taTableNames.setEnabled(false);
			this.taTableNamePatterns.setEnabled(false);
			setLastPane(true);
		}
	}
	/**
	 * Must run before the form activates, since formActivate dereferences m_webbaseURL.
	 */
	public void init(URL webbaseURL, AgiStatusDisplay disp) {
		m_webbaseURL = webbaseURL;
		m_statusDisplay = disp;
		m_ic = PvrResources.getIC();
	}
	/**
	 * Splits on any line terminator that BufferedReader recognizes, trims each line and skips
	 * blank ones. For example, "  T1 \n\n T2" becomes ["T1", "T2"]. getBytes and InputStreamReader
	 * both use the platform default charset, so the text survives the round trip.
	 */
	private String[] itemListToStringArray(String itemList) throws IOException {
		String line = null;
		Vector list = new Vector();
		ByteArrayInputStream bais = new ByteArrayInputStream(itemList.getBytes());
		BufferedReader br = new BufferedReader(new InputStreamReader(bais));
		while ((line = br.readLine()) != null) {
			line = line.trim();
			if (!StringMisc.isEmpty(line))
				list.addElement(line);
		}
		return VectorMisc.toStringArray(list);
	}
	private void setupAnalysisResults(AgoAdmTableListChanges analysis) {
		Enumeration invalidNames = analysis.getInvalidTableNames();
		Enumeration unresolvedPatterns = analysis.getUnresolvedPatterns();
		Enumeration deletionsNames = analysis.getTableNamesDeletions();
		Enumeration deletionsPatterns = analysis.getPatternsDeletions();
		Enumeration additionsNames = analysis.getTableNamesAdditions();
		Enumeration additionsPatterns = analysis.getPatternsAdditions();
		// The tree is cleared so that pressing Next again after Back does not stack a second set
		// of categories.
		tcChangesEffect.removeAll();
		// A category absent from this analysis must not keep the vector of an earlier one.
		m_invalidNames = m_unresolvedPatterns = m_deletionsNames = m_deletionsPatterns = m_additionsNames = m_additionsPatterns = null;
		AgoTreeControlNode parent = null;
		// Each non-null category becomes a vector field plus a top-level node (parent null) whose
		// children are its entries, always in this fixed category order.
		if (invalidNames != null) {
			this.m_invalidNames = new Vector();
			Misc.enumToVector(invalidNames, m_invalidNames);
			parent = tcChangesEffect.add(null, 2, m_ic.getString(6), null, null);
			addNodes(parent, m_invalidNames, null);
			// The finish note changes only when invalid names are reported.
			lblFinishNote.setText(m_ic.getString(4));
		}
		if (unresolvedPatterns != null) {
			m_unresolvedPatterns = new Vector();
			Misc.enumToVector(unresolvedPatterns, m_unresolvedPatterns);
			parent = tcChangesEffect.add(null, 2, m_ic.getString(7), null, null);
			addNodes(parent, m_unresolvedPatterns, null);
			// The drop checkbox is enabled only when some patterns resolved to nothing, since it
			// affects nothing otherwise.
			cbDropUnresolvedPatterns.setEnabled(true);
		} else
			cbDropUnresolvedPatterns.setEnabled(false);
		if (deletionsNames != null) {
			m_deletionsNames = new Vector();
			Misc.enumToVector(deletionsNames, m_deletionsNames);
			parent = tcChangesEffect.add(null, 2, m_ic.getString(8), null, null);
			addNodes(parent, m_deletionsNames, null);
		}
		if (deletionsPatterns != null) {
			m_deletionsPatterns = new Vector();
			Misc.enumToVector(deletionsPatterns, m_deletionsPatterns);
			parent = tcChangesEffect.add(null, 2, m_ic.getString(9), null, null);
			addNodes(parent, m_deletionsPatterns, null);
		}
		if (additionsNames != null) {
			m_additionsNames = new Vector();
			Misc.enumToVector(additionsNames, m_additionsNames);
			parent = tcChangesEffect.add(null, 2, m_ic.getString(10), null, null);
			addNodes(parent, m_additionsNames, null);
		}
		if (additionsPatterns != null) {
			m_additionsPatterns = new Vector();
			Misc.enumToVector(additionsPatterns, m_additionsPatterns);
			parent = tcChangesEffect.add(null, 2, m_ic.getString(11), null, null);
			addNodes(parent, m_additionsPatterns, null);
		}
		// When all six categories are absent, the tree shows a single message node instead.
		if (invalidNames == null && unresolvedPatterns == null && deletionsNames == null && deletionsPatterns == null && additionsNames == null && additionsPatterns == null)
			tcChangesEffect.add(null, 2, m_ic.getString(14), null, null);
	}
	/**
	 * Each element is cast to String; every caller passes a null image.
	 */
	private void addNodes(AgoTreeControlNode parent, Vector children, Image imgChild) {
		for (int i = 0; i < children.size(); i++) {
			String text = (String)children.elementAt(i);
			tcChangesEffect.add(parent, 1, text, null, imgChild);
		}
	}
	/**
	 * Prefixes every element with a newline and a tab. For example, ["a", "b"] gives "\n\ta\n\tb",
	 * and an empty enumeration gives "".
	 */
	private String enumToString(Enumeration e) {
		String str = "";
		while (e.hasMoreElements())
			str += "\n\t" + (String)e.nextElement();
		return str;
	}
	/**
	 * Puts a newline only between elements, with none trailing. For example, ["a", "b"] gives
	 * "a\nb", and an empty enumeration gives "".
	 */
	private String enumToItemList(Enumeration e) {
		String str = "";
		int i = 0;
		while (e.hasMoreElements()) {
			if (i != 0)
				str += "\n";
			str += (String)e.nextElement();
			i++;
		}
		return str;
	}
	/**
	 * Writes to standard output; a null or empty vector prints "EMPTY" between the two rule lines.
	 */
	private void printVector(Vector v, String descr) {
		System.out.println("--------------" + descr + "--------------");
		if (v == null || v.isEmpty())
			System.out.println("EMPTY");
		else
			for (int i = 0; i < v.size(); i++)
				System.out.println("\t" + v.elementAt(i));
		System.out.println("-----------------------------------------");
	}
}
