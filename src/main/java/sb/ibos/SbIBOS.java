package sb.ibos;

import sb.connector.SbServerReply;
import sb.connector.SbServerRequest;
import sb.util.SbException;
import sb.util.SbStringList;

/**
 * The client's IBOS: text commands such as "ExecuteQuery:&lt;sql&gt;" go to the Sb server as
 * requests, and the reply's lines fill the shared result buffer.
 */
public class SbIBOS extends SbIBOSBase {

    /** Prefix of the server request named by a command. */
    static final String REQUEST_PREFIX = "sb.server.request.";

    public SbIBOS() {
        super();
    }

    /**
     * Sends the command synchronously, on the caller's thread, and fills the buffer read by
     * getBuffer() with the reply's lines.
     */
    public boolean sendRequest(String sRequest) throws SbException {
        return sendRequest(sRequest, null);
    }

    /**
     * The same, carrying a list of values. "ExecuteQuery:select ..." becomes the request
     * "sb.server.request.ExecuteQuery" with the text after the colon as its data and the values as
     * the attributes value0, value1, ...; hslValues may be null.
     */
    public boolean sendRequest(String sRequest, SbStringList hslValues) throws SbException {
        hslResults.clear();

        int iColon = sRequest.indexOf(':');
        SbServerRequest request = new SbServerRequest(REQUEST_PREFIX
            + (iColon < 0 ? sRequest : sRequest.substring(0, iColon)));
        request.setData(iColon < 0 ? "" : sRequest.substring(iColon + 1));
        if (hslValues != null) {
            for (int iVal = 0; iVal < hslValues.getCount(); iVal++)
                request.setAttribute("value" + iVal, hslValues.getElementAt(iVal));
        }

        String sResult = sendRequest(request).getResult();
        if (sResult.length() > 0)
            hslResults.addElements(sResult, '\n');
        return true;
    }

    /**
     * Posts the request to the Sb server of the options and returns its reply.
     */
    public SbServerReply sendRequestAux(SbServerRequest request) throws SbException {
        return request.sendRequest();
    }
}
