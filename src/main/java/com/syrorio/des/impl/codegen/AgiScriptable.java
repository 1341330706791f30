package com.syrorio.des.impl.codegen;

import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgoException;

/**
 * A part of a designed object that code can handle the events of (a control, the form itself).
 */
public interface AgiScriptable
{
    /**
     * @return its name, as the generated code names it
     */
    String getName();

    /**
     * @return its events: children of type "Event" with "Event" (name), "Msg" (label), "Method"
     *     (handler, or empty), "EventSet" (listener) and "Hidden"; or null for none
     * @throws AgoException when they cannot be read
     */
    AgMetaData getEventInfo() throws AgoException;

    /**
     * @return its metadata, which holds its code (see PvControlHelper)
     */
    AgMetaData getMetaData();
}
