/*
 * Binds a check box to a boolean column of a data model's current record set row. setProperties
 * copies index, name, row, tooltip and an optional default selection from the properties.
 * Selecting or deselecting notifies field listeners and marks the field changed, and losing focus
 * writes the selection as a Boolean into the model row under the field name when a model is set.
 * When the model reports a row change, the adapter made in setSbDataModel reads the column as a
 * string and feeds it to setFieldValue, which clears the changed flag.
 */
package sb.client.field;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;

import sb.client.SbDataModel;
import sb.client.SbDataModelAdapter;
import sb.client.data.SbRecordSetRow;
import sb.util.SbException;
import sb.util.SbMessage;
import sb.util.SbUtilities;

public class SbFormFieldCheckBox extends JCheckBox implements SbFormField
{
	String sToolTip;
	String sName;
	SbDataModel _model;
	SbDataModelAdapter _modelListener;
	int iIndex;
	int x;
	int y;
	int w;
	int h;
	int iRow;
	boolean bHasChanged;

	SbFormFieldProperties _properties;
	public SbFormFieldCheckBox()
	{
		this( new SbFormFieldProperties() );
	}
	public SbFormFieldCheckBox( SbFormFieldProperties props )
	{
		setProperties( props );
		addItemListener( new ItemListener()
		{
			public void itemStateChanged( ItemEvent e )
			{
				// Only SELECTED and DESELECTED reach the listeners, so a programmatic setSelected
				// also counts as a change until setFieldValue resets the flag.
				if( e.getStateChange() == e.SELECTED || e.getStateChange() == e.DESELECTED )
				{
					fireFieldValueChanged();
				}
			}
		} );
		FocusListener focusListener = new FocusAdapter()
		{
			public void focusLost( FocusEvent e )
			{
				JCheckBox jComp = ( JCheckBox )e.getSource();
				// getName is overridden to return the properties name, so this is the column the
				// field is bound to.
				String sField = jComp.getName();
				try
				{
					if( _model != null )
					{
						// Stores a Boolean here, whereas getFieldValue and getFieldValueObject
						// report the same state as the strings 1 and 0.
						_model.getRecordSetRow().setColumnValue( sField, new Boolean( jComp.isSelected() ) );
					}
				}
				catch( SbException se )
				{
					SbMessage.println( se, "Error setting column value" );
				}
			}
		};
		addFocusListener( focusListener );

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
	public void setProperties( SbFormFieldProperties props )
	{
		_properties = props;

		iIndex = _properties.getIndex();
		sName = _properties.getName();
		iRow = _properties.getRow();
		String sToolT = props.getToolTipText();
		if( sToolT != null && sToolT.length() > 0 )
		{
			setToolTipText( sToolT );
		}
		try
		{
			String sDefault = props.getDefaultValue();
			// An empty or missing default leaves the box unselected; if getBoolean throws, the
			// error is logged and the selection is left as it was.
			if( sDefault != null && !sDefault.equals( "" ) )
			{
				boolean bDef = SbUtilities.getBoolean( sDefault );
				setSelected( bDef );
			}
		}
		catch( Exception e )
		{
			SbMessage.println( e, "Error setting up SbFormFieldCheckBox" );
		}
	}

	public void reshape()
	{
		reshape( _properties.getX(), _properties.getY(), _properties.getWidth(), _properties.getHeight() );
	}

	public SbFormFieldProperties getProperties()
	{
		return _properties;
	}
	public boolean ignoreEvents()
	{
		return false;
	}
	public String getName()
	{
		return _properties.getName();
	}
	public String getBoundName()
	{
		return _properties.getBoundName();
	}
	/**
	 * Returns the data element that this field is associated with
	 * @return
	 */
	public int getIndex()
	{
		return iIndex;
	}
	/**
	 * Returns the row in the recordset that this row is currently linked to
	 **/
	public int getRow()
	{
		return iRow;
	}
	/**
	 * sets the row in the recordset that this row is currently linked to
	 **/
	public void setRow( int iRowIn )
	{
		iRow = iRowIn;
	}
	/**
	 * returns true if this field has changed since the last time it flushed it's changes
	 **/
	public boolean hasChanged()
	{
		return bHasChanged;
	}
	public void setFieldValue( String sVal )
	{
		boolean bState = false;
		try
		{
			// Example: true selects, 0 deselects, and 5 selects because getInt gives a non-zero
			// number. A null value throws inside the try, is logged and leaves the selection
			// unchanged, as does any exception from getInt.
			if( sVal.equals( "true" ) )
			{
				bState = true;
			}
			else if( SbUtilities.getInt( sVal ) == 0 )
			{
				bState = false;
			}
			else
			{
				bState = true;
			}
			this.setSelected( bState );
		}
		catch( Exception e )
		{
			SbMessage.println( e, "Error while setting checkbox value" );
		}
		// Runs after setSelected, whose item event has just set the flag through
		// fireFieldValueChanged, so a value loaded from the model does not count as a user change.
		bHasChanged = false;
	}

	public void setState( boolean bState )
	{
		this.setSelected( bState );
	}
	public Object getFieldValueObject()
	{

		if( this.isSelected() )
		{
			return "1";
		}
		else
		{
			return "0";
		}
	}
	public String getFieldValue()
	{
		String sRet = "";
		try
		{
			boolean bState = this.isSelected();
			if( bState )
			{
				sRet = "1";
			}
			else
			{
				sRet = "0";
			}
		}
		catch( Exception e )
		{
			SbMessage.println( e, "Error while getting checkbox value" );
		}
		return sRet;

	}
	public Component getComponent()
	{
		return this;
	}

	public void setEditable( boolean b )
	{}

	public void flushChanges() throws SbException
	{}
	public String getType()
	{
		return getClass().getName();
	}
	public String getToolTip()
	{
		return _properties.getToolTipText();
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
			((SbFormFieldListener)_listFieldListeners.get( i )).valueChanged( this );
		}
		// Set after the listeners run, so a listener that calls hasChanged still sees the value
		// from before this event.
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
