/*
 * Provides one JButton subclass for several roles, chosen by constructor. Toolbar buttons are
 * icon-only and show their border only while the mouse is over them. Top-bar buttons add a small
 * label under the icon. Application buttons show either a caption or an icon with text to its
 * right. Plain buttons just carry a label. Icons load through SbUtilities, fall back to an
 * "images/" URL under a base URL, and a disabled icon is looked up by a derived name. The button
 * also carries an application name and a user-data value. Its field-style methods return fixed
 * values or do nothing.
 */
package sb.client;

import java.awt.Component;
import java.awt.Font;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

import sb.util.SbException;
import sb.util.SbMessage;
import sb.util.SbUtilities;

public class SbButton extends JButton implements ActionListener, MouseListener
{
  /**
   * Only the application-button constructor sets this, so getName(), which overrides
   * Component.getName, returns null for every other kind of button.
   */
  String sAppName;
  String sAppDescription;
  int iSearchFormCount;
  Object objUserData;
  public final static int STYLE_PUSH = 1;
  public final static int STYLE_TOGGLE = 2;
  public final static int STATE_DOWN = 1;
  public final static int STATE_UP = 2;
  /**
   * These two values select the font in getButtonFont: TOOLBAR gives 9 point and NORMAL gives 10
   * point.
   */
  final static int TOOLBAR = 1;
  final static int NORMAL = 2;
  String sActionClass;
  String sHTMLPage;
  boolean bShiftDown = false;
  /**
   * Each button creates its fonts lazily, on first request.
   */
  private Font fntButtNormal;
  private Font fntButtToolbar;

  public SbButton()
  {
    super("");
    setOpaque(false);
    // The button listens to its own actions, but its actionPerformed is empty, so clicks only
    // reach listeners that callers add.
    addActionListener(this);
  }

  // Constructor for toolbar button
  public SbButton(URL urlBase, String sImage, String sTooltip,
                                              char cMnemonic)
  {
    this();
    // The image comes last, so a failure there, such as a missing image or an image name
    // without a dot, is logged and leaves the rest of the button set up.
    try
    {
      setToolTipText(sTooltip);
      setMnemonic(cMnemonic);
      // The border stays hidden until mouseEntered paints it, and mouseExited hides it again. Only
      // the toolbar constructors register that mouse listener.
      setBorderPainted(false);
      addMouseListener(this);
      setImage(urlBase, sImage);
    }
    catch(Exception e){
      SbMessage.println(e, "Error while creating button");
    }
  }

  // Constructor for topbar button
  public SbButton(URL urlBase, String sImage, String sTooltip,
            char cMnemonic, String sLabelText)
  {
    this(urlBase, sImage, sTooltip, cMnemonic);
    // A null or empty label leaves a plain icon button. Otherwise the text sits centered below the
    // icon in the 9-point font and also becomes the action command.
    if(sLabelText != null && !sLabelText.equals(""))
    {
      setVerticalTextPosition(SwingConstants.BOTTOM);
      setHorizontalTextPosition(SwingConstants.CENTER);
      setFont(getButtonFont(TOOLBAR));
      setLabel(sLabelText);
      setActionCommand(sLabelText);
    }
  }


  /**
   * If sImage is empty, the description is shown as plain text. Otherwise the icon is shown, and a
   * non-empty description goes to its right, left-aligned in the 10-point font. A null argument
   * causes an exception, which is logged with a message only.
   */
  public SbButton(URL urlBase, String sApp, String sAppDesc, String sImage,
                  String sToolTip, char cMnemonic)
  {
    this();

    try
    {
      sAppName = sApp;
      sAppDescription = sAppDesc;

      //if caption passed in, use it...
      if (sImage.equals(""))
      {
        setCaption(sAppDesc);
      }
      else  //else use icon...
      {
        setImage(urlBase, sImage);

        if (!sAppDesc.equals(""))
        {
          this.setFont(getButtonFont(NORMAL));
          this.setHorizontalAlignment(SwingConstants.LEFT);
          this.setVerticalTextPosition(SwingConstants.CENTER);
          this.setHorizontalTextPosition(SwingConstants.RIGHT);
          this.setText(sAppDesc);
        }
      }
      setToolTip(sToolTip);
      setMnemonic(cMnemonic);

      setSize(150, 48);
    }
    catch (Exception e)
    {
      SbMessage.println("Error while creating button");
    }
  }


  public SbButton(String sLabel, String sToolTip, char cMnemonic)
  {
    this();

    // The tooltip is set only for non-empty text, so a null or empty argument leaves any earlier
    // tooltip in place.
    if (sToolTip != null && !sToolTip.equals(""))
      setToolTipText(sToolTip);

    setLabel(sLabel);
    setMnemonic(cMnemonic);
    setActionCommand(sLabel);
  }

  public void setToolTip(String sTip)
  {
    super.setToolTipText(sTip);
  }

