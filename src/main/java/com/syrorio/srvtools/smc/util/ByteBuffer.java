/*
 * Stores a growable byte sequence as a singly linked chain of Buffer pages, with one read cursor
 * and one append point. Writes go to the tail page m_writeBuf, and a new page is linked after it
 * when it fills; each new page records, as m_offset, the byte count of all pages before it. Reads
 * move from m_readBuf along m_next and advance that page's m_pos, so getPosition, seek and skip
 * map an absolute position onto a page and an index within it. toByteArray, toString and writeTo
 * ignore the read cursor and copy the used bytes of every page from the head.
 */
package com.syrorio.srvtools.smc.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

public class ByteBuffer
{
    private final static int    g_ARRAY_DELTA = 4096;
    /**
     * Returned by the read methods when no byte is left; it also matches the -1 that
     * InputStream.read returns at end of stream.
     */
    private final static int    g_END_OF_BUFFER = -1;

    /**
     * Total bytes written across all pages; size() returns it, and toByteArray sizes its array
     * from it.
     */
    protected int 	    m_inuse;

    //
    // header of buffer section linked-list
    //
    protected Buffer    m_allBufs;              // linked buffers in memory
    
    //
    // position variables
    //
    protected Buffer    m_readBuf;              
    /**
     * Tail of the chain; new pages are linked only after it, so it is always the last page.
     */
    protected Buffer    m_writeBuf;
    /**
     * Size of pages linked on overflow; a bulk write may link a larger page so its remainder fits
     * in one piece.
     */
    protected int       m_pageSz = g_ARRAY_DELTA;

    // --------------------------------------------------
    // Constructors
    //
    // --------------------------------------------------

    public ByteBuffer ()
    {
        this(g_ARRAY_DELTA);
    }

    public ByteBuffer ( int size )
    {
        // With size 0 the first page holds nothing, so the first write links a 4096-byte page; a
        // negative size fails when the page array is allocated.
        Buffer buffer = new Buffer(size);
        m_allBufs  = buffer;
        m_writeBuf = buffer;
        m_readBuf  = buffer;
        if(size > 0)
            m_pageSz = size;
    }

    public ByteBuffer(byte[] buf)
    {
        // The given array becomes the first, already full page; it is not copied, and later writes
        // link new pages after it.
        Buffer buffer = new Buffer(buf);
        m_allBufs  = buffer;                // linked buffers in memory
        m_writeBuf = buffer;
        m_readBuf  = buffer;
        m_inuse = buf.length;
    }

    /**
     *	Constructor
     *	Convenience method to avoid throwing an exception
     */
    public ByteBuffer(String s)
    {
        // The string is converted to bytes with the platform default charset.
        this(s.getBytes());
    }

    public ByteBuffer(InputStream in, int incr) throws IOException

    {
        this(incr);

        // Reads until the stream returns -1, filling each page before linking the next one of
        // m_pageSz bytes; a read that returns 0 just loops again.
        while (true)
        {
            //
            // Create & link a new buffer if the current is full.
            //
            if(m_writeBuf.m_inuse == m_writeBuf.m_buf.length) {
                // The full check runs before reading, so the length passed to read is always
                // positive.
                Buffer buf = new Buffer(m_pageSz);
                buf.addAfter(m_writeBuf);
                m_writeBuf = buf;
            }

            int i = in.read(m_writeBuf.m_buf, m_writeBuf.m_inuse,
                            m_writeBuf.m_buf.length-m_writeBuf.m_inuse);
            if (i <= g_END_OF_BUFFER) break;
            m_writeBuf.m_inuse += i;
            m_inuse += i;
        }
    }

    public ByteBuffer(InputStream in) throws IOException
    {
        this(in, g_ARRAY_DELTA);
    }

    // --------------------------------------------------
    // ALL THE REST
    // --------------------------------------------------

    public void resetPos() {
        // Moves the cursor back to the head page and zeroes every page's m_pos, so the next read
        // starts at position 0.
        m_readBuf = m_allBufs;
        for(Buffer buf = m_allBufs; buf != null; buf = buf.m_next)
            buf.resetPos();
    }

