package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rt.form.AgcButtonImage;
import com.syrorio.rt.form.AgcLabel;
import com.syrorio.rt.form.AgcRectangle;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.gui.AgoColorManager;
import com.syrorio.rt.gui.AgoFontIdentifier;
import com.syrorio.rt.tview.AgoBandFormat;
import com.syrorio.rt.tview.AgoColumnHierarchy;
import com.syrorio.rt.tview.AgoViewFormat;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.StringMisc;
import com.syrorio.rt.util.TreeDataStore;
import com.syrorio.rts.rtsutil.DesMisc;
import com.syrorio.rts.rtsutil.WebBase;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Dialog with two lists: the left holds the .jar and .zip files found on the server, the right
 * holds the jars this item uses, grouped under a node per webbase. OK returns the right-hand list
 * as jar spec strings.
 */
public class AgfJarsDialog extends AgfForm implements AgiTwoListsCallback, ActionListener {	

	private String m_webbaseName;
	
	/**
	 * showDialog - main entry point to form
	 * 
	 * @param frame
	 * @param w
	 * @param jarsList
	 * @return String[] - array of jars that user selected
	 * @throws Exception
	 */
	public static final String[] showDialog(Frame frame, WebBase w, String[] jarsList) 
		throws Exception {
			
		AgfJarsDialog f = new AgfJarsDialog();
		
		f.init(w, jarsList);
		
		// Returns null when Cancel closes the dialog; OK returns the array from getResult, which
		// may be empty but is never null.
		return (String[])AgaDialog.showFormModally(frame, f, "Select JAR Files");
	}
	
	/**
	 * init - fills both lists from the server contents and the supplied jars
	 * 
	 * @param w
	 * @param jarsList
	 * @throws Exception
	 */
	private void init(WebBase w, String[] jarsList) throws Exception {
		// The button bar colors are applied here rather than in formLoaded.
		super.agDialog.setDialogSystemColors(ButtonRect, 
											OK, 
											Cancel);
		
		// This must be set before buildDestDataStore, which passes it to splitSpec as the default
		// webbase and later uses it to strip the prefix in addJarsToResult.
		m_webbaseName = w.getName();
		
		TreeDataStore dest = new TreeDataStore(null);
		
		buildDestDataStore(dest, jarsList);
		
		dest.sort("Name");
		
		dest.getCursor();
		
		// The source tree is read from the host's jar location, "/" plus the ini value.
		ServerContentsDataStore source = new ServerContentsDataStore(w.getHost(), "/" + AGC.getStringFromIni("com.syrorio.srv.ambry.Location.Jars"));
		
		source.sort("Name");
		
		//remove all items that are not jars
		
		DataCursor tcursor = source.getCursor();
		
		// Only second-level entries are filtered. The top-level nodes stay, and only children
		// whose names end in .jar or .zip, ignoring case, are kept.
		if (tcursor.gotoChildNT()) {
			do {
				// A copy is used so the inner walk does not move the outer cursor off its
				// top-level node.
				DataCursor dt = tcursor.copyCursor();
				
				if (dt.gotoChildNT()) {
					do {
						String jarName = (String)dt.getProperty("Name");
						
						if (!StringMisc.endsWithIgnoreCase(jarName, ".jar") &&
						    !StringMisc.endsWithIgnoreCase(jarName, ".zip")) {						
							dt.delete();
						}
					}while (dt.gotoNextNT());			
				}				
			} while (tcursor.gotoNextNT());						
		}								
		
		// Each list gets its own view format instance.
		TwoLists.init(source.getCursor(), dest.getCursor(), this.createAgoViewFormat(), this.createAgoViewFormat(), this);				
	}
	
	/**
	 * buildDestDataStore - create data store object that has a list of webbases
	 * and jars associated with them from the supplied list
	 * 
	 * @param ds
	 * @param jarsList
	 * @throws Exception
	 */
	private void buildDestDataStore(TreeDataStore ds, String[] jarsList) throws Exception {
		
		// A null list leaves the destination store empty.
		if (jarsList != null) {
			for (int i = 0; i < jarsList.length; i++) {
								
				// result[0] is the webbase and result[1] is the jar name; m_webbaseName is the
				// default webbase.
				String[] result = DesMisc.splitSpec(jarsList[i], m_webbaseName);
				
				String webbase = result[0];
				String jarName = result[1];					
				
				// A fresh cursor is taken for each jar so findWebbase always searches from the
				// root.
				DataCursor cursor = ds.getCursor();
				
				this.findWebbase(cursor, webbase);
				
				// findWebbase leaves the cursor on the webbase node, so the jar becomes its child.
				cursor.appendChild();
				
				cursor.setProperty("Name", jarName);																
			}							
		}		
	}
	
