/*
 * Tests that SbLogger delivers each posted message to every listener registered for its type, a
 * null type meaning all types. The expectations also fix the type given to messages posted without
 * one or with a throwable, and how a throwable is turned into text.
 */
package sb.logger;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

public class SbLoggerTest {
    /** Each post reaches every listener of its type (null = all types) with its type and message. */
    @Test
    public void postsAreDeliveredToListenersOfTheirType() {
        final Vector vecAll = new Vector();
        final Vector vecSql = new Vector();
        SbLogger.addLogListener(new SbLoggerListenerImpl(null) {
            public void handleMessageEvent(SbLoggerEvent event) {
                vecAll.addElement(event.getType() + ": " + event.getMessage());
            }
        });
        SbLogger.addLogListener(new SbLoggerListenerImpl("sql") {
            public void handleMessageEvent(SbLoggerEvent event) {
                vecSql.addElement(event.getMessage());
            }
        });

        // Posted without a type, the message arrives with the type status.
        SbLogger.postMessage("Reading");
        SbLogger.postMessage("select 1", "sql");
        // A throwable alone arrives as an error whose message is its toString, here
        // "java.lang.IllegalStateException: bad".
        SbLogger.postMessage(new IllegalStateException("bad"));
        // The text and the throwable's toString are joined by ": " in the delivered message.
        SbLogger.postMessage("Error processing", "error", new RuntimeException("boom"));

        assertEquals(4, vecAll.size());
        assertEquals("status: Reading", vecAll.elementAt(0));
        assertEquals("sql: select 1", vecAll.elementAt(1));
        assertEquals("error: java.lang.IllegalStateException: bad", vecAll.elementAt(2));
        assertEquals("error: Error processing: java.lang.RuntimeException: boom", vecAll.elementAt(3));
        // The sql listener hears only the one post typed sql.
        assertEquals(1, vecSql.size());
        assertEquals("select 1", vecSql.elementAt(0));
    }
}
