package com.syrorio.srvtools.smc.smclaunch;

import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.form.PvHelperDialog;
import com.syrorio.rt.util.AgoSecurityException;
import com.syrorio.rt.util.AgoUnrecoverableSystemException;

import java.io.IOException;
import java.util.Hashtable;

/**
 * A specialized pvhelper for the Standalone SMC.
 */
public class PvStandaloneHelperDialog extends PvHelperDialog {

    /**
     * Used as the parent of every popup form this helper creates.
     */
    private AgfForm m_parentForm;      // reference to parent form

    public PvStandaloneHelperDialog(AgfForm form) {
        super(form);
        this.m_parentForm = form;
    }

    public AgfForm getForm(String formspec,
                               String query,
                               String orderby,
                               Hashtable params)
                        throws AgoUnrecoverableSystemException,
                               AgoSecurityException,
                               IOException
    {
        AgfForm form = null;
        try {
            // formspec must be a simple class name in the forms package with a public no-argument
            // constructor. E.g. "ServerStopRestartDlg" loads
            // com.syrorio.srvtools.smc.forms.ServerStopRestartDlg.
            Class formClass = Class.forName("com.syrorio.srvtools.smc.forms." + formspec);
            form = (AgfForm) formClass.newInstance();
    
            // create helper gadgets and subcomponents for this form 
            form.agDialog = new PvStandaloneHelperDialog(form);
            form.agBrowser = new PvStandaloneHelperBrowser(form);
            form.agGeneral = new PvStandaloneHelperGeneral(form);
    
            form.initAsPopupForm(null,
                                 this.m_parentForm,
                                 null, params, null, null);                                
        } catch (Exception exx) {
            // Any failure, such as an unknown class, a class that is not an AgfForm, or an init
            // error, is rethrown as unrecoverable. null is never returned.
            throw new AgoUnrecoverableSystemException(exx, "Error");
        }

        return form;
    }
}
