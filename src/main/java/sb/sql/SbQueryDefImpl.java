package sb.sql;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import sb.client.SbTesterFrameGeneric;
import sb.client.data.SbRecordSet;
import sb.client.data.SbRecordSetBasic;
import sb.client.data.SbRecordSetByRow;
import sb.client.data.SbRecordSetColumn;
import sb.client.data.SbRecordSetRow;
import sb.client.data.SbRecordSetToXML;
import sb.client.data.SbRecordSetUtilities;
import sb.datasource.DataSource;
import sb.datasource.DataSourceManager;
import sb.datasource.DataSourceMetaData;
import sb.logger.SbLogger;
import sb.util.SbException;
import sb.util.SbFile;
import sb.util.SbKeyList;
import sb.util.SbMessage;
import sb.util.SbStringList;
import sb.util.SbTestImpl;
import sb.util.SbUtilities;

/**
* Manages the generation of SQL and query criteria for
* general datasources and filesystems.
*/
public class SbQueryDefImpl extends SbQueryDefAbstract implements SbQueryDef, SbTestImpl {
    /**
     * One recordset can feed both sides. Rows with selectorder above 0 are output fields, and rows
     * with selectorder 0 are criteria. setCriteria and setOutput each delete the other kind from
     * their own recordset.
     */
    SbRecordSet _rsQueryCriteria;
    SbRecordSet _rsQueryOutput;

    DataSource _dataSource;
    DataSourceMetaData _dataSourceMeta;

    SQLCategory _category;
    String _sName = "";	// name of the query under a DataSource
    boolean _bIsDirty;
    String _sLastSQL;

    SbKeyList _klTables = new SbKeyList();
    
    
    public SbQueryDefImpl() {
    	
    }
    

	/**
	 *
	 * @param source
	 * @param sql (can include joins)
	 * @throws sb.util.SbException
	 */
    public SbQueryDefImpl( DataSource source, String sql) throws SbException{
    	_dataSource = source;
    	_dataSourceMeta = _dataSource.getMetaData();

		_rsQueryCriteria = DataSourceManager.getInstance().getDefaultQueryRecordSet();
		_rsQueryOutput = DataSourceManager.getInstance().getDefaultQueryRecordSet();

		parseSQL( sql);
    }

	public void parseSQL( String sql) throws SbException {
		SQLParser parser = new SQLParser( sql);
		parser.getTables();

		// Old tables and criteria rows are dropped before the parsed ones are added.
		this.clearQueryDef();

		String fields[] = parser.getSelectFields();
		SQLCriteria[] c = parser.getCriteria();
		String[] tables = parser.getTables();

		// The SQL must name at least one table. The first table is used for fields without a table
		// prefix.
		String defaultTable = tables[0];

		for( int i=0; i< fields.length; i++) {
			SbRecordSetRow col = new SbRecordSetRow( _rsQueryOutput);
			// break up the field if it has a period.   Eg tablename.fieldname
			int ind = fields[ i].indexOf( ".");
			String table = null;
			String field = null;

			if( ind > -1) {
				table = SbUtilities.getToken( fields[ i], 1, ".");
				field = SbUtilities.getToken( fields[ i], 2, ".");
			} else {
				table = defaultTable;
				field = fields[ i];
			}
			col.setColumnValue( "fieldname", field);
			col.setColumnValue( "tablename", table);
			col.setColumnValue( "selectorder", new Integer( i+1));
			_rsQueryOutput.addRow( col);
		}

		for( int i=0; i < tables.length; i++) {
			this.addTable( tables[ i]);
		}

		for( int i=0; i< c.length; i++) {
			this.addNewCriteria( c[ i].getTableName(), c[ i].getColumnName(), c[ i].getOperator(),
			c[ i].getValue(), c[ i].getConjunction(), c[ i].getLevel(), 0);
		}
	}
	
    public SbQueryDefImpl( DataSource source, SbRecordSet rsQuery) throws SbException{
    	_dataSource = source;
    	// no metadata is available when the query is built without a data source
    	_dataSourceMeta = _dataSource == null ? null : _dataSource.getMetaData();

		this.setQueryDef( rsQuery);
    }


	/**
	 * Creates a query using the default query recordset.
	 * @param source
	 */
    public SbQueryDefImpl( DataSource source) throws SbException{
		this( source, DataSourceManager.getInstance().getDefaultQueryRecordSet());
    }


