package com.syrorio.rts.rtsutil;

import com.syrorio.rt.util.AgMetaData;
import com.syrorio.rt.util.AgoSecurityException;

import java.util.Vector;

/**
 * Compares the tables metadata of two databases for publishing one's tables to the other. The
 * analysis is a tree whose children are the source's tables (with their columns) that the
 * destination lacks ("Action" "Add") or has with other columns ("Action" "Change", with
 * "AddedColumns" and "DroppedColumns"); written to the destination's tables URL, it makes the
 * server create or change those tables.
 */
public class DBMDUtil
{
    /** Properties that describe a table on its server rather than its definition. */
    private static final String[] IGNORED = { "ReadAccess", "ReadOnly", "Last-Modified", "URL" };

    /**
     * @param src the source's tables metadata
     * @param dest the destination's tables metadata
     * @return the analysis, or null when the destination has every table of the source alike
     */
    public static AgMetaData analyzePublication(AgMetaData src, AgMetaData dest)
    {
        AgMetaData analysis = new AgMetaData();
        analysis.setType("PUBLISH");
        for (AgMetaData t = src.getFirstChild(); t != null; t = t.getNextMetaData())
        {
            if (!Table.isTable(t))
                continue;
            AgMetaData other = dest.findChild(t.getType(), "Name", t.getStringValue("Name"));
            Vector have = columns(t);
            Vector had = other == null ? null : columns(other);
            if (had != null && had.containsAll(have) && have.containsAll(had))
                continue;
            AgMetaData entry = (AgMetaData) t.clone();
            if (had == null)
                entry.setValue("Action", "Add");
            else
            {
                entry.setValue("Action", "Change");
                entry.setValue("AddedColumns", minus(have, had));
                entry.setValue("DroppedColumns", minus(had, have));
            }
            analysis.addChild(entry);
        }
        return analysis.getFirstChild() == null ? null : analysis;
    }

    /**
     * Removes what describes the source's tables on their server rather than their definitions.
     *
     * @param analysis an analysis
     * @return the same analysis
     */
    public static AgMetaData subtractIgnoredMeta(AgMetaData analysis)
    {
        for (AgMetaData t = analysis.getFirstChild(); t != null; t = t.getNextMetaData())
        {
            for (int i = 0; i < IGNORED.length; i++)
                t.setProperty(IGNORED[i], null);
            for (AgMetaData c = t.getFirstChild(); c != null; c = c.getNextMetaData())
            {
                for (int i = 0; i < IGNORED.length; i++)
                    c.setProperty(IGNORED[i], null);
            }
        }
        return analysis;
    }

    /**
     * @param src the source's tables metadata (the server marks the tables the user may not read
     *     "ReadAccess" false)
     * @param analysis an analysis
     * @throws AgoSecurityException when the analysis holds a table the user may not read
     */
    public static void checkTableReadAccessPermission(AgMetaData src, AgMetaData analysis)
    {
        for (AgMetaData t = analysis.getFirstChild(); t != null; t = t.getNextMetaData())
        {
            AgMetaData s = src.findChild(t.getType(), "Name", t.getStringValue("Name"));
            if (s != null && !s.getBooleanValue("ReadAccess", true))
                throw new AgoSecurityException("You may not read the table " + t.getStringValue("Name")
                    + " of the source database");
        }
    }

    /**
     * @param analysis an analysis
     * @return one line per table: what publishing does to it
     */
    public static String describeAnalysis(AgMetaData analysis)
    {
        StringBuffer b = new StringBuffer();
        for (AgMetaData t = analysis.getFirstChild(); t != null; t = t.getNextMetaData())
        {
            String kind = "VIEW".equals(t.getType()) ? "view " : "table ";
            if ("Add".equals(t.getStringValue("Action")))
                b.append("Add ").append(kind).append(t.getStringValue("Name")).append(" (")
                    .append(list(columns(t))).append(")\n");
            else
            {
                b.append("Change ").append(kind).append(t.getStringValue("Name")).append(':');
                String[] added = t.getStringArrayValue("AddedColumns");
                String[] dropped = t.getStringArrayValue("DroppedColumns");
                if (added != null && added.length > 0)
                    b.append(" add ").append(list(added));
                if (dropped != null && dropped.length > 0)
                    b.append(added != null && added.length > 0 ? ";" : "").append(" drop ").append(list(dropped));
                b.append('\n');
            }
        }
        return b.toString();
    }

    private static Vector columns(AgMetaData table)
    {
        Vector v = new Vector();
        for (AgMetaData c = table.getFirstChild(); c != null; c = c.getNextMetaData())
        {
            if ("COLUMN".equals(c.getType()))
                v.addElement(c.getStringValue("Name"));
        }
        return v;
    }

    private static String[] minus(Vector a, Vector b)
    {
        Vector v = new Vector(a);
        v.removeAll(b);
        String[] s = new String[v.size()];
        v.copyInto(s);
        return s;
    }

    private static String list(Vector v)
    {
        String[] s = new String[v.size()];
        v.copyInto(s);
        return list(s);
    }

    private static String list(String[] s)
    {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < s.length; i++)
            b.append(i > 0 ? ", " : "").append(s[i]);
        return b.toString();
    }
}
