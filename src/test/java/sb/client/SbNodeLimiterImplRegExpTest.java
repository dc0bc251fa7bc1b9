/*
 * Checks that a regular-expression limiter decides which nodes of a table tree are displayed. A
 * helper adds a backing row with an empty field name for each table and wraps it in a node. One
 * test builds a root, four tables and an id field under each, asks the limiter about every node
 * and collects the table names it shows. The other calls setLimiter on an existing limiter to
 * change the expression.
 */
package sb.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import sb.client.data.SbRecordSet;
import sb.client.data.SbRecordSetBasic;
import sb.client.data.SbRecordSetRow;

public class SbNodeLimiterImplRegExpTest {

    /**
     * Adds a row holding the table name and an empty field name to rs before wrapping it, so each
     * table node has its row in the set. The node has no parent and is given 1, where the root
     * uses 0 and fields use 2.
     */
    static SbNode tableNode(SbRecordSet rs, String sTable) throws Exception {
        SbRecordSetRow row = new SbRecordSetRow(rs);
        row.setColumnValue("tablename", sTable);
        row.setColumnValue("fieldname", "");
        rs.addRow(row);
        return new SbNode(null, 1, sTable, row);
    }

    /** A tree of table nodes filtered by a regular expression keeps the tables whose name matches at its start. */
    @Test
    public void treeShowsMatchingTables() throws Exception {
        SbRecordSet rs = new SbRecordSetBasic("<Name=tablename|Type=TextField><Name=fieldname|Type=TextField>");
        SbNode root = new SbNode(null, 0, "Tables", null);
        String[] asTables = {"Customers", "Orders", "CustomerOrders", "OldCustomers"};
        for (int i = 0; i < asTables.length; i++) {
            SbNode table = tableNode(rs, asTables[i]);
            root.addChild(table);
            SbRecordSetRow rowField = new SbRecordSetRow(rs);
            rowField.setColumnValue("tablename", asTables[i]);
            rowField.setColumnValue("fieldname", "id");
            table.addChild(new SbNode(table, 2, "id", rowField));
        }

        // With "cust", Customers and CustomerOrders match from their first letter, ignoring case.
        // OldCustomers holds the text but not at its start, and Orders does not hold it at all, so
        // only the first two are expected, in insertion order.
        SbNodeLimiter limiter = new SbNodeLimiterImplRegExp("cust");
        List listShown = new ArrayList();
        for (int i = 0; i < root.getChildCount(); i++) {
            SbNode table = (SbNode) root.getChildAt(i);
            if (limiter.displayNode(table)) {
                listShown.add(table.getName());
                // The id field under a shown table is expected to display even though the name
                // "id" does not match the expression.
                assertTrue(limiter.displayNode((SbNode) table.getChildAt(0)));
            }
        }
        // The root, named Tables, is expected to display as well.
        assertTrue(limiter.displayNode(root));
        assertEquals("[Customers, CustomerOrders]", listShown.toString());
    }

    /** The expression is matched, ignoring case, at the start of the name, and need not cover all of it. */
    @Test
    public void expressionMatchesAtStartOfName() throws Exception {
        SbRecordSet rs = new SbRecordSetBasic("<Name=tablename|Type=TextField>");
        SbNodeLimiter limiter = new SbNodeLimiterImplRegExp("ORD");
        assertTrue(limiter.displayNode(tableNode(rs, "orders")));
        assertFalse(limiter.displayNode(tableNode(rs, "CustomerOrders")));
        // The .* lets any prefix come before ord, so CustomerOrders now matches where ORD alone
        // did not.
        limiter.setLimiter(".*ord");
        assertTrue(limiter.displayNode(tableNode(rs, "CustomerOrders")));
    }
}
