/*
 * Test harness around query building. getSQL returns an empty string for any record set. doTest
 * parses the text of the file chosen in the tester into a row-based record set and discards the
 * result, so only the parsing and its exceptions are exercised.
 */
package sb.sql;

import sb.client.SbTesterFrameGeneric;
import sb.client.data.SbRecordSet;
import sb.client.data.SbRecordSetByRow;
import sb.util.SbException;
import sb.util.SbFile;
import sb.util.SbMessage;
import sb.util.SbStringList;
import sb.util.SbTestImpl;

public class SQLFactory implements SbTestImpl {
    public static String getSQL(SbRecordSet rs) {
        return "";
    }

    /**
     * @param out ignored
     * @param sFromGUI A filename whose contents are loaded as a record set
     */
    public void doTest(Object out, String sFromGUI) throws SbException {
        SbFile file = new SbFile(sFromGUI);
        SbStringList sl = file.getFileContents();
        new SbRecordSetByRow(sl.toString());
    }


    public static void main(String[] args) {
        try {
            // The tester starts with this query file path.
            SbTesterFrameGeneric tester = new SbTesterFrameGeneric("c:/temp/query.xml");
            tester.doTest(new SQLFactory());
        } catch (Exception e) {
            SbMessage.showMessageBox(e, "Error");
        }
    }
}
