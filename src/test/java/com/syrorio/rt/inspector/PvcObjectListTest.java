package com.syrorio.rt.inspector;

import static org.junit.Assert.assertEquals;

import com.syrorio.rt.event.AgiPrivateListener;
import com.syrorio.rt.event.AgoEvent;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgoRowCursor;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rts.rtsutil.Host;
import com.syrorio.stub.server.StubServer;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;

/**
 * The inspector's object picker against the stand-in server.
 */
public class PvcObjectListTest
{
    @Test
    public void objectListAnswersTheImageChosenWithItsDatabase() throws Throwable
    {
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
        c.gotoChild();                                   // master
        c.gotoNext();                                    // sales
        c.gotoChild();                                   // logo.gif
        f.ObjectList.setSelection(cursor(c));
        f.viewDoubleClick(null);
        assertEquals("logo.gif", f.getReturnValue());
        assertEquals("21 " + new URL(sales.getURL(), AGC.getImagesPath() + "logo.gif"), events.get(events.size() - 2));
        assertEquals("20 null", events.lastElement());
        server.stop();
    }

    private static AgoRowCursor cursor(DataCursor c)
    {
        AgoRowCursor r = new AgoRowCursor();
        r.setCursor(c);
        return r;
    }
}
