/*
 * Tests that DGListener, given an SbDragAndDrop source and an allowed action, starts a drag
 * carrying the Transferable the source returns, and that each payload class gives data only in the
 * flavors it offers. Gesture overrides startDrag to keep the transferable instead of handing it to
 * the platform, so drag() returns what would have been dragged, or null when no drag started.
 * drag() wires the pieces in order: a source answering with the payload, a copy-only listener, a
 * default recognizer on a label, then one gesture delivered by hand.
 */
package sb.client.dnd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;

import org.junit.Test;

import sb.client.data.SbRecordSet;
import sb.client.data.SbRecordSetBasic;
import sb.client.data.SbRecordSetRow;

public class DGListenerTest {

    /** A drag gesture whose drag start is recorded instead of handed to the platform. */
    static class Gesture extends DragGestureEvent {
        /**
         * Stays null unless the listener calls startDrag, which is how a refused gesture shows up.
         */
        Transferable _transferable;

        /**
         * Wraps one synthetic MOUSE_DRAGGED event on the recognizer's component as the gesture's
         * event list, with the gesture at point (1,1).
         */
        Gesture(DragGestureRecognizer dgr, int iAction) {
            super(dgr, iAction, new Point(1, 1), Collections.singletonList(
                new MouseEvent(dgr.getComponent(), MouseEvent.MOUSE_DRAGGED, 0, 0, 1, 1, 0, false)));
        }

        public void startDrag(Cursor cursor, Transferable transferable, DragSourceListener dsl) {
            _transferable = transferable;
        }
    }

    /** Drags a copy gesture from a label whose drag source hands out the payload. */
    static Transferable drag(final Transferable payload, int iGestureAction) {
        // Default drag-and-drop whose only override hands the fixed payload to the listener.
        SbDragAndDrop dnd = new SbDragAndDropImplDefault() {
            public Transferable getTransferable() {
                return payload;
            }
        };
        // Only ACTION_COPY is allowed; the empty adapter ignores all drag source events.
        DGListener listener = new DGListener(dnd, DnDConstants.ACTION_COPY, new DragSourceAdapter() {});
        // The label is never displayed; the gesture comes from the direct call below rather than
        // real mouse input.
        DragGestureRecognizer dgr = DragSource.getDefaultDragSource()
            .createDefaultDragGestureRecognizer(new JLabel("source"), DnDConstants.ACTION_COPY, listener);
        Gesture gesture = new Gesture(dgr, iGestureAction);
        // Delivers the gesture straight to the listener, as the recognizer would on a real mouse
        // drag.
        listener.dragGestureRecognized(gesture);
        return gesture._transferable;
    }

    /** Each payload travels with the drag and gives its data in each flavor it offers. */
    @Test
    public void dragCarriesPayloadsInTheirFlavors() throws Exception {
        Transferable t = drag(new SelectedString("Customers"), DnDConstants.ACTION_COPY);
        assertEquals("Customers", t.getTransferData(SelectedString.outputfieldFlavor));

        t = drag(new SelectedInteger(7), DnDConstants.ACTION_COPY);
        assertEquals(new Integer(7), t.getTransferData(SelectedInteger.outputfieldFlavor));

        SbRecordSet rs = new SbRecordSetBasic("<Name=NAME|Type=TextField>");
        SbRecordSetRow row = new SbRecordSetRow(rs);
        row.setColumnValue("NAME", "Ann");
        rs.addRow(row);
        t = drag(new SelectedData(row), DnDConstants.ACTION_COPY);
        // assertSame: the payload carries the row object itself, not an equal copy.
        assertSame(row, ((SelectedData) t.getTransferData(SelectedData.outputfieldFlavor)).getSbRow());

        List listRows = new ArrayList();
        listRows.add(row);
        t = drag(new SelectedRows(listRows), DnDConstants.ACTION_COPY);
        // SelectedRows offers exactly two flavors, in this order: the row list, then text.
        assertArrayEquals(new DataFlavor[] {SelectedRows.outputfieldFlavor, SelectedRows.stringFlavor},
                          t.getTransferDataFlavors());
        assertSame(listRows, t.getTransferData(SelectedRows.outputfieldFlavor));
        // The text form is a header line of column names, then one line per row.
        assertEquals("NAME\nAnn", t.getTransferData(SelectedRows.stringFlavor));

        // a gesture with an action the listener does not allow starts no drag
        assertNull(drag(new SelectedString("x"), DnDConstants.ACTION_MOVE));
    }

    /** A payload asked for in a flavor it does not offer refuses. */
    @Test
    public void flavorNotOfferedIsRefused() throws Exception {
        // Payloads and flavors pair by index, each with a flavor it does not offer: integer with
        // string, data with string, string with integer.
        Transferable[] aPayloads = {new SelectedInteger(7), new SelectedData("x"), new SelectedString("x")};
        DataFlavor[] aOther = {SelectedString.outputfieldFlavor, SelectedString.outputfieldFlavor,
                               SelectedInteger.outputfieldFlavor};
        for (int i = 0; i < aPayloads.length; i++) {
            assertFalse(aPayloads[i].isDataFlavorSupported(aOther[i]));
            try {
                // Must throw UnsupportedFlavorException; any returned value makes fail name the
                // pair.
                aPayloads[i].getTransferData(aOther[i]);
                fail(aPayloads[i] + " gave data as " + aOther[i]);
            } catch (UnsupportedFlavorException expected) {
            }
        }
    }
}
