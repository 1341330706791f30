/*
 * Builds a five-page wizard form that collects connection settings for one or two databases, plus
 * an optional list of table names and table name patterns. The constructor creates and styles
 * every Swing control, assigns each to a page index in addAllFormControls, registers validation
 * events in addBindings, then fixes the tab order and calls formLoaded. Page 0 holds the
 * data-table database's name, credentials, platform, driver set and two checkboxes, and page 1
 * holds its driver, URL and URL attributes. Pages 2 and 3 repeat these for the system-table
 * database, and page 4 holds the table lists. valueChanged dispatches events by comparing the
 * event source against the fields, and each handler ends in a protected method that is empty here.
 */
package com.syrorio.des.ui.explorer;

import com.syrorio.rt.event.AgiPropertyValidationListener;
import com.syrorio.rt.event.AgoPropertyChangeEvent;
import com.syrorio.rt.form.AgfWizard;
import com.syrorio.rt.gui.AgoColorManager;
import com.syrorio.rt.jform.AgcJCheckBox;
import com.syrorio.rt.jform.AgcJComboBox;
import com.syrorio.rt.jform.AgcJLabel;
import com.syrorio.rt.jform.AgcJPasswordField;
import com.syrorio.rt.jform.AgcJTextArea;
import com.syrorio.rt.jform.AgcJTextField;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgoValidationException;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * Every control is a public field that is assigned only inside the constructor's try block. If
 * that block throws partway, the fields not yet reached stay null, while the constructor still
 * goes on to addControls, addBindings and the tab-order array, all of which read these fields.
 */
