package com.syrorio.rt.jform;

import javax.swing.JButton;

/**
 * The runtime's push button.
 */
public class AgcJButton extends JButton
{
    /**
     * Creates a button without text.
     */
    public AgcJButton()
    {
    }
}
