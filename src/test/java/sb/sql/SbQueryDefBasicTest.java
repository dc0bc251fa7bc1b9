/*
 * Builds query definitions from SQL text and a name, with no data source passed in. The tests
 * check the output record set, the tables and the criteria parsed from the text, and the SQL
 * produced, both as written and after addNewCriteria adds a condition. The generated SQL is run
 * against H2 sources and compared with the rows the text gives.
 */
package sb.sql;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;

import sb.client.data.SbRecordSet;
import sb.datasource.DataSource;

public class SbQueryDefBasicTest {
    @Rule
    public H2Sources _h2 = new H2Sources();

    @Test
    public void queryFromSqlTextAloneRunsAndTakesNewCriteria() throws Exception {
        DataSource source = _h2.create("basic");
        String sql = "SELECT NAME, D.TITLE FROM EMP E, DEPT D WHERE E.DEPT_ID = D.ID AND AGE > 30";
        // The first argument is a name; the later tests use the form that takes only the SQL.
        SbQueryDef def = new SbQueryDefBasic("adults", sql);

        SbRecordSet out = def.getRecordSetOutput();
        // There are two output rows, one per select field, with selectorder 1 and 2. The aliases E
        // and D resolve to EMP and DEPT, and the join condition is not a criterion, so the only
        // criterion row is AGE.
        assertEquals(2, out.getTotalRowCount());
        assertArrayEquals(new Object[] {"EMP", "NAME", new Integer(1)}, outputRow(out, 0));
        assertArrayEquals(new Object[] {"DEPT", "TITLE", new Integer(2)}, outputRow(out, 1));
        assertArrayEquals(new String[] {"EMP", "DEPT"}, def.getTables().getArray());
        assertEquals("AGE", def.getRecordSetCriteria().getRow(0).getString("fieldname"));
        // The regenerated SQL must return the same rows as the text it came from.
        assertEquals(H2Sources.rows(source, sql), H2Sources.rows(source, def.getSQL()));

        def.addNewCriteria("EMP", "NAME", "=", "Bob", "And", 0, 0);
        // Added with And, the new criterion narrows the earlier rows to the one with that name.
        assertEquals(Arrays.asList(new String[] {"Bob|Sales"}), H2Sources.rows(source, def.getSQL()));
    }

    /** A new criterion keeps an OR clause whole, and its own conjunction is used. */
    @Test
    public void newCriteriaKeepOrClauseAndTakeConjunction() throws Exception {
        DataSource source = _h2.create("basicor");
        // The OR clause has to stay grouped: an And criterion appended without parentheses would
        // bind only to AGE > 50.
        SbQueryDef def = new SbQueryDefBasic("SELECT NAME FROM EMP WHERE AGE < 30 OR AGE > 50");
        def.addNewCriteria("EMP", "NAME", "=", "Dee", "And", 0, 0);
        assertEquals(Arrays.asList(new String[] {"Dee"}), H2Sources.rows(source, def.getSQL()));
        // Or adds a second name to the result rather than narrowing it; sorting makes the
        // comparison independent of the database's row order.
        def.addNewCriteria("EMP", "NAME", "=", "Ann", "Or", 0, 0);
        assertEquals(Arrays.asList(new String[] {"Ann", "Dee"}), SbQueryDefImplTest.sorted(H2Sources.rows(source, def.getSQL())));
    }

    /** A criterion on a column that two tables hold filters the table it names. */
    @Test
    public void newCriteriaNameTheirTable() throws Exception {
        DataSource source = _h2.create("basicid");
        // ID is held by both tables, so the generated condition must name DEPT; the rows returned
        // are those whose department has ID 2.
        SbQueryDef def = new SbQueryDefBasic("SELECT NAME, TITLE FROM EMP, DEPT WHERE EMP.DEPT_ID = DEPT.ID");
        def.addNewCriteria("DEPT", "ID", "=", "2", "And", 0, 0);
        assertEquals(Arrays.asList(new String[] {"Cid|Ops", "Dee|Ops"}),
            SbQueryDefImplTest.sorted(H2Sources.rows(source, def.getSQL())));
    }

    /**
     * Reads the tablename, fieldname and selectorder of one output row into an array for
     * assertArrayEquals.
     */
    static Object[] outputRow(SbRecordSet rs, int iRow) throws Exception {
        return new Object[] {rs.getRow(iRow).getString("tablename"), rs.getRow(iRow).getString("fieldname"),
            rs.getRow(iRow).getColumnValue("selectorder")};
    }
}
