package sb.util;

/**
 * Target of an SbTimer.
 */
public interface SbTimed
{
    /**
     * Called on the Swing thread when the timer fires.
     *
     * @param iT the id the timer was created with
     */
    void handleTimer(int iT);
}
