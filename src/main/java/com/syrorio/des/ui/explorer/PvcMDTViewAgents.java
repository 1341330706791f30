/*
 * Shows the agents area of the explorer as a right-pane tree view, and manages its toolbar, the
 * "new" commands and the deletion of selected items. The toolbar's popup merges built-in "new"
 * commands with menu items from the extension manager. The chosen command comes back through
 * privateEvent and launches the agent designer with a switch and a parent URL. Deletion has two
 * passes that share state: canDeleteSelectedObjects stores an IsDeletable flag on each row and
 * clears the all/none summary fields. deleteSelectedObjects then removes only rows flagged true,
 * along with their server URLs and compile-cache directories, so the check pass must run first.
 */
package com.syrorio.des.ui.explorer;

import com.syrorio.des.ui.guiwebbase.AgcMDTView;
import com.syrorio.des.ui.guiwebbase.GuiWebBaseResources;
import com.syrorio.ext.mgr.AgoExtensionManager;
import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rt.application.AgfAlert;
import com.syrorio.rt.atlas.AtHelper;
import com.syrorio.rt.event.AgiPrivateListener;
import com.syrorio.rt.event.AgoEvent;
import com.syrorio.rt.form.AgoRowEnumerator;
import com.syrorio.rt.inspector.AgiEditablePropertyBag;
import com.syrorio.rt.tview.AgoViewFormat;
import com.syrorio.rt.tview.TViewSelectionIdentifier;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgiMessageDisplay;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.AgoHTTPStatusException;
import com.syrorio.rt.util.AgoRowCursor;
import com.syrorio.rt.util.AgoURLHelper;
import com.syrorio.rt.util.Assert;
import com.syrorio.rt.util.ContentType;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.Misc;
import com.syrorio.rt.util.StringMisc;
import com.syrorio.rt.util.TreeNode;
import com.syrorio.rts.rtsutil.DesObjectInfoHelper;
import com.syrorio.rts.rtsutil.SecurityHelper;
import com.syrorio.rts.rtsutil.URLLocs;
import com.syrorio.rts.rtsutil.WebBase;
import com.syrorio.shr.mime.MimeType;
import com.syrorio.shr.util.CompileCache;

import java.awt.FileDialog;
import java.awt.PopupMenu;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

public class PvcMDTViewAgents extends AgcMDTView implements PiRightPaneTView, AgiPrivateListener
{
	/**
	 * Switches passed to the designer as newSwitch; doLaunch handles the EJB switch separately
	 * when choosing the parent URL.
	 */
	private static final String NEW_INTERFACE_SWITCH = "-i";
	private static final String NEW_CORBA_IDL_SWITCH = "-c";
	private static final String NEW_EJB_SWITCH = "-j";
	/**
	 * Command ids for the New popup. APPLICATION_OBJECT_NEXT_ID is the first id given to extension
	 * menu items.
	 */
	private static final int APPLICATION_OBJECT_NEW_INTERFACE = 4000;
	private static final int APPLICATION_OBJECT_NEW_PACKAGE = 4001;
	private static final int APPLICATION_OBJECT_NEW = 4002;
	private static final int APPLICATION_OBJECT_NEW_CORBA_IDL = 4003;
	private static final int APPLICATION_OBJECT_IMPORT = 4004;
	private static final int APPLICATION_OBJECT_NEW_EJB = 4005;
	private static final int APPLICATION_OBJECT_NEXT_ID = 4006;
	
	/**
	 * Actions for traversePackageContents: set the IsDeletable flags, or delete the items that
	 * were flagged.
	 */
	private static final int ACTION_CHECK_DELETABLE = 1;
	private static final int ACTION_DELETE = 2;

	public PvcMDTViewAgents()
	{
		super(10);
		// The helper is built here but has no web base until init is called, so init must run
		// before toolbar, launch or delete work.
		m_helper = new PvRightPaneHelper(this);
	}
	
	public void init(WebBase w,
						  AgiMessageDisplay messageDisplay,
						  int objectType)
	{
		m_helper.init(w, messageDisplay);
		m_objectType = objectType;
	}

	public int getObjectType()
	{
		return m_objectType;
	}

	protected String getMetaURLString()
	{
		return URLLocs.AGENTS_REL_PATH;
	}

	public Object getPropertyProxy(DataCursor cursor, String name)
	{
		// For the Image property, the exact MIME type picks a package icon or a general icon. A
		// null type or any other property name falls through to the base class.
		if (name.equals("Image"))
		{
			String type = (String)cursor.getProperty("Content-Type");
			type = MimeType.getExactType(type);

			if (type != null)
			{
				Object image = null;
				if (type.equals("text/x-silver-package"))
					image = m_IC.getImage(37);
				else
					image = m_IC.getImage(39);
				
				return image;
			}
		}
		
		return super.getPropertyProxy(cursor, name);
	}
	
