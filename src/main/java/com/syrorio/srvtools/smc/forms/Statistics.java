/*
 * Swing form that shows figures from a server through the admin API: current sessions, worker
 * threads, transaction counters, and a summary of load, request times, memory and thread counts.
 * init builds an outer tab pane with four panes, the last holding a nested four-tab summary pane,
 * all with absolutely positioned labels; addAllFormControls attaches them and registers this form
 * as listener. load stores the server and parent form. After that, refresh, the Refresh button and
 * a change of outer tab each switch on the selected outer tab index to one of four fetch methods.
 * The sessions and threads fetches rebuild the shared m_objTable array and a new JTable whose
 * anonymous model reads that array, while the transaction and summary fetches write text into
 * labels. Every fetch sets a status message and wait cursor, reports exceptions in an error dialog
 * and resets both in finally.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.util.AgFormat;
import com.syrorio.rt.util.AgoSecurityException;
import com.syrorio.rt.util.AgoUnrecoverableSystemException;
import com.syrorio.rts.adminapi.AgiAdmJTS;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.rts.adminapi.AgiAdmSession;
import com.syrorio.rts.adminapi.AgiAdmStatistics;
import com.syrorio.rts.adminapi.AgiAdmThread;
import com.syrorio.srvtools.smc.util.FormManager;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;
import com.syrorio.srvtools.smc.util.TableSorter;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Acts as its own ActionListener and ChangeListener, so the single actionPerformed and
 * stateChanged methods receive events from the Refresh button and from both tab panes and must
 * tell them apart by comparing the event source with the fields. The FormManager methods near the
 * end supply load and refresh, which start the first fetch.
 */
public class Statistics extends AgfForm implements ChangeListener, FormManager, ActionListener {
	/**
	 * Outer tabs whose indexes are fixed by the addTab order in init: 0 sessions, 1 threads, 2
	 * transactions, 3 summary. The Refresh handler, refresh and tabStatistics_stateChanged each
	 * switch on these same indexes, so inserting or reordering a tab means updating all three
	 * switches.
	 */
	public JTabbedPane      tabStatistics;
	public JPanel           tabStatisticsPane0;
	public JPanel           tabStatisticsPane1;
	public JPanel           tabStatisticsPane2;
	public JPanel           tabStatisticsPane3;
	public JButton          btnRefresh;
	public JLabel           lblSortSessions;
	public JLabel           lblSortThreads;
	public JLabel           lblFreeThreadHdr;
	public JLabel           lblFreeThread;
	public JLabel           lblIdleThreadHdr;
	public JLabel           lblIdleThread;
	public JLabel           lblTotalThreadHdr;
	public JLabel           lblTotalThread;
	public JLabel           lblGCCountHdr;
	public JLabel           lblGCCount;
	public JLabel           lblTotalMemoryHdr;
	public JLabel           lblTotalMemory;
	public JLabel           lblFreeMemoryHdr;
	public JLabel           lblFreeMemory;
	public JLabel           lblMeanRequestTimeHdr;
	public JLabel           lblMeanRequestTime;
	public JLabel           lblMaxRequestTimeHdr;
	public JLabel           lblMaxRequestTime;
	public JLabel           lblMinRequestTimeHdr;
	public JLabel           lblMinRequestTime;
	public JLabel           lblServerHitsHdr;
	public JLabel           lblServerHits;
	public JLabel           lblServerBytesHdr;
	public JLabel           lblServerBytes;
	public JLabel           lblServerSecondsHdr;
	public JLabel           lblServerSeconds;
	public JLabel           lblServerLoadHdr;
	public JLabel           lblServerLoad;
	public JLabel           lblMaxRequestURLHdr;
	public JLabel           lblMaxRequestURL;
	public JLabel           lblMinRequestURLHdr;
	public JLabel           lblMinRequestURL;
	public JLabel           lblTransActiveHdr;
	public JLabel           lblTransActive;
	public JLabel           lblTransCompletedHdr;
	public JLabel           lblTransCompleted;
	public JLabel           lblTransCommittedHdr;
	public JLabel           lblTransCommitted;
	public JLabel           lblTransRolledBackHdr;
	public JLabel           lblTransRolledBack;
	public JLabel           lblTransTimedOutHdr;
	public JLabel           lblTransTimedOut;
	public JLabel           lblTransTotalHdr;
	public JLabel           lblTransTotal;
	public JLabel           lblTransForeignActiveHdr;
	public JLabel           lblTransForeignActive;
	public JLabel           lblTransForeignTotalHdr;
	public JLabel           lblTransForeignTotal;
	/**
	 * Nested tabs that live inside outer pane 3. Selecting one of its four subtabs only recolors
	 * tab headers; the labels in all four subpanes are filled together by one getSummaryInfo call.
	 */
	public JTabbedPane      tabSummary;
	public JPanel           tabSummaryPane0;
	public JPanel           tabSummaryPane1;
	public JPanel           tabSummaryPane2;
	public JPanel           tabSummaryPane3;
	/**
	 * Set by load from args[1]. Every fetch method calls setStatus on it before entering its try
	 * block and again in finally, so load must have stored it before any fetch runs, including one
	 * started by a tab change.
	 */
	private Main            m_parentForm;
	/**
	 * Containers that hold only the scroll pane of the latest sessions or threads table; the fetch
	 * methods empty and refill them each time, so anything else added here would be removed by the
	 * next fetch.
	 */
	public  JPanel          sessionsPanel;
	public  JPanel          threadsPanel;
	/**
	 * Table built by whichever of getSessions or getThreads ran last; doLayout repaints it, and it
	 * stays null until one of those fetches reaches table creation.
	 */
	private JTable          m_jtable;
	/**
	 * Admin handle supplied by load or setServer and read by all four fetch methods; if it is
	 * null, the call on it inside each fetch throws and the generic catch reports the exception in
	 * a dialog.
	 */
	private AgiAdmServer    m_server;
	/**
	 * Replaced on every getTransactions call with a fresh value from m_server, so it carries
	 * nothing between refreshes.
	 */
	private AgiAdmJTS       m_jtsServer;
	static final String	THIS = "Statistics";
	static final boolean 	TRACE_ON = false;
	static final boolean 	DEBUG_ON = false;

	/**
	 * Row data of the latest sessions or threads fetch, one Object[] per row. Both anonymous table
	 * models read this field on each call instead of holding their own array, so a model always
	 * sees whatever array was assigned last; column positions must follow SESSION_COLUMN_NAMES or
	 * THREAD_COLUMN_NAMES.
	 */
	Object[][]              m_objTable = null;
	private int             m_current_stats;
	static final int        THREADS = 0;
	static final int        SESSIONS = 1;
	static final int        TRANSACTIONS = 2;

	/**
	 * Header texts for the threads table, looked up once when the class initializes. Their order
	 * must match the rows built in getThreads (name, state, start date, busy time, session id) and
	 * the cases in createThreadTableModel's getColumnClass; the length, 5, also sets the width of
	 * m_objTable.
	 */
	static final String[]   THREAD_COLUMN_NAMES = { SmcResourceHandler.getString("statistics-thread-name"),
	                                                SmcResourceHandler.getString("statistics-thread-state"),
	                                                SmcResourceHandler.getString("statistics-thread-start-date"),
	                                                SmcResourceHandler.getString("statistics-thread-busy-time"),
	                                                SmcResourceHandler.getString("statistics-thread-session")
	                                               };
	/**
	 * Header texts for the sessions table, seven entries whose order must match the row array in
	 * getSessions and the getColumnClass cases: id, user name, state, logged-in flag, host, idle
	 * time, protocol version.
	 */
	static final String[]   SESSION_COLUMN_NAMES = { SmcResourceHandler.getString("statistics-session-id"),
	                                                 SmcResourceHandler.getString("statistics-session-user-name"),
	                                                 SmcResourceHandler.getString("statistics-session-state"),
	                                                 SmcResourceHandler.getString("statistics-session-logged-in"),
	                                                 SmcResourceHandler.getString("statistics-session-host"),
	                                                 SmcResourceHandler.getString("statistics-session-idle-time"),
	                                                 SmcResourceHandler.getString("statistics-session-protocol")
	                                                };

