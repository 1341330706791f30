package com.syrorio.des.impl.designer;

import com.syrorio.rt.util.AGC;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgiBandDescriptor;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.MetaDataParser;

import java.net.URL;
import java.util.Vector;

/**
 * A data source object (DSO) of a database: a server object a form or page can show rows of, as
 * it shows a table's. The server lists its DSOs with their fields at
 * {@code /<root>/Listeners?access-mode=binary&dbname=<db>&name=AgiDataSourceListener}: one child
 * per DSO with "Name" and "ReadOnly", whose children are its fields ("Name", "DataType": a
 * one-letter type).
 */
public class DsoDescriptor implements AgiBandDescriptor
{
    private final URL m_webbaseURL;
    private final String m_name;
    private final boolean m_updatable;
    private AgMetaData m_fields;

    /**
     * @param webbaseURL the database's URL
     * @param name the DSO's name
     * @param updatable false when its rows are read only
     */
    public DsoDescriptor(URL webbaseURL, String name, boolean updatable)
    {
        m_webbaseURL = webbaseURL;
        m_name = name;
        m_updatable = updatable;
    }

    /**
     * @return the DSO's name
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * @return the database's URL
     */
    public URL getWebbaseURL()
    {
        return m_webbaseURL;
    }

    /**
     * @return true when its rows may be changed
     */
    public boolean isUpdatable()
    {
        return m_updatable;
    }

    /**
     * @param name a field's name
     * @return the field
     */
    public DsoFieldDescriptor getField(String name)
    {
        return new DsoFieldDescriptor(this, name);
    }

    /**
     * @return the names of its fields, as the server lists them
     * @throws AgoException when the list cannot be read
     */
    public String[] getFieldNames()
    {
        Vector v = new Vector();
        for (AgMetaData f = fields().getFirstChild(); f != null; f = f.getNextMetaData())
            v.addElement(f.getStringValue("Name"));
        String[] names = new String[v.size()];
        v.copyInto(names);
        return names;
    }

    /** @return the one-letter type of a field, 'O' when not known */
    char getFieldType(String name)
    {
        AgMetaData f = fields().findChild(null, "Name", name);
        String t = f == null ? "" : f.getStringValue("DataType");
        return t.length() == 1 ? t.charAt(0) : 'O';
    }

    private synchronized AgMetaData fields()
    {
        if (m_fields == null) {
            String path = AGC.getWebbasesPath();
            String root = path.substring(0, path.indexOf('/', 1));
            String db = m_webbaseURL.getPath().replaceAll("^/+|/+$", "");
            try {
                URL url = new URL(m_webbaseURL, root + "/Listeners?access-mode=binary&dbname=" + db
                                  + "&name=AgiDataSourceListener");
                AgMetaData dso = MetaDataParser.fromURL(url).findChild(null, "Name", m_name);
                m_fields = dso == null ? new AgMetaData() : dso;
            }
            catch (java.net.MalformedURLException e) {
                throw new AgoException(e, "Bad database URL " + m_webbaseURL);
            }
        }
        return m_fields;
    }

    public boolean equals(Object o)
    {
        return o instanceof DsoDescriptor && ((DsoDescriptor) o).m_name.equals(m_name)
            && ((DsoDescriptor) o).m_webbaseURL.toString().equals(m_webbaseURL.toString());
    }

    public int hashCode()
    {
        return m_name.hashCode();
    }
}
