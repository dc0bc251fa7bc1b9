/*
 * Base class for form fields built on a formatted text field. The field binds to a column of the
 * current SbDataModel row by the name in its SbFormFieldProperties. When focus is lost the text is
 * written into that row. When the model reports a row change, the field is refilled from that row.
 * Subclasses supply how values are set, read and validated. setProperties applies width, tooltip,
 * mask formatter and default value. validateData can check new text against a server query before
 * flushChanges accepts it. Listeners added through addSbFieldListener are told of value changes by
 * fireFieldValueChanged, which also marks the field as changed.
 */
package sb.client.field;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.text.MaskFormatter;

import sb.client.SbDataModel;
import sb.client.SbDataModelAdapter;
import sb.client.SbFrame;
import sb.client.data.SbRecordSetRow;
import sb.ibos.SbIBOSBase;
import sb.util.SbException;
import sb.util.SbMessage;
import sb.util.SbStringList;
import sb.util.SbUtilities;

public abstract class SbFormFieldAbstract extends JFormattedTextField implements SbFormField, KeyListener
    {
    List        _listFieldListeners = new ArrayList();
    SbDataModel _model;
    SbDataModelAdapter _modelListener;

    /**
     * Text that validateData accepts without running the validation query.
     */
    String      sOrigValue      = "";
    int         iIndex;
    int         iRow;
    boolean     bHasChanged     = false;
    String      sValuePointer;
    /**
     * Returned by ignoreEvents().
     */
    boolean     bIgnoreEvents   = false;
    boolean     _bIsEditable    = true;

    SbFormFieldProperties _properties;
    Object                _data;

    public abstract void setFieldValue(String value);
    public abstract String getFieldValue();
    public abstract void setupValidator();


    public SbFormFieldAbstract()
        {
        // setupValidator runs from this constructor, before any subclass field initializers.
        // Implementations must not rely on the subclass's own fields.
        addKeyListener(this);

        setupValidator();
        // Default properties make sure _properties is set before the properties constructor
        // replaces them.
        setProperties(new SbFormFieldProperties());

        // add a focus listener to this component
        // when focus is lost it will set the value in SbDataModel
        FocusListener focusListener = new FocusAdapter()
            {
            public void focusLost(FocusEvent e)
                {
                JTextField jComp    = (JTextField)e.getSource();
                // getName() is overridden below to return the properties name, so this is the
                // column the field is bound to.
                String sField = jComp.getName();

                try
                    {
                    if (_model != null)
                        {
                        // Writes the field's raw text into the model's current row under that
                        // column. With no model attached, losing focus changes nothing.
                        _model.getRecordSetRow().setColumnValue(sField, jComp.getText());
                        }
                    }
                catch (SbException se)
                    {
                    SbMessage.println(se, "Error setting column value");
                    }

                }
            };
        addFocusListener(focusListener);
        }


    public SbFormFieldAbstract(SbFormFieldProperties props)
        {
        this();
        setProperties(props);
        }

    /**
     * This component knows how to react to a recordset row change in the SbDataModel.
     * Most forms only have one user control so this will work
     *
     * At some point if there is more than one control listening to model this will
     * have to listen to the selection event.
     * @param model
     */
    public void setSbDataModel(SbDataModel model)
        {
        // The model must be non-null. The listener of an earlier call is taken off its model.
        if (_model != null)
            _model.removeDataModelListener(_modelListener);
        _model = model;
        // A fresh adapter is made on each call. It is stored so that the next call can remove it
        // from this model.
        _modelListener = new SbDataModelAdapter()
            {
            public void recordsetRowChanged(SbRecordSetRow row)
                {
                try
                    {
                    // set the value from the column named like the control
                    setFieldValue(row.getString(getProperties().getName()));
                    }
                catch (SbException e)
                    {
                    SbMessage.println(e,"Error setting value");
                    }
                }
            };
        _model.addDataModelListener(_modelListener);
        }

    public SbDataModel getSbDataModel()
        {
        return _model;
        }


    public void setProperties(SbFormFieldProperties props)
        {
        _properties     = props;

        if (_properties !=null)
            {
            // WIDTH
            int iSize        = _properties.getWidth();
            // A width of zero or less keeps the current column count.
            if (iSize > 0)
                {
                setColumns(iSize);
                }
            }


        // TOOLTIP
        String  sTip       = _properties.getToolTipText();
        // An empty tooltip leaves any earlier tooltip in place.
        if ((sTip != null) && (sTip.length() > 0))
            {
            setToolTipText(sTip);
            }

        // FORMATTER (and validation)
        MaskFormatter formatter =(MaskFormatter)_properties.getFormatter();
        // The formatter must be a MaskFormatter or null, because of the cast.
        if (formatter != null)
            {
            setFormatter(formatter);
            }

        // default value
        setFieldValue(_properties.getDefaultValue());
        }

    public void setValidator(Object validator)
        {

        }

    public void setValueModel(Object valueModel)
        {

        }

    /**
     * Overrides JFormattedTextField so the text is set directly from value.toString(). The value
     * must be non-null.
     */
    public void setValue(Object value)
        {
        setText(value.toString());
        }

    public Object getValue()
        {
        // A formatter gets back the value it committed; it cannot parse its own empty mask text.
        return getFormatter() == null ? getText() : super.getValue();
        }


    public SbFormFieldProperties getProperties()
        {
        return _properties;
        }


    public boolean ignoreEvents()
        {
        return bIgnoreEvents;
        }


    public int getRow()
        {
        return iRow;
        }

    public void setRow(int iRowIn)
        {
        iRow        = iRowIn;
        }


    /**
     * Positions and sizes the component from the x, y, width and height in its properties.
     */
    public void reshape()
        {
        int x    = _properties.getX();
        int y    = _properties.getY();
        int w    = _properties.getWidth();
        int h    = _properties.getHeight();

        reshape(x,y,w,h);
        }


    public boolean hasChanged()
        {
        return bHasChanged;
        }


    /**
     * Remembers the flag as well as passing it to the text field.
     */
    public void setEditable(boolean bOk)
        {
        _bIsEditable = bOk;
        super.setEditable(bOk);
        }
    
    /**
     * super.getText() gives the raw text and bypasses any getText override in a subclass.
     */
    public Object getFieldValueObject()
        {
        return super.getText();
        }

    public String getBoundName()
        {
        return _properties.getBoundName();
        }

    /**
     * Overrides Component.getName, so Swing code and the focus listener see the properties name.
     */
    public String getName()
        {
        return _properties.getName();
        }

    public int getIndex()
        {
        return _properties.getIndex();
        }

    public void keyReleased(KeyEvent ke)
        {
        }


    public void keyTyped(KeyEvent e)
        {
        }


    public void keyPressed(KeyEvent e)
        {
        }


    public Component getComponent()
        {
        return this;
        }


    /**
     * On invalid data it shows the message and then throws, so a caller that saves after this call
     * is stopped.
     */
    public void flushChanges() throws SbException
        {
        if (!validateData())
            {
            String  sText = super.getText();
            String  sMsg;
            sMsg = "Value '" +  sText + "' is not a valid '" + this.getName() + "'.";
            sMsg += "\nYou can press ESC to clear changes or continue to edit value.";

            SbMessage.showMessageBox(sMsg);
            throw new SbException(sMsg);
            }
        }


    /**
     * With no validation query, or text equal to sOrigValue, the field is valid without contacting
     * the server. Otherwise "$$Data$$" in the query is replaced by the quote-escaped text and sent
     * as an ExecuteQuery request. The field is valid only if the reply buffer has exactly two
     * entries and the second parses to a number above zero. A reply of "1" as the second of two
     * entries passes; "0" or a three-entry buffer fails. Any exception counts as invalid and shows
     * a message box.
     */
    public boolean validateData() throws SbException
        {
        boolean bValid = false;
        String  sValidate   = _properties.getValidate();


        if ((sValidate != null) && (sValidate.length() != 0))
            {
            String  sText = getText();

            if (sText.equals(sOrigValue))
                {
                bValid = true;
                }
            else
                {
                try
                    {
                    String  sVal = SbUtilities.replaceSubString(sValidate, "$$Data$$", escapeSqlLiteral(sText));

                    SbIBOSBase  ibos = SbIBOSBase.getIBOS();
                    ibos.sendRequest("ExecuteQuery:" + sVal);

                    SbStringList sbl = ibos.getBuffer();

                    if (sbl.getCount() == 2)
                        {
                        if (SbUtilities.getInt(sbl.getElementAt(1)) > 0)
                            {
                            bValid = true;
                            }
                        }
                    }
                catch (Exception e)
                    {
                    bValid = false;
                    SbMessage.showMessageBox(e, "There was an error validating data");
                    }

                }
            }
        else
            {
            bValid = true;
            }

        return bValid;
        }

    /**
     * Null becomes the empty string and each single quote is doubled, so "it's" becomes "it''s".
     */
    private static String escapeSqlLiteral(String text)
        {
        if (text == null)
            {
            return "";
            }
        return SbUtilities.replaceSubString(text, "'", "''");
        }

    /**
     * Runtime class name, so each subclass reports its own type.
     */
    public String getType()
        {
        return this.getClass().getName();
        }

    public String getToolTip()
        {
        return _properties.getToolTipText();
        }

    public String getDefault()
        {
        return _properties.getDefaultValue();
        }

    /**
     * Demo: a non-editable text field whose value a button replaces, showing that setFieldValue
     * works even when the user cannot edit.
     */
    public static void main(String[] args)
        {
        SbFrame     sbf = new SbFrame("Test");
        Container   cont = sbf.getContentPane();
        cont.setLayout(new BorderLayout());
        final SbFormFieldText sbft = new SbFormFieldText();
        sbft.setEditable(false);
        sbft.setFieldValue("This is a test Test");
        cont.add("North", sbft);

        JButton     btn = new JButton();
        btn.addActionListener(new ActionListener()
            {
            public void actionPerformed(ActionEvent ae)
                {
                sbft.setFieldValue("Test yow");
                }
            });
        cont.add("South", btn);

        sbf.setVisible(true);
        
        }


    /**
     * Causes the valueChanged event to fire on all listeners.  This
     * method should be called any time a change to the field value is
     * made so that the screen gets updated
     */
    public void fireFieldValueChanged()
        {
        for(int i=0; i<_listFieldListeners.size(); i++)
            {
            ((SbFormFieldListener)_listFieldListeners.get(i)).valueChanged(this);
            }
        // The flag is set after the listeners run, so on the first change a listener that calls
        // hasChanged() still sees false.
        bHasChanged = true;
        }

    public void addSbFieldListener(SbFormFieldListener listener)
        {
        // A listener equal to one already registered is not added again, so it is notified only
        // once per change.
        if (!_listFieldListeners.contains(listener))
            {
            _listFieldListeners.add( listener);
            }
        }


    /**
     * Holds an arbitrary object for callers. Nothing in this class reads it.
     */
    public void setData(Object data)
        {
        _data = data;
        }


    public Object getData()
        {
        return _data;
        }

    }