	/**
	 * Builds every component with absolute positions and with fonts and colors from SMCConstants,
	 * then attaches controls and bindings and sets the focus order. No server data is fetched
	 * here, so every value label starts empty.
	 */
	public void init() throws Exception {
		// UIManager defaults are shared by the whole application, so this changes the font of
		// every tooltip created afterwards, not only those on this form.
		UIManager.put("ToolTip.font", SMCConstants.TOOLTIP_FONT);

		setTransparent(false);
		setBackground(SMCConstants.FORM_COLOR);
		setBackgroundImageMode(3);
		agData.setDataMode(3);
		agDataMgr.setAutomaticValidationUI(true);
		this.setName("Statistics");
		// These bounds are only the starting size; doLayout recomputes the child sizes from
		// whatever size the form actually has.
		this.setBounds(10,10,393,355);
		tabStatistics = new javax.swing.JTabbedPane();
		tabStatistics.setName("tabStatistics");
		tabStatistics.setFont(SMCConstants.TAB_TEXT_FONT);
		// The location set here is kept; doLayout only changes the size and uses this location to
		// place the Refresh button.
		tabStatistics.setBounds(12,9,366,306);
		tabStatistics.setForeground(SMCConstants.TAB_TEXT_COLOR);
		tabStatistics.setBackground(SMCConstants.TAB_COLOR_VISIBLE);
		tabStatisticsPane0 = new javax.swing.JPanel();
		// A null layout means every child of this pane is placed solely by its own setLocation and
		// setSize, so moving a label requires editing those numbers; the same holds for every pane
		// below.
		tabStatisticsPane0.setLayout( null );
		tabStatisticsPane0.setForeground(SMCConstants.TAB_TEXT_COLOR);
		tabStatisticsPane0.setOpaque(true);
		tabStatisticsPane0.setBackground(SMCConstants.TAB_COLOR_VISIBLE);
		tabStatistics.addTab(SmcResourceHandler.getString("statistics-tab-sessions"), tabStatisticsPane0);
		tabStatisticsPane1 = new javax.swing.JPanel();
		tabStatisticsPane1.setLayout( null );
		tabStatisticsPane1.setForeground(SMCConstants.TAB_TEXT_COLOR);
		tabStatisticsPane1.setBackground(SMCConstants.TAB_COLOR_VISIBLE);
		tabStatisticsPane1.setOpaque(true);
		tabStatistics.addTab(SmcResourceHandler.getString("statistics-tab-threads"), tabStatisticsPane1);
		tabStatisticsPane2 = new javax.swing.JPanel();
		tabStatisticsPane2.setLayout( null );
		tabStatisticsPane2.setForeground(SMCConstants.TAB_TEXT_COLOR);
		tabStatisticsPane2.setBackground(SMCConstants.TAB_COLOR_VISIBLE);
		tabStatisticsPane2.setOpaque(true);
		tabStatistics.addTab(SmcResourceHandler.getString("statistics-tab-transactions"), tabStatisticsPane2);
		tabStatisticsPane3 = new javax.swing.JPanel();
		tabStatisticsPane3.setLayout( null );
		tabStatisticsPane3.setForeground(SMCConstants.TAB_TEXT_COLOR);
		tabStatisticsPane3.setBackground(SMCConstants.TAB_COLOR_VISIBLE);
		tabStatisticsPane3.setOpaque(true);
		tabStatistics.addTab(SmcResourceHandler.getString("statistics-tab-summary"), tabStatisticsPane3);
		// JTabbedPane selects the first tab added, so tab 0 starts with the visible color and the
		// rest with the hidden color; tabStatistics_stateChanged keeps the rule that only the
		// selected tab uses the visible color.
		tabStatistics.setBackgroundAt(0, SMCConstants.TAB_COLOR_VISIBLE);
		tabStatistics.setBackgroundAt(1, SMCConstants.TAB_COLOR_HIDDEN);
		tabStatistics.setBackgroundAt(2, SMCConstants.TAB_COLOR_HIDDEN);
		tabStatistics.setBackgroundAt(3, SMCConstants.TAB_COLOR_HIDDEN);
		tabSummary = new javax.swing.JTabbedPane();
		tabSummary.setFont(SMCConstants.TAB_TEXT_FONT);
		tabSummary.setName("tabSummary");
		// Sits inside outer pane 3 at 7,7; doLayout later resizes it to 20 pixels narrower and 40
		// shorter than the outer tab pane.
		tabSummary.setBounds(7,7,350,265);
		tabSummary.setForeground(SMCConstants.TAB_TEXT_COLOR);
		tabSummary.setBackground(SMCConstants.TAB_COLOR_VISIBLE);
		tabSummaryPane0 = new javax.swing.JPanel();
		tabSummaryPane0.setLayout( null );
		tabSummaryPane0.setForeground(SMCConstants.TAB_TEXT_COLOR);
		tabSummaryPane0.setBackground(SMCConstants.TAB_COLOR_VISIBLE);
		tabSummaryPane0.setOpaque(true);
		tabSummary.addTab(SmcResourceHandler.getString("statistics-tab-server"), tabSummaryPane0);
		tabSummaryPane1 = new javax.swing.JPanel();
		tabSummaryPane1.setLayout( null );
		tabSummaryPane1.setForeground(SMCConstants.TAB_TEXT_COLOR);
		tabSummaryPane1.setBackground(SMCConstants.TAB_COLOR_VISIBLE);
		tabSummaryPane1.setOpaque(true);
		tabSummary.addTab(SmcResourceHandler.getString("statistics-tab-request-time"), tabSummaryPane1);
		tabSummaryPane2 = new javax.swing.JPanel();
		tabSummaryPane2.setLayout( null );
		tabSummaryPane2.setForeground(SMCConstants.TAB_TEXT_COLOR);
		tabSummaryPane2.setBackground(SMCConstants.TAB_COLOR_VISIBLE);
		tabSummaryPane2.setOpaque(true);
		tabSummary.addTab(SmcResourceHandler.getString("statistics-tab-memory"), tabSummaryPane2);
		tabSummaryPane3 = new javax.swing.JPanel();
		tabSummaryPane3.setLayout( null );
		tabSummaryPane3.setForeground(SMCConstants.TAB_TEXT_COLOR);
		tabSummaryPane3.setBackground(SMCConstants.TAB_COLOR_VISIBLE);
		tabSummaryPane3.setOpaque(true);
		tabSummary.addTab(SmcResourceHandler.getString("statistics-tab-threads"), tabSummaryPane3);
		// Same coloring rule as the outer tabs, kept afterwards by tabSummary_stateChanged.
		tabSummary.setBackgroundAt(0, SMCConstants.TAB_COLOR_VISIBLE);
		tabSummary.setBackgroundAt(1, SMCConstants.TAB_COLOR_HIDDEN);
		tabSummary.setBackgroundAt(2, SMCConstants.TAB_COLOR_HIDDEN);
		tabSummary.setBackgroundAt(3, SMCConstants.TAB_COLOR_HIDDEN);
		// BorderLayout puts the scroll pane that getSessions adds without a constraint into
		// CENTER, so the table fills the panel at whatever size doLayout gives it. The panel
		// starts at y 17, below the sort-instructions label that starts at y 1.
		sessionsPanel = new JPanel(new BorderLayout());
		sessionsPanel.setName("sessionsPanel");
		sessionsPanel.setLocation(12,17);
		sessionsPanel.setSize(460,295);
		lblSortSessions = new javax.swing.JLabel(SmcResourceHandler.getString("smc-lbl-sort-instructions"));
		lblSortSessions.setName("lblSortSessions");
		lblSortSessions.setLocation(12,1);
		lblSortSessions.setSize(275,20);
		lblSortSessions.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblSortSessions.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblSortSessions.setBackground(null);
		// Same arrangement for the threads table in outer pane 1, filled by getThreads.
		threadsPanel = new JPanel(new BorderLayout());
		threadsPanel.setName("threadsPanel");
		threadsPanel.setLocation(12,17);
		threadsPanel.setSize(460,295);
		lblSortThreads = new javax.swing.JLabel(SmcResourceHandler.getString("smc-lbl-sort-instructions"));
		lblSortThreads.setName("lblSortThreads");
		lblSortThreads.setLocation(12,1);
		lblSortThreads.setSize(275,20);
		lblSortThreads.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblSortThreads.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblSortThreads.setBackground(null);
		// Transaction labels come in header and value pairs: headers at x 15, values at x 16 and
		// 17 pixels below their header, pairs 46 pixels apart (8/25, 54/71, 100/117, 146/163,
		// 192/209, 238/255). The two foreign-transaction pairs form a second column at x 210.
		lblTransActiveHdr = new javax.swing.JLabel(SmcResourceHandler.getString("statistics-lbl-active"));
		lblTransActiveHdr.setName("lblTransActiveHdr");
		lblTransActiveHdr.setLocation(15,8);
		lblTransActiveHdr.setSize(165,20);
		lblTransActiveHdr.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblTransActiveHdr.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblTransActiveHdr.setBackground(null);
		// Value labels start empty and are written only by getTransactions, so until the
		// transactions tab is shown or refreshed this pane shows headers alone.
		lblTransActive = new javax.swing.JLabel("");
		lblTransActive.setName("lblTransActive");
		lblTransActive.setLocation(16,25);
		lblTransActive.setSize(165,20);
		lblTransActive.setFont(SMCConstants.LABEL_VALUE_FONT);
		lblTransActive.setForeground(SMCConstants.LABEL_VALUE_COLOR);
		lblTransActive.setBackground(null);
		lblTransCompletedHdr = new javax.swing.JLabel(SmcResourceHandler.getString("statistics-lbl-completed"));
		lblTransCompletedHdr.setName("lblTransCompletedHdr");
		lblTransCompletedHdr.setLocation(15,54);
		lblTransCompletedHdr.setSize(165,20);
		lblTransCompletedHdr.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblTransCompletedHdr.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblTransCompletedHdr.setBackground(null);
		lblTransCompleted = new javax.swing.JLabel("");
		lblTransCompleted.setName("lblTransCompleted");
		lblTransCompleted.setLocation(16,71);
		lblTransCompleted.setSize(165,20);
		lblTransCompleted.setFont(SMCConstants.LABEL_VALUE_FONT);
		lblTransCompleted.setForeground(SMCConstants.LABEL_VALUE_COLOR);
		lblTransCompleted.setBackground(null);
		lblTransCommittedHdr = new javax.swing.JLabel(SmcResourceHandler.getString("statistics-lbl-committed"));
		lblTransCommittedHdr.setName("lblTransCommittedHdr");
		lblTransCommittedHdr.setLocation(15,100);
		lblTransCommittedHdr.setSize(165,20);
		lblTransCommittedHdr.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblTransCommittedHdr.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblTransCommittedHdr.setBackground(null);
		lblTransCommitted = new javax.swing.JLabel("");
		lblTransCommitted.setName("lblTransCommitted");
		lblTransCommitted.setLocation(16,117);
		lblTransCommitted.setSize(165,20);
		lblTransCommitted.setFont(SMCConstants.LABEL_VALUE_FONT);
		lblTransCommitted.setForeground(SMCConstants.LABEL_VALUE_COLOR);
		lblTransCommitted.setBackground(null);
		lblTransRolledBackHdr = new javax.swing.JLabel(SmcResourceHandler.getString("statistics-lbl-rolled-back"));
		lblTransRolledBackHdr.setName("lblTransRolledBackHdr");
		lblTransRolledBackHdr.setLocation(15,146);
		lblTransRolledBackHdr.setSize(165,20);
		lblTransRolledBackHdr.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblTransRolledBackHdr.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblTransRolledBackHdr.setBackground(null);
		lblTransRolledBack = new javax.swing.JLabel("");
		lblTransRolledBack.setName("lblTransRolledBack");
		lblTransRolledBack.setLocation(16,163);
		lblTransRolledBack.setSize(165,20);
		lblTransRolledBack.setFont(SMCConstants.LABEL_VALUE_FONT);
		lblTransRolledBack.setForeground(SMCConstants.LABEL_VALUE_COLOR);
		lblTransRolledBack.setBackground(null);
		lblTransTimedOutHdr = new javax.swing.JLabel(SmcResourceHandler.getString("statistics-lbl-timed-out"));
		lblTransTimedOutHdr.setName("lblTransTimedOutHdr");
		lblTransTimedOutHdr.setLocation(15,192);
		lblTransTimedOutHdr.setSize(165,20);
		lblTransTimedOutHdr.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblTransTimedOutHdr.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblTransTimedOutHdr.setBackground(null);
		lblTransTimedOut = new javax.swing.JLabel("");
		lblTransTimedOut.setName("lblTransTimedOut");
		lblTransTimedOut.setLocation(16,209);
		lblTransTimedOut.setSize(165,20);
		lblTransTimedOut.setFont(SMCConstants.LABEL_VALUE_FONT);
		lblTransTimedOut.setForeground(SMCConstants.LABEL_VALUE_COLOR);
		lblTransTimedOut.setBackground(null);
		lblTransTotalHdr = new javax.swing.JLabel(SmcResourceHandler.getString("statistics-lbl-total"));
		lblTransTotalHdr.setName("lblTransTotalHdr");
		lblTransTotalHdr.setLocation(15,238);
		lblTransTotalHdr.setSize(165,20);
		lblTransTotalHdr.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblTransTotalHdr.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblTransTotalHdr.setBackground(null);
		lblTransTotal = new javax.swing.JLabel("");
		lblTransTotal.setName("lblTransTotal");
		lblTransTotal.setLocation(16,255);
		lblTransTotal.setSize(165,20);
		lblTransTotal.setFont(SMCConstants.LABEL_VALUE_FONT);
		lblTransTotal.setForeground(SMCConstants.LABEL_VALUE_COLOR);
		lblTransTotal.setBackground(null);
		lblTransForeignActiveHdr = new javax.swing.JLabel(SmcResourceHandler.getString("statistics-lbl-active-foreign"));
		lblTransForeignActiveHdr.setName("lblTransForeignActiveHdr");
		lblTransForeignActiveHdr.setLocation(210,8);
		lblTransForeignActiveHdr.setSize(165,20);
		lblTransForeignActiveHdr.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblTransForeignActiveHdr.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblTransForeignActiveHdr.setBackground(null);
		lblTransForeignActive = new javax.swing.JLabel("");
		lblTransForeignActive.setName("lblTransForeignActive");
		lblTransForeignActive.setLocation(211,25);
		lblTransForeignActive.setSize(165,20);
		lblTransForeignActive.setFont(SMCConstants.LABEL_VALUE_FONT);
		lblTransForeignActive.setForeground(SMCConstants.LABEL_VALUE_COLOR);
		lblTransForeignActive.setBackground(null);
		lblTransForeignTotalHdr = new javax.swing.JLabel(SmcResourceHandler.getString("statistics-lbl-total-foreign"));
		lblTransForeignTotalHdr.setName("lblTransForeignTotalHdr");
		lblTransForeignTotalHdr.setLocation(210,54);
		lblTransForeignTotalHdr.setSize(165,20);
		lblTransForeignTotalHdr.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblTransForeignTotalHdr.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblTransForeignTotalHdr.setBackground(null);
		lblTransForeignTotal = new javax.swing.JLabel("");
		lblTransForeignTotal.setName("lblTransForeignTotal");
		lblTransForeignTotal.setLocation(211,71);
		lblTransForeignTotal.setSize(165,20);
		lblTransForeignTotal.setFont(SMCConstants.LABEL_VALUE_FONT);
		lblTransForeignTotal.setForeground(SMCConstants.LABEL_VALUE_COLOR);
		lblTransForeignTotal.setBackground(null);
		// The server subtab of the summary reuses the same grid of 46-pixel rows, with value
		// labels 329 pixels wide.
		lblServerLoadHdr = new javax.swing.JLabel(SmcResourceHandler.getString("statistics-lbl-server-load"));
		lblServerLoadHdr.setName("lblServerLoadHdr");
		lblServerLoadHdr.setLocation(15,8);
		lblServerLoadHdr.setSize(200,20);
		lblServerLoadHdr.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblServerLoadHdr.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblServerLoadHdr.setBackground(null);
		lblServerLoad = new javax.swing.JLabel("");
		lblServerLoad.setName("lblServerLoad");
		lblServerLoad.setLocation(16,25);
		lblServerLoad.setSize(329,20);
		lblServerLoad.setFont(SMCConstants.LABEL_VALUE_FONT);
		lblServerLoad.setForeground(SMCConstants.LABEL_VALUE_COLOR);
		lblServerLoad.setBackground(null);
		lblServerHitsHdr = new javax.swing.JLabel(SmcResourceHandler.getString("statistics-lbl-total-hits"));
		lblServerHitsHdr.setName("lblServerHitsHdr");
		lblServerHitsHdr.setLocation(15,54);
		lblServerHitsHdr.setSize(350,20);
		lblServerHitsHdr.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblServerHitsHdr.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblServerHitsHdr.setBackground(null);
		lblServerHits = new javax.swing.JLabel("");
		lblServerHits.setName("lblServerHits");
		lblServerHits.setLocation(16,71);
		lblServerHits.setSize(329,20);
		lblServerHits.setFont(SMCConstants.LABEL_VALUE_FONT);
		lblServerHits.setForeground(SMCConstants.LABEL_VALUE_COLOR);
		lblServerHits.setBackground(null);
		lblServerSecondsHdr = new javax.swing.JLabel(SmcResourceHandler.getString("statistics-lbl-start-time"));
		lblServerSecondsHdr.setName("lblServerSecondsHdr");
		lblServerSecondsHdr.setLocation(15,100);
		lblServerSecondsHdr.setSize(200,20);
		lblServerSecondsHdr.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblServerSecondsHdr.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblServerSecondsHdr.setBackground(null);
		lblServerSeconds = new javax.swing.JLabel("");
		lblServerSeconds.setName("lblServerSeconds");
		lblServerSeconds.setLocation(16,117);
		lblServerSeconds.setSize(329,20);
		lblServerSeconds.setFont(SMCConstants.LABEL_VALUE_FONT);
		lblServerSeconds.setForeground(SMCConstants.LABEL_VALUE_COLOR);
		lblServerSeconds.setBackground(null);
		lblServerBytesHdr = new javax.swing.JLabel(SmcResourceHandler.getString("statistics-lbl-bytes-emitted"));
		lblServerBytesHdr.setName("lblServerBytesHdr");
		lblServerBytesHdr.setLocation(15,146);
		lblServerBytesHdr.setSize(500,20);
		lblServerBytesHdr.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblServerBytesHdr.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblServerBytesHdr.setBackground(null);
		lblServerBytes = new javax.swing.JLabel("");
		lblServerBytes.setName("lblServerBytes");
		lblServerBytes.setLocation(16,163);
		lblServerBytes.setSize(329,20);
		lblServerBytes.setFont(SMCConstants.LABEL_VALUE_FONT);
		lblServerBytes.setForeground(SMCConstants.LABEL_VALUE_COLOR);
		lblServerBytes.setBackground(null);
		// Request-time subtab: minimum time, its URL, maximum time, its URL and mean time, in rows
		// at y 8, 54, 100, 146 and 192.
		lblMinRequestTimeHdr = new javax.swing.JLabel(SmcResourceHandler.getString("statistics-lbl-min-time"));
		lblMinRequestTimeHdr.setName("lblMinRequestTimeHdr");
		lblMinRequestTimeHdr.setLocation(15,8);
		lblMinRequestTimeHdr.setSize(241,21);
		lblMinRequestTimeHdr.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblMinRequestTimeHdr.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblMinRequestTimeHdr.setBackground(null);
		lblMinRequestTime = new javax.swing.JLabel("");
		lblMinRequestTime.setName("lblMinRequestTime");
		lblMinRequestTime.setLocation(16,25);
		lblMinRequestTime.setSize(329,20);
		lblMinRequestTime.setFont(SMCConstants.LABEL_VALUE_FONT);
		lblMinRequestTime.setForeground(SMCConstants.LABEL_VALUE_COLOR);
		lblMinRequestTime.setBackground(null);
		lblMinRequestURLHdr = new javax.swing.JLabel(SmcResourceHandler.getString("statistics-lbl-min-url"));
		lblMinRequestURLHdr.setName("lblMinRequestURLHdr");
		lblMinRequestURLHdr.setLocation(15,54);
		lblMinRequestURLHdr.setSize(211,20);
		lblMinRequestURLHdr.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblMinRequestURLHdr.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblMinRequestURLHdr.setBackground(null);
		lblMinRequestURL = new javax.swing.JLabel("");
		lblMinRequestURL.setName("lblMinRequestURL");
		lblMinRequestURL.setLocation(16,71);
		lblMinRequestURL.setSize(329,20);
		lblMinRequestURL.setFont(SMCConstants.LABEL_VALUE_FONT);
		lblMinRequestURL.setForeground(SMCConstants.LABEL_VALUE_COLOR);
		lblMinRequestURL.setBackground(null);
		lblMaxRequestTimeHdr = new javax.swing.JLabel(SmcResourceHandler.getString("statistics-lbl-max-time"));
		lblMaxRequestTimeHdr.setName("lblMaxRequestTimeHdr");
		lblMaxRequestTimeHdr.setLocation(15,100);
		lblMaxRequestTimeHdr.setSize(241,20);
		lblMaxRequestTimeHdr.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblMaxRequestTimeHdr.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblMaxRequestTimeHdr.setBackground(null);
		lblMaxRequestTime = new javax.swing.JLabel("");
		lblMaxRequestTime.setName("lblMaxRequestTime");
		lblMaxRequestTime.setLocation(16,117);
		lblMaxRequestTime.setSize(329,20);
		lblMaxRequestTime.setFont(SMCConstants.LABEL_VALUE_FONT);
		lblMaxRequestTime.setForeground(SMCConstants.LABEL_VALUE_COLOR);
		lblMaxRequestTime.setBackground(null);
		lblMaxRequestURLHdr = new javax.swing.JLabel(SmcResourceHandler.getString("statistics-lbl-max-url"));
		lblMaxRequestURLHdr.setName("lblMaxRequestURLHdr");
		lblMaxRequestURLHdr.setLocation(15,146);
		lblMaxRequestURLHdr.setSize(201,20);
		lblMaxRequestURLHdr.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblMaxRequestURLHdr.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblMaxRequestURLHdr.setBackground(null);
		lblMaxRequestURL = new javax.swing.JLabel("");
		lblMaxRequestURL.setName("lblMaxRequestURL");
		lblMaxRequestURL.setLocation(16,163);
		lblMaxRequestURL.setSize(329,20);
		lblMaxRequestURL.setFont(SMCConstants.LABEL_VALUE_FONT);
		lblMaxRequestURL.setForeground(SMCConstants.LABEL_VALUE_COLOR);
		lblMaxRequestURL.setBackground(null);
		lblMeanRequestTimeHdr = new javax.swing.JLabel(SmcResourceHandler.getString("statistics-lbl-mean-time"));
		lblMeanRequestTimeHdr.setName("lblMeanRequestTimeHdr");
		lblMeanRequestTimeHdr.setLocation(15,192);
		lblMeanRequestTimeHdr.setSize(221,20);
		lblMeanRequestTimeHdr.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblMeanRequestTimeHdr.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblMeanRequestTimeHdr.setBackground(null);
		lblMeanRequestTime = new javax.swing.JLabel("");
		lblMeanRequestTime.setName("lblMeanRequestTime");
		lblMeanRequestTime.setLocation(16,209);
		lblMeanRequestTime.setSize(329,18);
		lblMeanRequestTime.setFont(SMCConstants.LABEL_VALUE_FONT);
		lblMeanRequestTime.setForeground(SMCConstants.LABEL_VALUE_COLOR);
		lblMeanRequestTime.setBackground(null);
		// Memory subtab: free memory, total memory and collector count, which getSummaryInfo shows
		// as the raw numbers it receives.
		lblFreeMemoryHdr = new javax.swing.JLabel(SmcResourceHandler.getString("statistics-lbl-free-memory"));
		lblFreeMemoryHdr.setName("lblFreeMemoryHdr");
		lblFreeMemoryHdr.setLocation(15,8);
		lblFreeMemoryHdr.setSize(165,20);
		lblFreeMemoryHdr.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblFreeMemoryHdr.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblFreeMemoryHdr.setBackground(null);
		lblFreeMemory = new javax.swing.JLabel("");
		lblFreeMemory.setName("lblFreeMemory");
		lblFreeMemory.setLocation(16,25);
		lblFreeMemory.setSize(329,20);
		lblFreeMemory.setFont(SMCConstants.LABEL_VALUE_FONT);
		lblFreeMemory.setForeground(SMCConstants.LABEL_VALUE_COLOR);
		lblFreeMemory.setBackground(null);
		lblTotalMemoryHdr = new javax.swing.JLabel(SmcResourceHandler.getString("statistics-lbl-total-memory"));
		lblTotalMemoryHdr.setName("lblTotalMemoryHdr");
		lblTotalMemoryHdr.setLocation(15,54);
		lblTotalMemoryHdr.setSize(165,20);
		lblTotalMemoryHdr.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblTotalMemoryHdr.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblTotalMemoryHdr.setBackground(null);
		lblTotalMemory = new javax.swing.JLabel("");
		lblTotalMemory.setName("lblTotalMemory");
		lblTotalMemory.setLocation(16,71);
		lblTotalMemory.setSize(329,20);
		lblTotalMemory.setFont(SMCConstants.LABEL_VALUE_FONT);
		lblTotalMemory.setForeground(SMCConstants.LABEL_VALUE_COLOR);
		lblTotalMemory.setBackground(null);
		lblGCCountHdr = new javax.swing.JLabel(SmcResourceHandler.getString("statistics-lbl-gc-count"));
		lblGCCountHdr.setName("lblGCCountHdr");
		lblGCCountHdr.setLocation(15,100);
		lblGCCountHdr.setSize(165,20);
		lblGCCountHdr.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblGCCountHdr.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblGCCountHdr.setBackground(null);
		lblGCCount = new javax.swing.JLabel("");
		lblGCCount.setName("lblGCCount");
		lblGCCount.setLocation(16,117);
		lblGCCount.setSize(329,20);
		lblGCCount.setFont(SMCConstants.LABEL_VALUE_FONT);
		lblGCCount.setForeground(SMCConstants.LABEL_VALUE_COLOR);
		lblGCCount.setBackground(null);
		// Thread subtab of the summary: free, idle and total thread counts, taken from the same
		// statistics object as the other summary figures.
		lblFreeThreadHdr = new javax.swing.JLabel(SmcResourceHandler.getString("statistics-lbl-free-threads"));
		lblFreeThreadHdr.setName("lblFreeThreadHdr");
		lblFreeThreadHdr.setLocation(15,8);
		lblFreeThreadHdr.setSize(165,20);
		lblFreeThreadHdr.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblFreeThreadHdr.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblFreeThreadHdr.setBackground(null);
		lblFreeThread = new javax.swing.JLabel("");
		lblFreeThread.setName("lblFreeThread");
		lblFreeThread.setLocation(16,25);
		lblFreeThread.setSize(329,20);
		lblFreeThread.setFont(SMCConstants.LABEL_VALUE_FONT);
		lblFreeThread.setForeground(SMCConstants.LABEL_VALUE_COLOR);
		lblFreeThread.setBackground(null);
		lblIdleThreadHdr = new javax.swing.JLabel(SmcResourceHandler.getString("statistics-lbl-idle-threads"));
		lblIdleThreadHdr.setName("lblIdleThreadHdr");
		lblIdleThreadHdr.setLocation(15,54);
		lblIdleThreadHdr.setSize(165,20);
		lblIdleThreadHdr.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblIdleThreadHdr.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblIdleThreadHdr.setBackground(null);
		lblIdleThread = new javax.swing.JLabel("");
		lblIdleThread.setName("lblIdleThread");
		lblIdleThread.setLocation(16,71);
		lblIdleThread.setSize(329,20);
		lblIdleThread.setFont(SMCConstants.LABEL_VALUE_FONT);
		lblIdleThread.setForeground(SMCConstants.LABEL_VALUE_COLOR);
		lblIdleThread.setBackground(null);
		lblTotalThreadHdr = new javax.swing.JLabel(SmcResourceHandler.getString("statistics-lbl-total-threads"));
		lblTotalThreadHdr.setName("lblTotalThreadHdr");
		lblTotalThreadHdr.setLocation(15,100);
		lblTotalThreadHdr.setSize(165,20);
		lblTotalThreadHdr.setFont(SMCConstants.LABEL_HEADER_FONT);
		lblTotalThreadHdr.setForeground(SMCConstants.LABEL_HEADER_COLOR);
		lblTotalThreadHdr.setBackground(null);
		lblTotalThread = new javax.swing.JLabel("");
		lblTotalThread.setName("lblTotalThread");
		lblTotalThread.setLocation(16,117);
		lblTotalThread.setSize(329,20);
		lblTotalThread.setFont(SMCConstants.LABEL_VALUE_FONT);
		lblTotalThread.setForeground(SMCConstants.LABEL_VALUE_COLOR);
		lblTotalThread.setBackground(null);
		// These bounds are a starting point only; doLayout moves the button so its right edge
		// lines up with the right edge of tabStatistics, 30 pixels above the bottom of the form.
		btnRefresh = new javax.swing.JButton(SmcResourceHandler.getString("smc-refresh"));
		btnRefresh.setName("btnRefresh");
		btnRefresh.setBounds(300,320,78,20);
		btnRefresh.setContentAreaFilled(true);		
		btnRefresh.setBorderPainted(true);
		btnRefresh.setMargin(new Insets(0,0,0,0));
		btnRefresh.setHorizontalAlignment(SwingConstants.CENTER);
		btnRefresh.setVerticalAlignment(SwingConstants.CENTER);
		btnRefresh.setHorizontalTextPosition(SwingConstants.LEFT);
		btnRefresh.setVerticalTextPosition(SwingConstants.CENTER);
		btnRefresh.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
		btnRefresh.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
		btnRefresh.setText("Refresh");
		btnRefresh.setFont(SMCConstants.BUTTON_FONT);		
		// Attaching controls and bindings comes after every component field has been created;
		// addAllFormControls below dereferences those fields, and a null one would throw.
		addControls();
		addBindings();
		// Keyboard focus moves from the button to the summary tabs and then to the outer tabs.
		java.awt.Component[] tabOrder = { btnRefresh, tabSummary, tabStatistics };
		setUserDefinedTabOrder(tabOrder);
	}

