package com.syrorio.shr.aghttp;

import com.syrorio.rt.application.AgaApplication;
import com.syrorio.rt.application.AgfLogin;
import com.syrorio.rt.util.AgiLoginNotify;
import com.syrorio.rt.util.AgoSecurityException;
import com.syrorio.rts.rtsutil.Host;
import com.syrorio.shr.codec.Base64Decoder;
import com.syrorio.shr.codec.Base64Encoder;
import com.syrorio.shr.codec.Base64FormatException;

import java.net.URL;

/**
 * The logins of the HTTP requests to servers (HTTP Basic). A server's login is kept by its
 * {@link Host} as "login info" (Base64 of "user:password"), sent with every request to it by
 * {@link com.syrorio.rt.util.AgoURLHelper#openConnection}, and asked from the user when the server
 * wants one; a login that succeeds is reported to the listener set with {@link #setLoginNotify}.
 */
public class AgoHttpURLConnection
{
    private static AgiLoginNotify s_notify;

    /** The user cancelled a login the server asked for. */
    public static class LoginCancelledException extends AgoSecurityException
    {
        /**
         * @param message what the login was for
         */
        public LoginCancelledException(String message)
        {
            super(message);
        }
    }

    /**
     * @param notify told of each login that succeeds, or null
     */
    public static synchronized void setLoginNotify(AgiLoginNotify notify)
    {
        s_notify = notify;
    }

    /**
     * @param th an exception
     * @return whether it, or one of its causes, comes from a login the user cancelled
     */
    public static boolean userCancelled(Throwable th)
    {
        for (Throwable t = th; t != null; t = t.getCause())
        {
            if (t instanceof LoginCancelledException)
                return true;
        }
        return false;
    }

    /**
     * @param url a URL on a server
     * @return the login kept for that server, or null
     */
    public static String getLoginInfo(URL url)
    {
        return Host.fromURL(url).getLoginInfo();
    }

    /**
     * Asks the user for a user and password for a server.
     *
     * @param url a URL on the server
     * @param refused true when the server refused the login it was sent
     * @return the login info, Base64 of "user:password"
     * @throws LoginCancelledException when the user cancels
     */
    public static String askLogin(URL url, boolean refused)
    {
        Host host = Host.fromURL(url);
        String user = null;
        if (host.getLoginInfo() != null)
        {
            try
            {
                user = new Base64Decoder(host.getLoginInfo()).processString().replaceFirst(":.*", "");
            }
            catch (Base64FormatException e)
            {
                user = null;
            }
        }
        String title = (refused ? "Login refused - " : "Login - ") + host.getName();
        String[] login = AgfLogin.showDialog(null, AgaApplication.getMasterFrame(), title, user);
        if (login == null)
            throw new LoginCancelledException("Login to " + host.getName() + " cancelled");
        return new Base64Encoder(login[0] + ":" + login[1], false).processString();
    }

    /**
     * Keeps a login that the server accepted and tells the listener.
     *
     * @param url a URL on the server
     * @param loginInfo the login info
     */
    public static void loggedIn(URL url, String loginInfo)
    {
        Host host = Host.fromURL(url);
        host.setLoginInfo(loginInfo);
        AgiLoginNotify notify;
        synchronized (AgoHttpURLConnection.class)
        {
            notify = s_notify;
        }
        if (notify != null)
            notify.loggedIn(host.getURL(), loginInfo);
    }
}
