package com.syrorio.rts.adminapi;

/**
 * A client session of a server.
 */
public interface AgiAdmSession
{
    /** @return its id */
    String getID();

    /** @return the client's host */
    String getHost();

    /** @return the user, or an empty name when anonymous */
    String getUserName();

    /** @return "Active" or "Idle" */
    String getState();

    /** @return the HTTP version the client speaks */
    String getProtocolVersionNumber();

    /** @return seconds since its last request */
    int getIdleTime();

    /** @return whether a user logged in */
    boolean isUserLoggedIn();
}