	/**
	 * Attaches each component to its parent pane and registers this form as the change listener of
	 * both tab panes and the action listener of the Refresh button. Each pane receives exactly the
	 * labels whose positions were set for it in init.
	 */
	protected void addAllFormControls(){
		this.add(tabStatistics);
		// From here on, every selection change on the outer tabs calls stateChanged and so starts
		// a server fetch for the newly selected pane.
		tabStatistics.addChangeListener(this);
		tabStatisticsPane0.add(sessionsPanel);
		tabStatisticsPane0.add(lblSortSessions);
		tabStatisticsPane1.add(threadsPanel);
		tabStatisticsPane1.add(lblSortThreads);
		tabStatisticsPane2.add(lblTransActiveHdr);
		tabStatisticsPane2.add(lblTransActive);
		tabStatisticsPane2.add(lblTransCompletedHdr);
		tabStatisticsPane2.add(lblTransCompleted);
		tabStatisticsPane2.add(lblTransCommittedHdr);
		tabStatisticsPane2.add(lblTransCommitted);
		tabStatisticsPane2.add(lblTransRolledBackHdr);
		tabStatisticsPane2.add(lblTransRolledBack);
		tabStatisticsPane2.add(lblTransTimedOutHdr);
		tabStatisticsPane2.add(lblTransTimedOut);
		tabStatisticsPane2.add(lblTransTotalHdr);
		tabStatisticsPane2.add(lblTransTotal);
		tabStatisticsPane2.add(lblTransForeignActiveHdr);
		tabStatisticsPane2.add(lblTransForeignActive);
		tabStatisticsPane2.add(lblTransForeignTotalHdr);
		tabStatisticsPane2.add(lblTransForeignTotal);
		// The nested summary tabs become the only child of outer pane 3.
		tabStatisticsPane3.add(tabSummary);
		tabSummary.addChangeListener(this);
		tabSummaryPane0.add(lblServerHits);
		tabSummaryPane0.add(lblServerBytes);
		tabSummaryPane0.add(lblServerSeconds);
		tabSummaryPane0.add(lblServerLoad);
		tabSummaryPane0.add(lblServerSecondsHdr);
		tabSummaryPane0.add(lblServerBytesHdr);
		tabSummaryPane0.add(lblServerHitsHdr);
		tabSummaryPane0.add(lblServerLoadHdr);
		tabSummaryPane1.add(lblMeanRequestTime);
		tabSummaryPane1.add(lblMaxRequestURL);
		tabSummaryPane1.add(lblMaxRequestTime);
		tabSummaryPane1.add(lblMinRequestURL);
		tabSummaryPane1.add(lblMinRequestTime);
		tabSummaryPane1.add(lblMaxRequestURLHdr);
		tabSummaryPane1.add(lblMinRequestURLHdr);
		tabSummaryPane1.add(lblMeanRequestTimeHdr);
		tabSummaryPane1.add(lblMaxRequestTimeHdr);
		tabSummaryPane1.add(lblMinRequestTimeHdr);
		tabSummaryPane2.add(lblGCCount);
		tabSummaryPane2.add(lblTotalMemory);
		tabSummaryPane2.add(lblFreeMemory);
		tabSummaryPane2.add(lblGCCountHdr);
		tabSummaryPane2.add(lblTotalMemoryHdr);
		tabSummaryPane2.add(lblFreeMemoryHdr);
		tabSummaryPane3.add(lblFreeThread);
		tabSummaryPane3.add(lblIdleThread);
		tabSummaryPane3.add(lblTotalThread);
		tabSummaryPane3.add(lblTotalThreadHdr);
		tabSummaryPane3.add(lblIdleThreadHdr);
		tabSummaryPane3.add(lblFreeThreadHdr);
		this.add(btnRefresh);
		// Clicks reach actionPerformed, which checks the source against btnRefresh.
		btnRefresh.addActionListener(this);
	}

