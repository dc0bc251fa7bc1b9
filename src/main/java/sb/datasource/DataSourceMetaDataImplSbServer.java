/*
 * Answers metadata questions for a data source by reading rows from named record sets held by the
 * SbRecordSetDatabaseFromSbServer base. SbTableDetails describes columns, SbCategories holds
 * categories and their key table, and SbTables lists a category's tables. SbQueryOutputDetails
 * lists output fields, and SbTableCategoryLinkages holds join fields. Most lookups build a
 * Hashtable of column-to-value pairs and pass it to getRow or getAllRows. getLinkage turns link
 * rows into left/right column pairs; when no link row exists, it asks the user and records the
 * answer. Several interface methods only return null, do nothing or throw.
 */
package sb.datasource;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import sb.client.data.SbRecordSet;
import sb.client.data.SbRecordSetColumn;
import sb.client.data.SbRecordSetDatabase;
import sb.client.data.SbRecordSetDatabaseFromSbServer;
import sb.client.data.SbRecordSetFromVectorRows;
import sb.client.data.SbRecordSetRow;
import sb.client.field.SbFormDef;
import sb.sql.SQLTableLinkage;
import sb.sql.SbQueryDef;
import sb.util.SbException;
import sb.util.SbMessageInputBox;
import sb.util.SbStringList;
import sb.util.SbUtilities;

