package sb.client.data;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Hashtable;
import java.util.Vector;

import sb.util.SbException;
import sb.util.SbKeyList;

/**
 * A named collection of record sets, each kept under its own name in the order it was added.
 * writeDatabase writes them all as one XML document that SbRecordSetDatabaseSAX reads back:
 * <code>&lt;SbRecordSetDatabase name='..'&gt;</code> holding one <code>&lt;SbRecordSet id='..'&gt;</code>
 * per set, in the form of SbRecordSetToXML.toXML.
 */
public class SbRecordSetDatabase {
    String _sName;
    String _sOutputName;
    SbKeyList _klRecordSets = new SbKeyList();

    /**
     * An empty database without a name.
     */
    public SbRecordSetDatabase() {
    }

    /**
     * An empty database with that name.
     */
    public SbRecordSetDatabase(String sName) {
        _sName = sName;
    }

    /**
     * Returns the name of the database.
     */
    public String getName() {
        return _sName;
    }

    /**
     * Returns the record set of that name, or null when there is none.
     */
    public SbRecordSet getRecordSet(String sName) throws SbException {
        return (SbRecordSet) _klRecordSets.get(sName);
    }

    /**
     * Adds the record set under that name, which also becomes the set's own name (its id when
     * written). A set already held under the name is replaced in its place.
     */
    public void addRecordSet(String sName, SbRecordSet rs) throws SbException {
        rs.getInfo().setName(sName);
        _klRecordSets.put(sName, rs);
    }

    /**
     * Returns the names of the record sets in the order they were added.
     */
    public String[] getRecordSetNames() {
        return _klRecordSets.getKeys();
    }

    /**
     * Returns the number of record sets.
     */
    public int getRecordSetCount() {
        return _klRecordSets.getCount();
    }

    /**
     * Returns every row of the named set that holds all the column/value pairs.
     */
    public Vector getAllRows(String sName, Hashtable htValues) throws SbException {
        return getRecordSet(sName).getAllRows(htValues);
    }

    /**
     * Returns the first row of the named set that holds all the column/value pairs, or null.
     */
    public SbRecordSetRow getRow(String sName, Hashtable htValues) throws SbException {
        return getRecordSet(sName).getRow(htValues);
    }

    /**
     * Returns the first row of the named set whose column has that value, or null.
     */
    public SbRecordSetRow getRow(String sName, String sColumn, String sValue) throws SbException {
        return getRecordSet(sName).getRow(sColumn, sValue);
    }

    /**
     * Sets the file that writeDatabase writes when it is given no path (null).
     */
    public void setDatabaseOutputName(String sPath) {
        _sOutputName = sPath;
    }

    /**
     * Writes every record set to the file as one UTF-8 XML document, creating its folder when
     * missing. A null path writes to the output name.
     */
    public void writeDatabase(String sPath) throws SbException {
        if (sPath == null) {
            sPath = _sOutputName;
        }
        try {
            File file = new File(sPath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            try {
                out.write("<?xml version='1.0' encoding='UTF-8'?>\n<SbRecordSetDatabase");
                if (_sName != null) {
                    out.write(" name='" + SbRecordSetToXML.escapeString(_sName) + "'");
                }
                out.write(">\n");
                for (int i = 0; i < _klRecordSets.getCount(); i++) {
                    out.write(SbRecordSetToXML.toXML((SbRecordSet) _klRecordSets.get(i)));
                    out.write("\n");
                }
                out.write("</SbRecordSetDatabase>\n");
            } finally {
                out.close();
            }
        } catch (SbException se) {
            throw se;
        } catch (Exception e) {
            throw new SbException(e, "Error writing record set database to " + sPath);
        }
    }

    /**
     * Closes every record set and empties the database.
     */
    public void closeDatabase() {
        for (int i = 0; i < _klRecordSets.getCount(); i++) {
            ((SbRecordSet) _klRecordSets.get(i)).close();
        }
        _klRecordSets.clear();
    }
}
