/*
 * A two-pane wizard that copies chosen items from one webbase to another. The constructor builds
 * the controls and tree formats, then showDialog calls init, which fills the source and
 * destination trees from the explorer's server list before the dialog is shown. wizardNext reads
 * the webbase on each tree's current node, rejects a missing or identical pair, and builds the
 * two-list picker for pane two. wizardFinish asks for confirmation, runs publishTables for each
 * table item before publishing anything else through PublishHelper, and then closes the wizard.
 * okToAdd is the two-list callback that can refuse an item being added.
 */
package com.syrorio.des.ui.explorer;

import com.syrorio.des.impl.misc.PublishHelper;
import com.syrorio.des.impl.sourcecontrol.SCManager;
import com.syrorio.des.ui.guiwebbase.AgfTwoLists;
import com.syrorio.des.ui.guiwebbase.AgfTwoListsPanel;
import com.syrorio.des.ui.guiwebbase.AgfTwoListsResizable;
import com.syrorio.des.ui.guiwebbase.AgiTwoListsCallback;
import com.syrorio.des.ui.guiwebbase.GuiWebBaseResources;
import com.syrorio.des.ui.guiwebbase.PvdLeftPaneServer;
import com.syrorio.des.ui.guiwebbase.PvdWebbaseContents;
import com.syrorio.rt.application.AgaApplication;
import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rt.application.AgfAlert;
import com.syrorio.rt.form.AgcView;
import com.syrorio.rt.form.AgfWizard;
import com.syrorio.rt.gui.AgoColorManager;
import com.syrorio.rt.gui.AgoFontIdentifier;
import com.syrorio.rt.gui.PvIC;
import com.syrorio.rt.jform.AgcJCheckBox;
import com.syrorio.rt.jform.AgcJLabel;
import com.syrorio.rt.tview.AgoBandFormat;
import com.syrorio.rt.tview.AgoColumnHierarchy;
import com.syrorio.rt.tview.AgoViewFormat;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgiStatusDisplay;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.MetaDataParser;
import com.syrorio.rt.util.MetaDataStreamer;
import com.syrorio.rt.util.TreeDataStore;
import com.syrorio.rts.rtsutil.DBMDUtil;
import com.syrorio.rts.rtsutil.URLLocs;
import com.syrorio.rts.rtsutil.WebBase;
import com.syrorio.shr.mime.MimeType;
import com.syrorio.shr.util.CompileCache;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.io.File;
import java.net.URL;
import java.util.Vector;

public class PvfPublishDialog extends AgfWizard implements AgiTwoListsCallback
{
	private URL m_serverURL;
	private URL m_webbaseURL;
	/**
	 * Set by wizardNext and read by wizardFinish and publishTables, so pane two relies on pane one
	 * having been passed.
	 */
	private WebBase m_from;
	private WebBase m_to;
	private boolean m_tablesSelected;
	private int m_uniqueID;
	/**
	 * Cleared at the start of each finish and handed to PublishHelper, so it never keeps entries
	 * from an earlier run.
	 */
	private Vector m_publishedURLs = new Vector();
	private PvIC m_ic = PvrResources.getIC();
	/**
	 * May be null; displayStatus checks it before every use.
	 */
	private AgiStatusDisplay m_statusDisplay;	
	private PublishHelper m_publishHelper;	
	/**
	 * Stays null until wizardNext succeeds; wizardFinish reads its result.
	 */
	protected AgfTwoListsPanel m_twoLists = null;

	/**
	* Popup the publish dialog.
	*/
	static void showDialog(URL serverURL, URL webbaseURL, AgiStatusDisplay statusDisplay)
	throws Exception
	{
		PvfPublishDialog f = new PvfPublishDialog();
		// init must run before the dialog is shown so that both trees already hold the server list
		// when they first appear.
		f.init(serverURL, webbaseURL, statusDisplay);
		AgaDialog.showComponent(AgaApplication.getMasterFrame(), f, null, PvrResources.getString(107), true, true, -1, -1, null);
	}
	
