/*
 * Opens pages for the standalone SMC by passing the page spec to AgoURLHelper.launch; the frame,
 * query, order and parameter arguments are ignored.
 */
package com.syrorio.srvtools.smc.smclaunch;

import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.form.PvHelperBrowser;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgoURLHelper;

import java.io.IOException;
import java.util.Hashtable;

/**
 * A specialized pvhelper for the Standalone SMC.
 * Creates an external browser call, to an external browser.
 */
public class PvStandaloneHelperBrowser extends PvHelperBrowser {

    public PvStandaloneHelperBrowser(AgfForm form) {
        super(form);
    }

    public boolean showPage(String pagespec,
                                String frame,
                                String query,
                                String orderby,
                                Hashtable params)
    {
        // Returns true once launching succeeds; an IOException is printed and reported as false.
        try {
            AgoURLHelper.launch(pagespec);
            return true;
        } catch (IOException ex) {
            AGC.printStackTrace(ex);
        }
        return false;
    }

}
