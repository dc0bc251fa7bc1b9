/*
 * STAND-IN: a small working replacement for the Sb application server, which is not part of this
 * code. It answers, on loopback, the requests that this project's client code sends
 * (sb.connector.SbServerRequest, sb.ibos.SbIBOS, sb.jdbc.SbConnection), doing the work for real
 * against the data sources of SbHome through the project's own classes.
 */
package sb.server;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.sql.Statement;
import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import sb.client.data.SbRecordSet;
import sb.client.data.SbRecordSetFromResultSet;
import sb.client.data.SbRecordSetRow;
import sb.client.data.SbRecordSetToXML;
import sb.datasource.DataSource;
import sb.datasource.DataSourceManager;
import sb.jdbc.SbDatabase;
import sb.util.SbException;
import sb.util.SbFile;
import sb.util.SbMessage;
import sb.util.SbOptions;
import sb.util.SbStringList;
import sb.util.SbUtilities;
import sb.xml.SbXMLDocument;
import sb.xml.SbXMLDocumentFactory;

/**
 * The Sb server stand-in: an HTTP server on loopback that takes the request XML of
 * SbIBOSRequestXML (<code>&lt;SbRequest name=..&gt;&lt;param name= value=/&gt;..&lt;data&gt;..</code>)
 * posted to any path and answers 200 with the reply text, or 500 with the error text. Requests:
 * <ul>
 * <li><code>sb.server.request.ExecuteQuery</code>: the data is SQL, run on the first data source
 * of DataSource.xml; the reply is a header line of the column names, then one line a row, values
 * separated by tabs (a null is empty).</li>
 * <li><code>sb.server.request.GetAvailableDataSources</code>: the record-set XML of SbHome's
 * DataSource.xml.</li>
 * <li><code>sb.server.request.GetMetaData</code> (params datasource, recordset): the record-set
 * XML of that metadata record set of the source, or nothing when it has no such set.</li>
 * <li><code>sb.server.request.ExecuteSQL</code> (param datasource): the data is a SELECT, run on
 * the source; the reply is record-set XML. A source not in DataSource.xml is the path of an XML
 * database, queried through sb.jdbc.SbDatabase.</li>
 * </ul>
 * The port is the option <code>serverport</code>, which the client uses too.
 */
public class SbServerStandIn implements HttpHandler {

    /** Prefix of every request name. */
    static final String REQUEST_PREFIX = "sb.server.request.";

    HttpServer _server;

