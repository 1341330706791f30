/*
 * Shows certificate text, passed in the "CERT_TEXT" form parameter, in a read-only, word-wrapping
 * text area inside a scroll pane, with a Close button. init creates the controls and
 * addAllFormControls places them on the form. formLoaded fills in the text, and doLayout fixes the
 * positions of the button and the label.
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

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class CertDetailDlg extends AgfForm implements ActionListener, AgiPropertyValidationListener
{
    public JLabel lblCertText;
    public JTextArea txtCertText;
    public JButton btnClose;
    public JScrollPane txtCertTextScrollPane;
    
    static final String THIS = "CertDetailDlg";
    static final boolean TRACE_ON = false;
    static final boolean DEBUG_ON = false;

    static final int FORM_SIDE_MARGIN = 10;
    static final int FORM_TOP_MARGIN = 10;

	static final int FORM_WIDTH  = 560;
	static final int FORM_HEIGHT = 420;

    public void init() throws Exception
	{
		setTransparent(false);
		setBackground(SMCConstants.FORM_COLOR);
        setBackgroundImageMode(2);
        setName("CertDetailDlg");
        // The form is placed at (10,10) with a size of 560x420.
        setBounds(FORM_SIDE_MARGIN, FORM_TOP_MARGIN, FORM_WIDTH, FORM_HEIGHT);
        
        lblCertText = new JLabel(SmcResourceHandler.getString("certdetaildlg-lbl-cert-text"));
        lblCertText.setName("lblCertText");
        lblCertText.setLocation(10,6);
        lblCertText.setSize(103,20);	
        lblCertText.setFont(SMCConstants.LABEL_VALUE_FONT);	
        lblCertText.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblCertText.setBackground(SMCConstants.LABEL_BACKGROUND_COLOR);

        txtCertText = new JTextArea("");
        txtCertText.setName("txtCertText");
        txtCertText.setBounds(10,30,505,305);
        txtCertText.setFont(SMCConstants.LABEL_HEADER_FONT);
        txtCertText.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        txtCertText.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        txtCertText.setLineWrap(true);
        txtCertText.setWrapStyleWord(true);
        txtCertText.setEditable(false);
        // The scroll pane takes the same bounds as the text area, and only the pane is added to
        // the form, so the text is shown and scrolled through its viewport.
        txtCertTextScrollPane = new JScrollPane(txtCertText);
        txtCertTextScrollPane.setBounds(10,30,505,305);

        btnClose = new JButton(SmcResourceHandler.getString("smc-close"));
        btnClose.setName("btnClose");
        // These bounds are only initial, because doLayout moves the button.
        btnClose.setBounds(140,160,70,26);
        btnClose.setFont(SMCConstants.BUTTON_FONT);	
        btnClose.setMnemonic('C');
        btnClose.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
        btnClose.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
        
        addControls();
        Component[] tabOrder = {lblCertText,txtCertText,btnClose};
        setUserDefinedTabOrder(tabOrder);
    }

    protected void addAllFormControls()
	{
        add(btnClose);
        btnClose.addActionListener(this);
        
        add(lblCertText);

        add(txtCertTextScrollPane);
    }

    public void doLayout()
    {
        // Right-aligns the button to x=550, so a 70-pixel-wide button lands at (480,380), inside
        // the 420-pixel-high form. The label moves from y=6 to y=10.
        btnClose.setLocation(550-btnClose.getWidth(),380);
        lblCertText.setLocation(10,10);
    }

	protected void formLoaded()
	{
        String certText = (String) getParameter("CERT_TEXT");
        txtCertText.setText(certText);
	}

    public void actionPerformed(ActionEvent evt)
	{
		Object source = evt.getSource();
		if(source == btnClose)
		{
			// Closes with a null result, since the dialog only displays text.
			closeDialog(null);
		}	
		else
		{
			super.actionPerformed(evt);
		}
	}

	/**
	 * Sets the frame help to the help for this form.
	 */
	protected void formActivate()
	{
		setHelpInfo(SMCConstants.getHelpPage());
	}

    /**
     * The validation listener callbacks are empty, so no property change is checked or rejected.
     */
    public void valueChanged(AgoPropertyChangeEvent evt)
    {
    }
    
    public void validationTest(AgoPropertyChangeEvent evt)
        throws AgoValidationException
    {
    }
    
    public void validationFailed(AgoPropertyChangeEvent evt)
        throws AgoValidationException
    {
    }
}
