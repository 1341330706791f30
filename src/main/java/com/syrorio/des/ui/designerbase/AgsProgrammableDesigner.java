package com.syrorio.des.ui.designerbase;

import com.syrorio.des.impl.bean.BeanLoader;
import com.syrorio.des.impl.codegen.AgiScriptable;
import com.syrorio.des.impl.codegen.AgoCodeGenerator;
import com.syrorio.des.impl.codegen.CodeHelper;
import com.syrorio.des.impl.debugger.AgiRemoteBreakpointListener;
import com.syrorio.des.impl.debugger.BreakpointManager;
import com.syrorio.des.impl.debugger.BreakpointNode;
import com.syrorio.des.impl.debugger.DebugHelper;
import com.syrorio.des.impl.jp.ParseTreeHelper;
import com.syrorio.des.ui.scripteditor.PvControlHelper;
import com.syrorio.rt.application.AgaApplication;
import com.syrorio.rt.atlas.AtHelper;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgoEditBuffer;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.AgoURLHelper;
import com.syrorio.rt.util.Assert;
import com.syrorio.rt.util.MethodMDHelper;
import com.syrorio.rt.util.Misc;
import com.syrorio.rts.rtsutil.DesMisc;
import com.syrorio.shr.resourceloader.AgiResourceRetriever;
import com.syrorio.shr.resourceloader.PvResourceRetrieverCache;
import com.syrorio.shr.util.CompileCache;

import java.awt.Frame;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * This is the base class of all scripteditor/parser based designers.
 * It introduces the notion of a wholefile and event parsing.  The subclass that
 * contains the <code>UiComponent</code> must do the work to hook up its controls to
 * event parsing and mangling.
 */
abstract public class AgsProgrammableDesigner extends AgsDesigner implements AgiRemoteBreakpointListener
{

   //====================================================================
   // HOOKS
   //====================================================================
   @Override
   protected void	doFinalCleanup() {
	   // breakpointTerm reads m_ptHelp, so it must run before the helper is cleared.
	   super.doFinalCleanup();
	   breakpointTerm();
       m_ptHelp = null;
       m_eventToControlList = null;
   }

   /**
    * Designers that permit a constructor from the oode to registering as the constructor object
    * should override this. Default is false.
    */
   public boolean allowsConstructor()
   {
   	return false;
   }
   
   /**
    * If we can debug, we should overide and make this do something.
    */
   public void startDebugging()
   {
   }

   /**
    * If we parse, we should override and inform our <code>ParseTreeHelper</code>
    * that we're parsing.
    */
   public void setParseTreeHelper(ParseTreeHelper ptHelp)
   {
   }
	

   //=====================================================================
   // METHODS TO CREATE DATA
 
   static final int DIM = 5; // dimension for data array

   /**
    * Maps each mangled event method name to a two-element Vector of the scriptable and its event
    * name, for use in rename dialogs. When two events share a method name, the later one wins.
    * Both dispatch and event maps are rebuilt from scratch on every call.
    */
   private Hashtable createEventToControlList() {
       String		scriptableName;
       String		eventName;
       String		methodName;
       Vector		v;
       Vector		events;

       m_eventToControlList = new Hashtable();
       m_dispatchToListener = new Hashtable();
       HashMap dupMethodList = new HashMap();
       
       // Get the list of scriptables
       Vector scriptables = getScriptables();
       if(scriptables == null)
           return m_eventToControlList;
       
       // For each scriptable...
       int count = scriptables.size();
       for(int i = 0; i < count; i++)
       {
           AgiScriptable s = (AgiScriptable)scriptables.elementAt(i);
           scriptableName = s.getName();
           
           // For each event, stuff the mangled method name in to the event to scriptable
           // name list for refactoring
           events = getEventList(scriptableName, s);
           if(events != null)
           {
               int eventCount = events.size();
               for (int j = 0; j < eventCount; j += DIM) {
                   eventName = (String)events.elementAt(j);
                   methodName = (String)events.elementAt(j+DIM-1);                           
                   v = new Vector(2);
                   v.addElement(s);
                   v.addElement(eventName);
                   m_eventToControlList.put(methodName, v);
               }
           }
       }
       return m_eventToControlList;
   }

   /**
    * For each scriptable, get the list of its events,
    * get the method names for each event,
    * and place the event, display label, parsed event method name,
    * event metadata, and mangled event name
    * into a vector for easy access.
    */
   protected Hashtable createControlToEventData(boolean removeEmptyMethods)
   {
       String scriptableName;
       Vector eventData;
       String eventName;
       String methodName;
       Vector events;

       // Event data key is the scriptable name, value is an array consisting of:
       // event data key is scriptable name
        // Values are (String, String, AgMetaData) -- eventName, methodName, eventMD, ...
       Hashtable controlToEventData = new Hashtable();
       m_dispatchToListener = new Hashtable();

       // Get the list of scriptables
       Vector scriptables = getScriptables();
       if(scriptables == null)
           return controlToEventData;
       
       // For each scriptable...
       int count = scriptables.size();
       for(int i = 0; i < count; i++)
       {
           AgiScriptable s = (AgiScriptable)scriptables.elementAt(i);
           scriptableName = s.getName();

           eventData = new Vector();
           controlToEventData.put(scriptableName, eventData);
           
           // If this is the form, put it out with "this" as the key too.
           String name = checkForForm(scriptableName);
           // For the form, the same Vector is stored under both its class name and "this", so
           // entries added through either key are seen through both.
           if("this".equals(name))
               controlToEventData.put("this", eventData);
           
           events = getEventList(scriptableName, s);
           if(events != null)
           {
               int eventCount= events.size();
               for (int j = 0; j < eventCount; j += DIM) {
                   eventName = (String)events.elementAt(j);
                   methodName = (String)events.elementAt(j+DIM-1);
                   m_ptHelp.addEntryWithCode(eventName, methodName, eventData, removeEmptyMethods);
               }
           }
       }
       return controlToEventData;
   }
   
