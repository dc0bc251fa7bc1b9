/*
 * Holds a record set whose rows come from a Vector and whose columns come from a parent record
 * set. Every constructor ends in setRows, which reads the parent's column objects by name into a
 * list and then either builds new rows owned by this record set or keeps the vector's own row
 * objects. The column-name list is built on first use and dropped each time setRows runs. Adding
 * and deleting rows changes the row list in place and fires a data change through the inherited
 * buffered record set.
 */
package sb.client.data;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Vector;

import sb.util.SbException;
import sb.util.SbStringList;

/**
 * SbRecordSetFromVectorRows
 =============================================================================*/
public class SbRecordSetFromVectorRows extends SbRecordSetBuffered {
  ResultSet         _resultSet;
  String            _sID;
  ArrayList         _alRows;
  ArrayList         _alCols;
  SbStringList      _sblColNames;
  SbRecordSet       _rsParent;
  boolean           _bIsCopy;
   
  public SbRecordSetFromVectorRows(SbRecordSet rsParent) throws SbException {
    // No rows: setRows treats a null vector as zero rows, so this gives the parent's columns over
    // an empty row list.
    this(rsParent, null, false);
  }
  
  public SbRecordSetFromVectorRows(SbRecordSet rsParent, Vector vecRows) throws SbException {
    // Defaults to building new rows, so the parent's row objects are not placed in this record
    // set's list.
    this(rsParent, vecRows, true);
  }
  
  public SbRecordSetFromVectorRows(SbRecordSet rsParent, Vector vecRows, boolean bMakeCopy) throws SbException {
    _rsParent = rsParent;
    
    // The copy flag must be known before the rows are read
    _bIsCopy = bMakeCopy;

    setRows(_rsParent, vecRows);

    // Runs after setRows has stored the parent; the parent's info object is passed to this record
    // set's own info through setData.
    getInfo().setData(rsParent.getInfo());
  }
  public SbRecordSet getBaseRecordSet() {
    return _rsParent;
  }
  public String getID() {
    return _sID;
  }
  public void deleteRow(SbRecordSetRow row) throws SbException {
    // If the row is not in the list, indexOf gives -1 and ArrayList.remove throws
    // IndexOutOfBoundsException.
    deleteRow(_alRows.indexOf(row));
  }
  public void deleteRow(int iRow) throws SbException {
    _alRows.remove(iRow);
    fireDataChanged(null);
  }
  /**
   * ArrayList.add throws IndexOutOfBoundsException for a position below 0 or above the current
   * size. Returns the position it was given, unlike addRow(row), which returns the count.
   */
  public int addRow(int iPosition, SbRecordSetRow row) throws SbException {
    _alRows.add(iPosition, row);
    getTotalRowCount();
    row.setRowNumber(iPosition);
    
    fireDataChanged(row);
    
    return iPosition;
  }       
  public int addRow(SbRecordSetRow row) throws SbException {
    _alRows.add(row);
    int iRows = getTotalRowCount();
    // The row number is zero-based and the return value is a count: if getTotalRowCount gives 4
    // after the add, the row is numbered 3 and 4 is returned.
    row.setRowNumber(iRows - 1);
    
    fireDataChanged(row);
    
    return iRows;
  }
  public void setRows(SbRecordSet rsParent, Vector vecRows) throws SbException {
    try {
      // 1. Set up the parent & ID
      _rsParent = rsParent;
      _sID = "VectorRows";
      
      // 2. Prep the columns
      _alCols = new ArrayList();
      _sblColNames = null;
      
      for (int iCol = 0; iCol < rsParent.getColumnCount(); iCol++) {
        SbRecordSetColumn col = rsParent.getColumn(rsParent.getColumnName(iCol));
        _alCols.add(col);
      }
      
      // 3. Prep & read the rows
      _alRows = new ArrayList();
      
      int iTotRows = (vecRows == null ? 0 : vecRows.size());
      for (int iRow = 0; iRow < iTotRows; iRow++) {
        // An element that is not an SbRecordSetRow throws ClassCastException here, which the catch
        // below rethrows as SbException.
        SbRecordSetRow row = (SbRecordSetRow)vecRows.elementAt(iRow);
        
        // With copying on, the list holds new rows built against this record set from each source
        // row; with it off, the vector's row objects themselves go into the list.
        if (_bIsCopy) row = new SbRecordSetRow(this, row);
        
        _alRows.add(row);
      }
      
    } catch (Exception e) {
      throw new SbException(e, "Error setting Vector Row SbRecordSet");
    }
  }
  public int getRowCount() {
    return _alRows.size();
  }
  public int getVirtualMaxRow() {
    return getTotalRowCount();
  }
  public int getColumnCount() {
    return _alCols.size();
  }
  public int getColumnIndex(String sName) {
    // Searches the cached name list from getColumnNames, so the index follows the column order
    // read from the parent.
    return getColumnNames().Search(sName);
  }
  public String getColumnName(int iIndex) {
    SbRecordSetColumn col = (SbRecordSetColumn)_alCols.get(iIndex);
    return col.getName();
  }
  public SbStringList getColumnNames() {
    // Built on first call and reused until setRows takes new columns.
    if (_sblColNames==null) {
      _sblColNames = new SbStringList();
      
      for (int iCol = 0; iCol < _alCols.size(); iCol++) {
        _sblColNames.addElement(((SbRecordSetColumn)_alCols.get(iCol)).getName());
      }
    }
    return _sblColNames;
  }
  public SbRecordSetRow getRow(int iRow) throws SbException {
   return (SbRecordSetRow)_alRows.get(iRow);
  }
  public SbRecordSetColumn getColumn(String sColumn) throws SbException {
    for (int iCol = 0; iCol < _alCols.size(); iCol++) {
      SbRecordSetColumn col = (SbRecordSetColumn)_alCols.get(iCol);
      
      // Compares names ignoring case and returns the first match, or null when no column matches.
      if (col.getName().equalsIgnoreCase(sColumn)) {
        return col;
      }
    }
    
    return null;
  }
}
