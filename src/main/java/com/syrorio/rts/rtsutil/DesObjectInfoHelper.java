package com.syrorio.rts.rtsutil;

import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AGC;

import java.net.URL;

/**
 * Finds the objects that go with an object on the server.
 */
public class DesObjectInfoHelper
{
    /**
     * The objects that go with an object (for example what is built from it), which are deleted
     * with it: the URLs its attribute "AssociatedURLs" names, relative to it.
     *
     * @param url the object's URL
     * @param contentType its content type
     * @return their URLs, none when it has none or is not there
     */
    public static URL[] getAssociatedURLs(URL url, String contentType)
    {
        AgMetaData attrs = new DesObjectInfo(url, contentType, true, false).retrieveDesignMeta();
        String[] rel = attrs == null ? null : attrs.getStringArrayValue("AssociatedURLs");
        URL[] urls = new URL[rel == null ? 0 : rel.length];
        for (int i = 0; i < urls.length; i++)
            urls[i] = AGC.buildRelativeUrl(url, rel[i]);
        return urls;
    }
}
