package com.syrorio.rt.util;

/**
 * A band of rows that a control can be bound to directly, like the elements of a page.
 */
public interface AgiBandDescriptor
{
}