	protected void addBindings() {
		addExpDependencies();
	}

	/**
	 * Handles only the Refresh button; any other source is passed to the actionPerformed of
	 * AgfForm, so inherited handling is kept.
	 */
	public void actionPerformed(java.awt.event.ActionEvent evt) {
		Object src = evt.getSource();
		if (src == btnRefresh) {
			handle_btnRefresh_actionPerformed(evt);
		} else {
			super.actionPerformed(evt);
		}
	}

	/**
	 * Builds a read-only model over m_objTable with the seven session columns. Row count and cell
	 * values are read from m_objTable on each call, so the array must be assigned before the table
	 * queries the model.
	 */
	public javax.swing.table.TableModel createSessionTableModel() {
		javax.swing.table.TableModel sessionTableModel = new javax.swing.table.AbstractTableModel()  {
		public int getColumnCount()          {return SESSION_COLUMN_NAMES.length;}
		public int getRowCount()             {return m_objTable.length;}
		public String getColumnName(int col) {return SESSION_COLUMN_NAMES[col];}
		public Object getValueAt(int row, int col)   {return m_objTable[row][col];}
		// Uses the runtime class of the value in row 0 when it is non-null, so JTable picks its
		// default renderer by the actual data, such as a check box for Boolean and right alignment
		// for numbers; only a null in row 0 falls through to the fixed mapping.
		public Class getColumnClass( int iColumn ) {
			Object objValue = getValueAt( 0, iColumn );
			if( objValue != null ) return objValue.getClass();
			try {
				// Represent all columns as Strings, unless the column is boolean or integer
				switch( iColumn ) {
					case 0 : return Class.forName("java.lang.String");      //session id
					case 1 : return Class.forName("java.lang.String");      //user name
					case 2 : return Class.forName("java.lang.String");      //state
					case 3 : return Class.forName("java.lang.Boolean");     //logged in?
					case 4 : return Class.forName("java.lang.String");      //host
					case 5 : return Class.forName("java.lang.Integer");     //idle time
					case 6 : return Class.forName("java.lang.String");      //protocol version
					default: return Class.forName("java.lang.String");
				}
			} catch (Exception e) {return null;}
		}
		// Cells are never editable, so JTable never calls setValueAt from an edit; setValueAt
		// changes m_objTable only when called on the model directly.
		public boolean isCellEditable(int row, int col)   {return false;}
		public void setValueAt(Object value, int row, int col){m_objTable[row][col] = value;}
		};
		return sessionTableModel;
	}

