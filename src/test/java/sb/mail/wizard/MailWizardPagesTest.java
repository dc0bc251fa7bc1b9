/*
 * Tests the mail wizard pages Wiz_SendWhen and Wiz_Verify against a row holding a deployed object
 * named Sales, empty from and subject fields, and two recipients separated by ";". Each page is
 * filled from the row with setFieldValues, driven through its fields and buttons, and written back
 * to the row with saveFieldValues. The sb.mailfrom property that one test sets is cleared after
 * every test, so its default from address does not carry over into the next.
 */
package sb.mail.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.ListModel;

import org.junit.After;
import org.junit.Test;

import sb.client.data.SbRecordSetRow;
import sb.deploy.SbDeployObject;

public class MailWizardPagesTest {

    @After
    public void clearFrom() {
        System.clearProperty("sb.mailfrom");
    }

    /**
     * The row belongs to no record set; its deployedObject is an SbDeployObject named Sales, from
     * which Wiz_Verify takes its name and default subject.
     */
    static SbRecordSetRow row() throws Exception {
        SbRecordSetRow row = new SbRecordSetRow(null);
        row.setColumnValue("deployedObject", new SbDeployObject("Sales", false, null));
        row.setColumnValue("MailFromAddress", "");
        row.setColumnValue("SubjectLine", "");
        row.setColumnValue("MailToAddresses", "ann@x.org;bob@y.org");
        return row;
    }

    @Test
    public void sendWhenSavesScheduleOrNow() throws Exception {
        SbRecordSetRow row = row();
        Wiz_SendWhen page = new Wiz_SendWhen();
        page.setFieldValues(row);
        assertTrue(page._cbNow.isEnabled());

        // After this first click the schedule field is enabled; the second click below turns
        // send-now back on, and saving then stores an empty SendWhen.
        page._cbNow.doClick();
        assertTrue(page._txtSendWhen.isEnabled());
        // A schedule of six comma-separated fields, saved to SendWhen exactly as typed.
        page._txtSendWhen.setText("0, 8, *, *, 1, *");
        assertTrue(page.isVerified());
        page.saveFieldValues();
        assertEquals("0, 8, *, *, 1, *", row.getColumnValue("SendWhen"));

        page._cbNow.doClick();
        page.saveFieldValues();
        assertEquals("", row.getColumnValue("SendWhen"));
    }

    @Test
    public void verifyShowsDefaultsAndSavesOptions() throws Exception {
        // The default from address the page shows when the row's MailFromAddress is empty.
        System.setProperty("sb.mailfrom", "desk@x.org");
        SbRecordSetRow row = row();
        Wiz_Verify page = new Wiz_Verify();
        page.setFieldValues(row);

        assertEquals("Sales", page._txtName.getText());
        assertEquals("desk@x.org", page._txtFrom.getText());
        // The default subject is the object's name in quotes after DeployLET.
        assertEquals("DeployLET 'Sales'", page._txtSubject.getText());
        ListModel lm = page._listNames.getModel();
        assertEquals(2, lm.getSize());
        assertEquals("bob@y.org", lm.getElementAt(1));
        assertTrue(page._btnSendLink.isEnabled());

        page._txtMessage.setText("See the figures.");
        // Clicking send-link and then as-attachment leaves attachment chosen: SendAttachment is
        // saved as True and SendAsLink as empty.
        page._btnSendLink.doClick();
        page._btnAsAttachment.doClick();
        page.saveFieldValues();
        assertEquals("desk@x.org", row.getColumnValue("MailFromAddress"));
        assertEquals("DeployLET 'Sales'", row.getColumnValue("SubjectLine"));
        assertEquals("See the figures.", row.getColumnValue("Message"));
        assertEquals("True", row.getColumnValue("SendAttachment"));
        assertEquals("", row.getColumnValue("SendAsLink"));
    }

    @Test
    public void verifyRefusesEmptyFromOrSubject() throws Exception {
        Wiz_Verify page = new Wiz_Verify();
        page.setFieldValues(row());
        // Without sb.mailfrom the from field stays empty, so the page is not verified; filling it
        // verifies the page, and clearing the subject fails it again.
        assertFalse(page.isVerified());
        page._txtFrom.setText("me@x.org");
        assertTrue(page.isVerified());
        page._txtSubject.setText("");
        assertFalse(page.isVerified());
    }
}
