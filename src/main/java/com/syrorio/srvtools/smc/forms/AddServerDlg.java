package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.util.AGC;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.Component;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class AddServerDlg extends AgfForm implements java.awt.event.ActionListener 
{
	public JTextArea lblServer;
	public JTextField fldServer;
	public JButton ibCancel;
	public JButton ibOK;
	
	private String m_type;
	/**
	 * Entries already present, each "host" or "host:port", taken from the Servers parameter and
	 * scanned by existingServer.
	 */
	private String m_servers[];
	/**
	 * Set by the OK handler from the parsed entry; host and port are reset to null when the entry
	 * turns out to be a duplicate.
	 */
	private String m_host = null;
	private Integer m_port = null;
	private String m_protocol = null;
	private String m_wizard = null;

	
	/**
	 * Places the prompt, field and buttons at fixed pixel positions in a 305 by 151 form and
	 * registers them through addControls. It then sets the tab order to field, OK, Cancel and
	 * marks the default and cancel buttons.
	 */
	public void init() throws Exception 
	{
		this.setTransparent(false);
		this.setBackground(SMCConstants.FORM_COLOR);
		this.setBackgroundImageMode( 2 );
		this.setName( "AddServerDlg" );
		this.setBounds( 10, 10, 305, 151 );

		lblServer = new JTextArea();
		lblServer.setName( "lblServer" );
		lblServer.setBounds( 15, 5, 275, 95 );
		lblServer.setText( SmcResourceHandler.getString("addServerDlg-lbl-lblServer") );
		lblServer.setOpaque(false);
		lblServer.setForeground( SMCConstants.LABEL_HEADER_COLOR );
		lblServer.setBackground( SMCConstants.LABEL_BACKGROUND_COLOR );
		lblServer.setFont(SMCConstants.LABEL_HEADER_FONT) ;
		lblServer.setLineWrap(true);
		lblServer.setEditable(false);
		lblServer.setWrapStyleWord(true);
		
		fldServer = new JTextField();
		fldServer.setName( "fldServer" );
		fldServer.setBounds( 15, 95, 245, 22 );
		fldServer.setFont(SMCConstants.TEXTFIELD_FONT) ;
		fldServer.setHorizontalAlignment( JTextField.LEFT );
		fldServer.setMargin( new Insets ( 1, 1, 1, 1 ) );
		fldServer.setEditable( true );
		fldServer.setForeground( SMCConstants.TEXTFIELD_TEXT_COLOR);
		fldServer.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
		fldServer.setBorder (SMCConstants.TEXTFIELD_BORDER);

		ibCancel = new JButton();
		ibCancel.setName( "ibCancel" );
		ibCancel.setBounds( 225, 130, 75, 22 );
		ibCancel.setText( SmcResourceHandler.getString("smc-cancel") );
		ibCancel.setFont(SMCConstants.CANCEL_BUTTON_FONT);
		ibCancel.setForeground( SMCConstants.BUTTON_TEXT_COLOR );
		ibCancel.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
		ibCancel.setContentAreaFilled(false);
		ibCancel.setMargin( new Insets ( 1, 1, 1, 1 ) );
		ibCancel.setBorderPainted(false);
		
		ibOK = new javax.swing.JButton();
		ibOK.setName( "ibOK" );
		ibOK.setBounds( 145, 130, 75, 22 );
		ibOK.setText( SmcResourceHandler.getString("smc-ok") );
		ibOK.setFont(SMCConstants.OK_BUTTON_FONT ) ;
		ibOK.setForeground( SMCConstants.BUTTON_TEXT_COLOR );
		ibOK.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR );
		ibOK.setBorderPainted(false);
		ibOK.setContentAreaFilled(false);
		ibOK.setMargin( new Insets ( 1, 1, 1, 1 ) );

		this.addControls();
		
		Component tabOrder[] =
		{
			fldServer,
			ibOK,
			ibCancel
		};
		
		this.setUserDefinedTabOrder( tabOrder );
		this.setDefaultButton( ibOK );
		this.setCancelButton( ibCancel );
	}
	
	protected void addAllFormControls()
	{
		add( lblServer );
		add( fldServer );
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
		m_servers = (String[])getParameter( "Servers" );		
		m_wizard = getStringParameter("Wizard");

      // A Cluster wizard only changes the prompt text here, but any non-null wizard later forbids
      // a protocol prefix.
      if ((m_wizard != null) && (m_wizard.equals("Cluster")))
		  lblServer.setText(SmcResourceHandler.getString("addServerDlg-lbl-lblServer-cluster"));


		if( m_type == null )
			return;
		
		// Only edit mode ("E") prefills the field with the current Server value; with no Type the
		// method has already returned.
		if( m_type.equals( "E" ) )
		{
			fldServer.setText( getStringParameter( "Server" ) );
		}
	}
	
	
	private void handle_ibOK_actionPerformed( java.awt.event.ActionEvent evt )
	{
		Hashtable server = new Hashtable();
		Boolean protocolDefined = new Boolean( false );
		String msg;
		String value = fldServer.getText();
		String s[] = parseHost( value );
		// The port stays 80 when the entry has no ":port" part.
		Integer port = new Integer(80);

		// An empty host covers both a blank field and text such as ":8080", where nothing precedes
		// the colon.
		if( s[1] == null || s[1].equals( "" ) )
		{
			msg = SmcResourceHandler.getString( "addServerDlg-msg-valid-server" );
			agDialog.showMessage( SmcResourceHandler.getString( "smc-dlg-add-server" ), msg);
			fldServer.requestFocus();
			return;
		}
		
		// Loopback names are refused for every Type except "S", including a null Type. The
		// comparison ignores case, so "LocalHost" is refused too.
		if( !"S".equals( m_type ) )
		{
			if( s[1].equalsIgnoreCase( "localhost" ) )
			{
				msg = SmcResourceHandler.getString( "addServerDlg-msg-localhost" );
				agDialog.showMessage( SmcResourceHandler.getString( "smc-dlg-add-server" ), msg );
				fldServer.requestFocus();
				return;
			}
		
			if( s[1].equalsIgnoreCase( "127.0.0.1" ) )
			{
				msg = SmcResourceHandler.getString( "addServerDlg-msg-localhost-ip-address" );
				agDialog.showMessage( SmcResourceHandler.getString( "smc-dlg-add-server" ), msg );
				fldServer.requestFocus();
				return;
			}
		}
		
	 	// s[2] is non-null whenever a colon follows the host. "web1:8080" gives port 8080, while
	 	// "web1:" gives an empty string that fails parsing and shows the invalid-port message.
	 	if( s[2] != null )
	 	{
	 		try
	 		{
				port = new Integer( s[2] );
			}
			catch( NumberFormatException e )
			{
				msg = SmcResourceHandler.getString( "smc-msg-invalid-port-number" );
				agDialog.showMessage( SmcResourceHandler.getString( "smc-dlg-add-server" ), msg);
				fldServer.requestFocus();
				return;
			}
		}
		
		m_protocol = s[0];
		m_host = s[1];
		m_port = port;
		
		// Without a wizard, a protocol is accepted and passed back under "Protocol" with
		// ProtocolDefined set to true; under a wizard, any protocol prefix is rejected.
		if( m_wizard == null )
		{
			if( m_protocol != null )
			{
				protocolDefined = new Boolean( true );
				server.put( "Protocol", m_protocol );
			}
		}
		else
		{
			if( m_protocol != null )
			{
				msg = SmcResourceHandler.getString( "addServerDlg-msg-invalid-protocol");
				agDialog.showMessage( SmcResourceHandler.getString( "smc-dlg-add-server" ), msg );
				fldServer.requestFocus();
				return;
			}
		}
		
		if( !"S".equals( m_type ) )
		{
			// On a duplicate, existingServer has already shown its message, so the stored host and
			// port are cleared and the dialog stays open.
			if( m_type != null && existingServer() )
			{
				m_host = null;
				m_port = null;
				return;
			}
		}

		// Value carries the raw field text as typed, alongside the parsed parts.
		server.put( "Host", m_host );
      server.put( "Port", m_port );
      server.put( "ProtocolDefined", protocolDefined );
      server.put( "Value", fldServer.getText() );

      closeDialog( server );
	}
	
	
	private void handle_ibCancel_actionPerformed( java.awt.event.ActionEvent evt )
	{
		this.closeDialog( null );
	}
	
	
	/**
	 * Compares m_host and m_port with each entry of m_servers; on the first match it shows the
	 * already-added message, selects the field text and returns true. Because m_servers is read
	 * without a null check, the Servers parameter must be supplied whenever Type is set and is not
	 * "S".
	 */
	public boolean existingServer()
	{
		int length = m_servers.length;
		
		for( int i = 0; i < length; ++i )
		{
			int index;
			String value = m_servers[i];
			String host = "";
			Integer portValue = new Integer( -1 );
			int port = portValue.intValue();
			String title;
			String message;
			
			// Any text after the colon must be numeric, or the Integer constructor throws
			// NumberFormatException out of this method. An entry without a colon keeps port -1.
			if( ( index = value.indexOf( ":" ) ) != -1 )
			{
				host = value.substring( 0, index );
				portValue = new Integer( value.substring( index + 1, value.length() ) );
				port = portValue.intValue();
			}
			else
				host = value;
				
			// Host names match ignoring case. For example, stored "web1" and typed "WEB1:80" give
			// port -1 against 80, which the rule below counts as a duplicate; stored "web1:8080"
			// against typed "web1:9090" is not a duplicate.
			if( host.equalsIgnoreCase( m_host ) )
			{
				message = SmcResourceHandler.getString( "addServer-msg-server-already-added" );
				title = SmcResourceHandler.getString( "smc-dlg-add-server" );

				// Port 80 and an unspecified port are treated as the same
				if( ( m_port.intValue() == -1 || m_port.intValue() == 80 ) && ( port == 80 || port == -1 ) )
				{
					agDialog.showMessage( title, message );
					fldServer.selectAll();
					fldServer.requestFocus();
					return true;
				}
					
				// Any other pair of ports must be equal, as with stored "web1:8080" and typed
				// "web1:8080".
				if( port == m_port.intValue() )
				{
					agDialog.showMessage( title, message );
					fldServer.selectAll();
					fldServer.requestFocus();
					return true;
				}
			}
		}
		
		return false;
	}
	
	
	// Splits the entry into protocol, host and port (any may be null)
	public String[] parseHost( String value )
	{
		String s[] = new String[3];
		int index1;
		int index2;
		String search = "://";
		
		if( ( index1 = value.indexOf( search ) ) >= 0 )
		{
			s[0] = value.substring( 0, index1 );
			value = value.substring( index1 + search.length() );
		}
		
		// Also accepts a protocol followed by a colon and backslashes. The skip is one character
		// longer than the separator, so http:\\web1:81 drops its first seven characters and keeps
		// web1:81.
		search = ":\\";
		if( ( index1 = value.indexOf( search ) ) >= 0 )
		{
			s[0] = value.substring( 0, index1 );
			value = value.substring( index1 + 1 + search.length() );
		}
		
		// The split is at the first remaining colon, so anything after it, including further
		// colons, becomes port text and then fails number parsing.
		if( ( index2 = value.indexOf( ":" ) ) >= 0 )
		{
			s[1] = value.substring( 0, index2 );
			s[2] = value.substring( index2 + 1 );
		}
		else
			s[1] = value;
				
		return s;
	}
	
	
	protected void formActivate()
	{
		this.setHelpInfo(SMCConstants.getHelpPage());
   	this.fldServer.requestFocus();
   	
   	// On any Unix platform the prompt switches to the Unix header font each time the form is
   	// activated.
   	if( AGC.isOS_AnyUNIX )
  		lblServer.setFont( SMCConstants.LABEL_HEADER_FONT_UNIX );
	}
}
