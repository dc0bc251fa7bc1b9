/*
 * Tests getLinkageFromUser, which asks the user through an input box how a table joins a category.
 * ask calls it on a separate thread, since the call waits on the box, while answer polls the Swing
 * windows until a showing dialog appears, fills its text field and presses OK. The outcome, the
 * linkage rows or the exception thrown, comes back through a one-element array.
 */
package sb.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.sql.DriverManager;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import sb.client.data.SbRecordSetRow;
import sb.util.SbException;

/** Answers the input box that asks for a join, so it runs under Xvfb. */
public class DataSourceMetaDataUserLinkageTest {

  static DataSourceMetaData __meta;

  @BeforeClass
  public static void makeSource() throws Exception {
    String sURL = "jdbc:h2:mem:dslink;DB_CLOSE_DELAY=-1";
    TestHome.make(new String[][] {{"dslink", sURL, "false"}});
    // The connection is not kept; DB_CLOSE_DELAY=-1 keeps the in-memory database and its PAY table
    // for the source's own connection.
    DriverManager.getConnection(sURL, "sa", "").createStatement().execute(
        "CREATE TABLE PAY(ID INT PRIMARY KEY, EMPID INT)");
    __meta = DataSourceManager.getInstance().getDataSource("dslink").getMetaData();
  }

  /** A join that is not stored is asked of the user and kept as a category linkage. */
  @Test
  public void joinAskedOfUser() throws Exception {
    // The answer "EMPID = ID" is expected to come back as linkfield EMPID and linktofield ID,
    // without the spaces around '='.
    Vector result = (Vector) ask(__meta, "PAY", "EMPID = ID");
    SbRecordSetRow row = (SbRecordSetRow) result.elementAt(0);
    assertEquals("EMPID", row.getString("linkfield"));
    assertEquals("ID", row.getString("linktofield"));
    Hashtable ht = new Hashtable();
    ht.put("category", "Staff");
    ht.put("tablename", "PAY");
    // The answered join is also stored in SbTableCategoryLinkages under category Staff and table
    // PAY.
    assertNotNull(__meta.getSbMetaData().getRow("SbTableCategoryLinkages", ht));
  }

  /** An answer without '=' is refused with an SbException. */
  @Test
  public void joinWithoutEqualsRefused() throws Exception {
    assertTrue(ask(__meta, "PAY", "EMPID") instanceof SbException);
  }

  /** Asks meta for the join of sTable to category Staff and answers; gives the rows or the exception. */
  static Object ask(final DataSourceMetaData meta, final String sTable, String sAnswer) throws Exception {
    // An array lets the anonymous thread hand its result back; it holds either the returned value
    // or the caught exception.
    final Object[] result = new Object[1];
    Thread asker = new Thread() {
      public void run() {
        try {
          result[0] = meta.getLinkageFromUser("Staff", sTable);
        } catch (Exception e) {
          result[0] = e;
        }
      }
    };
    asker.start();
    answer(sAnswer);
    // The join waits at most 30 seconds; if the asker has not finished, result[0] is still null.
    asker.join(30000);
    return result[0];
  }

  /** Waits for the input box, types the answer and presses OK. */
  static void answer(final String sText) throws Exception {
    // Up to 300 tries 100 ms apart, about 30 seconds, before failing with AssertionError.
    for (int i = 0; i < 300; i++) {
      final boolean[] done = new boolean[1];
      // Windows are inspected on the event thread; done records whether a showing JDialog was
      // found and answered, since the flag is read back on this thread.
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          Window[] windows = Window.getWindows();
          for (int w = 0; w < windows.length; w++) {
            if (windows[w] instanceof JDialog && windows[w].isShowing()) {
              ((JTextField) find(windows[w], JTextField.class, null)).setText(sText);
              ((JButton) find(windows[w], JButton.class, "OK")).doClick();
              done[0] = true;
            }
          }
        }
      });
      if (done[0]) return;
      Thread.sleep(100);
    }
    throw new AssertionError("no input box");
  }

  /**
   * Depth-first search of c's children for the first component of the given type, or null; when
   * sText is given the text is read as a JButton's, so sText is passed only together with
   * JButton.class.
   */
  static Component find(Container c, Class type, String sText) {
    Component[] children = c.getComponents();
    for (int i = 0; i < children.length; i++) {
      if (type.isInstance(children[i])
          && (sText == null || sText.equals(((JButton) children[i]).getText()))) {
        return children[i];
      }
      if (children[i] instanceof Container) {
        Component found = find((Container) children[i], type, sText);
        if (found != null) return found;
      }
    }
    return null;
  }
}
