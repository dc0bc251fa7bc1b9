package sb.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import sb.util.SbMessage;

public final class SbComboBoxFieldEditor
    extends KeyAdapter
    implements ComboBoxEditor, ActionListener, FocusListener {
  JTextField theField;
  Object curItem;
  JComboBox      box;
  String         sLastValue = "";
  /**
   * When true, typing is restricted to prefixes of existing items, and a key that matches no item
   * is undone.
   */
  boolean         bLimitToList = false;

  public SbComboBoxFieldEditor(JComboBox c, boolean bLimitToListIn) {
    box = c;
    bLimitToList = bLimitToListIn;
    theField = new JTextField();

    theField.addKeyListener(this);
    theField.addActionListener(this);
    theField.addFocusListener(this);

    theField.setToolTipText(c.getToolTipText());
    theField.setForeground(Color.blue);
  }

  // Puts the item's string value in the text field
  public void setItem(Object anObject) {
    curItem = anObject;

    if (curItem != null) {
      String str = curItem.toString();
      theField.setText(str);
    }
    else {
      theField.setText("");
    }
  }

  public void setLimitToList(boolean b){
    this.bLimitToList = b;
  }

  // Returns reference to the text field
  public Component getEditorComponent() {
    return theField;
  }

  // Returns the item last set on this editor
  public  Object getItem() {
    Object retVal = null;
    if (curItem != null && !(curItem instanceof String)) {
      retVal = curItem;
    }
    else {
      retVal = theField.getText();
    }
    return retVal;
  }

  // Select the entire contents of the text field
  public void selectAll() {
    theField.selectAll();
  }

  // Add an action listener to the text field so that if the field changes,
  // the associated value can be changed.
  public void addActionListener(ActionListener l) {
    theField.addActionListener(l);
  }

  // Remove the listener registered above
  public void removeActionListener(ActionListener l) {
    theField.removeActionListener(l);
  }

  // For each key released in the text field, look for the first item in
  // this combo-box that starts with the typed characters. If one is found,
  // select it in the box and highlight the remaining part of the text.
  // If none is found, the field is set back to the previous key sequence.
  public void keyReleased(KeyEvent evt){
     // Get the current value of the text field
     String curVal = theField.getText();

     int   curLen;
     if (curVal != null)
        curLen = curVal.length();
     else
        curLen = 0;

     // Arrow and shift keys are left alone
     if (evt.getKeyCode() == KeyEvent.VK_UP  ||
         evt.getKeyCode() == KeyEvent.VK_DOWN ||
         evt.getKeyCode() == KeyEvent.VK_LEFT ||
         evt.getKeyCode() == KeyEvent.VK_RIGHT ||
         evt.getKeyCode() == KeyEvent.VK_SHIFT )
        ; // Nothing here
     else if(bLimitToList && curLen>0){
       // Try to get a match from the combo's list-content
       boolean   bFound = false;
       int max = box.getItemCount();
       // Items are cast to String. The first item whose prefix matches the typed text, ignoring
       // case, wins.
       for (int i = 0; i < max; i++) {
            // Get the item and truncate it to the current field-entry length
            String item = (String)box.getItemAt(i);

            // The character sequence has to be shorter than the item to match
            if (item.length() < curLen)
               continue;

            // Cut the item to the current key-sequence length
            item = item.substring(0, curLen).toLowerCase();

            // Is this the item we're wanting?
            if (item.equals(curVal.toLowerCase()) ) {
                box.setSelectedIndex(i);
                this.setItem(box.getSelectedItem());

                // Highlight remaining part using TextField.select
                theField.select(curLen, theField.getText().length());
                bFound = true;
                break;
            }
        }

        // Replace the current field-value with the last value to "block that key"
        if (!bFound) {
           // sLastValue is restored so the rejected keystroke disappears from the field.
           theField.setText(sLastValue);
           curVal = sLastValue;
        }
        else {
           curVal = theField.getText();
        }
     }

     // Keep track of last value received
     sLastValue = curVal;
  }


  // Called when the user presses Enter in the field
  public void actionPerformed(ActionEvent e) {
     isCurrentValueOK(false);
  }


  /**
   * Text equal to the selected item of the list is accepted. Otherwise the text is added to the box, either
   * straight away when bAskFirst is false or after a reply of YES_OPTION to the question.
   */
  private boolean isCurrentValueOK(boolean bAskFirst)
  {
      boolean bRet = false;
      String  sVal = theField.getText();
      if (sVal.equals(box.getSelectedItem()) && box.getSelectedIndex() >= 0)
      {
          bRet = true;
      }
      else if(bAskFirst==false||
              (SbMessage.askYesNoQuestion( "Value '" + sVal +
                       "' not in list.  Would you like to add it?")==JOptionPane.YES_OPTION))
      {
          box.addItem(sVal);
          bRet = true;
      }

      return bRet;
  }

  // Add the current value to the combo-box if it isn't the selected item.
  public void focusLost(FocusEvent fe){
      // The next focusGained sets sLastValue again, so each edit session starts from a clean
      // value.
      sLastValue = "";
      // Because bAskFirst is false, any text that differs from the selected item is added to the
      // box without asking.
      if(!isCurrentValueOK(false)){
        theField.requestFocus();
      }
      box.invalidate();
      box.validate();
  }


  // Remember the current value
  public void focusGained(FocusEvent fe)
  {
    // getItem() must return a String or null here, or this cast throws ClassCastException.
    sLastValue = (String)getItem();
  }
}
