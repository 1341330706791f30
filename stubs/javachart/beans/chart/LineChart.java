// Stand-in for the chart bean's javachart.beans.chart.LineChart (a plain Java2D line chart; see the README).
package javachart.beans.chart;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

import javachart.chart.Chart;

/**
 * Component that draws one line chart over its whole size.
 */
public class LineChart
    extends JComponent
{
    private Chart m_chart = new Chart();

    /**
     * The chart drawn: its axes, plot area and datasets.
     */
    public Chart getChart()
    {
        return m_chart;
    }

    /**
     * Sets the text drawn above the plot area.
     */
    public void setTitle(String title)
    {
        m_chart.setTitle(title);
        repaint();
    }

    protected void paintComponent(Graphics g)
    {
        Graphics2D g2 = (Graphics2D) g.create();
        m_chart.draw(g2, getWidth(), getHeight());
        g2.dispose();
    }
}
