package sb.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import sb.server.SbServerStandIn;
import sb.server.StandInHome;
import sb.util.SbException;
import sb.util.SbUser;

/**
 * The data sources as the Sb server gives them, over the options' server and over a server URL.
 */
public class DataSourceMetaDataUserServerTest {

  SbServerStandIn _standIn;
  String _sURL;

  @Before
  public void setUp() throws Exception {
    _standIn = StandInHome.start("users", false);
    _sURL = "http://127.0.0.1:" + _standIn.getPort() + "/";
  }

  @After
  public void tearDown() {
    StandInHome.stop(_standIn);
  }

  @Test
  public void serverGivesDataSources() throws Exception {
    assertEquals("jdbc:h2:mem:srv_users;DB_CLOSE_DELAY=-1", new DataSourceMetaDataUserImpHTTP()
        .getDatabase().getRow("DataSources", "name", "users").getString("url"));
    System.clearProperty("sb.serverport"); // the URL alone names the server
    assertEquals("jdbc:h2:mem:srv_users;DB_CLOSE_DELAY=-1", new DataSourceMetaDataUserImpSbServer(_sURL,
        new SbUser("ann", "pw")).getDatabase().getRow("DataSources", "name", "users").getString("url"));
  }

  @Test
  public void unreachableServerIsReported() throws Exception {
    _standIn.stop();
    try {
      new DataSourceMetaDataUserImpHTTP().getDatabase();
      fail("no error");
    } catch (SbException e) {
      assertEquals("Error getting database from server", e.getMessage());
    }
    // The HTTP class may also show a message box; closeMessageBox closes it and gives its text, or
    // null when none was shown, and either is accepted.
    String sBox = StandInHome.closeMessageBox();
    assertTrue(sBox, sBox == null || sBox.startsWith("Error gettig database from server"));
    try {
      new DataSourceMetaDataUserImpSbServer(_sURL, new SbUser("ann", "pw")).getDatabase();
      fail("no error");
    } catch (SbException e) {
      assertTrue(e.getMessage(), e.getMessage().startsWith("Error sending request"));
    }
  }
}
