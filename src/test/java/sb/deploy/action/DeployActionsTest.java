/*
 * Tests of deploy actions, each run on a one-row record set with ID and NAME text columns built by
 * recordSet, with null passed for the other two processAction arguments. SbDeployActionDefault
 * fills $$NAME$$-style tokens from that row. Sample_New writes the ID column of the row it is
 * given. Sample fetches a page over HTTP from a server the test starts on localhost.
 */
package sb.deploy.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Assume;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import sb.client.data.SbRecordSetBasic;
import sb.client.data.SbRecordSetRow;

public class DeployActionsTest {

    /**
     * Builds a record set with exactly one row; the descriptor string declares ID and NAME as text
     * fields, and the row is added only after both values are set. A null sName leaves NAME
     * without a value, which tokenWithNoValueBecomesEmpty relies on.
     */
    static SbRecordSetBasic recordSet(String sId, String sName) throws Exception {
        SbRecordSetBasic rs = new SbRecordSetBasic("<Name=ID|Type=TextField><Name=NAME|Type=TextField>");
        SbRecordSetRow row = new SbRecordSetRow(rs);
        row.setColumnValue("ID", sId);
        row.setColumnValue("NAME", sName);
        rs.addRow(row);
        return rs;
    }

    @Test
    public void defaultActionFillsTemplateTokensFromFirstRow() throws Exception {
        SbDeployActionDefault action = new SbDeployActionDefault("Dear $$NAME$$, your id is $$ID$$.");
        // Each token is replaced by the value of the same-named column of the first row: $$NAME$$
        // becomes Ann and $$ID$$ becomes 42.
        assertTrue(action.processAction(recordSet("42", "Ann"), null, null));
        assertEquals("Dear Ann, your id is 42.", action.getResults());
    }

    @Test
    public void tokenWithNoValueBecomesEmpty() throws Exception {
        SbDeployActionDefault action = new SbDeployActionDefault("[$$NAME$$]");
        // NAME is null here, so the expected result keeps the brackets with nothing between them.
        action.processAction(recordSet("42", null), null, null);
        assertEquals("[]", action.getResults());
    }

    @Test
    public void sampleNewSetsRowID() throws Exception {
        // ID starts empty, so the assertion below shows that processAction wrote the value into
        // the row it was passed.
        SbRecordSetBasic rs = recordSet("", "Ann");
        assertTrue(new Sample_New().processAction(rs, null, null));
        assertEquals("111122223333", rs.getRow(0).getColumnValue("ID"));
    }

    /** Sample's URL is fixed at http://localhost/ (port 80); skipped where that port cannot be bound (not root, or in use). */
    @Test
    public void sampleFetchesPageFromLocalWebServer() throws Exception {
        HttpServer server;
        try {
            // Port 80 on localhost is where Sample sends its request; if it cannot be bound, the
            // test is skipped as a failed assumption rather than reported as failing.
            server = HttpServer.create(new InetSocketAddress("localhost", 80), 0);
        } catch (Exception e) {
            Assume.assumeNoException(e);
            return;
        }
        server.createContext("/deployedObjectFrame.jsp", new HttpHandler() {
            public void handle(HttpExchange ex) throws java.io.IOException {
                // The handler echoes the request's query string between html tags, so the
                // assertion on getResults checks exactly which parameters Sample sent.
                byte[] page = ("<html>" + ex.getRequestURI().getQuery() + "</html>").getBytes("UTF-8");
                ex.sendResponseHeaders(200, page.length);
                OutputStream out = ex.getResponseBody();
                out.write(page);
                out.close();
            }
        });
        server.start();
        try {
            Sample sample = new Sample();
            assertTrue(sample.processAction(recordSet("1", "Ann"), null, null));
            assertEquals("<html>datasource=Postgres sbmeta&object=IONCapabilites</html>", sample.getResults());
        } finally {
            // Stopping in finally frees port 80 even when an assertion fails.
            server.stop(0);
        }
    }
}
