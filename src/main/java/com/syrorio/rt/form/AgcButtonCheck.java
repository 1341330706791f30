package com.syrorio.rt.form;

import javax.swing.SwingConstants;

/**
 * A check box: a toggle button drawn as a square mark before its text.
 */
public class AgcButtonCheck extends AgcButtonRaw
{
    /**
     * Creates an unchecked box without text.
     */
    public AgcButtonCheck()
    {
        setToggle();
        setIcon(new Mark(false));
        setHorizontalAlignment(SwingConstants.LEFT);
        setBorderPainted(false);
        setContentAreaFilled(false);
    }
}
