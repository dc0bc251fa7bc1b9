package sb.client;

import sb.client.data.SbRecordSetRow;

/**
 * Tells that the current row of a data model changed; it carries the new row, which may be null.
 */
public class SbDataModelRowChangedEvent {
    SbRecordSetRow _row;

    /**
     * An event for the new current row.
     */
    public SbDataModelRowChangedEvent(SbRecordSetRow row) {
        _row = row;
    }
}
