package sb.client.dnd;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.swing.tree.TreePath;

import sb.client.SbNode;
import sb.client.data.SbRecordSetRow;

/**
 * A transferable object that wraps a selected object (tree path, string or recordset row)
 */
public class SelectedData implements Transferable, ClipboardOwner
    {

    // Our single data flavor

    public static final DataFlavor outputfieldFlavor = new DataFlavor(SelectedData.class, "SelectedData");
    /**
     * The flavor's representation class is SelectedData itself, so receivers get the wrapper and
     * unwrap it with the typed getters.
     */
    public static final DataFlavor[] flavors = {outputfieldFlavor};
    private static final List flavorList = Arrays.asList(flavors);

    /**
     * This may hold a TreePath, a String or an SbRecordSetRow, and only the matching getter below
     * works.
     */
    Object _selected;


    public SelectedData(Object selected)
        {
        _selected = selected;
        }


    /**
     * Returns an array of DataFlavor objects indicating the flavors the data
     * can be provided in.  The array should be ordered according to preference
     * for providing the data (from most richly descriptive to least descriptive).
     *
     * @return an array of data flavors in which this data can be transferred
     */
    public synchronized DataFlavor[] getTransferDataFlavors()
        {
        return flavors;
        }

    /**
     * Returns whether or not the specified data flavor is supported for
     * this object.
     *
     * @param flavor the requested flavor for the data
     * @return boolean indicating whether or not the data flavor is supported
     */
    public boolean isDataFlavorSupported(DataFlavor flavor)
        {
        return flavorList.contains(flavor);
        }



    public SbNode getSbNode()
        {
        // This requires the wrapped object to be a TreePath whose last component is an SbNode. Any
        // other type throws ClassCastException.
        return (SbNode) ((TreePath) _selected).getLastPathComponent();
        }

    public String getString()
        {
        // This throws ClassCastException unless a String was wrapped.
        return (String) _selected;
        }

    public SbRecordSetRow getSbRow()
        {
        // This throws ClassCastException unless an SbRecordSetRow was wrapped.
        return (SbRecordSetRow) _selected;
        }


    /**
     * Returns an object which represents the data to be transferred.  The class
     * of the object returned is defined by the representation class of the flavor.
     *
     * @param flavor the requested flavor for the data
     * @see DataFlavor#getRepresentationClass
     */
    public synchronized Object getTransferData(DataFlavor flavor)
            throws UnsupportedFlavorException, IOException
        {
        // This returns the wrapper rather than the wrapped object, which matches the flavor's
        // representation class.
        if (flavor.equals(outputfieldFlavor))
            return this;

        throw new UnsupportedFlavorException(flavor);
        }

    public void lostOwnership(Clipboard clipboard, Transferable contents)
        {
        }
    }