    /**
     * Resets and then rebuilds the query containing the passed criteria recordset
     * @param rs - the criteria
     * 
     * @throws sb.util.SbException
     */
    public void setQueryDef( SbRecordSet rs) throws SbException {
		// The table list is cleared first so tables from a previous definition do not carry over.
		this.resetQuery();
		this.buildQueryDef( rs);
	}
    public void setSQL( String sSQL) {
		_sLastSQL = sSQL;
    }
    public String getLastSQL() {
		return _sLastSQL;
    }
	
    public DataSourceMetaData getDataSourceMeta() {
		return _dataSourceMeta;
    }

    public void setDataSource( DataSourceMetaData sourceMeta) {
		_dataSourceMeta = sourceMeta;
    }

    public SQLCategory getCategory() throws SbException {
		if( _category == null && _dataSourceMeta != null) {
			_category = new SQLCategory( _dataSourceMeta);
		}
		return _category;
    }

    public void setCategory( String sCategory) throws SbException {
		_category = new SQLCategory( _dataSourceMeta, sCategory);
    }

    /**
     * Attaches an SbRecordSet representing criteria and output fields
     * @param rsCriteria
     * @throws sb.util.SbException
     */
    public void buildQueryDef( SbRecordSet rsCriteria) throws SbException {
		// Criteria must be set before output, because setCriteria calls resetQuery and would wipe
		// the tables that setOutput registers.
		this.setCriteria( rsCriteria);
		this.setOutput( rsCriteria);
    }

   /**
     * Set the output for the query
     * @param sOutputName
     */

	public void setOutput( String sOutputName) throws SbException {
		SbRecordSet rs = getCategory().getOutputRecordSet(sOutputName);
		setOutput(rs);
	}

	/**
	 * Parse out the order of each output field, etc
	 * @param rsOut
	 * @throws sb.util.SbException
	 */
    public void setOutput( SbRecordSet rsOut) throws SbException{
		// When handed its own recordset, as prepareQuery does, no rows are deleted. The existing
		// rows are only registered with their tables again.
		if ( _rsQueryOutput != rsOut) {
			_rsQueryOutput = SbRecordSetUtilities.makeCopy( rsOut);

			int iRow = _rsQueryOutput.getTotalRowCount();
			// Rows are visited backwards so that deleteRow does not shift rows that are still to
			// be checked.
			while ( --iRow > -1) {
				if ( SbUtilities.getInt( _rsQueryOutput.getRow( iRow).getColumnValue( "selectorder")) == 0)
						_rsQueryOutput.deleteRow( iRow);
			}
		} // _rsQueryOutput != rsOut

		if (_rsQueryOutput != null) {
			for( int iRow=0; iRow < _rsQueryOutput.getTotalRowCount(); iRow++) {
				SbRecordSetRow row = _rsQueryOutput.getRow( iRow);
				int iOrder = SbUtilities.getInt( row.getColumnValue( "selectorder"));
		
				// only process fields that have been selected(non-zero)
				if ( iOrder >= 1) {
					String sTable = (String)row.getColumnValue( "tablename");
					if( sTable != null) {

						// getTable creates the table if it is missing, so a table used only for
						// output is still registered.
						SQLTable table = getTable( sTable);
						String sField = (String)row.getColumnValue( "fieldname");
						String sAlias = SbUtilities.ifNullOrEmpty( sField, (String)row.getColumnValue( "alias"));

						int iJDBCType = SbUtilities.getInt( row.getColumnValue( "fieldtype"));
						String orderByType = row.getString("orderbytype");

						// The table receives the selectorder plus one. For example, selectorder 1
						// is passed as 2.
						table.addOutputField( sTable, sField, sAlias, iJDBCType, iOrder+1, orderByType);
					}
				}
			}
		}
    }

	public String getSQLForCount() throws SbException {		
		SQLStatement stat = new SQLStatement( _dataSource, this);
		_sLastSQL = stat.getSQLForCount();
		return _sLastSQL;			
	}
	
	/**
	 * Unlike addTable, this never throws and accepts any name.
	 */
	public SQLTable getTable( String sTable) {
		SQLTable table = (SQLTable)_klTables.get( sTable);
		if( table == null) {
			table = new SQLTable( sTable);
			_klTables.put( sTable, table);
		}
		return table;
	}

