/*
 * Shows the relationships reachable from a table in a tree view and returns the user's pick as a
 * TableReference. showModally is the entry point. It builds the picker, stores the starting table
 * in m_dataTable, fills the list from a PvRelationshipDataStore and runs the dialog modally. OK
 * and a double-click on the list both call doChooseRelationship, which walks from the selected row
 * up toward the root to build the reference; Cancel closes with null.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.des.impl.designer.PvRelationshipDataStore;
import com.syrorio.des.impl.desutil.TableReference;
import com.syrorio.rt.application.AgaDialog;
import com.syrorio.rt.event.AgiViewListener;
import com.syrorio.rt.event.AgoEvent;
import com.syrorio.rt.form.AgcButtonImage;
import com.syrorio.rt.form.AgcRectangle;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.gui.AgoColorManager;
import com.syrorio.rt.tview.AgoBandFormat;
import com.syrorio.rt.tview.AgoBandFormatBase;
import com.syrorio.rt.tview.AgoColumnBase;
import com.syrorio.rt.tview.AgoColumnHierarchy;
import com.syrorio.rt.tview.AgoViewFormat;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.DataStore;
import com.syrorio.rts.rtsutil.Relationship;
import com.syrorio.rts.rtsutil.Table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
*  AgfRelationshipPicker
*  Dialog that lets the user choose a table reference by
*  following relationships from a table.
*/
public class AgfRelationshipPicker extends AgfForm implements ActionListener, AgiViewListener {
	public static final int SHOW_NON_AGGREGATES = 1;
	public static final int SHOW_AGGREGATES = 4;
	public static final int SHOW_FIELDS = 16;
	/**
	 * 31 sets the low five bits, so it covers the three named flags and also bits 2 and 8.
	 */
	public static final int SHOW_ALL = 31;
	/**
	 * Starting table of a relationship chain; showModally sets it, and it is the base of any
	 * TableReference built from collected relationships.
	 */
	private Table m_dataTable;
// begin declarations
	public AgcTViewRelationships	list;
	public AgcButtonImage Cancel;
	public AgcButtonImage OK;
	public AgcRectangle	ButtonRect;
// end declarations
	/** creates new form AgfRelationshipPicker */
	public AgfRelationshipPicker() {
// begin creation
		try { 
			setTransparent(false);
			setBackground(Color.lightGray);
			setBackgroundImageMode(2);
			agData.setDataMode(3);
			agDataMgr.setAutomaticValidationUI(true);
			setName("AgfRelationshipPicker");
			setBounds(10,10,290,225);
			list = new AgcTViewRelationships();
			list.setName("list");
			list.setBounds(10,11,270,184);
			Cancel = new AgcButtonImage();
			Cancel.setName("Cancel");
			Cancel.setBounds(220,205,70,21);
			Cancel.setText("Cancel");
			Cancel.setFont(new Font("SansSerif", Font.BOLD, 16));
			Cancel.setHoverMode(true);
			Cancel.setBezeled(false);
			Cancel.setTransparent(true);
			OK = new AgcButtonImage();
			OK.setName("OK");
			OK.setBounds(170,205,50,21);
			OK.setText("OK");
			OK.setFont(new Font("SansSerif", Font.BOLD, 16));
			OK.setHoverMode(true);
			OK.setBezeled(false);
			OK.setTransparent(true);
			ButtonRect = new AgcRectangle();
			ButtonRect.setName("ButtonRect");
			ButtonRect.setBounds(0,204,290,21);
			ButtonRect.setColor(AgoColorManager.getColor(165,182,198));
			ButtonRect.setBorderStyle(0);
			ButtonRect.setText("");
			ButtonRect.setFont(new Font("SansSerif", Font.PLAIN, 12));
			ButtonRect.setForeground(Color.black);
			ButtonRect.setTransparent(false);
		} 
		catch(Exception e) {
			AGC.printStackTrace(e);
		}
// end creation
		addControls();
		addBindings();
		Component[] tabOrder = {list, OK, Cancel};
		setUserDefinedTabOrder(tabOrder);
		setDefaultButton(OK);
		setCancelButton(Cancel);
		formLoaded();
	}
	protected void addAllFormControls() {
	add(list);
		list.addAgiViewListener(this);
	add(Cancel);
		Cancel.addActionListener(this);
	add(OK);
		OK.addActionListener(this);
	add(ButtonRect);
	}
	protected void addBindings() {
		addExpDependencies();
	}
	public void actionPerformed(ActionEvent evt) {
		Object src = evt.getSource();
		if (src == Cancel) {
			handle_Cancel_actionPerformed(evt);
			return;
		}
		if (src == OK) {
			handle_OK_actionPerformed(evt);
			return;
		}
		super.actionPerformed(evt);
	}
	public void viewSelectionChange(AgoEvent evt) {
	}
	public void viewDoubleClick(AgoEvent evt) {
		Object src = evt.getSource();
		if (src == list) {
			handle_list_viewDoubleClick(evt);
			return;
		}
	}
	public void viewRowExpand(AgoEvent evt) {
	}
	public void viewRowCollapse(AgoEvent evt) {
	}
	public void viewColumnResize(AgoEvent evt) {
	}
	public void viewHeaderRowClick(AgoEvent evt) {
	}

