/*
 * Runs a query against an in-memory H2 database and builds a record set from its result set,
 * giving the set an ID and a table of label renames. The test checks the column names and JDBC
 * types, the row values, and that a freshly built set counts as unchanged.
 */
package sb.client.data;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.sql.Types;

import org.junit.Test;

public class SbRecordSetFromResultSetTest {

    /** A query's columns and rows become a record set; labels are renamed by the map and looked up ignoring case. */
    @Test
    public void queryBecomesRecordSet() throws Exception {
        // The named in-memory database lives only while a connection is open, so closing it in
        // finally drops the table.
        Connection con = DriverManager.getConnection("jdbc:h2:mem:rsfromresultset", "sa", "");
        try {
            Statement st = con.createStatement();
            st.execute("create table emp(id int, last_name varchar(30))");
            st.execute("insert into emp values(1, 'Ann'), (2, 'Bob')");

            // Each inner pair maps a result label to a new column name, here last_name to name.
            SbRecordSet rs = new SbRecordSetFromResultSet(st.executeQuery("select id, last_name from emp order by id"), "Emp",
                new String[][] {{"last_name", "name"}});
            assertEquals("Emp", rs.getID());
            assertEquals(2, rs.getColumnCount());
            // H2 reports unquoted labels in upper case, so id arrives as ID, and the lower-case
            // map entry still renamed LAST_NAME.
            assertEquals("ID", rs.getColumnName(0));
            assertEquals("name", rs.getColumnName(1));
            assertEquals(Types.INTEGER, rs.getColumn("id").getType());
            assertEquals(2, rs.getRowCount());
            // The INTEGER column yields an Integer object, not a string.
            assertEquals(new Integer(2), rs.getColumnValue(1, "id"));
            assertEquals("Bob", rs.getColumnValue(1, "NAME"));
            assertEquals(false, rs.hasChanged());
        } finally {
            con.close();
        }
    }
}
