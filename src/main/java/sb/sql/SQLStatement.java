package sb.sql;

import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import sb.client.data.SbRecordSetColumn;
import sb.client.data.SbRecordSetUtilities;
import sb.datasource.DataSource;
import sb.util.SbException;
import sb.util.SbUtilities;

/**
 * Builds the SQL of a query definition:
 * <code>SELECT outputs FROM t1, t2 [WHERE joins AND (criteria)] [ORDER BY ..]</code>.
 * The outputs are the tables' output fields in their output order; the tables are joined by the
 * definition's linkages; the criteria come in their criteria order, grouped in parentheses by
 * level. Character, date and untyped values are quoted with inner quotes doubled; numbers are not.
 */
public class SQLStatement {
    DataSource _source;
    SbQueryDef _def;

    /**
     * @param source the data source of the query; may be null
     * @param def the query definition
     */
    public SQLStatement(DataSource source, SbQueryDef def) {
        _source = source;
        _def = def;
    }

    /**
     * @return the SELECT of the query
     * @throws SbException when the query cannot be prepared or its joins not found
     */
    public String getSQL() throws SbException {
        String sFromWhere = getFromWhere();
        return "SELECT " + getOutput() + sFromWhere + getOrderByClause();
    }

    /**
     * @return the SELECT COUNT(*) over the same tables and WHERE clause, without ORDER BY
     * @throws SbException when the query cannot be prepared or its joins not found
     */
    public String getSQLForCount() throws SbException {
        return "SELECT COUNT(*)" + getFromWhere();
    }

    /**
     * The FROM and WHERE clauses. Preparing the query rebuilds its tables, so it comes first.
     */
    String getFromWhere() throws SbException {
        _def.prepareQuery();
        SQLTableLinkage[] links = _def.getLinkages();

        StringBuffer sbFrom = new StringBuffer();
        Enumeration it = _def.getTableEnumeration();
        while (it.hasMoreElements()) {
            sbFrom.append(sbFrom.length() == 0 ? " FROM " : ", ");
            sbFrom.append(((SQLTable)it.nextElement()).getName());
        }

        StringBuffer sbWhere = new StringBuffer();
        for (int i = 0; links != null && i < links.length; i++) {
            sbWhere.append(i == 0 ? "" : " AND ").append(links[i].getSQL());
        }
        String sCriteria = getCriteria();
        if (sCriteria.length() > 0) {
            sbWhere.append(sbWhere.length() == 0 ? sCriteria : " AND (" + sCriteria + ")");
        }
        return sbFrom + (sbWhere.length() == 0 ? "" : " WHERE " + sbWhere);
    }

    /**
     * The output fields in output order, or * when there are none.
     */
    String getOutput() {
        List list = new Vector();
        Enumeration it = _def.getTableEnumeration();
        while (it.hasMoreElements()) {
            list.addAll(((SQLTable)it.nextElement()).getFields());
        }
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                return ((SQLField)o1)._iOrder - ((SQLField)o2)._iOrder;
            }
        });
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            sb.append(i == 0 ? "" : ", ").append(((SQLField)list.get(i)).getQualifiedName());
        }
        return sb.length() == 0 ? "*" : sb.toString();
    }

    /**
     * The criteria that take part in the WHERE clause and have a value, in criteria order. A
     * criterion deeper than the one before opens parentheses, a shallower one closes them.
     */
    String getCriteria() throws SbException {
        List list = new Vector();
        Enumeration it = _def.getTableEnumeration();
        while (it.hasMoreElements()) {
            Enumeration itCrit = ((SQLTable)it.nextElement()).getCriteria().elements();
            while (itCrit.hasMoreElements()) {
                SQLCriteria crit = (SQLCriteria)itCrit.nextElement();
                if (crit.participatesInWhere() && crit.getValue() != null) {
                    list.add(crit);
                }
            }
        }
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                return ((SQLCriteria)o1).getCriteriaOrder() - ((SQLCriteria)o2).getCriteriaOrder();
            }
        });

        StringBuffer sb = new StringBuffer();
        int iOpen = 0;
        for (int i = 0; i < list.size(); i++) {
            SQLCriteria crit = (SQLCriteria)list.get(i);
            if (i > 0) {
                for (; iOpen > crit.getLevel(); iOpen--) {
                    sb.append(")");
                }
                sb.append(" ").append(crit.getConjunction().toUpperCase()).append(" ");
            }
            for (; iOpen < crit.getLevel(); iOpen++) {
                sb.append("(");
            }
            sb.append(getComparison(crit));
        }
        for (; iOpen > 0; iOpen--) {
            sb.append(")");
        }
        return sb.toString();
    }

    /**
     * One criterion as table.field operator value.
     */
    String getComparison(SQLCriteria crit) throws SbException {
        SbRecordSetColumn col = new SbRecordSetColumn();
        col.setProperty("type", new Integer(crit.getType()));
        String sDelim = SbRecordSetUtilities.getColumnDelimiter(col);
        String sValue = SbUtilities.getStringValue(crit.getValue());
        if (sDelim.length() > 0) {
            sValue = SbUtilities.replaceSubString(sValue, sDelim, sDelim + sDelim);
        }
        return crit._field.getQualifiedName() + " " + getOperatorSymbol(crit.getOperator()) + " "
            + sDelim + sValue + sDelim;
    }

    /**
     * The SQL symbol of an operator name (Equals, Not Equals, Greater Than, Less Than); any other
     * operator is written as it is.
     */
    static String getOperatorSymbol(String sOperator) {
        if (sOperator.equalsIgnoreCase("Equals")) {
            return "=";
        } else if (sOperator.equalsIgnoreCase("Not Equals")) {
            return "<>";
        } else if (sOperator.equalsIgnoreCase("Greater Than")) {
            return ">";
        } else if (sOperator.equalsIgnoreCase("Less Than")) {
            return "<";
        }
        return sOperator;
    }

    /**
     * The ORDER BY clause, in output order; "" when no field is ordered.
     */
    String getOrderByClause() throws SbException {
        List list = new Vector();
        OrderBy[] orderBy = _def.getOrderBy();
        for (int i = 0; i < orderBy.length; i++) {
            list.add(orderBy[i]);
        }
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                return ((OrderBy)o1)._field._iOrder - ((OrderBy)o2)._field._iOrder;
            }
        });
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            sb.append(i == 0 ? " ORDER BY " : ", ").append(((OrderBy)list.get(i)).getSQL());
        }
        return sb.toString();
    }
}
