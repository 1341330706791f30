/*
 * Shows the server's HTTP, error and trace logs as read-only, sortable tables, one per tab,
 * fetched through an admin server interface. load stores the server and parent form from its
 * argument array and calls refresh, which runs getLogData for the log type in m_currentLogType.
 * Changing tabs sets that type from the tab index and fetches the tab's log unless its retrieved
 * flag is set. getLogData picks the panel, tab pane and server table name, reads column names from
 * a log helper, fills m_objTable through constructObjectTable, and builds a new JTable wrapped in
 * a TableSorter. The buttons refetch, clear the current log after confirmation, or open a detail
 * dialog for the selected row, and load must have set m_server and m_parentForm before any of
 * these run.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.util.AgoSecurityException;
import com.syrorio.rt.util.AgoUnrecoverableSystemException;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.rts.rtsutil.AgLogHelper;
import com.syrorio.srvtools.smc.util.Debug;
import com.syrorio.srvtools.smc.util.FormManager;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;
import com.syrorio.srvtools.smc.util.TableSorter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * The form is its own listener for tab changes and button actions, so the dispatch methods below
 * compare each event's source against the control fields to route it.
 */
public class LogsMain extends AgfForm implements ChangeListener, ListSelectionListener, FormManager {
      public    JTabbedPane    tabLogs;
      public    JPanel         tabLogsPane0;
      public    JPanel         tabLogsPane1;
      public    JPanel         tabLogsPane2;
      public    JLabel         lblSortHttpLogs;
      public    JLabel         lblSortErrorLogs;
      public    JLabel         lblSortTraceLogs;
      public    JButton        btnRefresh;
      public    JButton        btnClearLog;
      public    JButton        btnLogDetail;
      public    JPanel         httpLogsPanel;
      public    JPanel         errorLogsPanel;
      public    JPanel         traceLogsPanel;
   // end of generated controls

    // static globals
    // http log is assumed to be the default log to display
    static final int            HTTP_LOG = 0;
    /**
     * The three log type values equal the tab indexes 0, 1 and 2 added in init, which is why
     * stateChanged_tabLogs can assign getSelectedIndex straight to m_currentLogType.
     */
    static final int            ERROR_LOG = 1;
    static final int            TRACE_LOG = 2;
  // Object Fields.
  private Main                  m_parentForm;
  /**
   * Stays null until the first getLogData succeeds, and every later fetch replaces it with a new
   * table.
   */
  private JTable                m_jtable;
  /**
   * Column headings from the current log helper, in model order; the table model and
   * displayLogDetail both index into this array.
   */
  String[]                      m_columnNames;
  private AgiAdmServer          m_server;
  int                           m_currentLogType = HTTP_LOG; // default log type is http log
  /**
   * Name of the server-side table passed to getLog; getLogData resets it from m_currentLogType
   * before each fetch.
   */
  private String                m_currentLogTable = AgLogHelper.LOG_TABLE_HTTP;
  private AgLogHelper           m_currentLogHelper;
  private JPanel                m_currentLogPanel = null;
  private JPanel                m_currentTabPane = null;
  /**
   * Rows by columns copy of the fetched records; the anonymous table model reads and writes this
   * field directly, so reassigning it changes what an existing model returns.
   */
  Object[][]                    m_objTable = null;
  /**
   * Each fetch through refresh or a tab change sets its own flag and clears the other two, so at
   * most one is true, and moving to a different tab finds that tab's flag cleared and fetches
   * again.
   */
  private boolean               m_httpLogRetrieved = false;
  private boolean               m_errorLogRetrieved = false;
  private boolean               m_traceLogRetrieved = false;
  static final String           THIS = "LogsMain";
  static final boolean          TRACE_ON = false;
  static final boolean          DEBUG_ON = false;

  /**
   * Headings that displayLogDetail matches exactly against m_columnNames to find where the message
   * id and text sit.
   */
  static final String           ID_COLUMN_NAME = "Message ID";
  static final String           MESSAGE_COLUMN_NAME = "Message";
  