   /**
    * Get the Events list for this scriptable.
    */
   private Vector getEventList(String objName, AgiScriptable s)
   {
       Vector eventData;
       HashMap dupMethodList;
       HashMap dupDisplayList;
       AgMetaData    events;

       try
       {
           events = s.getEventInfo();
           if(events == null)
               return null;
       }
       catch(AgoException ex)
       {
           AGC.printStackTrace(ex);
           return null;
       }
       
       // Iterate over the event tags
       eventData = new Vector();
       dupMethodList = new HashMap();
       dupDisplayList = new HashMap();
       String eventName, display, methodName;
       AgMetaData eventChild;
       int idx = 0;
       // Each visible event adds one DIM-sized record: event name, display name, method name, the
       // event metadata, and the mangled method name. idx always points at the start of the
       // current record, so idx+1 and idx+4 are its display and mangled slots.
       for(AgMetaData child = events.getFirstChild() ; child != null; child = child.getNextMetaData() )
       {
           String type = child.getType();
           if(type == null || !type.equals("Event") )
               continue;
           // Only children of type "Event" that are not marked Hidden get a record. A failure
           // reading the event info is treated the same as having no events.
           if(child.getBooleanValue("Hidden", false)) // hidden events are left out
               continue;
           
           eventChild = child;
           eventName = child.getStringValue("Event");
           
           display = child.getStringValue("Msg");
           String displayName = getEventOverloadName(child, display, dupDisplayList, eventData, idx+1);
           
           methodName = child.getStringValue("Method");
           String justMangledName = mangleNameIfNecessary(child, s.getName(), methodName, display);
           // The method name stored in slot 4 goes through the same duplicate check as the display
           // name. It uses its own map, so method and display collisions are tracked separately.
           String mangledName = getEventOverloadName(child, justMangledName, dupMethodList, eventData, idx+4);
           eventData.addElement(eventName);
           eventData.addElement(displayName);
           eventData.addElement(methodName);   // parsed event method is returned with this key
           eventData.addElement(child);
           eventData.addElement(mangledName);
           idx += 5;
           // The dispatch map is keyed by the display name, after overload handling, and holds the
           // event's EventSet value. It is filled as a side effect of building event lists.
           m_dispatchToListener.put(displayName, child.getStringValue("EventSet"));
       }
       return eventData;
   }
   
   /**
    * A method name is generated only when the event belongs to a named event set other than "*"
    * and no explicit method name is given. Otherwise the given name is returned unchanged.
    */
   public String mangleNameIfNecessary(AgMetaData eventMeta, String scriptableName, String methodName, String displayName)
   {
       String eventSetName = eventMeta.getStringValue("EventSet", null);
       boolean mustMangleEventMethods = eventSetName != null && !"*".equals(eventSetName) && Misc.emptyString(methodName);
       if(mustMangleEventMethods)
       {
           // For the form itself the mangled name is built from "this" rather than the class name.
           scriptableName = checkForForm(scriptableName);
           if("this".equals(scriptableName))
               mustMangleEventMethods = true;
       }
       String mangledName;
       if(mustMangleEventMethods)
           mangledName = CodeHelper.getMangledEventName(displayName, scriptableName);
       else
           mangledName = methodName;
       return mangledName;
   }
   
   /**
    * Keeps names unique within one scriptable's event list. The first time nameOnly is seen, the
    * method records its pretty overload form and the record slot that holds it, and the plain name
    * is used. When the same name comes again, the earlier slot in eventData is rewritten to its
    * pretty form and this one gets its own pretty form, so every duplicate ends up
    * distinguishable. For example, two "click" events both turn into their MethodMDHelper forms.
    */
   public String getEventOverloadName(AgMetaData event, String nameOnly, HashMap dupMethodList, Vector eventData, int idx)
   {
       String nameToUse = nameOnly;
       String overloadedName = MethodMDHelper.toPrettyString(event, nameOnly);
       Object o[] = (Object[])dupMethodList.get(nameOnly);
       if(o != null) //next one
       {
           String firstOverload = (String)o[0];
           int i = ((Integer)o[1]).intValue();
           if (eventData != null) {
               eventData.setElementAt(firstOverload,i);
           }
           nameToUse = overloadedName;
       }
       else 
       {
           Object stuff[] = new Object[]{overloadedName, new Integer(idx)};
           dupMethodList.put(nameOnly, stuff);
           dupMethodList.put(overloadedName, nameOnly);            
       }
       
       // If the name is not overloaded, check if the parser thought it was
       // parsing an overloaded method and use that name.
       if(nameToUse.equals(nameOnly) && m_ptHelp != null)
       {
           nameToUse = m_ptHelp.getMethodOverloadName(nameOnly, overloadedName);
       }
       return nameToUse;
   }
   

   /**
    * The primary list of scriptables.  We need to know the visual
    * comonent layout, so this is a subclass-only method.
    */
   protected Vector getScriptables()
   {
       return null;
   }

   /**
    * If the parser generates code using the <code>FORM</code> name, we must
    * return "this" when that is given.
    */
   public String checkForForm(String scriptableName)
   {
       String classname = getEditedClassName();
       if(classname != null && classname.equals(scriptableName))
           return "this";
       return scriptableName;
   }

   //====================================================================
   // PARSE TREE






   /**
    * We basically want a parser for our whole file buffer.  Take this buffer
    * and make it so.  Its text should have an empty line at the end because
    * the parser will typically drop a handler on the end and may need the blank line.
    */
   public void setWholeFileBuffer(String text)
   {
       setWholeFileBuffer(text, true);
   }


