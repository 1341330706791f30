package com.syrorio.rt.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A node of a meta data tree: a type name, named properties holding Java values (String,
 * Integer, Long, Boolean, Double, String[], URL, Object[] ...) and ordered children. A leading
 * '/' in a property name is ignored, so "/Expanded" and "Expanded" name the same property.
 * {@link MetaDataStreamer} writes such a tree as text and {@link MetaDataParser} reads it back.
 */
public class AgMetaData extends TreeNode
{
    private String m_type;
    private LinkedHashMap m_props = new LinkedHashMap();

    /**
     * @return the type name, or null
     */
    public String getType()
    {
        return m_type;
    }

    /**
     * @param type the type name, or null
     */
    public void setType(String type)
    {
        m_type = type;
    }

    /**
     * @param name a property name
     * @return its value, or null when it is not set
     */
    public Object getProperty(String name)
    {
        return m_props.get(key(name));
    }

    /**
     * Sets a property; a null value removes it.
     *
     * @param name a property name
     * @param value the value, or null
     * @return true (the value is always taken)
     */
    public boolean setProperty(String name, Object value)
    {
        if (value == null)
            m_props.remove(key(name));
        else
            m_props.put(key(name), value);
        return true;
    }

    /**
     * @param name a property name
     * @return its value, or null
     */
    public Object getObjectValue(String name)
    {
        return getProperty(name);
    }

    /**
     * @param name a property name
     * @return the value as text, or "" when it is not set
     */
    public String getStringValue(String name)
    {
        return getStringValue(name, "");
    }

    /**
     * @param name a property name
     * @param dflt what to answer when it is not set
     * @return the value as text, or dflt
     */
    public String getStringValue(String name, String dflt)
    {
        Object v = getProperty(name);
        return v == null ? dflt : v.toString();
    }

    /**
     * @param name a property name
     * @param dflt what to answer when it is not set or not a number
     * @return the value as an int, or dflt
     */
    public int getIntValue(String name, int dflt)
    {
        Object v = getProperty(name);
        if (v instanceof Number)
            return ((Number) v).intValue();
        try
        {
            return v == null ? dflt : Integer.parseInt(v.toString().trim());
        }
        catch (NumberFormatException e)
        {
            return dflt;
        }
    }

    /**
     * @param name a property name
     * @param dflt what to answer when it is not set or not a number
     * @return the value as a double, or dflt
     */
    public double getDoubleValue(String name, double dflt)
    {
        Object v = getProperty(name);
        if (v instanceof Number)
            return ((Number) v).doubleValue();
        try
        {
            return v == null ? dflt : Double.parseDouble(v.toString().trim());
        }
        catch (NumberFormatException e)
        {
            return dflt;
        }
    }

    /**
     * @param name a property name
     * @param dflt what to answer when it is not set
     * @return the value as a boolean (a Boolean, or the text "true"/"false"), or dflt
     */
    public boolean getBooleanValue(String name, boolean dflt)
    {
        Object v = getProperty(name);
        if (v instanceof Boolean)
            return ((Boolean) v).booleanValue();
        if (v != null && (v.toString().equalsIgnoreCase("true") || v.toString().equalsIgnoreCase("false")))
            return v.toString().equalsIgnoreCase("true");
        return dflt;
    }

    /**
     * @param name a property name
     * @return the value as a String[] (a single value gives one element), or null when not set
     */
    public String[] getStringArrayValue(String name)
    {
        Object v = getProperty(name);
        if (v == null || v instanceof String[])
            return (String[]) v;
        if (v instanceof Object[])
        {
            Object[] a = (Object[]) v;
            String[] s = new String[a.length];
            for (int i = 0; i < a.length; i++)
                s[i] = a[i] == null ? null : a[i].toString();
            return s;
        }
        return new String[] { v.toString() };
    }

    /**
     * Sets a property; a null value removes it.
     *
     * @param name a property name
     * @param value the value
     */
    public void setValue(String name, Object value)
    {
        setProperty(name, value);
    }

    /**
     * @param name a property name
     * @param value the value, kept as an Integer
     */
    public void setValue(String name, int value)
    {
        setProperty(name, Integer.valueOf(value));
    }

    /**
     * @param name a property name
     * @param value the value, kept as a Boolean
     */
    public void setValue(String name, boolean value)
    {
        setProperty(name, Boolean.valueOf(value));
    }

    /**
     * @param name a property name
     * @param value the value, kept as a Double
     */
    public void setValue(String name, double value)
    {
        setProperty(name, Double.valueOf(value));
    }

    /**
     * Adds an empty node as the last child.
     *
     * @return the new child
     */
    public AgMetaData addChild()
    {
        return addChild(new AgMetaData());
    }

    /**
     * Makes a node the last child of this one.
     *
     * @param child the node
     * @return the node
     */
    public AgMetaData addChild(AgMetaData child)
    {
        appendTail(child);
        return child;
    }

