package com.syrorio.des.impl.designer;

import com.syrorio.rts.exprbuild.NamedVariable;

import java.io.IOException;

/**
 * A group of values an expression may name, as the expression builder lists them: its variables
 * and its subgroups. A group may also ask the user for a variable it does not list.
 */
public interface GetNamedVarUI
{
    /**
     * @return the group's label in the list of variables
     */
    String getName();

    /**
     * @param arg what the expression is for
     * @return the group's entries: NamedVariable and GetNamedVarUI objects
     * @throws IOException when they cannot be read
     */
    Object[] getChildren(GetNamedVarUIArg arg) throws IOException;

    /**
     * Asks the user for a variable of this group.
     *
     * @param arg what the expression is for
     * @return the variable chosen, or null when none was
     */
    NamedVariable getNamedVar(GetNamedVarUIArg arg);
}