	protected void init(URL serverURL, URL webbaseURL, AgiStatusDisplay statusDisplay)
	throws Exception
	{
		m_serverURL = serverURL;
		m_webbaseURL = webbaseURL;
		m_statusDisplay = statusDisplay;

		// Passed to initFiller as the filter for both trees.
		String param = "OnlyWebbases";
		AgMetaData servers = AgsExplorer.explorer().getServerList();
		// Each tree gets its own PvdLeftPaneServer, so the two cursors move independently.
		PvdLeftPaneServer fromDS = new PvdLeftPaneServer();
		fromDS.initFiller(null, null, servers, param, AgsExplorer.explorer());
		PublishFrom.setRootDataCursor(fromDS.getCursor());
	
		DataCursor cursor = PublishFrom.getRootDataCursor();
		DataCursor firstServerNode = null; 
		boolean displayedError = false;
		
		try
		{
			// The cursor moves to the first server; a copy is kept because gotoNextNT then moves
			// the cursor on.
			if( (cursor != null) && cursor.gotoChildNT())
			{
				firstServerNode = cursor.copyCursor(); 
				// No second server means exactly one, and it is expanded automatically; the
				// child-store flag is set only for that expand and reset straight after.
				if (!cursor.gotoNextNT())
				{
					fromDS.setCreateChildDataStoreFlag(true);
					PublishFrom.expandNode(firstServerNode);	// there is only one child
					fromDS.setCreateChildDataStoreFlag(false);
				}
			}
		}
		catch (Exception ex)
		{
			// Remembers that an error was shown, so a failure that repeats for the destination
			// tree does not open a second error box.
			displayedError = true;
			agDialog.displayError( ex );
		}

		PvdLeftPaneServer toDS = new PvdLeftPaneServer();
		toDS.initFiller(null, null, servers, param, AgsExplorer.explorer());
		PublishTo.setRootDataCursor(toDS.getCursor());
	
		cursor = PublishTo.getRootDataCursor();
		
		try
		{
			if( (cursor != null) && cursor.gotoChildNT())
			{
				// Reuses the same variable for the destination tree's first server.
				firstServerNode = cursor.copyCursor(); 
				if (!cursor.gotoNextNT())
				{
					toDS.setCreateChildDataStoreFlag(true);
					PublishTo.expandNode(firstServerNode);	// there is only one child
					toDS.setCreateChildDataStoreFlag(false);
				}
			}
		}
		catch (Exception ex)
		{
			if( !displayedError) agDialog.displayError( ex );
		}
	}
	
	private WebBase getWebBase(AgcView tview)
	{
		// Returns the "_AgWebBase" property of the current node, or null when the node carries
		// none, which wizardNext treats as no selection.
		DataCursor cursor = tview.dataCursor();
		WebBase webbase = (WebBase) cursor.getProperty("_AgWebBase");
		return webbase;
	}
	
	protected void wizardNext()
	{
		m_from = getWebBase(PublishFrom);
		m_to   = getWebBase(PublishTo);
	
		// Leaves the wizard on pane one, so the user can correct the choice.
		if ((m_from == null) || (m_to == null))
		{
			String caption = m_ic.getString(107);
			String message = m_ic.getString(112);
			agDialog.showMessage(caption, message);
			return;
		}
		
		// Reference comparison, so it catches only the same WebBase object being chosen on both
		// sides.
		if (m_from == m_to)
		{
			String caption = m_ic.getString(107);
			String message = m_ic.getString(113);
			agDialog.showMessage(caption, message);
			return;
		}
		
		try
		{
			// Set up the left section
		
			PvdWebbaseContents sourceDS = new PvdWebbaseContents(false, 100, 1);
			sourceDS.initFiller(m_from.getHost(), m_from, null, "NoJavaBeans", AgsExplorer.explorer());
		
			// The destination list starts empty; the user fills it by moving items across, and
			// okToAdd vets each one.
			TreeDataStore destDS = new TreeDataStore(null);
			
			// Each list is titled "host:webbase:", for example host "srv1" and webbase "shop" give
			// "srv1:shop:". Passing this registers okToAdd as the callback.
			m_twoLists = AgfTwoListsResizable.getTwoLists(sourceDS.getCursor(), new StringBuffer().append(m_from.getHost().getName()).append(":").append(m_from.getName()).append(":").toString(),
							 							  destDS.getCursor(),	 new StringBuffer().append(m_to  .getHost().getName()).append(":").append(m_to  .getName()).append(":").toString(),
			 									 		  createAgoViewFormat(false), createAgoViewFormat(false), this);
	
			// Runs before super.wizardNext advances the pane; if anything here throws, the wizard
			// stays on pane one and shows the error.
			setupPane1();
					
			super.wizardNext();
		}
		catch (Exception ex)
		{
			agDialog.displayError(ex);
		}
	}
	
