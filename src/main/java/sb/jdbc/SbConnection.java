/*
 * Lets JDBC callers run SELECTs over HTTP against a data source of the Sb server. The constructor
 * fixes the server URL and credentials once. createStatement hands out a proxy Statement whose
 * executeQuery calls back into this connection's executeQuery. That method posts the SQL as an
 * ExecuteSQL request, parses the reply into a record set, and passes it to toResultSet.
 * toResultSet copies every row into an in-memory CachedRowSet. close only sets the flag that
 * isClosed reports.
 */
package sb.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;

import sb.client.data.SbRecordSet;
import sb.client.data.SbRecordSetByRow;
import sb.client.data.SbRecordSetColumn;
import sb.connector.SbServerRequest;
import sb.util.SbUtilities;

/**
 * A JDBC connection to a data source of the Sb server. Each statement posts its SQL to the
 * server (request sb.server.request.ExecuteSQL on the data source) and hands the record-set XML
 * of the reply back as a ResultSet. Only what SbDriver's callers use is here: createStatement,
 * Statement.executeQuery and close. Every other call throws SQLFeatureNotSupportedException.
 */
public class SbConnection implements Connection {

    /**
     * Sent as the "datasource" attribute of every query.
     */
    String _sDataSource;
    /**
     * Kept exactly as given, null included; a null or empty user is turned into "" only when a
     * request is built.
     */
    String _sUser;
    String _sPassword;
    String _sURL;
    /**
     * Set by close and read only by isClosed.
     */
    boolean _bClosed;

    /**
     * @param sDataSource the server's data source, or the path of an XML database on the server
     * @param sUser       the user name (may be null)
     * @param sPassword   the password (may be null)
     * @param sHost       the server as "host:port"
     * @param sProtocol   the scheme of the server's URL; "" means http
     */
    public SbConnection(String sDataSource, String sUser, String sPassword, String sHost,
            String sProtocol) {
        _sDataSource = sDataSource;
        _sUser = sUser;
        _sPassword = sPassword;
        _sURL = SbUtilities.ifNullOrEmpty("http", sProtocol) + "://" + sHost + "/";
    }

    /**
     * Runs the SELECT on the server and returns its rows. A server or SQL error comes back as an
     * SQLException carrying the server's text.
     */
    ResultSet executeQuery(String sSQL) throws SQLException {
        SbRecordSet rs;
        try {
            SbServerRequest request = new SbServerRequest("sb.server.request.ExecuteSQL");
            request.setAttribute("datasource", _sDataSource);
            // A null or empty user or password is sent as "", so both attributes are present on
            // every request.
            request.setAttribute("username", SbUtilities.ifNullOrEmpty("", _sUser));
            request.setAttribute("password", SbUtilities.ifNullOrEmpty("", _sPassword));
            // The SQL travels as the request's data, not as an attribute.
            request.setData(sSQL);
            // The reply's result text is record-set XML, which SbRecordSetByRow parses into rows
            // and columns.
            rs = new SbRecordSetByRow(request.sendRequest(_sURL).getResult());
        } catch (Exception e) {
            // Any failure while sending or parsing becomes an SQLException with the same message,
            // and the original is kept as its cause.
            throw new SQLException(e.getMessage(), e);
        }
        // Called outside the try, so the SQLExceptions of the conversion reach the caller without
        // being wrapped a second time.
        return toResultSet(rs);
    }

