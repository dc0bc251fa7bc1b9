/*
 * Shows an About window over the application frame, with three tabs and a Close button. The
 * Version tab holds an image label above a read-only version field. The License tab holds a
 * scrollable read-only text area, and the Info tab holds a plain read-only text area. The
 * constructor builds the layout once through jbInit, which sizes and centers the dialog. The image
 * label, info text and license text get no content here.
 */
package sb.about;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import sb.util.SbMessage;

@SuppressWarnings("serial")
public class AboutDialog_GUI extends JDialog  {
  BorderLayout borderLayout1 = new BorderLayout();
  JTabbedPane _tabMain = new JTabbedPane();
  JPanel _panVersion = new JPanel();
  JPanel _panLicence = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JLabel _labImage = new JLabel();
  JPanel _panInfo = new JPanel();
  JTextField _txtVersion = new JTextField();
  GridLayout gridLayout1 = new GridLayout();
  JTextArea _txtInfo = new JTextArea();
  GridLayout gridLayout2 = new GridLayout();
  JTextArea _txtLicense = new JTextArea();
  JPanel jPanel1 = new JPanel();
  JButton _btnClose = new JButton();
  FlowLayout flowLayout1 = new FlowLayout();

  public AboutDialog_GUI() {
    // The owner comes from SbMessage.getApplicationFrame(). jbInit later centers the dialog over
    // that same owner through getOwner().
    super(SbMessage.getApplicationFrame());
    try {
      jbInit();
    }
    catch(Exception e) {
      // A failure inside jbInit is only printed. The dialog still exists, but it may be laid out
      // only in part.
      e.printStackTrace();
    }

  }
  private void jbInit() throws Exception {
    getContentPane().setLayout(borderLayout1);
    _panVersion.setLayout(borderLayout2);
    _labImage.setHorizontalAlignment(SwingConstants.CENTER);
    _labImage.setHorizontalTextPosition(SwingConstants.CENTER);
    _txtVersion.setEditable(false);
    _txtVersion.setText("Version:");
    // pack() works from preferred sizes, so this 400 by 275 size on the tab pane largely sets the
    // dialog's size.
    _tabMain.setPreferredSize(new Dimension(400, 275));
    _tabMain.setToolTipText("System information");
    setTitle("About");
    _panInfo.setLayout(gridLayout1);
    _txtInfo.setBackground(Color.lightGray);
    _txtInfo.setEditable(false);
    _panLicence.setLayout(gridLayout2);
    _txtLicense.setBackground(Color.lightGray);
    _txtLicense.setToolTipText("");
    _txtLicense.setEditable(false);
    _btnClose.setText("Close");
    _btnClose.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        _btnClose_actionPerformed(e);
      }
    });
    jPanel1.setLayout(flowLayout1);
    // Setting the alignment after setLayout still takes effect, because the panel holds this same
    // FlowLayout object.
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    getContentPane().add(_tabMain, BorderLayout.CENTER);
    _tabMain.add(_panVersion, "Version");
    _panVersion.add(_labImage, BorderLayout.CENTER);
    _panVersion.add(_txtVersion, BorderLayout.SOUTH);
    _tabMain.add(_panLicence, "License");
    _tabMain.add(_panInfo, "Info");
    _panInfo.add(_txtInfo, null);
    getContentPane().add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(_btnClose, null);
    // Only the license text is wrapped in a scroll pane, so long license text can scroll while the
    // Info text cannot.
    _panLicence.add(new JScrollPane(_txtLicense),null);
    // pack() has to follow every add() so the size covers all components. Positioning comes after
    // pack() so the final size is known when the dialog is centered.
    pack();
    setLocationRelativeTo(getOwner());
  }
  void _btnClose_actionPerformed(ActionEvent e) {
    // This is the only close action the dialog defines. It disposes the dialog rather than just
    // hiding it.
    dispose();
  }
}
