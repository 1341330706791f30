/*
 * Builds an expression editor form with three tree views that list variables, operators and
 * functions. A double-click on any of them inserts the chosen entry into the Text1 text area at
 * the selection and then fires MODIFIED. init must be called before use: it fills Variables from
 * the named-variable source, and it fills Operators and Functions from PvExpressionInfo metadata,
 * pruned by the simple-actions flag and by whether the expression is a server one. verify parses
 * the text with the same named-variable source and argument. displayException selects the token a
 * parse error points at before it shows the message.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.des.impl.designer.GetNamedVarUI;
import com.syrorio.des.impl.designer.GetNamedVarUIArg;
import com.syrorio.des.impl.designer.NamedVarDataStore;
import com.syrorio.rt.event.AgiViewListener;
import com.syrorio.rt.event.AgoEvent;
import com.syrorio.rt.form.AgcView;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.gui.AgoColorManager;
import com.syrorio.rt.jform.AgcJLabel;
import com.syrorio.rt.jform.AgcJTextArea;
import com.syrorio.rt.tview.AgoBandFormat;
import com.syrorio.rt.tview.AgoColumnHierarchy;
import com.syrorio.rt.tview.AgoViewFormat;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.DataStore;
import com.syrorio.rt.util.MetaDataStore;
import com.syrorio.rt.util.Misc;
import com.syrorio.rt.util.TreeDataStore;
import com.syrorio.rts.exprbuild.ExprException;
import com.syrorio.rts.exprbuild.ExpressionParser;
import com.syrorio.rts.exprbuild.NamedVariable;
import com.syrorio.rts.expreval.ExprName;
import com.syrorio.rts.expreval.TreeExpression;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.io.IOException;

import javax.swing.JScrollPane;

public class AgfExpressionBuilder extends AgfForm implements AgiViewListener {

    public JScrollPane Text1ScrollPane;
	/**
	 * Event id passed to fireEvent by insertText after each insertion from one of the views, so
	 * listeners can follow edits made by double-click.
	 */
	public static final int MODIFIED = 20;
    private TreeDataStore m_tds;
	private int m_uniqueID = 1;
	/**
	 * Named-variable source set by init; it fills Variables and is handed to ExpressionParser in
	 * verify, so the parser resolves the same names the user can pick.
	 */
	private GetNamedVarUI m_getNamedVar;
	/**
	 * Argument from init, cast to GetNamedVarUIArg and possibly null; when null, functions are
	 * pruned to non-server ones and aggregate references must share one source.
	 */
	private GetNamedVarUIArg m_argument;
	/**
	 * Read by verify and by getAllowServerOnlyFunctions; when true, verify lets server-only
	 * functions through even if the argument is not a server expression.
	 */
	private boolean m_allowServerOnlyFunctions;
    public AgcJLabel Label4;
    public AgcJLabel Label1;
    public AgcJLabel Label2;
    public AgcJLabel Label3;
    public AgcView Variables;
    public AgcView Operators;
    public AgcView Functions;
    public AgcJTextArea Text1;
    //----------- Constructor

    public AgfExpressionBuilder() {
      // An exception while building the controls is only printed; construction goes on, so
      // addControls, addBindings and formLoaded still run with whatever controls were created.
      try
      {
        super.setTransparent(false);
        super.setBackground( AgoColorManager.getColor(224,224,224 ) );
        super.setBackgroundImageMode(2);
        agData.setDataMode(3);
        agDataMgr.setAutomaticValidationUI(true);
        super.setName ("AgfExpressionBuilder");
        super.setBounds(10,10,544,300 );
        super.setHelpInfo("help/framesets/ToolsExpBuilder.fs.html");

        this.Text1 = new AgcJTextArea();
          Text1.setName("Text1");
          
          // Text1 is laid out through its scroll pane: the pane gets the bounds and is the
          // component added to the form.
          this.Text1ScrollPane = new JScrollPane(this.Text1);
          Text1ScrollPane.setBounds( 11, 166, 522, 122 );
          Text1.setFont( new Font("SansSerif",0,11));
          Text1.setLineWrap(false);
          Text1.setWrapStyleWord(true);
          Text1.setMargin( new Insets( 1, 1, 1, 1 ));
          Text1.setEditable(true);
          Text1.setForeground(Color.black);
          Text1.setBackground(Color.white);
        this.Label4 = new AgcJLabel();
          Label4.setName("Label4");
          Label4.setBounds( 585, 65, 190, 30 );
          Label4.setText( "For PPR 9080" );
          Label4.setOpaque(false);
          Label4.setTextStyle(0);
          Label4.setForeground(Color.black);
          Label4.setTextShadowColor(Color.darkGray);
          Label4.setTextHighlightColor(Color.gray);
          Label4.setBackground(Color.lightGray);
          Label4.setHorizontalAlignment(2);
          Label4.setVerticalAlignment(1);
          Label4.setHorizontalTextPosition(2);
          Label4.setVerticalTextPosition(0);
          Label4.setWordWrap(false);
          Label4.setFont( new Font("SansSerif",1,16));
        this.Label1 = new AgcJLabel();
          Label1.setName("Label1");
          Label1.setBounds( 10, 10, 75, 20 );
          Label1.setText( "Variables:" );
          Label1.setOpaque(false);
          Label1.setTextStyle(0);
          Label1.setForeground(Color.black);
          Label1.setTextShadowColor(Color.darkGray);
          Label1.setTextHighlightColor(Color.gray);
          Label1.setBackground(Color.white);
          Label1.setHorizontalAlignment(2);
          Label1.setVerticalAlignment(1);
          Label1.setHorizontalTextPosition(2);
          Label1.setVerticalTextPosition(0);
          Label1.setWordWrap(false);
          Label1.setFont( new Font("SansSerif",0,11));
        this.Label2 = new AgcJLabel();
          Label2.setName("Label2");
          Label2.setBounds( 233, 11, 110, 22 );
          Label2.setText( "Operators:" );
          Label2.setOpaque(false);
          Label2.setTextStyle(0);
          Label2.setForeground(Color.black);
          Label2.setTextShadowColor(Color.darkGray);
          Label2.setTextHighlightColor(Color.gray);
          Label2.setBackground(Color.white);
          Label2.setHorizontalAlignment(2);
          Label2.setVerticalAlignment(1);
          Label2.setHorizontalTextPosition(2);
          Label2.setVerticalTextPosition(0);
          Label2.setWordWrap(false);
          Label2.setFont( new Font("SansSerif",0,11));
        this.Label3 = new AgcJLabel();
          Label3.setName("Label3");
          Label3.setBounds( 355, 11, 165, 22 );
          Label3.setText( "Functions:" );
          Label3.setOpaque(false);
          Label3.setTextStyle(0);
          Label3.setForeground(Color.black);
          Label3.setTextShadowColor(Color.darkGray);
          Label3.setTextHighlightColor(Color.gray);
          Label3.setBackground(Color.white);
          Label3.setHorizontalAlignment(2);
          Label3.setVerticalAlignment(1);
          Label3.setHorizontalTextPosition(2);
          Label3.setVerticalTextPosition(0);
          Label3.setWordWrap(false);
          Label3.setFont( new Font("SansSerif",0,11));
        this.Variables = new AgcView();
          Variables.setName("Variables");
          Variables.setBounds( 11, 33, 211, 122 );
        this.Operators = new AgcView();
          Operators.setName("Operators");
          Operators.setBounds( 233, 33, 110, 122 );
        this.Functions = new AgcView();
          Functions.setName("Functions");
          Functions.setBounds( 355, 33, 175, 122 );
      }
      catch( Exception e)
      {
        AGC.printStackTrace(e);
      }
      addControls();
      addBindings();
      // Only Text1 takes part in the user-defined tab order.
      Component[] tabOrder = {Text1};
      super.setUserDefinedTabOrder( tabOrder );




      super.formLoaded();
    }




    
    protected void addAllFormControls()
    {
        add( Text1ScrollPane );
        add( Label4 );
        add( Label1 );
        add( Label2 );
        add( Label3 );
        add( Variables );
        // Registering this form as listener on each view is what routes their double-clicks to
        // viewDoubleClick.
        Variables.addAgiViewListener(this);
        add( Operators );
        Operators.addAgiViewListener(this);
        add( Functions );
        Functions.addAgiViewListener(this);

    }
    
    protected void addBindings()
    {
        super.addExpDependencies();
    }

    //------------------------------------------------
    //          agoEvent interfaces
    //------------------------------------------------


    

    public void viewSelectionChange( AgoEvent evt )
    {
    }




    public void viewDoubleClick( AgoEvent evt )
    {
      Object src = evt.getSource();
      // Dispatches by the identity of the source view; events from any other source are ignored.
      if (src == Operators) { this.handle_Operators_viewDoubleClick( evt ); return; }
      if (src == Functions) { this.handle_Functions_viewDoubleClick( evt ); return; }
      if (src == Variables) { this.handle_Variables_viewDoubleClick( evt ); return; }
    }




    public void viewRowExpand( AgoEvent evt )
    {
    }




    public void viewRowCollapse( AgoEvent evt )
    {
    }




    public void viewColumnResize( AgoEvent evt )
    {
    }




    public void viewHeaderRowClick( AgoEvent evt )
    {
    }


    
    //------------------------------------------------
    //          Object event handlers
    //------------------------------------------------

    // This is a handler method that is called when an object has fired
    // an event.
    


    



    private void handle_Functions_viewDoubleClick( AgoEvent evt )
    {
        // Function rows carry the text to insert in their Value property; a row whose Value is
        // missing or not a String inserts nothing.
        DataCursor dc = Functions.dataCursor();
        Object o = dc.getProperty("Value");
        if (o != null && o instanceof String) insertText((String)o);
    }






    private void handle_Operators_viewDoubleClick( AgoEvent evt )
    {
        // Operator rows use Value exactly as function rows do.
        DataCursor dc = Operators.dataCursor();
        Object o = dc.getProperty("Value");
        if (o != null && o instanceof String) insertText((String)o);
    }






    private void handle_Variables_viewDoubleClick( AgoEvent evt )
    {
        // Variable rows hold a Ref object instead of text: a NamedVariable inserts its name
        // directly, a GetNamedVarUI is asked for one using m_argument, and a null answer inserts
        // nothing.
        DataCursor dc = Variables.dataCursor();
        Object o = dc.getProperty("Ref");
        if (o != null && o instanceof NamedVariable)
          insertText(((NamedVariable)o).getName());
        else if (o != null && o instanceof GetNamedVarUI)
        {  // It's a non-bound node
          GetNamedVarUI g = (GetNamedVarUI)o;
          NamedVariable n = g.getNamedVar(m_argument);
          if (n != null)
            insertText(n.getName());
        }
    }



    //------------------------------------------------

    public void init( GetNamedVarUI gnv, Object arg )
    {
      // Uses the full operator list, with no simple-actions pruning.
      init ( gnv, arg, false );
    }

	public void init( GetNamedVarUI gnv, Object arg, boolean simpleActions )
	{
		m_getNamedVar = gnv;
		// arg must be a GetNamedVarUIArg or null; any other type fails this cast.
		m_argument = (GetNamedVarUIArg)arg;
		// Without a named-variable source the Variables view gets an empty TreeDataStore.
		if (m_getNamedVar != null)
			initTView( new NamedVarDataStore( m_getNamedVar, m_argument, null ));
		else
			initTView( new TreeDataStore( null ));

		// Format shared by Operators and Functions: one hierarchical column showing each node's
		// Msg property, with no image.
		AgoViewFormat format = new AgoViewFormat();
		format.setResizable(false);
		AgoBandFormat bandformat = new AgoBandFormat("Default");
		AgoColumnHierarchy cf = new AgoColumnHierarchy();
		cf.setPropertyName("Msg");
		cf.setImageWidth(0);
		cf.setImageHeight(0);
		cf.setIndentPixels(8);
		cf.setAdjustWidthForContent(true);
		bandformat.appendColumnFormat(cf);
		format.appendBandFormat(bandformat);

		// Load PvExpressionInfo. We will peel off all subtrees that do not
        // apply to this expression

        try
        {
    		// Metadata 0 supplies the operator tree and metadata 1 the function tree.
    		AgMetaData m = PvExpressionInfo.getInfo().findMetaData(0);

            // For simple actions, nodes marked UseInSimpleActions=No are removed from m.clone();
            // findChild runs again after each removal until it returns null.
            if (simpleActions)
            {
                AgMetaData mClone = (AgMetaData)m.clone();
                AgMetaData c;
                while ((c = mClone.findChild(null,"UseInSimpleActions","No",true)) != null)
                {
                    c.remove();
                }
                m = mClone;
            }
    		MetaDataStore ds = new MetaDataStore(m, null);
    		Operators.initTView(ds.getCursor(), format);

    		m = PvExpressionInfo.getInfo().findMetaData(1);

            // Only include ServerOnly functions for server expressions.
            if (m_argument == null || !m_argument.getServerExpression())
            {
                // When the argument is null or not a server expression, ServerOnly=Yes nodes are
                // pruned the same way, matching the flag verify chooses to skip server-only
                // functions.
                AgMetaData mClone = (AgMetaData)m.clone();
                AgMetaData c;
                while ((c = mClone.findChild(null,"ServerOnly", "Yes", true)) != null)
                {
                    c.remove();
                }
                 m = mClone;
            }
    		ds = new MetaDataStore(m, null);
    		Functions.initTView(ds.getCursor(), format);
        }
        catch (Exception ex)
        {
            // A failure here leaves Operators or Functions without a tree, and is only printed.
            System.out.println("Failed: " + ex.getMessage());
            ex.printStackTrace();
        }
	}




    public void setText (String text)
    {
        Text1.setText(text);
    }




    public String getText ()
    {
        return Text1.getText();
    }




    /**
     * Returns null for empty text or when the parser yields no expression, so null means there is
     * no expression; parse problems arrive as ExprException.
     */
    public TreeExpression verify () throws ExprException
    {
        String text = Text1.getText();

        if (Misc.emptyString(text))
            return null;

        try
        {
            // The base parser flags are 9, and one server-only bit is added: 0x40 when server-only
            // functions are allowed, otherwise 4.
            int flags = 9;
            if (m_allowServerOnlyFunctions ||
                    (m_argument != null && m_argument.getServerExpression()))
                flags |= 0x40;  // allow server-only functions
            else
                flags |= 4;     // skip server-only functions
            TreeExpression e = ExpressionParser.fromString(text, m_getNamedVar, flags, m_argument);

            if (e == null) return null;
            

            // If not allowed multiple aggr sources, make sure all aggr refs use the same source
            if (m_argument == null || ! m_argument.getAllowMultiAggrSources())
            {
                // Each reference inside an aggregate must name the same source, taken as the text
                // before the first dot: Orders.Total with Orders.Count passes, but adding
                // Lines.Qty throws; a name without a dot is its own source.
                ExprName[] refs = e.getExpressionNameRefs();
                if (refs != null)
                {
                    String aggrName = null;
                    for (int i = 0; i < refs.length; i++)
                    {
                        if (refs[i].isInAggr())
                        {
                            String n = refs[i].getName();
                            int j = n.indexOf('.');
                            if (j != -1) n = n.substring(0,j);
                            if (aggrName == null)
                                aggrName = n;
                            else if (! aggrName.equals(n))
                                throw new ExprException(GuiWebBaseResources.getString(6));
                        }
                    }
                }
            }
            return e;
        }
        

        catch (IOException ex)
        {
            // I/O errors from the parser are rethrown as ExprException, so callers handle one
            // exception type.
            throw new ExprException(ex.getMessage());
        }
    }




    public void displayOKMessage()
    {
        displayMessage(GuiWebBaseResources.getString(2));
    }




    public void displayMessage(String msg)
    {
        agDialog.showMessage( GuiWebBaseResources.getString(1), msg);
    }    




    public void displayException(ExprException ex)
    {
        String text = Text1.getText();
        // An offset of -1 means the error gives only the token, so its first occurrence is used;
        // it is selected only if the text at that offset really starts with the token. For a +
        // foo( with token foo, characters 4 to 7 are selected.
        int offset = ex.getOffset();
        String token = ex.getToken();
        if (! Misc.emptyString(token))
        {
            // Select the offending token
            if (offset == -1)
                offset = text.indexOf(token);
            if (offset >= 0 && offset <= text.length() && text.substring(offset).startsWith(token))
            {
                Text1.select(offset, offset+token.length());
                Text1.requestFocus();
            }
        }

        // The message is shown whether or not a token could be selected.
        displayMessage(ex.getMessage());
    }
    
    public boolean getAllowServerOnlyFunctions() { return m_allowServerOnlyFunctions; }




    /**
     * Variables shows each node's Name beside its Image, unlike the Msg column used by Operators
     * and Functions.
     */
    private void initTView(DataStore ds)
    {
        AgoViewFormat format = new AgoViewFormat();
		format.setResizable(false);
        AgoBandFormat bandformat = new AgoBandFormat("Default");
        AgoColumnHierarchy cf = new AgoColumnHierarchy();
        cf.setPropertyName("Name");
        cf.setImageName("Image");
        cf.setImageWidth(0);
        cf.setImageHeight(0);
        cf.setIndentPixels(8);
        cf.setAdjustWidthForContent(true);
        bandformat.appendColumnFormat(cf);
        format.appendBandFormat(bandformat);

        Variables.initTView(ds.getCursor(), format);
    }




    /**
     * Replaces the selection with text, or appends it, padding with spaces so it does not run into
     * neighbouring tokens; then it places a caret or selection inside the inserted text.
     */
    private void insertText(String text)
    {
        if (text == null) return;
        String s = Text1.getText();
        int st = Text1.getSelectionStart();
        int en = Text1.getSelectionEnd();
        // A negative selection bound means there is no caret position, so the text is appended,
        // with a leading space unless the existing text ends in one.
        if (st < 0 || en < 0)
        {
            // Put at end
            if (s.charAt(s.length()-1) != ' ')
            {
                text = " " + text;
            }
            st = s.length();
            s = s + text;
        }
        else
        {
            // A space goes before the insertion unless it follows a space or an opening
            // parenthesis, and after it unless it is followed by a space, closing parenthesis or
            // comma; so picking x inside foo() gives foo(x).
            if (st > 0)
            {  // Check the character before for a space or (
                char ch = s.charAt(st-1);
                if (ch != ' ' && ch != '(') text = " " + text;
            }
            if (en < s.length())
            {  // Check the character after for a space, ) or ,
                char ch = s.charAt(en);
                if (ch != ' ' && ch != ')' && ch != ',') text = text + " ";
            }
            s = s.substring(0,st) + text + s.substring(en);
        }

        Text1.setText(s);
        // Default caret position: just after the inserted text.
        int sel = st + text.length();

        int size = 0;

        // Now select ... determine where to place the caret
        // The position is after the first (, ends before ), or is the word following not
        int i = text.indexOf('(');
        // For a call, the first argument is selected, from just after ( up to the nearest ), comma
        // or space. Inserting SUM(x) after a + (position 4) gives select(8, 9), which selects x;
        // for NOW() the span is empty, so sel++ puts the caret after the ).
        if (i != -1)
        {  // Look forward in text for ), comma or space
            String rest = text.substring(i);
            int j = rest.indexOf(')');
            int k = rest.indexOf(',');
            if (k != -1 && k < j)
                j = k;
            k = rest.indexOf(' ');
            if (k != -1 && k < j)
                j = k;
            sel = st+i+1;
            size = j-1;
            if (size == 0) sel++;
        }
        else
        {
            // Without a parenthesis, the caret goes after the first space found past not and its
            // following character, or past the first character; if there is none it stays at the
            // end, as it does for and.
            i = text.indexOf("not");
            if (i != -1) i = Math.min(i + 4, text.length());
            else i = 1;
            int j = text.substring(i).indexOf(' ');
            if (j != -1) sel = st + j+i+1;
        }
        Text1.select(sel,sel+size);
        Text1.requestFocus();
        // Notifies listeners with MODIFIED after each insertion.
        fireEvent(MODIFIED, null);

    }








}
