/*
 * Serves a Swing table from column-major data, aoData[dataColumn][row], whose display columns come
 * from an SbFieldInfo and are linked to data columns through aiColMap. setCols must run before
 * createColMap or getColumnIndex, and before the map-building constructor finishes, because all of
 * them read _asCols. Loading an SbStringList first builds the map by case-insensitive name match
 * and then fills the array. Cell reads and writes go through the map, and per-column properties
 * such as TYPE, INPUTMASK, POSW and DISABLED decide type, width and editability.
 */
package sb.client;

import java.util.Hashtable;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;

import sb.client.data.SbRecordSet;
import sb.util.SbException;
import sb.util.SbFieldInfo;
import sb.util.SbStringList;
import sb.util.SbUtilities;

/**
 * Class: SbDataTableModel
 *
 * basic data table model class
 */

public class SbDataTableModel extends SbDataAbstractTableModel {
    SbFieldInfo hfiField;
    /**
     * Display column names from the field info; their count sets the starting column count.
     */
    String[] _asCols;
    boolean[] abColStatus;
    Object[][] aoData;
    /**
     * Maps each display column index to a data column index in aoData, or to -1 when no data
     * column matches.
     */
    int[] aiColMap;
    Hashtable[] ahtFieldProps;
    boolean bReadOnly = false;
    JTable jtTable;
    /**
     * Starts at the number of display columns and drops by one for each column-removed event, so
     * it can fall below _asCols.length.
     */
    int _iColCount;

    public SbDataTableModel() {
        this(false);
    }

    public SbDataTableModel(boolean isReadonly) {
        bReadOnly = isReadonly;

    }

    public SbDataTableModel(boolean bReadOnlyFlag, SbFieldInfo hfiIn) {
        bReadOnly = bReadOnlyFlag;
        setCols(hfiIn);
        // When no data column names are given, each display column maps to the data column with
        // the same index, e.g. display column 2 reads aoData[2].
        if (_asCols != null) {
            aiColMap = new int[_asCols.length];
            for (int i = 0; i < _asCols.length; i++) {
                aiColMap[i] = i;
            }
        }

    }

    public void setReadOnly(boolean b) {
        bReadOnly = b;
        fireTableDataChanged();
    }

    public Object[][] getData() {
        return aoData;
    }

    public void setData(Object[][] aoDataIn) {
        aoData = aoDataIn;
        fireTableDataChanged();
    }

    public void setData(SbRecordSet srs)throws SbException {
        throw new SbException("SetData(SbRecordSet) not supported.");
    }

    public void setData(SbStringList hslData, String[] sDataCols) {
        createColMap(sDataCols);

        int iDataColCount = sDataCols.length;

        // Sized as columns by rows: for 3 data columns and 10 list entries the array is 3 by 10,
        // which is why getRowCount reads the row count from the first column.
        aoData = new String[iDataColCount][hslData.getCount()];

        int iRow = 0;
        hslData.setHead();
        int iC = 0;

        while (hslData.isMore()) {
            for (iC = 0; iC < iDataColCount; iC++) {
                // Tokens are 1-based, so data column 0 takes token 1 of the current entry.
                String sVal = hslData.getToken(iC + 1);
                aoData[iC][iRow] = sVal;
            }
            iRow++;
            hslData.moveNext();
        }
        fireTableDataChanged();
    }

    public boolean isReadOnly() {
        return bReadOnly;
    }

    public void createColMap(String[] sDataCols) {
        aiColMap = new int[_asCols.length];
        for (int iCol = 0; iCol < aiColMap.length; iCol++) {
            String sDisplay = _asCols[iCol];
            // display columns without matching data column are marked unmapped
            aiColMap[iCol] = -1;
            for (int iColData = 0; iColData < sDataCols.length; iColData++) {
                // The loop does not break, so with duplicate data names the last match wins; e.g.
                // data columns {"ID","Name","id"} map display "ID" to 2.
                if (sDisplay.equalsIgnoreCase(sDataCols[iColData])) {
                    aiColMap[iCol] = iColData;
                }
            }
        }
    }

    public void setCols(SbFieldInfo hfiIn) {
        hfiField = hfiIn;
        _asCols = hfiField.getValidFields();
        _iColCount = _asCols.length;
        abColStatus = new boolean[_iColCount];
        ahtFieldProps = hfiField.getValidFieldProperties();
    }

