package com.syrorio.rt.inspector;

/**
 * A program that has an inspector ({@link PropertyEditorHelper#getHelper}).
 */
public interface AgiPropertyEditorOwner
{
    /**
     * @return what gives the bags the inspector shows
     */
    AgiEditablePropertyBagOwner getPropertyBagOwner();
}
