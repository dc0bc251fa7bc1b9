package sb.client.field;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

/**
 * For the field tests: a rule that runs each test on the event thread, a frame to show fields in
 * that the rule disposes when the test ends, typing as the keyboard does it (pressed, typed and
 * released per character), and finding a button.
 */
class FieldUi implements TestRule {
  JFrame _frame;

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
            } finally {
              if (_frame != null) _frame.dispose();
            }
          }
        });
        if (error[0] != null) throw error[0];
      }
    };
  }

  /** Shows the component in a new frame, disposed when the test ends. */
  JFrame show(Component c) {
    _frame = new JFrame("test");
    _frame.getContentPane().add(c);
    _frame.pack();
    _frame.setVisible(true);
    return _frame;
  }

  /** Finds the first button with that name or text under the container. */
  static AbstractButton findButton(Container c, String sKey) {
    Component[] comps = c.getComponents();
    for (int i = 0; i < comps.length; i++) {
      if (comps[i] instanceof AbstractButton
          && (sKey.equals(comps[i].getName()) || sKey.equals(((AbstractButton) comps[i]).getText())))
        return (AbstractButton) comps[i];
      if (comps[i] instanceof Container) {
        AbstractButton b = findButton((Container) comps[i], sKey);
        if (b != null) return b;
      }
    }
    return null;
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
