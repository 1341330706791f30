/*
 * Lets the user pick an image, sound or page from a tree of webbases, from a local file or from a
 * URL. init reads the list of webbases, loads each webbase's object listing under its node, sorts
 * it and shows the tree in the tview. The states of ButtonDatabase, ButtonFile and ButtonURL pick
 * the active source, and sourceChanged shows the matching controls. webbaseObjectChosen,
 * fileChosen and URLChosen each store a pending value in m_returnValue and fire event 21.
 * getReturnValue turns the pending value into the result, copying a file or URL into the current
 * webbase when needed. formLoaded wires the listeners.
 */
package com.syrorio.rt.inspector;

import com.syrorio.rt.atlas.AtHelper;
import com.syrorio.rt.event.AgiViewListener;
import com.syrorio.rt.event.AgoEvent;
import com.syrorio.rt.event.AgoPropertyChangeEvent;
import com.syrorio.rt.tview.AgoBandFormat;
import com.syrorio.rt.tview.AgoColumnHierarchy;
import com.syrorio.rt.tview.AgoViewFormat;
import com.syrorio.rt.tview.TViewSelectionIdentifier;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgoURLHelper;
import com.syrorio.rt.util.Assert;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.DataStore;
import com.syrorio.rt.util.MetaDataParser;
import com.syrorio.rt.util.MetaDataSorter;
import com.syrorio.rt.util.MetaDataStore;
import com.syrorio.rt.util.Qsort;
import com.syrorio.rt.util.StringMisc;
import com.syrorio.rts.rtsutil.AgoIdentifierManager;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

/**
Provides a list of webbase objects for AgPropertyEditor use, allowing either a
selection (so the same object can be used again), or picking of a new object
from a file or URL (which is then copied to the webbase).
**/

