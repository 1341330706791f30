package com.syrorio.des.impl.build;

/**
 * Hears what a build ({@link Builder}) reports; it is called on the build's thread.
 */
public interface BuilderListener
{
    /** The build ended, done or cancelled. */
    void buildDone();

    /** @param msg an error */
    void displayError(String msg);

    /** @param ex an error */
    void displayError(Throwable ex);

    /** @param ex an error @param msg what was being done */
    void displayError(Throwable ex, String msg);

    /** @param msg a message */
    void displayMessage(String msg);

    /** @param status what the build is doing */
    void displayStatus(String status);

    /** @param msg a warning */
    void displayWarning(String msg);

    /** @param ex a warning */
    void displayWarning(Throwable ex);

    /** @param ex a warning @param msg what was being done */
    void displayWarning(Throwable ex, String msg);
}