   /**
    * Builds every control with fixed bounds; the three tab panes use null layouts, so the log
    * panels and labels keep these positions until doLayout resizes them.
    */
   public void init() throws Exception {
	UIManager.put("ToolTip.font", SMCConstants.TOOLTIP_FONT);

	setTransparent(false);
	setBackground(SMCConstants.FORM_COLOR);
	setBackgroundImageMode(2);
	agData.setDataMode(3);
	agDataMgr.setAutomaticValidationUI(true);

	// Construct instances of each control type 
	setName("LogsMain");
	setBounds(10,10,393,355);
	tabLogs = new JTabbedPane();
	tabLogs.setName("tabLogs");
	tabLogs.setFont(SMCConstants.TAB_TEXT_FONT);
	tabLogs.setBounds(12,9,366,306);
	tabLogs.setForeground(SMCConstants.TAB_TEXT_COLOR);
	tabLogs.setBackground(SMCConstants.TAB_COLOR_VISIBLE);
	tabLogsPane0 = new JPanel();
	tabLogsPane0.setLayout(null);
	tabLogsPane0.setForeground(SMCConstants.TAB_TEXT_COLOR);
	tabLogsPane0.setBackground(SMCConstants.TAB_COLOR_VISIBLE);
	// Tabs must be added in HTTP, error, trace order; reordering these calls would make a tab
	// select the wrong log type.
	tabLogs.addTab("HTTP Log",tabLogsPane0);
	
	tabLogsPane1 = new JPanel();
	tabLogsPane1.setLayout(null);
	tabLogsPane1.setForeground(SMCConstants.TAB_TEXT_COLOR);
	tabLogsPane1.setBackground(SMCConstants.TAB_COLOR_VISIBLE);
	tabLogs.addTab("Error Log",tabLogsPane1);
	
	tabLogsPane2 = new JPanel();
	tabLogsPane2.setLayout(null);
	tabLogsPane2.setForeground(SMCConstants.TAB_TEXT_COLOR);
	tabLogsPane2.setBackground(SMCConstants.TAB_COLOR_VISIBLE);
	tabLogs.addTab("Trace Log",tabLogsPane2);
	
	// The selected tab gets the visible color and the others the hidden color;
	// stateChanged_tabLogs repeats this whenever the selection moves.
	tabLogs.setBackgroundAt(0, SMCConstants.TAB_COLOR_VISIBLE);
	tabLogs.setBackgroundAt(1, SMCConstants.TAB_COLOR_HIDDEN);
	tabLogs.setBackgroundAt(2, SMCConstants.TAB_COLOR_HIDDEN);

	// BorderLayout lets the single scroll pane that getLogData adds fill the panel.
	httpLogsPanel = new JPanel(new BorderLayout());
	httpLogsPanel.setName("httpLogsPanel");
	httpLogsPanel.setLocation(12,17);
	httpLogsPanel.setSize(366,295);	
	httpLogsPanel.setBackground(SMCConstants.PANEL_BACKGROUND_COLOR);
	
	errorLogsPanel = new JPanel(new BorderLayout());
	errorLogsPanel.setName("errorLogsPanel");
	errorLogsPanel.setLocation(12,17);
	errorLogsPanel.setSize(366,295);	
	errorLogsPanel.setBackground(SMCConstants.PANEL_BACKGROUND_COLOR);
	
	traceLogsPanel = new JPanel(new BorderLayout());
	traceLogsPanel.setName("traceLogsPanel");
	traceLogsPanel.setLocation(12,17);
	traceLogsPanel.setSize(366,295);	
	traceLogsPanel.setBackground(SMCConstants.PANEL_BACKGROUND_COLOR);

	// All three tabs show the same instruction text, built from two resource strings joined by a
	// space.
	lblSortHttpLogs = new JLabel(SmcResourceHandler.getString("smc-lbl-sort-instructions") + " " + SmcResourceHandler.getString("logs-lbl-logdetail-instructions"));
	lblSortHttpLogs.setName("lblSortHttpLogs");
	lblSortHttpLogs.setLocation(12,1);
	lblSortHttpLogs.setSize(675,20);
	lblSortHttpLogs.setForeground(Color.black);
	lblSortHttpLogs.setBackground(Color.lightGray);
	lblSortHttpLogs.setFont(SMCConstants.LABEL_HEADER_FONT);

	lblSortErrorLogs = new JLabel(SmcResourceHandler.getString("smc-lbl-sort-instructions") + " " + SmcResourceHandler.getString("logs-lbl-logdetail-instructions"));
	lblSortErrorLogs.setName("lblSortErrorLogs");
	lblSortErrorLogs.setLocation(12,1);
	lblSortErrorLogs.setSize(675,20);
	lblSortErrorLogs.setForeground(Color.black);
	lblSortErrorLogs.setBackground(Color.lightGray);
	lblSortErrorLogs.setFont(SMCConstants.LABEL_HEADER_FONT);

	lblSortTraceLogs = new JLabel(SmcResourceHandler.getString("smc-lbl-sort-instructions") + " " + SmcResourceHandler.getString("logs-lbl-logdetail-instructions"));
	lblSortTraceLogs.setName("lblSortTraceLogs");
	lblSortTraceLogs.setLocation(12,1);
	lblSortTraceLogs.setSize(675,20);
	lblSortTraceLogs.setFont(SMCConstants.LABEL_HEADER_FONT);
	lblSortTraceLogs.setForeground(Color.black);
	lblSortTraceLogs.setBackground(Color.lightGray);

	// These x positions are only a start: doLayout right-aligns Refresh to the tab pane and places
	// Log Detail and Clear Log to its left with 10 pixel gaps.
	btnRefresh = new JButton(SmcResourceHandler.getString("smc-refresh"));
	btnRefresh.setName("btnRefresh");
	btnRefresh.setBounds(300,320,78,20);
	btnRefresh.setContentAreaFilled(true);
	btnRefresh.setBorderPainted(true);
	btnRefresh.setMargin(new Insets(0,0,0,0));
	btnRefresh.setHorizontalAlignment(SwingConstants.CENTER);
	btnRefresh.setVerticalAlignment(SwingConstants.CENTER);
	btnRefresh.setHorizontalTextPosition(SwingConstants.LEFT);
	btnRefresh.setVerticalTextPosition(SwingConstants.CENTER);
	btnRefresh.setMnemonic((int)'R');
	btnRefresh.setFont(SMCConstants.BUTTON_FONT);
	btnRefresh.setToolTipText(SmcResourceHandler.getString("logs-tip-refresh"));	
	btnRefresh.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
	
	btnLogDetail = new JButton(SmcResourceHandler.getString("logs-btn-logdetail"));
	btnLogDetail.setName("btnLogDetail");
	btnLogDetail.setBounds(200,320,78,20);
	btnLogDetail.setContentAreaFilled(true);
	btnLogDetail.setBorderPainted(true);
	btnLogDetail.setMargin(new Insets(0,0,0,0));
	btnLogDetail.setHorizontalAlignment(SwingConstants.CENTER);
	btnLogDetail.setVerticalAlignment(SwingConstants.CENTER);
	btnLogDetail.setHorizontalTextPosition(SwingConstants.LEFT);
	btnLogDetail.setVerticalTextPosition(SwingConstants.CENTER);
	btnLogDetail.setMnemonic((int)'L');
	btnLogDetail.setFont(SMCConstants.BUTTON_FONT);
	btnLogDetail.setToolTipText(SmcResourceHandler.getString("logs-tip-logdetail"));	
	btnLogDetail.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
	
	btnClearLog = new JButton(SmcResourceHandler.getString("logs-btn-clearlog"));
	btnClearLog.setName("btnClearLog");
	btnClearLog.setBounds(100,320,78,20);
	btnClearLog.setContentAreaFilled(true);
	btnClearLog.setBorderPainted(true);
	btnClearLog.setMargin(new Insets(0,0,0,0));
	btnClearLog.setHorizontalAlignment(SwingConstants.CENTER);
	btnClearLog.setVerticalAlignment(SwingConstants.CENTER);
	btnClearLog.setHorizontalTextPosition(SwingConstants.LEFT);
	btnClearLog.setVerticalTextPosition(SwingConstants.CENTER);
	btnClearLog.setMnemonic((int)'C');
	btnClearLog.setFont(SMCConstants.BUTTON_FONT);
	btnClearLog.setToolTipText(SmcResourceHandler.getString("logs-tip-clearlog"));	
	btnClearLog.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
	
	// %end of controls creation
	
	addControls();
	addBindings();
	
	// Focus order follows the tab strip and then the buttons left to right as doLayout places
	// them: Clear Log, Log Detail, Refresh.
	Component[] tabOrder = {tabLogs, btnClearLog, btnLogDetail, btnRefresh};
	this.setUserDefinedTabOrder(tabOrder);
 
   }// end init

