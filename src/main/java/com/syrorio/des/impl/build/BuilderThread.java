package com.syrorio.des.impl.build;

import com.syrorio.des.impl.desutil.DesURLHelper;

import java.net.URL;

/**
 * Runs a build on its own thread: the folders and objects given, else the folder of the kind of
 * object given, else (kind -1) the whole database. The listener hears buildDone at the end.
 */
public class BuilderThread extends Thread
{
    private final Builder m_builder;
    private final URL[] m_dirs;
    private final URL[] m_items;
    private final int m_type;

    /**
     * @param builder the build
     * @param dirs folders to build, or null
     * @param items objects to build, or null
     * @param type the kind of object (see DesURLHelper.getDirectoryURL) whose folder is built when
     *     no folders or objects are given; -1 for the whole database
     */
    public BuilderThread(Builder builder, URL[] dirs, URL[] items, int type)
    {
        super("Build");
        setDaemon(true);
        m_builder = builder;
        m_dirs = dirs;
        m_items = items;
        m_type = type;
    }

    public void run()
    {
        try {
            URL[] urls;
            if (m_dirs != null || m_items != null) {
                int d = m_dirs == null ? 0 : m_dirs.length;
                int i = m_items == null ? 0 : m_items.length;
                urls = new URL[d + i];
                if (d > 0)
                    System.arraycopy(m_dirs, 0, urls, 0, d);
                if (i > 0)
                    System.arraycopy(m_items, 0, urls, d, i);
            } else if (m_type == -1) {
                urls = new URL[] { m_builder.getWebbaseURL() };
            } else {
                urls = new URL[] { DesURLHelper.getDirectoryURL(m_type, m_builder.getWebbaseURL()) };
            }
            for (int n = 0; n < urls.length && !m_builder.isCancelled(); n++)
                m_builder.build(urls[n]);
        } catch (Exception e) {
            m_builder.getListener().displayError(e);
        } finally {
            m_builder.getListener().buildDone();
        }
    }
}
