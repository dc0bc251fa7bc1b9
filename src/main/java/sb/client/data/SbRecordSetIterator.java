/*
 * Steps through a record set's rows by index, from 0 up to the row count read when the iterator
 * was made.
 */
package sb.client.data;

import java.util.Iterator;

import sb.util.SbException;
import sb.util.SbMessage;

/**
 * SbRecordSetIterator
 =============================================================================*/
public class SbRecordSetIterator implements Iterator {
  //==============================================
  // Variables
  //==============================================
  SbRecordSet       _recordset;
  int               _iTotalRowCount;
  int               _iCurrentRow;

  //==============================================
  // Constructors
  //==============================================
  public SbRecordSetIterator(SbRecordSet rs) {
    _recordset = rs;
    // The count is fixed here, so rows added to the record set later are not visited.
    _iTotalRowCount = rs.getRowCount();
    _iCurrentRow = 0;
  }
  
  //==============================================
  // Iterator implementation
  //==============================================
  public boolean hasNext() {
    return _iCurrentRow < _iTotalRowCount;
  }
  
  public Object next() {
    return nextRow();
  }
  
  public SbRecordSetRow nextRow() {
    try {
      // The index advances before getRow runs, so a row that fails is logged, returned as null,
      // and passed over on the next call.
      return _recordset.getRow(_iCurrentRow++);
    } catch (SbException se) {
      SbMessage.println(se, "Error iterating to next recordset row");
      
      return null;
    }
  }
  
  public void remove() {
    
  }
}
