package sb.logger;

/**
 * Receives the messages posted to SbLogger. Subclasses say what to do with each one.
 */
public abstract class SbLoggerListenerImpl
{
    String _sType;

    /**
     * @param sType the only message type this listener receives, or null for every type
     */
    public SbLoggerListenerImpl(String sType)
    {
        _sType = sType;
    }

    /**
     * Called by SbLogger once for each posted message of the listened type.
     */
    public abstract void handleMessageEvent(SbLoggerEvent event);

    boolean isListeningTo(String sType)
    {
        return _sType == null || _sType.equals(sType);
    }
}
