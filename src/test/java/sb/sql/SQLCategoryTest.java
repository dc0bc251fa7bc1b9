/*
 * Checks that a category built from the data source's metadata takes the first row of the
 * SbCategories record set as its name and its main table, and that it looks up joins from that
 * main table to another table. The rows are cleared first so that the test knows which row comes
 * first.
 */
package sb.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;

import sb.client.data.SbRecordSet;
import sb.client.data.SbRecordSetRow;
import sb.datasource.DataSourceMetaData;

public class SQLCategoryTest {
    @Rule
    public H2Sources _h2 = new H2Sources();

    @Test
    public void firstCategoryGivesItsMainTableAndItsJoins() throws Exception {
        DataSourceMetaData meta = _h2.create("category").getMetaData();
        SbRecordSet rs = meta.getSbMetaData().getRecordSet("SbCategories");
        rs.deleteRowsAll(); // the shipped template's Default category
        String[][] asCategories = {{"Staff", "EMP"}, {"Places", "SITE"}};
        for (int i = 0; i < asCategories.length; i++) {
            SbRecordSetRow row = new SbRecordSetRow(rs);
            row.setColumnValue("category", asCategories[i][0]);
            row.setColumnValue("keytable", asCategories[i][1]);
            rs.addRow(row);
        }

        // The category is built after both rows are added, so it sees Staff as the first row.
        SQLCategory category = new SQLCategory(meta);
        assertEquals("Staff", category.getName());
        assertEquals("EMP", category.getMainTable());

        SQLTableLinkage[] links = category.getLinkages("DEPT");
        assertEquals(1, links.length);
        assertEquals("EMP.DEPT_ID = DEPT.ID", links[0].getSQL());
        // SITE is reached from EMP only through DEPT, and only direct joins are looked for
        assertEquals(0, category.getLinkages("SITE").length);
        // Asking with the main table name in lowercase gives null, not the empty array that SITE
        // gives.
        assertNull(category.getLinkages("emp"));
    }
}
