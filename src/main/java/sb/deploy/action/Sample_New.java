/*
 * Deploy action that writes a fixed literal into the ID column of the record set's first row and
 * always reports success. It produces no results, so getResults returns null.
 */
package sb.deploy.action;

import sb.client.data.SbRecordSet;
import sb.client.data.SbRecordSetRow;
import sb.deploy.SbDeployAction;
import sb.util.SbException;

public class Sample_New implements SbDeployAction {
    
    public Sample_New() {
        
    }
    String _sMessage;
    
    public boolean processAction(SbRecordSet rs, SbRecordSetRow row_new, SbDeployHandler handler) throws SbException {
        
        rs.getRow(0).setColumnValue("ID", "111122223333");
        
        return true;
    }
    
    public void setMessage(String sMsg) { _sMessage = sMsg; }
    public String getMessage() { return _sMessage; }
    public Object getResults() {return null;}
}
