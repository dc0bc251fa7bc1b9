/*
 * Answers simple single-table select statements against an SbRecordSetDatabase held in _database.
 * execute parses the statement with SQLParser, queries only the first table, and turns each
 * criterion into a column-to-value entry of a search table that picks the matching rows. For "*"
 * the rows come back with the table's own fields; otherwise a field list of name and bind-name
 * pairs is built from the selected columns. getColName and getColNameAlias split "table.column
 * alias" forms for this. The JDBC metadata calls throw, and main opens an XML file and hands the
 * object to a tester frame.
 */
package sb.jdbc;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import sb.client.SbTesterFrameGeneric;
import sb.client.data.SbRecordSet;
import sb.client.data.SbRecordSetByRow;
import sb.client.data.SbRecordSetDatabase;
import sb.client.data.SbRecordSetDatabaseSAX;
import sb.client.data.SbRecordSetFromVectorRows;
import sb.client.data.SbRecordSetRow;
import sb.client.data.SbRecordSetToXML;
import sb.sql.SQLCriteria;
import sb.sql.SQLParser;
import sb.util.SbException;
import sb.util.SbFieldInfo;
import sb.util.SbMessage;
import sb.util.SbTestImpl;
import sb.util.SbUtilities;

/**
 * This class is the representation of a database
 */
public class SbDatabase implements SbTestImpl
{
    /**
     * Database name: the file path when built from a string, else the name reported by the wrapped
     * record set database.
     */
    String _sDatabase;

    SbRecordSetDatabase _database;

    protected SbDatabase()
    {
    }

    public SbDatabase(SbRecordSetDatabase database)
    {
        _database = database;
        _sDatabase = database.getName();
    }

    /**
     * Reads the named file with the SAX-based reader; any failure while opening is rethrown as an
     * SbException.
     */
    public SbDatabase(String name) throws SbException
    {

        try
        {
            _sDatabase = name;

            _database = new SbRecordSetDatabaseSAX(new File(name));
        }
        catch (Exception e)
        {
            throw new SbException(e, "Error opening database");
        }
    }

    /**
     * User and password are ignored, the statement's result is discarded and the return value is
     * always null.
     */
    public byte[] execute(String user, String password, String statement)
        throws SQLException
    {
        execute(statement, null);

        return null;
    }

    /**
     * Get a pointer to the meta data for this database
     */
    public SbRecordSetDatabase getSbMetaData()
    {
        return _database;
    }

    /**
     * Synchronized, so concurrent callers query the shared _database one at a time; channel is not
     * read here.
     */
    public synchronized SbRecordSet execute(String statement, SbChannel channel)
        throws SQLException
    {
        try
        {
            SQLParser parser = new SQLParser(statement);

            // Only the first table is queried; an empty table list throws here, and the catch
            // below turns that into an SQLException.
            String sTable = parser.getTables()[0];
            SbRecordSet rsTable = _database.getRecordSet(sTable);

            SQLCriteria[] criteria = parser.getCriteria();
            Hashtable htSearch = new Hashtable();
            for (int iCrit = 0; iCrit < criteria.length; ++iCrit)
            {
                SQLCriteria crit = criteria[iCrit];
                // Keys are bare column names, so "t.price" and "price" both map to "price"; a
                // second criterion on the same column replaces the first one's value.
                htSearch.put(getColName(crit.getColumnName()), crit.getValue());
            }

            Vector vecRows = rsTable.getAllRows(htSearch);

            String[] sOutFields = parser.getSelectFields();
            if (sOutFields.length == 0)
            {
                throw new SbException("No output fields seleted");

            }

            // "*" is only looked for in the first position, and then the table's full field set is
            // returned.
            if (sOutFields[0].equals("*"))
            {
                return new SbRecordSetFromVectorRows(rsTable, vecRows);
            }

            String sFields = "";
            for (int iOut = 0; iOut < sOutFields.length; ++iOut)
            {
                // For "t.price p" this appends "<Name=p|BindName=price>"; for a plain "price" it
                // appends "<Name=price|BindName=price>".
                sFields = sFields + "<Name=" + getColNameAlias(sOutFields[iOut])
                + "|BindName=" + getColName(sOutFields[iOut]) + ">";
            }

            SbRecordSet rsMatch = new SbRecordSetByRow(
                                        new SbFieldInfo(sFields));

            int iMatches = vecRows.size();
            for (int iMatch = 0; iMatch < iMatches; ++iMatch)
            {
                // The matched rows are added unchanged; only the field list differs from the "*"
                // path.
                rsMatch.addRow((SbRecordSetRow) vecRows.elementAt(iMatch));
            }

            return rsMatch;
        }
        catch (Exception e)
        {
            // Every failure, parse errors included, becomes an SQLException that carries only the
            // original message.
            throw new SQLException("Error executing query: " + e.getMessage());
        }
    }

