/*
 * Drives the console's Chart form against the StubServer that Console runs and checks the form's
 * rows, drawn lines, files and preferences. Each test starts from setUp, which opens Monitor >
 * Charts into m_chart, and tearDown closes the console. Dialogs are handled by steps queued with
 * expect and answers queued with answer, each queued before the click that opens its window. Form
 * state is changed inside edt steps and then read back through rows, datasets and table.
 */
package com.syrorio.srvtools.smc.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrorio.rt.form.AgcTreeControl;
import com.syrorio.rt.form.AgoTreeControlNode;
import com.syrorio.rts.adminapi.AgiAdmDatabase;

import java.awt.Window;
import java.awt.event.FocusEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Charts from the console: plots picked from the server's statistics, their values read from the
 * server's stat sets, the ten-plot limit, the plot list saved and loaded as XML, kept across form
 * switches and reloaded at start, and the values logged to a file with a size limit. Needs a
 * display (xvfb-run).
 */
public class ChartTest
{
    private Console m_console;
    private Chart m_chart;

    @Before
    public void setUp() throws Exception
    {
        // A new Console per test, so no plots, files or preferences carry over from one test to
        // the next.
        m_console = new Console();
        m_chart = m_console.open("Monitor", "mainoptions-lbl-charts");
    }

    @After
    public void tearDown() throws Exception
    {
        m_console.close();
    }

    /** Adds plots with the plot wizard: each entry is an element path ("Databases/sales") and its attributes. */
    private void addPlots(final String[][] plots) throws Exception
    {
        // The step is queued before the Add click below, so it is in place when the wizard window
        // opens.
        m_console.expect(new Console.Step() {
            public void on(Window w)
            {
                AddPlotWizardDlg dlg = Console.form(w);
                AgcTreeControl elements = dlg.tcElements;
                // For "Databases/sales" the loop selects and expands the root, finds "Databases",
                // then selects and expands that node and finds "sales". Each name is looked up
                // only after its parent has been expanded, so the children are loaded in the tree.
                elements.expandNode(elements.getRootNode());
                for (String[] plot : plots) {
                    AgoTreeControlNode node = elements.getRootNode();
                    for (String name : plot[0].split("/")) {
                        elements.setSelectedNode(node);
                        elements.expandNode(node);
                        node = elements.findNode(name, null, true);
                    }
                    elements.setSelectedNode(node);
                    // Index 0 is the path, so the loop starts at 1. Each attribute is selected and
                    // added on its own, which gives one plot per attribute.
                    for (int i = 1; i < plot.length; i++) {
                        dlg.tcAttribute.setSelectedNode(dlg.tcAttribute.findNode(plot[i], null, true));
                        dlg.btnAdd.doClick(0);
                    }
                }
                dlg.btnClose.doClick(0);
            }
        });
        m_console.click(m_chart.btnAdd);
        m_console.await();
    }

    private void refresh() throws Exception
    {
        m_console.edt(new Console.Step() {
            public void on(Window w)
            {
                // Runs on the event thread, because it updates Swing models that the assertions
                // then read.
                m_chart.refreshTheStatistics();
            }
        });
    }

    /** @return the number of lines the chart draws. */
    private int datasets()
    {
        int n = 0;
        // Null slots in the dataset array are skipped, so the count is the number of drawn lines,
        // not the array length.
        for (Object d : Console.find(m_chart, javachart.beans.chart.LineChart.class).getChart().getDatasets())
            n += d == null ? 0 : 1;
        return n;
    }

    /** @return the chart's plot table. */
    private javax.swing.JTable table()
    {
        return Console.find(m_chart, javax.swing.JTable.class);
    }

    /** @return each plot row as "owner description value multiplier colour". */
    private List<String> rows()
    {
        List<String> rows = new ArrayList<String>();
        for (Object row : m_chart.m_vctTblDataRows)
            rows.add(Arrays.asList((Object[]) row).toString());
        return rows;
    }

