package sb.client.tableview;

import java.io.Serializable;

import javax.swing.event.EventListenerList;

public abstract class AbstractTableViewColumn implements TableViewColumn, Serializable {

    protected EventListenerList mListenerList = new EventListenerList();

    /**
     * Builds a spreadsheet-style name for the given column index: 'A' through 'Z', then 'AA' through 'ZZ',
     * and so on...
     *
     * @return the generated column name
     */
    public String getColumnName(int pColumn) {
        String result = "";
        int mColumn = pColumn;

        // The minus one makes the naming bijective base 26 rather than plain base 26. For example,
        // 26 gives 'A' and then 0 gives another 'A', so "AA", and 27 gives "AB". A negative index
        // returns an empty string.
        for (; mColumn >= 0; mColumn = mColumn / 26 - 1) {
            result = (char) (mColumn % 26 + 'A') + result;
        }

        return result;
    }

    /**
     * @return Object.class
     */
    public Class getColumnClass() {
        return Object.class;
    }

    /**
     * @return false
     */
    public boolean isCellEditable(Object pRowObject) {
        return false;
    }

    public void setValueAt(Object pValue, int pRowIndex, int pColumnIndex) {
        // nop
    }

    /**
     * @return true
     */
    public boolean isSortable() {
        return true;
    }

    /**
     * @return true
     */
    public boolean isSearchable() {
        return true;
    }
}
