/*
 * Static helpers for web-base dialogs. One hides or shows a component and moves the form's lower
 * components and height to close or open the gap. Another lists a host's web bases in a combo box
 * and selects one. The last two read the OtherBeans string array from the metadata at a class URL.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.form.AgcComboBox;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.form.AgoTreeControlNode;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.MetaDataParser;
import com.syrorio.rts.rtsutil.Host;
import com.syrorio.rts.rtsutil.WebBase;

import java.awt.Component;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Enumeration;

public class GuiWebBaseUtil 
{  
	public static void setVisible(Component comp1, Component comp2, AgfForm form, boolean visible)
	{
		comp1.setVisible(visible);

		Rectangle r1 = comp1.getBounds();
		Rectangle r2 = comp2.getBounds();		
		// The gap is comp2's bottom minus comp1's bottom. With comp1 at y=10,h=20 and comp2 at
		// y=40,h=10 the gap is 50-30=20, so hiding moves every component with y>=40 up by 20,
		// comp2 included, and shrinks the form by 20.
		int offset = (r2.y+r2.height)-(r1.y+r1.height);
		
		if (!visible)
			offset = -offset;
			
		Component comps[] = form.getComponents();
		for (int i=0; i<comps.length; i++) {
			Component comp = comps[i];
			Rectangle r = comp.getBounds();
			if (r.y >= r2.y) {
				r.y += offset;
				comp.setBounds(r);
			}
		}
			
		Rectangle bounds = form.getBounds();
		bounds.height += offset;
		form.setBounds(bounds);
		form.setLayoutSize(bounds.width, bounds.height);
	}

	public static void populateWebBaseList(AgcComboBox list, URL serverURL, URL webbaseURL)
		throws AgoException
	{
		Host host = Host.fromURL(serverURL);
		Enumeration e = host.getWebbases();
		while (e.hasMoreElements()) {
			WebBase webbase = (WebBase)e.nextElement();
			AgoTreeControlNode node = list.add(null, 0, webbase.getName(), (Object)webbase, null);
			// Selects the entry whose URL matches. When webbaseURL is set but matches no entry,
			// this method selects nothing.
			if (webbaseURL != null && webbaseURL.equals(webbase.getURL()))
				list.setSelectedNode(node);
		}
		
		if (webbaseURL == null) {
			AgoTreeControlNode node = list.getRootNode();
			if (node != null)
				list.setSelectedNode(node);
		}
	}
	
	public static String getBeanList(URL classURL)
	{
		String beanList = null;
		
		try {
			AgMetaData stub = MetaDataParser.fromURL(classURL);
			stub = stub.getFirstChild();
			String beans[] = (String[])stub.getStringArrayValue("OtherBeans");
			if (beans != null) {
				for (int i=0; i<beans.length; i++) {
					// Joins the names with commas and puts ", and " before the last one: [A,B,C]
					// gives "A, B, and C" and [A] gives "A". A missing array returns null, and any
					// failure returns the placeholder text.
					if (i == 0)
						beanList = beans[i];
					else if (i == beans.length - 1)
						beanList += ", and " + beans[i];
					else
						beanList += ", " + beans[i];
				}
			}
		}
		catch (Exception ex) {
			beanList = "<List unavailable>";
		}
		return beanList;
	}
	
	public static String[] getBeanArray(URL classURL)
	{
		try {
			AgMetaData stub = MetaDataParser.fromURL(classURL);
			stub = stub.getFirstChild();
			return (String[])stub.getStringArrayValue("OtherBeans");
		}
		catch (Exception ex) {
			return null;
		}
	}
}