	public void resetQuery() {
		_klTables.clear();
	}
	/**
	 * Sets the alias string for the field at the given row.
	 * The row must already contain columnnames for
	 * tablename, fieldname, operator, conjunction, and level.
	 * The tablename and fieldname members will be overriden with
	 * the tablename and fieldname as indicated by the given
	 * alias string.  If one call to this method adds invalid data,
	 * then the whole criteria set will become invalid.
	 * @param iRow row number
	 * @param sAlias
	 */
	public void setCriteriaForAlias( int iRow, String sAlias) {
		// Errors are shown in a message box and not passed to the caller.
		try {
			SbRecordSetRow row = _rsQueryCriteria.getRow( iRow);
			row.getString("operator");
			row.getString("conjunction");
			SbRecordSetColumn colMeta = _dataSourceMeta.getColumnMeta( sAlias);
			row.setColumnValue("tablename", colMeta.getTable());
			row.setColumnValue("fieldname", colMeta.getName());
			row.setColumnValue("alias", sAlias);
		} catch( SbException se) {
			SbMessage.showMessageBox( se, "Error");
		}
	}

	/**
	  * Deletes all retrieval criteria fields from the SQL representation
	  */
	public void clearQueryDef()	{
		// A failure here is only printed, so the caller cannot tell the clear was incomplete.
		try {
			resetQuery();
			_rsQueryCriteria.deleteRowsAll();
		} catch( SbException e) {
			SbMessage.println(2, "Error clearing querydef: "+ e.getMessage());
		}
	}

	public void setCriteria( SbRecordSet sbs) throws SbException {
		this.resetQuery();
		// The identity check lets prepareQuery pass the current criteria back in without
		// rebuilding them. Output rows, those with selectorder above 0, are removed from the
		// stored criteria.
		if ( _rsQueryCriteria != sbs){
			sbs = SbRecordSetUtilities.makeCopy(sbs);
			_rsQueryCriteria = new SbRecordSetBasic( sbs);

			int iRow = _rsQueryCriteria.getTotalRowCount();
			while (--iRow > -1){
				if (SbUtilities.getInt( _rsQueryCriteria.getRow( iRow).getColumnValue( "selectorder")) > 0) {
				    _rsQueryCriteria.deleteRow( iRow);
				}
			}
		}

		// Criteria may never be null, because later calls read rows from this recordset.
		if ( _rsQueryCriteria == null){
			throw new SbException("SbQueryDef: setting criteria to null is not allowed", -3);
		}

		int iCriteriaOrder = 0;

		for( int iRow = 0; iRow < _rsQueryCriteria.getTotalRowCount(); iRow++){
			SbRecordSetRow row = _rsQueryCriteria.getRow(iRow);
			SbUtilities.getInt(row.getColumnValue("loadorder"));

			String sField = row.getString( "fieldname");
			String sTable = row.getString( "tablename");
			String sConjunction =  row.getString( "conjunction");

			// rows without a field name are skipped
			if (sField != null && sField.length() != 0) {
				String sAlias = (String)row.getColumnValue("alias");
					// The alias defaults to table.field. For example, table emp and field name
					// give "emp.name".
					sAlias = SbUtilities.ifNullOrEmpty( sTable+"."+sField, sAlias);

					// Change notification is switched off around this write so that filling in a
					// default alias is not reported as an edit of the row.
					row.setFireDataChange(false);
					row.setColumnValue("alias", sAlias);
					row.setFireDataChange(true);

					String sOperator = (String)row.getColumnValue("operator");
					Object oValue = row.getColumnValue("fieldvalue");
					int iLev = SbUtilities.getInt(row.getColumnValue("level"));
					int iJDBCType = SbUtilities.getInt(row.getColumnValue("fieldtype"));
					// A fieldtype of 0 means unset, so the type is looked up in the metadata. If
					// that lookup fails, including when there is no metadata, VARCHAR is used and
					// the error is logged.
					if( iJDBCType == 0) {
						try {
							iJDBCType = getJDBCType( sTable, sField);
						} catch( SbException se) {
							SbLogger.postMessage( se);
							iJDBCType = java.sql.Types.VARCHAR;
						}
					}
					// The table is added here because it might not have any output columns.
					SQLTable table = addTable( sTable);
					table.addCriteriaField( iLev, sConjunction, sTable, sField,
											iJDBCType, sOperator, oValue,
											iCriteriaOrder++, false);
				}
			} // for iRow
	}

	public void addNewCriteria() throws SbException {
		SbRecordSetRow row = new SbRecordSetRow( _rsQueryCriteria);
		_rsQueryCriteria.addRow( row);
	}
	
	public void insertCriteria( int iPosition) throws SbException {
		SbRecordSetRow row = new SbRecordSetRow( _rsQueryCriteria);
		_rsQueryCriteria.addRow( iPosition, row);
	}
	