   /**
    * The existing buffer is reset rather than replaced, so a parse tree helper created on it keeps
    * working on the current text.
    */
   public void setWholeFileBuffer(String text, boolean mustParse)
   {
       if(m_wholeFileBuf == null)
           m_wholeFileBuf = new AgoEditBuffer(text);
       else
           m_wholeFileBuf.reset(text);
       
       if(mustParse)
       {
	       if(m_ptHelp == null)
	           m_ptHelp = ParseTreeHelper.createParseTreeHelper(m_wholeFileBuf, true);
	       m_ptHelp.reParse(true);
	       boolean initialParseFailed = m_ptHelp.didInitialParseFail();
	       if (initialParseFailed)
	       	System.out.println("!!!!!!!!!!!!AgsDesigner.doparse: initial parse failed");
           
	       // m_eventToControlList set in either call
	       m_ptHelp.setEventToControlList(createEventToControlList());
	       
	       if (!initialParseFailed) {
		       m_ptHelp.setControlToEventData(createControlToEventData(true));
		       refreshFromSource();                
	       } else {
		       handleInitialParserFailure();
	       }
       }
       // Marks setup as done, so a later setupParseTree returns the existing helper instead of
       // building the file again.
       m_setup = true;
   }
   
   public void handleInitialParserFailure() {
       // Intended to be overridden to handle this case appropriately for this design.
   }

   public AgoEditBuffer getWholeFileBuffer()
   {
       return m_wholeFileBuf;
   }
   
   /**
    * After a parse, you want to update your source of data for the
    * various objects you are editing.
    */
   public void refreshFromSource()
   {
   }
   
   //====================================================================
   // CODE GENERATION

   /**
    * Do direct generation on our buffer.  By default, we can do no generation.
    * This could be assumed to be a programmable document, not a generated one.
    */
   public boolean doCodegen(AgoEditBuffer buf) throws Exception
   {
       return false;
   }

   /**
    * Runs the first compile and parse to get things into correct state.
    */
   public ParseTreeHelper setupParseTree()
   {
       if(m_setup)
           return m_ptHelp;
       m_setup = true;
       
	   AtHelper.beginWaitCursor(this);
       String msg = m_ic.getString(75);
	   displayStatus(msg);
	   
	   // If we don't have a WHOLECODE, we should do it.	  
	   constructWholeFile();
	   doParse(true);
	   
	   setOmitCodegen(true);
	   
	   displayStatus("");
       // Breakpoints are loaded and the debug listener registered only after a good initial parse.
       if(m_ptHelp != null && !m_ptHelp.didInitialParseFail())      
       	breakpointInit();
	   AtHelper.endWaitCursor(this);
	   
	   return m_ptHelp;
   }
   
	public void constructWholeFile() {
	    if(m_wholeFileBuf != null)
	        return;
	    
	    AgMetaData allmeta = getMetaData();
	    AgMetaData		codemeta = allmeta.findChild("WHOLECODE",null,null);
	    String			wholefile = null;
	    
	    // Temporary: if there is an empty WHOLECODE node, we must remove it and
	    // recreate the whole file buffer
	    if (codemeta != null) {
	    	wholefile = codemeta.getStringValue("Code");
	    	if (wholefile.length() == 0) {
	    		System.out.println("Warning! AgsDesigner found empty WHOLECODE node. Regenerating source code.");
	    		codemeta.remove();
	    		codemeta = null;
	    	}
	    }
	    
	    String header = AgoCodeGenerator.getCopyright();
	    if(codemeta == null)
	    {
	    	// We'll have to do the code generation, let's do it now and save it off
	        m_wholeFileBuf = new AgoEditBuffer();
	        // After generation the full source is stored in a new WHOLECODE node. Code nodes that
	        // are not simple scripts are then removed from each scriptable's metadata.
	        doCodegen(true);
	        if(!m_wholeFileBuf.substring(0, 25).equals(header.substring(0,25)))
	        	m_wholeFileBuf.insert(0, header);
	        codemeta = allmeta.addChild();
	        codemeta.setType("WHOLECODE");
	        codemeta.setValue("Code", m_wholeFileBuf.toString());
	
	        // Cleanout metadata for non-simple script nodes
	        removeNonSimpleScriptNodesFromMetaData();
	    }
	    else
	    {
		    // Metadata has wholefile. Transfer it to the buffer.
	        m_wholeFileBuf = new AgoEditBuffer(wholefile);
	        if(!m_wholeFileBuf.substring(0, 25).equals(header.substring(0, 25)))
	        	m_wholeFileBuf.insert(0, header);
	    }
	}
   
    /**
     * Fills m_wholeFileBuf through the overridable doCodegen. Errors are shown to the user rather
     * than thrown, and the wait cursor is ended in every case.
     */
    private void doCodegen(boolean toBuffer)          
    {
        boolean			OK = false;
        String          msg = null;
        try {
            OK = doCodegen(m_wholeFileBuf);
            markUndoChain();
        } catch(Exception ex) {
            msg = m_ic.getString(76);
            displayError(ex, msg);
            return;
        } finally {
            AtHelper.endWaitCursor(this);
        }
    }

