/*
 * Builds a two-list selection panel. Each getTwoLists factory constructs the form, binds cursors,
 * formats and callback through init, supplies the two title labels, and then calls doProperLayout.
 * doProperLayout places the inherited lists and buttons in nested GridBagLayout panels so the
 * lists stretch with the panel. Labels must be assigned between init and doProperLayout, since the
 * layout places m_sourceTitle and m_destTitle. The returned panel keeps the form, so getResult on
 * the panel reads the destination list's root cursor.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.jform.AgcJLabel;
import com.syrorio.rt.tview.AgoViewFormat;
import com.syrorio.rt.util.DataCursor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/** 
 * AgfTwoListsResizable gui form.
 */
public class AgfTwoListsResizable extends AgfTwoLists {
    protected static final boolean m_debug = false;
    /**
     * Title labels shown above the source and destination lists; they stay null until a
     * getTwoLists factory assigns them, which must happen before doProperLayout runs.
     */
    protected JLabel m_sourceTitle = null;
    protected JLabel m_destTitle = null;
    /**
     * Creates Two Lists with Text Panels.
     *
     * @param sourceCur  A DataCursor
     * @param sourceTitle  A String
     * @param destCur  A DataCursor
     * @param destTitle  A String
     * @param sourceFormat  A AgoViewFormat
     * @param destFormat  A AgoViewFormat
     * @param help  A AgiTwoListsCallback
     * @throws Exception 
     */
    public static AgfTwoListsPanel getTwoLists(DataCursor sourceCur, String sourceTitle,
            DataCursor destCur, String destTitle,
            AgoViewFormat sourceFormat, AgoViewFormat destFormat,
            AgiTwoListsCallback help) throws Exception {
        // The constructor is private, so the factories are the only way to get an instance; the
        // inherited constructor has already created and positioned the lists and buttons.
        AgfTwoListsResizable f = new AgfTwoListsResizable();
        
        // init must come before doProperLayout. It gives both views their cursors and formats,
        // replaces a null destCur with an empty tree store cursor, and creates the helper that the
        // buttons and double-clicks use.
        f.init(sourceCur, destCur, sourceFormat, destFormat, help);

        // The label is held in a JLabel field but configured through the AgcJLabel cast, so the
        // text style, shadow and word-wrap setters can be reached.
        f.m_sourceTitle = new AgcJLabel(sourceTitle);
        AgcJLabel sourceLabel = (AgcJLabel) f.m_sourceTitle;
        sourceLabel.setOpaque(false);
        sourceLabel.setTextStyle(0);
        sourceLabel.setForeground(java.awt.Color.black);

        sourceLabel.setTextShadowColor(java.awt.Color.darkGray);
        sourceLabel.setTextHighlightColor(java.awt.Color.gray);
        sourceLabel.setBackground(java.awt.Color.lightGray);

        // The label fills its grid cell, so this left and top alignment is what keeps the title
        // text at the upper left as the panel grows.
        sourceLabel.setHorizontalAlignment(SwingConstants.LEFT);
        sourceLabel.setVerticalAlignment(SwingConstants.TOP);
        sourceLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        sourceLabel.setVerticalTextPosition(SwingConstants.CENTER);

        sourceLabel.setWordWrap(false);

        sourceLabel.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));

        // The destination title gets the same styling as the source title, so the two headings
        // match.
        f.m_destTitle = new AgcJLabel(destTitle);
        AgcJLabel destLabel = (AgcJLabel) f.m_destTitle;
        destLabel.setOpaque(false);
        destLabel.setTextStyle(0);
        destLabel.setForeground(java.awt.Color.black);

        destLabel.setTextShadowColor(java.awt.Color.darkGray);
        destLabel.setTextHighlightColor(java.awt.Color.gray);
        destLabel.setBackground(java.awt.Color.lightGray);

        destLabel.setHorizontalAlignment(SwingConstants.LEFT);
        destLabel.setVerticalAlignment(SwingConstants.TOP);
        destLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        destLabel.setVerticalTextPosition(SwingConstants.CENTER);

        destLabel.setWordWrap(false);

        destLabel.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));

        return f.doProperLayout();
    }
    /**
     * Creates Two Lists with Text Panels. Using existing Label components.
     *
     * @param sourceCur  A DataCursor
     * @param sourceLabel  A JLabel
     * @param destCur  A DataCursor
     * @param destLabel  A JLabel
     * @param sourceFormat  A AgoViewFormat
     * @param destFormat  A AgoViewFormat
     * @param help  A AgiTwoListsCallback
     * @throws Exception 
     */
    public static AgfTwoListsPanel getTwoLists(DataCursor sourceCur, JLabel sourceLabel,
            DataCursor destCur, JLabel destLabel,
            AgoViewFormat sourceFormat, AgoViewFormat destFormat,
            AgiTwoListsCallback help) throws Exception {
        AgfTwoListsResizable f = new AgfTwoListsResizable();

        f.init(sourceCur, destCur, sourceFormat, destFormat, help);

        // Caller-supplied labels are used as given, with no styling; doProperLayout then adds them
        // to its new panels, which takes them out of any previous parent.
        f.m_sourceTitle = sourceLabel;
        f.m_destTitle = destLabel;

        return f.doProperLayout();
    }
    /**
     * Creates Two Lists titled "Add" and "Remove".
     *
     * @param sourceCur  A DataCursor
     * @param destCur  A DataCursor
     * @param sourceFormat  A AgoViewFormat
     * @param destFormat  A AgoViewFormat
     * @param help  A AgiTwoListsCallback
     * @throws Exception 
     */
    public static AgfTwoListsPanel getTwoLists(DataCursor sourceCur, DataCursor destCur, AgoViewFormat sourceFormat, AgoViewFormat destFormat, AgiTwoListsCallback help) throws Exception {
        // Uses the fixed headings "Add" and "Remove" with the styled-label factory.
        return getTwoLists(sourceCur, "Add", destCur, "Remove",
                sourceFormat, destFormat, help);
    }

    /**
     * Private so that instances come only from getTwoLists, which always follows construction with
     * init and doProperLayout.
     */
    private AgfTwoListsResizable(){}

    /**
     * Moves the lists and buttons out of the form's fixed-position layout into nested
     * GridBagLayout panels and returns the outer panel. The form itself is not added to that
     * panel, only its controls.
     */
    protected AgfTwoListsPanel doProperLayout() {

        SourceList.addAgiViewListener(this);

        DestList.addAgiViewListener(this);

        // pMain0 keeps a reference to this form so callers can fetch the result from the panel
        // alone.
        AgfTwoListsPanel pMain0 = new AgfTwoListsPanel(this);

        JPanel pRight = new JPanel();
        JPanel pLeft = new JPanel();

        // All three panels are transparent, so whatever lies behind the outer panel shows through.
        pMain0.setOpaque(false);
        pRight.setOpaque(false);
        pLeft.setOpaque(false);

        //////////////////////////////////////
        //                                  //
        //  pMain0                          //
        //  #################   ########### //
        //  #pLeft#        #   #pRight#   # //
        //  #   JLabel    #   #   JLabel  # //
        //  #             #   #           # //
        //  #             #   #           # //
        //  #             #   #           # //
        //  #             #   #           # //
        //  #             #   #           # //
        //  ############### |   ########### //
        //                                  //
        //                                  //
        //////////////////////////////////////

        // Constraints for JLabels (Source/Dest)
        // gbcLabels
        GridBagConstraints gbcLabels = new GridBagConstraints();
        gbcLabels.anchor = GridBagConstraints.NORTHEAST;
        gbcLabels.fill = GridBagConstraints.BOTH;
        gbcLabels.gridheight = GridBagConstraints.REMAINDER;
        gbcLabels.gridy = 0;
        gbcLabels.gridheight = 1;
        // The tiny vertical weight keeps the label row near its preferred height; almost all extra
        // height goes to the list row, which has weighty 0.1.
        gbcLabels.weighty = 0.00001;
        // The 15-pixel left inset matches the list's left inset, so each title lines up with the
        // left edge of its list.
        gbcLabels.insets = new Insets(0, 15, 0, 0);

        // Constraints for TViews (Source/Dest)
        // gbcTViews
        GridBagConstraints gbcTViews = new GridBagConstraints();
        gbcTViews.anchor = GridBagConstraints.CENTER;
        // Lists get 15 pixels of space on the left and right and 10 below. Fill BOTH with nonzero
        // weights lets them grow in both directions.
        gbcTViews.insets = new Insets(0, 15, 10, 15);
        gbcTViews.fill = GridBagConstraints.BOTH;
        gbcTViews.gridheight = GridBagConstraints.REMAINDER;
        gbcTViews.gridy = 1;
        gbcTViews.weighty = 0.1;
        gbcTViews.weightx = 0.1;
        // Internal padding enlarges each list's cell beyond the list's own size.
        gbcTViews.ipady = 0x19;
        gbcTViews.ipadx = 0x32;
        gbcTViews.gridheight = 1;

        // Constraints for 2 Panels' Layouts (Source/Dest)
        // gbcPanels
        GridBagConstraints gbcPanels = new GridBagConstraints();
        // The side panels copy the list anchor, fill and vertical padding but use larger weights.
        // The two panels, not the buttons, take the spare width, split evenly between them.
        gbcPanels.anchor = gbcTViews.anchor;
        gbcPanels.fill = gbcTViews.fill;
        gbcPanels.ipady = gbcTViews.ipady;
        gbcPanels.gridy = 0;
        gbcPanels.weighty = 0.75;
        gbcPanels.weightx = 0.75;
        gbcPanels.ipadx = 0x19;
        // Spanning rows 0 and 1 lets each side panel run the full height of the two-row button
        // column.
        gbcPanels.gridheight = 2;

        // Constraints for Add/Remove Buttons
        // gbcButtons
        GridBagConstraints gbcButtons = new GridBagConstraints();
        gbcButtons.gridy = 0;
        // Zero horizontal weight keeps the buttons at their preferred width, and the north anchor
        // pins each one to the top of its cell.
        gbcButtons.weightx = 0;
        gbcButtons.anchor = GridBagConstraints.NORTH;
        gbcButtons.insets = new java.awt.Insets(15, 5, 5, 5);


        //Main Panel
        GridBagLayout gblMain0 = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        pMain0.setLayout(gblMain0);

        //1 Left Panel

        //1.1 JLabel SourceList
        GridBagLayout gblLeft = new GridBagLayout();

        pLeft.setLayout(gblLeft);
        // Each setConstraints gets a clone, so later edits to a shared template cannot reach
        // constraints already assigned.
        gblLeft.setConstraints(m_sourceTitle, (GridBagConstraints) gbcLabels.clone());
        pLeft.add(m_sourceTitle);

        //1.2 TView SourceList
        SourceList.setPreferredSize(new Dimension(100, 129));
        gblLeft.setConstraints(SourceList, (GridBagConstraints) gbcTViews.clone());
        pLeft.add(SourceList);

        //2 Put left panel into main panel
        gblMain0.setConstraints(pLeft, (GridBagConstraints) gbcPanels.clone());
        // pLeft is added first with a relative column, so it takes column 0, and the buttons added
        // next fall into the column to its right.
        pMain0.add(pLeft);

        //3 The 2 Buttons!
        
        //3.1 Add Button
        gblMain0.setConstraints(Add, gbcButtons);
        pMain0.add(Add);

        //3.2 Remove Button
        gbcButtons = (GridBagConstraints) gbcButtons.clone();
        // Cloning before changing gridy keeps Add's constraints at row 0. Remove lands in row 1 of
        // the middle column because pLeft already fills column 0 of that row.
        gbcButtons.gridy = 1;
        gblMain0.setConstraints(Remove, gbcButtons);
        pMain0.add(Remove);


        //4 Right Panel

        //4.1 JLabel DestList
        GridBagLayout gblRight = new GridBagLayout();
        pRight.setLayout(gblRight);
        gblRight.setConstraints(m_destTitle, (GridBagConstraints) gbcLabels.clone());
        pRight.add(m_destTitle);

        //4.2 TView DestList
        DestList.setPreferredSize(new Dimension(100, 129));
        gblRight.setConstraints(DestList, (GridBagConstraints) gbcTViews.clone());
        pRight.add(DestList);

        //5 Put right panel into main panel
        gblMain0.setConstraints(pRight, (GridBagConstraints) gbcPanels.clone());
        // pRight follows Add in row 0, so it takes the third column and the buttons stay between
        // the two lists.
        pMain0.add(pRight);

        // The preferred width equals the width the inherited constructor gives the fixed form, and
        // the height is 15 pixels more.
        pMain0.setPreferredSize(new Dimension(487, 246));


        return pMain0;
    }
}
