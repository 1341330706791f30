/*
 * Swing dialog form that collects a host name, an RMI port and nine more port numbers laid out in
 * HTTP, RSA and DSA rows, each row with runtime, design and admin values. init builds and styles
 * every component, fixes the tab order and wires the OK and Cancel buttons. formLoaded then fills
 * the fields from form parameters or fixed defaults and hides the design fields, which sit under
 * the admin ones. OK checks the host and each port in a fixed order and closes with a Hashtable of
 * all eleven values; Cancel closes with null. parseServer and existingDispatcher are public
 * helpers that work on m_host, m_port and m_dispatchers.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.util.AGC;
import com.syrorio.srvtools.smc.util.NumberField;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * Handles clicks itself through ActionListener and passes any other action source on to AgfForm.
 */
public class AddDispatcherDlg extends AgfForm implements ActionListener
{
	/**
	 * Builds every component with absolute bounds, so each position here decides where it appears.
	 * Rows sit at y=125 (HTTP), y=175 (RSA) and y=225 (DSA), each under a bold header label and a
	 * 2-pixel-high panel drawn as a rule line. The runtime field sits at x=110 and the admin and
	 * design fields both at x=270.
	 */
	public void init() throws Exception
	{
		setTransparent(false);
		setBackground(SMCConstants.FORM_COLOR);
		setBackgroundImageMode(2);
		setName("AddDispatcherDlg");
		setBounds(10, 10, 560, 295);
		// UIManager defaults are global, so this tooltip font applies to tooltips across the whole
		// Swing application, not only to this form.
		UIManager.put ("ToolTip.font", SMCConstants.TOOLTIP_FONT);
		lblHTTP = new JLabel();
		lblHTTP.setName("lblHTTP");
		lblHTTP.setBounds(5, 105, 100, 18);
		lblHTTP.setText(SmcResourceHandler.getString("addDispatcherDlg-lbl-lblHTTP"));
		lblHTTP.setOpaque(false);
		lblHTTP.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblHTTP.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblHTTP.setFont(SMCConstants.LABEL_HEADER_FONT_BOLD);
		lblDSA = new JLabel();
		lblDSA.setName("lblDSA");
		lblDSA.setBounds(5, 205, 100, 18);
		lblDSA.setText(SmcResourceHandler.getString("addDispatcherDlg-lbl-lblDSA"));
		lblDSA.setOpaque(false);
		lblDSA.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblDSA.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblDSA.setFont(SMCConstants.LABEL_HEADER_FONT_BOLD);
		// A JPanel only 2 pixels high with the rectangle border and colors, drawn as a horizontal
		// separator beside the HTTP header.
		rectHTTP = new JPanel();
		rectHTTP.setName("rectHTTP");
		rectHTTP.setBounds(105, 110, 300, 2);
		rectHTTP.setFont(SMCConstants.RECTANGLE_FONT);
		rectHTTP.setForeground(SMCConstants.RECTANGLE_COLOR);
		rectHTTP.setBackground(SMCConstants.RECTANGLE_BACKGROUND_COLOR);
		rectHTTP.setBorder(SMCConstants.RECTANGLE_BORDER);
		rectDSA = new JPanel();
		rectDSA.setName("rectDSA");
		rectDSA.setBounds(105, 215, 300, 2);
		rectDSA.setFont(SMCConstants.RECTANGLE_FONT);
		rectDSA.setForeground(SMCConstants.RECTANGLE_COLOR);
		rectDSA.setBackground(SMCConstants.RECTANGLE_BACKGROUND_COLOR);
		rectDSA.setBorder(SMCConstants.RECTANGLE_BORDER);
		lblRSA = new JLabel();
		lblRSA.setName("lblRSA");
		lblRSA.setBounds(5, 155, 100, 18);
		lblRSA.setText(SmcResourceHandler.getString("addDispatcherDlg-lbl-lblRSA"));
		lblRSA.setOpaque(false);
		lblRSA.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblRSA.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblRSA.setFont(SMCConstants.LABEL_HEADER_FONT_BOLD);
		rectRSA = new JPanel();
		rectRSA.setName("rectRSA");
		rectRSA.setBounds(105, 165, 300, 2);
		rectRSA.setFont(SMCConstants.RECTANGLE_FONT);
		rectRSA.setForeground(SMCConstants.RECTANGLE_COLOR);
		rectRSA.setBackground(SMCConstants.RECTANGLE_BACKGROUND_COLOR);
		rectRSA.setBorder(SMCConstants.RECTANGLE_BORDER);
		fldDSA_ADMIN = new NumberField(0, 1);
		fldDSA_ADMIN.setName("fldDSA_ADMIN");
		fldDSA_ADMIN.setBounds(270, 225, 60, 22);
		fldDSA_ADMIN.setFont(SMCConstants.TEXTFIELD_FONT);
		fldDSA_ADMIN.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		fldDSA_ADMIN.setMargin(new java.awt.Insets(1, 1, 1, 1));
		fldDSA_ADMIN.setEditable(true);
		fldDSA_ADMIN.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldDSA_ADMIN.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldDSA_ADMIN.setBorder(SMCConstants.TEXTFIELD_BORDER);
		lblDSA_ADMIN = new JLabel();
		lblDSA_ADMIN.setName("lblDSA_ADMIN");
		lblDSA_ADMIN.setBounds(190, 225, 75, 15);
		lblDSA_ADMIN.setText(SmcResourceHandler.getString("addDispatcherDlg-lbl-admin-port"));
		lblDSA_ADMIN.setOpaque(false);
		lblDSA_ADMIN.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblDSA_ADMIN.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblDSA_ADMIN.setFont(SMCConstants.LABEL_HEADER_FONT);
		// Same bounds as fldDSA_ADMIN, and lblDSA_DES below matches lblDSA_ADMIN, so the two pairs
		// overlap; formLoaded hides the design pair so only the admin pair shows.
		fldDSA_DES = new NumberField(0, 1);
		fldDSA_DES.setName("fldDSA_DES");
		fldDSA_DES.setBounds(270, 225, 60, 22);
		fldDSA_DES.setFont(SMCConstants.TEXTFIELD_FONT);
		fldDSA_DES.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		fldDSA_DES.setMargin(new java.awt.Insets(1, 1, 1, 1));
		fldDSA_DES.setEditable(true);
		fldDSA_DES.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldDSA_DES.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldDSA_DES.setBorder(SMCConstants.TEXTFIELD_BORDER);
		lblDSA_DES = new JLabel();
		lblDSA_DES.setName("lblDSA_DES");
		lblDSA_DES.setBounds(190, 225, 75, 15);
		lblDSA_DES.setText(SmcResourceHandler.getString("addDispatcherDlg-lbl-design-port"));
		lblDSA_DES.setOpaque(false);
		lblDSA_DES.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblDSA_DES.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblDSA_DES.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblDSA_RT = new JLabel();
		lblDSA_RT.setName("lblDSA_RT");
		lblDSA_RT.setBounds(20, 225, 100, 15);
		lblDSA_RT.setText(SmcResourceHandler.getString("addDispatcherDlg-lbl-runtime-port"));
		lblDSA_RT.setOpaque(false);
		lblDSA_RT.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblDSA_RT.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblDSA_RT.setFont(SMCConstants.LABEL_HEADER_FONT);
		fldDSA_RT = new NumberField(0, 1);
		fldDSA_RT.setName("fldDSA_RT");
		fldDSA_RT.setBounds(110, 225, 60, 22);
		fldDSA_RT.setFont(SMCConstants.TEXTFIELD_FONT);
		fldDSA_RT.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		fldDSA_RT.setMargin(new java.awt.Insets(1, 1, 1, 1));
		fldDSA_RT.setEditable(true);
		fldDSA_RT.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldDSA_RT.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldDSA_RT.setBorder(SMCConstants.TEXTFIELD_BORDER);
		fldRSA_RT = new NumberField(0, 1);
		fldRSA_RT.setName("fldRSA_RT");
		fldRSA_RT.setBounds(110, 175, 60, 22);
		fldRSA_RT.setFont(SMCConstants.TEXTFIELD_FONT);
		fldRSA_RT.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		fldRSA_RT.setMargin(new java.awt.Insets(1, 1, 1, 1));
		fldRSA_RT.setEditable(true);
		fldRSA_RT.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldRSA_RT.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldRSA_RT.setBorder(SMCConstants.TEXTFIELD_BORDER);
		lblRSA_RT = new JLabel();
		lblRSA_RT.setName("lblRSA_RT");
		lblRSA_RT.setBounds(20, 175, 100, 15);
		lblRSA_RT.setText(SmcResourceHandler.getString("addDispatcherDlg-lbl-runtime-port"));
		lblRSA_RT.setOpaque(false);
		lblRSA_RT.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblRSA_RT.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblRSA_RT.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblRSA_DES = new JLabel();
		lblRSA_DES.setName("lblRSA_DES");
		lblRSA_DES.setBounds(190, 175, 75, 15);
		lblRSA_DES.setText(SmcResourceHandler.getString("addDispatcherDlg-lbl-design-port"));
		lblRSA_DES.setOpaque(false);
		lblRSA_DES.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblRSA_DES.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblRSA_DES.setFont(SMCConstants.LABEL_HEADER_FONT);
		fldRSA_DES = new NumberField(0, 1);
		fldRSA_DES.setName("fldRSA_DES");
		fldRSA_DES.setBounds(270, 175, 60, 22);
		fldRSA_DES.setFont(SMCConstants.TEXTFIELD_FONT);
		fldRSA_DES.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		fldRSA_DES.setMargin(new java.awt.Insets(1, 1, 1, 1));
		fldRSA_DES.setEditable(true);
		fldRSA_DES.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldRSA_DES.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldRSA_DES.setBorder(SMCConstants.TEXTFIELD_BORDER);
		lblRSA_ADMIN = new JLabel();
		lblRSA_ADMIN.setName("lblRSA_ADMIN");
		lblRSA_ADMIN.setBounds(190, 175, 75, 15);
		lblRSA_ADMIN.setText(SmcResourceHandler.getString("addDispatcherDlg-lbl-admin-port"));
		lblRSA_ADMIN.setOpaque(false);
		lblRSA_ADMIN.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblRSA_ADMIN.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblRSA_ADMIN.setFont(SMCConstants.LABEL_HEADER_FONT);
		fldRSA_ADMIN = new NumberField(0, 1);
		fldRSA_ADMIN.setName("fldRSA_ADMIN");
		fldRSA_ADMIN.setBounds(270, 175, 60, 22);
		fldRSA_ADMIN.setFont(SMCConstants.TEXTFIELD_FONT);
		fldRSA_ADMIN.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		fldRSA_ADMIN.setMargin(new java.awt.Insets(1, 1, 1, 1));
		fldRSA_ADMIN.setEditable(true);
		fldRSA_ADMIN.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldRSA_ADMIN.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldRSA_ADMIN.setBorder(SMCConstants.TEXTFIELD_BORDER);
		fldHTTP_ADMIN = new NumberField(0, 1);
		fldHTTP_ADMIN.setName("fldHTTP_ADMIN");
		fldHTTP_ADMIN.setBounds(270, 125, 60, 22);
		fldHTTP_ADMIN.setFont(SMCConstants.TEXTFIELD_FONT);
		fldHTTP_ADMIN.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		fldHTTP_ADMIN.setMargin(new java.awt.Insets(1, 1, 1, 1));
		fldHTTP_ADMIN.setEditable(true);
		fldHTTP_ADMIN.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldHTTP_ADMIN.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldHTTP_ADMIN.setBorder(SMCConstants.TEXTFIELD_BORDER);
		lblHTTP_ADMIN = new JLabel();
		lblHTTP_ADMIN.setName("lblHTTP_ADMIN");
		lblHTTP_ADMIN.setBounds(190, 125, 75, 22);
		lblHTTP_ADMIN.setText(SmcResourceHandler.getString("addDispatcherDlg-lbl-admin-port"));
		lblHTTP_ADMIN.setOpaque(false);
		lblHTTP_ADMIN.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblHTTP_ADMIN.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblHTTP_ADMIN.setFont(SMCConstants.LABEL_HEADER_FONT);
		// Overlaps fldHTTP_ADMIN at (270,125) exactly like the DSA and RSA design fields overlap
		// their admin fields.
		fldHTTP_DES = new NumberField(0, 1);
		fldHTTP_DES.setName("fldHTTP_DES");
		fldHTTP_DES.setBounds(270, 125, 60, 22);
		fldHTTP_DES.setFont(SMCConstants.TEXTFIELD_FONT);
		fldHTTP_DES.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		fldHTTP_DES.setMargin(new java.awt.Insets(1, 1, 1, 1));
		fldHTTP_DES.setEditable(true);
		fldHTTP_DES.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldHTTP_DES.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldHTTP_DES.setBorder(SMCConstants.TEXTFIELD_BORDER);
		lblHTTP_DES = new JLabel();
		lblHTTP_DES.setName("lblHTTP_DES");
		lblHTTP_DES.setBounds(190, 125, 75, 22);
		lblHTTP_DES.setText(SmcResourceHandler.getString("addDispatcherDlg-lbl-design-port"));
		lblHTTP_DES.setOpaque(false);
		lblHTTP_DES.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblHTTP_DES.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblHTTP_DES.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblHTTP_RT = new JLabel();
		lblHTTP_RT.setName("lblHTTP_RT");
		lblHTTP_RT.setBounds(20, 125, 100, 15);
		lblHTTP_RT.setText(SmcResourceHandler.getString("addDispatcherDlg-lbl-runtime-port"));
		lblHTTP_RT.setOpaque(false);
		lblHTTP_RT.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblHTTP_RT.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblHTTP_RT.setFont(SMCConstants.LABEL_HEADER_FONT);
		fldHTTP_RT = new NumberField(0, 1);
		fldHTTP_RT.setName("fldHTTP_RT");
		fldHTTP_RT.setBounds(110, 125, 60, 22);
		fldHTTP_RT.setFont(SMCConstants.TEXTFIELD_FONT);
		fldHTTP_RT.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		fldHTTP_RT.setMargin(new java.awt.Insets(1, 1, 1, 1));
		fldHTTP_RT.setEditable(true);
		fldHTTP_RT.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldHTTP_RT.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldHTTP_RT.setBorder(SMCConstants.TEXTFIELD_BORDER);
		// Both buttons have no fill or border, so they render as text; Cancel at x=485 sits to the
		// right of OK at x=435.
		btnCancel = new JButton();
		btnCancel.setName("btnCancel");
		btnCancel.setBounds(485, 275, 75, 16);
		btnCancel.setContentAreaFilled(false);
		btnCancel.setBorderPainted(false);
		btnCancel.setMargin(new java.awt.Insets(1, 1, 1, 1));
		btnCancel.setText(SmcResourceHandler.getString("smc-cancel"));
		btnCancel.setFont(SMCConstants.CANCEL_BUTTON_FONT);
		btnCancel.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
		btnCancel.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
		btnOK = new JButton();
		btnOK.setName("btnOK");
		btnOK.setBounds(435, 275, 45, 16);
		btnOK.setContentAreaFilled(false);
		btnOK.setBorderPainted(false);
		btnOK.setMargin(new java.awt.Insets(1, 1, 1, 1));
		btnOK.setText(SmcResourceHandler.getString("smc-ok"));
		btnOK.setFont(SMCConstants.OK_BUTTON_FONT);
		btnOK.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
		btnOK.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
		// A read-only, word-wrapping JTextArea is used instead of a JLabel so the long instruction
		// text can wrap over several lines inside its 250x130 box.
		lblNote = new JTextArea();
		lblNote.setName("lblNote");
		lblNote.setBounds(250, 5, 250, 130);
		lblNote.setText(SmcResourceHandler.getString("addDispatcherDlg-lbl-lblNote"));
		lblNote.setOpaque(false);
		lblNote.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblNote.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblNote.setFont(SMCConstants.LABEL_INSTRUCTIONS_FONT);
		lblNote.setLineWrap(true);
		lblNote.setEditable(false);
		lblNote.setWrapStyleWord(true);
		// The RMI port field, read by handle_btnOK_actionPerformed as the "Port" value and
		// compared as text in existingDispatcher.
		fldPort = new NumberField(0, 1);
		fldPort.setName("fldPort");
		fldPort.setBounds(10, 67, 80, 22);
		fldPort.setFont(SMCConstants.TEXTFIELD_FONT);
		fldPort.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		fldPort.setMargin(new java.awt.Insets(1, 1, 1, 1));
		fldPort.setEditable(true);
		fldPort.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldPort.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldPort.setBorder(SMCConstants.TEXTFIELD_BORDER);
		// A plain JTextField, unlike the port fields, because the host is free text; it is checked
		// for empty and "localhost" on OK.
		fldHost = new JTextField();
		fldHost.setName("fldHost");
		fldHost.setBounds(10, 21, 180, 22);
		fldHost.setFont(SMCConstants.TEXTFIELD_FONT);
		fldHost.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		fldHost.setMargin(new java.awt.Insets(1, 1, 1, 1));
		fldHost.setEditable(true);
		fldHost.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldHost.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldHost.setBorder(SMCConstants.TEXTFIELD_BORDER);
		lblPort = new JLabel();
		lblPort.setName("lblPort");
		lblPort.setBounds(13, 52, 80, 15);
		lblPort.setText(SmcResourceHandler.getString("smc-lbl-rmi-port"));
		lblPort.setOpaque(false);
		lblPort.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblPort.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblPort.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblHost = new JLabel();
		lblHost.setName("lblHost");
		lblHost.setBounds(13, 5, 80, 15);
		lblHost.setText(SmcResourceHandler.getString("smc-lbl-host"));
		lblHost.setOpaque(false);
		lblHost.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblHost.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblHost.setFont(SMCConstants.LABEL_HEADER_FONT);
		addControls();
		addBindings();

		// Thirteen entries: host, RMI port, then each row's runtime, design and admin field from
		// HTTP down to DSA, then OK and Cancel; labels are left out so Tab moves only between
		// inputs and buttons.
		Component[] tabOrder = new Component[] {fldHost, fldPort, fldHTTP_RT,
			fldHTTP_DES, fldHTTP_ADMIN, fldRSA_RT, fldRSA_DES, fldRSA_ADMIN, fldDSA_RT,
			fldDSA_DES, fldDSA_ADMIN, btnOK, btnCancel};
		setUserDefinedTabOrder(tabOrder);
		
		// Registers OK as the default button and Cancel as the cancel button, so keyboard
		// activation reaches the same handlers as clicks.
		setDefaultButton(btnOK);
		setCancelButton(btnCancel);
	}

