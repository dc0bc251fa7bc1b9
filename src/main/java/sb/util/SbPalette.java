package sb.util;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Colours of the fields, taken from the current look and feel.
 */
public class SbPalette
{
    /**
     * @return the foreground colour of buttons
     */
    public static Color getButtonForegroundColor()
    {
        return UIManager.getColor("Button.foreground");
    }

    /**
     * @return the background colour of text fields
     */
    public static Color getTextBackgroundColor()
    {
        return UIManager.getColor("TextField.background");
    }

    /**
     * @return the foreground colour of text fields
     */
    public static Color getTextForegroundColor()
    {
        return UIManager.getColor("TextField.foreground");
    }
}
