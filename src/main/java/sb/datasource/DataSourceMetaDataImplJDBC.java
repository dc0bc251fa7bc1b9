package sb.datasource;

import java.io.File;
import java.io.IOException;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import sb.client.SbTesterFrameGeneric;
import sb.client.data.SbRecordSet;
import sb.client.data.SbRecordSetBasic;
import sb.client.data.SbRecordSetColumn;
import sb.client.data.SbRecordSetDatabase;
import sb.client.data.SbRecordSetFromResultSet;
import sb.client.data.SbRecordSetFromVectorRows;
import sb.client.data.SbRecordSetRow;
import sb.client.data.SbRecordSetUtilities;
import sb.client.field.SbFormDef;
import sb.ibos.SbIBOS;
import sb.ibos.SbIBOSRequestImpl;
import sb.jdbc.SbDatabaseMetaData;
import sb.logger.SbLogger;
import sb.sql.SQLTableLinkage;
import sb.sql.SbQueryDef;
import sb.sql.SbQueryDefImpl;
import sb.util.SbException;
import sb.util.SbFile;
import sb.util.SbMessage;
import sb.util.SbMessageInputBox;
import sb.util.SbOptions;
import sb.util.SbStringList;
import sb.util.SbUtilities;

/**
 *  Abstracts the creation and retrieval of a data source
 *
 *   SbTables:
 *   - tablename:  The name of the table
 *   - comments: Table description
 *
 *   SbTableDetails
 *   - tablename: The name of the table
 *   - fieldname: The name of the column
 *   - fieldtype: columns SQL type
 *   - comments: description
 *   - keyfield:  True if a primary key
 *   - keyorder:  P.K. order
 *   - searchfield: True if allow searching
 *   - searchorder: order that it is searched
 *   - uniquetable: Name of table holding distinct values
 *
 */
public class DataSourceMetaDataImplJDBC implements DataSourceMetaData {
	DataSource _source;
	DatabaseMetaData _jdbcMetaData;

	/**
	 * Sorted table and column names, built on first use by getListOfDistinctObjects.
	 */
	Set _setDistinctObjects;  // Hold all table and field names in the data source

	/**
	 *  where we are gonna store all of the data
	 */
	SbRecordSetDatabase _sbMetaData;

	/**
	 *  Constructor for the JDBCMetaData object
	 *
	 *@param  source                the data source whose JDBC meta data
	 *                              is used to query the meta data
	 *
	 *@exception  SbException  thrown if anything goes wrong
	 */
	//----------------------------------------------------------------------------
	public DataSourceMetaDataImplJDBC(DataSource source) throws SbException {
		_source = source;
		_jdbcMetaData = _source.getJDBCMetaData();
		// Metadata is built eagerly, so constructing this object may read or write the cache file
		// or query the driver.
		populateMetaData();
	}

	/**
	 *  Purpose: when we want to dispose of this object
	 */
	public void closeMetaData() {
		if (_sbMetaData != null) {
			_sbMetaData.closeDatabase();
		}
		// With the field null, the next getSbMetaData() call rebuilds the metadata through
		// populateMetaData.
		_sbMetaData = null;
	}

	/**
	 * These method simply allow the encapsulation of this object to be
	 * hidden from the outside world
	 */
	public void setSbMetaData(SbRecordSetDatabase db) {
		_sbMetaData = db;
	}

	/**
	 *  Retrieves the SbMetaData object
	 *
	 *@return                     The SbMetaData object
	 *@exception  SbException  thrown if anything goes wrong
	 */
	public SbRecordSetDatabase getSbMetaData() throws SbException {
		// Rebuilds lazily after closeMetaData has cleared the database.
		if (_sbMetaData == null)
			populateMetaData();
		return _sbMetaData;
	}

	/**
	 * This method handles building the meta data associated with this
	 * object.  It will attempt to use a local cached copy before it
	 * resorts to re-discovering everything from the jdbc meta data
	 */
	//--------------------------------------------------------------
	public void populateMetaData() throws SbException {
		try {
			// First we need a skeleton that Sandbox can work with
			File sf = new File(getCacheFileName(_source.getName()));
			// An existing cache file is used as the skeleton. Otherwise the template under
			// SbHome/datasource/template is parsed and written to the cache path first, so the
			// cached branch below can always read that file.
			if (sf.exists()) {
				setSbMetaData(new DataSourceMetaSbRecordSetDatabase(sf));

				// TODO We have to read twice for this one ??
			} else {
				String sFile = SbOptions.getInstance().getSbHome()
						+ "/datasource/template/SbMetaData.xml";
				String sContents = new SbFile(sFile).getFileContents().toString(
						"\n");
				SbRecordSetDatabase db = new DataSourceMetaSbRecordSetDatabase(sContents);
				db.writeDatabase(getCacheFileName(_source.getName()));
				setSbMetaData(db);
			}

			// Now either rebuild from our cache of get the meta data
			// from the target data source
			if (!_source.isMetaDataCached()) {
				refresh();
			} else {
				// If we are a SbEnhanced Database, then we have
				if (_jdbcMetaData instanceof SbDatabaseMetaData) {
					setSbMetaData(((SbDatabaseMetaData)_jdbcMetaData).getSbMetaData());
				} else {
					setSbMetaData(new DataSourceMetaSbRecordSetDatabase(
							new File(getCacheFileName(_source.getName())
							)
					)
					);
				}
			}
		} catch (Exception e) {
			// Every failure, including file errors, reaches the caller as a single SbException.
			throw new SbException(e, "Error building meta data");
		}
	}

	/**
	 * A potentially relatively expensive operation - mapping the columns
	 * of one record set to another
	 *
	 *@param  rsMain  the src record to compare against
	 *@param  rsInDb  the src record set
	 */
	//-------------------------------------------------------------------
	void mapTableNames(SbRecordSet rsMain, SbRecordSet rsInDb) {
		// For each row in rsMain
		rsInDb.getTotalRowCount();
	}


