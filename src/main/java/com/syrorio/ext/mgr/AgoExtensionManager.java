package com.syrorio.ext.mgr;

import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.Preferences;

import java.util.Vector;

/**
 * The designer extensions installed: the preference set "EXTENSIONS", one child per menu item an
 * extension adds, with its "Category" (the designer's part, such as BUSOBJ), "Kind" (such as
 * NEW_OBJECT), "Label" and "Definition" (what the designer is started with).
 */
public class AgoExtensionManager
{
    private static AgoExtensionManager s_manager;

    /**
     * @return the extension manager
     */
    public static synchronized AgoExtensionManager getExtensionManager()
    {
        if (s_manager == null)
            s_manager = new AgoExtensionManager();
        return s_manager;
    }

    /**
     * @param category the designer's part
     * @param kind the kind of menu item
     * @return each such item's label followed by its definition
     */
    public Vector getExtensionMenuItems(String category, String kind)
    {
        Vector v = new Vector();
        for (AgMetaData n = Preferences.getPreferences("EXTENSIONS").getFirstChild(); n != null; n = n.getNextMetaData()) {
            if (category.equals(n.getStringValue("Category")) && kind.equals(n.getStringValue("Kind"))) {
                v.addElement(n.getStringValue("Label"));
                v.addElement(n.getStringValue("Definition"));
            }
        }
        return v;
    }
}
