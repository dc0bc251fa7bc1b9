package sb.client;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.AbstractTableModel;

import sb.client.field.SbFormField;
import sb.util.SbException;
import sb.util.SbFieldInfo;
import sb.util.SbStringList;

/**
 * The base model supplies defaults: editability follows only the read-only flag, and the column
 * hooks return null, 25 or the unchanged row index.
 */
public abstract class SbDataAbstractTableModel
    extends
    AbstractTableModel
    implements SbDataTableModelImpl {
  boolean _bIsReadOnly;

/**
 * Get the flag; if Editable (default to true)
 */
  public boolean isCellEditable(int rowIndex, int columnIndex){
    // Row and column are ignored, so one flag makes the whole table editable or read-only.
    return !this.isReadOnly();
  }
  /**
   * Adds a mouse listener to the header in a table
   * (does nothing in the base class)
   */
  public void addMouseListenerToHeaderInTable(JTable table){}

  /**
   * Sets the read-only flag on this table
   * @param b boolean
   */
  public void setReadOnly(boolean b){
    _bIsReadOnly = b;
  }

  public Object[][] getData(){
      return null;
  }
  public void setData(Object[][] aoDataIn){}
  public void setData(SbStringList hslData, String[] sDataCols){}

  public boolean isReadOnly(){
      return _bIsReadOnly;
  }

  public void createColMap(String[] sDataCols){}

  public void setCols(SbFieldInfo hfiIn){}
  public String getColumnProperty(int iCol, String sProp){ return null; }
  public String getColumnType(int iCol){ return null; }
  public int getColumnWidth(int iCol){ return 25; }
  public String[] getColumns(){ return null; }
  public int getRowIndex(int iRow){ return iRow; }



/**
 * getColumnClass
 *
 * @param iCol int
 * @return Class
 */
  public Class getColumnClass(int iCol)
  {
      // JTable chooses its default renderer and editor by class. Checkbox columns show check
      // boxes, money and percent columns use Double, number columns use Integer, and date columns
      // and unknown types stay String.
      String sType = this.getColumnType(iCol);

      if ("checkbox".equalsIgnoreCase(sType))
           return Boolean.class;
      else if ("moneyfield".equalsIgnoreCase(sType))
           return Double.class;
      else if ("percentfield".equalsIgnoreCase(sType))
           return Double.class;
      else if ("numberfield".equalsIgnoreCase(sType))
           return Integer.class;
      else if ("datefield".equalsIgnoreCase(sType))
           return String.class;

      return String.class;
  }


  /**
   * Returns the form field for the given column number
   * (null in the base class).
   *
   * @param iCol int Column number from table
   *
   * @return field SbFormField
   */

  public SbFormField createSbFormField(int iCol)
  {
    return null;
  }


  public void columnAdded(TableColumnModelEvent e){

  }
  public void columnRemoved(TableColumnModelEvent e){

  }
  public void columnMoved(TableColumnModelEvent e){

  }
  public void columnMarginChanged(ChangeEvent e){

  }
  public void columnSelectionChanged(ListSelectionEvent e){

  }

  public void doTest(Object out, String sFromGUI) throws SbException{

  }
}
