/*
 * Tests the four SbButton constructors against a temporary folder built for each test.
 * makeImageBase writes a blank 16x16 GIF into an images subfolder and returns the folder's root as
 * a URL, and the constructors that take a URL resolve image names against it. The missing-image
 * test redirects System.out so it can read what the constructor logs.
 */
package sb.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SbButtonTest {
    @Rule
    public TemporaryFolder _tmp = new TemporaryFolder();

    /** A base URL whose images/ folder holds a 16x16 save.gif. */
    URL makeImageBase() throws Exception {
        // The image goes under images/ while the returned URL points at the parent, and the log
        // check below expects the path "images/gone.gif".
        File dirImages = _tmp.newFolder("images");
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "gif", new File(dirImages, "save.gif"));
        return _tmp.getRoot().toURI().toURL();
    }

    /** Each constructor gives its image, tooltip and mnemonic; the toolbar button shows its border only while hovered. */
    @Test
    public void constructorsSetImageTooltipAndMnemonic() throws Exception {
        URL urlBase = makeImageBase();

        SbButton toolbar = new SbButton(urlBase, "save.gif", "Save", 'S');
        assertEquals(16, toolbar.getIcon().getIconWidth());
        assertEquals("Save", toolbar.getToolTipText());
        assertEquals('S', toolbar.getMnemonic());
        assertFalse(toolbar.isBorderPainted());
        // dispatchEvent hands the enter and exit events straight to the button's listeners, so no
        // real pointer is needed. The arguments are when 0, modifiers 0, position (1, 1) and click
        // count 0.
        toolbar.dispatchEvent(new MouseEvent(toolbar, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
        assertTrue(toolbar.isBorderPainted());
        toolbar.dispatchEvent(new MouseEvent(toolbar, MouseEvent.MOUSE_EXITED, 0, 0, 1, 1, 0, false));
        assertFalse(toolbar.isBorderPainted());

        SbButton topbar = new SbButton(urlBase, "save.gif", "Save", 'S', "Save all");
        assertEquals("Save all", topbar.getText());
        assertEquals("Save all", topbar.getActionCommand());
        assertEquals(16, topbar.getIcon().getIconWidth());

        SbButton launcher = new SbButton(urlBase, "Ledger", "General ledger", "save.gif", "Open the ledger", 'L');
        assertEquals("General ledger", launcher.getText());
        assertEquals("Ledger", launcher.getApplication());
        assertEquals("Open the ledger", launcher.getToolTipText());
        assertEquals('L', launcher.getMnemonic());
        assertEquals(16, launcher.getIcon().getIconWidth());

        // The constructor without a URL gives text and a tooltip but no icon.
        SbButton plain = new SbButton("OK", "Accept", 'O');
        assertEquals("OK", plain.getText());
        assertEquals("Accept", plain.getToolTipText());
        assertEquals('O', plain.getMnemonic());
        assertNull(plain.getIcon());
    }

    /** A missing image leaves the button without one and is logged. */
    @Test
    public void missingImageLeavesNoIconAndIsLogged() throws Exception {
        URL urlBase = makeImageBase();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream psOld = System.out;
        // System.out is restored in finally, so a constructor that throws does not leave later
        // tests writing into this buffer.
        System.setOut(new PrintStream(out, true));
        SbButton button;
        try {
            button = new SbButton(urlBase, "gone.gif", "Gone", 'G');
        } finally {
            System.setOut(psOld);
        }
        assertNull(button.getIcon());
        assertEquals("Gone", button.getToolTipText());
        // The captured output is passed as the message, so a failure shows what was logged.
        assertTrue(out.toString(), out.toString().indexOf("images/gone.gif") > -1);
    }
}
