/*
 * Writes a one-row query record set to a temporary file and has SQLFactory.doTest read it. It then
 * expects an SbException for a path that does not exist and for an empty file.
 */
package sb.sql;

import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sb.util.SbException;

public class SQLFactoryTest {
    @Rule
    public TemporaryFolder _tmp = new TemporaryFolder();

    @Test
    public void readsAQueryFileAndFailsOnAnUnreadableOne() throws Exception {
        File query = _tmp.newFile("query.xml");
        FileWriter w = new FileWriter(query);
        w.write("<SbRecordSet id='q'><meta><column name='tablename'/><column name='fieldname'/></meta>"
            + "<data><row><tablename>EMP</tablename><fieldname>NAME</fieldname></row></data></SbRecordSet>");
        w.close();
        new SQLFactory().doTest(null, query.getPath());

        // The first path is never created; newFile creates the second one empty, so that file
        // exists but holds no XML.
        String[] asBad = {new File(_tmp.getRoot(), "missing.xml").getPath(), _tmp.newFile("broken.xml").getPath()};
        for (int i = 0; i < asBad.length; i++) {
            try {
                new SQLFactory().doTest(null, asBad[i]);
                // Reached only when doTest returns normally; the failure message is the path.
                fail(asBad[i]);
            } catch (SbException expected) {
            }
        }
    }
}
