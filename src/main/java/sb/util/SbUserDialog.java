/*
 * Shows a modal user/password dialog and returns what was typed as an SbUser, or null when it is
 * dismissed any way other than OK. One SbUserDialog is kept in a static field and reused while its
 * owner window stays the same. A different owner causes the old dialog to be disposed and a new
 * one to be built around a fresh SbUserDialogGUI. The wrapper adds OK handling and the Enter and
 * Escape keys to the GUI's buttons, and showDialogAux reads the fields only after the modal dialog
 * has been hidden.
 */
package sb.util;

import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

import sb.client.SbFrame;

/**
 * Description:  User/Password Dialog
 */

public class SbUserDialog {
    private static SbUserDialog __instance;

    /**
     * Reuse rule: when a window is given, the cached dialog is kept only if its parent equals that
     * window; when it is null, the cached dialog is kept only if its parent is null. Otherwise it
     * is disposed and rebuilt. The title is reset on every call and falls back to __defaultTitle.
     */
    public static SbUser showDialog(String sTitle, Window window) {
        if (__instance != null) {
            
            if (window != null) {
                if (!__instance.getParent().equals(window))  closeDialog();
            } else {
                if (__instance.getParent() != null) closeDialog();
            }
        }
        if (__instance == null) {
            __instance = new SbUserDialog(window);
        } 
        if (sTitle != null) {
            __instance.setTitle(sTitle);
        } else {
            __instance.setTitle(__defaultTitle);
        }
        return __instance.showDialogAux();
        
    }
    static String __defaultTitle = "Login Dialog";
    public static SbUser showDialog() {  return showDialog(null, null);}
    public static SbUser showDialog(String title) {
        return showDialog(title, (JFrame) SbMessage.getApplicationFrame());
        
    }

    /**
     * Hides and disposes the dialog and forgets it, so the next showDialog builds a fresh one.
     */
    public static void closeDialog() {
        if (__instance != null) __instance._dialog.dispose();
        __instance = null;
    }

    SbUserDialogGUI _dialog = null;
    
    /**
     * Set by OK and cleared once read, so a later Close or window close returns null instead of
     * the previous login.
     */
    boolean _bOkSelected = false;
    
    private SbUserDialog(Window window) {
        if (window == null) {
            _dialog = new SbUserDialogGUI();
        } else if (window instanceof JDialog) {
            _dialog = new SbUserDialogGUI((JDialog) window);
        } else {
            _dialog = new SbUserDialogGUI((JFrame) window);
        }
        
        _dialog.pack();
        SbUtilities.centerWindow(_dialog);
        
        ActionListener hotList = new ActionListener() {
          public void actionPerformed(ActionEvent ae) {
              // The OK button's action command defaults to its text "OK", so both clicks and the
              // Enter keystroke land here. The Escape keystroke sends "close", which only hides
              // the dialog.
              if (ae.getActionCommand().equalsIgnoreCase("ok")) {
                  _btnOK_actionPerformed(ae);
              } else {
                  _dialog._btnClose_actionPerformed(ae);
              }
          }
      };
        
        _dialog._btnOK.addActionListener(hotList);
        
           // The true argument makes the keys fire on release, and WHEN_IN_FOCUSED_WINDOW lets
           // them work while focus is in either text field.
           _dialog._btnOK.registerKeyboardAction(hotList,
           "ok",
           KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true),
           JComponent.WHEN_IN_FOCUSED_WINDOW);
        _dialog._btnClose.registerKeyboardAction(hotList,
                "close", 
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true),
                JComponent.WHEN_IN_FOCUSED_WINDOW);        
    }

    public void setVisible(boolean b) {
        _dialog.setVisible(b);
    }
    
    public Window getParent() {
        return (Window)_dialog.getParent();
    }

    void _btnOK_actionPerformed(ActionEvent e) {
        _bOkSelected = true;
        setVisible(false);
    }
    public void setTitle(String title) {
        _dialog.setTitle(title);
    }
    public SbUser showDialogAux() {
        // The GUI is modal, so this blocks until OK, Close, Escape or the window's close box hides
        // it.
        setVisible(true);
        if (_bOkSelected) {
            _bOkSelected = false;
            return  new SbUser(_dialog._txtUser.getText(), _dialog._txtPassword.getText());
        }
        return null;
    }
    public static Window getCurrentWindow() {
        try {
        return KeyboardFocusManager.
        getCurrentKeyboardFocusManager().getFocusedWindow();
        } catch(Exception e) {
            return null;
        }
    }
    
    
    public static void main(String[] args) {
      JFrame f = new SbFrame();
      f.setVisible(true);
      // this one should be the parent
      Window w = getCurrentWindow();
      
      showDialog("The test", w);
      SbMessage.println("Done");
    }
}
