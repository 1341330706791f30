package com.syrorio.rt.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * Writes meta data trees ({@link AgMetaData}) in the text format that {@link MetaDataParser}
 * reads. Property values of other classes than the format knows (images, tables, arbitrary
 * objects kept on a node while the program runs) are left out.
 */
public class MetaDataStreamer
{
    /**
     * Sends a tree to a URL with HTTP PUT.
     *
     * @param meta the root
     * @param url where to put it
     * @param filter chooses the nodes below the root that are written, or null for all
     * @param levels how many levels below the root are written, 0 for all
     * @return null
     * @throws AgoUnrecoverableSystemException when it cannot be sent (with the HTTP status, if one)
     */
    public static AgMetaData toURL(AgMetaData meta, URL url, AgiMetaStreamFilter filter, int levels)
    {
        return toURL(meta, url, filter, levels, null, false);
    }

    /**
     * Sends a tree to a URL (HTTP PUT for http URLs).
     *
     * @param meta the root
     * @param url where to put it
     * @param filter chooses the nodes below the root that are written, or null for all
     * @param levels how many levels below the root are written, 0 for all
     * @param headers more request headers (name to value), or null
     * @param readReply true to read the server's answer as meta data
     * @return the answer when readReply is set and the server sent one, else null
     */
    public static AgMetaData toURL(AgMetaData meta, URL url, AgiMetaStreamFilter filter, int levels,
                                   Hashtable headers, boolean readReply)
    {
        InputStream in = null;
        try
        {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            Writer w = new OutputStreamWriter(text, "UTF-8");
            write(meta, w, filter, levels);
            w.flush();

            Hashtable h = new Hashtable();
            h.put("Content-Type", MetaDataParser.CONTENT_TYPE);
            if (headers != null)
                h.putAll(headers);
            URLConnection conn = AgoURLHelper.openConnection(url, "PUT", h, text.toByteArray());
            MetaDataParser.checkStatus(conn, url);
            in = conn.getInputStream();
            if (!readReply)
            {
                while (in.read() >= 0)
                    ;
                return null;
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            for (int c; (c = in.read()) >= 0;)
                reply.write(c);
            if (reply.toString("UTF-8").trim().length() == 0)
                return null;
            return MetaDataParser.parse(new InputStreamReader(new java.io.ByteArrayInputStream(reply.toByteArray()), "UTF-8"),
                                        url.toString());
        }
        catch (IOException e)
        {
            throw new AgoUnrecoverableSystemException(e, "Could not write " + url);
        }
        finally
        {
            MetaDataParser.close(in);
        }
    }

    /**
     * Writes a tree as text.
     *
     * @param meta the root
     * @param out where to write
     * @param filter chooses the nodes below the root, or null for all
     * @param levels how many levels below the root, 0 for all
     */
    static void write(AgMetaData meta, Writer out, AgiMetaStreamFilter filter, int levels) throws IOException
    {
        write(meta, out, filter, levels, 0);
    }

    private static void write(AgMetaData meta, Writer out, AgiMetaStreamFilter filter, int levels, int depth)
        throws IOException
    {
        String indent = "                                        ".substring(0, Math.min(2 * depth, 40));
        out.write(indent + "{" + (meta.getType() == null ? "" : escape(meta.getType(), "", true)) + "\n");
        for (Iterator it = meta.properties().entrySet().iterator(); it.hasNext();)
        {
            Map.Entry e = (Map.Entry) it.next();
            String v = value(e.getValue());
            if (v != null)
                out.write(indent + "  " + escape((String) e.getKey(), "=", true) + "=" + v + "\n");
        }
        if (levels == 0 || depth < levels)
        {
            for (AgMetaData c = meta.getFirstChild(); c != null; c = c.getNextMetaData())
            {
                if (filter == null || filter.acceptNode(c))
                    write(c, out, filter, levels, depth + 1);
            }
        }
        out.write(indent + "}\n");
    }

    /** The tagged text of a value, or null for a value the format does not hold. */
    private static String value(Object v)
    {
        if (v instanceof String[] || v instanceof Object[])
        {
            Object[] a = (Object[]) v;
            StringBuffer b = new StringBuffer(v instanceof String[] ? "S:" : "A:");
            for (int i = 0; i < a.length; i++)
            {
                String e = a[i] == null ? "\\0" : v instanceof String[] ? escape((String) a[i], ",", false) : scalar(a[i], ",");
                if (e == null)
                    return null;
                b.append(e).append(',');
            }
            return b.toString();
        }
        return scalar(v, "");
    }

    private static String scalar(Object v, String special)
    {
        char tag = v instanceof String ? 's' : v instanceof Integer ? 'i' : v instanceof Long ? 'l'
            : v instanceof Boolean ? 'b' : v instanceof Double ? 'd' : v instanceof URL ? 'u' : 0;
        return tag == 0 ? null : tag + ":" + escape(v.toString(), special, false);
    }

    /**
     * Escapes backslashes, line breaks and the special characters; with first, also a leading
     * character that would be read as the start of another kind of line.
     */
    private static String escape(String s, String special, boolean first)
    {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c == '\n' || c == '\r')
                b.append(c == '\n' ? "\\n" : "\\r");
            else
            {
                if (c == '\\' || special.indexOf(c) >= 0
                    || (first && i == 0 && (Character.isWhitespace(c) || "{}#".indexOf(c) >= 0)))
                    b.append('\\');
                b.append(c);
            }
        }
        return b.toString();
    }
}