	/**
	 * Hook left empty here; it is called once the two lists exist.
	 */
	protected void setupPane1()
	{
	}
	
	/**
	 * Asks for confirmation and publishes the selected items, tables first, then closes the wizard.
	 */
	protected void wizardFinish()
	{		
		// Cleared so that the helper starts each run with an empty list.
		m_publishedURLs.removeAllElements();
		// The RuntimeOnly checkbox state is handed to the helper for every item it publishes.
		m_publishHelper = new PublishHelper(m_from.getURL(), m_to.getURL(), m_publishedURLs, RuntimeOnly.getState(), true);
				
		DataCursor cursor = m_twoLists.getResult();
		// An empty result publishes nothing and skips straight to closing the wizard.
		if( cursor.gotoChildNT ()) 
		{
			String caption = m_ic.getString(107);
			int msgID = 108;
		
			// Test if the destination is under source control, which displays a different
			// confirmation message (see string resources)
			//
			try
			{
				File tempDir = new File(CompileCache.getPrefsCacheDir());
				SCManager scmanager = new SCManager(null, tempDir, null);
				// Message 109 replaces 108 only for a destination under source control; if the
				// check throws, 108 is kept.
				if( scmanager.isUnderSourceControl(m_to)) msgID = 109; 			
			}
			catch (Exception ex) { }
			
			String message = m_ic.getString(msgID); 
			
			// Cancel returns without closing, so the user can change the selection.
			if( !agDialog.showMessageOKCancel(caption, message))
				return;
									
			try
			{
				// The first loop leaves the cursor on the last item, so this copy lets the second
				// pass start again from the first.
				DataCursor cursorCopy = cursor.copyCursor();
				do			// Publish tables first
				{
					int type = PublishHelper.getIntType(cursor);
					// Type 11 items are handled by publishTables, which compares the whole table
					// schema; a false result means the user cancelled, and nothing else is
					// published.
					if (type == 11)
					{
						if (!publishTables())
						{
							message = m_ic.getString(111);
							agDialog.showMessage(caption, message);
							return;
						}
					}				
				} while( cursor.gotoNext()); 
				 
				try
				{
					agGeneral.beginWaitCursor();
					cursor = cursorCopy;
			
					do			// Then publish in order
					{
						int type = PublishHelper.getIntType(cursor);
						if (type != 11)
						{
					 		URL cursorURL = (URL) cursor.getProperty("URL");	
							// Each remaining item is published from its own "URL" property, in
							// list order.
							m_publishHelper.publish(cursor, cursorURL, type, 1);
						}
					} while( cursor.gotoNext()); 					 
				}
				finally
				{
					// Runs even when publish throws, so the wait cursor and status are reset
					// before the outer catch shows message 115.
					agGeneral.endWaitCursor();
					displayStatus("");				
				}
				
				// Refreshes the explorer so that the new items show up in it.
				AgsExplorer.explorer().refreshAll();
				agDialog.showMessage(caption, m_ic.getString(114));
			}
			catch( Exception ex )
			{ 
				agDialog.displayError(caption, new AgoException( ex, m_ic, 115, null, null));
			}
		}
		
		// Reached after success, after an error or on an empty result, but not after either
		// cancel.
		wizardClose( this );
	}
	