	/**
	 * Adds each component to the form and registers this dialog as listener on btnCancel and btnOK
	 * only, which is why actionPerformed needs to test just those two sources.
	 */
	protected void addAllFormControls()
	{
		add(lblHTTP);
		add(lblDSA);
		add(rectHTTP);
		add(rectDSA);
		add(lblRSA);
		add(rectRSA);
		add(fldDSA_ADMIN);
		add(lblDSA_ADMIN);
		add(fldDSA_DES);
		add(lblDSA_DES);
		add(lblDSA_RT);
		add(fldDSA_RT);
		add(fldRSA_RT);
		add(lblRSA_RT);
		add(lblRSA_DES);
		add(fldRSA_DES);
		add(lblRSA_ADMIN);
		add(fldRSA_ADMIN);
		add(fldHTTP_ADMIN);
		add(lblHTTP_ADMIN);
		add(fldHTTP_DES);
		add(lblHTTP_DES);
		add(lblHTTP_RT);
		add(fldHTTP_RT);
		add(btnCancel);
		btnCancel.addActionListener(this);
		add(btnOK);
		btnOK.addActionListener(this);
		add(lblNote);
		add(fldPort);
		add(fldHost);
		add(lblPort);
		add(lblHost);
	}

	/**
	 * Delegates entirely to addExpDependencies in AgfForm.
	 */
	protected void addBindings()
	{
		addExpDependencies();
	}

