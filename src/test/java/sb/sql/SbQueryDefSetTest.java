/*
 * Writes an XML file holding two named queries, each with one output field and one Less Than
 * criterion on EMP. The file is loaded through SbQueryDefSet.doTest, and the test checks the query
 * names, a criterion value holding an ampersand, and the SQL that one query produces.
 */
package sb.sql;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SbQueryDefSetTest {
    @Rule
    public TemporaryFolder _tmp = new TemporaryFolder();

    @Test
    public void fileOfNamedQueriesGivesTheirNamesAndCriteria() throws Exception {
        File file = _tmp.newFile("queries.xml");
        FileWriter w = new FileWriter(file);
        // The ampersand sits inside CDATA, so the XML stays well formed and the value is read back
        // unescaped.
        w.write("<SbQuerySet>" + query("young", "AGE", "30") + query("named", "NAME", "Ann & Bob") + "</SbQuerySet>");
        w.close();

        SbQueryDefSet set = new SbQueryDefSet();
        set.doTest(null, file.getPath());

        assertEquals(2, set.getCount());
        String[] asNames = set.getQueryDefNames();
        // The names are sorted, so the test does not depend on the order getQueryDefNames returns.
        Arrays.sort(asNames);
        assertArrayEquals(new String[] {"named", "young"}, asNames);
        assertEquals("Ann & Bob", set.getQueryDef("named").getRecordSetCriteria().getRow(0).getString("fieldvalue"));
        // The operator word Less Than becomes <, and the value 30 is quoted as text.
        assertEquals("SELECT EMP.NAME FROM EMP WHERE EMP.AGE < '30'", set.getQueryDef("young").getSQL());
    }

    /** A query: one output field and one criterion on table EMP. */
    static String query(String sName, String sField, String sValue) {
        // The first row, with selectorder 1, is the output column; the second row has selectorder
        // 0 and carries the operator and the CDATA-wrapped value.
        return "<SbQuery name='" + sName + "'><SbRecordSet id='" + sName + "'><meta>"
            + "<column name='tablename'/><column name='fieldname'/><column name='operator'/>"
            + "<column name='fieldvalue'/><column name='selectorder' type='4'/></meta><data>"
            + "<row><tablename>EMP</tablename><fieldname>NAME</fieldname><selectorder>1</selectorder></row>"
            + "<row><tablename>EMP</tablename><fieldname>" + sField + "</fieldname><operator>Less Than</operator>"
            + "<fieldvalue><![CDATA[" + sValue + "]]></fieldvalue><selectorder>0</selectorder></row>"
            + "</data></SbRecordSet></SbQuery>";
    }
}
