package com.syrorio.des.ui.designerbase;

import com.syrorio.des.impl.codegen.AgoCodeGenerator;
import com.syrorio.des.impl.desutil.AgsDesignerBaseForUseInTheBuildProcessOnly;
import com.syrorio.des.ui.guiwebbase.GuiWebBaseResources;
import com.syrorio.rt.application.AgfAlert;
import com.syrorio.rt.application.AgiShowDocument;
import com.syrorio.rt.application.AgsSubprogram;
import com.syrorio.rt.atlas.AtHelper;
import com.syrorio.rt.gui.GC;
import com.syrorio.rt.gui.PvIC;
import com.syrorio.rt.toolkit.AgToolkit;
import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgoDescFile;
import com.syrorio.rt.util.AgoURLHelper;
import com.syrorio.rt.util.Preferences;
import com.syrorio.rt.util.StringMisc;
import com.syrorio.shr.util.CompileCache;

import java.awt.Frame;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.net.URL;

/*
 *******************************************************
 * Common base class for designers.
 *******************************************************
 */
public abstract class AgsDesignerBase extends AgsSubprogram implements AgsDesignerBaseForUseInTheBuildProcessOnly
{
   protected boolean m_shutdown;

   /** Is the designer being run standalone? */
   protected static boolean m_standAlone = false;

   /** Whether this designer is hidden from view. */
   protected boolean m_hidden;

   /** Image resources for the designer */
   protected PvIC m_ic;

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
   /** Print */
   public static final int CMD_PRINT = 329;

   /**
    * Upper bound of this class's command ids; 321 to 329 lie below it.
    */
   public static final int CMD_AGSDESIGNER_LAST = 330;

   /** Frame used as the owner of dialogs; when null the designer frame is used. */
   protected Frame m_frameForDialog;

   /** Constructor */
   public AgsDesignerBase()
   {
      setEnvironment(3);

      // Install the show-document handler used by alerts if none is set yet.
      if (AgfAlert.getShowDocumentInterface() == null)
      {
         // The object is made from its class name and checked against the interface name. It is
         // installed once for all designers, and later designers keep the first one.
         AgiShowDocument sd = (AgiShowDocument) AGC.createObjectInstance("com.syrorio.des.ui.explorer.ShowDocument", "com.syrorio.rt.application.AgiShowDocument");
         AgfAlert.setShowDocumentInterface(sd);
      }

      // Must be set before getImage is called below.
      m_ic = GuiWebBaseResources.getIC();

      // Set the background image.
      Image back = m_ic.getImage(380);
      setBackgroundImage(back);
      setBackgroundImageMode(2);
      setBackground(GC.BackgroundColor);
   }

   /**
    * Subclasses override this to start the designer.
    *
    * @throws Exception any exception that occurs while the designer is starting up
    */
   public void startSubprogram() throws Exception
   {
   }

   /** An unmodified F5 key press fires the refresh command. */
   public boolean preprocessKeyEvent(KeyEvent event)
   {
      // AgsDesigner checks F4 first and then hands the event to this method. The event counts as
      // handled only when true is returned.
      if (event.getID() == KeyEvent.KEY_PRESSED && event.getModifiers() == 0
          && event.getKeyCode() == KeyEvent.VK_F5)
      {
         AtHelper.fireAtCommand(CMD_REFRESH, null);
         return true;
      }
      return super.preprocessKeyEvent(event);
   }

   /** An unmodified Delete key press is turned into an at-command. */
   protected boolean preprocessDeleteKeyEvent(KeyEvent event)
   {
      // preprocessKeyEvent does not call this, so it only acts when a subclass calls it. It
      // returns false so the caller can go on handling the key.
      if (event.getID() == KeyEvent.KEY_PRESSED && event.getKeyCode() == KeyEvent.VK_DELETE
          && event.getModifiers() == 0)
      {
         AtHelper.fireAtCommand(115, null);
         return true;
      }
      return false;
   }

   public void doAtCommand(int cmdid, Object arg)
   {
      switch (cmdid)
      {
         default:
            super.doAtCommand(cmdid, arg);
      }
   }

   /** Subclasses override this to return their preferences; null means none. */
   public AgMetaData getPreferences()
   {
      return null;
   }

   /** Save the preferences to a bag. */
   protected void savePreferences(AgMetaData prefs)
   {
      // A hidden designer leaves the earlier stored values as they are.
      if (m_hidden)
         return;
      try
      {
         // Save the bounds of the window.
         Frame frame = getFrame();

         Toolkit.getDefaultToolkit();
         Rectangle bounds = frame.getBounds();
         // -1 is the default that showSubprogramFrame reads for a missing key. Bounds holding it
         // are not stored. The splitter ratios are then skipped too, because they are saved inside
         // this block.
         if ((bounds.width != -1) && (bounds.height != -1) && (bounds.x != -1) && (bounds.y != -1))
         {
            AgToolkit agToolkit = AgToolkit.getToolkit();
            // A maximized window stores its normal bounds, so a restored window comes back at a
            // usable size and not at full screen.
            boolean isMaximized = agToolkit.isWindowMaximized(frame);

            // For a maximized window, store its normal bounds.
            if (isMaximized)
               bounds = agToolkit.getNormalWindowBounds(frame);

            prefs.setValue("DESIGNER_IS_MAXIMIZED", isMaximized);
            prefs.setValue("DESIGNER_X", bounds.x);
            prefs.setValue("META_DESIGNER_SCRIPT_EDITOR_MAIN_SPLITTER_RATIO", getSplitterRatio());
            prefs.setValue("META_DESIGNER_SCRIPT_EDITOR_RIGHT_SPLITTER_RATIO", getRightSplitterRatio());
            prefs.setValue("DESIGNER_Y", bounds.y);
            prefs.setValue("DESIGNER_WIDTH", bounds.width);
            prefs.setValue("DESIGNER_HEIGHT", bounds.height);
         }
      }
      catch (Exception e)
      {
         // Failures are only printed, so cleanup goes on.
         e.printStackTrace();
      }
   }

