package com.syrorio.des.ui.guiwebbase;

import com.syrorio.des.impl.designer.DesImplResources;
import com.syrorio.des.impl.designer.DsoDescriptor;
import com.syrorio.des.impl.designer.DsoFieldDescriptor;
import com.syrorio.des.impl.designer.PvBindingDataStore;
import com.syrorio.des.impl.desutil.DesURLHelper;
import com.syrorio.des.impl.desutil.FieldReference;
import com.syrorio.des.impl.desutil.TableReference;
import com.syrorio.des.impl.misc.MetaDataCache;
import com.syrorio.rt.application.AgsSubprogram;
import com.syrorio.rt.atlas.AtHelper;
import com.syrorio.rt.form.AgoNodeEnumerator;
import com.syrorio.rt.form.AgoRowEnumerator;
import com.syrorio.rt.form.AgoTreeControlNode;
import com.syrorio.rt.gui.AgoColorManager;
import com.syrorio.rt.gui.PvIC;
import com.syrorio.rt.jform.AgcJLabel;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.AgoRowCursor;
import com.syrorio.rt.util.AgoSecurityException;
import com.syrorio.rt.util.AgoURLHelper;
import com.syrorio.rt.util.AgoUnrecoverableSystemException;
import com.syrorio.rt.util.Assert;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.StringMisc;
import com.syrorio.rts.rtsutil.AgoIdentifierManager;
import com.syrorio.rts.rtsutil.Field;
import com.syrorio.rts.rtsutil.PvIdentifierManager;
import com.syrorio.rts.rtsutil.Relationship;
import com.syrorio.rts.rtsutil.Table;
import com.syrorio.rts.rtsutil.WebBase;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

/**
 * base class for the wizards for generating forms and views
 *
 */
public abstract class AgfDesignerWizard extends AgfDesignerWizardBase
{

	protected static final int FORM_WIZARD = 0;
	protected static final int VIEW_WIZARD = 1;
	protected static final int PAGE_WIZARD = 2;

	protected static final int PANE_PAGEFORMAT = 0;
	protected static final int PANE_PRIMARYTABLE = 1;
	protected static final int PANE_FIELDSLIST = 2;
	protected static final int PANE_STYLES = 3;
	protected static final int PANE_INITIAL_MODE = 4;
	protected static final int PANE_SUMMARY = 5;
	
	private int		m_type;

	protected WebBase			m_webbase;
	protected AgsSubprogram		m_subprogram;

	protected Table					m_primaryTable;
	protected DsoDescriptor			m_dso;

	protected abstract String getDesignerText(boolean isCapital);
	protected abstract String getDesignerURLPath();
	protected abstract String getFieldsPromptSuffix();
	protected abstract String getPreviewPropertyName();
	protected abstract String getLevelDescription(int level);

	/**
	* constructor
	*/
	protected AgfDesignerWizard(int type)
	{
		m_type= type;

		// On Linux the larger prompt font needs a reflowed layout. The relationship text is split
		// across m_fieldsprompt2 and an extra label on pane 2, the fields list pane.
		if(AGC.isOS_Linux) {
			//bigger font in prompts - reorganization necessary
			m_fieldsprompt.setWordWrap(true);
			m_fieldsprompt.setBounds(15, 210, 620, 50);

			m_fieldsprompt2.setText("related tables. Fields selected from a one to");
			m_fieldsprompt2.setBounds(120, 233, 610, 23);

			AgcJLabel m_lRelationships = new AgcJLabel();
			m_lRelationships.setName("m_lRelationships");
			m_lRelationships.setBounds(15, 255, 175, 20);
			m_lRelationships.setText("many relationship");
			m_lRelationships.setOpaque(false);
			m_lRelationships.setVisible(true);
			m_lRelationships.setTextStyle(0);
			m_lRelationships.setForeground(AgoColorManager.getColor(140, 173, 198));
			m_lRelationships.setTextShadowColor(Color.darkGray);
			m_lRelationships.setTextHighlightColor(Color.gray);
			m_lRelationships.setBackground(Color.lightGray);
			m_lRelationships.setHorizontalAlignment(0);
			m_lRelationships.setVerticalAlignment(0);
			m_lRelationships.setHorizontalTextPosition(2);
			m_lRelationships.setVerticalTextPosition(0);
			m_lRelationships.setWordWrap(true);
			m_lRelationships.setFont(new Font("SansSerif", Font.PLAIN, 18));
			addControl(2, m_lRelationships);

			m_oneToManyImage.setBounds(195, 255, 30, 15);
			m_fieldsprompt3.setBounds(235, 255, 80, 20);
			m_fieldsprompt4.setBounds(270, 255, 335, 25);
		}
	}

