/*
 * Gives an empty implementation of each SbDataModelListener callback, so a subclass overrides only
 * the callbacks it needs.
 */
package sb.client;

import sb.client.data.SbRecordSet;
import sb.client.data.SbRecordSetRow;

public class SbDataModelAdapter implements SbDataModelListener {
    public void modelChanged(SbDataModel model){};
    public void recordsetChanged(SbRecordSet rs){};
    public void recordsetRowChanged(SbRecordSetRow row){};
}
