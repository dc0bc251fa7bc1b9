/*
 * Checks DataSourceMetaDataImplJDBC end to end on an H2 database: discovery through
 * DataSourceManager, the meta.xml cache it writes, its answers about tables, columns, keys,
 * linkages and field types, and reading all of it back through a source marked as cached. Schema
 * and discovery run once for the class, and the cache file is read into __cache right after
 * discovery, before other tests write to it. readCached builds a second DataSource from the same
 * DataSources row with cached set to true, so that source takes its metadata from the file instead
 * of the database.
 */
package sb.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import sb.client.data.SbRecordSet;
import sb.client.data.SbRecordSetColumn;
import sb.client.data.SbRecordSetDatabase;
import sb.client.data.SbRecordSetRow;
import sb.sql.SQLTableLinkage;
import sb.sql.SbQueryDefImpl;

public class DataSourceMetaDataImplJDBCTest {
  static final String URL = "jdbc:h2:mem:dsmeta;DB_CLOSE_DELAY=-1";
  static Connection __conn;
  static DataSource __source;
  static DataSourceMetaData __meta;
  static SbRecordSetDatabase __cache;

  /** Two related tables and a view, then discovery through the manager's source. */
  @BeforeClass
  public static void discover() throws Exception {
    // The only source, dsmeta, has cached set to false, so getMetaData asks the database.
    TestHome.make(new String[][] {{"dsmeta", URL, "false"}});
    __conn = DriverManager.getConnection(URL, "sa", "");
    Statement st = __conn.createStatement();
    st.execute("CREATE TABLE DEPT(ID INT PRIMARY KEY, NAME VARCHAR(20))");
    st.execute("CREATE TABLE EMP(ID INT PRIMARY KEY, DEPTID INT REFERENCES DEPT(ID), NAME VARCHAR(20))");
    // EMPVIEW joins EMP and DEPT, so discovery has a view to record, with type VIEW, next to two
    // tables linked by a foreign key.
    st.execute("CREATE VIEW EMPVIEW AS SELECT E.NAME, D.NAME DEPTNAME FROM EMP E, DEPT D WHERE E.DEPTID = D.ID");
    __source = DataSourceManager.getInstance().getDataSource("dsmeta");
    __meta = __source.getMetaData();
    // Waits for the request thread to run a callback queued after discovery before the cache file
    // is read below.
    TestHome.waitForRequests();
    // read before any other test writes the cache
    __cache = new DataSourceMetaSbRecordSetDatabase(new File(DataSourceMetaDataImplJDBC.getCacheFileName("dsmeta")));
  }

  /** A cached source of the same name: it reads meta.xml instead of asking the database. */
  static DataSourceMetaData readCached() throws Exception {
    TestHome.waitForRequests();
    // The row from the manager's DataSources record set gets cached set to true, and a new
    // DataSource built over it reads the cache file.
    SbRecordSetRow row = DataSourceManager.getInstance().getDatabase().getRow("DataSources", "name", "dsmeta");
    row.setColumnValue("cached", Boolean.TRUE);
    return new DataSource(row).getMetaData();
  }

  /** Discovery writes meta.xml with the tables and view, their columns, keys and foreign keys. */
  @Test
  public void discoveryWritesCache() throws Exception {
    SbRecordSetDatabase db = __cache;
    assertEquals("VIEW", db.getRow("SbTables", "tablename", "EMPVIEW").getString("type"));
    assertNotNull(db.getRow("SbTables", "tablename", "DEPT"));
    Hashtable ht = new Hashtable();
    ht.put("tablename", "EMP");
    // EMP has three columns, ID, DEPTID and NAME, each a row of SbTableDetails.
    assertEquals(3, db.getAllRows("SbTableDetails", ht).size());
    ht.put("fieldname", "ID");
    assertEquals(Boolean.TRUE, db.getRow("SbTableDetails", ht).getColumnValue("keyfield"));
    // The foreign key row says column key of table EMP refers to column fkey of table ftable:
    // DEPTID to DEPT.ID.
    SbRecordSetRow fk = db.getRow("SbTableForeignKeys", "table", "EMP");
    assertEquals("DEPTID", fk.getString("key"));
    assertEquals("DEPT", fk.getString("ftable"));
    assertEquals("ID", fk.getString("fkey"));
  }