    /**
     * Starts a stand-in on the loopback address.
     *
     * @param iPort the port; 0 takes any free port (see getPort)
     */
    public static SbServerStandIn start(int iPort) throws SbException {
        SbServerStandIn standIn = new SbServerStandIn();
        try {
            standIn._server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), iPort), 0);
        } catch (Exception e) {
            throw new SbException(e, "Could not start the Sb server stand-in on port " + iPort);
        }
        standIn._server.createContext("/", standIn);
        standIn._server.start();
        return standIn;
    }

    /**
     * Returns the port the stand-in listens on.
     */
    public int getPort() {
        return _server.getAddress().getPort();
    }

    /**
     * Stops the stand-in at once.
     */
    public void stop() {
        _server.stop(0);
    }

    /**
     * Answers one posted request.
     */
    public void handle(HttpExchange exchange) throws java.io.IOException {
        int iCode = HttpURLConnection.HTTP_OK;
        String sReply;
        try {
            sReply = answer(readAll(exchange.getRequestBody()));
        } catch (Exception e) {
            SbMessage.println(e, "Sb server stand-in: request failed");
            iCode = HttpURLConnection.HTTP_INTERNAL_ERROR;
            sReply = getText(e);
        }
        byte[] ab = sReply.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(iCode, ab.length == 0 ? -1 : ab.length);
        OutputStream out = exchange.getResponseBody();
        out.write(ab);
        out.close();
    }

    /**
     * Returns the reply to the request XML.
     */
    String answer(String sRequestXML) throws Exception {
        SbXMLDocument doc = SbXMLDocumentFactory.create(sRequestXML);
        String sName = doc.getElementAttribute("SbRequest", "name");
        String sData = doc.getElementText("data");
        Hashtable htParams = new Hashtable();
        NodeList nl = doc.getElements("param");
        for (int i = 0; i < nl.getLength(); i++) {
            Element ele = (Element) nl.item(i);
            htParams.put(ele.getAttribute("name"), ele.getAttribute("value"));
        }

        if (sName.equals(REQUEST_PREFIX + "ExecuteQuery")) {
            return toLines(select(DataSourceManager.getInstance().getDefaultDataSource(), sData));
        }
        if (sName.equals(REQUEST_PREFIX + "GetAvailableDataSources")) {
            return new SbFile(SbOptions.getInstance().getSbHome() + "/datasource/DataSource.xml")
                .getFileContents().toString("\n");
        }
        if (sName.equals(REQUEST_PREFIX + "GetMetaData")) {
            SbRecordSet rs = DataSourceManager.getInstance()
                .getDataSource((String) htParams.get("datasource")).getMetaData().getSbMetaData()
                .getRecordSet((String) htParams.get("recordset"));
            return rs == null ? "" : SbRecordSetToXML.toXML(rs);
        }
        if (sName.equals(REQUEST_PREFIX + "ExecuteSQL")) {
            return SbRecordSetToXML.toXML(select((String) htParams.get("datasource"), sData));
        }
        throw new SbException("Unknown request '" + sName + "'");
    }

    /**
     * Runs the SELECT on the data source of that name, or on the XML database at that path when
     * DataSource.xml does not list the name.
     */
    SbRecordSet select(String sSource, String sSQL) throws Exception {
        if (DataSourceManager.getInstance().getDatabase().getRow("DataSources", "name", sSource) == null)
            return new SbDatabase(sSource).execute(sSQL, null);
        return select(DataSourceManager.getInstance().getDataSource(sSource), sSQL);
    }

    /**
     * Runs the SELECT on the data source.
     */
    SbRecordSet select(DataSource source, String sSQL) throws Exception {
        Statement stmt = source.getConnection().createStatement();
        try {
            return new SbRecordSetFromResultSet(stmt.executeQuery(sSQL), "Query");
        } finally {
            stmt.close();
        }
    }

    /**
     * The record set as text lines: the column names, then one line a row, values separated by
     * tabs.
     */
    static String toLines(SbRecordSet rs) throws SbException {
        SbStringList sblLines = new SbStringList();
        sblLines.addElement(rs.getColumnNames().toString("\t"));
        for (int iRow = 0; iRow < rs.getTotalRowCount(); iRow++) {
            SbRecordSetRow row = rs.getRow(iRow);
            StringBuffer sbLine = new StringBuffer();
            for (int iCol = 0; iCol < rs.getColumnCount(); iCol++) {
                if (iCol > 0)
                    sbLine.append('\t');
                sbLine.append(SbUtilities.getStringValue(row.getColumnValue(iCol)));
            }
            sblLines.addElement(sbLine.toString());
        }
        return sblLines.toString("\n");
    }

    /**
     * The error's message followed by that of its first cause that is not an SbException.
     */
    static String getText(Exception e) {
        String sText = e.getMessage();
        if (e instanceof SbException) {
            Throwable cause = ((SbException) e).getFirstNonSbThrowable();
            if (cause != e)
                sText += ": " + cause.getMessage();
        }
        return sText;
    }

    static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] ab = new byte[4096];
        int iRead;
        while ((iRead = in.read(ab)) > 0)
            bytes.write(ab, 0, iRead);
        in.close();
        return bytes.toString("UTF-8");
    }

    /**
     * Starts the stand-in at the port of the option serverport (any free port when it is not set)
     * and serves until the process is ended.
     */
    public static void main(String[] as) {
        try {
            SbServerStandIn standIn = start(SbUtilities.getInt(SbUtilities.getOption("serverport")));
            SbMessage.println("Sb server stand-in listening on "
                + InetAddress.getLoopbackAddress().getHostAddress() + ":" + standIn.getPort()
                + ", SbHome " + SbOptions.getInstance().getSbHome());
        } catch (Exception e) {
            SbMessage.println(e, "Error starting the Sb server stand-in");
            System.exit(1);
        }
    }
}
