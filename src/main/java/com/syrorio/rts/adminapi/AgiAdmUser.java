package com.syrorio.rts.adminapi;

import java.util.Enumeration;

/**
 * A user known to a security provider.
 */
public interface AgiAdmUser extends AgiAdmElement
{
    /** @param recursive also the groups of those groups @return the groups the user belongs to */
    Enumeration getGroups(boolean recursive);
}
