package sb.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings: the SbHome folder and the named options.
 */
public class SbOptions
{
    static SbOptions __instance;

    /**
     * sb.properties as read for _sPropertiesFile.
     */
    Properties _props;
    String _sPropertiesFile;

    /**
     * @return the one SbOptions object
     */
    public static synchronized SbOptions getInstance()
    {
        if (__instance == null)
        {
            __instance = new SbOptions();
        }

        return __instance;
    }

    /**
     * The SbHome folder, without a trailing slash: the system property <code>sb.home</code>, else
     * the folder <code>sbhome</code> under the working directory.
     */
    public String getSbHome()
    {
        String sHome = System.getProperty("sb.home");

        if (sHome == null)
        {
            sHome = new File(System.getProperty("user.dir"), "sbhome").getPath();
        }

        return sHome;
    }

    /**
     * A named option: the system property <code>sb.&lt;name&gt;</code>, else the entry
     * <code>name</code> of SbHome/sb.properties.
     *
     * @return the value, or null when the option is not set
     */
    public String getOption(String sName)
    {
        String sValue = System.getProperty("sb." + sName);

        if (sValue == null)
        {
            sValue = getProperties().getProperty(sName);
        }

        return sValue;
    }

    /**
     * Reads SbHome/sb.properties, again when SbHome has changed. A missing file gives no
     * entries; a file that cannot be read is reported and gives no entries.
     */
    synchronized Properties getProperties()
    {
        String sFile = getSbHome() + "/sb.properties";

        if (_props == null || !sFile.equals(_sPropertiesFile))
        {
            _props = new Properties();
            _sPropertiesFile = sFile;

            if (new File(sFile).exists())
            {
                try
                {
                    InputStream is = new FileInputStream(sFile);

                    try
                    {
                        _props.load(is);
                    }
                    finally
                    {
                        is.close();
                    }
                }
                catch (IOException e)
                {
                    SbMessage.println(e, "Error reading " + sFile);
                }
            }
        }

        return _props;
    }
}