	/**
	 * getSelectedPropertyBag
	 */
	public AgiEditablePropertyBag getSelectedPropertyBag(Object arg)
	{
		DataCursor cursor = dataCursor();
		if (cursor == null)
			return new PvPropertyBagBlank();

		String type = (String)cursor.getProperty("Content-Type");
		type = MimeType.getExactType(type);
		String tag = null;
		if ("text/x-silver-package".equals(type))
			tag = PvrResources.getString(45);
		else
			tag = PvrResources.getString(44);

		AGC.buildRelativeUrl(m_baseURL, URLLocs.AGENTS_REL_PATH);

		return new PvPropertyBagGeneric(cursor, tag, 3);
	}
	
	/*
	 * canDeleteSelectedObjects
	 * Determine the deletable status of the selected items
	 */
	public int canDeleteSelectedObjects()
	{
		int status = 3;
		
		AgoRowEnumerator rowSelection = getRowSelection();
		if (rowSelection == null || !rowSelection.hasMoreRows())
			return status;
		
		// Both summary fields start true for each check. setDeleteFlag only ever clears them.
		m_bAllDeletable = m_bNoneDeletable = true;
		
		while (rowSelection.hasMoreRows())
		{
			AgoRowCursor cur = (AgoRowCursor)rowSelection.getNextRow();
			if (cur == null)
				return status;
			
			DataCursor dc = cur.getCursor();
			try
			{
				boolean isPackage = ContentType.isPackage(dc);
				// A package is walked so that each item inside it, and the package itself,
				// receives its own IsDeletable flag.
				if (isPackage)
					traversePackageContents(dc, ACTION_CHECK_DELETABLE);
				else
					setDeleteFlag(dc);
			}
			catch (Exception ex)
			{
				return status;
			}
		}
		
		if (m_bAllDeletable)
			status = 1;
		else if (!m_bNoneDeletable)
			status = 2;
		
		return status;
	}
	
	/*
	 * deleteSelectedObjects
	 * Delete the selected objects, prompting for packages if requested.
	 */
	public void deleteSelectedObjects(int status) throws Exception
	{
		if ((status != 1) &&
			 (status != 2))
			 return;

		boolean askAboutPackages = true;
		AgoRowEnumerator rowSelection = getRowSelection();
		if (rowSelection == null)
			return;
		
		while (rowSelection.hasMoreRows())
		{
			AgoRowCursor cur = (AgoRowCursor)rowSelection.getNextRow();
			if (cur == null)
				return;
			
			DataCursor dc    = cur.getCursor();
			String     name  = (String)dc.getProperty("Name");
			boolean    ispackage = ContentType.isPackage(dc);
			try
			{
				if (ispackage && askAboutPackages)
				{
					String msg = m_IC.buildMessage(59, name, null);
					String title = PvrResources.getString(61);
					String retn = AgfAlert.showYesAllNoCancelAlert(AtHelper.getWindow(getComponent()), title, msg);
					
					if (retn.equals("x"))
						return;
					
					if (retn.equals("n"))
						continue;
					
					if (retn.equals("a"))
						askAboutPackages = false;
				}

				if (ispackage)
				{
					traversePackageContents(dc, ACTION_DELETE);
				}
				else
				{
					// Rows with no flag, or with a false flag, are left in place.
					if (checkDeleteFlagValue(dc, true))
						deleteItem(dc);
				}
			}
			catch (Exception e)
			{
				AgoException.rethrow(e,
										 PvrResources.getIC(),
										 95,
										 name, null);
			}
		}

		AgsExplorer.refreshDisplay(Misc.getInteger(3));
	}

	/**
	 * Gathers the associated URLs for the item's basic content type first, then deletes the main
	 * URL and the cursor row, then each associated URL. The finally block clears local source and
	 * class files even when deleting an associated URL fails.
	 */
	protected void deleteItem(DataCursor dc) throws Exception
	{
		int i = 0;
		URL[] associatedURLs = null;
		URL url = buildCursorURL(dc);

		try
		{
			String contentType = (String)dc.getProperty("Content-Type");
			contentType = ContentType.getBasicType(contentType);
			associatedURLs = DesObjectInfoHelper.getAssociatedURLs(url, contentType);	
		}
		catch (Exception e)
		{
			// A failed lookup throws before anything has been deleted.
			throw new AgoException(e, "");
		}

		deleteURL(url);
		dc.delete();
		
		try
		{
			if (associatedURLs != null)
			{
				for (i=0;i<associatedURLs.length;i++)
					deleteURL(associatedURLs[i]);
			}
		}
		catch (Exception ex)
		{
			throw new AgoException(ex, "");
		}
		finally
		{
			// The compile cache for this URL and host supplies the source directory. The part of
			// the URL after the configured agents location is mapped under it, using platform
			// separators.
			String host = m_helper.getWebBase().getHost().getName();
			CompileCache cc = new CompileCache(url, host);
			
			// delete the source + class directories
			String path = url.toString();
			String objectsPath = AGC.getStringFromIni("com.syrorio.srv.ambry.Location.Agents");
			int pos = path.indexOf(objectsPath);
			if (pos >= 0)
			{
				// For example, if the location were "agents/" and the URL ended in
				// "agents/pkg/Obj", path would become "pkg", a separator, then "Obj".
				path = path.substring(pos + objectsPath.length()).replace('/', File.separatorChar);
				
				// A trailing separator means a directory-like URL, so the whole source tree and
				// its class twin are removed.
				if (path.endsWith(File.separator))
				{
					File f = new File(cc.getSourceDir() + path);
					killAllFiles(f);
				}
				else
				{
					// Try to delete the source/class files directly first
					killCacheFiles(url, associatedURLs);
				
					// Just in case we are left over with an empty directory,
					// check and delete
					File temp = new File(cc.getSourceDir() + path + ".idl");
					// If an .idl file is left over, it is deleted, the last segment is cut off
					// ("pkg/Obj" becomes "pkg"), and that parent directory tree is removed along
					// with its class twin.
					if (temp.exists())
					{
						temp.delete();
						// try deleting the parent dir too
						pos = path.lastIndexOf(File.separatorChar);
						if (pos >= 0)
							path = path.substring(0, pos);
						killAllFiles(new File(cc.getSourceDir() + path));
					}
				}
			}
		}
	}
	
