package sb.client.tableview;

import java.sql.Types;

import sb.client.data.SbRecordSetBuffered;
import sb.client.data.SbRecordSetRow;
import sb.datasource.DataSourceFormatter;
import sb.util.SbException;
import sb.util.SbUtilities;

/**
 * A column bound to one column of the SbRecordSetRows it shows. With a formatter the cells show as
 * formatted text, and edited text is converted back by it.
 */
public class SbDefaultTableViewColumn extends AbstractTableViewColumn
{
    String _sName;
    String _sBindName;
    boolean _bEditable;
    int _iColType;
    boolean _bSortable;
    DataSourceFormatter _formatter;

    /**
     * @param sName the header text
     * @param sBindName the record set column read and written
     * @param iColType the java.sql.Types code of the column
     * @param formatter the formatter of the record set, or null
     */
    public SbDefaultTableViewColumn(String sName, String sBindName, boolean bEditable, int iColType,
                                    boolean bSortable, DataSourceFormatter formatter)
    {
        _sName = sName;
        _sBindName = sBindName;
        _bEditable = bEditable;
        _iColType = iColType;
        _bSortable = bSortable;
        _formatter = formatter;
    }

    public String getColumnName(int iColumn)
    {
        return _sName;
    }

    /**
     * Bit columns are Boolean, integer columns Integer, floating and numeric columns Double; dates
     * and every other type stay String, as do all columns shown through a formatter.
     */
    public Class getColumnClass()
    {
        if (_formatter != null)
            return String.class;

        switch (_iColType)
        {
        case Types.BIT:
            return Boolean.class;
        case Types.INTEGER:
        case Types.SMALLINT:
            return Integer.class;
        case Types.DOUBLE:
        case Types.REAL:
        case Types.NUMERIC:
            return Double.class;
        default:
            return String.class;
        }
    }

    public boolean isCellEditable(Object rowObject)
    {
        return _bEditable;
    }

    public boolean isSortable()
    {
        return _bSortable;
    }

    public Object getValue(Object rowObject) throws SbException
    {
        Object value = ((SbRecordSetRow) rowObject).getColumnValue(_sBindName);
        if (_formatter != null)
            return _formatter.formatValueAsString(value);
        return value;
    }

    /**
     * The value is turned into the column's type from its text before it is stored.
     */
    public void setValue(Object rowObject, Object value) throws SbException
    {
        Object oVal = SbRecordSetBuffered.createRowColumnObject(_iColType,
                SbUtilities.getStringValue(value), _formatter);
        ((SbRecordSetRow) rowObject).setColumnValue(_sBindName, oVal);
    }
}
