/*
 * A wizard page that asks whether the email goes out at once or on a schedule, and stores the
 * answer in the bound row's "SendWhen" column. setFieldValues must run before saveFieldValues,
 * because it sets _row and reads the row's "deployedObject"; with no object the "Send Now!" box is
 * disabled. Ticking the box runs two listeners: the inline one toggles the text field, and the
 * adapter one toggles the editable parts of _panWhen. isVerified gates the page on a ticked box or
 * non-empty text. The preview handler registers an IBOS request whose results callback calls
 * doPreview.
 */
package sb.mail.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import sb.client.SbHTMLFrame;
import sb.client.data.SbRecordSet;
import sb.client.data.SbRecordSetRow;
import sb.client.data.SbRecordSetViewable;
import sb.client.field.SbFormDef;
import sb.deploy.SbDeployObject;
import sb.ibos.SbIBOS;
import sb.ibos.SbIBOSRequestImpl;
import sb.util.SbException;
import sb.util.SbMessage;
import sb.util.SbStringList;
import sb.util.SbUtilities;
import sb.wizard.SbWizardPanelVerifier;

public class Wiz_SendWhen extends JPanel implements SbRecordSetViewable, SbWizardPanelVerifier
{
	

//------------------------------------------------------------------------------
//	public
//------------------------------------------------------------------------------
    public Wiz_SendWhen()
    {
      // The wizard reference stays null on this path.
      this( null );
    }
    
    public boolean isDirty()
    {
      return false;
    }