    /**
     * @return the first child, or null
     */
    public AgMetaData getFirstChild()
    {
        return meta(getHead());
    }

    /**
     * @return the next sibling, or null
     */
    public AgMetaData getNextMetaData()
    {
        return meta(getNext());
    }

    /**
     * @return the number of children
     */
    public int getChildEntryCount()
    {
        int n = 0;
        for (TreeNode c = getHead(); c != null; c = c.getNext())
            n++;
        return n;
    }

    /**
     * Finds the first child that matches; null arguments match anything.
     *
     * @param type the type name, or null
     * @param prop a property the child must hold, or null
     * @param value the value (as text) that property must have, or null for any value
     * @return the child, or null
     */
    public AgMetaData findChild(String type, String prop, String value)
    {
        return findChild(type, prop, value, false);
    }

    /**
     * Finds the first child, or with deep the first descendant in depth-first order, that matches;
     * null arguments match anything.
     *
     * @param type the type name, or null
     * @param prop a property the node must hold, or null
     * @param value the value (as text) that property must have, or null for any value
     * @param deep true to search the whole subtree
     * @return the node, or null
     */
    public AgMetaData findChild(String type, String prop, String value, boolean deep)
    {
        for (TreeNode n = getHead(); n != null; n = deep ? following(n, this) : n.getNext())
        {
            if (!(n instanceof AgMetaData))
                continue;
            AgMetaData m = (AgMetaData) n;
            if (type != null && !type.equals(m.m_type))
                continue;
            Object v = prop == null ? null : m.getProperty(prop);
            if (prop == null || (v != null && (value == null || value.equals(v.toString()))))
                return m;
        }
        return null;
    }

    /**
     * Copies the node with its properties (the values themselves are shared) and its subtree.
     *
     * @return the copy, an AgMetaData without a parent
     */
    public Object clone()
    {
        AgMetaData copy = new AgMetaData();
        copy.m_type = m_type;
        copy.m_props = new LinkedHashMap(m_props);
        for (AgMetaData c = getFirstChild(); c != null; c = c.getNextMetaData())
            copy.appendTail((AgMetaData) c.clone());
        return copy;
    }

    /**
     * Sorts the children by a property.
     *
     * @param prop the property
     */
    public void sortChildren(String prop)
    {
        sortChildren(this, new String[] { prop }, false);
    }

    /**
     * Sorts the children of a node by a property: text without regard to case, missing values
     * last; equal children keep their order.
     *
     * @param root the node
     * @param prop the property
     */
    public static void sortChildren(TreeNode root, String prop)
    {
        sortChildren(root, new String[] { prop }, false);
    }

    /**
     * Sorts the children of a node by several properties, the first deciding first.
     *
     * @param root the node
     * @param props the properties
     */
    public static void sortChildren(TreeNode root, String[] props)
    {
        sortChildren(root, props, false);
    }

    /**
     * Sorts the children of a node by a property, and with recurse the children of every node
     * below it too.
     *
     * @param root the node
     * @param prop the property
     * @param recurse true to sort at every level
     */
    public static void sortChildren(AgMetaData root, String prop, boolean recurse)
    {
        sortChildren(root, new String[] { prop }, recurse);
    }

    static void sortChildren(TreeNode root, final String[] props, boolean recurse)
    {
        List kids = new ArrayList();
        for (TreeNode n = root.getHead(); n != null; n = n.getNext())
            kids.add(n);
        Collections.sort(kids, new Comparator()
        {
            public int compare(Object a, Object b)
            {
                for (int i = 0; i < props.length; i++)
                {
                    int c = compareValues(prop(a, props[i]), prop(b, props[i]));
                    if (c != 0)
                        return c;
                }
                return 0;
            }
        });
        for (Iterator it = kids.iterator(); it.hasNext();)
        {
            TreeNode n = (TreeNode) it.next();
            root.appendTail(n);
            if (recurse)
                sortChildren(n, props, true);
        }
    }

    /** Orders text without regard to case, other comparable values naturally, null last. */
    static int compareValues(Object a, Object b)
    {
        if (a == null || b == null)
            return a == null ? (b == null ? 0 : 1) : -1;
        if (a instanceof String && b instanceof String)
            return ((String) a).compareToIgnoreCase((String) b);
        if (a instanceof Comparable && a.getClass() == b.getClass())
            return ((Comparable) a).compareTo(b);
        return a.toString().compareToIgnoreCase(b.toString());
    }

    private static Object prop(Object node, String name)
    {
        return node instanceof AgMetaData ? ((AgMetaData) node).getProperty(name) : null;
    }

    /** The properties in the order they were first set. */
    Map properties()
    {
        return m_props;
    }

    private static String key(String name)
    {
        return name.startsWith("/") ? name.substring(1) : name;
    }

    private static AgMetaData meta(TreeNode n)
    {
        while (n != null && !(n instanceof AgMetaData))
            n = n.getNext();
        return (AgMetaData) n;
    }
}
