package com.syrorio.rt.form;

import com.syrorio.rt.jform.AgcJIntegerField;

/**
 * A field for a whole number on a form.
 */
public class AgcIntegerField extends AgcJIntegerField
{
    /**
     * Creates an empty field.
     */
    public AgcIntegerField()
    {
    }
}
