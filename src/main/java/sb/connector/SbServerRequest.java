package sb.connector;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import sb.ibos.SbIBOSRequestXML;
import sb.util.SbException;
import sb.util.SbUtilities;

/**
 * A named request to the Sb server with string attributes and optional data. It is posted over
 * HTTP as the XML that SbIBOSRequestXML builds, to the host and port of the options
 * <code>serverhost</code> and <code>serverport</code>.
 */
public class SbServerRequest {

    SbIBOSRequestXML _request;
    String _sName;

    /**
     * @param sName the request, e.g. "sb.server.request.GetAvailableDataSources"
     */
    public SbServerRequest(String sName) {
        _sName = sName;
        _request = new SbIBOSRequestXML(sName);
        _request.setData("");
    }

    /**
     * Sets a named attribute of the request; a later value for the same name replaces the earlier.
     */
    public void setAttribute(String sName, String sValue) {
        _request.addParam(sName, sValue);
    }

    /**
     * Sets the data the request carries (sent as CDATA).
     */
    public void setData(String sData) {
        _request.setData(sData);
    }

    /**
     * Posts the request to the Sb server and returns its reply. Anything but HTTP 200 is an
     * SbException carrying the server's answer.
     */
    public SbServerReply sendRequest() throws SbException {
        return sendRequest("http://" + SbUtilities.getOption("serverhost") + ":"
            + SbUtilities.getOption("serverport") + "/");
    }

    /**
     * The same, to the Sb server at that URL (e.g. "http://host:port/") instead of the one the
     * options name.
     */
    public SbServerReply sendRequest(String sURL) throws SbException {
        try {
            HttpURLConnection conn = (HttpURLConnection)new URL(sURL).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(_request.getRequestAsXML().getBytes("UTF-8"));
            out.close();

            int iCode = conn.getResponseCode();
            if (iCode != HttpURLConnection.HTTP_OK)
                throw new SbException("Sb server answered " + iCode + " "
                    + conn.getResponseMessage() + ": " + readAll(conn.getErrorStream()));
            return new SbServerReply(readAll(conn.getInputStream()));
        } catch (SbException se) {
            throw se;
        } catch (Exception e) {
            throw new SbException(e, "Error sending request " + _sName + " to " + sURL);
        }
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        if (in == null)
            return "";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int iRead;
        while ((iRead = in.read(buf)) > 0)
            bytes.write(buf, 0, iRead);
        in.close();
        return bytes.toString("UTF-8");
    }
}