	/**
	 * Used to retrieve a SbRecordSet from the local meta data database.
	 */
	//-----------------------------------------------------------
	public SbRecordSet getRecordSet(String sName) throws SbException {
		return getSbMetaData().getRecordSet(sName);
	}

	/**
	 * Used to add a table to the record set
	 */
	//-------------------------------------------------------------------------------
	public void addRecordSet(String sName, SbRecordSet rs) throws SbException {
		getSbMetaData().addRecordSet(sName, rs);
	}

	/**
	 * Used to save a query def into the data source.  It first needs to locate
	 * the actual query def in the 'queries' table
	 *
	 *@param  sName      name of the query def used to locate it later
	 *@param  def        the def object itself
	 *@param  sCurrentSQL the current SQL query, used in case we don't want to actually run it
	 *@exception  SbException  thrown if there is something bad here
	 */
	public void saveQueryDef(String sName, SbQueryDef def, String sCurrentSQL) throws SbException {
		// Assume/ensure that all field information is already
		// saved in SbMetaData.SbColumns
		Hashtable htQuery = new Hashtable();

		// First get the query text add all of the fields
		SbRecordSet rs = getRecordSet("SbQueryDefs");
		htQuery.put("queryname", sName);
		// queryname acts as the key. The first matching row gets the new SQL, and a new row is
		// added only when none matches.
		Vector vec = rs.getAllRows(htQuery);
		SbRecordSetRow row = null;
		if (vec.size() == 0) {
			row = new SbRecordSetRow(rs);
			row.setColumnValue("queryname", sName);
			row.setColumnValue("sql", sCurrentSQL);
			rs.addRow(row);
		} else {
			row = (SbRecordSetRow)vec.elementAt(0);
			row.setColumnValue("sql", sCurrentSQL);
		}

		// Now write out all of the queries
		rs = getRecordSet("SbQueryDefDetails");

		// Remove all connected criteria
		htQuery.clear();
		htQuery.put("queryname", sName);
		// All detail rows for this query are removed first, so saving again replaces its criteria
		// and outputs instead of adding to them.
		rs.deleteRows(htQuery);

		// First all of the criteria
		SbRecordSet rsCriteria = def.getRecordSetCriteria();
		// Criteria rows are read from a copy of the def's criteria record set. Only criteria with
		// a non-null fieldvalue are stored.
		SbRecordSet rsCopy = new SbRecordSetBasic(rsCriteria);
		SbRecordSetRow rowCrit = null;
		Object oValue = null;

		// TODO This will have problem when it comes to the default query def
		// as well as save as. also, rsCriteria has some added fields
		for (int iCrit = 0; iCrit < rsCopy.getTotalRowCount(); iCrit++) {
			rowCrit = rsCopy.getRow(iCrit);
			oValue = rowCrit.getColumnValue("fieldvalue");
			if (oValue != null) {
				rowCrit.setColumnValue("queryname", sName);
				rs.addRow(rowCrit);
			}
		}

		// Now all of the columns marked as output
		SbRecordSet rsOutput = def.getRecordSetOutput();

		for (int iCrit = 0; iCrit < rsOutput.getTotalRowCount(); iCrit++) {
			rowCrit = rsOutput.getRow(iCrit);
			rowCrit.setColumnValue("queryname", sName);
			// selectorder is the 1-based position in the output record set, so the third output
			// row gets 3.
			rowCrit.setColumnValue("selectorder", new Integer(iCrit+1));
			rs.addRow(rowCrit);
		}

		// TODO This is neither safe nor pretty
		writeToCache();
	}

	/**
	 *  Returns a SbQueryDef object for the specified Query definition by
	 *  looking up he database query information and default options.
	 *
	 *  Result should have a record set of fields, some marked as display only
	 *  and the rest having criteria. Both sets have a <br>
	 *  <ol>
	 *  <li> fieldname  <br>
	 *  <li> fieldtype <br>
	 *  <li> operator (e.g. =) <br>
	 *  <li> fieldvalue <br>
	 *  <li> criteria <br> (and how the field is output)
	 *  <ul>
	 *  <li> -1 is criteria <br>
	 *  <li> 0 is for the end user  other than the query being report elsewhere <br>
	 *  <li> positive number indicates the output column <br>
	 *  </ul> <br>
	 *
	 *
	 *@param  sName      the name of the query
	 *@return            the query def
	 *@exception  SbException  When an error occurs, there is something
	 *      wrong here.
	 */
	//-------------------------------------------------------------------------------------------------
	public SbQueryDef getQueryDef(String sName) throws SbException {
		SbRecordSet rs = getRecordSet("SbQueryDefs");
		if (rs == null) {
			throw new SbException("getDefaultQueryRecordSet: SbQuery_Default is not defined in meta data");
		}

		// Retrieve the actual SQL first
		Hashtable htQuery = new Hashtable();
		htQuery.put("queryname", sName);
		Vector vecRow = rs.getAllRows(htQuery);
		// An unknown query name throws instead of returning null.
		if (vecRow.size() == 0) {
			throw new SbException("Query '" + sName + "' is not defined in datasource '" + getDataSource().getName() + "'");
		}

		// TODO Combine this with SbTableDetails
		SbRecordSetRow rowQuery = (SbRecordSetRow)vecRow.elementAt(0);
		String sQuerySQL = rowQuery.getString("sql");

		// Now retrieve all of the details
		htQuery.clear();
		htQuery.put("queryname", sName);
		rs = getRecordSet("SbQueryDefDetails");

		SbRecordSet rsDetails = new SbRecordSetFromVectorRows(rs, rs.getAllRows(htQuery));

		// Now expand this with columns
		SbQueryDef def = null;

		// If building the def from a copy of the stored details throws, the default query record
		// set from DataSourceManager is used instead. The name and stored SQL are set in both
		// cases.
		try {
			// TODO this REALLY looks like a fix to me
			def = new SbQueryDefImpl(getDataSource(), SbRecordSetUtilities.makeCopy(rsDetails));
		} catch (Exception e) {
			def = new SbQueryDefImpl(getDataSource(),
					DataSourceManager.getInstance().getDefaultQueryRecordSet());
		}
		def.setName(sName);
		def.setSQL(sQuerySQL);
		return def;
	}