  public void setCaption(String sCaption)
  {
    this.setText(sCaption);
  }

  public boolean ignoreEvents()
  {
    return false;
  }

  public void setUserData(Object obj)
  {
    objUserData = obj;
  }

  /**
   * Any type other than NORMAL or TOOLBAR returns null.
   */
  private Font getButtonFont(int iType)
  {
    if (iType == NORMAL )
    {
      if (fntButtNormal == null){
        fntButtNormal = new Font("Arial", Font.PLAIN, 10);
      }
      return fntButtNormal;
    }
    else if (iType == TOOLBAR )
    {
      if (fntButtToolbar == null){
        fntButtToolbar = new Font("Arial", Font.PLAIN, 9);
      }
      return fntButtToolbar;
    }

    return null;
  }

  public Object getUserData()
  {
    return objUserData;
  }

  /**
   * The result is 1 or 0, not the STATE_DOWN or STATE_UP constants. setState selects the button
   * for any non-zero value, so after setState(2) this returns 1.
   */
  public int getState()
  {
    if (this.isSelected())
      return 1;
    else
      return 0;
  }

  public void setState(int iState)
  {
    if (iState==0)
      this.setSelected(false);
    else
      this.setSelected(true);
  }

  /**
   * Missing images leave the current icons unchanged, and the method returns true whenever it gets
   * to the end. The disabled icon's name keeps the text before the first dot, so "save.gif" leads
   * to "save-disabled.gif". A name with no dot makes substring throw, and that exception goes to
   * the caller.
   */
  public boolean setImage(URL urlBase, String sImage) throws Exception
  {
    ImageIcon image = null;
    boolean        bRet = true;

    image = getImageIcon(urlBase,sImage);

    if (image!=null)
    {
      setIcon(image);
    }

    // Build the name for disabled button images and load an icon for it.
    String sDisImageName =
        sImage.substring(0, sImage.indexOf("."));
    sDisImageName = sDisImageName + "-disabled.gif";

    image = getImageIcon(urlBase,sDisImageName);

    if (image!=null)
      setDisabledIcon(image);

    return bRet;
  }


  /**
   * SbUtilities is tried first. Only if it throws does this build base URL + "images/" + name and
   * load it. If that load does not reach MediaTracker.COMPLETE, the miss is logged and null is
   * returned. A malformed URL throws to the caller.
   */
  private ImageIcon getImageIcon(URL urlBase, String sImage)
      throws Exception
  {
    ImageIcon image = null;
    try {
      image = SbUtilities.getImageIcon(sImage, true);
    } catch (Exception e) {
      URL url = new URL(urlBase, "images/" + sImage);
      image = new ImageIcon(url, url.toString());
      if (image.getImageLoadStatus() != MediaTracker.COMPLETE) {
        SbMessage.println("Image not found: " + url);
        image = null;
      }
    }
    return image;
  }

  public String getCaption()
  {
    return this.getText();
  }

  public String getApplication()
  {
    return sAppName;
  }

  public String getDescription()
  {
    return sAppDescription;
  }

  /**
   * The user data is cast to String, so a non-String object stored through setUserData makes this
   * throw ClassCastException.
   */
  public String getFieldValue()
  {
    return (String)this.getUserData();
  }

  public String getName()
  {
    return sAppName;
  }

  /**
   * This method and getRow and hasChanged return constants. setRow, reshape, setEditable and
   * flushChanges do nothing.
   */
  public int getIndex()
  {
    return 0;
  }

  public int getRow(){
    return 0;
  }

  public void setRow(int iRow){

  }

  public void reshape(){

  }

  public void setFieldValue(String sVal)
  {
    this.setUserData(sVal);
  }

  public boolean hasChanged()
  {
    return false;
  }

  public Object getFieldValueObject()
  {
    return this.getFieldValue();
  }


  public void actionPerformed(ActionEvent ae){
  }

  public Component getComponent()
  {
    return this;
  }

  public void setEditable(boolean b){
  }

  public void flushChanges() throws SbException
  {
  }


  /**
   * Invoked when the mouse button has been clicked (pressed
   * and released) on a component.
   */
  public void mouseClicked(MouseEvent e)
  {
  }

  /**
   * Invoked when a mouse button has been pressed on a component.
   */
  public void mousePressed(MouseEvent e)
  {
  }

  /**
   * Invoked when a mouse button has been released on a component.
   */
  public void mouseReleased(MouseEvent e)
  {
  }

  /**
   * Invoked when the mouse enters a component.
   */
  public void mouseEntered(MouseEvent e)
  {
    ((JButton)e.getSource()).setBorderPainted(true);
  }

  /**
   * Invoked when the mouse exits a component.
   */
  public void mouseExited(MouseEvent e)
  {
    ((JButton)e.getSource()).setBorderPainted(false);
  }
}
