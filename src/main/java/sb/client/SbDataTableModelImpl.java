package sb.client;

import javax.swing.JTable;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableModel;

/**
 * A table model that an SbGrid hands its header to, sizes its columns by, and tells when a view
 * column is added, removed or moved.
 */
public interface SbDataTableModelImpl extends TableModel, TableColumnModelListener
{
    /**
     * Gives the model the table whose header it may listen to.
     */
    public void addMouseListenerToHeaderInTable(JTable table);

    /**
     * @return the preferred width of the column in pixels; 0 or less leaves the table's default
     */
    public int getColumnWidth(int iCol);
}
