package com.syrorio.srvtools.smc.util;

import com.syrorio.rt.form.AgcTreeControl;
import com.syrorio.rt.form.AgfForm;
import com.syrorio.rt.form.AgoTreeControlNode;
import com.syrorio.rts.adminapi.AgiAdmDirectory;
import com.syrorio.rts.adminapi.AgiAdmElement;
import com.syrorio.rts.adminapi.AgiAdmGroup;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.rts.adminapi.AgiAdmUser;
import com.syrorio.rts.adminapi.AgiAdmUserReference;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Builds the security tree from the admin API and makes changes to Silver and certificate users
 * and groups. Each node's user data is a Hashtable keyed by TYPE, RETRIEVE, DIRECTORY, an optional
 * DIR_TYPE, and "Data", which holds the admin element the node stands for.
 */
public class UsersGroups
{
	private boolean m_debug = false;//Set to true for Debug.println() output.

	public static final String TYPE            = "Type";
	public static final String TYPE_NT         = "NT";
	public static final String TYPE_AG         = "Ag";
	public static final String TYPE_NIS        = "NIS";
	public static final String TYPE_LDAP       = "LDAP";
	public static final String TYPE_CERT       = "CERT";
	public static final String NTGROUPUSER     = "NTGroupUser";
	public static final String SILVERGROUPUSER = "SilverGroupUser";
	public static final String LDAPGROUPUSER   = "LDAPGroupUser";
	public static final String NISPLUSGROUPUSER = "NISPLUSGroupUser";
	public static final String RETRIEVE        = "Retrieve";
	public static final String DIRECTORY       = "Directory";
	public static final String DIR_TYPE        = "DirType";
	public static final String DIR_NT_DOMAINS  = "NTdomain";
	public static final String DIR_GROUPS      = "Groups";
	public static final String DIR_GROUP       = "Group";
	public static final String DIR_USERS       = "Users";
	public static final String DIR_GROUPUSERS  = "GroupUsers";
	private String m_serverName;
	private AgiAdmServer m_server;
	private int          m_port;
	private String       m_dbName;
	private AgcTreeControl m_treeControl;
	private Image        m_imgGroups = null;
	private Image        m_imgUsers = null;
	private Image        m_imgNT = null;
	private Image        m_imgLDAP = null;
	private Image        m_imgNIS = null;
	private Image        m_imgCERT = null;
	private Image        m_imgSilverSecurity = null;
	private Image        m_imgServer = null;
	private boolean      m_showGroups = true;
	private boolean      m_showUsers  = true;

	public AgoTreeControlNode m_agGroups = null;
	public AgoTreeControlNode m_agUsers  = null;
	public AgoTreeControlNode m_certSecurity = null;

