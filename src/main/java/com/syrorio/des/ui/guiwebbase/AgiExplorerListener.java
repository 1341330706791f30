/*
 * Callback for explorer shutdown and for an item selected by id and template URL.
 */
package com.syrorio.des.ui.guiwebbase;

import java.net.URL;

public interface AgiExplorerListener {
    public void shutdown();
    public void itemSelected(int id, URL templateURL);
}
