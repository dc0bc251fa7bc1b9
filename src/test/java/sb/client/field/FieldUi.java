package sb.client.field;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

/**
 * For the field tests: a rule that runs each test on the event thread, a frame to show fields in,
 * and typing as the keyboard does it (pressed, typed and released per character).
 */
class FieldUi implements TestRule {
  public Statement apply(final Statement base, Description description) {
    return new Statement() {
      public void evaluate() throws Throwable {
        final Throwable[] error = new Throwable[1];
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            try {
              base.evaluate();
            } catch (Throwable t) {
              error[0] = t;
            }
          }
        });
        if (error[0] != null) throw error[0];
      }
    };
  }

  /** Shows the component in a new frame, which the caller disposes. */
  static JFrame show(Component c) {
    JFrame frame = new JFrame("test");
    frame.getContentPane().add(c);
    frame.pack();
    frame.setVisible(true);
    return frame;
  }

  static void type(Component c, String sText) {
    for (int i = 0; i < sText.length(); i++) {
      char ch = sText.charAt(i);
      int iCode = KeyEvent.getExtendedKeyCodeForChar(ch);
      long t = System.currentTimeMillis();
      c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, t, 0, iCode, ch));
      c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, t, 0, KeyEvent.VK_UNDEFINED, ch));
      c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, t, 0, iCode, ch));
    }
  }
}
