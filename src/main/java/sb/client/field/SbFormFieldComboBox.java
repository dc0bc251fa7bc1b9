/*
 * Binds a combo box to a column of a data model's current record set row, with its choices held in
 * an SbComboBoxDataModel. The choices come from a value list string parsed by that model, or, when
 * the properties carry a non-empty default value, from a model built from that value and the IBOS
 * instance. A selection notifies field listeners, typing in the editor marks the field changed,
 * and losing editor focus flushes the editor text into the model row when a model is set. Incoming
 * rows arrive through the adapter made in setSbDataModel and are applied by setFieldValue, which
 * suppresses events while it selects the value.
 */
package sb.client.field;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

import sb.client.SbComboBoxDataModel;
import sb.client.SbDataModel;
import sb.client.SbDataModelAdapter;
import sb.client.SbFrame;
import sb.client.SbPanel;
import sb.client.data.SbRecordSetRow;
import sb.ibos.SbIBOS;
import sb.logger.SbLogger;
import sb.util.SbException;
import sb.util.SbMessage;

public class SbFormFieldComboBox extends JComboBox implements SbFormField, KeyListener
{
    String sName;
    int iRow;
    int iIndex;
    int x;
    int y;
    int w;
    int h;
    SbDataModel _model;
    SbDataModelAdapter _modelListener;
    /**
     * While true, selection events are not passed to field listeners; setFieldValue sets it around
     * its own setSelectedItem call.
     */
    boolean bIgnoreEvents = false;
    SbComboBoxDataModel _dataModel;
    boolean bHasChanged;
    SbFormFieldProperties _properties;
    public SbFormFieldComboBox()
    {
        setProperties( new SbFormFieldProperties() );
        addItemListener( new ItemListener()
                {
                    public void itemStateChanged( ItemEvent e )
                    {
                        // Deselection events are ignored, so one change of choice notifies
                        // listeners once, for the new item.
                        if( e.getStateChange() == e.SELECTED && !ignoreEvents() && !bIgnoreEvents )
                        {
                            fireFieldValueChanged();
                        }
                    }
                } );
        //flush on focus lost
        FocusListener focusListener = new FocusAdapter()
        {
            public void focusLost( FocusEvent e )
            {
                String sField = getName();
                try
                {
                    if( _model != null )
                    {
                        // flushChanges already writes the editor item into the row through
                        // setFieldValue; the value is then read back and written again under the
                        // same column name.
                        flushChanges();
                        Object o = getFieldValueObject();
                        _model.getRecordSetRow().setColumnValue( sField, o );
                    }
                }
                catch( SbException se )
                {
                    SbMessage.println( se, "Error setting column value" );
                }
            }
        };
        // Attached to the editor component, not the combo itself, so installing a new editor drops
        // these listeners. Typing reaches keyReleased there.
        getEditor().getEditorComponent().addFocusListener( focusListener );
        getEditor().getEditorComponent().addKeyListener( this );
    }
    public void setProperties( SbFormFieldProperties props )
    {
        _properties = props;
        String sDefault = props.getDefaultValue();
        if( sDefault != null && sDefault.length() > 0 )
        {
            // Replaces whatever model the constructor installed, so for a field built from
            // properties with a default value, this IBOS-backed model is the one in use.
            _dataModel = new SbComboBoxDataModel( sDefault, ( SbIBOS )SbIBOS.getIBOS() );
            setModel( _dataModel );
        }
        String sTooltip = props.getToolTipText();
        if( sTooltip != null && !sTooltip.equals( "" ) )
            setToolTipText( sTooltip );
        // Read-only properties turn typing off; any other properties turn it on.
        setEditable( !props.isReadOnly() );

        // Sets only the size; reshape applies the position from the properties.
        setSize( props.getWidth(), props.getHeight() );

    }
    public void setModel( ComboBoxModel tm )
    {
        super.setModel( tm );
        // Any other model keeps the current renderer.
        if( tm instanceof SbComboBoxDataModel )
            setRenderer( new SbFormFieldComboBoxRenderer( ( SbComboBoxDataModel )tm ) );
    }
    public void setSbDataModel( SbDataModel model )
    {
        // A null model throws NullPointerException here. The listener of an earlier call is taken
        // off its model.
        if( _model != null )
            _model.removeDataModelListener( _modelListener );
        _model = model;
        _modelListener = new SbDataModelAdapter()
                {
                    public void recordsetRowChanged( SbRecordSetRow row )
                    {
                        try
                        {
                            setFieldValue( row.getString( getProperties().getName() ) );
                        }
                        catch( SbException e )
                        {
                            SbMessage.println( e, "Error setting value" );
                        }
                    }
                };
        _model.addDataModelListener( _modelListener );
    }
    public SbDataModel getSbDataModel()
    {
        return _model;
    }

