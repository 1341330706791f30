/*
 * Checks which text NumberField and WholeNumberField keep when inserts go straight to their
 * documents, and what getValue then reads back, including negatives and null.
 */
package com.syrorio.srvtools.smc.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The console's number fields take only what their getValue can read back.
 */
public class NumberFieldTest
{
    @Test
    public void numberFieldRefusesNonDigitsButTakesALeadingMinusAndNull() throws Exception
    {
        NumberField field = new NumberField(Integer.valueOf(12), 1);
        field.getDocument().insertString(2, "a", null);
        // A minus after the first digit is refused, so the text stays "12".
        field.getDocument().insertString(1, "-", null);
        assertEquals("12", field.getText());
        // Appending a digit at the end gives "123".
        field.getDocument().insertString(2, "3", null);
        assertEquals(123, field.getValue());

        field.setValue(Integer.valueOf(-1));    // timeouts take -1
        assertEquals(-1, field.getValue());
        // Null clears the text, and an empty field reads back as 0.
        field.setValue(null);
        assertEquals("", field.getText());
        assertEquals(0, field.getValue());
    }

    @Test
    public void wholeNumberFieldRefusesEverythingButDigits() throws Exception
    {
        WholeNumberField field = new WholeNumberField(5, 1);
        field.getDocument().insertString(0, "-", null);
        // The whole string "1.5" is refused, not just its dot, so the value stays 5.
        field.getDocument().insertString(1, "1.5", null);
        assertEquals(5, field.getValue());
        field.getDocument().insertString(0, "40", null);
        assertEquals(405, field.getValue());
    }
}
