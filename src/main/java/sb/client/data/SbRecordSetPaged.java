/*
 * Keeps the loaded pages in a Vector and tracks two of them: the first page, which answers for the
 * total row count, the ID and listener registration, and the most recent page, which receives most
 * other calls. getRow, and the methods that go through it, search every page in the order they
 * were added and remember the last index found. On a miss getRow may start one asynchronous page
 * request, gated by a retrieval flag and an error flag, and returns a shared placeholder row until
 * the new page arrives. Deletes and positioned inserts clear the remembered index because they can
 * shift row numbers.
 */
package sb.client.data;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import sb.datasource.DataSourceFormatter;
import sb.ibos.SbIBOS;
import sb.ibos.SbIBOSRequestImpl;
import sb.util.SbException;
import sb.util.SbMessage;
import sb.util.SbStringList;

/**
 * <p>An <CODE>SbRecordSet</CODE> made up of pages of records. Most calls are passed on to the
 * page that was added last.
 * 
 * <P>When a requested row is not found in any loaded page, a new page is requested through an
 * <CODE>SbIBOS</CODE> callback, which asks the <CODE>SbRecordSetProducer</CODE> for the XML of
 * the page and adds it.
 */
public class SbRecordSetPaged implements SbRecordSet {
  /**
   * Shared placeholder returned by getRow for any row not yet loaded; setValueAt checks for it by
   * identity so no write lands on it.
   */
  SbRecordSetRow    _emptyRow = new SbRecordSetRow(this);
  // The first recordset is used to contain information to facilitate "paging"
  SbRecordSet       _recordsetCurrent, _recordsetFirst;
  
  // The pages in the order they were added
  Vector            _pages = new Vector();
  // This Producer is used to get the next recordset
  SbRecordSetProducer _producer;
  // This formatter is used by a Producer to format the XML recordset
  DataSourceFormatter _formatter;
  /**
   * True from a page request until its callback has fetched the page, so getRow does not request
   * another one.
   */
  boolean           _bIsRetrieving = false;
  /**
   * Set once the producer fails to supply a page; nothing in this class clears it, so after one
   * failure getRow requests no more pages.
   */
  boolean           _errorRedCondition = false;
  /**
   * Set by getVirtualMaxRow when the current page reports fewer rows than the total row count.
   */
  boolean           _bGhostRowInUse = false;
  
    // --------------------------------------------------------------------------------
    // SbRecordSetPaged
    // --------------------------------------------------------------------------------
  private SbRecordSetPaged() {
    _errorRedCondition = false;
  }
  
    // --------------------------------------------------------------------------------
    // SbRecordSetPaged
    // @param sXML
    // @exception SbException
    // --------------------------------------------------------------------------------
  public SbRecordSetPaged(String sXML) throws SbException {
    this();
    
    // The first page becomes both the first and the current page, so the delegating methods have a
    // target right after construction.
    addPage(sXML);
  }
  
    // --------------------------------------------------------------------------------
    // SbRecordSetPaged
    // @param sXML
    // @param producer
    // @exception SbException
    // --------------------------------------------------------------------------------
  public SbRecordSetPaged(String sXML, SbRecordSetProducer producer) throws SbException {
    this(sXML);
    
    // The producer is set only after the first page has been added, so setDisplayRowStatus is not
    // called for that page, and getRow can request pages only from here on.
    _producer = producer;
  }
  
    // --------------------------------------------------------------------------------
    // getAttribute
    // @param sName
    // @return
    // --------------------------------------------------------------------------------
  public String getAttribute(String sName) {
    // Attributes come from the current page, not the first one.
    return _recordsetCurrent.getAttribute(sName);
  }
  
    // --------------------------------------------------------------------------------
    // getIndexManager
    // @return
    // --------------------------------------------------------------------------------
  public SbRecordSetIndexManager getIndexManager() {
     return null;
  }
  
