/*
 * Shows XML both as editable text and as a JTree of DOM nodes, and can load it from a file.
 * showXML wraps a new display in a dialog and can enable a save button that reports back to a
 * caller's listener. The Load and Refresh buttons route through actionPerformed into the loadXML
 * overloads, and each of these ends in loadXML(String, String), which sets the text and replaces
 * the tree model.
 */
package sb.xml;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultTreeModel;

import org.w3c.dom.Element;

import sb.client.SbNodeDOM;
import sb.util.SbException;
import sb.util.SbFile;
import sb.util.SbFileChooser;
import sb.util.SbMessage;
import sb.util.SbOptions;
import sb.util.SbUtilities;

/**
 * Title: SbXMLDisplay
 *  Class which handles XML display for tree apps.
 *
 */
public class SbXMLDisplay extends SbXMLDisplayGUI implements ActionListener 
{
    private static SbXMLDisplay _instance = null;
    String _sDirectory;
    /**
     * Returns a new display on each call, rooted at the configured home directory.
     */
    public static SbXMLDisplay getInstance() {
        return new SbXMLDisplay();
        
    }
    public static void showXML(String sXML) {
      
      showXML(sXML, null);
    }
    public static void showXML(String sXML, ActionListener listener) {
        try {
            final SbXMLDisplay display = SbXMLDisplay.getInstance();
            display.loadXML(null, sXML);
            final JDialog dialog = new JDialog(SbMessage.getApplicationFrame());
            dialog.setSize(640, 480);
            dialog.setTitle("XML Display");
            dialog.getContentPane().add(BorderLayout.CENTER, display);
            SbUtilities.centerWindow(dialog);
            dialog.setVisible(true);
            // A dialog from JDialog(Frame) is not modal, so setVisible returns at once and the
            // save handler is attached while the dialog is already showing.
            if (listener != null) {
              
              display._btnSave.setEnabled(true);
              display._btnSave.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                  // The listener receives the display as the event source and can read the text
                  // through getXML before the dialog is closed and disposed.
                  listener.actionPerformed(new ActionEvent(display, 0, "save"));
                  dialog.setVisible(false);
                  dialog.dispose();
                }
              });
            }
        } catch (Exception e) {
            SbMessage.showMessageBox(e, "Error displaying XML");
        }
    }
    String           _sTitle = "XML Display";

    SbFileChooser    _chooser;

    public SbXMLDisplay() {
        this(SbOptions.getInstance().getSbHome());
    }

    public SbXMLDisplay(String sDirectory) {
        _sDirectory = sDirectory;
        _btnLoad.addActionListener(this);
        _btnRefresh.addActionListener(this);
        _treeXML.setCellRenderer(new SbXMLDisplayTreeRenderer());
        // A JTree shows tooltips only after it is registered with the shared ToolTipManager.
        ToolTipManager.sharedInstance().registerComponent(_treeXML);
        // The tree stays empty until a load sets a model.
        _treeXML.setModel(null);
    }

    /**
     * Handles the "load" and "refresh" commands of the display.
     *
     * @param ae
     *            the ActionEvent object
     */
    public void actionPerformed(ActionEvent ae) {
        try {
            // The command is lower-cased so either letter case matches, and any other command is
            // ignored.
            String sCmd = ae.getActionCommand().toLowerCase();
            if (sCmd.equals("load")) {
                loadXML();
            } else if (sCmd.equals("refresh")) { // refresh
                // Refresh re-parses the text area, so edits typed there are rebuilt into the tree.
                loadXML(null, _txtXML.getText());
            }
        } catch (Exception e) {
            SbMessage.showMessageBox(e, "Error handling action");
        }
    }

    /**
     * Loads the XML from a file chosen by the user.
     * @throws SbException
     */
    public void loadXML() throws SbException {
        // The chooser is built once and kept, so later loads reuse it.
        if (_chooser == null) {
            _chooser = new SbFileChooser(_sDirectory, "", "XML File");
        }
        String sSelection = _chooser.getSelection();
        loadXML(new SbFile(sSelection));

    }

    public void loadXML(SbFile file) throws SbException {
        loadXML(file.getName(), file.getFileContents().toString());

    }
    
    public String getXML() {
      return _txtXML.getText();
    }

    /**
     * Displays the given XML text and builds the tree of DOM nodes from it.
     *
     * @param sTitle
     *            the title of the XML.
     * @param sXML
     *            the XML to display.
     * @throws SbException
     */
    public void loadXML(String sTitle, String sXML)
        throws SbException {

        // The text is set before parsing, so if parsing throws, the raw XML is still shown for
        // editing and Refresh.
        _txtXML.setText(sXML);

        SbXMLDocument doc = SbXMLDocumentFactory
                .create(sXML);

        // build a tree starting with the document element,
        Element eleDoc = doc.getDocument().getDocumentElement();
        // The tree is rooted at the document element and labelled with its tag name. The whole
        // model is replaced, which drops any earlier tree.
        SbNodeDOM nodeRoot = new SbNodeDOM(null, 0, eleDoc.getNodeName(),
                eleDoc);
        DefaultTreeModel treeModel = new DefaultTreeModel(nodeRoot);
        _treeXML.setModel(treeModel);

    }

    /**
     * Manual test that shows the contents of one fixed file path.
     */
    public static void main(String args[]) {
        try {
          SbXMLDisplay.showXML(new SbFile("f:/xml/SbFormDef.xml").
          getFileContents().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
