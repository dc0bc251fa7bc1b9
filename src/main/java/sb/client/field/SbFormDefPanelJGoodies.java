/*
 * Builds a Swing form from an SbFormDef and shows the values of one recordset row in it. The
 * constructor calls buildForm, which makes one field per definition through SbFormFieldFactory. It
 * lays each field out in two columns and keys it by its lower-cased name in _hmFields.
 * setFieldValues, clearFields and getFieldValues all reach the fields through that map. A focus
 * listener remembers the field that last gained focus, and F4 shows its value in a shared popup
 * that can write text back into that field.
 */
package sb.client.field;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import sb.client.SbTesterFrameGeneric;
import sb.client.data.SbRecordSetRow;
import sb.client.data.SbRecordSetViewable;
import sb.logger.SbLogger;
import sb.util.SbException;
import sb.util.SbFile;
import sb.util.SbMessage;
import sb.util.SbTestImpl;
import sb.util.SbTextDisplayDialog;
import sb.util.SbUtilities;

/**
 * A panel that displays a form row data.  Use the setFieldValues method to display a new row.
 */
public class SbFormDefPanelJGoodies extends JPanel implements SbRecordSetViewable
    {
    SbFormField         _currentField;
    SbFormDef           _formDef;
    SbTextDisplayDialog _fieldValuePopup;
    /**
     * Lower-cased field name to SbFormField. A later field whose name matches an earlier one,
     * ignoring case, replaces it, so only the last such field is filled or read.
     */
    Map                 _hmFields = new HashMap();
    JPanel              _panelHolder;
    /**
     * Set by setFieldValues.
     */
    SbRecordSetRow      _formRow;       // current row being viewed


    public SbFormDefPanelJGoodies(SbFormDef formDef)
        {
        _formDef =formDef;
        buildForm();
        }



    protected void buildForm()
        {
        try
            {
            // c o n s t r u c t   t h e   f o r m
            SbFormFieldProperties[] fields  = _formDef.getFields();
            // colCount is set here but never read below.
            int colCount = fields.length;

            // first build the rows string
            String rowsDef = "p,8dlu";
            for(int i=0; i<fields.length; i++)
                {
                rowsDef += ",p,8dlu";
                }

            // Three columns: right-aligned labels, a 3dlu gap, and a growing left-aligned column
            // at least 100dlu wide.
            FormLayout      layout  = new FormLayout("right:pref, 3dlu, l:100dlu:g", rowsDef);
            _panelHolder            = new JPanel(layout);

            DefaultFormBuilder  builder = new DefaultFormBuilder(layout);
            builder.setDefaultDialogBorder();
            setPreferredSize(new Dimension(600,400));


            CellConstraints cc = new CellConstraints ();
            builder.addSeparator (_formDef.getTitle(), cc.xywh (1, 1, 3, 1));

            // Row 1 holds the title separator and row 2 its gap. Each placed field takes the next
            // odd row: the first is at 3, the third at 7.
            int rows=3;        // start at row 3

            for(int c=0; c<fields.length; c++)
                {

                SbFormFieldProperties   props   = fields[c];
                SbFormField             sbField = SbFormFieldFactory.createSbFormField(props);


                // A definition the factory returns null for is skipped without using a row.
                // Because the rows were counted from all definitions, this leaves spare rows at
                // the bottom.
                if (sbField != null)
                    {
                    sbField.addSbFieldListener(
                        new SbFormFieldListener()
                            {
                            public void valueChanged(SbFormField field)
                                {
                                fieldValueChanged(field);
                                }
                            });

                    Component fc = sbField.getComponent();

                    // For a text-area field the focus listener goes on the field itself rather
                    // than on getComponent().
                    if (sbField instanceof SbFormFieldTextArea)
                        {
                        fc = (Component) sbField;
                        }

                    fc.addFocusListener( new FocusAdapter(){
                        public void focusGained(FocusEvent e)
                            {
                            // Only components that are themselves SbFormField update
                            // _currentField. A field whose getComponent() returns a wrapper never
                            // becomes current unless it is a text area.
                            if (e.getComponent() instanceof SbFormField)
                                {
                                _currentField = ((SbFormField)(e.getComponent()));
                                }
                            }

                        } );


                    // Buttons get no label cell; everything else is labelled with its definition
                    // name in column 1.
                    if (!(sbField instanceof SbFormFieldButton))
                        {
                        builder.addLabel(fields[c].getName(), cc.xy(1, rows));
                        }
                    JComponent comp1 = (JComponent)sbField.getComponent();

                    builder.add( comp1, cc.xy(3, rows) );

                    rows += 2;

                    _hmFields.put(fields[c].getName().toLowerCase(), sbField);
                    }

                }

            // The builder's panel replaces the panel made from the same layout above.
            _panelHolder = builder.getPanel();
            removeAll();
            setLayout(new BorderLayout());
            add("Center", new JScrollPane(_panelHolder));

            // F4 with no modifiers, active while focus is anywhere inside this panel.
            KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0);

            ActionListener al = new ActionListener()
                   {
                   public void actionPerformed(ActionEvent ae)
                       {
                       try
                           {
                           // With no field focused yet, F4 does nothing.
                           if (_currentField != null)
                               {
                               // The popup is built and centred once, on first use, and then
                               // reused.
                               if (_fieldValuePopup == null)
                                   {
                                   _fieldValuePopup = getPopupDialog();
                                   SbUtilities.centerWindow(_fieldValuePopup);
                                   }

                               _fieldValuePopup.setDialogText(_currentField.getFieldValue());
                               _fieldValuePopup.setVisible(true);
                               }
                           }
                       catch (Exception se)
                           {
                           SbMessage.showMessageBox(se, "Error while executing SQL");
                           }
                       }
                   };
            registerKeyboardAction(al, stroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            }
        catch(Exception se)
            {
            SbMessage.showMessageBox(se,"Error building form");
            }
        }


     /**
      * The popup's action listener writes the string form of the event source into whichever field
      * is current when the action fires.
      */
     private SbTextDisplayDialog getPopupDialog()
        {
        if (_fieldValuePopup == null)
            {
            _fieldValuePopup = new SbTextDisplayDialog(new ActionListener(){
                    public void actionPerformed(ActionEvent ae)
                        {
                        String text = ae.getSource().toString();
                        _currentField.setFieldValue(text);
                        }
                    });
            }
        return _fieldValuePopup;
        }


    public void doTest(Object out, String sFromGUI) throws SbException {}


    /**
     * Sets every field in the map to the empty string.
     */
    public void clearFields()
        {
        Iterator iter = _hmFields.keySet().iterator();

        while (iter.hasNext())
            {
            SbFormField sf = (SbFormField)_hmFields.get(iter.next());
            sf.setFieldValue("");
            }
        }


    /**
     * Called from each field's listener when its value changes. It is empty here, so subclasses
     * can override it to react.
     */
    protected void fieldValueChanged(SbFormField field)
        {

        }

    public JPanel getPanelHolder()
        {
        return _panelHolder;
        }

    public void setFieldValues(SbRecordSetRow row)
        {
        _formRow = row;
        // Clearing first means fields with no matching column in the new row end up empty, not
        // left holding the old row's values.
        clearFields();

        try
            {
            int t = row.getColumnCount();

            for(int i = 0; i < t; i++)
                {
                String name = row.getColumnName(i);



                // Column names are matched case-insensitively through the lower-cased keys.
                // Columns without a field are ignored.
                SbFormField sf = (SbFormField)_hmFields.get(name.toLowerCase());

                if (sf != null)
                    {
                    try
                        {
                        sf.setFieldValue(row.getString(name));
                        }
                    catch (Exception e)
                        {
                        // A failure on one column is logged and the remaining columns are still
                        // filled. A failure reading the row itself shows one message box.
                        SbLogger.postMessage(e);
                        }
                    }
                }
            }
        catch (Exception e)
            {
            SbMessage.showMessageBox(e);
            }
        }

    /**
     * Returns lower-cased names mapped to value objects, only for fields whose hasChanged() is
     * true and that are not JButtons. It is empty when nothing changed.
     */
    public Map getFieldValues()
        {
        Map         map     = new HashMap();
        Iterator    iter    = _hmFields.keySet().iterator();

        while (iter.hasNext())
            {
            String n = (String)iter.next();

            SbFormField sf = (SbFormField)_hmFields.get(n);

            // don't submit buttons, only fields that have been modified
            if ((sf instanceof JButton) || (!sf.hasChanged()))
                {
                continue;
                }

            Object value = sf.getFieldValueObject();
            map.put(n,value);
            }
        return map;
        }



    public void saveFieldValues() throws SbException {}


    public boolean isDirty()
        {
        return false;
        }




    // BEGIN ===  U N U S E D   I N T E R F A C E   M E T H O D S   =====================================================




    public Component getComponent()
        {
        return null;
        }


    public SbFormDef getFormDef() throws SbException
        {
        return null;
        }

    /**
     * Test harness: loads a form definition XML from a fixed file and shows this panel for it in a
     * generic tester frame.
     */
    public static void main(String[] args)
        {

        try
            {
            SbTesterFrameGeneric tester = new SbTesterFrameGeneric();
            tester.doTest(new SbTestImpl()
                {
                public void doTest(Object out, String sFromGUI) throws SbException
                    {
                    String  formdefXml   = new SbFile("/dev/temp/formdef.xml").getFileContents().toString("\n");
                    SbFormDef formDef = new SbFormDef(formdefXml);

                    tester.setUserComponent(new SbFormDefPanelJGoodies(formDef));
                    }
                });
            }
        catch(Exception e)
            {
            e.printStackTrace();
            }
        }
    }