    // --------------------------------------------------------------------------------
    // addPage
    // @param rsPage
    // --------------------------------------------------------------------------------
  public void addPage(SbRecordSet rsPage) {
    // Only the first page ever added fills this slot; later pages leave it alone.
    if (_recordsetFirst == null) {
      _recordsetFirst = rsPage;
    }
    _recordsetCurrent = rsPage;
    _pages.addElement(rsPage);
    
    if (_producer != null) {
      // The producer is told about each newly added page together with this paged set.
      _producer.setDisplayRowStatus(_recordsetCurrent, this);
    }
  }
  
    // --------------------------------------------------------------------------------
    // addPage
    // @param sXML
    // @exception SbException
    // --------------------------------------------------------------------------------
  public void addPage(String sXML) throws SbException {
    // Each XML page is parsed into an SbRecordSetByRow; a parse failure throws before addPage
    // runs, so the page list stays as it was.
    addPage(new SbRecordSetByRow(sXML));
  }
  
    // --------------------------------------------------------------------------------
    // setFormatter
    // @param formatter
    // --------------------------------------------------------------------------------
  public void setFormatter(DataSourceFormatter formatter) {
    _formatter = formatter;
  }
  
    // --------------------------------------------------------------------------------
    // getFormatter
    // @return
    // --------------------------------------------------------------------------------
  public DataSourceFormatter getFormatter() {
    return _formatter;
  }
  
    // --------------------------------------------------------------------------------
    // getPageCount
    // @return
    // --------------------------------------------------------------------------------
  public int getPageCount() {
    return _pages.size();
  }
  
    // --------------------------------------------------------------------------------
    // getDeletedRows
    // @return
    // --------------------------------------------------------------------------------
  public SbRecordSetRow[] getDeletedRows() {
    // Reports deleted rows of the current page only; earlier pages are not consulted.
    return _recordsetCurrent.getDeletedRows();
  }
  
    // --------------------------------------------------------------------------------
    // close
    // --------------------------------------------------------------------------------
  public void close() {
    // Every page is closed, then the Vector is emptied and dropped; afterwards getRow on an
    // uncached index cannot walk the pages, so close must be the last call.
    Enumeration en = _pages.elements();
    
    while (en.hasMoreElements()) {
      ((SbRecordSet)en.nextElement()).close();
    }
    
    _pages.removeAllElements();
    _pages = null;
  }
  
    // --------------------------------------------------------------------------------
    // getTotalRowCount
    // @return
    // --------------------------------------------------------------------------------
  public int getTotalRowCount() {
    // The total comes from the first page, not from adding up the loaded pages, so it can exceed
    // the number of rows loaded so far.
    return _recordsetFirst.getTotalRowCount();
  }
  
    // --------------------------------------------------------------------------------
    // getRowCount
    // @return
    // --------------------------------------------------------------------------------
  public int getRowCount() {
    // Counts only the current page's rows, so this can be smaller than getTotalRowCount.
    return _recordsetCurrent.getRowCount();
  }
  
    // --------------------------------------------------------------------------------
    // getInfo
    // @return
    // --------------------------------------------------------------------------------
  public SbRecordSetInfo getInfo() {
    // The info object is the current page's own, so it changes each time a page is added.
    return _recordsetCurrent.getInfo();
  }
  
    // --------------------------------------------------------------------------------
    // setFireDataChange
    // @param bYesNo
    // --------------------------------------------------------------------------------
  public void setFireDataChange(boolean bYesNo) {
    // Turns change events on or off for the current page only; pages added later start with their
    // own setting.
    _recordsetCurrent.setFireDataChange(bYesNo);
  }
  
    // --------------------------------------------------------------------------------
    // getID
    // @return
    // --------------------------------------------------------------------------------
  public String getID() {
    return _recordsetFirst.getID();
  }

