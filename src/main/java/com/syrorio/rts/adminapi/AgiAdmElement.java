package com.syrorio.rts.adminapi;

import com.syrorio.rts.acl.AgoPermission;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * An element of a server's administration tree: properties, permissions and children.
 */
public interface AgiAdmElement extends AgiAdmElementBase
{
    /** @return the name of the element within its parent */
    String getElementName();

    /** @return the subtype (for example "WAR" for a deployed object), or null */
    String getSubtype();

    /** @param name a property name @return its value (String, Integer, Boolean, byte[] ...), or null */
    Object getProperty(String name);

    /** @return all properties of the element, by name */
    Hashtable getProperties();

    /** Sets a property; it is kept by saveChanges. @param name the property @param value its new value */
    void setProperty(String name, Object value);

    /** Sets several properties; they are kept by saveChanges. @param properties values by name */
    void setProperties(Hashtable properties);

    /** Keeps the property and permission changes made since the last save. */
    void saveChanges();

    /** Drops the property and permission changes made since the last save. */
    void cancelChanges();

    /** Removes the element from the server. */
    void delete();

    /** @param flags reserved, pass 1 @return the permission expressions by AgoPermission, plus the flags "ApplyToDescSupp", "RequireLoginSupp" and "RequireLogin" */
    Hashtable getPermissions(int flags);

    /** Sets permission expressions (an empty one is unrestricted); they are kept by saveChanges. @param permissions expressions by AgoPermission, and the flags "ApplyToDesc" and "RequireLogin" */
    void setPermissions(Hashtable permissions);

    /** @param permissions the permissions asked for @param principal reserved, pass null for the calling user @return whether the calling user holds every one of them */
    boolean isAuthorized(AgoPermission[] permissions, Object principal);

    /** @param permission the permission whose expressions may use the variables @return the names of the variables (for a table, its columns) */
    Enumeration getVariables(AgoPermission permission);

    /** Adds a child element at once. @param name its name, or null where the properties give it @param type its type @param properties its first properties, or null */
    void addChild(String name, String type, Hashtable properties);

    /** @param name the name, or null for the first of the type @param type the type @param info names that narrow the search ("Database", "Group" ...), or null @return the element found below this one, or null */
    Object getChild(String name, String type, Hashtable info);

    /** @param flags 0 for all children, 1 for folders only (the same here) @return the child elements */
    Enumeration getChildren(int flags);
}
