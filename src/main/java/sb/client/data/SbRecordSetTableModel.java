package sb.client.data;

import sb.client.SbDataTableModel;
import sb.logger.SbLogger;
import sb.util.SbException;
import sb.util.SbFieldInfo;

/**
 * A record set as a table model: one table row per record set row, and the columns either of the
 * record set itself or of a field list. Edits are written into the record set rows, and changes
 * made to the record set behind the model reach the table as model events (see dataChanged).
 */
public class SbRecordSetTableModel extends SbDataTableModel implements SbRecordSetListenerImpl
{
    SbRecordSet _rs;
    /**
     * True when the columns are those of the record set, so that new data brings its own columns.
     */
    boolean _bColsFromSet;
    /**
     * The record set column that each table column reads and writes.
     */
    String[] _asBindNames;
    int _iRowCount;
    boolean _bAllowAddRow;

    /**
     * Shows every column of the record set, under its own name.
     */
    public SbRecordSetTableModel(SbRecordSet rs) throws SbException
    {
        super(false);
        _bColsFromSet = true;
        setData(rs);
    }

    /**
     * Shows the fields of the list, e.g. "&lt;Name=Test1|Type=TextField|PosW=80&gt;", with the
     * column classes of their types, their widths and their Disabled flags. A field reads the
     * record set column of its BindName, else of its Name.
     */
    public SbRecordSetTableModel(SbRecordSet rs, SbFieldInfo fields) throws SbException
    {
        super(false, fields);
        setData(rs);
    }

    /**
     * Puts the record set under the model. With columns taken from the record set, the columns
     * are rebuilt from the new one.
     */
    public void setData(SbRecordSet rs) throws SbException
    {
        _rs = rs;
        _rs.addRecordSetListener(this);
        _iRowCount = getRowCount();

        if (_bColsFromSet)
        {
            StringBuffer sbFields = new StringBuffer();
            for (int i = 0; i < rs.getColumnCount(); i++)
                sbFields.append("<Name=").append(rs.getColumnName(i)).append(">");
            setCols(new SbFieldInfo(sbFields.toString()));
        }

        String[] asCols = getColumns();
        _asBindNames = new String[asCols.length];
        for (int i = 0; i < asCols.length; i++)
        {
            String sBindName = getColumnProperty(i, "BindName");
            _asBindNames[i] = sBindName.length() > 0 ? sBindName : asCols[i];
        }

        if (_bColsFromSet)
            fireTableStructureChanged();
        else
            fireTableDataChanged();
    }

    public SbRecordSet getRecordSet()
    {
        return _rs;
    }

    /**
     * @return the record set column that the named table column reads and writes
     */
    public String getColumnBindName(String sColumn) throws SbException
    {
        int iCol = getColumnIndex(sColumn);
        if (iCol == -1)
            throw new SbException("No such column: " + sColumn);
        return _asBindNames[iCol];
    }

    /**
     * Allows or forbids appending rows from the table (see addRow).
     */
    public void setAllowAddRow(boolean bAllow)
    {
        _bAllowAddRow = bAllow;
    }

    /**
     * Appends an empty row to the record set, if adding rows is allowed and the model is not
     * read-only.
     * @return whether a row was added
     */
    public boolean addRow() throws SbException
    {
        if (!_bAllowAddRow || isReadOnly())
            return false;
        _rs.addRow();
        return true;
    }

    public int getRowCount()
    {
        return _rs.getTotalRowCount();
    }

    /**
     * A cell that cannot be read is logged and shows empty.
     */
    public Object getValueAt(int iRow, int iCol)
    {
        try
        {
            return _rs.getRow(iRow).getColumnValue(_asBindNames[iCol]);
        }
        catch (SbException e)
        {
            SbLogger.postMessage("Error reading cell " + iRow + "," + iCol, "error", e);
        }
        return null;
    }

    /**
     * Writes the value into the record set row. A value that cannot be stored is logged.
     */
    public void setValueAt(Object value, int iRow, int iCol)
    {
        try
        {
            _rs.getRow(iRow).setColumnValue(_asBindNames[iCol], value);
            fireTableCellUpdated(iRow, iCol);
        }
        catch (SbException e)
        {
            SbLogger.postMessage("Error storing cell " + iRow + "," + iCol, "error", e);
        }
    }

    /**
     * A row appended to the record set is reported as inserted, any other change of the row count
     * as a change of all data, and a change that keeps the count as an update of every row.
     */
    public void dataChanged(SbRecordSetRow rowChanged)
    {
        int iOldCount = _iRowCount;
        _iRowCount = getRowCount();
        try
        {
            if (_iRowCount == iOldCount + 1 && rowChanged != null && _rs.getRow(iOldCount) == rowChanged)
            {
                fireTableRowsInserted(iOldCount, iOldCount);
                return;
            }
        }
        catch (SbException e)
        {
            SbLogger.postMessage("Error reading the added row", "error", e);
        }

        if (_iRowCount != iOldCount)
            fireTableDataChanged();
        else if (_iRowCount > 0)
            fireTableRowsUpdated(0, _iRowCount - 1);
    }
}
