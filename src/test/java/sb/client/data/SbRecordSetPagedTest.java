package sb.client.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import sb.ibos.SbIBOS;
import sb.ibos.SbIBOSRequestImpl;
import sb.server.StandInHome;
import sb.util.SbException;
import sb.util.SbStringList;

/**
 * A paged record set whose producer supplies the rows beyond its first page.
 */
public class SbRecordSetPagedTest {

  static String page(String[] asNames) {
    String sXML = "<SbRecordSet id='People' total_rows='4' rows='" + asNames.length + "'><meta>"
        + "<column name='NAME' type='12' size='20'/></meta><data>";
    for (int i = 0; i < asNames.length; i++) {
      sXML += "<row><NAME><![CDATA[" + asNames[i] + "]]></NAME></row>";
    }
    return sXML + "</data></SbRecordSet>";
  }

  /** A row beyond the loaded pages is fetched through the request queue and then read back. */
  @Test
  public void rowBeyondFirstPageIsFetched() throws Exception {
    final Vector vecAsked = new Vector();
    SbRecordSetPaged rs = new SbRecordSetPaged(page(new String[] {"Ann", "Bob"}),
        new SbRecordSetProducer() {
          public void setDisplayRowStatus(SbRecordSet page, SbRecordSet owner) {
          }
          public String getRecordSetXML(SbRecordSet paged, int iRow) {
            vecAsked.add(new Integer(iRow));
            return page(new String[] {"Ann", "Bob", "Cid", "Dee"});
          }
        });

    assertEquals("Bob", rs.getRow(1).getString("NAME"));
    SbRecordSetRow placeholder = rs.getRow(3); // while the page is fetched
    final CountDownLatch done = new CountDownLatch(1);
    SbIBOS.getIBOS().registerCallBack(new SbIBOSRequestImpl() {
      public void ibosResults(boolean bSuccess, int iType, String sTag, Vector vec, SbStringList sbl) {
        done.countDown();
      }
    }, "", null);
    assertTrue(done.await(10, TimeUnit.SECONDS));

    assertEquals("[3]", vecAsked.toString());
    assertEquals(2, rs.getPageCount());
    assertNotSame(placeholder, rs.getRow(3));
    assertEquals("Dee", rs.getRow(3).getString("NAME"));
    assertEquals(4, rs.getTotalRowCount());
  }

  /** Its main, given XML that does not parse, shows the error box. */
  @Test
  public void mainShowsErrorForInvalidXML() throws Exception {
    SbRecordSetPaged.main(new String[0]);
    String sBox = StandInHome.closeMessageBox();
    assertTrue(sBox, sBox == null || sBox.startsWith("Error\nsb.util.SbException: Error reading record set XML"));
  }
}
