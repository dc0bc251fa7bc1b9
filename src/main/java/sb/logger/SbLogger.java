package sb.logger;

import java.util.Enumeration;
import java.util.Vector;

import sb.util.SbMessage;

/**
 * The message log: each post becomes an SbLoggerEvent that is delivered, on the posting thread,
 * to every registered listener of its type. With no listener registered it is printed.
 */
public class SbLogger
{
    static Vector __vecListeners = new Vector();

    /**
     * Registers a listener for the posts that follow.
     */
    public static void addLogListener(SbLoggerListenerImpl listener)
    {
        __vecListeners.addElement(listener);
    }

    /**
     * Posts a message of type "status".
     */
    public static void postMessage(String sMsg)
    {
        postMessage(sMsg, "status");
    }

    /**
     * Posts an exception as a message of type "error".
     */
    public static void postMessage(Throwable t)
    {
        post(new SbLoggerEvent("error", t.toString()));
    }

    /**
     * Posts a message of the given type ("status", "sql", "debug", "error", ...).
     */
    public static void postMessage(String sMsg, String sType)
    {
        post(new SbLoggerEvent(sType, sMsg));
    }

    /**
     * Posts a message of the given type; the exception text follows the message.
     */
    public static void postMessage(String sMsg, String sType, Throwable t)
    {
        post(new SbLoggerEvent(sType, sMsg + ": " + t));
    }

    static void post(SbLoggerEvent event)
    {
        Vector vecListeners = (Vector) __vecListeners.clone();

        if (vecListeners.size() == 0)
        {
            SbMessage.println("LogEvent (" + event.getType() + ") -> " + event.getMessage());
            return;
        }

        Enumeration en = vecListeners.elements();

        while (en.hasMoreElements())
        {
            SbLoggerListenerImpl listener = (SbLoggerListenerImpl) en.nextElement();

            if (listener.isListeningTo(event.getType()))
            {
                listener.handleMessageEvent(event);
            }
        }
    }
}
