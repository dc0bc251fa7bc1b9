package sb.logger;

/**
 * One message posted to SbLogger.
 */
public class SbLoggerEvent
{
    String _sType;
    String _sMessage;

    /**
     * @param sType the message type, e.g. "status", "sql", "debug" or "error"
     * @param sMessage the message text
     */
    public SbLoggerEvent(String sType, String sMessage)
    {
        _sType = sType;
        _sMessage = sMessage;
    }

    /**
     * @return the message type
     */
    public String getType()
    {
        return _sType;
    }

    /**
     * @return the message text
     */
    public String getMessage()
    {
        return _sMessage;
    }
}
