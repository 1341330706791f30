package com.syrorio.shr.util;

/**
 * One error found while checking an object (for example an uploaded jar's classes): where it is,
 * how bad it is, and the part of a specification it breaks.
 */
public class ErrorDesc
{
    private final int m_level;
    private final String[] m_offender;
    private final String m_message;
    private final String m_specDesc;
    private final String[] m_paragraphs;

    /**
     * @param level the level bits; the lowest bit set tells how bad it is (1 warning, 2 error, 4 fatal,
     *     8 catastrophic)
     * @param offender the class name, then optionally the method name
     * @param message what is wrong
     * @param specDesc the specification it breaks, or null
     * @param paragraphs the paragraphs of that specification, or null
     */
    public ErrorDesc(int level, String[] offender, String message, String specDesc, String[] paragraphs)
    {
        m_level = level;
        m_offender = offender;
        m_message = message;
        m_specDesc = specDesc;
        m_paragraphs = paragraphs;
    }

    /** @return the level bits */
    public int getLevel()
    {
        return m_level;
    }

    /** @return the class name, then optionally the method name */
    public String[] getOffender()
    {
        return m_offender;
    }

    /** @return what is wrong */
    public String getMessage()
    {
        return m_message;
    }

    /** @return the specification broken, or null */
    public String getSpecDesc()
    {
        return m_specDesc;
    }

    /** @return the paragraphs of that specification, or null */
    public String[] getParagraphs()
    {
        return m_paragraphs;
    }
}