	/**
	 * Used to create a default query for a table
	 */
	//-------------------------------------------------
	public SbQueryDef getQueryDefDefault() throws SbException {
		return new SbQueryDefImpl(getDataSource());
	}


	/**
	 * Returns the parent SbObject for this meta data
	 */
	//-----------------------------------------------------
	public DataSource getDataSource() {
		return _source;
	}



	/**
	 * Placeholder for mapping table columns between two record sets; does nothing
	 */
	//-------------------------------------------------
	void mapTableColumnNames(SbRecordSet rsMain, SbRecordSet rsInDb) {
	}


	/**
	 * We to caching the record set locally too
	 */
	//-----------------------------------------------------------
	public void writeToCache() throws SbException {
		SbIBOS.getIBOS().registerCallBack(new SbIBOSRequestImpl() {
			@Override
			public void ibosResults(boolean bSuccess, int iRequestType,
					String sRequestTag, Vector vecParamsFromCaller,
					SbStringList hslResults) {
				try {
					// The write goes through getSbMetaData(), so metadata closed before the
					// callback runs is rebuilt first. Errors are shown to the user and never reach
					// the caller of writeToCache.
					getSbMetaData().writeDatabase( DataSourceMetaDataImplJDBC.getCacheFileName( _source.getName() ));
				} catch (Exception e) {
					SbMessage.showMessageBox(e, "Error while saving meta data");
				}
			}
		});
	}


	/**
	 * Returns the 'local meta cached file name for this
	 */
	//------------------------------------------------------
	public static String getCacheFileName(String dsName) {
		// For example, data source "sample" maps to <SbHome>/datasource/sample/meta.xml. Each
		// source gets its own directory.
		String sSbHomePath = SbOptions.getInstance().getSbHome();
		return sSbHomePath + "/datasource/" + dsName + "/meta.xml";
	}

	/**
	 * Returns true if there is an existing 'local meta cache'
	 */
	//------------------------------------------
	public static boolean isCached(String dsName) {
		// A null or empty name returns false without touching the file system.
		if (dsName != null && dsName.length() > 0) {
			return (new File(getCacheFileName(dsName))).exists();
		} else {
			return false;
		}
	}

	/**
	 * Purpose: delete the local meta cache directory of a data source
	 */
	//------------------------------------------
	public static void removeAnyCache(String name) {
		String cache = DataSourceMetaDataImplJDBC.getCacheFileName(name);
		File f = new File(cache);
		try {
			// The whole per-source directory is deleted, not only meta.xml. I/O errors are shown
			// to the user, not thrown.
			SbFile.deleteChildren(f.getParentFile());
			f.getParentFile().delete();
		} catch (IOException ie) {
			SbMessage.showMessageBox(ie);
		}
	}

	/**
	 * Used to rebuild a meta data structure by querying the actual data source.
	 * There are various conditions that may cause this refresh to occur.  <br>
	 *   1) A manual re-listing  <br>
	 *   2) A schema change has been made.  Could either prompt the user, recrawl
	 *      the source at this point or have any SQL generator check for specific exceptions.
	 *      Caching of table information and mappings could be done in this case.
	 *   3) If any table-field unions are generated, they should be re-created <br>
	 */
	//-----------------------
	public void refresh() throws SbException {
		SbRecordSet rsTables = null;
		SbRecordSet rsTableDetails = null;
		try {
			//- prepare caching information and override the default
			SbLogger.postMessage("Refreshing datasource ...");

			// These might be lazy loaded ...
			rsTables = getRecordSet("SbTables");
			rsTableDetails = getRecordSet("SbTableDetails");
			// Change notifications stay off during the bulk delete and re-add. The finally block
			// turns them back on even after an exception or the early return.
			rsTables.setFireDataChange(false);
			rsTableDetails.setFireDataChange(false);

			String sCatalog = null;
			// sCatalog is still null here, so the schema and table patterns both take the "%"
			// fallback and every schema and table the driver reports is read.
			String sSchemaPattern = SbUtilities.ifNullOrEmpty(sCatalog, "%");
			String sTableNamePattern = SbUtilities.ifNullOrEmpty(sCatalog, "%");
			SbLogger.postMessage("Reading table information ...", "status");

			// bAppend is never set to true, so a refresh always wipes the existing table and
			// column rows before the new ones are added.
			boolean bAppend = false;
			SbRecordSet rsTablesNew = getTableNamesFromSource(
					sCatalog, sSchemaPattern, sTableNamePattern);

			// An empty table list returns before anything is deleted, so a driver that reports no
			// tables leaves the previous SbTables and SbTableDetails rows in place.
			if (rsTablesNew.getTotalRowCount() == 0) {
				SbLogger.postMessage("No tables returned");
				return;
			}
			SbLogger.postMessage("Read information for " +
					rsTablesNew.getTotalRowCount() + " tables", "status");

			if (bAppend == false) {
				rsTables.deleteRowsAll();
				rsTableDetails.deleteRowsAll();
			}

			// Everything looks good -- update the metadata
			for (int iTab = 0; iTab < rsTablesNew.getTotalRowCount(); iTab++) {
				rsTables.addRow(rsTablesNew.getRow(iTab));
			}

			for (int iRow = 0; iRow < rsTablesNew.getTotalRowCount(); iRow++) {

				SbRecordSetRow rowTable = rsTablesNew.getRow(iRow);
				String sName = rowTable.getString("tablename");
				// A failure reading one table's columns is logged and the loop moves on, so one
				// bad table does not abort the refresh. That table then has no detail rows,
				// because deleteRowsAll already cleared them.
				try {
					SbRecordSet rsTableDetailsNew = getColumnNamesFromSource(
							sCatalog, sSchemaPattern, sName);

					// Clear out and replace ...
					Hashtable htQuery = new Hashtable();
					htQuery.put("tablename", sName);
					// Deleting this table's rows before adding keeps its columns from being listed
					// twice when rows were not cleared up front.
					rsTableDetails.deleteRows(htQuery);
					for (int iCol = 0; iCol < rsTableDetailsNew.getTotalRowCount(); iCol++) {
						SbRecordSetRow rowNew = rsTableDetailsNew.getRow(iCol);
						rsTableDetails.addRow(rowNew);
					}
				} catch (Exception eColumns) {
					SbLogger.postMessage("Error while getting table column for '" + sName + "': " +
							eColumns.getMessage(), "error", eColumns);
				}
			}

			// Key discovery has to run after all detail rows exist, because setKeyFields only
			// marks rows already in SbTableDetails. Its errors are printed, not thrown, so the
			// refresh still completes without key marks.
			try {
				SbLogger.postMessage("Setting key fields ....", "debug");

				setKeyFields(rsTables, rsTableDetails);
			} catch (Exception e) {
				SbMessage.println(e, "Error setting key fields");

			}
			SbLogger.postMessage("Imported Tables: " +
					rsTablesNew.getTotalRowCount(), "status");
			writeToCache();
		} catch (SbException s) {
			throw s;
		} catch (Exception e) {
			throw new SbException(e);
		} finally {
			if (rsTables != null) {
				rsTables.setFireDataChange( true);
			}
			if (rsTableDetails != null) {
				rsTableDetails.setFireDataChange( true);
			}
		}
	}