    public SbFormFieldComboBox( String sNameIn, String sValues )
    {
        this();
        _dataModel = new SbComboBoxDataModel( sValues );
        _dataModel.getElements(); //to force a parsing
        setModel( _dataModel );
        sName = sNameIn;
        bIgnoreEvents = false;
    }
    public SbFormFieldComboBox( SbFormFieldProperties props )
    {
        // The default value doubles as the value list for the first model; setProperties then
        // swaps in its own model when that value is non-empty.
        this( "", props.getDefaultValue() );
        setProperties( props );
        sName = props.getName();
        iIndex = props.getIndex();
        iRow = props.getRow();
        bIgnoreEvents = true;
        String sTooltip = props.getToolTipText();
        if( sTooltip != null && !sTooltip.equals( "" ) )
            setToolTipText( sTooltip );
        bIgnoreEvents = false;
        setSize( props.getWidth(), props.getHeight() );

    }
    /** returns the row in the recordset that this row is currently linked to **/
    public int getRow()
    {
        return iRow;
    }
    /** sets the row in the recordset that this row is currently linked to **/
    public void setRow( int iRowIn )
    {
        iRow = iRowIn;
    }
    /**
     * Returns the properties of this field
     * @return
     */
    public SbFormFieldProperties getProperties()
    {
        return _properties;
    }
    /** returns true if this field has changed since the last time it flushed it's changes **/
    public boolean hasChanged()
    {
        return bHasChanged;
    }
    /**
     * Not an override of setToolTipText; it sets the tip on the editor component when that is a
     * JComponent and falls back to the combo itself otherwise.
     */
    public void _setToolTipText( String sText )
    {
        Component comp = getEditor().getEditorComponent();
        if( comp instanceof JComponent )
            ( ( JComponent )comp ).setToolTipText( sText );
        else
            super.setToolTipText( sText );
    }
    public void reshape()
    {
        reshape( _properties.getX(), _properties.getY(), _properties.getWidth(), _properties.getHeight() );
    }
    public Object getFieldValueObject()
    {
        return getFieldValue();
    }
    public String getFieldValue()
    {
        this.getSelectedIndex();
        String sVal = "";
        // An editable combo reports the typed text, which may not be in the list, and assumes the
        // editor component is a JTextField; otherwise the selected item is cast to String, giving
        // null when nothing is selected.
        if( isEditable() )
        {
            sVal = ( ( JTextField )this.getEditor().getEditorComponent() ).getText();
        }
        else
        {
            sVal = ( String )this.getSelectedItem();
        }
        return sVal;
    }
    public int getIndex()
    {
        return iIndex;
    }
    public String getBoundName()
    {
        return _properties.getBoundName();
    }
    public String getName()
    {
        return _properties.getName();
    }
    public boolean ignoreEvents()
    {
        return bIgnoreEvents;
    }
    public void setFieldValue( String sVal )
    {
        bIgnoreEvents = true;
        // A non-editable JComboBox ignores setSelectedItem for a value not in its list, so editing
        // is switched on for the call and restored afterwards; this lets a column value outside
        // the choices still be shown.
        boolean bIsEditable = isEditable();
        if( !bIsEditable )
            setEditable( true );
        setSelectedItem( sVal );
        try
        {
            // Every call, including those from recordsetRowChanged and flushChanges, writes the
            // value back to the model's current row; an SbException is logged and does not stop
            // the remaining steps.
            if( _model != null )
                _model.getRecordSetRow().setColumnValue( getName(), sVal );
        }
        catch( SbException e )
        {
            SbLogger.postMessage( e );
        }
        if( !bIsEditable )
            setEditable( false );
        // Both flags are reset last, after any item events from the selection have been
        // suppressed.
        bIgnoreEvents = false;
        bHasChanged = false;
    }
    public Component getComponent()
    {
        return this;
    }
    public void keyPressed( KeyEvent ke )
    {}
    public void keyReleased( KeyEvent ke )
    {
        try
        {
            // Escape leaves the changed flag alone; every other released key, including arrows,
            // marks the field changed.
            if( ke.getKeyCode() == ke.VK_ESCAPE )
            {

            }
            else
            {
                handleSbEvent();
            }
        }
        catch( Exception e )
        {
            SbMessage.println( e, "Exception while handling key event: " + e.getMessage() );
        }
    }
    public void keyTyped( KeyEvent ke )
    {}

    public void flushChanges() throws SbException
    {
        // Reads the editor's item rather than the selected item, so typed text not yet committed
        // is what gets written; the cast assumes the editor holds a String.
        if( getEditor() == null )
            return ;

        String sVal = ( String )getEditor().getItem();
        setFieldValue( sVal );
    }
    /**
      * Called when the field is changed
      */
    public void handleSbEvent()
    {
        bHasChanged = true;
    }
    public static void main( String[] args )
    {
        try
        {
            SbFrame hf = new SbFrame( "Test" );
            Container c = hf.getContentPane();
            SbPanel sp = new SbPanel( false );
            // Standalone check: shows a two-choice combo in a test frame, with the choices
            // separated by a semicolon in the value list.
            SbFormFieldComboBox combo = new SbFormFieldComboBox( "", "Value1;Value2" );
            combo.setToolTipText( "Test" );
            sp.add( combo );
            c.add( "Center", sp );
            hf.setVisible( true );
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    /** get the type **/
    public String getType()
    {
        return getClass().getName();
    }
    public String getToolTip()
    {
        return getToolTipText();
    }

    public String getDefault()
    {
        return _properties.getDefaultValue();
    }

    List _listFieldListeners = new ArrayList();
    Object _data;
    public void fireFieldValueChanged()
    {
        for( int i=0; i<_listFieldListeners.size(); i++ )
        {
            ( ( SbFormFieldListener )_listFieldListeners.get( i ) ).valueChanged( this );
        }
        // Set after the listeners run, so they see the flag as it was before this event.
        bHasChanged = true;
    }

    public void addSbFieldListener( SbFormFieldListener listener )
    {
        if( !_listFieldListeners.contains( listener ) )
            _listFieldListeners.add( listener );
    }

    public void setData( Object data )
    {
        _data = data;
    }
    public Object getData()
    {
        return _data;
    }
}
