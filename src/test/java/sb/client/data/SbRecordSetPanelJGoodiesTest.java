/*
 * Builds a form panel for a two-row record set through its data model, shows it in a frame and
 * checks binding in both directions. Moving the model's current row refills the fields, and a
 * character typed into a field reaches the row once focus leaves. notes is expected to be a text
 * area and name a text field. All Swing work runs on the event thread, and the frame is disposed
 * in a finally block.
 */
package sb.client.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import sb.client.field.SbFormField;
import sb.client.field.SbFormFieldText;
import sb.client.field.SbFormFieldTextArea;

/**
 * A form for a record set's data model.
 */
public class SbRecordSetPanelJGoodiesTest {

  /** The form shows the model's current row, moves with it, and writes an edit back to the row. */
  @Test
  public void formFollowsAndWritesCurrentRow() throws Exception {
    // invokeAndWait runs check on the event thread and waits for it; checked exceptions are
    // wrapped so the test still fails with their cause.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        try {
          check();
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    });
  }

  void check() throws Exception {
    SbRecordSet rs = new SbRecordSetByRow("<SbRecordSet id='People' rows='2'><meta>"
        + "<column name='name' type='12' size='20'/><column name='notes' type='12' size='200'/></meta><data>"
        + "<row><name>Ann</name><notes>first</notes></row>"
        + "<row><name>Bob</name><notes>second</notes></row></data></SbRecordSet>");
    SbDataModelRecordSetImpl model = new SbDataModelRecordSetImpl(rs);
    SbRecordSetPanelJGoodies panel = new SbRecordSetPanelJGoodies("People", model);
    JFrame frame = new JFrame();
    frame.getContentPane().add(panel);
    frame.pack();
    frame.setVisible(true);
    try {
      // _hmFields maps each column name to the form field built for it.
      SbFormFieldText name = (SbFormFieldText) panel._hmFields.get("name");
      SbFormField notes = (SbFormField) panel._hmFields.get("notes");
      assertTrue(notes instanceof SbFormFieldTextArea);

      model.setRecordSetRow(0);
      assertEquals("Ann", name.getFieldValue());
      assertEquals("first", notes.getFieldValue());
      model.setRecordSetRow(1);
      assertEquals("Bob", name.getFieldValue());
      assertEquals("second", notes.getFieldValue());

      // Placing the caret after "Bob" makes the typed o append, giving Bobo.
      name.setCaretPosition(3);
      name.dispatchEvent(new KeyEvent(name, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'o'));
      // Focus leaves the field (its focus listeners, as focus moving elsewhere would call them).
      FocusListener[] listeners = name.getFocusListeners();
      for (int i = 0; i < listeners.length; i++) {
        listeners[i].focusLost(new FocusEvent(name, FocusEvent.FOCUS_LOST));
      }
      // Only row 1, the current row when the edit was made, takes the new value; row 0 keeps Ann.
      assertEquals("Bobo", rs.getRow(1).getString("name"));
      assertEquals("Ann", rs.getRow(0).getString("name"));
    } finally {
      frame.dispose();
    }
  }
}
