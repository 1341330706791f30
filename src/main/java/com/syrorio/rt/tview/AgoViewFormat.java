package com.syrorio.rt.tview;

import com.syrorio.rt.util.DataCursor;

import java.awt.Color;
import java.util.Vector;

/**
 * How a {@link TView} lays out its rows: an optional header band, and the bands rows are drawn
 * with (a row names its band in its "[Bandname]" property; the first band serves otherwise).
 */
public class AgoViewFormat
{
    /** The row property naming the band a row is drawn with. */
    private static final String BANDNAME_PROPERTY = "[Bandname]";

    private final Vector m_bands = new Vector();
    private AgoBandFormatBase m_header;
    private String m_expandedPropertyName;
    private boolean m_showInitialSelection = true;
    private boolean m_hoverCaretChange;
    private boolean m_initiallyExpanded;
    private boolean m_resizable = true;
    private boolean m_adjustToDisplayDimensions;
    private Color m_background;
    private Color m_caretColor = Color.gray;

    /**
     * An empty format.
     */
    public AgoViewFormat()
    {
    }

    /**
     * @param band a band rows can be drawn with
     */
    public void appendBandFormat(AgoBandFormatBase band)
    {
        m_bands.addElement(band);
    }

    /**
     * @param name a band's name
     * @return the band of that name, or null
     */
    public AgoBandFormatBase getBandFormat(String name)
    {
        for (int i = 0; i < m_bands.size(); i++) {
            AgoBandFormatBase b = (AgoBandFormatBase)m_bands.elementAt(i);
            if (name != null && name.equals(b.getName()))
                return b;
        }
        return null;
    }

    /**
     * @param header the band of the header row shown above the rows, or null for none
     */
    public void setHeaderBandFormat(AgoBandFormatBase header)
    {
        m_header = header;
    }

    /**
     * @return the header band, or null
     */
    public AgoBandFormatBase getHeaderBandFormat()
    {
        return m_header;
    }

    /**
     * @param name the row property keeping whether a row is expanded (a Boolean), so the state
     * stays with the data; null keeps it in the view
     */
    public void setExpandedPropertyName(String name)
    {
        m_expandedPropertyName = name;
    }

    /**
     * @param show true to select the first row when the view gets its rows
     */
    public void setShowInitialSelection(boolean show)
    {
        m_showInitialSelection = show;
    }

    /**
     * @param b true to move the caret to the row under the mouse
     */
    public void setHoverCaretChange(boolean b)
    {
        m_hoverCaretChange = b;
    }

    /**
     * @param b true to show rows expanded until they are collapsed
     */
    public void setInitiallyExpanded(boolean b)
    {
        m_initiallyExpanded = b;
    }

    /**
     * @param b true when the user may resize columns
     */
    public void setResizable(boolean b)
    {
        m_resizable = b;
    }

    /**
     * @param b true to fit the rows to the view's width rather than scroll sideways
     */
    public void setAdjustToDisplayDimensions(boolean b)
    {
        m_adjustToDisplayDimensions = b;
    }

    /**
     * @param color the view's background, or null to let its container's show
     */
    public void setBackgroundColor(Color color)
    {
        m_background = color;
    }

    /**
     * @param color the colour of the caret's outline
     */
    public void setCaretColor(Color color)
    {
        m_caretColor = color;
    }

    String getExpandedPropertyName()
    {
        return m_expandedPropertyName;
    }

    boolean getShowInitialSelection()
    {
        return m_showInitialSelection;
    }

    boolean getHoverCaretChange()
    {
        return m_hoverCaretChange;
    }

    boolean getInitiallyExpanded()
    {
        return m_initiallyExpanded;
    }

    boolean getAdjustToDisplayDimensions()
    {
        return m_adjustToDisplayDimensions;
    }

    Color getBackgroundColor()
    {
        return m_background;
    }

    Color getCaretColor()
    {
        return m_caretColor;
    }

    /**
     * @param cursor a row
     * @return the band it is drawn with: the one its "[Bandname]" property names, else the first
     */
    AgoBandFormatBase bandFor(DataCursor cursor)
    {
        Object name = cursor.getProperty(BANDNAME_PROPERTY);
        AgoBandFormatBase b = name instanceof String ? getBandFormat((String)name) : null;
        if (b == null && m_bands.size() > 0)
            b = (AgoBandFormatBase)m_bands.elementAt(0);
        return b;
    }
}
