package com.syrorio.rt.form;

/**
 * A button showing a text.
 */
public class AgcButtonText extends AgcButtonRaw
{
    /**
     * Creates a push button without text.
     */
    public AgcButtonText()
    {
    }
}
