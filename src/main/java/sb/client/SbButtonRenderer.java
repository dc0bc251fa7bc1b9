/*
 * Renders table cells with a single SbButton whose text is set to the cell value. The button is
 * created on the first call and reused for every cell after that. The cell value is cast to
 * String.
 */
package sb.client;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import sb.util.SbMessage;

class SbButtonRenderer extends DefaultTableCellRenderer {

  SbButton hb;

  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected, boolean hasFocus, int row, int column) {
    if (hb == null) {
      hb = new SbButton();
      hb.addActionListener(new ActionListener() {
                           public void actionPerformed(ActionEvent ae) {
                             SbMessage.showMessageBox("yow");
                           }
                         });
   }
   hb.setText( (String) value );
   return hb;
 }

}