	/**
	 * findWebbase - smart cursoring helper procedure
	 * 
	 * @param cursor
	 * @param webbaseName
	 * @throws Exception
	 */
	private void findWebbase(DataCursor cursor, String webbaseName) throws Exception {

		// Finds the child whose Name matches webbaseName, using a case-sensitive comparison. If
		// none matches, a node with that name is added as the last child. The cursor ends on that
		// node either way.
		if (cursor.gotoChildNT()) {
			do {						
				if (webbaseName.equals(cursor.getProperty("Name"))) {																
					return;		
				}	
			} while (cursor.gotoNext());	

			// The loop only ends on the last child, so the new webbase is inserted at the end of
			// the list.
			cursor.insertAfter();
		}
		else {
			cursor.appendChild();
		}
		
		cursor.setProperty("Name", webbaseName);		
	}

	
	/**
	 * getResult - build result string array from what is selected
	 * 
	 * @return String[] - spec of each selected jar
	 */
	private String[] getResult() {
		Vector result = new Vector();
		
		DataCursor cursor = TwoLists.getResult();
				
		// Each top-level node is a webbase whose children are jars.
		if (cursor.gotoChildNT()) {
			do {				
				this.addJarsToResult(cursor, result);
			} while (cursor.gotoNextNT());
		}
		
		String[] array = new String[result.size()];

		result.copyInto(array);

		return array;
	}
	
	/**
	 * addJarsToResult - fills vector with jars using webbaseCursor
	 *   to select webbase and build "partial spec" for jarname
	 * @param webbaseCursor
	 * @param result
	 */
	private void addJarsToResult(DataCursor webbaseCursor, Vector result) {
		// This reverses splitSpec. With m_webbaseName "A", jar x.jar under "A" yields "x.jar", and
		// under "B" it yields "B:x.jar".
		String webbaseName = (String)webbaseCursor.getProperty("Name");			
		
		if (webbaseName.equals(m_webbaseName)) {
			webbaseName = "";
		}
		else {
			webbaseName += ":";
		}

		DataCursor cursor = webbaseCursor.copyCursor();
		
		if (cursor.gotoChildNT()) {
			do {
				String spec = webbaseName + (String)cursor.getProperty("Name");
								
				result.addElement(spec);
			} while (cursor.gotoNextNT());				
		}		
	}		
	
	/**
	 * createAgoViewFormat - create the view format for a tree view each list will contain
	 * 
	 * @return AgoViewFormat
	 */
	private AgoViewFormat createAgoViewFormat() {		
		AgoViewFormat viewFormat = new AgoViewFormat();
		
		viewFormat.setExpandedPropertyName("Expanded");
		
		// Can the tree view be resized by tree columns ?
		viewFormat.setResizable(false);

		AgoBandFormat bandFormat = new AgoBandFormat("DefaultBand");		
		
		bandFormat.setTransparent(true);
		bandFormat.setFontScalePointDelta(-(3));
		bandFormat.setBackgroundColor(Color.white);
		
		AgoFontIdentifier fontid = new AgoFontIdentifier("SansSerif", 0, 15);

		AgoColumnHierarchy ColumnFormat = new AgoColumnHierarchy();
		
		ColumnFormat.setAdjustWidthForContent(true);
		ColumnFormat.setFontIdentifier(fontid);		
		ColumnFormat.setPropertyName("Name");
		ColumnFormat.setImageName("Image");		
		ColumnFormat.setImageWidth(32);
		ColumnFormat.setIndentPixels(23);
		ColumnFormat.setColor(java.awt.Color.black);
		ColumnFormat.setSelectable(true);
		ColumnFormat.setAlignment(4);
		ColumnFormat.setCollapseExpandOnDoubleClick(true);
		
		bandFormat.appendColumnFormat(ColumnFormat);
		
		viewFormat.appendBandFormat(bandFormat);				
		
		return viewFormat;
	}
	
	/**
	 * okToAdd - 
	 * 
	 * @param cursor
	 * @param frame
	 * @return boolean
	 */
	public boolean okToAdd(DataCursor cursor, Frame frame) {
		// Every item may be moved between the lists.
		return true;		
	}
	
	private static final String[] propertyList = {"Name", "Image", "URL", "Type"};
	
	public String[] getPropertyList() {
		return propertyList;
	}
	
	public AgfTwoLists TwoLists;
	public AgcLabel Label2;
	public AgcLabel Label1;
	public AgcButtonImage Cancel;
	public AgcButtonImage OK;
	public AgcRectangle ButtonRect;

