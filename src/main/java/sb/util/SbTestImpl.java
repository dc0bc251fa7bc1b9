package sb.util;

/**
 * A class that can be run by the test frame (sb.client.SbTesterFrameGeneric).
 */
public interface SbTestImpl
{
    /**
     * Runs the test.
     *
     * @param out the test frame that runs the test
     * @param sFromGUI the text of the test frame's argument field
     * @throws SbException when the test fails
     */
    void doTest(Object out, String sFromGUI) throws SbException;
}
