package sb.connector;

/**
 * The Sb server's answer to an SbServerRequest: record-set XML or text lines.
 */
public class SbServerReply {

    String _sResult;

    public SbServerReply(String sResult) {
        _sResult = sResult;
    }

    /**
     * The body of the reply as the server sent it.
     */
    public String getResult() {
        return _sResult;
    }
}
