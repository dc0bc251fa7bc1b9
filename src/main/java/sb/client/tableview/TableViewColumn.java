package sb.client.tableview;

import sb.util.SbException;

/**
 * One column of a DefaultTableViewModel: its header, class and editability, and how it reads and
 * writes its cell in a row object.
 */
public interface TableViewColumn
{
    /**
     * @param iColumn the index of this column in the model
     * @return the header text
     */
    public String getColumnName(int iColumn);

    /**
     * @return the class of the cell values, which picks the renderer and editor
     */
    public Class getColumnClass();

    /**
     * @return whether the cell of this column in the row object may be edited
     */
    public boolean isCellEditable(Object rowObject);

    /**
     * @return the cell of this column in the row object
     */
    public Object getValue(Object rowObject) throws SbException;

    /**
     * Stores an edited cell value into the row object.
     */
    public void setValue(Object rowObject, Object value) throws SbException;
}
