package sb.client;

import javax.swing.JPanel;

/**
 * A plain panel of the Sb client.
 */
public class SbPanel extends JPanel
{
    /**
     * @param bDoubleBuffered true to paint through an off-screen buffer
     */
    public SbPanel(boolean bDoubleBuffered)
    {
        super(bDoubleBuffered);
    }
}
