package com.syrorio.srvtools.smc.util;

import javax.swing.text.Document;

/**
 * Text field for a whole number: only digits can be typed or pasted. An empty field reads as 0.
 */
public class WholeNumberField
    extends NumberField
{
    /**
     * Creates the field showing value, cols columns wide.
     */
    public WholeNumberField(int value, int cols)
    {
        super(Integer.valueOf(value), cols);
    }

    /**
     * Shows value.
     */
    public void setValue(int value)
    {
        setValue(Integer.valueOf(value));
    }

    protected Document createDefaultModel()
    {
        return new IntegerDocument(false);
    }
}
