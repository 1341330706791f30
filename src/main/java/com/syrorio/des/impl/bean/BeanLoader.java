package com.syrorio.des.impl.bean;

import com.syrorio.shr.resourceloader.AgiResourceRetriever;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;

/**
 * Loads the classes of the JavaBeans a designer shows, from the jars its retrievers name.
 */
public class BeanLoader extends ClassLoader
{
    private final Vector m_retrievers = new Vector();
    private URLClassLoader m_loader;

    /**
     * @param parent the loader asked first
     */
    public BeanLoader(ClassLoader parent)
    {
        super(parent);
    }

    /**
     * @param r a retriever whose jars are searched too
     */
    public synchronized void addRetriever(AgiResourceRetriever r)
    {
        m_retrievers.addElement(r);
        m_loader = null;
    }

    /**
     * @param r a retriever for the same jar as one added (the retrievers added for that jar go)
     */
    public synchronized void removeRetriever(AgiResourceRetriever r)
    {
        URL jar = r.getURLs()[0];
        for (int i = m_retrievers.size() - 1; i >= 0; i--)
            if (((AgiResourceRetriever) m_retrievers.elementAt(i)).getURLs()[0].toString().equals(jar.toString()))
                m_retrievers.removeElementAt(i);
        m_loader = null;
    }

    protected synchronized Class findClass(String name) throws ClassNotFoundException
    {
        if (m_loader == null) {
            Vector urls = new Vector();
            for (int i = 0; i < m_retrievers.size(); i++) {
                URL[] u = ((AgiResourceRetriever) m_retrievers.elementAt(i)).getURLs();
                for (int j = 0; j < u.length; j++)
                    urls.addElement(u[j]);
            }
            URL[] all = new URL[urls.size()];
            urls.copyInto(all);
            m_loader = new URLClassLoader(all, getParent());
        }
        return m_loader.loadClass(name);
    }
}
