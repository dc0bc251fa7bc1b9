/*
 * Deploy action that, when processed, fetches one fixed resource from a web server on the local
 * host and keeps the fetched object as its results. It ignores the record set, row and handler it
 * receives and always reports success.
 */
package sb.deploy.action;

import sb.client.data.SbRecordSet;
import sb.client.data.SbRecordSetRow;
import sb.deploy.SbDeployAction;
import sb.util.SbException;
import sb.util.SbUtilities;

public class Sample implements SbDeployAction {
    
    String _sMessage;
    Object _results;
    public boolean processAction(SbRecordSet rs, SbRecordSetRow row_new, SbDeployHandler handler) throws SbException {
        
        _results = SbUtilities.getResourceFromWebServer("http://localhost/deployedObjectFrame.jsp?datasource=Postgres%20sbmeta&object=IONCapabilites");
        
        return true;
    }
    
    public void setMessage(String sMsg) { _sMessage = sMsg; }
    public String getMessage() { return _sMessage; }
    public Object getResults() { return _results; }
    
}