	/**
	* initialize the dialog
	*/
	protected void init(URL webbaseURL, AgsSubprogram subprogram) throws Exception
	{
		m_subprogram= subprogram;
		m_webbase= WebBase.fromURL(webbaseURL);
		Assert.isNonNull(m_webbase, "Could not find webbase at " + webbaseURL);

		m_oneToManyImage.setImage(DesImplResources.getImage(10));

		int id;
		String subst= getDesignerText(false);
		// Views get message 35, and forms and pages get 36.
		id= (m_type == VIEW_WIZARD) ? 35 : 36;
		m_tableprompt.setText(m_ic.buildMessage(id, subst, null));

		id= 37;
		m_styleprompt.setText(m_ic.buildMessage(id, subst, null));

		//initial data mode panel
		id = 56;		// the main message
		m_initialModePrompt.setText(m_ic.buildMessage(id, subst, null));
		id = 57;		// the hints message
		m_initialModeHints.setText(m_ic.buildMessage(id, subst, null));

		//default initial mode = don't run a query
		NoAutomaticQuery.setState(true);
		
		//populate list of available tables and data sources
		populateTablesList();

		m_fieldsource.initTView(null, AgcTViewRelationships.getRelsViewFormat());

		m_fieldlist.setCollapseExpandOnDoubleClick(false);
		updateFieldsPrompt();

		// Page wizards keep the pane the base class starts on. Forms and views open on the primary
		// table pane.
		if (m_type != PAGE_WIZARD)
		{
			setCurrentPane(PANE_PRIMARYTABLE);
			enableButton(1, false);
		}
	}

	/**
	 * Update the field prompt
	 */
	private void updateFieldsPrompt()
	{
		int id;
		String subst= getDesignerText(false);

		// Message 39 is used when a data source is chosen and 38 for a table. The relationship
		// prompts apply only to tables.
		id= (m_dso != null) ? 39 : 38;
		m_fieldsprompt.setText(m_ic.buildMessage(id, subst, null));
		m_fieldsprompt4.setText(getFieldsPromptSuffix());

		// when a data source is selected, hide the relationship prompts
		m_fieldsprompt2.setVisible(m_dso == null);
		m_fieldsprompt3.setVisible(m_dso == null);
		m_fieldsprompt4.setVisible(m_dso == null);

	}

	/**
	** initialize the tables list
	**/
	private void populateTablesList() throws AgoException
	{
		Vector v= FieldSource.getTables(m_webbase, true, (m_type != VIEW_WIZARD));
		Image tableImage= DesImplResources.getImage(7);
		Image dsoImage= DesImplResources.getImage(12);

		for (int i= 0; i < v.size(); i++)
		{
			// Each entry is either a Table or a DsoDescriptor. Any other type fails the cast.
			if (v.elementAt(i) instanceof Table)
			{
				Table t= (Table) v.elementAt(i);
				m_tablelist.add(null, 0, t.getName(), t, tableImage);
			}
			else
			{
				DsoDescriptor dso= (DsoDescriptor) v.elementAt(i);
				m_tablelist.add(null, 0, dso.getName(), dso, dsoImage);
			}
		}
	}

