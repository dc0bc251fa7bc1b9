package sb.jdbc;

/**
 * A client's session on an SbDatabase, as handed out by SbDatabase.connect.
 */
public class SbChannel {

    Object _oOwner;
    boolean _bAutoCommit;
    boolean _bReadOnly;

    /**
     * @param oOwner whoever holds the session; may be null
     */
    public SbChannel(Object oOwner, boolean bAutoCommit, boolean bReadOnly) {
        _oOwner = oOwner;
        _bAutoCommit = bAutoCommit;
        _bReadOnly = bReadOnly;
    }
}
