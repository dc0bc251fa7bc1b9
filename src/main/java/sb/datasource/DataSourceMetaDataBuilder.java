/*
 * Dialog that imports table and column metadata from a database into two record sets supplied by
 * the caller, one holding a row per table and the other a row per column. Pressing Build does not
 * import directly. buildMeta registers a callback with the shared SbIBOS object, and that callback
 * runs buildMetaAux. buildMetaAux reads the schema and table patterns from the form, fetches the
 * table names, fetches the columns table by table and finally asks the metadata object to mark key
 * fields. While the import runs, change firing on both record sets is switched off.
 */
package sb.datasource;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JDialog;

import sb.client.data.SbRecordSet;
import sb.client.data.SbRecordSetRow;
import sb.ibos.SbIBOS;
import sb.ibos.SbIBOSRequestImpl;
import sb.logger.SbLogger;
import sb.util.SbException;
import sb.util.SbMessage;
import sb.util.SbStringList;
import sb.util.SbUtilities;

/**
 * Control to maintain table meta data (col. names, description, category).
 */
public class DataSourceMetaDataBuilder 
extends DataSourceMetaDataBuilder_GUI {
  /** meta data living in this object. */
  DataSourceMetaDataImplJDBC _meta;
  /** table records in meta data. */
  SbRecordSet _rsTables;
  /** field records in meta data. */
  SbRecordSet _rsTableDetails;

  /**
   * Fields are assigned before setListeners runs, because setListeners reads the data source URL
   * through _meta.
   */
  public DataSourceMetaDataBuilder(Frame frameParent, DataSourceMetaDataImplJDBC meta, 
      SbRecordSet rsTables, SbRecordSet rsTableDetails) {
    super(frameParent, false);
    _meta = meta;
    _rsTables = rsTables;
    _rsTableDetails = rsTableDetails;
    pack();
    SbUtilities.centerWindow(this);
    setListeners();
  }
  
  /**
   * Same setup as the Frame constructor, but the dialog is owned by another dialog.
   */
  public DataSourceMetaDataBuilder(JDialog dialogParent, DataSourceMetaDataImplJDBC meta, 
      SbRecordSet rsTables, SbRecordSet rsTableDetails) {
    super(dialogParent, false);
    _meta = meta;
    _rsTables = rsTables;
    _rsTableDetails = rsTableDetails;
    pack();
    SbUtilities.centerWindow(this);
    setListeners();
  }
  
  /**
   * Wires both buttons and keeps the progress bar hidden until an import starts.
   */
  private void setListeners() {
    _btnBuild.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        buildMeta(_rsTables, _rsTableDetails);
      }
    });
    _btnCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        setVisible(false);
        dispose();
      }
    });
    _progress.setVisible(false);
    // The test lowercases the URL, so "odbc" is matched in any case.
    if (_meta.getDataSource().getInfo().getURL().toLowerCase().indexOf("odbc") > -1) {
      // no schema restriction for ODBC sources
      _txtSchemaPattern.setText("");
    }
  }
  
  /**
   * The text goes on both the label and its tooltip, so a message cut off by the label width can
   * still be read on hover.
   */
  private void showStatus(String sStatus) {
    _labStatus.setText(sStatus);
    _labStatus.setToolTipText(sStatus);
  }
  
  /**
   * The record sets are captured by the callback. The import runs only when ibosResults is
   * invoked, whatever its success flag. An exception during registration is printed, not shown.
   */
  public void buildMeta(SbRecordSet rsTables, SbRecordSet rsTableDetails) {
    try {
      SbIBOSRequestImpl listener = new SbIBOSRequestImpl() {
        public void ibosResults(boolean bSuccess,
            int iRequestType, 
            String sRequestTag,
            Vector vecParamsFromCaller,
            SbStringList hslResults) {
          buildMetaAux(rsTables, rsTableDetails);
        }
      };
      SbIBOS.getIBOS().registerCallBack(listener, "", null);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * If no tables come back, the exception is thrown before anything is cleared. In replace mode
   * that leaves the old metadata untouched, and an error box is shown instead.
   */
  public void buildMetaAux(SbRecordSet rsTables, SbRecordSet rsTableDetails) {
    try {
      // The finally block restores change firing, so it comes back on even when the import fails.
      rsTables.setFireDataChange(false);
      rsTableDetails.setFireDataChange(false);
      
      // The catalog is always null, so only the schema and table patterns restrict the search.
      String sCatalog = null;
      String sSchemaPattern = SbUtilities.ifNullOrEmpty(null, _txtSchemaPattern.getText());
      String sTableNamePattern = SbUtilities.ifNullOrEmpty(null, _txtTablePattern.getText());
      
      showStatus("Getting table names ...");      
      boolean bAppend = _btnAppend.isSelected();
      SbRecordSet rsTablesNew;
      // get table names
      rsTablesNew = _meta.getTableNamesFromSource(sCatalog, sSchemaPattern, sTableNamePattern);
      if (rsTablesNew.getTotalRowCount() == 0)
        throw new SbException("No tables returned");
      
      showStatus("Found: " + rsTablesNew.getTotalRowCount() + " objects in database");
        
      // clear out tables
      if (!bAppend) {
        rsTables.deleteRowsAll();
        rsTableDetails.deleteRowsAll();
      }
      
      // add rows to table table
      for (int iTab = 0; iTab < rsTablesNew.getTotalRowCount(); iTab++) {
        // A table already there (append mode) keeps its row, so it is not listed twice.
        if (rsTables.getRow("tablename", rsTablesNew.getRow(iTab).getString("tablename")) == null)
          rsTables.addRow(rsTablesNew.getRow(iTab));
      }
              
      // populate columns
      _progress.setMinimum(0);
      _progress.setMaximum(rsTablesNew.getTotalRowCount());
      _progress.setVisible(true);
      // Every fetched table has its old column rows deleted and the fresh ones added, so rerunning
      // an import never duplicates columns; this includes a table that append mode kept from
      // before. For 5 tables the bar range is 0 to 5, and the value goes 0 to 4, set before each
      // fetch.
      for (int iRow = 0; iRow < rsTablesNew.getTotalRowCount(); iRow++) {
        SbRecordSetRow rowTable = rsTablesNew.getRow(iRow);
        String sName = rowTable.getString("tablename");
        _progress.setValue(iRow);
        showStatus("Getting columns for: " + sName);
        try {
          SbRecordSet rsTableDetailsNew = _meta.getColumnNamesFromSource(sCatalog, 
              sSchemaPattern, sName);
          Hashtable htQuery = new Hashtable();
          htQuery.put("tablename", sName);
          rsTableDetails.deleteRows(htQuery);
          for (int iCol = 0; iCol < rsTableDetailsNew.getTotalRowCount(); iCol++) {
            SbRecordSetRow rowNew = rsTableDetailsNew.getRow(iCol);
            rsTableDetails.addRow(rowNew);
          }
        }
        catch (Exception eColumns) {
          SbLogger.postMessage("Error while getting table column for '" + sName + "': " + eColumns.getMessage(),
              "error", eColumns);
        }
      }

      // set key fields
      try {
        showStatus("Setting key fields ....");
        // The fields passed here are the record sets given to the constructor. A failure is
        // printed but does not abort the import.
        _meta.setKeyFields(_rsTables, _rsTableDetails);
      }
      catch (Exception e) {
        SbMessage.println(e, "Error setting key fields");
      }
      
      // The count covers every table fetched, including those that append mode did not add again.
      showStatus("Imported Tables: " + rsTablesNew.getTotalRowCount());
      _progress.setVisible(false);
    }
    catch (Exception e) {
      SbMessage.showMessageBox(e, "Error while building meta data");
    }
    finally {
      rsTables.setFireDataChange(true);
      rsTableDetails.setFireDataChange(true);
    }
  }

}
