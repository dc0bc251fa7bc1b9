/*
 * Tests SbIBOS commands sent over HTTP to the server that StandInHome starts, on a fresh H2 PERSON
 * table, before each test and stops after it. A listener registered in setUp records "sending" and
 * "sent" into _vecHeard for each request, so the tests can check that both notifications arrive
 * and in which order. tearDown removes the listener before stopping the server.
 */
package sb.ibos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import sb.connector.SbServerRequest;
import sb.server.SbServerStandIn;
import sb.server.StandInHome;
import sb.util.SbException;

/**
 * SbIBOS commands sent to the Sb server stand-in over HTTP.
 */
public class SbIBOSServerTest {

    SbServerStandIn _standIn;
    SbIBOS _ibos = (SbIBOS) SbIBOS.getIBOS();
    /**
     * The listener's notes in call order; final so the anonymous listener can reach it.
     */
    final Vector _vecHeard = new Vector();
    SbIBOSRequestListener _listener = new SbIBOSRequestListener() {
        public void sendingRequest(SbServerRequest sr) {
            _vecHeard.add("sending");
        }
        public void sentRequest(SbServerRequest sr) {
            _vecHeard.add("sent");
        }
    };

    @Before
    public void setUp() throws Exception {
        _standIn = StandInHome.start("ibos", false);
        _ibos.addIBOSRequestListener(_listener);
    }

    @After
    public void tearDown() {
        _ibos.removeIBOSRequestListener(_listener);
        StandInHome.stop(_standIn);
    }

    /** The buffer gets the header, then one line a row; the null comes back empty, the quote kept. */
    @Test
    public void executeQueryFillsBufferAndListenersHear() throws Exception {
        assertTrue(_ibos.sendRequest("ExecuteQuery:select NAME, CITY from PERSON order by ID"));

        // Rows are joined by "|" and columns by tab: the header NAME and CITY, then Ann with
        // Leeds, O'Brien with an empty city where the database holds null, and Cid with York.
        assertEquals("NAME\tCITY|Ann\tLeeds|O'Brien\t|Cid\tYork", _ibos.getBuffer().toString("|"));
        assertEquals("[sending, sent]", _vecHeard.toString());
    }

    @Test
    public void sqlErrorComesBackAsSbException() throws Exception {
        try {
            _ibos.sendRequest("ExecuteQuery:select * from NOPE");
            fail("no error");
        } catch (SbException e) {
            assertTrue(e.getMessage(), e.getMessage().indexOf("Table \"NOPE\" not found") > -1);
        }
        // Both notifications are heard even when the request ends in an SQL error.
        assertEquals("[sending, sent]", _vecHeard.toString());
    }

    @Test
    public void serverDownIsAnSbException() throws Exception {
        // Stopping the server first makes the send fail at the connection; tearDown later calls
        // stop on it once more through StandInHome.stop.
        _standIn.stop();
        try {
            _ibos.sendRequest("ExecuteQuery:select NAME from PERSON");
            fail("no error");
        } catch (SbException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Error sending request sb.server.request.ExecuteQuery"));
        }
    }
}