    /** A plot shows what the server's stat set measures, follows it, takes a multiplier and is removed. */
    @Test
    public void plotFollowsServer() throws Exception
    {
        addPlots(new String[][] {{"Databases/sales", "Tables"}});
        // The owner column holds the server address plus the element path, so it depends on the
        // stub's port.
        String owner = "//127.0.0.1:" + m_console.m_stub.getPort() + "/Databases/sales";
        refresh();
        assertEquals("[[" + owner + ", Tables, 4.0, 1.0, blue]]", rows().toString());

        AgiAdmDatabase sales = (AgiAdmDatabase) m_console.server().getElement("sales", "Database", null);
        sales.setProperty("TableList", "Customers,Products");
        sales.saveChanges();
        // Saved and synchronized before the refresh, so the next read of the stat set sees the new
        // table list.
        sales.synchronizeSchema();
        m_console.edt(new Console.Step() {
            public void on(Window w)
            {
                // The refresh and the multiplier edit share one event-thread step, and the row is
                // read only after both have run.
                m_chart.refreshTheStatistics();
                table().setValueAt("0.5", 0, Chart.MULTIPLIER_COLUMN);
            }
        });
        assertEquals("[[" + owner + ", Tables, 2.0, 0.5, blue]]", rows().toString());
        assertEquals(1, datasets());
        m_console.edt(new Console.Step() {
            public void on(Window w)
            {
                assertEquals(1, table().getRowCount());
                // A parent height above zero shows that the table was actually laid out, not just
                // filled with rows.
                assertTrue("the plot table is laid out", table().getParent().getHeight() > 0);
            }
        });

        // The confirmation answer is queued before the Remove click that asks the question.
        m_console.answer(JOptionPane.OK_OPTION, "chart-remove-plot-question");
        m_console.click(m_chart.btnRemove);
        assertEquals(0, rows().size());
        assertEquals(0, datasets());
    }

    /** Ten plots fill the chart; Add then refuses more. */
    @Test
    public void tenPlotLimit() throws Exception
    {
        // The attributes add up to 3 + 4 + 2 + 1 = 10 plots, which is exactly the limit.
        addPlots(new String[][] {{"Memory", "FreeMemory", "TotalMemory", "GcCount"},
            {"Requests", "HitCount", "EmittedBytes", "MeanRequestTime", "ServerLoad"},
            {"Threads", "TotalThreads", "BusyThreads"}, {"Sessions", "Sessions"}});
        assertEquals(10, rows().size());
        m_console.answer(JOptionPane.OK_OPTION, "chart-too-many-plots");
        // This eleventh Add is refused with the queued message and no wizard opens, so the row
        // count stays at 10.
        m_console.click(m_chart.btnAdd);
        assertEquals(10, rows().size());
    }

    /** Answers a file chooser with the file. */
    private void choose(final File file)
    {
        m_console.expect(new Console.Step() {
            public void on(Window w)
            {
                JFileChooser chooser = Console.find((java.awt.Container) w, JFileChooser.class);
                chooser.setSelectedFile(file);
                // Approving closes the chooser as if OK were pressed, with the file already set.
                chooser.approveSelection();
            }
        });
    }

    /** The plot list with its multipliers, colours and scale is saved as XML and loaded back the same. */
    @Test
    public void saveAndLoad() throws Exception
    {
        addPlots(new String[][] {{"Requests", "HitCount"}, {"Sessions", "Sessions"}});
        m_console.edt(new Console.Step() {
            public void on(Window w)
            {
                // Row 1 gets multiplier 0.1. setText creates no focus event, so focusLost is
                // called by hand to make the form take the new scale.
                table().setValueAt("0.1", 1, Chart.MULTIPLIER_COLUMN);
                m_chart.fldScale.setText("200");
                m_chart.focusLost(new FocusEvent(m_chart.fldScale, FocusEvent.FOCUS_LOST));
            }
        });
        List<String> saved = rows();
        File file = new File(m_console.m_dir, "plots.xml");
        choose(file);
        m_console.click(m_chart.btnSave);
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("<plotscale>200</plotscale>"));

        // Two answers for two removals, because each click asks the question once.
        m_console.answer(JOptionPane.OK_OPTION, "chart-remove-plot-question");
        m_console.answer(JOptionPane.OK_OPTION, "chart-remove-plot-question");
        m_console.click(m_chart.btnRemove);
        m_console.click(m_chart.btnRemove);
        m_console.edt(new Console.Step() {
            public void on(Window w)
            {
                // The scale is reset to 100, so the 200 expected after loading can only come from
                // the file.
                m_chart.fldScale.setText("100");
                m_chart.focusLost(new FocusEvent(m_chart.fldScale, FocusEvent.FOCUS_LOST));
            }
        });
        assertEquals(0, rows().size());

