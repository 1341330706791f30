package com.syrorio.des.ui.explorer;

import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rt.atlas.AtDialog;
import com.syrorio.rt.atlas.AtImageHelper;
import com.syrorio.rt.atlas.AtPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * This class displays the standard SilverStream "About" dialog
 */
final class AgcAbout extends AtPanel implements WindowListener
{

	// Properties
	private Dimension m_windowsize;
	private Image	  m_image;	 // Image (excluding system info)
	private boolean      m_windowSized;			// TRUE if window has been sized

	// Public methods
	static public void showAbout( java.awt.Frame parent )
	{
		AgcAbout panel = new AgcAbout();
		// Shown modally; the dialog title is resource string 1 and the picture is resource image
		// 1.
		AgaDialog.showComponentModally( parent, panel, PvrResources.getString( 1 ) );
	}

	// Constructor
	private AgcAbout()
	{
		// Events are enabled directly so processMouseEvent and processKeyEvent receive them
		// without registered listeners; a click or a typed key closes the dialog.
		enableEvents( MouseEvent.MOUSE_EVENT_MASK | KeyEvent.KEY_EVENT_MASK );
		setBackground( Color.black );
		m_image = PvrResources.getImage( 1 );
		// Starts loading the image now so that the size query below can get real dimensions.
		prepareImage( m_image, -1, -1, null );
		// Called for its side effect, which sizes the panel before the dialog lays it out.
		getPreferredSize();
	}

	public Dimension getPreferredSize()
	{
		if ( null == m_windowsize ) {
			// Falls back to 100 x 100 when waitForSize fails. The size is cached after the first
			// call, so later calls never resize.
			if ( AtImageHelper.waitForSize( m_image, this ) )	// waits if flag is on
				m_windowsize = new Dimension( m_image.getWidth( null ), m_image.getHeight( null ) );
			else
				m_windowsize = new Dimension( 100, 100 );
			setSize( m_windowsize );
		}
		return m_windowsize;
	}

	/**
	 * Draw About Screen
	 */
	public void clientPaint( Graphics g )
	{
		g.drawImage( m_image, 0, 0, Color.black, this );
	} // end paint()

	/**
	 * Only handle mouse clicks
	 */
	public void processMouseEvent( MouseEvent event )
	{
		int id = event.getID();
		if ( id == event.MOUSE_CLICKED )
			AgaDialog.closeComponentDialog( this, null );
	}

	/**
	 * Only handle typed keys
	 */
	public void processKeyEvent( KeyEvent event )
	{
		int id = event.getID();
		// KEY_TYPED only comes from keys that produce a character, so Shift or Ctrl alone does not
		// close the dialog.
		if ( id == event.KEY_TYPED )
			AgaDialog.closeComponentDialog( this, null );
	}

	/**
	 * Process the close-window event
	 *
	 * @param e WINDOW_CLOSING event for this Dialog
	 */
	public void windowClosing( WindowEvent e )
	{
		AtDialog.closeComponentDialog( this, null );
	}

	/**
	 * Process the window-opened event
	 *
	 * @param e WINDOW_OPENED event for this Dialog
	 */
	public void windowOpened( WindowEvent e )
	{
		// Key events only reach processKeyEvent once the panel has focus.
		requestFocus();	  // ensures that we get a key clicked
	}

	public void windowClosed( WindowEvent e )
	{
	}

	public void windowIconified( WindowEvent e )
	{
	}

	public void windowDeiconified( WindowEvent e )
	{
	}

	public void windowActivated( WindowEvent e )
	{
	}

	public void windowDeactivated( WindowEvent e )
	{
	}

}	// end of AgcAbout
