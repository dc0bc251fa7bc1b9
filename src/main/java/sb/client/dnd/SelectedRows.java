package sb.client.dnd;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import sb.client.data.SbRecordSet;
import sb.client.data.SbRecordSetFromVectorRows;
import sb.client.data.SbRecordSetRow;
import sb.client.data.SbRecordSetToXML;
import sb.logger.SbLogger;

/**
 * A transferable object that wraps a list of selected recordset rows
 */
public class SelectedRows implements Transferable, ClipboardOwner
    {
    // Our two data flavors

    public static final DataFlavor outputfieldFlavor = new DataFlavor(List.class, "List");
    /**
     * This is built from String.class with the same name as SelectedString's flavor, so targets
     * that accept plain strings also accept rows, which they receive as CSV.
     */
    public static final DataFlavor stringFlavor = new DataFlavor(String.class, "String");

    /**
     * The order is the preference: the row list comes first, and the CSV text is the fallback.
     */
    public static final DataFlavor[] flavors =
            {
            outputfieldFlavor,
            stringFlavor,
            };

    private static final List flavorList = Arrays.asList(flavors);

    /**
     * The list elements must be SbRecordSetRow objects for getStringRepresentation to work.
     */
    List _list;


    public SelectedRows(List rows)
        {
        _list = rows;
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
        // This returns the caller's list itself, not a copy.
        if (flavor.equals(outputfieldFlavor))
            return _list;

        if (flavor.equals(stringFlavor))
            return getStringRepresentation();

        throw new UnsupportedFlavorException(flavor);
        }


    /**
     *
     * @return the string representation of the drag
     */
    public String getStringRepresentation()
        {
        // The CSV is built over a recordset view holding only the selected rows. Any failure
        // yields an empty string.
        SbRecordSet rs = null;

        try
            {
            // The parent recordset is taken from the first row, so every row is assumed to come
            // from that recordset. An empty list throws here and the result is "".
            SbRecordSetRow row = (SbRecordSetRow) _list.get(0);
            SbRecordSet rsP = row.getRecordSet(); // parent
            // The rows are copied into a Vector because SbRecordSetFromVectorRows takes one.
            rs = new SbRecordSetFromVectorRows(rsP, new Vector(_list), true);
            return SbRecordSetToXML.toCSV(rs, true);
            }
        catch (Exception e)
            {
            SbLogger.postMessage(e);
            }
        return "";
        }


    public void lostOwnership(Clipboard clipboard, Transferable contents)
        {
        }
    }
