/*
 * Lets the user enter or edit one trusted-client value and returns it to the caller. formLoaded
 * picks the prompt and the prefill from the Type and Value parameters. OK refuses an empty field
 * and closes the dialog with a Hashtable holding only "Value", while Cancel closes it with null.
 * The text gets no parsing or format check.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.form.AgfForm;
import com.syrorio.srvtools.smc.util.Debug;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.Component;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class AddTrustedClientsDlg extends AgfForm implements java.awt.event.ActionListener 
{
	public JTextArea lblTrustedClients;
	public JTextField fldTrustedClients;
	public JButton ibCancel;
	public JButton ibOK;
	
	/**
	 * Read from the Type parameter; "E" selects the edit prompt.
	 */
	private String m_type;
	private String m_trustedClients[];
	
	/**
	 * Prefix that dp writes before each debug line.
	 */
	final static String THIS = "AddTrustedClientsDlg";
	final static boolean TRACE_ON = false;
	final static boolean DEBUG_ON = false;
	
	/**
	 * Places the prompt, field and buttons at fixed pixel positions in a 330 by 121 form and
	 * registers them through addControls. It then sets the tab order to field, OK, Cancel and
	 * marks the default and cancel buttons.
	 */
	public void init() throws Exception
	{
		this.setTransparent(false);
		this.setBackground(SMCConstants.FORM_COLOR);
		this.setBackgroundImageMode( 2 );
		this.setName( "AddTrustedClientsDlg" );
		this.setBounds( 10, 10, 330, 121 );

		lblTrustedClients = new javax.swing.JTextArea();
		lblTrustedClients.setName( "lblTrustedClients" );
		lblTrustedClients.setBounds( 16, 15, 256, 37 );
		lblTrustedClients.setText( SmcResourceHandler.getString("addTrustedClientsDlg-lbl-lblTrustedClients") );
		lblTrustedClients.setOpaque(false);
		lblTrustedClients.setForeground( SMCConstants.LABEL_HEADER_COLOR );
		lblTrustedClients.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
		lblTrustedClients.setFont(SMCConstants.LABEL_HEADER_FONT) ;
		lblTrustedClients.setLineWrap(true);
		lblTrustedClients.setEditable(false);
		lblTrustedClients.setWrapStyleWord(true);

		fldTrustedClients = new javax.swing.JTextField();
		fldTrustedClients.setName( "fldTrustedClients" );
		fldTrustedClients.setBounds( 15, 57, 205, 22 );
		fldTrustedClients.setHorizontalAlignment(JTextField.LEFT );
		fldTrustedClients.setMargin( new Insets ( 1, 1, 1, 1 ) );
		fldTrustedClients.setEditable(true );
		fldTrustedClients.setFont(SMCConstants.TEXTFIELD_FONT) ;
		fldTrustedClients.setForeground( SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldTrustedClients.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldTrustedClients.setBorder (SMCConstants.TEXTFIELD_BORDER);

		ibCancel = new javax.swing.JButton();
		ibCancel.setName( "ibCancel" );
		ibCancel.setBounds( 245, 100, 75, 16 );
		ibCancel.setText( SmcResourceHandler.getString( "smc-cancel" ) );
		ibCancel.setFont(SMCConstants.CANCEL_BUTTON_FONT);
		ibCancel.setForeground( SMCConstants.BUTTON_TEXT_COLOR );
		ibCancel.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
		ibCancel.setOpaque(false);
		ibCancel.setBorderPainted(false);
		ibCancel.setContentAreaFilled(false);

		ibOK = new javax.swing.JButton();
		ibOK.setName( "ibOK" );
		ibOK.setBounds( 165, 100, 75, 16 );
		ibOK.setText( SmcResourceHandler.getString( "smc-ok" ) );
		ibOK.setFont(SMCConstants.OK_BUTTON_FONT ) ;
		ibOK.setForeground( SMCConstants.BUTTON_TEXT_COLOR );
		ibOK.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR );
		ibOK.setOpaque(false);
		ibOK.setBorderPainted(false);
		ibOK.setContentAreaFilled(false);

		this.addControls();
		
		Component tabOrder[] =
		{
			fldTrustedClients,
			ibOK,
			ibCancel
		};
		
		this.setUserDefinedTabOrder( tabOrder );
		this.setDefaultButton( ibOK );
		this.setCancelButton( ibCancel );
	}
	
	
	protected void addAllFormControls()
	{
		add( lblTrustedClients );
		add( fldTrustedClients );
		add( ibCancel );
		ibCancel.addActionListener( this );
		add( ibOK );
		ibOK.addActionListener( this );
	}
	
	
	/**
	 * Routes clicks from the two buttons to their handlers; events from any other source go to the
	 * base form.
	 */
	public void actionPerformed( java.awt.event.ActionEvent evt )
	{
		Object obj = evt.getSource();
		
		if( obj == ibOK )
		{
			handle_ibOK_actionPerformed( evt );
			return;
		}
		
		if( obj == ibCancel )
		{
			handle_ibCancel_actionPerformed( evt );
			return;
		}

		
		super.actionPerformed( evt );
	}
	
	
	protected void formLoaded()
	{
		m_type = getStringParameter( "Type" );

		// With no Type, the add prompt stays and the field is left empty. Any non-null Type, not
		// just "E", prefills the field from the Value parameter.
		if( m_type == null )
			return;

		if( m_type.equals( "E" ) )
       {       	
			lblTrustedClients.setText( SmcResourceHandler.getString( "addTrustedClientsDlg-lbl-lblTrustedClients-edit" ) );
       }

		fldTrustedClients.setText( getStringParameter( "Value" ) );
	}
	
	
	private void dp( String msg ){
		Debug.println(THIS +" --- "+ msg);
	}
	
	
	private void handle_ibOK_actionPerformed( java.awt.event.ActionEvent evt )
	{
		Hashtable trustedClients = new Hashtable();
		// Only an exactly empty field is refused: text made of spaces passes and is returned
		// unchanged. The message is shown without a title.
		if( fldTrustedClients.getText().equals( "" ) )
		{
			agDialog.showMessage( SmcResourceHandler.getString( "addTrustedClientsDlg-msg-enter-client" ) );
			fldTrustedClients.requestFocus();
			return;
		}
		
		// The caller receives the text as typed under "Value"; no other keys are set.
		trustedClients.put( "Value", fldTrustedClients.getText() );
		closeDialog( trustedClients );
	}
	
	
	private void handle_ibCancel_actionPerformed( java.awt.event.ActionEvent evt )
	{
		// A null result sets Cancel apart from OK, which always passes a Hashtable.
		closeDialog( null );
	}
	
	
	protected void formActivate()
	{
		// Focus goes to the field each time the form is activated, so typing can start at once.
		this.setHelpInfo(SMCConstants.getHelpPage());
		fldTrustedClients.requestFocus();
	}
}
