/*
 * Popup variant of the tables view that replaces the hook-built format with a fixed one. The list
 * is initially expanded, and the transparent band is scaled down by four points. Each row shows an
 * image column 25 pixels wide, followed by the Name in 16-point SansSerif. Because getViewFormat
 * is overridden, neither the cached format nor the band hooks of AgcMDTViewTables are used.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.gui.AgoFontIdentifier;
import com.syrorio.rt.tview.AgoBandFormat;
import com.syrorio.rt.tview.AgoColumnImage;
import com.syrorio.rt.tview.AgoColumnText;
import com.syrorio.rt.tview.AgoViewFormat;

import java.awt.Font;

public class  AgcMDTViewTablesPopup extends AgcMDTViewTables
{
    
  public AgoViewFormat getViewFormat()
  {
    AgoViewFormat viewFormat = new AgoViewFormat();
    viewFormat.setInitiallyExpanded(true);

    AgoBandFormat defaultBandFormat = new AgoBandFormat("Default");
    defaultBandFormat.setFontScalePointDelta(-4);
    defaultBandFormat.setTransparent(true);

    //  define ColumnFormat for image
    AgoColumnImage IColumnFormat = new AgoColumnImage();
    // The Image property comes from getPropertyProxy in AgcMDTViewTables, which returns the same
    // icon for every row.
    IColumnFormat.setPropertyName("Image");
    IColumnFormat.setWidth(25);
    IColumnFormat.setAlignment(4);

    defaultBandFormat.appendColumnFormat(IColumnFormat);

    // define ColumnFormat for Name
    AgoColumnText columnFormat = new AgoColumnText();

    AgoFontIdentifier fontid = new AgoFontIdentifier("SansSerif", Font.PLAIN, 16);
    columnFormat.setAdjustWidthForContent(true);
    columnFormat.setFontIdentifier(fontid);
    columnFormat.setPropertyName("Name");
    columnFormat.setColor(AgcMDTView.textColor);

    columnFormat.setAlignment(4);

    defaultBandFormat.appendColumnFormat(columnFormat);

    viewFormat.appendBandFormat(defaultBandFormat);

    return viewFormat;
  }
}