public class DataSourceMetaDataImplSbServer 
extends SbRecordSetDatabaseFromSbServer
implements DataSourceMetaData {
  DataSource _source;

  public DataSourceMetaDataImplSbServer(DataSource source) throws SbException {
    super(source);
    _source = source;
  }
  /**
   * Always throws, so this metadata cannot be reloaded through this method.
   */
  public void refresh() throws SbException {
    throw new SbException("Refresh is not implemented");
  }
  public void writeToCache() {
  }

  public SbRecordSetDatabase getSbMetaData() throws SbException {
    return null;
  }

  /**
   * Returns only the SbTableDetails rows whose tablename matches, wrapped together with the
   * SbTableDetails record set into a new record set.
   */
  public SbRecordSet getTableColumns(String sTable) throws SbException {
    Hashtable htQuery = new Hashtable();
    htQuery.put("tablename", sTable);
    Vector vecCols = getAllRows("SbTableDetails", htQuery);
    SbRecordSet rsTableDetails = getRecordSet("SbTableDetails");
    return new SbRecordSetFromVectorRows(rsTableDetails, vecCols);
  }

  public Set getListOfDistinctObjects() throws SbException {
    return null;
  }

  public DataSource getDataSource() {
    return _source;
  }

  /**
   * retreive a detailed record about a column
   * 
   * @param sTable
   *          primary data table of column
   * @param sField
   *          name of column
   * @return SbRecordSetColumn of column (table, name, alias, type, size)
   */
  public SbRecordSetColumn getColumnMeta(String sTable, String sField)
  throws SbException {
    // The table and name properties are always set from the arguments. Alias, type and size are
    // added only when a SbTableDetails row matches both table and field, so an unknown column
    // comes back with just the first two.
    SbRecordSetColumn col = new SbRecordSetColumn();
    col.setProperty("table", sTable);
    col.setProperty("name",  sField);
    // look up the column using the table+field name
    Hashtable htQuery = new Hashtable();
    htQuery.put("tablename", sTable);
    htQuery.put("fieldname", sField);
    SbRecordSetRow row = getRow("SbTableDetails", htQuery);
    if (row != null) {
      // copy data into column
      col.setProperty("alias", row.getColumnValue("alias"));
      col.setProperty("type", row.getColumnValue("fieldtype"));
      col.setProperty("size", row.getColumnValue("fieldsize"));
    }
    return col;
  }

  /**
   * Reverse lookup by alias; only one matching row is used. If no row matches, only the alias
   * property is set.
   */
  public SbRecordSetColumn getColumnMeta(String sAlias) throws SbException {
    SbRecordSetColumn col = new SbRecordSetColumn();
    col.setProperty("alias", sAlias);
    // look up the column using the alias
    Hashtable htQuery = new Hashtable();
    htQuery.put("alias", sAlias);
    SbRecordSetRow row = getRow("SbTableDetails", htQuery);
    if (row != null) {
      // copy data into column
      col.setProperty("table", row.getColumnValue("tablename"));
      col.setProperty("name", row.getColumnValue("fieldname"));
      col.setProperty("type", row.getColumnValue("fieldtype"));
      col.setProperty("size", row.getColumnValue("fieldsize"));
    }
    return col;
  }

  public SbRecordSetColumn[] getTableKey(String sTable) throws SbException {
    return null;
  }

  /**
   * returns the type of a column.  
   * @param sTable primary table that column is from
   * @param sName column name
   * @return logical field type
   */
  public int getFieldType(String sTable, String sName) throws SbException {
    // An unknown column throws with code -1 rather than returning a default type. Otherwise the
    // stored fieldtype is converted with SbUtilities.getInt.
    Hashtable ht = new Hashtable();
    ht.put("tablename", sTable);
    ht.put("fieldname", sName);
    SbRecordSetRow row = getRow("SbTableDetails", ht);
    if (row == null) {
      throw new SbException(
          "new SQLField: error looking up field type (" +
          sTable + "," + sName + ")", -1);
    }
    return SbUtilities.getInt(row.getColumnValue("fieldtype"));
  }
  
  /**
   * Lists the category value of every SbCategories row in record set order, keeping any
   * duplicates.
   */
  public SbStringList getCategories() throws SbException {
    SbRecordSet rs = getRecordSet("SbCategories");
    SbStringList sbl = new SbStringList();
    for (int iRow = 0; iRow < rs.getTotalRowCount(); iRow++) {
      sbl.addElement(rs.getRow(iRow).getString("category"));
    }
    return sbl;
  }
  
  /**
   * An unknown category throws; otherwise the category's keytable value is returned.
   */
  public String getCategoryMainTable(String sCategory) throws SbException {
    SbRecordSetRow row = getRow("SbCategories", "category", sCategory);
    if (row == null)
      throw new SbException("Category not found: " + sCategory);
    return row.getString("keytable");
  }
  
  public SbRecordSetColumn[] getCategorySearchableFields(String sCategory) throws SbException {
    // Keyed by display text, so two columns with the same display text keep only the one read
    // last. The returned array follows HashMap order, not table or column order.
    Map mapSearchableFields = new HashMap();
    // The category row is fetched only to reject an unknown category.
    SbRecordSetRow row = getRow("SbCategories", "category", sCategory);
    if (row == null)
      throw new SbException("Category not found: " + sCategory);
    // search tables first
    Hashtable htQuery = new Hashtable();
    htQuery.put("category", sCategory);
    Vector vecTables = getAllRows("SbTables", htQuery);
    for (int iTable = 0; iTable < vecTables.size(); iTable++) {
      SbRecordSetRow rowTable = (SbRecordSetRow) vecTables.elementAt(iTable);
      String sTable = rowTable.getString("tablename");
      // vecTables is already fetched, so clearing the shared query table drops the category key
      // without disturbing the outer loop. The next lookup matches only tablename and
      // restrictable.
      htQuery.clear();
      htQuery.put("tablename", sTable);
      htQuery.put("restrictable", Boolean.TRUE);
      // look up all restrictable columns in table
      Vector vecFields = getAllRows("SbTableDetails", htQuery);
      for (int iField = 0; iField < vecFields.size(); iField++) {
        SbRecordSetRow rowField = (SbRecordSetRow) vecFields.elementAt(iField);
        String sField = rowField.getString("fieldname");
        String sAlias = rowField.getString("alias");
        SbRecordSetColumn col = new SbRecordSetColumn();
        col.setProperty("table", sTable);
        col.setProperty("name", sField);
        col.setProperty("alias", sAlias);
        col.setProperty("type", rowField.getColumnValue("fieldtype"));
        // The display text is the alias, or field plus table when the alias is empty. For example,
        // an empty alias on field ID of table Orders gives "ID (Orders)".
        String sDisplay = sAlias;
        if (sDisplay.length() == 0)
          sDisplay = sField + " (" + sTable + ")";
        mapSearchableFields.put(sDisplay, col);
      }
    }
    return (SbRecordSetColumn[]) mapSearchableFields.values().toArray(new SbRecordSetColumn[0]);
  }
  
  public SbRecordSet getCategoryOutputFields(String sCategory, String sOutputName)
  throws SbException {
    // initialize output table
    SbRecordSet rsOutput = 
      DataSourceManager.getInstance().getDefaultQueryRecordSet();
    // get primary summary table
    SbRecordSetRow row = getRow("SbCategories", "category", sCategory);
    if (row == null)
      throw new SbException("Category not found: " + sCategory);
    // get table list with find settings
    Hashtable htQuery = new Hashtable();
    htQuery.put("category", sCategory);
    htQuery.put("OutputName", sOutputName);
    Vector vecFields = getAllRows("SbQueryOutputDetails", htQuery);
    // Adds one output row per SbQueryOutputDetails row that matches both category and output name.
    // Rows go in the order getAllRows returns them; selectorder is copied, not used for sorting.
    for (int iField = 0; iField < vecFields.size(); iField++) {
      SbRecordSetRow rowTable = (SbRecordSetRow) vecFields.elementAt(iField);
      String sTable = rowTable.getString("tablename");
      String sField = rowTable.getString("fieldname");
      // The alias comes from SbTableDetails via getColumnMeta, so a column missing there gets no
      // alias property.
      SbRecordSetColumn col = getColumnMeta(sTable, sField);
      
      // The category row variable is reused for each output row, since it is not needed after the
      // existence check.
      row = new SbRecordSetRow(rsOutput);
      row.setColumnValue("tablename", sTable);
      row.setColumnValue("fieldname", sField);
      row.setColumnValue("selectorder", rowTable.getColumnValue("selectorder"));
      row.setColumnValue("alias", col.getAlias());
      rsOutput.addRow(row);
    }
    
    return rsOutput;
  }
  
  public SQLTableLinkage[] getLinkage(String sCategory, String sTable) throws SbException {
    // Returns one linkage per link row between the category's key table and sTable. For example,
    // category Sales with keytable Customers, table Orders and a link row with linkfield ID and
    // linktofield CustID gives Customers.ID on the left with its fieldtype, and Orders.CustID on
    // the right.
    Vector vecLinkage = new Vector();
    SQLTableLinkage[] links = null;
    // get primary table
    SbRecordSetRow row = getRow("SbCategories", "category", sCategory);
    if (row == null)
      throw new SbException("getLinkage: no category '" + sCategory + "'");
    String sMainTable = row.getString("keytable");
    // get linkages
    Hashtable ht = new Hashtable();
    ht.put("category", sCategory);
    ht.put("tablename", sTable);
    SbRecordSet rsTableCatLinks = getRecordSet("SbTableCategoryLinkages");
    Vector vecLinks = rsTableCatLinks.getAllRows(ht);
    // When no stored row exists, the user's answer becomes the single link row. A cancelled or
    // malformed answer throws out of this method.
    if (vecLinks.size() == 0) {
      // must obtain user input to link table
      vecLinks = getLinkageFromUser(sCategory, sTable);
    }
    // Stored rows and a newly entered row are wrapped the same way, so the loop below reads both
    // alike.
    SbRecordSet rsLinks = new SbRecordSetFromVectorRows(rsTableCatLinks, vecLinks);
    // got linkage, look up main table linkage
    for (int iField = 0; iField < rsLinks.getTotalRowCount(); iField++) {
      SbRecordSetRow rowField = rsLinks.getRow(iField);
      String sLinkField = rowField.getString("linkfield");
      String sLinkToField = rowField.getString("linktofield");
      ht.clear();
      ht.put("tablename", sMainTable);
      ht.put("fieldname", sLinkField);
      // The left field is looked up in the main table, not in sTable. A missing field aborts the
      // whole call rather than skipping that link.
      row = getRow("SbTableDetails", ht);
      if (row == null) 
        throw new SbException("getLinkages: link field " + sLinkField + " not found in table " + sTable);
      // link on left is main table
      SbRecordSetColumn colLeft = new SbRecordSetColumn();
      colLeft.setProperty("table", sMainTable);
      colLeft.setProperty("name", row.getString("fieldname"));
      colLeft.setProperty("type", row.getColumnValue("fieldtype"));
      // link on right is joining table
      ht.clear();
      ht.put("tablename", sTable);
      ht.put("fieldname", sLinkToField);
      // The right field must exist in sTable's SbTableDetails rows, but only its name is used; its
      // type is set to 0.
      row = getRow("SbTableDetails", ht);
      if (row == null) 
        throw new SbException("getLinkages: no record found in SbTableDetails for: " + sTable + "." + sLinkField);
      SbRecordSetColumn colRight = new SbRecordSetColumn();
      colRight.setProperty("table", sTable);
      colRight.setProperty("name", row.getString("fieldname"));
      colRight.setProperty("type", new Integer(0));  // type unknown at this point
      SQLTableLinkage sbLink = new SQLTableLinkage(colLeft, colRight);
      vecLinkage.addElement(sbLink);
    }
    // The array has at least one element whenever this method returns, since an empty stored list
    // is replaced by the user's row or an exception.
    links = new SQLTableLinkage[vecLinkage.size()];
    for (int i = 0; i < vecLinkage.size(); i++) {
      links[i] = (SQLTableLinkage) vecLinkage.elementAt(i);
    }
    return links;
  }
  /**
   * Asks for "left = right", with "ID = ID" as the default, and splits at the first '='. For
   * example, "CustID = ID" gives linkfield "CustID" and linktofield "ID". Cancel, empty input or
   * input without '=' throws. The new row is added to SbTableCategoryLinkages so later calls find it.
   */
  public Vector getLinkageFromUser(String sCategory, String sTable)
  throws SbException {
    String sMsg = "Please specify the linkage of '" + sTable + "'" + 
                  " to the category '" + sCategory + "'";
    String sLinkage = SbMessageInputBox.askQuestion(sMsg, "ID = ID");
    if (sLinkage == null || sLinkage.length() == 0 || sLinkage.indexOf("=") == -1) {
      throw new SbException("getLinkage: No join fields found for '" + sTable + "' in category '" + sCategory + "'");
    }
    SbRecordSet rs = getRecordSet("SbTableCategoryLinkages");
    SbRecordSetRow row = new SbRecordSetRow(rs);
    row.setColumnValue("category", sCategory);
    row.setColumnValue("tablename", sTable);
    String sLeft = sLinkage.substring(0, sLinkage.indexOf("=")).trim();
    String sRight = sLinkage.substring(sLinkage.indexOf("=") + 1).trim();
    row.setColumnValue("linkfield", sLeft);
    row.setColumnValue("linktofield", sRight);
    rs.addRow(row);
    Vector vecRet = new Vector();
    vecRet.addElement(row);
    return vecRet;
  }

  /**
   * Returns a SbFormDef object containing the definition for the given form.
   * @param sFormName name of the form
   * @return definition of the form
   */
  public SbFormDef getFormDef(String sFormName) throws SbException {
    try {
      // The record set named after the form is searched for a row whose formid equals that same
      // name, and only the first match is parsed.
      SbRecordSet rs = getRecordSet(sFormName);
      // find SbFormDef record in result set
      Hashtable htQuery = new Hashtable();
      htQuery.put("formid", sFormName);
      Vector vec = rs.getAllRows(htQuery);
      if (vec.size() == 0) 
        throw new SbException("Form " + sFormName + " not found");
      return new SbFormDef(((SbRecordSetRow) vec.elementAt(0)).getString("formdef"));
    }
    catch (Exception e) {
      // Every failure, including the not-found SbException above, is rewrapped with the same
      // message.
      throw new SbException(e, "Error getting form definition");
    }
  }
  
  public SbQueryDef getQueryDef(String sName) throws SbException {
    return null;
  }

  public SbQueryDef getQueryDefDefault() throws SbException {
    return null;
  }

  public void saveQueryDef(String sName, SbQueryDef queryDef, String sCurrentSQL) 
  throws SbException {
  }

  /**
   * Both source-reading methods throw, so table and column names cannot be imported through this
   * class.
   */
  public SbRecordSet getTableNamesFromSource(String sCatalogPattern,
      String sSchemaPattern, String sTableNamePattern) throws SbException {
    throw new SbException("Not Implemented");
  }

  public SbRecordSet getColumnNamesFromSource(String sCatalogPattern,
      String sSchemaPattern, String sTableNamePattern, String sColPattern) throws SbException {
    throw new SbException("Not Implemented");
  }
  public String[] getTableNames() throws SbException {
    return null;
  }

  public SQLTableLinkage[] getLinkages(String table) throws SbException {
    return null;
  }
  public void closeMetaData() {
  }
}