	// Override so that the status is always reset
	//
	protected void wizardCancel()
	{
		// Clears any status text left behind before the wizard closes.
		displayStatus("");
		super.wizardCancel();
	}
	
	/**
	 * Analyzes the differences between the source and destination table schemas, shows them
	 * to the user and, if confirmed, writes them to the destination.
	 * Returns false if the user cancels.
	 */
	private boolean publishTables() throws Exception
	{
		AgMetaData srcMeta = null;
		// Both schema URLs are resolved against each webbase URL with the same relative path.
		URL srcTablesURL = new URL(m_from.getURL(), URLLocs.TABLES_REL_PATH);
		URL destTablesURL = new URL(m_to.getURL(), URLLocs.TABLES_REL_PATH);
		AgMetaData analysis;
		
		try
		{
			agGeneral.beginWaitCursor();
			displayStatus("Analyzing table schema");
			// srcMeta is declared outside the try because the read-access check needs it later.
			srcMeta = MetaDataParser.fromURL(srcTablesURL);
		 	AgMetaData destMeta = MetaDataParser.fromURL(destTablesURL);
			analysis = DBMDUtil.analyzePublication(srcMeta, destMeta);
		}
		finally
		{
			agGeneral.endWaitCursor();
			displayStatus("");
		}
		
		// A null analysis means the schemas need no change, so publishing goes on without showing
		// the dialog.
		if (analysis == null)			// Nothing to publish
			return true;
		
		analysis = DBMDUtil.subtractIgnoredMeta(analysis);
		// Done before the dialog, so an access failure throws before anything is written.
		DBMDUtil.checkTableReadAccessPermission(srcMeta, analysis);
		String description = DBMDUtil.describeAnalysis(analysis);
	
		String caption = m_ic.getString(110);
		// PvfPublishTablesDialog returns null only for Cancel.
		if (PvfPublishTablesDialog.showDialog(getFrame(), description, caption) == null)		// User cancelled
			return false;
		
		try
		{
			agGeneral.beginWaitCursor();
			displayStatus("Publishing table schema");
			// Writes only the analysed differences, not the full source schema, to the
			// destination.
			MetaDataStreamer.toURL(analysis, destTablesURL, null, 0, null, false);
			return true;
		}
		finally
		{
			agGeneral.endWaitCursor();
			displayStatus("");
		}
	}
	
	private void displayStatus(String message)
	{
		if (m_statusDisplay != null)
			m_statusDisplay.displayStatus(message);
	}
	
	private AgoViewFormat createAgoViewFormat(boolean dblClickFlag)
	{
		// Builds one band with one hierarchical column that shows each node's "Name" text and
		// "Image" icon, indented per level.
		AgoViewFormat viewFormat = new AgoViewFormat();
		viewFormat.setResizable(false);
		
		// make single band
		AgoBandFormat bandFormat = new AgoBandFormat("DefaultBrian");
		bandFormat.setTransparent(true);
		bandFormat.setBackgroundColor(Color.white);
		
        // Set up the font identifier for the column.
        AgoFontIdentifier fontid = new AgoFontIdentifier("SansSerif", Font.PLAIN, 12);
		AgoColumnHierarchy ColumnFormat = new AgoColumnHierarchy();
		ColumnFormat.setAdjustWidthForContent(true);
		
		ColumnFormat.setFontIdentifier(fontid);
		ColumnFormat.setPropertyName("Name");
		ColumnFormat.setImageName("Image");
		ColumnFormat.setImageWidth(32);
		ColumnFormat.setIndentPixels(23);
		ColumnFormat.setColor(Color.black);
		ColumnFormat.setSelectable(true);
		ColumnFormat.setTabstop(false);
		ColumnFormat.setAlignment(4);
		// True for the source and destination trees, false for the two-list panes.
		ColumnFormat.setCollapseExpandOnDoubleClick(dblClickFlag);
		
		bandFormat.appendColumnFormat(ColumnFormat);
		viewFormat.appendBandFormat(bandFormat);
		
		return viewFormat;
	}
	
