/*
 * Loads the user's data source list from DataSource.xml in the datasource folder under the SbHome
 * path from SbOptions, parsing it with the SAX record set database. The same path is set as the
 * database output name, and any failure is rethrown as an SbException.
 */
package sb.datasource;

import java.io.File;

import sb.client.data.SbRecordSetDatabase;
import sb.client.data.SbRecordSetDatabaseSAX;
import sb.logger.SbLogger;
import sb.util.SbException;
import sb.util.SbOptions;

public class DataSourceMetaDataUserImpFile implements DataSourceMetaDataUser {
  public SbRecordSetDatabase getDatabase() throws SbException {
    try {
      String sFilePath = SbOptions.getInstance().getSbHome();
      sFilePath += "/datasource/DataSource.xml";
      SbLogger.postMessage("Opening DataSource.xml from: " + sFilePath);
      SbRecordSetDatabase database =
        new SbRecordSetDatabaseSAX(new File(sFilePath));
      database.setDatabaseOutputName(sFilePath);
      return database;
    }
    catch (Exception e) {
      throw new SbException(e, "Error getting meta database for user");
    }
  }
}
