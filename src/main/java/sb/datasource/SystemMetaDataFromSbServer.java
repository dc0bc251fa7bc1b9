package sb.datasource;

import java.net.MalformedURLException;
import java.net.URL;

import sb.client.data.SbRecordSetDatabaseSAX;
import sb.connector.SbServerRequest;
import sb.util.SbException;
import sb.util.SbUser;

/**
 * The system metadata (the data sources available to a user) as the Sb server at a URL gives it
 * for request sb.server.request.GetAvailableDataSources.
 */
public class SystemMetaDataFromSbServer extends SbRecordSetDatabaseSAX {

    /**
     * @param sSbServerURL the server, e.g. "http://localhost:8765/"
     * @param user         the user asking, by name and password
     * @throws MalformedURLException when the URL is not one
     * @throws SbException           when the server cannot be reached or its reply read
     */
    public SystemMetaDataFromSbServer(String sSbServerURL, SbUser user)
            throws MalformedURLException, SbException {
        super(requestDataSources(new URL(sSbServerURL), user));
    }

    static String requestDataSources(URL url, SbUser user) throws SbException {
        SbServerRequest request = new SbServerRequest("sb.server.request.GetAvailableDataSources");
        request.setAttribute("username", user.getUser());
        request.setAttribute("password", user.getPassword());
        return request.sendRequest(url.toString()).getResult();
    }
}
