// Stand-in for the chart bean's javachart.beans.data.AgChartFeed (a plain Java2D line chart; see the README).
package javachart.beans.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javachart.beans.chart.LineChart;

/**
 * Collects the values of several lines as they arrive and feeds them to its charts: dataset i of
 * each chart shows the values of line i times that line's multiplier, capped at the scale once
 * one is set.
 */
public class AgChartFeed
    implements PropertyChangeListener
{
    private List<LineChart> m_listeners = new ArrayList<LineChart>();
    /**
     * Raw values of each line, oldest first.
     */
    private List<List<Double>> m_values = new ArrayList<List<Double>>();
    private List<Double> m_multipliers = new ArrayList<Double>();
    /**
     * Highest value fed; 0 for none.
     */
    private int m_scale = 0;

    /**
     * Feeds chart from now on.
     */
    public synchronized void addDataFeedListener(LineChart chart)
    {
        m_listeners.add(chart);
    }

    /**
     * Takes one sample: the event's new value is an Object[] with one Number (or null for no value
     * this time) per line, by line index. Lines not seen before start with multiplier 1.
     */
    public synchronized void propertyChange(PropertyChangeEvent evt)
    {
        if (!(evt.getNewValue() instanceof Object[])) return;
        Object[] sample = (Object[]) evt.getNewValue();
        for (int i = 0; i < sample.length; i++)
        {
            if (i == m_values.size())
            {
                m_values.add(new ArrayList<Double>());
                m_multipliers.add(Double.valueOf(1));
            }
            if (sample[i] != null) m_values.get(i).add(Double.valueOf(((Number) sample[i]).doubleValue()));
        }
        feedAll();
    }

    /**
     * Multiplies every value of line index by multiplier, the ones shown already included.
     */
    public synchronized void changeDatasetMultiplier(int index, Double multiplier)
    {
        if (index >= m_values.size()) return;
        m_multipliers.set(index, multiplier);
        feed(index);
        repaintListeners();
    }

    /**
     * Forgets line index; later lines move down by one. The charts keep their datasets until they
     * delete them themselves.
     */
    public synchronized void removeDataset(int index)
    {
        if (index >= m_values.size()) return;
        m_values.remove(index);
        m_multipliers.remove(index);
    }

    /**
     * Caps the values fed at scale from the next processScaleChange on.
     */
    public synchronized void setScale(int scale)
    {
        m_scale = scale;
    }

    /**
     * Feeds every line again under the current scale.
     */
    public synchronized void processScaleChange()
    {
        feedAll();
    }

    private void feedAll()
    {
        for (int i = 0; i < m_values.size(); i++) feed(i);
        repaintListeners();
    }

    private void feed(int index)
    {
        List<Double> raw = m_values.get(index);
        double multiplier = m_multipliers.get(index).doubleValue();
        double[] values = new double[raw.size()];
        for (int k = 0; k < values.length; k++)
        {
            values[k] = raw.get(k).doubleValue() * multiplier;
            if (m_scale > 0) values[k] = Math.min(values[k], m_scale);
        }
        for (LineChart chart : m_listeners) chart.getChart().setDatasetValues(index, values);
    }

    private void repaintListeners()
    {
        for (LineChart chart : m_listeners) chart.repaint();
    }
}
