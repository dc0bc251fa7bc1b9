/*
 * Paints SbImagePanel offscreen and samples pixels to tell whether an image or the fallback text
 * was drawn. The paint helper sizes the panel to 60x40 and paints it into a buffer of the same
 * size. Image names are tried relative to a base URL and, with no base, as full URLs.
 */
package sb.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SbImagePanelTest {
    @Rule
    public TemporaryFolder _tmp = new TemporaryFolder();

    static BufferedImage paint(SbImagePanel panel) {
        // The panel matches the buffer, so (30, 20) is the centre and every sampled point lies
        // inside the painted area.
        panel.setSize(60, 40);
        BufferedImage img = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        panel.paint(g);
        g.dispose();
        return img;
    }

    /** An image file found by name under the base URL shows; with none the panel shows its text. */
    @Test
    public void showsImageByUrlOrItsText() throws Exception {
        BufferedImage red = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
        Graphics g = red.getGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 20, 10);
        g.dispose();
        File file = new File(_tmp.getRoot(), "red.png");
        ImageIO.write(red, "png", file);

        SbImagePanel panel = new SbImagePanel();
        panel.setBackground(Color.WHITE);
        panel.setForeground(Color.BLACK);
        panel.setText("Image is empty");
        panel.setURL(_tmp.getRoot().toURI().toURL().toString());
        panel.setImage("red.png");
        assertEquals(new Dimension(20, 10), panel.getPreferredSize());
        // The centre pixel red shows the 20x10 image was drawn over it, and the preferred size
        // equals the image's size.
        assertEquals(Color.RED.getRGB(), paint(panel).getRGB(30, 20));

        panel.setImage("missing.png");
        BufferedImage img = paint(panel);
        // With the image missing, the corner keeps the white background. Any non-white pixel along
        // row 20 is taken as the drawn text.
        assertEquals(Color.WHITE.getRGB(), img.getRGB(2, 2));
        boolean bText = false;
        for (int x = 0; x < 60; x++)
            bText |= img.getRGB(x, 20) != Color.WHITE.getRGB();
        assertTrue("the text is drawn", bText);

        // With the base URL cleared, the image name is given as the file's full URL.
        panel.setURL(null);
        panel.setImage(file.toURI().toURL().toString());
        assertEquals(Color.RED.getRGB(), paint(panel).getRGB(30, 20));
    }
}