	/**
	* wizard Next button pressed events
	*/
	protected void wizardNext()
	{
		try
		{
			switch (getCurrentPane())
			{

				case PANE_PRIMARYTABLE:		//choose primary table or data source
				{
					// A false return means a message was already shown, and the wizard stays on
					// this pane.
					if (!populateFieldsList()) return;
					updateFieldsPrompt();
					break;
				}
				case PANE_FIELDSLIST:		//select fields
				{
					// An empty field list blocks the wizard here. This also guarantees m_fieldrefs
					// has been built before the styles and summary panes use it.
					if (m_fields.size() == 0)
					{
						agDialog.showMessage(m_ic.getString(29), m_ic.getString(34));
						return;
					}
					// Called on every Next from the fields pane, but it loads only the first time.
					populateStylesList();
					
					//JavaScript and image map options are shown only for pages
					JavaScript.setState(true);
					JavaScript.setVisible(m_type == PAGE_WIZARD);
					ImageMap.setVisible(m_type == PAGE_WIZARD);
					break;
				}
				case PANE_STYLES:		//choose page layout (style)
				{
					AgoTreeControlNode n= m_styleslist.getSelectedNode();
					if (n == null)
					{
						agDialog.showMessage(m_ic.getString(29), m_ic.getString(31));
						return;
					}
					m_selectedStyle= (AgMetaData) n.getUserData();
					setupNameControls();
					updateSummaryText();
					updateSummaryText2();
					break;
				}
				default:
					break;
			}
		}
		catch (Exception ex)
		{
			agDialog.displayError(m_ic.getString(29), ex);
			return;
		}

		//Skip initial mode pane for views
		if(getCurrentPane() == PANE_STYLES && m_type == VIEW_WIZARD) {
			setCurrentPane(PANE_SUMMARY);
		} else {
			super.wizardNext();
		}
	}

	/**
	* wizard Back button pressed events
	*/
	protected void wizardBack()
	{
		// For forms and views the primary table pane is the first one shown, set by init, so Back
		// does nothing there.
		if (getCurrentPane() == PANE_PRIMARYTABLE && m_type != PAGE_WIZARD) return;

		// Mirrors the forward skip in wizardNext so views return from the summary straight to the
		// styles pane.
		if (getCurrentPane() == PANE_SUMMARY && m_type == VIEW_WIZARD) {
			setCurrentPane(PANE_STYLES);
		} else {
			super.wizardBack();
		}
		// Landing back on the first pane disables button 1 again, as init does.
		if (getCurrentPane() == PANE_PRIMARYTABLE && m_type != PAGE_WIZARD)
			enableButton(1, false);
	}

	/**
	* wizard Finish button pressed events
	*/
	protected void wizardFinish()
	{
		try
		{
			String name = m_namefield1.getText();
			// The name is validated again at Finish because the user may have edited it after
			// setupNameControls proposed it.
			if (!isUnique(name))
			{
				return;
			}	
			// The chosen name overwrites the band name that organizeFields stored from the table.
			m_fieldrefs.setValue("Name", name);
			
			//get the initial data mode
			int initialDataMode;
			
			// The checks run in order and the first checked option wins. When none of these is
			// checked, mode 0 applies, matching the NoAutomaticQuery default set in init.
			if(FirstRecord.getState()) {
				initialDataMode = 3;
			} else if(FindMode.getState()) {
				initialDataMode = 2;
			} else if(InsertOnly.getState()) {
				initialDataMode = 1;
			} else {
				initialDataMode = 0;
			}

			//this operation may take some time
			AtHelper.beginWaitCursor(getComponent());
			try
			{
				// A null result keeps the dialog open. The base finish always returns null.
				Object result= finish(m_primaryTable, m_dso, m_fieldrefs, m_selectedStyle, ImageMap.getState(), initialDataMode);
				if (result != null)
				{
					closeDialog(result);
				}
			}
			finally
			{
				// The wait cursor is restored even if finish throws.
				AtHelper.endWaitCursor(getComponent());
			}
		}
		catch (Exception ex)
		{
			agDialog.displayError(m_ic.getString(29), ex);
		}

	}

	/**
	* overridden by subclasses - handles the final Finish button press processing
	*/
	protected Object finish(Table primaryTable, DsoDescriptor dso, AgMetaData fieldrefs, AgMetaData style, boolean useImageMaps, int initialDataMode) throws Exception
	{
		return null;
	}

	/**
	* sets up the name controls for the form/view name pane
	*/
	protected void setupNameControls() throws Exception
	{
		String dfltName= "Untitled";

		//get rid of any usedNames lying around
		m_usedNames.removeAllElements();

		int strid;
		String name;
		String destext= getDesignerText(true);

		strid= 42;
		m_nametext1.setText(m_ic.buildMessage(strid, destext, null));

		name= m_fieldrefs.getStringValue("Name");
		// A name that is not ASCII is replaced by the default before a unique variant is built.
		if (!AgoIdentifierManager.isAsciiString(name))
		{
			name= dfltName;
		}
		// Page names are made unique with an ".html" extension, while forms and views are checked
		// without one. m_usedNames was emptied above, so it only reflects this call.
		name= DesURLHelper.getUniqueURLName(m_webbase, getDesignerURLPath(), name, (m_type == PAGE_WIZARD) ? ".html" : "", m_usedNames);
		m_namefield1.setText(name);
		m_namefield1.selectAll();
		m_namefield1.requestFocus();
	}