	/**
	 * Compares the event source by identity against the two buttons; any other source falls
	 * through to the AgfForm handler.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		Object src = evt.getSource();
		if (src == btnOK)
		{
			handle_btnOK_actionPerformed(evt);
		}
		else if (src == btnCancel)
		{
			handle_btnCancel_actionPerformed(evt);
		}
		else
		{
			super.actionPerformed(evt);
		}
	}

	/**
	 * Runs after the form is built. When the "Type" parameter is null no field text is set, but
	 * the design fields and labels are still hidden at the end.
	 */
	protected void formLoaded()
	{
		// Focus starts in the host field, the first entry of the tab order.
		fldHost.requestFocus();
		String type = getStringParameter("Type");
		if (type != null)
		{
			// Only an exact, case-sensitive "E" counts as editing; any other non-null value takes
			// the defaults branch.
			if (type.equals("E"))
			{  //Editing
			   // Edit mode copies the host, the RMI port and all nine row ports from parameters of
			   // the same names as the keys handle_btnOK_actionPerformed puts in its result.
			   fldHost.setText(getStringParameter("Host"));
			   fldPort.setText(getStringParameter("Port"));
			   fldHTTP_RT.setText(getStringParameter("HTTP_RT"));
			   fldHTTP_DES.setText(getStringParameter("HTTP_DES"));
			   fldHTTP_ADMIN.setText(getStringParameter("HTTP_ADMIN"));
			   fldDSA_RT.setText(getStringParameter("DSA_RT"));
			   fldDSA_ADMIN.setText(getStringParameter("DSA_ADMIN"));
			   fldDSA_DES.setText(getStringParameter("DSA_DES"));
			   fldRSA_RT.setText(getStringParameter("RSA_RT"));
			   fldRSA_ADMIN.setText(getStringParameter("RSA_ADMIN"));
			   fldRSA_DES.setText(getStringParameter("RSA_DES"));
			   // The title changes only in edit mode; the defaults branch keeps the form's
			   // existing title.
			   agGeneral.setTitle(SmcResourceHandler.getString("smc-dlg-edit-dispatcher"));
			}
			else
			{
			   // The defaults branch still takes host and RMI port from parameters, but fills each
			   // row with one value in all three columns: 54892 for HTTP, 54893 for RSA and 54894
			   // for DSA.
			   fldHost.setText(getStringParameter("Host"));
			   fldPort.setText(getStringParameter("Port"));
			   fldHTTP_RT.setValue(54892);
			   fldRSA_RT.setValue(54893);
			   fldDSA_RT.setValue(54894);
			   fldHTTP_DES.setValue(54892);
			   fldRSA_DES.setValue(54893);
			   fldDSA_DES.setValue(54894);
			   fldHTTP_ADMIN.setValue(54892);
			   fldRSA_ADMIN.setValue(54893);
			   fldDSA_ADMIN.setValue(54894);
			}
		}
		// The design fields and labels overlap the admin ones at the same bounds, so hiding them
		// leaves the admin pair visible; their values still feed validation and the result.
		fldHTTP_DES.setVisible(false);
		fldRSA_DES.setVisible(false);
		fldDSA_DES.setVisible(false);                  
		lblHTTP_DES.setVisible(false);
		lblRSA_DES.setVisible(false);
		lblDSA_DES.setVisible(false);
	}

