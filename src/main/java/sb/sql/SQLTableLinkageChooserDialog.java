package sb.sql;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import sb.client.data.SbRecordSet;
import sb.datasource.DataSource;
import sb.datasource.DataSourceMetaData;
import sb.util.SbException;
import sb.util.SbMessage;
import sb.util.SbUtilities;

/**
 * Asks the user how a table joins to one of the other tables of a query, when the metadata knows
 * no foreign key between them: a column of the table, "=", and a column of another table.
 */
public class SQLTableLinkageChooserDialog extends JDialog {
    DataSource _source;
    String _sTable;
    JComboBox _cbField = new JComboBox();
    JComboBox _cbOtherField = new JComboBox();
    JButton _btnOK = new JButton("OK");
    JButton _btnCancel = new JButton("Cancel");
    boolean _bChosen;

    /**
     * @param source the data source whose metadata lists the columns
     * @param asTables the tables of the query; the table itself is left out of the choice
     * @param sTable the table to join
     * @throws SbException when the columns cannot be read
     */
    public SQLTableLinkageChooserDialog(DataSource source, String[] asTables, String sTable)
            throws SbException {
        super(SbMessage.getApplicationFrame(), "Join " + sTable, true);
        _source = source;
        _sTable = sTable;

        DataSourceMetaData meta = source.getMetaData();
        addColumns(_cbField, meta.getTableColumns(sTable), false);
        for (int i = 0; i < asTables.length; i++) {
            if (!asTables[i].equalsIgnoreCase(sTable)) {
                addColumns(_cbOtherField, meta.getTableColumns(asTables[i]), true);
            }
        }

        JPanel panChoice = new JPanel(new FlowLayout());
        panChoice.add(new JLabel(sTable + "."));
        panChoice.add(_cbField);
        panChoice.add(new JLabel("="));
        panChoice.add(_cbOtherField);
        JPanel panButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panButtons.add(_btnOK);
        panButtons.add(_btnCancel);
        getContentPane().add(new JLabel(" No join is known for " + sTable
            + ". Please choose the columns that link it:"), BorderLayout.NORTH);
        getContentPane().add(panChoice, BorderLayout.CENTER);
        getContentPane().add(panButtons, BorderLayout.SOUTH);

        ActionListener close = new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                _bChosen = ae.getSource() == _btnOK;
                setVisible(false);
            }
        };
        _btnOK.addActionListener(close);
        _btnCancel.addActionListener(close);
        pack();
        SbUtilities.centerWindow(this);
    }

    /**
     * Adds the columns (fieldname) of SbTableDetails rows, as table.field when asked.
     */
    void addColumns(JComboBox cb, SbRecordSet rsColumns, boolean bWithTable) throws SbException {
        for (int i = 0; i < rsColumns.getTotalRowCount(); i++) {
            String sField = rsColumns.getRow(i).getString("fieldname");
            cb.addItem(bWithTable ? rsColumns.getRow(i).getString("tablename") + "." + sField : sField);
        }
    }

    /**
     * Shows the dialog and waits for the user's choice.
     * @return the chosen join, table.field = other.field
     * @throws SbException when the user cancels or chooses nothing
     */
    public SQLTableLinkage getLinkage() throws SbException {
        setVisible(true);
        dispose();
        String sOther = (String)_cbOtherField.getSelectedItem();
        if (!_bChosen || _cbField.getSelectedItem() == null || sOther == null) {
            throw new SbException("No join chosen for table " + _sTable);
        }
        DataSourceMetaData meta = _source.getMetaData();
        return new SQLTableLinkage(meta.getColumnMeta(_sTable, (String)_cbField.getSelectedItem()),
            meta.getColumnMeta(SbUtilities.getToken(sOther, 1, "."), SbUtilities.getToken(sOther, 2, ".")));
    }
}
