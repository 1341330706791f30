package com.syrorio.des.impl.sourcecontrol;

/**
 * SourceSafe6OLE over the SourceSafe 6 stand-in, set up as SourceSafeOLE is.
 */
public class SourceSafe6Test extends SourceSafeTest
{
    String provider()
    {
        return "SourceSafe6OLE";
    }
}
