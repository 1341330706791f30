/*
 * Keeps one retriever per jar URL and builds retrievers over a jar list plus every jar their
 * manifests' Class-Path entries lead to. The cache method is synchronized on the class, so callers
 * asking for the same URL share one object. A closure walks the jars depth first, reading each
 * manifest over a server connection and resolving entries through AgoURLHelper.getJarURL with the
 * base URL. Read failures are gathered and thrown together rather than returning a partial
 * retriever.
 */
package com.syrorio.shr.resourceloader;

import com.syrorio.rt.util.AgoURLHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;

/**
 * Keeps one retriever per jar URL.
 */
public class PvResourceRetrieverCache
{
    /**
     * Keyed by the URL's text; entries are only added, never removed.
     */
    private static final Hashtable s_retrievers = new Hashtable();

    /**
     * @param jarURL a jar on a server
     * @return the retriever of that jar (the same one for the same URL)
     */
    public static synchronized AgiResourceRetriever getJarResourceRetriever(URL jarURL)
    {
        AgiResourceRetriever r = (AgiResourceRetriever) s_retrievers.get(jarURL.toString());
        if (r == null)
        {
            r = new Retriever(new URL[] { jarURL });
            s_retrievers.put(jarURL.toString(), r);
        }
        return r;
    }

    /** A retriever over a list of jars. */
    private static final class Retriever implements AgiResourceRetriever
    {
        private final URL[] m_urls;

        Retriever(URL[] urls)
        {
            m_urls = urls;
        }

        public URL[] getURLs()
        {
            // A copy, so a caller cannot reorder this shared retriever's jars.
            return m_urls.clone();
        }

        public AgiResourceRetriever getClosureRetriever(Object parent, URL baseURL)
        {
            Vector found = new Vector();
            StringBuffer warnings = new StringBuffer();
            for (int i = 0; i < m_urls.length; i++)
                addWithClassPath(m_urls[i], baseURL, found, warnings);
            // Any single warning fails the whole closure, even when the other jars were read.
            if (warnings.length() > 0)
                throw new MalformedManifestHeaderWarnings(warnings.toString());
            URL[] urls = new URL[found.size()];
            found.copyInto(urls);
            return new Retriever(urls);
        }

        private static void addWithClassPath(URL jar, URL baseURL, Vector found, StringBuffer warnings)
        {
            // Stops cycles: if A names B and B names A, each is added once, in first-visit order,
            // which becomes the search order.
            if (found.contains(jar))
                return;
            found.addElement(jar);
            String classPath;
            try
            {
                InputStream in = AgoURLHelper.openConnection(jar, "GET", null, null).getInputStream();
                try
                {
                    Manifest m = new JarInputStream(in).getManifest();
                    classPath = m == null ? null : m.getMainAttributes().getValue("Class-Path");
                }
                finally
                {
                    in.close();
                }
            }
            catch (IOException e)
            {
                // The jar stays in found, but its Class-Path is not followed.
                warnings.append(jar).append(": ").append(e.getMessage()).append('\n');
                return;
            }
            if (classPath == null)
                return;
            String[] entries = classPath.trim().split("\\s+");
            for (int i = 0; i < entries.length; i++)
            {
                try
                {
                    // A blank Class-Path trims and splits to one empty entry, which this skips.
                    if (entries[i].length() > 0)
                        addWithClassPath(AgoURLHelper.getJarURL(baseURL, entries[i], false), baseURL, found, warnings);
                }
                catch (RuntimeException e)
                {
                    // The bad entry is noted and the loop goes on with the next one.
                    warnings.append(jar).append(": Class-Path ").append(entries[i]).append('\n');
                }
            }
        }
    }
}
