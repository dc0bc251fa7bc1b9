package sb.datasource;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;

import sb.client.data.SbRecordSetRow;
import sb.sql.SbQueryDef;
import sb.util.SbException;
import sb.util.SbUtilities;

/**
 * A named data source, made from its row in SbHome/datasource/DataSource.xml (name, driver, url,
 * user, password, cached). It opens its JDBC connection when made and holds its metadata, built
 * on first use. The source itself carries its connection details, so getInfo() and
 * getSbDBConnection() return it.
 */
public class DataSource {
  String _sName;
  String _sURL;
  boolean _bMetaDataCached;
  Connection _conn;
  DataSourceMetaData _meta;

  /**
   * Connects to the source that the row describes.
   *
   *@param  row              a row of the DataSources record set of DataSource.xml
   *@exception  SbException  thrown if the driver is missing or the connection fails
   */
  public DataSource(SbRecordSetRow row) throws SbException {
    _sName = row.getString("name");
    _sURL = row.getString("url");
    _bMetaDataCached = SbUtilities.getBooleanObject(row.getColumnValue("cached")).booleanValue();
    try {
      Class.forName(row.getString("driver"));
      _conn = DriverManager.getConnection(_sURL, row.getString("user"), row.getString("password"));
    } catch (Exception e) {
      throw new SbException(e, "Could not connect to data source '" + _sName + "'");
    }
  }

  /**
   * Returns the name of the source, which also names its metadata cache directory.
   */
  public String getName() {
    return _sName;
  }

  /**
   * Returns the source's connection details (the source itself).
   */
  public DataSource getInfo() {
    return this;
  }

  /**
   * Returns the JDBC URL of the source.
   */
  public String getURL() {
    return _sURL;
  }

  /**
   * Returns the holder of the live connection (the source itself).
   */
  public DataSource getSbDBConnection() {
    return this;
  }

  /**
   * Returns the live JDBC connection.
   */
  public Connection getConnection() {
    return _conn;
  }

  /**
   * Returns the JDBC metadata of the connection.
   */
  public DatabaseMetaData getJDBCMetaData() throws SbException {
    try {
      return _conn.getMetaData();
    } catch (Exception e) {
      throw new SbException(e, "Could not get JDBC meta data of '" + _sName + "'");
    }
  }

  /**
   * True when the metadata is read from the local cache instead of discovered from the source.
   */
  public boolean isMetaDataCached() {
    return _bMetaDataCached;
  }

  /**
   * Returns the metadata of this source, built on the first call and kept.
   */
  public DataSourceMetaData getMetaData() throws SbException {
    if (_meta == null) {
      _meta = new DataSourceMetaDataImplJDBC(this);
    }
    return _meta;
  }

  /**
   * Stores a query definition in the metadata of this source.
   */
  public void saveQueryDef(String sName, SbQueryDef def, String sCurrentSQL) throws SbException {
    getMetaData().saveQueryDef(sName, def, sCurrentSQL);
  }
}