	private AgfForm m_form = null;

/**
 * UsersGroups constructor; loads the tree images.
 */
public UsersGroups(AgfForm form)
{
	// All tree images are loaded once here and returned by the getters below.
	m_imgGroups = SmcResourceHandler.getImage("smc-usersgroups-groups");
	m_imgUsers = SmcResourceHandler.getImage("smc-usersgroups-users");
	m_imgNT = SmcResourceHandler.getImage("smc-usersgroups-nt");
	m_imgSilverSecurity = SmcResourceHandler.getImage("smc-usersgroups-silversecurity");
	m_imgLDAP = SmcResourceHandler.getImage("smc-securityprovider-ldap");
	m_imgNIS = SmcResourceHandler.getImage("smc-securityprovider-nis");
	m_imgCERT = SmcResourceHandler.getImage("smc-usersgroups-cert");
	m_imgServer = SmcResourceHandler.getImage("smc-usersgroups-server");
}

/**
 * This method adds a Silver user to the server.
 *
 * @param userProps Hashtable user and user properties.
 */
public void addAgUser(Hashtable userProps) throws Exception
{
	AgiAdmDirectory dir = (AgiAdmDirectory) m_server.getElement("SilverUsers", "SilverUsers", null);
	Hashtable user = new Hashtable();
	String userName = (String) userProps.get("Username");
	user.put("Name", userName);
	// Hashtable rejects null values, so Password, FullName and Description must all be present in
	// userProps. Otherwise a NullPointerException is thrown before the server is changed. The
	// caller's "Username" key is stored as "Name".
	user.put("Password", userProps.get("Password"));
	user.put("FullName", userProps.get("FullName"));
	user.put("Description", userProps.get("Description"));
	dir.addChild(userName, "SilverUser", user);
}

/**
 * This method deletes a Silver user from the server.
 *
 * @param user String name.
 */
public void deleteAgUser(String user) throws Exception
{
	AgiAdmUser agUser = (AgiAdmUser) m_server.getElement(user, "SilverUser", null);
	agUser.delete();
}

/**
 * This method changes a Silver user's password on the server.
 *
 * @param user String name.
 * @param newPassword String password.
 */
public void changeAgUserPassword(String user, String newPassword) throws Exception
{
	AgiAdmUser agUser = (AgiAdmUser) m_server.getElement(user, "SilverUser", null);
	Hashtable userprops = new Hashtable();
	userprops.put("Password", newPassword);
	// setProperties is followed by saveChanges. The table holds only Password, so no other
	// property is passed.
	agUser.setProperties(userprops);
	agUser.saveChanges();
}

/**
 * This method adds a Certificate User to the server.
 *
 * @param userProps Hashtable user and user properties.
 */
public void addCertificateUser(Hashtable userProps) throws Exception
{
	AgiAdmDirectory dir = (AgiAdmDirectory) m_server.getElement("CertificateSecurity", "CertificateSecurity", null);
	// Passes a null child name along with the caller's table unchanged.
	dir.addChild(null, "CertificateUser", userProps);
}

/**
 * This method deletes a Certificate User from the server.
 *
 * @param user String name.
 */
public void deleteCertificateUser(String user) throws Exception
{
	AgiAdmUser certUser = (AgiAdmUser) m_server.getElement(user, "CertificateUser", null);
	certUser.delete();
}


/**
 * This method adds a Silver group to the server.
 *
 * @param group Hashtable group and group properties.
 */
public void addAgGroup(Hashtable group) throws Exception
{
	AgiAdmDirectory dir = (AgiAdmDirectory) m_server.getElement("SilverGroups", "SilverGroups", null);
	Hashtable groupProps = new Hashtable();
	String groupName = (String) group.get("Group");
	groupProps.put("Name", groupName);
	// Description must be present, since a null value makes Hashtable.put throw.
	groupProps.put("Description", group.get("Description"));
	dir.addChild(groupName, "SilverGroup", groupProps);
}

/**
 * This method deletes a Silver group from the server.
 *
 * @param group String name.
 */
public void deleteAgGroup(String group) throws Exception
{
	AgiAdmGroup agGroup = (AgiAdmGroup) m_server.getElement(group, "SilverGroup", null);
	agGroup.delete();
}

/**
 * This method adds a user reference to a Silver group on the server.
 *
 * @param user String user name.
 * @param group String group.
 */
public void addAgGroupUser(String user, String group) throws Exception
{
	AgiAdmGroup agGroup = (AgiAdmGroup) m_server.getElement(group, "SilverGroup", null);
	Hashtable userProps = new Hashtable();
	// user must be non-null, because Hashtable rejects null values.
	userProps.put("Name", user);
	agGroup.addChild(user, "UserReference", userProps);
}

/**
 * This method deletes a AgGroupUser from group.
 *
 * @param user String user name.
 * @param group String group.
 */
public void deleteUserFromGroup(String user, String group) throws Exception
{
	Hashtable info = new Hashtable();
	info.put("Group", group);
	// A group membership is looked up by user name, with the owning group passed in info under
	// "Group".
	AgiAdmUserReference userRef = (AgiAdmUserReference) m_server.getElement(user, "UserReference", info);
	userRef.delete();
}

/**
 * This method retrieves the Users on the server.
 *
 * The ADMIN API to retrieve the Windows NT users, LDAP users, and NIS+ users is:
 *   "AgiAdmDirectory dir = server.getElement("NTUsers", "NTUsers", info);
 *      info.put("DomainName", domainName);"
 *   "AgiAdmDirectory dir = server.getElement("LDAPUsers", "LDAPUsers", info);
 *      info.put("LDAPServer", server);"
 *   "AgiAdmDirectory dir = server.getElement("NISPLUSUsers", "NISPLUSUsers", info);
 *      info.put("NISPLUSServer", server);"
 *
 * @param type String "NTUsers", "LDAPUsers", "NISPLUSUsers", "CertificateSecurity" or the Silver users type.
 * @param server String name of type requested.
 */
public void getUsers(String type, String server) throws Exception
{
	AgoTreeControlNode nodeUsers = m_treeControl.getSelectedNode();
	// Existing children are removed before the fresh list is added, including any placeholder
	// added when this node was built. When nothing is selected, the new nodes get a null parent
	// and no RETRIEVE flag is cleared.
	if(nodeUsers != null)
		removeChildren(nodeUsers);

	String childType;
	AgiAdmDirectory dir;
	Hashtable info = new Hashtable();
	if(type.equals("NTUsers"))
	{
		childType  = "NTUser";
		// Hashtable rejects a null value, so server must be non-null for NT, LDAP and NIS+
		// lookups. The same holds in getGroups and getGroupUsers.
		info.put("DomainName", server);
	}
	else
	if(type.equals("LDAPUsers"))
	{
		childType  = "LDAPUser";
		info.put("LDAPServer", server);
	}
	else
	if(type.equals("NISPLUSUsers"))
	{
		childType  = "NISPLUSUser";
		info.put("NISPLUSServer", server);
	}
	else
	if(type.equals("CertificateSecurity"))
	{
		childType  = "CertificateUser";
		info       = null;
	}
	else
	{
		// Any unrecognised type falls through to Silver users and is looked up with null info.
		childType  = "SilverUser";
		info       = null;
	}

	dir = (AgiAdmDirectory) m_server.getElement(type, type, info);
	Enumeration children;
	if(type.equals("NTUsers"))
		children = dir.getChildren (0);
	else
		children = dir.getChildren (1);
	if(children != null)
	{
		// Data events are suspended while the list is built and resumed afterwards.
		m_treeControl.ignoreDataEvents(true);
		while(children.hasMoreElements())
		{
			AgiAdmElement element = (AgiAdmElement) children.nextElement();
			if(element instanceof AgiAdmUser)
			{
				AgiAdmUser child = (AgiAdmUser) element;
				Hashtable userInfo = loadUserData(childType, false, false, null);
				userInfo.put("Data", child);

				m_treeControl.add(nodeUsers, 1, child.getElementName(), userInfo, null);
			}
		}

		m_treeControl.ignoreDataEvents(false);
	}

	if(nodeUsers != null)
	{
		// Clears RETRIEVE on the node just filled. The cast requires the selected node to carry a
		// Hashtable as its user data.
		info = (Hashtable) nodeUsers.getUserData();
		info.put(RETRIEVE, new Boolean(false));
		nodeUsers.setUserData(info);
		m_treeControl.setSelectedNode(nodeUsers);
	}
}

/**
 * This method retrieves the Groups on the server.
 *
 * The ADMIN API to retrieve the Windows NT groups, LDAP groups, and NIS+ groups is:
 *   "AgiAdmDirectory dir = server.getElement("NTGroups", "NTGroups", info);
 *      info.put("DomainName", domainName);"
 *   "AgiAdmDirectory dir = server.getElement("LDAPGroups", "LDAPGroups", info);
 *      info.put("LDAPServer", server);"
 *   "AgiAdmDirectory dir = server.getElement("NISPLUSGroups", "NISPLUSGroups", info);
 *      info.put("NISPLUSServer", server);"
 *
 * @param type String "NTGroups", "LDAPGroups", "NISPLUSGroups" or the Silver groups type.
 * @param server String name of type requested.
 * @param showUsers boolean whether users are shown or not.
 */
public void getGroups(String type, String server, boolean showUsers) throws Exception
{
	AgoTreeControlNode nodeGroups = m_treeControl.getSelectedNode();
	if(nodeGroups != null)
		removeChildren(nodeGroups);

	String childType;
	AgiAdmDirectory dir;
	Hashtable info = new Hashtable();
	if(type.equals("NTGroups"))
	{
		childType  = "NTGroup";
		info.put("DomainName", server);
	}
	else
	if(type.equals("LDAPGroups"))
	{
		childType  = "LDAPGroup";
		info.put("LDAPServer", server);
	}
	else
	if(type.equals("NISPLUSGroups"))
	{
		childType  = "NISPLUSGroup";
		info.put("NISPLUSServer", server);
	}
	else
	{
		childType  = "SilverGroup";
		info       = null;
	}

	dir = (AgiAdmDirectory) m_server.getElement(type, type, info);
	Enumeration children = dir.getChildren(1);
	if(children != null)
	{
		while(children.hasMoreElements())
		{
			AgiAdmElement element = (AgiAdmElement) children.nextElement();
			if(element instanceof AgiAdmGroup)
			{
				AgiAdmGroup child = (AgiAdmGroup) element;
				String group = child.getElementName();

				// Group nodes are expandable but are not directories.
				Hashtable userInfo = loadUserData(childType, true, false, null);
				userInfo.put("Data", child);
				AgoTreeControlNode nodeChild = m_treeControl.add(nodeGroups, 1, group, userInfo, null);

				// Placeholder child so the group node can be expanded.
				if(showUsers) {
					m_treeControl.add(nodeChild, 1, "GroupUser");
				}
			}
		}
	}

	if(nodeGroups != null)
	{
		// Same RETRIEVE reset as in getUsers, with the same requirement on the node's user data.
		info = (Hashtable) nodeGroups.getUserData();
		info.put(RETRIEVE, new Boolean(false));
		nodeGroups.setUserData(info);
		m_treeControl.setSelectedNode(nodeGroups);
	}
}

/**
 * This method retrieves the Group Users on the server.
 *
 * The ADMIN API to retrieve the Windows NT group users, LDAP group users, and NIS+ group users is:
 *   "AgiAdmGroup groupUsers = server.getElement(group, "NTGroup", info);
 *      info.put("DomainName", domainName);"
 *   "AgiAdmGroup groupUsers = server.getElement(group, "LDAPGroup", info);
 *      info.put("LDAPServer", server);"
 *   "AgiAdmGroup groupUsers = server.getElement(group, "NISPLUSGroup", info);
 *      info.put("NISPLUSServer", server);"
 *
 * @param type String "NTGroup", "LDAPGroup", or "NISPLUSGroup"
 * @param server String name of the domain or server.
 * @param group String name of the group.
 */
public void getGroupUsers(String type, String server, String group) throws Exception
{
	AgoTreeControlNode nodeGroupUsers = m_treeControl.getSelectedNode();
	if(nodeGroupUsers != null)
		removeChildren(nodeGroupUsers);

	String groupUser;
	AgiAdmGroup   groupUsers;
	Hashtable info = new Hashtable();
	if(type.equals("NTGroup"))
	{
		groupUser = "NTGroupUser";
		info.put("DomainName", server);
	}
	else
	if(type.equals("LDAPGroup"))
	{
		groupUser = "LDAPGroupUser";
		info.put("LDAPServer", server);
	}
	else
	if(type.equals("NISPLUSGroup"))
	{
		groupUser = "NISPLUSGroupUser";
		info.put("NISPLUSServer", server);
	}
	else
	{
		// Any type other than the three named is treated as a Silver group and looked up with null
		// info.
		groupUser = "SilverGroupUser";
		info      = null;
	}

	groupUsers = (AgiAdmGroup) m_server.getElement(group, type, info);
	Enumeration children = groupUsers.getChildren(1);
	if(children != null)
	{
		while(children.hasMoreElements())
		{
			AgiAdmElement element = (AgiAdmElement) children.nextElement();
			if(element instanceof AgiAdmUserReference)
			{
				AgiAdmUserReference child = (AgiAdmUserReference) element;
				// info is reused here. The lookup table was already used by getElement above, and
				// each child gets fresh node data with DIRECTORY true and DIR_TYPE set to
				// GroupUsers.
				info = loadUserData(groupUser, false, true, DIR_GROUPUSERS);
				info.put("Data", element);

				m_treeControl.add(nodeGroupUsers, 1, child.getElementName(), info, null);
			}
		}
	}

	if(nodeGroupUsers != null)
	{
		// Same RETRIEVE reset as in getUsers. info here no longer holds the lookup table.
		info = (Hashtable) nodeGroupUsers.getUserData();
		info.put(RETRIEVE, new Boolean(false));
		nodeGroupUsers.setUserData(info);
		m_treeControl.setSelectedNode(nodeGroupUsers);
	}
}

/**
 * This method retrieves the servers (NT Domains, LDAP servers, and NIS+ servers) on the server.
 *
 * The ADMIN API to retrieve the NT Domains, LDAP servers, and NIS+ servers is:
 *   "AgiAdmDirectory dir = server.getElement("NTSecurity", "NTSecurity", null);"
 *   "AgiAdmDirectory dir = server.getElement("LDAPSecurity", "LDAPSecurity", null);"
 *   "AgiAdmDirectory dir = server.getElement("NISPLUSSecurity", "NISPLUSSecurity", null);"
 *
 * @param type String "NTSecurity", "LDAPSecurity" or "NISPLUSSecurity".
 */
public void getServers(String type) throws Exception
{
	AgoTreeControlNode nodeDomains = m_treeControl.getSelectedNode();
	if(nodeDomains != null)
		removeChildren(nodeDomains);

	AgiAdmDirectory dir = (AgiAdmDirectory) m_server.getElement(type, type, null);
	Enumeration children = dir.getChildren(1);
	if(children != null) {
		while(children.hasMoreElements()) {
			AgiAdmElement element = (AgiAdmElement) children.nextElement();
			if(element instanceof AgiAdmDirectory) {
				AgiAdmDirectory child = (AgiAdmDirectory) element;
				String serverName = child.getElementName();
				Hashtable info = new Hashtable();
				String server;
				String group;
				String user;
				if(type.equals("NTSecurity")) {
					server = "Domain";
					group  = "NTGroups";
					user   = "NTUsers";
				} else if(type.equals("LDAPSecurity")) {
					server = "LDAPServer";
					group  = "LDAPGroups";
					user   = "LDAPUsers";
				} else {
					server = "NISPLUSServer";
					group  = "NISPLUSGroups";
					user   = "NISPLUSUsers";
				}

				// Server nodes are expandable (RETRIEVE true) but are not directories, so no
				// DIR_TYPE is set.
				info.put(TYPE, server);
				info.put(RETRIEVE, new Boolean(true));
				info.put(DIRECTORY, new Boolean(false));
				info.put("Data", element);
				AgoTreeControlNode nodeDomain = m_treeControl.add(nodeDomains, 1, serverName, info, m_imgServer);

				Enumeration groupuser = child.getChildren(1);
				if(groupuser != null) {
					while(groupuser.hasMoreElements()) {
						AgiAdmElement subdir = (AgiAdmElement) groupuser.nextElement();
						String dirType = subdir.getType();

						info = new Hashtable();
						info.put(RETRIEVE, new Boolean(true));
						info.put(DIRECTORY, new Boolean(false));
						info.put("Data", subdir);
						// Matching is by substring, so a type containing both "Groups" and "Users"
						// gets both nodes. Both nodes then share this one Hashtable, and TYPE ends
						// as the users type.
						if(dirType.indexOf("Groups") >= 0) {
							if (m_showGroups)
							{
								info.put(TYPE, group);
								AgoTreeControlNode nodeChild = m_treeControl.add(nodeDomain, 1, DIR_GROUPS, info, m_imgGroups);
								// Placeholder named after the server so that the node can be
								// expanded; it is removed when the groups are fetched.
								m_treeControl.add(nodeChild, 1, serverName + "EmptyGroup");
							}
						}

						if(dirType.indexOf("Users") >= 0) {
							if (m_showUsers)
							{
								info.put(TYPE, user);
								AgoTreeControlNode nodeChild = m_treeControl.add(nodeDomain, 1, DIR_USERS, info, m_imgUsers);
								m_treeControl.add(nodeChild, 1, serverName + "EmptyUser");
							}
						}
					}
				}
			}
		}
	}

	if(nodeDomains != null)
	{
		// Same RETRIEVE reset as in getUsers, using a separate table so that info is left
		// untouched.
		Hashtable userData = (Hashtable) nodeDomains.getUserData();
		userData.put(RETRIEVE, new Boolean(false));
		nodeDomains.setUserData(userData);
		m_treeControl.setSelectedNode(nodeDomains);
	}
}

/**
 * This method retrieves the users and groups on the server.
 */
public void loadUsersAndGroups() throws Exception
{
	dp("Processing loadUsersAndGroups()...");

	Boolean b = new Boolean(false);
	Image treeImage = null;
	try
	{
		m_treeControl.removeAll();
		AgiAdmDirectory dir = (AgiAdmDirectory) m_server.getElement("Security", "Security", null);
		dp("dir: " + dir.getName());

		Enumeration children = dir.getChildren(1);
		if(children != null) {
			while(children.hasMoreElements()) {
				AgiAdmElement element = (AgiAdmElement) children.nextElement();
				if(element instanceof AgiAdmDirectory) {
					AgiAdmDirectory child = (AgiAdmDirectory) element;

					boolean bDirectory = false;
					String  sDirType = null;
					String securityName = "";
					String type = child.getElementName();
					if(type.equals("SilverSecurity")) {
						securityName = "Silver Security";
						treeImage    = getSilverSecurityImage();
					} else
					if(type.equals("NTSecurity")) {
						securityName = "NT Security";
						treeImage    = getNTImage();
					} else
					if(type.equals("LDAPSecurity")) {
						securityName = "LDAP Security";
						treeImage    = getLDAPImage();
					} else
					if(type.equals("NISPLUSSecurity")) {
						securityName = "NIS+ Security";
						treeImage    = getNISImage();
					} else
					if(type.equals("CertificateSecurity")) {
						securityName = "Certificate Security";
						treeImage    = getCertificateSecurityImage();
						bDirectory   = true;
						sDirType     = DIR_USERS;
					} else {
						// Security directories other than these five are skipped and get no node.
						continue;
					}

					Hashtable info = loadUserData(type, true, bDirectory, sDirType);
					info.put("Data", element);
					// Top-level provider nodes are added with a null parent, using 2 where child
					// nodes use 1.
					AgoTreeControlNode nodeChild  = m_treeControl.add(null, 2, securityName, info, treeImage);
					if(type.equals("CertificateSecurity"))
					{
						// m_certSecurity is assigned only when the server reports a
						// CertificateSecurity directory.
						m_certSecurity = nodeChild;
					}

					if(type.equals("SilverSecurity"))
					{
						Enumeration groupuser = child.getChildren(1);
						if(groupuser != null) {
							while(groupuser.hasMoreElements()) {
								AgiAdmElement subdir = (AgiAdmElement) groupuser.nextElement();
								String dirType = subdir.getType();
								if(dirType.equals("SilverGroups"))
								{
									if (m_showGroups)
									{
										info = loadUserData("SilverGroups", true, true, DIR_GROUPS);
										info.put("Data", subdir);
										// m_agGroups and m_agUsers are assigned only here, and
										// only when the directory is present and shown.
										m_agGroups = m_treeControl.add(nodeChild, 1, DIR_GROUPS, info, getGroupImage());
										// Placeholder child that gives the node an expand handle.
										// It is removed together with the other children when the
										// node is filled.
										m_treeControl.add(m_agGroups, 1, "AgEmptyGroup");
									}
								}

								if(dirType.equals("SilverUsers"))
								{
									if (m_showUsers)
									{
										info = loadUserData("SilverUsers", true, true, DIR_USERS);
										info.put("Data", subdir);
										m_agUsers = m_treeControl.add(nodeChild, 1, DIR_USERS, info, getUserImage());
										m_treeControl.add(m_agUsers, 1, "AgEmptyUser");
									}
								}
							}
						}
					}
					else
					{
						// Every provider other than Silver gets a single placeholder child named
						// "Empty" plus its type.
						m_treeControl.add(nodeChild, 1, "Empty"+type);
					}
				}
			}
		}
	}
	catch(Throwable e)
	{
		// Any failure, including an Error, is printed and passed on to the caller. removeAll has
		// already run, so the tree keeps only the nodes added before the failure.
		System.out.println("Exception: " + e);
		if(e instanceof Error)
			throw (Error) e;
		if(e instanceof Exception)
			throw (Exception) e;
		throw new Exception(String.valueOf(e));
	}
}

/**
 * This method loads the user data for the tree in a hashtable.
 * @param type String type of node being added(i.e. SilverSecurity, LDAPServer, etc.).
 * @param retrieve boolean true if node is expandable.
 * @param directory boolean true if node is a directory.
 * @param dirType String type of directory(i.e. Users, etc.).
 */
public Hashtable loadUserData(String type, boolean retrieve, boolean directory, String dirType)
{
	Hashtable userData = new Hashtable();
	userData.put(TYPE, type);
	userData.put(RETRIEVE, new Boolean(retrieve));
	userData.put(DIRECTORY, new Boolean(directory));
	// DIR_TYPE is present only for directory nodes, so readers must allow it to be absent.
	if(directory)
		userData.put(DIR_TYPE, dirType);
	return userData;
}

/**
 * This method sets the Server for ADMIN API access.
 * @param server AgiAdmServer
 */
public void setServer(AgiAdmServer server)
{
	// Must be called, together with setTreeControl, before any add, delete or fetch method,
	// because those dereference m_server and m_treeControl without checks.
	m_server = server;
}

/**
 * This method sets the TreeControl to be used.
 * @param treeControl AgcTreeControl
 */
public void setTreeControl(AgcTreeControl treeControl)
{
	m_treeControl = treeControl;
}

/**
 * This method removes all children from the passed node.
 *
 * @param parentNode AgoTreeControlNode node to remove children from.
 */
public void removeChildren(AgoTreeControlNode parentNode)
{
	AgoTreeControlNode nodeChild = null;
	m_treeControl.ignoreDataEvents(true);
	nodeChild = parentNode.getChildNode();
	while(nodeChild != null)
	{
		m_treeControl.remove(nodeChild);
		// Removes the first child repeatedly until getChildNode returns null. Data events are
		// turned back on once all children are gone.
		nodeChild = parentNode.getChildNode();
	}
	m_treeControl.ignoreDataEvents(false);
}

public Image getGroupImage()
{
    return m_imgGroups;
}

public Image getUserImage()
{
    return m_imgUsers;
}

public Image getNTImage()
{
    return m_imgNT;
}

public Image getSilverSecurityImage()
{
    return m_imgSilverSecurity;
}

public Image getLDAPImage()
{
    return m_imgLDAP;
}

public Image getNISImage()
{
    return m_imgNIS;
}

public Image getCertificateSecurityImage()
{
    return m_imgCERT;
}

public void showGroups(boolean show)
{
	m_showGroups = show;
}

public void showUsers(boolean show)
{
	m_showUsers = show;
}

private void dp(String message)
{
    if (m_debug) Debug.println(message);
}

}
