package com.syrorio.des.impl.desutil;

/**
 * Marks the designers' common base (AgsDesignerBase), which the build process finds by this type.
 */
public interface AgsDesignerBaseForUseInTheBuildProcessOnly
{
}
