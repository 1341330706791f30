/*
 * AgsDesigner adds a lazily created property inspector and jar-list editing to the designer base.
 * Each inspector call goes through getPropertyEditorHelper, which builds the helper on first use;
 * if it is still null the call does nothing, or returns false or null. F4, CMD_INSPECT and
 * CMD_UPDATE_PROPERTIES lead to showProperties and updateProperties, and window activation
 * refreshes a showing inspector that is not current. doJarFiles gets a new jar list from a dialog
 * and applies it through an undoable EditJarFilesList, which calls setJarFilesList.
 */
package com.syrorio.des.ui.designerbase;

import com.syrorio.des.impl.deploy.DeplHelper;
import com.syrorio.des.impl.designer.AgoDesigner;
import com.syrorio.des.ui.guiwebbase.AgfJarsDialog;
import com.syrorio.rt.application.AgaApplication;
import com.syrorio.rt.atlas.AtCommandStateMgr;
import com.syrorio.rt.atlas.AtHelper;
import com.syrorio.rt.inspector.AgiEditablePropertyBagOwner;
import com.syrorio.rt.inspector.AgiPropertyEditorOwner;
import com.syrorio.rt.inspector.PropertyEditor;
import com.syrorio.rt.inspector.PropertyEditorHelper;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgoURLHelper;
import com.syrorio.rt.util.Preferences;
import com.syrorio.rt.util.UndoChain;
import com.syrorio.rts.rtsutil.WebBase;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.Vector;

import javax.swing.SwingUtilities;

/*
 *******************************************************
 * Base class for designers with a property inspector.
 *******************************************************
 */
public abstract class AgsDesigner extends AgsDesignerBase implements AgiPropertyEditorOwner
{
   /**
    * Changed only through setMetaDataUpgradeStatus and read back by getMetaDataUpgradeStatus.
    */
   protected boolean m_wasMetaDataUpgraded;
   /**
    * Nothing in this class assigns it, so while it stays null getHostName works out the host again
    * from the web base URL on each call.
    */
   protected String m_hostname;

   /**
    * Read it through getPropertyEditorHelper, because it stays null until that getter first runs.
    */
   protected PropertyEditorHelper m_propertyEditorHelper;

   /** Show/Hide Explorer */
   public static final int CMD_EXPLORER = 321;
   /** Inspector */
   public static final int CMD_INSPECT = 322;
   /** Update Inspector Properties */
   public static final int CMD_UPDATE_PROPERTIES = 323;
   /** Gallery */
   public static final int CMD_GALLERY = 324;
   /** Toggle Tool Bar */
   public static final int CMD_TOOLBAR = 325;
   /** Toggle Floating Gallery Control */
   public static final int CMD_FLOATING_GALLERY = 326;
   public static final int CMD_RDP = 327;
   /** Refresh */
   public static final int CMD_REFRESH = 328;

   /**
    * These ids repeat the values of the same-named constants in AgsDesignerBase, so a change to
    * either set must be made in both.
    */
   public static final int CMD_AGSDESIGNER_LAST = 330;

   public File doCompile(int mode, Object arg, Object parseTree) throws Exception
   {
      return null;
   }

   public void doTest()
   {
   }

   /** An unmodified F4 key press opens the inspector. */
   public boolean preprocessKeyEvent(KeyEvent event)
   {
      // Requiring zero modifiers lets Shift, Ctrl or Alt with F4 fall through to the base, which
      // handles F5.
      if (event.getID() == KeyEvent.KEY_PRESSED && event.getModifiers() == 0
          && event.getKeyCode() == KeyEvent.VK_F4)
      {
         AtHelper.fireAtCommand(CMD_INSPECT, null);
         return true;
      }
      return super.preprocessKeyEvent(event);
   }

   private class PropertyInspectorShower implements Runnable
   {
      public void run()
      {
         // Calling the getter first creates the helper before the field is dereferenced.
         if (getPropertyEditorHelper() != null && AgsDesigner.this.m_propertyEditorHelper.propertyEditorIsShowing())
         {
            // Properties are reloaded only when the inspector is not already current, so a
            // showing, up-to-date inspector is left alone.
            if (!AgsDesigner.this.m_propertyEditorHelper.isCurrent())
               AgsDesigner.this.m_propertyEditorHelper.showProperties(null);
         }
      }
   }

   private PropertyInspectorShower m_shower = null;

   public void windowActivated(WindowEvent e)
   {
      super.windowActivated(e);

      // The first activation queues the refresh with invokeLater so it runs after this event
      // finishes; later activations reuse the same task and run it at once.
      if (m_shower == null)
      {
         m_shower = new PropertyInspectorShower();
         SwingUtilities.invokeLater(m_shower);
      }
      else
      {
         m_shower.run();
      }
   }

   public void enableAtCommands(AtCommandStateMgr statemgr)
   {
      // Only these two commands are enabled here; the rest are left to the base.
      statemgr.enableAtCommand(CMD_EXPLORER);
      statemgr.enableAtCommand(CMD_UPDATE_PROPERTIES);
      super.enableAtCommands(statemgr);
   }

   public void doAtCommand(int cmdid, Object arg)
   {
      switch (cmdid)
      {
         case CMD_EXPLORER:
            AgaApplication.app().showSubprog(null);
            break;

         case CMD_INSPECT:
            showProperties(null);
            break;

         case CMD_UPDATE_PROPERTIES:
            updateProperties();
            break;

         // Ids not handled here are passed to the base class.
         default:
            super.doAtCommand(cmdid, arg);
      }
   }

