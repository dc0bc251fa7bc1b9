/*
 * Starts a drag when a recognized mouse gesture asks for an action this listener accepts. The
 * constructor fixes the accepted action bits, the SbDragAndDrop that supplies the data, and the
 * DragSourceListener that receives the drag's later events. A failure while starting the drag is
 * logged rather than thrown.
 */
package sb.client.dnd;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceListener;

import sb.logger.SbLogger;

public class DGListener implements DragGestureListener
    {
    DragSourceListener _dsListener;
    SbDragAndDrop _dnd;
    /**
     * Bit mask of DnDConstants actions that may start a drag.
     */
    int _dragAction;

    public DGListener(SbDragAndDrop dnd, int dragAction, DragSourceListener dsListener)
        {
        _dnd = dnd;
        _dsListener = dsListener;
        _dragAction = dragAction;
        }

    
    /*
     * Tells the existence of a mouse gesture
     */
    public void dragGestureRecognized(DragGestureEvent e)
        {
        // The drag starts only if the gesture's action shares a bit with _dragAction. With
        // ACTION_COPY (1) configured, a MOVE gesture (2) gives 1 & 2 = 0 and is ignored; with
        // COPY_OR_MOVE (3) it gives 2 and the drag proceeds.
        if ( (e.getDragAction() & _dragAction) == 0 )
            {
            return;
            }

        try
            {
            Transferable transferable = _dnd.getTransferable();
            // Whatever getTransferable returns is passed straight through, and the no-drop copy
            // cursor is the starting cursor. If startDrag throws, for example because a drag is
            // already running, the catch below logs it.
            e.startDrag(DragSource.DefaultCopyNoDrop, transferable, _dsListener);
            }
        catch (Exception idoe)
            {
            SbLogger.postMessage(idoe);
            }
        }
    }
