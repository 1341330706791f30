/*
 * Builds a tree view of security objects, with each node's behaviour chosen by the cursor's
 * "SecurityObjectType" property. getPropertyProxy answers the "Image", "Name" and "[Bandname]"
 * properties that the column and band formats ask for, using bitmapTypeToID and getDisplayName.
 * canRecurse decides which nodes may expand, and getChildURL builds each child's URL from its
 * parent's. The band names it returns pick one of the two formats that getViewFormat builds once
 * and keeps in a static field shared by every instance. showUsersInGroups affects only canRecurse
 * calls made after it.
 */
package com.syrorio.des.ui.explorer;

import com.syrorio.des.ui.guiwebbase.AgcMDTView;
import com.syrorio.rt.gui.AgoFontIdentifier;
import com.syrorio.rt.tview.AgoBandFormat;
import com.syrorio.rt.tview.AgoBandFormatBase;
import com.syrorio.rt.tview.AgoColumnHierarchy;
import com.syrorio.rt.tview.AgoViewFormat;
import com.syrorio.rt.util.AgoHTTPHelper;
import com.syrorio.rt.util.DataCursor;

import java.awt.Font;
import java.net.MalformedURLException;
import java.net.URL;

//****************************************************************************
// PvcMDTViewSecurityBase.java -- Security tview.
//****************************************************************************

public class PvcMDTViewSecurityBase extends AgcMDTView 
{
    public PvcMDTViewSecurityBase()
    {
	    super();
      // Set after the base constructor runs, so this value replaces whatever the base class
      // assigned to the inherited field.
      m_recurseLevels = 5;
    }
    
    /**
    Set whether we should recurse into group membership lists.
    The default is yes.
    */

    public void showUsersInGroups(boolean show)
    {
      // Only canRecurse reads this flag, and only for the four group types, so changing it later
      // does not collapse nodes that are already expanded.
      m_showUsersInGroups = show;
    }
    /**
    Return a proxy for the given property.
    */

    public Object getPropertyProxy(DataCursor cursor, String name)
    { 
	    // name must not be null here. Keys not handled below fall through to the base class.
	    if (name.equals("Image"))
	    {
        // The property must be a String or null. A null type matches no case in bitmapTypeToID and
        // gives -1.
        String prop = (String) cursor.getProperty("SecurityObjectType");
        int bitmapID = bitmapTypeToID(prop);
	      if (bitmapID >= 0)
	      {
          return m_IC.getImage(bitmapID);
	      }
        // Types with no image ID, including every user, group and instance type, get no image
        // rather than a default one.
        return null;
	    }
	    else if (name.equals("Name"))
	    {
        String displayName = getDisplayName(cursor);
        // For unknown types getDisplayName returns null, so "Name" falls past the band check to
        // super and shows the object's own name.
        if (displayName != null)
        {
          return displayName;
        }
	    }

      // If this item only adds a level in the view hierarchy, then assign it
      // the Default format ([Bandname] = Default); otherwise use the "NoImage"
      // format.
      
      if (name.equals("[Bandname]"))
      {
        String prop = (String) cursor.getProperty("SecurityObjectType");
        // Only leaf-like entries are listed here: individual users, groups, their instances and
        // World. Security roots, containers and domains fall to "Default", whose band in
        // getViewFormat reserves 42 pixels for an image.
        if (prop != null && (prop.equals("SilverGroup")
          || prop.equals("NTGroup")
          || prop.equals("LDAPGroup")
	        || prop.equals("NISPLUSGroup")
          || prop.equals("SilverUser")
          || prop.equals("NTUser")
          || prop.equals("LDAPUser")
	        || prop.equals("NISPLUSUser")
          || prop.equals("SilverUserInstance")
          || prop.equals("NTUserInstance")
          || prop.equals("LDAPUserInstance")
	        || prop.equals("NISPLUSUserInstance")
          || prop.equals("CertificateUserInstance")
          || prop.equals("CertificateUser")
          || prop.equals("World"))
        )
        {
          return "NoImage";
        }
        else
        {
          return "Default";
        }
      }

	    // Reached for "Name" when no display name applies, and for every other property name.
	    return super.getPropertyProxy(cursor, name);
    }
    	
