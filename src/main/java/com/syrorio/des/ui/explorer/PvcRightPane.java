/*
 * Holds one explorer view and, when the view supplies one, its toolbar docked along the bottom.
 * setTView asks for a toolbar only from views that implement PiRightPaneTView, and doLayout splits
 * the pane between the two.
 */
package com.syrorio.des.ui.explorer;

import com.syrorio.des.ui.guiwebbase.AgcMDTView;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.form.PvBaseContainer;
import com.syrorio.rt.gui.GC;
import com.syrorio.rt.gui.PvBorderLine3D;

import java.awt.Component;
import java.awt.Rectangle;

class PvcRightPane extends PvBaseContainer
{
  private AgcMDTView m_tview;
  private AgfForm m_toolbar;

  public PvcRightPane() {
    setBackgroundImageMode(2);
    setBackgroundImage(GC.getImage(2));
    setBorder(new PvBorderLine3D(false));
    setBackgroundColor(GC.CloudsColor);
  }

  public void setTView(AgcMDTView tview) {
    tview.setBorder(null);
    m_tview = tview;
    // Only views implementing PiRightPaneTView are added as controls and asked for a toolbar.
    if(m_tview instanceof PiRightPaneTView) {
      addControl(m_tview);
      AgfForm toolbar = ((PiRightPaneTView)m_tview).createToolbar();
      m_toolbar = toolbar;
      if(m_toolbar != null) {
        addControl(m_toolbar);
        doLayout();
      }
    }
  }

  public Component[] getTabOrder()
  {
    Component[] order = null;
    if(m_tview != null) {
      order = new Component[1];
      order[0] = m_tview;
    }
    return order;
  }

  public AgcMDTView getTView()
  {
    return m_tview;
  }

  public void doLayout() {
    Rectangle b = getBounds();

    int height = 0;
    if(m_toolbar != null) {
      height = m_toolbar.getBounds().height;
    }
    if(m_tview != null) {
      // For 400x300 bounds with a 30-pixel toolbar, the view gets (1,1,398,269) and the toolbar
      // gets (0,270,400,30).
      m_tview.setBounds(1, 1, b.width-2, b.height-height-1);
    }
    if(m_toolbar != null) {
      m_toolbar.setBounds(0, b.height-height, b.width, height);
    }
  }

}