	/**
	* is this name unique on disk?
	*/
	protected boolean isUnique(String name) throws Exception
	{
		// check if name only contains valid characters.
		if (!AgoIdentifierManager.isAscii(name, m_subprogram))
		{
			return false;
		}

		//check that the name is a valid identifier and unique
		PvIdentifierManager idManager = new PvIdentifierManager();
		if (!PvIdentifierManager.isIdentifierOKAndUnique(idManager, name, m_subprogram))
		{
			return false;
		}

		return true;
	}

	/**
	 * Does this file exist?
	 * @return true if file exists or can't be checked.
	 * @param	url	file to look for
	 */
	public static boolean exists(URL url) throws IOException, AgoUnrecoverableSystemException
	{
		try
		{
			return AgoURLHelper.exists(url);
		}
		catch (AgoSecurityException ex)
		{
			// Callers therefore treat a location whose existence cannot be checked as taken.
			return true;	// Can't determine; assuming exists
		}

	}
	/**
	 * build the field list
	 */
	private boolean populateFieldsList() throws AgoException
	{
		AgoTreeControlNode n= m_tablelist.getSelectedNode();
		if (n == null)
		{
			agDialog.showMessage(m_ic.getString(29), m_ic.getString(32));
			return false;
		}

		// Afterwards exactly one of m_primaryTable and m_dso is non-null. The rest of the class
		// branches on m_primaryTable alone.
		if (n.getUserData() instanceof Table)
		{
			m_primaryTable= (Table) n.getUserData();
			m_dso= null;
		}
		else
		{
			m_dso= (DsoDescriptor) n.getUserData();
			m_primaryTable= null;
		}

		//clear out the list of selected fields
		resetList();

		//flags stripped from the child data stores (used for page wizards)
		int stripFlagsForChildren = 0;
		if (m_type == PAGE_WIZARD)
		{
			stripFlagsForChildren = 4;
		}
		
		PvBindingDataStore ds= new PvBindingDataStore(m_primaryTable, null, 31, stripFlagsForChildren, null);
		if (m_dso != null)
		{
			ds.addBand(m_dso, m_dso.getName(), null);
			// A data source with no child rows offers no fields, so the wizard stays on the table
			// pane.
			if (!ds.getCursor().gotoChild())
			{
				agDialog.showMessage(m_ic.getString(29), m_ic.getString(33));
				return false;
			}
		}
		m_fieldsource.setRootDataCursor(ds.getCursor());

		return true;
	}

	/**
	** load the styles lists (only load them once)
	**/
	private void populateStylesList() throws AgoException
	{
		// Styles are loaded once per dialog. Going back and forward again keeps the list and the
		// current selection.
		if (m_stylesPopulated) return;

		String iniString= (m_type == PAGE_WIZARD) ? "GuiWebBase.WizardPageStyles.Meta" : "GuiWebBase.WizardStyles.Meta";
		// The built-in styles must load, and a failure here reaches wizardNext as an error. The
		// custom styles below are optional, and their failure is ignored.
		loadStyles(iniString);

		try
		{
			iniString= (m_type == PAGE_WIZARD) ? "GuiWebBase.CustomWizardPageStyles.Meta" : "GuiWebBase.CustomWizardStyles.Meta";
			loadStyles(iniString);
		}
		catch (Exception ex) { }

		m_styleslist.setSelectedNode(m_styleslist.getRootNode());
		m_stylesPopulated= true;
		showPreview();
	}

	/**
	* loads the lists with the specified group of styles
	*/
	private void loadStyles(String iniString) throws AgoException
	{
		try
		{
			URL dirURL= AGC.getRsrcUrlFromIni("GuiWebBase.Images");
			String filename= AGC.getStringFromIni(iniString);
			URL url= AGC.buildRelativeUrl(dirURL, filename);
			m_styles= MetaDataCache.getMetaData(url);
		}
		catch (Exception ex)
		{
			AgoException.rethrow(ex, m_ic, 30);
		}

		for (AgMetaData style= m_styles.getFirstChild(); style != null; style= style.getNextMetaData())
		{
			String name= style.getStringValue("Msg");
			m_styleslist.add(null, 0, name, style, null);
		}
	}

