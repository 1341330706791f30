// Stand-in for the chart bean's javachart.chart.Gc (a plain Java2D line chart; see the README).
package javachart.chart;

import java.awt.Color;

/**
 * Drawing attributes of one line.
 */
public class Gc
{
    private Color m_lineColor = Color.black;

    /**
     * Colour the line is drawn in; black until set.
     */
    public Color getLineColor()
    {
        return m_lineColor;
    }

    /**
     * Sets the colour the line is drawn in from the next repaint on.
     */
    public void setLineColor(Color color)
    {
        m_lineColor = color;
    }
}
