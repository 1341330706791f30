package com.syrorio.rt.util;

/**
 * Something that shows a one-line status text, such as a status bar.
 */
public interface AgiStatusDisplay
{
    /**
     * Shows a status text in place of the previous one.
     *
     * @param status the text; an empty string clears it
     */
    void displayStatus(String status);
}