	public void addNewCriteria( String sTable, String sField, String sOperator,
								Object oValue, String sConjunction, int iLevel, double dblAddAfterPosition) throws SbException {
		SbRecordSetRow newRow;

		if (sTable == null || sField == null) {
			throw new SbException( "Invalidate criteria: (null table)");
		} else {
			// A missing operator defaults to Equals and a missing conjunction to And. The row is
			// only appended; its table is registered when setCriteria next runs.
			if (sOperator == null)
				sOperator = "Equals";
			if (sConjunction == null)
				sConjunction = "And";
			newRow = new SbRecordSetRow( _rsQueryCriteria);
			newRow.setColumnValue("tablename", sTable);
			newRow.setColumnValue("fieldname", sField);
			newRow.setColumnValue("operator", sOperator);
			newRow.setColumnValue("fieldvalue", oValue);
			newRow.setColumnValue("conjunction", sConjunction);
			newRow.setColumnValue("level", new Integer(iLevel));

			_rsQueryCriteria.addRow( newRow);
		}
	}


	/**
	 * Adding the same name twice returns the table already registered. Null or empty names are
	 * rejected.
	 */
	public SQLTable addTable( String sTable) throws SbException {
		SQLTable table = null;
		if( sTable == null || sTable.length() == 0) {
			throw new SbException( "addNewTable: Cannot add null table name");
		} else {
			table = (SQLTable)_klTables.get( sTable);
			if( table == null) {
				table = new SQLTable( sTable);
				_klTables.put( sTable, table);
			}
		}
		return table;
	}

	public void removeTable( String table) throws SbException {
		_klTables.remove( table);
	}

    /**
     * Returns how many tables exist in the criteria.
     * This is used primarily to determine if joins will be neccessary
     */
	public int getTableCount() {
		try {
			this.prepareQuery();
		} catch( Exception e) {
			SbLogger.postMessage( e);
		}
		return _klTables.getCount();
    }

    /**
     * Preps the query for retrieval.
     * This causes all the fields and ordering to be calculated.
     */
    public void prepareQuery() throws SbException {
		// Criteria come before output for the same reason as in buildQueryDef.
		this.setCriteria( _rsQueryCriteria);
		this.setOutput( _rsQueryOutput);
    }

	public String getSQL() throws SbException {
		SQLStatement stat = new SQLStatement( _dataSource, this);
		_sLastSQL = stat.getSQL();
		return _sLastSQL;
	}


	// Collects the distinct table names used by the output, the criteria and the query's tables.

	public SbStringList getTables() {
		try{
			SbStringList sbl = new SbStringList();
			SbRecordSet rs = getRecordSetOutput();
			for (int i=0;i<rs.getTotalRowCount(); i++){
				String t = rs.getRow(i).getString("tablename");
				if (t.length()>0){
					if (sbl.searchIgnoreCase(t) == -1) {
						sbl.addElement(t);
					}
				}
			}
			rs = getRecordSetCriteria();
			for (int i=0;i<rs.getTotalRowCount(); i++){
				String t = rs.getRow(i).getString("tablename");
				if (t.length()>0){
					if (sbl.searchIgnoreCase(t) == -1) {
						sbl.addElement(t);
					}
				}
			}


			Vector vec = _klTables.getValues();
			SQLTable ts[] = (SQLTable[])vec.toArray(new SQLTable[vec.size()]);
			for (int i=0; i<ts.length; i++){
				String t = ts[i].getName();
				if (t.length()>0){
					if (sbl.searchIgnoreCase(t) == -1) {
						sbl.addElement(t);
					}
				}
			}
			return sbl;

		} catch (Exception e) {
			SbMessage.showMessageBox(e);
			return null;
		}
	}


	/**
	 * Order entries follow the table enumeration and then each table's field order. Fields without
	 * an order entry are skipped.
	 */
	public OrderBy[] getOrderBy() throws SbException {
		List lOrderBy = new ArrayList();
		Enumeration it = getTableEnumeration();
		while( it.hasMoreElements()) {
			SQLTable table = (SQLTable)it.nextElement();
			Vector vecFields = table.getFields();
			Enumeration itField = vecFields.elements();
			while( itField.hasMoreElements()) {
				SQLField field = (SQLField)itField.nextElement();
				OrderBy orderBy = field.getOrderBy();
				if( orderBy != null) {
					lOrderBy.add( orderBy);
				}
			}
		}
		return (OrderBy[])lOrderBy.toArray( new OrderBy[ lOrderBy.size()]);
	}
	
    
    public boolean isDirty() {
		return _bIsDirty;
    }

