package com.syrorio.rt.util;

import com.syrorio.srvtools.smc.util.ByteBuffer;

import java.io.IOException;
import java.io.InputStream;

/**
 * The runtime's name for the console's growable byte store: reads a whole stream so that it can
 * be had as one byte array.
 */
public class AgByteBuffer extends ByteBuffer
{
    /**
     * Reads a stream to its end.
     *
     * @param in the stream; it is not closed
     * @throws IOException when reading fails
     */
    public AgByteBuffer(InputStream in) throws IOException
    {
        super(in);
    }
}