	protected void killCacheFiles(URL mainURL, URL[] associatedURLs)
	{
		m_helper.killCacheFiles(mainURL, associatedURLs);
	}
	
	private PvRightPaneHelper m_helper;
	private PvRightPaneToolbar m_toolbar;

	/**
	 * NEW_MENU_CMDS, NEW_MENU_STRINGS and NEW_MENU_IMAGES are parallel arrays. The same index
	 * gives a command id, a resource string id and an image id, and the array order is the popup
	 * order.
	 */
	private static final int[] NEW_MENU_CMDS =
	{
		APPLICATION_OBJECT_IMPORT,
		APPLICATION_OBJECT_NEW_PACKAGE,
		APPLICATION_OBJECT_NEW_INTERFACE,
		APPLICATION_OBJECT_NEW_CORBA_IDL,
		APPLICATION_OBJECT_NEW_EJB,
		APPLICATION_OBJECT_NEW
	};

	private static final int[] NEW_MENU_STRINGS =
	{
		227,
		223,
		224,
		226,
		229,
		225
	};

	private static final int[] NEW_MENU_IMAGES =
	{
		40,
		37,
		38,
		48,
		49,
		39
	};
	
	/**
	 * Rough per-character and padding widths used by estimateWidth and getPopupWidth to size the
	 * popup.
	 */
	private static final int LC_CHAR_WIDTH = 6;
	private static final int UC_CHAR_WIDTH = 8;
	private static final int IMAGE_WIDTH = 40;
	private static final int EXTRA_WIDTH = 10;

	/**
	 * Registers this view as a private listener, so that toolbar clicks reach privateEvent. Button
	 * 1 is the New popup, built from the merged menu arrays. Button 2 is the one
	 * enableToolbarButtons toggles. On error, a message is shown and the partly built toolbar is
	 * still returned.
	 */
	public PvRightPaneToolbar createToolbar()
	{
		try
		{
			m_toolbar = m_helper.getToolbar();
			m_toolbar.addAgiPrivateListener(this);

			Object[] menuStuff = getNewmenuItems();
			
			m_toolbar.addPopupButton(1, 4, 212,
			getPopupWidth(menuStuff[1], 125, ((int [])menuStuff[0]).length),
			(int[])menuStuff[0], menuStuff[1], (int[])menuStuff[2], 
			PvrResources.getIC(), GuiWebBaseResources.getIC());
             
			m_toolbar.addButton(2, 5, 213);

			m_toolbar.addButton(3, 6, 215);

			m_helper.addSourceControlButtons();

			enableToolbarButtons();
		}
		catch (Exception e)
		{
			AgsExplorer.explorer().displayError(e, m_IC.getString(140));
		}

		return m_toolbar;
	}

