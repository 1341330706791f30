package com.syrorio.rts.rtsutil;

/**
 * Small helpers of the designers.
 */
public class DesMisc
{
    /**
     * Splits a reference "database:name" to an object of a database.
     *
     * @param spec "database:name", or just "name"
     * @param defaultWebbase the database of a spec that names none
     * @return {database, name}
     */
    public static String[] splitSpec(String spec, String defaultWebbase)
    {
        int colon = spec.indexOf(':');
        if (colon < 0)
            return new String[] { defaultWebbase, spec };
        return new String[] { spec.substring(0, colon), spec.substring(colon + 1) };
    }
}
