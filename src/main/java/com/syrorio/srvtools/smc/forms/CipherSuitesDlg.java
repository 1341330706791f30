/*
 * Shows the cipher suites of one type in a check-box table and writes the user's ticks back to the
 * suite objects. formActivate reads the "SUITES" and "Type" parameters and gets the suites either
 * from a server or from a passed Vector. loadCipherSuites records each suite in m_suites and adds
 * one table row per suite, in the same order. On OK the rows are walked in that order, so row N
 * always maps to m_suites element N. Selecting a row shows its hidden Details value in the text
 * area.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.gui.AgoFontIdentifier;
import com.syrorio.rt.tview.AgoBandFormat;
import com.syrorio.rt.tview.AgoColumnButtonCheck;
import com.syrorio.rt.tview.AgoColumnText;
import com.syrorio.rt.tview.AgoViewFormat;
import com.syrorio.rt.util.AgiRowCursor;
import com.syrorio.rt.util.AgoTreeDataManager;
import com.syrorio.rts.adminapi.AgiAdmCipherSuite;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CipherSuitesDlg extends AgfForm implements
		com.syrorio.rt.event.AgiViewListener, ActionListener {

	public com.syrorio.rt.form.AgcView vwSuites;
	public javax.swing.JTextArea lblDetails;
	public javax.swing.JLabel lblDetails_label;
	public javax.swing.JLabel lblSuites;
	public javax.swing.JButton btnCancel;
	public javax.swing.JButton btnOK;

	/**
	 * Builds all controls with fixed bounds and styles; addControls must run after the fields are
	 * created, because addAllFormControls adds them to the form and registers listeners on them.
	 */
	public void init() throws Exception {
		setTransparent(false);
		setBackground(SMCConstants.FORM_COLOR);
		setBackgroundImageMode(2);
		setName("CipherSuitesDlg");

		setBounds(10, 10, 478, 297);

		lblDetails = new javax.swing.JTextArea();
		lblDetails.setName("lblDetails");
		lblDetails.setBounds(16, 200, 443, 60);
		lblDetails.setText(SmcResourceHandler
				.getString("ciphersuitesdlg-lbl-detail-data"));
		lblDetails.setOpaque(false);
		lblDetails.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblDetails.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblDetails.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblDetails.setLineWrap(true);
		lblDetails.setEditable(false);
		lblDetails.setWrapStyleWord(true);

		lblDetails_label = new javax.swing.JLabel();
		lblDetails_label.setName("lblDetails_label");
		lblDetails_label.setBounds(10, 185, 100, 15);
		lblDetails_label.setText(SmcResourceHandler
				.getString("ciphersuitesdlg-lbl-details"));
		lblDetails_label.setOpaque(false);
		lblDetails_label.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblDetails_label.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblDetails_label.setFont(SMCConstants.LABEL_HEADER_FONT);

		vwSuites = new com.syrorio.rt.form.AgcView();
		vwSuites.setName("vwSuites");
		vwSuites.setBounds(8, 26, 463, 154);

		lblSuites = new javax.swing.JLabel();
		lblSuites.setName("lblSuites");
		lblSuites.setBounds(9, 10, 180, 15);
		lblSuites.setText(SmcResourceHandler
				.getString("ciphersuitesdlg-lbl-cipher-suites"));
		lblSuites.setOpaque(false);
		lblSuites.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblSuites.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblSuites.setFont(SMCConstants.LABEL_HEADER_FONT);

		btnCancel = new javax.swing.JButton();
		btnCancel.setName("btnCancel");
		btnCancel.setBounds(383, 276, 100, 21);
		btnCancel.setText(SmcResourceHandler.getString("smc-cancel"));
		btnCancel.setFont(SMCConstants.CANCEL_BUTTON_FONT);
		btnCancel.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
		btnCancel.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);

		btnCancel.setOpaque(false);
		btnCancel.setContentAreaFilled(false);
		btnCancel.setBorderPainted(false);

		btnOK = new javax.swing.JButton();
		btnOK.setName("btnOK");
		btnOK.setBounds(318, 276, 60, 21);
		btnOK.setText(SmcResourceHandler.getString("smc-ok"));
		btnOK.setFont(SMCConstants.OK_BUTTON_FONT);
		btnOK.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
		btnOK.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);

		btnOK.setOpaque(false);
		btnOK.setContentAreaFilled(false);
		btnOK.setBorderPainted(false);

		addControls();
		// Tab order is OK, Cancel, then the table; the labels and the read-only detail area are
		// left out.
		java.awt.Component tabOrder[] = { btnOK, btnCancel, vwSuites };
		setUserDefinedTabOrder(tabOrder);
		setDefaultButton(btnOK);
		setCancelButton(btnCancel);
	}

	/**
	 * Registers this form as the view listener for the table and as the action listener for both
	 * buttons, so all events reach viewSelectionChange and actionPerformed.
	 */
	protected void addAllFormControls() {
		add(lblDetails_label);
		add(lblDetails);
		add(vwSuites);
		vwSuites.addAgiViewListener(this);
		add(lblSuites);
		add(btnCancel);
		btnCancel.addActionListener(this);
		add(btnOK);
		btnOK.addActionListener(this);
	}

	protected void formLoaded() {
	}

	/**
	 * Copies the Enabled check state of each row onto the suite at the same index, then closes the
	 * dialog with m_suites as the result.
	 */
	private void handle_btnOK_actionPerformed(java.awt.event.ActionEvent evt) {
		try {
			// The root cursor sits before the first row, so the first gotoNext moves onto row 0.
			AgiRowCursor row = vwSuites.getRootRowCursor();
			int index = 0;
			// rows are in the same order as the suites were loaded
			while (row.gotoNext()) {
				// Example: suites A, B, C loaded; the user clears the second box; on the pass with
				// index 1, B.enable(false) is called while A and C keep their loaded flags.
				AgiAdmCipherSuite suite = (AgiAdmCipherSuite) m_suites
						.elementAt(index);
				suite.enable(((Boolean) row.getProperty("Enabled"))
						.booleanValue());
				index++;
			}
		} catch (Exception e) {
			agDialog.displayError(e);
		} finally {
			// Runs even when enabling a suite throws, so the dialog always closes and returns the
			// list, including suites already changed before the failure.
			closeDialog(m_suites);
		}
	}

	private void handle_btnCancel_actionPerformed(java.awt.event.ActionEvent evt) {
		// Returns null instead of the suite list, and no suite's enable is called.
		closeDialog(null);
	}

	/**
	 * Routes button clicks to their handlers; any other source falls through to the base form.
	 */
	public void actionPerformed(java.awt.event.ActionEvent evt) {
		Object src = evt.getSource();
		if (src == btnOK) {
			handle_btnOK_actionPerformed(evt);
			return;
		} else if (src == btnCancel) {
			handle_btnCancel_actionPerformed(evt);
			return;
		}

		super.actionPerformed(evt);
	}

	/**
	 * Runs when the form is shown: sets help, titles the list with the Type parameter and loads
	 * the suites.
	 */
	protected void formActivate() {
		setHelpInfo(SMCConstants.getHelpPage());
		Hashtable params = getParameters();
		Object obj = params.get("SUITES");
		m_type = (String) params.get("Type");
		lblSuites.setText(m_type + " "
				+ SmcResourceHandler.getString("ciphersuitesdlg-lbl-cipher-suites"));
		// Clears the detail text so nothing is shown until a row is selected.
		lblDetails.setText("");

		Enumeration suites = null;
		// With a server, the suites are fetched live; otherwise the parameter is taken as a Vector
		// of suites.
		if (obj instanceof AgiAdmServer) {
			m_server = (AgiAdmServer) obj;
			try {
				// Type "RSA" selects argument 4 for getCipherSuites, any other type selects 2.
				if ("RSA".equals(m_type)) {
					suites = m_server
							.getCipherSuites(4);
				} else {
					suites = m_server.getCipherSuites(2);
				}
			} catch (Exception e) {
				// After a failed fetch, suites stays null, so loadCipherSuites returns and the
				// table is left without rows.
				agDialog.displayError(e);
			}
		} else {
			suites = ((Vector) obj).elements();
		}

		loadCipherSuites(suites);
	}

	/**
	 * Builds a tree data set with one row per suite and binds it to the table with the format from
	 * getViewFormat; a null enumeration does nothing.
	 */
	public void loadCipherSuites(Enumeration suites) {
		if (suites == null)
			return;

		try {
			AgoTreeDataManager dsaMgr = new AgoTreeDataManager(null,
					new String[] { "Enabled", "Description" });
			AgiRowCursor data = dsaMgr.getRootRowCursor();
			while (suites.hasMoreElements()) {
				AgiAdmCipherSuite suite = (AgiAdmCipherSuite) suites
						.nextElement();
				// m_suites is appended in row order; the OK handler depends on this index match.
				m_suites.add(suite);
				// insertAfter adds a new row and the next three setProperty calls fill it; Details
				// is not among the declared column names but is still stored on the row for the
				// hidden column and the selection handler.
				data.insertAfter();
				data.setProperty("Enabled", new Boolean(suite.isEnabled()));
				data.setProperty("Description", suite.getName());
				data.setProperty("Details", suite.getDescription());
			}

			// The view is bound only once all rows exist; on any exception inside the loop it is
			// not bound at all and the error is shown.
			vwSuites.initView(data, getViewFormat());
		} catch (Exception e) {
			agDialog.displayError(e);
		}
	}

	/**
	 * The header band holds two captions, Enabled and the description, each 15 high. The body band
	 * holds four columns: a 15-wide spacer, the 47-wide Enabled check box, the 300-wide
	 * Description text and the 1-wide Details column.
	 */
	private AgoViewFormat getViewFormat() {
		AgoViewFormat viewFormat = new AgoViewFormat();
		viewFormat.setBackgroundColor(java.awt.Color.white);
		viewFormat.setCaretColor(java.awt.SystemColor.controlHighlight);
		viewFormat.setResizable(false);

		AgoBandFormat headerBand = new AgoBandFormat("headerBand");
		AgoColumnText check_header = new AgoColumnText(65, true,
				false, java.awt.SystemColor.activeCaption,
				2);
		check_header.initColumnTextHeader(SmcResourceHandler
				.getString("ciphersuitesdlg-lbl-enabled"), new AgoFontIdentifier(
				"SansSerif", Font.PLAIN, 11), SMCConstants.LABEL_HEADER_COLOR,
				1);
		headerBand.appendColumnFormat(check_header);
		
		AgoColumnText nameHeader = new AgoColumnText(510,
				true, false, java.awt.SystemColor.activeCaption,
				2);
		nameHeader
				.initColumnTextHeader(SmcResourceHandler
						.getString("ciphersuitesdlg-lbl-desc"),
						new AgoFontIdentifier("SansSerif", Font.PLAIN, 11),
						SMCConstants.LABEL_HEADER_COLOR,
						0);
		headerBand.appendColumnFormat(nameHeader);
		headerBand.setUseFixedRowHeight(true);
		headerBand.setFixedRowHeight(15);
		viewFormat.setHeaderBandFormat(headerBand);

		AgoBandFormat bandFormat = new AgoBandFormat();
		// No row sets a Dummy property; this column only takes 15 units of space in front of the
		// check box.
		AgoColumnText dummy = new AgoColumnText(15, true,
				false, Color.white, 0);
		dummy.initColumnTextProperty("Dummy", new AgoFontIdentifier("SansSerif",
				Font.PLAIN, 11), java.awt.Color.black,
				0);
		bandFormat.appendColumnFormat(dummy);

		// The check column edits the Enabled property in place; the OK handler reads that property
		// back from each row.
		AgoColumnButtonCheck checkColumn = new AgoColumnButtonCheck(
				47, true, false, Color.white, 0);
		checkColumn.initColumnCheckProperty("Enabled", new AgoFontIdentifier(
				"SansSerif", Font.PLAIN, 11), java.awt.Color.black,
				1);
		bandFormat.appendColumnFormat(checkColumn);

		AgoColumnText description = new AgoColumnText(300, true,
				false, Color.white, 0);
		description.initColumnTextProperty("Description", new AgoFontIdentifier(
				"SansSerif", Font.PLAIN, 11), java.awt.Color.black,
				0);
		bandFormat.appendColumnFormat(description);
		// hidden column holding the suite details
		AgoColumnText details = new AgoColumnText(1, false,
				false, Color.white,
				0);
		details.initColumnTextProperty("Details", new AgoFontIdentifier(
				"SansSerif", Font.PLAIN, 11), java.awt.Color.black,
				0);
		bandFormat.appendColumnFormat(details);
		viewFormat.appendBandFormat(bandFormat);
		bandFormat.setUseFixedRowHeight(true);
		bandFormat.setFixedRowHeight(15);
		return viewFormat;
	}

	/**
	 * Shows the Details text of the selected row; with no selection the detail area keeps its
	 * current text.
	 */
	private void handle_vwSuites_viewSelectionChange(com.syrorio.rt.event.AgoEvent evt) {
		AgiRowCursor selected = vwSuites.getSelectedRowCursor();
		if (selected == null) {
			return;
		}

		String details = (String) selected.getProperty("Details");
		lblDetails.setText(details);
	}

	/**
	 * Only selection changes from vwSuites are handled; the other view events below are empty.
	 */
	public void viewSelectionChange(com.syrorio.rt.event.AgoEvent evt) {
		Object src = evt.getSource();
		if (src == vwSuites) {
			handle_vwSuites_viewSelectionChange(evt);
			return;
		}

	}

	public void viewDoubleClick(com.syrorio.rt.event.AgoEvent evt) {
	}

	public void viewRowExpand(com.syrorio.rt.event.AgoEvent evt) {
	}

	public void viewRowCollapse(com.syrorio.rt.event.AgoEvent evt) {
	}

	public void viewColumnResize(com.syrorio.rt.event.AgoEvent evt) {
	}

	public void viewHeaderRowClick(com.syrorio.rt.event.AgoEvent evt) {
	}

	private AgiAdmServer m_server;
	/**
	 * Suites in load order, shared between loadCipherSuites and the OK handler, and passed out as
	 * the dialog result.
	 */
	private Vector m_suites = new Vector();
	private String m_type;

	static final String THIS = "CipherSuitesDlg";
	static final boolean TRACE_ON = false;
	static final boolean DEBUG_ON = false;
}
