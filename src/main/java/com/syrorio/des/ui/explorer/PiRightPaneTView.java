/*
 * Contract for a right-pane view: init binds it to a WebBase, a message display and an object
 * type. The view then supplies its TView, its toolbar, its double-click, new and design actions,
 * and a property bag for a selection.
 */
package com.syrorio.des.ui.explorer;

import com.syrorio.rt.inspector.AgiEditablePropertyBag;
import com.syrorio.rt.tview.TView;
import com.syrorio.rt.util.AgiCommandFilter;
import com.syrorio.rt.util.AgiMessageDisplay;
import com.syrorio.rts.rtsutil.WebBase;

interface PiRightPaneTView extends AgiCommandFilter
{
	void init( WebBase pBase, AgiMessageDisplay panel, int type );
	int getObjectType();
	TView getTView();
	PvRightPaneToolbar createToolbar();

	void enableToolbarButtons();

	void doDoubleClick();
	void doNew();
	void doDesign();

	AgiEditablePropertyBag getSelectedPropertyBag( Object selection );
}
