package com.syrorio.rt.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads meta data trees ({@link AgMetaData}) from URLs and files.
 *
 * <p>The format (written by {@link MetaDataStreamer}) is UTF-8 text, one item per line. Leading
 * blanks, empty lines and lines that start with '#' are ignored.
 * <pre>
 *   {Type          opens a node of that type (the type may be left out); the first opens the root
 *   name=t:value   a property of the open node, t telling the value's class:
 *                    s String  i Integer  l Long  b Boolean (true/false)  d Double  u URL
 *                    S String[]  A Object[] of s/i/l/b/d/u elements (t:value)
 *   }              closes the open node; the root's closing line ends the text
 * </pre>
 * In names and values a backslash escapes the next character; "\n" and "\r" stand for line
 * breaks, and '=' in a name is written "\=". Every element of an array is followed by a ',' (so
 * "S:" is empty and "S:," holds one empty string); ',' inside an element is written "\,", and
 * "\0" alone is a null element. For example:
 * <pre>
 *   {
 *     {
 *       Name=s:Forms
 *       Content-Type=s:text/x-silver-dir
 *       Last-Modified=l:1200000000000
 *     }
 *   }
 * </pre>
 * Text that does not follow this raises a {@link MalformedMetaDataException} that names the
 * source and the line.
 */
public class MetaDataParser
{
    /** The content type the meta data text is sent with. */
    static final String CONTENT_TYPE = "text/x-silver-metadata; charset=UTF-8";

    /**
     * Reads a tree from a URL (HTTP GET for http URLs).
     *
     * @param url where to read
     * @return the root
     * @throws AgoUnrecoverableSystemException when it cannot be read (with the HTTP status, if one)
     * @throws MalformedMetaDataException when the text is not meta data
     */
    public static AgMetaData fromURL(URL url)
    {
        InputStream in = null;
        try
        {
            URLConnection conn = AgoURLHelper.openConnection(url, "GET", null, null);
            checkStatus(conn, url);
            in = conn.getInputStream();
            return parse(new InputStreamReader(in, "UTF-8"), url.toString());
        }
        catch (IOException e)
        {
            throw new AgoUnrecoverableSystemException(e, "Could not read " + url);
        }
        finally
        {
            close(in);
        }
    }

    /**
     * Reads a tree from a URL and adds the children of its root to a node.
     *
     * @param url where to read
     * @param into the node that gets the children (its own properties stay as they are)
     * @return into
     */
    public static AgMetaData fromURL(URL url, AgMetaData into)
    {
        AgMetaData root = fromURL(url);
        for (AgMetaData c = root.getFirstChild(); c != null; c = root.getFirstChild())
            into.addChild(c);
        return into;
    }

    /**
     * Reads a tree from a file, or when no file has that name, from the class-path resource of
     * that name.
     *
     * @param name a file name or a resource name
     * @return the root
     */
    public static AgMetaData fromFile(String name)
    {
        File f = new File(name);
        if (f.isFile())
        {
            InputStream in = null;
            try
            {
                in = new FileInputStream(f);
                return parse(new InputStreamReader(in, "UTF-8"), f.getPath());
            }
            catch (IOException e)
            {
                throw new AgoUnrecoverableSystemException(e, "Could not read " + f);
            }
            finally
            {
                close(in);
            }
        }
        URL res = MetaDataParser.class.getClassLoader().getResource(name);
        if (res == null)
            throw new AgoUnrecoverableSystemException(null, "No meta data file " + name, 404);
        return fromURL(res);
    }

