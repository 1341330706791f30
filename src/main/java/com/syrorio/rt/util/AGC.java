package com.syrorio.rt.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

/**
 * Global facts of the runtime: the operating system, the application root, the settings file
 * ("ini"), the server-relative paths of a database's folders, and object creation by class name.
 */
public class AGC
{
    /** The system property that names the application root. */
    public static final String ROOT_PROPERTY = "ag.root";

    /** The class-path resource that holds the settings, in java.util.Properties format. */
    public static final String INI_RESOURCE = "com/syrorio/rt/util/AGC.ini";

    /** The first path segment of a database's own folders on the server. */
    private static final String DB_ROOT = "SilverStream/";

    private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase();

    /** True on Linux. */
    public static boolean isOS_Linux = OS_NAME.startsWith("linux");

    /** True on any Unix-like system (everything but Windows). */
    public static boolean isOS_AnyUNIX = !OS_NAME.startsWith("windows");

    /**
     * The runtime's environment description when one was given to it, else null; a launched
     * client gets the switch -as_gestalt when it is set.
     */
    public static Object m_gestalt;

    private static Properties m_ini;

    /**
     * The folder the application is installed in: the system property {@link #ROOT_PROPERTY}
     * when set, else the working directory.
     *
     * @return the application root
     */
    public static File getApplicationRoot()
    {
        return new File(System.getProperty(ROOT_PROPERTY, System.getProperty("user.dir")));
    }

    /**
     * The operating system's name as the settings use it in keys.
     *
     * @return "Windows", "Linux" or "Unix"
     */
    public static String getOSType()
    {
        return !isOS_AnyUNIX ? "Windows" : isOS_Linux ? "Linux" : "Unix";
    }

    /**
     * @return the class path the program runs with
     */
    public static String getClassPath()
    {
        return System.getProperty("java.class.path");
    }

    /**
     * A setting from the settings file {@link #INI_RESOURCE}.
     *
     * @param key the setting's name
     * @return its value, or null when the file or the setting is absent
     */
    public static synchronized String getStringFromIni(String key)
    {
        if (m_ini == null) {
            m_ini = new Properties();
            InputStream in = AGC.class.getClassLoader().getResourceAsStream(INI_RESOURCE);
            if (in != null) {
                try {
                    m_ini.load(in);
                    in.close();
                } catch (IOException e) {
                    printStackTrace(e);
                }
            }
        }
        String value = m_ini.getProperty(key);
        // "${root}" in a setting stands for the first path segment of a database's folders
        return value == null ? null : value.replace("${root}", DB_ROOT);
    }

    /**
     * A setting that names a place: an absolute URL as written, or else a path relative to the
     * application root.
     *
     * @param key the setting's name
     * @return the URL, or null when the setting is absent
     */
    public static URL getRsrcUrlFromIni(String key)
    {
        String value = getStringFromIni(key);
        if (value == null) {
            return null;
        }
        try {
            if (value.indexOf(':') > 1) {
                return new URL(value);
            }
            String url = new File(getApplicationRoot(), value).toURI().toString();
            // a folder keeps its '/' even when it is not on disk (toURI adds it only for one that is)
            return new URL(value.endsWith("/") && !url.endsWith("/") ? url + "/" : url);
        } catch (MalformedURLException e) {
            throw new AgoException(e, "Bad URL in setting " + key + ": " + value);
        }
    }

    /**
     * Resolves a relative URL string against a base.
     *
     * @param base the base URL
     * @param relative the relative URL string
     * @return the resolved URL
     */
    public static URL buildRelativeUrl(URL base, String relative)
    {
        try {
            return new URL(base, relative);
        } catch (MalformedURLException e) {
            throw new AgoException(e, "Bad URL: " + relative);
        }
    }