	private void handle_Cancel_actionPerformed(ActionEvent evt) {
		closeDialog(null);
	}

	private void handle_OK_actionPerformed(ActionEvent evt) {
		doChooseRelationship();
	}

	private void handle_list_viewDoubleClick(AgoEvent evt) {
		doChooseRelationship();
	}

	/**
	 * flags and stripFlagsForChildren go straight to PvRelationshipDataStore. The dialog's result
	 * is cast, so the caller gets null on Cancel or when the chosen row carries neither a table
	 * reference nor a relationship.
	 */
	public static TableReference showModally(Frame parent, 
										     Table table, int flags, int stripFlagsForChildren) throws AgoException
	{
		AgfRelationshipPicker f = new AgfRelationshipPicker();
		f.m_dataTable = table;
		DataStore ds = new PvRelationshipDataStore(table, 
																 null, flags, stripFlagsForChildren);
		AgoViewFormat format = AgcTViewRelationships.getRelsViewFormat();
		AgoBandFormatBase bandformat = format.getBandFormat("Default");
		if (bandformat instanceof AgoBandFormat) {
			AgoBandFormat bandformatcolumnar = (AgoBandFormat) bandformat;
			AgoColumnBase columnformat = bandformatcolumnar.getColumnFormat(0);
			if (columnformat instanceof AgoColumnHierarchy) {
				AgoColumnHierarchy cf = 
					(AgoColumnHierarchy) columnformat;
				// Expand and collapse on double-click are switched off for the first column,
				// because a double-click on the list already means choosing that row.
				cf.setCollapseExpandOnDoubleClick(false);
			}
		}
		f.list.initTView(ds.getCursor(), format);
		f.agDialog.setDialogSystemColors(f.ButtonRect, f.OK, f.Cancel);
		return (TableReference)
			AgaDialog.showFormModally(parent, f, "Choose Relationship");
	}
	/**
	 * Builds the result bottom-up, starting from the selected row and moving toward the list's
	 * root.
	 */
	private void doChooseRelationship()	{
		DataCursor cursor = list.dataCursor();
		DataCursor root = list.getRootDataCursor();
		TableReference tref = null;
		Vector v = new Vector();
		while (tref == null)	{
			tref = (TableReference) cursor.getProperty("TableRef");
			// A row that already carries a TableRef ends the walk and is returned as it is.
			if (tref != null)	break;

			Relationship r = (Relationship)
				cursor.getProperty("Relationship");
			// A row with neither property stops the walk with tref still null, so the dialog
			// closes with null.
			if (r == null)
				break;

			// Inserting at index 0 turns the upward walk into root-to-selection order. Selecting C
			// under B under A gives [C], then [B,C], then [A,B,C].
			v.insertElementAt(r, 0);
			// The walk ends when root is the current row's parent or when gotoParent fails, and
			// the collected chain then becomes a TableReference on m_dataTable. Otherwise
			// gotoParent has already moved the cursor up for the next pass; the short-circuit
			// means it is not called once the root test succeeds.
			if (root.isParentOf(cursor) || !cursor.gotoParent())	{
				tref = new TableReference(m_dataTable, v); /* build it */
			}
		}
		closeDialog(tref);
	}
}