	/**
	 * Builds the result only when every check passes; the first failing check shows a message
	 * under the "required value" title, moves focus to the failing field and returns with the
	 * dialog still open.
	 */
	private void handle_btnOK_actionPerformed(ActionEvent evt)
	{
		Hashtable dispatcher = new Hashtable();     
		String host = fldHost.getText();
		String title = SmcResourceHandler.getString("smc-dlg-required-value");
		// All eleven numeric values are read and wrapped in Integer before any check, including
		// the hidden design fields, so the same objects are both validated and stored in the
		// result.
		Integer port                = new Integer(fldPort.getValue());
		Integer http_rt_port        = new Integer(fldHTTP_RT.getValue());
		Integer http_des_port       = new Integer(fldHTTP_DES.getValue());
		Integer http_admin_port     = new Integer(fldHTTP_ADMIN.getValue());
		Integer rsa_rt_port         = new Integer(fldRSA_RT.getValue());
		Integer rsa_des_port        = new Integer(fldRSA_DES.getValue());
		Integer rsa_admin_port      = new Integer(fldRSA_ADMIN.getValue());
		Integer dsa_rt_port         = new Integer(fldDSA_RT.getValue());
		Integer dsa_des_port        = new Integer(fldDSA_DES.getValue());
		Integer dsa_admin_port      = new Integer(fldDSA_ADMIN.getValue());

		// An empty host fails here. "LocalHost" passes this check but fails the next, because that
		// comparison ignores case.
		if (host == null || host.equals(""))
		{
			agDialog.showMessage(title, SmcResourceHandler.getString("addDispatcherDlg-msg-host-name-required"));
			fldHost.requestFocus();
			return;
		}

		if (host.equalsIgnoreCase("localhost"))
		{
			agDialog.showMessage(title, SmcResourceHandler.getString("smc-msg-localhost"));
			fldHost.requestFocus();
			return;
		}

		// Ports must be greater than zero; e.g. an RMI port of 0 stops here with focus on fldPort
		// and none of the row ports is checked.
		if (port == null || port.intValue() <= 0)
		{
			agDialog.showMessage(title, SmcResourceHandler.getString("addDispatcherDlg-msg-rmi-port"));
			fldPort.requestFocus();
			return;
		}

		if (http_rt_port == null || http_rt_port.intValue() <= 0)
		{
			agDialog.showMessage(title, SmcResourceHandler.getString("addDispatcherDlg-msg-rt-port"));
			fldHTTP_RT.requestFocus();
			return;
		}
		// Design ports are checked even though their fields are hidden; their values come from the
		// HTTP_DES, RSA_DES and DSA_DES parameters in edit mode or from the defaults otherwise.
		if (http_des_port == null || http_des_port.intValue() <= 0)
		{
			agDialog.showMessage(title, SmcResourceHandler.getString("addDispatcherDlg-msg-des-port"));
			fldHTTP_DES.requestFocus();
			return;
		}

		if (http_admin_port == null || http_admin_port.intValue() <= 0)
		{
			agDialog.showMessage(title, SmcResourceHandler.getString("addDispatcherDlg-msg-admin-port"));
			fldHTTP_ADMIN.requestFocus();
			return;
		}
		
		// The RSA row is checked only after the whole HTTP row has passed, in runtime, design,
		// admin order, matching the tab order.
		if (rsa_rt_port == null || rsa_rt_port.intValue() <= 0)
		{
			agDialog.showMessage(title, SmcResourceHandler.getString("addDispatcherDlg-msg-rsa-rt-port"));
			fldRSA_RT.requestFocus();
			return;
		}

		if (rsa_des_port == null || rsa_des_port.intValue() <= 0)
		{
			agDialog.showMessage(title, SmcResourceHandler.getString("addDispatcherDlg-msg-rsa-des-port"));
			fldRSA_DES.requestFocus();
			return;
		}

		if (rsa_admin_port == null || rsa_admin_port.intValue() <= 0)
		{
			agDialog.showMessage(title, SmcResourceHandler.getString("addDispatcherDlg-msg-rsa-admin-port"));
			fldRSA_ADMIN.requestFocus();
			return;
		}

		if (dsa_rt_port == null || dsa_rt_port.intValue() <= 0)
		{
			agDialog.showMessage(title, SmcResourceHandler.getString("addDispatcherDlg-msg-dsa-rt-port"));
			fldDSA_RT.requestFocus();
			return;
		}

		if (dsa_des_port == null || dsa_des_port.intValue() <= 0)
		{
			agDialog.showMessage(title, SmcResourceHandler.getString("addDispatcherDlg-msg-dsa-des-port"));
			fldDSA_DES.requestFocus();
			return;
		}

		// Last check; passing it means every port is above zero and the host is non-empty and not
		// localhost.
		if (dsa_admin_port == null || dsa_admin_port.intValue() <= 0)
		{
			agDialog.showMessage(title, SmcResourceHandler.getString("addDispatcherDlg-msg-des-admin-port"));
			fldDSA_ADMIN.requestFocus();
			return;
		}
		
		// Host is stored as a String and every port as an Integer, under the same names formLoaded
		// reads as parameters when editing.
		dispatcher.put("Host", host);
		dispatcher.put("Port", port);
		dispatcher.put("HTTP_RT", http_rt_port);
		dispatcher.put("HTTP_DES", http_des_port);
		dispatcher.put("HTTP_ADMIN", http_admin_port);
		dispatcher.put("RSA_RT", rsa_rt_port);
		dispatcher.put("RSA_DES", rsa_des_port);
		dispatcher.put("RSA_ADMIN", rsa_admin_port);
		dispatcher.put("DSA_RT", dsa_rt_port);
		dispatcher.put("DSA_DES", dsa_des_port);
		dispatcher.put("DSA_ADMIN", dsa_admin_port);
		// Hands the filled table back as the dialog result; Cancel passes null instead, which is
		// how the two outcomes differ.
		closeDialog(dispatcher);
	}
	
