package com.syrorio.rt.form;

import com.syrorio.rt.jform.AgcJTextField;

/**
 * A one-line text field on a form.
 */
public class AgcTextField extends AgcJTextField
{
    /**
     * Creates an empty field.
     */
    public AgcTextField()
    {
    }
}
