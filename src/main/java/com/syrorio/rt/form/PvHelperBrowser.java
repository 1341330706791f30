package com.syrorio.rt.form;

import com.syrorio.rt.application.AgfAlert;
import com.syrorio.rt.application.AgiShowDocument;
import com.syrorio.rt.util.AgiMessageDisplay;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

/**
 * Shows pages for a form, through the application's document display (see
 * {@link AgfAlert#setShowDocumentInterface}).
 */
public class PvHelperBrowser
{
    private final AgfForm m_form;

    /**
     * @param form the form that shows pages
     */
    public PvHelperBrowser(AgfForm form)
    {
        m_form = form;
    }

    /**
     * Shows a page.
     *
     * @param pagespec the page's URL
     * @param frame the name of the browser frame to show it in, or null
     * @param query not used
     * @param orderby not used
     * @param params not used
     * @return false when there is no document display or the URL is malformed
     */
    public boolean showPage(String pagespec, String frame, String query, String orderby, Hashtable params)
    {
        AgiShowDocument sd = AgfAlert.getShowDocumentInterface();
        if (sd == null)
            return false;
        try {
            sd.showDocument(new URL(pagespec), frame, new AgiMessageDisplay() {
                public void displayError(Throwable th)
                {
                    m_form.agDialog.displayError(th);
                }

                public void displayError(Throwable th, String msg)
                {
                    m_form.agDialog.displayError(msg, th);
                }

                public void displayMessage(String msg)
                {
                    m_form.agDialog.showMessage(msg);
                }

                public void displayStatus(String status)
                {
                }
            });
            return true;
        } catch (MalformedURLException e) {
            m_form.agDialog.displayError(e);
            return false;
        }
    }
}