   /**
    * Subclasses can override to return main splitter ratio.
    */
   protected double getSplitterRatio()
   {
      // Unless overridden, a ratio of 0 is saved.
      return 0;
   }

   /**
    * Subclasses can override to return right splitter ratio.
    */
   protected double getRightSplitterRatio()
   {
      return 0;
   }

   /**
    * Subclasses can override to set main splitter ratio.
    */
   protected void setSplitterRatio(double value)
   {
   }

   /**
    * Subclasses can override to set right splitter ratio.
    */
   protected void setRightSplitterRatio(double value)
   {
   }

   /**
    * This method is overridden to set the bounds of the designer from the preferences and
    * the maximized flag if it is set.
    */
   protected void showSubprogramFrame(Frame frame)
   {
      // Hidden designers are never shown.
      if (m_hidden)
         return;
      Rectangle bounds = null;
      AgMetaData prefs = getPreferences();
      boolean isMaximized = false;
      // Without preferences the bounds stay null and the window is not maximized.
      if (prefs != null)
      {
         isMaximized = prefs.getBooleanValue("DESIGNER_IS_MAXIMIZED", false);
         // A missing key gives -1, the same value that savePreferences refuses to store.
         bounds = new Rectangle(prefs.getIntValue("DESIGNER_X", -1), prefs.getIntValue("DESIGNER_Y", -1),
                                prefs.getIntValue("DESIGNER_WIDTH", -1), prefs.getIntValue("DESIGNER_HEIGHT", -1));
         // A missing ratio arrives as -1, so overriding setters must treat -1 as "no value".
         setSplitterRatio(prefs.getDoubleValue("META_DESIGNER_SCRIPT_EDITOR_MAIN_SPLITTER_RATIO", -1));
         setRightSplitterRatio(prefs.getDoubleValue("META_DESIGNER_SCRIPT_EDITOR_RIGHT_SPLITTER_RATIO", -1));
      }

      AtHelper.sizeAndShowWindow(frame, null, bounds, isMaximized);
   }

   /** This method should be overridden to return whether we saved or not */
   public boolean doSaveWithOptionalCompile(boolean compile)
   {
      return false;
   }

   public boolean isHidden()
   {
      return m_hidden;
   }

   public void quitDesigner()
   {
      quit();
   }

   protected void doFinalCleanup()
   {
      // savePreferences only fills the bag. Preferences.savePreferences in doMasterCleanup writes
      // it out.
      AgoDescFile.clearCache();
      AgMetaData prefs = getPreferences();
      if (prefs != null)
         savePreferences(prefs);
      super.doFinalCleanup();
   }

   protected void doMasterCleanup()
   {
      // Save any designer preferences that were set during the designer session.
      if (getPreferences() != null)
         Preferences.savePreferences();
      super.doMasterCleanup();
   }

   public AgsDesignerBase getOwnerSubprogram()
   {
      return null;
   }

   public CompileCache getCompileCache()
   {
      return null;
   }

   public AgoCodeGenerator getGenerator()
   {
      return null;
   }

   public String[] getBaseClasses()
   {
      return null;
   }

   public AgMetaData getMetaData()
   {
      return null;
   }

   public void setMetaData(AgMetaData meta) throws Exception
   {
   }

   public URL getCurrentDirectoryURL()
   {
      return null;
   }

   public URL getWebbaseURL()
   {
      return null;
   }

   public void markUndoChain()
   {
   }

   public boolean hasChangedSinceMarked()
   {
      return false;
   }

   /**
    * Returns the frame to parent dialogs on; defaults to the designer frame.
    */
   public Frame getFrameForDialog()
   {
      // Make sure it is not null.
      if (m_frameForDialog == null)
         return getFrame();

      return m_frameForDialog;
   }

   /**
    * Set the frame to use for dialogs.
    */
   public void setFrameForDialog(Frame frame)
   {
      m_frameForDialog = frame;
   }

   protected void setShuttingDown(boolean sd)
   {
      m_shutdown = sd;
   }

   public boolean isShuttingDown()
   {
      return m_shutdown;
   }

   /**
    * Generate the title of the designer in the most generic way possible. Subclasses may alter resulting
    * string to suit their needs.
    */
   protected static String getDesignerTitle(String designerName, String objectName, URL webbaseURL, String host)
   {
      // Example: designer "Designer", object "Page1", host "h", webbase "wb" gives "Designer -
      // Page1  (h:wb)". Note the two spaces before the parenthesis.
      String title = designerName;

      // Add the object name if it has been provided.
      if (!StringMisc.isEmpty(objectName))
         title += " - " + objectName;

      // Add the web base information if it exists.
      if (webbaseURL != null)
      {
         // Get the host name and the web base name.
         String[] parts = AgoURLHelper.splitWebbaseURL(webbaseURL);

         // A host given by the caller wins over the host taken from the URL.
         if (host == null)
            host = parts[0];

         String webbase = parts[1];
         title += ("  (" + host + ":" + webbase + ")");
      }

      return title;
   }

   public void updateProperties()
   {
   }

}
