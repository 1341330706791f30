/*
 * Describes a dragged field as a DataFlavor whose mime type carries the field's details as
 * parameters. Each constructor keeps its source object as the transfer data and passes its values
 * to init, which appends them to the base field-reference mime type. The static getters read those
 * parameters back from a received flavor, using the same defaults init skips, so omitted values
 * read back unchanged.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.des.impl.designer.DsoFieldDescriptor;
import com.syrorio.des.impl.desutil.FieldReference;
import com.syrorio.rt.util.AgoEditBuffer;
import com.syrorio.rt.util.Misc;
import com.syrorio.rts.rtsutil.Field;
import com.syrorio.rts.rtsutil.SQLInfo;

import java.awt.datatransfer.DataFlavor;
import java.sql.Types;

/**
 * FieldTransferable is a subclass of AgoTransferable that handles the
 * data export of field references, either table (SQL) fields or DSO fields.
 */
public final class FieldTransferable extends AgoTransferable
{    
   //parameter constants
   public static final String PARAM_FIELDNAME = "fieldname"; 
   public static final String PARAM_LABEL = "label"; 
   public static final String PARAM_DSONAME = "dsoname"; 
   public static final String PARAM_DATATYPE = "datatype"; 
   public static final String PARAM_SQLTYPE = "sqltype";
   public static final String PARAM_CONTROL = "ctrl";
   public static final String PARAM_WIDTH = "width";
   public static final String PARAM_PATTERN = "pattern";
   public static final String PARAM_TYPE = "type";

   //values
   public static final String TYPE_DSO = "dso";
   public static final String TYPE_SQL = "sql";
   
   public FieldTransferable(FieldReference fieldref)
   {
      m_transferdata = fieldref;

      //this is a type field sql reference...

      Field field = fieldref.getField();
      int sqltype = field.getSQLType();
      // The one-character data type is derived from the field's SQL type, so SQL fields carry
      // both.
      char datatype = SQLInfo.getJavaTypeForSQLType(sqltype);
      // Width falls back to -1, the value init treats as "not set".
      init(TYPE_SQL,
                  field.getName(),
                  field.getLabel(), 
                  datatype,
                  sqltype,
                  field.getDefaultPattern(), 
                  Misc.getIntValue(field.getWidth(), -1),
                  field.getDefaultControlType(),
                  null);
   }
   
   public FieldTransferable(DsoFieldDescriptor field)
   {
      m_transferdata = field;
      
      String fieldname = field.getFieldName(); 
      char datatype = field.getColumnType();
      // A DSO field has no SQL type, width or control, so it passes Types.OTHER, -1 and -1; these
      // equal the defaults and are left out of the mime type. The label repeats the field name.
      init(TYPE_DSO, fieldname, fieldname, datatype, Types.OTHER, null, -1, -1, field.getDso().getName());
   }   
   
   /**
    * Builds the flavor whose mime type carries the field's parameters.
    */
   private void init(String type,
                  String fieldname,
                  String label, 
                  char datatype, 
                  int sqltype, 
                  String pattern, 
                  int width, 
                  int control, 
                  String dsoname)
   {
      DataFlavor df = AgoTransferable.FIELD_REF_FLAVOR;
      AgoEditBuffer eb = new AgoEditBuffer();
      eb.append(df.getMimeType());
      // addParam writes nothing for a null string, so an SQL field gets no dsoname parameter and
      // no pattern if it has none.
      addParam(eb, PARAM_TYPE, type);
      addParam(eb, PARAM_FIELDNAME, fieldname);
      addParam(eb, PARAM_LABEL, label);
      addParam(eb, PARAM_DSONAME, dsoname);
      addParam(eb, PARAM_PATTERN, pattern);
      addParam(eb, PARAM_DATATYPE, datatype);
      // Each int parameter is written only when it differs from its default, e.g. width 20 adds
      // ";width=20" but width -1 adds nothing.
      addParam(eb, PARAM_SQLTYPE, sqltype, Types.OTHER);
      addParam(eb, PARAM_CONTROL, control, -1);
      addParam(eb, PARAM_WIDTH, width, -1);
      
      // The mime type changes but the presentable name stays the base flavor's.
      m_flavor = new DataFlavor(eb.toString(), df.getHumanPresentableName());  
   }
   
   public static char getDataType(DataFlavor df)
   {
     // Yields char 0 when the flavor has no datatype parameter.
     return getCharParam(df, PARAM_DATATYPE);
   }
   
   public static int getSqlType(DataFlavor df)
   {
     return getIntParam(df, PARAM_SQLTYPE, Types.OTHER);
   }
   
   public static int getControlType(DataFlavor df)
   {
     return getIntParam(df, PARAM_CONTROL, -1);
   }
   
   public static int getWidth(DataFlavor df)
   {
     return getIntParam(df, PARAM_WIDTH, -1);
   }

   /**
    * True if the flavor describes a DSO field.
    */   
   public static boolean isDso(DataFlavor df)
   {
      String s = df.getParameter(PARAM_TYPE);
      // Calling equals on the constant makes a missing type parameter give false.
      return TYPE_DSO.equals(s);
   }

}
