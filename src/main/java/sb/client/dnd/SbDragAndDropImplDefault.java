/*
 * Gives an SbDragAndDrop that refuses every drop and has no component, border colour or data to
 * drag. It still reports copy-or-move as acceptable and advertises the String flavor of
 * SelectedString. Its border methods do nothing.
 */
package sb.client.dnd;

import java.awt.Color;
import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;

public class SbDragAndDropImplDefault implements SbDragAndDrop
    {
    public SbDragAndDropImplDefault()
        {
        }


    public boolean isDropOk(DropTargetDropEvent e, Object data)
        {
        // Every drop is refused, whatever the event or data.
        return false;
        }

    public Color getBorderColor()
        {
        return null;
        }

    public void setBorderColor(Color color)
        {
        }

    public void showBorder(boolean yn)
        {
        }


    public int getAcceptableActions()
        {
        // Value 3: copy and move both accepted.
        return (DnDConstants.ACTION_COPY_OR_MOVE);
        }

    /*
    * @return DataFlavor[] the list of acceptable flavors
    */
    public DataFlavor[] getFlavors()
        {
        return SelectedString.flavors;
        }

    public Component getComponent()
        {
        return null;
        }
    
    public Transferable getTransferable()
        {
        // No data, so a drag started by DGListener from this object passes a null Transferable to
        // startDrag.
        return null;
        }


    }
