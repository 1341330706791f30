package com.syrorio.srvtools.smc.util;

import com.syrorio.rts.adminapi.AgiAdmElementBase;
import com.syrorio.rts.adminapi.AgiAdmServer;

/**
            * This class is used to store the details of the nodes displayed
            *   in the CM, WLM and SM trees.
            * 
            */

public class NodeData
{
	AgiAdmElementBase m_element;
	AgiAdmServer m_server;
	boolean m_populated;
	boolean m_loggedIn;
	String m_protocol;
	String m_elementName;
	int m_DSAPort;
	int m_RSAPort;
	int m_HTTPPort;
	int m_port;

	/**
	 * NodeData
	 *
	 * @param  server AgiAdmServer
	 * @param  element AgiAdmElementBase
	 * @param  populated boolean
	 * @param  loggedIn boolean
	 *
	 */
	public NodeData(AgiAdmServer server,
					AgiAdmElementBase element,
					boolean populated,
					boolean loggedIn)
	{
		m_server = server;
		m_element = element;
		m_populated = populated;
		m_loggedIn = loggedIn;

	// m_server may be null; protocol and port are then left unset

		if (m_server == null)
		{
			return;
		}

		// java.net.URL reports -1 when the URL has no explicit port; toString treats -1 and 0 as
		// no port.
		m_protocol = m_server.getURL().getProtocol();
		m_port = m_server.getURL().getPort();
	}

	/**
	 * toString
	 *
	 * @return String
	 */
	public String toString()
	{
		// The element must be non-null. A "Server" node shows the server name plus any port, e.g.
		// "name:8080".
		if (m_element.getType().equals("Server"))
		{
			String fullServerName = m_server.getName();
			if (m_port != -1 && m_port != 0)
				fullServerName = fullServerName + ":" + m_port;
				
			return fullServerName;
		}
		else
		{	
			String sName = m_element.getName();
			// A display rename that ignores case; every other name is shown as it is.
			if (sName.equalsIgnoreCase("EJB JARs & Media"))
			{
				return "Deployed Objects";
			}
			return sName;
		}
	}


	/**
	 * getElement returns the element this node represents
	 *
	 *
	 * @return AgiAdmElementBase
	 */
	public AgiAdmElementBase getElement() { return m_element; }


	/**
	 * getElementType returns the type of element this node represents
	 *
	 *
	 * @return String
	 */
	public String getElementType() { return m_element.getType(); }


	/**
	 * getServer returns the server this node represents
	 *  or descended from aka Server
	 *
	 *
	 * @return AgiAdmServer
	 */
	public AgiAdmServer getServer() { return m_server; }


	/**
	 * getPort returns port number of server
	 *
	 *
	 * @return int
	 */
	public int getPort() { return m_port; }


	/**
	 * getProtocol returns protocol used to communicate wtih the server
	 *
	 *
	 * @return String
	 */
	public String getProtocol() { return m_protocol; }


	/**
	 * setServer sets the server this node represents
	 *  or descended from aka Server.
	 *
	 *
	 * @param  server AgiAdmServer
	 */
	public void setServer(AgiAdmServer server) { m_server = server; }


	/**
	 * setPopulated set if this level of the tree
	 *  has been expanded and populated with nodes.
	 *
	 *
	 * @param  flag boolean
	 */
	public void setPopulated(boolean flag) { m_populated = flag; }


	/**
	 * getPopulated returns if this level of the tree has been
	 *  populated yet
	 *
	 *
	 * @return boolean
	 */
	public boolean getPopulated() { return m_populated; }
	
	
	/**
   	 * getPortType returns the port type of this server
   	 *
   	 *
   	 * @return String
   	 */
	public String getPortType() {
		String sPort = "";
		try
		{
			// Each property must be an Integer. A missing or different value lands in the catch,
			// and the error text is returned in place of a port type. The three fields are
			// overwritten on every call.
			m_DSAPort =((Integer)m_server.getProperty("com.syrorio.srv.https.port_dsa_admin")).intValue();
			m_RSAPort =((Integer)m_server.getProperty("com.syrorio.srv.https.port_rsa_admin")).intValue();
			m_HTTPPort =((Integer)m_server.getProperty("com.syrorio.srv.port_admin")).intValue();
		}
		catch (Exception e)
		{
			System.out.println("Error obtaining port properties "+e);
			return "Error obtaining port properties "+e; 
		}
		
		// Checked in order, so a later match wins: if the DSA and HTTP admin ports are equal,
		// "HTTP" is returned. No match gives "".
		if (m_port == m_DSAPort)
			sPort="DSA";
		if (m_port == m_RSAPort)
			sPort="RSA";
		if (m_port == m_HTTPPort)
			sPort="HTTP";

		return sPort;
	}
}
