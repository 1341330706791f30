/*
 * Edits an ordered list of table field names by moving names between two tree controls: Source
 * lists the fields not chosen, and Dest lists the chosen ones in the order they were picked. init
 * must run first. It fills Source from the table, records the table's field order in m_allFields,
 * reads the enabled flag and moves any initial names across to Dest. The arrow buttons and
 * double-clicks call addFromSource and removeFromDest, which share m_enabled and m_dirty with the
 * OK handler. OK closes the dialog with Dest's names as a String array, or with null when no move
 * was made or editing is disabled; Cancel always closes with null.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.event.AgiViewListener;
import com.syrorio.rt.event.AgoEvent;
import com.syrorio.rt.form.AgcButtonImage;
import com.syrorio.rt.form.AgcButtonText;
import com.syrorio.rt.form.AgcRectangle;
import com.syrorio.rt.form.AgcTreeControl;
import com.syrorio.rt.form.AgoTreeControlNode;
import com.syrorio.rt.gui.AgoColorManager;
import com.syrorio.rt.inspector.PropertyValueEditor;
import com.syrorio.rt.jform.AgcJLabel;
import com.syrorio.rt.util.AGC;
import com.syrorio.rts.rtsutil.Field;
import com.syrorio.rts.rtsutil.Table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingConstants;

/**
* AgfOrderedFieldArray
* This dialog-box has 2 tree-views in it: one for the list of
* table fields which are not chosen, and one for
* the keys chosen. The 'add' button moves the selected
* field to the Ordered Field Array. The 'remove' button
* moves the selected item back to the field list.
*/
public class AgfOrderedFieldArray extends PropertyValueEditor implements ActionListener, AgiViewListener {
	/**
	 * False when init received an Object[] whose second element is Boolean false; it blocks every
	 * move and makes OK return null.
	 */
	boolean m_enabled;
	/**
	 * Set by any move between the trees, even one that is later undone; OK returns a result only
	 * while this is true.
	 */
	boolean m_dirty;
	/**
	 * Names of the listed fields in table order, built by init; removeFromDest uses it to put a
	 * returning name back at its original position in Source.
	 */
	Vector m_allFields;

// begin declarations
	public AgcJLabel keyHeading;
	public AgcJLabel ColumHeading;
	public AgcTreeControl Source;
	public AgcTreeControl Dest;
	public AgcButtonImage OK;
	public AgcButtonImage Cancel;
	public AgcRectangle ButtonRect;
	public AgcButtonText Add;
	public AgcButtonText Remove;
// end declarations