    // --------------------------------------------------------------------------------
    // getDataArray
    // @exception SbException
    // @return
    // --------------------------------------------------------------------------------
  public Object[][] getDataArray() throws SbException {
    return _recordsetCurrent.getDataArray();
  }

    // --------------------------------------------------------------------------------
    // containsVirtualRow
    // @param iVirRow
    // @return
    // --------------------------------------------------------------------------------
  public boolean containsVirtualRow(int iVirRow) {
    // Checks the current page only.
    return _recordsetCurrent.containsVirtualRow(iVirRow);
  }

    // --------------------------------------------------------------------------------
    // getVirtualMaxRow
    // @return
    // --------------------------------------------------------------------------------
   public int getVirtualMaxRow() {
    int iMax = -1;
    
    if (_recordsetCurrent == null) {
      iMax = 0;
    } else {
      iMax = _recordsetCurrent.getVirtualMaxRow();
      
      // Example: if the current page reports 50 and the total row count is 200, the flag is set
      // and 50 is returned; this method never clears the flag.
      if (iMax < getTotalRowCount()) {
        _bGhostRowInUse = true;
      }
    }
    
    return iMax;
  }
  
    // --------------------------------------------------------------------------------
    // getVirtualCurrentRow
    // @return
    // --------------------------------------------------------------------------------
  public int getVirtualCurrentRow() {
    return _recordsetCurrent.getVirtualCurrentRow();
  }

    // --------------------------------------------------------------------------------
    // deleteRow
    // @param iRow
    // @exception SbException
    // --------------------------------------------------------------------------------
  public void deleteRow(int iRow) throws SbException {
    // The cache is cleared first because after a delete the same index can name a different row,
    // and a stale hit would return the removed one.
    _iLastRow = -1;
    _recordsetCurrent.deleteRow(iRow);
  }
  
    // --------------------------------------------------------------------------------
    // deleteRow
    // @param row
    // @exception SbException
    // --------------------------------------------------------------------------------
  public void deleteRow(SbRecordSetRow row) throws SbException {
    _iLastRow = -1;
    _recordsetCurrent.deleteRow(row);
  }
  
    // --------------------------------------------------------------------------------
    // deleteRows
    // @param ht
    // @exception SbException
    // --------------------------------------------------------------------------------
  public void deleteRows(Hashtable ht) throws SbException {
    _iLastRow = -1;
    _recordsetCurrent.deleteRows(ht);
  }
  
    // --------------------------------------------------------------------------------
    // deleteRowsAll
    // @exception SbException
    // --------------------------------------------------------------------------------
  public void deleteRowsAll() throws SbException {
    _iLastRow = -1;
    _recordsetCurrent.deleteRowsAll();
  }
  
    // --------------------------------------------------------------------------------
    // getVirtualRowColumnValues
    // @param sFieldName
    // @param sFieldValue
    // @param hslFieldValues
    // @exception SbException
    // @return
    // --------------------------------------------------------------------------------
  public int getVirtualRowColumnValues(String sFieldName, String sFieldValue, SbStringList hslFieldValues)
    throws SbException {
    return _recordsetCurrent.getVirtualRowColumnValues(sFieldName, sFieldValue, hslFieldValues);
  }
  
    // --------------------------------------------------------------------------------
    // getVirtualRowColumnValues
    // @param iVirRow
    // @param hsl
    // @exception SbException
    // @return
    // --------------------------------------------------------------------------------
  public boolean getVirtualRowColumnValues(int iVirRow, SbStringList hsl)
    throws SbException {
    return _recordsetCurrent.getVirtualRowColumnValues(iVirRow, hsl);
  }

    // --------------------------------------------------------------------------------
    // setColumnValue
    // @param iRow
    // @param iCol
    // @param oValue
    // @exception SbException
    // @return
    // --------------------------------------------------------------------------------
  public boolean setColumnValue(int iRow, int iCol, Object oValue) throws SbException {
    // Writes through the current page with iRow as given, while getColumnValue(int, int) finds the
    // row across all pages through getRow.
    return _recordsetCurrent.setColumnValue(iRow, iCol, oValue);
  }
  
