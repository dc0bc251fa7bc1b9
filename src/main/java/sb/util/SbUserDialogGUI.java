/*
 * Lays out the login window as a modal JDialog: a GridBag panel with right-aligned labels in
 * column 0 and the user and password fields in column 1, above a right-aligned row holding OK and
 * Close. Each of the three constructors only picks the owner (none, a dialog or a frame) and then
 * runs the same setup. Close just hides the dialog, while OK gets no listener here; SbUserDialog
 * wires it.
 */
package sb.util;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class SbUserDialogGUI extends JDialog {
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JTextField _txtUser = new JTextField();
  JPasswordField _txtPassword = new JPasswordField();
  JPanel jPanel2 = new JPanel();
  JButton _btnClose = new JButton();
  JButton _btnOK = new JButton();
  FlowLayout flowLayout1 = new FlowLayout();
  GridBagLayout gridBagLayout1 = new GridBagLayout();

  public SbUserDialogGUI() {
    super();
    setup();
  }
  public SbUserDialogGUI(JDialog parent) {
    super(parent);
    setup();
    
  }
  public SbUserDialogGUI(JFrame parent) {
      super(parent);
      setup();
  }
  /**
   * A failure while building the layout is printed and swallowed, so the constructor still returns
   * a dialog, possibly with parts of the layout absent.
   */
  private void setup() {
      try {
        jbInit();
      }
      catch(Exception e) {
        e.printStackTrace();
      }  
  }
  private void jbInit() throws Exception  {
    this.getContentPane().setLayout(borderLayout1);
    jPanel1.setLayout(gridBagLayout1);
    jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel1.setText("User:");
    jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel2.setText("Password:");
    _txtUser.setToolTipText("");
    _btnClose.setText("Close");
    _btnClose.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        _btnClose_actionPerformed(e);
      }
    });
    _btnOK.setToolTipText("OK");
    _btnOK.setText("OK");
    jPanel2.setLayout(flowLayout1);
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    this.setTitle("Login Dialog");
    this.setModal(true);
    getContentPane().add(jPanel1, BorderLayout.CENTER);
    // Weightx 1.0 on the fields and 0.0 on the labels gives all extra width to the fields, and
    // ipadx 148 adds 148 pixels to each field's minimum width.
    jPanel1.add(_txtUser,    new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(37, 15, 0, 16), 148, 2));
    jPanel1.add(_txtPassword,    new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 32, 16), 148, 3));
    jPanel1.add(jLabel1,    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(37, 18, 0, 0), 43, 9));
    jPanel1.add(jLabel2,    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 18, 26, 0), 12, 17));
    getContentPane().add(jPanel2, BorderLayout.SOUTH);
    jPanel2.add(_btnOK, null);
    jPanel2.add(_btnClose, null);
  }
  /**
   * Hides without disposing, so the dialog and the values typed into it stay available for reuse.
   */
  void _btnClose_actionPerformed(ActionEvent e) {
    this.setVisible(false);
  }

}
