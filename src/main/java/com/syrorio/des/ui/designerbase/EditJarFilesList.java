package com.syrorio.des.ui.designerbase;

import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.Undoable;

/**
 * This class is responsible for updating the jar files list
 */
class EditJarFilesList implements Undoable
{
   /**
    * doIt and redo apply the new list, and undo applies the old one.
    */
   private AgsDesigner m_designer;
   private String[] m_newList;
   private String[] m_oldList;

   /**
    * Creates an undoable edit that switches between the old and new jar lists.
    */
   public EditJarFilesList(AgsDesigner des, String[] oldList, String[] newList)
   {
      m_designer = des;
      m_newList = newList;
      m_oldList = oldList;
   }

   /**
    * @see com.syrorio.rt.util.Undoable#doIt
    */
   public void doIt() throws AgoException
   {
      setJarFilesList(m_newList, m_oldList);
   }

   /**
    * @see com.syrorio.rt.util.Undoable#redo
    */
   public void redo() throws AgoException
   {
      // Same as doIt, since applying a list does not depend on the present state.
      setJarFilesList(m_newList, m_oldList);
   }

   /**
    * @see com.syrorio.rt.util.Undoable#undo
    */
   public void undo() throws AgoException
   {
      // Arguments are swapped so the old list is restored.
      setJarFilesList(m_oldList, m_newList);
   }

   private void setJarFilesList(String[] newJarsList, String[] oldJarsList) throws AgoException
   {
      try
      {
         m_designer.setJarFilesList(newJarsList, oldJarsList);
      }
      catch (Exception ex)
      {
         // Undoable methods may only throw AgoException, so any failure is wrapped in one.
         throw new AgoException(
                                ex,
                                "An error occurred while attempting to load the JAR files.");
      }
   }

   /**
    * @see com.syrorio.rt.util.Undoable#combine
    */
   public boolean combine(Undoable u)
   {
      // Jar edits are never merged; each one is its own undo step.
      return false;
   }

   /**
    * @see com.syrorio.rt.util.Undoable#recycle
    */
   public void recycle()
   {
   }
}