	/**
	 * Used to get a list of columns for the specified table
	 */
	//-----------------------------------------------------------------
	public SbRecordSet getTableColumns(String sTable) throws SbException {
		Hashtable htQuery = new Hashtable();
		htQuery.put("tablename", sTable);
		Vector vecCols = getSbMetaData().getAllRows("SbTableDetails", htQuery);
		SbRecordSet rsTableDetails = getSbMetaData().getRecordSet("SbTableDetails");
		// The result holds the SbTableDetails rows for this table and uses SbTableDetails'
		// columns.
		return new SbRecordSetFromVectorRows(rsTableDetails, vecCols);
	}


	/**
	 * Retrieves the names of all of the tables in this data source
	 */
	//---------------------------------------------------
	public String[] getTableNames() throws SbException {
		SbRecordSet rs = getSbMetaData().getRecordSet("SbTables");
		List list = new ArrayList();
		int n = rs.getTotalRowCount();
		for (int i=0; i < n; i++ ) {
			list.add( rs.getRow(i).getString( "tablename") );
		}
		// Names come back in SbTables row order.
		return (String[]) list.toArray( new String[list.size()] );
	}

	/**
	 * Gets the names of all the columns in a table.
	 *
	 *@param  sTableNamePattern  the pattern that tables must match
	 *@return    record set which contains the columns
	 */
	//----------------------------------------
	public SbRecordSet getColumnNamesFromSource(String sCatalogPattern, String sSchemaPattern, String sTableNamePattern)
			throws SbException {
		try {
			ResultSet resultset = _source.getJDBCMetaData().getColumns(
					sCatalogPattern,
					sSchemaPattern,
					sTableNamePattern,
					null);

			// Maps JDBC getColumns labels to SbTableDetails names. fieldtype therefore holds the
			// java.sql.Types code the driver reports for DATA_TYPE.
			String[][] asFieldMap =
			{
				{"table_name", "tablename"},
				{"column_name", "fieldname"},
				{"data_type", "fieldtype"},
				{"column_size", "fieldsize"},
				{"remarks", "comments"}
			};

			return new SbRecordSetFromResultSet(resultset, "Columns", asFieldMap);
		} catch (Exception se) {
			throw new SbException(se, "Error getting column names from source");
		}
	}

	/**
	 *  Replaces the contents of SbTableDetails with the given rows
	 *
	 *@param  rsFromJDBC          the column rows to store
	 *@exception  SbException  Any SQL Exception
	 */
	//----------------------------------------------
	public void writeColumnNames(SbRecordSet rsFromJDBC)
			throws SbException {
		SbRecordSet rsTableDetails = getSbMetaData().getRecordSet("SbTableDetails");
		// TODO instead of deleting all, should really check to see if anything exists
		rsTableDetails.deleteRowsAll();
		int iRows = rsFromJDBC.getTotalRowCount();
		for (int iRow = 0; iRow < iRows; iRow++) {
			SbRecordSetRow row = rsFromJDBC.getRow(iRow);
			rsTableDetails.addRow(row);
		}
	}


	/**
	 *  Looks up the key fields for the tables in a table record set and marks them
	 */
	//----------------------------------------------------------
	public void setKeyFields(SbRecordSet rsTables,
			SbRecordSet rsTableDetails)
			throws SbException {
		try {
			for (int iRow = 0; iRow < rsTables.getTotalRowCount(); iRow++) {
				String sTable = (String) rsTables.getRow(iRow).getColumnValue("tablename");
				// Null catalog and schema mean the primary key lookup is not narrowed by either,
				// only by table name.
				ResultSet rs = _source.getJDBCMetaData().getPrimaryKeys(null, null, sTable);
				SbRecordSet rsKeys = new SbRecordSetFromResultSet(rs, "Keys");
				Hashtable htQuery = new Hashtable();

				for (int iKey = 0; iKey < rsKeys.getTotalRowCount(); iKey++) {
					// key_seq is the column's 1-based position in the primary key. In a key on (A,
					// B), column B gets keyorder 2.
					int iKeyOrder = SbUtilities.getInt(rsKeys.getColumnValue(iKey, "key_seq"));
					String sName = (String) rsKeys.getColumnValue(iKey, "column_name");
					if (sName != null) {
						htQuery.clear();
						htQuery.put("tablename", sTable);
						htQuery.put("fieldname", sName);
						SbRecordSetRow row = rsTableDetails.getRow(htQuery);
						// Key columns with no matching SbTableDetails row are skipped without
						// notice.
						if (row != null) {
							row.setColumnValue("keyfield", Boolean.TRUE);
							row.setColumnValue("keyorder", new Integer(iKeyOrder));
						}
					}
				}
			}
			// A foreign key failure is only logged, so the primary key marks already set are kept.
			try {
				setForeignKeys(rsTables);
			} catch (SbException se) {
				SbLogger.postMessage(se);
			}
		} catch (Exception e) {
			throw new SbException(e, "There was a problem setting key fields");
		}
	}