   /**
    * Routes clicks from the three buttons by event source identity; any other source is handed to
    * the base form's handler.
    */
   public void actionPerformed(ActionEvent evt) {
	Object src = evt.getSource();
	if (src == btnLogDetail) {
	    actionBtnLogDetail(evt);
	} else if (src == btnRefresh) {
	    actionBtnRefresh(evt);
	} else if (src == btnClearLog) {
	    actionBtnClearLog(evt);
	} else {
	    super.actionPerformed(evt);
	}
   }// end actionPerformed()

      private void actionBtnLogDetail(ActionEvent evt) {

	// %begin eventHandler(id="17",targetType="AgJButton",sourceEvent="Action")
	displayLogDetail();
	// %end   
    }

	private void actionBtnClearLog(ActionEvent evt) {
	// %begin eventHandler(id="19",targetType="AgJButton",sourceEvent="Action")
	clearLog();
	// %end   
    }

	/**
	 * Clears the server table for the current log type only after a yes answer; a no answer
	 * changes nothing. The finally block refetches the log whether or not clearing threw, so the
	 * table shows the server's state after the attempt, and getLogData's own finally already
	 * restores the cursor and status before this method does so again.
	 */
	private void clearLog() {
		   if (agDialog.showMessageYesNo(SmcResourceHandler.getString("smc-dlg-confirm-delete"), SmcResourceHandler.getString("logs-confirm-clear"))) {
			  try {
				m_parentForm.setStatus(SmcResourceHandler.getString("logs-lbl-retrieving-data"));
				this.setWaitCursor();
				switch(m_currentLogType) {
					case HTTP_LOG:
						m_server.clearLog(AgLogHelper.LOG_TABLE_HTTP);
						break;
					case ERROR_LOG:
						m_server.clearLog(AgLogHelper.LOG_TABLE_ERROR);
						break;
					case TRACE_LOG:
						m_server.clearLog(AgLogHelper.LOG_TABLE_TRACE);
						break;
					default:
						break;
				}								
			  } catch (Exception e) {
				 agDialog.displayError(e);
			  } finally {
				 getLogData();
				 this.setDefaultCursor();			     
				 m_parentForm.setStatus("");
			  }
		   } 
	}

