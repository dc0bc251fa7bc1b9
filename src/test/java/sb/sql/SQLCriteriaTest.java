/*
 * Captures standard output while a criterion's doTest runs, and checks what it prints:
 * table.column, then the operator and value, then the conjunction and level in parentheses.
 */
package sb.sql;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class SQLCriteriaTest {

    @Test
    public void doTestPrintsTheCriterion() throws Exception {
        SQLCriteria crit = new SQLCriteria(new SQLField("Individ", "LastName", 0, 0), 0, "and", "equals", "10", 0, false);
        // The saved stream is put back in finally, so output from later tests still reaches the
        // console even if doTest throws.
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            crit.doTest(null, "");
        } finally {
            System.setOut(out);
        }
        assertTrue(bytes.toString(), bytes.toString().startsWith("Individ.LastName equals 10 (and, level 0)"));
    }
}
