package sb.client;

import sb.client.data.SbRecordSet;
import sb.client.data.SbRecordSetRow;
import sb.util.SbException;

/**
 * A record set with one current row. Fields bound to the model read and write the current row and
 * hear through their listeners when it is replaced.
 */
public interface SbDataModel {
    /**
     * Returns the record set the model holds.
     */
    public SbRecordSet getRecordSet();

    /**
     * Replaces the record set the model holds.
     */
    public void setRecordSet(SbRecordSet rs);

    /**
     * Registers a listener for changes of the current row; a listener is kept once only.
     */
    public void addDataModelListener(SbDataModelListener listener);

    /**
     * Unregisters a listener.
     */
    public void removeDataModelListener(SbDataModelListener listener);

    /**
     * Returns the current row.
     */
    public SbRecordSetRow getRecordSetRow();

    /**
     * Makes the row current and tells every listener.
     */
    public void setRecordSetRow(SbRecordSetRow row) throws SbException;

    /**
     * Makes the row at that index current and tells every listener.
     */
    public void setRecordSetRow(int iRow) throws SbException;

    /**
     * Returns the first row of the record set.
     */
    public SbRecordSetRow getFirstRow() throws SbException;

    /**
     * Returns the last row of the record set.
     */
    public SbRecordSetRow getLastRow() throws SbException;

    /**
     * Returns the row at that index.
     */
    public SbRecordSetRow getRowAtNumber(int iRowNumber) throws SbException;
}
