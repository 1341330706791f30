/*
 * Delays initializing an AgcMDTView until a TView is requested. getTView initializes the control
 * from the stored base URL and data and then returns its TView.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.form.AgiTViewSupplier;
import com.syrorio.rt.tview.TView;

import java.awt.Dimension;
import java.net.URL;

public class AgoMDTViewSupplier implements AgiTViewSupplier {
    private AgcMDTView m_agctview;
    private URL m_baseURL;
    private Object m_data;
    
    
    public AgoMDTViewSupplier(AgcMDTView agcview, URL baseURL, Object data) {
        m_agctview = agcview;
        m_baseURL = baseURL;
        m_data = data;
        
    }
    
    public TView getTView() throws Exception {
        // The size read before initControl is set back afterwards, leaving the control at its
        // earlier size. Every call runs initControl again.
        Dimension d = m_agctview.getSize();
        m_agctview.initControl(m_baseURL, m_data);
        m_agctview.setSize(d);
      
        return m_agctview.getTView();
    }
    
}
