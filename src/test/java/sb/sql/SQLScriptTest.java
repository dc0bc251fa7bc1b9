/*
 * Runs a script through SQLScript's iterator and checks the statements it yields. In the script,
 * directives set a base folder, the statement delimiter and token values, comments are skipped, a
 * file is imported, and a FOREACH line repeats once for each row of the record set given to the
 * iterator.
 */
package sb.sql;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sb.client.data.SbRecordSet;
import sb.client.data.SbRecordSetBasic;
import sb.client.data.SbRecordSetRow;

public class SQLScriptTest {
    @Rule
    public TemporaryFolder _tmp = new TemporaryFolder();

    /**
     * Directives, comments (a one-line block comment too), an import and a .FOREACH over the last
     * record set give the statements in order with their tokens replaced.
     */
    @Test
    public void scriptYieldsStatementsInOrder() throws Exception {
        // The temporary folder is the FILEBASE, so .IMPORT second.sql is found there.
        File dir = _tmp.getRoot();
        // The imported file sets TABLE to orders for its own statement; the final statement of the
        // main script still expects customers.
        write(new File(dir, "second.sql"), ".SET TABLE=orders\nupdate $$TABLE$$ set x=1 GO\n");
        // Each GO inside a comment has to be ignored; otherwise the comments would split
        // statements apart.
        String sScript = ".FILEBASE " + dir.getPath() + "\n"
            + ".DELIMITER GO\n"
            + "// line comment GO\n"
            + ".SET TABLE=customers\n"
            + "/* one-line comment GO */\n"
            + "select * from $$TABLE$$ GO\n"
            + "/*\n"
            + "a comment block GO\n"
            + "*/\n"
            + ".IMPORT second.sql\n"
            + ".FOREACH insert into copy values ('$$NAME$$') GO\n"
            + "delete from $$TABLE$$\n";

        SbRecordSet rs = new SbRecordSetBasic("<Name=NAME|Type=TextField>");
        String[] asNames = {"ann", "bob"};
        for (int i = 0; i < asNames.length; i++) {
            SbRecordSetRow row = new SbRecordSetRow(rs);
            row.setColumnValue("NAME", asNames[i]);
            rs.addRow(row);
        }

        SQLScriptIterator it = new SQLScript(sScript).getIterator();
        // The record set is set before iterating, so the FOREACH line has its two rows to repeat
        // over.
        it.setLastRecordSet(rs);
        List statements = new ArrayList();
        while (it.hasNext()) {
            String s = ((String) it.next()).trim();
            // Pieces that are empty after trimming are dropped, so only statements are compared.
            if (s.length() > 0) {
                statements.add(s);
            }
        }
        // The imported statement comes first, ahead of the select written above the .IMPORT line;
        // the last statement has no GO after it and is still yielded.
        assertEquals(Arrays.asList(new String[] {
            "update orders set x=1",
            "select * from customers",
            "insert into copy values ('ann')",
            "insert into copy values ('bob')",
            "delete from customers"}), statements);
    }

    static void write(File file, String s) throws Exception {
        FileWriter out = new FileWriter(file);
        out.write(s);
        out.close();
    }
}