	/**
	 * strings is either an int[] of resource ids or the mixed Object[] of Integer ids and literal
	 * labels built by getNewmenuItems. Subtracting the padding first makes dfltWidth the minimum.
	 * For example, with default 125 and "New EJB" estimated at 50, the width stays 75 and the
	 * method returns 125.
	 */
	int getPopupWidth(Object strings, int dfltWidth, int size)
	{
		int width = dfltWidth - IMAGE_WIDTH - EXTRA_WIDTH; // we automatically add this back in
		
		// Pass 1: find length of longest popup item.
		for (int i=0; i < size; i++)
		{
			String text;
			
			if (strings instanceof int[])
				text = PvrResources.getIC().getString(((int[])strings)[i]);
			else if (((Object[])strings)[i] instanceof Integer)
				text = PvrResources.getIC().getString(((Integer)((Object[])strings)[i]).intValue());
			else
				text = (String)((Object[])strings)[i];
			
			int est = estimateWidth(text);
			if (est > width)
				width = est;
		}
		
		return width + IMAGE_WIDTH + EXTRA_WIDTH; // leave room for the image and whitespace
	}
	
	
	/**
	 * Lowercase letters and spaces count 6 and every other character counts 8, including digits
	 * and punctuation. For example, "Ab c" gives 8+6+6+6 = 26.
	 */
	int estimateWidth(String text)
	{
		int width = 0;
		
		int count = text.length();
		for (int i=0; i < count; i++)
		{
			char c = text.charAt(i);
			
			// Assume lowercase and space are same char width, and that everything
			// else is the uppercase char width:
			if (c != ' ' && !Character.isLowerCase(c))
				width += UC_CHAR_WIDTH;
			else
				width += LC_CHAR_WIDTH;
		}
		
		return width;
	}
	
	
	/**
	 * Returns the built-in arrays unchanged when there are no extension items. Otherwise it builds
	 * arrays of built-ins followed by extension items. For example, 6 built-ins and 2 extensions
	 * give length 8, with the extension ids at indexes 6 and 7.
	 */
	private Object[] getNewmenuItems()
	{
		Object[] oldstuff = new Object[] {NEW_MENU_CMDS, NEW_MENU_STRINGS, NEW_MENU_IMAGES};
		Object[] newstuff = new Object[3];
		int newCount = getExtensionMenuItems(newstuff);
		
		if (newCount == 0)
			return oldstuff;
		
		// Else, we have placed data into newstuff; need to combine it with oldstuff...
		int oldCount = NEW_MENU_CMDS.length;
		Object allstuff[] = new Object[3];
		int totCount = newCount + oldCount;
		allstuff[0] = new int[totCount];
		allstuff[1] = new Object[totCount];
		allstuff[2] = new int[totCount];
		
		for (int j=0; j < 3; j++)
		{
			if (j == 1)
			{
				// (arraycopy cannot copy the int[] or String[] items into the mixed Object[].)
				fancyArrayCopy((Object[])allstuff[j], 0, oldstuff[j], 0, oldCount);
				fancyArrayCopy((Object[])allstuff[j], oldCount, newstuff[j], 0, newCount);
			}
			else
			{
				System.arraycopy(oldstuff[j], 0, allstuff[j], 0, oldCount);
				System.arraycopy(newstuff[j], 0, allstuff[j], oldCount, newCount);
			}
		}
		
		return allstuff;
	}
	
	
	/**
	 * The vector holds pairs, with the label at an even index and the definition at the odd index
	 * after it. An odd trailing element is ignored. Each pair takes the next id from the static
	 * counter, and that id is mapped to its definition for privateEvent. A null vector leaves
	 * newstuff unset and returns 0.
	 */
	private int getExtensionMenuItems(Object[] newstuff)
	{
		int count = 0;
		Vector v = getExtensionData();
		
		if (v != null)
		{
			int vCount = v.size();
			int extCount = vCount / 2;
			newstuff[0] = new int[extCount];
			newstuff[1] = new String[extCount];
			newstuff[2] = new int[extCount];
				
			for (int i=0; i < extCount; i++)
			{
				m_extensionCommands.put(new Integer(m_nextAvailableCmdId), (String)v.elementAt(2*i+1));
				((int[])newstuff[0])[i] = m_nextAvailableCmdId++;
				((String[])newstuff[1])[i] = (String)v.elementAt(2*i);
				((int[])newstuff[2])[i] = 40;
				count++;
			}
		}
			
		return count;
	}
	
	
	private Vector getExtensionData()
	{
		return AgoExtensionManager.getExtensionManager().getExtensionMenuItems("BUSOBJ", "NEW_OBJECT");
	}
	
	
	// Copies int[] (boxed as Integer) or String[] items into an Object[].
	private void fancyArrayCopy(Object[] to, int toPos, Object from, int fromPos, int fromCount)
	{
		for (int i=0; i < fromCount; i++)
		{
			Object item;
			// Any source that is not an int[] is cast to String[].
			if (from instanceof int[])
				item = new Integer(((int[])from)[fromPos + i]);
			else
				item = ((String[])from)[fromPos + i];
			
			to[toPos + i] = item;
		}
	}
	

	public void enableToolbarButtons()
	{
		// The method does nothing before createToolbar has run. Only the exact application-object
		// and metadata types enable the design button.
		if (m_toolbar == null) return;

		// Look at selected item to decide on the state of the 'design' button.
		boolean enableDesignButton = false;

		DataCursor dc = dataCursor();
		if (dc != null)
		{
			String type = (String)dc.getProperty("Content-Type");
			type = MimeType.getExactType(type);

			if ("text/x-silver-appobj".equals(type) ||
				 "text/x-silver-metadata".equals(type))
			{
				enableDesignButton = true;
			}
		}

		m_toolbar.enableButton(2, enableDesignButton);
	}

	public void doNew()
	{
	}

	public void doDoubleClick()
	{
		// Double-click and the design button both open the designer on the current selection with
		// no new-object switch.
		doLaunch(null);
	}

