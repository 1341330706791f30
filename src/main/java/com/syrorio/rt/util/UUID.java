package com.syrorio.rt.util;

/**
 * Makes unique ids.
 */
public class UUID
{
    /**
     * @return a new random id; its toString() is the usual 36-character form
     */
    public static java.util.UUID generate()
    {
        return java.util.UUID.randomUUID();
    }
}
