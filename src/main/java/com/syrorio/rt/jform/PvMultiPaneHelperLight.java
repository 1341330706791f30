package com.syrorio.rt.jform;

import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.form.PvMultiPanelHelper;

import java.awt.Container;

import javax.swing.JPanel;

/**
 * The panes of a multi-pane form as transparent Swing panels placed on the form.
 */
public class PvMultiPaneHelperLight extends PvMultiPanelHelper
{
    /**
     * @param form the form the panes are placed on
     */
    public PvMultiPaneHelperLight(AgfForm form)
    {
        super(form);
    }

    protected Container createPane()
    {
        JPanel pane = new JPanel(null);
        pane.setOpaque(false);
        return pane;
    }
}