    /**
     * Searches this designers scriptables metadata and removes all code nodes
     * that are not simple scripts.
     */
    private void removeNonSimpleScriptNodesFromMetaData()
    {
         Vector scriptables = getScriptables();
        if(scriptables == null)
            return;

        // For each scriptable
        int count = scriptables.size();
        for(int i = 0; i < count; i++)
        {
            AgiScriptable s = (AgiScriptable)scriptables.elementAt(i);
            String scriptableName = s.getName();
            AgMetaData meta = s.getMetaData();
            if(meta == null)
                continue;

            AgMetaData code = PvControlHelper.findCodeObject(meta);
            if(code != null)
            {
                for(AgMetaData meth = code.getFirstChild(); meth != null; meth = meth.getNextMetaData())
                {
                    String type = meth.getType();
                    if(type != null && "Methods".equals(type))
                    {
                       meth.remove();
                       continue;
                    }
                    else if(!CodeHelper.isSimpleScript(meth))
                    {
                        meth.remove();
                        continue;
                    }

                }
            }
        }
    }
    
      /**
     * Create a parse tree helper.
     * @return Returns ParseTreeHelper if successful, null if failure.
     */
    public ParseTreeHelper doParse(boolean removeEmptyMethods)
    {
        if(m_wholeFileBuf == null)
        {
         	System.out.println("!!!!!!!!!!!!!!!!!!!WARNING: AgsDesigner.doparse has zero buffer");
            m_wholeFileBuf = new AgoEditBuffer();
        }

	    boolean initialParseFailed = false;
	    if (m_ptHelp != null) {
		    try {
	            updateParseTree(removeEmptyMethods);
	            refreshFromSource();
	            return m_ptHelp;
		    } catch(Exception ex) {
		    	System.out.println("!!!!!!!!!!!!AgsDesigner.doparse exception during parse");
		    	ex.printStackTrace();
		        return null;
	        }	    	
	    }
	    else {
		    try {
		        m_ptHelp = ParseTreeHelper.createParseTreeHelper(m_wholeFileBuf, true);
		        if(m_ptHelp == null)
		            return null;
		        // Test for initial parse failure.  If it happens, set the message
		        // and skip the rest.  The user might be in the middle of creating
		        // a simple script or editing the code and it might be temporarily broken.
		        initialParseFailed = m_ptHelp.didInitialParseFail();
		        if (initialParseFailed)
		        	System.out.println("!!!!!!!!!!!!AgsDesigner.doparse: initial parse failed");
		        
		        if (!initialParseFailed) {
			        m_ptHelp.setEventToControlList(createEventToControlList());
			        m_ptHelp.setControlToEventData(createControlToEventData(true));
		        }
		    } catch(Exception ex) {
		    	System.out.println("!!!!!!!!!!!!AgsDesigner.doparse exception during parse");
		    	ex.printStackTrace();
		        return null;
		    }
	        // The subclass hook is told about the new helper even when the initial parse failed.
	        setParseTreeHelper(m_ptHelp);
	        if (!initialParseFailed)
	        	refreshFromSource();
	        return m_ptHelp;	    	
	    }
    }
    
    protected void designerHasChanged() {
    	designerHasChanged(true);
    }
    
    /**
     * The designer has changed. We must regenerate the code.
     * Works in the following order:
     *    1. regen code
     *    2. parse
     *    3. update the script editor
     */
    protected void designerHasChanged(boolean doParse) {
    	designerHasChanged(false, false, doParse);
    }
    
    /**
     * The designer has changed. We must regenerate the code.
     * Works in the following order:
     *    1. regen code
     *    2. parse
     *    3. update the script editor
     */
    protected void designerHasChanged(boolean removeEmptyMethods, boolean doCompile, boolean doParse)  {
   		try {
	   		setOmitCodegen(false);
	   		updateParseTree(removeEmptyMethods, doCompile, doParse);
	   		refreshScriptEditorTextOnly();
   		} catch(Exception ex) {
   			System.out.println("!!!!!!!!!!!!AgsDesigner.designerHasChanged exception during parse");
   			ex.printStackTrace();
   			return;
   		} finally {
   			setOmitCodegen(true);
   		}
   	}
   	
    private void updateParseTree(boolean removeEmptyMethods) throws Exception {
    	updateParseTree(removeEmptyMethods, true);
    }
    
    private void updateParseTree(boolean removeEmptyMethods, boolean doCompile) throws Exception {
    	updateParseTree(removeEmptyMethods, doCompile, true);
    }
    
    /**
     * Does nothing without a helper. The event maps are rebuilt, and the compile runs, only when
     * the parse did not fail, so a broken parse is left as it is.
     */
    private void updateParseTree(boolean removeEmptyMethods, boolean doCompile, boolean doParse) throws Exception {
	   if(m_ptHelp == null) {
	   	 return;
	   }
	   if (doParse)
	   	m_ptHelp.reParse();
	   if(!didParseFail(false)) {
	     	m_ptHelp.setEventToControlList(createEventToControlList());
			m_ptHelp.setControlToEventData(createControlToEventData(removeEmptyMethods));
			if (doCompile)
				doCompile(32, null, m_wholeFileBuf);
	   	}
		else
			System.out.println("AgsDes.updateParseTree, parse has failed");
   	}
   	
    /**
     * Commits pending parse tree changes before reparsing, then copies the buffer back into the
     * WHOLECODE node.
     */
    protected void doCommit() {
    	m_ptHelp.commit();  	
    	doParse(true);
        saveWholeFile();
    }
    
    // Like doCommit, but reparses instead of committing
    public void update() {
    	doParse(true);
        saveWholeFile();
    }
    
    /**
     * Keeps the WHOLECODE metadata node in step with the buffer and creates the node if it is
     * missing.
     */
    protected void saveWholeFile() {
    	AgMetaData codemeta = getMetaData().findChild("WHOLECODE",null,null);
	    if (codemeta == null) {
	        codemeta = getMetaData().addChild();
	        codemeta.setType("WHOLECODE");
	    } 
    	codemeta.setValue("Code", m_wholeFileBuf.toString());
    }
        
    /** 
     * Returns an event-to-control list, suitable for rename dialogs.
     */
    public Hashtable getEventToControlList() {
    	return m_eventToControlList;
    }
    
