package sb.client;

import java.awt.Container;

import javax.swing.JFrame;

/**
 * The top-level window of the Sb programs. It opens at a usable size in the middle of the
 * screen; closing it disposes it.
 */
public class SbFrame extends JFrame
{
    /**
     * A frame with no title.
     */
    public SbFrame()
    {
        this("");
    }

    /**
     * @param sTitle the window title
     */
    public SbFrame(String sTitle)
    {
        super(sTitle);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(640, 480);
        setLocationRelativeTo(null);
    }

    /**
     * @return the client area that subclasses lay out (the content pane)
     */
    public Container getMainContainer()
    {
        return getContentPane();
    }
}
