package com.syrorio.rt.util;

import java.net.URL;

/**
 * Is told when a login to a server succeeded (possibly on a worker thread).
 */
public interface AgiLoginNotify
{
    /**
     * @param url the URL the login was for
     * @param loginInfo the login, as passed on to programs started for that server
     */
    void loggedIn(URL url, String loginInfo);
}
