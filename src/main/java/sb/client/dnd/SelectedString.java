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
 * A transferable object that wraps a single String
 */
public class SelectedString implements Transferable, ClipboardOwner
    {
    // Our single data flavor

    public static final DataFlavor outputfieldFlavor = new DataFlavor(String.class, "String");
    /**
     * There is only the String flavor.
     */
    public static final DataFlavor[] flavors = {outputfieldFlavor};
    private static final List flavorList = Arrays.asList(flavors);

    /**
     * A null string is stored as given and handed back unchanged by getTransferData.
     */
    String _selected;


    public SelectedString(String selected)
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
        // List.contains uses DataFlavor.equals, so an equivalent flavor built elsewhere also
        // matches.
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
        // This returns the wrapped String directly.
        if (flavor.equals(outputfieldFlavor))
            return _selected;

        throw new UnsupportedFlavorException(flavor);
        }

    public void lostOwnership(Clipboard clipboard, Transferable contents)
        {
        }
    }