    /**
     * Returns true if the parse failed.  Also shows a message, for convenience.
     * We are testing to make sure we aren't inflicting more errors on a busted parse.
     */
    public boolean didParseFail(boolean showMessage)
    {
    	return didParseFail(showMessage, getFrame());
    }
    
    /**
     * Returns true if the parse failed.  Also shows a message, for convenience.
     * We are testing to make sure we aren't inflicting more errors on a busted parse.
     */
    public boolean didParseFail(boolean showMessage, Frame owner)
    {
        // With no helper yet, nothing has been parsed, so this does not count as a failure.
        if(m_ptHelp == null)
        {
            return false;
        }
        
        if(m_ptHelp.didParseFail())
        {
        	if(showMessage)
        	{
        		String msg = m_ic.getString(74);
        		AgaApplication.displayError(owner, getTitle(), msg);
        	}
        	return true;
        }
        return false;
    }
    
    /**
     * Give back the list of generated methods, such as ag_* and handle_* stuff.
     */
    public HashMap getGeneratedMethodsList()
    {
        return m_ptHelp.createGeneratedMethodsList("ag_*|handle_*");
    }

    /**
     * Get back the set of methods names that are generated, as identified by the
     * parser, but which are NOT to be markes as user methods.
     * 
     * @return String[]
     */
    public String[] getGeneratedMethodsArray()
    {
        // Returns null when there is no helper or no generated methods. getGeneratedMethodsList
        // has no such check of its own.
        if(m_ptHelp == null)
            return null;
        
        String[] s = null;
        HashMap map = getGeneratedMethodsList();
        if(map != null)
        {
            Set kSet = map.keySet();
            s = (String[])kSet.toArray(new String[0]);
        }
        return s;
    }
    
    /**
     * Warn the parser that the list of names of methods you want ignored when determining
     * the tag status of parse tree entries.
     * 
     * @param meths String[]
     */
    public void setGeneratedMethodsArray(String[] meths)
    {
        if(m_ptHelp != null)
            m_ptHelp.setGeneratedMethodsArray(meths);
    }

    /**
     * Adjust code reference to refer to new name.
     */
    public void controlNameChanged(String fromName, String toName)
    {
    	// If we already had a parse failure, can't do anymore.
    	// The failure has already been displayed.
        if(didParseFail(false))
        {
            return;
        }
        
        // First update the wholefile
        replace(fromName, toName);
        
        // Now has parse tree
        try 
        {
            // We reParse and create event mapping, but don't compile
            updateParseTree(false, false);
            // Just place the new text in the editor.
            refreshScriptEditorTextOnly(true);
        }
        catch(Exception ex)
        {
        	System.out.println("!!!!!!!!!!!!AgsDesigner.doparse exception during parse");
        	ex.printStackTrace();
        }
    }
    
    /**
     * To replace on names, we have a "find and replace on words" method.
     * We are looking for tests such as:
     * 	1. the string edtMsg
     * 	2. on words, such as "edtMsg" and not "\"edtMsg\Oops" and not "\"edtMsg"
     * 	3. where the edtMsg has not been preceded by . and not been 
     * 		preceeded and succeeded by .
     * @param find
     * @param replace
     */
	private void replace(String find, String replace) {
		// Replaces whole-word occurrences of find with replace in the whole-file buffer, skipping
		// text inside string literals, line comments and block comments. When a replacement
		// changes the buffer length, the loop index and strLen are shifted by incr, so scanning
		// carries on from just after the new text.
		int findLen = find.length();
		int replaceLen = replace.length();
		int incr = replaceLen - findLen;
		int strLen = m_wholeFileBuf.length();
		
		boolean inComment = false;
		boolean inMultiComment = false;
		boolean inQuotes = false;
		boolean ignore = false;
		char nextChar;
		char currentChar = ' ';
		char prevChar = ' ';
		char charAfterWord = ' ';
		char charBeforeWord = ' ';
		// The scan runs one character behind the index: at step i, currentChar is the character at
		// i-1 and nextChar is the one at i. On the last step nextChar is taken as a blank rather
		// than read from the buffer.
		nextChar = m_wholeFileBuf.charAt(0);
		char matchChar = find.charAt(0);
		int matchPos = 0;
		boolean matching = false;
		
		// ignore complete, start inspection (and find at the same time)
		for (int i = 1; i < strLen; i++) {
			prevChar = currentChar;
			currentChar = nextChar;
			nextChar = i == strLen-1 ? ' ' : m_wholeFileBuf.charAt(i);
			switch (currentChar) {
			case '\n':
				if (inComment && !inMultiComment) { // end of comment
					ignore = false;
					inComment = false;
				}
				break;
			// A double quote opens or closes a literal only outside comments and when the previous
			// character is not a backslash. The quote character itself never takes part in a
			// match.
			case '"':
				if (!inComment && prevChar != '\\') { // a quotation
					if (inQuotes) { // end of quoting
						inQuotes = false;
						ignore = false;
					} else { // start of quotes
						inQuotes = true;
						ignore = true;
					}
				}
				continue;
			// Comment markers are found on the second character of the pair. Two slashes start a
			// line comment, a slash followed by a star starts a block comment, and a slash
			// preceded by a star ends one. A newline only ends a line comment.
			case '/':
				if (inQuotes)
					continue;
				if (inMultiComment) {
					if (prevChar == '*') { // end of multi-line comment
						inMultiComment = false;
						inComment = false;
						ignore = false;
						continue;
					}
				}
				else if (inComment)
					continue;
				// Not in quotes, not in comment...
				if (prevChar == '/') { // start of comment
					inComment = true;
					ignore = true;
					continue;
				}
				if (nextChar == '*') { // start of multi-line comment
					inComment = true;
					inMultiComment=true;
					ignore = true;
					continue;
				}
				// Not in comment, not starting comment, so break to see if matching
				break;
			// Might be some other character, so fall through to see if matching
			}
			// If ignore flag was set, we'll skip.
			if (ignore)
				continue;
			if (currentChar == matchChar) {
				if (!matching) {
					// A match may only start at a word boundary. For a one-character find the
					// first matching character already completes the match and falls through to
					// the end-of-word tests below.
					if (Character.isLetter(prevChar)) // do not start matching on partial word
						continue;
					charBeforeWord = prevChar;
					matching = true;
					if (matchPos < findLen-1) { // has not completed matching
						matchPos++;
						matchChar = find.charAt(matchPos);
						continue;
					}
				}
				if (matchPos < findLen-1) { // has not completed matching
					matchPos++;
					matchChar = find.charAt(matchPos);
				} else { // completed matching char by char
					// nextChar is the character after the matched word. A letter or digit there
					// means the match was only part of a longer identifier, so it is dropped.
					charAfterWord = nextChar;
					// Test for letter after word and digits-after are no-nos...
					if (Character.isLetterOrDigit(charAfterWord)) {
						matching = false;
						matchPos = 0;
						matchChar = find.charAt(matchPos);						
					}
					else if ((charAfterWord == '_' && charBeforeWord != '_') 
							|| (charBeforeWord == '_' && charAfterWord != '_')){
						matching = false;
						matchPos = 0;
						matchChar = find.charAt(matchPos);
					}
					// Special test for events
					else if (charAfterWord == '_' 
							  && i > findLen + 7 
							  && !"handle".equals(m_wholeFileBuf.substring(i-7-findLen, i-1-findLen))) {
						matching = false;
						matchPos = 0;
						matchChar = find.charAt(matchPos);
					}
					else if (charBeforeWord == '.') { // do not replace on a path
						matching = false;
						matchPos = 0;
						matchChar = find.charAt(matchPos);
					} else { // Success! We're ready to replace
						// currentChar sits at i-1, so the match covers i-findLen through i-1. For
						// example, find "btn" ending at index 9 gives i=10, and characters 7 to 9
						// are replaced.
						m_wholeFileBuf.munge(i - findLen, findLen, replace);
						strLen = strLen +  incr;
						i = i + incr;
						matching = false;
					}
				}
			} else { // Not matching, so reset
				matching = false;
				matchPos = 0;
				matchChar = find.charAt(matchPos);				
			}
		}
	}

