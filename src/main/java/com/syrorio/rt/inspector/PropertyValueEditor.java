package com.syrorio.rt.inspector;

import com.syrorio.rt.form.AgfForm;

/**
 * A form that edits one property's value in a dialog, opened from the inspector
 * ({@link PropertyEditor#launchPropertyValueEditor}). The value given to closeDialog is the new
 * value; null leaves the property as it is.
 */
public abstract class PropertyValueEditor extends AgfForm
{
    /**
     * Prepares the form before it is shown.
     *
     * @param propertyName the property edited
     * @param initialValue its present value
     * @param arg the property's "Argument" in the bag's description
     * @return true to show the form, false not to
     */
    public abstract boolean init(String propertyName, Object initialValue, Object arg);
}
