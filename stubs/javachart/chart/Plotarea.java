// Stand-in for the chart bean's javachart.chart.Plotarea (a plain Java2D line chart; see the README).
package javachart.chart;

/**
 * Where the lines are drawn, as fractions of the chart's width and height, measured from its lower
 * left corner.
 */
public class Plotarea
{
    double m_llX = 0.15;
    double m_llY = 0.15;
    double m_urX = 0.9;
    double m_urY = 0.85;

    /**
     * Left edge, as a fraction of the chart's width.
     */
    public void setLlX(double x)
    {
        m_llX = x;
    }

    /**
     * Bottom edge, as a fraction of the chart's height from its bottom.
     */
    public void setLlY(double y)
    {
        m_llY = y;
    }

    /**
     * Right edge, as a fraction of the chart's width.
     */
    public void setUrX(double x)
    {
        m_urX = x;
    }

    /**
     * Top edge, as a fraction of the chart's height from its bottom.
     */
    public void setUrY(double y)
    {
        m_urY = y;
    }
}
