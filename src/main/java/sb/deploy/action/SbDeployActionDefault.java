/*
 * Deploy action that fills a text template from a record. The constructor keeps the template;
 * processAction maps each column name of the record set's first row to its value, passes template
 * and map to SbUtilities.replaceTokens, and keeps the returned text as the results.
 */
package sb.deploy.action;

import java.util.Hashtable;

import sb.client.data.SbRecordSet;
import sb.client.data.SbRecordSetRow;
import sb.deploy.SbDeployAction;
import sb.util.SbException;
import sb.util.SbUtilities;

public class SbDeployActionDefault implements SbDeployAction {

    String _data;
    String _results;
    String _message;
    SbDeployHandler _handler;
    
    public SbDeployActionDefault(String data) {
        _data = data;
    }
    
    public boolean processAction(SbRecordSet rs, SbRecordSetRow row_new, SbDeployHandler handler) throws SbException {
        SbRecordSetRow row = rs.getRow(0);
        _handler = handler;
        Hashtable ht = new Hashtable();
        
        String sName;
        Object oValue;
        int iCols = row.getColumnCount();
        
        
        // Names are read by column index and values then by name; a repeated column name keeps a
        // single entry in the table.
        for (int i=0; i<iCols; i++) {
            sName = row.getColumnName(i);
            oValue = row.getColumnValue(sName);
            
            // Hashtable rejects null values, so a column holding null gives an empty token.
            ht.put(sName, oValue == null ? "" : oValue);
        }
        // The incoming row_new is not consulted; token values come only from row 0 of rs.
        _results = SbUtilities.replaceTokens(_data, ht);

        return true;
    }
    
    public void setMessage(String sMsg) {
        _message = sMsg;
    }
    
    public String getMessage() {
        return _message;
    }
    
    public Object getResults() {
        return _results;
    }
    
}
