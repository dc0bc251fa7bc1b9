package sb.client.data;

import sb.util.SbException;

/**
 * Writes the changed rows of a record set back to their source; called by saveData.
 */
public interface SbRecordSetUpdateHandler {
    /** Deletes the row from the source. */
    public boolean doDelete(SbRecordSetRow row) throws SbException;

    /** Inserts the new row into the source. */
    public boolean doInsert(SbRecordSetRow row) throws SbException;

    /** @return the count of rows updated in the source */
    public int doUpdate(SbRecordSetRow row) throws SbException;
}
