/*
 * Runs PvcObjectList against a local StubServer that serves stubs/server-data from a temporary
 * directory, and records every private event as its id and argument. One test picks an image in
 * the object tree and commits it by double click. The other types a URL and then a file path into
 * the form's fields and checks that each is taken once committed. Typed keys go through the system
 * event queue only after the field holds the focus, so these checks wait on the event thread or
 * poll.
 */
package com.syrorio.rt.inspector;

import static org.junit.Assert.assertEquals;

import com.syrorio.rt.event.AgiPrivateListener;
import com.syrorio.rt.event.AgoEvent;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgoRowCursor;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rts.rtsutil.Host;
import com.syrorio.stub.server.StubServer;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The inspector's object picker against the stand-in server (the typed entries need a display: xvfb-run).
 */
public class PvcObjectListTest
{
    @Test
    public void objectListAnswersTheImageChosenWithItsDatabase() throws Throwable
    {
        // Port 0 is passed, and the port actually used is read back with getPort to build the
        // database URL.
        StubServer server = new StubServer(0, Files.createTempDirectory("object-list").toFile(), new File("stubs/server-data"));
        server.start();
        com.syrorio.rts.rtsutil.WebBase sales = Host.fromName("127.0.0.1:" + server.getPort()).getWebbase("sales");
        final Vector<String> events = new Vector<String>();
        PvcObjectList f = new PvcObjectList();
        f.addAgiPrivateListener(new AgiPrivateListener() {
            public void privateEvent(AgoEvent e) { events.add(e.getID() + " " + e.getArgument()); }
        });
        f.init(sales.getURL(), true, false, 0);
        DataCursor c = f.ObjectList.getRootDataCursor();
        // From the root: first child, next sibling, then its first child, reaching the rows the
        // trailing comments name.
        c.gotoChild();                                   // master
        c.gotoNext();                                    // sales
        c.gotoChild();                                   // logo.gif
        f.ObjectList.setSelection(cursor(c));
        // The double click commits the selection; the last two events are then 21 with the image's
        // full URL and 20 with null.
        f.viewDoubleClick(null);
        assertEquals("logo.gif", f.getReturnValue());
        assertEquals("21 " + new URL(sales.getURL(), AGC.getImagesPath() + "logo.gif"), events.get(events.size() - 2));
        assertEquals("20 null", events.lastElement());
        server.stop();
    }

    /** A URL typed with Reference chosen is taken on Enter; a file's path typed is taken when the field is left. */
    @Test
    public void typedURLAndFileNameAreTakenWhenCommitted() throws Throwable
    {
        StubServer server = new StubServer(0, Files.createTempDirectory("object-list").toFile(), new File("stubs/server-data"));
        server.start();
        final Vector<String> events = new Vector<String>();
        final PvcObjectList f = new PvcObjectList();
        f.addAgiPrivateListener(new AgiPrivateListener() {
            public void privateEvent(AgoEvent e) { events.add(e.getID() + " " + e.getArgument()); }
        });
        f.init(Host.fromName("127.0.0.1:" + server.getPort()).getWebbase("sales").getURL(), true, true, 0);
        final javax.swing.JFrame frame = new javax.swing.JFrame();
        SwingUtilities.invokeAndWait(() -> {
            frame.add(f);
            frame.pack();
            frame.setVisible(true);
            // URL mode with Reference chosen; selectAll makes the typed URL replace whatever the
            // field held.
            f.ButtonURL.doClick();
            f.ReferenceURL.doClick();
            f.URLField.selectAll();
        });
        type(frame, f.URLField, "http://localhost:8080/sales/logo.gif\n");
        // The posted key events sit in the queue ahead of this empty task, so once it returns,
        // Enter has been handled.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("http://localhost:8080/sales/logo.gif", f.getReturnValue());

        File typed = File.createTempFile("picture", ".gif");
        SwingUtilities.invokeAndWait(() -> f.ButtonFile.doClick());
        type(frame, f.FileNameField, typed.getPath());
        // Moving the focus away is what commits the typed path; focus changes arrive later, so the
        // loop waits up to 100 × 30 ms for the event.
        SwingUtilities.invokeAndWait(() -> f.Browse.requestFocusInWindow());
        for (int i = 0; i < 100 && !events.lastElement().equals("21 " + typed.getPath()); i++)
            Thread.sleep(30);
        assertEquals("21 " + typed.getPath(), events.lastElement());
        frame.dispose();
        server.stop();
    }

    /** Types into a field as the user does: it takes the focus, then gets the keys; '\n' is Enter. */
    private static void type(javax.swing.JFrame frame, JTextField field, String keys) throws Exception
    {
        // Focus needs the window in front; up to 100 tries 30 ms apart, and the keys are posted
        // anyway if the focus never arrives.
        for (int i = 0; i < 100 && !field.isFocusOwner(); i++) {
            SwingUtilities.invokeAndWait(() -> {
                frame.toFront();
                field.requestFocus();
            });
            Thread.sleep(30);
        }
        EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
        // Each char goes as KEY_TYPED, except '\n', which goes as KEY_PRESSED with VK_ENTER.
        for (char c : keys.toCharArray())
            queue.postEvent(new KeyEvent(field, c == '\n' ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_TYPED,
                System.currentTimeMillis(), 0, c == '\n' ? KeyEvent.VK_ENTER : KeyEvent.VK_UNDEFINED, c));
    }

    private static AgoRowCursor cursor(DataCursor c)
    {
        // setSelection takes a row cursor, so the data cursor is wrapped in one.
        AgoRowCursor r = new AgoRowCursor();
        r.setCursor(c);
        return r;
    }
}
