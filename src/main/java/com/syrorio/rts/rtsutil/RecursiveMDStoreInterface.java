package com.syrorio.rts.rtsutil;

import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.TreeNode;

import java.net.URL;

/**
 * What a {@link RecursiveMDStore} asks its owner while it reads folder listings.
 */
public interface RecursiveMDStoreInterface
{
    /**
     * Adjusts one level just read (sorts it, adds or removes rows).
     *
     * @param root the node whose children were just read
     */
    void mungeMetaData(TreeNode root);

    /**
     * @param cursor a row
     * @param name a property
     * @return the value the owner gives the property of that row, or null to use the row's own
     */
    Object getPropertyProxy(DataCursor cursor, String name);

    /**
     * @param parentURL the URL of the folder listed
     * @param child a folder row in it
     * @return the URL of the child's listing, or null for parentURL + its name + "/"
     */
    URL getChildURL(URL parentURL, DataCursor child);

    /**
     * @param cursor a folder row
     * @return whether its listing is read
     */
    boolean canRecurse(DataCursor cursor);
}
