/*
 * Copies chosen tree nodes from a source view into a destination view and removes them again,
 * matching nodes across the two trees by their Name property. Adding rebuilds the node's ancestor
 * chain in the destination, inserting missing levels in source sibling order, and then merges the
 * node's whole subtree. Removing deletes the node and each ancestor it leaves empty.
 * add(DataCursor) queues destination rows to expand and to set carets in, and only addSelected
 * applies and clears those queues. The callback decides which rows may be added and which
 * properties are copied.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.form.AgcView;
import com.syrorio.rt.form.AgoRowEnumerator;
import com.syrorio.rt.tview.TViewDisplay;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.AgoRowCursor;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.Misc;

import java.awt.Frame;
import java.util.LinkedList;
import java.util.Vector;

public class PvTwoListsHelper 
{
	public PvTwoListsHelper (AgcView source,AgcView dest, AgiTwoListsCallback callback, Frame frame)
	{
		m_source = source;
		m_dest = dest;
		m_callback = callback;
		m_frame = frame;
	}
	
	public void addSelected() {
		TViewDisplay dest = null;
		try {
			AgoRowEnumerator selectedRows = m_source.getRowSelection();
			// The destination selection is cleared once, just before the first row the callback
			// accepts. If the callback accepts no row, the selection is left untouched.
			boolean isSelectionCleared = false;
			dest = (TViewDisplay)(Object)m_dest.getScrollable();
			dest.ignoreDataEvents(true);
			while (selectedRows != null && selectedRows.hasMoreRows()) {
				AgoRowCursor cursor = (AgoRowCursor)selectedRows.getNextRow();
				DataCursor dataCursor = cursor.getCursor();
				if (m_callback.okToAdd(dataCursor, m_frame)) {
					if (!isSelectionCleared) {
						m_dest.clearSelection();
						isSelectionCleared = true;
					}
					add(dataCursor);
				}
			}
			dest.ignoreDataEvents(false);
			dest.ignoreDataEvents(true);
			// Expansion and caret placement run only after every row has been added. The queues
			// are then replaced so the next call starts empty. The finally block turns data events
			// back on even after an exception.
			for (int i=0; i<m_rowsToExpand.size(); i++)
				m_dest.expand((DataCursor)m_rowsToExpand.get(i));
			for (int i=0; i<m_rowsToSetCaretsIn.size(); i++)
				m_dest.setCaret((DataCursor)m_rowsToSetCaretsIn.get(i));
			m_rowsToExpand = new LinkedList();
			m_rowsToSetCaretsIn = new LinkedList();
		}
		catch (AgoException e) {
			e.printStackTrace();
		}
		finally {
			if (dest != null)
				dest.ignoreDataEvents(false);
		}
	}
		
	//navigation array contains names of nodes from root (top level node)
	//to the one itself
	public boolean add (String[] navArray)
	{
		// Returns false when any name along the path is missing. Rows added this way are expanded
		// only when addSelected next runs.
		DataCursor source = m_source.getRootDataCursor();
		boolean ok = find(navArray, source);
		if (!ok)
			return false;
			
		add(source);
		return true;
	}
	
	public void add (DataCursor source)
	{
		try {
			Vector v = new Vector();
			DataCursor sourceRoot = m_source.getRootDataCursor();
			//collect the path from the node up to the top level node
			DataCursor sourceClone = source.copyCursor();
			// Collects copies from the node upward and stops at the top-level node, whose parent
			// is the source root. A node C under root/A/B gives v = [C, B, A].
			do {
				v.addElement(sourceClone.copyCursor());
			}
			while (!sourceRoot.isParentOf(sourceClone) && sourceClone.gotoParent());
			DataCursor newNode = null;
			DataCursor highestNewNode = null;
			sourceClone = m_dest.getRootDataCursor();
			for (int i=v.size()-1; i>=0; i--) {
				newNode = (DataCursor)v.elementAt(i);
				String name = (String)newNode.getProperty("Name");
				DataCursor dest = findChildCursor(sourceClone, "Name", name);
				//if not present, insert cursor; otherwise go to the existing cursor
				if (dest == null) {
					insertCursor(newNode, sourceClone);
					copyProperties(newNode, sourceClone);
				}
				else
					sourceClone = dest;
				// Set only on the first pass, so it holds the top-level destination node of the
				// path, whether that node is new or was already present.
				if (highestNewNode == null)
					highestNewNode = sourceClone.copyCursor();
				//make sure that all (new) nodes above target are autoexpanded as well
				DataCursor sc = sourceClone.copyCursor();
				if (!m_rowsToExpand.contains(sc))
					m_rowsToExpand.add(sc);
			}
			//make sure that all source's children are copied across
			DataCursor newNodeClone = newNode.copyCursor();
			if (newNodeClone.gotoChildNT())
				addTree(newNodeClone, sourceClone.copyCursor());			
			DataCursor hnn = highestNewNode.copyCursor();
			if (!m_rowsToExpand.contains(hnn))
				m_rowsToExpand.add(hnn);
			m_rowsToSetCaretsIn.add(sourceClone.copyCursor());
		}
		catch (Exception e) {}
	}
	
	public void removeSelected() {
		AgoRowEnumerator selectedRows = m_dest.getRowSelection();
		while (selectedRows != null && selectedRows.hasMoreRows()) {
			AgoRowCursor cursor = (AgoRowCursor)selectedRows.getNextRow();
			remove(cursor.getCursor());
		}
	}
	
	public boolean remove (String[] navArray) {
		DataCursor source = m_dest.getRootDataCursor();
		boolean ok = find(navArray, source);
		if (!ok)
			return false;
			
		remove(source);
		return true;
	}
	
	public void remove (DataCursor source)
	{
		//delete the node and every parent left without children
		DataCursor sourceClone = source.copyCursor();
		DataCursor destRoot = m_dest.getRootDataCursor();
		// Climbs while the node is an only child whose parent is not the destination root,
		// deleting one node per step. In A/B/C where C and B are only children, removing C deletes
		// C and B in the loop, and the final delete removes the top-level A even if A has
		// siblings.
		while (!sourceClone.gotoNextNT() && !sourceClone.gotoPrevNT() &&
			   !destRoot.isParentOf(sourceClone) && sourceClone.gotoParent()) {
			if (source.hasChildren())
				m_dest.collapse(source);
			source.delete();
			//get ready for next step
			source = sourceClone.copyCursor();
		}
		if (source.hasChildren())
			m_dest.collapse(source);
		source.delete();
	}
	
	/**
	 * source starts at the first child of a source node, and toBeInserted starts at that node's
	 * destination counterpart. Each source sibling is matched by Name among the destination
	 * children, and an unmatched one is added after the last child. The recursion then goes into
	 * the matched or inserted node.
	 */
	private void addTree (DataCursor source, DataCursor toBeInserted) throws AgoException
	{
		//only the first node is placed among the children of the destination
		boolean gotoChild = true;
		do {
			DataCursor existing = null;
			// After the first pass, toBeInserted already sits among the destination children on
			// the most recently placed one, so the search for a matching name runs backward from
			// there.
			if (!gotoChild || toBeInserted.gotoChildNT()) {
				if (gotoChild)
					toBeInserted.gotoLast();
				//search for destination child with the same name
				DataCursor cloneToBeInserted = toBeInserted.copyCursor();
				boolean isPresent = false;
				do {
					if (propertyEquals(toBeInserted, source, "Name")) {
						isPresent = true;
						existing = toBeInserted.copyCursor();
					}
				}
				while (toBeInserted.gotoPrevNT() && !isPresent);
				//restore original cursor
				toBeInserted = cloneToBeInserted;
				if (!isPresent) {
					toBeInserted.insertAfter();
					copyProperties(source, toBeInserted);
				}
			}
			else {
				//destination has no children yet
				toBeInserted.appendChild();
				copyProperties(source, toBeInserted);
			}
			gotoChild = false;
			DataCursor sourceChild = source.copyCursor();
			if (sourceChild.gotoChildNT())
			 	addTree(sourceChild, existing != null ? existing : toBeInserted.copyCursor());
		} while (source.gotoNextNT());
	}
	
	/**
	 * Keeps destination children in the order of their source siblings. For each destination
	 * child, the source siblings are walked forward, and if the new node's name is passed first
	 * the node goes before that child. With source [A,B,C,D] and destination [A,D], a new C is
	 * inserted before D. A node that comes after every destination child is added after the last
	 * one.
	 */
	private void insertCursor (DataCursor newNode, DataCursor dest) throws AgoException
	{
		//insert the cursor into the right place
		boolean insertBefore = false;
		//if no children, add as only one & return
		if (!dest.gotoChildNT()) {
			dest.appendChild();
			return;
		}
			
		//if has children, search for the right spot to insert
		String cursorToCompareThrough = (String)newNode.getProperty("Name");
		DataCursor cursorToCompareWith = newNode.copyCursor();
		cursorToCompareWith.gotoFirstNT();
		String destName;
		do {
			destName = (String)dest.getProperty("Name");
			String newNodeName;
			while (!destName.equals(newNodeName = (String)cursorToCompareWith.getProperty("Name"))
					&& cursorToCompareWith.gotoNextNT()) {
				if (cursorToCompareThrough.equals(newNodeName)) {
					insertBefore = true;
					dest.insertBefore();
					break;
				}
			}
		}
		while (!insertBefore && dest.gotoNextNT());
		if (!insertBefore) 
			dest.insertAfter();
	}
	
	/**
	 * Returns a cursor on the first child whose property matches, or null. The parent cursor
	 * itself is not moved.
	 */
	private DataCursor findChildCursor(DataCursor parent, String propertyToCompare, Object valueToCompare)
	{
		DataCursor found = null;
		DataCursor child = parent.copyCursor();
		if (child.gotoChildNT()) {
			do {
				Object propertyValue = child.getProperty(propertyToCompare);
				if (Misc.equals(propertyValue, valueToCompare)) {
					found = child;
					break;
				}
			}
			while (child.gotoNextNT());
		}
		return found;
	}
	
	private void copyProperties(DataCursor source, DataCursor dest) {
		String[] propertyList = m_callback.getPropertyList();
		for (int i=0; i<propertyList.length; i++)
			copyProperty(source, dest, propertyList[i]);
	}
		
	/**
	 * Null source values are skipped, so the destination keeps whatever value it already had for
	 * that property.
	 */
	private void copyProperty(DataCursor source, DataCursor dest, String propName)
	{
		Object property;
		if ((property = source.getProperty(propName)) != null)
			dest.setProperty(propName, property);
	}
	
	private boolean propertyEquals(DataCursor dest, DataCursor source, String propertyName) {
		return Misc.equals(dest.getProperty(propertyName), source.getProperty(propertyName));
	}
	
	/**
	 * Moves the given cursor in place, one level per name, to the child with that Name. It returns
	 * false as soon as a level has no children or no match. An empty array returns true with the
	 * cursor unmoved.
	 */
	private boolean find(String[] navArray, DataCursor source) {
		for (int i=0; i<navArray.length; i++) {
			if (!source.gotoChildNT())
				return false;
			while (!navArray[i].equals(source.getProperty("Name"))) {
				if (!source.gotoNextNT())
					return false;
			}
		}
		return true;
	}

	private AgcView m_source;
	private AgcView m_dest;
	private AgiTwoListsCallback m_callback;
	private LinkedList m_rowsToSetCaretsIn = new LinkedList();
	private LinkedList m_rowsToExpand = new LinkedList();
	private Frame m_frame;
}
