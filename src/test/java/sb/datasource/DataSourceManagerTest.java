/*
 * Checks that DataSourceManager connects a source listed in the DataSource.xml written by
 * TestHome, returns the same DataSource object on a second request, and turns both a failed
 * connection and an unknown name into SbException.
 */
package sb.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

import sb.util.SbException;

public class DataSourceManagerTest {

  @BeforeClass
  public static void makeHome() throws Exception {
    // Each entry is {name, url, cached}; mgrbad's URL carries IFEXISTS=TRUE, so H2 refuses to open
    // that in-memory database, which was never created.
    TestHome.make(new String[][] {
      {"mgr", "jdbc:h2:mem:mgr", "false"},
      {"mgrbad", "jdbc:h2:mem:mgrbad;IFEXISTS=TRUE", "false"}});
  }

  /** A source listed in DataSource.xml is connected, and the same source comes back later. */
  @Test
  public void getDataSourceConnects() throws Exception {
    DataSource ds = DataSourceManager.getInstance().getDataSource("mgr");
    ResultSet rs = ds.getSbDBConnection().getConnection().createStatement().executeQuery("SELECT 1");
    rs.next();
    assertEquals(1, rs.getInt(1));
    // assertSame rather than assertEquals: the manager must hand back the instance it already
    // built.
    assertSame(ds, DataSourceManager.getInstance().getDataSource("mgr"));
  }

  /** An unreachable or unlisted source is reported as SbException. */
  @Test
  public void failedConnectionIsSbException() throws Exception {
    String[] asNames = {"mgrbad", "nosuchsource"};
    for (int i = 0; i < asNames.length; i++) {
      try {
        DataSourceManager.getInstance().getDataSource(asNames[i]);
        fail("no SbException for " + asNames[i]);
      } catch (SbException e) {
        // expected
      }
    }
  }
}
