package com.syrorio.des.cmd;

import java.util.Vector;

/**
 * The outcome of a piece of work the designer had done, such as rebuilding a jar.
 */
public interface AgiProcessor
{
    /**
     * @return 0 when the work was done, else a number that tells why not
     */
    int getStatus();

    /**
     * @return the warnings (Strings) the work gave
     */
    Vector getWarnings();
}
