package sb.client.data;

/**
 * Hears of changes to a record set.
 */
public interface SbRecordSetListenerImpl {
    /**
     * Called after a row is added, deleted or changed.
     * @param changed the row, or null when everything should be refreshed
     */
    public void dataChanged(SbRecordSetRow changed);
}
