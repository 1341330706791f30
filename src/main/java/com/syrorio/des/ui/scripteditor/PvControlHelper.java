package com.syrorio.des.ui.scripteditor;

import com.syrorio.rt.util.AgMetaData;

/**
 * Where a control's metadata keeps its code: one child of type "CODE", holding a node per
 * event handled ("Event" = the event's name), whose child holds the code ("Code").
 */
public class PvControlHelper
{
    /**
     * @param controlMeta a control's metadata
     * @return its code node, or null when it has none
     */
    public static AgMetaData findCodeObject(AgMetaData controlMeta)
    {
        return controlMeta.findChild("CODE", null, null);
    }

    /**
     * Keeps the code of an event, in place of any code it had.
     *
     * @param controlMeta a control's metadata
     * @param event the event's name
     * @param codeObj the node holding the code
     */
    public static void store(AgMetaData controlMeta, String event, AgMetaData codeObj)
    {
        AgMetaData code = findCodeObject(controlMeta);
        if (code == null) {
            code = controlMeta.addChild();
            code.setType("CODE");
        }
        AgMetaData old = code.findChild(null, "Event", event);
        if (old != null)
            old.remove();
        codeObj.setValue("Event", event);
        code.addChild(codeObj);
    }
}
