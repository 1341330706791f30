package com.syrorio.rts.rtsutil;

import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgoHTTPHelper;
import com.syrorio.rt.util.AgoSecurityException;
import com.syrorio.rt.util.AgoTransientSystemException;
import com.syrorio.rt.util.AgoURLHelper;
import com.syrorio.rt.util.AgoUnrecoverableSystemException;
import com.syrorio.rt.util.ContentType;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.MetaDataParser;
import com.syrorio.rt.util.MetaDataStore;

import java.net.URL;
import java.util.IdentityHashMap;

/**
 * A store over a server's folder listing (metadata, see {@link MetaDataParser}) and the listings
 * of its folders down to a number of levels; a deeper folder is read when it is first opened. Its
 * owner ({@link RecursiveMDStoreInterface}) adjusts each level read, chooses which folders are
 * read and may answer properties of the rows.
 */
public class RecursiveMDStore extends MetaDataStore
{
    private final RecursiveMDStoreInterface m_iface;
    private final int m_levels;
    private boolean m_flat;
    /** The folder nodes whose listing was read. */
    private final IdentityHashMap m_listed = new IdentityHashMap();

    /**
     * Reads a folder's listing and those of its folders.
     *
     * @param url the folder's URL
     * @param parent the row whose children this store holds, or null for a top store
     * @param iface the owner
     * @param levels how many levels are read now (1: only the folder's own listing)
     */
    public RecursiveMDStore(URL url, DataCursor parent, RecursiveMDStoreInterface iface, int levels)
    {
        super(parent);
        m_iface = iface;
        m_levels = levels;
        initStore(url);
    }

    /**
     * Shows a tree that is already read.
     *
     * @param meta the tree
     * @param parent the row whose children this store holds, or null for a top store
     * @param iface the owner
     */
    public RecursiveMDStore(AgMetaData meta, DataCursor parent, RecursiveMDStoreInterface iface)
    {
        super(parent);
        m_iface = iface;
        m_levels = 1;
        initStore(meta);
    }

    /**
     * Reads the tree again from a folder's URL, to the store's number of levels.
     *
     * @param url the folder's URL
     */
    public void initStore(URL url)
    {
        m_listed.clear();
        super.initStore(url);
        AgMetaData root = getRoot();
        m_listed.put(root, root);
        m_iface.mungeMetaData(root);
        readFolders(root, url, m_levels - 1);
        fireDataChanged(CHILDREN_CHANGED, getCursor(), null);
    }

    /**
     * Shows another tree that is already read.
     *
     * @param meta the tree
     */
    public void initStore(AgMetaData meta)
    {
        m_listed.clear();
        m_listed.put(meta, meta);
        m_iface.mungeMetaData(meta);
        super.initStore(meta);
    }

    /**
     * @param flat true to show the top rows only, without their children
     */
    public void setFlat(boolean flat)
    {
        m_flat = flat;
        fireDataChanged(CHILDREN_CHANGED, getCursor(), null);
    }

    /** The owner's value of the property (getPropertyProxy), else the row's own. */
    public Object getProperty(DataCursor cursor, String name)
    {
        Object v = m_iface.getPropertyProxy(cursor, name);
        return v != null ? v : super.getProperty(cursor, name);
    }

    /** As a MetaDataStore, except the rows of a flat store. */
    public boolean allowsChildren(DataCursor cursor)
    {
        return (!m_flat || cursor.getObject() == null) && super.allowsChildren(cursor);
    }

    /** Reads a folder's listing when it is first opened. */
    public boolean gotoChild(DataCursor cursor)
        throws AgoSecurityException, AgoTransientSystemException, AgoUnrecoverableSystemException
    {
        Object node = cursor.getObject();
        if (m_flat && node != null)
            return false;
        if (node instanceof AgMetaData && !m_listed.containsKey(node) && ((AgMetaData) node).getFirstChild() == null
            && ContentType.isDirectory(cursor) && m_iface.canRecurse(cursor))
        {
            URL url = (URL) getProperty(cursor, "URL");
            if (url != null)
                list((AgMetaData) node, url);
        }
        return super.gotoChild(cursor);
    }

    /** Reads the listings of the folders below a node that were not read, levels deep. */
    private void readFolders(AgMetaData node, URL nodeURL, int levels)
    {
        if (levels <= 0)
            return;
        for (AgMetaData c = node.getFirstChild(); c != null; c = c.getNextMetaData())
        {
            DataCursor cursor = cursorFromNode(c);
            if (c.getFirstChild() != null || !ContentType.isDirectory(cursor) || !m_iface.canRecurse(cursor))
                continue;
            URL url = m_iface.getChildURL(nodeURL, cursor);
            if (url != null)
                c.setProperty("URL", url);
            else
                url = AgoURLHelper.buildUrlWithRelative(nodeURL, AgoHTTPHelper.escape(c.getStringValue("Name")) + "/");
            list(c, url);
            readFolders(c, url, levels - 1);
        }
    }

    /** Reads a folder's listing into its node. */
    private void list(AgMetaData folder, URL url)
    {
        AgMetaData listing = MetaDataParser.fromURL(url);
        for (AgMetaData c = listing.getFirstChild(); c != null; c = listing.getFirstChild())
            folder.addChild(c);
        m_listed.put(folder, folder);
        m_iface.mungeMetaData(folder);
    }
}
