/*
 * Swing form that plots live server statistics as lines on a chart, with a table below listing
 * each plot's server, statistic, latest value, multiplier and color. load binds the form to a
 * server or cluster, builds the chart, and then restores plots either from an XML file or from a
 * document the parent form kept; addPlot registers each chosen statistic in a stat set per owner
 * path. A daemon timer calls refreshTheStatistics every m_refresh seconds. It reads all stat sets,
 * writes values or deltas into the row vector, rebuilds the table and pushes old and new values to
 * the chart feed, and can append them to a size-limited log file. The row, delta and stat-info
 * vectors share their indexing with each other and with the chart's datasets, so adding and
 * removing plots must keep all of them in step.
 */
package com.syrorio.srvtools.smc.forms;

import com.syrorio.rt.event.AgiPropertyValidationListener;
import com.syrorio.rt.event.AgoPropertyChangeEvent;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.util.AgFormat;
import com.syrorio.rt.util.AgoValidationException;
import com.syrorio.rts.adminapi.AgiAdmCluster;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.rts.adminapi.AgiAdmStatContainer;
import com.syrorio.rts.adminapi.AgiAdmStatElement;
import com.syrorio.rts.adminapi.AgiAdmStatSet;
import com.syrorio.rts.adminapi.AgoAdmStatInfo;
import com.syrorio.rts.adminclient.AgAdmin;
import com.syrorio.srvtools.smc.util.ChartFileFilter;
import com.syrorio.srvtools.smc.util.Debug;
import com.syrorio.srvtools.smc.util.FormManager;
import com.syrorio.srvtools.smc.util.SMCConstants;
import com.syrorio.srvtools.smc.util.SmcResourceHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javachart.beans.chart.LineChart;
import javachart.beans.data.AgChartFeed;
import javachart.chart.Axis;
import javachart.chart.Dataset;
import javachart.chart.Gc;
import javachart.chart.Plotarea;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jdom.Comment;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Text;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Form whose button clicks, field edits, focus losses and validation callbacks all come back into
 * itself. load sets it up for a server or cluster and close tears it down, and both work on the
 * shared row, stat and chart fields declared below.
 */
