package sb.client;

import java.awt.BorderLayout;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/**
 * A frame that shows an HTML page, such as a preview.
 */
public class SbHTMLFrame extends SbFrame
{
    JEditorPane _paneHTML;

    public SbHTMLFrame()
    {
        super();
        _paneHTML = new JEditorPane("text/html", "");
        _paneHTML.setEditable(false);
        getContentPane().add(new JScrollPane(_paneHTML), BorderLayout.CENTER);
    }

    /**
     * Shows the HTML text from its top.
     */
    public void setHTML(String sHTML)
    {
        _paneHTML.setText(sHTML);
        _paneHTML.setCaretPosition(0);
    }
}
