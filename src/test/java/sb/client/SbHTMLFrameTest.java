/*
 * Checks that SbHTMLFrame renders HTML in its editor pane. The frame is disposed in finally, so a
 * failed assertion does not leave a window open.
 */
package sb.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.text.Document;

import org.junit.Test;

public class SbHTMLFrameTest {

    /** The frame shows the HTML it is given as formatted text. */
    @Test
    public void showsGivenHtml() throws Exception {
        SbHTMLFrame frame = new SbHTMLFrame();
        try {
            frame.setHTML("<html><body><h1>Preview</h1><p>Dear <b>Ann</b>, your order shipped.</p></body></html>");
            assertEquals("text/html", frame._paneHTML.getContentType());
            Document doc = frame._paneHTML.getDocument();
            // The document text holds only rendered content, so finding no "<b>" shows the markup
            // was parsed and not shown literally.
            String sText = doc.getText(0, doc.getLength());
            assertTrue(sText, sText.indexOf("Preview") > -1);
            assertTrue(sText, sText.indexOf("Dear Ann, your order shipped.") > -1);
            assertTrue(sText, sText.indexOf("<b>") == -1);
        } finally {
            frame.dispose();
        }
    }
}