	/**
	 * Used to read database discovered key information
	 */
	//------------------------------------------------------------
	private void setForeignKeys(SbRecordSet rsTables) throws SbException {
		try {
			SbRecordSet rsForeign = getRecordSet("SbTableForeignKeys");
			// Discovered foreign keys are rebuilt from scratch on every call. User-entered links
			// live in SbTableForeignKeysUser and are not touched here.
			rsForeign.deleteRowsAll();
			for (int iRow = 0; iRow < rsTables.getTotalRowCount(); iRow++) {
				String sTable = (String) rsTables.getRow(iRow).getColumnValue("tablename");
				ResultSet rs = _source.getJDBCMetaData().getImportedKeys(null, null, sTable);
				SbRecordSet rsKeys = new SbRecordSetFromResultSet(rs, "Keys");
				Hashtable htQuery = new Hashtable();

				for (int iKey = 0; iKey < rsKeys.getTotalRowCount(); iKey++) {
					int iKeyOrder = SbUtilities.getInt(rsKeys.getColumnValue(iKey, "key_seq"));
					String table = (String) rsKeys.getColumnValue(iKey, "PKTABLE_NAME");
					String field = (String) rsKeys.getColumnValue(iKey, "PKCOLUMN_NAME");
					String fTable = (String) rsKeys.getColumnValue(iKey, "FKTABLE_NAME");
					String fField = (String) rsKeys.getColumnValue(iKey, "FKCOLUMN_NAME");
					// Rows are stored from the referencing side. A column ORDERS.CUST_ID that
					// references CUSTOMER.ID gives table=ORDERS, key=CUST_ID, ftable=CUSTOMER,
					// fkey=ID.
					if (fField != null) {
						htQuery.clear();
						// This is a reverse lookup
						htQuery.put("table", fTable);
						htQuery.put("ftable", table);
						// Rows for the same referencing and referenced table pair are removed
						// before the new row is added, so at most one row per pair remains.
						rsForeign.deleteRows(htQuery);
						SbRecordSetRow row = new SbRecordSetRow(rsForeign);
						row.setColumnValue("table", fTable);
						row.setColumnValue("key", fField);
						row.setColumnValue("ftable", table);
						row.setColumnValue("fkey", field);
						rsForeign.addRow(row);
					}
				}
			}
		} catch (Exception e) {
			throw new SbException(e,
					"There was a problem discovering foreign keys");
		}
	}


	/**
	 * Gets the names of all the tables in this data source.
	 *
	 *@param  sCatalogPattern    the catalog pattern (not passed on to the driver)
	 *@param  sSchemaPattern     the db schema pattern (typically %)
	 *@param  sTableNamePattern  the pattern that tables must match (typically %)
	 *@return                    List which contains a record set of the tables
	 *@exception  SbException  thrown if anything goes wrong
	 */
	//--------------------------------------------------------------------------------------------------------------------------
	public SbRecordSet getTableNamesFromSource(
			String sCatalogPattern,
			String sSchemaPattern,
			String sTableNamePattern)
			throws SbException {
		try {
			// Only tables and views are listed. Other object types the driver reports are left
			// out.
			String[] types = {"TABLE", "VIEW"};
			// The catalog argument is always passed as null, so sCatalogPattern has no effect.
			ResultSet resultset = _source.
			getJDBCMetaData().
			getTables(null,
					sSchemaPattern,
					sTableNamePattern,
					types);

			String[][] asMap =
			{
				{"table_name", "tablename"},
				{"table_type", "type"},
				{"remarks", "comments"}
			};

			return new SbRecordSetFromResultSet(resultset, "Tables", asMap);
		} catch (Exception se) {
			throw new SbException(se, "Error getting table names from source");
		}
	}

	/**
	 * Gets the columns matching the given patterns in this data source.
	 *
	 *@param  sCatalogPattern    the catalog pattern (not passed on to the driver)
	 *@param  sSchemaPattern     the db schema pattern (typically %)
	 *@param  sTableNamePattern  the pattern that tables must match (typically %)
	 *@param  colPattern         the pattern that columns must match
	 *@return                    an SbRecordSet of the matching columns
	 *@exception  SbException  thrown if anything goes wrong
	 */
	//----------------------------------------------------------------------------------------
	public SbRecordSet getColumnNamesFromSource(
			String sCatalogPattern,
			String sSchemaPattern,
			String sTableNamePattern,
			String colPattern)
			throws SbException {
		try {
			ResultSet resultset = _source.
			getJDBCMetaData().
			getColumns(null,
					sSchemaPattern,
					sTableNamePattern,
					colPattern);

			String[][] asMap =
			{
				{"table_name", "tablename"},
				{"column_name", "fieldname"},
				{"data_type", "fieldtype"},
				{"column_size", "fieldsize"},
				{"remarks", "comments"}
			};

			return new SbRecordSetFromResultSet(resultset, "Tables", asMap);
		} catch (Exception se) {
			throw new SbException(se, "Error getting table names from source");
		}
	}


	/**
	 * Retrieves meta data about a single column.
	 *
	 *@param  sTable              table it is stored in
	 *@param  sField              column name
	 *@return                     Column Object
	 *@exception  SbException  Any SQL Exception
	 */
	//---------------------------------------------------------
	public SbRecordSetColumn getColumnMeta(String sTable, String sField) throws SbException {
		SbRecordSetColumn col = new SbRecordSetColumn();
		col.setProperty("table", sTable);
		col.setProperty("name", sField);

		Hashtable htQuery = new Hashtable();
		htQuery.put("tablename", sTable);
		htQuery.put("fieldname", sField);
		SbRecordSetRow row = getSbMetaData().getRow("SbTableDetails", htQuery);
		// An unknown column is not an error. The result then carries only the table and name
		// given.
		if (row != null) {
			col.setProperty("alias", row.getColumnValue("alias"));
			col.setProperty("type", row.getColumnValue("fieldtype"));
			col.setProperty("size", row.getColumnValue("fieldsize"));
		}
		return col;
	}

