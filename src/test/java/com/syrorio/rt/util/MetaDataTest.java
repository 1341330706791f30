/*
 * Round-trips an AgMetaData tree through MetaDataStreamer text and MetaDataParser, once over an
 * in-process HTTP server and once through a Reader, and checks that malformed text raises
 * MalformedMetaDataException naming its source and line. sample() builds a fresh tree for each
 * test. text() serialises a tree so that two trees can be compared as strings, which covers every
 * value the streamer writes and not only the fields asserted one by one. The HTTP test relies on
 * its handler keeping the last PUT body and serving it on GET, with 404 until something has been
 * stored.
 */
package com.syrorio.rt.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.Test;

/**
 * Meta data written by MetaDataStreamer reads back equal through MetaDataParser, over HTTP as
 * the explorer and source control use it; bad text is reported with its line.
 */
public class MetaDataTest
{
    /**
     * Writes the whole tree with no filter and a level argument of 0; the round-trip test shows
     * that 0 still lets the grandchild Param through.
     */
    private static String text(AgMetaData m) throws Exception
    {
        StringWriter w = new StringWriter();
        MetaDataStreamer.write(m, w, null, 0);
        return w.toString();
    }

    /**
     * Builds a SERVERS root with two children. The first child holds values that stress the text
     * format: a name with braces, '=', a backslash, a newline and edge spaces; a key starting with
     * '#' that contains '='; a Long; an int; a double; a boolean; a String array with a comma, an
     * empty string and a null; a URL; a mixed Object array ending in null; and one grandchild of
     * type Param.
     */
    private static AgMetaData sample() throws Exception
    {
        AgMetaData root = new AgMetaData();
        root.setType("SERVERS");
        AgMetaData a = root.addChild();
        a.setValue("Name", " {odd}=name\\ with\nbreaks ");
        a.setValue("#x=y", "v");
        a.setValue("Last-Modified", Long.valueOf(1200000000000L));
        a.setValue("Count", 3);
        a.setValue("Ratio", 1.5);
        a.setValue("Hidden", true);
        a.setValue("URL", new String[] { "a,b", "", null });
        a.setValue("Home", new URL("http://localhost:8080/db/"));
        a.setValue("Argument", new Object[] { "x", Integer.valueOf(2), Boolean.FALSE, null });
        a.addChild().setType("Param");
        root.addChild().setValue("Name", "second");
        return root;
    }

    @Test
    public void putThenGetReadsBackEqualAndMissingIs404() throws Exception
    {
        // A one-element array lets the anonymous handler keep the last PUT body between requests;
        // null means nothing is stored yet, which the handler answers with 404.
        final byte[][] stored = new byte[1][];
        // Port 0 lets the system pick a free port, read back later through getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler()
        {
            public void handle(HttpExchange x) throws java.io.IOException
            {
                if (x.getRequestMethod().equals("PUT"))
                {
                    ByteArrayOutputStream b = new ByteArrayOutputStream();
                    InputStream in = x.getRequestBody();
                    for (int c; (c = in.read()) >= 0;)
                        b.write(c);
                    stored[0] = b.toByteArray();
                }
                // Only a GET returns the stored bytes, so a PUT gets an empty body, but still
                // status 200, because the slot was filled just above.
                byte[] body = x.getRequestMethod().equals("GET") && stored[0] != null ? stored[0] : new byte[0];
                // With HttpExchange, -1 announces no body, while 0 would mean chunked output; an
                // empty body therefore has to be sent as -1.
                x.sendResponseHeaders(stored[0] == null ? 404 : 200, body.length == 0 ? -1 : body.length);
                x.getResponseBody().write(body);
                x.close();
            }
        });
        server.start();
        try
        {
            URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/root/SC.meta");
            try
            {
                // This GET comes before any PUT, so the handler answers 404, and the parser must
                // report it as AgoUnrecoverableSystemException carrying that status.
                MetaDataParser.fromURL(url);
                fail("read a missing file");
            }
            catch (AgoUnrecoverableSystemException e)
            {
                assertEquals(404, e.getStatus());
            }
            AgMetaData sent = sample();
            MetaDataStreamer.toURL(sent, url, null, 0);
            AgMetaData got = MetaDataParser.fromURL(url);
            // Re-serialising both trees compares every value at once, including the '#' key, the
            // int, the boolean and the Object array, which are not asserted separately below.
            assertEquals(text(sent), text(got));
            AgMetaData a = got.getFirstChild();
            assertEquals(" {odd}=name\\ with\nbreaks ", a.getStringValue("Name"));
            // Long.equals is true only for another Long, so this also checks that the value is not
            // read back as an Integer or a String.
            assertEquals(Long.valueOf(1200000000000L), a.getProperty("Last-Modified"));
            assertEquals(1.5, a.getDoubleValue("Ratio", 0), 0);
            // The empty string and the null entry must stay distinct after the round trip.
            assertArrayEquals(new String[] { "a,b", "", null }, a.getStringArrayValue("URL"));
            assertEquals(new URL("http://localhost:8080/db/"), a.getProperty("Home"));
            assertEquals("Param", a.getFirstChild().getType());
            assertEquals("second", a.getNextMetaData().getStringValue("Name"));
        }
        finally
        {
            server.stop(0);
        }
    }

    @Test
    public void filterAndLevelsLimitWhatIsWritten() throws Exception
    {
        AgMetaData root = sample();
        StringWriter w = new StringWriter();
        // The filter drops any node whose Name is "second", which removes the root's second child.
        // The level limit of 1 keeps only the root's direct children, so Param is not written.
        MetaDataStreamer.write(root, w, new AgiMetaStreamFilter()
        {
            public boolean acceptNode(AgMetaData node)
            {
                return !"second".equals(node.getStringValue("Name"));
            }
        }, 1);
        AgMetaData back = MetaDataParser.parse(new StringReader(w.toString()), "test");
        // Only one child is left because the filter removed the second.
        assertEquals(1, back.getChildEntryCount());
        // No grandchild is left because the level limit cut Param.
        assertNull(back.getFirstChild().getFirstChild());
    }

    @Test
    public void badTextNamesTheLine()
    {
        // Each text is paired by index with its expected line in lines, where 0 means the message
        // carries no line. The cases are a non-int value for an i: key, a key with no '=', an
        // unclosed nested brace, a value outside any braces, a second top-level block, and an
        // unknown type prefix.
        String[] bad = { "{\n  Name=s:x\n  Count=i:many\n}", "{\n  Name\n}", "{\n{\n}", "Name=s:x", "{\n}\n{\n}", "{\n Name=q:x\n}" };
        int[] lines = { 3, 2, 0, 1, 3, 2 };
        for (int i = 0; i < bad.length; i++)
        {
            try
            {
                MetaDataParser.parse(new StringReader(bad[i]), "src");
                fail("parsed " + bad[i]);
            }
            catch (MalformedMetaDataException e)
            {
                assertTrue(e.getMessage(), e.getMessage().startsWith(lines[i] == 0 ? "src: " : "src, line " + lines[i] + ":"));
            }
            catch (Exception e)
            {
                // Any other exception type fails the test, so bad text must come back as
                // MalformedMetaDataException.
                fail(e.toString());
            }
        }
    }
}
