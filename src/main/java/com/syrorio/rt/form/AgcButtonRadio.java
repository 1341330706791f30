package com.syrorio.rt.form;

import javax.swing.SwingConstants;

/**
 * A radio button: drawn as a round mark before its text; one of its button group is checked.
 */
public class AgcButtonRadio extends AgcButtonRaw
{
    /**
     * Creates an unchecked button without text.
     */
    public AgcButtonRadio()
    {
        setRadio();
        setIcon(new Mark(true));
        setHorizontalAlignment(SwingConstants.LEFT);
        setBorderPainted(false);
        setContentAreaFilled(false);
    }
}
