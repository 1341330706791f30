package com.syrorio.des.impl.designer;

import com.syrorio.des.impl.desutil.FieldReference;
import com.syrorio.des.impl.desutil.TableReference;
import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.DataStore;
import com.syrorio.rt.util.TreeDataStore;
import com.syrorio.rts.rtsutil.Field;
import com.syrorio.rts.rtsutil.Relationship;
import com.syrorio.rts.rtsutil.Table;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The tree of a table's relationships (and fields): one row per field ("Type" Field, "Name",
 * "FieldRef" = its FieldReference) and per relationship ("Type" RELATIONSHIP, "Name",
 * "Relationship", "TableRef" = the TableReference of the table it leads to), whose children are
 * the rows of that table, read when first opened. Show flags: 1 relationships to one row, 4
 * relationships to many rows (aggregates), 16 fields; 0 shows all.
 *
 * <p>A table's relationships are in its metadata: children of type "RELATIONSHIP" with "Name",
 * "OneTable" and "ManyTable" (table names of the same database).
 */
public class PvRelationshipDataStore extends TreeDataStore
{
    /** Flag: relationships that lead to one row. */
    public static final int SHOW_NON_AGGREGATES = 1;
    /** Flag: relationships that lead to many rows. */
    public static final int SHOW_AGGREGATES = 4;
    /** Flag: the fields. */
    public static final int SHOW_FIELDS = 16;

    private final Table m_root;
    private final Vector m_path;
    private final int m_flags;
    private final int m_strip;

    /**
     * @param table the table shown, or null for none
     * @param parent the row whose children these are, or null for a top store
     * @param flags what to show (see the class)
     * @param stripFlagsForChildren the flags not used below the top level
     */
    public PvRelationshipDataStore(Table table, DataCursor parent, int flags, int stripFlagsForChildren)
    {
        this(table, new Vector(), table, parent, flags == 0 ? 31 : flags, stripFlagsForChildren);
    }

    /** A store of the rows of table, reached from root through path. */
    PvRelationshipDataStore(Table root, Vector path, Table table, DataCursor parent, int flags, int strip)
    {
        super(parent);
        m_root = root;
        m_path = path;
        m_flags = flags;
        m_strip = strip;
        if (table != null)
            addRows(table);
    }

    private void addRows(Table table)
    {
        DataCursor c = getCursor();
        c.gotoLast();
        if ((m_flags & SHOW_FIELDS) != 0) {
            for (Enumeration e = table.getFields(); e.hasMoreElements();) {
                Field f = (Field) e.nextElement();
                c.insertAfter();
                c.setProperty("Type", "Field");
                c.setProperty("Name", f.getName());
                c.setProperty("Image", DesImplResources.getImage(9));
                c.setProperty("FieldRef", new FieldReference(m_path.isEmpty() ? null : (Vector) m_path.clone(), f));
            }
        }
        Vector rels = getRelationships(table);
        for (int i = 0; i < rels.size(); i++) {
            Relationship r = (Relationship) rels.elementAt(i);
            boolean many = r.isAggregate(table);
            if ((m_flags & (many ? SHOW_AGGREGATES : SHOW_NON_AGGREGATES)) == 0)
                continue;
            Vector path = (Vector) m_path.clone();
            path.addElement(r);
            c.insertAfter();
            c.setProperty("Type", "RELATIONSHIP");
            c.setProperty("Name", r.getName());
            c.setProperty("Image", DesImplResources.getImage(many ? 10 : 11));
            c.setProperty("Relationship", r);
            c.setProperty("TableRef", new TableReference(m_root, path));
        }
    }

    public boolean allowsChildren(DataCursor cursor)
    {
        return super.allowsChildren(cursor) || "RELATIONSHIP".equals(cursor.getProperty("Type"));
    }

    public DataStore createChildDataStore(DataCursor cursor) throws AgoException
    {
        TableReference ref = (TableReference) cursor.getProperty("TableRef");
        if (ref == null)
            return null;
        return new PvRelationshipDataStore(m_root, ref.getRelationships(), ref.getDestTable(), cursor,
                                           m_flags & ~m_strip, m_strip);
    }

    /**
     * @param table a table
     * @return its relationships, as its metadata names them
     */
    public static Vector getRelationships(Table table)
    {
        Vector v = new Vector();
        AgMetaData meta = table.getMetaData();
        for (AgMetaData r = meta.getFirstChild(); r != null; r = r.getNextMetaData()) {
            if (!"RELATIONSHIP".equals(r.getType()))
                continue;
            v.addElement(new Relationship(r.getStringValue("Name"), table(table, r.getStringValue("OneTable")),
                                          table(table, r.getStringValue("ManyTable"))));
        }
        return v;
    }

    private static Table table(Table from, String name)
    {
        return from.getName().equals(name) ? from : from.getWebbase().getTable(name);
    }
}
