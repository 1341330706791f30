package com.syrorio.rt.util;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Shows a meta data tree as a {@link DataStore}: the children of the root are the top rows, each
 * node's properties are its row's. Besides the nodes' own properties a row answers
 * "_AgMetaData" (its node) and, for a store read from a folder URL, "URL" (the folder URL with the
 * "Name"s of the row and its ancestors, with a '/' after a folder). Rows whose Content-Type is a
 * folder or package allow children even before they have any.
 */
public class MetaDataStore extends TreeDataStore
{
    private URL m_url;

    /**
     * @param meta the tree
     * @param parent the row whose children this store holds, or null for a top store
     */
    public MetaDataStore(AgMetaData meta, DataCursor parent)
    {
        super(parent);
        setRoot(meta, false);
    }

    /**
     * Reads the tree from a URL with {@link MetaDataParser#fromURL(URL)}.
     *
     * @param url the meta data, usually a folder listing
     * @param parent the row whose children this store holds, or null for a top store
     */
    public MetaDataStore(URL url, DataCursor parent)
    {
        super(parent);
        setRoot(MetaDataParser.fromURL(url), false);
        m_url = url;
    }

    /**
     * Starts with an empty tree (see {@link #initStore(AgMetaData)}).
     *
     * @param parent the row whose children this store holds, or null for a top store
     */
    public MetaDataStore(DataCursor parent)
    {
        super(parent);
    }

    /**
     * @return the root of the tree
     */
    public AgMetaData getRoot()
    {
        return (AgMetaData) super.getRoot();
    }

    /**
     * Replaces the tree.
     *
     * @param meta the new tree
     */
    public void initStore(AgMetaData meta)
    {
        setRoot(meta, true);
    }

    /**
     * Replaces the tree by the one read from a URL.
     *
     * @param url the meta data
     */
    public void initStore(URL url)
    {
        AgMetaData meta = MetaDataParser.fromURL(url);
        m_url = url;
        setRoot(meta, true);
    }

    public Object getProperty(DataCursor cursor, String name)
    {
        if (name.equals("_AgMetaData"))
            return node(cursor);
        Object v = super.getProperty(cursor, name);
        if (v == null && name.equals("URL") && m_url != null && cursor.m_node != null)
            return rowURL((TreeNode) cursor.m_node);
        return v;
    }

    public boolean allowsChildren(DataCursor cursor)
    {
        return super.allowsChildren(cursor) || isFolder(node(cursor));
    }

    private URL rowURL(TreeNode n)
    {
        String path = isFolder(n) ? "/" : "";
        for (; n != getRoot() && n instanceof AgMetaData; n = n.m_parent)
            path = "/" + ((AgMetaData) n).getStringValue("Name") + path;
        try
        {
            return new URL(m_url, "." + new URI(null, null, path, null).getRawPath());
        }
        catch (URISyntaxException e)
        {
            return null;
        }
        catch (MalformedURLException e)
        {
            return null;
        }
    }

    private static boolean isFolder(TreeNode n)
    {
        if (!(n instanceof AgMetaData))
            return false;
        String type = ContentType.getBasicType((String) ((AgMetaData) n).getProperty("Content-Type"));
        return ContentType.DIRECTORY.equals(type) || ContentType.PACKAGE.equals(type);
    }
}
