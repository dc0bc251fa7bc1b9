/*
 * Lays out a dialog with two pattern fields, an Append check box, a status line, a progress bar
 * and a Build/Cancel button row, and does nothing else. Both constructors pass the parent and
 * modality to JDialog, then run the same layout code. The form uses a two-column GridBagLayout in
 * the centre and a right-aligned button row at the bottom. No listeners are attached, so the
 * buttons do nothing until other code wires them.
 */
package sb.datasource;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The layout of the metadata builder dialog: schema and table patterns, Append, a status line,
 * a progress bar and the Build and Cancel buttons. Fields are package-visible so that
 * DataSourceMetaDataBuilder can wire the buttons and read the fields.
 */
public class DataSourceMetaDataBuilder_GUI extends JDialog {
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JTextField _txtSchemaPattern = new JTextField();
  JTextField _txtTablePattern = new JTextField();
  /**
   * A JCheckBox despite its "_btn" prefix; its selected state is the Append choice.
   */
  JCheckBox _btnAppend = new JCheckBox();
  JLabel _labStatus = new JLabel();
  JProgressBar _progress = new JProgressBar();
  JPanel jPanel2 = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  JButton _btnBuild = new JButton();
  JButton _btnCancel = new JButton();

  /**
   * Builds the dialog over a frame.
   */
  public DataSourceMetaDataBuilder_GUI(Frame parent, boolean bModal) {
    super(parent, bModal);
    // Called only after super(), so the content pane of the finished dialog exists when components
    // are added.
    setup();
  }

  /**
   * Builds the dialog over another dialog.
   */
  public DataSourceMetaDataBuilder_GUI(JDialog parent, boolean bModal) {
    super(parent, bModal);
    setup();
  }

  /**
   * Layout errors are printed and swallowed.
   */
  private void setup() {
    try {
      jbInit();
    }
    catch(Exception e) {
      // The constructor still returns normally, so a layout failure yields a partly built dialog.
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setTitle("Build Meta Data");
    this.getContentPane().setLayout(borderLayout1);
    jPanel1.setLayout(gridBagLayout1);
    jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel1.setText("Schema pattern:");
    jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel2.setText("Table pattern:");
    // "%" matches every schema and table.
    _txtSchemaPattern.setText("%");
    _txtTablePattern.setText("%");
    _btnAppend.setText("Append");
    _btnAppend.setToolTipText("Keep the tables already imported");
    // A single space instead of "" keeps the label one text line high, so the row does not grow
    // when a status is first shown.
    _labStatus.setText(" ");
    // Shows the progress percentage as text on the bar.
    _progress.setStringPainted(true);
    _btnBuild.setText("Build");
    _btnCancel.setText("Cancel");
    jPanel2.setLayout(flowLayout1);
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    getContentPane().add(jPanel1, BorderLayout.CENTER);
    // Column 0 holds right-aligned labels. Column 1 fields have weightx 1.0, so they take any
    // extra width, and ipadx 160 widens their preferred size.
    jPanel1.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(12, 12, 4, 4), 0, 0));
    jPanel1.add(_txtSchemaPattern, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(12, 4, 4, 12), 160, 0));
    jPanel1.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4, 12, 4, 4), 0, 0));
    jPanel1.add(_txtTablePattern, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 12), 160, 0));
    // Sits in column 1 with no left inset, lined up under the text fields.
    jPanel1.add(_btnAppend, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 0, 4, 12), 0, 0));
    // A gridwidth of 2 makes the status line, and the progress bar below it, span both columns.
    jPanel1.add(_labStatus, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 12, 4, 12), 0, 0));
    jPanel1.add(_progress, new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 12, 8, 12), 0, 0));
    getContentPane().add(jPanel2, BorderLayout.SOUTH);
    // Build comes before Cancel in the row, and the RIGHT alignment set above pushes both to the
    // dialog's right edge.
    jPanel2.add(_btnBuild, null);
    jPanel2.add(_btnCancel, null);
  }
}
