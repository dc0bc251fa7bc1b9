package sb.sql;

import java.util.Enumeration;

import sb.client.data.SbRecordSet;
import sb.datasource.DataSourceMetaData;
import sb.util.SbException;
import sb.util.SbStringList;

/**
 * A query definition: its output fields and its criteria, kept as record sets with the columns
 * of the default query record set (tablename, fieldname, fieldtype, alias, operator, fieldvalue,
 * conjunction, level, selectorder, loadorder, orderbytype), the tables they use and the SQL built
 * from them.
 */
public interface SbQueryDef {

    /**
     * Resets the query and rebuilds it from one record set holding criteria and output rows.
     */
    void setQueryDef(SbRecordSet rs) throws SbException;

    /**
     * Stores the SQL text last built or given for this query.
     */
    void setSQL(String sSQL);

    /**
     * Returns the SQL text last built or given for this query.
     */
    String getLastSQL();

    /**
     * Returns the metadata of the query's data source, or null when it has none.
     */
    DataSourceMetaData getDataSourceMeta();

    /**
     * Sets the metadata that field types and linkages are looked up in.
     */
    void setDataSource(DataSourceMetaData sourceMeta);

    /**
     * Returns the search category of the query.
     */
    SQLCategory getCategory() throws SbException;

    /**
     * Sets the search category of the query by name.
     */
    void setCategory(String sCategory) throws SbException;

    /**
     * Takes the criteria and the output fields from one record set.
     */
    void buildQueryDef(SbRecordSet rsCriteria) throws SbException;

    /**
     * Takes the output fields of the category's named output.
     */
    void setOutput(String sOutputName) throws SbException;

    /**
     * Takes the output fields (rows with a selectorder above 0) from a record set.
     */
    void setOutput(SbRecordSet rsOut) throws SbException;

    /**
     * Returns the SQL that counts the rows of the query.
     */
    String getSQLForCount() throws SbException;

    /**
     * Forgets the tables of the query.
     */
    void resetQuery();

    /**
     * Points the criteria row at the field that carries the given alias.
     */
    void setCriteriaForAlias(int iRow, String sAlias);

    /**
     * Deletes all criteria of the query.
     */
    void clearQueryDef();

    /**
     * Takes the criteria (rows with selectorder 0) from a record set.
     */
    void setCriteria(SbRecordSet sbs) throws SbException;

    /**
     * Appends an empty criteria row.
     */
    void addNewCriteria() throws SbException;

    /**
     * Inserts an empty criteria row at a position.
     */
    void insertCriteria(int iPosition) throws SbException;

    /**
     * Adds one criterion on a field of a table.
     */
    void addNewCriteria(String sTable, String sField, String sOperator, Object oValue,
                        String sConjunction, int iLevel, double dblAddAfterPosition) throws SbException;

    /**
     * Adds a table to the query and returns it.
     */
    SQLTable addTable(String sTable) throws SbException;

    /**
     * Removes a table from the query.
     */
    void removeTable(String sTable) throws SbException;

    /**
     * Returns how many tables the query uses.
     */
    int getTableCount();

    /**
     * Recalculates the tables, fields, criteria and ordering of the query.
     */
    void prepareQuery() throws SbException;

    /**
     * Returns the SQL of the query.
     */
    String getSQL() throws SbException;

    /**
     * Returns the names of the tables the query uses.
     */
    SbStringList getTables();

    /**
     * Returns the ordering of the output fields.
     */
    OrderBy[] getOrderBy() throws SbException;

    /**
     * Whether the query was changed since it was built.
     */
    boolean isDirty();

    /**
     * Sets the name of the query under its data source.
     */
    void setName(String sName);

    /**
     * Returns the name of the query under its data source.
     */
    String getName();

    /**
     * Returns the output fields as a record set.
     */
    SbRecordSet getRecordSetOutput();

    /**
     * Returns the criteria as a record set.
     */
    SbRecordSet getRecordSetCriteria();

    /**
     * Returns the criteria of the WHERE clause.
     */
    SQLCriteria[] getWhereCriteria() throws SbException;

    /**
     * Returns the tables of the query as an enumeration of SQLTable.
     */
    Enumeration getTableEnumeration();

    /**
     * Stores the query under a name in its data source.
     */
    void saveInDataSource(String sName, String sCurrentSQL) throws SbException;

    /**
     * Returns the joins between the tables of the query.
     */
    SQLTableLinkage[] getLinkages() throws SbException;

    /**
     * Returns the java.sql.Types code of a field.
     */
    int getJDBCType(String sTable, String sField) throws SbException;
}
