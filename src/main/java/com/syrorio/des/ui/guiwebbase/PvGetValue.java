/*
 * Supplies computed values to the explorer display. Value ID 1 turns a row's Last-Modified time in
 * milliseconds into a date-time string for the default locale. Value ID 2 picks the row's icon
 * from its Content-Type. The icon is taken first from the content-type chain in ag_getValue, then
 * from the row's own Image property, then from getItemImage's lookup by content type and folder
 * name. Values cannot be written, and every instance shares one DateFormat.
 */
package com.syrorio.des.ui.guiwebbase;

import com.syrorio.des.impl.desutil.DefaultObjectHelper;
import com.syrorio.rt.util.AgiGetValue;
import com.syrorio.rt.util.ContentType;
import com.syrorio.rt.util.DataCursor;

import java.awt.Image;
import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

public class PvGetValue implements AgiGetValue 
{
	public static final int EXP_VALUE_ID_LAST_MOD = 1;
	public static final int EXP_VALUE_ID_IMAGE    = 2;

	public Object ag_getValue (DataCursor cursor, int valueID, Object object2, Object object3) 
	{
		// When the row has no Last-Modified value, control falls through to the final return and
		// the result is null.
		if (valueID == EXP_VALUE_ID_LAST_MOD) {
			Long lastmod = (Long)cursor.getProperty("Last-Modified");
			
			if (lastmod != null) {
				long ldate = lastmod.longValue();
				Date date = new Date(ldate);
				// The formatter is created on first use, set to the default time zone and kept in
				// the static field.
				if (m_dateFormat == null) {
					m_dateFormat = DateFormat.getDateTimeInstance();
					m_dateFormat.setTimeZone(TimeZone.getDefault());
				}
				String strdate = m_dateFormat.format(date);
				return (Object)strdate;
			}
		}		
		else if (valueID == EXP_VALUE_ID_IMAGE) {
			Object image = null;
			String fullType = (String)cursor.getProperty("Content-Type");
			String baseType = ContentType.getBasicType(fullType);
			String subType = ContentType.getSubtype(fullType);
			
			// The package type is matched against the whole Content-Type string. The branches
			// below compare only the basic type and then test the subtype.
			if ("text/x-silver-package".equals(fullType)) {
				//normal and locked images, remaining slots unused
				Object[] images = new Object[4];
				images[0] = GuiWebBaseResources.getImage(36);
				images[1] = GuiWebBaseResources.getImage(37);
				images[2] = null;
				images[3] = null;
				image = images;
			}
			else if ("text/x-silver-appobj".equals(baseType)) {
				boolean served = false;
				// If this check throws, the exception is printed and the row counts as not serving
				// a default, so the subtype decides the icon.
				try {
					served = DefaultObjectHelper.servesDefault (cursor, true, true, 3);
				} catch (Exception ex) {ex.printStackTrace();};

				if (served)
					image = GuiWebBaseResources.getImage(34);
				else
				if ("Interface".equals(subType))
					image = GuiWebBaseResources.getImage(38);
				else
				if ("IDL".equals(subType))
					image = GuiWebBaseResources.getImage(48);
				else
					image = GuiWebBaseResources.getImage(39);
			}
			else if ("application/x-silver-jar".equals(baseType)) {
				if ("EJBJar".equals(subType))
					image = GuiWebBaseResources.getImage(58);
				else
				if ("EJBDeploymentJar".equals(subType))
					image = GuiWebBaseResources.getImage(60);
				else
				if ("EJBDeployedObject".equals(subType))
					image = GuiWebBaseResources.getImage(64);
				else
					image = GuiWebBaseResources.getImage(56);
			}
			else if ("application/x-silver-car-dpl".equals(baseType)) 
				image = GuiWebBaseResources.getImage (61);
			else if ("application/x-silver-imported-jar".equals(baseType)) {
				if ("EJBJar".equals(subType))
					image = GuiWebBaseResources.getImage(59);
				else
				if ("EJBRemoteJar".equals(subType))
					image = GuiWebBaseResources.getImage(61);
				else
				if ("JSPJar".equals(subType))
					image = GuiWebBaseResources.getImage(62);
				else
					image = GuiWebBaseResources.getImage(57);
			}
			else if ("text/x-silver-meta".equals(baseType)) {
				if ("EJBDeploymentPlan".equals(subType))
					image = GuiWebBaseResources.getImage(63);						
				}
			else if ("text/x-silver-deployed-obj".equals(baseType)) {
				// The subtype can equal at most one of these values, so at most one of these ifs
				// assigns. Any other subtype leaves image null for the fallback below.
				if ("WAR".equals(subType))
					image = GuiWebBaseResources.getImage(388);
				if ("EAR".equals(subType))
					image = GuiWebBaseResources.getImage(389);
				if ("CAR".equals(subType))
					image = GuiWebBaseResources.getImage(390);						
																									
			}
				
			// Every branch that left image null falls back here, including unknown content types
			// and unmatched subtypes. The row's Image property is tried first, then getItemImage.
			if (image == null) {
				Object dcImage = cursor.getProperty("Image");
				if (dcImage != null)
					image = (Image)dcImage;
				else
					image = getItemImage(cursor, fullType);
			}
			
			return image;
		}
		return null;
	}

	public boolean ag_setValue (DataCursor cursor, int valueID, Object object2, Object object3, Object object4) 
	{
		// No value can be written through this class.
		return false;
	}

    /**
     * Returns null when the content type is missing or has no entry here. The match is against the
     * whole content type string, not its basic type.
     */
    private Image getItemImage(DataCursor cursor, String contentType)
    {
        Image image = null;
	    if (contentType == null)
	    	return null;
	    
		if ("text/x-silver-package-contents".equals(contentType))
			image = GuiWebBaseResources.getImage(76);
		else if ("text/x-silver-package-contents-recursive".equals(contentType))
			image = GuiWebBaseResources.getImage(77);
	    else if ("text/x-silver-dir".equals(contentType))
	    {
			// Folder rows are told apart by comparing their Name with resource strings. Only the
			// comparison with index 24 ignores case.
			String name = (String)cursor.getProperty("Name");
			if (GuiWebBaseResources.getString(15).equals(name))
				image = GuiWebBaseResources.getImage(4);
			else if (GuiWebBaseResources.getString(16).equals(name))
				image = GuiWebBaseResources.getImage(5);
			else if (GuiWebBaseResources.getString(17).equals(name))
				image = GuiWebBaseResources.getImage(7);
			else if (GuiWebBaseResources.getString(18).equals(name))
				image = GuiWebBaseResources.getImage(46);
			else if (GuiWebBaseResources.getString(20).equals(name))
				image = GuiWebBaseResources.getImage(47);
			else if (GuiWebBaseResources.getString(21).equals(name))
				image = GuiWebBaseResources.getImage(45);
			else if (GuiWebBaseResources.getString(22).equals(name))
				image = GuiWebBaseResources.getImage(53);
			else if (GuiWebBaseResources.getString(23).equals(name))
				image = GuiWebBaseResources.getImage(52);
			else if (GuiWebBaseResources.getString(24).equalsIgnoreCase(name))
				image = GuiWebBaseResources.getImage(56);
			else if (GuiWebBaseResources.getString(25).equals(name))
				image = GuiWebBaseResources.getImage(55);
			else if (GuiWebBaseResources.getString(26).equals(name))
				image = GuiWebBaseResources.getImage(54);
	    }
        return image;
     }
    private static DateFormat m_dateFormat;    
}