	/**
	 * Refetches the selected log without touching the retrieved flags; getLogData reports its own
	 * errors through a dialog.
	 */
	private void actionBtnRefresh(ActionEvent evt) {
	// %begin eventHandler(id="6",targetType="AgJButton",sourceEvent="Action")
	   try {
		   getLogData();
	   } catch(Exception e) {
		   
	   }
	// %end   
    }

   //% begin addControlsRegion(id="controls")   
   protected void addAllFormControls() {		
	// Each tab pane receives its log panel and sort label; the log panels stay empty until
	// getLogData adds a scroll pane to them.
	add(tabLogs);
	tabLogs.addChangeListener(this);
	tabLogsPane0.add(httpLogsPanel);
	tabLogsPane0.add(lblSortHttpLogs);
	tabLogsPane1.add(errorLogsPanel);
	tabLogsPane1.add(lblSortErrorLogs);
	tabLogsPane2.add(traceLogsPanel);
	tabLogsPane2.add(lblSortTraceLogs);
	add(btnRefresh);
	btnRefresh.addActionListener(this);
	add(btnLogDetail);
	btnLogDetail.addActionListener(this);	
	add(btnClearLog);
	btnClearLog.addActionListener(this);
   	}
   //% end   

   //% begin addBindingsRegion(id="bindings", data="")   
   protected void addBindings() {
	addExpDependencies();
	   }
   //% end   

