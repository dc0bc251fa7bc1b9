package sb.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import sb.util.SbException;
import sb.util.SbMessage;

/**
 * This class implements the JDBC driver interface.
 * Use a pointer to this class to connect to a remote JDBC server
 * to get a SbConnection object.  From this pointer you can call
 * most of JDBC calls.
 */
public class SbDriver implements Driver
{
    /** the start of the URL for this driver */
    private static final String _sStartURL = "jdbc:SbDriver:";

    /** the major version number of this driver */
    static final int MAJOR = 1;
    /** the minor version number of this driver */
    static final int MINOR = 1;
    /** The version of this driver */
    static final String VERSION = "1."+MINOR;
    /** String name for this product */
    static final String PRODUCT = "SbDriver";

    /**
     * Set to true only just before connect throws for a missing host, and never reset after that.
     */
    boolean _bLocalFile = false;

    /**
     * The static initializer method.
     *
     * Register the driver with the DriverManager class and if it doesn't work
     * tell the windowing system.
     */
    static
    {
        // A registration failure is shown to the user rather than thrown, so the class still
        // loads.
        try
        {
            DriverManager.registerDriver(new SbDriver());
        }
        catch (Exception e)
        {
            SbMessage.showMessageBox(e, "Error initializing SbDriver");
        }
    }

    public SbDriver()
    {
    }

    /**
     * This is the heart of the JDBC specification driver.  It will return a
     * SbConnection Object with which you can get everything you need to
     * query the current DB.
     */
    public Connection connect(final String url, final Properties info)
        throws SQLException
    {
        try
        {

            // Under the Driver contract, returning null tells DriverManager to try the next
            // driver.
            if (! acceptsURL(url))
            {
                return null;
            }

            String sHostPath = url.substring(_sStartURL.length());

            // Host and data source come from the connection properties unless the URL names them.
            String sHost = info.getProperty("serverhost");
            String sDataSource = info.getProperty("databasename");
            // The protocol defaults to an empty string when absent.
            String sProtocol = info.getProperty("protocol", "");
            String sUser     = info.getProperty("user");
            String sPassword = info.getProperty("password");
            // The form the error below names, "//host:port/DataSource=name", gives the host and the
            // data source in the URL itself.
            int iSource = sHostPath.indexOf("/DataSource=");
            if (sHostPath.startsWith("//") && iSource > 1)
            {
                sHost = sHostPath.substring(2, iSource);
                sDataSource = sHostPath.substring(iSource + "/DataSource=".length());
            }

            if (sDataSource == null)
            {
                throw new SQLException(
                                       "Invalid URL for SbDriver.  Use "+
                                       "jdbc:SbDriver://hostname/DataSource=PathToXML "+
                                       "(case sensitive)");
            }

            // local file access is not supported
            if( sHost == null || sHost.length() == 0 )
            {
                _bLocalFile = true;
                throw new SbException("Not Implemented!");
            }

            return new sb.jdbc.SbConnection(sDataSource, sUser, sPassword, sHost, sProtocol);

        }
        catch (Exception e)
        {
            // Every failure, including an SQLException raised above, is rewrapped here with only
            // its message kept.
            throw new SQLException("Error making connection to XML database: " +
                                   e.getMessage());
        }
    }

    /**
     * Does the given URL key indicate that we should be using this driver?
     */
    public boolean acceptsURL(String url)
    {
        // This is a case-sensitive match anywhere in the string, so "jdbc:SbDriver::/tmp/x.xml" is
        // accepted. A null url throws NullPointerException.
        if (url.indexOf("SbDriver") > -1)
        {
            return true;
        }

        return false;
    }

    /**
     * Return the user and password properties needed by connect().
     */
    public DriverPropertyInfo[] getPropertyInfo(String url,
        Properties info)
    {
        // Both entries are marked required; their values are copied from info and may be null.
        DriverPropertyInfo[] pinfo = new DriverPropertyInfo[2];

        DriverPropertyInfo p = new DriverPropertyInfo("user", null);

        p.value = info.getProperty("user");

        p.required = true;

        pinfo[0] = p;

        p = new DriverPropertyInfo("password", null);

        p.value = info.getProperty("password");

        p.required = true;

        pinfo[1] = p;

        return pinfo;
    }

    /**
     * Return the major version number of this driver
     */
    public int getMajorVersion()
    {
        return MAJOR;
    }

    /**
     * Return the minor version number of this driver
     */
    public int getMinorVersion()
    {
        return MINOR;
    }

    /**
     * Report whether this driver is JDBC-Compliant.
     */
    public boolean jdbcCompliant()
    {
        return false;
    }

    /**
     * This driver does not use java.util.logging.
     */
    public Logger getParentLogger()
        throws SQLFeatureNotSupportedException
    {
        throw new SQLFeatureNotSupportedException("Not Implemented");
    }
}
