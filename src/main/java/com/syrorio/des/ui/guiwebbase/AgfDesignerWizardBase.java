/*
 * Lays out a six-pane wizard for building a form. The panes cover choosing a page format, a
 * primary table, fields, a style with a button mode, an initial form mode, and names with a
 * summary. The constructor creates every control with fixed pixel bounds, fonts and colors, then
 * runs the inherited addControls, addBindings, tab-order and formLoaded steps in that order.
 * addAllFormControls puts each control under a pane number and subscribes this object to the tree
 * controls and the four arrow buttons. Incoming events are matched by source identity and routed
 * to private handlers, which call either the inherited wizardNext or one of five empty protected
 * hooks.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.form.AgfWizard;

/**
 * Implements three listener interfaces so that one object receives button actions, property
 * validation events and tree-view events from its own controls. Only actionPerformed passes
 * unmatched sources on to AgfWizard; the other dispatch methods drop them.
 */
public abstract class AgfDesignerWizardBase extends AgfWizard implements java.awt.event.ActionListener, com.syrorio.rt.event.AgiPropertyValidationListener, com.syrorio.rt.event.AgiViewListener
{
    /**
     * Small image placed inside the prompt sentence that is split across the m_fieldsprompt
     * labels. No image source is assigned to it in this class, only a mode and transparency.
     */
    public com.syrorio.rt.form.AgcImage        m_oneToManyImage;
    /**
     * Four name text fields stacked 30 pixels apart at y 103, 133, 163 and 193 in pane 5. Only
     * m_namefield1 starts visible; the other three are created hidden and are never shown by this
     * class.
     */
    public com.syrorio.rt.jform.AgcJTextField  m_namefield4;
    public com.syrorio.rt.jform.AgcJTextField  m_namefield3;
    public com.syrorio.rt.jform.AgcJTextField  m_namefield2;
    public com.syrorio.rt.jform.AgcJTextField  m_namefield1;
    public com.syrorio.rt.jform.AgcJLabel      m_initialModeHints;
    public com.syrorio.rt.jform.AgcJLabel      m_initialModePrompt;
    /**
     * Four radio buttons tied together only by the group name string InitialModeButtonGroup. Their
     * declaration order differs from the screen order, which by y coordinate runs FirstRecord
     * (47), FindMode (71), InsertOnly (95), NoAutomaticQuery (120).
     */
    public com.syrorio.rt.form.AgcButtonRadio  InsertOnly;
    public com.syrorio.rt.form.AgcButtonRadio  NoAutomaticQuery;
    public com.syrorio.rt.form.AgcButtonRadio  FindMode;
    public com.syrorio.rt.form.AgcButtonRadio  FirstRecord;
    public com.syrorio.rt.form.AgcRectangle    Rectangle1;
    public com.syrorio.rt.jform.AgcJLabel      Label1;
    /**
     * Summary and name labels for pane 5. The m_nametext labels line up row by row with the
     * m_namefield text fields.
     */
    public com.syrorio.rt.jform.AgcJLabel      m_summarytext2;
    public com.syrorio.rt.jform.AgcJLabel      m_nametext4;
    public com.syrorio.rt.jform.AgcJLabel      m_nametext3;
    public com.syrorio.rt.jform.AgcJLabel      m_nametext2;
    public com.syrorio.rt.jform.AgcJLabel      m_nametext1;
    public com.syrorio.rt.jform.AgcJLabel      m_summarytext;
    public com.syrorio.rt.jform.AgcJLabel      m_summarytitle;
    /**
     * Two-option radio group that shares pane 3 with the style controls. It is tied together by
     * the group key AgfDesignerWizardBasePage4.
     */
    public com.syrorio.rt.form.AgcButtonRadio  ImageMap;
    public com.syrorio.rt.form.AgcButtonRadio  JavaScript;
    public com.syrorio.rt.jform.AgcJLabel      m_formatprompt;
    public com.syrorio.rt.jform.AgcJLabel      m_formatdesc;
    /**
     * Filled with four fixed rows at the end of the constructor's creation block. Double-clicking
     * any row calls wizardNext.
     */
    public com.syrorio.rt.form.AgcTreeControl  m_formatslist;
    public com.syrorio.rt.jform.AgcJLabel      m_tabletext;
    public com.syrorio.rt.jform.AgcJLabel      m_tableprompt;
    /**
     * Primary table list in pane 1. Its double-click also calls wizardNext, and selection changes
     * are ignored.
     */
    public com.syrorio.rt.form.AgcTreeControl  m_tablelist;
    /**
     * Right-hand list of chosen fields. Double-clicking it calls removeSelected, the same hook the
     * < button reaches.
     */
    public com.syrorio.rt.form.AgcTreeControl  m_fieldlist;
    /**
     * No package prefix and no import, so AgcTViewRelationships is resolved in this package,
     * com.syrorio.des.ui.guiwebbase.
     */
    public AgcTViewRelationships  m_fieldsource;
    /**
     * The four arrow buttons. Through actionPerformed, they reach addSelected, addAll,
     * removeSelected and resetList.
     */
    public com.syrorio.rt.form.AgcButtonText  m_addone;
    public com.syrorio.rt.form.AgcButtonText  m_addall;
    public com.syrorio.rt.form.AgcButtonText  m_removeone;
    public com.syrorio.rt.form.AgcButtonText  m_removeall;
    public com.syrorio.rt.jform.AgcJLabel      m_datapalettetext;
    public com.syrorio.rt.jform.AgcJLabel      m_selfieldstext;
    /**
     * One sentence split across four 18-point labels placed by hand. Together with
     * m_oneToManyImage, these labels have to stay aligned on their shared rows.
     */
    public com.syrorio.rt.jform.AgcJLabel      m_fieldsprompt;
    public com.syrorio.rt.jform.AgcJLabel      m_fieldsprompt2;
    public com.syrorio.rt.jform.AgcJLabel      m_fieldsprompt3;
    public com.syrorio.rt.jform.AgcJLabel      m_fieldsprompt4;
    public com.syrorio.rt.jform.AgcJLabel      m_styletext;
    public com.syrorio.rt.jform.AgcJLabel      m_previewtext;
    /**
     * The only control given a validation event in addBindings. A change to its Value ends in
     * showPreview, and a double-click calls wizardNext.
     */
    public com.syrorio.rt.form.AgcTreeControl  m_styleslist;
    public com.syrorio.rt.jform.AgcJLabel      m_styleprompt;
    /**
     * Preview area in pane 3. Nothing in this class loads an image into it, because showPreview is
     * empty here.
     */
    public com.syrorio.rt.form.AgcImage        m_stylepreview;