public class PvfNewWebbaseWizard extends AgfWizard implements
                                              AgiPropertyValidationListener
{
    // All objects in this form that will be created as visual beans
    public JScrollPane TableListScrollPane;
    public JScrollPane TableListPatternsScrollPane;
    /**
     * Fields with the suffix 2 are the second database's counterparts of the unsuffixed fields.
     * addAllFormControls puts them on pages 2 and 3, while the unsuffixed ones go on pages 0 and
     * 1.
     */
    public AgcJTextField JDBCName2;
    public AgcJTextField JDBCUsername2;
    public AgcJPasswordField JDBCPassword2;
    public AgcJTextField JDBCURL2;
    public AgcJTextField JDBCURLAttributes2;
    public AgcJComboBox DriverSet2;
    public AgcJComboBox DatabasePlatform2;
    public AgcJComboBox DriverSet;
    public AgcJComboBox DatabasePlatform;
    public AgcJLabel Message3;
    public AgcJLabel Message2;
    public AgcJTextField JDBCURLAttributes;
    public AgcJLabel Label8;
    public AgcJTextField JDBCURL;
    public AgcJLabel Label7;
    public AgcJLabel JDBCDriver;
    public AgcJLabel Label6;
    public ButtonGroup PvfNewWebbaseWizardPage1JButtonGroup = new ButtonGroup();
    public AgcJCheckBox TablesSubset;
    public AgcJCheckBox SplitDatabase;
    public AgcJLabel lblDriverSet;
    public AgcJLabel lblDatabasePlatform;
    public AgcJPasswordField JDBCPassword;
    public AgcJTextField JDBCUsername;
    public AgcJLabel Message1;
    public AgcJLabel Label3;
    public AgcJLabel Label2;
    public AgcJTextField JDBCName;
    public AgcJLabel NameLabel;
    public AgcJLabel Label19;
    public AgcJLabel Label12;
    public AgcJLabel Label13;
    public AgcJLabel Label14;
    public AgcJLabel lblDriverSet2;
    public AgcJLabel TableNamesLabel;
    public AgcJLabel TableNamePatternsLabel;
    public AgcJLabel TableNamesNoteLabel;
    public AgcJTextArea TableList;
    public AgcJTextArea TableListPatterns;
    public AgcJLabel lblDatabasePlatform2;
    public AgcJLabel NameLabel2;
    public AgcJLabel Label5;
    public AgcJLabel Label9;
    public AgcJLabel JDBCDriver2;
    public AgcJLabel Message4;

    /**
     * Builds the form in a fixed order: pane setup and form properties first, then each control's
     * bounds, font, colors and text, then page placement, validation bindings, tab order and
     * finally formLoaded. The bindings and the tab-order array take the field values themselves,
     * so both must come after the try block that assigns those fields.
     */
    public PvfNewWebbaseWizard()
    {
        super();
        try
        {

            // Five panes, matching the page indices 0 through 4 that addAllFormControls passes as
            // the first argument of addControl.
            setPaneCount(5);
            setTransparent(false);
            // Light gray (224, 224, 224) form background. The labels below are set non-opaque, so
            // in Swing this color shows through behind their text instead of their own light gray
            // background.
            setBackground(AgoColorManager.getColor(224, 224, 224));
            setBackgroundImageMode(2);
            agData.setDataMode(3);
            // Automatic validation UI is switched on here, before addBindings registers any
            // control with addValidationEvent.
            agDataMgr.setAutomaticValidationUI(true);
            setName("PvfNewWebbaseWizard");
            // The form is 560 by 340 pixels at (10, 10), and every control below is laid out to
            // fit that size. For example, the right-hand note labels at x 347 with width 205 end
            // at x 552, inside the 560-pixel width. The Message labels at x 334 with width 213 end
            // at 547.
            setBounds(10, 10, 560, 340);

            // The text area is created before its scroll pane because JScrollPane takes the view
            // component in its constructor. The area is then sized by the pane's viewport, so only
            // the pane receives bounds.
            TableList = new AgcJTextArea();
            TableList.setName("TableList");
            TableListScrollPane = new JScrollPane(TableList);
            // The upper list pane on page 4 spans y 25 to 150 (25 + 125). The patterns pane starts
            // at y 175, which leaves room between them for TableNamePatternsLabel at y 154 (154 +
            // 18 = 172).
            TableListScrollPane.setBounds(17,
                                          25,
                                          318,
                                          125);

            // The lists use an 11-point plain font, like the other inputs except the two password
            // fields, which use 12.
            TableList.setFont(new Font("SansSerif", Font.PLAIN, 11));

            // Lines do not wrap, so long table names run past the visible width and scroll
            // horizontally in the pane. In Swing, the word-wrap style set on the next line only
            // takes effect once line wrapping is on.
            TableList.setLineWrap(false);
            TableList.setWrapStyleWord(true);
            TableList.setMargin(new Insets(1, 1, 1, 1));
            // Editable black-on-white text, where users type the entries that TableNamesNoteLabel
            // asks for, one table name per line.
            TableList.setEditable(true);
            TableList.setForeground(Color.black);
            TableList.setBackground(Color.white);

            // The patterns area repeats the table list's settings. Label19 tells users to write
            // these entries with a percent sign for zero or more characters and an underscore for
            // exactly one.
            TableListPatterns = new AgcJTextArea();
            TableListPatterns.setName("TableListPatterns");
            TableListPatternsScrollPane = new JScrollPane(TableListPatterns);
            // Same width and height as the table list pane, placed 150 pixels lower (175 versus
            // 25), so both panes line up in the left column.
            TableListPatternsScrollPane.setBounds(17,
                                                  175,
                                                  318,
                                                  125);

            TableListPatterns.setFont(new Font("SansSerif", Font.PLAIN, 11));

            TableListPatterns.setLineWrap(false);
            TableListPatterns.setWrapStyleWord(true);
            TableListPatterns.setMargin(new Insets(1, 1, 1, 1));
            TableListPatterns.setEditable(true);
            TableListPatterns.setForeground(Color.black);
            TableListPatterns.setBackground(Color.white);

            // Second driver-set combo for page 2, placed at y 189 just below lblDriverSet2. That
            // label starts at y 169 and is 18 high, so it ends at 187.
            DriverSet2 = new AgcJComboBox();
            DriverSet2.setName("DriverSet2");
            DriverSet2.setBounds(17,
                                 189,
                                 305,
                                 25);

            // Set the font of the dropdown list
            DriverSet2.setFont(new Font("SansSerif", Font.PLAIN, 11));

            // Each combo box gets its own empty DefaultComboBoxModel. Nothing in this class adds
            // entries to any of these models, so every combo has no choices when the constructor
            // finishes.
            DefaultComboBoxModel DriverSet2Model = new DefaultComboBoxModel();
            DriverSet2.setModel(DriverSet2Model);

            // Platform combo for page 2 at y 133, directly under lblDatabasePlatform2, which spans
            // y 114 to 132.
            DatabasePlatform2 = new AgcJComboBox();
            DatabasePlatform2.setName("DatabasePlatform2");
            DatabasePlatform2.setBounds(17,
                                        133,
                                        305,
                                        25);

            // Set the font of the dropdown list
            DatabasePlatform2.setFont(new Font("SansSerif", Font.PLAIN, 11));

            DefaultComboBoxModel DatabasePlatform2Model = new DefaultComboBoxModel();
            DatabasePlatform2.setModel(DatabasePlatform2Model);

            // Page 0 driver-set combo at y 179, one pixel under lblDriverSet, which covers y 160
            // to 178.
            DriverSet = new AgcJComboBox();
            DriverSet.setName("DriverSet");
            DriverSet.setBounds(17,
                                179,
                                305,
                                25);

            // Set the font of the dropdown list
            DriverSet.setFont(new Font("SansSerif", Font.PLAIN, 11));

            DefaultComboBoxModel DriverSetModel = new DefaultComboBoxModel();
            DriverSet.setModel(DriverSetModel);

            // Page 0 platform combo at y 130. With height 25 it ends at 155, clear of
            // lblDriverSet, which starts at 160.
            DatabasePlatform = new AgcJComboBox();
            DatabasePlatform.setName("DatabasePlatform");
            DatabasePlatform.setBounds(17,
                                       130,
                                       305,
                                       25);

            // Set the font of the dropdown list
            DatabasePlatform.setFont(new Font("SansSerif", Font.PLAIN, 11));

            DefaultComboBoxModel DatabasePlatformModel = new DefaultComboBoxModel();
            DatabasePlatform.setModel(DatabasePlatformModel);

            // Guidance text for page 2 in the right-hand column that each connection page keeps
            // for its instructions, x 334 to 547. setWordWrap(true) is used for these
            // multi-sentence labels and false for the short field captions.
            Message3 = new AgcJLabel();
            Message3.setName("Message3");
            Message3.setBounds(334,
                               17,
                               213,
                               211);
            Message3.setText(
                    "Enter the information for the database that will contain the system tables. The database must already exist.");
            Message3.setOpaque(false);
            Message3.setTextStyle(0);
            // The blue-gray (140, 173, 198) foreground is shared by all six instructional labels
            // (Message1 to Message4, Label19 and TableNamesNoteLabel), while field captions use
            // black.
            Message3.setForeground(AgoColorManager.getColor(140, 173, 198));
            Message3.setTextShadowColor(Color.darkGray);
            Message3.setTextHighlightColor(Color.gray);
            Message3.setBackground(Color.lightGray);
            Message3.setHorizontalAlignment(SwingConstants.LEFT);
            Message3.setVerticalAlignment(SwingConstants.TOP);
            Message3.setHorizontalTextPosition(SwingConstants.RIGHT);
            Message3.setVerticalTextPosition(SwingConstants.CENTER);
            Message3.setWordWrap(true);
            // Instructional labels use a 16-point bold font, while field captions use 11-point
            // plain.
            Message3.setFont(new Font("SansSerif", Font.BOLD, 16));

            // Page 1 guidance for the first database's driver settings. Message4 carries the same
            // text on page 3, at x 336 with height 211 instead of x 334 with height 217.
            Message2 = new AgcJLabel();
            Message2.setName("Message2");
            Message2.setBounds(334,
                               17,
                               213,
                               217);
            Message2.setText(
                    "Enter the JDBC driver settings.  See your JDBC driver manual for more information.  For the JDBC URL, substitute the <...> parts with the appropriate pieces of information.");
            Message2.setOpaque(false);
            Message2.setTextStyle(0);
            Message2.setForeground(AgoColorManager.getColor(140, 173, 198));
            Message2.setTextShadowColor(Color.darkGray);
            Message2.setTextHighlightColor(Color.gray);
            Message2.setBackground(Color.lightGray);
            Message2.setHorizontalAlignment(SwingConstants.LEFT);
            Message2.setVerticalAlignment(SwingConstants.TOP);
            Message2.setHorizontalTextPosition(SwingConstants.RIGHT);
            Message2.setVerticalTextPosition(SwingConstants.CENTER);
            Message2.setWordWrap(true);
            Message2.setFont(new Font("SansSerif", Font.BOLD, 16));

            // Page 1 attributes field at y 134, under Label8 at y 114. It spans x 18 to 307 (18 +
            // 289), which keeps the left column clear of Message2, starting at x 334.
            JDBCURLAttributes = new AgcJTextField();
            JDBCURLAttributes.setName("JDBCURLAttributes");
            JDBCURLAttributes.setBounds(18,
                                        134,
                                        289,
                                        25);

            JDBCURLAttributes.setFont(new Font("SansSerif", Font.PLAIN, 11));

            JDBCURLAttributes.setHorizontalAlignment(SwingConstants.LEFT);
            JDBCURLAttributes.setMargin(new Insets(1, 1, 1, 1));
            JDBCURLAttributes.setEditable(true);
            JDBCURLAttributes.setForeground(Color.black);
            JDBCURLAttributes.setBackground(Color.white);
            JDBCURLAttributes.setMaxLength(java.lang.Integer.MAX_VALUE);
            JDBCURLAttributes.setMinLength(java.lang.Integer.MAX_VALUE);

            Label8 = new AgcJLabel();
            Label8.setName("Label8");
            Label8.setBounds(19,
                             114,
                             120,
                             18);
            // Caption for JDBCURLAttributes. Label14 repeats it on page 3, one pixel further
            // right.
            Label8.setText("JDBC URL attributes:");
            Label8.setOpaque(false);
            Label8.setTextStyle(0);
            Label8.setForeground(Color.black);
            Label8.setTextShadowColor(Color.darkGray);
            Label8.setTextHighlightColor(Color.gray);
            Label8.setBackground(Color.lightGray);
            Label8.setHorizontalAlignment(SwingConstants.LEFT);
            Label8.setVerticalAlignment(SwingConstants.TOP);
            Label8.setHorizontalTextPosition(SwingConstants.RIGHT);
            Label8.setVerticalTextPosition(SwingConstants.CENTER);
            Label8.setWordWrap(false);
            Label8.setFont(new Font("SansSerif", Font.PLAIN, 11));

            // Page 1 URL field at y 81, below the "JDBC URL:" caption at y 60. Message2 asks users
            // to substitute the <...> parts of the URL with their own values.
            JDBCURL = new AgcJTextField();
            JDBCURL.setName("JDBCURL");
            JDBCURL.setBounds(17,
                              81,
                              290,
                              25);

            JDBCURL.setFont(new Font("SansSerif", Font.PLAIN, 11));

            JDBCURL.setHorizontalAlignment(SwingConstants.LEFT);
            JDBCURL.setMargin(new Insets(1, 1, 1, 1));
            JDBCURL.setEditable(true);
            JDBCURL.setForeground(Color.black);
            JDBCURL.setBackground(Color.white);
            JDBCURL.setMaxLength(java.lang.Integer.MAX_VALUE);
            JDBCURL.setMinLength(java.lang.Integer.MAX_VALUE);

            Label7 = new AgcJLabel();
            Label7.setName("Label7");
            Label7.setBounds(18,
                             60,
                             120,
                             18);
            Label7.setText("JDBC URL:");
            Label7.setOpaque(false);
            Label7.setTextStyle(0);
            Label7.setForeground(Color.black);
            Label7.setTextShadowColor(Color.darkGray);
            Label7.setTextHighlightColor(Color.gray);
            Label7.setBackground(Color.lightGray);
            Label7.setHorizontalAlignment(SwingConstants.LEFT);
            Label7.setVerticalAlignment(SwingConstants.TOP);
            Label7.setHorizontalTextPosition(SwingConstants.RIGHT);
            Label7.setVerticalTextPosition(SwingConstants.CENTER);
            Label7.setWordWrap(false);
            Label7.setFont(new Font("SansSerif", Font.PLAIN, 11));

            // JDBCDriver is a label, not an input. It sits under the "JDBC Driver:" caption at y
            // 34 and starts with placeholder text that nothing in this class replaces.
            JDBCDriver = new AgcJLabel();
            JDBCDriver.setName("JDBCDriver");
            JDBCDriver.setBounds(18,
                                 34,
                                 290,
                                 18);
            JDBCDriver.setText("<JDBC Driver goes here...>");
            JDBCDriver.setOpaque(false);
            JDBCDriver.setTextStyle(0);
            JDBCDriver.setForeground(Color.black);
            JDBCDriver.setTextShadowColor(Color.darkGray);
            JDBCDriver.setTextHighlightColor(Color.gray);
            JDBCDriver.setBackground(Color.lightGray);
            JDBCDriver.setHorizontalAlignment(SwingConstants.LEFT);
            JDBCDriver.setVerticalAlignment(SwingConstants.TOP);
            JDBCDriver.setHorizontalTextPosition(SwingConstants.RIGHT);
            JDBCDriver.setVerticalTextPosition(SwingConstants.CENTER);
            JDBCDriver.setWordWrap(false);
            JDBCDriver.setFont(new Font("SansSerif", Font.PLAIN, 11));

            Label6 = new AgcJLabel();
            Label6.setName("Label6");
            Label6.setBounds(18,
                             8,
                             182,
                             18);
            Label6.setText("JDBC Driver:");
            Label6.setOpaque(false);
            Label6.setTextStyle(0);
            Label6.setForeground(Color.black);
            Label6.setTextShadowColor(Color.darkGray);
            Label6.setTextHighlightColor(Color.gray);
            Label6.setBackground(Color.lightGray);
            Label6.setHorizontalAlignment(SwingConstants.LEFT);
            Label6.setVerticalAlignment(SwingConstants.TOP);
            Label6.setHorizontalTextPosition(SwingConstants.RIGHT);
            Label6.setVerticalTextPosition(SwingConstants.CENTER);
            Label6.setWordWrap(false);
            Label6.setFont(new Font("SansSerif", Font.PLAIN, 11));

            // Checkbox at y 244 on page 0, below SplitDatabase, which spans y 216 to 241. Because
            // it is one of the six controls bound in addBindings, its events are dispatched in
            // valueChanged to handle_TablesSubset_valueChanged.
            TablesSubset = new AgcJCheckBox();
            TablesSubset.setName("TablesSubset");
            TablesSubset.setBounds(17,
                                   244,
                                   298,
                                   25);
            // Content area and border painting are off, so in Swing only the check mark box and
            // caption are drawn over the form background.
            TablesSubset.setContentAreaFilled(false);
            TablesSubset.setBorderPainted(false);
            TablesSubset.setText("Include only a subset of tables");
            TablesSubset.setFont(new Font("SansSerif", Font.PLAIN, 11));
            TablesSubset.setForeground(Color.black);
            TablesSubset.setBackground(Color.lightGray);

            // SplitDatabase is 428 pixels wide against 298 for TablesSubset. Its events go to
            // handle_SplitDatabase_valueChanged, which calls the same two hooks in the same order
            // as the TablesSubset handler.
            SplitDatabase = new AgcJCheckBox();
            SplitDatabase.setName("SplitDatabase");
            SplitDatabase.setBounds(17,
                                    216,
                                    428,
                                    25);
            SplitDatabase.setContentAreaFilled(false);
            SplitDatabase.setBorderPainted(false);
            SplitDatabase.setText("Store system tables separately from data tables");
            SplitDatabase.setFont(new Font("SansSerif", Font.PLAIN, 11));
            SplitDatabase.setForeground(Color.black);
            SplitDatabase.setBackground(Color.lightGray);

            // Caption for the page 0 driver-set combo. lblDriverSet2 is its page 2 counterpart,
            // placed at y 169 instead of 160.
            lblDriverSet = new AgcJLabel();
            lblDriverSet.setName("lblDriverSet");
            lblDriverSet.setBounds(17,
                                   160,
                                   120,
                                   18);
            lblDriverSet.setText("Driver set:");
            lblDriverSet.setOpaque(false);
            lblDriverSet.setTextStyle(0);
            lblDriverSet.setForeground(Color.black);
            lblDriverSet.setTextShadowColor(Color.darkGray);
            lblDriverSet.setTextHighlightColor(Color.gray);
            lblDriverSet.setBackground(Color.lightGray);
            lblDriverSet.setHorizontalAlignment(SwingConstants.LEFT);
            lblDriverSet.setVerticalAlignment(SwingConstants.TOP);
            lblDriverSet.setHorizontalTextPosition(SwingConstants.RIGHT);
            lblDriverSet.setVerticalTextPosition(SwingConstants.CENTER);
            lblDriverSet.setWordWrap(false);
            lblDriverSet.setFont(new Font("SansSerif", Font.PLAIN, 11));

            // Caption for the page 0 platform combo, spanning y 111 to 129 so the combo can start
            // at 130.
            lblDatabasePlatform = new AgcJLabel();
            lblDatabasePlatform.setName("lblDatabasePlatform");
            lblDatabasePlatform.setBounds(17,
                                          111,
                                          120,
                                          18);
            lblDatabasePlatform.setText("Database platform:");
            lblDatabasePlatform.setOpaque(false);
            lblDatabasePlatform.setTextStyle(0);
            lblDatabasePlatform.setForeground(Color.black);
            lblDatabasePlatform.setTextShadowColor(Color.darkGray);
            lblDatabasePlatform.setTextHighlightColor(Color.gray);
            lblDatabasePlatform.setBackground(Color.lightGray);
            lblDatabasePlatform.setHorizontalAlignment(SwingConstants.LEFT);
            lblDatabasePlatform.setVerticalAlignment(SwingConstants.TOP);
            lblDatabasePlatform.setHorizontalTextPosition(SwingConstants.RIGHT);
            lblDatabasePlatform.setVerticalTextPosition(SwingConstants.CENTER);
            lblDatabasePlatform.setWordWrap(false);
            lblDatabasePlatform.setFont(new Font("SansSerif", Font.PLAIN, 11));

            // The page 0 password field sits to the right of the user name. The user name spans x
            // 17 to 170 (17 + 153) and the password starts at 176, both at y 80, giving a
            // six-pixel gap.
            JDBCPassword = new AgcJPasswordField();
            JDBCPassword.setName("JDBCPassword");
            JDBCPassword.setBounds(176,
                                   80,
                                   147,
                                   25);

            // Password fields use a 12-point font, one size larger than the 11 used by the other
            // text inputs.
            JDBCPassword.setFont(new Font("SansSerif", Font.PLAIN, 12));

            JDBCPassword.setHorizontalAlignment(SwingConstants.LEFT);
            JDBCPassword.setMargin(new Insets(1, 1, 1, 1));
            JDBCPassword.setEditable(true);
            JDBCPassword.setForeground(Color.black);
            JDBCPassword.setBackground(Color.white);
            JDBCPassword.setMaxLength(java.lang.Integer.MAX_VALUE);
            JDBCPassword.setMinLength(java.lang.Integer.MAX_VALUE);

            // User name field at y 80 under Label2 at y 59. JDBCUsername2 on page 2 uses exactly
            // the same bounds.
            JDBCUsername = new AgcJTextField();
            JDBCUsername.setName("JDBCUsername");
            JDBCUsername.setBounds(17,
                                   80,
                                   153,
                                   25);

            JDBCUsername.setFont(new Font("SansSerif", Font.PLAIN, 11));

            JDBCUsername.setHorizontalAlignment(SwingConstants.LEFT);
            JDBCUsername.setMargin(new Insets(1, 1, 1, 1));
            JDBCUsername.setEditable(true);
            JDBCUsername.setForeground(Color.black);
            JDBCUsername.setBackground(Color.white);
            JDBCUsername.setMaxLength(java.lang.Integer.MAX_VALUE);
            JDBCUsername.setMinLength(java.lang.Integer.MAX_VALUE);

            // Page 0 guidance for the database that will hold the data tables. Message3 says the
            // same for the system tables on page 2.
            Message1 = new AgcJLabel();
            Message1.setName("Message1");
            Message1.setBounds(334,
                               17,
                               213,
                               217);
            Message1.setText(
                    "Enter the information for the database that will contain the data tables. The database must already exist.");
            Message1.setOpaque(false);
            Message1.setTextStyle(0);
            Message1.setForeground(AgoColorManager.getColor(140, 173, 198));
            Message1.setTextShadowColor(Color.darkGray);
            Message1.setTextHighlightColor(Color.gray);
            Message1.setBackground(Color.lightGray);
            Message1.setHorizontalAlignment(SwingConstants.LEFT);
            Message1.setVerticalAlignment(SwingConstants.TOP);
            Message1.setHorizontalTextPosition(SwingConstants.RIGHT);
            Message1.setVerticalTextPosition(SwingConstants.CENTER);
            Message1.setWordWrap(true);
            Message1.setFont(new Font("SansSerif", Font.BOLD, 16));

            Label3 = new AgcJLabel();
            Label3.setName("Label3");
            Label3.setBounds(177,
                             59,
                             120,
                             18);
            Label3.setText("Password:");
            Label3.setOpaque(false);
            Label3.setTextStyle(0);
            Label3.setForeground(Color.black);
            Label3.setTextShadowColor(Color.darkGray);
            Label3.setTextHighlightColor(Color.gray);
            Label3.setBackground(Color.lightGray);
            Label3.setHorizontalAlignment(SwingConstants.LEFT);
            Label3.setVerticalAlignment(SwingConstants.TOP);
            Label3.setHorizontalTextPosition(SwingConstants.RIGHT);
            Label3.setVerticalTextPosition(SwingConstants.CENTER);
            Label3.setWordWrap(false);
            Label3.setFont(new Font("SansSerif", Font.PLAIN, 11));

            Label2 = new AgcJLabel();
            Label2.setName("Label2");
            Label2.setBounds(18,
                             59,
                             120,
                             18);
            Label2.setText("User name:");
            Label2.setOpaque(false);
            Label2.setTextStyle(0);
            Label2.setForeground(Color.black);
            Label2.setTextShadowColor(Color.darkGray);
            Label2.setTextHighlightColor(Color.gray);
            Label2.setBackground(Color.lightGray);
            Label2.setHorizontalAlignment(SwingConstants.LEFT);
            Label2.setVerticalAlignment(SwingConstants.TOP);
            Label2.setHorizontalTextPosition(SwingConstants.RIGHT);
            Label2.setVerticalTextPosition(SwingConstants.CENTER);
            Label2.setWordWrap(false);
            Label2.setFont(new Font("SansSerif", Font.PLAIN, 11));

            // Connection-name field at the top of page 0, spanning x 17 to 323 (17 + 306) so it
            // ends before the Message column at 334.
            JDBCName = new AgcJTextField();
            JDBCName.setName("JDBCName");
            JDBCName.setBounds(17,
                               28,
                               306,
                               25);

            JDBCName.setFont(new Font("SansSerif", Font.PLAIN, 11));

            JDBCName.setHorizontalAlignment(SwingConstants.LEFT);
            JDBCName.setMargin(new Insets(1, 1, 1, 1));
            JDBCName.setEditable(true);
            JDBCName.setForeground(Color.black);
            JDBCName.setBackground(Color.white);
            JDBCName.setMaxLength(java.lang.Integer.MAX_VALUE);
            JDBCName.setMinLength(java.lang.Integer.MAX_VALUE);

            NameLabel = new AgcJLabel();
            NameLabel.setName("NameLabel");
            NameLabel.setBounds(18,
                                8,
                                307,
                                20);
            // NameLabel starts with the placeholder text "Label1", and NameLabel2 with "Label2".
            // Nothing in this class changes either text.
            NameLabel.setText("Label1");
            NameLabel.setOpaque(false);
            NameLabel.setTextStyle(0);
            NameLabel.setForeground(Color.black);
            NameLabel.setTextShadowColor(Color.darkGray);
            NameLabel.setTextHighlightColor(Color.gray);
            NameLabel.setBackground(Color.lightGray);
            NameLabel.setHorizontalAlignment(SwingConstants.LEFT);
            NameLabel.setVerticalAlignment(SwingConstants.TOP);
            NameLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
            NameLabel.setVerticalTextPosition(SwingConstants.CENTER);
            NameLabel.setWordWrap(false);
            NameLabel.setFont(new Font("SansSerif", Font.PLAIN, 11));

            // Page 3 counterpart of JDBCDriver. This label and the other labels created from here
            // on set horizontal text position LEFT, where the earlier ones use RIGHT. In Swing
            // that setting only changes where text sits relative to an icon, and no icon is set on
            // any label here.
            JDBCDriver2 = new AgcJLabel();
            JDBCDriver2.setName("JDBCDriver2");
            JDBCDriver2.setBounds(19,
                                  31,
                                  290,
                                  18);
            JDBCDriver2.setText("<JDBC Driver goes here...>");
            JDBCDriver2.setOpaque(false);
            JDBCDriver2.setTextStyle(0);
            JDBCDriver2.setForeground(Color.black);
            JDBCDriver2.setTextShadowColor(Color.darkGray);
            JDBCDriver2.setTextHighlightColor(Color.gray);
            JDBCDriver2.setBackground(Color.lightGray);
            JDBCDriver2.setHorizontalAlignment(SwingConstants.LEFT);
            JDBCDriver2.setVerticalAlignment(SwingConstants.TOP);
            JDBCDriver2.setHorizontalTextPosition(SwingConstants.LEFT);
            JDBCDriver2.setVerticalTextPosition(SwingConstants.CENTER);
            JDBCDriver2.setWordWrap(false);
            JDBCDriver2.setFont(new Font("SansSerif", Font.PLAIN, 11));

            lblDriverSet2 = new AgcJLabel();
            lblDriverSet2.setName("lblDriverSet2");
            lblDriverSet2.setBounds(17,
                                    169,
                                    120,
                                    18);
            lblDriverSet2.setText("Driver set:");
            lblDriverSet2.setOpaque(false);
            lblDriverSet2.setTextStyle(0);
            lblDriverSet2.setForeground(Color.black);
            lblDriverSet2.setTextShadowColor(Color.darkGray);
            lblDriverSet2.setTextHighlightColor(Color.gray);
            lblDriverSet2.setBackground(Color.lightGray);
            lblDriverSet2.setHorizontalAlignment(SwingConstants.LEFT);
            lblDriverSet2.setVerticalAlignment(SwingConstants.TOP);
            lblDriverSet2.setHorizontalTextPosition(SwingConstants.LEFT);
            lblDriverSet2.setVerticalTextPosition(SwingConstants.CENTER);
            lblDriverSet2.setWordWrap(false);
            lblDriverSet2.setFont(new Font("SansSerif", Font.PLAIN, 11));

            // Note beside the patterns box on page 4. Its y of 175 and height of 125 match
            // TableListPatternsScrollPane, so the note and the box line up.
            Label19 = new AgcJLabel();
            Label19.setName("Label19");
            Label19.setBounds(347,
                              175,
                              205,
                              125);
            // The escaped quotes put literal quotation marks around the two wildcard characters in
            // the displayed note.
            Label19.setText(
                    "Enter patterns, if any (use \"%\" to match 0 or more characters, and \"_\" to match any one character).");
            Label19.setOpaque(false);
            Label19.setTextStyle(0);
            Label19.setForeground(AgoColorManager.getColor(140, 173, 198));
            Label19.setTextShadowColor(Color.darkGray);
            Label19.setTextHighlightColor(Color.gray);
            Label19.setBackground(Color.lightGray);
            Label19.setHorizontalAlignment(SwingConstants.LEFT);
            Label19.setVerticalAlignment(SwingConstants.TOP);
            Label19.setHorizontalTextPosition(SwingConstants.LEFT);
            Label19.setVerticalTextPosition(SwingConstants.CENTER);
            Label19.setWordWrap(true);
            Label19.setFont(new Font("SansSerif", Font.BOLD, 16));

            // Caption above the table list, spanning y 4 to 22, just before the scroll pane at y
            // 25.
            TableNamesLabel = new AgcJLabel();
            TableNamesLabel.setName("TableNamesLabel");
            TableNamesLabel.setBounds(17,
                                      4,
                                      182,
                                      18);
            TableNamesLabel.setText("Individual table names:");
            TableNamesLabel.setOpaque(false);
            TableNamesLabel.setTextStyle(0);
            TableNamesLabel.setForeground(Color.black);
            TableNamesLabel.setTextShadowColor(Color.darkGray);
            TableNamesLabel.setTextHighlightColor(Color.gray);
            TableNamesLabel.setBackground(Color.lightGray);
            TableNamesLabel.setHorizontalAlignment(SwingConstants.LEFT);
            TableNamesLabel.setVerticalAlignment(SwingConstants.TOP);
            TableNamesLabel.setHorizontalTextPosition(SwingConstants.LEFT);
            TableNamesLabel.setVerticalTextPosition(SwingConstants.CENTER);
            TableNamesLabel.setWordWrap(false);
            TableNamesLabel.setFont(new Font("SansSerif", Font.PLAIN, 11));

            TableNamePatternsLabel = new AgcJLabel();
            TableNamePatternsLabel.setName("TableNamePatternsLabel");
            TableNamePatternsLabel.setBounds(17,
                                             154,
                                             182,
                                             18);
            TableNamePatternsLabel.setText("Table name patterns:");
            TableNamePatternsLabel.setOpaque(false);
            TableNamePatternsLabel.setTextStyle(0);
            TableNamePatternsLabel.setForeground(Color.black);
            TableNamePatternsLabel.setTextShadowColor(Color.darkGray);
            TableNamePatternsLabel.setTextHighlightColor(Color.gray);
            TableNamePatternsLabel.setBackground(Color.lightGray);
            TableNamePatternsLabel.setHorizontalAlignment(SwingConstants.LEFT);
            TableNamePatternsLabel.setVerticalAlignment(SwingConstants.TOP);
            TableNamePatternsLabel.setHorizontalTextPosition(SwingConstants.LEFT);
            TableNamePatternsLabel.setVerticalTextPosition(SwingConstants.CENTER);
            TableNamePatternsLabel.setWordWrap(false);
            TableNamePatternsLabel.setFont(new Font("SansSerif", Font.PLAIN, 11));

            // Note beside the table list. It starts at x 347, twelve pixels right of the pane's
            // right edge at 335 (17 + 318), and matches the pane's y of 25 and height of 125.
            TableNamesNoteLabel = new AgcJLabel();
            TableNamesNoteLabel.setName("TableNamesNoteLabel");
            TableNamesNoteLabel.setBounds(347,
                                          25,
                                          205,
                                          125);
            TableNamesNoteLabel.setText(
                    "Enter the list of tables you want to use. Each table name must appear on a separate line.");
            TableNamesNoteLabel.setOpaque(false);
            TableNamesNoteLabel.setTextStyle(0);
            TableNamesNoteLabel.setForeground(AgoColorManager.getColor(140, 173, 198));
            TableNamesNoteLabel.setTextShadowColor(Color.darkGray);
            TableNamesNoteLabel.setTextHighlightColor(Color.gray);
            TableNamesNoteLabel.setBackground(Color.lightGray);
            TableNamesNoteLabel.setHorizontalAlignment(SwingConstants.LEFT);
            TableNamesNoteLabel.setVerticalAlignment(SwingConstants.TOP);
            TableNamesNoteLabel.setHorizontalTextPosition(SwingConstants.LEFT);
            TableNamesNoteLabel.setVerticalTextPosition(SwingConstants.CENTER);
            TableNamesNoteLabel.setWordWrap(true);
            TableNamesNoteLabel.setFont(new Font("SansSerif", Font.BOLD, 16));

            lblDatabasePlatform2 = new AgcJLabel();
            lblDatabasePlatform2.setName("lblDatabasePlatform2");
            lblDatabasePlatform2.setBounds(18,
                                           114,
                                           120,
                                           18);
            lblDatabasePlatform2.setText("Database platform:");
            lblDatabasePlatform2.setOpaque(false);
            lblDatabasePlatform2.setTextStyle(0);
            lblDatabasePlatform2.setForeground(Color.black);
            lblDatabasePlatform2.setTextShadowColor(Color.darkGray);
            lblDatabasePlatform2.setTextHighlightColor(Color.gray);
            lblDatabasePlatform2.setBackground(Color.lightGray);
            lblDatabasePlatform2.setHorizontalAlignment(SwingConstants.LEFT);
            lblDatabasePlatform2.setVerticalAlignment(SwingConstants.TOP);
            lblDatabasePlatform2.setHorizontalTextPosition(SwingConstants.LEFT);
            lblDatabasePlatform2.setVerticalTextPosition(SwingConstants.CENTER);
            lblDatabasePlatform2.setWordWrap(false);
            lblDatabasePlatform2.setFont(new Font("SansSerif", Font.PLAIN, 11));

            // From here to Label9, the page 0 name, user name and password rows are rebuilt for
            // page 2 at identical coordinates. Both connection pages therefore have the same top
            // three rows.
            JDBCName2 = new AgcJTextField();
            JDBCName2.setName("JDBCName2");
            JDBCName2.setBounds(17,
                                28,
                                306,
                                25);

            JDBCName2.setFont(new Font("SansSerif", Font.PLAIN, 11));

            JDBCName2.setHorizontalAlignment(SwingConstants.LEFT);
            JDBCName2.setMargin(new Insets(1, 1, 1, 1));
            JDBCName2.setEditable(true);
            JDBCName2.setForeground(Color.black);
            JDBCName2.setBackground(Color.white);
            JDBCName2.setMaxLength(java.lang.Integer.MAX_VALUE);
            JDBCName2.setMinLength(java.lang.Integer.MAX_VALUE);

            NameLabel2 = new AgcJLabel();
            NameLabel2.setName("NameLabel2");
            NameLabel2.setBounds(18,
                                 8,
                                 307,
                                 20);
            NameLabel2.setText("Label2");
            NameLabel2.setOpaque(false);
            NameLabel2.setTextStyle(0);
            NameLabel2.setForeground(Color.black);
            NameLabel2.setTextShadowColor(Color.darkGray);
            NameLabel2.setTextHighlightColor(Color.gray);
            NameLabel2.setBackground(Color.lightGray);
            NameLabel2.setHorizontalAlignment(SwingConstants.LEFT);
            NameLabel2.setVerticalAlignment(SwingConstants.TOP);
            NameLabel2.setHorizontalTextPosition(SwingConstants.LEFT);
            NameLabel2.setVerticalTextPosition(SwingConstants.CENTER);
            NameLabel2.setWordWrap(false);
            NameLabel2.setFont(new Font("SansSerif", Font.PLAIN, 11));

            Label5 = new AgcJLabel();
            Label5.setName("Label5");
            Label5.setBounds(18,
                             59,
                             120,
                             18);
            Label5.setText("User name:");
            Label5.setOpaque(false);
            Label5.setTextStyle(0);
            Label5.setForeground(Color.black);
            Label5.setTextShadowColor(Color.darkGray);
            Label5.setTextHighlightColor(Color.gray);
            Label5.setBackground(Color.lightGray);
            Label5.setHorizontalAlignment(SwingConstants.LEFT);
            Label5.setVerticalAlignment(SwingConstants.TOP);
            Label5.setHorizontalTextPosition(SwingConstants.LEFT);
            Label5.setVerticalTextPosition(SwingConstants.CENTER);
            Label5.setWordWrap(false);
            Label5.setFont(new Font("SansSerif", Font.PLAIN, 11));

            // Second user name field, placed with JDBCPassword2 at y 80, like the page 0 pair.
            JDBCUsername2 = new AgcJTextField();
            JDBCUsername2.setName("JDBCUsername2");
            JDBCUsername2.setBounds(17,
                                    80,
                                    153,
                                    25);

            JDBCUsername2.setFont(new Font("SansSerif", Font.PLAIN, 11));

            JDBCUsername2.setHorizontalAlignment(SwingConstants.LEFT);
            JDBCUsername2.setMargin(new Insets(1, 1, 1, 1));
            JDBCUsername2.setEditable(true);
            JDBCUsername2.setForeground(Color.black);
            JDBCUsername2.setBackground(Color.white);
            JDBCUsername2.setMaxLength(java.lang.Integer.MAX_VALUE);
            JDBCUsername2.setMinLength(java.lang.Integer.MAX_VALUE);

            JDBCPassword2 = new AgcJPasswordField();
            JDBCPassword2.setName("JDBCPassword2");
            JDBCPassword2.setBounds(176,
                                    80,
                                    147,
                                    25);

            JDBCPassword2.setFont(new Font("SansSerif", Font.PLAIN, 12));

            JDBCPassword2.setHorizontalAlignment(SwingConstants.LEFT);
            JDBCPassword2.setMargin(new Insets(1, 1, 1, 1));
            JDBCPassword2.setEditable(true);
            JDBCPassword2.setForeground(Color.black);
            JDBCPassword2.setBackground(Color.white);
            JDBCPassword2.setMaxLength(java.lang.Integer.MAX_VALUE);
            JDBCPassword2.setMinLength(java.lang.Integer.MAX_VALUE);

            Label9 = new AgcJLabel();
            Label9.setName("Label9");
            Label9.setBounds(177,
                             59,
                             120,
                             18);
            Label9.setText("Password:");
            Label9.setOpaque(false);
            Label9.setTextStyle(0);
            Label9.setForeground(Color.black);
            Label9.setTextShadowColor(Color.darkGray);
            Label9.setTextHighlightColor(Color.gray);
            Label9.setBackground(Color.lightGray);
            Label9.setHorizontalAlignment(SwingConstants.LEFT);
            Label9.setVerticalAlignment(SwingConstants.TOP);
            Label9.setHorizontalTextPosition(SwingConstants.LEFT);
            Label9.setVerticalTextPosition(SwingConstants.CENTER);
            Label9.setWordWrap(false);
            Label9.setFont(new Font("SansSerif", Font.PLAIN, 11));

            // From here to Message4, page 1's driver, URL and attribute rows are mirrored on page
            // 3. Each control is shifted one pixel to the right, and Message4 is shifted two.
            Label12 = new AgcJLabel();
            Label12.setName("Label12");
            Label12.setBounds(19,
                              8,
                              182,
                              18);
            Label12.setText("JDBC Driver:");
            Label12.setOpaque(false);
            Label12.setTextStyle(0);
            Label12.setForeground(Color.black);
            Label12.setTextShadowColor(Color.darkGray);
            Label12.setTextHighlightColor(Color.gray);
            Label12.setBackground(Color.lightGray);
            Label12.setHorizontalAlignment(SwingConstants.LEFT);
            Label12.setVerticalAlignment(SwingConstants.TOP);
            Label12.setHorizontalTextPosition(SwingConstants.LEFT);
            Label12.setVerticalTextPosition(SwingConstants.CENTER);
            Label12.setWordWrap(false);
            Label12.setFont(new Font("SansSerif", Font.PLAIN, 11));

            Label13 = new AgcJLabel();
            Label13.setName("Label13");
            Label13.setBounds(19,
                              60,
                              120,
                              18);
            Label13.setText("JDBC URL:");
            Label13.setOpaque(false);
            Label13.setTextStyle(0);
            Label13.setForeground(Color.black);
            Label13.setTextShadowColor(Color.darkGray);
            Label13.setTextHighlightColor(Color.gray);
            Label13.setBackground(Color.lightGray);
            Label13.setHorizontalAlignment(SwingConstants.LEFT);
            Label13.setVerticalAlignment(SwingConstants.TOP);
            Label13.setHorizontalTextPosition(SwingConstants.LEFT);
            Label13.setVerticalTextPosition(SwingConstants.CENTER);
            Label13.setWordWrap(false);
            Label13.setFont(new Font("SansSerif", Font.PLAIN, 11));

            // Page 3 URL field. It is 290 wide like JDBCURL and starts at x 18, so it ends at 308.
            JDBCURL2 = new AgcJTextField();
            JDBCURL2.setName("JDBCURL2");
            JDBCURL2.setBounds(18,
                               81,
                               290,
                               25);

            JDBCURL2.setFont(new Font("SansSerif", Font.PLAIN, 11));

            JDBCURL2.setHorizontalAlignment(SwingConstants.LEFT);
            JDBCURL2.setMargin(new Insets(1, 1, 1, 1));
            JDBCURL2.setEditable(true);
            JDBCURL2.setForeground(Color.black);
            JDBCURL2.setBackground(Color.white);
            JDBCURL2.setMaxLength(java.lang.Integer.MAX_VALUE);
            JDBCURL2.setMinLength(java.lang.Integer.MAX_VALUE);

            // Page 3 attributes field at y 134, level with JDBCURLAttributes on page 1.
            JDBCURLAttributes2 = new AgcJTextField();
            JDBCURLAttributes2.setName("JDBCURLAttributes2");
            JDBCURLAttributes2.setBounds(19,
                                         134,
                                         289,
                                         25);

            JDBCURLAttributes2.setFont(new Font("SansSerif", Font.PLAIN, 11));

            JDBCURLAttributes2.setHorizontalAlignment(SwingConstants.LEFT);
            JDBCURLAttributes2.setMargin(new Insets(1, 1, 1, 1));
            JDBCURLAttributes2.setEditable(true);
            JDBCURLAttributes2.setForeground(Color.black);
            JDBCURLAttributes2.setBackground(Color.white);
            JDBCURLAttributes2.setMaxLength(java.lang.Integer.MAX_VALUE);
            JDBCURLAttributes2.setMinLength(java.lang.Integer.MAX_VALUE);

            Label14 = new AgcJLabel();
            Label14.setName("Label14");
            Label14.setBounds(20,
                              114,
                              120,
                              18);
            Label14.setText("JDBC URL attributes:");
            Label14.setOpaque(false);
            Label14.setTextStyle(0);
            Label14.setForeground(Color.black);
            Label14.setTextShadowColor(Color.darkGray);
            Label14.setTextHighlightColor(Color.gray);
            Label14.setBackground(Color.lightGray);
            Label14.setHorizontalAlignment(SwingConstants.LEFT);
            Label14.setVerticalAlignment(SwingConstants.TOP);
            Label14.setHorizontalTextPosition(SwingConstants.LEFT);
            Label14.setVerticalTextPosition(SwingConstants.CENTER);
            Label14.setWordWrap(false);
            Label14.setFont(new Font("SansSerif", Font.PLAIN, 11));

            Message4 = new AgcJLabel();
            Message4.setName("Message4");
            Message4.setBounds(336,
                               17,
                               213,
                               211);
            Message4.setText(
                    "Enter the JDBC driver settings.  See your JDBC driver manual for more information.  For the JDBC URL, substitute the <...> parts with the appropriate pieces of information.");
            Message4.setOpaque(false);
            Message4.setTextStyle(0);
            Message4.setForeground(AgoColorManager.getColor(140, 173, 198));
            Message4.setTextShadowColor(Color.darkGray);
            Message4.setTextHighlightColor(Color.gray);
            Message4.setBackground(Color.lightGray);
            Message4.setHorizontalAlignment(SwingConstants.LEFT);
            Message4.setVerticalAlignment(SwingConstants.TOP);
            Message4.setHorizontalTextPosition(SwingConstants.LEFT);
            Message4.setVerticalTextPosition(SwingConstants.CENTER);
            Message4.setWordWrap(true);
            Message4.setFont(new Font("SansSerif", Font.BOLD, 16));

        }
        catch (Exception e)
        {
            // An exception while building the controls is only printed through
            // AGC.printStackTrace. The constructor then continues with whatever fields were
            // assigned before the failure.
            AGC.printStackTrace(e);
        }

        // These calls follow the try block, and addBindings reads six of the fields assigned
        // there, so this order must be kept.
        addControls();
        addBindings();

        // Tab order follows the pages: the 9 page 0–1 inputs, then the 7 page 2–3 inputs, then the
        // 2 page 4 text areas, 18 components in all. Labels and scroll panes are not listed, and
        // the text areas are given directly instead of their panes.
        Component[] obArray =
            {
                JDBCName, JDBCUsername, JDBCPassword, DatabasePlatform,
                DriverSet, SplitDatabase, TablesSubset, JDBCURL,
                JDBCURLAttributes, JDBCName2, JDBCUsername2, JDBCPassword2,
                DatabasePlatform2, DriverSet2, JDBCURL2, JDBCURLAttributes2,
                TableList, TableListPatterns
            };
        setUserDefinedTabOrder(obArray);
        // formLoaded runs last, once the controls, bindings and tab order are all set.
        formLoaded();
    }

    /**
     * Assigns each control to a wizard page by index. Page 0 is the data-table database connection
     * and the two options, page 1 its driver and URL, page 2 the system-table database connection,
     * page 3 its driver and URL, and page 4 the table lists.
     */
    protected void addAllFormControls()
    {
        // The first argument is the index of the wizard page the control belongs to
        addControl(4,TableListScrollPane);
        addControl(4,TableListPatternsScrollPane);
// Class: com.syrorio.rt.jform.AgcJComboBox
        addControl(2,DriverSet2);
// Class: com.syrorio.rt.jform.AgcJComboBox
        addControl(2,DatabasePlatform2);
// Class: com.syrorio.rt.jform.AgcJComboBox
        addControl(0,DriverSet);
// Class: com.syrorio.rt.jform.AgcJComboBox
        addControl(0,DatabasePlatform);
// Class: com.syrorio.rt.jform.AgcJLabel
        addControl(2,Message3);
// Class: com.syrorio.rt.jform.AgcJLabel
        addControl(1,Message2);
// Class: com.syrorio.rt.jform.AgcJTextField
        addControl(1,JDBCURLAttributes);
// Class: com.syrorio.rt.jform.AgcJLabel
        addControl(1,Label8);
// Class: com.syrorio.rt.jform.AgcJTextField
        addControl(1,JDBCURL);
// Class: com.syrorio.rt.jform.AgcJLabel
        addControl(1,Label7);
// Class: com.syrorio.rt.jform.AgcJLabel
        addControl(1,JDBCDriver);
// Class: com.syrorio.rt.jform.AgcJLabel
        addControl(1,Label6);
// Class: com.syrorio.rt.jform.AgcJCheckBox
        addControl(0,TablesSubset);
// Class: com.syrorio.rt.jform.AgcJCheckBox
        addControl(0,SplitDatabase);
// Class: com.syrorio.rt.jform.AgcJLabel
        addControl(0,lblDriverSet);
// Class: com.syrorio.rt.jform.AgcJLabel
        addControl(0,lblDatabasePlatform);
// Class: com.syrorio.rt.jform.AgcJPasswordField
        addControl(0,JDBCPassword);
// Class: com.syrorio.rt.jform.AgcJTextField
        addControl(0,JDBCUsername);
// Class: com.syrorio.rt.jform.AgcJLabel
        addControl(0,Message1);
// Class: com.syrorio.rt.jform.AgcJLabel
        addControl(0,Label3);
// Class: com.syrorio.rt.jform.AgcJLabel
        addControl(0,Label2);
// Class: com.syrorio.rt.jform.AgcJTextField
        addControl(0,JDBCName);
// Class: com.syrorio.rt.jform.AgcJLabel
        addControl(0,NameLabel);
// Class: com.syrorio.rt.jform.AgcJLabel
        addControl(3,JDBCDriver2);
// Class: com.syrorio.rt.jform.AgcJLabel
        addControl(2,lblDriverSet2);
// Class: com.syrorio.rt.jform.AgcJLabel
        addControl(4,Label19);
// Class: com.syrorio.rt.jform.AgcJLabel
        addControl(4,TableNamesLabel);
// Class: com.syrorio.rt.jform.AgcJLabel
        addControl(4,TableNamePatternsLabel);
// Class: com.syrorio.rt.jform.AgcJLabel
        addControl(4,TableNamesNoteLabel);
// Class: com.syrorio.rt.jform.AgcJLabel
        addControl(2,lblDatabasePlatform2);
// Class: com.syrorio.rt.jform.AgcJTextField
        addControl(2,JDBCName2);
// Class: com.syrorio.rt.jform.AgcJLabel
        addControl(2,NameLabel2);
// Class: com.syrorio.rt.jform.AgcJLabel
        addControl(2,Label5);
// Class: com.syrorio.rt.jform.AgcJTextField
        addControl(2,JDBCUsername2);
// Class: com.syrorio.rt.jform.AgcJPasswordField
        addControl(2,JDBCPassword2);
// Class: com.syrorio.rt.jform.AgcJLabel
        addControl(2,Label9);
// Class: com.syrorio.rt.jform.AgcJLabel
        addControl(3,Label12);
// Class: com.syrorio.rt.jform.AgcJLabel
        addControl(3,Label13);
// Class: com.syrorio.rt.jform.AgcJTextField
        addControl(3,JDBCURL2);
// Class: com.syrorio.rt.jform.AgcJTextField
        addControl(3,JDBCURLAttributes2);
// Class: com.syrorio.rt.jform.AgcJLabel
        addControl(3,Label14);
// Class: com.syrorio.rt.jform.AgcJLabel
        addControl(3,Message4);
        // The form's data object agData is added on page 0 after all the visible controls.
        addControl(0, agData);
    }

    /**
     * Registers six selection controls, four combos and two checkboxes, for validation events on
     * their Value property. Text fields, password fields and text areas are not registered here,
     * and these six are also exactly the sources that valueChanged handles.
     */
    protected void addBindings()
    {
        // Registration order differs from the order of the checks in valueChanged. That does not
        // matter, because dispatch there is by the identity of the event source, not by position.
        agDataMgr.addValidationEvent(DriverSet2, "Value");
        agDataMgr.addValidationEvent(DatabasePlatform2, "Value");
        agDataMgr.addValidationEvent(DriverSet, "Value");
        agDataMgr.addValidationEvent(DatabasePlatform, "Value");
        agDataMgr.addValidationEvent(TablesSubset, "Value");
        agDataMgr.addValidationEvent(SplitDatabase, "Value");
        addExpDependencies();
    }

    /**
     * Each of the four Changed hooks is empty in this class and is reached only through its
     * private handler. Because they are protected, a subclass can override them to react to a new
     * platform or driver-set choice.
     */
    protected void DatabasePlatformChanged()
    {
    }

    protected void DatabasePlatform2Changed()
    {
    }

    protected void DriverSetChanged()
    {
    }

    protected void DriverSet2Changed()
    {
    }

    /**
     * The private handlers ignore the event object and forward to the matching hook with no
     * arguments, so an override receives none of the event's details.
     */
    private void handle_DatabasePlatform_valueChanged(AgoPropertyChangeEvent o)
    {
        DatabasePlatformChanged();
    }

    private void handle_DatabasePlatform2_valueChanged(AgoPropertyChangeEvent o)
    {
        DatabasePlatform2Changed();
    }

    private void handle_DriverSet_valueChanged(AgoPropertyChangeEvent o)
    {
        DriverSetChanged();
    }

    private void handle_DriverSet2_valueChanged(AgoPropertyChangeEvent o)
    {
        DriverSet2Changed();
    }

    /**
     * Both checkbox handlers call setupNextFinishButtons before setupLabels. The checkboxes sit on
     * page 0, while the fields they appear to govern, a second database on pages 2–3 and the table
     * lists on page 4, come later.
     */
    private void handle_TablesSubset_valueChanged(AgoPropertyChangeEvent o)
    {
        setupNextFinishButtons();
        setupLabels();
    }

    private void handle_SplitDatabase_valueChanged(AgoPropertyChangeEvent o)
    {
        setupNextFinishButtons();
        setupLabels();
    }

    /**
     * Both validation callbacks are empty, so validationTest never throws AgoValidationException,
     * and this class rejects no value itself.
     */
    public void validationTest(AgoPropertyChangeEvent o) throws AgoValidationException
    {
    }

    /**
     * Does nothing in this class, so a failed validation has no handling beyond whatever the
     * automatic validation UI set in the constructor provides.
     */
    public void validationFailed(AgoPropertyChangeEvent o) throws AgoValidationException
    {
    }

    /**
     * Empty here. It is protected, so a subclass can supply the logic that both checkbox handlers
     * run first.
     */
    protected void setupNextFinishButtons()
    {
    }

    /**
     * Empty here. Both checkbox handlers call it right after setupNextFinishButtons.
     */
    protected void setupLabels()
    {
    }

    /**
     * Dispatches by comparing the event source to each field with ==, so it matches only the exact
     * component instances created in the constructor. The six sources are distinct objects, so at
     * most one branch matches, and the return after it only skips the remaining comparisons.
     */
    public void valueChanged(AgoPropertyChangeEvent o)
    {
        Object obj = o.getSource();

        if (obj == TablesSubset)
        {
            handle_TablesSubset_valueChanged(o);
            return;
        }
        // Platform and driver-set changes each go to their own handler, unlike the two checkboxes,
        // which share the same pair of hooks.
        if (obj == DatabasePlatform)
        {
            handle_DatabasePlatform_valueChanged(o);
            return;
        }
        if (obj == DriverSet2)
        {
            handle_DriverSet2_valueChanged(o);
            return;
        }
        if (obj == SplitDatabase)
        {
            handle_SplitDatabase_valueChanged(o);
            return;
        }
        if (obj == DatabasePlatform2)
        {
            handle_DatabasePlatform2_valueChanged(o);
            return;
        }
        // This is the last check. An event from any component other than these six falls through
        // every branch and does nothing.
        if (obj == DriverSet)
        {
            handle_DriverSet_valueChanged(o);
            return;
        }
    }
}
