package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.util.AgoEditBuffer;
import com.syrorio.rt.util.Misc;
import com.syrorio.shr.mime.MimeType;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * <pre>
 * AgoTransferable is the base class for data transfers of many implementations
 * of the datatransfer interface.
 * 
 * The DataFlavor for new types of transferables should follow the following conventions:
 * 
 * 1) The mime type should be x-application/silverstream-<name>, where <name> is the
 * name of the item you are transferring, with no spaces. 
 * 
 * 2) The human presentable name should be "SilverStream <displayname>" where <displayname>
 * describes the thing you are transferring
 * 
 * In addition, parameters in the mime type should be added in <name>=value format, where
 * <name> has no spaces, is prefixed by a ';', and <value> is quoted if necessary to protect
 * spaces that may occur. Quoting can be done automatically with the addParam "helper"
 * functions included in this base class. Values that equal default values are generally not 
 * written into parameters.
 * 
 * Example:
 * 
 * mimetype: x-application/silverstream-field;type=sql;sqltype=12;width=20
 * 
 * </pre>
 */
public class AgoTransferable implements Transferable
{    
   /**
    * Each flavor follows the x-application/silverstream-<name> convention described above.
    * Subclasses append parameters to these base MIME types.
    */
   public static final DataFlavor VIEWCOLUMN_FLAVOR = new DataFlavor("x-application/silverstream-viewcolumn", "SilverStream View Designer Column");
   public static final DataFlavor FIELD_REF_FLAVOR = new DataFlavor("x-application/silverstream-field", "SilverStream Field Reference");
   public static final DataFlavor URLNODE_FLAVOR = new DataFlavor("x-application/silverstream-urlnode", "SilverStream Object Reference");
   public static final DataFlavor SIMPLESCRIPT_FLAVOR = new DataFlavor("x-application/silverstream-simplescript", "SilverStream Simple Script");

   /* The data handed out for the supported flavor; it can be any object */
   protected Object m_transferdata;
   /**
    * The only flavor this transfer offers. Both the support check and getTransferData compare
    * against it.
    */
   protected DataFlavor m_flavor;
  
   protected AgoTransferable()
   {
   }
   
   public AgoTransferable(DataFlavor df, Object data)
   {
      m_transferdata = data;
      m_flavor = df;      
   }

/**
 * This tells which levels of data transfers are supported.
 * @return an array of the supported data transfer levels.
 **/
public DataFlavor[] getTransferDataFlavors()
{
   // A new one-element array is built on every call. If the protected constructor was used and
   // m_flavor was never set, the element is null.
   DataFlavor flavors[] = {m_flavor };
   return flavors;
}

public boolean isDataFlavorSupported(DataFlavor df)
{
   // df must not be null, because equals is called on it.
   return df.equals(m_flavor);
}

public Object getTransferData(DataFlavor df) throws UnsupportedFlavorException, IOException
{
   if (! df.equals(m_flavor) )
      throw (new UnsupportedFlavorException(df));
   return m_transferdata;
}

protected void addParam(AgoEditBuffer eb, String name, String value)
{
   // A null value writes nothing at all, not even the name.
   if (value != null)
   {
      eb.append(';');
      eb.append(name);
      eb.append('=');
      //escape the parameter value
      eb.append(MimeType.escapeParameterValue(value));
   }
}

protected void addParam(AgoEditBuffer eb, String name, char value)
{
  // The char is written as a one-character string. getCharParam reads back its first character.
  addParam(eb, name, String.valueOf(value));
}

protected void addParam(AgoEditBuffer eb, String name, int value, int defvalue)
{
   // A value equal to the default is left out of the MIME type. Readers must pass the same default
   // to getIntParam to get it back; for example, a width of -1 writes nothing.
   if (value != defvalue)
      addParam(eb, name, String.valueOf(value));
}

public static int getIntParam(DataFlavor df, String name, int defvalue)
{
   // getParameter returns null when the parameter is absent. defvalue is passed along for that
   // case.
   String value = df.getParameter(name);
   return Misc.stringToInt(value, defvalue);
}

public static char getCharParam(DataFlavor df, String name)
{
   String value = df.getParameter(name);
   // An absent parameter reads as (char)0.
   return (value == null ? (char)0 : value.charAt(0));
}

}
