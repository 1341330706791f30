package com.syrorio.des.impl.designer;

import com.syrorio.rt.gui.PvIC;

import java.awt.Image;

/**
 * The images and strings of the designers' shared parts (7 table, 10 one-to-many relationship,
 * 12 data source object, ...).
 */
public class DesImplResources
{
    private static PvIC s_ic;

    /**
     * @return the designers' shared resources
     */
    public static synchronized PvIC getIC()
    {
        if (s_ic == null)
            s_ic = new PvIC("com/syrorio/des/impl/designer/", "DesImplResources%1.123");
        return s_ic;
    }

    /**
     * @param id the image's id
     * @return the image
     */
    public static Image getImage(int id)
    {
        return getIC().getImage(id);
    }
}
