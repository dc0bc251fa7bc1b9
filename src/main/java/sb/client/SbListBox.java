/*
 * Shows a list of strings in a non-modal dialog with OK and Cancel buttons, and hands the chosen
 * row back to a SbListBoxListener. Boxes are cached in a static table by tag, so getListBox
 * returns the same dialog for the same tag until that tag is removed. setItems keeps the full
 * strings in _items and shows either those strings or their first token, in the same order, so a
 * list row index is also an _items index. getSelectedItem maps the selection back through _items.
 * OK and a double click call the listener and then hide the box; Cancel and Escape only hide it,
 * and it stays in the cache.
 */
package sb.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

import sb.util.SbException;
import sb.util.SbMessage;
import sb.util.SbStringList;
import sb.util.SbTestImpl;
import sb.util.SbTimer;
import sb.util.SbUtilities;

public final class SbListBox extends JDialog  implements SbListBoxListener, ActionListener, SbTestImpl {
    String sTag;

    JList listItems;
    Frame frameParent;
    JButton btnClose;
    JButton btnSelect;
    SbListBoxListener hlblParent;
    /**
     * Full item strings after copying and optional sorting. Row i of listItems shows item i or its
     * first token, which getSelectedItem, lookup and the key search depend on.
     */
    List _items;
    JToolBar _panelUserComponents;
    Object objData;
    boolean _center = false;

    /**
     * Shared cache of list boxes, keyed by the tag given to getListBox.
     */
    static Hashtable htLists = new Hashtable();


    /**
     * Empties the shared cache. Dialogs already built stay usable, but later getListBox calls with
     * a tag build fresh ones.
     */
    public static void removeListBoxAll(){
        htLists.clear();
    }


    public static void removeListBox(String sList){
        htLists.remove(sList);
    }


    public static SbListBox getListBox(String sListTag){
        return (SbListBox) htLists.get(sListTag);
    }


    /**
     * Returns the cached box for sTag if one exists. Otherwise it builds a new box and caches it
     * under sTag.
     */
    public static SbListBox getListBox(String sTitle, Frame frame, SbListBoxListener hlbl, Object obj, String sTag,
                                       SbStringList hsl){
        // When a box is already cached under sTag, sTitle, frame, hlbl, obj and hsl are all
        // ignored, so call setItems to change the contents of a reused box. A null sTag fails in
        // the Hashtable lookup.
        SbListBox hListBox = SbListBox.getListBox(sTag);

        if (hListBox == null){
            hListBox = new SbListBox(sTitle, frame, hlbl, obj, sTag, hsl);
            htLists.put(sTag, hListBox);
        }

        return hListBox;
    }


    /**
     * Overrides the old AWT preferred-size hook with the fixed 400 by 300 from the static fields,
     * instead of a size computed from the layout.
     */
    public Dimension preferredSize(){
        return new Dimension(_preferredWidth, _preferredHeight);
    }


    /**
     * Satisfies SbListBoxListener with a no-op; the box reports to hlblParent, not to itself.
     */
    public void handleListBox(SbListBox hlb){
    }


    public JList getJList(){
        return listItems;
    }


    private static int _preferredWidth = 400;
    private static int _preferredHeight = 300;

