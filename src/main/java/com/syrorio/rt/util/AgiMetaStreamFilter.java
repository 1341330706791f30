package com.syrorio.rt.util;

/**
 * Chooses the nodes of a meta data tree that are passed on: written by {@link MetaDataStreamer},
 * shown by {@link MetaDataStoreFilter}. A node that is left out takes its subtree with it.
 */
public interface AgiMetaStreamFilter
{
    /**
     * @param node a node below the root
     * @return true to keep it
     */
    boolean acceptNode(AgMetaData node);
}
