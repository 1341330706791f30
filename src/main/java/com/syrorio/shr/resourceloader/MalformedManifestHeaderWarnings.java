package com.syrorio.shr.resourceloader;

import com.syrorio.rt.util.AgoException;

/**
 * A jar's manifest has headers that cannot be read; the message lists them.
 */
public class MalformedManifestHeaderWarnings extends AgoException
{
    /**
     * @param message the headers that cannot be read, one per line
     */
    public MalformedManifestHeaderWarnings(String message)
    {
        super(message);
    }
}
