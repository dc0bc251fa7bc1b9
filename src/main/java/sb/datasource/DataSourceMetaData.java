package sb.datasource;

import java.util.Set;
import java.util.Vector;

import sb.client.data.SbRecordSet;
import sb.client.data.SbRecordSetColumn;
import sb.client.data.SbRecordSetDatabase;
import sb.client.field.SbFormDef;
import sb.sql.SQLTableLinkage;
import sb.sql.SbQueryDef;
import sb.util.SbException;
import sb.util.SbStringList;

/**
 * The metadata of a data source: its tables and columns, keys, linkages, categories, query
 * definitions and forms, kept in a metadata record-set database.
 */
public interface DataSourceMetaData {

  /** Releases the metadata database. */
  public void closeMetaData();

  /** Returns the metadata record-set database. */
  public SbRecordSetDatabase getSbMetaData() throws SbException;

  /** Stores a query definition under a name, with its current SQL. */
  public void saveQueryDef(String sName, SbQueryDef def, String sCurrentSQL) throws SbException;

  /** Returns the query definition stored under a name. */
  public SbQueryDef getQueryDef(String sName) throws SbException;

  /** Returns a new, empty query definition on this source. */
  public SbQueryDef getQueryDefDefault() throws SbException;

  /** Returns the data source that this metadata describes. */
  public DataSource getDataSource();

  /** Writes the metadata database to the local cache. */
  public void writeToCache() throws SbException;

  /** Rebuilds the metadata from the source itself. */
  public void refresh() throws SbException;

  /** Returns the column rows (SbTableDetails) of a table. */
  public SbRecordSet getTableColumns(String sTable) throws SbException;

  /** Returns the names of all tables. */
  public String[] getTableNames() throws SbException;

  /** Asks the source for the tables that match the patterns. */
  public SbRecordSet getTableNamesFromSource(String sCatalogPattern, String sSchemaPattern,
      String sTableNamePattern) throws SbException;

  /** Asks the source for the columns that match the patterns. */
  public SbRecordSet getColumnNamesFromSource(String sCatalogPattern, String sSchemaPattern,
      String sTableNamePattern, String sColPattern) throws SbException;

  /** Returns the metadata of one column of a table. */
  public SbRecordSetColumn getColumnMeta(String sTable, String sField) throws SbException;

  /** Returns the primary key columns of a table. */
  public SbRecordSetColumn[] getTableKey(String sTable) throws SbException;

  /** Returns the metadata of the column with that alias. */
  public SbRecordSetColumn getColumnMeta(String sAlias) throws SbException;

  /** Returns the java.sql.Types code of a column. */
  public int getFieldType(String sTable, String sField) throws SbException;

  /** Returns the names of the categories. */
  public SbStringList getCategories() throws SbException;

  /** Returns the main table of a category. */
  public String getCategoryMainTable(String sCategory) throws SbException;

  /** Returns the columns of a category that can be searched. */
  public SbRecordSetColumn[] getCategorySearchableFields(String sCategory) throws SbException;

  /** Returns the query-definition rows of a category's named output. */
  public SbRecordSet getCategoryOutputFields(String sCategory, String sOutputName)
      throws SbException;

  /** Returns the linkages that join two tables (or a category and a table). */
  public SQLTableLinkage[] getLinkage(String s1, String s2) throws SbException;

  /** Asks the user how a table joins a category. */
  public Vector getLinkageFromUser(String sCategory, String sTable) throws SbException;

  /** Returns a stored form definition. */
  public SbFormDef getFormDef(String sFormName) throws SbException;

  /** Returns the names of all tables and columns. */
  public Set getListOfDistinctObjects() throws SbException;

  /** Returns every linkage from a table. */
  public SQLTableLinkage[] getLinkages(String sTable) throws SbException;
}
