/*
 * A review page shown before a deploy object is mailed. It shows the object's name, the sender,
 * the subject, the recipient list, a message area and two delivery options. setFieldValues fills
 * the widgets from the bound row, using defaults for an empty sender or subject, and
 * saveFieldValues writes sender, subject, message and the two option flags back to that row.
 * Recipients are read from "MailToAddresses" for display only and are not written back here.
 * isVerified requires a non-empty sender and subject. The preview handler registers an IBOS
 * request whose callback renders the deploy data with the message as HTML in a new frame.
 */
package sb.mail.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import sb.client.SbHTMLFrame;
import sb.client.data.SbRecordSet;
import sb.client.data.SbRecordSetRow;
import sb.client.data.SbRecordSetToHTML;
import sb.client.data.SbRecordSetViewable;
import sb.client.field.SbFormDef;
import sb.deploy.SbDeployObject;
import sb.ibos.SbIBOS;
import sb.ibos.SbIBOSRequestImpl;
import sb.mail.SbMailManager;
import sb.util.SbException;
import sb.util.SbMessage;
import sb.util.SbStringList;
import sb.wizard.SbWizardPanelVerifier;

public class Wiz_Verify extends JPanel implements SbRecordSetViewable, SbWizardPanelVerifier
{
	

//------------------------------------------------------------------------------
//	public
//------------------------------------------------------------------------------
    public Wiz_Verify()
    {
      // The wizard reference stays null on this path.
      this( null );
    }
    
    public boolean isDirty()
    {
      return false;
    }

