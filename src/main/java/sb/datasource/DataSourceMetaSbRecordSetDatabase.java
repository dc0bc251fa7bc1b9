package sb.datasource;

import java.io.File;

import sb.client.data.SbRecordSetDatabaseSAX;
import sb.util.SbException;

/**
 * The metadata database of a data source (SbTables, SbTableDetails, SbTableForeignKeys, ...),
 * read from its cache file or from the template's XML text.
 */
public class DataSourceMetaSbRecordSetDatabase extends SbRecordSetDatabaseSAX {

  /**
   * Reads the metadata database from a cache file (meta.xml).
   */
  public DataSourceMetaSbRecordSetDatabase(File file) throws SbException {
    super(file);
  }

  /**
   * Reads the metadata database from XML text, such as the contents of the template.
   */
  public DataSourceMetaSbRecordSetDatabase(String sXML) throws SbException {
    super(sXML);
  }
}
