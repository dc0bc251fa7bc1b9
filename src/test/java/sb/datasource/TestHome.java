package sb.datasource;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import sb.ibos.SbIBOS;
import sb.ibos.SbIBOSRequestImpl;
import sb.util.SbStringList;

/**
 * A temporary SbHome for tests: the shipped metadata template and a DataSource.xml listing the
 * given H2 sources, set as the system property sb.home.
 */
public class TestHome {

  /** Makes the home; each entry of asSources is {name, url, cached}. */
  public static File make(String[][] asSources) throws Exception {
    File home = Files.createTempDirectory("sbhome").toFile();
    File template = new File(home, "datasource/template/SbMetaData.xml");
    template.getParentFile().mkdirs();
    Files.copy(new File("sbhome/datasource/template/SbMetaData.xml").toPath(), template.toPath());
    StringBuffer sb = new StringBuffer("<SbRecordSetDatabase><SbRecordSet id='DataSources'><meta>"
        + "<column name='name' type='12' size='0'/><column name='driver' type='12' size='0'/>"
        + "<column name='url' type='12' size='0'/><column name='user' type='12' size='0'/>"
        + "<column name='password' type='12' size='0'/><column name='cached' type='-7' size='0'/>"
        + "</meta><data>");
    for (int i = 0; i < asSources.length; i++) {
      sb.append("<row><name>" + asSources[i][0] + "</name><driver>org.h2.Driver</driver><url><![CDATA["
          + asSources[i][1] + "]]></url><user>sa</user><password></password><cached>"
          + asSources[i][2] + "</cached></row>");
    }
    sb.append("</data></SbRecordSet></SbRecordSetDatabase>");
    FileWriter out = new FileWriter(new File(home, "datasource/DataSource.xml"));
    out.write(sb.toString());
    out.close();
    System.setProperty("sb.home", home.getPath());
    return home;
  }

  /** Waits until the request thread has run every callback queued so far (e.g. cache writes). */
  public static void waitForRequests() throws Exception {
    final CountDownLatch latch = new CountDownLatch(1);
    SbIBOS.getIBOS().registerCallBack(new SbIBOSRequestImpl() {
      public void ibosResults(boolean bSuccess, int iRequestType, String sRequestTag,
          Vector vecParams, SbStringList hslResults) {
        latch.countDown();
      }
    }, "", null);
    assertTrue("request thread did not finish", latch.await(60, TimeUnit.SECONDS));
  }
}
