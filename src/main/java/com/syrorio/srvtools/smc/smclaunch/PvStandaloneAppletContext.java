package com.syrorio.srvtools.smc.smclaunch;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * The applet context of the standalone console: documents are shown through the runner, status
 * goes to the runner's status display, and there are no other applets.
 */
public class PvStandaloneAppletContext implements AppletContext
{
    private final StandaloneRunner m_runner;
    private final HashMap m_streams = new HashMap();

    /**
     * @param runner the console's runner
     */
    public PvStandaloneAppletContext(StandaloneRunner runner)
    {
        m_runner = runner;
    }

    public AudioClip getAudioClip(URL url)
    {
        return Applet.newAudioClip(url);
    }

    public Image getImage(URL url)
    {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    /**
     * @return null: the console runs no applets
     */
    public Applet getApplet(String name)
    {
        return null;
    }

    /**
     * @return no applets
     */
    public Enumeration getApplets()
    {
        return new Vector().elements();
    }

    public void showDocument(URL url)
    {
        m_runner.showDocument(url, m_runner);
    }

    public void showDocument(URL url, String target)
    {
        m_runner.showDocument(url, target, m_runner);
    }

    public void showStatus(String status)
    {
        m_runner.displayStatus(status);
    }

    public void setStream(String key, InputStream stream)
    {
        if (stream == null)
            m_streams.remove(key);
        else
            m_streams.put(key, stream);
    }

    public InputStream getStream(String key)
    {
        return (InputStream)m_streams.get(key);
    }

    public Iterator getStreamKeys()
    {
        return m_streams.keySet().iterator();
    }
}