    /**
     * Reads one tree.
     *
     * @param reader the text
     * @param source where the text comes from, for error messages
     * @return the root
     */
    static AgMetaData parse(Reader reader, String source) throws IOException
    {
        BufferedReader in = new BufferedReader(reader);
        AgMetaData root = null;
        AgMetaData open = null;
        String line;
        for (int n = 1; (line = in.readLine()) != null; n++)
        {
            int start = 0;
            while (start < line.length() && Character.isWhitespace(line.charAt(start)))
                start++;
            line = line.substring(start);
            if (line.length() == 0 || line.startsWith("#"))
                continue;
            if (open == null && root != null)
                throw error(source, n, "text after the end of the root node");
            if (line.startsWith("{"))
            {
                AgMetaData node = open == null ? new AgMetaData() : open.addChild();
                if (line.length() > 1)
                    node.setType(unescape(line.substring(1)));
                if (root == null)
                    root = node;
                open = node;
            }
            else if (line.trim().equals("}"))
            {
                if (open == null)
                    throw error(source, n, "'}' without an open node");
                open = open == root ? null : (AgMetaData) open.m_parent;
            }
            else if (open == null)
                throw error(source, n, "expected '{'");
            else
            {
                int eq = separator(line, '=');
                if (eq <= 0)
                    throw error(source, n, "expected name=t:value");
                open.setProperty(unescape(line.substring(0, eq)), value(line.substring(eq + 1), source, n));
            }
        }
        if (root == null)
            throw error(source, 0, "no meta data");
        if (open != null)
            throw error(source, 0, "node not closed at the end of the text");
        return root;
    }

    private static Object value(String s, String source, int n)
    {
        if (s.length() < 2 || s.charAt(1) != ':')
            throw error(source, n, "value without a type tag");
        char tag = s.charAt(0);
        s = s.substring(2);
        if (tag != 'S' && tag != 'A')
            return scalar(tag, unescape(s), source, n);
        List parts = new ArrayList();
        while (s.length() > 0)
        {
            int comma = separator(s, ',');
            if (comma < 0)
                throw error(source, n, "array element without its ','");
            parts.add(s.substring(0, comma));
            s = s.substring(comma + 1);
        }
        Object[] a = tag == 'S' ? new String[parts.size()] : new Object[parts.size()];
        for (int i = 0; i < a.length; i++)
        {
            String p = (String) parts.get(i);
            if (p.equals("\\0"))
                continue;
            if (tag == 'S')
                a[i] = unescape(p);
            else if (p.length() < 2 || p.charAt(1) != ':')
                throw error(source, n, "array element without a type tag");
            else
                a[i] = scalar(p.charAt(0), unescape(p.substring(2)), source, n);
        }
        return a;
    }

    private static Object scalar(char tag, String s, String source, int n)
    {
        try
        {
            switch (tag)
            {
            case 's':
                return s;
            case 'i':
                return Integer.valueOf(s);
            case 'l':
                return Long.valueOf(s);
            case 'd':
                return Double.valueOf(s);
            case 'u':
                return new URL(s);
            case 'b':
                if (s.equals("true") || s.equals("false"))
                    return Boolean.valueOf(s);
                break;
            default:
                throw error(source, n, "unknown type tag '" + tag + "'");
            }
        }
        catch (NumberFormatException e)
        {
            // reported below
        }
        catch (MalformedURLException e)
        {
            // reported below
        }
        throw error(source, n, "'" + s + "' is not a value of type '" + tag + "'");
    }

    /** The index of the first c not escaped by a backslash, or -1. */
    private static int separator(String s, char c)
    {
        for (int i = 0; i < s.length(); i++)
        {
            if (s.charAt(i) == '\\')
                i++;
            else if (s.charAt(i) == c)
                return i;
        }
        return -1;
    }

    private static String unescape(String s)
    {
        if (s.indexOf('\\') < 0)
            return s;
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length())
            {
                c = s.charAt(++i);
                c = c == 'n' ? '\n' : c == 'r' ? '\r' : c;
            }
            b.append(c);
        }
        return b.toString();
    }

    private static MalformedMetaDataException error(String source, int line, String what)
    {
        return new MalformedMetaDataException(source + (line > 0 ? ", line " + line : "") + ": " + what);
    }

    /** Raises the HTTP status of a failed request as an AgoUnrecoverableSystemException. */
    static void checkStatus(URLConnection conn, URL url) throws IOException
    {
        if (!(conn instanceof HttpURLConnection))
            return;
        int status = ((HttpURLConnection) conn).getResponseCode();
        if (status >= 400)
            throw new AgoUnrecoverableSystemException(null, url + ": HTTP " + status + " "
                + ((HttpURLConnection) conn).getResponseMessage(), status);
    }

    static void close(java.io.Closeable c)
    {
        try
        {
            if (c != null)
                c.close();
        }
        catch (IOException e)
        {
            // nothing left to do with it
        }
    }
}
