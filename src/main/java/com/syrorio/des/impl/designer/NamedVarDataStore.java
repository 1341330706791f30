package com.syrorio.des.impl.designer;

import com.syrorio.rt.util.AgoException;
import com.syrorio.rt.util.AgoUnrecoverableSystemException;
import com.syrorio.rt.util.DataCursor;
import com.syrorio.rt.util.DataStore;
import com.syrorio.rt.util.TreeDataStore;
import com.syrorio.rts.exprbuild.NamedVariable;

import java.io.IOException;

/**
 * The entries of a group of variables as rows: "Name", and "Ref" = the NamedVariable or the
 * GetNamedVarUI of a subgroup, whose entries are its children, read when first opened.
 */
public class NamedVarDataStore extends TreeDataStore
{
    private final GetNamedVarUIArg m_arg;

    /**
     * @param group the group shown
     * @param arg what the expression is for
     * @param parent the row whose children these are, or null for a top store
     */
    public NamedVarDataStore(GetNamedVarUI group, GetNamedVarUIArg arg, DataCursor parent)
    {
        super(parent);
        m_arg = arg;
        Object[] entries;
        try {
            entries = group.getChildren(arg);
        }
        catch (IOException e) {
            throw new AgoUnrecoverableSystemException(e, "Could not read the variables of " + group.getName());
        }
        DataCursor c = getCursor();
        for (int i = 0; entries != null && i < entries.length; i++) {
            c.insertAfter();
            c.setProperty("Name", entries[i] instanceof NamedVariable ? ((NamedVariable) entries[i]).getName()
                                                                       : ((GetNamedVarUI) entries[i]).getName());
            c.setProperty("Ref", entries[i]);
        }
    }

    public boolean allowsChildren(DataCursor cursor)
    {
        return super.allowsChildren(cursor) || cursor.getProperty("Ref") instanceof GetNamedVarUI;
    }

    public DataStore createChildDataStore(DataCursor cursor) throws AgoException
    {
        return new NamedVarDataStore((GetNamedVarUI) cursor.getProperty("Ref"), m_arg, cursor);
    }
}
