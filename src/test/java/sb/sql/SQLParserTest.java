/*
 * Parses SELECT statements into tables, select fields, WHERE and ORDER BY text, and a list of
 * criteria. The tests check that aliases become table names, that text inside quotes is left as it
 * is, and that a statement the parser cannot read throws SbException. Each criterion carries a
 * table, a column, an operator word, a value, a nesting level and a conjunction.
 */
package sb.sql;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import sb.util.SbException;

public class SQLParserTest {

    @Test
    public void aliasesPrefixesCriteriaAndOrderBy() throws Exception {
        // The quoted value holds a comma, the word from and a doubled quote, so the clause split
        // must skip quoted text; one alias is written with AS (d) and one without (e).
        SQLParser parser = new SQLParser("select e.NAME as N, TITLE from EMP e, DEPT AS d"
            + " where e.DEPT_ID = d.ID and (AGE > 30 or d.TITLE = 'O''Brien, from x') order by e.NAME desc");

        assertArrayEquals(new String[] {"EMP", "DEPT"}, parser.getTables());
        assertArrayEquals(new String[] {"EMP.NAME N", "TITLE"}, parser.getSelectFields());
        // The prefixes e. and d. are replaced by their table names, while AGE, written with no
        // prefix, stays bare in the clause text.
        assertEquals("EMP.DEPT_ID = DEPT.ID and (AGE > 30 or DEPT.TITLE = 'O''Brien, from x')",
            parser.getWhereClause());
        assertEquals("EMP.NAME desc", parser.getOrderByClause());

        // the join of two FROM tables is no criterion; an unprefixed column belongs to the first table
        SQLCriteria[] c = parser.getCriteria();
        assertEquals(2, c.length);
        assertCriteria(c[0], "EMP", "AGE", "Greater Than", "30", 1, "And");
        // Inside the parentheses both criteria are at level 1; AGE takes And and TITLE takes Or,
        // and the doubled quote comes back as a single one in the value.
        assertCriteria(c[1], "DEPT", "TITLE", "Equals", "O'Brien, from x", 1, "Or");
    }

    @Test
    public void statementWithoutWhereOrOrderBy() throws Exception {
        SQLParser parser = new SQLParser("SELECT * FROM SbTables");
        assertArrayEquals(new String[] {"SbTables"}, parser.getTables());
        assertArrayEquals(new String[] {"*"}, parser.getSelectFields());
        // Clauses that are absent give empty strings, not null.
        assertEquals("", parser.getWhereClause());
        assertEquals("", parser.getOrderByClause());
        assertEquals(0, parser.getCriteria().length);
    }

    @Test
    public void unreadableStatementsThrow() throws Exception {
        try {
            new SQLParser("UPDATE EMP SET AGE = 1");
            fail("no FROM");
        } catch (SbException expected) {
        }
        try {
            // The constructor accepts IN; only getCriteria throws.
            new SQLParser("SELECT A FROM T WHERE A IN (1, 2)").getCriteria();
            fail("IN is no comparison");
        } catch (SbException expected) {
        }
    }

    /**
     * Compares each field of one criterion; the operator is the word form, such as Greater Than,
     * not the symbol.
     */
    static void assertCriteria(SQLCriteria c, String sTable, String sColumn, String sOperator, Object oValue,
                               int iLevel, String sConjunction) {
        assertEquals(sTable, c.getTableName());
        assertEquals(sColumn, c.getColumnName());
        assertEquals(sOperator, c.getOperator());
        assertEquals(oValue, c.getValue());
        assertEquals(iLevel, c.getLevel());
        assertEquals(sConjunction, c.getConjunction());
    }
}