   public String getDesignerObjectType()
   {
      return "";
   }

   public abstract AgiEditablePropertyBagOwner getPropertyBagOwner();

   public ClassLoader getClassLoader()
   {
      return null;
   }

   public void showProperties(Object arg)
   {
      if (getPropertyEditorHelper() != null)
         m_propertyEditorHelper.showProperties(arg);
   }

   public void updateProperties(Vector tabs, boolean reload, Object arg)
   {
      if (getPropertyEditorHelper() != null)
         m_propertyEditorHelper.updateProperties(tabs, reload, arg);
   }

   public void updateProperties(boolean reload)
   {
      if (getPropertyEditorHelper() != null)
         m_propertyEditorHelper.updateProperties(reload);
   }

   public void updateProperties()
   {
      if (getPropertyEditorHelper() != null)
         m_propertyEditorHelper.updateProperties();
   }

   public void showPropertyEditor(boolean show, Object arg)
   {
      if (getPropertyEditorHelper() != null)
         m_propertyEditorHelper.showPropertyEditor(show, arg);
   }

   public boolean propertyEditorIsShowing()
   {
      if (getPropertyEditorHelper() != null)
         return m_propertyEditorHelper.propertyEditorIsShowing();
      return false;
   }

   public PropertyEditor getPropertyEditor()
   {
      if (getPropertyEditorHelper() != null)
         return m_propertyEditorHelper.getPropertyEditor();
      return null;
   }

   public PropertyEditorHelper getPropertyEditorHelper()
   {
      if (m_propertyEditorHelper == null)
         m_propertyEditorHelper = PropertyEditorHelper.getHelper(this, this, this);
      return m_propertyEditorHelper;
   }

   public boolean doSaveWithOptionalCompile(boolean compile)
   {
      return false;
   }

   public boolean getMetaDataUpgradeStatus()
   {
      return m_wasMetaDataUpgraded;
   }

   public void setMetaDataUpgradeStatus(boolean val)
   {
      m_wasMetaDataUpgraded = val;
   }

   protected void doFinalCleanup()
   {
      super.doFinalCleanup();
   }

   protected void doMasterCleanup()
   {
      if (getPreferences() != null)
         Preferences.savePreferences();
      super.doMasterCleanup();
   }

   public void setQuitAfterWizard(boolean quit)
   {
   }

   public String getEditedClassName()
   {
      return null;
   }

   /**
    * Failures are not thrown: the exception goes into exceptions[0], which must have at least one
    * slot, and true is returned so the caller skips compiling. On success omitCompile comes back
    * unchanged, for example false stays false.
    */
   protected boolean handleUpdateMetaData(AgoDesigner des, boolean omitCompile, Exception[] exceptions) throws Exception
   {
      try
      {
         des.updateMetaData();
         AgMetaData meta = des.getMetaData();
         DeplHelper.updateUsesJars(meta, meta, null, getWebbaseURL(), null, null, null);
      }
      catch (Exception ex)
      {
         if (!omitCompile)
            omitCompile = true;
         exceptions[0] = ex;
      }
      return omitCompile;
   }

   public String getHostName()
   {
      // With no cached name, the host is the first part of the split web base URL; a null URL
      // gives null.
      if (m_hostname == null)
      {
         URL webbaseURL = getWebbaseURL();

         if (webbaseURL != null)
         {
            String[] urlparts = AgoURLHelper.splitWebbaseURL(webbaseURL);
            return urlparts[0];
         }
      }

      return m_hostname;
   }

   public String getJavaFileName()
   {
      return null;
   }

   public void setJarFilesList(String[] newJarsList, String[] oldJarsList) throws Exception
   {
      // getMetaData must return non-null here, but the AgsDesignerBase default returns null, so a
      // subclass has to supply it.
      AgMetaData meta = getMetaData();

      meta.setValue("AdditionalJars", newJarsList);
      // The same metadata is passed as both the first and the second argument, after the new list
      // is stored under "AdditionalJars".
      DeplHelper.updateUsesJars(meta, meta, null, getWebbaseURL(), null, null, null);
   }

   public abstract boolean isNewObject();

   protected abstract void setIsNewObject(boolean newObject);

   public static void doJarFiles(AgsDesigner des, 
                                 UndoChain undochain, 
                                 Frame frame) throws Exception
   {
      AgMetaData allmeta = des.getMetaData();
      String[] oldlist = allmeta.getStringArrayValue("AdditionalJars");
      WebBase w = WebBase.fromURL(des.getWebbaseURL());
      // A null result from the dialog skips the edit, so no undo entry is added.
      String[] newlist = AgfJarsDialog.showDialog(frame, w, oldlist);

      if (newlist != null)
      {
         EditJarFilesList e = new EditJarFilesList(des, oldlist, newlist);
         // Running the edit through the undo chain lets undo restore oldlist by calling
         // setJarFilesList with the two lists swapped.
         undochain.doIt(e);
      }
   }

   protected static void convertUsesJars(AgMetaData uiMeta, AgMetaData runtimeMeta) 
   {
      // Works only on the two bags given, through DeplHelper.
      DeplHelper.convertUsesJars(uiMeta, runtimeMeta);
   }
}
