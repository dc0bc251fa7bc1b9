/*
 * Drives the type-ahead of SbComboBoxFieldEditor by hand, with no real focus or keyboard. The type
 * helper inserts one character at the caret, replacing any highlighted completion, then calls the
 * editor's keyReleased directly. The second test posts an action event on the field to stand for
 * Enter.
 */
package sb.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

public class SbComboBoxFieldEditorTest {

    static JTextField type(SbComboBoxFieldEditor editor, char c) {
        JTextField field = (JTextField) editor.getEditorComponent();
        // Replacing the selection matters. After "a" completes to "Apple" with "pple" highlighted,
        // typing "p" gives "Ap" rather than "Applep".
        field.replaceSelection(String.valueOf(c));
        editor.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.getExtendedKeyCodeForChar(c), c));
        return field;
    }

    /** Typing selects the first item that starts with the text and highlights the rest; a key matching nothing is undone. */
    @Test
    public void typingCompletesFromTheList() {
        JComboBox box = new JComboBox(new Object[] {"Apple", "Apricot", "Banana"});
        SbComboBoxFieldEditor editor = new SbComboBoxFieldEditor(box, true);
        box.setEditor(editor);
        box.setEditable(true);
        ((JTextField) editor.getEditorComponent()).setText("");

        JTextField field = type(editor, 'a');
        assertEquals("Apple", field.getText());
        assertEquals("pple", field.getSelectedText());
        type(editor, 'p');
        // Trace: "Ap" completes to "Apple" with "ple" highlighted. The "r" replaces that to give
        // "Apr", which first matches "Apricot" at index 1, leaving "icot" highlighted.
        field = type(editor, 'r');
        assertEquals(1, box.getSelectedIndex());
        assertEquals("Apricot", field.getText());
        assertEquals("icot", field.getSelectedText());

        // "Aprz" starts no item, so the text is expected back at "Apricot" with index 1 still
        // selected.
        field = type(editor, 'z');
        assertEquals("Apricot", field.getText());
        assertEquals(1, box.getSelectedIndex());
    }

    /** Enter adds text that is not in the list, and the box takes the typed text. */
    @Test
    public void enterAddsNewText() {
        JComboBox box = new JComboBox(new Object[] {"Apple"});
        SbComboBoxFieldEditor editor = new SbComboBoxFieldEditor(box, false);
        box.setEditor(editor);
        box.setEditable(true);

        JTextField field = (JTextField) editor.getEditorComponent();
        field.setText("Cherry");
        // postActionEvent fires the field's action listeners as Enter would.
        field.postActionEvent();
        assertEquals(2, box.getItemCount());
        assertEquals("Cherry", box.getItemAt(1));
        assertEquals("Cherry", box.getSelectedItem());
    }
}
