package com.syrorio.srvtools.smc.util;

/**
 * One page in ByteBuffer's chain. m_offset is where m_buf[0] falls in the whole stream, m_inuse
 * counts the filled bytes, and m_pos is the read cursor within this page.
 */
final class Buffer
{
	Buffer      m_next;
	byte[]		m_buf;
	int			m_inuse; 	// # of bytes actually used for data
	int			m_pos;		// current position within the buffer
	int			m_offset;	// offset in the ByteBuffer

	Buffer(int size)
	{
		m_buf = new byte[size];
		m_inuse = 0;
		m_pos = 0;
		m_offset = 0;
		m_next = null;
	}

	/**
	 * The given array is used as it is, and all of its bytes count as data.
	 */
	Buffer(byte[] buf)
	{
		m_buf = buf;
		m_inuse = buf.length;
		m_pos = 0;
		m_offset = 0;
		m_next = null;
	}
	void addAfter(Buffer prev)
	{
		prev.m_next = this;
		// Places this page right after prev's data, e.g. prev at offset 4096 with 4096 in use
		// gives 8192; any page that followed prev is unlinked.
		m_offset = prev.m_offset + prev.m_inuse;
	}
	void resetPos()
	{
		m_pos = 0;
	}
	void reset()
	{
		m_inuse = 0;
		m_pos = 0;
		m_offset = 0;
		m_next = null;
	}
}