    public void setName( String sName) {
    	_sName = sName;
    }

    public String getName() {
    	return _sName;
    }

    /*
     * Gets the output fields in the format of a recordset
     */
    public SbRecordSet getRecordSetOutput() {
	return _rsQueryOutput;
    }

    /**
     * Gets the retrieval criteria in the format of a recordset
     */
    public SbRecordSet getRecordSetCriteria() {
		return _rsQueryCriteria;
    }


	/**
	 * Builds an SQLCriteria for each criteria row.
	 */
	public SQLCriteria[] getWhereCriteria() throws SbException {
		SbRecordSet rs= getRecordSetCriteria();
		SQLCriteria[] criteria = new SQLCriteria[rs.getTotalRowCount()];
		for( int i=0; i< rs.getTotalRowCount(); i++) {
			criteria[i] = new SQLCriteria(rs.getRow(i));
		}
		return criteria;
	}

    /**
     * Returns an enumeration of SQLTable objects
     */
	public Enumeration getTableEnumeration() {
		return _klTables.getValues().elements();
	}

    @Override
    public String toString(){
			return _rsQueryCriteria.toString();
    }

	/*
     * Method for saving a completed query object into a datasource
     * @param sName - name of the query
     * @param sCurrentSQL - the current SQL of the query
     */
	public void saveInDataSource( String sName, String sCurrentSQL) throws SbException {
		_dataSource.saveQueryDef( sName, this, sCurrentSQL);
	}

    /**
     * Extracts all of the table linkages from the query needed
     * to successfully retrieve the data
     */
    public SQLTableLinkage[] getLinkages() throws SbException{
        // With fewer than two tables no join is needed. getTableCount also rebuilds the query
        // first.
        if (this.getTableCount() < 2) {
			return new SQLTableLinkage[]{};
        }
        Vector vecLinkages = new Vector();
        Enumeration itTables = this.getTableEnumeration();
        while (itTables.hasMoreElements()){
			SQLTable table = (SQLTable)itTables.nextElement();
			// The links found so far are passed in so pairs that are already joined are not linked
			// twice.
			SQLTableLinkage[] linkages = this.buildLinkages(table, vecLinkages);
			if( linkages != null) { // only if links were built for this table
	        	for( int iLink=0; iLink < linkages.length; iLink++) {
					vecLinkages.addElement( linkages[ iLink]);
				}
			}
        }
        SQLTableLinkage[] links = new SQLTableLinkage[vecLinkages.size()];
        for (int i = 0; i < vecLinkages.size(); i++){
			links[i] = (SQLTableLinkage)vecLinkages.elementAt(i);
        }

        // Make sure we have the correct number of joins.  For N tables we have N-1 joins
        if( links.length != this.getTableCount()-1) {
			SbLogger.postMessage( "Warning: All joins could not be found");
        }
        return links;
    }

    /**
     * At most one linkage is built per call: the first other table with a key link wins. If this
     * table already links to any other table, null is returned at once and nothing more is built
     * for it. If no key link is found, the user is asked to choose one.
     */
    private SQLTableLinkage[] buildLinkages(SQLTable table, Vector vecLinks) throws SbException{
		SbStringList sbl = this.getTables();
		if (sbl == null)
			throw new SbException("buildLinkages: the tables of the query could not be collected");
		List list = new ArrayList();
		//search through the vector of tables and build a join
		while (sbl.isMore()){
			String sTable = sbl.getNext();
			if (sTable.equals(table.getName()))
				continue;

			// if we already have a linkage to that, then ignore it and move on.
			for( int iLink=0; iLink < vecLinks.size(); iLink++) {
				SQLTableLinkage linkage = (SQLTableLinkage)vecLinks.elementAt( iLink);
				if( linkage.doesLink( table.getName(), sTable)) {
					return null;
				}
			}

			SQLTableLinkage link = this.getLinkageForTable(table.getName(), sTable);
			if (link != null) {
				list.add(link);
				break;
			}
		} // while

		if (list.size() == 0) { //then key could not be generated
			SQLTableLinkageChooserDialog chooser = new SQLTableLinkageChooserDialog( _dataSource, sbl.getArray(), table.getName());
			SQLTableLinkage link = chooser.getLinkage();
				list.add( link);
		}
		if( list.size() > 0) {
			return (SQLTableLinkage[])list.toArray( new SQLTableLinkage[ list.size()]);
		} else {
			SbLogger.postMessage( "Could not find a join link for column: "+ table.getName(), "sql");
			return null;
		}
    }

