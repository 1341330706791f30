package com.syrorio.rt.gui;

import com.syrorio.rt.util.AgoRsrcMgr;

/**
 * The runtime's own strings by id, placeholders as for {@link AgoRsrcMgr}.
 */
public class SysImages
{
    private static final AgoRsrcMgr m_IC = new AgoRsrcMgr("com/syrorio/rt/gui/", "SysImages%1.123");

    /**
     * @param id the string's id
     * @return the placeholder "SysImages#id"
     */
    public static String getString(int id)
    {
        return m_IC.getString(id);
    }
}
