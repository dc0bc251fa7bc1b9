package sb.client.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class SbRecordSetIteratorTest {

    /** The iterator yields each row in order, then stops. */
    @Test
    public void yieldsRowsInOrder() throws Exception {
        SbRecordSet rs = new SbRecordSetByRow("<SbRecordSet><meta><column name='C'/></meta><data>"
            + "<row><C>x</C></row><row><C>y</C></row></data></SbRecordSet>");
        SbRecordSetIterator it = new SbRecordSetIterator(rs);
        String s = "";
        while (it.hasNext()) {
            s += ((SbRecordSetRow) it.next()).getString("c");
        }
        assertEquals("xy", s);
        assertFalse(it.hasNext());
    }
}
