package com.syrorio.des.impl.designer;

import com.syrorio.rt.util.AgMetaData;

/**
 * The design of an object in a designer: its metadata, brought up to date with what the
 * designer shows.
 */
public abstract class AgoDesigner
{
    /**
     * Brings the metadata up to date with the designer.
     *
     * @throws Exception when the design cannot be described
     */
    public abstract void updateMetaData() throws Exception;

    /**
     * @return the object's metadata
     */
    public abstract AgMetaData getMetaData();
}
