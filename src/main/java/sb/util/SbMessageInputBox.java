package sb.util;

import javax.swing.JOptionPane;

/**
 * Modal prompts for a line of text over the application frame.
 */
public class SbMessageInputBox
{
    /**
     * Asks for a line of text.
     *
     * @param sMessage the question
     * @param sDefault the text the field starts with
     * @return the entered text, or null when cancelled
     */
    public static String askQuestion(String sMessage, String sDefault)
    {
        return JOptionPane.showInputDialog(SbMessage.getApplicationFrame(), sMessage, sDefault);
    }

    /**
     * Asks for a line of text in a box with its own title.
     *
     * @param sTitle the title of the box
     * @param sMessage the question
     * @param sDefault the text the field starts with
     * @return the entered text, or null when cancelled
     */
    public static String askQuestion(String sTitle, String sMessage, String sDefault)
    {
        return (String) JOptionPane.showInputDialog(SbMessage.getApplicationFrame(), sMessage, sTitle,
                JOptionPane.QUESTION_MESSAGE, null, null, sDefault);
    }
}
