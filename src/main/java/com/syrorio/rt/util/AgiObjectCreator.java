package com.syrorio.rt.util;

/**
 * Loads classes and makes objects by class name for the runtime, with the class loader of its
 * owner.
 */
public interface AgiObjectCreator
{
    /**
     * @param cl a class with a public constructor without arguments
     * @return a new instance
     */
    Object createInstance(Class cl) throws InstantiationException, ClassNotFoundException, IllegalAccessException;

    /**
     * @param className a class name
     * @return the class
     */
    Class classForName(String className) throws ClassNotFoundException;
}
