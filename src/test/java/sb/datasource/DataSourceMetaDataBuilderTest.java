/*
 * Drives DataSourceMetaDataBuilder, the dialog that imports tables from a JDBC source into the
 * SbTables and SbTableDetails record sets of the source's metadata. One H2 database with three
 * tables is made for the whole class. Each test opens the dialog on the Swing thread with a schema
 * pattern, a table pattern and the append toggle, clicks Build, waits for the request thread, then
 * checks the record sets. After each test the dialog is disposed on the Swing thread, so no window
 * carries over to the next test.
 */
package sb.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Hashtable;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import sb.client.data.SbRecordSet;
import sb.client.data.SbRecordSetRow;

/** Opens the builder dialog, so it runs under Xvfb. */
public class DataSourceMetaDataBuilderTest {
  /**
   * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after a connection closes, so the tables
   * made here are still there when the data source opens its own connection.
   */
  static final String URL = "jdbc:h2:mem:dsbuild;DB_CLOSE_DELAY=-1";
  static Connection __conn;
  static DataSourceMetaDataImplJDBC __meta;
  DataSourceMetaDataBuilder _builder;

  @BeforeClass
  public static void makeSource() throws Exception {
    TestHome.make(new String[][] {{"dsbuild", URL, "false"}});
    __conn = DriverManager.getConnection(URL, "sa", "");
    Statement st = __conn.createStatement();
    // ORDERS and ORDERLINE match the pattern ORDER% used below and STOCK does not; ORDERLINE has a
    // two-column key so the position of its second key field can be checked.
    st.execute("CREATE TABLE ORDERS(ID INT PRIMARY KEY, ITEMID INT)");
    st.execute("CREATE TABLE ORDERLINE(ORDERID INT REFERENCES ORDERS(ID), LINE INT, "
        + "PRIMARY KEY(ORDERID, LINE))");
    st.execute("CREATE TABLE STOCK(ID INT PRIMARY KEY)");
    // Getting the metadata starts the source's work; waitForRequests registers a callback with the
    // request thread and waits up to 60 seconds for it before any test reads the record sets.
    __meta = (DataSourceMetaDataImplJDBC) DataSourceManager.getInstance().getDataSource("dsbuild").getMetaData();
    TestHome.waitForRequests();
  }

  @After
  public void dispose() throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        _builder.dispose();
      }
    });
  }

  /** Opens the dialog on the metadata's own record sets, with the table pattern set. */
  void open(final String sTablePattern, final boolean bAppend) throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        // The dialog is built and its package-visible fields are set directly inside
        // invokeAndWait, so all of it runs on the Swing event thread; PUBLIC is H2's default
        // schema.
        _builder = new DataSourceMetaDataBuilder((Frame) null, __meta, rs("SbTables"), rs("SbTableDetails"));
        _builder._txtSchemaPattern.setText("PUBLIC");
        _builder._txtTablePattern.setText(sTablePattern);
        _builder._btnAppend.setSelected(bAppend);
        _builder.setVisible(true);
      }
    });
  }

  /**
   * Wraps the checked exception of getRecordSet in a RuntimeException so it can be called inside
   * Runnable.run and inline in assertions.
   */
  static SbRecordSet rs(String sName) {
    try {
      return __meta.getRecordSet(sName);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /** Clicks Build and waits for the import to finish on the request thread. */
  void build() throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        // The click runs on the event thread, but the import finishes on the request thread, so
        // waitForRequests is needed before any result is read.
        _builder._btnBuild.doClick();
      }
    });
    TestHome.waitForRequests();
  }

  /**
   * Counts the rows of record set sSet whose tablename column equals sTable, passing a Hashtable
   * of column name to value as the filter.
   */
  static int count(String sSet, String sTable) throws Exception {
    Hashtable ht = new Hashtable();
    ht.put("tablename", sTable);
    return rs(sSet).getAllRows(ht).size();
  }

  /** Build imports only the matching tables, their columns and keys, and reports its status. */
  @Test
  public void buildImportsMatchingTables() throws Exception {
    open("ORDER%", false);
    build();
    // ORDER% matches ORDERS and ORDERLINE, giving 2 tables and no STOCK; ORDERLINE's key is
    // (ORDERID, LINE), so LINE is a key field with keyorder 2.
    assertEquals(2, rs("SbTables").getTotalRowCount());
    assertEquals(0, count("SbTables", "STOCK"));
    assertEquals(2, count("SbTableDetails", "ORDERLINE"));
    Hashtable ht = new Hashtable();
    ht.put("tablename", "ORDERLINE");
    ht.put("fieldname", "LINE");
    SbRecordSetRow row = rs("SbTableDetails").getRow(ht);
    assertEquals(Boolean.TRUE, row.getColumnValue("keyfield"));
    assertEquals(Integer.valueOf(2), row.getColumnValue("keyorder"));
    assertEquals("Imported Tables: 2", _builder._labStatus.getText());
    assertFalse(_builder._progress.isVisible());
  }

  /** Append keeps the tables already there; without it they are replaced. */
  @Test
  public void appendKeepsExistingTables() throws Exception {
    // The first build lists STOCK alone; the second, in append mode, adds ORDERS so both are
    // listed; the third, without append, replaces them with ORDERS alone.
    open("STOCK", false);
    build();
    _builder._btnAppend.setSelected(true);
    _builder._txtTablePattern.setText("ORDERS");
    build();
    assertEquals(1, count("SbTables", "STOCK"));
    assertEquals(1, count("SbTables", "ORDERS"));
    _builder._btnAppend.setSelected(false);
    build();
    assertEquals(0, count("SbTables", "STOCK"));
    assertNotNull(rs("SbTables").getRow("tablename", "ORDERS"));
  }

  /** Building a table again in append mode lists it once. */
  @Test
  public void appendTwiceListsTableOnce() throws Exception {
    open("STOCK", true);
    build();
    // The second build in append mode finds STOCK already listed; a count of 1 shows it was not
    // added again.
    build();
    assertEquals(1, count("SbTables", "STOCK"));
  }

  /** Cancel closes the dialog. */
  @Test
  public void cancelCloses() throws Exception {
    open("%", false);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        _builder._btnCancel.doClick();
      }
    });
    // Both checks are needed: Cancel must dispose the dialog, not merely hide it.
    assertFalse(_builder.isVisible());
    assertFalse(_builder.isDisplayable());
  }
}
