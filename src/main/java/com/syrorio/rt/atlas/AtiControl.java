package com.syrorio.rt.atlas;

/**
 * A control of the forms runtime.
 */
public interface AtiControl
{
    /**
     * @param enabled false to keep the control from taking the focus when clicked
     */
    void setRequestFocusEnabled(boolean enabled);
}
