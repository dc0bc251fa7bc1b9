package sb.jdbc;

import java.sql.DatabaseMetaData;

import sb.client.data.SbRecordSetDatabase;

/**
 * The JDBC metadata of an Sb-enhanced database: its ready-made meta tables are the record-set
 * database returned by getSbMetaData, which DataSourceMetaDataImplJDBC uses instead of its cache.
 * The JDBC calls themselves are left to the connection that hands it out.
 */
public abstract class SbDatabaseMetaData extends SbDatabase implements DatabaseMetaData {

    public SbDatabaseMetaData(SbRecordSetDatabase database) {
        super(database);
    }
}
