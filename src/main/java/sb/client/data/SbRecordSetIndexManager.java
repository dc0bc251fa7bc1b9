package sb.client.data;

/**
 * Row lookup index of a record set, created on first use by SbRecordSetBuffered.getIndexManager.
 */
public class SbRecordSetIndexManager {
    SbRecordSet _rs;

    /**
     * @param rs the indexed set
     */
    public SbRecordSetIndexManager(SbRecordSet rs) {
        _rs = rs;
    }
}
