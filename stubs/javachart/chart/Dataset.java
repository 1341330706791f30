// Stand-in for the chart bean's javachart.chart.Dataset (a plain Java2D line chart; see the README).
package javachart.chart;

/**
 * One line of the chart: its values, one per sample, oldest first, and its drawing attributes.
 */
public class Dataset
{
    private Gc m_gc = new Gc();
    double[] m_values = new double[0];

    /**
     * Drawing attributes of this line.
     */
    public Gc getGc()
    {
        return m_gc;
    }
}
