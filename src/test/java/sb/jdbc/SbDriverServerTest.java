package sb.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Properties;

import javax.swing.JScrollPane;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import sb.client.SbGrid;
import sb.server.SbServerStandIn;
import sb.server.StandInHome;
import sb.util.SbException;

/**
 * SELECTs run through DriverManager, SbDriver and SbConnection on the Sb server stand-in.
 */
public class SbDriverServerTest {

    SbServerStandIn _standIn;

    @Before
    public void setUp() throws Exception {
        // SbDriverTest names the data source "sample"
        _standIn = StandInHome.start("sample", false);
    }

    @After
    public void tearDown() {
        StandInHome.stop(_standIn);
    }

    /** The rows fill the grid; the null and the quote of row 2 come across the wire intact. */
    @Test
    public void driverTestFillsGrid() throws Exception {
        SbDriverTest panel = new SbDriverTest();
        panel.doTest(null, "select ID, NAME, CITY from PERSON order by ID");

        SbGrid grid = (SbGrid) ((JScrollPane) panel.getComponent(0)).getViewport().getView();
        TableModel model = grid.getModel();
        assertEquals(3, model.getRowCount());
        assertEquals("O'Brien", model.getValueAt(1, 1));
        assertNull(model.getValueAt(1, 2));
        assertEquals("York", model.getValueAt(2, 2));
    }

    @Test
    public void badSelectShowsItsError() throws Exception {
        try {
            new SbDriverTest().doTest(null, "select * from NOPE");
            fail("no error");
        } catch (SbException e) {
            String sText = e.getFirstNonSbThrowable().getMessage();
            assertTrue(sText, sText.indexOf("Table \"NOPE\" not found") > -1);
        }
    }

    /** Without the URL form, the properties serverhost and databasename name the server and source. */
    @Test
    public void propertiesNameServerAndSource() throws Exception {
        Class.forName("sb.jdbc.SbDriver");
        Properties props = new Properties();
        props.setProperty("serverhost", "127.0.0.1:" + _standIn.getPort());
        props.setProperty("databasename", "sample");
        ResultSet rs = DriverManager.getConnection("jdbc:SbDriver:", props).createStatement()
            .executeQuery("select NAME from PERSON where ID = 3");
        assertTrue(rs.next());
        assertEquals("Cid", rs.getString(1));
    }
}
