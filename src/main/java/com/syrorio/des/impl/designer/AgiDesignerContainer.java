package com.syrorio.des.impl.designer;

/**
 * A designer's object that holds values of its own a control can be bound to (such as the fields
 * of a page), besides the fields of its table.
 */
public interface AgiDesignerContainer
{
    /**
     * @return the names of the values, each also the binding written for it
     */
    String[] getDesignerFieldNames();
}