    /**
     * method SbListBox:constructor
     *
     * @param sTitle  Title to put on the window
     * @param parent  Parent window. Center listbox on this window.
     * @param hlblIn  Listener to notify when list box has a valid selection
     * @param objDataIn  User item to pass into listener
     * @param sTagIn  Name for this listbox. mostly used for internal purposes
     * @param hsl  List of string values to display in the listbox
     */
    public SbListBox(String sTitle, Frame parent, SbListBoxListener hlblIn, Object objDataIn, String sTagIn,
                     SbStringList hsl){
        // false makes the dialog non-modal, so show() returns at once and the result arrives later
        // through hlblParent.
        super(parent, sTitle, false);

        Container cont = getContentPane();
        hlblParent = hlblIn;
        objData = objDataIn;
        sTag = sTagIn;
        frameParent = parent;
        listItems = new JList();

        // Items are loaded, keyed and sorted before the layout is built, so the scroll pane gets a
        // filled list.
        setItems(hsl, true, true);
        cont.setLayout(new BorderLayout());

        // Begin list frame code
        cont.add("Center", new JScrollPane(listItems));

        // End list frame code
        // Begin button frame code
        JPanel panelButtons = new JPanel();
        // Two equal cells: the left holds the user-component toolbar and the right holds OK and
        // Cancel.
        panelButtons.setLayout(new GridLayout(1, 2));

        btnClose = new JButton("Cancel");
        btnClose.addActionListener(this);
        btnSelect = new JButton("OK");
        btnSelect.setMnemonic('o');

        // Without a listener nothing can receive the selection, so OK stays disabled. Through the
        // isEnabled check in the mouse listener, double clicks then do nothing either.
        if (hlblIn != null){
            btnSelect.addActionListener(this);
        }
        else{
            btnSelect.setEnabled(false);
        }

        getRootPane().setDefaultButton(btnSelect);
        btnSelect.setFont(new Font("Times Roman", Font.PLAIN, 10));
        btnClose.setFont(btnSelect.getFont());
        btnClose.setMnemonic('c');

        JPanel panelClose = new JPanel();
        panelClose.setLayout(new FlowLayout(FlowLayout.RIGHT));
        panelClose.add(btnSelect);
        panelClose.add(btnClose);
        cont.add("South", panelButtons);
        _panelUserComponents = new JToolBar();
        _panelUserComponents.setFloatable(false);
        panelButtons.add(_panelUserComponents);
        panelButtons.add(panelClose);

        // End button frame code
        listItems.setForeground(Color.blue);
        listItems.setBorder(BorderFactory.createLineBorder(Color.blue, 1));
        listItems.addMouseListener(new java.awt.event.MouseAdapter(){
            public void mouseClicked(MouseEvent e){
                // A double click acts like pressing OK, which is enabled only with a listener.
                if (e.getClickCount() > 1 && btnSelect.isEnabled()){
                    actionPerformed(new ActionEvent(btnSelect, 0, ""));
                }
            }
        });

        listItems.setCellRenderer(new SbListBoxCellRenderer());
        listItems.addKeyListener(new SbListBoxKeyAdapter());
        // pack() sizes the dialog first, so that setLocationRelativeTo centers it over the parent
        // using its final size.
        pack();
        setLocationRelativeTo(parent);
    }


    /**
     * Taken from the clock, so two boxes created in the same millisecond get the same key.
     */
    String _sListBoxKey = "lb_" + System.currentTimeMillis();


    public String getListBoxKey(){
        return _sListBoxKey;
    }


    /**
     * Adds comp to the toolbar at the bottom left; invalidate and validate redo the layout so that
     * a box already on screen shows it.
     */
    public void addUserComponent(JComponent comp){
        _panelUserComponents.add(comp);
        this.invalidate();
        this.validate();
    }


    public String getTag(){
        return sTag;
    }


    public Object getListBoxData(){
        return objData;
    }


    /**
     * Selects and scrolls to the first item whose full stored string starts with value, ignoring
     * case. For example, with sorted items apple and Banana, lookup("BA") selects row 1. When
     * nothing matches, the selection is unchanged. iIndex always equals i.
     */
    public void lookup(String value){
        int iIndex = 0;
        value = value.toLowerCase();

        for (int i = 0; i < _items.size(); i++){
            if (((String) _items.get(i)).toLowerCase().startsWith(value)){
                listItems.setSelectedIndex(iIndex);
                listItems.ensureIndexIsVisible(iIndex);

                break;
            }

            iIndex++;
        }
    }


    /**
     * Needs a selected row. Returns the second token of that row's full string, or the whole
     * string when the second token is empty.
     */
    public String getSelectedItem(){
        int iIdx = listItems.getSelectedIndex();
        String sVal = (String) _items.get(iIdx);
        String sRet = SbUtilities.getToken(sVal, 2);

        if (sRet.equals("")){
            sRet = sVal;
        }

        return sRet;
    }


