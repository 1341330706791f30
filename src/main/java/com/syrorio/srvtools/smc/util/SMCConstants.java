/*
 * Shared settings for the management console's Swing UI: property keys, colors, fonts, borders,
 * sizes and key/value strings, plus two values computed on first use. getApplicationRoot finds the
 * install directory once and caches it in a static field, falling back to a fixed default path.
 * loadHelpPage derives a documentation root from that directory, reads a help properties file
 * under its Docs folder and builds the help page address, which getHelpPage caches.
 * SMCProfileManager reads and writes its settings file relative to the same application root.
 */
package com.syrorio.srvtools.smc.util;

import com.syrorio.rt.util.AGC;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public class SMCConstants {

	/**
	 * Relative path appended to the help base URL in loadHelpPage; the base is given a trailing
	 * separator there first, so this path starts without one.
	 */
	public static final String SMC_HELP_PAGE =
		"Docs/help/AppServer/books/admQR.html";

	//the minimum version of the server we support
	public static final String SUPPORT_SERVER_VERSION = "exteNd Application Server [Build Number:Bermuda";
								
	/**
	 * Last-resort root returned and cached by getApplicationRoot when no usable root is found; it
	 * is joined with File.separator, so only the separators differ between platforms.
	 */
	public static final String DEFAULT_SERVER_PATH = 
			new StringBuffer()
			.append("C:")
			.append(File.separator)
			.append("Program Files")
			.append(File.separator)
			.append("Novell")
			.append(File.separator)
			.append("exteNd5")
			.append(File.separator)
			.append("AppServer")
			.toString();
			
	/**
	 * Suffix stripped from the canonical application root, e.g. "/opt/x" + this suffix becomes
	 * "/opt/x".
	 */
	public static final String CANONICAL_END =
			new StringBuffer()
			.append(File.separator)
			.append("bin")
			.append(File.separator)
			.append("null")
			.toString();
			
	/**
	 * Suffix cut off in loadHelpPage to find the documentation root, e.g. "/opt/x/AppServer"
	 * becomes "/opt/x".
	 */
	public static final String CANONICAL_APPSERVER_END =
			new StringBuffer()
			.append(File.separator)
			.append("AppServer")
			.toString();
			
	/**
	 * Checked only when the mixed-case suffix does not match, because String.endsWith is
	 * case-sensitive.
	 */
	public static final String CANONICAL_APPSERVER_END_UPPER =
			new StringBuffer()
			.append(File.separator)
			.append("APPSERVER")
			.toString();
			
			
	public static final String COMPANY = "Novell";
	public static final String PRODUCT_LINE = "exteNd";
	/**
	 * File name that SMCProfileManager reads and writes under the application root's Resources
	 * folder.
	 */
	public static final String PROPS_FILE = "smc.props";
	public static final String SERVER_NAMES = "server.names";
	public static final String CLASSIC_DISPLAY = "classic.display";
  
	// Statistics Chart Properties
	public static final String CHART_LOAD_ON_START = "chart.load.on.start";
	public static final String CHART_LOAD_FILE_NAME = "chart.load.file.name";
    public static final String CHART_LOG_STATISTICS = "chart.log.statistics";
    public static final String CHART_LOG_FILE_NAME = "chart.log.file.name";
    public static final String CHART_LOG_FILE_SIZE = "chart.log.file.size";
    public static final String CHART_LOG_FILE_COUNTER = "chart.log.file.counter";

	// Colors
	public static final Color BUTTON_BACKGROUND_COLOR = Color.lightGray;
	public static final Color BUTTON_TEXT_COLOR = Color.black;
	/**
	 * Same RGB as WIZARD_HOVER_COLOR, but a separate Color instance, so compare the two with
	 * equals rather than ==.
	 */
	public static final Color BUTTON_TEXT_HOVER_COLOR = 
		new Color (156,156,132);
	public static final Color CHECKBOX_TEXT_COLOR = Color.black;
	public static final Color CHECKBOX_BACKGROUND_COLOR = Color.white;
	public static final Color COMBOBOX_TEXT_COLOR = Color.black;
	public static final Color COMBOBOX_BACKGROUND_COLOR = Color.white;
	/**
	 * FORM_COLOR, LABEL_BACKGROUND_COLOR and TAB_COLOR_VISIBLE share RGB 220,220,220 as separate
	 * instances.
	 */
	public static final Color FORM_COLOR = new Color(220,220,220);
	public static final Color LABEL_BACKGROUND_COLOR = new Color(220,220,220);
	public static final Color LABEL_DIALOG_COLOR = new Color (140,173,198);
	public static final Color LABEL_FOOTNOTE_COLOR = new Color(114,163,158);
	public static final Color LABEL_HEADER_COLOR = Color.black;
	public static final Color LABEL_VALUE_COLOR = new Color(8,113,128);
	public static final Color LIST_TEXT_COLOR = Color.black;
	public static final Color LIST_BACKGROUND_COLOR = Color.white;
	public static final Color PANEL_HEADER_COLOR = new Color(108,109,102);
	public static final Color PANEL_HOVER_COLOR = Color.white;
	public static final Color PANEL_SELECTED_COLOR = Color.black;
	public static final Color MAIN_BACKGROUND_COLOR = new Color(182,179,166);
	public static final Color MENU_BACKGROUND_COLOR = Color.white;
	public static final Color PANEL_BACKGROUND_COLOR = Color.white;
	public static final Color PANEL_RECTANGLE_COLOR = Color.lightGray;
	public static final Color RECTANGLE_BACKGROUND_COLOR = Color.white;
	public static final Color RECTANGLE_COLOR = Color.black;
	public static final Color TAB_COLOR_HIDDEN = Color.lightGray;
	public static final Color TAB_COLOR_VISIBLE = new Color(220,220,220);
	public static final Color TAB_TEXT_COLOR = Color.black;
	public static final Color TABLE_BACKGROUND_COLOR = Color.white;
	public static final Color TABLE_HEADER_COLOR = Color.lightGray;
	public static final Color TEXTFIELD_BACKGROUND_COLOR = Color.white;
	public static final Color TEXTFIELD_TEXT_COLOR = Color.black;
	public static final Color TITLE_BAR_COLOR = new Color(204,204,204);
	public static final Color TREE_TEXT_COLOR = Color.black;
	public static final Color TREE_SELECTION_BACKGROUND_COLOR = Color.lightGray;
	public static final Color TREE_SELECTION_BORDER_COLOR = Color.black;
	public static final Color TREE_BACKGROUND_COLOR = Color.white;
	public static final Color RADIOBUTTON_BACKGROUND_COLOR = Color.white;
	public static final Color RADIOBUTTON_TEXT_COLOR = Color.black;
	public static final Color SPINNER_BACKGROUND_COLOR = Color.white;
	public static final Color SPINNER_TEXT_COLOR = Color.black;
	public static final Color WIZARD_RECTANGLE_COLOR = new Color(224,221,214);
	public static final Color WIZARD_HOVER_COLOR = new Color(156,156,132);
	
	// Fonts
	public static final Font BUTTON_FONT = 
		new Font("SansSerif", Font.PLAIN, 11);
	public static final Font BUTTON_FONT_BOLD = 
		new Font("SansSerif", Font.BOLD, 11);
	/**
	 * Each _UNIX font differs from its base font by one point: smaller for the button, dialog,
	 * header and instruction fonts, larger for MENU_FONT_UNIX (12 against 11).
	 */
	public static final Font BUTTON_FONT_BOLD_UNIX = 
		new Font("SansSerif", Font.BOLD, 10);
	public static final Font CHECKBOX_FONT = 
		new Font("SansSerif", Font.PLAIN, 11);
	public static final Font COMBOBOX_FONT = 
		new Font("SansSerif", Font.PLAIN, 11);
	public static final Font LABEL_DIALOG_FONT = 
		new Font("SansSerif", Font.PLAIN, 16);
	public static final Font LABEL_DIALOG_FONT_UNIX = 
		new Font("SansSerif", Font.PLAIN, 15);
	public static final Font LABEL_DIALOG_FONT_BOLD = 
		new Font("SansSerif", Font.BOLD, 16);
	public static final Font LABEL_DIALOG_FONT_BOLD_UNIX = 
		new Font("SansSerif", Font.BOLD, 15);
	public static final Font LABEL_FOOTNOTE_FONT = 
		new Font("SansSerif", Font.PLAIN, 11);
	public static final Font LABEL_HEADER_FONT = 
		new Font("SansSerif", Font.PLAIN, 11);
	public static final Font LABEL_HEADER_FONT_UNIX = 
		new Font("SansSerif", Font.PLAIN, 10);
	public static final Font LABEL_HEADER_FONT_BOLD = 
		new Font("SansSerif", Font.BOLD, 11);
	public static final Font LABEL_QUESTION_FONT = 
		new Font("SansSerif", Font.PLAIN, 12);
	public static final Font LABEL_QUESTION_FONT_BOLD = 
		new Font("SansSerif", Font.BOLD, 12);
	public static final Font LABEL_INSTRUCTIONS_FONT = 
		new Font("SansSerif", Font.PLAIN, 14);
	public static final Font LABEL_INSTRUCTIONS_FONT_UNIX = 
	new Font("SansSerif", Font.PLAIN, 13);
	public static final Font LABEL_STATUS_FONT = 
		new Font("SansSerif", Font.PLAIN, 10);
	public static final Font LABEL_VALUE_FONT = 
		new Font("SansSerif", Font.PLAIN, 11);
	public static final Font LIST_FONT = 
		new Font("SansSerif", Font.PLAIN, 11);
	public static final Font MENU_FONT = 
		new Font("SansSerif", Font.PLAIN, 11);
	public static final Font MENU_FONT_UNIX = 
		new Font("SansSerif", Font.PLAIN, 12);
	public static final Font RADIOBUTTON_FONT = 
		new Font("SansSerif", Font.PLAIN, 11);
	public static final Font RECTANGLE_FONT = 
		new Font("SansSerif", Font.PLAIN, 12);
	public static final Font SPINNER_FONT = 
		new Font("SansSerif", Font.PLAIN, 11);
	public static final Font TAB_TEXT_FONT = 
		new Font("SansSerif", Font.PLAIN, 11);
	public static final Font TABLE_COLUMN_FONT = 
		new Font("SansSerif", Font.PLAIN, 11);
	public static final Font TABLE_COLUMN_HEADER_FONT = 
		new Font("SansSerif", Font.PLAIN, 11);
	public static final Font TEXTFIELD_FONT = 
		new Font("SansSerif", Font.PLAIN, 11);
	public static final Font TREE_CONTROL_FONT = 
		new Font("SansSerif", Font.PLAIN, 11);
	public static final Font TREE_SERVER_FONT_BOLD = 
		new Font("SansSerif", Font.BOLD, 16);
	public static final Font TREE_TEXT_FONT = 
		new Font("SansSerif", Font.PLAIN, 12);
	public static final Font TREE_TEXT_FONT_BOLD = 
		new Font("SansSerif", Font.BOLD, 12);
	public static final Font TREE_TEXT_FONT_ITALICS = 
		new Font("SansSerif", Font.ITALIC, 12);
	public static final Font TOOLTIP_FONT = 
		new Font("SansSerif", Font.PLAIN, 10);
	public static final Font UPDATE_BUTTON_FONT = 
		new Font("SansSerif", Font.BOLD, 16);
	public static final Font OK_BUTTON_FONT = 
		new Font("SansSerif", Font.BOLD, 16);
	public static final Font CANCEL_BUTTON_FONT = 
		new Font("SansSerif", Font.BOLD, 16);
	public static final Font WIZARD_BUTTON_FONT = 
		new Font("SansSerif", Font.BOLD, 16);
	public static final Font CLEAR_BUTTON_FONT = 
		new Font("SansSerif", Font.BOLD, 16);
	public static final Font CLOSE_BUTTON_FONT = 
		new Font("SansSerif", Font.BOLD, 16);
	public static final Font ADD_BUTTON_FONT = 
		new Font("SansSerif", Font.BOLD, 16);
		
	// Borders
	public static final Border TEXTFIELD_BORDER = 
		BorderFactory.createLoweredBevelBorder();
	/**
	 * Each border is created once here, and that one instance goes to every component assigned it.
	 */
	public static final Border RECTANGLE_BORDER = 
		BorderFactory.createEtchedBorder();
	public static final Border BUTTON_BORDER =
		BorderFactory.createRaisedBevelBorder();

	// Height
	public static final int BUTTON_HEIGHT = 26;
	public static final int LABEL_HEIGHT = 20;

	// Keys
	public static final String KEY_CHANGEPASSWORD = "ChangePassword";
	public static final String KEY_DATA = "Data";
	public static final String KEY_DESCRIPTION = "Description";
	public static final String KEY_FULLNAME = "FullName";
	public static final String KEY_GROUP = "Group";
	public static final String KEY_MODE = "Mode";
	public static final String KEY_PASSWORD = "Password";
	public static final String KEY_RETRIEVE = "Retrieve";
	public static final String KEY_SERVER = "Server";
	public static final String KEY_SERVERS = "Servers";
	public static final String KEY_DATABASE = "Database";
	public static final String KEY_TYPE = "Type";
	public static final String KEY_VALUE = "Value";
	
	//These keys are related to the Security certificate generation wizard.
	public static final String KEY_CERT_TEXT = "CERT_TEXT"; // key to popup window generated after the wizard completes
	public static final String KEY_SUITES = "SUITES"; // key passed in to the private key creation routine.
	public static final String KEY_RSA = "RSA"; // key for displaying RSA cipher.
	public static final String KEY_DSA = "DSA"; // key for displaying DSA cipher.
	public static final String KEY_EXPORT_TYPE = "ExportType"; // Field that lets you export the certificate or the key.
	public static final String KEY_EXPORT_CERT = "Certificate"; // key used to label the export field as a certificate (encoded). 
	public static final String KEY_EXPORT_PKEY = "Private Key"; // key used to label the export field as a Private Key
	public static final String KEY_HOST = "Host"; // key to the label/combo box which is the host name for an IP address.
	public static final String KEY_PORT = "Port"; // key to the label/text field which is the port number.

	// Values
	public static final String VALUE_MODE_N = "N";
	public static final String VALUE_TYPE_A = "A";
	public static final String VALUE_TYPE_E = "E";
	public static final String VALUE_TYPE_S = "S";

	// Private Variables
	private static String m_applicationRoot = null;

	private static String propertiesFilename;
	private static String propertiesDescription;

	/**
	 * Replaced by a new object on every loadHelpPage call and then filled from the help properties
	 * file; protected and static, so this single instance is shared across the class and its
	 * subclasses.
	 */
	protected static Properties properties = null;
	private static final String HELP_PROPS_FILE = "help.props";
	private static final String HELP_BASE_URL = "help.base.url";
	private static String m_documentationRoot = null;

	/**
	 * Null until loadHelpPage succeeds; while it stays null, each getHelpPage call attempts the
	 * load again.
	 */
	public static String m_helpPage = null;
	
	private static final boolean DEBUG_ON = false;
	private static final boolean TRACE_ON = false;
	private static final String THIS = "SMCConstants";

	/**
	 * Never returns null: it gives back the cached root, a freshly computed root or
	 * DEFAULT_SERVER_PATH, and stores whichever it returns in m_applicationRoot.
	 */
	public static final String getApplicationRoot() {
		// The empty branches fall through to the lookup, so only a cached value that is non-null,
		// non-empty and not the text "null" is returned at once.
		if (m_applicationRoot == null)
		{
		}
		else if (m_applicationRoot.equals(""))
		{
		}
		else if (m_applicationRoot.equals("null"))
		{
		}
		else
		{
			return m_applicationRoot;
		}
		
		// Any exception from the lookup is swallowed, leaving m_applicationRoot as it was, and the
		// second check below then sends control to the default path.
		try {
			m_applicationRoot = AGC.getApplicationRoot().getCanonicalPath();
			// we may be running in the bin directory
			if (m_applicationRoot.endsWith(CANONICAL_END)) {
				// Example: a canonical root of "/opt/x/bin/null" is cut to "/opt/x".
				m_applicationRoot = m_applicationRoot.substring(0,(m_applicationRoot.length()-CANONICAL_END.length()));
			}	
		} catch (Exception ee) { }
		// Same test as above, applied to the value just computed.
		if (m_applicationRoot == null)
		{
		}
		else if (m_applicationRoot.equals(""))
		{
		}
		else if (m_applicationRoot.equals("null"))
		{
		}
		else 
		{
			return m_applicationRoot;
		}

		// Caching the default means later calls return it directly without repeating the lookup.
		m_applicationRoot = SMCConstants.DEFAULT_SERVER_PATH;
		return SMCConstants.DEFAULT_SERVER_PATH;
	}
        
	/**
	 * Runs getApplicationRoot when needed, derives the documentation root and reads
	 * Docs/help.props under it. It sets m_helpPage only when a base URL was read.
	 */
	public static final void loadHelpPage() {	
	
		String helpBaseURL = null;			
			
		// The root lookup runs only when the cached root is null or empty.
		if (m_applicationRoot == null)
		{
			getApplicationRoot();
		}
		else if (m_applicationRoot.equals(""))
		{
			getApplicationRoot();	
		}
		
		// Example: "/opt/x/AppServer" and "/opt/x/APPSERVER" both give "/opt/x"; any other ending
		// is used unchanged as the documentation root.
		if (m_applicationRoot.endsWith(SMCConstants.CANONICAL_APPSERVER_END))
		{
			m_documentationRoot = 
				m_applicationRoot.substring(
					0,(m_applicationRoot.length()-
					CANONICAL_APPSERVER_END.length()));
		}
		else
		{
			if (m_applicationRoot.endsWith(SMCConstants.CANONICAL_APPSERVER_END_UPPER))
			{
				m_documentationRoot = 
					m_applicationRoot.substring(
						0,(m_applicationRoot.length()-
						CANONICAL_APPSERVER_END_UPPER.length()));
			}
			else
			{
				m_documentationRoot = m_applicationRoot;
			}
		}
		
		// The defaults are empty, so a key missing from the file reads as null.
		Properties defaultProperties = new Properties();
        properties = new Properties(defaultProperties);

        FileInputStream in = null;
        BufferedInputStream bis = null;
		
        try
        {
			// The file is <documentation root>/Docs/help.props.
			File props = new File(m_documentationRoot + File.separatorChar +
									"Docs" +
									File.separatorChar +
									HELP_PROPS_FILE);
									
			in = new FileInputStream(props);
			bis = new BufferedInputStream(in);
			
			properties.load(bis);
			
			// When the key is absent this is null, the endsWith call below throws, the catch
			// prints the trace, and m_helpPage is left unset.
			helpBaseURL = properties.getProperty(HELP_BASE_URL);
		
			// Adds one separator only when the URL ends with neither the platform separator nor
			// "/", so "file:/d" becomes "file:/d/" where the separator is "/".
			if (!helpBaseURL.endsWith(File.separator) &&
			    !helpBaseURL.endsWith("/"))
			{
				helpBaseURL = helpBaseURL + File.separatorChar;
			}
        }
        catch (Exception ioe)
        {
			// Failures are printed, not thrown, so callers only see that m_helpPage did not
			// change.
			ioe.printStackTrace();
        }
            
        finally
        {
            // Closing the buffered stream after its underlying FileInputStream has no further
            // effect, since a second close of that stream does nothing.
            if (in != null) 
            {
				try {in.close();} 
					catch (IOException ioe) {}
            }
			            
			if (bis != null) 
            {
				try {bis.close();} 
					catch (IOException ioe) {}
            }
        }
		
		// Left null when loading failed, so getHelpPage tries again on the next call.
		if (helpBaseURL != null)
		{
			// Example: a base of "file:/d/" gives "file:/d/Docs/help/AppServer/books/admQR.html".
			m_helpPage = helpBaseURL + SMC_HELP_PAGE;
		}
	}


	/**
	 * Loads until a load succeeds; later calls return the cached string.
	 */
	public static final String getHelpPage() {	
		if (m_helpPage == null) {
			loadHelpPage();
		} 
		return m_helpPage;
	}
        
	private static void dp(String s) {
		// Prefixes each debug message with the class name.
		Debug.println("SMCConstants --- " + s);
	}

}