  public Object getColumnValue(int iRow, int iCol) throws SbException {
    // If the row is not loaded, this reads from the placeholder row and may start a page request
    // as a side effect.
    SbRecordSetRow row = getRow(iRow);
    
    return row.getColumnValue(iCol);
  }
  
    // --------------------------------------------------------------------------------
    // getColumnValue
    // @param iRow
    // @param sField
    // @exception SbException
    // @return
    // --------------------------------------------------------------------------------
  public Object getColumnValue(int iRow, String sField) throws SbException {
    // Looks only in the current page, unlike the overload that takes a column number.
    return _recordsetCurrent.getColumnValue(iRow, sField);
  }
  
    // --------------------------------------------------------------------------------
    // getColumnValues
    // @param sField
    // @param hsl
    // @exception SbException
    // --------------------------------------------------------------------------------
  public void getColumnValues(String sField, SbStringList hsl) throws SbException {
    _recordsetCurrent.getColumnValues(sField, hsl);
  }

    // --------------------------------------------------------------------------------
    // getColumnValues
    // @param iRow
    // @param hsl
    // @exception SbException
    // --------------------------------------------------------------------------------
  public void getColumnValues(int iRow, SbStringList hsl) throws SbException {
    _recordsetCurrent.getColumnValues(iRow, hsl);
  }

    // --------------------------------------------------------------------------------
    // hasChanged
    // @return
    // --------------------------------------------------------------------------------
  public boolean hasChanged() {
    return _recordsetCurrent.hasChanged();
  }
  
    // --------------------------------------------------------------------------------
    // hasChanged
    // @param iRow
    // @return
    // --------------------------------------------------------------------------------
  public boolean hasChanged(int iRow) {
    return _recordsetCurrent.hasChanged(iRow);
  }

    // --------------------------------------------------------------------------------
    // getColumnNames
    // @exception SbException
    // @return
    // --------------------------------------------------------------------------------
  public SbStringList getColumnNames() throws SbException {
    return _recordsetCurrent.getColumnNames();
  }

    // --------------------------------------------------------------------------------
    // getColumn
    // @param sCol
    // @exception SbException
    // @return
    // --------------------------------------------------------------------------------
  public SbRecordSetColumn getColumn(String sCol) throws SbException {
    return _recordsetCurrent.getColumn(sCol);
  }

    // --------------------------------------------------------------------------------
    // getColumnIndex
    // @param sName
    // @return
    // --------------------------------------------------------------------------------
  public int getColumnIndex(String sName) {
    return _recordsetCurrent.getColumnIndex(sName);
  }

    // --------------------------------------------------------------------------------
    // getColumnName
    // @param iIndex
    // @return
    // --------------------------------------------------------------------------------
  public String getColumnName(int iIndex) {
    return _recordsetCurrent.getColumnName(iIndex);
  }
  
    // --------------------------------------------------------------------------------
    // getColumnNameToken
    // @param iIndex
    // @return
    // --------------------------------------------------------------------------------
  public String getColumnNameToken(int iIndex) {
    return _recordsetCurrent.getColumnNameToken(iIndex);
  }
  
    // --------------------------------------------------------------------------------
    // getColumnCount
    // @return
    // --------------------------------------------------------------------------------
  public int getColumnCount() {
    return _recordsetCurrent.getColumnCount();
  }

    // --------------------------------------------------------------------------------
    // addRow
    // @param iPosition
    // @param row
    // @exception SbException
    // @return
    // --------------------------------------------------------------------------------
  public int addRow(int iPosition, SbRecordSetRow row) throws SbException {
    _iLastRow = -1;
    return _recordsetCurrent.addRow(iPosition, row);
  }
  