	/**
	* show the style preview for the selected style
	*/
	protected void showPreview()
	{
		AgoTreeControlNode n= m_styleslist.getSelectedNode();
		if (n == null) return;

		AgMetaData style= (AgMetaData) n.getUserData();
		if (style == null) return;

		if(m_type == PAGE_WIZARD) {
			//enable the additional page features only for styles with sub pages
			AgMetaData formStyle = style.findChild("FormStyle", null, null);
			AgMetaData navInfo = formStyle.findChild(null, "StyleType", "ButtonBars");
			String navName = navInfo.getStringValue("Nav", null);
			// Sub pages exist when the button bar style names a Nav other than "none". JavaScript
			// and image maps are offered only then.
			boolean hasSubPages = (navName != null && !navName.equals("none"));
			JavaScript.setEnabled(hasSubPages);
			ImageMap.setEnabled(hasSubPages);
		}

		// A style without a preview property clears the preview image instead of leaving the
		// previous one.
		Image image= null;
		String s= style.getStringValue(getPreviewPropertyName());
		if (s != null)
			image= m_ic.getResourceImage(s);
		m_stylepreview.setImage(image);

	}

	/**
	* add the fields selected in the field source to the list
	*/
	protected void addSelected()
	{
		AgoRowEnumerator rowSelection= m_fieldsource.getRowSelection();
		if (rowSelection == null) return;

		while (rowSelection.hasMoreRows())
		{
			FieldReference ref= null;

			AgoRowCursor cur= (AgoRowCursor) rowSelection.getNextRow();
			DataCursor dc= cur.getCursor();
			
			// A band row stands for its whole table, so it adds every field reachable through that
			// band.
			if ("_Table".equals(dc.getProperty("Type")))
			{
				addAll();
				continue;
			}

			String type= (String) dc.getProperty("Type");

			//fields without a name are not added
			if ("DesignerField".equals(type))				//data source field
			{
				String fieldName= (String) dc.getProperty("Name");
				if (fieldName != null)
				{
					DsoFieldDescriptor dsoField= m_dso.getField(fieldName);
					// Duplicates are skipped, so selecting the same field twice leaves one entry.
					if (!m_fields.contains(dsoField))
					{						
						m_fields.addElement(dsoField);				
					}
				}	
			}
			else									//Table
			{
				ref= (FieldReference) dc.getProperty("FieldRef");
				if (ref != null && !m_fields.contains(ref))
				{					
					m_fields.addElement(ref);	
				}
			}
		}
		updateFieldList();
	}

	/**
	* add all fields from the selected table
	*/
	protected void addAll()
	{
		if (m_primaryTable != null) 
		{			
			addAllFromTable();
		}
		else
		{
			addAllFromDSO();
		}
	}


	private void addAllFromTable()
	{
		DataCursor cursor= m_fieldsource.dataCursor();
		if (cursor == null) return;

		Vector relationships= null;
		Table t= null;
		FieldReference fieldref = (FieldReference) cursor.getProperty("FieldRef");		//the reference to the selected field
		// When a field row is current, all fields of that field's table are added through the same
		// relationships. Otherwise a table row supplies its destination table. With neither,
		// nothing is added.
		if (fieldref != null)
		{
			t= fieldref.getField().getTable();
			relationships= fieldref.getRelationships();
		}
		else
		{
			TableReference tableref = (TableReference) cursor.getProperty("TableRef");	//the reference to the related table
			if (tableref != null)
			{
				t= tableref.getDestTable();
				relationships = tableref.getRelationships();
			}
		}
		
		if (t != null)
		{
			Enumeration e= t.getFields();
			while (e.hasMoreElements())
			{				
				Field f= (Field) e.nextElement();
				FieldReference ref2= new FieldReference(relationships, f);
				if (!m_fields.contains(ref2))
					m_fields.addElement(ref2);
			}
			updateFieldList();
		}		
	}

	
	private void addAllFromDSO()
	{
		try
		{	
			DataCursor cursor = m_fieldsource.getRootDataCursor();	//get the root cursor
			// Every child of the root cursor is a data source field. Rows without a name are
			// skipped.
			if (cursor == null || !cursor.gotoChild())				//point to the first child (and return if there are no children)
				return;
		
			do												//loop over the children and add them
			{	
					String fieldName= (String) cursor.getProperty("Name");
					if (fieldName != null)
					{				
						DsoFieldDescriptor f = m_dso.getField(fieldName);
						if (!m_fields.contains(f))
							m_fields.addElement(f);				
					}
				
			}while (cursor.gotoNext());
			
			updateFieldList();
		}
		catch (AgoException ex) 
		{ 
			Assert.exception(ex, "");
		}
	}


