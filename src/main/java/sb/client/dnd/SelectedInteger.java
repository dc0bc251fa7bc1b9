package sb.client.dnd;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * A transferable object that wraps a single Integer
 */
public class SelectedInteger implements Transferable, ClipboardOwner
    {
    // Our single data flavor

    public static final DataFlavor outputfieldFlavor = new DataFlavor(Integer.class, "Integer");
    /**
     * There is only the Integer flavor, so text-only targets will not accept this transferable.
     */
    public static final DataFlavor[] flavors = {outputfieldFlavor};
    private static final List flavorList = Arrays.asList(flavors);

    Integer _selected;


    public SelectedInteger(int selected)
        {
        // The primitive is boxed so that both constructors store the same Integer form.
        this( new Integer(selected));
        }

    /**
     * A null Integer is stored as given, and getTransferData then returns null.
     */
    public SelectedInteger(Integer selected)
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
        // Unlike SelectedData, this returns the wrapped Integer itself rather than this wrapper.
        if (flavor.equals(outputfieldFlavor))
            return _selected;

        // Any other flavor, including string flavors, is refused.
        throw new UnsupportedFlavorException(flavor);
        }

    public void lostOwnership(Clipboard clipboard, Transferable contents)
        {
        }
    }