	private void handle_btnCancel_actionPerformed(ActionEvent evt)
	{
		// A null result tells the opener that nothing was entered.
		closeDialog(null);
	}
	
	/**
	 * Splits server at position index: the text before it becomes the host and the text after it
	 * the port, dropping the character at index. For example "srv01:8080" with index 5 gives host
	 * "srv01" and port 8080.
	 */
	public boolean parseServer(String server, int index)
	{    
        // substring throws StringIndexOutOfBoundsException if index is negative or greater than
        // the string length, so index must lie within the string.
        String sHost = server.substring(0, index);
        // If index is the last position the port text is empty, which fails the Integer parse
        // below and returns false.
        String sPort = server.substring(index + 1, server.length());

        Integer intPort = null;
        try 
        {
            // Integer parsing accepts a leading sign, so "-1" parses here; only non-numeric or
            // out-of-int-range text reaches the catch.
            intPort = new Integer(sPort);        
        }
        catch (NumberFormatException nfe)
        {
		   	// On a bad port an error message is shown and false returned; m_host and m_port keep
		   	// their previous values because they are assigned only after parsing succeeds.
		   	agDialog.showMessage(SmcResourceHandler.getString("smc-error"), 
           	SmcResourceHandler.getString("smc-msg-invalid-port"));
           	return false;            
        }

        // Both fields are updated together, only on success.
        m_host = sHost;
        m_port = intPort.intValue();

        return true;
    }
    