	/**
	* remove selected fields from the list
	*/
	protected void removeSelected()
	{
		AgoNodeEnumerator nodeSelection= m_fieldlist.getNodeSelection();
		if (nodeSelection == null) return;

		while (nodeSelection.hasMoreNodes())
		{

			AgoTreeControlNode n= nodeSelection.getNextNode();
			if (n == null) return;

			Object obj= n.getUserData();
			m_fields.removeElement(obj);
		}
		updateFieldList();
	}

	/**
	* clear the list of available fields
	*/
	protected void resetList()
	{
		m_fields.removeAllElements();
		updateFieldList();
	}

	/**
	* update the list of available fields
	*/
	private void updateFieldList()
	{
		m_fieldlist.removeAll();

		int nFields = m_fields.size();
		// When the list is empty, m_fieldrefs keeps its previous value and no tree is drawn.
		if (nFields > 0)
		{
			if (m_primaryTable != null)
			{
				m_fieldrefs= organizeFields(m_fields, m_primaryTable);
			}
			else
			{
				m_fieldrefs= organizeDsoFields(m_fields, m_dso);
			}
			updateFieldList(m_fieldrefs, null, 1);
		}

		//restore the value in case the user changed it
		m_fieldsource.setMultiSelect(5);
		m_fieldlist.setMultiSelect(5);
	}

	/**
	** handle updating the entire tree - currently called from above method (updateFieldList)
	**/
	private void updateFieldList(AgMetaData meta, AgoTreeControlNode parentNode, int level)
	{
		String tableName = meta.getStringValue("Name");
		String header = tableName + " " + getLevelDescription(level);
		AgoTreeControlNode headerNode = m_fieldlist.add(parentNode, 1, header, null, null);

		Vector fieldVector = (Vector)meta.getObjectValue("FieldRef");
		Vector idVector = (Vector)meta.getObjectValue("Identifier");
		// FieldRef and Identifier are parallel vectors of equal length, filled together by
		// organizeFields or organizeDsoFields.
		for(int i = 0; i < fieldVector.size(); i++) {
			String name;
			Object id = idVector.elementAt(i);
			// Every entry is taken to be a FieldReference when a primary table is set, and a
			// DsoFieldDescriptor otherwise.
			if(m_primaryTable != null) {
				FieldReference ref = (FieldReference)fieldVector.elementAt(i);
				Field f = ref.getField();
				name = f.getTable().getName() + ":" + f.getName();
			} else {
				DsoFieldDescriptor f = (DsoFieldDescriptor)fieldVector.elementAt(i);
				name = f.getFieldName();
			}
			// The node's user data is the Identifier entry, which is what removeSelected removes
			// from m_fields.
			m_fieldlist.add(headerNode, 1, name, id, null);
		}
		m_fieldlist.expandNode(headerNode);

		AgMetaData child = meta.getFirstChild();
		while(child != null) {
			updateFieldList(child, headerNode, level+1);
			child = child.getNextMetaData();
		}
	}

	/**
	* update the text shown in the Summary pane
	*/
	protected void updateSummaryText()
	{
		//get the string to replace %s in the summary text pane string
		int strid;
		String destext= getDesignerText(false);
		strid= 47;

		String tablename= m_fieldrefs.getStringValue("Name");
		m_summarytext.setText(m_ic.buildMessage(strid, destext, tablename));
	}