    public byte[] toByteArray() {

        // Copies only the used part of each page, so the array length equals size(); the read
        // cursor does not move.
        int count = size();
        byte[] buf = new byte[count];
        int pos = 0;
        for(Buffer curBuf = m_allBufs; curBuf != null; curBuf = curBuf.m_next) {
            System.arraycopy(curBuf.m_buf, 0, buf, pos, curBuf.m_inuse);
            pos += curBuf.m_inuse;
        }
        return buf;
    }

    public String toString ()
    {
        // Decodes with the platform default charset.
        return new String(toByteArray());
    }

	/**	Override of the above method which the caller may use to specify the
	*	JDK encoding name to use when construting a String with the contents of
	*	the buffer.
	*	@param	encoding	JDK name of encoding
	*/
	
	public String toString ( String encoding ) throws UnsupportedEncodingException
	{
		return new String(toByteArray(), getEncodingName(encoding));
	}

    /**
     * @param name String
     * @return String
     */
    public static String getEncodingName( String name )
    {
        // Lookup uses the lower-cased name; a name not in the table is returned unchanged, so a
        // plain JDK encoding name still works.
        String encName = (String) charSetNames.get(name.toLowerCase());
        return ( encName != null ) ? encName : name;
    }

    private static Hashtable charSetNames = new Hashtable(128);

    public int available ()
    {
        // Counts the unread bytes left in the current page plus all bytes in later pages. Example:
        // pages holding 4096 and 100 bytes, with m_pos 4000 on the first, give 96 + 100 = 196.
        int count = 0;
        for(Buffer buf = m_readBuf; buf != null; buf = buf.m_next) {
            count += buf.m_inuse - ((buf == m_readBuf) ? buf.m_pos : 0);
        }
        return count;
    }

    public int size ()
    {
        return m_inuse;
    }

    public void reset ()
    {
        // this is not threadsafe, callers need to synchronize
        // among themselves
        //
        Buffer firstBuf = m_allBufs;
        // Only the head page is kept: its reset clears the m_next link, which cuts off all later
        // pages. Its old bytes stay in the array but count as unused.
        firstBuf.reset();

        
        m_writeBuf = firstBuf;
        m_readBuf = firstBuf;
        m_inuse = 0;
    }

    protected synchronized byte[] getBuffer()
    {
        return toByteArray();
    }

    public int read ()
    {
        // read buffer list till the end, skipping empty buffers
        while(m_readBuf.m_pos >= m_readBuf.m_inuse) {
            if(m_readBuf.m_next == null)
                return g_END_OF_BUFFER;
            m_readBuf = m_readBuf.m_next;
            m_readBuf.m_pos = 0;
        }

        // Masking maps the signed byte to 0..255, so a stored byte of -1 comes back as 255 and is
        // never confused with end of buffer.
        return m_readBuf.m_buf[m_readBuf.m_pos++] & 0xff;
    }

    public int read (byte[] buf, int offset, int len)
    {
        int copied = 0;
        while(true) {
            // Copies page by page until len bytes are taken or the last page is drained. The
            // result is the count copied, or -1 when nothing was copied, for example when the
            // cursor is already at the end.
            if(m_readBuf.m_pos < m_readBuf.m_inuse) { // not at end of this mem buffer
                int copylen = Math.min(m_readBuf.m_inuse - m_readBuf.m_pos, len);
                // use whatever's left
                System.arraycopy(m_readBuf.m_buf, m_readBuf.m_pos, buf, offset, copylen);

                m_readBuf.m_pos += copylen;
                offset += copylen;
                copied += copylen;
                len -= copylen;
            }
            if(len == 0 || m_readBuf.m_next == null)
                return (copied > 0) ? copied : g_END_OF_BUFFER;
            
            m_readBuf = m_readBuf.m_next;
            m_readBuf.m_pos = 0;
        }
    }

