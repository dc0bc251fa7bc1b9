package sb.client.data;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Assume;
import org.junit.Test;

public class SbRecordSetListModelTest {

    /**
     * The main's run: three rows of "Test" are shown from column 0. The run also reads the file
     * /xml/SbQueryDef.xml (a path on disk); when it is missing, the shipped copy is put there
     * for the run and removed afterwards.
     */
    @Test
    public void listShowsTestThreeTimes() throws Exception {
        File dir = new File("/xml");
        File file = new File(dir, "SbQueryDef.xml");
        boolean bMadeDir = !dir.exists();
        boolean bMadeFile = !file.exists();
        if (bMadeFile) {
            Assume.assumeTrue(dir.isDirectory() || dir.mkdir());
            InputStream in = getClass().getResourceAsStream("/xml/SbQueryDef.xml");
            Files.copy(in, file.toPath());
            in.close();
        }
        try {
            SbRecordSetListModel model = new SbRecordSetListModel();
            model.doTest(null, "");
            assertEquals(3, model.getSize());
            for (int i = 0; i < 3; i++) {
                assertEquals("Test", model.getElementAt(i));
            }
        } finally {
            if (bMadeFile) file.delete();
            if (bMadeDir) dir.delete();
        }
    }
}
