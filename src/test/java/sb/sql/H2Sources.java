package sb.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;

import sb.client.data.SbRecordSetBasic;
import sb.client.data.SbRecordSetRow;
import sb.datasource.DataSource;
import sb.datasource.TestHome;

/**
 * Test data for sb.sql: SbHome in a temp folder for the length of a test, and data sources over
 * H2 in-memory databases.
 */
class H2Sources extends ExternalResource {
    /** Three related tables: EMP.DEPT_ID to DEPT.ID, DEPT.SITE_ID to SITE.ID. */
    static final String SCRIPT =
        "CREATE TABLE SITE (ID INT PRIMARY KEY, CITY VARCHAR(20));"
        + "CREATE TABLE DEPT (ID INT PRIMARY KEY, TITLE VARCHAR(20), SITE_ID INT REFERENCES SITE(ID));"
        + "CREATE TABLE EMP (ID INT PRIMARY KEY, NAME VARCHAR(20), AGE INT, DEPT_ID INT REFERENCES DEPT(ID));"
        + "INSERT INTO SITE VALUES (1, 'Leeds'), (2, 'York');"
        + "INSERT INTO DEPT VALUES (1, 'Sales', 1), (2, 'Ops', 2);"
        + "INSERT INTO EMP VALUES (1, 'Ann', 31, 1), (2, 'Bob', 45, 1), (3, 'Cid', 28, 2), (4, 'Dee', 52, 2), (5, 'Eve', 40, NULL);";

    String _sOldHome;

    protected void before() throws Throwable {
        _sOldHome = System.getProperty("sb.home");
        TestHome.make(new String[0][]);
    }

    /** Lets queued metadata writes finish in this SbHome, then puts the old SbHome back. */
    protected void after() {
        try {
            TestHome.waitForRequests();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        if (_sOldHome == null) {
            System.clearProperty("sb.home");
        } else {
            System.setProperty("sb.home", _sOldHome);
        }
    }

    /**
     * Makes the H2 database sName from SCRIPT and returns a data source on it whose metadata is
     * discovered.
     */
    DataSource create(String sName) throws Exception {
        String sURL = "jdbc:h2:mem:sql_" + sName + ";DB_CLOSE_DELAY=-1";
        Connection conn = DriverManager.getConnection(sURL, "sa", "");
        conn.createStatement().execute(SCRIPT);
        conn.close();

        SbRecordSetBasic rs = new SbRecordSetBasic("<Name=name><Name=driver><Name=url><Name=user><Name=password><Name=cached>");
        SbRecordSetRow row = new SbRecordSetRow(rs);
        row.setColumnValue("name", sName);
        row.setColumnValue("driver", "org.h2.Driver");
        row.setColumnValue("url", sURL);
        row.setColumnValue("user", "sa");
        row.setColumnValue("password", "");
        row.setColumnValue("cached", "false");
        return new DataSource(row);
    }

    /** The rows of a query, each as its values joined by "|". */
    static List rows(DataSource source, String sql) throws Exception {
        ResultSet result = source.getConnection().createStatement().executeQuery(sql);
        List list = new ArrayList();
        while (result.next()) {
            StringBuffer sb = new StringBuffer();
            for (int i = 1; i <= result.getMetaData().getColumnCount(); i++) {
                sb.append(i == 1 ? "" : "|").append(result.getString(i));
            }
            list.add(sb.toString());
        }
        return list;
    }
}
