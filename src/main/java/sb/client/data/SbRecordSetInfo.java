package sb.client.data;

/**
 * The name of a record set and the SQL it was read with.
 */
public class SbRecordSetInfo {
    SbRecordSet _rsOwner;
    String      _sName;
    String      _sSourceSQL;

    /**
     * @param rsOwner the set this information belongs to
     */
    public SbRecordSetInfo(SbRecordSet rsOwner) {
        _rsOwner = rsOwner;
    }

    /** @return the record set name, or null */
    public String getName() {
        return _sName;
    }

    /** Sets the record set name. */
    public void setName(String sName) {
        _sName = sName;
    }

    /** @return the SQL the set was read with, or null */
    public String getSourceSQL() {
        return _sSourceSQL;
    }

    /** Sets the SQL the set was read with. */
    public void setSourceSQL(String sSourceSQL) {
        _sSourceSQL = sSourceSQL;
    }

    /** Copies the information of another set. */
    public void setData(SbRecordSetInfo info) {
        _sName = info._sName;
        _sSourceSQL = info._sSourceSQL;
    }
}