	/**
	 * Retrieves the primary key for a table
	 */
	//---------------------------------------------------------------------------------
	public SbRecordSetColumn[] getTableKey(String sTable) throws SbException {
		// TODO It may be that there is a more efficient ay to write this
		try {
			List listKeys = new ArrayList();
			SbRecordSet rsCols = getTableColumns(sTable);
			for (int i=0; i < rsCols.getTotalRowCount(); i++) {
				SbRecordSetRow row = rsCols.getRow( i );
				if ( SbUtilities.getBooleanObject( row.getColumnValue("keyfield")).equals( Boolean.TRUE ) ) {
					listKeys.add( new SbRecordSetColumn(row) );
				}
			}
			// Keys come back in SbTableDetails row order, not sorted by keyorder.
			return (SbRecordSetColumn[])listKeys.toArray( new SbRecordSetColumn[0]);
		} catch (Exception e) {
			throw new SbException(e, "Could not get table keys");
		}
	}

	/**
	 * Retrieves meta data about a single column based upon its alias.  Users
	 * deal with aliases while the rest of the program deals with field names and tables.
	 *
	 *@param  sAlias              alias of the column
	 *@return                     Column Object
	 *@exception  SbException  Any SQL Exception
	 */
	//---------------------------------------------------------
	public SbRecordSetColumn getColumnMeta(String sAlias) throws SbException {
		SbRecordSetColumn col = new SbRecordSetColumn();
		col.setProperty("alias", sAlias);

		Hashtable htQuery = new Hashtable();
		htQuery.put("alias", sAlias);
		// TODO Note that we are overlooking the possibility of multiple entries
		SbRecordSetRow row = getSbMetaData().getRow("SbTableDetails", htQuery);
		// Only the first row with this alias is used. When none matches, the result carries only
		// the alias.
		if (row != null) {
			col.setProperty("table", row.getColumnValue("tablename"));
			col.setProperty("name", row.getColumnValue("fieldname"));
			col.setProperty("type", row.getColumnValue("fieldtype"));
			col.setProperty("size", row.getColumnValue("fieldsize"));
		}
		return col;
	}


	/**
	 * Returns the field type for the corresponding SB data type
	 *
	 *@param  sTable  name of table in meta data
	 *@param  sName   name of column in meta data
	 *@return         integer representing data type
	 */
	//----------------------------------------------------------------------------------------
	public int getFieldType(String sTable, String sName) throws SbException {
		Hashtable ht = new Hashtable();
		ht.put("tablename", sTable);
		ht.put("fieldname", sName);

		SbRecordSetRow row = getSbMetaData().getRow("SbTableDetails", ht);
		// Unlike getColumnMeta, a missing column here throws, with code -1.
		if (row == null) {
			throw new SbException("new SQLField: error looking up field type (" +
					sTable + "," + sName + ")", -1);
		}
		return SbUtilities.getInt(row.getColumnValue("fieldtype"));
	}

	/**
	 * Get a list of categories of information
	 */
	//------------------------------------------------
	public SbStringList getCategories() throws SbException {
		SbRecordSet rs = getRecordSet("SbCategories");
		SbStringList sbl = new SbStringList();
		for (int iRow=0; iRow < rs.getTotalRowCount(); iRow++) {
			sbl.addElement( rs.getRow(iRow).getString("category") );
		}
		return sbl;
	}

	/**
	 * Returns the name of the main table joined to all of the others
	 */
	//----------------------------------------------------------------------
	public String getCategoryMainTable(String sCategory) throws SbException {
		SbRecordSetRow row = getSbMetaData().getRow("SbCategories", "category", sCategory);
		if (row==null) {
			throw new SbException("Category not found: " + sCategory);
		}
		return row.getString("keytable");
	}

	/**
	 * Retrieves the columns that we can search for a specific category
	 */
	//---------------------------------------------------------------------------------------------------------------
	public SbRecordSetColumn[] getCategorySearchableFields(String sCategory) throws SbException {
		// TODO Deal with types too?
		SbRecordSetRow row = getSbMetaData().getRow("SbCategories", "category", sCategory);
		// An unknown category throws before any table lookup.
		if (row==null) {
			throw new SbException("Category not found: " + sCategory);
		}
		List listCols = new ArrayList();

		// Get the names of the tables
		Hashtable htQuery = new Hashtable();

		htQuery.put("category", sCategory);
		Vector vecTables = getSbMetaData().getAllRows("SbCategoryTables", htQuery);
		for (int iTable = 0; iTable < vecTables.size(); iTable++) {
			SbRecordSetRow rowTable = (SbRecordSetRow)vecTables.elementAt(iTable);
			String sTable = rowTable.getString("tablename");

			// Get the columns
			htQuery.put("tablename", sTable);
			Vector vecFields = getSbMetaData().getAllRows("SbCategoryTableDetails", htQuery);
			for (int iField = 0; iField < vecFields.size(); iField++) {
				SbRecordSetRow rowField = (SbRecordSetRow)vecFields.elementAt(iField);

				String sField = rowField.getString("fieldname");
				String sAlias = rowField.getString("alias");

				SbRecordSetColumn col = new SbRecordSetColumn();
				col.setProperty("table", sTable);
				col.setProperty("name", sField);
				col.setProperty("alias", sAlias);
				listCols.add(col);
			}
		}
		return (SbRecordSetColumn[])listCols.toArray( new SbRecordSetColumn[listCols.size()] );
	}


