package com.syrorio.rts.exprbuild;

/**
 * An expression that cannot be parsed or whose parts do not fit together, with the place in the
 * text where the fault was found.
 */
public class ExprException extends Exception
{
    private final int m_offset;
    private final String m_token;

    /**
     * A fault with no known place.
     *
     * @param message what is wrong
     */
    public ExprException(String message)
    {
        this(message, -1, null);
    }

    /**
     * @param message what is wrong
     * @param offset where the fault starts in the expression's text (0 = first character)
     * @param token the text found there
     */
    public ExprException(String message, int offset, String token)
    {
        super(message);
        m_offset = offset;
        m_token = token;
    }

    /**
     * @return where the fault starts in the text, or -1 when unknown
     */
    public int getOffset()
    {
        return m_offset;
    }

    /**
     * @return the text at the fault (empty at the end of the text), or null when unknown
     */
    public String getToken()
    {
        return m_token;
    }
}
