package com.syrorio.rts.adminapi;

/**
 * A TLS cipher suite of a server.
 */
public interface AgiAdmCipherSuite
{
    /** @return its standard name */
    String getName();

    /** @return what it is made of */
    String getDescription();

    /** @return whether it is enabled */
    boolean isEnabled();

    /** @param enabled whether to enable it (kept by setCipherSuites) */
    void enable(boolean enabled);
}