    /**
     * Runs in stages whose order matters. First it creates and configures every control, then
     * registers them through addControls and binds validation through addBindings. Last, it fixes
     * the tab order and calls formLoaded. The later stages read the fields, so they must come
     * after the creation block.
     */
    public AgfDesignerWizardBase()
    {
    /*{************Start of initialization code******************************}*/
        try
        {
            // The first argument of every addControl call in addAllFormControls lies between 0 and
            // 5, which gives six distinct values and matches this count.
            setPaneCount(6);
            setTransparent(false);
            setBackground(com.syrorio.rt.gui.AgoColorManager.getColor(224, 224, 224));
            setBackgroundImageMode(2);
            // agData and agDataMgr are inherited. agData is also added as a control in pane 0 at
            // the end of addAllFormControls.
            agData.setDataMode(3);
            agDataMgr.setAutomaticValidationUI(true);
            setName("AgfDesignerWizardBase");
            setBounds(10, 10, 620, 325);

            m_oneToManyImage = new com.syrorio.rt.form.AgcImage();
            m_oneToManyImage.setName("m_oneToManyImage");
            // Spans x 520 to 550 and y 240 to 255. This is the same row as m_fieldsprompt2 (y 236)
            // and just left of m_fieldsprompt3 at x 560, so it reads inline with the prompt text.
            // Moving any of those labels means moving this image too.
            m_oneToManyImage.setBounds(520, 240, 30, 15);
            m_oneToManyImage.setImageMode(0);
            m_oneToManyImage.setTransparent(true);

            m_namefield4 = new com.syrorio.rt.jform.AgcJTextField();
            m_namefield4.setName("m_namefield4");
            m_namefield4.setBounds(271, 193, 200, 25);
            // Hidden at start. setVisible(true) is never called on the three extra name rows or
            // their labels anywhere in this class.
            m_namefield4.setVisible(false);
            m_namefield4.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
            m_namefield4.setHorizontalAlignment(2);
            m_namefield4.setMargin(new java.awt.Insets(1, 1, 1, 1));
            m_namefield4.setEditable(true);
            m_namefield4.setForeground(java.awt.Color.black);
            m_namefield4.setBackground(java.awt.Color.white);
            m_namefield4.setMaxLength(java.lang.Integer.MAX_VALUE);
            m_namefield4.setMinLength(java.lang.Integer.MAX_VALUE);

            m_namefield3 = new com.syrorio.rt.jform.AgcJTextField();
            m_namefield3.setName("m_namefield3");
            m_namefield3.setBounds(271, 163, 200, 25);
            m_namefield3.setVisible(false);
            m_namefield3.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
            m_namefield3.setHorizontalAlignment(2);
            m_namefield3.setMargin(new java.awt.Insets(1, 1, 1, 1));
            m_namefield3.setEditable(true);
            m_namefield3.setForeground(java.awt.Color.black);
            m_namefield3.setBackground(java.awt.Color.white);
            m_namefield3.setMaxLength(java.lang.Integer.MAX_VALUE);
            m_namefield3.setMinLength(java.lang.Integer.MAX_VALUE);

            m_namefield2 = new com.syrorio.rt.jform.AgcJTextField();
            m_namefield2.setName("m_namefield2");
            m_namefield2.setBounds(271, 133, 200, 25);
            m_namefield2.setVisible(false);
            m_namefield2.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
            m_namefield2.setHorizontalAlignment(2);
            m_namefield2.setMargin(new java.awt.Insets(1, 1, 1, 1));
            m_namefield2.setEditable(true);
            m_namefield2.setForeground(java.awt.Color.black);
            m_namefield2.setBackground(java.awt.Color.white);
            m_namefield2.setMaxLength(java.lang.Integer.MAX_VALUE);
            m_namefield2.setMinLength(java.lang.Integer.MAX_VALUE);

            // Unlike m_namefield2 to m_namefield4, this field keeps its default visibility. It
            // pairs with the "Form name:" label at the same y of 103.
            m_namefield1 = new com.syrorio.rt.jform.AgcJTextField();
            m_namefield1.setName("m_namefield1");
            m_namefield1.setBounds(271, 103, 200, 25);
            m_namefield1.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
            m_namefield1.setHorizontalAlignment(2);
            m_namefield1.setMargin(new java.awt.Insets(1, 1, 1, 1));
            m_namefield1.setEditable(true);
            m_namefield1.setForeground(java.awt.Color.black);
            m_namefield1.setBackground(java.awt.Color.white);
            m_namefield1.setMaxLength(java.lang.Integer.MAX_VALUE);
            m_namefield1.setMinLength(java.lang.Integer.MAX_VALUE);

            m_initialModeHints = new com.syrorio.rt.jform.AgcJLabel();
            m_initialModeHints.setName("m_initialModeHints");
            // Wide word-wrapped hint under the radio buttons. At 579 pixels from x 22, it spans
            // nearly the full frame width of 620.
            m_initialModeHints.setBounds(22, 165, 579, 64);
            // This hint describes only the FirstRecord option. Nothing here swaps the text when
            // another radio button is chosen, because the radio buttons get no listener and
            // valueChanged handles only m_styleslist.
            m_initialModeHints.setText("Positions the form at the first record in its dataset. Note that if the dataset is large, this can reduce performance. Instead, use \"No automatic query\" mode, and specify a Where Clause at runtime.");
            m_initialModeHints.setOpaque(false);
            m_initialModeHints.setTextStyle(0);
            m_initialModeHints.setTextShadowColor(java.awt.Color.darkGray);
            m_initialModeHints.setTextHighlightColor(java.awt.Color.gray);
            m_initialModeHints.setHorizontalAlignment(2);
            m_initialModeHints.setVerticalAlignment(1);
            m_initialModeHints.setHorizontalTextPosition(2);
            m_initialModeHints.setVerticalTextPosition(0);
            m_initialModeHints.setWordWrap(true);
            m_initialModeHints.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));

