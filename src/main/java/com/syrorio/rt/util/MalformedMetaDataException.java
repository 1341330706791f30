package com.syrorio.rt.util;

/**
 * Meta data text that does not follow the format {@link MetaDataParser} reads. The message says
 * where the text came from, the line and what was wrong there.
 */
public class MalformedMetaDataException extends AgoException
{
    /**
     * @param message where and how the text is wrong
     */
    public MalformedMetaDataException(String message)
    {
        super(message);
    }
}
