package com.syrorio.rt.form;

import com.syrorio.rt.jform.AgcJPasswordField;

/**
 * A password field on a form.
 */
public class AgcPasswordField extends AgcJPasswordField
{
    /**
     * Creates an empty field.
     */
    public AgcPasswordField()
    {
    }
}
