package com.syrorio.rt.jform;

import javax.swing.JTextArea;

/**
 * The runtime's multi-line text area.
 */
public class AgcJTextArea extends JTextArea
{
    /**
     * Creates an empty text area.
     */
    public AgcJTextArea()
    {
    }
}
