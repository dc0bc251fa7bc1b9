/*
 * Builds literal SQL text for inserting, updating or deleting a single recordset row in one main
 * table, with WHERE clauses that match on every key column of the recordset. The constructor
 * collects the key columns once and refuses a recordset that has none. doInsert, doUpdate and
 * doDelete each build their statement and pass it to sendToServer, which here returns true without
 * sending anything. Values are written into the SQL text inside the delimiter that
 * getColumnDelimiter returns for each column, with any delimiter characters inside a value
 * doubled.
 */
package sb.client.data;

import java.util.ArrayList;
import java.util.List;

import sb.util.SbException;
import sb.util.SbFieldInfo;
import sb.util.SbMessage;
import sb.util.SbStringList;
import sb.util.SbUtilities;

/**
 * Implementation of the SbRecordSetUpdateHandler interface that will create
 * SQL DML statements from the dirty recordset.
 */
public class SbRecordSetUpdateHandlerDefaultImpl implements SbRecordSetUpdateHandler {

    String _sMainTable;
    String _sKeyName;
    SbRecordSet _rs;
    /**
     * Key columns in the order getColumnNames returns them; createRestriction combines all of them
     * with AND.
     */
    SbRecordSetColumn _colKeys[];

    public SbRecordSetUpdateHandlerDefaultImpl(SbRecordSet rs, String sMainTable)
         throws SbException {
          
        _sMainTable = sMainTable;
        _rs = rs;

        //collect the key columns that are defined in this recordset
        SbStringList sbl = rs.getColumnNames();
        sbl.setHead();
        List listKeys = new ArrayList();
        while (sbl.isMore()) {
            SbRecordSetColumn col = rs.getColumn(sbl.getNext());
            if (col.isKey())
              listKeys.add(col);
        }
        _colKeys = (SbRecordSetColumn[])listKeys.toArray(new SbRecordSetColumn[listKeys.size()]);
        // Without any key, the constructor throws, so a handler never builds a WHERE clause with
        // no conditions.
        if (_colKeys.length==0)
            throw new SbException("Recordset has no defined keys.  Cannot update");
    }

	/**
	 * Send a DML to the server.  This DML can be insert, update, or delete.
	 * Implement this method based on your implementation.
	 */
	public boolean sendToServer(String sQuery) throws SbException {
		// Returns true without sending anything; subclasses override this to execute the
		// statement.
		return true;
	}

    public boolean doInsert(SbRecordSetRow row) throws SbException   {
        String sQuery = createInsertSQL(row);

        // createInsertSQL returns null when no column is dirty, so nothing is sent and false is
        // returned.
        if (sQuery==null)
            return false;

        return sendToServer(sQuery);
    }

    public boolean doDelete(SbRecordSetRow row) throws SbException  {

        // A delete is built and sent even when the row has no dirty columns, since only key values
        // are used.
        String sQuery = createDeleteSQL(row);
        return sendToServer(sQuery);
    }

    public int doUpdate(SbRecordSetRow row) throws SbException  {

        String sUpdateSQL = createUpdateSQL(row);

        if (sUpdateSQL!=null)  {
            // Reports one row when sendToServer succeeds and zero otherwise; a row with no dirty
            // columns also gives 0.
            return sendToServer(sUpdateSQL)?1:0;
        }

        return 0;
    }

	private String getMainTable() {
	  return _sMainTable;
	}

    private String createDeleteSQL(SbRecordSetRow row)  throws  SbException {
        String sQuery = "DELETE FROM " + getMainTable();
        sQuery += " WHERE " + createRestriction(row);
        return sQuery;
    }

    private String createInsertSQL(SbRecordSetRow row) throws SbException {

        //get dirty columns
        String asDirty[] = row.getDirtyColumns();
        if (asDirty.length==0) return null;

        List listFields = new ArrayList();
        List listValues = new ArrayList();

        for (int iDirty=0; iDirty<asDirty.length; iDirty++)  {

            String sCol = asDirty[iDirty];

            // A column named twice in the dirty list is added only once, which keeps the field and
            // value lists the same length.
            if (listFields.contains(sCol)) continue;  //no way should we add this twice

            SbRecordSetColumn column = row.getRecordSet().getColumn(sCol);

            String sDelimiter = getColumnDelimiter(column);

            Object oVal = row.getColumnValue(sCol);

            //do insert value depending on delimiter
            String sColValue=null;
            // A null value becomes the bare SQL keyword null, with no delimiter.
            if (oVal!=null)  {
                sColValue = delimitValue(oVal, sDelimiter);
            }  else  {
                sColValue = "null";
            }

            listFields.add(sCol);
            listValues.add(sColValue);
        }

        // For example, a dirty TestData holding TestValue with delimiter ' gives INSERT INTO
        // TestTable(TestData) VALUES('TestValue').
        String sQuery = "INSERT INTO " + getMainTable() + "(";

        //put on field list
        for (int iCol=0; iCol<listFields.size(); iCol++)  {

            if (iCol>0)
                sQuery += ", ";

            sQuery += (String)listFields.get(iCol);
        }

        sQuery += ") VALUES(";

        //put on value list
        for (int iVal=0; iVal<listValues.size(); iVal++) {

            if (iVal>0)
                sQuery += ", ";

            sQuery += (String)listValues.get(iVal);
        }

        sQuery += ")";

        return sQuery;
    }