	/**
	 * add the selection in the 'source' tree to the 'dest' tree
	 */
	void addFromSource()	{
		// Double-clicks still reach this method when editing is off, because init only disables
		// the buttons, so the flag is checked here as well.
		if (!m_enabled)
			return;

		AgoTreeControlNode node = Source.getSelectedNode();
		if (node != null) {
			String name = node.getText();

			// Uses the same call init uses to build both lists in sequence, so Dest keeps the
			// order in which fields were chosen, and OK returns that order.
			Dest.add(null, 1, name);
			// Only the text is carried over; the Source node itself is dropped, so a name is never
			// in both trees.
			Source.remove(node);
			m_dirty = true;
		}
	}
	/**
	 * Moves Dest's selected name back into Source at the slot it holds in table order, not at the
	 * end, and then selects it there.
	 */
	void removeFromDest()	{
		if (!m_enabled)
			return;

		AgoTreeControlNode destNode = Dest.getSelectedNode();
		if (destNode != null)	{
			String fieldName = destNode.getText();
			Dest.remove(destNode);
			m_dirty = true;

			/*
			 * add to the source tree, maintaining the order
			 * of the original fields array
			 */
			AgoTreeControlNode sourceNode = Source.getRootNode();
			AgoTreeControlNode newNode;
			Enumeration e = m_allFields.elements();
			// m_allFields is walked in step with sourceNode, which points at the first Source node
			// not yet passed; a name equal to sourceNode's text advances it. Example: fields
			// A,B,C,D with Source holding B,D and C being removed: A matches nothing, B moves
			// sourceNode on to D, and then C matches and is placed at D.
			while (e.hasMoreElements())	{
				// sourceNode becomes null once every Source node has been passed, so the name
				// belongs after all of them. This test comes before nextElement, so it fires even
				// when the name is the last field: removing D with Source holding A,B passes A and
				// B, then appends.
				if (sourceNode == null)	{
					/* attach it at the end */
					newNode = Source.add(null, 1, 
										 fieldName);
					Source.setSelectedNode(newNode);
					return;
				}
				
				String s = (String) e.nextElement();
				if (s.equals(fieldName))	{
					// The new node is placed relative to sourceNode, the first remaining Source
					// name that follows fieldName in table order.
					newNode = Source.add(sourceNode, 3,
										 fieldName);
					Source.setSelectedNode(newNode);
					return;
				}
				if (s.equals(sourceNode.getText()))	{
					sourceNode = sourceNode.getNextNode();
				}
			}
		}
	}
	/** creates new form AgfOrderedFieldArray */
	public AgfOrderedFieldArray() {
// begin creation
		try { 
			setTransparent(false);
			setBackground(AgoColorManager.getColor(224,224,224));
			setBackgroundImageMode(2);
			agData.setDataMode(3);
			agDataMgr.setAutomaticValidationUI(true);
			setName("AgfOrderedFieldArray");
			setBounds(10,10,380,225);
			keyHeading = new AgcJLabel();
			keyHeading.setName("keyHeading");
			keyHeading.setBounds(220,5,135,15);
			keyHeading.setText("Primary Keys:");
			keyHeading.setOpaque(false);
			keyHeading.setTextStyle(0);
			keyHeading.setForeground(Color.black);
			keyHeading.setTextShadowColor(Color.darkGray);
			keyHeading.setTextHighlightColor(Color.gray);
			keyHeading.setBackground(Color.lightGray);
			keyHeading.setHorizontalAlignment(SwingConstants.LEFT);
			keyHeading.setVerticalAlignment(SwingConstants.TOP);
			keyHeading.setHorizontalTextPosition(SwingConstants.RIGHT);
			keyHeading.setVerticalTextPosition(SwingConstants.CENTER);
			keyHeading.setWordWrap(false);
			keyHeading.setFont(new Font("SansSerif", Font.PLAIN, 11));
			ColumHeading = new AgcJLabel();
			ColumHeading.setName("ColumHeading");
			ColumHeading.setBounds(20,5,135,15);
			ColumHeading.setText("Table Columns:");
			ColumHeading.setOpaque(false);
			ColumHeading.setTextStyle(0);
			ColumHeading.setForeground(Color.black);
			ColumHeading.setTextShadowColor(Color.darkGray);
			ColumHeading.setTextHighlightColor(Color.gray);
			ColumHeading.setBackground(Color.lightGray);
			ColumHeading.setHorizontalAlignment(SwingConstants.LEFT);
			ColumHeading.setVerticalAlignment(SwingConstants.TOP);
			ColumHeading.setHorizontalTextPosition(SwingConstants.RIGHT);
			ColumHeading.setVerticalTextPosition(SwingConstants.CENTER);
			ColumHeading.setWordWrap(false);
			ColumHeading.setFont(new Font("SansSerif", Font.PLAIN, 11));
			Source = new AgcTreeControl();
			Source.setName("Source");
			Source.setBounds(16,22,144,168);
			Source.setFont(new Font("SansSerif", Font.PLAIN, 11));
			Dest = new AgcTreeControl();
			Dest.setName("Dest");
			Dest.setBounds(220,20,142,170);
			Dest.setFont(new Font("SansSerif", Font.PLAIN, 11));
			OK = new AgcButtonImage();
			OK.setName("OK");
			OK.setBounds(260,205,50,21);
			OK.setText("OK");
			OK.setFont(new Font("SansSerif", Font.BOLD, 16));
			OK.setHoverMode(true);
			OK.setBezeled(false);
			OK.setTransparent(true);
			Cancel = new AgcButtonImage();
			Cancel.setName("Cancel");
			Cancel.setBounds(310,205,70,21);
			Cancel.setText("Cancel");
			Cancel.setFont(new Font("SansSerif", Font.BOLD, 16));
			Cancel.setHoverMode(true);
			Cancel.setBezeled(false);
			Cancel.setTransparent(true);
			ButtonRect = new AgcRectangle();
			ButtonRect.setName("ButtonRect");
			ButtonRect.setBounds(0,204,380,21);
			ButtonRect.setColor(AgoColorManager.getColor(173,190,206));
			ButtonRect.setBorderStyle(0);
			ButtonRect.setText("");
			ButtonRect.setFont(new Font("SansSerif", Font.PLAIN, 11));
			ButtonRect.setForeground(Color.black);
			ButtonRect.setTransparent(false);
			Add = new AgcButtonText();
			Add.setName("Add");
			Add.setBounds(175,35,33,22);
			Add.setText(">");
			Add.setFont(new Font("SansSerif", Font.BOLD, 11));
			Remove = new AgcButtonText();
			Remove.setName("Remove");
			Remove.setBounds(175,65,33,22);
			Remove.setText("<");
			Remove.setFont(new Font("SansSerif", Font.BOLD, 11));
		} 
		catch(Exception e) {
			// A failure while building a control is only printed and construction goes on, so any
			// control after the failing step stays null.
			AGC.printStackTrace(e);
		}
// end creation
		addControls();
		addBindings();
		Component[] tabOrder = {Source, Dest, OK, Cancel, Add, Remove};
		setUserDefinedTabOrder(tabOrder);
		setDefaultButton(OK);
		setCancelButton(Cancel);
		formLoaded();
	}
	/**
	 * Adds every control to the form and wires listeners: both trees report view events to this
	 * form, and the four buttons report actions to it.
	 */
	protected void addAllFormControls() {
	add(keyHeading);
	add(ColumHeading);
	add(Source);
		Source.addAgiViewListener(this);
	add(Dest);
		Dest.addAgiViewListener(this);
	add(OK);
		OK.addActionListener(this);
	add(Cancel);
		Cancel.addActionListener(this);
	add(ButtonRect);
	add(Add);
		Add.addActionListener(this);
	add(Remove);
		Remove.addActionListener(this);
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
		if (src == Add) {
			handle_Add_actionPerformed(evt);
			return;
		}
		if (src == OK) {
			handle_OK_actionPerformed(evt);
			return;
		}
		if (src == Remove) {
			handle_Remove_actionPerformed(evt);
			return;
		}
		super.actionPerformed(evt);
	}
	public void viewSelectionChange(AgoEvent evt) {
	}
	/**
	 * Double-clicking a name moves it to the other tree, as the arrow buttons do.
	 */
	public void viewDoubleClick(AgoEvent evt) {
		Object src = evt.getSource();
		if (src == Dest) {
			handle_Dest_viewDoubleClick(evt);
			return;
		}
		if (src == Source) {
			handle_Source_viewDoubleClick(evt);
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

	private void handle_Dest_viewDoubleClick(AgoEvent evt) {
		removeFromDest();
	}
	/**
	 * The constructor calls this last, after all controls exist, to give the button strip and its
	 * two buttons the dialog system colors.
	 */
	protected void formLoaded() {
		agDialog.setDialogSystemColors(ButtonRect, OK, Cancel);
	}

	private void handle_Cancel_actionPerformed(ActionEvent evt) {
		closeDialog(null); // cancel closes the dialog with no return value
	}

	private void handle_Add_actionPerformed(ActionEvent evt) {
		addFromSource();
	}

	private void handle_OK_actionPerformed(ActionEvent evt) {
		// Null is returned, as with Cancel, when editing is disabled or no move has been made
		// since init.
		if (!m_enabled || !m_dirty)	{
			closeDialog(null);
			return;
		}

		Vector v = new Vector();
		// Dest's nodes are read from the root along getNextNode, giving names in Dest order; an
		// emptied Dest yields a zero-length array rather than null.
		AgoTreeControlNode node = Dest.getRootNode();
		while (node != null)	{
			v.addElement(node.getText());
			node = node.getNextNode();
		}	
		int length = v.size();
		String[] res = new String[length];
		for (int i = 0; i < length; i++)	{
			res[i] = (String) v.elementAt(i);
		}
		closeDialog(res); // ok closes the dialog with a string array as return value
	}

	private void handle_Source_viewDoubleClick(AgoEvent evt) {
		addFromSource();
	}
	private void handle_Remove_actionPerformed(ActionEvent evt) {
		removeFromDest();
	}

	/**
	 * arg is either a Table or an Object[] holding the Table at index 0 and a Boolean enabled flag
	 * at index 1; any other shape throws ClassCastException, which makes init return false.
	 * propertyName is not read.
	 */
	public boolean init(String propertyName, Object initValue, Object arg) {
		try {
			/*
			 * we want an array of all table fields, for later use.
			 */
			m_enabled = true;
			// Reset here so that only moves made after init count as a change.
			m_dirty = false;
			Table table;
			if (arg instanceof Table)
				table = (Table) arg;
			else {
				Object o[] = (Object[]) arg;
				table = (Table) o[0];
				m_enabled = ((Boolean) o[1]).booleanValue();
			}

			m_allFields = new Vector();
			Field f;
			Enumeration e = table.getFields();
			while (e.hasMoreElements())	{
				f = (Field) e.nextElement();
				// Fields whose state is 2 are left out of both Source and m_allFields.
				if (f.getState() != 2)	{
					Source.add(null, 1, 
										   f.getName());
					m_allFields.addElement(f.getName());
				}
			}
			// Only the buttons are disabled here; the move methods test m_enabled themselves
			// because double-clicks still call them.
			if (!m_enabled)	{
				Add.setEnabled(false);
				Remove.setEnabled(false);
			}

			// Initial names are moved from Source to Dest in the given order, so the current value
			// starts out chosen and absent from Source.
			if (initValue instanceof String) {
				/*
				 * we are just initing with 1 item, make it so
				 */
				Dest.add(null, 1, (String)initValue);
				AgoTreeControlNode node1 = Source.findNode((String)initValue,
										   null, false);
				Source.remove(node1);
			}
			else if (initValue instanceof String[]) {
				/*
				 * we are initing with several items
				 */
				String[] initNames = (String[]) initValue;
				for (int i = 0; i < initNames.length; i++)	{
					Dest.add(null, 1, initNames[i]);
					AgoTreeControlNode node1 = Source.findNode(initNames[i],
										       null, false);
					Source.remove(node1);
				}
			}
		}
		catch (ClassCastException cce) {
			// Only casting errors are caught; a null arg reaches o[0] and throws
			// NullPointerException to the caller.
			return false;
		}
		return true;
	}
}
