package com.syrorio.rt.util;

/**
 * Something that reports errors to the user and shows a status text.
 */
public interface AgiMessageDisplay extends AgiStatusDisplay
{
    /**
     * Reports an error.
     *
     * @param th what went wrong
     */
    void displayError(Throwable th);

    /**
     * Reports an error with a text that says what was being done.
     *
     * @param th what went wrong
     * @param msg the text shown with it
     */
    void displayError(Throwable th, String msg);

    /**
     * Shows a message to the user.
     *
     * @param msg the message
     */
    void displayMessage(String msg);
}
