package com.syrorio.rt.util;

import com.syrorio.shr.aghttp.AgoHttpURLConnection;

import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpRetryException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The URLs of servers, databases and their objects, and every HTTP request the program makes to a
 * server: {@link #openConnection} sends the login of the server (see {@link AgoHttpURLConnection})
 * and asks the user to log in when the server wants one.
 * <p>
 * A database's URL is "proto://host[:port]/database/"; its objects lie below it.
 */
public class AgoURLHelper
{
    /** How often the user is asked again after a login the server refused. */
    private static final int MAX_LOGIN_PROMPTS = 3;

    /**
     * Sends a request. For http(s) URLs the request carries the login remembered for the server,
     * unless the headers carry an "Authorization" of their own; when the server answers 401 to a
     * request without one of its own, the user is asked to log in (see
     * {@link AgoHttpURLConnection}) and the request is sent again. For other URLs the method is not
     * used; a body, if any, is written to the connection.
     *
     * @param url where to send it
     * @param method "GET", "HEAD", "PUT", "DELETE" ...
     * @param headers request headers (name to value), or null
     * @param body the request's body, or null for none
     * @return the connection, its answer received; its status is left to the caller
     * @throws IOException when the server cannot be reached
     * @throws AgoSecurityException when the user cancelled a login (see
     *     {@link AgoHttpURLConnection#userCancelled(Throwable)})
     */
    public static URLConnection openConnection(URL url, String method, Hashtable headers, byte[] body)
        throws IOException
    {
        if (!isHttp(url))
        {
            URLConnection c = url.openConnection();
            if (body != null)
            {
                c.setDoOutput(true);
                setHeaders(c, headers);
                OutputStream out = c.getOutputStream();
                out.write(body);
                out.close();
            }
            return c;
        }
        boolean ownLogin = headers != null && headers.containsKey("Authorization");
        String login = ownLogin ? null : AgoHttpURLConnection.getLoginInfo(url);
        boolean asked = false;
        for (int prompts = 0;; prompts++)
        {
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod(method);
            setHeaders(c, headers);
            if (login != null)
                c.setRequestProperty("Authorization", "Basic " + login);
            if (body != null)
            {
                c.setDoOutput(true);
                c.setFixedLengthStreamingMode(body.length);
                OutputStream out = c.getOutputStream();
                out.write(body);
                out.close();
            }
            int status;
            try
            {
                status = c.getResponseCode();
            }
            catch (HttpRetryException e)
            {
                status = e.responseCode();
            }
            if (status != HttpURLConnection.HTTP_UNAUTHORIZED || ownLogin || prompts >= MAX_LOGIN_PROMPTS)
            {
                if (asked && status != HttpURLConnection.HTTP_UNAUTHORIZED)
                    AgoHttpURLConnection.loggedIn(url, login);
                return c;
            }
            c.disconnect();
            login = AgoHttpURLConnection.askLogin(url, login != null);
            asked = true;
        }
    }

    /**
     * @param url a URL
     * @return whether something is there (for http: HEAD answers a success)
     * @throws AgoHTTPStatusException when the server answers neither a success nor 404
     */
    public static boolean exists(URL url)
    {
        try
        {
            if (!isHttp(url))
            {
                url.openStream().close();
                return true;
            }
            HttpURLConnection c = (HttpURLConnection) openConnection(url, "HEAD", null, null);
            int status = c.getResponseCode();
            if (status == HttpURLConnection.HTTP_NOT_FOUND)
                return false;
            if (status >= 300)
                throw new AgoHTTPStatusException(url + ": HTTP " + status, status);
            return true;
        }
        catch (java.io.FileNotFoundException e)
        {
            return false;
        }
        catch (IOException e)
        {
            throw new AgoUnrecoverableSystemException(e, "Could not reach " + url);
        }
    }

    /**
     * @param url a URL on a server
     * @return whether something is there that is not a package of application objects (the
     *     server tells its type in "url?data=attributes")
     */
    public static boolean existsAndNotPackage(URL url)
    {
        AgMetaData attributes;
        try
        {
            attributes = MetaDataParser.fromURL(new URL(url.toString() + "?data=attributes"));
        }
        catch (MalformedURLException e)
        {
            throw new AgoException(e, "Bad URL: " + url);
        }
        catch (AgoUnrecoverableSystemException e)
        {
            if (e.getStatus() == HttpURLConnection.HTTP_NOT_FOUND)
                return false;
            throw e;
        }
        return !ContentType.PACKAGE.equals(ContentType.getBasicType(attributes.getStringValue("Content-Type")));
    }

    /**
     * Deletes what is at a URL (HTTP DELETE).
     *
     * @param url the URL
     * @param reportErrors true to throw when the server refuses, false to ignore it
     * @throws AgoHTTPStatusException with the server's status (404 when nothing is there) when it
     *     refuses and reportErrors is set
     */
    public static void deleteURL(URL url, boolean reportErrors)
    {
        try
        {
            HttpURLConnection c = (HttpURLConnection) openConnection(url, "DELETE", null, null);
            int status = c.getResponseCode();
            if (status >= 300 && reportErrors)
                throw new AgoHTTPStatusException(url + ": HTTP " + status + " " + c.getResponseMessage(), status);
        }
        catch (IOException e)
        {
            if (reportErrors)
                throw new AgoUnrecoverableSystemException(e, "Could not delete " + url);
        }
    }

    /**
     * Copies what is at a URL into a file.
     *
     * @param url the URL
     * @param file the file, created or overwritten
     * @throws AgoUnrecoverableSystemException when it cannot be read (with the HTTP status, if
     *     one) or the file cannot be written
     */
    public static void copyToFile(URL url, File file)
    {
        InputStream in = openForReading(url);
        try
        {
            OutputStream out = new FileOutputStream(file);
            try
            {
                copy(in, out);
            }
            finally
            {
                out.close();
            }
        }
        catch (IOException e)
        {
            throw new AgoUnrecoverableSystemException(e, "Could not copy " + url + " to " + file);
        }
        finally
        {
            close(in);
        }
    }

    /**
     * Stores a file at a URL (HTTP PUT).
     *
     * @param file the file
     * @param url where to store it
     * @param contentType the content type to store it with, or null to let the server choose
     * @throws AgoHTTPStatusException when the server refuses it
     */
    public static void copyToURL(File file, URL url, String contentType)
    {
        try
        {
            InputStream in = new FileInputStream(file);
            try
            {
                put(readAll(in), url, contentType);
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException e)
        {
            throw new AgoUnrecoverableSystemException(e, "Could not copy " + file + " to " + url);
        }
    }

    /**
     * Copies what is at one URL to another (GET, then PUT).
     *
     * @param source the URL read
     * @param url where to store it
     * @param contentType the content type to store it with, or null for the one it was read with
     * @throws AgoUnrecoverableSystemException when the source cannot be read
     * @throws AgoHTTPStatusException when the server refuses it
     */
    public static void copyToURL(URL source, URL url, String contentType)
    {
        try
        {
            URLConnection c = openConnection(source, "GET", null, null);
            checkRead(c, source);
            InputStream in = c.getInputStream();
            try
            {
                put(readAll(in), url, contentType != null ? contentType : c.getContentType());
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException e)
        {
            throw new AgoUnrecoverableSystemException(e, "Could not copy " + source + " to " + url);
        }
    }

    /**
     * @param url a URL
     * @return the date it was last changed, as the server gives it (for files, as
     *     Date.toString()), or null when it is not there or has no date
     */
    public static String getLastModifiedDate(URL url)
    {
        try
        {
            URLConnection c = openConnection(url, isHttp(url) ? "HEAD" : "GET", null, null);
            if (c instanceof HttpURLConnection)
            {
                if (((HttpURLConnection) c).getResponseCode() >= 300)
                    return null;
                return c.getHeaderField("Last-Modified");
            }
            long t = c.getLastModified();
            close(c.getInputStream());
            return t == 0 ? null : new java.util.Date(t).toString();
        }
        catch (IOException e)
        {
            return null;
        }
    }

    /**
     * @param webbaseURL a database's URL
     * @param jarName the name of a jar stored in the database
     * @param mustExist true to check that the jar is there
     * @return the jar's URL in the database's jars folder
     * @throws AgoHTTPStatusException (404) when mustExist is set and the jar is not there
     */
    public static URL getJarURL(URL webbaseURL, String jarName, boolean mustExist)
    {
        URL u = buildUrlWithRelative(webbaseURL, AGC.getJarObjectsPath() + AgoHTTPHelper.escape(jarName));
        if (mustExist && !exists(u))
            throw new AgoHTTPStatusException(u + ": HTTP 404", HttpURLConnection.HTTP_NOT_FOUND);
        return u;
    }

    /**
     * Opens a URL or a file with the program the desktop uses for it (the system browser for web
     * pages).
     *
     * @param urlOrFile a URL ("http:", "file:" ...) or a file name
     * @throws IOException when no program could be started for it
     */
    public static void launch(String urlOrFile) throws IOException
    {
        URI uri;
        try
        {
            uri = urlOrFile.indexOf(':') > 1 ? new URI(urlOrFile.replace(" ", "%20")) : new File(urlOrFile).toURI();
        }
        catch (URISyntaxException e)
        {
            throw new IOException("Not a URL: " + urlOrFile);
        }
        if (!GraphicsEnvironment.isHeadless() && Desktop.isDesktopSupported())
        {
            Desktop d = Desktop.getDesktop();
            if ("file".equals(uri.getScheme()) && d.isSupported(Desktop.Action.OPEN))
            {
                d.open(new File(uri));
                return;
            }
            if (d.isSupported(Desktop.Action.BROWSE))
            {
                d.browse(uri);
                return;
            }
        }
        String os = System.getProperty("os.name", "").toLowerCase();
        String target = "file".equals(uri.getScheme()) ? new File(uri).getPath() : uri.toString();
        String[] cmd = os.startsWith("windows") ? new String[] { "rundll32", "url.dll,FileProtocolHandler", target }
            : os.startsWith("mac") ? new String[] { "open", target } : new String[] { "xdg-open", target };
        Process p = Runtime.getRuntime().exec(cmd);
        try
        {
            // An opener that fails (no display, nothing to open the type with) says so at once.
            if (p.waitFor(5, java.util.concurrent.TimeUnit.SECONDS) && p.exitValue() != 0)
                throw new IOException(cmd[0] + " could not open " + target + " (exit status " + p.exitValue() + ")");
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * @param url a URL on a server
     * @return {host[:port], database} when the path names a database, else {host[:port]}
     */
    public static String[] splitWebbaseURL(URL url)
    {
        String host = hostName(url);
        String[] segments = segments(url);
        return segments.length == 0 ? new String[] { host } : new String[] { host, segments[0] };
    }

    /**
     * @param url any URL on a server
     * @return the server's URL, "proto://host[:port]/"
     */
    public static URL getServerURL(URL url)
    {
        try
        {
            return new URL(url.getProtocol(), url.getHost(), url.getPort(), "/");
        }
        catch (MalformedURLException e)
        {
            throw new AgoException(e, "Bad URL: " + url);
        }
    }

    /**
     * @param url a URL of a database or of something in it
     * @return the database's URL, "proto://host[:port]/database/"
     * @throws AgoException when the URL names no database
     */
    public static URL getWebbaseURL(URL url)
    {
        String[] segments = segments(url);
        if (segments.length == 0)
            throw new AgoException("No database in " + url);
        return buildUrlWithRelative(getServerURL(url), AgoHTTPHelper.escape(segments[0]) + "/");
    }

    /**
     * @param url a URL
     * @return the last name in its path (of a folder too), unescaped; for a URL with an empty path
     *     the host[:port]
     */
    public static String getUrlName(URL url)
    {
        String[] segments = segments(url);
        return segments.length == 0 ? hostName(url) : segments[segments.length - 1];
    }

    /**
     * @param url a URL
     * @return the URL of the folder that holds what it names, with a trailing '/'
     */
    public static String getUrlDirectory(URL url)
    {
        String s = removeTrailingSlash(url);
        return s.substring(0, s.lastIndexOf('/') + 1);
    }

    /**
     * @param url a URL
     * @return its text without a trailing '/'
     */
    public static String removeTrailingSlash(URL url)
    {
        String s = url.toString();
        return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    }

    /**
     * @param base a URL taken as a folder even without a trailing '/'
     * @param relative a URL relative to that folder, or absolute
     * @return the resolved URL
     */
    public static URL buildUrlWithRelative(URL base, String relative)
    {
        try
        {
            String b = base.toString();
            return new URL(new URL(b.endsWith("/") ? b : b + "/"), relative);
        }
        catch (MalformedURLException e)
        {
            throw new AgoException(e, "Bad URL: " + relative);
        }
    }

    // ---- helpers ----

    private static void setHeaders(URLConnection c, Hashtable headers)
    {
        for (Enumeration e = headers == null ? null : headers.keys(); e != null && e.hasMoreElements();)
        {
            String name = (String) e.nextElement();
            c.setRequestProperty(name, String.valueOf(headers.get(name)));
        }
    }

    private static boolean isHttp(URL url)
    {
        return "http".equals(url.getProtocol()) || "https".equals(url.getProtocol());
    }

    private static String hostName(URL url)
    {
        return url.getPort() < 0 ? url.getHost() : url.getHost() + ":" + url.getPort();
    }

    /** The unescaped non-empty names of the URL's path. */
    private static String[] segments(URL url)
    {
        String[] raw = url.getPath().split("/");
        java.util.Vector v = new java.util.Vector();
        for (int i = 0; i < raw.length; i++)
        {
            if (raw[i].length() > 0)
                v.addElement(unescape(raw[i]));
        }
        String[] a = new String[v.size()];
        v.copyInto(a);
        return a;
    }

    private static String unescape(String s)
    {
        if (s.indexOf('%') < 0)
            return s;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0
                && Character.digit(s.charAt(i + 2), 16) >= 0)
            {
                b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            }
            else
            {
                byte[] bytes = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                b.write(bytes, 0, bytes.length);
            }
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Opens a URL for reading; a refusal raises AgoUnrecoverableSystemException with the status. */
    private static InputStream openForReading(URL url)
    {
        try
        {
            URLConnection c = openConnection(url, "GET", null, null);
            checkRead(c, url);
            return c.getInputStream();
        }
        catch (IOException e)
        {
            throw new AgoUnrecoverableSystemException(e, "Could not read " + url);
        }
    }

    private static void checkRead(URLConnection c, URL url) throws IOException
    {
        if (c instanceof HttpURLConnection)
        {
            int status = ((HttpURLConnection) c).getResponseCode();
            if (status >= 300)
                throw new AgoUnrecoverableSystemException(null, url + ": HTTP " + status + " "
                    + ((HttpURLConnection) c).getResponseMessage(), status);
        }
    }

    private static void put(byte[] bytes, URL url, String contentType) throws IOException
    {
        Hashtable headers = new Hashtable();
        if (contentType != null)
            headers.put("Content-Type", contentType);
        HttpURLConnection c = (HttpURLConnection) openConnection(url, "PUT", headers, bytes);
        int status = c.getResponseCode();
        if (status >= 300)
            throw new AgoHTTPStatusException(url + ": HTTP " + status + " " + c.getResponseMessage(), status);
    }

    private static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        copy(in, b);
        return b.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException
    {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;)
            out.write(buf, 0, n);
    }

    private static void close(InputStream in)
    {
        try
        {
            in.close();
        }
        catch (IOException e)
        {
            // nothing left to do with it
        }
    }
}