    /**
     * Returns a localized label for fixed structural nodes, such as the per-kind security roots,
     * and null otherwise. The four Users containers share one label, and so do the four Groups
     * containers.
     */
    static String getDisplayName(DataCursor cursor)
    {
      String prop = (String) cursor.getProperty("SecurityObjectType");
      if ("SilverSecurity".equals(prop))
      {
        return PvrResources.getString(97);
      }
      else if ("NTSecurity".equals(prop))
      {
        return PvrResources.getString(98);
      }
      else if ("LDAPSecurity".equals(prop))
      {
        return PvrResources.getString(99);
      }
      else if ("NISPLUSSecurity".equals(prop))
      {
        return PvrResources.getString(100);
      }
      else if ("CertificateSecurity".equals(prop))
      {
        return PvrResources.getString(101);
      }
      else if ("SilverUsers".equals(prop)
          || "NTUsers".equals(prop)
          || "LDAPUsers".equals(prop)
	        || "NISPLUSUsers".equals(prop)
      )
      {
        return PvrResources.getString(102);
      }
      else if ("SilverGroups".equals(prop)
          || "NTGroups".equals(prop)
          || "LDAPGroups".equals(prop)
	        || "NISPLUSGroups".equals(prop)
      )
      {
        return PvrResources.getString(103);
      }
      else if ("World".equals(prop))
      {
        return PvrResources.getString(104);
      }
      else
      {
	      return null;
      }
    }

    public boolean canRecurse(DataCursor cursor)
    {
      Object prop = cursor.getProperty("SecurityObjectType");
      
      // A node with no type cannot expand, which keeps unknown data from being fetched
      // recursively.
      if (prop == null)
        return false;

      
      if ("SilverUser".equals(prop)
          || "NTUser".equals(prop)
          || "SilverUserInstance".equals(prop)
          || "NTUserInstance".equals(prop)
          || "LDAPUser".equals(prop)
	        || "NISPLUSUser".equals(prop)
          || "LDAPUserInstance".equals(prop)
	        || "NISPLUSUserInstance".equals(prop)
          || "CertificateUser".equals(prop)
          || "CertificateUserInstance".equals(prop)
      )
      {
        // users have nothing to expand
        return false;
      }
      else
      {
        // don't expand groups if we are not supposed to
        if (!m_showUsersInGroups
            && ("SilverGroup".equals(prop)
                || "NTGroup".equals(prop)
                || "LDAPGroup".equals(prop)
	              || "NISPLUSGroup".equals(prop))
        )
        {
          return false;
        }

	      if ("World".equals(prop))
        {
          return false;
        }
        // Everything not rejected above may expand, including security roots, Users/Groups
        // containers, domains, realms and unrecognized non-null types.
        return true;
      }
    }

    
    /**
     * The child name is escaped, but for container types it is then replaced by the raw type
     * string. Path-form URLs are made by plain concatenation, so parentURL is expected to end with
     * "/".
     */
    public URL getChildURL(URL parentURL, DataCursor child) 
    {
	    // determine the child's name
	    String name = (String) child.getProperty("Name");
      
      // escape its name just in case it has special characters in it
      name = AgoHTTPHelper.escape(name);

	    // see if otherwise we need to change the name we use in building the URL
      Object prop = child.getProperty("SecurityObjectType");
      if ("SilverSecurity".equals(prop)
            || "NTSecurity".equals(prop)
            || "LDAPSecurity".equals(prop)
	          || "NISPLUSSecurity".equals(prop)
            || "CertificateSecurity".equals(prop)

            || "SilverGroups".equals(prop)
            || "NTGroups".equals(prop)
            || "LDAPGroups".equals(prop)
	          || "NISPLUSGroups".equals(prop)

            || "SilverUsers".equals(prop)
            || "NTUsers".equals(prop)
            || "LDAPUsers".equals(prop)
	          || "NISPLUSUsers".equals(prop)
      )
      {
        // Fixed nodes are addressed by their type, so a child of type "NTGroups" becomes the path
        // segment "NTGroups/", whatever its display name is.
        name = (String) prop;
      }

      // build the url
      
      String urlString;

      // Only the base user and group types use a query string. The *UserInstance types are not
      // listed, so they take the path form below.
      if ("SilverGroup".equals(prop)
            || "NTGroup".equals(prop)
            || "LDAPGroup".equals(prop)
	          || "NISPLUSGroup".equals(prop)
            || "SilverUser".equals(prop)
            || "NTUser".equals(prop)
            || "LDAPUser".equals(prop)
	          || "NISPLUSUser".equals(prop)
            || "CertificateUser".equals(prop)
      )
      {
        // references to group & user instances have to be refered to via a
        // query string that indicates the name
        
        // first strip off the trailing slash on the parent URL
        urlString = parentURL.toString();

        if (urlString.endsWith("/"))
          urlString = urlString.substring(0, urlString.length() - 1);
        
        urlString = urlString + "?name=\"" + name + "\"";
      }
      else
      {
        // normal names are refered to via a path
        urlString = parentURL.toString() + name + "/";
      }

      try
      {
        return new URL(urlString);
      }
      catch (MalformedURLException ex)
      {
        // Callers receive null instead of an exception when the built string is not a valid URL.
        return null;
      }
    }
	