	/**
	 * Thread counterpart of createSessionTableModel over the same m_objTable field, with the five
	 * thread columns; busy time is the only non-String column in the fallback mapping.
	 */
	public javax.swing.table.TableModel createThreadTableModel() {
		javax.swing.table.TableModel threadTableModel = new javax.swing.table.AbstractTableModel()  {
		public int getColumnCount()          {return THREAD_COLUMN_NAMES.length;}
		public int getRowCount()             {return m_objTable.length;}
		public String getColumnName(int col) {return THREAD_COLUMN_NAMES[col];}
		public Object getValueAt(int row, int col)   {return m_objTable[row][col];}
		public Class getColumnClass( int iColumn ) {
			Object objValue = getValueAt( 0, iColumn );
			if( objValue != null ) return objValue.getClass();
			try {
				// Represent all columns as Strings, except the busy time
				switch( iColumn ) {
					case 0 : return Class.forName("java.lang.String");    //name
					case 1 : return Class.forName("java.lang.String");    //state
					case 2 : return Class.forName("java.lang.String");    //start date
					case 3 : return Class.forName("java.lang.Long");      //busy time
					case 4 : return Class.forName("java.lang.String");    //session id
					default: return Class.forName("java.lang.String");
				}
			} catch (Exception e) {return null;}
		}
		public boolean isCellEditable(int row, int col)   {return false;}
		public void setValueAt(Object value, int row, int col){m_objTable[row][col] = value;}
		};
		return threadTableModel;
	}	

