package com.syrorio.shr.resourceloader;

import java.net.URL;

/**
 * Gives classes and resources out of jars on a server.
 */
public interface AgiResourceRetriever
{
    /**
     * @return the jars this retriever reads, in search order
     */
    URL[] getURLs();

    /**
     * A retriever over this one's jars and the jars their manifests name in Class-Path, recursively.
     *
     * @param parent not used, may be null
     * @param baseURL the database whose jars the Class-Path entries name
     * @return the retriever
     * @throws MalformedManifestHeaderWarnings when a manifest's Class-Path cannot be read (its
     *     message names each jar and entry; no retriever is made)
     */
    AgiResourceRetriever getClosureRetriever(Object parent, URL baseURL);
}
