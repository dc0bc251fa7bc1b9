package sb.server;

import java.awt.Window;
import java.sql.DriverManager;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import sb.datasource.TestHome;

/**
 * Test data for the jobs that ask the Sb server: a temporary SbHome whose DataSource.xml lists one
 * H2 in-memory source made for the run, and the stand-in serving it on a free loopback port, with
 * the options serverhost and serverport pointing at it.
 */
public class StandInHome {

    static String __sOldHome;

    /** Table PERSON: row 2 has a quote in NAME and a null CITY. */
    public static final String SCRIPT =
        "CREATE TABLE IF NOT EXISTS PERSON (ID INT PRIMARY KEY, NAME VARCHAR(40), CITY VARCHAR(40));"
        + "MERGE INTO PERSON KEY(ID) VALUES (1, 'Ann', 'Leeds'), (2, 'O''Brien', NULL), (3, 'Cid', 'York');";

    /**
     * Makes the SbHome with the source sName (metadata discovered, or read from its cache file
     * when bCached) and starts the stand-in on it.
     */
    public static SbServerStandIn start(String sName, boolean bCached) throws Exception {
        __sOldHome = System.getProperty("sb.home");
        String sURL = "jdbc:h2:mem:srv_" + sName + ";DB_CLOSE_DELAY=-1";
        DriverManager.getConnection(sURL, "sa", "").createStatement().execute(SCRIPT);

        TestHome.make(new String[][] {{sName, sURL, String.valueOf(bCached)}});

        SbServerStandIn standIn = SbServerStandIn.start(0);
        System.setProperty("sb.serverhost", "127.0.0.1");
        System.setProperty("sb.serverport", String.valueOf(standIn.getPort()));
        return standIn;
    }

    /**
     * Stops the stand-in and puts the SbHome of before start back, without server options.
     */
    public static void stop(SbServerStandIn standIn) {
        standIn.stop();
        if (__sOldHome == null)
            System.clearProperty("sb.home");
        else
            System.setProperty("sb.home", __sOldHome);
        System.clearProperty("sb.serverhost");
        System.clearProperty("sb.serverport");
    }

    /**
     * Waits for the message box, closes it and returns its text; null without a display, where
     * no box is shown.
     */
    public static String closeMessageBox() throws Exception {
        if (java.awt.GraphicsEnvironment.isHeadless())
            return null;
        final String[] asText = new String[1];
        for (int i = 0; i < 100 && asText[0] == null; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    Window[] windows = Window.getWindows();
                    for (int w = 0; w < windows.length; w++) {
                        if (windows[w] instanceof JDialog && windows[w].isShowing()) {
                            JOptionPane pane = (JOptionPane) ((JDialog) windows[w]).getContentPane()
                                .getComponent(0);
                            asText[0] = String.valueOf(pane.getMessage());
                            windows[w].dispose();
                        }
                    }
                }
            });
        }
        if (asText[0] == null)
            throw new AssertionError("no message box");
        return asText[0];
    }
}