	/**
	 * Resizes children from the current size of the form. With the initial 393 by 355 form,
	 * tabStatistics becomes 368 by 315, the 78-pixel Refresh button moves to x 12 + 368 - 78 = 302
	 * and y 325, tabSummary becomes 348 by 275, and both table panels become 333 by 255.
	 */
	public void doLayout() {
		java.awt.Dimension dimForm = this.getSize();

		tabStatistics.setSize(dimForm.width - 25, dimForm.height - 40);
		// Read back after setSize so the offsets below use the new size rather than the one set in
		// init.
		java.awt.Dimension dimTab = tabStatistics.getSize();
		java.awt.Point ptTab = tabStatistics.getLocation();

		java.awt.Dimension dimRefresh = btnRefresh.getSize();
		btnRefresh.setLocation(ptTab.x + dimTab.width - dimRefresh.width, dimForm.height - 30);

		tabSummary.setSize(dimTab.width - 20, dimTab.height - 40);

		sessionsPanel.setSize(dimTab.width - 35, dimTab.height - 60);
		threadsPanel.setSize(dimTab.width - 35, dimTab.height - 60);
		// m_jtable is null until a sessions or threads fetch has created it.
		if (m_jtable != null) {
			m_jtable.repaint();
			m_jtable.setBackground( SMCConstants.TABLE_BACKGROUND_COLOR );
		}
	}

	/**
	 * Registers the page from SMCConstants.getHelpPage as the help information of this form.
	 */
	protected void formActivate()
	{
		setHelpInfo(SMCConstants.getHelpPage());
	}

/*****************Button Handlers***********************/

	private void handle_btnRefresh_actionPerformed(ActionEvent evt) {
		// Refetches only the pane currently shown; the summary subtabs need no case of their own
		// because getSummaryInfo fills all of them. An index outside 0 to 3, such as -1 when
		// nothing is selected, matches no case and does nothing.
		int currentPane = tabStatistics.getSelectedIndex();
		switch (currentPane) {
			case 0:
				getSessions();
							break;
			case 1:
				getThreads();
							break;
			case 2: 
				getTransactions();
				break;
			case 3:
				getSummaryInfo();
							break;
		}
	}

//get page with the information specified from the server.
	public boolean getSessions() {
		// Fetches all sessions from m_server, copies them into m_objTable and replaces the
		// sessions table with a new JTable wrapped in a TableSorter. Returns true on success and
		// false after showing an error dialog; finally resets the status text and wait cursor on
		// both paths.
		m_parentForm.setStatus("Getting session information...");
		agGeneral.beginWaitCursor();
		// Emptying the panel before the try means a failed fetch leaves the sessions tab without a
		// table rather than showing the old rows.
		sessionsPanel.removeAll();
		String sessionID;
		String userName;
		String state;
		Boolean loggedIn;
		String host;
		Integer idleTime;
		String protocolVersion;

		// Rows are gathered in a list first because the enumeration gives no count up front; the
		// fixed-size m_objTable is built once the count is known.
		ArrayList arrayTable = new ArrayList();

		try {
			Enumeration sessions = m_server.getSessions();
			while (sessions.hasMoreElements()) {
				AgiAdmSession session = (AgiAdmSession)sessions.nextElement();
				sessionID = session.getID();
				userName = session.getUserName();
				state = session.getState();
				// Wrapped as Boolean and Integer so getColumnClass reports those classes, and the
				// table renders the flag as a check box and the idle time as a number.
				loggedIn = new Boolean(session.isUserLoggedIn());
				host = session.getHost();
				idleTime = new Integer(session.getIdleTime());
				protocolVersion = session.getProtocolVersionNumber();
				arrayTable.add(new Object[]{sessionID, userName, state,
											loggedIn, host, idleTime,
											protocolVersion });
			}
			// Copies each collected row into m_objTable; the column count comes from
			// SESSION_COLUMN_NAMES, so every row array must have at least seven entries. For
			// example, 3 sessions give a 3 by 7 array, and zero sessions give an array with no
			// rows.
			int iSessionCount = arrayTable.size();
			int iColumnCount = SESSION_COLUMN_NAMES.length;
			m_objTable = new Object[iSessionCount][iColumnCount];
			for ( int i = 0; i < iSessionCount; i++ ) {
				Object[] objRow = (Object[])arrayTable.get( i );
				for( int j = 0; j < iColumnCount; j++ ) {
					m_objTable[i][j] = objRow[j];
				}
			}
			// A new model and JTable are created on every fetch, and m_jtable now points at this
			// sessions table.
			TableModel sessionTableModel = createSessionTableModel();
			m_jtable = new JTable( sessionTableModel );
			m_jtable.setFont( SMCConstants.TABLE_COLUMN_FONT );
			m_jtable.setBackground( SMCConstants.TABLE_BACKGROUND_COLOR );
			m_jtable.setRowSelectionAllowed(true);
			JTableHeader jtableHeader = m_jtable.getTableHeader();
			jtableHeader.setFont( SMCConstants.TABLE_COLUMN_FONT );
			jtableHeader.setBackground( SMCConstants.TABLE_HEADER_COLOR);
			JScrollPane scrollPane = new JScrollPane(m_jtable);
			scrollPane.getViewport().setBackground(SMCConstants.TABLE_BACKGROUND_COLOR);
			sessionsPanel.add(scrollPane);
			// sessionsPanel is already a child of this pane from addAllFormControls; Container.add
			// first detaches a component from its current parent, so this re-add does not create a
			// second copy.
			tabStatisticsPane0.add(sessionsPanel);

			// The sorter is built over the anonymous model and then installed as the model of the
			// table, so the table shows rows through the sorter while the data still comes from
			// m_objTable; the sorter's header mouse listener is then attached to this table.
			TableSorter sorter = new TableSorter(m_jtable.getModel());
			m_jtable.setModel(sorter);
			sorter.addMouseListenerToHeaderInTable(m_jtable);
			return true;
		}
		catch( AgoSecurityException exSec ) {
			agDialog.displayError( exSec );
			return false;
		}
		catch( AgoUnrecoverableSystemException exUnRec ) {
			agDialog.displayError( exUnRec );
			return false;
		}
		catch( Exception e ) {
			agDialog.displayError( "Get Sessions Error", e);
			return false;
		}
		finally {
			// Runs on every exit, including the successful return, so the cursor and status text
			// are restored whatever happens.
			agGeneral.endWaitCursor();
			m_parentForm.setStatus("");
		}
	}

