// Stand-in for the chart bean's javachart.chart.Axis (a plain Java2D line chart; see the README).
package javachart.chart;

/**
 * Range and labels of one axis. With auto-scaling the range follows the data; without it the axis
 * runs from its start to its end. On the x axis the values are sample numbers.
 */
public class Axis
{
    boolean m_autoScale = true;
    double m_start = 0;
    double m_end = 1;
    int m_labelPrecision = 2;
    boolean m_labelVis = true;

    /**
     * Whether the range follows the data (true) or stays at start..end (false).
     */
    public void setAutoScale(boolean autoScale)
    {
        m_autoScale = autoScale;
    }

    /**
     * Lowest value of the fixed range.
     */
    public void setAxisStart(double start)
    {
        m_start = start;
    }

    /**
     * Highest value of the fixed range.
     */
    public void setAxisEnd(double end)
    {
        m_end = end;
    }

    /**
     * Digits after the decimal point in the labels.
     */
    public void setLabelPrecision(int digits)
    {
        m_labelPrecision = digits;
    }

    /**
     * Whether the labels are drawn.
     */
    public void setLabelVis(boolean visible)
    {
        m_labelVis = visible;
    }

    String label(double value)
    {
        return String.format("%." + Math.max(0, m_labelPrecision) + "f", value);
    }
}
