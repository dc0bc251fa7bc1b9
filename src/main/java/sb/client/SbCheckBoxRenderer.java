/*
 * Renders cell values as a centered check box, reusing one JCheckBox for every cell. Each value is
 * turned into a boolean, and colors and border are set from the cell's selection and focus state.
 */
package sb.client;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

import sb.util.SbUtilities;

public class SbCheckBoxRenderer implements TableCellRenderer {
  JCheckBox _check;
  private Color unselectedForeground, unselectedBackground;
  private Border unFocusedBorder;

  public SbCheckBoxRenderer() {
    super();
    _check = new JCheckBox();
    _check.setBackground(Color.white);
    _check.setForeground(Color.blue);
    _check.setHorizontalAlignment(SwingConstants.CENTER);
    // These values are captured after the constructor sets white and blue, and unselected cells
    // use them. setComponentBackground updates both the check box and this saved background.
    unselectedBackground = _check.getBackground();
    unselectedForeground = _check.getForeground();
    unFocusedBorder = _check.getBorder();
  }

  public void setComponentBackground(Color clr)
  {
    _check.setBackground(clr);
    unselectedBackground = clr;
  }

  public void setComponentTooltip(String sTip)
  {
    _check.setToolTipText(sTip);
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected, boolean hasFocus, int row, int column) {

    // null gives false, a Boolean gives its own value, and the string "true" gives true. Anything
    // else goes through SbUtilities.getInt, where 0 gives false and any other result gives true;
    // for example "0" is unchecked and "5" is checked.
    boolean        bVal = true;

    if (value == null)
      bVal = false;
    else if (value instanceof Boolean) {
      bVal = (Boolean) value;
    } else if (value.equals("true")) {
      bVal = true;
    } else if (SbUtilities.getInt(value) == 0) {
      bVal = false;
    } else {
      bVal = true;
    }

    _check.setSelected(bVal);

    if (isSelected) {
      _check.setForeground(table.getSelectionForeground());
      _check.setBackground(table.getSelectionBackground());
    } else {
      // The table's own colors are used only when the saved colors are null, which can happen
      // through setComponentBackground(null).
      _check.setForeground(unselectedForeground != null
                           ? unselectedForeground
                           : table.getForeground());
      _check.setBackground(unselectedBackground != null
                           ? unselectedBackground
                           : table.getBackground());
    }

    if (hasFocus) {
      _check.setBorder(UIManager.getBorder(
          "Table.focusCellHighlightBorder"));
      // On a focused editable cell, the look-and-feel focus colors replace the selection colors
      // set just above.
      if (table.isCellEditable(row, column)) {
        _check.setForeground(UIManager.getColor(
            "Table.focusCellForeground"));
        _check.setBackground(UIManager.getColor(
            "Table.focusCellBackground"));
      }
    } else {
      // The shared check box keeps whatever border it was given last, so an unfocused cell must
      // restore the original border.
      _check.setBorder(unFocusedBorder);
    }

    return _check;
  }
}
