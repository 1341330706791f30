// Stand-in for the chart bean's javachart.chart.Chart (a plain Java2D line chart; see the README).
package javachart.chart;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.util.Arrays;

/**
 * A line chart: a title, two axes, a plot area and the datasets, one line each. All lines end at
 * the latest sample; with a fixed x axis only the last (end - start + 1) samples are shown, so the
 * chart scrolls as samples arrive.
 */
public class Chart
{
    private Axis m_xAxis = new Axis();
    private Axis m_yAxis = new Axis();
    private Plotarea m_plotarea = new Plotarea();
    /**
     * Slots by index; unused slots are null.
     */
    private Dataset[] m_datasets = new Dataset[16];
    private String m_title = null;

    /**
     * The dataset slots by index, unused ones null.
     */
    public synchronized Dataset[] getDatasets()
    {
        return m_datasets;
    }

    /**
     * The horizontal (sample) axis.
     */
    public Axis getXAxis()
    {
        return m_xAxis;
    }

    /**
     * The vertical (value) axis.
     */
    public Axis getYAxis()
    {
        return m_yAxis;
    }

    /**
     * Where the lines are drawn.
     */
    public Plotarea getPlotarea()
    {
        return m_plotarea;
    }

    /**
     * Removes dataset index; the later ones move down by one.
     */
    public synchronized void deleteDataSet(int index)
    {
        if (index < 0 || index >= m_datasets.length) return;
        System.arraycopy(m_datasets, index + 1, m_datasets, index, m_datasets.length - index - 1);
        m_datasets[m_datasets.length - 1] = null;
    }

    /**
     * Fixes the value axis to 0..scale from start.
     */
    public void processScaleChange(int scale)
    {
        m_yAxis.setAutoScale(false);
        m_yAxis.setAxisEnd(scale);
    }

    /**
     * Sets the text drawn above the plot area.
     */
    public void setTitle(String title)
    {
        m_title = title;
    }

    /**
     * Replaces the values of dataset index, creating it (black line) when its slot is empty.
     */
    public synchronized void setDatasetValues(int index, double[] values)
    {
        if (index >= m_datasets.length) m_datasets = Arrays.copyOf(m_datasets, index + 16);
        if (m_datasets[index] == null) m_datasets[index] = new Dataset();
        m_datasets[index].m_values = values;
    }

    /**
     * Draws the chart into a width x height area of g.
     */
    public synchronized void draw(Graphics2D g, int width, int height)
    {
        g.setColor(Color.white);
        g.fillRect(0, 0, width, height);
        FontMetrics fm = g.getFontMetrics();
        int left = (int) (m_plotarea.m_llX * width);
        int right = (int) (m_plotarea.m_urX * width);
        int top = (int) ((1 - m_plotarea.m_urY) * height);
        int bottom = (int) ((1 - m_plotarea.m_llY) * height);
        g.setColor(Color.black);
        if (m_title != null) g.drawString(m_title, (width - fm.stringWidth(m_title)) / 2, Math.max(fm.getAscent(), top - fm.getHeight()));
        g.drawRect(left, top, right - left, bottom - top);

        // samples: the longest line sets the latest sample number
        int samples = 0;
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < m_datasets.length; i++)
        {
            if (m_datasets[i] == null) continue;
            double[] v = m_datasets[i].m_values;
            samples = Math.max(samples, v.length);
            for (int k = 0; k < v.length; k++)
            {
                min = Math.min(min, v[k]);
                max = Math.max(max, v[k]);
            }
        }
        double yStart = m_yAxis.m_start;
        double yEnd = m_yAxis.m_end;
        if (m_yAxis.m_autoScale && samples > 0)
        {
            yStart = Math.min(0, min);
            yEnd = max;
        }
        if (yEnd <= yStart) yEnd = yStart + 1;
        int window = m_xAxis.m_autoScale ? Math.max(1, samples - 1) : Math.max(1, (int) (m_xAxis.m_end - m_xAxis.m_start));
        int first = Math.max(0, samples - 1 - window);   // sample number at the left edge

        if (m_yAxis.m_labelVis)
        {
            for (int t = 0; t <= 4; t++)
            {
                double value = yStart + (yEnd - yStart) * t / 4;
                int y = bottom - (bottom - top) * t / 4;
                String s = m_yAxis.label(value);
                g.drawLine(left - 3, y, left, y);
                g.drawString(s, left - 5 - fm.stringWidth(s), y + fm.getAscent() / 2);
            }
        }
        if (m_xAxis.m_labelVis)
        {
            for (int t = 0; t <= 4; t++)
            {
                int x = left + (right - left) * t / 4;
                String s = m_xAxis.label(first + (double) window * t / 4);
                g.drawLine(x, bottom, x, bottom + 3);
                g.drawString(s, x - fm.stringWidth(s) / 2, bottom + 3 + fm.getAscent());
            }
        }

        Graphics2D plot = (Graphics2D) g.create();
        plot.clipRect(left, top, right - left + 1, bottom - top + 1);
        for (int i = 0; i < m_datasets.length; i++)
        {
            if (m_datasets[i] == null) continue;
            double[] v = m_datasets[i].m_values;
            Path2D.Double line = new Path2D.Double();
            for (int k = 0; k < v.length; k++)
            {
                int sample = samples - v.length + k;
                if (sample < first) continue;
                double x = left + (double) (right - left) * (sample - first) / window;
                double y = bottom - (bottom - top) * (v[k] - yStart) / (yEnd - yStart);
                if (line.getCurrentPoint() == null) line.moveTo(x, y);
                else line.lineTo(x, y);
            }
            plot.setColor(m_datasets[i].getGc().getLineColor());
            if (v.length == 1) plot.fill(new Ellipse2D.Double(line.getCurrentPoint().getX() - 2, line.getCurrentPoint().getY() - 2, 4, 4));
            else plot.draw(line);
        }
        plot.dispose();
    }
}