    /**
     * Copies the record set into a disconnected JDBC row set, column names, types and sizes
     * included.
     */
    static ResultSet toResultSet(SbRecordSet rs) throws SQLException {
        try {
            int iCols = rs.getColumnCount();
            RowSetMetaDataImpl md = new RowSetMetaDataImpl();
            // The count must be set before the per-column setters, because RowSetMetaDataImpl
            // checks each 1-based column index against it.
            md.setColumnCount(iCols);
            for (int iCol = 0; iCol < iCols; iCol++) {
                // Sb columns count from 0 and JDBC columns from 1, so Sb column 0 is set as JDBC
                // column 1. The column's type and size are looked up by its name.
                SbRecordSetColumn col = rs.getColumn(rs.getColumnName(iCol));
                md.setColumnName(iCol + 1, rs.getColumnName(iCol));
                md.setColumnLabel(iCol + 1, rs.getColumnName(iCol));
                md.setColumnType(iCol + 1, col.getType());
                md.setColumnDisplaySize(iCol + 1, col.getSize());
                // Every column is declared nullable, whatever its data holds.
                md.setNullable(iCol + 1, ResultSetMetaData.columnNullable);
            }
            // Built by the default RowSetProvider factory; it needs no connection and keeps all
            // rows in memory.
            CachedRowSet crs = RowSetProvider.newFactory().createCachedRowSet();
            crs.setMetaData(md);
            for (int iRow = 0; iRow < rs.getTotalRowCount(); iRow++) {
                // from after the last row, the inserted row goes at the end
                crs.afterLast();
                // The values may be set only after moving to the insert row, and insertRow adds
                // the row built from them; moveToCurrentRow then leaves the insert row before the
                // next pass.
                crs.moveToInsertRow();
                for (int iCol = 0; iCol < iCols; iCol++)
                    crs.updateObject(iCol + 1, rs.getRow(iRow).getColumnValue(iCol));
                crs.insertRow();
                crs.moveToCurrentRow();
            }
            // Puts the cursor before the first row, so the caller's first next() lands on row 1
            // instead of wherever the inserts left it.
            crs.beforeFirst();
            return crs;
        } catch (SQLException se) {
            // Rethrown as it is, so the catch below does not wrap it again.
            throw se;
        } catch (Exception e) {
            // Other errors, such as a missing column or row in the record set, are wrapped with
            // this prefix and keep their cause.
            throw new SQLException("Error reading the rows of the Sb server: " + e.getMessage(), e);
        }
    }