public class Chart extends AgfForm implements AgiPropertyValidationListener, PropertyChangeListener, FocusListener,
        ActionListener, FormManager {

	/**
	  *  Accessible Components on the form
	  */
	public JButton btnAdd;
	public JButton btnRemove;
	public JButton btnSave;
	public JButton btnLoad;
 	public JButton btnDebug;
    public JButton btnChartLoad;
    public JButton btnChartLog;
    public JLabel  lblChartLoad;
    public JLabel  lblChartLog;
    public JLabel  lblRefresh;
    public JTextField  fldRefresh;
    public JLabel  lblScale;
    public JTextField  fldScale;


    /////////////////////////////////////////////////
    // constants
    /////////////////////////////////////////////////
    static final String THIS = "Chart";
    static final boolean TRACE_ON        = false;
    static final boolean DEBUG_ON        = false;

    /**
     * End value of the fixed x axis set in initializeChart. The y default is both the y axis end
     * set there and the start value of m_Yscale. The refresh default is in seconds, because
     * startTheTimer multiplies it by 1000.
     */
    static final int DEFAULT_X_SCALE_VALUE = 50;
    static final int DEFAULT_Y_SCALE_VALUE = 100;
    static final int DEFAULT_REFRESH_VALUE = 5;
    /**
     * Pixel margins used by doLayout and the boundary setters; the chart and the table each span
     * the form width minus twice FORM_SIDE_MARGIN.
     */
    static final int FORM_SIDE_MARGIN   = 15;
    static final int FORM_TOP_MARGIN    = 10;
    static final int FORM_BOTTOM_MARGIN = 30;

    /**
     * Initial capacity per plot row for the log line buffer in writeStatisticsToLog; for 4 rows
     * the buffer starts at 2048 characters.
     */
    static final int STRINGBUFFER_INCREMENT = 512;

    ///////////////////////////////////////////////////////////
    // plot table data
    ///////////////////////////////////////////////////////////
    static final String[] PLOT_COLUMN_NAMES = {
        SmcResourceHandler.getString("chart-plot-column-server"),
        SmcResourceHandler.getString("chart-plot-column-attribute"),
        SmcResourceHandler.getString("chart-plot-column-value"),
        SmcResourceHandler.getString("chart-plot-column-multiplier"),
        SmcResourceHandler.getString("chart-plot-column-color")
    };
    /**
     * Column indexes that match both the positions in each Object[] row of m_vctTblDataRows and
     * the order of PLOT_COLUMN_NAMES.
     */
    static final int SERVER_COLUMN        = 0;
    static final int ATTRIBUTE_COLUMN     = 1;
    static final int VALUE_COLUMN         = 2;
    static final int MULTIPLIER_COLUMN    = 3;
    static final int COLOR_COLUMN         = 4;

    /**
     * Relative column widths in tenths of the table width. They add up to 10, so
     * setDefaultJTableColumnWidths shares the whole width among the five columns.
     */
    static final int[] PLOT_COLUMN_WIDTH = {2, 5, 1, 1, 1};

    /**
     * Choices offered by the multiplier column's combo box editor; a chosen string is later parsed
     * as a Double by changeMultiplier.
     */
    static final String MULTIPLIER_VALUES[] = {"0.00001", "0.0001", "0.001",
                                               "0.01",    "0.1",    "1",
                                               "10",      "100",    "1000",
                                               "10000",   "10000",  "100000"};
    /**
     * Plot palette of Color and name pairs. Its length of ten is the maximum number of plots. The
     * row arrays store only the name, and getColorObject and getColorName translate between the
     * two halves.
     */
    static final Object GRAPH_COLORS[][] = {{Color.blue,      "blue"},
                                            {Color.red,       "red"},
                                            {Color.green,     "green"},
                                            {Color.cyan,      "cyan"},
                                            {Color.orange,    "orange"},
                                            {Color.pink,      "pink"},
                                            {Color.yellow,    "yellow"},
                                            {Color.magenta,   "magenta"},
                                            {Color.lightGray, "lightGray"},
                                            {Color.black,     "black"}};
    /**
     * Prefix of the text that Color.toString produces. buildTheJDomDocument writes that text into
     * each color element, and getColorFromRGB checks for this prefix before parsing.
     */
    static final String COLOR_BEGIN = "java.awt.Color[r=";

    /////////////////////////////////////////////////
    // XML element names
    /////////////////////////////////////////////////
    static final String ELEMENT_CHARTPLOTS            = "chartplots";
    /**
     * Saved chart files have a chartplots root holding plotscale, refreshinterval, the five
     * column-width elements and a plotdatalist of plotdata entries, each with ownerpath,
     * description, multiplier and color children.
     */
    static final String ELEMENT_PLOTSCALE             = "plotscale";
    static final String ELEMENT_REFRESHINTERVAL       = "refreshinterval";
    static final String ELEMENT_PLOTDATALIST          = "plotdatalist";
    static final String ELEMENT_PLOTDATA              = "plotdata";
    static final String ELEMENT_OWNERPATH             = "ownerpath";
    static final String ELEMENT_DESCRIPTION           = "description";
    static final String ELEMENT_MULTIPLIER            = "multiplier";
    static final String ELEMENT_COLOR                 = "color";
    static final String ELEMENT_OWNERPATH_COLUMN_WIDTH    = "ownerPathColumnWidth";
    static final String ELEMENT_DESCRIPTION_COLUMN_WIDTH  = "descriptionColumnWidth";
    static final String ELEMENT_MULTIPLIER_COLUMN_WIDTH   = "multiplierColumnWidth";
    static final String ELEMENT_VALUE_COLUMN_WIDTH        = "valueColumnWidth";
    static final String ELEMENT_COLOR_COLUMN_WIDTH        = "colorColumnWidth";


    /////////////////////////////////////////////////
    // Dialogs
    /////////////////////////////////////////////////
    static final String ADDPLOT_DIALOG  = "AddPlotWizardDlg";
    /**
     * Marker placed in m_vctDeltaValues for a plot that has no raw reading yet.
     * refreshTheStatistics tests it with ==, so only this very instance counts as the marker, not
     * another Double of equal value.
     */
    static final Double NULL_OLD_VALUE = new Double(-999999999);

    //////////////////////////////////////////////////////////////////////////////
    // our work fields
    //////////////////////////////////////////////////////////////////////////////
    private Main m_parentForm;
    /**
     * Open plot wizard and log dialog forms, kept so that close can dismiss them.
     */
    private AgfForm m_formWizard = null;
    private AgfForm m_formChartLog = null;
    private AgiAdmServer m_server = null;
    private Object m_rootNodeElement = null;   // used to link forms to backend
    /**
     * Tree of plottable statistics whose nodes carry AgoAdmStatInfo objects below a text root.
     * findStatInfo searches it, so it must be built before plots are restored from XML.
     */
    private DefaultMutableTreeNode m_rootNodeAdminStatInfo;
    /**
     * Non-null only between startTheTimer and stopTheTimer; startTheTimer does nothing while one
     * exists.
     */
    private Timer  m_timer = null;
    /**
     * Maps an owner path to the stat set that holds every plotted statistic of that owner, so one
     * set per owner path supplies all its values. Null until the first addPlot.
     */
    private Hashtable m_hshAdmStatSet;

    /**
     * Plotted stat infos, index-aligned with m_vctTblDataRows; removePlot uses it to rebuild an
     * owner's stat set.
     */
    public Vector m_vctAdminStatInfo = new Vector();

    /**
     * Colors not yet assigned to a plot. getPlotColor takes from the front, and removePlot returns
     * a freed color to the end.
     */
    private Vector m_vctColors = new Vector();
    /**
     * One Object[5] per plot, holding the full owner path, the description, the latest value text,
     * the multiplier text and the color name. Its index is also the chart dataset index.
     */
    Vector  m_vctTblDataRows = new Vector();
    /**
     * Last raw reading per row for statistic kinds 1 and 4, used to plot the change between polls;
     * each entry starts at NULL_OLD_VALUE.
     */
    private Vector  m_vctDeltaValues = new Vector();
    /**
     * Display copy rebuilt by buildTheJTableView, with the owner path shortened and the color name
     * replaced by a Color.
     */
    Object  m_objTblDataRows[][] = null;
                                      // 0: ownerPath
                                      // 1: description
                                      // 2: value
                                      // 3: multiplier
                                      // 4: color
    private AgiAdmStatContainer m_statContainer = null;

    private String m_protocol  = "";
    private String m_hostname  = "";
    private String m_port      = "";
    private String m_ownerPath = "";

    private JTable m_jTable = null;
    private JPanel m_jPanel = null;
    /**
     * Renderer for the color column. It is created anew each time the table is rebuilt and
     * installed by setupJTableColumns.
     */
    public DefaultTableCellRenderer m_colorRenderer = null;


    /**
     * Chart component and the feed that supplies its data; initializeChart registers the chart as
     * a listener of the feed.
     */
    private LineChart m_linechart = null;
    private AgChartFeed m_chartfeed = null;

    /**
     * Reload-on-start and logging settings. load reads them from the parent form's preferences,
     * and the settings dialogs write them back.
     */
    private boolean m_chartLoadOnStart = false;
    private boolean m_chartLogStatistics = false;
    private String m_chartLoadFileName = "";
    private String m_chartLogFileName = "";
    /**
     * Log size limit in thousands of characters. writeStatisticsToLog compares against this value
     * times 1000, and 0 means no limit.
     */
    private long m_chartLogFileSize = 0L;

    /**
     * Current y axis end and refresh interval in seconds, as typed into fldScale and fldRefresh
     * and saved in the XML file.
     */
    private int m_Yscale = DEFAULT_Y_SCALE_VALUE;
    private int m_refresh = DEFAULT_REFRESH_VALUE;
    /**
     * Preferred widths of the five table columns. They are kept across table rebuilds and saved to
     * XML, and stay null until defaults or saved widths are first set.
     */
    private int[] m_columnWidths = null;

    /**
     * True while code rather than the user writes the scale and refresh fields, so their action
     * and focus handlers ignore the change. It starts true, and refresh clears it.
     */
    private boolean m_programmerChange = true;
    private boolean m_cluster = false;

    /**
     * Dirty flag for unsaved plot, scale, refresh or column-width changes, checked by
     * hasDataChanged.
     */
    boolean m_plotDataChanged = false;
    /**
     * Cleared by stopTheTimer and set by startTheTimer. While it is false, refresh skips the table
     * rebuild and refreshTheStatistics returns at once.
     */
    private boolean m_doRefresh = true;


    //////////////////////////////////////////////////////////////////////////////
    // init -
    //////////////////////////////////////////////////////////////////////////////
	public void init() throws Exception {

		// Creates every control with fixed bounds for a 590 by 540 form; doLayout later moves them
		// relative to the actual form size. Remove, Save and the reload button start disabled
		// because no plot exists yet.
		UIManager.put("ToolTip.font", SMCConstants.TOOLTIP_FONT);

        // set parent's characteristics
        this.setTransparent(false);
        this.setBackground(SMCConstants.FORM_COLOR);
        this.setBackgroundImageMode(3);
        this.setName(THIS);
        this.setBounds(10, 10, 590, 540);

        //
        // create the form components -
        //
        m_jPanel = new JPanel(new BorderLayout());
    	m_jPanel.setName("m_jPanel");
    	m_jPanel.setBackground(SMCConstants.PANEL_BACKGROUND_COLOR);

        //
        // statistics chart load
        //
        lblChartLoad = new JLabel(SmcResourceHandler.getString("chart-lbl-reload-statistics"));
        lblChartLoad.setName("lblChartLoad");
        lblChartLoad.setLocation(FORM_SIDE_MARGIN, 437);
        lblChartLoad.setSize(210, 20);
        lblChartLoad.setFont(SMCConstants.LABEL_HEADER_FONT);
        lblChartLoad.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblChartLoad.setBackground(null);

        lblChartLog = new JLabel(SmcResourceHandler.getString("chart-lbl-log-statistics"));
        lblChartLog.setName("lblChartLog");
        lblChartLog.setLocation(295, 437);
        lblChartLog.setSize(170, 20);
        lblChartLog.setFont(SMCConstants.LABEL_HEADER_FONT);
        lblChartLog.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblChartLog.setBackground(null);

        lblScale = new JLabel(SmcResourceHandler.getString("chart-lbl-chart-scale"));
        lblScale.setName("lblScale");
        lblScale.setLocation(370, 484);
        lblScale.setSize(50, 20);
        lblScale.setFont(SMCConstants.LABEL_HEADER_FONT);
        lblScale.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblScale.setBackground(null);

        lblRefresh = new JLabel(SmcResourceHandler.getString("chart-lbl-chart-refresh"));
        lblRefresh.setName("lblRefresh");
        lblRefresh.setLocation(430, 484);
        lblRefresh.setSize(120, 20);
        lblRefresh.setFont(SMCConstants.LABEL_HEADER_FONT);
        lblRefresh.setForeground(SMCConstants.LABEL_HEADER_COLOR);
        lblRefresh.setBackground(null);

        fldScale = new JTextField();
        fldScale.setName("fldScale");
        fldScale.setSize(35, 20);
        fldScale.setLocation(370, 504);
        fldScale.setFont(SMCConstants.TEXTFIELD_FONT);
        fldScale.setHorizontalAlignment(SwingConstants.CENTER);
        fldScale.setEditable(true);
        fldScale.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
        fldScale.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldScale.setToolTipText(SmcResourceHandler.getString("chart-tip-fld-scale"));

        fldRefresh = new JTextField();
        fldRefresh.setName("fldRefresh");
        fldRefresh.setSize(40, 20);
        fldRefresh.setLocation(430, 504);
        fldRefresh.setFont(SMCConstants.TEXTFIELD_FONT);
        fldRefresh.setHorizontalAlignment(SwingConstants.CENTER);
        fldRefresh.setEditable(true);
        fldRefresh.setForeground(SMCConstants.TEXTFIELD_TEXT_COLOR);
        fldRefresh.setBackground(SMCConstants.TEXTFIELD_BACKGROUND_COLOR);
        fldRefresh.setToolTipText(SmcResourceHandler.getString("chart-tip-fld-refresh"));

        btnChartLoad = new JButton("...");
        btnChartLoad.setName("btnChartLoad");
        btnChartLoad.setLocation(250, 437);
        btnChartLoad.setSize(20, 20);
        btnChartLoad.setHorizontalAlignment(SwingConstants.CENTER);
        btnChartLoad.setVerticalAlignment(SwingConstants.CENTER);
        btnChartLoad.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnChartLoad.setVerticalTextPosition(SwingConstants.CENTER);
        btnChartLoad.setFont(SMCConstants.BUTTON_FONT);
        btnChartLoad.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
        btnChartLoad.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
        btnChartLoad.setEnabled(false);
        btnChartLoad.setToolTipText(SmcResourceHandler.getString("chart-tip-chart-load"));

        btnChartLog = new JButton("...");
        btnChartLog.setName("btnChartLog");
        btnChartLog.setLocation(530, 437);
        btnChartLog.setSize(20, 20);
        btnChartLog.setHorizontalAlignment(SwingConstants.CENTER);
        btnChartLog.setVerticalAlignment(SwingConstants.CENTER);
        btnChartLog.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnChartLog.setVerticalTextPosition(SwingConstants.CENTER);
        btnChartLog.setFont(SMCConstants.BUTTON_FONT);
        btnChartLog.setForeground(SMCConstants.BUTTON_TEXT_COLOR);
        btnChartLog.setBackground(SMCConstants.BUTTON_BACKGROUND_COLOR);
        btnChartLog.setToolTipText(SmcResourceHandler.getString("chart-tip-chart-log"));

		//
		// button actions
		//
		btnAdd = new JButton(
				new ImageIcon(SmcResourceHandler.getImage("smc-chart-add")));
		btnAdd.setName("btnAdd");
		btnAdd.setBounds(FORM_SIDE_MARGIN, 500, 42, 26);
		btnAdd.setVerticalAlignment(SwingConstants.CENTER);
		btnAdd.setHorizontalAlignment(SwingConstants.CENTER);
		btnAdd.setToolTipText(SmcResourceHandler.getString("chart-tip-btn-add"));
        btnAdd.setFocusPainted(false);
        btnAdd.setBorderPainted(false);
        btnAdd.setContentAreaFilled(false);

		btnRemove = new JButton(
				new ImageIcon(SmcResourceHandler.getImage("smc-chart-remove")));
		btnRemove.setName("btnRemove");
		btnRemove.setBounds(136, 500, 42, 26);
		btnRemove.setVerticalAlignment(SwingConstants.CENTER);
		btnRemove.setHorizontalAlignment(SwingConstants.CENTER);
		btnRemove.setEnabled(false);
		btnRemove.setToolTipText(SmcResourceHandler.getString("chart-tip-btn-remove"));
        btnRemove.setFocusPainted(false);
        btnRemove.setBorderPainted(false);
        btnRemove.setContentAreaFilled(false);

		btnLoad = new JButton(
				new ImageIcon(SmcResourceHandler.getImage("smc-chart-load")));
		btnLoad.setName("btnLoad");
		btnLoad.setBounds(236, 500, 42, 26);
		btnLoad.setVerticalAlignment(SwingConstants.CENTER);
		btnLoad.setHorizontalAlignment(SwingConstants.CENTER);
		btnLoad.setToolTipText(SmcResourceHandler.getString("chart-tip-btn-load"));
        btnLoad.setFocusPainted(false);
        btnLoad.setBorderPainted(false);
        btnLoad.setContentAreaFilled(false);

		btnSave = new JButton(
				new ImageIcon(SmcResourceHandler.getImage("smc-chart-save")));
		btnSave.setName("btnSave");
		btnSave.setBounds(327, 500, 42, 26);
		btnSave.setVerticalAlignment(SwingConstants.CENTER);
		btnSave.setHorizontalAlignment(SwingConstants.CENTER);
		btnSave.setEnabled(false);
		btnSave.setToolTipText(SmcResourceHandler.getString("chart-tip-btn-save"));
        btnSave.setFocusPainted(false);
        btnSave.setBorderPainted(false);
        btnSave.setContentAreaFilled(false);

		btnDebug = new JButton();
		btnDebug.setName("btnDebug");
		btnDebug.setBounds(505, 500, 86, 26);
		btnDebug.setText("Debug");
		btnDebug.setVerticalAlignment(SwingConstants.CENTER);
		btnDebug.setHorizontalAlignment(SwingConstants.CENTER);

        // manage controls
		addControls();

        // set the tab order
        Component tabOrder[] = {btnAdd,
                                btnRemove,
                                btnLoad,
                                btnSave,
                                btnChartLoad,
                                btnChartLog,
                                fldScale,
                                fldRefresh,
                                };
		// The tab order covers the buttons and fields the user can operate; the debug button is
		// left out.
		setUserDefinedTabOrder(tabOrder);
	}


	/**
	 * Dispatches by event source. Button clicks return after their handler. The scale and refresh
	 * fields first apply their change and then fall through to the base class handler.
	 */
	public void actionPerformed(ActionEvent evt) {
		Object src = evt.getSource();
		if (src == btnAdd) {
			processButtonAdd();
            return;
        }
		if (src == btnChartLoad) {
			processButtonChartLoad();
      // The dialog may have changed the flag, so the button text is set to show the current state.
      if( m_chartLoadOnStart )
      {
        btnChartLoad.setText( SmcResourceHandler.getString("chart-lbl-reload-statistics") + " " + SmcResourceHandler.getString("chart-flag-on") );
      }
      else
      {
        btnChartLoad.setText( SmcResourceHandler.getString("chart-lbl-reload-statistics") + " " + SmcResourceHandler.getString("chart-flag-off") );
      }
            return;
        }
		if (src == btnChartLog) {
			processButtonChartLog();
      if( m_chartLogStatistics )
      {
        btnChartLog.setText( SmcResourceHandler.getString("chart-lbl-log-statistics") + " " + SmcResourceHandler.getString("chart-flag-on"));
      }
      else
      {
        btnChartLog.setText( SmcResourceHandler.getString("chart-lbl-log-statistics") + " " + SmcResourceHandler.getString("chart-flag-off"));
      }
            return;
        }
		if (src == btnLoad) {
			processButtonLoad();
            return;
        }
		if (src == btnSave) {
			processButtonSave();
            return;
        }
		if (src == btnRemove) {
			processButtonRemove();
            return;
        }
		if (src == btnDebug) {
			processButtonDebug();
            return;
        }
		if (src == fldScale) {
			processScaleChange();
        }
		if (src == fldRefresh) {
			processRefreshChange();
        }
		super.actionPerformed(evt);
	}

	/**
	 * Adds the controls to the form and registers this form as their listener. The two text fields
	 * also get focus listeners, so leaving a field applies its value just as pressing Enter does.
	 */
	protected void addAllFormControls() {

        add(fldScale);
        fldScale.addActionListener(this);
        fldScale.addFocusListener(this);

        add(fldRefresh);
        fldRefresh.addActionListener(this);
        fldRefresh.addFocusListener(this);

        add(lblScale);
        add(lblRefresh);
        add(lblChartLoad);
        add(lblChartLog);

        add(btnChartLoad);
        btnChartLoad.addActionListener(this);

        add(btnChartLog);
        btnChartLog.addActionListener(this);

        add(btnAdd);
        btnAdd.addActionListener(this);
        add(btnLoad);
        btnLoad.addActionListener(this);
        add(btnRemove);
        btnRemove.addActionListener(this);
        add(btnSave);
        btnSave.addActionListener(this);
	}


    /////////////////////////////////////////////////////////////////////////////
    // addPlot
    //
    // adds a plot row to the table and registers its statinfo in the stat set
    // of its owner path
    //
    /////////////////////////////////////////////////////////////////////////////
    public boolean addPlot(AgoAdmStatInfo admStatInfo, Double multiplier, Color color )
    {
      // Returns false without changing anything when ten plots already exist, and also returns
      // false, after showing the error, if any step throws. A null color takes the next free
      // palette color.
      try
      {

        if( m_vctTblDataRows.size() == GRAPH_COLORS.length )
        {
          agDialog.showMessage( SmcResourceHandler.getString("smc-error"), SmcResourceHandler.getString("chart-too-many-plots", GRAPH_COLORS.length + "") );
          return false;
        }

        String ownerPath = admStatInfo.getOwnerPath();
        String attribute = admStatInfo.getDescription();
        if( color == null ) color = getPlotColor();
        String colorName = getColorName(color);

        // plot data table
        Object dataRow[] = new Object[PLOT_COLUMN_NAMES.length];
        dataRow[0] = ownerPath;
        dataRow[1] = attribute;
        dataRow[2] = "";
        // The multiplier is stored as text made from its double value, so 1 becomes "1.0".
        // refreshTheStatistics compares this text with "1" when a row first gets data.
        dataRow[3] = multiplier.doubleValue() + "";
        dataRow[4] = colorName;
        m_vctTblDataRows.addElement(dataRow);
        buildTheJTableView();

        // The delta, stat-info and row vectors grow together, so a row index addresses the same
        // plot in all three.
        m_vctDeltaValues.addElement(NULL_OLD_VALUE);
        m_vctAdminStatInfo.addElement(admStatInfo);
        if( m_hshAdmStatSet == null )
        {
          m_hshAdmStatSet = new Hashtable();
        }
        // A fresh stat set is fetched for the owner path, the previous set's stats are copied into
        // it, and then the new stat is added. The new set replaces the old one, so each owner path
        // keeps one set holding all its plotted stats.
        AgiAdmStatSet oldAdmStatSet = (AgiAdmStatSet)m_hshAdmStatSet.get(ownerPath);
        AgiAdmStatSet admStatSet = AgAdmin.getStatSet(ownerPath);
        AgoAdmStatInfo[] oldStatInfoArray = null;
        if( oldAdmStatSet != null )
        {
          oldStatInfoArray = oldAdmStatSet.getStats();
          if( oldStatInfoArray != null )
          {
            for( int i = 0; i < oldStatInfoArray.length; i++ )
            {
              admStatSet.addStat(oldStatInfoArray[i]);
            }
          }
        }
        admStatSet.addStat(admStatInfo);

        // replace stat set's data
        m_hshAdmStatSet.put(ownerPath, admStatSet);

        // activate buttons
        if( m_vctTblDataRows.size() == 1 )
        {
          // Reaching one row is the point at which these buttons become usable, so they are
          // enabled only on that transition.
          btnRemove.setEnabled(true);
          btnSave.setEnabled(true);
          btnChartLoad.setEnabled(true);
        }
      }
      catch (Exception e)
      {
        Debug.println("----> exception in addPlot()");
        Debug.printStackTrace(e);
        agDialog.displayError(e);
        return false;
      }

			return true;

    }

    public void buildChartFromJDom(Document document)
    {

      // Applies a parsed chart file: first scale and refresh, then column widths, then one addPlot
      // per plotdata entry. A missing root, plotdatalist, owner path or description, or a bad
      // multiplier, shows a message and stops, keeping whatever was applied before it. Element
      // text is taken from the first content node of each element.
      Element chartPlotsElement = document.getRootElement();
      if(  chartPlotsElement == null )
      {
        agDialog.showMessage( SmcResourceHandler.getString("chart-xml-invalid"),
                              SmcResourceHandler.getString("chart-xml-no-root"));
        return;
      }

      // set plotscale
      Element plotScaleElement = chartPlotsElement.getChild(ELEMENT_PLOTSCALE);
      if( plotScaleElement != null )
      {
        String plotScale = "";
        List plotScaleList = plotScaleElement.getContent();
        if(  plotScaleList.size() > 0 )
        {
          plotScale = ((Text)plotScaleList.get(0)).getText();
        }
        // processScaleChange applies the value only while m_programmerChange is false; otherwise
        // only the field text changes.
        fldScale.setText(plotScale);
        processScaleChange();
      }

      // set refreshinterval
      Element refreshIntervalElement = chartPlotsElement.getChild(ELEMENT_REFRESHINTERVAL);
      if( refreshIntervalElement != null )
      {
        String refreshInterval = "";
        List refreshIntervalList = refreshIntervalElement.getContent();
        if( refreshIntervalList.size() > 0 )
        {
          refreshInterval = ((Text)refreshIntervalList.get(0)).getText();
        }
        fldRefresh.setText(refreshInterval);
        processRefreshChange();
      }

      // set table column widths

      // initialize to default column-widths
      if( m_columnWidths == null ) setDefaultJTableColumnWidths();

      // Each width element overrides one entry of m_columnWidths; an empty element, or text that
      // Integer cannot parse, keeps the current width.
      String columnWidth = "";
      List columnWidthList = null;

      // ownerpath
      Element ownerpathWidthElement = chartPlotsElement.getChild(ELEMENT_OWNERPATH_COLUMN_WIDTH);
      if( ownerpathWidthElement != null )
      {
        columnWidth = "";
        columnWidthList = ownerpathWidthElement.getContent();
        if( columnWidthList.size() > 0 )
        {
          columnWidth = ((Text)columnWidthList.get(0)).getText();
        }
        if( columnWidth.length() > 0 )
        {
          try{ m_columnWidths[0] = (new Integer(columnWidth)).intValue(); } catch(Exception e){}
        }
      }

      // description
      Element descriptionWidthElement = chartPlotsElement.getChild(ELEMENT_DESCRIPTION_COLUMN_WIDTH);
      if( descriptionWidthElement != null )
      {
        columnWidth = "";
        columnWidthList = descriptionWidthElement.getContent();
        if( columnWidthList.size() > 0 )
        {
          columnWidth = ((Text)columnWidthList.get(0)).getText();
        }
        if( columnWidth.length() > 0 )
        {
          try{ m_columnWidths[1] = (new Integer(columnWidth)).intValue(); } catch(Exception e){}
        }
      }

      // value
      Element valueWidthElement = chartPlotsElement.getChild(ELEMENT_VALUE_COLUMN_WIDTH);
      if( valueWidthElement != null )
      {
        columnWidth = "";
        columnWidthList = valueWidthElement.getContent();
        if( columnWidthList.size() > 0 )
        {
          columnWidth = ((Text)columnWidthList.get(0)).getText();
        }
        if( columnWidth.length() > 0 )
        {
          try{ m_columnWidths[2] = (new Integer(columnWidth)).intValue(); } catch(Exception e){}
        }
      }

      // multiplier
      Element multiplierWidthElement = chartPlotsElement.getChild(ELEMENT_MULTIPLIER_COLUMN_WIDTH);
      if( multiplierWidthElement != null )
      {
        columnWidth = "";
        columnWidthList = multiplierWidthElement.getContent();
        if( columnWidthList.size() > 0 )
        {
          columnWidth = ((Text)columnWidthList.get(0)).getText();
        }
        if( columnWidth.length() > 0 )
        {
          try{ m_columnWidths[3] = (new Integer(columnWidth)).intValue(); } catch(Exception e){}
        }
      }

      // color
      Element colorWidthElement = chartPlotsElement.getChild(ELEMENT_COLOR_COLUMN_WIDTH);
      if( colorWidthElement != null )
      {
        columnWidth = "";
        columnWidthList = colorWidthElement.getContent();
        if( columnWidthList.size() > 0 )
        {
          columnWidth = ((Text)columnWidthList.get(0)).getText();
        }
        if( columnWidth.length() > 0 )
        {
          try{ m_columnWidths[4] = (new Integer(columnWidth)).intValue(); } catch(Exception e){}
        }
      }
      // Pushes the merged widths onto the current table columns.
      processColumnWidthChange();

      Element plotDataListElement = chartPlotsElement.getChild(ELEMENT_PLOTDATALIST);
      if( plotDataListElement == null  )
      {
        agDialog.showMessage(SmcResourceHandler.getString("chart-xml-invalid"),
                              SmcResourceHandler.getString("chart-xml-no-plotdatalist"));
        return;
      }
      // The content list holds whitespace text and comments as well as elements. The size check
      // counts all content, and the loop below keeps only elements.
      List plotDataList = plotDataListElement.getContent();
      int plotDataListSize = plotDataList.size();
      if( plotDataListSize < 1  )
      {
        agDialog.showMessage(SmcResourceHandler.getString("chart-xml-invalid"),
                              SmcResourceHandler.getString("chart-xml-no-plotdata"));
        return;
      }

      // suppress plot not found error
      boolean bShowedPlotNotFoundMsg = false;

      for(int i = 0; i < plotDataListSize; i++  )
      {
        // Stops at ten plots, the palette size, and leaves later entries unread.
        if( m_vctTblDataRows.size() == GRAPH_COLORS.length )
        {
          agDialog.showMessage( SmcResourceHandler.getString("smc-error"),
                    SmcResourceHandler.getString("chart-too-many-plots", GRAPH_COLORS.length + "") );
          break;
        }

        Object objData = plotDataList.get(i);
        if( objData instanceof Element )
        {
          String ownerPath   = "";
          String description = "";
          String multiplier  = "";
          String colorString = "";
          Color  color = null;

          Element plotDataElement = (Element)objData;
          List dataList = plotDataElement.getContent();
          int dataListSize = dataList.size();
          if( dataListSize > 0 )
          {
            for(int j = 0; j < dataListSize; j++  )
            {
              Object objItem = dataList.get(j);
              if( objItem instanceof Element )
              {
                Element plotItemElement = (Element)objItem;
                String name = plotItemElement.getName();
                List itemList = plotItemElement.getContent();
                int itemSize = itemList.size();
                if( itemSize > 0 )
                {
                  // Child names match without regard to case, unlike the getChild lookups above.
                  // Unknown children are ignored, and a later duplicate overwrites an earlier one.
                  if( name.equalsIgnoreCase(ELEMENT_OWNERPATH) )
                  {
                    ownerPath = ((Text)itemList.get(0)).getText();
                  }
                  else if( name.equalsIgnoreCase(ELEMENT_DESCRIPTION) )
                  {
                    description = ((Text)itemList.get(0)).getText();
                  }
                  else if( name.equalsIgnoreCase(ELEMENT_MULTIPLIER) )
                  {
                    multiplier = ((Text)itemList.get(0)).getText();
                  }
                  else if( name.equalsIgnoreCase(ELEMENT_COLOR) )
                  {
                    colorString = ((Text)itemList.get(0)).getText();
                  }
                }
              }
            }
          }

          // A plot without an owner path or description ends the whole import, not just this
          // entry.
          if( ownerPath == null || ownerPath.length() <= 0 )
          {
            agDialog.showMessage( SmcResourceHandler.getString("chart-xml-invalid"),
                                  SmcResourceHandler.getString("chart-xml-no-ownerpath"));
            return;
          }

          if( description == null || description.length() <= 0 )
          {
            agDialog.showMessage( SmcResourceHandler.getString("chart-xml-invalid"),
                                  SmcResourceHandler.getString("chart-xml-no-description"));
            return;
          }

          // find statInfo represented by ownerPath/Attribute
          AgoAdmStatInfo statInfo = findStatInfo(ownerPath, description);
          // Statistics that are no longer in the tree are skipped; only the first such miss in a
          // file shows a warning.
          if( statInfo != null )
          {
            // find a color for this plot, use default if it isn't available
            if( colorString != null && colorString.length() > 0 )
            {
              color = getColorFromRGB(colorString);
            }
            boolean bFoundColor = false;
            // The saved color is used only if it is still in the free list, and it is then removed
            // from that list. Otherwise, or when the color text could not be parsed, the next free
            // color is taken.
            for( int z = 0; z < m_vctColors.size(); z++ )
            {
              Color colorAvailable = (Color)m_vctColors.get(z);
              if( colorAvailable.equals(color) )
              {
                m_vctColors.remove(z);
                bFoundColor = true;
              }
            }
            if( !bFoundColor ) color = getPlotColor();


            // Without a multiplier element the plot gets 1; text that Double cannot parse ends the
            // import.
            Double dbMultiplier = new Double("1");
            if( multiplier != null && multiplier.length() > 0 )
            {
              try{ dbMultiplier = (new Double(multiplier)); }
              catch(Exception e)
              {
                agDialog.showMessage( SmcResourceHandler.getString("chart-xml-invalid"),
                                      SmcResourceHandler.getString("chart-xml-invalid-multiplier"));
                return;
              }
            }

            // add the plot to the table
            addPlot(statInfo,
                    dbMultiplier,
                    color);
          }

          // show one message per import file when plot could not be found
          else if( !bShowedPlotNotFoundMsg )
          {
            agDialog.showMessage( SmcResourceHandler.getString("smc-warning"),
                                  SmcResourceHandler.getString("chart-reload-statistic-error"));
            bShowedPlotNotFoundMsg = true;
          }

        }

      }

      // refresh the plot statistics
      if( m_vctTblDataRows.size() > 0 )
      {
        // Polls once right after loading. This does nothing while m_doRefresh is false, as it is
        // after stopTheTimer.
        refreshTheStatistics();
      }
      else if( bShowedPlotNotFoundMsg )
      {
        agDialog.showMessage( SmcResourceHandler.getString("smc-warning"), SmcResourceHandler.getString("chart-reload-no-statistic"));
      }


      // plot statistics were reloaded from file
      m_plotDataChanged = false;

    }

    /**
     * Serialises the current plot rows and settings into the layout that buildChartFromJDom reads.
     * It reads m_columnWidths, so the table must have been built at least once. Colors are written
     * as Color.toString text, for example java.awt.Color[r=255,g=0,b=0] for red, and the
     * multiplier is written as stored in the row.
     */
    public Document buildTheJDomDocument()
    {
      Element chartPlotsElement = new Element( ELEMENT_CHARTPLOTS );
      chartPlotsElement.addContent(new Comment("Charting data"));
      Element plotScaleElement = new Element( ELEMENT_PLOTSCALE );
      plotScaleElement.addContent( "" + m_Yscale );
      Element refreshIntervalElement = new Element( ELEMENT_REFRESHINTERVAL );
      refreshIntervalElement.addContent( "" + m_refresh );
      Element ownerpathWidthElement = new Element( ELEMENT_OWNERPATH_COLUMN_WIDTH );
      ownerpathWidthElement.addContent( "" + m_columnWidths[0] );
      Element descriptionWidthElement = new Element( ELEMENT_DESCRIPTION_COLUMN_WIDTH );
      descriptionWidthElement.addContent( "" + m_columnWidths[1] );
      Element valueWidthElement = new Element( ELEMENT_VALUE_COLUMN_WIDTH );
      valueWidthElement.addContent( "" + m_columnWidths[2] );
      Element multiplierWidthElement = new Element( ELEMENT_MULTIPLIER_COLUMN_WIDTH );
      multiplierWidthElement.addContent( "" + m_columnWidths[3] );
      Element colorWidthElement = new Element( ELEMENT_COLOR_COLUMN_WIDTH );
      colorWidthElement.addContent( "" + m_columnWidths[4] );

      Element plotDataListElement = new Element( ELEMENT_PLOTDATALIST );
      int iRowCount = m_vctTblDataRows.size();

      // populate xml document with table data
      ArrayList plotList = new ArrayList();
      for( int i = 0; i < iRowCount; i++ )
      {
        Object dataRow[] = (Object[])m_vctTblDataRows.elementAt(i);
        Element plotDataElement = new Element( ELEMENT_PLOTDATA );

        String ownerPath = (String)dataRow[0];
        String description =  (String)dataRow[1];
        String multiplier = (String)dataRow[3];
        String colorName = (String)dataRow[4];
        // A name not in the palette maps to black here, so a plot that fell back to dark gray is
        // saved as black.
        Color color = getColorObject( colorName );
        String colorRed   = "" + color.getRed();
        String colorGreen = "" + color.getGreen();
        String colorBlue  = "" + color.getBlue();

        plotDataElement.addContent( new Element(ELEMENT_OWNERPATH).addContent( ownerPath ) );
        plotDataElement.addContent( new Element(ELEMENT_DESCRIPTION).addContent( description ) );
        plotDataElement.addContent( new Element(ELEMENT_MULTIPLIER).addContent( multiplier ) );
        plotDataElement.addContent( new Element(ELEMENT_COLOR).addContent( color.toString() ) );

        plotList.add(plotDataElement);
      }
      // setChildren replaces any existing children, so the order built here is the order written
      // to the file.
      plotDataListElement.setChildren(plotList);

      // transfer all plotdata to chartplots root element
      ArrayList chartList = new ArrayList();
      chartList.add(plotScaleElement);
      chartList.add(refreshIntervalElement);
      chartList.add(ownerpathWidthElement);
      chartList.add(descriptionWidthElement);
      chartList.add(valueWidthElement);
      chartList.add(multiplierWidthElement);
      chartList.add(colorWidthElement);
      chartList.add(plotDataListElement);
      chartPlotsElement.setChildren(chartList);

      Document document = new Document(chartPlotsElement);
      return document;
    }


    /**
     * Replaces the whole table inside m_jPanel with one built from the current rows. The old
     * table's column widths are captured first, so a rebuild keeps the user's sizing. Errors are
     * shown in a dialog rather than thrown.
     */
    public void buildTheJTableView()
    {
      try
      {
        if( m_jTable != null )
        {
          saveJTableColumnWidths();
        }

        m_jPanel.removeAll();

        int iRowCount = m_vctTblDataRows.size();
        int iColumnCount = PLOT_COLUMN_NAMES.length;
        m_objTblDataRows = new Object[iRowCount][iColumnCount];
        for( int i = 0; i < iRowCount; i++ )
        {
          Object objRow[] = (Object[])m_vctTblDataRows.elementAt(i);
          for( int j = 0; j < iColumnCount; j++ )
          {
            // limit ownerpath to server name
            if( j == 0 )
            {
              // Only leading slashes are stripped, so "/host/db" shows as "host/db".
              m_objTblDataRows[i][j] = parseServerNameFromPath((String)objRow[j]);
            }

            // replace color with java.awt.Color
            else if( j == 4 )
            {
              m_objTblDataRows[i][j] = getColorObject( (String)objRow[j] );
            }
            else
            {
              m_objTblDataRows[i][j] = objRow[j];
            }
          }
        }


        //
        // table model over m_objTblDataRows; only the multiplier column is editable, and an edit
        // there changes the plot's multiplier (ChartTableModel.setValueAt)
        //
        TableModel plotTableModel = new ChartTableModel(this);

        m_jTable = new JTable(plotTableModel);
        // Paints the cell background in the row's Color and blanks the text, so the color column
        // shows a swatch rather than the Color.toString text.
        m_colorRenderer = new DefaultTableCellRenderer() {

          public Component getTableCellRendererComponent(JTable table,
                                                         Object value,
                                                         boolean isSelected,
                                                         boolean hasFocus,
                                                         int row,
                                                         int column)
          {
            JLabel cell = (JLabel)super.getTableCellRendererComponent(table,
                                                                      value,
                                                                      isSelected,
                                                                      hasFocus,
                                                                      row,
                                                                      column);
            cell.setBackground( (Color)value );
            cell.setForeground(SMCConstants.TABLE_BACKGROUND_COLOR);
            cell.setText("");

            return cell;
          }
        };

        // Must run after the renderer above exists, because setupJTableColumns installs
        // m_colorRenderer on the color column.
        setupJTableColumns();
        m_jTable.setFont(SMCConstants.TABLE_COLUMN_FONT);
        m_jTable.setBackground(SMCConstants.TABLE_BACKGROUND_COLOR);
        JTableHeader jtableHeader = m_jTable.getTableHeader();
        jtableHeader.setFont(SMCConstants.TABLE_COLUMN_FONT);
        jtableHeader.setBackground(SMCConstants.TABLE_HEADER_COLOR);
        m_jTable.setCellSelectionEnabled(true);

        JScrollPane scrollPane = new JScrollPane(m_jTable);
        scrollPane.getViewport().setBackground(SMCConstants.TABLE_BACKGROUND_COLOR);
    	  m_jPanel.add(scrollPane);

        // refresh the form; the new table is laid out in the panel already on screen
    	  add(m_jPanel);
    	  // revalidate lays out the new scroll pane, because the panel's contents changed after it
    	  // was shown.
    	  m_jPanel.revalidate();

      }
      catch( Exception e )
      {
        agDialog.displayError( e );
      }

    }


    /////////////////////////////////////////////////////////////////////////////
    //
    // buildStatInfoTree -
    //
    //
    // 1. this method is used to populate chart plot wizard table.
    // 2. should wizard dialog not be opened, then it is used to read in
    //    statinfo data from file.
    //
    /////////////////////////////////////////////////////////////////////////////
    public DefaultMutableTreeNode buildStatInfoTree(boolean bReloadTree)
    {

      // Returns the tree of plottable statistics for m_rootNodeElement. The parent form's cached
      // tree is reused unless bReloadTree is set or the parent's last container differs from the
      // current root, and a rebuilt tree is stored back in the parent. On failure the error is
      // shown and the partly built tree, possibly null, is returned.
      Object lastContainer = m_parentForm.getLastStatContainer();
      if( bReloadTree || !lastContainer.equals( m_rootNodeElement ) )
        m_rootNodeAdminStatInfo = null;
      else
      {
        m_rootNodeAdminStatInfo = m_parentForm.getStatInfoTree();
        if( m_rootNodeAdminStatInfo != null )
        {
          return m_rootNodeAdminStatInfo;
        }
      }


      AgiAdmStatContainer statContainer = null;
      try
      {
        // stat tree root is a cluster
        if( m_rootNodeElement instanceof AgiAdmCluster )
        {
          // build the root node of the tree (cluster)
          String clusterName = ((AgiAdmCluster)m_rootNodeElement).getName();
          // For a cluster, the root is labelled with the cluster name and a colon, and the
          // statistics of every server hang directly under it.
          m_rootNodeAdminStatInfo = new DefaultMutableTreeNode( clusterName + ":" );

          // for each server in the cluster, build the server node
          Enumeration clusterServers = ((AgiAdmCluster)m_rootNodeElement).getChildren(1);
          while (clusterServers.hasMoreElements())
          {
            Object clusterServer = clusterServers.nextElement();
            statContainer = AgAdmin.getStatServer( (AgiAdmServer)clusterServer );
            // The child containers of each server are added under the cluster root itself, not
            // under that server's last stat node.
            addStatInfoTreeNodes(statContainer, m_rootNodeAdminStatInfo, "------>");
            buildStatInfoTreeNodes(statContainer, m_rootNodeAdminStatInfo, "-------->");
          }
        }
        else
        {
          String serverName = ((AgiAdmServer)m_rootNodeElement).getName();
          statContainer = AgAdmin.getStatServer( (AgiAdmServer)m_rootNodeElement );
          m_rootNodeAdminStatInfo = new DefaultMutableTreeNode( serverName + ":" );
          // For a single server, child containers hang under the node that addStatInfoTreeNodes
          // returns, which is either the last plottable stat of the server or the root.
          DefaultMutableTreeNode statNode = addStatInfoTreeNodes(statContainer, m_rootNodeAdminStatInfo, "------>");
          buildStatInfoTreeNodes(statContainer, statNode, "-------->");
        }

        // saves the tree to parent in plot statinfo object
        m_parentForm.saveStatInfoTree(m_rootNodeAdminStatInfo);

        return m_rootNodeAdminStatInfo;
      }
      catch (Exception e)
      {
        agDialog.displayError(e);
        return m_rootNodeAdminStatInfo;
      }

    }

    /**
     * Walks a container's children depth first. Each child's plottable stats are added under
     * parentNode, and when the child is itself a container, its own children go under the node
     * returned for it. sComment grows by two dashes per level and is only passed down.
     */
    public void buildStatInfoTreeNodes(AgiAdmStatContainer statContainer, DefaultMutableTreeNode parentNode, String sComment)
    {
      try
      {
        Enumeration children = statContainer.getChildren(0);
        while (children.hasMoreElements())
        {
          Object objChild = children.nextElement();
          AgiAdmStatElement element = (AgiAdmStatElement)objChild;
          DefaultMutableTreeNode statNode = addStatInfoTreeNodes(element, parentNode, sComment);

          // if object is a container, then recursively call this method
          if( objChild instanceof AgiAdmStatContainer )
          {
            buildStatInfoTreeNodes((AgiAdmStatContainer)objChild, statNode, "--" + sComment);
          }
        }
      }
      catch (Exception e)
      {
        agDialog.displayError(e);
      }

    }

    /**
     * Adds one leaf per stat of kind 1, 2, 4 or 5 and returns the last node added, or parentNode
     * when none qualified. For example, infos A of kind 1 and B of kind 3 add only A, and A is
     * returned, so the caller attaches nested containers under A.
     */
    private DefaultMutableTreeNode addStatInfoTreeNodes(AgiAdmStatElement statElement, DefaultMutableTreeNode parentNode, String sComment)
    {

      DefaultMutableTreeNode statNode = null;

      try
      {
        AgoAdmStatInfo[] statInfos = statElement.getStatInfos();
        for (int i = 0; i < statInfos.length; i++)
        {
          AgoAdmStatInfo statInfo = statInfos[i];
          int iKind = statInfo.getKind();

          // only numeric statistic kinds can be plotted
          if (iKind == 1 ||
              iKind == 2 ||
              iKind == 5 ||
              iKind == 4)
          {
            String data = statInfo.getOwnerPath() + " " + statInfo.getDescription();
            statNode = new DefaultMutableTreeNode( statInfo );
            parentNode.add( statNode );
          }
        }

      }
      catch (Exception e)
      {
        agDialog.displayError(e);
      }

      // if nothing added, set statNode back to parent
      if (statNode == null) statNode = parentNode;

      return statNode;
    }


    /**
     * Recolors the chart dataset at iRow, which matches the table row index; nothing is set when
     * the color is unchanged.
     */
    public void changeLineColor(int iRow, Color color)
    {
      javachart.chart.Chart chart = m_linechart.getChart();
      Dataset[] datasets = chart.getDatasets();
      if( datasets[iRow] == null ) return;
      int iArraySize = datasets.length;
      if (iRow < iArraySize)
      {
        Gc gc = datasets[iRow].getGc();
        Color oldColor = gc.getLineColor();

        if( !color.equals( oldColor ) )
        {
          gc.setLineColor( color );
        }
      }
    }

    /**
     * sValue must be text that Double can parse, such as "0.01" from the multiplier combo box;
     * otherwise the NumberFormatException reaches the caller.
     */
    public void changeMultiplier( int iRow, String sValue )
    {
        // this is not a Chart function.  instead it changes the dataset values for this line
        Double multiplier = new Double(sValue);
        m_chartfeed.changeDatasetMultiplier( iRow, multiplier );
    }

    /**
     * Stops polling, closes any open dialogs, and hands the plot set to the parent form as a
     * document, or null when there are no plots. load can use that document to restore the plots
     * when the same container is opened again.
     */
    public void close()
    {
      stopTheTimer();

      // From here on, the field handlers ignore text changes until refresh runs again.
      m_programmerChange = true;

      // if wizard is open, then close
      if( m_formWizard != null) m_formWizard.closeDialog(null);
      m_formWizard = null;

      // if charting log is open, then close
      if( m_formChartLog != null ) m_formChartLog.closeDialog(null);
      m_formChartLog = null;


      if( m_vctTblDataRows.size() > 0 )
      {
        Document document = buildTheJDomDocument();
        m_parentForm.saveChartPlotInfo(document);
      }
      else
      {
        m_parentForm.saveChartPlotInfo(null);
      }
    }

    /**
     * Debug dump of the cluster-level stat container from getStatCluster, or of the server's
     * container, listing its direct children.
     */
    public void debugGetStatCluster()
    {
        Debug.println( THIS + ".debugContainerObject(): " + m_rootNodeElement );
        Debug.println( "----> container type:  " + m_rootNodeElement.getClass().getName() );

        try
        {
          AgiAdmStatContainer statContainer = null;
          if( m_rootNodeElement instanceof AgiAdmCluster )
          {
            Debug.println( "----> it's a cluster!" );
            statContainer = AgAdmin.getStatCluster((AgiAdmCluster)m_rootNodeElement);
            Debug.println( "----> statContainer = " + statContainer );
            Enumeration children = statContainer.getChildren(0);
            while (children.hasMoreElements())
            {
              Object objChild = children.nextElement();
              Debug.println( "----> next Element: " + objChild );
            }
          }
          else
          {
            Debug.println( "----> it's a server!" );
            statContainer = AgAdmin.getStatServer( (AgiAdmServer)m_rootNodeElement );
            Debug.println( "----> statContainer = " + statContainer );

            Enumeration children = statContainer.getChildren(0);
            while (children.hasMoreElements())
            {
              Object objChild = children.nextElement();
              Debug.println( "----> next Element: " + objChild );
            }
          }
        }
        catch (Exception e)
        {
          Debug.printStackTrace(e);
        }

    }


    /**
     * Debug dump that lists each server's non-container children for a cluster, and all direct
     * children for a single server.
     */
    public void debugContainerObject()
    {
        Debug.println( THIS + ".debugContainerObject(): " + m_rootNodeElement );

        try
        {
          AgiAdmStatContainer statContainer = null;
          if( m_rootNodeElement instanceof AgiAdmCluster )
          {
            Debug.println( "----> it's a cluster!" );
            Enumeration clusterServers = ((AgiAdmCluster)m_rootNodeElement).getChildren(1);
            while (clusterServers.hasMoreElements())
            {
              Object clusterServer = clusterServers.nextElement();
              Debug.println( "----> next Element: " + clusterServer );

              statContainer = AgAdmin.getStatServer( (AgiAdmServer)clusterServer );
              Debug.println( "----> statContainer = " + statContainer );

              Enumeration children = statContainer.getChildren(0);
              while (children.hasMoreElements())
              {
                Object objChild = children.nextElement();
                if( !(objChild instanceof AgiAdmStatContainer) )
                {
                  Debug.println( "----> next Element: " + objChild );
                }
              }
            }
          }
          else
          {
            Debug.println( "----> it's a server!" );
            statContainer = AgAdmin.getStatServer( (AgiAdmServer)m_rootNodeElement );
            Debug.println( "----> statContainer = " + statContainer );

            Enumeration children = statContainer.getChildren(0);
            while (children.hasMoreElements())
            {
              Object objChild = children.nextElement();
              Debug.println( "----> next Element: " + objChild );
            }
          }
        }
        catch (Exception e)
        {
          Debug.printStackTrace(e);
        }

    }

    /**
     * Debug dump of each dataset's line color name, followed by the free palette colors.
     */
    public void debugLineColors()
    {
      Debug.println("Chart.debugLineColors()");
      javachart.chart.Chart chart = m_linechart.getChart();
      Dataset[] datasets = chart.getDatasets();
      int datasetSize = datasets.length;
      Debug.println("*** Dumping line colors");
      for( int i = 0; i < datasetSize; i++ )
      {
        if( datasets[i] != null )
        {
          Gc gc = datasets[i].getGc();
          Color color = gc.getLineColor();
          Debug.println("----> line " + i + " color = " + getColorName(color));
        }
      }
      Debug.println("*** Dumping available colors");
      for( int i = 0; i < m_vctColors.size(); i++ )
      {
        Color colorAvailable = (Color)m_vctColors.get(i);
        String sColorName = getColorName(colorAvailable);
        Debug.println("----> " + i + ": " + sColorName);
      }

    }

    /**
     * Prints the table contents, the plotted stat infos and the stat sets, in that order.
     */
    public void debugStatInfo()
    {
        Debug.println( THIS + ".debugStatInfo()");

        debugTheJTable();
        debugVectorAdminStatInfo();
        debugStatSets();

    }

    public void debugVectorAdminStatInfo()
    {
        Debug.println( THIS + ".debugVectorAdminStatInfo()");
      int size = m_vctAdminStatInfo.size();
      for( int i = 0; i < size; i++ )
      {
        Debug.println("----> m_vctAdminStatInfo[" + i + "]: " + m_vctAdminStatInfo.elementAt(i) );
      }
    }

    /**
     * Needs m_hshAdmStatSet, which stays null until the first addPlot.
     */
    public void debugStatSets()
    {
        Debug.println( THIS + ".debugStatSets()");

        Enumeration enumStatSetKeys = m_hshAdmStatSet.keys();
        while (enumStatSetKeys.hasMoreElements())
        {
          String statKey = (String)enumStatSetKeys.nextElement();
          AgiAdmStatSet admStatSet = (AgiAdmStatSet)m_hshAdmStatSet.get(statKey);
          Debug.println("----> admStatSet '" + statKey + "': " + admStatSet );
        }

    }

    /**
     * Prints every cell as returned by the table model's getValueAt.
     */
    public void debugTheJTable()
    {
      // get the table
      TableModel model = m_jTable.getModel();

      // get columns and rows
      int iRowCount = model.getRowCount();
      int iColumnCount = model.getColumnCount();

      Debug.println( "----> table count         = " + iRowCount);
      Debug.println( "----> column count         = " + iColumnCount);

      // walk through table - for debug
      for( int i = 0; i < iRowCount; i++)
      {
        for( int j = 0; j < iColumnCount; j++ )
        {
          Debug.println( "----> Row " + i + ", column " + j + ": " + model.getValueAt(i, j) );
        }
      }

    }


    /**
     * Positions everything from the current size. The chart fills the top 60 percent and the table
     * panel the next 24 percent. A button row sits 30 pixels above the bottom edge, with the
     * reload and log controls in a row just above it.
     */
    public void doLayout() {

      Dimension form = getSize();
      int chartHeight = (int)(form.height * .6);
      int tableHeight = (int)(form.height * .24);

      // set controls
      setChartBoundaries();
      setJPanelBoundaries();

      // Each button is placed 35 pixels to the right of the previous button's right edge. With
      // 42-pixel buttons starting at x 15, that gives x values of 15, 92, 169 and 246.
      btnAdd.setLocation(FORM_SIDE_MARGIN, form.height - 30);
      btnRemove.setLocation(btnAdd.getLocation().x + btnAdd.getWidth() + 35, form.height - 30);
      btnLoad.setLocation(btnRemove.getLocation().x + btnRemove.getWidth() + 35, form.height - 30);
      btnSave.setLocation(btnLoad.getLocation().x + btnLoad.getWidth() + 35, form.height - 30);

      lblChartLoad.setLocation(FORM_SIDE_MARGIN, btnAdd.getY() - lblChartLoad.getHeight() - 5);
      btnChartLoad.setLocation(lblChartLoad.getX() + lblChartLoad.getWidth() + 5, btnAdd.getY() - lblChartLoad.getHeight() - 5);
      lblChartLog.setLocation(btnChartLoad.getX() + btnChartLoad.getWidth() + 50, btnAdd.getY() - lblChartLoad.getHeight() - 5);
      btnChartLog.setLocation(lblChartLog.getX() + lblChartLog.getWidth() + 5, btnAdd.getY() - lblChartLoad.getHeight() - 5);

      // The refresh field is right-aligned at the side margin. Its label, the scale field and the
      // scale label are each placed leftward from the one before.
      fldRefresh.setLocation(form.width - fldRefresh.getWidth() - FORM_SIDE_MARGIN, form.height - FORM_BOTTOM_MARGIN + (btnSave.getHeight() - lblScale.getHeight()));
      lblRefresh.setLocation(fldRefresh.getX() - lblRefresh.getWidth() - 5, form.height - FORM_BOTTOM_MARGIN + (btnSave.getHeight() - lblScale.getHeight()));

      fldScale.setLocation(lblRefresh.getX() - fldScale.getWidth() - 10, form.height - FORM_BOTTOM_MARGIN + (btnSave.getHeight() - lblScale.getHeight()));
      lblScale.setLocation(fldScale.getX() - lblScale.getWidth() - 5, form.height - FORM_BOTTOM_MARGIN + (btnSave.getHeight() - lblScale.getHeight()));

    }

    //////////////////////////////////////////////////////////////////////////////
    // findStatInfo(ownerPath, description)
    //////////////////////////////////////////////////////////////////////////////
    public AgoAdmStatInfo findStatInfo(String ownerPath, String description)
    {
      // Searches below the root node, whose user object is label text rather than an
      // AgoAdmStatInfo. buildStatInfoTree must have run first, or m_rootNodeAdminStatInfo is null.
      Enumeration children = m_rootNodeAdminStatInfo.children();
      AgoAdmStatInfo statInfo = findStatInfoNode(children, ownerPath, description);

      return statInfo;
    }

    /**
     * Depth-first search for the first node whose stat info has exactly this owner path and
     * description; returns null when none matches. Every node it visits must carry an
     * AgoAdmStatInfo.
     */
    public AgoAdmStatInfo findStatInfoNode(Enumeration children, String ownerPath, String description)
    {
      while (children.hasMoreElements())
      {
        DefaultMutableTreeNode statNode = (DefaultMutableTreeNode)children.nextElement();
        AgoAdmStatInfo statInfo = (AgoAdmStatInfo)statNode.getUserObject();
        String sOwnerPath = statInfo.getOwnerPath();
        String sDescription = statInfo.getDescription();
        if( ownerPath.equals(sOwnerPath) && description.equals(sDescription) )
        {
          return statInfo;
        }

        // check children
        Enumeration grandChildren = statNode.children();
        while (grandChildren.hasMoreElements())
        {
          AgoAdmStatInfo thisStatInfo = findStatInfoNode(grandChildren, ownerPath, description);
          if( thisStatInfo != null )
          {
            return thisStatInfo;
          }
        }
      }
      return null;
    }


	//////////////////////////////////////////////////////////////////////////////
	/**
	 * focusGained - Handles focus gained events.
	 */
  //////////////////////////////////////////////////////////////////////////////
  public void focusGained( FocusEvent evt )
  {

  }


	//////////////////////////////////////////////////////////////////////////////
	/**
	 * focusLost - Applies scale or refresh changes when their field loses focus.
	 */
  //////////////////////////////////////////////////////////////////////////////
  public void focusLost( FocusEvent evt )
  {
		// Leaving a field applies its value just as Enter does through actionPerformed; both
		// handlers skip text equal to the current value.
		Object src = evt.getSource();
		if (src == fldScale) {
			processScaleChange();
            return;
        }
		if (src == fldRefresh) {
			processRefreshChange();
            return;
        }

  }


    //////////////////////////////////////////////////////////////////////////////
    // formActivate - called when this form becomes active
    //////////////////////////////////////////////////////////////////////////////
    protected void formActivate()
    {
        setHelpInfo(SMCConstants.getHelpPage());
    }


    /**
     * Returns the palette name of a color, or "Invalid color" for any color outside GRAPH_COLORS,
     * such as the dark gray fallback from getPlotColor.
     */
    public String getColorName(Color color)
    {
      String colorName = "Invalid color";
      for( int i = 0; i < GRAPH_COLORS.length; i++ )
      {
        if( ((Color)GRAPH_COLORS[i][0]).equals( color ) )
        {
          colorName = (String)GRAPH_COLORS[i][1];
          break;
        }
      }
      return colorName;
    }

    /**
     * Parses Color.toString text back into a Color. Returns null when the prefix is missing, a
     * comma is absent or a component is not an integer.
     */
    public Color getColorFromRGB(String sColorRGB)
    {
      Color color = null;

      try
      {
        // expects the format produced by Color.toString()
        if( sColorRGB.startsWith( COLOR_BEGIN ) )
        {
          int indexComma1 = sColorRGB.indexOf(",");
          int indexComma2 = sColorRGB.lastIndexOf(",");
          if( indexComma1 > 0 && indexComma2 > 0 )
          {
            String sRed = sColorRGB.substring(COLOR_BEGIN.length(), indexComma1);
            String sGreen = sColorRGB.substring(indexComma1 + 3, indexComma2);
            String sBlue = sColorRGB.substring(indexComma2 + 3, sColorRGB.length() - 1);

            // For example, java.awt.Color[r=255,g=200,b=0] gives red "255" up to the first comma,
            // green "200" from three characters past it (skipping ",g="), and blue "0" from past
            // ",b=" up to the final bracket.
            color = new Color( (new Integer(sRed)).intValue(),
                               (new Integer(sGreen)).intValue(),
                               (new Integer(sBlue)).intValue() );

          }
        }
      }
      catch( Exception e )
      {
      }

      return color;
    }

    /**
     * Maps a palette name back to its Color, defaulting to black for unknown names.
     */
    public Color getColorObject(String colorName)
    {
      Color color = Color.black;
      for( int i = 0; i < GRAPH_COLORS.length; i++ )
      {
        if( ((String)GRAPH_COLORS[i][1]).equals( colorName ) )
        {
          color = (Color)GRAPH_COLORS[i][0];
          break;
        }
      }
      return color;
    }

    public Main getMainForm() { return m_parentForm; }
    public Object getRootNodeElement() { return m_rootNodeElement; }

    /**
     * Takes the first free color off the list, so a fresh list hands out blue, then red, then
     * green. When every color is in use it returns dark gray and removes nothing.
     */
    public Color getPlotColor()
    {
      Color color = Color.darkGray;
      if( m_vctColors.size() > 0)
      {
        color = (Color)m_vctColors.get(0);
        m_vctColors.remove(0);
      }
      return color;
    }

    /**
     * Shows an open dialog in the working directory, filtered to xml files, and returns the
     * absolute path, or null when cancelled.
     */
    public String getTheStatsFileName()
    {
        String fileName = null;
        File file = null;

        // show file chooser
        String sCurrentDirectory = System.getProperty("user.dir");

        JFileChooser chooser = new JFileChooser(sCurrentDirectory);
        chooser.setMultiSelectionEnabled(false);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

        // set file filter
        ChartFileFilter filter = new ChartFileFilter();
        filter.addExtension("xml");
        filter.setDescription("XML files");
        chooser.setFileFilter(filter);

        // determine which option was selected
        int ret = chooser.showOpenDialog(this);
        if( ret == JFileChooser.APPROVE_OPTION )
        {
          file = chooser.getSelectedFile();
          fileName = file.getAbsolutePath();
        }
        else return null;

        return fileName;

    }


  ///////////////////////////////////////////////////////////////////////
  //
  // hasDataChanged
  //
	/**
    *  Stops the timer and offers to save unsaved plot changes.
 	 *  Always returns false.
 	 */
  ///////////////////////////////////////////////////////////////////////
 	public synchronized boolean hasDataChanged()
 	{
    // first stop the display timer
    stopTheTimer();

    // Offers to save only when m_plotDataChanged is set. A yes goes through update, which shows
    // the save dialog.
    if( m_plotDataChanged )
    {
      if(  agDialog.showMessageYesNo( SmcResourceHandler.getString("smc-save"),
                                      SmcResourceHandler.getString("chart-save-to-file-question")) )
      {
        update();
      }
    }
		// The flag is cleared whether or not the user saved.
		m_plotDataChanged = false;

		return false;
 	}


    /////////////////////////////////////////////////////////////////////////////
    // initializeChart()
    //
    // this method initializes the chart properties:
    //   - create the line chart and its axes
    //   - create the ChartFeed and add the chart as a DataFeedListener
    //     to it, which links the chart and the ChartFeed.
    /////////////////////////////////////////////////////////////////////////////
    public void initializeChart()
    {
      // Creates a new chart and feed each time it runs. Both axes use fixed ranges: y from 0 to
      // 100, and x from 0 to 50 with hidden labels. Any Throwable is shown rather than propagated.
      try
      {
      	m_linechart = new LineChart();
        setChartBoundaries();
        m_linechart.setTitle("exteNd Application Server Performance Monitor");
    	  add(m_linechart);

        javachart.chart.Chart chart = (javachart.chart.Chart) (m_linechart.getChart());
        Axis xAxis = (Axis) (chart.getXAxis());
        Axis yAxis = (Axis) (chart.getYAxis());
        yAxis.setAxisStart (0);
        yAxis.setAxisEnd (DEFAULT_Y_SCALE_VALUE);
        yAxis.setAutoScale (false);
        yAxis.setLabelPrecision (0);
        xAxis.setAutoScale (false);
        xAxis.setAxisStart (0);
        xAxis.setAxisEnd (DEFAULT_X_SCALE_VALUE);
        xAxis.setLabelVis( false );

        Plotarea area = chart.getPlotarea();
        // The plot area spans 10 to 90 percent of the chart in both directions.
        area.setLlX(0.1);
        area.setLlY(0.1);
        area.setUrX(0.9);
        area.setUrY(0.9);

        // Data reaches the chart through this feed, which refreshTheStatistics calls.
        m_chartfeed = new AgChartFeed();
        m_chartfeed.addDataFeedListener (m_linechart);

      }
      catch (Throwable e)
      {
        agDialog.displayError(e);
      }

    }


  /////////////////////////////////////////////////////////////////////////////
  //
  // initializeTableView()
  //
  // this method resets the plot data collections
  //
  /////////////////////////////////////////////////////////////////////////////
  public void initializeTableView()
  {
    // Drops all plot bookkeeping: stat sets, stat infos, free colors, rows and deltas. It leaves
    // the table and the chart untouched, so removeExistingPlotData reloads colors and refreshes
    // afterwards.
    m_hshAdmStatSet = null;
    m_vctAdminStatInfo = new Vector();


    // empty color list
    m_vctColors = new Vector();

    // empty table rows and delta values
    m_vctTblDataRows = new Vector();
    m_vctDeltaValues = new Vector();


  }



  /**
   * Binds the form to the container passed in and restores its plots. args[0] may be a cluster,
   * args[1] is the parent Main form, and args[2] is the server, which becomes the root when
   * args[0] is not a cluster. Reopening the container that already has plots just resumes polling.
   * Otherwise the chart is rebuilt and plots come from the reload file, from the parent's saved
   * document, or from nowhere.
   */
  public synchronized void load(Object args[])
  {
    stopTheTimer();

    if( args[0] instanceof AgiAdmCluster )
    {
      m_rootNodeElement = (AgiAdmCluster)args[0];
    }
    else
    {
      m_rootNodeElement = (AgiAdmServer)args[2];
    }

    m_parentForm = (Main)args[1];
    m_server = (AgiAdmServer)args[2];

    // get charting preferences
    m_chartLoadOnStart = ((Boolean)m_parentForm.getPreferenceValue("chart.load.on.start")).booleanValue();
    // The values are cast to Boolean, String, Boolean, String and Long, so the preference store
    // must hold those types under these keys.
    m_chartLoadFileName = (String)m_parentForm.getPreferenceValue("chart.load.file.name");
    m_chartLogStatistics = ((Boolean)m_parentForm.getPreferenceValue("chart.log.statistics")).booleanValue();
    m_chartLogFileName = (String)m_parentForm.getPreferenceValue("chart.log.file.name");
    m_chartLogFileSize = ((Long)m_parentForm.getPreferenceValue("chart.log.file.size")).longValue();

    // ensure file name is entered before turning flag on
    if( m_chartLoadFileName == null || m_chartLoadFileName.length() == 0 )
    {
      // A flag without a file name is forced off.
      m_chartLoadOnStart = false;
    }
    if( m_chartLoadOnStart )
      lblChartLoad.setText(SmcResourceHandler.getString("chart-lbl-reload-statistics") + " " + SmcResourceHandler.getString("chart-flag-on"));
    else
      lblChartLoad.setText(SmcResourceHandler.getString("chart-lbl-reload-statistics") + " " + SmcResourceHandler.getString("chart-flag-off"));

    // ensure file name is entered before turning flag on
    if( m_chartLogFileName == null || m_chartLogFileName.length() == 0 )
    {
      m_chartLogStatistics = false;
    }
    if( m_chartLogStatistics )
      lblChartLog.setText(SmcResourceHandler.getString("chart-lbl-log-statistics") + " " + SmcResourceHandler.getString("chart-flag-on"));
    else
      lblChartLog.setText(SmcResourceHandler.getString("chart-lbl-log-statistics") + " " + SmcResourceHandler.getString("chart-flag-off"));

    // if viewing the same container, then return
    Object lastContainer = m_parentForm.getLastStatContainer();
    // The same container with plots keeps its current data and simply resumes.
    if( m_rootNodeElement.equals(lastContainer) && m_vctTblDataRows.size() > 0 )
    {
      startTheTimer();
      refresh();
      return;
    }

    // reinitialze values
    removeExistingPlotData();

    buildTheJTableView();
		// Building the table can mark the column widths as changed, so an empty form is marked
		// clean here.
		m_plotDataChanged = false;

    initializeChart();

    loadColors();

    // refresh the form
    refresh();

    // Reload-on-start takes precedence over the parent's saved document. That document is cleared
    // afterwards, because load restores it only while it is non-null.
    if( m_chartLoadOnStart && m_chartLoadFileName != null && !m_chartLoadFileName.equals("") )
    {
      loadPlotsFromXmlFile(m_chartLoadFileName);

      // reset saved plots after loading from file
      m_parentForm.saveChartPlotInfo(null);

      // turn the timer back on
      if( m_vctTblDataRows.size() > 0 ) startTheTimer();
    }
    else if( m_rootNodeElement.equals(lastContainer) )
    {
      // This is the document that close stored. The stat tree is built, from the cache where
      // possible, before findStatInfo searches it.
      Document document = m_parentForm.getChartPlotInfo();
      if( document != null )
      {
        buildStatInfoTree(false);
        buildChartFromJDom(document);

        // turn the timer back on
        if( m_vctTblDataRows.size() > 0 ) startTheTimer();
      }
    }
    else
    {
      // reset saved plots
      m_parentForm.saveChartPlotInfo(null);
    }
    // The next load compares against this to detect that the same container is being reopened.
    m_parentForm.saveLastStatContainer(m_rootNodeElement);

    // turn save and remove buttons on
    if( m_vctTblDataRows.size() > 0 )
    {
      btnRemove.setEnabled(true);
      btnSave.setEnabled(true);
      btnChartLoad.setEnabled(true);
    }

  }



  /////////////////////////////////////////////////////////////////////////////
  //
  // loadColors
  //
  // this method builds a color vector from a static color array
  //
  //
  /////////////////////////////////////////////////////////////////////////////
  public void loadColors()
  {
    // build default color list
    m_vctColors = new Vector();

    // Refills the free list with all ten palette colors in palette order, discarding the old list.
    for( int i = 0; i < GRAPH_COLORS.length; i++ )
    {
      m_vctColors.add(GRAPH_COLORS[i][0]);
    }

  }


    /////////////////////////////////////////////////////////////////////////////
    //
    // loadPlotsFromXmlFile(String fileName)
    //
    // this method is used to load plot parameters from an xml file
    // and builds the jtable and chart from them.
    //
    /////////////////////////////////////////////////////////////////////////////
    public synchronized void loadPlotsFromXmlFile(String fileName)
    {
      // Loads plots from fileName, or from a file chosen in a dialog when fileName is null.
      // Existing plots are removed before parsing, so a file that fails to parse leaves the chart
      // empty. The stat tree is rebuilt so each saved statistic is looked up against current
      // server data, and the file becomes the new reload-file preference.
      m_ownerPath = "";

      // if filename is passed in, use it, otherwise have user select it
      if( fileName == null)
      {
        fileName = getTheStatsFileName();
        if( fileName == null ) return;
      }
      // check if fileName/path exist, otherwise return to the calling method
      File file = new File(fileName);
      if( !file.exists() ){
          agDialog.showMessage( SmcResourceHandler.getString("smc-warning"),
                                SmcResourceHandler.getString("chart-file-not-found") + "\n" +
                                SmcResourceHandler.getString("chart-choose-or-try-again"));
        return;
      }

      // clear current data before loading new data
      if( m_vctTblDataRows.size() > 0 )
      {
        removeExistingPlotData();
      }

      // process the plot data file(xml)
      Document document = null;
      try {
        // The resolver returns empty input for every external entity, so no DTD or entity
        // referenced by the file is fetched.
        SAXBuilder builder = new SAXBuilder();
        // do not resolve external entities
        builder.setEntityResolver(new EntityResolver() {
          public InputSource resolveEntity(String publicId, String systemId) {
            return new InputSource(new StringReader(""));
          }
        });
        document = builder.build(new File(fileName));
      } catch( Exception e )
      {
        agDialog.displayError(e);
        return;
      }

      // get the statitistics tree
      buildStatInfoTree(true);

      buildChartFromJDom(document);

      // building the chart sets the dirty flag, so reset it
      m_plotDataChanged = false;

      // reset chartfile preferences to last loaded file
      m_chartLoadFileName = fileName;
      m_parentForm.setPreferenceValue("chart.load.file.name", m_chartLoadFileName);
      m_parentForm.savePreferences();
    }


    /////////////////////////////////////////////////////////////////////////////
    // parseServerNameFromPath
    /////////////////////////////////////////////////////////////////////////////
    public String parseServerNameFromPath(String pathname)
    {
      // Returns the path without its leading slashes, so "//host/db" becomes "host/db"; null is
      // returned as null.
      String csname = pathname;
      if( csname == null ) return csname;

      // strip leading '/'s
      while( csname.startsWith("/") )
      {
        csname = csname.substring(1);
      }

      return csname;

    }


	/////////////////////////////////////////////////////////////////////////////
	/**
	 * Process clicking the Add button by showing the plot wizard.
	 */
	/////////////////////////////////////////////////////////////////////////////
	public void processButtonAdd()
  {
    // turn off command buttons during processing
    btnLoad.setEnabled(false);
    // Disables the command buttons and stops the poll timer while the wizard is shown. Afterwards
    // Add and Load come back, and the plot buttons return only if rows exist. Unlike the other
    // button handlers, this one does not restart the timer itself.
    btnSave.setEnabled(false);
    btnAdd.setEnabled(false);
    btnRemove.setEnabled(false);
    btnChartLoad.setEnabled(false);

    // stop the update timer
    stopTheTimer();

    // show wizard form
    showPlotWizard();

    // turn command buttons back on
    btnLoad.setEnabled(true);
    btnAdd.setEnabled(true);

    // if a plot has been added, then turn additional buttons on

    if( m_vctTblDataRows.size() > 0 )
    {
      btnRemove.setEnabled(true);
      btnSave.setEnabled(true);
      btnChartLoad.setEnabled(true);
    }

  }


	/////////////////////////////////////////////////////////////////////////////
	/**
	 * Process clicking the reload button by showing the reload settings dialog.
	 */
	/////////////////////////////////////////////////////////////////////////////
  public void processButtonChartLoad()
  {
    // turn off command buttons during this processing
    btnLoad.setEnabled(false);
    // Shows the reload settings dialog. When reload-on-start is switched on while plots exist, the
    // plots are saved to the chosen file at once, and cancelling that save switches the flag back
    // off.
    btnSave.setEnabled(false);
    btnAdd.setEnabled(false);
    btnRemove.setEnabled(false);
    btnChartLoad.setEnabled(false);

    // stop the update timer
    stopTheTimer();

    // get charting preferences
    try {
      // populate dialog parms
      Hashtable parms = new Hashtable();
      parms.put( "LoadOnStart", (new Boolean(m_chartLoadOnStart)) );
      parms.put( "FileName", m_chartLoadFileName );

      //  display dialog for input
      Object [] objInfo =  (Object[])agDialog.showFormDialog(SmcResourceHandler.getString("chart-reload-header"), "ChartReloadDlg", parms);

      // check result of dialog
      boolean options = ((java.lang.Boolean)objInfo[0]).booleanValue();
      // The dialog returns an array: [0] is true when confirmed, [1] is the flag and [2] is the
      // file name.
      if( options )
      {
        // process settings
        m_chartLoadOnStart = ((java.lang.Boolean)objInfo[1]).booleanValue();
        if( m_chartLoadOnStart )
        {
          m_chartLoadFileName = (String)objInfo[2];
          if( m_vctTblDataRows.size() > 0 )
          {
            // if user cancels save, then turn load back off
            if( !savePlotsToXmlFile( m_chartLoadFileName ) ) m_chartLoadOnStart = false;
          }
        }
      }
    } catch( Exception e ) {
      agDialog.displayError(e);
    }

    // save preferences
    m_parentForm.setPreferenceValue("chart.load.on.start", (new Boolean(m_chartLoadOnStart)));
    // The file name preference is written only when the flag is on, so turning the flag off keeps
    // the previous name.
    if( m_chartLoadOnStart )
    {
      m_parentForm.setPreferenceValue("chart.load.file.name", m_chartLoadFileName);
      lblChartLoad.setText(SmcResourceHandler.getString("chart-lbl-reload-statistics")+ " " + SmcResourceHandler.getString("chart-flag-on"));
    }
    else
    {
      lblChartLoad.setText(SmcResourceHandler.getString("chart-lbl-reload-statistics")+ " " + SmcResourceHandler.getString("chart-flag-off"));
    }
    m_parentForm.savePreferences();

    // turn command buttons back on
    btnLoad.setEnabled(true);
    btnAdd.setEnabled(true);

    // if a plot has been added, then turn additional buttons on

    if( m_vctTblDataRows.size() > 0 )
    {
      btnRemove.setEnabled(true);
      btnSave.setEnabled(true);
      btnChartLoad.setEnabled(true);

      // turn the timer back on
      startTheTimer();
    }

  }


	/////////////////////////////////////////////////////////////////////////////
	/**
	 * Process clicking the log button by showing the log settings dialog.
	 */
	/////////////////////////////////////////////////////////////////////////////
  public void processButtonChartLog()
  {
    // turn off command buttons during this processing
    btnLoad.setEnabled(false);
    // Shows the log settings dialog. Its result extends the reload dialog's layout with [3], the
    // size limit as a Long.
    btnSave.setEnabled(false);
    btnAdd.setEnabled(false);
    btnRemove.setEnabled(false);
    btnChartLoad.setEnabled(false);

    // stop the update timer
    stopTheTimer();

    // get charting preferences
    try {
      // populate dialog parms
      Hashtable parms = new Hashtable();
      parms.put( "LogChart", (new Boolean(m_chartLogStatistics)) );
      parms.put( "FileName", m_chartLogFileName );
      parms.put( "FileSize", (new Long(m_chartLogFileSize)) );

      //  display dialog for input
      Object [] objInfo =  (Object[])agDialog.showFormDialog(SmcResourceHandler.getString("chart-log-header"), "ChartLogToFileDlg", parms);

      // check result of dialog
      boolean options = ((java.lang.Boolean)objInfo[0]).booleanValue();
      if( options )
      {
        // process settings
        m_chartLogStatistics = ((java.lang.Boolean)objInfo[1]).booleanValue();
        if( m_chartLogStatistics )
        {
          m_chartLogFileName = (String)objInfo[2];
          m_chartLogFileSize = ((java.lang.Long)objInfo[3]).longValue();
        }
      }
    } catch( Exception e ) {
      agDialog.displayError(e);
    }

    // save preferences
    m_parentForm.setPreferenceValue("chart.log.statistics", (new Boolean(m_chartLogStatistics)));
    if( m_chartLogStatistics )
    {
      m_parentForm.setPreferenceValue("chart.log.file.name", m_chartLogFileName);
      m_parentForm.setPreferenceValue("chart.log.file.size", (new Long(m_chartLogFileSize)));
      lblChartLog.setText(SmcResourceHandler.getString("chart-lbl-log-statistics")+ " " + SmcResourceHandler.getString("chart-flag-on"));
    }
    else
    {
      lblChartLog.setText(SmcResourceHandler.getString("chart-lbl-log-statistics")+ " " + SmcResourceHandler.getString("chart-flag-off"));
    }
    m_parentForm.savePreferences();

    // turn command buttons back on
    btnLoad.setEnabled(true);
    btnAdd.setEnabled(true);

    // if a plot has been added, then turn additional buttons on

    if( m_vctTblDataRows.size() > 0 )
    {
      btnRemove.setEnabled(true);
      btnSave.setEnabled(true);
      btnChartLoad.setEnabled(true);

      // turn the timer back on
      startTheTimer();
    }

  }

	/////////////////////////////////////////////////////////////////////////////
	/**
	 * Process clicking the Debug button by showing the log dialog as a form.
	 */
	/////////////////////////////////////////////////////////////////////////////
	public void processButtonDebug()
  {
    // turn off command buttons during this processing
    btnLoad.setEnabled(false);
    // Shows the log settings form directly, instead of through showFormDialog, and reads no result
    // from it.
    btnSave.setEnabled(false);
    btnAdd.setEnabled(false);
    btnRemove.setEnabled(false);
    btnChartLoad.setEnabled(false);

    // stop the update timer
    stopTheTimer();

    try {
      m_formChartLog = agDialog.getForm("ChartLogToFileDlg");
      agDialog.showForm( "testing",
                         m_formChartLog,
                         2,
                         true,
                         0,
                         0 );
    } catch( Exception e )
    {
      agDialog.displayError(e);
      return;
    }

    // turn command buttons back on
    btnLoad.setEnabled(true);
    btnAdd.setEnabled(true);

    // if a plot has been added, then turn additional buttons on

    if( m_vctTblDataRows.size() > 0 )
    {
      btnRemove.setEnabled(true);
      btnSave.setEnabled(true);
      btnChartLoad.setEnabled(true);

      // turn the timer back on
      startTheTimer();
    }
  }


	/////////////////////////////////////////////////////////////////////////////
	/**
	 * Process clicking the Load button by loading plots from an xml file.
	 */
	/////////////////////////////////////////////////////////////////////////////
  public void processButtonLoad()
  {
    // turn off command buttons during this processing
    btnLoad.setEnabled(false);
    // Delegates to loadPlotsFromXmlFile with null, so the user picks the file.
    btnSave.setEnabled(false);
    btnAdd.setEnabled(false);
    btnRemove.setEnabled(false);
    btnChartLoad.setEnabled(false);

    // stop the update timer
    stopTheTimer();

    // load plots from xml file
    loadPlotsFromXmlFile(null);

    // turn command buttons back on
    btnLoad.setEnabled(true);
    btnAdd.setEnabled(true);

    // if a plot has been added, then turn additional buttons on

    if( m_vctTblDataRows.size() > 0 )
    {
      btnRemove.setEnabled(true);
      btnSave.setEnabled(true);
      btnChartLoad.setEnabled(true);

      // turn the timer back on
      startTheTimer();
    }
  }


	/////////////////////////////////////////////////////////////////////////////
	/**
	 * Process clicking the Remove button by removing the selected plot.
	 */
	/////////////////////////////////////////////////////////////////////////////
	public void processButtonRemove()
  {
    // turn off command buttons during this processing
    btnLoad.setEnabled(false);
    // Removes the selected plot after confirmation, or the first plot when nothing is selected.
    btnSave.setEnabled(false);
    btnAdd.setEnabled(false);
    btnRemove.setEnabled(false);
    btnChartLoad.setEnabled(false);

    // stop the update timer
    stopTheTimer();

    // get selected row
    int iRow = m_jTable.getSelectedRow();
    if( iRow < 0 ) iRow = 0;

    // The confirmation text uses the displayed server text, which has its leading slashes
    // stripped.
    String server      = (String)m_jTable.getValueAt( iRow, 0 );
    String attribute   = (String)m_jTable.getValueAt( iRow, 1 );
    if( agDialog.showMessageOKCancel(SmcResourceHandler.getString("chart-remove-plot-header"),
                                  SmcResourceHandler.getString("chart-remove-plot-question", server, attribute)) )
    {
      // removePlot leaves the table showing old rows, so it is rebuilt right after.
      removePlot(iRow);
      buildTheJTableView();
    }

    // turn command buttons back on
    btnLoad.setEnabled(true);
    btnAdd.setEnabled(true);

    // if a plot has been added, then turn additional buttons on

    if( m_vctTblDataRows.size() > 0 )
    {
      btnRemove.setEnabled(true);
      btnSave.setEnabled(true);
      btnChartLoad.setEnabled(true);

      // turn the timer back on
      startTheTimer();
    }
  }


	/////////////////////////////////////////////////////////////////////////////
	/**
	 * Process clicking the Save button by saving plots to an xml file.
	 */
	/////////////////////////////////////////////////////////////////////////////
	public void processButtonSave()
  {
    // turn off command buttons during this processing
    btnLoad.setEnabled(false);
    // Passes null, so the user is always asked for a file name.
    btnAdd.setEnabled(false);
    btnRemove.setEnabled(false);
    btnSave.setEnabled(false);
    btnChartLoad.setEnabled(false);

    // stop the update timer
    stopTheTimer();

    savePlotsToXmlFile(null);

    // turn command buttons back on
    btnLoad.setEnabled(true);
    btnAdd.setEnabled(true);

    if( m_vctTblDataRows.size() > 0 )
    {
      btnRemove.setEnabled(true);
      btnSave.setEnabled(true);
      btnChartLoad.setEnabled(true);

      // turn the timer back on
      startTheTimer();
    }
  }


    ////////////////////////////////////
    private void processColumnWidthChange()
    {
      // Applies m_columnWidths to the table columns; does nothing before the first table exists.
      if( m_jTable != null )
      {
        for( int i = 0; i < PLOT_COLUMN_NAMES.length; i++)
        {
          TableColumn tableColumn = m_jTable.getColumnModel().getColumn(i);
          tableColumn.setPreferredWidth(m_columnWidths[i]);
        }
      }

    }


  ////////////////////////////////////
	private void processRefreshChange()
  {
    // Applies a new refresh interval typed into fldRefresh. Only positive integers are accepted.
    // Zero, a negative number or non-numeric text shows an error and puts the focus back in the
    // field with the text selected, leaving m_refresh unchanged.
    if( m_programmerChange ) return ;

    String sRefresh = fldRefresh.getText();
    // Returns early when the text already equals the interval, which also covers the focus loss
    // that follows Enter.
    if( sRefresh.equals("" + m_refresh) ) return;

    // stop the timer, process the new value then turn timer back on
    stopTheTimer();

    try
    {
      int iRefresh = (new Integer( sRefresh )).intValue();
      if( iRefresh <= 0 ) throw new NumberFormatException( sRefresh );
      m_refresh = iRefresh;
    }
    catch (Exception e)
    {
      agDialog.showMessage( SmcResourceHandler.getString("smc-error"), SmcResourceHandler.getString("chart-invalid-refresh-value"));
      fldRefresh.grabFocus();
      fldRefresh.selectAll();
      return;
    }
    // The stopTheTimer call above is required, because startTheTimer does nothing while a timer
    // exists; the new timer then reads the new m_refresh.
    if( m_vctTblDataRows.size() > 0 )
    {
      startTheTimer();
    }

		// set changed flag
        m_plotDataChanged = true;

  }

  ////////////////////////////////////
	private void processScaleChange()
  {
    // Applies a new y axis end typed into fldScale to the axis, the feed and the chart. Any text
    // Integer parses is accepted; other text shows an error and reselects the field.
    if( m_programmerChange ) return ;

    String sScale = fldScale.getText();
    if( sScale.equals("" + m_Yscale) ) return;
    try
    {
      m_Yscale = (new Integer( sScale )).intValue();
    }
    catch (Exception e)
    {
      agDialog.showMessage( SmcResourceHandler.getString("smc-error"), SmcResourceHandler.getString("chart-invalid-scale-value"));
      fldScale.grabFocus();
      fldScale.selectAll();
      return;
    }

      // The axis end, the feed's scale and the chart's own scale handling are all updated before
      // the repaint.
      javachart.chart.Chart chart = (javachart.chart.Chart) (m_linechart.getChart());
      Axis yAxis = (Axis) (chart.getYAxis());
      yAxis.setAxisEnd (m_Yscale);
      // The feed is created here if initializeChart has not yet produced one.
      if (m_chartfeed == null) {
          m_chartfeed = new AgChartFeed();
          m_chartfeed.addDataFeedListener (m_linechart);
      }
      m_chartfeed.setScale(m_Yscale);
      m_chartfeed.processScaleChange();
      chart.processScaleChange(m_Yscale);
      m_linechart.repaint();

    // set changed flag
    m_plotDataChanged = true;

  }


    //////////////////////////////////////////////////////////////////////////////
    /**
     * Shows the current scale and refresh values and rebuilds the table.
     */
    //////////////////////////////////////////////////////////////////////////////
    public synchronized void refresh() {
      // While the timer is stopped, i.e. after stopTheTimer and before the next startTheTimer,
      // only the fields are filled and the table is not rebuilt.

      m_programmerChange = true;

      // set scale and refresh interval
      fldScale.setText("" + m_Yscale);
      // m_programmerChange brackets these writes so the field listeners do not treat them as user
      // edits.
      fldRefresh.setText("" + m_refresh);

      m_programmerChange = false;

      if( !m_doRefresh ) return;

      buildTheJTableView();

    }


    /////////////////////////////////////////////////////////////////////////////
    //
    // refreshTheStatistics
    //
    // this method scans the AgiAdmStatSet(s) for returned statistics values.  it
    // then walks the data store looking for a matching admStatInfo owner and
    // desc.  if it finds a match, it updates the value.  the old and new values
    // are then passed to the chart feed.
    //
    /////////////////////////////////////////////////////////////////////////////
    public synchronized void refreshTheStatistics()
    {
      // Runs on the timer thread and is synchronized with load, refresh, hasDataChanged and
      // loadPlotsFromXmlFile. It does nothing before the first addPlot. For each matching row it
      // records the old shown value and the new one. It then rebuilds the table, sends both arrays
      // to the feed as a Data property change, styles newly filled rows and, when enabled, logs.
      if( !m_doRefresh ) return;

      if( m_hshAdmStatSet == null )
      {
        return;
      }

      try
      {
        // get chart
        javachart.chart.Chart chart = m_linechart.getChart();
        Dataset[] datasets = chart.getDatasets();

        // build array of result stats and old stats
        int iTableRowCount = m_vctTblDataRows.size();
        // These arrays are indexed by row; a row with no matching stat stays null in both.
        Object[] objNewValueList = new Object[iTableRowCount];
        Object[] objOldValueList = new Object[iTableRowCount];
        boolean[] bNewRowList = new boolean[iTableRowCount];
        for( int i = 0; i < iTableRowCount; i++ ) bNewRowList[i] = false;

        // get each statset created for plots
      	Enumeration enumStatSetKeys = m_hshAdmStatSet.keys();
        while (enumStatSetKeys.hasMoreElements())
        {
          String statKey = (String)enumStatSetKeys.nextElement();
          AgiAdmStatSet admStatSet = (AgiAdmStatSet)m_hshAdmStatSet.get(statKey);
          // A plot removed (on the Swing thread) while this poll runs takes its stat set away.
          if( admStatSet == null ) continue;
          AgoAdmStatInfo[] admStatInfoList = admStatSet.getStats();
          long[] statsetValues = admStatSet.getValues();
          int iStatsLength = statsetValues.length;

          // process each statinfo in this statset
          for( int i = 0; i < iStatsLength; i++ )
          {
            AgoAdmStatInfo admStatInfo = admStatInfoList[i];
            String ownerPath = admStatInfo.getOwnerPath();
            String attribute = admStatInfo.getDescription();
            int kind = admStatInfo.getKind();

            // locate stats in the table and record the value for each found
            for( int iRow = 0; iRow < m_vctTblDataRows.size(); iRow++ )
            {
              Object dataRow[] = (Object[])m_vctTblDataRows.elementAt(iRow);

              // Rows are matched by full owner path and description. The table view shows a
              // stripped path, but the row vector keeps the full one.
              if( ownerPath.equals((String)dataRow[0]) &&
                  attribute.equals((String)dataRow[1]) )
              {
                String oldValue = (String)dataRow[2];
                // An empty value means the row has not shown data yet. It counts as 0, and the row
                // is treated as new so its multiplier and color are applied below.
                if( oldValue == null || oldValue.length() == 0 )
                {
                  oldValue = "0";
                  bNewRowList[iRow] = true;
                }
                objOldValueList[iRow] = (new Double(oldValue));

                // compute the delta to the previous value for kinds 1 and 4
                Double newValue = new Double(statsetValues[i]);
                if( kind == 1 ||
                    kind == 4 )
                {
                  // Example for a kind 1 counter reading 100 and then 130. The first poll finds
                  // the marker, stores 100 and plots nothing, so the value cell stays empty. The
                  // second poll still sees an empty cell, treats the row as new, and plots 130 -
                  // 100 = 30, shown as "30.0".
                  Double dblOldRealValue = (Double)m_vctDeltaValues.elementAt(iRow);
                  m_vctDeltaValues.setElementAt(newValue, iRow);
                  if( dblOldRealValue == NULL_OLD_VALUE )
                  {
                    objNewValueList[iRow] = null;   // first point will not plot
                  }
                  else
                  {
                    double dblDelta = newValue.doubleValue() - dblOldRealValue.doubleValue();
                    objNewValueList[iRow] = (new Double(dblDelta));
                  }
                }
                // else just get the value
                else
                {
                  objNewValueList[iRow] = (new Double(statsetValues[i]));
                }

                if( objNewValueList[iRow] == null ) dataRow[2] = "";
                else dataRow[2] = ((Double)objNewValueList[iRow]).toString();

                // get multiplier and color
                Double multiplier = new Double((String)dataRow[3]);
                String colorName = (String)dataRow[4];
                Color color = getColorObject( colorName );

              }
            }
          }
        }

        // rebuild the table
        buildTheJTableView();

        Axis yAxis = (Axis) (chart.getYAxis());
        // The feed receives the old and new values for every row together in one event.
        PropertyChangeEvent evt = new PropertyChangeEvent(this,
                                                          "Data",
                                                          objOldValueList,
                                                          objNewValueList);
        m_chartfeed.propertyChange(evt);

        // for each new row, change the multiplier and line color
        for( int iRow = 0; iRow < m_vctTblDataRows.size(); iRow++ )
        {
          // process row if it is a new row
          if( bNewRowList[iRow] )
          {
            // get row from table
            Object dataRow[] = (Object[])m_vctTblDataRows.elementAt(iRow);
            // addPlot stores multipliers as text such as "1.0", which does not equal "1", so
            // changeMultiplier also runs with 1.0.
            String sMultiplier = (String)dataRow[3];

            // if multiplier is not 1, then change the multiplier on the line
            if( !sMultiplier.equals("1") )
            {
              changeMultiplier( iRow, sMultiplier );
            }

            // apply the plot's line color
            Color color = getColorObject( (String)dataRow[4] );
            changeLineColor( iRow, color );
          }
        }

        // record these statistics to a file
        if( m_chartLogStatistics )
        {
          writeStatisticsToLog();
        }

      } catch( Exception e ) {
        agDialog.displayError(e);
      }

    }

    /**
     * Removes every plot from the chart and the bookkeeping, then resets the collections and the
     * palette and refreshes the form.
     */
    public void removeExistingPlotData()
    {
      // The count is taken first, because each removePlot(0) shrinks the vector.
      int iOldDataSize = m_vctTblDataRows.size();
      // remove each plot from the table
      for( int i = 0; i < iOldDataSize; i++ )
      {
        removePlot(0);
      }

      // reset collectors
      initializeTableView();
      loadColors();

      // reset the table view
      refresh();
    }

    /**
     * Removes one plot from the row, delta and stat-info vectors, the stat sets and the chart,
     * keeping their shared indexing. The color is read from the table view first, so the view must
     * still show the rows from before this removal; callers rebuild the table afterwards.
     */
    public void removePlot(int iRow)
    {
      try
      {
        // get the color from the table that will be deleted
        Color color =(Color)m_jTable.getValueAt(iRow, 4);

        // remove row from table
        m_vctTblDataRows.remove(iRow);
        m_vctDeltaValues.remove(iRow);

        // get plot data
        AgoAdmStatInfo admStatInfo = (AgoAdmStatInfo)m_vctAdminStatInfo.elementAt(iRow);
        String ownerPath = admStatInfo.getOwnerPath();
        m_vctAdminStatInfo.remove(iRow);

          // remove statset and all its statinfos
          m_hshAdmStatSet.remove(ownerPath);

          // rebuild the statset from the remaining statinfos of this owner
          int iStatInfoSize = m_vctAdminStatInfo.size();
          // If other plots share the owner path, a new stat set holding just their stats takes the
          // removed set's place; otherwise the owner path stays out of the map.
          if( iStatInfoSize > 0 )
          {
              boolean bFound = false;

              // getting a new instance removes all previous plots
              AgiAdmStatSet admStatSet = AgAdmin.getStatSet( ownerPath );

              for( int i = 0; i < iStatInfoSize; i++ )
              {
                admStatInfo = (AgoAdmStatInfo)m_vctAdminStatInfo.elementAt(i);

                if( ownerPath.equals( admStatInfo.getOwnerPath() ) )
                {
                bFound = true;
                admStatSet.addStat(admStatInfo);
                }
              }
              if( bFound )
              {
                m_hshAdmStatSet.put( ownerPath, admStatSet );
              }
          }

        // remove the data point from the chart
          m_chartfeed.removeDataset(iRow);
          // Deleting dataset iRow shifts later datasets down by one index, matching the rows that
          // shifted in the vectors.
          javachart.chart.Chart chart = (javachart.chart.Chart)m_linechart.getChart();
          chart.getDatasets();
          chart.deleteDataSet(iRow);

          // reset the colors and multipliers in the chart for all lines (by row)
          for( int i = 0; i < m_vctTblDataRows.size(); i++ )
          {
            // Colors and multipliers are reapplied to every remaining line, because their dataset
            // indexes may have changed.
            Object dataRow[] = (Object[])m_vctTblDataRows.elementAt(i);

            // reset the color
            String newColorName = (String)dataRow[4];
            Color newColor = getColorObject( newColorName );
            changeLineColor( i, newColor );

            // reset the multiplier
            String newMultiplier = (String)dataRow[3];
            changeMultiplier( i, newMultiplier );

          }

          // return the removed color to the available colors
          m_vctColors.add( color );

        // Removing the last plot leaves nothing to save, so the form is marked clean.
        if( m_vctTblDataRows.size() > 0 ) m_plotDataChanged = true;
        else m_plotDataChanged = false;
      }
      catch( Exception e )
      {
        agDialog.displayError( e );
      }

    }


    /**
     * Copies the current column widths into m_columnWidths, allocating it on first use, and marks
     * the form dirty on any difference. On the first call the array is all zeros, so any nonzero
     * width sets the flag.
     */
    public void saveJTableColumnWidths()
    {
      // lookup column widths before rebuilding
      if( m_columnWidths == null ) m_columnWidths = new int[PLOT_COLUMN_NAMES.length];
      for( int i = 0; i < PLOT_COLUMN_NAMES.length; i++)
      {
        int columnWidth = m_jTable.getColumnModel().getColumn(i).getPreferredWidth();
        if( columnWidth != m_columnWidths[i] ) m_plotDataChanged = true;    // dirty form only on column changes
        m_columnWidths[i] = columnWidth;   // preserve column settings
      }

    }


    //////////////////////////////////////////////////////////////////////////////
    // savePlotsToXmlFile
    //
    // builds the jdom document from the plot table and writes it to the given
    // file; asks for a file name when none is passed in.
    //
    //////////////////////////////////////////////////////////////////////////////
    public boolean savePlotsToXmlFile(String pfileName)
    {
      // Writes the current plots to pfileName, or to a file chosen in a save dialog when pfileName
      // is null, and returns true only when the file was written. A successful save remembers the
      // file as the reload file and clears the dirty flag. Cancelling the dialog or the overwrite
      // prompt returns false.
      boolean bfileSaved = false;

      // build the jdom document
      Document document = buildTheJDomDocument();

      String fileName = pfileName;

      // if filename was not passed in, ask for one
      File file = null;
      if( fileName == null)
      {
        // show file chooser
        String sCurrentDirectory = System.getProperty("user.dir");

        JFileChooser chooser = new JFileChooser(sCurrentDirectory);
        // The dialog starts on the last reload file when one is known.
        if( m_chartLoadFileName != null && m_chartLoadFileName.length() > 0 )
        {
          chooser.setSelectedFile(new File(m_chartLoadFileName));
        }
          chooser.setMultiSelectionEnabled(false);
          chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

        // set file filter
        ChartFileFilter filter = new ChartFileFilter();
        filter.addExtension("xml");
        filter.setDescription("XML files");
        chooser.setFileFilter(filter);

        // determine which option was selected
        int ret = chooser.showSaveDialog(this);
        if( ret == JFileChooser.APPROVE_OPTION )
        {
          file = chooser.getSelectedFile();
          fileName = file.getAbsolutePath();

          // append the .xml extension when the name has none
          if( file.getName().lastIndexOf(".") == -1 )
          {
            // ".xml" is added only when the chosen file name contains no dot.
            fileName += ".xml";
            file = new File(file.getAbsolutePath() + ".xml");
            chooser.setSelectedFile(file);
          }
        }
        else return false;
      }

      // write the document to disk
      try
      {
          if( file == null ) file = new File(fileName);
          boolean response = true;
          if( file.exists() )
          {
              // An existing file is replaced only after the user confirms.
              response = agDialog.showMessageOKCancel(SmcResourceHandler.getString("smc-warning"),
                                                    SmcResourceHandler.getString("chart-replace-file", file.getName()));
          }
          if( response )
          {
              FileWriter writer = new FileWriter( fileName );
              try
              {
                // Writes with two-space indentation and new lines between elements.
                XMLOutputter outputter = new XMLOutputter("  ", true);
                outputter.output(document, writer);
              }
              finally
              {
                writer.close();
              }
              bfileSaved = true;

              // if the file was changed, save new name to preferences.
              m_chartLoadFileName = fileName;
              m_parentForm.setPreferenceValue( "chart.load.file.name", m_chartLoadFileName );
              m_parentForm.savePreferences();
          }
      }
      catch (Exception e)
      {
        agDialog.displayError(e);
        return false;
      }

      // only reset the changed flag when file has actually been saved
      if( bfileSaved )
      {
        m_plotDataChanged = false;
				m_parentForm.setPreferenceValue("chart.load.file.name", fileName);
				m_parentForm.savePreferences();
      }

      return bfileSaved;
   }

    /////////////////////////////////////////////////////////////////////////////
    //
    // selectChartingFile()
    //
    // this method shows a file chooser to select an existing file.  it also
    // checks the existence of the file in the file system.  if the file
    // does not exist, then an error is displayed and null is returned.
    //
    /////////////////////////////////////////////////////////////////////////////
    public String selectChartingFile()
    {
      // Shows a chooser and returns the chosen path, with .xml added when the name has no dot.
      // Returns null when cancelled or when the file does not exist. fileName starts null, so the
      // dialog is always shown.
      String fileName = null;

      // if filename was not passed in, ask for one
      File file = null;
      if( fileName == null)
      {
        // show file chooser
        String sCurrentDirectory = System.getProperty("user.dir");

        JFileChooser chooser = new JFileChooser(sCurrentDirectory);
          chooser.setMultiSelectionEnabled(false);
          chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

        // set file filter
        ChartFileFilter filter = new ChartFileFilter();
        filter.addExtension("xml");
        filter.setDescription("XML files");
        chooser.setFileFilter(filter);

        // determine which option was selected
        int ret = chooser.showDialog(this, "Select");
        if( ret == JFileChooser.APPROVE_OPTION )
        {
          file = chooser.getSelectedFile();
          fileName = file.getAbsolutePath();

          // append the .xml extension when the name has none
          if( file.getName().lastIndexOf(".") == -1 )
          {
            fileName += ".xml";
            file = new File(file.getAbsolutePath() + ".xml");
            chooser.setSelectedFile(file);
          }
        }
        else return null;
      }

      // check that the file exists
      try
      {
          if( file == null ) file = new File(fileName);
          boolean response = true;
          if( !file.exists() )
          {
              agDialog.showMessage(SmcResourceHandler.getString("smc-warning"),
                                    SmcResourceHandler.getString("chart-file-not-found") + "\n" +
                                    SmcResourceHandler.getString("chart-choose-file-later"));
              fileName = null;
          }
      }
      catch (Exception e)
      {
        agDialog.displayError(e);
        return null;
      }

      return fileName;
   }


    /**
     * For example, a 590 by 540 form gives a chart at (15, 10) that is 560 wide and 324 high.
     */
    public void setChartBoundaries()
    {
      Dimension form = getSize();
      m_linechart.setBounds(FORM_SIDE_MARGIN, FORM_TOP_MARGIN, form.width - (FORM_SIDE_MARGIN * 2), (int)(form.height * .6));
    }

    /**
     * Splits the table width according to PLOT_COLUMN_WIDTH. For example, a width of 590 leaves
     * 560, a tenth is 56, and the columns get 112, 280, 56, 56 and 56. It reads m_jTable's column
     * model, so the table must exist.
     */
    public void setDefaultJTableColumnWidths()
    {
      m_columnWidths = new int[PLOT_COLUMN_NAMES.length];
      int tableWidth = getSize().width - (FORM_SIDE_MARGIN * 2);
      for( int i = 0; i < PLOT_COLUMN_NAMES.length; i++)
      {
        TableColumn tableColumn = m_jTable.getColumnModel().getColumn(i);
        int iQtr = tableWidth / 10;
        int columnWidth = iQtr * PLOT_COLUMN_WIDTH[i];
        m_columnWidths[i] = columnWidth;
      }


    }

    /**
     * For example, with the chart at y 10 and 324 high on a 540-high form, the panel starts at y
     * 339 and is 129 high.
     */
    public void setJPanelBoundaries()
    {
      Dimension form = getSize();
      Point loc = m_linechart.getLocation();
      m_jPanel.setBounds(FORM_SIDE_MARGIN, loc.y + m_linechart.getHeight() + 5, form.width - (FORM_SIDE_MARGIN * 2), (int)(form.height * .24));
    }

    public void setPlotDataChanged()
    {
      m_plotDataChanged = true;
    }

    /**
     * Sets each column's preferred width, falling back to defaults when none are known, and
     * installs the multiplier combo editor and the color swatch renderer.
     */
    public void setupJTableColumns()
    {
      // size columns - set only if previous sizes have not been loaded
      if( m_columnWidths == null ) setDefaultJTableColumnWidths();

      int tableWidth = getSize().width - (FORM_SIDE_MARGIN * 2);
      for( int i = 0; i < PLOT_COLUMN_NAMES.length; i++)
      {
        TableColumn tableColumn = m_jTable.getColumnModel().getColumn(i);
        tableColumn.setPreferredWidth(m_columnWidths[i]);

        // apply multiplier combo box and color renderer
        if( i == MULTIPLIER_COLUMN )
        {
          // A new combo box is created for each rebuild, offering MULTIPLIER_VALUES in order.
          JComboBox comboMultiplier = new JComboBox();
          for( int j = 0; j < MULTIPLIER_VALUES.length; j++ )
          {
            comboMultiplier.addItem(MULTIPLIER_VALUES[j]);
          }
          tableColumn.setCellEditor(new DefaultCellEditor(comboMultiplier));
          DefaultTableCellRenderer multiplierCellRenderer = new DefaultTableCellRenderer();
          multiplierCellRenderer.setToolTipText("Click for combo box");
          tableColumn.setCellRenderer(multiplierCellRenderer);
        }
        else if( i == COLOR_COLUMN )
        {
          tableColumn.setCellRenderer(m_colorRenderer);
        }
      }

    }

    //////////////////////////////////////////////////////////////////////////////
    // showPlotWizard
    //
    // this method displays the plot selection dialog
    //////////////////////////////////////////////////////////////////////////////
    public void showPlotWizard()
    {
      // Check boundary restriction on plot count here
      if( m_vctTblDataRows.size() == 10 )
      {
        // The limit of 10 matches the GRAPH_COLORS length used in the message and in addPlot.
        agDialog.showMessage( SmcResourceHandler.getString("smc-error"), SmcResourceHandler.getString("chart-too-many-plots", GRAPH_COLORS.length + "") );
        return;
      }

      try {
        Hashtable parms = new Hashtable();
        parms.put("Root", m_rootNodeElement);

        m_formWizard = agDialog.getForm(ADDPLOT_DIALOG);
        agDialog.showForm( SmcResourceHandler.getString("chart-add-plot-header"),
                          m_formWizard,
                          1,
                          true,
                          0,
                          0 );

      } catch( Exception e )
      {
        agDialog.displayError(e);
      }

      return;
    }


    //////////////////////////////////////////////////////////////////////////////
    // startTheTimer
    //
    // this method creates a daemon java.util.Timer that calls
    // refreshTheStatistics() every m_refresh seconds.
    //
    //////////////////////////////////////////////////////////////////////////////
    public void startTheTimer()
    {
      // Starts a daemon java.util.Timer, which does not keep the JVM running on its own. It polls
      // at once and then every m_refresh seconds, and the method does nothing when a timer is
      // already running.
      if( m_timer != null ) return;

      // this uses the java.util timer
      m_timer = new Timer(true);
      // For example, the default of 5 seconds becomes a 5000 ms period.
      int refreshInterval = m_refresh * 1000;
      m_timer.scheduleAtFixedRate( new TimerTask() {
        public void run() {
          refreshTheStatistics();
        } }, 0, refreshInterval );
      m_doRefresh = true;

    }


    //////////////////////////////////////////////////////////////////////////////
    // stopTheTimer
    //////////////////////////////////////////////////////////////////////////////
    public void stopTheTimer()
    {
      // Cancels the timer and clears m_doRefresh. When no timer exists, it returns before touching
      // m_doRefresh.
      if( m_timer == null ) return;

      m_timer.cancel();
      m_timer = null;
      m_doRefresh = false;

    }


	/////////////////////////////////////////////////////////////////////////////
	/**
	 * Force a save.
	 */
	/////////////////////////////////////////////////////////////////////////////
	public boolean update()
  {
      // Always shows the save dialog, and returns true whether or not the user saved.
      savePlotsToXmlFile(null);
      return true;
	}


    ////////////////////////////////////
    public void valueChanged( AgoPropertyChangeEvent evt )
    {
    }

    //////////////////////////////////////////////////////////////////////////////
    // writeStatisticsToLog
    //
    // appends the current plot values to the log file as tab delimited lines.
    // when the size limit would be exceeded, the log file is archived under a
    // timestamped name and a new file is started.
    //
    //////////////////////////////////////////////////////////////////////////////
    public void writeStatisticsToLog()
    {
      // Appends one tab-separated line per row that has a value: time, server path, description
      // and value. A positive size limit is checked before writing. A batch larger than the limit
      // on its own turns logging off, and a batch that would push the file past the limit first
      // renames the file to an archive name and starts a new one.
      if( m_chartLogFileName == null || m_chartLogFileName.length() == 0 ) return;

      // get relevant table information
      int iRowCount = m_vctTblDataRows.size();
      int iColumnCount = PLOT_COLUMN_NAMES.length;

      // write relevant values into a string buffer
      StringBuffer sBuffer = new StringBuffer( STRINGBUFFER_INCREMENT * iRowCount );

      // build time stamp
      Date dtNow = new Date();
      // The deprecated Date getters give years since 1900 and a zero-based month, which is what
      // this Timestamp constructor expects, so the stamp is the current time to the second.
      Timestamp stsTimeStamp = new Timestamp( dtNow.getYear(), dtNow.getMonth(), dtNow.getDate(), dtNow.getHours(), dtNow.getMinutes(), dtNow.getSeconds(), 0 );
      String sDateTime = AgFormat.format(stsTimeStamp, "yyyy.MM.dd HH:mm:ss");

      // append separated rows and columns to the string buffer
      String endOfLine = System.getProperty("line.separator");
      for( int i = 0; i < iRowCount; i++ )
      {
        Object objRow[] = (Object[])m_vctTblDataRows.elementAt(i);
        // Rows without a value, such as a delta statistic on its first poll, produce no line.
        String sValue = (String)objRow[2];
        // append added value when its not empty
        if( sValue != null && sValue.length() > 0 )
        {
          // build string
          sBuffer.append(sDateTime);
          sBuffer.append("\t");
          sBuffer.append(parseServerNameFromPath((String)objRow[0]));
          sBuffer.append("\t");
          sBuffer.append(objRow[1]);
          sBuffer.append("\t");
          sBuffer.append(sValue);
          sBuffer.append(endOfLine);
        }

      }
      // With nothing to log, the file is left untouched.
      int bufferLength = sBuffer.length();
      if( bufferLength == 0 ) return;

      // write buffer to a file
      FileWriter fileWriter = null;
      try
      {
        boolean bAppend = true;

        // check for file size limitations
        if( m_chartLogFileSize > 0 )
        {
          File file = new File( m_chartLogFileName );

          long fileLength = file.length();

          // if the buffer alone exceeds the limit, turn logging off
          if( bufferLength > (m_chartLogFileSize * 1000) )
          {
              agDialog.showMessage(SmcResourceHandler.getString("smc-error"), SmcResourceHandler.getString("chart-logfilesize-too-small"));

              // reset the chart log values
              m_chartLogStatistics = false;
              m_parentForm.setPreferenceValue("chart.log.statistics", (new Boolean(m_chartLogStatistics)));
              lblChartLog.setText(SmcResourceHandler.getString("chart-lbl-log-statistics")+ " " + SmcResourceHandler.getString("chart-flag-off"));
              m_parentForm.savePreferences();
              return;
          }

          // For example, a limit of 50 gives a cap of 50000, so a 49900-long file plus a 200-long
          // batch exceeds it. charts.log is then renamed to charts, followed by the
          // _yyyy-MM-dd_HH-mm-ss stamp and .log; a name without a dot simply gets the stamp
          // appended.
          if( fileLength + bufferLength > (m_chartLogFileSize * 1000) )
          {
            // timestamp file name and rename it
            String sTimestamp = AgFormat.format(stsTimeStamp, "_yyyy-MM-dd_HH-mm-ss");
            String archiveName = "";
            int index = m_chartLogFileName.lastIndexOf(".");
            if( index > 0 )
              archiveName = m_chartLogFileName.substring(0, index) + sTimestamp + m_chartLogFileName.substring(index);
            else
              archiveName = m_chartLogFileName + sTimestamp;
            File newFile = new File( archiveName );
            file.renameTo( newFile );

            // save preferences
            m_parentForm.savePreferences();

            // new file will have to be created
            bAppend = false;
          }
        }

        // get file name and open file for output
        fileWriter = new FileWriter( m_chartLogFileName, bAppend );
        // bAppend is false only after an archive rename, so that batch starts a fresh file.
        fileWriter.write(sBuffer.toString());
        fileWriter.flush();

      } catch( Exception e ) {
        agDialog.displayError(e);
      } finally {
        if (fileWriter != null) {try {fileWriter.close();} catch (Exception ex) {} }
      }

    }

    /**
     * Property changes sent to this form are ignored; chart data goes to m_chartfeed.
     */
    public void propertyChange( PropertyChangeEvent changeEvent )
    {
    }

    /**
     * No validation is done, so every property change passes.
     */
    public void validationTest( AgoPropertyChangeEvent evt ) throws AgoValidationException
    {
    }

    public void validationFailed( AgoPropertyChangeEvent evt ) throws AgoValidationException
    {
    }

}
