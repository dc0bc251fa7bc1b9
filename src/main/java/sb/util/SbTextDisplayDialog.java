package sb.util;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Modal editor for a longer text. OK hands the edited text to the accept listener as the source
 * of the ActionEvent, then hides the dialog; Cancel only hides it. The dialog is reused.
 */
public class SbTextDisplayDialog extends JDialog
{
    JTextArea _jtaText = new JTextArea();
    ActionListener _alAccept;

    /**
     * @param alAccept called on OK with the edited text (a String) as the event source
     */
    public SbTextDisplayDialog(ActionListener alAccept)
    {
        super(SbMessage.getApplicationFrame(), "Text", true);
        _alAccept = alAccept;

        JButton btnOK = new JButton("OK");
        btnOK.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                setVisible(false);
                _alAccept.actionPerformed(new ActionEvent(_jtaText.getText(), ActionEvent.ACTION_PERFORMED, "ok"));
            }
        });

        JButton btnCancel = new JButton("Cancel");
        btnCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                setVisible(false);
            }
        });

        JPanel panButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panButtons.add(btnOK);
        panButtons.add(btnCancel);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(_jtaText), BorderLayout.CENTER);
        getContentPane().add(panButtons, BorderLayout.SOUTH);
        setSize(400, 300);
    }

    /**
     * Sets the text to edit.
     */
    public void setDialogText(String sText)
    {
        _jtaText.setText(sText);
        _jtaText.setCaretPosition(0);
    }
}