            m_initialModePrompt = new com.syrorio.rt.jform.AgcJLabel();
            m_initialModePrompt.setName("m_initialModePrompt");
            // Sits to the right of the radio column, which ends at x 242 (22 + 220). It starts at
            // x 275.
            m_initialModePrompt.setBounds(275, 20, 340, 60);
            m_initialModePrompt.setText("Specify the form's initial behavior.");
            m_initialModePrompt.setOpaque(false);
            m_initialModePrompt.setTextStyle(0);
            // Same RGB of 140, 173, 198 at 18 points as every other prompt label here. Changing
            // that color means editing each copy.
            m_initialModePrompt.setForeground(com.syrorio.rt.gui.AgoColorManager.getColor(140, 173, 198));
            m_initialModePrompt.setTextShadowColor(java.awt.Color.darkGray);
            m_initialModePrompt.setTextHighlightColor(java.awt.Color.gray);
            m_initialModePrompt.setBackground(java.awt.Color.lightGray);
            m_initialModePrompt.setHorizontalAlignment(2);
            m_initialModePrompt.setVerticalAlignment(1);
            m_initialModePrompt.setHorizontalTextPosition(2);
            m_initialModePrompt.setVerticalTextPosition(0);
            m_initialModePrompt.setWordWrap(true);
            m_initialModePrompt.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 18));

            InsertOnly = new com.syrorio.rt.form.AgcButtonRadio();
            InsertOnly.setName("InsertOnly");
            // The y values of the four radio buttons step by about 24 pixels: FirstRecord 47,
            // FindMode 71, InsertOnly 95, NoAutomaticQuery 120. Inserting another option means
            // shifting the ones below it.
            InsertOnly.setBounds(22, 95, 220, 21);
            InsertOnly.setText("Place form in Insert Only Mode");
            InsertOnly.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
            InsertOnly.setRadio();
            // Mutual exclusion comes from this group name, so all four calls must pass exactly the
            // same text. A misspelling would put a button in a group of its own.
            InsertOnly.setButtonGroup("InitialModeButtonGroup");

            NoAutomaticQuery = new com.syrorio.rt.form.AgcButtonRadio();
            NoAutomaticQuery.setName("NoAutomaticQuery");
            NoAutomaticQuery.setBounds(22, 120, 220, 21);
            NoAutomaticQuery.setText("No automatic query");
            NoAutomaticQuery.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
            NoAutomaticQuery.setRadio();
            NoAutomaticQuery.setButtonGroup("InitialModeButtonGroup");

            FindMode = new com.syrorio.rt.form.AgcButtonRadio();
            FindMode.setName("FindMode");
            FindMode.setBounds(22, 71, 220, 21);
            FindMode.setText("Place form in Find Mode");
            FindMode.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
            FindMode.setRadio();
            FindMode.setButtonGroup("InitialModeButtonGroup");

            FirstRecord = new com.syrorio.rt.form.AgcButtonRadio();
            FirstRecord.setName("FirstRecord");
            FirstRecord.setBounds(22, 47, 220, 21);
            FirstRecord.setText("Display first record in dataset");
            FirstRecord.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
            FirstRecord.setRadio();
            FirstRecord.setButtonGroup("InitialModeButtonGroup");

            Rectangle1 = new com.syrorio.rt.form.AgcRectangle();
            Rectangle1.setName("Rectangle1");
            // Two pixels tall and 91 wide, this draws as a line from x 121 to 212 at y 34. That is
            // within the height of Label1 (y 22 to 43), so it continues the label row to the
            // right.
            Rectangle1.setBounds(121, 34, 91, 2);
            Rectangle1.setColor(java.awt.Color.lightGray);
            Rectangle1.setBorderStyle(4);
            Rectangle1.setText("");
            Rectangle1.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
            Rectangle1.setForeground(java.awt.Color.black);
            Rectangle1.setTransparent(true);

            Label1 = new com.syrorio.rt.jform.AgcJLabel();
            Label1.setName("Label1");
            Label1.setBounds(22, 22, 120, 21);
            Label1.setText(" When form opens:");
            Label1.setOpaque(false);
            Label1.setTextStyle(0);
            Label1.setTextShadowColor(java.awt.Color.darkGray);
            Label1.setTextHighlightColor(java.awt.Color.gray);
            Label1.setHorizontalAlignment(2);
            Label1.setVerticalAlignment(1);
            Label1.setHorizontalTextPosition(2);
            Label1.setVerticalTextPosition(0);
            Label1.setWordWrap(false);
            Label1.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));

            m_summarytext2 = new com.syrorio.rt.jform.AgcJLabel();
            m_summarytext2.setName("m_summarytext2");
            // Bottom note of the summary pane, at y 218 to 268. It is created visible with fixed
            // text, and no code in this class hides it or changes it.
            m_summarytext2.setBounds(56, 218, 495, 50);
            m_summarytext2.setText("Note: The form will not contain New, Delete, or Save buttons because one or more fields in the primary key were not included on the form.");
            m_summarytext2.setOpaque(false);
            m_summarytext2.setTextStyle(0);
            m_summarytext2.setForeground(java.awt.Color.black);
            m_summarytext2.setTextShadowColor(java.awt.Color.darkGray);
            m_summarytext2.setTextHighlightColor(java.awt.Color.gray);
            m_summarytext2.setBackground(java.awt.Color.lightGray);
            m_summarytext2.setHorizontalAlignment(2);
            m_summarytext2.setVerticalAlignment(1);
            m_summarytext2.setHorizontalTextPosition(2);
            m_summarytext2.setVerticalTextPosition(0);
            m_summarytext2.setWordWrap(true);
            m_summarytext2.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));

            m_nametext4 = new com.syrorio.rt.jform.AgcJLabel();
            m_nametext4.setName("m_nametext4");
            // The label column starts at x 161 and is 105 wide, ending at 266. That leaves a
            // 5-pixel gap before the text fields at x 271. Each label shares its y with the
            // matching m_namefield.
            m_nametext4.setBounds(161, 193, 105, 20);
            m_nametext4.setVisible(false);
            m_nametext4.setText("Subview name:");
            m_nametext4.setOpaque(false);
            m_nametext4.setTextStyle(0);
            m_nametext4.setForeground(java.awt.Color.black);
            m_nametext4.setTextShadowColor(java.awt.Color.darkGray);
            m_nametext4.setTextHighlightColor(java.awt.Color.gray);
            m_nametext4.setBackground(java.awt.Color.lightGray);
            m_nametext4.setHorizontalAlignment(2);
            m_nametext4.setVerticalAlignment(1);
            m_nametext4.setHorizontalTextPosition(2);
            m_nametext4.setVerticalTextPosition(0);
            m_nametext4.setWordWrap(false);
            m_nametext4.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));

            m_nametext3 = new com.syrorio.rt.jform.AgcJLabel();
            m_nametext3.setName("m_nametext3");
            m_nametext3.setBounds(161, 163, 105, 20);
            m_nametext3.setVisible(false);
            m_nametext3.setText("Subview name:");
            m_nametext3.setOpaque(false);
            m_nametext3.setTextStyle(0);
            m_nametext3.setForeground(java.awt.Color.black);
            m_nametext3.setTextShadowColor(java.awt.Color.darkGray);
            m_nametext3.setTextHighlightColor(java.awt.Color.gray);
            m_nametext3.setBackground(java.awt.Color.lightGray);
            m_nametext3.setHorizontalAlignment(2);
            m_nametext3.setVerticalAlignment(1);
            m_nametext3.setHorizontalTextPosition(2);
            m_nametext3.setVerticalTextPosition(0);
            m_nametext3.setWordWrap(false);
            m_nametext3.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));

            m_nametext2 = new com.syrorio.rt.jform.AgcJLabel();
            m_nametext2.setName("m_nametext2");
            m_nametext2.setBounds(161, 133, 105, 20);
            m_nametext2.setVisible(false);
            m_nametext2.setText("Subview name:");
            m_nametext2.setOpaque(false);
            m_nametext2.setTextStyle(0);
            m_nametext2.setForeground(java.awt.Color.black);
            m_nametext2.setTextShadowColor(java.awt.Color.darkGray);
            m_nametext2.setTextHighlightColor(java.awt.Color.gray);
            m_nametext2.setBackground(java.awt.Color.lightGray);
            m_nametext2.setHorizontalAlignment(2);
            m_nametext2.setVerticalAlignment(1);
            m_nametext2.setHorizontalTextPosition(2);
            m_nametext2.setVerticalTextPosition(0);
            m_nametext2.setWordWrap(false);
            m_nametext2.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));

            m_nametext1 = new com.syrorio.rt.jform.AgcJLabel();
            m_nametext1.setName("m_nametext1");
            m_nametext1.setBounds(161, 103, 105, 20);
            m_nametext1.setText("Form name:");
            m_nametext1.setOpaque(false);
            m_nametext1.setTextStyle(0);
            m_nametext1.setForeground(java.awt.Color.black);
            m_nametext1.setTextShadowColor(java.awt.Color.darkGray);
            m_nametext1.setTextHighlightColor(java.awt.Color.gray);
            m_nametext1.setBackground(java.awt.Color.lightGray);
            m_nametext1.setHorizontalAlignment(2);
            m_nametext1.setVerticalAlignment(1);
            m_nametext1.setHorizontalTextPosition(2);
            m_nametext1.setVerticalTextPosition(0);
            m_nametext1.setWordWrap(false);
            m_nametext1.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));

            m_summarytext = new com.syrorio.rt.jform.AgcJLabel();
            m_summarytext.setName("m_summarytext");
            m_summarytext.setBounds(56, 48, 495, 50);
            // Starts with literal sample text naming specific tables. Nothing in this class
            // rewrites it.
            m_summarytext.setText("The wizard will now create a form containing the data from 'Categories,' and two subviews containing the data from 'Products' and 'Employees'.");
            m_summarytext.setOpaque(false);
            m_summarytext.setTextStyle(0);
            m_summarytext.setForeground(java.awt.Color.black);
            m_summarytext.setTextShadowColor(java.awt.Color.darkGray);
            m_summarytext.setTextHighlightColor(java.awt.Color.gray);
            m_summarytext.setBackground(java.awt.Color.lightGray);
            m_summarytext.setHorizontalAlignment(2);
            m_summarytext.setVerticalAlignment(1);
            m_summarytext.setHorizontalTextPosition(2);
            m_summarytext.setVerticalTextPosition(0);
            m_summarytext.setWordWrap(true);
            m_summarytext.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));

            m_summarytitle = new com.syrorio.rt.jform.AgcJLabel();
            m_summarytitle.setName("m_summarytitle");
            // Centered by hand. x 241 with width 130 ends at 371, roughly the middle of the
            // 620-pixel frame.
            m_summarytitle.setBounds(241, 8, 130, 25);
            m_summarytitle.setText("Summary");
            m_summarytitle.setOpaque(false);
            m_summarytitle.setTextStyle(0);
            m_summarytitle.setForeground(com.syrorio.rt.gui.AgoColorManager.getColor(140, 173, 198));
            m_summarytitle.setTextShadowColor(java.awt.Color.darkGray);
            m_summarytitle.setTextHighlightColor(java.awt.Color.gray);
            m_summarytitle.setBackground(java.awt.Color.lightGray);
            m_summarytitle.setHorizontalAlignment(2);
            m_summarytitle.setVerticalAlignment(1);
            m_summarytitle.setHorizontalTextPosition(2);
            m_summarytitle.setVerticalTextPosition(0);
            m_summarytitle.setWordWrap(true);
            m_summarytitle.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 18));

            ImageMap = new com.syrorio.rt.form.AgcButtonRadio();
            ImageMap.setName("ImageMap");
            ImageMap.setBounds(335, 192, 230, 20);
            // No button in this group, or in InitialModeButtonGroup, is marked selected in this
            // class.
            ImageMap.setText("Use image maps (no JavaScript)");
            ImageMap.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
            ImageMap.setRadio();
            // Both buttons pass the same group key, which makes them exclusive. Both are added to
            // pane 3 with the style list and preview.
            ImageMap.setButtonGroup("AgfDesignerWizardBasePage4");

            JavaScript = new com.syrorio.rt.form.AgcButtonRadio();
            JavaScript.setName("JavaScript");
            JavaScript.setBounds(335, 175, 230, 20);
            JavaScript.setText("Use image buttons (with JavaScript)");
            JavaScript.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
            JavaScript.setRadio();
            JavaScript.setButtonGroup("AgfDesignerWizardBasePage4");

            m_tabletext = new com.syrorio.rt.jform.AgcJLabel();
            m_tabletext.setName("m_tabletext");
            m_tabletext.setBounds(15, 5, 90, 20);
            m_tabletext.setText("Table:");
            m_tabletext.setOpaque(false);
            m_tabletext.setTextStyle(0);
            m_tabletext.setForeground(java.awt.Color.black);
            m_tabletext.setTextShadowColor(java.awt.Color.darkGray);
            m_tabletext.setTextHighlightColor(java.awt.Color.gray);
            m_tabletext.setBackground(java.awt.Color.lightGray);
            m_tabletext.setHorizontalAlignment(2);
            m_tabletext.setVerticalAlignment(1);
            m_tabletext.setHorizontalTextPosition(2);
            m_tabletext.setVerticalTextPosition(0);
            m_tabletext.setWordWrap(false);
            m_tabletext.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));

            m_tableprompt = new com.syrorio.rt.jform.AgcJLabel();
            m_tableprompt.setName("m_tableprompt");
            // Placed right of the table list, which spans x 15 to 255. It is tall (145) because
            // the 18-point text wraps.
            m_tableprompt.setBounds(275, 20, 330, 145);
            m_tableprompt.setText("Select the primary table for your form");
            m_tableprompt.setOpaque(false);
            m_tableprompt.setTextStyle(0);
            m_tableprompt.setForeground(com.syrorio.rt.gui.AgoColorManager.getColor(140, 173, 198));
            m_tableprompt.setTextShadowColor(java.awt.Color.darkGray);
            m_tableprompt.setTextHighlightColor(java.awt.Color.gray);
            m_tableprompt.setBackground(java.awt.Color.lightGray);
            m_tableprompt.setHorizontalAlignment(2);
            m_tableprompt.setVerticalAlignment(1);
            m_tableprompt.setHorizontalTextPosition(2);
            m_tableprompt.setVerticalTextPosition(0);
            m_tableprompt.setWordWrap(true);
            m_tableprompt.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 18));

            m_tablelist = new com.syrorio.rt.form.AgcTreeControl();
            m_tablelist.setName("m_tablelist");
            // Double-clicks here reach viewDoubleClick only after addAllFormControls registers
            // this object as its view listener.
            m_tablelist.setBounds(15, 25, 240, 235);
            m_tablelist.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));

            m_fieldlist = new com.syrorio.rt.form.AgcTreeControl();
            m_fieldlist.setName("m_fieldlist");
            // Three columns share pane 2. The palette spans x 15 to 278, the arrow buttons x 290
            // to 323, and this list x 335 to 609, leaving 12-pixel gaps on each side of the
            // buttons.
            m_fieldlist.setBounds(335, 25, 274, 180);
            m_fieldlist.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));

            // Type from this package, created without a font, unlike the other tree controls. Its
            // double-click calls addSelected, just like the > button.
            m_fieldsource = new AgcTViewRelationships();
            m_fieldsource.setName("m_fieldsource");
            m_fieldsource.setBounds(15, 25, 263, 180);

            m_addone = new com.syrorio.rt.form.AgcButtonText();
            m_addone.setName("m_addone");
            // The arrow buttons stack at y 35, 65, 95 and 125, 30 pixels apart. From top to bottom
            // they are add one, add all, remove one and remove all.
            m_addone.setBounds(290, 35, 33, 22);
            m_addone.setText(">");
            m_addone.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));

            m_addall = new com.syrorio.rt.form.AgcButtonText();
            m_addall.setName("m_addall");
            m_addall.setBounds(290, 65, 33, 22);
            m_addall.setText(">>");
            m_addall.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));

            m_removeone = new com.syrorio.rt.form.AgcButtonText();
            m_removeone.setName("m_removeone");
            m_removeone.setBounds(290, 95, 33, 22);
            m_removeone.setText("<");
            m_removeone.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));

            m_removeall = new com.syrorio.rt.form.AgcButtonText();
            m_removeall.setName("m_removeall");
            m_removeall.setBounds(290, 125, 33, 22);
            m_removeall.setText("<<");
            m_removeall.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));

            m_datapalettetext = new com.syrorio.rt.jform.AgcJLabel();
            m_datapalettetext.setName("m_datapalettetext");
            m_datapalettetext.setBounds(15, 5, 180, 20);
            m_datapalettetext.setText("Relational Data Palette:");
            m_datapalettetext.setOpaque(false);
            m_datapalettetext.setTextStyle(0);
            m_datapalettetext.setForeground(java.awt.Color.black);
            m_datapalettetext.setTextShadowColor(java.awt.Color.darkGray);
            m_datapalettetext.setTextHighlightColor(java.awt.Color.gray);
            m_datapalettetext.setBackground(java.awt.Color.lightGray);
            m_datapalettetext.setHorizontalAlignment(2);
            m_datapalettetext.setVerticalAlignment(1);
            m_datapalettetext.setHorizontalTextPosition(2);
            m_datapalettetext.setVerticalTextPosition(0);
            m_datapalettetext.setWordWrap(false);
            m_datapalettetext.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));

            m_selfieldstext = new com.syrorio.rt.jform.AgcJLabel();
            m_selfieldstext.setName("m_selfieldstext");
            m_selfieldstext.setBounds(335, 5, 95, 20);
            m_selfieldstext.setText("Selected fields:");
            m_selfieldstext.setOpaque(false);
            m_selfieldstext.setTextStyle(0);
            m_selfieldstext.setForeground(java.awt.Color.black);
            m_selfieldstext.setTextShadowColor(java.awt.Color.darkGray);
            m_selfieldstext.setTextHighlightColor(java.awt.Color.gray);
            m_selfieldstext.setBackground(java.awt.Color.lightGray);
            m_selfieldstext.setHorizontalAlignment(2);
            m_selfieldstext.setVerticalAlignment(1);
            m_selfieldstext.setHorizontalTextPosition(2);
            m_selfieldstext.setVerticalTextPosition(0);
            m_selfieldstext.setWordWrap(false);
            m_selfieldstext.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));

            m_fieldsprompt = new com.syrorio.rt.jform.AgcJLabel();
            m_fieldsprompt.setName("m_fieldsprompt");
            // First line of the split prompt. At 620 wide from x 15, it relies on word wrap inside
            // a 24-pixel-high box.
            m_fieldsprompt.setBounds(15, 210, 620, 24);
            m_fieldsprompt.setText("Select fields for your form. The Relational Data Palette presents fields from");
            m_fieldsprompt.setOpaque(false);
            m_fieldsprompt.setTextStyle(0);
            m_fieldsprompt.setForeground(com.syrorio.rt.gui.AgoColorManager.getColor(140, 173, 198));
            m_fieldsprompt.setTextShadowColor(java.awt.Color.darkGray);
            m_fieldsprompt.setTextHighlightColor(java.awt.Color.gray);
            m_fieldsprompt.setBackground(java.awt.Color.lightGray);
            m_fieldsprompt.setHorizontalAlignment(2);
            m_fieldsprompt.setVerticalAlignment(1);
            m_fieldsprompt.setHorizontalTextPosition(2);
            m_fieldsprompt.setVerticalTextPosition(0);
            m_fieldsprompt.setWordWrap(true);
            m_fieldsprompt.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 18));

            m_fieldsprompt2 = new com.syrorio.rt.jform.AgcJLabel();
            m_fieldsprompt2.setName("m_fieldsprompt2");
            // The second line ends before the image at x 520. The wording of this label and the
            // placement of m_oneToManyImage depend on each other.
            m_fieldsprompt2.setBounds(15, 236, 610, 23);
            m_fieldsprompt2.setText("related tables. Fields selected from a one to many relationship");
            m_fieldsprompt2.setOpaque(false);
            m_fieldsprompt2.setTextStyle(0);
            m_fieldsprompt2.setForeground(com.syrorio.rt.gui.AgoColorManager.getColor(140, 173, 198));
            m_fieldsprompt2.setTextShadowColor(java.awt.Color.darkGray);
            m_fieldsprompt2.setTextHighlightColor(java.awt.Color.gray);
            m_fieldsprompt2.setBackground(java.awt.Color.lightGray);
            m_fieldsprompt2.setHorizontalAlignment(2);
            m_fieldsprompt2.setVerticalAlignment(1);
            m_fieldsprompt2.setHorizontalTextPosition(2);
            m_fieldsprompt2.setVerticalTextPosition(0);
            m_fieldsprompt2.setWordWrap(true);
            m_fieldsprompt2.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 18));

            m_fieldsprompt3 = new com.syrorio.rt.jform.AgcJLabel();
            m_fieldsprompt3.setName("m_fieldsprompt3");
            // The word "will" sits at x 560 and y 237, almost the same row as m_fieldsprompt2 (y
            // 236), with m_oneToManyImage between them. The three read as one line.
            m_fieldsprompt3.setBounds(560, 237, 80, 20);
            m_fieldsprompt3.setText("will");
            m_fieldsprompt3.setOpaque(false);
            m_fieldsprompt3.setTextStyle(0);
            m_fieldsprompt3.setForeground(com.syrorio.rt.gui.AgoColorManager.getColor(140, 173, 198));
            m_fieldsprompt3.setTextShadowColor(java.awt.Color.darkGray);
            m_fieldsprompt3.setTextHighlightColor(java.awt.Color.gray);
            m_fieldsprompt3.setBackground(java.awt.Color.lightGray);
            m_fieldsprompt3.setHorizontalAlignment(2);
            m_fieldsprompt3.setVerticalAlignment(1);
            m_fieldsprompt3.setHorizontalTextPosition(2);
            m_fieldsprompt3.setVerticalTextPosition(0);
            m_fieldsprompt3.setWordWrap(true);
            m_fieldsprompt3.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 18));

            m_fieldsprompt4 = new com.syrorio.rt.jform.AgcJLabel();
            m_fieldsprompt4.setName("m_fieldsprompt4");
            // Last line of the sentence at y 260. It lies directly below the second line, which
            // ends at 259.
            m_fieldsprompt4.setBounds(15, 260, 335, 25);
            m_fieldsprompt4.setText("appear in an embedded view.");
            m_fieldsprompt4.setOpaque(false);
            m_fieldsprompt4.setTextStyle(0);
            m_fieldsprompt4.setForeground(com.syrorio.rt.gui.AgoColorManager.getColor(140, 173, 198));
            m_fieldsprompt4.setTextShadowColor(java.awt.Color.darkGray);
            m_fieldsprompt4.setTextHighlightColor(java.awt.Color.gray);
            m_fieldsprompt4.setBackground(java.awt.Color.lightGray);
            m_fieldsprompt4.setHorizontalAlignment(2);
            m_fieldsprompt4.setVerticalAlignment(1);
            m_fieldsprompt4.setHorizontalTextPosition(2);
            m_fieldsprompt4.setVerticalTextPosition(0);
            m_fieldsprompt4.setWordWrap(true);
            m_fieldsprompt4.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 18));

            m_styletext = new com.syrorio.rt.jform.AgcJLabel();
            m_styletext.setName("m_styletext");
            m_styletext.setBounds(15, 5, 70, 20);
            m_styletext.setText("Style:");
            m_styletext.setOpaque(false);
            m_styletext.setTextStyle(0);
            m_styletext.setForeground(java.awt.Color.black);
            m_styletext.setTextShadowColor(java.awt.Color.darkGray);
            m_styletext.setTextHighlightColor(java.awt.Color.gray);
            m_styletext.setBackground(java.awt.Color.lightGray);
            m_styletext.setHorizontalAlignment(2);
            m_styletext.setVerticalAlignment(1);
            m_styletext.setHorizontalTextPosition(2);
            m_styletext.setVerticalTextPosition(0);
            m_styletext.setWordWrap(false);
            m_styletext.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));

            m_previewtext = new com.syrorio.rt.jform.AgcJLabel();
            m_previewtext.setName("m_previewtext");
            m_previewtext.setBounds(335, 5, 75, 20);
            m_previewtext.setText("Preview:");
            m_previewtext.setOpaque(false);
            m_previewtext.setTextStyle(0);
            m_previewtext.setForeground(java.awt.Color.black);
            m_previewtext.setTextShadowColor(java.awt.Color.darkGray);
            m_previewtext.setTextHighlightColor(java.awt.Color.gray);
            m_previewtext.setBackground(java.awt.Color.lightGray);
            m_previewtext.setHorizontalAlignment(2);
            m_previewtext.setVerticalAlignment(1);
            m_previewtext.setHorizontalTextPosition(2);
            m_previewtext.setVerticalTextPosition(0);
            m_previewtext.setWordWrap(false);
            m_previewtext.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));

            m_styleslist = new com.syrorio.rt.form.AgcTreeControl();
            m_styleslist.setName("m_styleslist");
            // The style list spans x 15 to 290, and the preview starts at x 335. The same left and
            // right columns are used as in the field pane.
            m_styleslist.setBounds(15, 25, 275, 183);
            m_styleslist.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));

            m_styleprompt = new com.syrorio.rt.jform.AgcJLabel();
            m_styleprompt.setName("m_styleprompt");
            m_styleprompt.setBounds(15, 225, 335, 35);
            m_styleprompt.setText("Select a style for your form.");
            m_styleprompt.setOpaque(false);
            m_styleprompt.setTextStyle(0);
            m_styleprompt.setForeground(com.syrorio.rt.gui.AgoColorManager.getColor(140, 173, 198));
            m_styleprompt.setTextShadowColor(java.awt.Color.darkGray);
            m_styleprompt.setTextHighlightColor(java.awt.Color.gray);
            m_styleprompt.setBackground(java.awt.Color.lightGray);
            m_styleprompt.setHorizontalAlignment(2);
            m_styleprompt.setVerticalAlignment(1);
            m_styleprompt.setHorizontalTextPosition(2);
            m_styleprompt.setVerticalTextPosition(0);
            m_styleprompt.setWordWrap(true);
            m_styleprompt.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 18));

            m_stylepreview = new com.syrorio.rt.form.AgcImage();
            m_stylepreview.setName("m_stylepreview");
            // Preview box of 218 by 131. Any image set here by other code appears inside these
            // fixed bounds.
            m_stylepreview.setBounds(335, 25, 218, 131);
            m_stylepreview.setImageMode(0);
            m_stylepreview.setTransparent(false);

            m_formatprompt = new com.syrorio.rt.jform.AgcJLabel();
            m_formatprompt.setName("m_formatprompt");
            m_formatprompt.setBounds(15, 15, 240, 21);
            m_formatprompt.setText("Page format:");
            m_formatprompt.setOpaque(false);
            m_formatprompt.setTextStyle(0);
            m_formatprompt.setForeground(java.awt.Color.black);
            m_formatprompt.setTextShadowColor(java.awt.Color.darkGray);
            m_formatprompt.setTextHighlightColor(java.awt.Color.gray);
            m_formatprompt.setBackground(java.awt.Color.lightGray);
            m_formatprompt.setHorizontalAlignment(2);
            m_formatprompt.setVerticalAlignment(1);
            m_formatprompt.setHorizontalTextPosition(2);
            m_formatprompt.setVerticalTextPosition(0);
            m_formatprompt.setWordWrap(false);
            m_formatprompt.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));

            m_formatdesc = new com.syrorio.rt.jform.AgcJLabel();
            m_formatdesc.setName("m_formatdesc");
            m_formatdesc.setBounds(325, 30, 280, 144);
            // Describes only the "Static page" row. Nothing here updates it when another row is
            // picked, because viewSelectionChange is empty.
            m_formatdesc.setText("Use normal pages for static information or as containers for Java components or SubPages.");
            m_formatdesc.setOpaque(false);
            m_formatdesc.setTextStyle(0);
            m_formatdesc.setForeground(com.syrorio.rt.gui.AgoColorManager.getColor(140, 173, 198));
            m_formatdesc.setTextShadowColor(java.awt.Color.darkGray);
            m_formatdesc.setTextHighlightColor(java.awt.Color.gray);
            m_formatdesc.setBackground(java.awt.Color.lightGray);
            // Unlike every other label here, it passes 0 for both alignments instead of 2 and 1.
            m_formatdesc.setHorizontalAlignment(0);
            m_formatdesc.setVerticalAlignment(0);
            m_formatdesc.setHorizontalTextPosition(2);
            m_formatdesc.setVerticalTextPosition(0);
            m_formatdesc.setWordWrap(true);
            m_formatdesc.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 18));

            m_formatslist = new com.syrorio.rt.form.AgcTreeControl();
            m_formatslist.setName("m_formatslist");
            m_formatslist.setBounds(15, 35, 294, 140);
            m_formatslist.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
            // Four rows are added in this order, each with the same second argument 4 and null for
            // the other three arguments.
            m_formatslist.add(null,4,"Static page",null,null);
            m_formatslist.add(null,4,"HTML form page (simple layout)",null,null);
            m_formatslist.add(null,4,"HTML form page (table layout)",null,null);
            m_formatslist.add(null,4,"HTML form page (absolute positioning)",null,null);

        }
        catch(java.lang.Exception e)
        {
            // Reports the failure through the runtime's utility and swallows it. The stages after
            // the block still run.
            com.syrorio.rt.util.AGC.printStackTrace(e);
        }
    /*{**********End of initialization code******************************}*/
        addControls();
        // Must come after the creation block, because addBindings passes m_styleslist to
        // agDataMgr.
        addBindings();
        // Twenty focusable controls in the order Tab moves through them. The order runs from the
        // table list, through the field, style, format, button-mode, name and initial-mode
        // controls, and ends with m_oneToManyImage. Labels, rectangles and the preview are left
        // out. A new input control that should take part in this order has to be added to this
        // array.
        java.awt.Component [ ] userDefComponentList = 
        {
            m_tablelist,
            m_fieldsource,
            m_addone,
            m_addall,
            m_removeone,
            m_removeall,
            m_fieldlist,
            m_styleslist,
            m_formatslist,
            JavaScript,
            ImageMap,
            m_namefield1,
            m_namefield2,
            m_namefield3,
            m_namefield4,
            FirstRecord,
            FindMode,
            NoAutomaticQuery,
            InsertOnly,
            m_oneToManyImage
        };
    
        // Applied after addControls and addBindings, so every listed component has already been
        // registered.
        setUserDefinedTabOrder(userDefComponentList);
        // Called last, once the controls, bindings and tab order are in place.
        formLoaded();
    }

    /**
     * Assigns each control to a pane through the first argument of addControl. Pane 0 holds the
     * format controls and agData, 1 the table controls, 2 the field controls, 3 the style controls
     * and button-mode radios, 4 the initial-mode controls, and 5 the names and summary. It also
     * subscribes this object to the view events of the five tree controls and the actions of the
     * four arrow buttons. Without these listener calls, the dispatch methods below would never see
     * those sources.
     */
    protected void addAllFormControls()
    {
            // Declared first but grouped with the field controls in pane 2, where the split prompt
            // sentence sits.
            addControl(2, m_oneToManyImage);
            addControl(5, m_namefield4);
            addControl(5, m_namefield3);
            addControl(5, m_namefield2);
            addControl(5, m_namefield1);
            addControl(4, m_initialModeHints);
            addControl(4, m_initialModePrompt);
            addControl(4, InsertOnly);
            addControl(4, NoAutomaticQuery);
            addControl(4, FindMode);
            addControl(4, FirstRecord);
            addControl(4, Rectangle1);
            addControl(4, Label1);
            addControl(5, m_summarytext2);
            addControl(5, m_nametext4);
            addControl(5, m_nametext3);
            addControl(5, m_nametext2);
            addControl(5, m_nametext1);
            addControl(5, m_summarytext);
            addControl(5, m_summarytitle);
            addControl(3, ImageMap);
            addControl(3, JavaScript);
            addControl(1, m_tabletext);
            addControl(1, m_tableprompt);
            addControl(1, m_tablelist);
            // Only after this call do double-clicks on the table list reach viewDoubleClick.
            m_tablelist.addAgiViewListener(this);
            addControl(2, m_fieldlist);
            m_fieldlist.addAgiViewListener(this);
            addControl(2, m_fieldsource);
            m_fieldsource.addAgiViewListener(this);
            addControl(2, m_addone);
            // The arrow buttons get action listeners rather than view listeners, so their events
            // arrive in actionPerformed.
            m_addone.addActionListener(this);
            addControl(2, m_addall);
            m_addall.addActionListener(this);
            addControl(2, m_removeone);
            m_removeone.addActionListener(this);
            addControl(2, m_removeall);
            m_removeall.addActionListener(this);
            addControl(2, m_datapalettetext);
            addControl(2, m_selfieldstext);
            addControl(2, m_fieldsprompt);
            addControl(2, m_fieldsprompt2);
            addControl(2, m_fieldsprompt3);
            addControl(2, m_fieldsprompt4);
            addControl(3, m_styletext);
            addControl(3, m_previewtext);
            addControl(3, m_styleslist);
            m_styleslist.addAgiViewListener(this);
            addControl(3, m_styleprompt);
            addControl(3, m_stylepreview);
            addControl(0, m_formatprompt);
            addControl(0, m_formatdesc);
            addControl(0, m_formatslist);
            m_formatslist.addAgiViewListener(this);
            // agData is registered last, in pane 0 with the format controls.
            addControl(0, agData);
    }

    /**
     * Binds the one validation event on the Value property of m_styleslist, then runs the
     * inherited expression dependency step. valueChanged reacts only to this one source.
     */
    protected void addBindings()
    {
            agDataMgr.addValidationEvent(m_styleslist,"Value");
            addExpDependencies();
    }

    /**
     * Compares the event source by reference with the four arrow buttons and returns after the
     * first match. The order of the checks does not matter, because each button is a distinct
     * object.
     */
    public void actionPerformed(java.awt.event.ActionEvent evt)
    {
        Object source = evt.getSource(); 
        if (source == m_removeall) {
            handle_m_removeall_actionPerformed(evt);
            return; 
        } 
        if (source == m_addone) {
            handle_m_addone_actionPerformed(evt);
            return; 
        } 
        if (source == m_removeone) {
            handle_m_removeone_actionPerformed(evt);
            return; 
        } 
        if (source == m_addall) {
            handle_m_addall_actionPerformed(evt);
            return; 
        } 
        // Any other action source goes to the inherited handler. Without this fallthrough, that
        // handling would be lost.
        super.actionPerformed(evt);
    }

    /**
     * Only m_styleslist is handled. Events from any other source are dropped without calling
     * super.
     */
    public void valueChanged(com.syrorio.rt.event.AgoPropertyChangeEvent evt)
    {
        Object source = evt.getSource(); 
        if (source == m_styleslist) {
            handle_m_styleslist_valueChanged(evt);
            return; 
        } 
    }

    /**
     * Empty and never throws, so this class rejects no value change.
     */
    public void validationTest(com.syrorio.rt.event.AgoPropertyChangeEvent evt) throws com.syrorio.rt.util.AgoValidationException
    {
    }

    /**
     * Empty, so a failed validation triggers no extra action from this class.
     */
    public void validationFailed(com.syrorio.rt.event.AgoPropertyChangeEvent evt) throws com.syrorio.rt.util.AgoValidationException
    {
    }

    /**
     * Selection changes in all five tree controls are ignored here; only double-clicks trigger an
     * action.
     */
    public void viewSelectionChange(com.syrorio.rt.event.AgoEvent evt)
    {
    }

    /**
     * Maps each tree control's double-click to a wizard step. m_fieldsource adds the selection,
     * m_fieldlist removes it, and the table, style and format lists call wizardNext.
     */
    public void viewDoubleClick(com.syrorio.rt.event.AgoEvent evt)
    {
        Object source = evt.getSource(); 
        if (source == m_fieldsource) {
            handle_m_fieldsource_viewDoubleClick(evt);
            return; 
        } 
        if (source == m_tablelist) {
            handle_m_tablelist_viewDoubleClick(evt);
            return; 
        } 
        if (source == m_fieldlist) {
            handle_m_fieldlist_viewDoubleClick(evt);
            return; 
        } 
        if (source == m_styleslist) {
            handle_m_styleslist_viewDoubleClick(evt);
            return; 
        } 
        if (source == m_formatslist) {
            handle_m_formatslist_viewDoubleClick(evt);
            return; 
        } 
    }

    /**
     * Row expansion, collapse, column resize and header clicks are all ignored here.
     */
    public void viewRowExpand(com.syrorio.rt.event.AgoEvent evt)
    {
    }

    public void viewRowCollapse(com.syrorio.rt.event.AgoEvent evt)
    {
    }

    public void viewColumnResize(com.syrorio.rt.event.AgoEvent evt)
    {
    }

    public void viewHeaderRowClick(com.syrorio.rt.event.AgoEvent evt)
    {
    }

    /**
     * A double-click in the palette does the same as the > button; both end in addSelected.
     */
    private void handle_m_fieldsource_viewDoubleClick(com.syrorio.rt.event.AgoEvent evt)
    {
                addSelected();
    }

    /**
     * Choosing a format by double-click advances the wizard directly.
     */
    private void handle_m_formatslist_viewDoubleClick(com.syrorio.rt.event.AgoEvent evt)
    {        wizardNext();
    }

    /**
     * The << button clears the chosen fields through resetList, not through repeated
     * removeSelected calls.
     */
    private void handle_m_removeall_actionPerformed(java.awt.event.ActionEvent evt)
    {        resetList();
    }

    /**
     * The < button reaches the same hook as a double-click on m_fieldlist.
     */
    private void handle_m_removeone_actionPerformed(java.awt.event.ActionEvent evt)
    {        removeSelected();
    }

    /**
     * Every change to the style list's Value refreshes the preview through this hook.
     */
    private void handle_m_styleslist_valueChanged(com.syrorio.rt.event.AgoPropertyChangeEvent evt)
    {
                showPreview();
    }

    private void handle_m_styleslist_viewDoubleClick(com.syrorio.rt.event.AgoEvent evt)
    {        wizardNext();
    }

    /**
     * A double-click on a table row calls wizardNext without first checking anything in this
     * class.
     */
    private void handle_m_tablelist_viewDoubleClick(com.syrorio.rt.event.AgoEvent evt)
    {        wizardNext();
    }

    /**
     * The >> button goes to addAll, a separate hook from addSelected.
     */
    private void handle_m_addall_actionPerformed(java.awt.event.ActionEvent evt)
    {        addAll();
    }

    private void handle_m_addone_actionPerformed(java.awt.event.ActionEvent evt)
    {        addSelected();
    }

    /**
     * A double-click on a chosen field removes it, matching the < button.
     */
    private void handle_m_fieldlist_viewDoubleClick(com.syrorio.rt.event.AgoEvent evt)
    {        removeSelected();
    }

        /**
         * Empty here; it is called on every m_styleslist value change. The class is abstract, so
         * any real preview comes from the concrete subclass.
         */
        protected void showPreview()
    {
    }

        /**
         * Empty hook reached both from the > button and from a double-click in m_fieldsource.
         */
        protected void addSelected() 
    {
        
    }

        /**
         * Empty hook reached only from the >> button.
         */
        protected void addAll() 
    {
        
    }

        /**
         * Empty hook reached from the < button and from a double-click in m_fieldlist.
         */
        protected void removeSelected() 
    {

    }

        /**
         * Empty hook reached only from the << button.
         */
        protected void resetList()
    {
        
    }

}