	public void doDesign()
	{
		doLaunch(null);
	}

	/**
	 * Always launches the agent designer on the current cursor. newSwitch may be a String switch
	 * or a String[] argument list. A String[] never equals any switch, so it takes the
	 * buildParentURL branch and is never debuggable.
	 */
	private void doLaunch(Object newSwitch)
	{
		String subprog = "com.syrorio.des.ui.agentdesigner.AgsAgentDesigner";

		DataCursor dc = dataCursor();
		doLaunch(subprog, newSwitch, dc);
	}
	
	private void doLaunch(String subprog, Object newSwitch, DataCursor dc)
	{
		DataCursor parentDC = null;
		URL parentURL = null;
		boolean debuggable = false;
		String otherSwitches = null;
		
		// The condition below sets up several possible settings for parentDC, parentURL, and debuggable:
		// 1) newSwitch != null && != -j.  Just give parentURL standard value for this case, which may be overridden.
		// 2) newSwitch = -j && dc == null.  Just give parentURL standard value for this case also.
		// 3) newSwitch = -j && dc != null.  We want parentURL to be set based on the current selection.
		boolean isObject = false; // (specifically used for resolving #3 below)
		if (newSwitch == null || (newSwitch.equals(NEW_EJB_SWITCH) && dc != null))
		{
			parentDC = dc.copyCursor();
			boolean hasParent = parentDC.gotoParent();
			
			String name = hasParent ? (String)parentDC.getProperty("Name") : "";
			if (!hasParent || StringMisc.isEmpty(name))
				parentURL = AGC.buildRelativeUrl(m_baseURL, URLLocs.AGENTS_REL_PATH);
			else
				parentURL = buildCursorURL(parentDC);

			
			String type = (String)dc.getProperty("Content-Type");
			String basictype = ContentType.getBasicType(type);
			String subtype   = ContentType.getSubtype(type);
			
			// For an application object, no subtype makes the launch debuggable, "Interface" adds
			// "-I " and "IDL" adds "-C ".
			if ("text/x-silver-appobj".equals(basictype))
			{
				isObject = true;
				if (subtype == null)
					debuggable = true;
				else if ("Interface".equals(subtype))
					otherSwitches = "-I ";
				else if ("IDL".equals(subtype))
					otherSwitches = "-C ";
			} 
			
		}
		else
		{
			parentURL = buildParentURL();
			
			// Only the "-n" new-object switch reaches the debug-session registration below,
			// because this is the only branch where a non-null non-EJB switch can make debuggable
			// true.
			if (newSwitch.equals("-n"))
				debuggable = true;
		}
		
		// The action necessary for -j depends on whether dc is null or not.
		if (newSwitch != null && newSwitch.equals(NEW_EJB_SWITCH))
		{
			// For an EJB switch with a selected non-object, such as a package, the selection
			// itself becomes the parent. A selected object keeps its parent's URL.
			if (!isObject && dc != null)
				parentURL = buildCursorURL(dc);
		}
		else if (debuggable && newSwitch != null)
		{
			String host = m_helper.getWebBase().getHost().getName();
			String sourcedir = m_helper.getCompileCache().getSourceDir();
			AgsExplorer.registerDebugSession(host, parentURL, sourcedir, false);
		}
		
		m_helper.doLaunch(subprog, dc, parentURL, newSwitch, otherSwitches);
	}
	
	protected AgoViewFormat getViewFormat() throws Exception
	{
		// The format depends on whether the helper reports source control, and it is kept in
		// m_viewFormat.
		m_viewFormat = AgsExplorer.getHierViewFormat(3, true,
												 m_helper.underSourceControl());

		return m_viewFormat;
	}

	// Private Event handling
	public boolean firePrivateEvent(int eventid, Object arg)
	{
		// The helper gets the first chance to handle the event, with the context popup. Unhandled
		// events go to the base class.
		if (m_helper.handleFirePrivateEvent(eventid, arg, m_controlPopup))
		{
			return true;
		}
		else
		{
			return super.firePrivateEvent(eventid, arg);
		}
	}

	protected void fireAgiViewEvent(int eventID, int modifiers, Object arg)
	{
		// For event 2, an application-object row launches the designer before the base class runs,
		// and the helper is not consulted. All other events go to the helper and then to the base
		// class.
		switch (eventID)
		{
			case 2:
				TViewSelectionIdentifier sel = (TViewSelectionIdentifier)arg;
				if (sel != null)
				{
					DataCursor cursor = sel.getDataCursor();
					String type = (String)cursor.getProperty("Content-Type");
					type = ContentType.getBasicType(type);

					if ("text/x-silver-appobj".equals(type))
						doDoubleClick();
				}
				super.fireAgiViewEvent(eventID, modifiers, arg);
				break;

			default:
				m_helper.processViewEvent(eventID, modifiers, arg);
            	super.fireAgiViewEvent(eventID, modifiers, arg);
				break;
		}
	}