   public void addListenerToTable() {
	   
	   // getLogData calls this once for each new JTable; a double click opens the same detail
	   // dialog as the Log Detail button, using whichever row the clicks selected.
	   m_jtable.addMouseListener(new MouseListener() {
		
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() == 2) {
				displayLogDetail();
			}
		}
		public void mouseEntered(MouseEvent e){
		}
		public void mouseExited(MouseEvent e){
		}
		public void mousePressed(MouseEvent e){
		}
		public void mouseReleased(MouseEvent e){
		}
		
	});	   
   }

  public void close() {
  }

  /**
   * Drains the server's enumeration into a list, since the row count is unknown until it ends,
   * then copies the first iColumnCount entries of each record into m_objTable. Example: 4 records
   * with 11 columns give an Object[4][11]. Any Throwable, such as a record shorter than
   * iColumnCount or an element that is not an array, is logged and leaves an empty 0 by 0 table
   * instead of reaching the caller.
   */
  private void constructObjectTable(int iColumnCount) throws AgoUnrecoverableSystemException, AgoSecurityException {
	  try {
		  int iRowCount = 0;
		  ArrayList objArrayList = new ArrayList();
		  Enumeration logRecords = m_server.getLog(m_currentLogTable);
		  while (logRecords.hasMoreElements()) {
		  	Object[] logRecord = (Object[]) logRecords.nextElement();
		  	objArrayList.add(logRecord);  
			  iRowCount++;
		  }
		  m_objTable = new Object[iRowCount][iColumnCount]; 
		  for (int i = 0; i < iRowCount; i++) {
			  Object[] objRow = (Object[]) objArrayList.get(i);
			  for (int j = 0; j < iColumnCount; j++) {
				  m_objTable[i][j] = objRow[j]; 
			  }
		  }
	  } catch(Throwable t) {
		Debug.printStackTrace(t);
		m_objTable = new Object[0][0];
	  }
  }

  /**
   * The returned model holds no data of its own; each call reads m_columnNames and m_objTable as
   * they are at that moment.
   */
  public TableModel createTableModel() {
		TableModel plotTableModel = new AbstractTableModel() {
			public int getColumnCount() {
				return m_columnNames.length;
			}
			public int getRowCount() {
				return m_objTable.length;
			}
			public String getColumnName(int col) {
				return m_columnNames[col];
			}
			public Object getValueAt(int row, int col) {
				return m_objTable[row][col];
			}
			// JTable uses this method to determine the default 
			// renderer/ editor for each cell. If we didn't implement this 
			// method,then a column with value TRUE/FALSE would be rendered
			// as a text	
			public Class getColumnClass(int iColumn) {
				// Takes the class from row 0's value; when that value is null it falls back to a
				// per-log-type layout where the listed columns are Integer and the rest String, so
				// for the HTTP log column 9 reports Integer and column 4 reports String.
				Object objValue = getValueAt(0, iColumn);
				if (objValue != null) {
					return objValue.getClass();
				} else {
					try {
		  				switch(m_currentLogType) {
							case HTTP_LOG:				
								switch(iColumn) {
									case 0:
									case 3:
									case 9:
									case 10:
										return Class.forName("java.lang.Integer");								
									default:
										return Class.forName("java.lang.String");
								}
							case ERROR_LOG:
								switch(iColumn) {
									case 0:
									case 3:
										return Class.forName("java.lang.Integer");
									default:
										return Class.forName("java.lang.String");
								}
							case TRACE_LOG:
								switch(iColumn) {
									case 0:
										return Class.forName("java.lang.Integer");
									default:
										return Class.forName("java.lang.String");
								}
							default:
								return Class.forName("java.lang.String");
		  				} 
					} catch (Exception e) {
						return null;
					}

				}
			}
			// Cells are never edited through the table, though setValueAt still writes through to
			// m_objTable if called.
			public boolean isCellEditable(int row,int col) {
				return false;
			}
			public void setValueAt(Object value,int row, int col) {
				m_objTable[row][col] = value;
			}
		};
		return plotTableModel;
  }


  /**
   * Finds the model indexes of the id and message columns by heading, converts them to view
   * indexes because columns may have been moved, and reads the selected row through the table. A
   * heading that is not found leaves its index at 0. The id value is cast to Integer and the
   * message to String, so those columns must hold those types or null.
   */
  public void displayLogDetail() {
			int selectedRow = m_jtable.getSelectedRow();
			// return if no entry is selected 
			if (selectedRow < 0 ) {
				agDialog.showMessage(SmcResourceHandler.getString("smc-note"), SmcResourceHandler.getString("logs-choose-row"));
				return;
			}
			int idColumnNumber = 0;
			int messageColumnNumber = 0;
			for (int i = 0; i < m_columnNames.length; i++) {
				if (m_columnNames[i].equals(ID_COLUMN_NAME)) {
					idColumnNumber = i;
				} else if (m_columnNames[i].equals(MESSAGE_COLUMN_NAME)) {
					messageColumnNumber = i;
				}
			}
			Integer idValue = null;
			String messageValue = null;
			idValue = (Integer) m_jtable.getValueAt(selectedRow, m_jtable.convertColumnIndexToView(idColumnNumber));
			messageValue = (String) m_jtable.getValueAt(selectedRow, m_jtable.convertColumnIndexToView(messageColumnNumber));
			// An empty or null message is replaced with a resource text so the dialog always has
			// something to show.
			if (messageValue == null || messageValue.length() == 0) {	
				messageValue = SmcResourceHandler.getString("logs-msg-no-msg-id");
			}
			  
			Hashtable hshParms = null;
			hshParms = new Hashtable(2);
			// The detail form receives its input under the MESSAGE_ID and MESSAGE_TEXT keys.
			hshParms.put("MESSAGE_ID", idValue);
			hshParms.put("MESSAGE_TEXT", messageValue);
			try {
				agDialog.showFormDialog(SmcResourceHandler.getString("logs-msghdr-logdetail"), "LogDetailDlg", hshParms);
			} catch (Exception excp) {
				agDialog.displayError(excp);
			}
  }

   /**
    * Sizes the tab pane to the form less 25 by 40 pixels and pins the buttons 30 pixels above the
    * bottom. Example: a 393 by 355 form gives a 368 by 315 tab pane, Refresh at x 12+368-78 = 302,
    * Log Detail at 214, Clear Log at 126, all at y 325, and log panels of 333 by 255.
    */
   public void doLayout() {
	Dimension dimForm = this.getSize();
	tabLogs.setSize(dimForm.width-25, dimForm.height-40);
	Dimension dimTab = tabLogs.getSize();
	Point ptTab = tabLogs.getLocation();
	Dimension dimRefresh = btnRefresh.getSize();
	btnRefresh.setLocation(ptTab.x + dimTab.width - dimRefresh.width, dimForm.height-30);
	btnLogDetail.setLocation(btnRefresh.getLocation().x - btnLogDetail.getWidth() - 10, dimForm.height-30);
	btnClearLog.setLocation(btnLogDetail.getLocation().x - btnClearLog.getWidth() - 10, dimForm.height-30);
	httpLogsPanel.setSize(dimTab.width - 35, dimTab.height - 60);
	errorLogsPanel.setSize(dimTab.width - 35, dimTab.height - 60);
	traceLogsPanel.setSize(dimTab.width - 35, dimTab.height - 60);
	// This dereferences m_jtable, so it is skipped until getLogData has built a table.
	if (m_jtable != null) {
		m_jtable.repaint();
		m_jtable.setBackground(SMCConstants.TABLE_BACKGROUND_COLOR);
	}
	
   }
   /**
    * The help page is set again on every activation of the form.
    */
   protected void formActivate() {
	setHelpInfo(SMCConstants.getHelpPage());
   }

   /****
   **    This method gets the necessary log data from the server.
   ****/
   private void getLogData() {
		// Each call builds a new model, JTable and sorter and places them in the current log panel
		// after removeAll, so the previous table in that panel is discarded. Errors, including a
		// missing log helper, are shown in a dialog, and the finally block restores the cursor and
		// clears the status either way.
		try { 
			// Get the data from the server and display it
			m_parentForm.setStatus(SmcResourceHandler.getString("logs-lbl-retrieving-data"));
			this.setWaitCursor();
			switch(m_currentLogType) {
				case HTTP_LOG:
					m_currentLogPanel = httpLogsPanel;
					m_currentTabPane = tabLogsPane0;
					m_currentLogTable = AgLogHelper.LOG_TABLE_HTTP;
					break;
				case ERROR_LOG:
					m_currentLogPanel = errorLogsPanel;
					m_currentTabPane = tabLogsPane1;
					m_currentLogTable = AgLogHelper.LOG_TABLE_ERROR;
					break;
				case TRACE_LOG:
					m_currentLogPanel = traceLogsPanel;
					m_currentTabPane = tabLogsPane2;
					m_currentLogTable = AgLogHelper.LOG_TABLE_TRACE;
					break;
				default: break;					
			}
			m_currentLogPanel.removeAll();
			m_currentLogHelper = AgLogHelper.getLogHelper(m_currentLogTable);
			if (m_currentLogHelper == null) {
				throw new Exception(SmcResourceHandler.getString("logs-error-fatal-error"));
			}			
			// The helper's column count fixes both the headings and how many entries are copied
			// from each record.
			int iColumnCount = m_currentLogHelper.getSize();
			m_columnNames = new String[iColumnCount];
			for (int i = 0; i < iColumnCount; i++) {
				m_columnNames[i] = m_currentLogHelper.getName(i);
			}			
			constructObjectTable(iColumnCount);
			TableModel plotTableModel = this.createTableModel();
			m_jtable = new JTable(plotTableModel);
			m_jtable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			addListenerToTable();
			m_jtable.setFont(SMCConstants.TABLE_COLUMN_FONT);
			m_jtable.setBackground(SMCConstants.TABLE_BACKGROUND_COLOR);
			JTableHeader jtableHeader = m_jtable.getTableHeader();
			jtableHeader.setFont(SMCConstants.TABLE_COLUMN_FONT);
			jtableHeader.setBackground(SMCConstants.TABLE_HEADER_COLOR);						
			JScrollPane scrollPane = new JScrollPane(m_jtable); 
			scrollPane.getViewport().setBackground(SMCConstants.TABLE_BACKGROUND_COLOR);
			m_currentLogPanel.add(scrollPane);
			m_currentTabPane.add(m_currentLogPanel);	
			// The table is first built on the plain model and then switched to a TableSorter that
			// wraps it, with header clicks hooked up last.
			TableSorter sorter= new TableSorter(m_jtable.getModel());
			m_jtable.setModel(sorter);
			sorter.addMouseListenerToHeaderInTable(m_jtable);						
		} catch (Exception e) {
		   	agDialog.displayError(e);	       
		} finally {
		   this.setDefaultCursor();	       
		   m_parentForm.setStatus("");
		}
	}

    /**
     * Nothing on this form is edited, so there is never an unsaved change to report.
     */
    public boolean hasDataChanged() {
	    return false;
    }

    /**
     * Expects args[1] to be the parent Main form and args[2] the admin server. If args[2] is not a
     * server and none was stored earlier, it returns before reading args[1]; a server from an
     * earlier call stays in place when args[2] is not one.
     */
    public void load(Object[] args) {
	if (args[2] instanceof AgiAdmServer) {
	    m_server = (AgiAdmServer) args[2];
	}

	if (m_server == null) {
	    return;
	}

	m_parentForm = (Main) args[1];

	if (m_server != null) {
	    refresh();
	}
    }

    /**
     * Fetches the log for the current type and marks only that type as retrieved; a type outside 0
     * to 2 fetches nothing.
     */
    public void refresh() {
	switch(m_currentLogType) {
		case HTTP_LOG:
			getLogData();
			m_httpLogRetrieved = true;
			m_errorLogRetrieved = false;
			m_traceLogRetrieved = false;
			break;
		case ERROR_LOG:
			getLogData();
			m_errorLogRetrieved = true;
			m_httpLogRetrieved = false;
			m_traceLogRetrieved = false;
			break;
		case TRACE_LOG:
			getLogData();
			m_traceLogRetrieved = true;
			m_httpLogRetrieved = false;
			m_errorLogRetrieved = false;
			break;
		default:
			break;	
	}	
    }


	/**
	 * Gives a type-matched empty value per column using the same layout as getColumnClass: 0 for
	 * Integer columns and an empty string otherwise. Example: for the error log, column 3 yields 0
	 * and column 4 yields an empty string.
	 */
	private Object replaceNullTableValue(int iColumn) {
		  switch(m_currentLogType) {
				case HTTP_LOG:				
					switch(iColumn) {
						case 0:
						case 3:
						case 9:
						case 10:
							return new Integer(0);	
						default:
							return "";
					}
				case ERROR_LOG:
					switch(iColumn) {
						case 0:
						case 3:
							return new Integer(0);
						default:
							return "";
					}
				case TRACE_LOG:
					switch(iColumn) {
						case 0:
							return new Integer(0);
						default:
							return "";
					}
				default:
					return "";
		  } 
	}
	
	private void setDefaultCursor() {
		Cursor cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
		this.setCursor(cursor);
	}
	
	/**
	 * getLogData and clearLog set the wait cursor before calling the server and restore the
	 * default cursor in their finally blocks.
	 */
	private void setWaitCursor() {
		Cursor cursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
		this.setCursor(cursor);
	}	

	/**
	 * Only changes from the log tab strip are handled; other sources are ignored.
	 */
	public void stateChanged(ChangeEvent changeEvent) {
	Object src = changeEvent.getSource();
	if (src == tabLogs) {
	    stateChanged_tabLogs(changeEvent);
	}
    }

    //%begin methods(id="Misc", data="")
    private void stateChanged_tabLogs(ChangeEvent changeEvent) {
		// The selected index becomes the log type directly, then the tab colors are updated and
		// the log is fetched unless its flag is set. An index of -1, when no tab is selected,
		// matches no case, so nothing is recolored or fetched.
		m_currentLogType = tabLogs.getSelectedIndex();
		switch(m_currentLogType) {
			case HTTP_LOG:
				tabLogs.setBackgroundAt(0, SMCConstants.TAB_COLOR_VISIBLE);
				tabLogs.setBackgroundAt(1, SMCConstants.TAB_COLOR_HIDDEN);
				tabLogs.setBackgroundAt(2, SMCConstants.TAB_COLOR_HIDDEN);
				if(!m_httpLogRetrieved){
					getLogData();
					m_httpLogRetrieved = true;
					m_errorLogRetrieved = false;
					m_traceLogRetrieved = false;
				}
				break;
			case ERROR_LOG:
				tabLogs.setBackgroundAt(0, SMCConstants.TAB_COLOR_HIDDEN);
				tabLogs.setBackgroundAt(1, SMCConstants.TAB_COLOR_VISIBLE);
				tabLogs.setBackgroundAt(2, SMCConstants.TAB_COLOR_HIDDEN);
				if(!m_errorLogRetrieved) {
					getLogData();
					m_errorLogRetrieved = true;
					m_httpLogRetrieved = false;
					m_traceLogRetrieved = false;
				}
				break;
			case TRACE_LOG:
				tabLogs.setBackgroundAt(0, SMCConstants.TAB_COLOR_HIDDEN);
				tabLogs.setBackgroundAt(1, SMCConstants.TAB_COLOR_HIDDEN);
				tabLogs.setBackgroundAt(2, SMCConstants.TAB_COLOR_VISIBLE);
				if(!m_traceLogRetrieved) {
					getLogData();
					m_traceLogRetrieved = true;
					m_httpLogRetrieved = false;
					m_errorLogRetrieved = false;
				}
				break;
			
			default: 
				break;
		}
    }
	//%end
    
     public void valueChanged(ListSelectionEvent e) {
    }


    /**
     * With nothing to save, update always reports success.
     */
    public boolean update() {
	return true;
    }



}
