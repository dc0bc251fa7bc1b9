/*
 * Saves recordset changes to a database table through JDBC prepared statements, taking key and
 * column definitions from the data source's metadata rather than from the recordset. doSave runs
 * deletes for the recordset's deleted rows first, then inserts new rows and updates dirty rows,
 * clearing each row's flag and adding up the counts. After an insert, generated keys are read back
 * into key columns of the row that were empty or zero. Each operation gets its connection from the
 * data source and closes its statement in a finally block.
 */
package sb.client.data;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sb.datasource.DataSource;
import sb.logger.SbLogger;
import sb.util.SbException;
import sb.util.SbUtilities;

/*
 * Provides a facade for the jdbc update method
 */
public class SbRecordSetUpdateHandlerPrepared implements SbRecordSetUpdateHandler
{
    /**
     * The data source supplies both the connection and the table metadata; _mainTable names the
     * table that every statement targets.
     */
    DataSource _source;
    SbRecordSet _rs;
    String _mainTable;

    public SbRecordSetUpdateHandlerPrepared(SbRecordSet rs, String mainTable, DataSource source)
    {
        _rs = rs;
        _source = source;
        _mainTable = mainTable;
    }

    public int doUpdate(SbRecordSetRow row) throws SbException
    {
        //do update
        try  {

            Connection conn = _source.getSbDBConnection().getConnection();
            String sql="";

            //get main table == update table.
            //this actually gets the key of the table.
            SbRecordSetColumn[] keys = _source.getMetaData().getTableKey(_mainTable);
            // Every operation needs key metadata for the table, because updates and deletes match
            // rows on it.
            if (keys.length==0)
            {
                throw new SbException("Table '" + _mainTable + "' does not have any defined key fields");                
            }

            sql = "UPDATE " + _mainTable + " SET ";

            //get dirty columns
            String[] cols = row.getDirtyColumns();

            // With no dirty columns, this returns 0 before the key check and without touching the
            // database.
            if (cols.length==0)
                return 0;

            // Every key column from the table metadata must be a column of the recordset,
            // otherwise its value could not be bound.
            for (int i=0; i<keys.length; i++)
                if (row.getRecordSet().getColumnNames().Search(keys[i].getName())==-1)
                    throw new SbException("Recordset to save does not have key field '" + keys[i].getName() + "'");

            // For example, dirty columns Name and Age with key Id give "UPDATE T SET Name = ?, Age
            // = ? WHERE   Id = ?".
            for (int k=0; k<cols.length; k++)  {

              if (k>0) sql += ", ";

              sql += cols[k] + " = ?";
            }

            sql += " WHERE ";
            for (int i=0; i<keys.length; i++)  {
                if (i>0) sql += " AND ";

                sql +=  "  " + keys[i].getName() + " = ?";
            }

            PreparedStatement pstat = conn.prepareStatement(sql);
            try  {

                int k=0, i;
                // JDBC parameter indexes start at 1, hence k+1, and k carries on into the key loop
                // so the key parameters follow the SET parameters. A java.util.Date is bound as a
                // Timestamp so its time of day is kept.
                for (i=0; i<cols.length; i++, k++)  {
                    Object v = row.getColumnValue(cols[i]);
                    if (v instanceof Date)  {
                        pstat.setTimestamp(k+1, new java.sql.Timestamp(((Date)v).getTime()));
                    }  else  {
                        pstat.setObject(k+1, v);
                    }
                }

                for (int i1=0; i1<keys.length; i1++, k++)  {
                    Object v = row.getColumnValue(keys[i1].getName());
                    pstat.setObject(k+1, v);
                }

                // Returns the number of rows the database reports as changed.
                return pstat.executeUpdate();
            }  finally  {
                pstat.close();
            }

        }  catch (Exception e)  {
            // Every exception, SbException included, is wrapped in a new SbException.
            throw new SbException(e);
        }
    }

