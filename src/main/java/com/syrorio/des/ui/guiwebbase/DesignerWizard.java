package com.syrorio.des.ui.guiwebbase;

import com.syrorio.des.impl.designer.AgiDesigner;
import com.syrorio.des.impl.designer.DsoDescriptor;
import com.syrorio.des.ui.scripteditor.PvControlHelper;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.Assert;
import com.syrorio.rt.util.StringMisc;
import com.syrorio.rts.rtsutil.Host;
import com.syrorio.rts.rtsutil.Table;

import java.net.URL;

/**
 * DesignerWizard is the base class for wizard step classes. It holds the defined
 * fields, the primary table or DSO, the style and a Host object, and offers helpers
 * that let the wizards store their results.
 *
 */
public class DesignerWizard
{
   protected String m_name;
   protected Table m_primaryTable;
   protected DsoDescriptor m_dso;
   protected URL m_webbaseURL;
   protected Host m_host;
   protected AgMetaData m_fieldrefs;
   protected AgMetaData m_style, m_formStyle, m_viewStyle;

   
   public DesignerWizard()
   {
   }
   
   public void setName(String name)
   {
      m_name = name;
   }

   public void setPrimaryTable(Table t) throws AgoException
   {
      m_primaryTable = t;
      // setPrimaryTable and setDso both overwrite m_webbaseURL and m_host, so the last one called
      // decides the host.
      m_webbaseURL = m_primaryTable.getWebbase().getURL();
      m_host  = Host.fromURL(m_webbaseURL);      
   }
   
   public void setDso(DsoDescriptor dso) throws AgoException
   {
      m_dso = dso;      
      m_webbaseURL = m_dso.getWebbaseURL();
      m_host  = Host.fromURL(m_webbaseURL);      
   }
   
   public void addFields(AgMetaData fields)
   {
      m_fieldrefs = fields;
   }

   public void setStyle(AgMetaData style)
   {
      m_style = style;
      //get the form style and view style, if known.
      m_formStyle = m_style.findChild("FormStyle", null, null);
      // A style must contain a FormStyle child. ViewStyle may be missing and then stays null.
      Assert.isNonNull(m_formStyle, "FormStyle missing from style " + m_style.getStringValue("Msg"));
   
      m_viewStyle = m_style.findChild("ViewStyle", null, null);
   }

   protected String getSilvermasterString(String s)
   throws AgoException
   {
      // A null or empty name is returned without a prefix. Otherwise the result is
      // "<silvermaster>:s", which needs m_host set by setPrimaryTable or setDso first.
      if (StringMisc.isEmpty(s))
         return s;
      else
         return m_host.getSilvermaster().getName() + ":" + s;
   }
   
   protected void addJavaCode(AgiDesigner d, String event, String code)
   {
      // The code goes in a single child under the key "Code", and the wrapper is stored under the
      // event name.
      AgMetaData codeObj = new AgMetaData();
      AgMetaData m = codeObj.addChild();
      m.setValue("Code", code);
      PvControlHelper.store(d.getMetaData(), event, codeObj);      
   }
}
