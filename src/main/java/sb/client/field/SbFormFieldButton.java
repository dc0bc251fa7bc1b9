/*
 * Wraps a Swing button as a form field whose value is fixed rather than edited. The constructor
 * stores the properties, labels the button with the field name and keeps the properties' default
 * value as the value that getFieldValue returns. It then registers itself as its own action
 * listener, so each click runs fireFieldValueChanged and every registered field listener receives
 * valueChanged with this button. Row, change tracking, editing and flushing do nothing here, and
 * setFieldValue ignores its argument.
 */
package sb.client.field;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import sb.client.SbDataModel;
import sb.util.SbException;

public class SbFormFieldButton extends JButton implements SbFormField, ActionListener
{
	String sButtonName;
	String sButtonValue;
	SbDataModel _model;

	List _listFieldListeners = new ArrayList();

	int x;
	int y;
	int w;
	int h;
	SbFormFieldProperties _properties;
	Object _data;

	public SbFormFieldButton()
	{
		this( new SbFormFieldProperties() );
	}

	public SbFormFieldButton( SbFormFieldProperties props )
	{
		// The default value is shown only until setProperties below replaces the label with the
		// name.
		super( props.getDefaultValue() );
		setProperties( props );

		addActionListener( this );
	}

	public void actionPerformed( ActionEvent ae )
	{
		fireFieldValueChanged();
	}

	public void setSbDataModel( SbDataModel model )
	{
		_model = model;
	}
	public SbDataModel getSbDataModel()
	{
		return _model;
	}
	public void setProperties( SbFormFieldProperties props )
	{
		_properties = props;
		
		sButtonName = props.getName();
		sButtonValue = props.getDefaultValue();
		setText( sButtonName );
		setToolTipText( props.getToolTipText() );
	}

	public Object getFieldValueObject()
	{
		return getFieldValue();
	}

	/** returns the row in the recordset that this row is currently linked to **/
	public int getRow()
	{
		return 0;
	}
	/** sets the row in the recordset that this row is currently linked to **/
	public void setRow( int iRow )
	{}

	/** returns true if this field has changed since the last time it flushed it's changes **/
	public boolean hasChanged()
	{
		return false;
	}

	public boolean ignoreEvents()
	{
		return false;
	}

	public void reshape()
	{
		// Places the button at the bounds stored in the properties, so a later change to those
		// bounds has effect only when this is called again.
		reshape( _properties.getX(), _properties.getY(), _properties.getWidth(), _properties.getHeight() );
	}

	public String getFieldValue()
	{
		return sButtonValue;
	}

	public void setFieldValue( String sValue )
	{}

	public String getBoundName()
	{
		return _properties.getBoundName();
	}
	public String getName()
	{
		return _properties.getName();
	}

	public int getIndex()
	{
		return -1;
	}
	/**
	 * Returns the properties of this field
	 * @return
	 */
	public SbFormFieldProperties getProperties()
	{
		return _properties;
	}
	public Component getComponent()
	{
		return this;
	}

	public void setEditable(boolean b)
	{
	}

	public void flushChanges() throws SbException
	{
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

	/**
	 * Returns an empty string, not the properties' default value that getFieldValue reports.
	 */
	public String getDefault()
	{
		return "";
	}


	public void addSbFieldListener( SbFormFieldListener listener )
	{
		// contains compares with equals, so adding the same listener twice leaves one entry and
		// one notification per click.
		if( !_listFieldListeners.contains( listener ) )
			_listFieldListeners.add( listener );
	}

	public void fireFieldValueChanged()
	{
		for( int i=0; i<_listFieldListeners.size(); i++ )
		{
			((SbFormFieldListener)_listFieldListeners.get( i )).valueChanged( this );
		}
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
