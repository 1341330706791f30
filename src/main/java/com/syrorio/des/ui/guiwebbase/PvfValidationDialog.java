/*
 * Shows validation results as an expandable tree in a modal dialog and can write the same tree to
 * a text file. showDialog builds the form and calls init, which turns a flat Vector of triples
 * into an AgMetaData tree of entry, class, method and error nodes. init also counts warnings and
 * errors for the two header labels and hands the tree to the view with the column layout from
 * getErrorViewFormat. The view reads each row's icon back through ag_getValue. The write button
 * walks the same tree in outputErrors, so init must have run first.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rt.atlas.AtHelper;
import com.syrorio.rt.form.AgcButtonImage;
import com.syrorio.rt.form.AgcLabel;
import com.syrorio.rt.form.AgcRectangle;
import com.syrorio.rt.form.AgcView;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.gui.AgoColorManager;
import com.syrorio.rt.gui.AgoFontIdentifier;
import com.syrorio.rt.tview.AgoBandFormat;
import com.syrorio.rt.tview.AgoColumnHierarchy;
import com.syrorio.rt.tview.AgoColumnText;
import com.syrorio.rt.tview.AgoViewFormat;
import com.syrorio.rt.tview.TViewValueDesc;
import com.syrorio.rt.tview.TViewValueDescGetValue;
import com.syrorio.rt.tview.TViewValueDescProperty;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgiGetValue;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.MetaDataStore;
import com.syrorio.rt.util.Misc;
import com.syrorio.rt.util.Qsort;
import com.syrorio.shr.util.ErrorDesc;

import java.awt.Color;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PvfValidationDialog
    extends AgfForm

    implements AgiGetValue, ActionListener
{
    public PvfValidationDialog()
    {
        // An exception while building controls is printed and construction goes on with whatever
        // was created.
        try
        {
            setTransparent(false);
            setBackground(AgoColorManager.getColor(0xe0, 0xe0, 0xe0));
            setBackgroundImageMode(2);
            agData.setDataMode(3);
            agDataMgr.setAutomaticValidationUI(true);
            setName("PvfValidationDialog");//NOI18N
            setBounds(10, 10, 540, 359);
            m_lblWarnings = new AgcLabel();
            m_lblWarnings.setName("m_lblWarnings");//NOI18N
            m_lblWarnings.setBounds(260, 2, 135, 33);
            m_lblWarnings.setText("Warnings: ");//NOI18N
            m_lblWarnings.setBorderStyle(0);
            m_lblWarnings.setTransparent(true);
            m_lblWarnings.setTextStyle(0);
            m_lblWarnings.setForeground(AgoColorManager.getColor(0x8c, 0xad, 0xc6));
            m_lblWarnings.setTextShadowColor(Color.darkGray);
            m_lblWarnings.setTextHighlightColor(Color.gray);
            m_lblWarnings.setBackground(AgoColorManager.getColor(0xe0, 0xe0, 0xe0));
            m_lblWarnings.setJustification(0);
            m_lblWarnings.setWordWrap(false);
            m_lblWarnings.setFont(new Font("SansSerif", 1, 16));//NOI18N
            m_lblErrors = new AgcLabel();
            m_lblErrors.setName("m_lblErrors");//NOI18N
            m_lblErrors.setBounds(11, 2, 133, 33);
            m_lblErrors.setText("Errors:");//NOI18N
            m_lblErrors.setBorderStyle(0);
            m_lblErrors.setTransparent(true);
            m_lblErrors.setTextStyle(0);
            m_lblErrors.setForeground(AgoColorManager.getColor(0x8c, 0xad, 0xc6));
            m_lblErrors.setTextShadowColor(Color.darkGray);
            m_lblErrors.setTextHighlightColor(Color.gray);
            m_lblErrors.setBackground(AgoColorManager.getColor(0xe0, 0xe0, 0xe0));
            m_lblErrors.setJustification(0);
            m_lblErrors.setWordWrap(false);
            m_lblErrors.setFont(new Font("SansSerif", 1, 16));//NOI18N
            m_vwErrors = new AgcView();
            m_vwErrors.setName("m_vwErrors");//NOI18N
            m_vwErrors.setBounds(10, 37, 520, 290);
            m_btnOK = new AgcButtonImage();
            m_btnOK.setName("m_btnOK");//NOI18N
            m_btnOK.setBounds(455, 338, 67, 19);
            m_btnOK.setText("Done");//NOI18N
            m_btnOK.setFont(new Font("SansSerif", 1, 16));//NOI18N
            m_btnOK.setHoverMode(true);
            m_btnOK.setBezeled(false);
            m_btnOK.setTransparent(true);
            m_btnDump = new AgcButtonImage();
            m_btnDump.setName("m_btnDump");//NOI18N
            m_btnDump.setBounds(10, 338, 162, 19);
            m_btnDump.setText("Write to file...");//NOI18N
            m_btnDump.setFont(new Font("SansSerif", 1, 16));//NOI18N
            m_btnDump.setHoverMode(true);
            m_btnDump.setBezeled(false);
            m_btnDump.setTransparent(true);
            ButtonRect = new AgcRectangle();
            ButtonRect.setName("ButtonRect");//NOI18N
            ButtonRect.setBounds(0, 338, 540, 21);
            ButtonRect.setColor(AgoColorManager.getColor(0xa5, 0xb6, 0xc6));
            ButtonRect.setBorderStyle(0);
            ButtonRect.setText("");//NOI18N
            ButtonRect.setFont(new Font("SansSerif", 0, 11));//NOI18N
            ButtonRect.setForeground(Color.black);
            ButtonRect.setTransparent(false);
        }
        catch (Exception re)
        {
            AGC.printStackTrace(re);
        }
        addControls();
        addBindings();
        Component[] o = { m_btnOK, m_vwErrors, m_btnDump };
        setUserDefinedTabOrder(o);
        // Done is both the default and the cancel button, so either way the dialog closes with a
        // null result.
        setDefaultButton(m_btnOK);
        setCancelButton(m_btnOK);
        formLoaded();
    }


    protected void addAllFormControls()
    {
        add(m_lblWarnings);
        add(m_lblErrors);
        add(m_vwErrors);
        add(m_btnOK);
        m_btnOK.addActionListener(this);
        add(m_btnDump);
        m_btnDump.addActionListener(this);
        add(ButtonRect);
    }


    protected void addBindings()
    {
        addExpDependencies();
    }

	public void actionPerformed(ActionEvent event)
    {
        Object obj = event.getSource();
        if (obj == m_btnDump)
        {
            handle_m_btnDump_actionPerformed(event);
        }
        else if (obj == m_btnOK)
        {
            handle_m_btnOK_actionPerformed(event);
        }
        else
        {
            super.actionPerformed(event);
        }
    }

    private void handle_m_btnOK_actionPerformed(ActionEvent event)
    {
        closeDialog(null);
    }

    private void handle_m_btnDump_actionPerformed(ActionEvent event)
    {
        // Walks up from the component's window through its owners to the first Frame, which
        // becomes the parent of the file dialog; frame stays null when no owner in the chain is a
        // Frame.
        Window w = AtHelper.getWindow(getComponent());
        Frame frame = null;

        do
        {
            if (w instanceof Frame)
            {
                frame = (Frame)w;
                break;
            }
        }
        while ((w = w.getOwner()) != null);

        FileDialog fd = new FileDialog(frame,"Save Error File As...", FileDialog.SAVE);  // SAVE
        // An AWT FileDialog is modal, so getFile is read only after the user chooses; null means
        // the user cancelled and nothing is written.
        fd.setVisible(true);

        String f = fd.getFile();
        if (f == null)
            return;

        String logFileName = fd.getDirectory() + fd.getFile();
		
        // FileOutputStream creates the chosen file or overwrites an existing one.
        File temp = new File(logFileName);
        try
        {
            // An exception while opening or writing the file is printed to the stack trace output
            // and shown to the user in a message box.
            OutputStream out = new FileOutputStream(temp);
            outputErrors(out);
            out.close();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            agDialog.displayError(ex);
        }
    }

    /**
     * Serves the Name column's image description: it returns the "Image" value of the row under
     * the cursor, which init sets only on entry nodes, not on class, method or error rows.
     */
    public Object ag_getValue(DataCursor cursor, int id, Object extra, Object extra2)
    {
        return cursor.getProperty("Image");//NOI18N
    }


    /**
     * Rows are never written through this interface; every request returns false.
     */
    public boolean ag_setValue(DataCursor cursor, int id, Object value, Object value2, Object value3)
    {
        return false;
    }


    /**
     * Text colour shared by the Name and Msg columns.
     */
    private static final Color TEXTCOLOR = new Color(44, 84, 124);
    /**
     * Both counters are instance fields that init adds to and never resets, so they total every
     * call on the same dialog.
     */
    private int m_errCnt;
    private int m_warnCnt;
    /**
     * Indexed by the 1-based position of the lowest set bit of an ErrorDesc level, computed in
     * init; index 0 is reached only by levels of zero or below.
     */
    private static String[] errorLevels = { "",                 // 0
                                            "Warning",          // 1
                                            "Non-fatal Error",  // 2
                                            "Fatal Error",      // 3
                                            "Catastrophic Error"// 4
                                          };


	/**
	 * Builds a fresh dialog, fills it from errs and shows it modally under owner with caption as
	 * the title.
	 */
	public static void showDialog(Frame owner, String caption, Vector errs)
    {
        PvfValidationDialog dlg = new PvfValidationDialog();
        dlg.init( errs );
		AgaDialog.showFormModally(owner, dlg, caption);
	}

    /**
     * errs is read three elements at a time: the entry name, a package string and an Enumeration
     * of ErrorDesc, so a trailing partial triple makes elementAt throw. Errors are grouped by
     * class and method, sorted, and placed under their entry; the labels and the view are set up
     * once all triples are done.
     */
    public void init(Vector errs)
    {
        agDialog.setDialogSystemColors(ButtonRect, m_btnOK, m_btnDump);

        String name = null;
        String pkg = null;
        Enumeration errEnum = null;

        ////////////////////
        // Create root node
        ////////////////////
        m_root = new AgMetaData();
        // Marks the root node; it carries no Name or Msg and outputErrors starts from its
        // children.
        m_root.setValue("IsRootNode", Boolean.TRUE);

        int count = errs.size();
        for (int i = 0; i < count; i += 3)
        {
            AgMetaData node = m_root.addChild();
            name = (String)errs.elementAt(i+0);
            pkg  = (String)errs.elementAt(i+1);
            errEnum = (Enumeration)errs.elementAt(i+2);

            node.setValue("Name", name);//NOI18N
            node.setValue("Msg", pkg);//NOI18N
            // The entry icon depends only on whether the package string is empty.
            if (Misc.emptyString(pkg))
                node.setValue("Image", GuiWebBaseResources.getImage(56));//NOI18N
            else
				node.setValue("Image", GuiWebBaseResources.getImage(379));//NOI18N

            // Per entry, classHash maps a class name to a Hashtable from method name to a Vector
            // of alternating level text and message, while classes keeps each class name once for
            // sorting. Both are rebuilt for every triple, so a class reported under two entries
            // appears under each of them.
            Hashtable classHash = new Hashtable();
            Vector classes = new Vector();
            Hashtable methodHash = null;

            while (errEnum.hasMoreElements())
            {
                ErrorDesc err = (ErrorDesc)errEnum.nextElement();

                String[] offender = err.getOffender();
                int badcount = offender.length;
                // The offender's first element is the class; its second, when present, is the
                // method, otherwise the error is grouped under "class-related".
                String className = offender[0];
                String methodName = "class-related";//NOI18N
                if (badcount > 1)
                    methodName = offender[1];

                if (!classes.contains(className))
                {
                    classes.addElement(className);
                }

                // index of the lowest set bit of the error level
                int errLev = err.getLevel();
                // Example: level 4 (binary 100) loops three times and stops at 3, "Fatal Error";
                // level 6 (110) stops at 2, "Non-fatal Error"; level 1 gives 1, "Warning"; level 0
                // skips the loop and stays at 0. Indices 0 and 1 are counted as warnings, 2 and
                // above as errors.
                int erridx = 0;
                while (errLev > 0)
                {
                    erridx++;
                    if ( (errLev&0x1) == 0x1)
                        break;
                    errLev >>= 1;
                }
                String errorLevel = errorLevels[erridx];

        		// append the spec paragraphs to the message
				String msg = err.getMessage();
				String spec = err.getSpecDesc();
				String[] paragraphs = err.getParagraphs();

				// Example: with a spec and paragraphs {"3.1", "4.2"}, message 83 is built from the
				// spec and "3.1, 4.2" and appended after a space; a null spec or an empty list
				// leaves the message unchanged.
				if (spec != null && paragraphs != null && paragraphs.length > 0)
				{
					String parList = ""; //NOI18N
					for (int j = 0; j < paragraphs.length; j++)
					{
						if (j != 0)
							parList += ", "; //NOI18N
						parList += paragraphs[j];
					}
					msg = msg + " "+GuiWebBaseResources.getIC().buildMessage(83, spec, parList); //NOI18N
				}

                // increment counters
                if (erridx < 2)
                    m_warnCnt++;
                else
                    m_errCnt++;

                // The flags record whether the lookups found existing tables, so a newly made
                // table is stored only once, after the pair is added.
                boolean classExists = true;
                methodHash = (Hashtable)classHash.get(className);
                if (methodHash == null)
                {
                    classExists = false;
                    methodHash = new Hashtable();
                }

                boolean methExists = true;
                Vector v = (Vector)methodHash.get(methodName);
                if (v == null)
                {
                    methExists = false;
                    v = new Vector();
                }

                // Level text and message are added as a pair, so the Vector's size stays even:
                // element 2j is a level and 2j+1 its message.
                v.addElement(errorLevel);
                v.addElement(msg);
                if (!methExists)
                    methodHash.put(methodName, v);
                if (!classExists)
                    classHash.put(className, methodHash);
            }

            // sort the classname hash, and build the nodes
            String[] classStr = doSort(classes);
            int classCount = classStr.length;
            for (int k = 0; k < classCount; k++)
            {
                methodHash = (Hashtable)classHash.get(classStr[k]);
                if (methodHash != null)
                {
                    // A class node carries an empty Msg; its children are the method nodes.
                    AgMetaData classMeta = node.addChild();
                    classMeta.setValue("Name", classStr[k]);//NOI18N
                    classMeta.setValue("Msg", ""); //NOI18N

                    Vector meths = new Vector();
                    Enumeration keys = methodHash.keys();
                    while (keys.hasMoreElements())
                    {
                        meths.addElement( (String)keys.nextElement() );
                    }
                    String[] methods = doSort(meths);

                    int methCount = methods.length;
                    for (int n = 0; n <  methCount; n++)
                    {
                        AgMetaData methMeta = classMeta.addChild();
                        methMeta.setValue("Name", methods[n]);//NOI18N
                        methMeta.setValue("Msg", ""); //NOI18N

                        Vector v = (Vector)methodHash.get(methods[n]);
                        // Each level/message pair becomes one error leaf, with Name holding the
                        // level text and Msg the message.
                        int errCount = v.size() / 2;
                        for (int j = 0; j < errCount; j++)
                        {
                            AgMetaData errMeta = methMeta.addChild();
                            errMeta.setValue("Name", (String)v.elementAt(j * 2 + 0));//NOI18N
                            errMeta.setValue("Msg", (String)v.elementAt(j * 2 + 1));//NOI18N
                        }
                    }
                }
            }
        }
        // A label is hidden when its count is zero; otherwise it shows the count, such as "Errors:
        // 3".
        if (m_errCnt == 0)
        {
            m_lblErrors.setVisible(false);
        }
        else
        {
            m_lblErrors.setText("Errors: "+m_errCnt);
        }

        if (m_warnCnt == 0)
        {
            m_lblWarnings.setVisible(false);
        }
        else
        {
            m_lblWarnings.setText("Warnings: "+m_warnCnt); //NOI18N
        }

        // The tree is wrapped in a MetaDataStore, and the view is bound to its cursor with the
        // format below.
        MetaDataStore ourData = new MetaDataStore(m_root, null);
        m_vwErrors.initView(ourData.getCursor(), getErrorViewFormat());

    } // end init()


    private String[] doSort(Vector meths)
    {
        // Copies the names into an array and sorts it with Qsort; an empty Vector gives a
        // zero-length array without calling the sort.
        String[] methodNames = null;
        int sz = meths.size();
        if (sz > 0)
        {
            methodNames = new String[sz];
            meths.copyInto(methodNames);
            Qsort.sort(methodNames, false);
        }
        else
        {
            methodNames = new String[0];
        }

        return methodNames;
    }  // end doSort()


    private AgoViewFormat getErrorViewFormat()
    {
        AgoViewFormat fmt = new AgoViewFormat();
        fmt.setResizable(true);
        // The tree opens collapsed, so only entry rows show until the user expands them.
        fmt.setInitiallyExpanded(false);

        AgoFontIdentifier fontid = new AgoFontIdentifier("SansSerif",0,11);//NOI18N
        AgoBandFormat defaultBandFormat = new AgoBandFormat("Default");//NOI18N
        defaultBandFormat.setTransparent(true);

        // Define the format of the Name column
        //
        AgoColumnHierarchy columnFormat = new AgoColumnHierarchy();
        columnFormat.setFontIdentifier(fontid);
        columnFormat.setPropertyName("Name");//NOI18N

        // Row icons come from this form's ag_getValue, which returns each node's Image value.
        TViewValueDescGetValue imageDesc = new TViewValueDescGetValue(this, 0, null);
        columnFormat.setImageDesc(imageDesc);

        columnFormat.setIndentPixels(TWISTIE_SPACE);
        columnFormat.setImageWidth(COL_IMAGE_WIDTH_HIER);
        columnFormat.setColor(TEXTCOLOR);

        columnFormat.setSelectable(false);
        columnFormat.setTabstop(false);
        columnFormat.setAlignment(4);
        columnFormat.setWidth(COL_NAME_WIDTH);
        columnFormat.setResizable(true);
        columnFormat.setBorderType(2);
        defaultBandFormat.appendColumnFormat(columnFormat);


        // Define the format of the Msg column
        //
        AgoColumnText msgFormat = getTextColumnFormat(META_MSG,fontid,TEXTCOLOR,
                                    null, COL_ID_WIDTH,
                                    4, false);
        // No value description is passed, so the Msg column reads the "Msg" property directly; at
        // 320 pixels it sits beside the 190-pixel Name column.
        msgFormat.setBorderType(2);
        msgFormat.setAlignment(96);
        defaultBandFormat.appendColumnFormat(msgFormat);

        fmt.appendBandFormat(defaultBandFormat);
        return fmt;
    }

    public static AgoColumnText getTextColumnFormat(String propertyName, AgoFontIdentifier fontID, Color color,
                                                    TViewValueDesc desc,
                                                    int width, int alignment, boolean resizable)
    {
        // Builds a non-selectable text column for propertyName; when desc is null the cell value
        // is read from that same property through a TViewValueDescProperty.
        AgoColumnText format = new AgoColumnText();

        format.setPropertyName(propertyName);
        format.setFontIdentifier( fontID );
        format.setColor(color);

        if (desc != null)
        {
            format.setValueDesc(desc);
        }
        else
        {
            // Without a value description, read the value of the named property
            TViewValueDescProperty descProperty = new TViewValueDescProperty(propertyName);
            format.setValueDesc(descProperty);
        }

        format.setWidth(width);
        format.setAlignment(alignment);
        format.setResizable(resizable);
        format.setSelectable(false);

        return format;
    }


    private void outputErrors(OutputStream outStr)
    {
        // Writes the tree depth first after a header: a blank line and "Name<TAB>Msg" per entry,
        // class names one tab in, method names two tabs in, and each error three tabs in as
        // "level:<TAB>message". Closing the PrintWriter also closes outStr.
        PrintWriter out = new PrintWriter(outStr);

        out.println("==================== Validation Errors =======================");//NOI18N


        AgMetaData beanClass = m_root.getFirstChild();
        while (beanClass != null)
        {
            String beanClassName = beanClass.getStringValue("Name");//NOI18N
            String beanClassPkg = beanClass.getStringValue(META_MSG);
            out.println();
            out.println(beanClassName+"\t"+beanClassPkg);//NOI18N

            String indent = "\t"; //NOI18N
            // indent goes back to lastIndent after each method and to oldIndent after each class,
            // so its depth depends only on the tree level: "\t" for classes, "\t\t" for methods,
            // "\t\t\t" for errors.
            String oldIndent = indent;
            AgMetaData section = beanClass.getFirstChild();
            while (section != null)
            {
                String sectionName = section.getStringValue("Name");//NOI18N
                out.println(indent+sectionName);//NOI18N
                indent += "\t"; //NOI18N
                String lastIndent = indent;

                AgMetaData meth = section.getFirstChild();
                while (meth != null)
                {
                    String methName = meth.getStringValue("Name");//NOI18N
                    out.println(indent+methName);//NOI18N
                    indent += "\t"; //NOI18N

                    AgMetaData error = meth.getFirstChild();
                    while (error != null)
                    {
                        String errorName = error.getStringValue("Name");//NOI18N
                        String errorMsg = error.getStringValue(META_MSG);
                        out.println(indent+errorName+":\t"+errorMsg);//NOI18N
                        error = error.getNextMetaData();
                    }
                    indent = lastIndent;
                    meth = meth.getNextMetaData();
                }
                indent = oldIndent;
                section = section.getNextMetaData();
            }
            beanClass = beanClass.getNextMetaData();
        }
        out.println();
        out.close();
    } // end outputErrors()


    public AgcView m_vwErrors;
    public AgcButtonImage m_btnOK;
    public AgcButtonImage m_btnDump;
    public AgcRectangle ButtonRect;
    public AgcLabel m_lblWarnings;
    public AgcLabel m_lblErrors;

    /**
     * Set by init; outputErrors walks it, so the write button relies on init having run.
     */
    private AgMetaData m_root;

    /**
     * Layout sizes in pixels for the Name column's indent and icon width and for the two column
     * widths.
     */
    public static final int TWISTIE_SPACE = 20;
    public static final int COL_IMAGE_WIDTH_HIER = 23;
    public static final int COL_NAME_WIDTH = 190;
    public static final int COL_ID_WIDTH = 320;

    public final static String META_LEVEL = "Level"; //NOI18N
    /**
     * Property key used by the Msg column and by outputErrors for each node's message.
     */
    public final static String META_MSG = "Msg"; //NOI18N
}
