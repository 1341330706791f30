/*
 * Opens each requested document through AgsExplorer.runBrowser with a false flag; the
 * frame-targeted overload ignores its frame name, so both behave identically.
 */
package com.syrorio.des.ui.explorer;

import com.syrorio.rt.application.AgiShowDocument;
import com.syrorio.rt.util.AgiMessageDisplay;

import java.net.URL;

/**
 * Implementation of AgiShowDocument for the main application
 */
public class ShowDocument implements AgiShowDocument
{
    public void showDocument(URL url, AgiMessageDisplay m)
	{
		AgsExplorer.runBrowser(url, m, false);
	}
	
 public void showDocument(URL url, String frame, AgiMessageDisplay m)
	{
		AgsExplorer.runBrowser(url, m, false);
	}
}