	/**
	 * Constructor
	 */
	public AgfJarsDialog() {

		// A failure while building controls is only printed, and construction continues.
		try {
			this.setTransparent(false);
			this.setBackground(AgoColorManager.getColor(224, 224, 224));
			this.setBackgroundImageMode(2);
			agData.setDataMode(3);
			agDataMgr.setAutomaticValidationUI(true);
			this.setName("AgfJarsDialog");
			this.setBounds(10, 10, 514, 294);
			TwoLists = new AgfTwoLists();
			TwoLists.initAsSubform(this, null);
			TwoLists.setName("TwoLists");
			TwoLists.setBounds(11, 30, 490, 235);
			Label2 = new AgcLabel();
			Label2.setName("Label2");
			Label2.setBounds(277, 10, 136, 16);
			Label2.setText("Jars used by this item:");
			Label2.setBorderStyle(0);
			Label2.setTransparent(true);
			Label2.setTextStyle(0);
			Label2.setForeground(Color.black);
			Label2.setTextShadowColor(Color.darkGray);
			Label2.setTextHighlightColor(Color.gray);
			Label2.setBackground(Color.lightGray);
			Label2.setJustification(0);
			Label2.setWordWrap(false);
			Label2.setFont(new Font("SansSerif", Font.PLAIN, 11));
			Label1 = new AgcLabel();
			Label1.setName("Label1");
			Label1.setBounds(11, 11, 136, 16);
			Label1.setText("Available Jars:");
			Label1.setBorderStyle(0);
			Label1.setTransparent(true);
			Label1.setTextStyle(0);
			Label1.setForeground(Color.black);
			Label1.setTextShadowColor(Color.darkGray);
			Label1.setTextHighlightColor(Color.gray);
			Label1.setBackground(Color.lightGray);
			Label1.setJustification(0);
			Label1.setWordWrap(false);
			Label1.setFont(new Font("SansSerif", Font.PLAIN, 11));
			Cancel = new AgcButtonImage();
			Cancel.setName("Cancel");
			Cancel.setBounds(444, 274, 70, 21);
			Cancel.setText("Cancel");
			Cancel.setFont(new Font("SansSerif", Font.BOLD, 16));
			Cancel.setHoverMode(true);
			Cancel.setBezeled(false);
			Cancel.setTransparent(true);
			OK = new AgcButtonImage();
			OK.setName("OK");
			OK.setBounds(394, 274, 50, 21);
			OK.setText("OK");
			OK.setFont(new Font("SansSerif", Font.BOLD, 16));
			OK.setHoverMode(true);
			OK.setBezeled(false);
			OK.setTransparent(true);
			ButtonRect = new AgcRectangle();
			ButtonRect.setName("ButtonRect");
			ButtonRect.setBounds(0, 273, 514, 21);
			ButtonRect.setColor(AgoColorManager.getColor(165, 182, 198));
			ButtonRect.setBorderStyle(0);
			ButtonRect.setText("");
			ButtonRect.setFont(new Font("SansSerif", Font.PLAIN, 11));
			ButtonRect.setForeground(Color.black);
			ButtonRect.setTransparent(false);
		}
		catch (Exception e) {
			AGC.printStackTrace(e);
		}

		addControls();
		this.addBindings();
		// The labels and the rectangle are left out of tab order.
		Component[] tabOrder = { TwoLists, Cancel, OK };
		this.setUserDefinedTabOrder(tabOrder);
		// Enter triggers OK and cancel triggers Cancel, and both close through actionPerformed.
		this.setDefaultButton(OK);
		this.setCancelButton(Cancel);
		this.formLoaded();
	}

	/**
	 * Add control definitions to the form's parent container.
	 */
	protected void addAllFormControls() {
		this.add(TwoLists);
		this.add(Label2);
		this.add(Label1);
		this.add(Cancel);
		Cancel.addActionListener(this);
		this.add(OK);
		OK.addActionListener(this);
		this.add(ButtonRect);
	}

	/**
	 * Adds value bindings and expressions for form controls.
	 */
	protected void addBindings() {

		this.addExpDependencies();
	}

	/**
	 * Response to an action event. The event is passed to the
	 * appropriate control's method. If the event does not have
	 * an associated method it is passed to the parent form.
	 */
	public void actionPerformed(ActionEvent evt) {
		Object src = evt.getSource();

		if (src == Cancel) {
			this.handle_Cancel_actionPerformed(evt);
			return;
		}
		else if (src == OK) {
			this.handle_OK_actionPerformed(evt);
			return;
		}
		super.actionPerformed(evt);
	}

	/**
	 * Called when mouse button is clicked.
	 * 
	 */
	private void handle_Cancel_actionPerformed(ActionEvent evt) {
		// A null result is how showDialog reports a cancel.
		closeDialog(null);		
	}

	/**
	 * Called when mouse button is clicked.
	 * 
	 */
	private void handle_OK_actionPerformed(ActionEvent evt) {
		closeDialog(this.getResult());
	}
}