	/**
	 * Update the second line in the Summary pane. This line is blank unless the
	 * selected primary table or DSO is read-only, or a required or key field of
	 * the primary table is not included; in those cases the fields are marked read-only.
	 */
	protected void updateSummaryText2() 
	{
		// The empty string is shown for views and whenever no problem is found.
		String msg = "", destext;

		if (m_type != VIEW_WIZARD)
		{
			destext= getDesignerText(false);

			if (m_primaryTable != null) 
			{
				// A read-only primary table marks the whole form or page read-only.
				if (m_primaryTable.isReadOnly()) 
				{
					msg = m_ic.buildMessage(52,destext, destext);
					m_fieldrefs.setValue("ReadOnly", true);
				} 
				else 
				{
					Vector fieldsOnForm = new Vector();
					// Only fields in the root band are counted, since fields placed in aggregate
					// bands belong to other tables.
					Enumeration e = ((Vector)m_fieldrefs.getObjectValue("FieldRef")).elements();
					while(e.hasMoreElements()) 
					{									//Compile a list of the primary ts fields on the form/page
						FieldReference ref = (FieldReference)e.nextElement();
						fieldsOnForm.addElement(ref.getField());
					}

					e = m_primaryTable.getFields();
					while (e.hasMoreElements()) 
					{											//Go through the fields in the primary ts
						Field f = (Field)e.nextElement();
						if (f.isRequired() || f.isInKey()) 
						{	//Get the required fields,
							if (!fieldsOnForm.contains(f)) 
							{		//and if they are not in the fieldlist, we have a problem
								// A key field takes the key message even if it is also required.
								// Only the first missing field is reported.
								if (f.isInKey()) 
								{
									msg = m_ic.buildMessage(55,destext, destext);
								} 
								else 
								{
									msg = m_ic.buildMessage(54,destext, destext);
								}

								m_fieldrefs.setValue("ReadOnly", true);		//Disable all field controls on the form
								break;
							}
						}
					}
				}
			} 
			else if (!m_dso.isUpdatable()) 
			{								//DSO (read-only)
				msg = m_ic.buildMessage(53,destext, destext);
				m_fieldrefs.setValue("ReadOnly", true);	//Disable all field controls on the form
			}
		}

		m_summarytext2.setText(msg);
	}

	/**
	* organize fields into relationship-based bands
	*/
	private AgMetaData organizeFields(Vector fieldrefs, Table primaryTable)
	{
		// Builds a tree of bands rooted at the primary table. Each aggregate relationship along a
		// field's path moves the field one band deeper, while non-aggregate hops stay in the
		// current band. For example, a path [r0 plain, r1 aggregate, r2 plain] puts the field in
		// the band for r1's destination, with lastAggregate = 1.
		AgMetaData meta= createBandMeta(null, primaryTable, null, null);

		// sort the fields into bands
		int count= fieldrefs.size();
		for (int i= 0; i < count; i++)
		{
			//get the meta data currently being populated
			AgMetaData currentMeta= meta;

			//This holds the current end point for the traversal
			Table currentTable= primaryTable;

			//Holds the table for the relationship for the new meta data
			Table bandTable= primaryTable;

			//get field ref from the original list
			FieldReference ref= (FieldReference) fieldrefs.elementAt(i);

			//get the relationships vector from the field reference
			Vector relationships= ref.getRelationships();

			//without relationships, this goes in the main table
			int lastAggregate= -1;
			if (relationships != null)
			{
				//This vector holds the current set of relationships since the last aggregate
				Vector bandRels= new Vector();

				//for each relationship in the relationship vector
				int count2= relationships.size();
				for (int j= 0; j < count2; j++)
				{
					// get a relationship and its destination table
					Relationship r= (Relationship) relationships.elementAt(j);
					
					// The destination depends on which end was reached so far, so currentTable
					// must advance on every hop, aggregate or not.
					Table destTable= r.getDestTable(currentTable);

					//add the relationship to the list of relationships
					bandRels.addElement(r);

					//is the relationship an aggregate relationship?
					if (r.isAggregate(currentTable))
					{
						//try to get the meta data for the dest table
						AgMetaData nextMeta= currentMeta.findChild(null, "Name", destTable.getName());
						
						//if null, then we have to create a new one
						if (nextMeta == null)
						{
							// The new band's TableRef is built from the table where the previous
							// band started and only the relationships collected since that band.
							nextMeta= createBandMeta(currentMeta, destTable, bandTable, bandRels);
						}
						
						//make the next meta the current
						currentMeta= nextMeta;
						
						//make the dest table the current table
						bandTable= destTable;
						
						//kill the band relationships
						bandRels= new Vector();

						//store the index where the last aggregate was found
						lastAggregate= j;
					}

					currentTable= destTable;
				}
			}

			//adjust the field identifier
			FieldReference ref2= adjustFieldRef(ref, lastAggregate);

			//add the field reference to the current meta data list
			Vector v= (Vector) currentMeta.getObjectValue("FieldRef");
			v.addElement(ref2);

			//add the original field reference to the current meta data list to help in displaying the list
			v= (Vector) currentMeta.getObjectValue("Identifier");
			// Identifier keeps the original object from m_fields, in step with FieldRef, so the
			// list node's user data can later be removed from m_fields by removeSelected.
			v.addElement(ref);
		}

		return meta;
	}