    /**
     * jbInit runs first so _cbNow exists before the inline listener is attached. Layout exceptions
     * are only printed, which can leave the panel partly built.
     */
    public Wiz_SendWhen( SbMailWizard wizard )
    {
      _wizard = wizard;
      try
      {
        jbInit();
	    	_cbNow.addActionListener
	    	( 
	    			new ActionListener()
	    			{
	    				public void actionPerformed( ActionEvent ae )
	    				{
	    					// Unticking "Send Now!" opens the schedule field for typing, and
	    					// ticking it locks the field again.
	    					if( _cbNow.isSelected() )
	    						_txtSendWhen.disable();
	    					else
	    						_txtSendWhen.enable();
	    					
	    					// Lays out and refreshes the panel so the new enabled state shows at
	    					// once.
	    					invalidate();
	    					validate();
	    					updateUI();
	    				}
	    			}
	    	);
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
    }
    
    /**
     * Only emptiness is checked, not format. For example, with the box unticked, "" fails, while
     * any typed text passes.
     */
    public boolean isVerified()
    {
      if( _cbNow.isSelected() )
      	return true;

      if( _txtSendWhen.getText().length() > 0 )
      	return true;
      else
      	return false;
    }

    public void clearFields()
    {
    }

    /**
     * Keeps the row and its deploy object for later saves. A missing object disables the box but
     * leaves it in its current checked state.
     */
    public void setFieldValues( SbRecordSetRow row )
    {
      try
      {
        _row = row;
        _deployLET = (SbDeployObject) _row.getColumnValue( "deployedObject" );
        if( _deployLET == null )
            _cbNow.setEnabled( false );
        
        invalidate();
        validate();
      }
      catch( Exception e )
      {
        SbMessage.showMessageBox(e, "Error setting wizard field values");
      }
    }

    /**
     * A ticked box writes "" and an unticked one writes the typed text. Any failure, including a
     * null _row, is rethrown as SbException.
     */
    public void saveFieldValues() throws SbException
    {
      try
      {
      	String sWhen = "";
      	if( !_cbNow.isSelected() )
      		sWhen = _txtSendWhen.getText();
      	
      	_row.setColumnValue( "SendWhen", sWhen );
      }
      catch (Exception e)
      {
        throw new SbException(e, "Error saving values");
      }
    }

    public Component getComponent()
    {
      return this;
    }

    public SbFormDef getFormDef() throws SbException
    {
      return null;
    }

    
//------------------------------------------------------------------------------
//	members
//------------------------------------------------------------------------------
  SbRecordSetRow _row;
  SbMailWizard    _wizard;
  BorderLayout borderLayout1 = new BorderLayout();
  JLabel jLabel1 = new JLabel();
  JPanel _panContent = new JPanel();
  JLabel jLabel2 = new JLabel();
  JCheckBox _cbNow = new JCheckBox();
  JPanel _panWhen = new JPanel();
  JLabel jLabel4 = new JLabel();
  JTextField _txtSendWhen = new JTextField();
  SbDeployObject _deployLET;   
  
  
    
    
    /**
     * The null layout on _panContent and _panWhen means every child is placed by the absolute
     * bounds set here.
     */
    private void jbInit() throws Exception
    {
      this.setPreferredSize(new Dimension(300, 200));
      this.setLayout(borderLayout1);
      jLabel1.setToolTipText("");
      jLabel1.setText("Send Email When");
      _panContent.setLayout(null);
      jLabel2.setFont(new Font("Dialog", Font.PLAIN, 14));
      jLabel2.setText("When should this email be sent?");
      jLabel2.setBounds(new Rectangle(35, 40, 263, 40));
      _cbNow.setSelected(true);
      _cbNow.setText("Send Now!");
      _cbNow.setToolTipText("Send this email one time right now");
      _cbNow.setBounds(new Rectangle(33, 97, 116, 27));
      _cbNow.addActionListener(new Wiz_SendWhen__cbNow_actionAdapter(this));
      _panWhen.setEnabled(false);
      _panWhen.setBounds(new Rectangle(35, 125, 343, 61));
      _panWhen.setLayout(null);
      jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
      jLabel4.setHorizontalTextPosition(SwingConstants.RIGHT);
      jLabel4.setText("Send When:");
      jLabel4.setBounds(new Rectangle(-5, 12, 98, 29));
      // The field starts disabled, which matches the box starting ticked.
      _txtSendWhen.setEnabled(false);
      _txtSendWhen.setDoubleBuffered(false);
      _txtSendWhen.setToolTipText("String representing when to send this email in the form of:  min, hour, day, mon, dayofweek, year");
      _txtSendWhen.setEditable(true);
      _txtSendWhen.setText("");
      _txtSendWhen.setBounds(new Rectangle(113, 14, 213, 24));
      this.add(jLabel1, BorderLayout.NORTH);
      this.add(_panContent, BorderLayout.CENTER);
      _panContent.add(jLabel2, null);
      _panContent.add(_cbNow, null);
      _panContent.add(_panWhen, null);
      _panWhen.add(_txtSendWhen, null);
      _panWhen.add(jLabel4, null);
  }

    /**
     * Failures such as a missing deploy object show in a message box instead of propagating.
     */
    private void doPreview()
    {
    	try
    	{
    		SbDeployObject object = (SbDeployObject)_row.getColumnValue( "deployedObject" );
    		SbRecordSet    rsData = object.getDeployData();
    		
    		SbHTMLFrame htmlFrame		= new SbHTMLFrame();
    	}
    	catch( Exception ex )
    	{
    		SbMessage.showMessageBox( ex, "Error while previewing DeployLET");
    	}
    }
    /**
     * doPreview runs from the results callback, not from this handler. Registration errors are
     * only logged.
     */
    void _btnPreview_actionPerformed(ActionEvent e)
    {
    	try
    	{
    		SbIBOSRequestImpl request = new SbIBOSRequestImpl()
    		{
    			public void ibosResults( boolean bSuccess, 
    					int iRequestType, 
    					String sRequestTag, 
    					Vector vecParamsFromCaller, 
    					SbStringList hslResults)
    			{
    				doPreview();
    			}
    		};

    		SbIBOS.getIBOS().registerCallBack( request, null, null );

    	}
    	catch( Exception ex )
    	{
    		SbMessage.println( ex, "Error calling preview" );
    	}
    }

	/**
	 * Returning true never blocks the wizard from entering or leaving this page.
	 */
	public boolean endWizardData() {
		return true;
	}

	public boolean beginWizardData() {
		return true;
	}

	/**
	 * Reached through the adapter class. The negation enables the panel's editable parts only
	 * while "Send Now!" is unticked.
	 */
	void _cbNow_actionPerformed(ActionEvent e) {
  	SbUtilities.enableEditableComponents( !_cbNow.isSelected(), _panWhen );
	}
	
}