    public boolean doInsert(SbRecordSetRow row) throws SbException
    {
        //do insert
        try  {

            Connection conn = _source.getSbDBConnection().getConnection();

            SbRecordSetColumn[] keys = _source.getMetaData().getTableKey(_mainTable);

            //beforehand make sure we have a key in the table
            if (keys.length==0)
              throw new SbException("Table '" + _mainTable + "' does not have any defined key fields");

            String[] colNamesInRecordset;

            String[] colNamesInRecord = null;
            SbRecordSet rsFieldsInTable;

            //these should be the columns that actually exist in this table, so remove ones that do not match this table
            colNamesInRecordset = row.getRecordSet().getColumnNames().getArray();
            rsFieldsInTable = _source.getMetaData().getTableColumns(_mainTable);

            List<String> namesList = new ArrayList<String>();
            for (String n : colNamesInRecordset)
                if (rsFieldsInTable.getRow("fieldname", n) != null) namesList.add(n);
            colNamesInRecord = namesList.toArray(new String[namesList.size()]);

            String sQuery = "INSERT INTO " + _mainTable + "(";

            String sValues = "";
            for (int iCol=0; iCol<colNamesInRecord.length; iCol++) {

              if (iCol>0)  {
                  sQuery += ", ";
                  sValues += ", ";
              }

              sQuery += colNamesInRecord[iCol];
              sValues += "?";
            }

            sQuery += ")";
            sQuery += " VALUES(" + sValues + ")";

            // Asks for generated keys so that an auto-increment key can be copied back into the
            // row.
            PreparedStatement pstat = conn.prepareStatement(sQuery, java.sql.Statement.RETURN_GENERATED_KEYS);
            try  {

                int k=0, i;
                for (i=0; i<colNamesInRecord.length; i++, k++)  {
                    Object v = row.getColumnValue(colNamesInRecord[i]);

                    if (v instanceof Date)  {
                          java.sql.Timestamp d = new java.sql.Timestamp(((Date)v).getTime());
                          pstat.setTimestamp(k+1, d);
                    }  else  {
                      pstat.setObject(k+1, v);
                    }
                }

                int cnt = pstat.executeUpdate();

                // If no row was inserted, the method returns false and generated keys are not
                // read.
                if (cnt <= 0) return false;

                // go through resultset to check for getters
                ResultSet rs = null;
                // A failure to fetch generated keys is logged and otherwise ignored; the insert
                // still counts as successful.
                try  { rs = pstat.getGeneratedKeys(); }
                catch(Throwable ame)  {
                    SbLogger.postMessage("Error with getGeneratedKeys (driver old?)", "error", ame);
                }
                if (rs != null)
                {
                    while (rs.next()) {

                        //get the autoincremented
                        int autoid = rs.getInt(1);

                        //check the keys of the record
                        boolean found=false;
                        // The first key column holding Integer 0, or null or an empty string,
                        // takes the generated value: an Integer gets an Integer and the others get
                        // its decimal text. For example, Id holding 0 with generated value 42
                        // becomes 42. The loop reuses k, which is no longer needed for binding.
                        for (k=0; k<keys.length; k++) {

                            //if it equals 0, set this with our autogenerated value
                            Object o = row.getColumnValue(keys[k].getName());
                            if (o instanceof Integer) {
                              if (SbUtilities.getInt(o)==0) {
                                row.setColumnValue(keys[k].getName(), new Integer(autoid));
                                found = true;
                                break;
                              }
                            }
                            else if (o == null || o instanceof String) {
                              if (o == null || o.toString().length()==0) {
                                  row.setColumnValue(keys[k].getName(), Integer.toString(autoid));
                                  found = true;
                                  break;
                              }
                            }
                        }

                        // Logged when no key column was empty, meaning the row already carried its
                        // own key values.
                        if (!found)
                            SbLogger.postMessage("Row has auto_incremented value, but its value was manually specified ->" + sQuery);
                    }
                    rs.close();
                }
                return true;
            }  finally  {
                pstat.close();
            }

        }  catch (Exception e)  {
            throw new SbException(e);
        }
    }

    public boolean doDelete(SbRecordSetRow row) throws SbException
    {
        try  {

            Connection conn = _source.getSbDBConnection().getConnection();
            String sql = "";

            SbRecordSetColumn[] keys = _source.getMetaData().getTableKey(_mainTable);
            if (keys.length==0)
                throw new SbException("Table '" + _mainTable + "' does not have any defined key fields");

            sql = "DELETE FROM " + _mainTable;
            sql += " WHERE ";

            for (int i=0; i<keys.length; i++)  {
                if (i>0) sql += " AND ";
                sql +=  "  " + keys[i].getName() + " = ?";
            }

        PreparedStatement pstat = conn.prepareStatement(sql);
        try  {

            int k=0, i;

            // Any failure while binding key values is replaced by an SbException with its own
            // message.
            try {
                for (i=0; i<keys.length; i++, k++)  {
                    Object v = row.getColumnValue(keys[i].getName());
                    pstat.setObject(k+1, v);
                }
            }
            catch (Exception ex)  {
                  throw new SbException("Could not set key values on delete statement (key not in table?)");
            }
                
            // True when at least one row was deleted.
            return (pstat.executeUpdate()>0);
        }  finally  {
            pstat.close();
        }
        }
        catch (SbException sbe) { throw sbe; }
        catch (Exception e)     { throw new SbException(e); }
    }

    public String getColumnDelimiter(SbRecordSetColumn col) {
        // Values are bound as parameters, so no delimiter is needed.
        return "";
    }

    public int doSave() throws SbException  {

         int count = 0;

         //get deleted rows and delete them 
         //TODO sequence with inserts
         SbRecordSetRow[] deleted = _rs.getDeletedRows();
         // Deleted rows are removed before any inserts or updates run; each successful delete adds
         // one to the count.
         for (int i=0; i<deleted.length; i++)
         {
            if (doDelete(deleted[i])) 
                count ++;
         }

         // A new row is only inserted, even if dirty, and its new flag is cleared even when
         // doInsert returns false; a dirty row's flag is cleared after its update whatever the row
         // count. An exception stops the loop, leaving later rows and their flags unchanged.
         for (int i=0; i<_rs.getRowCount(); i++) {

             SbRecordSetRow row = _rs.getRow(i);

             //do insert?
             if (row.isNew())  {
               //TODO: flag records if they cannot be inserted?
               if (doInsert(row))
                 count++;
               row.setIsNew(false);
             }
             //do update
             else if (row.isDirty()) {
               count += doUpdate(row);
               row.setIsDirty(false);
             }
         }

         return count;
     }    
        
}
