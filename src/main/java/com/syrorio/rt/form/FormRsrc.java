package com.syrorio.rt.form;

import com.syrorio.rt.gui.PvIC;

/**
 * The forms runtime's own resources: 0 Cancel, 1 Back, 2 Next, 3 Finish, 4 Help, 5 Yes to all,
 * 6 User name, 7 Password.
 */
public class FormRsrc
{
    private static PvIC s_ic;

    /**
     * @return the resource table
     */
    public static synchronized PvIC getIC()
    {
        if (s_ic == null)
            s_ic = new PvIC("com/syrorio/rt/form/", "FormRsrc%1.123");
        return s_ic;
    }
}
