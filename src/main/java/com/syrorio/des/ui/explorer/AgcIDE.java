/*
 * Launches the explorer, first showing a centred splash image unless -SS_NOSPLASH is given.
 * showSplashScreen blocks the main thread on LOCK until imageUpdate reports that the image
 * finished loading or was aborted. It then registers the splash as a global window-event listener.
 * startExplorer then calls the explorer's main by reflection. When any other window opens,
 * eventDispatched removes the listener and disposes of the splash and its hidden owner frame.
 * getImage reads the whole image resource into memory, and the file it loads depends on the
 * screen's pixel depth.
 */
package com.syrorio.des.ui.explorer;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.lang.reflect.Method;

/**
 * <b>Component - <code>J</code>Explorer Splash Window</b>
 *
 */

final class AgcIDE extends Window implements AWTEventListener
{

	/**
	 * LOCK and s_imageDone form the handshake between the thread waiting in showSplashScreen and
	 * the thread calling imageUpdate. The flag is set under the lock, so a notify that arrives
	 * before the wait is not lost.
	 */
	private static Object LOCK = new Object();
	private static boolean s_imageDone = false;
	private static final String SPLASH_IMAGE_8  = "com/syrorio/des/ui/explorer/Splash256.gif";
	private static final String SPLASH_IMAGE_16 = "com/syrorio/des/ui/explorer/Splash.jpg";
	private static final String SPLASH_IMAGE = "com/syrorio/des/ui/explorer/Splash.jpg";
	private static final String APP_CLASSNAME  = "com.syrorio.des.ui.explorer.AgsExplorer";
	private static final String SS_NOSPLASH = "-SS_NOSPLASH";

	private Image m_image;
	private Frame	      m_owner;

	public static final void main( String[] argv )
	{
		// The flag is matched case-insensitively, so -ss_nosplash also suppresses the splash.
		boolean nosplash = false;
		for ( int i = 0; i < argv.length; ++i ) {
			if ( argv[ i ].equalsIgnoreCase( SS_NOSPLASH ) ) {
				nosplash = true;
				break;
			}
		}
		if ( !nosplash )
			showSplashScreen( argv );
		// Runs in either case; with the splash shown, this happens only after the image has loaded
		// or aborted.
		startExplorer( argv );
	}

	private final static void showSplashScreen( String[] argv )
	{
		// A Window needs an owner, so an invisible Frame serves; it is disposed of together with
		// the splash.
		Frame   owner = new Frame();
		AgcIDE splash = new AgcIDE( owner );
		try {
			synchronized ( LOCK ) {
				// The flag is rechecked after each wakeup, so a spurious wakeup or an early notify
				// cannot let the thread continue too soon.
				while ( !s_imageDone )
					LOCK.wait();
			}
			// AWT events sometimes hang the system when the splash screen is up
			// this forces events thru the splash screen to allow us to remove it as needed
			Toolkit.getDefaultToolkit().addAWTEventListener( (AWTEventListener )splash, AWTEvent.WINDOW_EVENT_MASK );
		} catch ( Exception ex ) {
			// A failure while waiting prints the trace and ends the process with status 0.
			ex.printStackTrace();
			System.exit( 0 );
		}
	}

	private final static void startExplorer( String[] argv )
	{
		try {
			// The class is loaded by name at run time. Its main is found with the String[]
			// signature and invoked with a null receiver. The array is wrapped in an Object[] so
			// that it arrives as the single parameter.
			Class   cl = Class.forName( APP_CLASSNAME );
			Class[] sig = { argv.getClass() };
			Object[] args = { argv };
			Method  method = cl.getMethod( "main", sig );
			method.invoke( null, args );
		} catch ( Exception ex ) {
			ex.printStackTrace();
			System.exit( 0 );
		}
	}

