package sb.client;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import sb.client.data.SbRecordSetTableModel;
import sb.logger.SbLogger;
import sb.util.SbException;

/**
 * A table of the Sb client. Its rows sort by a click on a column header unless sorting is turned
 * off; getModel() always returns the model that was set. Boolean columns show check boxes that
 * also read text values, and Double columns show text values as they are.
 * <p>
 * An SbDataTableModelImpl model sets the preferred column widths, gets the table for its header
 * and hears when a view column is added, removed or moved. On an SbRecordSetTableModel that
 * allows adding rows, Enter on the last row first appends a row.
 */
public class SbGrid extends JTable
{
    public SbGrid()
    {
        super();
        setupGrid();
    }

    public SbGrid(TableModel model)
    {
        super(model);
        setupGrid();
    }

    private void setupGrid()
    {
        setDefaultRenderer(Boolean.class, new SbCheckBoxRenderer());
        DefaultTableCellRenderer rendNumber = new DefaultTableCellRenderer();
        rendNumber.setHorizontalAlignment(SwingConstants.RIGHT);
        setDefaultRenderer(Double.class, rendNumber);
        setSortable(true);

        final Action actNextRow = getActionMap().get("selectNextRowCell");
        getActionMap().put("selectNextRowCell", new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (getModel() instanceof SbRecordSetTableModel
                    && getSelectedRow() == getRowCount() - 1)
                {
                    try
                    {
                        ((SbRecordSetTableModel) getModel()).addRow();
                    }
                    catch (SbException ex)
                    {
                        SbLogger.postMessage("Could not add a row", "error", ex);
                    }
                }
                actNextRow.actionPerformed(e);
            }
        });
    }

    /**
     * Turns row sorting by header click on or off. With sorting off, view rows are model rows.
     */
    public void setSortable(boolean bSortable)
    {
        setAutoCreateRowSorter(bSortable);
        if (!bSortable)
            setRowSorter(null);
    }

    /**
     * Commits a cell edit in progress.
     * @throws SbException when the editor does not accept its value
     */
    public void flushChanges() throws SbException
    {
        if (isEditing() && !getCellEditor().stopCellEditing())
            throw new SbException("The cell being edited holds a value it does not accept");
    }

    public void setModel(TableModel model)
    {
        // The old model must not count the view columns that a new model replaces.
        if (getModel() != model && getModel() instanceof SbDataTableModelImpl)
            getColumnModel().removeColumnModelListener((SbDataTableModelImpl) getModel());
        super.setModel(model);
    }

    /**
     * A structure change rebuilds the view columns; the model hears of them again only once they
     * are built.
     */
    public void tableChanged(TableModelEvent e)
    {
        boolean bRebuild = (e == null || e.getFirstRow() == TableModelEvent.HEADER_ROW)
                           && getModel() instanceof SbDataTableModelImpl;
        if (bRebuild)
            getColumnModel().removeColumnModelListener((SbDataTableModelImpl) getModel());
        super.tableChanged(e);
        if (bRebuild)
            setupColumns((SbDataTableModelImpl) getModel());
    }

    private void setupColumns(SbDataTableModelImpl model)
    {
        TableColumnModel cm = getColumnModel();
        for (int i = 0; i < cm.getColumnCount(); i++)
        {
            TableColumn col = cm.getColumn(i);
            int iWidth = model.getColumnWidth(col.getModelIndex());
            if (iWidth > 0)
                col.setPreferredWidth(iWidth);
        }
        cm.addColumnModelListener(model);
        model.addMouseListenerToHeaderInTable(this);
    }
}
