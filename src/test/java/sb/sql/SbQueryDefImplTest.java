/*
 * Builds query definitions from an H2 data source and SQL text, and runs the SQL they produce. The
 * results must match those of the source text, and the count query must match the number of rows.
 * A saved query must come back with its text, and an order set on an output row must order the
 * results. Three tables must be linked by two joins, and a column the table lacks must give SQL
 * that the database rejects.
 */
package sb.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;

import sb.client.data.SbRecordSetRow;
import sb.datasource.DataSource;
import sb.util.SbException;

public class SbQueryDefImplTest {
    @Rule
    public H2Sources _h2 = new H2Sources();

    /**
     * An aliased two-table join with a criterion and ORDER BY; the first test uses it both as
     * input and as the reference for the expected rows.
     */
    static final String SQL = "SELECT E.NAME, D.TITLE FROM EMP E, DEPT D"
        + " WHERE E.DEPT_ID = D.ID AND E.AGE > 30 ORDER BY E.NAME";

    @Test
    public void queryOverTwoTablesRunsCountsAndIsSaved() throws Exception {
        DataSource source = _h2.create("impl");
        SbQueryDef def = new SbQueryDefImpl(source, SQL);

        List expected = sorted(H2Sources.rows(source, SQL));
        assertEquals(Arrays.asList(new String[] {"Ann|Sales", "Bob|Sales", "Dee|Ops"}), expected);
        assertEquals(expected, sorted(H2Sources.rows(source, def.getSQL())));
        // The count query returns one row, whose single value is the number of rows the plain
        // query gives.
        assertEquals(Collections.singletonList("3"), H2Sources.rows(source, def.getSQLForCount()));

        // Saved under a name and read back through the metadata; getLastSQL gives the exact text
        // passed in, and the SQL regenerated from the saved query gives the same rows.
        def.saveInDataSource("adults", SQL);
        SbQueryDef saved = source.getMetaData().getQueryDef("adults");
        assertEquals(SQL, saved.getLastSQL());
        assertEquals(expected, sorted(H2Sources.rows(source, saved.getSQL())));
    }

    @Test
    public void orderByTypeOfAnOutputRowOrdersTheRows() throws Exception {
        DataSource source = _h2.create("order");
        SbQueryDef def = new SbQueryDefImpl(source, "SELECT NAME, AGE FROM EMP WHERE AGE < 50");
        // Output row 1 is AGE (NAME is row 0), so setting its orderbytype to DESC appends ORDER BY
        // EMP.AGE DESC, even though the text had no ORDER BY.
        def.getRecordSetOutput().getRow(1).setColumnValue("orderbytype", "DESC");

        String sql = def.getSQL();
        assertTrue(sql, sql.endsWith(" ORDER BY EMP.AGE DESC"));
        assertEquals(Arrays.asList(new String[] {"Bob|45", "Eve|40", "Ann|31", "Cid|28"}), H2Sources.rows(source, sql));
    }

    @Test
    public void threeTablesAreJoinedByTwoLinkages() throws Exception {
        DataSource source = _h2.create("three");
        SbQueryDef def = new SbQueryDefImpl(source, "SELECT EMP.NAME, DEPT.TITLE, SITE.CITY FROM EMP, DEPT, SITE WHERE SITE.CITY = 'York'");

        SQLTableLinkage[] links = def.getLinkages();
        assertEquals(2, links.length);
        // The XOR holds when exactly one of the two linkages joins DEPT and EMP, whichever
        // position it has; the same holds for SITE and DEPT on the next line.
        assertTrue(links[0].doesLink("DEPT", "EMP") ^ links[1].doesLink("DEPT", "EMP"));
        assertTrue(links[0].doesLink("SITE", "DEPT") ^ links[1].doesLink("SITE", "DEPT"));
        // SITE is reached only through DEPT, so both joins are needed before the city filter can
        // apply to employees.
        assertEquals(Arrays.asList(new String[] {"Cid|Ops|York", "Dee|Ops|York"}), sorted(H2Sources.rows(source, def.getSQL())));
    }

    @Test
    public void aColumnNoTableHoldsIsTakenAsTextAndFailsOnTheDatabase() throws Exception {
        DataSource source = _h2.create("nocol");
        SbQueryDef def = new SbQueryDefImpl(source, "SELECT NAME FROM EMP WHERE SHOE = 9");
        try {
            // getJDBCType throws because EMP holds no SHOE column.
            def.getJDBCType("EMP", "SHOE");
            fail("no type for a column that EMP does not hold");
        } catch (SbException expected) {
        }
        String sql = def.getSQL();
        // With no type known, the value 9 is quoted as text, and the column still gets the EMP
        // prefix.
        assertEquals("SELECT EMP.NAME FROM EMP WHERE EMP.SHOE = '9'", sql);
        try {
            H2Sources.rows(source, sql);
            fail(sql);
        } catch (java.sql.SQLException expected) {
        }
    }

    /** A select field without a table prefix is kept by its bare name, so its type is found. */
    @Test
    public void unprefixedFieldKeepsItsBareName() throws Exception {
        // The output row splits the bare NAME into the table EMP and the field NAME.
        SbQueryDef def = new SbQueryDefImpl(_h2.create("bare"), "SELECT NAME FROM EMP");
        SbRecordSetRow row = def.getRecordSetOutput().getRow(0);
        assertEquals("EMP.NAME", row.getString("tablename") + "." + row.getString("fieldname"));
        // Looking up the stored field name against EMP gives VARCHAR.
        assertEquals(java.sql.Types.VARCHAR, def.getJDBCType("EMP", row.getString("fieldname")));
    }

    /**
     * Sorts a copy so that the list passed in keeps its order, and results compare equal whatever
     * order the database returns.
     */
    static List sorted(List list) {
        List copy = new ArrayList(list);
        Collections.sort(copy);
        return copy;
    }
}
