package com.syrorio.rt.application;

import com.syrorio.rt.util.AgiMessageDisplay;

import java.net.URL;

/**
 * Shows documents (web pages, help) for the application; installed with
 * {@link AgfAlert#setShowDocumentInterface}.
 */
public interface AgiShowDocument
{
    /**
     * @param url the document
     * @param display where a failure is reported
     */
    void showDocument(URL url, AgiMessageDisplay display);

    /**
     * @param url the document
     * @param frame the name of the browser frame to show it in, or null
     * @param display where a failure is reported
     */
    void showDocument(URL url, String frame, AgiMessageDisplay display);
}