	/**
	 * Returns true, after showing an "already exists" message, when any entry of m_dispatchers
	 * matches all eleven current field texts; a null list counts as no match.
	 */
	public boolean existingDispatcher()
	{
		if (m_dispatchers == null)
			return false;
			
		int size = m_dispatchers.size();
	 	// Stops at the first matching entry; later entries are not examined.
	 	for (int i = 0; i < size; i++)
		{
		   	// Each entry must be a String[] with at least eleven elements in the order host, RMI
		   	// port, then HTTP, RSA and DSA runtime, design and admin, otherwise the cast or the
		   	// indexing throws.
		   	String[] dispatcher = (String[]) m_dispatchers.elementAt(i);
		   	// Matching is exact text equality, so "08080" in an entry does not match "8080" in the
		   	// field, and a null element throws a NullPointerException.
		   	if ((dispatcher[0].equals(fldHost.getText())) 
		   	&& (dispatcher[1].equals(fldPort.getText())) 
		   	&& (dispatcher[2].equals(fldHTTP_RT.getText()))
		   	&& (dispatcher[3].equals(fldHTTP_DES.getText()))
		   	&& (dispatcher[4].equals(fldHTTP_ADMIN.getText()))
		   	&& (dispatcher[5].equals(fldRSA_RT.getText()))
		   	&& (dispatcher[6].equals(fldRSA_DES.getText()))
		   	&& (dispatcher[7].equals(fldRSA_ADMIN.getText()))
		   	&& (dispatcher[8].equals(fldDSA_RT.getText()))
		   	&& (dispatcher[9].equals(fldDSA_DES.getText()))
		   	&& (dispatcher[10].equals(fldDSA_ADMIN.getText())))
		   	{
		      	agDialog.showMessage( SmcResourceHandler.getString("smc-dlg-add-dispatcher"),
		      	SmcResourceHandler.getString("addDispatcherDlg-msg-dispatcher-exists"));                    
		      	return true;
		   	}
		}
		return false;
	}
	