    /**
     * Maps a security type to an image index for the image lookup in getPropertyProxy. Domains and
     * realms share one index. The Users and Groups containers have no Certificate entry, and any
     * unmatched or null type returns -1.
     */
    private int bitmapTypeToID(String type)
    {
      if ("SilverUsers".equals(type)
          || "NTUsers".equals(type)
          || "LDAPUsers".equals(type)
	        || "NISPLUSUsers".equals(type)
          )
      {
        return 70;
      }
      else if ("SilverGroups".equals(type)
          || "NTGroups".equals(type)
          || "LDAPGroups".equals(type)
	        || "NISPLUSGroups".equals(type)
      )
      {
        return 69;
      }
      else if ("SilverSecurity".equals(type))
      {
        return 66;
      }
      else if ("NTSecurity".equals(type))
      {
        return 67;
      }
      else if ("LDAPSecurity".equals(type))
      {
        return 71;
      } 
      else if ("NISPLUSSecurity".equals(type))
      {
        return 72;
      } 
      else if ("CertificateSecurity".equals(type))
      {
        return 73;
      } 
      else if ("NTPrimaryDomain".equals(type)
               || "NTTrustedDomain".equals(type)
	             || "LDAPRealm".equals(type)
	             || "NISPLUSRealm".equals(type))
      {
        return 68;
      }
      else if ("World".equals(type))
      {
        return 74;
      }
      else
      {
        return -1;
      }
    }

    /**
     * Built lazily on first call and stored statically, so later calls from any instance reuse it.
     * The band order and names must match the "Default" and "NoImage" values returned for
     * "[Bandname]".
     */
    protected AgoViewFormat getViewFormat()
    {
        if (m_securityFormat == null)
        {
          m_securityFormat = new AgoViewFormat();
          m_securityFormat.setResizable(false);
          m_securityFormat.appendBandFormat(getBandFormat(42, "Default"));
          m_securityFormat.appendBandFormat(getBandFormat(0, "NoImage"));
  
          // The view reads each node's expanded state from the cursor's "Expanded" property.
          m_securityFormat.setExpandedPropertyName("Expanded");
          
        }
        return m_securityFormat;
    }
  
    /**
     * Creates a band holding a single hierarchy column that shows the "Name" property and the
     * "Image" image, which are resolved through getPropertyProxy. imageWidth is 42 for "Default"
     * and 0 for "NoImage".
     */
    private AgoBandFormatBase getBandFormat(int imageWidth, String name)
    {
        AgoBandFormat bandFormat  = new AgoBandFormat(name);  
        // Shrinks the point size relative to the 12-point SansSerif font set on the column below.
        bandFormat.setFontScalePointDelta(-3);
        bandFormat.setTransparent(true);
        
        AgoFontIdentifier fontid = 
            new AgoFontIdentifier("SansSerif", Font.PLAIN, 12);
        
        AgoColumnHierarchy columnFormat = new AgoColumnHierarchy();
        columnFormat.setAdjustWidthForContent(true);
        columnFormat.setFontIdentifier(fontid);
        
        columnFormat.setPropertyName("Name");
        columnFormat.setImageName("Image");
        columnFormat.setIndentPixels(35);
        columnFormat.setImageWidth(imageWidth);
        columnFormat.setColor(textColor);
        columnFormat.setSelectable(true);
        columnFormat.setTabstop(false);
        columnFormat.setAlignment(4);
        
        bandFormat.appendColumnFormat(columnFormat);
        
        return bandFormat;     
    }
  
    static URL getServer(URL baseURL) throws MalformedURLException
    {
      return new URL(baseURL.getProtocol(), 
	                     baseURL.getHost(), 
	                     baseURL.getPort(), 
	                     "/");
    }
      
    private boolean       m_showUsersInGroups = true;
    /**
     * Static, so the first instance to call getViewFormat fixes the format that all instances use.
     */
    private static 
        AgoViewFormat     m_securityFormat;

}
