/*
 * Checks where SbOptions places its home folder and how it looks up an option. A system property
 * sb.<name> wins over the sb.properties file in the home folder, and an option found in neither
 * gives null.
 */
package sb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SbOptionsTest {
    @Rule
    public TemporaryFolder _tmp = new TemporaryFolder();

    @After
    public void clear() {
        // Cleared after each test so that the properties set here do not reach other tests.
        System.clearProperty("sb.home");
        System.clearProperty("sb.port");
    }

    /** SbHome is sb.home, else ./sbhome; an option is sb.<name>, else SbHome/sb.properties, else null. */
    @Test
    public void homeAndOptionsLookup() throws Exception {
        System.clearProperty("sb.home");
        // Without sb.home, the home is the sbhome folder under the working directory.
        assertEquals(new File(System.getProperty("user.dir"), "sbhome").getPath(), SbOptions.getInstance().getSbHome());

        File home = _tmp.getRoot();
        FileWriter fw = new FileWriter(new File(home, "sb.properties"));
        fw.write("clientimageurl=http://host/images/\nport=8080\n");
        fw.close();
        System.setProperty("sb.home", home.getPath());
        System.setProperty("sb.port", "9090");

        // getInstance is called again and must reflect the sb.home set just above.
        assertEquals(home.getPath(), SbOptions.getInstance().getSbHome());
        assertEquals("http://host/images/", SbOptions.getInstance().getOption("clientimageurl"));
        // port is set in both places, and the system property value wins over the file.
        assertEquals("9090", SbOptions.getInstance().getOption("port"));
        assertNull(SbOptions.getInstance().getOption("host"));
    }
}