	private AgcIDE( Frame owner )
	{
		super( owner );
		m_owner = owner;
		// Both the owner and the splash show the wait cursor while the splash is up.
		Cursor wc = Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR );
		m_owner.setCursor( wc );
		setCursor( wc );
		enableEvents( AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK |
			AWTEvent.WINDOW_EVENT_MASK );
		setBackground( Color.black );
		// A pixel size of 8 selects the GIF; 16 and every other depth load the same JPEG path.
		int pixwid = Toolkit.getDefaultToolkit().getColorModel().getPixelSize();
		switch ( pixwid ) {
			case 8:
				m_image = getImage( SPLASH_IMAGE_8 );
				break;
			case 16:
				m_image = getImage( SPLASH_IMAGE_16 );
				break;
			default:
				m_image = getImage( SPLASH_IMAGE );
				break;
		}
		// Starts the asynchronous load with this window as observer, and imageUpdate then does the
		// sizing and the release of the waiting thread.
		prepareImage( m_image, this );
	}

	public void eventDispatched( AWTEvent evt )
	{
		// Only a WINDOW_OPENED from a different window counts. The listener is removed first, so
		// later window openings are ignored.
		if ( evt instanceof WindowEvent &&	   // is a window event
				evt.getSource() != this &&	   // is not me
				( evt.getID() == WindowEvent.WINDOW_OPENED ) ) {	 // is an open event
			Toolkit.getDefaultToolkit().removeAWTEventListener( this ); // remove myself as a listener
			hide();
			dispose();
			m_owner.dispose();
		}
	}

	/*
	** Reads the whole image resource into memory before creating the image
	*/
	private Image getImage( String imagename )
	{
		try {
			// If the resource is missing, in is null and the read throws, which the outer catch
			// turns into a null return.
			InputStream in = ClassLoader.getSystemResourceAsStream( imagename );
			int total = 0;
			// The buffer grows by 100000 bytes each time it fills. For example, a 250000-byte
			// image fills 100000 and then 200000 bytes before the last read adds 50000 and the
			// next read returns -1.
			int incr = 100000;
			int size = incr;
			byte[] bytes = new byte[ size ];
			try {
				while ( true ) {
					// Each read asks only for the space still free in the buffer.
					int got = in.read( bytes, total, size - total );
					if ( got == -1 )
						break;
					total += got;
					// The buffer is grown the moment it is full; otherwise the next read would
					// request zero bytes and return 0 forever instead of -1.
					if ( total == size ) {
						int oldsize = size;
						byte[] ob = bytes;
						size += incr;
						bytes = new byte[ size ];
						System.arraycopy( ob, 0, bytes, 0, total );
					}
				}
				// Only the first total bytes are decoded, not the unused tail of the buffer.
				Image image = Toolkit.getDefaultToolkit().createImage( bytes, 0, total );
				return image;
			} finally {
				// The stream is closed on both the success path and the failure path.
				in.close();
			}
		} catch ( Exception ex ) {
			ex.printStackTrace();
			return null;
		}
	}

	private final int IMG_SIZE = 3;
	private int m_obsvcount = 0;

	/**
	 * Returning false stops further callbacks and returning true asks for more.
	 */
	public boolean imageUpdate( Image img, int flags, int x, int y, int w, int h )
	{
		// if aborted
		if ( 0 != ( ABORT & flags ) ) {
			synchronized ( LOCK ) {
				s_imageDone = true;
				LOCK.notify();
			}
			return false;
		}
		++m_obsvcount;
		// if fully loaded
		if ( 0 != ( ALLBITS & flags ) ) {
			// Centres the window at the image's full size. For example, a 1024x768 screen and a
			// 400x300 image give bounds (312, 234, 400, 300).
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			int fw = img.getWidth( null );
			int fh = img.getHeight( null );
			int fx = ( screenSize.width - fw ) / 2;
			int fy = ( screenSize.height - fh ) / 2;
			setBounds( fx, fy, fw, fh );
			// The window is made visible before the notify, so the waiting thread continues only
			// once the splash is showing.
			setVisible( true );
			synchronized ( LOCK ) {
				s_imageDone = true;
				LOCK.notify();
			}
			return false;
		}
		return true;
	} // imageUpdate

	public void paint( Graphics g )
	{
		// The window bounds equal the image size, so drawing at the origin fills the window
		// exactly.
		g.drawImage( m_image, 0, 0, this );
	}

} // AgcIDE
