package com.syrorio.srvtools.smc.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.rts.adminclient.AgAdmin;
import com.syrorio.rts.rtsutil.AgLogHelper;
import com.syrorio.rt.util.AgoException;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Logs and statistics from the console: the server's log tables sorted, a message's detail, a
 * cleared log, and the sessions, threads, transactions and figures the server counts. Needs a
 * display (xvfb-run).
 */
public class LogsStatisticsTest
{
    private Console m_console;

    @Before
    public void setUp() throws Exception
    {
        m_console = new Console();
    }

    @After
    public void tearDown() throws Exception
    {
        m_console.close();
    }

    /** Clicks a column header of a table as the user does. */
    private void clickHeader(final JTable table, final int column) throws Exception
    {
        m_console.edt(new Console.Step() {
            public void on(Window w)
            {
                Rectangle r = table.getTableHeader().getHeaderRect(column);
                table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 1, false));
            }
        });
    }

    private static List<Object> column(JTable table, int column)
    {
        List<Object> v = new ArrayList<Object>();
        for (int i = 0; i < table.getRowCount(); i++)
            v.add(table.getValueAt(i, column));
        return v;
    }

    /** The error log shows the server's errors sorted by a header click, a message's detail, and is empty once cleared. */
    @Test
    public void logs() throws Exception
    {
        for (String key : new String[] {"no-such-licence", "another-one"}) {
            try {
                m_console.server().deleteLicense(key);
            } catch (AgoException e) {
                // the server logs the refusal as an error
            }
        }
        final LogsMain form = m_console.open("Monitor", "mainoptions-lbl-logs");
        assertTrue(Console.find(form.httpLogsPanel, JTable.class).getRowCount() > 0);
        m_console.edt(new Console.Step() {
            public void on(Window w)
            {
                form.tabLogs.setSelectedIndex(1);
            }
        });
        final JTable errors = Console.find(form.errorLogsPanel, JTable.class);
        assertEquals(2, errors.getRowCount());
        clickHeader(errors, 0);
        clickHeader(errors, 0);
        List<Object> ids = column(errors, 0);
        List<Object> sorted = new ArrayList<Object>(ids);
        Collections.sort(sorted, Collections.reverseOrder());
        assertEquals(sorted, ids);

        m_console.expect(new Console.Step() {
            public void on(Window w)
            {
                LogDetailDlg dlg = Console.form(w);
                assertEquals(String.valueOf(errors.getValueAt(0, 0)), dlg.txtMessageId.getText());
                assertTrue(dlg.txtMessageText.getText().contains("No licence with this key"));
                dlg.btnClose.doClick(0);
            }
        });
        m_console.answer(JOptionPane.NO_OPTION, "logs-confirm-clear");
        m_console.answer(JOptionPane.YES_OPTION, "logs-confirm-clear");
        m_console.edt(new Console.Step() {
            public void on(Window w)
            {
                errors.setRowSelectionInterval(0, 0);
                form.btnLogDetail.doClick(0);
                form.btnClearLog.doClick(0);
                assertEquals(2, Console.find(form.errorLogsPanel, JTable.class).getRowCount());
                form.btnClearLog.doClick(0);
            }
        });
        assertEquals(0, Console.find(form.errorLogsPanel, JTable.class).getRowCount());
        assertTrue(!m_console.server().getLog(AgLogHelper.LOG_TABLE_ERROR).hasMoreElements());
    }

    /** The sessions tab lists the sessions the test opened; threads, transactions and summary follow the server. */
    @Test
    public void statistics() throws Exception
    {
        AgiAdmServer admin = m_console.server();
        admin.setProperty("com.syrorio.srv.SecurityResourceTimeout", Integer.valueOf(600));
        admin.saveChanges();
        try {
            AgAdmin.getServer("http://dev:dev@127.0.0.1:" + m_console.m_stub.getPort() + "/");
        } catch (AgoException e) {
            // dev may not administer the server; its session is open all the same
        }
        final Statistics form = m_console.open("Monitor", "mainoptions-lbl-statistics");
        JTable sessions = Console.find(form.sessionsPanel, JTable.class);
        assertTrue(column(sessions, 1).contains("dev"));
        assertTrue(column(sessions, 1).contains("admin"));

        m_console.edt(new Console.Step() {
            public void on(Window w)
            {
                form.tabStatistics.setSelectedIndex(1);
            }
        });
        JTable threads = Console.find(form.threadsPanel, JTable.class);
        assertTrue(column(threads, 1).contains("Busy"));

        m_console.edt(new Console.Step() {
            public void on(Window w)
            {
                form.tabStatistics.setSelectedIndex(2);
            }
        });
        assertEquals(String.valueOf(admin.getJTSAdmin().getStatTransactionsCommit()), form.lblTransCommitted.getText());
        assertTrue(Long.parseLong(form.lblTransCommitted.getText()) >= 1);

        m_console.edt(new Console.Step() {
            public void on(Window w)
            {
                form.tabStatistics.setSelectedIndex(3);
            }
        });
        long hits = Long.parseLong(form.lblServerHits.getText());
        assertTrue(hits > 5 && hits < admin.getStatistics().getHitCount());
        assertTrue(form.lblMaxRequestURL.getText().startsWith("http://127.0.0.1:"));
    }
}
