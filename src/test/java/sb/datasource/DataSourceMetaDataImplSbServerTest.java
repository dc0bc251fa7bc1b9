package sb.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static sb.datasource.DataSourceMetaDataImplJDBCTest.addRow;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import sb.client.data.SbRecordSet;
import sb.client.data.SbRecordSetDatabase;
import sb.client.data.SbRecordSetDatabaseSAX;
import sb.client.data.SbRecordSetColumn;
import sb.server.SbServerStandIn;
import sb.server.StandInHome;
import sb.sql.SQLTableLinkage;
import sb.util.SbException;

/**
 * The metadata of a source as the Sb server holds it (its cache file, made here).
 */
public class DataSourceMetaDataImplSbServerTest {

  SbServerStandIn _standIn;

  @Before
  public void setUp() throws Exception {
    _standIn = StandInHome.start("srvmeta", true);
    // The template under sb.home is the base, so its Default category stays next to Staff.
    SbRecordSetDatabase db = new SbRecordSetDatabaseSAX(new File(System.getProperty("sb.home"),
        "datasource/template/SbMetaData.xml"));
    addRow(db, "SbCategories", new String[][] {{"category", "Staff"}, {"keytable", "PERSON"}});
    addRow(db, "SbTables", new String[][] {{"tablename", "PERSON"}, {"category", "Staff"}});
    // fieldtype holds java.sql.Types codes as strings: 4 is INTEGER and 12 is VARCHAR.
    addRow(db, "SbTableDetails", new String[][] {{"tablename", "PERSON"}, {"fieldname", "ID"}, {"fieldtype", "4"}});
    // Only NAME is restrictable, so it is the single searchable field of Staff checked below.
    addRow(db, "SbTableDetails", new String[][] {{"tablename", "PERSON"}, {"fieldname", "NAME"},
        {"fieldtype", "12"}, {"alias", "Name"}, {"restrictable", "true"}});
    addRow(db, "SbTableDetails", new String[][] {{"tablename", "PAY"}, {"fieldname", "PERSONID"}, {"fieldtype", "4"}});
    addRow(db, "SbQueryOutputDetails", new String[][] {{"category", "Staff"}, {"OutputName", "List"},
        {"tablename", "PERSON"}, {"fieldname", "NAME"}, {"selectorder", "1"}});
    // The join from Staff's key table PERSON to PAY: linkfield ID belongs to PERSON and
    // linktofield PERSONID to PAY, read back below as PERSON.ID = PAY.PERSONID.
    addRow(db, "SbTableCategoryLinkages", new String[][] {{"category", "Staff"}, {"tablename", "PAY"},
        {"linkfield", "ID"}, {"linktofield", "PERSONID"}});
    db.writeDatabase(DataSourceMetaDataImplJDBC.getCacheFileName("srvmeta"));
  }

  @After
  public void tearDown() {
    StandInHome.stop(_standIn);
  }

  @Test
  public void metadataReadFromServer() throws Exception {
    DataSource source = DataSourceManager.getInstance().getDataSource("srvmeta");
    DataSourceMetaDataImplSbServer meta = new DataSourceMetaDataImplSbServer(source);

    assertSame(source, meta.getDataSource());
    assertEquals(2, meta.getTableColumns("PERSON").getTotalRowCount());
    assertEquals("Default,Staff", meta.getCategories().toString(",")); // the template has Default
    SbRecordSetColumn[] cols = meta.getCategorySearchableFields("Staff");
    assertEquals(1, cols.length);
    // Table, name and alias all come from the PERSON NAME row of SbTableDetails.
    assertEquals("PERSON.NAME Name", cols[0].getTable() + "." + cols[0].getName() + " " + cols[0].getAlias());
    SbRecordSet rsOut = meta.getCategoryOutputFields("Staff", "List");
    assertEquals(1, rsOut.getTotalRowCount());
    // The SbQueryOutputDetails row added above has no alias, so the expected Name comes from the
    // SbTableDetails row of PERSON.NAME.
    assertEquals("Name", rsOut.getRow(0).getString("alias"));
    SQLTableLinkage[] links = meta.getLinkage("Staff", "PAY");
    assertEquals(1, links.length);
    assertEquals("PERSON.ID = PAY.PERSONID", links[0].getTableLeft() + "." + links[0].getFieldLeft() + " = "
        + links[0].getTableRight() + "." + links[0].getFieldRight());
  }

  /** An answer without '=' to the join question is refused with an SbException. */
  @Test
  public void joinWithoutEqualsRefused() throws Exception {
    DataSourceMetaDataImplSbServer meta = new DataSourceMetaDataImplSbServer(
        DataSourceManager.getInstance().getDataSource("srvmeta"));
    // The helper of DataSourceMetaDataUserLinkageTest answers the input box with "PERSONID", which
    // has no '=', and returns the exception instead of throwing it.
    assertTrue(DataSourceMetaDataUserLinkageTest.ask(meta, "PAY", "PERSONID") instanceof SbException);
  }
}
