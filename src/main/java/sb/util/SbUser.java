package sb.util;

/**
 * A user name with its password, as entered in the login dialog.
 */
public class SbUser
{
    String _sUser;
    String _sPassword;

    /**
     * @param sUser the user name
     * @param sPassword the password
     */
    public SbUser(String sUser, String sPassword)
    {
        _sUser = sUser;
        _sPassword = sPassword;
    }

    /**
     * @return the user name
     */
    public String getUser()
    {
        return _sUser;
    }

    /**
     * @return the password
     */
    public String getPassword()
    {
        return _sPassword;
    }
}
