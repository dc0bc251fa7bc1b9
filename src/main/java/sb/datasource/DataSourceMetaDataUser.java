package sb.datasource;

import sb.client.data.SbRecordSetDatabase;
import sb.util.SbException;

/**
 * Gives a user the system metadata database: the data sources available to that user.
 */
public interface DataSourceMetaDataUser {
  /**
   * Returns the system metadata database.
   *
   *@exception  SbException  thrown if the database cannot be read
   */
  public SbRecordSetDatabase getDatabase() throws SbException;
}