	/**
	** create a new band level
	**/
	private AgMetaData createBandMeta(AgMetaData parentMeta, Table table, Table parentTable, Vector relationships)
	{
		AgMetaData meta;
		
		if (parentMeta != null)
		{
			//add a child node to the current node
			meta= parentMeta.addChild();
		}
		else
		{
			//create the root node
			meta= new AgMetaData();
		}
		
		//prepare to accept the fields
		meta.setValue("FieldRef", new Vector());

		//prepare to accept the identifiers
		meta.setValue("Identifier", new Vector());

		//mark the type as a table
		meta.setValue("Type", "_Table");
			
		// The root band has no TableRef. Child bands record how they are reached from their parent
		// band's table.
		if (relationships != null && parentTable != null)
		{
			 meta.setValue("TableRef",new TableReference(parentTable,relationships));
		}
	
		//store the table name
		meta.setValue("Name", table.getName());

		//store the table location for later reference
		meta.setValue("_Table", table);

		return meta;
	}

	/**
	* adjust field identifiers to reflect the number of traversals in the tree
	*/
	private FieldReference adjustFieldRef(FieldReference ref, int n)
	{
		// Keeps only the relationships after index n, because the band already accounts for the
		// earlier ones. With n = -1 all are kept. With 3 relationships and n = 1, only the one at
		// index 2 remains.
		ref.getRootTable();
		Vector rels= ref.getRelationships();
		Field f= ref.getField();
		if (rels == null)
		{
			return new FieldReference(f);
		}
		else
		{
			Vector v= new Vector();
			for (int i= n + 1; i < rels.size(); i++)
				v.addElement(rels.elementAt(i));

			return new FieldReference(v, ref.getField());
		}
	}


private AgMetaData organizeDsoFields(Vector fieldrefs, DsoDescriptor dso) 
{

	Vector fieldsVector= new Vector();
	Vector idsVector= new Vector();

	AgMetaData meta= new AgMetaData();
	
	//prepare to accept the fields
	meta.setValue("FieldRef",  fieldsVector);

	//prepare to accept the identifiers
	meta.setValue("Identifier",  idsVector);

	//store the datasource
	meta.setValue("DataSource", dso);

	//store the dataSource name
	String name = dso.getName();
	// Only the part after the last dot is used as the band name, so "a.b.Orders" becomes "Orders".
	if(name.indexOf('.') >= 0) {
		name = StringMisc.lastPart(name, '.');
	}
	meta.setValue("Name", name);

	//mark the type as a DataSource
	meta.setValue("Type", "DataSource");
	
	// add the fields to the band
	for (int i= 0; i < fieldrefs.size(); i++)
	{
		DsoFieldDescriptor f = (DsoFieldDescriptor)fieldrefs.elementAt(i);
		// For data sources the identifier is the descriptor itself, so one flat band holds all
		// fields in selection order.
		fieldsVector.addElement(f); 
		idsVector.addElement(f); 
	}
	
	return meta;
}


	

	private Vector m_fields= new Vector();	//list of fields over all tables for this dataobject
	protected AgMetaData m_fieldrefs; 				//the set of all fields named in tree view

	private AgMetaData m_styles;					//MetaData Object that holds information for all styles
	private AgMetaData m_selectedStyle;				//selected style in the wizard

	private boolean 		m_stylesPopulated;		//true if the lists have been populated

	//for the form name pane
	protected PvIC				m_ic= GuiWebBaseResources.getIC();		//strings
	protected Vector 			m_usedNames= new Vector();	//list of all forms/views on disk
}