	/**
	 * Reads one AgiAdmStatistics snapshot and writes its figures into the labels of all four
	 * summary subtabs. Labels are set one after another, so an exception part way through leaves
	 * earlier labels updated and later ones showing their previous values; the error goes to a
	 * dialog, and finally restores cursor and status.
	 */
	public void getSummaryInfo() {
		m_parentForm.setStatus("Getting summary information.");
		AgiAdmStatistics stats;
		long serverCount;
		URL serverURL;
		Long serverHits;
		Long serverBytes;
		Long meanRequestTime;
		Long minRequestTime;
		Long maxRequestTime;
		Long freeMemory;
		Long totalMemory;
		Integer freeThreads;
		Integer idleThreads;
		Integer totalThreads;
		Integer serverLoad;
		Integer gcCount;
		Date startedDate;

		agGeneral.beginWaitCursor();

		try {
			stats = m_server.getStatistics();
			// A null snapshot returns at once; finally still runs, and all labels keep the values
			// from the previous call.
			if (stats == null)
				return;

			// The logger property decides whether the mean, minimum and maximum request times are
			// shown. If the cast value is null, the first booleanValue call below throws
			// NullPointerException, which the generic catch reports after the load, hits, start
			// time and byte labels are already set.
			Boolean httpLogging = ((Boolean)m_server.getProperty("com.syrorio.srv.logger.logging"));

			serverLoad = new Integer(stats.getServerLoad());
			lblServerLoad.setText(serverLoad.toString());
			// serverCount is reused as a scratch long for each figure before it is boxed and
			// shown.
			serverCount = stats.getHitCount();
			serverHits = new Long(serverCount);
			lblServerHits.setText(serverHits.toString());
			serverCount = stats.getStartTime();
			// The start time is passed to java.util.Date, which takes milliseconds since the
			// epoch, and AgFormat turns it into display text.
			startedDate = new Date(serverCount);
			lblServerSeconds.setText(AgFormat.format(startedDate, "MM/dd/yyyy HH:mm:ss a"));
			serverCount = stats.getEmittedBytes();
			serverBytes = new Long(serverCount);
			lblServerBytes.setText(serverBytes.toString());
			// With logging off, the three time labels show a resource message in place of numbers;
			// the URL labels below are filled either way.
			if(httpLogging.booleanValue()){
				serverCount = stats.getMeanRequestTime();
				meanRequestTime = new Long(serverCount);
				lblMeanRequestTime.setText(meanRequestTime.toString());
			}
			else lblMeanRequestTime.setText(SmcResourceHandler.getString("statistics-msg-logging-required"));
			if(httpLogging.booleanValue()){
				serverCount = stats.getMinRequestTime();
				minRequestTime = new Long(serverCount);
				lblMinRequestTime.setText(minRequestTime.toString());
			}
			else lblMinRequestTime.setText(SmcResourceHandler.getString("statistics-msg-logging-required"));
			if(httpLogging.booleanValue()){
				serverCount = stats.getMaxRequestTime();
				maxRequestTime = new Long(serverCount);
				lblMaxRequestTime.setText(maxRequestTime.toString());
			}
			else lblMaxRequestTime.setText(SmcResourceHandler.getString("statistics-msg-logging-required"));
			serverURL = stats.getMaxRequestURL();
			// A null URL shows an empty label rather than the text from the previous refresh.
			if (serverURL == null)
				lblMaxRequestURL.setText("");
			else
				lblMaxRequestURL.setText(serverURL.toString());
			serverURL = stats.getMinRequestURL();
			if (serverURL == null)
				lblMinRequestURL.setText("");
			else
				lblMinRequestURL.setText(serverURL.toString());
			freeThreads = new Integer(stats.getFreeThreadCount());
			lblFreeThread.setText(freeThreads.toString());
			idleThreads = new Integer(stats.getIdleThreadCount());
			lblIdleThread.setText(idleThreads.toString());
			totalThreads = new Integer(stats.getTotalThreadCount());
			lblTotalThread.setText(totalThreads.toString());
			// Memory figures are shown as the raw long values from the statistics object, without
			// conversion.
			serverCount = stats.getFreeMemory();
			freeMemory = new Long(serverCount);
			lblFreeMemory.setText(freeMemory.toString());
			serverCount = stats.getTotalMemory();
			totalMemory = new Long(serverCount);
			lblTotalMemory.setText(totalMemory.toString());
			gcCount = new Integer(stats.getGcCount());
			lblGCCount.setText(gcCount.toString());

			return;
		}
		catch( AgoSecurityException exSec ) {
			agDialog.displayError( exSec );
			return;
		}
		catch( AgoUnrecoverableSystemException exUnRec ) {
			agDialog.displayError( exUnRec );
			return;
		}
		catch( Exception e ) {
			agDialog.displayError( "Get Summary Error", e);
			return;
		}
		finally {
			agGeneral.endWaitCursor();
			m_parentForm.setStatus("");
		}
	}

	/**
	 * Thread counterpart of getSessions: collects one row per thread into m_objTable, rebuilds the
	 * threads table with a sorter, and returns true on success or false after an error dialog.
	 */
	public boolean getThreads() {
		m_parentForm.setStatus("Getting thread information...");
		agGeneral.beginWaitCursor();
		// Cleared before the try, so a failed fetch leaves the threads tab without a table.
		threadsPanel.removeAll();
		String sName;
		String sState;
		Date startDate;
		String sDate;
		Long busyTime;
		String sessionID;

		ArrayList arrayTable = new ArrayList();

		try {
			Enumeration threads = m_server.getThreads();
			while (threads.hasMoreElements()) {
				AgiAdmThread thread = (AgiAdmThread)threads.nextElement();
				sName = thread.getName();
				sState = thread.getState();
				startDate = thread.getStartDate();
				// Threads without a start date show an empty string in the start-date column.
				sDate = "";
				if (startDate != null){
					// The quoted 'at' is a literal in SimpleDateFormat; hh is the 12-hour clock
					// with a as the AM/PM marker and zzz the zone name, all in the default locale
					// and time zone. A new formatter is created for each thread that has a date.
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd " + "'at'" + " hh:mm:ss a zzz");
					sDate = formatter.format(startDate);
				}
				// Boxed as Long so getColumnClass reports a numeric class for busy time.
				busyTime = new Long(thread.getBusyTime());
				sessionID = "";
				// Only threads with an associated session get a session id; the rest show an empty
				// string.
				if (thread.hasAssociatedSession()) {
					AgiAdmSession session = thread.getAssociatedSession();
					sessionID = session.getID();
				}
				arrayTable.add(new Object[]{sName, sState, sDate, busyTime, sessionID});
			}
			// Same copy as in getSessions but with five columns: 4 threads give a 4 by 5
			// m_objTable.
			int iThreadCount = arrayTable.size();
			int iColumnCount = THREAD_COLUMN_NAMES.length;
			m_objTable = new Object[iThreadCount][iColumnCount];
			for ( int i = 0; i < iThreadCount; i++ ) {
				Object[] objRow = (Object[])arrayTable.get( i );
				for( int j = 0; j < iColumnCount; j++ ) {
					m_objTable[i][j] = objRow[j];
				}
			}
			TableModel threadTableModel = createThreadTableModel();
			m_jtable = new JTable( threadTableModel );
			m_jtable.setFont( SMCConstants.TABLE_COLUMN_FONT );
			m_jtable.setBackground( SMCConstants.TABLE_BACKGROUND_COLOR );
			JTableHeader jtableHeader = m_jtable.getTableHeader();
			jtableHeader.setFont( SMCConstants.TABLE_COLUMN_FONT );
			jtableHeader.setBackground( SMCConstants.TABLE_HEADER_COLOR);
			JScrollPane scrollPane = new JScrollPane(m_jtable);
			scrollPane.getViewport().setBackground(SMCConstants.TABLE_BACKGROUND_COLOR);
			threadsPanel.add(scrollPane);
			tabStatisticsPane1.add(threadsPanel);

			// Installed the same way as in getSessions, so the threads table also shows rows
			// through the sorter.
			TableSorter sorter = new TableSorter(m_jtable.getModel());
			m_jtable.setModel(sorter);
			sorter.addMouseListenerToHeaderInTable(m_jtable);
			return true;
		}
		catch( AgoSecurityException exSec ) {
			agDialog.displayError( exSec );
			return false;
		}
		catch( AgoUnrecoverableSystemException exUnRec ) {
			agDialog.displayError( exUnRec );
			return false;
		}
		catch( Exception e ) {
			agDialog.displayError( "Get Threads Error", e);
			return false;
		}
		finally {
			agGeneral.endWaitCursor();
			m_parentForm.setStatus("");
		}
	}

