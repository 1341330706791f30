/*
 * Starts the standalone SMC, first showing a centred splash image unless -AS_NOSPLASH or
 * -SS_NOSPLASH, in any case, is among the arguments. main builds the splash and waits on LOCK
 * until imageUpdate reports the image complete or aborted. It then registers the splash as a
 * global window-event listener and calls StandaloneRunner.main by reflection with the same
 * arguments. Any other window opening dismisses the splash and its hidden owner frame.
 */
package com.syrorio.srvtools.smc.smclaunch;

import com.syrorio.srvtools.smc.util.SmcResourceHandler;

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
import java.awt.image.ImageObserver;
import java.io.InputStream;
import java.lang.reflect.Method;

public final class SmcSplash extends Window implements AWTEventListener {

    /**
     * Guards m_imageDone; imageUpdate notifies on it and showSplashScreen waits on it.
     */
    private static Object LOCK = new Object();
    /**
     * Set by imageUpdate when it releases the launcher, so an update that comes before the wait
     * (an image made at once) is not lost.
     */
    private static boolean m_imageDone = false;
    private static final String APP_CLASSNAME = "com.syrorio.srvtools.smc.smclaunch.StandaloneRunner";

    private static final String SS_NOSPLASH = "-AS_NOSPLASH";
    private static final String SS_NOSPLASH_OLD = "-SS_NOSPLASH";


    public static final void main(String[] argv) {
        boolean nosplash = false;
        // check the arguments command line for SS_NOSPLASH
        for (int i=0; i<argv.length; i++) {
            if (argv[i].equalsIgnoreCase(SS_NOSPLASH) || argv[i].equalsIgnoreCase(SS_NOSPLASH_OLD)) {
                // ok we found the no-splash argument - so we don't want a splash
                nosplash = true;
                break;
            }
        }

        if (!nosplash) {
            showSplashScreen(argv);
        }

        startSMC(argv);
    }


    private static final void showSplashScreen(String[] argv) {
        Frame owner = new Frame();
        SmcSplash splash = new SmcSplash(owner);
        try {
            synchronized (LOCK) {
                // Looping on the flag covers spurious wakeups and an image already finished in the
                // constructor before the wait began.
                while (!m_imageDone)
                    LOCK.wait();
            }
            // Added after the wait and before startSMC, so the first window the SMC opens is the
            // one that closes the splash.
            Toolkit.getDefaultToolkit().addAWTEventListener(splash,
                                                            AWTEvent.WINDOW_EVENT_MASK);
        } catch (Exception ex) {
			ex.printStackTrace();
			System.exit(0);
        }
    }


    private static final void startSMC(String[] argv) {
		try {
			Class cl = Class.forName(APP_CLASSNAME);
			// The signature is String[], as main takes it. Wrapping argv in an Object[] passes the
			// whole array as the single argument instead of spreading it as varargs, and the null
			// receiver suits the static method.
			Class[] sig = new Class[] {argv.getClass()};
			Object[] args = new Object[] {argv};
			Method method = cl.getMethod("main", sig);
			method.invoke(null, args);
		} catch (Exception ex) {
			ex.printStackTrace();
			// A missing class or an exception from StandaloneRunner.main ends the process.
			System.exit(0);
		}
	}


    private Image  m_image;
    /**
     * Invisible parent frame, disposed together with the splash.
     */
    private Frame  m_owner;


    private SmcSplash(Frame owner) {
        super(owner);
        m_owner = owner;

        // Set wait cursor
        Cursor wc = Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR );
        m_owner.setCursor( wc );
        setCursor( wc );

        // We want to listen for window, mouse and key events
        enableEvents( AWTEvent.WINDOW_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK );

        // Solid background
        setBackground(Color.black);

        m_image = SmcResourceHandler.getImage("smc-splash-image");

        // Prepare; a missing or already prepared image calls no observer, so report it here
        if ( prepareImage( m_image, this ) ) {
            imageUpdate( m_image, m_image != null ? ImageObserver.ALLBITS : ImageObserver.ABORT, 0, 0, 0, 0 );
        }

    }


    // Close the splash once another window has opened
    public void eventDispatched(AWTEvent evt) {
      if(evt instanceof WindowEvent) {
          // Only WINDOW_OPENED from another window counts, so the splash showing itself does not
          // close it; removing the listener first makes later windows ignored.
          if((evt.getSource() != this) && (evt.getID() == WindowEvent.WINDOW_OPENED))   {
              Toolkit.getDefaultToolkit().removeAWTEventListener(this);
              hide();
              dispose();
              m_owner.dispose();
          }
      }
    }


    private static final int INCR = 100000;
    private Image getImage(String imagename) {
        try {
            InputStream in = ClassLoader.getSystemResourceAsStream(imagename);
            int total = 0;
            int size = INCR;
            int got = 0;
            byte[] bytes = new byte[ size ];
            try {
                while (true) {
                    got = in.read( bytes, total, size-total );
                    if (got == -1) {
                        break;
                    }
                    total += got;
                    if (total == size) {
                        int oldsize = size;
                        byte[] ob = bytes;
                        size += INCR;
                        bytes = new byte[ size ];
                        System.arraycopy( ob, 0, bytes, 0, total );
                    }
                }
                Image image = Toolkit.getDefaultToolkit().createImage( bytes, 0, total );
                return image;
            } finally {
                in.close();
            }
        } catch (Exception ex) {
            System.out.println("Error loading image: " + imagename + ".");
            ex.printStackTrace();
            return null;
        }
    }

    // image observer callback while the image is prepared
    private final int IMG_SIZE = 3;
    private int  m_obsvcount = 0;
    /**
     * Returning false stops further callbacks for this image; true asks for more while pixels are
     * still arriving.
     */
    public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
   
        // On ABORT the launcher is released without showing the splash, so startup goes on with no
        // image.
        if ( 0 != (ImageObserver.ABORT & flags) )
        {
           // signal we're finished
           synchronized ( LOCK ) {
               m_imageDone = true;
               LOCK.notify();
           }

           return false;
        }

        m_obsvcount++;

        if ( 0 != (ImageObserver.ALLBITS & flags) )
        {
            Dimension screenSize =
               Toolkit.getDefaultToolkit().getScreenSize();
            int fw  = img.getWidth(null);
            int fh  = img.getHeight(null);
            // Centres on the toolkit's screen size; for example, a 400x300 image on a 1920x1080
            // screen gives x=760, y=390.
            int fx  = (screenSize.width  - fw)/2;
            int fy  = (screenSize.height - fh)/2;
            setBounds( fx, fy, fw, fh );
    
            // Make splash window visible
            setVisible( true );
   
            // signal we're finished
            synchronized ( LOCK ) {
               m_imageDone = true;
               LOCK.notify();
            }
   
            return false;
        }
   
        return true;
      
    }  

    // Handle paint event
    public void paint(Graphics g) {
       // The window was sized to the image, so drawing at the origin fills it exactly.
       g.drawImage(m_image, 0, 0, this);
    }

}