    /**
     * Creates an object by class name, checking that it implements an interface. Nothing is
     * thrown: any failure is printed and answers null.
     *
     * @param className the class to instantiate (public no-argument constructor)
     * @param interfaceName the interface it must implement
     * @return the new object, or null
     */
    public static Object createObjectInstance(String className, String interfaceName)
    {
        try {
            return createObjectInstanceT(className, interfaceName);
        } catch (Throwable th) {
            printStackTrace(th);
            return null;
        }
    }

    /**
     * Creates an object by class name, checking that it implements an interface. An absent class
     * answers null, since optional parts are looked up this way.
     *
     * @param className the class to instantiate (public no-argument constructor)
     * @param interfaceName the interface it must implement
     * @return the new object, or null when the class is absent
     * @throws AgoException when the class does not implement the interface or cannot be created
     */
    public static Object createObjectInstanceT(String className, String interfaceName)
    {
        return createObjectInstanceT(null, className, interfaceName);
    }

    /**
     * Creates an object by class name through its owner's class loading, checking that it
     * implements an interface. An absent class answers null.
     *
     * @param creator loads the class and makes the object, or null for this class's own loader
     * @param className the class to instantiate (public no-argument constructor)
     * @param interfaceName the interface it must implement
     * @return the new object, or null when the class is absent
     * @throws AgoException when the class does not implement the interface or cannot be created
     */
    public static Object createObjectInstanceT(AgiObjectCreator creator, String className,
                                               String interfaceName)
    {
        Class cls;
        try {
            cls = creator != null ? creator.classForName(className) : Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
        try {
            if (!Class.forName(interfaceName).isAssignableFrom(cls)) {
                throw new AgoException(className + " does not implement " + interfaceName);
            }
            return creator != null ? creator.createInstance(cls) : cls.newInstance();
        } catch (AgoException e) {
            throw e;
        } catch (Throwable th) {
            throw new AgoException(th, "Could not create " + className);
        }
    }

    /**
     * Prints an exception's stack trace on the error stream.
     *
     * @param th the exception
     */
    public static void printStackTrace(Throwable th)
    {
        th.printStackTrace();
    }

    /**
     * The server's listing of its databases. It is absolute ("/" + the root segment + "WebBases/"), since
     * callers resolve it against a database's URL; one caller prefixes it with the server URL and
     * a '/', so the server should read "//" as "/".
     *
     * @return the listing's path on the server
     */
    public static String getWebbasesPath()
    {
        return "/" + DB_ROOT + "WebBases/";
    }

    /** @return the forms folder of a database, relative to it, ending in '/' */
    public static String getFormsPath()
    {
        return DB_ROOT + "Forms/";
    }

    /** @return the views folder of a database, relative to it, ending in '/' */
    public static String getViewsPath()
    {
        return DB_ROOT + "Views/";
    }

    /** @return the pages folder of a database, relative to it, ending in '/' */
    public static String getPagesPath()
    {
        return DB_ROOT + "Pages/";
    }

    /** @return the business objects folder of a database, relative to it, ending in '/' */
    public static String getInvokedAgentsPath()
    {
        return DB_ROOT + "Objects/";
    }

    /** @return the media store of a database, relative to it, ending in '/' */
    public static String getMediaPath()
    {
        return DB_ROOT + "Media/";
    }

    /** @return the media category "General", relative to a database, ending in '/' */
    public static String getGeneralPath()
    {
        return getMediaPath() + "General/";
    }

    /** @return the media category "Images", relative to a database, ending in '/' */
    public static String getImagesPath()
    {
        return getMediaPath() + "Images/";
    }

    /** @return the media category "Sounds", relative to a database, ending in '/' */
    public static String getSoundsPath()
    {
        return getMediaPath() + "Sounds/";
    }

    /** @return the media category "JavaBeans", relative to a database, ending in '/' */
    public static String getBeansDescPath()
    {
        return getMediaPath() + "JavaBeans/";
    }

    /** @return the media category "Jars", relative to a database, ending in '/' */
    public static String getJarObjectsPath()
    {
        return getMediaPath() + "Jars/";
    }
}
