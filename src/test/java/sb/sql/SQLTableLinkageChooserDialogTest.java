/*
 * Builds a query over two tables that have no direct join, so producing its SQL opens a linkage
 * chooser. A background thread answers the chooser by picking a column of each table and pressing
 * OK, and the test then checks the joined rows. A second chooser is cancelled, and getLinkage must
 * then throw SbException.
 */
package sb.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Window;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

import sb.datasource.DataSource;
import sb.util.SbException;

public class SQLTableLinkageChooserDialogTest {
    @Rule
    public H2Sources _h2 = new H2Sources();

    @Test
    public void joinWithoutForeignKeyIsAskedOfTheUser() throws Exception {
        DataSource source = _h2.create("chooser");
        SbQueryDef def = new SbQueryDefImpl(source, "SELECT EMP.NAME, SITE.CITY FROM EMP, SITE WHERE EMP.AGE > 40");

        // The answering thread starts before getSQL, because that call is where the chooser shows
        // and has to be answered.
        answer("DEPT_ID", "SITE.ID", true);
        assertEquals(Arrays.asList(new String[] {"Bob|Leeds", "Dee|York"}), H2Sources.rows(source, def.getSQL()));

        answer(null, null, false);
        try {
            new SQLTableLinkageChooserDialog(source, new String[] {"EMP", "SITE"}, "SITE").getLinkage();
            fail("cancel gives no join");
        } catch (SbException expected) {
        }
    }

    /**
     * From another thread: waits for the chooser, picks the two columns and presses OK, or Cancel.
     */
    static void answer(final String sField, final String sOtherField, final boolean bOK) {
        // Polls every 50 ms until a chooser is showing, then works on it through invokeAndWait so
        // that the Swing components are touched on the event thread.
        new Thread() {
            public void run() {
                try {
                    while (find() == null) {
                        Thread.sleep(50);
                    }
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            SQLTableLinkageChooserDialog dlg = find();
                            if (bOK) {
                                // The first combo takes a bare column name and the second a
                                // table-qualified one.
                                dlg._cbField.setSelectedItem(sField);
                                dlg._cbOtherField.setSelectedItem(sOtherField);
                                dlg._btnOK.doClick();
                            } else {
                                dlg._btnCancel.doClick();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Returns the first showing chooser among all windows, or null; the isShowing check skips
     * choosers that are hidden.
     */
    static SQLTableLinkageChooserDialog find() {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            if (windows[i] instanceof SQLTableLinkageChooserDialog && windows[i].isShowing()) {
                return (SQLTableLinkageChooserDialog)windows[i];
            }
        }
        return null;
    }
}