    /**
     * Returns a statement whose executeQuery runs on the server; its close does nothing and its
     * other calls throw SQLFeatureNotSupportedException.
     */
    public Statement createStatement() throws SQLException {
        // The proxy implements only Statement. The handler is an inner class, so it can reach
        // executeQuery and SbConnection.this directly.
        return (Statement) Proxy.newProxyInstance(SbConnection.class.getClassLoader(),
            new Class[] {Statement.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method method, Object[] aoArgs) throws Throwable {
                    String sMethod = method.getName();
                    // Methods of Object, such as equals, hashCode and toString, run on the handler
                    // itself (this), not on the proxy, so they never loop back through invoke.
                    if (method.getDeclaringClass() == Object.class)
                        return method.invoke(this, aoArgs);
                    // Statement has only executeQuery(String), so the first argument is the SQL
                    // text.
                    if (sMethod.equals("executeQuery"))
                        return executeQuery((String) aoArgs[0]);
                    // The statement reports the connection that created it.
                    if (sMethod.equals("getConnection"))
                        return SbConnection.this;
                    // Statement.close is void, so null is returned. The statement holds nothing to
                    // release, and closing it leaves the connection open.
                    if (sMethod.equals("close"))
                        return null;
                    // Every other Statement method, such as execute or executeUpdate, fails here,
                    // and the exception names that method.
                    throw new SQLFeatureNotSupportedException("SbConnection: Statement." + sMethod);
                }
            });
    }

    /**
     * Marks the connection closed; there is nothing to release.
     */
    public void close() throws SQLException {
        _bClosed = true;
    }

    /**
     * True after close.
     */
    public boolean isClosed() throws SQLException {
        return _bClosed;
    }

    /**
     * Gives each unsupported method an exception named after itself, so a caller can tell which
     * call failed.
     */
    static SQLException notSupported(String sMethod) {
        return new SQLFeatureNotSupportedException("SbConnection: " + sMethod);
    }

    // Not used by SbDriver's callers.
    public PreparedStatement prepareStatement(String sql) throws SQLException { throw notSupported("prepareStatement"); }
    public CallableStatement prepareCall(String sql) throws SQLException { throw notSupported("prepareCall"); }
    public String nativeSQL(String sql) throws SQLException { throw notSupported("nativeSQL"); }
    public void setAutoCommit(boolean autoCommit) throws SQLException { throw notSupported("setAutoCommit"); }
    public boolean getAutoCommit() throws SQLException { throw notSupported("getAutoCommit"); }
    public void commit() throws SQLException { throw notSupported("commit"); }
    public void rollback() throws SQLException { throw notSupported("rollback"); }
    public DatabaseMetaData getMetaData() throws SQLException { throw notSupported("getMetaData"); }
    public void setReadOnly(boolean readOnly) throws SQLException { throw notSupported("setReadOnly"); }
    public boolean isReadOnly() throws SQLException { throw notSupported("isReadOnly"); }
    public void setCatalog(String catalog) throws SQLException { throw notSupported("setCatalog"); }
    public String getCatalog() throws SQLException { throw notSupported("getCatalog"); }
    public void setTransactionIsolation(int level) throws SQLException { throw notSupported("setTransactionIsolation"); }
    public int getTransactionIsolation() throws SQLException { throw notSupported("getTransactionIsolation"); }
    public SQLWarning getWarnings() throws SQLException { throw notSupported("getWarnings"); }
    public void clearWarnings() throws SQLException { throw notSupported("clearWarnings"); }
    public Statement createStatement(int type, int concurrency) throws SQLException { throw notSupported("createStatement"); }
    public PreparedStatement prepareStatement(String sql, int type, int concurrency) throws SQLException { throw notSupported("prepareStatement"); }
    public CallableStatement prepareCall(String sql, int type, int concurrency) throws SQLException { throw notSupported("prepareCall"); }
    public Map getTypeMap() throws SQLException { throw notSupported("getTypeMap"); }
    public void setTypeMap(Map map) throws SQLException { throw notSupported("setTypeMap"); }
    public void setHoldability(int holdability) throws SQLException { throw notSupported("setHoldability"); }
    public int getHoldability() throws SQLException { throw notSupported("getHoldability"); }
    public Savepoint setSavepoint() throws SQLException { throw notSupported("setSavepoint"); }
    public Savepoint setSavepoint(String name) throws SQLException { throw notSupported("setSavepoint"); }
    public void rollback(Savepoint savepoint) throws SQLException { throw notSupported("rollback"); }
    public void releaseSavepoint(Savepoint savepoint) throws SQLException { throw notSupported("releaseSavepoint"); }
    public Statement createStatement(int type, int concurrency, int holdability) throws SQLException { throw notSupported("createStatement"); }
    public PreparedStatement prepareStatement(String sql, int type, int concurrency, int holdability) throws SQLException { throw notSupported("prepareStatement"); }
    public CallableStatement prepareCall(String sql, int type, int concurrency, int holdability) throws SQLException { throw notSupported("prepareCall"); }
    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException { throw notSupported("prepareStatement"); }
    public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException { throw notSupported("prepareStatement"); }
    public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException { throw notSupported("prepareStatement"); }
    public Clob createClob() throws SQLException { throw notSupported("createClob"); }
    public Blob createBlob() throws SQLException { throw notSupported("createBlob"); }
    public NClob createNClob() throws SQLException { throw notSupported("createNClob"); }
    public SQLXML createSQLXML() throws SQLException { throw notSupported("createSQLXML"); }
    public boolean isValid(int timeout) throws SQLException { throw notSupported("isValid"); }
    /**
     * Both setClientInfo methods declare only SQLClientInfoException, so they cannot throw the
     * checked SQLFeatureNotSupportedException the other methods use.
     */
    public void setClientInfo(String name, String value) throws SQLClientInfoException { throw new SQLClientInfoException(); }
    public void setClientInfo(Properties properties) throws SQLClientInfoException { throw new SQLClientInfoException(); }
    public String getClientInfo(String name) throws SQLException { throw notSupported("getClientInfo"); }
    public Properties getClientInfo() throws SQLException { throw notSupported("getClientInfo"); }
    public Array createArrayOf(String typeName, Object[] elements) throws SQLException { throw notSupported("createArrayOf"); }
    public Struct createStruct(String typeName, Object[] attributes) throws SQLException { throw notSupported("createStruct"); }
    public void setSchema(String schema) throws SQLException { throw notSupported("setSchema"); }
    public String getSchema() throws SQLException { throw notSupported("getSchema"); }
    public void abort(Executor executor) throws SQLException { throw notSupported("abort"); }
    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException { throw notSupported("setNetworkTimeout"); }
    public int getNetworkTimeout() throws SQLException { throw notSupported("getNetworkTimeout"); }
    /**
     * unwrap and isWrapperFor also throw, so a caller cannot reach the connection through the
     * Wrapper interface.
     */
    public Object unwrap(Class iface) throws SQLException { throw notSupported("unwrap"); }
    public boolean isWrapperFor(Class iface) throws SQLException { throw notSupported("isWrapperFor"); }
}
