package com.syrorio.rts.adminapi;

/**
 * A mail account a server reads or sends mail with.
 */
public interface AgiAdmMailAccount
{
    /** Fills the account. */
    void init(String userName, String password, String serverName, int port, String protocol, String mailopt);

    /** @return the user name */
    String getUserName();

    /** @return the mail server */
    String getServerName();

    /** @return the protocol, for example POP3 */
    String getProtocol();

    /** @return the mail options */
    String getMailopt();

    /** @return the mail server's port */
    int getPort();

    /** @param userName the user name */
    void setUserName(String userName);

    /** @param serverName the mail server */
    void setServerName(String serverName);

    /** @param protocol the protocol */
    void setProtocol(String protocol);

    /** @param mailopt the mail options */
    void setMailopt(String mailopt);

    /** @param password the password */
    void setPassword(String password);

    /** @param port the mail server's port */
    void setPort(int port);
}
