package com.syrorio.rt.form;

import com.syrorio.rt.jform.AgcJIntegerSpinnerField;

/**
 * A whole number with up and down arrows on a form.
 */
public class AgcIntegerSpinnerField extends AgcJIntegerSpinnerField
{
    /**
     * Creates a field holding 0.
     */
    public AgcIntegerSpinnerField()
    {
    }
}
