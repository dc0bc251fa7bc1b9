/*
 * Fetches the available data sources by sending a GetAvailableDataSources request with empty
 * username and password attributes. The reply's XML result is parsed into a SAX record set
 * database. On failure a message box is shown and the error is then rethrown, so the caller sees
 * it too.
 */
package sb.datasource;

import sb.client.data.SbRecordSetDatabase;
import sb.client.data.SbRecordSetDatabaseSAX;
import sb.connector.SbServerReply;
import sb.connector.SbServerRequest;
import sb.util.SbException;
import sb.util.SbMessage;

public class DataSourceMetaDataUserImpHTTP 
implements DataSourceMetaDataUser {
  public SbRecordSetDatabase getDatabase() throws SbException {
    try {
      SbServerRequest request = 
        new SbServerRequest("sb.server.request.GetAvailableDataSources");
      request.setAttribute("username", "");
      request.setAttribute("password", "");
      SbServerReply reply = request.sendRequest();
      String sXML = reply.getResult();
      return new SbRecordSetDatabaseSAX(sXML);
    }
    catch (Exception e) {
      SbMessage.showMessageBox(e, "Error gettig database from server");
      throw new SbException(e, "Error getting database from server");
    }
  }
}
