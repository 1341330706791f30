package com.syrorio.des.impl.desutil;

import java.net.URL;
import java.util.Vector;

/**
 * An object (such as a page) that the server serves at extra URLs besides its own.
 */
public interface MultipleURLSupport
{
    /**
     * @return the extra URLs, relative to the database
     */
    String[] getURLs();

    /**
     * @return the URL of the object's database
     */
    URL getWebbaseURL();

    /**
     * Checks URLs before they are given to the object.
     *
     * @param urls the URLs, each "/database/..."
     * @return one String[2] {url, the object already served there} per URL taken, or null
     * @throws Exception when the check cannot be made
     */
    Vector okToChangeURLs(String[] urls) throws Exception;

    /**
     * @param urls the object's new extra URLs, relative to the database
     * @throws Exception when they cannot be set
     */
    void changeURLs(String[] urls) throws Exception;
}
