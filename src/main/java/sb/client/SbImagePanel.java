package sb.client;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import sb.logger.SbLogger;

/**
 * A panel that shows an image, found by name under a base URL, or its text when it has no image.
 * The image is scaled down to fit the panel, keeping its proportions, and centred.
 */
public class SbImagePanel extends JPanel
{
    String _sURL;
    ImageIcon _icon;
    String _sText;

    /**
     * Sets the base URL that image names are resolved against, e.g. "http://host/images/". With
     * none, an image name must be a full URL.
     */
    public void setURL(String sURL)
    {
        _sURL = sURL;
    }

    /**
     * Shows the named image. An empty name, or an image that cannot be loaded, leaves the panel
     * showing its text; a failed load is logged.
     */
    public void setImage(String sName)
    {
        _icon = null;
        if (sName != null && sName.length() > 0)
        {
            try
            {
                URL url = _sURL == null ? new URL(sName) : new URL(new URL(_sURL), sName);
                ImageIcon icon = new ImageIcon(url);
                if (icon.getImageLoadStatus() == MediaTracker.COMPLETE)
                    _icon = icon;
                else
                    SbLogger.postMessage("Image could not be loaded: " + url, "error");
            }
            catch (MalformedURLException e)
            {
                SbLogger.postMessage("Bad image URL: " + sName, "error", e);
            }
        }
        revalidate();
        repaint();
    }

    /**
     * Sets the text shown when there is no image.
     */
    public void setText(String sText)
    {
        _sText = sText;
        repaint();
    }

    /**
     * Without a size of its own, the panel asks for the size of its image.
     */
    public Dimension getPreferredSize()
    {
        if (isPreferredSizeSet() || _icon == null)
            return super.getPreferredSize();
        Insets in = getInsets();
        return new Dimension(_icon.getIconWidth() + in.left + in.right,
                             _icon.getIconHeight() + in.top + in.bottom);
    }

    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        Insets in = getInsets();
        int iW = getWidth() - in.left - in.right;
        int iH = getHeight() - in.top - in.bottom;

        if (_icon != null)
        {
            double dScale = Math.min(1.0, Math.min((double) iW / _icon.getIconWidth(),
                                                   (double) iH / _icon.getIconHeight()));
            int iImgW = (int) (_icon.getIconWidth() * dScale);
            int iImgH = (int) (_icon.getIconHeight() * dScale);
            g.drawImage(_icon.getImage(), in.left + (iW - iImgW) / 2, in.top + (iH - iImgH) / 2,
                        iImgW, iImgH, this);
        }
        else if (_sText != null)
        {
            FontMetrics fm = g.getFontMetrics();
            g.setColor(getForeground());
            g.drawString(_sText, in.left + (iW - fm.stringWidth(_sText)) / 2,
                         in.top + (iH - fm.getHeight()) / 2 + fm.getAscent());
        }
    }
}