    // --------------------------------------------------------------------------------
    // addRow
    // @exception SbException
    // @return
    // --------------------------------------------------------------------------------
  public int addRow() throws SbException {
    // Appends do not shift existing indices, so the cached index stays valid and is not cleared
    // here or in addRow(row).
    return _recordsetCurrent.addRow();
  }

    // --------------------------------------------------------------------------------
    // addRow
    // @param row
    // @exception SbException
    // @return
    // --------------------------------------------------------------------------------
  public int addRow(SbRecordSetRow row) throws SbException {
    return _recordsetCurrent.addRow(row);
  }

  /**
   * One-entry cache of the last index found by getRow. A miss never updates it; a delete or an
   * insert at a position clears it.
   */
  int               _iLastRow = -1;
  SbRecordSetRow    _rowLast;
  
    // --------------------------------------------------------------------------------
    // getRow
    // @param iRow
    // @exception SbException
    // @return
    // --------------------------------------------------------------------------------
  public SbRecordSetRow getRow(int iRow) throws SbException {
    // Example: two calls in a row for index 7 walk the pages once; the second call returns the
    // saved row.
    if (iRow == _iLastRow) {
      return _rowLast;
    }
    
    Enumeration en = _pages.elements();
    SbRecordSetRow row = null;
    
    while (en.hasMoreElements()) {
      // Each page is asked with the same unchanged index, and the first one that returns a row
      // wins; a page that returns null is passed over.
      row = ((SbRecordSet)en.nextElement()).getRow(iRow);
      
      if (row != null) {
        _iLastRow = iRow;
        _rowLast = row;
        break;
      }
    }
    
    if (row == null) {
      // A request starts only when no earlier request failed, none is in flight and a producer
      // exists; otherwise the miss just returns the placeholder.
      if (!_errorRedCondition && !_bIsRetrieving && _producer != null) {
        final SbRecordSet rsH = this;
        
        SbIBOSRequestImpl callback = new SbIBOSRequestImpl() {
          public void ibosResults(boolean bSuccess, int iRequestType, String sRequestTag, Vector vecParamsFromCaller, SbStringList hslResults) {
            try {
              // Raised again inside the callback so the flag stays up while the producer builds
              // the XML.
              _bIsRetrieving = true;
              // The producer receives this paged set and the index that missed; its XML is parsed
              // and added as the new current page.
              String sXML = _producer.getRecordSetXML(rsH, iRow);
              
              SbRecordSetPaged.this.addPage(sXML);
            } catch (SbException sb1) {
              _errorRedCondition = true;
              SbMessage.showMessageBox(sb1, "There was a problem with recordset producer");
            } finally {
              // The status and busy indicators are hidden whether the page arrived or the producer
              // failed.
              SbMessage.showStatusBox(false);
              SbMessage.showIsBusy(false);
            }
            
            // Lowered after the page is in place, so the next miss for a row outside it can
            // request again.
            _bIsRetrieving = false;
          }
        };

        // Request a new page of data using asynch recordset producer
        SbIBOS ibos = (SbIBOS)SbIBOS.getIBOS();
        
        // The request is asynchronous. This call returns the placeholder now, and the new page is
        // seen only by later getRow calls. The flag is set before the request, so misses until the
        // callback ends request no second page.
        _bIsRetrieving = true;
        try {
          // Registers the callback under the tag "producer"; if registration throws, the flag is
          // lowered so a later miss can try again, and the exception reaches the caller.
          ibos.registerCallBack(callback, "producer", null);
        } catch (SbException sbe) {
          _bIsRetrieving = false;
          throw sbe;
        }
      }
      
      // The placeholder is not cached, so a later getRow for the same index searches the pages
      // again. Example: with pages holding rows 0 to 99, getRow(120) misses, starts a request and
      // returns the placeholder; if the producer's new page holds row 120, a later getRow(120)
      // returns that row.
      return _emptyRow;
    }
    
    return row;
  }
  