    public long skip(long skipCnt) {

        int len = size();
        int curpos = getPosition();

        // Limits skipCnt to the bytes after the current position: with size 10, position 7 and a
        // request of 5, it skips 3 and seeks to 10.
        if(curpos + skipCnt  > len)
            skipCnt = len - curpos;
        if(skipCnt <= 0)
            return 0;
        
        // seek fails for a target equal to the size, because no page holds that byte, so the
        // cursor is placed at the end of the tail page; in the example, the position ends at 10.
        if(!seek((int)(curpos + skipCnt))) {
            m_readBuf = m_writeBuf;
            m_readBuf.m_pos = m_readBuf.m_inuse;
        }
        return skipCnt;
    }

	/**
	 * Finds the page whose range from m_offset up to m_offset + m_inuse contains the target and
	 * sets its m_pos. It returns false for a negative target or one at or past the end, and the
	 * cursor is then left where it was.
	 */
	public final boolean seek(int desiredPosition)
    {
        if(desiredPosition < 0) // clearly wrong
            return false;

        // speedup last un-ofiicial lookup
        //
        int currentPosition;

        if(((currentPosition = getPosition()) == desiredPosition) &&
            desiredPosition < m_readBuf.m_offset + m_readBuf.m_inuse)
            return true;
        
        currentPosition = getPosition();

        //
        // try to be smart about looking each time
        //
        if(desiredPosition >= m_readBuf.m_offset &&
            desiredPosition < m_readBuf.m_offset + m_readBuf.m_inuse) {

            m_readBuf.m_pos = desiredPosition - m_readBuf.m_offset;
            return true;    
        }

        // seek forward, start from readbuf
        //

        for(Buffer curBuf = (desiredPosition >= m_readBuf.m_offset)
                ? m_readBuf : m_allBufs;
                    curBuf != null;
                        curBuf = curBuf.m_next) {

            // The scan starts at the current page when the target is at or after it, and at the
            // head otherwise. With 4096-byte pages, target 5000 lands in the second page with
            // m_pos 904.
            if(desiredPosition < curBuf.m_offset + curBuf.m_inuse) {
                m_readBuf = curBuf;
                m_readBuf.m_pos = desiredPosition - curBuf.m_offset;
                return true;
            }
        }
        return false;
    }

    // Invariant: totalsize = end.offset + end.inuse.
    public final int getPosition ()
    {
        // Absolute read position, given by the page's starting offset plus the index within that
        // page.
        return m_readBuf.m_offset + m_readBuf.m_pos;
    }

    public void write (int b)
    {
        // A new page is linked only when the tail is full, so the offset it copies from the tail
        // is final.
        if(m_writeBuf.m_inuse >= m_writeBuf.m_buf.length) {
            Buffer newBuf =  new Buffer(m_pageSz);

            newBuf.addAfter(m_writeBuf);
            m_writeBuf = newBuf;
        }
        m_writeBuf.m_buf[m_writeBuf.m_inuse++] = (byte) b;
        ++m_inuse;
    }

    public void write (byte[] bytes, int offset, int len)
    {
        // Fills the tail page first, then puts the whole remainder into one new page of max(len,
        // m_pageSz) bytes. With 4000 of 4096 used, writing 5000 copies 96 here and 4904 into a new
        // 4904-byte page.
        int cnt = Math.min(m_writeBuf.m_buf.length - m_writeBuf.m_inuse, len);

        if(cnt > 0) {
            System.arraycopy(bytes, offset,
                m_writeBuf.m_buf, m_writeBuf.m_inuse, cnt);

            offset += cnt;
            m_writeBuf.m_inuse += cnt;
            m_inuse += cnt;
            len -= cnt;
        }
        if(len > 0) {
            int newSz = (len > m_pageSz) ? len : m_pageSz;

            Buffer newBuf = new Buffer(newSz);
            System.arraycopy(bytes, offset, newBuf.m_buf, 0, len);
            newBuf.m_inuse = len;
            newBuf.addAfter(m_writeBuf);
            m_writeBuf = newBuf;
            m_inuse += len;
        }
    }

    public void writeTo(OutputStream out) throws IOException
    {
        // Writes the used bytes of every page in chain order from the head, whatever the read
        // position is.
        for(Buffer curBuf = m_allBufs;
                curBuf != null;
                curBuf = curBuf.m_next) {
            out.write(curBuf.m_buf, 0, curBuf.m_inuse);
        }
    }
}
