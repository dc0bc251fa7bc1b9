package sb.ibos;

import java.util.Vector;

import sb.util.SbStringList;

/**
 * Receives the results of a queued request. It is called on the request thread, not the event
 * thread, once the request has run.
 */
public interface SbIBOSRequestImpl {

    /**
     * @param bSuccess whether the send succeeded (for a callback-only request, the result the
     *        request before it left)
     * @param iRequestType the function code of the request: 2 send, 3 send with values, 4 callback
     * @param sRequestTag the tag given when queuing; may be null or ""
     * @param vecParamsFromCaller the parameters given for the callee
     * @param hslResults the shared IBOS result buffer
     */
    public void ibosResults(
            boolean bSuccess,
            int iRequestType,
            String sRequestTag,
            Vector vecParamsFromCaller,
            SbStringList hslResults);
}