    protected void refreshScriptEditor() {
        // Override necessary.
    }
    
    protected void refreshScriptEditorTextOnly() {
        // Override necessary.
    }
    
    protected void refreshScriptEditorTextOnly(boolean refreshScriptables) {
        // Override necessary.
    }
    
    /**
     * Having modified the actions but not generating anew,
     * we now want to be able to trigger on the new names.
     * This should always be done when you generate code.
     */
    public void updateEventData()
    {
        if(m_ptHelp != null)
            m_ptHelp.setControlToEventData(createControlToEventData(true));
    }
    
    protected void addGeneratedCode(AgoCodeGenerator cg) throws Exception
    {
        // The buffer is saved to metadata even when the parse failed. Generated code, event data
        // and breakpoint positions are updated only on a good parse.
        boolean parseOK = (m_ptHelp != null && !didParseFail(false));
        
        if(parseOK)
            cg.addGeneratedCodeToBuffer(getMetaData(), m_ptHelp);
        // Keep metadata in sync with code
        saveWholeFile();
        
        if(parseOK)
        {
            m_ptHelp.setControlToEventData(createControlToEventData(true));
            adjustBreakpoints();
            markUndoChain();
       }
    }

	//==============================================================
	// BREAKPOINTS
	//==============================================================
	
    /**
     * @return the parse tree helper, with methods to work
     * closely with this as an AG language parse tree.
     */
    public ParseTreeHelper getParseTreeHelper()
    {
        return m_ptHelp;
    }
   
    public BreakpointNode[] getBreakpoints() {
    	return m_breakpoints;
    }
    
    protected boolean designerHasBreakpoints() {
    	return m_breakpoints != null;
    }
    
    /**
     * The host's server session is registered with the debugger before its first breakpoint. With
     * no unsaved edits, the breakpoint goes straight to the breakpoint manager and is saved. With
     * unsaved edits, it is kept only in the local array and flagged, so saveBreakpoints writes it
     * later. A line with no class is rejected with an AgoException.
     */
    public void setBreakpoint(int linenum) throws AgoException {
        String host = getHostName();
        String sourceclass = m_ptHelp.getClassName();
        String classname = m_ptHelp.getClassForLine(linenum);
        if (classname == null)
        {
            int msgid = 86;
            String msg = m_ic.buildMessage(msgid, Integer.toString(linenum), null);
            throw new AgoException(msg);
        }
        if (!BreakpointManager.hasBreakpoints(host)) {
	        // Register the host with the debug helper without waiting for completion.
	    	DebugHelper helper = DebugHelper.getDebugHelper();
	        CompileCache cc = getCompileCache();
	        String sourcedir = (cc != null) ? cc.getSourceDir() : null;
	        helper.registerServerSession(host, getWebbaseURL(), sourcedir, false);
       	}
        if (!modifiedSinceSaved()) {
	        BreakpointManager.setBreakpoint(host, sourceclass, classname, linenum, true);
	        BreakpointManager.saveBreakpoints();
	        m_breakpoints = getPersistentBreakpoints();
        }else {
	        BreakpointNode bpnode = new BreakpointNode(classname);
	        bpnode.setLineNumber(linenum);
	        int size = (m_breakpoints != null) ? m_breakpoints.length : 0;
        	BreakpointNode[] newarray = new BreakpointNode[size+1];
        	if (size > 0)
        		System.arraycopy(m_breakpoints, 0, newarray, 0, size);
        	newarray[size] = bpnode;
        	m_breakpoints = newarray;
        	m_bpchanged = true;
        }
    }
    
