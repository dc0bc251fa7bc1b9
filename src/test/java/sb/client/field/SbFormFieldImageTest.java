package sb.client.field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;

/**
 * The image field.
 */
public class SbFormFieldImageTest {

  @After
  public void clearOption() {
    System.clearProperty("sb.clientimageurl");
  }

  /** True if the panel, painted at 200x100, shows its text (drawn in pink, the foreground). */
  static boolean paintsText(SbFormFieldImage image) {
    image.setSize(200, 100);
    BufferedImage bi = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
    Graphics g = bi.getGraphics();
    image.paint(g);
    g.dispose();
    for (int x = 0; x < 200; x++)
      for (int y = 0; y < 100; y++)
        if (bi.getRGB(x, y) == Color.PINK.getRGB()) return true;
    return false;
  }

  /** The value names an image under the clientimageurl option; without one it says Image is empty. */
  @Test
  public void showsImageNamedByValue() throws Exception {
    File dir = Files.createTempDirectory("images").toFile();
    ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "pic.png"));
    System.setProperty("sb.clientimageurl", dir.toURI().toString());

    SbFormFieldImage image = new SbFormFieldImage(new SbFormFieldProperties());
    assertTrue(paintsText(image));

    image.setFieldValue("pic.png");
    assertFalse(paintsText(image));
    image.setSize(image.getPreferredSize());
    assertEquals(120, image.getWidth() - image.getInsets().left - image.getInsets().right);

    image.setFieldValue("");
    assertTrue(paintsText(image));
  }
}
