package sb.client.dnd;

import java.awt.Color;
import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDropEvent;

import sb.util.SbException;

/**
 * The drag source and drop target side of a component: what a drag carries, and which drops it
 * takes.
 */
public interface SbDragAndDrop
{
    /**
     * @return whether the drop of data is accepted
     */
    public boolean isDropOk(DropTargetDropEvent e, Object data);

    /**
     * @return the colour of the border that highlights the drop target
     */
    public Color getBorderColor();

    public void setBorderColor(Color color);

    /**
     * Shows or hides the drop target highlight.
     */
    public void showBorder(boolean bShow);

    /**
     * @return the DnDConstants actions accepted
     */
    public int getAcceptableActions();

    /**
     * @return the flavors accepted by a drop
     */
    public DataFlavor[] getFlavors();

    /**
     * @return the drag source or drop target component
     */
    public Component getComponent();

    /**
     * @return the data of a drag that is starting
     */
    public Transferable getTransferable() throws SbException;
}
