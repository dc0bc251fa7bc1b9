package sb.util;

/**
 * The checked exception of the Sb classes. A caught exception is wrapped with
 * <code>new SbException(e, "message")</code>, which keeps it as the cause.
 */
public class SbException extends Exception
{
    /**
     * Error code given by the thrower; 0 when none was given.
     */
    int _iCode;

    /**
     * @param sMsg the error message
     */
    public SbException(String sMsg)
    {
        super(sMsg);
    }

    /**
     * @param sMsg the error message
     * @param iCode an error code (negative codes are used by the callers)
     */
    public SbException(String sMsg, int iCode)
    {
        super(sMsg);
        _iCode = iCode;
    }

    /**
     * @param cause the exception being wrapped
     * @param sMsg the error message
     */
    public SbException(Throwable cause, String sMsg)
    {
        super(sMsg, cause);
    }

    /**
     * @param cause the exception being wrapped; its text becomes the message
     */
    public SbException(Throwable cause)
    {
        super(cause);
    }

    /**
     * Walks the cause chain from this exception and returns the first throwable that is not an
     * SbException, or this exception when every link is one.
     */
    public Throwable getFirstNonSbThrowable()
    {
        Throwable t = this;

        while (t instanceof SbException && t.getCause() != null)
        {
            t = t.getCause();
        }

        return t;
    }
}