	public boolean okToAdd(DataCursor cursor, Frame frame) throws AgoException
	{
		// Refuses an empty folder: an item that is not type 11, has no children and has the exact
		// type "text/x-silver-dir". It shows an alert and returns false; anything else is
		// accepted.
		int type = PublishHelper.getIntType(cursor);
		String contentType = (String) cursor.getProperty("Content-Type");
		contentType = MimeType.getExactType(contentType);

		// Empty folders are rejected
		//
		if ((type != 11) && (!cursor.hasChildren()) && "text/x-silver-dir".equals(contentType))
		{
			String title = GuiWebBaseResources.getString(58);
			String msg   = PvrResources.getString(135);
			AgfAlert.showAlert(frame, title, msg);	
			return false;
		}
		
		return true;
	}

        /**
         * Node properties the trees load; "Name" and "Image" feed the column, "URL" is read in
         * wizardFinish, and "Content-Type" is read in okToAdd.
         */
        private static final String propertyList[] = {
                "Name", "Image", "URL", "Type", "Content-Type"};

        public AgfTwoLists TwoLists;

        public AgcJCheckBox RuntimeOnly;

        public AgcView PublishFrom;

        public AgcView PublishTo;

        public AgcJLabel Label;

        public AgcJLabel Label2;

        public AgcJLabel Label1;

        public AgcJLabel Label3;

        /**
         * This method returns the property name list
         */
	public String[] getPropertyList()
	{
		return propertyList;
	}

