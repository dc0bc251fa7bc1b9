/*
 * Callback adapter: ibosResults stores the outcome, request type, tag, caller parameters and
 * results in fields, then runs doProcess, which subclasses override to act on them.
 */
package sb.ibos;

import java.util.Vector;

import sb.util.SbException;
import sb.util.SbMessage;
import sb.util.SbStringList;

public class SbIBOSRequestImplDefault implements SbIBOSRequestImpl {

    boolean _success;
    int _requestType;
    String _requestTag;
    Vector _vecParams;
    SbStringList _results;
    
    public void ibosResults(
        boolean bSuccess,
        int iRequestType,
        String sRequestTag,
        Vector vecParamsFromCaller,
        SbStringList hslResults) {
        
        _success = bSuccess;
        _requestType = iRequestType;
        _requestTag = sRequestTag;
        _vecParams = vecParamsFromCaller;
        _results = hslResults;
        try {
            // An SbException from doProcess is shown in a message box rather than passed back to
            // the request thread.
            doProcess();
        } catch(SbException se) {
            SbMessage.showMessageBox(se, "Error processing request");
        }
    }

    /**
     * Implement this.
     * @throws sb.util.SbException
     */
    public void doProcess() throws SbException {
        throw new SbException("Not implemented");
    }
}