	// Private Event handling
	public void privateEvent(AgoEvent event)
	{
		int eventID = event.getID();
		Object arg = event.getArgument();
		
		// Event 21 carries int[]{button, command}, and button 1 is the New popup. Built-in
		// commands dispatch directly. Other ids are looked up in m_extensionCommands and launched
		// with "-w" and the definition. Everything else goes to the helper.
		if (eventID == 21)
		{
			int button  = (((int[])arg)[0]);
			int command = (((int[])arg)[1]);

			if (button == 1)
			{
				switch (command)
				{
					case APPLICATION_OBJECT_NEW_INTERFACE:
						doNewInterface();
						return;
					
					case APPLICATION_OBJECT_NEW_PACKAGE:
						doNewPackage();
						return;
					
					case APPLICATION_OBJECT_NEW:
						doNewObject();
						return;
					
					case APPLICATION_OBJECT_NEW_CORBA_IDL:
						doNewCorbaIDL();
						return;
					
					case APPLICATION_OBJECT_NEW_EJB:
						doNewEJB();
						return;
					
					case APPLICATION_OBJECT_IMPORT:
						doImportObject();
						return;
					
					default:   // Plug-ins
						String extDef = (String)m_extensionCommands.get(new Integer(command));
						
						if (extDef != null)
						{
							String[] newArg = new String[] { "-w", extDef };
							doLaunch(newArg);
						}
						else
						{
							Assert.condition("Invalid command " + command);
						}
						
						return;
				}
			}
		}

		m_helper.processPrivateEvent(event.getSource(), eventID, arg);
	}

	public boolean filterAtCommand(int commandid, Object arg)
	{
		return m_helper.filterAtCommand(commandid, arg);
	}

	public void doAtCommand(int id, Object arg)
	{
		AgiMessageDisplay disp = m_helper.getMessageDisplay();
		// Clears the status line before the inherited command runs.
		disp.displayStatus("");
		super.doAtCommand(id, arg);
	}

	public void keyPressed(KeyEvent e)
	{
		// Plain Enter opens a non-package selection as a double-click would, and the event is
		// consumed. Enter with modifiers, and other keys, go to the base class.
		if (e.getKeyCode() == KeyEvent.VK_ENTER && e.getModifiers() == 0)
		{
			e.consume();
			if (dataCursor() != null && !ContentType.isPackage(dataCursor()))
				doDoubleClick();
		}
		else
			super.keyPressed(e);
	}

	private void doNewPackage()
	{
		// The parent is the selection or the top-level agents URL. Creating at the top level skips
		// the access check. A refused parent shows a message and returns. A Boolean true from the
		// dialog means the package was created, and the refresh is then told whether the parent
		// was below the top level.
		Object result = null;
		URL parentURL = null, topLevelURL = null;
		
		AgiMessageDisplay disp = m_helper.getMessageDisplay();
		disp.displayStatus("");
		
		try
		{
			boolean topLevel = false;
			
			topLevelURL = AGC.buildRelativeUrl(AgsExplorer.explorer().getCurrentWebBase(false).getURL(), URLLocs.AGENTS_REL_PATH);

			parentURL = buildParentURL();
			if (parentURL == null)
				parentURL = topLevelURL;
			
			if (topLevelURL.equals(parentURL))
				topLevel = true;

			if (!topLevel && !canAccess(parentURL, true))
				return;
			
			PvfNewPackageDialog f = new PvfNewPackageDialog();
			f.init(parentURL, topLevelURL);
		
			String title = PvrResources.getString(138);
			result = AgaDialog.showFormModally(AgsExplorer.explorer().getFrame(),
															f, title);
		
			// If the dialog returns true, then the Package was successfully created
			// and we can now refresh the Right Pane
			if (result instanceof Boolean && ((Boolean)result).booleanValue())
			{
				disp.displayStatus(PvrResources.getString(274));
				AgsExplorer.refreshDisplay(Misc.getInteger(3), !topLevel);
			}
		}
		catch (Exception e)
		{
			AgsExplorer.explorer().displayError(e,
															m_IC.getString(139));
		}
	}

	private void doImportObject()
	{
		try
		{
			// Errors from the file check or the import, including a non-Java file, are shown with
			// a resource message.
			if (canAccessParent(true))
				internalImportObject();
		}
		catch (Exception e)
		{
			AgsExplorer.explorer().displayError(e, PvrResources.getString(207));
		}
	}

	private void internalImportObject() throws Exception
	{
		// A cancelled file dialog returns quietly.
		if (!fileSelect())
			return;

		if (m_sourceName.endsWith(".java"))
		{
			importSource();
		}
		else
		{
			throw new AgoException(PvrResources.getString(272));
		}
	}

	private void importSource()
	{
		// Hands the chosen file to the designer as the argument list "-h", "-s", directory plus
		// name. The status message is shown straight after the launch call.
		String[] newArg = new String[]{"-h", "-s", m_sourceDirectory + m_sourceName};
		doLaunch(newArg);		
		
		AgiMessageDisplay disp = m_helper.getMessageDisplay();
		disp.displayStatus(PvrResources.getString(273));
	}

