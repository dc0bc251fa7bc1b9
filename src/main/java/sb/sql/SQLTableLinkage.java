package sb.sql;

import sb.client.data.SbRecordSetColumn;

/**
 * A join between two tables: leftTable.leftField = rightTable.rightField.
 */
public class SQLTableLinkage {
    String _sTableLeft;
    String _sFieldLeft;
    String _sTableRight;
    String _sFieldRight;

    /**
     * @param colLeft the column of the left table
     * @param colRight the column of the right table
     */
    public SQLTableLinkage(SbRecordSetColumn colLeft, SbRecordSetColumn colRight) {
        _sTableLeft = colLeft.getTable();
        _sFieldLeft = colLeft.getName();
        _sTableRight = colRight.getTable();
        _sFieldRight = colRight.getName();
    }

    /**
     * True if this linkage joins the two tables, in either direction (names in any case).
     */
    public boolean doesLink(String sTable1, String sTable2) {
        return (_sTableLeft.equalsIgnoreCase(sTable1) && _sTableRight.equalsIgnoreCase(sTable2))
            || (_sTableLeft.equalsIgnoreCase(sTable2) && _sTableRight.equalsIgnoreCase(sTable1));
    }

    /**
     * @return the left table
     */
    public String getTableLeft() {
        return _sTableLeft;
    }

    /**
     * @return the right table
     */
    public String getTableRight() {
        return _sTableRight;
    }

    /**
     * @return the column of the left table
     */
    public String getFieldLeft() {
        return _sFieldLeft;
    }

    /**
     * @return the column of the right table
     */
    public String getFieldRight() {
        return _sFieldRight;
    }

    /**
     * The join as SQL: leftTable.leftField = rightTable.rightField.
     */
    String getSQL() {
        return _sTableLeft + "." + _sFieldLeft + " = " + _sTableRight + "." + _sFieldRight;
    }
}
