package sb.client.tableview;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import sb.logger.SbLogger;
import sb.util.SbException;

/**
 * A table model over a list of row objects, one row each, whose cells are read and written by its
 * TableViewColumns.
 */
public class DefaultTableViewModel extends AbstractTableModel
{
    TableViewColumn[] _columns;
    List _listRows = new ArrayList();

    /**
     * @return the columns, or null before the first setup
     */
    public TableViewColumn[] getColumns()
    {
        return _columns;
    }

    /**
     * Installs the columns and the row objects and tells listeners that the structure changed.
     */
    public void setup(TableViewColumn[] columns, Collection rows)
    {
        _columns = columns;
        _listRows = new ArrayList(rows);
        fireTableStructureChanged();
    }

    public int getRowCount()
    {
        return _listRows.size();
    }

    public int getColumnCount()
    {
        return _columns == null ? 0 : _columns.length;
    }

    public String getColumnName(int iCol)
    {
        return _columns[iCol].getColumnName(iCol);
    }

    public Class getColumnClass(int iCol)
    {
        return _columns[iCol].getColumnClass();
    }

    public boolean isCellEditable(int iRow, int iCol)
    {
        return _columns[iCol].isCellEditable(_listRows.get(iRow));
    }

    /**
     * A cell that cannot be read is logged and shows empty.
     */
    public Object getValueAt(int iRow, int iCol)
    {
        try
        {
            return _columns[iCol].getValue(_listRows.get(iRow));
        }
        catch (SbException e)
        {
            SbLogger.postMessage("Error reading cell " + iRow + "," + iCol, "error", e);
        }
        return null;
    }

    /**
     * A value that the column cannot store is logged and the cell keeps its old value.
     */
    public void setValueAt(Object value, int iRow, int iCol)
    {
        try
        {
            _columns[iCol].setValue(_listRows.get(iRow), value);
            fireTableCellUpdated(iRow, iCol);
        }
        catch (SbException e)
        {
            SbLogger.postMessage("Error storing cell " + iRow + "," + iCol, "error", e);
        }
    }
}
