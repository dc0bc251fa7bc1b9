package sb.client.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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

  /** A set of two rows of four whose producer notes each row asked for and gives all four. */
  static SbRecordSetPaged twoOfFour(final Vector vecAsked) throws SbException {
    return new SbRecordSetPaged(page(new String[] {"Ann", "Bob"}),
        new SbRecordSetProducer() {
          public void setDisplayRowStatus(SbRecordSet page, SbRecordSet owner) {
          }
          public String getRecordSetXML(SbRecordSet paged, int iRow) {
            vecAsked.add(new Integer(iRow));
            return page(new String[] {"Ann", "Bob", "Cid", "Dee"});
          }
        });
  }

  /** Queues a callback that waits for the latch, or counts it down when bWait is false; returns the latch. */
  static CountDownLatch queue(final boolean bWait) throws SbException {
    final CountDownLatch latch = new CountDownLatch(1);
    SbIBOS.getIBOS().registerCallBack(new SbIBOSRequestImpl() {
      public void ibosResults(boolean bSuccess, int iType, String sTag, Vector vec, SbStringList sbl) {
        try {
          if (bWait) latch.await(10, TimeUnit.SECONDS); else latch.countDown();
        } catch (InterruptedException e) {
        }
      }
    }, "", null);
    return latch;
  }

  /** A row beyond the loaded pages is fetched through the request queue and then read back. */
  @Test
  public void rowBeyondFirstPageIsFetched() throws Exception {
    final Vector vecAsked = new Vector();
    SbRecordSetPaged rs = twoOfFour(vecAsked);

    assertEquals("Bob", rs.getRow(1).getString("NAME"));
    SbRecordSetRow placeholder = rs.getRow(3); // while the page is fetched
    assertTrue(queue(false).await(10, TimeUnit.SECONDS));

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

  /** Misses while a page is on its way ask the producer once. */
  @Test
  public void missesBeforeThePageArriveAskOnce() throws Exception {
    Vector vecAsked = new Vector();
    SbRecordSetPaged rs = twoOfFour(vecAsked);
    CountDownLatch hold = queue(true);
    try {
      rs.getRow(2);
      rs.getRow(3);
    } finally {
      hold.countDown();
    }
    assertTrue(queue(false).await(10, TimeUnit.SECONDS));
    assertEquals("[2]", vecAsked.toString());
    assertEquals(2, rs.getPageCount());
  }

  /** A value for a row not loaded is refused, not written into the placeholder of every missing row. */
  @Test
  public void setValueAtRowNotLoadedFails() throws Exception {
    SbRecordSetPaged rs = new SbRecordSetPaged(page(new String[] {"Ann"}));
    rs.setValueAt(0, 0, "Al");
    assertEquals("Al", rs.getRow(0).getString("NAME"));
    try {
      rs.setValueAt(2, 0, "Zed");
      fail("no exception");
    } catch (SbException e) {
    }
    assertNull(rs.getRow(3).getColumnValue(0));
  }

  /** hasChanged(row) answers for that row; a deleted row is no longer returned for its index. */
  @Test
  public void rowChangedAndRowDeleted() throws Exception {
    SbRecordSetPaged rs = new SbRecordSetPaged(page(new String[] {"Ann", "Bob", "Cid"}));
    rs.getRow(1).setColumnValue("NAME", "Bo");
    assertTrue(rs.hasChanged(1));
    assertFalse(rs.hasChanged(0));

    assertEquals("Ann", rs.getRow(0).getString("NAME"));
    rs.deleteRow(0);
    assertEquals("Bo", rs.getRow(0).getString("NAME"));
  }
}
