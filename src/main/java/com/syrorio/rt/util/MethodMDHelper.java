package com.syrorio.rt.util;

/**
 * Text forms of method meta data.
 */
public class MethodMDHelper
{
    /**
     * Names a method with its parameter types, so that overloads read apart: "click(int, String)".
     * The parameters are the node's children of type "Param", in order, each with its "Type".
     *
     * @param method the method's (or event's) meta data
     * @param name the method name
     * @return the name followed by the parameter types in parentheses
     */
    public static String toPrettyString(AgMetaData method, String name)
    {
        StringBuffer b = new StringBuffer(name).append('(');
        String sep = "";
        for (AgMetaData p = method.getFirstChild(); p != null; p = p.getNextMetaData())
        {
            if ("Param".equals(p.getType()))
            {
                b.append(sep).append(p.getStringValue("Type"));
                sep = ", ";
            }
        }
        return b.append(')').toString();
    }
}
