package com.syrorio.rt.inspector;

import com.syrorio.rt.gui.PvIC;

/**
 * The property inspector's strings and images.
 */
public class PvrInspector
{
    private static PvIC s_ic;

    /**
     * @return the inspector's resources
     */
    public static synchronized PvIC getIC()
    {
        if (s_ic == null)
            s_ic = new PvIC("com/syrorio/rt/inspector/", "PvrInspector%1.123");
        return s_ic;
    }

    /**
     * @param id a string's id
     * @return the string
     */
    public static String getString(int id)
    {
        return getIC().getString(id);
    }
}