    // --------------------------------------------------------------------------------
    // getRow
    // @param sWhereCol
    // @param sWhereVal
    // @exception SbException
    // @return
    // --------------------------------------------------------------------------------
  public SbRecordSetRow getRow(String sWhereCol, String sWhereVal) throws SbException {
    // Where-searches look only in the current page, not in earlier pages.
    return _recordsetCurrent.getRow(sWhereCol, sWhereVal);
  }

    // --------------------------------------------------------------------------------
    // getRow
    // @param htQuery
    // @exception SbException
    // @return
    // --------------------------------------------------------------------------------
  public SbRecordSetRow getRow(Hashtable htQuery) throws SbException {
    return _recordsetCurrent.getRow(htQuery);
  }

    // --------------------------------------------------------------------------------
    // getAllRows
    // @param htQuery
    // @exception SbException
    // @return
    // --------------------------------------------------------------------------------
  public Vector getAllRows(Hashtable htQuery) throws SbException {
    // Collects matches from the current page only.
    return _recordsetCurrent.getAllRows(htQuery);
  }

    // --------------------------------------------------------------------------------
    // toString
    // @return
    // --------------------------------------------------------------------------------
  public String toString() {
    return _recordsetCurrent.toString();
  }

    // --------------------------------------------------------------------------------
    // setValueAt
    // @param iRow
    // @param iCol
    // @param obj
    // @exception SbException
    // --------------------------------------------------------------------------------
  public void setValueAt(int iRow, int iCol, Object obj) throws SbException {
    // getRow may start a page request here even though the write below is then refused.
    SbRecordSetRow row = getRow(iRow);
    // All missed rows share one placeholder object, so a write to it would show up for every
    // unloaded row; the write is refused until the row's page is loaded.
    if (row == _emptyRow)
      throw new SbException("Row " + iRow + " is not loaded yet");
    row.setColumnValue(iCol, obj);
  }

    // --------------------------------------------------------------------------------
    // addRecordSetListener
    // @param listener
    // --------------------------------------------------------------------------------
  public void addRecordSetListener(SbRecordSetListenerImpl listener) {
    // Listeners are registered on the first page only, not on pages added later.
    _recordsetFirst.addRecordSetListener(listener);
  }

    // --------------------------------------------------------------------------------
    // removeRecordSetListener
    // @param listener
    // --------------------------------------------------------------------------------
  public void removeRecordSetListener(SbRecordSetListenerImpl listener) {
  }

    // --------------------------------------------------------------------------------
    // saveData
    // @param handler
    // @exception SbException
    // --------------------------------------------------------------------------------
  public void saveData(SbRecordSetUpdateHandler handler) throws SbException {
    // Only the current page is saved; rows in earlier pages are not passed to the handler.
    _recordsetCurrent.saveData(handler);
  }

    // --------------------------------------------------------------------------------
    // isDirty
    // @return
    // --------------------------------------------------------------------------------
  public boolean isDirty() {
    // Dirty state reflects only the current page.
    return _recordsetCurrent.isDirty();
  }

    // --------------------------------------------------------------------------------
    // setIsDirty
    // @param bIsDirty
    // --------------------------------------------------------------------------------
  public void setIsDirty(boolean bIsDirty) {
    _recordsetCurrent.setIsDirty(bIsDirty);
  }

    // --------------------------------------------------------------------------------
    // isUpdateable
    // @return
    // --------------------------------------------------------------------------------
  public boolean isUpdateable() {
    // Reports not updateable regardless of what the pages report.
    return false;
  }

  
    // --------------------------------------------------------------------------------
    // main
    // @param as
    // --------------------------------------------------------------------------------
  public static void main(String[] as) {
    try {
      // Any exception from building the first page out of this string is shown in a message box.
      new SbRecordSetPaged("tesT");
    } catch (Exception e) {
      SbMessage.showMessageBox(e, "Error");
    }
  }  
}
