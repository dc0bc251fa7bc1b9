package sb.mail;

import sb.util.SbUtilities;

/**
 * Title:        SbMailManager
 *  The mail settings of the client. The default sender is the option "mailfrom" (system
 *  property sb.mailfrom, else SbHome/sb.properties).
 */
public class SbMailManager
{
    static SbMailManager _instance;

    /**
     * @return the one mail manager
     */
    public static synchronized SbMailManager getInstance()
    {
        if (_instance == null)
        {
            _instance = new SbMailManager();
        }
        return _instance;
    }

    /**
     * @return the default sender address, or "" when the option is not set
     */
    public String getFrom()
    {
        return SbUtilities.ifNullOrEmpty("", SbUtilities.getOption("mailfrom"));
    }
}
