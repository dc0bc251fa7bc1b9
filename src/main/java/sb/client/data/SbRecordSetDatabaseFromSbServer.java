package sb.client.data;

import sb.connector.SbServerRequest;
import sb.datasource.DataSource;
import sb.util.SbException;

/**
 * The metadata record sets of a data source, read from the Sb server (request
 * sb.server.request.GetMetaData) each on its first use and then kept.
 */
public class SbRecordSetDatabaseFromSbServer extends SbRecordSetDatabase {

    /**
     * @param source the data source whose metadata the server holds; it names the database
     */
    public SbRecordSetDatabaseFromSbServer(DataSource source) throws SbException {
        super(source.getName());
    }

    /**
     * Returns the named record set, asking the server for it the first time; null when the
     * server has no set of that name.
     */
    public SbRecordSet getRecordSet(String sName) throws SbException {
        SbRecordSet rs = super.getRecordSet(sName);
        if (rs == null) {
            SbServerRequest request = new SbServerRequest("sb.server.request.GetMetaData");
            request.setAttribute("datasource", getName());
            request.setAttribute("recordset", sName);
            String sXML = request.sendRequest().getResult();
            if (sXML.length() > 0) {
                rs = new SbRecordSetByRow(sXML);
                addRecordSet(sName, rs);
            }
        }
        return rs;
    }
}
