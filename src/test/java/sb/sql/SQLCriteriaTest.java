package sb.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class SQLCriteriaTest {

    @Test
    public void doTestPrintsTheCriterion() throws Exception {
        SQLCriteria crit = new SQLCriteria(new SQLField("Individ", "LastName", 0, 0), 0, "and", "equals", "10", 0, false);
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

    @Test
    public void symbolsBecomeNamesAndConjunctionDefaultsToAnd() throws Exception {
        String[][] asOps = {{"=", "Equals"}, {">", "Greater Than"}, {"<", "Less Than"}, {"<>", "Not Equals"}, {"LIKE", "LIKE"}};
        for (int i = 0; i < asOps.length; i++) {
            SQLCriteria crit = new SQLCriteria(null, 1, null, asOps[i][0], "x", i, false);
            assertEquals(asOps[i][1], crit.getOperator());
            assertEquals("And", crit.getConjunction());
        }
        assertEquals("Or", new SQLCriteria(null, 1, "Or", "=", "x", 0, false).getConjunction());
    }
}
