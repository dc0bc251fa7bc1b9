/*
 * Extends the bound combo box so that opening its drop-down hands control to a pluggable
 * SbUserDataPopup instead of showing the list. updateUI and setUI always install
 * SbMetalPopupFieldUI, whose createPopup supplies SbComboPopup. Its show computes the position the
 * list would have taken and passes it, with this combo, to the panel set by setUserDataPanel; the
 * test panel in this file answers by calling setFieldValue. In the editor, each key release
 * notifies field listeners and Enter commits the typed text.
 */
package sb.client.field;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

import sb.client.SbComboBoxDataModel;
import sb.client.SbDataModel;
import sb.client.SbTesterFrameGeneric;
import sb.logger.SbLogger;
import sb.util.SbMessage;
import sb.util.SbMessageInputBox;
import sb.util.SbTestImpl;
import sb.util.SbUtilities;

public class SbFormFieldComboBoxPopup extends SbFormFieldComboBox implements SbFormField, ActionListener, SbTestImpl
{
	SbUserDataPopup _userDataPopup;
	SbFormFieldComboBoxPopup _comboPopup;
	Point _mousePointCurrent;
	SbDataModel _model;

	boolean _justLostFocus = false;

	public SbFormFieldComboBoxPopup()
	{
		this( new SbFormFieldProperties() );

	}

	public SbFormFieldComboBoxPopup( String sName, String sInitData )
	{
		this();
		setName( sName );
		// Because sInitData is declared String, this calls the setData(String) overload below,
		// which rebuilds the choice model rather than storing data.
		setData( sInitData );
	}

	public SbFormFieldComboBoxPopup( SbFormFieldProperties props )
	{
		super( props );
		// Kept so the inner popup class can hand the outer combo to the user data panel.
		_comboPopup = this;
		Component comp = getEditor().getEditorComponent();
		if( comp instanceof JTextField )
		{
			( (JTextField)comp ).addKeyListener( new KeyAdapter()
			{
				public void keyReleased( KeyEvent ke )
				{
					// Listeners hear about every key release; only Enter, checked after that,
					// commits the text and clears the changed flag through setFieldValue.
					SbFormFieldComboBoxPopup.this.fireFieldValueChanged();
					if( ke.getKeyChar() == '\n' )
					{
						String item = ( (JTextField)getEditor().getEditorComponent() ).getText();
						setFieldValue( item );
					}
				}
			} );
		}
		FocusListener focusListener = new FocusAdapter()
		{
			public void focusLost( FocusEvent e )
			{
				JTextField jComp = (JTextField)e.getSource();
				jComp.getText();
			}
		};
		comp.addFocusListener( focusListener );
		// Typing is off by default; a caller that wants the key handling above must turn it back
		// on, as main does.
		setEditable( false );

	}
	public void setEditable( boolean b )
	{
		super.setEditable( b );
	}
	public boolean justLostFocus()
	{
		return _justLostFocus;
	}
	public class SbListCellRenderer extends DefaultListCellRenderer
	{
		public SbListCellRenderer()
		{
		}
		public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
		{
			Component comp = super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
			JLabel label = (JLabel)comp;
			String sVal = label.getText();
			sVal = getDisplayString( sVal );
			label.setText( sVal );
			return label;
		}
	}
	protected String getDisplayString( String sVal )
	{
		// Every cell shows this fixed text when SbListCellRenderer is used; a subclass can
		// override this method to map a stored value to its label.
		return "Display Data";
	}

	public interface SbUserDataPopup
	{
		public void show( SbFormFieldComboBoxPopup comp, int x, int y );
	}
	public static class TestSbUserDataPopup extends JDialog implements SbUserDataPopup
	{
		public TestSbUserDataPopup( Frame frame )
		{
			super( frame, "Test Dialog", false );
			setSize( 200, 300 );
			SbUtilities.centerWindow( this );
		}
		public void show( SbFormFieldComboBoxPopup popup, int x, int y )
		{
			// The position passed in is ignored; the answer from the input box becomes the field
			// value only when it is non-null and non-empty.
			String sVal = SbMessageInputBox.askQuestion( "columnsource", "Enter a source for this column", "Test" );
			if( sVal != null && sVal.length() > 0 )
			{
				popup.setFieldValue( sVal );
			}

		}
	}

	public void setUserDataPanel( SbUserDataPopup panel )
	{
		_userDataPopup = panel;
	}

	public void setData( String sMenuData )
	{
		// Overloads, rather than overrides, setData(Object); a call through an Object-typed
		// reference reaches the inherited method and only stores the object.
		SbComboBoxDataModel model = new SbComboBoxDataModel( sMenuData );
		model.setData( sMenuData );
		setModel( model );
	}

	public void actionPerformed( ActionEvent ae )
	{
		SbMessage.println( "Action Event" );
	}
	protected ComboBoxUI inferLookAndFeelUI()
	{
		UIManager.getLookAndFeel().getID();
		// The look and feel id is read but not used, so the Metal-based UI is installed under
		// every look and feel.
		return new SbMetalPopupFieldUI();
	}
	public void setUI( ComboBoxUI ui )
	{
		// The argument is ignored, so updateUI passing null still ends with the custom UI.
		super.setUI( inferLookAndFeelUI() );
	}
	public void updateUI()
	{
		setUI( ( ComboBoxUI )null );

	}
	class SbMetalPopupFieldUI extends MetalComboBoxUI
	{
		public SbMetalPopupFieldUI()
		{
			super();
		}

		protected ComboPopup createPopup()
		{
			return new SbComboPopup( comboBox );
		}
	}

	/** we have an alternative popup if we are showing a user data menu **/
	class SbComboPopup extends BasicComboPopup
	{
		JComboBox _combo;
		public SbComboPopup( JComboBox combo )
		{
			super( combo );
			_combo = combo;
		}
		public void show()
		{
			Dimension popupSize = _combo.getSize();
			// The height is what the list would need for the maximum row count, and the rectangle
			// starts at the combo's bottom edge.
			popupSize.setSize( popupSize.width, getPopupHeightForRowCount( _combo.getMaximumRowCount() ) );
			Rectangle popupBounds = computePopupBounds( 0, _combo.getBounds().height, popupSize.width, popupSize.height );

			// Without a panel the user only gets a message box and the value stays unchanged.
			if( _userDataPopup == null )
			{
				SbMessage.showMessageBox( "User Data Panel has not been set for SbFormFieldComboBoxPopup" );
			}
			else
			{
				_userDataPopup.show( _comboPopup, popupBounds.x, popupBounds.y );
			}
		}
	}

	public void doTest( Object out, String sFromGUI )
	{
		SbLogger.postMessage( "Value: " + getFieldValue() );
	}

	public static void main( String[] args )
	{
		try
		{
			SbFormFieldComboBoxPopup comboMenu = new SbFormFieldComboBoxPopup();
			// Editing is switched on so the key handling from the constructor can be tried.
			comboMenu.setEditable( true );
			SbTesterFrameGeneric tester = new SbTesterFrameGeneric();
			tester.doTest( comboMenu );
			JPanel jp = new JPanel();
			jp.setLayout( new GridLayout( 1, 1 ) );
			jp.add( comboMenu );

			SbUserDataPopup comp = new TestSbUserDataPopup( SbUtilities.getFrame( tester ) );
			tester.setUserComponent( jp );
			comboMenu.setUserDataPanel( comp );
		}
		catch( Exception e )
		{
			SbMessage.showMessageBox( e, "Error" );
		}
	}
}