    /**
     * Takes the part after the dot and, if a space follows, the word before it, so "t.price p"
     * yields "price".
     */
    private String getColName(String sCol)
    {

        String sTable = "";
        String sAlias = sCol;
        if (sCol.indexOf(".") > -1)
        {
            sTable = SbUtilities.getToken(sCol, 1, ".");
            sCol = SbUtilities.getToken(sCol, 2, ".");

        }

        if (sCol.toLowerCase().indexOf(" ") > -1)
        {
            sAlias = SbUtilities.getToken(sCol, 2, " ");
            sCol = SbUtilities.getToken(sCol, 1, " ");
        }

        return sCol;
    }

    /**
     * Returns the word after the space; with no space the whole input, table prefix included, is
     * returned, so "t.price" gives the name "t.price".
     */
    private String getColNameAlias(String sCol)
    {

        String sTable = "";
        String sAlias = sCol;
        if (sCol.indexOf(".") > -1)
        {
            sTable = SbUtilities.getToken(sCol, 1, ".");
            sCol = SbUtilities.getToken(sCol, 2, ".");

        }

        if (sCol.toLowerCase().indexOf(" ") > -1)
        {
            sAlias = SbUtilities.getToken(sCol, 2, " ");
            sCol = SbUtilities.getToken(sCol, 1, " ");
        }

        return sAlias;
    }

    public String[] getTables()
        throws SbException
    {
        return _database.getRecordSetNames();
    }

    public ResultSet getPrimaryKeys(String catalog,
                                    String schema,
                                    String tableP)
        throws SQLException
    {
        throw new SQLException("Not implemented");
    }

    public ResultSet getTables(String catalog,
                               String schemaPattern,
                               String tableNamePattern,
                               String[] types)
        throws SQLException
    {
        throw new SQLException("Not Implemented!");
    }

    public ResultSet getColumns(String catalog,
                                String schemaPattern,
                                String tableNamePattern,
                                String columnNamePattern)
        throws SQLException
    {
        throw new SQLException("Not Implemented");
    }


    /**
     * Fetches the named record set directly, with no parsing; lookup errors are rethrown as
     * SQLException.
     */
    SbRecordSet getTable(String name, SbChannel channel)
        throws SQLException
    {
        try
        {
            return _database.getRecordSet(name);
        }
        catch (SbException se)
        {
            throw new SQLException("Error getting table name: " +
                                    se.getMessage());
        }

    }

    void linkTable(SbTable t)
        throws SQLException
    {
    }

    /**
     * Credentials are ignored; each call gets a new channel with the same fixed arguments.
     */
    public SbChannel connect(String sUser, String sPass)
    {
        return new SbChannel(null, true, true);
    }

    public boolean isShutdown()
    {
        return false;
    }

    /**
     * Runs the text from the tester GUI as a query and prints the result converted to XML.
     */
    public void doTest(Object out, String sFromGUI)
        throws SbException
    {

        try
        {
            SbRecordSet rs = execute(sFromGUI, null);
            String sOut = SbRecordSetToXML.toXML(rs);
            SbMessage.println(sOut);
        }
        catch (Exception e)
        {
            throw new SbException(e, "Error");
        }
    }

    public static void main(String[] as)
    {
        // The string is the default query the tester frame offers.
        SbTesterFrameGeneric tester = new SbTesterFrameGeneric("Select TableName from SbTables");

        try
        {
            SbDatabase db = new SbDatabase("/tmp/meta.xml");
            tester.doTest(db);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }



}