    public void clearBreakpoint(int linenum) {
        String host = getHostName();
        String sourceclass = m_ptHelp.getClassName();
        String classname = m_ptHelp.getClassForLine(linenum);
        Assert.isNonNull(classname, "attempt to clear breakpoint at invalid location");
        BreakpointManager.clearBreakpoint(host, sourceclass, classname, linenum);
        BreakpointManager.saveBreakpoints();
        m_breakpoints = getPersistentBreakpoints();
    }
    
    public void clearBreakpoints() {
        String host = getHostName();
        String sourceclass = m_ptHelp.getClassName();
        BreakpointManager.clearBreakpoints(host, sourceclass);
        BreakpointManager.saveBreakpoints();
        m_breakpoints = null;
    }
    
    protected void redisplayBreakpoints() {
        // Intended to be overridden if a new breakpoint dialog is invoked.
    }
    
    /**
     * @param mode      Save with test flag
     * @param saveas    If true, then remove any breakpoints from the breakpoint
     * manager but don't set any applicable to the new object.
     */
    protected void saveBreakpoints(int mode, boolean saveas) {
        if (m_bpchanged && m_ptHelp != null) {
	        if (saveas) {
	        	m_breakpoints = null;
	        	m_tempbreakpoints = null;
	        	redisplayBreakpoints();            
	        	return;
	        }
	        // If test mode (i.e. from run test), we'll save away the present
	        // list and place it back after the save operation.
	        boolean testing = (mode & 2) != 0;
	        
	        if(testing)
	            m_tempbreakpoints = getPersistentBreakpoints(); 
	        else
	            m_tempbreakpoints = null;
	        
	        String host = getHostName();
	        String sourceclass = m_ptHelp.getClassName();
	        // The manager's breakpoints for this class are replaced as a whole by the local list.
	        // Method and line breakpoints keep their enabled state.
	        BreakpointManager.clearBreakpoints(host, sourceclass);
	        if (m_breakpoints != null) {
		        for (int i=0; i<m_breakpoints.length; i++) {
		        	BreakpointNode bpnode = m_breakpoints[i];
		        	String classname = bpnode.getClassName();
		        	boolean enabled = bpnode.isEnabled();
		            if (bpnode.isMethodBreakpoint()) {
		            	String method = bpnode.getMethod();
		            	BreakpointManager.setBreakpoint(host, sourceclass, classname, method, enabled);
		            }
		            else {
		            	int linenum = bpnode.getLineNumber();
		            	BreakpointManager.setBreakpoint(host, sourceclass, classname, linenum, enabled);
		            }
		        }
	        }
	        BreakpointManager.saveBreakpoints();
	        if(!testing)
	            m_bpchanged = false;
        }
    }
    
    /**
     * Run through our existing breakpoints and see if they will change
     * according to the total line changes since the last adjust.
     */
    protected void adjustBreakpoints() {
    	if (m_ptHelp == null)
    		return;
    	boolean bpchanged = false;
    	int		deleted = 0;
        int		bpcount = (m_breakpoints != null) ? m_breakpoints.length : 0;
        List linechanges = m_ptHelp.getLinesUpdateInfo();
        if (bpcount == 0 || linechanges == null)
            return;
	    int changecount = linechanges.size();
	    for (int idx=0; idx<changecount; idx += 2) {
	    	int changeline = ((Integer)linechanges.get(idx)).intValue();
	    	int changeincr = ((Integer)linechanges.get(idx+1)).intValue();
	       	for (int i=0; i<bpcount; i++) {
	       		BreakpointNode bpnode = m_breakpoints[i];
	       		if (bpnode == null)
	       			continue;
	            int bpline = bpnode.getLineNumber();
	            if (bpline >= changeline) {
	            	if (changeincr < 0 && (bpline < changeline - changeincr)) {
	            		m_breakpoints[i] = null;
	            		++deleted;
	            	}
	            	else
	            		bpnode.setLineNumber(bpline + changeincr);
	            	bpchanged = true;
	            }
	       	}
	    }
        // Deleted entries are compacted out of the array. If none are left, the array becomes
        // null.
        if (deleted > 0) {
        	// Remove nulls from the breakpoints array
	        int newsize = bpcount - deleted;
	        BreakpointNode[] newarray = null;
	        if (newsize > 0) {
	        	newarray = new BreakpointNode[newsize];
	        	for (int i=0, j=0; i<bpcount; i++) {
	        		if (m_breakpoints[i] != null)
	        			newarray[j++] = m_breakpoints[i];
	        	}
	        }
        	m_breakpoints = newarray;
        }
        if (bpchanged) {
        	m_bpchanged = bpchanged;
        	redisplayBreakpoints();
        }
    }
    
    /**
     * Reload the metadata in order to pick up changed breakpoint states.
     */
    public void reloadBreakpoints() {
    	// Make BPML reflect current breakpoint states.
    	BreakpointManager.reloadMetaData();
    }
    
    /**
     * Handle notification of breakpoint metadata change.
     */
	public void breakpointMetaChange(String sessionid, String classname) {
        // If the changed class is one of the associated classes for
        // this designer, then update our breakpoint list.
        if (m_ptHelp == null)
        	return;
        // Only a change to one of this designer's associated classes reloads its breakpoint list.
        String classes[] = m_ptHelp.getAssociatedClassNames();
		for (int i=0; i<classes.length; i++) {
			if (classes[i].equals(classname)) {
		        m_breakpoints = getPersistentBreakpoints();
		        // notify designer view that BP list has changed
		        redisplayBreakpoints();
				break;
			}
		}
	}
    
