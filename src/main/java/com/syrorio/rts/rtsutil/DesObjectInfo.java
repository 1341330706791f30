package com.syrorio.rts.rtsutil;

import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgoSystemException;
import com.syrorio.rt.util.AgoUnrecoverableSystemException;
import com.syrorio.rt.util.MetaDataParser;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * What the server keeps about an object besides its content: its attributes
 * ("url?data=attributes", metadata), among them the design-time facts of the object such as a
 * deployed object's "DeploymentVersion".
 */
public class DesObjectInfo
{
    private final URL m_url;
    private final boolean m_design;
    private final boolean m_mustExist;

    /**
     * @param url the object's URL
     * @param contentType its content type (the server knows it; not sent)
     * @param design true to read its design-time attributes
     * @param mustExist true to fail when the object is not there, false to answer null
     */
    public DesObjectInfo(URL url, String contentType, boolean design, boolean mustExist)
    {
        m_url = url;
        m_design = design;
        m_mustExist = mustExist;
    }

    /**
     * @return the object's attributes (null when it was made without design, or when it is not
     *     there and need not be)
     * @throws AgoUnrecoverableSystemException when the server cannot give them
     */
    public AgMetaData retrieveDesignMeta()
    {
        if (!m_design)
            return null;
        try
        {
            return MetaDataParser.fromURL(attributesURL(m_url));
        }
        catch (AgoUnrecoverableSystemException e)
        {
            if (!m_mustExist && AgoSystemException.getStatus(e) == HttpURLConnection.HTTP_NOT_FOUND)
                return null;
            throw e;
        }
    }

    static URL attributesURL(URL url)
    {
        try
        {
            return new URL(url.toString() + "?data=attributes");
        }
        catch (MalformedURLException e)
        {
            throw new AgoUnrecoverableSystemException(e, "Bad URL: " + url);
        }
    }
}
