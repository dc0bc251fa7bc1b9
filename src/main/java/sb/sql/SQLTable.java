package sb.sql;

import java.util.Vector;

import sb.util.SbException;

/**
 * One table of a query with its output fields and its criteria.
 */
public class SQLTable {
    String _sName;
    Vector _vecFields = new Vector();
    Vector _vecCriteria = new Vector();

    /**
     * @param sName the table name
     */
    public SQLTable(String sName) {
        _sName = sName;
    }

    /**
     * @return the table name
     */
    public String getName() {
        return _sName;
    }

    /**
     * @return the output fields (SQLField)
     */
    public Vector getFields() {
        return _vecFields;
    }

    /**
     * @return the criteria (SQLCriteria) on this table's fields
     */
    Vector getCriteria() {
        return _vecCriteria;
    }

    /**
     * Adds an output field.
     * @param sTable the table
     * @param sField the column name
     * @param sAlias the alias the user sees; it is not written into the SQL
     * @param iJDBCType the java.sql.Types code
     * @param iOrder the output position
     * @param sOrderByType the order-by type; null or empty when the field is not ordered
     * @return the field
     */
    public SQLField addOutputField(String sTable, String sField, String sAlias, int iJDBCType,
                                   int iOrder, String sOrderByType) {
        SQLField field = new SQLField(sTable, sField, iJDBCType, 0);
        field._iOrder = iOrder;
        if (sOrderByType != null && sOrderByType.length() > 0) {
            field._orderBy = new OrderBy(field, sOrderByType);
        }
        _vecFields.addElement(field);
        return field;
    }

    /**
     * Adds a criterion on a field of this table.
     * @return the criterion
     * @throws SbException when the criterion cannot be built
     */
    public SQLCriteria addCriteriaField(int iLevel, String sConjunction, String sTable, String sField,
                                        int iJDBCType, String sOperator, Object oValue,
                                        int iCriteriaOrder, boolean bLinkage) throws SbException {
        SQLCriteria criteria = new SQLCriteria(new SQLField(sTable, sField, iJDBCType, iLevel), iLevel,
                sConjunction, sOperator, oValue, iCriteriaOrder, bLinkage);
        _vecCriteria.addElement(criteria);
        return criteria;
    }
}