	private boolean fileSelect()
	{
		// The AWT FileDialog blocks until closed. getFile returns null on cancel, which makes this
		// method return false.
		FileDialog fd = new FileDialog(AtHelper.getFrame(getComponent()), "Import Object");
		fd.setVisible(true);

		m_sourceName = fd.getFile();
		m_sourceDirectory = fd.getDirectory();
		fd.dispose();

		return (m_sourceName != null);
	}
	
	/**
	 * With no selected rows, returns the top-level agents URL. A selected package gives its own
	 * URL, and any other item gives the directory of its URL. If URL building throws,
	 * Assert.exception is called and whatever was assigned, possibly null, is returned.
	 */
	private URL buildParentURL()
	{
		URL parentURL = null;
		URL topLevelURL = null;
		DataCursor cursor = dataCursor();
		
		AgoRowEnumerator rowSelection = getRowSelection();
		if (!rowSelection.hasMoreRows())
			cursor = null;
		
		try
		{
			topLevelURL = AGC.buildRelativeUrl(AgsExplorer.explorer().getCurrentWebBase(false).getURL(), 
														  URLLocs.AGENTS_REL_PATH);
			
			if (cursor != null)
			{
				parentURL = buildCursorURL(cursor);
				if (!ContentType.isPackage(cursor))
					parentURL = new URL(AgoURLHelper.getUrlDirectory(parentURL));

			}
			else
			{
				parentURL = topLevelURL;
			}
		}
		catch (Exception e)
		{
			Assert.exception(e, "Couldn't create parent URL.");
		}
		
		return parentURL;
	}

	private void doNewObject()
	{
		if (canAccessParent(true))
			doLaunch("-n");
	}
	
	private void doNewInterface()
	{
		if (canAccessParent(true))
  			doLaunch(NEW_INTERFACE_SWITCH);
	}

	private void doNewCorbaIDL()
	{
		if (canAccessParent(true))
		{
			URL parentURL = buildParentURL();
			URL topLevelURL = AGC.buildRelativeUrl(AgsExplorer.explorer().getCurrentWebBase(false).getURL(), 
							   							   URLLocs.AGENTS_REL_PATH);

			// New CORBA IDL items are refused at the top level with an alert, so they can only be
			// created inside a package.
			if (parentURL.equals(topLevelURL))
			{
				AgfAlert.showAlert(AtHelper.getWindow(getComponent()),
													PvrResources.getString(270),
													PvrResources.getString(282));
			}
			else
			{
  				doLaunch(NEW_CORBA_IDL_SWITCH);
			}
		}
	}

	private void doNewEJB()
	{
		if (canAccessParent(true))
  			doLaunch(NEW_EJB_SWITCH);
	}

	/**
	 * Walks a package depth first. The next sibling is saved before the current child is handled,
	 * so deleting that child does not lose the walk. The package itself is handled last, through a
	 * copy taken before moving to the children. Its contents are therefore deleted before it, and
	 * a refused child has already marked it false when its own flag is checked.
	 */
	private void traversePackageContents(DataCursor cursor, int action) throws Exception
	{
		DataCursor curr = cursor.copyCursor();
		DataCursor currsave = null;
		DataCursor topsave = null;
		boolean more = false;
		URL url = null;
		
		topsave = curr.copyCursor();  // always handle the top level package
		
		if (curr.gotoChild())
		{
			do
			{
				currsave = curr.copyCursor();
				more = currsave.gotoNext();
				
				if (ContentType.isPackage(curr))
				{
					DataCursor currcopy = curr.copyCursor();
					traversePackageContents(currcopy, action);
				}
				else
				{
					if (action == ACTION_CHECK_DELETABLE)
						setDeleteFlag(curr);
					else if (action == ACTION_DELETE)
					{
						if (checkDeleteFlagValue(curr, true))
							deleteItem(curr);
					}
				}
	
				curr = currsave.copyCursor();
			}
			while(more);
		}
		
		if (action == ACTION_CHECK_DELETABLE)
			setDeleteFlag(topsave);
		else if (action == ACTION_DELETE)
		{
			if (checkDeleteFlagValue(topsave, true))
				deleteItem(topsave);
		}
	}

	/**
	 * Checks delete authorization (level 2) on the item's URL. A refusal marks every non-root
	 * ancestor IsDeletable false and clears m_bAllDeletable. A package already marked false by a
	 * descendant returns early without asking the server.
	 */
	private boolean setDeleteFlag(DataCursor dc) throws Exception
	{
		boolean isDeletable = false;
		// set the deletable flag for this item
		if (ContentType.isPackage(dc))
		{
			if (checkDeleteFlagValue(dc, false))
				return false;
		}
		
		URL objectURL = buildCursorURL(dc);
		isDeletable = SecurityHelper.isAuthorized(objectURL, null, 2);	
			
		if (isDeletable)
		{
			m_bNoneDeletable = false;
		}
		else
		{
			// an undeletable item makes all its ancestors undeletable
			DataCursor copy = dc.copyCursor();
			while (copy.gotoParent())
			{
				if (!copy.isRoot(copy.getStore()))
					copy.setProperty("IsDeletable", new Boolean(false));
			}
			m_bAllDeletable = false;
		}
		
		dc.setProperty("IsDeletable", new Boolean(isDeletable));

		return isDeletable;
	}

