/*
 * Builds a new SystemMetaDataFromSbServer from the stored server address and user on every
 * getDatabase call. A MalformedURLException from the address is rethrown wrapped in an
 * SbException.
 */
package sb.datasource;

import java.net.MalformedURLException;

import sb.client.data.SbRecordSetDatabase;
import sb.util.SbException;
import sb.util.SbUser;

public class DataSourceMetaDataUserImpSbServer  
implements DataSourceMetaDataUser {
  String _sSbServer;
  SbUser _user;
  
  public DataSourceMetaDataUserImpSbServer(String sSbServer, SbUser user) {
    _sSbServer = sSbServer;
    _user = user;
  }
  public SbRecordSetDatabase getDatabase() throws SbException {
    try {
      return new SystemMetaDataFromSbServer(_sSbServer, _user);
    }
    catch (MalformedURLException e) {
      throw new SbException(e);
    }
  }
}
