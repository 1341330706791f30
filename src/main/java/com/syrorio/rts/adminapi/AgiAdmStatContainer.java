package com.syrorio.rts.adminapi;

import java.util.Enumeration;

/**
 * A group of measured things.
 */
public interface AgiAdmStatContainer extends AgiAdmStatElement
{
    /** @param flags reserved, pass 0 @return the AgiAdmStatElement and AgiAdmStatContainer children */
    Enumeration getChildren(int flags);
}