	/**
	 * Takes an ouput name from the GUI rather than deriving it directly and returns
	 * a SbQueryDef RecordSet
	 */
	//------------------------------------------------------------------------------------------------
	public SbRecordSet getCategoryOutputFields(String sCategory, String sOutputName) throws SbException {
		SbRecordSet rsOutput = DataSourceManager.getInstance().getDefaultQueryRecordSet();
		// Rows are added to a copy, not to the record set DataSourceManager returns.
		rsOutput = SbRecordSetUtilities.makeCopy( rsOutput );
		SbRecordSetRow row = getSbMetaData().getRow("SbCategories", "category", sCategory);
		if (row==null) {
			throw new SbException("Category not found: " + sCategory);
		}
		Hashtable htQuery = new Hashtable();

		// First retrieve the names
		htQuery.put("category", sCategory);
		htQuery.put("OutputName", sOutputName);
		Vector vecFields = getSbMetaData().getAllRows( "SbQueryOutputDetails", htQuery );

		for (int iField=0; iField < vecFields.size(); iField++) {
			SbRecordSetRow rowTable = (SbRecordSetRow)vecFields.elementAt( iField );
			String sTable = rowTable.getString( "tablename" );
			String sField = rowTable.getString( "fieldname" );
			SbRecordSetColumn col = getColumnMeta( sTable, sField );
			row = new SbRecordSetRow( rsOutput );
			row.setColumnValue( "tablename", sTable );
			row.setColumnValue( "fieldname", sField );
			row.setColumnValue( "selectorder", rowTable.getColumnValue( "selectorder" ));
			row.setColumnValue( "alias", col.getAlias() );
			rsOutput.addRow( row );
		}
		return rsOutput;
	}

	/**
	 * Retrieves a set of SQLTableLinkage objects that define column-specific
	 * rules on how to join two tables.  Returns null if no link can be inferred
	 */
	//----------------------------------------------------------------------------------------
	public SQLTableLinkage[] getLinkage(String sTable1, String sTable2)
	throws SbException {
		List links = new ArrayList();
		if (sTable1.equals(sTable2)) {
			return null;
		}

		Hashtable htQuery = new Hashtable();
		// The record sets are reached through the data source's metadata object rather than this
		// object's own field.
		SbRecordSet rsTableDetails = _source.getMetaData().getSbMetaData().getRecordSet("SbTableDetails");
		SbRecordSet rsFKUser = _source.getMetaData().getSbMetaData().getRecordSet("SbTableForeignKeysUser");
		SbRecordSet rsFKInternal = _source.getMetaData().getSbMetaData().getRecordSet("SbTableForeignKeys");
		SbRecordSet[] rss =
		{
			rsFKUser, rsFKInternal
		};

		String sField1 = null;
		String sField2 = null;
		// User-entered links are searched before discovered ones, and only in the forward
		// direction: table=sTable1, ftable=sTable2.
		for (int i=0; i < rss.length && sField1 == null; i++) {
			SbRecordSet rsFK = rss[i];

			// Forward order
			htQuery.put("table", sTable1);
			htQuery.put("ftable", sTable2);
			Vector vec = rsFK.getAllRows(htQuery);
			for (int iF=0; iF < vec.size(); iF++) {
				SbRecordSetRow row1 = (SbRecordSetRow)vec.get(iF);
				sField1 = row1.getString("key");
				sField2 = row1.getString("fkey");
			}
		}

		SQLTableLinkage link = null;
		// Returns null, not an empty array, when no foreign key row links sTable1 to sTable2.
		if (sField1 == null) {
			return null;
		}

		// Get the details
		htQuery.clear();
		htQuery.put("tablename", sTable1);
		htQuery.put("fieldname", sField1);
		Vector vecCols1 = rsTableDetails.getAllRows(htQuery);

		for (int iF=0; iF < vecCols1.size(); iF++) {
			SbRecordSetRow row1 = (SbRecordSetRow)vecCols1.get(iF);
			htQuery.put("tablename", sTable2);
			htQuery.put("fieldname", sField2);
			SbRecordSetRow row2 = rsTableDetails.getRow(htQuery);
			if (row2 != null) {
				link = new SQLTableLinkage(new SbRecordSetColumn(row1),
						new SbRecordSetColumn(row2));
				links.add(link);
			}
		}

		return (SQLTableLinkage[])links.toArray( new SQLTableLinkage[links.size()] );
	}

	/**
	 * How to join two categories of tables together.  This only works for single
	 * table schemas at the moment.  Possibly in the future we will allow
	 * multiple field linkages
	 */
	//------------------------------------------------------------------------------------------
	public Vector getLinkageFromUser(String sCategory, String sTable) throws SbException {
		String sMsg = "Please specify the linkage of '" + sTable + "' to the category '" + sCategory + "'";
		String sLinkage = SbMessageInputBox.askQuestion(sMsg, "ID = ID");
		// A cancelled or blank answer, or one without "=", throws, and no linkage row is written.
		if (sLinkage == null || sLinkage.length() == 0 || sLinkage.indexOf("=") == -1) {
			throw new SbException("getLinkage: No join fields found for '" + sTable + "' in category '" + sCategory + "'");
		}

		// Write the linkage out
		SbRecordSet rs = getRecordSet("SbTableCategoryLinkages");
		SbRecordSetRow row = new SbRecordSetRow(rs);
		row.setColumnValue("category", sCategory);
		row.setColumnValue("tablename", sTable);

		// The answer is split at its first "=" and both sides are trimmed. "ID = EMPID" gives
		// linkfield "ID" and linktofield "EMPID".
		String sLeft = sLinkage.substring( 0, sLinkage.indexOf("=") ).trim();
		String sRight = sLinkage.substring( sLinkage.indexOf("=")+1).trim();
		row.setColumnValue( "linkfield", sLeft );
		row.setColumnValue( "linktofield", sRight);
		// The row is added to SbTableCategoryLinkages in memory only. Nothing here writes the
		// cache file.
		rs.addRow(row);

		Vector vecRet = new Vector();
		vecRet.addElement(row);
		return vecRet;
	}

	/**
	 * Get a form definition from the database
	 */
	//------------------------------------------------------------------------------------
	public SbFormDef getFormDef(String sFormName) throws SbException {
		try {
			SbRecordSet rs = getRecordSet("SbFormDefs");
			Hashtable htQuery = new Hashtable();
			htQuery.put("formid", sFormName );
			Vector vec = rs.getAllRows(htQuery);
			if (vec.size() == 0) {
				throw new SbException("Form " + sFormName + " not found");
			}
			return new SbFormDef(((SbRecordSetRow)vec.elementAt(0)).getString("formdef"));
		} catch (Exception e) {
			throw new SbException(e, "Error getting form definition");
		}
	}