    /** identifies the data type for this column and responds accordingly.
     *  This method allows for overriding in subclasses for dbms specific formats (like dates)
     */
    public String getColumnDelimiter(SbRecordSetColumn col) {
		// Overridable hook; subclasses can return a database-specific delimiter, for example for
		// dates.
		return SbRecordSetUtilities.getColumnDelimiter(col);    
    }    

    /** wraps a value in its delimiter, doubling any delimiter characters inside the value */
    private String delimitValue(Object oVal, String sDelimiter) {
        // With delimiter ' the value O'Brien becomes 'O''Brien'; an empty delimiter leaves the
        // text unchanged and unwrapped.
        String sVal = String.valueOf(oVal);
        if (sDelimiter != null && sDelimiter.length() > 0)
            sVal = SbUtilities.replaceSubString(sVal, sDelimiter, sDelimiter + sDelimiter);
        return sDelimiter + sVal + sDelimiter;
    }

    private String createUpdateSQL(SbRecordSetRow row)  throws SbException  {

        String sQuery = "";

        //get dirty columns
        String asDirty[] = row.getDirtyColumns();
        if (asDirty.length==0) return null;

        for (int iDirty=0; iDirty<asDirty.length; iDirty++) {

            String sCol = asDirty[iDirty];
            SbRecordSetColumn column = row.getRecordSet().getColumn(sCol);

            String sDelimiter = getColumnDelimiter(column);

            if (iDirty>0)
                sQuery += ", ";

            // Updates use the row's string form of the value, whereas inserts delimit the raw
            // object.
            String sVal = row.getString(sCol);

            //do update value depending on delimiter
            String sColValue=null;
            if (sVal!=null)  {
                sColValue = delimitValue(sVal, sDelimiter);
            }  else  {
                sColValue = "null";
            }

            sQuery += sCol + " = " + sColValue;
        }

        String sRestriction = createRestriction(row);

        // For example: UPDATE TestTable SET TestData = 'x'  WHERE (TestKey = '1').
        sQuery = "UPDATE " + getMainTable() + " SET " + sQuery + "  WHERE (" + sRestriction + ")";

        return sQuery;
    }

    public String createRestriction(SbRecordSetRow row)  throws SbException {

        String sRes = "";

        //add key restrictions
        for (int iKey=0; iKey<_colKeys.length; iKey++)  {

            SbRecordSetColumn key = _colKeys[iKey];

            String sName = key.getName();
            String sDelimiter = getColumnDelimiter(key);

            if (iKey>0)
                sRes += " AND ";
            // Each key adds "name = value" to the restriction; two keys give "A = 'a' AND B =
            // 'b'".
            sRes += sName + " = " + delimitValue(row.getColumnValue(sName), sDelimiter);
        }

        return sRes;
    }

    public static void main(String as[])  {

        try  {

            // Builds a two-column recordset, marks TestKey as its key, and adds a row with only
            // TestData set before saving it through this handler.
            String sDef = "<Name=TestKey><Name=TestData>";
            SbRecordSet rs = new SbRecordSetByRow(new SbFieldInfo(sDef));
            rs.getColumn("TestKey").setProperty("key", Boolean.TRUE);

            SbRecordSetRow row = new SbRecordSetRow(rs);
            row.setColumnValue("TestData", "TestValue");

            rs.addRow(row);

            SbRecordSetUpdateHandler handler = new SbRecordSetUpdateHandlerDefaultImpl(rs, "TestTable");
            rs.saveData(handler);
        }  catch (Exception e)  {
            SbMessage.showMessageBox(e);
        }
    }

    public int doSave() throws SbException {
        // Does nothing and reports zero rows.
        return 0;
    }       
}
