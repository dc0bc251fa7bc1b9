/*
 * Placeholder handler: doUpdate only prints the row and reports zero rows, inserts and deletes
 * report false, the delimiter is always a single quote, and doSave returns 0.
 */
package sb.client.data;

import sb.util.SbException;
import sb.util.SbMessage;

public class SbRecordSetUpdateHandlerImpl implements SbRecordSetUpdateHandler {
    
    public SbRecordSetUpdateHandlerImpl() {
    }
    
    public int doUpdate(SbRecordSetRow row) throws SbException {
        SbMessage.println("SbRecordSetUpdateHandlerImpl: " + row.toString() );
        return 0;
    }
    
    public boolean doInsert(SbRecordSetRow row) throws SbException {
        return false;
    }    
    
    public boolean doDelete(SbRecordSetRow row) throws SbException {
        return false;
    }    
    
    public String getColumnDelimiter(SbRecordSetColumn col)  {
        return "'";
    }
    
    public int doSave() throws SbException {
        return 0;
    }    
    
}