	/**
	 * Currently a test routine
	 */
	//-----------------------------------------------------------------
	public void doTest2(Object out, String sFromGUI) throws SbException {

		SbMessage.println("Output Fields");
		SbRecordSet rs = getCategoryOutputFields("Employee", sFromGUI);
		for (int iRow = 0; iRow < rs.getTotalRowCount(); iRow++) {
			SbRecordSetRow row= rs.getRow(iRow);
			SbMessage.println(row.getString("alias") );
		}

		// Get column info
		SbMessage.println("----------");
		SbRecordSetColumn colMeta = getColumnMeta("Individ", "ID");
		SbMessage.println("Col Info: " + colMeta.toString());

		SbMessage.println("Tables: " + getSbMetaData().getRecordSetCount());
		String[] asNames = getSbMetaData().getRecordSetNames();
		for (int iC = 0; iC < asNames.length; iC++) {
			SbMessage.println("Names: " + asNames[iC] );
		}

		SbRecordSetColumn[] cols =  getCategorySearchableFields("Employee");
		SbMessage.println("Search Fields");
		for (int iCol = 0; iCol < cols.length; iCol++) {
			SbRecordSetColumn col = cols[iCol];

			String sName = col.getName();
			String sAlias = col.getAlias();
			String sTable = col.getTable();

			SbMessage.println(sName + ", " + sAlias + ", " + sTable );
		}
		SbMessage.println("Linkage: ");
		SQLTableLinkage[] linkages = getLinkage("Employee", "CompCurr");

		for (int iField = 0; linkages != null && iField < linkages.length; iField++) {
			SQLTableLinkage link = linkages[iField];
			SbMessage.println("Link: " + link.getFieldLeft() + " to " + link.getFieldRight() );
		}

	}

	/**
	 * Returns ALL of the objects stored in this data source
	 */
	//------------------------------------------------------------------------------------
	public Set getListOfDistinctObjects() throws SbException {
		// The set is built once and then kept, so a later refresh() does not change what is
		// returned here.
		if (_setDistinctObjects != null) {
			return _setDistinctObjects;
		}

		// This method should be called when meta data is needed and for the main window
		// for uniform resource searching
		try {
			SbRecordSet rsTableDetails = getRecordSet( "SbTableDetails" );
			SbRecordSet rsTables = getRecordSet( "SbTables" );
			// A TreeSet keeps the names sorted and without duplicates. A table and a column both
			// named ID appear once.
			_setDistinctObjects = new TreeSet();

			// Add all table names as possible objects
			int iTables = rsTables.getTotalRowCount();
			for (int iTable = 0; iTable < iTables; iTable++) {
				String sTable = rsTables.getRow(iTable).getString("tablename");
				_setDistinctObjects.add( sTable );
			}

			// Now field names as well
			int iFields = rsTableDetails.getTotalRowCount();
			for (int iField = 0; iField < iFields; iField++) {
				String sFieldName = rsTableDetails.getRow(iField).getString( "fieldname" );
				_setDistinctObjects.add( sFieldName );
			}
		} catch (Exception e) {
			// On error the partly filled set is returned and kept for later calls.
			SbMessage.showMessageBox( e, "Error building value list");
		}
		return _setDistinctObjects;
	}


	/**
	 * Because we store both discovered foreign keys and user-specified foreign
	 * keys we need to search of them on each request, yuck
	 */
	//--------------------------------------------------------------------------------------
	public SQLTableLinkage[] getLinkages( String table) throws SbException {
		// Only the "table" column is matched, so links are found only where this table is the
		// referencing side. Discovered links come before user-entered ones.
		String[] checks = {"table"};
		SbRecordSet rsFK = getRecordSet( "SbTableForeignKeys" );
		Hashtable ht = new Hashtable();
		List list = new ArrayList();
		for (int x=0; x < checks.length; x++) {
			// First discovered
			ht.clear();
			ht.put( checks[x], table );
			Vector vec = rsFK.getAllRows( ht );
			for (int i=0; i < vec.size(); i++) {
				SbRecordSetRow row = (SbRecordSetRow)vec.get(i);
				SbRecordSetColumn colLeft =  getColumnMeta(
						row.getString ("table"),
						row.getString( "key" ));
				SbRecordSetColumn colRight =  getColumnMeta(
						row.getString ("ftable"),
						row.getString( "fkey" ));
				SQLTableLinkage link = new SQLTableLinkage(colLeft, colRight);
				list.add( link );
			}

			// User next
			SbRecordSet rsFKUser = getRecordSet( "SbTableForeignKeysUser" );
			ht.clear();
			ht.put( checks[x], table );
			vec =rsFKUser.getAllRows( ht );
			for (int i=0; i < vec.size(); i++) {
				SbRecordSetRow row = (SbRecordSetRow)vec.get(i);
				SbRecordSetColumn colLeft =  getColumnMeta(
						row.getString ("table"),
						row.getString( "key" ));
				SbRecordSetColumn colRight =  getColumnMeta(
						row.getString ("ftable"),
						row.getString( "fkey" ));
				SQLTableLinkage link = new SQLTableLinkage(colLeft, colRight);
				list.add( link );
			}
		}
		return (SQLTableLinkage[])list.toArray( new SQLTableLinkage[list.size()] );
	}

	/**
	 * Stand-alone test entry point
	 */
	//------------------------------------------
	public static void main(String args[]) {

		try {
			// Fire up a stand alone frame
			new SbTesterFrameGeneric();
			SbUtilities.isStandAlone(true);
			DataSource ds = DataSourceManager.getInstance().getDataSource("sample");
			DataSourceMetaDataImplJDBC dataMeta = new DataSourceMetaDataImplJDBC(ds);
			dataMeta.getCategorySearchableFields("Default");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
