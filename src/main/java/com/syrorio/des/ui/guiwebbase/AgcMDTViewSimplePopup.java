/*
 * Popup variant of the simple view that allows dragging for every type except webbases. It lays
 * the tree out initially expanded in a transparent band, with hover caret feedback, 12-point
 * SansSerif names and a 5-pixel indent.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.gui.AgoFontIdentifier;
import com.syrorio.rt.tview.AgoBandFormat;
import com.syrorio.rt.tview.AgoColumnHierarchy;
import com.syrorio.rt.tview.AgoViewFormat;

import java.awt.Font;

public class AgcMDTViewSimplePopup extends AgcMDTViewSimple
{
  /**
   * Returning false for webbases keeps tviewCreated from registering the drag listener for that
   * listing.
   */
  protected boolean isDragSource() 
    { return m_type != WEBBASES; }

  public AgoViewFormat getViewFormat()
  {
    AgoViewFormat ViewFormat = new AgoViewFormat();

    ViewFormat.setInitiallyExpanded(true);
    
    AgoBandFormat bandFormat = new AgoBandFormat("Default");

    bandFormat.setTransparent(true);
    // Hover caret feedback is set for every type, including webbases, which cannot be dragged.
    ViewFormat.setHoverCaretChange(true);
    
    AgoFontIdentifier fontid = new AgoFontIdentifier("SansSerif", Font.PLAIN, 12);

    AgoColumnHierarchy ColumnFormat = new AgoColumnHierarchy();

    ColumnFormat.setAdjustWidthForContent(true);
    ColumnFormat.setFontIdentifier(fontid);
    ColumnFormat.setPropertyName("Name");
    ColumnFormat.setImageName("Image");
    ColumnFormat.setImageWidth(25);
    ColumnFormat.setIndentPixels(5);
    ColumnFormat.setColor(AgcMDTView.textColor);
    ColumnFormat.setSelectable(false);
    ColumnFormat.setAlignment(4);

    bandFormat.appendColumnFormat(ColumnFormat);

    ViewFormat.appendBandFormat(bandFormat);

    return ViewFormat;
  }
}