  /** The discovered metadata answers tables, columns, keys and linkages. */
  @Test
  public void answersTablesColumnsKeysLinkages() throws Exception {
    List names = Arrays.asList(__meta.getTableNames());
    assertTrue(names.containsAll(Arrays.asList(new String[] {"DEPT", "EMP", "EMPVIEW"})));
    assertEquals(3, __meta.getTableColumns("EMP").getTotalRowCount());
    // With the patterns "%", "EMP" and "%" it asks the source directly; the first row returned
    // belongs to EMP.
    assertEquals("EMP", __meta.getColumnNamesFromSource(null, "%", "EMP", "%").getRow(0).getString("tablename"));
    SbRecordSetColumn[] keys = __meta.getTableKey("EMP");
    assertEquals(1, keys.length);
    assertEquals("ID", keys[0].getName());
    // One linkage from EMP to DEPT, coming from the DEPTID foreign key; getLinkages finds one for
    // EMP as well.
    SQLTableLinkage[] link = __meta.getLinkage("EMP", "DEPT");
    assertEquals(1, link.length);
    assertEquals(1, __meta.getLinkages("EMP").length);
    // DEPTID was declared INT, which H2 reports as java.sql.Types.INTEGER.
    assertEquals(java.sql.Types.INTEGER, __meta.getFieldType("EMP", "DEPTID"));
  }

  /** A cached source reads the file back and does not see a table made after discovery. */
  @Test
  public void discoveryThenCachedRead() throws Exception {
    // LATER exists only after discovery, so its absence from the cached source's list shows the
    // file, not the database, was read; it is dropped in finally so the schema stays as discovery
    // found it.
    __conn.createStatement().execute("CREATE TABLE LATER(ID INT PRIMARY KEY)");
    try {
      List names = Arrays.asList(readCached().getTableNames());
      assertTrue(names.contains("EMP"));
      assertFalse(names.contains("LATER"));
    } finally {
      __conn.createStatement().execute("DROP TABLE LATER");
    }
  }

  /** Categories written to the cache are read back by a cached source. */
  @Test
  public void categoriesReadBack() throws Exception {
    // Rows are added straight into the live metadata's record set database, and writeToCache then
    // stores them so the cached source below can read them.
    SbRecordSetDatabase db = __meta.getSbMetaData();
    addRow(db, "SbCategories", new String[][] {{"category", "Staff"}, {"keytable", "EMP"}});
    addRow(db, "SbCategoryTables", new String[][] {{"category", "Staff"}, {"tablename", "EMP"}});
    addRow(db, "SbCategoryTableDetails", new String[][] {{"category", "Staff"}, {"tablename", "EMP"},
        {"fieldname", "NAME"}, {"alias", "Employee"}});
    // selectorder 1 puts NAME first in output List of category Staff.
    addRow(db, "SbQueryOutputDetails", new String[][] {{"category", "Staff"}, {"OutputName", "List"},
        {"tablename", "EMP"}, {"fieldname", "NAME"}, {"selectorder", "1"}});
    __meta.writeToCache();

    DataSourceMetaData cached = readCached();
    // Search gives an index, and a value above -1 means Staff was found.
    assertTrue(cached.getCategories().Search("Staff") > -1);
    assertEquals("EMP", cached.getCategoryMainTable("Staff"));
    SbRecordSetColumn[] search = cached.getCategorySearchableFields("Staff");
    assertEquals(1, search.length);
    // The searchable field carries the alias Employee from SbCategoryTableDetails rather than the
    // column name NAME.
    assertEquals("Employee", search[0].getAlias());
    SbRecordSet out = cached.getCategoryOutputFields("Staff", "List");
    assertEquals(1, out.getTotalRowCount());
    assertEquals("NAME", out.getRow(0).getString("fieldname"));
  }

  /** A query definition saved in the source is read back, also from the cache. */
  @Test
  public void queryDefSavedAndReadBack() throws Exception {
    String sql = "SELECT EMP.NAME, DEPT.NAME FROM EMP, DEPT WHERE DEPT.NAME = 'Sales' ORDER BY EMP.NAME";
    // saveInDataSource stores the SQL under the name bydept; reading it back from a cached source
    // as well shows it reached the cache file.
    new SbQueryDefImpl(__source, sql).saveInDataSource("bydept", sql);
    assertEquals(sql, ((SbQueryDefImpl) __meta.getQueryDef("bydept")).getLastSQL());
    assertEquals(sql, ((SbQueryDefImpl) readCached().getQueryDef("bydept")).getLastSQL());
  }

  /**
   * Adds one row to record set sSet of db; each entry of asValues is {column name, value}, set as
   * a string. The server test uses it too.
   */
  static void addRow(SbRecordSetDatabase db, String sSet, String[][] asValues) throws Exception {
    SbRecordSet rs = db.getRecordSet(sSet);
    SbRecordSetRow row = new SbRecordSetRow(rs);
    for (int i = 0; i < asValues.length; i++) {
      row.setColumnValue(asValues[i][0], asValues[i][1]);
    }
    rs.addRow(row);
  }
}