    /**
     * Layout exceptions are only printed, so the panel may be left partly built.
     */
    public Wiz_Verify( SbMailWizard wizard )
    {
      _wizard = wizard;
      try
      {
        jbInit();
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
    }
    
    /**
     * Both fields must be non-empty for the page to pass. For example, a sender with a blank
     * subject fails. Only length is checked, so a single space counts as filled.
     */
    public boolean isVerified()
    {
      boolean bVerified = true;
      
      if( _txtFrom.getText().length() > 0 && _txtSubject.getText().length() > 0 )
      {
      	;
      }
      else
      {
      	bVerified = false;
      }
      return bVerified;
    }

    public void clearFields()
    {
    }

    /**
     * This must run before saveFieldValues, because it sets _row. Any exception is shown in a
     * message box and leaves the widgets partly filled.
     */
    public void setFieldValues( SbRecordSetRow row )
    {
      try
      {
        _row = row;
        SbDeployObject deployLET = (SbDeployObject)_row.getColumnValue( "deployedObject" );
        
        // Send Link stays available only when a deploy object exists and is not temporary. In
        // every other case it is disabled.
        if( deployLET != null )
        {
        	_txtName.setText( deployLET.getName() );
        	if( deployLET.isTemporary() )
        		_btnSendLink.setEnabled( false );
        }
        else
        {
        	_btnSendLink.setEnabled( false );       	
        }
        
        String sFromAddress = _row.getString( "MailFromAddress" );
        // A null or empty stored sender falls back to the mail manager's default sender.
        if( sFromAddress == null || sFromAddress.length() == 0  )
        {
          sFromAddress = SbMailManager.getInstance().getFrom();
        }
        _txtFrom.setText( sFromAddress );
        
        String sSubject = _row.getString( "SubjectLine" );
        // An empty subject gets a default. An object named Sales gives DeployLET 'Sales', and with
        // no object the subject is "Query Results".
        if( sSubject == null || sSubject.length() == 0 )
        {
          if( deployLET != null )
          {
            sSubject = "DeployLET '" + deployLET.getName() + "'";
          }
          else
          {
            sSubject = "Query Results";
          }
        }
        
        _txtSubject.setText( sSubject );
        
        // The stored recipients are one string split on ';'. For example, "one;two" becomes two
        // list rows, in their stored order.
        SbStringList sblAddresses = new SbStringList( _row.getString("MailToAddresses"), ";" );
        DefaultListModel lm = new DefaultListModel();
        while( sblAddresses.isMore() )
        {
        	String sAddress = sblAddresses.getNext();
        	lm.addElement( sAddress );
        }
        // A new model replaces the old one, so earlier rows never carry over between calls.
        _listNames.setModel( lm );
        
        invalidate();
        validate();
      }
      catch( Exception e )
      {
        SbMessage.showMessageBox(e, "Error setting wizard field values");
      }
    }

    /**
     * Each checkbox is saved as "True" when ticked and as "" when not. Any failure, including a
     * null _row, is rethrown as SbException.
     */
    public void saveFieldValues() throws SbException
    {
      try
      {
      	_row.setColumnValue( "MailFromAddress", _txtFrom.getText() );
        _row.setColumnValue( "SubjectLine", _txtSubject.getText() );
        _row.setColumnValue( "SendAsLink", _btnSendLink.isSelected() ? "True" : "" );
        _row.setColumnValue( "Message", _txtMessage.getText() );
        _row.setColumnValue( "SendAttachment", _btnAsAttachment.isSelected() ? "True" : "" );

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
  JPanel _panMain = new JPanel();
  JCheckBox _btnAsAttachment = new JCheckBox();
  JCheckBox _btnSendLink = new JCheckBox();
  JPanel _panOptions = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  JTextField _txtName = new JTextField();
  JTextField _txtSubject = new JTextField();
  JLabel jLabel5 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JTextField _txtFrom = new JTextField();
  JLabel jLabel2 = new JLabel();
  JSplitPane _splitOptions = new JSplitPane();
  JScrollPane _scrollMessage = new JScrollPane();
  JPanel _panMessage = new JPanel();
  JTextArea _txtMessage = new JTextArea();
  JLabel jLabel6 = new JLabel();
  BorderLayout borderLayout3 = new BorderLayout();
  JPanel _panEmailAddresses = new JPanel();
  JList _listNames = new JList();
  JScrollPane jScrollPane1 = new JScrollPane();
  JLabel jLabel4 = new JLabel();
  BorderLayout borderLayout2 = new BorderLayout();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  
  /**
   * _panMain is a grid. Rows 0–2 hold the name, subject and sender label/field pairs, and row 3
   * holds the split pane, which spans both columns. The text fields take extra width, and only the
   * split pane also takes extra height.
   */
  private void jbInit() throws Exception
    {
      this.setPreferredSize(new Dimension(300, 200));
      this.setLayout(borderLayout1);
      jLabel1.setToolTipText("");
      jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
      jLabel1.setText("Verify the DeployLET email package ..");
      _panMain.setLayout(gridBagLayout1);
      _btnAsAttachment.setText("Attach");
      // This box and Send Link each clear the other when ticked, through the two handlers below.
      _btnAsAttachment.setToolTipText("The DeployLET is attached to the email instead of being 'message' in the email");
      _btnAsAttachment.setActionCommand("Attach");
      _btnAsAttachment.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          _btnAsAttachment_actionPerformed(e);
        }
      });
      _btnSendLink.setText("Send Link");
      _btnSendLink.setToolTipText("Send link back to this server instead of static view");
      _btnSendLink.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          _btnSendLink_actionPerformed(e);
        }
      });
      _panOptions.setBorder(BorderFactory.createLoweredBevelBorder());
      _panOptions.setLayout(flowLayout1);
      flowLayout1.setAlignment(FlowLayout.RIGHT);
      _txtName.setToolTipText("Name of the DeployLET to email");
      // The name is shown for reference only and is never saved back to the row.
      _txtName.setEditable(false);
      _txtSubject.setToolTipText("The email subject line");
      jLabel5.setText("From:");
      jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
      jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
      jLabel3.setText("Subject:");
      _txtFrom.setToolTipText("Who is this email from");
      jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
      jLabel2.setText("DeployLET Name");
      _splitOptions.setLeftComponent(_panEmailAddresses);
      _splitOptions.setRightComponent(_panMessage);
      _scrollMessage.setToolTipText("Message to be sent with DeployLET");
      _panMessage.setLayout(borderLayout3);
      _txtMessage.setWrapStyleWord(true);
      _txtMessage.setLineWrap(true);
      _txtMessage.setToolTipText("The email message line");
      jLabel6.setText("Message:");
      _panEmailAddresses.setLayout(borderLayout2);
      jLabel4.setText("Email to:");
      _panEmailAddresses.setPreferredSize(new Dimension(100, 100));
      _listNames.setToolTipText("Email will be emailed to these people");
      _listNames.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      this.add(jLabel1, BorderLayout.NORTH);
      this.add(_panMain, BorderLayout.CENTER);
      _panMain.add(jLabel3,
                   new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.WEST, GridBagConstraints.NONE,
                                          new Insets(11, 27, 0, 0), 31, 0));
      _panMain.add(jLabel2,
                   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                          , GridBagConstraints.WEST, GridBagConstraints.NONE,
                                          new Insets(5, 5, 0, 0), 0, 0));
      _panMain.add(jLabel5,
                   new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                                          , GridBagConstraints.WEST, GridBagConstraints.NONE,
                                          new Insets(8, 26, 8, 0), 44, 0));
      _panMain.add(_txtName,
                   new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                                          , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                          new Insets(5, 10, 0, 65), 219, 0));
      _panMain.add(_txtSubject,
                   new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                                          , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                          new Insets(9, 10, 0, 65), 219, 0));
      _panMain.add(_txtFrom,
                   new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
                                          , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                          new Insets(12, 10, 0, 65), 219, 0));
      // A weight of 1.0 in both directions and a BOTH fill let the recipients and message area
      // absorb any resizing.
      _panMain.add(_splitOptions,
                   new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0
                                          , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                          new Insets(9, 5, 16, 8), 0, 30));
      // JSplitPane maps TOP to the same slot as left and BOTTOM to the same slot as right, so
      // these adds keep the placement set above.
      _splitOptions.add(_panMessage, JSplitPane.BOTTOM);
      _panMessage.add(_scrollMessage, BorderLayout.CENTER);
      _panMessage.add(jLabel6, BorderLayout.NORTH);
      _splitOptions.add(_panEmailAddresses, JSplitPane.TOP);
      _panEmailAddresses.add(jScrollPane1, BorderLayout.CENTER);
      _panEmailAddresses.add(jLabel4, BorderLayout.NORTH);
      jScrollPane1.getViewport().add(_listNames, null);
      _scrollMessage.getViewport().add(_txtMessage, null);
      this.add(_panOptions, BorderLayout.SOUTH);
      _panOptions.add(_btnSendLink, null);
      _panOptions.add(_btnAsAttachment, null);
    }

  /**
   * Ticking Attach clears Send Link, but unticking it changes nothing. Both boxes can be off at
   * once, but never both on through these handlers.
   */
  void _btnAsAttachment_actionPerformed(ActionEvent e)
  {
  	if( _btnAsAttachment.isSelected() )
  		_btnSendLink.setSelected( false );
  }

  /**
   * This mirrors the Attach handler, so ticking Send Link clears Attach.
   */
  void _btnSendLink_actionPerformed(ActionEvent e)
  {
  	if( _btnSendLink.isSelected() )
  		_btnAsAttachment.setSelected( false );
  }


    /**
     * The row's deploy data and the typed message are merged by SbRecordSetToHTML into one HTML
     * string, which is shown in a new frame. Any failure, such as a missing deploy object, is
     * reported in a message box.
     */
    private void doPreview()
    {
    	try
    	{
    		SbDeployObject object = (SbDeployObject)_row.getColumnValue( "deployedObject" );
    		SbRecordSet    rsData = object.getDeployData();
    		String         sMsg   = _txtMessage.getText();
    		String         sHTMLTrans = SbRecordSetToHTML.toHTMLTransform(rsData,sMsg);
    		
    		SbHTMLFrame htmlFrame		= new SbHTMLFrame();
    		htmlFrame.setHTML( sHTMLTrans );
        htmlFrame.setVisible( true );
    	}
    	catch( Exception ex )
    	{
    		SbMessage.showMessageBox( ex, "Error while previewing DeployLET");
    	}
    }
    /**
     * The preview is drawn from the IBOS results callback rather than here. Exceptions during
     * registration are only logged.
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
	 * Returning true never blocks the wizard from leaving or entering this page.
	 */
	public boolean endWizardData() {
		return true;
	}

	public boolean beginWizardData() {
		return true;
	}

}
