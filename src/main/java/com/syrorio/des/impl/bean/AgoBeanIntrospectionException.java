package com.syrorio.des.impl.bean;

import com.syrorio.rt.util.AgoException;

/**
 * A JavaBean's classes could not be examined (introspected).
 */
public class AgoBeanIntrospectionException extends AgoException
{
    /**
     * @param message what went wrong
     */
    public AgoBeanIntrospectionException(String message)
    {
        super(message);
    }
}
