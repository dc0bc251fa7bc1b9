/*
 * Holds one query condition: a field with its table, a nesting level, a conjunction, an operator,
 * a value, a load order and a table-linkage flag. It is built either from a criteria record-set
 * row or from explicit values. The table, column and JDBC type getters pass through to the held
 * SQLField.
 */
package sb.sql;

import sb.client.SbTesterFrameGeneric;
import sb.client.data.SbRecordSetColumn;
import sb.client.data.SbRecordSetRow;
import sb.util.SbException;
import sb.util.SbMessage;
import sb.util.SbTestImpl;
import sb.util.SbUtilities;

public class SQLCriteria implements SbTestImpl {
    int _iLev;
    String _sConjunction;
    String _sOperator;
    Object _oValue;
    int _iCriteriaOrder;

    boolean _bLinkage;
    SQLField _field;

    /**
     * Reads the row's "level", "conjunction", "operator", "fieldvalue" and "loadorder" columns.
     * The field itself is built from a column view of the same row plus the level, and a criteria
     * made this way is never a linkage.
     */
    public SQLCriteria(SbRecordSetRow rowCriteria) throws SbException {
        _iLev = SbUtilities.getInt(rowCriteria.getColumnValue("level"));
        SbRecordSetColumn col = new SbRecordSetColumn(rowCriteria);
        _field = new SQLField(col, _iLev);
        _sConjunction = rowCriteria.getString("conjunction");
        _sOperator = rowCriteria.getString("operator");
        _oValue = rowCriteria.getColumnValue("fieldvalue");
        _iCriteriaOrder = SbUtilities.getInt(rowCriteria.getColumnValue("loadorder"));

        _bLinkage = false;
    }

    /**
     *
     * @param field the field; a default field is used when null
     * @param iLev the level
     * @param sConjunction the conjunction
     * @param sOperator the operator; "=", ">", "<" and "<>" are turned into their names
     * @param oVal the value to use
     * @param iCriteriaOrder the order
     * @param bLinkage whether this criteria is a table linkage
     * @throws SbException when things go south
     */
    public SQLCriteria(SQLField field, int iLev, String sConjunction, String sOperator, Object oVal,
                       int iCriteriaOrder,
                       boolean bLinkage) throws SbException {


        // A null field becomes a level-0 default field, so the getters that delegate to _field
        // need no null checks.
        if (field == null) {
            field = new SQLField(0);
        }
        _field = field;
        _iLev = iLev;
        _sConjunction = sConjunction;

        // sOperator must be non-null because equals is called on it. Only these four exact symbols
        // are mapped: "<>" is stored as "Not Equals", while "equals" or ">=" are kept as given.
        if (sOperator.equals("=")) {
            sOperator = "Equals";
        } else if (sOperator.equals(">")) {
            sOperator = "Greater Than";
        } else if (sOperator.equals("<")) {
            sOperator = "Less Than";
        } else if (sOperator.equals("<>")) {
            sOperator = "Not Equals";
        }

        _sOperator = sOperator;
        _oValue = oVal;
        _iCriteriaOrder = iCriteriaOrder;
        _bLinkage = bLinkage;
    }

    /**
     * A criteria whose operator is null or empty stays out of the WHERE clause; any other text,
     * mapped or not, makes it take part.
     */
    public boolean participatesInWhere() {
        if (_sOperator == null) {
            return false;
        }
        if (_sOperator.length() == 0) {
            return false;
        }
        return true;
    }

    public String getTableName() {
        return _field.getTable();
    }

    public String getColumnName() {
        return _field.getName();
    }



    public int getType() {
        return _field.getJDBCType();
    }

    public int getLevel() {
        return _iLev;
    }

    public String getConjunction() {
        return SbUtilities.ifNullOrEmpty("And", _sConjunction);
    }

    public Object getValue() {
        return _oValue;
    }

    public String getOperator() {
        return _sOperator;
    }

    public int getCriteriaOrder() {
        return _iCriteriaOrder;
    }

    public void doTest(Object out, String sFromGUI) throws SbException {
        SbMessage.println(getTableName() + "." + getColumnName() + " " + getOperator() + " " + getValue()
                + " (" + getConjunction() + ", level " + getLevel() + ")");
    }

    public static void main(String[] args) {
        try {

            SQLField field = new SQLField("Individ", "LastName", 0, 0);
            // "equals" is not one of the mapped symbols, so it is stored as written.
            SQLCriteria crit = new SQLCriteria(field, 0, "and", "equals", "10",0,false);

            SbTesterFrameGeneric tester = new SbTesterFrameGeneric();
            tester.doTest(crit);
        } catch (Exception e) {
            SbMessage.showMessageBox(e, "Error");
        }
    }

}
