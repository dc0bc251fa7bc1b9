package sb.client;

/**
 * Told when the user confirms a selection in an SbListBox.
 */
public interface SbListBoxListener
{
    /**
     * Called while the list box is still visible, so its selection can be read.
     *
     * @param hlb the list box
     */
    void handleListBox(SbListBox hlb);
}
