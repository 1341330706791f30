package com.syrorio.rt.event;

import com.syrorio.rt.util.AgoValidationException;

import java.util.EventListener;

/**
 * Hears the changes of a control's value and takes part in validating it.
 */
public interface AgiPropertyValidationListener extends EventListener
{
    /**
     * The value changed.
     *
     * @param evt the change
     */
    void valueChanged(AgoPropertyChangeEvent evt);

    /**
     * The value is being validated; throwing refuses it.
     *
     * @param evt the change
     * @throws AgoValidationException when the value is not valid
     */
    void validationTest(AgoPropertyChangeEvent evt) throws AgoValidationException;

    /**
     * The value failed its validation; throwing replaces the default report.
     *
     * @param evt the change
     * @throws AgoValidationException to report the failure in its own words
     */
    void validationFailed(AgoPropertyChangeEvent evt) throws AgoValidationException;
}
