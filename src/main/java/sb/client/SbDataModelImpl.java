/*
 * Holds one SbRecordSet reference, which the constructor and setRecordSet replace and getRecordSet
 * returns. The listener methods and both row setters do nothing, and every row getter returns
 * null.
 */
package sb.client;

import sb.client.data.SbRecordSet;
import sb.client.data.SbRecordSetRow;
import sb.util.SbException;

public class SbDataModelImpl implements SbDataModel {
    SbRecordSet _rs;

    public SbDataModelImpl(SbRecordSet rs) {
        _rs = rs;
    }

    public SbRecordSet getRecordSet() {
        return _rs;
    }

    public void setRecordSet(SbRecordSet rs) {
        _rs = rs;
    }

    public void addDataModelListener(SbDataModelListener listener) {
    }

    public void removeDataModelListener(SbDataModelListener listener) {
    }

    /**
     * Row lookups, including getRowAtNumber and getRecordSetRow, return null without reading _rs,
     * so callers get null for any row.
     */
    public SbRecordSetRow getFirstRow() throws SbException {
        return null;
    }

    public SbRecordSetRow getLastRow() throws SbException {
        return null;
    }

    public SbRecordSetRow getRowAtNumber(int iRowNumber) throws SbException {
        return null;
    }

    public void setRecordSetRow(SbRecordSetRow row) throws SbException {

    }

    public void setRecordSetRow(int iRow) throws SbException {

    }
    public SbRecordSetRow getRecordSetRow() {
        return null;
    }
}