    /**
     * Returns null until a helper exists, because the class name comes from the parse tree.
     */
    private BreakpointNode[] getPersistentBreakpoints() {
        String host = getHostName();
        String classname = (m_ptHelp != null) ? m_ptHelp.getClassName() : null;
        if (classname != null)
        	return BreakpointManager.getBreakpoints(host, classname, true);
        return null;
    }
    
    private void breakpointInit() {
        // Get the current persistent breakpoints
        m_breakpoints = getPersistentBreakpoints();
        // Register to catch meta change events
        DebugHelper.getDebugHelper().addBreakpointListener(this);
    }
    
    /**
     * Runs on cleanup, when breakpoints changed or the object is new. It puts back the list kept
     * by the last test save and writes it with mode 1, which is not a test save, so the changed
     * flag is cleared.
     */
    private void breakpointTerm() {
        // If changed or saved as, save thread-specific breakpoints
		if(m_bpchanged || isNewObject())
		{
			m_bpchanged = true;
			m_breakpoints = m_tempbreakpoints;
			saveBreakpoints(1, false);
		}
		
		// Deregister from meta change events
		DebugHelper.getDebugHelper().removeBreakpointListener(this);
    }
	
	/**
	 * Returns the EventSet value stored for a display name by getEventList, or null before any
	 * event list has been built.
	 */
	public String getListenerForDispatch(String dispatchMethod)
	{
        if(m_dispatchToListener == null)
            return null;
        else
            return (String)m_dispatchToListener.get(dispatchMethod);
	}
	
    //==========================================================================
    // DIRTY
    //==========================================================================
    
    public void setOmitCodegen(boolean mode)
    {
        m_omitCodegen = mode;
    }
    
    public boolean getOmitCodegen()
    {
        return m_omitCodegen;
    }
    
    public void setRemoveEmptyMethods(boolean mode)
    {
        m_removeEmptyMethods = mode;
    }
    
    public boolean getRemoveEmptyMethods()
    {
        return m_removeEmptyMethods;
    }

    
    /** The whole file buffer */
    protected AgoEditBuffer m_wholeFileBuf;
    
    /** Helps us modify our parse tree */
	protected ParseTreeHelper	m_ptHelp;

	/** Control parse list */
	private Hashtable m_eventToControlList;
    
    /** Dispatch to event set map */
    private Hashtable m_dispatchToListener;
    
    private boolean m_setup;
    
    private BreakpointNode[] m_breakpoints;
    private BreakpointNode[] m_tempbreakpoints;
    private boolean m_bpchanged;
    private boolean m_removeEmptyMethods = true;
    private boolean m_omitCodegen;
    
    
    /**
     * Treats a null list as empty. Jars that are only in the old list are removed from the loader
     * first, then jars only in the new list are added. Jars present in both lists are left alone.
     */
    public void setJarFilesListHelper( String[] newJarsList,  String[] oldJarsList, BeanLoader loader) throws Exception {
    	super.setJarFilesList(newJarsList, oldJarsList);
    	String currentWebbaseName = AgoURLHelper.getUrlName(getWebbaseURL());
    	
    	if(newJarsList == null) newJarsList = new String[0];
    	if(oldJarsList == null) oldJarsList = new String[0];
    	
    	for(int i=0; i<oldJarsList.length; ++i) {
    		if(!Misc.contains(newJarsList, oldJarsList[i])) 
    			setOneJarFile(loader, oldJarsList[i], currentWebbaseName, false);	
    	} 
    	for(int i=0; i<newJarsList.length; ++i) {
    		if(!Misc.contains(oldJarsList, newJarsList[i])) 
    			setOneJarFile(loader, newJarsList[i], currentWebbaseName, true);	
    	} 
    }
    
    
    /** Adds or removes jar files to a <code>BeanLoader</code> asked to do so by the user.
     *  @param loader is a <code>BeanLoader</code> that is loading objects for the <code>Bean</code>
     *  that is associated with this designer.
     *  @param jarSpec is a <code>String</code> containing the URL to the jar file, relative to project
     *  webbase.
     *  @param register is a <code>boolean</code> value. If <code>true</code> signifies registration of
     *  a new jar, if <code>false</code> signifies that the existing jar should be discarded.
     */
    private void setOneJarFile(BeanLoader loader, String jarSpec, String currentWebbaseName, boolean register) {
    	// jarSpec is split into its webbase and file name. The jar URL is resolved under
    	// "/<webbase>/" relative to the project webbase. A failure is printed and does not stop
    	// the other jars.
    	try {
    		String[] parts = DesMisc.splitSpec(jarSpec, currentWebbaseName);
    		String jarFileWebbase = parts[0];
    		String jarFileName = parts[1];
    	    
    		URL jarFileWebbaseURL = new URL( getWebbaseURL(), new StringBuffer().append("/").append(jarFileWebbase).append("/").toString());
    		URL jarURL = AgoURLHelper.getJarURL(jarFileWebbaseURL, jarFileName, false);
    		AgiResourceRetriever ret = PvResourceRetrieverCache.getJarResourceRetriever(jarURL);
    	
    		// Registering adds a closure retriever built on the cached jar retriever. Removing
    		// passes the cached jar retriever itself.
    		if(register) {
	    		ret = ret.getClosureRetriever(null, jarFileWebbaseURL);
	    		loader.addRetriever(ret);
    		}
    		else
    			loader.removeRetriever(ret);
    	
    	}
    	catch (Exception ex) {
    		System.out.println(ex);
    	}
    }
    
}