	/**
	 * Runs on activation rather than in init, so the help page and the UNIX note font are applied
	 * each time the form becomes active.
	 */
	protected void formActivate()
	{
		setHelpInfo(SMCConstants.getHelpPage());
		// On any UNIX platform the instruction text switches to a separate font constant,
		// replacing the one set in init.
		if (AGC.isOS_AnyUNIX)
		{
			lblNote.setFont(SMCConstants.LABEL_INSTRUCTIONS_FONT_UNIX);
		}
	}

	/**
	 * Component fields are public and assigned in init; each *_DES label and field shares bounds
	 * with its *_ADMIN counterpart.
	 */
	public JLabel lblDSA_ADMIN;
	public JLabel lblDSA_DES;
	public JLabel lblDSA_RT;
	public JLabel lblRSA_RT;
	public JLabel lblRSA_DES;
	public JLabel lblRSA_ADMIN;
	public JLabel lblHTTP_ADMIN;
	public JLabel lblHTTP_DES;
	public JLabel lblHTTP_RT;
	public JLabel lblPort;
	public JLabel lblHost;
	public JTextArea lblNote;
	public JLabel lblHTTP;
	public JLabel lblDSA;
	public JLabel lblRSA;
	public JTextField fldHost;
	/**
	 * Port inputs, all created as NumberField(0, 1) and read with getValue on OK but with getText
	 * in existingDispatcher.
	 */
	public NumberField fldDSA_ADMIN;
	public NumberField fldDSA_DES;
	public NumberField fldDSA_RT;
	public NumberField fldRSA_RT;
	public NumberField fldRSA_DES;
	public NumberField fldRSA_ADMIN;
	public NumberField fldHTTP_ADMIN;
	public NumberField fldHTTP_DES;
	public NumberField fldHTTP_RT;
	public NumberField fldPort;
	public JButton btnCancel;
	public JButton btnOK;
	public javax.swing.JPanel rectHTTP;
	public javax.swing.JPanel rectDSA;
	public javax.swing.JPanel rectRSA;
    /**
     * Set together only by a successful parseServer call.
     */
    private String m_host;
    private int m_port;
    /**
     * Entries are String[] rows read by existingDispatcher; when null, existingDispatcher reports
     * no duplicate.
     */
    private Vector m_dispatchers;
}
