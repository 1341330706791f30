package com.syrorio.rt.util;

/**
 * The name of a user or group as the server's security knows it: the name, the domain it belongs
 * to (if any) and the realm that vouches for it (for example "CERT" for certificate users).
 */
public class AgoPrincipalName
{
    private final String m_name;
    private final String m_domain;
    private final String m_realm;

    /**
     * @param name the name
     * @param domain the domain, or null
     * @param realm the realm, or null
     */
    public AgoPrincipalName(String name, String domain, String realm)
    {
        m_name = name;
        m_domain = domain;
        m_realm = realm;
    }

    /**
     * @return "realm\domain\name", leaving out the parts that are null
     */
    public String getQualifiedNameString()
    {
        return (m_realm == null ? "" : m_realm + "\\") + (m_domain == null ? "" : m_domain + "\\") + m_name;
    }
}