        choose(file);
        m_console.click(m_chart.btnLoad);
        // Values are compared without the current reading, which may differ between the save and
        // the load.
        assertEquals(stripValues(saved), stripValues(rows()));
        assertEquals("200", m_chart.fldScale.getText());
    }

    /** @return the rows without their current values. */
    private static List<String> stripValues(List<String> rows)
    {
        List<String> v = new ArrayList<String>();
        for (String r : rows)
            v.add(r.replaceFirst(", [^,]*, ([^,]*, [^,]*\\])$", ", $1"));
        return v;
    }

    /** The plots stay while other forms are shown, and are read from the file at start once the preference says so. */
    @Test
    public void keptAcrossSwitchesAndReloadedAtStart() throws Exception
    {
        addPlots(new String[][] {{"Sessions", "Sessions"}});
        List<String> plots = stripValues(rows());
        // Leaving the form asks whether to save the plots to a file. No is answered, so the plots
        // that come back after the switch are the ones the console kept.
        m_console.answer(JOptionPane.NO_OPTION, "chart-save-to-file-question");
        m_console.open("Monitor", "mainoptions-lbl-logs");
        m_chart = m_console.open("Monitor", "mainoptions-lbl-charts");
        assertEquals(plots, stripValues(rows()));

        final File file = new File(m_console.m_dir, "start.xml");
        m_console.expect(new Console.Step() {
            public void on(Window w)
            {
                ChartReloadDlg dlg = Console.form(w);
                // The load checkbox is switched on and the file name filled in before OK, and both
                // are then checked as preferences.
                dlg.chkChartLoad.doClick(0);
                dlg.fldLoadFileName.setText(file.getPath());
                dlg.btnOk.doClick(0);
            }
        });
        m_console.click(m_chart.btnChartLoad);
        assertEquals(Boolean.TRUE, m_console.m_main.getPreferenceValue("chart.load.on.start"));
        assertEquals(file.getPath(), m_console.m_main.getPreferenceValue("chart.load.file.name"));

        // The kept plot info is set to null before the switch, so the rows expected afterwards
        // must reach the form through the reload preferences just checked.
        m_console.m_main.saveChartPlotInfo(null);
        m_console.open("Monitor", "mainoptions-lbl-logs");
        m_chart = m_console.open("Monitor", "mainoptions-lbl-charts");
        assertEquals(plots, stripValues(rows()));
    }

    /** Values are logged to a file; past the size limit the file is kept under a timestamped name (a missing file name refused). */
    @Test
    public void logToFileWithSizeLimit() throws Exception
    {
        addPlots(new String[][] {{"Databases/sales", "Tables"}});
        final File log = new File(m_console.m_dir, "logs/chart.log");
        // The directory must exist before logging starts, and list() below returns null for a
        // missing one.
        log.getParentFile().mkdirs();
        m_console.expect(new Console.Step() {
            public void on(Window w)
            {
                ChartLogToFileDlg dlg = Console.form(w);
                dlg.chkChartLog.doClick(0);
                // The first OK, with an empty name, is refused through the queued
                // "chart-load-no-file-name" message. The second OK carries the path and a size of
                // 1.
                dlg.fldLogFileName.setText("");
                dlg.btnOk.doClick(0);
                dlg.fldLogFileName.setText(log.getPath());
                dlg.fldLogFileSize.setText("1");
                dlg.btnOk.doClick(0);
            }
        });
        m_console.answer(JOptionPane.OK_OPTION, "chart-load-no-file-name");
        m_console.click(m_chart.btnChartLog);
        // 25 refreshes write enough lines to pass the limit, and the test expects exactly one
        // rollover.
        for (int i = 0; i < 25; i++)
            refresh();
        String[] files = log.getParentFile().list();
        // After sorting, "chart.log" comes before "chart_...", because '.' sorts before '_'.
        Arrays.sort(files);
        assertEquals(2, files.length);
        assertEquals("chart.log", files[0]);
        assertTrue(files[1], files[1].matches("chart_\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.log"));
        // With the size field set to 1, the kept file is checked against 1000 bytes.
        assertTrue(new File(log.getParentFile(), files[1]).length() <= 1000);
        // Each logged line holds the owner, the description and the value, separated by tabs.
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains("/Databases/sales\tTables\t4.0"));
    }
}
