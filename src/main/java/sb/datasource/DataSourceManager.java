package sb.datasource;

import java.util.Hashtable;

import sb.client.data.SbRecordSet;
import sb.client.data.SbRecordSetBasic;
import sb.client.data.SbRecordSetDatabase;
import sb.client.data.SbRecordSetRow;
import sb.util.SbException;

/**
 * The one manager of the data sources of SbHome. The system database (DataSource.xml, read
 * through DataSourceMetaDataUserImpFile) lists the sources in its record set DataSources; each
 * source is connected on its first request and then kept under its name.
 */
public class DataSourceManager {
  private static DataSourceManager __instance;

  /** Columns of a query-definition record set. */
  static final String QUERY_FIELDS =
    "<Name=tablename|Type=TextField><Name=fieldname|Type=TextField>"
    + "<Name=fieldtype|Type=NumberField><Name=alias|Type=TextField>"
    + "<Name=operator|Type=TextField><Name=fieldvalue|Type=TextField>"
    + "<Name=conjunction|Type=TextField><Name=level|Type=NumberField>"
    + "<Name=selectorder|Type=NumberField><Name=loadorder|Type=NumberField>"
    + "<Name=orderbytype|Type=TextField><Name=queryname|Type=TextField>";

  Hashtable _htSources = new Hashtable();

  /**
   * Returns the single instance.
   */
  public static synchronized DataSourceManager getInstance() {
    if (__instance == null) {
      __instance = new DataSourceManager();
    }
    return __instance;
  }

  /**
   * Returns the system database of the current SbHome, read from its file on each call.
   */
  public SbRecordSetDatabase getDatabase() throws SbException {
    return new DataSourceMetaDataUserImpFile().getDatabase();
  }

  /**
   * Returns the named source, connecting to it on the first request.
   *
   *@exception  SbException  thrown if the name is not listed or the connection fails
   */
  public DataSource getDataSource(String sName) throws SbException {
    DataSource source = (DataSource) _htSources.get(sName);
    if (source == null) {
      SbRecordSetRow row = getDatabase().getRow("DataSources", "name", sName);
      if (row == null) {
        throw new SbException("Data source '" + sName + "' is not defined in DataSource.xml");
      }
      source = new DataSource(row);
      _htSources.put(sName, source);
    }
    return source;
  }

  /**
   * Returns the first source listed in DataSource.xml.
   */
  public DataSource getDefaultDataSource() throws SbException {
    SbRecordSet rs = getDatabase().getRecordSet("DataSources");
    if (rs.getTotalRowCount() == 0) {
      throw new SbException("No data source is defined in DataSource.xml");
    }
    return getDataSource(rs.getRow(0).getString("name"));
  }

  /**
   * Returns a new, empty record set with the query-definition columns.
   */
  public SbRecordSet getDefaultQueryRecordSet() throws SbException {
    return new SbRecordSetBasic(QUERY_FIELDS);
  }
}