    /**
     * Applies the same mapping as getSelectedItem to each selected row, in the ascending order
     * that getSelectedIndices gives; returns an empty array when nothing is selected.
     */
    public String[] getSelectedItems(){
        int[] iIdx = listItems.getSelectedIndices();
        String values[] = new String[ iIdx.length ];

        for (int i = 0; i < iIdx.length; i++){
            String sVal = (String) _items.get(iIdx[ i ]);
            String sRet = SbUtilities.getToken(sVal, 2);

            if (sRet.equals("")){
                sRet = sVal;
            }

            values[ i ] = sRet;
        }

        return values;
    }


    public int getSelectedIndex(){
        return listItems.getSelectedIndex();
    }


    public void setItems(SbStringList hsl, String sTitle){
        this.setTitle(sTitle);
        setItems(hsl, true);
    }


    public JButton getSelectButton(){
        return btnSelect;
    }


    public JButton getCancelButton(){
        return btnClose;
    }


    public void setItems(SbStringList hsl, boolean bHasKey){
        setItems(hsl, bHasKey, true);
    }

    /**
     * Replaces the contents. Copies hsl's vector into _items, sorts it case-insensitively when
     * sort is true, and shows the full strings, or the first token of each when bHasKey is true.
     * Any exception is logged rather than thrown.
     */
    public void setItems(SbStringList hsl, boolean bHasKey, boolean sort){
        try{
	        Comparator compare = new Comparator(){
	        	public int compare(Object o1, Object o2){
					String sVal1 = (String) o1;
					String sVal2 = (String) o2;

                    // Null entries sort after non-null ones. Other pairs compare by lower-cased
                    // text, so "apple" sorts before "Banana" and "10" before "9".
                    if (sVal1 == null && sVal2 != null){
                        return 1;
                    }

                    if (sVal1 != null && sVal2 == null){
                        return -1;
                    }

                    sVal1 = sVal1.toLowerCase();
                    sVal2 = sVal2.toLowerCase();

                    return sVal1.compareTo(sVal2);
	        	}
	        };  
	        
	        // Copied into a new list, so sorting does not reorder hsl's own vector.
	        _items = new ArrayList(hsl.getVector());
	        
	        if(sort){
	        	Collections.sort(_items, compare);
	        }
	        listItems.removeAll();
	
	        if (!bHasKey){
	            listItems.setListData(_items.toArray(new Object[_items.size()]));
	        }
	        else{
	            String[] asDisplay = new String[_items.size()];
	
	            for (int i = 0; i < _items.size(); i++){
	                asDisplay[ i ] = SbUtilities.getToken((String) _items.get(i), 1);
	            }
	
	            listItems.setListData(asDisplay);
	        }
        }
        catch(Exception e){
        	SbMessage.println(e, "Error while setting list items");
        }
    }


    /**
     * Cancel only hides the box. OK, or a double click that posts an event from btnSelect, calls
     * the listener first and then hides, so the listener can still read the selection. If the
     * listener throws, the exception is logged and the box stays visible.
     */
    public void actionPerformed(ActionEvent et){
        try{
            Object obj = et.getSource();

            if (obj == btnClose){
                this.setVisible(false);
            }
            else if ((obj == btnSelect) || (obj == listItems)){
                hlblParent.handleListBox(this);
                this.setVisible(false);
            }
        }
        catch (Exception e){
            SbMessage.println(e, "Exception while handling list event");
        }
    }


    /**
     * Makes sure a row is selected before display, so getSelectedItem has an index to read. On an
     * empty list, setSelectedIndex(0) selects nothing.
     */
    public void show(){
        int iSelected = listItems.getSelectedIndex();

        if (iSelected == -1){
            listItems.setSelectedIndex(0);
        }

        listItems.requestFocus();
        super.show();
    }


    /**
     * Old AWT key hook. Event.ENTER (10, line feed) and 13 (carriage return) are the codes for Enter.
     */
    public boolean keyDown(Event evt, int iKey){
        if ((iKey == Event.ENTER) || (iKey == 13)){
            hlblParent.handleListBox(this);
            this.setVisible(false);
            return true;
        }

        return false;
    }


