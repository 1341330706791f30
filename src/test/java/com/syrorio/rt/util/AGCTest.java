package com.syrorio.rt.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Optional parts (the explorer's form tester) are created by class name: an absent class answers
 * null, a class of the wrong kind is refused.
 */
public class AGCTest
{
    @Test
    public void createObjectInstanceTAnswersNullForAnAbsentClassAndRefusesAWrongOne()
    {
        assertNull(AGC.createObjectInstanceT("com.syrorio.des.ui.formdesigner.AgoFormTestManager",
                                             "java.lang.Runnable"));
        Object v = AGC.createObjectInstanceT("java.util.Vector", "java.util.List");
        assertTrue(v instanceof java.util.Vector);
        try {
            AGC.createObjectInstanceT("java.util.Vector", "java.lang.Runnable");
            throw new AssertionError("a Vector is not a Runnable");
        } catch (AgoException e) {
            // refused
        }
    }
}