	/**
	 * Reads the transaction counters from the JTS admin object and writes them, plus two derived
	 * figures, into the transaction labels. Failures show a dialog and return, and finally
	 * restores the cursor and status text.
	 */
	public void getTransactions()
	{
		Long lCommitted;
		Long lRolledBack;
		Long lTimedOut;
		Long lTotal;
		Long lForeignTotal;
		Long lForeignActive;

		m_parentForm.setStatus(SmcResourceHandler.getString("statistics-lbl-get-trans-info"));
		agGeneral.beginWaitCursor();

		try {
			// The JTS admin object is fetched anew from m_server each time; if m_server is null,
			// the resulting exception is reported by the generic catch.
			m_jtsServer = m_server.getJTSAdmin();

			lForeignTotal    = new Long(m_jtsServer.getStatForeignTransactionsTotal   ());
			lForeignActive   = new Long(m_jtsServer.getStatForeignTransactionsActive  ());
			lCommitted   = new Long(m_jtsServer.getStatTransactionsCommit        ());
			lRolledBack  = new Long(m_jtsServer.getStatTransactionsRollback      ());
			lTimedOut    = new Long(m_jtsServer.getStatTransactionsTimedOut      ());
			lTotal       = new Long(m_jtsServer.getStatTransactionsTotal         ());

			// Completed is committed plus rolled back, and active is total minus completed; the
			// timed-out count is shown but enters neither figure. Example: total 10, committed 6
			// and rolled back 1 give completed 7 and active 3.
			long lCompleted = lCommitted.longValue()+lRolledBack.longValue();
			long lActive = lTotal.longValue()-lCompleted;
	
			// Concatenation with an empty string turns each number into its decimal text.
			lblTransActive.setText          ("" + lActive);
			lblTransCompleted.setText       ("" + lCompleted);
			lblTransCommitted.setText       ("" + lCommitted);
			lblTransRolledBack.setText      ("" + lRolledBack);
			lblTransTimedOut.setText        ("" + lTimedOut);
			lblTransTotal.setText           ("" + lTotal);
			lblTransForeignActive.setText   ("" + lForeignActive);
			lblTransForeignTotal.setText    ("" + lForeignTotal);
		}
		catch( AgoSecurityException exSec ) {
			agDialog.displayError( exSec );
			return;
		}
		catch( AgoUnrecoverableSystemException exUnRec ) {
			agDialog.displayError( exUnRec );
			return;
		}
		catch( Exception e ) {
			agDialog.displayError( "Get Transactions Error", e);
			return;
		}
		finally {
			agGeneral.endWaitCursor();
			m_parentForm.setStatus("");
		}
	}

	
	/*
	 *  Formmanager Implementaion
	 */
	public void load( Object[] args ) {
		// Expects args to hold the parent Main form at index 1 and the server at index 2. A
		// non-server value at index 2 leaves m_server as it was, for example a value given earlier
		// through setServer.
		if( args[2] instanceof AgiAdmServer )
			m_server = (AgiAdmServer)args[2];
		// Without a server the method returns before storing the parent form, so no fetch runs and
		// m_parentForm stays as it was.
		if(m_server == null)
		{
			return;
		}
		// The cast throws ClassCastException if args[1] is not a Main.
		m_parentForm = (Main)args[1];
		// Fetches data for whatever outer tab is selected when the form is loaded.
		if (m_server != null)
			refresh();
	}

	/**
	 * Same dispatch as the Refresh button: refetches only the currently selected outer pane, and
	 * does nothing for an index outside 0 to 3.
	 */
	public void refresh() {
		int pane = tabStatistics.getSelectedIndex();
		switch (pane) {
			case 0:
				getSessions();
							break;
			case 1:
				getThreads();
							break;
			case 2: 
				getTransactions();
				break;
			case 3:
				getSummaryInfo();
							break;
		}
	}

	/**
	 * Only stores the handle; the next refresh, tab change or button click uses it.
	 */
	public void setServer( AgiAdmServer server ){
		m_server = server;
	}

	/**
	 * The form only displays data, so there is nothing to close, save or validate, and
	 * hasDataChanged and update both report false.
	 */
	public void close() {}
	public boolean hasDataChanged() { return false; }
	public boolean update() { return false; }
	public void validationTest(com.syrorio.rt.event.AgoPropertyChangeEvent evt) throws com.syrorio.rt.util.AgoValidationException {}
	public void validationFailed(com.syrorio.rt.event.AgoPropertyChangeEvent evt) throws com.syrorio.rt.util.AgoValidationException {}

	/**
	 * Both tab panes share this listener; the source identity picks which handler runs, and events
	 * from any other source are ignored.
	 */
	public void stateChanged(javax.swing.event.ChangeEvent changeEvent)
	{
		Object src = changeEvent.getSource();

		if (src == tabStatistics) {
			tabStatistics_stateChanged(changeEvent);
		} else if (src == tabSummary) {
			tabSummary_stateChanged(changeEvent);
		}
	}

	/**
	 * Recolors the outer tab headers so that only the selected one uses the visible color, then
	 * fetches data for that pane, so every switch of outer tab makes a server round trip.
	 */
	private void tabStatistics_stateChanged(javax.swing.event.ChangeEvent changeEvent)
	{
		agGeneral.beginWaitCursor();
		int currentPane = tabStatistics.getSelectedIndex();
		switch (currentPane) {
			case 0:
				tabStatistics.setBackgroundAt(0, SMCConstants.TAB_COLOR_VISIBLE);
				tabStatistics.setBackgroundAt(1, SMCConstants.TAB_COLOR_HIDDEN);
				tabStatistics.setBackgroundAt(2, SMCConstants.TAB_COLOR_HIDDEN);
				tabStatistics.setBackgroundAt(3, SMCConstants.TAB_COLOR_HIDDEN);
				getSessions();
							break;
			case 1:
				tabStatistics.setBackgroundAt(0, SMCConstants.TAB_COLOR_HIDDEN);
				tabStatistics.setBackgroundAt(1, SMCConstants.TAB_COLOR_VISIBLE);
				tabStatistics.setBackgroundAt(2, SMCConstants.TAB_COLOR_HIDDEN);
				tabStatistics.setBackgroundAt(3, SMCConstants.TAB_COLOR_HIDDEN);
				getThreads();
							break;
			case 2: 
				tabStatistics.setBackgroundAt(0, SMCConstants.TAB_COLOR_HIDDEN);
				tabStatistics.setBackgroundAt(1, SMCConstants.TAB_COLOR_HIDDEN);
				tabStatistics.setBackgroundAt(2, SMCConstants.TAB_COLOR_VISIBLE);
				tabStatistics.setBackgroundAt(3, SMCConstants.TAB_COLOR_HIDDEN);
				getTransactions();
				break;
			case 3:
				tabStatistics.setBackgroundAt(0, SMCConstants.TAB_COLOR_HIDDEN);
				tabStatistics.setBackgroundAt(1, SMCConstants.TAB_COLOR_HIDDEN);
				tabStatistics.setBackgroundAt(2, SMCConstants.TAB_COLOR_HIDDEN);
				tabStatistics.setBackgroundAt(3, SMCConstants.TAB_COLOR_VISIBLE);
				getSummaryInfo();
							break;
		}
		agGeneral.endWaitCursor();
	}

	/**
	 * Only recolors the summary subtab headers; no fetch is needed because getSummaryInfo already
	 * filled every subtab when the outer summary tab was selected or refreshed.
	 */
	private void tabSummary_stateChanged(javax.swing.event.ChangeEvent changeEvent)
	{
		agGeneral.beginWaitCursor();
		int currentPane = tabSummary.getSelectedIndex();
		switch (currentPane) {
			case 0:
				tabSummary.setBackgroundAt(0, SMCConstants.TAB_COLOR_VISIBLE);
				tabSummary.setBackgroundAt(1, SMCConstants.TAB_COLOR_HIDDEN);
				tabSummary.setBackgroundAt(2, SMCConstants.TAB_COLOR_HIDDEN);
				tabSummary.setBackgroundAt(3, SMCConstants.TAB_COLOR_HIDDEN);
							break;
			case 1:
				tabSummary.setBackgroundAt(0, SMCConstants.TAB_COLOR_HIDDEN);
				tabSummary.setBackgroundAt(1, SMCConstants.TAB_COLOR_VISIBLE);
				tabSummary.setBackgroundAt(2, SMCConstants.TAB_COLOR_HIDDEN);
				tabSummary.setBackgroundAt(3, SMCConstants.TAB_COLOR_HIDDEN);
							break;
			case 2: 
				tabSummary.setBackgroundAt(0, SMCConstants.TAB_COLOR_HIDDEN);
				tabSummary.setBackgroundAt(1, SMCConstants.TAB_COLOR_HIDDEN);
				tabSummary.setBackgroundAt(2, SMCConstants.TAB_COLOR_VISIBLE);
				tabSummary.setBackgroundAt(3, SMCConstants.TAB_COLOR_HIDDEN);
				break;
			case 3:
				tabSummary.setBackgroundAt(0, SMCConstants.TAB_COLOR_HIDDEN);
				tabSummary.setBackgroundAt(1, SMCConstants.TAB_COLOR_HIDDEN);
				tabSummary.setBackgroundAt(2, SMCConstants.TAB_COLOR_HIDDEN);
				tabSummary.setBackgroundAt(3, SMCConstants.TAB_COLOR_VISIBLE);
							break;
		}
		agGeneral.endWaitCursor();
	}
}
