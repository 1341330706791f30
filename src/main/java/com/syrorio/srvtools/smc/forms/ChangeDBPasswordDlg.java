/*
 * Shows a one-field password dialog and passes the result to closeDialog: OK passes the typed text
 * and Cancel passes an empty string. init builds the field, prompt label and two buttons;
 * addAllFormControls adds them to the form and registers the dialog as listener on both buttons,
 * and actionPerformed routes each button's event to its handler.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;

public class ChangeDBPasswordDlg extends com.syrorio.rt.form.AgfForm implements ActionListener
{
	/**
	 * Fixed bounds put the buttons along the bottom of the 305 by 121 form, OK at x 95 and Cancel
	 * at x 200, each 100 wide.
	 */
	public void init() throws Exception
	{
		this.setTransparent(false);
		this.setBackground(SMCConstants.FORM_COLOR);

		this.setBackgroundImageMode(2);
		this.setName("ChangeDBPasswordDlg");
		this.setBounds(10,10,305,121);

		fldPassword = new JPasswordField();
		fldPassword.setName("fldPassword");
		fldPassword.setBounds(15,57,205,22);
		fldPassword.setFont(SMCConstants.TEXTFIELD_FONT);
		fldPassword.setHorizontalAlignment(JPasswordField.LEFT);
		fldPassword.setMargin(new Insets(1,1,1,1));
		fldPassword.setEditable(true);
		fldPassword.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldPassword.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldPassword.setBorder(SMCConstants.TEXTFIELD_BORDER);

		lblConfirmPassword = new JLabel();
		lblConfirmPassword.setName("lblConfirmPassword");
		lblConfirmPassword.setBounds(16,15,226,37);
		lblConfirmPassword.setText(SmcResourceHandler.getString("changedbpassworddlg-lbl-password"));
		lblConfirmPassword.setOpaque(false);
		lblConfirmPassword.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblConfirmPassword.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);
		lblConfirmPassword.setFont(SMCConstants.LABEL_HEADER_FONT);

		btnCancel = new JButton();
		btnCancel.setName("btnCancel");
		btnCancel.setBounds(200,100,100,21);
		btnCancel.setText(SmcResourceHandler.getString("smc-cancel"));
		btnCancel.setFont(SMCConstants.CANCEL_BUTTON_FONT);
		btnCancel.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
		btnCancel.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
		btnCancel.setOpaque(false);
		btnCancel.setBorderPainted(false);

		btnOK = new JButton();
		btnOK.setName("btnOK");
		btnOK.setBounds(95,100,100,21);
		btnOK.setText(SmcResourceHandler.getString("smc-ok"));
		btnOK.setFont(SMCConstants.OK_BUTTON_FONT);
		btnOK.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
		btnOK.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
		btnOK.setOpaque(false);
		btnOK.setBorderPainted(false);

		addControls();
		Component[] tabOrder = { fldPassword, btnOK, btnCancel};
		this.setUserDefinedTabOrder(tabOrder);
		this.setDefaultButton(btnOK);
		this.setCancelButton(btnCancel);
	}

	protected void addAllFormControls()
	{
		add(fldPassword);
		add(lblConfirmPassword);

		add(btnCancel);
		btnCancel.addActionListener(this);

		add(btnOK);
		btnOK.addActionListener(this);
	}

	/**
	 * Events from any source other than the two buttons go on to the base form's actionPerformed.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		Object src = evt.getSource();

		if ( src == btnOK){
			handle_btnOK_actionPerformed(evt);
			return;
		}

		if ( src == btnCancel){
			handle_btnCancel_actionPerformed(evt);
			return;
		}
		super.actionPerformed(evt);
	}

	private void handle_btnOK_actionPerformed(ActionEvent evt)
	{
		// An empty field yields the same empty string that Cancel passes to closeDialog.
		closeDialog(fldPassword.getText());
	}
	private void handle_btnCancel_actionPerformed(ActionEvent evt)
	{
		closeDialog("");
	}
	
	protected void formLoaded(){

	}
	/**
	 * Focus goes to the password field each time the form is activated, so typing can start at
	 * once.
	 */
	protected void formActivate()
	{
		this.setHelpInfo(SMCConstants.getHelpPage());
		fldPassword.requestFocus();
	}
	public JPasswordField fldPassword;
	public JLabel lblConfirmPassword;
	public JButton btnCancel;
	public JButton btnOK;


}