public class PvcObjectList extends PvfObjectList
	implements ActionListener, PropertyChangeListener, AgiViewListener
{
	protected static final int MODE_IMAGE = 0;
	protected static final int MODE_SOUND = 1;
	protected static final int MODE_PAGE = 2;

	protected static final String IMPOSSIBLE_FILE_NAME = "-"; // this can't be a valid file name on an empty field.

	private int m_mode;
	private URL m_webbaseURL;
	private String m_objectsWebbasePath;
	private boolean m_allowURLReferences;

	/**
	 * The pending choice; null means nothing usable is chosen.
	 */
	private String m_returnValue;

	//-----------------------------------------------------------------------
	//	init
	//-----------------------------------------------------------------------

	public void init(URL webbaseURL, boolean allowNonWebbase, boolean allowURLReferences, int mode)
	{
		m_mode = mode;
		int obstrtab;
		// The mode picks the prompt string and the objects path. Page mode also hides the file and
		// copy controls.
		switch (mode)
		{
		case MODE_IMAGE:
			obstrtab = 12;
			m_objectsWebbasePath = AGC.getImagesPath();
			break;
		case MODE_SOUND:
			obstrtab = 13;
			m_objectsWebbasePath = AGC.getSoundsPath();
			break;
		case MODE_PAGE:
			obstrtab = 14;
			m_objectsWebbasePath = AGC.getPagesPath();
			initPageMode();
			break;
		default:
			// An unknown mode leaves the dialog untouched and the tview empty.
			return;
		}
		// Build and set string on the dialog.
		String obstr = PvrInspector.getString(obstrtab);
		ButtonPrompt.setText(PvrInspector.getIC().buildMessage(8, obstr, null));
		WarningMessage.setText(PvrInspector.getIC().buildMessage(9, obstr, null));
		CopyURL.setText(PvrInspector.getIC().buildMessage(10, obstr, null));
		ReferenceURL.setText(PvrInspector.getIC().buildMessage(11, obstr, null));

		// default selection
		ButtonDatabase.setState(true);
		URLField.setText("http://");
		m_allowURLReferences = allowURLReferences;
		// Without non-webbase objects, only the database source can be chosen.
		if (!allowNonWebbase)
		{
			ButtonFile.setEnabled(false);
			ButtonURL.setEnabled(false);
		}

		//
		// Initialize the metadata tree and tview format, and get to work.
		//

		AgMetaData list;

		try
		{
			m_webbaseURL = webbaseURL;
			String[] pieces = AgoURLHelper.splitWebbaseURL(webbaseURL);
			// The second piece is taken as the current webbase's name and compared with each
			// webbase node's Name below.
			String webbaseName = pieces[1];

			list = new AgMetaData();
			MetaDataParser.fromURL(new URL(webbaseURL, AGC.getWebbasesPath()), list);
			for (AgMetaData w = list.getFirstChild(); w != null; w = w.getNextMetaData())
			{
				// Existing children are removed before the objects are loaded. next is saved
				// before remove so the loop can continue.
				for (AgMetaData dummy = w.getFirstChild(); dummy != null;)
				{
					AgMetaData next = dummy.getNextMetaData();
					dummy.remove();
					dummy = next;
				}

				// Expand the current webbase.
				String nm = w.getStringValue("Name", null);
				// Only the current webbase starts expanded.
				if (webbaseName.equals(nm))
					w.setValue("Expanded", Boolean.TRUE);

				// If loading one webbase's objects fails, that node is left without children and
				// the loop moves on.
				try
				{
					// For a webbase named "demo", this resolves "/demo/" followed by the objects
					// path against webbaseURL.
					URL objectsURL = new URL(webbaseURL, new StringBuffer().append("/").append(nm).append("/").append(m_objectsWebbasePath).toString());
					MetaDataParser.fromURL(objectsURL, w);
					Enumeration e = w.depthFirstElements();
					while (e.hasMoreElements())
					{
						AgMetaData m = (AgMetaData)e.nextElement();
						// Nodes from other webbases get a Webbase property, which
						// webbaseObjectChosen turns into a "webbase:name" value.
						if (!webbaseName.equals(nm))
							m.setValue("Webbase", nm);
						String name = m.getStringValue("Name");
						// Only nodes whose Name differs from the webbase's name get a URL;
						// webbaseObjectChosen rejects nodes without one.
						if (!nm.equals(name))
							m.setValue("URL", new URL(objectsURL, name));
					}

					// Sort the elements under the webbase node.
					Vector ch = new Vector();
					AgMetaData m;
					// Each pass takes the current first child until none is left. The children are
					// wrapped for sorting, sorted, then appended back in order.
					for (m = w.getFirstChild(); m != null;
						m = w.getFirstChild())
					{
						m.remove();
						ch.addElement(new MetaDataSorter(m));
					}
					Qsort.sort(ch, false);
					Enumeration en = ch.elements();
					while(en.hasMoreElements())
					{
						m = ((MetaDataSorter)en.nextElement()).getMetaData();
						w.appendTail(m);
					}
				}
				catch (Exception ex)
				{
				} // Ignore these errors.
			}
		}
		catch (Exception exx)
		{
			// A failure reading the webbase list stops init before the tview is set up.
			Assert.exception(exx, "Exception getting webbase contents in object picker.");
			return;
		}

		//
		// Set up the tview
		//
		AgoViewFormat format = new AgoViewFormat();
		// Expansion is read from the Expanded property set above.
		format.setExpandedPropertyName("/Expanded");
		AgoBandFormat bandformat = new AgoBandFormat("Default");
		AgoColumnHierarchy cf = new AgoColumnHierarchy();
		cf.setPropertyName("Name");

		cf.setImageName("Image");
		cf.setImageWidth(0); // width of Image
		cf.setImageHeight(0); // height of Image
		cf.setIndentPixels(8);
		cf.setAdjustWidthForContent(true);
		cf.setCollapseExpandOnDoubleClick(true);

		bandformat.appendColumnFormat(cf);

		format.appendBandFormat(bandformat);

		// The tree is shown through a MetaDataStore cursor. Registering as view listener routes
		// selection changes to webbaseObjectChosen.
		DataStore ds = new MetaDataStore(list, null);

		ObjectList.initTView(ds.getCursor(), format);
		ObjectList.addAgiViewListener(this);

		// Applies the default database selection and picks up any initial selection.
		sourceChanged();
	}

	//-----------------------------------------------------------------------
	//	actionPerformed
	//-----------------------------------------------------------------------

	public void actionPerformed(ActionEvent event)
	{
		Object p = event.getSource();
		if (p == ButtonDatabase || p == ButtonFile || p == ButtonURL)
			sourceChanged();
		else if (p == CopyURL)
			WarningMessage.setVisible(true);
		else if (p == ReferenceURL)
			WarningMessage.setVisible(false);
		else if (p == Browse)
			browse();
	}

	//-----------------------------------------------------------------------
	//	initPageMode
	//-----------------------------------------------------------------------

	private void initPageMode()
	{
		ButtonFile.setVisible(false);
		WarningMessage.setVisible(false);
		// In page mode, ReferenceURL is set on and CopyURL off, so a URL is kept as a reference.
		ReferenceURL.setState(true);
		ReferenceURL.setVisible(false);
		CopyURL.setState(false);
		CopyURL.setVisible(false);
		// The URL button takes the place of the hidden file button.
		ButtonURL.setBounds(ButtonFile.getBounds());
	}

	//-----------------------------------------------------------------------
	//	propertyChange
	//-----------------------------------------------------------------------

	public void propertyChange(PropertyChangeEvent event)
	{
		Object p = event.getSource();
		if (p == FileNameField)
			fileChosen();
		else if (p == URLField)
		{
			// For AgoPropertyChangeEvent, only change source 1 is handled; plain property change
			// events are always handled.
			if (event instanceof AgoPropertyChangeEvent)
				if (((AgoPropertyChangeEvent)event).getChangeSource() != 1)
					return;
			URLChosen(true);
		}
	}

	//-----------------------------------------------------------------------
	//	formLoaded
	//-----------------------------------------------------------------------

	protected void formLoaded()
	{
		ButtonDatabase.addActionListener(this);
		ButtonFile.addActionListener(this);
		ButtonURL.addActionListener(this);
		CopyURL.addActionListener(this);
		ReferenceURL.addActionListener(this);
		Browse.addActionListener(this);
		FileNameField.addPropertyChangeListener(this);
		URLField.addPropertyChangeListener(this);
	}

	//-----------------------------------------------------------------------
	//	AgiViewListener
	//-----------------------------------------------------------------------

	public void viewSelect(AgoEvent evt) {}

	public void viewSelectionChange(AgoEvent evt)
	{
		webbaseObjectChosen();
	}

	public void viewDoubleClick(AgoEvent evt)
	{
		webbaseObjectChosen();
		// A double click chooses the object, then fires event 20.
		fireEvent(20, null);
	}

	public void viewRowExpand(AgoEvent evt) {}

	public void viewRowCollapse(AgoEvent evt) {}

	public void viewColumnResize(AgoEvent evt) {}

	public void viewHeaderRowClick(AgoEvent event) {}

	//-----------------------------------------------------------------------
	//	sourceChanged
	//-----------------------------------------------------------------------
	/**
	Changes the behavior of the dialog based on buttons activated.
	**/

	protected void sourceChanged()
	{
		// Event 22 is fired first; the chooser method called at the end fires 21 only if it finds
		// a value.
		fireEvent(22, null); // to start out not acceptable
		if (ButtonDatabase.getState())
		{
			ObjectList.setVisible(true);

			FileNameFieldLabel.setVisible(false);
			FileNameField.setVisible(false);
			WarningMessage.setVisible(false);
			Browse.setVisible(false);
			URLField.setVisible(false);
			CopyURL.setVisible(false);
			ReferenceURL.setVisible(false);

			webbaseObjectChosen();
		}
		else if (ButtonFile.getState())
		{
			ObjectList.setVisible(false);

			FileNameFieldLabel.setVisible(true);
			FileNameField.setVisible(true);
			WarningMessage.setVisible(true);
			Browse.setVisible(true);
			URLField.setVisible(false);
			CopyURL.setVisible(false);
			ReferenceURL.setVisible(false);

			fileChosen();
		}
		else // URL source
		{
			ObjectList.setVisible(false);

			FileNameFieldLabel.setVisible(false);
			FileNameField.setVisible(false);
			Browse.setVisible(false);
			URLField.setVisible(true);
			if (m_mode == MODE_PAGE)
			{
				CopyURL.setVisible(false);
				ReferenceURL.setVisible(false);
				WarningMessage.setVisible(false);
			}
			else if (m_allowURLReferences)
			{
				CopyURL.setVisible(true);
				ReferenceURL.setVisible(true);
				// When references are allowed, ReferenceURL decides; otherwise CopyURL is forced
				// on and the warning shown.
				if (ReferenceURL.getState())
				{
					WarningMessage.setVisible(false);
				}
				else
				{
					CopyURL.setState(true);
					WarningMessage.setVisible(true);
				}
			}
			else
			{
				CopyURL.setVisible(false);
				ReferenceURL.setVisible(false);
				WarningMessage.setVisible(true);
			}

			URLChosen(false);
		}
	}

	//-----------------------------------------------------------------------
	//	browse
	//-----------------------------------------------------------------------

	protected void browse()
	{
		int i;
		// The dialog title string depends on the mode.
		switch (m_mode)
		{
		case MODE_IMAGE:
			i = 5;
			break;
		case MODE_SOUND:
			i = 6;
			break;
		case MODE_PAGE:
			i = 7;
			break;
		default:
			return;
		}

		FileDialog fd = new FileDialog(AtHelper.getFrame(getComponent()), PvrInspector.getString(i));
		fd.setVisible(true);

		String dir = fd.getDirectory();
		String file = fd.getFile();
		// getFile returns null when the dialog is cancelled, which leaves the field and the value
		// unchanged.
		if (file != null)
		{
			FileNameField.setText(new StringBuffer().append(dir).append(file).toString());
			fileChosen();
		}
	}

	//-----------------------------------------------------------------------
	//	fileChosen
	//-----------------------------------------------------------------------

	protected void fileChosen()
	{
		// Cleared first, so a null field leaves no pending value.
		clearAll();
		String f = FileNameField.getText();
		if (f == null)
			return;
		try
		{
			File tempFile = new File(f);
			// A missing file, a name with wide characters or any exception replaces the path with
			// the "-" marker, which getReturnValue rejects.
			if (!tempFile.exists()) // may also want to Validate the file at this step
				f = IMPOSSIBLE_FILE_NAME;
			else if (AgoIdentifierManager.isWideCharIncluded(tempFile.getName()))
				f = IMPOSSIBLE_FILE_NAME;
		}
		catch(Exception ex)
		{
			f = IMPOSSIBLE_FILE_NAME;
		}
		m_returnValue = f;
		// Unlike the URL and webbase choices, the event carries the file path.
		fireEvent(21, f);
	}

	//-----------------------------------------------------------------------
	//	URLChosen
	//-----------------------------------------------------------------------

	protected void URLChosen(boolean showErrors)
	{
		clearAll();
		String location = URLField.getText();
		if (location == null)
			return;
		m_returnValue = location;
		fireEvent(21, null);
	}

	//-----------------------------------------------------------------------
	//	webbaseObjectChosen
	//-----------------------------------------------------------------------

	protected void webbaseObjectChosen() // figures out the webbase:name combination based on a datacursor
	{
		clearAll();
		TViewSelectionIdentifier s = ObjectList.selection();
		if (s == null)
			return;
		DataCursor c = s.getDataCursor();
		// For example, Webbase "other" and Name "logo.gif" give "other:logo.gif". Nodes of the
		// current webbase have no Webbase and give just "logo.gif".
		String webbase = (String)c.getProperty("Webbase");
		String name = (String)c.getProperty("Name");
		URL objectURL = (URL)c.getProperty("URL");
		// Nodes without a URL produce no value and no event.
		if (name == null || objectURL == null)
		{
			m_returnValue = null;
			return;
		}
		if (webbase != null)
		{
			m_returnValue = new StringBuffer().append(webbase).append(":").append(name).toString();
		}
		else
		{
			m_returnValue = name;
		}
		fireEvent(21, objectURL);
	}

	//-----------------------------------------------------------------------
	//	clearAll
	//-----------------------------------------------------------------------

	private void clearAll()
	{
		m_returnValue = null;
	}

	//-----------------------------------------------------------------------
	//	getReturnValue
	//-----------------------------------------------------------------------

	public String getReturnValue()
	{
		if (m_returnValue == null)
			return null;

		// A webbase choice is returned as is, without copying.
		if (ButtonDatabase.getState()) // If a webbase object was selected, just return it:
			return m_returnValue;

		try
		{
			File sourceFile = null;
			URL sourceURL = null;
			String name;

			if (ButtonFile.getState()) // then make a file:// copy
			{
				// The "-" marker and an empty path both mean there is no usable file.
				if (IMPOSSIBLE_FILE_NAME.equals(m_returnValue))
					return null;
				if ("".equals(m_returnValue))
					return null;

				sourceFile = new File(m_returnValue);
				name = StringMisc.removeBadCharacters(sourceFile.getName(), "$-.+!*'(),");
				AGC.buildRelativeUrl(m_webbaseURL, new StringBuffer().append(m_objectsWebbasePath).append(name).toString());
				// Let it return with null, if the URL's can't be built.
			}
			else if (ButtonURL.getState())
			{
				// A referenced URL is returned unchanged.
				if (m_allowURLReferences && ReferenceURL.getState())
				{
					return m_returnValue; // Simple case, no work to do.
				}
				if (m_mode == MODE_PAGE) // Pages are never copied.
				{
					return m_returnValue;
				}
				String loc = m_returnValue;
				sourceURL = new URL(loc);
				// Compute default filename from the last path segment.
				String path = sourceURL.getPath();
				name = StringMisc.removeBadCharacters(path.substring(path.lastIndexOf('/') + 1), "$-.+!*'(),");
				// A URL path ending in "/" leaves no name and is rejected.
				if ("".equals(name))
					return null;
			}
			else
			{
				Assert.condition("No source type selected.");
				return null;
			}

			// Copy the file or URL to the current webbase.
			URL destURL = AGC.buildRelativeUrl(m_webbaseURL, new StringBuffer().append(m_objectsWebbasePath).append(name).toString());
			if (AgoURLHelper.exists(destURL))
			{
				boolean overwrite = agDialog.showMessageYesNo("Warning",
					new StringBuffer().append("'").append(name)
					.append("' already exists in the Media directory. Do you want to overwrite the existing version?")
					.toString());
				// Declining the overwrite prompt returns null without copying.
				if (!overwrite)
					return null;
			}

			if (sourceFile != null)
			{
				AgoURLHelper.copyToURL(sourceFile, destURL, null);
			}
			else // sourceURL != null
			{
				AgoURLHelper.copyToURL(sourceURL, destURL, null);
			}
			agDialog.showMessage(new StringBuffer().append("The image ").append(m_returnValue)
				.append(" was copied to the current database.").toString());
			// Returns the bare file name, not the full destination path.
			return name;
		}
		catch(Exception exx)
		{
			// Show error dialog describing error.
			Assert.exception(exx, "Exception storing object on server");
			// Any failure, such as a malformed URL or a failed copy, is reported and yields null.
			return null;
		}
	}
}
