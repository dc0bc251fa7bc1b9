package sb.xml;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;

/**
 * Title:        SbXMLDisplayGUI
 *  Layout of the XML display: the DOM tree on the left, the XML text on the right and the
 *  Load, Refresh and Save buttons below. SbXMLDisplay adds the behaviour.
 */
public class SbXMLDisplayGUI extends JPanel
{
    JTree      _treeXML = new JTree();
    JTextArea  _txtXML = new JTextArea();
    JButton    _btnLoad = new JButton("Load");
    JButton    _btnRefresh = new JButton("Refresh");
    /** Disabled until a save listener is given. */
    JButton    _btnSave = new JButton("Save");

    /**
     * Builds the panel.
     */
    public SbXMLDisplayGUI()
    {
        setLayout(new BorderLayout());
        _btnLoad.setToolTipText("Load an XML file");
        _btnRefresh.setToolTipText("Rebuild the tree from the edited text");
        _btnSave.setToolTipText("Save the edited text");
        _btnSave.setEnabled(false);

        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                new JScrollPane(_treeXML), new JScrollPane(_txtXML));
        split.setDividerLocation(220);

        JPanel panButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panButtons.add(_btnLoad);
        panButtons.add(_btnRefresh);
        panButtons.add(_btnSave);

        add(split, BorderLayout.CENTER);
        add(panButtons, BorderLayout.SOUTH);
    }
}
