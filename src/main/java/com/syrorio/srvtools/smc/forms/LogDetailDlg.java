/*
 * Shows one log message's numeric id and text in a read-only dialog with a Close button. init
 * creates the controls at provisional positions, and doLayout then places them from the margin and
 * size constants: labels on the left, fields to their right stretched to the form width, and the
 * text area filling the space above the button. formLoaded copies the MESSAGE_ID and MESSAGE_TEXT
 * parameters into the two fields, and Close ends the dialog. The data and validation listener
 * methods have empty bodies, since nothing on the form can be edited.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.event.AgiPropertyValidationListener;
import com.syrorio.rt.event.AgoPropertyChangeEvent;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.util.AgoValidationException;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class LogDetailDlg extends AgfForm 
	implements ActionListener, AgiPropertyValidationListener {

	// Form components
	public JLabel lblMessageId;
	public JLabel lblMessageText;
	public JTextField txtMessageId;
	public JTextArea txtMessageText;
	public JButton btnClose;
	
	static final String THIS = "LogDetailDlg";
	static final boolean TRACE_ON = false;
	static final boolean DEBUG_ON = false;

	/**
	 * Pixel constants; doLayout computes every position from them, not from the form's current
	 * size, so resizing the form does not move the controls.
	 */
	static final int FORM_SIDE_MARGIN = 10;
	static final int FORM_TOP_MARGIN = 10;
	static final int FORM_WIDTH = 460;
	static final int FORM_HEIGHT = 220;
	
	
	public void init() throws Exception {
		// Tooltip UI
		UIManager.put("ToolTip.font", SMCConstants.TOOLTIP_FONT);

		setTransparent(false);
		setBackground(SMCConstants.FORM_COLOR);
		setBackgroundImageMode(2);

	    agData.setDataMode(3);
	    agDataMgr.setAutomaticValidationUI(true);

	    setName("LogDetailDlg");
	    setBounds(10, 10, FORM_WIDTH, FORM_HEIGHT);

		// create the controls
		lblMessageId = new JLabel(SmcResourceHandler.getString("logdetail-lbl-message-id"));
	    lblMessageId.setName("lblMessageId");	    
	    // Both labels start at the same spot, and the fields start at y 305; doLayout replaces
	    // these positions but keeps the label size of 103 by 20, which it uses to place the
	    // fields.
	    lblMessageId.setLocation(10, 6);
	    lblMessageId.setSize(103, 20);
	    lblMessageId.setFont(SMCConstants.LABEL_VALUE_FONT);
	    lblMessageId.setForeground(SMCConstants.LABEL_VALUE_COLOR);
	    lblMessageId.setBackground(null);
	    lblMessageId.setHorizontalAlignment(JLabel.LEFT);
	    lblMessageId.setVerticalAlignment(JLabel.CENTER);
	    lblMessageId.setHorizontalTextPosition(JLabel.LEFT);
	    lblMessageId.setVerticalTextPosition(JLabel.CENTER);

		lblMessageText = new JLabel(SmcResourceHandler.getString("logdetail-lbl-message-text"));
	    lblMessageText.setName("lblMessageText");
	    lblMessageText.setLocation(10, 6);
	    lblMessageText.setSize(103, 20);
	    lblMessageText.setFont(SMCConstants.LABEL_VALUE_FONT);
	    lblMessageText.setForeground(SMCConstants.LABEL_VALUE_COLOR);
	    lblMessageText.setBackground(null);
	    lblMessageText.setHorizontalAlignment(JLabel.LEFT);
	    lblMessageText.setVerticalAlignment(JLabel.CENTER);
	    lblMessageText.setHorizontalTextPosition(JLabel.LEFT);
	    lblMessageText.setVerticalTextPosition(JLabel.CENTER);

	    // Not editable, so the id can be selected and copied but not changed.
	    txtMessageId = new JTextField("");
	    txtMessageId.setName("txtMessageId");
	    txtMessageId.setLocation(5, 305);
	    txtMessageId.setSize(555, 20);
	    txtMessageId.setFont(SMCConstants.LABEL_HEADER_FONT);
	    txtMessageId.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	    txtMessageId.setBackground(null);
	    txtMessageId.setEditable(false);

	    txtMessageText = new JTextArea("");
	    txtMessageText.setName("txtMessageText");
	    txtMessageText.setLocation(5, 305);
	    txtMessageText.setSize(555, 160);
	    txtMessageText.setFont(SMCConstants.LABEL_HEADER_FONT);
	    txtMessageText.setForeground(SMCConstants.LABEL_HEADER_COLOR);
	    txtMessageText.setBackground(null);
	    // Long message text wraps at word boundaries instead of running past the right edge.
	    txtMessageText.setLineWrap(true);
	    txtMessageText.setWrapStyleWord(true);
	    txtMessageText.setEditable(false);

	    btnClose = new JButton(SmcResourceHandler.getString("smc-close"));
	    btnClose.setName("btnClose");
	    // Only the 70 by 26 size survives; doLayout replaces the location.
	    btnClose.setBounds(140, 160, 70, 26);
	    btnClose.setHorizontalAlignment(JButton.CENTER);
	    btnClose.setVerticalAlignment(JButton.CENTER);
	    btnClose.setHorizontalTextPosition(JButton.RIGHT);
	    btnClose.setVerticalTextPosition(JButton.CENTER);
	    btnClose.setFont(SMCConstants.BUTTON_FONT);
	    // Gives the button C as its keyboard mnemonic.
	    btnClose.setMnemonic(KeyEvent.VK_C);
	    btnClose.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
	    btnClose.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
	    btnClose.setToolTipText(SmcResourceHandler.getString("smc-tip-close"));

	    // Add all controls
	    addControls();
	    addBindings();
	    	    
	    // Unlike the Licenses form, the labels are included in the tab order here.
	    Component[] tabOrder = { lblMessageId, lblMessageText, txtMessageId, txtMessageText, btnClose };
	    setUserDefinedTabOrder(tabOrder);
	}

	protected void addAllFormControls() {
		// Add, configure, and populate controls
		add(btnClose);
		btnClose.addActionListener(this);

		add(lblMessageId);		
		add(lblMessageText);		
		add(txtMessageId);
		add(txtMessageText);
	}

	protected void addBindings() {
		addExpDependencies();
	}

    public void doLayout() {

		// With the 70 pixel wide button, RIGHT_MARGIN is 390, so the button sits at x 380, y 180,
		// and its right edge at 450 is 10 pixels inside the 460 pixel width.
		int RIGHT_MARGIN = FORM_WIDTH - btnClose.getWidth();

	    // Button Layout
		btnClose.setLocation(RIGHT_MARGIN - FORM_SIDE_MARGIN, FORM_HEIGHT - 40);

	    // Message id and text layout
	    lblMessageId.setLocation(FORM_SIDE_MARGIN, FORM_TOP_MARGIN);
	    // 10 + 103 + 10 gives x 123, so both fields start 10 pixels to the right of their 103
	    // pixel labels.
	    txtMessageId.setLocation(FORM_SIDE_MARGIN + lblMessageId.getWidth() + FORM_SIDE_MARGIN, FORM_TOP_MARGIN);
	
	    // 10 + 20 + 10 gives y 40, one label height plus a margin below the id row.
	    lblMessageText.setLocation(FORM_SIDE_MARGIN, FORM_TOP_MARGIN + lblMessageId.getHeight() + FORM_TOP_MARGIN);
	    txtMessageText.setLocation(FORM_SIDE_MARGIN + lblMessageText.getWidth() + FORM_SIDE_MARGIN, FORM_TOP_MARGIN + lblMessageId.getHeight() + FORM_TOP_MARGIN);
	
	    // Sizes are set after the locations because they read those locations: width is 460 - 123
	    // - 10 = 327.
	    txtMessageId.setSize(FORM_WIDTH - txtMessageId.getLocation().x - FORM_SIDE_MARGIN, 20);
	    // Height runs from y 40 down to 10 pixels above the button: 180 - 40 - 10 = 130.
	    txtMessageText.setSize(FORM_WIDTH - txtMessageText.getLocation().x - FORM_SIDE_MARGIN, btnClose.getLocation().y - txtMessageText.getLocation().y - FORM_TOP_MARGIN);
	}

	protected void formLoaded() {
		// MESSAGE_ID must be a non-null Integer, since toString is called on it below; a parameter
		// of another type makes the cast throw ClassCastException.
		Integer msgID = (Integer) getParameter("MESSAGE_ID");
		String msgText = (String) getParameter("MESSAGE_TEXT");
		
		txtMessageId.setText(msgID.toString());
		txtMessageText.setText(msgText);
		
	}

	/**************************************************************************
	 * Method called to listen for action events.
	 *
	 * <P>
	 *
	 * @param evt an <code>ActionEvent</code> object
	 */
	public void actionPerformed(ActionEvent evt)	{
		Object obj = evt.getSource();
		
		// main buttons
		if (obj == btnClose) {
			// The Close button ends the dialog; any other source goes to the base form's handler.
			closeDialog(null);
		} else {
			// shared buttons
			super.actionPerformed(evt);
		}
	}

	protected void formActivate() {		
		setHelpInfo(SMCConstants.getHelpPage());
	}
	
	/**************************************************************************
	 * Method called when a property on a data object changes.
	 *
	 * <P>
	 *
	 * @param evt an <code>AgoPropertyChangeEvent</code> object
	 */ 
	public void valueChanged(AgoPropertyChangeEvent evt) {
	}

	/**************************************************************************
	 * Method called when property validation occurs.
	 *
	 * <P>
	 *
	 * @param evt an <code>AgoPropertyChangeEvent</code> object
	 * @see com.syrorio.rt.event.AgiPropertyValidationListener
	 */
	public void validationTest(AgoPropertyChangeEvent evt) throws AgoValidationException {
	}

	/**************************************************************************
	 * Method called when property validation errors occur.
	 *
	 * <P>
	 *
	 * @param evt an <code>AgoPropertyChangeEvent</code> object
	 * @see com.syrorio.rt.event.AgiPropertyValidationListener
	 */
	public void validationFailed(AgoPropertyChangeEvent evt) 
		throws AgoValidationException {
	}
}