        /**
         * This method is the constructor
         */
	public PvfPublishDialog()
	{
		try
		{

			// Two panes: the first picks the webbases and the second picks the items.
			setPaneCount(2);

			setTransparent(false);
			setBackground(AgoColorManager.getColor(224, 224, 224));
			setBackgroundImageMode(2);
			agData.setDataMode(3);
			agDataMgr.setAutomaticValidationUI(true);
			setName("PvfPublishDialog");
			setBounds(10, 10, 530, 350);
			TwoLists = new AgfTwoLists();
			TwoLists.initAsSubform(this, null);
			TwoLists.setName("TwoLists");
			TwoLists.setBounds(19, 69, 490, 235);
			RuntimeOnly = new AgcJCheckBox();
			RuntimeOnly.setName("RuntimeOnly");
			RuntimeOnly.setBounds(25, 158, 260, 25);
			RuntimeOnly.setContentAreaFilled(false);
			RuntimeOnly.setBorderPainted(false);
			RuntimeOnly.setText("Remove source code and design information from published version  (forms, views, pages, objects)");
			RuntimeOnly.setCheckedValue("");
			RuntimeOnly.setUncheckedValue("");
			RuntimeOnly.setFont(new Font("SansSerif", Font.PLAIN, 11));
			RuntimeOnly.setForeground(Color.black);
			RuntimeOnly.setBackground(AgoColorManager.getColor(204, 204, 204));
			PublishFrom = new AgcView();
			PublishFrom.setName("PublishFrom");
			PublishFrom.setBounds(20, 70, 220, 229);
			PublishTo = new AgcView();
			PublishTo.setName("PublishTo");
			PublishTo.setBounds(285, 70, 220, 229);
			Label = new AgcJLabel();
			Label.setName("Label");
			Label.setBounds(20, 50, 200, 20);
			Label.setText("Publish from:");
			Label.setOpaque(false);
			Label.setTextStyle(0);
			Label.setForeground(Color.black);
			Label.setTextShadowColor(Color.darkGray);
			Label.setTextHighlightColor(Color.gray);
			Label.setBackground(Color.lightGray);
			Label.setHorizontalAlignment(2);
			Label.setVerticalAlignment(1);
			Label.setHorizontalTextPosition(2);
			Label.setVerticalTextPosition(0);
			Label.setWordWrap(false);
			Label.setFont(new Font("SansSerif", Font.PLAIN, 11));
			Label2 = new AgcJLabel();
			Label2.setName("Label2");
			Label2.setBounds(285, 50, 200, 20);
			Label2.setText("Publish to:");
			Label2.setOpaque(false);
			Label2.setTextStyle(0);
			Label2.setForeground(Color.black);
			Label2.setTextShadowColor(Color.darkGray);
			Label2.setTextHighlightColor(Color.gray);
			Label2.setBackground(Color.lightGray);
			Label2.setHorizontalAlignment(2);
			Label2.setVerticalAlignment(1);
			Label2.setHorizontalTextPosition(2);
			Label2.setVerticalTextPosition(0);
			Label2.setWordWrap(false);
			Label2.setFont(new Font("SansSerif", Font.PLAIN, 11));
			Label1 = new AgcJLabel();
			Label1.setName("Label1");
			Label1.setBounds(15, 5, 465, 35);
			Label1.setText("Select the items to be published.");
			Label1.setOpaque(false);
			Label1.setTextStyle(0);
			Label1.setForeground(AgoColorManager.getColor(140, 173, 198));
			Label1.setTextShadowColor(Color.darkGray);
			Label1.setTextHighlightColor(Color.gray);
			Label1.setBackground(Color.lightGray);
			Label1.setHorizontalAlignment(2);
			Label1.setVerticalAlignment(1);
			Label1.setHorizontalTextPosition(2);
			Label1.setVerticalTextPosition(0);
			Label1.setWordWrap(true);
			Label1.setFont(new Font("SansSerif", Font.BOLD, 16));
			Label3 = new AgcJLabel();
			Label3.setName("Label3");
			Label3.setBounds(20, 5, 465, 50);
			Label3.setText("Publish copies selected items from one database to another. Select the source and destination databases below.");
			Label3.setOpaque(false);
			Label3.setTextStyle(0);
			Label3.setForeground(AgoColorManager.getColor(140, 173, 198));
			Label3.setTextShadowColor(Color.darkGray);
			Label3.setTextHighlightColor(Color.gray);
			Label3.setBackground(Color.lightGray);
			Label3.setHorizontalAlignment(2);
			Label3.setVerticalAlignment(1);
			Label3.setHorizontalTextPosition(2);
			Label3.setVerticalTextPosition(0);
			Label3.setWordWrap(true);
			Label3.setFont(new Font("SansSerif", Font.BOLD, 16));
		} catch (Exception e)
		{
			AGC.printStackTrace(e);
		}
		// Runs even if building a control threw, since the catch only prints the trace.
		addControls();
		addBindings();
		Component tabOrder[] =
			{ PublishFrom, PublishTo, RuntimeOnly, TwoLists };
		setUserDefinedTabOrder(tabOrder);

		// Perform any special data initialization.
		formLoaded();
	}

        /**
         * This method adds all of the controls that are contained by the form.  It is called
         * inside the form constructor method.
         */
	protected void addAllFormControls()
	{
		// The first argument selects the pane. Pane 0 holds the two trees and their labels; pane 1
		// holds the two lists, the RuntimeOnly checkbox and the heading.
		addControl(1, TwoLists);
		addControl(1, RuntimeOnly);
		addControl(0, PublishFrom);
		addControl(0, PublishTo);
		addControl(0, Label);
		addControl(0, Label2);
		addControl(1, Label1);
		addControl(0, Label3);
		addControl(0, agData);
	}

        /**
         * This method adds expressions dependent on the existence of controls
         */
	protected void addBindings()
	{
		addExpDependencies();
	}

        /**
         * This method is invoked after the form is initialized.
         */
	protected void formLoaded()
	{
		// Only the view formats are set here; init supplies the root cursors later.
		PublishFrom.initTView(null, createAgoViewFormat(true));
		PublishTo.initTView(null, createAgoViewFormat(true));
	}

} // end class PvfPublishDialog