	/**
	 * Returns true only when the flag is present and equals isTrue. A missing flag gives false for
	 * both values, so unchecked rows are never deleted.
	 */
	private boolean checkDeleteFlagValue(DataCursor dc, boolean isTrue)
	{
		boolean ret = false;
		Boolean isDeletable = (Boolean)dc.getProperty("IsDeletable");
		if ( (isDeletable != null) &&
			  ((isTrue && isDeletable.booleanValue()) ||
			   (!isTrue && !isDeletable.booleanValue())))
		{
			ret = true;
		}
		
		return ret;
	}
	
	// Context menu related
	public void addNotify()
	{
		// The context popup is created when the component is added and detached in removeNotify.
		// firePrivateEvent passes it to the helper.
		super.addNotify();
		m_controlPopup = PvrResources.getPopupMenu(this, 3);
		add(m_controlPopup);
	}

	public void removeNotify()
	{
		remove(m_controlPopup);
		super.removeNotify();
	}
	
	public void mungeMetaData(TreeNode root)
	{
		String[] sortProps = {"Content-Type", "Name"};
		// Children are sorted by content type, then by name, only when sortData allows it.
		if (sortData())
			AgMetaData.sortChildren(root, sortProps);
	}
	
	private void deleteURL(URL url) throws Exception
	{
		try
		{
			// The method skips quietly when the URL is not authorized. An HTTP 404 counts as
			// already gone and a 409 is ignored. Any other status is rethrown.
			if (SecurityHelper.isAuthorized(url, null, 2))
				AgoURLHelper.deleteURL(url, true);
		}
		catch (AgoHTTPStatusException ex)
		{
			if (ex.getStatus() == 404)
				return;
			else if (ex.getStatus() != 409)
				throw ex;
		}
	}

	/**
	 * Removes the tree, then the matching path with "source" replaced by "classes". Any exception
	 * is swallowed.
	 */
	private void killAllFiles(File dir)
	{
		try
		{
			killFiles(dir);
			
			// Also nuke the class directory tree if it exists.
			String dirString = dir.toString();
			String classdirString = StringMisc.replaceString(dirString, "source", "classes");
			
			dir = new File(classdirString);
			killFiles(dir);
		}
		catch (Exception ex)
		{
		}
		
	}

	/**
	 * Deletes depth first, contents before their directory. File.list returns null for a plain
	 * file or on an I/O error, and in that case only dir itself is deleted.
	 */
	private void killFiles(File dir) throws Exception
	{
		String dirString = dir.toString();
		String[] dirList = dir.list();
		if (dirList != null)
		{
			int count = dirList.length;

			for (int i = 0; i < count; i++)
			{
				File newdir = new File(dirString + File.separator + dirList[i]);
				if (newdir.isDirectory())
					killFiles(newdir);
				else  // it is just a file
					newdir.delete();
			}
		}
		
		dir.delete();
	}

	// security related
	private boolean canAccessParent(boolean showMessage)
	{
		URL parentURL = buildParentURL();
		return canAccess(parentURL, showMessage);
	}
	
	/**
	 * Requires level 3 authorization. An exception during the check returns false without showing
	 * a message.
	 */
	private boolean canAccess(URL url, boolean showMessage)
	{
		boolean OK = false;
		
		try
		{
			OK = SecurityHelper.isAuthorized(url, null, 3);
		}
		catch (Exception ex)
		{
			return false;
		}
		
		if (showMessage && !OK)
		{
			AgfAlert.showAlert(AtHelper.getWindow(getComponent()),
							   PvrResources.getString(270),
							   PvrResources.getString(271));
		}
		
		return OK;
	}

	// variables
	private int m_objectType;
	private DataCursor m_selDC;
	private boolean m_expanded = false;
	private String m_sourceName;
	private String m_sourceDirectory;
	private PopupMenu m_controlPopup;
	
	/**
	 * Maps each extension command id, as an Integer, to its definition string for privateEvent.
	 */
	private Hashtable m_extensionCommands = new Hashtable();
	/**
	 * The counter is static, so ids stay distinct across all instances, and each createToolbar
	 * call uses up new ones.
	 */
	private static int m_nextAvailableCmdId = APPLICATION_OBJECT_NEXT_ID;
	/**
	 * Summary of the latest canDeleteSelectedObjects pass, cleared by setDeleteFlag.
	 */
	private boolean m_bAllDeletable;
	private boolean m_bNoneDeletable;
}