    public int getColumnIndex(String sCol) {
        int iLen = _asCols.length;
        for (int i = 0; i < iLen; i++) {
            if (_asCols[i].equalsIgnoreCase(sCol)) {
                return i;
            }
        }
        return -1;
    }

    public String getColumnName(int iCol) {
        String sCol = "";
        if (_asCols != null) {
            sCol = _asCols[iCol];
        }
        return sCol;
    }

    /**
     * This function maps the display column to the data column
     * @param iRow int
     * @param iDisplayCol int
     * @return Object
     */
    public Object getValueAt(int iRow, int iDisplayCol) {
        // An unmapped display column reads as null instead of indexing into aoData.
        int iDataCol = aiColMap[iDisplayCol];
        if (iDataCol == -1) {
            return null;
        }
        return aoData[iDataCol][iRow];
    }

    public void setValueAt(Object c, int iRow, int iCol) {
        int iDataCol = aiColMap[iCol];
        if (iDataCol > -1) {
            // When the current cell holds a String, the new value is stored as a string via
            // SbUtilities.getStringValue; otherwise the object is stored as given.
            if (aoData[iDataCol][iRow] instanceof String) {
                aoData[iDataCol][iRow] = SbUtilities.getStringValue(c);
            } else {
                aoData[iDataCol][iRow] = c;
            }
        }
    }

    public String[] getColumns() {
        return _asCols;
    }

    public int getColumnCount() {
        if (_asCols == null)
            return 0;
        return _iColCount;
    }

    public int getRowCount() {
        if (aoData == null) {
            return 0;
        }

        // The row count is the length of the first data column, so every column is taken to have
        // that length.
        return aoData[0].length;
    }

    public String getColumnProperty(String sCol, String sProp) {
        return getColumnProperty(getColumnIndex(sCol), sProp);
    }

    public String getColumnProperty(int iCol, String sProp) {
        if (ahtFieldProps == null || iCol < 0) {
            return "";
        }
        // Property keys are looked up in upper case; a missing property table, a negative index or
        // an absent key all give "".
        String sPropVal = (String) ahtFieldProps[iCol].get(sProp.toUpperCase());
        if (sPropVal == null) {
            return "";
        }
        return sPropVal;
    }

    public String getColumnType(int iCol) {
        String sType = "";
        if (ahtFieldProps != null) {
            sType = (String) ahtFieldProps[iCol].get("TYPE");
            // special case for inputmask = currency
            if ("numberfield".equalsIgnoreCase(sType)) {
                String sMask = (String) ahtFieldProps[iCol].get("INPUTMASK");
                if (sMask != null && sMask.equalsIgnoreCase("currency")) {
                    sType = "MoneyField";
                }
            }
        }
        return sType;
    }

    public int getColumnWidth(int iCol) {
        // The default of 25 holds only when no field properties are loaded; otherwise the POSW
        // value decides the width.
        int iWidth = 25;

        if (ahtFieldProps != null)
            iWidth = SbUtilities.getInt(ahtFieldProps[iCol].get("POSW"));

        return iWidth;
    }

    public boolean isCellEditable(int iRow, int iCol) {
        if (bReadOnly)
            return false;

        // A cell is editable only when the model is not read-only and DISABLED converts to 0.
        int iDisabled = SbUtilities.getInt((String) ahtFieldProps[iCol].get("DISABLED"));
        if (iDisabled == 0)
            return true;

        return false;
    }

    public void addMouseListenerToHeaderInTable(JTable table) {
        jtTable = table;
    }

    public int getRowIndex(int iRow) {
        return iRow;
    }

    public void columnAdded(TableColumnModelEvent e) {
    }

    public void columnRemoved(TableColumnModelEvent e) {
        if (abColStatus == null)
            return;
        // The removed column's index marks its slot in abColStatus, and the reported column count
        // goes down by one.
        int iWhich = e.getFromIndex();
        abColStatus[iWhich] = true;
        _iColCount--;
    }

    public void columnMoved(TableColumnModelEvent e) {
    }

    public void columnMarginChanged(ChangeEvent e) {
    }

    public void columnSelectionChanged(ListSelectionEvent e) {
    }
}
