package com.syrorio.rt.util;

/**
 * Text being edited in place (generated code, clipboard text).
 */
public class AgoEditBuffer
{
    private final StringBuffer m_text = new StringBuffer();

    /** Starts empty. */
    public AgoEditBuffer()
    {
    }

    /**
     * @param text the starting text
     */
    public AgoEditBuffer(String text)
    {
        m_text.append(text);
    }

    /**
     * @param text the new text, replacing all of it
     */
    public void reset(String text)
    {
        m_text.setLength(0);
        m_text.append(text);
    }

    /**
     * @return the number of characters
     */
    public int length()
    {
        return m_text.length();
    }

    /**
     * @param i an index
     * @return the character there
     */
    public char charAt(int i)
    {
        return m_text.charAt(i);
    }

    /**
     * @param start first index
     * @param end index after the last
     * @return the characters between
     */
    public String substring(int start, int end)
    {
        return m_text.substring(start, end);
    }

    /**
     * @param at where
     * @param s the text to put there
     */
    public void insert(int at, String s)
    {
        m_text.insert(at, s);
    }

    /**
     * Replaces characters.
     *
     * @param start the first one
     * @param count how many
     * @param s what replaces them
     */
    public void munge(int start, int count, String s)
    {
        m_text.replace(start, start + count, s);
    }

    /**
     * @param s text to add at the end
     */
    public void append(String s)
    {
        m_text.append(s);
    }

    /**
     * @param c a character to add at the end
     */
    public void append(char c)
    {
        m_text.append(c);
    }

    /**
     * @return the text
     */
    public String toString()
    {
        return m_text.toString();
    }
}
