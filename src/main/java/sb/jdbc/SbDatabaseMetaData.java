package sb.jdbc;

import java.sql.DatabaseMetaData;

/**
 * The JDBC metadata of an Sb-enhanced database: its ready-made meta tables are the record-set
 * database returned by getSbMetaData, which DataSourceMetaDataImplJDBC uses instead of its cache.
 * The JDBC calls themselves are left to a subclass; none is in this code.
 */
public abstract class SbDatabaseMetaData extends SbDatabase implements DatabaseMetaData {
}
