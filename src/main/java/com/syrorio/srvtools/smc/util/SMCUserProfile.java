/*
 * Holds the SMC user settings and copies them to and from the base class's properties under fixed
 * keys. These settings are the server name list, the classic display flag and the chart load and
 * log options, with setDefaults supplying a default for each key. Most settings are static strings
 * shared by every instance and read through static getters that convert them to Boolean, Integer
 * or Long. The server names are an instance field kept as one comma-joined string. The login flag,
 * server parameter and build number are static but never written to properties.
 */
package com.syrorio.srvtools.smc.util;

import com.syrorio.srvtools.smc.forms.Main;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class SMCUserProfile extends SMCProfileManager
{
  static final  String THIS       = "SMCUserProfile "; // Easy to find entries in trace
  private final static boolean  DEBUG_ON  = false;
  private final static boolean  TRACE_ON  = false;

  /**
   * Comma-separated server names, held per instance, unlike the static chart and display settings.
   */
  private String                         names;
  private static String                  classicDisplaySetting;
  private static String                  m_buildNumber;
  private static String                  m_chartLoadOnStart;
  private static String                  m_chartLogStatistics;
  private static String                  m_chartLoadFileName;
  private static String                  m_chartLogFileName;
  /**
   * Starting at "0" lets the numeric getters return 0 before any properties have been read.
   */
  private static String                  m_chartLogFileSize  = "0";
  private static String                  m_chartLogFileCounter = "0";

  private static Main m_form;

  /**
   * Session-only values: updatePropertiesFromSettings does not store them.
   */
  private static boolean m_loginNeeded = false;
  private static String m_serverNameParm = "";

  /**
   * Passes the file name and title to the base class, then calls getSMCProfileManager.
   */
  public SMCUserProfile()
  {
    super("smc.props", "SMC User Properties");
    getSMCProfileManager();
  }

  /**
   * Prefixes trace output with THIS and a separator so entries from this class can be picked out.
   */
  private void dp(String message)
  {
    Debug.println(THIS + "---" + message);
  }

  public static String getChartLoadFileName()
  {
    return m_chartLoadFileName;
  }

  public static Boolean getChartLoadOnStart()
  {
    // Boolean(String) is true only for "true" in any case; null, "" or any other text gives false.
    Boolean bChartLoadOnStart = new Boolean(m_chartLoadOnStart);
    return bChartLoadOnStart;
  }

  public static Integer getChartLogFileCounter()
  {
    // A null or empty counter gives 0, and text such as "3" gives 3; non-numeric text throws
    // NumberFormatException to the caller.
    Integer iFileCounter = new Integer(0);

    if(m_chartLogFileCounter != null)
    {
      if(m_chartLogFileCounter.length() > 0)
        iFileCounter = new Integer(m_chartLogFileCounter);
    }

    return iFileCounter;
  }

  public static String getChartLogFileName()
  {
    return m_chartLogFileName;
  }

  public static Long getChartLogFileSize()
  {
    // Same rules as the counter, but as a Long: null or empty gives 0, and non-numeric text throws
    // NumberFormatException.
    Long lFileSize = new Long(0);

    if(m_chartLogFileSize != null)
    {
      if(m_chartLogFileSize.length() > 0)
        lFileSize = new Long(m_chartLogFileSize);
    }

    return lFileSize;
  }

  public static Boolean getChartLogStatistics()
  {
    Boolean bChartLogStatistics = new Boolean(m_chartLogStatistics);
    return bChartLogStatistics;
  }

  public static Boolean getClassicDisplay()
  {
    Boolean bClassic = new Boolean(classicDisplaySetting);
    return bClassic;
  }

  /**
   * Reads the same field as getClassicDisplay but unboxes the result to a primitive boolean.
   */
  public static boolean getClassicDisplaySetting()
  {
    boolean bClassic = new Boolean(classicDisplaySetting);
    return bClassic;
  }

  public static boolean getLoginNeeded()
  {
    return m_loginNeeded;
  }

  /**
   * Builds a new Vector on each call from the stored names; with no names stored it returns an
   * empty Vector.
   */
  public Vector getNames()
  {
    Vector vect = new Vector();
    String[] nameArray = parseList(names);
    for(int i=0; i<nameArray.length; i++)
    {
      vect.addElement(nameArray[i]);
    }
    return vect;
  }

  public static String getServerParm()
  {
    return m_serverNameParm;
  }

  /**
    * Parse a comma delimited list of values and turn it into an array of
    * strings.
    * <p>
    * @param sServerNames Comma delimited list of values.
    * @return Array of Strings
    */
  public String[] parseList(String sServerNames)
  {
    // StringTokenizer skips empty fields between commas, so "a, b,,c" yields "a", "b", "c"; a
    // field of only spaces becomes an empty string after trim.
    if(sServerNames!=null && !sServerNames.equals(""))
    {
      ArrayList listNames = new ArrayList();

      StringTokenizer sTokenizer = new StringTokenizer(sServerNames, ",");

      while(sTokenizer.hasMoreTokens())
      {
        String sServerName =  sTokenizer.nextToken().trim();

        //Add the server name to the array list
        listNames.add(sServerName);
      }

      //Place the server names in an array
      String[] array = new String[listNames.size()];

      //Return the server name as a String array
      return (String[])listNames.toArray(array);
    }
    // A null or empty input gives an empty array, never null.
    return new String[0];
  }

  public static void setChartLoadFileName(String chartLoad)
  {
    m_chartLoadFileName = chartLoad;
  }

  public static void setChartLoadOnStart(Boolean bchartLoadOnStart)
  {
    // These setters call toString on the argument, so a null argument throws NullPointerException.
    m_chartLoadOnStart = bchartLoadOnStart.toString();
  }

  public static void setChartLogFileCounter(Integer fileCounter)
  {
    m_chartLogFileCounter = fileCounter.toString();
  }

  public static void setChartLogFileName(String chartLog)
  {
    m_chartLogFileName = chartLog;
  }

  public static void setChartLogFileSize(Long fileSize)
  {
    m_chartLogFileSize = fileSize.toString();
  }

  public static void setChartLogStatistics(Boolean bchartLogStatistics)
  {
    m_chartLogStatistics = bchartLogStatistics.toString();
  }

  public static void setClassicDisplay(Boolean bClassic)
  {
    classicDisplaySetting = bClassic.toString();
  }

  public static void setClassicDisplaySetting(boolean b)
  {
    String sClassic = String.valueOf(b);
    classicDisplaySetting = sClassic;
  }

  /**
   * With "" as the chart.log.statistics default, getChartLogStatistics returns false until a value
   * is saved.
   */
  protected void setDefaults(Properties defaults)
  {
    defaults.put("server.names",        "");
    defaults.put("classic.display",     "false");
    defaults.put("chart.load.on.start", "false");
    defaults.put("chart.load.file.name","");
    defaults.put("chart.log.statistics","");
    defaults.put("chart.log.file.name", "");
    defaults.put("chart.log.file.size", "0");
    defaults.put("chart.log.file.counter", "0");
  }

  public static void setLoginNeeded(boolean b)
  {
    m_loginNeeded = b;
  }

  /**
   * Joins only the table's keys, which must be Strings, with commas, then saves; values are
   * ignored, and the order follows the Hashtable's enumeration, not insertion order.
   */
  public void setNames(Hashtable names)
  {
    String newName = new String();
    String serverName = new String();
    int countNames = 0;
    try
    {
      Enumeration enumeration = names.keys();
      while(enumeration.hasMoreElements())
      {
        serverName = (String)enumeration.nextElement();
        if(countNames > 0)
        {
          newName += ",";
        }
        newName += serverName;
        countNames++;
      }
      // Assigned only after every key is joined, so an exception in the loop leaves the previous
      // names in place and skips the save.
      this.names = newName;
      saveSMCProfileManager();
    }
    catch(Exception e)
    {
      dp("Error occurred in setNames() " + e);
    }
  }

  public static void setServerParm(String sParm)
  {
    m_serverNameParm = sParm;
  }

  public static void setBuildNumber(String sBuild)
  {
    m_buildNumber = sBuild;
  }

  public static String getBuildNumber()
  {
    return m_buildNumber;
  }

  /**
   * Shows only the comma-joined server names, in brackets.
   */
  public String toString()
  {
    return "["  + names + "]";
  }

  protected void updatePropertiesFromSettings()
  {
    // Writes each field back under the same key that updateSettingsFromProperties reads, so the
    // two methods must stay in step when a setting is added.
    properties.put("server.names",        names);
    properties.put("classic.display",     classicDisplaySetting);
    properties.put("chart.load.on.start", m_chartLoadOnStart);
    properties.put("chart.load.file.name",m_chartLoadFileName);
    properties.put("chart.log.statistics",m_chartLogStatistics);
    properties.put("chart.log.file.name", m_chartLogFileName);
    properties.put("chart.log.file.size", m_chartLogFileSize);
    properties.put("chart.log.file.counter", m_chartLogFileCounter);
  }

  protected void updateSettingsFromProperties()
  {
    try
    {
      // Values are kept as raw strings; numbers are parsed only later by the getters, so a
      // malformed size or counter fails there rather than here.
      names                         = properties.getProperty("server.names");
      classicDisplaySetting         = properties.getProperty("classic.display");
      m_chartLoadOnStart            = properties.getProperty("chart.load.on.start");
      m_chartLoadFileName           = properties.getProperty("chart.load.file.name");
      m_chartLogStatistics          = properties.getProperty("chart.log.statistics");
      m_chartLogFileName            = properties.getProperty("chart.log.file.name");
      m_chartLogFileSize            = properties.getProperty("chart.log.file.size");
      m_chartLogFileCounter         = properties.getProperty("chart.log.file.counter");
    }
    catch(NumberFormatException e)
    {
      dp("Error occurred in updateSettingsFromProperties()"  + e.toString());
    }
  }
}
