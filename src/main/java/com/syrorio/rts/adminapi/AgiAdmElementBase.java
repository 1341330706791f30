package com.syrorio.rts.adminapi;

/**
 * What every administered thing of a server has: a name and a type.
 */
public interface AgiAdmElementBase
{
    /** @return the name of the element */
    String getName();

    /** @return the type of the element, for example "Database" or "SilverUser" */
    String getType();
}