    /**
     * The user keys are searched first and the discovered keys only when the user keys hold no
     * match; within a set the last matching row wins. sField1
     * always ends up as the column in sTable1 and sField2 as the column in sTable2, whichever
     * direction matched.
     */
    private SQLTableLinkage getLinkageForTable(String sTable1, String sTable2) throws SbException{

		if (sTable1 == sTable2)
			return null;

		Hashtable htQuery = new Hashtable();
		SbRecordSet rsTableDetails = _dataSourceMeta.getSbMetaData().getRecordSet("SbTableDetails");
		SbRecordSet rsFKUser = _dataSourceMeta.getSbMetaData().getRecordSet("SbTableForeignKeysUser");
		SbRecordSet rsFKInternal = _dataSourceMeta.getSbMetaData().getRecordSet("SbTableForeignKeys");

		SbRecordSet[] rss = new SbRecordSet[]{rsFKUser, rsFKInternal};
		SbRecordSet rsFK;
		Vector vec;
		SbRecordSetRow row1, row2;
		String sField1 = null, sField2 = null;

			// look for a foreign key in both directions, user keys first
			for (int i = 0; i < rss.length && sField1 == null; i++){
				rsFK = rss[i];
				htQuery.put("table", sTable1);
				htQuery.put("ftable", sTable2);

				vec = rsFK.getAllRows(htQuery);

				for (int iF = 0; iF < vec.size(); iF++){
					row1 = (SbRecordSetRow)vec.get(iF);
					sField1 = row1.getString("key");
					sField2 = row1.getString("fkey");
				}
				if (sField1 == null){
					htQuery.put("table", sTable2);
					htQuery.put("ftable", sTable1);

					vec = rsFK.getAllRows(htQuery);

					for (int iF = 0; iF < vec.size(); iF++){
						row1 = (SbRecordSetRow)vec.get(iF);
						sField2 = row1.getString("key");
						sField1 = row1.getString("fkey");
					}
				}
			}

		SQLTableLinkage link = null;
		if (sField1 == null)
			return null;

		// The foreign key filter keys are cleared so they do not narrow the table details lookup.
		htQuery.clear();

		htQuery.put("tablename", sTable1);
		htQuery.put("fieldname", sField1);
		Vector vecCols1 = rsTableDetails.getAllRows( htQuery);
		for( int iF=0; iF < vecCols1.size(); iF++) {
			row1 = (SbRecordSetRow)vecCols1.get( iF);

		htQuery.put("tablename", sTable2);
		htQuery.put("fieldname", sField2);

			row2 = rsTableDetails.getRow(htQuery);

			if (row2 != null) {
				link = new SQLTableLinkage( new SbRecordSetColumn( row1), new SbRecordSetColumn( row2));
				return link; //return the first join found
			}

		}
		return null;
    }

    /**
     * Looks up the JDBC type of a field in the data source metadata.
     */
    public int getJDBCType(String sTable, String sField) throws SbException {
		// A query built without a data source has no metadata, so every type lookup throws here.
		if (_dataSourceMeta == null)
			throw new SbException("No data source metadata for field type lookup");
		return _dataSourceMeta.getFieldType(sTable, sField);
    }


	/**
	 * Custom testing method for class.  writes its criteria into xml format
	 */
	public void doTest( Object out, String sFromGUI) throws SbException{
		// A non-empty argument is a file path, and the file's contents replace the whole query
		// definition.
		if( sFromGUI.length() > 0) {
			SbFile file = new SbFile( sFromGUI);
			String sQueryDef = file.getFileContents().toString();
			this.setQueryDef( new SbRecordSetByRow( sQueryDef));
		} else {
			this.insertCriteria( 1);
		}
		SbMessage.println( SbRecordSetToXML.toXML( this.getRecordSetCriteria()));
	}

	/**
	 * Test method for class
	 */
	public static void main( String[] as) {
		try {
			SbTesterFrameGeneric tester = new SbTesterFrameGeneric( "/xml/SbQueryDef.xml");
			DataSource source = DataSourceManager.getInstance().getDefaultDataSource();
			tester.doTest( new SbQueryDefImpl( source));
		} catch( Exception e) {
			SbMessage.showMessageBox( e, "Error");
		}
	}



} // class
