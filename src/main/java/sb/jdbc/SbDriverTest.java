/*
 * Swing test panel for the JDBC driver. The constructor loads SbDriver so that its static
 * initializer registers it with DriverManager. Each doTest opens a connection whose URL is built
 * from the serverhost and serverport options, runs the GUI text as a query, and shows the
 * ResultSet in a grid added to this panel. main sets stand-alone mode and hands an instance to
 * SbTesterFrameGeneric with a default query.
 */
package sb.jdbc;

import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import sb.client.SbGrid;
import sb.client.SbTesterFrameGeneric;
import sb.client.data.SbRecordSet;
import sb.client.data.SbRecordSetFromResultSet;
import sb.client.data.SbRecordSetTableModel;
import sb.util.SbException;
import sb.util.SbTestImpl;
import sb.util.SbUtilities;

public class SbDriverTest    extends    JPanel
                            implements SbTestImpl
{

    public SbDriverTest()
    {
        // A load failure is only printed, so the panel is still built and the later getConnection
        // call finds no driver for the URL.
        try
        {
            // loading the class registers the driver with the DriverManager
            Class.forName("sb.jdbc.SbDriver").newInstance();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public void doTest(Object tester, String sFromGUI)
        throws SbException
    {
        try
        {

            // DriverManager passes the two empty strings as the only connection properties, "user"
            // and "password".
            // The Sb server of the options serverhost and serverport, on its data source "sample".
            Connection       connection    = DriverManager.getConnection("jdbc:SbDriver://"
                + SbUtilities.getOption("serverhost") + ":" + SbUtilities.getOption("serverport")
                + "/DataSource=sample", "", "");
            Statement       stmt        = connection.createStatement();
            ResultSet       rs        = stmt.executeQuery(sFromGUI);


            // Wraps the JDBC ResultSet as an SbRecordSet named "Test", which the table model and
            // grid can display.
            SbRecordSet rsResultSet = new SbRecordSetFromResultSet(rs, "Test");

            SbRecordSetTableModel model = new SbRecordSetTableModel(rsResultSet);

            setLayout(new GridLayout(1,1));
            add(new JScrollPane(new SbGrid(model)));
            // Invalidating and then validating lays out the newly added grid in the panel that is
            // already showing.
            invalidate();
            validate();
        }
        catch (Exception e)
        {
            throw new SbException(e, "Error testing");
        }
    }

    public static void main(String[] as)
    {
        SbUtilities.isStandAlone(true);
        // The string is the default query the tester frame offers for doTest.
        SbTesterFrameGeneric tester = new SbTesterFrameGeneric("Select node_id from node_def");


        SbTestImpl test = new SbDriverTest();
        tester.doTest(test);


    }
}
