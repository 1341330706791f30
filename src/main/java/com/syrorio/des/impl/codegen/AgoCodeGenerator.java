package com.syrorio.des.impl.codegen;

/**
 * Generates the Java code of an object a designer edits (AgsDesignerBase.getGenerator); a
 * designer without generated code has none.
 */
public class AgoCodeGenerator
{
}