    /**
     * JDialog builds its root pane during the super constructor call, before btnClose exists, so
     * the Escape action reads btnClose only when the key is pressed.
     */
    protected JRootPane createRootPane(){
        JRootPane root = super.createRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        ActionListener parentLis = this;

        ActionListener al = new ActionListener(){
            public void actionPerformed(ActionEvent ae){
                // Relabels the source as btnClose so that actionPerformed treats Escape exactly
                // like Cancel.
                ae.setSource(btnClose);
                parentLis.actionPerformed(ae);
            }
        };

        root.registerKeyboardAction(al, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

        return root;
    }


    public void doTest(Object out, String sFromGUI)
            throws SbException{
    }


    /**
     * Demo: loads 1000 generated rows, opens the box through the cache and hands it to the test
     * frame; choosing a row shows getSelectedItem in a message box.
     */
    public static void main(String[] args){
        SbStringList hsl = new SbStringList();

        for (int i = 0; i < 1000; i++){
            hsl.addElement(i + "-Test " + i + "|" + i);
        }

        SbTesterFrameGeneric tester = new SbTesterFrameGeneric();


        SbListBoxListener hlbl = new SbListBoxListener(){
            public void handleListBox(SbListBox hlb){
                SbMessage.showMessageBox("Value Selected: " + hlb.getSelectedItem());
            }
        };

        SbListBox hlb = SbListBox.getListBox("Test", tester, hlbl, null, "Test", hsl);
        hlb.show();



        tester.doTest(hlb);
    }


    class SbListBoxCellRenderer extends DefaultListCellRenderer{
        public Component agetListCellRendererComponent(JList list, Object value,
                                                       int index, boolean isSelected,
                                                       boolean cellHasFocus){
            return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        }
    }

    /**
     * Type-ahead search: keys typed close together build up a prefix, and the first item starting
     * with it is selected, searching from the current row and wrapping once.
     */
    class SbListBoxKeyAdapter extends KeyAdapter{
        final int MAXDELAY = SbTimer.HT_SECOND * 2;
        long mlLastTime;
        String msSearchFor;
        int miLastIndex;


        public void keyReleased(KeyEvent e){
            // Arrow and function keys are left to normal list navigation, and keys without a
            // character (Shift, Ctrl) do not touch the prefix.
            if (e.isActionKey() || e.getKeyChar() == KeyEvent.CHAR_UNDEFINED){
                return;
            }

            char cKeyChar = Character.toUpperCase(e.getKeyChar());

            long lngTimeNow = System.currentTimeMillis();
            String sNewChar = new Character(cKeyChar).toString().toLowerCase();

            // mlLastTime starts at 0, so the first key starts a new prefix. Later keys extend the
            // prefix only when they are released within MAXDELAY of the previous one.
            if ((lngTimeNow - mlLastTime) < MAXDELAY){
                msSearchFor += sNewChar;
            }
            else{
                msSearchFor = sNewChar;
            }

            mlLastTime = lngTimeNow;
            SbMessage.debugln("Searching for: " + msSearchFor);
            // The search includes the selected row itself, so a prefix that row already matches
            // keeps the selection where it is.
            int iIndex = Math.max(listItems.getSelectedIndex(), 0);
            int iPass = 1;

            // Starting above row 0 needs a second pass from the top to reach earlier rows. For
            // example, with row 5 selected and prefix "a", rows 5 to the end are scanned, then
            // rows 0 to the end.
            if (iIndex > 0){
                iPass = 2;
            }

            boolean bFound = false;
            msSearchFor = msSearchFor.toLowerCase();

            for (; iPass > 0; iPass --){
                for (; iIndex < _items.size(); iIndex++){
                    String s1 = (String) _items.get(iIndex);

                    if (s1.toLowerCase().startsWith(msSearchFor)){
                        listItems.setSelectedIndex(iIndex);
                        listItems.ensureIndexIsVisible(iIndex);
                        miLastIndex = iIndex;
                        bFound = true;

                        break;
                    }
                }

                if (bFound){
                    break;
                }

                iIndex = 0;
            }

            // A prefix with no match is dropped, so the next key starts over instead of extending
            // a prefix that cannot match.
            if (!bFound){
                msSearchFor = "";
            }
        }
    }

}
