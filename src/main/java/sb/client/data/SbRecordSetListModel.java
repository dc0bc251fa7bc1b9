/*
 * Presents one column of a record set to a Swing list. setSource sets the record set and the
 * column to show and tells listeners the contents changed; the size comes from the record set's
 * total row count, and each element is that row's value in the chosen column. doTest and main set
 * up a demonstration with a small record set built from XML.
 */
package sb.client.data;

import java.awt.Component;

import javax.swing.AbstractListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import sb.client.SbTesterFrameGeneric;
import sb.util.SbException;
import sb.util.SbFile;
import sb.util.SbMessage;
import sb.util.SbTestImpl;

/**
 * SbRecordSetListModel
 =============================================================================*/
public class SbRecordSetListModel extends AbstractListModel implements SbTestImpl {
  SbRecordSet       _rsSource;
  int               _iDisplayCol;
  
    // --------------------------------------------------------------------------------
    // setSource
    // @param rs
    // @param iDisplayColNumber
    // --------------------------------------------------------------------------------
  public void setSource(SbRecordSet rs, int iDisplayColNumber) {
    _rsSource = rs;
    _iDisplayCol = iDisplayColNumber;
    
    // Both indices are -1, so the event names no range and listeners learn only that the contents
    // changed.
    fireContentsChanged(this, -1, -1);
  }
  public int getSize() {
    if (_rsSource==null) return 0;
    
    // Uses the total row count rather than the loaded row count, so with an SbRecordSetPaged the
    // list can ask for rows not yet fetched; that class answers with its placeholder row and may
    // request a page.
    return _rsSource.getTotalRowCount();
  }
  public SbRecordSet getSource() {
    return _rsSource;
  }
  
    // --------------------------------------------------------------------------------
    // getElementAt
    // @param i
    // @return
    // --------------------------------------------------------------------------------
  public Object getElementAt(int i) {
    // With no source set, every element is shown as an empty string.
    if (_rsSource==null) return "";
    
    try {
      return _rsSource.getColumnValue(i, _iDisplayCol);
    } catch (SbException se) {
      // A failed read shows a message box for that element and then falls through to an empty
      // string.
      SbMessage.showMessageBox(se, "Could not get column value");
    }
    return "";
  }
  
    // --------------------------------------------------------------------------------
    // doTest
    // @param out
    // @param sFromGUI
    // --------------------------------------------------------------------------------
  public void doTest(Object out, String sFromGUI) throws SbException {
    // Two columns and an empty data section, so the record set starts with no rows.
    String sXML = "<SbRecordSet><meta><column name='RecordSet'/><column name='LastAccess'/></meta><data/></SbRecordSet>"; 

    SbRecordSetByRow rs = new SbRecordSetByRow(sXML);
    SbRecordSetRow row = new SbRecordSetRow(rs);
    
    row.setColumnValue("RecordSet", "Test");
    rs.addRow(row);
    
    row = new SbRecordSetRow(rs);
    row.setColumnValue("RecordSet", "Test");
    rs.addRow(row);
    
    row = new SbRecordSetRow(rs);
    row.setColumnValue("RecordSet", "Test");
    rs.addRow(row);
    
    SbMessage.println(rs.toString());
    
    // Reads and parses a record set from this file; if either step throws, doTest stops before
    // setSource and the list keeps its earlier source.
    SbFile file = new SbFile("/xml/SbQueryDef.xml");
    new SbRecordSetByRow(file.getFileContents().toString());
    
    setSource(rs, 0);
  }
  
  //============================================================
  // Testing & Demonstration
  //============================================================
    // --------------------------------------------------------------------------------
    // main
    // @param as
    // --------------------------------------------------------------------------------
  public static void main(String[] as) {
    // The list starts empty, since the model has no source until setSource is called.
    JList list = new JList();
    SbRecordSetListModel model = new SbRecordSetListModel();
    list.setModel(model);
    
    Component comp = new JScrollPane(list);
    SbTesterFrameGeneric tester = new SbTesterFrameGeneric();
    tester.doTest(model);
    tester.setUserComponent(comp);
  }
}
