package sb.sql;

import sb.client.data.SbRecordSetColumn;

/**
 * One field of a query: its table, name, JDBC type and criteria level, and for an output field
 * its output order and its ordering.
 */
public class SQLField {
    String _sTable;
    String _sName;
    int _iJDBCType;
    int _iLevel;
    int _iOrder;
    OrderBy _orderBy;

    /**
     * A field taken from a column's table, name and type.
     * @param col the column
     * @param iLevel the criteria level
     */
    public SQLField(SbRecordSetColumn col, int iLevel) {
        this(col.getTable(), col.getName(), col.getType(), iLevel);
    }

    /**
     * The default field, with no table, no name and no type.
     * @param iLevel the criteria level
     */
    public SQLField(int iLevel) {
        this(null, null, 0, iLevel);
    }

    /**
     * @param sTable the table
     * @param sName the column name
     * @param iJDBCType the java.sql.Types code, 0 when unknown
     * @param iLevel the criteria level
     */
    public SQLField(String sTable, String sName, int iJDBCType, int iLevel) {
        _sTable = sTable;
        _sName = sName;
        _iJDBCType = iJDBCType;
        _iLevel = iLevel;
    }

    /**
     * @return the table name
     */
    public String getTable() {
        return _sTable;
    }

    /**
     * @return the column name
     */
    public String getName() {
        return _sName;
    }

    /**
     * @return the java.sql.Types code
     */
    public int getJDBCType() {
        return _iJDBCType;
    }

    /**
     * @return the ordering of this output field, or null when it is not ordered
     */
    public OrderBy getOrderBy() {
        return _orderBy;
    }

    /**
     * The field as SQL: table.name. A name that already carries a table prefix is kept as it is.
     */
    String getQualifiedName() {
        if (_sName.indexOf(".") > -1 || _sTable == null) {
            return _sName;
        }
        return _sTable + "." + _sName;
    }
}
